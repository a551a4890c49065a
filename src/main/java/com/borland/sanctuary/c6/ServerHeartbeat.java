package com.borland.sanctuary.c6;

/**
 * ServerHeartbeat keeps track of the server heartbeat and its grace period.
 */
public interface ServerHeartbeat {

    /**
    * Sets the heartbeat interval.
    * @param value is in milliseconds
    */
    public void     setInterval( long value );

    /**
    * Returns the heartbeat interval.
    * @return the heartbeat interval in milliseconds
    */
    public long     getInterval();


    /**
    * Sets the grace period limit.
    *
    * @param value is in milliseconds
    */
    public void setGracePeriodLimit( long value );

    /**
    * Returns the grace period limit.
    *
    * @return the grace period limit
    */
    public long getGracePeriodLimit();

    /**
    * Sets the grace period left.
    *
    * @param value is in milliseconds
    */
    public void setGracePeriodLeft( long value );

    /**
    * Returns the grace period left.
    *
    * @return the grace period left
    */
    public long getGracePeriodLeft();

}
