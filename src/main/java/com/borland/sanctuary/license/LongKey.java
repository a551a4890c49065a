/*
 * Mutable long wrapper for use as a hash or sorted key. setValue returns this, so one instance can
 * be refilled for lookups.
 */
package com.borland.sanctuary.license;

public class LongKey implements Comparable {
    private long value;
    
    public LongKey() {
    }

    public LongKey(long value) {
        setValue(value);
    }

    public LongKey setValue(long value) {
        this.value = value;
        return this;
    }

    /**
     * Folds the high 32 bits into the low ones with a sign-extending shift, then truncates to int.
     */
    public int hashCode() {
        return (int)(value ^ (value>>32));
    }

    public boolean equals(Object other) {
        if ( this == other ) return true;
        if ( other instanceof LongKey ){
            return ((LongKey)other).value == this.value;
        }
        else {
            return false;
        }
    }

    public int compareTo(Object o) {
        LongKey other = (LongKey)o;
        return this.value > other.value ? 1 : (this.value == other.value ? 0 : -1 );
    }
}
