/*
 * Stand-in for the outside FLEXlm licence server client: the callbacks a licence hands its
 * events to.
 */
package com.macrovision.flexlm;

public interface LicenseCallbacks {
}
