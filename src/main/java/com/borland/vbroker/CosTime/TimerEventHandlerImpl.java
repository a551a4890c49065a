package com.borland.vbroker.CosTime;

import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.util.VBLogLevel;

import java.util.Date;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CosEventComm.PushConsumer;
import org.omg.CosTime.TimeUnavailable;
import org.omg.CosTime.UTO;
import org.omg.CosTime.UTOHelper;
import org.omg.CosTime.UTOHolder;
import org.omg.CosTimerEvent.EventStatus;
import org.omg.CosTimerEvent.EventStatusHolder;
import org.omg.CosTimerEvent.TimeType;
import org.omg.CosTimerEvent.TimerEventHandlerPOA;
import org.omg.PortableServer.POA;
import org.omg.TimeBase.UtcT;

/**
 * Servant for one timer event registration. Every change to _timerTask and _status is made under
 * _lock, the same lock handed to each CosTimerTask.
 */
public class TimerEventHandlerImpl extends TimerEventHandlerPOA {

    private PushConsumer      _event_interface;   
    private CosTimerTask      _timerTask ;
    private CosTimer          _timer;
    private Any               _data;
    private EventStatusHolder _status = new EventStatusHolder(EventStatus.ESTimeCleared);
    private long              _lastRelativeTime =0L;
    private long              _currentTimerValue = 0L;
    private POA               _utoPOA;
    private ORB               _orb;
    private Object            _lock = new Object();
    private TimeSource        _timeSource;

    public TimerEventHandlerImpl(POA utoPOA,ORB orb,
                                 PushConsumer callback,Any data) {
        _utoPOA = utoPOA;
        _orb = orb;
        _event_interface = callback;
        _data = data;
        // A timer is taken from the ORB's pool once per handler and reused by every later
        // set_timer call.
        _timer = CosTimeFactory.getTimerPool(_orb).getTimer();
        _timeSource = CosTimeFactory.getTimeSource(_orb);
        // Before any timer is set, time_set reports the time source's reading at construction.
        try {
            _currentTimerValue = _timeSource.getTime().time;
        } catch(TimeUnavailable av) {
            if((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.ERR)))
                LOG._logger.err(null,"Exception in occured in TimerEventHandlerImpl while contacting the TimeSource",null,av);
            // A handler cannot be built without a time source; the CORBA caller gets COMM_FAILURE
            // instead.
            throw new COMM_FAILURE("TimeSource unavailable");
        }
    }

    public EventStatus status () {
        if(_status.value == null)
            throw new BAD_PARAM();
        else
            return _status.value;
    }
    
    public boolean time_set(UTOHolder holder) {
        // The UTO is built from _currentTimerValue, which after set_timer holds the absolute time
        // for an absolute request, or the requested interval or delay otherwise.
        org.omg.CORBA.Object ref = CosTimeUtil.createUTOReference(_utoPOA,new UtcT(_currentTimerValue,0,(short)0,(short)0));       
        if(ref != null) {
            holder.value = UTOHelper.narrow(ref);
        }
        if(status() == EventStatus.ESTimeSet){
            return true;
        } else {
            return false;            
        }
    }

    public void set_timer(TimeType type,UTO timeval) {
        int _type = type.value();
        long _val = timeval.time();        
        switch(_type) {
        case TimeType._TTAbsolute:
            /* for absolute time _val represent the absolute time at which the event
             * is expected to be fired.                 
             */            
            long relTime = 0L;
            try {
                // Converts the absolute target to a delay from now, e.g. target 5,000,000 minus
                // now 3,000,000 gives 2,000,000 units (200 ms). A target already in the past gives
                // a negative delay that validateTime rejects.
                relTime = _val - _timeSource.getTime().time;
            } catch(TimeUnavailable av) {
                if((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.ERR)))
                    LOG._logger.err(null,"Exception in occured in TimerEventHandlerImpl while contacting the TimeSource",null,av);
                throw new COMM_FAILURE("TimeSource unavailable");
            }            
            // Passing false keeps an absolute request from replacing the interval that a relative
            // restart with zero reuses.
            setRelativeTimer(relTime,false);                
            synchronized(_lock) {
                _currentTimerValue = _val;
            }
            break;
        case TimeType._TTRelative:
            /* for relative time _val represent the relative time after which the event
             * is expected to be fired.
             */
            if(_val == 0L) {
                /* if _val is zero the timer is being restarted for and
                 * already registered interval
                 */
                if(_lastRelativeTime > 0L) {
                    setRelativeTimer(_lastRelativeTime,true);
                    // The stored interval is only ever positive, so a restart before any nonzero
                    // relative set is refused with BAD_PARAM.
                    return;
                } else {
                    throw new BAD_PARAM();
                }
            } else {
                setRelativeTimer(_val,true);
                break;
            }
        case TimeType._TTPeriodic:
            /* for periodic time _val represent the interval at which the event
             * is expected to be fired.                          
             */            
            setPeriodicTimer(_val);
            break;
        default:
            throw new BAD_PARAM();
        }
    }

    private void setAbsoluteTimer(long timeinMiliSeconds) {     
        validateTime(timeinMiliSeconds);
        // Date wants milliseconds, so the 100 ns units are divided by 10000.
        java.util.Date theDate = new java.util.Date(timeinMiliSeconds/10000);       
        synchronized(_lock) {
            // Any earlier task is cancelled first so at most one task per handler is scheduled.
            cancelTask();
            _timerTask = new CosTimerTask(_orb,_event_interface,_data,_status,_lock);
            _timer.schedule(_timerTask,theDate);
            _status.value = EventStatus.ESTimeSet;
            _currentTimerValue = timeinMiliSeconds;
        }

    }
    
    private void setRelativeTimer(long timeinMiliSeconds,boolean store) {
        validateTime(timeinMiliSeconds);        
        synchronized(_lock) {
            cancelTask();
            _timerTask = new CosTimerTask(_orb,_event_interface,_data,_status,_lock);                 
            /* there is no point asking the user to set the time in 100s of nanosecond and 
             * actually never use the precision. So here the time is converted for
             * milliseconds.
             */
            long delay = (timeinMiliSeconds < 10000)?1:timeinMiliSeconds/10000;            
            _timer.schedule(_timerTask,delay);
            _status.value = EventStatus.ESTimeSet;
            _currentTimerValue = timeinMiliSeconds;
			if(store)
				_lastRelativeTime = timeinMiliSeconds;                        
        }        
    }
    
    private void setPeriodicTimer(long timeInterval) {
        validateTime(timeInterval);        
        synchronized(_lock) {
            cancelTask();
            _timerTask = new CosTimerTask(_orb,_event_interface,_data,_status,_lock);

            /* there is no point asking the user to set the time in 100s of nanosecond and 
             * actually never use the precision. So here the time is converted for
             * milliseconds.
             */ 
            
            long period = (timeInterval < 10000)?1:timeInterval/10000;            
            _timer.schedule(_timerTask,period,period);
            // Marked periodic after scheduling, still inside _lock, so the task cannot act on it
            // before this block ends.
            _timerTask.periodicTask(true);
            _status.value = EventStatus.ESTimeSet;
            _currentTimerValue = timeInterval;
        }

    }
    
    private void validateTime(long timeMicroSeconds) {
        /* The underlying java timer service does not understand negative values.
         */

        if(timeMicroSeconds < 0)
            throw new BAD_PARAM("Illegal execution time :"+timeMicroSeconds);
        
    }    
        
    public boolean cancel_timer() {
        boolean taskCancelled = false;
        synchronized(_lock) {
            taskCancelled = cancelTask();
        }
        return taskCancelled;
    }

    public void set_data(Any eventData) {
        _data = eventData;
        // Also pushes the new data into the task already scheduled so its next firing carries it.
        // This is done outside _lock.
        if(_timerTask != null)
            _timerTask.setEventData(eventData);
    } 

    /**
     * Caller must hold _lock. Status becomes cleared only when cancel reports success, so a task
     * that has already run keeps its own status.
     */
    private boolean cancelTask() {
        boolean taskCancelled = false;        
        if(_timerTask != null) {
            taskCancelled = _timerTask.cancel();
            if(taskCancelled == true) {
                _status.value = EventStatus.ESTimeCleared;
            }
            return taskCancelled;                                
        } else {
            return false;
        }
    }
}
