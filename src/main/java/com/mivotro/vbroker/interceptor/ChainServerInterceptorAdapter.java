/*
 * Runs an array of server request interceptor adapters as one, driving each request phase through
 * all of them. Preinvoke walks forward and records in a per-request closure chain how far it got.
 * receive_request also runs forward, while the later reply phases walk backward from that recorded
 * index to zero, so only adapters reached in preinvoke are told. The request closure's state field
 * records the current phase. An exception from an adapter is stored in the request's environment,
 * reported backward through exception_in_chain, and rethrown only in POA context.
 */
package com.mivotro.vbroker.interceptor;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.InterceptorExt.ServerRequestInterceptorAdapter;
import com.mivotro.vbroker.PortableInterceptor.PIContext;
import com.mivotro.vbroker.PortableInterceptor.PICurrentManager;

import org.omg.CORBA.Environment;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.ORB;
import org.omg.PortableServer.ForwardRequest;

public class ChainServerInterceptorAdapter implements ServerRequestInterceptorAdapter {

    //state values
    static int UNKNOWN = 0;
    /**
     * Phase codes written to closure.state; EXCEPTION_IN_CHAIN later makes send_exception_or_other
     * return without calling the adapters.
     */
    static int PREINVOKE = 1;
    static int RECEIVE_REQUEST = 2;
    static int POSTINVOKE_PREMARSHAL = 3;
    static int SEND_REPLY = 4;
    static int SEND_EXCEPTION_OR_OTHER = 5;
    static int POSTINVOKE_POSTMARSHAL = 6;
    static int EXCEPTION_IN_CHAIN = 7;

    private ServerRequestInterceptorAdapter[] _adapters = null;
    private ORB _orb;
    private PICurrentManager _pi_current_manager;
    /**
     * When true, local requests (those with no input stream) return after recording the phase,
     * without running the adapters.
     */
    private boolean _int4xOnlyInstalled = false;

    /**
     * Copies the array so later changes to the caller's array do not alter the chain; a failed
     * lookup of the PI current manager is swallowed and leaves the field null.
     */
    public ChainServerInterceptorAdapter(ORB orb,
            ServerRequestInterceptorAdapter[] adapters) {
        _orb = orb;
        _adapters = new ServerRequestInterceptorAdapter[adapters.length];
        System.arraycopy(adapters, 0, _adapters, 0, adapters.length);
        try {
            _pi_current_manager = (PICurrentManager) _orb.resolve_initial_references("PICurrentManager");
        } catch (Exception e) {
        }
    }

    public ChainServerInterceptorAdapter(ORB orb,
            ServerRequestInterceptorAdapter[] adapters,
            boolean int4x_only) {
        this(orb, adapters);
        _int4xOnlyInstalled = int4x_only;
    }

    public void preinvoke(VBIServerRequestInfo state) throws ForwardRequest {

        if (state.skip()) {
            return;
        }

        // This closure carries the phase code and the adapter chain from one phase of the request
        // to the next.
        InternalExtendedClosure closure = (InternalExtendedClosure) state.closure();
        closure.state = PREINVOKE;
        InputStream in = state.input_stream();

        state.current = _pi_current_manager.getEmptyCurrent();
        // A null input stream marks the call as local, and its request service context comes from
        // the thread's PI context instead of from a message.
        if (in == null) {
            state.is_local(true);
            if (_int4xOnlyInstalled) {
                return;
            }
            PIContext ctx = _pi_current_manager.getContext();
            if (ctx != null) {
                state.request_SC = ctx.requestServiceContext;
            }
        }

        // Holds one closure per adapter. index names the adapter currently running, and the catch
        // blocks and later phases start their backward walks from it.
        InternalClosureChain chain = new InternalClosureChain(_adapters.length, state.req_info(), state.thread_info());
        closure.object = chain;

        //in case the ServerRequestInterceptor.preinvoke() method
        //changes the input and returns, the corresponding ServerRequestInterceptor.receive_request()
        //will have access to the new input

        if (in != null) {
            in.offset(in.length());    //go to the end of the buffer.
        }
        try {
            InputStream next = in;
            for (int i = 0; i < _adapters.length; i++) {
                ExtendedClosure c = (ExtendedClosure) chain.closures[i];
                chain.index = i;
                state.input_stream(next);
                _adapters[i].preinvoke(state);

                // An adapter that sets its closure payload to a new stream replaces the input for
                // the adapters after it. For example, if adapter 1 sets payload P, adapter 2
                // receives P, also positioned at its end. The payload is cleared once it has been
                // read.
                if (c.payload != null && c.payload != next) {
                    next = c.payload;
                    next.offset(next.length());
                }
                c.payload = null;

            }
            // Rewinds the final stream to its data offset so the request body is read from its
            // start, then publishes it as the request payload.
            if (next != null) {
                next.offset(next.dataOffset());
            }
            closure.payload = next;
        } catch (RuntimeException e) {
            Environment env = _orb.create_environment();
            env.exception(e);
            state.environment(env);
            if (state.handler() != null) {
                state.handler().setInterceptorAdapters(this);
            }
            exception_in_chain(state);
            throw_exception(state);
        } catch (ForwardRequest e) {
            Environment env = _orb.create_environment();
            env.exception(e);
            state.environment(env);
            if (state.handler() != null) {
                state.handler().setInterceptorAdapters(this);
            }
            exception_in_chain(state);
            throw_exception(state);
        }
    }

    /**
     * Runs every adapter in forward order, using the chain built by preinvoke; a missing chain
     * raises INTERNAL.
     */
    public void receive_request(VBIServerRequestInfo state) throws ForwardRequest {

        if (state.skip()) {
            return;
        }

        InternalExtendedClosure closure = (InternalExtendedClosure) state.closure();
        closure.state = RECEIVE_REQUEST;

        if (state.is_local() && _int4xOnlyInstalled) {
            return;
        }

        InternalClosureChain chain = (InternalClosureChain) closure.object;
        if (chain == null) {
            throw new INTERNAL();
        }
        int index = chain.index;
        try {
            for (int i = 0; i < _adapters.length; i++) {
                chain.index = i;
                _adapters[i].receive_request(state);
            }
        } catch (RuntimeException e) {
            Environment env = _orb.create_environment();
            chain.index = index;
            env.exception(e);
            state.environment(env);
            state.isExceptionInReceiveRequestChain = true;
            exception_in_chain(state);
            throw_exception(state);
        } catch (ForwardRequest e) {
            Environment env = _orb.create_environment();
            chain.index = index;
            env.exception(e);
            state.environment(env);
            state.isExceptionInReceiveRequestChain = true;
            exception_in_chain(state);
            throw_exception(state);
        }
    }

    public void postinvoke_premarshal(VBIServerRequestInfo state) throws ForwardRequest {

        if (state.skip()) {
            return;
        }

        InternalExtendedClosure closure = (InternalExtendedClosure) state.closure();
        closure.state = POSTINVOKE_PREMARSHAL;

        if (state.is_local() && _int4xOnlyInstalled) {
            return;
        }

        InternalClosureChain chain = (InternalClosureChain) closure.object;
        if (chain == null) {
            throw new INTERNAL();
        }
        try {
            int index = chain.index;
            // Walks backward from the index left by preinvoke. For example, with three adapters
            // that all ran preinvoke it calls 2, 1, 0, then restores the index so the next reply
            // phase starts from 2 again.
            for (int i = chain.index; i >= 0; i--) {
                chain.index = i;
                _adapters[i].postinvoke_premarshal(state);
            }
            chain.index = index;
        } catch (RuntimeException e) {
            Environment env = _orb.create_environment();
            env.exception(e);
            state.environment(env);
            exception_in_chain(state);
            throw_exception(state);
        } catch (ForwardRequest e) {
            Environment env = _orb.create_environment();
            env.exception(e);
            state.environment(env);
            exception_in_chain(state);
            throw_exception(state);
        }
    }

    public void send_reply(VBIServerRequestInfo state) throws ForwardRequest {

        if (state.skip()) {
            return;
        }

        InternalExtendedClosure closure = (InternalExtendedClosure) state.closure();
        closure.state = SEND_REPLY;

        if (state.is_local() && _int4xOnlyInstalled) {
            return;
        }

        InternalClosureChain chain = (InternalClosureChain) closure.object;
        if (chain == null) {
            throw new INTERNAL();
        }
        try {
            int index = chain.index;
            for (int i = chain.index; i >= 0; i--) {
                chain.index = i;
                _adapters[i].send_reply(state);
            }
            chain.index = index;
            // A local call has no reply message, so a reply service context set by the adapters is
            // handed back through the thread's PI context.
            if (state.is_local() && state.reply_SC != null) {
                setPIContext(state);
            }
        } catch (RuntimeException e) {
            Environment env = _orb.create_environment();
            env.exception(e);
            state.environment(env);
            exception_in_chain(state);
            throw_exception(state);
        } catch (ForwardRequest e) {
            Environment env = _orb.create_environment();
            env.exception(e);
            state.environment(env);
            exception_in_chain(state);
            throw_exception(state);
        }
    }

    public void send_exception_or_other(VBIServerRequestInfo state) throws ForwardRequest {

        if (state.skip()) {
            return;
        }

        InternalExtendedClosure closure = (InternalExtendedClosure) state.closure();
        // exception_in_chain has already run for this request, so the adapters are not called a
        // second time for the same failure.
        if (closure.state == EXCEPTION_IN_CHAIN) {
            return;
        }
        closure.state = SEND_EXCEPTION_OR_OTHER;

        if (state.is_local() && _int4xOnlyInstalled) {
            return;
        }

        InternalClosureChain chain = (InternalClosureChain) closure.object;
        if (chain == null) {
            throw new INTERNAL();
        }
        try {
            int index = chain.index;
            for (int i = chain.index; i >= 0; i--) {
                chain.index = i;
                _adapters[i].send_exception_or_other(state);
            }
            chain.index = index;
            if (state.is_local() && state.reply_SC != null) {
                setPIContext(state);
            }
        } catch (RuntimeException e) {
            Environment env = _orb.create_environment();
            env.exception(e);
            state.environment(env);
            exception_in_chain(state);
            throw_exception(state);
        } catch (ForwardRequest e) {
            Environment env = _orb.create_environment();
            env.exception(e);
            state.environment(env);
            exception_in_chain(state);
            throw_exception(state);
        }
    }

    /**
     * Walks backward like the other reply phases but swallows each adapter's runtime exception, so
     * every adapter is called and this phase never reports a failure.
     */
    public void postinvoke_postmarshal(VBIServerRequestInfo state) {

        if (state.skip()) {
            return;
        }

        InternalExtendedClosure closure = (InternalExtendedClosure) state.closure();
        closure.state = POSTINVOKE_POSTMARSHAL;

        if (state.is_local() && _int4xOnlyInstalled) {
            return;
        }

        InternalClosureChain chain = (InternalClosureChain) closure.object;
        if (chain == null) {
            throw new INTERNAL();
        }
        int index = chain.index;
        for (int i = chain.index; i >= 0; i--) {
            try {
                chain.index = i;
                _adapters[i].postinvoke_postmarshal(state);
            } catch (RuntimeException e) {
            }
        }
        chain.index = index;
    }

    /**
     * Walks backward from the current index and calls every adapter even when one fails. Each
     * failure replaces the environment's exception, so the lowest-index failure is the one left:
     * if adapters 2 and 0 both fail, env holds 0's exception.
     */
    public void exception_in_chain(VBIServerRequestInfo state) throws ForwardRequest {
        if (state.skip()) {
            return;
        }

        InternalExtendedClosure closure = (InternalExtendedClosure) state.closure();
        int prev_state = closure.state;
        closure.state = EXCEPTION_IN_CHAIN;

        if (state.is_local() && _int4xOnlyInstalled) {
            return;
        }

        InternalClosureChain chain = (InternalClosureChain) closure.object;
        if (chain == null) {
            throw new INTERNAL();
        }

        int index = chain.index;
        for (int i = chain.index; i >= 0; i--) {
            try {
                chain.index = i;
                _adapters[i].exception_in_chain(state);
            } catch (RuntimeException e) {
                Environment env = _orb.create_environment();
                env.exception(e);
                state.environment(env);
            } catch (ForwardRequest e) {
                Environment env = _orb.create_environment();
                env.exception(e);
                state.environment(env);
            }
        }
        chain.index = index;

        if (state.is_local() && state.reply_SC != null) {
            setPIContext(state);
        }


    }

    /**
     * Outside POA context nothing is thrown and the exception stays only in the environment; a
     * checked exception other than ForwardRequest is never rethrown.
     */
    private void throw_exception(VBIServerRequestInfo state) throws ForwardRequest {

        Environment env = state.environment();
        if (env != null) {
            Exception ex = env.exception();
            if (state.poa_context()) {
                if (ex instanceof RuntimeException) {
                    throw (RuntimeException) ex;
                }
                if (ex instanceof ForwardRequest) {
                    throw (ForwardRequest) ex;
                }
            }
        }
    }

    /**
     * Reuses the thread's current PI context when there is one, otherwise pushes a new one that
     * carries the reply service context.
     */
    private void setPIContext(VBIServerRequestInfo state) {

        PIContext current = _pi_current_manager.getContext();
        if (current != null) {
            current.replyServiceContext = state.reply_SC;
        } else {
            current = new PIContext();
            current.replyServiceContext = state.reply_SC;
            _pi_current_manager.pushContext(current);
        }
    }

    public ServerRequestInterceptorAdapter [] get_adapters() {
        return _adapters;
    }

    /**
     * Destroys each adapter and drops the array, after which length() reports 0.
     */
    public void destroy() {
        if (_adapters != null) {
            for (int i = 0; i < _adapters.length; i++) {
                _adapters[i].destroy();
                _adapters[i] = null;
            }
            _adapters = null;
        }
    }

    public int length() {
        if (_adapters != null) {
            return _adapters.length;
        }
        return 0;
    }
}
