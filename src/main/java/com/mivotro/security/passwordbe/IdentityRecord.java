package com.mivotro.security.passwordbe;

import java.io.Serializable;

/**
 * One user of the legacy filedb password file: the name and the password digest, as the file
 * stores them in its user table.
 */
public class IdentityRecord implements Serializable {
    private static final long serialVersionUID = 1L;

    public String username;
    /**
     * The digest as the file stores it. The array is kept without copying.
     */
    public byte[] password;

    public IdentityRecord(String username, byte[] password) {
        this.username = username;
        this.password = password;
    }
}
