/*
 * Starts one ORB, takes its DynAnyFactory from the initial references, and uses it to build values
 * from TypeCodes. Each test turns the built value into an Any with to_any, rebuilds it with
 * create_dyn_any, and compares components and equality. The cases are a struct holding a string
 * and a sequence of longs, a union whose default member is declared between labelled ones, and an
 * alias of long, plus a refused insert of the wrong type. The ORB and factory are static, shared
 * by every test, and released once after all of them.
 */
package com.mivotro.vbroker.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.UnionMember;
import org.omg.DynamicAny.DynAny;
import org.omg.DynamicAny.DynAnyFactory;
import org.omg.DynamicAny.DynAnyFactoryHelper;
import org.omg.DynamicAny.DynAnyPackage.TypeMismatch;
import org.omg.DynamicAny.DynSequence;
import org.omg.DynamicAny.DynStruct;
import org.omg.DynamicAny.DynUnion;

/** The DynAny job: the factory that dynamic.Init registers builds and reads values by TypeCode. */
public class DynAnyTest {

    private static ORB orb;
    private static DynAnyFactory factory;

    @BeforeClass
    public static void startOrb() throws Exception {
        Properties props = new Properties();
        props.put("vbroker.agent.enableLocator", "false");
        // The cast makes startup fail at once with ClassCastException if ORB.init returns an ORB
        // of another implementation.
        orb = (com.mivotro.vbroker.orb.ORB) ORB.init(new String[0], props);
        factory = DynAnyFactoryHelper.narrow(orb.resolve_initial_references("DynAnyFactory"));
    }

    @AfterClass
    public static void stopOrb() {
        // shutdown(true) waits for work in progress to finish before destroy releases the ORB.
        orb.shutdown(true);
        orb.destroy();
    }

    @Test
    public void buildsAStructAndReadsItBack() throws Exception {
        // A bound of 0 makes the sequence unbounded, so set_length below can pick any length.
        TypeCode longs = orb.create_sequence_tc(0, orb.get_primitive_tc(TCKind.tk_long));
        StructMember[] members = {
            new StructMember("name", orb.get_primitive_tc(TCKind.tk_string), null),
            new StructMember("counts", longs, null) };
        TypeCode tc = orb.create_struct_tc("IDL:test/Pair:1.0", "Pair", members);

        // A new DynStruct starts with its current component at the first member, "name".
        DynStruct struct = (DynStruct) factory.create_dyn_any_from_type_code(tc);
        struct.current_component().insert_string("pair");
        // next returns true because the second member, "counts", follows.
        assertEquals(true, struct.next());
        DynSequence seq = (DynSequence) struct.current_component();
        // After set_length(2) the current position is on the first of the two new elements, which
        // the next insert fills with 3; after next, the second element gets 4.
        seq.set_length(2);
        seq.current_component().insert_long(3);
        seq.next();
        seq.current_component().insert_long(4);
        // next returns false because there is no member after "counts".
        assertFalse(struct.next());
        Any any = struct.to_any();

        // The rebuilt value starts again at its first member, so current_member_name reads "name".
        DynStruct back = (DynStruct) factory.create_dyn_any(any);
        assertEquals("name", back.current_member_name());
        assertEquals("pair", back.current_component().get_string());
        back.next();
        Any[] counts = ((DynSequence) back.current_component()).get_elements();
        assertEquals(2, counts.length);
        assertEquals(4, counts[1].extract_long());
        assertEquals(true, back.equal(struct));
        // The earlier next moved this value to its second member, so the name is now "counts".
        assertEquals("counts", back.current_member_name());

        // a value of another type is refused
        DynAny text = factory.create_dyn_any_from_type_code(orb.get_primitive_tc(TCKind.tk_string));
        try {
            text.insert_long(1);
            throw new AssertionError("insert_long into a string DynAny must raise TypeMismatch");
        } catch (TypeMismatch expected) {
        }
    }

    @Test
    public void unionKeepsAnUnmatchedDiscriminatorForItsDefault() throws Exception {
        TypeCode longTc = orb.get_primitive_tc(TCKind.tk_long);
        Any dflt = orb.create_any();
        // In a union TypeCode, an octet 0 label marks the default member under the CORBA rules.
        dflt.insert_octet((byte) 0);
        // the default member is declared between the labelled ones
        TypeCode tc = orb.create_union_tc("IDL:test/Choice:1.0", "Choice", longTc, new UnionMember[] {
            new UnionMember("a", longAny(1), longTc, null),
            new UnionMember("other", dflt, orb.get_primitive_tc(TCKind.tk_string), null),
            new UnionMember("b", longAny(2), longTc, null) });

        DynUnion union = (DynUnion) factory.create_dyn_any_from_type_code(tc);
        // 7 matches neither label 1 nor label 2, so the union selects the default member "other"
        // and keeps 7 as its discriminator.
        union.set_discriminator(factory.create_dyn_any(longAny(7)));
        assertEquals(7, union.get_discriminator().get_long());
        assertEquals("other", union.member_name());
        union.member().insert_string("seven");

        // The round trip through an Any must keep both the unmatched discriminator 7 and the
        // member's string.
        DynUnion back = (DynUnion) factory.create_dyn_any(union.to_any());
        assertEquals(7, back.get_discriminator().get_long());
        assertEquals("seven", back.member().get_string());
        // A discriminator of 2 selects "b", the third member declared, so placing the default
        // member between the labelled ones does not shift the match.
        back.set_discriminator(factory.create_dyn_any(longAny(2)));
        assertEquals("b", back.member_name());
    }

    @Test
    public void aliasedValuesCompare() throws Exception {
        TypeCode count = orb.create_alias_tc("IDL:test/Count:1.0", "Count", orb.get_primitive_tc(TCKind.tk_long));
        DynAny a = factory.create_dyn_any_from_type_code(count);
        a.insert_long(5);
        // The copy holds the same value 5, and equal must compare the two through the alias
        // TypeCode.
        assertTrue(a.equal(a.copy()));
    }

    /**
     * Wraps a long in an Any from the shared ORB; it is used for the union's labels and
     * discriminators.
     */
    private static Any longAny(int value) {
        Any any = orb.create_any();
        any.insert_long(value);
        return any;
    }
}
