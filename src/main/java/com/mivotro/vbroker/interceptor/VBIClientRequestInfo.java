package com.mivotro.vbroker.interceptor;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.IOP.ProfileValue;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.PortableInterceptor.ClientRequestInfoImpl;
import com.mivotro.vbroker.ProtocolEngine.ReplyMessage;
import com.mivotro.vbroker.orb.RequestImpl;
import com.mivotro.vbroker.util.ServiceContextList;

import org.omg.CORBA.Environment;
import org.omg.CORBA.Request;
import org.omg.CORBA.portable.ServantObject;

/**
 * Client request info shared by the legacy and portable adapters of a binding. It adds the
 * broker's per-request data (closure, environment, streams, reply, last exception, local flag) to
 * the base class, which the chain sets as the request goes out and the reply comes back.
 */
public final class VBIClientRequestInfo extends ClientRequestInfoImpl {

    /**
     * Must be an InternalExtendedClosure, because the closure setter casts to it.
     */
    InternalExtendedClosure _closure = null;
    Environment _environment = null;
    boolean _local = false;
    boolean _async = false;
    ServantObject _so = null;

    /**
     * All other fields start unset until the chain fills them in for the request.
     */
    public VBIClientRequestInfo(org.omg.CORBA.ORB orb) {
        _orb = orb;
    }

    /**
     * The state lives on the chain's current closure, so each interceptor of the chain keeps its
     * own.
     */
    public int state() {
        // Requires closure.object to be a ClosureChain whose index is in range and whose current
        // closure is an InternalExtendedClosure.
        ClosureChain chain = (ClosureChain) _closure.object;
        return ((InternalExtendedClosure) chain.closures[chain.index]).state;
    }

    public void state(int state) {
        ClosureChain chain = (ClosureChain) _closure.object;
        ((InternalExtendedClosure) chain.closures[chain.index]).state = state;
    }

    public Closure closure() {
        return _closure;
    }

    public void closure(Closure closure) {
        // Throws ClassCastException for a closure that is not an InternalExtendedClosure.
        _closure = (InternalExtendedClosure) closure;
    }

    public Environment environment() {
        return _environment;
    }

    public void environment(Environment environment) {
        _environment = environment;
    }

    public void target(org.omg.CORBA.Object target) {
        this.target = target;
    }

    public void operation(String operation) {
        this.operation = operation;
    }

    public void profile(ProfileValue profile) {
        _profile = profile;
    }

    public void set_dii_request(Request request) {
        // Only RequestImpl instances are accepted; other Request types fail the cast.
        _dii_req = (RequestImpl) request;
    }

    public void response_expected(boolean expected) {
        response_expected = expected;
    }

    public void sync_scope(short scope) {
        sync_scope = scope;
    }

    public boolean is_local() {
        return _local;
    }

    public void is_local(boolean local) {
        _local = local;
    }

    public boolean async_request() {
        return _async;
    }

    public void async_request(boolean async) {
        _async = async;
    }

    public InputStream input_stream() {
        return _input_stream;
    }

    public void input_stream(InputStream in) {
        _input_stream = in;
    }

    public OutputStream output_stream() {
        return _output_stream;
    }

    public void output_stream(OutputStream out) {
        _output_stream = out;
    }

    public ReplyMessage reply() {
        return _reply;
    }

    public void reply(ReplyMessage reply) {
        _reply = reply;
    }

    /**
     * The exception the request ended with, or null.
     */
    public Exception lastException() {
        return _rec_exc;
    }

    public void lastException(Exception exception) {
        _rec_exc = exception;
    }

    /**
     * The reply status as the chain recorded it, without the checks of reply_status().
     */
    public short replyStatus() {
        // Named apart from reply_status() so callers can read the raw value without its checks.
        return reply_status;
    }

    public void reply_status(short status) {
        reply_status = status;
    }

    public org.omg.CORBA.Object forwardReference() {
        return forward_reference;
    }

    public void forward_reference(org.omg.CORBA.Object reference) {
        forward_reference = reference;
    }

    public ServantObject servantObject() {
        return _so;
    }

    public void servantObject(ServantObject so) {
        _so = so;
    }

    /**
     * Never null: an empty array when no request contexts were set.
     */
    public ServiceContext[] request_service_context_list() {
        if (request_SC == null)
            return new ServiceContext[0];
        return request_SC.toArray();
    }

    /**
     * Never null: an empty array when no reply contexts were set.
     */
    public ServiceContext[] reply_service_context_list() {
        if (reply_SC == null)
            return new ServiceContext[0];
        return reply_SC.toArray();
    }

    /**
     * Adds the contexts that are not in the request list yet; with replace, a context of the same
     * id is replaced.
     */
    public void addRequestServiceContext(ServiceContext[] sc, boolean replace) {
        // The list is made on first use.
        if (request_SC == null)
            request_SC = new ServiceContextList();
        // sc must not be null. Without replace, a context already in the list keeps its data and
        // the new one is dropped.
        for (int i = 0; i < sc.length; i++) {
            int index = request_SC.indexOf(sc[i]);
            if (index == -1)
                request_SC.add(sc[i]);
            else if (replace)
                request_SC.replace(index, sc[i]);
        }
    }
}
