/*
 * An HTTP message's header table and protocol version, tied to the connection context it arrived
 * on. Raw header lines are split into name and value. Typed getters convert the stored text to an
 * HttpDate or an Integer on first use and store the converted object back. Later calls return the
 * stored object without parsing again.
 */
package com.mivotro.vbroker.HIOP;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.ProtocolEngine.Message;

import java.util.Dictionary;
import java.util.Enumeration;

public class HttpMessage
    implements Message
{
    HttpHeaders         _headers;
    int                 _major_version;
    int                 _minor_version;
    HttpMessageContext  _context;

    /**
     * Shares only the context of the given message; the new message starts with an empty header
     * table and version 0.0.
     */
    HttpMessage(HttpMessage message)
    {
        this(message._context);
    }

    HttpMessage(HttpMessageContext context)
    {
        _context = context;
        _headers = new HttpHeaders();
    }

    HttpMessageContext getMessageContext()
    {
	return _context;
    }

    /**
     * Lookups trim and lower-case the name, but setField only trims it before storing.
     */
    Object getField(String name)
    {
        name = name.trim().toLowerCase();
        return _headers.get(name);
    }
    public String getHeader(String name)
    {
        Object value = getField( name );
        if ( value != null ) {
            return value.toString();
        }
	return null;
    }

    void setField(String name,
                  Object value)
    {
        name = name.trim();
        if ( value instanceof String ) {
            value = ((String)value).trim();
        }
        _headers.put( name, value );
    }
    void removeField(String name)
    {
        name = name.trim();
        _headers.remove( name );
    }

    /**
     * Returns milliseconds since the epoch, or -1 when the header is absent or cannot be parsed.
     * Any parse failure, including the null date from HttpDate, is swallowed inside the try.
     */
    public long getDateHeader(String name)
    {
        Object value = getField( name );
        try {
        if ( value != null ) {
            if ( value instanceof HttpDate ) {
                return ((HttpDate)value).getTime();
            }
            // A successful conversion replaces the string under the same name, so the next call
            // takes the instanceof branch.
            HttpDate date = new HttpDate( value.toString() );
            setField( name, date );
            return date.getTime();
            }
        }
        catch (Exception ex) {
        }
        return -1;
    }

    public Enumeration getHeaderNames()
    {
	return _headers.keys();
    }

    /**
     * Uses the same convert-and-cache pattern as getDateHeader. Non-numeric text gives -1 and
     * leaves the stored string as it was.
     */
    public int getIntHeader(String name)
    {
        Object value = getField( name );
        if ( value != null ) {
            if ( value instanceof Integer ) {
                return ((Integer)value).intValue();
            }
            try {
                Integer integer = new Integer( value.toString() );
                setField( name, integer );
                return integer.intValue();
            }
            catch (Exception ex) {
            }
        }
	return -1;
    }

    int getMajorVersion()
    {
        return _major_version;
    }
    int getMinorVersion()
    {
        return _minor_version;
    }

    void setMajorVersion(int number)
    {
        _major_version = number;
    }
    void setMinorVersion(int number)
    {
        _minor_version = number;
    }

    /**
     * Splits at the first colon and rejects lines with no colon or an empty name. For
     * "Content-Length: 42", the name is "Content-Length", and setField trims the value " 42" to
     * "42".
     */
    void setHeaderLine(String line)
        throws MalformedValueException
    {
        int len = line.length();
        int i1 = line.indexOf(':');
        if ( i1 < 1 || i1 >= len ) {
            throw new MalformedValueException(line);
        }

        String name = line.substring(0,i1);
        String value = line.substring(i1 + 1);
        setField( name, value );
    }

    /**
     * For "HTTP/1.1", the dot is at index 6, so the major version is the text from 5 to 6 and the
     * minor is the text after the dot. Text not starting with "HTTP/" leaves both numbers
     * unchanged. A missing dot makes substring throw, and that is reported as
     * MalformedRequestException.
     */
    void setVersion(String version)
        throws MalformedRequestException
    {
        version = version.trim();
        try {
            if ( version.startsWith("HTTP/") ) {
                int i1 = version.indexOf('.');
                _major_version = Integer.parseInt( version.substring(5,i1) );
                _minor_version = Integer.parseInt( version.substring(i1+1) );
            }
        }
        catch (Exception ex) {
            throw new MalformedRequestException("invalid version");
        }
    }

    String getVersion()
    {
        StringBuffer buffer = new StringBuffer( "HTTP/" );
        buffer.append( getMajorVersion() );
        buffer.append( '.' );
        buffer.append( getMinorVersion() );

        return buffer.toString();
    }

    /**
     * Writes one "name: value" line ending in CRLF for each header. Lines follow the table's
     * iteration order, not insertion order.
     */
    public String toString()
    {
	StringBuffer buffer = new StringBuffer();
	Enumeration names = getHeaderNames();
	while (names.hasMoreElements()) {
	    String name = (String)names.nextElement();

	    buffer.append( name );
	    buffer.append(": ");
	    buffer.append( getHeader(name) );
	    buffer.append("\r\n");
	}

	return buffer.toString();
    }

    public OutputStream messageWriter() 
    {
	return null;
    }

    public InputStream messageReader()
    {
	return null;
    }

}
