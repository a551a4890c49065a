/*
 * Wraps a servlet response stream and counts the bytes written since the last flush, so that each
 * flush can declare that count as the response's content length.
 */
package com.mivotro.vbroker.HIOP;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.http.HttpServletResponse;

class HiopServletOutputStream
    extends OutputStream
{
    HttpServletResponse _response;
    OutputStream        _output;
    /**
     * Holds only the bytes written since the last flush, because flush resets it to zero.
     */
    int                 _count;

    HiopServletOutputStream(HttpServletResponse response)
        throws IOException
    {
        _response = response;
        _output = _response.getOutputStream();
    }

    public void write(byte[] buffer,
                      int offset,
                      int len)
        throws IOException
    {
        _output.write(buffer, offset, len);
        _count += len;
    }

    public void write(int i)
        throws IOException
    {
        _output.write(i);
        _count++;
    }

    /**
     * The length is set before the servlet stream is flushed, because headers cannot change once
     * the response is committed. close flushes first for the same reason.
     */
    public void flush()
        throws IOException
    {
        _response.setContentLength( _count );
        _output.flush();
        _count = 0;
    }

    public void close()
        throws IOException
    {
        flush();
        _output.close();
    }

}
