/*
 * Stand-in for the outside ORO regular expression library: searches an input with a pattern,
 * through java.util.regex.
 */
package com.oroinc.text.regex;

import java.io.IOException;
import java.util.regex.Matcher;

public class Perl5Matcher {
    private MatchResult lastMatch;

    /**
     * Looks for the pattern from the input's current position; a match moves that position past
     * it.
     */
    public boolean contains(Perl5StreamInput input, Perl5Pattern pattern) throws IOException {
        String text = input.text();
        if (input.offset > text.length()) {
            return false;
        }
        final Matcher m = pattern.pattern.matcher(text);
        if (!m.find(input.offset)) {
            lastMatch = null;
            return false;
        }
        input.offset = m.end() > m.start() ? m.end() : m.end() + 1;
        lastMatch = new MatchResult() {
            public String group(int group) {
                return group <= m.groupCount() ? m.group(group) : null;
            }
        };
        return true;
    }

    public MatchResult getMatch() {
        return lastMatch;
    }
}
