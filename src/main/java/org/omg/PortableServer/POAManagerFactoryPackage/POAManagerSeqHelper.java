/*
 * Marshals sequences of POAManager references as a long count followed by each element through
 * POAManagerHelper, and describes them with an alias type code over an unbounded sequence. read
 * turns a zero count into the shared EMPTY_LIST instance, and extract reads the Any's contents
 * through the same path.
 */
package org.omg.PortableServer.POAManagerFactoryPackage;

import org.omg.CORBA.Any;
import java.util.ArrayList;
import java.util.List;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.PortableServer.POAManager;
import org.omg.PortableServer.POAManagerHelper;

/*
This information is extracted from the PortableServer::POAManagerFactory module of OMG's IDL
*/

public final class POAManagerSeqHelper {
    private static TypeCode _type;
    public POAManagerSeqHelper() {
    }

    private static ORB _orb() {
        return ORB.init();
    }

    public static POAManager[] read(InputStream is) {
		int len = is.read_long();
		// A negative count cannot be a valid length, so the stream is rejected before any element
		// is read.
		if (len < 0)
			throw new MARSHAL("Invalid sequence length");
		POAManager[] value;
		if (len != 0) {
			List<POAManager> items = new ArrayList<POAManager>();
			for (int i = 0; i < len; i++)
				items.add(POAManagerHelper.read(is));
			value = items.toArray(new POAManager[items.size()]);
		} else
			value = EMPTY_LIST;
		return value;
    }

    public static void write(OutputStream os, POAManager[] val) {
        if (val == null) throw new BAD_PARAM("Null parameter");
				os.write_long(val.length);
				for (int i = 0; i < val.length; i++)
					POAManagerHelper.write(os, val[i]);
			}

    public static void insert(Any any, POAManager[] val) {
        any.type(type());
        any.insert_Streamable(new POAManagerSeqHolder(val));
    }

    public static POAManager[] extract(Any any) {
            return read(any.create_input_stream());
    }

    public static TypeCode type() {
        if (_type == null) 
			synchronized (TypeCode.class) {
			 if (_type == null) {
			TypeCode _seqType;
			// Bound 0 makes the sequence unbounded; the alias then gives it the POAManagerSeq name
			// and repository id.
			_seqType = _orb().create_sequence_tc(0, POAManagerHelper.type());
            _type = _orb().create_alias_tc(id(),"POAManagerSeq",_seqType);
			}
        }
        return _type;
    }

    public static String id() {
		return "IDL:omg.org/PortableServer/POAManagerFactory/POAManagerSeq:1.0";
    }
    
    public static final POAManager[] EMPTY_LIST = new POAManager[0];

} // End of file.
