/*
 * Marshals SubtransactionsUnavailable, which carries nothing but its repository id. write sends
 * the id string, and read checks it and makes a new exception. insert and extract move the
 * exception through an Any by way of a holder.
 */
package org.omg.CosTransactions;

/**
 * Class SubtransactionsUnavailable
 *
 * IDL definition:
 * exception   SubtransactionsUnavailable{};
 *
 */

final public class SubtransactionsUnavailableHelper {
  public SubtransactionsUnavailableHelper() {}

  private static org.omg.CORBA.ORB _orb() {
           return org.omg.CORBA.ORB.init();
  }

  public static SubtransactionsUnavailable read(org.omg.CORBA.portable.InputStream $in) {
    // Any other id on the stream throws MARSHAL instead of returning an exception of the wrong
    // type.
    if (!$in.read_string().equals(id())) {
      throw new org.omg.CORBA.MARSHAL("Mismatched repository id");
    }
    return new SubtransactionsUnavailable();
  }

  public static void write(org.omg.CORBA.portable.OutputStream $out, SubtransactionsUnavailable $r) {
    $out.write_string(id());
  }

  public static void insert(org.omg.CORBA.Any any, SubtransactionsUnavailable $r) {
    any.insert_Streamable(new SubtransactionsUnavailableHolder($r));
  }

  public static SubtransactionsUnavailable extract(org.omg.CORBA.Any any) {
    SubtransactionsUnavailable __result;
    // The broker's own Any subclass fills a holder directly; any other Any is read back through
    // read, which checks the id.
    if (any instanceof com.mivotro.vbroker.CORBA.Any) {
      SubtransactionsUnavailableHolder __h = new SubtransactionsUnavailableHolder();
      ((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(__h);
      __result = __h.value;
    }
    else {
      org.omg.CORBA.portable.InputStream $in = any.create_input_stream();
      __result = read($in);
    }
    return __result;
  }

  private static org.omg.CORBA.TypeCode _type;

  public static org.omg.CORBA.TypeCode type() {
    if (_type == null) {
      synchronized (org.omg.CORBA.TypeCode.class) {
        if (_type == null) {
          // The exception has no members, so its type code has an empty member list.
          org.omg.CORBA.StructMember[] _members7 = new org.omg.CORBA.StructMember [0];
          _type = _orb().create_exception_tc(id(), "SubtransactionsUnavailable", _members7);
        }
      }
    }

    return _type;
  }

  public static String id() {
       return "IDL:omg.org/CosTransactions/SubtransactionsUnavailable:1.0";
  }
}
