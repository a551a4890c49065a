/*
 * Converts between a Subject's DNPrincipal and a CSIv2 IdentityToken, which carries the
 * DER-encoded distinguished name inside a CDR encapsulation. It also manages the Privileges public
 * credential tied to that principal. initialize must run first, since it stores the ORB and builds
 * the Codec that exportIdentity and importIdentity rely on. The logger is optional, and each log
 * call checks both the logger and its level first.
 */
package com.borland.security.provider;

import com.borland.security.spi.IdentityAdapter;
import com.borland.security.spi.InitializationException;
import com.borland.security.spi.NoCredentialsException;
import com.borland.security.spi.Privileges;
import com.mivotro.vbroker.Logging.LoggerObserverImpl;
import com.mivotro.vbroker.util.VBLogLevel;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.security.auth.Subject;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CSI.ITTDistinguishedName;
import org.omg.CSI.IdentityToken;
import org.omg.CSI.X501DistinguishedNameHelper;
import org.omg.IOP.Codec;
import org.omg.IOP.CodecFactoryHelper;
import org.omg.IOP.CodecPackage.FormatMismatch;
import org.omg.IOP.CodecPackage.InvalidTypeForEncoding;
import org.omg.IOP.CodecPackage.TypeMismatch;
import org.omg.IOP.ENCODING_CDR_ENCAPS;
import org.omg.IOP.Encoding;

/**
 * IdentityAdapter specifically for distinguished names.
 *
 */
public class DNAdapter implements IdentityAdapter {

     private ORB _orb = null;
     private Codec _codec = null;
     private LoggerObserverImpl _observer = null;
     private String _name;

    /**
     * Expects the ORB under "ORB" and, optionally, a LoggerObserverImpl under "Logger". A missing
     * ORB fails at resolve_initial_references and, like any other error, is logged and rethrown as
     * InitializationException. The codec uses CDR encapsulation version 1.2.
     */
    public void initialize( String name, Map properties ) throws InitializationException {
        try {

            Object logger = properties.get("Logger");
            if (logger != null && logger instanceof LoggerObserverImpl) {
                this._observer = (LoggerObserverImpl)logger;
            }

            _name = name;
            _orb = (ORB)properties.get("ORB");

            org.omg.CORBA.Object codecFactoryObj = _orb.resolve_initial_references("CodecFactory");

            _codec = CodecFactoryHelper.narrow(codecFactoryObj).create_codec(
                             new Encoding(ENCODING_CDR_ENCAPS.value, (byte)1, (byte)2) );

        } catch (Exception e) {
            if (_observer != null &&
                _observer._logger != null &&
                _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
                _observer._logger.err(null, "Exception initializing DNAdapter", null, e);
            throw new InitializationException("Error initializing DNAdapter " + e);
        }
    }

    public String getName() {
        return _name;
    }

    /**
     * Puts the first DNPrincipal's DER bytes into an Any as an X501DistinguishedName, then
     * CDR-encodes the Any into the token's dn branch. Encoding failures are logged and return null
     * instead of a token; only a Subject without a DNPrincipal throws.
     */
    public IdentityToken exportIdentity (Subject subj)
    throws NoCredentialsException {
        DNPrincipal dn = (DNPrincipal)getPrincipal(subj);
        if (dn == null)
            throw new NoCredentialsException("No DNPrincipal found in subject");

        IdentityToken it = new IdentityToken();
        try {
            Any any = _orb.create_any();
            X501DistinguishedNameHelper.insert(any, dn.getEncoded());
            it.dn(_codec.encode_value(any));
            return it;
        } catch (InvalidTypeForEncoding iee) {
            it.anonymous(true);
            if (_observer != null &&
                _observer._logger != null &&
                _observer._logger.isLoggingAllowed(VBLogLevel.WARN))
                _observer._logger.warning(null, "Could not export identity, exporting anonymous", null, iee);
        } catch (Exception e) {
            if (_observer != null &&
                _observer._logger != null &&
                _observer._logger.isLoggingAllowed(VBLogLevel.ALERT))
                alert("DN Principal Export failed");
        }
        return null;
    }

    /**
     * A null token is ignored. The dn bytes are decoded back to the DER name and wrapped in a new
     * DNPrincipal with no target, which is added to the Subject's principals. Decoding mismatches
     * become NoCredentialsException.
     */
    public void importIdentity (Subject subj, IdentityToken it)
    throws NoCredentialsException {

        if (it == null) return;
        if (it.discriminator() != ITTDistinguishedName.value)
            throw new NoCredentialsException("IdentityToken not a distinguished name");

        try {
            Any any = _codec.decode_value(it.dn(), X501DistinguishedNameHelper.type());
            DNPrincipal dn = new DNPrincipal(X501DistinguishedNameHelper.extract(any));
            subj.getPrincipals().add(dn);
        } catch (TypeMismatch tme) {
            throw new NoCredentialsException("TypeMismatch, error decoding identity token");
        } catch (FormatMismatch fme) {
            throw new NoCredentialsException("FormatMismatch, error decoding identity token");
        }
    }

    /**
     * Returns the first DNPrincipal the iterator yields, or null when there is none; with several,
     * the set's iteration order decides which comes back.
     */
    public java.security.Principal getPrincipal (Subject subject) {
        Set getdn = subject.getPrincipals(DNPrincipal.class);
        Iterator dnit = getdn.iterator();

        while (dnit.hasNext()) {
            return (DNPrincipal)dnit.next();
        }
        return null;
    }

    /**
     * Reuses the first Privileges public credential or creates one named after the DN, then
     * refreshes its DN attributes from the principal's map. The Subject must hold a DNPrincipal;
     * otherwise dnPrincipal is null and the calls on it throw NullPointerException. A newly
     * created Privileges is not added to the Subject here.
     */
    public Privileges getPrivileges(Subject subj ) {

        if (_observer != null &&
            _observer._logger != null &&
            _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            _observer._logger.debug("getting privileges for " + subj);

        Iterator it = subj.getPublicCredentials(Privileges.class).iterator();
        Privileges privileges = null;
        // should only be 1 DNPrincipal & Privileges
        if (it.hasNext()) {
            privileges = (Privileges)it.next();
        }
        DNPrincipal dnPrincipal = (DNPrincipal)getPrincipal(subj);
        if (privileges == null) {
            if (_observer != null &&
                _observer._logger != null &&
                _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                _observer._logger.debug("found no privileges, creating...");
            privileges = new Privileges(dnPrincipal.getName(), subj);
        }
        privileges.setDNAttributes(dnPrincipal.getAsMap());

        if (_observer != null &&
            _observer._logger != null &&
            _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            _observer._logger.debug("returning privileges " + privileges);
        return privileges;
    }


    /**
     * Ignores null privileges and privileges without attributes. Each other Privileges met in the
     * Subject's public credentials is destroyed and removed, so after a full pass privs is the
     * only one. If privs itself is already present the method stops early, and any removed before
     * that point stay removed.
     */
    public void setPrivileges(Privileges privs) {

        if (privs == null || privs.getAttributes() == null)
            return;
        Subject subj = privs.getSubject();
        // should only be 1 Privileges...
        Privileges privileges = null;
        Iterator it = subj.getPublicCredentials().iterator();
        while (it.hasNext()) {
            Object obj = it.next();
            if (obj instanceof Privileges) {
                privileges = (Privileges)obj;
                if (privileges == privs) return; // already registered
                privileges.destroy();
                it.remove();
            }
        }
        subj.getPublicCredentials().add(privs);
    }


    /**
     * Clears every principal in the Subject, not only DNPrincipals, and destroys and removes each
     * Privileges; other public credentials and all private credentials stay.
     */
    public void deleteIdentity(Subject subj ) {

        subj.getPrincipals().clear();
        Iterator it = subj.getPublicCredentials().iterator();
        // should only be 1 Privileges
        while (it.hasNext()) {
            Object obj = it.next();
            if (obj instanceof Privileges) {
                ((Privileges)obj).destroy();
                it.remove();
            }
        }
    }

    /**
     * Logs msg at ALERT level when a logger is present and allows that level.
     */
    private void alert( String msg) {
        if (_observer != null &&
            _observer._logger != null &&
            _observer._logger.isLoggingAllowed(VBLogLevel.ALERT))
            _observer._logger.log(VBLogLevel.ALERT, null, msg, null, null);
    }


}
