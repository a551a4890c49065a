/*
 * Parses role map text line by line into Role objects keyed by name, adding each rule, role
 * reference and run-as entry to the role whose block is open. Roles are created on first mention,
 * so a reference may come before its block, and every role is finished only after the whole input
 * is read.
 */
package com.borland.security.provider.authz;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The roles of a role map file, by name. The file lists roles, each a name and a block:
 * <pre>
 * # comment
 * ServerAdmin {
 *   CN=admin, OU=operations      a rule: every assertion must hold
 *   *OU!=guests                  '*': the caller may have further attributes
 *   ROLE = Operator              the callers of another role are in this one too
 *   RUNAS = adminIdentity        the alias this role runs as
 * }
 * </pre>
 * A value with ',' or spaces in it is written in double quotes.
 */
public class RoleMap extends HashMap {

    public static RoleMap read(BufferedReader reader) throws IOException, IllegalRuleException {
        RoleMap map = new RoleMap();
        Role role = null;
        StringBuffer comment = new StringBuffer();
        int lineNo = 0;
        for (String line; (line = reader.readLine()) != null;) {
            lineNo++;
            String text = line.trim();
            // Blank and comment lines are kept untrimmed and attached to the next element;
            // comments placed just before a closing brace carry over to the element that follows
            // it.
            if (text.length() == 0 || text.startsWith("#")) {
                comment.append(line).append(System.getProperty("line.separator"));
                continue;
            }
            Element element;
            // Outside a block the line must open one: "ServerAdmin {" yields the role
            // "ServerAdmin", and reopening a name adds to the same Role.
            if (role == null) {
                if (!text.endsWith("{")) {
                    throw new IllegalRuleException("Line " + lineNo + ": expecting <role> {");
                }
                role = map.role(text.substring(0, text.length() - 1).trim());
                element = role;
            } else if (text.equals("}")) {
                role = null;
                continue;
            } else if (text.toUpperCase().startsWith("ROLE") && text.substring(4).trim().startsWith("=")) {
                element = new RoleRef(map.role(value(text)));
            } else if (text.toUpperCase().startsWith("RUNAS") && text.substring(5).trim().startsWith("=")) {
                element = new RunAsAlias(value(text));
            } else {
                element = rule(text, lineNo);
            }
            if (comment.length() > 0) {
                element._comment = comment.toString();
                comment.setLength(0);
            }
            // The opening line's element is the role itself, which must not be added to its own
            // entries.
            if (role != element) {
                role.add(element);
            }
        }
        // Input ended inside a block.
        if (role != null) {
            throw new IllegalRuleException("Role " + role._name + " has no closing }");
        }
        // By this point every referenced role exists; a name referred to but never given a block
        // stays a role with no entries.
        for (Iterator it = map.values().iterator(); it.hasNext();) {
            ((Role) it.next()).finish();
        }
        return map;
    }

    /**
     * Get-or-create, so a name first seen in a ROLE line and later opened as a block is one
     * object.
     */
    private Role role(String name) {
        Role role = (Role) super.get(name);
        if (role == null) {
            role = new Role(name);
            put(name, role);
        }
        return role;
    }

    /**
     * Text after the first '=', trimmed and unquoted: 'RUNAS = "my id"' gives my id.
     */
    private static String value(String text) {
        return unquote(text.substring(text.indexOf('=') + 1).trim());
    }

    /**
     * Strips quotes only when both ends have one; a lone '"' is returned unchanged.
     */
    private static String unquote(String s) {
        return s.length() > 1 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
    }

    private static Rule rule(String text, int lineNo) throws IllegalRuleException {
        Rule rule = new Rule();
        // A leading '*' sets star, and one pair of enclosing parentheses is dropped:
        // "*(OU!=guests)" becomes "OU!=guests".
        if (text.startsWith("*")) {
            rule.star(true);
            text = text.substring(1).trim();
            if (text.startsWith("(") && text.endsWith(")")) {
                text = text.substring(1, text.length() - 1);
            }
        }
        List parts = new ArrayList();
        StringBuffer part = new StringBuffer();
        boolean quoted = false;
        // Splits at commas outside double quotes, keeping the quotes, so CN="a, b", OU=x gives two
        // parts.
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '"') quoted = !quoted;
            if (c == ',' && !quoted) {
                parts.add(part.toString());
                part.setLength(0);
            } else {
                part.append(c);
            }
        }
        parts.add(part.toString());
        for (Iterator it = parts.iterator(); it.hasNext();) {
            String a = ((String) it.next()).trim();
            int eq = a.indexOf('=');
            // Rejects a part with no '=' or with nothing before it.
            if (eq <= 0) {
                throw new IllegalRuleException("Line " + lineNo + ": expecting attribute=value in " + text);
            }
            // A '!' directly before '=' negates: "OU!=guests" gives attribute OU and value guests.
            boolean not = a.charAt(eq - 1) == '!';
            String attr = a.substring(0, not ? eq - 1 : eq).trim();
            String value = unquote(a.substring(eq + 1).trim());
            rule.add(not ? new NotAssertion(attr, value) : new Assertion(attr, value));
        }
        return rule;
    }
}
