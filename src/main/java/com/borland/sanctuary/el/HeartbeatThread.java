/*
 * Runs a background loop that pings the license server with license.heartbeat() and sleeps
 * getInterval() milliseconds between pings. On success it reports a changed license id and
 * recovery to the handler. On failure it counts the grace period down on the ServerHeartbeat. A
 * handler result of 1 ends the loop, and stopSafely clears running and interrupts the sleep so the
 * thread exits without another ping.
 */
package com.borland.sanctuary.el;

import com.borland.sanctuary.c6.NetworkedLicense;
import com.borland.sanctuary.c6.ServerHeartbeat;

class HeartbeatThread extends Thread {
  private NetworkedLicense license;
  private ServerHeartbeat heartbeat;
  private SanctHandler handler;
  private volatile boolean running = true;
  /**
   * Starts at -1, so the first ping, whatever its result, counts as neither a repeat success nor a
   * repeat failure.
   */
  private int lastHeartbeat = -1;
  private boolean inGrace = true;
  private long lastLicenseId;

  public HeartbeatThread(NetworkedLicense license,
                         ServerHeartbeat heartbeat,
                         SanctHandler handler,
                         long id) {
    this.license = license;
    this.heartbeat = heartbeat;
    this.handler = handler;
    this.lastLicenseId = id;
  }
  
  private boolean onHeartbeatOk() {
    long newID = license.getLicenseId();

    if (newID != lastLicenseId) {
      lastLicenseId = newID;
      handler.handleEvent(16, 
                          license, heartbeat);
    }
    
    // After a previous success nothing more is reported, so event 0 fires only on the first
    // success or on recovery.
    if (lastHeartbeat == 0) return true; 

    inGrace = true;
    if (license.getBorrowingLimit() == 0)
      heartbeat.setGracePeriodLeft(heartbeat.getGracePeriodLimit());
    
    // a handler result of 1 stops the heartbeat
    return handler.handleEvent(0, 
                               license, heartbeat) != 1;
  }
  
  private boolean onHeartbeatFailed(long interval) {
    boolean inUse = false;

    // Only the first failure after a success fires event 2; the initial -1 never does.
    if (lastHeartbeat == 0) // first fail
      handler.handleEvent(2, 
                          license, heartbeat);
     
    if (inGrace) {
      inUse = license.getBorrowingLeft() > 0;
      if (inUse)
        heartbeat.setGracePeriodLeft( 0 );
      else
        inGrace = false;
    }
    
    // Worked example: 300000 left with a 60000 interval leaves 240000, while 50000 left is clamped
    // to 0.
    if (!inUse) {  // subtract time    
      long period = heartbeat.getGracePeriodLeft();
      heartbeat.setGracePeriodLeft((period > interval) ? (period - interval) : 0);
    }  

    int eventID = inUse ? 15 : -1;

    return handler.handleEvent(eventID, license, heartbeat) != 1;
  }

  public void run( ) {
    if (license == null || handler == null) running = false;

    while (running) {
      long interval = heartbeat.getInterval();      
      // A negative interval ends the thread instead of being passed to sleep.
      if (interval < 0) break;

      try {
        sleep(interval);
      } 
      catch (InterruptedException ie) {
      }

      // Catches a stopSafely call made during the sleep.
      if (!running) break; // exit the loop immediately
      
      int heartbeatStatus = license.heartbeat();
      
      if (heartbeatStatus == 0)
        running = onHeartbeatOk();
      else
        running = onHeartbeatFailed(interval);

      // Kept for the next round's first-failure and recovery checks.
      lastHeartbeat = heartbeatStatus;
    } // while
  }

  public void stopSafely( ) {
    running = false;
    interrupt();
  }
}
