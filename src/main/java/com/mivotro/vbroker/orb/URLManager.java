package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.InterceptorExt.URLInterceptor;
import com.mivotro.vbroker.interceptor.InterceptorManager;

import java.util.Hashtable;

/**
 * The "URL" interceptor manager: the URL interceptors by the protocols they support
 * (corbaloc, corbaname, iioploc, ...). string_to_object asks it for the forms other than "IOR:".
 */
public class URLManager implements InterceptorManager {
    private final Hashtable _interceptors = new Hashtable();

    /**
     * Protocols are stored in lower case; a later interceptor for the same protocol replaces the
     * earlier one.
     */
    public void add(URLInterceptor interceptor) {
        String[] protocols = interceptor.supportedProtocols();
        for (int i = 0; i < protocols.length; i++)
            _interceptors.put(protocols[i].toLowerCase(), interceptor);
    }

    /** The IOR that url names, or null when no interceptor supports its protocol. */
    public IORValue resolve(String url) {
        int colon = url.indexOf(':');
        // No colon, or one at the start, gives no protocol and so null. "corbaloc::h:1/k" looks up
        // "corbaloc"; "CorbaName:..." looks up "corbaname".
        if (colon <= 0)
            return null;
        URLInterceptor interceptor = (URLInterceptor) _interceptors.get(url.substring(0, colon).toLowerCase());
        return interceptor == null ? null : interceptor.resolve(url);
    }
}
