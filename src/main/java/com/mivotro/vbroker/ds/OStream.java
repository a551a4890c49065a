/*
 * Builds a message in a byte buffer of four-byte-aligned fields and sends it as one UDP datagram
 * or one write to a TCP stream. The constructor and reset reserve four leading bytes, which flush
 * and send overwrite with the total message length, header included. Resources are written as a
 * ':' marker, a short class name and then their own fields.
 */
package com.mivotro.vbroker.ds;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.MARSHAL;

public class OStream {

    private static final int BOUNDARY = 4;
    /**
     * Static, so sends from every OStream in the JVM are serialized, not just those of one
     * instance.
     */
    private static final Object SEND_SYNCHRONIZER = new Object();
    private ByteArrayOutputStream _out = new ByteArrayOutputStream();
    private static final String CLASS_PREFIX = "com.mivotro.vbroker.ds.";
    private static final int CLASS_PREFIX_LENGTH = CLASS_PREFIX.length();
    public static boolean debug = false;

    /**
     * Reserves the length header that flush or send fills in later.
     */
    public OStream() {
        write_int(0); // Length
    }


    public void reset() {
        _out.reset();
        write_int(0); // Length
    }


    public void flush(DatagramSocket ds, IStream in) {
        flush(ds, in._packet.getAddress(), in._packet.getPort());
    }


    public void flush(DatagramSocket ds, InetAddress ipAddress, int port) {
        // toByteArray returns a copy, so patching the header here leaves _out unchanged.
        byte[] message = _out.toByteArray();
        int size_of_message = message.length;

        // The length counts the four header bytes too: a 12-byte body gives 16, sent as 0, 0, 0,
        // 16.
        message[0] = (byte) (size_of_message >> 24);
        message[1] = (byte) (size_of_message >> 16);
        message[2] = (byte) (size_of_message >> 8);
        message[3] = (byte) (size_of_message >> 0);

        try {
            synchronized (SEND_SYNCHRONIZER) {
                DatagramPacket dp =
                        new DatagramPacket(message,
                                message.length,
                                ipAddress,
                                port);

                ds.send(dp);
            }
        } catch (IOException e) {
            throw new COMM_FAILURE(e.toString());
        }

        if (debug)
            System.out.println("Sent packet with " +
                    message.length + " bytes");
    }


    public void send(Socket s) {
        byte[] message = _out.toByteArray();
        int size_of_message = message.length;

        message[0] = (byte) (size_of_message >> 24);
        message[1] = (byte) (size_of_message >> 16);
        message[2] = (byte) (size_of_message >> 8);
        message[3] = (byte) (size_of_message >> 0);

        try {
            synchronized (SEND_SYNCHRONIZER) {
                s.getOutputStream().write(message, 0, message.length);
            }
        } catch (IOException e) {
            throw new COMM_FAILURE(e.toString());
        }

        if (debug)
            System.out.println("Sent request with " +
                    message.length + " bytes");
    }


    public void write_int(int value) {
        if (debug) {
            System.out.print("[write_int(" + (value) + ")]");
            System.out.flush();
        }

        // Big-endian: 258 is written as 0, 0, 1, 2.
        _out.write(value >> 24 & 0xff);
        _out.write(value >> 16 & 0xff);
        _out.write(value >> 8 & 0xff);
        _out.write(value >> 0 & 0xff);
    }


    public void write_char(char value) {
        if (debug) {
            System.out.print("[write_char(" + (value) + ")]");
            System.out.flush();
        }

        // Only the low byte of the char is kept; the three zero bytes keep four-byte alignment.
        _out.write(value & 0xff);
        _out.write(0);
        _out.write(0);
        _out.write(0);
    }


    public void write_bytes(byte[] value) {
        if (debug) {
            System.out.print("[write_bytes(" + (value.length) + ")]");
            System.out.flush();
        }

        _out.write(value, 0, value.length);
    }


    public void write_String(String value) {
        if (debug) {
            System.out.print("[write_String(" + value + ")]");
            System.out.flush();
        }

        int count = value.length();
        // Pads with one to four zero bytes, so the text is always followed by a zero: 5 chars give
        // 8, 4 chars give 8, 0 chars give 4, and this padded count is what gets written as the
        // length.
        int blockcount = count + (4 - (count & 0x3));

        write_int(blockcount);

        byte[] bytevalue = new byte[blockcount];

        // The deprecated getBytes keeps only the low byte of each char; the padding bytes stay
        // zero.
        value.getBytes(0, count, bytevalue, 0);
        write_bytes(bytevalue);
    }


    public void write_Resource(DSResource value) {
        if (debug) {
            System.out.print("[write_Resource(" + value + ")]");
            System.out.flush();
        }

        write_char(':');

        if (value == null) {
            write_String("::");
        } else {
            String fullName = value.getClass().getName();

            // A class outside this package raises MARSHAL after the ':' marker is already in the
            // buffer.
            if (!fullName.startsWith(CLASS_PREFIX))
                throw new MARSHAL();

            write_String(fullName.substring(CLASS_PREFIX_LENGTH, fullName.length()));
            value.write(this);
        }
    }
}
