/*
 * Object identity built from a raw object key; writing, printing and equality all come from the
 * wrapped octet sequence.
 */
package com.mivotro.vbroker.orb;

public class ForeignId extends ObjectId {
  private String _repId;
  private OctetSequence _object_key;

  public ForeignId(org.omg.CORBA.ORB orb, byte[] object_key) {
    super(orb);

    _object_key = new OctetSequence(object_key);
    // _bytes holds the caller's array itself, while _object_key wraps the same key for writing and
    // comparison.
    _bytes = object_key;
  }

  public void write(FastOutputStream out) {
    _object_key.write(out);
  }

  public String objectName() {
    return null;
  }

  /**
   * An empty key prints as null instead of the bracketed form.
   */
  public String toString() {
    if (_object_key.length() == 0) {
      return null;
    }
    return "ForeignId[key_string=" + key_string() + "]";
  }

  public String key_string() {
    return super.key_string();
  }

  public byte[] id() {
    return _object_key.toBytes();
  }

  public byte[] bytes() {
    return _bytes;
  }

  public int type() {
    return 5;
  }

  /**
   * Two ids are equal when their keys compare equal through OctetSequence.equals; other ObjectId
   * kinds never match.
   */
  public boolean equals(Object object) {
    if (object instanceof ForeignId) {
      ForeignId id = (ForeignId) object;
      return _object_key.equals(id._object_key);
    }

    return false;
  }
}
