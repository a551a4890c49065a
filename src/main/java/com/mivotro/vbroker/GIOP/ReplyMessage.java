/*
 * Builds outgoing GIOP Reply headers and parses incoming ones on top of Message, whose _output and
 * _input streams hold the bytes. The constructors pass the ORB, byte order, version and optional
 * write buffer to the superclass, then call init, which writes request id, reply status and
 * service contexts in the order the version requires and fixes the payload offset after alignment
 * padding. Parsing is split: readMessage reads up to the request id and runs readRestOfHeader only
 * when no fragments follow, otherwise leaving it for a later call. checkIntegrity bounds the reply
 * status by version.
 */
package com.mivotro.vbroker.GIOP;

import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.IOP.ServiceContextListHelper;
import com.mivotro.vbroker.orb.Constants;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.MARSHAL;

public final class ReplyMessage extends Message 
    implements com.mivotro.vbroker.ProtocolEngine.ReplyMessage, FragmentableMessage
{

    protected ServiceContext[] _service_context;
    protected int  _reply_status;
    protected int _request_id;

    //instantiate and then set up
    ReplyMessage() {
    }

    public ReplyMessage(ORB orb, boolean byteOrder, short version, int id, ServiceContext[] sc, int rs)
    {
        super(orb, byteOrder, version, MsgType._Reply, null);
        init(id, sc, rs);
    }


    /*
     * Constructor
     */
    public ReplyMessage(ORB orb, boolean byteOrder, short giop_version, int request_id, ServiceContext[] sc, int rs, byte[] wbuf)
    {
        // The caller's buffer wbuf is handed to the superclass as the write buffer; RecoveryModule
        // passes its shared static buffer here.
        super(orb, byteOrder, giop_version, MsgType._Reply, wbuf, null);
        init(request_id, sc, rs);
    }

    private void init(int request_id, ServiceContext[] sc, int rs)
    {
        _request_id    = request_id;
        _service_context  = sc;
        _reply_status  = rs;

        // GIOP 1.2 moved the service context list after the reply status, while earlier versions
        // put it first; readMessage and readRestOfHeader read the fields back in the same two
        // orders.
        if (isAtLeastVersion(Constants.VERSION_1_2)) {
            _output.write_ulong(request_id);
            _output.write_long(_reply_status);
            ServiceContextListHelper.write(_output, sc);
        } else {
            ServiceContextListHelper.write(_output, sc);
            _output.write_ulong(request_id);
            _output.write_long(rs);
        }
        doDataWriteAlignmentPadding();
        _payload_offset = _output.offset();
        _output.dataOffset(_payload_offset);
        // Only 1.1 and later messages may be split into fragments, so a 1.0 reply is never marked
        // fragmentable.
        _isFragmentable = isAtLeastVersion(Constants.VERSION_1_1);
    }

    /*
     * Reads the reply header
     */
    protected void readMessage()
    {
        if (!isAtLeastVersion(Constants.VERSION_1_2))
            _service_context = ServiceContextListHelper.read(_input);
    
        _request_id  = _input.read_ulong();
    
        //do this only if no more fragments
        if(!_fragmentsWillFollow)  {
            readRestOfHeader();
        }
    }

    void checkIntegrity()
    {
       if (isAtLeastVersion(Constants.VERSION_1_2)) {
          // Statuses 0 through 5 are legal in 1.2, but before 1.2 only 0 through 3 exist, so a 1.1
          // reply carrying 4 (LOCATION_FORWARD_PERM) raises MARSHAL.
          if (_reply_status < 0 || _reply_status > 5)
             throw new MARSHAL();
       } else {
           if (_reply_status < 0 || _reply_status > 3)
               throw new MARSHAL();
       }
    }

    public void readRestOfHeader() {

        _reply_status  = _input.read_long();

        if (isAtLeastVersion(Constants.VERSION_1_2))
             _service_context     = ServiceContextListHelper.read(_input);

         _fragmentsWillFollow = false;

         doDataReadAlignmentPadding();
         _payload_offset = _input.offset();
         _input.dataOffset(_payload_offset);

         // A size still zero at this point falls back to the input stream's length.
         if (_message_size == 0)
             _message_size = _input.length();
    }

    public int requestId()
    {
        return _request_id;
    }

    public int getReplyStatus()
    {
        return _reply_status;
    }


    public ServiceContext[] getServiceContexts()
    {
        return _service_context;
    }

    public String toString()
    {
        StringBuffer str = new StringBuffer(200);
        int i, j;
        // The version short holds the major number in its high byte and the minor in its low byte,
        // so 0x0102 prints as 1.2.
        str.append(this.getClass().getName() + "[version=" + (_version >> 8) + "." + (_version & 0xff) + ", message_size=" + _message_size + ", request_id=" + _request_id + ", moreFragments="
                    + _fragmentsWillFollow + ", service_contexts={");
        if (_service_context == null)
            str.append("null");
        else
            for (i = 0; i < _service_context.length; i++)
            {
                str.append("[context_id=" + Long.toHexString(_service_context[i].context_id));
                str.append(",context_data={");
                // Each byte is widened as a signed int, so 0xFF prints as -1.
                for (j = 0; j < _service_context[i].context_data.length; j++)
                    str.append(((int)_service_context[i].context_data[j]) + " ");
                str.append("}]");
            }
        str.append("}, reply_status=");
        switch (_reply_status)
        {
        case ReplyStatusType._NO_EXCEPTION: str.append("NO_EXCEPTION"); break;
        case ReplyStatusType._USER_EXCEPTION: str.append("USER_EXCEPTION"); break;
        case ReplyStatusType._SYSTEM_EXCEPTION: str.append("SYSTEM_EXCEPTION"); break;
        case ReplyStatusType._LOCATION_FORWARD: str.append("LOCATION_FORWARD"); break;
        case ReplyStatusType._LOCATION_FORWARD_PERM: str.append("LOCATION_FORWARD_PERM"); break;
        case ReplyStatusType._NEEDS_ADDRESSING_MODE: str.append("NEEDS_ADDRESSING_MODE"); break;
        // Any status outside the six known values prints this fallback text instead of throwing.
        default: str.append("AUA"); break;
        }
        str.append(']');
        return str.toString();
    }
}
