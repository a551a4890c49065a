/*
 * Decides whether a client may reach an object or invoke an operation by scanning an ordered list
 * of grant and deny entries parsed from properties. init ties the rules and default properties
 * under a per-controller prefix to this object. setRules parses the rule text into _entries, and
 * setDefault picks the fallback answer. Both checks return the decision of the first entry of
 * their kind whose filters all match, and the default when none does.
 */
package com.mivotro.vbroker.gatekeeper.security;

import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.gatekeeper.LOG;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.TcpConnectionInfo;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.StringFunctions;
import com.mivotro.vbroker.util.VBLogLevel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Vector;

import org.omg.CORBA.INITIALIZE;

/**
*   A basic access controller implementation with grant/deny rules.
*/

public class ACImpl implements ObjectAccessController, OperationAccessController {

    ORB _orb;

    /**
     * Parsed ACLEntry objects in rule order; null until setRules succeeds, and set back to null
     * when a parse fails.
     */
    Vector _entries;
    String _prefix;
    String _rules;

    boolean _default = false;  //implicitly denied if not explicitly granted

    /*
     * @idl interface AccessController
     */

    public void init(org.omg.CORBA.ORB orb, String prefix) {
        // AccessControlManager passes a prefix ending in a dot, such as
        // vbroker.gatekeeper.security.acl.P., so the owned properties are P-prefixed rules and
        // default.
        _prefix = prefix;
        _orb = (ORB) orb;
        PropertyManager propMgr = _orb.getPropertyManager();
        propMgr.registerOwner(this, prefix + "rules", PropertyManager.READWRITE_ALL);
        propMgr.registerOwner(this, prefix + "default", PropertyManager.READWRITE_ALL);
    }

    public String getDefault() { return _default ? "grant" : "deny"; }

    public void setDefault(String value) {
        // Only the exact lowercase words grant and deny are accepted; any other value throws
        // INITIALIZE and leaves the current default unchanged.
        if (value.equals("grant")) {
            _default = true;
        }
        else if (value.equals("deny")) {
            _default = false;
        }
        else {
            throw new INITIALIZE ("Cannot set vbroker.gatekeeper.security.acl.xx.default to " + value);
        }
    }

    public String getRules() { return _rules; }

    public void setRules(String value) {
        // A null or empty value is ignored, so the previous rules and entries stay in force.
        if (value != null && !value.equals("")) {
            _rules = value;
            // _rules is updated before parsing, so after a parse failure it holds the rejected
            // text while _entries is null and both checks fall back to _default.
            try {
                if (_entries != null) _entries = null;
                _entries = buildACLEntries(_prefix, _rules);
            }
            catch (Exception e) {
                if (LOG._logger != null &&
                    LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
                    LOG._logger.err(null, "Invaild access rule definition: ", null, e);
                }
                throw new INITIALIZE(e.toString());
            }
            if (LOG._logger != null &&
                LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
                LOG._logger.info("", _prefix + "rules: " + _entries);
            }
        }
    }

    /**
     * The rules value is a comma-separated list of rule names, each resolved through the prefix.
     * With prefix P and rules "a,b", the values of P+a and P+b are written one per line into a
     * buffer, and OperationACLParser reads that buffer as a single rule text.
     */
    private Vector buildACLEntries(String prefix, String list)
    throws ParseException, IOException {
        if (list != null && !list.equals("")) {
            PropertyManager propMgr = _orb.getPropertyManager();
            String[] tokens = StringFunctions.toStringArray(list, ",");
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            PrintStream out = new PrintStream(bout);
            for (int i = 0; i < tokens.length; i++) {
                out.println(propMgr.getString(prefix + tokens[i]));
            }
            out.flush();
            ByteArrayInputStream bin = new ByteArrayInputStream(bout.toByteArray());
            OperationACLParser parser = new OperationACLParser(bin);
            return parser.parse();
        }
        else return new Vector();
    }

    /*
     * @idl interface ObjectAccessController
     */

    public boolean isObjectAccessible(TcpConnectionInfo ci,
                                      org.omg.CORBA.Object object,
                                      ServiceContext[] contexts,
                                      byte[] signature) {
        try {
            // Entries are tried in rule order, and the first ObjectACLEntry that matches client,
            // server, object and contexts decides; operation entries are skipped.
            for (Enumeration entries = _entries.elements(); entries.hasMoreElements();) {
                ACLEntry entry = (ACLEntry) entries.nextElement();
                if (entry instanceof ObjectACLEntry) {
                    ObjectACLEntry oacl = (ObjectACLEntry) entry;
                    if (oacl.matchClient(ci) &&
                        oacl.matchServer(object) &&
                        oacl.matchObject(object) &&
                        oacl.matchContext(contexts)) {
                        return permission(oacl);
                    }
                }
            }
        }
        catch (Throwable t) {}
        // Reached when no entry matches, or when something thrown during the scan is swallowed
        // above, for example because _entries is still null.
        return _default;
    }

    /*
     * @idl interface OperationAccessController
     */

    public boolean isOperationAccessible(TcpConnectionInfo clientInfo,
                                         TcpConnectionInfo serverInfo,
                                         org.omg.CORBA.Object object,
                                         String operation,
                                         ServiceContext[] context) {
        // Unlike the object check, a match failure here propagates to the caller; unset rules
        // fall through to the default decision.
        if (_entries == null) return _default;
        for (Enumeration entries = _entries.elements(); entries.hasMoreElements();) {
            ACLEntry entry = (ACLEntry) entries.nextElement();
            // Only operation entries count here; the filters run in the order client, server,
            // context, object, operation and stop at the first mismatch.
            if (entry instanceof OperationACLEntry) {
                OperationACLEntry oacl = (OperationACLEntry) entry;
                if (oacl.matchClient(clientInfo) &&
                    oacl.matchServer(serverInfo) &&
                    oacl.matchContext(context) &&
                    oacl.matchObject(object) &&
                    oacl.matchOperation(operation))
                    return permission(oacl);
            }
        }
        return _default;
    }

    /**
    *   Logs the permission and returns it.
    */
    boolean permission(ACLEntry entry) {
        // An entry grants unless it was parsed as negative, so the logged word and the returned
        // value agree.
        boolean value = entry.value();
        if (LOG._logger != null &&
                LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            LOG._logger.debug("Access is "
                              + (value ? "granted" : "denied")
                              + "based on ["
                              + entry.toString() + "]");
        return value;
    }
}
