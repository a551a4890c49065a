/*
 * A reply message carries everything a DSAMessage does, then appends a reply type, the number of
 * the request it answers and a status code. read and write call the parent first, so the reply
 * fields always follow the base message on the stream. ok() reports success only when the status
 * is zero; the negative status codes are named only in toString.
 */
package com.mivotro.vbroker.ds;

import org.omg.CORBA.MARSHAL;

/**
 * Class DSAReply
 *
 */
public class DSAReply extends DSAMessage
{

    // Constants
    private static final int VERSION_MISMATCH = -100;
    private static final int TIME_OUT = -99;
    private static final int FAIL = -98;
    private static final int NO_MORE_LICENSES = -97;
    private static final int SUCCESS = 0;

    static final int REPLY_ACK = 1;
    static final int REPLY_ARE_YOU_ALIVE = 2;
    static final int REPLY_GET_PROVIDER = 3;
    static final int REPLY_NEW_PROVIDER = 4;
    static final int REPLY_GET_CLIENT_HANDLER_ADDR = 5;
    static final int REPLY_NO_MORE_LICENSES = 6;
    static final int REPLY_UNKNOWN_REQ = 7;
    static final int REPLY_GET_TCP_HANDLER_ADDR = 8;
    static final int REPLY_LOST_PROVIDER = 9;
    static final int REPLY_GET_PROFILE_INFO = 10;

    /**
     * Indexed by reply type, with slot 0 unused and codes 1 to 10 mapped to their names.
     */
    private static final String[] _replyTypeString =
    {
        null,
        "REPLY_ACK", "REPLY_ARE_YOU_ALIVE", "REPLY_GET_PROVIDER", "REPLY_NEW_PROVIDER",
        "REPLY_GET_CLIENT_HANDLER_ADDR", "REPLY_NO_MORE_LICENSES", "REPLY_UNKNOWN_REQ",
        "REPLY_GET_TCP_HANDLER_ADDR", "REPLY_LOST_PROVIDER", "REPLY_GET_PROFILE_INFO"
    };

    // Attributes
    private int _replyType;
    private int _requestNumber;
    private int _status;

    // Operations

    DSAReply ()
    {
        super();
    }

    public void read (IStream input)
    {
        // Parent fields come first, matching the order write uses.
        super.read (input);
        _replyType = input. read_int();

        // 10 is REPLY_GET_PROFILE_INFO, the highest reply type, so the accepted range matches the
        // entries in _replyTypeString.
        if (_replyType < 1 || _replyType > 10)
            throw new MARSHAL();

        _requestNumber = input. read_int();
        _status = input. read_int();
    }

    public void write (OStream output)
    {
        super.write (output);
        output. write_int (_replyType);
        output. write_int (_requestNumber);
        output. write_int (_status);
    }

    /**
     * Only SUCCESS (0) counts; every negative code, and any other value, reads as not ok.
     */
    boolean ok() {
        return _status == SUCCESS;
    }

    int replyType() {
        return _replyType;
    }

    int requestNumber() {
        return _requestNumber;
    }

    /**
     * Both sides must be replies; the rest of the comparison is version and message number through
     * DSAMessage.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof DSAReply))
            return false;

        return super.equals(obj);
    }

    public String toString ()
    {
        String buf = "DSAReply[super=" + super.toString () +

            ", replyType=" + _replyTypeString[_replyType] +
            ", requestNumber=" + _requestNumber +
            ", status=";

        // Known status codes print by name; any other value, such as -1, prints as <invalid
        // status: -1>.
        switch (_status)
        {
            case VERSION_MISMATCH:
                buf += "VERSION_MISMATCH";
                break;

            case TIME_OUT:
                buf += "TIME_OUT";
                break;

            case FAIL:
                buf += "FAIL";
                break;

            case NO_MORE_LICENSES:
                buf += "NO_MORE_LICENSES";
                break;

            case SUCCESS:
                buf += "SUCCESS";
                break;

            default:
                buf += "<invalid status: " + _status + ">";
                break;
        }

        buf += "]";
        return buf;
    }

} // DSAReply
