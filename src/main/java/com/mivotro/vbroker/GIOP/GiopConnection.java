/*
 * Wraps one transport connection in GIOP request/reply handling: outgoing messages go out through
 * send_message, and replies are matched back to callers by request id through a table of
 * GiopConnectionReplyWaiter objects. Only one thread at a time reads from the transport. Other
 * callers in receive_reply sleep on their own waiter until one of three things happens: the
 * reading thread parks their reply there, notifyException fails them, or wakeupReader hands them
 * the reading role. receive_message reassembles fragmented messages by queueing each later
 * fragment's buffer on a list registered under its request id. A reference count shared through
 * duplicate and release decides when the connection goes back to its manager.
 */
package com.mivotro.vbroker.GIOP;

import com.mivotro.vbroker.IOP.IOR;
import com.mivotro.vbroker.Logging.LoggerObserverImpl;
import com.mivotro.vbroker.ProtocolEngine.ClientConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.ClientEngineBid;
import com.mivotro.vbroker.ProtocolEngine.Connection;
import com.mivotro.vbroker.ProtocolEngine.MessageProtocolConnector;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnection;
import com.mivotro.vbroker.ProtocolEngine.QoSTimeInfo;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.util.IntMap;
import com.mivotro.vbroker.util.VBLogLevel;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TIMEOUT;
import org.omg.CORBA.TRANSIENT;

public class GiopConnection implements GIOPProtocolConnection {
    protected static final int FRAGMENTTABLE_SIZE = 29;
    protected static final int WAITERTABLE_SIZE = 29;

    /**
     * Request id counters are static, so every GiopConnection in the process draws from the same
     * two sequences under the class lock in nextId. Originators start at 0 and acceptors at 1, and
     * both step by 2, which keeps originator ids even and acceptor ids odd.
     */
    protected static int _connectionOriginatorRequestId = 0;
    protected static int _connectionAcceptorRequestid   = 1;
    /**
     * True only when built through the four-argument constructor, that is, on the client side; it
     * selects which id sequence nextId uses.
     */
    protected boolean _isConnectionOriginator;

    protected ORB _orb;
    protected Connection _connection;
    protected IntMap _waiterTable;
    /**
     * True while some thread in receive_reply holds the reading role; it is set and tested under
     * this object's lock and cleared in the reader's finally block.
     */
    protected volatile boolean _reader;
    private ClientConnectionManager _connManager;
    private ClientEngineBid _bid;
    protected ReplyDispatcher _dispatcher;

    /**
     * Holds arbitrary per-connection attributes stored by setState; when no connection manager is
     * set, close dismisses any ProtocolConnectionCookie values held here.
     */
    private Map _connectionState = new HashMap();
    /**
     * Starts at 1 for the creator; duplicate and release move it up and down.
     */
    private int _refCount = 1;
    /**
     * Refreshed on each send, so lastUsed reports the time of the last outgoing message, or the
     * creation time if nothing was sent.
     */
    private long _timeStamp = System.currentTimeMillis();
    private long _actualSendTime;
    /**
     * Raised through setState(SENDING_STATE) and cleared in the finally block of send_message, so
     * inUse reports a send in progress.
     */
    private boolean _sendingState = false;
    public final static String SENDING_STATE = "SEND";

    // fragment table mapping request ids (Integer) to Message objects
    private volatile IntMap _fragmentTable;

    /**
     * Set by getRequestId when the peer sends CloseConnection; after that, send failures are
     * reported as TRANSIENT instead of the raw exception.
     */
    protected volatile boolean _closeConnectionReceived;

    protected GIOPMessageFactory _messageFactory;
    protected LoggerObserverImpl _observer;

    /**
     * Lazily created map from Integer request id to the list of fragment buffers still being
     * received for that message.
     */
    protected HashMap _fragmentQueue;
    /**
     * Request ids whose first message announced more fragments and whose last fragment has not
     * arrived yet.
     */
    protected List _fragmentsDue;

    private static Class _thisClass = GiopConnection.class;
    
    /**
     * Client-side constructor: besides the base setup it records the manager that owns this
     * connection, which changes how close and release behave.
     */
    public GiopConnection(ORB orb, Connection conn, ClientConnectionManager ccm, ClientEngineBid bid) {
        this(orb, conn);
        this._connManager = ccm;
        this._observer = _orb.getRegistry().getCdrLoggerObserverInstance();

        this._bid = bid;
        this._isConnectionOriginator = true; //client
    }
    
    /**
     * Acceptor-side constructor; with no connection manager, close dismisses state cookies itself
     * and release never hands the connection back.
     */
    public GiopConnection(ORB orb, Connection conn) {
        this._orb = orb;
        this._connection = conn;
        this._observer = _orb.getRegistry().getCdrLoggerObserverInstance();

        //get messageFactory from specific sub classes
        this._messageFactory = createMessageFactory();
    }

    /**
     * Called from the constructor, so an override runs before the subclass's own field
     * initializers.
     */
    protected GIOPMessageFactory createMessageFactory() {
        return MessageFactory.getInstance();
    }

    public long lastUsed() {
        return _timeStamp;
    }

    /**
     * The waiter registered by addReplyHandler under id -1 stays in the table, so a connection
     * with a dispatcher always counts as in use.
     */
    public synchronized boolean inUse() {
        return _reader || waiterTable().size() > 0 || _sendingState;
    }

    /**
     * The SENDING_STATE key only raises the sending flag and is never stored in the map, so
     * getState cannot return it.
     */
    public void setState(String field, Object app) {
        if (field.equals(SENDING_STATE)) {
            _sendingState = true;
        } else {
            synchronized (_connectionState) {
                _connectionState.put(field, app);
            }
        }
    }

    public Object getState(String field) {
        synchronized (_connectionState) {
            return _connectionState.get(field);
        }
    }

    /**
     * Lazy double-checked creation; the volatile field makes the new table visible to threads that
     * skip the lock.
     */
    protected IntMap fragmentTable() {
        if (_fragmentTable == null) {
            synchronized (this) {
                IntMap fragmentTable = _fragmentTable;
                if (fragmentTable == null)
                    _fragmentTable = new IntMap(29);
            }
        }
        return _fragmentTable;
    }

    /**
     * Same lazy creation as fragmentTable, so the table is created at most once per connection.
     */
    protected IntMap waiterTable() {
        if (_waiterTable == null) {
            synchronized (this) {
                IntMap waiterTable = _waiterTable;
                if (waiterTable == null)
                    _waiterTable = new IntMap(29);
            }
        }
        return _waiterTable;
    }

    public String toString() {
        return _connection.toString();
    }

    /**
     * Example: in a fresh process the first originator call returns 2 and the next returns 4; the
     * first acceptor call returns 3 and the next returns 5.
     */
    public int nextId() {
        int id;
        synchronized (_thisClass) {
            if (_isConnectionOriginator) {
                id = GiopConnection._connectionOriginatorRequestId;
                id += 2;

                return (GiopConnection._connectionOriginatorRequestId = id);
            } else {
                id = GiopConnection._connectionAcceptorRequestid;
                id += 2;

                return (GiopConnection._connectionAcceptorRequestid = id);
            }
        }
    }

    public ClientEngineBid getBid() {
        return _bid;
    }

    public IOR locate(byte[] key, Version ver) {
        throw new INTERNAL();
    }

    /**
     * The waiter is registered before sending, so a reply picked up by another reading thread
     * already has a place to land. On failure the waiter is dropped and the exception rethrown. A
     * TIMEOUT while sending a Reply or LocateReply closes the whole connection, while any other
     * timed-out message is only passed to cancel_request.
     */
    public void send_message(com.mivotro.vbroker.ProtocolEngine.Message message, boolean wait_for_reply, long timeout) {
        int iden = -1;
        IntMap waiterTable = null;

        if (wait_for_reply) {
            iden = ((com.mivotro.vbroker.ProtocolEngine.RequestMessage) message).requestId();
            waiterTable = waiterTable();
            waiterTable.put(iden, new GiopConnectionReplyWaiter(iden));
        }

        try {
            send_message(message, timeout);
        } catch (SystemException e) {
            if (e instanceof TIMEOUT) {
                int messageType = ((Message) message).messageType();

                if (messageType == MsgType._Reply
                    || messageType == MsgType._LocateReply)
                    close(); //close the connection since it ended up in a weird state
                else
                    cancel_request(iden, timeout);
            }

            if (wait_for_reply) { //first condition only
                waiterTable.remove(iden);
            }

            throw e;
        }
    }

    /**
     * The first call creates the dispatcher and a permanent waiter under id -1. That gives
     * receive_reply(-1, ...) an entry to wait on, and gives the reader loop a place to send
     * replies that have no waiter of their own.
     */
    public void addReplyHandler(RequestMessage req, MessageProtocolConnector.ReplyHandler rh) {
        if (_dispatcher == null) {
            synchronized (this) {
            	if (_dispatcher == null) {
            		GiopConnectionReplyWaiter w = new GiopConnectionReplyWaiter(-1);
                	waiterTable().put(-1, w);
                	_dispatcher = new ReplyDispatcher(_orb, this);
            	}
            }
        }

        _dispatcher.addReplyHandler(req, rh);
    }
    
    protected void send_message(com.mivotro.vbroker.ProtocolEngine.Message message) {
        send_message(message, 0L);
    }
    
    /**
     * The timeout is passed straight to Message.write. A TIMEOUT propagates without closing; any
     * other SystemException fails every pending waiter and closes the connection before being
     * rethrown.
     */
    protected void send_message(com.mivotro.vbroker.ProtocolEngine.Message message, long timeout) {
        try {
            //set timestamp of connection
            _timeStamp = System.currentTimeMillis();

            if (_observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                _observer._logger.info("Connection.send_message()", "sending {0}",
                    new Object[] {message.toString()});
            }

            if (_observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                try {
                    _observer._logger.debug("\n\n****** Sending Message *****\n"
                        + message.messageWriter().toString());
                } catch (Exception e) {
                }
            }

            ((Message) message).write(_connection, timeout);
        }
        catch(TIMEOUT t) {
        	throw t;
        } catch (SystemException e) {
            // Once the peer has announced CloseConnection, the caller sees a TRANSIENT with
            // COMPLETED_NO rather than the underlying write error.
            if (_closeConnectionReceived)
                e = new TRANSIENT(
                    "CloseConnection message received from server.",
                    1447166752,
                    CompletionStatus.COMPLETED_NO);
            
            notifyException(e);
            close();
            throw e;
        } finally {
        	if (_sendingState)
        		_sendingState = false;
        }
    }

    public boolean poll_reply(int requestId) {
        throw new INTERNAL();
    }

    /**
     * Returns the message for request iden, or null when no waiter is registered for it; the
     * timeout is in 100-nanosecond units. A calling thread either finds its reply already parked,
     * or claims the reading role, or sleeps on its waiter. A sleeper waits until another reader
     * fills its waiter, fails it, or wakes it with TRY_READING to take over reading.
     */
    public com.mivotro.vbroker.ProtocolEngine.Message receive_reply(int iden, long timeout) {
        // first see if already have reply
        IntMap waiterTable = waiterTable();
        GiopConnectionReplyWaiter w = (GiopConnectionReplyWaiter) waiterTable.get(iden);

        if (w == null)
            return null;

        for (;;) {
            // Picks up replies parked by another reader and failures set by notifyException; the
            // waiter is removed so the id cannot be matched again.
            switch (w.state) {
                case GiopConnectionReplyWaiter.RECEIVED_REPLY: {
                    waiterTable.remove(iden);
                    return w.message;
                }

                case GiopConnectionReplyWaiter.EXCEPTION: {
                    waiterTable.remove(iden);
                    w.exception.fillInStackTrace();
                    throw w.exception;
                }

                default:
                    synchronized (w) {
                        // TRY_READING comes from wakeupReader; turning it back into
                        // WAITING_FOR_REPLY lets this thread compete for the reading role again.
                        if (w.state == GiopConnectionReplyWaiter.TRY_READING
                            || w.state == GiopConnectionReplyWaiter.REQUEST_SENT)
                            w.state = GiopConnectionReplyWaiter.WAITING_FOR_REPLY;

                        waitForReader: {
                            synchronized (this) {
                                // Breaking out of the labelled block skips the waiting code and
                                // falls through to the reading section below, with the waiter's
                                // lock released.
                                if (!_reader) {
                                    _reader = true;
                                    break waitForReader;
                                }
                            }

                            if (timeout > 0) { // then set up time limit for waiting and reading
                                long starttime = System.currentTimeMillis();
                                // Deadline in milliseconds: for example, a timeout of 30,000,000
                                // (100 ns units) gives a deadline 3,000 ms after starttime.
                                long timeout_msecs = starttime + (timeout / 10000L);
                                long endtime = starttime;

                                while (w.state == GiopConnectionReplyWaiter.WAITING_FOR_REPLY) {
                                    try {
                                        // The first pass waits the full span because endtime
                                        // starts equal to starttime; later passes wait only what
                                        // is left.
                                        w.wait(timeout_msecs - endtime);
                                    } catch (InterruptedException e) {
                                    } // irrelevent

                                    endtime = System.currentTimeMillis();
                                    if (endtime >= timeout_msecs) {
                                        waiterTable.remove(iden);
                                        throw new TIMEOUT(
                                            "Read timed out at waiting stage",
                                            1330446336,
                                            CompletionStatus.COMPLETED_NO);
                                    }
                                }

                                // Takes the waiting time out of the read budget: after waiting
                                // 1,000 ms of a 30,000,000 budget, 20,000,000 remain.
                                timeout -= (endtime - starttime) * 10000; //convert to 100 nanos

                                if (_observer._logger != null
                                    && _observer._logger.isLoggingAllowed(
                                        VBLogLevel.DEBUG)) {
                                    _observer
                                        ._logger
                                        .debug(
                                            "Waited for "
                                                + (endtime - starttime)
                                                + " msecs waiting for connection to receive reply "
                                                + iden);
                                }
                            } else {
                                while (w.state == GiopConnectionReplyWaiter.WAITING_FOR_REPLY) {
                                    try {
                                        w.wait();
                                    } catch (InterruptedException e) {
                                    } // irrelevent
                                }
                            }

                            // Re-enters the outer loop to act on whatever state woke the thread: a
                            // reply, an exception, or TRY_READING.
                            continue;
                        }
                    } // synchronized (w)

                    try {
                        // we are the thread chosen to do the reading
                        try {
                            // Re-checked because a previous reader may have filled this waiter
                            // between the first check and this thread winning the reading role.
                            switch (w.state) {
                                case GiopConnectionReplyWaiter.RECEIVED_REPLY: {
                                    waiterTable.remove(iden);
                                    return w.message;
                                }

                                case GiopConnectionReplyWaiter.EXCEPTION: {
                                    waiterTable.remove(iden);
                                    w.exception.fillInStackTrace();
                                    throw w.exception;
                                }
                            }

                            for (;;) {
                                // getRequestId throws for CloseConnection and for any type other
                                // than Reply or LocateReply, which ends the loop through the catch
                                // below.
                                Message msg = (Message) receive_message(timeout);
                                int repId = getRequestId(msg);

                                //if the next reply we read, is for us then return it
                                if (repId == iden) {
                                    waiterTable.remove(iden);
                                    return msg;
                                }

                                // it's not for us, so we park it in the reply hashtable, and look again
                                GiopConnectionReplyWaiter w2 = (GiopConnectionReplyWaiter) waiterTable.get(repId);
                                // This reply belongs to another caller: it is stored on that
                                // caller's waiter and the caller is woken, and the caller returns
                                // it from the top of its own loop.
                                if (w2 != null) {
                                    synchronized (w2) {
                                        w2.message = msg;
                                        w2.state = GiopConnectionReplyWaiter.RECEIVED_REPLY;
                                        w2.notify(); //notify the waiters for reception of reply
                                    } // synchronized (w2)
                                } else if (_dispatcher != null) { //the normal case
                                    // With iden -1 (the dispatcher's own waiter), a reply with no
                                    // waiter is returned to the caller instead of being
                                    // dispatched.
                                    if (iden == -1) {
                                        return msg;
                                    }

                                    _dispatcher.dispatch(msg);
                                }
                            } // for loop
                        } catch (SystemException e) {
                            // a failure while reading leaves the connection unusable,
                            // so fail all waiters and close it
                            notifyException(e);
                            // A TIMEOUT from receive_message is also a SystemException, so it too
                            // fails all waiters and closes the connection here.
                            close();
                            throw e;
                        }
                    } finally {
                        // Releasing the role and waking one sleeper keeps someone reading for the
                        // remaining waiters after this thread returns or throws.
                        _reader = false;
                        wakeupReader();
                    }
            } // switch (w.status)
        } // for (;;)
    }

    /**
     * Only drops a partially received message kept under req_id; nothing is sent to the peer.
     */
    public void cancel_request(int req_id, long timeout) {
        IntMap fragmentTable = fragmentTable();
        fragmentTable.remove(req_id);
    }

    /**
     * Both timeouts are in 100-nanosecond units, with 0 meaning none, and the send timeout is
     * capped by the total. For example, posTimeout 0 with timeout 50,000,000 sends with
     * 50,000,000. The reported send time is then taken off the reply budget, so 200 ms leaves
     * 48,000,000, and an exhausted budget throws TIMEOUT before any waiting.
     */
    public com.mivotro.vbroker.ProtocolEngine.Message invoke(com.mivotro.vbroker.ProtocolEngine.RequestMessage request, long posTimeout, long timeout) {
        if (timeout > 0 && (posTimeout == 0 || posTimeout > timeout))
            posTimeout = timeout;

        send_message(request, true, posTimeout);
        if (timeout > 0) {
            // When timeout is positive, the underlying connection must implement QoSTimeInfo or
            // this cast throws.
            _actualSendTime = ((QoSTimeInfo) _connection).getActualSendTime();
            timeout = timeout - (_actualSendTime * 10000);
            if (timeout <= 0) { //convert to 100 nanos
            throw new TIMEOUT("Read timed out", 1330446336, CompletionStatus.COMPLETED_NO);
        }
        }
        
        return receive_reply(request.requestId(), timeout);
    }

    protected HashMap fragmentQueue() {
        if (_fragmentQueue == null) {
            synchronized (this) {
            if (_fragmentQueue == null) {
            	_fragmentQueue = new HashMap();
            }
        }
        }

        return _fragmentQueue;
    }

    public List getRequestQueue(int requestId) {
        // Null when no fragmented message has been started on this connection, or none for this
        // id.
        return _fragmentQueue == null ? null : (List)_fragmentQueue.get(new Integer(requestId));
    }

    protected List getFragmentsDue() {
        if (_fragmentsDue == null) {
            synchronized (this) {
            if (_fragmentsDue == null) {
            	_fragmentsDue = new ArrayList();
            }
        }
        }

        return _fragmentsDue;
    }

    /**
     * Appends one fragment's body to the message it continues, which is found in fragmentTable by
     * request id. Returns null while more fragments follow, and the completed original after the
     * last one.
     */
    protected Message processFragment(FragmentMessage fragment) {
        int requestId = fragment.requestId();

        Message original;
        if (fragment.fragmentsWillFollow()) {
            //get the original request
            original = (Message)fragmentTable().get(requestId);
        } else {
            //remove the original request from the queue
            original = (Message)fragmentTable().remove(requestId);
        }

        // A fragment without a stored original has nothing to join, so it is freed and dropped.
        if (original == null) {
            //the queue couldn't be found
            if (_observer._logger != null
                && _observer._logger.isLoggingAllowed(VBLogLevel.ERR)) {
                _observer._logger.err("GiopConnection.receive_message",
                    "Received a fragment message out of order. Ignoring it.",
                    new Object[] {fragment.toString()});
            }

            fragment.destroy();
            return null;
        }
        
        // Mixing byte orders would corrupt the joined body, so both the partial original and the
        // fragment are discarded.
        if (original.byteOrder() != fragment.byteOrder()) {
            if (_observer._logger != null
                && _observer._logger.isLoggingAllowed(VBLogLevel.ERR)) {
                _observer._logger.err("GiopConnection.processFragment",
                    "Byteorder of message header and fragment are different. Ignoring it.",
                    new Object[] {fragment.toString()});
            }

            fragmentTable().remove(requestId);

            fragment.destroy();
            return null;
        }

        //copy the rest of the message to the original one
        ((InputStream) original.messageReader()).copyAndDestroy(
            (InputStream) fragment.messageReader(), 16);

        if (fragment.fragmentsWillFollow())
            return null; //nothing more to do but return null

        //it was the last fragment
        //read rest of header since it is invalid so far
        ((FragmentableMessage) original).readRestOfHeader();

        //return the original request
        return original;
    }

    /**
     * Reads the next message from the transport. A first message announcing fragments gets a new
     * queue, registered under its request id and attached to its input stream. Each later
     * fragment's buffer is appended to that queue. Complete messages, first messages and fragments
     * are all returned to the caller.
     */
    public com.mivotro.vbroker.ProtocolEngine.Message receive_message(long timeout) {
        try {
            for (;;) {
                Message m = _messageFactory.readMessage(_orb, _connection, timeout);

                if (m.isFragment()) {
                    //get the original queue
                    List queue = getRequestQueue(((FragmentableMessage)m).requestId());
                    // A fragment whose message was never started is logged, freed, and reported as
                    // null.
                    if (queue == null) {
                        if (_observer._logger != null
                            && _observer._logger.isLoggingAllowed(VBLogLevel.ERR)) {
                            _observer._logger.err("GiopConnection.receive_message",
                                    "Received a fragment message out of order. Ignoring it.",
                                    new Object[] {m.toString()});
                        }

                        m.destroy();
                        return null;
                    }
                    
                    if (_observer._logger != null
                        && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                        try {
                            _observer._logger.debug("\n\n****** Received fragment message *****\n"
                                + m.messageReader().toString());
                        } catch (Exception e) {
                        }
                }
                    
                    //save current part into the queue
                    m._input._current.dataStartOffset = m._input.offset();
                    
                    // Adding, collecting and notifying all happen under the queue's monitor, so a
                    // thread waiting on that queue sees the buffer only after collect has run;
                    // notify wakes at most one such thread.
                    synchronized (queue) {
                        queue.add(m._input._current);
                        
                        //apply offsets and push actual data
                        ((MessageFactory) this._messageFactory).collect(m._input);
                        
                        queue.notify();
                    }
                    
                    // The last fragment ends the message, so its id no longer counts as due; the
                    // queue itself stays in the fragment queue map.
                    if (!m.fragmentsWillFollow()) {
                        getFragmentsDue().remove(new Integer(((FragmentableMessage)m).requestId())); //casting required
                    }
                    
                } else if (m.fragmentsWillFollow()) {

                    if (_observer._logger != null
                        && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                        try {
                            _observer._logger.debug("\n\n****** Received first (fragment) message *****\n"
                                + m.messageReader().toString());
                        } catch (Exception e) {
                        }
                    }

                    // Later fragments find this queue through getRequestQueue using the same
                    // request id.
                    ArrayList queue = new ArrayList();
                    Integer requestId = new Integer(((FragmentableMessage)m).requestId()); //casting required
                    fragmentQueue().put(requestId, queue);
                    
                    FragmentCDRInputStream ins = (FragmentCDRInputStream) m._input;
                    ins._queue = queue; //note the queue
                    
                    getFragmentsDue().add(requestId);
                    
                } else {
                    if (_observer._logger != null
                        && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                        try {
                            _observer._logger.debug("\n\n****** Received Message *****\n"
                                + m.messageReader().toString());
                        } catch (Exception e) {
                        }
        }
                }

                if (m != null)
                    return m;
            } // for
        } catch(TIMEOUT t) {
			throw t;
        } catch (SystemException e) {
            // Other system errors close the connection before being rethrown, unlike the TIMEOUT
            // branch above.
            close();
            throw e;
        } catch (ResourceException e) {
            RecoveryModule recovery = e.recovery;

            try {
                // After transport cleanup, a failed Fragment (type 7 per the code's comment) also
                // throws away the partly assembled original. If there is no original, there is
                // nothing to tell the peer; for a request, its response flags are handed to the
                // recovery.
                recovery.performCleanUp(_orb, _connection);

                // 7 = Fragment
                if (recovery.getMsgType() == 7) {
                    //throw out the original request
                    Message original = (Message)fragmentTable().remove(recovery.getRequestId());

                    if (original == null) {
                        recovery.setNotifyPeerFlag(false); //we've got nothing more to notify peer
                    } else if (original instanceof RequestMessage) {
                        //We received the first fragment but not the rest.
                        //It means we have to notify peer that it may drop the first fragment if it was already replied to.
                        RequestMessage localRequest = (RequestMessage) original;
                        localRequest.readRestOfHeader();
                        recovery.setResponseFlag(localRequest.responseFlags());
                    }
                }
            } catch(TIMEOUT t) {
                //can't notify peer since we got timeout
                recovery.setNotifyPeerFlag(false);            	
            }

            // The ResourceException is always rethrown once recovery has been prepared.
            throw e;
        }
    }

    /**
     * Fails only waiters still waiting or not yet waiting; a waiter already holding a reply or
     * told to read is left alone. The COMM_FAILURE keeps the original message, minor code and
     * completion status.
     */
    protected void notifyException(SystemException e) {
        IntMap waiterTable = waiterTable();
        synchronized (waiterTable) {
            for (Enumeration en = waiterTable.elements(); en.hasMoreElements();) {
                GiopConnectionReplyWaiter w = (GiopConnectionReplyWaiter) en.nextElement();

                synchronized (w) {
                    if (w.state == GiopConnectionReplyWaiter.WAITING_FOR_REPLY
                        || w.state == GiopConnectionReplyWaiter.REQUEST_SENT) {
                        // An exception already set on the waiter is kept.
                        if (w.exception == null)
                            w.exception = new COMM_FAILURE(e.getMessage(), e.minor, e.completed);
                        w.state = GiopConnectionReplyWaiter.EXCEPTION;
                        w.notify();
                    }
                }
            }
        }
    }

    /**
     * Only Reply and LocateReply carry an id to route; both other branches release the message
     * before throwing.
     */
    protected final int getRequestId(Message message) {
        int requestId;

        switch (message.messageType()) {
            case MsgType._Reply :
            case MsgType._LocateReply :
                {
                    requestId = ((FragmentableMessage)message).requestId();

                    break;
                }
            case MsgType._CloseConnection :
                {
                    _closeConnectionReceived = true;
                    message.release();

                    throw new TRANSIENT("CloseConnection message received from server.",
                            1447166752,
                            CompletionStatus.COMPLETED_NO);
                }
            default :
                {
                    message.release();
                    throw new MARSHAL("Unexpected message type: " + message.messageType());
                }
        }

        return requestId;
    }

    /**
     * Hands the reading role to one sleeper: the first waiter found in WAITING_FOR_REPLY is moved
     * to TRY_READING and woken, and the search stops there.
     */
    protected final void wakeupReader() {
        IntMap waiterTable = waiterTable();

        synchronized (waiterTable) {
            if (!waiterTable.isEmpty()) {
                for (Enumeration en = waiterTable.elements(); en.hasMoreElements();) {
                    GiopConnectionReplyWaiter w = (GiopConnectionReplyWaiter) en.nextElement();

                    if (w.state == GiopConnectionReplyWaiter.WAITING_FOR_REPLY) {
                        synchronized (w) {
                            // The state is read again under the waiter's lock because another
                            // thread may have changed it after the unlocked check; if it has, the
                            // search moves on.
                            if (w.state != GiopConnectionReplyWaiter.WAITING_FOR_REPLY)
                                continue;

                            w.state = GiopConnectionReplyWaiter.TRY_READING;
                            w.notify();
                        }

                        // this reader is taken care, so we're only wanting one
                        return;
                    }
                }
            }
        }
    }

    /**
     * With a connection manager, teardown is delegated to it; without one, state cookies are
     * dismissed and the map is emptied. In both cases the transport is then closed under the
     * waiter table's lock, which notifyException and wakeupReader also hold while scanning. Always
     * returns true.
     */
    public boolean close() {
        if (_connManager != null) {
            _connManager.destroy(this);
        } else {
        synchronized (_connectionState) {
            for (Iterator it = _connectionState.keySet().iterator(); it.hasNext();) {
                Object obj = _connectionState.get(it.next());
                if (obj instanceof ProtocolConnectionCookie) {
                    ProtocolConnectionCookie cookie = (ProtocolConnectionCookie) obj;
                    cookie.dismiss();
                }
            }

            _connectionState.clear();
        }
        }

        synchronized(waiterTable()) {
            _connection.close();
        }

        return true;
    }

    public com.mivotro.vbroker.ProtocolEngine.Connection getConnection() {
        return _connection;
    }

    /**
     * The counter is decremented under the lock, but the manager is called outside it. Only the
     * call that brings the count to 0 returns the connection, and only when a manager exists.
     */
    public void release() {
        boolean releasePermission = false;

        synchronized (this) {
            if (--_refCount == 0)
                releasePermission = true;
        }

        if (releasePermission && _connManager != null)
                _connManager.release(this);
    }
    
    public synchronized ProtocolConnection duplicate() {
        ++_refCount;
        return this;
    }
    
    public int refCount() {
        return _refCount;
    }

    public boolean isConnectionOriginator() {
        return _isConnectionOriginator;
    }
    
    public boolean BiDirEnabled() {
        return false;
    }

    /**
     * Per-request meeting point between a caller in receive_reply and whichever thread reads its
     * reply. The state moves from REQUEST_SENT to WAITING_FOR_REPLY and may pass through
     * TRY_READING. It ends in RECEIVED_REPLY with message set, or in EXCEPTION with exception set.
     */
    public static final class GiopConnectionReplyWaiter {
        public int req_id;
        public Message message;
        public SystemException exception;

        /**
         * Volatile because receive_reply and wakeupReader read it before taking the waiter's lock.
         */
        public volatile short state = REQUEST_SENT;

        // possible states that a connection waiter can be in
        public final static short REQUEST_SENT       = 0;
        public final static short WAITING_FOR_REPLY  = 1;
        public final static short TRY_READING        = 2;
        public final static short RECEIVED_REPLY     = 3;
        public final static short EXCEPTION          = 4;

        GiopConnectionReplyWaiter(int req_id) {
            this.req_id = req_id;
        }
    }
}
