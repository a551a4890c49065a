/*
 * Stand-in for the outside ORO regular expression library: the input a matcher searches; it keeps
 * the position after the last match, so repeated searches find the following matches.
 */
package com.oroinc.text.regex;

import java.io.IOException;
import java.io.Reader;

public class Perl5StreamInput {
    private final Reader reader;
    private String text;
    int offset = 0;

    public Perl5StreamInput(Reader reader) {
        this.reader = reader;
    }

    String text() throws IOException {
        if (text == null) {
            // The whole reader is read at the first search, while ORO reads the stream in chunks.
            StringBuilder sb = new StringBuilder();
            char[] buf = new char[4096];
            int n;
            while ((n = reader.read(buf)) > 0) {
                sb.append(buf, 0, n);
            }
            text = sb.toString();
        }
        return text;
    }
}
