package com.borland.security.util;

/**
 * Marks the classes that raise the security service's CORBA exceptions; they give their minor
 * codes as numbers where they raise them.
 */
public interface MinorCodes {
}
