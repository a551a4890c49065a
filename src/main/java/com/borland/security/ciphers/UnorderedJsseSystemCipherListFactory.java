package com.borland.security.ciphers;

import java.util.ArrayList;

import javax.net.ssl.SSLContext;

/**
       This implementation of <code>SystemCipherListFactory</code>
       will take the list of suites provided by the underlying vendor JSSE and copy
       them into a new list.   However, unlike the JsseSystemCipherListFactory code, there is no
       attempt here to sort by preference against an ordered internal list.
 */
public class UnorderedJsseSystemCipherListFactory
      implements SystemCipherListFactory
{
   /**
    * const constructor
    */
   public UnorderedJsseSystemCipherListFactory()
   {}

   /**
    *    get a list of cipher suites.   This method will do so by acquiring
    *       an SSLSocketFactory from the given SSLContext from which to take
    *       the raw cipher suite list.
    */
   public String[] getCiphers(SSLContext context)
   {
      // A null context throws NullPointerException here.
      javax.net.ssl.SSLSocketFactory sf
            = context.getSocketFactory();
      // Supported suites, not the enabled defaults, so the list may include suites the socket
      // factory would not enable by itself.
      String[] clist = sf.getSupportedCipherSuites();
      assert null != clist;
      
      ArrayList<String> list = new ArrayList<String>();
      for (String cstr : clist)
         list.add(cstr);
      // Returns a fresh array in provider order, so callers may modify it without touching the
      // provider's array.
      return list.toArray(new String[list.size()]);
   }
}
