package com.borland.security.util;

import java.util.Base64;

/**
 * Base64 forms of binary tokens, for tokens that travel as text.
 */
public class DerUtil {

    public static byte[] BinaryToBase64(byte[] data) {
        return Base64.getEncoder().encode(data);
    }

    public static byte[] Base64ToBinary(byte[] data) {
        // The MIME decoder accepts line breaks and ignores characters outside the Base64 alphabet.
        return Base64.getMimeDecoder().decode(data);
    }
}
