/*
 * Builds outgoing GIOP Request headers and parses incoming ones on top of Message's _output and
 * _input streams. Both public constructors end in init: one takes raw response flags and a
 * TargetAddress, the other takes a boolean, a bare object key and a requesting principal, which
 * must be set before init for pre-1.2 headers. init writes the header fields in the order the GIOP
 * version demands and records where the header ends and where the padded payload starts. Reading
 * mirrors this: readMessage gets as far as the request id and runs readRestOfHeader only once no
 * fragments follow.
 */
package com.mivotro.vbroker.GIOP;

import com.mivotro.vbroker.CORBA.OctetSequenceHelper;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.IOP.ServiceContextListHelper;
import com.mivotro.vbroker.ProtocolEngine.Connection;
import com.mivotro.vbroker.interceptor.Closure;
import com.mivotro.vbroker.orb.Constants;
import com.mivotro.vbroker.orb.ORB;

public class RequestMessage extends Message 
    implements FragmentableMessage, com.mivotro.vbroker.ProtocolEngine.RequestMessage
{
    protected ServiceContext[] _service_context;
    protected byte             _response_flags;
    protected TargetAddress    _target;
    protected String           _operation;
    protected int              _request_id;
    /**
     * Stream offset right after the last header field, taken before the alignment padding, so it
     * can be smaller than _payload_offset.
     */
    protected int              _headerEndOffset;

    protected byte[]           _requesting_principal;
    protected Closure          _closure;

    /**
     * The three reserved octets that follow the response flags in a 1.2 header; readRestOfHeader
     * skips the same three on input.
     */
    private static final byte[] _zeros = {0, 0, 0};

    // The response flags
    public static final byte RESPONSE_NONE    = (byte) 0;
    /**
     * For 1.2 the flag value 1 counts for responseExpected but not for replyExpected, which needs
     * exactly 3.
     */
    public static final byte RESPONSE_EARLY   = (byte) 1;
    public static final byte RESPONSE_REGULAR = (byte) 3;

    // response flag used for GIOP 1.0/1.1 requests
    public static final byte RESPONSE_REGULAR11  = (byte) 1;

    RequestMessage()
    {
    }

    public RequestMessage(ORB orb, boolean byteOrder, short version,
        int request_id, String operation, byte response_flags,
        ServiceContext[] sc, TargetAddress target, Connection conn)
    {
        super(orb, byteOrder, version, MsgType._Request, conn);
        init(request_id, operation, response_flags, sc, target);
    }

    public RequestMessage(ORB orb, boolean byteOrder, short version,
        int request_id, String operation, boolean response_expected,
        ServiceContext[] sc, byte[] key, byte[] principal, Connection conn)
    {
        super(orb, byteOrder, version, MsgType._Request, conn);
        // Set before init, because the pre-1.2 branch of init writes it into the header.
        _requesting_principal = principal;
    
        TargetAddress target = new TargetAddress();
        target.object_key(key);
    
        // A boolean request maps true to RESPONSE_REGULAR (3); init writes it as 1 for pre-1.2
        // headers, which use that value for "response expected".
        init(request_id, operation, response_expected ? RESPONSE_REGULAR : RESPONSE_NONE,
            sc, target);
    }

    protected void init(int request_id, String operation, byte response_flags, ServiceContext[] sc, TargetAddress target)
    {
        _request_id    = request_id;
        _operation     = operation;
        _response_flags= response_flags;
        _service_context  = sc;
        _target        = target;
    
        if (isAtLeastVersion(Constants.VERSION_1_2)) {
            _output.write_ulong(_request_id);
            _output.write_octet(_response_flags);
            _output.write_octet_array(_zeros, 0, _zeros.length);
            TargetAddressHelper.write(_output, _target);
            _output.write_string(_operation);
            ServiceContextListHelper.write(_output, _service_context);
            _headerEndOffset = _output.offset();
        } else {
            // Pre-1.2 headers always carry a principal sequence, so a missing one goes out as an
            // empty sequence of length 0.
            if (_requesting_principal == null) _requesting_principal = new byte[0];
            // Only RESPONSE_REGULAR is rewritten, and the field itself changes, so responseFlags()
            // on such a message then reports 1; RESPONSE_NONE stays 0.
            if (_response_flags == RESPONSE_REGULAR) _response_flags = RESPONSE_REGULAR11;

            ServiceContextListHelper.write(_output, _service_context);
            _output.write_ulong(_request_id);
            _output.write_octet(_response_flags);
            // Pre-1.2 headers have no addressing disposition, so only the object key of the target
            // goes on the wire.
            OctetSequenceHelper.write(_output, target.object_key());
            _output.write_string(_operation);
            OctetSequenceHelper.write(_output, _requesting_principal);

            _headerEndOffset = _output.offset();
        }
    
        doDataWriteAlignmentPadding();
        _payload_offset = _output.offset();
        _output.dataOffset(_payload_offset);
        _isFragmentable = isAtLeastVersion(Constants.VERSION_1_1);
    }

    protected void readMessage()
    {
        _input.message(this);
    
        if (!isAtLeastVersion(Constants.VERSION_1_2))
            _service_context = ServiceContextListHelper.read(_input);
        _request_id  = _input.read_ulong();

        // if fragments will follow then don't read rest
        if(!_fragmentsWillFollow)  {
            readRestOfHeader();
        }
    }

    public void readRestOfHeader()
    {
        if (isAtLeastVersion(Constants.VERSION_1_2)) {
            // In 1.2 the flag octet is stored exactly as read, so values other than 0 and 3 are
            // kept and decide replyExpected.
            _response_flags = _input.read_octet();
   
            // skip the reserved bytes
            _input.read_octet();
            _input.read_octet();
            _input.read_octet();
    
            _target = TargetAddressHelper.read(_input);
            _operation = _input.read_string();
            _service_context = ServiceContextListHelper.read(_input);
        } else {
            // A read pre-1.2 request stores RESPONSE_REGULAR, and replyExpected accepts any
            // nonzero flag for pre-1.2 requests.
            _response_flags = _input.read_boolean() ? RESPONSE_REGULAR : RESPONSE_NONE;
    
            _target = new TargetAddress();
            // The bare key is wrapped in a TargetAddress so target() returns the same type for
            // every version.
            _target.object_key(OctetSequenceHelper.read(_input));
            _operation = _input.read_string();
            _requesting_principal = OctetSequenceHelper.read(_input);
        }

        doDataReadAlignmentPadding();
        _payload_offset = _input.offset();
        _input.dataOffset(_payload_offset);

        _fragmentsWillFollow = false;
    
        // A message size still zero at this point falls back to the input stream's length.
        if (_message_size == 0)
            _message_size = _input.length();
    }

    public TargetAddress target()
    {
        return _target;
    }
    
    public byte[] requestingPrincipal()
    {
        return _requesting_principal;
    }
    
    public Closure closure()
    {
        return _closure;
    }

    public void closure(Closure closure)
    {
        _closure = closure;
    }
    
    public ServiceContext[] serviceContexts()
    {
        return _service_context;
    }
    
    void setServiceContexts(ServiceContext[] sc)
    {
        _service_context = sc;
    }
    
    public String operation()
    {
        return _operation;
    }

    public byte responseFlags()
    {
        return _response_flags;
    }

    public int request_id()
    {
        return _request_id;
    }

    public int requestId()
    {
        return _request_id;
    }

    /**
     * True for any nonzero flag regardless of version, unlike replyExpected, which for 1.2 accepts
     * only 3.
     */
    public boolean responseExpected()
    {
       return _response_flags != RESPONSE_NONE;
    }

    public boolean replyExpected()
    {
        // A 1.2 request wants a reply only with flags exactly 3; before 1.2 any nonzero flag
        // (1 when written, 3 when read) means a reply is expected.
        if (isAtLeastVersion(Constants.VERSION_1_2))
            return _response_flags == RESPONSE_REGULAR;
        return _response_flags != RESPONSE_NONE;
    }

    /**
     * This class always reports a non-local request.
     */
    public boolean localRequest()
    {
        return false;
    }

    public String toString()
    {
        StringBuffer str = new StringBuffer(200);
        int i, j;
        // The version prints as major.minor from its high and low bytes, so 0x0100 gives 1.0.
        str.append(this.getClass().getName() + "[version=" + (_version >> 8) + "." + (_version & 0xff) + ", message_size=" + _message_size + ", request_id=" + _request_id + ", response_flags=" +
                    _response_flags + ", target=" + _target + ", operation=" + _operation + ", moreFragments=" + _fragmentsWillFollow + ", service_context={");
        if(_service_context == null)
            str.append("null");
        else
            for (i = 0; i < _service_context.length; i++)
            {
                str.append("[context_id=" + Long.toHexString(_service_context[i].context_id));
                str.append(",context_data={");
                // Bytes widen as signed ints, so 0x80 prints as -128.
                for (j = 0; j < _service_context[i].context_data.length; j++)
                    str.append(((int) _service_context[i].context_data[j]) + " ");
                str.append("}]");
            }
        // Closes both the service context list and the outer bracket.
        str.append("}]");
        return str.toString();
    }
}
