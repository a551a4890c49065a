/*
 * Wraps SlipManager so that init runs once, whichever overload is called first, and load runs once
 * until clear is called. All three methods synchronize on the instance, so each flag is checked
 * and set together with the call it guards.
 */
package com.borland.sanctuary.lm.mgr;

import com.borland.sanctuary.c6.SanctException;

import java.io.File;

public class SlipManagerSingleton extends SlipManager
{
    /**
     * Set by either init overload; once true, both overloads do nothing, and clear never resets
     * it.
     */
    private boolean initialized;
    private boolean loaded;

    public synchronized void init( File slipDir, File cacheFile, File globLockDir, int reservedNodes )
    {
        if( !initialized )
        {
            super.init( slipDir, cacheFile, globLockDir, reservedNodes );
            this.initialized = true;
        }
    }

    public synchronized void init( File slipDir, File cacheFolder, File cacheFile, File globLockDir, int reservedNodes, int queueSize )
    {
        if( !initialized )
        {
            super.init( slipDir, cacheFolder, cacheFile, globLockDir, reservedNodes, queueSize );
            this.initialized = true;
        }
    }

    public synchronized void load() throws SanctException
    {
        if( !loaded )
        {
            super.load();
            this.loaded = true;
        }
    }

    public synchronized void clear()
    {
        if( initialized )
        {
            super.clear();
            // Resetting loaded lets the next load call run again; a clear before any init does
            // nothing.
            loaded = false;
        }
    }
}
