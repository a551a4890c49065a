/*
 * Wraps a principal and keeps a map of the DN's attributes: parsed keys are lower-case attribute
 * types, and each value is a String or a Set for repeated types. A "dn" entry holds the full name.
 * The public constructors build an X500Principal from a DN string, an attribute map or DER bytes,
 * while subclasses may pass any principal to setName. parseDN and putToMap build the map, and
 * setDN adds the "dn" entry as the last step of each public constructor. An optional Target is
 * carried for callers of getTarget.
 */
package com.borland.security.provider;

import com.borland.security.spi.Target;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

/**
 * Distinguished Name Principal wrapping a javax.security.auth.x500.X500Principal.
 * It also carries a Target and a map of the DN attributes.
 *
 */
public class DNPrincipal implements Principal {

    private java.security.Principal _name;
    private Map _map;
    private Target _target;

    public DNPrincipal(String name, TargetBase target) {
        this(name);
        _target = target;
    }

    /**
     * X500Principal checks the name first, so a malformed DN throws IllegalArgumentException
     * before parseDN runs.
     */
    public DNPrincipal(String name) {
        _name = new X500Principal(name);
        _map = parseDN(name);
        setDN();
    }

    public DNPrincipal(Map dnAttributes, TargetBase target) {
        this(dnAttributes);
        _target = target;
    }

    /**
     * Rebuilds a DN string from the map, one type=value pair per entry and one per element of a
     * Set value, in the map's iteration order. The string is then parsed by X500Principal.
     * Example: {cn=host, ou={a, b}} gives "cn=host,ou=a,ou=b" (order may vary) once the trailing
     * comma is cut. The map is kept, not copied, and setDN adds "dn" to it. An empty map leaves
     * _name unset.
     */
    public DNPrincipal(Map dnAttributes) {
        _map = dnAttributes;
        Set keys;
        Object obj;
        StringBuffer dnTmp = new StringBuffer();
        for (Iterator it = _map.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry)it.next();

            obj = entry.getValue();
            if (obj instanceof Set) {
                StringBuffer tmpBuf = new StringBuffer();
                keys = (Set)obj;
                if (keys.size() > 0) {
                    for (Iterator it2 = keys.iterator(); it2.hasNext();) {
                        tmpBuf.append((String)entry.getKey() + "=" + it2.next() + ",");
                    }
                    dnTmp.append(tmpBuf);
                }
            } else {
            dnTmp.append(entry.getKey() + "=" + entry.getValue() + ",");
            }
        }
        // A length above one means at least one pair was appended, and its last character is
        // always the trailing comma.
        if (dnTmp.length() > 1) {
            _name = new X500Principal(dnTmp.substring(0, dnTmp.length() - 1)); // - ","
        }
        setDN();
    }

    /**
     * Takes a DER-encoded name; setName then builds the map from its string form.
     */
    public DNPrincipal(byte[] byteName) {
        setName(new X500Principal(byteName));
    }

    /**
     * Leaves every field unset, so a subclass must call setName before getName or getAsMap are
     * used.
     */
    protected DNPrincipal() {}

    protected void setName(java.security.Principal name) {
        _name = name;
        _map = parseDN(_name.getName());

        setDN();
    }

    public String getName() {
        return _name.getName();
    }

    /**
     * Null when setName received a principal that is not an X500Principal.
     */
    public byte [] getEncoded() {
        if (_name instanceof X500Principal)
            return ((X500Principal)_name).getEncoded();
        else
            return null;
    }

    public Map getAsMap() {
        return _map;
    }

    /**
     * Two DNPrincipals compare their wrapped principals, while any other provider Principal is
     * compared by its getName string.
     */
    public boolean equals(Object o) {
        if (o instanceof DNPrincipal)
            return _name.equals(((DNPrincipal)o)._name);
        else if (o instanceof com.borland.security.provider.Principal)
            return getName().equals(((com.borland.security.provider.Principal) o).getName());
        else return false;
    }

    public int hashCode() {
        return getName().hashCode();
    }

    public String toString() {
        return getName();
    }

    public Target getTarget() {
        return _target;
    }

    /**
     * Parses DN into a multivalued HashMap.  A multivalued HashMap
     * holds a String, or a Set for repeated keys, per attribute key and
     * allows for multiple attributes per distinguished name.
     */
    public static HashMap parseDN(String dn) {
        int ttype;
        StreamTokenizer st;
        HashMap values = null;

        //state values
        String key = null;
        String value = null;
        boolean doingkey = true;

        try {
            st = new StreamTokenizer(new StringReader(dn));
            // Starts from an empty syntax. Quotes delimit quoted values, '=' and ',' come back as
            // single-character tokens, and control characters and space are whitespace. The word
            // ranges cover printable characters except the two quotes, ',', '=' and backslash, so
            // a backslash arrives as an ordinary token.
            st.resetSyntax();
            st.quoteChar('\"');
            st.quoteChar('\'');
            st.ordinaryChar('=');
            st.ordinaryChar(',');
            st.whitespaceChars(0, 32);
            st.wordChars(33, 33);
            st.wordChars(35, 38);  // skips the quote (39)
            st.wordChars(40, 43);
            st.wordChars(45, 60);
            st.wordChars(62, 90);
            st.wordChars(91, 91);
            st.wordChars(93, 122);
            st.wordChars(123, 126);
            values = new HashMap();

            // Example: in "CN=Web Host, O=Example" the word CN is read as key, and '=' turns
            // spaces into word characters, so the value is "Web Host". The ',' stores cn to Web
            // Host and makes space whitespace again, so " O" reads as key O. After the loop, o to
            // Example is stored.
            while ((ttype = st.nextToken()) != st.TT_EOF && (ttype != 10)) {
                if (ttype == st.TT_WORD) {
                    if (doingkey) {
                        // Two words in a row while reading a key mean the previous key never got a
                        // value.
                        if (key != null) {
                            throw new IllegalArgumentException("Invalid DN: Missing value for key " + key );
                        }
                        key = st.sval;

                    } else {
                    // sval is the value, or the part of it after an escaped character
                        value = (value == null) ? st.sval : value + st.sval;
                    }
                } else if (ttype == 44) { // access directly ','
                    // A comma after a quoted value finds value null, because the quoted branch has
                    // already stored it.
                    if (value != null) {
                        putToMap(values, key.toLowerCase(), value);
                        // drop the key token
                        key = null;
                        value = null;
                    }
                    // Back to key mode: spaces separate tokens again and '=' is ordinary, undoing
                    // the '=' branch.
                    st.whitespaceChars(32, 32);
                    st.ordinaryChar('=');
                    doingkey = true;
                } else if (ttype == 61) {  // access directly '='
                    // Value mode: spaces and tabs become word characters, so a multi-word value
                    // comes back as one token.
                    st.wordChars(32, 32);
                    st.wordChars(9, 9);
                    doingkey = false;
                } else if (ttype == '\"' || ttype == '\'') {
                    // The quoted text is stored at once under the pending key, and doingkey stays
                    // false until the next comma.
                    if (key != null) {
                        // this value follows the key
                        putToMap(values, key.toLowerCase(), st.sval);
                        key = null;
                    } else {
                        throw new IllegalArgumentException("Invalid DN: " +
                              "value " + st.sval +" starts before key");
                    }
                } else if (ttype == '\\' && !doingkey && key != null) {
                    // The character after a backslash is taken literally as part of the value, and
                    // so are the spaces after it, which stop being whitespace until the next comma.
                    st.ordinaryChar('\"');
                    st.ordinaryChar('\'');
                    st.ordinaryChar(' ');
                    st.wordChars(32, 32);
                    // Example: in "O=A\, B" the value so far is "A". After the backslash the next
                    // token is the ordinary ',', which is appended, and " B" is then read as one
                    // word, giving "A, B".
                    ttype = st.nextToken();
                    // Quotes are restored right after the escaped token so later quoted values
                    // still parse.
                    st.quoteChar('\"');
                    st.quoteChar('\'');
                    if (ttype == st.TT_WORD) {
                        value = (value == null ? "" : value) + st.sval;
                    } else if (ttype != st.TT_EOF) {
                        value = (value == null ? "" : value) + (char) ttype;
                    } else {
                        throw new IllegalArgumentException("Error parsing DN " + dn);
                    }
                } else {
                    // Any other character fails the whole parse.
                    throw new IllegalArgumentException("Error parsing DN " + dn);
                }
            }
            // Stores the last pair, which has no trailing comma to trigger the store inside the
            // loop.
            if (value != null) {
                putToMap(values, key.toLowerCase(), value);
            }
        } catch (IOException io) {
            throw new IllegalArgumentException("Error parsing DN " + dn);
        }
        return values;

    } // end parse

    /**
     * Adds the value to the multivalued map; a repeated key gets a Set
     * holding all of its values.
     */
    private static void putToMap (Map themap, String keyIn, String valueIn) {
        Set valuesin = null;

        // Example: OU=a followed by OU=b turns ou to "a" into ou to {a, b}. A repeated identical
        // value still converts the entry, giving the one-element Set {a}.
        if (themap.containsKey(keyIn)) {
            Object valuesobj = themap.get(keyIn);
            if (valuesobj instanceof Set) {
                valuesin = (Set)themap.get(keyIn);
            } else {
                valuesin = new HashSet();
                valuesin.add(valuesobj);
                themap.put(keyIn, valuesin);
            }

            valuesin.add(valueIn);

        } else {
            themap.put(keyIn,valueIn);
        }

    }

    /**
     * Replaces any "dn" entry, including one parsed from the name itself, with a one-element Set
     * holding the wrapped principal's full name.
     */
    private void setDN() {
        // add the dn as a Map attribute
        HashSet values = new HashSet();
        values.add(_name.getName());
        // this should only contain the 1
        _map.put("dn", values);
    }


}
