/*
 * Sets up an ORB's security services from vbroker.security.* properties read through the
 * VBPropertyManager. pre_init has to run first: it resolves the property manager, the config root
 * and the logger observer that every later step reads, then builds the authorization domains and
 * the identity services. complete_init then creates the secure sockets provider, and post_init
 * post-initializes each authorization domain. Settings reach each implementation as option maps
 * from getOptionsMap, which strips a property prefix and always adds config_root. The getters
 * return what these steps built, or null if the step has not run.
 */
package com.borland.security.provider;

import com.borland.security.LOG;
import com.borland.security.core.IdentityServicesImpl;
import com.borland.security.provider.authz.AuthorizationDomainImpl;
import com.borland.security.provider.jsse.Visi14SecureSocketsProvider;
import com.borland.security.shared.AuthorizationDomain;
import com.borland.security.shared.IdentityServicesProvider;
import com.borland.security.shared.SecurityServiceProvider;
import com.borland.security.spi.InitializationException;
import com.borland.security.spi.SecureSocketsProvider;
import com.mivotro.vbroker.Logging.LoggerObserverImpl;
import com.mivotro.vbroker.PortableInterceptor.ORBInitInfoExt;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.StringFunctions;
import com.mivotro.vbroker.util.VBLogLevel;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.INTERNAL;
import org.omg.PortableInterceptor.ORBInitInfo;
import org.omg.PortableInterceptor.ORBInitInfoPackage.InvalidName;

public class VisiProvider implements SecurityServiceProvider
{
    private HashMap                 _realms = new HashMap();
    /**
     * Maps a domain name to its AuthorizationDomain. The null key holds an unnamed domain with no
     * options, and "" is an alias for the configured default domain when
     * vbroker.security.authDomains is set.
     */
    private HashMap                 _authDomains = new HashMap();
    private IdentityServicesImpl    _id = null;
    private SecureSocketsProvider   _sec = null;
    /**
     * Comes from vbroker.security.config.root and defaults to "." when unset. It is the base for
     * relative file paths and is added as config_root to every options map.
     */
    private String                  _configRoot;
    private PropertyManager         _pm = null;
    private LoggerObserverImpl      _observer = null;

    public void pre_init(ORBInitInfo info)
    {
        try {
            // If either lookup in this block throws InvalidName, it becomes a CORBA INTERNAL, so
            // ORB initialization stops before any domain or identity service exists.
            _pm = (PropertyManager)info.resolve_initial_references("VBPropertyManager");
            _configRoot = _pm.getString("vbroker.security.config.root", ".");
            _observer = LOG.getLoggerObserver(info, _pm);
        } catch (InvalidName e) {
            throw new INTERNAL("Could not resolve PropertyManager or Logger");
        }

        // The observer or its logger may be null, so every log call in this class checks both
        // before logging.
        if (_observer != null && _observer._logger != null
            && _observer._logger.isLoggingAllowed(VBLogLevel.INFO))
                _observer._logger.info(null, "Initializing authorization domains...");
        initializeAuthDomains();

        if (_observer != null && _observer._logger != null
            && _observer._logger.isLoggingAllowed(VBLogLevel.INFO)) {
                _observer._logger.info(null, "Available authorization domains are ");
                _observer._logger.info(null, getAuthorizationDomains().toString());
        }

        if (_observer != null && _observer._logger != null
            && _observer._logger.isLoggingAllowed(VBLogLevel.INFO))
                _observer._logger.info(null, "Initializing Identity Services...");
        initializeIdentityServices(info);
    }

    private void initializeIdentityServices(ORBInitInfo info)
    {
        // Starts from every vbroker.security.identity.* property with that prefix removed, plus
        // config_root. The named keys added below overwrite any entry with the same name.
        Map options = getOptionsMap(_pm, "vbroker.security.identity.");
        String s;
        String p;

        // get JAAS default config file
        s = _pm.getString("vbroker.security.authentication.config", null);

		Map map = null;
        // getFilePath returns null only for null input, so JAASConfigPath is set whenever the
        // property exists. A relative value is resolved against the config root.
        if ((p = getFilePath(s)) != null) {
        	options.put("JAASConfigPath", p);
        }

        // get JAAS config files
		String jaasConfigFiles = _pm.getString(
				"vbroker.security.authentication.configs", null);
		if (jaasConfigFiles != null) {
			// The value is a list of index names split on newline, tab, space or comma. For
			// example, configs "a,b" with authConfig.a=jaas.cfg and root /etc gives a ->
			// /etc/jaas.cfg, while b, which has no authConfig entry, only logs a warning.
			String[] jaasIndexes = StringFunctions.toStringArray(jaasConfigFiles
					.trim(), "\n\t ,");
			if (jaasIndexes != null) {
				map = new HashMap();
				String absoluteFilePath = null;
				for (int i = 0; i < jaasIndexes.length; i++) {
					if ((s = _pm.getString("vbroker.security.authConfig."
							+ jaasIndexes[i], null)) != null) {
						if ((absoluteFilePath = getFilePath(s)) != null) {
							map.put(jaasIndexes[i], absoluteFilePath);
						} else {
							if (_observer != null && _observer._logger != null
									&& _observer._logger.isLoggingAllowed(VBLogLevel.WARN)) {
								_observer._logger.warning(null,
										"The config file path (" + absoluteFilePath
										+ ") corresponding to index ["
										+ jaasIndexes[i] + "] is invalid!");
							}
						}
					} else {
						if (_observer != null && _observer._logger != null
								&& _observer._logger.isLoggingAllowed(VBLogLevel.WARN)) {
							_observer._logger.warning(null,
									"There is no config file defined for index ["
											+ jaasIndexes[i] + "]!");
						}
					}
				}

				// JAASConfigs is added only if at least one index resolved to a path.
				if (map.size() > 0) {
					options.put("JAASConfigs", map);
				}
				map = null;
				absoluteFilePath = null;
			}
			jaasConfigFiles = null;
			jaasIndexes = null;
		}

        // get any jaasconfigProvider
        if ((s = _pm.getString("vbroker.security.authentication.JAASconfigProvider", null)) != null) {
            options.put("JAASconfigProvider", s);
        }


        // Client Configuration.  "false" by default
        if ( _pm.getBoolean( "vbroker.security.enableClientConfiguration", false ) == true )
        {
            options.put( "enableClientConfiguration", "true" );
        }

        // Get trust provider
        if ((s = _pm.getString("vbroker.security.trust.trustProvider", null)) != null) {
            options.put("trustProvider", s);
        }
        // getOptionsMap never returns null, so the provider's options, holding at least
        // config_root, are always stored under the provider name s.
        Map trustProviderMap = getOptionsMap(_pm, "vbroker.security.trustProvider." + s + ".");
        if (trustProviderMap != null) {
            options.put(s, trustProviderMap);
        }

        // Get default trust assertions
        Map trustAssertionMap = getOptionsMap(_pm,"vbroker.security.assertions.trust.");
		if (trustAssertionMap != null) {
            // if "all" is missing from the map, take it from the property
			String all = (String)trustAssertionMap.get("all");
			if ((all == null)
				&& ( _pm.getBoolean("vbroker.security.assertions.trust.all", false))) {
    				trustAssertionMap.put("all", "true");
    			}
            options.put("defaultTrustProviderMap",trustAssertionMap);
        }
        s = null;
        trustProviderMap = null;
        trustAssertionMap = null;

        // get the handled authentication mechanisms
        String mechanisms = _pm.getString("vbroker.security.identity.mechanisms", null);
        StringTokenizer st = null;
        // Tokens are not trimmed, so "pw, cert" yields the name " cert", and the space also
        // appears in its property key. Each mechanism maps to the options found under
        // vbroker.security.identity.mechanism.<name>.
        if(mechanisms != null)
        {
            st = new StringTokenizer( mechanisms, ",");
            String mechanism = null;
            String key = null;
            Map handledMechanisms = new HashMap();

            while( st.hasMoreTokens() )
            {
                mechanism = st.nextToken();
                key = "vbroker.security.identity.mechanism." + mechanism + ".";
                handledMechanisms.put( mechanism, getOptionsMap(_pm, key) );
            }

            options.put("AuthenticationMechanisms", handledMechanisms );
        }
        mechanisms = null;
        st = null;

        // get the handled identity adapters
        String adapters = _pm.getString("vbroker.security.identity.adapters", null);
        // Built the same way as the mechanisms, keyed by adapter name, with options from
        // vbroker.security.identity.adapter.<name>.
        if(adapters != null)
        {
            st = new StringTokenizer( adapters, ",");
            String adapter = null;
            String key = null;
            Map handledAdapters = new HashMap();

            while( st.hasMoreTokens() )
            {
                adapter = st.nextToken();
                key = "vbroker.security.identity.adapter." + adapter + ".";
                handledAdapters.put( adapter, getOptionsMap(_pm, key) );
            }

            options.put("IdentityAdapters", handledAdapters );
        }

        adapters = null;
        st = null;

        // get the attribute codecs
        String attributeCodecs = _pm.getString("vbroker.security.identity.attributeCodecs", null);
        // Built the same way, keyed by codec name, with options from
        // vbroker.security.identity.attributeCodec.<name>.
        if(attributeCodecs != null)
        {
            st = new StringTokenizer( attributeCodecs, ",");
            String acodec = null;
            String key = null;
            Map handledAttributeCodecs = new HashMap();

            while( st.hasMoreTokens() )
            {
                acodec = st.nextToken();
                key = "vbroker.security.identity.attributeCodec." + acodec + ".";
                handledAttributeCodecs.put( acodec, getOptionsMap(_pm, key) );
            }

            options.put("AttributeCodecs", handledAttributeCodecs );
        }
        attributeCodecs = null;
        st = null;

        // Get global retry count for authentication module
        s = _pm.getString("vbroker.security.authentication.retryCount", null);
        // The retry count is passed on as the raw string, without parsing.
        if (s != null) {
            options.put("GlobalRetryCount", s);
        }
        s = null;

        // support for short name Principal
        try {
            // This read has no default. If it throws, the catch below leaves
            // UserPrincipal.useShortname out of the options altogether.
            if (_pm.getBoolean("vbroker.security.userPrincipal.useShortname")) {
                options.put("UserPrincipal.useShortname", new Boolean(true));
            }
            else {
                options.put("UserPrincipal.useShortname", new Boolean(false));
            }
        }
        catch (Exception e) {
            //ignore
        }

        try {
            // Receives the assembled options, this provider and the observer. A failure is logged
            // and then rethrown as CORBA INITIALIZE, which aborts ORB initialization.
            _id = new IdentityServicesImpl(info, options, this, _observer);
        } catch (InitializationException ie) {
            if (_observer != null && _observer._logger != null
                && _observer._logger.isLoggingAllowed(VBLogLevel.ERR)) {
                    _observer._logger.err(null, "Error initializing Identity Services ", null, ie);
            }
            throw new INITIALIZE("Error initializing identity services " + ie.getMessage());
        }
    }

    /**
     * The null-key domain is added first, whatever the configuration, so lookups with a null name
     * always find a domain after this runs.
     */
    private void initializeAuthDomains()
    {
        String d = null;
        StringTokenizer st = null;
        String key = null;
        AuthorizationDomain ad = null;

        HashMap backcomp;

        // initialize authorization domains
        _authDomains.put(null, new AuthorizationDomainImpl(
            null, null, _observer, this));

        // the empty string maps to the default domain
        d = _pm.getString("vbroker.security.authDomains",null);
        // With no domain list, a "backcompat" domain is built only when rolemap_path is set.
        // Otherwise only the null-key domain exists, and "" is never mapped.
        if (d == null) {

            // create a backward compatible domain from the rolemap path
            backcomp = new HashMap();
            String authDomain = "backcompat";
            String rolemappath = _pm.getString("vbroker.security.rolemap_path", null);
            if (rolemappath == null)
            {
                // do nothing! No rolemap specified
                return;
            }

            backcomp.put("config_root", _configRoot);
            backcomp.put("rolemap_path", rolemappath);

            // authorizeAccessByDefault defaults to true, which becomes defaultAccessRule "grant";
            // false becomes "deny".
            boolean allowbydefault = _pm.getBoolean("vbroker.security.authorizeAccessByDefault", true);
            if (allowbydefault) {
                backcomp.put("defaultAccessRule", "grant");
            }
            else {
                backcomp.put("defaultAccessRule", "deny");
            }
                _authDomains.put(authDomain, new AuthorizationDomainImpl(authDomain, backcomp, _observer, this));

            return;
        }

        // for each domain specified create an authorization domain
        st = new StringTokenizer(d, ",");
        while( st.hasMoreTokens() )
        {
            d = st.nextToken();
            key = "vbroker.security.domain." + d + ".";
            _authDomains.put(d, new AuthorizationDomainImpl(d, getOptionsMap(_pm, key), _observer, this));
        }
        // If authDomains.default is unset, d is null and the lookup finds the null-key domain, so
        // "" aliases it. A name that was not in the list throws INITIALIZE.
        d = _pm.getString("vbroker.security.authDomains.default",null);
        ad = (AuthorizationDomain) _authDomains.get(d);
        if (ad == null)
            throw new INITIALIZE("Default authorization domain " + d + " does not exist!");
        _authDomains.put("", ad);
    }

    /**
     * Only config_root is passed in the options. Each call replaces any earlier provider in _sec.
     */
    public void initializeSecureSocketsProvider(ORBInitInfo info)
    {
        Map options = new HashMap();
        options.put( "config_root", _configRoot );
        _sec = new Visi14SecureSocketsProvider( info, _observer, options );
    }

    /**
     * The substring step expects every name from propertyNames(prefix) to start with prefix. For
     * example, prefix vbroker.security.domain.d1. with vbroker.security.domain.d1.rolemap_path=x
     * gives {config_root: root, rolemap_path: x}.
     */
    private Map getOptionsMap(PropertyManager pm, String prefix)
    {
        Enumeration e = pm.propertyNames(prefix);
        HashMap options = new HashMap();

        // config_root goes in before the properties are copied, so a property named
        // <prefix>config_root overrides it.
        options.put("config_root", _configRoot);

        String key = null;
        String value = null;
        while(e.hasMoreElements())
        {
            key = (String)e.nextElement();
            value = pm.getString(key);
            options.put(key.substring(prefix.length()), value);
        }

        return options;
    }


    public void complete_init(ORBInitInfo info)
    {
        initializeSecureSocketsProvider(info);
    }

    public void post_init(ORBInitInfo info)
    {
        ORB orb = (ORB)((ORBInitInfoExt)info).orb();

        // postinitialize the authorization domains
        for( Iterator i = _authDomains.entrySet().iterator(); i.hasNext(); )
        {
            AuthorizationDomainImpl ad = (AuthorizationDomainImpl)((Map.Entry)i.next()).getValue();
            ad.post_init(this);
        }
    }

    public IdentityServicesProvider getIdentityServicesProvider()
    {
        return _id;
    }

    public SecureSocketsProvider getSecureSocketsProvider()
    {
        return _sec;
    }


    public AuthorizationDomain getAuthorizationDomain( String domainName )
    {
        // Returns null for unknown names. A null name gives the unnamed domain, and "" gives the
        // default domain when one was configured.
        AuthorizationDomain ad = (AuthorizationDomain)_authDomains.get(domainName);
        return ad;
    }

    public Set getAuthorizationDomains()
    {
        // HashMap.keySet returns a view backed by the map, and it can include the null key and "".
        return _authDomains.keySet();
    }

    // convenience method to retrieve fully qualified file path
    private String getFilePath(String file) {
        String absoluteFilePath = null;

        if (file != null) {
            if (new java.io.File(file).isAbsolute()) {
                absoluteFilePath = file;
            }
            else {
                absoluteFilePath = _configRoot + java.io.File.separator + file;
            }
        }

        return absoluteFilePath;
    }
}
