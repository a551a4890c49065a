/*
 * Server-side dispatch for TimeService, which offers one FriendlyTime operation, time, and five
 * operations under the CosTime repository id. _invoke looks up the operation name, then either
 * handles time in its own static _invoke or forwards the CosTime method index to
 * org.omg.CosTime.TimeServicePOA._invoke with this servant. As in TimeIPOA, each _vis_ method
 * builds the server wrapper chain from TimeServiceHelper on first use. It then calls through that
 * chain or directly on the servant.
 */
package org.omg.FriendlyTime;

public abstract class TimeServicePOA
        extends org.omg.PortableServer.Servant
        implements org.omg.CORBA.portable.InvokeHandler,org.omg.FriendlyTime.TimeServiceObjectWrapperOperations
{
    
    public TimeService _this()
    {
        return TimeServiceHelper.narrow(super._this_object());
    }
    
    public TimeService _this(org.omg.CORBA.ORB orb)
    {
        return TimeServiceHelper.narrow(super._this_object(orb));
    }
    
    private org.omg.FriendlyTime.TimeServiceOperations _wrapper;
    private boolean _inited = false;
    
    /**
     * Both ids are reported by _all_interfaces, so the object is treated as a CosTime TimeService
     * as well.
     */
    private static String[] __ids = {
        "IDL:omg.org/FriendlyTime/TimeService:1.0",
                "IDL:omg.org/CosTime/TimeService:1.0"
    };
    
    // operation name -> { interface index (0 = FriendlyTime, 1 = CosTime), method index }
    private static java.util.Dictionary _methods = new java.util.Hashtable();
    
    static {
        _methods.put("time", new int[] { 0, 0 });
        _methods.put("universal_time", new int[] { 1, 0 });
        _methods.put("secure_universal_time", new int[] { 1, 1 });
        _methods.put("new_universal_time", new int[] { 1, 2 });
        _methods.put("uto_from_utc", new int[] { 1, 3 });
        _methods.put("new_interval", new int[] { 1, 4 });
    }
    
    public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objid)
    {
        return __ids;
    }
    
    private void _wrap()
    {
        if (!_inited) {
            // Built once per servant; later registrations of wrapper classes do not reach it.
            _wrapper = TimeServiceHelper.createServerObjectWrapper(this);
            if (_wrapper == this) {
                _wrapper = null;
            }
            _inited = true;
        }
    }
    
    public org.omg.CORBA.portable.OutputStream _invoke(String opName,
                                                      org.omg.CORBA.portable.InputStream _input,
                                                      org.omg.CORBA.portable.ResponseHandler handler)
    {
        int[] method = (int[]) _methods.get(opName);
        if (method == null) {
            throw new org.omg.CORBA.BAD_OPERATION();
        }
        switch (method[0]) {
            case 0:
                return org.omg.FriendlyTime.TimeServicePOA._invoke(this, method[1], _input, handler);
            case 1:
                // The method index is in CosTime numbering and is decoded by that class's
                // dispatcher, which this servant satisfies.
                return org.omg.CosTime.TimeServicePOA._invoke(this, method[1], _input, handler);
            default:
                throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
        }
    }
    
    public static org.omg.CORBA.portable.OutputStream _invoke(org.omg.FriendlyTime.TimeServiceObjectWrapperOperations _self,
                                                             int _method_id,
                                                             org.omg.CORBA.portable.InputStream _input,
                                                             org.omg.CORBA.portable.ResponseHandler _handler)
    {
        switch (_method_id) {
            case 0: {
                // The returned TimeI reference is marshalled by TimeIHelper.write. A null is sent
                // as a nil reference, while a non-ObjectImpl result raises BAD_PARAM after the
                // servant has already run.
                org.omg.FriendlyTime.TimeI _result = _self._vis_time();
                org.omg.CORBA.portable.OutputStream _output = _handler.createReply();
                org.omg.FriendlyTime.TimeIHelper.write(_output, _result);
                return _output;
            }
            default:
                throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
        }
    }
    
    /**
     * Lazily settles the wrapper chain, then delegates to its head or to the servant's own time().
     */
    public org.omg.FriendlyTime.TimeI _vis_time()
    {
        if (!_inited) {
            _wrap();
        }
        if (_wrapper == null) {
            return this.time();
        }
        return _wrapper.time();
    }
    
    public org.omg.CosTime.TIO _vis_new_interval(long lower, long upper)
    {
        if (!_inited) {
            _wrap();
        }
        if (_wrapper == null) {
            return this.new_interval(lower, upper);
        }
        return _wrapper.new_interval(lower, upper);
    }
    
    public org.omg.CosTime.UTO _vis_uto_from_utc(org.omg.TimeBase.UtcT utc)
    {
        if (!_inited) {
            _wrap();
        }
        if (_wrapper == null) {
            return this.uto_from_utc(utc);
        }
        return _wrapper.uto_from_utc(utc);
    }
    
    public org.omg.CosTime.UTO _vis_new_universal_time(long time, long inaccuracy, short tdf)
    {
        if (!_inited) {
            _wrap();
        }
        if (_wrapper == null) {
            return this.new_universal_time(time, inaccuracy, tdf);
        }
        return _wrapper.new_universal_time(time, inaccuracy, tdf);
    }
    
    /**
     * TimeUnavailable from the chain or the servant propagates unchanged to the caller of this
     * method.
     */
    public org.omg.CosTime.UTO _vis_secure_universal_time()
        throws org.omg.CosTime.TimeUnavailable
    {
        if (!_inited) {
            _wrap();
        }
        if (_wrapper == null) {
            return this.secure_universal_time();
        }
        return _wrapper.secure_universal_time();
    }
    
    /**
     * Same routing as the other _vis_ methods; the chain may receive the call in place of the
     * servant.
     */
    public org.omg.CosTime.UTO _vis_universal_time()
        throws org.omg.CosTime.TimeUnavailable
    {
        if (!_inited) {
            _wrap();
        }
        if (_wrapper == null) {
            return this.universal_time();
        }
        return _wrapper.universal_time();
    }

}
