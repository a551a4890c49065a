package com.borland.vbroker.providers.java;

/**
 * Base class to help implement the SOAPIIOPBridge interface.
 * It provides application data such as _wsRoot as well as
 * sharing one implementation of resolve() (rather than
 * one for each service method). 
 */
 public abstract class SOAPIIOPBridgeBase implements SOAPIIOPBridge
 {
   protected String _wsRoot = null;

    /**
     * Initialize SOAPIIOPBridge with web services root.
     * @param root Root of web services installation.
     */
    public void init(String root)
    {
        _wsRoot = root;
    }

  /**
    * Bind to existing object reference using NamingService.
    * @param orb
    * @param objectName
    * @throws java.lang.Exception
    * @return Object A SOAPIIOPBridge object that binds to the IIOP application being invoked.
    */
   public Object resolve(   org.omg.CORBA.ORB                         orb,
                            java.lang.String                          objectName) 
       throws java.lang.Exception
   {
       Object obj = null;
       try {
           // The name string is converted to a CosNaming name and resolved against the
           // "NameService" initial reference.
           org.omg.CORBA.Object ref =
               org.omg.CosNaming.NamingContextExtHelper.narrow(
                    orb.resolve_initial_references( "NameService" ) ).resolve(
                        com.mivotro.vbroker.naming.NamingUtil.to_name( objectName ) );
           // The narrowed result becomes the return value, so subclasses' narrow decides what
           // callers get back.
           obj = narrow(ref);
       }
       catch( Exception ex )
       {
           // Rethrown unchanged, so callers see the original naming or narrow exception.
           throw ex;
       }
       return obj;
   }


 }
