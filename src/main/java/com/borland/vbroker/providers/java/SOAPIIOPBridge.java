package com.borland.vbroker.providers.java;

/**
 * An interface for IIOP to SOAP bridging.  Objects implementing
 * this interface will be used to process SOAP messages and map
 * them to an invocation of an IIOP application.
 */
public interface SOAPIIOPBridge 
{
    /**
     * Bind to existing object reference on an existing POA.
     * @param orb
     * @param poaName
     * @param refName
     * @param className
     * @param serviceDescription
     * @throws java.lang.Exception
     * @return Object A SOAPIIOPBridge object that binds to the IIOP application being invoked.
     */
    public Object bind(      org.omg.CORBA.ORB                         orb,
                             java.lang.String                          poaName,
                             java.lang.String                          refName,
                             java.lang.String                          className,
                             com.mivotro.vbroker.CORBA.BindOptions     serviceDescription) 
        throws java.lang.Exception ;

    /**
     * Assume that this SOAPIIOPBridge object is a CORBA server object and narrow it. Used so that we can bind onto servants as well as remote objects.
     * @param obj The CORBA servant which we want to 'narrow'
     * @throws java.lang.Exception
     * @return Object
     */
    public Object narrow( org.omg.CORBA.Object obj ) 
        throws Exception;
    
    /**
    * Bind to existing object reference using NamingService.
    * @param orb
    * @param objectName
    * @throws java.lang.Exception
    * @return Object A SOAPIIOPBridge object that binds to the IIOP application being invoked.
    */
    public Object resolve(   org.omg.CORBA.ORB                         orb,
                             java.lang.String                          objectName) 
        throws java.lang.Exception ;
    /**
    *  Invoke the IIOP application to which the SOAPIIOPBridge object points.
    * @param operation
    * @param parameters
    * @throws java.rmi.RemoteException
    * @return Object Objectified return from the IIOP application being invoked. void maps to null.
    */
    public Object  invoke(   java.lang.String                          operation, 
                             java.util.Vector                          parameters) 
		throws java.rmi.RemoteException;

    /**
     * Initialize SOAPIIOPBridge with web services root.
     * @param root Root of web services installation.
     */
     public void init(String root);
}
