package com.mivotro.vbroker.poa;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.ResponseHandler;
import com.mivotro.vbroker.GIOP.GiopProtocolAdapter;
import com.mivotro.vbroker.GIOP.Message;
import com.mivotro.vbroker.GIOP.ReplyMessage;
import com.mivotro.vbroker.InterceptorExt.GlobalServerRequestInterceptorManager;
import com.mivotro.vbroker.InterceptorExt.ServerRequestInterceptorAdapter;
import com.mivotro.vbroker.InterceptorExt.ServerRequestInterceptorManagerExt;
import com.mivotro.vbroker.PortableInterceptor.PICurrentManager;
import com.mivotro.vbroker.ProtocolEngine.RequestMessage;
import com.mivotro.vbroker.interceptor.ChainServerInterceptorAdapter;
import com.mivotro.vbroker.interceptor.GenericManager;
import com.mivotro.vbroker.interceptor.InternalExtendedClosure;
import com.mivotro.vbroker.interceptor.RequestInfo;
import com.mivotro.vbroker.interceptor.Server4xAdapterImpl;
import com.mivotro.vbroker.interceptor.ServerPIAdapterImpl;
import com.mivotro.vbroker.interceptor.ServerRequestInterceptor;
import com.mivotro.vbroker.interceptor.VBIServerRequestInfo;
import com.mivotro.vbroker.orb.CDRInputStream;
import com.mivotro.vbroker.orb.ServerThreadInfo;
import com.mivotro.vbroker.util.UnGuardedHashtable;
import com.mivotro.vbroker.util.UnGuardedVector;

import org.omg.CORBA.Environment;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.PortableServer.ForwardRequest;

/**
 * Builds one adapter chain per level from the global adapters, the scoped PI interceptors and the
 * 4.x interceptors registered here.
 */
class ServerInterceptorManager
        extends GenericManager
        implements ServerRequestInterceptorManagerExt {

    private UnGuardedVector scoped_pi = new UnGuardedVector();

    private ServerRequestInterceptorManagerExt _globalServerRequest;
    //  this field holds the reference to PICurrentManager
    private PICurrentManager _pi_current_manager = null;

    //  table holds the list of special operations
    //  for these operations, only PI inteceptors (POA level)
    //  are used
    private UnGuardedHashtable _special_ops = new UnGuardedHashtable();

    // flag that indicates manager recreation
    // is needed
    private boolean invalid = false;

    private ServerRequestInterceptorAdapter _adapters = null;

    private ORB _orb;

    ServerInterceptorManager(ORB orb) {
        _orb = orb;
        //  fill the list with special operations and initialize
        //  internal variables of the manager
        _special_ops.put("_is_a", "");
        // Only the keys are looked up, so the empty string values carry no meaning.
        _special_ops.put("_interface", "");
        _special_ops.put("_non_existent", "");

        // Any failure leaves the PICurrentManager or the global manager null.
        try {
            _pi_current_manager =
                    (PICurrentManager) _orb.resolve_initial_references("PICurrentManager");

            _globalServerRequest = (ServerRequestInterceptorManagerExt)
                    ((com.mivotro.vbroker.orb.ORB) _orb).interceptorManager()
                            .get_manager("GlobalServerRequest");
        } catch (Exception ex) {
        }
    }

    /**
    * SIOP server request interceptor registartion method
    * @param interceptor server request interceptor
    */
    public void add(ServerRequestInterceptor interceptor) {
        super.add(interceptor);
    }

    /**
    * Create ActivationRecord or its wrapper
    * @return new ActivationRecord
    */
    final ActivationRecord newAR() {
        // A null chain after rebuilding means no interceptors at any level, so the plain record
        // skips the interceptor path entirely.
        if (_adapters == null || invalid) {
            getAdapterChain();
        }
        if (_adapters == null) {
            return new ActivationRecord();
        } else {
            return new ARWrapper();
        }
    }

    /**
    * PI scoped interceptor registration method
    * @param interceptor scoped server interceptor
    */
    public void addPI(org.omg.PortableInterceptor.ServerRequestInterceptor interceptor) {
        // An existing chain is not rebuilt here; the interceptor joins the chain only after it is
        // invalidated or destroyed.
        scoped_pi.addElement(interceptor);
    }

    /**
    * Server request interceptor adapter chain creation method
    */
    private void createAdapterChain() {

        //  if there are interceptor registrations at the global level
        //  and adapter chain at this level is not yet created
        //  array of interceptor adapters is always contructed by the
        //  Server4xAdapterImpl adapter
        if (_globalServerRequest.get_invalid_flag()) {

            // Marking this level invalid makes the next newAR() rebuild once the global level is
            // valid again.
            invalid = true;

            if (_adapters == null) {
                //  if there are no registration at the global level
                //  and at this level we have registrations
                //  adapter chain is consructed from Server4xAdapterImpl
                //  only
                int length = super.length();

                // With no interceptors at this level the chain stays null; scoped PI interceptors
                // are not used in this branch.
                if (length > 0) {
                    ServerRequestInterceptorAdapter[] adapters =
                            new ServerRequestInterceptorAdapter[length];
                    ServerRequestInterceptor[] _interceptors =
                            new ServerRequestInterceptor[super.length()];
                    super.copy(_interceptors);

                    for (int i = 0; i < adapters.length; i++)
                        adapters[i] = new Server4xAdapterImpl(_orb, _interceptors[i]);

                    _adapters = new ChainServerInterceptorAdapter(_orb, adapters);
                }
            }
        } else {
            //  we have to rebuild adapter chain because the 
            //  invalid flag is set or the adapters have not
            //  yet been created
            if (_adapters == null || invalid) {

                // Cleared before rebuilding so the chain is not rebuilt again on the next request.
                invalid = false;

                ServerRequestInterceptorAdapter[] adapters =
                        ((GlobalServerRequestInterceptorManager) _globalServerRequest).get_adapters();

                // Chain order is global adapters, then scoped PI, then 4.x; with 2, 1 and 3 the
                // slots are 0-1, 2 and 3-5, length 6.
                int length = super.length() + adapters.length + scoped_pi.size();
                // True only when this level's 4.x interceptors are the sole registrations.
                boolean adaptersOnly = super.length() > 0 && adapters.length == 0 && scoped_pi.size() == 0;
                //  check the length of adapter chain
                if (length > 0) {
                    ServerRequestInterceptorAdapter[] newAdapters =
                            new ServerRequestInterceptorAdapter[length];

                    //  construct a chain of adapters in the following manner :
                    //  copy global registration adapters
                    System.arraycopy(adapters, 0, newAdapters, 0, adapters.length);

                    //  for each of the PI inteceptor registration
                    //  create the PI adapter and insert it into the chain
                    for (int i = adapters.length, j = 0;
                         i < (adapters.length + scoped_pi.size()); i++, j++)
                        newAdapters[i] = new ServerPIAdapterImpl(
                                _orb, (org.omg.PortableInterceptor.ServerRequestInterceptor) scoped_pi.elementAt(j));

                    ServerRequestInterceptor[] _interceptors =
                            new ServerRequestInterceptor[super.length()];
                    super.copy(_interceptors);

                    //  the last way to create the adapter chain to add 
                    //  Server4xAdapterImpls adapters for each of the
                    //  VisiBroker services inteceptor registrations
                    for (int i = (adapters.length + scoped_pi.size()), j = 0;
                         i < newAdapters.length; i++, j++)
                        newAdapters[i] = new Server4xAdapterImpl(_orb, _interceptors[j]);

                    //  and construct ChainServerInterceptorAdapter which is used by
                    //  any other class
                    _adapters = new ChainServerInterceptorAdapter(_orb, newAdapters, adaptersOnly);
                }
            }
        }
    }

    /**
     * Removes all interceptors registered at this level
     */
    public void destroy() {
        // Does nothing unless a chain has been built; scoped PI interceptors get a destroy()
        // callback, 4.x ones are only removed.
        if (_adapters != null) {
            for (int i = 0; i < scoped_pi.size(); i++)
                ((org.omg.PortableInterceptor.ServerRequestInterceptor) scoped_pi.elementAt(i)).destroy();
            scoped_pi.removeAllElements();

            super.removeAll();
            // A null chain makes the next newAR() rebuild it.
            _adapters = null;
        }
    }

    /**
    * return the interceptor adapter chain that is available
    * in this manager
    * @return ServerRequestInterceptorAdapter
    */
    public ServerRequestInterceptorAdapter getAdapterChain() {
        // May rebuild on every call; returns null when nothing is registered at any level.
        createAdapterChain();
        return _adapters;
    }

    /**
    * return the invalid attribute of the manager
    * @return boolean
    */
    public boolean get_invalid_flag() {
        return invalid;
    }

    /**
     * Setting true forces the chain to be rebuilt on the next newAR().
     */
    public void set_invalid_flag(boolean flag) {
        invalid = flag;
    }

    /**
     * Wrapper for ActivationRecord with an Interceptor chain.
     */
    final class ARWrapper extends ActivationRecord {

        /**
         * On a forward or runtime failure the base postinvoke undoes the activation before the
         * exception propagates; the forward is rethrown with only its reference.
         */
        public void preinvoke_interceptor(String operation, ServerThreadInfo info)
                throws ForwardRequest {
            InternalExtendedClosure closure =
                    new InternalExtendedClosure();
            VBIServerRequestInfo vbiServerInfo = info.getVBIServerInfo();

            vbiServerInfo.closure(closure);
            try {
                _adapters.preinvoke(vbiServerInfo);
            } catch (ForwardRequest ex) {
                //  this is complex situation, we are using ForwardRequest
                //  within VisiBroker, it has to be defined in the general case
                //  as Forward exception that can be repeated several times
                //  so we sometimes receive RuntimeException and 
                //  RuntimeForwardRequest and sometimes org.omg.CORBA.ForwardRequest
                super.postinvoke(info);
                throw new ForwardRequest(ex.forward_reference);
            } catch (RuntimeException ex) {
                super.postinvoke(info);
                throw ex;
            }

            // Adapters are attached only after preinvoke succeeds.
            vbiServerInfo.setAdapters(_adapters);
        }

        public void preinvoke_interceptor(RequestMessage message, ServerThreadInfo tinfo)
                throws ForwardRequest {
            InternalExtendedClosure closure = new InternalExtendedClosure();
            RequestInfo reqInfo = new RequestInfo();
            VBIServerRequestInfo vbiServerInfo = tinfo.getVBIServerInfo();

            // Request id and response flag are copied so interceptors can read them through the
            // closure.
            reqInfo.request_id = message.requestId();
            reqInfo.response_expected = message.responseExpected();

            closure.reqInfo = reqInfo;
            closure.object = tinfo;
            // Stays null unless an interceptor supplies a replacement input buffer, checked after
            // preinvoke.
            closure.payload = null;

            vbiServerInfo.closure(closure);
            vbiServerInfo.stub(stub);

            vbiServerInfo.set_request_service_context(message.serviceContexts());
            vbiServerInfo.setAdapters(_adapters);

            InputStream stream = null;
            try {
                // If the reader cannot be obtained, interceptors see a null input stream.
                stream = message.messageReader();
            } catch (Exception ex) {
            }

            vbiServerInfo.input_stream(stream);

            try {
                _adapters.preinvoke(vbiServerInfo);
            } catch (ForwardRequest ex) {
                super.postinvoke(tinfo);

                throw new ForwardRequest(ex.forward_reference);
            } catch (RuntimeException ex) {
                super.postinvoke(tinfo);

                throw ex;
            }

            //  for some reason, preinvoke_interceptor() can change the buffer
            //  associated with the original message
            //  so we have to reattach it to the message :-(
            if (closure.payload != null && message instanceof Message) {
                ((CDRInputStream) closure.payload).setStreamConfig(((CDRInputStream) stream).streamConfig());
                ((Message) message).messageReader(closure.payload);
            }

            // Kept on the thread info for the later invocation stages.
            tinfo.setClosure(closure);
        }

        public void invoke(ServerThreadInfo info, RequestMessage message,
                           ResponseHandler rhandler) {

            rhandler.setInterceptorAdapters(_adapters);
            VBIServerRequestInfo vbiServerInfo = rhandler.getVBIServerInfo();
            // Set before any interceptor runs so PICurrent slots are visible to receive_request
            // and the servant.
            _pi_current_manager.setTSCurrent(vbiServerInfo.current);

            //  for InvokeHandler servants and special operations, call
            //  receive_request to enable interceptors to redirect the invocation
            if (servant instanceof InvokeHandler || _special_ops.containsKey(message.operation())) {
                try {
                    _adapters.receive_request(vbiServerInfo);
                } catch (ForwardRequest ex) {
                    // A forward from receive_request is recorded in the environment and the
                    // servant is never invoked.
                    Environment env = _orb.create_environment();
                    env.exception(ex);
                    vbiServerInfo.environment(env);
                    return;
                }
            } else
                vbiServerInfo.setAdapters(_adapters);

            super.invoke(info, message, rhandler);

            // The reply stream is stored so postinvoke can hand it to the interceptors; other
            // handler types leave it unchanged.
            if (rhandler instanceof GiopProtocolAdapter.ResponseHandlerImpl) {
                ReplyMessage reply = ((GiopProtocolAdapter.ResponseHandlerImpl) rhandler).reply;
                if (reply != null)
                    info.setOutputStream(reply.messageWriter());
                else
                    info.setOutputStream(null);
            }
        }

        public void postinvoke(VBIServerRequestInfo vbiServerInfo) {
            // The output stream must be set before the base postinvoke, and post-marshal
            // interceptors run only after it.
            vbiServerInfo.output_stream(vbiServerInfo.thread_info().getOutputStream());
            super.postinvoke(vbiServerInfo);

            _adapters.postinvoke_postmarshal(vbiServerInfo);
        }
    }
}
