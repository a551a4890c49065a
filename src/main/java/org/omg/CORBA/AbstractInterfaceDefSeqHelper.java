/*
 * Marshals sequences of AbstractInterfaceDef references as a long count followed by each element
 * written through AbstractInterfaceDefHelper. Any insertion sets the Any's type and then stores
 * the array in a holder; extraction reads the value back through the same read path. type() builds
 * an unbounded sequence TypeCode and wraps it in an alias named AbstractInterfaceDefSeq.
 */
package org.omg.CORBA;

import java.util.ArrayList;
import java.util.List;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class AbstractInterfaceDefSeqHelper {
    private static TypeCode _type = null;
    /**
     * One zero-length array returned for every empty sequence, so a count of zero allocates
     * nothing.
     */
    public static final AbstractInterfaceDef[] EMPTY_LIST = {};

    private static ORB _orb() {
        return ORB.init();
    }

    public static AbstractInterfaceDef[] read(InputStream is) {
        AbstractInterfaceDef[] val;
        int len = is.read_long();
        // read_long is signed, so a count above 2147483647 on the wire arrives negative and raises
        // MARSHAL before any element is read.
        if (len < 0) {
            throw new MARSHAL("Invalid sequence length");
        }
        if (len != 0) {
            // Each element is read with the element helper's unchecked narrow, then copied into an
            // array of exactly len entries.
            List<AbstractInterfaceDef> list = new ArrayList<AbstractInterfaceDef>();
            for(int i = 0; i < len; i++) {
                list.add(AbstractInterfaceDefHelper.read(is));
            }
            val = list.toArray(new AbstractInterfaceDef[list.size()]);
        } else {
            val = EMPTY_LIST;
        }
        return val;
    }

    public static void write(OutputStream os, AbstractInterfaceDef[] val) {
        // A null array is refused before anything is written; null elements are passed on to the
        // element helper.
        if (val == null) {
            throw new BAD_PARAM("Null parameter");
        }
        os.write_long(val.length);
        for (int i = 0; i < val.length; i++) {
            AbstractInterfaceDefHelper.write(os, val[i]);
        }
    }

    public static void insert(Any a, AbstractInterfaceDef[] val) {
        // The type is set first so the Any reports the alias TypeCode, while the holder carries
        // the array itself.
        a.type(type());
        a.insert_Streamable(new AbstractInterfaceDefSeqHolder(val));
    }

    public static AbstractInterfaceDef[] extract(Any a) {
        // The Any's TypeCode is not compared with type(); the sequence is read straight from the
        // Any's stream.
        return read(a.create_input_stream());
    }

    public static TypeCode type() {
        if (_type == null) {
            synchronized (org.omg.CORBA.TypeCode.class) {
                if (_type == null) {
                    // Bound 0 makes the sequence unbounded. The element TypeCode comes from
                    // AbstractInterfaceDefHelper, whose type() takes the same lock again on this
                    // thread.
                    TypeCode tc_base = _orb().create_sequence_tc(0, AbstractInterfaceDefHelper.type());
                    _type = _orb().create_alias_tc(id(), "AbstractInterfaceDefSeq", tc_base);
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:omg.org/CORBA/AbstractInterfaceDefSeq:1.0";
    }
}
