package com.mivotro.vbroker.GIOP;

import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.orb.ORB;

/**
 * A GIOP LocateReply, type 4: a request id and a locate status (0 unknown object, 1 object here,
 * 2 and 3 forward, 4 system exception, 5 needs addressing mode), followed by the forward
 * reference, the exception or the addressing disposition. Its reply status is the locate status.
 */
public final class LocateReplyMessage extends Message
    implements com.mivotro.vbroker.ProtocolEngine.ReplyMessage, FragmentableMessage
{
    private static final ServiceContext[] _noContexts = new ServiceContext[0];

    protected int _request_id;
    public int _locate_status;

    LocateReplyMessage() {
    }

    public LocateReplyMessage(ORB orb, boolean byteOrder, short version, int request_id,
        int locate_status)
    {
        super(orb, byteOrder, version, MsgType._LocateReply, null);
        _request_id = request_id;
        _locate_status = locate_status;
        // The request id comes first and then the locate status; readMessage reads them in this
        // order, so the two must change together.
        _output.write_ulong(request_id);
        _output.write_ulong(locate_status);
        // Any forward reference, exception or addressing disposition would follow from this
        // offset.
        _payload_offset = _output.offset();
    }

    void readMessage() {
        _request_id = _input.read_ulong();
        _locate_status = _input.read_ulong();
        // Anything after the two fields starts here.
        _payload_offset = _input.offset();
    }

    public void readRestOfHeader() {
    }

    public int requestId() {
        return _request_id;
    }

    public int getReplyStatus() {
        return _locate_status;
    }

    /**
     * A LocateReply carries no service contexts, so one shared empty array serves every instance.
     */
    public ServiceContext[] getServiceContexts() {
        return _noContexts;
    }

    public String toString() {
        return getClass().getName() + "[version=" + (_version >> 8) + "." + (_version & 0xff)
            + ", request_id=" + _request_id + ", locate_status=" + _locate_status + "]";
    }
}
