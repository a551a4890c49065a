package com.mivotro.security;

/**
 * The security library's ORB initializer under the name the gatekeeper looks for to tell whether
 * the security service is there: it is the security plug-in's own initializer.
 */
public class Init extends com.borland.security.core.Init {
}
