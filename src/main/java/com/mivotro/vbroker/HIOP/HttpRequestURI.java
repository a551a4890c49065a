package com.mivotro.vbroker.HIOP;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;

import javax.servlet.Servlet;

/****************************************************************
 * Request URI of an HTTP request, for example
 * http://host.example:9000/First/Servlet/p1.ext/Just/Testing?a=b&c=d
 * <p/>
 * It is split into the scheme, the target name, the path info
 * and the query string. The target name is matched against the
 * names of the loaded servlets.
 *
 * @see HttpResourceManager#setServletList(String)
 ***************************************************************/
class HttpRequestURI {
    /**
     * The parsed parts are filled in by setTarget; _uri keeps the trimmed raw text.
     */
    String _scheme, _target, _query, _path, _uri;
    HttpRequest _request;

    HttpRequestURI(HttpRequest request, String uri) {
        _request = request;
        _uri = uri.trim();
    }

    void setTarget(String target)
            throws NumberFormatException, MalformedURLException {
        // A given target must be a literal prefix of the raw URI.
        if (target != null && !_uri.startsWith(target))
            throw new IllegalArgumentException(_uri + "doesn't match" + target);

        String host = null;
        int port = -1;

        String hostField = _request.getHeader("Host");
        if (hostField != null) {
            // Splits at the first colon; a non-numeric port throws NumberFormatException.
            int n = hostField.indexOf(':');
            if (n != -1) {
                host = hostField.substring(0, n);
                port = Integer.parseInt(hostField.substring(n + 1));
            } else
                host = hostField;
        }

        // Without a Host header the local host and port of the connection are used.
        if (host == null)
            host = _request.getMessageContext().getLocalHost();
        if (port == -1)
            port = _request.getMessageContext().getLocalPort();

        URL base_url = new URL("http", host, port, "/");
        URL url = new URL(base_url, _uri);

        _scheme = url.getProtocol();
        String tmp = url.getFile(); // only the path and the query string

        int p;
        if ((p = tmp.indexOf('?')) != -1) {
            _query = tmp.substring(p + 1);
            tmp = tmp.substring(0, p);
        }

        Enumeration enumeration = _request._context._resMgr.getServlets();
        while (enumeration.hasMoreElements()) {
            Servlet servlet = (Servlet) enumeration.nextElement();
            String name = servlet.getServletConfig().getServletName();
            // Compares from index 1, past the leading slash. Only instantiated servlets with a
            // non-null name take part, and the first match in enumeration order wins.
            if (name != null && tmp.startsWith(name, 1)) {
                // if found the target that matches this servlet,
                // set the target to '/'+name+'/' and the path to
                // the rest, for example : /user/my.servlet/info
                // will be translated to :
                // _target : /user/my.servlet/
                // _path   : info
                int i = tmp.indexOf(name, 1) + name.length();
                _target = tmp.substring(0, Math.min(i + 1, tmp.length()));
                _path = tmp.substring(Math.min(i + 1, tmp.length()), tmp.length());
                return;
            }
        }

        // no match for any servlet: split the path info off
        // behind the requested target
        if (target != null && tmp.startsWith(target)) {
            // Example: target "/a" and path "/a/b" give _target "/a" and _path "/b".
            int i = target.length();
            if (i < tmp.length()) {
                _path = tmp.substring(i);
                tmp = tmp.substring(0, i);
            }
        }
        _target = tmp;
    }

    String getScheme() {
        if (_scheme == null) {
            try {
                setTarget(null);
            } catch (Exception e) {
                return null;
            }
        }
        return _scheme;
    }

    String getTarget() {
        if (_target == null) {
            try {
                setTarget(null);
            } catch (Exception e) {
                return null;
            }
        }
        return _target;
    }

    String getQueryString() {
        // _scheme marks a completed parse, since _query and _path may stay null after one. A
        // failed parse returns null here and is tried again on the next call.
        if (_scheme == null) {
            try {
                setTarget(null);
            } catch (Exception e) {
                return null;
            }
        }
        return _query;
    }

    String getPathInfo() {
        if (_scheme == null) {
            try {
                setTarget(null);
            } catch (Exception e) {
                return null;
            }
        }
        return _path;
    }

    String getPathTranslated() {
        if (_scheme == null) {
            try {
                setTarget(null);
            } catch (Exception e) {
                return null;
            }
        }
        return _path;
    }

    public String toString() {
        return _uri;
    }
}
