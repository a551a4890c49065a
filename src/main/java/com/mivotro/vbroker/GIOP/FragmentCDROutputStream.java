/*
 * Sends a GIOP message over a connection in pieces of at most _fragmentSize bytes while it is
 * being marshaled. Every primitive write first calls prepareToWrite with its size. If the padded
 * value would cross the fragment limit, the bytes buffered so far go out as one fragment: the
 * first keeps the message header, later ones are retyped as Fragment (type 7). The buffer is then
 * rewound to offset 16 so its leading header bytes are reused for the next fragment. Arrays and
 * strings are split element by element across fragments, and in chunk mode the open chunk's length
 * is patched through a saved stream state before the split. In encapsulation mode nothing is sent
 * until the outermost encapsulation ends, and sendLastFragment sends the tail with the
 * more-fragments flag cleared.
 */
package com.mivotro.vbroker.GIOP;

import com.mivotro.vbroker.CORBA.ORB;
import com.mivotro.vbroker.ProtocolEngine.Connection;
import com.mivotro.vbroker.orb.BufferManagerInterface;
import com.mivotro.vbroker.orb.CDRBufferChunk;
import com.mivotro.vbroker.orb.CDROutputStream;
import com.mivotro.vbroker.orb.Capabilities;
import com.mivotro.vbroker.orb.Constants;
import com.mivotro.vbroker.util.HexDumpEncoder;
import com.mivotro.vbroker.util.VBLogLevel;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.List;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.DATA_CONVERSION;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.OMGVMCID;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TIMEOUT;

/**
 * <p>Description: This class is OutputStream for sending a GIOP message in fragments.
 * <br>If a message size exceeds the fragment size, it will be broken into several
 * fragments. Each fragment after the first one starts with a 16 byte header.
 * <br>Every data method call (e.g. write_long) calls prepareToWrite() first. If the data
 * does not fit into the current fragment, the fragment is written to the connection and
 * the data goes into the next fragment.
 * <p/>
 * <br><b>Chunking Scheme:</b>
 * <br>In chunk mode, when a value is split across fragments, a <b>special chunk</b> is used:
 * handleSpecialChunkBegin() rewrites the length of the current chunk so that it covers the
 * value, and write_chunk_size() starts a new chunk afterwards.
 * </p>
 */

public class FragmentCDROutputStream extends BaseOutputStream {

    private boolean primitiveAcrossFragment = false;
    /**
     * Set when a chunk length was rewritten to span a fragment boundary; the next write that fits
     * in the current fragment calls write_chunk_size to open a fresh chunk and clears it.
     */
    private boolean handleSpecialChunk = false;

    /**
     * Selects first-fragment handling (original message type, _absoluteOffset advanced by the
     * whole fragment) versus later fragments (type byte rewritten to 7, reused 16-byte header not
     * counted in _absoluteOffset).
     */
    private boolean _isFirstFragmentSent = false;

    /**
     * Every fragment is written and flushed inside a block synchronized on this connection, so one
     * fragment's bytes are not interleaved with another writer's on the same connection.
     */
    public Connection _conn;

    /**
     * The size of each fragment, default to 4K
     */
    private int _fragmentSize = 4096;

    /**
     * Toggled by start_chunk_block and end_chunk_block; while set, prepareToWrite and
     * handleSpecialChunkBegin rewrite the open chunk's length before a fragment break.
     */
    private boolean _chunkMode = false;
    /**
     * While true, prepareToWrite never sends, so the whole encapsulation accumulates in the buffer
     * until end_capsulation hands it to write_encapsulation.
     */
    private boolean _encapsulationMode = false;
    private List _fragmentQueue = null;
    private HashMap _encapsulation2FragmentMap = null;

    /**
     * Send cursor used by write(int, long, boolean) to walk the buffer chunk list from _list.head;
     * it is separate from the base class write position _current/_offsetInChunk.
     */
    protected int offsetInChunk;
    protected CDRBufferChunk current;

    public int _request_id;
    /**
     * Copy of the 16-byte Fragment header built by write_encapsulation; while it is non-null and
     * the buffer lacks its own header, debug logging prints it before the data.
     */
    private byte[] header = null;
    /**
     * True only during the first pass of write_encapsulation, when the bytes at the buffer head
     * already begin with a header.
     */
    boolean bufferIncludesHeader = false;

    public FragmentCDROutputStream(ORB orb,
                                   short version,
                                   int fragmentSize,
                                   Connection conn) {
        super(orb, version);
        _conn = conn;
        _fragmentSize = fragmentSize;
    }

    public FragmentCDROutputStream(ORB orb,
                                   short version,
                                   byte[] buffer,
                                   int fragmentSize,
                                   Connection conn) {
        super(orb, version, buffer);
        _fragmentSize = fragmentSize;
        _conn = conn;
    }

    /**
     * Buffers come from the ORB's GIOP buffer manager; the cast requires _orb to be the
     * com.mivotro.vbroker.orb.ORB implementation.
     */
    protected BufferManagerInterface getBufferManager(ORB orb) {
        return ((com.mivotro.vbroker.orb.ORB) _orb).giopBufferManager();
    }

    /**
     * The connection, timeout and option arguments are not used here; the call only sends whatever
     * is buffered as the final fragment.
     */
    void writeFragmented(Connection conn,
                         int connectTimeout,
                         long originalOptions) {
        /**
         * Send the last fragment
         */
        sendLastFragment();
    }

    /**
     * Returns the write position in the current buffer chunk after padding to alignCheck, padding
     * only when alignCheck exceeds the current alignment. Example with _noBackCompatPadding:
     * offset 13, alignCheck 4 gives 13 & 3 = 1, so the result is 13 + 3 = 16. Otherwise the
     * remainder is taken from _alignOffset + offset, so alignment is measured from the locked
     * align base.
     */
    private int computeOffsetByAlignment(int alignCheck) {
        int offset = _offsetInChunk;
        if (alignCheck > _currentAlign) {
            if (_noBackCompatPadding) {
                // The bit mask equals the modulo only for power-of-two alignments, which is what
                // all callers in this class pass.
                int length = offset & (alignCheck - 1);
                if (length > 0)
                    offset += alignCheck - length;
            } else {
                int length = (_alignOffset + offset) % alignCheck;
                if (length > 0)
                    offset += alignCheck - length;
            }
        }

        return offset;
    }

    /**
     * True when the padded value would overrun the fragment. Example: fragment 4096 with
     * _lengthToCurrent + padded offset = 4092 and alignCheck 4 gives 4096, which is not over, so
     * false; at 4093 it returns true.
     */
    public boolean readyToSend(int alignCheck) {
        int offsetAlign = computeOffsetByAlignment(alignCheck);
        if (_lengthToCurrent + offsetAlign + alignCheck > _fragmentSize) {
            return true;
        }
        return false;
    }

    private void write(int length, long conn_options) {
        write(length, conn_options, false);
    }

    /**
     * Sends length bytes starting at the send cursor, splitting the range across buffer chunks and
     * passing each piece to _conn.write. Running past the last chunk (current becomes null) is
     * reported as MARSHAL. lastFragment only suppresses the debug dump.
     */
    private void write(int length, long conn_options, boolean lastFragment) {
        try {

            int wlen = length,
                    offset = 0;

            while (wlen > 0) {
                // At the end of a chunk's data, step to the next chunk and start at its beginning.
                if (offsetInChunk == current.dataEndOffset) {
                    current = current.next;
                    offsetInChunk = 0;
                }

                try {
                    offset = current.dataEndOffset - offsetInChunk;
                } catch (NullPointerException npe) {
                    throw new MARSHAL("underflow during write to stream");
                }
                // Each pass sends at most the rest of the current chunk and at most what remains
                // of the request.
                if (offset > wlen) {
                    offset = wlen;
                }

                if (!lastFragment && _observer != null &&
                        _observer._logger != null &&
                        _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                    try {
                        String header = "";
                        int actualOffset = offset;
                        // When the header is sent separately from the buffer, the log shows it
                        // first and the reported length includes its 16 bytes.
                        if (!bufferIncludesHeader && (this.header != null)) {
                            actualOffset += 16;
                            header = printRawBytes(this.header);
                            header = header.trim() + "\r\n";
                        }
                        String logMsg = header + printToLength(current, offsetInChunk, offset);
                        _observer._logger.debug("\n\n" +
                                "****** Sending fragmented message of length " + actualOffset + " bytes *****" + "\n" +
                                logMsg);

                    } catch (Exception ignored) {
                    }
                }

                _conn.write(true, true, current.data, offsetInChunk, offset, conn_options);
                wlen -= offset;
                offsetInChunk += offset;
            }
        } catch (TIMEOUT t) {
            throw t;
        }
    }

    /**
     * @param length total number of bytes of the first fragment, header included
     */
    private void sendFirstFragment(int length, boolean lastFragment) {
        try {
            // Rewinds the send cursor to the buffer head, which holds the message header at bytes
            // 0..11.
            offsetInChunk = 0;
            current = _list.head;
            if (lastFragment) {
                // Byte 6 is the GIOP flags byte and bit 0x2 the more-fragments flag: cleared for
                // the final fragment, set otherwise.
                current.data[6] &= (~2);
            } else {
                current.data[6] |= 2;
            }
            // The GIOP message size excludes the 12-byte header, so a 4096-byte fragment records
            // 4084.
            write_long(current.data, 8, length - 12);
            synchronized (_conn) {
                write(length, 0, lastFragment);
                _conn.flush();
            }
            _isFirstFragmentSent = true;
            // After sending, the write position returns to 16 so the leading 16 bytes are reused
            // as the next fragment's header. _absoluteOffset grows by the whole fragment because
            // none of those bytes were a reused header.
            this.offset(16);
            this._length = 16;
            this._absoluteOffset += _fragmentSize;
        } catch (TIMEOUT t) {
            throw t;
        }
    }

    /**
     * Sends length bytes from the buffer head as a fragment. Once the first fragment has gone, the
     * header at the buffer head is retyped to Fragment before sending.
     */
    private void sendFragment(int length, boolean lastFragment) {
        try {
            offsetInChunk = 0;
            current = _list.head;
            if (this._isFirstFragmentSent) {
                // message type: Fragment
                current.data[7] = 7;
            }
            if (lastFragment) {
                current.data[6] &= (~2);
            } else {
                current.data[6] |= 2;
            }
            // For version 0x0101 the request id is written at offset 12 of a Fragment header.
            if (this._isFirstFragmentSent && _message.version() == Constants.VERSION_1_1) { //GIOP 1.1
                write_long(current.data, 12, this._request_id);
            }
            // Message size again excludes the 12-byte GIOP header.
            write_long(current.data, 8, length - 12);
            synchronized (_conn) {
                write(length, 0, lastFragment);
                _conn.flush();
            }
            // If no fragment has gone out yet (for example sendLastFragment on a short message),
            // this is the original message and the whole length counts toward _absoluteOffset.
            // Otherwise a 4096-byte fragment adds only 4080.
            if (!_isFirstFragmentSent) {
                _isFirstFragmentSent = true;
                this._absoluteOffset += _fragmentSize;
            } else {
                //16 bytes of header has been sent by write
                // so add only fragmentSize - 16 in _absoluteOffset
                this._absoluteOffset += _fragmentSize - 16;
            }
            this.offset(16);
            this._length = 16;
        } catch (TIMEOUT t) {
            throw t;
        }
    }

    /**
     * Sends the whole buffered encapsulation once encapsulation mode ends. The first pass sends
     * the buffer head including its header. Later passes build a Fragment header copied from the
     * head and send it separately, followed by up to _fragmentSize - 16 data bytes. Example with
     * the first fragment already sent, 10000 buffered bytes and size 4096: pass one sends 4096,
     * leaving 5904; pass two sends 16 + 4080, leaving 1824; pass three sends 16 + 1824.
     */
    void write_encapsulation() {
        try {
            int totalLength = this.offset();
            this.offsetInChunk = 0;
            this.current = _list.head;
            int wlen = 0;
            bufferIncludesHeader = true;
            final int HEADER_LEN = 16;

            while (totalLength > 0) {
                wlen = totalLength + (bufferIncludesHeader ?
                        0 :
                        HEADER_LEN);
                if (wlen >= _fragmentSize) {
                    wlen = _fragmentSize;
                }
                // If this is the message's first fragment, it keeps its own message type and only
                // gets the more-fragments flag and a size.
                if (!_isFirstFragmentSent) {
                    this.current.data[6] |= 2;
                    this.write_long(current.data, 8, wlen - 12);
                    synchronized (_conn) {
                        this.write(wlen, 0);
                        this._conn.flush();
                    }
                    this._isFirstFragmentSent = true;
                    this._absoluteOffset += wlen;
                } else {
                    // change fragment length
                    int fragWLen = wlen - 12;
                    // fragWLen becomes the data byte count wlen - 16, and the header size written
                    // below is fragWLen + 4, that is wlen - 12.
                    fragWLen -= 4;
                    header = new byte[16];
                    System.arraycopy(_list.head.data, 0, header, 0, header.length);
                    // message type: Fragment
                    header[7] = 7;
                    write_long(header, 8, fragWLen + 4);
                    // On the first pass the rewritten header replaces the buffer's own header
                    // bytes, because they are sent straight from the buffer.
                    if (bufferIncludesHeader) {
                        System.arraycopy(header, 0, _list.head.data, 0, header.length);
                    }
                    synchronized (_conn) {
                        if (!bufferIncludesHeader) {
                            _conn.write(true, true, header, 0, header.length, 0);
                            this.write(fragWLen, 0);
                            this._conn.flush();
                            this._absoluteOffset += fragWLen;
                        } else {
                            this.write(wlen, 0);
                            this._conn.flush();
                            //16 bytes of header has been sent by write
                            // so add only fragmentSize - 16 in _absoluteOffset
                            this._absoluteOffset += wlen - HEADER_LEN;
                        }
                    }
                }

                // On the first pass the header bytes were part of the buffered total; on later
                // passes only data bytes reduce it.
                totalLength -= (bufferIncludesHeader ?
                        wlen :
                        wlen - HEADER_LEN);
                bufferIncludesHeader = false;
            }

            // Puts the last Fragment header back at the buffer head so later fragments start from
            // a Fragment header rather than the original message header.
            if (header != null) {
                System.arraycopy(header, 0, _list.head.data, 0, 16);
                header = null;
            }
            this.offset(16);
            this._length = 16;
        } catch (TIMEOUT t) {
            throw t;
        }
    }

    /**
     * Sends everything up to the current write position with the more-fragments flag cleared.
     */
    public void sendLastFragment() {
        this.sendFragment(
                _lengthToCurrent + _offsetInChunk, true);
    }

    /**
     * Finds out if a fragment will be sent if "length" data will be written. If it returns
     * true, it has already sent previous fragments. the data after prepareToWrite should be written directly
     * into the current position of stream.
     *
     * @param length number of bytes about to be written
     * @return false if the data should go to the same fragment, true indicates a fragment has already been sent.
     */
    public boolean prepareToWrite(int length) {
        return prepareToWrite(length, false);
    }

    /**
     * Never sends in encapsulation mode. If the value fits, it only closes a pending special chunk
     * (unless skipChunk). Otherwise, in chunk mode it first stretches the open chunk to cover the
     * value, then sends a full _fragmentSize fragment from the buffer head and returns true.
     */
    public boolean prepareToWrite(int length, boolean skipChunk) {
        if (_encapsulationMode) {
            return false;
        }

        if (!readyToSend(length)) {
            if (this.handleSpecialChunk && !skipChunk) {
                write_chunk_size();
                this.handleSpecialChunk = false;
            }
            return false;
        }

        if (this._chunkMode && !skipChunk) {
            // The value size serves as both its alignment and its length for the chunk rewrite.
            handleSpecialChunkBegin(length, length);
            this.handleSpecialChunk = true;
        }

        if (!this._isFirstFragmentSent) {
            sendFirstFragment(_fragmentSize, false);
        } else {
            sendFragment(_fragmentSize, false);
        }
        return true;
    }

    /**
     * Cancels through the connector only for a Request message whose first fragment has already
     * been sent; other messages or earlier failures are left alone.
     */
    private void handleException(SystemException se) {
        /**
         * Try to cancel the request only when
         * 1. it is a Request message.
         * 2. first fragment has been sent.
         */
        if (
                this._message.messageType() == MsgType._Request &&
                        this._isFirstFragmentSent
        ) {
            this._connector.cancel_request((com.mivotro.vbroker.ProtocolEngine.RequestMessage) this._message, 0);
        }
    }

// we will wrap all these public method calls to prepareToWrite firstly

    public void write_double(double d) {
        // A SystemException here may cancel the request and is then rethrown to the caller.
        try {
            prepareToWrite(8);
            super.write_double(d);
        } catch (SystemException se) {
            handleException(se);
            throw se;
        }
    }

    public void write_float(float f) {
        prepareToWrite(4);
        super.write_float(f);
    }

    public void write_ulonglong(long l) {
        prepareToWrite(8);
        super.write_ulonglong(l);
    }

    public void write_longlong(long l) {
        prepareToWrite(8);
        super.write_longlong(l);
    }

    public void write_ulong(int i) {
        prepareToWrite(4);
        super.write_ulong(i);
    }

    public void write_long(int l) {
        prepareToWrite(4);
        super.write_long(l);
    }

    public void write_ushort(short s) {
        prepareToWrite(2);
        super.write_ushort(s);
    }

    public void write_short(short s) {
        prepareToWrite(2);
        super.write_short(s);
    }

    public void write_octet(byte b) {
        prepareToWrite(1);
        super.write_octet(b);
    }

    /**
     * Only the first 2 bytes are checked against the fragment limit before delegating the whole
     * string to the base class.
     */
    public void write_wstring(String wstring_value) {
        prepareToWrite(2);
        super.write_wstring(wstring_value);
    }

    public void write_wchar(char c) {
        // A wide char takes 4 bytes under GIOP 1.2 when the CORRECT_WCHAR_MARSHALING capability is
        // enabled, and 2 otherwise.
        prepareToWrite(((_version == Constants.VERSION_1_2) &&
                        streamConfig().getCapabilities().isEnabled(Capabilities.CORRECT_WCHAR_MARSHALING) ?
                4 :
                2)
        );
        super.write_wchar(c);
    }

    public void write_char(char c) {
        prepareToWrite(1);
        super.write_char(c);
    }

    public void write_boolean(boolean b) {
        prepareToWrite(1);
        super.write_boolean(b);
    }


// start of implementation of overrided methods of arrays processing

    /**
     * Compute number of elements of array which could be written into current fragment.
     *
     * @param align size of each element, also used to align current position.
     * @return Number of elements which could be written into current fragment
     */
    public int noOfArrayElementsInFragment(int align) {
        // Counts whole elements that fit between the padded position and the fragment end.
        // Example: fragment 4096, length with padding 4090, align 4 gives left 6, then (6 - 2) / 4
        // = 1 element.
        int length = _lengthToCurrent + computeOffsetByAlignment(align);
        int left = _fragmentSize - length;

        int noOfElementsInFragment = (left - (left % align)) / align;
        return noOfElementsInFragment;
    }

    /**
     * Write an array of primitive type into stream. If data exceeds current fragment, the elements
     * which fit are written, the fragment is sent and the rest goes into the following fragments.
     * {@code type} selects which of the arrays is written.
     */
    private void write_fragmented_array(int type, int align, int off, int len,
                                        boolean[] boolean_value, char[] char_value, short[] short_value,
                                        int[] long_value, float[] float_value, long[] longlong_value,
                                        double[] double_value, byte[] octet_value) {
        // Inside an encapsulation, arrays go straight to the buffer because nothing is sent until
        // the encapsulation ends.
        if (this._encapsulationMode) {
            super.write_array(type, off, len,
                    boolean_value, char_value, short_value,
                    long_value, float_value, longlong_value,
                    double_value);
            return;
        }

        // Called first so that, if not even one padded element fits, the fragment is flushed
        // before the loop starts.
        prepareToWrite(align);
        int left = len;
        boolean specialChunkSent = false;

        while (left > 0) {
            int noOfElementsInFragment = this.noOfArrayElementsInFragment(align);
            int noOfElementsToWrite = (noOfElementsInFragment <= left) ? noOfElementsInFragment : left;
            // The type code picks which of the array arguments is used; all the others are null.
            switch (type) {
                case 1:
                    super.write_boolean_array(boolean_value, off, noOfElementsToWrite);
                    break;
                case 2:
                    super.write_char_array(char_value, off, noOfElementsToWrite);
                    break;
                case 3:
                    super.write_short_array(short_value, off, noOfElementsToWrite);
                    break;
                case 4:
                    super.write_long_array(long_value, off, noOfElementsToWrite);
                    break;
                case 5:
                    super.write_float_array(float_value, off, noOfElementsToWrite);
                    break;
                case 6:
                    super.write_longlong_array(longlong_value, off, noOfElementsToWrite);
                    break;
                case 7:
                    super.write_double_array(double_value, off, noOfElementsToWrite);
                    break;
                case 8:
                    super.write_octet_array(octet_value, off, noOfElementsToWrite);
                    break;
                case 9:
                    super.write_wchar_array(char_value, off, noOfElementsToWrite);
                    break;
                default:
                    throw new IllegalStateException("Invalid mode: " + type);
            }

            /**
             * if the array continues in the next fragment, a special chunk
             * is started once for the whole array.
             */
            if (noOfElementsInFragment <= left) {
                if (!specialChunkSent) {
                    specialChunkSent = true;
                    handleSpecialChunkBegin(align, align * len);
                }

                off += noOfElementsInFragment;
                left -= noOfElementsInFragment;

                this.sendFragment(_fragmentSize, false);
            } else {
                left = 0;
            }
        }

    }

    public void write_double_array(double[] value, int off, int len) {
        write_fragmented_array(7, 8, off, len, null, null, null, null,
                null, null, value, null);
    }

    public void write_float_array(float[] value, int off, int len) {
        write_fragmented_array(5, 4, off, len, null, null, null, null,
                value, null, null, null);
    }

    public void write_longlong_array(long[] value, int off, int len) {
        write_fragmented_array(6, 8, off, len, null, null, null, null,
                null, value, null, null);
    }

    /**
     * Unsigned variants share the signed encoding of the same width.
     */
    public void write_ulonglong_array(long[] value, int off, int len) {
        write_longlong_array(value, off, len);
    }

    public void write_long_array(int[] value, int off, int len) {
        write_fragmented_array(4, 4, off, len, null, null, null, value,
                null, null, null, null);
    }

    public void write_ulong_array(int[] value, int off, int len) {
        write_long_array(value, off, len);
    }

    public void write_short_array(short[] value, int off, int len) {
        write_fragmented_array(3, 2, off, len, null, null, value, null,
                null, null, null, null);
    }

    public void write_ushort_array(short[] value, int off, int len) {
        write_short_array(value, off, len);
    }

    public void write_octet_array(byte[] value, int off, int len) {
        write_fragmented_array(8, 1, off, len, null, null, null, null,
                null, null, null, value);
    }

    public void write_wchar_array(char[] value, int off, int len) {
        write_fragmented_array(9,
                ((_version == Constants.VERSION_1_2) &&
                        streamConfig().getCapabilities().isEnabled(Capabilities.CORRECT_WCHAR_MARSHALING) ?
                        4 :
                        2), off, len, null, value, null, null, null, null, null, null);
    }

    public void write_char_array(char[] value, int off, int len) {
        write_fragmented_array(2, 1, off, len, null, value, null, null,
                null, null, null, null);
    }

    public void write_boolean_array(boolean[] value, int off, int len) {
        write_fragmented_array(1, 1, off, len, value, null, null, null,
                null, null, null, null);
    }


    /**
     * this method overrides write_string from base class.
     * If the string is sent across fragments, a special chunk is started for it.
     */
    public void write_string(String stringValue) {
        if (this._encapsulationMode) {
            super.write_string(stringValue);
            return;
        }

        // A null string is written as length 0 when the stream config allows null strings, and
        // otherwise raises BAD_PARAM.
        if (stringValue == null) {
            if (streamConfig().enableNullString()) {
                this.write_long(0);
            } else {
                throw new BAD_PARAM();
            }
        } else {
            byte[] utf8_bytes = null;
            int noOfArrayElementsInFragment = 0;
            int strlen;
            int totalbytes;
            // The transmission code set decides whether the string is first encoded to UTF-8 bytes
            // or written one byte per char.
            int type = streamConfig().getTCSC();
            // 0x05010001: UTF-8 code set
            if (type == 0x05010001) {
                try {
                    utf8_bytes = stringValue.getBytes("UTF8");
                } catch (Exception ex) {
                    if (this._observer != null &&
                            this._observer._logger != null &&
                            this._observer._logger.isLoggingAllowed(VBLogLevel.ERR)) {
                        this._observer._logger.err(
                                "FragmentCDROutputStream",
                                null,
                                null,
                                ex);
                    }
                }
                strlen = utf8_bytes.length;
            } else {
                strlen = stringValue.length();
            }

            // Both paths use one byte per unit, so the byte count equals strlen.
            totalbytes = strlen * 1;
            int offset = 0;
            // A pending special chunk is closed before the string so it can start a new one of its
            // own.
            if (this.handleSpecialChunk) {
                this.write_chunk_size();
                this.handleSpecialChunk = false;
            }
            // If even the 4-byte length will not fit, the chunk is stretched to cover length +
            // bytes + NUL (strlen 10 needs 15 bytes). Otherwise, after aligning to 4, the chunk is
            // stretched only when the whole string does not fit in what remains of the fragment.
            if (this.readyToSend(4)) {
                handleSpecialChunkBegin(4, totalbytes + 4 + 1);
            } else {
                align(4);
                noOfArrayElementsInFragment = this.noOfArrayElementsInFragment(1);

                if (noOfArrayElementsInFragment < strlen + 4 + 1) {
                    handleSpecialChunkBegin(4, totalbytes + 4 + 1);
                }
            }
            /**
             * since we have taken care of the special chunk size, set
             * it to true
             */
            this.prepareToWrite(4, true);
            // The CDR string length counts the terminating NUL, which is written after the loop.
            super.write_long(strlen + 1);
            int alignValue = 1;
            for (alignBeforeArrayAccess(alignValue); totalbytes > 0; ) {
                int length = alignAndComputeBytesToCopy(alignValue, totalbytes);
                this.prepareToWrite(alignValue, true);

                // UTF-8 bytes go through write_octet_array, which does its own fragment splitting,
                // so the loop ends after one call.
                if (type == 0x05010001) {
                    write_octet_array(utf8_bytes, 0, strlen);
                    break;
                }

                {// this part of code is adapted from write_fragmented_array
                    // Non-UTF-8 chars are copied one byte each directly into the base buffer. A
                    // fragment is sent whenever tok, the bytes left in it, runs out, and a fresh
                    // fragment then offers _fragmentSize - 16 bytes after its header.
                    int left = length;
                    int sbIndex = offset;

                    int tok = this.noOfArrayElementsInFragment(1);
                    while (left > 0) {
                        int size = (tok <= left) ? tok : left;

                        {
                            for (int index = 0; index < size; index++) {
                                if (sbIndex >= stringValue.length()) {
                                    if (this._observer != null &&
                                            this._observer._logger != null &&
                                            this._observer._logger.isLoggingAllowed(VBLogLevel.WARN)) {
                                        this._observer._logger.warning(
                                                "FragmentCDROutputStream",
                                                "StringOutofBound hit");
                                    }
                                }
                                char c = stringValue.charAt(sbIndex);

                                // An embedded NUL is rejected because CDR strings end at the first
                                // NUL.
                                if (c == 0) {
                                    throw new BAD_PARAM("Null values are not allowed in String !");
                                }
                                // Only chars up to 255 fit in one byte; larger ones raise
                                // DATA_CONVERSION with COMPLETED_NO.
                                if (c > 255) {
                                    throw new DATA_CONVERSION("char of value " + (int) c + " is not an 8-bit entity", OMGVMCID.value | 1, CompletionStatus.COMPLETED_NO);
                                } else {
                                    _current.data[_offsetInChunk++] = (byte) c;
                                    sbIndex++;
                                }
                            }//for
                        }
                        if (tok <= left) {
                            sendFragment(_fragmentSize, false);
                            tok = _fragmentSize - 16;
                        } else {
                            tok -= size;
                        }
                        left -= size;
                    }//while
                }

                totalbytes -= length;
                offset += length / alignValue;
            }
            /**
             * send out the null character now. the strlen does not
             * consider the null character.
             */
            super.write_octet((byte) 0);
        }
    }

    /**
     * when writing a struct the first value is the size of the chunk.
     * we must write it out here and ensure we have enough space in
     * the buffer.
     */
    protected void write_chunk_size() {
        // Chunk mode is switched off first so the prepareToWrite(4) below cannot patch the chunk
        // that is being closed.
        end_chunk_block();
        this.handleSpecialChunk = false;
        this.prepareToWrite(4);
        /**
         * remember the state at the start of the new chunk
         */
        this._currentChunkState = getState(null);
        /**
         * reserve space for it
         */
        super.write_long(this.noOfArrayElementsInFragment(1) - 4);
        /**
         * put an align lock on the stream
         */
        this.set_align(this.offset());

        start_chunk_block();
    }

    protected void start_chunk_block() {
        this._chunkMode = true;
    }

    protected void end_chunk_block() {
        this._chunkMode = false;
    }


    /**
     * Does nothing outside chunk mode. It jumps back to the saved start of the chunk, overwrites
     * the length with the distance from the align base to the padded start of the value plus the
     * value's length, then returns to the current position. It then flags that a new chunk must
     * open after the value.
     */
    protected void handleSpecialChunkBegin(int align, int length) {
        if (!this._chunkMode) {
            return;
        }

        int nextArrayElementsAlign = computeOffsetByAlignment(align);

        // Bytes of earlier buffer chunks measured from the locked align base; adding the padded
        // offset in the current chunk gives the chunk's data size so far.
        int lengthOfArrayToCurrent = this._lengthToCurrent - this.align();

        int lengthFromDataToArray = nextArrayElementsAlign + lengthOfArrayToCurrent;

        /**
         * state at the start of the current chunk
         */
        CDROutputStream.State state = this._currentChunkState;

        CDROutputStream.State currentState = getState(null);
        /**
         * go back to the start of the chunk
         */
        this.setState(state);

        /**
         * reset the length
         */
        super.write_long(lengthFromDataToArray + length);
        /**
         * reset the state to current write position
         */
        setState(currentState);
        this.handleSpecialChunk = true;
    }

    /**
     * Before any fragment is sent, the buffer offset is the stream position. Afterwards
     * _absoluteOffset holds the bytes already sent minus reused headers, and the 16 header bytes
     * at the buffer start are subtracted. Example: after a first 4096-byte fragment, buffer offset
     * 40 maps to 4096 + 24 = 4120.
     */
    protected int absoluteOffset() {
        if (!this._isFirstFragmentSent) {
            return this.offset();
        } else {
            return (this._absoluteOffset +
                    this.offset() - 16);
        }
    }

    protected void write_indirection(int indireciton) {
        // If not even one padded 4-byte slot remains, prepareToWrite(8) forces a fragment send
        // before the indirection is written.
        if (noOfArrayElementsInFragment(4) == 0) {
            prepareToWrite(8, false);
        }
        super.write_indirection(indireciton);
    }

    protected void start_encapsulation() {
        this._encapsulationMode = true;
    }

    protected void end_capsulation() {
        // Only the outermost encapsulation end leaves encapsulation mode and sends the buffered
        // bytes.
        if (this._encapsulations.size() == 0) {
            this._encapsulationMode = false;
            write_encapsulation();
        }
    }

    /**
     * Hex dump used by debug logging; any failure yields "<error>" instead of an exception.
     */
    public String printRawBytes(byte[] data) {
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            HexDumpEncoder hexdump = new HexDumpEncoder();
            pw.println(hexdump.encodeBuffer(data, 0, data.length));
            return sw.toString();
        } catch (Throwable ex) {
            return "<error>";
        }
    }

    /**
     * Dumps up to length bytes of the chunk chain, from firstOffset in the first chunk and from 0
     * in later ones; each link reduces nbytes by its full data length.
     */
    public String printToLength(CDRBufferChunk list, int firstOffset, int length) {
        try {
            int nbytes = length;
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            int offset = firstOffset;
            for (CDRBufferChunk link = list; link != null && nbytes > 0;
                 link = link.next, offset = 0) {
                if (nbytes < link.dataEndOffset)
                    link.dump(pw, offset, nbytes);
                else
                    link.dump(pw, offset, link.dataEndOffset);
                nbytes -= link.dataEndOffset;
            }
            return sw.toString();
        } catch (Throwable ex) {
            return "<error>";
        }
    }
}
