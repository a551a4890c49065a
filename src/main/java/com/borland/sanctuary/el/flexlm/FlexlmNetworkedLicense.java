/*
 * Implements NetworkedLicense on top of the FLEXlm client classes. checkout builds a feature name
 * and a license location from the product info and the host and port. It creates a session, a
 * feature specifier and a License object, then checks out one license. heartbeat retries checkout
 * until one succeeds, after that it only polls the session status, and checkin releases the
 * license and forgets the last error. Each FlexlmException is kept as lastException: mapErrorCode
 * turns its major code into a factory code, and the ErrorMsgResource bundle supplies its text.
 * Listener, id, backup and borrowing-limit members are no-ops or return zero.
 */
package com.borland.sanctuary.el.flexlm;

import com.borland.sanctuary.c6.INetworkedLicenseChangeListener;
import com.borland.sanctuary.c6.NetworkedLicense;
import com.borland.sanctuary.c6.Product;
import com.borland.sanctuary.el.LicenseFactory;
import com.borland.sanctuary.el.resources.LicenseErrorBundle;
import com.borland.sanctuary.lm.mgr.OrderedProductInfo;
import com.macrovision.flexlm.FeatureSpecifier;
import com.macrovision.flexlm.FlexlmException;
import com.macrovision.flexlm.License;

import java.util.ResourceBundle;

/**
 * Flex LM specific implementation of networked license class.
 */
public class FlexlmNetworkedLicense implements NetworkedLicense {

    /**
     * HooksImpl looks for a file of this name in the license directory. When it finds one, it
     * stores the file's absolute path under FLEX_FILEPATH_KEY, and checkout then uses that path as
     * the license location instead of port@host.
     */
    public static final String LICENSE_FILE_NAME = "license.dat";
    public static final String FLEX_FILEPATH_KEY = "flex_filepath";

    /**
     * session, featureSpec and license are built together in checkout only while license is null;
     * later checkouts reuse them.
     */
    private FlexlmSession session;
    private FeatureSpecifier featureSpec;
    private License license;
    /**
     * Most recent FlexlmException from checkout; getErrorCode and getErrorMessage read it, and
     * checkin clears it. Failures while polling status in heartbeat leave it unchanged.
     */
    private FlexlmException lastException;
    /**
     * Set by a cast from Product in setProductInfo, so a Product of any other type throws
     * ClassCastException, including during construction.
     */
    private OrderedProductInfo productInfo;
    private String userName;
    private String coHostName;
    /**
     * host and port are consulted only when the product carries no FLEX_FILEPATH_KEY attribute.
     */
    private String host;
    private int port;

    /**
     * Becomes true only after license.checkout(1) returns true. heartbeat uses it to choose
     * between retrying checkout and polling the session.
     */
    private boolean checkedOut = false;
    /**
     * Loaded once, when the class initializes, and shared by every instance; getErrorMessage
     * therefore locks on it while reading a message.
     */
    private static LicenseErrorBundle errorMessages = (LicenseErrorBundle) ResourceBundle.getBundle("com.borland.sanctuary.el.flexlm.ErrorMsgResource");

    //**************************************************************************
    // Constructor
    //**************************************************************************

    public FlexlmNetworkedLicense(Product productInfo) {
        super();
        setProductInfo(productInfo);
        // The checkout user defaults to the JVM's user.name property. setCoUserName replaces it,
        // which takes effect when a session is next created.
        userName = System.getProperty("user.name");
    }

    //**************************************************************************
    // NetworkedLicense
    //**************************************************************************

    @Override
    public boolean addListener(INetworkedLicenseChangeListener listener) {
        // Reports true without storing the listener; removeListener and clearListeners do nothing
        // either, so this class sends no change events.
        return true;
    }

    @Override
    public void removeListener(INetworkedLicenseChangeListener listener) {
    }

    @Override
    public void clearListeners() {
    }

    // ----------------
    // Properties
    // ----------------

    @Override
    public void setLicenseId(long licid) {
    }

    @Override
    public long getLicenseId() {
        // setLicenseId and setImprintId discard their values, so this always reports 0.
        return 0;
    }

    @Override
    public void setImprintId(long imprintId) {
    }

    @Override
    synchronized public void setProductInfo(Product product) {
        productInfo = (OrderedProductInfo) product;
    }

    @Override
    public Product getProductInfo() {
        return productInfo;
    }
    
    @Override
    public void setHost(String hostName) {
        host = hostName;
    }
    
    @Override
    public void setPort(int portNumber) {
        port = portNumber;
    }
    
    @Override
    public void setBackup(String hostName, int portNumber) {
        
    }

    //-------------------------
    // Error info        
    //-------------------------
    // maps a FLEXlm major error code to a license factory error code
    private int mapErrorCode(int code) {
        // Groups FLEXlm major codes into factory codes. For example, -15 gives 4, -50 gives 5 and
        // 0 gives 0. Any code not listed, such as -6 or a positive value, falls to the default of
        // 12.
        int ret;

        switch (code) {
            case -526:
            case -516:
            case -510:
            case -509:
            case -508:
            case -507:
            case -505:
            case -504:
            case -503:
            case -502:
            case -501:
            case -500:
            case -114:
            case -82:
            case -77:
            case -30:
            case -13:
            case -11:
            case -8:
            case -2:
            case -1:
                ret = 1;
                break;
            case -523:
            case -37:
            case -35:
            case -31:
            case -26:
            case -24:
            case -4:
                ret = 3;
                break;
            case -87:
            case -33:
            case -25:
            case -21:
            case -18:
            case -10:
            case -5:
            case -3:
                ret = 2;
                break;
            case -84:
            case -39:
            case -38:
                ret = 9;
                break;

            case -61:
            case -16:
            case -12:
                ret = 7;
                break;
            case -60:
            case -59:
            case -57:
            case -52:
            case -36:
            case -23:
            case -20:
            case -15:
            case -7:
                ret = 4;
                break;
            case -50:
                ret = 5;
                break;
            case -22:
            case -17:
                ret = 6;
                break;
            case -14:
            case -9:
                ret = 8;
                break;
            case 0:
                ret = 0;
                break;
            default:
                ret = 12;
                break;
        }

        return ret;
    }

    @Override
    synchronized public void setCoUserName(String userName) {
        this.userName = userName;
    }

    @Override
    synchronized public void setCoHostName(String host) {
        coHostName = host;
    }

    @Override
    synchronized public String getCoUserName() {
        return userName;
    }

    @Override
    synchronized public String getCoHostName() {
        return coHostName;
    }

    @Override
    synchronized public int checkout() {
        int ret = 0;

        String product = productInfo.getProduct();
        String version = productInfo.getVersion();

        // Returns 4 before touching FLEXlm. lastException is left as it was, so getErrorCode may
        // still report an earlier error, or 0.
        if ((product == null || product.length() == 0) || (version == null || version.length() == 0)) {
            return 4;
        }

        // For product "p" and sku "s" the feature is "p_s"; with a null sku it is just "p". An
        // empty sku still adds the underscore, giving "p_".
        StringBuffer featureName = new StringBuffer(product);
        String sku = productInfo.getSku();
        if (sku != null) {
            featureName.append('_').append(sku);
        }

        // assemble location string
        String path = productInfo.getCustomAttributeValue(FLEX_FILEPATH_KEY);
        // With port 27000 and host "srv" the location is "27000@srv". With port 0 or below the
        // port is dropped, and a null host gives "@localhost".
        if (path == null) {
            StringBuffer location = new StringBuffer();
            if (port > 0)
                location.append(port);
            location.append('@');
            location.append(host != null ? host : "localhost");
            path = location.toString();
        } 

        // Only checks in the existing License; license stays non-null, so the block below is
        // skipped and the same session, feature and path are reused. Changes to product, host,
        // port or user made since the first checkout therefore have no effect.
        if (license != null) // clean up old stuff
        {
            try {
                license.checkin(); // free the license
            } catch (FlexlmException fe) {
                recordError(fe);
            }
        }

        if (license == null) {
            try {
                session = new FlexlmSession(userName, coHostName);
                featureSpec = new FeatureSpecifier(featureName.toString(), version);
                license = new License(featureSpec, path, new FlexlmCallbacks(), session);
                license.setQueueMode(0);
            } catch (FlexlmException fe) {
                ret = recordError(fe);
            }
        }

        try {
            // call checkout, if no error set checkedout true
            if (ret == 0 && license.checkout(1) == true)
                checkedOut = true;
        } catch (FlexlmException fe) {
            ret = recordError(fe);
        } catch (Exception e) {
            // Exceptions other than FlexlmException return 12 without updating lastException.
            ret = 12;
        }

        return ret;
    }

    @Override
    public int borrow(long limit, String owner) {
        // limit and owner are ignored; both borrow overloads simply perform a normal checkout.
        return checkout();
    }

    @Override
    synchronized public int borrow(long limit) {
        return checkout();
    }

    // checks out when not checked out yet, otherwise polls the session status
    @Override
    synchronized public int heartbeat() {
        int ret = 0;
        if (checkedOut != true) {
            ret = checkout();
        } else {
            try {
                // Any non-zero session status, or any exception from polling, returns 12 without
                // recording an exception.
                if (session.getStatus() != 0) {
                    ret = 12;
                }
            } catch (Exception fe) {
                ret = 12;
            }
        }

        return ret;
    }

    @Override
    synchronized public int checkin() {
        int ret = 0;

        if (checkedOut == true && license != null) {
            try {
                license.checkin();
            } catch (Exception fe) {
            }
        }

        // Clearing the exception makes getErrorCode return mapErrorCode(0), which is 0, until the
        // next FLEXlm failure. Failures from license.checkin above are swallowed, and the method
        // always returns 0.
        lastException = null;
        checkedOut = false;  // anyway!

        return ret;
    }

    @Override
    public int getBorrowingType() {
        return 0;
    }

    @Override
    public long getBorrowingLimit() {
        return 0L;
    }

    @Override
    public long getBorrowingLeft() {
        return 0L;
    }

    /**
     * Stores the exception first, so the returned code always matches what a later getErrorCode
     * reports.
     */
    private int recordError(FlexlmException fe) {
        lastException = fe;
        return getErrorCode();
    }

    @Override
    public int getErrorCode() {
        int flexError = 0;
        int origCode = 0;
        if (lastException != null)
            origCode = lastException.getMajor();

        flexError = mapErrorCode(origCode);

        return flexError;
    }

    @Override
    public String getErrorMessage() {
        String msg = null;
        int origCode = 0;
        int minor = 0;
        if (lastException != null) {
            origCode = lastException.getMajor();
            minor = lastException.getMinor();
        }

        // The bundle is indexed by the positive code. For example, a major code of -15 with minor
        // 3 yields "Cannot connect to license server(-15,3)", with no space before the bracket.
        // With no recorded exception, index 0 is looked up and the suffix is "(0,0)".
        int code = (-1) * origCode;

        synchronized (errorMessages) {
            msg = errorMessages.getMessage(code);
        }

        if (msg == null)
        {
            int flexError = mapErrorCode(origCode);
            msg = LicenseFactory.getErrorMsg(flexError);
        }

        // append error codes
        msg += "(" + origCode + "," + minor + ")";

        return msg;
    }
}
