/*
 * Stand-in for the interface repository server's PrimitiveDefDelegate, which is not in the
 * project.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.compiler.ast.PrimitiveNode;

import org.omg.CORBA.PrimitiveKind;
import org.omg.CORBA.TypeCode;

/**
 * The PrimitiveDef operations; there are no instances.
 */
final class PrimitiveDefDelegate {
    private PrimitiveDefDelegate() {
    }

    static TypeCode type(PrimitiveNode node) {
        return IRUtil._orb(node).get_primitive_tc(PrimitiveDefImpl._typeCodeKinds[node._primitiveKind]);
    }

    static PrimitiveKind kind(PrimitiveNode node) {
        return PrimitiveKind.from_int(node._primitiveKind);
    }
}
