/*
 * Represents one product license of a slip as two TreeMaps. The standard attributes are copied
 * into a LicenseEntry, which decodes them into ids, labels, flags and expiry data. The custom
 * attributes are read directly for the license server type, titles, alternate labels and the
 * disabled flag. Besides the maps, it keeps runtime state set by the license manager: role,
 * enabled and transient flags, server status, the networked license and the borrower record. The
 * entry works on a Hashtable copy made at construction, so later changes to the standard map reach
 * std() but not the entry-backed getters.
 */
package com.borland.sanctuary.lm.mgr;

import com.borland.sanctuary.c6.NetworkedLicense;
import com.borland.sanctuary.c6.Product;
import com.borland.sanctuary.license.Parsing;

import java.util.Hashtable;
import java.util.TreeMap;

/**
 * One product license of a slip: its standard attributes (as signed, under the LicenseEntry keys)
 * and its custom attributes (feature values, license server settings).
 */
public class OrderedProductInfo implements Product {
    private TreeMap stdProps;
    private TreeMap cusProps;
    private LicenseEntry entry;
    private int roleId = -1;
    private String roleLabel = "";
    private boolean enabled = true;
    private boolean transientProd = false;
    private boolean lastUsed = false;
    private int lserverStatus = STATUS_NONE;
    private NetworkedLicense license;
    private BorrowerRecord borrower;

    public OrderedProductInfo(TreeMap stdProps, TreeMap cusProps) {
        this.stdProps = stdProps;
        this.cusProps = cusProps;
        // The Hashtable copy rejects null keys and values, so a null value in the standard map
        // makes construction fail with a NullPointerException.
        this.entry = new LicenseEntry(new Hashtable(stdProps), null);
        String disabled = (String) cusProps.get("disabled");
        // Only the exact string "1" disables; a missing key, "0" or "yes" leaves the product
        // enabled.
        enabled = !"1".equals(disabled);
    }

    public TreeMap getStandardMap() { return stdProps; }
    public TreeMap getCustomMap() { return cusProps; }

    /**
     * A missing key passes null to parseInt, which also throws NumberFormatException, so absent
     * and unparsable values both give the default; e.g. no "styp" gives -1.
     */
    private int intValue(TreeMap map, String key, int dflt) {
        try {
            return Integer.parseInt((String) map.get(key));
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private String std(String key) { return (String) stdProps.get(key); }

    public int getLicenseType() { return intValue(cusProps, "ltyp", -1); }
    public int getLserverStatus() { return lserverStatus; }
    public void setLserverStatus(int s) { lserverStatus = s; }
    public int getPlatformId() { return entry.getPlatform(); }
    public int getProductId() { return entry.getProductId(); }
    public int getSkuId() { return entry.getProductSku(); }
    public int getRoleId() { return roleId; }
    public void setRoleId(int roleId) { this.roleId = roleId; }
    public int getTermTypeId() { return entry.getTermType(); }
    /**
     * The server type "styp" decides these three: 0 answers isBeliseInfo, 1 answers isFlexlmInfo,
     * and any value other than -1, even 2, counts as enterprise; a missing or unparsable "styp" is
     * -1 and matches none.
     */
    public boolean isBeliseInfo() { return getLserverType() == 0; }
    public boolean isFlexlmInfo() { return getLserverType() == 1; }
    public boolean isEnterpriseInfo() { return getLserverType() != -1; }
    public String getNonCommercialLabel() { return entry.getNonCommercialLabel(); }
    public String getTermTypeLabel() { return entry.getTermTypeLabel(); }
    public String getTitle() { return (String) cusProps.get("title"); }
    public String getProduct() { return (String) cusProps.get("product"); }
    public String getVersion() { return (String) cusProps.get("version"); }
    public String getSku() { return (String) cusProps.get("sku"); }
    public int getPoolVersion() { return intValue(cusProps, "pver", 0); }
    public String getProductIdLabel() { return entry.getProductName(); }
    public String getAltProductLabel() { return (String) cusProps.get("xprd"); }
    public String getSkuLabel() { return entry.getProductSkuLabel(); }
    public String getAltSkuLabel() { return (String) cusProps.get("xsku"); }
    public String getRoleLabel() { return roleLabel; }
    public void setRoleLabel(String roleLabel) { this.roleLabel = roleLabel; }
    public String getPlatformName() { return entry.getPlatformLabel(); }
    public int getHostBits() { return entry.getHostBits(); }
    public boolean isTerm() { return entry.isTimed(); }
    public boolean isTrial() { return entry.isTrial(); }
    public boolean isInternalOnly() { return entry.isInternalUse(); }
    public boolean isUpgrade() { return entry.isUpgrade(); }
    public boolean isTemporary() { return entry.isTempLicense(); }
    public boolean isNonCommercial() { return entry.isNonCommercial(); }
    public boolean isNaggy() { return entry.isNaggy(); }
    public boolean isEnabled() { return enabled; }
    public boolean isBeta() { return entry.isBeta(); }
    public long getExpDays() { return entry.getExpiryDays(); }
    public long getExpDate() { return entry.getExpiryDate(); }
    /**
     * The "created" standard attribute becomes -1 when it cannot be parsed.
     */
    public long getDateCreated() { return Parsing.parseLong(std("created"), -1L); }

    public void setLastUsed(boolean norestore) {
        // The flag is stored and the entry is asked to update its last-use record.
        lastUsed = norestore;
        entry.updateLastUse();
    }

    public void setLastUsed() { setLastUsed(true); }

    /**
     * The clock counts as set back when the last recorded use lies in the future.
     */
    public boolean isClockReverted() {
        // Without an "lu" value the clock counts as correct; an unparsable value becomes -1, which
        // is never in the future, so it also counts as correct.
        String lu = entry.getUserValue("lu");
        return lu != null && Parsing.parseLong(lu, -1L) > System.currentTimeMillis();
    }

    public int getDaysLeft() { return entry.getDaysRemaining(); }

    public long getBorrowedMillisLeft() {
        // Treats the borrower's total time as an end instant: e.g. total 1,000,000 with now at
        // 400,000 gives 600,000 ms left, a past end gives 0, and no borrower gives 0.
        return borrower == null ? 0L : Math.max(0L, borrower.getTotalTime() - System.currentTimeMillis());
    }

    public int getLserverType() { return intValue(cusProps, "styp", -1); }
    public int getDeploymentType() { return intValue(cusProps, "dtyp", 0); }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // The custom map is updated too, so getCustomMap and getCustomAttributeValue("disabled")
        // show "0" or "1" to match the flag.
        cusProps.put("disabled", enabled ? "0" : "1");
    }

    public boolean isExportable() { return entry.isExportable(); }
    public String getSerialNo() { return entry.getSerialNoValue(); }
    public String getKey() { return entry.getKey(); }
    public String getCustomAttributeValue(String propertyName) { return (String) cusProps.get(propertyName); }
    public String getStandardAttributeValue(String propertyName) { return std(propertyName); }
    /**
     * Keys come out in the TreeMap's sorted order, for both the standard and the custom keys.
     */
    public String[] getStandardKeys() { return (String[]) stdProps.keySet().toArray(new String[stdProps.size()]); }
    public String[] getCustomKeys() { return (String[]) cusProps.keySet().toArray(new String[cusProps.size()]); }
    public void setCustomAttribute(String name, String value) { cusProps.put(name, value); }

    public boolean descendantOf(Product prod) {
        // Requires the same product id and equal non-null serial numbers; sku and role are not
        // compared, and a product without a serial number is never a descendant.
        return prod != null && prod.getProductId() == getProductId()
                && getSerialNo() != null && getSerialNo().equals(prod.getSerialNo());
    }

    public void setTransient(boolean transientProd) { this.transientProd = transientProd; }
    public boolean isTransient() { return transientProd; }
    public NetworkedLicense getLicense() { return license; }
    public void setLicense(NetworkedLicense sl) { license = sl; }

    /**
     * The record of the license borrowed from a license server for this product, if any.
     */
    public BorrowerRecord getBorrower() { return borrower; }

    public void setBorrower(BorrowerRecord borrower) { this.borrower = borrower; }

    /**
     * Replaces the borrower by the one of the networked license, from now for its borrowing
     * limit; a license id of 0 marks it as deleted.
     */
    public void changeBorrower(NetworkedLicense nl) {
        // A null license or a license id of 0 drops the current record; nothing is written to disk
        // here either way.
        if (nl == null || nl.getLicenseId() == 0) {
            borrower = null;
            return;
        }
        // The new record takes this product's license type, product id and sku, with the networked
        // license's id where SlipManager.loadBorrower passes the session id.
        borrower = new BorrowerRecord(getLicenseType(), nl.getLicenseId(), getProductId(), getSkuId(), null);
        borrower.setBorrowerName(nl.getCoUserName());
        // The base time is set before the trial period, so the borrowing limit is counted from
        // this moment.
        borrower.setBaseTime(System.currentTimeMillis());
        borrower.setTrialPeriod(nl.getBorrowingLimit());
    }
}
