/*
 * Escapes, unescapes and parses CSIv2 GSSUP scoped names of the form user "@" realm, where a
 * backslash makes the next character literal so that '@' and '\' can appear inside either part.
 * escape and unescape are inverses over any string that escape produced. Both decode overloads
 * share one parse: they read the bytes as UTF-8, split at the first unescaped '@', reject a second
 * one, and drop each backslash while keeping the character after it. The first overload turns the
 * result into a UserPrincipal with a GSSUPTarget realm, and the second returns the raw user and
 * realm strings.
 */
package com.borland.security.provider;

import com.borland.security.LOG;
import com.mivotro.vbroker.util.VBLogLevel;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * CSIv2 GSSUP name form utilities.
 *
 *  A scoped name has the form userName "@" realmName.
 *  Note @ and \ inside either part are escaped with \.
 */
public class GSSNameFormUtil {

    /**
     * Insert escape character \ before @ and \
     */
    public static String escape(String input) {
        // Each '@' and '\' gains a leading backslash and every other character is copied, so
        // "a@b\c" becomes "a\@b\\c", which is the form decode and unescape expect.
        StringBuffer sb = new StringBuffer();
        char chars[] = input.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (chars[i]) {
                case '@':
                    sb.append("\\@");
                    break;
                case '\\':
                    sb.append("\\\\");
                    break;
                default:
                    sb.append(chars[i]);
            }
        }
        return sb.toString();
    }

    /**
     * Remove escape character \
     */
    public static String unescape(String input) {
        StringBuffer sb = new StringBuffer();
        char chars[] = input.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (chars[i]) {
                // Only backslash is special here, so a plain '@' is kept as is; "a\@b\\c" yields
                // "a@b\c".
                case '\\':
                    // skip the escape and take the next character literally
                    i++;
                    sb.append(chars[i]);
                    break;
                default:
                    sb.append(chars[i]);
            }
        }
        return sb.toString();
    }

    /**
     * Security specific. decode the name into principal / target
     */
    public static UserPrincipal decode(byte[] name, GSSUPTarget defaultTarget) {
        try {
            // The caller's default realm is returned unless an unescaped '@' supplies one.
            GSSUPTarget target = defaultTarget;
            String exportedName = new String(name, "UTF-8");
            char[] chars = exportedName.toCharArray();
            String prefix = null;
            String value = null;
            StringBuffer sb = new StringBuffer();
            // Text before the first unescaped '@' becomes prefix, the user name, and the buffer
            // restarts for the realm; escaped characters never act as separators, so
            // "al\@ice@corp" gives prefix "al@ice" and value "corp".
            for (int i = 0; i < chars.length; i++) {
                switch (chars[i]) {
                    case '@':
                        if (prefix == null) {
                            prefix = sb.toString();
                            sb = new StringBuffer();
                        } else {
                            // "a@b@c" is rejected here, while the escaped form "a@b\@c" is
                            // accepted as user "a" and realm "b@c".
                            throw new IllegalArgumentException("Invalid scoped user name, too many @s");
                        }
                        break;
                    case '\\':
                        // skip the escape and take the next character literally
                        i++;
                        sb.append(chars[i]);
                        break;
                    default:
                        sb.append(chars[i]);
                }
            }
            // With no '@' the whole text is the user name and defaultTarget stays; with one '@',
            // even at the end, the remainder becomes a new GSSUPTarget, so "bob@" gives realm "".
            if (prefix == null) {
                prefix = sb.toString();
            } else {
                value = sb.toString();
                target = new GSSUPTarget(value);
            }
            return new UserPrincipal(prefix, target);
        } catch (UnsupportedEncodingException uee) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run; if it did, callers would receive null.
            return null;
        }
    }

    /**
     * Similar to method decode above but returns the user name and realm
     */
    public static String[] decode(byte[] name) {
        // s[0] holds the user name and s[1] the realm; s[1] stays null when the name has no '@',
        // so "bob" gives {"bob", null}.
        String s[] = new String[2];
        try {
            String exportedName = new String(name, "UTF-8");
            char[] chars = exportedName.toCharArray();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < chars.length; i++) {
                switch (chars[i]) {
                    case '@':
                        if (s[0] == null) {
                            s[0] = sb.toString();
                            sb = new StringBuffer();
                        } else {
                            throw new IllegalArgumentException("Invalid scoped user name, too many @s");
                        }
                        break;
                    case '\\':
                        // skip the escape and take the next character literally
                        i++;
                        sb.append(chars[i]);
                        break;
                    default:
                        sb.append(chars[i]);
                }
            }
            if (s[0] == null) {
                s[0] = sb.toString();
            } else {
                s[1] = sb.toString();
            }

        } catch (java.io.UnsupportedEncodingException e) {
        }
        return s;
    }


    //testing
    public static void main(String args[]) {
        // Self-check of the round trips; results appear only when LOG._logger exists and allows
        // DEBUG, otherwise the method prints just the heading.
        List list = new ArrayList();
        list.add("this@test");
        list.add("this\\test");
        list.add("this\\t@e\\@st");

        System.out.println("Testing escape and unescape");


        for (java.util.Iterator it = list.iterator(); it.hasNext();) {
            String c = (String) it.next();
            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                LOG._logger.debug("Case: " + c);
                LOG._logger.debug("escaped: " + GSSNameFormUtil.escape(c));
                LOG._logger.debug("unescaped: " + GSSNameFormUtil.unescape(GSSNameFormUtil.escape(c)));
                // Passes when unescape restores the exact input, including inputs that already
                // contain backslashes.
                if (GSSNameFormUtil.unescape(GSSNameFormUtil.escape(c)).equals(c)) {
                    LOG._logger.debug("Test passed");
                } else {
                    LOG._logger.debug("Test failed");
                }
            }
        }

        for (java.util.Iterator it = list.iterator(); it.hasNext();) {
            String c = (String) it.next();
            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                LOG._logger.debug("Case: " + c);
                // Builds a principal whose user and realm are both the test string, then checks
                // that decoding its encoded form with a "default" fallback realm gives back the
                // same name.
                UserPrincipal orig = new UserPrincipal(c, new GSSUPTarget(c));
                LOG._logger.debug("Original principal = " + orig.getName());
                UserPrincipal decoded = GSSNameFormUtil.decode(orig.getEncoded(), new GSSUPTarget("default"));
                LOG._logger.debug("Decoded principal = " + decoded.getName());
                if (decoded.getName().equals(orig.getName())) {
                    LOG._logger.debug("Test passed");
                } else {
                    LOG._logger.debug("Test failed");
                }

            }
        }

    }
}
