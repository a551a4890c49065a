package com.borland.security.util;

import java.util.Properties;

/**
 * Substitutes ${name} in a value with the named property; a name that the properties do not
 * hold is left as it is.
 */
public class PropertySwapper {

    /**
     * A null value gives null; an empty value gives an empty string.
     */
    public static String replace(Properties props, String value) {
        if (value == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        int pos = 0;
        while (true) {
            int start = value.indexOf("${", pos);
            // The closing brace is looked for only after the "${", so an earlier "}" is plain
            // text. A "${" with no later "}" ends the loop, and the rest is copied as it is.
            int end = start < 0 ? -1 : value.indexOf('}', start + 2);
            if (end < 0) {
                break;
            }
            String replacement = props.getProperty(value.substring(start + 2, end));
            // For an unknown name the whole "${name}" text is kept. Replacement text is not
            // scanned again, so with x=1, "a${x}b" gives "a1b".
            sb.append(value, pos, start).append(replacement != null ? replacement : value.substring(start, end + 1));
            pos = end + 1;
        }
        return sb.append(value.substring(pos)).toString();
    }
}
