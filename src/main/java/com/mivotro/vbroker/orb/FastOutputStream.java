/*
 * Fills a growable buffer and aligns each long on a 4-byte boundary counted from the start of the
 * buffer, so alignment depends on everything written before.
 */
package com.mivotro.vbroker.orb;

/**
 * Writes an object key the way FastInputStream reads it: big-endian longs on 4-byte boundaries,
 * strings as a long length and their bytes.
 */
public class FastOutputStream {
    private byte[] _buffer = new byte[64];
    private int _offset;

    /**
     * Grows to double the size, or to exactly what is needed if that is larger. For example, a
     * 64-byte buffer with 60 bytes used that needs 8 more becomes 128 bytes.
     */
    private void reserve(int n) {
        if (_offset + n > _buffer.length) {
            byte[] b = new byte[Math.max(_buffer.length * 2, _offset + n)];
            System.arraycopy(_buffer, 0, b, 0, _offset);
            _buffer = b;
        }
    }

    public void write_octet(byte b) {
        reserve(1);
        _buffer[_offset++] = b;
    }

    /** Writes the low 32 bits of value. */
    public void write_long(long value) {
        // Zero padding up to the next multiple of 4: at offset 5 the pad is 3 and the long starts
        // at 8, while at offset 8 the pad is 0.
        int pad = (4 - _offset % 4) % 4;
        reserve(pad + 4);
        while (pad-- > 0)
            _buffer[_offset++] = 0;
        _buffer[_offset++] = (byte) (value >>> 24);
        _buffer[_offset++] = (byte) (value >>> 16);
        _buffer[_offset++] = (byte) (value >>> 8);
        _buffer[_offset++] = (byte) value;
    }

    public void write_string(String s) {
        // The length counts chars, and each char is stored as its low eight bits, one byte each.
        write_long(s.length());
        reserve(s.length());
        for (int i = 0; i < s.length(); i++)
            _buffer[_offset++] = (byte) s.charAt(i);
    }

    public void write_octet_array(byte[] b, int offset, int length) {
        reserve(length);
        System.arraycopy(b, offset, _buffer, _offset, length);
        _offset += length;
    }

    /**
     * Returns a copy holding only the bytes written, not the spare capacity.
     */
    public byte[] toByteArray() {
        byte[] b = new byte[_offset];
        System.arraycopy(_buffer, 0, b, 0, _offset);
        return b;
    }
}
