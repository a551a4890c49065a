/*
 * Holds one CSISecMechListValue so it can be passed as a CORBA out or inout argument, handing
 * reading, writing and the type code to CSISecMechListValueHelper.
 */
package com.borland.security.csiv2;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 *  Describes the CSI security options.
 *
 *
 */
public final class CSISecMechListValueHolder implements Streamable
{
    /**
     * Null until set by the constructor, by direct assignment or by _read.
     */
    public CSISecMechListValue value;

    public CSISecMechListValueHolder() { }
    public CSISecMechListValueHolder(CSISecMechListValue initial) {
        value = initial;
    }
    // org.omg.CORBA.portable.Streamable interface methods
    public void _read(InputStream in) { value = CSISecMechListValueHelper.read(in); }
    public void _write(OutputStream out) { CSISecMechListValueHelper.write(out,value); }
    public TypeCode _type() { return CSISecMechListValueHelper.type(); }
}
