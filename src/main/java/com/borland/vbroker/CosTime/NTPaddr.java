package com.borland.vbroker.CosTime;

/**
 * Host and port of one NTP server of vbroker.time.ntp.addr.
 */
class NTPaddr {
    String host;
    int port;

    /**
     * Host and port are stored as given, without checks.
     */
    NTPaddr(String host, int port) {
        this.host = host;
        this.port = port;
    }
}
