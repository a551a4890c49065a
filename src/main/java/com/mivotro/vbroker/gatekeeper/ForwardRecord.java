/*
 * Wraps one target object reference and its StubDelegate so the gatekeeper can pass GIOP requests
 * on to that target. invoke waits for the reply, while send_message gives the delegate the
 * response handler. Before each send, the request is built from the original message through the
 * delegate, and _time is stamped; lastInvokationTime reports that value.
 */
package com.mivotro.vbroker.gatekeeper;

import com.mivotro.vbroker.GIOP.GiopProtocolAdapter;
import com.mivotro.vbroker.GIOP.ReplyMessage;
import com.mivotro.vbroker.GIOP.RequestMessage;
import com.mivotro.vbroker.IOP.TaggedProfile;
import com.mivotro.vbroker.gatekeeper.orb.StubDelegate;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ServerThreadInfo;

import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ResponseHandler;

public class ForwardRecord
{
    ORB _orb;
    StubDelegate _delegate;
    /**
     * Holds the millisecond time of the latest send attempt, set before every try including
     * retries. It stays 0 until the first send.
     */
    long _time;
    org.omg.CORBA.Object _target;
    
    public ForwardRecord(ORB orb, org.omg.CORBA.Object ref)
    {
        _orb = orb;
        _target = ref;
        // Throws ClassCastException if the ORB's delegate for ref is not a StubDelegate.
        _delegate = (StubDelegate)_orb.getDelegate(_target);
    }
    
    protected TaggedProfile taggedProfile()
    {
        return _delegate.taggedProfile(_target);
    }
    
    protected long lastInvokationTime()
    {
        return _time;
    }

    protected byte[] object_key()
    {
        return _delegate.object_key(_target);
    }
    
    protected String repId()
    {
        return _delegate.repository_id( _target );
    }
    
    protected boolean non_existent()
    {
        return _delegate.non_existent(_target);
    }

    public boolean is_a(java.lang.String repId)
    {
        return _delegate.is_a(_target, repId);
    }

    public org.omg.CORBA.Object get_interface_def()
    {
        return _delegate.get_interface_def(_target);
    }
    
    public ReplyMessage invoke(RequestMessage request, ServerThreadInfo threadInfo)
    {
        RequestMessage msg = _delegate.request(_target, request, threadInfo);
        // On a RemarshalException the delegate rebuilds the request from the original message and
        // the loop sends it again. There is no retry limit, so the loop ends only with a reply or
        // with some other exception.
        while (true)
        {
            try {
                _time = System.currentTimeMillis();
                return _delegate.invoke(_target, msg);
            } catch (RemarshalException ex) {
                msg = _delegate.request(_target, request, threadInfo);
            }
        }
    }

    public void send_message(RequestMessage request, ResponseHandler handler)
    {
        // handler must be the GIOP adapter's ResponseHandlerImpl, because its thread info is
        // needed to build the request.
        GiopProtocolAdapter.ResponseHandlerImpl handlerImpl = (GiopProtocolAdapter.ResponseHandlerImpl)handler;
        ServerThreadInfo threadInfo = handlerImpl.threadInfo;
        RequestMessage msg = _delegate.request(_target, request, threadInfo);
        while (true)
        {
            try {
                _time = System.currentTimeMillis();
                _delegate.send_message(_target, msg, handlerImpl);
                break;
            } catch (RemarshalException ex) {
                // As in invoke(), the request is rebuilt from the original message before
                // it is sent again.
                msg = _delegate.request(_target, request, threadInfo);
                continue;
            }
        }
    }    

    public String toString() {
        return "ForwardRecord[" + _delegate.toString() + "]";
    }
}
