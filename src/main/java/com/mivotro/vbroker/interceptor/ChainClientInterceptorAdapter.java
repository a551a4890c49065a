/*
 * Wraps a protocol connector and runs an array of client request interceptor adapters around each
 * call made through it, so it can be used wherever the wrapped connector would be. Each request
 * carries a VBIClientRequestInfo whose InternalExtendedClosure holds the interception state and an
 * InternalClosureChain; the chain's index records how far the forward hooks got. The forward
 * points (prepare_request, send_request, request_sent) call adapters from first to last. The reply
 * points (receive_reply, receive_exception_or_other, exception_in_chain) call them from that index
 * back down to zero. A remote call runs request() first, then invoke() or send_message(). A local
 * call runs preinvoke() or a local_* helper first, then postinvoke(), and its service contexts
 * travel on the per-thread PICurrent stack. Failures are kept in info.lastException and rethrown
 * by check_and_throw_exception.
 */
package com.mivotro.vbroker.interceptor;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.GIOP.GIOPProtocolConnector;
import com.mivotro.vbroker.GIOP.Message;
import com.mivotro.vbroker.GIOP.OutputStream;
import com.mivotro.vbroker.GIOP.ProfileBodyValue;
import com.mivotro.vbroker.GIOP.ReplyStatusType;
import com.mivotro.vbroker.GIOP.Version;
import com.mivotro.vbroker.IOP.Constants;
import com.mivotro.vbroker.IOP.ProfileValue;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.InterceptorExt.ClientRequestInterceptorAdapter;
import com.mivotro.vbroker.PortableInterceptor.PIContext;
import com.mivotro.vbroker.PortableInterceptor.PICurrentManager;
import com.mivotro.vbroker.ProtocolEngine.LocalConnector;
import com.mivotro.vbroker.ProtocolEngine.ManagedClientEngineBid;
import com.mivotro.vbroker.ProtocolEngine.MessageProtocolConnector;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnection;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnector;
import com.mivotro.vbroker.ProtocolEngine.ReplyMessage;
import com.mivotro.vbroker.ProtocolEngine.RequestMessage;
import com.mivotro.vbroker.orb.CDRInputStream;
import com.mivotro.vbroker.orb.ClientThreadInfo;
import com.mivotro.vbroker.orb.SE;
import com.mivotro.vbroker.orb.ServerThreadInfo;
import com.mivotro.vbroker.poa.POAProtocolConnector;
import com.mivotro.vbroker.poa.VBServantObject;

import org.omg.CORBA.DomainManager;
import org.omg.CORBA.Environment;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Request;
import org.omg.CORBA.UnknownUserException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;
import org.omg.PortableInterceptor.ForwardRequest;

/**
 * Implements the message, GIOP and local connector interfaces itself. Each operation either passes
 * straight through to _connector or wraps the call with the interceptor hooks.
 */
public class  ChainClientInterceptorAdapter
  implements ClientRequestInterceptorAdapter,
             MessageProtocolConnector, GIOPProtocolConnector,
             LocalConnector,
             Constants
{
    // These are state settings
    static final int UNKNOWN   = 0;
    /**
     * Values stored in closure.state. Local helpers test for PREPARE_REQUEST in their finally
     * blocks, and check_and_throw_exception tests for EXCEPTION_IN_CHAIN.
     */
    static final int PREPARE_REQUEST = 1;
    static final int SEND_REQUEST    = 2;
    static final int REQUEST_SENT    = 3;
    static final int RECEIVE_REPLY   = 4;
    static final int RECEIVE_EXCEPTION_OR_OTHER = 5;
    static final int EXCEPTION_IN_CHAIN = 6;

    /**
     * Kept in chain order. InternalClosureChain.index and closures[i] refer to positions in this
     * array, and destroy() sets it to null.
     */
    private ClientRequestInterceptorAdapter [] _adapters = null;
    private ORB _orb;
    /**
     * Narrowed by a cast at each use to MessageProtocolConnector, GIOPProtocolConnector or the
     * GIOP ProtocolConnector, depending on which operation is being delegated.
     */
    private ProtocolConnector _connector;
    private org.omg.CORBA.Object _target;

    /*
     * Current manager
     */
    private PICurrentManager _pi_current_manager = null;

    /*
     * Local object
     */
    private boolean _local = false;
    /**
     * Stays null unless the wrapped connector implements LocalConnector. The preinvoke,
     * postinvoke(ServerThreadInfo) and local_* paths call through it.
     */
    private LocalConnector _localConnector;

    public ChainClientInterceptorAdapter (ORB orb,
                                         org.omg.CORBA.Object target,
                                         ClientRequestInterceptorAdapter [] adapters,
                                         ProtocolConnector connector)
    {
        _orb = orb;
        _target = target;
        _adapters = adapters;
        _connector = connector;
        // Read once here and reused for every request, while isLocal() asks the connector again on
        // each call.
        _local = connector.isLocal();

        // Any exception from the lookup is swallowed and leaves the manager null. request() checks
        // for null before calling getCurrent.
        try {
          /* the PICurrentManager manages PICurrent objects on a per-thread basis */
          _pi_current_manager = (PICurrentManager)_orb.resolve_initial_references("PICurrentManager");
        } catch (Exception ignore) {}
        if ( connector instanceof LocalConnector )
          _localConnector = (LocalConnector)connector;
    }

    /**
     * Installs a fresh InternalClosureChain on closure.object, which every later hook reads. It
     * then calls each adapter in order, setting index before each call, so index ends at the last
     * adapter reached. If an adapter throws, exception_in_chain unwinds from that adapter back to
     * the first. For example, with 3 adapters where adapter 1 throws, index is 1 and
     * exception_in_chain calls adapters 1 and then 0; adapter 2 is never prepared.
     */
    public void prepare_request (VBIClientRequestInfo info)
    {
        InternalExtendedClosure closure = (InternalExtendedClosure)info.closure();
        closure.state = UNKNOWN;
        // Sized to the adapter count. The reply loops read closures[i] from this chain as each
        // adapter's ExtendedClosure, and the chain shares the same RequestInfo as the closure.
        InternalClosureChain internalClosureChain = new InternalClosureChain(_adapters.length, closure.reqInfo);
        closure.object = internalClosureChain;

        try {
            for (int i = 0; i < _adapters.length; i++) {
                internalClosureChain.index = i;
                _adapters[i].prepare_request(info);
            }
        }
        catch (RuntimeForwardRequest fwd) {
            // A forward raised by an adapter is not treated as a failure: lastException is cleared
            // so check_and_throw_exception does not rethrow it. Callers test replyStatus for
            // LOCATION_FORWARD right after this method returns.
            info.lastException(null);

            exception_in_chain(info);
        }
        catch (RuntimeException ex) {
            // A fresh environment is set for the failure. A non-null environment also steers
            // postinvoke into its exception branch later.
            info.environment(_orb.create_environment());
            info.lastException(ex);
            info.reply_status(org.omg.PortableInterceptor.SYSTEM_EXCEPTION.value);

            exception_in_chain(info);
        }

        // Written even after exception_in_chain has set EXCEPTION_IN_CHAIN, so that value is
        // replaced here. Callers then rely on lastException and check_and_throw_exception to
        // surface the failure.
        closure.state = PREPARE_REQUEST;

        // For local calls there is no wire, so the request service contexts are pushed on the
        // per-thread PICurrent stack, unless the caller is about to throw a forward or an
        // exception. The matching pop happens in receive_reply or receive_exception_or_other.
        if (_local && info.request_SC != null && info.replyStatus() != org.omg.PortableInterceptor.LOCATION_FORWARD.value
            && !(info.lastException() instanceof RuntimeException)) {
            PIContext context = new PIContext();
            context.requestServiceContext = info.request_SC;
            _pi_current_manager.pushContext(context);
        }
    }

    /**
     * Calls every adapter's send_request in order. If one throws, index is restored to its value
     * from before the loop, so the unwind covers every adapter that was prepared, not only those
     * reached in this loop. For example, with prepare leaving index 2, if adapter 1 throws here,
     * exception_in_chain calls adapters 2, 1 and 0.
     */
    public void send_request (VBIClientRequestInfo info)
    {
        InternalExtendedClosure closure = (InternalExtendedClosure)info.closure();
        InternalClosureChain internalClosureChain = (InternalClosureChain)closure.object;

        /*
         * In case the initial reference is resolved everything's fine.
         * If this is not set then following a failure case something is very
         * wrong!!
         */
        if (internalClosureChain == null) 
            throw new INTERNAL();

        // On success the loop leaves index at the last adapter. This value is used only for
        // rollback in the catch below.
        int savedIndex = internalClosureChain.index;

        try {
            for (int i = 0; i < _adapters.length; i++) {
                internalClosureChain.index = i;
                _adapters[i].send_request(info);
            }
        }
        catch (RuntimeException ex) {
            info.environment(_orb.create_environment());
            info.lastException(ex);
            internalClosureChain.index = savedIndex;

            exception_in_chain(info);
        }

        // Set even when the chain failed. invoke and send_message go on to the connector call, and
        // the recorded exception stays in lastException.
        closure.state = SEND_REQUEST;
    }

    /**
     * Same pattern as send_request, with the same index restore on failure, for the request_sent
     * interception point.
     */
    public void request_sent (VBIClientRequestInfo info)
    {
        InternalExtendedClosure closure = (InternalExtendedClosure)info.closure();
        InternalClosureChain internalClosureChain = (InternalClosureChain)closure.object;

        /*
         * In case the initial reference is resolved everything's fine.
         * If this is not set then following a failure case something is very
         * wrong!!
         */
        if (internalClosureChain == null) 
            throw new INTERNAL();

        int savedIndex = internalClosureChain.index;

        try {
            for (int i = 0; i < _adapters.length; i++) {
                internalClosureChain.index = i;
                _adapters[i].request_sent(info);
            }
        }
        catch (RuntimeException ex) {
            info.environment(_orb.create_environment());
            info.lastException(ex);
            internalClosureChain.index = savedIndex;

            exception_in_chain(info);
        }

        closure.state = REQUEST_SENT;
    }

    /**
     * Walks the adapters from the current index down to zero. Each adapter sees the current reply
     * stream, and any adapter that leaves a different stream in its ExtendedClosure payload
     * replaces the reply for the adapters before it. For example, with adapters 0 to 2 where
     * adapter 2 supplies stream P, adapters 1 and 0 receive P, and closure.payload ends as P
     * rewound to its data offset. invoke() then installs that payload into the reply message.
     */
    public void receive_reply (VBIClientRequestInfo info)
    {
        InternalExtendedClosure closure = (InternalExtendedClosure)info.closure();
        InternalClosureChain internalClosureChain = (InternalClosureChain)closure.object;

        // Placed before the null check, so the state changes even if the method then throws
        // INTERNAL.
        closure.state = REQUEST_SENT;

        InputStream is = info.input_stream();

        /*
         * In case the initial reference is resolved everything's fine.
         * If this is not set then following a failure case something is very
         * wrong!!
         */
        if (internalClosureChain == null) 
          throw new INTERNAL();

        if (is != null)
          is.offset(is.length()); // finished with stream

        // Pops the context that prepare_request pushed for a local call. Its replyServiceContext
        // becomes the reply contexts the interceptors read.
        if (_local) {
          PIContext context = _pi_current_manager.popContext();
          if (context != null)
            info.reply_SC = context.replyServiceContext;
        }

        // Used both to roll back the index before unwinding on failure and to restore it after a
        // normal pass.
        int savedIndex = internalClosureChain.index;

        try {
            InputStream reply = is;
            for (int i = internalClosureChain.index; i >= 0; i--) {
              internalClosureChain.index = i;

              ExtendedClosure ecl = (ExtendedClosure)internalClosureChain.closures[i];

              info.input_stream(reply);

              _adapters[i].receive_reply(info);

              // remember which interceptor is not a pass-through...
              if ( ecl.payload != null && ecl.payload != reply ) {
                // A replacement stream is also positioned at its end, so earlier adapters find it
                // already consumed unless they reposition it.
                reply = ecl.payload;
                reply.offset(reply.length()); // finished with stream
              }

              // Cleared after each adapter. invoke may process another reply for the same request,
              // and a stale payload would otherwise be taken as a new replacement.
              ecl.payload = null;
            }

            // The final stream is rewound to the start of its body so the caller can decode the
            // result.
            if (reply != null)
              reply.offset(reply.dataOffset()); // ...but it must be reset
            // store for the caller...
            closure.payload = reply;
        }
        catch (RuntimeException ex) {
            // An adapter failure turns the outcome into SYSTEM_EXCEPTION, and exception_in_chain
            // then unwinds from the index saved before this loop.
            info.environment(_orb.create_environment());
            info.lastException(ex);
            internalClosureChain.index = savedIndex;
            info.reply_status(org.omg.PortableInterceptor.SYSTEM_EXCEPTION.value);

            exception_in_chain(info);
        }

        // reset the current index
        internalClosureChain.index = savedIndex;
    }

    /**
     * Same backward walk and payload handoff as receive_reply, using each adapter's
     * receive_exception_or_other. An adapter forward clears lastException and unwinds without
     * restoring the index first. For example, with index 2, if adapter 1 forwards,
     * exception_in_chain starts at 1 and calls adapters 1 and 0.
     */
    public void receive_exception_or_other (VBIClientRequestInfo info)
    {
        InternalExtendedClosure closure = (InternalExtendedClosure)info.closure();
        InternalClosureChain internalClosureChain = (InternalClosureChain)closure.object;

        // Also acts as the state the local helpers test against PREPARE_REQUEST. Once it is set,
        // their finally blocks skip postinvoke because the reply hooks have already run.
        closure.state = RECEIVE_EXCEPTION_OR_OTHER;

        InputStream is = info.input_stream();

        /*
         * In case the initial reference is resolved everything's fine.
         * If this is not set then following a failure case something is very
         * wrong!!
         */
        if (internalClosureChain == null)
          throw new INTERNAL(); 
          
        if (is != null)
          is.offset(is.length()); // finished with stream

        if (_local) {
          PIContext context = _pi_current_manager.popContext();
          if (context != null)
            info.reply_SC = context.replyServiceContext;
        }

        int savedIndex = internalClosureChain.index;

        try {
            InputStream reply = is;
            for (int i = internalClosureChain.index; i >= 0; i--) {
              internalClosureChain.index = i;

              ExtendedClosure ecl = (ExtendedClosure)internalClosureChain.closures[i];

              info.input_stream(reply);

              _adapters[i].receive_exception_or_other(info);

              // remember which interceptor is not a pass-through...
              if ( ecl.payload != null && ecl.payload != reply ) {
                reply = ecl.payload;
                reply.offset(reply.length()); // finished with stream
              }

              ecl.payload = null;
            }

            if (reply != null)
              reply.offset(reply.dataOffset()); // ...but it must be reset
            // store for the caller...
            closure.payload = reply;
        }
        catch (RuntimeForwardRequest fwd) {
          info.lastException(null);

          exception_in_chain(info);
        }
        catch (RuntimeException ex) {
            info.environment(_orb.create_environment());
            info.lastException(ex);
            internalClosureChain.index = savedIndex;
            info.reply_status(org.omg.PortableInterceptor.SYSTEM_EXCEPTION.value);

            exception_in_chain(info);
        }

        // reset the current index
        internalClosureChain.index = savedIndex;
    }

    /**
     * Calls exception_in_chain on every adapter from the current index down to zero. Each call has
     * its own try block, so one failing adapter does not stop the rest. A later failure overwrites
     * lastException with SYSTEM_EXCEPTION status, and a forward clears it. The EXCEPTION_IN_CHAIN
     * state set here makes check_and_throw_exception rethrow even when a reply message is present.
     */
    public void exception_in_chain (VBIClientRequestInfo info) {
        InternalExtendedClosure closure = (InternalExtendedClosure)info.closure();
        InternalClosureChain internalClosureChain = (InternalClosureChain)closure.object;

        closure.state = EXCEPTION_IN_CHAIN;

        // Adapters may record into the environment, so it must exist before any of them is called.
        if (info.environment() == null) 
          info.environment(_orb.create_environment());

        /*
         * In case the initial reference is resolved everything's fine.
         * If this is not set then following a failure case something is very
         * wrong!!
         */
        if (internalClosureChain == null)
          throw new INTERNAL(); 
          
        int savedIndex = internalClosureChain.index;

        for (int i = internalClosureChain.index; i >= 0; i--) {
            try {
                internalClosureChain.index = i;
                _adapters[i].exception_in_chain(info);
            }
            catch (RuntimeForwardRequest fwd) {
              info.lastException(null);
            }
            catch (RuntimeException ex) {
              info.reply_status(org.omg.PortableInterceptor.SYSTEM_EXCEPTION.value);
              info.lastException(ex);
            }
        }

        // reset the current index
        internalClosureChain.index = savedIndex;
    }

    /**
     * Rethrows lastException only if it is unchecked and one of three conditions holds: the call
     * is local, no reply message is stored on info, or the chain itself failed. CORBA user
     * exceptions such as UnknownUserException and the interceptor ForwardRequest are checked
     * exceptions, so they never pass this test. A remote SYSTEM_EXCEPTION reply that has a reply
     * message stored is left in the returned message.
     */
    private void check_and_throw_exception (VBIClientRequestInfo info) {
      Exception exc = info.lastException();

      if (exc != null && exc instanceof RuntimeException) {
        if (_local || info.reply() == null || ((InternalExtendedClosure)info.closure()).state == EXCEPTION_IN_CHAIN)
          throw (RuntimeException)exc;
      }
    }

    /**
     * Each adapter is destroyed and released, and then the array is dropped. Any interception
     * method called afterward would fail on the null array, so this must be the last call on the
     * chain.
     */
    public void destroy() {
      for (int i = 0; i < _adapters.length; i++) {
        _adapters[i].destroy();
        _adapters[i] = null;
      }

      _adapters = null;
    }

    /**
     * connector methods
     */

    public void reconnect(long timeout)
    {
      // Passed straight to the wrapped connector without interception.
      _connector.reconnect(timeout);
    }

    /**
     * Builds the per-request state. ecl is attached to the returned message with ecl.object set to
     * info, so send_message and invoke can recover info. iecl is attached to info and holds the
     * state and the adapter chain. prepare_request then runs; a forced forward becomes a
     * RuntimeForwardRequest, and a failure is rethrown before any message exists. Remote calls
     * take their request id from the connector, while local calls use 0.
     */
    public RequestMessage request(String operation, byte response_flags, ServiceContext[] service_context)
    {
      ClientThreadInfo threadInfo = ClientThreadInfo.instance((com.mivotro.vbroker.orb.ORB) _orb);

      ExtendedClosure ecl = new ExtendedClosure();
      InternalExtendedClosure iecl = new InternalExtendedClosure();

      VBIClientRequestInfo info = new VBIClientRequestInfo(_orb);
      ecl.object = info;
      info.closure(iecl);

      info.set_request_service_context(service_context);
      info.target(_target);
      info.profile(get_profile());
      info.operation(operation);
      // The DII request is taken from the thread attribute and the attribute is then removed, so
      // it applies to this request only.
      info.set_dii_request((Request)threadInfo.getAttribute("DII"));
      threadInfo.removeAttribute("DII");

      RequestInfo reqInfo = new RequestInfo();
      // In this overload only flags equal to 3 mean a response is expected. For example, flags 1
      // gives false here.
      reqInfo.response_expected = (response_flags == 3);
      reqInfo.response_flags = response_flags;
      iecl.reqInfo = reqInfo;       // shared

      // If the manager lookup failed in the constructor, info.current stays unset.
      if ( _pi_current_manager != null )
        info.current = _pi_current_manager.getCurrent();
      info.response_expected(response_flags == 3);
      info.sync_scope((short)response_flags);
      info.is_local(_local);

      if (! _local)
        reqInfo.request_id = ((MessageProtocolConnector)_connector).getRequestId();
      else
        reqInfo.request_id = 0;

      prepare_request(info);

      // a ForwardRequest has been forced.
      if (info.replyStatus() == org.omg.PortableInterceptor.LOCATION_FORWARD.value)
        throw new RuntimeForwardRequest(info.forwardReference());

      check_and_throw_exception(info);

      RequestMessage sRM = null;

      if (! _local) {
        // Built after prepare_request, so the message carries the service context list as it
        // stands once the interceptors have run.
        sRM = ((MessageProtocolConnector)_connector).request(reqInfo, operation, info.request_service_context_list());
      } else { 
          try {
                // A local connector may fail before any message exists. No invoke will follow, so
                // the reply hooks are run here before the exception propagates.
                sRM = _connector.request(operation, response_flags, info.request_service_context_list());
          } catch (RuntimeForwardRequest fwd) {
             // The reply hooks see LOCATION_FORWARD with the forward target. The rethrown forward
             // uses info.forwardReference(), so it reflects any change the interceptors made.
             info.forward_reference (fwd.forward().forward_reference);
             info.reply_status(org.omg.PortableInterceptor.LOCATION_FORWARD.value);
             receive_exception_or_other(info);

             throw new RuntimeForwardRequest(info.forwardReference());
          } catch (RuntimeException ex) {
             if (info.environment() == null)
                info.environment(_orb.create_environment()); 
 
             info.lastException(ex);
             info.reply_status(org.omg.PortableInterceptor.SYSTEM_EXCEPTION.value);

             receive_exception_or_other(info);
             // If this does not throw, the original exception is rethrown, as there is no
             // request message to return.
             check_and_throw_exception(info);
             throw ex;
          } 
      }

      // This link is how send_message and invoke find the VBIClientRequestInfo for the message.
      sRM.closure(ecl);

      return sRM;
    }

    /**
     * Follows the same steps as the first overload, but passes image and envelope to a remote
     * connector. It also derives response_expected from the GIOP version. For example, at version
     * 1.2 flags 3 gives true and flags 1 gives false, while at version 1.1 flags 1 gives true.
     */
    public RequestMessage request (boolean image,
                                   String operation,
                                   byte response_flags,
                                   ServiceContext [] service_context,
                                   byte [] envelope)
    {
      ClientThreadInfo threadInfo = ClientThreadInfo.instance((com.mivotro.vbroker.orb.ORB) _orb);

      ExtendedClosure ecl = new ExtendedClosure();
      InternalExtendedClosure iecl = new InternalExtendedClosure();

      VBIClientRequestInfo info = new VBIClientRequestInfo(_orb);
      ecl.object = info;
      info.closure(iecl);

      info.set_request_service_context(service_context);
      info.target(_target);
      info.profile(get_profile());
      info.operation(operation);
      info.set_dii_request((Request)threadInfo.getAttribute("DII"));
      threadInfo.removeAttribute("DII");

      RequestInfo reqInfo = new RequestInfo();

      if (! _local)
        reqInfo.request_id = ((MessageProtocolConnector)_connector).getRequestId();
      else
        reqInfo.request_id = 0;

      // Needs the wrapped connector to be a GIOP ProtocolConnector. This cast sits outside the try
      // that maps ClassCastException to INTERNAL.
      Version connectorGiopVersion = ((com.mivotro.vbroker.GIOP.ProtocolConnector)_connector).version();
      if ( connectorGiopVersion.major >= 1 &&
           connectorGiopVersion.minor >= 2 )
        reqInfo.response_expected = (response_flags == 3);
      else
        reqInfo.response_expected = (response_flags == 1);
      reqInfo.response_flags = response_flags;
      iecl.reqInfo = reqInfo;       // shared

      if ( _pi_current_manager != null )
        info.current = _pi_current_manager.getCurrent();
      // Unlike the first overload, info takes the version-dependent value from reqInfo, so
      // interceptors and the connector agree.
      info.response_expected(reqInfo.response_expected);
      info.sync_scope((short)reqInfo.response_flags);
      info.is_local(_local);

      prepare_request(info);

      // a ForwardRequest has been forced.
      if (info.replyStatus() == org.omg.PortableInterceptor.LOCATION_FORWARD.value)
        throw new RuntimeForwardRequest(info.forwardReference());

      check_and_throw_exception(info);

      try {
          RequestMessage sRM = null;

          if (! _local) {
            sRM = ((MessageProtocolConnector)_connector).request(image,
                                                                 operation,
                                                                 response_flags,
                                                                 info.request_service_context_list(),
                                                                 envelope);
          } else {
              try {
                    sRM = _connector.request(operation, response_flags, info.request_service_context_list());
              } catch (RuntimeForwardRequest fwd) {
                 info.forward_reference (fwd.forward().forward_reference);
                 info.reply_status(org.omg.PortableInterceptor.LOCATION_FORWARD.value);
                 receive_exception_or_other(info);

                 throw new RuntimeForwardRequest(info.forwardReference());
              } catch (RuntimeException ex) {
                 if (info.environment() == null)
                    info.environment(_orb.create_environment()); 
 
                 info.lastException(ex);
                 info.reply_status(org.omg.PortableInterceptor.SYSTEM_EXCEPTION.value);

                 receive_exception_or_other(info);
                 check_and_throw_exception(info);
                 throw ex;
              } 
          }

          sRM.closure(ecl);

          return sRM;
      }
      catch (ClassCastException ex) {
        // A connector that is not a MessageProtocolConnector inside the try is reported as
        // INTERNAL instead of a raw ClassCastException.
        throw new INTERNAL("Unexpected connector type: " + ex.toString());
      }
    }

    /**
     * The chain hands out no request ids of its own. Ids come from the wrapped connector inside
     * request().
     */
    public int getRequestId()
    { return 0; }

    /**
     * The RequestInfo-based form is not supported on the chain and always throws. Callers reach
     * the connector's version of it only through the request() overloads above.
     */
    public RequestMessage request (RequestInfo requestInfo,
                                   String operation,
                                   ServiceContext [] service_context)
    { throw new INTERNAL("This method should not be called on ChainClientInterceptorAdapter!"); }

    /**
     * Runs only the send_request hooks and then hands the message and reply handler to the wrapped
     * connector. No reply interception point is run on this path.
     */
    public void send_message (RequestMessage request, MessageProtocolConnector.ReplyHandler replyHandler)
    {
      // The environment is created here but is never handed to info. A send failure caught below
      // is recorded in it and rethrown, so the caller sees the message was not sent.
      Environment env = _orb.create_environment();

      // info was attached through ecl.object in request(). The message writer is exposed as info's
      // output stream so the send hooks can reach the outgoing body.
      VBIClientRequestInfo info = (VBIClientRequestInfo)request.closure().object;
      info.output_stream(request.messageWriter());

      try
      {
        send_request(info);
        ((MessageProtocolConnector)_connector).send_message(request, replyHandler);
      }
      catch (ClassCastException ex)
      {
        throw new INTERNAL("Unexpected connector type: " + ex.toString());
      }
      catch (RuntimeException ex)
      {
        env.exception(ex);
        throw ex;
      }
    }

    /**
     * The synchronous path runs send_request, then the connector invoke, then maps the GIOP reply
     * status to an interceptor reply status. It runs receive_reply only for a clean reply and
     * receive_exception_or_other otherwise. It returns the reply, with any interceptor-replaced
     * payload installed in it, unless check_and_throw_exception decides to throw.
     */
    public ReplyMessage invoke (RequestMessage sRM, 
                                 long connTimeout, 
                                 long readTimeout)
    {
        Closure sClosure = sRM.closure();
        Environment env =  _orb.create_environment();
        ReplyMessage sRpM = null;

        // cast to the VBIClientRequestInfo from closure
        VBIClientRequestInfo info = (VBIClientRequestInfo)sClosure.object;
        info.output_stream(sRM.messageWriter());

        // This is iecl from request(). It is cast to ExtendedClosure below to clear and read the
        // reply payload.
        Closure closure = info.closure();

        try
        {
            send_request(info);

            // If a send hook forced a forward, the wire call is skipped and whatever reply info
            // already holds is used.
            if (info.replyStatus() != org.omg.PortableInterceptor.LOCATION_FORWARD.value) 
              sRpM = _connector.invoke(sRM, connTimeout, readTimeout);
            else {
              // info has already been notified of the reply..
              sRpM = info.reply();
            }
        }
        catch (RuntimeForwardRequest fwd)
        {
            // info has not already been notified of the reply..
            info.reply_status(org.omg.PortableInterceptor.LOCATION_FORWARD.value);
            // lastException becomes the interceptor ForwardRequest, a checked exception, so
            // check_and_throw_exception does not throw it. The explicit throw afterward delivers
            // the forward with the reference as left by the hooks.
            info.forward_reference (fwd.forward().forward_reference);
            info.environment(env);
            info.lastException(new ForwardRequest(info.forwardReference()));
            info.input_stream(null);
            info.reply(null);
            receive_exception_or_other(info);
            check_and_throw_exception(info);

            throw new RuntimeForwardRequest(info.forwardReference());
        }
        catch (RuntimeException ex)
        {
            // info has not already been notified of the reply..
            info.lastException(ex);
            // sRpM stays null in this case, so the no-reply branch below runs the exception hooks.
            // The final check then rethrows this exception if no reply message is stored.
            info.reply_status(org.omg.PortableInterceptor.SYSTEM_EXCEPTION.value);
        }

        // Status mapping and reply hooks run only when a reply arrived and one was expected.
        // One-way calls and failed sends take the else branch.
        if (sRpM != null && sRM.replyExpected()) {
          /*
           * Try to get an exception from the other end if there is one..
           */
          info.environment(env);

          switch (sRpM.getReplyStatus()) 
          {
            case ReplyStatusType._USER_EXCEPTION :
              // The user exception body is not decoded here. The placeholder is a checked
              // exception, so it is not rethrown, and the caller decodes the body from the reply
              // message.
              info.lastException(new UnknownUserException());
              info.reply_status(org.omg.PortableInterceptor.USER_EXCEPTION.value);
              break;
            case ReplyStatusType._SYSTEM_EXCEPTION :
              // Decoding moves the reader forward, which does not matter because the stream is
              // repositioned just below.
              info.lastException(SE.read(sRpM.messageReader()));
              info.reply_status(org.omg.PortableInterceptor.SYSTEM_EXCEPTION.value);
              break;
            // Both forward kinds map to one interceptor status, and neither sets lastException.
            case ReplyStatusType._LOCATION_FORWARD :
            case ReplyStatusType._LOCATION_FORWARD_PERM :
              info.reply_status(org.omg.PortableInterceptor.LOCATION_FORWARD.value);
              break;
            // An addressing-mode request is reported to interceptors as TRANSPORT_RETRY, which
            // also sends them to receive_exception_or_other.
            case ReplyStatusType._NEEDS_ADDRESSING_MODE :
              info.reply_status(org.omg.PortableInterceptor.TRANSPORT_RETRY.value);
              break;
            // Other statuses leave both the reply status and lastException unchanged, so a normal
            // reply reaches receive_reply.
            default :
              break;
          }

          InputStream reply = sRpM.messageReader();
          if (reply != null)
            reply.offset(reply.length()); // finished with previous stream as we may get another reply
          ((ExtendedClosure)closure).payload = null;  // clear previous as we may get another reply
          // store for passing on up the chain...
          info.set_reply_service_context (sRpM.getServiceContexts());
          // The hooks receive the reader positioned at its end. receive_reply and
          // receive_exception_or_other rewind it after the chain has run.
          info.input_stream(reply);
          info.async_request(false);
          info.reply(sRpM);

          // For example, a SYSTEM_EXCEPTION reply sets lastException, so it goes to
          // receive_exception_or_other even though a reply message exists.
          if (info.replyStatus() != org.omg.PortableInterceptor.LOCATION_FORWARD.value &&
              info.replyStatus() != org.omg.PortableInterceptor.TRANSPORT_RETRY.value &&
              info.lastException() == null)
            receive_reply(info);
          else
            receive_exception_or_other(info);

          // The returned message is whatever info holds after the hooks, not necessarily the one
          // received from the connector.
          sRpM = info.reply();
          // For remote calls, a replacement payload takes on the original reader's stream
          // configuration, is rewound, and becomes the message's reader. Otherwise the original
          // reader is just rewound.
          if (((ExtendedClosure)closure).payload != null && ! info.is_local()) {
            ((CDRInputStream)((ExtendedClosure)closure).payload).setStreamConfig(
              ((CDRInputStream)reply).streamConfig());
            ((ExtendedClosure)closure).payload.offset(((ExtendedClosure)closure).payload.dataOffset()); // ready for reading
            ((Message)sRpM).messageReader(((ExtendedClosure)closure).payload);
          }
          else if (reply != null)
            reply.offset(reply.dataOffset()); // must reset stream to be read
        } else {
            // no reply received or none expected
            info.async_request(! sRM.replyExpected());
            // In this branch async_request is true for a one-way call. For a failed send,
            // lastException already holds the failure, and the hooks run with no input stream and
            // no reply.
            info.environment(env);
            info.input_stream(null);
            info.reply(null);  // there is no reply message
            receive_exception_or_other(info);
        }

        // With no stored reply, any recorded runtime failure is thrown here. With a reply stored,
        // a remote exception reply is returned for the caller to decode.
        check_and_throw_exception(info);

        return sRpM;
    }

    /**
     * Unlike _local, this asks the wrapped connector on every call.
     */
    public boolean isLocal() {
      return _connector.isLocal();
    }

    /**
     * Uses timeouts of 0 for both the connection and the read.
     */
    public ReplyMessage is_a(org.omg.CORBA.Object reference, String repositoryId) {
      return is_a(reference, repositoryId, 0L, 0L);
    }

    /**
     * The built-in operation goes through the intercepted request() and invoke(), so interceptors
     * see it like any user call. The repository id is the only body value, and the stream is
     * linked back to this chain and message before invoking.
     */
    public ReplyMessage is_a(org.omg.CORBA.Object reference, String repositoryId,
                             long connTimeout, long readTimeout) {
      RequestMessage sRM = request("_is_a", (byte)3, EMPTY_SERVICE_CONTEXT_LIST);
      OutputStream out = (OutputStream)sRM.messageWriter();
      out.write_string(repositoryId);
      out.connector(this);
      out.message(sRM);
      return invoke(sRM, connTimeout, readTimeout);
    }

    public ReplyMessage non_existent(org.omg.CORBA.Object reference) {
      return non_existent(reference, 0L, 0L);
    }

    /**
     * Same intercepted path with an empty body and an empty service context list. The later
     * built-in operations follow the same pattern, and get_interface sends the operation name
     * "_interface".
     */
    public ReplyMessage non_existent(org.omg.CORBA.Object reference, long connTimeout, long readTimeout) {
      return invoke(request("_non_existent", (byte)3, EMPTY_SERVICE_CONTEXT_LIST), connTimeout, readTimeout);
    }

    public ReplyMessage get_domain_managers(org.omg.CORBA.Object reference) {
      return get_domain_managers(reference, 0L, 0L);
    }

    public ReplyMessage get_domain_managers(org.omg.CORBA.Object reference, long connTimeout, long readTimeout) {
      return invoke(request("_get_domain_managers", (byte)3, EMPTY_SERVICE_CONTEXT_LIST), connTimeout, readTimeout);
    }

    public ReplyMessage get_interface(org.omg.CORBA.Object reference) {
      return get_interface(reference, 0L, 0L);
    }

    public ReplyMessage get_interface(org.omg.CORBA.Object reference, long connTimeout, long readTimeout) {
      return invoke(request("_interface", (byte)3, EMPTY_SERVICE_CONTEXT_LIST), connTimeout, readTimeout);
    }

    public ReplyMessage resolve_reference(org.omg.CORBA.Object reference, String identity) {
      return resolve_reference(reference, identity, 0L, 0L);
    }

    public ReplyMessage resolve_reference(org.omg.CORBA.Object reference, String identity,
                                          long connTimeout, long readTimeout) {
      // Writes the identity string as the only body value before invoking through the chain.
      RequestMessage sRM = request("_resolve_reference", (byte)3, EMPTY_SERVICE_CONTEXT_LIST);
      OutputStream out = (OutputStream)sRM.messageWriter();
      out.write_string(identity);
      out.connector(this);
      out.message(sRM);
      return invoke(sRM, connTimeout, readTimeout);
    }

    public boolean local_is_a(org.omg.CORBA.Object reference, String clientId)
      throws org.omg.PortableServer.ForwardRequest {
        boolean ret = false;

        // Local helpers share one pattern: local_pre runs prepare, the connector does the work,
        // and then postinvoke runs the reply hooks. When the connector throws, the catch runs
        // the hooks and finally skips postinvoke, so they run only once.
        VBIClientRequestInfo info = local_pre("_is_a");
        try {
          ret = _localConnector.local_is_a(reference, clientId);
        }
        catch (org.omg.PortableServer.ForwardRequest fwd) {
          // The reply hooks see LOCATION_FORWARD. The forward is rethrown with the reference as it
          // stands after the hooks.
          info.forward_reference (fwd.forward_reference);
          info.reply_status(org.omg.PortableInterceptor.LOCATION_FORWARD.value);

          receive_exception_or_other(info);
          check_and_throw_exception(info);
          throw new org.omg.PortableServer.ForwardRequest(info.forwardReference());
        }
        catch (RuntimeException ex) {
            if (info.environment() == null)
              info.environment(_orb.create_environment()); 

            // If check_and_throw_exception does not rethrow, the method falls through and returns
            // false.
            info.lastException(ex);
            info.reply_status(org.omg.PortableInterceptor.SYSTEM_EXCEPTION.value);

            receive_exception_or_other(info);
            check_and_throw_exception(info);
        }
        finally {
          if (((InternalExtendedClosure)info.closure()).state == PREPARE_REQUEST)
            postinvoke(info);
        }

        return ret;
    }

    public boolean local_non_existent(org.omg.CORBA.Object reference)
      throws org.omg.PortableServer.ForwardRequest {
        boolean ret = false;

        VBIClientRequestInfo info = local_pre("_non_existent");
        try {
          ret = _localConnector.local_non_existent(reference);
        }
        catch (org.omg.PortableServer.ForwardRequest fwd) {
          info.forward_reference (fwd.forward_reference);
          info.reply_status(org.omg.PortableInterceptor.LOCATION_FORWARD.value);

          receive_exception_or_other(info);
          check_and_throw_exception(info);
          throw new org.omg.PortableServer.ForwardRequest(info.forwardReference());
        }
        catch (RuntimeException ex) {
            if (info.environment() == null)
              info.environment(_orb.create_environment()); 

            info.lastException(ex);
            info.reply_status(org.omg.PortableInterceptor.SYSTEM_EXCEPTION.value);

            receive_exception_or_other(info);
            check_and_throw_exception(info);
        }
        finally {
          if (((InternalExtendedClosure)info.closure()).state == PREPARE_REQUEST)
            postinvoke(info);
        }

        return ret;
    }

    public org.omg.CORBA.Object local_get_interface_def (org.omg.CORBA.Object reference)
      throws org.omg.PortableServer.ForwardRequest {
        org.omg.CORBA.Object defn = null;

        VBIClientRequestInfo info = local_pre("_interface");
        try {
          defn = _localConnector.local_get_interface_def(reference);
        }
        catch (org.omg.PortableServer.ForwardRequest fwd) {
          info.forward_reference (fwd.forward_reference);
          info.reply_status(org.omg.PortableInterceptor.LOCATION_FORWARD.value);

          receive_exception_or_other(info);
          check_and_throw_exception(info);
          throw new org.omg.PortableServer.ForwardRequest(info.forwardReference());
        }
        catch (RuntimeException ex) {
            if (info.environment() == null)
              info.environment(_orb.create_environment()); 

            info.lastException(ex);
            info.reply_status(org.omg.PortableInterceptor.SYSTEM_EXCEPTION.value);

            receive_exception_or_other(info);
            check_and_throw_exception(info);
        }
        finally {
          if (((InternalExtendedClosure)info.closure()).state == PREPARE_REQUEST)
            postinvoke(info);
        }

        return (defn);
    }

    public DomainManager [] local_get_domain_managers (org.omg.CORBA.Object reference)
      throws org.omg.PortableServer.ForwardRequest {
        /*
         * No interception for this method!
         */
        return _localConnector.local_get_domain_managers(reference);
    }

    /**
     * Declares no checked forward. A forward forced during preparation is therefore rethrown as a
     * RuntimeForwardRequest, and the connector call has only a runtime catch.
     */
    public org.omg.CORBA.Object local_resolve_reference (org.omg.CORBA.Object reference,
                                                         String identity)
    {
        org.omg.CORBA.Object target = null;

        VBIClientRequestInfo info = null;
        try {
          info = local_pre("_resolve_reference");
        }
        catch (org.omg.PortableServer.ForwardRequest fwd) {
          // shouldn't normally happen
          throw new RuntimeForwardRequest(fwd.forward_reference);
        }

        try {
          target = _localConnector.local_resolve_reference(reference, identity);
        }
        catch (RuntimeException ex) {
            if (info.environment() == null)
              info.environment(_orb.create_environment()); 

            info.lastException(ex);
            info.reply_status(org.omg.PortableInterceptor.SYSTEM_EXCEPTION.value);

            receive_exception_or_other(info);
            check_and_throw_exception(info);
        }
        finally {
          if (((InternalExtendedClosure)info.closure()).state == PREPARE_REQUEST)
            postinvoke(info);
        }

        return (target);
    }

    /**
     * Prepares interception for a local helper operation. Only the internal closure is created,
     * because no message exists. A forced forward is turned into a PortableServer ForwardRequest,
     * and any recorded failure is rethrown before the operation runs.
     */
    private VBIClientRequestInfo local_pre(String operation) throws org.omg.PortableServer.ForwardRequest {
      InternalExtendedClosure iecl = new InternalExtendedClosure();

      VBIClientRequestInfo info = new VBIClientRequestInfo(_orb);
      info.closure(iecl);

      info.target(_target);

      info.operation(operation);

      info.current = _pi_current_manager.getCurrent();
      info.is_local(_local);
      info.profile(get_profile());

      prepare_request(info);

      // a ForwardRequest has been forced.
      if (info.replyStatus() == org.omg.PortableInterceptor.LOCATION_FORWARD.value)
        throw new org.omg.PortableServer.ForwardRequest(info.forwardReference());
      
      check_and_throw_exception(info);

      return (info);
    }

    public void rebindMode (short rebindMode) {
    }

    public void send_message (RequestMessage sRM, long readTimeout) {
    }

    public ReplyMessage receive_reply (RequestMessage sRM, long timeout) {
       return null;
    }

    public void cancel_request(RequestMessage sRM, long timeout) {
    }

    public boolean poll_reply(RequestMessage sRM) {
        return false;
    }

    //
    // GIOPProtocolConnector operations
    //

    public Version version() {
      // These GIOP queries pass straight through to the wrapped connector, which must implement
      // GIOPProtocolConnector for the casts to succeed.
      return ((GIOPProtocolConnector)_connector).version();
    }

    public void version(Version arg) {
      ((GIOPProtocolConnector)_connector).version(arg);
    }

    public ProfileBodyValue profile() {
      return ((GIOPProtocolConnector)_connector).profile();
    }

    public ProtocolConnection getConnection() {
      return ((GIOPProtocolConnector)_connector).getConnection();
    }

    public ManagedClientEngineBid getBid() {
      return ((GIOPProtocolConnector)_connector).getBid();
    }

    /**
     * A POA connector supplies its selected profile. Any other connector supplies the GIOP profile
     * from profile().
     */
    private ProfileValue get_profile() {
      if ( _connector instanceof POAProtocolConnector )
        return ((POAProtocolConnector)_connector).selectedProfile();

      return (profile());
    }

    // From LocalConnector..

    public ServantObject preinvoke(String operation)
      throws org.omg.PortableServer.ForwardRequest {
        // The local stub path prepares interception the same way local_pre does, then asks the
        // local connector for the servant object. On a forward, the reply hooks run and the
        // forward is rethrown. On a runtime failure the hooks run, and if nothing is rethrown,
        // null is returned.
        ServantObject servObj = null;
        InternalExtendedClosure iecl = new InternalExtendedClosure();

        VBIClientRequestInfo info = new VBIClientRequestInfo(_orb);
        info.closure(iecl);

        info.target(_target);

        info.operation(operation);

        info.current = _pi_current_manager.getCurrent();

        info.is_local(_local);
        info.profile(get_profile());
        prepare_request(info);

        // a ForwardRequest has been forced.
        if (info.replyStatus() == org.omg.PortableInterceptor.LOCATION_FORWARD.value)
          throw new org.omg.PortableServer.ForwardRequest(info.forwardReference());
  
        check_and_throw_exception(info);

        try {
          servObj = _localConnector.preinvoke(operation);
        } catch (org.omg.PortableServer.ForwardRequest fwd) {
          info.forward_reference(fwd.forward_reference);
          info.reply_status(org.omg.PortableInterceptor.LOCATION_FORWARD.value);

          receive_exception_or_other(info);
          check_and_throw_exception(info);
          throw new org.omg.PortableServer.ForwardRequest(info.forwardReference());
        } catch (RuntimeException ex) {
            if (info.environment() == null)
              info.environment(_orb.create_environment());

            info.lastException(ex);
            info.reply_status(org.omg.PortableInterceptor.SYSTEM_EXCEPTION.value);

            receive_exception_or_other(info);
            check_and_throw_exception(info);
        }

        // Stores this chain and the request info on the servant object, so the later reply
        // interception can use the same request state.
        if ( servObj instanceof ServantObjectExt ) {
          ((VBServantObject)servObj).clientConnector(this);
          ((VBServantObject)servObj).clientInfo(info);
        }

        return (servObj);
    }

    /**
     * Chooses the reply interception point. With no environment, status UNKNOWN goes to
     * receive_exception_or_other and any other status goes to receive_reply. With an environment,
     * its exception becomes lastException first. For example, a call whose reply status was never
     * set leaves UNKNOWN and takes receive_exception_or_other.
     */
    public void postinvoke(VBIClientRequestInfo info) {
      if (info.environment() == null) {
        if (info.replyStatus() == org.omg.PortableInterceptor.UNKNOWN.value)
          receive_exception_or_other(info);
        else
          receive_reply(info);
      }
      else {
        info.lastException(info.environment().exception());
        receive_exception_or_other(info);
      }

      info.servantObject(null);

      // Runs after the reply hooks and before the rethrow check, so it still happens when
      // check_and_throw_exception throws.
      _pi_current_manager.removeTSCurrent();

      check_and_throw_exception(info);
    }

    /**
     * The server-thread variant passes straight to the local connector without any interception.
     */
    public void postinvoke(ServerThreadInfo stinfo) {
      _localConnector.postinvoke(stinfo);
    }
}
