/*
 * Implements a networked license whose server calls all fail. Checkout, both borrow forms and
 * heartbeat record and return a no-connection error code. Checkin reports OK, and borrowing is
 * reported as none, with zero limit and zero time left. The setters for ids, host, port, backup
 * and checkout user keep their values, but only a backup host changes any result. The error
 * message is looked up through LicenseFactory from the last recorded code.
 */
package com.borland.sanctuary.el.sanct;

import com.borland.sanctuary.c6.INetworkedLicenseChangeListener;
import com.borland.sanctuary.c6.NetworkedLicense;
import com.borland.sanctuary.c6.Product;
import com.borland.sanctuary.el.LicenseFactory;

import java.util.ArrayList;

/**
 * Stand-in for the client of the built-in license server. That server is not part of the
 * project, so every checkout, borrow and heartbeat is refused as "cannot connect to license
 * server"; no license is ever granted.
 */
public class SanctLicense implements NetworkedLicense {
    private Product productInfo;
    private long licenseId;
    private long imprintId;
    private String host;
    private int port;
    private String backupHost;
    private int backupPort;
    /**
     * Defaults to the JVM's user.name property until setCoUserName replaces it.
     */
    private String coUserName = System.getProperty("user.name");
    private String coHostName;
    /**
     * Stays UNKNOWN until the first checkout, borrow or heartbeat records a code.
     */
    private int errorCode = UNKNOWN;
    private ArrayList listeners = new ArrayList();

    public SanctLicense(Product productInfo) {
        setProductInfo(productInfo);
    }

    public boolean addListener(INetworkedLicenseChangeListener listener) {
        // A null listener is refused with false; ArrayList keeps duplicates, so a listener added
        // twice is held twice until removed twice.
        return listener != null && listeners.add(listener);
    }

    public void removeListener(INetworkedLicenseChangeListener listener) {
        listeners.remove(listener);
    }

    public void clearListeners() {
        listeners.clear();
    }

    public void setLicenseId(long licenseId) {
        this.licenseId = licenseId;
    }

    public long getLicenseId() {
        return licenseId;
    }

    public void setImprintId(long imprintId) {
        this.imprintId = imprintId;
    }

    public void setProductInfo(Product productInfo) {
        this.productInfo = productInfo;
    }

    public Product getProductInfo() {
        return productInfo;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setBackup(String host, int port) {
        backupHost = host;
        backupPort = port;
    }

    public void setCoUserName(String coUserName) {
        this.coUserName = coUserName;
    }

    public void setCoHostName(String coHostName) {
        this.coHostName = coHostName;
    }

    public String getCoUserName() {
        return coUserName;
    }

    public String getCoHostName() {
        return coHostName;
    }

    /**
     * Refused: no license server is reached, with or without a backup server.
     */
    public int checkout() {
        // A set backup host turns the code into ERROR_NO_BACKUP_CONNECTION, otherwise it is
        // ERROR_NO_SERVER_CONNECTION. The code is kept for getErrorCode and getErrorMessage, and
        // borrow and heartbeat reuse this method.
        errorCode = backupHost != null ? ERROR_NO_BACKUP_CONNECTION : ERROR_NO_SERVER_CONNECTION;
        return errorCode;
    }

    public int borrow(long prodId, String clientHost) {
        return checkout();
    }

    public int borrow(long days) {
        return checkout();
    }

    public int heartbeat() {
        return checkout();
    }

    /**
     * Checkin reports OK and leaves the last recorded error code as it was.
     */
    public int checkin() {
        return OK;
    }

    public int getBorrowingType() {
        return BORROW_NONE;
    }

    public long getBorrowingLimit() {
        return 0L;
    }

    public long getBorrowingLeft() {
        return 0L;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        // A negative code is looked up as ERROR_UNKNOWN instead of itself.
        return LicenseFactory.getErrorMsg(errorCode < 0 ? ERROR_UNKNOWN : errorCode);
    }
}
