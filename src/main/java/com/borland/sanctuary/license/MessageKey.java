package com.borland.sanctuary.license;

/**
 * Key of a message table entry: equal codes give equal keys.
 */
public class MessageKey {
    private final int code;

    public MessageKey() {
        this(0);
    }

    public MessageKey(int code) {
        this.code = code;
    }

    /**
     * Returns a new key; this one cannot change, since code is final.
     */
    public MessageKey forCode(int code) {
        return new MessageKey(code);
    }

    public boolean equals(Object obj) {
        return obj instanceof MessageKey && ((MessageKey) obj).code == code;
    }

    /**
     * The code itself is the hash, which keeps equal keys in the same bucket.
     */
    public int hashCode() {
        return code;
    }
}
