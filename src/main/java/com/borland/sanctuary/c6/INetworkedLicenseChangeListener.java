/*
 * Callback contract notified with an event code saying what happened, a type saying how severe it
 * is, and the NetworkedLicense it concerns.
 */
package com.borland.sanctuary.c6;

/**
 * Interface for listening to NetworkedLicense
 *
 */
public interface INetworkedLicenseChangeListener {
  public static final int EVENT_UNKNOWN = 0;
  public static final int EVENT_CHECKOUT = 1;
  public static final int EVENT_CHECKIN = 2;
  public static final int EVENT_BORROW_OUT = 3;
  public static final int EVENT_BORROW_IN = 4;
  public static final int EVENT_ERROR = 5;

  /**
   * Values for the type argument of handleEvent, kept apart from the event codes above.
   */
  public static final int EVENT_TYPE_INFO = 1;
  public static final int EVENT_TYPE_ERROR = 2;
  public static final int EVENT_TYPE_WARNING = 3;

  public void handleEvent(int eventCode, int type, NetworkedLicense netLic);
}
