package com.mivotro.vbroker.util;

/**
 * Character classes of IDL identifiers, for mapping Java names to IDL names.
 */
public class LexicalTables {

    public static final byte OTHER = 0;
    public static final byte ALPHA = 1;
    public static final byte DIGIT = 2;

    /**
     * The class of each ISO Latin-1 character: ALPHA for the letters and '_', DIGIT for 0-9,
     * OTHER for the rest. Characters beyond the table are not IDL name characters.
     */
    public static final byte[] IDLCharClass = new byte[256];

    static {
        // Entries that are not set stay OTHER, since a new byte array is all zeros.
        for (char c = 0; c < IDLCharClass.length; c++) {
            if (c >= '0' && c <= '9') {
                IDLCharClass[c] = DIGIT;
            } else if (c == '_' || (c < 0x80 && Character.isLetter(c))
                       || (c >= 0xC0 && c != 0xD7 && c != 0xF7)) {
                IDLCharClass[c] = ALPHA;
            }
        }
    }
}
