/*
 * Attaches CSIv2 Security Attribute Service (SAS) contexts to outgoing CORBA requests and checks
 * the SAS context that comes back with each reply or exception. send_request builds a per-request
 * ClientSecContext and pushes it onto a thread-local stack. It then either pushes the caller for
 * colocated calls, or adds an EstablishContext or MessageInContext service context taken from a
 * ClientConnectionContext cached on the protocol connection. Each receive point calls processSAS,
 * which pops that same entry, so every send must be matched by exactly one pop on the same thread.
 * processSAS then confirms a stateful context or reacts to a ContextError by renewing the
 * authenticator and throwing TRANSIENT, counted per thread.
 */
package com.borland.security.csiv2;

import com.borland.security.core.AuthenticationContext;
import com.borland.security.shared.Current;
import com.borland.security.shared.IdentityServicesProvider;
import com.borland.security.shared.SecurityServiceProvider;
import com.borland.security.spi.NoDelegatePermissionException;
import com.borland.security.spi.Target;
import com.borland.security.support.gatekeeper.ClientHelper;
import com.borland.security.support.gatekeeper.Manager;
import com.borland.security.util.MinorCodes;
import com.mivotro.vbroker.GIOP.ProtocolConnector;
import com.mivotro.vbroker.Logging.LoggerObserverImpl;
import com.mivotro.vbroker.PortableInterceptor.SystemExceptionHelper;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnection;
import com.mivotro.vbroker.orb.DelegateImpl;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogLevel;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.Principal;
import java.util.LinkedList;

import javax.security.auth.Subject;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.INV_POLICY;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.Policy;
import org.omg.CORBA.SetOverrideType;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TRANSIENT;
import org.omg.CSI.CompleteEstablishContext;
import org.omg.CSI.ContextError;
import org.omg.CSI.EstablishContext;
import org.omg.CSI.SASContextBody;
import org.omg.CSI.SASContextBodyHelper;
import org.omg.IOP.Codec;
import org.omg.IOP.CodecFactory;
import org.omg.IOP.CodecFactoryPackage.UnknownEncoding;
import org.omg.IOP.CodecPackage.FormatMismatch;
import org.omg.IOP.CodecPackage.TypeMismatch;
import org.omg.IOP.Encoding;
import org.omg.IOP.SecurityAttributeService;
import org.omg.IOP.ServiceContext;
import org.omg.PortableInterceptor.ClientRequestInfo;
import org.omg.PortableInterceptor.ForwardRequest;
import org.omg.PortableInterceptor.ORBInitInfo;

public class CSIV2ClientRequestInterceptor
    extends org.omg.CORBA.LocalObject
    implements org.omg.PortableInterceptor.ClientRequestInterceptor,
               MinorCodes {
    /**
     * Key under which the ClientConnectionContext is stored on a ProtocolConnection, so every
     * request sent over one connection, from any thread, shares the same context cache.
     */
    public final static String _connectionState = "ClientConnectionContext";
    private ORB _orb;
    private int _slotId;
    /**
     * CDR-encapsulation codecs for GIOP 1.0, 1.1 and 1.2. Only the 1.2 codec is used below, both
     * to encode outgoing SAS tokens and to decode reply contexts.
     */
    private Codec _codec10;
    private Codec _codec11;
    private Codec _codec12;
    private IdentityServicesProvider _idProvider;
    protected LoggerObserverImpl    _observer;
    /**
     * One less than the configured retry count. With the default of 3 this is 2, and
     * processContextError retries while the per-thread counter is 0, 1 or 2, which allows three
     * renewal attempts.
     */
    private int _defaultRetryCount;
    private Current _current;
    private ClientHelper _gatekeeperHelper;
    /**
     * When set, a credential that still fails after renewal is deleted through gss_delete_context;
     * otherwise it is kept for later calls.
     */
    private boolean _clearCredentialsOnFailure = false;
    /**
     * When set, the authentication context is marked in use from send_request until the matching
     * processSAS finally block (or the NO_PERMISSION path) resets the mark.
     */
    private boolean _synClearAuthCtx;
    /**
     * Makes a missing SAS reply context on an unclassified exceptional reply a hard BAD_PARAM
     * instead of a logged notice.
     */
    private boolean _strict;
    /**
     * Lets a NO_PERMISSION whose message starts with "SSLException" reach the caller unchanged
     * even though no SAS reply context came back.
     */
    private boolean _sslExceptionsToUser;

    /**
     * Per-request state handed from send_request to processSAS: the asserted caller, the target
     * mechanism info, the connection and its context cache, the token sent (ec), and whether it
     * was a MessageInContext (mic). processed stays false when nothing was attached or pushed, so
     * processSAS then does nothing.
     */
    private class ClientSecContext {
        transient Subject caller;
        transient boolean processed = false;
        transient ClientConnectionContext ccc;
        transient TargetMechInfo authInfo;
        transient ProtocolConnection pc;
        transient CSIV2MessageToken ec = null;
        transient boolean mic = false;
    }

    /**
     * Per-thread count of consecutive ContextError retries. Each thread gets its own IntHolder
     * starting at 0, which processCompleteEstablishContext and the give-up paths of
     * processContextError reset.
     */
    private ThreadLocal retryCount = new ThreadLocal() {
        public Object initialValue() {
            return new IntHolder(0);
        }
    };

    /**
     * Pushes a fresh context onto this thread's stack. A nested invocation made on the same thread
     * before a reply arrives stacks on top, and its own receive point pops it first.
     */
    private ClientSecContext newContext() {
        ClientSecContext retVal = new ClientSecContext();

        ((LinkedList)_ctx.get()).addLast(retVal);

        return retVal;
    }

    /**
     * Removes the most recently pushed context. It throws if the stack is empty, so it must be
     * called only once per earlier newContext on this thread.
     */
    private ClientSecContext popContext() {
        return ((ClientSecContext)((LinkedList)_ctx.get()).removeLast());
    }

    /**
     * Per-thread LIFO stack of ClientSecContext entries, shared by send_request and processSAS.
     */
    private ThreadLocal _ctx = new ThreadLocal() {
            public Object initialValue() {
                return new LinkedList();
            }
    };

    /**
     * Reads its settings through the ORB's initial references and builds the codecs. It also takes
     * the identity provider from the security service, which performs all token creation, renewal
     * and deletion.
     */
    public CSIV2ClientRequestInterceptor(ORBInitInfo info,
                                         CodecFactory cf,
                                         SecurityServiceProvider secServ)
        throws UnknownEncoding {
        _orb = (ORB)((com.mivotro.vbroker.PortableInterceptor.ORBInitInfoExt)info).orb();

        // If either initial-reference lookup fails, the settings read after it in this block keep
        // their field defaults, and construction continues.
        try {
            PropertyManager    propMgr;

            propMgr = (PropertyManager)_orb.resolve_initial_references("VBPropertyManager");
            _observer = com.borland.security.LOG.getLoggerObserver(_orb, propMgr);
            _current = (Current)_orb.resolve_initial_references("VBSharedSecurityCurrent");
            // The property counts total attempts, so it is stored minus one. For example, a value
            // of 1 stores 0, which permits a single retry, at counter 0.
            _defaultRetryCount = (propMgr.getInt("vbroker.security.authentication.retryCount", 3) - 1);
            _clearCredentialsOnFailure = propMgr.getBoolean("vbroker.security.authentication.clearCredentialsOnFailure", false);
            _strict = propMgr.getBoolean("vbroker.security.CSS.strict", false);
            _sslExceptionsToUser = propMgr.getBoolean("vbroker.security.CSS.throw_ssl_exceptions", false);
            _synClearAuthCtx = propMgr.getBoolean("vbroker.security.authentication.synClearAuthCtx", false);
            if(_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.INFO)) {
                _observer._logger.info(null, "--vbroker.security.authentication.synClearAuthCtx set to " + _synClearAuthCtx);
            }
        } catch (InvalidName n) {
            ;
        }

        _slotId = info.allocate_slot_id();
        // Encoding format 0 is CDR encapsulation, and the two byte arguments give the GIOP major
        // and minor version.
        _codec10 = cf.create_codec(new Encoding((short)0,
                                            (byte)1, (byte)0));
        _codec11 = cf.create_codec(new Encoding((short)0,
                                            (byte)1, (byte)1));
        _codec12 = cf.create_codec(new Encoding((short)0,
                                            (byte)1, (byte)2));
        _idProvider = secServ.getIdentityServicesProvider();
    }

    private boolean is_local(ClientRequestInfo ri) {
        if (((com.mivotro.vbroker.interceptor.VBIClientRequestInfo)ri).is_local()) {
            return true;
        }
        return false;
    }

    /**
     * Runs before each outgoing request. It resolves an authenticator from the target's
     * AuthenticationInfo policy, replacing a destroyed one, and then either pushes the caller for
     * colocated calls or adds a SAS service context for remote ones. The context pushed first is
     * left for processSAS to pop on every path except NO_PERMISSION.
     */
    public void send_request(ClientRequestInfo ri)
        throws ForwardRequest {
        Target   t = null;
        ClientSecContext sec_ctx = null;

        try {
            // Pushed before anything can fail, so the receive points always find an entry to pop,
            // even when this method returns early.
            sec_ctx = this.newContext();
            org.omg.CORBA.Object o = ri.target();
            if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                _observer._logger.debug("CSIV2 in send_request ("+ri.operation()+" on "+o+")");
            }
            // The subject from the shared security current is the identity asserted to the target.
            // When it is null, the authenticator's subject or token alone is used.
            sec_ctx.caller = _current.getInvocationSubject();

            Object authenticator = null;

            // A colocated call that already has a caller needs no authenticator, so the policy
            // lookup is skipped only in that case.
            if (!is_local(ri) || sec_ctx.caller == null) {
                try {
                    // A target without this policy raises INV_POLICY, which is handled below by
                    // sending the request with no SAS context.
                    AuthenticationInfo authInfo = (AuthenticationInfo)o._get_policy(1447646100);
                    sec_ctx.authInfo = authInfo.getAuthInfo();
                    
                    if(sec_ctx.authInfo == null) {
                        if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                            _observer._logger.debug("Not a CSIV2 connection, seems to be a simple SSL connection ...");
                        }
                    } else {
                        authenticator = sec_ctx.authInfo.getAuthContext();
                    }
                    
                    if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                        _observer._logger.debug("Found authenticator "+authenticator+" for "+o);
                    }
                    
                    // Marks the authenticator in use before the destroyed check, so the loop below
                    // releases the old one before marking its replacement.
                    if(_synClearAuthCtx && authenticator!=null && authenticator!=Boolean.FALSE) {
                        ((AuthenticationContext)authenticator).setIsInUse();
                    }
    
                    // Keeps replacing the authenticator until one is not destroyed. Each usable
                    // replacement is stored back into the policy's TargetMechInfo, so later
                    // requests to the same target reuse it.
                    while (authenticator != Boolean.FALSE && 
                           authenticator instanceof javax.security.auth.Destroyable && 
                           ((javax.security.auth.Destroyable)authenticator).isDestroyed()) {
                        t = _idProvider.get_target(authenticator);
                        if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                            _observer._logger.debug("Reacquiring authenticator for target "+t.getName()+"....");
                        }
                        if (_synClearAuthCtx) {
                            ((AuthenticationContext)authenticator).resetIsInUse();
                        }
                        // A null result means the provider has no usable authenticator for this
                        // target name.
                        authenticator = _idProvider.get_usable_authenticator(t);
                        if (authenticator == null) {
                            if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                                _observer._logger.debug("Rebidding as we have no valid authenticator....");
                            }
                            // An empty ADD_OVERRIDE yields a new reference to the same target.
                            // Raising ForwardRequest with it makes the ORB reissue the request, so
                            // this interceptor runs again on the new reference.
                            org.omg.CORBA.Object no = o._set_policy_override(new Policy[0], SetOverrideType.ADD_OVERRIDE);
                            throw new ForwardRequest(no);
                        } else {
                            authInfo.getAuthInfo().setAuthContext(authenticator);
                            if (_synClearAuthCtx) {
                                ((AuthenticationContext)authenticator).setIsInUse();
                            }
                        }
                    }
                } catch (INV_POLICY p) {
                    if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.ERR)) {
                        _observer._logger.err(null, "Not a CSIV2 connection....");
                    }
                    // Leaves processed false, so the matching processSAS pops the entry and
                    // returns without checking the reply.
                    return;
                }
            }

            // For a colocated call the caller is pushed onto the security current for the local
            // servant to see. processed is set so that processSAS pops it again afterwards.
            if (is_local(ri)) {
                if (sec_ctx.caller != null) {
                    java.security.Principal p = _idProvider.getPrincipal(sec_ctx.caller);
                    if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                        _observer._logger.debug("colocated call setting caller to "+p);
                    }
                    _current.pushCaller(sec_ctx.caller);
                    sec_ctx.processed = true;
                } else {
                    // Boolean.FALSE stands for no authenticator here, so only a real authenticator
                    // yields a subject to push.
                    if (authenticator != Boolean.FALSE) {
                        sec_ctx.caller = _idProvider.getAuthenticatedSubject(authenticator);
                        _current.pushCaller(sec_ctx.caller);
                        sec_ctx.processed = true;
                    } else {
                        if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                            _observer._logger.debug("colocated call has no caller");
                        }
                        sec_ctx.processed = false;
                    }
                }
            } else {
                if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                    _observer._logger.debug("CSIV2 connection using "+authenticator);
                }
                if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                    _observer._logger.debug("Asserting "+sec_ctx.caller);
                }
                CSIV2MessageToken token = null;
                // A SAS context is added only when there is something to send, either a usable
                // authenticator or a caller to assert. Otherwise the request goes out without one
                // and processed stays false.
                if ((authenticator != null && authenticator != Boolean.FALSE) ||
                    sec_ctx.caller != null) {
                    try {
                        // Only the delegate cast in getProtocolConnection sits outside its own
                        // try, so only that ClassCastException reaches this handler, and the
                        // request then goes out with no SAS context.
                        sec_ctx.pc = this.getProtocolConnection(o);
                    } catch (ClassCastException e) {
                        return;
                    }
                    
                    // The first request on a connection creates and stores the cache and always
                    // falls through to a new EstablishContext, because token is still null.
                    sec_ctx.ccc = (ClientConnectionContext)sec_ctx.pc.getState(_connectionState);
                    if (sec_ctx.ccc == null) {
                        sec_ctx.ccc = new ClientConnectionContext(_orb, authenticator);
                        sec_ctx.pc.setState(_connectionState, sec_ctx.ccc);
                    } else {
                        // The cache is shared by every thread on the connection, so the lookup,
                        // the one-way adjustment and the flag setting happen under its lock.
                        synchronized(sec_ctx.ccc) {
                            sec_ctx.ccc.setClientAuthnToken(authenticator);
                            token = sec_ctx.ccc.getContext(sec_ctx.caller);
                            // A one-way request gets no reply, so processSAS will not confirm
                            // anything for it, and the cached token is marked not in context
                            // before it is encoded.
                            if (!ri.response_expected() && token != null) {
                                token.notInContext();
                            }
                            if (token != null) {
                                // 0: EstablishContext, 5: MessageInContext
                                if (token.getSASContextBody().discriminator() == 0) {
                                    if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                                        _observer._logger.debug("Establishing context "+token.getSASContextBody().establish_msg().client_context_id);
                                    }
                                    sec_ctx.ec = token;
                                } else if (token.getSASContextBody().discriminator() == 5) {
                                    if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                                        _observer._logger.debug("Message in context "+token.getSASContextBody().in_context_msg().client_context_id);
                                    }
                                    sec_ctx.mic = true;
                                }
                                // Each request gets its own ServiceContext from the cached token,
                                // encoded with the GIOP 1.2 codec.
                                ri.add_request_service_context(token.getServiceContext(_orb, _codec12), true);
                            }
                        }
                    }
                    // Builds a new EstablishContext when no cached token applies, with a client
                    // context id taken from the connection's counter. The token is remembered in
                    // ec so a stateful CompleteEstablishContext can cache it.
                    if (token == null) {
                        EstablishContext ec = createEstablishContext(sec_ctx.authInfo,
                                                                     sec_ctx.caller);
                        ec.client_context_id =
                            sec_ctx.ccc.getNextClientContextId();
                        if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                            _observer._logger.debug("Message is not in context, establishing new context "+ec.client_context_id);
                        }
                        CSIV2MessageToken ect =  new CSIV2MessageToken(ec);
                        sec_ctx.ec = ect;
                        ri.add_request_service_context(ect.getServiceContext(_orb, _codec12), true);
                    }
                    sec_ctx.processed = true;
                    // Runs after the SAS context is in place and only for remote requests that
                    // carry one.
                    doGatekeeperSupport(ri, sec_ctx.pc);
                } else {
                    if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                        _observer._logger.debug("Not inserting empty SAS context");
                    }
                }
            }
        } catch (RuntimeException re) {
            if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.ERR)) {
                _observer._logger.err(null, "Exception in send_request ", null, re);
            }
            // For NO_PERMISSION, such as the one createEstablishContext raises, the entry is
            // popped and the in-use mark is cleared here, because no receive point of this
            // interceptor follows. Other runtime exceptions and Errors are only logged, and the
            // request proceeds.
            if (re instanceof NO_PERMISSION) {
                popContext();
                if (_synClearAuthCtx && sec_ctx.authInfo != null && sec_ctx.authInfo.getAuthContext() instanceof AuthenticationContext) {
                    ((AuthenticationContext)sec_ctx.authInfo.getAuthContext()).resetIsInUse();
                }
                throw re;
            }
        } catch (Error e) {
            if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.ERR)) {
                _observer._logger.err(null, "Error in send_request " + e, null, e);
            }
        }
    }

    /**
     * Identifies this interceptor to the ORB.
     */
    public String name() {
        return "CSIV2ClientRequestInterceptor";
    }

    public void destroy() {
		;
    }

    /**
     * Handles exceptional replies. fromReply is false, which is the only mode in which a
     * ContextError is acted on or a missing reply context can be tolerated.
     */
    public void receive_exception(ClientRequestInfo ri)
        throws ForwardRequest {
        if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
            _observer._logger.debug("CSIV2 in receive_exception ("+ri.operation()+")");
        }
        processSAS(ri, false);
    }


    /**
     * A normal reply must carry CompleteEstablishContext unless a MessageInContext was sent.
     */
    public void receive_reply(ClientRequestInfo ri) {
        if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
            _observer._logger.debug("CSIV2 in receive_reply ("+ri.operation()+")");
        }
        processSAS(ri, true);
    }

    /**
     * Other replies are checked like normal replies, but the BAD_PARAM that processSAS raises for
     * protocol errors is dropped here. That includes every ContextError, because fromReply is
     * true.
     */
    public void receive_other(ClientRequestInfo ri)
        throws ForwardRequest {
        if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
            _observer._logger.debug("CSIV2 in receive_other ("+ri.operation()+")");
        }
        try {
            processSAS(ri, true);
        } catch (BAD_PARAM bp) {
            /*
             * SAS context errors are not rethrown from receive_other.
             */
        }
    }

    /**
     * Pops this request's context and validates the SAS reply context. Colocated, unprocessed and
     * one-way requests are excused, and so are several exceptional replies that arrive without a
     * context. CompleteEstablishContext and ContextError are then routed to their handlers. The
     * finally block always releases the in-use mark taken in send_request when _synClearAuthCtx is
     * set.
     */
    private void processSAS(ClientRequestInfo ri,
                            boolean fromReply) {
        // Popped before any check, so every return path below keeps this thread's stack balanced
        // with send_request.
        ClientSecContext sec_ctx = popContext();
        AuthenticationContext ac = null;
        
        if(_synClearAuthCtx) {
            // The auth context is read before processing, so the finally block releases the same
            // object that send_request marked, even if processContextError stores a replacement.
            if(sec_ctx.authInfo!=null && sec_ctx.authInfo.getAuthContext()!=Boolean.FALSE) {
                ac = (AuthenticationContext)sec_ctx.authInfo.getAuthContext();
            }
        }
        
        try {
            if (!sec_ctx.processed) {
                return;
            }

            // Pops the caller that send_request pushed onto the security current for a colocated
            // call. Nothing is read from the reply.
            if (is_local(ri)) {
                if (sec_ctx.caller != null) {
                    Principal p = _current.getCallerPrincipal();
                    _current.popCaller();
                    if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                        _observer._logger.debug("colocated call popped caller "+p);
                    }
                } else {
                    if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                        _observer._logger.debug("colocated call, no caller to pop");
                    }
                }
                return;
            }

            // A one-way request gets no reply context, so there is nothing to check.
            if (!ri.response_expected()) {
                return;
            } 
            
            ServiceContext sctx;
            try {
                // Under Portable Interceptors, asking for an absent reply service context raises
                // BAD_PARAM, which is how a missing SAS context is detected.
                sctx  = ri.get_reply_service_context(SecurityAttributeService.value);
            } catch (BAD_PARAM bp) {
                /*
                 * A message sent in an established context is not expected
                 * to get a SAS reply context.
                 */
                if (sec_ctx.mic) {
                    return;
                }
                if (!fromReply) {
                    // A communication failure means no reply reached the client, so a missing
                    // context is accepted.
                    if (ri.received_exception_id().equals("IDL:omg.org/CORBA/COMM_FAILURE:1.0")) {
                        return;
                    } else if (ri.received_exception_id().equals("IDL:omg.org/CORBA/NO_PERMISSION:1.0")) {
                        SystemException s = SystemExceptionHelper.extract(ri.received_exception());
                        // NO_PERMISSION with one of these minor codes is passed to the caller as
                        // received. Any other NO_PERMISSION without a SAS context becomes
                        // BAD_PARAM carrying the original exception's stack trace.
                        if(s.minor==1447174695 || s.minor==1447174691 || s.minor==1447174690) {
                            return;
                        } else if(_sslExceptionsToUser && s.getMessage().startsWith("SSLException")) {
                            return;
                        } else {
                            StringWriter      sw = new StringWriter();
                            PrintWriter       out = new PrintWriter(sw);
            
                            s.printStackTrace(out);
                            throw new BAD_PARAM("CSIV2 Protocol error: Ref: RPI623947. TSS did not respond with an SAS context in case of NO_PERMISSION: " + s + "\nStacktrace:\n["+sw.toString()+"]");
                        }
                    } else {
                        // For every other exception the strict setting decides whether the missing
                        // context fails the call or is only logged, with the received exception
                        // then reaching the caller.
                        if(_strict) {
                            throw new BAD_PARAM("CSIV2 Protocol error: TSS did not respond with a SAS context on exceptional reply: "+ri.received_exception_id());
                        } else {
                            if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.NOTICE)) {
                                _observer._logger.notice(null, "CSIV2 Protocol error: TSS did not respond with a SAS context");
                                _observer._logger.notice(null, "Turn on strict processing of CSIV2 to cause hard failure by setting");
                                _observer._logger.notice(null, "the property vbroker.security.CSS.strict=true");
                            }
                            return;
                        }
                    }
                } else {
                    throw new BAD_PARAM("CSIV2 Protocol error: TSS did not respond with a SAS context on normal reply");
                }
            }
            
            Any a;
            try {
                // Decoding failures of the reply context become BAD_PARAM, which the handlers
                // below rethrow.
                a = _codec12.decode_value(sctx.context_data,
                                          SASContextBodyHelper.type());
            } catch (FormatMismatch fm) {
                throw new BAD_PARAM(fm.getMessage());
            } catch (TypeMismatch tm) {
                throw new BAD_PARAM(tm.getMessage());
            }

            SASContextBody b = SASContextBodyHelper.extract(a);

            // 1: CompleteEstablishContext, 4: ContextError
            switch (b.discriminator()) {
            case 1:
                // A MessageInContext reply must not carry CompleteEstablishContext, because that
                // would mean the target treated the request as a new context.
                if (sec_ctx.mic) {
                    throw new BAD_PARAM("CSIV2 Protocol error: TSS responded with CompleteEstablishContext when client sent MessageInContext");
                }
                processCompleteEstablishContext(sec_ctx, b);
                break;
            case 4:
                // A ContextError is acted on only for an exceptional reply. On a normal reply, or
                // in receive_other, it is a protocol error.
                if (fromReply) {
                    throw new BAD_PARAM("CSIV2 Protocol error: Invalid SAS context. Client received neither CompleteEstablishContext or ContextError");
                }
                processContextError(sec_ctx, b);
                break;
            default:
                throw new BAD_PARAM("CSIV2 Protocol error: Invalid SAS context. Client received neither CompleteEstablishContext or ContextError");
            }
            return;
            
        } catch (SystemException s) {
            if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.ERR)) {
                _observer._logger.err(null, "Processed SAS Context, throwing exception", null, s);
            }
            throw s;
        } catch (RuntimeException re) {
            if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.ERR)) {
                _observer._logger.err(null, "Error processing SAS Context ", null, re);
            }
            throw re;
        } finally {
            if(_synClearAuthCtx) {
                if(ac!=null) {
                    ac.resetIsInUse();
                }
            }
        }
    }

    /**
     * Maps a ContextError to a retry or a final failure. A conflicting context, or one the target
     * no longer holds, is dropped or invalidated and reported as TRANSIENT at once with the
     * counter reset. Any other error renews the authenticator and throws TRANSIENT until the
     * per-thread counter passes _defaultRetryCount. Returning normally lets the received exception
     * reach the caller.
     */
    private void processContextError(ClientSecContext sec_ctx, 
                                     SASContextBody b) {
        ContextError ce = b.error_msg();
        // Only major status 3 or 4 with minor status 1 take the early TRANSIENT exits. Every other
        // combination falls through to the renewal logic.
        switch (ce.major_status) {
        case 3:
            switch (ce.minor_status) {
            case 1:
                if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                    _observer._logger.debug("Context "+ce.client_context_id+" is conflicting, reestablish");
                }
                // Remove message from the connection context immediately
                sec_ctx.ccc.removeMessageInContext(sec_ctx.caller);
                ((IntHolder)retryCount.get()).value = 0;
                throw new TRANSIENT("Message context id collision, reestablish context", 1447174916, CompletionStatus.COMPLETED_NO);
            }
            break;
        case 4:
            switch (ce.minor_status) {
            case 1:
                if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                    _observer._logger.debug("Context "+ce.client_context_id+" not in context, reestablish");
                }
                // The shared token is flagged not in context under the connection lock, so the
                // next send_request on that connection sends a full EstablishContext.
                synchronized (sec_ctx.ccc) {
                    CSIV2MessageToken token = sec_ctx.ccc.getContext(sec_ctx.caller);
                    if (token != null) {
                        token.notInContext();
                    }
                }
                ((IntHolder)retryCount.get()).value = 0;
                throw new TRANSIENT("Message not in context, reestablish", 1447174915, CompletionStatus.COMPLETED_NO);
            }
            break;
        }
        // The cached context for this caller is discarded before any renewal, so the next attempt
        // cannot reuse it.
        sec_ctx.ccc.removeMessageInContext(sec_ctx.caller);
        // For example, with _defaultRetryCount 2 the counter goes 0→1, 1→2 and 2→3 across three
        // TRANSIENT retries. The fourth ContextError finds 3, skips renewal, and resets the
        // counter to 0.
        if ((((IntHolder)retryCount.get()).value) <= _defaultRetryCount) {
            Object authCtx = null;
            
            // With in-use tracking, this thread's mark is released and checkIsInUse is called
            // while holding the context's lock before deciding whether to renew it.
            if(_synClearAuthCtx && sec_ctx.authInfo.getAuthContext() instanceof AuthenticationContext) {
                AuthenticationContext ac = (AuthenticationContext)sec_ctx.authInfo.getAuthContext();
                synchronized(ac) {
                    ac.resetIsInUse();
                    ac.checkIsInUse();
                    // If the context was destroyed, presumably by another thread, renewal is
                    // skipped here and the request is retried with TRANSIENT, so send_request's
                    // destroyed-authenticator loop fetches a new one.
                    if(!ac.isDestroyed()) {
                        // The provider may use the current callback handler to obtain new
                        // credentials. A null result ends retrying, and the credential is then
                        // deleted or kept according to _clearCredentialsOnFailure.
                        authCtx = _idProvider.process_context_error(sec_ctx.authInfo.getAuthContext(), ce, _current.getCallbackHandler());
                        if (authCtx == null) {
                            ((IntHolder)retryCount.get()).value = 0;
                            // couldn't get a new authenticator, delete or retain old authenticator ...
                            if(_clearCredentialsOnFailure) {
                                if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                                    _observer._logger.debug("couldn't get new authenticator, clean the old one ...");
                                }
                                _idProvider.gss_delete_context(sec_ctx.authInfo.getAuthContext(), ce, null);
                            } else {
                                if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                                    _observer._logger.debug("couldn't get new authenticator, retain the old one for future use ...");
                                }
                            }
                            return;
                        }
                        // Storing the new authenticator in the shared TargetMechInfo makes the
                        // retried request, and later requests to this target, use it.
                        sec_ctx.authInfo.setAuthContext(authCtx);
                    } else {
                        if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                            _observer._logger.debug(Thread.currentThread().getName() + " ::: ctx is destroyed. Perform retry... ");
                        }
                    }
                }
            } else {
                // Same renewal as above, without the in-use handshake.
                authCtx = _idProvider.process_context_error(sec_ctx.authInfo.getAuthContext(), ce, _current.getCallbackHandler());
                if (authCtx == null) {
                    ((IntHolder)retryCount.get()).value = 0;
                    // couldn't get a new authenticator, delete or retain old authenticator ...
                    if(_clearCredentialsOnFailure) {
                        if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                            _observer._logger.debug("couldn't get new authenticator, clean the old one ...");
                        }
                        _idProvider.gss_delete_context(sec_ctx.authInfo.getAuthContext(), ce, null);
                    } else {
                        if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                            _observer._logger.debug("couldn't get new authenticator, retain the old one for future use ...");
                        }
                    }
                    return;
                }
                sec_ctx.authInfo.setAuthContext(authCtx);
            }
            
            ((IntHolder)retryCount.get()).value++;
            if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                _observer._logger.debug("retry count = "+((IntHolder)retryCount.get()).value);
            }
            // TRANSIENT is raised after the counter has been incremented, so the next ContextError
            // on this thread sees the new count.
            throw new TRANSIENT();
        }
        
        // Reached once the retries are exhausted. The credential is deleted only when
        // _clearCredentialsOnFailure is set, and the counter is reset either way so the next
        // request starts a new sequence.
        if(_clearCredentialsOnFailure) {
            if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                _observer._logger.debug("denied after maximum retries, clean the credential ...");
            }
            if(_synClearAuthCtx && sec_ctx.authInfo.getAuthContext() instanceof AuthenticationContext) {
                AuthenticationContext ac = (AuthenticationContext)sec_ctx.authInfo.getAuthContext();
                synchronized(ac) {
                    ac.resetIsInUse();
                    ac.checkIsInUse();
                    _idProvider.gss_delete_context(sec_ctx.authInfo.getAuthContext(), ce, null);
                }
            } else {
                _idProvider.gss_delete_context(sec_ctx.authInfo.getAuthContext(), ce, null);
            }
        } else {
            if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                _observer._logger.debug("denied after maximum retries, retain the credential for future use");
            }
        }
        ((IntHolder)retryCount.get()).value = 0;
    }

    /**
     * Confirms an established context. A stateful reply marks the sent token as in context and
     * caches it per caller, so later requests send MessageInContext. The final context token is
     * always passed to the provider, and success ends any retry sequence on this thread.
     */
    private void processCompleteEstablishContext(ClientSecContext sec_ctx,
                                                 SASContextBody b) {
        CompleteEstablishContext cec = b.complete_msg();
	// Caching happens under the connection lock because send_request reads the same cache from
	// other threads.
	if (cec.context_stateful) {
            synchronized (sec_ctx.ccc) {
                sec_ctx.ec.inContext();
                sec_ctx.ccc.addMessageInContext(sec_ctx.caller, sec_ctx.ec);
            }
	}
        _idProvider.gss_complete_context(sec_ctx.authInfo.getAuthContext(),
                                         cec.final_context_token);
        ((IntHolder)retryCount.get()).value = 0;
    }

    public void send_poll(ClientRequestInfo ri) {
    }

    /**
     * Finds the live connection behind the target's delegate. Any failure while reaching the
     * connector or its connection is rethrown as INTERNAL, which send_request logs without failing
     * the request.
     */
    private ProtocolConnection getProtocolConnection(org.omg.CORBA.Object o) {
        DelegateImpl d = (DelegateImpl)_orb.getDelegate(o);

        try {
            ProtocolConnector pc = (ProtocolConnector)d.realConnector(o);

            return pc.getConnection();
        } catch (Throwable t) {
            throw new INTERNAL(t.toString());
        }
    }

    /**
     * Fills a new EstablishContext with the client authentication token from the authenticator,
     * authorization elements for the caller, and an identity token asserting the caller. The
     * caller sets client_context_id afterwards.
     */
    private EstablishContext createEstablishContext(TargetMechInfo authInfo,
                                                    javax.security.auth.Subject caller) {
        EstablishContext ec = new EstablishContext();

        ec.client_authentication_token =
            _idProvider.gss_init_context(authInfo.getAuthContext());
	try {
	    ec.authorization_token =
		_idProvider.export_authorization_elements(caller,
							   authInfo);
	} catch (NoDelegatePermissionException ndpe) {
            throw new NO_PERMISSION("This system is not authorized to act on behalf of " + _idProvider.getPrincipal(caller), 
                                       1447174917, CompletionStatus.COMPLETED_NO);
	}
	ec.identity_token =
            _idProvider.gss_export_identity(caller, authInfo);
        return ec;
    }

    /**
     * Passes each remote request that carries a SAS context, together with its connection, to the
     * gatekeeper client helper. The helper is resolved on first use.
     */
    private void doGatekeeperSupport(ClientRequestInfo ri,
                                     ProtocolConnection pc) {
        if (_gatekeeperHelper == null) {
            try {
                Manager gk = (Manager)_orb.resolve_initial_references("VBGatekeeperCSI");
                
                _gatekeeperHelper =  gk.getClientHelper();
            } catch (InvalidName in) {
                return;
            }
        }

        _gatekeeperHelper.prepareRequest(ri, pc);
    }

}
