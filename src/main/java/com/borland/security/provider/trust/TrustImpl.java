/*
 * Decides whether a peer may make identity assertions, from trust rules read once in initialize,
 * which must run before isAssertionTrusted. Either the rule map's all entry is true and every peer
 * is trusted, or each rule value is parsed as role@domain, with the domain resolved through the
 * provider of the shared security context found on the ORB. The resulting role-to-domain pairs go
 * into _trustMap, and a peer is trusted when its subject is in any stored role within that role's
 * domain.
 */
package com.borland.security.provider.trust;

import com.borland.security.shared.AuthorizationDomain;
import com.borland.security.shared.Context;
import com.borland.security.shared.SecurityServiceProvider;
import com.borland.security.spi.InitializationException;
import com.borland.security.spi.Privileges;
import com.borland.security.spi.TrustProvider;
import com.mivotro.vbroker.Logging.LoggerObserverImpl;
import com.mivotro.vbroker.util.VBLogLevel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.security.auth.Subject;

import org.omg.CORBA.ORB;

/**
 * A Trust provider based on roles.
 * Translates the default trust provider map into trusted roles
 * per authorization domain.
 */
public class TrustImpl implements TrustProvider {

    /**
     * Set only from a Logger entry of the right type; it stays null otherwise, so each logging
     * site tests it and its logger first.
     */
    private LoggerObserverImpl _observer  = null;
    /**
     * Role name mapped to the AuthorizationDomain it is checked in; a later rule with the same
     * role replaces the earlier domain.
     */
    private Map _trustMap = new HashMap();
    private boolean _trustAll = false;

	/**
	 * props must hold a Map under defaultTrustProviderMap; that entry is removed from props, and
	 * config_root is removed from the rule map itself before the rules are read.
	 */
	public void initialize(Map props) throws InitializationException  {
        Object obj = props.get("Logger");
        if (obj != null && obj instanceof LoggerObserverImpl)
            _observer = (LoggerObserverImpl) obj;

        //Get the default trust provider map
        Map trustprops = (Map) props.remove("defaultTrustProviderMap");

        //the config root is not a trust rule
        trustprops.remove("config_root");

        String all = (String) trustprops.get("all");
        // A case-insensitive true skips rule parsing entirely and leaves _trustMap empty.
        if (all != null && all.equalsIgnoreCase("true")) { 
            _trustAll = true;
            if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.INFO))
                _observer._logger.info(null, "Security service is configured to trust assertions from any authenticated peer");
        } else {
            try {
                ORB orb = (ORB) props.get("ORB");
                // A missing ORB entry or a failed context lookup goes to the catch below and
                // surfaces as InitializationException.
                Context ctx = (Context) orb.resolve_initial_references("VBSharedSecurityContext");
                SecurityServiceProvider provider = ctx.getProvider();

                Iterator t = trustprops.keySet().iterator();
                while (t.hasNext()) {
                    String tprincipal = (String) t.next();
                    String tdomain = (String) trustprops.get(tprincipal);
                    tdomain = tdomain.trim();
                    if (tdomain == null ||  tdomain.equals(""))
                        continue;
                    
                    //parse the string - role@domain
                    int x = tdomain.indexOf('@');
                    String peerid = null;
                    String domain = null;
                    
                    // Example: admin@Default gives role admin and domain Default, and admin@ gives
                    // domain "". A bare admin leaves domain null, and getAuthorizationDomain
                    // receives that null.
                    if (x == -1) {
                        peerid = tdomain;
                    } else if (x == 0) {
                        // A leading @, as in @Default, names no role, so the rule is logged and
                        // skipped.
                        if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                            _observer._logger.debug("Invalid trust rule " + tdomain + " - no role specified");
                        continue;
                    } else {
                        peerid = tdomain.substring(0,x);
                        if (x == tdomain.length()-1)
                            domain = "";
                        else
                            domain = tdomain.substring(x+1);
                    }
                    
                    // A domain the provider does not know drops only this rule, with a debug
                    // message, instead of failing initialization.
                    AuthorizationDomain ad = provider.getAuthorizationDomain(domain);
                    if (ad == null) {
                        if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                            _observer._logger.debug("Invalid trust rule " + tdomain + " - No authorization domain <" + domain + ">");
                        continue;
                    }
                    _trustMap.put(peerid, ad);
                }
                if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                    _observer._logger.info(null, "Security service is configured to trust assertions from ........." + _trustMap);

            } catch (Exception e) {
                // Any exception in the lookup or the loop, such as a non-String rule value, ends
                // initialization, and rules already stored stay in _trustMap.
                if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                    _observer._logger.debug("Exception initializing default trust provider", e);
                throw new InitializationException("Error initializing TrustImpl " + e);
            }
        }
    }

    /**
     * Checks the peer subject against each stored role in turn and returns on the first match; me
     * is used only in the refusal message.
     */
    public boolean isAssertionTrusted(Subject me, Privileges peer) {
        if (_trustAll)
            return true;
            
        int i = 0;
        // With no rules every peer is refused, and this early return logs nothing.
        if (_trustMap == null || _trustMap.isEmpty()) {
            return false;
        }
        
        Subject peerSubject = peer.getSubject();
        Iterator t = _trustMap.entrySet().iterator();
        while (t.hasNext()) {
            Map.Entry entry  = (Map.Entry) t.next();
            if (((AuthorizationDomain) entry.getValue()).isCallerInRole(peerSubject, (String) entry.getKey())) {
                return true;    
            }
        }
        if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.ALERT)) {                                
            alert("Assertion refused for " +  me.toString() + ". Peer " + peer.getSubjectName() + " is not trusted");
        }
        return false;
    }
    
    private void alert (String msg) {
        if (_observer != null && _observer._logger != null && 
        _observer._logger.isLoggingAllowed(VBLogLevel.ALERT)) {
            _observer._logger.log(VBLogLevel.ALERT, null, msg, null, null);
        }
    }
}
