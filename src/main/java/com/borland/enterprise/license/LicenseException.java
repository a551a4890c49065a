/*
 * Defines the checked exception of the license checks, which carries an int type beside its
 * message, and the message templates shared by the handlers. Each template is read once, when the
 * class loads, through Util.getMessage from the license resource bundle. The English text is the
 * fallback when the bundle or its key is absent.
 */
package com.borland.enterprise.license;

import com.borland.enterprise.license.util.Util;

/**
 * Thrown when a license check fails; type is one of the LicenseInfo.INFO_TYPE_ codes.
 */
public class LicenseException extends Exception {
	/**
	 * {0} is the product id.
	 */
	public static final String INTERNAL_LOAD_PRODUCT
		= Util.getMessage("INTERNAL_LOAD_PRODUCT", "Cannot load the license handler of product {0}.");
	public static final String INTERNAL_LOAD_PRODUCT1
		= Util.getMessage("INTERNAL_LOAD_PRODUCT1", "Cannot load the license handler of product {0}; its classes are missing.");
	public static final String INTERNAL_PROD_NOT_SUPPORT
		= Util.getMessage("INTERNAL_PROD_NOT_SUPPORT", "Product {0} is not supported by the license manager.");
	public static final String SANCT_REG_ERR
		= Util.getMessage("SANCT_REG_ERR", "Registration failed:");
	public static final String SANCT_RUNTIME_INTERNAL
		= Util.getMessage("SANCT_RUNTIME_INTERNAL", "Internal licensing error:");

	int type;

	public LicenseException(int type, String message) {
		super(message);
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
