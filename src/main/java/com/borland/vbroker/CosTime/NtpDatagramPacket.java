package com.borland.vbroker.CosTime;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.util.Date;

/**
 * One NTP (version 3) message: a client request stamped with its transmit time, or the buffer a
 * server's reply is received into.
 */
class NtpDatagramPacket {
    /**
     * 48 bytes is the NTP header without authentication fields.
     */
    private static final int LENGTH = 48;
    private final byte[] _data = new byte[LENGTH];
    private final DatagramPacket _packet;
    private TimeStamp _reception;

    /**
     * A client request to the server at address and port.
     */
    NtpDatagramPacket(InetAddress address, int port) {
        // Leap indicator 0, version 3 in bits 3-5 and mode 3 in bits 0-2 give 27.
        _data[0] = (byte) ((3 << 3) | 3); // version 3, client mode
        // The transmit stamp at offset 40. A server copies it back into the originate field at 24
        // of its reply.
        put(40, new TimeStamp(new Date()));
        _packet = new DatagramPacket(_data, LENGTH, address, port);
    }

    /**
     * A buffer for a reply.
     */
    NtpDatagramPacket() {
        // The first byte stays 0 until a reply is received into the buffer.
        _packet = new DatagramPacket(_data, LENGTH);
    }

    DatagramPacket getDatagramPacket() {
        return _packet;
    }

    void setReceptionTimeStamp(TimeStamp stamp) {
        // This must be set before getInfo is called, because getInfo reads it.
        _reception = stamp;
    }

    /**
     * The clock offset from this reply: the mean of the two one-way differences between the
     * server's and the local stamps.
     */
    NtpInfo getInfo() {
        long originate = get(24).getTime();
        long receive = get(32).getTime();
        long transmit = get(40).getTime();
        long reception = _reception.getTime();
        // With originate 1000, receive 1060, transmit 1061 and reception 1021, the offset is (60 +
        // 40) / 2 = 50 ms.
        return new NtpInfo(((receive - originate) + (transmit - reception)) / 2);
    }

    private void put(int off, TimeStamp stamp) {
        long v = stamp.ntpValue();
        // Big-endian: the most significant byte goes to off.
        for (int i = 7; i >= 0; i--, v >>>= 8)
            _data[off + i] = (byte) v;
    }

    private TimeStamp get(int off) {
        long v = 0;
        for (int i = 0; i < 8; i++)
            v = (v << 8) | (_data[off + i] & 0xFF);
        return new TimeStamp(v);
    }
}
