/*
 * Each test starts an ORB, builds a node-model repository served through initializeIR and
 * activatePOAs, and defines a union node. It then works on the union through the UnionDef
 * reference that IRUtil.nodeToRef gives for the node. The tests write members, read them back,
 * build the union's TypeCode and check refusals. The helpers label and member build long labels
 * and member records; member turns a null label into the octet 0 label that marks the default
 * entry.
 */
package com.mivotro.vbroker.ir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.mivotro.vbroker.compiler.util.NullER;
import com.mivotro.vbroker.ir.ast.IRNodeFactory;
import com.mivotro.vbroker.ir.ast.IRRepositoryNode;
import com.mivotro.vbroker.ir.ast.IRUnionNode;

import org.junit.Test;
import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.IDLType;
import org.omg.CORBA.IDLTypeHelper;
import org.omg.CORBA.ORB;
import org.omg.CORBA.PrimitiveKind;
import org.omg.CORBA.StructDef;
import org.omg.CORBA.StructDefHelper;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.UnionDef;
import org.omg.CORBA.UnionDefHelper;
import org.omg.CORBA.UnionMember;

/**
 * A union of the repository served by initializeIR, written and read through its UnionDef
 * reference: members with labels and a default go in, come back from the node one per label and
 * make the union's TypeCode; a label used twice is refused.
 */
public class UnionDefDelegateTest {
    @Test
    public void membersLabelsDefaultAndTypeCode() throws Exception {
        ORB orb = ORB.init(new String[0], InitTest.settings());
        try {
            IRRepositoryNode rep = (IRRepositoryNode) new IRNodeFactory(
                new IRER(new NullER("com.mivotro.vbroker.compiler.Messages")))._repository;
            // The same setup as the repository helper, written inline.
            rep.initializeIR(orb, "UnionTestIR");
            rep.activatePOAs();
            // Name U, id IDL:U:1.0, version 1.0. The cast to IRUnionNode gives access to irMembers
            // below.
            IRUnionNode node = (IRUnionNode) rep.define(11, "U", "IDL:U:1.0", "1.0", null);
            UnionDef union = UnionDefHelper.narrow(IRUtil.nodeToRef(node));
            // getPrimitive takes the int _pk_ constant; its node is turned into an IDLType
            // reference the same way as the union.
            IDLType longType = IDLTypeHelper.narrow(IRUtil.nodeToRef(rep.getPrimitive(PrimitiveKind._pk_long)));
            IDLType stringType = IDLTypeHelper.narrow(IRUtil.nodeToRef(rep.getPrimitive(PrimitiveKind._pk_string)));
            // The discriminator is long, so member labels are long Anys.
            union.discriminator_type_def(longType);

            // Member a is written as two entries with labels 1 and 2, and b as the default.
            union.members(new UnionMember[] {
                member(orb, "a", label(orb, 1), longType), member(orb, "a", label(orb, 2), longType),
                member(orb, "b", null, stringType) });
            // Without the written members cached, what is read back is built from the node.
            node.irMembers = null;

            // One entry per label, in written order: members[1] is a's second entry, with label 2.
            UnionMember[] members = union.members();
            assertEquals(3, members.length);
            assertEquals("a", members[1].name);
            assertEquals(2, members[1].label.extract_long());
            assertEquals("b", members[2].name);
            // The default's label comes back as the octet Any it was written with.
            assertEquals(TCKind.tk_octet, members[2].label.type().kind());
            // type is filled from type_def, string here, although it was written as void.
            assertEquals(TCKind.tk_string, members[2].type.kind());

            // Built from the node: the default is at index 2, its place in the list, and member 0
            // carries label 1.
            TypeCode type = union.type();
            assertEquals(TCKind.tk_union, type.kind());
            assertEquals("IDL:U:1.0", type.id());
            assertEquals(TCKind.tk_long, type.discriminator_type().kind());
            assertEquals(3, type.member_count());
            assertEquals(2, type.default_index());
            assertEquals(1, type.member_label(0).extract_long());

            try {
                // Label 1 twice is refused even though the members differ.
                union.members(new UnionMember[] {
                    member(orb, "a", label(orb, 1), longType), member(orb, "b", label(orb, 1), stringType) });
                fail("a label used twice was taken");
            } catch (BAD_PARAM e) {
            }
        } finally {
            orb.shutdown(false);
        }
    }

    @Test
    public void memberOfAStructTypeWithTwoLabels() throws Exception {
        ORB orb = ORB.init(new String[0], InitTest.settings());
        try {
            IRRepositoryNode rep = repository(orb, "UnionStructIR");
            // Name V, id IDL:V:1.0; the discriminator is again long.
            UnionDef union = UnionDefHelper.narrow(IRUtil.nodeToRef(rep.define(11, "V", "IDL:V:1.0", "1.0", null)));
            IDLType longType = IDLTypeHelper.narrow(IRUtil.nodeToRef(rep.getPrimitive(PrimitiveKind._pk_long)));
            union.discriminator_type_def(longType);
            // each type() call on the struct makes a new TypeCode, equal to the last
            StructDef structType = StructDefHelper.narrow(IRUtil.nodeToRef(rep.define(10, "S", "IDL:S:1.0", "1.0", null)));
            // S has one long member x, so it can be used as a member type of the union.
            structType.members(new StructMember[] { new StructMember("x", orb.get_primitive_tc(TCKind.tk_void), longType) });
            // Both entries of a use S. Per the comment above, each entry's type comes as a
            // separate but equal TypeCode.
            union.members(new UnionMember[] {
                member(orb, "a", label(orb, 1), structType), member(orb, "a", label(orb, 2), structType) });
            // Two members, one per label.
            assertEquals(2, union.type().member_count());
        } finally {
            orb.shutdown(false);
        }
    }

    @Test
    public void typeCodeAfterAFailedBuild() throws Exception {
        ORB orb = ORB.init(new String[0], InitTest.settings());
        try {
            IRRepositoryNode rep = repository(orb, "UnionRetryIR");
            UnionDef union = UnionDefHelper.narrow(IRUtil.nodeToRef(rep.define(11, "W", "IDL:W:1.0", "1.0", null)));
            try {
                // With no discriminator set, type() fails; any runtime exception is accepted.
                union.type();
                fail("a union without a discriminator got a type code");
            } catch (RuntimeException e) {
            }
            IDLType longType = IDLTypeHelper.narrow(IRUtil.nodeToRef(rep.getPrimitive(PrimitiveKind._pk_long)));
            union.discriminator_type_def(longType);
            union.members(new UnionMember[] { member(orb, "a", label(orb, 1), longType) });
            // Once the discriminator and a member are set, the same union builds its TypeCode, so
            // the earlier failure did not block later builds.
            assertEquals(TCKind.tk_union, union.type().kind());
        } finally {
            orb.shutdown(false);
        }
    }

    /**
     * Shared setup: a fresh repository served on orb under name, with its POAs active.
     */
    private static IRRepositoryNode repository(ORB orb, String name) throws Exception {
        IRRepositoryNode rep = (IRRepositoryNode) new IRNodeFactory(
            new IRER(new NullER("com.mivotro.vbroker.compiler.Messages")))._repository;
        rep.initializeIR(orb, name);
        rep.activatePOAs();
        return rep;
    }

    /**
     * A long label, matching the long discriminator used in every test here.
     */
    private static Any label(ORB orb, int value) {
        Any any = orb.create_any();
        any.insert_long(value);
        return any;
    }

    /** A member to write: its type is void, as the repository asks; a null label is the default. */
    private static UnionMember member(ORB orb, String name, Any label, IDLType type) {
        // The octet 0 written in place of a null label is what members() later reads back as the
        // default's label.
        if (label == null) {
            label = orb.create_any();
            label.insert_octet((byte) 0);
        }
        return new UnionMember(name, label, orb.get_primitive_tc(TCKind.tk_void), type);
    }
}
