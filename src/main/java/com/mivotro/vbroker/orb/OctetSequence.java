/*
 * Wraps a byte array as a CORBA octet sequence, read from and written to streams as a long length
 * followed by that many bytes. Reading grows the buffer in steps starting from at most 64 KiB, so
 * a large declared length is not allocated all at once. Equality compares contents, the hash XORs
 * the bytes, and toString prints at most 100 of them.
 */
package com.mivotro.vbroker.orb;

import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class OctetSequence
{
    private byte[]  _contents;

    /**
     * Shared by every empty instance made by the default or null-argument constructors.
     */
    private static byte [] EMPTY = new byte[0];

    private static final int READ_CHUNK = 64 * 1024;

    public OctetSequence()
    {
        _contents = EMPTY;
    }

    public OctetSequence(byte[] contents)
    {
        // null becomes the shared empty array, so length, write, hashCode and equals never meet a
        // null buffer.
        if (contents == null)
            _contents = EMPTY;
        else
            _contents = contents;
    }

    public byte[] toBytes()
    {
        // Returns the internal array itself, so changes made through it are seen by this object
        // and by equals.
        return _contents;
    }

    public int length()
    {
        return _contents.length;
    }

    public OctetSequence(InputStream is)
    {
        int len = checkLength(is.read_long());
        // Example: a length of 200000 reads 65536 bytes, grows to 131072 and reads 65536 more,
        // then grows to 200000 and reads 68928. A length of 0 skips the loop and stores a new
        // zero-length array.
        byte[] buf = new byte[Math.min(len, READ_CHUNK)];
        int off = 0;
        while (off < len) {
            if (off == buf.length)
                buf = grow(buf, len);
            // Asks for the rest of the current buffer, then treats it as full by setting off to
            // buf.length.
            is.read_octet_array(buf, off, buf.length - off);
            off = buf.length;
        }
        _contents = buf;
    }

    /**
     * Same chunked reading as the portable InputStream constructor, but over FastInputStream.
     */
    public OctetSequence(FastInputStream is)
    {
        int len = checkLength(is.read_long());
        byte[] buf = new byte[Math.min(len, READ_CHUNK)];
        int off = 0;
        while (off < len) {
            if (off == buf.length)
                buf = grow(buf, len);
            is.read_octet_array(buf, off, buf.length - off);
            off = buf.length;
        }
        _contents = buf;
    }

    private static int checkLength(int len)
    {
        if (len < 0)
            throw new MARSHAL("Invalid octet sequence length: " + len);
        return len;
    }

    private static byte[] grow(byte[] buf, int len)
    {
        // Doubling in long arithmetic avoids int overflow for large buffers, and the cap at len
        // makes the last array exactly the declared length.
        byte[] grown = new byte[(int) Math.min((long) len, 2L * buf.length)];
        System.arraycopy(buf, 0, grown, 0, buf.length);
        return grown;
    }

    public void write(OutputStream os)
    {
        // Writes the same length-then-bytes layout that both stream constructors read.
        os.write_long(_contents.length);
        os.write_octet_array(_contents, 0, _contents.length);
    }

    public void write(FastOutputStream os)
    {
        os.write_long(_contents.length);
        os.write_octet_array(_contents, 0, _contents.length);
    }

    public int hashCode()
    {
        int h = 0;
        // XOR of the sign-extended bytes does not depend on order: {1, 2} and {2, 1} both hash to
        // 3, and arrays equal under equals always hash the same.
        for (int i = 0; i < _contents.length; ++i)
            h = h ^ _contents[i];
        return h;
    }

    public boolean equals(Object obj)
    {
        if (obj == null ||
            ! (obj instanceof OctetSequence))
            return false;
        OctetSequence other = (OctetSequence) obj;
        if (_contents.length != other._contents.length)
            return false;
        // The shortcut for the same array comes after the length check and before the byte-by-byte
        // loop.
        if (_contents == other._contents)
            return true;
        for (int i = 0; i < _contents.length; ++i)
            if (_contents[i] != other._contents[i])
                return false;
        return true;
    }

   private static final int DUMP_LEN = 100;

    public String toString() {
		int len = this._contents.length;
		if (len == 0)
			return "{}";

		String result = "{" + len + " bytes: ";
		if (len > DUMP_LEN) len = DUMP_LEN;
		for (int i = 0; i < len; i++) {
			// Printable ASCII from space to tilde is shown in brackets, and other bytes as
			// unsigned decimals in parentheses: {65, -1} prints as "{2 bytes: [A](255)}".
			char c = (char) this._contents[i];
			if (' ' <= c && c <= '~')
				result += "[" + c + "]";
			else {
				short val = this._contents[i];
				// Java bytes are signed, so adding 256 maps -1 to 255.
				if (val < 0)
					val += 256;
				result += "(" + val + ")";
			}
		}

		// len was capped at DUMP_LEN, so being below the real length means output was cut short
		// and "..." marks it.
		if (len < this._contents.length)
			result += "...";
		return result + "}";
	}
}
