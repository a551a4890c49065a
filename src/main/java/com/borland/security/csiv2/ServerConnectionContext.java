package com.borland.security.csiv2;

import com.mivotro.vbroker.GIOP.ProtocolConnectionCookie;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import javax.security.auth.Subject;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CSI.MessageInContext;

/**
 * This class is used to store evidence that a prior request had verified/associated
 * a client authenticating identity to the connection.
 */
public class ServerConnectionContext implements ProtocolConnectionCookie {
    /**
     * Periods below MIN_TASK_PERIOD (ms) turn off the matching timer task. The three-argument
     * constructor uses 1000.
     */
    private final long MIN_TASK_PERIOD;
    private final long _SWEEPPERIOD;
    private final long _TTL;
    private final int _THRESHOLD;
    private Subject _connectionPrincipal = null;

    /**
     * Stays null until setConnectionPrincipal or addAssertedPrincipal creates it. It
     * maps Key to Value and is guarded by principalLock.
     */
    private HashMap _assertedPrincipals = null;
    private Timer timer = null;
    private TimerTask _assertionsCleanerTask = null;
    private TimerTask _connectionCleanerTask = null;
    /**
     * principalLock guards the principal and the map, and timerLock guards the timer and its
     * tasks. The code here never holds both at once.
     */
    private Object principalLock;
    private Object timerLock;

    private class Value {
        /**
         * Authenticated Identity associated with the client context.
         */
        private Subject _princ;

        /**
         * Digest presented with the client context.
         */
        private byte[] _digest;

        public Value(Subject principal, byte[] digest) {
            _princ = principal;
            _digest = digest;
        }

        public byte[] digest() {
            return _digest;
        }

        public Subject principal() {
            return _princ;
        }
    }

    /**
     * equals also zeroes the sweep count of both keys. So each map lookup with a matching id keeps
     * the stored entry alive.
     */
    private static class Key {
        private Long _id;
        private int _sweepCount;

        public Key(long id) {
            _id = new Long(id);
        }

        public int hashCode() {
            return _id.hashCode();
        }

        public boolean equals(Object o) {
            boolean same = false;
            if (o == this) same = true;
            else if (o == null) same = false;
            else if (o instanceof Key) same = ((Key) o)._id.equals(_id);
            if (same) {
                _sweepCount = 0;
                ((Key) o)._sweepCount = 0;
            }
            return same;
        }

        /**
         * Increment the _sweepcount, return true if the threshold has been reached
         *
         * @param threshold maximum sweep count before the key should be removed.
         */
        public boolean mark(int threshold) {
            // The count is compared before it is incremented. With threshold 2 a key survives two
            // unused sweeps and is removed on the third.
            if (_sweepCount++ == threshold) return true;
            else return false;
        }
    }

    /**
     * Create a ConnectionContext. Asserted client credentials are stored in a {@link HashMap}.
     *
     * @param ttl        presumed ttl connection in ms.
     * @param threshold  number of sweep counts before removal.
     * @param sweepcount milliseconds between sweep task is run.
     */
    public ServerConnectionContext(long ttl, int threshold, long sweepcount) {
        this(ttl, threshold, sweepcount, 1000l);
    }

    /**
     * Create a ConnectionContext. Asserted client credentials are stored in a {@link HashMap}.
     *
     * @param ttl           presumed ttl connection in ms.
     * @param threshold     number of sweep counts before removal.
     * @param sweepcount    milliseconds between sweep task is run.
     * @param minTaskPeriod minimum value of ttl/sweepcount for which the
     *                      corresponding task is scheduled.
     */
    public ServerConnectionContext(long ttl, int threshold, long sweepcount, long minTaskPeriod) {
        _TTL = ttl;
        _THRESHOLD = threshold;
        _SWEEPPERIOD = sweepcount;
        MIN_TASK_PERIOD = minTaskPeriod;
        principalLock = new Object();
        timerLock = new Object();
    }


    /**
     * Create a daemon Timer and schedule the connection and assertion cleaner tasks on it.
     *
     * @return true when the tasks have been scheduled or no task is needed; false if
     * the tasks cannot be scheduled.
     */

    public boolean start() {
        synchronized (timerLock) {
            return startTimer();
        }
    }

    private boolean startTimer() {
        boolean result = true;
        //This code assume that if ttl and sweep values are < MIN_TASK_PERIOD
        //no operation will be executed.
        if ((_TTL >= MIN_TASK_PERIOD) || (_SWEEPPERIOD >= MIN_TASK_PERIOD)) {
            // The timer runs on a daemon thread, so a timer left running does not keep the JVM
            // alive.
            timer = new java.util.Timer("VBJ SCC Timer", true);
            if (timer != null) {
                initTimerTasks();
                result = scheduleTimerTasks();
            } else {
                result = false;
            }
        }
        return result;
    }

    private void cancelTimer() {
        if (timer != null) {
            cleanTimerTasks();
            timer.cancel();
            timer = null;
        }
    }

    /**
     * New TimerTask objects are made on every reschedule because a cancelled task cannot be
     * scheduled again.
     */
    private void initTimerTasks() {
        if (_TTL >= MIN_TASK_PERIOD) {
            _connectionCleanerTask = new CleanerTask(this, true);
        }

        if (_SWEEPPERIOD >= MIN_TASK_PERIOD) {
            //every _SWEEPPERIOD milliseconds, remove elements
            //whose SweepCount reached _THRESHOLD value
            _assertionsCleanerTask = new CleanerTask(this, false);
        }
    }

    /**
     * Holds its context only weakly, so that the timer thread does not keep a context that was
     * dropped without dismiss reachable, and finalize can cancel the timer.
     */
    private static class CleanerTask extends TimerTask {
        private final java.lang.ref.WeakReference _context;
        private final boolean _connection;

        CleanerTask(ServerConnectionContext context, boolean connection) {
            _context = new java.lang.ref.WeakReference(context);
            _connection = connection;
        }

        public void run() {
            ServerConnectionContext context = (ServerConnectionContext) _context.get();
            if (context == null) return;
            if (_connection) context.setConnectionPrincipal(null);
            else context.mark();
        }
    }

    private void cleanTimerTasks() {
        if (_connectionCleanerTask != null) {
            _connectionCleanerTask.cancel();
            _connectionCleanerTask = null;
        }

        if (_assertionsCleanerTask != null) {
            _assertionsCleanerTask.cancel();
            _assertionsCleanerTask = null;
        }
    }

    /**
     * The first run comes one full period after scheduling. IllegalStateException (cancelled timer
     * or reused task) and NullPointerException (null timer) both turn into false.
     */
    private boolean scheduleTimerTasks() {
        boolean result = false;
        try {
            if (_TTL >= MIN_TASK_PERIOD)
                timer.scheduleAtFixedRate(_connectionCleanerTask, _TTL, _TTL);
            if (_SWEEPPERIOD >= MIN_TASK_PERIOD)
                timer.scheduleAtFixedRate(_assertionsCleanerTask, _SWEEPPERIOD, _SWEEPPERIOD);
            result = true;
        } catch (IllegalArgumentException e) {
        } catch (IllegalStateException e) {
        } catch (NullPointerException e) {
        }
        return result;
    }

    /**
     * Restarts both countdowns. If scheduling on the current timer fails, a new timer is built and
     * the tasks are scheduled on it.
     */
    private void resetCache() {
        synchronized (timerLock) {
            cleanTimerTasks();
            initTimerTasks();
            if (!scheduleTimerTasks()) {
                cancelTimer();
                startTimer();
            }
        }
    }

    /**
     * Stop the timer and release resources associated with it.
     */
    public void dismiss() {
        synchronized (timerLock) {
            cancelTimer();
        }
    }

    /**
     * Runs on the timer thread and removes keys that were not looked up during the last
     * _THRESHOLD+1 sweeps. Removal goes through the iterator, so there is no
     * ConcurrentModificationException.
     */
    private void mark() {
        synchronized (principalLock) {
            if (_assertedPrincipals != null && _assertedPrincipals.size() != 0) {
                Iterator i = _assertedPrincipals.keySet().iterator();
                while (i.hasNext()) {
                    Key e = (Key) i.next();
                    if (e.mark(_THRESHOLD)) i.remove();
                }
            }
        }
    }

    /**
     * Associate Identity with Client Context Id
     *
     * @param clientContextId client Context Id (digest excluded.)
     * @param principal       Authenticated Identity presented by the client.
     * @param digest          from the SAS_Context
     */
    public void addAssertedPrincipal(long clientContextId, Subject principal, byte[] digest) {
        synchronized (principalLock) {
            Key key = new Key(clientContextId);
            // Id 0 replaces the whole map and drops every earlier assertion. A non-zero id that is
            // already present is rejected rather than overwritten.
            if (clientContextId != 0) {
                if (_assertedPrincipals == null) {
                    _assertedPrincipals = new HashMap();
                } else if (_assertedPrincipals.containsKey(key)) {
                    throw new NO_PERMISSION("Conflicting evidence cid = " + clientContextId,
                            1447174916,
                            CompletionStatus.COMPLETED_NO);
                }
            } else {
                _assertedPrincipals = new HashMap();
            }
            _assertedPrincipals.put(key, new Value(principal, digest));
        }
    }

    /**
     * Set the Connection Authenticated Identity
     *
     * @param subject the authenticated identity, or null to clear it
     */
    public void setConnectionPrincipal(Subject subject) {
        synchronized (principalLock) {
            // Returns early only when an equal subject is already set. A null current principal
            // always takes the reset path, so even the TTL task clearing it again empties the map
            // and restarts the timers.
            if (_connectionPrincipal == null || !_connectionPrincipal.equals(subject)) {
                _connectionPrincipal = subject;
                _assertedPrincipals = new HashMap();
            } else {
                return;
            }
        }
        // Called after principalLock has been released, so timerLock is taken without holding it.
        resetCache();
    }

    /**
     * Return Connection Authenticated Identity
     *
     * @return Connection Authenticated Identity
     */
    public Subject getConnectionPrincipal() {
        synchronized (principalLock) {
            // Also thrown after the TTL task has cleared the principal.
            if (_connectionPrincipal == null) {
                throw new NO_PERMISSION("No Context",
                        1447174915,
                        CompletionStatus.COMPLETED_NO);
            } else return _connectionPrincipal;
        }
    }

    /**
     * Return the {@link Subject} associated with a contextId.
     *
     * @param contextId client context id
     * @param digest    value used to establish credibility for a contextId
     */
    public Subject acceptEstablishContextId(long contextId, byte[] digest) {
        synchronized (principalLock) {
            Key key = new Key(contextId);
            if (_assertedPrincipals == null || !_assertedPrincipals.containsKey(key)) {
                throw new NO_PERMISSION("No Context",
                        1447174915,
                        CompletionStatus.COMPLETED_NO);
            } else {
                Value value = (Value) _assertedPrincipals.get(key);
                // Digests are compared by content. Two null digests match, but one null against a
                // non-null does not.
                if (!Arrays.equals(value.digest(), digest)) {
                    throw new NO_PERMISSION("Conflicting evidence cid = " + contextId,
                            1447174916,
                            CompletionStatus.COMPLETED_NO);
                } else return value.principal();
            }
        }
    }

    /**
     * Return the {@link Subject} associated with a context Id
     *
     * @param message a MessageInContext
     */
    public Subject acceptMessageInContext(MessageInContext message) {
        synchronized (principalLock) {
            Key key = new Key(message.client_context_id);
            if (_assertedPrincipals == null || !_assertedPrincipals.containsKey(key)) {
                throw new NO_PERMISSION("No Context",
                        1447174915,
                        CompletionStatus.COMPLETED_NO);
            } else {
                Value value = (Value) _assertedPrincipals.get(key);
                // The entry is removed when the message asks for it, but the principal is still
                // returned for this message.
                if (message.discard_context) {
                    _assertedPrincipals.remove(key);
                }
                return value.principal();
            }
        }
    }

    /**
     * Assume the timer is running on its own Thread.
     * When this object is finalized, the timer will be cancelled.
     */
    protected void finalize() throws Throwable {
        cancelTimer();
    }
}
