package com.borland.sanctuary.el;

import com.borland.sanctuary.c6.INetworkedLicenseChangeListener;
import com.borland.sanctuary.c6.NetworkedLicense;
import com.borland.sanctuary.c6.Product;
import com.borland.sanctuary.c6.ServerHeartbeat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

/**
 * Wraps a NetworkedLicense and forwards most calls to it, adding a heartbeat thread and listener
 * events. Checkout and borrow start the thread; checkin stops it.
 */
class HeartbeatLicense implements NetworkedLicense, ServerHeartbeat {
  NetworkedLicense license;
  SanctHandler handler;
  HeartbeatThread heartbeatThread;
  boolean reportOnChange;
  /**
   * This is false only while fireEvent is fetching the next listener. addListener and
   * removeListener do nothing during that window.
   */
  private boolean dispatching = true;
  long interval = 0, gracePeriodLimit = 0, gracePeriodLeft = 0;
  Object lock = new Object();
  boolean threadStarted = false;

  public HeartbeatLicense(NetworkedLicense license,
                          SanctHandler handler,
                          boolean reportOnChange, long gracePeriod, long interval) {
    this.license = license;
    this.handler = handler;
    // The time left in the grace period starts out equal to the full grace period.
    this.gracePeriodLeft = gracePeriodLimit = gracePeriod;
    this.interval = interval;
    this.reportOnChange = reportOnChange;
  }
  /**
   listeners collection for dispatching events. created on first call to
   addListener
   @see #addListener
   */
  private Collection listeners;

  /**
   callback for adding listener
   @param listener the listener we're going to add
   @return boolean indicating success or failure to add
   @see com.borland.sanctuary.c6.INetworkedLicenseChangeListener
   @see NetworkedLicense
   */
  public boolean addListener(INetworkedLicenseChangeListener listener) {
    // The list is created on the first call, even when the listener is null and so never added.
    if (listeners == null)
      listeners = Collections.synchronizedList(new ArrayList());

    if (listener == null) return false;

    // not added while a listener is being fetched during dispatch
    if (dispatching)
      return listeners.add(listener);
    else {
      return false;
    }
  }

  /**
   callback for removing listener

   @param listener the listener we're going to remove
   @see com.borland.sanctuary.c6.INetworkedLicenseChangeListener
   @see NetworkedLicense
   */
  public void removeListener(INetworkedLicenseChangeListener listener) {
    if (listeners == null) return;

    if (listener == null) return;
    // not removed while a listener is being fetched during dispatch
    if (dispatching)
      listeners.remove(listener);
  }

  /**
   fire the listeners. On failure the event is reported as 5 with state 2,
   otherwise the given event is reported with state 1.
    @param fromEvent the event to report
    @param errCode the result code of the call
    @see #checkout
    @see #borrow
    @see #checkin
    @see #heartbeat
   */
  private void fireEvent(int fromEvent,int errCode) {
    if (listeners == null ) return;

    // Iterating a synchronized list requires holding its lock by hand. The synchronized wrapper
    // takes the same lock, so add and remove wait until dispatch ends.
    synchronized (listeners) {
      Iterator it = listeners.iterator();

      while (it.hasNext()) {
        dispatching = false;

        INetworkedLicenseChangeListener nlcl = 
          (INetworkedLicenseChangeListener) it.next();

        dispatching = true;

        if (null != nlcl) {
          // For example, fromEvent 3 with errCode 0 calls handleEvent(3, 1, license), while
          // errCode 4 calls handleEvent(5, 2, license).
          int eType = (errCode == 0) ? 1 : 2;

          int licEvt = (errCode == 0) ?
            (fromEvent) :
            5;

          nlcl.handleEvent(licEvt,eType,license);
        }
      }
    }
  }

  /**
   set license ID
   @param newID the new license ID
   */
  public void setLicenseId(long newID) {
    license.setLicenseId(newID);
  }

  /**
   get license ID
   @return long license ID
   */
  public long getLicenseId() {
    return license.getLicenseId();
  }

  /**
   set imprint ID
   @param newID the new imprint ID
   */
  public void setImprintId(long newID) {
      license.setImprintId(newID);
  }

  /**
   set product info for this license
   @param info the new product info
   */
  public void setProductInfo(Product info) {
    license.setProductInfo(info);
  }

  /**
   get product info for this license
   @return Product with info about this license
   */
  public Product getProductInfo() {
    return license.getProductInfo();
  }

  /**
   set licence server host
   @param newhost the new server host
   */
  public void setHost(String newhost) {
    license.setHost(newhost);
  }

  /**
   set license server port
   @param newPort the new server port
   */ 
  public void setPort(int newPort) {
    license.setPort(newPort);
  }

  /**
   set backup server for license
   @param bsip the new backup server host
   @param bsport the new backup server port
   */
  public void setBackup(String bsip, int bsport) {
    license.setBackup(bsip, bsport);
  }

  /**
   set co-user's name for license
   @param coUser the new co-user's name
   */
  public synchronized void setCoUserName(String coUser) {
    license.setCoUserName(coUser);
  }

  /**
   set the host for the co-user
   @param coHost the new host for the co-user
   */
  public synchronized void setCoHostName(String coHost) {
    license.setCoHostName(coHost);
  }

  /**
   get the co-user's name
   @return co-user's name
   */
  public synchronized String getCoUserName() {
    return license.getCoUserName();
  }

  /**
    get the host name for the co-user
    @return host name of co-user
    */
  public synchronized String getCoHostName() {
    return license.getCoHostName();
  }

  /**
   * Creates the thread at most once until stopHeartbeat clears it. The thread is only started
   * later, in onCallResult.
   */
  private void startHeartbeat(long id) {
    synchronized (lock) {
      if (heartbeatThread == null)
        heartbeatThread = new HeartbeatThread(this, this, handler, id);
    }
  }

  /**
   * Starts the thread at most once per checkout cycle, guarded by lock. With reportOnChange it
   * starts even after a failed call. The code is returned unchanged, so calls can be chained.
   */
  private int onCallResult(int errCode) {
    synchronized (lock) {
      if (heartbeatThread != null && !threadStarted) {
        boolean start = reportOnChange ?
          true : (errCode == 0);

        if (start) {
          // a handler result of 1 keeps the heartbeat from starting
          if (handler.handleEvent(5,
                                  license, this) != 1) {
            // As a daemon thread, the heartbeat does not keep the JVM alive.
            heartbeatThread.setDaemon(true);
            heartbeatThread.start();
            threadStarted = true;
            // Listeners get event 1 only when the thread has actually started.
            fireEvent(1,errCode );
          }
        }
      }
    }
    return errCode;
  }

  /**
   * Sends event 16 to the handler when a successful call changed the license ID. The status is
   * passed back unchanged.
   */
  private int onLicenseChecked(long oldID, int status) {
    if (status == 0) // result OK
      if (oldID != license.getLicenseId())
        handler.handleEvent(16,
                            license, this);

    return status;
  }

  /**
   check out the license checked in on this instance
   @return the error code
   */
  public synchronized int checkout() {
    // The ID is read before the call so that onLicenseChecked can detect a change.
    long licID = license.getLicenseId();

    startHeartbeat(licID);
    return onCallResult(onLicenseChecked(licID, license.checkout()));
  }

  /**
   borrow the license checked in on this instance
   @param newLimit the new maximum borrowing limit
   @param comment the comment about this borrowing request
   @return int the error code
   */
  public synchronized int borrow(long newLimit, String comment) {
    long licID = license.getLicenseId();

    startHeartbeat(licID);
    int errCode = onCallResult(onLicenseChecked(licID, license.borrow(newLimit, comment)));

    // A positive limit reports event 3. A limit of zero or less reports event 4.
    int eventType = 3;
    if (newLimit <= 0) eventType = 4;

    fireEvent(eventType,errCode);
    
    return errCode;
  }

  /**
   borrow the license checked in on this instance without a comment
   @param newLimit the new maximum borrowing limit
   */
  public synchronized int borrow(long newLimit) {
    long licID = license.getLicenseId();

    startHeartbeat(licID);
    int errCode = onCallResult(onLicenseChecked(licID, license.borrow(newLimit)));

    int eventType = 3;
    if (newLimit <= 0) eventType = 4;

    fireEvent(eventType, errCode);

    return errCode;
  }

  /**
   check to see if the server is up
   @return int the error code
   */
  public synchronized int heartbeat() {
    int errCode = license.heartbeat();

    // Only failures are reported, and fireEvent turns them into event 5 with state 2.
    if (errCode != 0)
      fireEvent(5, errCode);
    
    return errCode;
  }
 
  /**
   * Clearing threadStarted lets the next checkout create and start a new thread.
   */
  private void stopHeartbeat() {
    synchronized (lock) {
      if (heartbeatThread != null) {
        heartbeatThread.stopSafely();
        heartbeatThread = null;
      }

      threadStarted = false;
    }
  }

  /**
    check in the license on this instance
    @return the error code
    */
  public synchronized int checkin() {
    // The thread is stopped first so it does not keep sending heartbeats for a checked-in license.
    // The result of checkin is ignored, and this method always returns 0.
    stopHeartbeat();
    license.checkin();

    handler.handleEvent(10, license, this);
    int errCode = 0;
    fireEvent(2,errCode);
    
    return errCode;
  }

  /**
   Returns the current borrowing type of the license checked in on
   this instance
   @return borrowing type
   */
  public int getBorrowingType() {
    return license.getBorrowingType();
  }

  /**
   Returns the current borrowing limit of the license checked in on
   this instance
   @return borrowing limit
   */
  public long getBorrowingLimit() {
    return license.getBorrowingLimit();
  }

  /**
   Returns the current remaining borrowing limit of the license 
   checked in on this instance
   @return remaining borrowing limit
   */
  public long getBorrowingLeft() {
    return license.getBorrowingLeft();
  }

  /**
   Returns current status code for this instance<p>
  
   @return status code
   */
  public int getErrorCode() {
    return license.getErrorCode();
  }

  /**
   Returns current error description for this instance<p>
   @return error description
   */
  public String getErrorMessage() {
    return license.getErrorMessage();
  }

  /**
   Set grace period limit
   @param milliseconds time in milliseconds
   */
  public void setGracePeriodLimit(long milliseconds) {
    gracePeriodLimit = milliseconds;
  }

  /**
   Get grace period limit
   @return grace period limit in milliseconds
   */
  public long getGracePeriodLimit() {
    return gracePeriodLimit;
  }

  /**
   Set heartbeat interval
   @param milliseconds time in milliseconds
   */
  public void setInterval(long milliseconds) {
    interval = milliseconds;
  }

  /**
   Get heartbeat interval
   @return heartbeat interval in milliseconds
   */
  public long getInterval() {
    return interval;
  }

  /**
   Set grace period left
   @param milliseconds time in milliseconds
   */
  public void setGracePeriodLeft(long milliseconds) {
    gracePeriodLeft = milliseconds;
  }

  /**
   Get grace period left
   @return grace period left in milliseconds
   */
  public long getGracePeriodLeft() {
    return gracePeriodLeft;
  }

  /**
    remove all registered listeners
    */
  public void clearListeners() {
    if (listeners != null)
      listeners.clear();
  }
}
