package com.borland.security;

import javax.security.auth.Destroyable;
import javax.security.auth.Subject;

/**
 * Credentials to log in with, such as a user name and password for a realm or a certificate chain
 * and key, which fill a Subject for their target.
 */
public interface Wallet extends Destroyable {

    void populateSubject(Subject subject);

    /**
     * Names what these credentials are for, such as a realm.
     */
    String getTarget();
}
