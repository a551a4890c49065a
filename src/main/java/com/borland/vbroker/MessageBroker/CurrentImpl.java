/*
 * Keeps the per-request messaging settings: request tag, cookie, wait timeout, poller and replier
 * name. Every getter and setter goes through effectiveCurrent, which returns this object here, so
 * a subclass can redirect all of them to another instance. The poller and the replier name can
 * only be set from inside the package.
 */
package com.borland.vbroker.MessageBroker;

import com.borland.vbroker.NativeMessaging.Current;

import org.omg.CORBA.LocalObject;

/**
 * The NativeMessaging Current of one thread. The factory (a subclass) answers for the calling
 * thread's own Current, which effectiveCurrent returns.
 */
public class CurrentImpl extends LocalObject implements Current {
    /**
     * The tag and the cookie start as empty arrays, not null. The setters store the array they are
     * given without copying it.
     */
    private byte[] _request_tag = new byte[0];
    private byte[] _the_cookie = new byte[0];
    private int _wait_timeout;
    private org.omg.CORBA.Object _the_poller;
    private String _replier_name = "";

    CurrentImpl() {
    }

    CurrentImpl(CurrentFactory factory, Thread thread) {
    }

    CurrentImpl effectiveCurrent() {
        return this;
    }

    public byte[] request_tag() {
        return effectiveCurrent()._request_tag;
    }

    public void request_tag(byte[] arg) {
        effectiveCurrent()._request_tag = arg;
    }

    public byte[] the_cookie() {
        return effectiveCurrent()._the_cookie;
    }

    public void the_cookie(byte[] arg) {
        effectiveCurrent()._the_cookie = arg;
    }

    public int wait_timeout() {
        return effectiveCurrent()._wait_timeout;
    }

    public void wait_timeout(int arg) {
        effectiveCurrent()._wait_timeout = arg;
    }

    public org.omg.CORBA.Object the_poller() {
        return effectiveCurrent()._the_poller;
    }

    void the_poller(org.omg.CORBA.Object poller) {
        effectiveCurrent()._the_poller = poller;
    }

    public String replier_name() {
        return effectiveCurrent()._replier_name;
    }

    void replier_name(String name) {
        effectiveCurrent()._replier_name = name;
    }
}
