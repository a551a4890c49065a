/*
 * Read-and-update view of one licensed product. It covers numeric ids and their labels, term,
 * trial and expiry data, enabled and license-server status, attribute lookups, and the
 * NetworkedLicense attached to the product.
 */
package com.borland.sanctuary.c6;

public interface Product {

	/**
	 * Values for the status that getLserverStatus returns and setLserverStatus stores.
	 */
	public static final int STATUS_NONE = 0;
	public static final int STATUS_OK = 1;

	int getLicenseType();

	int getLserverStatus();

	int getPlatformId();

	int getProductId();

	int getSkuId();

	int getRoleId();

	int getTermTypeId();

	boolean isBeliseInfo();

	boolean isFlexlmInfo();

	boolean isEnterpriseInfo();

	String getNonCommercialLabel();

	String getTermTypeLabel();

	String getTitle();

	String getProduct();

	String getVersion();

	String getSku();

	int getPoolVersion();

	String getProductIdLabel();

	String getAltProductLabel();

	String getSkuLabel();

	String getAltSkuLabel();

	String getRoleLabel();

	String getPlatformName();

	int getHostBits();

	boolean isTerm();

	boolean isTrial();

	boolean isInternalOnly();

	boolean isUpgrade();
	
	boolean isTemporary();

	boolean isNonCommercial();
	
	boolean isNaggy();

	boolean isEnabled();

	boolean isBeta();

	long getExpDays();

	long getExpDate();

	long getDateCreated();

	void setLastUsed(boolean norestore);

	void setLastUsed();

	boolean isClockReverted();

	int getDaysLeft();

	long getBorrowedMillisLeft();

	int getLserverType();

	int getDeploymentType();

	void setEnabled(boolean enabled);

	boolean isExportable();

	String getSerialNo();

	void setLserverStatus(int s);

	String getKey();

	/**
	 * Attributes come in two key sets, standard and custom. Each set has its own getter and key
	 * list, and only custom attributes have a setter here.
	 */
	String getCustomAttributeValue(String propertyName);

	String getStandardAttributeValue(String propertyName);

	String[] getStandardKeys();

	String[] getCustomKeys();

	void setCustomAttribute(String name, String value);

	public boolean descendantOf(Product prod);

	public void setTransient(boolean transientProd);

	/**
	 * getLicense and setLicense form a pair that links a product to the NetworkedLicense it is
	 * tied to.
	 */
	public NetworkedLicense getLicense();

	public void setLicense(NetworkedLicense sl);
}
