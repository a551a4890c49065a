/*
 * Serves a request body to servlet code through blocking reads only, and every read delegates to
 * the wrapped stream. That stream is either a byte array holding the body or the connection's own
 * stream.
 */
package com.mivotro.vbroker.HIOP;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;

/**
 * The body of a request: the bytes read up to its Content-Length, or the connection's stream when
 * the request gives no length.
 */
class HttpInputStream extends ServletInputStream
{
    InputStream _input;

    HttpInputStream(byte[] data)
    {
        _input = new ByteArrayInputStream(data);
    }

    HttpInputStream(InputStream input)
    {
        _input = input;
    }

    public int read() throws IOException
    {
        return _input.read();
    }

    public int read(byte[] data, int offset, int length) throws IOException
    {
        return _input.read(data, offset, length);
    }

    public int available() throws IOException
    {
        return _input.available();
    }

    public boolean isFinished()
    {
        try {
            // Finished is judged by available() returning 0; for the byte-array form this is the
            // end of the body, and a failing available() also counts as finished.
            return _input.available() == 0;
        } catch (IOException ex) {
            return true;
        }
    }

    public boolean isReady()
    {
        // Reads may block, so the stream always reports ready; non-blocking use through a
        // ReadListener is refused below.
        return true;
    }

    public void setReadListener(ReadListener listener)
    {
        throw new IllegalStateException("blocking stream");
    }
}
