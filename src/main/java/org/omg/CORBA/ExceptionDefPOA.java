/*
 * Skeleton base for ExceptionDef servants, which also serve the operations of the interfaces in
 * __ids. _invoke looks the operation name up in _methods to get a pair, then hands the servant to
 * one of four static dispatchers picked by the first number. That dispatcher uses the second
 * number to unmarshal arguments, call the servant and fill the reply stream.
 */
package org.omg.CORBA;

import java.util.Dictionary;
import java.util.Hashtable;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public abstract class ExceptionDefPOA extends Servant
    implements InvokeHandler, ExceptionDefOperations {
    /**
     * The order here matches the dispatcher numbers in _invoke: 0 ExceptionDef, 1 Contained, 2
     * IRObject, 3 Container. The same static array is returned for every POA and object id.
     */
    private static String[] __ids = { "IDL:omg.org/CORBA/ExceptionDef:1.0", "IDL:omg.org/CORBA/Contained:1.0", "IDL:omg.org/CORBA/IRObject:1.0", "IDL:omg.org/CORBA/Container:1.0"};

    private static Dictionary<String, java.lang.Object> _methods = new Hashtable<String, java.lang.Object>();
    static {
        // This class's own operations are indices 0 to 2. The type attribute has only a _get_
        // entry, while members has both a getter and a setter.
        _methods.put("_get_type", new int[] {0, 0});
        _methods.put("_get_members", new int[] {0, 1});
        _methods.put("_set_members", new int[] {0, 2});
        _methods.put("_get_id", new int[] {1, 0});
        _methods.put("_set_id", new int[] {1, 1});
        _methods.put("_get_name", new int[] {1, 2});
        _methods.put("_set_name", new int[] {1, 3});
        _methods.put("_get_version", new int[] {1, 4});
        _methods.put("_set_version", new int[] {1, 5});
        _methods.put("_get_defined_in", new int[] {1, 6});
        _methods.put("_get_absolute_name", new int[] {1, 7});
        _methods.put("_get_containing_repository", new int[] {1, 8});
        _methods.put("describe", new int[] {1, 9});
        _methods.put("move", new int[] {1, 10});
        _methods.put("_get_def_kind", new int[] {2, 0});
        _methods.put("destroy", new int[] {2, 1});
        // Entries whose first number is 3 go to ContainerPOA._invoke; lookup_name, for instance,
        // arrives there as operation index 2.
        _methods.put("lookup", new int[] {3, 0});
        _methods.put("contents", new int[] {3, 1});
        _methods.put("lookup_name", new int[] {3, 2});
        _methods.put("describe_contents", new int[] {3, 3});
        _methods.put("create_module", new int[] {3, 4});
        _methods.put("create_constant", new int[] {3, 5});
        _methods.put("create_struct", new int[] {3, 6});
        _methods.put("create_native", new int[] {3, 7});
        _methods.put("create_union", new int[] {3, 8});
        _methods.put("create_enum", new int[] {3, 9});
        _methods.put("create_alias", new int[] {3, 10});
        _methods.put("create_exception", new int[] {3, 11});
        _methods.put("create_interface", new int[] {3, 12});
        _methods.put("create_value", new int[] {3, 13});
        _methods.put("create_value_box", new int[] {3, 14});
        _methods.put("create_abstract_interface", new int[] {3, 15});
        _methods.put("create_local_interface", new int[] {3, 16});
    }

    public ExceptionDef _this() {
        return ExceptionDefHelper.narrow(super._this_object());
    }

    public ExceptionDef _this(ORB orb) {
        return ExceptionDefHelper.narrow(super._this_object(orb));
    }

    public String[] _all_interfaces(POA poa, byte[] objectId) {
        return __ids;
    }

    public OutputStream _invoke(String method, InputStream _input, ResponseHandler handler) {
        // An unknown name throws BAD_OPERATION before any argument is read. A known first number
        // with no matching case throws minor code 2 with COMPLETED_NO.
        int[] _mid = (int[])_methods.get(method);
        if (_mid == null) {
            throw new BAD_OPERATION();
        }
        switch( _mid[0] ) {
            case 0: return ExceptionDefPOA._invoke(this, _mid[1], _input, handler);
            case 1: return ContainedPOA._invoke(this, _mid[1], _input, handler);
            case 2: return IRObjectPOA._invoke(this, _mid[1], _input, handler);
            case 3: return ContainerPOA._invoke(this, _mid[1], _input, handler);
        }
        throw new BAD_OPERATION(2, CompletionStatus.COMPLETED_NO);
    }

    public static OutputStream _invoke(ExceptionDefOperations target, int _methodIndex, InputStream _input, ResponseHandler handler) {
        java.lang.Object result = null;
        switch( _methodIndex ) {
            case 0: {
                // No argument is read for this getter, and the TypeCode result is written directly
                // with write_TypeCode.
                result = target.type();
                OutputStream _out = handler.createReply();
                _out.write_TypeCode( (TypeCode)result);
                return _out;
            }
            case 1: {
                // The members travel as a StructMemberSeq in both directions.
                result = target.members();
                OutputStream _out = handler.createReply();
                StructMemberSeqHelper.write(_out, (StructMember[])result);
                return _out;
            }
            case 2: {
                // The new members are fully unmarshalled before the servant sees them, and the
                // reply has no body.
                StructMember[] arg_members = StructMemberSeqHelper.read(_input);
                target.members(arg_members);
                return handler.createReply();
            }
        }
        throw new BAD_OPERATION(2, CompletionStatus.COMPLETED_NO);
    }
}
