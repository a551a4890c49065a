/*
 * Exposes a constant stamp string through a single static accessor.
 */
package com.borland.security;

public class SECstamp
{
    private static final String _evalStampString  = "";
    public  static String getStampString() { return _evalStampString; }
}
