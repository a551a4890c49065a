/*
 * Keeps the status, the reason and a header table for one reply, and toString formats them as a
 * status line, header lines and a blank line. The constructor takes the request's version and
 * keep-alive choice, then sets Date and, when kept alive, Connection. Every setter goes through
 * setField, so a later set replaces an earlier one, and addHeader merges repeated values into one
 * comma-joined entry. The body, its length, reset and commit state belong to the HttpOutputStream
 * made in the constructor.
 */
package com.mivotro.vbroker.HIOP;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

/**
 * The reply to one HttpRequest of the ORB's HTTP listener: a status line and headers, written
 * ahead of the body when its HttpOutputStream is first flushed.
 */
public class HttpResponse implements HttpServletResponse
{
    HttpHeaders _headers = new HttpHeaders();
    String _version;
    /**
     * Status and reason stay 200 "OK" until setStatus, reset or sendError changes them.
     */
    int _status = SC_OK;
    String _reason = "OK";
    /**
     * keepAlive(boolean) keeps this flag and the Connection header in step.
     */
    boolean _keepAlive;
    HttpOutputStream _stream;
    /**
     * Created on first getWriter call; it writes through _stream.
     */
    PrintWriter _writer;
    Locale _locale = Locale.getDefault();

    HttpResponse(HttpRequest request, OutputStream output)
    {
        _version = request.getVersion();
        // Example: HTTP/1.0 without a Connection header gives major 1, minor 0, so false; HTTP/1.1
        // without one gives true; "Connection: close" gives false in either version.
        String connection = request.getHeader("Connection");
        // HTTP/1.1 keeps the connection unless told to close it; HTTP/1.0 only when asked
        _keepAlive = connection == null ? request.getMajorVersion() > 1 || request.getMinorVersion() >= 1
            : connection.trim().equalsIgnoreCase("keep-alive");
        _stream = new HttpOutputStream(this, output);
        setField("Date", new HttpDate());
        if (_keepAlive)
            setField("Connection", "Keep-Alive");
    }

    boolean keepAlive()
    {
        return _keepAlive;
    }

    void keepAlive(boolean flag)
    {
        _keepAlive = flag;
        // The header is rewritten as well, so the reply that is sent states the same choice as the
        // flag.
        setField("Connection", flag ? "Keep-Alive" : "close");
    }

    public String toString()
    {
        // Lines end in CRLF and each value is printed through its toString, so an HttpDate appears
        // in its header text; header order is whatever the table's key iterator yields.
        StringBuffer buffer = new StringBuffer(_version + " " + _status + " " + _reason + "\r\n");
        for (java.util.Iterator i = _headers.keySet().iterator(); i.hasNext(); ) {
            Object name = i.next();
            buffer.append(name + ": " + _headers.get(name) + "\r\n");
        }
        return buffer.append("\r\n").toString();
    }

    void setField(String name, Object value)
    {
        // Names are trimmed before they are stored, so " Date" and "Date" map to the same entry.
        _headers.put(name.trim(), value);
    }

    Object getField(String name)
    {
        return _headers.get(name);
    }

    public String getHeader(String name)
    {
        Object value = getField(name);
        return value == null ? null : value.toString();
    }

    public ServletOutputStream getOutputStream()
    {
        return _stream;
    }

    public PrintWriter getWriter()
    {
        // Autoflush is on, so each println pushes its text into _stream at once.
        if (_writer == null)
            _writer = new PrintWriter(_stream, true);
        return _writer;
    }

    public void setContentLength(int length)
    {
        setField("Content-Length", String.valueOf(length));
        // The length is recorded both as the header and on the stream, which keeps the two in
        // agreement.
        _stream.setContentLength(length);
    }

    public void setContentLengthLong(long length)
    {
        // The long is narrowed to int before use.
        setContentLength((int) length);
    }

    public void setContentType(String type)
    {
        setField("Content-Type", type);
    }

    public String getContentType()
    {
        return getHeader("Content-Type");
    }

    /**
     * The charset is fixed: this setter has no effect and getCharacterEncoding always answers
     * ISO-8859-1.
     */
    public void setCharacterEncoding(String charset)
    {
    }

    public String getCharacterEncoding()
    {
        return "ISO-8859-1";
    }

    /**
     * Buffer size is not adjustable here; getBufferSize always reports 0.
     */
    public void setBufferSize(int size)
    {
    }

    public int getBufferSize()
    {
        return 0;
    }

    public void flushBuffer() throws IOException
    {
        _stream.flush();
    }

    public void resetBuffer()
    {
        _stream.reset();
    }

    public boolean isCommitted()
    {
        return _stream.isCommitted();
    }

    public void reset()
    {
        // Once committed, reset throws. Otherwise it clears the stream's buffered body and returns
        // the status to 200 OK, while the headers are kept.
        if (isCommitted())
            throw new IllegalStateException("response is committed");
        _stream.reset();
        setStatus(SC_OK);
    }

    public void setLocale(Locale locale)
    {
        _locale = locale;
    }

    public Locale getLocale()
    {
        return _locale;
    }

    public void addCookie(Cookie cookie)
    {
        // Only the name and value are sent; other cookie attributes are dropped, and a second
        // cookie is comma-joined into the same Set-Cookie value through addHeader.
        addHeader("Set-Cookie", cookie.getName() + "=" + cookie.getValue());
    }

    public boolean containsHeader(String name)
    {
        return getField(name) != null;
    }

    public String encodeURL(String url)
    {
        // URLs are returned unchanged; no session data is added to them.
        return url;
    }

    public String encodeRedirectURL(String url)
    {
        return url;
    }

    public String encodeUrl(String url)
    {
        return url;
    }

    public String encodeRedirectUrl(String url)
    {
        return url;
    }

    public void sendError(int status, String message) throws IOException
    {
        // Trace: sendError(404) gets "Not Found" from reason, clears any buffered body, sets
        // text/html, and prints "<html><body><h1>404 Not Found</h1></body></html>".
        setStatus(status, message);
        _stream.reset();
        setContentType("text/html");
        _stream.print("<html><body><h1>" + status + " " + message + "</h1></body></html>");
    }

    public void sendError(int status) throws IOException
    {
        sendError(status, reason(status));
    }

    public void sendRedirect(String location) throws IOException
    {
        setHeader("Location", location);
        // The redirect is the Location header plus a 302 page from sendError.
        sendError(SC_MOVED_TEMPORARILY);
    }

    public void setDateHeader(String name, long date)
    {
        setField(name, new HttpDate(date));
    }

    public void addDateHeader(String name, long date)
    {
        // Dates are not merged: a second addDateHeader replaces the first value.
        setDateHeader(name, date);
    }

    public void setHeader(String name, String value)
    {
        setField(name, value);
    }

    public void addHeader(String name, String value)
    {
        String old = getHeader(name);
        // Example: addHeader("Vary", "a") and then addHeader("Vary", "b") leave one entry holding
        // "a, b".
        setField(name, old == null ? value : old + ", " + value);
    }

    public void setIntHeader(String name, int value)
    {
        setField(name, String.valueOf(value));
    }

    public void addIntHeader(String name, int value)
    {
        addHeader(name, String.valueOf(value));
    }

    public void setStatus(int status)
    {
        setStatus(status, reason(status));
    }

    public void setStatus(int status, String message)
    {
        _status = status;
        _reason = message;
    }

    public int getStatus()
    {
        return _status;
    }

    public Collection<String> getHeaders(String name)
    {
        Vector<String> v = new Vector<String>();
        // The list holds at most one string, because repeated values share a single entry.
        if (getHeader(name) != null)
            v.addElement(getHeader(name));
        return v;
    }

    public Collection<String> getHeaderNames()
    {
        // the keys are HttpNames
        Vector<String> v = new Vector<String>();
        for (java.util.Enumeration e = _headers.keys(); e.hasMoreElements(); )
            v.addElement(e.nextElement().toString());
        return v;
    }

    static String reason(int status)
    {
        switch (status) {
        case SC_OK: return "OK";
        case SC_MOVED_TEMPORARILY: return "Moved Temporarily";
        case SC_BAD_REQUEST: return "Bad Request";
        case SC_UNAUTHORIZED: return "Unauthorized";
        case SC_FORBIDDEN: return "Forbidden";
        case SC_NOT_FOUND: return "Not Found";
        case SC_INTERNAL_SERVER_ERROR: return "Internal Server Error";
        // Codes not listed get a generic phrase, for example 418 gives "Status 418".
        default: return "Status " + status;
        }
    }
}
