/*
 * Marshals a sequence of Cluster references as a long count followed by each element written by
 * ClusterHelper, and wraps the same sequence in an Any. read and write must keep this order, and
 * type describes it as an alias over an unbounded sequence of the Cluster interface TypeCode.
 */
package com.mivotro.vbroker.CosNamingExt;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

public final class ClusterListHelper {

  private static ORB _orb() {
    return ORB.init();
  }

  public static final Cluster[] EMPTY_LIST = {};

  public static Cluster[] read(org.omg.CORBA.portable.InputStream istream) {
    Cluster[] result;
    int size = istream.read_long();
    // A zero count reuses the shared EMPTY_LIST instead of allocating; callers must not rely on a
    // fresh array.
    // A negative count from the stream is rejected as MARSHAL.
    if (size < 0) throw new org.omg.CORBA.MARSHAL("Invalid sequence length");
    if (size != 0) {
      java.util.List<Cluster> list = new java.util.ArrayList<Cluster>();
      // Each element is read in stream order through the Cluster helper.
      for ( int i=0; i<size; i++ ) list.add(ClusterHelper.read(istream));
      result = list.toArray(new Cluster[list.size()]);
    } else {
      result = EMPTY_LIST;
    }
    return result;
  }

  public static void write(org.omg.CORBA.portable.OutputStream ostream, Cluster[] data) {
    // A null array cannot be marshalled; an empty one writes just a zero count.
    if (data == null)
      throw new org.omg.CORBA.BAD_PARAM("Null parameter");
    ostream.write_long(data.length);
    for (int i = 0; i < data.length; i++)
      ClusterHelper.write(ostream, data[i]);
  }

  public static void insert(org.omg.CORBA.Any any, Cluster[] data) {
    any.type(type());
    ClusterListHolder h = new ClusterListHolder(data);
    any.insert_Streamable(h);
  }

  public static Cluster[] extract(org.omg.CORBA.Any any) {
    // The vendor Any hands the value back through a holder; any other Any is decoded from its
    // input stream with read.
    if (any instanceof com.mivotro.vbroker.CORBA.Any) {
      ClusterListHolder h = new ClusterListHolder();
      ((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(h);
      return h.value;
    }
    return read(any.create_input_stream());
  }

  private static TypeCode _type;
  public static TypeCode type() {
    if ( _type == null ) {
      synchronized( TypeCode.class ) {
        if ( _type == null ) {
          TypeCode t;
          // A bound of 0 makes the sequence unbounded.
          t = _orb().create_sequence_tc( 0, ClusterHelper.type() );
          _type = _orb().create_alias_tc(id(), "ClusterList", t);

        }
      }
    }
    return _type;
  }

  public static String id() {
    return "IDL:omg.org/CosNamingExt/ClusterList:1.0";
  }

}
