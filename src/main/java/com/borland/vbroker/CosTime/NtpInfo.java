package com.borland.vbroker.CosTime;

/**
 * What one exchange with an NTP server tells: offset is what to add to the local clock, in
 * milliseconds, to get the server's time.
 */
class NtpInfo {
    /**
     * Positive means the local clock is behind the server.
     */
    long offset;

    NtpInfo(long offset) {
        this.offset = offset;
    }
}
