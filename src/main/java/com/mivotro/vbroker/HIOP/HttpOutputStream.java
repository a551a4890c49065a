/*
 * Buffers a servlet response body in memory and sends it to the underlying output stream behind
 * the response headers. The first flush or close commits the response: it fills in missing
 * Content-Type and Content-Length headers, writes the header block, and from then on only body
 * bytes follow. _count tracks bytes accepted so far, and a declared content length caps further
 * writes.
 */
package com.mivotro.vbroker.HIOP;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;

import javax.servlet.ServletOutputStream;

class HttpOutputStream extends ServletOutputStream {
    boolean _committed;
    boolean _closed;
    /**
     * _length of -1 means no length was declared through setContentLength; _count is the running
     * total of bytes written.
     */
    int _count, _length = -1;
    HttpResponse _response;
    OutputStream _output;
    ByteArrayOutputStream _buffer;

    HttpOutputStream(HttpResponse response, OutputStream output) {
        super();
        _response = response;
        _buffer = new ByteArrayOutputStream();
        _output = output;
    }

    public void write(byte[] data, int offset, int length) throws IOException {
        assert_this(length);

        try {
            _buffer.write(data, offset, length);
            _count += length;
        } catch (OutOfMemoryError error) {
            _buffer.reset();

            // commite the response if it hasn't been.
            if (!isCommitted())
                commite();

            // if got OutOfMemory, flush the buffer in a smaller size
            // and then try again
            int n = 0, incr = 1024, i = offset;
            // Sends the data in chunks of at most 1024 bytes, e.g. length 2500 gives 1024, 1024
            // and 452, each pushed out straight away so the buffer never holds more than one
            // chunk.
            while (n < length) {
                if (length - n < 1024)
                    incr = length - n;
                _buffer.write(data, i, incr);
                _buffer.writeTo(_output);
                _buffer.reset();
                _output.flush();
                _count += incr;
                n += incr;
                i += incr;
            }
        }
    }

    public void write(int data) throws IOException {
        assert_this(1);

        try {
            _buffer.write(data);
            _count++;
        } catch (OutOfMemoryError x) {
            // if got OutOfMemory, flush the buffer and then try again
            flush();
            _buffer.write(data);
            _count++;
        }
    }

    public void print(final String s) throws IOException {
        byte[] data = s.getBytes();
        write(data, 0, data.length);
    }

    /**
     * Commits first, so the header block always reaches the output before any body bytes.
     */
    public void flush() throws IOException {
        if (!isCommitted())
            commite();
        _buffer.writeTo(_output);
        _buffer.reset();
    }

    public void close() throws IOException {
        // When nothing was sent and no length was declared, the whole body is still buffered, so
        // its byte count becomes the Content-Length and keep-alive is turned off.
        if (!isCommitted() && _length < 0) {
            _response.keepAlive(false);
            _response.setContentLength(_count);
        }

        flush();
        _output.flush();
        // With keep-alive on, the underlying stream is left open.
        if (!_response.keepAlive())
            _output.close();
    }

    void commite() throws IOException {
        // set the content type according to the content
        // if it's not explicitly set
        if (_response.getHeader("Content-Type") == null) {
            // The type is guessed only from the bytes buffered at commit time; if no guess is
            // made, text/html is used.
            ByteArrayInputStream sr = new ByteArrayInputStream(
                    _buffer.toByteArray());
            String type = URLConnection.guessContentTypeFromStream(sr);
            if (type == null)
                type = "text/html";
            _response.setHeader("Content-Type", type);
        }
        // set the content length if keep-alive
        if (_response.keepAlive() && _response.getHeader("Content-Length") == null)
            _response.setContentLength(_count);

        // send the headers
        _output.write(_response.toString().getBytes());
        _committed = true;
    }

    boolean isCommitted() {
        return _committed;
    }

    void setContentLength(int length) {
        _length = length;
    }

    void reset() {
        // Once committed, the headers are already sent, so buffered data is kept.
        if (!_committed) {
            _buffer.reset();
            _count = 0;
        }
    }

    void assert_this(final int size) throws IOException {
        if (_closed)
            throw new IOException("ServletOutputStream is closed");
        // Only a positive declared length is enforced, e.g. _length 10, _count 8, size 3 gives 11
        // > 10 and throws.
        if (_length > 0 && _count + size > _length)
            throw new IOException("Can't write more than the content length");
    }

    public boolean isReady() {
        return true;
    }

    /**
     * The stream only supports blocking writes.
     */
    public void setWriteListener(javax.servlet.WriteListener listener) {
        throw new IllegalStateException("blocking stream");
    }
}
