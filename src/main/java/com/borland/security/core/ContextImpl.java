package com.borland.security.core;

import com.borland.security.LOG;
import com.borland.security.Wallet;
import com.borland.security.ciphers.SystemCipherListFactoryResolver;
import com.borland.security.csiv2.SSLConnection;
import com.borland.security.shared.CallerIdentityCallback;
import com.borland.security.shared.SecurityServiceProvider;
import com.borland.security.spi.NoCredentialsException;
import com.borland.security.spi.SecureSocketsProvider;
import com.mivotro.security.CORBAsec.PeerAuthenticationPolicy;
import com.mivotro.security.trust.TrustRepository;
import com.mivotro.vbroker.GIOP.ProtocolConnector;
import com.mivotro.vbroker.HIOP.ServletConnection;
import com.mivotro.vbroker.Logging.LoggerObserverImpl;
import com.mivotro.vbroker.PortableInterceptor.ORBInitInfoExt;
import com.mivotro.vbroker.ProtocolEngine.Connection;
import com.mivotro.vbroker.interceptor.InterceptorManagerControlHelper;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptor;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptorManager;
import com.mivotro.vbroker.orb.DelegateImpl;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogLevel;

import java.io.OutputStream;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509KeyManager;
import javax.net.ssl.X509TrustManager;
import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;

import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.LocalObject;
import org.omg.PortableInterceptor.ORBInitInfo;
import org.omg.PortableInterceptor.ORBInitInfoPackage.InvalidName;

/**
 * Acts as the SecurityServiceProvider for the low level security services.
 * The security services "plugs-in" the Interceptors it needs by implementing
 *  the pre_init,post_init,complete_init to initialize the ORB
 */
public class ContextImpl extends LocalObject implements com.borland.security.Context {
    CallbackHandler                     _handler;                           //Current callback handler set at the client level.
    CallerIdentityCallback              _callerIdentityCallback = null;     //Callback for the Caller Identity
    private LoggerObserverImpl      _observer               = null;     //runtime observer associated with the orb
    /**
     * The reference to the ORB.
     */
    private ORB _orb;
    private SecurityServiceProvider     _secProvider;       //Reference to the security manager of the security provider
    private SSLContext                  _ctx;               //SSL context of the security service provider
    private TrustManager                _tm;                //Trust Manager of the security service provider
    private KeyManager                  _km;                //Key Manager of the ecurity service provider
    private SecureRandom                _rnd;               //random number generator used by the security service provider
    private boolean                     _secTransport = true; //true if the transport is secure - obtained from properties
    SystemCipherListFactoryResolver.CipherSortOrder _ciphersSortOrder;
    private boolean                     _listAvailableCipherSuitesIsInitialised = false;
    private String[]                    _avalableCipherSuites                   = null;
    private String[]                    _enabledCipherSuites;
    private ThreadLocal                 _pamtls = new ThreadLocal();                //client side PAMTLSPOlicy.
                                                                                    //Used to detirmne if trust based authentication is used.
    private String _protocol = "default"; //TLS protocol version. "default" picks the first
                                        //supported protocol version
 private final String                   _anonSSLDisbledPoint = "TLSv1.3";

  // The order in which the protocols are tried when the protocol is "default"
        private final String[]          _supportedSSLProtocols = {"TLSv1.3","TLSv1.2","TLSv1.1","TLSv1"};

    /***
     * The set of login realms to login into automatically on startup (if any).
     */
    private Set _loginRealms = new HashSet();

    public ContextImpl(ORBInitInfo info,SecurityServiceProvider provider) {

        try{
            _orb              = (ORB)((ORBInitInfoExt)info).orb();
            _observer         = LOG.getLoggerObserver(info,
                                                      (PropertyManager)info.resolve_initial_references("VBPropertyManager"));
            _secProvider = provider;

            ((ServiceResolverInterceptorManager) InterceptorManagerControlHelper.narrow(info.resolve_initial_references("VisiBrokerInterceptorControl")).get_manager("ServiceResolver")).add("VBSecurityContext",new ServiceResolverInterceptor(){
                 public org.omg.CORBA.Object resolve(String service) {
                     return ContextImpl.this;
                 }
            });
            // Registering the shared context happens in its constructor, so the new object needs
            // no reference here.
            new SharedContextImpl(info);
        }
        catch(InvalidName invNm){
            if ((_observer != null) && (_observer._logger != null) &&
                _observer._logger.isLoggingAllowed(VBLogLevel.ERR)){

                _observer._logger.err(null,"Could not resolve VisiBrokerInterceptorControl");
            }
            // Only a missing initial reference is caught here. Other runtime exceptions from the
            // constructor escape without being logged.
            throw(new INITIALIZE("Could not initialize"));
        }

    }
    public void pre_init(org.omg.PortableInterceptor.ORBInitInfo info) {

    }

    /**
     * Get an SSL context for the first supported protocol version the provider offers.
     * @param provider  secure sockets provider
     * @return the SSL context of the first available protocol
     */
    private SSLContext getDefaultSSLContext(SecureSocketsProvider provider) throws NoSuchAlgorithmException {
        // Starts with a plain exception so that, if every provider lookup returns null without
        // throwing, the caller still gets a NoSuchAlgorithmException instead of a null context.
        NoSuchAlgorithmException _ex = new NoSuchAlgorithmException();
        SSLContext _ctx = null;
        // Tries versions newest first, in the order of _supportedSSLProtocols. The first non-null
        // context wins and is recorded in _protocol, so later calls use that exact version rather
        // than "default" again.
        for (int i = 0 ; i < _supportedSSLProtocols.length ; i++){

                    try{
                        _ctx = provider.getInstance(_supportedSSLProtocols[i]);
                        if (_ctx != null){

                            _protocol = _supportedSSLProtocols[i]; //Get the SSl implementation
                            return _ctx;
                        }
                    }
                    catch(NoSuchAlgorithmException nsae){
                        // Only the last failure is kept. When all versions fail, the exception
                        // thrown is the one for the oldest version, "TLSv1".
                        _ex = nsae;
                    }
        }
        throw _ex;

    }

    /**
     * Reads the security properties and prepares the SSL context, trust manager and key manager
     * @param info
     */
    public void complete_init(org.omg.PortableInterceptor.ORBInitInfo info) {

        try{
            //Read the properties to determine if transport is secure (leave it for the container to decide)

                PropertyManager pm = (PropertyManager)info.resolve_initial_references("VBPropertyManager");
                // The property overrides any value set earlier. When it is "default",
                // getDefaultSSLContext replaces it with the version actually chosen.
                _protocol = pm.getString("vbroker.security.transport.protocol","default");
                _secTransport = pm.getBoolean("vbroker.security.secureTransport",true);

                String cipherSortOrderStr = pm.getString("vbroker.security.cipherSortOrder",
                                                         SystemCipherListFactoryResolver.CipherSortOrder.BY_PREFERENCE.name()).toUpperCase();
                // valueOf throws IllegalArgumentException for an unknown name. That is caught
                // below and turned into INITIALIZE, so a mistyped sort order stops ORB startup.
                _ciphersSortOrder = SystemCipherListFactoryResolver.CipherSortOrder.valueOf(cipherSortOrderStr);

                //If no login realms were set, then do not try anything.
                String logRealms = pm.getString("vbroker.security.login.realms",null);
                if (logRealms != null){

                    // The trimmed result is thrown away. This has no effect because every token is
                    // trimmed on its own below.
                    logRealms.trim();
                    StringTokenizer tok = new StringTokenizer(logRealms,",",false);
                    int countTokens = tok.countTokens();
                    // Loops on the token count taken up front. Because the separator "," is not
                    // returned as a token, empty entries such as "a,,b" are skipped. A token of
                    // only spaces is added as an empty realm name.
                    while(countTokens-- > 0){
                        // _loginRealms is a set, so a realm listed twice is logged into only once
                        // by login().
                        _loginRealms.add(tok.nextToken().trim());
                    }
                    if ((_observer != null) && (_observer._logger != null) &&
                        _observer._logger.isLoggingAllowed(VBLogLevel.INFO)){

                        _observer._logger.info(null,"Login realms :" + _loginRealms);
                    }

                }

                if (_secTransport){
                    //initialize SSL stuff that depend on the protocol
                    SecureSocketsProvider secProv = _secProvider.getSecureSocketsProvider();
                    // "default" is matched ignoring case, so "DEFAULT" or "Default" also takes the
                    // fallback path, while any other value goes straight to the provider and fails
                    // if it is not supported.
                    if (_protocol.equalsIgnoreCase("default")){
                        _ctx = getDefaultSSLContext(secProv);
                    }
                    else {
                        _ctx = secProv.getInstance(_protocol);
                    }
                    if ((_observer != null) && (_observer._logger != null) &&
                                        _observer._logger.isLoggingAllowed(VBLogLevel.INFO)){

                        _observer._logger.info(null,"TLS Protocol version:" + _ctx.getProtocol());
                    }
                    //initialize the trust manager and the key manager
                    _tm = secProv.getTrustManager();
                    _km = secProv.getKeyManager();
                    // The thread-local is shared with the trust repository. A policy set on a
                    // thread through SharedContextImpl.setPeerAuthPolicy is then seen by that
                    // repository on the same thread.
                    if (_tm instanceof TrustRepository){
                        ((TrustRepository) _tm).setPeerAuthModeTLS(_pamtls);
                    }

                    // end of SSL initializaton

                    _rnd = secProv.getSecureRandom();
                }

        }
        catch (Exception e){

            if ((_observer != null) && (_observer._logger != null) &&
                _observer._logger.isLoggingAllowed(VBLogLevel.ERR)){

                _observer._logger.err(null,"Error initializing Context ",null,e);
            }

            // Every failure, including a missing property manager or an unsupported protocol,
            // surfaces as CORBA INITIALIZE, which aborts ORB initialisation.
            throw(new INITIALIZE("Error initializing SecurityContext: " + e.getMessage()));
        }

    }
    public void post_init(org.omg.PortableInterceptor.ORBInitInfo info) {

        // With an insecure transport _ctx stays null. Without this return, initSSLContext would
        // throw a NullPointerException.
        if (!_secTransport){ //if transport is not secure skip this step
            return;
        }

        //At this point the user has had a chance to set the trust manager,key manager and rand. So initialize the SSLContext.
        //This allows the setting of trust manager,key manager and rand at the context level,
        //not at the ORB container end
        //Note: The SSLContext to be used is constructed at this point from the Trust Manager,key Manager and Random Number Generator.
        //The _ctx is the "raw" SSLContext that comes from the JVM. Need to add the Tm , km and rng

        _ctx = initSSLContext(_ctx);
        //Set the default HTTPS socket factory from the initialized context
        HttpsURLConnection.setDefaultSSLSocketFactory(_ctx.getSocketFactory());

    }

    /**
     * Log into all realms read from the properties
     */
    public void login(){

        login(_handler);
    }

    public void login(javax.security.auth.callback.CallbackHandler handler){

        Iterator iter = _loginRealms.iterator();
        // Stops at the first realm whose login throws. Realms earlier in the set's iteration order
        // stay logged in.
        while(iter.hasNext()){

            String realm = (String)iter.next();
            login(realm,handler);
        }
    }

    public void login(java.lang.String realm){

        login(realm,_handler);
    }

    public void login(java.lang.String realm, javax.security.auth.callback.CallbackHandler handler){

        // Checked per realm, so with no handler the first realm throws NO_PERMISSION and later
        // realms are not tried. With no realms configured, nothing is checked at all.
        if (handler == null){
            throw(new org.omg.CORBA.NO_PERMISSION("No callback handler set"));
        }
        _secProvider.getIdentityServicesProvider().login(realm,handler);
    }

    public void login(com.borland.security.Wallet [] sharedSecrets ,boolean isClient){

        // isClient is ignored. Client and server go through the same wallet login.
        login(sharedSecrets);
    }
    public void login(com.borland.security.Wallet wallet){

        _secProvider.getIdentityServicesProvider().login(wallet);
    }

    public void login(com.borland.security.Wallet [] wallets){

        // A null array throws NullPointerException. A failure on one wallet leaves the earlier
        // wallets logged in.
        for (int i = 0; i < wallets.length; i++){

            login(wallets[i]);
        }
    }

    public void login(java.io.InputStream inputStream, byte [] password){

        loadVault(inputStream,password);
    }

    public void loadVault(java.io.InputStream inputStream, byte [] password){

        try{

            _secProvider.getIdentityServicesProvider().loadVault(inputStream,password,false);
        }
        catch(Exception exc){

            if ((_observer != null) && (_observer._logger != null) &&
                                    _observer._logger.isLoggingAllowed(VBLogLevel.ERR)){

                _observer._logger.err(null,"Could not read Subject from the Vault",null,exc);
            }
            // The cause is reported only in the log. The caller sees just NO_PERMISSION.
            throw(new org.omg.CORBA.NO_PERMISSION("Could not read Subject from the Vault"));
        }
    }

    /**
     * Get the principal of the subject for the given realm
     * @param realm
     * @return the principal, or null if there is no subject for the realm
     */
    public java.security.Principal getPrincipal(String realm){

        Subject subject = getSubject(realm);

        if (subject == null){

            return null;
        }

        return _secProvider.getIdentityServicesProvider().getPrincipal(subject);

    }

    /**
     * Get the javax.security.Subject obtained after login.
     * @param realm
     * @return the subject, or null if there are no credentials for the realm
     */
    public javax.security.auth.Subject getSubject(String realm) {
        try{
            return _secProvider.getIdentityServicesProvider().getSubject(realm);
        }
        catch(NoCredentialsException noCreds) {
            // A missing credential is turned into null, so callers such as getPrincipal must check
            // for null instead of catching.
            return null;
        }
    }

    public void logout() {

        _secProvider.getIdentityServicesProvider().logout();
    }

    public void logout(java.lang.String realm) {

        _secProvider.getIdentityServicesProvider().logout(realm);
    }

    public void setCallbackHandler(CallbackHandler handler) {

        _handler = handler;
    }

    public void generateVault(java.io.OutputStream output, byte [] password){

        try {

            _secProvider.getIdentityServicesProvider().genVault(password,output);
        }
        catch(Exception exc){

            if ((_observer != null) && (_observer._logger != null) &&
                                    _observer._logger.isLoggingAllowed(VBLogLevel.ERR)){

                _observer._logger.err(null,"Could not create Vault from the subject",null,exc);
            }
            // The exception text is appended straight after "subject" with no separator.
            throw(new org.omg.CORBA.BAD_PARAM("Could not create Vault from the subject" + exc));
        }
    }

    /***
     * Authenticate for trust based authentication (typically from certificate)
     * @param wallet
     * @return the wrapped principal of the authenticated subject
     */
    public java.security.Principal authenticate(com.borland.security.Wallet wallet) {
        Subject subject = authenticateUser(wallet);

        return _secProvider.getIdentityServicesProvider().getWrappedPrincipal(subject);
    }

    public javax.security.auth.Subject authenticateUser(com.borland.security.Wallet wallet) {

        return _secProvider.getIdentityServicesProvider().authenticate(wallet);
    }

   public Subject importIdentity(com.borland.security.Wallet wallet){
       return _secProvider.getIdentityServicesProvider().importIdentity(wallet);
    }

    //Same as importIdentity, but returns the wrapped principal
    public java.security.Principal import_wallet(com.borland.security.Wallet wallet){
        return _secProvider.getIdentityServicesProvider().getWrappedPrincipal(importIdentity(wallet));
     }


//Run-as identities
    public void addRunAsIdentity(String index,Wallet wallet){

        _secProvider.getIdentityServicesProvider().addRunAsIdentity(index,wallet);
    }
    public javax.security.auth.Subject getRunAsIdentity(String index){

        return _secProvider.getIdentityServicesProvider().getRunAsIdentity(index);
    }
    public void removeRunAsIdentity(String index){

        _secProvider.getIdentityServicesProvider().removeRunAsIdentity(index);
    }

    public List listRunAsIdentities(){

        return _secProvider.getIdentityServicesProvider().listRunAsIdentities();
    }

    public SSLSession getPeerSession(org.omg.CORBA.Object objref){

        return getConnection(objref).getPeerSession();
    }
 private SSLConnection getConnection(org.omg.CORBA.Object objref) {

    if (objref == null) {
        if ((_observer != null)
            && (_observer._logger != null)
            && _observer._logger.isLoggingAllowed(VBLogLevel.ERR)) {
         _observer._logger.err(
             null,
             "Throwing BAD_PARAM: Null objref");
        }
        throw(new org.omg.CORBA.BAD_PARAM("Null objref"));
    }

    Connection tmpConn = null;
    Connection con     = null;

    DelegateImpl delegate = (DelegateImpl)_orb.getDelegate(objref);

    try{
        // Any Throwable, including an Error, becomes INTERNAL, and the original cause is not
        // logged.
        tmpConn = ((ProtocolConnector)delegate.realConnector(objref)).connection(objref);
    }
    catch(Throwable exc){
        if ((_observer != null)
            && (_observer._logger != null)
            && _observer._logger.isLoggingAllowed(VBLogLevel.ERR)) {
         _observer._logger.err(
             null,
             "Throwing INTERNAL: Could not get client connection.");
        }
        throw(new org.omg.CORBA.INTERNAL("Could not get client connection."));
    }
    // A null connection means the object reference has not yet been bound to a live connection, so
    // the caller has to invoke on it first.
    if (tmpConn == null) {
        if ((_observer != null)
            && (_observer._logger != null)
            && _observer._logger.isLoggingAllowed(VBLogLevel.ERR)) {
         _observer._logger.err(
             null,
             "Throwing INITIALIZE: The connection has not been established yet.");
        }
        throw new org.omg.CORBA.INITIALIZE("The connection has not been established yet.");
    }

    // Connections carried over HTTP wrap the real one. The wrapped connection is the one checked
    // for SSL.
    if(tmpConn instanceof ServletConnection) {

        con = ((ServletConnection)tmpConn).getActualConnection();

    }
    else {
        con = tmpConn;
    }
    if(!(con instanceof SSLConnection)) {
        if ((_observer != null)
            && (_observer._logger != null)
            && _observer._logger.isLoggingAllowed(VBLogLevel.ERR)) {
         _observer._logger.err(
             null,
             "Throwing BAD_OPERATION: Current only valid in an SSL Connection");
        }
        throw new org.omg.CORBA.BAD_OPERATION("Current only valid in an SSL Connection");
    }
    return (SSLConnection)con;
}
     /**
      * The Random Number Generator used by the security secrvice provider
      */
    public java.security.SecureRandom getSecureRandom(){

        //Note: add a default random number generator that will be used if none set

        if (_rnd == null){

            if ((_observer != null) && (_observer._logger != null) &&
                _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)){

                _observer._logger.debug("Initializing default Random Number Generator...");
            }
            _rnd = new SecureRandom();
            // Adds 20 freshly generated seed bytes on top of the generator's own seeding. The
            // generated value is cached, so this runs at most once unless setSecureRandom(null)
            // clears it.
            _rnd.setSeed(_rnd.generateSeed(20));
        }
        return _rnd;
    }
    
    public void setSecureRandom(SecureRandom random) {
        // Takes effect only for contexts initialised afterwards, such as post_init, getSSLContext
        // or getServerSSLContext. Contexts initialised earlier keep the old generator.
        _rnd = random;
    }
    public javax.net.ssl.TrustManager getTrustManager(){

        return _tm;
    }
    public void setTrustManager(javax.net.ssl.TrustManager trustManager){

        _tm = trustManager;
    }

    public String[] listAvailableCipherSuites(){

        if (_secTransport){
           // The list is computed once, from the context and sort order at that moment. Later
           // protocol or context changes do not refresh it, and the same array is returned to
           // every caller.
           if (!_listAvailableCipherSuitesIsInitialised){
               _avalableCipherSuites = new SystemCipherListFactoryResolver().getDefaultSystemCipherList(_ctx,_ciphersSortOrder).
                                                                                                    getCiphers(_ctx);
               _listAvailableCipherSuitesIsInitialised = true;
           }

            return _avalableCipherSuites;
        }
        else return null;
    }
    public void enableCipherSuites(String[] list){

        // The array is stored as given and not copied, so a caller that changes it later also
        // changes the enabled list.
        _enabledCipherSuites = list;
    }
    public String[] getEnabledCipherSuites(){

        return _enabledCipherSuites;
    }
    /**
     * Inits the SSL context with the current key manager, trust manager and random number generator.
     * Note: if the rand is null, the JVM will set one for us.
     * @param ctx
     * @return the initialized context
     */
    private SSLContext initSSLContext(SSLContext ctx){
         Object retCtx = null;
         //build a trust manager array to initialize the SSLContext
         TrustManager[] trustManReal  = new X509TrustManager[1];
         trustManReal[0] = _tm;
         //build a key manager array ro initialize the SSLContext
         KeyManager[] keyManReal  = new X509KeyManager[1];
         keyManReal[0] = _km;
         try {
                //try to init the context
              ctx.init(keyManReal,trustManReal,_rnd);

         }
         catch (KeyManagementException kme) {
           throw new INITIALIZE("Fail to initialize SSL context using: " +
                                  "\n" +
                                  "KeyManager = " + keyManReal[0].toString() +
                                  "\n" +
                                  "TrustManager = " + trustManReal[0].toString() +
                                  "\n" +
                                  "The problem is.." + "\n" + kme.toString());
         } // end of catch
         return ctx;
    }

private class SharedContextImpl extends LocalObject implements com.borland.security.shared.Context {

    public SharedContextImpl(ORBInitInfo info) {

        try{
            // The constructor swallows InvalidName, so a failed registration happens silently.
            info.register_initial_reference("VBSharedSecurityContext",this);
        }
        catch(InvalidName invNm){}
    }

    //The ones that are delegated (call the ContextImpl methods)

    public void login(){ContextImpl.this.login();}
    public void login(javax.security.auth.callback.CallbackHandler handler){ContextImpl.this.login(handler);}
    public void login(com.borland.security.Wallet [] sharedSecrets ,boolean isClient){ContextImpl.this.login(sharedSecrets,isClient);}
    public void login(com.borland.security.Wallet [] wallets){ContextImpl.this.login(wallets);}
    public void login(com.borland.security.Wallet wallet){ContextImpl.this.login(wallet);}
    public void login(java.lang.String realm){ContextImpl.this.login(realm);}
    public void login(java.lang.String realm, javax.security.auth.callback.CallbackHandler handler){ContextImpl.this.login(realm,handler);}
    public void login(java.io.InputStream inputStream, byte [] password){ContextImpl.this.loadVault(inputStream,password);}
    public void loadVault(java.io.InputStream inputStream, byte [] password){ContextImpl.this.loadVault(inputStream,password);}
    public java.security.Principal getPrincipal(String realm){return ContextImpl.this.getPrincipal(realm);}
    public javax.security.auth.Subject authenticateUser(com.borland.security.Wallet wallet){return ContextImpl.this.authenticateUser(wallet);}
    public javax.security.auth.Subject getSubject(java.lang.String realm) {return ContextImpl.this.getSubject(realm);}
    public void logout(){ContextImpl.this.logout();}
    public void logout(java.lang.String realm){ContextImpl.this.logout(realm);}
    public void setCallbackHandler(CallbackHandler handler){ContextImpl.this.setCallbackHandler(handler);}
    public void generateVault(OutputStream output, byte [] password){ContextImpl.this.generateVault(output,password);}
    public java.security.Principal authenticate(com.borland.security.Wallet wallet){return ContextImpl.this.authenticate(wallet);}
    public java.security.Principal import_wallet(com.borland.security.Wallet wallet) {return ContextImpl.this.import_wallet(wallet);}
    public Subject importIdentity(com.borland.security.Wallet wallet){return ContextImpl.this.importIdentity(wallet);}
    
    //The ones that are not delegated (called only from the Shared context)
    //(This way the implementation of ContextImpl can stay the same)

    public CallbackHandler getCallbackHandler(){return ContextImpl.this._handler;}
    public SecurityServiceProvider getProvider(){return ContextImpl.this._secProvider;}
    public java.security.Principal getAnonymous() {return ContextImpl.this._secProvider.getIdentityServicesProvider().getWrappedPrincipal(getAnonymousSubject());}
    public Subject getAnonymousSubject(){return ContextImpl.this._secProvider.getIdentityServicesProvider().getAnonymous();}
    public SSLSession getPeerSession(org.omg.CORBA.Object objref) {return ContextImpl.this.getPeerSession(objref);}
    public String[] listAvailableCipherSuites(){return ContextImpl.this.listAvailableCipherSuites();}
    public void enableCipherSuites(String[] list){ContextImpl.this.enableCipherSuites(list);}
    public String[] getEnabledCipherSuites(){return ContextImpl.this.getEnabledCipherSuites();}
    public void setTrustManager(TrustManager trustManager){ContextImpl.this.setTrustManager(trustManager);}
    public TrustManager getTrustManager(){return ContextImpl.this.getTrustManager();}
    
    
    public SecureRandom getSecureRandom() {
        return ContextImpl.this.getSecureRandom();
    }

    public void setSecureRandom(SecureRandom random) {
        ContextImpl.this.setSecureRandom(random);
    }

    public void setPeerAuthPolicy(PeerAuthenticationPolicy policy){
        // The policy is per thread and is seen only by a trust manager that was a TrustRepository
        // when complete_init ran.
        _pamtls.set(policy);
    }

    public SSLContext getServerSSLContext() {

        // Builds a separate context on each call, so changes to it do not touch the client-side
        // _ctx.
        if (!ContextImpl.this._secTransport) return null;
        SecureSocketsProvider secProv = ContextImpl.this._secProvider.getSecureSocketsProvider();
        SSLContext ctx = null;

        try {
            if (ContextImpl.this._protocol.equalsIgnoreCase("default")){
                ctx = ContextImpl.this.getDefaultSSLContext(secProv);
            }
            else {
                ctx = secProv.getInstance(ContextImpl.this._protocol);
            }
            return  ContextImpl.this.initSSLContext(ctx);
        }
        catch (Exception e) {
            // Failures are printed, not logged or thrown, and the caller gets null, the same as
            // when the transport is insecure.
            e.printStackTrace();
        }
        return null;
    }

    public SSLContext getSSLContext(){
        if (!ContextImpl.this._secTransport) return null;
        return ContextImpl.this.initSSLContext(ContextImpl.this._ctx);
    }
    public void addRunAsIdentity(String index,Wallet wallet){ContextImpl.this.addRunAsIdentity(index,wallet);}
    public javax.security.auth.Subject getRunAsIdentity(String index){return ContextImpl.this.getRunAsIdentity(index);}
    public void removeRunAsIdentity(String index){ContextImpl.this.removeRunAsIdentity(index);}
    public List listRunAsIdentities(){return ContextImpl.this.listRunAsIdentities();}
    public void setCallerIdentityCallback(CallerIdentityCallback callback){ContextImpl.this._callerIdentityCallback = callback;}

}

    
}
