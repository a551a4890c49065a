/*
 * Carries a sequence of DomainManager references as an out or inout argument; _read, _write and
 * _type each delegate to DomainManagerListHelper.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class DomainManagerListHolder implements Streamable {
    public DomainManager[] value;

    public DomainManagerListHolder() {
    }

    public DomainManagerListHolder(DomainManager[] initial) {
        value = initial;
    }

    public void _read(InputStream _in) {
        // Replaces the array rather than filling the old one in place.
        value = DomainManagerListHelper.read(_in);
    }

    public void _write(OutputStream _out) {
        DomainManagerListHelper.write(_out, value);
    }

    public TypeCode _type() {
        return DomainManagerListHelper.type();
    }
}
