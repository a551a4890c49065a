package com.borland.sanctuary.lm.util;

/**
 * The proxy that registration requests go through; an empty host means a direct connection.
 */
public class ProxySettings {
    public String host = "";
    /**
     * The port stays text as entered; nothing here checks that it is a number.
     */
    public String port = "";
    public String userName = "";
    public String password = "";
}
