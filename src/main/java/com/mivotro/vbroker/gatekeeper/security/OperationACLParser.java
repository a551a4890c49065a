/*
 * Turns a stream of rule lines into ACL entries. parse reads line by line and hands each remaining
 * line to parseRule. parseRule takes the verb before the first bracket and picks the entry class
 * from the whole line. It then walks the bracket groups left to right, splitting each into
 * name=value pairs and filling the entry's fields through netInfo, ip4, hex, number, value and
 * required. Any malformed part aborts the whole parse with a ParseException.
 */
package com.mivotro.vbroker.gatekeeper.security;

import com.mivotro.vbroker.IOP.ServiceContext;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
*   Reads access rules, one a line, in the form the entries print themselves:
*   <pre>
*   grant|deny [client host="name" port=N] [server ip=10.0.0.0|255.0.0.0] [object interface="IDL:X:1.0"]
*              [operation name="op"] [signer name="x"] [context id=N, data=HEX]
*   </pre>
*   Each bracket is optional; a rule with an operation or a server is an OperationACLEntry, the
*   others are ObjectACLEntry. Blank lines and lines starting with # are skipped.
*/
class OperationACLParser {
    /**
     * One bracket group: group 1 is the word after '[', group 2 the rest up to the first ']', so
     * no value can hold ']'.
     */
    private static final Pattern GROUP = Pattern.compile("\\[\\s*(\\w+)([^\\]]*)\\]");
    /**
     * A name=value pair: a quoted value (group 3) may hold spaces and commas, while an unquoted
     * one (group 2) stops at whitespace, a comma or ']'.
     */
    private static final Pattern ATTR = Pattern.compile("(\\w+)\\s*=\\s*(\"([^\"]*)\"|[^\\s,\\]]+)");

    BufferedReader _in;

    OperationACLParser(InputStream in) {
        _in = new BufferedReader(new InputStreamReader(in));
    }

    Vector parse() throws ParseException, IOException {
        Vector entries = new Vector();
        // Entries keep the file's order; the first bad line throws and no entries are returned.
        for (String line = _in.readLine(); line != null; line = _in.readLine()) {
            line = line.trim();
            // A line that is just null is skipped like a blank line.
            if (line.length() == 0 || line.startsWith("#") || line.equals("null"))
                continue;
            entries.addElement(parseRule(line));
        }
        return entries;
    }

    private ACLEntry parseRule(String line) throws ParseException {
        int end = line.indexOf('[');
        // With no '[' the whole line is the verb, which gives a rule with no criteria.
        String verb = (end < 0 ? line : line.substring(0, end)).trim();
        boolean negative;
        if (verb.equals(ACLEntry.ALLOW))
            negative = false;
        else if (verb.equals(ACLEntry.DENY))
            negative = true;
        else
            throw new ParseException("rule must start with grant or deny: " + line);
        // The class is chosen up front so that any [operation] group, wherever it stands, can
        // later be cast to OperationACLEntry; a rule with a server but no operation also becomes
        // one.
        boolean operationRule = line.matches(".*\\[\\s*(operation|server)\\b.*");
        ObjectACLEntry entry = operationRule ? new OperationACLEntry() : new ObjectACLEntry();
        entry.isNegative = negative;
        Matcher groups = GROUP.matcher(line);
        // last marks where the previous group ended; text between groups or after the last must be
        // blank, so grant [client port=1] x fails.
        int last = end < 0 ? line.length() : end;
        while (groups.find()) {
            if (line.substring(last, groups.start()).trim().length() > 0)
                throw new ParseException("unexpected text in rule: " + line);
            last = groups.end();
            String kind = groups.group(1);
            Vector names = new Vector();
            Vector values = new Vector();
            Matcher attrs = ATTR.matcher(groups.group(2));
            while (attrs.find()) {
                names.addElement(attrs.group(1));
                // For a quoted value, group 3 holds the text inside the quotes, so name="a b"
                // stores a b.
                values.addElement(attrs.group(3) != null ? attrs.group(3) : attrs.group(2));
            }
            if (kind.equals("client") || kind.equals("server")) {
                NetInfo info = netInfo(kind, names, values);
                if (kind.equals("client"))
                    entry.client = info;
                else
                    entry.server = info;
            } else if (kind.equals("object")) {
                entry.object = new ObjInfo();
                // interface is optional here, so repId may stay null.
                entry.object.repId = value(names, values, "interface");
            } else if (kind.equals("operation")) {
                OperationACLEntry op = (OperationACLEntry) entry;
                if (op.operations == null)
                    op.operations = new Vector();
                // Each [operation] group adds one name, so several groups list several operations;
                // a repeated [client], [server] or [signer] replaces the earlier one.
                op.operations.addElement(required(names, values, "name"));
            } else if (kind.equals("signer")) {
                entry.signer = new Signer(required(names, values, "name"));
            } else if (kind.equals("context")) {
                if (entry.contexts == null)
                    entry.contexts = new Vector();
                String data = value(names, values, "data");
                // id is required; without data the context carries an empty byte array.
                entry.contexts.addElement(new ServiceContext(number(required(names, values, "id")),
                                                             data == null ? new byte[0] : hex(data)));
            } else {
                throw new ParseException("unknown rule part [" + kind + "]: " + line);
            }
        }
        if (line.substring(last).trim().length() > 0)
            throw new ParseException("unexpected text in rule: " + line);
        return entry;
    }

    private NetInfo netInfo(String kind, Vector names, Vector values) throws ParseException {
        NetInfo info = new NetInfo();
        info.name = kind;
        String host = value(names, values, "host");
        String ip = value(names, values, "ip");
        // host wins when both are given; with neither, address stays unset.
        if (host != null) {
            HostAddress address = new HostAddress();
            address.host = host;
            info.address = address;
        } else if (ip != null) {
            IpAddress address = new IpAddress();
            int bar = ip.indexOf('|');
            address.ip = ip4(bar < 0 ? ip : ip.substring(0, bar));
            address.mask = bar < 0 ? new byte[] {-1, -1, -1, -1} : ip4(ip.substring(bar + 1));
            info.address = address;
        }
        String port = value(names, values, "port");
        // A missing port leaves info.port untouched.
        if (port != null)
            info.port = number(port);
        return info;
    }

    private static byte[] ip4(String text) throws ParseException {
        String[] parts = text.trim().split("\\.");
        // Exactly four dotted parts are needed, so 10.0.0 fails.
        if (parts.length != 4)
            throw new ParseException("not an IP address: " + text);
        byte[] ip = new byte[4];
        for (int i = 0; i < 4; i++) {
            int n = number(parts[i]);
            if (n < 0 || n > 255)
                throw new ParseException("not an IP address: " + text);
            // Values from 128 to 255 wrap to negative bytes, e.g. 255 becomes -1.
            ip[i] = (byte) n;
        }
        return ip;
    }

    private static byte[] hex(String text) throws ParseException {
        // Two digits per byte: 0aFF gives {10, -1}.
        if (text.length() % 2 != 0)
            throw new ParseException("odd number of hex digits: " + text);
        byte[] data = new byte[text.length() / 2];
        try {
            for (int i = 0; i < data.length; i++)
                data[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        } catch (NumberFormatException e) {
            throw new ParseException("not hex data: " + text);
        }
        return data;
    }

    private static int number(String text) throws ParseException {
        try {
            // Trims first; any text Integer.parseInt rejects becomes a ParseException naming that
            // text.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            throw new ParseException("not a number: " + text);
        }
    }

    private static String value(Vector names, Vector values, String name) {
        // Looks up the first pair with that name, so a repeated name yields its first value; null
        // when absent.
        int i = names.indexOf(name);
        return i < 0 ? null : (String) values.elementAt(i);
    }

    private static String required(Vector names, Vector values, String name) throws ParseException {
        String value = value(names, values, name);
        if (value == null)
            throw new ParseException("missing " + name + "=");
        return value;
    }
}
