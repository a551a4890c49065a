/*
 * Serves a pull consumer from a bounded queue kept per proxy. The channel calls provide to enqueue
 * each event. The consumer takes events with pull, which waits for data, or with try_pull, which
 * returns at once and reports through a flag. When the queue is full, provide drops the oldest
 * event, so a slow consumer loses old data instead of blocking the channel. _data is both the
 * queue and the monitor waiting pullers sleep on. disconnect_pull_supplier clears _pullConsumer
 * and wakes them, so their next try_pull throws Disconnected.
 */
package com.mivotro.vbroker.CosEvent;

import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.CORBA.Any;
import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.SystemException;
import org.omg.CosEventChannelAdmin.AlreadyConnected;
import org.omg.CosEventChannelAdmin.ProxyPullSupplierPOA;
import org.omg.CosEventComm.Disconnected;
import org.omg.CosEventComm.PullConsumer;

class ProxyPullSupplierImpl extends ProxyPullSupplierPOA implements Disconnectable {
  private Channel _channel;
  private PullConsumer _pullConsumer;
  private Queue _data = new Queue();
  /**
   * The thread currently waiting in pull; while it is set, another caller of pull gets
   * Disconnected instead of waiting too.
   */
  private Thread _suspendedThread;

  //
  // constructor
  //
  ProxyPullSupplierImpl(Channel channel) {
    _channel = channel;
  }

  //
  // connect_pull_consumer
  //
  public void connect_pull_consumer(PullConsumer pull_consumer)
    throws AlreadyConnected
  {
    if (_pullConsumer != null)
      throw new AlreadyConnected();

    _pullConsumer = pull_consumer;
    _channel.connect(this);
      if (LOG._logger != null) {
	  if (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
		  LOG._logger.debug("connecting pull consumer: " + this + ", " +  _pullConsumer);
	  }
          
      }
  }

  //
  // provide
  //
  void provide(Any data) {

    synchronized (_data) {
      // Example: with a maximum of 100 and 100 events queued, the head is removed before the add,
      // so the length stays 100.
      if (_data.length() >= _channel.maxQueueLength()) {
	if (LOG._logger != null) {
		if (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
		LOG._logger.debug
		  ("Data queue overflowed for: " + _pullConsumer);
	    }
        
	}
        try {
          _data.remove();
        }
        catch (EmptyQueueException e) {
        }
      }

      _data.add(data);
      // Wakes any thread waiting in pull, which then retries try_pull.
      _data.notifyAll();
    }
      
    if (LOG._logger != null) {
	if (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
            LOG._logger.debug("ProxyPullSupplier::provide: " + data);
        }
    }
  }

  //
  // pull
  //
  public Any pull() throws Disconnected
  {
    BooleanHolder b = new BooleanHolder();
    Any data = null;

    for(;;) {
      // try_pull throws Disconnected once no consumer is connected; this is how a waiting pull
      // ends after a disconnect.
      data = try_pull(b);
      if (b.value) {
        if (LOG._logger != null) {
			if (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                LOG._logger.debug("ProxyPullSupplier::pull: " + data);
            }
        }
        return data;
      }

      if (_suspendedThread != null) {
        (new Exception()).printStackTrace();
        throw new Disconnected();
      }

      synchronized (_data) {
        _suspendedThread = Thread.currentThread();
        try {
          // The loop covers spurious wakeups and stops on new data or a disconnect; an interrupt
          // also ends the wait and sends the caller back to try_pull.
          while (_data.length() == 0 && _pullConsumer != null)
            _data.wait();
        }
        catch (InterruptedException e) {
        }
        _suspendedThread = null;
      }
    }
  }
  
  //
  // try_pull
  //
  public Any try_pull(BooleanHolder has_event)
    throws Disconnected
  {
    if (_pullConsumer == null) {
      throw new Disconnected();
    }
    
    has_event.value = true;
    // This fresh empty Any is what is returned, with has_event false, when the queue is empty.
    Any data = _orb().create_any();

    synchronized (_data) {
      try {
        data = (Any) _data.remove();
      }
      catch (EmptyQueueException e) {
        has_event.value = false;
      }
    }

      if (LOG._logger != null) {
		  if (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
			LOG._logger.debug("ProxyPullSupplier::try_pull: " + (has_event.value ? data.toString() : "NO DATA"));
		  }
      }
    return data;
  }
  
  //
  // disconnect
  //
  public void disconnect() {
    disconnect_pull_supplier();
  }
  
  //
  // disconnect_pull_supplier
  //
  public void disconnect_pull_supplier() {
    if (_pullConsumer == null)
      return;

      if (LOG._logger != null) {
	  if (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
          LOG._logger.debug
          ("disconnecting pull consumer: " + this + ", " + 
		  _pullConsumer);
          }
      }

    try {    
      _pullConsumer.disconnect_pull_consumer();
    }
    catch (NO_IMPLEMENT e) {
    }
    catch (SystemException e) {
      e.printStackTrace();
    }
    
    _channel.disconnect(this);
    // Cleared before the notify below, so a woken puller sees the disconnect.
    _pullConsumer = null;
  
    // Releases a thread waiting in pull so it sees the disconnect.
    synchronized (_data) {
      _data.notifyAll();
    }
  }
}
