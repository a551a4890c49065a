/*
 * Routes each javax.rmi.CORBA.UtilDelegate call to a UtilImpl instance chosen by the calling
 * thread's context class loader, so code running under different loaders gets separate delegates.
 * Each delegate method calls getUtilImpl, which looks the loader up in a static map. On first use
 * for a loader it loads UtilImpl through loadDelegateClass, instantiates it and caches it. Loading
 * failures surface as CORBA INITIALIZE exceptions with the original cause attached, and the map is
 * shared by all proxy instances.
 */
package com.mivotro.vbroker.rmi.CORBA;

import java.net.MalformedURLException;
import java.rmi.server.RMIClassLoader;
import java.util.HashMap;

import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.ORB;

public final class UtilImplProxy implements javax.rmi.CORBA.UtilDelegate  {
  
  /**
   * Keyed by context class loader, which may be null since HashMap allows a null key; each value
   * is the UtilImpl created for that loader. Entries are only added, in getUtilImpl.
   */
  private static HashMap classLoaderUtilImplHashMap = new HashMap();
  
  public UtilImplProxy() {
  }
  
  /**
   * Tries the context class loader first, without initializing the class, then falls back to
   * RMIClassLoader. A MalformedURLException from the fallback is rewrapped as
   * ClassNotFoundException so callers handle one failure type.
   */
  private static Class loadDelegateClass(String name) throws ClassNotFoundException {
	  
	  try {
		  return Class.forName(name,
		  		     false,
		  		     Thread.currentThread().getContextClassLoader());
	  } catch (ClassNotFoundException e) {}

	  // The first attempt's ClassNotFoundException is swallowed so the RMI loader gets a chance;
	  // one thrown by RMIClassLoader propagates unchanged.
	  try {
		  return RMIClassLoader.loadClass(name);
	  } catch (MalformedURLException e) {
	      String msg = "Could not load "+name+": "+e.toString();
	      throw new ClassNotFoundException(msg);
	  }
  }
  
  private javax.rmi.CORBA.UtilDelegate getUtilImpl() {
	  // Holds this proxy's lock across the lookup and the insert, so concurrent calls through the
	  // same proxy with the same loader create at most one delegate.
	  synchronized(this) {
          // A null context loader is a usable key; Class.forName with a null loader then searches
          // the bootstrap loader.
          ClassLoader clsLoader = Thread.currentThread().getContextClassLoader();
		  
		  javax.rmi.CORBA.UtilDelegate utilDelegate = 
			  (javax.rmi.CORBA.UtilDelegate)classLoaderUtilImplHashMap.get(clsLoader);
		  // If there is no instance available for a particular context classLoader
		  // instantiate one and place it in the map and return it.
		  if (utilDelegate == null) {
			  try {
				  // Any failure other than a missing class, such as an inaccessible constructor or
				  // a loaded class that isn't a UtilDelegate, is caught below and becomes
				  // INITIALIZE with a different message.
				  utilDelegate = (javax.rmi.CORBA.UtilDelegate)loadDelegateClass(
				                            "com.mivotro.vbroker.rmi.CORBA.UtilImpl").newInstance();
			  } catch(ClassNotFoundException cnfe) {
				    INITIALIZE ibe = new INITIALIZE("Cannot instantiate com.mivotro.vbroker.rmi.CORBA.UtilImpl");
					ibe.initCause(cnfe);
					throw ibe;
			  } catch(Exception ce) {
				    INITIALIZE ibe = new INITIALIZE("Error while instantiating com.mivotro.vbroker.rmi.CORBA.UtilImpl");
					ibe.initCause(ce);
					throw ibe;
			  }
		      // Cached only after successful creation, so a failed load is retried on the next
		      // call.
		      classLoaderUtilImplHashMap.put(clsLoader, utilDelegate);				  
		  }
		  return utilDelegate; 
	  }
  }
  
  /**
   * Every method from here on resolves the delegate afresh on each call, so one proxy can serve
   * threads with different context loaders.
   */
  public java.rmi.RemoteException mapSystemException(org.omg.CORBA.SystemException ex) {
	  return getUtilImpl().mapSystemException(ex);
  }
  
  public void writeAny(org.omg.CORBA.portable.OutputStream outstream, java.lang.Object obj) {
	  getUtilImpl().writeAny(outstream, obj);
  }
  
  public java.lang.Object readAny(org.omg.CORBA.portable.InputStream instream) {
	  return getUtilImpl().readAny(instream);
  }
  
  public void writeRemoteObject(org.omg.CORBA.portable.OutputStream outstream, java.lang.Object obj) {
	  getUtilImpl().writeRemoteObject(outstream, obj);
  }
  
  public void writeAbstractObject(org.omg.CORBA.portable.OutputStream outstream, java.lang.Object obj) {
	  getUtilImpl().writeAbstractObject(outstream, obj);
  }
 
  public void registerTarget(javax.rmi.CORBA.Tie tie, java.rmi.Remote target) {
	  getUtilImpl().registerTarget(tie, target);
  }
  
  public void unexportObject(java.rmi.Remote target) throws java.rmi.NoSuchObjectException {
	  getUtilImpl().unexportObject(target);
  }
 
  public javax.rmi.CORBA.Tie getTie(java.rmi.Remote target) {
	  return getUtilImpl().getTie(target);
  }
  
  public javax.rmi.CORBA.ValueHandler createValueHandler() {
	  return getUtilImpl().createValueHandler();
  }
  
  public String getCodebase(Class clz) {
	  return getUtilImpl().getCodebase(clz);
  }
 
  public Class loadClass(String className, String remoteCodebase, ClassLoader loader) throws ClassNotFoundException {
	  return getUtilImpl().loadClass(className, remoteCodebase, loader);
  }
 
  public boolean isLocal(javax.rmi.CORBA.Stub stub) throws java.rmi.RemoteException {
	  return getUtilImpl().isLocal(stub);
  }
 
  public java.rmi.RemoteException wrapException(Throwable obj) {
	  return getUtilImpl().wrapException(obj);
  }
  
  public Object copyObject(Object obj, ORB orb) throws java.rmi.RemoteException {
  	  return getUtilImpl().copyObject(obj, orb);
  }
  public Object[] copyObjects(Object[] objs, ORB orb) throws java.rmi.RemoteException {
  	  return getUtilImpl().copyObjects(objs, orb);
  }
}
