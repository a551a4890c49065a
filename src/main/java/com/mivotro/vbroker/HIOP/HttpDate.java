/*
 * An HTTP date value that converts between a Date and the GMT text form "EEE, dd MMM yyyy HH:mm:ss
 * GMT". A lazily created formatter, used only under the class lock, serves both parsing and
 * formatting. The formatted string is cached per instance.
 */
package com.mivotro.vbroker.HIOP;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

class HttpDate
    extends HttpValue
{
    static final String[] months = {
        "Jan", "Feb", "Mar", "Apr", "May", "Jun",
        "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };

    static final String[] days = {
        "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };

    /**
     * One formatter shared by all instances, used only while holding the HttpDate.class lock; SimpleDateFormat is not thread-safe.
     */
    static SimpleDateFormat _formatter = null;

    Date   _date;
    String _string;

    HttpDate()
    {
        _date = new Date();
    }

    HttpDate(long value)
    {
        _date = new Date(value);
        _string = null;
    }

    /**
     * Parsing with a ParsePosition returns null instead of throwing on bad text. _date is then
     * null and getTime will throw, which HttpMessage.getDateHeader turns into -1.
     */
    HttpDate(String value)
    {
        synchronized (HttpDate.class) {
            if (null == _formatter) {
                _formatter = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'");
                _formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
            }
            ParsePosition pp = new ParsePosition(0);
            _date = _formatter.parse(value, pp);
        }
        _string = null;
    }

    long getTime()
    {
	return _date.getTime();
    }

    public String toString()
    {
        // The first call formats and caches the string, and later calls return the cached text
        // unchanged.
        if ( _string != null ) {
            return _string;
        }
        synchronized (HttpDate.class) {
            if (null == _formatter) {
                _formatter = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'");
                _formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
            }
            _string = _formatter.format(_date);
        }
        return _string;
    }
}
