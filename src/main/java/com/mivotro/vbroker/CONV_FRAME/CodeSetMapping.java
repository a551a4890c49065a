package com.mivotro.vbroker.CONV_FRAME;

/**
 * Names and character set ids of the code sets of the OSF code set registry that the ORB uses.
 */
public final class CodeSetMapping {
    /** The character sets (ISO 10646) of UTF-16 and of UCS-2 level 1. */
    public static final short[] CHARSET_ISO_UTF_16 = { 0x1000 };
    public static final short[] CHARSET_ISO_UCS2_1 = { 0x1000 };

    private CodeSetMapping() {
    }

    /**
     * The name of a registered code set, or its id in hex.
     */
    public static String idToString(int codeSetId) {
        switch (codeSetId) {
            case 0x00010001: return "ISO-8859-1";
            case 0x00010020: return "ISO-646";
            case 0x00010100: return "UCS-2";
            case 0x00010109: return "UTF-16";
            case 0x05010001: return "UTF-8";
            // Unknown ids are shown in hex with no padding, so 0x00010102 gives "0x10102" and -1
            // gives "0xffffffff".
            default: return "0x" + Integer.toHexString(codeSetId);
        }
    }
}
