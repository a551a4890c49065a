package com.borland.security.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Reads DER encoded values (definite lengths only) from a byte array.
 */
public class DerInputStream {
    /**
     * The bytes not read yet, for a caller that reads on past the DER values.
     */
    public ByteArrayInputStream buffer;

    public DerInputStream(byte[] data) {
        buffer = new ByteArrayInputStream(data);
    }

    public int available() {
        return buffer.available();
    }

    private int read() throws IOException {
        int b = buffer.read();
        if (b < 0) {
            throw new IOException("Truncated DER data");
        }
        return b;
    }

    /**
     * Reads the next value, whatever its tag.
     */
    public DerValue getDerValue() throws IOException {
        // Only single-byte tags are read.
        byte tag = (byte) read();
        int length = read();
        // A length byte of 0x80 alone marks an indefinite length, which DER forbids.
        if (length == 0x80) {
            throw new IOException("Indefinite length is not DER");
        }
        // Long form: the low 7 bits count the length bytes that follow. For example, 0x82 0x01
        // 0x00 is 256.
        if (length > 0x80) {
            int n = length & 0x7F;
            // More than four length bytes cannot fit in an int.
            if (n > 4) {
                throw new IOException("DER length too large");
            }
            length = 0;
            for (int i = 0; i < n; i++) {
                length = (length << 8) | read();
            }
        }
        // A four-byte length with the top bit set goes negative. A value longer than the remaining
        // bytes fails here instead of being read short.
        if (length < 0 || length > available()) {
            throw new IOException("DER length " + length + " exceeds the data");
        }
        byte[] contents = new byte[length];
        // The check above makes sure this read fills contents completely.
        buffer.read(contents, 0, length);
        return new DerValue(tag, contents);
    }

    public ObjectIdentifier getOID() throws IOException {
        DerValue v = getDerValue();
        if (v.tag != DerValue.tag_ObjectId) {
            throw new IOException("Not an OID, tag " + v.tag);
        }
        return ObjectIdentifier.decodeContents(v.contents);
    }

    /**
     * Reads a sequence and returns its elements; startLen is only a hint of their number.
     */
    public DerValue[] getSequence(int startLen) throws IOException {
        DerValue seq = getDerValue();
        if (seq.tag != DerValue.tag_Sequence) {
            throw new IOException("Not a sequence, tag " + seq.tag);
        }
        // Elements are parsed from the sequence's own contents, so none can run past its end.
        DerInputStream in = new DerInputStream(seq.contents);
        // startLen only sets the initial capacity. A negative value throws
        // IllegalArgumentException.
        java.util.ArrayList values = new java.util.ArrayList(startLen);
        while (in.available() > 0) {
            values.add(in.getDerValue());
        }
        return (DerValue[]) values.toArray(new DerValue[values.size()]);
    }
}
