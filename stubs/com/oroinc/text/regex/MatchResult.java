/*
 * Stand-in for the outside ORO regular expression library: the result of the last match.
 */
package com.oroinc.text.regex;

/**
 * ORO's MatchResult also gives offsets; here only group.
 */
public interface MatchResult {
    /**
     * Returns the text of the group, or null when the group took no part in the match or does
     * not exist.
     */
    String group(int group);
}
