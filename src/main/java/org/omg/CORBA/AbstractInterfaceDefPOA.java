/*
 * Server-side skeleton base for AbstractInterfaceDef servants. A subclass supplies the operations,
 * and the ORB calls _invoke with each incoming operation name. _invoke looks the name up in a
 * static table that gives an operations-class index and a method index. It then hands the request
 * to the static _invoke of the skeleton for that inherited interface, passing this servant as the
 * implementation. _all_interfaces reports the supported repository ids, most derived first.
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

abstract public class AbstractInterfaceDefPOA extends Servant implements InvokeHandler, AbstractInterfaceDefOperations {
    /**
     * Most derived interface first, then its bases; _all_interfaces returns this array itself.
     */
    private static String[] __ids = { "IDL:omg.org/CORBA/AbstractInterfaceDef:1.0", "IDL:omg.org/CORBA/InterfaceDef:1.0", "IDL:omg.org/CORBA/Container:1.0", "IDL:omg.org/CORBA/IRObject:1.0", "IDL:omg.org/CORBA/Contained:1.0", "IDL:omg.org/CORBA/IDLType:1.0"};

/**
 * Narrows the servant's own reference through the helper to get a typed reference; the overload
 * below passes an explicit ORB to _this_object.
 */
public AbstractInterfaceDef _this() {
    return AbstractInterfaceDefHelper.narrow(super._this_object());
}

public AbstractInterfaceDef _this(org.omg.CORBA.ORB orb) {
    return AbstractInterfaceDefHelper.narrow(super._this_object(orb));
}

public String[] _all_interfaces(POA poa, byte[] objectID) {
    return __ids;
}

// Maps operation name to {operations class index, method index}
static private Dictionary<String,java.lang.Object> _methods = new Hashtable<String,java.lang.Object>();
static {
    // Filled once here and only read afterwards. For example, is_a maps to {1, 2}, so it runs
    // method 2 of InterfaceDefPOA._invoke.
    _methods.put( "_get_base_interfaces", new int[ ] { 1, 0 } );
    _methods.put( "_set_base_interfaces", new int[ ] { 1, 1 } );
    _methods.put( "is_a", new int[ ] { 1, 2 } );
    _methods.put( "describe_interface", new int[ ] { 1, 3 } );
    _methods.put( "create_attribute", new int[ ] { 1, 4 } );
    _methods.put( "create_operation", new int[ ] { 1, 5 } );
    _methods.put( "lookup", new int[ ] { 2, 0 } );
    _methods.put( "contents", new int[ ] { 2, 1 } );
    _methods.put( "lookup_name", new int[ ] { 2, 2 } );
    _methods.put( "describe_contents", new int[ ] { 2, 3 } );
    _methods.put( "create_module", new int[ ] { 2, 4 } );
    _methods.put( "create_constant", new int[ ] { 2, 5 } );
    _methods.put( "create_struct", new int[ ] { 2, 6 } );
    _methods.put( "create_native", new int[ ] { 2, 7 } );
    _methods.put( "create_union", new int[ ] { 2, 8 } );
    _methods.put( "create_enum", new int[ ] { 2, 9 } );
    _methods.put( "create_alias", new int[ ] { 2, 10 } );
    _methods.put( "create_exception", new int[ ] { 2, 11 } );
    _methods.put( "create_interface", new int[ ] { 2, 12 } );
    _methods.put( "create_value", new int[ ] { 2, 13 } );
    _methods.put( "create_value_box", new int[ ] { 2, 14 } );
    _methods.put( "create_abstract_interface", new int[ ] { 2, 15 } );
    _methods.put( "create_local_interface", new int[ ] { 2, 16 } );
    // Class indexes 3, 4 and 5 stand for IRObject, Contained and IDLType. The method index counts
    // within that skeleton's own operations.
    _methods.put( "_get_def_kind", new int[ ] { 3, 0 } );
    _methods.put( "destroy", new int[ ] { 3, 1 } );
    _methods.put( "_get_id", new int[ ] { 4, 0 } );
    _methods.put( "_set_id", new int[ ] { 4, 1 } );
    _methods.put( "_get_name", new int[ ] { 4, 2 } );
    _methods.put( "_set_name", new int[ ] { 4, 3 } );
    _methods.put( "_get_version", new int[ ] { 4, 4 } );
    _methods.put( "_set_version", new int[ ] { 4, 5 } );
    _methods.put( "_get_defined_in", new int[ ] { 4, 6 } );
    _methods.put( "_get_absolute_name", new int[ ] { 4, 7 } );
    _methods.put( "_get_containing_repository", new int[ ] { 4, 8 } );
    _methods.put( "describe", new int[ ] { 4, 9 } );
    _methods.put( "move", new int[ ] { 4, 10 } );
    _methods.put( "_get_type", new int[ ] { 5, 0 } );
}

public OutputStream _invoke(String opName, InputStream in, ResponseHandler handler) {
    // An unknown operation name is refused with BAD_OPERATION before anything is read from the
    // request stream.
    int[] method = (int[]) _methods.get(opName);
    if (method == null) {
        throw new org.omg.CORBA.BAD_OPERATION();
    }

    // For example, lookup gives {2, 0}, so ContainerPOA._invoke runs its method 0 with this
    // servant as the implementation.
    switch (method[0]) {
        case 0: //OperationsClass = AbstractInterfaceDef
            return _invoke(this,method[1],in,handler);
        case 1: //OperationsClass = InterfaceDef
            return InterfaceDefPOA._invoke(this,method[1],in,handler);
        case 2: //OperationsClass = Container
            return ContainerPOA._invoke(this,method[1],in,handler);
        case 3: //OperationsClass = IRObject
            return IRObjectPOA._invoke(this,method[1],in,handler);
        case 4: //OperationsClass = Contained
            return ContainedPOA._invoke(this,method[1],in,handler);
        case 5: //OperationsClass = IDLType
            return IDLTypePOA._invoke(this,method[1],in,handler);
    }

    // Reached only for a class index with no case; minor code 2 with COMPLETED_NO tells the client
    // the operation never ran.
    throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
}

/**
 * Class index 0 routes here, but no table entry carries index 0, so the instance _invoke above
 * never calls this method.
 */
public static OutputStream _invoke(AbstractInterfaceDefOperations self, int method, InputStream in, ResponseHandler handler) {
    return null;
}
}
