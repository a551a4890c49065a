/*
 * Server-side skeleton base for AliasDef servants. The ORB calls _invoke with an operation name,
 * and a static table maps that name to an operations-class index and a method index. Index 0 is
 * handled by this class's own static _invoke, which reads and writes the original_type_def
 * attribute. The other indexes go to the skeletons of the inherited interfaces, with this servant
 * as the implementation. _all_interfaces reports the repository ids this servant answers to.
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

abstract public class AliasDefPOA extends Servant implements InvokeHandler, AliasDefOperations {
    /**
     * Listed from AliasDef down to its bases; _all_interfaces returns this array itself.
     */
    private static String[] __ids = { "IDL:omg.org/CORBA/AliasDef:1.0", "IDL:omg.org/CORBA/TypedefDef:1.0", "IDL:omg.org/CORBA/Contained:1.0", "IDL:omg.org/CORBA/IRObject:1.0", "IDL:omg.org/CORBA/IDLType:1.0"};

/**
 * Narrows the servant's own reference through AliasDefHelper; the overload below passes an
 * explicit ORB to _this_object.
 */
public AliasDef _this() {
    return AliasDefHelper.narrow(super._this_object());
}

public AliasDef _this(org.omg.CORBA.ORB orb) {
    return AliasDefHelper.narrow(super._this_object(orb));
}

public String[] _all_interfaces(POA poa, byte[] objectID) {
    return __ids;
}

// Maps operation name to {operations class index, method index}
static private Dictionary<String,java.lang.Object> _methods = new Hashtable<String,java.lang.Object>();
static {
    // Filled once here and only read afterwards. No entry uses class 1 (TypedefDef), so that case
    // in _invoke is not reached from this table.
    _methods.put( "_get_original_type_def", new int[ ] { 0, 0 } );
    _methods.put( "_set_original_type_def", new int[ ] { 0, 1 } );
    _methods.put( "_get_id", new int[ ] { 2, 0 } );
    _methods.put( "_set_id", new int[ ] { 2, 1 } );
    _methods.put( "_get_name", new int[ ] { 2, 2 } );
    _methods.put( "_set_name", new int[ ] { 2, 3 } );
    _methods.put( "_get_version", new int[ ] { 2, 4 } );
    _methods.put( "_set_version", new int[ ] { 2, 5 } );
    _methods.put( "_get_defined_in", new int[ ] { 2, 6 } );
    _methods.put( "_get_absolute_name", new int[ ] { 2, 7 } );
    _methods.put( "_get_containing_repository", new int[ ] { 2, 8 } );
    _methods.put( "describe", new int[ ] { 2, 9 } );
    _methods.put( "move", new int[ ] { 2, 10 } );
    _methods.put( "_get_def_kind", new int[ ] { 3, 0 } );
    _methods.put( "destroy", new int[ ] { 3, 1 } );
    _methods.put( "_get_type", new int[ ] { 4, 0 } );
}

public OutputStream _invoke(String opName, InputStream in, ResponseHandler handler) {
    // An unknown name is refused with BAD_OPERATION before the request stream is touched.
    int[] method = (int[]) _methods.get(opName);
    if (method == null) {
        throw new org.omg.CORBA.BAD_OPERATION();
    }

    // For example, _get_name maps to {2, 2}, so ContainedPOA._invoke runs its method 2 on this
    // servant.
    switch (method[0]) {
        case 0: //OperationsClass = AliasDef
            return _invoke(this,method[1],in,handler);
        case 1: //OperationsClass = TypedefDef
            return TypedefDefPOA._invoke(this,method[1],in,handler);
        case 2: //OperationsClass = Contained
            return ContainedPOA._invoke(this,method[1],in,handler);
        case 3: //OperationsClass = IRObject
            return IRObjectPOA._invoke(this,method[1],in,handler);
        case 4: //OperationsClass = IDLType
            return IDLTypePOA._invoke(this,method[1],in,handler);
    }

    // Reached only for a class index with no case; COMPLETED_NO tells the client nothing ran.
    throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
}

/**
 * Handles AliasDef's own attribute: method 0 is the getter and method 1 the setter. For example,
 * _set_original_type_def maps to {0, 1}, so an IDLType is read from the request, stored, and an
 * empty reply is returned.
 */
public static OutputStream _invoke(AliasDefOperations self, int method, InputStream in, ResponseHandler handler) {
    java.lang.Object tmpObject = null;
    IDLType tmpIDLType = null;

    switch(method) {
        case 0:
            tmpIDLType = self.original_type_def();
            // The reply stream is created only after the getter returns, so an exception thrown by
            // the getter produces no reply body.
            OutputStream _output_0 = handler.createReply();
            IDLTypeHelper.write(_output_0, tmpIDLType);
            return _output_0;
        case 1:
            // The argument must be read from the request before the setter runs; the reply carries
            // no value.
            tmpIDLType = IDLTypeHelper.read(in);
            self.original_type_def(tmpIDLType);
            OutputStream _output_1 = handler.createReply();
            return _output_1;
        // Any other method index means the dispatch table and this switch disagree, and it is
        // reported as BAD_OPERATION.
        default:        throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    }
}
}
