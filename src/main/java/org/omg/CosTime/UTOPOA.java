package org.omg.CosTime;

import java.util.Dictionary;
import java.util.Hashtable;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.TimeBase.UtcT;

public abstract class UTOPOA extends org.omg.PortableServer.Servant
    implements org.omg.CORBA.portable.InvokeHandler,
	       org.omg.CosTime.UTOObjectWrapperOperations{

    private UTOOperations _wrapper = null;
    private boolean _inited = false;
    public UTO _this() 
    {
        return UTOHelper.narrow(super._this_object());
    }

    public UTO _this(org.omg.CORBA.ORB orb) 
    {
        return UTOHelper.narrow(super._this_object(orb));
    }

    public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte [] objid)
    {
	return __ids;
    }

    /**
     * Runs at most once per servant; the first _vis_ call triggers it, so the wrapper choice is
     * fixed from then on.
     */
    private void _wrap(){
        if(!_inited){
	    _wrapper = UTOHelper.createServerObjectWrapper(this);
	    // A helper that hands back this servant itself would make every _vis_ call recurse through
	    // the wrapper, so null here means "call our own methods directly".
	    if(_wrapper == this){
		_wrapper = null;
	    }
	    _inited = true;
	}
    }

    /**
     * Returned unchanged by _all_interfaces whatever POA or object id is passed.
     */
    private static String[] __ids = {
	"IDL:omg.org/CosTime/UTO:1.0"
    };

    // Each entry holds {dispatcher index, method index}
    private static Dictionary<String, Object> _methods = new Hashtable<>();
    static {
	// The second number must match a case in the static _invoke switch; an operation missing from
	// this table is rejected with BAD_OPERATION before any argument is read.
	_methods.put("_get_time", new int[]{0, 0});
	_methods.put("_get_inaccuracy", new int[]{0, 1});
	_methods.put("_get_tdf", new int[]{0, 2});
	_methods.put("_get_utc_time", new int[]{0, 3});
	_methods.put("absolute_time", new int[]{0, 4});
	_methods.put("compare_time", new int[]{0, 5});
	_methods.put("time_to_interval", new int[]{0, 6});
	_methods.put("interval", new int[]{0, 7});
   }


    public OutputStream _invoke(String method,
				InputStream _input,
				ResponseHandler handler)
    {
	// Get whatever is in the dictionary for this method name... if nothing, then don't process
	int[] stored_id = (int[])_methods.get(method);
	// An unknown operation name ends here, so nothing is read from the input stream and no reply
	// is created.
	if (stored_id == null){
	    throw new org.omg.CORBA.BAD_OPERATION();
	}
	switch(stored_id[0]){
	case 0:
	    // Call our own integer-based dispatcher
	    return _invoke(this, stored_id[1], _input, handler);
	default:
	    // Should not happen
	    throw new org.omg.CORBA.BAD_OPERATION(
		2, CompletionStatus.COMPLETED_NO);
	}
    }

    /**
     * Static so that any wrapper operations object can be dispatched with the same argument
     * reading and reply writing, not only this servant.
     */
    public static OutputStream _invoke(UTOObjectWrapperOperations wrappedObj,
					  int method,
					  InputStream _input,
					  ResponseHandler handler)
        {
	// Handle each method individually, read any arguments
	// from the input stream directly (delayed demarshaling)
	// create reply, write to it, and return
	org.omg.CORBA.portable.OutputStream _out = null;
	switch(method){
	    case 0:
		// Get the time
	    {
		long _result = wrappedObj._vis_time();
		_out = handler.createReply();
		_out.write_ulonglong(_result);
		return _out;
	    }
	case 1:
	    // Get the inaccuracy
	{
	    long _result = wrappedObj._vis_inaccuracy();
	    _out = handler.createReply();
	    _out.write_ulonglong(_result);
	    return _out;
	}
	case 2:
	    // Get the tdf
	{
	    short _result = wrappedObj._vis_tdf();
	    _out = handler.createReply();
	    _out.write_short(_result);
	    return _out;
	}
	case 3:
	    // Get the utc_time
	{
	    UtcT _result = wrappedObj._vis_utc_time();
	    _out = handler.createReply();
	    // The reply has already been created, but a null UtcT still aborts with BAD_PARAM rather
	    // than writing a partial struct.
	    if (_result == null) throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
	    org.omg.TimeBase.UtcTHelper.write(_out,_result);
	    return _out;
	}
	case 4:
	    // get the absolute time
	{
	    UTO _result = wrappedObj._vis_absolute_time();
	    _out = handler.createReply();
	    org.omg.CosTime.UTOHelper.write(_out,_result);
	    return _out;
	}
	case 5:
	    // Compare this time with another
	{
	    // Read input directly --
	    ComparisonType arg0 = ComparisonTypeHelper.read(_input);
	    UTO arg1 = UTOHelper.read(_input);
	    TimeComparison _result = wrappedObj._vis_compare_time(arg0, arg1);
	    _out = handler.createReply();
	    TimeComparisonHelper.write(_out,_result);
	    return _out;
	}
	case 6:
	    // Get the interval between this time and another
	{
	    // Read input directly --
	    UTO arg0 = UTOHelper.read(_input);
	    TIO _result = wrappedObj._vis_time_to_interval(arg0);
	    _out = handler.createReply();
	    TIOHelper.write(_out,_result);
	    return _out;
	}
	case 7:
	    // Get the interval of this time
	{
	    TIO _result = wrappedObj._vis_interval();
	    _out = handler.createReply();
	    TIOHelper.write(_out,_result);
	    return _out;
	}
	default:
	    // Should not happen
	    throw new org.omg.CORBA.BAD_OPERATION(
		2, CompletionStatus.COMPLETED_NO);
	}
    }

    /* get the value of the underlying object's 'time' attribute */

    public long _vis_time()
    {
	// Every _vis_ method checks this first, because the wrapper is only known after _wrap has run.
	if(!_inited){
	    _wrap();
	}
	// Null means no separate wrapper exists, so the abstract operation of this class answers.
	if(_wrapper == null){
	    return time();
	}
	return _wrapper.time();
    }

    /* get the value of the underlying object's 'inaccuracy' attribute */

    public long _vis_inaccuracy()
    {
	if(!_inited){
	    _wrap();
	}
	if(_wrapper == null){
	    return inaccuracy();
	}
	return _wrapper.inaccuracy();
    }

    /* get the value of the underlying object's 'tdf' attribute */

    public short _vis_tdf()
    {
	if(!_inited){
	    _wrap();
	}
	if(_wrapper == null){
	    return tdf();
	}
	return _wrapper.tdf();
    }

    /* get the value of the underlying object's 'utc_time' attribute */

    public UtcT _vis_utc_time()
    {
	if(!_inited){
	    _wrap();
	}
	if(_wrapper == null){
	    return utc_time();
	}
	return _wrapper.utc_time();
    }

    /* call the underlying object's 'absolute_time' operation */

    public UTO _vis_absolute_time()
    {
	if(!_inited){
	    _wrap();
	}
	if(_wrapper == null){
	    return absolute_time();
	}
	return _wrapper.absolute_time();
    }

    /* call the underlying object's 'compare_time' operation */

    public TimeComparison _vis_compare_time(ComparisonType a1,
					    UTO a2)
    {
	if(!_inited){
	    _wrap();
	}
	if(_wrapper == null){
	    return compare_time(a1,
				a2);
	}
	return _wrapper.compare_time(a1,
				     a2);
    }

    /* call the underlying object's 'time_to_interval' operation */

    public TIO _vis_time_to_interval(UTO a1)
    {
	if(!_inited){
	    _wrap();
	}
	if(_wrapper == null){
	    return time_to_interval(a1);
	}
	return _wrapper.time_to_interval(a1);
    }

    /* call the underlying object's 'interval' operation */

    public TIO _vis_interval()
    {
	if(!_inited){
	    _wrap();
	}
	if(_wrapper == null){
	    return interval();
	}
	return _wrapper.interval();
    }

}
