/*
 * Static helpers for text: escaping quoted sections, rendering characters as printable escape
 * sequences, parsing C-style character, octal, hex and wide character literals back into values,
 * and splitting, joining and comparing string arrays. The literal parsers are layered.
 * ISOLatin1ToUnicode walks a string and decodes hex and octal escapes through translateHexLiteral
 * and translateOctalLiteral with the 255 limit on; it hands other escapes to
 * translateCharacterLiteral, which uses the same two helpers. translateWideCharacterLiteral calls
 * translateCharacterLiteral on growing prefixes. The splitting helpers all rest on
 * StringTokenizer, so delimiters are sets of characters and adjacent delimiters produce no empty
 * tokens. No state is kept, and every method is static.
 */
package com.mivotro.vbroker.util;

import java.io.File;
import java.io.Serializable;
import java.util.Collection;
import java.util.StringTokenizer;
import java.util.Vector;

public final class StringFunctions {
    // Escapes backslashes and double quotes found within quoted sections of 'str'.
    //
    // If addquotes == true; the whole string is temporarily wrapped in double
    // quotes, so that it is treated as one quoted section.
    //
    // If quotes == true; the result is wrapped in double quotes.
    public static final String stringize(String str, boolean addquotes, boolean quotes) {
        if (addquotes)
            str = "\"" + str + "\"";

        // Scans for an opening quote. A double quote gets a backslash inserted before it, and i is
        // moved back onto the quote; a single quote is left as is. Text outside quotes is copied
        // unchanged. Example: a"b\c"d becomes a\"b\\c\"d.
        for (int i = 0; i < str.length(); i++)
            if (str.charAt(i) == '"' || str.charAt(i) == '\'') {
                char q = str.charAt(i);
                if (q == '"') {
                    str = str.substring(0, i) + '\\' + str.substring(i);
                    i++;
                }

                // Steps past the opening quote. The inner loop then runs to the matching closing
                // quote, or to the end of the string if there is none.
                i++;
                for (; i < str.length(); i++) {
                    char c = str.charAt(i);
                    // Every backslash inside a section is doubled. If the next character is the
                    // section's own quote, that quote gets one more backslash, so in a
                    // single-quoted section \' becomes \\\' and does not close the section. The
                    // i-- undoes the look-ahead when no quote follows, so the loop's increment
                    // lands on the next unread character.
                    if (c == '\\') {
                        // c == '\\'
                        str = str.substring(0, i) + '\\' + str.substring(i);
                        i++;
                        if (++i < str.length() && str.charAt(i) == q) {
                            // c == '\\' && str.charAt(i) == q
                            str = str.substring(0, i) + '\\' + str.substring(i);
                            i += 2;
                        }
                        i--;
                    } else if (c == q) {
                        // c != '\\' && c == q
                        if (q == '"')
                            str = str.substring(0, i) + '\\' + str.substring(i++);
                        // The closing quote ends the section; it is escaped only when it is a
                        // double quote. The outer loop's increment then steps past it.
                        break;
                    }
                }
            }

        // Removes the escaped form of the wrapping quotes added above, which is two characters at
        // each end. Example: C:\x becomes "C:\x", then \"C:\\x\", and is returned as C:\\x.
        if (addquotes)
            str = str.substring(2, str.length() - 2);

        return quotes ? ("\"" + str + "\"") : str;
    }

    /**
     * On platforms whose separator is the backslash, backslashes are swapped to the DEL character
     * before stringize and restored afterwards, so path separators are not doubled. Elsewhere the
     * whole name is escaped as one quoted section.
     */
    public final static String prepFilename(String filename) {
        if (File.separatorChar == '\\')
            return stringize(filename.replace('\\', '\177'), true, false).replace('\177', '\\');
        else
            return stringize(filename, true, false);
    }

    /**
     * Convert an ISO Latin 1 string containing octal, hex and character escapes
     * to the Java string they denote.
     *
     * @param str ISO Latin 1 string to be converted
     * @return converted String
     */
    public final static String ISOLatin1ToUnicode(String str) {
        return ISOLatin1ToUnicode(str, false);
    }

    /**
     * Convert an ISO Latin 1 string containing octal, hex and character escapes
     * to the Java string they denote; "\\uXXXX" escapes are accepted as well if unicode is true.
     *
     * @param str ISO Latin 1 string to be converted
     * @return converted String
     */
    public static final String ISOLatin1ToUnicode(String str, boolean unicode) {
        char cur, cur2;
        int i, j, length = str.length();

        // A string without a backslash has nothing to decode and is returned as the same instance.
        if (str.indexOf('\\') == -1)
            return str;

        StringBuffer buf = new StringBuffer(length);

        for (i = 0; i < length; i++)
            switch (cur = str.charAt(i)) {
            case '\\':
                // A backslash as the last character has no escape letter, so bogusEscape throws.
                if (i + 1 == length)
                    bogusEscape(str);

                switch (cur = (str.charAt(++i))) {
                // \x takes every hex digit that follows, not a fixed count, and \x with no digit
                // is rejected. Example: \x41 gives 'A'. A value above 255 makes
                // translateHexLiteral throw NumberFormatException, which is itself an
                // IllegalArgumentException.
                case 'x':
                case 'X':
                    // hex: consume 1+ hex digits
                    String tmp = "";
                    int j2;
                    for (j2 = i + 1; j2 < length; j2++) {
                        cur2 = str.charAt(j2);

                        if (isHex(cur2))
                            tmp += cur2;
                        else
                            break;
                    }
                    if (tmp.length() == 0)
                        bogusEscape(str);
                    buf.append((char) translateHexLiteral(tmp, true));
                    // Leaves i on the last digit consumed, so the for loop's increment resumes
                    // right after it.
                    i = j2 - 1;
                    break;
                default:
                    // Octal takes one to three digits. Example: \101 gives 'A' (65), and \0 gives
                    // the NUL char. \400 is 256 and makes translateOctalLiteral throw
                    // NumberFormatException.
                    if (cur >= '0' && cur <= '7') {
                        // octal value
                        tmp = "" + cur;
                        // read up to two more octal digits, if they are present
                        if (i + 1 < length && (cur2 = str.charAt(i + 1)) >= '0' && cur2 <= '7') {
                            tmp += cur2;
                            i++;

                            if (i + 1 < length && (cur2 = str.charAt(i + 1)) >= '0' && cur2 <= '7') {
                                tmp += cur2;
                                i++;
                            }
                        }
                        buf.append((char) translateOctalLiteral(tmp, true));
                    } else if (unicode && (cur == 'u' || cur == 'U')) {
                        // ISO Latin 1, unicode-style escape; exactly 4 digits
                        long val = 0;

                        for (j = i + 1; j < i + 5; j++) {
                            cur = str.charAt(j);
                            if (!isHex(cur))
                                bogusEscape(str);

                            val = (val << 4) + toInt(cur);
                        }
                        buf.append((char) val);
                        // Again leaves i on the last digit for the loop's increment.
                        i = j - 1;
                        break;
                    } else {
                        try {
                            buf.append((char) translateCharacterLiteral("'\\" + cur + "'", false));
                            break;
                        } catch (NumberFormatException nfe) {
                            bogusEscape(str);
                        }
                    }
                }
                // Ends the outer case after any escape, so decoded escape text is never also
                // copied by the default branch.
                break;
            default:
                buf.append(cur);
                break;
            }

        return buf.toString();
    }

    /**
     * Always throws, so any call ends the decoding. The message is a fixed key and does not
     * include the offending text.
     */
    private static final void bogusEscape(String name) {
        throw new IllegalArgumentException("Util.StringLit.invalidEscape");
    }

    /**
     * Escapes every character through ISOLatin1CharToPrintable, including quotes and backslashes.
     * Two output chars per input is only the starting capacity; the buffer grows as needed.
     */
    public final static String ISOLatin1StringToPrintable(String str, boolean noAnsiEscapes) {
        int len = str.length();
        StringBuffer buf =  new StringBuffer(len * 2);

        for (int i = 0; i < len; i++)
            buf.append(ISOLatin1CharToPrintable(str.charAt(i), noAnsiEscapes));

        return buf.toString();
    }

    public final static String ISOLatin1NoInvisibles(String str) {
        int len = str.length();
        char ch;
        StringBuffer buf =  new StringBuffer(len * 2);

        for (int i = 0; i < len; i++) {
            ch = str.charAt(i);
            // Unlike ISOLatin1StringToPrintable, this keeps printable ASCII, quotes and backslash
            // included, as is. Only control and non-ASCII characters are escaped, and with ANSI
            // escapes off, so vertical tab and bell come out in octal.
            if (ch >= 0x20 && ch < 0x7F) 
                buf.append(ch);
            else {
                buf.append(ISOLatin1CharToPrintable(ch, true));
            }
        }
        return buf.toString();
    }

    public final static String ISOLatin1CharToPrintable(char ch, boolean noAnsiEscapes) {
        switch (ch) {
        case '\'':
            return "\\'";
        case '"':
            return "\\\"";
        case '\\':
            return "\\\\";
        default:
            if (ch >= 0x20 /* ' ' */ &&  ch <= 0x7E /* '~' */)
                return "" + ch;
            else switch (ch) {
            case '\b':
                return "\\b";
            case '\t':
                return "\\t";
            case '\n':
                return "\\n";
            case '\f':
                return "\\f";
            case '\r':
                return "\\r";
            // With noAnsiEscapes set, there is no return here, so vertical tab falls through the
            // bell case into the default. 0x0B then comes out as \013 and 0x07 as \007.
            case 0x0B /* \v */:
                if (!noAnsiEscapes)
                    return "\\v";
            case 0x07 /* \a */:
                if (!noAnsiEscapes)
                    return "\\a";
            default:
                if (ch <= 0xFF) {
                    char b = ch;
                    return "\\" + (char)('0' + ((b >> 6) & 0x07)) + (char)('0' + ((b >> 3) & 0x07)) + (char)('0' + (b & 0x07));
                } else
                    return
                        "\\u" + toHex((ch >>> 12) & 0x0F) + toHex((ch >>> 8) & 0x0F) + toHex((ch >>> 4) & 0x0F) + toHex((ch >>> 0) & 0x0F);
            }
        }
    }

    public static String UnicodeCharToPrintable(char ch, boolean noAnsiEscapes) {
        if (ch <= 0xFF)
            return ISOLatin1CharToPrintable(ch, noAnsiEscapes);
        else {
            String s = Integer.toHexString((int)ch);
            String z = "";
            for(int j = s.length(); j < 4; j++)
                z += '0';
            return "\\u" + z + s;
        }
    }

    /*
     * Translate a string of octal digits into its value. If 'eight' is true,
     * at most three digits with a value up to 255 are accepted.
     */
    public final static long translateOctalLiteral(String str, boolean eight) throws NumberFormatException {
        // Assumes at least one character and does not check that the characters are octal digits;
        // the literal parsers check them first.
        long result = str.charAt(0) - '0';
        int length = str.length();

        long tmp;

        for (int i = 1; i < length; i++) {
            tmp = result * 8 + str.charAt(i) - '0';

            // With eight set, the third digit is the last one allowed. "377" gives 255, "400"
            // gives 256 and throws overflow, and a fourth digit as in "1234" throws malformed.
            // Shorter strings return after the loop.
            if (eight && i == 2) {
                if (tmp > 255)
                    throw new NumberFormatException("Util.OctalLit.overflow");
                else if (i < length - 1)
                    throw new NumberFormatException("Util.OctalLit.malformed");
                else
                    return tmp;
            } else if (eight || result >= 0 || tmp < 0)
                result = tmp;
            else
                throw new NumberFormatException("Util.OctalLit.overflow");
        }

        return result;
    }

    /*
     * Translate a string of hex digits such as "DeadBeef" into its value.
     * If 'eight' is true, the value must not exceed 255.
     */
    public final static long translateHexLiteral(String str, boolean eight) throws NumberFormatException {
        long result = 0;
        char ch;
        long tmp;

        int length = str.length();

        for (int i = 0; i < length; i++) {
            ch = str.charAt(i);
            // Characters outside 0-9 and a-f are not rejected but run through the upper-case
            // formula, so the literal parsers validate with isHex first. An empty string gives 0.
            if (ch >= '0' && ch <= '9')
                tmp = ch - '0';
            else if (ch >= 'a' && ch <= 'f')
                tmp = ch - 'a' + 0xA;
            else
                tmp = ch - 'A' + 0xA;

            long next = result * 0x10 + tmp;
            // With eight, "FF" gives 255 while "100" gives 256 and throws. Without eight, the
            // check fires only when a negative running value turns non-negative.
            if ((eight && next > 255) || (!eight && result < 0 && next >= 0))
                throw new NumberFormatException("Util.HexLit.overflow");
            result = next;
        }

        return result;
    }

    /**
     * Translate a wide char literal into a long value
     */
    public final static long translateWideCharacterLiteral(String literal, boolean unicode) throws NumberFormatException {

        // read till first single-quote
        String cur = literal.substring(1, literal.length() - 1);
        int curLen = cur.length();
        long result = 0;
        int i;

        // Splits the text between the quotes into at most seven characters or escapes. Each is
        // decoded by translateCharacterLiteral and cut to a byte, and they are packed with the
        // first in the lowest byte. Example: 'ab' gives 0x61, then 0x62 shifted by 8, so 0x6261.
        for (i = 0; i < 7 && curLen > 0; i++) {
            // try one by one
            int idx = 0;
            byte curByte = 0;
            // Tries ever longer prefixes and keeps the last one that parsed, stopping at the first
            // failure after a success. So 'ab' takes 'a', because ab is malformed as a single
            // literal. Failures before any success do not stop the search.
            for (int j = 1; j <= curLen; j++) {
                try {
                    curByte = (byte) translateCharacterLiteral('\'' + cur.substring(0, j) + '\'', unicode);
                    idx = j;
                } catch (NumberFormatException nfe) {
                    if (idx > 0) {
                        // then we had success at least once before
                        break;
                    }
                }
            }
            // If no prefix parsed, cur stays the same and the next round tries again. Text that
            // never parses therefore uses up all seven rounds and ends in the exception below.
            if (idx > 0) {
                result |= (long) (curByte << (8 * i));
                cur = cur.substring(idx, curLen);
                curLen = cur.length();
            }
        }

        // Succeeds only when at least one round ran and all text was consumed. An empty literal,
        // or more than seven units, throws malformed.
        if (i != 0 && curLen <= 0)
            return result;

        throw new NumberFormatException("Util.WideCharLit.malformed");
    }

    /*
     * Translate a quoted character literal, such as 'a' or '\n', into its character code.
     */
    public final static long translateCharacterLiteral(String literal, boolean unicode) throws NumberFormatException {
        long res;
        // read till first single-quote
        String cur = literal.substring(1, literal.length() - 1);
        // The first and last characters are dropped as quotes without being checked. A single
        // non-backslash character stands for its own code, e.g. 'a' gives 97.
        if (cur.length() == 1 && cur.charAt(0) != '\\')
            res = cur.charAt(0);
        else {
            // 'cur' is an escape sequence
            if (cur.charAt(0) != '\\') // or malformed
                throw new NumberFormatException("Util.CharLit.malformed");

            // After the backslash is removed, each one-letter escape must be exactly one character
            // long; any text after the letter throws unrecognizedEscape.
            cur = cur.substring(1);
            int length = cur.length();
            switch (cur.charAt(0)) {
            case 'b':
                if (length == 1)
                    res = 0x08; /* \b */
                else
                    throw new NumberFormatException("Util.CharLit.unrecognizedEscape");
                break;
            case 't':
                if (length == 1)
                    res = 0x09; /* \t */
                else
                    throw new NumberFormatException("Util.CharLit.unrecognizedEscape");
                break;
            case 'n':
                if (length == 1)
                    res = 0x0A; /* \n */
                else
                    throw new NumberFormatException("Util.CharLit.unrecognizedEscape");
                break;
            case 'v':
                if (length == 1)
                    res = 0x0B; /* \v */
                else
                    throw new NumberFormatException("Util.CharLit.unrecognizedEscape");
                break;
            case 'f':
                if (length == 1)
                    res = 0x0C; /* \f */
                else
                    throw new NumberFormatException("Util.CharLit.unrecognizedEscape");
                break;
            case 'r':
                if (length == 1)
                    res = 0x0D; /* \r */
                else
                    throw new NumberFormatException("Util.CharLit.unrecognizedEscape");
                break;
            case 'a':
                if (length == 1)
                    res = 0x07; /* \a */
                else
                    throw new NumberFormatException("Util.CharLit.unrecognizedEscape");
                break;
            case '\'':
                if (length == 1)
                    res = 0x27; /* \' */
                else
                    throw new NumberFormatException("Util.CharLit.unrecognizedEscape");
                break;
            case '"':
                if (length == 1)
                    res = 0x22; /* \" */
                else
                    throw new NumberFormatException("Util.CharLit.unrecognizedEscape");
                break;
            case '\\':
                if (length == 1)
                    res = 0x5C; /* \\ */
                else
                    throw new NumberFormatException("Util.CharLit.unrecognizedEscape");
                break;
            case '?':
                if (length == 1)
                    res = 0x3F; /* \?  */
                else
                    throw new NumberFormatException("Util.CharLit.unrecognizedEscape");
                break;
            // \x needs at least one digit, every char after it must be hex, and
            // translateHexLiteral caps the value at 255. Example: '\x41' gives 65 and '\x100'
            // throws.
            case 'x':
            case 'X':
                if (length == 1)
                    throw new NumberFormatException("Util.CharLit.unrecognizedEscape");
                for (int i = 1; i < length; i++) {
                    if (!isHex(cur.charAt(i)))
                        throw new NumberFormatException("Util.HexLit.malformed");
                }
                res = translateHexLiteral(cur.substring(1), true);
                break;
            case '0':
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
                // All chars must be octal; translateOctalLiteral then allows at most three digits
                // with a value of at most 255, e.g. '\101' gives 65.
                for (int i = 0; i < length; i++) {
                    if (cur.charAt(i) < '0' || cur.charAt(i) > '7')
                        throw new NumberFormatException("Util.OctalLit.malformed");
                }
                res = translateOctalLiteral(cur, true);
                break;
            default:
                if (unicode && length > 1 && (cur.charAt(0) == 'u' || cur.charAt(0) == 'U')) {
                    // ISO Latin 1, unicode-style escape; 1-4 digits
                    long val = 0;
                    int j;

                    if (length - 1 < 1 || length - 1 > 4)
                        throw new NumberFormatException("Util.CharLit.malformedUnicode");

                    for (j = 1; j < length; j++) {
                        char ch = cur.charAt(j);
                        if (!isHex(ch))
                            throw new NumberFormatException("Util.CharLit.malformedUnicode");

                        val = (val << 4) + toInt(ch);
                    }
                    res = val;
                } else {
                    throw new NumberFormatException("Util.CharLit.unrecognizedEscape");
                }
            }
        }
        return res;
    }

    public final static boolean isHex(char ch) {
        return (ch >= '0' && ch <= '9') || (ch >= 'A' && ch <= 'F') || (ch >= 'a' && ch <= 'f');
    }

    /**
     * Returns -1 for a non-hex char. The literal parsers check isHex before adding the result into
     * a value.
     */
    public final static int toInt(char ch) {
        if (ch >= '0' && ch <= '9')
            return ch - '0';
        else if (ch >= 'A' && ch <= 'F')
            return ch - 'A' + 10;
        else if (ch >= 'a' && ch <= 'f')
            return ch - 'a' + 10;
        else
            return -1; // not a hex char
    }

    /**
     * Gives an upper-case digit for 0 to 15; anything else gives the NUL char rather than
     * throwing.
     */
    public final static char toHex(int n) {
        if (n < 0)
            return 0;
        else if (n <= 9)
            return (char) ('0' + n);
        else if (n <= 15)
            return (char) ('A' + (n - 10));
        else
            return 0;
    }

    /**
     * Returns null, not an empty array, for null input or input made only of delimiters.
     * Consecutive delimiters produce no empty tokens, e.g. "a,,b" with "," gives {"a","b"}.
     */
    public final static String[] toStringArray(String str, String delimiters) {

        if (str != null) {
            StringTokenizer strtok = new StringTokenizer(str, delimiters);
            int count = strtok.countTokens();
            if (count != 0) {
                String[] array = new String[count];
                for (int i = 0; i < count; i++)
                    array[i] = strtok.nextToken();
                return array;
            }
        }
        return null;
    }

    /**
     * Adds each token to c in order. A null string adds nothing, and null delimiters mean
     * StringTokenizer's default whitespace set.
     */
    public final static void split(Collection c, String str, String delimiters) {
        if (str == null)
            return;

        StringTokenizer strtok = (delimiters == null) ? new StringTokenizer(str) : new StringTokenizer(str, delimiters);
        while (strtok.hasMoreTokens())
            c.add(strtok.nextToken());
    }

    /**
     * Two null arrays compare as unequal. Elements are compared with equals, so a null element in
     * array_one throws NullPointerException.
     */
    public final static boolean isEqual(String[] array_one, String[] array_two) {

        if (array_one == null || array_two == null)
            return false;

        if (array_one.length != array_two.length)
            return false;

        for (int i = 0; i < array_one.length; i++)
            if (!array_one[i].equals(array_two[i])) {
                return false;
            }

        return true;
    }

    /**
     * Requires a non-null array without null elements. A null str is allowed and matches nothing.
     */
    public final static boolean ArrayContainsString(String[] array, String str) {
        for (int i = 0; i < array.length; i++)
            if (array[i].equals(str))
                return true;
        return false;
    }

    /**
     * A null or empty array gives the empty string; otherwise the elements are joined with
     * delimiter between them and none at the ends.
     */
    public final static String ArrayToString(String[] array, String delimiter) {
        if (array == null || array.length == 0)
            return "";

        String temp = array[0];
        for (int i = 1; i < array.length; i++) {
            temp = temp + delimiter + array[i];
        }
        return temp;
    }

    /**
     * delim is a set of characters, not a substring, and runs of them collapse. So
     * replaceString("a,,b,", ",", ";") gives "a;b", and input with no tokens gives the empty
     * string.
     */
    public final static String replaceString(String inString, String delim, String replace) {
        return ArrayToString(StringFunctions.toStringArray(inString, delim), replace);
    }

    /**
     * Keeps the first occurrence of each value in original order, using Vector.contains, which is
     * quadratic. When nothing repeats, the same array object is returned, not a copy.
     */
    public final static String[] getUniqueElements(String[] b) {
        if (b == null)
            return null;

        Vector v = new Vector();
        int i = 0;

        for (i = 0; i < b.length; i++)
            if (!v.contains(b[i]))
                v.addElement(b[i]);

        if (v.size() == b.length)
            return b;

        String[] a = new String[v.size()];
        v.copyInto(a);
        return a;
    }

    public final static Serializable stringToSerializable(String str) {
        return str;
    }

    /**
     * Anything that is not a String, including null, gives null.
     */
    public final static String serializableToString(Serializable value) {
        if (value instanceof String) {
            return (String)value;
        } else {
            return null;
        }
    }

    /**
     * A limit of -1 means no limit. For a null string, a negative limit throws, and any other
     * limit gives an array of that many nulls. Otherwise, when a limit is set, delimiters come
     * back as tokens, so once all slots are filled the rest of the text, delimiters included, goes
     * into the last element.
     */
    public static String[] split(String str, String delimiters, int limit) {
        if (str == null) {
            if (limit < 0)
                throw new IllegalArgumentException();
            return new String[limit];
        }

        StringTokenizer st = new StringTokenizer(str, delimiters, limit != -1);
        if (limit == -1)
            limit = st.countTokens();

        String[] ret = new String[limit];
        int idx = 0;
        String s;

        while (st.hasMoreTokens()) {
            s = st.nextToken();
            if (idx < limit) {
                // in order to skip delimiters
                if (s.length() == 1 && delimiters.indexOf(s) != -1)
                    continue;
                ret[idx++] = s;
            } else {
                // Example: split("a,b,c", ",", 2) fills "a" and "b", then appends "," and "c" to
                // the last slot, giving {"a","b,c"}. A limit larger than the token count leaves
                // the trailing slots null.
                ret[limit - 1] += s;
            }
        }

        return ret;
    }

    /**
     * The array has exactly one element per token, so no element is null. A null string throws
     * IllegalArgumentException, because -1 is negative.
     */
    public static String[] split(String str, String delimiters) {
        return split(str, delimiters, -1);
    }

    /**
     * Null input gives null instead of the exception split would throw. Each element is trimmed in
     * place.
     */
    public static String[] splitTrimed(String str, String delimiters) {
        if (str == null)
            return null;
        String[] strs = split(str, delimiters);
        for (int i = 0; i < strs.length; i++) {
            strs[i] = strs[i].trim();
        }
        return strs;
    }


}
