package com.mivotro.vbroker.rmi.CORBA;

import static org.junit.Assert.assertEquals;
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
 * indirection, an array) and a class with its own writeObject / readObject (custom format).
 * Needs the JVM option --add-opens java.base/java.io=ALL-UNNAMED (instances are made the way
 * serialization makes them).
 */
public class RmiValueTest {

    public static class Node implements Serializable {
        int value;
        String label;
        Node next;
        double[] weights;
    }

    public static class Custom implements Serializable {
        int a;
        transient String extra;

        private void writeObject(java.io.ObjectOutputStream out) throws IOException {
            out.defaultWriteObject();
            out.writeUTF("more");
            out.writeInt(7);
        }

        private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException {
            in.defaultReadObject();
            extra = in.readUTF() + in.readInt();
        }
    }

    @Test
    public void valuesRoundTrip() {
        Properties props = new Properties();
        props.put("vbroker.agent.enableLocator", "false");
        ORB orb = (com.mivotro.vbroker.orb.ORB) ORB.init(new String[0], props);
        try {
            Node node = new Node();
            node.value = 3;
            node.label = "n";
            node.next = node;
            node.weights = new double[] { 1.5 };
            Custom custom = new Custom();
            custom.a = 9;
            OutputStream out = (OutputStream) orb.create_output_stream();
            out.write_value(node, Node.class);
            out.write_value(custom, Custom.class);
            InputStream in = (InputStream) out.create_input_stream();
            Node n = (Node) in.read_value(Node.class);
            assertEquals(3, n.value);
            assertEquals("n", n.label);
            assertSame(n, n.next);
            assertEquals(1.5, n.weights[0], 0);
            Custom c = (Custom) in.read_value(Custom.class);
            assertEquals(9, c.a);
            assertEquals("more7", c.extra);
        } finally {
            orb.destroy();
        }
    }
}
