/*
 * Stand-in for the interface repository server's IRUtil, which is not in the project: it joins the
 * repository's nodes to their object references, and union labels to Anys.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.GIOP.ProfileBodyValue;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.CORBA.IDLTypeHelper;
import com.mivotro.vbroker.compiler.ast.AliasNode;
import com.mivotro.vbroker.compiler.ast.ArrayNode;
import com.mivotro.vbroker.compiler.ast.AttributeNode;
import com.mivotro.vbroker.compiler.ast.ConstantNode;
import com.mivotro.vbroker.compiler.ast.EnumNameNode;
import com.mivotro.vbroker.compiler.ast.EnumNode;
import com.mivotro.vbroker.compiler.ast.FieldNode;
import com.mivotro.vbroker.compiler.ast.FixedNode;
import com.mivotro.vbroker.compiler.ast.InterfaceNode;
import com.mivotro.vbroker.compiler.ast.Node;
import com.mivotro.vbroker.compiler.ast.PrimitiveNode;
import com.mivotro.vbroker.compiler.ast.SequenceNode;
import com.mivotro.vbroker.compiler.ast.StringNode;
import com.mivotro.vbroker.compiler.ast.Type;
import com.mivotro.vbroker.compiler.ast.ValueBoxNode;
import com.mivotro.vbroker.compiler.ast.ValueMemberNode;
import com.mivotro.vbroker.compiler.ast.WStringNode;
import com.mivotro.vbroker.ir.ast.IRRepositoryNode;
import com.mivotro.vbroker.ir.ast.IRUnionNode;
import com.mivotro.vbroker.util.RWMutex;

import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.VM_NONE;
import org.omg.CORBA.ValueMember;
import org.omg.CORBA.portable.ObjectImpl;

/**
 * Static helpers shared by the repository's servants and delegates; there are no instances.
 */
final class IRUtil {
    /**
     * The IDL interface served for each node kind, indexed like the repository's POAs; 24 is an
     * abstract interface.
     */
    static final String[] _interfaces = {
        null, null, "AttributeDef", "ConstantDef", "ExceptionDef", "InterfaceDef", "ModuleDef",
        "OperationDef", null, "AliasDef", "StructDef", "UnionDef", "EnumDef", "PrimitiveDef",
        "StringDef", "SequenceDef", "ArrayDef", "Repository", "WstringDef", "FixedDef", "ValueDef",
        "ValueBoxDef", "ValueMemberDef", "NativeDef", "AbstractInterfaceDef"};

    private IRUtil() {
    }

    static RWMutex getMutex(Node node) {
        return ((IRRepositoryNode) node._repository).rwMutex;
    }

    /**
     * The POA slot of a node: its kind, but 24 for an abstract interface.
     */
    static int slot(Node node) {
        int kind = node.kind();
        if (kind == 5 && ((InterfaceNode) node)._abstract)
            return 24;
        return kind;
    }

    /**
     * The reference that the node's POA serves the node under; null for no node.
     */
    static org.omg.CORBA.Object nodeToRef(Node node) {
        if (node == null)
            return null;
        IRRepositoryNode repository = (IRRepositoryNode) node._repository;
        try {
            if (node == repository)
                return repository.POAs[17].id_to_reference(repository._irName.getBytes());
            int slot = slot(node);
            return repository.POAs[slot].create_reference_with_id(node._objectKey.bytes(),
                    "IDL:omg.org/CORBA/" + _interfaces[slot] + ":1.0");
        } catch (org.omg.CORBA.UserException e) {
            throw new INTERNAL(e.toString());
        }
    }

    /**
     * The node whose key is the object id in the reference's IOR; null for a null reference.
     */
    static Node refToNode(IRRepositoryNode repository, org.omg.CORBA.Object ref) {
        if (ref == null)
            return null;
        IORValue ior = ((com.mivotro.vbroker.CORBA.portable.Delegate)
                ((ObjectImpl) ref)._get_delegate()).ior_value(ref);
        for (int i = 0; i < ior.profiles.length; i++)
            if (ior.profiles[i] instanceof ProfileBodyValue)
                return repository.getNode(((ProfileBodyValue) ior.profiles[i]).object_key.id());
        throw new BAD_PARAM("Not a reference of this repository: " + ref);
    }

    static ORB _orb(Node node) {
        return ((ObjectImpl) nodeToRef(node._repository))._orb();
    }

    /**
     * The TypeCode of a type node; an attribute, constant or value member gives its type's.
     */
    static TypeCode type(Node node) {
        ORB orb = _orb(node);
        String id = node._repId, name = node._name;
        switch (node.kind()) {
        case 2: return type((Node) ((AttributeNode) node)._type);
        case 3: return type((Node) ((ConstantNode) node)._type);
        case 22: return type((Node) ((ValueMemberNode) node)._type);
        case 4: return orb.create_exception_tc(id, name, FieldDefDelegate.members((FieldNode) node));
        case 5:
            if (((InterfaceNode) node)._abstract)
                return orb.create_abstract_interface_tc(id, name);
            return orb.create_interface_tc(id, name);
        case 9: return orb.create_alias_tc(id, name, type((Node) ((AliasNode) node)._original));
        case 10: return orb.create_struct_tc(id, name, FieldDefDelegate.members((FieldNode) node));
        case 11: return UnionDefDelegate.type((IRUnionNode) node);
        case 12:
            String[] members = new String[((EnumNode) node)._memberNames.size()];
            ((EnumNode) node)._memberNames.copyInto(members);
            return orb.create_enum_tc(id, name, members);
        case 13: return PrimitiveDefDelegate.type((PrimitiveNode) node);
        case 14: return orb.create_string_tc(((StringNode) node)._bound);
        case 15:
            SequenceNode sequence = (SequenceNode) node;
            return orb.create_sequence_tc(sequence._bound, type((Node) sequence._elementType));
        case 16:
            ArrayNode array = (ArrayNode) node;
            return orb.create_array_tc(array._length, type((Node) array._elementType));
        case 18: return orb.create_wstring_tc(((WStringNode) node)._bound);
        case 19: return orb.create_fixed_tc(((FixedNode) node)._digits, ((FixedNode) node)._scale);
        case 20:
            Vector valueMembers = new Vector();
            for (int i = 0; i < node._contents.size(); i++) {
                Node child = (Node) node._contents.elementAt(i);
                if (child.kind() == 22)
                    valueMembers.addElement(new ValueMember(child._name, child._repId, id,
                            child._version, type(child),
                            IDLTypeHelper.narrow(nodeToRef((Node) ((ValueMemberNode) child)._type)),
                            ((ValueMemberNode) child)._access));
            }
            ValueMember[] memberArray = new ValueMember[valueMembers.size()];
            valueMembers.copyInto(memberArray);
            return orb.create_value_tc(id, name, VM_NONE.value, null, memberArray);
        case 21: return orb.create_value_box_tc(id, name, type((Node) ((ValueBoxNode) node)._boxed));
        case 23: return orb.create_native_tc(id, name);
        default: throw new BAD_OPERATION("Not a type: " + name);
        }
    }

    /**
     * The type an alias TypeCode stands for, through any number of aliases.
     */
    static TypeCode original(TypeCode type) {
        try {
            while (type.kind() == TCKind.tk_alias)
                type = type.content_type();
        } catch (BadKind e) {
            throw new INTERNAL(e.toString());
        }
        return type;
    }

    /**
     * Puts a union label into the Any as a value of the discriminator type: Long for the integer
     * kinds, Character, Boolean, or the enum member's node.
     */
    static Any objectToAny(Any any, Object label, Type disc) {
        TypeCode type = type((Node) disc);
        org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
        switch (original(type).kind().value()) {
        case TCKind._tk_short:
        case TCKind._tk_ushort: out.write_short(((Long) label).shortValue()); break;
        case TCKind._tk_long:
        case TCKind._tk_ulong: out.write_long(((Long) label).intValue()); break;
        case TCKind._tk_longlong:
        case TCKind._tk_ulonglong: out.write_longlong(((Long) label).longValue()); break;
        case TCKind._tk_char: out.write_char(((Character) label).charValue()); break;
        case TCKind._tk_wchar: out.write_wchar(((Character) label).charValue()); break;
        case TCKind._tk_boolean: out.write_boolean(((Boolean) label).booleanValue()); break;
        case TCKind._tk_enum: out.write_ulong(((EnumNameNode) label)._index); break;
        default: throw new BAD_PARAM("Not a discriminator type: " + type);
        }
        any.read_value(out.create_input_stream(), type);
        return any;
    }

    /**
     * The label an Any holds, as objectToAny takes it, an enum member by its name; BAD_PARAM for
     * the octet 0 that marks the default member.
     */
    static Object anyToObject(Any any, Type disc) {
        TypeCode type = original(any.type());
        switch (type.kind().value()) {
        case TCKind._tk_short: return Long.valueOf(any.create_input_stream().read_short());
        case TCKind._tk_ushort: return Long.valueOf(any.create_input_stream().read_ushort() & 0xffffL);
        case TCKind._tk_long: return Long.valueOf(any.create_input_stream().read_long());
        case TCKind._tk_ulong: return Long.valueOf(any.create_input_stream().read_ulong() & 0xffffffffL);
        case TCKind._tk_longlong:
        case TCKind._tk_ulonglong: return Long.valueOf(any.create_input_stream().read_longlong());
        case TCKind._tk_char: return Character.valueOf(any.create_input_stream().read_char());
        case TCKind._tk_wchar: return Character.valueOf(any.create_input_stream().read_wchar());
        case TCKind._tk_boolean: return Boolean.valueOf(any.create_input_stream().read_boolean());
        case TCKind._tk_enum:
            return ((EnumNode) disc)._memberNames.elementAt(any.create_input_stream().read_ulong());
        default: throw new BAD_PARAM("Not a union label: " + any.type());
        }
    }
}
