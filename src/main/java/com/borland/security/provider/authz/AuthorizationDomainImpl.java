/*
 * Makes role-based access decisions for one named authorization domain and asserts a run-as
 * identity for permitted calls. The constructor reads the default access rule, the role map path
 * and the provider class from the options, and post_init then fetches the identity provider and
 * initializes the authorization provider; calls that use either of them depend on post_init having
 * run. establishPrivileges marks the current's assertion stack, builds the caller's Privileges,
 * and grants access if any required role is held. With no roles listed, the default rule decides,
 * and a granted call then goes on to the run-as setup. revokePrivileges pops this thread's latest
 * mark and clears assertions back to it, so each establishPrivileges or setUpRunAsCallerStack call
 * is meant to be matched by one revokePrivileges on the same thread.
 */
package com.borland.security.provider.authz;

import com.borland.security.core.AuthenticationContext;
import com.borland.security.provider.authn.VisiPrincipal;
import com.borland.security.shared.AccessControlContext;
import com.borland.security.shared.AuthorizationDomain;
import com.borland.security.shared.Current;
import com.borland.security.shared.EncoderCache;
import com.borland.security.shared.IdentityServicesProvider;
import com.borland.security.shared.SecurityServiceProvider;
import com.borland.security.spi.AuthorizationServiceProvider;
import com.borland.security.spi.InitializationException;
import com.borland.security.spi.Privileges;
import com.borland.security.spi.Resource;
import com.borland.security.spi.RolePermission;
import com.borland.security.util.LoaderUtil;
import com.mivotro.vbroker.Logging.LoggerObserverImpl;
import com.mivotro.vbroker.util.VBLogLevel;

import java.io.File;
import java.security.AccessController;
import java.security.Principal;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import javax.security.auth.Subject;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.NO_PERMISSION;

/**
 * Implementation of the <code>AuthorizationDomain</code> interface.
 * This implementation uses RolePermission on the pluggable <code>AuthorizationServiceProvider</code>
 * and the runAs functionality of <code>IdentityServicesProvider</code>.
 */
public class AuthorizationDomainImpl implements AuthorizationDomain {

    /**
     * Hidden so that instances are only built through the configuring constructor.
     */
    private AuthorizationDomainImpl() {
    }

    /**
     * The keys it understands are removed from the options map, and the resolved rolemap_path is
     * then written back. A map supplied by the caller is changed in place, and the map later
     * handed to the provider's initialize holds only the leftover keys plus that path. The
     * provider is only instantiated here; initialization waits for post_init.
     */
    public AuthorizationDomainImpl(String name, Map options, LoggerObserverImpl observer,
                                   SecurityServiceProvider securityServiceImpl) {

        _observer = observer;
        _domain = name;
        _options = options;

        if (_options == null) {
            _options = new HashMap();
        }

        // check for default access
        String tmp = (String) _options.remove("defaultAccessRule");

        // A missing rule grants. "grant" and "deny" are compared case-sensitively, and any other
        // value, such as "Grant", leaves _grant at its field default of false, so unlisted
        // resources are denied.
        if (tmp == null) {
            _grant = true;
        } else if (tmp.equals("grant")) {
            _grant = true;
        } else if (tmp.equals("deny")) {
            _grant = false;
        }

        // check for role db path
        String configRoot = (String) _options.remove("config_root");
        String rolePath = (String) _options.remove("rolemap_path");

        // With no rolemap_path option, the map is expected at config_root joined with
        // domain.rolemap; for example config_root /opt/sec and domain app give
        // /opt/sec/app.rolemap, using the platform separator.
        if (rolePath == null) {
            rolePath = configRoot + File.separator +
                       _domain + ".rolemap";
        } else {
            rolePath = rolePath.trim();

            File p = new File(rolePath);

            // A relative value such as maps/app.rolemap is resolved under config_root, while an
            // absolute path is kept as given after trimming.
            if (!p.isAbsolute()) {
                rolePath = configRoot + File.separator + rolePath;
            }
        }

        if ((_observer != null) && (_observer._logger != null) &&
                _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
            _observer._logger.debug("RoleDBPATH is " + rolePath);
        }

        // Written back under the same key, so the provider's initialize sees the resolved path.
        _options.put("rolemap_path", rolePath);

        String authzProvider = (String) _options.remove("provider");

        if (authzProvider != null) {
            try {
                // The class is loaded by name and built through its no-arg constructor. Any
                // Throwable here, including a failed cast to AuthorizationServiceProvider, is only
                // logged and leaves the provider null so the default replaces it below.
                _authz_provider = (AuthorizationServiceProvider) LoaderUtil.loadClass(authzProvider).newInstance();
            } catch (Throwable ite) {
                if ((_observer != null) && (_observer._logger != null) &&
                        _observer._logger.isLoggingAllowed(VBLogLevel.ALERT)) {
                    alert(new StringBuffer("Role provider ").append(authzProvider)
                          .append(" could not be loaded.Will use default").toString());
                }
            }
        }

        // if the requested provider is not found/loadable,
        // use the default role map service.
        if (_authz_provider == null) {
            // Also reached when no provider option was given at all.
            _authz_provider = getDefaultAuthorizationProvider();
        }

        if ((_observer != null) && (_observer._logger != null) &&
                _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
            _observer._logger.debug(new StringBuffer()
                                    .append("Authorization Provider for [")
                                    .append(name)
                                    .append("] domain initialized with ")
                                    .append(options).toString());
        }
    }

    /**
     * Builds the fallback provider. It is used in the constructor when no provider loads and again
     * in post_init when the configured provider fails to initialize.
     */
    public AuthorizationServiceProvider getDefaultAuthorizationProvider() {
        return new RoleMapAuthorizationProvider();
    }

    /**
     * The body runs once per instance, because a non-null _idProvider marks it done. It fetches
     * the identity provider used for run-as and principal lookups, then initializes the provider
     * under the name AuthzService_ plus the domain, with the leftover options.
     */
    public void post_init(SecurityServiceProvider securityService) {
        if (_idProvider != null) {
            return;
        }

        _idProvider = securityService.getIdentityServicesProvider();

        try {
            _authz_provider.initialize("AuthzService_" + _domain, _options);
        } catch (InitializationException ie) {
            // if it's the default already, then throw ex.
            if (_authz_provider instanceof RoleMapAuthorizationProvider) {
                // If the failing provider is already the role map provider there is nothing to
                // fall back to, so initialization fails with IllegalArgumentException.
                throw new IllegalArgumentException("Could not initialize default Authz provider :" + ie);
            }

            // use default
            if ((_observer != null) && (_observer._logger != null) &&
                    _observer._logger.isLoggingAllowed(VBLogLevel.ALERT)) {
                alert(new StringBuffer("Role provider ").append(_authz_provider).
                      append(" failed initialization.Will use default").toString());
            }

            // A fresh default provider replaces the failed one and is initialized under a fixed
            // service name instead of the domain name; a second failure also becomes
            // IllegalArgumentException.
            _authz_provider = getDefaultAuthorizationProvider();

            try {
                _authz_provider.initialize("AuthzService_" + "Borland", _options);
            } catch (InitializationException ie2) {
                throw new IllegalArgumentException("Could not initialize default Authz provider :" + ie2);
            }
        }

        if ((_observer != null) && (_observer._logger != null) &&
                _observer._logger.isLoggingAllowed(VBLogLevel.INFO)) {
            _observer._logger.info("AuthorizationDomainImpl", "Authorization Service provider " +
                                   _authz_provider.getName() + " initialized");
        }
    }


    /**
     * Logs the whole decision as one INFO record: a header with the resource, the subject and
     * GRANTED or DENIED, then each reason in list order separated by blank lines. Callers add
     * reasons with addFirst, so the newest reason comes first and the verdict line, added last,
     * leads the report. It does nothing unless INFO is enabled.
     */
    private void printReasons(LinkedList stringsReasons, Subject caller, String resourceName, boolean isPermitted) {

        if (((_observer == null) || (_observer._logger == null) ||
             !_observer._logger.isLoggingAllowed(VBLogLevel.INFO)))
            return;

        if (stringsReasons == null)
            stringsReasons = new LinkedList();

        if (resourceName == null)
            resourceName = "null";

        StringBuffer sb = new StringBuffer(
                "\n" +
                "\n:::::::::::::::::::::::::: ACCESS CONTROL DECISION :::::::::::::::::::::::::::::\n" +
                "\n" +
                "RESOURCE  : [" + resourceName + "]\n" +
                "\nSUBJECT   : [" + ((caller == null) ? "null" : caller.toString()) + "]\n" +
                "\n" +
                "DECISION : " + (isPermitted ? "GRANTED" : "DENIED") +
                "\n\n");


        Iterator strReasItr = stringsReasons.iterator();

        while (strReasItr.hasNext()) {
            sb.append((String) strReasItr.next() + "\n\n");
        }

        sb.append(
                "\n" +
                "End of Access Control Decission\n" +
                "::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::\n");

        _observer._logger.info(null, sb.toString());
    }

    /**
     * establishes privileges for the given context
     *
     * @param securityCurrent the current to work on
     * @param context         The context to establish.
     * @return true if privileges were granted, false otherwise
     */
    public boolean establishPrivileges(Current securityCurrent,
                                       AccessControlContext context) {

        // Both arguments are required, and a null one raises BAD_PARAM before any mark is pushed.
        if ((context == null) || (securityCurrent == null)) {
            throw new BAD_PARAM("Context or current is null");
        }

        // A null domain only raises an alert, and the check still runs.
        if (_domain == null) {
            alert("Domain unspecified, using only " +
                  "user role" + " attribute for " +
                  "authorization decisions");
        }

        Subject caller = null;
        Privileges privileges = null;

        // The mark is pushed onto this thread's handle stack before any check, so it is pushed
        // even when this call later throws NO_PERMISSION or returns false.
        pushHandle(securityCurrent.markAssertionStack());

        caller = securityCurrent.getCallerSubject();

        String resourceName = context.getResourceName();

        LinkedList stringsReasons;

        // Reasons are collected only while INFO logging is enabled; otherwise stringsReasons stays
        // null and every branch that builds a report is skipped.
        if ((_observer != null) && (_observer._logger != null) &&
                _observer._logger.isLoggingAllowed(VBLogLevel.INFO)) {
            stringsReasons = new LinkedList();
        } else {
            stringsReasons = null;
        }

        // A missing caller subject always ends in NO_PERMISSION. The report is printed only when
        // ALERT is allowed and reasons are being collected.
        if (caller == null) {
            String message = new StringBuffer("Access denied to unknown user (NO identity found) for ")
                             .append(resourceName).toString();

            if ((_observer != null) && (_observer._logger != null) &&
                    _observer._logger.isLoggingAllowed(VBLogLevel.ALERT)) {
                alert(message);

                if (stringsReasons != null) {
                    stringsReasons.addFirst("*** Subject has no identity");
                    stringsReasons.addFirst("*** ACCESS DENIED because..");
                    printReasons(stringsReasons, caller, resourceName, false);
                }
            }

            // otherwise unknown user.
            throw new org.omg.CORBA.NO_PERMISSION("Access attempted by an Unknown User (NO identity found)",
                                                  1447175427, CompletionStatus.COMPLETED_NO);
        }

        // A subject with no AuthenticationContext attached is rejected with NO_PERMISSION under a
        // different minor code from the missing-identity case.
        AuthenticationContext aCtx = AuthenticationContext.get(caller);

        if (aCtx == null) {
            if ((_observer != null) && (_observer._logger != null) &&
                    _observer._logger.isLoggingAllowed(VBLogLevel.ALERT)) {
                alert("Untrusted Identity [" + caller.toString() +
                      "]!" + " Access Denied for " + resourceName);

                if (stringsReasons != null) {
                    stringsReasons.addFirst("*** [" + caller.toString() + "] is not trusted");
                    stringsReasons.addFirst("*** ACCESS DENIED because..");
                    printReasons(stringsReasons, caller, resourceName, false);
                }
            }

            // otherwise unknown user.
            throw new org.omg.CORBA.NO_PERMISSION("Access attemptted by an Unauthenticated User",
                                                  1447175428, CompletionStatus.COMPLETED_NO);
        }

        // Privileges come from the adapter of the caller's authentication context.
        privileges = aCtx.getAdapter().getPrivileges(caller);

        if (privileges == null) {
            // the caller has an authentication context but no privileges

            if ((_observer != null) && (_observer._logger != null) &&
                    _observer._logger.isLoggingAllowed(VBLogLevel.ALERT)) {
                alert("Subject [" + caller.toString() +
                      "] without valid privileges found!");
            }

            // the authentication provider may have returned a valid
            // authentication context without privileges; build them
            // from the first principal so that the check can go on.

            Iterator iter = caller.getPrincipals().iterator();

            // The principal used is whichever one the set's iterator yields first, so with several
            // principals the name depends on the set's iteration order. A VisiPrincipal also
            // supplies its DN attributes as a map, and a subject with no principals gets an empty
            // name.
            if (iter.hasNext()) {
                 Principal pval = (Principal) iter.next();
                privileges = new Privileges(pval.getName(), caller);

                if (pval instanceof VisiPrincipal) {
                    privileges.setDNAttributes(((VisiPrincipal) pval).getAsMap());
                }
            } else {
                privileges = new Privileges("", caller);
            }
        }

        if ((_observer != null) && (_observer._logger != null) &&
                _observer._logger.isLoggingAllowed(VBLogLevel.INFO)) {
            StringBuffer sb = new StringBuffer("Caller [");
            sb.append(privileges.getSubject()).
                    append("] trying to access ").append(resourceName);

            _observer._logger.info(null, sb.toString());
        }

        // the roles required by the resource description
        String[] requiredRoles = context.getRequiredRoles();

        // Roles are checked only when the context lists at least one; a null or empty array falls
        // through to the default access rule below.
        if ((requiredRoles != null) && (requiredRoles.length != 0)) {
            if ((_observer != null) && (_observer._logger != null) &&
                    _observer._logger.isLoggingAllowed(VBLogLevel.INFO)) {
                StringBuffer sb = new StringBuffer("Resource ").
                                  append(resourceName).
                                  append(" requires caller to be in role(s) " + "[");

                for (int idx = 0; idx < requiredRoles.length; idx++) {
                    sb.append(requiredRoles[idx]).append(' ');
                }

                sb.append(']');

                _observer._logger.info(null, sb.toString());

                if (stringsReasons != null) {
                    sb = new StringBuffer("*** Roles required for accessing resource [").
                            append(resourceName).append("] are: ");

                    for (int idx = 0; idx < requiredRoles.length; idx++) {
                        sb.append("[" + requiredRoles[idx] + "] ");
                    }

                    // Added first, so in the printed report it sits below the role and verdict
                    // lines that are added later.
                    stringsReasons.addFirst(sb.toString());
                }
            }

            Resource authZResource = context.getResource();

            // Check for any of the roles defined.
            for (int tmp = 0; tmp < requiredRoles.length; tmp++) {
                // The roles are alternatives. The first one the caller holds grants access and
                // ends the loop; for example, with required roles admin and clerk and a caller
                // holding only clerk, access is granted on the second pass. Each hasPermission
                // call adds its own reason, so a denial report has one line per role tried.
                if (hasPermission(privileges,
                                  new RolePermission(requiredRoles[tmp]),
                                  authZResource, stringsReasons)) {
                    if ((_observer != null) && (_observer._logger != null) &&
                            _observer._logger.isLoggingAllowed(VBLogLevel.INFO)) {
                        if (stringsReasons != null) {
                            stringsReasons.addFirst(new StringBuffer("*** [").
                                                    append(caller.toString()).append(
                                                            "] belongs to role [").
                                                    append(requiredRoles[tmp]).
                                                    append("] because..").toString());
                            stringsReasons.addFirst("*** ACCESS GRANTED because.." );
                            printReasons(stringsReasons, caller, resourceName, true);
                        }
                    }

                    // After a grant, the result of the run-as setup becomes the return value, so
                    // it can still be false or throw NO_PERMISSION.
                    return pushRunAsPrincipal(securityCurrent, context);
                }
            }

            if ((_observer != null) &&
                    (_observer._logger != null) &&
                    _observer._logger.isLoggingAllowed(VBLogLevel.ALERT)) {
                alert("Access denied to caller [" + caller + "] for "
                      + resourceName + "! Caller does not belong to any " +
                      "of the required roles in domain " + _domain + "!");

                if (stringsReasons != null) {
                    stringsReasons.addFirst(new StringBuffer("*** [").
                                            append(caller.toString()).
                                    append("] does not belong to any of the required roles").toString());
                    stringsReasons.addFirst("*** ACCESS DENIED because..");
                    printReasons(stringsReasons, caller, resourceName, false);
                }
            }

            // Listed roles that the caller does not hold deny access whatever the default rule
            // says.
            return false;
        } else if (stringsReasons != null) {
            // From here on the decision rests only on the domain's default access rule.
            stringsReasons.addFirst("*** Roles required for accessing resource [" + resourceName +
                                    "] are not specified");
        }

        // the resource has no role map, so we pass it to the default.
        if (!_grant) {
            if ((_observer != null) && (_observer._logger != null) &&
                    _observer._logger.isLoggingAllowed(VBLogLevel.ALERT)) {
                alert("Access denied to user [" + privileges.getSubject() +
                      "] (resource [" + resourceName + "] has only default " +
                      "access policy " + _grant + ")" );

                if (stringsReasons != null) {
                    stringsReasons.addFirst("*** Authorization domain [" +
                                            ((_domain == null) ? "null" : _domain) +
                                            "] has default access policy \"DENNY\" and..");
                    stringsReasons.addFirst("*** ACCESS DENIED because..");
                    printReasons(stringsReasons, caller, resourceName, false);
                }
            }

            // A deny default refuses any resource that lists no roles.
            return false;
        }

        if ((_observer != null) && (_observer._logger != null) &&
                _observer._logger.isLoggingAllowed(VBLogLevel.INFO) && (stringsReasons != null)) {
            stringsReasons.addFirst("*** Authorization domain [" +
                                    ((_domain == null) ? "null" : _domain) +
                                    "] has default access policy \"GRANT\" and..");

            stringsReasons.addFirst("*** ACCESS GRANTED because..");
            printReasons(stringsReasons, caller, resourceName, true);
        }

        // A default grant still passes through the run-as setup, so a configured run-as role can
        // make this return false or throw.
        return pushRunAsPrincipal(securityCurrent, context);
    }

    public String toString() {
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append("[Domain :").append(_domain).append("]");

        return sBuffer.toString();
    }

    /**
     * revoke permissions that were granted for the context
     *
     * @param securityCurrent representation of the current login context
     * @param context         The context to revoke from.
     */
    public void revokePrivileges(Current securityCurrent, AccessControlContext context) {
        // A null current returns at once without popping the handle stack.
        if (securityCurrent == null) {
            return;
        }

        // Pops the latest mark pushed on this thread, so nested establish and revoke pairs unwind
        // last in, first out. An empty stack gives null, and nothing is cleared.
        Object handle = popHandle();

        if (handle != null) {
            securityCurrent.clearAssertionsToMark(handle);
        }
    }

    /**
     * checks if the caller principal is in the role specified
     */
    public boolean isCallerInRole(Principal principal, String role) {
        // Maps the principal back to its subject through the identity provider set in post_init,
        // then runs the subject check below.
        return isCallerInRole(_idProvider.getSubjectFromWrappedPrincipal(principal), role);
    }

    /**
     * Builds privileges the same way establishPrivileges does, but an unauthenticated subject gets
     * false instead of an exception.
     */
    public boolean isCallerInRole(Subject caller, String role) {
        Subject c = caller;
        AuthenticationContext aCtx = AuthenticationContext.get(c);

        if (aCtx == null) {
            if ((_observer != null) && (_observer._logger != null) &&
                    _observer._logger.isLoggingAllowed(VBLogLevel.ALERT)) {
                alert("Untrusted Identity [" + c.toString() + "]");
            }

            return false;
        }

        Privileges privileges = aCtx.getAdapter().getPrivileges(c);

        if (privileges == null) {
            // the caller has an authentication context but no privileges

            if ((_observer != null) && (_observer._logger != null) &&
                    _observer._logger.isLoggingAllowed(VBLogLevel.ALERT)) {
                alert("Subject [" + c.toString() +
                      "] without valid privileges found!");
            }

            // the authentication provider may have returned a valid
            // authentication context without privileges; build them
            // from the first principal so that the check can go on.

            Iterator iter = c.getPrincipals().iterator();

            // As in establishPrivileges, the first principal from the set's iterator supplies the
            // name, and a subject with no principals gets an empty name.
            if (iter.hasNext()) {
                Object pval = iter.next();

                privileges =
                        new Privileges((((Principal) pval).getName()), c);

                if (pval instanceof VisiPrincipal) {
                    privileges.setDNAttributes(((VisiPrincipal) pval).getAsMap());
                }
            } else {
                privileges = new Privileges("", c);
            }
        }

        // No resource is known here, so null is passed, and with no reason list nothing is
        // collected for a report.
        boolean retole = hasPermission(privileges, new RolePermission(role), null, null);

        if ((_observer != null) && (_observer._logger != null) &&
                _observer._logger.isLoggingAllowed(VBLogLevel.INFO)) {
            StringBuffer sb = new StringBuffer("isCaller ").
                              append(privileges.getSubjectName()).
                              append(" in role ").append(role).append(" returning ").
                              append(retole);
            _observer._logger.info("AuthorizationDomainImpl", sb.toString());
        }

        return retole;
    }

    // checks for permission in the public credentials, then the Authz Service.
    private boolean hasPermission(Privileges privileges,
                                  RolePermission permission,
                                  Resource resource, LinkedList stringsReasons) {
        //check for explicitly granted permissions in the subject
        final Subject caller = privileges.getSubject();
        // The public credentials are read inside doPrivileged, so with a SecurityManager the
        // access check depends on this class's permissions and not on those of its callers. Only
        // RolePermission credentials are returned.
        Iterator permissionsItr = (Iterator) AccessController.doPrivileged(
                new PrivilegedAction() {
                    public Object run() {
                        return caller.getPublicCredentials(RolePermission.class).iterator();
                    }
                });

        while (permissionsItr.hasNext()) {
            RolePermission sp = (RolePermission) permissionsItr.next();

            // An explicit RolePermission equal to the required one, such as the one
            // pushRunAsPrincipal adds to a run-as subject, grants access without consulting the
            // provider.
            if (permission.equals(sp)) {
                if (stringsReasons != null) {
                    stringsReasons.addFirst(new StringBuffer("*** [")
                                            .append(caller.toString())
                                            .append("] has explicit permission: ")
                                            .append(sp.toString()).toString());
                }

                return true;
            }
        }

        // Read before the provider call so that the failure alert below can name the caller.
        String Id = privileges.getSubjectName();

        // now check using the authZ service.
        try {
            // Asks the provider for the permissions tied to this resource and these privileges,
            // then tests whether they imply the requested role permission.
            boolean resolution = _authz_provider.getPermissions(resource, privileges).implies(permission);

            if (stringsReasons != null) {
                stringsReasons.addFirst(new StringBuffer("*** [").
                                        append(privileges.toString()).
                                        append("] comprise a set of permissions, which ").
                                        append((resolution ? "IMPLIES" : "DOES NOT IMPLY")).
                                        append(" the required permission: " +
                        permission.toString()).toString());
            }

            return resolution;
        } catch (Throwable t) {

            // a failure in the Authz Service denies the permission
            if ((_observer != null) && (_observer._logger != null) &&
                    _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                // Any Throwable from the provider counts as a denial. The stack trace goes to
                // standard error only when DEBUG is enabled.
                t.printStackTrace();
            }

            if ((_observer != null) && (_observer._logger != null) &&
                    _observer._logger.isLoggingAllowed(VBLogLevel.ALERT)) {
                // still log it..
                alert(new StringBuffer("Exception ")
                      .append(t.getMessage())
                      .append("raised while checking for authorization permission ")
                      .append(permission).append("for Caller ").append(Id)
                      .append(". Access Denied").toString());
            }

            if (stringsReasons != null) {
                // Two reasons are added, and because of addFirst the report shows the internal
                // failure line first, then the deny assumption.
                stringsReasons.addFirst("*** Going for failsafe assumption: " +
                                        "[IT DOES NOT IMPLY]");
                stringsReasons.addFirst(new StringBuffer("*** Internal failure in checking whether [")
                                        .append(privileges.toString())
                                        .append(
                                                "] comprises a set of permissions, which implies")
                                        .append(" the required permission: " +
                        permission.toString()).toString());
            }

            // Returning false here means an error while checking can never grant a role.
            return false;
        }
    }

    /**
     * Marks the stack and asserts the run-as subject without any role check. Like
     * establishPrivileges, it is meant to be matched by one revokePrivileges on the same thread.
     */
    public boolean setUpRunAsCallerStack(Current securityCurrent, AccessControlContext context) {
        pushHandle(securityCurrent.markAssertionStack());

        return pushRunAsPrincipal(securityCurrent, context);
    }

    /**
     * Returns true at once when the resource has no run-as role. Otherwise the provider maps the
     * role to an alias, and a missing alias throws NO_PERMISSION. The use-caller-identity alias,
     * in either spelling and any case, builds a copy of the caller that also holds the run-as
     * role; any other alias asks the identity provider for a subject. The chosen subject is
     * asserted onto the current only if it carries an AuthenticationContext; otherwise false is
     * returned.
     */
    private boolean pushRunAsPrincipal(Current securityCurrent, AccessControlContext context) {
        String runAsRole = context.getRunAsRole();

        if (runAsRole == null) {
            return true;
        }

        String resourceName = context.getResourceName();
        Subject caller = securityCurrent.getCallerSubject();

        if ((_observer != null) && (_observer._logger != null) &&
                _observer._logger.isLoggingAllowed(VBLogLevel.INFO)) {
            _observer._logger.info("AuthorizationDomainImpl", "Resource " +
                                   context.getResourceName() + " requests to run-as " + runAsRole);
        }

        // use the authorization role provider to get the creds.
        String credsAlias = _authz_provider.getRunAsAlias(runAsRole);
        Subject runAsSubject = null;

        if (credsAlias == null) {
            alert("run-as role " + runAsRole + " has no configured alias");

            throw new org.omg.CORBA.NO_PERMISSION("RunAs role has no configured alias",
                                                  1447175426, CompletionStatus.COMPLETED_NO);
        }

        if (!(credsAlias.equalsIgnoreCase("use-caller-identity")
                || credsAlias.equalsIgnoreCase("use_caller_identity"))) {
            // any other alias names a run-as identity known to the identity provider
            runAsSubject = _idProvider.getRunAsIdentity(credsAlias);

            // An alias the identity provider does not know denies by returning false rather than
            // throwing.
            if (runAsSubject == null) {
                alert("run-as role " + runAsRole + " has no configured principal");

                return false;
            }
        } else {
            try {
                // A new subject is filled in, so adding the run-as role leaves the caller's own
                // credential sets unchanged.
                runAsSubject = new Subject();

                ArrayList assrtList = new ArrayList();
                AuthenticationContext ctx = null;
                Privileges privleges = null;

                // copy the caller's private credentials, cloning live authentication contexts
                Iterator priItr = caller.getPrivateCredentials().iterator();

                while (priItr.hasNext()) {
                    Object pri = priItr.next();

                    // Each AuthenticationContext that is not destroyed is cloned into a context
                    // bound to runAsSubject and added after the loop. The original context object
                    // is still copied by the add below, since only EncoderCache entries are
                    // skipped.
                    if (pri instanceof AuthenticationContext) {
                        ctx = (AuthenticationContext) pri;

                        if (!ctx.isDestroyed()) {
                            AuthenticationContext context1 = new AuthenticationContext(runAsSubject);
                            context1.cloning(ctx);
                            assrtList.add(context1);
                        }
                    }

                    // EncoderCache entries are left out of the copy.
                    if (pri instanceof EncoderCache) {
                        continue;
                    }

                    runAsSubject.getPrivateCredentials().add(pri);
                }

                runAsSubject.getPrivateCredentials().addAll(assrtList);
                // The list is emptied so it can collect the rebuilt Privileges in the
                // public-credential pass.
                assrtList.clear();
                priItr = caller.getPublicCredentials().iterator();

                while (priItr.hasNext()) {
                    Object pri = priItr.next();

                    // Privileges are rebuilt for the new subject with the same name, DN attributes
                    // and attribute entries, and destroyed ones are dropped. Unlike the private
                    // credentials, the original Privileges objects are not copied.
                    if (pri instanceof Privileges) {
                        privleges = (Privileges) pri;

                        if (!privleges.isDestroyed()) {
                            Privileges context1 = new Privileges(privleges.getSubjectName(), runAsSubject);
                            context1.setDNAttributes(privleges.getDNAttributes());
                            context1.getAttributes().putAll(privleges.getAttributes());
                            assrtList.add(context1);
                        }
                    } else {
                        runAsSubject.getPublicCredentials().add(pri);
                    }
                }

                // After the copied credentials, the caller's principals and an explicit
                // RolePermission for the run-as role are added. hasPermission matches that
                // credential directly, so the new subject holds the role without a provider
                // lookup.
                runAsSubject.getPublicCredentials().addAll(assrtList);


                //set our new subject to have same set of principals as before
                runAsSubject.getPrincipals().addAll(caller.getPrincipals());

                //grant the run-as role explicitly
                runAsSubject.getPublicCredentials().add(new RolePermission(runAsRole));
            } catch (Throwable t) {
                // A failure while copying is only logged. runAsSubject keeps whatever was added so
                // far and still goes through the AuthenticationContext check below.
                if ((_observer != null) && (_observer._logger != null) &&
                        _observer._logger.isLoggingAllowed(VBLogLevel.ALERT)) {
                    alert("Exception while trying to runAs " + runAsRole +
                          ":" + t.getMessage());
                }
            }
        }

        // we have a subject. Set this into the stack now
        if (AuthenticationContext.get(runAsSubject) == null) {
            // A subject without an AuthenticationContext, for example when no live context was
            // cloned, is not asserted, and the call returns false.
            if ((_observer != null) && (_observer._logger != null) &&
                    _observer._logger.isLoggingAllowed(VBLogLevel.ALERT)) {
                alert("Untrusted runAs Identity [" + runAsSubject.toString() +
                      "]!" + " Access Denied for " + resourceName);
            }

            return false;
        }

        if ((_observer != null) && (_observer._logger != null) &&
                _observer._logger.isLoggingAllowed(VBLogLevel.INFO)) {
            _observer._logger.info("AuthorizationDomainImpl",
                                   new StringBuffer("Asserting principal ").
                                           append(runAsSubject).append(" for run-as-role ").
                                           append(runAsRole).toString());
        }

        // Asserted after the mark that the calling method pushed, which is the mark
        // revokePrivileges later clears back to.
        securityCurrent.doAssert(runAsSubject);

        return true;
    }

    /**
     * The ALERT level is checked again on every call, so the guards at the call sites only save
     * building the message.
     */
    private void alert(String msg) {
        if ((_observer != null) && (_observer._logger != null) &&
                _observer._logger.isLoggingAllowed(VBLogLevel.ALERT)) {
            _observer._logger.log(VBLogLevel.ALERT, null, msg, null, null);
        }
    }

    /**
     * Marks are kept per thread in a LinkedList used as a stack, and a push adds at the end.
     */
    private void pushHandle(Object handle) {
        LinkedList list = (LinkedList) _tl.get();
        list.addLast(handle);
    }

    /**
     * Popping an empty stack yields null instead of throwing, and revokePrivileges takes null to
     * mean there is nothing to clear.
     */
    private Object popHandle() {
        try {
            LinkedList list = (LinkedList) _tl.get();
            return list.removeLast();
        } catch (NoSuchElementException e) {
            return null;
        }

    }

// Private Data Members of the class
    private String _domain = null;

    /**
     * The default access policy (grant or deny)
     */
    private boolean _grant;

    /**
     * Instantiated in the constructor, initialized in post_init, and possibly replaced there by
     * the default.
     */
    private AuthorizationServiceProvider _authz_provider = null;
    /**
     * The options left after the constructor removes its keys, plus the resolved rolemap_path;
     * passed to the provider's initialize.
     */
    private Map _options;
    protected LoggerObserverImpl _observer;

    /**
     * Null until post_init runs, and also serves as post_init's done flag.
     */
    private IdentityServicesProvider _idProvider = null;

    /**
     * Each thread gets its own list, so marks from concurrent calls on one shared instance do not
     * mix.
     */
    private ThreadLocal _tl = new ThreadLocal() {
        public Object initialValue() {
            return new LinkedList();
        }
    };
}

/* vi: set ts=4 et sw=4: */
