package com.mivotro.vbroker.CosEvent;

import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.SystemException;
import org.omg.CosEventChannelAdmin.AlreadyConnected;
import org.omg.CosEventChannelAdmin.ProxyPullConsumerPOA;
import org.omg.CosEventChannelAdmin.TypeError;
import org.omg.CosEventComm.PullSupplier;

/**
 * Channel side of a pull supplier: a daemon thread pulls from the supplier and hands each event to
 * the channel.
 */
class ProxyPullConsumerImpl extends ProxyPullConsumerPOA implements Disconnectable {
  private Channel _channel;
  private PullSupplier _pullSupplier;
  volatile Thread _thread;

  //
  // constructor
  //
  ProxyPullConsumerImpl(Channel channel) {
    _channel = channel;
  }

  public void connect_pull_supplier(PullSupplier pull_supplier)
    throws AlreadyConnected, TypeError
  {
    // One supplier per proxy; AlreadyConnected until disconnect clears _pullSupplier.
    if (_pullSupplier != null)
      throw new AlreadyConnected();

    _pullSupplier = pull_supplier;

    _channel.connect(this);
    _thread = new ProxyPullConsumerThread(_channel, this, _pullSupplier);
    // Daemon, so this thread alone does not keep the JVM running.
    _thread.setDaemon(true);
    _thread.start();
    
      if (LOG._logger != null) {
	  if (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
        LOG._logger.debug
          ("connecting pull supplier: " + this + ", " + 
           _pullSupplier);
	  }
      }
  }

  //
  // disconnect
  //
  public void disconnect() {
    disconnect_pull_consumer();
  }

  //
  // disconnect_pull_consumer
  //
  public synchronized void disconnect_pull_consumer() {
    if (_pullSupplier == null)
      return;

      if (LOG._logger != null) {
	  if (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
		  LOG._logger.debug
			("disconnecting pull supplier: " + this + ", " + 
			 _pullSupplier);
	  }
      }
    try {      
      // NO_IMPLEMENT is ignored; other system errors are printed and teardown still continues.
      _pullSupplier.disconnect_pull_supplier();
    }
    catch (NO_IMPLEMENT e) {
    }
    catch (SystemException e) {
      e.printStackTrace();
    }
    _channel.disconnect(this);
    _pullSupplier = null;

    // The pull thread is not killed mid-event: its loop ends once the proxy has dropped it, or
    // when the supplier, told to disconnect, fails its next pull. When the pull thread
    // disconnects after its own loop ends, it returns normally.
    if (_thread != Thread.currentThread()) {
      _thread.interrupt();
    }
    _thread = null;
  }
}
