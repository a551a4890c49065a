/*
 * A plain request or reply message: version string, type, message number and user data, without
 * the nested resource that DSAMessage carries. It reuses DSAMessage's VERSION and USER_DATA, so a
 * new message shares that array. read checks version, type and length in the order write emits the
 * fields. equals compares version and type, while hashCode uses the message number.
 */
package com.mivotro.vbroker.ds;

import org.omg.CORBA.MARSHAL;

/**
 * Class DSMessage
 *
 */
class DSMessage implements DSResource
{

    // Constants
    static final int REQUEST_MSG = 1;
    static final int REPLY_MSG = 2;

    /**
     * Slot 0 is unused; REQUEST_MSG and REPLY_MSG index their names.
     */
    private static final String[] _messageTypeString =
    {
        null, "REQUEST_MSG", "REPLY_MSG"
    };

    // Attributes
    private DSString _version;
    private int _messageType;
    private int _messageNumber;
    private int _userDataLength;
    private byte _userData[];

    // Operations
    DSMessage (int messageType)
    {
        _version       = DSAMessage.VERSION;
        _messageType   = messageType;
        _messageNumber = DSUser.counter();
        _userDataLength = DSAMessage.USER_DATA_LENGTH;
        // The array shared with DSAMessage; clone replaces it with a copy.
        _userData       = DSAMessage.USER_DATA;
    }

    DSMessage  ()
    {
    }

    public void read (IStream input)
    {
        _version = new DSString (input);

        // The text must equal DSAMessage.VERSION's; any other version fails with MARSHAL.
        if (!_version.string().equals(DSAMessage.VERSION.string()))
            throw new MARSHAL ("Invalid version: " + _version);

        _messageType = input.read_int();

        // Only REQUEST_MSG (1) and REPLY_MSG (2) pass.
        if (_messageType < 1 || _messageType > 2)
            throw new MARSHAL ("Invalid type: " + _messageType);

        _messageNumber = input. read_int();
        _userDataLength = input. read_int();

        // A negative length is refused before any bytes are read.
        if (_userDataLength < 0)
            throw new MARSHAL ("Invalid user data length: " + _userDataLength);

        _userData = input. read_bytes (_userDataLength);
    }

    public void write (OStream output)
    {
        _version.write(output);
        output. write_int (_messageType);
        output. write_int (_messageNumber);
        output. write_int (_userDataLength);
        output. write_bytes (_userData);
    }

    public String toString ()
    {
        String buf = "DSMessage[version=" + _version +
            ", messageType=" + _messageTypeString [_messageType] +
            ", messageNumber=" + _messageNumber +
            ", userDataLength=" + _userDataLength + ", userData=";

        // Each byte is printed in brackets, e.g. bytes 3 and 7 give [3][7].
        for (int i = 0; i < _userDataLength; ++i)
            buf += "[" + _userData[i] + "]";

        buf += "]";
        return buf;
    }

    int messageNumber() {
        return _messageNumber;
    }

    public Object clone() throws CloneNotSupportedException {
        DSMessage clone = (DSMessage) super.clone();
        clone._version       = (DSString) _version.clone();
        clone._userData = _userData.clone();
        return clone;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof DSMessage))
            return false;

        DSMessage msg = (DSMessage) obj;

        if (!_version.equals(msg._version)) {
            return false;
        }
        else { /* same _version */
            return _messageType == msg._messageType ;
        }
    }

    public int hashCode() {
        return _messageNumber;
    }

} // DSMessage
