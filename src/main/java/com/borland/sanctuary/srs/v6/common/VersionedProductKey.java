/*
 * Identifies a product by product, SKU, role and version numbers, and works as a map key and a
 * sortable value. Every constructor and both partial setters funnel into set, which stores the
 * fields and recomputes a cached hash. equals compares all four fields. compareTo orders by
 * product, then SKU, then role, then version.
 */
package com.borland.sanctuary.srs.v6.common;

import com.borland.sanctuary.c6.ProductKey;

/**
 * Instances are mutable through set, so a key whose fields change while stored in a hashed
 * collection no longer matches its bucket.
 */
public final class VersionedProductKey implements Comparable, ProductKey {
    
    private int    productId;
    private int    skuId;
    private int    roleId;
    private int    version;
    private int    hash;

    
    // constructors
    public VersionedProductKey() {
        // Zero stands for each part not supplied; the shorter constructors pass zero role and
        // version.
        this(0, 0, 0, 0);
    }

    public VersionedProductKey(int productId,
			       int skuId) {
        this (productId,
	      skuId,
	      0,
	      0);
    }

    public VersionedProductKey (int productId,
			       int skuId,
			       int roleId) {
        this (productId,
	      skuId,
	      roleId,
	      0);
    }
    
    public VersionedProductKey (int productId,
			       int skuId,
			       int roleId,
			       int version) {
        set (productId,
             skuId,
             roleId,
             version);
    }

	
    // mutators
    public ProductKey set (int productId, int skuId, int roleId, int version) {
        this.productId = productId;
        this.skuId     = skuId;
        this.roleId    = roleId;
	this.version   = version;

        // Only use productId, skuId, and version for fast determination of differences
	this.hash      = productId ^ (skuId<<16) ^ (version<<12);

	return this;
    }
    
    public ProductKey setWithoutVersion(int productId,
				       int skuId,
				       int roleId) {
        // Passes version 0 instead of keeping the current one.
        return set (productId, 
	            skuId,  
                    roleId, 
		    0);
    }

    public ProductKey setWithoutRole (int productId,
				     int skuId) {
	return set (productId, 
		    skuId,  
		    0,  
		    0);
    }

    	
    // accessors
    public int getProductId() {
        return productId;
    }

    public int getSkuId()  {
        return skuId;
    }

    public int getRoleId() {
        return roleId;
    }

    public int getVersion() {
	return version;
    }
    
    
    // hashcode and equality
    public int hashCode() { 
        return hash; 
    }

    public boolean equals (Object o) {
	if (this == o) {
	    return true;
	}

	if (o instanceof VersionedProductKey) {
	    VersionedProductKey ref = (VersionedProductKey)o;

	    // The cached hash is compared first as a quick reject before the individual fields.
	    return ((ref.hash      == hash)      &&
                    (ref.productId == productId) &&
                    (ref.skuId     == skuId)     &&
		    (ref.roleId    == roleId)    &&
		    (ref.version   == version));
	}
	else {
	    return false;
	}
    }
    
    
    // comparable
    public int compareTo (Object o) {
        // Comparing with anything other than a VersionedProductKey throws ClassCastException.
        VersionedProductKey ref = (VersionedProductKey)o;

	int cmp;
	// The result is the sign of the first nonzero field difference, e.g. equal products with skuId
	// 5 versus 3 give 2.
	if ((cmp = (productId - ref.productId)) == 0) {
	    if ((cmp = (skuId - ref.skuId)) == 0) {
		if ((cmp = (roleId - ref.roleId)) == 0) {
		    cmp = (version - ref.version);
		}
	    }
	}

	return cmp;
    }
    
}  // end VersionedProductKey
