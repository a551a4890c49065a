/*
 * Stand-in for the outside ORO regular expression library: a compiled pattern, held as a
 * java.util.regex.Pattern.
 */
package com.oroinc.text.regex;

import java.util.regex.Pattern;

public class Perl5Pattern {
    final Pattern pattern;

    Perl5Pattern(Pattern pattern) {
        this.pattern = pattern;
    }
}
