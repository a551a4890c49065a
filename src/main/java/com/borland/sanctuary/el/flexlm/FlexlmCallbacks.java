package com.borland.sanctuary.el.flexlm;

import com.macrovision.flexlm.LicenseCallbacks;

/**
 * Callbacks handed to the FLEXlm license; the networked license polls its state itself, so they
 * take no action.
 */
class FlexlmCallbacks implements LicenseCallbacks {
}
