/*
 * Defines a Permission identified only by a role name and carrying no actions, which implies only
 * a RolePermission with the same name.
 */
package com.borland.security.spi;

import java.security.Permission;

/**
 * A permission named after a role.
 * It implies only an equal RolePermission.
 */
 public class RolePermission extends Permission {

    public RolePermission(String name) {
        super(name);
    }

    public boolean implies(Permission perm) {
        return equals(perm);
    }

    public String getActions() {
        return null;
    }

    public boolean equals(Object o) {
       if (o instanceof RolePermission && ((RolePermission) o).getName().equals(getName()))
           return true;

       return false;
    }

    public int hashCode() {
        // Combines the class hash and the name hash with bitwise OR, so equal names always give
        // equal hashes.
        return getClass().hashCode() | getName().hashCode();
    }

    public String toString() {
        return "RolePermission[" + getName() + "]";
    }

}
