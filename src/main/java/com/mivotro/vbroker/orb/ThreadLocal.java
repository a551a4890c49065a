/*
 * Holds one thread's ORB reference, public context slots, two timing values that start at -1, a
 * profile-shuffle flag and a key/value attribute table. The table is created with capacity SIZE by
 * whichever attribute method is called first, so the three methods can be called in any order. An
 * instance can only be made through the ORB constructor, because the no-argument one always
 * throws.
 */
package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.util.UnGuardedHashtable;

import org.omg.CORBA.BAD_PARAM;

public class ThreadLocal {

  private boolean _shuffleProfiles = false;

  public Object qosContext                  = null;
  public Object securityContext             = null;
  public Object transactionContext          = null;
  public Object requestContext              = null;
  public Object dummyContext                = null;
  public Object ejbContext                  = null;

  public Object jdbcContext                 = null;

  public ORB orb = null;


  /**
   * Both timing values start at -1 and keep it until some caller assigns them.
   */
  public long elapsedRTTO = -1L;
  public long startTimeRTTO = -1L;

  // created lazily on first attribute access
  private UnGuardedHashtable _attributes = null;
  /**
   * Get, set and remove each build the table on first use, so even a first remove works on an
   * empty table rather than a null one.
   */
  public Object getAttribute(Object key) {
    if (_attributes == null) {
      _attributes = new UnGuardedHashtable(SIZE);
    }
    return _attributes.get(key);
  }
  public void setAttribute(Object key, Object value) {
    if (_attributes == null) {
      _attributes = new UnGuardedHashtable(SIZE);
    }
    _attributes.put(key, value);
  }
  public Object removeAttribute(Object key) {
    if (_attributes == null) {
      _attributes = new UnGuardedHashtable(SIZE);
    }
    return _attributes.remove(key);
  }

  static final int SIZE = 40;

  /**
   * Always throws BAD_PARAM, so subclasses have to chain to the ORB constructor instead.
   */
  protected ThreadLocal() {
    throw new BAD_PARAM("Must pass ORB to ThreadLocal constructor.");
  }

  protected ThreadLocal(ORB orb) {
    this.orb = orb;
  }

  public boolean shuffleProfiles() {
    return _shuffleProfiles;
  }

  public void shuffleProfiles(boolean shuffle) {
    _shuffleProfiles = shuffle;
  }

}
