/*
 * A server-side skeleton for InterfaceDef. _invoke looks the operation name up in _methods and
 * dispatches on the pair's first value to the static _invoke of the skeleton that owns the
 * operation: this one, or those of Container, IRObject, Contained and IDLType. __ids lists the
 * repository ids this servant answers to, most derived first. Each static case reads its in
 * arguments from the request in IDL order, calls the target, then creates the reply and writes the
 * result.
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

public abstract class InterfaceDefPOA extends Servant
    implements InvokeHandler, InterfaceDefOperations {
    private static String[] __ids = { "IDL:omg.org/CORBA/InterfaceDef:1.0", "IDL:omg.org/CORBA/Container:1.0", "IDL:omg.org/CORBA/IRObject:1.0", "IDL:omg.org/CORBA/Contained:1.0", "IDL:omg.org/CORBA/IDLType:1.0"};

    /**
     * The group numbers are 0 InterfaceDef, 1 Container, 2 IRObject, 3 Contained and 4 IDLType.
     * The second value is the case index in that group's static _invoke, so a new operation needs
     * both an entry here and a matching case there.
     */
    private static Dictionary<String, java.lang.Object> _methods = new Hashtable<String, java.lang.Object>();
    static {
        _methods.put("_get_base_interfaces", new int[] {0, 0});
        _methods.put("_set_base_interfaces", new int[] {0, 1});
        _methods.put("is_a", new int[] {0, 2});
        _methods.put("describe_interface", new int[] {0, 3});
        _methods.put("create_attribute", new int[] {0, 4});
        _methods.put("create_operation", new int[] {0, 5});
        _methods.put("lookup", new int[] {1, 0});
        _methods.put("contents", new int[] {1, 1});
        _methods.put("lookup_name", new int[] {1, 2});
        _methods.put("describe_contents", new int[] {1, 3});
        _methods.put("create_module", new int[] {1, 4});
        _methods.put("create_constant", new int[] {1, 5});
        _methods.put("create_struct", new int[] {1, 6});
        _methods.put("create_native", new int[] {1, 7});
        _methods.put("create_union", new int[] {1, 8});
        _methods.put("create_enum", new int[] {1, 9});
        _methods.put("create_alias", new int[] {1, 10});
        _methods.put("create_exception", new int[] {1, 11});
        _methods.put("create_interface", new int[] {1, 12});
        _methods.put("create_value", new int[] {1, 13});
        _methods.put("create_value_box", new int[] {1, 14});
        _methods.put("create_abstract_interface", new int[] {1, 15});
        _methods.put("create_local_interface", new int[] {1, 16});
        _methods.put("_get_def_kind", new int[] {2, 0});
        _methods.put("destroy", new int[] {2, 1});
        _methods.put("_get_id", new int[] {3, 0});
        _methods.put("_set_id", new int[] {3, 1});
        _methods.put("_get_name", new int[] {3, 2});
        _methods.put("_set_name", new int[] {3, 3});
        _methods.put("_get_version", new int[] {3, 4});
        _methods.put("_set_version", new int[] {3, 5});
        _methods.put("_get_defined_in", new int[] {3, 6});
        _methods.put("_get_absolute_name", new int[] {3, 7});
        _methods.put("_get_containing_repository", new int[] {3, 8});
        _methods.put("describe", new int[] {3, 9});
        _methods.put("move", new int[] {3, 10});
        _methods.put("_get_type", new int[] {4, 0});
    }

    public InterfaceDef _this() {
        return InterfaceDefHelper.narrow(super._this_object());
    }

    public InterfaceDef _this(ORB orb) {
        return InterfaceDefHelper.narrow(super._this_object(orb));
    }

    /**
     * The same id list is returned whatever the POA or object id.
     */
    public String[] _all_interfaces(POA poa, byte[] objectId) {
        return __ids;
    }

    /**
     * this is passed as the target to every group's static _invoke, so the servant itself must
     * implement each inherited operation.
     */
    public OutputStream _invoke(String method, InputStream _input, ResponseHandler handler) {
        int[] _mid = (int[])_methods.get(method);
        if (_mid == null) {
            throw new BAD_OPERATION();
        }
        switch( _mid[0] ) {
            case 0: return InterfaceDefPOA._invoke(this, _mid[1], _input, handler);
            case 1: return ContainerPOA._invoke(this, _mid[1], _input, handler);
            case 2: return IRObjectPOA._invoke(this, _mid[1], _input, handler);
            case 3: return ContainedPOA._invoke(this, _mid[1], _input, handler);
            case 4: return IDLTypePOA._invoke(this, _mid[1], _input, handler);
        }
        // Reached only when a group number has no case, since an unknown name has already failed
        // above.
        throw new BAD_OPERATION(2, CompletionStatus.COMPLETED_NO);
    }

    public static OutputStream _invoke(InterfaceDefOperations target, int _methodIndex, InputStream _input, ResponseHandler handler) {
        switch( _methodIndex ) {
            // Cases 0 and 1 are the getter and setter of base_interfaces; the setter reads the new
            // sequence and replies with no body.
            case 0: {
                InterfaceDef[] result = target.base_interfaces();
                OutputStream _out = handler.createReply();
                InterfaceDefSeqHelper.write(_out, result);
                return _out;
            }
            case 1: {
                InterfaceDef[] arg_base_interfaces = InterfaceDefSeqHelper.read(_input);
                target.base_interfaces(arg_base_interfaces);
                return handler.createReply();
            }
            case 2: {
                // is_a reads one string argument and writes back a boolean.
                String arg_interface_id = _input.read_string();
                boolean result = target.is_a(arg_interface_id);
                OutputStream _out = handler.createReply();
                _out.write_boolean(result);
                return _out;
            }
            case 3: {
                // describe_interface reads no arguments and writes the whole description through
                // its helper.
                org.omg.CORBA.InterfaceDefPackage.FullInterfaceDescription result = target.describe_interface();
                OutputStream _out = handler.createReply();
                org.omg.CORBA.InterfaceDefPackage.FullInterfaceDescriptionHelper.write(_out, result);
                return _out;
            }
            case 4: {
                // The arguments must be read in the order the client wrote them (id, name,
                // version, type, mode); any other order would misparse the stream.
                String arg_id = _input.read_string();
                String arg_name = _input.read_string();
                String arg_version = _input.read_string();
                IDLType arg_type = IDLTypeHelper.read(_input);
                AttributeMode arg_mode = AttributeModeHelper.read(_input);
                AttributeDef result = target.create_attribute(arg_id, arg_name, arg_version, arg_type, arg_mode);
                OutputStream _out = handler.createReply();
                AttributeDefHelper.write(_out, result);
                return _out;
            }
            case 5: {
                String arg_id = _input.read_string();
                String arg_name = _input.read_string();
                String arg_version = _input.read_string();
                IDLType arg_result = IDLTypeHelper.read(_input);
                OperationMode arg_mode = OperationModeHelper.read(_input);
                ParameterDescription[] arg_params = ParDescriptionSeqHelper.read(_input);
                ExceptionDef[] arg_exceptions = ExceptionDefSeqHelper.read(_input);
                // The context ids arrive last, as a sequence of strings, after the parameters and
                // exceptions.
                String[] arg_contexts = ContextIdSeqHelper.read(_input);
                // The target runs before createReply, so an exception it throws leaves no reply
                // started.
                OperationDef result = target.create_operation(arg_id, arg_name, arg_version, arg_result, arg_mode, arg_params, arg_exceptions, arg_contexts);
                OutputStream _out = handler.createReply();
                OperationDefHelper.write(_out, result);
                return _out;
            }
        }
        // An index outside 0 to 5 gives BAD_OPERATION with minor code 2, reported as not
        // completed.
        throw new BAD_OPERATION(2, CompletionStatus.COMPLETED_NO);
    }
}
