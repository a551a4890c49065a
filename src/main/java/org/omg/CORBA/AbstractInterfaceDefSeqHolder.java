/*
 * Carries a sequence of AbstractInterfaceDef references as an out or inout argument.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * _read and _write pass the whole array to AbstractInterfaceDefSeqHelper, and _type reports the
 * helper's type code.
 */
public final class AbstractInterfaceDefSeqHolder implements Streamable {
    /**
     * Null until it is set or read.
     */
    public AbstractInterfaceDef[] value;

    public AbstractInterfaceDefSeqHolder() {
    }

    public AbstractInterfaceDefSeqHolder(AbstractInterfaceDef[] initial) {
        value = initial;
    }

    public void _read(InputStream _in) {
        value = AbstractInterfaceDefSeqHelper.read(_in);
    }

    public void _write(OutputStream _out) {
        AbstractInterfaceDefSeqHelper.write(_out, value);
    }

    public TypeCode _type() {
        return AbstractInterfaceDefSeqHelper.type();
    }
}
