package com.borland.sanctuary.srs.v6.common;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The text form of slips, license files and activation data blocks: binary data is carried as
 * Base64 text, broken into short lines so that it passes through mail.
 */
public class TextCodec {
    private TextCodec() {}

    /**
     * Decodes the text form; each char of the result holds one byte (ISO-8859-1).
     *
     * @throws IllegalArgumentException when the text is not in the text form
     */
    public static String decode(String text) {
        // The MIME decoder skips line breaks and other characters outside Base64, so breakLines
        // output decodes as it is.
        byte[] data = Base64.getMimeDecoder().decode(text.trim());
        return new String(data, StandardCharsets.ISO_8859_1);
    }

    /**
     * Encodes data whose chars each hold one byte (ISO-8859-1) into the text form.
     */
    public static String encode(String data) {
        // The basic encoder writes a single line; breakLines adds breaks afterwards.
        return Base64.getEncoder().encodeToString(data.getBytes(StandardCharsets.ISO_8859_1));
    }

    /**
     * The canonical form of a name: trimmed, with each run of white space made one blank.
     */
    public static String canonicalize(String text) {
        return text == null ? null : text.trim().replaceAll("\\s+", " ");
    }

    /**
     * Breaks the text into lines of at most the given length; the line breaks it had are kept.
     */
    public static String breakLines(String text, int length) {
        if (text == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        int col = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\n') {
                col = 0;
            } else if (col == length) {
                sb.append('\n');
                col = 0;
            }
            if (c != '\n') {
                // Existing newlines are not counted as columns, and they restart the count.
                col++;
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * The data block as it is shown to be copied: lines of the given length.
     */
    public static String format(String text, int length) {
        return breakLines(text, length);
    }
}
