/*
 * Reference type for OTSControl, a Control whose operations interface adds nothing.
 */
package com.valrovio.VISAdmin;

public interface OTSControl extends OTSControlOperations,
                                    Control, 
                                    org.omg.CORBA.portable.IDLEntity
{
}
