/*
 * Manages the licenses held in signed slip files. init must run first, since it sets the user
 * directory that load and synch use. load clears all state, reads the waiting serial numbers from
 * serials.properties, and then imports every *.slip file from up to three directories. Each import
 * verifies the slip, keeps it, lets optional hooks finalize its products and indexes them by
 * product, sku and role, firing an add event per product. The product queries filter that index,
 * and isActive adds the enabled, clock and days-left checks. The remote registration and
 * deployment calls always answer with the no-connection code.
 */
package com.borland.sanctuary.lm.mgr;

import com.borland.sanctuary.c6.EventHandler;
import com.borland.sanctuary.c6.IProductChangeListener;
import com.borland.sanctuary.c6.IRoleFeedback;
import com.borland.sanctuary.c6.LicensePackage;
import com.borland.sanctuary.c6.NetworkedLicense;
import com.borland.sanctuary.c6.Product;
import com.borland.sanctuary.c6.Registrant;
import com.borland.sanctuary.c6.SanctException;
import com.borland.sanctuary.c6.SanctLicenseManager;
import com.borland.sanctuary.c6.SanctWarning;
import com.borland.sanctuary.c6.SerialNumber;
import com.borland.sanctuary.c6.Span;
import com.borland.sanctuary.el.LicenseFactory;
import com.borland.sanctuary.license.FileLocks;
import com.borland.sanctuary.license.TimeSpan;
import com.borland.sanctuary.lm.registration.wizard.WizardDialog;
import com.borland.sanctuary.lm.wizard.InfoEditor;
import com.borland.sanctuary.lm.wizard.SanctuaryWizard;
import com.borland.sanctuary.lm.wizard.TextWizard;
import com.borland.sanctuary.srs.v6.common.VersionedProductKey;

import java.awt.Frame;
import java.awt.Image;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;
import java.util.Vector;

/**
 * The license manager: reads the activation slips (*.slip) of the license directories, verifies
 * them and answers for the products they license; it keeps the serial numbers waiting for
 * registration and starts the registration wizards and the info editor.
 * A slip is accepted only when its signature verifies (SlipVerifier); otherwise it is ignored
 * and a warning says why.
 */
public class SlipManager implements SanctLicenseManager {
    /**
     * Matched case-insensitively when scanning, so a file named X.SLIP is read too;
     * writeSlipToFile appends it exactly as written here.
     */
    static final String SLIP_SUFFIX = ".slip";
    /**
     * A Properties file in the user directory that maps each serial number to its key; read by
     * loadSerials and written by synch.
     */
    static final String SERIALS_FILE = "serials.properties";

    protected File userDir;
    protected File sysBackupDir;
    protected File origSerialDir;
    protected File fileRegistrationsDir;
    /**
     * Used until init replaces it with its lock type argument; it decides isNodeLocked and
     * isUserLocked.
     */
    protected int lockType = LOCK_NODE_HOST;
    protected IRoleFeedback roleFeedback;

    /**
     * When true, synch writes the serials file only while it holds that file's lock file.
     */
    private boolean strongFileLocking = true;
    private boolean keepForeignFiles = false;
    private List listeners = new ArrayList();
    private List warnings = new ArrayList();
    /** The slips that verified. */
    private List slips = new ArrayList();
    /** Keyed by VersionedProductKey. */
    private TreeMap products = new TreeMap();
    /**
     * Serial numbers in insertion order; putSerial moves a re-entered number to the end.
     */
    private List serials = new ArrayList();
    /**
     * Filled field by field by registerLocal and replaced wholesale by setUserInfo.
     */
    private Registrant userInfo = new UserInfo();
    private SlipManagerHooks hooks;

    public SlipManager() {
        try {
            // The hooks class is optional. Any failure to load or create it, including a missing
            // class or an instance of the wrong type, leaves hooks null, and then both
            // finalizeProductInfo methods do nothing.
            hooks = (SlipManagerHooks) Class.forName("com.borland.sanctuary.el.common.HooksImpl").newInstance();
        } catch (Throwable t) {
            hooks = null;
        }
    }

    public void useStrongFileLocking(boolean val) { strongFileLocking = val; }
    public void keepForeignFiles(boolean val) { keepForeignFiles = val; }

    public boolean addListener(IProductChangeListener l) {
        // Null is refused, and so is a listener already present by equals; both cases return
        // false.
        return l != null && !listeners.contains(l) && listeners.add(l);
    }

    public void removeListener(IProductChangeListener l) { listeners.remove(l); }

    private void fireProductEvent(int eventId, Product product) {
        // Iterates a snapshot, so a listener may add or remove listeners while it handles the
        // event. Each listener gets a new key built from the product's id, sku and role.
        Object[] ls = listeners.toArray();
        for (int i = 0; i < ls.length; i++) {
            ((IProductChangeListener) ls[i]).handleEvent(eventId,
                    new VersionedProductKey(product.getProductId(), product.getSkuId(), product.getRoleId()));
        }
    }

    public void init(File userDir, File sysBackupDir, File origSerialDir, int lockType) {
        // Passes no registration directory, so load then scans only the user and default
        // directories.
        init(userDir, sysBackupDir, origSerialDir, null, lockType, 0);
    }

    public void init(File userDir, File sysBackupDir, File origSerialDir, File fileRegistrationsDir, int eSLIC_Type, int eSLIC_Use) {
        init(userDir, sysBackupDir, origSerialDir, fileRegistrationsDir, eSLIC_Type, eSLIC_Use, null);
    }

    /**
     * A null user directory (user-locked licenses) means the user's home directory.
     */
    public void init(File userDir, File sysBackupDir, File origSerialDir, File fileRegistrationsDir, int eSLIC_Type, int eSLIC_Use, IRoleFeedback aRoleFeedback) {
        // A null user directory becomes ".borland" under user.home, so load and synch have a
        // directory to work with after init.
        this.userDir = userDir != null ? userDir : new File(System.getProperty("user.home"), ".borland");
        this.sysBackupDir = sysBackupDir;
        this.origSerialDir = origSerialDir;
        this.fileRegistrationsDir = fileRegistrationsDir;
        this.lockType = eSLIC_Type;
        this.roleFeedback = aRoleFeedback;
    }

    /**
     * Reads the serial numbers and the slips of the user, default and registration directories.
     */
    public void load() throws SanctException {
        // Clearing first makes load a full reload: warnings, slips, products and serials from an
        // earlier load are dropped. Listeners get no remove events for the products dropped this
        // way.
        clear();
        loadSerials();
        // The user directory is scanned first. When a later slip has a product with the same id,
        // sku and role, that product replaces the earlier one in the map, while both slips stay in
        // the slip list.
        File[] dirs = { userDir, origSerialDir, fileRegistrationsDir };
        for (int d = 0; d < dirs.length; d++) {
            // A directory is skipped when it is null, is not a directory, or equals an earlier
            // entry. E.g. when the default directory equals the user directory, its slips are read
            // once, not twice.
            if (dirs[d] == null || !dirs[d].isDirectory() || (d > 0 && dirs[d].equals(dirs[0]))
                    || (d > 1 && dirs[d].equals(dirs[1]))) {
                continue;
            }
            File[] files = dirs[d].listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile() && files[i].getName().toLowerCase().endsWith(SLIP_SUFFIX)) {
                    try {
                        // A slip that cannot be read or does not verify becomes a moderate warning
                        // with the exception's message, and the remaining files are still read.
                        importSlip(files[i], true, false);
                    } catch (SanctException e) {
                        warnings.add(new LicenseWarning(e, e.getMessage(), SanctWarning.WARN_LEVEL_MODERATE));
                    }
                }
            }
        }
    }

    private void loadSerials() throws SanctException {
        // A missing serials file means no serials and no error; a file that cannot be read stops
        // load with CANT_READ, before any slip is imported.
        File f = new File(userDir, SERIALS_FILE);
        if (!f.exists()) {
            return;
        }
        Properties p = new Properties();
        try {
            InputStream in = new FileInputStream(f);
            try {
                p.load(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new SlipException(SlipException.CANT_READ, f);
        }
        // Copying into a TreeMap sorts the serials by number, so the list order does not depend on
        // the hash order of Properties.
        for (Iterator it = new TreeMap(p).keySet().iterator(); it.hasNext();) {
            String id = (String) it.next();
            serials.add(new Serial(id, p.getProperty(id)));
        }
    }

    public boolean warningsExist() { return !warnings.isEmpty(); }
    public List getWarnings() { return warnings; }

    /**
     * Returns a new list holding only the high-level warnings, while getWarnings hands out the
     * live list that load and clear change.
     */
    public List getHighRiskWarnings() {
        List high = new ArrayList();
        for (int i = 0; i < warnings.size(); i++) {
            if (((LicenseWarning) warnings.get(i)).getWarningLevel() == SanctWarning.WARN_LEVEL_HIGH) {
                high.add(warnings.get(i));
            }
        }
        return high;
    }

    public void clear() {
        // Listeners, directories, the lock type and the user info are left as they are.
        warnings.clear();
        slips.clear();
        products.clear();
        serials.clear();
    }

    public int getLockType() { return lockType; }
    /**
     * LOCK_USER_NODE counts as both node-locked and user-locked, so it passes both filters of
     * getTempProductInfoSet.
     */
    public boolean isNodeLocked() { return lockType == LOCK_NODE_HOST || lockType == LOCK_NODE_CUSTOM || lockType == LOCK_USER_NODE; }
    public boolean isUserLocked() { return lockType == LOCK_USER || lockType == LOCK_USER_NODE; }

    public String getHostName() {
        try {
            // When the local host name cannot be resolved the name is "localhost", which
            // getSessionId then uses.
            return InetAddress.getLocalHost().getHostName();
        } catch (IOException e) {
            return "localhost";
        }
    }

    public File getDefaultDir() { return origSerialDir; }
    /**
     * Borrower records are loaded and saved here: in the system backup directory if one was given,
     * else in the user directory.
     */
    public File getRootDir() { return sysBackupDir != null ? sysBackupDir : userDir; }

    public LicensePackage[] getSlipSet() {
        return (LicensePackage[]) slips.toArray(new LicensePackage[slips.size()]);
    }

    public LicensePackage[] getSlipSet(String productName) {
        List l = new ArrayList();
        for (int i = 0; i < slips.size(); i++) {
            SignedSlip s = (SignedSlip) slips.get(i);
            Product[] p = s.getProductLicenses();
            for (int j = 0; j < p.length; j++) {
                // A slip is added once, at its first product with the label; a null name selects
                // every slip.
                if (productName == null || productName.equals(p[j].getProductIdLabel())) {
                    l.add(s);
                    break;
                }
            }
        }
        return (LicensePackage[]) l.toArray(new LicensePackage[l.size()]);
    }

    /**
     * Keeps a serial number and its key for registration. The serial number has the form
     * XXXX-XXXXXX-XXXXXX-XXXX and the key seven letters, digits or dashes; null when they do not.
     */
    public SerialNumber putSerial(String id, String serialNumber) {
        // Input is checked after trimming. E.g. " AB12-CD34EF-GH56IJ-KL78 " with key "A1B2-C3"
        // passes and is stored without the spaces, while a key of six or eight characters gives
        // null.
        if (id == null || serialNumber == null
                || !id.trim().matches("[A-Za-z0-9]{4}-[A-Za-z0-9]{6}-[A-Za-z0-9]{6}-[A-Za-z0-9]{4}")
                || !serialNumber.trim().matches("[A-Za-z0-9-]{7}")) {
            return null;
        }
        Serial s = new Serial(id.trim(), serialNumber.trim());
        // Serials are equal by number alone, so removing and then adding replaces an earlier key
        // for the same number and moves the entry to the end of the list.
        serials.remove(s);
        serials.add(s);
        return s;
    }

    public SerialNumber[] getSerialSet() {
        return (SerialNumber[]) serials.toArray(new SerialNumber[serials.size()]);
    }

    public SerialNumber[] getUnregisteredSerialSet() {
        List l = new ArrayList();
        for (int i = 0; i < serials.size(); i++) {
            // A serial counts as registered as soon as any product in the index carries its
            // number, disabled and trial products included.
            if (!isRegistered((SerialNumber) serials.get(i))) l.add(serials.get(i));
        }
        return (SerialNumber[]) l.toArray(new SerialNumber[l.size()]);
    }

    public SerialNumber[] getRegisteredSerialSet() {
        List l = new ArrayList();
        for (int i = 0; i < serials.size(); i++) {
            if (isRegistered((SerialNumber) serials.get(i))) l.add(serials.get(i));
        }
        return (SerialNumber[]) l.toArray(new SerialNumber[l.size()]);
    }

    public Product getProductInfo(int productId, int launchId) throws SanctException {
        return getProductInfo(productId, launchId, 0);
    }

    /**
     * Returns the enabled product with the id and sku (-1 for any sku), or null.
     */
    public Product getProductInfo(int productId, int launchId, int flags) throws SanctException {
        // Only enabled products are searched, and the first match in the map's key order is
        // returned.
        Product[] set = getProductInfoSet(productId, false);
        for (int i = 0; i < set.length; i++) {
            if (launchId == -1 || set[i].getSkuId() == launchId) {
                return set[i];
            }
        }
        return null;
    }

    public void finalizeProductInfo(Product prodData) {
        if (hooks != null && prodData instanceof OrderedProductInfo) {
            // Lets the hooks adjust the product before it is indexed; without hooks, or for a
            // Product that is not an OrderedProductInfo, nothing changes.
            hooks.overrideProductInfo(this, (OrderedProductInfo) prodData);
        }
    }

    public void finalizeProductInfo(File directory, Product prodData) {
        if (hooks != null && prodData instanceof OrderedProductInfo) {
            hooks.overrideProductInfo(directory, (OrderedProductInfo) prodData);
        }
    }

    public Product[] getProductInfoSet() {
        return (Product[]) products.values().toArray(new Product[products.size()]);
    }

    /**
     * The products of one serial number.
     */
    public Product[] getProductInfoSet(String denoter) {
        return getProductInfoSet(denoter, false);
    }

    public Product[] getProductInfoSet(String denoter, boolean permanentOnly) {
        List l = new ArrayList();
        for (Iterator it = products.values().iterator(); it.hasNext();) {
            Product p = (Product) it.next();
            // A null serial matches every product; permanentOnly drops trial and term products.
            if ((denoter == null || denoter.equals(p.getSerialNo())) && !(permanentOnly && (p.isTrial() || p.isTerm()))) {
                l.add(p);
            }
        }
        return (Product[]) l.toArray(new Product[l.size()]);
    }

    public Product[] getProductInfoSet(int productId, boolean includeMask) {
        List l = new ArrayList();
        for (Iterator it = products.values().iterator(); it.hasNext();) {
            Product p = (Product) it.next();
            // With includeMask, disabled products are returned as well; without it, only enabled
            // ones are.
            if (p.getProductId() == productId && (includeMask || p.isEnabled())) {
                l.add(p);
            }
        }
        return (Product[]) l.toArray(new Product[l.size()]);
    }

    public Product[] getTempProductInfoSet() {
        List l = new ArrayList();
        for (Iterator it = products.values().iterator(); it.hasNext();) {
            Product p = (Product) it.next();
            if (p.isTemporary()) l.add(p);
        }
        return (Product[]) l.toArray(new Product[l.size()]);
    }

    public int getProductInfoCount(boolean includeDateProducts) {
        int n = 0;
        for (Iterator it = products.values().iterator(); it.hasNext();) {
            Product p = (Product) it.next();
            // With includeDateProducts false, only products that are neither trial nor term are
            // counted; e.g. one permanent and two trial products give 1.
            if (includeDateProducts || !(p.isTrial() || p.isTerm())) n++;
        }
        return n;
    }

    /**
     * The products of the product id and sku (-1 for any sku), temporary ones included.
     */
    public Product[] getTempProductInfoSet(int port, int launchId) {
        List l = new ArrayList();
        // The first argument is used as the product id, and disabled products are included.
        Product[] set = getProductInfoSet(port, true);
        for (int i = 0; i < set.length; i++) {
            if (launchId == -1 || set[i].getSkuId() == launchId) l.add(set[i]);
        }
        return (Product[]) l.toArray(new Product[l.size()]);
    }

    public Product[] getTempProductInfoSet(int port, int launchId, boolean hostIdLocked, boolean userLocked) {
        // A request for a lock kind this manager does not use gives an empty set; e.g.
        // hostIdLocked under LOCK_USER gives none, while both flags false never filter.
        if ((hostIdLocked && !isNodeLocked()) || (userLocked && !isUserLocked())) {
            return new Product[0];
        }
        return getTempProductInfoSet(port, launchId);
    }

    public boolean removeSerial(String id, boolean recreate) {
        // A Serial without a key still finds the stored one, since serials compare by number. The
        // result is true when the serial or any of its products was removed.
        boolean removed = serials.remove(new Serial(id, null));
        Product[] set = getProductInfoSet(id);
        for (int i = 0; i < set.length; i++) {
            removed |= removeProductInfo(set[i], recreate);
        }
        return removed;
    }

    public boolean removeSerial(String id) {
        return removeSerial(id, false);
    }

    public boolean removeProductInfo(Product prodData, boolean recreate) {
        Iterator it = products.values().iterator();
        while (it.hasNext()) {
            // Matches by identity, so only the very object held in the map is removed, and only
            // that removal fires a remove event.
            if (it.next() == prodData) {
                it.remove();
                fireProductEvent(IProductChangeListener.EVENT_PRODUCT_REMOVE, prodData);
                return true;
            }
        }
        return false;
    }

    public boolean isRegistered(SerialNumber serial) {
        return serial != null && getProductInfoSet(serial.getSerial()).length > 0;
    }

    public boolean anyUnregistered() {
        return getUnregisteredSerialSet().length > 0;
    }

    public boolean anyUnregisteredAddin(int host, int addin) {
        // True only while some serial is unregistered and no product of the add-in's product id
        // exists, disabled ones included.
        return anyUnregistered() && getProductInfoSet(addin, true).length == 0;
    }

    public void read() throws SanctException {
        // Reading is a full reload, with the same clearing as load.
        load();
    }

    /**
     * Saves the serial numbers waiting for registration in the user directory.
     */
    public void synch() throws SanctException {
        // Creates the user directory when needed; if it neither exists nor can be made, nothing is
        // written and INFODIR_NOT_WRITABLE is thrown.
        if (!userDir.isDirectory() && !userDir.mkdirs()) {
            throw new SlipException(SlipException.INFODIR_NOT_WRITABLE, userDir);
        }
        File f = new File(userDir, SERIALS_FILE);
        Properties p = new Properties();
        // Every serial is written, registered or not, replacing the whole file.
        for (int i = 0; i < serials.size(); i++) {
            SerialNumber s = (SerialNumber) serials.get(i);
            p.setProperty(s.getSerial(), s.getValue());
        }
        try {
            // With strong locking the file is written only while its lock file is held.
            if (strongFileLocking && !FileLocks.acquireLockFile(f)) {
                throw new SlipException(SlipException.CANT_LOCK, f);
            }
            try {
                FileOutputStream out = new FileOutputStream(f);
                try {
                    p.store(out, "serial numbers waiting for registration");
                } finally {
                    out.close();
                }
            } finally {
                if (strongFileLocking) {
                    // Released in finally, so a failed write does not leave the lock file held.
                    FileLocks.releaseLockFileQuietly(f);
                }
            }
        } catch (IOException e) {
            // An I/O failure while opening, writing or closing the file becomes CANT_WRITE, naming
            // the file.
            throw new SlipException(SlipException.CANT_WRITE, f);
        }
    }

    public Properties getPackageProperties() {
        Properties p = new Properties();
        for (int i = 0; i < slips.size(); i++) {
            SignedSlip s = (SignedSlip) slips.get(i);
            // When several slips carry the same envelope key, the value of the last slip in the
            // list wins.
            for (Iterator it = s.getEnvelopeProperties(); it.hasNext();) {
                String key = (String) it.next();
                String value = s.getEnvelopeValue(key);
                // Null values are skipped because Properties does not accept them.
                if (value != null) p.setProperty(key, value);
            }
        }
        return p;
    }

    public void importSlip(File file, boolean keepData) throws SanctException {
        importSlip(file, keepData, true);
    }

    public void importSlip(File file, boolean keepData, boolean notifyControl) throws SanctException {
        SignedSlip slip;
        try {
            InputStream in = new FileInputStream(file);
            try {
                // The stream is closed even when parsing fails, and an I/O error becomes
                // CORRUPTED_LIC_KEY_FILE, naming the file.
                slip = new SignedSlip(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new SlipException(SlipException.CORRUPTED_LIC_KEY_FILE, file);
        }
        // Verification and indexing are left to the LicensePackage overload, so files and text go
        // through the same checks.
        importSlip(slip);
    }

    /**
     * Imports a slip given as text.
     */
    public void importSlip(String resourceName, boolean keepData) throws SanctException {
        try {
            importSlip(new SignedSlip(resourceName));
        } catch (IOException e) {
            // Read errors of the text become CORRUPTED_LICENSE, which names no file.
            throw new SlipException(SlipException.CORRUPTED_LICENSE);
        }
    }

    /**
     * Verifies the slip and adds its products; a slip that does not verify is refused.
     */
    public void importSlip(LicensePackage lpAdd) throws SanctException {
        if (!lpAdd.verify()) {
            throw new SlipException(SlipException.CANTVERIFY_LICENSE);
        }
        // The slip is kept only after it verifies. Each product is finalized by the hooks before
        // its key is taken, so the map key and the add event use the finalized values.
        slips.add(lpAdd);
        Product[] p = lpAdd.getProductLicenses();
        for (int i = 0; i < p.length; i++) {
            finalizeProductInfo(p[i]);
            // A product with the same id, sku and role as an earlier one replaces it without a
            // remove event.
            products.put(new VersionedProductKey(p[i].getProductId(), p[i].getSkuId(), p[i].getRoleId()), p[i]);
            fireProductEvent(IProductChangeListener.EVENT_PRODUCT_ADD, p[i]);
        }
    }

    public void writeSlipToFile(SignedSlip slip) throws SlipException {
        // The file is named after the slip's serial number in the user directory, so a slip with
        // the same serial number overwrites the earlier file.
        slip.writeSlipToFile(new File(userDir, slip.getSerialNumber() + SLIP_SUFFIX));
    }

    /**
     * Active: a verified, enabled product whose clock was not set back and whose term has days
     * left.
     */
    public boolean isActive(Product product) {
        // containsValue uses equals, so a product this manager never indexed, or one already
        // removed, is inactive. A disabled product or a clock that was set back also makes it
        // inactive.
        if (product == null || !products.containsValue(product) || !product.isEnabled() || product.isClockReverted()) {
            return false;
        }
        // Only trial and term products run out; e.g. a term product with 0 days left is inactive,
        // while a permanent one passes this step at any count.
        return !((product.isTrial() || product.isTerm()) && product.getDaysLeft() <= 0);
    }

    public void setUserInfo(Registrant elmo) { userInfo = elmo; }
    public Registrant getUserInfo() { return userInfo; }

    /**
     * The registration key of this install: six hex digits made from the host and the license
     * directory.
     */
    public int getSessionId() {
        String base = getHostName() + "|" + (userDir == null ? "" : userDir.getAbsolutePath());
        // The mask keeps the low 24 bits of the string's hash, so the result lies from 0 to
        // 16777215 and is never negative. It changes when the host name or the user directory
        // changes.
        return base.hashCode() & 0xFFFFFF;
    }

    public Span getSpanHelper() { return new TimeSpan(); }

    public NetworkedLicense createManualLicense(Product product) throws SanctException {
        return LicenseFactory.createManualLicense(getSessionId(), product, this);
    }

    public NetworkedLicense createLicense(Product product, EventHandler eh, boolean useThreads) throws SanctException {
        // The caller's event handler is wrapped in an ElHandler bound to this manager before it
        // reaches the license.
        return LicenseFactory.createLicense(getSessionId(), product, this, new ElHandler(this, eh), useThreads);
    }

    public String getNetworkedErrorMsg(int errorCode) {
        return LicenseFactory.getErrorMsg(errorCode);
    }

    /**
     * Loads the product's borrower record from the root directory, if one was stored.
     */
    public void loadBorrower(OrderedProductInfo pinfo) {
        // The record is looked up by license type, session id, product id and sku; a read error or
        // a total time of 0 or less leaves the product without a borrower.
        BorrowerRecord record = new BorrowerRecord(pinfo.getLicenseType(), getSessionId(), pinfo.getProductId(), pinfo.getSkuId(), null);
        try {
            record.load(getRootDir(), false);
        } catch (IOException e) {
            return;
        }
        if (record.getTotalTime() > 0) {
            pinfo.setBorrower(record);
        }
    }

    public void storeBorrower(OrderedProductInfo pinfo) throws SlipException {
        try {
            if (pinfo.getBorrower() != null) {
                // Without a borrower nothing is written; an I/O error becomes CANT_STORE_BORROWER,
                // naming the root directory.
                pinfo.getBorrower().save(getRootDir());
            }
        } catch (IOException e) {
            throw new SlipException(SlipException.CANT_STORE_BORROWER, getRootDir());
        }
    }

    public void touchBorrower(OrderedProductInfo pinfo, boolean inUse) throws SlipException {
        try {
            if (pinfo.getBorrower() != null) {
                // Passes the in-use flag to the record's update save, in the same root directory
                // that storeBorrower uses.
                pinfo.getBorrower().saveUpdate(getRootDir(), inUse);
            }
        } catch (IOException e) {
            throw new SlipException(SlipException.CANT_STORE_BORROWER, getRootDir());
        }
    }

    // the user interface

    public boolean launchWizard(int productId, int launchId, Frame parentFrame, Class wizClass, String title) {
        return runWizard(productId, launchId, parentFrame, null);
    }

    /**
     * The last argument names the look and feel of the wizard's window.
     */
    public boolean launchWizard(int productId, int launchId, Frame parentFrame, Class wizClass, String title, String iconResid) {
        return runWizard(productId, launchId, parentFrame, iconResid);
    }

    public boolean launchWizard(int productId, int launchId, Frame parentFrame, Image anImage, String title) {
        return runWizard(productId, launchId, parentFrame, null);
    }

    public void launchInfoEditor(int productId, int launchId, Frame parentFrame, Class msgClass, String title) {
        runInfoEditor(productId, launchId, parentFrame, null, null, 0);
    }

    public void launchInfoEditor(int productId, int launchId, Frame parentFrame, Class msgClass, String title, int width) {
        runInfoEditor(productId, launchId, parentFrame, null, null, width);
    }

    public void launchInfoEditor(int productId, int launchId, Frame parentFrame, Class msgClass, String title, String iconResid) {
        runInfoEditor(productId, launchId, parentFrame, null, iconResid, 0);
    }

    /**
     * The String names the look and feel, the int holds the user flags of the editor (7: all
     * actions).
     */
    public void launchInfoEditor(int productId, int launchId, Frame parentFrame, Class msgClass, String title, String iconResid, int width) {
        runInfoEditor(productId, launchId, parentFrame, null, iconResid, width);
    }

    public void launchInfoEditor(int productId, int launchId, Frame parentFrame, Image anImage, String title, int width) {
        runInfoEditor(productId, launchId, parentFrame, anImage, null, width);
    }

    public void launchInfoEditor(int productId, int launchId, Frame parentFrame, Image anImage, String title) {
        runInfoEditor(productId, launchId, parentFrame, anImage, null, 0);
    }

    /**
     * Shows the registration wizard for the product and sku (launch id); returns whether its data
     * is to be saved.
     */
    private boolean runWizard(int productId, int launchId, Frame parentFrame, String lookAndFeel) {
        if (lookAndFeel != null) {
            SanctuaryWizard.uiSetup(lookAndFeel);
        }
        SanctuaryWizard wizard = new SanctuaryWizard(this, productId, launchId, -1, false);
        WizardDialog dialog = new WizardDialog(parentFrame, wizard);
        dialog.setVisible(true);
        dialog.dispose();
        return wizard.saveData();
    }

    private void runInfoEditor(int productId, int launchId, Frame parentFrame, Image anImage, String lookAndFeel, int userFlags) {
        if (lookAndFeel != null) {
            InfoEditor.uiSetup(lookAndFeel);
        }
        // Unlike runWizard, the editor is only made visible here; it is not disposed and no result
        // is read.
        InfoEditor editor = new InfoEditor(parentFrame, this, productId, launchId, -1, true, anImage, userFlags);
        editor.setVisible(true);
    }

    // the text wizard

    /**
     * Runs the registration on the console; editor type 0 registers directly, any other type
     * prints how to register offline.
     */
    public void launchTextWizard(int editorType, int productId) {
        if (editorType == 0) {
            // Registers on the console for this product, passing -1 for both of the remaining
            // arguments.
            TextWizard.directTextRegister(this, productId, -1, -1);
        } else {
            System.out.println(getTextWizardInstructions(editorType));
        }
    }

    public String getTextWizardInstructions(int editorType) {
        return TextWizard.offlineRegistrationInstruction(this);
    }

    public boolean askTextWizardQuestion(String prompt, String response, String example, Boolean secureLevel) {
        return TextWizard.askBooleanQuestion(prompt, response, example, secureLevel);
    }

    // slip wizard interface

    /**
     * Builds the registration data locally; element 0 is the error code, 1 the message, 2 the
     * data block to send by mail or web.
     */
    public Vector registerLocal(String name, String company, String address, String city, String state, String postcode, String country, String phone, String email) {
        Vector v = new Vector();
        // A null or blank name stops before any user data is stored, and the reply is
        // MISSING_SLIP, a message and an empty data block.
        if (name == null || name.trim().length() == 0) {
            v.add(new Integer(SlipException.MISSING_SLIP));
            v.add("A name is needed to register.");
            v.add("");
            return v;
        }
        userInfo.setValue(Registrant.FNAME, name);
        userInfo.setValue(Registrant.COMPANY, company);
        userInfo.setValue(Registrant.ADDRESS, address);
        userInfo.setValue(Registrant.CITY, city);
        userInfo.setValue(Registrant.STATE, state);
        userInfo.setValue(Registrant.POSTALCODE, postcode);
        userInfo.setValue(Registrant.COUNTRY, country);
        userInfo.setValue(Registrant.PHONE, phone);
        userInfo.setValue(Registrant.EMAIL, email);
        // Success is code 0 with an empty message; the data block is the offline registration
        // instructions, built after the fields have been set.
        v.add(new Integer(0));
        v.add("");
        v.add(TextWizard.offlineRegistrationInstruction(this));
        return v;
    }

    /**
     * Registers with the registration server; it cannot be reached, so the answer is always the
     * error "cannot connect" (element 0 the code, 1 the message).
     */
    public Vector registerRemote(String name, String company, String address, String city, String state, String postcode, String country, String phone, String email, int git_msg) {
        Vector v = new Vector();
        // Has the same three-element shape as registerLocal's reply, with the no-connection code,
        // its message and an empty data block.
        v.add(new Integer(NetworkedLicense.ERROR_NO_SERVER_CONNECTION));
        v.add(LicenseFactory.getErrorMsg(NetworkedLicense.ERROR_NO_SERVER_CONNECTION));
        v.add("");
        return v;
    }

    /**
     * Deployment updates go to the license server, which cannot be reached.
     */
    public int updateDeployment(Product product, long life, String user, String host) {
        return NetworkedLicense.ERROR_NO_SERVER_CONNECTION;
    }

}
