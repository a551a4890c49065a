/*
 * Maps a product id to a handler class name and creates the handler by reflection through its
 * no-argument constructor, so neither implementation is needed at compile time. A load failure or
 * an unknown id becomes a LicenseException of type INFO_TYPE_LM_INTERNAL, with the id formatted
 * into the message.
 */
package com.borland.enterprise.license;

import java.text.MessageFormat;

/**
 * Creates the license handler implementation for a product id.
  */
class LicenseHandlerFactory {
	public static LicenseHandler getLicenseHandler (int productId) throws LicenseException {
		switch (productId) {
			case LicenseConstants.PROD_ID_BES:
				try {
					Class cl = Class.forName ("com.borland.enterprise.license.bes.LicenseHandlerImpl");
					return (LicenseHandler) cl.newInstance ();
				}
				catch (Exception e) {
					// Only this branch prints the stack trace before wrapping the failure; the
					// Janeva branch uses the INTERNAL_LOAD_PRODUCT1 text instead.
					e.printStackTrace ();
					throw new LicenseException (
						LicenseInfo.INFO_TYPE_LM_INTERNAL,
                                                new MessageFormat(LicenseException.INTERNAL_LOAD_PRODUCT).format(new String[] {String.valueOf(productId)})
					);
				}

			case LicenseConstants.PROD_ID_JANEVA:
				try {
					Class cl = Class.forName ("com.borland.enterprise.license.janeva.LicenseHandlerImpl");
					return (LicenseHandler) cl.newInstance ();
				}
				catch (Exception e) {
					throw new LicenseException (
						LicenseInfo.INFO_TYPE_LM_INTERNAL,
						new MessageFormat(LicenseException.INTERNAL_LOAD_PRODUCT1).format(new String[] {String.valueOf(productId)})
					);
				}
			default:
				// For example, id 1234 matches neither case and yields INTERNAL_PROD_NOT_SUPPORT
				// with "1234" in place of {0}.
				throw new LicenseException (
					LicenseInfo.INFO_TYPE_LM_INTERNAL,
                                        new MessageFormat(LicenseException.INTERNAL_PROD_NOT_SUPPORT).format(new String[] {String.valueOf(productId)})
				);
		}
	}
}
