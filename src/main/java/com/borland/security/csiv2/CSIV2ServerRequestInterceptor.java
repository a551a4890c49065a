/*
 * Checks CSIv2 security on incoming CORBA requests as a server request interceptor.
 * receive_request_service_contexts picks the target's ServerQoP settings, decodes the SAS context
 * (establish or message-in-context) or falls back to legacy identities, then sets the peer and
 * pushes the caller on the shared security Current. It answers with a CompleteEstablishContext or
 * a ContextError reply context. receive_request then runs object-level authorization, and
 * send_reply, send_exception and send_other undo it through revoke_privileges. Per-request state
 * sits on a thread-local stack of ServerSecContext that must be pushed once and popped once per
 * request. Per-connection state is a ServerConnectionContext stored on the protocol connection.
 */
package com.borland.security.csiv2;

import com.borland.security.LOG;
import com.borland.security.provider.CertificateWallet;
import com.borland.security.shared.AccessControlContext;
import com.borland.security.shared.AuthorizationDomain;
import com.borland.security.shared.Current;
import com.borland.security.shared.IdentityServicesProvider;
import com.borland.security.shared.SecurityServiceProvider;
import com.borland.security.support.gatekeeper.Manager;
import com.borland.security.support.gatekeeper.ServerHelper;
import com.borland.security.util.CertUtil;
import com.borland.security.util.MinorCodes;
import com.mivotro.security.CORBAsec.BackCompatHelper;
import com.mivotro.vbroker.GIOP.GiopProtocolAdapter;
import com.mivotro.vbroker.Logging.LoggerObserverImpl;
import com.mivotro.vbroker.PortableInterceptor.ORBInitInfoExt;
import com.mivotro.vbroker.ProtocolEngine.Connection;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnection;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ServerThreadInfo;
import com.mivotro.vbroker.poa.POACurrentImpl;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogLevel;

import java.security.Principal;
import java.security.cert.X509Certificate;
import java.util.LinkedList;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.security.auth.Subject;
import javax.security.auth.login.LoginException;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.INV_POLICY;
import org.omg.CORBA.LocalObject;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.PolicyManager;
import org.omg.CORBA.PolicyManagerHelper;
import org.omg.CSI.CompleteEstablishContext;
import org.omg.CSI.ContextError;
import org.omg.CSI.SASContextBody;
import org.omg.CSI.SASContextBodyHelper;
import org.omg.IOP.Codec;
import org.omg.IOP.CodecFactory;
import org.omg.IOP.CodecPackage.FormatMismatch;
import org.omg.IOP.CodecPackage.InvalidTypeForEncoding;
import org.omg.IOP.CodecPackage.TypeMismatch;
import org.omg.IOP.ENCODING_CDR_ENCAPS;
import org.omg.IOP.Encoding;
import org.omg.IOP.SecurityAttributeService;
import org.omg.PortableInterceptor.ForwardRequest;
import org.omg.PortableInterceptor.ORBInitInfo;
import org.omg.PortableInterceptor.ServerRequestInfo;
import org.omg.PortableInterceptor.ServerRequestInterceptor;
import org.omg.PortableServer.CurrentHelper;
import org.omg.PortableServer.CurrentPackage.NoContext;

public class CSIV2ServerRequestInterceptor
extends LocalObject
implements ServerRequestInterceptor, MinorCodes {

    /**
     * Key under which getConnectionContext stores and finds the ServerConnectionContext through
     * the protocol connection's getState/setState.
     */
    public static final String _connectionState = "ServerConnectionContext";

    private ORB                             _orb;
    /**
     * CDR encapsulation codecs for encoding versions 1.0, 1.1 and 1.2, all built in the
     * constructor; SAS bodies are decoded and encoded with the 1.2 codec.
     */
    private Codec                           _codec10;
    private Codec                           _codec11;
    private Codec                           _codec12;
    private SecurityServiceProvider         _provider;
    private IdentityServicesProvider        _idProvider;
    private Current                         _current;
    private POACurrentImpl                  _poaCurrent;
    private org.omg.PortableInterceptor.Current          _piCurrent;
    private BackCompatHelper                _helper;
    private ServerHelper                    _gatekeeperHelper;
    /**
     * When true, a request whose peer is null or anonymous is rejected outright, before any
     * transport identity is considered.
     */
    private boolean                         _requireUPIdentity;
    /**
     * ORB-level policy manager consulted by getDefaultQoP when the target has no ServerQoP policy
     * of its own.
     */
    private PolicyManager _policymgr = null;
    protected LoggerObserverImpl            _observer;

    /**
     * Shared zero-length array used as the initial gss_token, so a reply context is never built
     * with a null token.
     */
    private static final byte[]     _emptySeq = new byte[0];

    /**
     * Per-request state created in receive_request_service_contexts, read in receive_request and
     * consumed in revoke_privileges. ec_major and ec_minor hold the values sent in a ContextError.
     * They are preset before each risky step so that a NO_PERMISSION thrown there is reported with
     * the matching values.
     */
    private class ServerSecContext {
	// Set at receive request service contexts time
	transient boolean 		mic                   = false;
	/**
	 * Set as soon as a SAS service context is found; when false, neither CompleteEstablishContext
	 * nor ContextError is added to the reply.
	 */
	transient boolean 		found_sas 	      = false;
	transient long			client_context_id     = 0;
	/**
	 * Replaced only when the GSS mechanism hands back a different token array, which is then
	 * returned to the client.
	 */
	transient byte[] 		gss_token 	      = _emptySeq;
	transient AccessControlContext	acc		      = null;
	transient AuthorizationDomain	_authz		      = null;
	transient ServerQoPConfig	qop		      = null;
	transient int 			ec_major 	      = 0;
	transient int 			ec_minor 	      = 0;
	transient boolean		pop			= false;	// pushed a caller
    }

    /**
     * Appends a fresh context to this thread's stack; each call must be balanced by exactly one
     * popContext, done in revoke_privileges or in the failure path of
     * receive_request_service_contexts.
     */
    private ServerSecContext newContext() {
	ServerSecContext ctx = new ServerSecContext ();
	
	((LinkedList) _ctx.get()).addLast (ctx);
	return ctx;
    }
    
    /**
     * Reads the top of the stack without removing it; on an empty stack LinkedList.getLast throws
     * NoSuchElementException.
     */
    private ServerSecContext getContext() {
	return (ServerSecContext) ((LinkedList) _ctx.get()).getLast ();
    }

    /**
     * Removes and returns the top context, so nested requests on one thread unwind in reverse
     * order.
     */
    private ServerSecContext popContext() {
	return (ServerSecContext) ((LinkedList) _ctx.get()).removeLast ();
    }

    // Used to manage context between receive_request_context and
    // send_reply/except ...
    private ThreadLocal _ctx = new ThreadLocal() {
	    // Each thread gets its own empty list, so requests on different threads never share a
	    // context.
	    public Object initialValue () {
		return new LinkedList ();
	    }
	};
    
    /**
     * _TTL and _period hold milliseconds after the constructor multiplies the configured seconds
     * by 1000 (the default of 600 seconds gives 600000). All three stay 0 when the server is not
     * stateful.
     */
    private long _TTL = 0;
    private long _period = 0;
    private int _threshold = 0;
    // Whether the connectionContext is used
    private boolean _stateful = true;
    // Whether to invoke callback on detection of TTL expiration
    private boolean _invokeCallbackOnTTL = false;

    /**
     * Resolves the property manager, security Current, POA and PI Currents and the ORB policy
     * manager, and builds the codecs. sName is updated before each lookup, so an InvalidName turns
     * into an INTERNAL that names the reference that failed.
     */
    public CSIV2ServerRequestInterceptor (ORBInitInfo info, 
					  CodecFactory cf,
					  SecurityServiceProvider provider) {
	_orb = (ORB) ((ORBInitInfoExt)info).orb ();
	_provider = provider;
	String sName = "VBPropertyManager";
	try {

	    // initial Prop Manager...
	    PropertyManager defaultPM = (PropertyManager)_orb.resolve_initial_references(sName);
	    _observer = LOG.getLoggerObserver(_orb, defaultPM);

	    // Besides enabling the cache timing values, this flag is echoed as the stateful field of
	    // every CompleteEstablishContext with a nonzero context id.
	    _stateful = defaultPM.getBoolean("vbroker.security.TSS.stateful", true);
	    if(_stateful){
		_TTL = defaultPM.getInt("vbroker.security.TSS.authenticationTimeToLive", 600)*1000;
		_period = defaultPM.getInt("vbroker.security.TSS.sweepPeriod", 60)*1000;
		_threshold = defaultPM.getInt("vbroker.security.TSS.sweepThreshold", 3);
	    }

	    _invokeCallbackOnTTL = defaultPM.getBoolean("vbroker.security.TSS.invokeCallbackOnTTL", false);
	    _requireUPIdentity = defaultPM.getBoolean
		("vbroker.security.server.requireUPIdentity", false);

	    sName = "VBSharedSecurityCurrent";
	    _current = (Current) _orb.resolve_initial_references (sName);

	    sName = "POACurrent";
	    _poaCurrent = (POACurrentImpl) CurrentHelper.narrow 
		(_orb.resolve_initial_references (sName));
	    
	    sName = "PICurrent";
	    _piCurrent = org.omg.PortableInterceptor.CurrentHelper.narrow 
		(_orb.resolve_initial_references (sName));

	    sName = "ORBPolicyManager";
	    _policymgr = PolicyManagerHelper.narrow(_orb.resolve_initial_references(sName));

	    _codec10 = cf.create_codec 
		(new Encoding (ENCODING_CDR_ENCAPS.value,(byte)1,(byte)0));
	    _codec11 = cf.create_codec 
		(new Encoding (ENCODING_CDR_ENCAPS.value,(byte)1,(byte)1));
	    _codec12 = cf.create_codec 
		(new Encoding (ENCODING_CDR_ENCAPS.value,(byte)1,(byte)2));
	    
	    _idProvider = provider.getIdentityServicesProvider ();
	    _helper = new BackCompatHelper (_orb, _idProvider,
					    _observer);

	} catch (org.omg.CORBA.ORBPackage.InvalidName ex) {
	    throw new org.omg.CORBA.INTERNAL ("Could not resolve " + sName);
	} catch (org.omg.IOP.CodecFactoryPackage.UnknownEncoding ex) {
	    throw new org.omg.CORBA.INTERNAL ("Could not create codec " + ex);
	}

    }

    /**
     * Delegates to the ORB's own request info to tell whether the call is colocated in this
     * process.
     */
    private boolean is_local(ServerRequestInfo ri) {
	    if (((com.mivotro.vbroker.interceptor.VBIServerRequestInfo) ri).is_local()) {
		return true;
	    } else {
		return false;
	    }
    }
    
    // policy type of the server QoP policy
    private static int[] servQoPType = {1447646098};
    /**
     * Takes the first ORB-level ServerQoP override. Any exception, such as an empty override
     * array, a failed cast or a failure in config(), yields a built-in config instead. That config
     * has trustInClient true and no access manager, so anonymous callers without a transport
     * identity are refused and receive_request skips authorization.
     */
    private ServerQoPConfig getDefaultQoP() {
	ServerQoPConfig result = null;
	try {
	    ServerQoPPolicy pol = (ServerQoPPolicy) _policymgr.get_policy_overrides(servQoPType)[0];
	    result = pol.config();
	    return result;
	} catch (Exception ex) {
	    ServerQoPConfigDefaultFactory sqdf = new ServerQoPConfigDefaultFactory();
	    result = sqdf.createConfig(false /*trustInTarget*/,
				       (short)1 /*transport*/,
				       (short)3 /*required identity type*/,
				       true/*trustInClient*/,
				       null /* AuthorizationDomain Name*/,
				       null /*access_manager*/); // default config
	}
	return result;
    }

    public void destroy () {}

    public void receive_request_service_contexts (ServerRequestInfo ri) 
        throws ForwardRequest {
        if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
	    _observer._logger.debug ("In receive_request_service_contexts for "
				     + ri.operation());


	// Pushed before anything can fail, so later interceptor points always find a context for this
	// request; early returns below leave it pushed for revoke_privileges to pop.
	ServerSecContext sctx = newContext ();
	try {
	    try {
		try {
		    // get_server_policy throws INV_POLICY when no ServerQoP policy applies to the target;
		    // the ORB-level or built-in default is then used.
		    sctx.qop = ((ServerQoPPolicy)ri.get_server_policy (1447646098)).config ();
                    if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.INFO))
			_observer._logger.info(null,"ServerQoP found = "+sctx.qop);
		} catch(INV_POLICY e) {
                    if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
			_observer._logger.err(null, "Setting default ServerQoP, received exception", null, e);
		    sctx.qop = getDefaultQoP();
		}
		// A disabled QoP pushes nothing onto the Current; revoke_privileges checks the same flag
		// and returns right after popping the context.
		if (sctx.qop.disable) return;

		/**
		 * Colocated calls bypass further receive_request_service_contexts() handling;
		 * if no caller has been established yet, anonymous is pushed unless
		 * the client has to be trusted.
		 */
		if (is_local(ri)) {
                    if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
			_observer._logger.debug("SRI: Colocated call...");
		    // A colocated call that already has a caller principal on the Current keeps it
		    // unchanged and does no SAS processing.
		    boolean has_peer = false;
		    Principal caller = _current.getCallerPrincipal();
		    if (caller != null) {
			has_peer = true;
		    }
		    if (has_peer)
			return;
		    else {
			if (sctx.qop.trustInClient) {
			    if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.ALERT))
				_observer._logger.log(VBLogLevel.ALERT, null, "Anonymous client attempted access", null, null);
			    throw new org.omg.CORBA.NO_PERMISSION
                            ("No Identity", 1447174912, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
			} else {
			    if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
				_observer._logger.debug("Colocated call pushing anonymous as caller");
			    // Anonymous is pushed only when the QoP does not demand a trusted client; pop is
			    // set so revoke_privileges removes it again, and no peer is set for local calls.
			    _current.pushCaller (_idProvider.getAnonymous());
			    sctx.pop = true;
			    return;
			}
		    }
		}
	    
		// Clears any peer or callers left on this thread by an earlier request, so identities
		// never carry over from one request to the next.
		Subject peer = _current.getPeerSubject();
		if (peer != null) {
                    if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
			_observer._logger.debug("Warning: Unclean thread context");
			_observer._logger.debug("Warning: cleared peer: " + peer);
		    }
		    _current.setPeer (null);
		}

		Subject tmpcaller = _current.popCaller ();
		while (tmpcaller != null) {
                    if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
			_observer._logger.debug ("Warning: Unclean thread context");
			_observer._logger.debug ("Warning: popped caller: " + tmpcaller);
		    }
		    tmpcaller = _current.popCaller();
		}

		// require an SSL session when confidentiality is demanded
		try {
		    // getPeerSession throws BAD_OPERATION when there is no SSL session, which here becomes
		    // a NO_PERMISSION. Only the exception matters, not the returned session.
		    if (sctx.qop.transport == 1) 
			_current.getPeerSession();
		} catch (BAD_OPERATION ex) {
		    throw new NO_PERMISSION ("Server requires secure connections", 
					     1447174769,
					     org.omg.CORBA.CompletionStatus.COMPLETED_NO);
		}
		

	  	byte[] prev_hash = null;
		// The connection context caches established client contexts for this connection. The
		// connection principal comes from the gatekeeper or the TLS peer and may be null.
		ServerConnectionContext cctx = getConnectionContext ();
		Subject conn_principal = getConnectionPrincipal(ri);
		// Required identity types 2 and 4 cannot be met without a transport principal, so such
		// requests are refused before the SAS context is read.
		if ((sctx.qop.requiredIdentityType == 2 
		     || sctx.qop.requiredIdentityType == 4)
		    && conn_principal == null )
		    throw new NO_PERMISSION ("Transport identity missing or not trusted",
					 1447174689,
					 org.omg.CORBA.CompletionStatus.COMPLETED_NO);			    

		    Subject princ = null;
		    Subject preColCaller = null;
		    
		    boolean pop_peer = false;
		    boolean pop_caller = false;

		    org.omg.CSI.AuthorizationElement[] az_tok = null;
		    
		    try {
			    // Throws BAD_PARAM when the request carries no SAS context, which sends control to
			    // the legacy-identity path below. found_sas is set only after this call succeeds.
			    org.omg.IOP.ServiceContext ctx=ri.get_request_service_context (SecurityAttributeService.value);
			    sctx.found_sas = true;
			    // Decoding uses the 1.2 CDR encapsulation codec; a TypeMismatch or FormatMismatch
			    // ends up as the "Could not decode context" NO_PERMISSION.
			    Any ctx_data = _codec12.decode_value 
				(ctx.context_data, SASContextBodyHelper.type());

			    SASContextBody sasdata = SASContextBodyHelper.extract (ctx_data);

			    short discr = sasdata.discriminator();
			    switch (discr) {
			    case 0: // establish context
				/*
				 * Client is starting a fresh context
				 */
				org.omg.CSI.EstablishContext my_ec = 
				    sasdata.establish_msg();

				sctx.client_context_id = my_ec.client_context_id;
                                if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
				    _observer._logger.debug("Received establish context for id "+sctx.client_context_id);

				// This hash is used to support per-message id's and the cache...
				prev_hash = com.borland.security.util.KeyUtil.md5_digest(ctx.context_data); 

				// FIRST: try to accept an already known context id
				try {
				    // A context id and hash already accepted on this connection skip mechanism
				    // evaluation. pop_caller stays false, so neither authorization elements nor
				    // the cache are touched again.
				    princ = cctx.getConnectionPrincipal();
				    preColCaller = cctx.acceptEstablishContextId
					(my_ec.client_context_id, prev_hash);
				    break;
				} catch (NO_PERMISSION ex) {
				    // A NO_PERMISSION with a nonzero context id and this minor code is fatal and
				    // reported as 3/1. Any other NO_PERMISSION, including every one for context id
				    // 0, falls through to full GSS evaluation.
				    if (my_ec.client_context_id != 0 && 
					ex.minor == 1447174916)
					{
					    sctx.ec_major = 3;
					    sctx.ec_minor = 1;
					    throw ex;
					}
				}				    
				
				// SECOND: mechanism evaluation, as last resort...
				org.omg.CSI.GSSTokenHolder gss_tok = 
				    new org.omg.CSI.GSSTokenHolder
				    (my_ec.client_authentication_token);
				    
				try {
				    // Authenticates the client token; a LoginException is reported to the client
				    // as 1/1 with the "Invalid evidence" minor code.
				    princ = _idProvider.gss_accept_context (gss_tok);
				} catch (LoginException e) {
				    sctx.ec_major = 1;
				    sctx.ec_minor = 1;
				    throw new NO_PERMISSION ("Invalid evidence", 1447175168,
							     org.omg.CORBA.CompletionStatus.COMPLETED_NO);
				} finally {
				    // Runs even when acceptance fails, so a token produced by the mechanism still
				    // reaches the ContextError.
				    if (gss_tok.value != null &&
					gss_tok.value != my_ec.client_authentication_token)
					sctx.gss_token = gss_tok.value;
				}
				
				// Local Authorization...
				preColCaller = _idProvider.gss_import_identity
				    (my_ec.identity_token);
				pop_caller = true;
				az_tok = my_ec.authorization_token;

				break;
				
			    case 5: // message in context
				/* 
				 * Client refers to a previously established
				 * context; just need to set the peer, etc...
				 */
				org.omg.CSI.MessageInContext my_mic = 
				    sasdata.in_context_msg();
				sctx.client_context_id = my_mic.client_context_id;
                                if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
				    _observer._logger.debug("Received message in context for id "+sctx.client_context_id);

				// Preset to 4/1 so that a NO_PERMISSION from the cache lookups below reaches the
				// client with those values; cleared to 0/0 once the message is accepted.
				sctx.ec_major = 4;
				sctx.ec_minor = 1;

				// With the callback option on, a NO_PERMISSION while fetching the connection
				// principal is remapped to "Invalid evidence" with 1/1. Otherwise it propagates
				// with the 4/1 preset above.
				if (_invokeCallbackOnTTL) {
				    // evaluate callback to set principal...
				    try {
					Subject conn_principal2 = cctx.getConnectionPrincipal();
					princ = conn_principal2;
				    } catch (NO_PERMISSION ex) {
					sctx.ec_major = 1;
					sctx.ec_minor = 1;
					throw new NO_PERMISSION ("Invalid evidence", 1447175168,
								 org.omg.CORBA.CompletionStatus.COMPLETED_NO);
				    }	
				} else {
				    princ = cctx.getConnectionPrincipal();
				}

				preColCaller = cctx.acceptMessageInContext(my_mic);

				sctx.ec_major = 0; 
				sctx.ec_minor = 0; 
				// mic suppresses the CompleteEstablishContext reply, since the context was already
				// completed on an earlier request.
				sctx.mic = true;

				break;
				
			    default:
				sctx.ec_major = 2;
				sctx.ec_minor = 1;
				throw new NO_PERMISSION ("Invalid mechanism", 1447174913,
							 org.omg.CORBA.CompletionStatus.COMPLETED_NO);
			    } // discr switch
			
		    } catch (BAD_PARAM ex) {
			// No SAS context in the request, fall back to the legacy identities
			
			sctx.client_context_id = 0;
			// Legacy fallback: peer and caller come from the compatibility helper. pop_peer marks
			// that a legacy peer was found, which later skips the connection cache update.
			princ = _helper.getBackCompatPeer (ri);
			preColCaller = _helper.getBackCompatCaller (ri);
			
			if (princ != null) pop_peer = true;
			if (preColCaller != null) pop_caller = true;
			
			az_tok = null;  
		    }
		    
		
		    /** 
		     * Housekeeping...
		     */
		    
		    if (princ == null || princ == _idProvider.getAnonymous()) { // override anon
			if (_requireUPIdentity) {
			    sctx.ec_major = 1;
			    sctx.ec_minor = 1;
			    throw new NO_PERMISSION ("UP Identity required", 1447174914, 
						     org.omg.CORBA.CompletionStatus.COMPLETED_NO);			    
			} else {
			    // Pull in Transport identity, if available...
			    if (conn_principal == null) { // Trivial transport (nothing)
				if (sctx.qop.trustInClient) {
				    sctx.ec_major = 1;
				    sctx.ec_minor = 1;
                                    if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.ALERT))
					_observer._logger.log(VBLogLevel.ALERT, null, "Anonymous client attempted access", null, null);
				    throw new org.omg.CORBA.NO_PERMISSION
					("No Identity", 1447174912, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
				}
			    } else
				princ = conn_principal;
			}
		    }

		    if (princ == null)
			princ = _idProvider.getAnonymous();

		    // importing received AZ element into caller credentials...	
		    Subject credCaller=null, credPeer=null;
		    // Without an asserted identity the peer itself receives the authorization elements;
		    // with one, the asserted caller receives them and the peer is passed alongside. A
		    // refusal sends major 1 with the exception's minor code.
		    if (pop_caller) {
			if (preColCaller == null) {
			    credCaller = princ;
			} else {
			    credCaller = preColCaller;
			    credPeer = princ;
			}
			if (! _idProvider.import_authorization_elements(az_tok, credCaller, credPeer)) {
			    sctx.ec_major = 1;
			    sctx.ec_minor = 1447174401;
			    throw new NO_PERMISSION ("Insufficient privilege",
						     1447174401,
						     org.omg.CORBA.CompletionStatus.COMPLETED_NO);
			}
			// Preset to 3/1 for failures during the cache update below, then cleared once it
			// succeeds.
			sctx.ec_major = 3;
			sctx.ec_minor = 1;
			// Skipped when a legacy peer was found. Otherwise the context id and hash are accepted
			// again if known; an unknown one throws NO_PERMISSION, and the principal and asserted
			// caller are then stored under that id and hash.
			if (!pop_peer){
			    // we established an association to an unauth ctx_id
			    // should just fill in the cache with this new information
			    try {
				cctx.acceptEstablishContextId (sctx.client_context_id, prev_hash);
			    } catch (NO_PERMISSION ne) {
				cctx.setConnectionPrincipal(princ);
				cctx.addAssertedPrincipal(sctx.client_context_id, preColCaller, prev_hash);
			    }
			}
			sctx.ec_major = 0; // clear from further context errors
			sctx.ec_minor = 0;
		    }

		    // princ is never null at this point, so every non-local request that gets here has a
		    // peer set on the Current.
		    _current.setPeer (princ);
		    if (princ != null && 
                        _observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
			_observer._logger.debug( "Peer is" +_idProvider.getPrincipal(princ).getName());		 
		
		    if (preColCaller != null) {
			if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
			    _observer._logger.debug("Caller is" +_idProvider.getPrincipal(preColCaller).getName());
			// pop records the push so revoke_privileges removes exactly this caller.
			_current.pushCaller (preColCaller);
			sctx.pop = true;
		    }

                    if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.INFO))
			_observer._logger.info(null, "User " +
                                    ((preColCaller == null) ? princ : preColCaller) +
				    " calling " + ri.operation());

		// Adds CompleteEstablishContext to the reply for a freshly established context; an
		// encoding failure is turned into NO_PERMISSION by the catch below.
		processCompleteEstablishContext (sctx, ri);
	    }catch(org.omg.CORBA.NO_PERMISSION np) {
		throw np;
	    }catch(TypeMismatch tm) {
		sctx.ec_major = 0;
		sctx.ec_minor = 0;
		throw new org.omg.CORBA.NO_PERMISSION
                ("Could not decode context",
		 1447174400,
						      org.omg.CORBA.CompletionStatus.COMPLETED_NO);
	    }catch(FormatMismatch tm) {
		sctx.ec_major = 0;
		sctx.ec_minor = 0;
		throw new org.omg.CORBA.NO_PERMISSION
                ("Could not decode context", 
		 1447174400,
						      org.omg.CORBA.CompletionStatus.COMPLETED_NO);
	    }
	    catch(RuntimeException rte) {
                    if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
		    _observer._logger.err(null, "Runtime exception", null, rte);

		    sctx.ec_major = 0;
		    sctx.ec_minor = 0;
			throw new org.omg.CORBA.NO_PERMISSION
                ("Unexpected exception on server " + rte.getMessage(),
	     1447174400,
						      org.omg.CORBA.CompletionStatus.COMPLETED_NO);
	    }catch(Throwable t) {
		    // throw NO_PERMISSION putting the exception
		    // information in the exception string.
                    if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
			_observer._logger.err(null, "Error in receive_request_service_context", null, t);
			sctx.ec_major = 0;
			sctx.ec_minor = 0;
			throw new org.omg.CORBA.NO_PERMISSION
                ("Unexpected exception on server " + t.getMessage(),
	     1447174400,
						      org.omg.CORBA.CompletionStatus.COMPLETED_NO);
	    }
	}catch(NO_PERMISSION ne) {
            // The ContextError is sent only for remote calls. The context pushed at the start is
            // popped here so the thread's stack does not keep an entry for this failed request.
            if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
		_observer._logger.err(null, "No Permission ec_major = "+sctx.ec_major, null, ne);
	    if (!is_local(ri)) {
		processContextError (sctx,ne,ri);
	    } // must not update if the call is local  
	    popContext ();
	    throw ne;
	}
    }

    /**
     * Tries three sources in order: certificates from the gatekeeper helper, a subject already
     * cached on the SSL connection, then the SSL session's peer certificates. It returns null when
     * none yields a subject. A subject built from session certificates is cached back on the SSL
     * connection, so later requests on it take the early return.
     */
    private Subject getConnectionPrincipal(ServerRequestInfo ri){

	X509Certificate[] certs = null;
	Subject subject = null;

	// first check gatekeeper for newer API...
	ServerHelper gatekeeperHelper = getGatekeeperHelper();
	if(gatekeeperHelper != null){
	    certs = gatekeeperHelper.extractTransportIdentity (ri);
	    if(certs != null && certs.length > 0){
		subject = _idProvider.importIdentity(new CertificateWallet(certs));
	    }
	}

	SSLConnection sslConn= null;
	if(subject == null){
	    // A gatekeeper-derived subject skips this block, so sslConn stays null and that subject is
	    // not cached on the connection.
	    Connection conn  = ServerThreadInfo.instance(_orb).getConnection();

	    if (conn == null){
                if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
		    _observer._logger.debug("The connection has not been established yet.");
	    }else if (!(conn instanceof SSLConnection)){
                if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
		    _observer._logger.debug("Peer principal only available on SSL connection.");
	    }else{
		sslConn = (SSLConnection)conn;
		subject = sslConn.getPeerSubject();
		if(subject != null){
		    return subject;
		}
	    }
	}
	
	// If we haven't found a peer subject, look for a certificate chain
	if(subject == null){
	    try{
		if(_current != null) {
		    SSLSession sess = _current.getPeerSession();
		    if(sess != null)
			certs = CertUtil.convert(sess.getPeerCertificates());
		}
	    }catch(SSLPeerUnverifiedException pue){
		certs = null;
	    }catch(BAD_OPERATION bo){
		certs = null;
	    }

	    if(certs != null && certs.length > 0){
		subject = _idProvider.importIdentity(new CertificateWallet(certs));
	    }
	}

        if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
	  _observer._logger.debug("Connection principal is " + subject);

	if(sslConn != null && subject != null)
	    sslConn.setPeerSubject(subject);

	return subject;
    }

    /**
     * Works on the context pushed by receive_request_service_contexts and does nothing when QoP is
     * disabled or has no access manager. It looks up the object access policy for the current
     * servant, object id and adapter id, then resolves the authorization domain by name and asks
     * it to establish privileges. _authz and acc are stored in the context so revoke_privileges
     * can undo them. The context is not popped here on failure, since send_exception still runs
     * revoke_privileges.
     */
    public void receive_request (ServerRequestInfo ri)
        throws ForwardRequest {
        if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
	    _observer._logger.debug("In receive_request for "
				    + ri.operation ());

	try {
	    // retreive access information and apply it to thread context
	    ServerSecContext sctx = getContext();
	    if (sctx.qop.disable) return;
	    if (sctx.qop.access_manager == null) return;

	    ObjectAccessPolicy oap = null;
	    
	    oap = sctx.qop.access_manager.getAccessPolicy (_poaCurrent.get_servant(),
							   ri.object_id(),
							   ri.adapter_id());

            if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
		_observer._logger.debug("Retrieved object access policy, attempting authorization");

	    // A domain name the provider does not know gives null and the request is refused.
	    sctx._authz  = _provider.getAuthorizationDomain (sctx.qop.access_manager.domain());

	    if (sctx._authz == null) {
                if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
		   _observer._logger.err(null,"Invalid Authorization Domain");
		throw new org.omg.CORBA.NO_PERMISSION
                ("Invalid Authorization Domain", 1447175424, 
                                 org.omg.CORBA.CompletionStatus.COMPLETED_NO);
	    }

            if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
	      _observer._logger.debug("got domain  "+sctx._authz+ " for "+ sctx.qop.access_manager.domain());

	    sctx.acc = new CorbaAccessControlContext (_poaCurrent.get_servant(),
				         ri,
				         oap);
	    
	    if (! sctx._authz.establishPrivileges (_current, sctx.acc)) {
		throw new org.omg.CORBA.NO_PERMISSION 
                ("Insufficient privileges for call",
		 1447175424, 
				     org.omg.CORBA.CompletionStatus.COMPLETED_NO);
	    }
	} catch (org.omg.CORBA.NO_PERMISSION np) {

	    throw np;
	} catch (NoContext nc) {
	    throw new org.omg.CORBA.NO_PERMISSION 
               ("Internal error: No Context ", 
		1447174400,
				    org.omg.CORBA.CompletionStatus.COMPLETED_NO);
	} catch (RuntimeException rte) {
            if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
	      _observer._logger.err(null, "Runtime Exception in receive request ", null, rte);
		throw new org.omg.CORBA.NO_PERMISSION
                ("Internal error: Runtime Exception " + rte.getMessage(),
		 1447174400, 
				     org.omg.CORBA.CompletionStatus.COMPLETED_NO);
	} catch (java.lang.Error err) {
            if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
		_observer._logger.err(null, "Error in receive request ", null, err);
		throw new org.omg.CORBA.NO_PERMISSION
                ("Internal error: Runtime Exception " +err.getMessage(),
		 1447174400, 
				     org.omg.CORBA.CompletionStatus.COMPLETED_NO);
	}
    }

    /**
     * send_reply, send_exception and send_other all end a request by handing it to
     * revoke_privileges, which pops the context pushed for it.
     */
    public void send_reply (ServerRequestInfo ri) {
        if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
	    _observer._logger.debug("In send_reply for " + ri.operation());
	revoke_privileges (ri);
    }

    public void send_exception (ServerRequestInfo ri)
        throws ForwardRequest {
        if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
	    _observer._logger.debug("In send_exception for " + ri.operation());
	revoke_privileges (ri);
    }

    public void send_other (ServerRequestInfo ri) 
        throws ForwardRequest {
        if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
	    _observer._logger.debug("In send_other for " + ri.operation());
	revoke_privileges (ri);
    }

    public String name () {
	return "CSIV2ServerRequestInterceptor";
    }

    /**
     * Only a response-expecting request whose SAS context was an establish (found_sas true, mic
     * false) gets a reply. A gatekeeper-forwarding POA whose helper reports no reply expected is
     * skipped as well. Context id 0 is always reported as stateless; a nonzero id reports the
     * configured _stateful value. The true flag replaces any SAS reply context already present.
     */
    private void processCompleteEstablishContext
	(ServerSecContext sctx, ServerRequestInfo ri)
	throws InvalidTypeForEncoding {
	
	if((sctx.mic || !sctx.found_sas) || !ri.response_expected())
	    return;

	if(isGatekeeperForwardingPOA(ri))
	    if(!getGatekeeperHelper().replyExpected())
		return;

	SASContextBody sasdata = new SASContextBody();
	sasdata.complete_msg(new CompleteEstablishContext
			     (sctx.client_context_id,
			      (sctx.client_context_id == 0 ? false : _stateful),
			      sctx.gss_token));
	org.omg.CORBA.Any data = _orb.create_any();
	SASContextBodyHelper.insert (data, sasdata);

	ri.add_reply_service_context(new org.omg.IOP.ServiceContext
				     (SecurityAttributeService.value,
				      _codec12.encode_value(data)),
				     true  // replace an existing one
				     );
    }

    /**
     * The target counts as a gatekeeper-forwarding POA whenever a server policy of this type is
     * set for it; INV_POLICY means it is not.
     */
    private boolean isGatekeeperForwardingPOA(ServerRequestInfo ri){
	boolean found = false;
	try{
	    ri.get_server_policy (1447646099);
	    found = true;
	}catch (INV_POLICY povp){
	    found = false;
	}

	return found;
    }

   /**
    * Uses the same guards as processCompleteEstablishContext. It sends a ContextError carrying the
    * context id, the preset ec values and any GSS token. An encoding failure becomes INTERNAL,
    * which replaces the NO_PERMISSION the caller is about to throw.
    */
   private void processContextError
       (ServerSecContext sctx, NO_PERMISSION np,
	ServerRequestInfo ri) {
	
	if(!ri.response_expected())
	    return;

	if(!sctx.found_sas)
	    return;

	if(isGatekeeperForwardingPOA(ri))
	    if(!getGatekeeperHelper().replyExpected())
		return;

	SASContextBody sasdata = new SASContextBody();
	sasdata.error_msg (new ContextError (sctx.client_context_id,
					     sctx.ec_major,
					     sctx.ec_minor,
					     sctx.gss_token));

	org.omg.CORBA.Any data = _orb.create_any();
	SASContextBodyHelper.insert (data, sasdata);

	try {
	    ri.add_reply_service_context
		(new org.omg.IOP.ServiceContext
		 (SecurityAttributeService.value,
		  _codec12.encode_value(data)),
		 true  // replace an existing one
		 );
	} catch (org.omg.IOP.CodecPackage.InvalidTypeForEncoding e) {
	    throw new org.omg.CORBA.INTERNAL ("Invalid type for Encoding..");
	}  

    }

    /**
     * Pops this request's context and undoes its effects in reverse order: it revokes
     * authorization privileges when receive_request obtained a domain, pops the caller if one was
     * pushed, then clears the peer. Runtime failures, including an empty stack, are logged and
     * rethrown.
     */
    private void revoke_privileges (ServerRequestInfo ri) {
	try {
	    ServerSecContext sctx = popContext ();

	    if (sctx.qop.disable) return; // didn't push anything	

	    if (sctx.qop.access_manager != null && sctx._authz != null) {
                if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
		    _observer._logger.debug("Revoking authorization privileges ");
		sctx._authz.revokePrivileges (_current, sctx.acc);
	    }

	    if (sctx.pop) {
		Principal caller = _current.getCallerPrincipal();
		_current.popCaller ();	
                if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
		   _observer._logger.debug("Popping caller "+caller);
	    }

	    // Local calls never set a peer in receive_request_service_contexts, so the existing peer
	    // is left as it was.
	    if (is_local(ri)) {
		return;  // didn't push a peer to begin with
	    }

            if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
		_observer._logger.debug("Clearing peer");
	    _current.setPeer (null);
	} catch (RuntimeException ex) {
            if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
		_observer._logger.err(null, "runtime exception",null, ex);
	    throw ex;
	}
    }

    /**
     * Lazily creates one ServerConnectionContext per protocol connection, configured with the TTL,
     * threshold and sweep period, and shares it among all requests on that connection. A failed
     * start() is only logged; the context is still stored and used.
     */
    private ServerConnectionContext getConnectionContext () {
	ProtocolConnection pc = ((GiopProtocolAdapter) ServerThreadInfo.instance(_orb).getProtocolAdapter()).getProtocolConnection();
	ServerConnectionContext cctx;
	Object o = pc.getState (_connectionState);
	if (o != null) 
	    cctx = (ServerConnectionContext) o;
	else {
	    cctx = new ServerConnectionContext(_TTL, _threshold, _period);
	    
	    if(cctx.start() == false){
		_observer._logger.err(null, "new ServerConnectionContext.start(), returned fail");
	    }
	    pc.setState (_connectionState, cctx);
	}
	return cctx;
    }

    /**
     * Resolves the gatekeeper manager once and caches its server helper. If the reference cannot
     * be resolved, the result stays null and the lookup is retried on the next call.
     */
    private ServerHelper getGatekeeperHelper(){
	if(_gatekeeperHelper != null)
	    return _gatekeeperHelper;
	
	try{
	    Manager gkm = (Manager)_orb.resolve_initial_references("VBGatekeeperCSI");
	    _gatekeeperHelper = gkm.getServerHelper();
	}catch(InvalidName in){}
	
	return _gatekeeperHelper;
    }
}
