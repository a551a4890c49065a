/*
 * Provides a server-side listener that takes calls through a gatekeeper. The constructor resolves
 * the gatekeeper from the stored IOR string, opens one connection to the gatekeeper's callback
 * endpoint and reads a stream id from it. accept hands out that single connection once and then
 * blocks until destroy. As an IOR-creation interceptor, it replaces each new IOR that matches the
 * gatekeeper profile with the reference the gatekeeper exports for it.
 */
package com.mivotro.vbroker.firewall;

import com.mivotro.vbroker.IIOP.Connection;
import com.mivotro.vbroker.IIOP.ConnectionFactory;
import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IIOP.ProfileImpl;
import com.mivotro.vbroker.IIOP.ServerProtocolAdapter;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.IORValueHolder;
import com.mivotro.vbroker.PortableServerExt.IORCreationInterceptor;
import com.mivotro.vbroker.ProtocolEngine.GenericSCM;
import com.mivotro.vbroker.ProtocolEngine.ProtocolAdapter;
import com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager;
import com.mivotro.vbroker.clientaddr.SystemClientAddrDependencies;
import com.mivotro.vbroker.clientaddr.strategies.DefaultClientAddrStrategyFactory;
import com.mivotro.vbroker.gatekeeper.AliasManager;
import com.mivotro.vbroker.gatekeeper.AliasManagerHelper;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogLevel;

import java.io.DataInputStream;
import java.io.IOException;

import org.omg.CORBA.Any;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyError;
import org.omg.CORBA.SetOverrideType;
import org.omg.PortableServer.POA;

public class Listener implements com.mivotro.vbroker.ProtocolEngine.Listener, IORCreationInterceptor
{
 ORB _orb;
 AliasManager _gatekeeper;
 /**
  * First int read from the gatekeeper connection; passed to exportWebServerAs for each IOR this
  * listener rewrites.
  */
 int _streamId ;
 ProfileBodyValue _profile;
 Connection _connection;
 boolean _shutdown;
 /**
  * Only setGatekeeper assigns this field; the constructor reads it to locate the gatekeeper.
  */
 String _ior;
 /**
  * Ensures the single gatekeeper connection is wrapped in an adapter only once.
  */
 boolean _accepted = false;
 protected ServerConnectionManager _scm;

  Listener (ORB orb, ServerConnectionManager scm, String ep)
  {

   _orb = orb;
   _scm = scm;

   // create firewall listener
   PropertyManager props = _orb.getPropertyManager();
   ConnectionFactory connectionFactory = new ConnectionFactory(
    new DefaultClientAddrStrategyFactory(
     new SystemClientAddrDependencies( props, _orb._logger) , _orb._logger));

   props.registerOwner(this, ep + "gatekeeper",  PropertyManager.READONLY_IN_SESSION);
   _gatekeeper = AliasManagerHelper.narrow(_orb.string_to_object(_ior));
   // The two overrides, a short 0 and a boolean true under ORB-specific policy types, apply only
   // to this gatekeeper reference; a PolicyError leaves the plain reference in place.
   Policy [] policy = new Policy[2];
   try {
    Any temp1 = _orb.create_any();
    temp1.insert_short((short)0);
     policy[0] = _orb.create_policy (1447645969, temp1);
    Any temp2  = _orb.create_any();
    temp2.insert_boolean(true);
    policy[1] = _orb.create_policy  (1447645957, temp2);
    _gatekeeper = AliasManagerHelper.narrow(
      _gatekeeper._set_policy_override (policy, SetOverrideType.SET_OVERRIDE) );
   }
   catch (PolicyError x){}

   // create gatekeeper profile from its callback endpoint
   _profile = new ProfileImpl(_orb, _orb.getEntityRegistry(), _gatekeeper.getCallbackEndpoint());

   // set gatekeeper profile to the SCM's engine
   scm.getEngine().profile( _profile );


   // Connects to the gatekeeper's callback profile and reads a 4-byte big-endian int, the
   // DataInputStream format, as the stream id; an IOException in either step becomes COMM_FAILURE.
   try {
    _connection = connectionFactory.create(orb, _profile, true, 0L);
    _streamId = (new DataInputStream(_connection.getInputStream())).readInt();
   } catch (IOException ie){
     throw new COMM_FAILURE(ie.toString());
   }

   //export SCM's endpoint info to BiDir table
   if (((GenericSCM)scm).exportBiDir()) {
     _orb.listenpointTable().updateEndPoints(transport(), scm, _profile);
   }

   if (_orb._logger != null && _orb._logger.isLoggingAllowed(VBLogLevel.INFO))
      _orb._logger.info(null, ep+" has been started at "+_profile.host+":"+_profile.port);

 }

 /**
  * The first call returns an adapter over the gatekeeper connection and ignores timeout. Each
  * later call waits on this object until destroy sets _shutdown, then closes the connection and
  * returns null; an interrupt only resumes the wait.
  */
 public synchronized ProtocolAdapter accept(long timeout)
 {
  if (!_accepted) {
   _accepted = true;
   return  new ServerProtocolAdapter(_orb, _connection, _scm);
  }
  while (!_shutdown)
   try { wait(); } catch (InterruptedException ie) {}

  _connection.close();
  return null;
 }

 public synchronized void destroy()
 {
  _shutdown = true;
  notify();
 }

 public String getGatekeeper()
 {
  return _ior;
 }

 /**
  * True when any profile of the IOR matches the gatekeeper profile as a template; an IOR without
  * profiles gives false.
  */
 boolean isListenerIOR(IORValue ior)
 {
  for(int i = 0; i < ior.profiles.length; i++)
   if(_profile.matchesTemplate(ior.profiles[i]))
    return true;
  return false;
 }

 //PortableServerExt.IORCreationInterceptor
 public void create(POA poa, IORValueHolder iorh)
 {
  IORValue ior = iorh.value;

  // Non-matching IORs are left alone. A matching one is replaced by the gatekeeper's export of the
  // object, keyed by the IOR's type id and the stream id.
  if(isListenerIOR(ior)) {

   org.omg.CORBA.Object o = _orb.iorToObject(ior);
   if (_orb._logger != null && _orb._logger.isLoggingAllowed(VBLogLevel.DEBUG))                                             
     _orb._logger.debug("firewall.Listener.create:target=" + o);
                                             
   o = _gatekeeper.exportWebServerAs(o, new String[]{ior.type_id}, _streamId);
   ior = _orb.objectToIor(o);
   if (_orb._logger != null && _orb._logger.isLoggingAllowed(VBLogLevel.DEBUG))                                             
      _orb._logger.debug("Replace " + iorh.value + " with " + ior);

   iorh.value = ior;
  }
 }


 public void setGatekeeper(String ior)
 {
  // Null, an empty string and the literal "null" are ignored, keeping any earlier value.
  if(ior == null || ior.equals("") || ior.equals("null"))
   return;

  _ior = ior;
 }

 public String transport()
 {
  return "iiop";
 }
}
