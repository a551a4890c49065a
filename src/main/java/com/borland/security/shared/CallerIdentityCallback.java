package com.borland.security.shared;

/**
 * A callback that an application sets on the shared context to be told of caller identities.
 */
public interface CallerIdentityCallback {
}
