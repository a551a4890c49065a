package com.mivotro.vbroker.rmi.CORBA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.io.IOException;
import java.io.Serializable;
import java.util.Properties;

import org.junit.Test;
import org.omg.CORBA.ORB;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.OutputStream;

/**
 * RMI-IIOP values through CDR: the fields of a serializable class (a cycle written as an
 * indirection, an array) and classes with their own writeObject / readObject (custom format).
 * Needs the JVM option --add-opens java.base/java.io=ALL-UNNAMED (instances are made the way
 * serialization makes them).
 */
public class RmiValueTest {

    /**
     * next may point back to the node itself, so writing it needs an indirection rather than a
     * second copy.
     */
    public static class Node implements Serializable {
        int value;
        String label;
        Node next;
        double[] weights;
    }

    public static class Custom implements Serializable {
        int a;
        /**
         * extra is transient, so only writeObject and readObject carry it.
         */
        transient String extra;

        private void writeObject(java.io.ObjectOutputStream out) throws IOException {
            out.defaultWriteObject();
            // readObject reads these back in the same order, UTF then int: "more" + 7 gives
            // "more7".
            out.writeUTF("more");
            out.writeInt(7);
        }

        private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException {
            in.defaultReadObject();
            extra = in.readUTF() + in.readInt();
        }
    }

    /** Raw bytes and unsigned reads in a custom format, fields read through readFields. */
    public static class Raw implements Serializable {
        int a;
        transient String got;

        private void writeObject(java.io.ObjectOutputStream out) throws IOException {
            out.defaultWriteObject();
            // 200 and 201 are above 127, so reading them back as 200 and 201 checks the unsigned
            // single-byte reads.
            out.write(200);
            out.write(201);
            // 40000 is above Short.MAX_VALUE: readUnsignedShort must give 40000, where readShort
            // would give -25536.
            out.writeShort(40000);
            out.write(new byte[] { 1, 2 });
            // A null object goes last and is read back as "null".
            out.writeObject(null);
        }

        private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException {
            // readFields takes the place of defaultReadObject; the test expects the default null
            // for "none", a name the class has no field for.
            java.io.ObjectInputStream.GetField f = in.readFields();
            byte[] b = new byte[3];
            got = f.get("a", 0) + "," + f.get("none", null) + "," + in.read() + "," + in.readUnsignedByte()
                + "," + in.readUnsignedShort();
            // Reading into offset 1 leaves b[0] at 0, so b prints as [0, 1, 2].
            in.readFully(b, 1, 2);
            got += java.util.Arrays.toString(b) + in.readObject();
        }
    }

    @Test
    public void valuesRoundTrip() {
        Properties props = new Properties();
        props.put("vbroker.agent.enableLocator", "false");
        // The cast checks that ORB.init returned this library's ORB class.
        ORB orb = (com.mivotro.vbroker.orb.ORB) ORB.init(new String[0], props);
        try {
            Node node = new Node();
            node.value = 3;
            node.label = "n";
            node.next = node;
            node.weights = new double[] { 1.5 };
            Custom custom = new Custom();
            custom.a = 9;
            // All three values share one stream and must be read back in the order they were
            // written.
            OutputStream out = (OutputStream) orb.create_output_stream();
            out.write_value(node, Node.class);
            out.write_value(custom, Custom.class);
            Raw raw = new Raw();
            raw.a = 4;
            out.write_value(raw, Raw.class);
            InputStream in = (InputStream) out.create_input_stream();
            Node n = (Node) in.read_value(Node.class);
            assertEquals(3, n.value);
            assertEquals("n", n.label);
            // assertSame shows the indirection restores identity, not a copy.
            assertSame(n, n.next);
            assertEquals(1.5, n.weights[0], 0);
            Custom c = (Custom) in.read_value(Custom.class);
            assertEquals(9, c.a);
            assertEquals("more7", c.extra);
            // The parts are a=4, "none"=null, 200, 201, 40000, then [0, 1, 2], then the null
            // object.
            assertEquals("4,null,200,201,40000[0, 1, 2]null", ((Raw) in.read_value(Raw.class)).got);
        } finally {
            orb.destroy();
        }
    }

    /** Lists one of its two fields as its serial fields, which the value's description refuses. */
    public static class Partial implements Serializable {
        /**
         * Only a is named, which leaves b out of the serial fields.
         */
        private static final java.io.ObjectStreamField[] serialPersistentFields = {
            new java.io.ObjectStreamField("a", int.class) };
        int a;
        int b;
    }

    /** A value whose description fails fails again on the next request's thread, not waiting for ever. */
    @Test
    public void failingDescriptionDoesNotHangTheNextRequest() throws Exception {
        Properties props = new Properties();
        props.put("vbroker.agent.enableLocator", "false");
        final ORB orb = ORB.init(new String[0], props);
        try {
            for (int i = 0; i < 20; i++) { // enough lookups to promote the descriptor cache at least once
                // Each attempt runs on a new thread, so a description left marked as in progress
                // would block the next request.
                Thread t = new Thread() {
                    public void run() {
                        try {
                            ((OutputStream) orb.create_output_stream()).write_value(new Partial(), Partial.class);
                        } catch (RuntimeException expected) {
                        }
                    }
                };
                // A daemon thread does not keep the JVM alive if it hangs.
                t.setDaemon(true);
                t.start();
                // The 5-second bound turns a hang into a failed assertion instead of a blocked
                // build.
                t.join(5000);
                assertFalse("request " + i + " waits", t.isAlive());
            }
        } finally {
            orb.destroy();
        }
    }
}
