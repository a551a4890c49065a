/*
 * Dispatches incoming TIO requests by operation name to one of four numbered cases. Each case
 * unmarshals its arguments, calls the matching _vis_ method and marshals the reply. On first use,
 * each _vis_ method builds the server wrapper chain from TIOHelper. It then calls through that
 * chain, or straight on the servant when the chain is only the servant. Because the static _invoke
 * accepts any TIOObjectWrapperOperations, the same dispatch serves other implementations too.
 */
package org.omg.CosTime;

import java.util.Dictionary;
import java.util.Hashtable;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.TimeBase.IntervalT;

/**
 * Servant base of TIO. Requests go through the server object wrappers of TIOHelper when there
 * are any, in the same way as UTOPOA.
 */
public abstract class TIOPOA extends org.omg.PortableServer.Servant
    implements org.omg.CORBA.portable.InvokeHandler,
               org.omg.CosTime.TIOObjectWrapperOperations {

    /**
     * Head of the server wrapper chain, or null when the chain is only this servant; _wrap sets it
     * once.
     */
    private TIOOperations _wrapper = null;
    private boolean _inited = false;

    public TIO _this() {
        return TIOHelper.narrow(super._this_object());
    }

    public TIO _this(org.omg.CORBA.ORB orb) {
        return TIOHelper.narrow(super._this_object(orb));
    }

    public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte [] objid) {
        return __ids;
    }

    /**
     * The chain is built on the first request rather than at construction. Wrapper classes
     * registered before that first call are included, and later ones are not.
     */
    private void _wrap() {
        if (!_inited) {
            _wrapper = TIOHelper.createServerObjectWrapper(this);
            if (_wrapper == this)
                _wrapper = null;
            _inited = true;
        }
    }

    private static String[] __ids = {
        "IDL:omg.org/CosTime/TIO:1.0"
    };

    private static Dictionary<String, Object> _methods = new Hashtable<>();
    static {
        // Each entry is {interface, operation}; only interface 0 exists here, and the second
        // number selects the case in the static _invoke. The time_interval attribute arrives under
        // its getter name _get_time_interval.
        _methods.put("_get_time_interval", new int[]{0, 0});
        _methods.put("spans", new int[]{0, 1});
        _methods.put("overlaps", new int[]{0, 2});
        _methods.put("time", new int[]{0, 3});
    }

    public OutputStream _invoke(String method, InputStream _input, ResponseHandler handler) {
        int[] stored_id = (int[])_methods.get(method);
        // An unknown operation name gives BAD_OPERATION before anything is read from the input.
        if (stored_id == null)
            throw new org.omg.CORBA.BAD_OPERATION();
        switch (stored_id[0]) {
        case 0:
            return _invoke(this, stored_id[1], _input, handler);
        default:
            throw new org.omg.CORBA.BAD_OPERATION(2, CompletionStatus.COMPLETED_NO);
        }
    }

    public static OutputStream _invoke(TIOObjectWrapperOperations wrappedObj, int method,
                                       InputStream _input, ResponseHandler handler) {
        OutputStream _out = null;
        switch (method) {
        case 0: {
            IntervalT _result = wrappedObj._vis_time_interval();
            _out = handler.createReply();
            org.omg.TimeBase.IntervalTHelper.write(_out, _result);
            return _out;
        }
        case 1: {
            // spans reads one UTO argument, and the TIOHolder receives the out parameter. The
            // reply holds the OverlapType result followed by that TIO reference.
            UTO time = UTOHelper.read(_input);
            TIOHolder overlap = new TIOHolder();
            OverlapType _result = wrappedObj._vis_spans(time, overlap);
            _out = handler.createReply();
            OverlapTypeHelper.write(_out, _result);
            TIOHelper.write(_out, overlap.value);
            return _out;
        }
        case 2: {
            TIO interval = TIOHelper.read(_input);
            TIOHolder overlap = new TIOHolder();
            OverlapType _result = wrappedObj._vis_overlaps(interval, overlap);
            _out = handler.createReply();
            OverlapTypeHelper.write(_out, _result);
            TIOHelper.write(_out, overlap.value);
            return _out;
        }
        case 3: {
            UTO _result = wrappedObj._vis_time();
            _out = handler.createReply();
            UTOHelper.write(_out, _result);
            return _out;
        }
        default:
            // Any number outside 0 to 3 is rejected with minor code 2 and COMPLETED_NO, since
            // nothing was called.
            throw new org.omg.CORBA.BAD_OPERATION(2, CompletionStatus.COMPLETED_NO);
        }
    }

    public IntervalT _vis_time_interval() {
        if (!_inited)
            _wrap();
        // Null means there is no wrapper, so the servant's own implementation runs. Otherwise the
        // call enters the chain, whose last link is this servant.
        if (_wrapper == null)
            return this.time_interval();
        return _wrapper.time_interval();
    }

    public OverlapType _vis_spans(UTO time, TIOHolder overlap) {
        if (!_inited)
            _wrap();
        if (_wrapper == null)
            return this.spans(time, overlap);
        return _wrapper.spans(time, overlap);
    }

    public OverlapType _vis_overlaps(TIO interval, TIOHolder overlap) {
        if (!_inited)
            _wrap();
        if (_wrapper == null)
            return this.overlaps(interval, overlap);
        return _wrapper.overlaps(interval, overlap);
    }

    public UTO _vis_time() {
        if (!_inited)
            _wrap();
        if (_wrapper == null)
            return this.time();
        return _wrapper.time();
    }
}
