package com.borland.vbroker.CosTime;

import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.StringFunctions;
import com.mivotro.vbroker.util.VBLogLevel;

import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CosTime.TimeUnavailable;
import org.omg.TimeBase.UtcT;

/**
 * This class implements the TimeSource interface and provides functionality for
 * connecting to a specified server using the Network Time Protocol (NTP) to get
 * the time (UTC time) from the NTP server specified.  The NTP Server is set
 * as a property.
 *
 */
public class NTPTime implements TimeSource {
    private ORB _orb;
    private int _timeout;
    private NtpConnection _connection;


    private String _addr;

    private ArrayList _addrList; // a list of addr objects
    /**
     * _nextAddrIndex is the list slot the next connection will use; _lastAddrIndex marks where the
     * current failover round started.
     */
    private volatile int _nextAddrIndex;   // the index to the next addr to be used
    private volatile int _lastAddrIndex;   // the index of the last addr used
    private volatile short _state;

    // states for failover
    private static short INITIAL = 1;
    /**
     * States are single bits so they can be tested with masks such as INITIAL | UNBOUND.
     */
    private static short BOUND = 1<<1;
    private static short REBOUND = 1<<2;
    private static short UNBOUND = 1<<3;


    private static String TS_PREFIX = "vbroker.time.ntp.";

    public NTPTime(ORB orb) {
        _orb = orb; 

        _addrList = new ArrayList(5);
        _nextAddrIndex = 0;
        _lastAddrIndex = 0;
        _state = INITIAL;

        PropertyManager spl = _orb.getPropertyManager();
        // Registering as owner routes the addr and timeout properties to setAddr and setTimeout.
        spl.registerOwner(this, TS_PREFIX + "addr", PropertyManager.READWRITE_ALL);
        spl.registerOwner(this, TS_PREFIX + "timeout", PropertyManager.READWRITE_ALL);
    }

    /**
     * This method returns the time as a Universal Time Coordinate. This is
     * UTC time from the NTPServer as a long.
     *
     * @see org.omg.TimeBase.UtcT
     */
    public UtcT getTime() throws TimeUnavailable {
        // declared outside for scope
        NtpConnection connection = null;

        UtcT time = new UtcT();

        // Each failure drops the connection and moves to the next address; the loop ends on a good
        // reply or when TimeUnavailable is thrown.
        while (true) {  // loop till either we are able to talk to a NTP server
                      // or determine there are no more hosts to use
            try {
                    NtpInfo info;
                    connection = getConnection();

                    // get the info from the NTP server
                    info = connection.getInfo();
                
                    // First success, or success after a failover, records this address as the new
                    // round start and marks the source BOUND.
                    if ((_state & (INITIAL | UNBOUND)) > 0) {
                        // we are back online
                        _lastAddrIndex = _nextAddrIndex;
                        _state = BOUND;	
                    }


                    /*
                    This value is offset which is used to calculate the local clock time. To
                    obtain local clock time [T], just compute [T + offset].
                    Also add known leap seconds to the local time.
                    */

                    time.time = ((System.currentTimeMillis() + info.offset + 12219292800000L + TimeConstants.LEAP_MILLISECONDS) * 10000L);
                    break;
            } catch (Exception e) {
                /*
                Maybe we were able to talk to the NTP server earlier but target host has crashed now
                Or maybe cannot contact it during startup, etc.
                */
                synchronized(this) {
                  if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
                    LOG._logger.err(null, "Caught exception while communicating with the NTP server ", null, e);

                  // Forces getConnection to build a connection to the next address on the next
                  // iteration.
                  _connection = null;

                  /*
                    if all targets have been tried, then throw an exception
                    otherwise just move on (by doing nothing) to the next target
                    in the loop
                  */
                  if (_lastAddrIndex == _nextAddrIndex) {
                     // there is only one host in the list ..or we have looped around.. no failover

                     if ((_state & UNBOUND) > 0) {
                         // we had tried to failover before, better luck next time, perhaps
                         _state = INITIAL;
                     } else if ((_state & INITIAL) > 0) {
                         // Indices reset so the next call starts again from the first configured
                         // address.
                         _lastAddrIndex =0;
                         _nextAddrIndex = 0;

                         if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
                           LOG._logger.err(null, "NTPTime.getTime throws TimeUnavailable");

                         // that NTP host cannot be found
                         throw new TimeUnavailable("Could not connect to NTP server: " + e.toString());
                     }
                    }

                    // The first failure while BOUND starts a failover round rather than giving up
                    // at once.
                    if ((_state & BOUND) > 0) {
                        // we really need to try and rebind
                        _state = UNBOUND;
                    }
                }
            }
         }
         return time;
    }

    /**
     * Double-checked creation so concurrent callers share one connection.
     */
    private NtpConnection getConnection() throws TimeUnavailable {
        if (_connection == null)
            synchronized (this) {
                if (_connection == null) {
                    NTPaddr addr = null;

                    // if the socket can not be created then the UTO connection can
                    // not be initialized.
                    try {
                        // get the next address to try
                        addr = getNTPaddr();
                        _connection = new NtpConnection(_orb, addr.host, addr.port, _timeout);

                        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
                          LOG._logger.info(null, "Using NTP server at [" + addr.host + "]:" + addr.port);

                    } catch (UnknownHostException uhe) {
                        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
                          LOG._logger.err(null, "Unable to connect to NTP host", null, uhe);

                        // COMM_FAILURE is unchecked; getTime catches it like any other exception
                        // and moves on to the next address.
                        throw new COMM_FAILURE("Unable to connect to NTP host :" + uhe.toString());
                    } catch (SocketException se) {
                        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
                          LOG._logger.err(null, "Unable to bind Datagram Socket to local host", null, se);

                        throw new COMM_FAILURE("Unable to bind Datagram Socket to local host :" + se.toString());
                    }
                }
            }
        return _connection;
    }

    public String getAddr() {
        return _addr;
    }

    public void setAddr(String addr) {
        // validate input and abort if bad
        if (addr == null || addr.equals("") || addr.equalsIgnoreCase("null")) return;

        // save the value
        _addr = addr;

        // Parse and store addr list
        synchronized (this){
            // The list is rebuilt under the same lock getConnection uses, so a connection is never
            // made from a half-filled list.
            updateAddrList();
        }
    }

    public int getTimeout() {
        return _timeout;
    }

    public void setTimeout(int timeout) {
        // Zero is allowed and, per DatagramSocket, means an infinite receive wait.
        if (timeout < 0)
            throw new BAD_PARAM("Negative or invalid value for property " + TS_PREFIX + "timeout");
        _timeout = timeout;
    }

    private NTPaddr getNTPaddr() {
        if (_nextAddrIndex >= _addrList.size()) _nextAddrIndex = 0;
        if (_lastAddrIndex >= _addrList.size()) _lastAddrIndex = 0;
        NTPaddr taddr = (NTPaddr) _addrList.get(_nextAddrIndex);
        // Round-robin: with 3 addresses the index goes 0, 1, 2, 0.
        _nextAddrIndex = (_nextAddrIndex+1)%_addrList.size();
        return taddr;
    }

    /**
     * Sets up the internal _addrList with a list of
     * valid NTPaddr objects. If a field is not valid
     * it should throw a BAD_PARAM. This new list
     * replaces the old list which maintained the 
     * value the vbroker.time.ntp.addr property before
     * this property is reset.
     */

    private void updateAddrList() {
        // create temporary lists for the address
        ArrayList  addrList = new ArrayList(5);
        ArrayList tempAddrList = new ArrayList(5);

        // parse the string using the helper ",".
        StringFunctions.split(addrList, _addr, ",");

        // pull apart the addr list and split by the ':'

        int size = addrList.size();

        // i and j always hold the same value.
        for (int j = 0, i = 0; j < size; j++, i++) {
            String hostport = (String)addrList.get(i);

            // if hostport is IPv6 address....
            // then the colons(':') in the address makes
            // this tricky to parse.. So use an
            // IPv6 aware parser
            if (hostport.indexOf('[') != -1) {
                    tempAddrList.add(i, this.getIPv6Addr(hostport));
            } else {
                    // A parse error throws BAD_PARAM before _addrList is touched, so a bad
                    // property value leaves the old list intact.
                    tempAddrList.add(i, this.getAddr(hostport));
            }
        }

        // update the actual instance of _addrList
        _addrList.clear();
        _addrList.addAll(tempAddrList);
    }

    private NTPaddr getIPv6Addr(String url) {
        String host;
        // 123 is the default NTP port when none follows the closing bracket.
        int port = 123;
        int len = url.length();
        int index = url.indexOf(']');

        if (index == -1 || url.charAt(0) != '[')
            // valid or IPv6 address has to have '[' followed by ']'
            throw new BAD_PARAM("Malformed IPv6 address \""+url+"\" specified");

        host = url.substring(1, index);

        // need to have at least a host part in URL
        if ("".equals(host) || "null".equals(host) )
            throw new BAD_PARAM("Malformed IPv6 address specified");

        // A port is read only when a ':' directly follows ']', as in "[::1]:123"; any other
        // trailing text is ignored.
        if (len >= index+2 && url.charAt(index+1) == ':') {
                try {
                    port = Integer.parseInt(url.substring(index+2));
                } catch (java.lang.NumberFormatException nfe) {
                    throw new BAD_PARAM("Invalid port value specified");
                }
        }

        // range and neg numbers must be verified
        if (port < 0 || port > 65535)
            throw new BAD_PARAM("Invalid port value \""+port+"\"specified");

        return new NTPaddr(host, port);
    }

    private NTPaddr getAddr(String url) {

        int len = url.length();
        // lastIndexOf splits "host:123" at the final colon; a host with no colon keeps port 123.
        int index = url.lastIndexOf(':');
        String host;
        int port = 123; //default NTP port

        host = url;
        if (index == -1) {
                return new NTPaddr(host, port);
        } else {
            host = url.substring(0, index);
        }

        // need to have atleast a host part in URL
        if ("".equals(host) || "null".equals(host) )
            throw new BAD_PARAM("Malformed host address specified");
        // determine if a port is specified in the url.
        // verify that it is a valid integer and at the
        // correct index position
        if (len >= index+1) {
                try {
                    port = Integer.parseInt(url.substring(index+1));
                } catch (java.lang.NumberFormatException nfe) {
                    throw new BAD_PARAM("Invalid port value specified");
                }
        }

        if (port < 0 || port > 65535)
            throw new BAD_PARAM("Invalid port value \""+port+"\"specified");

        return new NTPaddr(host, port);
    }
}
