/*
 * Authenticates a username and password against a user table reached over JDBC. initialize reads
 * the options and opens one connection, either from a JNDI data source or through DriverManager.
 * For local-driver URLs it first copies the database files to a temporary location that is shared
 * through a static pool keyed by the configured URL. moduleLogin compares the stored password
 * column with the submitted password, either raw or hashed by the configured digest.
 * populateAttributes then loads group names for the user. Close drops the connection and table
 * settings, and both commit and any failure in login or group lookup call it.
 */
package com.borland.security.provider.authn;

import com.borland.security.LOG;
import com.borland.security.provider.PasswordCredential;
import com.borland.security.provider.UserPrincipal;
import com.borland.security.util.LoaderUtil;
import com.mivotro.vbroker.util.VBLogLevel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginException;
import javax.sql.DataSource;

public class BasicLoginModule extends RootLoginModule {

	public void initialize(Subject subject, CallbackHandler callbackHandler, Map sharedState, Map options) {
		super.initialize(subject, callbackHandler, sharedState, options);
		try {
			// Option errors are only logged; _con stays null, so moduleLogin later fails with
			// "Unable to make connection to database".
			getOptions(options);
		} catch (Exception e) {
			_con = null;
			if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
				LOG._logger.info("authn.BasicLoginModule", "printStackTrace", null, e);
			}
		}
	}

	protected void getOptions(Map options) throws Exception {
		_URL = (String) options.get("url");
		_userTable = (String) options.get("usertable");
		if (_userTable == null) {
			_userTable = "BESUserTable";
		}
		_usernameFld = (String) _options.get("usernamefieldinusertable");
		if (_usernameFld == null) {
			_usernameFld = "USERNAME";
		}

		String digestAlg = (String) options.get("digesttype");
		String withDigest = (String) options.get("digestpassword");
		// Only the value "false", in any case, turns digesting off; otherwise it stays on.
		if (withDigest != null && withDigest.equalsIgnoreCase("false"))
			_digestPwd = false;

		// With no digesttype, type BASIC selects SHA and anything else selects MD5; the
		// non-datasource branch below overwrites the port read here.
		if (digestAlg == null || digestAlg.equals("")) {
			// COMPATIBILITY kludge for Basic authn module
			String pType = (String) options.get("type");
			if (pType != null && pType.equalsIgnoreCase("BASIC")) {
				digestAlg = "SHA";
			} else {
				digestAlg = "MD5";
			}
			String port = (String) _options.get("port");
			if (port != null) {
				_port = port;
			}
		}
		try {
			// An unknown algorithm falls back to SHA; if SHA itself is unavailable, _digest stays
			// null and every login fails with "Unknown Message Digest type".
			_digest = MessageDigest.getInstance(digestAlg.toUpperCase());
		} catch (NoSuchAlgorithmException noDig) {
			if (!digestAlg.equalsIgnoreCase("SHA")) {
				try {
					_digest = MessageDigest.getInstance("SHA");
				} catch (Exception nally) {
					_digest = null;
				}
			}
		}

		String dsn = (String) options.get("datasource");
		Properties prp = null;
		// The data source is looked up through a fixed JNDI factory configuration.
		if (dsn != null) { // app server lookup
			prp = new Properties();
			prp.put("java.naming.factory.initial", "com.mivotro.j2ee.jndi.CtxFactory");
			prp.put("java.naming.factory.url.pkgs", "com.mivotro.j2ee.jndi");
			_context = new InitialContext(prp);
			DataSource dataSource = (DataSource) _context.lookup(dsn);
			_con = dataSource.getConnection();
		} else {
			String loginUserId = (String) options.get("loginuserid");
			String loginPassword = (String) options.get("loginpassword");
			_port = (String) options.get("port");

			String ro = (String) options.get("openreadonly");

			try {
				String db = "jdbc:borland:dslocal:";
				LoaderUtil.loadClass((String) options.get("driver"));
				int dblen = db.length();
				boolean isLocal = false;

				if (_URL != null && _URL.startsWith(db)) {
					isLocal = true;
				}
				// A local URL is redirected to a temporary copy, and the static pool makes every
				// instance configured with the same URL reuse one copy.
				if (isLocal) {
					String tmp = (String) _urlPool.get(_URL);
					if (tmp == null) {
						tmp = createTempDB(_URL.substring(dblen));
						tmp = db + tmp;
						_urlPool.put(_URL, tmp);
					}

					if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
						LOG._logger.debug(" temporary URL " + tmp);
					}
					_URL = tmp;
				}
				prp = new Properties();
				// loginuserid and loginpassword must be present, because Properties rejects null
				// values; the exception is caught and printed, leaving _con null.
				prp.setProperty("user", loginUserId);
				prp.setProperty("password", loginPassword);
				// readonly is passed only when openreadonly is given, and any value other than
				// "true" means false.
				if (ro != null) {
					if ("true".equalsIgnoreCase(ro)) {
						prp.setProperty("readonly", "true");
					} else {
						prp.setProperty("readonly", "false");
					}

				}
				if (_port != null) {
					prp.setProperty("port", _port);
				}
				_con = DriverManager.getConnection(_URL, prp);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Copies the whole source file to tmpFile and marks the copy for deletion when the JVM exits;
	 * failures are only logged.
	 */
	protected void createDBFile(String srcFile, String tmpFile) {
		try {
			FileInputStream fstm = new FileInputStream(srcFile);
			byte buf[] = new byte[fstm.available()];
			fstm.read(buf, 0, buf.length);

			FileOutputStream ostrm = new FileOutputStream(tmpFile);
			ostrm.write(buf);
			ostrm.close();
			fstm.close();
			(new File(tmpFile)).deleteOnExit();
		} catch (Exception e) {
			if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
				LOG._logger.debug("Exception", e);
			}
		}
	}

	/**
	 * For "/data/users.jds", dir is "/data" and basename is "users"; the .jds file and two log
	 * files are copied beside a fresh temp path, and the .jds copy's path is returned, or null if
	 * any step throws.
	 */
	protected String createTempDB(String URL) {
		String idx = null;
		String dir = null;
		String db = null;
		String basename = null;
		try {
			// Tries "/" first, then "\\"; a URL with neither is treated as a file in the current
			// directory.
			int num = URL.lastIndexOf("/");
			if (num < 0) {
				num = URL.lastIndexOf("\\");
			}
			if (num >= 0) {
				dir = URL.substring(0, num);
				db = URL.substring(num + 1, URL.length());
			} else {
				dir = ".";
				db = URL;
			}
			num = db.indexOf(".");
			// A name without a dot makes substring throw, so the method returns null.
			basename = db.substring(0, num);
			File tmpFile = File.createTempFile(basename, "cached");
			// The temp file is created only to reserve a unique path; the copies use that path
			// plus suffixes.
			tmpFile.delete();
			String tmpPath = tmpFile.getAbsolutePath();
			String srcFile = dir + File.separator + basename + ".jds";
			String dstFile = tmpPath + ".jds";
			if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
				LOG._logger.debug(" Temp database " + dstFile);
			}
			createDBFile(srcFile, dstFile);
			idx = dstFile;
			srcFile = dir + File.separator + basename + "_LOGA_0000000000";
			dstFile = tmpPath + "_LOGA_0000000000";
			createDBFile(srcFile, dstFile);
			srcFile = dir + File.separator + basename + "_LOGA_ANCHOR";
			dstFile = tmpPath + "_LOGA_ANCHOR";
			createDBFile(srcFile, dstFile);
		} catch (Exception e) {
			if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
				LOG._logger.debug("Exception", e);
			}

		}
		return idx;
	}

	protected Principal moduleLogin(PasswordCredential credential) throws LoginException {
		Principal userPrincipal = null;
		if (credential == null) {
			throw new LoginException("Only supports U/P based authentication");
		}

		ResultSet rs = null;
		try {
			if (_con == null) {
				throw new LoginException("Unable to make connection to database");
			} else {
				// Table and column names come from the options, while the username is bound as a
				// query parameter.
				String pwdfield = (String) _options.get("passwordfield");
				if (pwdfield == null) {
					pwdfield = "PASSWORD";
				}

				StringBuffer tmp = new StringBuffer();
				tmp.append("select ").append(pwdfield);
				tmp.append(" from ").append(_userTable);
				tmp.append(" where ").append(_usernameFld);
				String query = tmp.append(" = ?").toString();
				PreparedStatement ps = _con.prepareStatement(query);
				ps.setString(1, credential.username());
				rs = ps.executeQuery();
				byte ud[] = null;
				// Only the first row is used; an unknown user leaves ud null, and Arrays.equals
				// against a non-null array is false, so the login fails.
				if (rs.next()) {
					Object o = rs.getObject(pwdfield);
					if (o instanceof String) {
						// A String column is turned into bytes with the platform default charset
						// before comparison.
						ud = ((String) o).getBytes();
					} else {
						ud = (byte[]) rs.getObject(pwdfield);
					}

				}
				rs.close();
				ps.close();

				if (_digest == null) {
					throw new LoginException("Unknown Message Digest type");
				} else {
					if (!_digestPwd) {
						if (Arrays.equals(ud, credential.password()))
							userPrincipal = createUserPrincipal(credential);
					} else {
						// With SHA, the stored column must hold the raw 20-byte digest of the
						// password bytes, not a hex or Base64 text.
						byte[] digest = _digest.digest(credential.password());
						if (Arrays.equals(ud, digest))
							userPrincipal = createUserPrincipal(credential);
					}
				}
			}
		} catch (Exception e) {
			if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
				LOG._logger.debug("Exception", e);
			}
			Close();
			throw new LoginException(e.getMessage());
		}
		return userPrincipal;
	}

	protected void populateAttributes(Principal principal) {
		if (principal == null) {
			return;
		}
		// Only a UserPrincipal gets groups; other principal types are ignored.
		if (principal instanceof UserPrincipal) {
			getGroups((UserPrincipal) principal);
		}
	}

	protected void getGroups(UserPrincipal user) {
		ResultSet rs = null;
		try {
			HashSet lu = new HashSet();
			String grpFld = (String) _options.get("groupnamefield");
			if (grpFld == null) {
				grpFld = "groupName";
			}

			String grpTbl = (String) _options.get("grouptable");
			if (grpTbl == null) {
				grpTbl = "BESUserGroupTable";
			}

			String uFld = (String) _options.get("usernamefieldingrouptable");
			if (uFld == null) {
				uFld = "userName";
			}

			// With the defaults this yields "select groupName from BESUserGroupTable where
			// userName = ?".
			String queryPat = MessageFormat.format("select {0} from {1} where {2} = ", new String[] { grpFld, grpTbl, uFld });
			String query = queryPat + "?";

			PreparedStatement ps = _con.prepareStatement(query);
			ps.setString(1, user.getUserName());

			rs = ps.executeQuery();
			while (rs.next()) {
				lu.add(rs.getString(grpFld));
			}
			rs.close();
			ps.close();

			// Groups are set only when at least one row matched.
			if (lu.size() > 0) {
				setGroups(lu);
			}

		} catch (Exception e) {

			Close();

			if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
				LOG._logger.debug("Exception", e);
			}

		}
	}

	/**
	 * Nulls _con and clears the table settings, so later calls on this instance see no connection.
	 */
	protected void Close() {
		try {
			if (_con != null) {
				_con.close();
			}
		} catch (SQLException e) {
			if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
				LOG._logger.debug("Exception", e);
			}
		} finally {
			try {
				if (_con != null) {
					_con.close();
				}
			} catch (SQLException e) {
			}

		}
		_con = null;
		cleanup();
	}

	protected void cleanup() {
		_userTable = null;
		_usernameFld = null;
		_context = null;
	}

	/**
	 * The connection is closed after the base commit, whatever that commit returns.
	 */
	public boolean commit() throws LoginException {
		boolean bret = super.commit();
		Close();
		return bret;
	}

	protected Connection _con = null;
	protected String _URL = null;
	protected String _userTable = null;
	protected String _usernameFld = null;
	protected MessageDigest _digest = null;
	protected Context _context = null;
	public static final String JDS_LOCAL_DRIVER_PREFIX = "jdbc:borland:dslocal:";
	public static final int JDS_LOCAL_DRIVER_LEN = JDS_LOCAL_DRIVER_PREFIX.length();
	/**
	 * A static pool that maps each configured local URL to its temporary copy, shared by all
	 * instances of the class.
	 */
	protected static Hashtable _urlPool = new Hashtable();
	protected String _port;
	protected boolean _digestPwd = true;
}
