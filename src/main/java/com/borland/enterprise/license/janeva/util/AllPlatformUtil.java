package com.borland.enterprise.license.janeva.util;

/**
 * The platform helper that Util.getPlatformUtil loads by name for the VM it runs in.
 */
public interface AllPlatformUtil {
}
