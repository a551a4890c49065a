/*
 * Each value is written as tag, length and contents. putSequence encodes its elements into a
 * separate buffer first, because the sequence's length must be written before its contents.
 */
package com.borland.security.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Writes DER encoded values; toByteArray gives what was written.
 */
public class DerOutputStream extends ByteArrayOutputStream {

    public void putOID(ObjectIdentifier oid) throws IOException {
        write(oid.toDERBytes());
    }

    public void putSequence(DerValue[] values) throws IOException {
        DerOutputStream contents = new DerOutputStream();
        for (int i = 0; i < values.length; i++) {
            contents.putValue(values[i]);
        }
        putValue(new DerValue(DerValue.tag_Sequence, contents.toByteArray()));
    }

    void putValue(DerValue value) {
        write(value.tag);
        int length = value.contents.length;
        if (length < 0x80) {
            write(length);
        } else {
            // Long form: 0x80 plus the count of length bytes, then the length big-endian. Since
            // write keeps only the low 8 bits of each shift, 300 gives 0x82 0x01 0x2C.
            int n = length > 0xFFFFFF ? 4 : length > 0xFFFF ? 3 : length > 0xFF ? 2 : 1;
            write(0x80 | n);
            for (int i = n - 1; i >= 0; i--) {
                write(length >> (8 * i));
            }
        }
        write(value.contents, 0, value.contents.length);
    }
}
