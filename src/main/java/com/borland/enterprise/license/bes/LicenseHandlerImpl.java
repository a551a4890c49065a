/*
 * Loads license data through the Sanctuary library, merges per-feature values from one optional
 * base product and any number of plugin products into a cached list of 51 attributes, and answers
 * feature and meta queries from that list. All state is static, so every instance shares one set
 * of collections, timers and flags. init runs once after it first succeeds: it resets the shared
 * collections and calls sanctuaryInit. sanctuaryInit obtains a manager through getSanctuary
 * (validateDirs, license.ini, SanctFactory), filters and checks products, then runs mergeFeatures.
 * The first read of each attribute calls checkLicense, which verifies a local activation or checks
 * out a NetworkedLicense kept in licenseSet until shutdown checks it in. Registered listeners get
 * events through a Notifier, and a daemon Timer runs trial and periodic tasks.
 */
package com.borland.enterprise.license.bes;

import com.borland.enterprise.license.LicenseConstants;
import com.borland.enterprise.license.LicenseEvent;
import com.borland.enterprise.license.LicenseException;
import com.borland.enterprise.license.LicenseHandler;
import com.borland.enterprise.license.LicenseInfo;
import com.borland.enterprise.license.LicenseListener;
import com.borland.enterprise.license.LicenseWarningEvent;
import com.borland.enterprise.license.util.Debuger;
import com.borland.enterprise.license.util.Notifier;
import com.borland.enterprise.license.util.Util;
import com.borland.sanctuary.c6.EventHandler;
import com.borland.sanctuary.c6.NetworkedLicense;
import com.borland.sanctuary.c6.Product;
import com.borland.sanctuary.c6.SanctException;
import com.borland.sanctuary.c6.SanctFactory;
import com.borland.sanctuary.c6.SanctLicenseManager;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Properties;
import java.util.Timer;

/**
 * Extends Debuger for log and DEBUG. The static fields below are shared by every instance, so the
 * static helpers that create throwaway instances still see and fill the same state.
 */
public class LicenseHandlerImpl extends Debuger implements LicenseHandler {

    // Flag for initilized product
    private static boolean _INIT = false;
    /**
     * Set only as the last step of sanctuaryInit, after merging, event scheduling and handler
     * creation have all finished.
     */
    private static boolean _SANCTUARY_INIT = false;
    // Whether is user locked
    static boolean m_userLock = false;
    /**
     * Name of the license file; not read in this class.
     */
    public static final String LIC_FILE = "borland.lic";
    /**
     * Must exist in the info directory, otherwise validateDirs fails with code 23.
     */
    public static final String LICENSE_INI = "license.ini";
    /**
     * Key read from license.ini; only the two values below are accepted.
     */
    public static final String LICENSE_MODE_PROP = "LICENSE_MODE";
    public static final String LICENSE_MODE_USER = "USER";
    public static final String LICENSE_MODE_NODE = "NODE";

    /**
     * Custom attribute that sorts products: the base value marks the single base product, and any
     * other non-null value makes the product a plugin.
     */
    private static final String INFO_TYPE = "infoType";
    /**
     * At most one enabled product may carry this value, or sanctuaryInit throws code 12.
     */
    private static final String INFO_TYPE_BASE = "0";
    /**
     * Caller flag codes. isFeatureLicensed grants some features from them without loading
     * licenses, getMetaInfo returns -1 for them, and register ignores listeners that pass them.
     */
    private static final String CODE_ORB = "LICVB";         // all Orbix features
    private static final String CODE_ORBSEC = "LICVBSEC";   // All orbix feature and secure
    private static final String CODE_ORBSEC1 = "LICVBLICSEC";   // All orbix feature and secure
    private static final String CODE_SEC = "LICSEC";        // Only secure

    private static final int STOP_EVENT_LOOP = 1;

    // Merge type
    static final int MTYPE_OVERWRITE = 0;
    /**
     * Only OR, MAX and MIN appear in FEATURE_MERGE_TYPES; AND is also handled in mergeFeatures,
     * and every other type keeps the base or default value.
     */
    static final int MTYPE_OR = 1;
    static final int MTYPE_AND = 2;
    static final int MTYPE_ADD = 10;
    static final int MTYPE_MAX = 11;
    static final int MTYPE_MIN = 12;

    // feature type
    static final int TYPE_BOOLEAN = 0;
    /**
     * INT and LONG attributes are both read through getLongValue by getMetaInfo.
     */
    static final int TYPE_INT = 1;  // can be casted to long safely
    static final int TYPE_LONG = 2;

    // Feature value default
    static final long[] FEATURE_DEFAULT = {0, 0, 0, 0, 0,
        0, 0, 0, 0, 0,
        0, 0, 0, 0, 0,
        0, 0, 0, 0, 0,
        0, 0, 0, 0, 0,
        0, 0, 0, 0, 0,
        0, 0, 0, 0, 0,
        0, 0, 0, 0, 0,
        0, 0, -1L, 0, 0,
        0, 0, 0, 0, 0,
        0
    };
    // Feature merge type
    static final int[] FEATURE_MERGE_TYPES = {MTYPE_OR, MTYPE_OR, MTYPE_OR, MTYPE_OR, MTYPE_OR,
        MTYPE_OR, MTYPE_OR, MTYPE_OR, MTYPE_OR, MTYPE_OR,
        MTYPE_OR, MTYPE_OR, MTYPE_OR, MTYPE_OR, MTYPE_OR,
        MTYPE_OR, MTYPE_OR, MTYPE_OR, MTYPE_OR, MTYPE_OR,
        MTYPE_OR, MTYPE_OR, MTYPE_OR, MTYPE_OR, MTYPE_OR,
        MTYPE_OR, MTYPE_OR, MTYPE_OR, MTYPE_OR, MTYPE_OR,
        MTYPE_OR, MTYPE_OR, MTYPE_OR, MTYPE_OR, MTYPE_OR,
        MTYPE_OR, MTYPE_OR, MTYPE_MAX, MTYPE_MAX, MTYPE_MAX,
        MTYPE_MAX, MTYPE_MAX, MTYPE_MIN, MTYPE_OR, MTYPE_OR,
        MTYPE_OR, MTYPE_OR, MTYPE_OR, MTYPE_OR, MTYPE_OR,
        MTYPE_OR
    };

    // Types
    public static final int[] FEATURE_TYPES = {TYPE_BOOLEAN, TYPE_BOOLEAN, TYPE_BOOLEAN, TYPE_BOOLEAN, TYPE_BOOLEAN,
        TYPE_BOOLEAN, TYPE_BOOLEAN, TYPE_BOOLEAN, TYPE_BOOLEAN, TYPE_BOOLEAN,
        TYPE_BOOLEAN, TYPE_BOOLEAN, TYPE_BOOLEAN, TYPE_BOOLEAN, TYPE_BOOLEAN,
        TYPE_BOOLEAN, TYPE_BOOLEAN, TYPE_BOOLEAN, TYPE_BOOLEAN, TYPE_BOOLEAN,
        TYPE_BOOLEAN, TYPE_BOOLEAN, TYPE_BOOLEAN, TYPE_BOOLEAN, TYPE_BOOLEAN,
        TYPE_BOOLEAN, TYPE_BOOLEAN, TYPE_BOOLEAN, TYPE_BOOLEAN, TYPE_BOOLEAN,
        TYPE_BOOLEAN, TYPE_BOOLEAN, TYPE_BOOLEAN, TYPE_BOOLEAN, TYPE_BOOLEAN,
        TYPE_BOOLEAN, TYPE_BOOLEAN, TYPE_LONG, TYPE_LONG, TYPE_LONG,
        TYPE_LONG, TYPE_LONG, TYPE_LONG, TYPE_BOOLEAN, TYPE_BOOLEAN,
        TYPE_BOOLEAN, TYPE_BOOLEAN, TYPE_BOOLEAN, TYPE_BOOLEAN, TYPE_BOOLEAN,
        TYPE_BOOLEAN
    };

    // used to define system properties pertaining to License Handler
    public static final String BES_LIC_DIR = "borland.enterprise.licenseDir";
    /**
     * Gives rootDirs; when it is unset, validateDirs falls back to the default license directory.
     */
    public static final String BES_LIC_DOC_DIR = "borland.enterprise.licenseDocDir";
    /**
     * Any value shortens the trial-expiry delay in scheduleTrialEvent to two minutes.
     */
    public static final String BES_LIC_TRIAL_DEBUG = "borland.enterprise.licenseTrialDebug";
    /**
     * Milliseconds, as a string; replaces defaultGracePeriod during init.
     */
    public static final String BES_LIC_GRACE = "borland.enterprise.licenseGracePeriod";
    /**
     * When it is unset, validateDirs uses the subdirectory "license" of the info directory.
     */
    public static final String BES_LIC_DEFAULT_DIR = "borland.enterprise.licenseDefaultDir";
    /**
     * Read once into licenseName at class load; getSanctuary later overwrites licenseName with the
     * host address.
     */
    public static final String BES_LIC_KEY = "borland.enterprise.licenseKey";
    public static final String VBE_ADM = "vbroker.orb.admDir";

    /**
     * Serializes the checkout path in checkLicense so that two threads cannot both create and
     * check out a license for the same product.
     */
    private static final Object lock = new Object();

    // Display label for user-lock
    private static String myAddress;

    // Sanctuary related
    private static String SANCTUARY_LIB = "sanctuary.jar"; 
    // A SlipManager initialized with runtime path.
    private static SanctLicenseManager slipManager;
    // Orderedproductinfo from slip manager
    private static Product baseInfo;

    // For license directories.
    private static File infoDir;
    /**
     * File forms of the three directory strings, built by getSanctuary. infoDir is assigned only
     * in node mode, and in user mode null is passed to the manager instead.
     */
    private static File rootDir;
    private static File defaultDir;

    /**
     * String forms set by validateDirs from system properties; null until validateDirs has run.
     */
    private static String infoDirs;
    private static String rootDirs;
    private static String defaultDirs;

    /**
     * Non-base products with an infoType, fetched again from the manager by product and SKU id;
     * each one is merged into the attributes.
     */
    private static ArrayList pluginInfoSet;
    // Plugin Attributes
    private static ArrayList attributeSet;

    /**
     * Maps each Product to the NetworkedLicense checked out for it. Entries are added only on a
     * successful checkout, and shutdown checks them all in and clears the map.
     */
    private static HashMap licenseSet;

    // A List of SKU
    private static ArrayList skuDescriptionSet;
    // LicenseInfo to be sent to GUI.
    private static LicenseInfo licenseInfo;
    // Least number of days left.
    private static int daysLeft;
    // Event Notifier class
    private static Notifier notifier;
    // For scheduling trial expiration event, as well as notification events
    private static Timer timer;
    // For handling expiry and borrowed license expiry events
    private static EventHandler handler;

    // Time scale for timer test and runtime
    private static int duration = 1000 * 1;

    // License Key name : display label for licensing.
    private static String licenseName = System.getProperty(LicenseHandlerImpl.BES_LIC_KEY);
    // Grace Period
    private static final String gracePeriod = "rmtm"; // GracePeriod ID
    /**
     * One day in milliseconds (24 × 60 × 60 × 1000 = 86,400,000). It is written as a string
     * attribute onto products whose grace period is missing or "0".
     */
    private static String defaultGracePeriod = Long.toString(86400000L);

    // A boolean variable used to keep track of whether any trial events have
    // already been scheduled - so that we don't schedule it again!
    static boolean isTrialScheduled = false;

    /** specifying FEature ID which alaways enable for node-locked*/
    private static final int[] ENABEL_FEATURE_LIST = {36, 24, 14, 49, 48};

    // Cached class object of SanctLicenseManager
    static Class sanctLicenseManagerClass;

    /**
     * Runs at most once after success. If sanctuaryInit throws, _INIT stays false, and the next
     * call rebuilds every collection and retries from the start, so data from a failed attempt
     * does not leak into the next one.
     */
    public synchronized void init() throws LicenseException {
        if (_INIT) {
            return;
        } else {
            // 1. init class values.
            pluginInfoSet = new ArrayList();
            attributeSet = new ArrayList();
            licenseSet = new HashMap(); // Feature and its license.
            skuDescriptionSet = new ArrayList();
            licenseInfo = new LicenseInfo();
            // Sentinel meaning no trial or term product seen yet; sanctuaryInit lowers it to the
            // smallest days-left value and copies it to licenseInfo only when it changed.
            daysLeft = Integer.MAX_VALUE;
            // A daemon timer, so the scheduled trial and periodic tasks do not keep the JVM alive.
            timer = new Timer(true);
            notifier = new Notifier();
            // Fallback when host lookup fails. This must be set before sanctuaryInit, because
            // getSanctuary copies myAddress into licenseName, which checkLicense uses as the
            // co-user name.
            myAddress = "localhost";
            // Grace Period
            if (System.getProperty(BES_LIC_GRACE) != null) {
                defaultGracePeriod = System.getProperty(BES_LIC_GRACE);
            }
            try {
                InetAddress ip = InetAddress.getLocalHost();
                myAddress = ip.getHostAddress();
            } catch (Exception e) {
            }

            // 2. Sanctuary init
            sanctuaryInit();
            // 3. set initiliized = true.
            _INIT = true;
        }
    }

    /**
     * Returns the shared object that sanctuaryInit and mergeFeatures fill: product label, SKU
     * labels, days left and per-feature details.
     */
    public LicenseInfo getLicenseInfo() throws LicenseException {
        init();
        return licenseInfo;
    }

    /**
     * Checks whether the given feature is licensed. Some features are always
     * licensed, and some are licensed directly by the given code flag.
     */
    public boolean isFeatureLicensed(int feature, Object flag) throws LicenseException {
        // Every call logs its arguments and a full stack trace when debug logging is on.
        log("isFeatureLicensed is called : feature=" + feature + " flag=" + flag);
        log(Util.staceTraceToString(new Exception("LM stack tracer : isFeatureLicensed")));

        // Features 44 and 31 are granted before any initialization, so they never throw even when
        // licensing cannot load.
        if (feature == 44 || feature == 31) {
            return true;
        }
        // flag is cast to String, so a non-String flag raises ClassCastException. A recognized
        // code grants only its listed features: LICVB gives 43 and 30, the two secure codes give
        // 43, 30 and 36, and LICSEC gives 36. Any other feature falls through to the normal check.
        if (flag != null) {
            String code = (String) flag;
            if (code != null) {
                if (code.equals(CODE_ORB)) {
                    if (feature == 43 || feature == 30) {
                        return true;
                    }
                } else if (code.equals(CODE_ORBSEC) || code.equals(CODE_ORBSEC1)) {
                    // ORBIX with security
                    if (feature == 43 || feature == 30 || feature == 36) {
                        return true;
                    }
                } else if (code.equals(CODE_SEC)) {
                    // security only
                    if (feature == 36) {
                        return true;
                    }
                }
            }
        }
        if (_INIT && !_SANCTUARY_INIT) {
            if (feature == 36) {
                return true;
            }
        }
        try {
            init();
        } catch (LicenseException e) {
            if (_INIT && !_SANCTUARY_INIT) {
                if (feature == 36) {
                    return true;
                }
            }
            throw e;
        }
        // isProductLicensed either returns true or throws init's exception, so a load failure
        // reaches the caller as that exception.
        if (!isProductLicensed()) {
            return false;
        }
        LicenseAttribute la = null;
        try {
            // mergeFeatures appends attributes in feature order, so the list index equals the
            // feature id. An id outside 0..50, for example 51, raises IndexOutOfBounds, which is
            // reported as code 2.
            la = (LicenseAttribute) (attributeSet.get(feature));
        } catch (Exception e) {
            log("isFeatureLicensed get LicenseAtrribute failure: " + e.toString());
            throw new LicenseException(2,
                    LicenseHandlerException.FEATURE_NOT_DEFINED);
        }
        // Example: feature 37 is typed LONG, so asking for it here throws code 13; use getMetaInfo
        // instead.
        if (!la.isBoolean()) {
            log("isFeatureLicensed get LicenseAtrribute type is not boolean");
            throw new LicenseException(13,
                    LicenseHandlerException.WRONG_FEATURE_TYPE_BOOLEAN);
        }
        // Verification runs against the product that contributed the merged value. setChecked runs
        // only after checkLicense returns, so a failed check throws and is retried on the next
        // call.
        if (!la.isChecked()) {
            checkLicense(la.getInfo());
            la.setChecked();
        }
        return la.getBooleanValue();
    }

    /**
     * Initializes the handler; licensing is satisfied once initialization succeeds.
     *
     * @return true if licensing are satisfied.
     * @exception LicenseException if initialization fails.
     */
    public boolean isProductLicensed() throws LicenseException {
        init();
        return true;
    }

    /**
     * Unlike isFeatureLicensed, any of the four flag codes short-circuits the whole query with -1,
     * whatever meta is asked.
     */
    public long getMetaInfo(int meta, Object flag) throws LicenseException {
        log("getMetaInfo is called : meta=" + meta + " flag=" + flag);
        log(Util.staceTraceToString(new Exception("LM stack tracer")));
        if (flag != null) {
            String code = (String) flag;
            if (code != null && (code.equals(CODE_ORB) || code.equals(CODE_ORBSEC)
                    || code.equals(CODE_ORBSEC1) || code.equals(CODE_SEC))) {
                return -1;
            }
        }
        // Loads licensing if needed; a load failure surfaces as init's own exception.
        if (!isProductLicensed()) {
            throw new LicenseException(4,
                    LicenseHandlerException.FEATURE_NOT_LICENSED);
        }
        LicenseAttribute la = null;
        try {
            // Same index rule as isFeatureLicensed: meta must be in 0..50, otherwise code 2.
            la = (LicenseAttribute) (attributeSet.get(meta));
        } catch (Exception e) {
            log("getMetaInfo get LicenseAtrribute failure: " + e.toString());
            throw new LicenseException(2,
                    LicenseHandlerException.FEATURE_NOT_DEFINED);
        }
        // Accepts INT or LONG attributes. Example: meta 42 (LONG) passes, while meta 0 (BOOLEAN)
        // throws code 15.
        if (!la.isLong() && !la.isInt()) {
            log("isFeatureLicensed get LicenseAtrribute type is not long");
            throw new LicenseException(15,
                    LicenseHandlerException.WRONG_FEATURE_TYPE);
        }
        if (!la.isChecked()) {
            checkLicense(la.getInfo());
            la.setChecked();
        }
        // For attribute 42, -1 is the default when no product sets it.
        return la.getLongValue();
    }

    /**
     * Looks the description up by index in LicenseConstants.FEATURE_DESCRIPTIONS; any failure,
     * such as an index out of range, becomes code 2. mergeFeatures uses the result as the key in
     * licenseDetails.
     */
    public String getMetaDescription(int meta) throws LicenseException {
        String ret = null;
        try {
            ret = com.borland.enterprise.license.LicenseConstants.FEATURE_DESCRIPTIONS[meta];
        } catch (Exception e) {
            throw new LicenseException(2,
                    LicenseHandlerException.FEATURE_NOT_DEFINED);
        }
        return ret;
    }

    // Check in licenses
    public void shutdown() {
        // remove listener when shutdown.
        notifier.removeAllListeners();
        // Check in all.
        Collection set = licenseSet.values();
        // The values are copied to an array before checking in, so the loop does not walk the live
        // map while licenses are released.
        NetworkedLicense[] lics = new NetworkedLicense[set.size()];
        lics = (NetworkedLicense[]) (set.toArray(lics));
        // Check in license one by one
        for (int i = 0; i < lics.length; i++) {
            // Each stored license was checked out successfully in checkLicense, so each receives
            // exactly one checkin.
            lics[i].checkin();
        }
        // Clean the set container
        licenseSet = new HashMap();
    }

    // Brings back any licenses borrowed earlier from the network
    public void release() {
        // Entries stay in licenseSet after this method; only shutdown checks them in and clears
        // the map.
        Collection set = licenseSet.values();
        NetworkedLicense[] lics = new NetworkedLicense[set.size()];
        lics = (NetworkedLicense[]) (set.toArray(lics));
        // Release returns any borrowed networked licenses back to the server
        // by borrowing 0 millis
        for (int i = 0; i < lics.length; i++) {
            try {
                // A failure on one license is ignored, so the remaining licenses are still
                // processed.
                lics[i].borrow(0L);
            } catch (Exception e) {
            }
        }
    }

    // Register license listener
    public void register(LicenseListener l, Object flag) {
        // Callers that pass one of the four codes get no listener, which matches getMetaInfo
        // skipping licensing for them.
        if (flag != null) {
            String code = (String) flag;
            if (flag != null && (code.equals(CODE_ORB) || code.equals(CODE_SEC)
                    || code.equals(CODE_ORBSEC) || code.equals(CODE_ORBSEC1))) {
                return;
            }
        }
        // An init failure is swallowed. init creates notifier before Sanctuary setup, so the
        // listener is still added when loading fails later.
        try {
            init();
        } catch (Exception e) {
        }
        notifier.addListener(l);
    }

    // Unregister license listener
    public void unregister(LicenseListener l) {
        // Guards against a call before init has ever created notifier.
        if (l != null && notifier != null) {
            notifier.removeListener(l);
        }
    }

    /**
     * Builds the class path for SanctFactory and returns zero or one URL. It first places
     * sanctuary.jar beside the location that loaded SanctLicenseManager: a location whose file
     * part is d/a.jar yields d/sanctuary.jar. The Class object is cached in
     * sanctLicenseManagerClass after the first lookup.
     */
    public static URL[] findJarPath(File defaultDir) {
        URL[] ret = new URL[0];
        ArrayList urls = new ArrayList();
        try {
            // First try to get sanctuary jar path as exec class path.
            URL url = Util.getLoadingLocation(sanctLicenseManagerClass == null ? 
                    (sanctLicenseManagerClass = classForName("com.borland.sanctuary.c6.SanctLicenseManager")) : 
                                              sanctLicenseManagerClass);
            String sanctPath = new File(url.getFile()).getParent() + "/" + LicenseHandlerImpl.SANCTUARY_LIB;
            url = new File(sanctPath).toURL();
            urls.add(url);
        } catch (Throwable e) {
            // Just eat it.
        }
        // The fallback runs only when the first attempt threw; the first path is not checked for
        // existence. Example: a defaultDir of /x/license gives /x/lib/sanctuary.jar, which is used
        // only if that file exists.
        if (urls.size() < 1) {
            //  2. Try bes default install dir.
            String sanctPath = defaultDir.getParent() + "/lib/" + LicenseHandlerImpl.SANCTUARY_LIB;
            if (new File(sanctPath).exists()) {
                try {
                    urls.add((new File(sanctPath)).toURL());
                } catch (Throwable e) {
                }
            }
        }
        ret = (URL[]) urls.toArray(new URL[urls.size()]);
        // DEBUG comes from Debuger; this logs each chosen URL.
        if (DEBUG) {
            for (int i = 0; i < ret.length; i++) {
                log("get sanctaury classpath " + i + " = " + ret[i]);
            }
        }
        return ret;
    }

    /**
     * Filters the manager's products, selects base and plugins, checks grace period and
     * development consistency, merges features, fires term events, and creates the event handler.
     * Any thrown LicenseException leaves _SANCTUARY_INIT and _INIT false.
     */
    private void sanctuaryInit() throws LicenseException {
        if (_SANCTUARY_INIT) {
            return;
        }
        // Counts enabled base-type products; a second one aborts with code 12.
        int baseInfoNum = 0; // Avoid INFOTYPE_BASE conflicting.

        // Validates the directories and reads license.ini; every failure arrives here as a
        // LicenseException from getSanctuary.
        slipManager = getSanctuary();

        Product[] productInfos = slipManager.getProductInfoSet();
        if (productInfos == null) {
            log("get null OrderedProductInfo[] from SlipManager (throw license exception)."
                    + Util.staceTraceToString(new Exception("LM stack")));
            throw new LicenseException(1,
                    LicenseHandlerException.INIT_FAILURE);
        } else { // Get Items

            for (int i = 0; i < productInfos.length; i++) {
                // Runs for each product, before its attributes are read, whenever the default
                // license directory exists.
                if (defaultDir != null && defaultDir.exists()) {
                    slipManager.finalizeProductInfo(defaultDir, productInfos[i]);
                }
                // Only product id 5009 is considered. Every other product is skipped entirely: it
                // adds no SKU label and has no effect on daysLeft.
                if (productInfos[i].getProductId() == 5009) {
                    String infoTemp = (String) productInfos[i].getCustomAttributeValue(INFO_TYPE);
                    // A 5009 product without infoType is logged and ignored, neither base nor
                    // plugin.
                    if (infoTemp == null) {
                        log("Find a bad license ignore.");
                    } else {
                        // check Enabled
                        if (!productInfos[i].isEnabled()) {
                            log("Find a diabled key " + productInfos[i].getProductIdLabel() 
                                    + " - " + productInfos[i].getSkuLabel());
                            continue;
                        }
                        
                        // check infotype
                        if (INFO_TYPE_BASE.equals(infoTemp)) {
                            // Pre-increment: the first base product brings the count to 1 and is
                            // accepted, and a second brings it to 2 and throws.
                            if (++baseInfoNum > 1) {
                                log("License file constains non-compatible infotype license , use license tool to re-config license.");
                                throw new LicenseException(12,
                                        LicenseHandlerException.INFOTYPE_NONCOMPATIBLE_LICENSE);
                            }
                            try {
                                // The base product is fetched again from the manager by product
                                // and SKU id rather than reusing the enumerated object.
                                baseInfo = slipManager.getProductInfo(productInfos[i].getProductId(),
                                        productInfos[i].getSkuId());
                            } catch (SanctException s) {
                                log("Problem getting product info for base info from SlipManager" + s.getMessage());
                                throw new LicenseException(s.getCode(), s.getMessage());
                            }

                            licenseInfo.productDescription = baseInfo.getProductIdLabel();
                            licenseInfo.skuLabel = baseInfo.getSkuLabel();
                        } else {
                            // Should all be Plugins
                            try {
                                pluginInfoSet.add(slipManager.getProductInfo(
                                        productInfos[i].getProductId(), productInfos[i].getSkuId()));
                            } catch (SanctException s) {
                                log("Problem getting product info from SlipManager" + s.getMessage());
                                throw new LicenseException(s.getCode(), s.getMessage());
                            }

                        }
                        // Records a SKU label for every accepted product, whether base or plugin.
                        skuDescriptionSet.add(productInfos[i].getSkuLabel());
                        // Keeps the minimum over trial and term products only. Example: a term
                        // with 30 days followed by a trial with 12 leaves 12, while permanent
                        // products leave the value unchanged.
                        daysLeft = (productInfos[i].isTrial() || productInfos[i].isTerm())
                                && daysLeft > productInfos[i].getDaysLeft() ? productInfos[i].getDaysLeft()
                                : daysLeft;
                    }
                }

            }
        }
        // Nothing accepted means code 6.
        if (pluginInfoSet.size() < 1 && baseInfo == null) {
            log("get null OrderedProductInfo[] from SlipManager (throw license exception)."
                    + Util.staceTraceToString(new Exception("LM Stack")));
            throw new LicenseException(6,
                    LicenseHandlerException.MISSING_LICENSE);
        } else {
            // Each plugin is compared with the base or the previous plugin. Without a base, the
            // first plugin is compared with itself.
            Product previous_info = baseInfo;
            // check Grace period, If base  info have grace period, do not set
            // default value,
            // otherwise merge from others
            if (baseInfo != null) {
                // A base grace period that is missing or "0" is replaced by the default; a
                // non-zero value is kept.
                String gp_base = baseInfo.getCustomAttributeValue(gracePeriod);
                if (gp_base == null || gp_base.equals("0")) {
                    baseInfo.setCustomAttribute(gracePeriod, defaultGracePeriod);
                }
            }
            for (int i = 0; i < pluginInfoSet.size(); i++) {
                Product info = (Product) pluginInfoSet.get(i);

                if (previous_info == null) {
                    previous_info = info;
                }
                // Set default grace period if not exist
                String gp = info.getCustomAttributeValue(gracePeriod);
                if (gp == null || gp.equals("0")) {
                    info.setCustomAttribute(gracePeriod, defaultGracePeriod);
                }

                // check whether isDevelopment value
                if (isDevelopment(info) != isDevelopment(previous_info)) {
                    log("License file constains both development and deployment license, use license tool to re-config license.");
                    throw new LicenseException(11,
                            LicenseHandlerException.SKU_NONCOMPATIBLE_LICENSE);
                }
                previous_info = info;
            }

            // Merge features.
            mergeFeatures();
            licenseInfo.skuDescription = (String[]) skuDescriptionSet.toArray(
                    new String[skuDescriptionSet.size()]);
            // daysLeft is reported only when some trial or term product lowered it.
            if (daysLeft != Integer.MAX_VALUE) {
                licenseInfo.daysLeft = new Integer(daysLeft);
            }
            // Fire the development term events if available.
            try {
                // Attribute 42 is the MIN-merged LONG feature; its contributing product decides
                // whether the termed warning fires.
                Object obj = (Object) attributeSet.get(42);
                if (obj != null) {
                    LicenseAttribute la = (LicenseAttribute) obj;
                    Product productInfo = la.getInfo();
                    // The warning text uses the overall minimum daysLeft, while the one-shot
                    // expiry task uses this product's own days left.
                    if ((productInfo.isTrial() || productInfo.isTerm()) && productInfo.getDaysLeft() >= 0) {
                        LicenseEvent event = new LicenseWarningEvent(
                                18,
                                new MessageFormat(LicenseHandlerException.EVENT_WARNING_TERMED).format(
                                new String[]{String.valueOf(daysLeft)}));
                        notifyListeners(event);
                        scheduleTrialEvent(productInfo.getDaysLeft());
                    }

                    // The value is read as minutes for a repeating task; -1 disables it. Example:
                    // 30 schedules a first run after 1,800,000 ms and then every 1,800,000 ms. A
                    // value of 0 makes Timer reject the period, and the catch below logs that
                    // exception.
                    long min = la.getLongValue();
                    if (min > -1) {
                        timer.scheduleAtFixedRate(new LicenseHandlerImplClosure(this), min * 60 * 1000, min * 60 * 1000);
                    }
                }
            } catch (Exception e) {
                log("Internal error when firing dev term event: " + Util.staceTraceToString(e));
            }
        }

        // Init handler
        handler = new BesEventHandler(slipManager, this);

        _SANCTUARY_INIT = true;
    }

    /**
     * Initializes a handler, checks all features and returns the slip manager.
     */
    public static SanctLicenseManager getSlipManager() throws LicenseException {
        // The instance only gives access to init; all the state it touches is static.
        LicenseHandlerImpl lm = new LicenseHandlerImpl();
        // Its result is not kept. The call validates directories, refreshes m_userLock, and throws
        // if license.ini is missing or invalid.
        LicenseHandlerImpl.getSanctuary();
        // Check all features
        try {
            lm.init();
            // Reads every one of the 51 attributes so that each contributing product is checked
            // and networked licenses are checked out. Per-feature failures and init failures are
            // ignored, so slipManager may still be null on return.
            for (int i = 0; i < 51; i++) {
                try {
                    lm.isFeatureLicensed(i, null);
                } catch (Exception e2) {
                }
            }
        } catch (Exception e) {
        }
        return LicenseHandlerImpl.slipManager;
    }

    /**
     * Checks in all distrbuted licenses.
     */
    public static void releaseDistributedLicense() throws LicenseException {
        // Works like getSlipManager, except that an init failure propagates; afterwards it returns
        // borrowed licenses through release.
        LicenseHandlerImpl lm = new LicenseHandlerImpl();
        LicenseHandlerImpl.getSanctuary();
        lm.init();
        // Check all features
        for (int i = 0; i < 51; i++) {
            try {
                lm.isFeatureLicensed(i, null);
            } catch (Exception e2) {
            }
        }
        lm.release();
    }

    /**
     * Reads the three directory properties each time it is called. Example: with only the info
     * directory set to /etc/lic, the default and root directories both become /etc/lic/license,
     * using the platform separator. A missing info directory gives code 20, and a missing
     * license.ini gives code 23.
     */
    public static void validateDirs() throws LicenseException {
        infoDirs = System.getProperty(LicenseHandlerImpl.BES_LIC_DIR);
        rootDirs = System.getProperty(LicenseHandlerImpl.BES_LIC_DOC_DIR);
        defaultDirs = System.getProperty(LicenseHandlerImpl.BES_LIC_DEFAULT_DIR);

        if (infoDirs == null) {
            throw new LicenseException(20,
                    LicenseHandlerException.SYSPROP_MISSING);
        }
        if (defaultDirs == null) {
            defaultDirs = new File(infoDirs).getAbsolutePath() + File.separator + "license";
        }
        if (rootDirs == null) {
            rootDirs = defaultDirs;
        }
        if (!new File(infoDirs + "/" + LicenseHandlerImpl.LICENSE_INI).exists()) {
            log("Error in checking license ini (license ini is missing)");
            throw new LicenseException(23,
                    LicenseHandlerException.LICENSE_INI_CORRUPTED);
        }
    }

    /**
     * The directory getters return values from the last validateDirs call, or null before the
     * first one.
     */
    public static String getInfoDir() {
        return infoDirs;
    }

    public static String getRootDirs() {
        return rootDirs;
    }

    public static String getDefaultDirs() {
        return defaultDirs;
    }

    /**
     * Resets m_userLock first, so a failed read of license.ini leaves node mode in place. Also
     * overwrites the shared directory Files and licenseName, and returns a newly loaded manager on
     * each call.
     */
    public static SanctLicenseManager getSanctuary() throws LicenseException {
        m_userLock = false;
        validateDirs();
        // First check the license ini path.
        try {
            try {
                Properties prop = new Properties();
                prop
                        .load(new FileInputStream(infoDirs + "/" + LicenseHandlerImpl.LICENSE_INI));
                // A missing LICENSE_MODE gives null and a NullPointerException on equals. That
                // exception, like the explicit wrong-value exception, is caught below and rethrown
                // as code 23.
                String mode = prop.getProperty(LicenseHandlerImpl.LICENSE_MODE_PROP);
                if (!(mode.equals(LicenseHandlerImpl.LICENSE_MODE_USER) ||
                        mode.equals(LicenseHandlerImpl.LICENSE_MODE_NODE))) {
                    log("Error in checking license ini (value is wrong) LICENSE_MODE = " + mode);
                    throw new LicenseException(23,
                            LicenseHandlerException.LICENSE_INI_CORRUPTED);
                }
                if (mode.equals(LicenseHandlerImpl.LICENSE_MODE_USER)) {
                    m_userLock = true;
                } else {
                    m_userLock = false;
                }
                log("User Lock is set to " + m_userLock);
            } catch (Exception ex) {
                log("Exception in checking license ini (throw license exception)");
                throw new LicenseException(23,
                        LicenseHandlerException.LICENSE_INI_CORRUPTED);
            }

            // In user mode infoDir is not assigned here, and init receives null in its place.
            if (LicenseHandlerImpl.infoDirs != null && !m_userLock) {
                LicenseHandlerImpl.infoDir = new File(LicenseHandlerImpl.infoDirs);
            }
            if (LicenseHandlerImpl.rootDirs != null) {
                LicenseHandlerImpl.rootDir = new File(LicenseHandlerImpl.rootDirs);
            }
            if (LicenseHandlerImpl.defaultDirs != null) {
                LicenseHandlerImpl.defaultDir = new File(LicenseHandlerImpl.defaultDirs);
            }

            //create sanctuary license manager instance
            SanctLicenseManager _slipManager = null;
            try {
                // Any Throwable while creating the factory or manager, such as a missing jar, is
                // wrapped into a SanctException and so ends as code 24 in the outer catch.
                SanctFactory sactFactory = new SanctFactory(findJarPath(LicenseHandlerImpl.defaultDir));
                _slipManager = sactFactory.newLicenseManagerInstance();
            } catch (Throwable t) {
                throw new SanctException(t.toString());
            }

            // The two modes differ in the info directory (null versus infoDir) and in the final
            // argument (1 versus 5).
            if (m_userLock) {
                _slipManager.init(null, LicenseHandlerImpl.rootDir, LicenseHandlerImpl.defaultDir,
                        1);
            } else {
                _slipManager.init(LicenseHandlerImpl.infoDir, LicenseHandlerImpl.rootDir,
                        LicenseHandlerImpl.defaultDir, 5);
            }
            _slipManager.load();

            String sid = "ffffff";
            try {
                sid = Integer.toHexString(_slipManager.getSessionId());
            } catch (Exception e1) {
            }

            // pad session id
            int sidLength = sid.length();
            for (int i = sidLength; i < 6; i++) {
                sid = "0" + sid;
            }
            // Replaces the BES_LIC_KEY value with the host address found in init; in node mode
            // checkLicense sends this as the co-user name.
            LicenseHandlerImpl.licenseName = myAddress;

            return _slipManager;
        } catch (SanctException se) {
            String message = se.getMessage();
            // An empty or null message falls back to the exception's toString, so the code-24
            // message is never just the bare prefix.
            if (message == null || message.equals("")) {
                message = se.toString();
            }
            log("Exception in loading SlipManager (throw license exception): "
                    + Util.staceTraceToString(se));
            throw new LicenseException(24,
                    LicenseHandlerException.SANCT_INIT + message);
        }
    }

    /**
     *  Returns either the user name of the licensee (if the license is
     *  user locked) or the name of the machine being licensed.
     * 
     * @return String containing the account name
     * @throws LicenseException
     */
    public static String getAccountName() throws LicenseException {
        // In user mode this returns the JVM's user.name. Otherwise it initializes and returns
        // licenseName, which getSanctuary set to the host address.
        String ret = null;
        if (isUserLocked()) {
            ret = System.getProperty("user.name");
        } else {
            LicenseHandlerImpl impl = new LicenseHandlerImpl();
            impl.init();
            ret = LicenseHandlerImpl.licenseName;
        }
        return ret;
    }

    /**
     *  This function is specifically added for GUI.
     * It tells you whether the license currently being used to run
     * the licensed application is user-locked or not.
     *
     * @return boolean specifying whether user lock or not
     */
    public static boolean isUserLocked() throws LicenseException {
        // Initializes first so that m_userLock reflects license.ini; after init it changes only
        // when getSanctuary runs again.
        LicenseHandlerImpl impl = new LicenseHandlerImpl();
        impl.init();
        return m_userLock;
    }

    /**
     * Verifies the product behind an attribute. A server type of -1 takes the local path, where
     * activation is checked and no license object is created; any other type checks out a
     * networked license once per product.
     */
    private void checkLicense(Product productInfo) throws LicenseException {
        if (productInfo.getLserverType() == -1) {
            // An inactive trial or term with 0 or fewer days left throws code 22; any other
            // inactive product throws code 10. Example: an inactive term with 0 days gives 22.
            if (!slipManager.isActive(productInfo)) {
                if ((productInfo.isTrial() ||
                        productInfo.isTerm()) && productInfo.getDaysLeft() <= 0) {
                    throw new LicenseException(22,
                            LicenseHandlerException.TERM_EXPIRED);
                } else {
                    throw new LicenseException(10,
                            LicenseHandlerException.FILE_LICENSE_NONACTIVATE);
                }
            } else if ((productInfo.isTrial() ||
                    productInfo.isTerm()) && productInfo.getDaysLeft() >= 0) {
                log("Active license: Number of days left is : " + productInfo.getDaysLeft());
            }
        } else {
            synchronized (lock) {
                // Several attributes can share one contributing product, and this key check keeps
                // it to a single checkout.
                if (!licenseSet.containsKey(productInfo)) {
                    NetworkedLicense license;
                    try {
                        // Asks for a borrowed license when the product still has borrowed time
                        // left.
                        license = slipManager.createLicense(productInfo, handler, 
                                productInfo.getBorrowedMillisLeft() > 0);
                    } catch (SanctException se) {
                        log("Error while creating the license using slip manager");
                        throw new LicenseException(se.getCode(), se.getMessage());
                    }
                    int status;
                    // A null license, for example when the server cannot be reached, is treated as
                    // a failed status of 10.
                    if (license == null) {
                        // Just regard it as fail when connect with Lserver fail.
                        status = 10;
                    } else {
                        // In node mode the license carries licenseName as its co-user name.
                        if (!m_userLock) {
                            license.setCoUserName(LicenseHandlerImpl.licenseName);
                        }
                        status = license.checkout();
                        // Only a successful checkout is stored, so a failed product is tried again
                        // on the next check.
                        if (status == 0) {
                            licenseSet.put(productInfo, license);
                        }
                    }
                    
                    // A failed checkout is raised only when the server status is 1, the license is
                    // null, or no borrowed time remains. Example: status 0 with 5000 ms borrowed
                    // and a non-zero checkout result returns normally, and the attribute is then
                    // marked checked.
                    int connStatus = productInfo.getLserverStatus();                    
                    // If not connected must have been borrowed. In that case also throw a LicExc                    
                    if (connStatus == 1 || license == null 
                                || productInfo.getBorrowedMillisLeft() <= 0) {
                        if (status != 0) {
                            // A null license gives code 25 with the client internal error;
                            // otherwise code 26 carries the license's own error message.
                            if (license == null) {
                                throw new LicenseException(25,
                                        LicenseHandlerException.SANCT_RUNTIME_INTERNAL +
                                                LicenseConstants.CLIENT_INTERNAL_ERROR);
                            } else {
                                throw new LicenseException(26,
                                        LicenseHandlerException.SANCT_RUNTIME_LIC +
                                                license.getErrorMessage());
                            }
                        }
                    }
                    
                    try {
                        //if the lserver is connected, the information is collected and dispatched
                        if (connStatus == 1 && license != null) {
                            productInfo.setLicense(license);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    //Function for getting bolean from OrderedProductInfo
    static boolean isDevelopment(Product info) {
        // Reads attribute 42 from the product. Missing or -1 or lower means not development, and
        // any other number means development. A non-numeric value throws NumberFormatException to
        // the caller.
        Object obj = info.getCustomAttributeValue(String.valueOf(42));
        if (obj != null) {
            long value = Long.parseLong((String) obj);
            if (value <= -1) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    // Merge features for ordered productinfos
    private void mergeFeatures() throws LicenseException {
        // For each of the 51 features, starts from FEATURE_DEFAULT, lets the base value override
        // it, then folds in plugin values by the feature's merge type. It tracks which product
        // supplied the final value, and that product is the one checkLicense later verifies.
        try {
            boolean containsTimer = false;
            for (int i = 0; i < 51; i++) {
                // Set ID first
                String featureName = String.valueOf(i);
                int featureType = FEATURE_TYPES[i];
                int featureMergeType = FEATURE_MERGE_TYPES[i];
                // Starts as the base product. With no base, the first plugin becomes the
                // contributor even if it lacks this attribute.
                Product info = baseInfo; // May be null
                long value = FEATURE_DEFAULT[i];
                
                if (i == 48) {
                    containsTimer = true;
                }

                // Set base info value
                if (baseInfo != null) {
                    Object obj = null;
                    obj = baseInfo.getCustomAttributeValue(featureName);
                    if (obj != null) {
                        // The base value is parsed as given; a non-numeric or empty value ends in
                        // code 9.
                        value = Long.parseLong((String) obj);
                    }
                }
                // for each plugin.
                for (int j = 0; j < pluginInfoSet.size(); j++) {
                    Product info_add = (Product) pluginInfoSet.get(j);
                    String _sValue = (String) info_add.getCustomAttributeValue(featureName);
                    if (info == null)// case of plugins alone exists
                    {
                        info = info_add;
                    }
                    // Missing or empty plugin values are skipped and change neither value nor
                    // contributor.
                    if (_sValue != null && _sValue.length() > 0) {
                        long value_add = Long.parseLong(_sValue);
                        if (featureType == TYPE_BOOLEAN) // Boolean, do merge
                        {
                            switch (featureMergeType) {
                                // A zero from a plugin replaces a non-zero value, and that plugin
                                // becomes the contributor.
                                case MTYPE_AND:
                                    //Note: if info==null, it will add default info object to attribute.
                                    // So this case will not exist.
                                    if (value != 0 && value_add == 0) {
                                        value = value_add;
                                        info = info_add;
                                    }
                                    break;
                                // The first non-zero value wins. Example: base 0, plugin A 1,
                                // plugin B 1 gives value 1 from A, and B does not replace it.
                                case MTYPE_OR:
                                    if (value == 0 && value_add != 0) {
                                        value = value_add;
                                        info = info_add;
                                    }
                                    break;
                                // over write and normal, do nothing.
                                default:
                                    break;
                            }
                        } else if (featureType == TYPE_INT || featureType == TYPE_LONG) // check minus for number
                        {
                            switch (featureMergeType) {
                                // -1 counts as the highest value: once the value is -1 nothing
                                // replaces it, and a plugin -1 replaces any other value. Example:
                                // base 10, then 20 gives 20, then -1 gives -1, then 50 stays -1.
                                case MTYPE_MAX:
                                    // Do not set value if values exp
                                    if (value != -1 && (value_add > value || value_add == -1)) {
                                        value = value_add;
                                        info = info_add;
                                    } 
                                    break;
                                case MTYPE_MIN:
                                    // Do not set value if values exp
                                    if ((value_add != -1 && value_add < value) || value == -1) {
                                        value = value_add;
                                        info = info_add;
                                    }
                                    break;
                                // over write and normal, do nothing.
                                default:
                                    break;
                            }
                        }
                    }
                }
                // Always set information if it's true
                LicenseAttribute la = new LicenseAttribute(i, value, featureType, info);
                //Save in cache
                attributeSet.add(la);
                // Add to PI for GUI
                String feautDec = getMetaDescription(i);
                licenseInfo.licenseDetails.put(feautDec, String.valueOf(value));
            }
            if (!containsTimer) {
                for (int i = 0; i < ENABEL_FEATURE_LIST.length; i++) {
                    LicenseAttribute la = (LicenseAttribute) attributeSet.get(ENABEL_FEATURE_LIST[i]);
                    if (!isDevelopment(la.getInfo())) {
                        la.setValue(1);
                        licenseInfo.licenseDetails.put(getMetaDescription(ENABEL_FEATURE_LIST[i]),
                                String.valueOf(1));
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including a bad number or a missing description, becomes code 9;
            // attributeSet may be partly filled at that point.
            log("Error MergeFeatures " + Util.staceTraceToString(e));
            throw new LicenseException(9,
                    LicenseHandlerException.CORRUPTED_LICENSE);
        }
    }

    /**
     * Notifies event to all registered listeners. This is
     * called externally by the BesEventHandler to notify events
     * that originate at the SLIP layer.
     * @param event the license event to report on
     */
    void notifyListeners(LicenseEvent event) {
        // Events are queued on notifier, which delivers them to the registered listeners;
        // BesEventHandler also calls this.
        notifier.addLicenseEvent(event);
    }

    /**
     * Schedules a single expiry task. isTrialScheduled is static, so only the first call per class
     * does anything. The 24L factor keeps the arithmetic in long: 30 days is 2,592,000,000 ms,
     * which exceeds the int range. The debug property replaces the delay with 120,000 ms.
     */
    private void scheduleTrialEvent(int daysLeft) {
        if (isTrialScheduled) {
            return;
        }
        // Delay until the trial expires
        long scheduledTime = daysLeft * 24L * 60L * 60L * 1000L;
        if (System.getProperty("borland.enterprise.licenseTrialDebug") != null) {
            scheduledTime = 2 * 60 * 1000L;
        }
        // Schedule a one time only trial expiry event for firing
        // some days in the future.
        timer.schedule(new LicenseHandlerImplClosure2(this), scheduledTime);
        isTrialScheduled = true;
    }

    /**
     * Looks up a class by name and reports a missing class as an error.
     * @param className the fully qualified class name
     * @return the loaded class
     */
    static Class classForName(String className) {
        // Turns the checked ClassNotFoundException into NoClassDefFoundError. findJarPath catches
        // Throwable, so a missing class sends it to the default-directory path.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
