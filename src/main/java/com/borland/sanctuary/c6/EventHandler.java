package com.borland.sanctuary.c6;

/**
 * Callback used while a networked license is held. The implementation's return value tells the
 * caller whether to connect, disconnect or do nothing.
 */
public interface EventHandler {

	/**
	 *  action result code
	 */
	  public static final int EVENT_ERROR = -1;

	  /**
	   * action result code
	   */
	  public static final int EVENT_OK = 0;


	  /**
	   * action result code
	   */
	  public static final int EVENT_DISCONNECTED = 2;

	  /**
	   * action result code
	   */
	  public static final int EVENT_FINISHED_CHECKOUT = 5;

	  /**
	   * action result code
	   */
	  public static final int EVENT_FINISHED_CHECKIN = 10;


	  /**
	   * action result code
	   */
	  public static final int EVENT_BORROWING = 15;

	  /**
	   * action result code
	   */
	  public static final int EVENT_BORROWING_CHANGE =16;

	  /**
	   * action result code
	   */
	  public static final int EVENT_MAX = 1000;

	  /* These are the actual return codes
	   *
	   */
	  /**
	   * action result code
	   */
	  public static final int RC_CONNECT = 0;

	  /**
	   * action result code
	   */
	  public static final int RC_DISCONNECT = 1;

	  /**
	   * action result code
	   */
	  public static final int RC_NOACTION = 2;



	  /**
	   * event code for an auto-started borrowing
	   */
	  public static final int EVENT_BORROWING_START_AUTO = EVENT_MAX + 10;


	/**
   * handle an event. All events are sent through to the client for handling or notification.
   * the client returns a code to indicate what the caller should do next
   *
   * @param eventCode Event code that defines the type of the event.
   * @param netLicense the networked license the event belongs to
   * @param heartBeatSenderObject this is the heartbeat object that handled the transaction
   * @param count number of heartbeat cycles
   * @return integer value, one of the RC_ codes
   */
	public int handleEvent(
		int eventCode,
		NetworkedLicense netLicense,
		ServerHeartbeat heartBeatSenderObject,
		int count) ;

}
