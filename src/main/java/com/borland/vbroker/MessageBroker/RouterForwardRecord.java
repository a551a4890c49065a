/*
 * Sends requests through a message router instead of calling the target directly. bindRecord swaps
 * the stub's delegate for a RouterStubDelegate built from the stub's IOR, so bindRecord must run
 * before invoke or toString. invoke then drives that delegate, rebuilding the routing request each
 * time a location forward causes a RemarshalException.
 */
package com.borland.vbroker.MessageBroker;

import com.borland.vbroker.NativeMessaging.RequestDesc;
import com.mivotro.vbroker.CORBA.portable.Delegate;
import com.mivotro.vbroker.GIOP.ReplyMessage;
import com.mivotro.vbroker.GIOP.RequestMessage;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ServerThreadInfo;

import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.MessageRouting.RequestInfo;
import org.omg.MessageRouting.Router;

public class RouterForwardRecord extends ForwardRecord
{
  private Router _router;
  RouterStubDelegate _delegate;

  public RouterForwardRecord(ORB OrbS, org.omg.CORBA.Object PollerS, RequestDesc DescS,
                             Router router)
  {
    super(OrbS, PollerS, DescS);
    _router = router;
  }

  protected ForwardRecord bindRecord(com.mivotro.vbroker.CORBA.Object stub, 
                                ServerThreadInfo stInfo)
  {
    // Replace the delegate now:
    Delegate d = (Delegate)((ObjectImpl)stub)._get_delegate();
    
    _delegate = new RouterStubDelegate(_orb, d.ior_value(stub), _router);
    // The invocation policies are taken from the thread info only once: they are removed there and
    // applied to the new delegate.
    byte[] policyList = (byte[])stInfo.getAttribute("INVOCATION_POLICIES");
    if(policyList != null)
      {
        stInfo.removeAttribute("INVOCATION_POLICIES");
        set_policy_overrides(_delegate, policyList);
      }
    
    ((ObjectImpl)stub)._set_delegate(_delegate);

    return this; // bind the ForwardRecord to the poller
  }

  public ReplyMessage invoke(RequestMessage msg, ServerThreadInfo stInfo) {
    RequestInfo requestInfo = _delegate.request(_target, msg, stInfo);
    // Loops until the delegate returns a reply; each RemarshalException means the delegate's IOR
    // was forwarded, so the request is rebuilt against the new IOR.
    while(true) {
      try {
        return _delegate.invoke(requestInfo);
      }
      catch(RemarshalException e) {
        requestInfo = _delegate.request(_target, msg, stInfo);
      }
      catch(RuntimeException e) {
        e.printStackTrace();
        throw e;
      }
    }
  }
  public String toString() {
    return "RouterForwardRecord[" + _delegate.toString() + "]";
  }
}
