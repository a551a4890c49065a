/*
 * Stand-in for the JDataStore store API (not served by any registry): a store file, which can be
 * created, given users and shut down. It hands on to an embedded H2 database.
 */
package com.borland.datastore;

import java.io.File;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

public class DataStore extends DataStoreConnection {
    /**
     * The embedded H2 database is always transactional, so the manager changes nothing.
     */
    public void setTxManager(TxManager txManager) {
    }

    /**
     * Makes a new store file and leaves it open.
     */
    public void create() {
        if (new File(getFileName()).exists()) {
            throw new DataStoreException("Store " + getFileName() + " already exists", null);
        }
        open();
    }

    /**
     * Adds a user of the store, or sets the password of one it has. Every user may administer
     * the store, whatever rights are given.
     */
    public void addUser(String adminUser, String user, String password, int rights) {
        try {
            String name = "\"" + user.replace("\"", "\"\"") + "\"";
            Statement st = getConnection().createStatement();
            st.executeUpdate("CREATE USER IF NOT EXISTS " + name + " PASSWORD '' ADMIN");
            st.close();
            PreparedStatement ps = getConnection().prepareStatement("ALTER USER " + name + " SET PASSWORD ?");
            ps.setString(1, password == null ? "" : password);
            ps.executeUpdate();
            ps.close();
            getConnection().commit();
        } catch (SQLException e) {
            throw new DataStoreException("Cannot add user " + user + ": " + e.getMessage(), e);
        }
    }

    /**
     * Closes the store for every connection to it.
     */
    public void shutdown() {
        try {
            Statement st = getConnection().createStatement();
            getConnection().commit();
            st.execute("SHUTDOWN");
        } catch (SQLException e) {
            throw new DataStoreException("Cannot shut down " + getFileName(), e);
        }
    }
}
