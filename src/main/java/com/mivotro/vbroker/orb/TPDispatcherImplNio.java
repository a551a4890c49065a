/*
 * Thread-pool dispatcher for non-blocking connections in which one worker object per ready
 * connection requeues itself. Each run reads one message, hands the same object back to the pool
 * so another worker can look for the following message, then dispatches the message it read. When
 * a probe finds nothing, the connection is registered for reads again and the selector thread
 * resumes watching it. The pool size is fixed when the dispatcher is built.
 */
package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.ProtocolEngine.Message;
import com.mivotro.vbroker.ProtocolEngine.NIOConnection;
import com.mivotro.vbroker.ProtocolEngine.ProtocolAdapter;
import com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager;

public class TPDispatcherImplNio extends TPDispatcherImpl
{

    private boolean _maxThreadsSet = false;

    public TPDispatcherImplNio(ORB orb,
              ServerConnectionManager scm,
              String prefix)
    {
        super(orb, scm, prefix);
        // _maxThreadsSet is still false here, so this one call reaches the pool. Setting it true
        // afterwards means the base class's per-connection resizes in addConnection and
        // removeConnection have no effect.
        setMaxThreads(_threadMax);
        _maxThreadsSet = true;
    }
    public void setMaxThreads(int maxThreads)
    {
        if (!_maxThreadsSet)
            super.setMaxThreads(maxThreads);
    }


    public void dispatch(ProtocolAdapter pa)
    {
        // Unlike the base class, there is no NO_RESOURCES retry loop. Anything doWork throws goes
        // to the caller, which in SocketSCMnio is the selector thread.
        doWork(new TPDispatcher(pa));
    }

    final class TPDispatcher implements Work
    {
        private ProtocolAdapter _pa = null;
        /**
         * False on the first run, because the read readiness then comes from the selector. The
         * value stays with this object across its requeues.
         */
        private boolean _isHot = false;

        TPDispatcher(ProtocolAdapter pa)
        {
            _pa = pa;
        }

        public void run(ThreadLocal localData)
        {
            // set the server SCM on this thread's data
            ((ServerThreadInfo)localData).setSCManager(_manager);

            // Taken before the try because _pa is nulled on failure, and the finally block still
            // needs the connection for decrementBusyCount.
            NIOConnection conn = (NIOConnection)_pa.getConnection();
            Message msg = null;
            if (_orb._logger != null && _orb._logger.isLoggingAllowed( com.mivotro.vbroker.util.VBLogLevel.DEBUG))
                _orb._logger.debug("Thread working for connection " + _pa);
            try
            {
                conn.incrementBusyCount();
                if (_isHot)
                {
                    // a hot connection is probed for the next message;
                    // otherwise the SCM has already reported a pending read
                    if (_orb._logger != null && _orb._logger.isLoggingAllowed( com.mivotro.vbroker.util.VBLogLevel.DEBUG))
                        _orb._logger.debug(
                            "conn is Hot!. Probe for next message");
                    // The probe gets _coolingTime in milliseconds. For example, a coolingTime
                    // property of 2 gives 2000, and the unset default gives 0.
                    if (!conn.nextMessageAvailable(_coolingTime))
                    {
                        _isHot = false;
                        conn.reregisterForRead();
                        if (_orb._logger != null && _orb._logger.isLoggingAllowed( com.mivotro.vbroker.util.VBLogLevel.DEBUG))
                            _orb._logger.debug(
                               "Next message not available. Not hot anymore. Reregistered for reads from SCM.");
                        if (_orb._logger != null && _orb._logger.isLoggingAllowed( com.mivotro.vbroker.util.VBLogLevel.DEBUG))
                            _orb._logger.debug("BACK TO POOL");
                        return;
                    }
                } else
                    if (_orb._logger != null && _orb._logger.isLoggingAllowed( com.mivotro.vbroker.util.VBLogLevel.DEBUG))
                       _orb._logger.debug("Conn has read pending - the SCM says so! (Will not probe)");
                // if we get here, then either the msg was available or assumed so.
                // we'll go ahead and get it
                if (_orb._logger != null && _orb._logger.isLoggingAllowed( com.mivotro.vbroker.util.VBLogLevel.DEBUG))
                    _orb._logger.debug("Msg available. Will read now.");
                msg = _pa.readMessage(localData);
                if (_orb._logger != null && _orb._logger.isLoggingAllowed( com.mivotro.vbroker.util.VBLogLevel.DEBUG))
                    _orb._logger.debug("Calling doWork. Setting to HOT | reregistering for reads");
                // mark that we're hot.
                _isHot = true;
                // start up the next worker
                doWork(this);
                // If there isn't a Message, return to the pool
                if (msg == null)
                    return;
                if (_orb._logger != null &&
                   _orb._logger.isLoggingAllowed( com.mivotro.vbroker.util.VBLogLevel.DEBUG))
                   _orb._logger.debug("dispatching");
                _pa.dispatchMessage(msg, localData);
                if (_orb._logger != null &&
                   _orb._logger.isLoggingAllowed( com.mivotro.vbroker.util.VBLogLevel.DEBUG))
                   _orb._logger.debug("done dispatching. BACK TO POOL");
                msg = null;
            }
            catch (Throwable t)
            {
                _manager.removeConnection(_pa);
                _pa = null;
                // An Error is rethrown before die is called, so only non-Error throwables retire
                // the current pool worker. In both cases the connection is dropped first.
                if (t instanceof Error)
                    throw (Error) t;
                die((PoolWorker)Thread.currentThread());
                return;
            }
            finally
            {
                // Runs on every exit, including the early returns for a cold probe or a null
                // message, so each run's increment at the start is matched.
                conn.decrementBusyCount();
                _orb.requestEnded();
            }
        }
    }
    /**
     * Synchronizes on the dispatcher so lines from concurrent workers print one after another.
     */
    private synchronized void print(String s)
    {
        System.out.println("TPDispatcherImplNio\t:" +
                  Thread.currentThread() + "\t" + s);
    }

}
