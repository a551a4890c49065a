/*
 * Holds the values shared across the ORB code: GIOP version numbers, array element modes,
 * byte-order flags, empty arrays, CDR value-tag bits and GIOP header offsets, all as implicitly
 * static final interface fields.
 */
package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.IOP.IOR;
import com.mivotro.vbroker.IOP.TaggedProfile;

public interface Constants {
    /**
     * Each version puts the major number in the high byte and the minor in the low byte, so 258 is
     * 0x0102, version 1.2.
     */
    short VERSION_1_0 = 256;
    short VERSION_1_1 = (short) 257;
    short VERSION_1_2 = (short) 258;
    short VERSION_1_3 = (short) 259;

    int ARRAY_MODE_BOOLEAN = 1;
    int ARRAY_MODE_CHAR = 2;
    int ARRAY_MODE_SHORT = 3;
    int ARRAY_MODE_INT = 4;
    int ARRAY_MODE_FLOAT = 5;
    int ARRAY_MODE_LONG = 6;
    int ARRAY_MODE_DOUBLE = 7;
    int ARRAY_MODE_OCTET = 8;
    int ARRAY_MODE_WCHAR = 9;

    boolean BIG_ENDIAN = false;
    boolean LITTLE_ENDIAN = true;

    // JAVA_ENDIAN == false means encoding in BIG_ENDIAN
    boolean JAVA_ENDIAN = false;

    String OBJECT_REP_ID = "IDL:omg.org/CORBA/Object:1.0";

    String DEFAULT_ENCODING = "ISO8859_1";

    byte[] EMPTY_BYTE_ARRAY = new byte[0];
    /**
     * Shares the same zero-length array instance as EMPTY_BYTE_ARRAY; a zero-length array has no
     * elements to change.
     */
    byte[] EMPTY_OBJECT_KEY = EMPTY_BYTE_ARRAY;
    TaggedProfile[] EMPTY_TAGGED_PROFILE_ARRAY = new TaggedProfile[0];
    IOR NULL_IOR = new IOR("", EMPTY_TAGGED_PROFILE_ARRAY);

    int BYTE_SIZE = 1;
    int SHORT_SIZE = 2;
    int INT_SIZE = 4;
    int LONG_SIZE = 8;

    int NULL_TAG = 0x00000000;
    int INDIRECTION_TAG = 0xffffffff;
    int MAX_RECURSION_LEVEL_TAG = 0x80000000;

    int ONE_REPID_MASK = 0x00000002;
    int LIST_REPID_MASK = 0x00000006;
    /**
     * Equals LIST_REPID_MASK, so masking with it keeps both repository-id bits, of which
     * ONE_REPID_MASK sets only 0x2.
     */
    int REPID_MASK = 0x00000006;
    int CODEBASE_MASK = 0x00000001;
    int CHUNKING_MASK = 0x00000008;

    int VALUE_TAG = 0x7fffff00;
    int MAX_VALUE_TAG = 0x7fffffff;

    byte BYTE_ORDER_FLAG = (byte) 0x01;
    byte FRAGMENTS_FOLLOWING_FLAG = (byte) 0x02;
    /**
     * Byte offsets counted from the start of a GIOP message.
     */
    int GIOP_MSGFLAGS_OFFSET = 6;
    int GIOP_MSGTYPE_OFFSET = 7;
    int GIOP_MSGSIZE_OFFSET = 8;
    int GIOP_FRAGMENT_OFFSET = 16;

    int GIOP_12_DATA_ALIGNMENT_BOUNDARY = 8;

    int CDR_BUFFER_SIZE = 256;
}
