/*
 * Provides the identity side of a CSIv2 security service on a CORBA ORB. The constructor reads an
 * options map to load providers, adapters, mechanisms and codecs. It then ties each configured
 * realm to a mechanism, an optional adapter and a Target in _targetInfoMap, which is keyed by both
 * realm name and Target. Logins go through JAAS per realm and end as AuthenticationContexts kept
 * in _identities by Target, while run-as subjects are held by alias. The GSS methods turn these
 * contexts into wire tokens, IOR descriptors, identity tokens and authorization elements and back
 * again. The vault methods save them as encrypted init tokens and replay them through the accept
 * path.
 */
package com.borland.security.core;

import com.borland.security.Wallet;
import com.borland.security.csiv2.ASMechImpl;
import com.borland.security.csiv2.ASMechValue;
import com.borland.security.csiv2.GSSNTExportedNameImpl;
import com.borland.security.csiv2.SASMechImpl;
import com.borland.security.csiv2.SASMechValue;
import com.borland.security.csiv2.TargetMechInfo;
import com.borland.security.provider.ATSCodec;
import com.borland.security.provider.AnonymousAdapter;
import com.borland.security.provider.DNAdapter;
import com.borland.security.provider.GSSUPAuthenticationMechanism;
import com.borland.security.provider.LinearCodec;
import com.borland.security.provider.PasswordCredential;
import com.borland.security.provider.X509CertificateAdapter;
import com.borland.security.provider.authn.ConfigurationProvider;
import com.borland.security.provider.authn.DataCollection;
import com.borland.security.provider.trust.TrustImpl;
import com.borland.security.shared.Context;
import com.borland.security.shared.IdentityServicesProvider;
import com.borland.security.shared.SecurityServiceProvider;
import com.borland.security.spi.AttributesCodec;
import com.borland.security.spi.AuthenticationMechanism;
import com.borland.security.spi.IdentityAdapter;
import com.borland.security.spi.InitializationException;
import com.borland.security.spi.MechanismAdapter;
import com.borland.security.spi.NoCredentialsException;
import com.borland.security.spi.NoDelegatePermissionException;
import com.borland.security.spi.Privileges;
import com.borland.security.spi.Target;
import com.borland.security.spi.TrustProvider;
import com.borland.security.util.DerInputStream;
import com.borland.security.util.LoaderUtil;
import com.borland.security.util.ObjectIdentifier;
import com.mivotro.security.passwordbe.PasswordBackEndOperations;
import com.mivotro.vbroker.Logging.LoggerObserverImpl;
import com.mivotro.vbroker.PortableInterceptor.ORBInitInfoExt;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.util.VBLogLevel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.AccessController;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CSI.AuthorizationElement;
import org.omg.CSI.ContextError;
import org.omg.CSI.GSSTokenHolder;
import org.omg.CSI.GSS_NT_ExportedNameHelper;
import org.omg.CSI.ITTAbsent;
import org.omg.CSI.ITTAnonymous;
import org.omg.CSI.ITTDistinguishedName;
import org.omg.CSI.ITTPrincipalName;
import org.omg.CSI.ITTX509CertChain;
import org.omg.CSI.IdentityToken;
import org.omg.CSIIOP.AS_ContextSec;
import org.omg.CSIIOP.DelegationByClient;
import org.omg.CSIIOP.EstablishTrustInClient;
import org.omg.CSIIOP.IdentityAssertion;
import org.omg.CSIIOP.SAS_ContextSec;
import org.omg.CSIIOP.ServiceConfiguration;
import org.omg.IOP.Codec;
import org.omg.IOP.CodecFactoryPackage.UnknownEncoding;
import org.omg.IOP.CodecPackage.FormatMismatch;
import org.omg.IOP.CodecPackage.InvalidTypeForEncoding;
import org.omg.IOP.CodecPackage.TypeMismatch;
import org.omg.IOP.ENCODING_CDR_ENCAPS;
import org.omg.IOP.Encoding;
import org.omg.PortableInterceptor.ORBInitInfo;
import org.omg.PortableInterceptor.ORBInitInfoPackage.InvalidName;

/** Implements the logic for the IdentityServiceProvider.
 *
 *
*/
public class IdentityServicesImpl  implements IdentityServicesProvider
{
    //Types of login
    static private short LOGIN_REQUIRED=0;
    /**
     * Login levels passed to login and gss_accept_context. LOGIN_REQUIRED (0) rejects a target
     * with no configured realm unless the mechanism is the certificate adapter. LOGIN_OK (1) lets
     * such a target fall back to the mechanism's own credential handling. LOGIN_NOT_REQUIRED (2)
     * skips JAAS entirely and only binds an existing subject to its mechanism and target.
     */
    static private short LOGIN_OK=1;
    static private short LOGIN_NOT_REQUIRED=2;

    //The shared security context
    private Context               _context;
    //The name of the default realm
    private String _defaultRealmName;
    //Used to cache the default realm Target (BackCompat)
    private Target                _defaultRealm = null;
    //The default anonymous subject
    private Subject _anonymous = null;
    //The security service provider
    private SecurityServiceProvider _provider;
    //Observer for logging
    protected LoggerObserverImpl _observer;
    //Used to encode/decode tokens
    private Codec               _codec;
    //Main ORB
    private ORB _orb      = null; //Our Main ORB
    //login configuration
    private Configuration _config = null; //The login configuration
    /**
     * Passed as the callback handler by the private authenticate(Wallet, ...). Nothing in this
     * class assigns it, so wallet logins reach getLoginContext with a null handler and get a
     * LoginContext built without one.
     */
    private CallbackHandler _handler = null;
    //Run-as identities by alias
    private Map _runAsMap = null;

    /**
     * Holds TargetInfo values under two kinds of key. String realm names come from the
     * configuration provider, and Target objects are added by the constructor and initPBE.
     * realms() reads only the String keys and get_ASContexts only the Target keys. The initial
     * HashMap is replaced in the constructor by the provider's map.
     */
    private Map _targetInfoMap = new HashMap() ;
    /**
     * Read by hasIdentity and acquire_authenticator. When false, no interactive login is offered
     * during a request, and hasIdentity then depends only on existing logins.
     */
    private boolean _enableReactiveLogin = true;
    private boolean _enableReauthenticate = true;
    //Configuration options map
    private Map                  _options;
    //The password back-end
    private PasswordBackEndOperations _pbe;
    /**
     * Assigned only inside setConfigProvider. By the end of the constructor it holds either the
     * configured provider or the default ConfigurationProvider.
     */
    private JAASConfigurationProvider _config_provider = null;
    /**
     * Consulted by import_authorization_elements when a caller identity is asserted by a different
     * principal. The constructor always ends with one set, falling back to TrustImpl.
     */
    private TrustProvider _trust_provider;

    /**
     * Every mechanism is stored twice, under its name String and under its ObjectIdentifier.
     * Configuration names and OIDs decoded from incoming tokens therefore both resolve, and a
     * later registration with the same name or OID overwrites the earlier one.
     */
    private Hashtable   _authentication_mechanisms   = new Hashtable();
    /**
     * Kept in registration order: LinearCodec, ATSCodec, then configured codecs. Decoding,
     * encoding and privilege-authority collection all walk the list in this order, and the list
     * may hold more than one codec with the same name.
     */
    private ArrayList _attribute_codecs = new ArrayList();
    /**
     * Maps names and OIDs to adapters. It also receives every authentication mechanism, since
     * those serve as adapters too. gss_import_identity resolves principal-name tokens here by
     * mechanism OID, and get_SASContexts collects advertised naming OIDs from it.
     */
    private Hashtable    _identity_adapters         = new Hashtable();
    /**
     * AuthenticationContexts of logged-in identities, keyed by Target. The login methods refuse a
     * second login to a Target already present, while loadVault, acquire_authenticator and
     * process_context_error overwrite the entry.
     */
    private Hashtable   _identities = new Hashtable();

    /**
     * Built-in adapters used directly by gss_import_identity for DN, certificate-chain and
     * anonymous tokens. The certificate adapter is compared by reference in login, get_SASContexts
     * and gss_accept_context to give certificate logins their own handling.
     */
    private  IdentityAdapter                _dn_adapter              = null;
    private  AuthenticationMechanism        _x509cert_adapter        = null;
    private IdentityAdapter                _anon_adapter            = null;
    private IdentityAdapter _backcompat_up_adapter = null;

    /** Constructor for IdentityServicesProvider. */
    public IdentityServicesImpl(ORBInitInfo info,
                                Map options,
                                SecurityServiceProvider provider,
                                LoggerObserverImpl observer)
        throws InitializationException
    {
        // The casts require the ORBInitInfo to be an ORBInitInfoExt whose orb() is the imported
        // ORB type; any other implementation fails here with ClassCastException.
        _orb     = (ORB)((ORBInitInfoExt)info).orb();
        // The caller's map is kept by reference, so the "ORB" and "Logger" entries put into it
        // below are also seen by the caller and by every adapter later initialized with this map.
        _options = options;
        _observer=observer;

        // Run-as subjects keyed by alias, filled by addRunAsIdentity and loadVault and written out
        // by genVault.
        _runAsMap = new HashMap();
        //Put the ORB in the options Map
        options.put("ORB", _orb);

        //Put observer in options too
        options.put("Logger", _observer);

        //Now create the CORBA stuff
        try
        {
            //Our codec for encon/deconding tokens
            _codec = info.codec_factory().create_codec(
                new Encoding(ENCODING_CDR_ENCAPS.value, (byte)1, (byte)2));
        }
        catch (UnknownEncoding e)
        {
            // The codec uses CDR encapsulation version 1.2. Every token, identity and vault encode
            // or decode in this class goes through it, so a factory that cannot build it stops
            // construction.
            throw new INTERNAL("Fail to create codec : "+e.toString());
        }

        // The shared context must already be registered under this initial reference name.
        // hasIdentity later reads its callback handler.
        try
        {
            //Get the shared security context
            _context = (Context)info.resolve_initial_references("VBSharedSecurityContext");
        }
        catch (InvalidName e)
        {
            // Wrapped as INTERNAL because InvalidName is a checked exception that the constructor
            // does not declare.
            throw new INTERNAL("Fail to resolve shared context : "+e.toString());
        }

        //Init the jaas configuration provider
        String config_provider_name = (String)options.get("JAASconfigProvider");
        // An optional class name for a custom JAAS configuration provider. Any failure to load,
        // instantiate or initialize it is only alerted, and the default provider is installed
        // further down.
        if (config_provider_name != null)
        {
            JAASConfigurationProvider config_provider=null;
            try
            {
                // Loaded reflectively and cast, so a missing class, a missing no-argument
                // constructor or a wrong type all land in the outer Throwable handler.
                config_provider = (JAASConfigurationProvider)LoaderUtil.loadClass(config_provider_name).newInstance();
                try
                {
                    // setConfigProvider returns true or throws INITIALIZE. That runtime exception
                    // is caught just below, which leaves _config_provider null so the default
                    // takes over.
                    if (setConfigProvider(config_provider, _options))
                        _config_provider = config_provider;
                    else if (_observer != null && _observer._logger != null
                        && _observer._logger.isLoggingAllowed(VBLogLevel.ALERT))
                        alert("Configuration provider "+
                              config_provider_name+" failed initialization.Will use default");
                }
                catch (Exception e)
                {
                     // The provider failed in initialize; construction goes on with the default
                     // provider.
                     if (_observer != null && _observer._logger != null
                        && _observer._logger.isLoggingAllowed(VBLogLevel.ALERT))
                        alert("Configuration provider "+
                              config_provider_name+" failed initialization.Will use default");
                }
            }
            catch(Throwable tw)
            {
                     // Catching Throwable also covers linkage errors raised while loading the
                     // named class.
                     if (_observer != null && _observer._logger != null
                        && _observer._logger.isLoggingAllowed(VBLogLevel.ALERT))
                        alert("Configuration provider "+
                              config_provider_name+" could not be loaded.Will use default");
            }
        }
        // setConfigProvider assigns _config_provider itself. If the default provider also fails,
        // its INITIALIZE is not caught and construction aborts.
        if (_config_provider == null)
        {
            setConfigProvider(new ConfigurationProvider(), options);
            Object res=null;
        }

        //Now retreive the configuration from the provider
        _config = _config_provider.getConfiguration();
        // A null configuration is only reported here. Later realm target creation reads entries
        // from _config, so realm setup depends on it.
        if ((_config == null) &&
            (_observer != null && _observer._logger != null
                        && _observer._logger.isLoggingAllowed(VBLogLevel.ALERT)))
                        alert("Configuration provider "+
                              _config_provider+" returned empty configuration");
        //Init our identity adapters
        Map adapters = (Map)options.get("IdentityAdapters");
        // "IdentityAdapters" maps each adapter name to its own options map, whose "provider" entry
        // names the class. Entries are handled one by one, and a failure is alerted and skipped so
        // the remaining adapters still load.
        if (adapters != null)
        {
            for (Iterator it=adapters.entrySet().iterator();it.hasNext();)
            {
                Map.Entry me = (Map.Entry)it.next();
                String adapter_name          = (String)me.getKey();
                IdentityAdapter adapter = null;
                Map map0       = (Map)me.getValue();
                try
                {
                     // addIdentityAdapter throws INITIALIZE for the name GSSUP, in any case. Being
                     // a RuntimeException, it reaches the generic Exception handler and is only
                     // alerted.
                     adapter = (IdentityAdapter)LoaderUtil.loadClass((String)map0.get("provider")).newInstance();
                     addIdentityAdapter(adapter_name, adapter, map0);

                }
                catch(ClassNotFoundException e0)
                {
                // An unknown class name skips only this adapter.
                if (_observer != null && _observer._logger != null
                        && _observer._logger.isLoggingAllowed(VBLogLevel.ALERT))
                     alert("IdentityAdapter "+adapter_name+
                              " could not be loaded",e0);
                }
                catch(Exception e1)
                {
                if (_observer != null && _observer._logger != null
                        && _observer._logger.isLoggingAllowed(VBLogLevel.ALERT))
                    alert("IdentityAdapter "+adapter_name+
                                          " could not be initialized ",e1);
                }
            }
        }

        //Now init our Authentication mechanisms
        Map mechanisms = (Map)options.get("AuthenticationMechanisms");
        // Mechanisms are registered after adapters. Since addAuthenticationMechanism also writes
        // into _identity_adapters by name, a mechanism with the same name as an adapter replaces
        // that adapter entry.
        if (mechanisms != null)
        {
            for (Iterator it=mechanisms.entrySet().iterator();it.hasNext();)
            {
                Map.Entry me = (Map.Entry)it.next();
                String mechanism_name          = (String)me.getKey();
                AuthenticationMechanism mech = null;
                Map map0  = (Map)me.getValue();
                try
                {
                        // Each mechanism gets its own options map, which
                        // addAuthenticationMechanism extends in place with "ORB" and "Logger".
                        mech = (AuthenticationMechanism)LoaderUtil.loadClass((String)map0.get("provider")).newInstance();
                     addAuthenticationMechanism(mechanism_name, mech, map0);
                }
                catch(ClassNotFoundException e0)
                {
                    if (_observer != null && _observer._logger != null
                        && _observer._logger.isLoggingAllowed(VBLogLevel.ALERT))
                    alert("Authentication mechanism "+mechanism_name+
                                          " could not be loaded",e0);
                }
                catch(Exception e1)
                {
                    if (_observer != null && _observer._logger != null
                        && _observer._logger.isLoggingAllowed(VBLogLevel.ALERT))
                    alert("Authentication mechanism "+mechanism_name+
                                          " failed to initialize",e1);
                }
            }
        }

        //First init the default attribute codec(s) and ATS codec
        LinearCodec lin= new LinearCodec();
        // The two default codecs come first and start from empty option maps, to which only "ORB"
        // and "Logger" are added. Their INITIALIZE on failure is not caught here and aborts
        // construction.
        addAttributesProvider("LinearCodec", lin,new HashMap());
        ATSCodec at= new ATSCodec();
        addAttributesProvider("ATSCodec", at,new HashMap());

        Map attr_providers = (Map)options.get("AttributeCodecs");
        // Configured codecs are optional. Catching Throwable below means any failure, including
        // INITIALIZE from addAttributesProvider, skips just that codec.
        if (attr_providers != null)
        {
            for (Iterator it=attr_providers.entrySet().iterator();it.hasNext();)
            {
                Map.Entry me = (Map.Entry)it.next();
                String attr_provider_name           =(String)me.getKey();
                AttributesCodec attr_provider  = null;
                Map                map0       = (Map)me.getValue();
                try
                {
                        // A successfully initialized codec is appended after the defaults and so
                        // is consulted after them.
                        attr_provider = (AttributesCodec)LoaderUtil.loadClass((String)map0.get("provider")).newInstance();
                        addAttributesProvider(attr_provider_name, attr_provider,map0);
                }
                catch(Throwable t0)
                {
                    if (_observer != null && _observer._logger != null
                        && _observer._logger.isLoggingAllowed(VBLogLevel.ALERT))
                        alert("AttributesCodec provider "+attr_provider_name+
                                        " could not be loaded");
                }
            }
        }

        // The DN adapter gets the full container options and is registered only under "DN". It is
        // not stored by OID, nor added to the mechanism table.
        _dn_adapter = new DNAdapter();
        _dn_adapter.initialize("DN", options);
        _identity_adapters.put("DN",_dn_adapter);

        // The certificate adapter goes through addAuthenticationMechanism, so it is registered
        // under "Certificate" and its OID in both tables. That is why the realm loop below can
        // detect and forbid it.
        _x509cert_adapter = new X509CertificateAdapter();
        addAuthenticationMechanism("Certificate", _x509cert_adapter,new HashMap());

        // Registered the same way as the DN adapter, by name only. getAnonymous and
        // gss_import_identity use the field directly.
        _anon_adapter = new AnonymousAdapter();
        _anon_adapter.initialize("anonymous", options);
        _identity_adapters.put("anonymous",_anon_adapter);

        //Now init the Trust Provider
        String trust_provider_name = (String)options.get("trustProvider");
        TrustProvider trust_provider = null;
        // "trustProvider" holds a key whose value in the same options map is the provider's own
        // map with a "provider" class name. A missing map loads nothing, and the default below is
        // used.
        if (trust_provider_name != null)
        {
            try
            {
                // Example: trustProvider="myTrust" makes this read options.get("myTrust") and then
                // that map's "provider" entry.
                Map trust_provider_map = (Map)options.get(trust_provider_name);
                if (trust_provider_map != null)
                {
                    trust_provider = (TrustProvider)LoaderUtil.loadClass((String)trust_provider_map.get("provider")).newInstance();
                    // setTrustProvider returns true or throws INITIALIZE. The throw lands in the
                    // catch below and leaves _trust_provider unset.
                    if (!setTrustProvider(trust_provider,trust_provider_map))
                        if (_observer != null && _observer._logger != null
                            && _observer._logger.isLoggingAllowed(VBLogLevel.ALERT))
                                  alert("Trust provider "+
                                            trust_provider_name+
                                            " could not be loaded.Will use default");
                }
            }
            catch(Exception e0)
            {
                            if (_observer != null && _observer._logger != null
                        && _observer._logger.isLoggingAllowed(VBLogLevel.ALERT))
                              alert("Trust provider "+
                                        trust_provider_name+
                                        " could not be loaded.Will use default",e0);
            }
        }

        // Guarantees a trust provider; the default TrustImpl starts from an empty map plus ORB,
        // Logger and any defaultTrustProviderMap.
        if (_trust_provider == null)
            setTrustProvider(new TrustImpl(), new HashMap());

        //Init the default realm from options
        _defaultRealmName = (String)options.get("defaultRealm");
        // Only the realm name is stored here. getBackCompatRealm resolves it to a Target lazily on
        // first use.
        if (_defaultRealmName == null)
            _defaultRealmName = "BackCompat";
        //Init the security provider
        _provider = provider;
        // Both flags start true; a value of "false" turns them off.
        String reactive_login = (String)options.get("reactiveLogin");
        // Example: a value of " False " is trimmed and compared without case, so it disables
        // reactive login; "no" or "0" leave it enabled.
        if (
            (reactive_login!=null)&&
         (reactive_login.trim().equalsIgnoreCase("false"))
        )
            _enableReactiveLogin = false;

        // Parsed the same way as reactiveLogin: only a trimmed, case-insensitive "false" clears
        // the flag.
        String reauth_fail = (String)options.get("reauthenticateOnFailure");
        if (
            (reauth_fail!=null)&&
         (reauth_fail.trim().equalsIgnoreCase("false"))
        )
            _enableReauthenticate = false;

        //Now get the target info map
        _targetInfoMap  = _config_provider.getTargetInfo();
        //Now add the GSSUP mechanism
        try
        {
            // Must run after _targetInfoMap is fetched, because GSSUP receives that map. GSSUP is
            // also the only mechanism registered under the reserved name. The provider's realm
            // entries may name it, so it has to exist before the realm loop below.
            addGSSUPMechanism();
        }
        catch(Exception t1)
        {
            if (_observer != null && _observer._logger != null
                && _observer._logger.isLoggingAllowed(VBLogLevel.ALERT))
            alert("Default GSSUP mechanism could not be initialized :"+t1.getMessage());
            // A GSSUP failure is fatal, unlike failures of configured mechanisms, because the
            // default realm and unprefixed target names fall back to GSSUP.
            throw new INTERNAL("Fail to create Default GSSUP : "+t1.toString());
        }

        //Now create and add all the mechs and adpaters
        Iterator i = _targetInfoMap.entrySet().iterator();
        // Adding Target keys to _targetInfoMap while iterating its entry set would disturb the
        // iteration, so they are gathered here and merged after the loop.
        Map targets = new HashMap();
        while (i.hasNext())
        {
            Map.Entry e=(Map.Entry)i.next();
            String target_name = (String)e.getKey();
            TargetInfo t_info = (TargetInfo)e.getValue();
            // The comparison ignores case, so "certificate" is refused as well. A realm bound to
            // the certificate mechanism aborts construction.
            if (t_info.mechanismName.equalsIgnoreCase("Certificate"))
                    throw new InitializationException( "Login realm "+target_name+" is configured "+
                "with the Certificate mechanism."+
                "This is not allowed.");
            // Resolves the configured mechanism name. Because names and OIDs share the table, an
            // OID string works only if it was registered as a name.
            t_info.mechanism = (AuthenticationMechanism)_authentication_mechanisms.get(t_info.mechanismName);
            if (t_info.mechanism == null)
                throw new InitializationException( "Login realm "+target_name+" configured with Unknown mechanism "+t_info.mechanismName);

            // An adapter name that is not registered leaves t_info.adapter null, and the mechanism
            // is used as the mechanism adapter instead.
            if (t_info.adapterName != null)
                t_info.adapter = (IdentityAdapter)_identity_adapters.get(t_info.adapterName);
            //Prefer the adapter when it is also a mechanism adapter
            MechanismAdapter mech_adapter=null;
            // The mechanism branch casts an AuthenticationMechanism to MechanismAdapter, so every
            // mechanism named by a realm has to implement that interface.
            if (
                (t_info.adapter)!=null&&
                (t_info.adapter instanceof MechanismAdapter)
            )
                mech_adapter = (MechanismAdapter)t_info.adapter;
            else
            mech_adapter = (MechanismAdapter)t_info.mechanism;
            // The Target is built from the realm name together with that realm's JAAS entries, so
            // login modules and target identity come from the same configuration section.
            Target tar = mech_adapter.getTarget(target_name,
                                                _config.getAppConfigurationEntry(target_name));
            t_info.target = tar;
            // After the merge each TargetInfo is reachable by realm name and by Target. login,
            // getTarget, verifyTarget and gss_accept_context depend on both keys.
            targets.put(t_info.target, t_info);


        }
        //Put the new target map entries in
        _targetInfoMap.putAll(targets);
    }

    /**
     * Thin static wrapper turning a dotted OID string into its encoded bytes. It is used for AS
     * mechanism OIDs and SAS naming mechanisms.
     */
    private static byte[] oidtobytes(String oid)
        throws IOException
    {
        return ObjectIdentifier.oidtobytes(oid);
    }
    /**
     * Inverse of oidtobytes: encoded OID bytes back to the dotted string form.
     */
    private static String oidfrombytes(byte buf[])
        throws IOException
    {
        return ObjectIdentifier.oidfrombytes(buf);
    }
    /** Create and add the GSSUP mechanism. Called during initialization. */
    public void addGSSUPMechanism()
    {
        // Builds a fresh map, so GSSUP sees only ORB, Logger, the live target map and the live
        // adapter table. Realms and adapters added later to those two objects are therefore
        // visible to it.
        Map options = constructAuthenticationMechanismMap(new HashMap(), _options);
        options.put("TargetInfo", _targetInfoMap);
        options.put("Adapters", _identity_adapters);
        Object tp = null;
        // Copied only when present, so GSSUP uses its own default otherwise.
        if ((tp=_options.get("UserPrincipal.useShortname")) != null)
            options.put("UserPrincipal.useShortname",tp);

        // GSSUP is always the concrete built-in class and cannot be replaced through
        // configuration.
        AuthenticationMechanism up_mech = new GSSUPAuthenticationMechanism();
        try
        {
            up_mech.initialize("GSSUP",options);
            // Registered directly in both tables under its OID and "GSSUP", skipping
            // addAuthenticationMechanism, which would reject that name.
            ObjectIdentifier oid = ObjectIdentifier.getObjectIdentifier(up_mech.getOid());
            _authentication_mechanisms.put(oid, up_mech);
            _authentication_mechanisms.put("GSSUP", up_mech);
            _identity_adapters.put(oid,up_mech);
            _identity_adapters.put("GSSUP",up_mech);
            return;
        }
        catch(Exception e)
        {
            if (_observer != null && _observer._logger != null
                && _observer._logger.isLoggingAllowed(VBLogLevel.ALERT))
            alert("GSSUP Authentication mechanism "+
                                  " failed initialization, threw exception :"+e);
            throw new INITIALIZE(e.getMessage());
        }
    }

    /** Add a new authentication mechanism. Called during initialization.
     */
    public AuthenticationMechanism addAuthenticationMechanism(String name,
                                                              AuthenticationMechanism mechanism,Map options)
        throws InitializationException
    {
        // The reserved-name check ignores case, so "gssup" is rejected too. INITIALIZE is a
        // runtime exception, so callers see it even though only InitializationException is
        // declared.
        if (name.equalsIgnoreCase("GSSUP"))
        {
            if (_observer != null && _observer._logger != null
                && _observer._logger.isLoggingAllowed(VBLogLevel.ALERT))
            alert("Attempt to replace GSSUP mechanism is invalid");
           throw new INITIALIZE("Name cannot be GSSUP");
        }
        // The helper writes "ORB" and "Logger" into the caller's map and returns that same map.
        Map mechanism_options = constructAuthenticationMechanismMap(options, _options);
        // Initialization comes before OID parsing. If the OID cannot be parsed, the mechanism
        // stays initialized but unregistered, and the IOException below becomes an
        // InitializationException.
        mechanism.initialize(name, mechanism_options);
        try
        {
            // Example: a mechanism named "Kerb" with OID 1.2.3 is reachable by "Kerb" and by that
            // ObjectIdentifier in both tables.
            ObjectIdentifier oid = ObjectIdentifier.getObjectIdentifier(mechanism.getOid());
            _authentication_mechanisms.put(oid, mechanism);
            _authentication_mechanisms.put(name, mechanism);
            if (_observer != null && _observer._logger != null
                && _observer._logger.isLoggingAllowed(VBLogLevel.INFO))
                _observer._logger.info(null,"Authentication mechanism "+name+" with oid "+oid+" added");
            // Mechanisms also act as identity adapters, so gss_import_identity and
            // gss_export_identity can reach them through the adapter table.
            _identity_adapters.put(oid, mechanism);
            _identity_adapters.put(name, mechanism);
            if (_observer != null && _observer._logger != null
                && _observer._logger.isLoggingAllowed(VBLogLevel.INFO))
            _observer._logger.info(null,"Mechanism Adapter "+mechanism.getName()+" with oid "+oid+" added");
        }
        catch (IOException e)
        {
            if (_observer != null && _observer._logger != null
                && _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
            _observer._logger.err(null,"Error initializing mechanism ",null,e);
            // Turned into the declared checked type so the constructor's per-mechanism handler can
            // alert and go on.
            throw new InitializationException("Error initializing mechanism "+name+" : "+e.getMessage());
        }
        return mechanism;
    }

    /** Add an attribute provider. Called during initialization. */
    public AttributesCodec addAttributesProvider(String name, AttributesCodec provider,Map options)
    {
        // The options map is mutated in place with ORB and Logger before initialize sees it.
        Map attr_options = constructAttributesProviderMap(options, _options);
        try
        {
            provider.initialize(name, attr_options);

        }
        catch(Exception e)
        {
            if (_observer != null && _observer._logger != null
                && _observer._logger.isLoggingAllowed(VBLogLevel.ALERT))
            alert("AttributesCodec provider "+name+
                      " failed initialization, threw exception :"+e.toString());
            throw new INITIALIZE(e.getMessage());
        }
        // Appended only after successful initialization, so the codec list holds initialized
        // providers only.
        _attribute_codecs.add(provider);
        return provider;
    }

    /** Add an identity adapter. Called during initialization. */
    public IdentityAdapter addIdentityAdapter(String name, IdentityAdapter adapter,Map options)
        throws InitializationException, IOException
    {
        // Same reserved-name rule as for mechanisms; GSSUP stays the single adapter under that
        // name.
        if (name.equalsIgnoreCase("GSSUP"))
        {
            if (_observer != null && _observer._logger != null
                && _observer._logger.isLoggingAllowed(VBLogLevel.ALERT))
            alert("Attempt to replace GSSUP adapter is invalid");
           throw new INITIALIZE("Name cannot be GSSUP");
        }

        // Unlike mechanisms and codecs, adapters receive their options as given, with no ORB or
        // Logger added.
        adapter.initialize(name,options);
        _identity_adapters.put(name, adapter);
        //If this adapater also supports a mechanism, add it also by oid.
        if (adapter instanceof MechanismAdapter)
        {
            // The adapter is already stored by name. If its OID fails to parse, the IOException
            // propagates with the name entry still in place.
            ObjectIdentifier oid = ObjectIdentifier.getObjectIdentifier(((MechanismAdapter)adapter).getOid());
            _identity_adapters.put(oid, adapter);
        }
        return adapter;
    }


    /** Specify the trust provider. Called during initialization. */
    public boolean setTrustProvider(TrustProvider trust_provider, Map options)
    {

            // Options are enriched with ORB, Logger and the container's defaultTrustProviderMap
            // before initialize.
            try
            {
                trust_provider.initialize(constructTrustProviderMap(options, _options));
            }
            catch(InitializationException ie)
            {
                if (_observer != null && _observer._logger != null
                && _observer._logger.isLoggingAllowed(VBLogLevel.ALERT))
                alert("Trust provider failed initialization, threw exception ",ie);
                throw new INITIALIZE(ie.getMessage());
            }
            // Assigned only after successful initialization. A failed provider never replaces a
            // working one.
            _trust_provider = trust_provider;
            return true;

    }
    /** Specify the configuration provider. Called during initialization. */
    public boolean setConfigProvider(JAASConfigurationProvider config_provider, Map options)
    {
        // Built from container options into a new map, not from any provider-specific map. Only
        // the keys copied by constructConfigProviderMap reach the provider.
        Map map=constructConfigProviderMap(options);
            try
            {
                config_provider.initialize(map);

            }
            catch(Exception e)
            {
                if (_observer != null && _observer._logger != null
                && _observer._logger.isLoggingAllowed(VBLogLevel.ALERT))
                alert("Config provider failed initialization,threw exception "+e.getMessage(),e);
                throw new INITIALIZE(e.getMessage());
            }
            // Assigned only on success, which the constructor's fallback logic relies on.
            _config_provider = config_provider;
    return true;
    }

    /** Utility method to construct an authentication mechanism Map from
     * other maps.*/
    private Map constructAuthenticationMechanismMap(Map mechanism_options, Map container_options)
    {
        // Mutates and returns the given map instead of copying it, so callers' option maps gain
        // these two entries.
        mechanism_options.put("ORB", _orb);
        mechanism_options.put("Logger", _observer);
        return mechanism_options;
    }

    /** Utility method to construct a trust provider Map from
     * other maps.*/
    private Map constructTrustProviderMap(Map trust_options, Map container_options)
    {
        Map map = constructAuthenticationMechanismMap(trust_options, container_options);
        Map more_map = null;
        // Passes the container's defaultTrustProviderMap through when configured.
        if ((more_map = (Map)container_options.get("defaultTrustProviderMap")) != null)
            map.put("defaultTrustProviderMap", more_map);

        return map;
    }

    /** Utility method to construct an attributes provider Map from
     * other maps.*/
    private Map constructAttributesProviderMap(Map attr_options, Map container_options)
    {
        return constructAuthenticationMechanismMap(attr_options, container_options);
    }

    /** Utility method to construct a config provider Map from
     * other maps.*/
    private Map constructConfigProviderMap(Map config_options)
    {
        // Starts from a new map, so the container options themselves are not modified here.
        Map config_map    = constructAuthenticationMechanismMap(new HashMap(), config_options);
        Object o = null;
        if (
            ((o = config_options.get("JAASConfigPath"))
                !=null)
        )
            config_map.put("JAASConfigPath", o);
    // Only presence is checked. Example: enableClientConfiguration="false" still passes "true" to
    // the provider.
    if (config_options.get("enableClientConfiguration")!=null)
        config_map.put("enableClientConfiguration","true");
        Object o1 = config_options.get("JAASConfigs");
        if (o1 != null)
            config_map.put("JAASConfigs", o1);
        return config_map;
    }


    /** Get the configured default realm */
    private Target getBackCompatRealm()
    {
        // Cached after the first success, so later calls return the same Target object.
        if (_defaultRealm != null)
            return _defaultRealm;
        try
        {
                            //Get the default back-compat mechanism
            //and its target
            String[] oidname = new String[1];
            // Example: "BackCompat" has no '#'. If a realm of that name exists, its mechanismName
            // picks the mechanism; otherwise GSSUP is used, and the target name is the whole
            // string.
            AuthenticationMechanism am =
                getMechanismFromFormattedTarget(_defaultRealmName,oidname);
            _defaultRealm = am.getTarget(oidname[0]);
            return _defaultRealm;

        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new BAD_PARAM(e.getMessage());
        }
    }

    /** Return an encoded (CORBA) exported target */
    private byte[] getEncodedTarget(Target tgt)
    {
        try
        {
            // The target's OID bytes are DER-parsed and paired with its encoded name to form a GSS
            // exported name. A parse error becomes IllegalArgumentException, which get_ASContexts
            // catches per target.
            ObjectIdentifier oid = new DerInputStream(tgt.getOid()).getOID();
            GSSNTExportedNameImpl name = new GSSNTExportedNameImpl(oid, tgt.getEncodedName());
            return name.getEncoded();
        }
        catch (IOException e)
        {
            throw new IllegalArgumentException("Error parsing OID " + e.toString());
        }
    }

    /**
     * Linear search by getName() over the values. Each mechanism appears twice in the table, but
     * the first match is returned.
     */
    private AuthenticationMechanism getMechanism(String name)
    {
        for (Iterator it=_authentication_mechanisms.values().iterator(); it.hasNext();)
    {
        AuthenticationMechanism curMech=(AuthenticationMechanism)it.next();
            if (curMech.getName().equals(name))
                return curMech;
    }
        return null;
    }


    /** Set password backend operations */
    public void initPBE(PasswordBackEndOperations pbe)
    {
        // A null back end is ignored. Realm rewiring happens only when the configuration is the
        // provider's own Configuration type, which can add a back-end entry for the default realm.
        if (pbe != null)
        {
            _pbe = pbe;
            //Now add it to the configuration
            if (_config instanceof com.borland.security.provider.authn.Configuration)
            {
                ((com.borland.security.provider.authn.Configuration)_config).addPBEConfiguration(_defaultRealmName);
                //Now get the pbe info from the configurator.
                TargetInfo t_info = (TargetInfo)_config_provider.getTargetInfo().get(_defaultRealmName);
                // The refreshed TargetInfo did not go through the constructor loop, so its
                // mechanism and adapter are resolved here the same way.
                t_info.mechanism = (AuthenticationMechanism)_authentication_mechanisms.get(t_info.mechanismName);

                if (t_info.adapterName != null)
                t_info.adapter = (IdentityAdapter)_identity_adapters.get(t_info.adapterName);
                //Change its target
                t_info.target = getBackCompatRealm();
                // Both keys are updated so lookups by realm name and by the default realm Target
                // reach the new entry.
                _targetInfoMap.put(_defaultRealmName,t_info);
                _targetInfoMap.put(t_info.target,t_info);
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////
    //
    // IdentityServices Implementation
    //
    ////////////////////////////////////////////////////////////////////////

    public List listAvailableTargets(){return new ArrayList(_identities.keySet());}

    /**
     * Only String keys are returned, i.e. mechanism names, so each mechanism is listed once per
     * name and never by OID.
     */
    public List mechanisms()
    {
        ArrayList al=new ArrayList();
        for (Iterator i = _authentication_mechanisms.keySet().iterator();i.hasNext();)
        {
            Object o=i.next();
            if (o instanceof String)
                al.add(o);
        }
        return al;
    }

    /**
     * Target keys are skipped, leaving only the realm names.
     */
    public List realms()
    {
        ArrayList al=new ArrayList();
        for (Iterator i = _targetInfoMap.keySet().iterator();i.hasNext();)
        {
            Object o=i.next();
            if (o instanceof String)
                al.add(o);
        }
        return al;
    }

    public void dump(Subject sub)
    {
        dump(sub, _observer);
    }
    /**
     * Does nothing unless DEBUG logging is allowed. Private credentials are read through
     * PrivateCreds so the access runs under doPrivileged.
     */
    public static void dump(Subject sub, LoggerObserverImpl obs)
    {
           if (obs._logger != null
               && obs._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                {
                    if (sub == null)
                    {
                        obs._logger.debug(" null subject ");
                        return;
                    }
                    Set principals=sub.getPrincipals();
                    obs._logger.debug(" Principals = ");
                    for(Iterator i = principals.iterator();i.hasNext();)
                        obs._logger.debug(i.next().toString());
                    obs._logger.debug(" End of principals...");
                    Set creds = sub.getPublicCredentials();
                    obs._logger.debug(" Public Credentials = ");
                    for(Iterator i = creds.iterator();i.hasNext();)
                        obs._logger.debug(i.next().toString());
                    obs._logger.debug(" End of public creds...");
                    creds = new PrivateCreds(sub).get();
                    obs._logger.debug(" Private Credentials = ");
                    for(Iterator i = creds.iterator();i.hasNext();)
                        obs._logger.debug(i.next().toString());
                    obs._logger.debug(" End of private creds...");
                }
    }

    /**
     * A failing login throws NO_PERMISSION instead of returning null. An existing alias is
     * replaced. Run-as subjects use LOGIN_REQUIRED, so the wallet's target must map to a
     * configured realm unless it is a certificate target.
     */
    public void addRunAsIdentity(String identity, Wallet wallet)
    {
        //A wallet with all the necessary elements
        Subject sub = authenticate(wallet,LOGIN_REQUIRED,true);
        if (sub != null)
            _runAsMap.put(identity,sub);
    }

    /**
     * The handler is used for the JAAS login of the realm, and the subject is bound as shared.
     */
    public void addRunAsIdentity(String identity, String realm,
                                 CallbackHandler handler)
    {
        Subject sub = login(null, realm, handler,true,LOGIN_REQUIRED);
        if (sub != null)
            _runAsMap.put(identity, sub);
    }

    public void removeRunAsIdentity(String identity)
    {
        _runAsMap.remove(identity);
    }

    public Subject getRunAsIdentity(String identity)
    {
        return (Subject)_runAsMap.get(identity);
    }

    public List listRunAsIdentities()
    {
        ArrayList l = new ArrayList();
        l.addAll(_runAsMap.keySet());
        return l;
    }

    /**
     * Fixed header bytes and format version that genVault writes into every vault.
     */
    static private final byte[] VAULT_MAGIC = new byte[]{(byte)'B',(byte)'V',(byte)'A',(byte)'U',(byte)'L',(byte)'T'};
    static private final short VAULT_VERSION = 1;

    /**
     * An empty stream is detected through available(), so a stream that reports 0 bytes before its
     * first read is rejected with BAD_PARAM.
     */
    public void loadVault(InputStream vault_is, byte [] passwd, boolean allow_reauth)
    {

        try
        {
            if (vault_is.available() == 0)
            {
                if (_observer != null && _observer._logger != null
                && _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
                _observer._logger.err(null,"Error reading vault - vault has size 0");
                throw new BAD_PARAM("Vault has size 0");
            }

            //Decrypt the whole stream into a byte array
            ByteArrayOutputStream bostr = new ByteArrayOutputStream();
            // Building the helper performs the whole decryption; the clear bytes are read from
            // bostr right after.
            VaultGenerator helper =
                new VaultGenerator(vault_is,
                                   passwd,
                                   bostr);

            // Decode the byte array into a Vault
        Any any =
            _codec.decode_value(bostr.toByteArray(),
                                  VaultHelper.type());

        // Extract to struct
        final Vault vault_data = VaultHelper.extract(any);

            // Entries are replayed in order. A failure in any entry aborts the load, and entries
            // already processed stay registered.
            for (int i=0; i<vault_data.entries.length; i++)
            {
                VaultEntry entry = vault_data.entries[i];
                if (entry.tag == 0)
                {
                        // System thread entry.
                        SystemIdentity identity = SystemIdentityHelper.extract
                            (_codec.decode_value(entry.entry,
                                             SystemIdentityHelper.type()));
                        GSSTokenHolder holder = new GSSTokenHolder(identity.client_authn_token);

                // System identities keep their credentials and use LOGIN_OK, so a target with no
                // configured realm is still bound through its mechanism. The context then
                // overwrites any login already held for that target.
                Subject sub = gss_accept_context(holder, false,LOGIN_OK,true);
                        AuthenticationContext actx = AuthenticationContext.get(sub);
                        if ((_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)))
                          _observer._logger.debug("Logged in identity:"+sub+" to target "+actx.getTarget());

                _identities.put(actx.getTarget(), actx);
                }
                else if (entry.tag == 1)
                {
                        // Run-as identity entry.
                        RunAsIdentity identity = RunAsIdentityHelper.extract
                            (_codec.decode_value(entry.entry,
                                             RunAsIdentityHelper.type()));
                        GSSTokenHolder holder = new GSSTokenHolder(identity.client_authn_token);

                // With allow_reauth true the private credentials are kept, so the run-as subject
                // can log in again later. LOGIN_REQUIRED makes unknown realms fail.
                Subject sub = gss_accept_context(holder, !allow_reauth,LOGIN_REQUIRED,true);
                    if (_observer != null && _observer._logger != null
                    && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                    _observer._logger.debug("Initialized run-as identity for "
                           + identity.alias + ":" + sub);
                        _runAsMap.put(identity.alias, sub);
                }
                else
                {
                    // Unknown tags are only alerted; the remaining entries are still loaded.
                    alert("Unknown Vault tag..." + entry.tag);
                }
        }
        }
        catch (FormatMismatch e1)
        {
            if (_observer != null && _observer._logger != null
                    && _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
                    _observer._logger.err(null,"Error reading vault",null,e1);
            throw new BAD_PARAM("Codec format mismatch error");
        }
        catch (TypeMismatch e2)
        {
            if (_observer != null && _observer._logger != null
                    && _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
                    _observer._logger.err(null,"Error reading vault",null,e2);
            throw new BAD_PARAM("Codec type mismatch error");
        }
    catch (NoSuchAlgorithmException e)
    {
            if (_observer != null && _observer._logger != null
                    && _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
                    _observer._logger.err(null,"Error reading vault",null,e);
        throw new BAD_PARAM("Vault login requires JCE. Please install a JCE mechanism");
    }
        catch (IOException e)
        {
            if (_observer != null && _observer._logger != null
                    && _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
                    _observer._logger.err(null,"Error reading vault",null,e);
            throw new BAD_PARAM("Error reading vault "+e.getMessage());
        }
    catch (GeneralSecurityException e)
    {
            // Also reached by LoginException from gss_accept_context, which is a
            // GeneralSecurityException. The NoSuchAlgorithmException handler must stay above this
            // one, since it is a subclass.
            if (_observer != null && _observer._logger != null
                && _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
                _observer._logger.err(null,"Error reading vault",null,e);
        throw new NO_PERMISSION("Error reading vault"+e.getMessage());
    }
    }

    /**
     * Uses LOGIN_OK and a shared context. The already-logged-in check runs after the JAAS login,
     * keyed by the target of the new context.
     */
    public void login(String targetURI, CallbackHandler callback_handler)
    {
        Subject sub = login(null,targetURI, callback_handler,true,LOGIN_OK);
    //We must log the subject into the AuthenticationContext map
         if (_observer != null && _observer._logger != null
            && _observer._logger.isLoggingAllowed(VBLogLevel.INFO))
        {
        _observer._logger.info(null,"Logged into realm "+targetURI);
        dump(sub);
        }
    // The subject's context supplies the Target used as the _identities key; one login per Target
    // is allowed.
    AuthenticationContext cur_ctx = AuthenticationContext.get(sub);
    AuthenticationContext ctx = (AuthenticationContext)_identities.get(cur_ctx.getTarget());
    if (ctx == null)
        _identities.put(cur_ctx.getTarget(), cur_ctx);
    else
    throw new NO_PERMISSION("Already logged into "+ctx.getTarget()+". Please logout before logging in again");
    }

    /**
     * Same flow as the realm-based login, but the subject is filled from the wallet and the
     * context is not shared.
     */
    public void login(Wallet wallet)
    {
        //A wallet with all the necessary elements
        Subject sub = authenticate(wallet,LOGIN_OK,false);
        if (_observer != null && _observer._logger != null
            && _observer._logger.isLoggingAllowed(VBLogLevel.INFO))
        {
        _observer._logger.info(null,"Logged into realm "+wallet.getTarget());
        dump(sub);
        }
    AuthenticationContext cur_ctx = AuthenticationContext.get(sub);
    AuthenticationContext ctx = (AuthenticationContext)_identities.get(cur_ctx.getTarget());
    if (ctx == null)
        _identities.put(cur_ctx.getTarget(), cur_ctx);
    else
    throw new NO_PERMISSION("Already logged into "+ctx.getTarget()+". Please logout before logging in again");
    }


    /**
     * Each entry's LoginContext is logged out and its context destroyed. A LoginException stops
     * the loop with NO_PERMISSION before clear(), so that entry and any not yet visited stay in
     * _identities.
     */
    public void logout()
    {
        for (Iterator it=_identities.entrySet().iterator();it.hasNext();)
        {
            Map.Entry entry=(Map.Entry)it.next();
            AuthenticationContext ctx = (AuthenticationContext)entry.getValue();

        if (ctx.getLoginContext() != null)
            {
            try
            {
                // Only contexts created through JAAS have a LoginContext; mechanism-only or
                // certificate contexts skip straight to destroy.
                ctx.getLoginContext().logout();
            }
            catch (LoginException e)
            {
            if (_observer != null && _observer._logger != null
                    && _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
            {
                _observer._logger.err(null,"An exception occurred logging out [Target: "+ctx.getTarget()+"] "+
                e.getMessage(),
                null,
                e);
            }

            throw new NO_PERMISSION("An exception occurred logging out [Target: "+ctx.getTarget()+"] "+
                    e.getMessage());
            }
            }
            // Guards against destroying a context twice, for example one already destroyed by
            // gss_delete_context.
            if (ctx.isDestroyed() == false )
                ctx.destroy();
        }
    //Remove all the identities
        _identities.clear();
    }

    /**
     * Logging out of a realm that has no login is a silent no-op.
     */
    public void logout(String realm)
    {
        // Resolved the same way as getSubject(String): a configured realm name or "mech#name".
        Target tgt = getTarget(realm);
        AuthenticationContext ctx = (AuthenticationContext) _identities.get( tgt );
        if ( ctx == null )
        {
            return;
        }

        if (ctx.getLoginContext() != null)
        {
            try
            {
                ctx.getLoginContext().logout();
            }
            catch (LoginException e)
            {
                if (_observer != null && _observer._logger != null
                    && _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
                {
                    _observer._logger.err(null,"An exception occurred logging out [Realm: "+realm+"] "+
                        e.getMessage(),
                        null,
                        e);
                }

                throw new NO_PERMISSION("An exception occurred logging out [Realm: "+realm+"] "+
                    e.getMessage());
            }
        }
        if ( ctx.isDestroyed() == false )
            ctx.destroy();

            _identities.remove(tgt);
    }

    /**
     * True when any identity is logged in, or when reactive login is enabled and the shared
     * context offers a callback handler to prompt with.
     */
    public boolean hasIdentity()
    {
        return ((_identities.size() > 0) // Default or other
          || (_enableReactiveLogin &&
            (_context.getCallbackHandler() != null)));
    }

    /**
     * The public form uses LOGIN_REQUIRED and an unshared context.
     */
    public Subject authenticate(Wallet wallet)
    {
        return authenticate(wallet,LOGIN_REQUIRED,false);
    }
    /**
     * Resolves the realm to a TargetInfo, mechanism and Target, then acts on the level. It binds
     * an existing subject, falls back to the mechanism's credentials, or runs JAAS for the realm
     * and binds the LoginContext. Every failure surfaces as NO_PERMISSION.
     */
    private Subject login(Subject sub,String realm, javax.security.auth.callback.CallbackHandler cb, boolean shared, short level)
    {
        try
        {
            if (_observer != null && _observer._logger != null
                && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            _observer._logger.debug("Login Handler = "+
                    ((cb == null)?"not set":cb.getClass().getName()));
            if (realm == null)
                throw new NO_PERMISSION("Invalid target <null>");
                //Check if we have an entry (mech config, adapter...)
                //for this realm

            String realmName = realm;
            // Realm names are String keys, so a plain configured name is found directly.
            TargetInfo tinfo=(TargetInfo)_targetInfoMap.get(realmName);
            AuthenticationMechanism mech = (tinfo != null)?tinfo.mechanism:null;
            Target tgt = null;
            IdentityAdapter adapter = (tinfo != null)?tinfo.adapter:null;

            // Not a configured realm name: parse the "mechanism#target" form. Example:
            // "GSSUP#sales" selects GSSUP with target "sales", and plain "sales" also falls back
            // to GSSUP.
            if (tinfo == null)
            {
                String[] target = new String[1];
                target[0]= null;
                mech = getMechanismFromFormattedTarget(realm, target);
                if( mech == null )
                {
                    //No default and no registered mechanism
                    NO_PERMISSION e = new NO_PERMISSION("Invalid Target "+realm);
                    if (_observer != null && _observer._logger != null
                        && _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
                        _observer._logger.err(null,"Invalid Target "+realm,null,e);
                    throw e;
                }
                // The Target lookup finds a realm configured for the same target, in which case
                // the configured realm name is used for JAAS.
                tgt = mech.getTarget(target[0]);
                tinfo = (TargetInfo)_targetInfoMap.get(tgt);
                if (tinfo == null)
                {
                    // No realm configured, so the target's own name stands in for the realm name.
                    realmName = tgt.getName();
                    if (mech != _x509cert_adapter)
                    tinfo = (TargetInfo)_targetInfoMap.get(tgt);

                }
                else
                    realmName = tinfo.realm;
            }
            else
            {
                tgt=tinfo.target;
            }

            // Used by importIdentity: the wallet's subject is bound to the mechanism and target
            // without any JAAS login, and must not be null.
            if (level == LOGIN_NOT_REQUIRED)
            {
                if (sub == null)
                    throw new INTERNAL("No subject and login is not required!!");
            AuthenticationContext.add(sub,
                                     (adapter != null)?adapter:mech,
                                     mech,
                                     tgt,
                                     false);
                return sub;
            }
            // No configured realm. Only LOGIN_OK, or a certificate target, may go on without JAAS.
            if (tinfo == null)
            {
                if ((level == LOGIN_REQUIRED) && (mech != _x509cert_adapter))
                {
                    NO_PERMISSION e = new NO_PERMISSION("Invalid Target "+realm);
                    if (_observer != null && _observer._logger != null
                        && _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
                        _observer._logger.err(null,"Invalid Target "+realm,null,e);
                    throw e;
                }
                if (sub == null)
            {
                    // With no subject the mechanism gathers credentials through the callback; the
                    // resulting context is bound as shared.
                    sub = mech.acquireCredentials(tgt, cb);

                    if (sub == null)
                        //Don't allow falling through with a null Subject.
                        throw new NO_PERMISSION(
                           "Failed to acquire credentials for target [" + realm +
                           "], please double check your input!");

                    AuthenticationContext.add(sub,
                                          mech,
                                          mech,
                                          tgt,
                                          true);
                    return sub;
                }
                else
                {
                    AuthenticationContext.add(sub,
                            (adapter != null)?adapter:mech,
                            mech,
                            tgt,
                            false);
                    return sub;
                }
            }
            if (tinfo.mechanism != mech)
            {
                //Should not happen
                if (_observer != null && _observer._logger != null
                    && _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
                    _observer._logger.err(null,"Mechanism from Configuration and specified Target conflict");
                throw new NO_PERMISSION("Mechanism from Configuration and specified Target conflict");
            }
            IdentityAdapter new_adapter = tinfo.adapter;
            AuthenticationMechanism new_mech = tinfo.mechanism;
            // A fresh subject is created when none is supplied. For the default realm, the
            // password back end from initPBE is then placed in its private credentials, which are
            // a live view of the subject.
            if (sub == null)
                sub = new Subject();
            //Give the password back-end to logins into the default realm
            if (realmName.equals(getDefaultRealm().getName())&&_pbe != null)
            {
                new PrivateCreds(sub).get().add(_pbe);
            }

            //Add the target from where we are trying to obtain credentials so
            //that we can use the right configuration
            sub.getPublicCredentials().add(tgt);
            // The Target sits in the public credentials only while the login runs so modules can
            // pick the right configuration. The finally block removes it even when login fails.
            try
            {
                //Obtain the login context
                LoginContext lc = getLoginContext(_config, realmName, sub, cb);
                // FailedLoginException is caught before LoginException below, so wrong credentials
                // and other login errors get distinct messages.
                lc.login();

                if (_observer != null && _observer._logger != null
                    && _observer._logger.isLoggingAllowed(VBLogLevel.INFO))
                {
                    _observer._logger.info(null,"Login successful");
                    dump(lc.getSubject(),_observer);
                }
                Subject lc_sub = lc.getSubject();
                // Binding the LoginContext itself lets logout later call its logout(). The adapter
                // takes precedence over the mechanism when one is configured.
                AuthenticationContext.add(lc,
                    (new_adapter != null)?new_adapter:new_mech,
                    new_mech, tgt, shared);
                return lc_sub;
            }
            finally
            {
                //Will nuke the target now. We can always get it from
                //the configuration.
                sub.getPublicCredentials().remove(tgt);
            }
        }
        catch (FailedLoginException e0)
        {
            // Both handlers convert JAAS failures into CORBA NO_PERMISSION for remote callers.
            if (_observer != null && _observer._logger != null
                && _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
                _observer._logger.err(null,"Login failed",null,e0);
            throw new NO_PERMISSION("Login failed "+e0.getMessage());
        }
        catch (LoginException e1)
        {
            if (_observer != null && _observer._logger != null
                && _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
                _observer._logger.err(null,"Exception during login",null,e1);
            throw new NO_PERMISSION("Exception during login"+e1.getMessage());
        }
    }

    /**
     * Resolves a realm name or "mechanism#target" string to a Target. A plain name that is not a
     * configured realm is treated as a GSSUP target name.
     */
    private Target getTarget(String realm)
    {
        String oid = "GSSUP";
        //Must identify the mechanism and the target
        int ndx = realm.indexOf("#");
        // Example: "sales" configured → its stored Target; "GSSUP#sales" → GSSUP builds the Target
        // for "sales".
        if (ndx == -1)
        {
            TargetInfo tinfo = (TargetInfo)_targetInfoMap.get(realm);
            if (tinfo != null)
                return tinfo.target;
        }
        else
        {
            oid = realm.substring(0,ndx);
            realm = realm.substring(ndx+1);
        }
        // The prefix has to match a key of the mechanism table, such as a registered mechanism
        // name.
        return ((AuthenticationMechanism)_authentication_mechanisms.get(oid)).getTarget(realm);
    }
    /**
     * Like getTarget, but returns the mechanism and writes the target name into target[0]. A
     * configured plain realm uses its mechanismName, and an unknown prefix yields null.
     */
    private AuthenticationMechanism getMechanismFromFormattedTarget(String realm, String [] target)
    {
        String oid = "GSSUP";
        //Must identify the mechanism and the target
        int ndx = realm.indexOf("#");
        target[0] = realm;
        if (ndx == -1)
        {
            TargetInfo tinfo = (TargetInfo)_targetInfoMap.get(realm);
            if (tinfo != null)
            oid = tinfo.mechanismName;
        }
        else
        {
            oid = realm.substring(0,ndx);
            target[0] = realm.substring(ndx+1);
        }
        return (AuthenticationMechanism)_authentication_mechanisms.get(oid);
    }
    /**
     * Built lazily once and cached, so every caller shares the same anonymous Subject. Failures
     * become INTERNAL.
     */
    public Subject getAnonymous()
    {
        try
        {
            if (_anonymous != null)
                return _anonymous;
            Subject sub = new Subject();
            _anon_adapter.importIdentity(sub, null);

            AuthenticationContext.add(sub,_anon_adapter);
            _anonymous = sub;
            return _anonymous;
        }
        catch(Exception e)
        {
            throw new INTERNAL("Unable to create anonymous identity "+
                    e.getMessage());
        }
    }

    public Subject getSubject(String targetURI)
        throws NoCredentialsException
    {
        return getSubject(getTarget(targetURI));
    }

    /**
     * Only logged-in identities are searched; run-as subjects are not reachable here.
     */
    public Subject getSubject(Target target)
        throws NoCredentialsException
    {
        AuthenticationContext ctx = (AuthenticationContext)_identities.get(target);
        if (ctx == null)
            throw new NoCredentialsException(
                "No subject found for target "+target.getName());
        return ctx.getSubject();
    }

    /**
     * The principal comes from the adapter bound in the subject's AuthenticationContext. A subject
     * without one is rejected.
     */
    public Principal getPrincipal(Subject subject)
    {
        AuthenticationContext ctx = AuthenticationContext.get(subject);
        if (ctx == null)
            throw new IllegalArgumentException("Invalid Subject");
        return ctx.getAdapter().getPrincipal(subject);
    }

    /**
     * The wrapper's constructor throws IllegalArgumentException when the subject is null or yields
     * no principal.
     */
    public Principal getWrappedPrincipal(Subject sub)
    {
        return new WrappedPrincipal(sub);
    }

    /**
     * Only principals produced by getWrappedPrincipal can be mapped back; any other kind is
     * rejected.
     */
    public Subject getSubjectFromWrappedPrincipal(Principal prin)
    {
        if (prin instanceof WrappedPrincipal)
            return ((WrappedPrincipal)prin).getSubject();
        throw new IllegalArgumentException("Unrecognized Principal");
    }

    /**
     * A null wallet or an exception while the wallet fills the subject becomes NO_PERMISSION.
     * Otherwise the wallet's target drives the normal login path.
     */
    private Subject authenticate(Wallet w, short level, boolean shared)
    {
        if (w == null)
        {
            NO_PERMISSION e = new NO_PERMISSION("Invalid wallet "+w);
            if (_observer != null && _observer._logger != null
                && _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
                _observer._logger.err(null,"Invalid wallet "+w,null,e);
            throw e;
        }
        Subject sub = new Subject();
        try
        {
            w.populateSubject(sub);
        }
        catch(Exception e)
        {
            if (_observer != null && _observer._logger != null
                && _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
                _observer._logger.err(null,"Wallet "+w+" raised exception :"+e.getMessage()+" while populating Subject",null,e);
            throw new NO_PERMISSION("Wallet "+w+" raised exception :"+e.getMessage()+" while populating Subject");
        }
        // The wallet's target string may be a realm name or "mechanism#target".
        return login(sub,
                     w.getTarget(),
                     _handler,
                     shared,level);
    }



    ////////////////////////////////////////////////////////////////////////
    //
    // GSS Implementation
    //
    ////////////////////////////////////////////////////////////////////////

    //Return the AS contexts of the configured targets, keyed by realm.
    //Note : Only ASMechImpl is returned for now.
    public Map get_ASContexts()
    {
        // Keyed by realm, so two Targets of the same realm leave one descriptor, the last one
        // visited.
        Map m= new HashMap();
        Object o_mech = null;
        Target tgt = null;
        TargetInfo info = null;
        ASMechImpl as_mech = null;
        Iterator i = _targetInfoMap.entrySet().iterator();
        //Iterate over the targets in the target map
        while (i.hasNext())
        {
            Map.Entry e=(Map.Entry)i.next();
            //Check only for targets
            o_mech = e.getKey();
            // Realm-name String keys are skipped; each Target key is visited once.
            if (!(o_mech instanceof Target))
                continue;
            tgt = (Target)o_mech;
            //We have a valid target
            info = (TargetInfo)e.getValue();

            if (info != null)
            {
                try
                {
                    // Fields: supported options EstablishTrustInClient, required options 0, the
                    // mechanism OID bytes, and the encoded exported target name. Example: a GSSUP
                    // realm advertises client authentication as supported but not required.
                    AS_ContextSec ctx = new AS_ContextSec(
                            EstablishTrustInClient.value,
                            (short)0,
                            oidtobytes(info.mechanism.getOid()),
                            getEncodedTarget(tgt));
                    as_mech = new ASMechImpl(ctx);
                    // A failure for one target is logged, and the remaining targets are still
                    // exported.
                    m.put(info.realm,as_mech);
                }
                catch(Exception e0)
                {

                if (_observer != null && _observer._logger != null
                    && _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
                    _observer._logger.err(null,"Exporting AS_ContextSec failed for "+info.realm+"threw exception "+e0.getMessage());
                }
            }
        }
        return m;
    }

    /**
     * An all-zero descriptor with empty OID and name advertises no authentication layer.
     */
    public ASMechValue get_EmptyASContext()
    {
        return new ASMechImpl(
            new AS_ContextSec((short)0,
                (short)0, new byte[0], new byte[0]));
    }

    //Return the list of SASMechValues constructed.
    //Right now handles the following:
    // 1 privilege authorities
    // 2 Delegation
    public ArrayList get_SASContexts()
    {
        // Builds a single SAS descriptor from the codecs and adapters currently registered.
        ArrayList al= new ArrayList();
        SASMechImpl as_mech = null;
        int supportsDelegation = 0;
        ArrayList l = new ArrayList();
        //Check if our attribute codec(s) support us supporting
        //attributes
        AttributesCodec providers[] = (AttributesCodec[])_attribute_codecs.toArray(new AttributesCodec[0]);
        ServiceConfiguration[] endorsers = null;
        // Authorities come from every codec in order. Delegation is claimed only by a codec that
        // also returned non-null authorities, so one returning null is not asked.
        for (int i=0;i<providers.length;i++)
        {
            AttributesCodec provider = providers[i];
            endorsers = provider.getPrivilegeAuthorities();
            if (endorsers != null)
            {
                //Support us claiming privilege authorities endorsement
                for (int k=0;k<endorsers.length;k++)
                {
                    l.add(endorsers[k]);
                }
                //If we have provider(s) that support delegation, then claim it
                if (provider.supportsClientDelegation())
                    supportsDelegation = 1;
            }
        }
        //Construct TAG_CSI_SEC_MECH_LIST
        endorsers = (ServiceConfiguration[])l.toArray(new ServiceConfiguration[0]);

        if (endorsers == null)
            endorsers = new ServiceConfiguration[0];
        int delId = 0;
        if (supportsDelegation == 1)
            delId =   DelegationByClient.value;
        // Only MechanismAdapters other than the certificate adapter add naming OIDs. The set
        // merges the name and OID entries of each mechanism, so GSSUP contributes one OID.
        Iterator it = _identity_adapters.values().iterator();
        Set oIds = new HashSet();
        //Use oid instead of name specified. (Case issues....)
        while (it.hasNext())
        {
            Object o = it.next();
            if (
                (o instanceof MechanismAdapter)&&
                (o != _x509cert_adapter)
            )
                oIds.add(((MechanismAdapter)o).getOid());
        }
        // The set's iteration order decides the order of the advertised naming mechanisms.
        Iterator names = oIds.iterator();
        Vector v = new Vector();
        for(int i=0;names.hasNext();i++) {
            try
            {
                // An OID string that cannot be encoded is left out of the list.
                v.add(oidtobytes((String)names.next()));
            }
            catch(IOException e)
            {
            }
        }
        //Anonymous, principal name, certificate chain and distinguished name tokens
        int serverSupports = ITTAnonymous.value |
                             ITTPrincipalName.value |
                             ITTX509CertChain.value |
                             ITTDistinguishedName.value;

        // Supported options always include IdentityAssertion, and DelegationByClient is added when
        // a codec claimed it. The required options below are 0.
        short sas_ctx_param =(short)(delId|
                    IdentityAssertion.value);

        // Fields: supported options, required options, privilege authorities, naming mechanism
        // OIDs, and the four identity token types this server accepts.
        SAS_ContextSec sas= new SAS_ContextSec(
            sas_ctx_param,
            (short)0,
            endorsers,
            (byte[][])v.toArray(new byte[v.size()][]),
            serverSupports
        );

        // The list always holds exactly one SAS descriptor.
        as_mech = new SASMechImpl(sas);
        al.add(as_mech);
        return al;
    }

    /**
     * Empty SAS descriptor: no options, authorities, naming mechanisms or identity types.
     */
    public SASMechValue get_EmptySASContext()
    {
        return new SASMechImpl(
                new SAS_ContextSec(
                        (short)0,
                        (short)0,
                        new ServiceConfiguration[0],
                        new byte[0][0],
                        0));
    }


    //Supports absent, anonymous, principal name, certificate chain and DN tokens
    public Subject gss_import_identity(IdentityToken token)
    {
        // The token type selects the adapter. An absent token returns null, principal names are
        // resolved by mechanism OID, and any other type raises INTERNAL.
        Subject sub = null;
        GSSNTExportedNameImpl exported_name = null;
        IdentityAdapter adapter = null;
        Object identity = null;
        // Switch values are the CSI identity token type constants, matched against the union
        // discriminator.
        switch (token.discriminator())
        {
            case ITTAbsent.value:
                return null;
            case ITTAnonymous.value:
                adapter= _anon_adapter;
                break;
            case ITTDistinguishedName.value:
                adapter= _dn_adapter;
                break;
            case ITTX509CertChain.value:
                adapter = _x509cert_adapter;
                break;
            case ITTPrincipalName.value:
                try
                {
                    // The principal name is CDR-decoded into a GSS exported name, whose mechanism
                    // OID selects the adapter from the adapter table.
                    exported_name =
                        new GSSNTExportedNameImpl(
                            org.omg.CSI.GSS_NT_ExportedNameHelper.
                                extract(_codec.decode_value(token.principal_name(),
                                GSS_NT_ExportedNameHelper.type())));
                    adapter = (IdentityAdapter)_identity_adapters.get(
                        exported_name.getMechOID());
                    // This INTERNAL is itself caught just below and rethrown with the extraction
                    // message.
                    if (adapter == null)
                        throw new INTERNAL("Unable to import Identity token "+
                                    "ITTPrincipalName. "+
                                    "No known Identity adapter for "+
                                    exported_name.getMechOID());
                }
                catch(Exception e0)
                {
                    throw new INTERNAL(
                        "Failed to extract IdentityToken information for " +
                        "ITTPrincipalName : "+e0.toString());
                }
                break;
            default:
               throw new INTERNAL("Unsupported identity extension");
        }
        // Every failure from here on, including NoCredentialsException, becomes INTERNAL naming
        // the token.
        try
        {
            sub = new Subject();
            if (adapter == null)
            throw new INTERNAL("Unable to import Identity token "+
                                    token);
            try
            {
                adapter.importIdentity(sub, token);
            }
        catch (NoCredentialsException e)
            {
            throw new INTERNAL("Unable to import Identity token "+
                                    token);
            }
            // The imported subject is bound only to its adapter, with no mechanism or target.
            AuthenticationContext.add(sub,adapter);
            return sub;
        }
        catch(Exception e)
        {
            throw new INTERNAL("Unable to import Identity token "+
                                    token);
        }
    }

    /**
     * A null subject yields an absent token, and an adapter that exports null yields anonymous. A
     * type the target rejects falls back to anonymous only if the target accepts anonymous;
     * otherwise INTERNAL is thrown.
     */
    public IdentityToken gss_export_identity(Subject sub, TargetMechInfo info)
    {
        if (sub == null)
        {
            IdentityToken tk = new IdentityToken();
            tk.absent(true);
            return tk;
        }
        AuthenticationContext ctx = AuthenticationContext.get(sub);
        // Falls back to the subject's mechanism when no adapter was bound.
        IdentityAdapter adapter = ctx.getAdapter();
        if (adapter == null)
        {
            adapter = ctx.getAuthenticationMechanism();
            if (adapter == null)
                throw new INTERNAL("Fail to create identity token : "+
                    "Invalid MechanismAdapter for Subject");
        }
        // The principal is used only for the error messages below.
        Principal prin = adapter.getPrincipal(sub);
                try
                {
                    IdentityToken id_tk = adapter.exportIdentity(sub);
                    // Example: the anonymous adapter exporting nothing gives an anonymous token
                    // without checking the target.
                    if (id_tk == null)
                    {
                        IdentityToken tk = new IdentityToken();
                        tk.anonymous(true);
                        return tk;
                    }

                    // Example: a subject exporting ITTPrincipalName to a target that accepts only
                    // ITTAnonymous and ITTDistinguishedName receives an anonymous token.
                    int identity_type = id_tk.discriminator();
                    boolean identity_supported = info.supportsIdentityType(ITTAnonymous.value);
                    // The check on anonymous support was taken first, so it can decide the
                    // fallback here and further down.
                    if (!info.supportsIdentityType(identity_type))
                    {
                        //Target Does not support this type
                        if (identity_supported)
                        {
                            //Supports anonymous identity. Use this.
                            IdentityToken tk = new IdentityToken();
                            tk.anonymous(true);
                            return tk;
                        }
                        throw new INTERNAL("Unable to doAssert identity "+
                                prin.getName()+
                                ":Target does not support caller's identity type "
                            );
                    }

                    // Only principal-name tokens need the extra naming mechanism check; other
                    // types are returned as exported.
                    if (identity_type != ITTPrincipalName.value)
                        return id_tk;
                    //check if we have a mechanism adapter. We should have...
                    if (!(adapter instanceof MechanismAdapter))
                        throw new INTERNAL("Fail to create identity token : "+
                        "Adapter not a mechanism adapter");
                    MechanismAdapter mech_adapter = (MechanismAdapter)adapter;
                    //Now check if the target supports this oid
                    try
                    {
                        // The target must list the adapter's mechanism OID among its naming
                        // mechanisms. Otherwise the token falls back to anonymous when allowed.
                        if (info.supportsNamingMech(ObjectIdentifier.
                                oidtobytes(mech_adapter.getOid())))
                        {
                            if (_observer != null && _observer._logger != null
                                && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                                _observer._logger.debug("Returing identity token "+id_tk);
                            return id_tk;
                        }
                        // Because this INTERNAL is thrown inside the try, the inner catch replaces
                        // its message with "Invalid Adapter OID".
                        if (!identity_supported)
                            throw new INTERNAL("Unable to doAssert identity "+
                                    prin.getName()+
                                    ":Target does not support caller's identity type "
                                );
                        IdentityToken tk = new IdentityToken();
                        tk.anonymous(true);
                        return tk;
                    }
                    catch (Exception e0)
                    {
                        throw new INTERNAL("Fail to create identity token : "+
                                "Invalid Adapter OID " + mech_adapter.getOid());
                    }
                }
                catch(Exception e0)
                {
                    throw new INTERNAL("Fail to create identity token : "+
                        e0.getMessage());
                }
    }

    //Given a ASMechValue, get the equivalent target
    public Target gss_import_target(ASMechValue as_mech)
    {
        // A null descriptor yields null rather than an exception, as do an unknown mechanism and
        // any later failure.
        if (as_mech == null)
        {
            if (_observer != null && _observer._logger != null
                && _observer._logger.isLoggingAllowed(VBLogLevel.WARN))
                _observer._logger.warning(null,
                    "Null ASMechValue while importing target");
            return null;
        }
        // The cast requires descriptors built by ASMechImpl, as get_ASContexts produces.
        ASMechImpl mech = (ASMechImpl)as_mech;
        Target tgt = null;
        ObjectIdentifier mech_id = mech.getMechOID();
        AuthenticationMechanism m=null;
        try
        {
            if (_authentication_mechanisms != null)
                m = (AuthenticationMechanism)_authentication_mechanisms.get(mech_id);
            if (m == null)
            {
                if (_observer != null && _observer._logger != null
                    && _observer._logger.isLoggingAllowed(VBLogLevel.WARN))
                    _observer._logger.warning(null,
                        "No known Authentication Mechanism for "+mech_id);
                return null;
            }
            // The mechanism builds the Target from the encoded exported name carried in the
            // descriptor.
            tgt = m.getTarget(((GSSNTExportedNameImpl)mech.target_name()).getEncoded());
            return verifyTarget(tgt,m);
        }
        catch(Exception e)
        {
            if (_observer != null && _observer._logger != null
                    && _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
                    _observer._logger.err(null,"Could not import target ",null,e);
            return null;
        }
    }
    /**
     * Targets with no configured realm pass through unchecked. A known target bound to another
     * mechanism throws, which gss_import_target turns into null.
     */
    private Target verifyTarget(Target tgt, AuthenticationMechanism mech)
    {
        TargetInfo tinfo=(TargetInfo)_targetInfoMap.get(tgt);
        if ((tinfo) != null)
            if (mech != tinfo.mechanism)
                throw new IllegalArgumentException(
                    "Target "+tgt+"'s mechanism does not match local mechanism"+
                    "associated with this target");
        return tgt;
        }

    //Return the AuthenticationContext logged into the given target, if any.
    public Object get_usable_authenticator(Target val)
    {
        // A null target is a caller error, reported as BAD_PARAM.
        if (val == null)
            throw new BAD_PARAM("Invalid target "+val);
        if (_observer != null && _observer._logger != null
            && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
        _observer._logger.debug("Searching authenticators for realm "+val);
        // Returns null when nothing is logged into this target, so the caller can try
        // acquire_authenticator.
        return (AuthenticationContext)_identities.get(val);
    }

    //For now just handle one authenticator.
    public Object acquire_authenticator(Map targets, CallbackHandler cb)
    {
        // Reactive login needs both the flag and a handler to prompt with; otherwise there is
        // nothing to acquire.
        if (!_enableReactiveLogin || cb == null)
            return null;

        try
        {
            //Invoke the select realm of our login module
            Target tgt = (Target)DataCollection
                .selectRealm(targets.keySet(),
                             cb);
            // targets maps each Target to an ArrayList of TargetMechInfo. A realm selection that
            // maps to no list ends the attempt.
            ArrayList tlist = (ArrayList)targets.get(tgt);
            if (tlist == null)
                return null;
            Subject sub = null;
            //Now get the TargetInfo and the mechanisms
            TargetInfo tinfo = (TargetInfo)_targetInfoMap.get(tgt);
            ArrayList new_tlist = new ArrayList();
            TargetMechInfo mech_info = null;
            String mech_oid = null;
            //Attempt to get the mechanism from our pre-configured
            //Map
            if (tinfo != null)
            {
                mech_oid = tinfo.mechanism.getOid();
            }
            //use the first list entry in tlist and iterate thru
            //looking for all the other entries of the right type
            else
                mech_oid = ((TargetMechInfo)tlist.get(0)).getMechanismOID();
            // Keeps only the entries whose mechanism matches the chosen OID, preferring the
            // configured realm's mechanism over the first offered one.
            for(Iterator it=tlist.iterator();it.hasNext();)
            {
                mech_info = (TargetMechInfo)it.next();
                if (mech_info.getMechanismOID().equals(mech_oid))
                    new_tlist.add(mech_info);
            }
            // An empty filtered list or an unknown mechanism OID throws here and ends up as a null
            // return through the catch below.
            AuthenticationMechanism mech = (AuthenticationMechanism)_authentication_mechanisms.
                get(((TargetMechInfo)new_tlist.get(0)).getMechOID());
            sub = mech.acquireCredentials(tgt, cb);

            if (sub != null)
            {
                AuthenticationContext ctx = null;
                //We must add the subject to the AuthenticationContext map
                if(tinfo != null)
                {
                    // A configured realm also runs its JAAS login on the acquired subject with the
                    // same handler. Otherwise the subject is bound to the mechanism alone, as for
                    // certificates.
                    LoginContext lc = getLoginContext(_config,tinfo.realm,sub,cb);
                    lc.login();
                ctx = AuthenticationContext.add(lc,
                                  (tinfo.adapter != null)?tinfo.adapter:mech,
                                  mech,tgt,true);
            }
                else
                {
                    //Could be a certificate
            ctx = AuthenticationContext.add(sub,
                                  mech,
                                  mech,tgt,false);
            }

                //Update the new_tlist to set the authenticator
                for(Iterator it=new_tlist.iterator();it.hasNext();)
                {
                    // Every matching mechanism entry receives the new context, so later requests
                    // to this target reuse it.
                    mech_info = (TargetMechInfo)it.next();
                    mech_info.setAuthContext(ctx);
            }
                //Now just clear it
                tlist.clear();
                //And put our newly selected (Mech  and Target)..
                tlist.addAll(new_tlist);
                //Log the subject and return success
                _identities.put(tgt,AuthenticationContext.get(sub));
                // The caller's list was edited in place to hold only the selected mechanism
                // entries, and _identities now maps the target to the new context.
                return ctx;
            }
            else
                if (_observer != null && _observer._logger != null
                    && _observer._logger.isLoggingAllowed(VBLogLevel.WARN))
                    _observer._logger.warning(null,
                        "Could not Acquire authenticator."+
                        "acquireCredentials failed for mechanism "+mech.getName());
        }
        catch(Exception e)
        {
            if (_observer != null && _observer._logger != null
                && _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
                _observer._logger.err(null,"Could not Acquire authenticator "+e.getMessage(),null,e);
        }
        return null;
    }

    public Target get_target(Object authenticator)
    {
        // Boolean.FALSE is the marker for "no authenticator" and is compared by reference, so only
        // the Boolean.FALSE constant matches.
        if (authenticator == Boolean.FALSE)
            return null;
        return ((AuthenticationContext)authenticator).getTarget();
    }

    //Note : authenticator is an instance of AuthenticationContext
    public byte[] gss_init_context(Object target_authenticator)
    {
        // No authenticator means an empty token is sent.
        if (target_authenticator == Boolean.FALSE)
            return new byte[0];
        AuthenticationContext ctx = (AuthenticationContext)target_authenticator;
        try
        {
            // The mechanism builds its init token from the bound subject.
            byte[] mech_token = ctx.getAuthenticationMechanism().createInitContext(ctx.getSubject());
            byte[] mech_oid = ctx.getMechOid();
            // Example: an 11-byte OID and a 40-byte mechanism token form 51 bytes, which
            // makeAuthnToken wraps as 0x60, 0x33 and those 51 bytes.
            byte[] asn1Tok = new byte[mech_oid.length+mech_token.length];
            System.arraycopy(mech_oid,0,asn1Tok,0,mech_oid.length);
            System.arraycopy(mech_token,0,asn1Tok,mech_oid.length,mech_token.length);
            return makeAuthnToken(asn1Tok);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new INTERNAL("gss_init_context failed "+e.getMessage());
        }
    }


    /**
     * A filtered private-credential read returns a separate set holding only the subject's
     * AuthenticationContexts.
     */
    private Set getAuthenticationContexts(Subject subject)
    {
        return new PrivateCreds(subject,AuthenticationContext.class).get();
    }

    //Wrap the token in an ASN.1 application tag with its DER length
    private byte[] makeAuthnToken(byte[] tok)
    {
        final byte ASN1_APPLICATION = 0x60;
        int index = 0;
        int len = 0;
        // Lengths under 128 use the short form with no extra length bytes. Otherwise len counts
        // the bytes needed to hold the length.
        if (tok.length < 128)
            len = 0;
        else if (tok.length < (1<<8))
            len = 1;
        else if (tok.length < (1<<16))
            len = 2;
        else if (tok.length < (1<<24))
            len = 3;
        else
            len = 4;
        // Room for the tag byte, one length byte, len extra length bytes and the payload.
        byte[] tmp = new byte[1+1+len+tok.length];
        //set the tag
        //not indefinite
        tmp[index++] = ASN1_APPLICATION;
        // Example: a 51-byte token is written as the single byte 0x33.
        if (len == 0)
        {
        tmp[index++] = (byte)tok.length;
        }
        else
        {
        tmp[index++] = (byte)(0x80|len);
            // The cases fall through so the length is written most significant byte first.
            // Example: 300 gives 0x82, 0x01, 0x2C, and the full token is 304 bytes.
            switch (len)
            {
            case 4:
                tmp[index++] = (byte)((tok.length >> 24) & 0xff);
            case 3:
                tmp[index++] = (byte)((tok.length >> 16) & 0xff);
            case 2:
                tmp[index++] = (byte)((tok.length >> 8) & 0xff);
            case 1:
                tmp[index++] = (byte)(tok.length & 0xff);
            }
        }
        System.arraycopy(tok,0,tmp,index,tok.length);
        return tmp;
    }
    public Object process_context_error(Object target_authenticator, ContextError error, CallbackHandler cb)
    {
        // No authenticator means nothing to retry. The one status pair tested next is also treated
        // as final and returns null.
        if (target_authenticator == Boolean.FALSE)
            return null;
        AuthenticationContext ctx = (AuthenticationContext)target_authenticator;
        //Check against the status codes to see if there is nothing to retry
        if ((error.major_status == 1)&&
            (error.minor_status == 1447174401))
            return null;
        // Target, mechanism and adapter are read before anything changes, because the old context
        // is destroyed further down.
        Target t = ctx.getTarget();
        //Invoke process
        AuthenticationMechanism mech = ctx.getAuthenticationMechanism();
        IdentityAdapter adapter = ctx.getAdapter();
        // The backup is restored when the mechanism declines to produce a new subject, undoing
        // changes it may have made to the current subject's credentials.
        Subject sub = backup_subject(ctx.getSubject());
        // The mechanism reads the server's error token and may prompt through cb for new
        // credentials.
        Subject new_sub = mech.processErrorContext(ctx.getSubject(),error.error_token,cb);
        // Returning null tells the caller there is no retry, and the original context stays in
        // place with its restored subject.
        if (new_sub == null)
        {
            //Note single-thread may not be true
            ctx.setSubject(sub);
            return null;
        }
        //Now destroy the old context
        gss_delete_context(target_authenticator, error,cb);
        //Log in again with the target's realm
        TargetInfo tinfo = (TargetInfo)_targetInfoMap.get(t);
        // The old context is now destroyed and removed from _identities, and the replacement is
        // looked up from the new subject below.
        target_authenticator = null;
        // A configured realm repeats the full JAAS login on the new subject. Otherwise the new
        // subject is bound to the old adapter and mechanism as an unshared context.
        if ((tinfo != null)&&(tinfo.realm != null))
            //Use this realm
            login(new_sub,tinfo.realm,null,false,LOGIN_REQUIRED);
        else
            AuthenticationContext.add(new_sub,adapter,mech,t,false);
        // The login's returned subject is the same new subject, so the context is found through
        // it.
        AuthenticationContext ctx0 = AuthenticationContext.get(new_sub);
        _identities.put(t,ctx0);
        return ctx0;
    }

    private Subject backup_subject(Subject sub)
    {

        // Filtering by Object.class returns a separate set holding all private credentials, so the
        // copy does not track the original subject.
        Set old_creds = new PrivateCreds(sub,
                               Object.class).get();
        Set new_creds = new HashSet();
        Object o = null;
        Iterator i = old_creds.iterator();
        while(i.hasNext())
        {
            o = i.next();
            // Password credentials are rebuilt as new objects so destroying the originals leaves
            // the backup usable. Other credentials are shared by reference.
            if (o instanceof PasswordCredential)
            {
                PasswordCredential pw = (PasswordCredential)o;
                new_creds.add(new PasswordCredential(pw.username(),
                                                     pw.password(),
                                                     pw.target()));
            }
            else
                new_creds.add(o);
        }
        // The Subject constructor copies the given sets into the new, writable subject.
        return new Subject(false,
                           sub.getPrincipals(),
                           sub.getPublicCredentials(),
                           new_creds);
    }

    public void gss_delete_context(Object target_authenticator, ContextError error, CallbackHandler cb)
    {

        // No authenticator means nothing to delete.
        if (target_authenticator == Boolean.FALSE)
            return;
        AuthenticationContext ctx = (AuthenticationContext)target_authenticator;
        // The mechanism deletes the identity before its private credentials are destroyed, then
        // the context itself is destroyed.
        ctx.getAuthenticationMechanism().deleteIdentity(ctx.getSubject());
        ctx.getAuthenticationMechanism().destroyPrivateCredentials(ctx.getSubject());
        ctx.destroy();
        // Removes whatever context is stored for this target from _identities.
        _identities.remove(ctx.getTarget());
    }
    //Take the token and invoke
    public void gss_complete_context(Object target_authenticator, byte[] compound_token)
    {
        // No authenticator means no final token to process.
        if (target_authenticator == Boolean.FALSE)
            return;
        AuthenticationContext ctx = (AuthenticationContext)target_authenticator;
        // The mechanism consumes the server's completion token for the bound subject.
        ctx.getAuthenticationMechanism().processFinalContext(ctx.getSubject(), compound_token);
    }

    /** Return the authentication token from the byte array */
    private byte[] getAuthnToken(byte[] input)
        throws LoginException
    {
        // Reverses makeAuthnToken and returns exactly the declared number of payload bytes.
        // Anything after them is ignored.
        int index = 0;
        // Needs at least the tag and one length byte.
        if (input == null || input.length < 2)
            throw new LoginException("Invalid evidence, bad token format");
        if (input[index++] != 0x60)
            throw new LoginException("Invalid evidence, bad token format");
        int len = 0;
        int additional = 0;
        byte tmp = input[index++];

        // Short form: the high bit is clear, so the byte is the length, 0 to 127.
        if ((tmp & 0x80) == 0)
        {
            len = tmp;
            additional = 0;
        }
        else
        {
            // Long form: the low seven bits count the length bytes, at most 4, and they must all
            // be present.
            additional = tmp & 0x7f;
            if (additional > 4 || additional > input.length - index)
                throw new LoginException("Invalid evidence, bad token format");
        }
        // Example: 0x60 0x81 0xC8 followed by 200 bytes gives one length byte and a length of 200.
        while(additional > 0)
        {
            len = (len << 8)+(input[index++]&0xff);
            additional--;
        }
        // A four-byte length with the top bit set overflows to a negative int and is rejected
        // here, as is a length longer than the remaining input.
        if (len < 0 || len > input.length - index)
            throw new LoginException("Invalid evidence, bad token format");
        byte[] gss_token = new byte[len];
        System.arraycopy(input,index,gss_token,0,len);
        return gss_token;
    }

    /**
     * Binds the wallet's subject to its mechanism and target with no JAAS login, using
     * LOGIN_NOT_REQUIRED.
     */
    public Subject importIdentity(Wallet wallet)
    {
        return authenticate(wallet,LOGIN_NOT_REQUIRED,false);
    }

    /**
     * Returns null for a null subject or one without an AuthenticationContext.
     */
    public Privileges getPrivileges(Subject subject)
    {
        if (subject != null)
        {
            AuthenticationContext actx =
                AuthenticationContext.get(subject);
            if (actx != null)
                return actx.getAdapter().getPrivileges(subject);
        }
        return null;
    }
    //Returns and authenticated subject
    public Subject getAuthenticatedSubject(Object object)
    {
        // The object must be an AuthenticationContext; the Boolean.FALSE marker fails the cast.
        return ((AuthenticationContext)object).getSubject();
    }

    /**
     * The public entry point drops the client's private credentials after use and requires a
     * configured realm.
     */
    public Subject gss_accept_context(GSSTokenHolder token)
        throws LoginException, IOException
    {
        return gss_accept_context(token, true, LOGIN_REQUIRED, false);
    }

    //Initial token passed in. This will be used directly to fill in the ctx_token back.
    private Subject gss_accept_context(GSSTokenHolder token, boolean removeCredentials,
                                       short type, boolean shared)
        throws LoginException, IOException
    {

        // A missing or empty token is treated as an anonymous caller and returns the shared
        // anonymous subject.
        if (token == null || token.value.length == 0)
        {
            return getAnonymous();
        }
        // The unwrapped token starts with the DER-encoded mechanism OID, which selects the
        // mechanism through its ObjectIdentifier key.
        byte[] asn1Tok = getAuthnToken(token.value);
        DerInputStream dis = new DerInputStream(asn1Tok);
        ObjectIdentifier oid = dis.getOID();
        oid.toBytes();
        // Lookup is by ObjectIdentifier, matching the OID keys registered for each mechanism.
        AuthenticationMechanism mech = (AuthenticationMechanism)_authentication_mechanisms.get(oid);
        if (mech == null)
            throw new LoginException("Unknown mechanism "+oid.toString());
        // Whatever follows the OID is the mechanism's own token.
        byte[] mech_token=new byte[dis.available()];
        dis.buffer.read(mech_token,0,mech_token.length);
        Subject new_sub=new Subject();
        // The mechanism fills the new subject from its token and names the target the client
        // addressed.
        Target tgt=mech.processInitContext(new_sub,mech_token);

        //If the target is null
        if (tgt==null)
        {
            throw new LoginException("Initial context invalid");
        }

        //A certificate based login keeps its credentials and needs no realm login
        if ((mech==_x509cert_adapter)&&(!removeCredentials))
        {
            AuthenticationContext.add(new_sub,mech,mech, tgt, shared);
            return new_sub;
        }
        LoginContext lc=null;
        Subject sub=null;
        IdentityAdapter adapter=null;
        // Example: a GSSUP token for a configured realm's Target finds its TargetInfo and
        // continues to JAAS; an unknown target with LOGIN_REQUIRED fails.
        TargetInfo tinfo=(TargetInfo)_targetInfoMap.get(tgt);
        //No realm configured for this target
        if (tinfo==null)
        {
            if (type == LOGIN_REQUIRED)
            throw new LoginException("Unable to determine realm for target "+tgt.toString());
        else
        {
                AuthenticationContext.add(new_sub,mech,mech, tgt, shared);
                return new_sub;
        }
        }
        String realm=tinfo.realm;
        // As in login, the default realm receives the password back end among its private
        // credentials before JAAS runs.
        if (realm.equals(getDefaultRealm().getName())&&_pbe != null)
        {
            new PrivateCreds(new_sub).get().add(_pbe);
        }
        if (_observer != null && _observer._logger != null
            && _observer._logger.isLoggingAllowed(VBLogLevel.INFO))
            _observer._logger.info(null,"Logging into realm "+realm);
        try
        {
            // No handler is passed, so the login modules work from the credentials the mechanism
            // put into the subject.
            lc=getLoginContext(_config,realm,new_sub,null);
            lc.login();
            sub = lc.getSubject();
            //Now return some response object as a token.
            token.value = mech.createFinalContext(sub);

            if (_observer != null && _observer._logger != null
                && _observer._logger.isLoggingAllowed(VBLogLevel.INFO))
            {
                _observer._logger.info(null,"Login Successful");
                dump(sub, _observer);
            }
            AuthenticationContext.add(sub,
                                     (tinfo.adapter != null)?tinfo.adapter:mech,
                                     mech,
                                     tgt,
                                     shared);
            return sub;
        }
        catch (LoginException e0)
        {
            if (_observer != null && _observer._logger != null
                && _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
            _observer._logger.err(null,"Authentication failure ",null,e0);
            if (_observer != null && _observer._logger != null
                && _observer._logger.isLoggingAllowed(VBLogLevel.ALERT))
            alert("Login failed for user!!!");
            // The error token replaces the holder's value so the caller can send it back to the
            // client before the exception propagates.
            token.value=mech.createErrorContext(new_sub,e0);
            throw e0;
        }
        catch (Exception e)
        {
            if (_observer != null && _observer._logger != null
                && _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
            _observer._logger.err(null,"client authentication failed",null,e);
            // Exceptions and errors other than LoginException are reported the same way but
            // rethrown as a plain LoginException.
            token.value=mech.createErrorContext(new_sub,e);
            throw new LoginException("Login failed");
        }
        catch (Throwable t)
        {
            if (_observer != null && _observer._logger != null
                && _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
            _observer._logger.err(null,"client authentication failed "+t.getMessage(),null,t);
            token.value=mech.createErrorContext(new_sub,t);
            throw new LoginException("Login failed");
        }
        finally
        {
            // Runs on success as well as failure, after the context was bound, so an accepted
            // subject keeps no private credentials when removal is requested.
            if (removeCredentials)
                mech.destroyPrivateCredentials(new_sub);
        }
    }

    //Decode the attributes into the privileges and verify the assertion.
    public boolean import_authorization_elements(AuthorizationElement[] elements,
                                                 Subject caller,
                                                 Subject asserter)
        throws NoDelegatePermissionException
    {

        // Both sides get Privileges, falling back to the principal's name, then every codec
        // decodes the elements into them. The trust provider decides only when caller and asserter
        // are different principals.
        if (_observer != null && _observer._logger != null
            && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            _observer._logger.debug("Verifying Assertion: asserter = "+ asserter +" caller = "+caller);
        // With neither caller nor asserter there is nothing to check.
        if ((caller == null)&&(asserter == null))
            return true;
        AuthenticationContext asserter_actx=null;
        AuthenticationContext caller_actx=null;
        Privileges c=null;
        Privileges a=null;
        Principal caller_p=null;
        Principal asserter_p=null;
        // A caller without an AuthenticationContext makes getPrincipal throw
        // IllegalArgumentException.
        if (caller != null)
        {
            caller_p = getPrincipal(caller);
            caller_actx = AuthenticationContext.get(caller);
            // Adapter privileges are preferred; a fresh Privileges is built from the principal
            // name only when the adapter has none.
            c = caller_actx.getAdapter().getPrivileges(caller);
            if (c == null)
                c = new Privileges(caller_p.getName(),caller);
        }
        if (asserter != null)
        {
            asserter_p = getPrincipal(asserter);
            asserter_actx = AuthenticationContext.get(asserter);
            //Add into a
            a = asserter_actx.getAdapter().getPrivileges(asserter);
            if (a == null)
                a = new Privileges(asserter_p.getName(),asserter);
        }
        // With null elements the codecs are skipped, but the privileges are still stored back
        // below.
        if (elements != null)
        {
            //Delegate responsibility to codecs
            Iterator it = _attribute_codecs.iterator();
            AttributesCodec codec = null;
            while(it.hasNext())
            {
                codec = (AttributesCodec)it.next();
                // Codecs run in registration order on the same objects, so later codecs see what
                // earlier ones decoded. Either argument is null when that side is absent.
                codec.decode(elements, c ,a);
            }
        }

        //Reset in the caller subject the privileges.
        if (caller_actx != null)
            caller_actx.getAdapter().setPrivileges(c);
        if (asserter_actx != null)
            asserter_actx.getAdapter().setPrivileges(a);

        if (_observer != null && _observer._logger != null
            && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
        {
        if (c != null)
            _observer._logger.debug("Decoded Caller Attributes : "+c.getAttributes());
        if (a != null)
            _observer._logger.debug("Decoded Asserter Attributes : "+a.getAttributes());

        }
        // Example: user U asserted by server S differ, so the trust provider judges whether S may
        // assert U. A caller asserting itself is accepted.
        if ((asserter_p != null)&&(caller_p != null))
            if (!caller_p.equals(asserter_p))
            {
                return _trust_provider.isAssertionTrusted(caller, a);
            }
        return true;
    }

    public AuthorizationElement[]
        export_authorization_elements(Subject caller,
                                      TargetMechInfo third_party_info)
        throws NoDelegatePermissionException
    {
        third_party_info.getAuthContext();
        // A zero-length array is the result whenever nothing is encoded.
        AuthorizationElement[] el = new AuthorizationElement[0];
        Privileges caller_privileges=null;
        Privileges asserter_privileges=null;
        ServiceConfiguration[] swe = third_party_info.getServiceConfiguration();
        // With no caller and no authenticator there is no one to describe.
        if ((caller == null)&&(third_party_info.getAuthContext() == Boolean.FALSE))
            return el;
        if (caller != null)
            caller_privileges = AuthenticationContext.get(caller).
                getAdapter().getPrivileges(caller);
        // The authenticator's subject supplies the caller's privileges when no caller is given,
        // and the asserter's privileges otherwise.
        if (third_party_info.getAuthContext() != Boolean.FALSE)
        {
            AuthenticationContext ctx =
                (AuthenticationContext)third_party_info.getAuthContext();
            IdentityAdapter adapter = ctx.getAdapter();
            if (caller == null)
                caller_privileges= adapter.getPrivileges(ctx.getSubject());
            else
                asserter_privileges = adapter.getPrivileges(ctx.getSubject());
        }
        if (_observer != null && _observer._logger != null
            && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
        {
        if (caller_privileges != null)
            _observer._logger.debug("Encoding Caller Attributes : "+caller_privileges.getAttributes());
        if (asserter_privileges != null)
        _observer._logger.debug("Encoding Asserter Attributes(Maybe) : "+asserter_privileges.getAttributes());
        }
        ArrayList a  = new ArrayList();
        // Without the target's service configurations no elements are produced.
        if (swe != null)
        {
            AuthorizationElement[] el1 = null;
            AttributesCodec[] providers =
                (AttributesCodec[])_attribute_codecs.toArray(new AttributesCodec[0]);
            for (int i=0;i<providers.length;i++)
            {
                //Delegate responsibility to codecs
                el1 = providers[i].encode(swe, caller_privileges,asserter_privileges);
                if (el1 != null)
                for (int k=0;k<el1.length;k++)
                    a.add(el1[k]);
            }
        }

        // toArray allocates a new array here, because el has length 0.
        if (a.size() > 0)
            el = (AuthorizationElement[])a.toArray(el);
        return el;
    }

    //Generate Vault
    public void genVault(byte [] passwd,  OutputStream ostr)
        throws IOException
    {
        // Each vaultable login becomes a tag 0 entry and each vaultable run-as subject a tag 1
        // entry. Both hold a full init-context token from gss_init_context, so loadVault can
        // replay them through gss_accept_context.
        try
        {
            ByteArrayOutputStream clear_vault = new ByteArrayOutputStream();

            ArrayList entries = new ArrayList();
            // Contexts whose canVault() is false are left out of the vault.
            for (Iterator it=_identities.entrySet().iterator(); it.hasNext();)
            {
                Map.Entry entry = (Map.Entry)it.next();
                AuthenticationContext ctx = (AuthenticationContext)entry.getValue();
                // Example: two logins with one vaultable produce one tag 0 entry.
                if (!ctx.canVault()) continue;

                // Create a SystemIdentity
                byte[] rep_id = gss_init_context(ctx);
                Any any = _orb.create_any();
                SystemIdentityHelper.insert(any, new SystemIdentity(rep_id));

                // Encode it as a byte array, store in an entry
                entries.add(new VaultEntry((short)0, _codec.encode_value(any)));
            }

            // Run-as entries also carry their alias so loadVault can restore them under the same
            // name.
            for (Iterator it=_runAsMap.entrySet().iterator(); it.hasNext();)
            {
                Map.Entry entry = (Map.Entry)it.next();
                AuthenticationContext ctx = AuthenticationContext.get( (Subject)entry.getValue() );
                // The run-as subject's context is found through AuthenticationContext.get.
                if (!ctx.canVault()) continue;

                // Create a RunAsIdentity
                byte[] rep_id = gss_init_context(ctx);
                Any any = _orb.create_any();
                RunAsIdentityHelper.insert(any, new RunAsIdentity((String)entry.getKey(),
                                                                  rep_id));

                // Encode it as a byte array, store in an entry
                entries.add(new VaultEntry((short)1, _codec.encode_value(any)));
            }

            // Construct the Vault object, insert into any, encode to byte []
            Any any = _orb.create_any();
            // The whole vault is CDR-encoded with the same codec loadVault uses, then encrypted
            // with the password.
            VaultHelper.insert(any, new Vault(VAULT_MAGIC,
                                              VAULT_VERSION,
                                              (VaultEntry[])entries.toArray(new VaultEntry[0])));
            VaultGenerator helper =
                new VaultGenerator();
            // Encryption writes straight to the caller's stream; nothing is closed here.
            helper.vaultEncrypt(passwd,
                                _codec.encode_value(any),
                                ostr);
            any = null;
        }
        catch (InvalidTypeForEncoding itfe) { }
    catch (NoSuchAlgorithmException e)
    {
            if (_observer != null && _observer._logger != null
                    && _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
                    _observer._logger.err(null,"Error generating vault",null,e);
        throw new BAD_PARAM("Vault generation requires JCE. Please install a JCE mechanism");
    }
    catch (IOException e)
    {
        if (_observer != null && _observer._logger != null
                && _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
                _observer._logger.err(null,"Error generating vault",null,e);
        throw e;
    }
    catch (GeneralSecurityException e)
    {
        if (_observer != null && _observer._logger != null
                && _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
                _observer._logger.err(null,"Error generating vault",null,e);
        throw new INTERNAL("Internal exception generating vault"+e.getMessage());
    }
    }

    public Target getDefaultRealm()
    {
        // Resolves and caches the Target of the configured default realm on first use.
        return getBackCompatRealm();
    }

    private void alert(String msg)
    {
        alert(msg,null);
    }
    /**
     * Logs at ALERT when an observer and logger exist; otherwise the message is dropped.
     */
    private void alert(String msg, Exception e)
    {
        if (_observer != null && _observer._logger != null
            && _observer._logger.isLoggingAllowed(VBLogLevel.ALERT))
            _observer._logger
            .log(VBLogLevel.ALERT,null,msg,null,e);
    }

    /**
     * Reads a subject's private credentials inside AccessController.doPrivileged. Without a class
     * it returns the subject's live set, so additions change the subject; with a class it returns
     * a separate filtered set.
     */
    private static class PrivateCreds
        implements PrivilegedAction
    {
        Subject _subject;
        Class   _credentialClass;
        public PrivateCreds(Subject sub)
        {
            _subject = sub;
            _credentialClass = null;
        }
        public PrivateCreds(Subject sub, Class cred_class)
        {
            _subject = sub;
            _credentialClass  = cred_class;
        }
        /**
         * A null set is replaced by an empty HashSet so callers can iterate without checks.
         */
        public Object run()
        {
            Set<Object> s=null;
            if (_credentialClass == null)
                s = _subject.getPrivateCredentials();
            else
                s = _subject.getPrivateCredentials(_credentialClass);
            if (s == null)
            s = new HashSet<Object>();
            return s;
        }
        /**
         * Runs run() as a privileged action, so the read works without the caller's own
         * permission.
         */
        public Set<Object> get()
        {
            return((Set)AccessController.doPrivileged(this));
        }
    }

    /**
     * Carries a Subject behind a Principal. Name, equality, hash code and string come from the
     * adapter's principal, so wrappers of different subjects with equal principals compare equal.
     */
    private class WrappedPrincipal implements Principal
    {
        private Subject _subject;
        private Principal _principal;
    /**
     * Requires a non-null subject whose bound adapter yields a principal; anything else throws
     * IllegalArgumentException.
     */
    public WrappedPrincipal(Subject sub)
        {
            if (sub != null)
            {
                _subject = sub;
            IdentityAdapter adapter = AuthenticationContext.get(sub).getAdapter();
                if (adapter != null)
                    _principal = adapter.getPrincipal(sub);
                if (_principal != null)
                    return;
            }
            throw new IllegalArgumentException("Null Subject or Principal");

        }
    public Subject getSubject(){return _subject;}

        public String getName() {return _principal.getName();}

        /**
         * Only other wrappers can be equal; a bare principal with the same name is not.
         */
        public boolean equals(Object o)
        {
            if (o instanceof WrappedPrincipal)
                return _principal.equals(((WrappedPrincipal)o)._principal);
        return false;
        }
        /**
         * Matches equals by using the wrapped principal's hash.
         */
        public int hashCode()
        {
        return _principal.hashCode();
        }

        public String toString()
        {
            return _principal.toString();
        }
    }



    /**
     * Picks the LoginContext constructor by which of subject and handler are present. Example: a
     * subject with no handler uses LoginContext(realm, subject).
     */
    private static LoginContext getLoginContext(Configuration conf, String realm,
                                                Subject subject, CallbackHandler cb)
    throws LoginException
    {
        // The realm name selects the JAAS login entry used by the context.
        if (subject != null && cb != null)
            return new LoginContext(realm, subject, cb);
        else if (subject != null)
            return new LoginContext(realm, subject);
        else if (cb != null)
            return new LoginContext(realm, cb);
        else
            return new LoginContext(realm);
    }

}
