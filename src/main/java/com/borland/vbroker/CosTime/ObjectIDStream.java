/*
 * Packs integers into a byte array at a given offset and reads them back, most significant byte
 * first. Reading past the array end fails with the array's own index exception. The unsigned names
 * only mean the bits are kept as they are, so read_ushort and read_short return the same value.
 */
package com.borland.vbroker.CosTime;

/**
 * Reads and writes the big-endian fields of the object ids that hold a UTO's or a TIO's value.
 */
class ObjectIDStream {

    static long read_ulonglong(byte[] buf, int off) {
        // The low word is masked so its sign bit does not spread into the high 32 bits: bytes 00
        // 00 00 01 FF FF FF FF give 0x1FFFFFFFF.
        return ((long) read_ulong(buf, off) << 32) | (read_ulong(buf, off + 4) & 0xFFFFFFFFL);
    }

    static int read_ulong(byte[] buf, int off) {
        return ((buf[off] & 0xFF) << 24) | ((buf[off + 1] & 0xFF) << 16)
            | ((buf[off + 2] & 0xFF) << 8) | (buf[off + 3] & 0xFF);
    }

    static short read_ushort(byte[] buf, int off) {
        return (short) (((buf[off] & 0xFF) << 8) | (buf[off + 1] & 0xFF));
    }

    static short read_short(byte[] buf, int off) {
        return read_ushort(buf, off);
    }

    static void write_ulonglong(byte[] buf, int off, long v) {
        write_ulong(buf, off, (int) (v >>> 32));
        write_ulong(buf, off + 4, (int) v);
    }

    static void write_ulong(byte[] buf, int off, int v) {
        buf[off] = (byte) (v >>> 24);
        buf[off + 1] = (byte) (v >>> 16);
        buf[off + 2] = (byte) (v >>> 8);
        buf[off + 3] = (byte) v;
    }

    static void write_short(byte[] buf, int off, short v) {
        buf[off] = (byte) (v >>> 8);
        buf[off + 1] = (byte) v;
    }
}
