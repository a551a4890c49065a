package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.IIOP.ListenerNio;
import com.mivotro.vbroker.IIOP.ServerProtocolAdapter;
import com.mivotro.vbroker.ProtocolEngine.Listener;
import com.mivotro.vbroker.ProtocolEngine.NIOConnection;
import com.mivotro.vbroker.ProtocolEngine.ProtocolAdapter;
import com.mivotro.vbroker.ProtocolEngine.ServerEngine;
import com.mivotro.vbroker.util.DaemonThread;
import com.mivotro.vbroker.util.LoggingNDC;
import com.mivotro.vbroker.util.VBLogLevel;

import java.io.IOException;
import java.nio.channels.CancelledKeyException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * Server connection manager that runs one daemon listener thread owning a Selector for the server
 * channel: it accepts new connections and hands readable connections to the dispatcher.
 */
public class SocketSCMnio extends SocketSCM
{
    private SelectionKey  _key     = null;
    private Object        _mutex1  = new Object();
    private Object        _mutex2  = new Object();

    private Selector selector;

    public SocketSCMnio(ORB orb, ServerEngine se, String name)
    {
        super(orb, se, name, true);
        // start the connection listener thread for this SCM
        DaemonThread thread = new DaemonThread(new ListenerThread(_orb, _listener),
                                               "SocketNIOListener" +
                                               " se=" + se.getName() +
                                               " scm=" +
                                               name +
                                               " orb=" +
                                               Integer.toHexString(orb.hashCode()));
        thread.start();
    }

    protected boolean usingNio()
    {
        return true;
    }
    /**
     * The SCManager is being shut down, therefore the listener
     * thread needs to be notified as well.
     */
    public void shutdown()
    {
        // Set _exit before waking the selector so the listener loop sees it on the next pass and
        // stops instead of selecting again.
        _exit = true;
        selector.wakeup();
        // Release any thread blocked in addForSelection() waiting for the listener to take its
        // key, since the listener will no longer clear _key.
        synchronized (_mutex1)
        {
            _mutex1.notify();
        }
        super.shutdown();
    }

    protected void close_PAs()
    {
        // Iterate over a clone because pa.close() may remove the adapter from _connections while
        // the loop is running.
        Enumeration e = ((Vector)_connections.clone()).elements();
        // close all the ProtocolAdapters associated with this SCM
        while (e.hasMoreElements())
        {
            ProtocolAdapter pa = (ProtocolAdapter)e.nextElement();
            // at the end, all ProtocolAdapters must be closed.
            try {
                // A ServerProtocolAdapter may have a thread waiting on its Monitor; it is woken
                // before closing so it does not stay blocked. Other adapter types are not
                // ServerProtocolAdapters, so the cast fails and is ignored.
                Object objmon = ((ServerProtocolAdapter)pa).Monitor;
               synchronized (objmon) {
                  objmon.notify();
               }
            }
            catch (ClassCastException cce) {
            }
            pa.close();
        }
    }

    /**
     * remove the specified connection from the list of connections.
     */
    public void clearConnection(ProtocolAdapter pa)
    {
        removeConnection(pa);
    }

    /**
     * register a key for reading with the listener thread.
     * set the key & wake up the selector so that we break out of the select loop,
     * then wait until the listener thread has taken the key.
     * double sync is needed as only one thread can be here at a time, but we also allow mutiple threads to attempt to enter.
     * mutex1 is used so that the listener thread does not miss waking this thread up.
     * mutex2 is used to allow only 1 thread to exclusively use the listener thread.
     */
    public void addForSelection(SelectionKey _selKey)
    {

        // Checking here avoids taking the locks and waiting on a listener that has already exited.
        if (_exit)
        { return; }
        synchronized (_mutex2)
        {
            synchronized (_mutex1)
            {
                // Only one key can be handed over at a time; _mutex2 keeps a second caller from
                // overwriting _key before the listener has consumed it.
                _key = _selKey;
                // The listener thread alone may change interest ops safely while select() is
                // blocked, so it is woken to apply the OP_READ change itself.
                selector.wakeup();
                // If shutdown happened meanwhile, nobody will clear _key, so waiting would block
                // forever.
                if (_exit)
                { return; }
                // Loop on the condition rather than a single wait to survive spurious wakeups and
                // an early notify meant for shutdown.
                while (_key != null && !_exit)
                    try
                    {
                        _mutex1.wait();
                    }
                    catch (InterruptedException inte)
                    {}
            }
        }
    }

    class ListenerThread implements Runnable
    {
        private Listener _listener;
        private ORB _orb;

        ListenerThread(ORB orb, Listener l)
        {
            _orb = orb;
            _listener = l;
        }

        public void run()
        {

            try
            {
                LoggingNDC.push("SocketSCMnio$ListenerThread");
                // Assigns the outer selector field that shutdown() and addForSelection() use to
                // wake this loop.
                selector = Selector.open();
                ListenerNio nio = (ListenerNio)_listener;
                ServerSocketChannel channel = nio.getChannel();
                channel.configureBlocking(false);
                channel.register(selector, SelectionKey.OP_ACCEPT);
                int n = 0;
                while (!_exit)
                {
                    try
                    {
                        // A timeout of 0 blocks until a key is ready or wakeup() is called;
                        // exceptions leave n at its previous value.
                        n = selector.select(0);
                    }
                    catch (CancelledKeyException cke)
                    {
                        if (_logger != null &&
                            _logger.isLoggingAllowed( VBLogLevel.DEBUG))
                            _logger.debug(null,cke);
                    }
                    catch (IOException ioe)
                    {
                        if (_logger != null &&
                            _logger.isLoggingAllowed( VBLogLevel.DEBUG))
                            _logger.debug(null,ioe);
                    }

                    // Handles a key passed in by addForSelection() after every wakeup, whether or
                    // not any channel was ready.
                    if (_key != null)
                    {
                        try
                        {
                            // A failure here, for example a cancelled key after the connection
                            // closed, is only logged; the waiting caller must still be released
                            // below.
                            _key.interestOps(SelectionKey.OP_READ);
                        }
                        catch (Exception ee)
                        {
                            if (_logger != null &&
                                _logger.isLoggingAllowed( VBLogLevel.DEBUG))
                                _logger.debug(null,ee);
                        }

                        // Clear and notify under _mutex1 so the waiter, which checks _key under
                        // the same lock, cannot miss the notification.
                        synchronized (_mutex1)
                        {
                            _key = null;
                            _mutex1.notify();
                        }
                    }
                    // n may be stale from a previous pass if select() threw, so selected keys may
                    // be processed again only when it was nonzero.
                    if (n == 0 || _exit)
                        continue;
                    else
                    {
                        Set keys = selector.selectedKeys();
                        Iterator i = keys.iterator();
                        while (i.hasNext())
                        { // process key
                            SelectionKey key = (SelectionKey)(i.next());
                            try
                            {
                                if (key.isReadable()) // "handleConnection" branch
                                {
                                    ProtocolAdapter pa = (ProtocolAdapter)key.attachment();
                                    // increment use count to account for this attempted read.
                                    ((NIOConnection)pa.getConnection()).incrementBusyCount();
                                    // Stops read readiness for this connection so the selector
                                    // does not report it again while a worker owns it; the worker
                                    // re-registers through addForSelection().
                                    key.interestOps(0);
                                    _dispatcher.dispatch(pa);
                                }
                                else if (key.isAcceptable()) // "acceptConnection" branch
                                {
                                    // An accepted connection is registered with this SCM so it is
                                    // tracked in _connections and closed on shutdown.
                                    ProtocolAdapter pa = nio.accept(key, 0, SocketSCMnio.this);
                                    newConnection(pa);
                                    pa = null;
                                }
                            }
                            catch (CancelledKeyException cke)
                            {
                            }
                        }
                        // Selected keys are not removed by the selector itself; without clearing,
                        // the same keys would be processed again next pass.
                        keys.clear();

                    }
                }
                try
                {
                    selector.close();
                }
                catch (IOException ioee)
                {}
            }
            catch (Exception e)
            {
                if (selector != null)
                {
                    try
                    {
                        selector.close();
                    }
                    catch (IOException ioee)
                    {}
                }
                // During shutdown an exception is expected, for example from a closed channel, so
                // it is not reported.
                if (_exit)
                {
                    LoggingNDC
                       .remove();

                    return;

                }
                else
                    if (_logger != null &&
                        _logger.isLoggingAllowed( VBLogLevel.EMERG))
                        _logger.err("SocketSCM (nio) caught exception: ",
                                    null,
                                    null,
                                    e);
                    else
                    {
                        System.out.println("SocketSCM (nio) caught exception: ");
                        e.printStackTrace();
                    }
            }
            // Also reached after an unexpected exception was logged; the selector has then been
            // closed.
            LoggingNDC.remove();

        }
    }
}
