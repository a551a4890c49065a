/*
 * Identifies an object in a transient POA by the POA name, the id bytes and the POA creation time
 * split into two ints. write emits tag octet 1 and then these fields; the stream constructor
 * starts reading at the name. equals and hashCode both use all four fields, which keeps them
 * consistent.
 */
package com.mivotro.vbroker.orb;

public class TransientId extends ObjectId {

  private String _poaName;
  private OctetSequence _id;
  private int _sec, _usec;

  public TransientId(org.omg.CORBA.ORB orb, String poaName, byte[] id, 
                     long poaCreationTime) {
    super(orb);
    _poaName = poaName;
    _id = new OctetSequence(id);
    // Split by Integer.MAX_VALUE, not 2^32: 5,000,000,000 gives sec 2 and usec 705,032,706, and
    // poaCreationTime multiplies back.
    _sec = (int)(poaCreationTime / Integer.MAX_VALUE);
    _usec = (int)(poaCreationTime % Integer.MAX_VALUE);
  }

  public TransientId(org.omg.CORBA.ORB orb, FastInputStream in) {
    super(orb);
    _poaName = in.read_string();
    _id = new OctetSequence(in);
    _sec = in.read_long();
    _usec = in.read_long();
  }

  public void write(FastOutputStream out) {
    out.write_octet((byte)1);
    out.write_string(_poaName);
    _id.write(out);
    out.write_long(_sec);
    out.write_long(_usec);
  }

  public String poa_name() { return _poaName; }

  public long poaCreationTime() { 
    // Widening before multiplying keeps the product from overflowing int.
    return ((long)_sec*Integer.MAX_VALUE + (long)_usec);
  }

  public byte[] id() { return _id.toBytes(); }

  public int hashCode() { return _poaName.hashCode() ^ _id.hashCode() ^ _sec ^ _usec; }

  public boolean equals(Object o) {
    if (o instanceof TransientId) {
      TransientId other = (TransientId)o;
      return (_usec == other._usec
              && _sec == other._sec
              && _poaName.equals(other._poaName)
              && _id.equals(other._id));
    } else {
      return false;
    }
  }

  public String toString() {
    return "TransientId[poaName=" + _poaName + ",id=" + _id + ",sec=" + _sec
           + ",usec=" + _usec + ",key_string=" + key_string() + "]";
  }

  /**
   * Matches the tag octet written first by write.
   */
  public int type() { return 1; }

}
