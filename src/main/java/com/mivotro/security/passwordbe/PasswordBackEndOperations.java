package com.mivotro.security.passwordbe;

import com.mivotro.security.CORBAsec.IdentityHolder;

/**
 * The operations of IDL:mivotro.com/passwordbe/PasswordBackEnd:1.0: the users and groups of a
 * password store, and the check of an identity's password.
 */
public interface PasswordBackEndOperations {

    String[] getUsers(String group);

    String[] getAllGroups();

    String[] getAllUsers();

    boolean isUserInGroup(String username, String group);

    /**
     * A holder, so the store may replace the identity it was given.
     */
    boolean authenticate(IdentityHolder idh);
}
