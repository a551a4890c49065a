/*
 * Dispatches calls on an object reference to a servant in the same process instead of sending them
 * over a transport. preinvoke finds the activation record, runs the receive_request interceptors
 * and wraps the servant in a VBServantObject. The record comes from a cached holder when that
 * holder is usable, otherwise from the server engine. postinvoke reports the outcome to the
 * interceptors and releases the record through coloc_postinvoke. The local_* helpers wrap a
 * servant call between these two, and request followed by invoke serves the message-style path
 * through the inner ServantRequest and ServantReply, which keep arguments and results in in-memory
 * streams.
 */
package com.mivotro.vbroker.poa;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.ResponseHandler;
import com.mivotro.vbroker.IOP.Constants;
import com.mivotro.vbroker.IOP.ProfileValue;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.InterceptorExt.ServerRequestInterceptorAdapter;
import com.mivotro.vbroker.PortableInterceptor.PICurrentManager;
import com.mivotro.vbroker.ProtocolEngine.LocalConnector;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnector;
import com.mivotro.vbroker.ProtocolEngine.ReplyMessage;
import com.mivotro.vbroker.ProtocolEngine.RequestMessage;
import com.mivotro.vbroker.ProtocolEngine.ServerEngine;
import com.mivotro.vbroker.ProtocolEngine.ServerEngineImpl;
import com.mivotro.vbroker.interceptor.Closure;
import com.mivotro.vbroker.interceptor.ServerRequestInterceptor;
import com.mivotro.vbroker.interceptor.VBIClientRequestInfo;
import com.mivotro.vbroker.interceptor.VBIServerRequestInfo;
import com.mivotro.vbroker.orb.Destroyable;
import com.mivotro.vbroker.orb.ImmutableStreamConfigImpl;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ObjectId;
import com.mivotro.vbroker.orb.SE;
import com.mivotro.vbroker.orb.ServerThreadInfo;

import java.util.Stack;

import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.CORBA.Environment;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;
import org.omg.PortableServer.ForwardRequest;
import org.omg.PortableServer.Servant;

/**
 * Protocol connector for local invocations on POA servants.
 */
public class POAProtocolConnector implements ProtocolConnector, Constants, LocalConnector
{

private ORB                   _orb;
private ServerEngineImpl      _se;
private ObjectId              _oid;
private Stack requestFactory = new Stack();
/**
 * Cached activation record holder; the slow path of preinvoke replaces it when the POA uses a
 * default servant or an activation table, so later calls can take the fast path.
 */
private ActivationRecordHolder _arh;
/**
 * Read from "vbroker.orb.enforceLocalMTM" with a default of true; when false, checkMTMThread never
 * throws.
 */
private boolean               _enforceLocalMTM;
/**
 * Left null if the PICurrentManager lookup in the constructor throws.
 */
private PICurrentManager      _pi_current_manager = null;
/**
 * Returned by selectedProfile in place of the engine's profile when set.
 */
private ProfileValue          _selectedProfile = null;

        /**
         * Casts the engine to ServerEngineImpl, so any other ServerEngine implementation fails
         * here with ClassCastException.
         */
        POAProtocolConnector( ORB orb, ObjectId oid, ServerEngine se,ActivationRecordHolder arh )
{
	_orb = orb;
	_oid = oid;
	_se = (ServerEngineImpl)se;
	_arh = arh;
        _enforceLocalMTM = _orb.getPropertyManager().getBoolean("vbroker.orb.enforceLocalMTM",true);
	// Any failure to resolve PICurrentManager is swallowed.
	try 
	   {
		_pi_current_manager = (PICurrentManager) _orb.resolve_initial_references("PICurrentManager");
	   } 
	catch (Exception e)
	   {
	   }
}

        /**
         * Same as the four-argument constructor, but also pins the profile reported by
         * selectedProfile.
         */
        POAProtocolConnector( ORB orb, ObjectId oid, ServerEngine se,ActivationRecordHolder arh, ProfileValue profileValue )
{
	this( orb, oid, se, arh );
	_selectedProfile = profileValue;
}

public ServantObject preinvoke(String op, ServerThreadInfo sti)
throws org.omg.PortableServer.ForwardRequest 
{
	VBIServerRequestInfo vbiInfo = null;
	ServantObject so;
	ActivationRecord ar;
	ServerRequestInterceptorAdapter adapters = null;
	
	// fast path: the cached activation record is used directly
	if(_arh != null && _arh.ar != null && _arh.ar.state() == ActivationRecord.Active && 
	   _arh.ar.poa.the_name() != null && (_arh.ar.poa.defaultServantUsed() || _arh.ar.poa.activationTableUsed()))
	{        
            // Taken only when the cached record is Active, its POA has a name, and that POA uses a
            // default servant or an activation table; the request info is stored on the thread
            // info so postinvoke(ServerThreadInfo) can find it.
            vbiInfo = new VBIServerRequestInfo(_orb, op,sti);
            sti.setVBIServerInfo(vbiInfo);
            try
            {            
                _arh.ar.poa.preinvoke(_arh.ar, op, sti);
                adapters = vbiInfo.getAdapters();
            }
            catch (Exception e)
            {
                // Interceptors hear about the failure only if adapters exist and no environment
                // has been set on the request info yet.
                adapters = vbiInfo.getAdapters();
                if (adapters != null && vbiInfo.environment() == null)
                {
                    Environment env = _orb.create_environment();
                    env.exception(e);
                    vbiInfo.environment(env);
                    adapters.send_exception_or_other(vbiInfo);        
                }
                if (e instanceof ForwardRequest) throw (ForwardRequest)e;
                throw (RuntimeException)e;
            }
            
            // The thread check runs after the POA preinvoke, so a rejected caller's activation
            // record is released here before the BAD_INV_ORDER propagates.
            if(_arh.ar.poa._isMainThreadModelPoa)
            {
                try {
                    checkMTMThread();
                } catch (BAD_INV_ORDER e) {
                    _arh.ar.postinvoke(vbiInfo);
                    throw e;
                }
            }            
            
            // Interceptors run only when the request info carries adapters.
            if(adapters != null)
            { 
        		// synchronize the ThreadScopeShared Current objects
                  _pi_current_manager.setTSCurrent( vbiInfo.current ); 	      

                try { 
                    // If receive_request fails, the exception is reported through
                    // send_exception_or_other and the record is released before rethrowing, so the
                    // caller never sees a servant object.
                    adapters.receive_request (vbiInfo); 
                } catch (Exception e) {
                    Environment env = _orb.create_environment();
                    env.exception(e);
                    vbiInfo.environment(env);
                    adapters.send_exception_or_other(vbiInfo);
                    _arh.ar.postinvoke(vbiInfo); 
                    if (e instanceof ForwardRequest) throw (ForwardRequest)e;
                    throw (RuntimeException)e;
                }
            }
            
	  // The servant object carries both the request info and this connector, so completion can be
	  // reported back through postinvoke.
	  so = new VBServantObject(_arh.ar.servant, vbiInfo, this);	
	} // end fast path
	else
	{

		// The reply doubles as the response handler for the engine, and the request info and
		// adapter are read from it after the engine call.
		ServantRequest request = new ServantRequest(op,sti);

		ServantReply reply = new ServantReply();
		request.rh = reply;
		ar = null;
		
		try
		{
			// local ids have their own preinvoke that takes the ObjectId
		       if (_oid._isLocalId())
			   ar = _se.preinvoke( _oid, request, sti, reply);
		       else
			   ar = _se.preinvoke( _oid.bytes(), request, sti, reply);
			// The reply's own adapter field is the fallback when the request info has no adapters.
			vbiInfo = reply._vbiInfo;
			adapters = vbiInfo.getAdapters();
			if(adapters == null) adapters = reply._adapter;
		}
		catch (Exception e)
		    {
				// Same reporting rule as the fast path: interceptors are told only when adapters
				// exist and no environment was already set.
				vbiInfo = reply._vbiInfo;
				adapters = vbiInfo.getAdapters ();
				if (adapters == null) adapters = reply._adapter;
				if (adapters != null && vbiInfo.environment () == null)
				    {
					Environment env = _orb.create_environment ();
					env.exception(e);
					vbiInfo.environment (env);
					adapters.send_exception_or_other (vbiInfo); 
		    		    }
				if (e instanceof ForwardRequest) throw (ForwardRequest)e;
				throw (RuntimeException)e;
		    }
		// cache the holder so that later calls can take the fast path
		if(ar.poa.defaultServantUsed() || ar.poa.activationTableUsed())
		    _arh = ar.arHolder;
		// Same main-thread check as the fast path; the record is released before BAD_INV_ORDER
		// propagates.
		if(ar.poa._isMainThreadModelPoa)
		{
		    try {
			checkMTMThread();
		    } catch (BAD_INV_ORDER e) {
			ar.postinvoke(vbiInfo);
			throw e;
		    }
		}		
		if(adapters != null)
		{ 
		    // synchronize the ThreadScopeShared Current objects
		    _pi_current_manager.setTSCurrent( vbiInfo.current ); 	      
		    
		    try { 
			adapters.receive_request (vbiInfo); 
		    } catch (Exception e) {
			Environment env = _orb.create_environment();
			env.exception(e);
			vbiInfo.environment(env);
			adapters.send_exception_or_other(vbiInfo);
			ar.postinvoke(vbiInfo); 
			if (e instanceof ForwardRequest) throw (ForwardRequest)e;
			throw (RuntimeException)e;
		    }
		    
		}
		
		so = new VBServantObject(ar.servant, vbiInfo, this );	
	}
	
	// Stored on the request info so postinvoke(VBIServerRequestInfo) can read the completion state
	// recorded on the servant object.
	vbiInfo.servantObject(so);

	return so;
}

        /**
         * Uses the calling thread's ServerThreadInfo for this ORB.
         */
        public ServantObject preinvoke(String op)
            throws org.omg.PortableServer.ForwardRequest
{
  return preinvoke(op ,ServerThreadInfo.instance(_orb));
}

public void postinvoke (ServerThreadInfo sti)
{
  	// Relies on preinvoke having stored the request info on the same thread info.
  	postinvoke (sti.getVBIServerInfo ());
}

public void postinvoke (VBIClientRequestInfo cri)
{
//do nothing for a client interceptor
}

/**
 * With adapters and a VBServantObject there are three outcomes. An unknown reply status clears the
 * environment and calls send_exception_or_other. A recorded throwable is rethrown into the catch
 * and reported as an exception. Otherwise the request info's postinvoke runs and then send_reply.
 * Without adapters only the record is released.
 */
public void postinvoke (VBIServerRequestInfo vbiInfo)
{
	ServerThreadInfo tl;
	ActivationRecord ar;
	tl = vbiInfo.thread_info();
	ar = tl.getAR();
 	ServerRequestInterceptorAdapter adapters = vbiInfo.getAdapters ();

	if(adapters != null)
	{ 
		ServantObject so = vbiInfo.servantObject();
		if(so != null && so instanceof ServantObjectExt)
		{
			// The throwable the servant ended with, or null after normal completion.
			Throwable t = ((VBServantObject)so).t;
			try 
			    {
				if(((VBServantObject)so)._unknownReplyStatus)
				    {
					vbiInfo.environment(null); 
					try 
					    {
				                  adapters.send_exception_or_other(vbiInfo); 
					        }
					catch (Exception s) 
					    { 
                        throw s;
		            		    }
		    		    }
				else 
				    if(t != null) throw t;
					else {
						vbiInfo.postinvoke();
						adapters.send_reply (vbiInfo); 
				    	    }
			   } catch (Throwable s) {
				// Only a failure after the servant threw is reported again; an exception from
				// send_reply after normal completion is dropped here. The interceptor's own
				// exception escapes only when the reply status is SYSTEM_EXCEPTION.
				if(t != null)
				    if(s instanceof Exception) {
					Environment env = _orb.create_environment();
					env.exception((Exception)s);
					vbiInfo.environment(env);
					try {
					        adapters.send_exception_or_other(vbiInfo);
					} catch (Exception s1) {
				          if(vbiInfo.reply_status() == org.omg.PortableInterceptor.SYSTEM_EXCEPTION.value) {
						throw (RuntimeException)s1;
				          }
					}
				    }
			}
			finally
			{
				// Runs on every outcome, so the record is released and the thread info no longer
				// points at this request info.
				ar.coloc_postinvoke (tl);
				tl.setVBIServerInfo (null);
				vbiInfo.servantObject (null);
			}
		}
	}
	else ar.coloc_postinvoke (tl);
}

 /**
  * Calls the servant's _is_a between preinvoke and postinvoke, telling the servant object whether
  * it completed normally or with which throwable, so postinvoke can report that to the
  * interceptors.
  */
 public boolean local_is_a(org.omg.CORBA.Object ref, String repId)
	    throws org.omg.PortableServer.ForwardRequest
    {
        ServerThreadInfo sti = ServerThreadInfo.instance(_orb);
        ServantObject so = preinvoke("_is_a",sti);
        boolean retVal;
    
        try
        {
            retVal = ((Servant) so.servant)._is_a(repId);
            if (so instanceof ServantObjectExt)
                ((ServantObjectExt) so).normalCompletion();
        }
        catch (RuntimeException ex)
        {
            if (so instanceof ServantObjectExt)
                ((ServantObjectExt) so).exceptionalCompletion(ex);
            throw ex;
        }
        catch (Error er)
        {
            if (so instanceof ServantObjectExt)
                ((ServantObjectExt) so).exceptionalCompletion(er);
            throw er;
        }
        finally
        {
            postinvoke(sti);
        }
    
        return retVal;
    }

public boolean local_non_existent(org.omg.CORBA.Object ref)
    throws org.omg.PortableServer.ForwardRequest
{
	ServerThreadInfo sti = ServerThreadInfo.instance(_orb);	
	// Starts as true and any Exception, including ForwardRequest or a failed preinvoke, is
	// swallowed; for example, an OBJECT_NOT_EXIST from preinvoke yields true. Errors still
	// propagate.
	boolean retVal = true;
	try {
		ServantObject so = preinvoke("_non_existent",sti);
                try {
                    retVal = ((Servant)so.servant)._non_existent();
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).normalCompletion();
                } catch (RuntimeException ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } catch (Error er) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(er);
                    throw er;
                } finally {
                    postinvoke(sti);
                }
	}
	catch(Exception e){}
	return retVal;
}

/**
Check MainThreadModel Thread
*/

private final void checkMTMThread() {
    com.mivotro.vbroker.orb.ThreadLocal threadLocal = _orb.getThreadLocalObject();
    // A call passes when enforcement is off, or when the caller's thread-local object is the one
    // the ORB recorded as the main thread; with none recorded, every caller is rejected while
    // enforcement is on.
    if(_enforceLocalMTM && ( _orb._mtmThreadLocal == null || threadLocal != _orb._mtmThreadLocal ))
	throw( new BAD_INV_ORDER("Local invocation on Main Thread Model POA by non-Main thread.") );        

}    
    

/**
 * Same bracketing as local_is_a; INTF_REPOS is reported and rethrown exactly like any other
 * runtime exception.
 */
public org.omg.CORBA.Object local_get_interface_def(org.omg.CORBA.Object ref)
    throws org.omg.PortableServer.ForwardRequest
{
	ServerThreadInfo sti = ServerThreadInfo.instance(_orb);
	ServantObject so = preinvoke("_interface",sti);
	org.omg.CORBA.Object retVal;
    try {
        retVal = ((Servant)so.servant)._get_interface_def();
        if (so instanceof ServantObjectExt)
            ((ServantObjectExt) so).normalCompletion();
    } catch (org.omg.CORBA.INTF_REPOS ex) {
        if (so instanceof ServantObjectExt)
            ((ServantObjectExt) so).exceptionalCompletion(ex);
        throw ex;
    } catch (RuntimeException ex) {
        if (so instanceof ServantObjectExt)
            ((ServantObjectExt) so).exceptionalCompletion(ex);
        throw ex;
    } catch (Error er) {
        if (so instanceof ServantObjectExt)
            ((ServantObjectExt) so).exceptionalCompletion(er);
        throw er;
    } finally {
        postinvoke(sti);
    }
	
	return retVal;
}

public org.omg.CORBA.DomainManager[] local_get_domain_managers(org.omg.CORBA.Object ref)
	throws org.omg.PortableServer.ForwardRequest
{	
	// Returns null without calling preinvoke or the servant.
	return (org.omg.CORBA.DomainManager[])null ;
}

public org.omg.CORBA.Object local_resolve_reference(org.omg.CORBA.Object ref, String s)
{
	ServerThreadInfo sti = ServerThreadInfo.instance(_orb);
	ServantObject so = null;
	final org.omg.CORBA.Object retVal;
	try {
		so = preinvoke("_resolve_reference", sti);
	}
	catch(org.omg.PortableServer.ForwardRequest e)
	{
		// The method declares no checked exceptions, so a forward is rethrown as the runtime form.
		throw new com.mivotro.vbroker.interceptor.RuntimeForwardRequest(e.forward_reference);
	}
	
	try {
		// The name is resolved against the ORB's initial references, not by the servant; preinvoke
		// only brackets the call for the interceptors.
		retVal = _orb.resolve_initial_references(s);
        if (so instanceof ServantObjectExt)
            ((ServantObjectExt) so).normalCompletion();
    } catch (org.omg.CORBA.ORBPackage.InvalidName ex) {
        // An unknown name becomes INITIALIZE with the name in its message, and that exception is
        // the one reported as the completion.
        org.omg.CORBA.INITIALIZE in = new org.omg.CORBA.INITIALIZE(s + ": not installed.");
        if (so instanceof ServantObjectExt)
            ((ServantObjectExt) so).exceptionalCompletion(in);
        throw in;
    } catch (RuntimeException ex) {
        if (so instanceof ServantObjectExt)
            ((ServantObjectExt) so).exceptionalCompletion(ex);
        throw ex;
    } catch (Error er) {
        if (so instanceof ServantObjectExt)
            ((ServantObjectExt) so).exceptionalCompletion(er);
        throw er;
    } finally {
        postinvoke(sti);
    }

	return retVal;
}

public boolean isLocal() 
{
	return true;
}

public ProfileValue profile() 
{
    	return _se.profile();
}    

public ProfileValue selectedProfile()
{
	// Falls back to the engine's profile when no profile was given at construction.
	if(_selectedProfile == null)
	    return _se.profile();
	else
	    return _selectedProfile;
}
    
/**
 * Expects a ServantRequest built by request, whose record was already set by the engine's
 * preinvoke. On success, interceptors get send_reply; on a SystemException they get
 * send_exception_or_other and the reply is turned into a system-exception reply. The same
 * ServantReply object is returned in both cases.
 */
public ReplyMessage invoke(RequestMessage request_message, long timeout, long service_context_length)
{
	ServantRequest sr = (ServantRequest)request_message;
	ServantReply sp = (ServantReply)sr.rh;
	ReplyMessage retVal = sp;
	SystemException sse = null;
	final Environment new_env = _orb.create_environment();
	
	try
	{
		sr.ar.invoke(sr.info,sr,sp);
		if(sp._adapter != null) {
			try {
				// ForwardRequest from the interceptors is ignored on this path.
				sp._vbiInfo.postinvoke();
				sp._adapter.send_reply(sp._vbiInfo);
			}
			catch (ForwardRequest fe)
			{
			}
		}
	}
	catch(SystemException se)
	{
    	sse = se;
	    new_env.exception(sse);
    	
		if(sp._adapter != null) {
			sp._vbiInfo.environment(new_env);
			try {
				sp._adapter.send_exception_or_other(sp._vbiInfo);
			}
			catch (ForwardRequest fe)
			{
			}
			catch (SystemException s)
			{
				// a system exception from an interceptor replaces the original one
				sse = s;
			}
		}
        
		// Marshals whichever system exception is current, either the servant's or the one an
		// interceptor raised.
		sp.createSEReply (sse);
    } 
	finally 
	{
		// Always releases the record and frees the request's streams, even when a non-system
		// exception escapes.
		sr.ar.postinvoke(sp._vbiInfo);
		sr.destroy();
	}
	
	return retVal;
}

public void send_message(RequestMessage request_message, long timeout)
{
	//Not used: this connector is always local.
}

public ReplyMessage receive_reply(RequestMessage request_message, long timeout)
{
	//Not used: this connector is always local.
	return null;
}

public void cancel_request(RequestMessage request_message, long timeout)
{
	//Not used: this connector is always local.
}

public ObjectId object_key() 
{
	return _oid;
}

        /**
         * Stub operations of the connector interface; each returns null, false or 0.
         */
        public ReplyMessage get_interface (org.omg.CORBA.Object obj){return null;}
        public ReplyMessage get_domain_managers (org.omg.CORBA.Object obj){return null;}
        public ReplyMessage resolve_reference (org.omg.CORBA.Object obj, String s){return null;}

        public ReplyMessage is_a (org.omg.CORBA.Object obj, String s){return null;}
        public ReplyMessage non_existent (org.omg.CORBA.Object obj){return null;}
        public boolean poll_reply(RequestMessage request_message) {return false;}

        public int getRequestId() {return 0;}

public void rebindMode (short mode)
{
//to comply with the ProtocolConnector interface
}

public void reconnect (long requestId)
{
//to comply with the ProtocolConnector interface
}

/**
 * Builds a request and its reply and binds the activation record via the engine's preinvoke using
 * the raw object-id bytes; unlike preinvoke, there is no branch for local ids.
 */
public RequestMessage request(String operationName, byte flags, ServiceContext[] contexts)
{

        ServerThreadInfo sti = ServerThreadInfo.instance(_orb);

	ServantRequest request = new ServantRequest(operationName, sti);                 
	ServantReply reply = new ServantReply (); 
	request.rh = reply;                 

	Environment new_env = _orb.create_environment();        

	try 
	{
                request.ar = _se.preinvoke(_oid.bytes(), request, sti, reply);
	}
        catch(Exception e)
	{
		// Interceptors get the failure first; if send_exception_or_other returns normally, the
		// original exception is rethrown into the same catch, so only its type decides what
		// escapes.
		ServerRequestInterceptorAdapter adapters = reply._vbiInfo.getAdapters ();
                if (adapters == null) adapters = reply._adapter;
                if (adapters != null)
                {
                        new_env.exception(e);
                        reply._vbiInfo.environment(new_env);
                        try {
                            adapters.send_exception_or_other(reply._vbiInfo);
                            // under normal circumstances, the interceptors would
                            // always throw an SE if successful. If the interceptor
                            // returned normally, it indicates an error. Propagate
                            // the previous exception.
                            throw e;
                		  } catch(Exception fe) {
                              // Forwards become RuntimeForwardRequest, system exceptions pass
                              // through unchanged, and anything else becomes UNKNOWN.
                              if(fe instanceof ForwardRequest) throw new com.mivotro.vbroker.interceptor.RuntimeForwardRequest(((ForwardRequest)fe).forward_reference);
             		          if(fe instanceof SystemException) throw (SystemException)fe;
             					  throw new org.omg.CORBA.UNKNOWN();
                		  }
                }	
		// Without adapters, forwards are converted and system exceptions are rethrown as they are.
		if(e instanceof ForwardRequest) throw new com.mivotro.vbroker.interceptor.RuntimeForwardRequest(((ForwardRequest)e).forward_reference);
		if(e instanceof OBJECT_NOT_EXIST) throw (OBJECT_NOT_EXIST)e;
               	if(e instanceof SystemException) throw (SystemException)e;
	}
	return request;
}

/**
 * Collects the reply in memory; the status is 0 for a normal reply, 1 after createExceptionReply
 * and 2 after createSEReply.
 */
final class ServantReply implements Destroyable, ReplyMessage, ResponseHandler                             
{       
	private int _status = 0;       
	OutputStream output = null;       
	InputStream input = null;       
	VBIServerRequestInfo _vbiInfo = null;               
	ServerRequestInterceptorAdapter _adapter = null;                 

	public ServantReply()
	{               
	}                

	public com.mivotro.vbroker.CORBA.portable.OutputStream messageWriter()        	
	{        	
		// A reply is never written through a message writer; any call throws BAD_INV_ORDER.
		throw new BAD_INV_ORDER();
	}                
        
	public InputStream messageReader()        
	{        	
		// Derived lazily from the output stream, so createReply or one of the exception variants
		// must have run first.
		if(input == null) input = (InputStream)output.create_input_stream ();
                return input;         
	}                
        
	public ServiceContext[] getServiceContexts ()
	{
		return EMPTY_SERVICE_CONTEXT_LIST;
	}
                
	public int getReplyStatus()        
	{        
		return _status;        
	}                

	public org.omg.CORBA.portable.OutputStream createReply()
	{        
		output = _orb.create_output_stream ();
    		return output;
	}                
        
	/**
	 * Interceptors are notified with a fresh empty environment, ignoring ForwardRequest, before
	 * the exception body stream is created.
	 */
	public org.omg.CORBA.portable.OutputStream createExceptionReply()        
        {        	
		if(_adapter != null) {
			_vbiInfo.environment(_orb.create_environment ());
			try {
				_adapter.send_exception_or_other(_vbiInfo);
			}
			catch (ForwardRequest fe){
			}
		}
		output = _orb.create_output_stream ();
		_status = 1;
        	return output;
        }                 
        
	void createSEReply(SystemException se)
	{
        	output = _orb.create_output_stream ();
        	// The system exception is marshalled with SE.write into a new output stream.
        	SE.write(output, se);       
        	_status = 2;        
        }                 
        
	public void setInterceptor(ServerRequestInterceptor vbi, Closure closure, org.omg.CORBA.Object servantObject)
	{       
	}                
        
	public void setException(Exception e)
	{       
		;       
	}               

	public void setInterceptorAdapters(ServerRequestInterceptorAdapter adapter)
	{
		_adapter = adapter;
	}               

	public void setVBIServerInfo(VBIServerRequestInfo vbiInfo)
	{       
		_vbiInfo = vbiInfo;       
	}               

	public VBIServerRequestInfo getVBIServerInfo()
	{
		return _vbiInfo;
	}
                
	/**
	 * Streams are nulled after being freed, so a second call does nothing.
	 */
	public void destroy()
	{       
		if(output != null)        
		{
		  ((com.mivotro.vbroker.CORBA.portable.OutputStream)output).destroy();
		  output = null;        
		}        

		if(input != null)        
		{       
		  input.destroy();        
		  input = null;        
       		}       	
	}        
}

/**
 * In-memory request for local invocations; its record and response handler are filled by request
 * and read by invoke.
 */
final class ServantRequest implements RequestMessage, Destroyable
{        
	com.mivotro.vbroker.CORBA.portable.OutputStream output = null;        
	InputStream input = null;        

	Closure _closure = null;        
	String _operation;       
	ServerThreadInfo info;      
	/**
	 * Set by request from the engine's preinvoke and used by invoke to run and release the call.
	 */
	ActivationRecord ar; 
	/**
	 * The ServantReply that invoke casts back to collect the result.
	 */
	ResponseHandler rh;       

        public com.mivotro.vbroker.interceptor.Closure closure()
	{
		return _closure;
	}               
	
	public void closure(com.mivotro.vbroker.interceptor.Closure closure)
	{
		_closure = closure;
	}
	                
	public boolean responseExpected()       
	{       
		return true;
	}
	                
	public boolean replyExpected()       
	{       
		return true;
	}
	                
	public boolean localRequest()       
	{       
		return true;
	}
	                
	public ServiceContext[] serviceContexts()       
	{       
		return EMPTY_SERVICE_CONTEXT_LIST;
	}
	                
	public String operation()       
	{		
		return _operation;
	}        
        
	public int requestId()        	
        {        
		return 0;
	}                

	public ServantRequest(String operation, ServerThreadInfo sti)        
	{        	
		_operation = operation;
		info = sti;
	}               

	/**
	 * Arguments are written into a lazily created GIOP 1.2 stream with an immutable GIOP 1.2
	 * configuration.
	 */
	public com.mivotro.vbroker.CORBA.portable.OutputStream messageWriter()
	{	
		if(output == null)
		    {
			        // GIOP 1.2
			        output = new com.mivotro.vbroker.GIOP.OutputStream (_orb, com.mivotro.vbroker.orb.Constants.VERSION_1_2);
                    ((com.mivotro.vbroker.GIOP.OutputStream)output).setStreamConfig(ImmutableStreamConfigImpl.giop12Configuration());			
		    }
		return output;
	}                
        
	public InputStream messageReader()        
	{	
		// Null when no arguments were written; otherwise the input is created once from the
		// output.
		if(output == null) return null;
		if(input == null) input = (InputStream)output.create_input_stream ();
                return input;        
	}               

	public void destroy()
	{
		_operation = null;

		if(output != null)
		    {
		        output.destroy ();
			output = null;
		    }
		if(input != null)
		    {
		        input.destroy ();
			input = null;
		     }
	}
}

}
