package com.borland.security.csiv2;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Object containing the ServerQoPConfigClass state.
 */
public final class ServerQoPConfigHolder implements Streamable {
	/**
	 * May be null until it is set or read.
	 */
	public com.borland.security.csiv2.ServerQoPConfig value;

    /**
     * Empty Constructor
     */
    public ServerQoPConfigHolder() {
    }

    /**
     * Construct an holder with passed value.
     *
     * @param val initial value of the holder.
     */
    public ServerQoPConfigHolder(com.borland.security.csiv2.ServerQoPConfig val) {
        value = val;
    }

    /**
     * Read the value state of the policy.
     *
     * @param in a non-null input stream.
     */
    public void _read(InputStream in) {
        // Replaces value with a newly read instance. The stream must be a CORBA_2_3 stream, or
        // BAD_PARAM is thrown.
        value = ServerQoPConfigHelper.read(in);
    }

    /**
     * Write the current state of the value to the output stream.
     *
     * @param out a non-null output stream.
     */
    public void _write(OutputStream out) {
        ServerQoPConfigHelper.write(out, value);
    }

    /**
     * Return CORBA Type Code.
     */
    public TypeCode _type() {
        return ServerQoPConfigHelper.type();
    }
}
