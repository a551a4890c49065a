/*
 * Holds the state of one asynchronous request handled by the forwarder: its target, description,
 * property map, operation name, stored reply and the thread waiting for that reply. bind must run
 * before invoke or toString, because bind stores the request message and installs the StubDelegate
 * that both depend on. The reply, the destroyed flag and the waiter wake-up are synchronized on
 * the record itself, so Forwarder can wait on a reply while removeReply clears it from another
 * thread.
 */
package com.borland.vbroker.MessageBroker;

import com.borland.vbroker.NativeMessaging.RequestDesc;
import com.mivotro.vbroker.CORBA.portable.Delegate;
import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.GIOP.ReplyMessage;
import com.mivotro.vbroker.GIOP.RequestMessage;
import com.mivotro.vbroker.orb.DelegateImpl;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ServerThreadInfo;
import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.CORBA.Any;
import org.omg.CORBA.Policy;
import org.omg.CORBA.portable.ObjectImpl;

public
class ForwardRecord
{
    ORB _orb;

    /**
     * Created by bindRecord and installed on _target; it stays null until bind has run.
     */
    StubDelegate _delegate;
    org.omg.CORBA.Object _target;
    org.omg.CORBA.Object _asyncRequest;
    boolean _invoked;
    boolean _isDestroyed;
    RequestMessage _request;
    RequestDesc _desc;
    PropertyMap _propMap;
    /**
     * Forwarder.checkAndReadReply treats this as a ReplyMessage to copy back, or as a
     * RuntimeException to rethrow; any other value becomes UNKNOWN there.
     */
    Object _reply = null;
    String _operation;
    /**
     * Thread sleeping in Forwarder.checkAndReadReply, kept so removeReply can interrupt it.
     */
    Thread _waiterThread;
    Long _oidL;
    boolean _anonTag = false;
    long _time;

    ForwardRecord() { }


    public
    ForwardRecord(ORB orb, org.omg.CORBA.Object asyncRequest, RequestDesc desc)
    {
        _orb = orb;
        _asyncRequest = asyncRequest;
        _desc = desc;
        _target = desc.target;
        // The property map wraps the request's properties; Forwarder reads its trash policy to
        // decide whether a reply is consumed.
        _propMap = new PropertyMap(desc.properties);
        _isDestroyed = false;
    }


    protected
    long lastInvokationTime()
    {
        return  _time;
    }

    public void
    setWaiterThread(Thread waiterThread)
    {
        _waiterThread = waiterThread;
    }

    public Thread
    getWaiterThread()
    {
        return _waiterThread;
    }

    /**
     * Interrupting ends the waiter's timed sleep early, and clearing the field makes a second call
     * do nothing.
     */
    public synchronized void
    wakeUpReplyWaiter()
    {
        if (_waiterThread != null) {
            _waiterThread.interrupt();
            _waiterThread = null;
        }
    }

    public void
    setAnonTag(boolean is_anon)
    {
        _anonTag = is_anon;
    }

    public boolean
    isAnonTag()
    {
        return  _anonTag;
    }

    public void
    setInvoked()
    {
        _invoked = true;
    }

    public boolean
    getInvoked()
    {
        return _invoked;
    }

    public org.omg.CORBA.Object
    asyncRequest()
    {
        return _asyncRequest;
    }


    public RequestDesc
    requestDesc()
    {
        return _desc;
    }


    public PropertyMap
    propMap()
    {
        return _propMap;
    }


    public synchronized void
    setReply(Object reply)
    {
        _reply = reply;
    }


    public synchronized Object
    getReply()
    {
        return _reply;
    }

    /**
     * The destroyed flag is set before the waiter is woken, so its condition (reply present or
     * destroyed) holds and it reports OBJECT_NOT_EXIST instead of waiting out its timeout.
     */
    public synchronized void
    removeReply()
    {
        _reply = null;
        _isDestroyed = true;
        wakeUpReplyWaiter();
    }

    public synchronized boolean
    isDestroyed()
    {
        return _isDestroyed;
    }

    public String
    getOperation()
    {
        return _operation;
    }

    public void
    setOperation(String operation)
    {
        _operation = operation;
    }

    public void
    setOid(Long oidL)
    {
        _oidL = oidL;
    }

    public Long
    getOid()
    {
        return _oidL;
    }


    /**
     * For any message version other than GIOP 1.2, binds directly; for 1.2, only addressing
     * discriminators 0 to 2 are accepted and anything else raises MARSHAL. A NullPointerException
     * becomes NO_RESOURCES, and an OutOfMemoryError runs the garbage collector and retries the
     * whole call.
     */
    protected
    ForwardRecord connectRecord(RequestMessage request, ServerThreadInfo threadInfo)
    {
        ForwardRecord connectRecord = null;
        try {
            // 258 is GIOP 1.2
            if (request.version() != 258) {
                connectRecord = bindRecord(((com.mivotro.vbroker.CORBA.Object)_target), threadInfo);
            } else {
                try {
                    switch( request.target()._discriminator() ) {
                    case 0:
                    case 1:
                    case 2:
                        connectRecord = bindRecord(((com.mivotro.vbroker.CORBA.Object)_target), threadInfo);
                        break;
                    default:
                        throw new org.omg.CORBA.MARSHAL("Invalid addressing mode");
                    }
                } catch (org.omg.CORBA.OBJECT_NOT_EXIST e) {
                    throw e;
                }
            }
        }

        catch (NullPointerException e1) {
            throw new org.omg.CORBA.NO_RESOURCES(e1.toString());
        }

        catch (OutOfMemoryError e2) {
            Runtime r = Runtime.getRuntime();
            r.gc();
            return connectRecord(request, threadInfo);
        }

        return connectRecord;
    }


    protected
    ForwardRecord bindRecord(com.mivotro.vbroker.CORBA.Object obj, ServerThreadInfo threadInfo)
    {
        // Builds a fresh StubDelegate from the IOR of the target's current delegate, then swaps it
        // onto the target before binding.
        com.mivotro.vbroker.CORBA.portable.Delegate del = (com.mivotro.vbroker.CORBA.portable.Delegate)
            ((ObjectImpl)obj)._get_delegate();
        _delegate = new StubDelegate(_orb, del.ior_value( obj ));
        byte[] encoded_policy_overrides = (byte[])threadInfo.getAttribute("INVOCATION_POLICIES");
        if (encoded_policy_overrides != null) {
            // The attribute is removed once consumed, so a later bind on the same server thread
            // does not apply these overrides again.
            threadInfo.removeAttribute("INVOCATION_POLICIES");
            set_policy_overrides(_delegate, encoded_policy_overrides);
        }
        ((ObjectImpl)obj)._set_delegate(_delegate);
        obj._bind();

        if (_orb._logger != null && _orb._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
            _orb._logger.debug("bindRecord: "+obj);
        }

        return this;
    }


    /**
     * The request is stored before connecting because invoke rebuilds every outgoing message from
     * _request.
     */
    public void
    bind(RequestMessage request, ServerThreadInfo threadInfo)
    {
        _request = request;
        connectRecord(request, threadInfo);
    }


    public ReplyMessage
    invoke(RequestMessage request, ServerThreadInfo threadInfo)
    {
        // Sends the request stored by bind through the StubDelegate; a RemarshalException rebuilds
        // the message and resends it, repeating until invoke returns or throws anything else.
        RequestMessage clientrequest = _delegate.request(_target, _request, threadInfo);
        ReplyMessage reply;
        while (true) {
            try {
                reply = _delegate.invoke(_target, clientrequest);
                break;
            }
            catch (org.omg.CORBA.portable.RemarshalException re) {
                // Rebuild the request and send it again.
                clientrequest = _delegate.request(_target, _request, threadInfo);
            }
        }
        return reply;
    }


    protected void
    set_policy_overrides(Delegate del, byte[] encoded_policy_overrides)
    {
        // The bytes are an encapsulation: a byte-order boolean followed by a PolicyValue sequence.
        // Only the rebind policy is taken from it and added as an override on the delegate.
        DelegateImpl delImpl = (DelegateImpl)del;
        InputStream is = _orb.create_input_stream(encoded_policy_overrides);
        is.byteOrder(is.read_boolean());
        org.omg.Messaging.PolicyValue[] policy_values = org.omg.Messaging.PolicyValueSeqHelper.read(is);
        org.omg.CORBA.Policy[] policies = null;
        for (int i=0; i < policy_values.length; i++) {
            if (policy_values[i].ptype == org.omg.Messaging.REBIND_POLICY_TYPE.value) {
                is = _orb.create_input_stream(policy_values[i].pvalue);
                is.byteOrder(is.read_boolean());
                short rebind_mode = org.omg.Messaging.RebindModeHelper.read(is); // enum
                Any rebindPolicyValue = null;
                rebindPolicyValue = _orb.create_any();
                org.omg.Messaging.RebindModeHelper.insert(rebindPolicyValue, rebind_mode);
                try {
                    Policy rebindPolicy = _orb.create_policy(23, rebindPolicyValue);
                    delImpl.policyHelper().set_policy_overrides(new Policy[] {rebindPolicy}, org.omg.CORBA.SetOverrideType.ADD_OVERRIDE);

                if (_orb._logger != null && _orb._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                   _orb._logger.debug("Setting Rebind Policy "+rebind_mode+" on the forward object");
                }
                // The first rebind policy found ends the scan, and a PolicyError returns without
                // applying anything.
                break;
                }
                catch (org.omg.CORBA.PolicyError pe) {
                    return;
                }
             }
         }
     }

    public String
    toString()
    {
        // Needs _delegate, so it only works once bind has run.
        return "ForwardRecord["+_delegate.toString()+"]";
    }
}
