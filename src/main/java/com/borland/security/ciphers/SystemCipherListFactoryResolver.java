package com.borland.security.ciphers;

import javax.net.ssl.SSLContext;

/**
 *   Returns one of the underlying SystemCipherListFactory implementations,
 *     depending on the requested cipher sort order.
 */
public class SystemCipherListFactoryResolver
{

   /**
    * Only UNSORTED selects the unordered factory; every other constant, current or future, falls
    * through to the preference-sorting factory.
    */
   public static enum CipherSortOrder
   {
      /** causes the JSSE factory implementation to sort the ciphers by preference
      */
      BY_PREFERENCE,
      /** causes the JSSE factory implementation to not sort ciphers, and to just get them as the
       socket factory provides
       */
      UNSORTED;
   }   
   
   /**
    * const constructor
    */
   public SystemCipherListFactoryResolver()
   {}

   /**
    * Get the default SystemCipherListFactory for the given sort order.
    * 
    * @param context SSLContext instance with which a SystemCipherListFactory will
    *    generate further ciphers
    * @param sorting the requested cipher sort order
    * @return an unordered factory for UNSORTED, a preference-sorting factory
    *    for any other order, or null if no sort order was given.
    */
   public SystemCipherListFactory getDefaultSystemCipherList(SSLContext context,
         CipherSortOrder sorting)
   {
      // Stays null when no order is given, so callers must check the result before use.
      SystemCipherListFactory scf = null;
      if (sorting != null)
      {
         if ( sorting.equals(CipherSortOrder.UNSORTED) )
            scf =  new UnorderedJsseSystemCipherListFactory();
         else
            scf = new JsseSystemCipherListFactory();
      }
      // The context argument is not used to build either factory; it must still be passed to
      // getCiphers later.
      return (scf);
   }
}
