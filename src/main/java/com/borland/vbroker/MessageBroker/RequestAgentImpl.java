/*
 * Hands out forwarding object references that stand in for target objects, one for each created
 * request, and keeps a ForwardRecord for each in requestMap. Each record is keyed by a Long
 * sequence number that is also the POA object id of its reference. Requests that name a polling
 * group are also registered in groupMap so that poll can return ready results. A RequestDispatcher
 * built from this agent runs the forwarded invocations and marks groups ready. Records leave both
 * maps through destroy_request, the destroy_poller methods, or collect, which runs because the
 * agent registers itself with the ORB garbage collector. The router IOR and the request timeout
 * arrive as properties through setIor and setRequestTimeout.
 */
package com.borland.vbroker.MessageBroker;

import com.borland.vbroker.NativeMessaging.ReplyRecipient;
import com.borland.vbroker.NativeMessaging.RequestAgent;
import com.borland.vbroker.NativeMessaging.RequestAgentExPOA;
import com.borland.vbroker.NativeMessaging.RequestAgentExPackage.InvalidProperty;
import com.borland.vbroker.NativeMessaging.RequestAgentHelper;
import com.borland.vbroker.NativeMessaging.RequestAgentPackage.DuplicatedRequestTag;
import com.borland.vbroker.NativeMessaging.RequestAgentPackage.PollingGroupIsEmpty;
import com.borland.vbroker.NativeMessaging.RequestAgentPackage.RequestNotExist;
import com.borland.vbroker.NativeMessaging.RequestDesc;
import com.borland.vbroker.NativeMessaging.RequestProxy;
import com.borland.vbroker.NativeMessaging.RequestProxyHelper;
import com.mivotro.vbroker.CORBA.portable.Delegate;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.IORValueImpl;
import com.mivotro.vbroker.orb.GarbageCollector;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogLevel;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.INV_OBJREF;
import org.omg.CORBA.NameValuePair;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.MessageRouting.Router;
import org.omg.MessageRouting.RouterHelper;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAPackage.WrongAdapter;
import org.omg.PortableServer.POAPackage.WrongPolicy;

public final class RequestAgentImpl extends RequestAgentExPOA implements GarbageCollector.Collectable
{
    private ORB _orb;
    private POA _fwdPoa;
    private POA _fwdPoaExt;
    private Forwarder _forwarder;
    private Forwarder _forwarderExt;
    /**
     * Last object id handed out, shared by create_request and create_poller and advanced only
     * under _object, so the first id is 1 and no two requests share one.
     */
    private long _oid = 0;
    /**
     * Suffix counter for generated group names, advanced under _groupMon.
     */
    private long _groupId = 0;
    /**
     * The empty string means no router; setIor maps null, empty and "null" to it.
     */
    private String _routerIor = "";
    /**
     * When non-null, new requests get a RouterForwardRecord instead of a plain ForwardRecord.
     */
    private Router _router = null;
    private Object _object = new Object();
    private Object _groupMon = new Object();
    private RequestDispatcher _dispatcher;
    /**
     * Idle limit in milliseconds; 0 turns collect into a no-op.
     */
    private long _timeout = 0;

    /**
     * Object id (Long) to ForwardRecord, shared with the forwarders and read and written from
     * dispatcher threads, hence the synchronized wrapper.
     */
    Map requestMap = Collections.synchronizedMap(new HashMap());
    GroupMap groupMap = new GroupMap();

    static final String RB_PREFIX = "vbroker.requestagent.";

    public RequestAgentImpl(org.omg.CORBA.ORB orb, POA fwdPoa)
    {
        try
        {
            _orb = (ORB)orb;
            _fwdPoa = fwdPoa;
            // RequestDispatcher reads groupMap from this agent in its constructor; field
            // initializers have already run, so it sees the live map.
            _dispatcher = new RequestDispatcher(_orb, this);
            _forwarder = new Forwarder(_orb, fwdPoa, requestMap, groupMap, this);
            // set_servant makes the forwarder the default servant, so every reference later
            // created by create_reference_with_id on this POA is served by it; a POA without the
            // default-servant policy throws WrongPolicy here and the remaining steps are skipped.
            _fwdPoa.set_servant(_forwarder);
            _forwarder._set_delegate(new ForwarderDelegate(_orb, _forwarder));

            PropertyManager pm = _orb.getPropertyManager();
            pm.registerOwner(this, RB_PREFIX + "router.ior",
                    (short) 1);
            pm.registerOwner(this, RB_PREFIX + "requestTimeout",
                    (short) 1);
            // The router is narrowed only if a non-empty IOR is held when the constructor reaches
            // this point.
            if(!"".equals(_routerIor))
                _router = RouterHelper.narrow(_orb.string_to_object(_routerIor));
            _orb.garbageCollector().addCollectable(this);
        }

        catch (WrongPolicy e)
        {
            if ((_orb != null) && (_orb._logger != null)) {
                if (_orb._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                    _orb._logger.debug(null, e);
                }
            }
        }
    }

    /**
     * Same as the single-POA constructor, plus an extension POA served by ForwarderExt; with the
     * other constructor _fwdPoaExt stays null and destroy_request tries only _fwdPoa.
     */
    public RequestAgentImpl(org.omg.CORBA.ORB orb, POA fwdPoa, POA fwdPoaExt)
    {
        try
        {
            _orb = (ORB)orb;
            _fwdPoa = fwdPoa;
            _fwdPoaExt = fwdPoaExt;
            _dispatcher = new RequestDispatcher(_orb, this);
            _forwarder = new Forwarder(_orb, fwdPoa, requestMap, groupMap, this);
            // Both forwarders share requestMap and groupMap, so a record is found whichever POA's
            // reference is invoked.
            _forwarderExt = new ForwarderExt(_orb, fwdPoaExt, requestMap, groupMap, this);
            _fwdPoa.set_servant(_forwarder);
            _forwarder._set_delegate(new ForwarderDelegate(_orb, _forwarder));
            _fwdPoaExt.set_servant(_forwarderExt);
            _forwarderExt._set_delegate(new ForwarderDelegate(_orb, _forwarderExt));

            PropertyManager pm = _orb.getPropertyManager();
            pm.registerOwner(this, RB_PREFIX + "router.ior",
                    (short) 1);
            pm.registerOwner(this, RB_PREFIX + "requestTimeout",
                    (short) 1);
            if(!"".equals(_routerIor))
                _router = RouterHelper.narrow(_orb.string_to_object(_routerIor));
            _orb.garbageCollector().addCollectable(this);
        }

        catch (WrongPolicy e)
        {
            if ((_orb != null) && (_orb._logger != null)) {
                if (_orb._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                    _orb._logger.debug(null, e);
                }
            }
        }
    }

    /* implementation for IDL method */
    public org.omg.CORBA.Object create_request(RequestDesc request_desc) throws DuplicatedRequestTag
    {
        // An explicit repository id wins; only an empty or null one is replaced by the id reported
        // by the target's delegate.
        String reposid = request_desc.repository_id;
        if (request_desc.target == null)
            throw new BAD_PARAM("Target cannot be NULL");

        Delegate delegate = (Delegate)((ObjectImpl)request_desc.target)._get_delegate();

        if ("".equals(request_desc.repository_id) ||
           request_desc.repository_id == null)
        {
            reposid = delegate.repository_id(request_desc.target);
            if ("".equals(reposid) || reposid == null)
                throw new BAD_PARAM("Unable to extract repository id from the target");
        }

        IORValue iorv = delegate.ior_value(request_desc.target);
        // profile tag marking a null object reference
        if (iorv.profiles[0].tag() == 1447645952)
            throw new INV_OBJREF("Target object reference is invalid");

        // The id is taken under the lock but used outside it; each caller still gets its own
        // value.
        Long oid = null;
        synchronized (_object)
        {
            _oid++;
            oid = new Long(_oid);
        }
        // The object id is the decimal text of the sequence number, for example 42 becomes the
        // bytes of "42", which destroy_request turns back into a Long with Long.parseLong.
        org.omg.CORBA.Object fwd = _fwdPoa.create_reference_with_id((oid.toString()).getBytes(), reposid);

        // Use an IIOP 1.0 reference when the target is an IIOP 1.0 object
        try
        {
            if(ObjRefUtil.isIIOP10Object(iorv))
                fwd = ObjRefUtil.getIIOP10ObjRef(_orb, fwd);
        }
        catch(Exception e)
        {
            if ((_orb != null) && (_orb._logger != null)) {
                if (_orb._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                    _orb._logger.debug(null, e);
                }
            }
        }

        ForwardRecord record = null;
        if(_router == null)
            record = new ForwardRecord(_orb, fwd, request_desc);
        else
            record = new RouterForwardRecord(_orb, fwd, request_desc, _router);

        record.setOid(oid);
        // Every request goes into requestMap; only those with a non-empty polling group are also
        // put in groupMap.
        requestMap.put(oid, record);
        if(!"".equals(request_desc.polling_group))
            groupMap.addRequest(request_desc, record);

        ComponentImpl comp = new ComponentImpl(2);
        ObjRefUtil.addComponent(fwd, comp);
        return fwd;
    }

    /* implementation for IDL method */
    public byte[][] poll(String polling_group, int limit, boolean remove_all) throws PollingGroupIsEmpty
    {
        // Delegates entirely to GroupMap, which decides how limit and remove_all are applied and
        // when PollingGroupIsEmpty is thrown.
        return groupMap.getReadyRequests(polling_group, limit, remove_all);
    }

    /* implementation for IDL method */
    public void destroy_request(org.omg.CORBA.Object obj) throws RequestNotExist
    {
        boolean isException = false;
        POA _poas[] = {_fwdPoa, _fwdPoaExt};

        long oid = 0;
        // _fwdPoa is tried first, then _fwdPoaExt if present. isException is reset each pass, so it
        // is true after the loop only if every configured POA rejected the reference.
        for (int i=0; i<2 && _poas[i] != null; i++)
        {
            isException = false;
            try
            {
                byte[] id = _poas[i].reference_to_id(obj);
                oid = Long.parseLong(new String(id));
            }

            catch(WrongPolicy wp)
            {
                isException = true;
                continue;
            }

            catch(WrongAdapter wa)
            {
                isException = true;
                continue;
            }

            break;
        }

        // Local reference: the record is removed from requestMap first, then its stored reply is
        // dropped and its group entry removed.
        if (isException == false)
        {
            Long loid = new Long(oid);

            ForwardRecord record  = (ForwardRecord)requestMap.get(loid);
            if (record == null)
                throw new RequestNotExist();
            else
            {
                requestMap.remove(loid);
                record.removeReply();
                groupMap.removeRequest(record.requestDesc());
            }
        }
        else
        {
            try
            {
                // Neither POA owns the reference, so the same profiles are re-typed with the
                // RequestAgent repository id and the call is passed to the agent at that endpoint;
                // any failure there surfaces as RequestNotExist.
                IORValue iorv = _orb.objectToIor(obj);

                IORValueImpl iorvIndirect = new IORValueImpl(RequestAgentHelper.id(), iorv.profiles);
                org.omg.CORBA.Object objIndirect = _orb.iorToObject(iorvIndirect);
                RequestAgent ra = RequestAgentHelper.narrow(objIndirect);
                ra.destroy_request(obj);
            }
            catch (Exception e)
            {
                throw new RequestNotExist();
            }
        }
    }

    public NameValuePair[] properties()
    {
        // Always an empty array.
        return new NameValuePair[0];
    }

    /**
     * Creates a RequestProxy servant which corresponds to a designated target object.
     *
     * @param obj The target to which this RequestProxy is associated.
     * @param reposid Repository ID of the target's most derived interface
     * @param recipient The default reply recipient for this request proxy
     * @param props The properties specified for the created request proxy
     * @return RequestProxy An object reference to the newly created request
     *              proxy servant
     */
    public RequestProxy create_request_proxy(org.omg.CORBA.Object obj,
            String reposid,
            ReplyRecipient recipient,
            NameValuePair[] props)
            throws InvalidProperty
    {
        String tempReposId = reposid;
        if (obj == null)
            throw new BAD_PARAM("Target cannot be NULL");

        // The same target and repository id checks as create_request apply here.
        Delegate delegate = (Delegate)((ObjectImpl)obj)._get_delegate();
        if ("".equals(reposid) || reposid == null)
        {
            tempReposId = delegate.repository_id(obj);
            if ("".equals(tempReposId) || tempReposId == null)
                throw new BAD_PARAM("Unable to extract repository id from the target");
        }

        IORValue iorv = delegate.ior_value(obj);
        // profile tag marking a null object reference
        if (iorv.profiles[0].tag() == 1447645952)
            throw new INV_OBJREF("Target object reference is invalid");

        // The proxy belongs to the extension POA and is told whether the target speaks IIOP 1.0.
        RequestProxyImpl rpimpl = new RequestProxyImpl(_orb, _fwdPoaExt, this, obj,
                tempReposId, recipient, props, iorv,
                ObjRefUtil.isIIOP10Object(iorv));
        // Bad properties are rejected before the proxy is activated.
        if(rpimpl.propMap().invalidProperty())
        {
            throw new InvalidProperty("Invalid Property specified");
        }

        org.omg.CORBA.Object requestProxyObj = null;

        try
        {
            // If activation or narrowing fails, the exception is logged and the caller gets a bare
            // BAD_PARAM.
            requestProxyObj = _fwdPoaExt.servant_to_reference(rpimpl);
            return RequestProxyHelper.narrow(requestProxyObj);
        }
        catch(Exception e)
        {
            if ((_orb != null) && (_orb._logger != null)) {
                if (_orb._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                    _orb._logger.debug(null, e);
                }
            }
        }

        throw new BAD_PARAM();
    }

    public String getIor()
    {
        return _routerIor;
    }

    public void setIor(String s)
    {
        if(s == null || "".equals(s) || s.equals("null"))
        {
            _routerIor = "";
            return;
        }

         _routerIor = s;
    }

    public void setRequestTimeout(int timeout)
    {
        //in milliseconds
        _timeout = timeout * 1000L;
    }

    public int getRequestTimeout()
    {
        // Converts back to seconds, so getRequestTimeout returns what setRequestTimeout received.
        return (int) (_timeout/1000);
    }

    public void collect(long now)
    {
        if(_timeout == 0) return;
        // Works on an array snapshot, so removing entries during the loop does not disturb the
        // iteration.
        ForwardRecord recs[] = (ForwardRecord[])requestMap.values().toArray(new ForwardRecord[requestMap.size()]);
        for(int i = 0; i < recs.length; i++)
        {
            // Removal needs strictly more idle time than the limit: with a 30000 ms timeout, a
            // record last invoked at 1000 is removed at now 32000 but kept at now 31000.
            if(((now - recs[i].lastInvokationTime()) > _timeout))
            {
                requestMap.remove(recs[i].getOid());
                recs[i].removeReply();
                groupMap.removeRequest(recs[i].requestDesc());
            }
        }
    }

    RequestDesc[] pendingRequests()
    {
        // A snapshot of descriptors for all records still held, in the hash map's unspecified
        // order.
        ForwardRecord recs[] = (ForwardRecord[])requestMap.values().toArray(new ForwardRecord[requestMap.size()]);
        RequestDesc descs[] = new RequestDesc[recs.length];
        for(int i = 0; i < descs.length; i++)
        {
            descs[i] = recs[i].requestDesc();
        }
        return descs;
    }

    RequestDispatcher dispatcher()
    {
        return _dispatcher;
    }

    /**
     * Stops the dispatcher, then empties and releases both maps; no method that uses requestMap or
     * groupMap may run afterwards.
     */
    void shutdown()
    {
        _dispatcher.shutdown();
        groupMap.shutdown();
        requestMap.clear();
        groupMap = null;
        requestMap = null;
    }

    /**
     * Like create_request, but on the extension POA, with the caller choosing IIOP 1.0, the
     * anonymous tag set on the record, the record handed back through frh, and unconditional group
     * registration.
     */
    org.omg.CORBA.Object create_poller(RequestDesc request_desc, boolean isIIOP10,
                ForwardRecordHolder frh, boolean anon_tag)
                throws DuplicatedRequestTag
    {
        Long oid = null;
        synchronized (_object)
        {
            _oid++;
            oid = new Long(_oid);
        }
        org.omg.CORBA.Object fwd = _fwdPoaExt.create_reference_with_id((oid.toString()).getBytes(), request_desc.repository_id);

        // Use an IIOP 1.0 reference when requested
        try
        {
            if(isIIOP10)
                fwd = ObjRefUtil.getIIOP10ObjRef(_orb, fwd);
        }
        catch(Exception e)
        {
            if ((_orb != null) && (_orb._logger != null)) {
                if (_orb._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                    _orb._logger.debug(null, e);
                }
            }
        }

        ForwardRecord record = null;
        if(_router == null)
            record = new ForwardRecord(_orb, fwd, request_desc);
        else
            record = new RouterForwardRecord(_orb, fwd, request_desc, _router);

        frh.value = record;
        record.setOid(oid);
        record.setAnonTag(anon_tag);
        requestMap.put(oid, record);
        groupMap.addRequest(request_desc, record);
        return fwd;
    }

    /**
     * Used by a dispatcher worker when a reply is dropped; the removal steps match
     * destroy_request.
     */
    void destroy_poller(ForwardRecord frec)
    {
        requestMap.remove(frec.getOid());
        frec.removeReply();
        groupMap.removeRequest(frec.requestDesc());
    }

    void destroy_poller(String id, byte[] anon_tag) throws RequestNotExist
    {
        // The group map resolves the group id and anonymous tag to an object id; no match means
        // RequestNotExist.
        Long oid = groupMap.getRequestId(id, anon_tag);
        if(oid == null)
            throw new RequestNotExist();
        else
        {
            ForwardRecord record  = (ForwardRecord)requestMap.remove(oid);
            record.removeReply();
            groupMap.removeRequest(record.requestDesc());
        }
    }

    void destroy_all_pollers(String id)
    {
        // Ids are collected first and then removed one by one; null entries and records already
        // gone from requestMap are skipped.
        Long[] olist = groupMap.getAllRequestIds(id);
        if(olist.length == 0) return;
        for(int i = 0; i < olist.length; i++)
        {
            if(olist[i] != null)
            {
                ForwardRecord record = (ForwardRecord)requestMap.remove(olist[i]);
                if(record != null)
                {
                    record.removeReply();
                    groupMap.removeRequest(record.requestDesc());
                }
            }
        }
    }

    String nextGroupName()
    {
        String gname = null;
        synchronized (_groupMon)
        {
            // Post-increment under the lock, so names run "_$nm$_0", "_$nm$_1" and so on without
            // repeats.
            gname = "_$nm$_" + String.valueOf(_groupId++);
        }
        return gname;
    }
}
