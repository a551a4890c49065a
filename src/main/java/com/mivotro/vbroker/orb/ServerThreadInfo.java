/*
 * Holds per-thread server request data for the ORB: a stack of State records, one per nested
 * incoming call on the thread, plus connection, protocol adapter, connection manager and
 * interceptor info that belong to the thread as a whole and survive push and pop. instance first
 * looks in the tls slot of a ThreadPool.PoolWorker thread and otherwise falls back to create,
 * which caches one object in the requestContext of the ORB's thread-local object. Callers must
 * push or pushAndSet before using the State accessors, which throw OBJ_ADAPTER when no call is
 * active, and pop when the call ends.
 */
package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.ProtocolEngine.Connection;
import com.mivotro.vbroker.ProtocolEngine.ProtocolAdapter;
import com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager;
import com.mivotro.vbroker.interceptor.Closure;
import com.mivotro.vbroker.interceptor.VBIServerRequestInfo;
import com.mivotro.vbroker.poa.ActivationRecord;
import com.mivotro.vbroker.util.UnGuardedStack;

import org.omg.CORBA.OBJ_ADAPTER;

public final class ServerThreadInfo extends ThreadLocal {

    /*
     * class for holding state which is maintained on
     * a per Request basis, i.e. one per nested call
     * on an server-side object
     */
    private static class State {
        byte[] principal;
        ActivationRecord ar;
        String operation;
        Object cookie;
        Closure closure;
        OutputStream outputStream;

        State() {}

        State(ActivationRecord ar, String op) {
            this.ar = ar;
            operation = op;
        }
    }

    /**
     * Record of the innermost active call; null when no call is in progress on this thread.
     */
    private State _currentState = null;
    /**
     * Holds the States of enclosing calls; a null _currentState is never pushed here.
     */
    private UnGuardedStack _stack = new UnGuardedStack();
    private Connection _connection = null;
    private ProtocolAdapter _protocolAdapter = null;
    private boolean _isTunnel;

    ServerConnectionManager _manager;
    VBIServerRequestInfo _vbiInfo;

    public ServerThreadInfo(ORB orb) {
        super(orb);
    }

    public static ServerThreadInfo instance(ORB _orb) {
        Thread current = Thread.currentThread();
        // A pool worker whose tls slot is still null falls through to create, the same as a
        // non-pool thread.
        if (current instanceof ThreadPool.PoolWorker) {
            ServerThreadInfo tls = (ServerThreadInfo) ((ThreadPool.PoolWorker) current).getTls();
            if (tls != null) {
                return tls;
            }
        }
        return create(_orb);
    }

    public static ServerThreadInfo getCurrentThreadInfo() {
        Thread current = Thread.currentThread();
        if (current instanceof ThreadPool.PoolWorker) {
            // Unlike instance, this never creates; it returns null on non-pool threads and
            // whenever the worker's tls is unset.
            return (ServerThreadInfo) ((ThreadPool.PoolWorker) current).getTls();
        }
        return null;
    }

    public boolean newState() {
        // True only when no State is active, that is, before the first push or after the last pop.
        return (_currentState == null) ? true : false;
    }

    public static ServerThreadInfo create(ORB _orb) {

        ThreadLocal threadLocal = _orb.getThreadLocalObject();

        ServerThreadInfo info = (ServerThreadInfo) threadLocal.requestContext;
        // Later calls that see the same thread-local object get this cached instance.
        if (info == null) {
            info = new ServerThreadInfo(_orb);
            threadLocal.requestContext = info;
        }
        return info;
    }

    public boolean isTunnel() {
        return _isTunnel;
    }

    public void isTunnel(boolean b) {
        _isTunnel = b;
    }

    public void push() {
        // Nesting: the current State is saved and a blank one takes over; the first push on an
        // idle thread saves nothing.
        if (_currentState != null) {
            _stack.push(_currentState);
        }
        _currentState = new State();
    }

    public void pushAndSet(ActivationRecord ar, String op) {
        if (_currentState != null) {
            _stack.push(_currentState);
        }
        _currentState = new State(ar, op);
        _currentState.ar        = ar;
        _currentState.operation = op;
    }

    public void pop() {
        // Popping the outermost call clears the state, so later State accessors throw until the
        // next push.
        if (_stack.empty()) {
            _currentState = null;
        } else {
            _currentState = (State)_stack.pop();
        }
    }

    private void checkState() {
        if (_currentState == null) {
            // Raised when a State accessor runs with no active call.
            throw new OBJ_ADAPTER();
        }
    }
    // STATE-specific accessors
    public OutputStream getOutputStream() {
        checkState();
        return _currentState.outputStream;
    }

    public void setOutputStream(OutputStream outStream) {
        checkState();
        _currentState.outputStream = outStream;
    }

    public ActivationRecord getAR() {
        checkState();
        return _currentState.ar;
    }

    public void setAR(ActivationRecord ar) {
        checkState();
        _currentState.ar = ar;
    }

    public String getOperation() {
        checkState();
        return _currentState.operation;
    }

    public void setOperation(String operation) {
        checkState();
        _currentState.operation = operation;
    }

    public Closure getClosure() {
        checkState();
        return _currentState.closure;
    }

    public void setClosure(Closure closure) {
        checkState();
        _currentState.closure = closure;
    }

    public Object getCookie() {
        checkState();
        return _currentState.cookie;
    }

    public void setCookie(Object cookie) {
        checkState();
        _currentState.cookie = cookie;
    }

    /**
     * Per-thread, not per-call: nested calls see and overwrite the same connection.
     */
    public Connection getConnection() {
        return _connection;
    }

    public void setConnection(Connection connection) {
        _connection = connection;
    }

    public byte[] getPrincipal() {
        checkState();
        return _currentState.principal;
    }

    public void setPrincipal(byte[] principal) {
        checkState();
        _currentState.principal = principal;
    }

    public ProtocolAdapter getProtocolAdapter() {
        return _protocolAdapter;
    }

    public void setProtocolAdapter(ProtocolAdapter pa) {
        _protocolAdapter = pa;
    }

    public void setSCManager(ServerConnectionManager mgr) {
        _manager = mgr;
    }

    public ServerConnectionManager getSCManager() {
        return _manager;
    }

    public void setVBIServerInfo(VBIServerRequestInfo vbiInfo) {
        _vbiInfo = vbiInfo;
    }

    public VBIServerRequestInfo getVBIServerInfo() {
        return _vbiInfo;
    }
}
