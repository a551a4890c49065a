package com.mivotro.vbroker.InterceptorExt;

import com.mivotro.vbroker.interceptor.ChainServerInterceptorAdapter;
import com.mivotro.vbroker.interceptor.GenericManager;
import com.mivotro.vbroker.interceptor.Server4xAdapterImpl;
import com.mivotro.vbroker.interceptor.ServerPIAdapterImpl;
import com.mivotro.vbroker.interceptor.ServerRequestInterceptor;

import java.util.Vector;

import org.omg.CORBA.ORB;

/**
 * The server request interceptors that apply to every POA: the portable ones that ORB
 * initializers add, then the proprietary ones. While the invalid flag is set, each POA level
 * builds its chain from its own interceptors only and rebuilds it once the flag is cleared.
 */
public class GlobalServerRequestInterceptorManager extends GenericManager
        implements ServerRequestInterceptorManagerExt {

    private ORB _orb;
    /**
     * Portable interceptors, in the order they were added. In every chain they come before the
     * proprietary ones.
     */
    private Vector _pi = new Vector();
    /**
     * Cached adapters. Null means stale, and the next get_adapters rebuilds them. Each add and
     * addPI clears this.
     */
    private ServerRequestInterceptorAdapter[] _adapters;
    /**
     * Cached chain over _adapters. It is cleared whenever the adapters are rebuilt, so it never
     * wraps an old array.
     */
    private ChainServerInterceptorAdapter _chain;
    private boolean _invalid = false;

    public GlobalServerRequestInterceptorManager(ORB orb) {
        _orb = orb;
    }

    public synchronized void add(ServerRequestInterceptor interceptor) {
        super.add(interceptor);
        _adapters = null;
    }

    public synchronized void addPI(org.omg.PortableInterceptor.ServerRequestInterceptor interceptor) {
        _pi.addElement(interceptor);
        _adapters = null;
    }

    /**
     * One adapter per registered interceptor, portable ones first.
     */
    public synchronized ServerRequestInterceptorAdapter[] get_adapters() {
        if (_adapters == null) {
            // Snapshot of the proprietary interceptors, taken while holding this object's lock.
            ServerRequestInterceptor[] interceptors = new ServerRequestInterceptor[length()];
            copy(interceptors);
            ServerRequestInterceptorAdapter[] adapters =
                    new ServerRequestInterceptorAdapter[_pi.size() + interceptors.length];
            // With 2 portable and 3 proprietary interceptors, slots 0-1 hold portable adapters and
            // slots 2-4 hold proprietary ones.
            for (int i = 0; i < _pi.size(); i++)
                adapters[i] = new ServerPIAdapterImpl(
                        _orb, (org.omg.PortableInterceptor.ServerRequestInterceptor) _pi.elementAt(i));
            for (int i = 0; i < interceptors.length; i++)
                adapters[_pi.size() + i] = new Server4xAdapterImpl(_orb, interceptors[i]);
            _adapters = adapters;
            // A new adapter array makes any existing chain stale.
            _chain = null;
        }
        return _adapters;
    }

    /**
     * The chain of all global adapters; an empty chain when nothing is registered.
     */
    public synchronized ServerRequestInterceptorAdapter getAdapterChain() {
        // Called first, so that a rebuild clears _chain before the null test below.
        ServerRequestInterceptorAdapter[] adapters = get_adapters();
        if (_chain == null)
            _chain = new ChainServerInterceptorAdapter(_orb, adapters);
        return _chain;
    }

    public boolean get_invalid_flag() {
        return _invalid;
    }

    public void set_invalid_flag(boolean flag) {
        _invalid = flag;
    }

    /**
     * Only the portable interceptors get destroy(). The proprietary ones are just removed. The
     * caches are cleared, so a later call builds an empty chain.
     */
    public synchronized void destroy() {
        for (int i = 0; i < _pi.size(); i++)
            ((org.omg.PortableInterceptor.ServerRequestInterceptor) _pi.elementAt(i)).destroy();
        _pi.removeAllElements();
        removeAll();
        _adapters = null;
        _chain = null;
    }
}
