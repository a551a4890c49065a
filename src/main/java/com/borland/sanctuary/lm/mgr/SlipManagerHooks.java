package com.borland.sanctuary.lm.mgr;

import java.io.File;

/**
 *  Interface for hooking into the SlipManager to override product infos.
 */
public interface SlipManagerHooks
{
    /**
     * Overrides the state of a product given by the provided slip manager.
     * @param slipman   SlipManager instance for information access
     * @param pinfo     the product info which should be overridden.
     */
    void overrideProductInfo(SlipManager slipman, OrderedProductInfo pinfo);

    /**
     * Overrides the state of a product given by the provided slip file.
     * @param slip   slip file
     * @param pinfo  the product info which should be overridden.
     */
    void overrideProductInfo(File slip, OrderedProductInfo pinfo);
}
