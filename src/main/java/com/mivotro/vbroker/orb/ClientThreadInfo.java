package com.mivotro.vbroker.orb;

/**
 * The client side's per-thread attributes (such as the DII request being sent), kept in the
 * thread's ORB context.
 */
public class ClientThreadInfo {
    private final ThreadLocal _threadLocal;

    /**
     * Private; callers obtain an instance through instance(orb).
     */
    private ClientThreadInfo(ThreadLocal threadLocal) {
        _threadLocal = threadLocal;
    }

    /**
     * Makes a new wrapper on each call. The attributes live in the ORB's thread-local object, not
     * in the wrapper itself.
     */
    public static ClientThreadInfo instance(ORB orb) {
        return new ClientThreadInfo(orb.getThreadLocalObject());
    }

    public Object getAttribute(String name) {
        return _threadLocal.getAttribute(name);
    }

    public void setAttribute(String name, Object value) {
        _threadLocal.setAttribute(name, value);
    }

    public Object removeAttribute(String name) {
        return _threadLocal.removeAttribute(name);
    }
}
