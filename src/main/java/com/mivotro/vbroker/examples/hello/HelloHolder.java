package com.mivotro.vbroker.examples.hello;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class HelloHolder implements Streamable {
    public Hello value;

    public HelloHolder() {
    }

    public HelloHolder(Hello initial) {
        value = initial;
    }

    public void _read(InputStream in) {
        value = HelloHelper.read(in);
    }

    public void _write(OutputStream out) {
        HelloHelper.write(out, value);
    }

    public TypeCode _type() {
        return HelloHelper.type();
    }
}
