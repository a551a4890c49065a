package com.mivotro.vbroker.util;

/**
 * Name helpers of the repository id functions.
 */
public class StringUtil {

    /**
     * A Java simple name as an IDL-legal name: letters, digits and '_' stay, any other character
     * becomes U and its 4 hex digits, and a leading '_' gets a 'J' before it.
     */
    public static String mangle(String s) {
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Characters past the end of the table count as OTHER and are escaped.
            byte kind = c < LexicalTables.IDLCharClass.length ? LexicalTables.IDLCharClass[c] : LexicalTables.OTHER;
            if (kind == LexicalTables.ALPHA || kind == LexicalTables.DIGIT) {
                if (i == 0 && c == '_') {
                    sb.append('J');
                }
                sb.append(c);
            } else {
                // Hex digits come out lowercase, and a char needs at most 4: 0x24 gives "U0024"
                // and 0x4e2d gives "U4e2d".
                String hex = Integer.toHexString(c);
                sb.append('U');
                for (int k = hex.length(); k < 4; k++) {
                    sb.append('0');
                }
                sb.append(hex);
            }
        }
        return sb.toString();
    }
}
