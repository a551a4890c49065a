/*
 * Converts Originator structures to and from CORBA streams and Any values, and builds their
 * TypeCode once on first use. read and write handle the host string first and the principal bytes
 * second, through PrincipalHelper, which is the same order as the members in type(), so all three
 * must change together.
 */
package com.valrovio.VISTransactionsSupport.completion;

/**
 * Reads, writes and describes the type of {@link Originator} structures.
 */
public final class OriginatorHelper {
  private static boolean _initializing = false;
  private static org.omg.CORBA.TypeCode _type;

  private static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }

  /**
   * Starts from the no-arg Originator and overwrites both fields in wire order, so the empty
   * default host never survives a successful read.
   */
  public static Originator read(org.omg.CORBA.portable.InputStream in) {
    Originator _r = new Originator();
    _r.host=in.read_string();
    _r.principal=com.valrovio.VISTransactionsSupport.completion.PrincipalHelper.read(in);
    return _r;
  }

  public static void write(org.omg.CORBA.portable.OutputStream out, Originator _r) {
    out.write_string(_r.host);
    com.valrovio.VISTransactionsSupport.completion.PrincipalHelper.write(out,_r.principal);
  }

  public static void insert(org.omg.CORBA.Any any, Originator _s) {
    any.insert_Streamable(new com.valrovio.VISTransactionsSupport.completion.OriginatorHolder(_s));
  }

  public static Originator extract(org.omg.CORBA.Any any) {
    Originator _r;
    // The ORB's own Any subclass hands the value out through a holder; any other Any is decoded by
    // reading the struct from its input stream.
    if (any instanceof com.mivotro.vbroker.CORBA.Any) {
      com.valrovio.VISTransactionsSupport.completion.OriginatorHolder _h = new com.valrovio.VISTransactionsSupport.completion.OriginatorHolder();
      ((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(_h);
      _r = _h.value;
    }
    else {
      _r = read(any.create_input_stream());
    }
    return _r;
  }

  public static org.omg.CORBA.TypeCode type() {
    if (_type == null) {
      synchronized (org.omg.CORBA.TypeCode.class) {
        if (_type == null) {
          // The lock is reentrant, so if building a member TypeCode calls back into type() on this
          // thread, a recursive TypeCode naming id() is returned instead of looping.
          if (_initializing) {
            return _orb().create_recursive_tc(id());
          }
          _initializing = true;
          org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[2];
          _members[0] = new org.omg.CORBA.StructMember("host", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
          _members[1] = new org.omg.CORBA.StructMember("principal", com.valrovio.VISTransactionsSupport.completion.PrincipalHelper.type(), null);
          _type = _orb().create_struct_tc(id(), "Originator", _members);
          _initializing = false;
        }
      }
    }
    return _type;
  }

  public static String id() {
    return "IDL:valrovio.com/VISTransactionsSupport/completion/Originator:1.0";
  }

}
