package com.borland.vbroker.MessageBroker;

/**
 * Hands each thread its own NativeMessaging Current.
 */
public interface CurrentFactory {
    /**
     * The result is a plain CORBA object that callers narrow.
     */
    org.omg.CORBA.Object getCurrent();
}
