/*
 * Lets several threads share one GIOP connection: callers of receive_request and receive_reply
 * take turns reading from the wire through the _reader flag, and whoever reads sorts each incoming
 * message for the others. Requests the reader does not want go into a lazily created request queue
 * that receive_request scans. Replies go to the thread registered for their request id in the
 * waiter table, and unclaimed replies go to the dispatcher. Waiting threads sleep on their
 * waiter's monitor or on the queue's, and are woken when their message arrives or the reader gives
 * up the role. A ReplyListener thread keeps reading when a caller's reply is in but fragments are
 * still due.
 */
package com.mivotro.vbroker.IIOP;

import com.mivotro.vbroker.GIOP.FragmentableMessage;
import com.mivotro.vbroker.GIOP.GiopConnection;
import com.mivotro.vbroker.GIOP.MsgType;
import com.mivotro.vbroker.GIOP.ResourceException;
import com.mivotro.vbroker.ProtocolEngine.ClientConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.ClientEngineBid;
import com.mivotro.vbroker.ProtocolEngine.Message;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.util.IntMap;
import com.mivotro.vbroker.util.VBLogLevel;

import java.util.Vector;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TIMEOUT;
import org.omg.CORBA.TRANSIENT;

public class ProtocolConnection extends GiopConnection
{
    /**
     * Set by enableBiDir; it changes what lastUsed reports, and ProtocolConnector reads it to
     * choose addressing and key length.
     */
    protected boolean _biDirEnabled;
    protected Vector _requestQueue;
    /**
     * Passed to receive in place of a request id, meaning the caller waits for a request rather
     * than a reply.
     */
    static final int REQUEST_ID = 0x7FFFFFFF;
    /**
     * Set by notifyException and rethrown by receive_request once no queued request matches.
     */
    protected SystemException _requestException;

    private final boolean debug = false;
    /**
     * The single listener thread, created on demand and reset to null when it stops.
     */
    private ReplyListener _replyListener;

    public ProtocolConnection(ORB orb,
            com.mivotro.vbroker.ProtocolEngine.Connection isoConn)
    {
        super(orb, isoConn);
    }

    public ProtocolConnection(ORB orb,
            com.mivotro.vbroker.ProtocolEngine.Connection isoConn,
            ClientConnectionManager mgr,
            ClientEngineBid bid)
    {
        super(orb, isoConn, mgr, bid);
    }

    /**
     * Created lazily with double-checked locking; every later access in this class synchronizes on
     * the returned Vector itself.
     */
    protected Vector requestQueue()
    {
        if (_requestQueue == null) {
            synchronized (this) {
                if (_requestQueue == null) {
                    _requestQueue = new Vector();
                }
            }
        }
        return _requestQueue;
    }

    /**
     * Returns the first request accepted by m, taken from the queue if one is waiting there, or
     * else read from the wire by becoming the reader and calling receive; bidirTimeout is passed
     * on as the read timeout in 100 ns units.
     */
    public Message receive_request(long bidirTimeout, RequestMatcher m)
    {
        Message message;
        Vector queue = requestQueue();

        while(true) {
            synchronized(queue) {
                for (int i = 0; i < queue.size();) {
                    message = (Message)queue.elementAt(i);
                    // A different message back from the matcher means the queued request needs
                    // another addressing mode: the returned message is sent to the peer and the
                    // queued one dropped. i is not advanced because the removal shifts the next
                    // element into slot i.
                    Message m2 = m.needsAddressingMode(message);

                    if(m2 != message)
                    {
                        send_message(m2, false, 0);
                        queue.removeElementAt(i);

                        if(_observer != null && _observer._logger != null
                           && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                           _observer._logger.debug("ProtocolConnection.receive_request[" +
                                   Thread.currentThread() +
                                   "]: requesting resend of a message with wrong adr mode.");

                        continue;
                    }

                    if (m.matches(message)) {
                        queue.removeElementAt(i);
                        return message;
                    }

                    if(_observer != null && _observer._logger != null
                        && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                        _observer._logger.debug(Thread.currentThread() +
                            "receive_request[" + Thread.currentThread() +
                            "]: ignoring message " + queue.elementAt(i));
                    // Only messages that don't match advance the index; they stay queued for other
                    // callers.
                    i++;
                }

                // There are no pending requests in the queue
                // let's see if there's an exception raised
                if (_requestException != null) {
                    // Refreshes the stack trace to this thread's call before rethrowing the stored
                    // exception.
                    _requestException.fillInStackTrace();
                    throw _requestException;
                }

                // Claims the reader role atomically. This still runs under the queue lock, and the
                // current reader needs that lock to add a request, so no request can slip in
                // between the scan above and the wait below.
                boolean otherReader;
                synchronized (this) {
                    otherReader = _reader;
                    if (!_reader) {
                        _reader = true;
                    }
                }

                if (otherReader) {
                    // If someone is already reading this then go to sleep
                    // until a message is added to the queue or a reader finishes.

                    try {
                        if(_observer != null &&
                            _observer._logger != null &&
                            _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                            _observer._logger.debug(
                                    "ProtocolConnection.receive_request[" +
                                    Thread.currentThread() +
                                    "]: waiting for a request.");
                        // Woken when receive queues a request (notifyAll) or when a reader in
                        // receive_reply or receive_request finishes (notify).
                        queue.wait();

                        if(_observer != null &&
                           _observer._logger != null &&
                           _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                           _observer._logger.debug(
                                  "ProtocolConnection.receive_request[" +
                                  Thread.currentThread() +
                                  "]: woke up");
                    } catch (InterruptedException ex) {
                        // continue to loop because request might have come in
                    }
                    // Rescans the queue after a wakeup or an interrupt before trying for the
                    // reader role again.
                    continue;
                }
            }

            try {
                // With REQUEST_ID, receive returns only a request accepted by m and queues every
                // other request; chkp 0 sets no deadline beyond the read timeout.
                message = receive(REQUEST_ID, bidirTimeout, m, 0);
                return message;
            } catch (SystemException ex) {
                if (_observer != null &&
                   _observer._logger != null &&
                   _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                   ex.printStackTrace();
                // Stores the failure so that threads waiting in receive_request rethrow it, then
                // closes the connection before passing the exception on.
                notifyException(ex);
                close();
                throw ex;
            } finally {
                if(_observer != null &&
                   _observer._logger != null &&
                   _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                   _observer._logger.debug(
                          "ProtocolConnection.receive_request[" +
                          Thread.currentThread() +
                          "]: returning request");
                // Runs on both return and error, so a thread that leaves never keeps the reader
                // role; afterwards one thread sleeping on the queue is woken to rescan and, if
                // needed, take the role.
                _reader = false;
                // In case stub layer has sleeping thread wake up and retry
                // the message must be in the queue by now.
                wakeupReader();
                synchronized (queue) {
                    queue.notify();
                }
            }
        }
    }

    /**
     * Creates and starts the listener at most once via double-checked locking; if one already
     * exists, it is interrupted instead.
     */
    private void startReplyListener() {

        if(_replyListener == null)
            synchronized(this)   {
                if(_replyListener == null)
                {
                  _replyListener = new ReplyListener(this, "ReplyListener: " + toString());
                  _replyListener.start();
                }
            }
        else
            _replyListener.interrupt();

    }

    /**
    * ----------------------------------------------------------------------
    * This method receives the next message arriving on <tt>this</tt> connection.
    * The caller will either wait for a reply or a request. Requests that
    * are not wanted are queued, replies for other waiters are handed to
    * those waiters or to the dispatcher.
    *
    * @param ignoreMsgType The request id of the reply the caller waits for,
    *        REQUEST_ID when waiting for a request, -1 to take a reply
    *        nobody waits for, or ReplyListener.LISTENER_ID.
    *
    * @param wakeupGrace The read timeout in units of 100 ns.
    *
    * @param m The request matcher to check requests against.
    *
    * @param chkp (in milliseconds) when the caller wishes to be
    *             timed out (if not received message to this point).
    *             zero means no timeout.
    * ----------------------------------------------------------------------
    */

    protected Message receive(
    int ignoreMsgType,
    long wakeupGrace,
    RequestMatcher m,
    long chkp
    )
    {
        int p = ignoreMsgType;
        com.mivotro.vbroker.GIOP.Message msg = null;
        Message m2;
        IntMap waiter_table;

        try {

            for(;;) {
                if (chkp != 0) {
                    // Converts the remaining milliseconds to 100 ns units, e.g. 5 ms left gives
                    // 50000; at or past the deadline no read is tried and TIMEOUT is thrown.
                    wakeupGrace = (chkp - System.currentTimeMillis()) * 10000;
                    if (wakeupGrace <= 0) {
                        throw new TIMEOUT(
                                "Read timed out at waiting stage",
                                1330446336,
                                CompletionStatus.COMPLETED_NO);
                    }
                }

                // Waits for message to become immediately available.
                msg = (com.mivotro.vbroker.GIOP.Message)
                        receive_message(wakeupGrace);

                if (_observer._logger != null &&
                    _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                    _observer._logger.info("ProtocolConnection.receive_message()",
                            "received {0}",new Object[] {msg.toString()});

                // Each case either returns to the caller, hands the message on and reads again, or
                // throws.
                switch (msg.messageType()) {
                    case MsgType._Request:
                    case MsgType._CancelRequest:
                    case MsgType._LocateRequest:

                       if (_observer != null &&
                           _observer._logger != null &&
                           _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                           _observer._logger.debug(
                               "ProtocolConnection.receive[" + Thread.currentThread() +
                               "]: got a request");

                       // Only a caller waiting for a request consults the matcher, so callers
                       // waiting for a reply may pass a null matcher.
                       if (p == REQUEST_ID) {
                            m2 = m.needsAddressingMode(msg);
                            if (m2 != msg) {
                                // As in receive_request, a different message from the matcher is
                                // sent to the peer, the received request is dropped and reading
                                // goes on.
                                send_message(m2, false, 0);
                                continue;
                            }
                            if (m.matches(msg)) {
                                if (_observer != null &&
                                    _observer._logger != null &&
                                    _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                                    _observer._logger.debug(
                                        "ProtocolConnection.receive[" + Thread.currentThread() +
                                        "]: I'm the waiting thread and I return now");
                                return msg;
                            } else {
                                if (_observer != null &&
                                    _observer._logger != null &&
                                    _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                                    _observer._logger.debug(
                                        "ProtocolConnection.receive[" + Thread.currentThread() +
                                                 "]: this is not the request I'm waiting for. queueing it.");
                            }
                        } else {
                            if (_observer != null &&
                                _observer._logger != null &&
                                _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                                _observer._logger.debug(
                                    "ProtocolConnection.receive[" + Thread.currentThread() +
                                    "]: this is not a reply. queueing it.");
                       }

                       // queue the request.
                       Vector queue = requestQueue();

                       // notifyAll rather than notify because each thread in receive_request has
                       // its own matcher, so all of them must rescan to find the one that wants
                       // this request.
                       synchronized (queue) {
                           queue.addElement (msg);
                           queue.notifyAll();
                       }

                       continue;//for

                    case MsgType._Reply:
                    case MsgType._LocateReply:

                       waiter_table = waiterTable();
                       int req_id = ((FragmentableMessage)msg).requestId();

                       // This is the caller's own reply; it is unregistered here and returned
                       // directly instead of going through its waiter.
                       if (req_id == p) {

                          // This is the reply the caller waits for

                          waiter_table.remove(p);
                          // With no other waiter left but fragments still due, a listener thread
                          // is started so those fragments are still read after this caller stops
                          // reading.
                          if (waiter_table.isEmpty()
                                  && getFragmentsDue().size() > 0) {
                              startReplyListener();
                          }

                          return msg;
                       }

                       GiopConnectionReplyWaiter waiter =
                          (GiopConnectionReplyWaiter)waiter_table
                                    .get(req_id);

                       // Nobody waits for this reply: hand it to the dispatcher.

                       if (waiter == null)
                       {
                          // Unclaimed replies go to the dispatcher, except that a caller passing
                          // -1 takes them itself; with no dispatcher the reply is skipped.
                          if(_dispatcher != null)
                          {
                             if(p == -1)
                                 return msg;

                             _dispatcher.dispatch(msg);

                          }

                          continue;// waiting for reply
                       }

                       // Pass the reply to the waiting thread and wake it up.
                       synchronized (waiter) {
                           // The message and state 3 are set under the waiter's monitor, which
                           // receive_reply holds while it checks the state and waits, so this
                           // notify cannot be missed.
                           waiter.message = msg;
                           waiter.state = 3;
                           waiter.notify();
                       }

                       continue; // for

                    case MsgType._CloseConnection:
                       // Records that the peer closed the connection, then fails the read with
                       // TRANSIENT.
                       _closeConnectionReceived = true;
                       msg.release();
                       throw new TRANSIENT("CloseConnection message received from server.",
                                          1447166752,
                                          CompletionStatus.COMPLETED_NO);

                    case MsgType._MessageError:
                       msg.release();
                       if(_observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.WARN))
                          _observer._logger.debug("VisiBroker for Java runtime caught an MessageError " +
                                                  "message");
                       continue;

                    case MsgType._Fragment:
                       // The reply listener stops once no more fragments are due.
                       if (p == ReplyListener.LISTENER_ID &&
                                       !msg.fragmentsWillFollow() &&
                                            getFragmentsDue().size() == 0)
                       {
                           // Clearing the field before returning lets startReplyListener create a
                           // fresh thread later; the null return ends the listener's run.
                           _replyListener = null;
                           return null;
                       }

                       // Other fragments are never returned to the caller; reading simply goes on.
                       continue;
                    default:
                       // Any other message type is released and fails the read with MARSHAL.
                       msg.release();
                       throw new MARSHAL("Unexpected message type: " + msg.messageType());
                }
            }
        } catch(TIMEOUT to) {
            throw to;
        }
    }

    /**
     * Returns the reply for reqid, or null when no waiter is registered for it. The thread either
     * gets the reply handed over by whichever thread is reading, or takes the reader role and
     * reads until its own reply arrives; bidirTimeout is in 100 ns units, and 0 or less means no
     * limit.
     */
    public Message receive_reply(int reqid, long bidirTimeout)
    {
        Message message;
        IntMap waiter_table = waiterTable();

        GiopConnectionReplyWaiter waiter =
            (GiopConnectionReplyWaiter)(waiter_table.get(reqid));

        if (waiter == null)
            return null;

        // bidirTimeout is given in units of 100 ns, chkp is an absolute time in ms
        long chkp = 0;

        // Converts to an absolute deadline, e.g. 20000000 units become 2000 ms from now.
        if (bidirTimeout > 0)
            chkp = System.currentTimeMillis() + bidirTimeout / 10000;

        for(;;) {
            // State 3 carries a delivered reply and state 4 an exception in waiter.exception; both
            // end the wait and unregister the waiter.
            switch(waiter.state) {
                case 3:
                    waiter_table.remove(reqid);
                    message = waiter.message;
                    return message;

                case 4:
                    waiter_table.remove(reqid);
                    waiter.exception.fillInStackTrace();
                    throw waiter.exception;
            }

            try {
                synchronized (waiter) {

                    // States 0 and 2 become 1, the state the waiting loops below sleep on.
                    if(waiter.state == 2 ||
                       waiter.state == 0)
                       waiter.state = 1;

                    // The reader role is claimed while the waiter's monitor is held, so a reader
                    // handing over this reply under that monitor cannot notify between this check
                    // and the wait.
                    boolean otherReader;
                    synchronized(this) {
                        otherReader = _reader;
                        if (!_reader) {
                            _reader = true;
                        }
                    }

                    if (otherReader) {
                        // Another thread reads the connection; wait until it
                        // hands our reply over or finishes reading.
                        if (bidirTimeout > 0) {
                            long start = System.currentTimeMillis();
                            long now = start;

                            // The deadline is recomputed from the remaining bidirTimeout on each
                            // pass.
                            chkp = start + bidirTimeout / 10000;

                            while (waiter.state == 1) {
                                try {

                                    waiter.wait(chkp - now);

                                } catch (InterruptedException e) {}

                                now = System.currentTimeMillis();
                                if (now >= chkp) {
                                    throw new TIMEOUT(
                                            "Read timed out at waiting stage",
                                            1330446336,
                                            CompletionStatus.COMPLETED_NO);
                                }
                            }

                            // Deducts the time already waited so the next pass has only the rest,
                            // e.g. 300 ms of waiting removes 3000000 units.
                            bidirTimeout -= (now - start) * 10000;
                            if (_observer._logger != null
                                && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                                _observer._logger.debug(
                                        "Waited for " + (now - start)
                                        + " msecs waiting for connection "
                                        + "to receive reply " + reqid);

                        } else {
                            // Wait indefinitly, as bidirTimeout <= 0
                            while(waiter.state == 1) {
                                try {
                                    waiter.wait();
                                } catch (InterruptedException e) {}
                            }
                        }
                        // Goes back to the top to check whether the reply has arrived or the
                        // reader role is free.
                        continue;
                    }
                } // synchronized(waiter)
            } catch (TIMEOUT to) {
                waiter_table.remove(reqid);
                throw to;
            }

            try {
                // The reply may have been handed over in the meantime
                switch (waiter.state) {
                    case 3:
                        waiter_table.remove(reqid);
                        message = waiter.message;
                        return message;

                    case 4:
                        waiter_table.remove(reqid);
                        waiter.exception.fillInStackTrace();
                        throw waiter.exception;

                    default:
                        // Reads as the reader, with the caller's absolute deadline; receive
                        // consults the matcher only for REQUEST_ID, so null is passed here.
                        message = receive(reqid, bidirTimeout, null, chkp);
                        break;
                }
            } catch (TIMEOUT to) {
                // A timeout unregisters the waiter but, unlike other system exceptions, leaves the
                // connection open.
                waiter_table.remove(reqid);
                throw to;
            } catch (SystemException ex) {
                notifyException(ex);
                close();
                throw ex;
            } catch(ResourceException e) {
                // Throws the exception recorded in the resource error's recovery object rather
                // than the ResourceException itself.
                throw e.recovery.getOriginalException();
            } finally {
                // Also runs when a state 3 or 4 case above returns or throws, so the reader role
                // this thread just claimed is always released.
                _reader = false;
                wakeupReader();

                // In case stub layer has sleeping thread wake up and retry
                // the message must be in the queue by now.
                if (_requestQueue != null) {
                    synchronized (_requestQueue) {
                        _requestQueue.notify();
                    }
                }
            }

            // receive returns a reply here only when its request id equals reqid.
            return message;
        }
    }


    protected void notifyException(SystemException ex)
    {
        // Remember the exception for threads waiting in receive_request.
        _requestException = ex;
        super.notifyException(ex);
    }

    public long lastUsed() {
        // A bidirectional connection reports Long.MAX_VALUE, so it always counts as the most
        // recently used.
        return _biDirEnabled
                ? Long.MAX_VALUE
                : super.lastUsed();
    }

    public boolean BiDirEnabled() {
        return _biDirEnabled;
    }

    public void enableBiDir() {
        _biDirEnabled = true;
    }

    class ReplyListener extends Thread {
        /**
         * -2 differs from REQUEST_ID and -1, so for the listener receive neither matches requests
         * nor keeps unclaimed replies, and it uses this value to decide when to stop.
         */
        static final int LISTENER_ID = -2;
        private ProtocolConnection _conn;

        ReplyListener(ProtocolConnection conn,
                           String name)
        {
            super(name);
            _conn = conn;
        }

        public void run() {
            // Reads until a final fragment arrives with none still due, queuing requests and
            // handing on replies meanwhile.
            _conn.receive(LISTENER_ID, 0, null, 0);
        }
    }

}
