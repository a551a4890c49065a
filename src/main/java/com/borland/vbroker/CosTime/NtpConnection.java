package com.borland.vbroker.CosTime;

import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.util.VBLogLevel;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Date;

import org.omg.CORBA.TIMEOUT;

public class NtpConnection {

    private ORB _orb;
    private int _ntpPort;
    private DatagramSocket _datagramSocket;
    private String _ntpHost;
    private InetAddress _ntpServer;

    public NtpConnection(ORB orb, String ntpHost, int ntpPort, int timeout) throws SocketException, UnknownHostException {
        _orb = orb;
        _ntpHost = ntpHost;
        _ntpPort = ntpPort;

        // Open a datagram socket and bind to local host
        _ntpServer = InetAddress.getByName(_ntpHost);
        // An unbound socket on an ephemeral local port; one is opened per connection.
        _datagramSocket = new DatagramSocket();

        // Set Timeout on Blocking Datagram Socket
        _datagramSocket.setSoTimeout(timeout);
    }

    private void send(NtpDatagramPacket packet) throws IOException {
        _datagramSocket.send(packet.getDatagramPacket());
    }

    private void receive(NtpDatagramPacket packet) throws IOException {
        _datagramSocket.receive(packet.getDatagramPacket());
        // The local receive time is stamped right after the datagram arrives, giving the fourth
        // NTP timestamp used for the offset.
        packet.setReceptionTimeStamp(new TimeStamp(new Date()));
    }


    public NtpInfo getInfo() throws IOException {
        NtpInfo info;

        /*
        * Send a Request Packet to target NTP Server
        * then receive a Response Packet from NTP Server.
        * Set the Reception TimeStamp to local time, to
        * obtain the 4th timestamp in NTP Protocol.
        * Then provide information to the caller
        * through a NtpInfo Object.
        */

        NtpDatagramPacket request = new NtpDatagramPacket(_ntpServer, _ntpPort);
        NtpDatagramPacket response = new NtpDatagramPacket();

        try {
            send(request);
            receive(response);
        } catch (IOException ioe) {
            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
              LOG._logger.err(null, "Failure while communicating with NTP server at [" + _ntpHost + "]:" + _ntpPort, null, ioe);
            // Send or receive failures, including socket timeouts, become the unchecked CORBA
            // TIMEOUT, which getTime treats as a failover trigger.
            throw new TIMEOUT(ioe.toString());
        }
        info = response.getInfo();
        return info;
    }

    public void close() {
        _datagramSocket.close();
        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
          LOG._logger.info(null, "Disconnected from NTP server at [" + _ntpHost + "]:" + _ntpPort);
    }

}
