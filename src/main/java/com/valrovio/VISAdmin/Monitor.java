/*
 * Monitor object reference type; its operations interface declares nothing.
 */
package com.valrovio.VISAdmin;

public interface Monitor extends com.mivotro.vbroker.CORBA.Object,
                                 MonitorOperations, 
                                 org.omg.CORBA.portable.IDLEntity
{
}
