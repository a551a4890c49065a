package com.mivotro.vbroker.GIOP;

import com.mivotro.vbroker.ProtocolEngine.Connection;
import com.mivotro.vbroker.orb.Constants;
import com.mivotro.vbroker.orb.ORB;

/**
 * A GIOP message. A message built for sending writes its 12-byte GIOP header ("GIOP", version,
 * flags, type, size) into its output stream, and the subclass writes its own header after it; a
 * message read from a connection gets its stream and header fields from the message factory, and
 * the subclass reads its own header in readMessage. The version is kept as major << 8 | minor,
 * so 0x0102 (258) is GIOP 1.2.
 */
public abstract class Message implements com.mivotro.vbroker.ProtocolEngine.Message, com.mivotro.vbroker.orb.Destroyable {
    protected ORB _orb;
    protected short _version;
    protected int _message_type;
    protected boolean _byteOrder;
    protected Connection _connection;

    protected OutputStream _output;
    protected BaseInputStream _input;

    /** Size of the message after the GIOP header. */
    protected int _message_size;
    protected int _payload_offset;
    /** Number of padding bytes written before the body of a 1.2 request or reply. */
    protected int _padding;

    protected boolean _fragmentsWillFollow;
    protected boolean _isFragmentable;
    protected boolean _isFragment;

    /** When false, release() keeps the streams, for a message handed on to another connection. */
    public boolean release_message = true;

    protected Message() {
    }

    /**
     * Delegates with no write buffer, so a fresh output stream is created.
     */
    protected Message(ORB orb, boolean byteOrder, short version, int type, Connection conn) {
        this(orb, byteOrder, version, type, null, conn);
    }

    protected Message(ORB orb, boolean byteOrder, short version, int type, byte[] wbuf, Connection conn) {
        _orb = orb;
        _byteOrder = byteOrder;
        _version = version;
        _message_type = type;
        _connection = conn;
        // Byte order and message pointer are set before anything is written, so the header below
        // uses this order.
        _output = wbuf == null ? new OutputStream(orb, version) : new OutputStream(orb, version, wbuf);
        _output.byteOrder(byteOrder);
        _output.setMessage(this);
        _output.write_octet((byte) 'G');
        _output.write_octet((byte) 'I');
        _output.write_octet((byte) 'O');
        _output.write_octet((byte) 'P');
        // Major then minor, so version 0x0102 writes the bytes 1 and 2.
        _output.write_octet((byte) (version >> 8));
        _output.write_octet((byte) version);
        // Only bit 0, the byte order, is ever set here; bit 1, more fragments, stays clear.
        _output.write_octet((byte) (byteOrder ? 1 : 0));
        _output.write_octet((byte) type);
        // the size is filled in when the message is written to the connection
        _output.write_long(0);
        // 4 magic bytes, 2 version, 1 flags, 1 type and 4 size make 12; subclasses move the offset
        // past their own header.
        _payload_offset = 12;
    }

    /**
     * Called by the message factory with the stream that holds the whole message read from a
     * connection (header included) and the fields of its GIOP header.
     */
    void initFromStream(BaseInputStream input, short version, byte type, int size, byte flags) {
        _input = input;
        _version = version;
        _message_type = type;
        _message_size = size;
        // Bit 0 is the byte order, where 1 means little-endian in GIOP; bit 1 says more fragments
        // follow.
        _byteOrder = (flags & 1) == 1;
        _fragmentsWillFollow = (flags & 2) == 2;
        _orb = (ORB) input.orb();
        // The version must be set before readMessage, because a subclass header can differ by
        // version, as a target address does from 1.2.
        input.setVersion(version);
        readMessage();
    }

    /**
     * Reads the header of this message type from _input, which stands after the GIOP header.
     */
    abstract void readMessage();

    /**
     * Writes the message to the connection, in fragments when it may be fragmented and the ORB
     * has a fragment size.
     */
    void write(Connection connection, long timeout) {
        // Both checks are needed: the flag allows fragmenting, and the interface supplies the
        // request id each fragment carries.
        if (_isFragmentable && this instanceof FragmentableMessage)
            _output.writeFragmented(connection, ((FragmentableMessage) this).requestId(), timeout);
        else
            _output.writeUnfragmented(connection, timeout);
    }

    /**
     * From GIOP 1.2 the body of a request or reply starts at a multiple of 8.
     */
    protected void doDataWriteAlignmentPadding() {
        if (!isAtLeastVersion(Constants.VERSION_1_2))
            return;
        // For example, offset 20 gives 4 bytes of padding, so the body starts at 24.
        _padding = _output.calculatePadding(_output.offset(), 8);
        for (int i = 0; i < _padding; i++)
            _output.write_octet((byte) 0);
    }

    /**
     * Skips the padding before a 1.2 body; a whole message without a body may end before it.
     */
    protected void doDataReadAlignmentPadding() {
        if (!isAtLeastVersion(Constants.VERSION_1_2))
            return;
        int offset = _input.offset();
        int aligned = offset + _input.calculatePadding(offset, 8);
        // The message ends at _message_size + 12, since the size leaves out the header. For size
        // 18 it ends at 30; offset 28 would align to 32, past the end, so the offset stays. When
        // fragments follow, the body goes on in later fragments, so the padding is always skipped.
        if (_fragmentsWillFollow || aligned <= _message_size + 12)
            _input.offset(aligned);
    }

    public final boolean isAtLeastVersion(short version) {
        // Compared as unsigned 16-bit values, so a major version of 128 or more does not turn the
        // short negative and sort below 1.x.
        return (_version & 0xffff) >= (version & 0xffff);
    }

    public com.mivotro.vbroker.CORBA.portable.OutputStream messageWriter() {
        return _output;
    }

    public com.mivotro.vbroker.CORBA.portable.InputStream messageReader() {
        return _input;
    }

    /**
     * Replaces the stream the body is read from, as an interceptor may do.
     */
    public void messageReader(com.mivotro.vbroker.CORBA.portable.InputStream input) {
        _input = (BaseInputStream) input;
    }

    public void set_input_stream(com.mivotro.vbroker.CORBA.portable.InputStream input) {
        _input = (BaseInputStream) input;
    }

    public short version() {
        return _version;
    }

    public int messageType() {
        return _message_type;
    }

    public int messageSize() {
        return _message_size;
    }

    public int payloadOffset() {
        return _payload_offset;
    }

    public int padding() {
        return _padding;
    }

    public boolean byteOrder() {
        // Once an input stream exists, its byte order is used rather than the field set at
        // construction.
        return _input != null ? _input.byteOrder() : _byteOrder;
    }

    public boolean fragmentsWillFollow() {
        return _fragmentsWillFollow;
    }

    public boolean isFragment() {
        return _isFragment;
    }

    /**
     * Gives the buffers of the streams back, unless release_message was cleared.
     */
    public void release() {
        // With release_message cleared the streams stay alive for the connection the message was
        // handed to.
        if (release_message)
            destroy();
    }

    public void destroy() {
        if (_output != null) {
            // Each stream is nulled after it is destroyed, so a second destroy or release does not
            // destroy it again.
            _output.destroy();
            _output = null;
        }
        if (_input != null) {
            _input.destroy();
            _input = null;
        }
    }
}
