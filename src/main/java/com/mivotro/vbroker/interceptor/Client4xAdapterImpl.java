/*
 * Adapts one 4.x-style client request interceptor to the client request adapter callbacks.
 * prepare_request maps to preinvoke_premarshal, send_request to preinvoke_postmarshal,
 * receive_reply and receive_exception_or_other to postinvoke, and exception_in_chain to
 * exception_occurred. Local calls and "_is_a" are ignored throughout. A state code stored on the
 * request info keeps postinvoke and exception_occurred from being called twice.
 */
package com.mivotro.vbroker.interceptor;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.IOP.ServiceContextListHolder;
import com.mivotro.vbroker.InterceptorExt.ClientRequestInterceptorAdapter;

import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.ORB;

public class Client4xAdapterImpl implements ClientRequestInterceptorAdapter {

    /**
     * Phase codes stored on the request info through ri.state.
     */
    final static int PREINVOKE_PREMARSHAL = 0;
    final static int PREINVOKE_POSTMARSHAL = 1;
    final static int POSTINVOKE = 2;
    final static int EXCEPTION_OCCURRED = 3;

    private ORB _orb = null;
    private ClientRequestInterceptor _interceptor = null;

    public Client4xAdapterImpl(ORB orb, ClientRequestInterceptor interceptor) {
        _orb = orb;
        _interceptor = interceptor;
    }

//---------------------- Adapter methods ------------------------------------

    public void prepare_request(VBIClientRequestInfo ri) {
        if (_interceptor == null) {
            throw new INTERNAL();
        }
        if (ri.is_local() || ri.operation().equals("_is_a")) {
            return;
        }
        ri.state(PREINVOKE_PREMARSHAL);
        // Takes the closure at the chain's current index; every phase reads the same slot, so the
        // interceptor sees one closure across the whole request.
        ClosureChain chain = (ClosureChain) ri.closure().object;
        ExtendedClosure c = (ExtendedClosure) chain.closures[chain.index];

        // The interceptor may change the list through the holder, and the result is added back to
        // the request's service contexts.
        ServiceContextListHolder holder = new ServiceContextListHolder(ri.request_service_context_list());
        _interceptor.preinvoke_premarshal(ri.target(), ri.operation(), holder, c);
        ri.addRequestServiceContext(holder.value, false);

    }

    public void send_request(VBIClientRequestInfo ri) {
        if (_interceptor == null) {
            throw new INTERNAL();
        }
        if (ri.is_local() || ri.operation().equals("_is_a")) {
            return;
        }
        ri.state(PREINVOKE_POSTMARSHAL);
        ClosureChain chain = (ClosureChain) ri.closure().object;
        ExtendedClosure c = (ExtendedClosure) chain.closures[chain.index];
        OutputStream out = null;
        // The stream is given to the interceptor only when the fragment size is 0; otherwise it
        // receives null.
        if (((com.mivotro.vbroker.orb.ORB) _orb).propertyHandler().getFragmentSize() == 0) {
            out = ri.output_stream();
        }

        _interceptor.preinvoke_postmarshal(ri.target(), out, c);
    }

    /**
     * Nothing is reported at this point beyond the null check.
     */
    public void request_sent(VBIClientRequestInfo ri) {
        if (_interceptor == null) {
            throw new INTERNAL();
        }
        return;
    }

    public void receive_reply(VBIClientRequestInfo ri) {
        if (_interceptor == null) {
            throw new INTERNAL();
        }
        if (ri.is_local() || ri.operation().equals("_is_a")) {
            return;
        }
        ri.state(POSTINVOKE);
        ClosureChain chain = (ClosureChain) ri.closure().object;
        ExtendedClosure c = (ExtendedClosure) chain.closures[chain.index];
        InputStream in = null;
        if (((com.mivotro.vbroker.orb.ORB) _orb).propertyHandler().getFragmentSize() == 0) {
            in = ri.input_stream();
        }
        _interceptor.postinvoke(ri.target(), ri.reply_service_context_list(), in, ri.environment(), c);
    }

    public void receive_exception_or_other(VBIClientRequestInfo ri) {
        if (ri.is_local() || ri.operation().equals("_is_a")) {
            return;
        }
        // Returns when postinvoke already ran from receive_reply or an exception was reported, so
        // the interceptor hears of the outcome once; the null check comes after these returns.
        if (ri.state() == POSTINVOKE || ri.state() == EXCEPTION_OCCURRED) {
            return;
        }
        if (_interceptor == null) {
            throw new INTERNAL();
        }
        ri.state(POSTINVOKE);
        ClosureChain chain = (ClosureChain) ri.closure().object;
        ExtendedClosure c = (ExtendedClosure) chain.closures[chain.index];
        InputStream in = null;
        if (((com.mivotro.vbroker.orb.ORB) _orb).propertyHandler().getFragmentSize() == 0) {
            in = ri.input_stream();
        }
        _interceptor.postinvoke(ri.target(), ri.reply_service_context_list(), in, ri.environment(), c);
    }

    public void exception_in_chain(VBIClientRequestInfo ri) {
        if (ri.is_local() || ri.operation().equals("_is_a")) {
            return;
        }
        // Ensures exception_occurred is reported at most once per request.
        if (ri.state() == EXCEPTION_OCCURRED) {
            return;
        }
        if (_interceptor == null) {
            throw new INTERNAL();
        }
        ri.state(EXCEPTION_OCCURRED);
        ClosureChain chain = (ClosureChain) ri.closure().object;
        ExtendedClosure c = (ExtendedClosure) chain.closures[chain.index];

        _interceptor.exception_occurred(ri.target(), ri.environment(), c);
    }

    /**
     * There are no resources to release.
     */
    public void destroy() {
    }

}
