/*
 * Installs the security layer into a CORBA ORB during its start-up, acting as a portable ORB
 * initializer. pre_init reads settings from the property manager, builds default client and server
 * QoP policies and an optional peer-authentication policy, and sets them as ORB-level overrides.
 * Unless security is disabled, it then checks the license, loads a security provider, creates the
 * context and current objects, and registers interceptors, tagged-component factories, SSL
 * listeners and endpoint factories. It also loads an optional vault and adds POA interceptors.
 * post_init passes the provider, context, security current and IOR interceptor, held in fields
 * between the two calls, through their post_init step and then drops them.
 */
package com.borland.security.core;

import com.borland.enterprise.license.LicenseException;
import com.borland.enterprise.license.LicenseManager;
import com.borland.security.LOG;
import com.borland.security.csiv2.AccessPolicyManager;
import com.borland.security.csiv2.Bidder;
import com.borland.security.csiv2.CSIV2ClientRequestInterceptor;
import com.borland.security.csiv2.CSIV2ComponentValue;
import com.borland.security.csiv2.CSIV2IORInterceptor;
import com.borland.security.csiv2.ClientQoPConfig;
import com.borland.security.csiv2.ClientQoPConfigDefaultFactory;
import com.borland.security.csiv2.ClientQoPConfigHelper;
import com.borland.security.csiv2.ClientQoPPolicyImpl;
import com.borland.security.csiv2.NullCompImpl;
import com.borland.security.csiv2.ObjectAccessPolicy;
import com.borland.security.csiv2.SSLComponentImpl;
import com.borland.security.csiv2.SSLLPConverter;
import com.borland.security.csiv2.SSLListener;
import com.borland.security.csiv2.SSLListenerNio;
import com.borland.security.csiv2.SSLTransport;
import com.borland.security.csiv2.ServerQoPConfig;
import com.borland.security.csiv2.ServerQoPConfigDefaultFactory;
import com.borland.security.csiv2.ServerQoPConfigHelper;
import com.borland.security.csiv2.ServerQoPPolicy;
import com.borland.security.csiv2.ServerQoPPolicyImpl;
import com.borland.security.csiv2.TLSCompImpl;
import com.borland.security.shared.Current;
import com.borland.security.shared.SecurityServiceProvider;
import com.borland.security.support.gatekeeper.Initializer;
import com.borland.security.util.BasicObjectAccessPolicy;
import com.borland.security.util.LoaderUtil;
import com.mivotro.security.CORBAsec.PeerAuthenticationPolicyFactory;
import com.mivotro.security.CORBAsec.SecurityCurrentImpl;
import com.mivotro.vbroker.IIOP.BiDirListenpointTable;
import com.mivotro.vbroker.IIOP.ClientProtocolAdapter;
import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.IOP.ComponentValueFactory;
import com.mivotro.vbroker.IOP.EntityRegistry;
import com.mivotro.vbroker.IOP.IORValueHolder;
import com.mivotro.vbroker.IOP.TaggedComponent;
import com.mivotro.vbroker.InterceptorExt.POACreationInterceptor;
import com.mivotro.vbroker.InterceptorExt.POACreationInterceptorManager;
import com.mivotro.vbroker.Logging.LoggerObserverImpl;
import com.mivotro.vbroker.PortableInterceptor.ORBInitInfoExt;
import com.mivotro.vbroker.PortableServerExt.POALifeCycleInterceptor;
import com.mivotro.vbroker.PortableServerExt.POALifeCycleInterceptorManager;
import com.mivotro.vbroker.ProtocolEngine.EngineManager;
import com.mivotro.vbroker.ProtocolEngine.Listener;
import com.mivotro.vbroker.ProtocolEngine.ListenerFactory;
import com.mivotro.vbroker.ProtocolEngine.ProtocolAdapter;
import com.mivotro.vbroker.ProtocolEngine.ProtocolAdapterFactory;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnection;
import com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager;
import com.mivotro.vbroker.interceptor.InterceptorManagerControl;
import com.mivotro.vbroker.interceptor.InterceptorManagerControlHelper;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogLevel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.security.auth.callback.CallbackHandler;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.INV_POLICY;
import org.omg.CORBA.LocalObject;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyError;
import org.omg.CORBA.PolicyListHolder;
import org.omg.CORBA.PolicyManager;
import org.omg.CORBA.PolicyManagerHelper;
import org.omg.CORBA.SetOverrideType;
import org.omg.IOP.CodecFactory;
import org.omg.IOP.Encoding;
import org.omg.PortableInterceptor.ORBInitInfo;
import org.omg.PortableInterceptor.ORBInitInfoPackage.InvalidName;
import org.omg.PortableInterceptor.ORBInitializer;
import org.omg.PortableInterceptor.PolicyFactory;
import org.omg.PortableServer.LifespanPolicyHelper;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAManager;
import org.omg.PortableServer.RequestProcessingPolicyHelper;
import org.omg.PortableServer.Servant;

/**
 * This class initializes the security service. <P>
 */
public class Init extends LocalObject implements ORBInitializer, SSLTransport
{
    /**
     * Provider, context, security current and IOR interceptor are created in pre_init and kept
     * only until post_init, which calls their post_init and then sets most of them back to null.
     */
    SecurityServiceProvider _provider = null;
    ContextImpl _context = null;
    SecurityCurrentImpl _secCurrent = null;
    CSIV2IORInterceptor _iorInterceptor = null;

    public Init()
    {
    }
    /**
     * Result of the license check in pre_init. It is copied by value into the POA life-cycle
     * interceptor, so it must be final before that interceptor is built near the end of pre_init.
     */
    private boolean _isFeatureEnabled = false;
    /**
     * License flag string read from the "VjLicFlag" property and passed unchanged to the license
     * manager; it stays null when the property is absent.
     */
    private String _licenseFlag=null;

    public void pre_init(final ORBInitInfo info)
    {
        try {
          // useful objects
          final ORB orb = (ORB)((ORBInitInfoExt)info).orb();
          PropertyManager pro = null ;
          
          try { 
            // The property manager is needed by nearly every later step, so failing to resolve it
            // aborts initialization at once.
            pro = (PropertyManager)(info.resolve_initial_references("VBPropertyManager"));
             // The observer is fetched before LOG.initialize. Every later log call in this class
             // goes through it and first checks that it and its logger are non-null.
             _observer = LOG.getLoggerObserver(orb,pro);
             LOG.initialize(orb,pro);
        } 
          catch (InvalidName name) 
          { 
            //cannot resolve property manager or logger, doesnt make sense to 
            // continue 
                if(_observer != null)
                {
                    if(_observer._logger != null)
                    {
                        if (_observer._logger.isLoggingAllowed(VBLogLevel.ERR))
                        {
                           _observer._logger.err(null,"Could not resolve property manager or logger!!");
                        }
                    }
                }
                // This INTERNAL is caught by the outer catch of pre_init and rethrown as
                // INITIALIZE, so callers always see INITIALIZE.
                throw new INTERNAL ("Could not resolve property manager or logger");
          }       
                  
            if (_observer != null && _observer._logger != null)
                if (_observer._logger.isLoggingAllowed(VBLogLevel.INFO))
                    _observer._logger.info(null,"Initializing Security Service");
       
          try {
            // Makes sure the JVM temp directory exists; any error here, including a failed mkdirs,
            // is swallowed and start-up continues.
            String tmpdir = System.getProperty("java.io.tmpdir");
            if (tmpdir != null) {
              File dir = new File(tmpdir);
              if (! dir.exists()) // just make sure a temp directory exists
                dir.mkdirs();     // e.g. usually no /tmp on Windows systems!
            }
          }
          catch (java.lang.Throwable ex) { }  // just ignore

            // Kept final because it is also handed to the POA life-cycle interceptor, which reads
            // the default server QoP override from it later.
            final PolicyManager policyManager =
                PolicyManagerHelper.narrow(orb.resolve_initial_references("ORBPolicyManager"));

            // register peerAuthentication policy factory
            info.register_policy_factory(1447646096,
                new PeerAuthenticationPolicyFactory());

            // register Client and Server QoP factories
            CSIV2PolicyFactory factory = new CSIV2PolicyFactory();
            // One factory instance serves both QoP policy types. These registrations must come
            // before the orb.create_policy calls below that use these type ids, or policy creation
            // would have no factory for them.
            info.register_policy_factory(1447646097, factory);
            info.register_policy_factory(1447646098, factory);

            // set the client PeerAuthentication policy
            Any a = orb.create_any();
            // The peer-authentication mode string is optional. With no property set, no
            // peer-authentication policy is created, and the client and server trust settings
            // below stay off.
            final String peerAuthstr =
                pro.getString("vbroker.security.peerAuthenticationMode",null);
            Policy peerAuthentication = null;
            if (peerAuthstr != null) {
                a.insert_string(peerAuthstr);
                peerAuthentication = orb.create_policy(1447646096,a);
            }

            // set the default client QoP policy
            // we insert the default policy and let the config file decide how the outboud policy should be set

            ClientQoPConfig clientQoPConfig =
                new ClientQoPConfigDefaultFactory().create((short)2,false);

            // secureTransport defaults to true and alwaysSecure to false, so with neither property
            // set the client transport value becomes 2.
            boolean secureTransport = pro.getBoolean("vbroker.security.secureTransport",true);
            boolean alwaysSecure = pro.getBoolean("vbroker.security.alwaysSecure",false);

            // Client transport mapping: both flags true gives 1; secureTransport false gives 0
            // whatever alwaysSecure says; secureTransport true with alwaysSecure false gives 2.
            if(secureTransport && alwaysSecure)
                clientQoPConfig.transport = 1;
            else if(!secureTransport)
                clientQoPConfig.transport = 0;
            else
                clientQoPConfig.transport = 2;

            // trustInTarget is true only for a set mode other than "none" (case ignored). For
            // example "none", "NONE" or an unset property all give false.
            clientQoPConfig.trustInTarget = peerAuthstr != null && !peerAuthstr.equalsIgnoreCase("none");

            // The finished config is packed into an Any, because create_policy takes its value as
            // an Any and the registered factory builds the client QoP policy from it.
            final Any clientQoPCfgAny = orb.create_any();
            final ClientQoPConfig clientQoPPolicy = clientQoPConfig;
            ClientQoPConfigHelper.insert(clientQoPCfgAny,clientQoPPolicy);
            final Policy clientQoP = orb.create_policy(1447646097,clientQoPCfgAny);

            // set the default server QoP policy
            ServerQoPConfig serverQoPConfig =
                new ServerQoPConfigDefaultFactory().createConfig
                    (false, (short)1, (short)3,
                     true,null,null);
            // Identity assertion is supported unless the property is explicitly false.
            serverQoPConfig.supportIdentityAssertion = pro.getBoolean("vbroker.security.supportIdentityAssertion",true);


            // Server transport starts at 1 when secure transport is on; the optional
            // server.transport property can then narrow or widen it. With secureTransport false it
            // is forced to 0 and that property is never read.
            if (secureTransport)
              {

                serverQoPConfig.transport = 1;

                final String serverTransportAttribute =
                           pro.getString("vbroker.security.server.transport",null);

                if(serverTransportAttribute != null)
                {
                   // Values are matched without case: SECURE_ONLY gives 1, CLEAR_ONLY gives 0 and
                   // ALL gives 3. Any other string leaves the value at 1.
                   if(serverTransportAttribute.equalsIgnoreCase("SECURE_ONLY"))
                     serverQoPConfig.transport = 1;
                   else if (serverTransportAttribute.equalsIgnoreCase("CLEAR_ONLY"))
                     serverQoPConfig.transport = 0;
                   else if (serverTransportAttribute.equalsIgnoreCase("ALL"))
                     serverQoPConfig.transport = 3;
                }

              } else
                serverQoPConfig.transport = 0;

            // requireAuthentication defaults to false. Only when it is true and a
            // peer-authentication mode other than "none" is set does requiredIdentityType become
            // 4; otherwise the factory's value stays.
            serverQoPConfig.trustInClient = pro.getBoolean("vbroker.security.requireAuthentication",false);

            if (serverQoPConfig.trustInClient)
                if (peerAuthstr != null && !peerAuthstr.equalsIgnoreCase("none"))
                    serverQoPConfig.requiredIdentityType = 4;


            // no access manager on the default server QoP
            serverQoPConfig.access_manager = null;
                              


            // Packed into an Any for create_policy just like the client config above.
            final ServerQoPConfig serverQoPPolicy = serverQoPConfig;

            final Any serverQoPCfgAny = orb.create_any();
            ServerQoPConfigHelper.insert(serverQoPCfgAny,serverQoPPolicy);
            final Policy serverQoP = orb.create_policy(1447646098,serverQoPCfgAny);

            // register the policies
            if (peerAuthentication != null) policyManager.set_policy_overrides(new Policy[]{peerAuthentication, clientQoP, serverQoP},
                                                                 SetOverrideType.SET_OVERRIDE);
            else
                policyManager.set_policy_overrides(new Policy[]{clientQoP, serverQoP},
                                                                 SetOverrideType.SET_OVERRIDE);


            // At DEBUG level, reads the overrides back for all three type ids and logs each one
            // the policy manager returns.
            if (_observer != null  && _observer._logger != null)
                if (_observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                {
                    Policy p[]
                        = policyManager.get_policy_overrides(
                                                new int[]{1447646097,
                                                          1447646098,
                                                          1447646096});

                    for (int i=0;i<p.length;i++)
                    _observer._logger.debug("Default QOP = " + p[i]);
                }


            // check whether security is disabled
            final boolean secDisabled = pro.getBoolean("vbroker.security.disable", true);
            if(secDisabled) {
                if (_observer != null  && _observer._logger != null)
                   if (_observer._logger.isLoggingAllowed(VBLogLevel.ALERT))
                       _observer._logger.log(VBLogLevel.ALERT, null, "Security Service disabled", null, null);
                return;
            }

            //check for the license
            _licenseFlag =  pro.getString("VjLicFlag", null);
           try
           {
                // The license result only changes what the POA life-cycle interceptor allows. A
                // false result logs a warning but does not stop initialization.
                _isFeatureEnabled = LicenseManager.isFeatureEnabled(5009, 36, _licenseFlag);

                if (!_isFeatureEnabled)
                if (_observer != null  && _observer._logger != null)
                   if (_observer._logger.isLoggingAllowed(VBLogLevel.WARN))
                       _observer._logger.warning(null,"There is no valid License for VisiSecure. Only Limited VisiSecure functionality is enabled.");
            }
           catch (Throwable thr)
           {
              // Missing license classes and LicenseException both leave the feature disabled and
              // let start-up go on. Any other Throwable is rethrown and ends as INITIALIZE in the
              // outer catch.
              if (thr instanceof java.lang.ClassNotFoundException || thr instanceof java.lang.NoClassDefFoundError)
              {
                // licensing classes are not in the classpath
                if (_observer != null  && _observer._logger != null)
                   if (_observer._logger.isLoggingAllowed(VBLogLevel.WARN))
                       _observer._logger.warning("sec.pre_init","Only limited VisiSecure functionality is enabled, If the product has a valid license make sure all licensing related jar files are in the CLASSPATH",new Object[]{});
                 _isFeatureEnabled = false;
              }
              else if (thr instanceof LicenseException)
              {
                _isFeatureEnabled = false;
              }
              else
                throw thr;
            }
            // Always read in the properties defined for security
            pro.addProperties(this.getClass(),"security.properties");

            // Returns "." in this class; since the method is public and not final, a subclass may
            // return a different root. A null root is simply not stored.
            String configRoot = getConfigRoot();

            if (configRoot != null) {
                // If addProperty rejects the key with BAD_PARAM, setProperty writes the value
                // instead, so the config root ends up set in both cases.
                try {
                    pro.addProperty("vbroker.security.config.root", configRoot);
                } catch (BAD_PARAM ex) {
                    pro.setProperty("vbroker.security.config.root", configRoot);
                }

            }

            if (_observer != null  && _observer._logger != null)
                if (_observer._logger.isLoggingAllowed(VBLogLevel.NOTICE))
                    _observer._logger.info(null,"Initializing Security Service...");

            // The handler class needs a public no-argument constructor. Any failure to load or
            // create it aborts with INITIALIZE, and it is attached to the context only after the
            // context exists below.
            final String handlerName =  pro.getString("vbroker.security.authentication.callbackHandler",null);

            // Initialize the default handler
            CallbackHandler handler = null;
            if (handlerName != null)
                try {
                    handler =
                        (CallbackHandler)Class.forName(handlerName).newInstance();
                } catch (Exception ex) {
                    throw new INITIALIZE("Could not load callback handler " + handlerName);
                }

            if (_observer != null  && _observer._logger != null)
                if (_observer._logger.isLoggingAllowed(VBLogLevel.NOTICE))
                    _observer._logger.info(null,"Initializing Security Provider...");

            // create a provider
            final String providerName = pro.getString("vbroker.security.provider",
                                                "com.borland.security.provider.VisiProvider");

            try {
                // The provider class name defaults to the VisiProvider class when the property is
                // unset. Any Throwable while loading or instantiating it aborts start-up with
                // INITIALIZE.
                _provider  = (SecurityServiceProvider)LoaderUtil.loadClass(providerName).newInstance();
            }
            catch (Throwable th)
            {
                if (_observer != null  && _observer._logger != null)
                   if (_observer._logger.isLoggingAllowed(VBLogLevel.ERR))
                       _observer._logger.err(null,"Error initializing Security Provider " + _provider, null, th);
                throw new INITIALIZE("Error initializing Security Provider " + _provider);
            }

            if (_observer != null  && _observer._logger != null)
                if (_observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                    _observer._logger.debug("Initializing Context...");

          // create the context
            _context = new ContextImpl(info,_provider);

            if (_observer != null  && _observer._logger != null)
                if (_observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                    _observer._logger.debug("Initializing Current...");

            // Initialize current
            CurrentImpl current   = new CurrentImpl(_context,info,_provider);

            if (handler != null)
                _context.setCallbackHandler(handler);

            if (_observer != null  && _observer._logger != null)
                if (_observer._logger.isLoggingAllowed(VBLogLevel.INFO))
                    _observer._logger.info(null,"Security Provider initializing...");

            try {
                // The provider's own pre_init runs before the codec factory and interceptors are
                // set up. Its failure is logged with the provider class name and turned into
                // INITIALIZE.
                _provider.pre_init(info);
            } catch (java.lang.Throwable ex) {

               if (_observer != null  && _observer._logger != null)
                   if (_observer._logger.isLoggingAllowed(VBLogLevel.ERR))
                       _observer._logger.err(null,
                           "Security Provider " + _provider.getClass().getName() +
                               "failed to initialize " + ex.getMessage(), null, ex);
               throw new INITIALIZE("Security Provider " + _provider.getClass().getName() +
                                     "failed to initialize " + ex.getMessage());
            }
            // initialize the Codec Factory
            final CodecFactory cfac = info.codec_factory();
            final Encoding encoding =  new Encoding((short)0,(byte)1,(byte)2);
            cfac.create_codec(encoding);

            // initialize the IOR Interceptor
            _iorInterceptor = new CSIV2IORInterceptor(info, cfac, _provider);

            info.add_ior_interceptor(_iorInterceptor);

            // initialize the Client Interceptor
            info.add_client_request_interceptor(new CSIV2ClientRequestInterceptor(info,cfac, _provider));

            // register the component factories
            final EntityRegistry registry = orb.getEntityRegistry();

            // Each factory is keyed by a component tag and builds a new value object per tagged
            // component, using the captured ORB and registry. The factory at 0x22 ignores the
            // component's contents.
            registry.registerComponentFactory(20,
                                              new ComponentValueFactory() {
                public ComponentValue create(TaggedComponent component) {
                    return new SSLComponentImpl(orb, registry, component);
                }
            });

            registry.registerComponentFactory(33,
                                              new ComponentValueFactory() {
                public ComponentValue create(TaggedComponent component) {
                    return new CSIV2ComponentValue(orb, registry, component);
                }
            });

            registry.registerComponentFactory(36,
                                              new ComponentValueFactory() {
                public ComponentValue create(TaggedComponent component) {
                    return new TLSCompImpl(orb, registry, component);
                }
            });

            //this is impl for tag_null_tag
            registry.registerComponentFactory(0x22,
                                              new ComponentValueFactory() {
                public ComponentValue create(TaggedComponent component) {
                    return new NullCompImpl();
                }
            });


            // register the protocol driver
            final EngineManager eng = orb.protocolManager();

            // create the bidder
            final Bidder bidder = new Bidder(orb,eng, _provider);

            // register the SSL CEF
            eng.addCE("ssl",bidder);

            // register the "SSL" listener factory implementation
            eng.addListener("SSL",new ListenerFactory() {
                public Listener create(ServerConnectionManager conn,
                                       String config, String name) {
                    return new SSLListener(orb, conn, config, name);
                }
            });

            // register the "SSL_nio" listener factory implementation
            eng.addListener("SSL_nio",new ListenerFactory() {
                public Listener create(ServerConnectionManager conn,
                                       String config, String name) {
                    return new SSLListenerNio(orb, conn, config, name);
                }
            });

             // register the SSL endpointfactory
            final BiDirListenpointTable lpTable = orb.listenpointTable();

            // Two factories are registered under the same "ssl" key, first this client-adapter
            // factory and then the bidder; the converter below is registered under that key too.
            lpTable.registerFactory("ssl",
                    new ProtocolAdapterFactory() {
                        public ProtocolAdapter create(ProtocolConnection pc,
                                                      ServerConnectionManager from) {
                            return new ClientProtocolAdapter(orb, pc, from);
                        }
                    });


            // register the bidirectional protocol driver
            lpTable.registerFactory("ssl",bidder);

            // register the SSL endpoint converter
            lpTable.registerConverter("ssl",new SSLLPConverter(orb,_observer));

            // create the SecurityCurrent
            final Current sharedCurrent = (Current)info.resolve_initial_references("VBSharedSecurityCurrent");

            _secCurrent = new SecurityCurrentImpl(info,sharedCurrent,_context,_observer, getConfigRoot());

            // finalize init for everyone
            try {
                // Unlike the provider, a failure in the security current's pre_init is only
                // logged, and initialization continues.
                _secCurrent.pre_init(info);
            }
            catch (Throwable th)
            {
                if (_observer != null)
                   if (_observer._logger != null)
                        if (_observer._logger.isLoggingAllowed(VBLogLevel.ERR))
                            _observer._logger.err(null,
                                "Exception occured calling _secCurrent.pre_init",
                                null, th);
              // log but dont abort
            }

            // The completion steps run in the order provider, context, security current.
            _provider.complete_init(info);
            _context.complete_init(info);
            _secCurrent.complete_init(info);

            // load up the local vault
            final String f = pro.getString("vbroker.security.vault",null);

            // The vault location is tried three ways. First f is treated as a URL. If it is
            // malformed, f becomes a file: URL, absolute or under the config root; if that fails,
            // a plain file path is tried. For example, "vault" gives "file:./vault" and then
            // "./vault".
            if (f != null) {
                if (_observer != null)
                    if (_observer._logger != null)
                        if (_observer._logger.isLoggingAllowed(VBLogLevel.INFO))
                            _observer._logger.info(null,"Loading vault " + f);

                InputStream in = null;
                try {
                    in = new java.net.URL(f).openStream();
                    if (_observer != null)
                        if (_observer._logger != null)
                            if (_observer._logger.isLoggingAllowed(VBLogLevel.INFO))
                                _observer._logger.info(null,"Vault file loading from " + f);

                } catch(MalformedURLException ex){
                    // Any exception from the file: URL attempt falls through to opening the path
                    // directly as a file.
                    String fileName;
                     try {
                        File fileObject = new File(f);

                        // check first if f is an absolute path
                        if (fileObject.isAbsolute())
                            fileName = "file:" + f;
                        else
                            fileName = "file:" + getConfigRoot() + File.separator + f;

                        in = new URL(fileName).openStream();

                        if (_observer != null)
                            if (_observer._logger != null)
                                if (_observer._logger.isLoggingAllowed(VBLogLevel.INFO))
                                    _observer._logger.info(null,"Vault file loading from "
                                                                 + fileName);
                   } catch (Exception e) {
                    try {
                        File fileObject = new File(f);

                        // check first if f is an absolute path
                        if (fileObject.isAbsolute())
                            fileName = f;
                        else
                            fileName = getConfigRoot() + File.separator + f;

                        in = new FileInputStream(fileName);
                        if (_observer != null)
                            if (_observer._logger != null)
                                if (_observer._logger.isLoggingAllowed(VBLogLevel.INFO))
                                    _observer._logger.info(null,"Vault file loading from " 
                                                                  + fileName);
                    } catch(FileNotFoundException fnfe){
                        if (_observer != null)
                            if (_observer._logger != null)
                                if (_observer._logger.isLoggingAllowed(VBLogLevel.ERR))
                                    _observer._logger.err(null,"Could not load vault " + f
                                        , null, fnfe);
                        throw new INITIALIZE("Could not load vault " + f);
                    }
                  }
                }
                // The vault is read from whichever stream was opened, with null as the second
                // argument.
                _context.loadVault(in,null);
            }

            // check if we should call login
            if (pro.getBoolean("vbroker.security.login", false)) _context.login();

            // Built with the shared bidder and given the same init info as the other components.
            Initializer si = new Initializer(bidder);

            si.pre_init(info);

            //Read and parse the string for list of cipher suites


            final String cipherName = pro.getString("vbroker.security.cipherList",null);
            // An unset list or "DEFAULT" (trimmed, any case) leaves the cipher suites unchanged.
            // Otherwise the value is split on commas, so "A,B" becomes ["A","B"]. Tokens are not
            // trimmed, so "A, B" yields "A" and " B".
            if((cipherName != null )  && (cipherName.trim().equalsIgnoreCase("DEFAULT") == false)) {
                StringTokenizer svect = new StringTokenizer(cipherName, ",", false);
                String list[] = new String[svect.countTokens()];
                for(int i=0; i<list.length; i++)
                  list[i] = svect.nextToken();

                if (_observer != null  && _observer._logger != null)
                   if (_observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                    {
                      StringBuffer cipherIds = new StringBuffer();
                      for(int i=0; i < list.length; i++)
                        cipherIds.append(list[i] + " ");
                      _observer._logger.debug("Setting CipherList to:" + cipherIds);
                    }

                _context.enableCipherSuites(list);
            }

            // Both POA interceptors are installed through the VisiBroker interceptor control. Any
            // exception here, including a failed cast of a manager, becomes INITIALIZE, which the
            // outer catch wraps again.
            try {
                InterceptorManagerControl control =
                    InterceptorManagerControlHelper.narrow(
                                   info.resolve_initial_references("VisiBrokerInterceptorControl"));

                POACreationInterceptorManager pim = (POACreationInterceptorManager)
                                                     control.get_manager("POACreation");
               if (_observer != null  && _observer._logger != null)
                        if (_observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                            _observer._logger.debug("Adding POA creation interceptor");

                pim.add(new PreCreateInt(orb,pro));

                POALifeCycleInterceptorManager plcim =
                    (POALifeCycleInterceptorManager)control.get_manager("POALifeCycle");

                // Receives the license result and policy manager now; later changes to
                // _isFeatureEnabled do not reach this interceptor.
                plcim.add(new VisiSecurePOALifeCycleInterceptor(_isFeatureEnabled,policyManager));
            }
            catch(Exception e){
                    throw new INITIALIZE("Could not install pre_create Manager: " + e);
            }
        } catch (java.lang.Throwable ex) {

            // Every failure escaping the body, including INITIALIZE and INTERNAL thrown inside, is
            // logged and rethrown as a new INITIALIZE carrying the original message.
            if (_observer != null)
                if (_observer._logger != null)
                    if (_observer._logger.isLoggingAllowed(VBLogLevel.ERR))
                        _observer._logger.err(null,
                                              "Could not initialize " + ex.getMessage(),
                                               null, ex);
            throw new INITIALIZE("Could not initialize " + ex.getMessage());
        }
    }

    /**
     * Runs only when pre_init got past the disable check and created a context. The calls run in
     * the order context, security current, provider, IOR interceptor; the IOR interceptor still
     * needs the provider, so _provider is cleared last.
     */
    public void post_init(final ORBInitInfo info) {
        if (_context != null) {
            _context.post_init(info);
            _context = null;

            _secCurrent.post_init(info);
            _secCurrent = null;

            _provider.post_init(info);

            _iorInterceptor.post_init(_provider);
            _iorInterceptor = null;

            _provider = null;
        }
    }

    /**
     * Logger observer shared by pre_init and both inner interceptors. It may be null, so every use
     * is guarded.
     */
    private LoggerObserverImpl _observer = null;

    /**
     * Builds both QoP policy types from their Any values. It is registered for exactly the two
     * type ids it switches on.
     */
    private class CSIV2PolicyFactory extends LocalObject implements PolicyFactory {
        public Policy create_policy(final int type, final Any value)
            throws PolicyError {
            switch(type) {
            case 1447646097:
                return new ClientQoPPolicyImpl(value);
            case 1447646098:
                return new ServerQoPPolicyImpl(value);
            default:
                throw new PolicyError("Unrecognized policy type : " + type,
                                      (short)4);
            }
        }
    }





    /**
     * Relative vault paths and the "vbroker.security.config.root" property both use this value, so
     * with "." they resolve against the process working directory.
     */
    public String getConfigRoot() {
        return ".";
    }


    /**
     * Checks every new POA against the license result taken at construction. POAs are never
     * refused when a license was found.
     */
    public class VisiSecurePOALifeCycleInterceptor implements POALifeCycleInterceptor
    {
        protected boolean _hasVisiSecureLicense = false;
        protected PolicyManager _policymgr;

        public VisiSecurePOALifeCycleInterceptor(boolean hasLicense, PolicyManager policyManager)
        {
            _hasVisiSecureLicense = hasLicense;
            _policymgr = policyManager;
        }
        // ------------------ POALifeCycleInterceptor implementation --------------------
        public void create(POA poa, PolicyListHolder policies, IORValueHolder ior,
                           InterceptorManagerControl imc)
        {
            // Without a license, creation fails with NO_PERMISSION when the POA has a
            // non-transient lifespan or a request processing policy other than
            // active-object-map-only, and its effective server QoP is not disabled. For example, a
            // persistent POA with the default QoP is refused.
            if (!_hasVisiSecureLicense)
            {
              // without a license, a non-transient lifespan or a request processing
              // policy other than active-object-map-only needs the server QoP disabled
              if (checkRestrictedPolicies(policies.value) && !isServerQoPDisabled(policies.value))
              {
                if (_observer != null  && _observer._logger != null)
                    if (_observer._logger.isLoggingAllowed(VBLogLevel.ERR))
                        _observer._logger.err(null, "There is no valid License for VisiSecure to create POA " + poa.the_name());
                throw new NO_PERMISSION("There is no valid License for VisiSecure to create POA " + poa.the_name());
              }
            }
        }

        /**
         * Destruction needs no check, so this does nothing.
         */
        public void destroy(POA poa) {}

        /**
         * Returns true at the first restricted lifespan or request processing value. A null list,
         * or one without these policy types, gives false.
         */
        private boolean checkRestrictedPolicies(Policy[] policies)
        {
          int policyType = -1;
          if (policies != null)
          {
            for (int i = 0; i < policies.length; i++)
            {
              policyType = policies[i].policy_type();
              if (policyType == org.omg.PortableServer.LIFESPAN_POLICY_ID.value)
              {
                if(LifespanPolicyHelper.narrow(policies[i]).value().value() != org.omg.PortableServer.LifespanPolicyValue._TRANSIENT)
                  return true;
              }
              else if (policyType == org.omg.PortableServer.REQUEST_PROCESSING_POLICY_ID.value)
              {
                if (RequestProcessingPolicyHelper.narrow(policies[i]).value().value() != org.omg.PortableServer.RequestProcessingPolicyValue._USE_ACTIVE_OBJECT_MAP_ONLY)
                  return true;
              }
            }
          }
          return false;
        }

        /**
         * Starts from the ORB-level default server QoP. A server QoP policy in the POA's own list
         * replaces it, and INV_POLICY means the list has none, so the default stands. Only reached
         * with a non-null list, because checkRestrictedPolicies returns false for null.
         */
        private boolean isServerQoPDisabled(Policy[] policies)
        {
          boolean isDisabled = false;
          ServerQoPConfig qopConfig = getDefaultQoP();
          try
          {
            qopConfig = ((ServerQoPPolicy)get_effective_policy(policies, 1447646098)).config();
          } catch(INV_POLICY ip){}
          if (qopConfig.disable)
            isDisabled = true;
          return isDisabled;
        }

        /**
         * Reads the server QoP override from the policy manager. Any exception, such as an empty
         * result or a failed cast, falls back to a config built with the same factory arguments
         * pre_init used for its default.
         */
        private ServerQoPConfig getDefaultQoP()
        {
          ServerQoPPolicy qopPolicy;
          int[] pol = {1447646098};
          try
          {
            Policy[] policyHolder = _policymgr.get_policy_overrides(pol);
            qopPolicy  = (ServerQoPPolicy) policyHolder[0];
            return qopPolicy.config();
          }
          catch (Exception e)
          {
            return new ServerQoPConfigDefaultFactory().createConfig
              (false, (short)1,
               (short)3,
               true,null,null);
          }
        }

        /**
         * Returns the first policy of the given type. INV_POLICY signals that none matches and is
         * caught by the caller.
         */
        private Policy get_effective_policy(Policy[] policies, int policy_type)
        {
          for (int i=0; i<policies.length; i++)
            if (policies[i].policy_type() == policy_type)
              return policies[i];
          throw new INV_POLICY();
        }


    } // class VisiSecurePOALifeCycleInterceptor

    // ---------------------------------------------------------

    class PreCreateInt implements POACreationInterceptor {
        /**
         * Keeps the property manager and ORB given at construction; they are read only when the
         * ServerManagerPOA is created.
         */
        private PropertyManager _pm;
        private ORB             _orb;

        public PreCreateInt(final ORB orb,
                            final PropertyManager pm) {
            _pm = pm;
            _orb = orb;
        }

        public void pre_create(final POA parent, final String name,
                               final PolicyListHolder policies,
                               final POAManager poaManager) {
            // Only the POA named exactly "ServerManagerPOA" is changed, and only when
            // "vbroker.security.controlAdminAccess" is true; every other POA keeps its policies.
            if (! name.equals("ServerManagerPOA")) return;

            if (_observer != null)
                if (_observer._logger != null)
                    if (_observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                        _observer._logger.debug("POA is " + name);
            if (_pm == null) return;

            if (!_pm.getBoolean("vbroker.security.controlAdminAccess", false)) return;

            if (_observer != null)
                if (_observer._logger != null)
                    if (_observer._logger.isLoggingAllowed(VBLogLevel.INFO))
                        _observer._logger.info(null,"Control Admin Access is set");

            String authDomain = null;
            final String baseName = "vbroker.security.serverManager.";

            // The auth domain may be null when unset; it is passed unchanged to the access policy
            // manager.
            authDomain = _pm.getString(baseName + "authDomain",null);

            // Role entries come from properties under "vbroker.security.serverManager.role". A
            // null result means the property manager enumerated nothing, and creation fails with
            // BAD_OPERATION.
            final Properties properties = readProperties(baseName + "role");

            if (properties == null) {
                if (_observer != null)
                    if (_observer._logger != null)
                        if (_observer._logger.isLoggingAllowed(VBLogLevel.ERR))
                            _observer._logger.err(null,"ServerManager properties not set");
                throw new BAD_OPERATION("ServerManager properties not set");
            }

            final BasicAccessPolicyManager apm = new BasicAccessPolicyManager(authDomain,
                new BasicObjectAccessPolicy(properties,null));

            // Unlike the default server QoP, this config carries the access policy manager, so the
            // ServerManagerPOA gets role-based access checks.
            final ServerQoPConfig serverQoPConfig =
                new ServerQoPConfigDefaultFactory().createConfig
                    (false,(short)3, (short)3,true,null,apm);

            final Any a = _orb.create_any();

            ServerQoPConfigHelper.insert(a,serverQoPConfig);

            // Copies the existing policies and appends the new server QoP at the end. For example,
            // two incoming policies give a three-element array with the new policy at index 2. Any
            // failure becomes INTERNAL, and the holder is left unchanged.
            try {
                final Policy serverQoP =
                    _orb.create_policy(1447646098, a);
                // copy the new policy
                final Policy[] p2 = new Policy[policies.value.length + 1];

                int i = 0;
                for (i=0;i < policies.value.length;i++)
                    p2[i] = policies.value[i];

                p2[i] = serverQoP;

                if (_observer != null)
                    if (_observer._logger != null)
                        if (_observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                            _observer._logger.debug("Setting new policies");

                // The holder's value is replaced, so the POA is created with the extended list.
                policies.value = p2;
            } catch (Exception ex) {
               throw new INTERNAL("Unable to create Server QOP policy");
            }
        }
        /**
         * Maps each property under the prefix to its value, keyed by the name with the prefix and
         * one separator character removed. For example,
         * "vbroker.security.serverManager.role.shutdown" with the role prefix gives the key
         * "shutdown".
         */
        private Properties readProperties(String start) {
          if (start == null) return null;

          Properties rolePropertyBag = null;

          if (_observer != null)
              if (_observer._logger != null)
                  if (_observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                      _observer._logger.debug("readProperties Called for " + start);

          int len = start.length();

          Enumeration e = _pm.propertyNames(start);

          // A non-null but empty enumeration still yields an empty Properties object rather than
          // null, so only a null enumeration triggers BAD_OPERATION in pre_create.
          if (e != null) {
                rolePropertyBag = new Properties();

            while(e.hasMoreElements()) {
                String elem = (String) e.nextElement();

                String value = _pm.getString(elem,null);

                if (_observer != null)
                    if (_observer._logger != null)
                        if (_observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                            _observer._logger.debug(elem + "=" + value);

                // Assumes each enumerated name is longer than the prefix by at least one
                // character; a name equal to the prefix would throw here.
                String operation = elem.substring(len + 1);

                if (_observer != null)
                    if (_observer._logger != null)
                        if (_observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                            _observer._logger.debug("opName=" + operation);

                rolePropertyBag.setProperty(operation,value);

            }
          }
          return rolePropertyBag;
        }
        /**
         * Returns one fixed access policy and domain for every servant, object id and adapter id.
         */
        class BasicAccessPolicyManager implements AccessPolicyManager {
            String _authDomain = null;
            ObjectAccessPolicy _policy  = null;
            BasicAccessPolicyManager(final String authDomain,
                                     final ObjectAccessPolicy policy) {
                _authDomain = authDomain;
                _policy = policy;
            }

            public String domain() {
                return _authDomain;
            }

            public ObjectAccessPolicy getAccessPolicy(final Servant servant,
                                                      final byte[] objectID,
                                                      final byte[] adapterID) {
                 return _policy;
            }
        }
    }
}
