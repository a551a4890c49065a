package com.borland.security.spi;

/**
 * A target of authentication, such as a realm: its name, the OID of its mechanism and its
 * encoded name.
 */
public interface Target {

    String getName();

    byte[] getOid();

    /**
     * These are the bytes that MechanismAdapter.getTarget(byte[]) reads back.
     */
    byte[] getEncodedName();
}
