/*
 * Provides a listener for GIOP requests that reach the ORB through a servlet instead of a socket.
 * The constructor registers the instance as owner of the name-prefixed port and path properties.
 * It appends a component holding port and path to the server engine's IIOP profile and makes the
 * instance resolvable under the id ServletListener. accept(long) blocks until destroy wakes it and
 * then throws. accept() returns a protocol adapter on the engine.
 */
package com.mivotro.vbroker.HIOP.servlets;

import com.mivotro.vbroker.HIOP.ComponentImpl;
import com.mivotro.vbroker.HIOP.ComponentValue;
import com.mivotro.vbroker.HIOP.ProtocolAdapterImpl;
import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.ProtocolEngine.Listener;
import com.mivotro.vbroker.ProtocolEngine.ProtocolAdapter;
import com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.ServerEngine;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptor;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptorManager;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.PseudoObject;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.COMM_FAILURE;

/**
 * This class implements a Listener which listens for
 * GIOP over HIOP (Servlet package).
 * Server requests received using GIOP over the HIOP transport
 * protocol is received by the Listener via an HTTP Servlet.
 *
 * @see ServerConnectionManager
 * @see Listener
 */
public class ServletListener extends PseudoObject implements Listener
{
   /**
    * a reference to orb to retrieve properties
    */
   protected ORB _orb;
   protected int _port;
   protected String _path="";
   protected boolean _shutdown;
   protected ServerConnectionManager _scm;

   public int getPort() {return _port;};
   public void setPort(int port) {_port = port;};
   public void setPath(String path) {
      // Null, empty or the literal text "null" leave the current path unchanged, so the default
      // empty path stays.
      if (path==null || path.equals("") || path.equals("null"))
         return;
      // One leading slash is dropped, e.g. "/orb" is stored as "orb"; the debug message adds the
      // slash back.
      if (path.startsWith("/")) _path = path.substring(1);
      else _path = path;
   };
   public String getPath() {return _path;};
   
   /**
    * Server side implementation of
    * GIOP over the servlet transport protocol.
    */
   ServletListener(ORB orb, ServerConnectionManager scm, String name){
     
     _orb = orb;
     _scm = scm;
     
     PropertyManager pm = _orb.getPropertyManager();

     pm.registerOwner(this, name+"port", PropertyManager.READONLY_IN_SESSION);
     pm.registerOwner(this, name+"path", PropertyManager.READONLY_IN_SESSION);
                   
     ComponentValue cv = new ComponentImpl(orb);
     cv.path = _path;
     cv.port = _port;
     cv.reserved = 0;

     ServerEngine se = scm.getEngine();
     try
     {
        // The engine's profile must be an IIOP profile body; any other type is reported as
        // BAD_PARAM naming the engine.
        ProfileBodyValue profile = (ProfileBodyValue)se.profile();

        // Grows the components array by one and appends the new component last, e.g. 3 existing
        // components yield 4 with it at index 3.
        com.mivotro.vbroker.IOP.ComponentValue[] newComponents =
          new com.mivotro.vbroker.IOP.ComponentValue[profile.components.length + 1];
        System.arraycopy(profile.components, 0, newComponents, 0, profile.components.length);
        newComponents[profile.components.length] = cv;
        profile.components = newComponents;
     }
     catch (ClassCastException ccex)
     {
        throw new BAD_PARAM("Invalid profile listener in SE["+se.getName()+"].");
     }

     ServiceResolverInterceptorManager pis =
       (ServiceResolverInterceptorManager)
       _orb
       .interceptorManager()
       .get_manager("ServiceResolver");
     pis.add("ServletListener", new ServiceResolverInterceptor(){
       public org.omg.CORBA.Object resolve(String id){
         // Only the exact id ServletListener resolves to this instance; any other id yields null.
         if (id.equals("ServletListener")){
           return ServletListener.this;
         }
         return null;
       }
     });
     
     if (_orb._logger != null &&
         _orb._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
       _orb._logger.debug(name + " has been started at " + se.getHostName() +
                          ":" + _port + "/" + _path);
     }
   }

   /**
    * Destroy implementation of the Listener
    * interface.
    */
   public void destroy()
   {
      // The flag is set before notifyAll so a thread woken in accept(long) sees it on its loop
      // check and leaves.
      _shutdown = true;
      synchronized (this)
      {
        notifyAll();
      }
   }

   /**
    * Accept implementation of the Listener
    * interface.
    */
   public ProtocolAdapter accept(long waittm)
   {
      // Waits again after each wakeup or interrupt that finds the shutdown flag still false.
      while (!_shutdown)
      {
         synchronized (this)
         {
            try
            {
               wait();
            }
            catch (InterruptedException ie)
            {
            }
         }
      }
      // Reached only after shutdown, so this accept never returns an adapter.
      throw new COMM_FAILURE();
   }

   /**
    * Accept implementation of the Listener
    * interface.
    */
   public ProtocolAdapter accept()
   {
      // Each call creates a new adapter on the connection manager's engine.
      return new ProtocolAdapterImpl(_orb, _scm.getEngine());
   }

   /**
    * transport description and addressing scheme
    */
   public String transport() {
     return "servlet";
   }
     
}
