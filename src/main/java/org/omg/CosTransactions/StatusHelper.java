/*
 * Marshals Status values as their int code and describes the type to the ORB. read and write use a
 * 32-bit long, insert and extract move values into and out of an Any, and type lazily builds one
 * shared enum type code.
 */
package org.omg.CosTransactions;

/**
 * Helper for enum Status
 *
 * IDL definition:
 * enum Status
 * { StatusActive, StatusMarkedRollback, StatusPrepared, StatusCommitted,
 *   StatusRolledBack, StatusUnknown, StatusNoTransaction,
 *   StatusPreparing, StatusCommitting, StatusRollingBack
 * };
 */

final public class StatusHelper {
  private static org.omg.CORBA.ORB _orb() {
           return org.omg.CORBA.ORB.init();
  }

  public static Status read(org.omg.CORBA.portable.InputStream $in) {
    // A code from the stream outside 0 to 9 makes from_int throw BAD_PARAM.
    return Status.from_int($in.read_long());
  }

  public static void write(org.omg.CORBA.portable.OutputStream $out, Status $r) {
    // Null is rejected with BAD_PARAM before anything is written.
    if ($r == null) {
       throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
    }
                    $out.write_long($r.value());
  }

  public static void insert(org.omg.CORBA.Any any, Status $r) {
    // The broker's own Any subclass stores the enum code directly. Any other Any is filled by
    // writing the value to a fresh stream and reading that back with this type code.
    if (any instanceof com.mivotro.vbroker.CORBA.Any) {
      com.mivotro.vbroker.CORBA.Any vbroker_any =
                        (com.mivotro.vbroker.CORBA.Any) any;
      vbroker_any.insert_enum($r.value(), type());
    }
    else {
      org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
      write(out, $r);
      org.omg.CORBA.portable.InputStream in_stream = out.create_input_stream();
      any.read_value(in_stream, type());
    }
  }

  public static Status extract(org.omg.CORBA.Any any) {
    Status __result;
    if (any instanceof com.mivotro.vbroker.CORBA.Any) {
      com.mivotro.vbroker.CORBA.Any vbroker_any =
                        (com.mivotro.vbroker.CORBA.Any) any;
      __result = Status.from_int(vbroker_any.extract_enum(type()));
    }
    else {
      org.omg.CORBA.portable.InputStream input = any.create_input_stream();
      __result = read(input);
    }
    return __result;
  }

  private static org.omg.CORBA.TypeCode _type;

  public static org.omg.CORBA.TypeCode type() {
    // Built once under a lock on the TypeCode class and then reused. The member names must stay in
    // code order, since an enum is marshalled by position.
    if (_type == null) {
      synchronized (org.omg.CORBA.TypeCode.class) {
        if (_type == null) {
          String[] _members10 = {
            "StatusActive","StatusMarkedRollback","StatusPrepared","StatusCommitted",
            "StatusRolledBack","StatusUnknown","StatusNoTransaction","StatusPreparing",
            "StatusCommitting","StatusRollingBack"};
          _type = _orb().create_enum_tc(id(),"Status",_members10);
        }
      }
    }
    return _type;
  }

  public static String id() {
    return "IDL:omg.org/CosTransactions/Status:1.0";
  }

}
