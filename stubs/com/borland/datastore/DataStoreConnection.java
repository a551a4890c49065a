/*
 * Stand-in for the JDataStore store API (not served by any registry): a connection to a store
 * file. It hands on to an embedded H2 database kept beside the named file (H2 adds ".mv.db").
 */
package com.borland.datastore;

import com.borland.datastore.jdbc.DataStoreDriver;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.TableDataSet;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataStoreConnection {
    private String fileName;
    private String userName = "";
    private String password = "";
    private Connection connection;
    private final List<TableDataSet> tables = new ArrayList<TableDataSet>();

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * The file the store is kept in: the H2 database file beside the name that was set.
     */
    public String getFileName() {
        return fileName + ".mv.db";
    }

    public void setUserName(String userName) {
        this.userName = userName == null ? "" : userName;
    }

    public void setPassword(String password) {
        this.password = password == null ? "" : password;
    }

    /**
     * Opens the store, making it if the file is not there yet.
     */
    public void open() {
        if (connection != null) {
            return;
        }
        try {
            connection = DataStoreDriver.open(fileName, userName, password);
            connection.setAutoCommit(false);
        } catch (SQLException e) {
            throw new DataStoreException("Cannot open " + fileName + ": " + e.getMessage(), e);
        }
    }

    /**
     * Commits what is pending and closes the connection.
     */
    public void close() {
        if (connection == null) {
            return;
        }
        try {
            connection.commit();
            connection.close();
        } catch (SQLException e) {
            throw new DataStoreException("Cannot close " + fileName, e);
        } finally {
            connection = null;
        }
    }

    public boolean tableExists(String name) {
        try {
            ResultSet rs = getConnection().getMetaData().getTables(null, null, name.toUpperCase(), null);
            boolean found = rs.next();
            rs.close();
            return found;
        } catch (SQLException e) {
            throw new DataSetException("Cannot read the tables of " + fileName, e);
        }
    }

    public void commit() {
        try {
            getConnection().commit();
        } catch (SQLException e) {
            throw new DataSetException("Commit failed", e);
        }
    }

    /**
     * Rolls back what is pending; the open tables read their rows again.
     */
    public void rollback() {
        try {
            getConnection().rollback();
            for (Iterator<TableDataSet> it = tables.iterator(); it.hasNext();) {
                it.next().refresh();
            }
        } catch (SQLException e) {
            throw new DataSetException("Rollback failed", e);
        }
    }

    /**
     * The JDBC connection of the open store, for the tables on it.
     */
    public Connection getConnection() {
        if (connection == null) {
            throw new DataStoreException("Store " + fileName + " is not open", null);
        }
        return connection;
    }

    public void register(TableDataSet table) {
        tables.add(table);
    }

    public void unregister(TableDataSet table) {
        tables.remove(table);
    }
}
