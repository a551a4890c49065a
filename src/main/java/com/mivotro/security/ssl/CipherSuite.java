/*
 * Maps cipher suite names to short numeric codes and back, and converts between plain name arrays
 * and arrays of CipherSuiteInfo records. The short constants are the codes. toString(int) turns a
 * code into its name with a switch, and getShortValue turns a name into its code with a chain of
 * exact string comparisons. The first convert pairs each name with its code through getShortValue.
 * The second convert reads only the names back out, so name to info to name yields the same names,
 * even unknown ones. No state is kept, and every method is static and independent of call order.
 */
package com.mivotro.security.ssl;

/**
 * Adding a suite means adding a constant, a case in toString and a branch in getShortValue; if any
 * of the three is missed, the two lookups disagree for that suite.
 */
public final class CipherSuite {
    /**
     * Codes are neither contiguous nor sorted (18 is declared before 16 and 17). Each value is
     * distinct, and the switch in toString depends on that: two constants with the same value
     * would be duplicate case labels and would fail to compile.
     */
    public static final short SSL_RSA_WITH_NULL_MD5 = 1;
    public static final short SSL_RSA_WITH_NULL_SHA = 2;
    public static final short SSL_RSA_EXPORT_WITH_RC4_40_MD5 = 3;
    public static final short SSL_RSA_WITH_RC4_128_MD5 = 4;
    public static final short SSL_RSA_WITH_RC4_128_SHA = 5;
    public static final short SSL_RSA_EXPORT_WITH_DES40_CBC_SHA = 8;
    public static final short SSL_RSA_WITH_DES_CBC_SHA = 9;
    public static final short SSL_RSA_WITH_3DES_EDE_CBC_SHA = 10;
    public static final short SSL_DH_anon_EXPORT_WITH_RC4_40_MD5 = 23;
    public static final short SSL_DH_anon_WITH_RC4_128_MD5 = 24;
    public static final short SSL_DH_anon_EXPORT_WITH_DES40_CBC_SHA = 25;
    public static final short SSL_DH_anon_WITH_DES_CBC_SHA = 26;
    public static final short SSL_DH_anon_WITH_3DES_EDE_CBC_SHA = 27;
    public static final short SSL_DHE_DSS_WITH_DES_CBC_SHA = 18;
    public static final short SSL_DHE_DSS_WITH_3DES_EDE_CBC_SHA = 16;
    public static final short SSL_DHE_DSS_EXPORT_WITH_DES40_CBC_SHA = 17;
    public static final short SSL_RSA_EXPORT1024_WITH_DES_CBC_SHA = 98;
    public static final short SSL_RSA_EXPORT1024_WITH_RC4_56_SHA = 100;
    public static final short TLS_ECDH_ECDSA_WITH_AES_128_CBC_SHA = 75;
    public static final short TLS_ECDH_ECDSA_WITH_AES_256_CBC_SHA = 76;
    public static final short TLS_ECDH_RSA_WITH_AES_128_CBC_SHA = 81;
    public static final short TLS_ECDH_RSA_WITH_AES_256_CBC_SHA = 82;
    public static final short TLS_AES_128_CBC_SHA_256 = 112;
    public static final short TLS_AES_256_CBC_SHA_256 = 113;
    public static final short TLS_DHE_DSS_WITH_AES_128_CBC_SHA_256 = 114;
    public static final short TLS_DHE_DSS_WITH_AES_256_CBC_SHA_256 = 115;
    public static final short TLS_DHE_RSA_WITH_AES_128_CBC_SHA_256 = 116;
    public static final short TLS_DHE_RSA_WITH_AES_256_CBC_SHA_256 = 117;
    public static final short TLS_ECDH_ECDSA_WITH_AES_128_CBC_SHA_256 = 118;
    public static final short TLS_ECDH_RSA_WITH_AES_128_CBC_SHA_256 = 119;
    public static final short TLS_AES_128_GCM_SHA_256 = 128;
    public static final short TLS_AES_256_GCM_SHA_384 = 129;
    public static final short TLS_DHE_DSS_WITH_AES_128_GCM_SHA_256 = 130;
    public static final short TLS_DHE_DSS_WITH_AES_256_GCM_SHA_384 = 131;
    public static final short TLS_DHE_RSA_WITH_AES_128_GCM_SHA_256 = 132;
    public static final short TLS_DHE_RSA_WITH_AES_256_GCM_SHA_384 = 133;
    public static final short TLS_ECDH_ECDSA_WITH_AES_128_GCM_SHA_256 = 134;
    public static final short TLS_ECDH_RSA_WITH_AES_128_GCM_SHA_256 = 135;
    public static final short TLS_ECDH_ECDSA_WITH_AES_256_GCM_SHA_384 = 136;
    public static final short TLS_ECDH_RSA_WITH_AES_256_GCM_SHA_384 = 137;
    /**
     * This differs from TLS_AES_128_GCM_SHA_256 (128) only by the missing underscore before 256,
     * so getShortValue("TLS_AES_128_GCM_SHA256") gives 145, not 128. The 384 pair, at 129 and 146,
     * works the same way.
     */
    public static final short TLS_AES_128_GCM_SHA256 = 145;
    public static final short TLS_AES_256_GCM_SHA384 = 146;
    /**
     * getShortValue returns this sentinel for any unmatched name. toString(-1) falls to the
     * default branch and returns the text "NO_SUCH_CIPHERSUITE", which is also this constant's
     * name.
     */
    public static final short NO_SUCH_CIPHERSUITE = -1;

    /**
     * Return the CORBA-visible CipherSuiteInfo list for a given list
     * of string cipher suite names.
     */
    public static CipherSuiteInfo[] convert(String[] names) {
        // The result is parallel to names: it has the same length, and entry i is built from
        // names[i]. An empty input gives an empty array, and a null array throws
        // NullPointerException here.
        CipherSuiteInfo[] result = new CipherSuiteInfo[names.length];
        short val;

        for (int i = 0; i < names.length; i++) {
            // A null element throws NullPointerException inside getShortValue. An unknown name
            // yields -1, but its entry still keeps the name, so nothing is dropped, and duplicate
            // names give duplicate entries.
            val = getShortValue(names[i]);
            // The short code is widened to the int SuiteID, so -1 stays -1.
            result[i] = new CipherSuiteInfo(val, names[i]);
        }
        return result;
    }

    /**
     * Return the Java SSL CipherSuite array given a corresponding
     * CORBA CipherSuiteInfo list.
     */
    public static String[] convert(CipherSuiteInfo[] info) {
        // This reverses the first convert but reads only Name and ignores SuiteID, so an entry
        // with code 10 and name "X" gives "X". A null element throws NullPointerException, and a
        // null Name is copied as null.
        String[] names = new String[info.length];

        for (int i = 0; i < info.length; i++) {
            names[i] = info[i].Name;
        }
        return names;
    }

    /*
     * Return the name given a CORBA cipher suite code.
     */
    public static String toString(int val) {

        // The parameter is an int, so 0, -1, values outside short range and every unlisted code
        // all reach default. For example, 10 returns "SSL_RSA_WITH_3DES_EDE_CBC_SHA" and 6 returns
        // "NO_SUCH_CIPHERSUITE". Being static and taking an argument, this method does not
        // override Object.toString.
        switch (val) {
            case SSL_RSA_WITH_NULL_MD5:
                return "SSL_RSA_WITH_NULL_MD5";
            case SSL_RSA_WITH_NULL_SHA:
                return "SSL_RSA_WITH_NULL_SHA";
            case SSL_RSA_EXPORT_WITH_RC4_40_MD5:
                return "SSL_RSA_EXPORT_WITH_RC4_40_MD5";
            case SSL_RSA_WITH_RC4_128_MD5:
                return "SSL_RSA_WITH_RC4_128_MD5";
            case SSL_RSA_WITH_RC4_128_SHA:
                return "SSL_RSA_WITH_RC4_128_SHA";
            case SSL_RSA_EXPORT_WITH_DES40_CBC_SHA:
                return "SSL_RSA_EXPORT_WITH_DES40_CBC_SHA";
            case SSL_RSA_WITH_DES_CBC_SHA:
                return "SSL_RSA_WITH_DES_CBC_SHA";
            case SSL_RSA_WITH_3DES_EDE_CBC_SHA:
                return "SSL_RSA_WITH_3DES_EDE_CBC_SHA";
            case SSL_DH_anon_EXPORT_WITH_RC4_40_MD5:
                return "SSL_DH_anon_EXPORT_WITH_RC4_40_MD5";
            case SSL_DH_anon_WITH_RC4_128_MD5:
                return "SSL_DH_anon_WITH_RC4_128_MD5";
            case SSL_DH_anon_EXPORT_WITH_DES40_CBC_SHA:
                return "SSL_DH_anon_EXPORT_WITH_DES40_CBC_SHA";
            case SSL_DH_anon_WITH_DES_CBC_SHA:
                return "SSL_DH_anon_WITH_DES_CBC_SHA";
            case SSL_DH_anon_WITH_3DES_EDE_CBC_SHA:
                return "SSL_DH_anon_WITH_3DES_EDE_CBC_SHA";
            case SSL_DHE_DSS_WITH_DES_CBC_SHA:
                return "SSL_DHE_DSS_WITH_DES_CBC_SHA";
            case SSL_DHE_DSS_WITH_3DES_EDE_CBC_SHA:
                return "SSL_DHE_DSS_WITH_3DES_EDE_CBC_SHA";
            case SSL_DHE_DSS_EXPORT_WITH_DES40_CBC_SHA:
                return "SSL_DHE_DSS_EXPORT_WITH_DES40_CBC_SHA";
            case SSL_RSA_EXPORT1024_WITH_DES_CBC_SHA:
                return "SSL_RSA_EXPORT1024_WITH_DES_CBC_SHA";
            case SSL_RSA_EXPORT1024_WITH_RC4_56_SHA:
                return "SSL_RSA_EXPORT1024_WITH_RC4_56_SHA";
            case TLS_ECDH_ECDSA_WITH_AES_128_CBC_SHA:
                return "TLS_ECDH_ECDSA_WITH_AES_128_CBC_SHA";
            case TLS_ECDH_ECDSA_WITH_AES_256_CBC_SHA:
                return "TLS_ECDH_ECDSA_WITH_AES_256_CBC_SHA";
            case TLS_ECDH_RSA_WITH_AES_128_CBC_SHA:
                return "TLS_ECDH_RSA_WITH_AES_128_CBC_SHA";
            case TLS_ECDH_RSA_WITH_AES_256_CBC_SHA:
                return "TLS_ECDH_RSA_WITH_AES_256_CBC_SHA";
            case TLS_AES_128_CBC_SHA_256:
                return "TLS_AES_128_CBC_SHA_256";
            case TLS_AES_256_CBC_SHA_256:
                return "TLS_AES_256_CBC_SHA_256";
            case TLS_DHE_DSS_WITH_AES_128_CBC_SHA_256:
                return "TLS_DHE_DSS_WITH_AES_128_CBC_SHA_256";
            case TLS_DHE_DSS_WITH_AES_256_CBC_SHA_256:
                return "TLS_DHE_DSS_WITH_AES_256_CBC_SHA_256";
            case TLS_DHE_RSA_WITH_AES_128_CBC_SHA_256:
                return "TLS_DHE_RSA_WITH_AES_128_CBC_SHA_256";
            case TLS_DHE_RSA_WITH_AES_256_CBC_SHA_256:
                return "TLS_DHE_RSA_WITH_AES_256_CBC_SHA_256";
            case TLS_ECDH_ECDSA_WITH_AES_128_CBC_SHA_256:
                return "TLS_ECDH_ECDSA_WITH_AES_128_CBC_SHA_256";
            case TLS_ECDH_RSA_WITH_AES_128_CBC_SHA_256:
                return "TLS_ECDH_RSA_WITH_AES_128_CBC_SHA_256";
            case TLS_AES_128_GCM_SHA_256:
                return "TLS_AES_128_GCM_SHA_256";
            case TLS_AES_256_GCM_SHA_384:
                return "TLS_AES_256_GCM_SHA_384";
            case TLS_DHE_DSS_WITH_AES_128_GCM_SHA_256:
                return "TLS_DHE_DSS_WITH_AES_128_GCM_SHA_256";
            case TLS_DHE_DSS_WITH_AES_256_GCM_SHA_384:
                return "TLS_DHE_DSS_WITH_AES_256_GCM_SHA_384";
            case TLS_DHE_RSA_WITH_AES_128_GCM_SHA_256:
                return "TLS_DHE_RSA_WITH_AES_128_GCM_SHA_256";
            case TLS_DHE_RSA_WITH_AES_256_GCM_SHA_384:
                return "TLS_DHE_RSA_WITH_AES_256_GCM_SHA_384";
            case TLS_ECDH_ECDSA_WITH_AES_128_GCM_SHA_256:
                return "TLS_ECDH_ECDSA_WITH_AES_128_GCM_SHA_256";
            case TLS_ECDH_RSA_WITH_AES_128_GCM_SHA_256:
                return "TLS_ECDH_RSA_WITH_AES_128_GCM_SHA_256";
            case TLS_ECDH_ECDSA_WITH_AES_256_GCM_SHA_384:
                return "TLS_ECDH_ECDSA_WITH_AES_256_GCM_SHA_384";
            case TLS_ECDH_RSA_WITH_AES_256_GCM_SHA_384:
                return "TLS_ECDH_RSA_WITH_AES_256_GCM_SHA_384";
            case TLS_AES_128_GCM_SHA256:
                return "TLS_AES_128_GCM_SHA256";
            case TLS_AES_256_GCM_SHA384:
                return "TLS_AES_256_GCM_SHA384";
            // An unknown code gives a string rather than null or an exception, so the result alone
            // cannot tell an unlisted code from -1.
            default:
                return "NO_SUCH_CIPHERSUITE";
        }
    }

    /*
     * Return the code for a given cipher suite string name.
     */
    public static short getShortValue(String name) {

        // Matching uses String.equals, so it is exact and case-sensitive: a lowercase name or one
        // with surrounding spaces returns -1, and a null name throws NullPointerException at this
        // first test. The branch order differs from the constant order, which is harmless because
        // every name string is distinct and so matches at most one branch.
        if (name.equals("SSL_RSA_WITH_RC4_128_MD5")) // 0x04;
            return SSL_RSA_WITH_RC4_128_MD5;
        if (name.equals("SSL_RSA_WITH_RC4_128_SHA")) // 0x05;
            return SSL_RSA_WITH_RC4_128_SHA;
        if (name.equals("SSL_RSA_WITH_DES_CBC_SHA")) // 0x09;
            return SSL_RSA_WITH_DES_CBC_SHA;
        if (name.equals("SSL_RSA_WITH_3DES_EDE_CBC_SHA")) // 0x0A;
            return SSL_RSA_WITH_3DES_EDE_CBC_SHA;
        if (name.equals("SSL_RSA_EXPORT_WITH_RC4_40_MD5")) // 0x03;
            return SSL_RSA_EXPORT_WITH_RC4_40_MD5;
        if (name.equals("SSL_RSA_WITH_NULL_MD5")) // 0x01;
            return SSL_RSA_WITH_NULL_MD5;
        if (name.equals("SSL_RSA_WITH_NULL_SHA")) // 0x02;
            return SSL_RSA_WITH_NULL_SHA;
        if (name.equals("SSL_DH_anon_WITH_DES_CBC_SHA")) // 0x1a;
            return SSL_DH_anon_WITH_DES_CBC_SHA;
        if (name.equals("SSL_DH_anon_WITH_3DES_EDE_CBC_SHA")) // 0x1b;
            return SSL_DH_anon_WITH_3DES_EDE_CBC_SHA;
        if (name.equals("SSL_DH_anon_EXPORT_WITH_DES40_CBC_SHA")) // 0x19;
            return SSL_DH_anon_EXPORT_WITH_DES40_CBC_SHA;
        if (name.equals("SSL_DH_anon_WITH_RC4_128_MD5")) // 0x18;
            return SSL_DH_anon_WITH_RC4_128_MD5;
        if (name.equals("SSL_DH_anon_EXPORT_WITH_RC4_40_MD5")) // 0x17;
            return SSL_DH_anon_EXPORT_WITH_RC4_40_MD5;
        if (name.equals("SSL_RSA_EXPORT_WITH_DES40_CBC_SHA")) // 0x08;
            return SSL_RSA_EXPORT_WITH_DES40_CBC_SHA;
        if (name.equals("SSL_RSA_EXPORT1024_WITH_DES_CBC_SHA")) // 0x62;
            return SSL_RSA_EXPORT1024_WITH_DES_CBC_SHA;
        if (name.equals("SSL_RSA_EXPORT1024_WITH_RC4_56_SHA")) // 0x64;
            return SSL_RSA_EXPORT1024_WITH_RC4_56_SHA;
        if (name.equals("SSL_DHE_DSS_WITH_DES_CBC_SHA")) // 0x12;
            return SSL_DHE_DSS_WITH_DES_CBC_SHA;
        if (name.equals("SSL_DHE_DSS_WITH_3DES_EDE_CBC_SHA")) // 0x10;
            return SSL_DHE_DSS_WITH_3DES_EDE_CBC_SHA;
        if (name.equals("SSL_DHE_DSS_EXPORT_WITH_DES40_CBC_SHA")) // 0x11;
            return SSL_DHE_DSS_EXPORT_WITH_DES40_CBC_SHA;
        // The ECDH AES suites start at 75 and sit in the same flat chain, with no grouping by
        // protocol prefix.
        if (name.equals("TLS_ECDH_ECDSA_WITH_AES_128_CBC_SHA")) // 75;
            return TLS_ECDH_ECDSA_WITH_AES_128_CBC_SHA;
        if (name.equals("TLS_ECDH_ECDSA_WITH_AES_256_CBC_SHA")) // 76;
            return TLS_ECDH_ECDSA_WITH_AES_256_CBC_SHA;
        if (name.equals("TLS_ECDH_RSA_WITH_AES_128_CBC_SHA")) // 81;
            return TLS_ECDH_RSA_WITH_AES_128_CBC_SHA;
        if (name.equals("TLS_ECDH_RSA_WITH_AES_256_CBC_SHA")) // 82;
            return TLS_ECDH_RSA_WITH_AES_256_CBC_SHA;
        if (name.equals("TLS_AES_128_CBC_SHA_256")) // 112
            return TLS_AES_128_CBC_SHA_256;
        if (name.equals("TLS_AES_256_CBC_SHA_256")) // 113
            return TLS_AES_256_CBC_SHA_256;
        if (name.equals("TLS_DHE_DSS_WITH_AES_128_CBC_SHA_256")) // 114
            return TLS_DHE_DSS_WITH_AES_128_CBC_SHA_256;
        if (name.equals("TLS_DHE_DSS_WITH_AES_256_CBC_SHA_256")) // 115
            return TLS_DHE_DSS_WITH_AES_256_CBC_SHA_256;
        if (name.equals("TLS_DHE_RSA_WITH_AES_128_CBC_SHA_256")) // 116
            return TLS_DHE_RSA_WITH_AES_128_CBC_SHA_256;
        if (name.equals("TLS_DHE_RSA_WITH_AES_256_CBC_SHA_256")) // 117
            return TLS_DHE_RSA_WITH_AES_256_CBC_SHA_256;
        if (name.equals("TLS_ECDH_ECDSA_WITH_AES_128_CBC_SHA_256")) // 118
            return TLS_ECDH_ECDSA_WITH_AES_128_CBC_SHA_256;
        if (name.equals("TLS_ECDH_RSA_WITH_AES_128_CBC_SHA_256")) // 119
            return TLS_ECDH_RSA_WITH_AES_128_CBC_SHA_256;
        // This name and the one in the next branch end in _256 and _384 with underscores. The
        // later branches for the same algorithms without those underscores map to different codes.
        if (name.equals("TLS_AES_128_GCM_SHA_256")) // 128
            return TLS_AES_128_GCM_SHA_256;
        if (name.equals("TLS_AES_256_GCM_SHA_384"))  // 129
            return TLS_AES_256_GCM_SHA_384;
        if (name.equals("TLS_DHE_DSS_WITH_AES_128_GCM_SHA_256")) // 130
            return TLS_DHE_DSS_WITH_AES_128_GCM_SHA_256;
        if (name.equals("TLS_DHE_DSS_WITH_AES_256_GCM_SHA_384"))  // 131
            return TLS_DHE_DSS_WITH_AES_256_GCM_SHA_384;
        if (name.equals("TLS_DHE_RSA_WITH_AES_128_GCM_SHA_256")) // 132
            return TLS_DHE_RSA_WITH_AES_128_GCM_SHA_256;
        if (name.equals("TLS_DHE_RSA_WITH_AES_256_GCM_SHA_384"))  // 133
            return TLS_DHE_RSA_WITH_AES_256_GCM_SHA_384;
        if (name.equals("TLS_ECDH_ECDSA_WITH_AES_128_GCM_SHA_256")) // 134
            return TLS_ECDH_ECDSA_WITH_AES_128_GCM_SHA_256;
        if (name.equals("TLS_ECDH_RSA_WITH_AES_128_GCM_SHA_256")) // 135
            return TLS_ECDH_RSA_WITH_AES_128_GCM_SHA_256;
        if (name.equals("TLS_ECDH_ECDSA_WITH_AES_256_GCM_SHA_384")) // 136
            return TLS_ECDH_ECDSA_WITH_AES_256_GCM_SHA_384;
        if (name.equals("TLS_ECDH_RSA_WITH_AES_256_GCM_SHA_384")) // 137
            return TLS_ECDH_RSA_WITH_AES_256_GCM_SHA_384;
        // This and the next branch carry no underscore before the digest size and map to 145 and
        // 146, separate from the 128 and 129 matched above.
        if (name.equals("TLS_AES_128_GCM_SHA256"))   
            return TLS_AES_128_GCM_SHA256;
        if (name.equals("TLS_AES_256_GCM_SHA384"))  
            return TLS_AES_256_GCM_SHA384;
        // This is reached only when no branch matched. For each declared code v,
        // getShortValue(toString(v)) returns v, while toString(getShortValue(n)) gives
        // "NO_SUCH_CIPHERSUITE" for any unknown n.
        return NO_SUCH_CIPHERSUITE;
    }
}
