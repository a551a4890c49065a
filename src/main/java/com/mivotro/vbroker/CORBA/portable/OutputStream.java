package com.mivotro.vbroker.CORBA.portable;

/**
 * The ORB's output stream: the standard one plus the position, byte order and GIOP version that
 * the ORB's own writers use (CDROutputStream implements it).
 */
public abstract class OutputStream extends org.omg.CORBA_2_3.portable.OutputStream {
    public abstract int offset();

    public abstract void offset(int offset);

    /**
     * Here the second argument is a requested size, where the input stream's takes an alignment.
     */
    public abstract int calculatePadding(int offset, int requestedSize);

    public abstract boolean byteOrder();

    public abstract void byteOrder(boolean value);

    public abstract void setVersion(short version);

    public abstract byte[] toByteArray();

    public abstract void destroy();
}
