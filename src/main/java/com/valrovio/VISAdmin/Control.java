/*
 * Object reference type for Control, combining ControlOperations with the ORB object interface.
 */
package com.valrovio.VISAdmin;

public interface Control extends com.mivotro.vbroker.CORBA.Object,
                                 ControlOperations, 
                                 org.omg.CORBA.portable.IDLEntity
{
}
