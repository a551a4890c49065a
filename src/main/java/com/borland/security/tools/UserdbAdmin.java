/*
 * Manages users, groups and password digests in two database tables reached through one JDBC
 * Connection. setValue fixes the table and column names (from Properties or defaults) and the
 * digest algorithm, and every other method builds its SQL from those names. The user table holds
 * one name and password digest per user, and the group table holds user/group pairs. A group made
 * with no members is stored under a single-space user, which the per-group user query filters out.
 * The list methods combine a names query with a per-name query into lines such as "ann: [ admin
 * dev ]".
 */
package com.borland.security.tools;

import com.borland.security.util.KeyUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

public class UserdbAdmin {
    /**
     * Uses the default table and column names and the SHA1 digest, by passing nulls to setValue.
     */
    public UserdbAdmin(Connection con) {
        this._con = con;
        this.setValue(null, null);
    }

    public UserdbAdmin(Connection con, Properties tables, String digest) {
        this._con = con;
        this.setValue(tables, digest);
    }

    /**
     * Null tables means every name falls back to its default. Column names are upper-cased but
     * table names are kept as given. A null digest becomes SHA1, and the digest name is matched
     * case-insensitively, so "md5" is accepted and stored as "md5". Any other name throws
     * RuntimeException before the message is printed.
     */
    public void setValue(Properties tables, String digest) {
        if (tables == null) {
            tables = new Properties();
        }
        this._dbUserTable = tables.getProperty("userTable", "BESUserTable");
        this._dbUserTableUser = tables.getProperty("userTable.user", "USERNAME").toUpperCase();
        this._dbUserTablePassword = tables.getProperty("userTable.password", "PASSWORD").toUpperCase();
        this._dbGroupTable = tables.getProperty("groupTable", "BESUserGroupTable");
        this._dbGroupTableUser = tables.getProperty("groupTable.user", "USERNAME").toUpperCase();
        this._dbGroupTableGroup = tables.getProperty("groupTable.group", "GROUPNAME").toUpperCase();
        this._dbPasswordDigest = digest;
        if (this._dbPasswordDigest == null) {
            this._dbPasswordDigest = "SHA1";
        }
        if (!(this._dbPasswordDigest.equalsIgnoreCase("SHA1") || this._dbPasswordDigest.equalsIgnoreCase("MD5"))) {
            throw new RuntimeException("Unknown digest type: " + digest);
        }
        System.out.println("Password digest algorithm is " + this._dbPasswordDigest);
    }

    /**
     * Probes both tables with one cross-join select. If the select fails for any reason, both
     * tables are created. If it succeeds but a configured column is absent, a RuntimeException is
     * thrown instead. passwordDatatype is inserted verbatim as the column type and must hold the
     * byte arrays that adduser stores.
     */
    public void createTable(String passwordDatatype) throws SQLException {
        Statement st = this._con.createStatement();
        try {
            st.execute("select * from " + this._dbUserTable + ", " + this._dbGroupTable);
            ResultSet rs = st.getResultSet();
            try {
                // findColumn only needs the result metadata, so this check works even when both
                // tables are empty.
                rs.findColumn(this._dbUserTableUser);
                rs.findColumn(this._dbUserTablePassword);
                rs.findColumn(this._dbGroupTableUser);
                rs.findColumn(this._dbGroupTableGroup);
            } catch (SQLException sqle) {
                throw new RuntimeException("Some of the data fields was not found in the tables.\n" + sqle.toString());
            }
        } catch (SQLException sqle) {
            // Name columns are varchar(35), so longer user or group names depend on how the
            // database handles overflow.
            st.executeUpdate(" create table " + this._dbUserTable + " ( " + this._dbUserTableUser + " varchar(35) , " + this._dbUserTablePassword + " " + passwordDatatype + ")");
            st.executeUpdate(" create table " + this._dbGroupTable + " ( " + this._dbGroupTableUser + " varchar(35) , " + this._dbGroupTableGroup + " varchar(35)) ");
            st.close();
        }
    }

    /**
     * Throws CommandException if any row already has this user name. Otherwise it inserts the user
     * and then one group row per element of groups, which must be non-null and hold Strings. The
     * group names are not checked against existing groups.
     */
    public boolean adduser(String user, String password, Set groups) throws CommandException, SQLException {
        PreparedStatement pstm = this._con.prepareStatement("select count(*) from " + this._dbUserTable + " where " + this._dbUserTableUser + " = ?");
        pstm.setString(1, user);
        ResultSet rs = pstm.executeQuery();
        if (rs.next() && rs.getInt(1) > 0) {
            rs.close();
            pstm.close();
            throw new CommandException("User already in the Database");
        }
        byte[] hashpass = getPasswordDigest(password);

        // The insert is positional, so the table's first column must be the user name and the
        // second the password digest, as createTable lays them out.
        PreparedStatement ps = this._con.prepareStatement("insert into " + this._dbUserTable + " values (?,?)");
        ps.setString(1, user);
        ps.setObject(2, hashpass);
        ps.executeUpdate();
        ps.close();
        for (Iterator loop = groups.iterator(); loop.hasNext();) {
            String group = (String) loop.next();
            ps = this._con.prepareStatement("insert into " + this._dbGroupTable + " values (?,?)");
            ps.setString(1, user);
            ps.setString(2, group);
            ps.executeUpdate();
            ps.close();
        }
        return true;
    }

    /**
     * Works through the list in order and stops at the first group that already has any row.
     * Groups earlier in the list stay inserted when it throws. For ["dev","ops"] with "ops"
     * present, "dev" is added and then the exception is thrown.
     */
    public boolean addgroups(ArrayList groups) throws CommandException, SQLException {
        PreparedStatement ps = null;
        for (Iterator loop = groups.iterator(); loop.hasNext();) {
            String group = (String) loop.next();
            ps = this._con.prepareStatement("select count(*) from " + this._dbGroupTable + " where " + this._dbGroupTableGroup + " = ?");
            ps.setString(1, group);
            ResultSet rs = ps.executeQuery();
            if (rs.next() && rs.getInt(1) > 0) {
                rs.close();
                ps.close();
                throw new CommandException("Group " + group + " already in the Database");
            }
            ps = this._con.prepareStatement("insert into " + this._dbGroupTable + " values (?,?)");
            // The single-space user marks a group that exists without members; getusers(group)
            // excludes it with its <> ' ' test.
            ps.setString(1, " ");
            ps.setString(2, group);
            ps.executeUpdate();
            ps.close();
        }
        return true;
    }

    /**
     * Performs no duplicate check, so joining the same group twice adds a second row, and
     * getgroups(user) then returns that group twice.
     */
    public boolean joingroups(String user, Set groups) throws SQLException {
        PreparedStatement ps;
        for (Iterator loop = groups.iterator(); loop.hasNext();) {
            String group = (String) loop.next();
            ps = this._con.prepareStatement("insert into " + this._dbGroupTable + " values (?,?)");
            ps.setString(1, user);
            ps.setString(2, group);
            ps.executeUpdate();
            ps.close();
        }
        return true;
    }

    /**
     * Group rows are removed before the user row. The method returns true even when no rows
     * matched.
     */
    public boolean deleteuser(String user) throws SQLException {
        PreparedStatement ps = this._con.prepareStatement("delete from " + this._dbGroupTable + " where " + this._dbGroupTableUser + " = ?");
        ps.setString(1, user);
        ps.executeUpdate();
        ps.close();
        ps = this._con.prepareStatement("delete from " + this._dbUserTable + " where " + this._dbUserTableUser + " = ?");
        ps.setString(1, user);
        ps.executeUpdate();
        ps.close();
        return true;
    }

    /**
     * Deletes every row for the group, including the placeholder and all memberships; the users'
     * own rows remain.
     */
    public boolean deletegroups(ArrayList groups) throws SQLException {
        PreparedStatement ps;
        for (Iterator loop = groups.iterator(); loop.hasNext();) {
            String group = (String) loop.next();
            ps = this._con.prepareStatement("delete from " + this._dbGroupTable + " where " + this._dbGroupTableGroup + " = ?");
            ps.setString(1, group);
            ps.executeUpdate();
            ps.close();
        }
        return true;
    }

    /**
     * Removes only rows that match both the group and the user; a group's placeholder row is
     * untouched.
     */
    public boolean leavegroups(String user, ArrayList groups) throws SQLException {
        PreparedStatement ps;
        for (Iterator loop = groups.iterator(); loop.hasNext();) {
            String group = (String) loop.next();
            ps = this._con.prepareStatement("delete from " + this._dbGroupTable + " where " + this._dbGroupTableGroup + " = ? and " + this._dbGroupTableUser + " = ?");
            ps.setString(1, group);
            ps.setString(2, user);
            ps.executeUpdate();
            ps.close();
        }
        return true;
    }

    /**
     * Reads names from the user table only, so a name present only in the group table is not
     * listed.
     */
    public List getusers() throws SQLException {
        PreparedStatement pstm = this._con.prepareStatement("select distinct " + this._dbUserTableUser + " from " + this._dbUserTable);
        ResultSet rs = pstm.executeQuery();
        ArrayList result = new ArrayList();
        while (rs.next()) {
            result.add(rs.getString(this._dbUserTableUser));
        }
        rs.close();
        pstm.close();
        return result;
    }

    /**
     * Has no distinct clause, so a duplicated membership appears twice; the placeholder group rows
     * never match a real user name.
     */
    public List getgroups(String user) throws SQLException {
        PreparedStatement st = this._con.prepareStatement("select " + this._dbGroupTableGroup + " from " + this._dbGroupTable + " where " + this._dbGroupTableUser + " = ?");
        st.setString(1, user);
        ResultSet rs = st.executeQuery();
        ArrayList result = new ArrayList();
        while (rs.next()) {
            result.add(rs.getString(this._dbGroupTableGroup));
        }
        rs.close();
        st.close();
        return result;
    }

    /**
     * Runs one getgroups(user) query per user. A user with no groups yields "ann: [ ]".
     */
    public List listusers() throws SQLException {
        ArrayList result = new ArrayList();
        List users = getusers();
        for (Iterator loop = users.iterator(); loop.hasNext();) {
            StringBuffer line = new StringBuffer();
            String user = (String) loop.next();
            line.append(user + ": [ ");
            List groups = getgroups(user);
            for (Iterator loop1 = groups.iterator(); loop1.hasNext();) {
                line.append((String) loop1.next());
                line.append(' ');
            }
            line.append("]");
            result.add(line.toString());
        }
        return result;
    }

    /**
     * Includes groups that have only the placeholder row, because it reads distinct group names
     * from the group table.
     */
    public List getgroups() throws SQLException {
        PreparedStatement pstm = this._con.prepareStatement("select distinct " + this._dbGroupTableGroup + " from " + this._dbGroupTable);
        ResultSet rs = pstm.executeQuery();
        ArrayList result = new ArrayList();
        while (rs.next()) {
            result.add(rs.getString(this._dbGroupTableGroup));
        }
        rs.close();
        pstm.close();
        return result;
    }

    public List getusers(String group) throws SQLException {
        ArrayList result = new ArrayList();
        // The <> ' ' condition hides the single-space placeholder that addgroups writes, so an
        // empty group gives an empty list.
        PreparedStatement st = this._con.prepareStatement("select " + this._dbGroupTableUser + " from " + this._dbGroupTable + " where " + this._dbGroupTableGroup + " = ? and " + this._dbGroupTableUser + " <> ' '");
        st.setString(1, group);
        ResultSet rs = st.executeQuery();
        while (rs.next()) {
            result.add(rs.getString(this._dbGroupTableUser));
        }
        rs.close();
        st.close();
        return result;
    }

    /**
     * A group with only its placeholder yields "ops: [ ]", since getusers(group) returns nothing
     * for it.
     */
    public List listgroups() throws SQLException {
        ArrayList result = new ArrayList();
        List groups = getgroups();
        for (Iterator loop = groups.iterator(); loop.hasNext();) {
            StringBuffer line = new StringBuffer();
            String group = (String) loop.next();
            line.append(group + ": [ ");
            List users = getusers(group);
            for (Iterator loop1 = users.iterator(); loop1.hasNext();) {
                line.append((String) loop1.next());
                line.append(' ');
            }
            line.append("]");
            result.add(line.toString());
        }
        return result;
    }

    /**
     * The stored column must come back from the driver as a byte[] for the cast to work. Only the
     * first matching row is compared. A match or a mismatch is only printed and both return true;
     * only an unknown user throws CommandException.
     */
    public boolean test(String user, String password) throws CommandException, SQLException {
        PreparedStatement pstm = this._con.prepareStatement("select " + this._dbUserTablePassword + " from " + this._dbUserTable + " where " + this._dbUserTableUser + " = ?");
        pstm.setString(1, user);
        ResultSet rs = pstm.executeQuery();
        byte[] hashpass = null;
        if (rs.next()) {
            hashpass = (byte[]) rs.getObject(this._dbUserTablePassword);
            rs.close();
            pstm.close();
            // Arrays.equals compares lengths and every byte, so a digest written under the other
            // algorithm never matches.
            if (Arrays.equals(hashpass, getPasswordDigest(password))) {
                System.out.println("User name and password authenticated.");
            } else {
                System.out.println("User name or password incorrect.");
            }
        } else {
            rs.close();
            pstm.close();
            throw new CommandException("Query returned no results");
        }
        return true;
    }

    /**
     * Does not check that the user exists, so an unknown name updates zero rows and still returns
     * true.
     */
    public boolean updateuser(String user, String password) throws SQLException {
        byte[] hashpass = getPasswordDigest(password);
        PreparedStatement ps = this._con.prepareStatement("update " + this._dbUserTable + " set " + this._dbUserTablePassword + " = ? where " + this._dbUserTableUser + " = ?");
        ps.setObject(1, hashpass);
        ps.setString(2, user);
        ps.executeUpdate();
        ps.close();
        return true;
    }

    /**
     * The password's chars go through KeyUtil.convertPass before hashing, so a null password
     * throws NullPointerException. The final branch repeats the check in setValue.
     */
    private byte[] getPasswordDigest(String password) {
        byte[] result = null;

        if (this._dbPasswordDigest.equalsIgnoreCase("SHA1")) {
            result = KeyUtil.sha1_digest(KeyUtil.convertPass(password.toCharArray()));
        } else if (this._dbPasswordDigest.equalsIgnoreCase("MD5")) {
            result = KeyUtil.md5_digest(KeyUtil.convertPass(password.toCharArray()));
        } else {
            throw new RuntimeException("Unknown digest type: " + this._dbPasswordDigest);
        }
        return result;
    }

    /**
     * Shared by every method and never closed here, so the caller keeps ownership of the
     * connection.
     */
    private Connection _con = null;
    private String _query = null;
    /**
     * These names are concatenated straight into each SQL statement, so they must be valid
     * identifiers for the target database.
     */
    private String _dbUserTable = null;
    private String _dbUserTableUser = null;
    private String _dbUserTablePassword = null;
    private String _dbGroupTable = null;
    private String _dbGroupTableUser = null;
    private String _dbGroupTableGroup = null;
    private String _dbPasswordDigest = null;
}
