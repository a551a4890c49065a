/*
 * Daemon thread owned by one ORB that runs periodic cleanup: each pass clears the ORB's
 * thread-local table and then calls collect on every registered Collectable with one shared
 * timestamp. Adding a collectable wakes the thread at once, and the loop ends when the ORB reports
 * shutdown.
 */
package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.util.DaemonThread;
import com.mivotro.vbroker.util.LoggingNDC;
import com.mivotro.vbroker.util.VBLogLevel;

import java.util.Enumeration;
import java.util.Vector;

import org.omg.CORBA.INITIALIZE;

public class GarbageCollector extends DaemonThread {

  /**
   * Each implementation gets the same curtime within one pass, so ages are measured against a
   * single clock reading.
   */
  public static interface Collectable {
    public void collect(long curtime);
  }

  private ORB _orb;
  private Vector _collectables = new Vector();
  private long _gcTimeout;

  public synchronized void addCollectable(Collectable c) {

    _collectables.addElement(c);

    notify();
  }

  public void removeCollectable(Collectable c) {
    _collectables.removeElement(c);
  }

  GarbageCollector(ORB orb) {
    _orb = orb;

    try {
      setName("GarbageCollector orb=" + Integer.toHexString(orb.hashCode()));
    } catch (SecurityException e3) {
      /* do nothing */
    }

    _orb.getPropertyManager().registerOwner(this,
        "vbroker.orb.gcTimeout",
        (short) 0);

    // The thread starts inside the constructor, so it is running as soon as the ORB creates it.
    start();
  }

  public int getGcTimeout() {
    return (int) (_gcTimeout / 1000);
  }

  /**
   * Takes seconds and stores milliseconds, so 30 becomes 30000; the long multiply keeps large
   * values from overflowing int, and negative values raise INITIALIZE.
   */
  public void setGcTimeout(int l) {
    if (l < 0)
      throw new INITIALIZE("Invalid negative gcTimeout value for GarbageCollector");
    else
      _gcTimeout = l * 1000L;
  }

  public void run() {
    LoggingNDC.push("orb.GarbageCollector");
    while (!_orb._shutDownCalled) {
      try {
        synchronized (this) {
          try {
            // wait(0) blocks until notified, so with a zero timeout a pass runs only when
            // addCollectable calls notify.
            this.wait(_gcTimeout);
          } catch (InterruptedException e) {
            /* do nothing */
          }
        }

        // Checks shutdown again after waking, so no pass runs once shutdown has been called.
        if (_orb._shutDownCalled) {
          LoggingNDC.remove();

          return;
        }

        gc();
      } catch (Exception e) {
        if (_orb._logger != null && _orb._logger.isLoggingAllowed(VBLogLevel.ERR))
          _orb._logger.err("GarbageCollector.run", "GarbageCollector caught an exception: ", null, e);
      }
    }
    LoggingNDC.remove();
  }

  public void gc() {
    _orb.cleanThreadLocalTable();

    long curtime = System.currentTimeMillis();

    for (Enumeration e = _collectables.elements(); e.hasMoreElements(); )
      ((GarbageCollector.Collectable) e.nextElement()).collect(curtime);
  }
}
