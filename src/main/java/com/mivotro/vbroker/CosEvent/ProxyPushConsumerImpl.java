/*
 * Receives events pushed by one push supplier and passes each one straight to the channel's
 * provide, with no queue of its own. connect_push_supplier rejects a second supplier with
 * AlreadyConnected. disconnect_push_consumer asks the supplier to disconnect, and in its finally
 * block always detaches from the channel and clears the supplier, so a later connect_push_supplier
 * is accepted again.
 */
package com.mivotro.vbroker.CosEvent;

import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.CORBA.Any;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.SystemException;
import org.omg.CosEventChannelAdmin.AlreadyConnected;
import org.omg.CosEventChannelAdmin.ProxyPushConsumerPOA;
import org.omg.CosEventComm.Disconnected;
import org.omg.CosEventComm.PushSupplier;

class ProxyPushConsumerImpl extends ProxyPushConsumerPOA implements Disconnectable {
  private Channel _channel;
  private PushSupplier _pushSupplier;

  //
  // constructor
  //
  ProxyPushConsumerImpl(Channel channel) {
    _channel = channel;
  }

  //
  // connect_push_supplier
  //
  public void connect_push_supplier(PushSupplier push_supplier)
    throws AlreadyConnected
  {
    if (_pushSupplier != null)
      throw new AlreadyConnected();

    _pushSupplier = push_supplier;

    _channel.connect(this);
      if (LOG._logger != null) {
	  if (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
		  LOG._logger.debug
			("connecting push supplier: " + this + ", " + 
			 _pushSupplier);
	  }
      }
  }

  //
  // push
  //
  public void push(Any data) throws Disconnected
  {
      if (LOG._logger != null) {
	      if (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
		      LOG._logger.debug
			("ProxyPushConsumer::push: " + this + ", " + _pushSupplier + ", " + data);
	      } 
      }
    _channel.provide(data);
  }

  //
  // disconnect
  //
  public void disconnect() {
    disconnect_push_consumer();
  }

  //
  // disconnect_push_consumer
  //
  public void disconnect_push_consumer() {
    // A repeated disconnect returns here without contacting the supplier.
    if (_pushSupplier == null)
      return;

      if (LOG._logger != null) {
	  if (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
          	LOG._logger.debug
          ("disconnecting push supplier: " + this + ", " +  _pushSupplier);
          }
      }

    try {      
      // NO_IMPLEMENT from the supplier is ignored silently and other system errors only print a
      // trace; neither stops the local disconnect.
      _pushSupplier.disconnect_push_supplier();
    }
    catch (NO_IMPLEMENT e) {
    }
    catch (SystemException e) {
    	e.printStackTrace();
    } 
    finally {
	    _channel.disconnect(this);
	    _pushSupplier = null;
    
    }
  }
}
