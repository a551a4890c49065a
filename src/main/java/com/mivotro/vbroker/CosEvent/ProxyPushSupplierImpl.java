/*
 * Delivers channel events to one push consumer through a per-proxy queue that a daemon worker
 * thread drains. provide stores a clone of each event in _data, dropping the oldest when the queue
 * is full, and wakes the worker if it is waiting. run takes events one at a time and pushes them
 * to the consumer. _data guards the queue and is the monitor the worker waits on, _suspendedThread
 * records that it is waiting, and _exitThread tells it to stop. When the worker ends, it calls
 * disconnect_push_supplier itself, except after Disconnected, where it simply returns.
 */
package com.mivotro.vbroker.CosEvent;

import com.mivotro.vbroker.util.LoggingNDC;
import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.CORBA.Any;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TRANSIENT;
import org.omg.CosEventChannelAdmin.AlreadyConnected;
import org.omg.CosEventChannelAdmin.ProxyPushSupplierPOA;
import org.omg.CosEventChannelAdmin.TypeError;
import org.omg.CosEventComm.Disconnected;
import org.omg.CosEventComm.PushConsumer;

class ProxyPushSupplierImpl extends ProxyPushSupplierPOA implements Disconnectable, Runnable {
  private Channel _channel;
  private PushConsumer _pushConsumer;
  private Queue _data = new Queue();
  private Thread _suspendedThread;
  private Thread _thread;
  /**
   * Set under the _data lock by disconnect, and by the worker when the consumer reports TRANSIENT
   * or OBJECT_NOT_EXIST.
   */
  private boolean _exitThread;

  //
  // constructor
  //
  ProxyPushSupplierImpl(Channel channel) {
    _channel = channel;
    _exitThread = false;
  }

  //
  // connect_push_consumer
  //
public void connect_push_consumer(PushConsumer push_consumer)
    throws AlreadyConnected, TypeError
  {
    if (_pushConsumer != null)
      throw new AlreadyConnected();

    _pushConsumer = push_consumer;

    _channel.connect(this);
    // Each connection gets one worker; it is a daemon thread, so it does not keep the JVM running.
    _thread = new Thread(this);
    _thread.setDaemon(true);
    _thread.start();
      if (LOG._logger != null) {
	  if (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
        LOG._logger.debug
          ("connecting push consumer: " + this + ", " +  _pushConsumer);
	  }
      }
  }

  //
  // disconnect
  //
  public void disconnect() {
    disconnect_push_supplier();
  }

  //
  // disconnect_push_supplier
  //
  public void disconnect_push_supplier() {
    // A second call is a no-op; this is where the worker's own final call stops after an outside
    // disconnect.
    if (_pushConsumer == null)
      return;
	
      if (LOG._logger != null) {
	  if (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
	          LOG._logger.debug
		    ("disconnecting push consumer: " + this + ", " + _pushConsumer);
          }
      }

    try {
      // TRANSIENT and OBJECT_NOT_EXIST print a trace only when debug logging is allowed; other
      // system errors always print one.
      _pushConsumer.disconnect_push_consumer();
    }
    catch (NO_IMPLEMENT e) {
    } catch (TRANSIENT e){
			if (LOG._logger != null) {
				if (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
					e.printStackTrace();
				}
			}
	} catch (OBJECT_NOT_EXIST e){
			if (LOG._logger != null) {
				if (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
					e.printStackTrace();
				}
			}
	}		
	catch (SystemException e) {
		e.printStackTrace();
    }
    finally {
	    // Runs however the consumer's disconnect ended, so the worker always gets _exitThread and
	    // a wakeup.
	    _channel.disconnect(this);
	    _pushConsumer = null;
	    synchronized (_data) {
	    _exitThread = true;
	  
	    // A worker that has not yet started waiting checks _exitThread under this same lock before
	    // it waits, so it cannot sleep through the disconnect.
	    if (_suspendedThread != null) {
		    _data.notify();
		    _suspendedThread = null;
	    }
	    }
	    _thread = null;
    }
  }

  //
  // provide
  //
  void provide(Any data) {
    // Events that arrive when no consumer is connected are discarded, not queued.
    if (_pushConsumer == null)
      return;

    synchronized (_data) {
      if (_data.length() >= _channel.maxQueueLength()) {
        if (LOG._logger != null) {
			if (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
				LOG._logger.debug
				  ("Data queue overflowed for: " + _pushConsumer);
			}
        }
        try {
          _data.remove();
        }
        catch (EmptyQueueException e) {
        }
      }

      Any ds = ((com.mivotro.vbroker.CORBA.Any) data).Clone();
      _data.add(ds);

      // Only the worker waits on _data, so a single notify is enough.
      if (_suspendedThread != null) {
        _data.notify();
      }
    }
      
      if (LOG._logger != null) {
	  if (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
          LOG._logger.debug("ProxyPushSupplier::provide: " + data);
	  }
      }
  }

  //
  // run
  //
  public void run() {
	LoggingNDC.push("ProxyPushSupplierImpl");
    boolean loop = true;
    // Pushes go to the consumer captured when the worker started, so the disconnect clearing
    // _pushConsumer does not leave this loop with a null reference.
    PushConsumer pushConsumer = _pushConsumer;
	// The worker continues until loop is false and _exitThread is set. TRANSIENT, OBJECT_NOT_EXIST
	// and the InterruptedException raised after a disconnect satisfy both conditions.
	while(loop || !_exitThread) {
      try {
        Any d = null;
        while (d == null) {
          try {
            synchronized (_data) {
              d = (Any) _data.remove();
            }
          }
          catch (EmptyQueueException e) {
              if (_suspendedThread != null) {
        			(new Exception()).printStackTrace();
        			throw new Disconnected();
              }
              synchronized (_data) {
                // The queue and the flag are checked again under the lock, so a provide or
                // disconnect that happens between the failed remove and this point is not missed.
                if (_data.length() == 0 && !_exitThread) {
                  _suspendedThread = Thread.currentThread();
                  _data.wait();
                  _suspendedThread = null;
                }
              }
              // A wakeup from disconnect leaves _exitThread set; the exception leaves both loops.
              if(_exitThread)
                  throw new InterruptedException();
          }
        }
        pushConsumer.push(d);
      }
      catch (Disconnected e) {
        loop = false;
      	LoggingNDC.remove();
        return;      	
      }
      catch (NO_IMPLEMENT e) {
	      loop = false;
      }
	  catch (TRANSIENT e){
		  loop = false;
		  _exitThread = true;
	  }
	  catch (OBJECT_NOT_EXIST e){
		  loop = false;
		  _exitThread = true;
	  }
      catch (java.lang.InterruptedException e) {
	      loop=false;
      }
      catch (SystemException e) {
          loop=false;
      }
    }
	// The worker's own cleanup; if disconnect has already run, the call returns at its null check.
	disconnect_push_supplier();
	LoggingNDC.remove();
    return;
  }
}
