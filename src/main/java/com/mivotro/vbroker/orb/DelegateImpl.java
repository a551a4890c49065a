/*
 * Acts as the client-side delegate behind an object reference: it binds the reference to a
 * protocol connector, sends requests and built-in operations, and turns replies, forwards and
 * failures into results, retries or exceptions. A bitmask in _state records whether the reference
 * is unbound, bound, rebound, forwarded or failed. verifyConnection reads that mask before every
 * call and either returns at once, reconnects the existing connector, or runs _bind, which
 * consults the bind interceptor, opens a connector through the protocol manager and wraps it with
 * the client request interceptor manager. Invocation loops retry on RemarshalException, while
 * handleException, handleRemoteException, handleForward and handleForwardRequest set the state
 * bits that steer the next verifyConnection. Timeouts come from client policies, and a per-thread
 * roundtrip budget is consumed across binds and calls and reset when an invocation ends.
 */
package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.CORBA.BOA;
import com.mivotro.vbroker.CORBA.BindOptions;
import com.mivotro.vbroker.CORBA.portable.Delegate;
import com.mivotro.vbroker.GIOP.GIOPProtocolConnector;
import com.mivotro.vbroker.GIOP.LocateReplyMessage;
import com.mivotro.vbroker.GIOP.ProfileBodyValue;
import com.mivotro.vbroker.GIOP.ReplyStatusType;
import com.mivotro.vbroker.IOP.IOR;
import com.mivotro.vbroker.IOP.IORHelper;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.IORValueImpl;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.InterceptorExt.ClientRequestInterceptorManagerExt;
import com.mivotro.vbroker.ProtocolEngine.Connection;
import com.mivotro.vbroker.ProtocolEngine.EngineManager;
import com.mivotro.vbroker.ProtocolEngine.LocalConnector;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnector;
import com.mivotro.vbroker.ProtocolEngine.ReplyMessage;
import com.mivotro.vbroker.ProtocolEngine.RequestMessage;
import com.mivotro.vbroker.QoSExt.DeferBindPolicy;
import com.mivotro.vbroker.QoSExt.RebindForwardPolicy;
import com.mivotro.vbroker.QoSExt.RelativeConnectionTimeoutPolicy;
import com.mivotro.vbroker.interceptor.BindInterceptor;
import com.mivotro.vbroker.interceptor.ClientInterceptorManagerImpl;
import com.mivotro.vbroker.interceptor.Closure;
import com.mivotro.vbroker.interceptor.RuntimeForwardRequest;
import com.mivotro.vbroker.interceptor.VBIClientRequestInfo;
import com.mivotro.vbroker.interceptor.VBIServerRequestInfo;
import com.mivotro.vbroker.poa.ActivationRecordHolder;
import com.mivotro.vbroker.poa.POAProtocolConnector;
import com.mivotro.vbroker.poa.VBServantObject;
import com.mivotro.vbroker.qos.PolicyHelper;
import com.mivotro.vbroker.util.JanevaRefactor;
import com.mivotro.vbroker.util.RepIdFunctions;
import com.mivotro.vbroker.util.SimpleStringBuffer;
import com.mivotro.vbroker.util.VBLogLevel;

import java.lang.reflect.Field;

import javax.rmi.CORBA.Util;

import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.Context;
import org.omg.CORBA.ContextList;
import org.omg.CORBA.DomainManager;
import org.omg.CORBA.DomainManagerListHelper;
import org.omg.CORBA.ExceptionList;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.InterfaceDef;
import org.omg.CORBA.LocalObject;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.NO_RESOURCES;
import org.omg.CORBA.NVList;
import org.omg.CORBA.NamedValue;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.OBJ_ADAPTER;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyListHolder;
import org.omg.CORBA.REBIND;
import org.omg.CORBA.Request;
import org.omg.CORBA.SetOverrideType;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TIMEOUT;
import org.omg.CORBA.TRANSIENT;
import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA._InterfaceDefStub;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.UnknownException;
import org.omg.IOP.UnknownExceptionInfo;
import org.omg.Messaging.NO_REBIND;
import org.omg.Messaging.NO_RECONNECT;
import org.omg.Messaging.REBIND_POLICY_TYPE;
import org.omg.Messaging.RELATIVE_REQ_TIMEOUT_POLICY_TYPE;
import org.omg.Messaging.RELATIVE_RT_TIMEOUT_POLICY_TYPE;
import org.omg.Messaging.RebindPolicy;
import org.omg.Messaging.RelativeRequestTimeoutPolicy;
import org.omg.Messaging.RelativeRoundtripTimeoutPolicy;
import org.omg.Messaging.SYNC_NONE;
import org.omg.Messaging.SYNC_SCOPE_POLICY_TYPE;
import org.omg.Messaging.SYNC_WITH_SERVER;
import org.omg.Messaging.SYNC_WITH_TARGET;
import org.omg.Messaging.SYNC_WITH_TRANSPORT;
import org.omg.Messaging.SyncScopePolicy;
import org.omg.Messaging.TRANSPARENT;
import org.omg.PortableServer.ForwardRequest;

/**
 * The target is held in up to three forms: the raw IOR received at construction, the decoded
 * original target in _ior, and the current target in _current_ior, which differs from _ior after a
 * location forward.
 */
public class DelegateImpl
       extends Delegate
       implements com.mivotro.vbroker.IOP.Constants
    
{
    
    /**
     * Returned unchanged by boa(obj); nothing in this class assigns it.
     */
    public BOA _boa;

    /**
     * Cached marshaled form of the current target. _bind clears it and dirty refreshes it, so
     * ior(obj) re-encodes _current_ior after a rebind or forward.
     */
    protected IOR     _marshaledIOR;
    /**
     * Original target; _bind starts from it unless the FORWARD bit is set.
     */
    protected IORValue _ior;
    /**
     * Target actually in use. Forwards replace it, and is_equivalent, repository_id and object_id
     * read it.
     */
    protected IORValue _current_ior;
    protected final ORB _orb;
    /**
     * _realConnector is the connector returned by the protocol manager and is used for reconnects
     * and stream configuration. _connector is the same connector wrapped by the client request
     * interceptor manager, and it is the one invocations use.
     */
    protected ProtocolConnector _connector, _realConnector;
    protected BindInterceptor _interceptor;
    protected ClientInterceptorManagerImpl _control;
    protected ClientRequestInterceptorManagerExt _manager;
    
    /**
     * Bitmask of the flag constants below. It is mostly written under the object lock but read
     * without it on the fast path of verifyConnection and in is_local; being volatile, those
     * unlocked reads see the latest value.
     */
    protected volatile int _state;
    /**
     * Set by _bind from connector.isLocal() and returned by is_local once the delegate is bound.
     */
    protected boolean _local = false;
    private ActivationRecordHolder _arh;
    
    private boolean _localityConstrained;
    
    private PolicyHelper _policyHelper;
    
    /**
     * Send and reply timeouts are cached here once read. The Obtained flags mark the cache as
     * filled, and they are ignored whenever the ORB reports that QoS values are not cached.
     */
    private long _send_timeout;
    private boolean _sendTimeoutObtained = false;
    
    private long _reply_timeout;
    private boolean _replyTimeoutObtained = false;
    /**
     * Memo for _needElapsed. While _reflushNeedElapsed is true the answer is recomputed; once it
     * is stored in _needElapsed the flag is cleared, unless QoS caching is off.
     */
    private boolean _reflushNeedElapsed = true;
    private boolean _needElapsed = false;
    
    
    /**
     * Single-bit state flags combined in _state; a fresh delegate starts as INITIAL | UNBOUND |
     * FIRST_BIND, which is 1 + 4 + 256 = 261. INITIAL is cleared when a normal, user-exception,
     * null or object-here reply arrives, and most failure transitions carry it over with (_state &
     * INITIAL).
     */
    protected static final int INITIAL  = 1;
    protected static final int BOUND    = 2;
    protected static final int UNBOUND  = 4;
    protected static final int REBOUND  = 8;
    protected static final int FORWARD  = 16;
    protected static final int COMM_FAILURE = 32;
    protected static final int TRANSIENT = 64;
    protected static final int INCOMPLETE = 128;
    protected static final int FIRST_BIND = 256;
    protected static final int BIND_INTERCEPTOR = 512;
    
    private static final boolean RebindOnFailure = true;
    
    /**
     * Forward bookkeeping used to stop forward loops. _forward counts LOCATION_FORWARD replies
     * since the last normal reply, _forwardIORlatest holds the newest forward target and
     * _forwardIOR the one before it. _forwardIORlast keeps the forward target that last produced a
     * normal reply, for reuse when reconnecting.
     */
    private int _forward=0;
    private IORValue _forwardIOR=null, _forwardIORlatest=null, _forwardIORlast=null;
    


    /**
     * Only set and read through setLocatorBind/getLocatorBind and setLocal/_vis_is_local; nothing
     * else in this class consults them.
     */
    private boolean _usingLocator= false, _setLocalFlag= false;
	/**
	 * Filled lazily by get_codebase or directly by set_codebase; _codebaseCached also covers a
	 * cached null value.
	 */
	private String _codebase;
	private boolean _codebaseCached;
	
	private byte _refType= 0;


    /**
     * Builds the delegate from the activation record's IOR and keeps the holder for getARH.
     */
    public DelegateImpl(ORB orb, ActivationRecordHolder arh, boolean localityConstrained)
    {
		this(orb, arh.ar.ior);
		_arh= arh;
		_localityConstrained= localityConstrained;
    }

    public void localityConstrained(boolean localityConstrained)
    {
    	_localityConstrained= localityConstrained;
    }
    

    public boolean localityConstrained()
    {
    	return _localityConstrained;
    }



    /**
     * Creates a delegate with no ORB; only the locality flag is set, and the IOR, interceptor and
     * state fields keep their defaults.
     */
    public DelegateImpl(boolean localityConstrained)
    {
		_orb= null;
		_localityConstrained= localityConstrained;
    }



    /**
     * Both IOR fields start at the decoded IOR. The bind interceptor and a per-delegate client
     * interceptor manager are taken from the ORB before any bind happens.
     */
    public DelegateImpl(ORB orb, IORValue ior)
    {
		_orb = orb;
		_ior = ior;
		_current_ior = ior;
		_interceptor = _orb.bindInterceptor();
		_control = new
		ClientInterceptorManagerImpl(_orb);
	    _manager= (ClientRequestInterceptorManagerExt)
		_control.get_manager("ClientRequest");
		_state = INITIAL | UNBOUND | FIRST_BIND;
    }



    /**
     * Keeps the raw IOR undecoded: unmarshalIOR turns it into an IORValue on first need. Because
     * _marshaledIOR already holds the raw IOR, ior(obj) can return it without re-encoding.
     */
    public DelegateImpl(ORB orb, IOR ior)
    {
		_orb = orb;
		_initialIOR = ior;
		_marshaledIOR = ior;
		_interceptor = _orb.bindInterceptor();
		_control = new
		ClientInterceptorManagerImpl(_orb);
	    _manager= (ClientRequestInterceptorManagerExt)
		_control.get_manager("ClientRequest");
		_state = INITIAL | UNBOUND | FIRST_BIND;
    }
    
    
    public ActivationRecordHolder getARH()
    {
    	return _arh;
    }
    

    public void setLocatorBind()
    {
		_usingLocator= true;
    }



	public boolean getLocatorBind()
	{
	    return _usingLocator;
	}



	public void setLocal()
	{
	    _setLocalFlag= true;
	}



    /**
     * Rebind mode from the client RebindPolicy; callers compare it against TRANSPARENT, NO_REBIND,
     * NO_RECONNECT and the values -1234, -1235 and -1236.
     */
    private final int rebindMode()
    {
		return ((RebindPolicy)get_client_policy(null,
							REBIND_POLICY_TYPE.value)).rebind_mode();
	
    }



    /**
     * Reads the DeferBindPolicy registered under policy type 1447645957; a true value makes bind()
     * return without connecting.
     */
    private final boolean deferBind()
    {
		return
		    ((DeferBindPolicy)get_client_policy(null,
							1447645957)).value();
    }



    /**
     * Synchronization scope for a oneway request; only request(self, operation, false) uses it.
     */
    private final short syncScope()
    {
		return ((SyncScopePolicy)get_client_policy(null,
						       SYNC_SCOPE_POLICY_TYPE.value)).synchronization();
    }
    
    
    /**
     * Maximum number of forwards verifyConnection follows before giving up; a value of 0 turns the
     * count check off.
     */
    private final int rebindForwardLimit()
    {
		return
		    ((RebindForwardPolicy)get_client_policy(null,
							    1447645972)).forward_count();
    }
    



    /**
     * Returns the cached value unless it was never read or the ORB disables QoS caching. In either
     * of those cases it reads the policy again and stores the value and flag together under the
     * object lock.
     */
    private final long send_timeout()
    {
	long send_timeout = _send_timeout;
    	if(!_sendTimeoutObtained || (_orb.getQoSNotCached())) {
    		if (_orb.getTcpTimeout() > 0)
    			// a TCP timeout takes precedence over the RequestTimeout QoS
    			send_timeout = 0;
    		else
    			send_timeout = ((RelativeRequestTimeoutPolicy)get_client_policy(null,
    					RELATIVE_REQ_TIMEOUT_POLICY_TYPE.value)).relative_expiry();
    		
			synchronized(this) {
				_send_timeout = send_timeout;
				_sendTimeoutObtained = true;
			}
    	}
    	return send_timeout;
    }



    /**
     * Same caching scheme as send_timeout. Here, though, a positive TCP timeout becomes the reply
     * timeout instead of zeroing it, so the roundtrip budget in _calculateElapsed starts from that
     * value.
     */
    private final long reply_timeout()
    {
	long reply_timeout = _reply_timeout;
    	if(!_replyTimeoutObtained || (_orb.getQoSNotCached())) {
    		long tcpTimeout= _orb.getTcpTimeout();
    		if (tcpTimeout > 0)
    			// a TCP timeout takes precedence over the RoundtripTimeout QoS
    			reply_timeout = tcpTimeout;
    		else
    			reply_timeout = ((RelativeRoundtripTimeoutPolicy)get_client_policy(null,
    					RELATIVE_RT_TIMEOUT_POLICY_TYPE.value)).relative_expiry();
    		
			synchronized(this) {
				_reply_timeout = reply_timeout;
				_replyTimeoutObtained = true;
			}
    	}
    	return reply_timeout;
    }


    /**
     * Connection timeout from policy type 1447645956, read through get_policy and never cached.
     */
    private final long connectionTimeout()
    {
		return ((RelativeConnectionTimeoutPolicy)get_policy(null,
								    1447645956)).relative_expiry();
    }




	/**
	 * Forces a fresh bind. The state is reset to UNBOUND | INITIAL, which drops FORWARD and the
	 * failure bits so _bind starts from _ior. _visRebind makes _bind skip the interceptor's
	 * bind_succeeded, and it is never cleared afterwards. With reset_orb, the thread's profile
	 * shuffling is switched on before binding.
	 */
	public synchronized void _vis_rebind(org.omg.CORBA.Object obj, boolean reset_orb) {
					
		_state = UNBOUND | INITIAL;
		_visRebind = true;
		if (reset_orb) {
			ThreadLocal tlo = _orb.getThreadLocalObject();
			if (!tlo.shuffleProfiles()) {
				tlo.shuffleProfiles(true);
			}
		}
		_bind(obj, true);
	}

	
    
	/**
	 * Binds eagerly only when neither BOUND nor REBOUND is set and the defer-bind policy is false.
	 * With deferral, the first invocation binds through verifyConnection instead.
	 */
	public synchronized void bind(org.omg.CORBA.Object obj)
	{
		if(((_state & BOUND) | (_state & REBOUND)) == 0)
			if(deferBind())
			return;
			else
			_bind(obj, true);
	}


	/**
	 * Core bind step; each of its callers enters it under the object lock. The target is _ior, or
	 * _current_ior once a forward has set FORWARD, and the bind interceptor may replace it. On
	 * success the state becomes BOUND (or REBOUND after a failure) and _connector holds the
	 * wrapped connector. With ori false, a failed connect is never retried even when bind_failed
	 * offers another IOR.
	 */
	private final void _bind(org.omg.CORBA.Object obj, boolean ori)
	{
		// Decodes a raw IOR from the IOR constructor before any field of _ior is read.
		unmarshalIOR();
		try {
			ProtocolConnector connector = null;
			IORValue ior = (_state & FORWARD) == 0 ? _ior : _current_ior;
			// The roundtrip budget is skipped only on the first bind of a reference whose first
			// profile carries tag 1447645952. Every other bind shortens the connection timeout to
			// the remaining budget.
			boolean doElapsed = ((ior.profiles)[0].tag() != 1447645952
					|| (_state & FIRST_BIND) == 0);
			Closure closure=null;
			// The interceptor is consulted only for a non-forwarded bind; a forward target is
			// connected as given. BIND_INTERCEPTOR marks the callback so verifyConnection can
			// refuse a reentrant call with BAD_INV_ORDER, and the finally clears the bit even if
			// the interceptor throws.
			if(_interceptor != null && (_state & FORWARD) == 0) {
				closure = new Closure();
				// True when the FIRST_BIND bit is already clear.
				boolean firstBind = ((_state & FIRST_BIND) == 0);
				_state |= BIND_INTERCEPTOR;
				try {
					IORValue newIOR = _interceptor.bind(ior,
							obj,
							firstBind,
							closure);
					if(newIOR != null) {
						ior = newIOR;
					}
				} finally {
					_state &= ~BIND_INTERCEPTOR;
				}
			}
			boolean rebind = true;
			EngineManager engine = _orb.protocolManager();
			// Read once before the loop; the roundtrip budget can only lower it.
			long connTimeout = connectionTimeout();
			int rebindMode = rebindMode();

			// retries only when the bind interceptor supplies another IOR
			while (rebind) {
				rebind = false;
				try {
					// Example: a connection timeout of 0, or of 80, with 50 left in the budget
					// becomes 50, while 20 with 30 left stays 20. _calculateElapsed itself throws
					// TIMEOUT once the budget is used up.
					if (doElapsed
							&& _needElapsed()
							&& _orb.readTcpTimeoutNotEnabled()) {
						long elapsed = _calculateElapsed();
						if (connTimeout > elapsed || connTimeout == 0)
							connTimeout = elapsed;
					}
					if (_orb._logger != null
							&& _orb._logger.isLoggingAllowed(VBLogLevel.INFO))
						_orb._logger.info("DelegateImpl._bind", //$NON-NLS-1$
								"trying to bind to {0}", //$NON-NLS-1$
								new Object[] { ior.toString() });

					// A null connector is treated like a failed connect and reaches the catch
					// below as OBJECT_NOT_EXIST.
					connector = engine.getConnector(obj, ior, connTimeout);
					if (connector == null) {
						throw new OBJECT_NOT_EXIST();
					}
				} catch (SystemException e) {
					// Under rebind mode -1235, a failed connect to a forward target goes straight
					// to the caller without consulting bind_failed.
					int r2 = rebindMode();
					if ((_state & FORWARD) != 0 && r2 == -1235) {
						_state = UNBOUND | (_state & INITIAL);
						throw e;
					}

					// Any failure leaves the delegate UNBOUND with only INITIAL kept, so a later
					// call binds again.
					_state = UNBOUND | (_state & INITIAL);
					// Only an interceptor that ran bind (closure set) receives bind_failed. An IOR
					// it returns becomes the next target, and the loop repeats only when ori is
					// true.
					if (_interceptor != null && closure != null) {
						_state |= BIND_INTERCEPTOR;
						IORValue newIOR = null;
						try {
							newIOR = _interceptor.bind_failed(ior, obj, closure);
						} finally {
							_state &= ~BIND_INTERCEPTOR;
						}
						if (newIOR != null) {
							ior = newIOR;
							rebind = ori;
						}
					}
					// NO_RESOURCES and TIMEOUT are never retried, even when the interceptor
					// supplied another IOR.
					if (!rebind || e instanceof NO_RESOURCES
							|| e instanceof TIMEOUT)
						throw e;
				}
			}
			// connection succeeded
			_local = connector.isLocal();
			// Remote connectors receive the rebind mode only when the policy helper enables
			// object-level rebind.
			if (!_local && policyHelper().ObjectRebind()) {
				connector.rebindMode((short) rebindMode);
			}
			if (_orb._logger != null
					&& _orb._logger.isLoggingAllowed(VBLogLevel.INFO))
				_orb._logger.info("DelegateImpl._bind", //$NON-NLS-1$
						"connected to {0}", //$NON-NLS-1$
						new Object[] { ior.toString() });
			// Records the connected target and drops the cached marshaled IOR, so ior(obj)
			// re-encodes the new target.
			_current_ior = ior;
			_marshaledIOR = null;
			_realConnector = connector;
			_connector = connector;
			// A forwarded bind becomes plain BOUND, clearing FORWARD and the failure bits, and it
			// skips bind_succeeded.
			if ((_state & FORWARD) > 0)
				_state = BOUND | (_state & INITIAL);
			else {
				// A first bind with no failure bit set yields INITIAL | BOUND | INCOMPLETE. In
				// that case, if the original first profile has tag 1447645952, _ior is replaced by
				// the IOR actually bound, so later binds and set_policy_overrides start from it.
				// Any other case, such as a bind after COMM_FAILURE or TRANSIENT, yields REBOUND |
				// INCOMPLETE and drops INITIAL.
				if ((_state & INITIAL) > 0 && (_state & (COMM_FAILURE | TRANSIENT)) == 0) {
					_state = INITIAL | BOUND | INCOMPLETE;
					if (_ior.profiles[0].tag() == 1447645952)
						_ior = ior;
				} else
					_state = REBOUND | INCOMPLETE;
				// bind_succeeded runs only for a BOUND result, never for REBOUND, and never after
				// _vis_rebind.
				if (_interceptor != null && (_state & REBOUND) == 0
						&& !_visRebind) {
					_interceptor.bind_succeeded(ior, obj, 0, _control, closure);
				}
			}
			// INCOMPLETE stays set until the wrapped connector is stored. This keeps
			// verifyConnection's unlocked fast path from returning while _connector still holds
			// the unwrapped connector; such callers wait for the lock instead.
			_connector = _manager.wrapProtocolConnector(obj, connector);
			_state &= ~INCOMPLETE;
		} 
		catch (SystemException e) {
			// A failed bind also discards the thread's roundtrip budget before rethrowing.
			_resetElapsed();
			throw e;
		}
	}




	/**
	 * Makes sure the delegate is bound before an invocation, choosing from the state bits. It
	 * returns when already bound, reconnects the existing real connector after COMM_FAILURE or
	 * TRANSIENT, binds again after a forward, in the initial state or under an allowing rebind
	 * mode, and otherwise throws. With reconnect false, as non_existent passes, several failure
	 * paths return quietly and leave the delegate unbound for the caller to test.
	 */
	private final void verifyConnection(org.omg.CORBA.Object obj,
			boolean reconnect) {
		// Unlocked fast path: a fully bound delegate returns without taking the lock, while
		// INCOMPLETE sends the caller to the lock until _bind finishes.
		if ((_state & (BOUND | REBOUND)) > 0
				&& (_state & INCOMPLETE) == 0)
			return;
		// Read before taking the lock.
		int rebindMode = rebindMode();
		synchronized (this) {
			// Checked again under the lock, because another thread may have bound the delegate in
			// the meantime.
			if ((_state & (BOUND | REBOUND)) > 0)
				return;
			try {
				// True only for a non-reconnect call on an unbound delegate that had a real
				// connector before.
				boolean connected = !reconnect
						&& (_state & UNBOUND) > 0 &&
						_realConnector != null;
				if ((_state & (COMM_FAILURE | TRANSIENT)) > 0 || connected) {
					// NO_RECONNECT forbids any transparent reconnect after a failure, so REBIND
					// is thrown to the caller.
					if (rebindMode == NO_RECONNECT.value)
						throw new REBIND();
					try {
						// A delegate that last got a normal reply from a forward target binds
						// straight to that target, keeping INITIAL and setting FORWARD.
						if (connected && _forwardIORlast != null) {
							_current_ior = _forwardIORlast;
							_state = (_state & INITIAL) | FORWARD;
							_bind(obj, reconnect);
							return;
						}
						// Otherwise the existing real connector is reconnected, with the
						// connection timeout shortened to the remaining roundtrip budget as in
						// _bind.
						long connTimeout = connectionTimeout();
						if (_needElapsed() && _orb.readTcpTimeoutNotEnabled()) {
							long elapsed = _calculateElapsed();
							if (connTimeout > elapsed || connTimeout == 0)
								connTimeout = elapsed;
						}
						if (_orb._logger != null
								&& _orb._logger.isLoggingAllowed(VBLogLevel.INFO))
							_orb._logger.info("DelegateImpl.verifyConnection", //$NON-NLS-1$
									"trying to reconnect.."); //$NON-NLS-1$
						_realConnector.reconnect(connTimeout);
						// When a forward target is remembered, a successful reconnect stores the
						// current target in its place.
						if (_forwardIORlast != null)
							_forwardIORlast = _current_ior;
						if (_orb._logger != null
								&& _orb._logger.isLoggingAllowed(VBLogLevel.INFO))
							_orb._logger.info(
									"DelegateImpl.verifyConnection", //$NON-NLS-1$
									"reconnected"); //$NON-NLS-1$
						// Clears the failure bits; the wrapped _connector from the earlier bind is
						// kept.
						_state = (_state & INITIAL) | BOUND;
						return;
					} catch (NO_RESOURCES e) {
						// NO_RESOURCES and TIMEOUT reach the caller unchanged.
						throw e;
					} catch (TIMEOUT e) {
						throw e;
					}

					catch (SystemException e) {
						if (_orb._logger != null
								&& _orb._logger.isLoggingAllowed(VBLogLevel.DEBUG))
							e.printStackTrace();
						// A non-reconnect caller gets no exception here. The state keeps its
						// failure bit, and non_existent then judges by the unbound state.
						if (!reconnect)
							return;
						// Only rebind modes -1235 and -1236 allow a full bind after a failed
						// reconnect. Any failure of that bind, of whatever type, is reported as
						// COMM_FAILURE if that bit is still set in _state, otherwise as TRANSIENT.
						if (rebindMode != -1235
								&& rebindMode != -1236)
							throw e;
						try {
							_bind(obj, true);
						} catch (OBJECT_NOT_EXIST f) {
							if ((_state & COMM_FAILURE) > 0) {
								throw new COMM_FAILURE();
							} else {
								throw new TRANSIENT();
							}
						} catch (Exception ex) {
							if ((_state & COMM_FAILURE) > 0) {
								throw new COMM_FAILURE();
							} else {
								throw new TRANSIENT();
							}
						}
					}
				} else if ((_state & INITIAL) == 0 && !reconnect) {
					// A delegate that has left its initial state and is not reconnecting is left
					// as it is.
					return;
				} else {
					// An invocation made from inside a bind interceptor callback on this unbound
					// delegate is refused.
					if ((_state & BIND_INTERCEPTOR) > 0 && (_state & UNBOUND) > 0) {
						throw new BAD_INV_ORDER();
					}
					// Binds when unbound under rebind mode -1235 or -1236, when forwarded under
					// any mode except NO_RECONNECT, or whenever INITIAL is still set. If none of
					// these holds, the recorded failure is thrown: COMM_FAILURE when that bit is
					// set, otherwise TRANSIENT.
					if (((_state & UNBOUND) > 0 && (rebindMode == -1235
													|| rebindMode == -1236))
							|| ((_state & FORWARD) > 0 && rebindMode != NO_RECONNECT.value)
							|| ((_state & INITIAL) > 0)) {
						try {
							_bind(obj, reconnect);
							return;
						} catch (SystemException e) {
							if (_orb._logger != null
									&& _orb._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
								String repeat = (_forwardIORlatest == null) ? "_forwardIORlatest is null" //$NON-NLS-1$
										: String.valueOf(_forwardIORlatest.equals(_forwardIOR));
								_orb._logger.info(
										"DelegateImpl.verifyConnection", //$NON-NLS-1$
										"SystemException ocurred. forward count=" + _forward //$NON-NLS-1$
												+ " iors repeat=" + repeat); //$NON-NLS-1$
							}

							// After a failed bind that followed forwards, the forward count and a
							// repeat check decide between giving up and returning unbound.
							// Example: a limit of 3 with _forward 3 throws; a limit of 0 with
							// forwards A, B, B throws because the last two targets are equal; a
							// limit of 3 with forwards A, B returns. With no forwards, the error
							// is rethrown at once.
							int forwardLimit = rebindForwardLimit();
							if (_forward > 0) {
								if (_forward >= forwardLimit
										&& forwardLimit != 0
										|| (_forward >= 2 && _forwardIORlatest
												.equals(_forwardIOR))) {
									// Giving up clears the forward history, so the next call
									// counts from zero.
									_forward = 0;
									_forwardIOR = null;
									_forwardIORlatest = null;
									throw e;
								} 

								else {
									if (_orb._logger != null
											&& _orb._logger
													.isLoggingAllowed(VBLogLevel.INFO))
										_orb._logger.info(
												"DelegateImpl.verifyConnection", //$NON-NLS-1$
												"rebinding to the source object. forward count=" //$NON-NLS-1$
														+ _forward);
									// Returning leaves the delegate unbound with FORWARD clear, so
									// a later bind starts again from _ior; callers such as is_a
									// loop and call verifyConnection again.
									return;
								} 
							} else
								throw e;
						} 
					} else if ((_state & COMM_FAILURE) > 0)
						throw new COMM_FAILURE();
					else
						throw new TRANSIENT();
				}
			} catch (SystemException e) {
				// Any exception leaving verifyConnection discards the thread's roundtrip budget.
				_resetElapsed();
				throw e;
			}
		}
	}



    
    /**
     * Runs at most once per raw IOR. The decoded value becomes both the original and the current
     * target, and the raw reference is dropped, so later calls do nothing.
     */
    protected final void unmarshalIOR()
    {
		if(_initialIOR != null) {
		    _current_ior = _ior =
			new IORValueImpl(_orb, _initialIOR);
		    _initialIOR = null;
		}
    }



    /**
     * Re-encodes the current target so that ior(obj) returns it.
     */
    public void dirty()
    {
		_marshaledIOR = _current_ior.toIOR();
    }



    /**
     * Duplication needs no bookkeeping: duplicate returns the same reference and release does
     * nothing.
     */
    public org.omg.CORBA.Object duplicate(org.omg.CORBA.Object self)
    {
		return self;
    }
    
    
    public void release(org.omg.CORBA.Object self)
    {
    }



    
    /**
     * Both answers come from the ObjectId of the first ProfileBodyValue in the current IOR, so
     * they throw INTERNAL when no such profile exists.
     */
    public boolean is_persistent(org.omg.CORBA.Object self)
    {
		return object_id(self).isPersistent();
    }



    
    public String object_name(org.omg.CORBA.Object self)
    {
    	return object_id(self).objectName();
    }



    
    /**
     * These three operations are not supported by this delegate and always throw INTERNAL.
     */
    public BindOptions bind_options(org.omg.CORBA.Object self)
    {
		throw new INTERNAL();
    }



    
    public void bind_options(org.omg.CORBA.Object self, BindOptions bo)
    {
		throw new INTERNAL();
    }



    public Connection connection(org.omg.CORBA.Object self)
    {
		throw new INTERNAL();
    }



    
    /**
     * Fetches the interface definition, either directly from a local connector or through a remote
     * call whose reply is read as an InterfaceDef stub. Like the other built-in operations, it
     * runs in a loop. Forwards, remarshal requests, user exceptions and system exceptions that
     * handleException turns into RemarshalException all restart the loop, which rebinds through
     * verifyConnection; TIMEOUT and any other system exception end it.
     */
    public org.omg.CORBA.Object get_interface_def(org.omg.CORBA.Object self)
    {
    	ProtocolConnector connect;
    	ReplyMessage rply = null;

    	try {
	    	for(;;) {
	    		verifyConnection(self, true);
	
	    		connect = _connector;
	    		try {
	    			if(connect.isLocal())
	    				return ((LocalConnector) connect).local_get_interface_def(self);

	    			long send = send_timeout();
	    			long reply = reply_timeout();
	    			// A positive reply timeout caps the send timeout unless TCP timeouts are
	    			// enabled. Example: send 0 with reply 30 gives 30, send 50 with reply 30 gives
	    			// 30, and send 20 with reply 30 stays 20.
	    			if (reply > 0
	    					&& (send == 0 || send > reply)
	    					&& _orb.readTcpTimeoutNotEnabled())
	    				send = reply;

	    			rply = ((GIOPProtocolConnector)connect).get_interface(self,
	    					send, reply);

	    			// handleLocateReply returns only when the object is here; every other status
	    			// throws.
	    			if(rply instanceof LocateReplyMessage)
	    				handleLocateReply(rply);
	
	    			return (InterfaceDef) handleReply(rply, 
	    					getClassLoader(self) ).read_Object(_InterfaceDefStub.class);
	
	    		} catch (TIMEOUT te) {
	    			// Refills the stack trace so it shows this call site.
	    			te.fillInStackTrace();
	    			throw te;
	    		} catch (ForwardRequest req) {
	    			// Points _current_ior at the forward target and sets FORWARD, so the next pass
	    			// binds to it.
	    			handleForwardRequest(req);
	    		} catch (RemarshalException req) {
	    			continue;
	    		} catch (ApplicationException e ) {
	    			continue;
	    		} catch (SystemException ee) {
	    			try {
	    				handleException(ee);
	    			} catch (RemarshalException req) {
	    				continue;
	    			}
	    		} finally {
	    			// Each pass releases its reply stream and the thread's repository-id class
	    			// loader, whatever the outcome.
	    			if (rply != null) ((Destroyable)rply).destroy();
	    			RepIdFunctions.removeClassLoader(Thread.currentThread());
	    		}
	    	}
    	} finally {
    		// Resets the roundtrip budget once the whole operation ends, however it ends.
    		_resetElapsed();
    	}
    }



    /**
     * Two references are equivalent when they share this delegate or their current targets' IOR
     * values are equal. A null obj gives false, and any other obj must be an ObjectImpl.
     */
    public boolean is_equivalent(org.omg.CORBA.Object self,
				 org.omg.CORBA.Object obj)
    {
		if(obj == self) return true;
		else if(obj == null) return false;

		org.omg.CORBA.portable.Delegate del =
		    ((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate();

		if(del == this) return true;

		if(!(del instanceof Delegate))
		    del = ((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate();

	// Decodes a raw IOR before _current_ior is compared.
	unmarshalIOR();

		return _current_ior.equals(((Delegate) del).ior_value(obj));
    }




    
    /**
     * Answers without contacting the target when the type matches the current repository id or any
     * id the stub declares; otherwise it asks the target.
     */
    public boolean is_a(org.omg.CORBA.Object self, String type)
    {
    	 if(type.equals(repository_id(self))) return true;

    	// see if there are any repository id strings which match
    	String[] possTypes = ((org.omg.CORBA.portable.ObjectImpl)self)._ids();
    	for(int i = 0; i < possTypes.length; i++)
    		if(type.equals(possTypes[i])) return true;

	    ProtocolConnector connect;
	    ReplyMessage rply = null;
	    try {
	    	for(;;) {
	    		verifyConnection(self,true);
	    		// Loops until verifyConnection leaves the delegate bound, which it may not do
	    		// after a forward it chose to retry.
	    		if((_state & (BOUND | REBOUND)) == 0) 
	    			continue;
	
	    		connect = _connector;
	    		try {
	    			if (connect.isLocal())
	    				return ((LocalConnector) connect).local_is_a
	    						(self, type);
	
	    			// else remote call
	    			long send  = send_timeout();
	    			long reply = reply_timeout();
	    			if (reply > 0
	    					&& (send == 0 || send > reply)
	    					&& _orb.readTcpTimeoutNotEnabled())
	    				send = reply;
	
	    			rply = ((GIOPProtocolConnector)connect).is_a
	    					(self, type, send, reply);
	
	    			if(rply instanceof LocateReplyMessage)
	    				handleLocateReply(rply);
	
	    			return handleReply
	    					(rply, getClassLoader(self)).read_boolean();
		
	    		} catch (TIMEOUT te) {
	    			te.fillInStackTrace();
	    			throw te;
	    		} catch (ForwardRequest req) {
	    			handleForwardRequest(req);
	    		} catch (RuntimeForwardRequest req) {
	    			handleForwardRequest(req._forward);
	    		} catch (RemarshalException req) {
	    			continue;
	    		} catch (ApplicationException e) {
	    			continue;
	    		} catch (SystemException ee) {
	    			try {
	    				handleException(ee);
	    			} catch (RemarshalException req) {
	    				continue;
	    			}
	    		} finally {
	    			if (rply != null) ((Destroyable)rply).destroy();
	    			RepIdFunctions.removeClassLoader(Thread.currentThread());
	    		}
	    	}
	    } finally {
	    	// invocation has returned. Reset the elapsed timer, in case it wasn't
	    	// done due to an exception (other than system)
	    	_resetElapsed();
	    }
    }




    
    /**
     * Checks whether the target still exists, calling verifyConnection with reconnect false. A
     * reference that cannot be bound, an OBJ_ADAPTER error or OBJECT_NOT_EXIST all count as
     * non-existent. With vbroker.orb.compliantExceptions on, which is the default, an unbound
     * delegate and OBJECT_NOT_EXIST with minor 1447165953 raise TRANSIENT instead.
     */
    public boolean non_existent(org.omg.CORBA.Object self)
    {
		ProtocolConnector connect;
		ReplyMessage rply=null;
		try {
		  for(;;) {
		    try {
			  try {
			      verifyConnection(self,false);
			      connect = _connector;
			      if((_state & (BOUND | REBOUND)) == 0) {
			      		// Property read with a default of true.
			      		if(_orb.getPropertyManager().getBoolean("vbroker.orb.compliantExceptions", true)) 
			      			throw new TRANSIENT();
			      		else
			      			return true;
			      }

			      try {
			    	  if(connect.isLocal())
			    		  return ((LocalConnector) connect).local_non_existent(self);

			    	  long send = send_timeout();
			    	  long reply = reply_timeout();
			    	  if (reply > 0 
			    			  && (send == 0 || send > reply)
			    			  && _orb.readTcpTimeoutNotEnabled())
			    		  send = reply;

			    	  rply = ((GIOPProtocolConnector)connect).non_existent(self,
			    			  send, reply);

			    	  if(rply instanceof LocateReplyMessage)
			    		  handleLocateReply(rply);

			    	  return handleReply(rply, getClassLoader(self)).read_boolean();

			      } catch (TIMEOUT te) {
			    	  te.fillInStackTrace();
			    	  throw te;
			      } catch (ForwardRequest req) {

			    	  handleForwardRequest(req);

			      } catch (RemarshalException req) {

			      } catch (ApplicationException e ) {

			    	  // non_existent() should always behave consistently
			    	  throw new UNKNOWN("Unexpected User Exception: " + e.getId());

			      } catch (COMM_FAILURE cf) {
			    	  // A transport failure is recorded in the state and the loop tries again. The
			    	  // next verifyConnection then reconnects, or leaves the delegate unbound so
			    	  // the check above answers.
			    	  _state = COMM_FAILURE | (_state & INITIAL);
			      } catch(TRANSIENT tr) {
			    	  _state = TRANSIENT | (_state & INITIAL);
			      } finally {
			    	  if (rply != null) ((Destroyable)rply).destroy();
			    	  RepIdFunctions.removeClassLoader(Thread.currentThread());
			      }
			      // Reached after a forward, a remarshal request or a recorded failure; the loop
			      // calls verifyConnection again.
			      continue;
			  } catch(OBJ_ADAPTER e) {
				  // an adapter failure is reported as a non-existent object
			  } catch(OBJECT_NOT_EXIST e) {
				  // With compliant exceptions on, this one minor code is reported as TRANSIENT;
				  // any other OBJECT_NOT_EXIST means the object does not exist.
				  if(e.minor == 1447165953 && _orb.getPropertyManager().getBoolean("vbroker.orb.compliantExceptions", true)) 
					  throw new TRANSIENT();
				  return true;
			  }
			  // Reached after OBJ_ADAPTER.
			  return true;
		    } finally {
		    	RepIdFunctions.removeClassLoader(Thread.currentThread());
		    }
		  } // for
		} finally {
			// invocation has returned. Reset the elapsed timer, in case it wasn't
		    // done due to an exception (other than system)
		    _resetElapsed();
	
		}
    }







    
    /**
     * Uses the same retry loop as get_interface_def, reading the reply as a DomainManager
     * sequence.
     */
    public DomainManager[]
    get_domain_managers(org.omg.CORBA.Object self)
    {
		ProtocolConnector connect;
		ReplyMessage rply = null;

		try {
			for(;;) {
				verifyConnection(self,true); 

				connect = _connector;
				try {
					if(connect.isLocal())
						return ((LocalConnector) connect).local_get_domain_managers(self);

					long send = send_timeout();
					long reply = reply_timeout();
					if (reply > 0 
							&& (send == 0 || send > reply)
							&& _orb.readTcpTimeoutNotEnabled())
						send = reply;

					rply = ((GIOPProtocolConnector) _connector).get_domain_managers(
							self,
							send, 
							reply);

					if(rply instanceof LocateReplyMessage)
						handleLocateReply(rply);

					return DomainManagerListHelper.read(
							handleReply(rply, getClassLoader(self)));

				} catch (TIMEOUT te) {
					te.fillInStackTrace();
					throw te;
				} catch (ForwardRequest req) {
					handleForwardRequest(req);
				} catch (RemarshalException req) {
					continue;
				} catch (ApplicationException e ) {
					continue;
				} catch (SystemException ee) {
					try {
						handleException(ee);
					} catch (RemarshalException req) {
						continue;
					}
				} finally {
					if (rply != null) ((Destroyable)rply).destroy();
					RepIdFunctions.removeClassLoader(Thread.currentThread());
				}
			} // for
		} finally {
			_resetElapsed();
		}
    }








	/**
	 * Uses the same retry loop and returns the object reference read from the reply, or the local
	 * connector's answer.
	 */
	public org.omg.CORBA.Object resolve_reference(org.omg.CORBA.Object self,
					       String id)
		{
		    ProtocolConnector connect;
		    ReplyMessage rply = null;

		    try {
				for(;;) {
				      verifyConnection(self,true);

				      connect = _connector;
				      try {
				    	  if(connect.isLocal()) 
				    		  return ((LocalConnector) connect).local_resolve_reference(self, id);

				    	  long send = send_timeout();
				    	  long reply = reply_timeout();
				    	  if (reply > 0 
				    			  && (send == 0 || send > reply)
				    			  && _orb.readTcpTimeoutNotEnabled())
				    		  send = reply;

				    	  rply = ((GIOPProtocolConnector) _connector).resolve_reference(self, id, 
				    			  send, reply);

				    	  if(rply instanceof LocateReplyMessage)
				    		  handleLocateReply(rply);

				    	  return handleReply(rply, 
				    			  getClassLoader(self)).read_Object();

				      } catch (TIMEOUT te) {
				    	  te.fillInStackTrace();
				    	  throw te;
				      } catch (RemarshalException req) {
				    	  continue;
				      } catch (ApplicationException e ) {
				    	  continue;
				      } catch (SystemException ee) {
				    	  try {
				    		  handleException(ee);
				    	  } catch (RemarshalException req) {
				    		  continue;
				    	  }
				      } finally {
				    	  if (rply != null) ((Destroyable)rply).destroy();
				    	  RepIdFunctions.removeClassLoader(Thread.currentThread());
				      }
				} // for
		    } finally {
		    	_resetElapsed();
		    }
	}




    
    /**
     * Builds a DII Request from only the operation name; every other argument is null.
     */
    public Request request(org.omg.CORBA.Object self,
					 String operation)
    {
  	  return create_request(self, null, operation, null, null, null, null);
    }







    
    public Request create_request(org.omg.CORBA.Object self,
						Context ctx,
						String operation,
						NVList arg_list,
						NamedValue rslt)
    {
  	  return create_request(self, ctx, operation, arg_list, rslt, null, null);
    }



    
    /**
     * Starts a stub-style request: it binds, picks the response mode, asks the connector for a
     * request message and returns that message's writer. The stream records the connector and
     * message, so invoke sends on the connector bound at this moment even if the delegate rebinds
     * in between. Local objects cannot take requests.
     */
    public OutputStream request(org.omg.CORBA.Object self, String operation,
    		boolean responseExpected)
    {
		if(self instanceof LocalObject)
		throw new NO_IMPLEMENT("Cannot create request of type local object",
							 org.omg.CORBA.OMGVMCID.value | 4,
							 CompletionStatus.COMPLETED_MAYBE);

		ProtocolConnector connector;

		for(;;) {
		    // Each pass binds if needed; after a forward, it binds to the new target.
		    verifyConnection(self,true);
			connector = _connector;

			byte scope;

			// Scope 3 is used whenever a reply is expected. For oneways, the SyncScope policy
			// chooses 0, 1 or 3, and any other value is INTERNAL.
			if(responseExpected)
				scope = 3;
			else {
				// map the synchronization scope QoS to the request's sync mode
			    switch(syncScope()) {
					case SYNC_NONE.value:
					case SYNC_WITH_TRANSPORT.value:
						scope = 0;
						break;
	
					case SYNC_WITH_SERVER.value:
						scope = 1;
						break;
	
					case SYNC_WITH_TARGET.value:
						scope = 3;
						break;
	
					default: throw new INTERNAL();
			    }
			}

			RequestMessage rqst = null;
			try {
		    	rqst = connector.request(operation,
								 scope, EMPTY_SERVICE_CONTEXT_LIST);
			} catch(RuntimeForwardRequest frwd) {
				// A forward raised while creating the request retargets the delegate, and the loop
				// binds again.
				handleForwardRequest(frwd.forward());
				continue;
			}

		    RequestOutputStream cdr = (RequestOutputStream) rqst.messageWriter();

		    cdr.connector(connector);
		    cdr.message(rqst);

		    return (OutputStream) cdr;
		}
    }






    
    /**
     * Sends the marshaled request with timeouts, then passes the reply to handleReply or the
     * exception to handleException. When tracking is on, a positive reply timeout is replaced by
     * what is left of the thread's roundtrip budget, so retries share one budget. Forwards and
     * retryable failures surface as RemarshalException, so the stub marshals the request again
     * against the new binding.
     */
    public InputStream invoke(org.omg.CORBA.Object self, OutputStream message)
	       throws ApplicationException, RemarshalException

    {
		// Class loader of the stub, used when reading reply values.
		ClassLoader cl = DelegateUtil.getClassLoader(self);
		RequestOutputStream req_msg = (RequestOutputStream) message;
		ProtocolConnector conn = req_msg.connector();
		ReplyMessage reply = null;
		RequestMessage request = req_msg.message();
		boolean doFinally= true;
		long rto=0;
		try {
		    /*
		     * Invoke the request
		     */
			try {
				long send = send_timeout();
				rto = reply_timeout();
				// Example: a reply timeout of 50 with 20 already used on this thread sends with 30
				// left; _calculateElapsed throws TIMEOUT when nothing is left.
				if (rto > 0 && _needElapsed(rto))
					rto = _calculateElapsed();
				if (rto > 0 
					&& (send == 0 || send > rto)
					&& _orb.readTcpTimeoutNotEnabled())
					send = rto;

				reply = conn.invoke(request,send, rto);
			} catch (TIMEOUT e) {
				if(_orb._logger != null
						&& _orb._logger.isLoggingAllowed(VBLogLevel.DEBUG))
	    			e.printStackTrace();
            	e.fillInStackTrace();
            	throw e;
            } catch (NO_PERMISSION e) {
            	e.fillInStackTrace();
            	throw e;
            } catch (RuntimeForwardRequest req) {
            	// The new target takes effect when the request is marshaled again, because that
            	// goes through request() and verifyConnection.
            	handleForwardRequest(req.forward());
				throw new RemarshalException();

			} catch(SystemException ex) {
			    if(_orb._logger != null
					    && _orb._logger.isLoggingAllowed(VBLogLevel.INFO))
			    	_orb._logger.info("DelegateImpl.invoke", //$NON-NLS-1$
			    			"communication exception during invokation: ", new Object[0], ex); //$NON-NLS-1$

			    // handleException always throws: the exception itself, RemarshalException or
			    // REBIND.
			    handleException(ex);
			    return null;
			}
		
		    if(reply instanceof LocateReplyMessage) {
				handleLocateReply(reply);
		    }

		    return handleReply(reply, cl);
		
		} catch(RemarshalException re) {
			// A remarshal keeps the roundtrip budget running, so the retried request uses only
			// what is left.
			doFinally= false;
  		    throw re;

		} finally {
			// Every other outcome ends the budget, if one was in use.
			if (rto > 0 && doFinally) {
				_resetElapsed(rto);
			}
			RepIdFunctions.removeClassLoader(Thread.currentThread());
		}
    }



    
    /**
     * Maps a locally raised system exception to a retry decision. COMM_FAILURE and TRANSIENT set
     * their state bit, keeping INITIAL, so the next verifyConnection reconnects; the rebind mode
     * then decides. Example: TRANSIENT under TRANSPARENT gives RemarshalException, TRANSIENT under
     * NO_RECONNECT gives REBIND, and COMM_FAILURE under TRANSPARENT is rethrown, as is any other
     * exception. The method always throws.
     */
    protected void handleException(SystemException ex)	throws RemarshalException
	{
	    boolean commFail = ex instanceof org.omg.CORBA.COMM_FAILURE;

	    boolean transien = ex instanceof org.omg.CORBA.TRANSIENT;
	    
	    if (commFail)
	        _state = COMM_FAILURE | (_state & INITIAL);
	    else if (transien) {
	        _state = TRANSIENT | (_state & INITIAL);
        }

	    if (transien || commFail) {
	        int rebindMode = rebindMode();
	        if (_orb._logger != null
		    && _orb._logger.isLoggingAllowed(VBLogLevel.INFO))             
	            _orb._logger.info("DelegateImpl.handleException", "Current rebind mode=" + rebindMode); //$NON-NLS-1$ //$NON-NLS-2$
	        
	        switch(rebindMode) {
			case -1236:
				// Mode -1236 retries only when QoS back-compatibility is on and the minor code is
				// 1447166752.
				if (_orb.getQoSBackCompat() && ex.minor == 1447166752) {
					if (_orb._logger != null
							&& _orb._logger.isLoggingAllowed(VBLogLevel.INFO))
						_orb._logger.info("DelegateImpl.handleException", "Throwing Remarshal"); //$NON-NLS-1$ //$NON-NLS-2$
					throw new RemarshalException();
				}
				break;
	        // Modes -1235 and -1234 retry on either failure.
	        case -1235:
	        case -1234:
				if (_orb._logger != null
						&& _orb._logger.isLoggingAllowed(VBLogLevel.INFO))
					_orb._logger.info("DelegateImpl.handleException", //$NON-NLS-1$
							"Throwing Remarshal"); //$NON-NLS-1$
				throw new RemarshalException();
	        case TRANSPARENT.value:
	        case NO_REBIND.value:
	            if (transien) {

	                if (_orb._logger != null
	            	    && _orb._logger.isLoggingAllowed(VBLogLevel.INFO))             
	                    _orb._logger.info("DelegateImpl.handleException", "Throwing Remarshal"); //$NON-NLS-1$ //$NON-NLS-2$

	                throw new RemarshalException();
	            }
				break;
			case NO_RECONNECT.value:
	        	if(transien) {
	        		if (_orb._logger != null
	            	    && _orb._logger.isLoggingAllowed(VBLogLevel.INFO))             
	        			_orb._logger.info("DelegateImpl.handleException", "Throwing Rebind"); //$NON-NLS-1$ //$NON-NLS-2$

	        		throw new REBIND();
	        	}
		    	break;
			default:
				break;
			}
		}
		
		// Rethrows the original exception with a stack trace from this point.
		ex.fillInStackTrace();
		throw ex;
	}







    
    /**
     * Makes the same decision for a system exception returned in a reply, telling apart three
     * specific COMM_FAILURE minor codes, flagged vbcomerr1 to vbcomerr3. For some modes,
     * validate_connection first forces a fresh bind on the current target. The method always
     * throws: RemarshalException, REBIND or the exception itself.
     */
    protected void handleRemoteException(SystemException ex)
	    throws RemarshalException
	{
	    boolean commFail = ex instanceof org.omg.CORBA.COMM_FAILURE;

	    boolean transien = ex instanceof org.omg.CORBA.TRANSIENT;
	    boolean vbcomerr1=false, vbcomerr2=false, vbcomerr3=false;
	    
	    if (transien) {
			if (_orb._logger != null
			&& _orb._logger.isLoggingAllowed(VBLogLevel.INFO)) 
			 _orb._logger.info("DelegateImpl.handleRemoteException", "Received Remote TRANSIENT"); //$NON-NLS-1$ //$NON-NLS-2$
			_state = TRANSIENT | (_state & INITIAL);
	    } else if (commFail) {
	        _state = COMM_FAILURE | (_state & INITIAL);

	        if (ex.minor == 1330446338) {
 	            if (_orb._logger != null
	            	    && _orb._logger.isLoggingAllowed(VBLogLevel.INFO)) 
	                _orb._logger.info("DelegateImpl.handleRemoteException", "Received Remote COMM_FAILURE with minor org.omg.CORBA.OMGVMCID.value | 2");  //$NON-NLS-1$//$NON-NLS-2$
	            vbcomerr1 = true;
	        }
	        else if (ex.minor == 1447165955) {
	            if (_orb._logger != null
	            	    && _orb._logger.isLoggingAllowed(VBLogLevel.INFO)) 
	                _orb._logger.info("DelegateImpl.handleRemoteException", "Received Remote COMM_FAILURE with minor VBVMCID1.value | 3");    //$NON-NLS-1$//$NON-NLS-2$
	            vbcomerr2 = true;
	        }
	        else if (ex.minor == 1447165956) {
	            if (_orb._logger != null
	            	    && _orb._logger.isLoggingAllowed(VBLogLevel.INFO)) 
	                _orb._logger.info("DelegateImpl.handleRemoteException", "Received Remote COMM_FAILURE with minor VBVMCID1.value | 4");    //$NON-NLS-1$//$NON-NLS-2$
	            vbcomerr3 = true;
	        }
	    }
	    
	    if (transien || commFail) {
	        int rebindMode = rebindMode();
	        if (_orb._logger != null  
		    && _orb._logger.isLoggingAllowed(VBLogLevel.INFO))
	            _orb._logger.info("DelegateImpl.handleRemoteException", "Current rebind mode=" + rebindMode); //$NON-NLS-1$ //$NON-NLS-2$
	        switch(rebindMode) {
	        // Mode -1236 rebinds on the first two minor codes but does not retry, so the exception
	        // is rethrown afterwards.
	        case -1236:
	            if (vbcomerr1 || vbcomerr2) {
	                if (_orb._logger != null
	            	    && _orb._logger.isLoggingAllowed(VBLogLevel.INFO)) 
	                    _orb._logger.info("DelegateImpl.handleRemoteException", "Setting up end-to-end connection"); //$NON-NLS-1$ //$NON-NLS-2$
                        validate_connection(_orb.iorToObject(_current_ior), null);
	            }
	            break;
	        case -1235:
	        case -1234:
	        	// Modes -1235 and -1234 retry on TRANSIENT and on all three minor codes, rebinding
	        	// first for the first two.
	        	if (transien || vbcomerr1 || vbcomerr2 || vbcomerr3) {
	        		if (vbcomerr1 || vbcomerr2) {
	        			if (_orb._logger != null
	    		    			&& _orb._logger.isLoggingAllowed(VBLogLevel.INFO)) 
	    		    		 _orb._logger.info("DelegateImpl.handleRemoteException", "Setting up end-to-end connection"); //$NON-NLS-1$ //$NON-NLS-2$
	        			validate_connection(_orb.iorToObject(_current_ior), null);
	        		}
	        		if (_orb._logger != null
	        	    		    && _orb._logger.isLoggingAllowed(VBLogLevel.INFO)) 
	        			 _orb._logger.info("DelegateImpl.handleRemoteException", "Re-issuing the request"); //$NON-NLS-1$ //$NON-NLS-2$
	        		throw new RemarshalException();
	        	}
	        	break;
	        case TRANSPARENT.value:
	        case NO_REBIND.value:
	        	// TRANSPARENT and NO_REBIND retry only on the first and third minor codes,
	        	// rebinding first only for the first; a remote TRANSIENT is rethrown.
	        	if (vbcomerr1 || vbcomerr3) {
	        		if (!vbcomerr3) {
	        			if (_orb._logger != null
	        					&& _orb._logger.isLoggingAllowed(VBLogLevel.INFO))
	        				_orb._logger.info(
	        						"DelegateImpl.handleRemoteException", //$NON-NLS-1$
	        						"Setting up end-to-end connection and re-issuing request"); //$NON-NLS-1$
	        			validate_connection(_orb.iorToObject(_current_ior),
	        					null);
	        		}
	        		throw new RemarshalException();
	        	}
	        	break;
	        case NO_RECONNECT.value:
				// NO_RECONNECT turns any of the three minor codes into REBIND.
				if (vbcomerr1 || vbcomerr2 || vbcomerr3) {
					if (_orb._logger != null
							&& _orb._logger.isLoggingAllowed(VBLogLevel.INFO))
						_orb._logger
								.info("DelegateImpl.handleRemoteException", //$NON-NLS-1$
										"Throwing Rebind"); //$NON-NLS-1$
					throw new REBIND();
				}
				break;
			default:
				break;
			}
	    }
	    
		throw ex;
	}





    /**
     * Class loader of the object's class; Java returns null for classes loaded by the bootstrap
     * loader.
     */
    private ClassLoader getClassLoader(Object obj) {
    	return obj.getClass().getClassLoader();
   	} // getClassLoader
    


	/**
	 * Handles a LocateReply by status: 1 means the object is here, so INITIAL is cleared and the
	 * caller goes on to read the reply. 0 throws OBJECT_NOT_EXIST, 2 and 3 go to handleForward
	 * (which always throws), 4 reads and throws the system exception, and any other status is
	 * INTERNAL.
	 */
	protected void handleLocateReply(ReplyMessage reply)
	throws RemarshalException
    {
    	// Uses this class's loader, not the stub's.
    	ClassLoader cl = getClassLoader(this);
    	com.mivotro.vbroker.CORBA.portable.InputStream input;
    	SystemException ex;

    	RepIdFunctions.setClassLoader(cl);
    	
    	switch(reply.getReplyStatus()) {
    	case 0: // unknown object
    		throw new OBJECT_NOT_EXIST();

    	case 1: // object here
    		_state &= ~INITIAL;
    		return;
    		
    	case 2: // object forward
    	case 3: { // object forward perm
    		input = reply.messageReader();
    		input.setClassLoader(cl);
    		handleForward(input);
    		break;
    	}
    	
    	case 4: // system exception
    		break;

    	default:
    		throw new INTERNAL();
    	}

    	// Only status 4 reaches this point.
    	input = reply.messageReader();
    	input.setClassLoader(cl);
    	ex = SE.read(input);
    	if(ex instanceof INTERNAL
    			&& _orb._logger != null
    			&& _orb._logger.isLoggingAllowed(VBLogLevel.DEBUG)) //$NON-NLS-1$
    		_orb._logger.debug(null, ex);
    	throw ex;
    }
    
	/**
	 * Turns a reply into the caller's input stream or an exception. A normal reply clears INITIAL;
	 * after forwards it also moves the newest forward target into _forwardIORlast and resets the
	 * counters. A user exception becomes ApplicationException, a system exception goes through
	 * handleRemoteException, and forwards and addressing-mode replies end in RemarshalException. A
	 * null reply clears INITIAL and returns null.
	 */
	protected InputStream handleReply(ReplyMessage reply, ClassLoader cl)
			throws ApplicationException, RemarshalException {
		SystemException ex;
    	if(reply != null)
    	{
    		// set the classloader so that every thread may have the same IDs - even bootstrap
	    	RepIdFunctions.setClassLoader(cl);
    		com.mivotro.vbroker.CORBA.portable.InputStream input;
    		switch(reply.getReplyStatus()) {
    		case ReplyStatusType._NO_EXCEPTION: {
				// reset states
				if (_forward != 0) {
					synchronized(this) {
						_state &= ~INITIAL;
						_forwardIORlast=_forwardIORlatest;
			    		_forward=0;
			    		_forwardIOR= null;
			    		_forwardIORlatest= null;
					}
				} else
					_state &= ~INITIAL;
				input = reply.messageReader(); 
	            input.setClassLoader(cl);
	            return input;
    		} 

    		case ReplyStatusType._USER_EXCEPTION: {
				// reset states
                _state &= ~INITIAL;
                input = reply.messageReader();
                input.setClassLoader(cl);
				
				// Peeks at the repository id and rewinds the stream, so the ApplicationException's
				// stream still starts at the id for the helper that reads it.
				int save_offset = input.offset();

				String repId = input.read_string();

				input.offset(save_offset);

				throw new ApplicationException(repId, input);
    		}

        case ReplyStatusType._SYSTEM_EXCEPTION: {
            input = reply.messageReader();
            input.setClassLoader(cl);
            ex = SE.read(input);
			if(ex instanceof INTERNAL
			&& _orb._logger != null
				&& _orb._logger.isLoggingAllowed(VBLogLevel.DEBUG)) 
				_orb._logger.debug(null, ex);

			// an UNKNOWN may carry the remote Java exception and its detail message in service contexts
            if (ex instanceof UNKNOWN) {
            	// Scans the service contexts for two entries: the marshaled remote exception and a
            	// detail message.
            	ServiceContext[] sc = reply.getServiceContexts();
            	if (sc != null) {
            		Throwable throwEx = null;
            		String detailMessage = ""; //$NON-NLS-1$
            		for (int i=0; i < sc.length ;i++) {
	        			switch (sc[i].context_id){
	        				case UnknownExceptionInfo.value:
	               				input = _orb.create_cdr_input_stream(sc[i].context_data);
	            				// The exception value is decoded only when the real connector is a
	            				// GIOP one. Decoding uses a clone of its stream configuration,
	            				// with setTCSW(65801) applied to the clone.
	            				if (_realConnector instanceof com.mivotro.vbroker.GIOP.ProtocolConnector){
	                				StreamConfigImpl strmCfgImpl = (StreamConfigImpl) ((com.mivotro.vbroker.GIOP.ProtocolConnector)_realConnector).streamConfig().clone();
	                				strmCfgImpl.setTCSW(65801);
	            					((CDRInputStream)input).setStreamConfig(strmCfgImpl);
	            					input.setVersion((short) 258);
									int off= input.offset();
									// The first octet selects the byte order. For 127 the offset
									// is restored so that octet is read again as part of the
									// value, and any other octet skips this context.
									switch (input.read_octet()) {
									case 0: input.byteOrder(false); break;
									case 1: input.byteOrder(true); break;
									case 127: input.offset(off); break;
									default: continue;
									}
									throwEx = (Throwable)input.read_value();
									try {
										throwEx = throwEx.fillInStackTrace();
									} catch (Exception e) {
									/* ignore */
									} finally {
										input.destroy();
									}
	            				}
	        				    break;
	        				case 1447645957:
	                				input = _orb.create_cdr_input_stream(sc[i].context_data);
	                				// The detail is a count followed by that many strings, joined
	                				// with no separator. Example: 2, "a", "b" gives "ab".
	                				int detailCount = input.read_long();
	                				SimpleStringBuffer ssb = new SimpleStringBuffer();
	                				for (int x=0; x < detailCount; x++)
	                				ssb.append(input.read_string());
	                				detailMessage = ssb.toString();
									input.destroy();
	        				    break;
	        				default:
	        					break;
	        			}
           			}
           			// When a remote exception was found, ex becomes an UnknownException wrapping
           			// it. The candidate fields are the declared fields of the type of
           			// UnknownException's originalEx field, and the first one whose description
           			// ends in detailMessage is written on ex itself. Each failure caught below
           			// falls back to a plain wrapper.
           			if (throwEx != null) 
            			try {
                			ex = new UnknownException(throwEx);
       						Field [] afl = ex.getClass().getField("originalEx").getType().getDeclaredFields(); //$NON-NLS-1$
       						// The detail text is written into the field whose name ends with
       						// detailMessage; any reflection failure
       						// falls back to a plain wrapper without the message.
       						int x=0;
       						for (; (!afl[x].toString().endsWith("detailMessage")); x++) { //$NON-NLS-1$
       						}
       						JanevaRefactor.setAccessible(afl[x], true);
							afl[x].set(ex, detailMessage);
						} catch (IllegalAccessException e) {
								ex = new UnknownException(throwEx);
						} catch (IllegalArgumentException e) {
								ex = new UnknownException(throwEx);
						} catch (NoSuchFieldException e) {
								ex = new UnknownException(throwEx);
						} catch (java.lang.reflect.InaccessibleObjectException e) {
								ex = new UnknownException(throwEx);
						} catch (Error e) {
								ex = new UnknownException(throwEx);
						}
           		}
            }
            // Always throws, so control never falls into the forward case below.
            handleRemoteException(ex);
            }

            case ReplyStatusType._LOCATION_FORWARD:
            case ReplyStatusType._LOCATION_FORWARD_PERM: {
                		input = reply.messageReader();
                		input.setClassLoader(cl);
                		handleForward(input);
                		break;
            }

            // No addressing change is made; the request is simply marshaled again.
            case ReplyStatusType._NEEDS_ADDRESSING_MODE:
                	break;

            default:
            	throw new MARSHAL("Invalid reply: " + reply);
        }
        throw new RemarshalException();
        
    }
    
    // A null reply clears INITIAL and gives the caller no stream.
    _state &= ~INITIAL;
    return null;
    }
    


    /**
     * Applies a LOCATION_FORWARD read from a reply. The forwarded IOR becomes _current_ior,
     * keeping the original repository id when the new one is empty, and the forward history
     * shifts: after forwards to A and then B, _forwardIOR is A, _forwardIORlatest is B and
     * _forward is 2. FORWARD makes the next verifyConnection bind to the new target. The method
     * always throws, either RemarshalException or REBIND.
     */
    protected InputStream handleForward(com.mivotro.vbroker.CORBA.portable.InputStream refInput)
						throws RemarshalException
    {
		synchronized(this) {
	    	_current_ior = new IORValueImpl(_orb, IORHelper.read(refInput));
			if (_current_ior.type_id.equals("") && !_ior.type_id.equals("")) //$NON-NLS-1$ //$NON-NLS-2$
				_current_ior.type_id = _ior.type_id;
			// Current IOR really is latest new IOR forwarded to
			// Save latest forward IOR coming from the same server
			_forwardIOR= _forwardIORlatest;
			_forwardIORlatest= _current_ior;

			++_forward;

			_state = (_state & INITIAL) | FORWARD;
		}
		if(_orb._logger != null
		&& _orb._logger.isLoggingAllowed(VBLogLevel.INFO))
			_orb._logger.info("DelegateImpl.invoke", //$NON-NLS-1$
					"received LOCATION_FORWARD to {0}", //$NON-NLS-1$
					new Object[] { _current_ior.toString() });

		int reb = rebindMode();
		// Once the object has been reached before, modes NO_RECONNECT and -1234 forbid following a forward
		// transparently and raise REBIND.
		if ((_state & INITIAL) == 0 && (reb == NO_RECONNECT.value || reb == -1234))
			throw new REBIND();
		throw new RemarshalException();
    }



    
    /**
     * Builds a DII request on this stub; LocalObject instances are refused with NO_IMPLEMENT,
     * minor OMGVMCID | 4.
     */
    public Request create_request(org.omg.CORBA.Object self,
						Context ctx,
						String operation,
						NVList arg_list,
						NamedValue rslt,
						ExceptionList exc,
						ContextList ctx_list)
    {
		if(self instanceof LocalObject)
			throw new NO_IMPLEMENT("Cannot create request of type local object",
								 org.omg.CORBA.OMGVMCID.value | 4,
								 CompletionStatus.COMPLETED_MAYBE);

		
	    return new RequestImpl((org.omg.CORBA.portable.ObjectImpl) self,
			       ctx, operation, arg_list, rslt, exc, ctx_list);
    }


    /**
     * Returns a servant for a collocated call, or null so the stub takes the remote path. It binds
     * only when no connector exists yet. A ForwardRequest from the local preinvoke retargets the
     * delegate and also leads to null.
     */
    public ServantObject servant_preinvoke(org.omg.CORBA.Object self,
					   String operation, Class expectedType)
    {
    	ProtocolConnector connect;

		if(_connector == null) verifyConnection(self,true);

		connect = _connector;
		
		if(connect.isLocal())
		    try {
		    	return ((LocalConnector) connect).preinvoke(operation);
		    } catch (ForwardRequest req) {
		    	handleForwardRequest(req);
		    }
		
		return null;
     }



/**
 * Retargets to a forward reference given as an object. A foreign ObjectImpl is read through its
 * DelegateImpl's original IOR, and a broker object through its IOR value. Only _current_ior and
 * FORWARD change: the forward counters and INITIAL stay as they are, and nothing is thrown, so
 * callers loop or remarshal themselves.
 */
private synchronized void handleForwardRequest(ForwardRequest forwd) {
				// Got ForwardRequest exception, so its a remote forward
	    if(!(forwd.forward_reference instanceof com.mivotro.vbroker.CORBA.Object)
		   && forwd.forward_reference instanceof org.omg.CORBA.portable.ObjectImpl) {
	    	if(_orb._logger != null
	    	&& _orb._logger.isLoggingAllowed(VBLogLevel.DEBUG)) //$NON-NLS-1$
			_orb._logger.debug("forwd.forward_reference is not instanceof com.mivotro.vbroker.CORBA.Object, but is instanceof org.omg.CORBA.portable.ObjectImpl"); //$NON-NLS-1$
	    	
			_current_ior = ((DelegateImpl)
				((org.omg.CORBA.portable.ObjectImpl) forwd.forward_reference)._get_delegate()).ior();
	    	
	    } else {
			_current_ior =
			((com.mivotro.vbroker.CORBA.Object) forwd.forward_reference)._ior_value();
	    }

	    _state = FORWARD | (_state & INITIAL);

	    if(_orb._logger != null
			&& _orb._logger.isLoggingAllowed(VBLogLevel.INFO))
			_orb._logger.info("DelegateImpl.invoke", //$NON-NLS-1$
						  	  "received LOCATION_FORWARD to {0}", //$NON-NLS-1$
						  	  new Object[] { _current_ior.toString() });

}

    
    /**
     * Finishes a collocated call in a fixed order. Servant-side postinvoke runs first and any
     * RuntimeException is held back. Then, if a client connector exists, the environment, reply
     * status and forward reference are copied to the client info, client-side postinvoke runs and
     * the request info references are cleared. The held exception is rethrown only when there is
     * no client connector, and the roundtrip budget is always reset.
     */
    public void servant_postinvoke(org.omg.CORBA.Object self,
				   ServantObject servant)
    {
		try {
	    	VBServantObject local = (VBServantObject) servant;
		    VBIServerRequestInfo servantInfo = local.serverInfo();
		    VBIClientRequestInfo localInfo = local.clientInfo();
		
		    // postinvoke must be called on the servant side even if it fails
		    RuntimeException ex = null;
		    try {
		    	local.connector().postinvoke(servantInfo);
		    } catch (RuntimeException tmp_ex) {
		    	ex = tmp_ex;
		    }
	
		    LocalConnector connect = local.clientConnector();
		
		    if(connect != null) {
				if(servantInfo.environment() != null) {
			    	localInfo.environment(servantInfo.environment());
				}
		
				// Copies the status only when it is positive, together with the forward reference
				// when there is one.
				if(servantInfo.reply_status() > 0) {
			    	localInfo.reply_status(servantInfo.reply_status());
			    	if(servantInfo.forwardReference() != null)
						localInfo.forward_reference(servantInfo.forwardReference());
				}
		
				connect.postinvoke(localInfo);
				local.serverInfo.info = null;
				local.serverInfo = null;
				local.clientInfo = null;
		    } else if (ex != null) {
		    	throw ex;
		    }
		} finally {
	    	_resetElapsed();
		}
    }
    
    /**
     * Releases a reply stream obtained from invoke and clears the thread's repository-id class
     * loader; a null stream is accepted.
     */
    public void releaseReply(org.omg.CORBA.Object self, InputStream inp) {
    	if(inp != null) ((com.mivotro.vbroker.CORBA.portable.InputStream)inp).destroy();
    	RepIdFunctions.removeClassLoader(Thread.currentThread());
    }
    
    
    /**
     * Both lookups return the client policy of the given type, so get_policy gives the same result
     * as get_client_policy.
     */
    public Policy get_policy(org.omg.CORBA.Object obj, int type)
    {
		return policyHelper().get_client_policy(type);
    }
    
    
    public Policy get_client_policy(org.omg.CORBA.Object obj, int type)
    {
		return policyHelper().get_client_policy(type);
    }
    
    
    /**
     * Creates a new reference with its own delegate over the original target _ior, so the override
     * never changes this reference.
     */
    public org.omg.CORBA.Object
    set_policy_override(org.omg.CORBA.Object obj,
			Policy[] policies,
			SetOverrideType set_add)
    {
		return set_policy_overrides(obj, policies, set_add);
    }
    
    
    public org.omg.CORBA.Object
    set_policy_overrides(org.omg.CORBA.Object obj,
			 Policy[] policies,
			 SetOverrideType set_add)
    {
		// Decodes a raw IOR before _ior is passed on.
		unmarshalIOR();
		return set_policy_overrides(obj, policies, set_add,
						    new DelegateImpl(_orb, _ior));
    }
    
    
    protected IORValue ior()
    {

		unmarshalIOR();

		return _ior;
    }


    
    /**
     * The new stub has the same class as obj. With ADD_OVERRIDE, this reference's current
     * overrides are first copied into the new helper with SET_OVERRIDE and the given ones are then
     * added; with SET_OVERRIDE, only the given ones remain. The new reference binds at once unless
     * its policies defer binding.
     */
    protected org.omg.CORBA.Object
    set_policy_overrides(org.omg.CORBA.Object obj,
			 Policy[] policies,
			 SetOverrideType set_add,
			 Delegate del)
    {
		org.omg.CORBA.portable.ObjectImpl newObj =
	    	_orb.createStub(obj.getClass(), _ior, del);

		PolicyHelper helper = ((DelegateImpl) del).policyHelper();
		if(set_add == SetOverrideType.ADD_OVERRIDE) {
	    	// get current aggregate policies and apply them
	    	helper.set_policy_overrides(get_policy_overrides(obj,
			    						 new int[0]),
			    		SetOverrideType.SET_OVERRIDE);
		}

		helper.set_policy_overrides(policies, set_add);

		if(!((DelegateImpl) del).deferBind())  {
			del.bind(newObj);
		}

		return newObj;
    }

    
    /**
     * Returns this reference's overrides for the given policy types.
     */
    public Policy[] get_policy_overrides(org.omg.CORBA.Object obj,
					 int[] types)
    {
		return policyHelper().get_policy_overrides(types);
    }
    
    
	/**
	 * Forces a bind now. A BOUND delegate is first marked UNBOUND, keeping INITIAL, so _bind runs
	 * in full; a REBOUND one keeps its bits. Returns true when the bind left the delegate bound or
	 * rebound; a failed bind throws.
	 */
	public synchronized boolean validate_connection(org.omg.CORBA.Object obj,
			PolicyListHolder inconsistent) {
		// a bound delegate is unbound first so that a fresh bind takes place
		if ((_state & BOUND) > 0) {
			_state = UNBOUND | (_state & INITIAL);
		}

		_bind(obj, true);

		return (_state & (BOUND | REBOUND)) > 0;
	}
    
    
    /**
     * Created on first use; the second null check under the lock prevents two threads from
     * creating separate helpers.
     */
    public PolicyHelper policyHelper()
    {
		if(_policyHelper == null)
			synchronized(this) {
	    		if(_policyHelper == null)
					_policyHelper = new PolicyHelper(_orb);
			}
		return _policyHelper;
    }
    
    
    /**
     * Describes the stub by repository id and key, falling back to the locator profile text when
     * the IOR has no ProfileBodyValue. Debug logging adds both IORs and the connector, and
     * computing the codebase here may also cache it.
     */
    public String toString(org.omg.CORBA.Object obj) {
    	String ret = "Stub[repository_id=" + repository_id(obj) + ",key="; //$NON-NLS-1$ //$NON-NLS-2$

    	try {
    		ret += object_id(obj);
    	} catch(INTERNAL ex) {
    		ret += locator_profile_id(obj);
    	}
    	if(_orb._logger != null
        && _orb._logger.isLoggingAllowed(VBLogLevel.DEBUG)) { //$NON-NLS-1$
    		unmarshalIOR();
			ret += ",ior=" + _ior + ",current_ior=" + _current_ior + ",connector=" + _connector; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    	}
    	ret+=",codebase="+get_codebase(obj);
    	ret+= "]"; //$NON-NLS-1$
    	return ret;
    }
    
    /**
     * Type id of the current target, which a forward can change.
     */
    public String repository_id(org.omg.CORBA.Object obj) {
    	unmarshalIOR();
    	return _current_ior.type_id;
    }
    
   
    public boolean is_bound(org.omg.CORBA.Object obj)
    {
		return (_state & (BOUND | REBOUND)) > 0;
    }


    
    public org.omg.CORBA.ORB orb(org.omg.CORBA.Object obj)
    {
		return _orb;
    }


    
    /**
     * Object key of the first ProfileBodyValue in the current target; INTERNAL when there is none.
     */
    public ObjectId object_id(org.omg.CORBA.Object obj)
    {
		unmarshalIOR();

		for(int i = 0; i < _current_ior.profiles.length; i++)
		    if(_current_ior.profiles[i] instanceof ProfileBodyValue)
				return (ObjectId) ((ProfileBodyValue) _current_ior.profiles[i]).object_key;

		throw new INTERNAL();
    }
    
    /**
     * Text for the first LocatorProfileBodyValue in the current target; INTERNAL when there is
     * none.
     */
    public String locator_profile_id(org.omg.CORBA.Object obj)
    {
		unmarshalIOR();

		for(int i = 0; i < _current_ior.profiles.length; i++)
		    if(_current_ior.profiles[i] instanceof LocatorProfileBodyValue) {
		    	LocatorProfileBodyValue lpb = (LocatorProfileBodyValue)_current_ior.profiles[i];
		    	StringBuffer sb = new StringBuffer("com.mivotro.vbroker.orb.LocatorProfileBodyValue {");
		    	sb.append("byPOA=").append(lpb.byPOA).append(","); //$NON-NLS-1$ //$NON-NLS-2$
		    	sb.append("name=").append(lpb.name).append(","); //$NON-NLS-1$ //$NON-NLS-2$
		    	sb.append("host=").append(lpb.host).append(","); //$NON-NLS-1$ //$NON-NLS-2$
		    	sb.append("}"); //$NON-NLS-1$
				return sb.toString();
		    }


		throw new INTERNAL();
    }

    
    public IORValue ior_value(org.omg.CORBA.Object obj)
    {
		unmarshalIOR();
		return _current_ior;
    }


    
    /**
     * Marshals the current target once and keeps the result until _bind or dirty changes it;
     * locality-constrained references are refused with MARSHAL.
     */
    public IOR ior(org.omg.CORBA.Object obj)
    {
		if(_localityConstrained)
	    	throw new MARSHAL("Locality constrained objects can not be marshaled");
	    	
		if(_marshaledIOR == null)
	    	_marshaledIOR = _current_ior.toIOR();

		return _marshaledIOR;
    }




    
    public BOA boa(org.omg.CORBA.Object obj)
    {
		return _boa;
    }




    
    /**
     * Hash of the original decoded IOR, folded into the range 0 to maximum - 1. Example: hashCode
     * -17 with maximum 10 gives -17 % 10 = -7, then 7. The remainder is always smaller in size
     * than maximum, so Math.abs cannot overflow.
     */
    public int hash(org.omg.CORBA.Object obj, int maximum)
    {
		if(maximum <= 0)
		    throw new BAD_PARAM("Invalid maximum given to hash function");

		int h = ior().hashCode();
		h = Math.abs(h % maximum);
		return h;
    }


    /**
     * Binds if needed and returns the interceptor-wrapped connector; realConnector below returns
     * the unwrapped one.
     */
    synchronized public ProtocolConnector connector(org.omg.CORBA.Object obj)
    {
		verifyConnection(obj,true);

		return _connector;
    }





	public synchronized ProtocolConnector realConnector(org.omg.CORBA.Object obj)
	{
	    verifyConnection(obj,true);

	    return _realConnector;
	}




    
    /**
     * Reads _state once without the lock. An unbound delegate is bound first, and the method
     * reports false if it is still unbound afterwards.
     */
    public boolean is_local(org.omg.CORBA.Object obj)
    {
		int state = _state;
		if((state & (BOUND | REBOUND)) == 0) {
			verifyConnection(obj,true);
	    	if((_state & (BOUND | REBOUND)) == 0) return false;
		}
		return _local;
    }
    



	public boolean _vis_is_local()
	{
	    return _setLocalFlag;
	}



    
    /**
     * Set by _vis_rebind and never cleared here; while it is set, _bind skips bind_succeeded.
     */
    protected boolean _visRebind = false;




    /**
     * Raw IOR from the IOR constructor; unmarshalIOR clears it once decoded.
     */
    private IOR _initialIOR;

	/**
	 * Uses the ORB's codebase for the original IOR, or else the codebase of the stub's class. The
	 * result is cached after the first call, null included.
	 */
	public String get_codebase(org.omg.CORBA.Object obj){
		if (!_codebaseCached){
	    	unmarshalIOR();
		_codebase= _orb.getCodebase(_ior);

	    	if(_codebase == null) {
		    	_codebase = Util.getCodebase(obj.getClass());
	    	}
		_codebaseCached=true;
		}
		return _codebase;
	}

	public void set_codebase(String v){
		_codebase= v;
		_codebaseCached=true;
	}
	


	public byte refType(){
		return _refType;
	}
	
	public void refType(byte rt){
		_refType=rt;
	}
	



	/**
	 * Object id of the bound target, binding first if needed. It comes from the GIOP target's
	 * object key or from a POA connector's key; any other connector gives the single-element array
	 * set up below.
	 */
	public byte[] getPOAObjectId(org.omg.CORBA.Object obj)
    {
	
		ProtocolConnector pcCurrent = realConnector(obj);
		byte byaReturn[] ={0};
		if (pcCurrent instanceof com.mivotro.vbroker.GIOP.ProtocolConnector){
		  com.mivotro.vbroker.GIOP.ProtocolConnector pcLocatorProfile =
			(com.mivotro.vbroker.GIOP.ProtocolConnector)pcCurrent;
		  byte[] byaTmpObjectKey = pcLocatorProfile.target().object_key();
		  byaReturn = ObjectId.create(_orb,byaTmpObjectKey).id();
        }else if (pcCurrent instanceof POAProtocolConnector){
			  byaReturn = ((POAProtocolConnector)pcCurrent).object_key().id();
        }// else the array initialized above.
		return byaReturn;
    }


	/* Tells whether the roundtrip timeout has to be tracked for this delegate.
	 */
	
	private boolean _needElapsed() {
		// Passing -1 makes _needElapsed read the reply timeout itself.
		return _needElapsed(-1L);
	} // needElapsed

	/* Variant taking an already known roundtrip timeout; -1 means not known yet.
	 * The answer is cached unless QoS values are not cached.
	 */
	private boolean _needElapsed(long rto) {
		// Tracking is needed only for a positive reply timeout. The answer is stored under the
		// lock unless QoS values are not cached, in which case it is worked out on every call.
		if (_reflushNeedElapsed) {
			boolean needElapsed= false;

			if (rto == -1)
				rto = reply_timeout();
			if (rto > 0)
				needElapsed= true; 

			if (!_orb.getQoSNotCached()) {
				synchronized(this) {
					_reflushNeedElapsed= false;
					_needElapsed= needElapsed;
				} // synch
			}
			return needElapsed;	
		}
		return _needElapsed;
	}

	/* function resets the elapsed timer after completion of request
	 */
	private void _resetElapsed() {
		_resetElapsed(-1L);
	} // resetThreadTimer

	/* Variant taking an already known roundtrip timeout.
	 */
	private void _resetElapsed(long rto) {
		// Clears the thread's timer fields only when tracking is in use; -1 in both fields marks
		// the budget as not started.
		if (_needElapsed(rto)) {
			ThreadLocal tlo = _orb.getThreadLocalObject();
			tlo.startTimeRTTO = -1;
			tlo.elapsedRTTO = -1;
		}
	} // resetThreadTimer

	/* Starts the thread's roundtrip timer on first use; otherwise subtracts
	 * the time spent since the last call and fails once none is left.
	 */
	private long _calculateElapsed() {
		// Example: with a reply timeout of 50,000,000, the first call stores it and returns it. A
		// call 2,000 ms later subtracts 2,000 × 10,000 = 20,000,000 and returns 30,000,000. Once
		// the remainder reaches zero or below, the timer is cleared and TIMEOUT is thrown with
		// COMPLETED_MAYBE.
		ThreadLocal tlo = _orb.getThreadLocalObject();
		long diff;
		if (tlo.startTimeRTTO== -1) {
			tlo.startTimeRTTO= java.lang.System.currentTimeMillis();
			tlo.elapsedRTTO = reply_timeout();
		} else {
			long tmp = java.lang.System.currentTimeMillis();
			diff = tmp-tlo.startTimeRTTO;
			tlo.startTimeRTTO=tmp;

			tlo.elapsedRTTO-= (diff*10000); // convert milliseconds to 100 nanoseconds

			if (tlo.elapsedRTTO <= 0) {
				tlo.startTimeRTTO = -1;
				tlo.elapsedRTTO = -1;		
				throw new TIMEOUT("Roundtrip Timed out",
						1330446336,
						CompletionStatus.COMPLETED_MAYBE);
			}
		}
		return tlo.elapsedRTTO;
	}

}
