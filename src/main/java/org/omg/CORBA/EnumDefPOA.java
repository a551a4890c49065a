/*
 * Skeleton base for EnumDef servants, which also answer the operations of the interfaces listed in
 * __ids. _invoke maps an operation name to a pair through _methods: the first number selects the
 * dispatcher of one interface and the second selects the operation within it. Each dispatcher
 * unmarshals arguments, calls the servant through its Operations type and returns the reply
 * stream.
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

public abstract class EnumDefPOA extends Servant
    implements InvokeHandler, EnumDefOperations {
    /**
     * _all_interfaces returns this same static array for every POA and object id. Its order
     * matches the dispatcher numbers in _invoke, with position 0 being EnumDef itself.
     */
    private static String[] __ids = { "IDL:omg.org/CORBA/EnumDef:1.0", "IDL:omg.org/CORBA/TypedefDef:1.0", "IDL:omg.org/CORBA/Contained:1.0", "IDL:omg.org/CORBA/IRObject:1.0", "IDL:omg.org/CORBA/IDLType:1.0"};

    private static Dictionary<String, java.lang.Object> _methods = new Hashtable<String, java.lang.Object>();
    static {
        // Attribute access arrives as _get_ and _set_ operation names, so members takes two
        // entries: index 0 reads it and index 1 writes it.
        _methods.put("_get_members", new int[] {0, 0});
        _methods.put("_set_members", new int[] {0, 1});
        _methods.put("_get_id", new int[] {2, 0});
        _methods.put("_set_id", new int[] {2, 1});
        // For example, _set_name maps to {2, 3}, so _invoke calls ContainedPOA._invoke with
        // operation index 3.
        _methods.put("_get_name", new int[] {2, 2});
        _methods.put("_set_name", new int[] {2, 3});
        _methods.put("_get_version", new int[] {2, 4});
        _methods.put("_set_version", new int[] {2, 5});
        _methods.put("_get_defined_in", new int[] {2, 6});
        _methods.put("_get_absolute_name", new int[] {2, 7});
        _methods.put("_get_containing_repository", new int[] {2, 8});
        _methods.put("describe", new int[] {2, 9});
        _methods.put("move", new int[] {2, 10});
        _methods.put("_get_def_kind", new int[] {3, 0});
        _methods.put("destroy", new int[] {3, 1});
        _methods.put("_get_type", new int[] {4, 0});
    }

    public EnumDef _this() {
        return EnumDefHelper.narrow(super._this_object());
    }

    public EnumDef _this(ORB orb) {
        return EnumDefHelper.narrow(super._this_object(orb));
    }

    public String[] _all_interfaces(POA poa, byte[] objectId) {
        return __ids;
    }

    public OutputStream _invoke(String method, InputStream _input, ResponseHandler handler) {
        int[] _mid = (int[])_methods.get(method);
        if (_mid == null) {
            throw new BAD_OPERATION();
        }
        switch( _mid[0] ) {
            case 0: return EnumDefPOA._invoke(this, _mid[1], _input, handler);
            case 1: return TypedefDefPOA._invoke(this, _mid[1], _input, handler);
            case 2: return ContainedPOA._invoke(this, _mid[1], _input, handler);
            case 3: return IRObjectPOA._invoke(this, _mid[1], _input, handler);
            case 4: return IDLTypePOA._invoke(this, _mid[1], _input, handler);
        }
        throw new BAD_OPERATION(2, CompletionStatus.COMPLETED_NO);
    }

    public static OutputStream _invoke(EnumDefOperations target, int _methodIndex, InputStream _input, ResponseHandler handler) {
        java.lang.Object result = null;
        switch( _methodIndex ) {
            case 0: {
                // For this getter no arguments are read; the member names are written into the
                // reply as an EnumMemberSeq.
                result = target.members();
                OutputStream _out = handler.createReply();
                EnumMemberSeqHelper.write(_out, (String[])result);
                return _out;
            }
            case 1: {
                // For this setter the sequence is unmarshalled first and the servant is updated
                // afterwards; the reply carries no body.
                String[] arg_members = EnumMemberSeqHelper.read(_input);
                target.members(arg_members);
                return handler.createReply();
            }
        }
        throw new BAD_OPERATION(2, CompletionStatus.COMPLETED_NO);
    }
}
