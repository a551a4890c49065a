package com.borland.security.ciphers;

import javax.net.ssl.SSLContext;

/**
 *   <p>This generic interface is used to provide an abstraction/adapter around a
 *      system cipher list factory.   Implementors of this class
 *      can acquire from the vendor's SSL libraries the list of cipher suites
 *      for immediate use by the SSL libraries.</p>
 *   <p>The primary purpose for this class and its siblings is to allow
 *      other suite providers (not just that which comes with the vendor SSL implementation)
 *      to be queried for getting an ordered or unordered list of supported SSL ciphers.</p>
*/
public interface SystemCipherListFactory
{
   /**
    * This method should be implemented such that all getCiphers methods
    *    called will return the SSL ciphers supported by the given SSL context.
    *    Different cipher lists can be generated through <code>SystemCipherListFactory</code>'s
    *    sibling classes.
    */
   public String[] getCiphers(SSLContext context);
}
