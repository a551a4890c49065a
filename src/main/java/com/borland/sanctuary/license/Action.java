package com.borland.sanctuary.license;

/**
 * Abstract action interface.
 */
public interface Action
{
    /**
     * A single no-argument unit of work with no result.
     */
    public abstract void run();
}
