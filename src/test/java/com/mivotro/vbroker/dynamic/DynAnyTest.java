package com.mivotro.vbroker.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.DynamicAny.DynAny;
import org.omg.DynamicAny.DynAnyFactory;
import org.omg.DynamicAny.DynAnyFactoryHelper;
import org.omg.DynamicAny.DynAnyPackage.TypeMismatch;
import org.omg.DynamicAny.DynSequence;
import org.omg.DynamicAny.DynStruct;

/** The DynAny job: the factory that dynamic.Init registers builds and reads values by TypeCode. */
public class DynAnyTest {

    private static ORB orb;
    private static DynAnyFactory factory;

    @BeforeClass
    public static void startOrb() throws Exception {
        Properties props = new Properties();
        props.put("vbroker.agent.enableLocator", "false");
        orb = (com.mivotro.vbroker.orb.ORB) ORB.init(new String[0], props);
        factory = DynAnyFactoryHelper.narrow(orb.resolve_initial_references("DynAnyFactory"));
    }

    @AfterClass
    public static void stopOrb() {
        orb.shutdown(true);
        orb.destroy();
    }

    @Test
    public void buildsAStructAndReadsItBack() throws Exception {
        TypeCode longs = orb.create_sequence_tc(0, orb.get_primitive_tc(TCKind.tk_long));
        StructMember[] members = {
            new StructMember("name", orb.get_primitive_tc(TCKind.tk_string), null),
            new StructMember("counts", longs, null) };
        TypeCode tc = orb.create_struct_tc("IDL:test/Pair:1.0", "Pair", members);

        DynStruct struct = (DynStruct) factory.create_dyn_any_from_type_code(tc);
        struct.current_component().insert_string("pair");
        assertEquals(true, struct.next());
        DynSequence seq = (DynSequence) struct.current_component();
        seq.set_length(2);
        seq.current_component().insert_long(3);
        seq.next();
        seq.current_component().insert_long(4);
        assertFalse(struct.next());
        Any any = struct.to_any();

        DynStruct back = (DynStruct) factory.create_dyn_any(any);
        assertEquals("name", back.current_member_name());
        assertEquals("pair", back.current_component().get_string());
        back.next();
        Any[] counts = ((DynSequence) back.current_component()).get_elements();
        assertEquals(2, counts.length);
        assertEquals(4, counts[1].extract_long());
        assertEquals(true, back.equal(struct));

        // a value of another type is refused
        DynAny text = factory.create_dyn_any_from_type_code(orb.get_primitive_tc(TCKind.tk_string));
        try {
            text.insert_long(1);
            throw new AssertionError("insert_long into a string DynAny must raise TypeMismatch");
        } catch (TypeMismatch expected) {
        }
    }
}
