package com.borland.security.provider.authz;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Element that can be in a RoleMap file. All such Elements can write themselves out.
 */
public abstract class Element {
    /**
     * Called when parsing of the element is complete; it throws when the element breaks a rule.
     */
    abstract void finish() throws IllegalRuleException;

    /**
     * Subclasses print their own content; this prints only the comment, when one is set.
     */
    public void write(PrintWriter out) throws IOException {
        if (_comment != null)
            out.print(_comment);
    }

    public String toString() {
        StringWriter s = new StringWriter();

        // A StringWriter does not throw on writing, so the exception is ignored.
        try {
            write(new PrintWriter(s));
        } catch (IOException e) {
        }

        return s.toString();
    }

    public String _comment;
}

/* vi: set ts=4 et sw=4: */
