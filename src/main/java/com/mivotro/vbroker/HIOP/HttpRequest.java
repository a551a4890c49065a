package com.mivotro.vbroker.HIOP;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.Principal;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletInputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpUtils;

/**
 * HTTP request message. This class is used to create HTTP request message
 * objects. Typically, the application would receive HTTP messages that are
 * transmitted using some transport protocol. Calling the Message.toString()
 * methos could get the byte stream format of the HTTP message.
 * 
 * <br>
 * <b>Example:</b>
 * 
 * <pre>
 * (line by line for readability)
 * POST /FirstServlet HTTP/1.1
 * Accept: *&#47;*
 * Accept-Language: fr, en
 * Accept-Encoding: gzip, deflate
 * User-Agent: Mozilla/4.0 (compatible; MSIE 4.01; Windows 98)
 * Host: server.example:8080
 * Connection: Keep-Alive
 * Content-Length: 9
 * Content-Type: application/x-www-form-urlencoded
 * 
 * key1=param1
 * </pre>
 * 
 * <br>
 * <b>Note:</b> To parse the url string when possible, the request can be
 * constructed as in line 1 of the above example or as in line 2 in the
 * following example, but not as in line 3.
 * 
 * <pre>
 * POST /FirstServlet HTTP/1.1
 * POST http://server.example:8080/FirstServlet HTTP/1.1
 * POST FirstServlet HTTP/1.1
 * </pre>
 * 
 * When a proxy is used to forward the request, the url string is the request
 * message, in this case, is long as it is constructed as in line 2 in the above
 * example.
 */
public class HttpRequest extends HttpMessage implements HttpServletRequest {
    /**
     * request method
     */
    String _method;

    /**
     * string containing the URI
     */
    HttpRequestURI _uri;

    /**
     * request parameters
     */
    Dictionary _params;

    /**
     * input stream that doesn't know it or cares about being cut off.
     */
    HttpInputStream _stream;

    /**
     * input stream from which this request is constructed
     */
    InputStream _input;

    /**
     * buffered reader for the raw characters
     */
    BufferedReader _reader;

    /**
     * Constructs a request object for the given message context and input stream
     */
    HttpRequest(HttpMessageContext context, InputStream input) {
        // The body is read from input only when getInputStream is first called.
        super(context);
        _input = input;
    }

    /**
     * Returns the authentication scheme used in this request.
     *
     * @return the authentication scheme
     */
    public String getAuthType() {
        // The header is parsed on first use and the parsed HttpAuthorization replaces the raw
        // value, so later calls skip parsing; a value that fails to parse yields null on every
        // call.
        Object obj = getField("Authorization");
        if (obj != null) {
            try {
                if (obj instanceof HttpAuthorization) {
                    return ((HttpAuthorization) obj).getScheme();
                } else {
                    HttpAuthorization authorization = new HttpAuthorization(
                            obj.toString());
                    setField("Authorization", authorization);
                    return authorization.getScheme();
                }
            } catch (Exception e) {
                // ignore and return null
            }
        }
        return null;
    }

    /**
     * Returns an array containing all the cookies in this request.
     *
     * @return all the cookies
     */
    public Cookie[] getCookies() {
        return null;
    }

    /**
     * Returns the method of the request.
     *
     * @return the method
     */
    public String getMethod() {
        return _method;
    }

    /**
     * Returns the path information of the http request.
     *
     * @return the path info
     */
    public String getPathInfo() {
        return _uri.getPathInfo();
    }

    /**
     * Returns the real path for the path info.
     *
     * @return the translated path
     */
    public String getPathTranslated() {
        String pathInfo = getPathInfo();
        // A null path info is passed through as null; the translated path can also be null when it
        // would fall outside the document root.
        return (pathInfo != null ? _context.getResMgr().getRealPath(pathInfo)
                : pathInfo);
    }

    /**
     * Returns the query string in this URT.
     *
     * @return the query string
     */
    public String getQueryString() {
        return _uri.getQueryString();
    }

    /**
     * Returns the user part of the authorization field.
     *
     * @return the user name
     */
    public String getRemoteUser() {
        // Same lazy parsing and caching of the Authorization field as in getAuthType.
        Object obj = getField("Authorization");

        if (obj == null)
            return null;
        else if (obj instanceof HttpAuthorization) {
            return ((HttpAuthorization) obj).getUser();
        } else {
            try {
                HttpAuthorization authorization = new HttpAuthorization(
                        obj.toString());
                setField("Authorization", authorization);
                return authorization.getUser();
            } catch (Exception e) {
                // ignore and return null
            }
        }
        return null;
    }

    /**
     * Returns the URI for this request.
     *
     * @return the URI
     */
    public String getRequestURI() {
        return _uri.toString();
    }

    /**
     * Returns the session ID if there is one, otherwise null.
     *
     * @return the session ID
     */
    public String getRequestedSessionId() {
        return null;
    }

    /**
     * Returns the servlet target for this request.
     *
     * @return the target
     */
    public String getServletPath() {
        // Comes from the URI split, so for a matched servlet it ends with a slash, for example
        // "/user/my.servlet/".
        return _uri.getTarget();
    }

    /**
     * Returns the current session. If the session is to be created when it does
     * not exists yet.
     *
     * @param create
     *            if true, creates a new session when needed, otherwise, it is
     *            false.
     *
     * @return the session
     */
    public HttpSession getSession(boolean create) {
        return null;
    }

    /**
     * Returns wether the requested session ID came in as a cookie.
     *
     * @return true if it comes in as a cookie
     */
    public boolean isRequestedSessionIdFromCookie() {
        return false;
    }

    /**
     * Returns wether the requested session ID came in as part of the request URL.
     *
     * @return true if it comes in as part of the URL
     */
    public boolean isRequestedSessionIdFromUrl() {
        return false;
    }

    /**
     * Returns wether the requested session ID is still valid.
     *
     * @return true if it is valid
     */
    public boolean isRequestedSessionIdValid() {
        return false;
    }

    /**
     * Returns the value of an attribute with the given name.
     *
     * @param name
     *            - the attribute name
     *
     * @return the value of the attribute
     */
    public Object getAttribute(final String name) {
        return null;
    }

    /**
     * Returns the content length of the request.
     *
     * @return the content length
     */
    public int getContentLength() {
        // Parsed once and cached as an Integer. A missing or non-numeric value gives -1, which
        // getInputStream treats as an unknown length.
        Object obj = getField("Content-Length");
        if (obj != null) {
            try {
                if (obj instanceof Integer) {
                    return ((Integer) obj).intValue();
                } else {
                    int length = Integer.valueOf(obj.toString()).intValue();
                    setField("Content-Length", new Integer(length));
                    return length;
                }
            } catch (Exception e) {
                // ignore and return -1
            }
        }
        return -1;
    }

    /**
     * Returns the content MIME type of the request.
     *
     * @return the content MIME type
     */
    public String getContentType() {
        return getHeader("Content-Type");
    }

    /**
     * Returns a ServletInputSteam for reading binary data from the request body.
     *
     * @return the content input stream
     */
    public ServletInputStream getInputStream() throws IOException {
        // Double-checked so the body is read at most once; every caller, including getReader and
        // getParams, gets the same stream object.
        if (_stream == null) {
            synchronized (this) {
                if (_stream == null) {
                    final int length = getContentLength();
                    // With a known length the whole body is read into memory up front and a length
                    // of 0 gives an empty stream without reading; with an unknown length the raw
                    // input is wrapped instead.
                    if (length >= 0) {
                        try {
                            byte[] data = new byte[length];
                            // read may return fewer bytes than asked, so loop until length bytes
                            // are in; end of stream before that means the peer closed early.
                            for (int n, i = 0; i < length; i += n) {
                                n = _input.read(data, i, length - i);
                                if (n == -1 && i < length) {
                                    throw new IOException(
                                            "Peer disconnected socket");
                                }
                            }
                            _stream = new HttpInputStream(data);
                        } catch (OutOfMemoryError error) {
                            // A length too large to allocate is reported as an IOException rather
                            // than an Error.
                            throw new IOException("Content is too large: "
                                    + length);
                        }
                    } else
                        _stream = new HttpInputStream(_input);
                }
            }
        }

        return _stream;
    }

    /**
     * Returns the value of a request parameter as a string, null if the parameter
     * does not exist.
     *
     * @param name
     *            the name of the parameter
     *
     * @return the parameter value
     */
    public String getParameter(final String name) {
        // Parameters are built on first use from the query or the body; building them from a form
        // POST consumes the body stream.
        if (_params == null)
            _params = getParams();

        String[] values = (String[]) _params.get(name);
        if (values != null) {
            // Repeated parameters are joined with ", ", so a=1&a=2 gives "1, 2".
            StringBuffer value = new StringBuffer(values[0]);
            for (int i = 1; i < values.length; i++) {
                value.append(", ");
                value.append(values[i]);
            }
            return value.toString();
        } else
            return null;
    }

    /**
     * Returns an enumeration of all parameter names in the request.
     *
     * @return the parameter names
     */
    public Enumeration getParameterNames() {
        if (_params == null)
            _params = getParams();
        return _params.keys();
    }

    /**
     * Returns an string array of request parameter objects representing all the
     * parameter values for the named parameter.
     *
     * @param name
     *            the name of the parameter
     *
     * @return the array of parameter values
     */
    public String[] getParameterValues(final String name) {
        if (_params == null)
            _params = getParams();
        return (String[]) _params.get(name);
    }

    /**
     * Returns the protocol string of the request.
     *
     * @return the protocol
     */
    public String getProtocol() {
        return getVersion();
    }

    /**
     * Returns a buffered reader for the raw chracters from the body of this
     * request.
     *
     * @return the buffered reader
     */
    public BufferedReader getReader() throws IOException {
        if (_reader == null) {
            synchronized (this) {
                if (_reader == null) {
                    ServletInputStream stream = getInputStream();
                    // Decodes with the platform default charset. It wraps the same stream
                    // getInputStream returns, so both read from one shared position.
                    _reader = new BufferedReader(new InputStreamReader(stream));
                }
            }
        }
        return _reader;
    }

    /**
     * Returns the real path of the given virtual path.
     *
     * @param path
     *            - the path name to translate
     *
     * @return the real path name
     */
    public String getRealPath(final String path) {
        return _context.getResMgr().getRealPath(path);
    }

    /**
     * Returns the IP of the remote client.
     *
     * @return the IP of the remote client
     */
    public String getRemoteAddr() {
        return _context.getRemoteAddr();
    }

    /**
     * Returns the host name of the remote client.
     *
     * @return the host name of the remote client
     */
    public String getRemoteHost() {
        return _context.getRemoteHost();
    }

    /**
     * Returns the scheme of the request.
     *
     * @return the scheme
     */
    public String getScheme() {
        return _uri.getScheme();
    }

    /**
     * Returns the host name of the computer that received this request.
     *
     * @return the host name of the local computer
     */
    public String getServerName() {
        return _context.getLocalHost();
    }

    /**
     * Returns the port number of this request.
     *
     * @return the port number
     */
    public int getServerPort() {
        return _context.getLocalPort();
    }

    /**
     * Builds request parameters dictionary based on the HTTP method
     */
    Dictionary getParams() {
        // Only GET and POST yield parameters; any other method, a malformed query or a failed body
        // parse gives an empty table.
        if (getMethod().equalsIgnoreCase("GET")) {
            String query = getQueryString();
            if (query != null) {
                try {
                    return HttpUtils.parseQueryString(query);
                } catch (IllegalArgumentException e) {
                    // will return empty table
                }
            }
        } else if (getMethod().equalsIgnoreCase("POST")) {
            String type = getContentType();
            // Strips parameters such as "; charset=UTF-8" so the bare media type can be compared.
            int semi = (type == null) ? -1 : type.indexOf(';');
            if (semi >= 0)
                type = type.substring(0, semi).trim();
            if ("application/x-www-form-urlencoded".equalsIgnoreCase(type)) {
                try {
                    // Reads the body through getInputStream, so afterwards that stream is at its
                    // end.
                    return HttpUtils.parsePostData(getContentLength(),
                            getInputStream());
                } catch (Exception e) {
                    // will return empty table
                }
            }
        }

        return new Hashtable();
    }

    /**
     * Reads the request line and parses it.
     *
     * @param str
     *            request line string
     *
     */
    void setRequestLine(final String str) throws MalformedRequestException {
        // Splits on the first and last space, so a URI containing spaces stays in one piece. For
        // "GET /a HTTP/1.1", t is 3 and p is 6.
        int end = str.length();
        int t = str.indexOf(' ');
        int p = str.lastIndexOf(' ');
        // Needs a non-empty method and two distinct spaces; "GET /a" alone has t equal to p and is
        // rejected.
        if (t < 1 || t >= p || p < 1 || p >= end)
            throw new MalformedRequestException();

        // The version and URI parts both keep their leading space; the URI is trimmed by
        // HttpRequestURI.
        setVersion(str.substring(p));
        setMethod(str.substring(0, t));
        setRequestURI(str.substring(t, p));
    }

    /**
     * Sets the request method.
     *
     * @param method
     *            method to be used
     */
    void setMethod(final String method) {
        _method = method.trim();
    }

    /**
     * Sets the URI string.
     *
     * @param str
     *            string containing the URI
     */
    void setRequestURI(String str) {
        // Splitting of the URI is deferred until a getter or setRequestTarget needs it.
        _uri = new HttpRequestURI(this, str);
    }

    /**
     * Sets the target name.
     *
     * @param str
     *            target name to look for
     */
    void setRequestTarget(String str) throws MalformedRequestException {
        try {
            _uri.setTarget(str);
        } catch (Exception e) {
            // Any failure while splitting, such as a target that isn't a prefix of the URI or a
            // non-numeric Host port, becomes a MalformedRequestException.
            throw new MalformedRequestException(e.toString());
        }
    }

    /**
     * Returns the target.
     *
     * @return the target
     */
    String getRequestTarget() {
        return _uri.getTarget();
    }

    /**
     * Converts request line to the HTTP message string.
     *
     * @return the request line as a string
     */
    String getRequestLine() {
        StringBuffer request = new StringBuffer(getMethod());
        request.append(' ');
        request.append(getRequestURI());
        request.append(' ');
        request.append(getVersion());
        return request.toString();
    }

    /**
     * Converts request-message to the HTTP message string.
     *
     * @return the request message as a string
     */
    public String toString() {
        // Layout: request line, CRLF, the superclass text, then a final CRLF.
        StringBuffer buf = new StringBuffer(getRequestLine());
        buf.append("\r\n");
        buf.append(super.toString());
        buf.append("\r\n");
        return buf.toString();
    }

    @Override
    public boolean isRequestedSessionIdFromURL() {
        return false;
    }

    @Override
    public HttpSession getSession() {
        return null;
    }

    @Override
    public StringBuffer getRequestURL() {
        return null;
    }

    @Override
    public Principal getUserPrincipal() {
        return null;
    }

    @Override
    public boolean isUserInRole(String arg0) {
        return false;
    }

    @Override
    public String getContextPath() {
        return "";
    }

    @Override
    public Enumeration getHeaders(String arg0) {
        return new Vector().elements();
    }

    @Override
    public Enumeration getHeaderNames() {
        return new Vector().elements();
    }

    @Override
    public RequestDispatcher getRequestDispatcher(String arg0) {

        return null;
    }

    @Override
    public boolean isSecure() {

        return false;
    }

    @Override
    public Enumeration getLocales() {

        return new Vector().elements();
    }

    @Override
    public Locale getLocale() {

        return null;
    }

    @Override
    public void setAttribute(String arg0, Object arg1) {

    }

    @Override
    public void removeAttribute(String arg0) {

    }

    @Override
    public Map getParameterMap() {
        return null;
    }

    @Override
    public void setCharacterEncoding(String arg0)
            throws UnsupportedEncodingException {

    }

    @Override
    public String getCharacterEncoding() {
        return null;
    }

    @Override
    public Enumeration getAttributeNames() {
        return new Vector().elements();
    }

    @Override
    public int getRemotePort() {
        return _context._remote_port;
    }

    @Override
    public String getLocalName() {
        return _context.getLocalHost();
    }

    @Override
    public String getLocalAddr() {
        return null;
    }

    @Override
    public int getLocalPort() {
        return _context.getLocalPort();
    }

    @Override
    public javax.servlet.ServletContext getServletContext() {
        return _context.getResMgr();
    }

    @Override
    public javax.servlet.AsyncContext startAsync() {
        throw new IllegalStateException("no async support");
    }

    @Override
    public javax.servlet.AsyncContext startAsync(javax.servlet.ServletRequest arg0, javax.servlet.ServletResponse arg1) {
        throw new IllegalStateException("no async support");
    }

    @Override
    public boolean isAsyncStarted() {
        return false;
    }

    @Override
    public boolean isAsyncSupported() {
        return false;
    }

    @Override
    public javax.servlet.AsyncContext getAsyncContext() {
        throw new IllegalStateException("no async support");
    }

    @Override
    public javax.servlet.DispatcherType getDispatcherType() {
        return javax.servlet.DispatcherType.REQUEST;
    }

    @Override
    public long getContentLengthLong() {
        // -1 when the length is missing or unparsable, as in getContentLength.
        return getContentLength();
    }

    @Override
    public boolean authenticate(javax.servlet.http.HttpServletResponse arg0) {
        return false;
    }

    @Override
    public void login(String arg0, String arg1) throws javax.servlet.ServletException {
        throw new javax.servlet.ServletException("no login support");
    }

    @Override
    public void logout() {
    }

    @Override
    public java.util.Collection<javax.servlet.http.Part> getParts() {
        return new Vector<javax.servlet.http.Part>();
    }

    @Override
    public javax.servlet.http.Part getPart(String arg0) {
        return null;
    }

    @Override
    public String changeSessionId() {
        throw new IllegalStateException("no session");
    }

    @Override
    public <T extends javax.servlet.http.HttpUpgradeHandler> T upgrade(Class<T> arg0) {
        throw new IllegalStateException("no upgrade support");
    }

}
