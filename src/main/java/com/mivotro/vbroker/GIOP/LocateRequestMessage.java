/*
 * Builds and parses GIOP LocateRequest messages. The sending constructor writes the request id and
 * the target after the GIOP header that the superclass writes, then records where the payload
 * starts. readMessage does the reverse for a message read from a connection. It is reached through
 * the superclass's initFromStream. The message reports the operation "_locate", always expects a
 * reply and carries no service contexts.
 */
package com.mivotro.vbroker.GIOP;

import com.mivotro.vbroker.CORBA.OctetSequenceHelper;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.interceptor.Closure;
import com.mivotro.vbroker.orb.Constants;
import com.mivotro.vbroker.orb.ORB;

/**
 * A GIOP LocateRequest, type 3: a request id and the target, which before 1.2 is an object key.
 */
public final class LocateRequestMessage extends Message
    implements com.mivotro.vbroker.ProtocolEngine.RequestMessage, FragmentableMessage
{
    private static final ServiceContext[] _noContexts = new ServiceContext[0];

    protected int _request_id;
    protected TargetAddress _target;
    protected Closure _closure;

    LocateRequestMessage() {
    }

    public LocateRequestMessage(ORB orb, boolean byteOrder, short version, int request_id,
        TargetAddress target)
    {
        super(orb, byteOrder, version, MsgType._LocateRequest, null);
        _request_id = request_id;
        _target = target;
        _output.write_ulong(request_id);
        // Versions compare as major << 8 | minor, so 1.1 (0x0101) takes the else branch and sends
        // only the object key taken from the target.
        if (isAtLeastVersion(Constants.VERSION_1_2))
            TargetAddressHelper.write(_output, target);
        else
            OctetSequenceHelper.write(_output, target.extractObjectKey());
        _payload_offset = _output.offset();
    }

    void readMessage() {
        _request_id = _input.read_ulong();
        if (isAtLeastVersion(Constants.VERSION_1_2))
            _target = TargetAddressHelper.read(_input);
        else {
            // A pre-1.2 message holds only the key, so the target is always rebuilt as the
            // object-key branch of the union.
            _target = new TargetAddress();
            _target.object_key(OctetSequenceHelper.read(_input));
        }
        _payload_offset = _input.offset();
    }

    public TargetAddress target() {
        return _target;
    }

    public void readRestOfHeader() {
    }

    public int requestId() {
        return _request_id;
    }

    public String operation() {
        return "_locate";
    }

    public boolean responseExpected() {
        return true;
    }

    public boolean replyExpected() {
        return true;
    }

    public ServiceContext[] serviceContexts() {
        return _noContexts;
    }

    public Closure closure() {
        return _closure;
    }

    public void closure(Closure closure) {
        _closure = closure;
    }

    public String toString() {
        return getClass().getName() + "[version=" + (_version >> 8) + "." + (_version & 0xff)
            + ", request_id=" + _request_id + ", target=" + _target + "]";
    }
}
