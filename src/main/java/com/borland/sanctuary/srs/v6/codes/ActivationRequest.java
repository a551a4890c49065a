package com.borland.sanctuary.srs.v6.codes;

import com.borland.sanctuary.lm.mgr.SignedSlip;
import com.borland.sanctuary.lm.util.ProxySettings;
import com.borland.sanctuary.srs.v6.common.EnvironmentInfo;
import com.borland.sanctuary.srs.v6.common.LicenseBase;
import com.borland.sanctuary.srs.v6.common.SerialEntry;
import com.borland.sanctuary.srs.v6.common.TextCodec;

/**
 * An activation request: the data block sent to the registration server for serial numbers, and
 * the slips it answers with. The registration server is not part of the project and is never
 * reached: processing a data block always fails as "cannot connect", so no slip is returned.
 */
public class ActivationRequest {
    /**
     * The only error code processDataBlock records.
     */
    public static final int ERROR_NO_CONNECTION = 4;

    private ProxySettings proxySettings;
    private int memberFlag;
    private int sessionCode;
    private LicenseBase licenseInfo;
    private EnvironmentInfo environmentInfo;
    private SignedSlip[] slips;
    private int errorCode;
    private String errorMessage = "";
    private String errorText = "";
    private int errorIndex = -1;
    /**
     * Counts data blocks processed by this object; each failure gets the next value as its index.
     */
    private int blockCount;

    public void setProxySettings(ProxySettings proxySettings) {
        this.proxySettings = proxySettings;
    }

    public void setMemberFlag(int memberFlag) {
        this.memberFlag = memberFlag;
    }

    public void setSessionCode(int sessionCode) {
        this.sessionCode = sessionCode;
    }

    public void setLicenseInfo(LicenseBase licenseInfo) {
        this.licenseInfo = licenseInfo;
    }

    public void setEnvironmentInfo(EnvironmentInfo environmentInfo) {
        this.environmentInfo = environmentInfo;
    }

    /**
     * Returns the text form of the request: the command, the session code, the member flag, the
     * account and the serial numbers with their keys, one "name=value" line each.
     */
    public String createDataBlock(SerialEntry[] serials, String command) {
        StringBuffer sb = new StringBuffer();
        sb.append("cmd=").append(command).append('\n');
        sb.append("session=").append(sessionCode).append('\n');
        sb.append("member=").append(memberFlag).append('\n');
        // Without license or environment info those lines are left out, so a block may hold only
        // cmd, session and member.
        if (licenseInfo != null) {
            sb.append("uid=").append(licenseInfo.userId).append('\n');
            sb.append("em=").append(licenseInfo.email).append('\n');
        }
        if (environmentInfo != null) {
            sb.append("os=").append(environmentInfo.osName).append('\n');
        }
        // Entries are numbered from 0: two serials give sn0, key0, sn1, key1. A null value is
        // written as the text null.
        for (int i = 0; i < serials.length; i++) {
            sb.append("sn").append(i).append('=').append(serials[i].serialNumber).append('\n');
            sb.append("key").append(i).append('=').append(serials[i].key).append('\n');
        }
        // Base64 of the ISO-8859-1 bytes, in 64-character lines; chars above 255 are sent as '?'.
        return TextCodec.breakLines(TextCodec.encode(sb.toString()), 64);
    }

    /**
     * Sends the data block to the registration server. The server cannot be reached, so this
     * records the failure and returns false.
     */
    public boolean processDataBlock(String dataBlock) {
        // Slips from an earlier call are dropped, so getSlips returns null after every call.
        slips = null;
        errorCode = ERROR_NO_CONNECTION;
        // The first call reports index 0, the next 1, and so on.
        errorIndex = blockCount++;
        // The proxy host is named whenever settings were given, even when the host is empty.
        errorMessage = "Cannot connect to the registration server"
                + (proxySettings != null ? " through proxy " + proxySettings.host : "") + ".";
        errorText = "Please register by web or e-mail, or try again later.";
        return false;
    }

    public SignedSlip[] getSlips() {
        return slips;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getErrorText() {
        return errorText;
    }

    public int getErrorIndex() {
        return errorIndex;
    }
}
