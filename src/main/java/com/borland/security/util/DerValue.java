package com.borland.security.util;

import java.io.IOException;

/**
 * One DER encoded value: its tag and its contents octets.
 */
public class DerValue {
    public static final byte tag_Sequence = 0x30;
    public static final byte tag_ObjectId = 0x06;

    byte tag;
    byte[] contents;

    /**
     * Parses one whole DER value, such as an encoded certificate.
     */
    public DerValue(byte[] encoded) throws IOException {
        DerInputStream in = new DerInputStream(encoded);
        DerValue v = in.getDerValue();
        // The array must hold exactly one value; trailing bytes are an error.
        if (in.available() != 0) {
            throw new IOException("Extra data after the DER value");
        }
        tag = v.tag;
        contents = v.contents;
    }

    /**
     * The contents array is kept by reference, not copied.
     */
    DerValue(byte tag, byte[] contents) {
        this.tag = tag;
        this.contents = contents;
    }

    /**
     * The whole encoding: tag, length and contents.
     */
    public byte[] toByteArray() throws IOException {
        DerOutputStream out = new DerOutputStream();
        out.putValue(this);
        return out.toByteArray();
    }
}
