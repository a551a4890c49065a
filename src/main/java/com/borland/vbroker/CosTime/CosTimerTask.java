package com.borland.vbroker.CosTime;

import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.Work;
import com.mivotro.vbroker.util.LoggingNDC;
import com.mivotro.vbroker.util.VBLogLevel;

import java.util.TimerTask;

import org.omg.CORBA.Any;
import org.omg.CosEventComm.Disconnected;
import org.omg.CosEventComm.PushConsumer;
import org.omg.CosTime.TimeUnavailable;
import org.omg.CosTimerEvent.EventStatus;
import org.omg.CosTimerEvent.EventStatusHolder;
import org.omg.CosTimerEvent.TimerEventT;
import org.omg.CosTimerEvent.TimerEventTHelper;
import org.omg.TimeBase.UtcT;

/**
 * This class extends java.util.TimerTask to push a timer event to an
 * event channel when the timer fires.
 *
 * @see java.util.TimerTask
 */
public class CosTimerTask extends TimerTask implements Work {

    private PushConsumer _event_channel; // event channel for delivery
    private Any _any; // Any to be pushed to the channel
    private EventStatusHolder _status;
    private Object _lock;
    private ORB _orb;
    private boolean _periodicTask;

    /**
     * Default Constructor
     */
    public CosTimerTask() {
    }

    /**
     * Constructor for initializations. sets the values of the instance
     * variables
     */
    public CosTimerTask(ORB orb, PushConsumer event_channel, Any any, EventStatusHolder status, Object lock) {
        _event_channel = event_channel;
        _any = any;
        _status = status;
        _lock = lock;
        _orb = orb;
    }

    /**
     * Invoked when the trigger time has been reached; hands this task
     * over to the VisiTime thread pool.
     */
    public void run() {
        // The NDC tag is pushed and removed around the hand-off, so log lines from this thread
        // carry the task name only while scheduling.
        LoggingNDC.push("CosTimerTask");
        CosTimerThreadPool threadPool = CosTimeFactory.getThreadPool(_orb);
        // The java.util.Timer thread only queues the work; the event push runs later on a pool
        // worker through run(ThreadLocal).
        threadPool.doWork(this);
        LoggingNDC.remove();
    }

    /**
     * set the event data
     */
    public void setEventData(Any any) {
        _any = any;
    }

    /**
     * used to denote this is a Periodic VisiTime task
     */
    public void periodicTask(boolean value) {
        _periodicTask = value;
    }

    /**
     * Runs on a VisiTime pool worker and builds a TimerEventT of the current time and the stored
     * event data, then pushes it.
     */
    public void run(com.mivotro.vbroker.orb.ThreadLocal tls) {
        boolean delivery_success = true;
        try {
            org.omg.CORBA.Any event = _orb.create_any();
            UtcT time = null;
            try {
                TimeSource timeSource = CosTimeFactory.getTimeSource(_orb);
                time = timeSource.getTime();
            } catch (TimeUnavailable exc) {
                if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
                    LOG._logger.err(null, "Caught exception while getting time from TimeSource ", null, exc);
                //mask exception with a default time value
                time = new UtcT();
            }
            TimerEventT timer_event_t = new TimerEventT(time, _any);
            TimerEventTHelper.insert(event, timer_event_t);
            // push the event to the Channel
            _event_channel.push(event);
        } catch (Disconnected excp) {
            // Only Disconnected marks failure; any other exception from push propagates and leaves
            // the status unchanged.
            delivery_success = false;
            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
                LOG._logger.err(null, "Disconnected exception occured while delivering the event to the Channel", null, excp);
        }
        // Periodic tasks fire repeatedly, so their status is not switched to a terminal triggered
        // or failed state.
        if (!this._periodicTask) {
            // Status writes share the caller's lock so readers of the holder see a consistent
            // value.
            synchronized(_lock) {
                if (delivery_success)
                    _status.value = EventStatus.ESTriggered;
                else
                    _status.value = EventStatus.ESFailedTrigger;
            }
        }
    }
}
