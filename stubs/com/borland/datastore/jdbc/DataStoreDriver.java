/*
 * Stand-in for the JDataStore JDBC driver (not served by any registry): it takes URLs of the form
 * jdbc:borland:dslocal:FILE and hands on to an embedded H2 database kept beside FILE. The store's
 * "object" column type, which holds the bytes the tools write, is a domain of VARBINARY.
 */
package com.borland.datastore.jdbc;

import java.io.File;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;

public class DataStoreDriver implements Driver {
    private static final String PREFIX = "jdbc:borland:dslocal:";

    static {
        try {
            DriverManager.registerDriver(new DataStoreDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * Opens the H2 database that stands for the store file, making it if it is not there.
     */
    public static Connection open(String fileName, String user, String password) throws SQLException {
        Properties info = new Properties();
        info.setProperty("user", user);
        info.setProperty("password", password);
        Connection con = new org.h2.Driver().connect("jdbc:h2:" + new File(fileName).getAbsolutePath(), info);
        Statement st = con.createStatement();
        st.execute("CREATE DOMAIN IF NOT EXISTS OBJECT AS VARBINARY");
        st.close();
        return con;
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        return open(url.substring(PREFIX.length()), info.getProperty("user", ""), info.getProperty("password", ""));
    }

    public boolean acceptsURL(String url) {
        return url != null && url.toLowerCase().startsWith(PREFIX);
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
