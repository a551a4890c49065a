package com.mivotro.vbroker.CORBA.portable;

import com.mivotro.vbroker.typecode.TypeCode;

import java.util.ArrayList;

/**
 * The ORB's input stream: the standard one plus the position, byte order, GIOP version and class
 * loader that the ORB's own readers use (CDRInputStream implements it).
 */
public abstract class InputStream extends org.omg.CORBA_2_3.portable.InputStream {
    public abstract int offset();

    public abstract void offset(int offset);

    public abstract int length();

    public abstract int dataOffset();

    public abstract void dataOffset(int offset);

    public abstract byte[] bytes();

    /**
     * Padding bytes needed at pos to reach the alignment, as CDR aligns primitives to their size.
     * For example, pos 5 with alignment 4 gives 3.
     */
    public abstract int calculatePadding(int pos, int alignment);

    public abstract boolean byteOrder();

    public abstract void byteOrder(boolean value);

    /**
     * This is the GIOP version of the data that the ORB's readers follow.
     */
    public abstract void setVersion(short version);

    public abstract void setClassLoader(ClassLoader loader);

    public abstract ClassLoader getClassLoader();

    public abstract TypeCode ReadTypeCodeInternal(ArrayList tcStack);

    public abstract void destroy();
}
