/*
 * Gives JSSE SSL contexts and builds the trust manager, key manager and random source lazily,
 * caching each after its first request. The property manager is resolved in the constructor, while
 * the shared current and context are resolved only when the key manager is first built. The
 * getters are synchronized, so concurrent callers share one instance of each.
 */
package com.borland.security.provider.jsse;

import com.borland.security.Context;
import com.borland.security.shared.Current;
import com.borland.security.spi.SecureSocketsProvider;
import com.mivotro.vbroker.Logging.LoggerObserverImpl;
import com.mivotro.vbroker.properties.PropertyManager;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.omg.CORBA.INITIALIZE;
import org.omg.PortableInterceptor.ORBInitInfo;
import org.omg.PortableInterceptor.ORBInitInfoPackage.InvalidName;

/**
 * The JSSE secure sockets of the security service: SSL contexts from the JSSE provider, the
 * trust manager over the configured trust store (the JDK's trusted certificates when none is
 * set), and the key manager over the identities logged in to the security context.
 */
public class Visi14SecureSocketsProvider implements SecureSocketsProvider {
    /**
     * Kept so that getKeyManager can resolve initial references after construction.
     */
    private ORBInitInfo _info;
    private LoggerObserverImpl _observer;
    private PropertyManager _pm;
    private TrustManager _tm;
    private KeyManager _km;
    private SecureRandom _random;

    /**
     * A missing property manager makes this constructor throw INITIALIZE.
     */
    public Visi14SecureSocketsProvider(ORBInitInfo info, LoggerObserverImpl observer, Map options) {
        _info = info;
        _observer = observer;
        _pm = (PropertyManager) resolve("VBPropertyManager");
    }

    /**
     * Turns an unknown initial reference into INITIALIZE naming it.
     */
    private Object resolve(String name) {
        try {
            return _info.resolve_initial_references(name);
        } catch (InvalidName e) {
            throw new INITIALIZE("Secure sockets need " + name);
        }
    }

    /**
     * Plain JSSE lookup; each call returns a new context for the protocol.
     */
    public SSLContext getInstance(String protocol) throws NoSuchAlgorithmException {
        return SSLContext.getInstance(protocol);
    }

    public synchronized TrustManager getTrustManager() {
        if (_tm == null) {
            // Built once, on the first request.
            _tm = new Visi14X509TrustManager(_observer, true, null, _pm);
        }
        return _tm;
    }

    public synchronized KeyManager getKeyManager() {
        if (_km == null) {
            // The shared current and context need only be registered by the time the key manager
            // is first requested.
            _km = new Visi14X509KeyManager((Current) resolve("VBSharedSecurityCurrent"),
                                           (Context) resolve("VBSharedSecurityContext"), _observer, _pm);
        }
        return _km;
    }

    public synchronized SecureRandom getSecureRandom() {
        if (_random == null) {
            _random = new SecureRandom();
        }
        return _random;
    }
}
