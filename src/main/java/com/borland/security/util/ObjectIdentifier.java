/*
 * The components are held as a copied int array and converted between the dotted string, that
 * array and DER. encodeContents and decodeContents handle only the contents octets, while putValue
 * and getDerValue add or strip the tag and length.
 */
package com.borland.security.util;

import java.io.IOException;
import java.util.Arrays;
import java.util.StringTokenizer;

/**
 * An ASN.1 object identifier, such as 2.23.130.1.1.1. Its DER form is written by
 * DerOutputStream.putOID and read by DerInputStream.getOID.
 */
public class ObjectIdentifier {
    private int[] _components;

    public ObjectIdentifier(int[] components) {
        if (components.length < 2) {
            throw new IllegalArgumentException("An OID has at least two components");
        }
        // The array is cloned so that later changes to the caller's array cannot alter this OID's
        // equality or hash code.
        _components = components.clone();
    }

    /**
     * Parses the dotted form, e.g. "1.3.6.1.5.6.4".
     */
    public static ObjectIdentifier getObjectIdentifier(String oid) throws IOException {
        // Fewer than two tokens, a non-number or a value above Integer.MAX_VALUE makes parseInt or
        // the constructor throw, and the catch turns that into IOException. StringTokenizer skips
        // empty tokens, so "1..2" parses as 1.2.
        StringTokenizer st = new StringTokenizer(oid, ".");
        int[] components = new int[st.countTokens()];
        try {
            for (int i = 0; i < components.length; i++) {
                components[i] = Integer.parseInt(st.nextToken());
                // This IOException is not a RuntimeException, so it passes the catch below
                // unchanged.
                if (components[i] < 0) {
                    throw new IOException("Invalid OID " + oid);
                }
            }
            return new ObjectIdentifier(components);
        } catch (RuntimeException e) {
            throw new IOException("Invalid OID " + oid);
        }
    }

    /**
     * The DER encoding of the dotted OID.
     */
    public static byte[] oidtobytes(String oid) throws IOException {
        return getObjectIdentifier(oid).toDERBytes();
    }

    /**
     * The DER encoding of this OID.
     */
    public byte[] toDERBytes() {
        DerOutputStream out = new DerOutputStream();
        out.putValue(new DerValue(DerValue.tag_ObjectId, encodeContents()));
        return out.toByteArray();
    }

    public byte[] toBytes() {
        return toDERBytes();
    }

    /**
     * The dotted form of a DER encoded OID.
     */
    public static String oidfrombytes(byte[] buf) throws IOException {
        return new DerInputStream(buf).getOID().toString();
    }

    /**
     * The contents octets of the DER encoding: the first two components in one number, then each
     * number in base 128, high bit set on all but the last byte.
     */
    byte[] encodeContents() {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (int i = 1; i < _components.length; i++) {
            // The first two components share one number, computed in long: for 1.2.840 that is
            // 40*1+2 = 42, giving 0x2A.
            long v = i == 1 ? 40L * _components[0] + _components[1] : _components[i];
            int shift = 0;
            // shift finds the highest nonzero 7-bit group. For 840, 840>>7 is 6, so shift is 7 and
            // the bytes are 0x86 then 840&0x7F = 0x48.
            while ((v >> (shift + 7)) != 0) {
                shift += 7;
            }
            for (; shift > 0; shift -= 7) {
                out.write((int) (0x80 | ((v >> shift) & 0x7F)));
            }
            out.write((int) (v & 0x7F));
        }
        return out.toByteArray();
    }

    static ObjectIdentifier decodeContents(byte[] contents) throws IOException {
        java.util.ArrayList values = new java.util.ArrayList();
        long v = 0;
        for (int i = 0; i < contents.length; i++) {
            // 7-bit groups accumulate until a byte with the high bit clear ends the number.
            v = (v << 7) | (contents[i] & 0x7F);
            if ((contents[i] & 0x80) == 0) {
                if (values.isEmpty()) {
                    // The first number is split again: below 80 the first arc is v/40, otherwise
                    // 2. For example, 43 gives 1.3 and 100 gives 2.20.
                    int first = v < 80 ? (int) (v / 40) : 2;
                    values.add(Long.valueOf(first));
                    v -= 40L * first;
                }
                values.add(Long.valueOf(v));
                v = 0;
            } else if (v > Integer.MAX_VALUE) {
                throw new IOException("OID component too large");
            }
        }
        // A nonzero pending value means the last number was cut off. Fewer than two components
        // happens only for empty contents.
        if (v != 0 || values.size() < 2) {
            throw new IOException("Truncated OID");
        }
        int[] components = new int[values.size()];
        for (int i = 0; i < components.length; i++) {
            components[i] = ((Long) values.get(i)).intValue();
        }
        return new ObjectIdentifier(components);
    }

    /**
     * Equality is by components, which matches hashCode.
     */
    public boolean equals(Object obj) {
        return obj instanceof ObjectIdentifier
            && Arrays.equals(_components, ((ObjectIdentifier) obj)._components);
    }

    public int hashCode() {
        return Arrays.hashCode(_components);
    }

    public String toString() {
        // This gives the dotted form that oidfrombytes returns, such as "1.2.840".
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < _components.length; i++) {
            sb.append(i == 0 ? "" : ".").append(_components[i]);
        }
        return sb.toString();
    }
}
