/*
 * Reads CDR-style values from a byte array with a single moving cursor, checking bounds only
 * through the array itself, so a read past the end throws ArrayIndexOutOfBoundsException. Byte
 * order defaults to big-endian and byteOrder can switch it. Only read_long aligns, and a string is
 * a long length followed by that many bytes.
 */
package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.util.J2MERefactor;

import org.omg.CORBA.MARSHAL;

public final class FastInputStream implements Constants {

    private byte[] _buffer;
    private int _offset;
    private boolean _byteOrder = false;

    public FastInputStream(byte[] buffer) {
        _buffer = buffer;
        _offset = 0;
    }

    public int offset() {
        return _offset;
    }

    public void byteOrder(boolean byteOrder) {
        _byteOrder = byteOrder;
    }

    public final byte read_octet() {
        return _buffer[_offset++];
    }

    public final boolean read_boolean() {
        return _buffer[_offset++] == 1;
    }

    public final char read_char() {
        return (char) _buffer[_offset++];
    }

    /**
     * Alignment is counted from the start of the buffer: at offset 5 the bytes at 8..11 are read.
     * Bytes 00 00 01 02 give 258 in big-endian, or 0x02010000 when _byteOrder is true.
     */
    public final int read_long() {
        int offset = _offset;

        // first, align the offset
        int mod = _offset % 4;
        if (mod != 0)
            offset += (4 - mod);

        int b1 = (_buffer[offset++] & 0xff);
        int b2 = (_buffer[offset++] & 0xff);
        int b3 = (_buffer[offset++] & 0xff);
        int b4 = (_buffer[offset++] & 0xff);
        _offset = offset;

        return ((!_byteOrder) ?
            ((b1 << 24) + (b2 << 16) + (b3 << 8) + b4) :
            (b1 + (b2 << 8) + (b3 << 16) + (b4 << 24)));
    }

    /**
     * The cursor moves exactly len bytes past the length field, and a zero length is rejected with
     * MARSHAL.
     */
    public String read_string() {
        int len = read_long();

        if (len != 0) {
            String s = J2MERefactor.createString(_buffer, _offset, len, 0);
            _offset += len;
            return s;
        } else {
            throw new MARSHAL("Zero length string detected");
        }
    }

    public void read_octet_array(byte[] buffer, int offset, int size) {
        System.arraycopy(_buffer, _offset, buffer, offset, size);
        _offset += size;
    }
}
