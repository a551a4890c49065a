/*
 * Adds two int fields to the VisiObjectReferenceFactory value type and gives them value semantics
 * and stream support. equals and hashCode compare only these two ints. _read and _write stream the
 * parent's state first, then each int as a 32-bit CORBA long. No recursion guard is kept, because
 * neither field refers to another object.
 */
package com.mivotro.vbroker.PortableInterceptor;

public abstract class VisiTransientObjectReferenceFactory extends com.mivotro.vbroker.PortableInterceptor.VisiObjectReferenceFactory implements org.omg.CORBA.portable.StreamableValue
{
    private static final long serialVersionUID = 1;
    public int server_creation_time_s;
    public int server_creation_time_us;

    public String toString() {
        StringBuffer _sb = new StringBuffer("valuetype com.mivotro.vbroker.PortableInterceptor.VisiTransientObjectReferenceFactory {");
        _sb.append("\n");
        _sb.append("int server_creation_time_s=");
        _sb.append(server_creation_time_s);
        _sb.append(",\n");
        _sb.append("int server_creation_time_us=");
        _sb.append(server_creation_time_us);
        _sb.append("\n");
        _sb.append("}");
        return _sb.toString();
    }

    /**
     * Two instances are equal when both ints match; an instance of any subclass also passes the
     * instanceof test.
     */
    public boolean equals(Object obj) {
        boolean result = true;
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (obj instanceof VisiTransientObjectReferenceFactory) {
            VisiTransientObjectReferenceFactory tmp = (VisiTransientObjectReferenceFactory)obj;
            if (result) {
                result = (server_creation_time_s == tmp.server_creation_time_s);;
            }
            if (result) {
                result = (server_creation_time_us == tmp.server_creation_time_us);;
            }
            return result;
        } else {
            return false;
        }
    }

    public int hashCode() {
        int _h = 0;
        // new Integer(x).hashCode() is simply x, so with both ints at 0 the result is the constant
        // multiplied by 31 twice, wrapping in int arithmetic.
        _h = 31 * _h + 1359605397;
        _h = 31 * _h + new Integer(server_creation_time_s).hashCode();
        _h = 31 * _h + new Integer(server_creation_time_us).hashCode();
        return _h;
    }

    public org.omg.CORBA.TypeCode _type() {
        return VisiTransientObjectReferenceFactoryHelper.type();
    }

    public void _read(org.omg.CORBA.portable.InputStream _inp) {
        // The parent state is read first so the layout stays in step with _write, which writes the
        // parent before the two ints.
        super._read(_inp);
        this.server_creation_time_s = _inp.read_long();
        this.server_creation_time_us = _inp.read_long();
    }

    public void _write(org.omg.CORBA.portable.OutputStream _out) {
        super._write(_out);
        _out.write_long(this.server_creation_time_s);
        _out.write_long(this.server_creation_time_us);
    }

    /**
     * Lists only this type's repository id, and the accessor returns this array without copying
     * it.
     */
    private static String[] _truncatable_ids = {
        com.mivotro.vbroker.PortableInterceptor.VisiTransientObjectReferenceFactoryHelper.id(), 
    };

    public String[] _truncatable_ids() {
        return _truncatable_ids;
    }

}
