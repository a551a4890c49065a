/*
 * Holds a host address and port, kept both as an InetAddress and as a 32-bit number, and moves
 * them on a stream as two ints. Both public constructors derive the number from the address bytes
 * and store the textual IP as the host name. read goes the other way, turning the number back into
 * dotted text and resolving it. Equality uses the InetAddress and port, while hashCode mixes the
 * number and port.
 */
package com.mivotro.vbroker.ds;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.INTERNAL;

/**
 * Class DSAddr
 *
 */
public class DSAddr implements DSResource,Cloneable
{

    // Attributes
    private int _inetNumber;
    private int _portNumber;
    private String _hostName;
    private InetAddress _inetAddress;

    // Operations
    public DSAddr (String hostName, int portNumber)
    {
        // The name is lowercased before lookup; a failed lookup becomes a CORBA INITIALIZE error
        // that names the host.
        try
        {
            _inetAddress = InetAddress.getByName(hostName.toLowerCase());
        }
        catch (UnknownHostException e)
        {
            throw new INITIALIZE(
                "\nWARNING:\n" +
                "    The host \"" + hostName + "\" could not be resolved by\n" +
                "    java.net.InetAddress.getByName.\n" +
                "    Please specify the \"OSAGENT_ADDR\" parameter in a \n" +
                "    different form (i.e., as a host name, not as\n" +
                "    numeric IP address).\n" +
                "    Exception: " + e
            );
        }

        byte [] addressBytes = _inetAddress.getAddress();

        // For a 16-byte address only its last four bytes feed the number; any length other than 4
        // or 16 is an INTERNAL error.
        if( addressBytes.length != 4 ) // IPV6?
        {
            if( addressBytes.length != 16 ) // not IPV6 either -> BAD!
                throw new INTERNAL();

            _inetNumber = (addressBytes[12]&0xFF)<<24 |
                          (addressBytes[13]&0xFF)<<16 |
                          (addressBytes[14]&0xFF)<<8 |
                          (addressBytes[15]&0xFF)<<0;
        }
        else // normal IPV4
            _inetNumber = (addressBytes[0]&0xFF)<<24 |
                          (addressBytes[1]&0xFF)<<16 |
                          (addressBytes[2]&0xFF)<<8 |
                          (addressBytes[3]&0xFF)<<0;

        // The host name field holds the numeric address text, not the name passed in.
        _hostName = _inetAddress.getHostAddress();
        _portNumber = portNumber;
    }


    /**
     * Same derivation as the other constructor, but it starts from an existing address, so no
     * lookup is done and no INITIALIZE can be thrown here.
     */
    public DSAddr (InetAddress  addr, int portNumber)
    {
        _inetAddress = addr;
        byte [] addressBytes = _inetAddress.getAddress();

        if( addressBytes.length != 4 ) // IPV6?
        {
            if( addressBytes.length != 16 ) // not IPV6 either -> BAD!
                throw new INTERNAL();

            _inetNumber = (addressBytes[12]&0xFF)<<24 |
                          (addressBytes[13]&0xFF)<<16 |
                          (addressBytes[14]&0xFF)<<8 |
                          (addressBytes[15]&0xFF)<<0;
        }
        else // normal IPV4
          _inetNumber = (addressBytes[0]&0xFF)<<24 |
                        (addressBytes[1]&0xFF)<<16 |
                        (addressBytes[2]&0xFF)<<8 |
                        (addressBytes[3]&0xFF)<<0;

        _hostName = _inetAddress.getHostAddress();
        _portNumber = portNumber;
    }


    DSAddr()
    {
    }

    DSAddr (IStream is)
    {
        read(is);
    }

    /**
     * Renders bytes as unsigned dotted decimal; a byte of -64 prints as 192 because 256 is added
     * to negative values.
     */
    private String inetAddressBytesToString(byte[] bytes)
    {
      StringBuffer buf = new StringBuffer();

      for (int i=0; i<bytes.length; i++)
      {
        if (i > 0)
            buf.append (".");

        byte b = bytes[i];
        if (b < 0) buf.append (b + 256);
        else buf.append (b);
      }

      return buf.toString();
    }


    public void read (IStream input)
    {
        _inetNumber = input. read_int();
        _portNumber = input. read_int();

        byte[] bytes = new byte [4];
        bytes[0] = (byte)(_inetNumber >> 24);
        bytes[1] = (byte)(_inetNumber >> 16);
        bytes[2] = (byte)(_inetNumber >> 8);
        bytes[3] = (byte)(_inetNumber >> 0);
        _hostName = inetAddressBytesToString(bytes);

        try
        {
            _inetAddress = InetAddress.getByName(_hostName.toLowerCase());
        }
        catch (UnknownHostException e)
        {
            throw new INITIALIZE(
                "\nWARNING:\n" +
                "    The host \"" + _hostName + "\" could not be resolved by\n" +
                "    java.net.InetAddress.getByName.  This may be due to a bug in\n" +
                "    the JDK version 1.0.X.  Please specify the \"OSAGENT_ADDR\"\n" +
                "    parameter in a different form (i.e., as a host name, not as\n" +
                "    numeric IP address).\n" +
                "    Exception: " + e
            );
        }
    }

    public void write (OStream output)
    {
        output. write_int (_inetNumber);
        output. write_int (_portNumber);
    }


    public String hostName() {
        return _hostName;
    }

    public InetAddress inetAddress() {
        return _inetAddress;
    }

    public int portNumber() {
        return _portNumber;
    }

    public String toString ()
    {
        return "DSAddr[hostName=" + hostName() +
               ", portNumber=" + _portNumber + "]";
    }

    /**
     * Shallow copy: the clone shares the same InetAddress and host name string.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof DSAddr))
            return false;

        DSAddr addr = (DSAddr) obj;

        if (!_inetAddress.equals(addr._inetAddress)) {
            return false;
        }
        else {
            return _portNumber == addr._portNumber;
        }
    }

    /**
     * XOR of number and port, e.g. 0x0A010203 with port 80 gives 0x0A010253.
     */
    public int hashCode() {
        return _inetNumber ^ _portNumber;
    }

} // DSAddr
