/*
 * Server-side dispatch for TimeI. The ORB calls _invoke with an operation name, a static table
 * maps the name to a method index, and the static _invoke decodes the arguments, calls the
 * matching _vis_ method and encodes the reply. Each _vis_ method builds a server wrapper chain
 * through TimeIHelper on first use. It then sends the call to the head of that chain, or straight
 * to the servant's own method when there is no chain. Seven unsigned-short fields and one unsigned
 * 64-bit time each get a getter and a setter, plus a reset operation.
 */
package org.omg.FriendlyTime;

public abstract class TimeIPOA
        extends org.omg.PortableServer.Servant
        implements org.omg.CORBA.portable.InvokeHandler,org.omg.FriendlyTime.TimeIObjectWrapperOperations
{
    
    /**
     * Uses the checked narrow, so the reference for this servant must answer _is_a for the TimeI
     * id.
     */
    public TimeI _this()
    {
        return TimeIHelper.narrow(super._this_object());
    }
    
    public TimeI _this(org.omg.CORBA.ORB orb)
    {
        return TimeIHelper.narrow(super._this_object(orb));
    }
    
    /**
     * Head of the server wrapper chain, or null to call this servant directly. It is only
     * meaningful once _inited is true.
     */
    private org.omg.FriendlyTime.TimeIOperations _wrapper;
    private boolean _inited = false;
    
    /**
     * Returned as the same array to every _all_interfaces call. It must list the repository id
     * that TimeIHelper.id() returns.
     */
    private static String[] __ids = {
        "IDL:omg.org/FriendlyTime/TimeI:1.0"
    };
    
    // operation name -> { interface index, method index }
    private static java.util.Dictionary _methods = new java.util.Hashtable();
    
    static {
        // Even method indices are getters and odd ones setters, ending with reset at 16. The
        // numbers must match the case labels in the static _invoke.
        _methods.put("_get_year", new int[] { 0, 0 });
        _methods.put("_set_year", new int[] { 0, 1 });
        _methods.put("_get_month", new int[] { 0, 2 });
        _methods.put("_set_month", new int[] { 0, 3 });
        _methods.put("_get_day", new int[] { 0, 4 });
        _methods.put("_set_day", new int[] { 0, 5 });
        _methods.put("_get_hour", new int[] { 0, 6 });
        _methods.put("_set_hour", new int[] { 0, 7 });
        _methods.put("_get_minute", new int[] { 0, 8 });
        _methods.put("_set_minute", new int[] { 0, 9 });
        _methods.put("_get_second", new int[] { 0, 10 });
        _methods.put("_set_second", new int[] { 0, 11 });
        _methods.put("_get_microsecond", new int[] { 0, 12 });
        _methods.put("_set_microsecond", new int[] { 0, 13 });
        _methods.put("_get_time", new int[] { 0, 14 });
        _methods.put("_set_time", new int[] { 0, 15 });
        _methods.put("reset", new int[] { 0, 16 });
    }
    
    public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objid)
    {
        return __ids;
    }
    
    private void _wrap()
    {
        // Runs once per servant and caches the result even when it is null, so wrapper classes
        // registered later never reach an initialised servant.
        if (!_inited) {
            _wrapper = TimeIHelper.createServerObjectWrapper(this);
            // With no wrapper classes, composeChain hands back this servant. Turning that into
            // null sends the _vis_ methods down their direct path.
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
        // An unknown operation name raises BAD_OPERATION with the default minor code.
        int[] method = (int[]) _methods.get(opName);
        if (method == null) {
            throw new org.omg.CORBA.BAD_OPERATION();
        }
        // Only interface index 0 is defined for TimeI. Any other value signals a table entry with
        // no matching dispatcher.
        switch (method[0]) {
            case 0:
                return org.omg.FriendlyTime.TimeIPOA._invoke(this, method[1], _input, handler);
            default:
                throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
        }
    }
    
    /**
     * Static and given its target as a parameter, so it can dispatch to any
     * TimeIObjectWrapperOperations, not only an instance of this class.
     */
    public static org.omg.CORBA.portable.OutputStream _invoke(org.omg.FriendlyTime.TimeIObjectWrapperOperations _self,
                                                             int _method_id,
                                                             org.omg.CORBA.portable.InputStream _input,
                                                             org.omg.CORBA.portable.ResponseHandler _handler)
    {
        switch (_method_id) {
            case 0: {
                // The servant is called before createReply, so an exception it throws propagates
                // before any reply stream exists.
                short _result = _self._vis_year();
                org.omg.CORBA.portable.OutputStream _output = _handler.createReply();
                // IDL unsigned short travels in a Java short. Values above 32767 look negative in
                // Java but keep their bits on the wire, e.g. 40000 arrives as -25536.
                _output.write_ushort(_result);
                return _output;
            }
            case 1: {
                // For a setter the argument is read from the request before the call, and the
                // reply has no body.
                _self._vis_year(_input.read_ushort());
                return _handler.createReply();
            }
            case 2: {
                short _result = _self._vis_month();
                org.omg.CORBA.portable.OutputStream _output = _handler.createReply();
                _output.write_ushort(_result);
                return _output;
            }
            case 3: {
                _self._vis_month(_input.read_ushort());
                return _handler.createReply();
            }
            case 4: {
                short _result = _self._vis_day();
                org.omg.CORBA.portable.OutputStream _output = _handler.createReply();
                _output.write_ushort(_result);
                return _output;
            }
            case 5: {
                _self._vis_day(_input.read_ushort());
                return _handler.createReply();
            }
            case 6: {
                short _result = _self._vis_hour();
                org.omg.CORBA.portable.OutputStream _output = _handler.createReply();
                _output.write_ushort(_result);
                return _output;
            }
            case 7: {
                _self._vis_hour(_input.read_ushort());
                return _handler.createReply();
            }
            case 8: {
                short _result = _self._vis_minute();
                org.omg.CORBA.portable.OutputStream _output = _handler.createReply();
                _output.write_ushort(_result);
                return _output;
            }
            case 9: {
                _self._vis_minute(_input.read_ushort());
                return _handler.createReply();
            }
            case 10: {
                short _result = _self._vis_second();
                org.omg.CORBA.portable.OutputStream _output = _handler.createReply();
                _output.write_ushort(_result);
                return _output;
            }
            case 11: {
                _self._vis_second(_input.read_ushort());
                return _handler.createReply();
            }
            case 12: {
                short _result = _self._vis_microsecond();
                org.omg.CORBA.portable.OutputStream _output = _handler.createReply();
                _output.write_ushort(_result);
                return _output;
            }
            case 13: {
                _self._vis_microsecond(_input.read_ushort());
                return _handler.createReply();
            }
            case 14: {
                // The unsigned 64-bit time is held in a Java long, so values past Long.MAX_VALUE
                // appear negative while keeping their bits.
                long _result = _self._vis_time();
                org.omg.CORBA.portable.OutputStream _output = _handler.createReply();
                _output.write_ulonglong(_result);
                return _output;
            }
            case 15: {
                _self._vis_time(_input.read_ulonglong());
                return _handler.createReply();
            }
            case 16: {
                // reset takes no arguments and returns none; only an empty reply is created.
                _self._vis_reset();
                return _handler.createReply();
            }
            default:
                // Reached when the table maps a name to an index with no case here. It reports
                // minor code 2 and that the operation did not complete.
                throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
        }
    }
    
    /**
     * Every _vis_ method follows this shape: settle the chain on first call, then delegate to its
     * head, or to the servant's own method when there is none.
     */
    public void _vis_reset()
    {
        // Skips the call once the chain is settled; _wrap repeats the test itself.
        if (!_inited) {
            _wrap();
        }
        if (_wrapper == null) {
            this.reset();
        } else {
            _wrapper.reset();
        }
    }
    
    public long _vis_time()
    {
        if (!_inited) {
            _wrap();
        }
        if (_wrapper == null) {
            return this.time();
        }
        return _wrapper.time();
    }
    
    /**
     * The value goes to the wrapper chain when one exists. Whether the servant's time(value) then
     * runs is up to that chain.
     */
    public void _vis_time(long value)
    {
        if (!_inited) {
            _wrap();
        }
        if (_wrapper == null) {
            this.time(value);
        } else {
            _wrapper.time(value);
        }
    }
    
    public short _vis_microsecond()
    {
        if (!_inited) {
            _wrap();
        }
        if (_wrapper == null) {
            return this.microsecond();
        }
        return _wrapper.microsecond();
    }
    
    public void _vis_microsecond(short value)
    {
        if (!_inited) {
            _wrap();
        }
        if (_wrapper == null) {
            this.microsecond(value);
        } else {
            _wrapper.microsecond(value);
        }
    }
    
    public short _vis_second()
    {
        if (!_inited) {
            _wrap();
        }
        if (_wrapper == null) {
            return this.second();
        }
        return _wrapper.second();
    }
    
    public void _vis_second(short value)
    {
        if (!_inited) {
            _wrap();
        }
        if (_wrapper == null) {
            this.second(value);
        } else {
            _wrapper.second(value);
        }
    }
    
    public short _vis_minute()
    {
        if (!_inited) {
            _wrap();
        }
        if (_wrapper == null) {
            return this.minute();
        }
        return _wrapper.minute();
    }
    
    public void _vis_minute(short value)
    {
        if (!_inited) {
            _wrap();
        }
        if (_wrapper == null) {
            this.minute(value);
        } else {
            _wrapper.minute(value);
        }
    }
    
    public short _vis_hour()
    {
        if (!_inited) {
            _wrap();
        }
        if (_wrapper == null) {
            return this.hour();
        }
        return _wrapper.hour();
    }
    
    public void _vis_hour(short value)
    {
        if (!_inited) {
            _wrap();
        }
        if (_wrapper == null) {
            this.hour(value);
        } else {
            _wrapper.hour(value);
        }
    }
    
    public short _vis_day()
    {
        if (!_inited) {
            _wrap();
        }
        if (_wrapper == null) {
            return this.day();
        }
        return _wrapper.day();
    }
    
    public void _vis_day(short value)
    {
        if (!_inited) {
            _wrap();
        }
        if (_wrapper == null) {
            this.day(value);
        } else {
            _wrapper.day(value);
        }
    }
    
    public short _vis_month()
    {
        if (!_inited) {
            _wrap();
        }
        if (_wrapper == null) {
            return this.month();
        }
        return _wrapper.month();
    }
    
    public void _vis_month(short value)
    {
        if (!_inited) {
            _wrap();
        }
        if (_wrapper == null) {
            this.month(value);
        } else {
            _wrapper.month(value);
        }
    }
    
    public short _vis_year()
    {
        if (!_inited) {
            _wrap();
        }
        if (_wrapper == null) {
            return this.year();
        }
        return _wrapper.year();
    }
    
    /**
     * Same routing as the other setters: with a chain present, the servant's year(value) runs only
     * if the chain forwards the call.
     */
    public void _vis_year(short value)
    {
        if (!_inited) {
            _wrap();
        }
        if (_wrapper == null) {
            this.year(value);
        } else {
            _wrapper.year(value);
        }
    }

}
