/*
 * Growable in-memory byte sink: written bytes go into buf, and count is how many are in use,
 * always at most buf.length. Both write methods grow buf to the larger of double its size or the
 * size needed, copying the bytes in use, and nothing is synchronized. toByteArray and toString
 * read the first count bytes. reset only rewinds count, so the array is reused. close does
 * nothing, so writing after close still works.
 */
package com.mivotro.vbroker.util;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class UnGuardedByteArrayOutputStream extends OutputStream {

    protected byte[] buf;

    protected int    count;

    public UnGuardedByteArrayOutputStream() {
        this(32);
    }

    public UnGuardedByteArrayOutputStream(int size) {
        if (size < 0) {
            throw new IllegalArgumentException("Negative initial size: " + size);
        }

        buf = new byte[size];
    }

    @Override
    public void write(int b) {
        int newcount = count + 1;

        if (newcount > buf.length) {
            byte newbuf[] = new byte[Math.max(buf.length << 1, newcount)];
            System.arraycopy(buf, 0, newbuf, 0, count);
            buf = newbuf;
        }

        buf[count] = (byte) b;
        count = newcount;
    }

    @Override
    public void write(byte b[], int off, int len) {
        // Rejects ranges outside b, including an off plus len that overflows int to a negative
        // number.
        if ((off < 0) || (off > b.length) || (len < 0) || ((off + len) > b.length) || ((off + len) < 0)) {
            throw new IndexOutOfBoundsException();
        } else if (len == 0) {
            return;
        }

        int newcount = count + len;

        if (newcount > buf.length) {
            byte newbuf[] = new byte[Math.max(buf.length << 1, newcount)];
            System.arraycopy(buf, 0, newbuf, 0, count);
            buf = newbuf;
        }

        System.arraycopy(b, off, buf, count, len);
        count = newcount;
    }

    public void writeTo(OutputStream out) throws IOException {
        out.write(buf, 0, count);
    }

    public void reset() {
        count = 0;
    }

    public byte[] toByteArray() {
        byte newbuf[] = new byte[count];
        System.arraycopy(buf, 0, newbuf, 0, count);
        return newbuf;
    }

    public int size() {
        return count;
    }

    @Override
    public String toString() {
        // Decodes the bytes with the platform default charset.
        return new String(buf, 0, count);
    }

    public String toString(String enc) throws UnsupportedEncodingException {
        return new String(buf, 0, count, enc);
    }

    @Override
    public void close() throws IOException {}
}
