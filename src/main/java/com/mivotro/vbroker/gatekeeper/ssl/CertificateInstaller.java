package com.mivotro.vbroker.gatekeeper.ssl;

/**
 * Installs the gatekeeper's SSL wallet (its identity's certificate chain and key) in the ORB at
 * start; the security package's implementation is loaded by name (ssl.Init).
 */
public interface CertificateInstaller {
  /**
   * Declares any Exception, so whatever the loaded implementation throws reaches the caller
   * unchanged.
   */
  void installWallet(String type, String identity, String password) throws Exception;
}
