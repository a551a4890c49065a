package com.borland.sanctuary.c6;

/**
 * Key identifying a product by product, sku, role and version.
 *
 */

public interface ProductKey {
//Interface API
	int getProductId();
	/**
	 * Together with getProductId and getVersion, these form the identity of a product.
	 */
	int getSkuId();
	int getRoleId();

	int getVersion();

}
