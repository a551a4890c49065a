package com.borland.sanctuary.c6;

import java.util.Iterator;

/**
 * <p>Description: This interface specifies the behavior of the
 * LicensePackage object</p>
 *
 */

public interface LicensePackage {

    /**
     * Verifies signature, product count, serial number, session lock,
     * node lock and envelope expiry.
     * @throws SanctException if any piece of license can't be verified
     * @return a <CODE>boolean</CODE> value
     */

    public boolean verify() throws SanctException;




    /**
     * Iterates the envelope property keys. Their values come from getEnvelopeValue.
     */
    public Iterator getEnvelopeProperties();

    public String getEnvelopeValue(String key);

    public String getOwnerFirstName();

    public String getOwnerLastName();

    public String getLicensedCompany();

   /**
     * Returns license "id" / serial number
     */

    public String getSerialNumber();

   /**
     * Returns session lock or 0 if not session locked
     */

    public long getSessionLock();

   /**
     * Is the license session locked?
     */

    public boolean isSessionLocked();

   /**
     * Returns the node lock or 0 if no node lock
     */

    public long getNodeLock();

   /**
     * Is the license node locked
     */

    public boolean isNodeLocked();

    /**
     * Can this License be imported?
     */

    public boolean isImportable();

    /**
     * Can this License be exported?
     */

    public boolean isExportable();

    /**
     * Whether an import should proceed without prompting the user.
     */
    public boolean isSilentImport();

    /**
     * Get title of the package, for use in headlines and maybe windowtitles
     */

    public String getPackageTitle();

    /**
     *
     * @return Array of available Product objects for this License
     */

    public Product[] getProductLicenses();

}
