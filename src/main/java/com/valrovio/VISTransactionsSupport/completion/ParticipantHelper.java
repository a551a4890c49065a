/*
 * Converts Participant structures to and from CORBA streams and Any values, and builds their
 * struct TypeCode once on first use. The field order name, host, ior, voteForPrepare, outcome,
 * lastExceptionSeen is shared by read, write and the member list in type(), so changing one means
 * changing all three. The vote and the outcome go through their own helpers, which turn the enum
 * constants into integers and back.
 */
package com.valrovio.VISTransactionsSupport.completion;

/**
 * Reads, writes and describes the type of {@link Participant} structures.
 */
public final class ParticipantHelper {
  /**
   * Set only while the TypeCode is being built, so a nested call to type() can be told apart from
   * a first call.
   */
  private static boolean _initializing = false;
  private static org.omg.CORBA.TypeCode _type;

  private static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }

  public static Participant read(org.omg.CORBA.portable.InputStream in) {
    Participant _r = new Participant();
    _r.name=in.read_string();
    _r.host=in.read_string();
    // The enum fields are decoded by their helpers, which throw BAD_PARAM on integers outside
    // their range, so no partly read Participant is returned.
    _r.ior=in.read_Object();
    _r.voteForPrepare=com.valrovio.VISTransactionsSupport.completion.ParticipantVoteHelper.read(in);
    _r.outcome=com.valrovio.VISTransactionsSupport.completion.OutcomeHelper.read(in);
    _r.lastExceptionSeen=in.read_string();
    return _r;
  }

  /**
   * Fields are written in the order read consumes them. A null voteForPrepare or outcome makes its
   * helper throw BAD_PARAM partway through, after the earlier fields are already on the stream.
   */
  public static void write(org.omg.CORBA.portable.OutputStream out, Participant _r) {
    out.write_string(_r.name);
    out.write_string(_r.host);
    out.write_Object(_r.ior);
    com.valrovio.VISTransactionsSupport.completion.ParticipantVoteHelper.write(out,_r.voteForPrepare);
    com.valrovio.VISTransactionsSupport.completion.OutcomeHelper.write(out,_r.outcome);
    out.write_string(_r.lastExceptionSeen);
  }

  public static void insert(org.omg.CORBA.Any any, Participant _s) {
    any.insert_Streamable(new com.valrovio.VISTransactionsSupport.completion.ParticipantHolder(_s));
  }

  public static Participant extract(org.omg.CORBA.Any any) {
    Participant _r;
    // The ORB's own Any yields the value through a holder; any other Any is decoded from its input
    // stream with read.
    if (any instanceof com.mivotro.vbroker.CORBA.Any) {
      com.valrovio.VISTransactionsSupport.completion.ParticipantHolder _h = new com.valrovio.VISTransactionsSupport.completion.ParticipantHolder();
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
          // The reentrant lock lets the same thread get here while the member TypeCodes are being
          // built; a recursive TypeCode for id() is returned instead of recursing forever.
          if (_initializing) {
            return _orb().create_recursive_tc(id());
          }
          _initializing = true;
          org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[6];
          _members[0] = new org.omg.CORBA.StructMember("name", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
          _members[1] = new org.omg.CORBA.StructMember("host", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
          _members[2] = new org.omg.CORBA.StructMember("ior", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_objref), null);
          _members[3] = new org.omg.CORBA.StructMember("voteForPrepare", com.valrovio.VISTransactionsSupport.completion.ParticipantVoteHelper.type(), null);
          _members[4] = new org.omg.CORBA.StructMember("outcome", com.valrovio.VISTransactionsSupport.completion.OutcomeHelper.type(), null);
          _members[5] = new org.omg.CORBA.StructMember("lastExceptionSeen", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
          _type = _orb().create_struct_tc(id(), "Participant", _members);
          _initializing = false;
        }
      }
    }
    return _type;
  }

  public static String id() {
    return "IDL:valrovio.com/VISTransactionsSupport/completion/Participant:1.0";
  }

}
