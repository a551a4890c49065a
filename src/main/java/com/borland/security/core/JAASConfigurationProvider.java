package com.borland.security.core;

import com.borland.security.spi.InitializationException;

import java.util.Map;
import java.util.Set;

import javax.security.auth.login.Configuration;

/**
 * Gives the login configuration the identity services log realms in with, its realms and what
 * each realm is made of (a TargetInfo by realm name).
 */
public interface JAASConfigurationProvider {

    void initialize(Map properties) throws InitializationException;

    Configuration getConfiguration();

    Set listRealms();

    /**
     * Maps each realm name to its TargetInfo.
     */
    Map getTargetInfo();
}
