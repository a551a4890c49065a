package com.borland.security.ciphers;

import java.util.ArrayList;

import javax.net.ssl.SSLContext;

/**
 * Takes the suites the JSSE provider supports and sorts them by preference against an ordered
 * list: the provider's own default suites, in the order it prefers them, come first.
 */
public class JsseSystemCipherListFactory extends AbstractSortedCipherListFactory
      implements SystemCipherListFactory
{
   public JsseSystemCipherListFactory()
   {}

   public String[] getCiphers(SSLContext context)
   {
      String[] preferred = context.getDefaultSSLParameters().getCipherSuites();
      String[] supported = context.getSocketFactory().getSupportedCipherSuites();
      // Only supported suites are returned, with the provider's defaults first and in its own
      // order.
      ArrayList<String> list = sortByReferenceCiphers(preferred, supported);
      // The result is a new array that callers may change freely.
      return list.toArray(new String[list.size()]);
   }
}
