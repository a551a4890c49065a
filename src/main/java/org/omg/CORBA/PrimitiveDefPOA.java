/*
 * Server skeleton for PrimitiveDef. _invoke looks up the operation name in _methods and gets an
 * interface group and a method index. Group 0 goes to this class's static _invoke, group 1 to
 * IDLTypePOA's and group 2 to IRObjectPOA's, each given this servant as target. The servant itself
 * supplies the operations.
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

abstract public class PrimitiveDefPOA extends Servant implements InvokeHandler, PrimitiveDefOperations {
    /**
     * Most-derived id first. The API jar's copy names IDLType and IRObject without "omg.org/", so
     * its servants refused _is_a for IDLType.
     */
    private static String[] __ids = { "IDL:omg.org/CORBA/PrimitiveDef:1.0", "IDL:omg.org/CORBA/IDLType:1.0", "IDL:omg.org/CORBA/IRObject:1.0"};

public PrimitiveDef _this() {
    // Narrows the servant's reference through PrimitiveDefHelper, so the result is typed as
    // PrimitiveDef.
    return PrimitiveDefHelper.narrow(super._this_object());
}

public PrimitiveDef _this(org.omg.CORBA.ORB orb) {
    return PrimitiveDefHelper.narrow(super._this_object(orb));
}

public String[] _all_interfaces(POA poa, byte[] objectID) {
    // Returns the same array for any POA and object id.
    return __ids;
}

// Maps operation name to {operations class index, method index}
static private Dictionary<String,java.lang.Object> _methods = new Hashtable<String,java.lang.Object>();
static {
    _methods.put( "_get_kind", new int[ ] { 0, 0 } );
    // "_get_type" is served by IDLTypePOA as its method 0.
    _methods.put( "_get_type", new int[ ] { 1, 0 } );
    _methods.put( "_get_def_kind", new int[ ] { 2, 0 } );
    // "destroy" shares group 2 with "_get_def_kind" and is its method 1.
    _methods.put( "destroy", new int[ ] { 2, 1 } );
}

public OutputStream _invoke(String opName, InputStream in, ResponseHandler handler) {
    int[] method = (int[]) _methods.get(opName);
    // An unknown operation name fails with BAD_OPERATION with no minor code.
    if (method == null) {
        throw new org.omg.CORBA.BAD_OPERATION();
    }

    switch (method[0]) {
        case 0: //OperationsClass = PrimitiveDef
            // For "_get_kind" the entry {0, 0} selects this case and method index 0.
            return _invoke(this,method[1],in,handler);
        case 1: //OperationsClass = IDLType
            return IDLTypePOA._invoke(this,method[1],in,handler);
        case 2: //OperationsClass = IRObject
            // For "destroy" the entry {2, 1} routes here as IRObjectPOA._invoke(this, 1, in,
            // handler).
            return IRObjectPOA._invoke(this,method[1],in,handler);
    }

    // Reached only for a group number other than 0, 1 or 2.
    throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
}

public static OutputStream _invoke(PrimitiveDefOperations self, int method, InputStream in, ResponseHandler handler) {
    switch(method) {
        case 0:
            // The primitive kind is read from the servant and written to the reply with
            // PrimitiveKindHelper.
            PrimitiveKind tmpPrimitiveKind = self.kind();
            OutputStream _output_0 = handler.createReply();
            PrimitiveKindHelper.write(_output_0, tmpPrimitiveKind);
            return _output_0;
        // Any index other than 0 fails with minor code 2 and COMPLETED_NO.
        default:        throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    }
}
}
