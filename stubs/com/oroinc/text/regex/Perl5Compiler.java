/*
 * Stand-in for the outside ORO regular expression library (com.oroinc.text.regex), which no
 * registry serves under this name: it hands on to java.util.regex.
 */
package com.oroinc.text.regex;

import java.util.regex.Pattern;

public class Perl5Compiler {
    public static final int CASE_INSENSITIVE_MASK = 0x0001;

    public Perl5Pattern compile(String pattern, int options) {
        // Only case folding is honored; ORO's other option masks are ignored here.
        int flags = (options & CASE_INSENSITIVE_MASK) != 0 ? Pattern.CASE_INSENSITIVE : 0;
        return new Perl5Pattern(Pattern.compile(pattern, flags));
    }
}
