package com.borland.sanctuary.lm.mgr;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class stores all the information needed for one product license
 * contained in a license file.
 */
public class LicenseEntry
{
    // Key names
    public static final String PRODUCT_ID = "productid"; // Product ID for this license.

    public static final String PRODUCT_SKU = "productsku"; // Product SKU for this license.

    public static final String PLATFORM = "platform"; // Target platform

    public static final String TERM_TYPE = "termtype"; // The type of the license term

    public static final String EXPIRY_DATE = "xpdate"; // In case of fixed term, the date the license expires, counted in
    // milliseconds after Jan 1, 1970

    public static final String EXPIRY_DAYS = "xpdays"; // In case of rolling term, the time allowed after first use

    public static final String NON_COMMERCIAL = "noncommercial";  // Whether this is a non-commercial license

    public static final String LABEL_SUFFIX = "_label"; // A label suffix to a field

    public static final String SERIAL_NO = "serialno"; // The license serial number

    public static final String KEY = "key"; // The license key id to which this license belongs

    public static final String TEMP_LICENSE = "templicense"; // Whether this is a "temp" license or not

    public static final String TRIAL = "trial"; // Whether this license is a trial one

    public static final String NAGGY = "naggy"; // Whether the user should be nagged about this license

    public static final String EXPORTABLE = "exportable"; // Whether this licence can be exported or not

    public static final String UPGRADE = "upgrade";

    public static final String INTERNAL_USE = "internaluse";

    public static final String HOST_BITS = "hostbits";

    public static final String BETA = "beta";

    //User-defined fields
    private static final String FIRST_USE_KEY = "fu";
    private static final String LAST_USE_KEY = "lu";
    private static final long CUTOFF_DATE = 915177600000L;
    /**
     * 24 * 60 * 60 * 1000 milliseconds.
     */
    private static final long MILLIS_PER_DAY = 86400000L;
    private static final String ROLE_ID = "roleid";
    private static final String ROLE_LABEL = "rolelabel";

    // The following must be used as valus of the LicenseEntry.TERM_TYPE field
    public static final int TERM_NONE = 0;
    public static final int TERM_DAYS = 1;
    public static final int TERM_ROLLING = 2;
    public static final int TERM_OTHER = 3;

    private boolean active;

    protected Hashtable attributes;
    protected Hashtable userValues;

    /**
     * Null tables are replaced by empty ones so lookups never need a null check. Non-null tables
     * are kept, not copied.
     */
    protected LicenseEntry(Hashtable attributes, Hashtable userValues)
    {
        if (attributes != null)
            this.attributes = attributes;
        else
            this.attributes = new Hashtable();
        if (userValues != null)
            this.userValues = userValues;
        else
            this.userValues = new Hashtable();

        active = true;
    }

    /**
     * Returns -1 for a missing, empty or non-numeric value, so the "> 0" flag checks read all of
     * these as false.
     */
    private int getIntValue(String tag)
    {

        String stringValue = (String) attributes.get(tag);
        if ((stringValue == null) || stringValue.equals(""))
            return -1;
        int ret = -1;
        try
        {
            ret = (new Integer(stringValue)).intValue();
        }
        catch (NumberFormatException eNFE)
        {
            ret = -1;
        }
        return ret;
    }

    /**
     * An empty string fails to parse here and also yields -1.
     */
    private long getLongValue(String tag)
    {
        String stringValue = (String) attributes.get(tag);
        long ret;
        if (stringValue == null)
            return -1L;
        try
        {
            ret = (new Long(stringValue)).longValue();
        }
        catch (NumberFormatException eNFE)
        {
            ret = -1;
        }
        return ret;
    }

    private String getRawValue(String tag)
    {
        return (String) attributes.get(tag);
    }

    /**
     * Labels are stored under the tag plus "_label", e.g. "productid_label".
     */
    private String getLabel(String tag)
    {
        return getRawValue(tag + LABEL_SUFFIX);
    }

    // PRODUCT ID
    public int getProductId()
    {
        return getIntValue(PRODUCT_ID);
    }

    public String getProductName()
    {
        return getLabel(PRODUCT_ID);
    }
    // END-PRODUCT-ID

    /**
     * Gets the SKU
     */
    public int getProductSku()
    {
        return getIntValue(PRODUCT_SKU);
    }

    public String getProductSkuLabel()
    {
        return getLabel(PRODUCT_SKU);
    }

    // PRODUCT-ROLE
    public int getRoleId()
    {
        return getIntValue(ROLE_ID);
    }
    // END-PRODUCT-ROLE

    public String getRoleLabel()
    {
        return getLabel(ROLE_LABEL);
    }


    /**
     * Gets the target platform for this license.
     */
    public int getPlatform()
    {
        return getIntValue(PLATFORM);
    }

    public String getPlatformLabel()
    {
        return getLabel(PLATFORM);
    }

    /**
     * Gets the number of host bits.
     */
    public int getHostBits()
    {
        return getIntValue(HOST_BITS);
    }

    /**
     * Tells you if this licence term is limited
     */
    public boolean isTimed()
    {
        return getIntValue(TERM_TYPE) > 0;
    }

    /**
     * Tells you whether this product is a trial.
     */
    public boolean isTrial()
    {
        // A beta always counts as a trial; isNonCommercial treats betas the same way.
        if (this.isBeta())
            return true;

        return getIntValue(TRIAL) > 0;
    }

    /**
     * Tells you the term type of this license
     */
    public int getTermType()
    {
        return getIntValue(TERM_TYPE);
    }

    public String getTermTypeLabel()
    {
        return getLabel(TERM_TYPE);
    }

    /**
     * Tells you whether this product is for internal use.
     */
    public boolean isInternalUse()
    {
        return getIntValue(INTERNAL_USE) > 0;
    }

    /**
     * Tells you whether this product is an upgrade
     */
    public boolean isUpgrade()
    {
        return getIntValue(UPGRADE) > 0;
    }

    //Tells you whether this product is a non-commercial
    public boolean isNonCommercial()
    {
        if (this.isBeta())
            return true;

        return getIntValue(NON_COMMERCIAL) > 0;
    }

    public boolean isBeta()
    {
        return getIntValue(BETA) > 0;
    }

    public String getNonCommercialLabel()
    {
        return getLabel(NON_COMMERCIAL);
    }

    /**
     * Tells you the time before expiration after the first use
     */
    public long getExpiryDays()
    {
        return getLongValue(EXPIRY_DAYS);
    }

    /**
     * Tells you the date this license will expire
     */
    public long getExpiryDate()
    {
        return getLongValue(EXPIRY_DATE);
    }

    /**
     * Only the first call records a time; later calls keep the original.
     */
    void initFirstUse()
    {
        if (getUserValue(FIRST_USE_KEY) == null)
            setUserValue(FIRST_USE_KEY, (new Long(System.currentTimeMillis())).toString());
    }

    private long getFirstUse()
    {
        String stringValue = getUserValue(FIRST_USE_KEY);
        if (stringValue == null)
            return -1L;
        long ret;
        try {
            ret = (new Long(stringValue)).longValue();
        }
        catch (NumberFormatException eNFE)
        {
            ret = -1L;
        }
        return ret;
    }

    /**
     * Last use is recorded only while the entry is active.
     */
    void updateLastUse()
    {
        if (active)
            setUserValue(LAST_USE_KEY, (new Long(System.currentTimeMillis())).toString());
    }

    private long getLastUse()
    {
        String stringValue = getUserValue(LAST_USE_KEY);
        if (stringValue == null)
            return -1L;
        long ret;
        try {
            ret = (new Long(stringValue)).longValue();
        }
        catch (NumberFormatException eNFE)
        {
            ret = -1L;
        }
        return ret;
    }

    /**
     * The reference time is now when active, else the last use. Rolling terms treat the
     * expiry-days value as milliseconds. For example, expiry 2592000000 (30 days) with first use
     * 10 days ago gives 20. Division truncates, negatives become 0, and other term types give
     * Integer.MAX_VALUE.
     */
    public int getDaysRemaining()
    {
        long currentDate = System.currentTimeMillis();
        long referenceDate = active ? currentDate : getLastUse();
        long value;

        int ret = Integer.MAX_VALUE;
        switch (getTermType())
        {
            case TERM_DAYS:
                ret = (int)((getExpiryDate() - referenceDate) / MILLIS_PER_DAY);
                break;

            case TERM_ROLLING:
            case TERM_OTHER:
                value = getFirstUse();
                if (value == -1L)
                    ret = (int) (getExpiryDays() / MILLIS_PER_DAY);
                else
                    ret = (int)((getExpiryDays() - referenceDate + value) / MILLIS_PER_DAY);

                break;
        }

        return Math.max(0, ret);
    }

    void refreshActive()
    {
        // Inactive only when the last use lies more than a day in the future. A missing last use
        // (-1) counts as active.
        active = (System.currentTimeMillis() + MILLIS_PER_DAY) > getLastUse();
    }

    boolean isTempLicense()
    {
        return getIntValue(TEMP_LICENSE) > 0;
    }

    public boolean isNaggy()
    {
        return getIntValue(NAGGY) > 0;
    }

    boolean isExportable()
    {
        return getIntValue(EXPORTABLE) > 0;
    }

    /**
     * Get the key id which this license belongs to.
     */
    String getKey()
    {
        return getRawValue(KEY);
    }

    String getSerialNoValue()
    {
        return getRawValue(SERIAL_NO);
    }


    // User values from now on
    /**
     * Sets a user value. Keys that are attributes are ignored; a null value
     * removes an existing key.
     */
    public void setUserValue(String key, String value)
    {
        // Attribute keys can never be shadowed by user values.
        if (attributes.containsKey(key))
            return;

        // A null value for an absent key reaches Hashtable.put, which throws NullPointerException.
        if (userValues.containsKey(key) && (value == null))
            userValues.remove(key);
        else
            userValues.put(key, value);
    }

    /**
     * Retrieves a user value.
     */
    public String getUserValue(String key)
    {
        return (String) userValues.get(key);
    }

    Enumeration getUserKeys()
    {
        return userValues.keys();
    }

    Enumeration getAttributeKeys()
    {
        return attributes.keys();
    }

    String getAttribute(String key)
    {
        return (String) attributes.get(key);
    }

    int getUserValueCount()
    {
        return userValues.size();
    }

    int getAttributeCount()
    {
        return attributes.size();
    }

    /**
     * Returns the live table, so changes to it affect this entry.
     */
    public Hashtable getUserValues()
    {
        return userValues;
    }

    public Hashtable getAttributes()
    {
        return attributes;

    }

    public String toString()
    {
        throw new ArrayIndexOutOfBoundsException();
    }
}
