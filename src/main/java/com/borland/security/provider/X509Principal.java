package com.borland.security.provider;

import com.borland.security.util.CertUtil;
import com.borland.security.util.DerInputStream;
import com.borland.security.util.DerOutputStream;
import com.borland.security.util.DerValue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.cert.X509Certificate;

/**
 * The X509 principal represents the subject, and the X509
 * certificate chain for a certificate (credential).
 */
public class X509Principal extends DNPrincipal
{
  private X509Certificate[] _chain;

  /**
   * Constructs an X509Principal that represents an entity
   * that authenticated with an Certificate chain.
   * @param chain the X509 certificate chain associated with an
   * authenticated entity.
   */
  public X509Principal(X509Certificate[] chain)
  {
    // The chain is validated before any field is set, so a rejected chain never yields a
    // principal.
    try {
      CertUtil.checkCertificateChain(chain);
    }
    catch (java.security.GeneralSecurityException ex){
      throw new IllegalArgumentException("Invalid certificate chain "+ex);
    }
    // chain[0] supplies the name and alone drives equals and hashCode.
    setName(chain[0].getSubjectDN());
    _chain = chain;
  }

  /**
   * Constructs an X509Principal from an array of DER encoded
   * certificates.
   */
  public X509Principal(byte [] certs) {
    try {
      // Expects a DER sequence of certificates, the format getEncoded writes and exportIdentity
      // sends.
      DerInputStream dis = new DerInputStream(certs);
      DerValue [] values = dis.getSequence(1);
      _chain = new X509Certificate[values.length];
      for (int i=0; i<_chain.length; i++) {
        // Each element is re-encoded to bytes and parsed as a certificate on its own.
        _chain[i] = CertUtil.getX509Certificate(
          new ByteArrayInputStream(values[i].toByteArray()));
      }
      try {
        CertUtil.checkCertificateChain(_chain);
      }
      catch (java.security.GeneralSecurityException ex){
        throw new IllegalArgumentException("Invalid certificate chain "+ex);
      }
      setName(_chain[0].getSubjectDN());
    }
    catch (IOException ex) {
      // Parse errors surface as IllegalArgumentException, the same as validation errors.
      throw new IllegalArgumentException("Error parsing certificate chain ["+ex.getMessage()+"]");
    }
  }

  /**
   * Returns the DER encoded certificates contained by this
   * principal in a DER sequence. The order of the certificates
   * in the DER sequence depends on which order they were received.
   * @return a byte array object that represents all certificates contained by this
   * principal in a DER sequence.
   */
  public byte [] getEncoded() {
    DerOutputStream dos = new DerOutputStream();
    try {
      DerValue [] values = new DerValue[_chain.length];
      for (int i=0; i<_chain.length; i++) {
        // Order is kept as stored, so decoding the result rebuilds the same chain.
        values[i] = new DerValue(_chain[i].getEncoded());
      }
      dos.putSequence(values);
    }
    catch (IOException ex) {}
    catch (java.security.cert.CertificateEncodingException ce) {}
    return dos.toByteArray();
  }

  /**
   * Returns the hash code value for this principal.
   * @return an integer hash code value for this principal.
   */
  public int hashCode() {
    return _chain[0].hashCode();
  }

  /**
   * Returns the certificate chain for this credential, null if not set.
   */
  public X509Certificate[] chain() {
    return _chain;
  }

  /**
   * Tests for equality between the specified object and
   * this certificate principal.
   */
  public boolean equals(Object other) {
    if (other instanceof X509Principal) {
      X509Principal p = (X509Principal) other;
      // Only the first certificates are compared: two chains with the same leaf but different
      // issuers are equal.
      return _chain[0].equals(p._chain[0]);
    }
    // Against any other Principal, only the names are compared.
    if (other instanceof Principal)
      return getName().equals(((Principal)other).getName());
    return false;
  }

  /**
   * Returns the string representation of this principal.
   */
  public String toString() {
    return getName();
  }
}
