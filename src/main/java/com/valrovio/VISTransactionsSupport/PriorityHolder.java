/*
 * Wraps one Priority as a Streamable, the form insert puts into an Any; every stream and TypeCode
 * call is passed on to PriorityHelper.
 */
package com.valrovio.VISTransactionsSupport;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class PriorityHolder implements Streamable 
{

    public Priority value;

    /**
     * value stays null until it is set or read; _write needs it non-null, because
     * PriorityHelper.write reads both fields.
     */
    public PriorityHolder() { }

    public PriorityHolder(Priority initValue) {
	value = initValue;
    }

    public void _read(InputStream _in) {
	value = PriorityHelper.read(_in);
    }

    public void _write(OutputStream _out) {
	PriorityHelper.write(_out, value);
    }

    public TypeCode _type() {
	return PriorityHelper.type();
    }
}
