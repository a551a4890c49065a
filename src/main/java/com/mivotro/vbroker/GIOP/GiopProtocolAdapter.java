package com.mivotro.vbroker.GIOP;

import com.mivotro.vbroker.CONV_FRAME.CodeSetContext;
import com.mivotro.vbroker.CONV_FRAME.CodeSetContextHelper;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.InterceptorExt.ServerRequestInterceptorAdapter;
import com.mivotro.vbroker.Logging.LoggerObserverImpl;
import com.mivotro.vbroker.ProtocolEngine.Connection;
import com.mivotro.vbroker.ProtocolEngine.ProtocolAdapter;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnection;
import com.mivotro.vbroker.ProtocolEngine.ServerEngine;
import com.mivotro.vbroker.ProtocolEngine.ServerEngineImpl;
import com.mivotro.vbroker.interceptor.VBIServerRequestInfo;
import com.mivotro.vbroker.orb.CDRInputStream;
import com.mivotro.vbroker.orb.CDROutputStream;
import com.mivotro.vbroker.orb.Capabilities;
import com.mivotro.vbroker.orb.Constants;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.SE;
import com.mivotro.vbroker.orb.ServerThreadInfo;
import com.mivotro.vbroker.orb.StreamConfigImpl;
import com.mivotro.vbroker.orb.ThreadLocal;
import com.mivotro.vbroker.poa.ActivationRecord;

import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.SystemException;
import org.omg.PortableServer.ForwardRequest;

/**
 * The server side of a GIOP connection: reads the messages that come on it and answers them.
 * A request goes through the server engine to its POA, with a response handler that builds the
 * reply the servant writes; the reply (or the system exception, forward or addressing mode
 * request that the call ended with) is then sent back. A LocateRequest is answered with the
 * location of its object.
 */
public class GiopProtocolAdapter implements ProtocolAdapter
{
    protected ORB _orb;
    protected GiopConnection _connection;
    protected ServerEngine _se;
    protected LoggerObserverImpl _observer;
    /**
     * Set by close and never cleared in this class.
     */
    protected boolean _shuttingDown;

    /**
     * These three are handed from the reader to the dispatching thread under this object's lock.
     * isWorkAvailable reads the flag without the lock.
     */
    private boolean _workAvailable;
    private com.mivotro.vbroker.ProtocolEngine.Message _workMessage;
    private ThreadLocal _workThreadLocal;
    /**
     * Counted in dispatchMessage as each message arrives, before it is handled.
     */
    private long _totalRequests;
    private long _totalLocateRequests;
    private long _totalCancelRequests;
    /**
     * 0 while open, set to 1 by close. It is never set back, so a second close does nothing.
     */
    private int _closeStatus;
    /** The GIOP version of the last message the client sent, used for our CloseConnection. */
    private short _version = Constants.VERSION_1_0;
    /**
     * The code sets and capabilities the client chose for this connection (from the service
     * contexts of its requests), or null while it chose none.
     */
    private StreamConfigImpl _config;

    /**
     * createConnection runs inside this constructor, so a subclass override runs before that
     * subclass's own fields are set.
     */
    public GiopProtocolAdapter(ORB orb, Connection connection, ServerEngine se)
    {
        _orb = orb;
        _se = se;
        _observer = orb.getRegistry().getCdrLoggerObserverInstance();
        _connection = createConnection(orb, connection, se);
    }

    /**
     * The connection given must be a GiopConnection, or the cast fails.
     */
    public GiopProtocolAdapter(ORB orb, ProtocolConnection connection, ServerEngine se)
    {
        _orb = orb;
        _se = se;
        _observer = orb.getRegistry().getCdrLoggerObserverInstance();
        _connection = (GiopConnection) connection;
    }

    protected GiopConnection createConnection(ORB orb, Connection connection, ServerEngine se)
    {
        return new GiopConnection(orb, connection);
    }

    public ProtocolConnection getProtocolConnection()
    {
        return _connection;
    }

    public Connection getConnection()
    {
        return _connection.getConnection();
    }

    public com.mivotro.vbroker.ProtocolEngine.Message readMessage(ThreadLocal tl)
    {
        return _connection.receive_message(0);
    }

    public void dispatchMessage(com.mivotro.vbroker.ProtocolEngine.Message msg, ThreadLocal tl)
    {
        // A null message means nothing was read, and it is ignored.
        if (msg == null)
            return;
        // tl must be a ServerThreadInfo. It is pointed at this connection and adapter before any
        // handling.
        ServerThreadInfo sti = (ServerThreadInfo) tl;
        sti.setConnection(getConnection());
        sti.setProtocolAdapter(this);
        Message m = (Message) msg;
        // Updated from every message, so our CloseConnection uses the version of the last one the
        // client sent.
        _version = m.version();
        switch (m.messageType())
        {
            case MsgType._Request:
                _totalRequests++;
                doRequest((RequestMessage) m, sti);
                break;
            case MsgType._LocateRequest:
                _totalLocateRequests++;
                doLocateRequest((LocateRequestMessage) m, sti);
                break;
            case MsgType._CancelRequest:
                _totalCancelRequests++;
                // Only counted and released: the request it names is not stopped.
                m.release();
                break;
            case MsgType._CloseConnection:
            // Releases the message, then close(), which also sends our own CloseConnection.
            case MsgType._MessageError:
                m.release();
                close();
                break;
            default:
                // replies and fragments are not for the server side
                m.release();
        }
    }

    /**
     * Runs one request through the server engine and sends its reply when one is expected.
     */
    protected void doRequest(RequestMessage req, ServerThreadInfo sti)
    {
        // Must come before any argument is read, so the request's strings are decoded with the
        // code sets the client chose.
        streamConfig(req.serviceContexts());
        if (_config != null)
            ((CDRInputStream) req.messageReader()).setStreamConfig(_config);
        // Built before preinvoke so the server engine and interceptors can attach their state to
        // it.
        ResponseHandlerImpl handler = new ResponseHandlerImpl(this, req, sti, false, null);
        try {
            // If preinvoke throws (forward, addressing mode or system exception), neither invoke
            // nor postinvoke runs.
            ActivationRecord ar = ((ServerEngineImpl) _se).preinvoke(req.target().extractObjectKey(), req, sti, handler);
            VBIServerRequestInfo info = sti.getVBIServerInfo();
            try {
                ar.invoke(sti, req, handler);
            } finally {
                // Runs even when invoke throws, so the activation record is always released after
                // a call.
                if (info != null)
                    ar.postinvoke(info);
                else
                    ar.postinvoke(sti);
            }
            // an interceptor's receive_request may forward the request in place of the servant
            if (info != null && info.environment() != null
                && info.environment().exception() instanceof ForwardRequest)
                throw (ForwardRequest) info.environment().exception();
        } catch (ForwardRequest fwd) {
            // A forward replaces any reply the servant built, because buildReply releases the
            // previous one.
            handler.buildReply(ReplyStatusType._LOCATION_FORWARD, com.mivotro.vbroker.IOP.Constants.EMPTY_SERVICE_CONTEXT_LIST);
            handler.reply.messageWriter().write_Object(fwd.forward_reference);
        } catch (AddressingModeRequest amr) {
            handler.buildReply(ReplyStatusType._NEEDS_ADDRESSING_MODE, com.mivotro.vbroker.IOP.Constants.EMPTY_SERVICE_CONTEXT_LIST);
            // The disposition the client must switch to is the only body of this reply.
            AddressingDispositionHelper.write(handler.reply.messageWriter(), amr.addressingDisposition);
        } catch (SystemException ex) {
            // Only SystemException is turned into a reply. Any other exception leaves doRequest
            // without sending one.
            handler.buildReply(ReplyStatusType._SYSTEM_EXCEPTION, com.mivotro.vbroker.IOP.Constants.EMPTY_SERVICE_CONTEXT_LIST);
            SE.write(handler.reply.messageWriter(), ex);
        }
        // Sent only for a two-way request that was not switched to asyncIO. Otherwise any reply
        // that was built is released unsent.
        if (req.responseExpected() && !handler.asyncIO) {
            // An operation that never called createReply still gets an empty NO_EXCEPTION reply.
            if (handler.reply == null)
                handler.buildReply(ReplyStatusType._NO_EXCEPTION, com.mivotro.vbroker.IOP.Constants.EMPTY_SERVICE_CONTEXT_LIST);
            _connection.send_message(handler.reply, false, 0);
            handler.reply.release();
        } else if (handler.reply != null) {
            handler.reply.release();
        }
        // The request is released last, after the reply has been sent or dropped.
        req.release();
    }

    /**
     * Answers OBJECT_HERE (1) when the server engine finds the object, OBJECT_FORWARD (2) with
     * the reference it is forwarded to, and UNKNOWN_OBJECT (0) otherwise.
     */
    protected void doLocateRequest(LocateRequestMessage req, ServerThreadInfo sti)
    {
        // The handler exists only because preinvoke needs one. It builds no reply here.
        ResponseHandlerImpl handler = new ResponseHandlerImpl(this, req, sti, false, null);
        LocateReplyMessage reply;
        try {
            ActivationRecord ar = ((ServerEngineImpl) _se).preinvoke(req.target().extractObjectKey(), req, sti, handler);
            // The object is only located, not invoked, so the activation record is released at
            // once.
            ar.postinvoke(sti);
            // The reply uses the request's byte order, version and id, so the client can match it.
            reply = new LocateReplyMessage(_orb, req.byteOrder(), req.version(), req.requestId(), 1);
        } catch (ForwardRequest fwd) {
            reply = new LocateReplyMessage(_orb, req.byteOrder(), req.version(), req.requestId(), 2);
            reply.messageWriter().write_Object(fwd.forward_reference);
        } catch (OBJECT_NOT_EXIST e) {
            // OBJECT_NOT_EXIST must stay caught before SystemException, its superclass, or it
            // would be answered with status 4.
            reply = new LocateReplyMessage(_orb, req.byteOrder(), req.version(), req.requestId(), 0);
        } catch (SystemException e) {
            // Status 4 is LOC_SYSTEM_EXCEPTION in GIOP, which carries the exception as its body.
            reply = new LocateReplyMessage(_orb, req.byteOrder(), req.version(), req.requestId(), 4);
            SE.write(reply.messageWriter(), e);
        }
        _connection.send_message(reply, false, 0);
        reply.release();
        req.release();
    }

    /**
     * Takes the code sets (service context 1) and the capabilities (1447645958) that a client
     * sends as its profile's components offered; they hold for the rest of the connection.
     */
    private void streamConfig(ServiceContext[] contexts)
    {
        // A null list, or one holding neither context, leaves _config as it was.
        for (int i = 0; contexts != null && i < contexts.length; i++) {
            int id = contexts[i].context_id;
            // Context 1 is the standard CodeSets context. Every other id except the capabilities
            // one is skipped.
            if (id != 1 && id != 1447645958)
                continue;
            // Created on the first matching context and kept for the connection. Later contexts
            // overwrite single fields.
            if (_config == null)
                _config = (StreamConfigImpl) StreamConfigImpl.createDefaultStreamConfig();
            com.mivotro.vbroker.CORBA.portable.InputStream in = _orb.create_cdr_input_stream(contexts[i].context_data);
            // Each context is a CDR encapsulation: its first octet gives the byte order of the
            // rest, true for little-endian.
            in.byteOrder(in.read_boolean());
            if (id == 1) {
                CodeSetContext codeSets = CodeSetContextHelper.read(in);
                _config.setTCSC(codeSets.char_data);
                _config.setTCSW(codeSets.wchar_data);
            } else {
                _config.setCapabilities(Capabilities.read(in));
            }
            // Each context gets its own stream, destroyed once it has been read.
            in.destroy();
        }
    }

    public boolean inUse()
    {
        return _connection.inUse();
    }

    public long lastUsed()
    {
        return _connection.lastUsed();
    }

    /**
     * Closes the connection in order: the client is told with a CloseConnection message, so it
     * sends its next request on a new connection.
     */
    public boolean close()
    {
        // Only the first call sends and closes. Later calls return false without doing anything.
        if (_closeStatus != 0)
            return false;
        _shuttingDown = true;
        // Marked closed before the send, so a failed send still leaves the adapter closed.
        _closeStatus = 1;
        try {
            // Uses the version of the last message received, or 1.0 if none has come yet.
            CloseConnectionMessage msg = new CloseConnectionMessage(_orb, false, _version);
            _connection.send_message(msg, false, 0);
            msg.release();
        } catch (SystemException e) {
        }
        // Reached whether or not the CloseConnection could be sent.
        return _connection.close();
    }

    /**
     * Refuses the connection: tells the client with a CloseConnection message and closes.
     */
    public void reject()
    {
        // Same as close, with its result dropped.
        close();
    }

    public boolean isWorkAvailable()
    {
        return _workAvailable;
    }

    /**
     * Passing false, null and null clears the handed-over message.
     */
    public synchronized void setWorkAvailable(boolean isAvailable, com.mivotro.vbroker.ProtocolEngine.Message msg, ThreadLocal tl)
    {
        _workAvailable = isAvailable;
        _workMessage = msg;
        _workThreadLocal = tl;
    }

    /**
     * Takes the message the main-thread reader left (which lets the reader go on to the next
     * one) and dispatches it on the calling thread.
     */
    public void dispatchOnMainThread()
    {
        com.mivotro.vbroker.ProtocolEngine.Message msg;
        ThreadLocal tl;
        synchronized (this) {
            if (!_workAvailable)
                return;
            msg = _workMessage;
            tl = _workThreadLocal;
            // Cleared under the same lock that read it, so two callers cannot both take one
            // message.
            setWorkAvailable(false, null, null);
        }
        // Called before dispatching, so the reader resumes while this thread handles the message.
        workTaken();
        dispatchMessage(msg, tl);
    }

    /** Wakes the reader that waits until its message is taken. */
    protected void workTaken()
    {
    }

    /**
     * 0 while open, 1 once closed.
     */
    public int closeStatus()
    {
        return _closeStatus;
    }

    /**
     * A close is never delayed here, so no delayed close can time out.
     */
    public boolean serverDelayCloseTimeoutExpired(long now)
    {
        return false;
    }

    public long getTotalRequests()
    {
        return _totalRequests;
    }

    public long getTotalLocateRequests()
    {
        return _totalLocateRequests;
    }

    public long getTotalCancelRequests()
    {
        return _totalCancelRequests;
    }

    public String toString()
    {
        return getClass().getName() + "[" + _connection + "]";
    }

    /**
     * Builds the reply of one request: the servant asks for its output stream with createReply
     * (NO_EXCEPTION) or createExceptionReply (USER_EXCEPTION).
     */
    public static class ResponseHandlerImpl implements com.mivotro.vbroker.CORBA.portable.ResponseHandler
    {
        /**
         * Null until the first buildReply. Each later build releases it and replaces it.
         */
        public ReplyMessage reply;
        public ServerThreadInfo threadInfo;
        public boolean asyncIO;

        protected final GiopProtocolAdapter _adapter;
        protected final Message _request;
        private ServiceContext[] _replyContexts;
        private ServerRequestInterceptorAdapter _interceptorAdapter;
        private VBIServerRequestInfo _vbiInfo;

        public ResponseHandlerImpl(GiopProtocolAdapter adapter, Message request,
                                   ServerThreadInfo threadInfo, boolean asyncIO,
                                   ServiceContext[] replyContexts)
        {
            _adapter = adapter;
            _request = request;
            this.threadInfo = threadInfo;
            this.asyncIO = asyncIO;
            _replyContexts = replyContexts;
        }

        public short version()
        {
            return _request.version();
        }

        /**
         * The request must be a FragmentableMessage (a request or locate request), or this cast
         * fails.
         */
        private int requestId()
        {
            return ((FragmentableMessage) _request).requestId();
        }

        /**
         * Each call copies the array with one more slot. Contexts keep the order they were added
         * in.
         */
        public void addReplyServiceContext(ServiceContext sc)
        {
            int n = _replyContexts == null ? 0 : _replyContexts.length;
            ServiceContext[] all = new ServiceContext[n + 1];
            if (n > 0)
                System.arraycopy(_replyContexts, 0, all, 0, n);
            all[n] = sc;
            _replyContexts = all;
        }

        public void buildReply(int status, ServiceContext[] sc)
        {
            buildReply(_request.byteOrder(), version(), sc, status);
        }

        public void buildReply(boolean byteOrder, short version, ServiceContext[] sc, int status)
        {
            // Final order: the sc given, then the ones from addReplyServiceContext, then the
            // interceptors'. For example, 0 given, 2 added and 1 from an interceptor make 3 in
            // that order. sc must not be null when any are added.
            if (_replyContexts != null && _replyContexts.length > 0) {
                ServiceContext[] all = new ServiceContext[sc.length + _replyContexts.length];
                System.arraycopy(sc, 0, all, 0, sc.length);
                System.arraycopy(_replyContexts, 0, all, sc.length, _replyContexts.length);
                sc = all;
            }
            // the contexts that the server interceptors added to the reply
            ServiceContext[] added = _vbiInfo == null ? null : _vbiInfo.reply_service_context_list();
            if (added != null && added.length > 0) {
                ServiceContext[] all = new ServiceContext[sc.length + added.length];
                System.arraycopy(sc, 0, all, 0, sc.length);
                System.arraycopy(added, 0, all, sc.length, added.length);
                sc = all;
            }
            // Anything written to the previous reply's stream is lost with it.
            if (reply != null)
                reply.release();
            reply = new ReplyMessage(_adapter._orb, byteOrder, version, requestId(), sc, status);
            // The reply is written with the code sets the client chose for this connection.
            if (_adapter._config != null)
                ((CDROutputStream) reply.messageWriter()).setStreamConfig(_adapter._config);
        }

        public org.omg.CORBA.portable.OutputStream createReply()
        {
            buildReply(ReplyStatusType._NO_EXCEPTION, com.mivotro.vbroker.IOP.Constants.EMPTY_SERVICE_CONTEXT_LIST);
            return intercepted(false);
        }

        public org.omg.CORBA.portable.OutputStream createExceptionReply()
        {
            buildReply(ReplyStatusType._USER_EXCEPTION, com.mivotro.vbroker.IOP.Constants.EMPTY_SERVICE_CONTEXT_LIST);
            return intercepted(true);
        }

        /**
         * Runs the send_reply or send_exception_or_other interceptors on the new reply. When one
         * of them forwards the request, the reply becomes a LOCATION_FORWARD and the servant
         * writes its results into a stream that is not sent.
         */
        private org.omg.CORBA.portable.OutputStream intercepted(boolean exception)
        {
            // Without interceptors the servant writes straight into this reply.
            if (_interceptorAdapter == null || _vbiInfo == null)
                return reply.messageWriter();
            // The interceptors see the first reply's stream.
            _vbiInfo.output_stream(reply.messageWriter());
            try {
                if (exception)
                    _interceptorAdapter.send_exception_or_other(_vbiInfo);
                else
                    _interceptorAdapter.send_reply(_vbiInfo);
            } catch (ForwardRequest fwd) {
                buildReply(ReplyStatusType._LOCATION_FORWARD, com.mivotro.vbroker.IOP.Constants.EMPTY_SERVICE_CONTEXT_LIST);
                reply.messageWriter().write_Object(fwd.forward_reference);
                // The servant then writes its results into this stream, which is never sent.
                return _adapter._orb.create_output_stream();
            }
            // the reply is built again with the contexts the interceptors added
            buildReply(exception ? ReplyStatusType._USER_EXCEPTION : ReplyStatusType._NO_EXCEPTION, com.mivotro.vbroker.IOP.Constants.EMPTY_SERVICE_CONTEXT_LIST);
            // The interceptor info is pointed at the new stream, because the old one was released.
            _vbiInfo.output_stream(reply.messageWriter());
            return reply.messageWriter();
        }

        public void setInterceptorAdapters(ServerRequestInterceptorAdapter adapter)
        {
            _interceptorAdapter = adapter;
        }

        public void setVBIServerInfo(VBIServerRequestInfo info)
        {
            _vbiInfo = info;
        }

        public VBIServerRequestInfo getVBIServerInfo()
        {
            return _vbiInfo;
        }
    }
}
