/*
 * Declares one product's license check: product and feature queries, numeric meta values with
 * their descriptions, the license summary, listener registration and shutdown. Every query may
 * fail with a LicenseException.
 */
package com.borland.enterprise.license;

/**
 * A product's license check, created by LicenseHandlerFactory and used through LicenseManager.
 */
public interface LicenseHandler {
	public boolean isProductLicensed() throws LicenseException;

	public boolean isFeatureLicensed(int feature, Object flag) throws LicenseException;

	public long getMetaInfo(int meta, Object flag) throws LicenseException;

	public String getMetaDescription(int meta) throws LicenseException;

	public LicenseInfo getLicenseInfo() throws LicenseException;

	public void register(LicenseListener l, Object flag);

	public void unregister(LicenseListener l);

	public void shutdown();
}
