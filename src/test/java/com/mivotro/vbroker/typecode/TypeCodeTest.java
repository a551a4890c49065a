/*
 * Checks that TypeCodes written to a CDR stream and read back keep their shape: a struct that
 * holds a sequence of itself, and a union with a short discriminator and a default member. The ORB
 * is started once for the class and destroyed after it. Each test TypeCode goes through roundTrip,
 * which writes it and reads it back from the same buffer.
 */
package com.mivotro.vbroker.typecode;

import static org.junit.Assert.assertEquals;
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
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/** TypeCodes survive CDR: a recursive struct (written with an indirection) and a union. */
public class TypeCodeTest {

    private static ORB orb;

    @BeforeClass
    public static void startOrb() {
        Properties props = new Properties();
        props.put("vbroker.agent.enableLocator", "false");
        orb = (com.mivotro.vbroker.orb.ORB) ORB.init(new String[0], props);
    }

    @AfterClass
    public static void stopOrb() {
        orb.destroy();
    }

    /**
     * Writes and reads within one ORB's own buffer, so no connection is involved, and the input
     * stream reads back the bytes just written.
     */
    private static TypeCode roundTrip(TypeCode tc) {
        OutputStream out = orb.create_output_stream();
        out.write_TypeCode(tc);
        InputStream in = out.create_input_stream();
        return in.read_TypeCode();
    }

    @Test
    public void recursiveStructAndUnionRoundTrip() throws Exception {
        // The recursive TypeCode only names Node by its repository id; it is tied to the struct
        // made below with that same id, which makes children a sequence of Node.
        TypeCode children = orb.create_sequence_tc(0, orb.create_recursive_tc("IDL:test/Node:1.0"));
        TypeCode node = orb.create_struct_tc("IDL:test/Node:1.0", "Node", new StructMember[] {
            new StructMember("value", orb.get_primitive_tc(TCKind.tk_long), null),
            new StructMember("children", children, null) });
        TypeCode back = roundTrip(node);
        assertTrue(back.equal(node));
        // Member 1 is children, and its content type must come back as the full Node struct with
        // both members, which shows the recursion was resolved after reading.
        TypeCode inner = back.member_type(1).content_type();
        assertEquals(TCKind.tk_struct, inner.kind());
        assertEquals("IDL:test/Node:1.0", inner.id());
        assertEquals(2, inner.member_count());

        Any one = orb.create_any();
        one.insert_short((short) 1);
        Any other = orb.create_any();
        other.insert_octet((byte) 0); // the default label
        TypeCode union = orb.create_union_tc("IDL:test/U:1.0", "U", orb.get_primitive_tc(TCKind.tk_short),
            new UnionMember[] {
                new UnionMember("number", one, orb.get_primitive_tc(TCKind.tk_long), null),
                new UnionMember("text", other, orb.create_string_tc(0), null) });
        TypeCode u = roundTrip(union);
        assertTrue(u.equal(union));
        // The octet zero label given to text, member 1, is read as the default, so default_index
        // is 1 rather than -1, while number keeps its short label 1.
        assertEquals(1, u.default_index());
        assertEquals(1, u.member_label(0).extract_short());
    }
}
