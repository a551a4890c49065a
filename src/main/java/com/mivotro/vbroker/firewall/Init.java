/*
 * Plugs firewall support into an ORB as a service loader. init loads the package properties, then
 * registers with the ORB's registries and managers: a factory for tagged component 23; bind, POA
 * life-cycle and policy-creation interceptors; a client engine named "firewall"; and, under the
 * "proxy" key, a listen-point converter, a protocol adapter factory and a client bid factory. It
 * also adds two callback listener factories. The POA life-cycle interceptor is kept in a field
 * because both listener factories hand each listener they create to it. init_complete and shutdown
 * do nothing.
 */
package com.mivotro.vbroker.firewall;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.IIOP.BiDirIIOPServiceContext;
import com.mivotro.vbroker.IIOP.BiDirIIOPServiceContextHelper;
import com.mivotro.vbroker.IIOP.BiDirListenpointTable;
import com.mivotro.vbroker.IIOP.ListenPoint;
import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IIOP.ProfileImpl;
import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.IOP.ComponentValueFactory;
import com.mivotro.vbroker.IOP.EntityRegistry;
import com.mivotro.vbroker.IOP.ProfileValue;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.IOP.TaggedComponent;
import com.mivotro.vbroker.PortableServerExt.IORCreationInterceptor;
import com.mivotro.vbroker.PortableServerExt.POALifeCycleInterceptorManager;
import com.mivotro.vbroker.ProtocolEngine.ClientEngine;
import com.mivotro.vbroker.ProtocolEngine.ClientEngineBidFactory;
import com.mivotro.vbroker.ProtocolEngine.EngineManager;
import com.mivotro.vbroker.ProtocolEngine.ListenerFactory;
import com.mivotro.vbroker.ProtocolEngine.ManagedClientEngineBid;
import com.mivotro.vbroker.ProtocolEngine.ProtocolAdapter;
import com.mivotro.vbroker.ProtocolEngine.ProtocolAdapterFactory;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnection;
import com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager;
import com.mivotro.vbroker.interceptor.BindInterceptorManager;
import com.mivotro.vbroker.interceptor.InterceptorManagerControl;
import com.mivotro.vbroker.interceptor.PolicyCreationInterceptor;
import com.mivotro.vbroker.interceptor.PolicyCreationInterceptorManager;
import com.mivotro.vbroker.interceptor.ServiceLoader;
import com.mivotro.vbroker.util.VBLogLevel;

import java.lang.reflect.Constructor;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;

import org.omg.CORBA.Any;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Policy;
import org.omg.Firewall.FirewallPolicyValueHelper;

public class Init implements ServiceLoader {
 /**
  * Name under which the Bidder client engine is added to the protocol manager.
  */
 private final String _ceName = "firewall";
 /**
  * The same key is used for the converter and for both factories registered on the listen-point
  * table.
  */
 private final String _bidirBidder = "proxy";
 /**
  * Assigned in init before the listener factories are added; those factories dereference it every
  * time they create a listener.
  */
 private FirewallLifeCycleInterceptor _poaInterceptor = null;

 public void init(ORB _orb)
  {
 // The cast requires the broker's own ORB implementation; any other ORB fails with
 // ClassCastException before anything is registered.
 com.mivotro.vbroker.orb.ORB orb = (com.mivotro.vbroker.orb.ORB)_orb;

 // loaded package properties from file
 orb.getPropertyManager().addProperties(getClass(), "firewall.properties");

 orb.propertyHandler().setEnableKeyId(false);


  EntityRegistry registry = orb.getEntityRegistry();
  // Components carrying tag 23 are turned into ComponentImpl values that keep the ORB and this
  // registry.
  registry.registerComponentFactory(23,
  new ComponentValueFactory() {
   public ComponentValue create(TaggedComponent component) {
    return new ComponentImpl(orb, registry, component);
   }

  } );


   InterceptorManagerControl control = orb.interceptorManager();

   // Managers are fetched by name from the ORB's interceptor control and cast to their specific
   // manager types.
   BindInterceptorManager bim = (BindInterceptorManager) control.get_manager("Bind");
   bim.add(new BindInterceptor(orb));

   POALifeCycleInterceptorManager pim = (POALifeCycleInterceptorManager) control.get_manager("POALifeCycle");
   // The assignment inside the add call keeps the interceptor for the listener factories
   // registered further down.
   pim.add(_poaInterceptor = new FirewallLifeCycleInterceptor(orb));

   // Any exception while fetching the policy-creation manager or adding to it is swallowed, so
   // init goes on without this policy factory.
   try {
    PolicyCreationInterceptorManager pcim = (PolicyCreationInterceptorManager) control.get_manager("PolicyCreation");

    pcim.add(new PolicyCreationInterceptor(){
      // The type argument is not examined; the Any is always read as a firewall policy short and
      // wrapped in FirewallPolicyImpl.
      public Policy create_policy(int type, Any value) {
        short policyValue = FirewallPolicyValueHelper.extract(value);
        return new FirewallPolicyImpl(policyValue);
      }

      public int [] supported_policy_types() {
        return new int[] {36};
      }

    });
   }
   catch (Exception e) {}


    // create ClientEngine
    EngineManager manager = orb.protocolManager();
    manager.addCE  (_ceName, new Bidder (orb, manager)); //< bidder

    // register Bid converters on ListenpointTable
    BiDirListenpointTable table = orb.listenpointTable();
    table.registerConverter(_bidirBidder, new BiDirListenpointTable.ListenPointConverter()
                                      { // converts between listen point profiles and the BiDir ServiceContext
                                        // Turns outgoing listen-point profiles into a service
                                        // context: each host and port becomes a ListenPoint, with
                                        // the port narrowed to short. At DEBUG level the points
                                        // are logged as separate lines, e.g. two profiles give
                                        // "{", "(a,1)", ",", "(b,2)", "}".
                                        public ServiceContext  convert(ProfileBodyValue [] listenPoints) {
                                          ListenPoint [] points = new ListenPoint [listenPoints.length];
                                         
                                          if (orb._logger != null && orb._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                                             orb._logger.debug("Ready-to-send firewall IIOP listen points: {");                                       

                                          for (int i=0; i < points.length; i++) {
                                               points[i] = new ListenPoint (listenPoints[i].host, (short)listenPoints[i].port);
                                               if (orb._logger != null && orb._logger.isLoggingAllowed(VBLogLevel.DEBUG)){
                                                 orb._logger.debug("("+listenPoints[i].host+","+listenPoints[i].port+")");
                                                 if (i < points.length - 1) orb._logger.debug(",");                                             
                                               }

                                          }

                                          if (orb._logger != null && orb._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                                             orb._logger.debug("}");

                                          // marshal BiDirIIOPServiceContext into stream
                                         com.mivotro.vbroker.CORBA.portable.OutputStream stream = (com.mivotro.vbroker.CORBA.portable.OutputStream) orb.create_cdr_output_stream();
                                         // The leading boolean is the encapsulation's byte-order
                                         // flag; the reverse convert reads it first and passes it
                                         // to byteOrder before decoding anything else.
                                         stream.write_boolean(false);
                                         BiDirIIOPServiceContextHelper.write(stream,
                                                  new BiDirIIOPServiceContext(points));

                                         // The result pairs context id 5 with the marshalled
                                         // bytes; the byte array is taken before destroy releases
                                         // the stream.
                                         ServiceContext result = new  ServiceContext (
                                                          5, stream.toByteArray());
                                         stream.destroy();
                                         return result;
                                        }

                                        // Reverses the conversion above: decodes the BiDir context
                                        // from the context bytes and builds one ProfileImpl with
                                        // no components per listen point, logging them as the
                                        // sending side does.
                                        public ProfileBodyValue [] convert(ServiceContext sc) {
                                          InputStream stream = orb.create_cdr_input_stream(sc.context_data);
                                          stream.byteOrder(stream.read_boolean()); // read encoding byte
                                          // read BiDirIIOPServiceContext from stream
                                          BiDirIIOPServiceContext ctx =
                                             BiDirIIOPServiceContextHelper.read (stream);
                                          stream.destroy();

                                          ProfileBodyValue [] result = new ProfileBodyValue [ctx.listen_points.length];
                                          if (orb._logger != null && orb._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                                             orb._logger.debug("Received firewall IIOP BiDir listen points: {");
                                          for (int i=0; i < result.length; i++) {
                                            result[i] = new ProfileImpl(orb, ctx.listen_points[i].host,
                                                                        ctx.listen_points[i].port, null);

                                            if (orb._logger != null && orb._logger.isLoggingAllowed(VBLogLevel.DEBUG)){
                                              orb._logger.debug("("+result[i].host+","+result[i].port+")");
                                              if (i < result.length - 1) orb._logger.debug(",");
                                            }
                                          }
                                          
                                          if (orb._logger != null && orb._logger.isLoggingAllowed(VBLogLevel.DEBUG))                                           
                                             orb._logger.debug("}");
                                          return result;
                                        }
                                      });

    // Each plain callback listener is handed to the POA life-cycle interceptor as an IOR-creation
    // interceptor before being returned.
    manager.addListener("Callback-IIOP", new ListenerFactory() {
     public com.mivotro.vbroker.ProtocolEngine.Listener create(ServerConnectionManager cm, String ep, String ops)
                      {
      Listener listener = new Listener(orb, cm, ep);
      _poaInterceptor.addIORInterceptor(listener);
      return listener;
     }
    });

    manager.addListener("Callback-SSL", new ListenerFactory() {
     public com.mivotro.vbroker.ProtocolEngine.Listener create(ServerConnectionManager cm, String ep, String ops)
                      {
       try {
        // The SSL listener class is loaded by name, so it is needed only when this listener type
        // is requested. It must have a public (ORB, ServerConnectionManager, String) constructor
        // and implement both IORCreationInterceptor and the engine Listener interface.
        Class c = Class.forName("com.borland.security.csiv2.ClientSSLCallbackListener");
        Object listener = newInstance(c.getConstructor(new Class[] {com.mivotro.vbroker.orb.ORB.class,
                                                            com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager.class,
                                                            String.class}),
                                                            new Object[] {orb, cm, ep});
        _poaInterceptor.addIORInterceptor((IORCreationInterceptor)listener);
        return (com.mivotro.vbroker.ProtocolEngine.Listener)listener;
       } catch (Exception ex) {
         // Every failure becomes INITIALIZE carrying the cause's text: a missing class or
         // constructor, a constructor that throws, or a failed cast.
         throw new INITIALIZE("No SSL package is available: " + ex.toString());
       }
      }
    });

    table.registerFactory(_bidirBidder, new ProtocolAdapterFactory() { // server side factory that creates a protocol adapter
      public ProtocolAdapter create(ProtocolConnection ext_connection, ServerConnectionManager scm) {

       // A FirewallConnection is unwrapped so the adapter works on its inner connection; any other
       // connection is passed as given.
       if (ext_connection instanceof FirewallConnection) {
        FirewallConnection client_conn = (FirewallConnection)ext_connection;
        return new FirewallProtocolAdapter (orb, client_conn._connection, scm);
       }
       else return new FirewallProtocolAdapter (orb, ext_connection, scm);
      }
    });

    table.registerFactory(_bidirBidder, new ClientEngineBidFactory() { // factory that creates client Bid by ProfileBodyValue
      public ManagedClientEngineBid create (ClientEngine ce, ProfileValue pfv) {

        // The engine must be the Bidder added above and the profile an IIOP profile body;
        // otherwise these casts throw ClassCastException.
        return ((Bidder)ce).create((ProfileBodyValue) pfv);
      }

    });

    if (orb._logger != null && orb._logger.isLoggingAllowed(VBLogLevel.INFO))
       orb._logger.info(null,"Firewall package has been initialized");

  }

 public void init_complete(ORB orb) {

}



 public void shutdown(ORB orb) {


 }

 /**
  * Runs ctor.newInstance(args) inside a privileged block, so a security manager checks this code's
  * permissions rather than its callers'. A checked exception from the call arrives wrapped in
  * PrivilegedActionException. Rethrowing getException gives callers the reflective exception
  * itself, e.g. InvocationTargetException.
  */
 static Object newInstance(final Constructor ctor, final Object[] args)
   throws Exception
  {
        try
    {
            return AccessController.doPrivileged(
                new PrivilegedExceptionAction()
                {
                    public Object run()
                         throws Exception
                    {

                        return ctor.newInstance(args);

                    }
                });
        }
        catch (PrivilegedActionException e)
    {
            throw e.getException();
        }
  }

}
