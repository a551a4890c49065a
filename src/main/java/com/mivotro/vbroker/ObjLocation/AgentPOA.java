/*
 * Server-side skeleton for Agent: a servant subclass supplies the operations, and the ORB calls
 * _invoke with the operation name and the request stream. _invoke looks the name up in a static
 * table that gives an interface index and an operation number. The static _invoke then reads the
 * arguments from the input stream, calls the matching operation and writes the result, or a Fail
 * exception, into a reply taken from the response handler. Because the static form takes any
 * AgentOperations, a tie can reuse the same dispatch. Names not in the table end in BAD_OPERATION.
 */
package com.mivotro.vbroker.ObjLocation;

public abstract class AgentPOA extends org.omg.PortableServer.Servant implements org.omg.CORBA.portable.InvokeHandler, AgentOperations {
    /**
     * There is a single repository ID, so _ids and _all_interfaces return the same array whatever
     * POA or object ID is passed.
     */
    private static String[] __ids = { "IDL:valrovio.com/ObjLocation/Agent:1.0" };
    public Agent _this() {
        // The activated reference goes through the checked narrow to give a typed Agent for this
        // servant.
        return AgentHelper.narrow(super._this_object());
    }
    public Agent _this(org.omg.CORBA.ORB orb) {
        return AgentHelper.narrow(super._this_object(orb));
    }
    public String[] _ids() {
        return __ids;
    }
    public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId) {
        return __ids;
    }
    public org.omg.CORBA.portable.OutputStream _invoke(String _method, org.omg.CORBA.portable.InputStream _is, org.omg.CORBA.portable.ResponseHandler handler) {
        // Example: "all_replica" maps to {0, 5}; index 0 selects this interface, and 5 selects the
        // case that reads two strings and returns an object sequence.
        int[] methodinfo = (int[])_methods.get(_method);
        if (methodinfo == null) {
            throw new org.omg.CORBA.BAD_OPERATION();
        }
        // Every table entry uses interface index 0, so the BAD_OPERATION after the switch is
        // reached only if an entry with another index is added.
        switch (methodinfo[0]) {
            case 0  : return _invoke((AgentOperations)this, methodinfo[1], _is, handler);
        }
        throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    }
    public static org.omg.CORBA.portable.OutputStream _invoke(AgentOperations obj, int methodinfo, org.omg.CORBA.portable.InputStream _is, org.omg.CORBA.portable.ResponseHandler handler) {
        // This stays null only if no case runs, and the default case throws first.
        org.omg.CORBA.portable.OutputStream _out = null;
        switch (methodinfo) {
            case 0 : {
                String[] _result = null;
                try {
                    _result = obj.all_agent_locations();
                    // The reply is created only after the operation returns, so a Fail thrown by
                    // the operation leaves no partly written normal reply and goes out as an
                    // exception reply instead.
                    _out = handler.createReply();
                    org.omg.CORBA.StringSequenceHelper.write(_out, _result);
                } catch (Fail _ex) {
                    _out = handler.createExceptionReply();
                    FailHelper.write(_out, _ex);
                }
                break;
            }
            case 1 : {
                org.omg.CORBA.Object[][] _result = null;
                try {
                    _result = obj.all_available();
                    _out = handler.createReply();
                    ObjSeqSeqHelper.write(_out, _result);
                } catch (Fail _ex) {
                    _out = handler.createExceptionReply();
                    FailHelper.write(_out, _ex);
                }
                break;
            }
            case 2 : {
                Desc[][] _result = null;
                try {
                    _result = obj.all_available_descs();
                    _out = handler.createReply();
                    DescSeqSeqHelper.write(_out, _result);
                } catch (Fail _ex) {
                    _out = handler.createExceptionReply();
                    FailHelper.write(_out, _ex);
                }
                break;
            }
            case 3 : {
                org.omg.CORBA.Object[] _result = null;
                String instance;
                try {
                    // The argument is read inside the try, but only Fail is caught, so marshalling
                    // errors and other runtime exceptions propagate to the ORB as system
                    // exceptions.
                    instance = _is.read_string();
                    _result = obj.all_instances(instance);
                    _out = handler.createReply();
                    org.omg.CORBA.ObjectSeqHelper.write(_out, _result);
                } catch (Fail _ex) {
                    _out = handler.createExceptionReply();
                    FailHelper.write(_out, _ex);
                }
                break;
            }
            case 4 : {
                Desc[] _result = null;
                String id;
                try {
                    id = _is.read_string();
                    _result = obj.all_instances_descs(id);
                    _out = handler.createReply();
                    DescSeqHelper.write(_out, _result);
                } catch (Fail _ex) {
                    _out = handler.createExceptionReply();
                    FailHelper.write(_out, _ex);
                }
                break;
            }
            case 5 : {
                org.omg.CORBA.Object[] _result = null;
                String id;
                String instance;
                try {
                    // The two strings are read in parameter order, id then instance, which must
                    // match the order the caller marshalled them.
                    id = _is.read_string();
                    instance = _is.read_string();
                    _result = obj.all_replica(id, instance);
                    _out = handler.createReply();
                    org.omg.CORBA.ObjectSeqHelper.write(_out, _result);
                } catch (Fail _ex) {
                    _out = handler.createExceptionReply();
                    FailHelper.write(_out, _ex);
                }
                break;
            }
            case 6 : {
                Desc[] _result = null;
                String id;
                String instance;
                try {
                    id = _is.read_string();
                    instance = _is.read_string();
                    _result = obj.all_replica_descs(id, instance);
                    _out = handler.createReply();
                    DescSeqHelper.write(_out, _result);
                } catch (Fail _ex) {
                    _out = handler.createExceptionReply();
                    FailHelper.write(_out, _ex);
                }
                break;
            }
            case 7 : {
                String[] _result = null;
                try {
                    _result = obj.all_repository_ids();
                    _out = handler.createReply();
                    org.omg.CORBA.StringSequenceHelper.write(_out, _result);
                } catch (Fail _ex) {
                    _out = handler.createExceptionReply();
                    FailHelper.write(_out, _ex);
                }
                break;
            }
            case 8 : {
                TriggerDesc desc;
                TriggerHandler handler_;
                try {
                    // The trigger description is read before the handler reference; the operation
                    // returns nothing, so the normal reply has no body.
                    desc = TriggerDescHelper.read(_is);
                    handler_ = TriggerHandlerHelper.read(_is);
                    obj.reg_trigger(desc, handler_);
                    _out = handler.createReply();
                } catch (Fail _ex) {
                    _out = handler.createExceptionReply();
                    FailHelper.write(_out, _ex);
                }
                break;
            }
            case 9 : {
                TriggerDesc desc;
                TriggerHandler handler_;
                try {
                    desc = TriggerDescHelper.read(_is);
                    handler_ = TriggerHandlerHelper.read(_is);
                    obj.unreg_trigger(desc, handler_);
                    _out = handler.createReply();
                } catch (Fail _ex) {
                    _out = handler.createExceptionReply();
                    FailHelper.write(_out, _ex);
                }
                break;
            }
            case 10 : {
                boolean _result = false;
                // The attribute getter has no Fail handler, so any failure leaves as a system
                // exception.
                _result = obj.willRefreshOADs();
                _out = handler.createReply();
                _out.write_boolean(_result);
                break;
            }
            case 11 : {
                boolean _arg0 = false;
                // The attribute setter reads one boolean, applies it and sends an empty reply.
                _arg0 = _is.read_boolean();
                obj.willRefreshOADs(_arg0);
                _out = handler.createReply();
                break;
            }
            // A number outside 0 to 11 means the table and this switch disagree; COMPLETED_NO
            // reports that no operation ran.
            default : throw new org.omg.CORBA.BAD_OPERATION( 2, org.omg.CORBA.CompletionStatus.COMPLETED_NO );
        }
        return _out;
    }
    /**
     * The Hashtable is filled once in the static block and only read by _invoke afterwards; its
     * synchronised lookups serve concurrent requests.
     */
    private static java.util.Dictionary<String, Object> _methods = new java.util.Hashtable<String, Object>();
    static {
        _methods.put("all_agent_locations", new int[] { 0, 0 });
        _methods.put("all_available", new int[] { 0, 1 });
        _methods.put("all_available_descs", new int[] { 0, 2 });
        _methods.put("all_instances", new int[] { 0, 3 });
        _methods.put("all_instances_descs", new int[] { 0, 4 });
        _methods.put("all_replica", new int[] { 0, 5 });
        _methods.put("all_replica_descs", new int[] { 0, 6 });
        _methods.put("all_repository_ids", new int[] { 0, 7 });
        _methods.put("reg_trigger", new int[] { 0, 8 });
        _methods.put("unreg_trigger", new int[] { 0, 9 });
        // Attribute access arrives under the _get_ and _set_ prefixed names, so the getter and
        // setter map to separate cases.
        _methods.put("_get_willRefreshOADs", new int[] { 0, 10 });
        _methods.put("_set_willRefreshOADs", new int[] { 0, 11 });
    }
}
