/*
 * Client-side proxy for a CORBA TIO object. Each public operation first goes to an optional client
 * object wrapper, and otherwise to its _vis_ method. That method either calls a servant in the
 * same process directly or marshals a request to the remote object. The wrapper is built once,
 * when a delegate is set, unless the boolean constructor already marked the stub initialized. A
 * null servant or a RemarshalException restarts the method's loop, which checks locality again.
 */
package org.omg.CosTime;

import org.omg.CORBA.portable.ServantObjectExt;
import org.omg.TimeBase.IntervalT;

public class _TIOStub extends com.mivotro.vbroker.CORBA.portable.ObjectImpl implements org.omg.CosTime.TIO,
										      org.omg.CosTime.TIOObjectWrapperOperations{
    private static final long serialVersionUID = 1L;

    /**
     * Passed to every _servant_preinvoke call as the interface the local servant is expected to
     * support.
     */
    public static final java.lang.Class _opsClass = org.omg.CosTime.TIOOperations.class;

    private static String[] __ids = {
	"IDL:omg.org/CosTime/TIO:1.0"
    };

    public String[] _ids() { return __ids; }
    /**
     * When null, every public operation falls through to its _vis_ method.
     */
    public TIOOperations _wrapper = null;
    /**
     * Guards _wrap so the wrapper is requested at most once per stub.
     */
    boolean _inited = false;

    public _TIOStub() {
    }
    /**
     * The argument is ignored: this constructor always sets _inited, so _wrap later does nothing
     * and _wrapper stays null.
     */
    public _TIOStub(boolean inited){
	_inited = true;
    }

    /**
     * The wrapper is requested only after the delegate is installed, so the helper receives a
     * usable stub.
     */
    public void _set_delegate(org.omg.CORBA.portable.Delegate delegate ) {
	super._set_delegate(delegate);
	_wrap();
    }
    private void _wrap(){
		if(!_inited){
			// If the helper yields null, calls still work through the _vis_ methods.
			_wrapper = TIOHelper.createClientObjectWrapper(this);
			_inited = true;
		}
    }

    public UTO time () {
	if(_wrapper != null){
	    return _wrapper.time();
	}
	return _vis_time();
    }
    
    public UTO _vis_time () {
	// Each pass tries the local path, then the remote path. Only a return or a thrown exception
	// leaves the loop.
	while(true){
	    // Local Case...
	    if(_is_local()){
		org.omg.CORBA.portable.ServantObject so = 
		    _servant_preinvoke("time", _opsClass);
		// No servant was handed out this time, so the loop tries again from the locality check.
		if (so == null)
		    continue;
		TIOObjectWrapperOperations servant = (TIOObjectWrapperOperations)so.servant;
		try {
		    UTO __value = servant._vis_time();
		    // The extended servant object is told of success before postinvoke runs; plain
		    // ServantObject instances get no notice.
		    if(so instanceof ServantObjectExt)
			((ServantObjectExt)so).normalCompletion();
		    return __value;
		}
		catch (java.lang.RuntimeException __ex) {
		    if(so instanceof ServantObjectExt)
			((ServantObjectExt)so).exceptionalCompletion(__ex);
		    throw __ex;
		}
		catch (java.lang.Error __ex) {
		    if(so instanceof ServantObjectExt)
			((ServantObjectExt)so).exceptionalCompletion(__ex);
		    throw __ex;
		}
		finally {
		    // Runs on success and on every exception, so each preinvoke is paired with exactly one
		    // postinvoke.
		    _servant_postinvoke(so);
		}
		
	    }
	    // Remote Case
	    org.omg.CORBA.portable.InputStream _input = null;
	    
	    try {
		org.omg.CORBA.portable.OutputStream _output = null; 
		// The true flag asks for a reply, which _invoke then returns as the input stream.
		_output = _request("time", true);
		_input = _invoke(_output);
		UTO _value = UTOHelper.read(_input);
		return _value;
	    }
	    catch (org.omg.CORBA.portable.ApplicationException _ex) {
		String _id = _ex.getId();
		// No user exceptions are expected here, so any ApplicationException becomes UNKNOWN, with
		// its repository id kept in the message.
		throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: "+_id);
	    }	    catch (org.omg.CORBA.portable.RemarshalException _exception) {
		// The ORB asked for the request to be sent again, so the loop restarts and may now take
		// the local path.
		continue;
	    }
	finally {
	    // Also runs when _invoke failed, in which case _input is still null.
	    _releaseReply(_input);
	}
	}
    }
				     
    public OverlapType overlaps (TIO r, org.omg.CosTime.TIOHolder overlap) {
	if(_wrapper != null){
	    return _wrapper.overlaps(r, overlap);
	}
	return _vis_overlaps(r, overlap);
    }
    
    public OverlapType _vis_overlaps (TIO r, org.omg.CosTime.TIOHolder overlap) {
	while(true){
	    // Local Case...
	    if(_is_local()){
		org.omg.CORBA.portable.ServantObject so = 
		    _servant_preinvoke("overlaps", _opsClass);
		if (so == null)
		    continue;
		TIOObjectWrapperOperations servant = (TIOObjectWrapperOperations)so.servant;
		try {
		    // Locally the caller's holder goes straight to the servant, which fills overlap.value
		    // itself.
		    OverlapType __value = servant._vis_overlaps(r,
								overlap);
		    if(so instanceof ServantObjectExt)
			((ServantObjectExt)so).normalCompletion();
		    return __value;
		}
		catch (java.lang.RuntimeException __ex) {
		    if(so instanceof ServantObjectExt)
			((ServantObjectExt)so).exceptionalCompletion(__ex);
		    throw __ex;
		}
		catch (java.lang.Error __ex) {
		    if(so instanceof ServantObjectExt)
			((ServantObjectExt)so).exceptionalCompletion(__ex);
		    throw __ex;
		}
		finally {
		    _servant_postinvoke(so);
		}
		
	    }
	    // Remote Case
	    org.omg.CORBA.portable.InputStream _input = null;
	    
	    try {
		org.omg.CORBA.portable.OutputStream _output = null; 
		_output = _request("overlaps", true);
		// Only r is marshalled, because overlap is an out parameter.
		org.omg.CosTime.TIOHelper.write(_output,r);
		_input = _invoke(_output);
		// The reply carries the return value first and then the out parameter, so these two reads
		// must keep this order.
		OverlapType _value = OverlapTypeHelper.read(_input);
		overlap.value = org.omg.CosTime.TIOHelper.read(_input);
		return _value;
	    }
	    catch (org.omg.CORBA.portable.ApplicationException _ex) {
		String _id = _ex.getId();
		throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: "+_id);
	    }	    catch (org.omg.CORBA.portable.RemarshalException _exception) {
		continue;
	    }
	finally {
	    _releaseReply(_input);
	}
	}
    }
				     
    public OverlapType spans (UTO u, org.omg.CosTime.TIOHolder overlap) {
	if(_wrapper != null){
	    return _wrapper.spans(u, overlap);
	}
	return _vis_spans(u, overlap);
    }
    
    public OverlapType _vis_spans (UTO u, org.omg.CosTime.TIOHolder overlap) {
	while(true){
	    // Local Case...
	    if(_is_local()){
		org.omg.CORBA.portable.ServantObject so = 
		    _servant_preinvoke("spans", _opsClass);
		if (so == null)
		    continue;
		TIOObjectWrapperOperations servant = (TIOObjectWrapperOperations)so.servant;
		try {
		    OverlapType __value = servant._vis_spans(u,
							     overlap);
		    if(so instanceof ServantObjectExt)
			((ServantObjectExt)so).normalCompletion();
		    return __value;
		}
		catch (java.lang.RuntimeException __ex) {
		    if(so instanceof ServantObjectExt)
			((ServantObjectExt)so).exceptionalCompletion(__ex);
		    throw __ex;
		}
		catch (java.lang.Error __ex) {
		    if(so instanceof ServantObjectExt)
			((ServantObjectExt)so).exceptionalCompletion(__ex);
		    throw __ex;
		}
		finally {
		    _servant_postinvoke(so);
		}
		
	    }
	    // Remote Case
	    org.omg.CORBA.portable.InputStream _input = null;
	    
	    try {
		org.omg.CORBA.portable.OutputStream _output = null; 
		_output = _request("spans", true);
		// The UTO argument u is marshalled; the overlap holder is filled from the reply.
		org.omg.CosTime.UTOHelper.write(_output,u);
		_input = _invoke(_output);
		OverlapType _value = OverlapTypeHelper.read(_input);
		// Overwrites whatever the caller's holder held before the call.
		overlap.value = org.omg.CosTime.TIOHelper.read(_input);
		return _value;
	    }
	    catch (org.omg.CORBA.portable.ApplicationException _ex) {
		String _id = _ex.getId();
		throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: "+_id);
	    }	    catch (org.omg.CORBA.portable.RemarshalException _exception) {
		continue;
	    }
	finally {
	    _releaseReply(_input);
	}
	}
    }
				     
    public IntervalT time_interval () {
	if(_wrapper != null){
	    return _wrapper.time_interval();
	}
	return _vis_time_interval();
    }
				     
    public IntervalT _vis_time_interval () {
	while(true){
	    // Local Case...
	    if(_is_local()){
		org.omg.CORBA.portable.ServantObject so = 
		    _servant_preinvoke("_get_time_interval", _opsClass);
		if (so == null)
		    continue;
		TIOObjectWrapperOperations servant = (TIOObjectWrapperOperations)so.servant;
		try {
		    IntervalT __value = servant._vis_time_interval();
		    if(so instanceof ServantObjectExt)
			((ServantObjectExt)so).normalCompletion();
		    return __value;
		}
		catch (java.lang.RuntimeException __ex) {
		    if(so instanceof ServantObjectExt)
			((ServantObjectExt)so).exceptionalCompletion(__ex);
		    throw __ex;
		}
		catch (java.lang.Error __ex) {
		    if(so instanceof ServantObjectExt)
			((ServantObjectExt)so).exceptionalCompletion(__ex);
		    throw __ex;
		}
		finally {
		    _servant_postinvoke(so);
		}
		
	    }
	    // Remote Case
	    org.omg.CORBA.portable.InputStream _input = null;
	    
	    try {
		org.omg.CORBA.portable.OutputStream _output = null; 
		// The same accessor name as on the local path, with no arguments written.
		_output = _request("_get_time_interval", true);
		_input = _invoke(_output);
		IntervalT _value = org.omg.TimeBase.IntervalTHelper.read(_input);
		return _value;
	    }
	    catch (org.omg.CORBA.portable.ApplicationException _ex) {
		String _id = _ex.getId();
		throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: "+_id);
	    }	    catch (org.omg.CORBA.portable.RemarshalException _exception) {
		continue;
	    }
	finally {
	    _releaseReply(_input);
	}
	}
    }
				     
}
