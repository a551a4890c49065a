/*
 * One default ORB from ORB.init() makes CDR output streams; values are written, turned into input
 * streams and read back. One test covers primitives, strings and a ulong array in both byte
 * orders. Another sends a struct Any and a string Any through write_any and read_any and compares
 * type, value and hash code. The last writes part of an Any array by offset and count.
 */
package com.mivotro.vbroker.orb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.omg.CORBA.Any;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Values written to the ORB's CDR streams and Anys read back the same, in either byte order.
 */
public class CDRAnyTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own ORB.
     */
    private final org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();

    @Test
    public void cdrRoundTripInBothByteOrders() {
        for (int order = 0; order < 2; order++) {
            CDROutputStream out = (CDROutputStream) orb.create_output_stream();
            // The flag is false on the first pass and true on the second; the input stream must
            // read in the order that was written.
            out.byteOrder(order == 1);
            out.write_octet((byte) 7);
            out.write_long(-123456789);
            out.write_longlong(1L << 40);
            out.write_double(2.5);
            // A non-ASCII char and CJK characters check the string and wstring encodings.
            out.write_string("caf\u00e9");
            out.write_wstring("\u4e2d\u6587");
            out.write_boolean(true);
            // Offset 0, count 3: the whole array.
            out.write_ulong_array(new int[] { 1, 2, 3 }, 0, 3);
            InputStream in = out.create_input_stream();
            assertEquals(7, in.read_octet());
            assertEquals(-123456789, in.read_long());
            assertEquals(1L << 40, in.read_longlong());
            assertEquals(2.5, in.read_double(), 0);
            assertEquals("caf\u00e9", in.read_string());
            assertEquals("\u4e2d\u6587", in.read_wstring());
            assertTrue(in.read_boolean());
            int[] ints = new int[3];
            in.read_ulong_array(ints, 0, 3);
            assertArrayEquals(new int[] { 1, 2, 3 }, ints);
        }
    }

    @Test
    public void anyRoundTripThroughAStream() {
        TypeCode point = orb.create_struct_tc("IDL:test/Point:1.0", "Point", new StructMember[] {
            new StructMember("x", orb.get_primitive_tc(TCKind.tk_long), null),
            new StructMember("label", orb.create_string_tc(0), null) });
        OutputStream value = orb.create_output_stream();
        value.write_long(42);
        value.write_string("p");
        Any any = orb.create_any();
        // The struct Any is filled by reading, against point, the long and then the string written
        // above, in member order x then label.
        any.read_value(value.create_input_stream(), point);

        Any text = orb.create_any();
        text.insert_string("hello");
        OutputStream out = orb.create_output_stream();
        out.write_any(any);
        out.write_any(text);
        InputStream in = out.create_input_stream();
        Any readStruct = in.read_any();
        Any readText = in.read_any();

        assertTrue(readStruct.type().equal(point));
        // The Any read back equals the original and has the same hash code.
        assertTrue(readStruct.equal(any));
        assertEquals(any.hashCode(), readStruct.hashCode());
        // The Any's own stream gives its value, read in member order.
        InputStream fields = readStruct.create_input_stream();
        assertEquals(42, fields.read_long());
        assertEquals("p", fields.read_string());
        assertEquals("hello", readText.extract_string());
        // A string Any and a struct Any are not equal.
        assertTrue(!readText.equal(readStruct));
    }

    @Test
    public void anyArrayFromAnOffset() {
        Any[] anys = new Any[3];
        for (int i = 0; i < anys.length; i++) {
            anys[i] = orb.create_any();
            anys[i].insert_long(i);
        }
        CDROutputStream out = (CDROutputStream) orb.create_output_stream();
        // Offset 1 and count 2 write anys[1] and anys[2], values 1 and 2. The 99 read right after
        // them shows nothing else was written.
        out.write_any_array(anys, 1, 2);
        out.write_long(99);
        InputStream in = out.create_input_stream();
        assertEquals(1, in.read_any().extract_long());
        assertEquals(2, in.read_any().extract_long());
        assertEquals(99, in.read_long());
    }
}
