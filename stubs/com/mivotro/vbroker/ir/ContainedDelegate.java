/*
 * Stand-in for the interface repository server's ContainedDelegate, which is not in the project.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.CORBA.IDLTypeHelper;
import com.mivotro.vbroker.compiler.ast.AttributeNode;
import com.mivotro.vbroker.compiler.ast.InheritableNode;
import com.mivotro.vbroker.compiler.ast.Node;
import com.mivotro.vbroker.compiler.ast.OperationNode;

import org.omg.CORBA.Any;
import org.omg.CORBA.AttributeDescription;
import org.omg.CORBA.AttributeDescriptionHelper;
import org.omg.CORBA.AttributeMode;
import org.omg.CORBA.ExceptionDescription;
import org.omg.CORBA.ExceptionDescriptionHelper;
import org.omg.CORBA.InterfaceDescription;
import org.omg.CORBA.InterfaceDescriptionHelper;
import org.omg.CORBA.ModuleDescription;
import org.omg.CORBA.ModuleDescriptionHelper;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.OperationDescription;
import org.omg.CORBA.OperationDescriptionHelper;
import org.omg.CORBA.OperationMode;
import org.omg.CORBA.ParameterDescription;
import org.omg.CORBA.ParameterMode;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.TypeDescription;
import org.omg.CORBA.TypeDescriptionHelper;
import org.omg.CORBA.ContainedPackage.Description;

/**
 * The Contained operations of every definition; there are no instances.
 */
final class ContainedDelegate {
    private ContainedDelegate() {
    }

    /**
     * The description that Contained.describe returns, by the node's kind, put into any; type is
     * the TypeCode of a type definition, worked out here when null.
     */
    static Description describe(Node node, Any any, TypeCode type) {
        String name = node._name, id = node._repId, version = node._version;
        String definedIn = definedIn(node);
        switch (node.kind()) {
        case 2:
            AttributeNode attribute = (AttributeNode) node;
            AttributeDescriptionHelper.insert(any, new AttributeDescription(name, id, definedIn, version,
                    IRUtil.type(node), attribute._readonly ? AttributeMode.ATTR_READONLY : AttributeMode.ATTR_NORMAL));
            break;
        case 4:
            ExceptionDescriptionHelper.insert(any, exception(node));
            break;
        case 5:
            InheritableNode inheritable = (InheritableNode) node;
            String[] bases = new String[inheritable._bases.size()];
            for (int i = 0; i < bases.length; i++)
                bases[i] = ((Node) inheritable._bases.elementAt(i))._repId;
            InterfaceDescriptionHelper.insert(any, new InterfaceDescription(name, id, definedIn, version, bases));
            break;
        case 6:
            ModuleDescriptionHelper.insert(any, new ModuleDescription(name, id, definedIn, version));
            break;
        case 7:
            OperationDescriptionHelper.insert(any, operation((OperationNode) node, definedIn));
            break;
        case 9: case 10: case 11: case 12: case 21: case 23:
            TypeDescriptionHelper.insert(any, new TypeDescription(name, id, definedIn, version,
                    type == null ? IRUtil.type(node) : type));
            break;
        default:
            throw new NO_IMPLEMENT("describe " + IRUtil._interfaces[node.kind()]);
        }
        return new Description(IRObjectDelegate.def_kind(node), any);
    }

    private static OperationDescription operation(OperationNode node, String definedIn) {
        ParameterDescription[] params = new ParameterDescription[node._paramNames.size()];
        for (int i = 0; i < params.length; i++) {
            Node type = (Node) node._paramTypes.elementAt(i);
            params[i] = new ParameterDescription((String) node._paramNames.elementAt(i), IRUtil.type(type),
                    IDLTypeHelper.narrow(IRUtil.nodeToRef(type)),
                    ParameterMode.from_int(((Integer) node._paramModes.elementAt(i)).intValue()));
        }
        ExceptionDescription[] exceptions = new ExceptionDescription[node._raises.size()];
        for (int i = 0; i < exceptions.length; i++)
            exceptions[i] = exception((Node) node._raises.elementAt(i));
        String[] contexts = new String[node._contexts.size()];
        node._contexts.copyInto(contexts);
        TypeCode result = node._result == null ? IRUtil._orb(node).get_primitive_tc(TCKind.tk_void)
                : IRUtil.type((Node) node._result);
        return new OperationDescription(node._name, node._repId, definedIn, node._version, result,
                node._oneway ? OperationMode.OP_ONEWAY : OperationMode.OP_NORMAL, contexts, params, exceptions);
    }

    private static ExceptionDescription exception(Node node) {
        return new ExceptionDescription(node._name, node._repId, definedIn(node), node._version, IRUtil.type(node));
    }

    /**
     * The repository id of the node's container; empty for a definition of the repository itself.
     */
    static String definedIn(Node node) {
        return node._container == null || node._container._repId == null ? "" : node._container._repId;
    }
}
