package com.mivotro.vbroker.GIOP;

import com.mivotro.vbroker.CORBA.ORB;
import com.mivotro.vbroker.HIOP.URLConnection;
import com.mivotro.vbroker.ProtocolEngine.Connection;
import com.mivotro.vbroker.ProtocolEngine.QoSTimeInfo;
import com.mivotro.vbroker.orb.BufferManagerInterface;
import com.mivotro.vbroker.orb.CDRBufferChunk;
import com.mivotro.vbroker.orb.CDROutputStream;
import com.mivotro.vbroker.orb.Constants;
import com.mivotro.vbroker.orb.StreamConfig;
import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.NO_RESOURCES;
import org.omg.CORBA.TIMEOUT;

/**
 * GIOP output stream that writes its messages to a connection,
 * splitting them into fragments when a fragment size is configured.
 */

public class OutputStream extends BaseOutputStream {

    ///////////////////////////////////////////////////////////////////////////////////////
    // ProtocolEngine accessors
    ///////////////////////////////////////////////////////////////////////////////////////
    public com.mivotro.vbroker.ProtocolEngine.RequestMessage message() {
        return _m;
    }   //message


    public void message(com.mivotro.vbroker.ProtocolEngine.RequestMessage m) {
        _m = m;
    }   //message

    //connector
    public com.mivotro.vbroker.ProtocolEngine.ProtocolConnector connector() {
        return _connector;
    }//eo connector


    //connector
    public void connector(com.mivotro.vbroker.ProtocolEngine.ProtocolConnector connector) {
        _connector = connector;
    }//eo connector


    protected BufferManagerInterface getBufferManager(ORB orb) {
        return ((com.mivotro.vbroker.orb.ORB) _orb).giopBufferManager();
    }

    void setMessage(Message message) {
        _message = message;
    }   //setMessage

    /**
     * Creates a new OutputStream
     *
     * @param orb the ORB with which to associate the stream
     */
    public OutputStream(ORB orb, short version) {
        super(orb, version);
    }   //OutputStream


    /**
     * Creates a new OutputStream over the given buffer.
     */
    public OutputStream(ORB orb, short version, byte b[]) {
        super(orb, version, b);
    }   //OutputStream


    public StreamConfig streamConfig() {
        return super.streamConfig();
    }   //streamConfig

    /* start write methods */


    void writeFragmented(Connection conn, int fragmentId) {
        writeFragmented(conn, fragmentId, 0);
    }   //writeFragmented


    /**
     * Sends the marshalled message. When fragmentation applies, the first fragment keeps the
     * original header with the more-fragments flag set. Each later piece goes out behind a 16-byte
     * Fragment header copied from it.
     */
    void writeFragmented(Connection conn, int fragmentId, long qos /*millis*/) {
        try {
            int fragmentSize = ((com.mivotro.vbroker.orb.ORB) _orb).propertyHandler().getFragmentSize();
            int totalLength = offset();

            //check if no fragmentation is allowed or the total data is less than fragmentSize
            if (fragmentSize == 0 || totalLength <= fragmentSize) {
                writeUnfragmented(conn, qos);
                return;
            }

            if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                if (totalLength != length())
                    _observer._logger.debug("OutputStream.writeFragmented: offset()!=length(): is that intended?");
            }

            // Rewinds the transport iterator to the first chunk. Each write() call continues where
            // the previous one stopped.
            offsetInChunk = 0;
            current = _list.head;
            //set the more-fragments flag (byte 6, bit 1) and the size of the first fragment (bytes 8..11)
            current.data[6] |= 2;
            // The first fragment's size field excludes the 12-byte header. For example, a
            // fragmentSize of 1024 sends 1024 bytes that announce 1012.
            write_long(current.data, 8, fragmentSize - 12);

            // Locking the connection keeps another writer's bytes out of this fragment.
            synchronized (conn) {
                write(conn, fragmentSize, qos);
            }
            addToTotalSendtime(conn, qos);

            // The Fragment header is the 12 GIOP header bytes plus 4 more. Those 4 hold fragmentId
            // only for version 1.1; otherwise they keep the bytes copied from the message.
            byte[] headerData = new byte[16];
            System.arraycopy(_list.head.data, 0, headerData, 0, headerData.length);
            //message type byte
            headerData[7] = MsgType._Fragment;
            if (_message.version() == Constants.VERSION_1_1) {
                write_long(headerData, 12, fragmentId);
            }

            int fragSize;
            //now send the rest
            int remainingSize = totalLength - fragmentSize;
            // With totalLength 2500 and fragmentSize 1024, the pieces are 1024, 1024 and a final
            // 452.
            while (remainingSize > 0) {
                fragSize = fragmentSize;
                if (remainingSize <= fragmentSize) {
                    //turn off the moreFragments flag
                    headerData[6] &= ~2;
                    fragSize = remainingSize;
                }
                // The size counts the 4 bytes after the 12-byte header plus the payload, so a
                // 1024-byte piece announces 1028.
                write_long(headerData, 8, fragSize + 4);
                // Header and payload go out under one lock so no other write can land between
                // them.
                synchronized (conn) {
                    conn.write(true, true, headerData, 0, headerData.length, qos);
                    addToTotalSendtime(conn, qos);
                    write(conn, fragSize, qos);
                    conn.flush();
                }
                addToTotalSendtime(conn, qos);

                remainingSize -= fragSize;
            }

            // With a qos set, the summed send time is reported back, and conn must then be a
            // QoSTimeInfo.
            if (qos > 0) {
                ((QoSTimeInfo) conn).setActualSendTime(_totalSendTime);
            }
        } catch (TIMEOUT t) {
            throw t;
        }
    }


    //writeUnfragmented writes unfragmented GIOP-messages to Connection.
    void writeUnfragmented(Connection conn) {
        writeUnfragmented(conn, 0);
    }   //writeUnfragmented




    /**
     * Sends the whole message in one write after patching its size field.
     */
    void writeUnfragmented(Connection conn, long qos) {
        try {
            int length = offset();
            if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                if (length != length())
                    _observer._logger.debug("OutputStream.writeFragmented: offset()!=length(): is that intended?");
            }

            //a request or reply without body data is sent without the trailing padding
            if ((_message._message_type == MsgType._Request || _message._message_type == MsgType._Reply) && length == _message.payloadOffset()) {
                length = _message.payloadOffset() - _message.padding();
                offset(length);
            }

            offsetInChunk = 0;
            current = _list.head;
            //message size field: bytes 8..11, excluding the 12-byte header
            write_long(current.data, 8, length - 12);

            // Only URLConnection writes are locked here.
            if (conn instanceof URLConnection) {
                synchronized (conn) {
                    write(conn, length, qos);
                }
            } else
                write(conn, length, qos);
        } catch (TIMEOUT t) {
            throw t;
        }
    }


    /**
     * the actual write method.  writes "max" bytes to the connection.
     */
    private void write(Connection conn, int max_in) {
        write(conn, max_in, 0);
    }   //write


    /**
     * the actual write method.  writes "max" bytes to the connection.
     */
    private void write(Connection conn, int max_in, long qos) {
        try {
            byte[] dataToWrite = null;
            int max = max_in;
            int length = max_in;
            int offset = 0;
            int start = 0;
            // A copy is needed only when the bytes run past the end of the current chunk.
            if (length > current.dataEndOffset - offsetInChunk) {
                //noinspection UnusedCatchParameter
                try {
                    dataToWrite = new byte[max_in];
                } catch (OutOfMemoryError oome) {
                    // A failed allocation surfaces as NO_RESOURCES rather than an Error.
                    throw new NO_RESOURCES("Out of memory ! Fail to allocate write buffer !");
                }
            }

            while (max > 0) {
                // A used-up chunk moves the iterator on to the next one.
                if (offsetInChunk == current.dataEndOffset) {
                    current = current.next;
                    offsetInChunk = 0;
                }

                //throw MARSHAL instead of NPE when the chunk list runs out
                try {
                    length = current.dataEndOffset - offsetInChunk;
                } catch (NullPointerException npe) {
                    throw new MARSHAL("underflow during write to stream");
                }

                if (length > max)
                    length = max;

                if (dataToWrite != null) {
                    System.arraycopy(current.data,
                            offsetInChunk, dataToWrite, offset, length);
                    offset += length;
                } else {
                    dataToWrite = current.data;
                    start = offsetInChunk;
                }

                max -= length;
                offsetInChunk += length;
            }


            //send the collected bytes and flush
            conn.write(true, true, dataToWrite, start, max_in, qos);
            conn.flush();
        } catch (TIMEOUT t) {
            throw t;
        }
    }   //write


    /**
     * Fixes the written length as the current chunk's end, then restores the write state so
     * marshalling can continue. The input stream is built over the same _list.
     */
    public org.omg.CORBA.portable.InputStream create_input_stream() {
        CDROutputStream.State state = getState(null);
        offset(length());
        _current.dataEndOffset = _offsetInChunk;
        setState(state);
        return new InputStream(_orb, _list, length(), _byteOrder, version(), streamConfig());
    }   //create_input_stream

    /**
     * Only when a qos is given must conn be a QoSTimeInfo.
     */
    private void addToTotalSendtime(Connection conn, long qos) {
        if (qos > 0)
            _totalSendTime += ((QoSTimeInfo) conn).getActualSendTime();
    }   //addToTotalSendtime


    //chunk iterator used only when writing to the transport
    private CDRBufferChunk current;

    //send time accumulated over all fragments
    private int _totalSendTime;
    /**
     * Position inside current, kept apart from the base class's _offsetInChunk.
     */
    private int offsetInChunk;
}   //OutputStream class
