package com.mivotro.vbroker.GIOP;

import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.IOP.ServiceContextListHelper;
import com.mivotro.vbroker.ProtocolEngine.Connection;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnection;
import com.mivotro.vbroker.orb.Constants;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.SE;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.SystemException;

/**
 * Recovers a connection after a failed GIOP read: drains the bad message and, if the request
 * wanted a response, replies with the original system exception.
 */
public class RecoveryModule
{
    // response flags
    private static final byte RESPONSE_NONE     = (byte) 0;
    private static final byte RESPONSE_REGULAR  = (byte) 3;

    // shared read state
    private static Object _readMtx = new Object();
    private static byte[] _read_buffer = null;
    private static int _read_buffer_size;
    private static InputStream _input = null;

    private static Object _writeMtx = new Object();
    private static byte[] _write_buffer = null;
    private static ServiceContext[] _sc;
    private static boolean _isBufferAllocated = false;

    private int     _giop_length;
    private int     _request_id;
    private byte    _response_flags;
    private short   _version;
    private boolean _byteOrder;
    private byte    _type;

    private boolean _cleanUpDone = false;
    private boolean _notifyPeerFlag = true;

    private SystemException _originalException;

    /*
     * Constructor
     */
    public RecoveryModule(SystemException original)
    {
        // The flag is read without a lock; a race only means a second call, and preAllocateBuffers
        // allocates only while a buffer is still null.
        if (!_isBufferAllocated)
           preAllocateBuffers(2048, 256);

        _originalException = original;
    }

    /*
     * This allows for pre-allocation of read/write buffers. It can be
     * called at any time prior to actual usage of the buffers.
     */
    public static void preAllocateBuffers(int read_buffer_size, int write_buffer_size)
    {
        synchronized (_readMtx) {
           // Sizes given after the first allocation are ignored, so the first caller fixes both
           // buffer sizes.
           if (_read_buffer == null) {
              _read_buffer = new byte[read_buffer_size];
              _read_buffer_size = _read_buffer.length;
           }
        }
        synchronized (_writeMtx) {
           if (_write_buffer == null) {
              _write_buffer = new byte[write_buffer_size];
              _sc           = new ServiceContext[0];
              _isBufferAllocated = true;
           }
        }
    }

    /*
     * Performs complete cleanup of a connection by reading the GIOP
     * header from the connection and draining the rest of the message.
     */
    public void performCleanUp(ORB orb, Connection connection)
    {
        synchronized (_readMtx) {
            // Each instance drains its message at most once, so the bytes of the next message on
            // the connection are never consumed.
            if (_cleanUpDone) return;

            _input = new InputStream(orb, _read_buffer);
            // Big-endian until the flags octet of the header is read and the real byte order is
            // set.
            _input.byteOrder(false);

            /*
             * Read the GIOP header, then drain the remaining bytes
             * of the message from the connection.
             */
            _cleanUpConnection(
                connection,
                0,
                _readHeaderInfoFromConnection(connection),
                0);

            _cleanUpDone = true;
        }
    }

    /*
     * Performs complete cleanup of a connection by reading the GIOP
     * header from raw data and draining the remaining bytes.
     */
    public void performCleanUp(ORB orb, Connection connection, byte[] buffer, int length)
    {
        synchronized (_readMtx) {
            if (_cleanUpDone) return;

            // copy the GIOP header into the read buffer
            if (buffer.length >= _read_buffer.length)
                System.arraycopy(buffer, 0, _read_buffer, 0, _read_buffer.length);
            else
                System.arraycopy(buffer, 0, _read_buffer, 0, buffer.length);

            _input = new InputStream(orb, _read_buffer);
            _input.byteOrder(false);
            // The header is parsed from the copied bytes before draining, so the request id and
            // response flags are known for notifyPeer.
            _readHeaderInfoFromBuffer();

            // remove bytes left over.
            _cleanUpConnection(
                connection,
                0,
                length,
                0);

            _cleanUpDone = true;
        }
    }

    /*
     * Notifies the peer ORB of the problem at hand by send the
     * peer a CORBA exception.
     */
    public void notifyPeer(ORB orb, ProtocolConnection connection)
    {
        // setNotifyPeerFlag(false) suppresses the reply even when the request expects one.
        if (!_notifyPeerFlag) return;

        if (responseExpected())
            sendException(orb, connection);
    }

    /*
     * Returns the original CORBA exception.
     */
    public SystemException getOriginalException()
    {
        return _originalException;
    }

    /*
     * This method is called when we have started reading a GIOP message
     * and something weird has happened.  We will read the header and
     * extract the remaining size of the message so that it can be removed
     * from the connection.
     */
    private int _readHeaderInfoFromConnection(Connection connection)
    {
        // read the GIOP header
        _input.readFromConnection(connection, 0, 12, 30000000L);
        // The first four header bytes must match this magic value; any other value aborts the
        // cleanup with MARSHAL before anything more is drained.
        if(1195986768 != _input.read_long())
            throw new MARSHAL("Message contained invalid magic number.", 
                    1447166752, CompletionStatus.COMPLETED_NO);
    
        _version = _input.read_short();
    
        // Only bit 0 of the flags octet selects the byte order; later reads in this message use
        // it.
        _byteOrder = (_input.read_octet() & 1) == 1;
        _input.byteOrder(_byteOrder);
        _type = _input.read_octet();
        _giop_length = _input.read_long();
    
        int _tmpGiopLen = _giop_length;
        // Reads no more of the body than fits after the 12-byte header. Example: with a 2048-byte
        // buffer and a 5000-byte body, 2036 bytes are read here and 2964 are returned to be
        // drained.
        int read_len = _tmpGiopLen >= _read_buffer_size-12 ? _read_buffer_size-12 : _tmpGiopLen;
        _input.readFromConnection(connection, 12, read_len, 0);
        _tmpGiopLen -= read_len;
    
        // skip the service contexts of pre-1.2 messages
        if (!_isAtLeastVersion(Constants.VERSION_1_2))
           ServiceContextListHelper.read(_input);
    
        _request_id = _input.read_ulong();
    
        _deriveResponseFlag();
    
        return _tmpGiopLen;
    }

    /*
     * This method is called after GIOP header has been loaded into
     * the _read_buffer.
     */
    private void _readHeaderInfoFromBuffer()
    {
        if(1195986768 != _input.read_long())
            throw new MARSHAL("Message contained invalid magic number.", 
                    1447166752, CompletionStatus.COMPLETED_NO);

        _version = _input.read_short();
        _byteOrder = (_input.read_octet() & 1) == 1;
        _input.byteOrder(_byteOrder);
        _type = _input.read_octet();
        _giop_length = _input.read_long();

        // skip the service contexts of pre-1.2 messages
        if (!_isAtLeastVersion(Constants.VERSION_1_2))
            ServiceContextListHelper.read(_input);

        _request_id = _input.read_ulong();

        _deriveResponseFlag();
    }

    /*
     * Removes any trailing bytes from the connection. This is needed when
     * something has gone wrong either while reading the GIOP header or
     * the GIOP body so that we can ensure that when we send messages back
     * to the peer ORB there is no turd sitting on the connection.
     */
    private void _cleanUpConnection(Connection connection, int start, int rcvSize, long waitForTimeout)
    {
        // Zero or a negative remaining length means nothing is left to drain.
        if (rcvSize <= 0) return;

        int read = 0;
        int payloadSize = rcvSize;
        int size = 0;

        while (read != payloadSize) {
           // Drains in chunks no larger than the read buffer, overwriting it each time. Example:
           // 2964 bytes with a 2048-byte buffer take reads of 2048 and 916.
           size = (payloadSize - read) >= _read_buffer_size ? _read_buffer_size : payloadSize - read;
           connection.read(true, true, _read_buffer, 0, size, waitForTimeout);
           read += size;
        }
    }

    /*
     * Internal method used to see if the GIOP version of the message
     * is at least the passed one.
     */
    private boolean _isAtLeastVersion(short version)
    {
       // Major and minor are compared separately, so 2.0 is not counted as at least 1.2 because
       // its minor 0 is less than 2.
       return (_version & 0xFF00) >= (version & 0xFF00) &&
              (_version & 0xFF)   >= (version & 0xFF);
    }

    /*
     * Internal method that simply derives the response flags
     * based on the GIOP message type and version.
     */
    private void _deriveResponseFlag()
    {
       // Only type 0 messages carry response flags; for other types the flags keep their default
       // of RESPONSE_NONE, so no reply is sent.
       if (_type == MsgType._Request) {
           if (_isAtLeastVersion(Constants.VERSION_1_2))
              _response_flags = _input.read_octet();
           else
              _response_flags = _input.read_boolean() ? RESPONSE_REGULAR : RESPONSE_NONE;
       }
    }

    protected byte getMsgType()
    {
       return _type;
    }

    protected int getRequestId()
    {
       return _request_id;
    }

    protected boolean responseExpected()
    {
       return _response_flags != RESPONSE_NONE;
    }

    protected void setResponseFlag(byte flag)
    {
       _response_flags = flag;
    }

    protected void setNotifyPeerFlag(boolean flag)
    {
        _notifyPeerFlag = flag;
    }

    private void sendException(ORB orb, ProtocolConnection connection)
    {
        // send the exception to the peer
        synchronized (_writeMtx) {
            // Reply status 2 is SYSTEM_EXCEPTION; the reply reuses the request's byte order,
            // version and request id with an empty service context list.
            ReplyMessage msg = new ReplyMessage(orb, _byteOrder, _version, _request_id, _sc, ReplyStatusType._SYSTEM_EXCEPTION, _write_buffer);
            SE.write(msg.messageWriter(), _originalException);
            connection.send_message(msg, false, 0L);
            msg.release();
            msg = null;
        }
    }
}
