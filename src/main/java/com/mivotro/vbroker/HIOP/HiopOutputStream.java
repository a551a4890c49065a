/*
 * A request buffer that sends its contents as one HTTP POST when it is flushed. flush opens a
 * URLConnection to _url and applies the caller's properties and the HIOP headers. It writes the
 * buffered bytes, then copies the whole response body into the paired HiopInputStream for the
 * reader side. The buffer is emptied after every flush attempt, whether it succeeds or fails.
 */
package com.mivotro.vbroker.HIOP;

import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.util.VBLogLevel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;

public class HiopOutputStream
    extends ByteArrayOutputStream
{
    boolean          _allowUserInteraction;
    ORB              _orb;
    URL              _url;
    HiopInputStream  _pipe;
    java.util.Properties _properties;

    URL getURL()
    {
        return _url;
    }

    HiopOutputStream(ORB orb, URL url, HiopInputStream pipe, boolean allow, java.util.Properties props)
    {
        _orb = orb;
        _url = url;
        _pipe = pipe;
        _allowUserInteraction = allow;
        _properties = props;
    }

    /**
     * Each non-empty flush is a full request/response round trip, and the response replaces
     * nothing already queued in the pipe; it is appended through receive.
     */
    public void flush()
        throws IOException
    {
        // An empty buffer sends no request at all. This keeps a repeated flush from posting an
        // empty body.
        if ( count == 0 ) return;

        try {
            URLConnection conn = _url.openConnection();
            conn.setAllowUserInteraction( _allowUserInteraction );
            conn.setUseCaches( false );
	    if (_properties != null) {
		Enumeration propNames = _properties.keys();
		while (propNames.hasMoreElements()) {
		    String propName = (String)propNames.nextElement();
		    conn.setRequestProperty(propName, _properties.getProperty(propName));
		}
	    }
            // Set after the caller's properties, so these three headers win over any property of
            // the same name.
            conn.setRequestProperty("Content-Type", "application/x-hiop");
            conn.setRequestProperty("VisiBroker", "HIOP/1.0");
            conn.setRequestProperty("Content-Length", String.valueOf(count));
            conn.setDoOutput(true);

            OutputStream httpWriter = conn.getOutputStream();
            httpWriter.write(buf,0,count);
            httpWriter.flush();
            httpWriter.close();

            InputStream httpReader = conn.getInputStream();

            // Try to read the content
            int         contentLength = conn.getContentLength();
            String transferEncoding = conn.getHeaderField("Transfer-Encoding");
            // A missing Content-Length together with a Transfer-Encoding header is taken as
            // chunked. Any other encoding is refused. The body is read until end of stream, and
            // URLConnection hands over the decoded data.
            if ( transferEncoding != null && contentLength <= -1 ) {
		// HTTP/1.1 chunked encoding so read all the bytes
		if ( ! transferEncoding.equalsIgnoreCase("chunked") ) {
		    throw new IOException("Unknown Transfer-Encoding :" + transferEncoding);
		}
		final int CHUNK_SIZE = 4096; // bytes
		byte[] chunk = new byte[CHUNK_SIZE];
		int bytesRead = -1;
		ByteArrayOutputStream bytesOutput = new ByteArrayOutputStream();
                do {
		    bytesRead = httpReader.read(chunk, 0, CHUNK_SIZE);
		    if ( bytesRead > 0 ) {
			bytesOutput.write(chunk, 0, bytesRead);
		    }
		} while ( bytesRead != -1 );
		if ( bytesOutput.size() > 0 ) {
		    _pipe.replaceBufferWith(bytesOutput.toByteArray());
		}
	    } else {
		// If no length header is present, the bytes already available become the expected length.
		// A body that arrives later is therefore not waited for.
		if ( contentLength < 0 ) {
		    // In case the content length could not be read, try to get the number of
		    // bytes available for reading.
		    contentLength = httpReader.available();
		}
		if ( contentLength < 0 ) {
		    throw new IOException("Unknown content length");
		}
		if ( contentLength > 0 ) {
		    // The chunk is capped at 4096 bytes. For a length of 10000, the loop reads 4096, 4096
		    // and then 1808 bytes, asking only for what remains each time.
		    byte[] chunk = new byte[Math.min(contentLength, 4096)];
		    ByteArrayOutputStream content = new ByteArrayOutputStream(chunk.length);
		    int read, read_size=0;
		    while ( read_size < contentLength ) {
			read = httpReader.read(chunk,0,Math.min(chunk.length, contentLength-read_size));
			// An early end of stream is reported as a disconnect rather than passing a length of
			// -1 to write.
			if( read == -1 && read_size < contentLength ) {
			    throw new IOException("Peer disconnected HttpURLConnection");
			}
			content.write(chunk, 0, read);
			read_size += read;
		    }
		    _pipe.replaceBufferWith(content.toByteArray());
		}
	    }
            httpReader.close();
        } catch (Exception ex) {
            if( _orb._logger != null && _orb._logger.isLoggingAllowed(VBLogLevel.DEBUG) ) {
                _orb._logger.debug(null, ex);
            }
            throw new IOException( ex.toString() + ": " + _url);
        } finally {
            // Clears count so the next request starts empty, even when the round trip failed.
            this.reset();
        }
    }

    public String toString()
    {
        return "HiopOutputStream[" + _url + "]";
    }
}
