package com.borland.security.provider;

import com.borland.security.csiv2.CertInitialContextToken;
import com.borland.security.csiv2.CertInitialContextTokenHelper;
import com.borland.security.provider.authn.DataCollection;
import com.borland.security.spi.AuthenticationMechanism;
import com.borland.security.spi.InitializationException;
import com.borland.security.spi.NoCredentialsException;
import com.borland.security.spi.Privileges;
import com.borland.security.spi.Target;
import com.mivotro.vbroker.util.VBLogLevel;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.security.auth.DestroyFailedException;
import javax.security.auth.Destroyable;
import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.LoginException;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CSI.ITTX509CertChain;
import org.omg.CSI.IdentityToken;
import org.omg.CSI.X509CertificateChainHelper;
import org.omg.IOP.Codec;
import org.omg.IOP.CodecFactoryHelper;
import org.omg.IOP.CodecPackage.FormatMismatch;
import org.omg.IOP.CodecPackage.InvalidTypeForEncoding;
import org.omg.IOP.CodecPackage.TypeMismatch;
import org.omg.IOP.Encoding;

/**
 * Authentication mechanism that deals only
 * with X509 certificates
 */
public class X509CertificateAdapter
  implements AuthenticationMechanism
{

  /**
   * _codec is set only by initialize, and every encode or decode call below depends on it, so
   * initialize must run first.
   */
  private ORB _orb;
  private Codec _codec;
  private String _name;
  protected com.mivotro.vbroker.Logging.LoggerObserverImpl _observer;

  public void initialize(String authMechName, Map config)
    throws InitializationException
  {
    try {
      // The logger is read first so that a failure later in this block can still be reported.
      Object obs = config.get("Logger");

      if (obs != null &&
          (obs instanceof com.mivotro.vbroker.Logging.LoggerObserverImpl)) {
        _observer = (com.mivotro.vbroker.Logging.LoggerObserverImpl) config.
            get("Logger");
      }

      // A missing or non-ORB "ORB" entry fails here or at resolve_initial_references, and is
      // reported as InitializationException.
      _orb = (ORB) config.get("ORB");
      _name = authMechName;
      // CDR encapsulation encoding, version 1.2
      _codec = CodecFactoryHelper.narrow(_orb.resolve_initial_references(
          "CodecFactory")).create_codec(new Encoding((short) 0,
          (byte) 1, (byte) 2));
    }
    catch (Exception ex) {
      if (_observer != null &&
          _observer._logger != null &&
          _observer._logger.isLoggingAllowed(VBLogLevel.ERR)) {
        _observer._logger.err(null, "Exception initializing X509CertificateAdapter ",
                              null, ex);
      }

      throw new InitializationException("Error initializing X509CertificateAdapter " + ex);
    }
  }

  /**
   * Returns the symbolic name of the authentication mechanism.
   */
  public String getName() {
    return _name;
  }

  /**
   * This method produces an identity token based on
   * the identity information available in the Subject.
   *
   * @param subject contains the identity information
   */
  public IdentityToken exportIdentity(Subject subject) throws
      NoCredentialsException {
    // Only the first X509Principal found is exported; any further ones are ignored.
    Iterator i = subject.getPrincipals(X509Principal.class).iterator();
    if (i.hasNext()) {
      IdentityToken token = new IdentityToken();
      Any any;
      // getEncoded yields the DER sequence of the whole chain, which the codec then wraps in a CDR
      // encapsulation.
      byte[] encoded = ( (X509Principal) i.next()).getEncoded();
      any = _orb.create_any();
      X509CertificateChainHelper.insert(any, encoded);
      try {
        token.certificate_chain(_codec.encode_value(any));
      }
      // we can use anonymous as a fallback.
      catch (InvalidTypeForEncoding ex) {
        // The caller gets an anonymous token instead of an exception, and the failure is only
        // logged.
        token.anonymous(true);

        if (_observer != null && _observer._logger != null &&
            _observer._logger.isLoggingAllowed(VBLogLevel.WARN)) {
          _observer._logger.warning(null,  "Could not export identity, exporting anonymous", new Object[]{}, ex);
        }
      }
      return token;
    }
    // Reached only when the subject holds no X509Principal.
    throw new NoCredentialsException("No principals were found in subject");
  }

  /**
   * This method populates a subject based on
   * a received identity token.
   *
   * @param subject the subject to poulate
   * @param token the identity token to import
   */
  public void importIdentity(Subject subject, IdentityToken token) throws
      NoCredentialsException {

    // Only certificate chain tokens are accepted; every other token kind, including anonymous, is
    // rejected.
    if (token.discriminator() != ITTX509CertChain.value)
      throw new NoCredentialsException(
          "IdentityToken is not certificate chain type");

    try {
      Any any = _codec.decode_value(token.certificate_chain(),
                                    X509CertificateChainHelper.type());
      // An invalid or unparsable chain makes X509Principal throw IllegalArgumentException, which
      // is not turned into NoCredentialsException.
      X509Principal principal = new X509Principal(X509CertificateChainHelper.
                                                  extract(any));
      subject.getPrincipals().add(principal);
      // The Privileges go to the public credentials, where getPrivileges and setPrivileges look
      // for them.
      Privileges privileges = new Privileges(principal.getName(), subject);
      privileges.setDNAttributes(principal.getAsMap());
      subject.getPublicCredentials().add(privileges);
    }
    catch (TypeMismatch ex) {
      throw new NoCredentialsException(
          "TypeMismatch, Error decoding identity token");
    }
    catch (FormatMismatch ex) {
      throw new NoCredentialsException(
          "FormatMismatch, Error decoding identity token");
    }
  }

  /**
   * Returns this identity's principal
   */
  public java.security.Principal getPrincipal(Subject subject) {
    Iterator i = subject.getPrincipals(X509Principal.class).iterator();
    if (i.hasNext())
      return (X509Principal) i.next();
    return null;
  }

  /**
   * Returns this identity's privileges from the
   * specified subject.
   */
  public Privileges getPrivileges(Subject subject) {
    Iterator i = subject.getPublicCredentials(Privileges.class).iterator();
    // DN attributes are reset from the current principal on every call, so the returned Privileges
    // follow that principal's DN.
    X509Principal p = (X509Principal) getPrincipal(subject);
    if (i.hasNext()) {
      Privileges priv = (Privileges) i.next();
      priv.setDNAttributes( (p).getAsMap());
      return priv;
    }
    return null;
  }

  /**
   * Registers the specified privileges to the
   * specified subject. Any previously associated
   * privileges need to be cleared from the subject.
   */
  public void setPrivileges(Privileges priv) {
    Subject subject = priv.getSubject();
    Object obj = null;
    // getPublicCredentials() is the live set, so i.remove drops entries from the subject itself.
    Iterator i = subject.getPublicCredentials().iterator();
    while (i.hasNext()) {
      obj = i.next();

      // remove all priveledge objects
      if (obj instanceof Privileges) {

        // if object being added just return
        if (obj == priv)
          return;

        // remove existing priveledges
        i.remove();
        // release resources
        ( (Privileges) obj).destroy();
      }
    }
    subject.getPublicCredentials().add(priv);
  }

  /**
   * Cleans the private credentials and
   * principals from the subject that
   * can be associated with this identity
   * mechanism.
   */
  public void deleteIdentity(Subject subject) {
    // All principals are cleared, not just X509Principal instances.
    subject.getPrincipals().clear();
    Set set = subject.getPublicCredentials();
    Object obj = null;
    // remove and clean public credentials
    for (Iterator i = set.iterator(); i.hasNext(); ) {
      obj = i.next();
      if (obj instanceof Destroyable) {
        // A failed destroy is ignored so the remaining credentials are still processed and the set
        // is still cleared.
        try {
          ( (Destroyable) obj).destroy();
        }
        catch (DestroyFailedException ex) {}
      }
    }
    set.clear();

    // clean up any certificate credentials
    set = subject.getPrivateCredentials(CertificateCredential.class);
    for (Iterator i = set.iterator(); i.hasNext(); ) {
      obj = i.next();
      if (obj instanceof Destroyable) {
        try {
          ( (Destroyable) obj).destroy();
        }
        catch (DestroyFailedException ex) {}
      }
    }
    // The class-filtered set is a copy, not a view, so removal has to go through the live private
    // set.
    subject.getPrivateCredentials().removeAll(set);
  }

  /**
   * This operation is not supported for X509 identities
   */
  public Target getTarget(byte[] encodedName) {
    throw new UnsupportedOperationException(
        "Method getTarget() not supported.");
  }

  /**
   * This operation is not supported for X509 identities
   */
  public Target getTarget(String name,
                          AppConfigurationEntry[] configuration) {
    throw new UnsupportedOperationException(
        "Method getTarget() not supported.");
  }

  /** Not Supported */
  public Subject processErrorContext(Subject subject, byte[] contextData,
                                     CallbackHandler handler) {
    throw new UnsupportedOperationException(
        "Method processErrorContext() not supported.");
  }

  public Subject acquireCredentials(Target target, CallbackHandler handler) {
    try {
      Subject subject = new Subject();
      // One-element array so the call can hand back a key store; slot 0 is read after the call.
      KeyStore[] keyStore = new KeyStore[1];
      // prompt for the parameters
      KeyStoreCredential ks = DataCollection.getKeyStoreInfo(handler, keyStore);

      // set the usage to match the requested target
      if ( target == CertTarget.CLIENT ) {
        // Identity is compared on purpose: CertTarget.equals treats ALL as equal to every target,
        // so equals would pick the CLIENT branch for ALL.
        ks.setUsage((short) 0);
      }
      else if ( target == CertTarget.SERVER ) {
        ks.setUsage((short) 1);
      }
      else if ( target == CertTarget.ALL ) {
        // Codes 0, 1 and 2 mirror CertTarget CLIENT, SERVER and ALL and the switch in
        // processInitContext; any other target leaves the usage as collected.
        ks.setUsage((short) 2);
      }

      // put into the subject
      getPrivateCredentials(subject,null).add(ks);

      // populate the credentials in the subject
      if (populatePrincipalAndCredentials(subject, ks.getAlias(), ks.getKeyPassword(),
                                     ks.getUsage(), keyStore[0]) == false)
        return null;

      return subject;
    }
    catch (Exception ex) {

      if (_observer != null &&
          _observer._logger != null &&
          _observer._logger.isLoggingAllowed(VBLogLevel.ERR)) {
        _observer._logger.err(null, "Exception raised while acquiring credentials", null, ex);
      }

      // Callers see null for any failure; the cause is only logged.
      return null;
    }
  }

  /**
   * Adds a certificate credential to the subject, then populates the principals
   * from the alias' certificate chain; returns false if the chain can't be read.
   */
  static boolean populatePrincipalAndCredentials(Subject subject, String alias,
                                                 char[] password, short usage,
                                                 KeyStore ks) {
    // add the credential
    getPrivateCredentials(subject,null).add(new CertificateCredential(ks, alias, password, usage));
    // The credential stays in the subject even when false is returned.
    boolean valid = false;
    try {
      java.security.cert.Certificate[] chain = ks.getCertificateChain(alias);
      // Copied element by element because a Certificate[] cannot be cast to X509Certificate[]; a
      // non-X509 entry raises ArrayStoreException.
      X509Certificate[] xchain = new X509Certificate[chain.length];
      System.arraycopy(chain, 0, xchain, 0, chain.length);
      populatePrincipals(subject, xchain);
      valid = true;
    }
    catch (KeyStoreException ignore) {}
    return valid;
  }

  /** adds the principal and its privileges for the given chain to the subject */
  static boolean populatePrincipals(Subject subject, X509Certificate [] chain) {
    X509Principal principal = new X509Principal(chain);
    subject.getPrincipals().add(principal);
    Privileges privileges = new Privileges(principal.getName(), subject);
    privileges.setDNAttributes(principal.getAsMap());
    subject.getPublicCredentials().add(privileges);
    // Always true; an invalid chain surfaces as IllegalArgumentException from X509Principal.
    return true;
  }

  /**
   * Returns the specified target object for the specified
   * target name.
   *
   * @param name a well-known target name ("client", "server", "all")
   */
  public Target getTarget(String name) {
    // Names match case-insensitively, so "Client" and "CLIENT" both give CLIENT.
    if (name.equalsIgnoreCase("client"))
      return CertTarget.CLIENT;
    if (name.equalsIgnoreCase("server"))
      return CertTarget.SERVER;
    if (name.equalsIgnoreCase("all"))
      return CertTarget.ALL;
    throw new IllegalArgumentException("Target " + name +
                                       " is not recognized");
  }

  /** Not Supported */
  public byte[] createErrorContext(Subject subject, Throwable error) {
    // Returns an empty array rather than throwing, unlike processErrorContext.
    return new byte[0];
  }

  /**
   * This method destroys the keystore credentials of the supplied subject
   * and removes them from its private credentials.
   */
  public void destroyPrivateCredentials(Subject subject) {
    java.util.Set set = subject.getPrivateCredentials(KeyStoreCredential.class);
    for (Iterator i = set.iterator(); i.hasNext(); ) {
      KeyStoreCredential ksc = (KeyStoreCredential) i.next();
      ksc.destroy();
    }
    // The class-filtered set is a copy, so removeAll on the live set is what detaches the
    // credentials.
    subject.getPrivateCredentials().removeAll(set);
  }

  /**
   * Not Supported
   */
  public byte[] createFinalContext(Subject subject) {
    return new byte[0];
  }

  /**
   * Return the OID.
   */
  public String getOid() {
    return "1.3.6.1.4.1.1648.222.1";
  }

  /**
   * Decode the initContext and populate a subject.
   * The returned target is chosen by the credential's usage.
   * @param subject
   * @param encodedData
   */
  public Target processInitContext(Subject subject, byte[] encodedData) {
    // decoding errors are ignored
    Any any = null;
    try {
      any = _codec.decode_value(encodedData, CertInitialContextTokenHelper.type());
    }
    catch (FormatMismatch ex) { }
    catch (TypeMismatch ex) { }
    CertInitialContextToken token = CertInitialContextTokenHelper.extract(any);

    // The passwords arrive as UTF-8 bytes written by toBytes in createInitContext and are turned
    // back into chars here.
    KeyStoreCredential kc = new KeyStoreCredential(token.keystorefile,
      toChars(token.keystorepass), token.alias, toChars(token.aliaspass));

    kc.setUsage(token.usage);
    // put it in the subject
    getPrivateCredentials(subject,null).add( kc );

    // populate the credentials in the subject
    try {
      // Only a LoginException from validateKeyStoreCredential yields a null target; the
      // KeyStoreCredential added above stays in the subject in that case.
      populatePrincipalAndCredentials(subject, kc.getAlias(),
        kc.getKeyPassword(), kc.getUsage(),
        DataCollection.validateKeyStoreCredential(kc));
    }
    catch (LoginException ex) {
      return null;
    }

    // now creat a specific target based on the usage.
    switch (token.usage) {
      case 0:
        return CertTarget.CLIENT;
      case 1:
        return CertTarget.SERVER;
      // Any usage other than 0 or 1 maps to ALL.
      default:
        return CertTarget.ALL;
    }
  }

  /**
   * Acquires the specified identity for use by an client application.
   *
   * @param name a well-known target name ("client", "server", "all")
   * @param handler callback handler for user-interactive authentication.
   * @return the credentials to be used by the application.
   * @see #getTarget(String)
   */
  public Subject acquireCredentials(String name, CallbackHandler handler) {
    return acquireCredentials(getTarget(name), handler);
  }

  /** utility method to convert a char[] to bytes */
  private byte [] toBytes(char [] data) {
    java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
    try {
      java.io.OutputStreamWriter w = new java.io.OutputStreamWriter(bos, "UTF-8");
      w.write(data);
      // Flush before reading the buffer, or characters still held by the writer are lost. 'é'
      // becomes the two bytes 0xC3 0xA9.
      w.flush();
      byte [] b = bos.toByteArray();
      w.close();
      return b;
    }
    catch (java.io.IOException io) {
      //this shouldn't occur.
      return null;
    }
  }

  /** utility method to convert bytes to char[] */
  private char [] toChars(byte [] data) {
    try {
      // Uses the same UTF-8 charset as toBytes, so a round trip restores the original chars.
      String s = new String(data, "UTF-8");
      return s.toCharArray();
    }
    catch (java.io.UnsupportedEncodingException use) {
      return null;
    }
  }

  /**
   * Creates an initial context to be used by a server application.
   * @param subject the source of the identity information
   */
  public byte[] createInitContext(Subject subject) throws
      NoCredentialsException {
    byte [] result = null;
    try {
      java.util.Set set = getPrivateCredentials(subject,KeyStoreCredential.class);
      // Only the first KeyStoreCredential is encoded; if there is none, IllegalArgumentException
      // is thrown.
      for ( java.util.Iterator i = set.iterator(); i.hasNext(); ) {
        KeyStoreCredential kc = (KeyStoreCredential)i.next();
        CertInitialContextToken ctxTok = new CertInitialContextToken(
              kc.getKeyStorePath(),
              toBytes(kc.getKeyStorePassword()),
              kc.getAlias(),
              toBytes(kc.getKeyPassword()),
              kc.getUsage());
        Any a = _orb.create_any();
        CertInitialContextTokenHelper.insert(a, ctxTok);
        //grab the first one and return that as the initcontext
        result = _codec.encode_value(a);
        break;
      }
      if (result == null) {
        throw new IllegalArgumentException("Certificate: createInitContext failed");
      }
    }
    catch (org.omg.IOP.CodecPackage.InvalidTypeForEncoding i) {
      // don't need to worry about this one.
    }
    // Null when the codec rejects the value.
    return result;
  }

  /** Not Supported */
  public void processFinalContext(Subject subject, byte[] encodedData) {
    throw new UnsupportedOperationException(
        "Method processFinalContext() not supported.");
  }

  private static java.util.Set getPrivateCredentials(final Subject subject, final Class clazz) {
    // Under a security manager, Subject.getPrivateCredentials needs PrivateCredentialPermission,
    // so the read runs with this code's own privileges. A null class returns the live set; a class
    // returns a copy.
    return (java.util.Set) java.security.AccessController.doPrivileged(
        new java.security.PrivilegedAction() {
          public Object run() {
            return (clazz != null) ? subject.getPrivateCredentials(clazz) : subject.getPrivateCredentials();
          }
        });
  }

  /**
   * This is a wrapper class for a certificate target.
   */
  private static class CertTarget implements Target {
    /**
     * Usage codes are CLIENT 0, SERVER 1 and ALL 2, matching setUsage in acquireCredentials.
     */
    static final CertTarget ALL = new CertTarget((short) 2);
    static final CertTarget CLIENT = new CertTarget((short) 0);
    static final CertTarget SERVER = new CertTarget((short) 1);

    private String _name;

    /**
     * Only 0, 1 and 2 are passed; any other value would leave _name null.
     */
    private CertTarget(short usage) {
      switch (usage) {
        case 0: _name = "Ceritificate(Client)";break;
        case 1: _name = "Certificate(Server)";break;
        case 2: _name = "Certificate(All)";break;
      }
    }

    public String toString() { return getName(); }

    public boolean equals(Object _other) {
      // any type of certtarget is equal ALL
      if ( _other instanceof CertTarget ) {
        // ALL equals every CertTarget; otherwise identity decides. CLIENT.equals(ALL) is true, and
        // CLIENT.equals(SERVER) is false.
        return ( this == ALL || _other == ALL ) ? true : _other == this;
      }
      return false;
    }

    public int hashCode() {
      // One hash for all instances, since ALL equals the others and equal objects must share a
      // hash code.
      return getClass().hashCode();
    }

    public String getName() {
      return _name;
    }

    public byte[] getOid() {
      throw new java.lang.UnsupportedOperationException("Method createInitContext() not supported.");
    }

    public byte[] getEncodedName() {
      throw new java.lang.UnsupportedOperationException("Method createInitContext() not supported.");
    }
  }
}
