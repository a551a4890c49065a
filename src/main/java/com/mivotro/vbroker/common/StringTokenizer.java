package com.mivotro.vbroker.common;

import java.util.ArrayList;

/**
 * Splits a string at any of the given delimiter characters into its trimmed tokens; a null
 * string gives no tokens.
 */
public class StringTokenizer implements Transformer<String, String[]> {

    private final String _delimiters;

    public StringTokenizer(String delimiters) {
        _delimiters = delimiters;
    }

    public String[] process(String value) {
        ArrayList<String> tokens = new ArrayList<String>();
        if (value != null) {
            // Runs of delimiters give no empty tokens, but a token of only spaces becomes an empty
            // string after trim: "a, ,b" with "," gives "a", "", "b".
            java.util.StringTokenizer st = new java.util.StringTokenizer(value, _delimiters);
            while (st.hasMoreTokens()) {
                tokens.add(st.nextToken().trim());
            }
        }
        return tokens.toArray(new String[tokens.size()]);
    }
}
