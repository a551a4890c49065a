/*
 * Static helper that carries Policy as a CORBA enum. On a stream it is a single long holding the
 * ordinal; in an Any it is either stored directly or round-tripped through a stream; and its enum
 * TypeCode is built once.
 */
package com.mivotro.vbroker.extension;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

public final class PolicyHelper  {
    private static ORB _orb() {
      return ORB.init();
    }

    public static com.mivotro.vbroker.extension.Policy read(org.omg.CORBA.portable.InputStream istream) {
      // The received long is turned back into a constant by from_int, which rejects unknown
      // ordinals.
      return Policy.from_int(istream.read_long());
    }
    
    public static void write(org.omg.CORBA.portable.OutputStream ostream,
                        com.mivotro.vbroker.extension.Policy value) {
      // A null value is rejected before anything is written to the stream.
      if (value == null)
        throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
      ostream.write_long(value.value());
    }

    public static void insert(Any any, com.mivotro.vbroker.extension.Policy value) {
      // The com.mivotro.vbroker.CORBA.Any subclass stores the ordinal directly. Other Anys get the
      // value marshalled to a stream and read back under this TypeCode.
      if (any instanceof com.mivotro.vbroker.CORBA.Any)
         ((com.mivotro.vbroker.CORBA.Any)any).insert_enum(value.value(), type());
      else {
        org.omg.CORBA.portable.OutputStream ostream = any.create_output_stream();
        write(ostream, value);
        any.read_value(ostream.create_input_stream(), type());
      }          
    }

    public static com.mivotro.vbroker.extension.Policy extract(Any any) {
      if (any instanceof com.mivotro.vbroker.CORBA.Any)
        return Policy.from_int(((com.mivotro.vbroker.CORBA.Any)any).extract_enum(type()));
      else
        return read(any.create_input_stream());
    }

    private static TypeCode _type;

    public static TypeCode type() {
      if (_type == null) {
        // Building an enum TypeCode calls no other helper's type(), so no recursion guard is kept
        // here.
        synchronized(org.omg.CORBA.TypeCode.class) {
          if (_type == null) {
            String[] members = new String[2];
  
            // Member names are listed in ordinal order, with index 0 for _SHARED_SERVER and 1 for
            // _UNSHARED_SERVER; reordering them would change which name an ordinal maps to.
            members[0] = "SHARED_SERVER";
            members[1] = "UNSHARED_SERVER";
  
            _type = _orb().create_enum_tc(id(),"Policy", members);
          }
        }
      }
      return _type;
    }

    public static String id() {
      return "IDL:mivotro.com/extension/Policy:1.0";
     }

}
