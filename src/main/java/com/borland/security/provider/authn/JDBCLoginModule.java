/*
 * Authenticates a user by opening a database connection with the user's own name and password,
 * then loads role names for the principal and hands them to setRoles. initialize reads the options
 * into fields. moduleLogin calls validateUP, which keeps the user connection in _con.
 * populateAttributes then runs getGroups, over either that connection or a separate system-account
 * connection, and finally calls Close, which closes both connections and clears several
 * configuration fields.
 */
package com.borland.security.provider.authn;

import com.borland.security.provider.PasswordCredential;
import com.borland.security.provider.UserPrincipal;
import com.borland.security.util.LoaderUtil;

import java.security.Principal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginException;
import javax.sql.DataSource;

public class JDBCLoginModule extends RootLoginModule {

    protected String _usernameFldInGroupTable = null;
    protected String _userGroupTable = null;
    protected String _usernameFld     = null;
    protected String _roleFld        = null;
	protected String _URL     = null;
	protected String _driver     = null;
	/**
	 * Connection opened with the logging-in user's credentials by validateUP; role queries reuse
	 * it unless the system account is in use.
	 */
	protected Connection _con = null;
    protected String _userTable = null;
	protected String _dbType = null;
    protected String _userDSStr = null;
    protected Context _context = null;
    protected DataSource _userDS;
	/**
	 * Connection opened in getGroups with the configured username and password, used for role
	 * queries when _usingSys is set.
	 */
	protected Connection _sysCon = null;
	protected String _sysUsername = null;
	protected String _sysPassword = null;
	protected String _systemDSStr = null;
	protected DataSource _systemDS;
	/**
	 * Set by getOptions when a username option or a system data source is configured; it selects
	 * _sysCon over _con in every role query.
	 */
	private boolean _usingSys = false;

	public JDBCLoginModule() {
		super();
	}

	/***************************************************
	** Override JAAS Spec methods
	****************************************************/
	public  void initialize(Subject subject, CallbackHandler callbackHandler,
							Map sharedState, Map options) {
		super.initialize(subject,callbackHandler,sharedState,options);
		// Option errors, such as a failing JNDI context, are only printed in debug mode, so the
		// module still initialises with whatever fields were set before the failure.
		try {
			getOptions();
		} catch (Exception e) {
			if (_debug) e.printStackTrace();
		}
	}

    protected void getOptions() throws Exception {
		_URL            = (String)_options.get("url");
		_driver         = (String)_options.get("driver");
		_dbType         = (String)_options.get("dbtype");
        _userDSStr      = (String)_options.get("userdatasource");
        _systemDSStr    = (String)_options.get("systemdatasource");
        _userGroupTable = (String)_options.get("roletable");
        _usernameFld    = (String)_options.get("usernamefield");
		_roleFld        = (String)_options.get("rolenamefield");
		_userTable      = (String)_options.get("usertable");
		_usernameFldInGroupTable = (String)_options.get("usernamefieldinroletable");
		_sysUsername    = (String)_options.get("username");
		_sysPassword    = (String)_options.get("password");
        // A JNDI context is built only when some data source name is configured; validateUP and
        // getGroups use its presence to choose a data source lookup over DriverManager.
        if (_userDSStr != null || _systemDSStr != null) {
            Properties p = new Properties();
            p.put(Context.INITIAL_CONTEXT_FACTORY, "com.mivotro.j2ee.jndi.CtxFactory");
            p.put(Context.URL_PKG_PREFIXES, "com.mivotro.j2ee.jndi");
            _context = new InitialContext(p);
        }
		if (_sysUsername != null || _systemDSStr != null)
			_usingSys = true;
	}

	/***************************************************
	** RootLoginModule subclass methods
	****************************************************/

	protected Principal moduleLogin(PasswordCredential uc) throws LoginException {
        try {
			// The password bytes are decoded as UTF-8. A failed database login yields null rather
			// than an exception, and any other error, including an unsupported encoding, becomes a
			// LoginException.
			if (!validateUP(uc.username(),(new String(uc.password(),"UTF8" ) )))
                return null;
            return createUserPrincipal(uc);

        } catch  (Exception se) {
            throw new LoginException(se.getMessage());
        }
    }

	protected void populateAttributes(Principal p) {
		try {
			// Role loading errors are swallowed, so a login that authenticated still succeeds,
			// just without roles.
			getGroups((UserPrincipal) p);
		} catch  (Exception se) {
			if (_debug) se.printStackTrace();
		}
        // Close runs after role loading because getGroups needs the connections it closes. It also
        // clears the URL, driver and credentials, so getOptions must run again before this
        // instance can connect once more.
        Close();
	}

	/***************************************************
	** protected methods
	****************************************************/


    protected boolean validateUP(String name, String passwd) throws LoginException {
        // The user's name and password are the database credentials, so a successful connection is
        // the proof of identity. An SQLException, as from a rejected login, returns false; any
        // other failure, such as a missing driver class or JNDI name, throws LoginException.
        boolean ret = true;
        try {
            if (_context != null && _userDSStr != null) {
                _userDS = (DataSource) _context.lookup(_userDSStr);
                _con = _userDS.getConnection(name, passwd);
            } else {
		        // The driver class is loaded so it can register itself with DriverManager before
		        // the URL is resolved.
		        LoaderUtil.loadClass(_driver);
			    _con = DriverManager.getConnection(_URL, name, passwd);
            }
        } catch (SQLException se) {
			if (_debug) se.printStackTrace();
            ret = false;
		} catch (Exception e) {
			if (_debug) e.printStackTrace();
            throw new LoginException(e.getMessage());
        }
        return ret;
    }


	protected Set getUserGroups(String q) {
		// Delegates with no bound parameters, for queries that take none.
		return getUserGroups(q, new String[0]);
	}

	/* Runs the query with the given values bound to its parameters, in order */
	protected Set getUserGroups(String q, String[] params) {
		try {
			PreparedStatement ps;
			// The system connection must already be open; getGroups opens it before calling any of
			// the database-specific queries.
			if (_usingSys)
				ps = _sysCon.prepareStatement(q);
			else
				ps = _con.prepareStatement(q);

			// JDBC parameter indices start at 1, so params[0] binds the first question mark.
			for (int i = 0; i < params.length; i++)
				ps.setString(i + 1, params[i]);

			ResultSet rs = ps.executeQuery();
			Set s = new HashSet();
			while (rs.next()) {
				// Only the first column of each row is read, and the set drops duplicate role
				// names.
				s.add(rs.getString(1));
			}
			rs.close();
			ps.close();

			return s;

		} catch (Exception e) {
            // On any error both connections are closed and null is returned, which reaches
            // setRoles as a null set.
            Close();
			if (_debug) e.printStackTrace();
		}
		return null;
	}

	protected Set getOraGroups(String u) {
		String q ="select granted_role from dba_role_privs where grantee =?";
		// The grantee is upper-cased, so a user named scott is looked up as SCOTT, matching how
		// Oracle stores unquoted names.
		return getUserGroups(q, new String[] { u.toUpperCase() });
	}

	protected Set getSybGroups(String u) {
 		String q;
		q =	" select  C.name from sysloginroles A, syslogins B, syssrvroles C " +
		 	" where A.suid = B.suid and A.srid = C.srid and " +
			"B.name = ?";
		return getUserGroups(q, new String[] { u });
	}
	
	protected Set getSQLGroups(String u) {
 		String q;
		q = " select C.name from sysusers A,sysmembers B, sysusers C " +
			" where A.name = ?" +
			" and A.uid = B.memberuid and B.groupuid = C.uid";
		
		return getUserGroups(q, new String[] { u });
	}
	protected void getIntrGroups(String u) {
	}

	protected void getGroups(UserPrincipal u) throws Exception {

        Set s =null;
        String name = u.getUserName();

		try {
			// When a system account is configured, role queries run under it; if that connection
			// cannot be opened, the method returns with no roles set and no error.
			if (_usingSys) {
				if (_context != null) {
					_systemDS = (DataSource) _context.lookup(_systemDSStr);
					_sysCon = _systemDS.getConnection(_sysUsername,_sysPassword);
				} else {
		        	_sysCon = DriverManager.getConnection(_URL, _sysUsername, _sysPassword);
				}
			}
		} catch (Exception e) {
			if (_debug) e.printStackTrace();
			return;
		}

		// A recognised dbtype, compared case-insensitively, selects a built-in catalog query and
		// skips the configurable role table; any other value, or no value, falls through to it.
		if (_dbType != null) {
			if (_dbType.equalsIgnoreCase("oracle")) {
				setRoles(getOraGroups(name),_subject);
				return;
			} else if (_dbType.equalsIgnoreCase("sybase")) {
				setRoles(getSybGroups(name),_subject);
				return;
			} else if (_dbType.equalsIgnoreCase("SQLServer")) {
				setRoles(getSQLGroups(name),_subject);
				return;
			}
		}

		try {
			PreparedStatement ps;
			String q;
			// Table and column names come from the options and are concatenated into the SQL; only
			// the user name is bound. The name is matched both as given and upper-cased, so for
			// alice, rows holding alice or ALICE both match.
			q = "select "+_roleFld+" from "+_userGroupTable +
					" where " + _usernameFldInGroupTable + " = ?" +
					" or " + _usernameFldInGroupTable + " = ?";

			if (_usingSys)
				ps = _sysCon.prepareStatement(q);
			else
				ps = _con.prepareStatement(q);

			ps.setString(1, name);
			ps.setString(2, name.toUpperCase());
			ResultSet rs = ps.executeQuery();
			s = new HashSet();
			while (rs.next()) {
				// Unlike getUserGroups, the role is read by column name.
				s.add(rs.getString(_roleFld));
			}
			rs.close();
			ps.close();

            setRoles(s,_subject);
		} catch (Exception e) {
            // A failure here closes both connections and leaves the subject without roles.
            Close();
			if (_debug) e.printStackTrace();
		}

	}

	protected void Close() {
		// A field is nulled only when its close succeeded, so a connection whose close threw stays
		// referenced.
		if ( (_con != null) ) {
			if (closeDBConn(_con))
				_con = null;
		}
		if ( (_sysCon != null) ) {
			if (closeDBConn(_sysCon))
				_sysCon = null;
		}
		cleanup();
	}

	private boolean closeDBConn(Connection con) {
        try {
            // Returns true for a null connection as well, and false only when close throws.
            if (con != null) con.close();
			return true;
        } catch (SQLException se) {
            if (_debug) se.printStackTrace();
			return false;
        }
	}

	protected void cleanup() {
        // Clears the role table and field names, the URL, the driver and the system credentials.
        // The dbtype, the data source names, the JNDI context, the user table and the role table's
        // user column are kept.
        _userGroupTable = null;
        _usernameFld     = null;
        _roleFld        = null;
	_URL    = null;
	_driver     = null;
	_sysUsername = null;
	_sysPassword = null;
	}

}
