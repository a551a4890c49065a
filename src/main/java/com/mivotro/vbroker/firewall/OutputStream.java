/*
 * GIOP output stream for firewall connections that writes local objects as callback references
 * created by the connection's gatekeeper target. Callback references are cached per servant in the
 * connection's table; non-local objects are written unchanged.
 */
package com.mivotro.vbroker.firewall;

import com.mivotro.vbroker.CORBA.ORB;
import com.mivotro.vbroker.GIOP.GIOPProtocolConnector;
import com.mivotro.vbroker.orb.DelegateImpl;
import com.mivotro.vbroker.poa.ActivationRecordHolder;
import com.mivotro.vbroker.poa.ServantDelegate;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.INV_OBJREF;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.PortableServer.Servant;

final class OutputStream extends com.mivotro.vbroker.GIOP.OutputStream {
 OutputStream(ORB orb, short encoding) {
  super(orb, encoding);
 }

 /**
  * The stream's connector must hold a FirewallConnection. With an activation record, the servant
  * keys the cache: the first write calls new_callback and stores the result, later writes reuse
  * it, and the servant's delegate is given the cache. Without one, each write makes a fresh
  * callback. Any throwable becomes MARSHAL.
  */
 public org.omg.CORBA.Object writable_Object(org.omg.CORBA.Object o) {

  org.omg.CORBA.Object result = o;
  try {

   if(((ObjectImpl)o)._is_local()){
    FirewallConnection connection = (FirewallConnection)
                                    ((GIOPProtocolConnector)connector()).getConnection();

    //try to find already exported callback object
    ActivationRecordHolder h = ((DelegateImpl)((ObjectImpl)o)._get_delegate()).getARH();
    if (h != null && h.ar != null) {
      Servant srv = h.ar.servant;
      result = (org.omg.CORBA.Object) connection.cbkObjectsTable().get(srv);
      if (result == null) {
        result = connection.target().new_callback(o);
        connection.cbkObjectsTable().put(srv, result);
        ((ServantDelegate)srv._get_delegate()).setProxyObjectsCache(connection.cbkObjectsTable());
      }
    }
    else { //no activation record: export a new callback object
      result = connection.target().new_callback(o);
    }
   }
  }
  catch (Throwable x) {
   throw new  MARSHAL("Cannot marshal through firewall:" + x.toString());
  }
  return result;
 }


 /**
  * Null and non-local objects pass through unchanged. BAD_OPERATION means the delegate is not yet
  * resolved, so getDelegate resolves it and the conversion is tried again. INV_OBJREF writes the
  * object as given; other failures become MARSHAL.
  */
 @Override
 public void write_Object(org.omg.CORBA.Object o) {
  org.omg.CORBA.Object obj = o;
  try {
   if(obj != null && ((ObjectImpl)o)._is_local()) {
    obj = writable_Object(o);

   }
  }
  catch (Throwable x) {
   // delegate not resolved yet
   if (x instanceof BAD_OPERATION)
   {
        com.mivotro.vbroker.orb.ORB __orb =(com.mivotro.vbroker.orb.ORB) this._orb;
   //resolve the delegate
        __orb.getDelegate(o);
   //retry
       obj = writable_Object(o);
   } else if (!(x instanceof INV_OBJREF))
               throw new  MARSHAL("Cannot marshal non-local object for the firewall:" + x.toString());
  } //INV_OBJREF: write the object as it is

  super.write_Object(obj);
 }
}
