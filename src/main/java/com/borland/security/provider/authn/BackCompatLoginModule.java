/*
 * Delegates username/password checks to a password back end object taken from the subject's
 * private credentials. initialize must run first: it takes the first PasswordBackEndOperations
 * credential and throws IllegalArgumentException if there is none, though setPBE can replace it
 * later. moduleLogin wraps the credential in an identity holder, asks the back end to authenticate
 * it and, on success, builds the user principal and records the primary groups found in the
 * holder. populateAttributes adds nothing.
 */
package com.borland.security.provider.authn;

import com.borland.security.provider.PasswordCredential;
import com.mivotro.security.CORBAsec.IdentityHolder;
import com.mivotro.security.CORBAsec.UPUtil;
import com.mivotro.security.CORBAsec.UPident;
import com.mivotro.security.passwordbe.PasswordBackEndOperations;

import java.security.Principal;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginException;

import org.omg.CORBA.BAD_PARAM;

public class BackCompatLoginModule extends RootLoginModule {

    private PasswordBackEndOperations _pbe = null;

    public BackCompatLoginModule () {
        super();
    }

   public void initialize(Subject subject, CallbackHandler callbackHandler, Map sharedState, Map options) {
        super.initialize(subject, callbackHandler, sharedState, options);
        Set s = _subject.getPrivateCredentials(PasswordBackEndOperations.class);
        Iterator itr = s.iterator();
        if (itr.hasNext()) {
            try {
                // A BAD_PARAM raised here is swallowed, leaving _pbe null so the check below
                // throws.
                _pbe = (PasswordBackEndOperations) itr.next();
            } catch (BAD_PARAM e) {
            }
        }
        if (_pbe == null) {
            throw new IllegalArgumentException("Missing PasswordBackEnd");
        }
    }

    public void setPBE(PasswordBackEndOperations pbe) {
        _pbe = pbe;    
    }

    public Principal moduleLogin(PasswordCredential cred) throws LoginException {
        Principal up = null;
        IdentityHolder pident = new IdentityHolder();
        pident.value = UPUtil.convert(new UPident (cred.username().toCharArray(), cred.toCharArray(), null), null);

        if (_pbe.authenticate(pident)) {
            up = createUserPrincipal(cred);

            // get the groups
            UPident upi = UPUtil.convert (pident.value);
            if (upi.primaryGroups != null) {
                Set gs = new HashSet();
                for (int i = 0; i < upi.primaryGroups.length; ++i)
                    gs.add(upi.primaryGroups[i]);
                setGroups(gs);
            }
        }
        // Returns null when authentication fails, rather than throwing.
        return up;
    } 

    public void populateAttributes(Principal p) {
    }  
}
