/*
 * Renders a byte range as hex-dump text, one line per 16 bytes, with offsets counted from the
 * start of the range rather than of the array.
 */
package com.mivotro.vbroker.util;

/**
 * Formats bytes for the debug logs: lines of 16 bytes, each with its offset, the bytes in hex and
 * the printable ones as text.
 */
public class HexDumpEncoder {

    public String encodeBuffer(byte[] data) {
        return encodeBuffer(data, 0, data.length);
    }

    public String encodeBuffer(byte[] data, int offset, int length) {
        StringBuffer buf = new StringBuffer();
        for (int line = 0; line < length; line += 16) {
            String off = Integer.toHexString(line);
            // Pads the offset to at least four hex digits, so the third line, at offset 32, starts
            // "0020: ".
            for (int i = off.length(); i < 4; i++) {
                buf.append('0');
            }
            buf.append(off).append(": ");
            StringBuffer text = new StringBuffer(16);
            for (int i = line; i < line + 16; i++) {
                if (i < length) {
                    // Masking to 0..255 makes a negative byte such as -1 print as "ff" instead of
                    // a sign-extended value.
                    int b = data[offset + i] & 0xFF;
                    buf.append(Character.forDigit(b >> 4, 16)).append(Character.forDigit(b & 0xF, 16)).append(' ');
                    text.append(b >= 0x20 && b < 0x7F ? (char) b : '.');
                } else {
                    // Three spaces per missing byte keep the text column aligned on a short last
                    // line.
                    buf.append("   ");
                }
            }
            buf.append(' ').append(text).append(System.getProperty("line.separator"));
        }
        return buf.toString();
    }
}
