/*
 * Supplies an anonymous identity to the security layer. Importing adds a fresh AnonymousPrincipal
 * to the subject and ignores the incoming token. Exporting yields no token. getPrivileges returns
 * the subject's first Privileges public credential, or a new AnonymousPrivileges named after the
 * principal, and in either case first replaces its DN attributes with an empty map. The privileges
 * created here expose attributes only as a read-only view.
 */
package com.borland.security.provider;

import com.borland.security.spi.IdentityAdapter;
import com.borland.security.spi.InitializationException;
import com.borland.security.spi.NoCredentialsException;
import com.borland.security.spi.Privileges;
import com.mivotro.vbroker.Logging.LoggerObserverImpl;
import com.mivotro.vbroker.util.VBLogLevel;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.security.auth.Subject;

import org.omg.CSI.IdentityToken;

/**
<p>
The identity adapter that represents an anonymous principal.
</p>
*/

public class AnonymousAdapter implements IdentityAdapter {

    protected LoggerObserverImpl _observer;
    public void initialize(String name, Map parms) throws InitializationException {
        // Logging is optional; without a LoggerObserverImpl under "Logger", _observer stays null
        // and all debug output is skipped.
        Object logger = parms.get("Logger");
        if (logger != null && logger instanceof LoggerObserverImpl)
            _observer = (LoggerObserverImpl)logger;
    }

    public String getName() {
        return "anonymous";
    }
    public void importIdentity(Subject s, IdentityToken tok) throws NoCredentialsException {
        AnonymousPrincipal p = new AnonymousPrincipal();
        // Every call adds another principal and never checks for an existing one.
        s.getPrincipals().add(p);
    }

    public IdentityToken exportIdentity(Subject s) throws NoCredentialsException {
        // No identity token is produced, so nothing is exported for this subject.
        return null;
    }

    public java.security.Principal getPrincipal(Subject s) {
        // Only the first AnonymousPrincipal is returned, and null is returned if the subject has
        // none.
        Iterator i = s.getPrincipals(AnonymousPrincipal.class).iterator();
        if (i.hasNext())
            return (java.security.Principal) i.next();
        else
            return null;
    }

    public Privileges getPrivileges(Subject s) {
            if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                _observer._logger.debug("getting privileges for "+s);
        Iterator i  = s.getPublicCredentials(Privileges.class).iterator();
        Privileges pv = null;
        if (i.hasNext())
            pv = (Privileges) i.next();
        AnonymousPrincipal p = (AnonymousPrincipal) getPrincipal(s);

        if (pv == null) {
            if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                _observer._logger.debug("found no privileges, creating...");
            // A newly created Privileges object is returned but is not added to the subject's
            // public credentials.
            pv = new AnonymousPrivileges(p.getName(), s);
        }
        // Runs for both found and new privileges, so any DN attributes set earlier are discarded
        // on each call.
        pv.setDNAttributes(new HashMap());
        if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            _observer._logger.debug("returning privileges "+pv);
        return pv;
    }

    public void setPrivileges(Privileges pr) {
        // ignore
    }

    public void deleteIdentity(Subject s) {
        // Clears every principal on the subject, not only the anonymous ones.
        s.getPrincipals().clear();
    }

    class AnonymousPrivileges extends Privileges {
        public AnonymousPrivileges(String subjectName, Subject subject) {
            super(subjectName, subject);
        }
        
        public java.util.Map getAttributes() {
            // Callers get a read-only view, so a put on the returned map throws
            // UnsupportedOperationException.
            return Collections.unmodifiableMap(super.getAttributes());
        }
    }
}
