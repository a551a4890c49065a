/*
 * A piped byte stream that a writer fills with whole response bodies and that grows instead of
 * blocking when full. replaceBufferWith pushes the bytes in one at a time through receive. receive
 * doubles the ring buffer whenever it is full, so a large HTTP response never stalls the writer
 * waiting for a reader.
 */
package com.mivotro.vbroker.HIOP;

import com.mivotro.vbroker.orb.ORB;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

public class HiopInputStream
    extends PipedInputStream
{
    ORB _orb;

    HiopInputStream(ORB orb, PipedOutputStream src)
        throws IOException
    {
	super(src);
	_orb = orb;
    }

    public synchronized void replaceBufferWith(byte[] buffer)
    {
	int i;
	for (i = 0;  i < buffer.length;  i++) {
	    receive( buffer[i] );
	}
    }

    /**
     * When in equals out the ring is full. The method wakes any waiting readers and doubles the
     * buffer before storing. A negative in marks an empty buffer, so both indexes reset to zero.
     * in wraps to zero at the end of the array.
     */
    protected synchronized void receive(int i)
    {
	if (in == out) {
	    notifyAll();
	    expand();
	}
	if (in < 0) {
	    in = 0;
	    out = 0;
	}
	buffer[in++] = (byte)(i & 0xFF);
	if (in >= buffer.length) {
	    in = 0;
	}
    }

    /**
     * Unrolls the full ring into a buffer twice as large. For example, with length 1024 and in ==
     * out == 300, it copies 724 bytes from index 300, then 300 bytes from index 0. After that in
     * is 1024, out is 0, and the free space runs from 1024 up to 2047.
     */
    private void expand()
    {
	if (in == out) {
	    int newLen = buffer.length;
	    newLen += newLen;

	    byte[] buf = new byte[ newLen ];
	    System.arraycopy(buffer, out, buf, 0, buffer.length-out);
	    System.arraycopy(buffer, 0, buf, buffer.length-out, in);
	    buffer = buf;
	    in = buffer.length / 2;
	    out = 0;
	}
    }

    public String toString()
    {
	return "HiopInputStream[" + super.toString() + "]";
    }

}
