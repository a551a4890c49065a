/*
 * Holds one feature's id, its value as a long, its type code and the Product it came from; the
 * type code is compared against LicenseHandlerImpl's TYPE_ constants. A boolean is read as value
 * != 0, so 0 is false and any other value, e.g. -1 or 5, is true. The checked flag can only go
 * from false to true.
 */
package com.borland.enterprise.license.bes;

import com.borland.sanctuary.c6.Product;

/**
 * The merged value of one feature and the product that owns it.
 */
class LicenseAttribute {
    private int id;
    private long value;
    private int type;
    private Product info;
    private boolean checked = false;

    LicenseAttribute(int id, long value, int type, Product info) {
        this.id = id;
        this.value = value;
        this.type = type;
        this.info = info;
    }

    boolean isBoolean() {
        return type == LicenseHandlerImpl.TYPE_BOOLEAN;
    }

    boolean isInt() {
        return type == LicenseHandlerImpl.TYPE_INT;
    }

    boolean isLong() {
        return type == LicenseHandlerImpl.TYPE_LONG;
    }

    boolean isChecked() {
        return checked;
    }

    void setChecked() {
        checked = true;
    }

    Product getInfo() {
        return info;
    }

    boolean getBooleanValue() {
        return value != 0;
    }

    long getLongValue() {
        return value;
    }

    void setValue(long value) {
        this.value = value;
    }
}
