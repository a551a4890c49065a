/*
 * Client-side bid that reaches a target through a firewall proxy identified by its own IOR.
 * connect narrows the proxy to a GIOPProxy, applies policy overrides that include the target's
 * bidirectional setting, binds it and wraps the resulting GIOP connection in a FirewallConnection.
 * getConnector instead builds a FirewallProtocolConnector over the target IOR at _index. Both
 * paths attach the CSIv2 context when the ORB has a VBGatekeeperCSI reference, and bids compare
 * and hash by the proxy IOR alone.
 */
package com.mivotro.vbroker.firewall;

import com.mivotro.vbroker.GIOP.GIOPProtocolConnection;
import com.mivotro.vbroker.GIOP.GIOPProtocolConnector;
import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.ProtocolEngine.ClientConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.ClientEngine;
import com.mivotro.vbroker.ProtocolEngine.ManagedClientEngineBid;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnection;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnector;
import com.mivotro.vbroker.orb.DelegateImpl;
import com.mivotro.vbroker.orb.ORB;

import org.omg.BiDirPolicy.BidirectionalPolicyHelper;
import org.omg.CORBA.Any;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyError;
import org.omg.CORBA.SetOverrideType;
import org.omg.Firewall.ComponentValue;
import org.omg.Firewall.GIOPProxy;
import org.omg.Firewall.GIOPProxyHelper;
import org.omg.Firewall.MechanismValue;
import org.omg.Firewall.ProxyMechanismValue;
import org.omg.Firewall.TcpMechanismValue;
import org.omg.IOP.TAG_INTERNET_IOP;

public class ProxyBid implements ManagedClientEngineBid, ProxyBidMarker{
 ORB _orb;
 /**
  * Index of the target IOR profile the connector uses; the constructor may move it to an IIOP
  * profile.
  */
 int _index;
 int _bid;
 IORValue _ior;
 IORValue _proxy;
 ClientConnectionManager _manager;
 org.omg.CORBA.Object _target;
 ClientEngine _engine;
 /**
  * Set by connect to the bound proxy reference and passed to the FirewallConnection.
  */
 GIOPProxy gatekeeper;

 ProxyBid (ORB orb, ClientConnectionManager cm, ClientEngine ce, IORValue proxy, int index, IORValue ior, org.omg.CORBA.Object o, int bid) {

  _orb = orb;
  _proxy = proxy;
  _index = index;
  _ior = ior;
  _manager = cm;
  _target = o;
  _engine = ce;
  _bid = bid;
  // When the chosen profile has tag 1447645953, _index moves to the first IIOP profile, e.g.
  // profiles [1447645953, IIOP] with index 0 give _index 1; with no IIOP profile it stays as
  // given.
  if(ior.profiles[index].tag() == 1447645953) {
   for(int i = 0; i < ior.profiles.length; i++)
    if(ior.profiles[i].tag() == TAG_INTERNET_IOP.value){
     _index = i;
     break;
    }
  }
 }

 /**
  * When a TCP mechanism is given, a firewall component holding just that mechanism is appended to
  * every IIOP profile of the proxy IOR. This changes pmv.ior itself, since _proxy refers to the
  * same object.
  */
 ProxyBid (ORB orb, ClientConnectionManager cm, ClientEngine ce, TcpMechanismValue tmv, ProxyMechanismValue pmv, int index, IORValue ior, org.omg.CORBA.Object o, int bid) {

  this(orb, cm, ce, pmv.ior, index, ior, o, bid);
  if (tmv != null ) {
   ComponentValue ctmv = new ComponentImpl (_orb);
   ctmv.mechanisms = new MechanismValue[1];
   ctmv.mechanisms[0] = tmv;

   for(int i = 0; i < pmv.ior.profiles.length; i++)
    if(_proxy.profiles[i].tag() == TAG_INTERNET_IOP.value){
     ProfileBodyValue ipfv  = (ProfileBodyValue)_proxy.profiles[i];
     ipfv.components = addComponent (ipfv.components, ctmv);
    }

  }

 }

 /**
  * Returns a copy one slot longer with cmp last, e.g. three components give four, with cmp at
  * index 3; the input array is left as it was.
  */
 private com.mivotro.vbroker.IOP.ComponentValue[] addComponent(com.mivotro.vbroker.IOP.ComponentValue[] components, ComponentValue cmp ) {
  com.mivotro.vbroker.IOP.ComponentValue[] result =
                     new com.mivotro.vbroker.IOP.ComponentValue[components.length+1];

  System.arraycopy(components, 0, result, 0, components.length);
  result[components.length] = cmp;
  return result;
 }

 public int bid() {
  return _bid;
 }

 public ProtocolConnection connect(String ep, long timeout) {
  try {
   gatekeeper = GIOPProxyHelper.unchecked_narrow(_orb.iorToObject(_proxy));
   try {
    Any any_pd = _orb.create_any();
    any_pd.insert_short((short)0);
    Any any_pb = _orb.create_any();
    any_pb.insert_boolean(true);
    Any any_bi = _orb.create_any();
    // The third override copies the target's own policy of type 37, read through the bidirectional
    // policy helper, onto the proxy reference; a PolicyError leaves the proxy without overrides.
    any_bi.insert_short(BidirectionalPolicyHelper.narrow(_target._get_policy(37)).value());
    Policy[] gkPolicy = new Policy[] {
     _orb.create_policy (1447645969, any_pd),
     _orb.create_policy (1447645957, any_pb),
     _orb.create_policy (37, any_bi)
    };

    gatekeeper = GIOPProxyHelper.narrow(
      gatekeeper._set_policy_override (gkPolicy, SetOverrideType.SET_OVERRIDE) );
   }
   catch (PolicyError pe) { /* Not supported */ }
   // Binding opens the connection now so its GIOP connection can be taken from the delegate's real
   // connector; any other connector or connection type ends in INTERNAL.
   gatekeeper._bind(); // force communication
   DelegateImpl d = (DelegateImpl)_orb.getDelegate(gatekeeper);
   GIOPProtocolConnector c = (GIOPProtocolConnector)d.realConnector(gatekeeper);
   GIOPProtocolConnection gpc = (GIOPProtocolConnection)c.getConnection();
   FirewallConnection result = new FirewallConnection(_orb, gpc, _manager, this, gatekeeper);

   setCSIv2ServiceContext(result);
   return result;
  } catch (ClassCastException ce) {
    throw  new INTERNAL("Unexcepted connector type: " + ce.toString());
  }
 }

 /**
  * Does nothing unless the "VBGatekeeperCSI" initial reference resolves; InvalidName leaves the
  * reference null.
  */
 public void setCSIv2ServiceContext(ProtocolConnection pconn ) {
   org.omg.CORBA.Object vb_csi_orb = null;
   try{
     vb_csi_orb = _orb.resolve_initial_references ("VBGatekeeperCSI");
   }
   catch (InvalidName ex) {}

   if (vb_csi_orb != null)
      ProxyBidUtil.markUp(vb_csi_orb, _target, _ior, pconn);

 }

 public ProtocolConnector getConnector(long timeout) {
  FirewallProtocolConnector result = new FirewallProtocolConnector(_orb, _manager, this, _ior, _index, timeout);
  setCSIv2ServiceContext(result.getConnection());
  return result;
 }

 /**
  * Hash and equality both use only _proxy, so bids for different targets through the same proxy
  * IOR are equal.
  */
 public int hashCode() {
  return _proxy.hashCode();
 }

 public boolean equals(Object o) {
  if(o == this)
   return true;
  if(o instanceof ProxyBid) {
   ProxyBid b = (ProxyBid) o;
   return _proxy.equals(b._proxy);
  }
  return false;
 }

 public org.omg.CORBA.Object target() {
  return _target;
 }

 public String transport() {
  return _engine.transport();
 }

 public String toString() {
  return this.getClass().getName()+"[_proxy="+_proxy+"]";
 }
}
