/*
 * Marshals ParticipantVote values as a 32-bit CORBA long and builds their enum TypeCode once on
 * first use. read turns the integer back into one of the four shared constants through from_int,
 * so a wire value such as 4 raises BAD_PARAM.
 */
package com.valrovio.VISTransactionsSupport.completion;

/**
 * Reads, writes and describes the type of {@link ParticipantVote} values.
 */
public final class ParticipantVoteHelper {
  private static org.omg.CORBA.TypeCode _type;

  private static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }

  public static ParticipantVote read(org.omg.CORBA.portable.InputStream in) {
    return com.valrovio.VISTransactionsSupport.completion.ParticipantVote.from_int(in.read_long());
  }

  public static void write(org.omg.CORBA.portable.OutputStream out, ParticipantVote _r) {
// Null is refused with BAD_PARAM, which is why a Participant whose voteForPrepare is still null
// cannot be written.
if (_r==null) { throw new org.omg.CORBA.BAD_PARAM("Invalid array length"); }
    out.write_long(_r.value());
  }

  public static void insert(org.omg.CORBA.Any any, ParticipantVote _s) {
    if (any instanceof com.mivotro.vbroker.CORBA.Any) {
      ((com.mivotro.vbroker.CORBA.Any)any).insert_enum(_s.value(), type());
    }
    else {
      org.omg.CORBA.portable.OutputStream _os = any.create_output_stream();
      write(_os, _s);
      any.read_value(_os.create_input_stream(), type());
    }
  }

  public static ParticipantVote extract(org.omg.CORBA.Any any) {
    ParticipantVote _r;
    if (any instanceof com.mivotro.vbroker.CORBA.Any) {
      // The ORB's own Any returns the enum's integer, and from_int maps it back to one of the
      // shared constants or throws BAD_PARAM.
      _r = com.valrovio.VISTransactionsSupport.completion.ParticipantVote.from_int(((com.mivotro.vbroker.CORBA.Any)any).extract_enum(type()));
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
          // The index order must match the integers, from VoteUnknown at 0 through VoteRollback at
          // 3.
          String[] _members = new String[4];
          _members[0] = "VoteUnknown";
          _members[1] = "VoteReadOnly";
          _members[2] = "VoteCommit";
          _members[3] = "VoteRollback";
          _type = _orb().create_enum_tc(id(), "ParticipantVote", _members);
        }
      }
    }
    return _type;
  }

  public static String id() {
    return "IDL:valrovio.com/VISTransactionsSupport/completion/ParticipantVote:1.0";
  }

}
