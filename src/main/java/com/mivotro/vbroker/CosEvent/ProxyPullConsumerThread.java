/*
 * Pulls events from a connected pull supplier and forwards each one to the channel, on a thread
 * started by the proxy pull consumer. The loop continues only while the proxy's _thread field
 * still refers to this thread, so clearing that field stops it after the current pull. When the
 * loop ends, the thread disconnects the proxy itself.
 */
package com.mivotro.vbroker.CosEvent;

import com.mivotro.vbroker.util.LoggingNDC;

import org.omg.CORBA.Any;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.SystemException;
import org.omg.CosEventComm.Disconnected;
import org.omg.CosEventComm.PullSupplier;

class ProxyPullConsumerThread extends Thread {
  private Channel _channel;
  private ProxyPullConsumerImpl _proxyPullConsumer;
  private PullSupplier _pullSupplier;
   
  ProxyPullConsumerThread(Channel channel, ProxyPullConsumerImpl proxyPullConsumer, PullSupplier pullSupplier) {
    _channel = channel;
    _proxyPullConsumer = proxyPullConsumer;
    _pullSupplier = pullSupplier;
  }

  //
  // run
  //
  public void run() {
	LoggingNDC.push("ProxyPullConsumerThread_" + getName());
    boolean loop = true;
    // Disconnected, NO_IMPLEMENT, any other system error or the proxy's disconnect ends the loop;
    // nothing is retried.
    while(loop && _proxyPullConsumer._thread == this) {
      try {
        Any data = _pullSupplier.pull();
        _channel.provide(data);
      }
      catch (Disconnected e) {
        loop = false;
      }
      catch (NO_IMPLEMENT e) {
        loop = false;
      }
      catch (SystemException e) {
        loop = false;
        e.printStackTrace();
      }
    }
    _proxyPullConsumer.disconnect_pull_consumer();
    LoggingNDC.remove();
  }
}
