/*
 * Acts as the ORB's security current: it registers itself under two initial references and
 * installs a client request interceptor during pre_init, and it builds the process identity and
 * trustpoints during complete_init. It then optionally attaches a password back end during
 * post_init, and answers SSL and principal queries afterwards. The three init methods must run in
 * ORB order, because complete_init fills the identity provider, POA current and trustpoints that
 * later calls read. Identity comes from properties (wallet type, identity, password) or from
 * explicit setter calls that log in or assert a subject through the shared context and current
 * objects passed to the constructor.
 */
package com.mivotro.security.CORBAsec;

import com.borland.security.Context;
import com.borland.security.Wallet;
import com.borland.security.core.IdentityServicesImpl;
import com.borland.security.provider.CertificateWallet;
import com.borland.security.provider.IdentityWallet;
import com.borland.security.shared.IdentityServicesProvider;
import com.borland.security.util.CertUtil;
import com.borland.security.util.KeyUtil;
import com.mivotro.security.passwordbe.PasswordBackEndWrapper;
import com.mivotro.security.ssl.CipherSuite;
import com.mivotro.security.ssl.CipherSuiteInfo;
import com.mivotro.security.trust.TrustRepository;
import com.mivotro.security.trust.Trustpoints;
import com.mivotro.security.trust.TrustpointsWrapper;
import com.mivotro.vbroker.Logging.LoggerObserverImpl;
import com.mivotro.vbroker.PortableInterceptor.ORBInitInfoExt;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogLevel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.Principal;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;
import javax.security.auth.Subject;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.LocalObject;
import org.omg.IOP.CodecFactory;
import org.omg.PortableInterceptor.ORBInitInfo;
import org.omg.PortableInterceptor.ORBInitInfoPackage.InvalidName;

/** Current */
public class SecurityCurrentImpl extends LocalObject implements Current, com.mivotro.security.ssl.Current {

  /** ORB */
  private ORB _orb;
  /** Observer */
  protected LoggerObserverImpl _observer;
  /** Current */
  private com.borland.security.shared.Current _current;
  /** Context */
  private Context _context;
  /** Identity services provider */
  private IdentityServicesProvider _idProvider;
  /** Truspoints */
  private Trustpoints _trustpoints;
  /** POA Current */
  private org.omg.PortableServer.Current _poaCurrent;
  /** Config root */
  private String config_root;
  
  /**
   * Constructor.
   *
   * @param info ORB init info
   * @param current Current
   * @param context Context
   * @param observer Observer
   * @param configRoot Config root
   */
  public SecurityCurrentImpl(ORBInitInfo info, com.borland.security.shared.Current current, Context context, LoggerObserverImpl observer, String configRoot) {
    // The init info must be the vendor ORBInitInfoExt, or this cast throws ClassCastException
    // before any field is set.
    _orb      = (ORB) ((ORBInitInfoExt) info).orb();
    _current  = current;
    _context  = context;
    _observer = observer;
  }

  /**
   * PreInit.
   *
   * @param info ORB init info
   */
  public void pre_init(ORBInitInfo info) {
    try {
      // The same object answers both the CORBA security current and the SSL current interfaces, so
      // it is registered under both names.
      info.register_initial_reference("SecurityCurrent", this);
      info.register_initial_reference("SSLCurrent", this);
      CodecFactory cf = info.codec_factory();
      info.add_client_request_interceptor(new ClientInterceptor(info, cf, _current.getProvider()));
    }
    catch(Exception ex){
      // Failures here are only printed, so ORB initialization continues without the references or
      // the interceptor.
      ex.printStackTrace();
    }
  }

  /**
   * CompleteInit.
   *
   * @param info ORB init info
   */
  public void complete_init(ORBInitInfo info) {
    // Cached here because post_init and the identity and delegation methods all resolve realms and
    // import identities through this provider.
    _idProvider = _current.getProvider().getIdentityServicesProvider();

    try {
      // Certificate and key utilities are prepared before any wallet is read from disk below; a
      // failure is printed and init continues.
      CertUtil.Init("X.509");
      KeyUtil.Init();
    }
    catch(Exception x){
      x.printStackTrace();
    }

    PropertyManager props = null;
    try {
      props = (PropertyManager) info.resolve_initial_references("VBPropertyManager");
    }
    catch(InvalidName ex){
      throw new INTERNAL("Could not resolve property manager");
    }

    try {
      // Needed later by getPeerSession to tell whether the caller is running inside a servant
      // dispatch.
      _poaCurrent = (org.omg.PortableServer.Current) info.resolve_initial_references("POACurrent");
    }
    catch(InvalidName ex){
      throw new INTERNAL("Could not resolve POA current");
    }

    // Runs after the provider is cached, because the "none" wallet type reads the provider's
    // default realm.
    Wallet wallet = initBackCompatIdentity(props);

    String tpRepository = props.getString( "vbroker.security.trustpointsRepository", null );
    String dir = null;
    if( tpRepository != null && tpRepository.startsWith("Directory"))
    {
      // Takes everything after the first colon, so "Directory:certs/trust" yields "certs/trust".
      // Any other value, or no property, leaves dir null.
      dir = tpRepository.substring(tpRepository.indexOf(':') + 1);
      if( config_root != null )
      {
        dir = config_root + File.separator + dir;
      }
    }
    _trustpoints  = new TrustpointsWrapper(_context.getTrustManager(), dir, _observer);
    // Loads the trustpoints right away so getTrustpointsObject returns a populated object.
    _trustpoints.refresh();	

    if(wallet != null){
      if(_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.INFO))
        _observer._logger.info(null, "Logging in with Wallet");

      try{
        _context.login(wallet);
      }
      catch(Exception ex){
        if(_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
          _observer._logger.err(null, "Logging in with Wallet failed: " + ex.toString());
        // A failed login aborts ORB initialization rather than leaving the process without its
        // configured identity.
        throw new INITIALIZE("Login Failed");
      }
    }
  }

  /**
   * PostInit.
   *
   * @param info ORB init info
   */
  public void post_init(ORBInitInfo info) {
    try {
      // The password back end can only be attached to this concrete provider type; any other
      // provider skips setup silently.
      if (!(_idProvider instanceof IdentityServicesImpl))
        return;

      PropertyManager props = null;
      try {
        props = (PropertyManager) info.resolve_initial_references("VBPropertyManager");
      }
      catch(InvalidName ex) {
        throw new INTERNAL("Could not resolve property manager");
      }

      // Defaults to false, so the back end is built only when authentication is explicitly
      // enabled.
      boolean enableAuth = props.getBoolean("vbroker.security.enableAuthentication", false);
      if (enableAuth) {
        if(_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.INFO))
          _observer._logger.info(null, "Initializing PasswordBackEnd...");

        PasswordBackEndWrapper pwa = new PasswordBackEndWrapper(_orb, props, _observer);
        ((IdentityServicesImpl)_idProvider).initPBE(pwa);
      }
    }
    catch(Exception ex) {
      if(_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
        _observer._logger.err(null, "Could not setup password backend", null, ex);

      // Every failure in this method, including the INTERNAL thrown above, ends up as INITIALIZE
      // with the original text appended.
      throw new org.omg.CORBA.INITIALIZE("Could not setup password backend: " + ex);
    }
  }

  /**
   * Initializes auth for Back-Compat.
   *
   * @param props Props
   * @return Wallet or <code>null</code>
   */
  private Wallet initBackCompatIdentity(PropertyManager props) {
    Wallet wallet = null;

    String walletType = props.getString("vbroker.security.wallet.type", null);
    // Both the type and the identity are required; if either is missing, no wallet is built and
    // complete_init skips the login.
    if(walletType == null) return null;

    String walletIdentity = props.getString("vbroker.security.wallet.identity", null);
    String walletPassword = props.getString("vbroker.security.wallet.password", null);
    if(walletIdentity == null)
      return null;

    // A missing password becomes an empty one, so toCharArray below never sees null.
    if (walletPassword == null) walletPassword = "";
    // Strip surrounding whitespace such as CR & LF
    walletIdentity = walletIdentity.trim();
    walletPassword = walletPassword.trim();

    // "none" is matched without regard to case, but the "Directory:" and "PKCS12:" prefixes below
    // are case sensitive. Any other type leaves wallet null.
    if (walletType.equalsIgnoreCase("none")) {
      return new IdentityWallet(walletIdentity, walletPassword.toCharArray(), _idProvider.getDefaultRealm().getName());
    }
    else if(walletType.startsWith("Directory:"))
    {
      wallet = getDirectoryBasedWallet(walletType.substring(walletType.indexOf(':') + 1), walletIdentity, walletPassword);
    }
    else if(walletType.startsWith("PKCS12:"))
    {
      // The location is whatever follows the first colon, so "PKCS12:/keys" passes "/keys" as the
      // directory.
      wallet = getPKCS12Wallet(walletType.substring(walletType.indexOf(':') + 1), walletIdentity, walletPassword);
    }
    if(_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
    _observer._logger.debug("Wallet store = [Directory/PKCS]:" + walletType);
    return wallet;
  }

  /**
   * Loads the wallet from a PKCS#12 file
   * 
   * @param dir Directory
   * @param identity Identity
   * @param password Password
   * @return Wallet
   */
  private Wallet getPKCS12Wallet(String dir, String identity, String password) {
  	String pkcspath = null;

  	// For example, dir "/keys" and identity "server" give "/keys/server.p12".
  	pkcspath = dir + File.separatorChar + identity + ".p12";

  	if(_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
  	_observer._logger.debug("Wallet type PKCS12:" + pkcspath);

  	try
  	{
  	  FileInputStream fs = new FileInputStream(pkcspath);
  	  // The buffer is sized from available() and filled by a single read call.
  	  byte[]  data = new byte[fs.available()];

  	  fs.read(data);
  	  fs.close();

  	  CertificateWallet cWallet = new CertificateWallet(data, password.toCharArray());
  	  return cWallet;

  	}catch (SecurityException se)
  	{
  	  throw new org.omg.CORBA.INITIALIZE("Read Access denied for file " + pkcspath);
  	} catch (FileNotFoundException fe)
  	{
  	  // FileNotFoundException is caught before the broader IOException, so a missing file gets its
  	  // own message.
  	  throw new org.omg.CORBA.INITIALIZE("PKCS#12 file " + pkcspath + "not found");
  	} catch (IOException ex)
  	{
  	  throw new org.omg.CORBA.INITIALIZE("Error reading PKCS#12 file " + pkcspath);
  	} catch (BAD_PARAM bp)
  	{
  	 // BAD_PARAM is assumed to come from the wallet constructor rejecting the PKCS#12 content or
  	 // password.
  	 throw new org.omg.CORBA.INITIALIZE("Error reading PKCS#12 file." + pkcspath + " " + bp.toString());
  	} catch(Exception ex)
  	{
  	  throw new org.omg.CORBA.INITIALIZE(ex.toString());
  	}
  }

  /**
   * Loads the wallet from a directory
   * 
   * @param dir Directory
   * @param identity Identity
   * @param password Password
   * @return Wallet
   */
  private Wallet getDirectoryBasedWallet(String dir, String identity, String password) {
    byte[] data = null;
    byte[] keydata = null;
    int i = 0;
    String path;
    ArrayList certlist = new ArrayList();
    CertificateWallet cWallet = null;
    FileInputStream fs = null;
    X509Certificate x509Cert = null;
    Collection derobjs = null;

    if(_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
    _observer._logger.debug("Wallet type Directory:" + dir + " identity:" + identity);

    // For example, dir "/w" and identity "srv" give "/w/srv/", and the loop reads "/w/srv/cert0",
    // "/w/srv/cert1" and so on.
    path = dir + File.separatorChar + identity + File.separatorChar;

    // The loop ends only through the break after the key is read or through an exception; the
    // first missing certN file marks the end of the chain.
    while(true)
    {
      try
      {
        String fname = path + "cert" + i;
        fs = new FileInputStream(fname);
        data = new byte[fs.available()];
        if(_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
        _observer._logger.debug("Reading " + fname);
        fs.read(data);
        fs.close();

        // PEM data gets a trailing newline if it lacks one, before the parse.
        data = formatCert(data);

        x509Cert = CertUtil.getX509Certificate(data);
        if(x509Cert == null) {
          // A file that is not a single X.509 certificate is retried as a PKCS#7 bundle, whose
          // certificates are all appended in order.
          derobjs = CertUtil.getPKCS7Chain(data);
          if(derobjs != null) {
            // this is just a PKCS#7 file that has possibly multiple ASN.1 objects inside it
            if(_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            _observer._logger.debug("Adding PKCS#7 file " + fname);
            certlist.addAll(derobjs);
          }
          else
            throw new org.omg.CORBA.INITIALIZE("Invalid Certificate found at cert" + i);
        }
        else if(x509Cert != null) {
          certlist.add(x509Cert); 
        }
      }
      catch (SecurityException se)
      {
        throw new org.omg.CORBA.INITIALIZE("Read Access denied for file cert" + i);
      }
      catch (FileNotFoundException fe)
      {
        // A missing cert0 means the chain would be empty, so that case fails. A missing later file
        // ends the chain; for example, cert0 and cert1 present with cert2 missing leads to reading
        // "key".
        if(i == 0)
          throw new org.omg.CORBA.INITIALIZE("Could not open any Certificate files");
        else
        {
          try
          {
            fs = new FileInputStream(path + "key");
            keydata = new byte[fs.available()];
            if(_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            _observer._logger.debug("Reading " + path + "key");
            fs.read(keydata);
            fs.close();
            break;
          }
          catch (SecurityException se)
          {
            throw new org.omg.CORBA.INITIALIZE("Read Access denied for 'key' file");
          }
          catch (FileNotFoundException fe2)
          {
            throw new org.omg.CORBA.INITIALIZE("Private Key file 'key' not found");
          }
          catch (Exception ex)
          {
            throw new org.omg.CORBA.INITIALIZE("Error reading key file");
          }
        }
      }
      catch (IOException ex)
      {
        // Non-missing read errors raise BAD_PARAM, unlike the INITIALIZE used for the other
        // failures here.
        throw new org.omg.CORBA.BAD_PARAM("Error reading file cert" + i);
      }
      i++;
    }

    // Certificates keep the order of their file indexes, so cert0 is the first element of the
    // chain.
    cWallet = new CertificateWallet(identity,
                                    (X509Certificate[]) certlist.toArray(new X509Certificate[0]),
                                    keydata, password.toCharArray());
    return cWallet;
  }
  
  // IDLapi.com.mivotro.security.ssl.Current.getPeerAddress();
  /**
   * Gets peer address.
   *
   * @param obj Object
   * @return Address
   */
  public String getPeerAddress(org.omg.CORBA.Object obj) {
	SSLSession session = getPeerSession(obj);
	return session.getPeerHost();
  }
  
  // IDLapi.com.mivotro.security.ssl.Current.getNegotiatedCipher();
    /**
   * Gets negotiated cipher.
   *
   * @param obj Object
   * @return Negotiated cipher
   */
  public int getNegotiatedCipher(org.omg.CORBA.Object obj) {
	SSLSession session = getPeerSession(obj);
	// Maps the JSSE cipher suite name to the numeric code used by the IDL interface.
	return CipherSuite.getShortValue(session.getCipherSuite());	
  }

  // IDLapi.com.mivotro.security.ssl.Current.getPeerCertificateChain();
  /**
   * Gets peer certificate chain.
   *
   * @param obj Object
   * @return Peer certificate chain
   */
  public X509Cert[] getPeerCertificateChain(org.omg.CORBA.Object obj) {
    SSLSession session = getPeerSession(obj);
    try {
      // A session whose peer never presented certificates throws SSLPeerUnverifiedException, which
      // is caught below and returns null.
      X509Certificate[] certs = CertUtil.convert(session.getPeerCertificates());
      if( certs == null )
      {
        return null;
      }
      X509Cert[] certArr = new X509Cert[certs.length];
	  X509Certificate[] caMemory = null;
      TrustManager tm = _context.getTrustManager();
      // The trust manager is checked against TrustRepository first, so its stored list is used in
      // preference to getAcceptedIssuers.
      if ( tm instanceof TrustRepository) {
        caMemory = ((TrustRepository) tm).listCertificates(); 
      } else if ( tm instanceof X509TrustManager) {
	    caMemory = ((X509TrustManager) tm).getAcceptedIssuers();
      }
      for(int i = 0; i < certs.length; i++) {
        boolean trusted = false;
		X509Certificate cert = certs[i];
		
		if (caMemory != null) {
			for (int j=0; j<caMemory.length; j++) {
				// Trust is exact equality with a stored certificate, not chain validation: a leaf
				// signed by a trusted CA is marked untrusted unless the leaf itself is stored.
				if (cert.equals(caMemory[j])) {
					trusted = true;
					break;
				}
			}
		}
		certArr[i] = new X509CertWrapper(cert,trusted);
      }
      return certArr;
    }
    catch (javax.net.ssl.SSLPeerUnverifiedException ex) {
      return null;
    }
  }

    // IDLapi.com.mivotro.security.ssl.Current.isPeerTrusted();
  /**
   * Checks if peer is trusted.
   *
   * @param obj Obj
   * @return <code>true/false</code>
   */
  public boolean isPeerTrusted(org.omg.CORBA.Object obj) {
    try {
      SSLSession session = getPeerSession(obj);
      // Called only for its exception; a peer counts as trusted exactly when the session holds
      // verified peer certificates.
      session.getPeerCertificates();
      return true;
    }
  	catch (SSLPeerUnverifiedException ue) {
  	  return false;
    }
  }
  
  // IDLapi.com.mivotro.security.ssl.Current.getTrustpointsObject();
  /**
   * Returns truspoints.
   *
   * @return Truspoints
   */
  public Trustpoints getTrustpointsObject(){
    return _trustpoints;
  }

  // IDLapi.com.mivotro.security.ssl.Current.setPRNGSeed();
  /**
   * Set PRNG seed.
   *
   * @param seed Seed
   */
  public void setPRNGSeed(byte[] seed) {
    // set the seed to what is being given.
    _context.getSecureRandom().setSeed(seed);
  }

  /**
   * Format certificate.
   *
   * @param certdata Certificate data
   * @return Formatted certificate
   */
  public static byte[] formatCert(byte[] certdata) {
    // Entries that are not PEM, because their first three bytes are not dashes and they are longer
    // than five bytes, are returned unchanged; PEM data without a final newline gets one appended.
    if(certdata == null) return certdata;

    String 	s = null;

    if (certdata.length > 5 &&
        certdata[0] != '-' &&
        certdata[1] != '-' &&
        certdata[2] != '-')
    {
      // not PEM encoded, passed through unchanged
    }else if (certdata[certdata.length - 1] != '\n')
    {
      s = new String(certdata);
      s += "\n";
      certdata = s.getBytes();
    }
    return certdata;
  }

  /**
   * Set PK principal.
   *
   * @param certchain Certificate chain
   * @param key Key
   * @param keypass Key password
   */
  public void setPKprincipal(byte[][] certchain, byte[] key, String keypass) {
    X509Certificate[] _certchain = new X509Certificate[certchain.length];

    for(int i = 0; i < _certchain.length; i++) {
      // The caller's array is overwritten with the formatted bytes.
      certchain[i] = formatCert(certchain[i]);

      _certchain[i] = CertUtil.getX509Certificate(certchain[i]);
      // The first entry that does not parse aborts the call, and the index in the message points
      // to it.
      if(_certchain[i] == null)
      throw new org.omg.CORBA.BAD_PARAM("Invalid Certificate @ " + i);
    }

    try {
      CertificateWallet wallet = new CertificateWallet("wallet", _certchain, key, keypass.toCharArray());
      // Replaces the context's identity; any failure, including a bad key or password, surfaces as
      // BAD_PARAM.
      _context.login(wallet);
    }
    catch (Exception ex){
      throw new BAD_PARAM(ex.toString());
    }
  }

  // IDLapi.com.mivotro.security.ssl.Current.setCipherSuiteList();
  /**
   * Sets cipher suite list.
   *
   * @param list List
   */
  public void setCipherSuiteList(CipherSuiteInfo[] list) {
    _context.enableCipherSuites(CipherSuite.convert(list));
  }
  
  // IDLapi.com.mivotro.security.ssl.Current.listAvailableCipherSuites();
  /**
   * Returns available cipher suites list.
   *
   * @return List of cipher suites
   */
  public CipherSuiteInfo[] listAvailableCipherSuites() {
    return CipherSuite.convert(_context.listAvailableCipherSuites());
  }
  
  // IDLapi.com.mivotro.security.ssl.Current.getCipherSuiteList();
  /**
   * Returns cipher suite list.
   *
   * @return List
   */
  public CipherSuiteInfo[] getCipherSuiteList() {
    return CipherSuite.convert(_context.getEnabledCipherSuites());
  }

  /**
   * Sets P12 identity.
   *
   * @param p12data P12 data
   * @param password Password p12
   * @throws BAD_PARAM Exception
   */
  public void setP12Identity(byte[] p12data, String password) throws BAD_PARAM {
    // Only BAD_PARAM is rewrapped here; other runtime exceptions from the wallet or the login
    // propagate unchanged.
    try {
      CertificateWallet wallet = new CertificateWallet(p12data, password.toCharArray());
      _context.login(wallet);
    }
    catch(org.omg.CORBA.BAD_PARAM bp) {
      throw new BAD_PARAM("Error reading PKCS#12 data " + bp.toString());
    }
  }

  // IDLapi.com.mivotro.security.ssl.Current.delegatePKprincipal(byte[][]);
  /**
   * Delegate PK principal.
   *
   * @param certchain Cert chain
   */
  public void delegatePKprincipal(byte[][] certchain) {
    try {
      X509Certificate[] _certchain = new X509Certificate[certchain.length];
      for(int i = 0; i < _certchain.length; i++) {
        certchain[i] = formatCert(certchain[i]);

        _certchain[i] = CertUtil.getX509Certificate(certchain[i]);

        if(_certchain[i] == null) throw new BAD_PARAM("Invalid certificate @ " + i);
      }
    
      // The wallet holds only the certificate chain and no private key, so it is imported as an
      // asserted identity rather than used for login.
      CertificateWallet wallet = new CertificateWallet(_certchain);
      Subject subject = _idProvider.importIdentity(wallet);
      // Asserts the subject on the shared current so that outgoing calls carry it as the delegated
      // identity.
      _current.doAssert(subject);
    }
    catch (Exception ex) {
      // A BAD_PARAM thrown inside the try is caught here too, so its text ends up wrapped inside a
      // new BAD_PARAM message.
      throw new BAD_PARAM(ex.toString());
    }
  }

  // IDLapi.com.mivotro.security.ssl.Current.getDelegatedPrincipal();
  /**
   * Gets delegated principal
   *
   * @return Principal
   */
  public Principal getDelegatedPrincipal() {
    // Returns the asserted or caller identity, whereas getConnectionPrincipal returns the
    // transport peer's identity.
    return _current.getCallerPrincipal();
  }

  // IDLapi.com.mivotro.security.ssl.Current.getConnectionPrincipal();
  /**
   * Gets connection principal.
   *
   * @return Principal
   */
  public Principal getConnectionPrincipal() {
    return _current.getPeerPrincipal();
  }
    
  // Methods from com.mivotro.security.CORBAsec.Current;

  /**
   * Sets UP principal.
   *
   * @param In Username
   * @param password Password
   */
  public void setUPprincipal(String In, String password) {
    if(In == null) throw new BAD_PARAM("No username");
    if(password == null) throw new BAD_PARAM("No password");
    // The username is bound to the provider's default realm; a login failure propagates from the
    // context unchanged.
    _context.login(new IdentityWallet(In, password.toCharArray(), _idProvider.getDefaultRealm().getName()));
  }

  /**
   * Delegate UP principal.
   *
   * @param In Identity
   */
  public void delegateUPprincipal(String In) { 
    delegateUPprincipal(In, null, null);
  }

  /**
   * Delegate UP principal.
   *
   * @param In Identity
   * @param password Password
   */
  public void delegateUPprincipal(String In, String password) { 
    delegateUPprincipal(In, password, null); 
  }

  // Allow passing of groups
  /**
   * Delegate UP principal.
   *
   * @param In Identity
   * @param password Password
   * @param primaryGroups Primary groups
   */
  public void delegateUPprincipal(String In, String password, String[] primaryGroups) {
    if(In == null)
      throw new BAD_PARAM("No username");

    // Builds a wallet from the name, realm and groups only.
    IdentityWallet w = new IdentityWallet(In, _idProvider.getDefaultRealm().getName(), primaryGroups);

    Subject subject = null;
    try {
      subject = _idProvider.importIdentity( w ); 
    }
    catch(Exception   ex) {
      throw new BAD_PARAM(ex.getMessage());
    }

    // A null subject is turned into an explicit error instead of being asserted.
    if(subject == null)
      throw new BAD_PARAM("Unable to delegate. got <null> principal");

    _current.doAssert(subject);
  }


  // Private methods

  /**
   * Gets peer session.
   *
   * @param obj Object
   * @return Session
   */
  private SSLSession getPeerSession(org.omg.CORBA.Object obj) {
    // A null object reference means the session of the call in progress on this thread.
    if (obj == null)
      return _current.getPeerSession();	
    try {
      // get_POA throws when the thread is not dispatching a request, and control then falls to the
      // per-object lookup in the context. Inside a dispatch, the current request's session is
      // returned.
      _poaCurrent.get_POA();
      return _current.getPeerSession();
    }
    catch (Exception ex) {
      return _context.getPeerSession(obj);
    }	
  }

}
