/*
 * Marshals ClusterNotFound as its repository id string followed by the why code and the
 * rest_of_name sequence, and wraps it in Any values. read and write must agree on this field
 * order, and the TypeCode built by type lists the two members in the same order.
 */
package com.mivotro.vbroker.CosNamingExt;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class ClusterNotFoundHelper {

  private static ORB _orb() {
    return ORB.init();
  }

  public static ClusterNotFound read(InputStream istream) {
    // The id is read first and must match exactly; anything else is refused as MARSHAL before the
    // fields are read.
    if (! istream.read_string().equals(id())) 
      throw new org.omg.CORBA.MARSHAL("Mismatched repository id");
    ClusterNotFound result;
    // The no-argument constructor is used and the fields are set afterwards from the stream.
    result = new ClusterNotFound();
    result.why = ClusterNotFoundReasonHelper.read(istream);
    result.rest_of_name = org.omg.CosNaming.NameHelper.read(istream);
    return result;
  }

  public static void write(OutputStream ostream, ClusterNotFound data) {
    ostream.write_string(id());
    ClusterNotFoundReasonHelper.write(ostream, data.why);
    org.omg.CosNaming.NameHelper.write(ostream, data.rest_of_name);
  }

  public static void insert(Any any, ClusterNotFound data) {
    any.insert_Streamable(new ClusterNotFoundHolder(data));
  }

  public static ClusterNotFound extract(Any _any) {
    ClusterNotFound _result;
    // The vendor Any yields the stored value through a holder; other Any types are decoded from
    // their stream with read.
    if (_any instanceof com.mivotro.vbroker.CORBA.Any) {
      ClusterNotFoundHolder h = new ClusterNotFoundHolder();
      ((com.mivotro.vbroker.CORBA.Any)_any).extract_Streamable(h);
      _result = h.value;
    } else {
      _result = read(_any.create_input_stream());
    }
    return _result;
  }

  private static TypeCode _type;
  public static TypeCode type () {
    if ( _type == null ) {
      synchronized( TypeCode.class ) {
        if ( _type == null ) {
          StructMember[] members = null;
          members = new StructMember[2];
          members[0] = new StructMember("why", ClusterNotFoundReasonHelper.type(), null);
          members[1] = new StructMember("rest_of_name", org.omg.CosNaming.NameHelper.type(), null);
          // Built once under the lock; the member order here matches write.
          _type = _orb().create_exception_tc(id(), "ClusterNotFound", members);

        }
      }
    }
    return _type;
  }

  public static String id() {
    return "IDL:omg.org/CosNamingExt/ClusterNotFound:1.0";
  }

}
