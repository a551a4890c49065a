/*
 * Server-side skeleton that receives requests for the typed log factory and routes each one by
 * operation name. The static table maps every name to a pair of interface index and opcode. Index
 * 0 is decoded here for create and create_with_id; the other indexes are handed, with the same
 * servant, to the static dispatcher of the matching parent skeleton. Decoding reads the arguments
 * in wire order, calls the servant, and writes either a normal reply or, for declared user
 * exceptions, an exception reply. Subclasses supply the operations through the Operations
 * interface.
 */
package org.omg.DsTypedNotifyLogAdmin;

abstract public class TypedNotifyLogFactoryPOA extends org.omg.PortableServer.Servant implements
        org.omg.CORBA.portable.InvokeHandler, org.omg.DsTypedNotifyLogAdmin.TypedNotifyLogFactoryOperations {
    /**
     * Gets the reference for this servant and converts it to a typed reference with a checked
     * narrow.
     */
    public org.omg.DsTypedNotifyLogAdmin.TypedNotifyLogFactory _this() {
        return org.omg.DsTypedNotifyLogAdmin.TypedNotifyLogFactoryHelper.narrow(super._this_object());
    }

    public org.omg.DsTypedNotifyLogAdmin.TypedNotifyLogFactory _this(org.omg.CORBA.ORB orb) {
        return org.omg.DsTypedNotifyLogAdmin.TypedNotifyLogFactoryHelper.narrow(super._this_object(orb));
    }

    /**
     * Repository ids of this interface followed by those it inherits. The position of each id
     * matches the interface index used in the method table and in the switch in _invoke, so the
     * three must stay aligned.
     */
    private static String[] __ids = {
            "IDL:omg.org/DsTypedNotifyLogAdmin/TypedNotifyLogFactory:1.0",
            "IDL:omg.org/DsLogAdmin/LogMgr:1.0",
            "IDL:omg.org/CosNotifyChannelAdmin/ConsumerAdmin:1.0",
            "IDL:omg.org/CosNotification/QoSAdmin:1.0",
            "IDL:omg.org/CosNotifyComm/NotifySubscribe:1.0",
            "IDL:omg.org/CosNotifyFilter/FilterAdmin:1.0",
            "IDL:omg.org/CosEventChannelAdmin/ConsumerAdmin:1.0" };

    /**
     * The same static array is returned for every POA and object id, without a copy.
     */
    @Override
    public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId) {
        return __ids;
    }

    public org.omg.CORBA.portable.OutputStream _invoke(String method, org.omg.CORBA.portable.InputStream _input,
            org.omg.CORBA.portable.ResponseHandler handler) {
        // Example: "find_log" yields {1, 1}, so the call goes to LogMgrPOA with opcode 1. A name
        // missing from the table raises BAD_OPERATION before any argument is read.
        int[] method_ids = (int[]) _methods.get(method);
        if (method_ids == null)
            throw new org.omg.CORBA.BAD_OPERATION();

        switch (method_ids[0]) {
        case 0:
            return _invoke(this, method_ids[1], _input, handler);
        case 1:
            return org.omg.DsLogAdmin.LogMgrPOA._invoke(this, method_ids[1], _input, handler);
        case 2:
            return org.omg.CosNotifyChannelAdmin.ConsumerAdminPOA._invoke(this, method_ids[1], _input, handler);
        case 3:
            return org.omg.CosNotification.QoSAdminPOA._invoke(this, method_ids[1], _input, handler);
        case 4:
            return org.omg.CosNotifyComm.NotifySubscribePOA._invoke(this, method_ids[1], _input, handler);
        case 5:
            return org.omg.CosNotifyFilter.FilterAdminPOA._invoke(this, method_ids[1], _input, handler);
        case 6:
            return org.omg.CosEventChannelAdmin.ConsumerAdminPOA._invoke(this, method_ids[1], _input, handler);
        }

        // Reached only if a table entry carries an interface index outside 0 to 6.
        throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    }

    /**
     * Keys are operation names as they arrive on the wire, with attribute accessors prefixed _get_
     * or _set_. Each name can appear only once, so an operation shared by several parents, such as
     * destroy, goes to the one index its entry names.
     */
    private static java.util.Dictionary<String, Object> _methods = new java.util.Hashtable<String, Object>();
    static {
        _methods.put("create", new int[] { 0, 0 });
        _methods.put("create_with_id", new int[] { 0, 1 });
        _methods.put("list_logs", new int[] { 1, 0 });
        _methods.put("find_log", new int[] { 1, 1 });
        _methods.put("list_logs_by_id", new int[] { 1, 2 });
        _methods.put("_get_MyID", new int[] { 2, 0 });
        _methods.put("_get_MyChannel", new int[] { 2, 1 });
        _methods.put("_get_MyOperator", new int[] { 2, 2 });
        _methods.put("_get_priority_filter", new int[] { 2, 3 });
        _methods.put("_set_priority_filter", new int[] { 2, 4 });
        _methods.put("_get_lifetime_filter", new int[] { 2, 5 });
        _methods.put("_set_lifetime_filter", new int[] { 2, 6 });
        _methods.put("_get_pull_suppliers", new int[] { 2, 7 });
        _methods.put("_get_push_suppliers", new int[] { 2, 8 });
        _methods.put("get_proxy_supplier", new int[] { 2, 9 });
        _methods.put("obtain_notification_pull_supplier", new int[] { 2, 10 });
        _methods.put("obtain_notification_push_supplier", new int[] { 2, 11 });
        _methods.put("destroy", new int[] { 2, 12 });
        _methods.put("get_qos", new int[] { 3, 0 });
        _methods.put("set_qos", new int[] { 3, 1 });
        _methods.put("validate_qos", new int[] { 3, 2 });
        _methods.put("subscription_change", new int[] { 4, 0 });
        _methods.put("add_filter", new int[] { 5, 0 });
        _methods.put("remove_filter", new int[] { 5, 1 });
        _methods.put("get_filter", new int[] { 5, 2 });
        _methods.put("get_all_filters", new int[] { 5, 3 });
        _methods.put("remove_all_filters", new int[] { 5, 4 });
        _methods.put("obtain_push_supplier", new int[] { 6, 0 });
        _methods.put("obtain_pull_supplier", new int[] { 6, 1 });
    }

    /**
     * Static, and takes the servant as a parameter, so it can be called with any object that
     * implements the Operations interface, as the instance _invoke does with this.
     */
    public static org.omg.CORBA.portable.OutputStream _invoke(org.omg.DsTypedNotifyLogAdmin.TypedNotifyLogFactoryOperations service,
            int opcode, org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler) {
        org.omg.CORBA.portable.OutputStream _output = null;
        switch (opcode) {
        case 0: // DsTypedNotifyLogAdmin/TypedNotifyLogFactory/create
        {
            try {
                // Arguments are read in the order the request carries them. Unsigned IDL types
                // land in signed Java types, so a ushort above 32767 or a ulonglong above
                // Long.MAX_VALUE appears negative.
                short full_action = _input.read_ushort();
                long initial_capacity = _input.read_ulonglong();
                short[] initial_threshold = org.omg.DsLogAdmin.CapacityAlarmThresholdListHelper.read(_input);
                org.omg.CosNotification.Property[] initial_qos = org.omg.CosNotification.PropertySeqHelper.read(_input);
                org.omg.CosNotification.Property[] initial_admin = org.omg.CosNotification.PropertySeqHelper.read(_input);
                // Holder for the out parameter through which the servant returns the assigned log
                // id. The id is written after the returned log reference in the reply.
                org.omg.CORBA.IntHolder id = new org.omg.CORBA.IntHolder();
                org.omg.DsTypedNotifyLogAdmin.TypedNotifyLog __result = null;
                __result = service.create(full_action, initial_capacity, initial_threshold, initial_qos, initial_admin, id);
                _output = handler.createReply();
                org.omg.DsTypedNotifyLogAdmin.TypedNotifyLogHelper.write(_output, __result);
                _output.write_ulong(id.value);
            } catch (org.omg.DsLogAdmin.InvalidLogFullAction ex) {
                // Declared user exceptions become an exception reply encoded by their helpers. Any
                // other exception propagates out of _invoke.
                _output = handler.createExceptionReply();
                org.omg.DsLogAdmin.InvalidLogFullActionHelper.write(_output, ex);
            } catch (org.omg.DsLogAdmin.InvalidThreshold ex) {
                _output = handler.createExceptionReply();
                org.omg.DsLogAdmin.InvalidThresholdHelper.write(_output, ex);
            } catch (org.omg.CosNotification.UnsupportedQoS /* CosNotification/UnsupportedQoS */ ex) {
                _output = handler.createExceptionReply();
                org.omg.CosNotification.UnsupportedQoSHelper.write(_output, ex);
            } catch (org.omg.CosNotification.UnsupportedAdmin /* CosNotification/UnsupportedAdmin */ ex) {
                _output = handler.createExceptionReply();
                org.omg.CosNotification.UnsupportedAdminHelper.write(_output, ex);
            }
            break;
        }

        case 1: // DsTypedNotifyLogAdmin/TypedNotifyLogFactory/create_with_id
        {
            try {
                // Here the id arrives as the first argument and there is no out parameter, so the
                // reply holds only the log reference.
                int id = _input.read_ulong();
                short full_action = _input.read_ushort();
                long initial_capacity = _input.read_ulonglong();
                short[] initial_threshold = org.omg.DsLogAdmin.CapacityAlarmThresholdListHelper.read(_input);
                org.omg.CosNotification.Property[] initial_qos = org.omg.CosNotification.PropertySeqHelper.read(_input);
                org.omg.CosNotification.Property[] initial_admin = org.omg.CosNotification.PropertySeqHelper.read(_input);
                org.omg.DsTypedNotifyLogAdmin.TypedNotifyLog __result = null;
                __result = service.create_with_id(id, full_action, initial_capacity, initial_threshold, initial_qos, initial_admin);
                _output = handler.createReply();
                org.omg.DsTypedNotifyLogAdmin.TypedNotifyLogHelper.write(_output, __result);
            } catch (org.omg.DsLogAdmin.LogIdAlreadyExists ex) {
                _output = handler.createExceptionReply();
                org.omg.DsLogAdmin.LogIdAlreadyExistsHelper.write(_output, ex);
            } catch (org.omg.DsLogAdmin.InvalidLogFullAction ex) {
                _output = handler.createExceptionReply();
                org.omg.DsLogAdmin.InvalidLogFullActionHelper.write(_output, ex);
            } catch (org.omg.DsLogAdmin.InvalidThreshold ex) {
                _output = handler.createExceptionReply();
                org.omg.DsLogAdmin.InvalidThresholdHelper.write(_output, ex);
            } catch (org.omg.CosNotification.UnsupportedQoS /* CosNotification/UnsupportedQoS */ ex) {
                _output = handler.createExceptionReply();
                org.omg.CosNotification.UnsupportedQoSHelper.write(_output, ex);
            } catch (org.omg.CosNotification.UnsupportedAdmin /* CosNotification/UnsupportedAdmin */ ex) {
                _output = handler.createExceptionReply();
                org.omg.CosNotification.UnsupportedAdminHelper.write(_output, ex);
            }
            break;
        }
        }

        // A second pass over the opcode rejects any value other than 0 or 1 with BAD_OPERATION,
        // minor code 2, COMPLETED_NO. Without it, the first switch would skip such opcodes
        // silently and return null.
        switch (opcode) {
        case 0: // create
            break;
        case 1: // create_with_id
            break;
        default:
            throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
        }

        return _output;
    }
}
