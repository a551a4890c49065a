/*
 * Opens and keeps a fixed-size pool of JDBC connections for the naming service's database store,
 * and makes sure the four schema tables exist, creating them or migrating older-named tables when
 * needed. The constructor reads settings and calls connect, after which the caller must run initDB
 * before connections are used for naming data. getConn and getIdx hand out pooled connections
 * round-robin through the shared currentEntry counter, and either one first calls reconnect while
 * the shared broken flag is set. isBroken probes a failing connection and sets that flag;
 * reconnect then closes and reopens the whole pool, reruns initDB and asks the factory delegate to
 * recreate the root context. The query timeout, the published URL and the table-creation marker
 * are static, so every instance shares them.
 */
package com.mivotro.vbroker.naming;

import com.borland.security.provider.authn.HostCallbackHandler;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogLevel;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.ORB;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContextPackage.CannotProceed;

class JDBCConnection
{

  /**
   * Overwritten by vbroker.naming.poolSize in the constructor. It must be at least 1, because
   * getConn and getIdx take the next index modulo this value and connect opens exactly this many
   * connections.
   */
  private     int         poolSize = 1;
  /**
   * Allocated once by connect and kept for the object's life. reconnect overwrites its slots in
   * place, so callers holding the array from getConnectionPool see the new connections. Slot 0
   * also serves all schema work and metadata queries.
   */
  private Connection[]  connectionPool = null;
  /**
   * Extra connection used by workAround. connect opens it only when jdsFix is 1, and it stays null
   * if neither of connect's opening conditions holds.
   */
  private Connection    fixConnection = null;
  /**
   * Index of the slot handed out last. It is advanced before use, so with poolSize 3 and a start
   * of 0 the calls return slots 1, 2, 0, 1. With poolSize 1 every call returns slot 0.
   */
  private int           currentEntry = 0;
  private     String jdbcDriver=null;
  private     String url=null;
  private     String loginName=null;
  private     String loginPwd=null;
  /**
   * Seconds passed to setQueryTimeout. The value -1, the constructor's default, means no statement
   * timeout is set. Because the field is static, the value read by the most recent constructor
   * applies to all instances and is what getQueryTimeout returns.
   */
  private     static int queryTimeout = 0;
  private     String binaryType=null;
  private     String tableNames=null;
  private     int    jdsSvrPort=0;
  /**
   * When 1, connect opens fixConnection and initDB runs workAround; any other value skips both.
   * finalize closes ps and fixConnection only in that case.
   */
  private     int    jdsFix=0;
  /**
   * Sent as the lockWaitTime connection property, and only for URLs starting with the remote
   * prefix tested at the top of connect.
   */
  private     int    lockwaittime=0;
  private     int    debugSQL=0;
  /**
   * Starts true and is cleared only at the end of a successful connect. isBroken sets it again,
   * and while it is set getConn and getIdx route through reconnect.
   */
  private     boolean broken = true;
  /**
   * Minimum gap between reconnect attempts, in milliseconds. The property is given in seconds, so
   * the default 30 becomes 30000.
   */
  private     int RECON_MIN_INTERVAL;
  /**
   * Start time of the last reconnect attempt. Its initial 0 lets the first attempt pass the
   * interval check.
   */
  private     long lastReconTime = 0;
  private     org.omg.CORBA.ORB _orb = null;
  private     NamingContextFactoryDelegate _fac;
  /**
   * Statement field reused by createTables, renameTables and workAround. Each assignment replaces
   * the previous statement, and finalize closes the last one when jdsFix is 1.
   */
  private PreparedStatement ps = null;
  /**
   * Copy of url, set after the pool connects successfully and empty before that. getUrl returns
   * it.
   */
  public static String testurl=new String();
  /**
   * Set to 1 when initDB finds all four current tables, or when createOrMigrate creates them from
   * scratch. Nothing in this class sets it back.
   */
  public static int newTables=0;
  /**
   * Set by reconnect while it closes and reopens the pool. A second caller that passes the
   * interval check then fails fast instead of reconnecting a second time.
   */
  private boolean _reconnectInProgress = false;

  /**
   * Reads every setting from the ORB's property manager, derives the REFERENCE column type, loads
   * the driver class and opens the pool. It does not check or create tables; initDB does that. A
   * driver class that cannot be loaded, or a failed connect, ends in CannotProceed.
   */
  JDBCConnection(org.omg.CORBA.ORB orb, NamingContextFactoryDelegate fac) throws CannotProceed
  {
    if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)))
      LOG._logger.debug("JDBCConnection.JDBCConnection: Entering");
    _orb = orb;
    _fac = fac;

    // The cast is unconditional, so orb must be an instance of the ORB class named here, or
    // construction fails with ClassCastException.
    PropertyManager propMgr
      = ((com.mivotro.vbroker.orb.ORB)_orb).getPropertyManager();
    poolSize = propMgr.getInt("vbroker.naming.poolSize");
    jdbcDriver = propMgr.getString("vbroker.naming.jdbcDriver");
    url = propMgr.getString("vbroker.naming.url");
    loginName = propMgr.getString("vbroker.naming.loginName");
    // getPwd may block on a console prompt when the password property is empty and
    // vbroker.naming.outProcess is not "0".
    loginPwd = getPwd(propMgr);
    jdsSvrPort = propMgr.getInt("vbroker.naming.jdsSvrPort");
    // The explicit -1 default marks "no timeout". Every statement created in this class checks for
    // it before calling setQueryTimeout.
    queryTimeout = propMgr.getInt("vbroker.naming.queryTimeout", -1);
    jdsFix = propMgr.getInt("vbroker.naming.jdsFix");
    lockwaittime= propMgr.getInt("vbroker.naming.lockWaitTime");
    debugSQL=propMgr.getInt("vbroker.naming.debugSQL", 0);

    RECON_MIN_INTERVAL =
      propMgr.getInt("vbroker.naming.minReconInterval", 30) * 1000;
    // Zero is accepted, so only attempts within the same millisecond are refused. Only a negative
    // property value is rejected here.
    if (RECON_MIN_INTERVAL < 0)
    {
        throw new INITIALIZE(
            "Property RECON_MIN_INTERVAL should  be bigger than 0");
    }
    // Column type used for the REFERENCE column in createTables, chosen by JDBC URL prefix. Any
    // URL not listed falls back to TEXT.
    binaryType = (url.startsWith("jdbc:oracle") ? new String("LONG"):
             ((url.startsWith("jdbc:sybase")) ? new String("TEXT"):
              ((url.startsWith("jdbc:interbase")) ? new String("Blob SUB_TYPE 1"):
               ((url.startsWith("jdbc:weblogic")) ? new String("text"):
                ((url.startsWith("jdbc:db2")) ? new String("LONG VARCHAR"):
                 ((url.startsWith("jdbc:informix")) ? new String("TEXT"):
                  ((url.startsWith("jdbc:sqlserver")) ? new String("VARCHAR(1000)"):
                   ((url.startsWith("jdbc:jtds:sqlserver")) ? new String("VARCHAR(1000)"):
                    new String("TEXT")))))))));
    tableNames = (url.startsWith("jdbc:sybase") ? new String("vbins") : new String("VBINS"));
    if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))) {
      LOG._logger.debug("JDBCConnection.JDBCConnection: Inside Constructor");
      LOG._logger.debug("JDBCConnection.JDBCConnection: loading jdbcDriver "+jdbcDriver);
    }
    try {
      // Loading the class lets the driver register itself with DriverManager before connect asks
      // for connections. Any failure, not only ClassNotFoundException, becomes CannotProceed.
      Class.forName (jdbcDriver);
    } catch (Exception e) {
      if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.ERR))) {
        LOG._logger.err(null, "Fatal Error: Could not load JDBC driver.");
        LOG._logger.err(null, "Could not find JDBC driver!");
        LOG._logger.err(null, "Please add JDBC driver in classpath!");
      }
      throw new CannotProceed(null, new NameComponent[0]);
    }
    if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))) {
      LOG._logger.debug("JDBCConnection.JDBCConnection(: Loaded JDBC Driver "+jdbcDriver);
      LOG._logger.debug("JDBCConnection.JDBCConnection(: Trying to connect to "+url);
    }

    // On success connect clears broken. On SQLException it throws CannotProceed and construction
    // fails.
    connect();

    if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)))
      LOG._logger.debug("JDBCConnection.JDBCConnection: Exiting");
  }

  /**
   * Makes sure the current schema exists, then prepares the shared statements on every pooled
   * connection. It counts the four current table names: none found leads to createOrMigrate, all
   * four mark the tables as existing, and any other count is refused as corruption. Any
   * SQLException along the way is logged and rethrown as CannotProceed. reconnect calls this
   * method again after each successful connect.
   */
  public void initDB(ORB orb) throws CannotProceed
  {
    if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)))
      LOG._logger.debug("JDBCConnection.JDBCConnection: Checking for VisiNaming tables in database");

    try {
      //  Check if all four tables have been previously created.
      int foundTables = 0;
      String[] tablenames = {Schema.TABLE_CLUSTER_NAME, Schema.TABLE_CTX_NAME,
                             Schema.TABLE_GRAPH_NAME, Schema.TABLE_META_NAME};

      // The names are JDBC patterns, so an extra table whose name matches a pattern raises the
      // count. For example, the four tables plus one look-alike give 5, which falls into the
      // default branch.
      foundTables = countTables(tablenames);
      if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)))
        LOG._logger.debug("JDBCConnection.JDBCConnection: Found " + foundTables
                                   +" tables matching " + Schema.getTablesPrefix());

      switch (foundTables) {
      // Zero current tables may still mean old-named tables exist, and createOrMigrate checks for
      // them before creating anything.
      case 0 : // Create or migrate main tables
        createOrMigrate(orb);
        break;
      case 4 : // Tables already created
        JDBCConnection.newTables = 1;
        break;
      // Counts of 1 to 3, or above 4, end here: an error is logged and CannotProceed is thrown
      // without touching the database.
      default: // Horrible. We should NEVER be here
        if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.ERR))) {
            LOG._logger.err(null, "Found " + foundTables + " tables" + " when looking for "
                                       + Schema.TABLE_CLUSTER_NAME +", "
                                       + Schema.TABLE_CTX_NAME +", " + Schema.TABLE_GRAPH_NAME +", " + Schema.TABLE_META_NAME +"."+"\n"
                                       + "Database corrupted! Call DBA to clean database.");
            if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.ERR)))
              LOG._logger.err(null, "JDBCConnection.JDBCConnection: Database Corrupted");
        }

        throw new CannotProceed(null, new NameComponent[0]);
      }

      // Runs only after the tables are confirmed or created, because workAround reads the context,
      // graph and meta tables on fixConnection.
      if (jdsFix == 1)
      {
        workAround();
      }
      if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)))
          LOG._logger.debug("JDBCConnection.JDBCConnection:PreparedStatements.prepare");
      //Now, prepare statements for faster execution time.
      PreparedStatements.prepare(connectionPool);
    } catch (SQLException ex) {
      if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.ERR))) {
        LOG._logger.err(null, "JDBCConnection.JDBCConnection: Fatal Error - Cannot get MetaData" + ex.toString());
      }
      throw new CannotProceed(null, new NameComponent[0]);
    }
    if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)))
      LOG._logger.debug("JDBCConnection.JDBCConnection: Exiting");
 }

  /**
   * Returns a short key for a name. Names of 12 characters or fewer come back unchanged; longer
   * ones are mapped to an integer stored in NAME_CONVERT_TBL. A name already in the table returns
   * its stored number. Otherwise the next number, MAX(NICK_NAME)+1, is inserted and returned: with
   * numbers 1 to 4 in use, a new name gets "5". If the table is missing it is created and the
   * first name gets "1". Any SQLException becomes CannotProceed.
   */
  String getModifier(String nameID) throws CannotProceed {
    if (nameID.length() <= 12) {
      return nameID;
    }

    Connection conn = null;
    Statement stmt = null;
    try {
      // The metadata count runs on pool slot 0 before a pooled connection is taken. A result of 1
      // means the table exists; any other count leads to the CREATE TABLE branch.
      int foundTables = countTables(new String[] {"NAME_CONVERT_TBL"});
      conn = getConn();
      // The connection comes from the shared pool, so the finally block must roll back and restore
      // auto-commit before other callers use it.
      conn.setAutoCommit(false);
      conn.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
      stmt = conn.createStatement();
      if (queryTimeout != -1)
        stmt.setQueryTimeout(queryTimeout);
      String qs = null;
      int max = 0;
      boolean firstEntry = false;
      if(foundTables == 1)
      {
        qs = "SELECT NICK_NAME FROM NAME_CONVERT_TBL WHERE NAME = ?";
        PreparedStatement query = conn.prepareStatement(qs);
        if (queryTimeout != -1)
          query.setQueryTimeout(queryTimeout);
        query.setString(1, nameID);
        ResultSet rs = query.executeQuery();
        // When the mapping already exists it is returned before any write, and the finally block
        // still rolls back and restores auto-commit.
        if(rs.next())
        {
          int res = rs.getInt(1);
          rs.close();
          query.close();
          return String.valueOf((res));
        }
        query.close();
      }
      else
      {
        qs = "CREATE TABLE NAME_CONVERT_TBL ( NICK_NAME            INTEGER, " +
          "NAME                 VARCHAR(255))";

        // The DDL is committed on its own, so the new table is in place before lockTable and the
        // insert run in the next transaction.
        stmt.executeUpdate(qs);
        conn.commit();
        firstEntry = true;
      }
      // Takes the table lock that matches the URL prefix before MAX is read, so the read and the
      // insert share one locked transaction. For prefixes lockTable does not list, no lock
      // statement is issued and only the serializable isolation applies.
      lockTable(conn,"NAME_CONVERT_TBL","NICK_NAME");
      if(!firstEntry)
      {
        qs = "SELECT MAX(NICK_NAME) FROM NAME_CONVERT_TBL";
        ResultSet rs = stmt.executeQuery(qs);
        if(rs.next())
        {
          // MAX over an empty table is SQL NULL, which getInt reads as 0, so the first number is
          // still 1.
          max = rs.getInt(1) + 1;
	  rs.close();
        }
      }
      else
      {
        max = 1;
      }
      // max is a computed int and goes into the SQL text, while the caller-supplied name is bound
      // as a parameter.
      qs = "INSERT INTO NAME_CONVERT_TBL(NICK_NAME, NAME) VALUES("+max+", ?)";
      PreparedStatement insert = conn.prepareStatement(qs);
      if (queryTimeout != -1)
        insert.setQueryTimeout(queryTimeout);
      insert.setString(1, nameID);
      insert.executeUpdate();
      insert.close();
      // Committed before returning, so on success the rollback in finally has nothing left to
      // undo.
      conn.commit();
      return String.valueOf(max);
    }
    catch (SQLException sqe) {
    if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.ERR))) {
      LOG._logger.err(null, "JDBCConnection.getModifier: Exception", null, sqe);
      }
      throw new CannotProceed(null, new NameComponent[0]);
    }
    finally {
      try {
		if (stmt != null)
		  stmt.close();
		if (conn != null) {
                  // After an exception, this undoes any uncommitted insert, then returns the
                  // pooled connection to auto-commit mode.
                  conn.rollback();
		  conn.setAutoCommit(true);
		}
      }
      catch (SQLException sqe) {
    if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.ERR))) {
      LOG._logger.err(null, "JDBCConnection.getModifier: Exception", null, sqe);
	 }
      }
    }
  }

  /**
   * Turns off auto-commit on con and issues a lock in the SQL form each URL prefix needs, so the
   * lock lasts until the caller commits or rolls back. The caller must therefore keep the
   * transaction open for the work the lock protects. URLs that match none of the prefixes get no
   * lock statement.
   */
  private void lockTable(Connection con, String tabName, String column) throws SQLException
  {
    con.setAutoCommit(false);
    // For this prefix the lock comes from a numeric isolation setting plus a read of the column.
    // The method returns before the generic statement below is created.
    if (url.startsWith("jdbc:interbase"))
	{
		con.setTransactionIsolation(16);
		Statement stmt = con.createStatement();
		if (queryTimeout != -1)
			stmt.setQueryTimeout(queryTimeout);
		String qs = "select " + column + " from " + tabName;
		ResultSet rs = stmt.executeQuery(qs);
		return;
	}
    Statement stmt = con.createStatement();
    if (queryTimeout != -1)
      stmt.setQueryTimeout(queryTimeout);
    if (url.startsWith("jdbc:oracle"))
    {
      String qs = "LOCK TABLE " + tabName + " IN EXCLUSIVE MODE";
      stmt.executeUpdate(qs);
    }
    else if (url.startsWith("jdbc:borland:ds"))
    {
      String qs = "LOCK " + tabName;
      stmt.executeUpdate(qs);
    }
    else if (url.startsWith("jdbc:sybase"))
    {
      // HOLDLOCK keeps the shared locks taken by this read until the transaction ends.
      String qs = "SELECT " + column + " FROM " + tabName + " HOLDLOCK";
      ResultSet rs = stmt.executeQuery(qs);
    }
    else if (url.startsWith("jdbc:weblogic"))
    {
      // TABLOCK adds a table-level lock to HOLDLOCK.
      String qs = "SELECT " + column + " FROM " + tabName + " WITH (HOLDLOCK TABLOCK)";
      ResultSet rs = stmt.executeQuery(qs);
    }
  }

  /**
   * Runs when none of the current tables exist, and decides from the number of old-named tables
   * whether to create, convert or rename. It returns that count: 0 after creating fresh tables, 2
   * after converting and renaming, 4 after renaming. Any other count throws CannotProceed.
   */
  int createOrMigrate(ORB orb) throws SQLException, CannotProceed
  {
    if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)))
      LOG._logger.debug("JDBCConnection.createOrMigrate: Entered");

    //  Check if the four tables exist under their old names.
    int foundTables = 0;

    // The old names are given in lower case, and countTables recases them to match how the
    // database stores identifiers.
    String[] tablenames = {"vbins_cluster_tbl", "vbins_ctx_tbl", "vbins_graph_tbl", "vbins_meta_tbl"};

    foundTables = countTables(tablenames);

    if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)))
      LOG._logger.debug("JDBCConnection.createOrMigrate: Found " + foundTables + " tables with old names.");

    switch (foundTables) {
    case 0 : // Create main tables
      if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)))
        LOG._logger.debug("JDBCConnection.createOrMigrate: Creating tables");
      // Set before createTables runs, so it stays 1 even if createTables returns early because the
      // tables already exist.
      JDBCConnection.newTables = 1;
      createTables();
      break;
    case 2 : // Partial schema. Must perform migration
      {
        // Two old tables can only be converted when the old index table also exists. Without it
        // the database is treated as corrupted.
        String[] tblnames = {"vbins_index_tbl"};
        if(countTables(tblnames) != 1)
        {
          if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.ERR)))
            LOG._logger.err(null, "JDBCConnection.createOrMigrate: Did not find vbins_index_table. Found only two old tables. Cannot convert schema. Database is corrupted. Call DBA!");
          throw new CannotProceed(null, new NameComponent[0]);
        }
        if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.INFO)))
          LOG._logger.info(null, "JDBCConnection.createOrMigrate: Converting schema");
        // Conversion runs on pool slot 0, and renaming follows only after it returns.
        SchemaUtil.convertSchema((com.mivotro.vbroker.orb.ORB) orb, connectionPool[0]);

        if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.INFO)))
          LOG._logger.info(null, "JDBCConnection.createOrMigrate: Schema conversion completed. Now renaming tables");
        renameTables();
      }
      break;
    case 4 : // Pre-existing tables in older format. Rename them
      if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.INFO)))
        LOG._logger.info(null, "JDBCConnection.createOrMigrate: Renaming tables");
      renameTables();
      break;
    // Any count other than 0, 2 or 4 is refused.
    default: // Horrible. We should NEVER be here
      if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
) {
        LOG._logger.err(null, "Found " + foundTables + " tables" + " when looking for "
                                   + "vbins_cluster_tbl" +", "
                                   + "vbins_ctx_tbl" +", " + "vbins_graph_tbl" +", " + "vbins_meta_tbl" +"."+"\n"
                                   + "Database corrupted! Call DBA to clean database.");
        if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.ERR)))
          LOG._logger.err(null, "JDBCConnection.JDBCConnection: Database corrupted.");
      }
      throw new CannotProceed(null, new NameComponent[0]);
    }
    if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)))
      LOG._logger.debug("JDBCConnection.createOrMigrate: Exiting");
    return foundTables;
  }

  /**
   * Closes the prepared statements, every pooled connection and, when jdsFix is 1, ps and
   * fixConnection. The first SQLException stops the remaining closes and is logged only at debug
   * level.
   */
  @Override
  public void finalize()
  {
    if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)))
      LOG._logger.debug("JDBCConnection.finalize: Entering");

    try
    {
      PreparedStatements.closePreparedStatements(connectionPool);

      // Closes slots 0 to poolSize-1, so connect must have filled every slot.
      for (int i=0; i < poolSize; i ++)
      {
        connectionPool[i].close();
	if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)))
	  LOG._logger.debug("JDBCConnection.finalize: Closing Connection "+i);
      }
      if (jdsFix == 1)
      {
          ps.close();
          fixConnection.close();
      }
    }
    catch(SQLException e)
    {
      if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)))
        LOG._logger.debug("JDBCConnection.finalize: Warning - Could not close connection"+e.toString());
    }

    if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)))
      LOG._logger.debug("JDBCConnection.finalize: Exiting");
  }
  /**
   * Runs three reads over the context, graph and meta tables on fixConnection inside one
   * serializable transaction, then commits. Any exception rolls the transaction back and restores
   * auto-commit. Nothing is rethrown, so initDB continues. Only the last of the three statements
   * stays in ps.
   */
  public synchronized void workAround()
  {
    try
    {
      fixConnection.setAutoCommit(false);
      fixConnection.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
      ps = fixConnection.prepareStatement("select ctx_index, ctx_type from "+Schema.TABLE_CTX_NAME);
      if (queryTimeout != -1)
        ps.setQueryTimeout(queryTimeout);
      ps.executeUpdate();

      ps = fixConnection.prepareStatement("select parent_ctx_index from "+Schema.TABLE_GRAPH_NAME+"");
      if (queryTimeout != -1)
        ps.setQueryTimeout(queryTimeout);
      ps.executeUpdate();

      ps = fixConnection.prepareStatement("select type from "+Schema.TABLE_META_NAME+"");
      if (queryTimeout != -1)
        ps.setQueryTimeout(queryTimeout);
      ps.executeUpdate();

      fixConnection.commit();
      fixConnection.setAutoCommit(true);
    }
    catch(Exception expe)
    {
      if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.ERR)))
        LOG._logger.err(null, "JDBCConnection.workAround: Exception", null, expe);
      try
      {
        fixConnection.rollback();
        fixConnection.setAutoCommit(true);
      }
      catch (SQLException sqe) {
    if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.ERR))) {
      LOG._logger.err(null, "JDBCConnection.workAround: Exception", null, sqe);
	 }
      }

    }
  }

  /**
   * Creates the four current tables and seeds the meta table with a CTX_INDEX row of 0 and a
   * SCHEMA_VERSION row of 2, all in one transaction on pool slot 0. If the error message mentions
   * "serialize" or "already", it rolls back and returns quietly. Any other SQLException rolls back
   * and throws CannotProceed.
   */
  public synchronized void createTables() throws CannotProceed
  {
    if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)))
      LOG._logger.debug("JDBCConnection.createTables: Entering");

    String[] queve = new String[4];

    queve[0] = "create table " + Schema.TABLE_CTX_NAME + " ("
        + "CTX_INDEX                     INTEGER,"
        + "CTX_TYPE                      INTEGER)";

    queve[1] = "create table " + Schema.TABLE_GRAPH_NAME + " ("
        + "PARENT_CTX_INDEX              INTEGER,"
        + "NAME_ID                       VARCHAR(255),"
        + "NAME_KIND                     VARCHAR(255),"
        + "C_TYPE                          INTEGER,"
        + "REFERENCE                 " + binaryType +")";

    queve[2] = "create table " + Schema.TABLE_META_NAME + " ("
        + "C_TYPE                          VARCHAR(255),"
        + "INDEX_VALUE                   INTEGER)";

    queve[3] = "create table " + Schema.TABLE_CLUSTER_NAME + " ("
        + "CLUSTER_INDEX      INTEGER, "
        + "CRITERION_TYPE     INTEGER)";
    try
    {
      connectionPool[0].setAutoCommit(false);
      // Schema.ISOLATIONLEVEL is set by setIsolationLevel during connect, so connect must have run
      // first.
      connectionPool[0].setTransactionIsolation(Schema.ISOLATIONLEVEL);
      if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)))
        LOG._logger.debug("JDBCConnection.createTables: Creating Tables");
      for (int i = 0; i < 4; ++i)
      {
        ps=connectionPool[0].prepareStatement(queve[i]);
        if (queryTimeout != -1)
          ps.setQueryTimeout(queryTimeout);
        ps.executeUpdate();
      }

      // Seeds the counter row CTX_INDEX at 0.
      ps=connectionPool[0].prepareStatement("insert into "+Schema.TABLE_META_NAME+" values ('CTX_INDEX', 0)");
      if (queryTimeout != -1)
        ps.setQueryTimeout(queryTimeout);
      ps.executeUpdate();

      // Version 2 is the same value renameTables writes after a migration.
      ps=connectionPool[0].prepareStatement("insert into "+Schema.TABLE_META_NAME+" " + "values ('SCHEMA_VERSION',"+2+")");
      if (queryTimeout != -1)
        ps.setQueryTimeout(queryTimeout);
      ps.executeUpdate();

      connectionPool[0].commit();
      ps.close();
      connectionPool[0].setAutoCommit(true);
      if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)))
        LOG._logger.debug("JDBCConnection.createTables: All tables created ok");
    }
    catch(SQLException ex)
    {
      String s = ex.getMessage();
      if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.ERR)))
        LOG._logger.err(null, "JDBCConnection.createTables: " + s);

      // Such messages are taken to mean that a concurrent creator got there first or that the
      // tables exist. For example, a message reading "table already exists" contains "already" and
      // takes the quiet branch. The text match is case-sensitive.
      if (s.indexOf("serialize") < 0 && s.indexOf("already") < 0)
      {
        if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.ERR)))
          LOG._logger.err(null, "JDBCConnection.createTables: Exception "+ex.toString(), null, ex);
        try
        {
          connectionPool[0].rollback();
          connectionPool[0].setAutoCommit(true);
        }
        catch (SQLException sqe) { /* nothing to do */ }
        if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.ERR)))
          LOG._logger.err(null, "JDBCConnection.createTables: FATAL Error - Error creating tables"+ex.toString());
        throw new CannotProceed(null, new NameComponent[0]);
      }
      else // serialization conflict or tables already exist
      {
        try
        {
          connectionPool[0].rollback();
          connectionPool[0].setAutoCommit(true);
        }
        catch (SQLException sqe) { JDBCContext.printSQLException(sqe); }
        if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)))
          LOG._logger.debug("JDBCConnection.createTables: SERIALIZABLE");
        return;
      }
    }
    if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)))
      LOG._logger.debug("JDBCConnection.createTables: Existing");
  }

  /**
   * Moves the four old-named tables to the current names and sets SCHEMA_VERSION to 2, inside one
   * transaction on pool slot 0. The first URL group renames the tables in place. The second group
   * creates the current tables and copies rows from the old ones. The in-place group then moves
   * the TYPE columns to C_TYPE. Any SQLException rolls back and becomes CannotProceed.
   */
  public synchronized void renameTables() throws CannotProceed
  {
    if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)))
      LOG._logger.debug("JDBCConnection.renameTables: Entering");

    String[] queve = new String[4];

    if (url.startsWith("jdbc:db2") || url.startsWith("jdbc:oracle"))
    {
      queve[0] = "rename vbins_ctx_tbl to " + Schema.TABLE_CTX_NAME;
      queve[1] = "rename vbins_graph_tbl to " + Schema.TABLE_GRAPH_NAME;
      queve[2] = "rename vbins_cluster_tbl to " + Schema.TABLE_CLUSTER_NAME;
      queve[3] = "rename vbins_meta_tbl to " + Schema.TABLE_META_NAME;
    }

    // createTables commits in its own transaction before this one starts. It may return quietly if
    // the tables already exist.
    if (url.startsWith("jdbc:borland") || url.startsWith("jdbc:interbase") || url.startsWith("jdbc:weblogic") || url.startsWith("jdbc:sybase"))
    {
      createTables(); // Make sure new tables exist

      queve[0] = "insert into " + Schema.TABLE_CTX_NAME + " select * from vbins_ctx_tbl";
      queve[1] = "insert into " + Schema.TABLE_GRAPH_NAME + " select * from vbins_graph_tbl";
      queve[2] = "insert into " + Schema.TABLE_CLUSTER_NAME + " select * from vbins_cluster_tbl";
      queve[3] = "insert into " + Schema.TABLE_META_NAME + " select * from vbins_meta_tbl";
    }

    try
    {
      connectionPool[0].setAutoCommit(false);
      connectionPool[0].setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
      if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)))
        LOG._logger.debug("JDBCConnection.renameTables: Renaming Tables");

      // These deletes empty the tables createTables just filled, including its two meta rows, so
      // the seed rows do not sit beside the copied rows. The cluster table is not cleared.
      if (url.startsWith("jdbc:borland") || url.startsWith("jdbc:interbase"))
      {
        ps=connectionPool[0].prepareStatement("delete from " + Schema.TABLE_CTX_NAME.toUpperCase());
        if (queryTimeout != -1)
          ps.setQueryTimeout(queryTimeout);
        ps.executeUpdate();

        ps=connectionPool[0].prepareStatement("delete from " + Schema.TABLE_GRAPH_NAME.toUpperCase());
        if (queryTimeout != -1)
          ps.setQueryTimeout(queryTimeout);
        ps.executeUpdate();

        ps=connectionPool[0].prepareStatement("delete from " + Schema.TABLE_META_NAME.toUpperCase());
        if (queryTimeout != -1)
          ps.setQueryTimeout(queryTimeout);
        ps.executeUpdate();
      }

      // The same clearing for the other two copy prefixes, without query timeouts or upper-casing.
      if (url.startsWith("jdbc:sybase") || url.startsWith("jdbc:weblogic"))
      {
        ps=connectionPool[0].prepareStatement("delete from " + Schema.TABLE_CTX_NAME);
        ps.executeUpdate();

        ps=connectionPool[0].prepareStatement("delete from " + Schema.TABLE_GRAPH_NAME);
        ps.executeUpdate();

        ps=connectionPool[0].prepareStatement("delete from " + Schema.TABLE_META_NAME);
        ps.executeUpdate();
      }

      // Runs either the four renames or the four copies built above, without query timeouts.
      for (int i = 0; i < 4; ++i)
      {
        ps=connectionPool[0].prepareStatement(queve[i]);
        ps.executeUpdate();
      }

      // Old tables are dropped for these three prefixes only. For the fourth copy prefix they
      // remain after the copy.
      if (url.startsWith("jdbc:borland") || url.startsWith("jdbc:interbase") || url.startsWith("jdbc:weblogic"))
      {
          ps=connectionPool[0].prepareStatement("drop table vbins_ctx_tbl");
          ps.executeUpdate();

          ps=connectionPool[0].prepareStatement("drop table vbins_graph_tbl");
          ps.executeUpdate();

          ps=connectionPool[0].prepareStatement("drop table vbins_cluster_tbl");
          ps.executeUpdate();

          ps=connectionPool[0].prepareStatement("drop table vbins_meta_tbl");
          ps.executeUpdate();
      }

      // Renames TYPE to C_TYPE in place, in both the meta and graph tables.
      if (url.startsWith("jdbc:db2"))
      {
        if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)))
          LOG._logger.debug("JDBCConnection.renameTables: RENAMING COLUMNS in meta tbl...");
        ps=connectionPool[0].prepareStatement("alter table "+Schema.TABLE_META_NAME+" rename TYPE C_TYPE");
        ps.executeUpdate();
        if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)))
          LOG._logger.debug("JDBCConnection.renameTables: RENAMING COLUMNS in graph tbl...");
          ps=connectionPool[0].prepareStatement("alter table "+Schema.TABLE_GRAPH_NAME+" rename TYPE C_TYPE ");
          ps.executeUpdate();
      }

      // This branch moves the column by adding C_TYPE, copying TYPE into it and dropping TYPE,
      // first in the meta table and then in the graph table.
      if (url.startsWith("jdbc:oracle"))
      {
        ps=connectionPool[0].prepareStatement("alter table "+Schema.TABLE_META_NAME+" add(C_TYPE  VARCHAR(255)) ");
        ps.executeUpdate();

        ps=connectionPool[0].prepareStatement("update "+Schema.TABLE_META_NAME+" set C_TYPE = TYPE ");
        ps.executeUpdate();

        ps=connectionPool[0].prepareStatement("alter table "+Schema.TABLE_META_NAME+" drop column TYPE");
        ps.executeUpdate();

        if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)))
          LOG._logger.debug("JDBCConnection.renameTables: RENAMING COLUMNS in graph tbl...");
        ps=connectionPool[0].prepareStatement("alter table "+Schema.TABLE_GRAPH_NAME+" add(C_TYPE INTEGER)");
        ps.executeUpdate();

        ps=connectionPool[0].prepareStatement("update "+Schema.TABLE_GRAPH_NAME+" set C_TYPE = TYPE ");
        ps.executeUpdate();

        ps=connectionPool[0].prepareStatement("alter table "+Schema.TABLE_GRAPH_NAME+" drop column TYPE");
        ps.executeUpdate();
      }

      if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)))
        LOG._logger.debug("JDBCConnection.renameTables: RENAMING COLUMNS in meta tbl ERROR...");
      // Applies to every branch. For copied data it overwrites the value in the old SCHEMA_VERSION
      // row with 2.
      ps=connectionPool[0].prepareStatement("update "+Schema.TABLE_META_NAME+" set INDEX_VALUE = "+2+" where C_TYPE = 'SCHEMA_VERSION'");
      ps.executeUpdate();

      // Only the last statement held in ps is closed here.
      if (ps != null)
        ps.close();

      connectionPool[0].commit();
      connectionPool[0].setAutoCommit(true);
      if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)))
        LOG._logger.debug("JDBCConnection.renameTables: All tables renamed ok");
    }
    catch(SQLException e)
    {
      String s = e.getMessage();
      if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.ERR)))
        LOG._logger.err(null, "JDBCConnection.renameTables: " + s);

      try
      {
        connectionPool[0].rollback();
        connectionPool[0].setAutoCommit(true);
      }
      catch (SQLException sqe) { /* nothing to do */ }

      if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.ERR)))
        LOG._logger.err(null, "JDBCConnection.renameTables: FATAL Error - renaming tables"+e.toString());
      throw new CannotProceed(null, new NameComponent[0]);
    }

    if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)))
      LOG._logger.debug("JDBCConnection.renameTables: Exiting");
  }

  /**
   * Returns the next pooled connection round-robin. While broken is set it first calls reconnect,
   * which throws CannotProceed when the last attempt was too recent or another reconnect is
   * running.
   */
  public Connection getConn() throws CannotProceed
  {
    if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)))
      LOG._logger.debug("JDBCConnection.getConn(): Getting a Connection");

    if (broken) {
      reconnect();
    }

    synchronized (this)
    {
      // currentEntry is shared with getIdx, so mixed calls to the two methods advance the same
      // rotation.
      currentEntry = ((currentEntry + 1) % poolSize);
      return connectionPool[currentEntry];
    }
  }

  /**
   * Uses the same rotation as getConn but returns the slot index, which callers can pass to
   * isBroken(int, SQLException).
   */
  public int getIdx() throws CannotProceed
  {
    if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)))
      LOG._logger.debug("JDBCConnection.getIdx(): Getting the connection Index");

    if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)))
      LOG._logger.debug("JDBCConnection.getConn(): Getting a Connection");

    if (broken) {
      reconnect();
    }

    synchronized (this)
    {
      this.currentEntry = ((currentEntry + 1) % poolSize);
      if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)))
      {
        LOG._logger.debug("JDBCConnection.getIdx(): currentEnrty is "+this.currentEntry);
        LOG._logger.debug("JDBCConnection.getIdx(): connection is "+connectionPool[this.currentEntry]);
      }

      return this.currentEntry;
    }
  }


  /**
   * Returns the array itself, not a copy; connect later overwrites its slots in place.
   */
  public synchronized Connection[] getConnectionPool()
  {
    return connectionPool;
  }

  /**
   * Static, so it gives the URL of whichever instance connected most recently.
   */
  public static String getUrl()
  {
    return testurl;
  }

  public static int getQueryTimeout()
  {
    return queryTimeout;
  }

  /**
   * Chooses the isolation level that createTables uses and stores it in the static
   * Schema.ISOLATIONLEVEL. It picks read-committed, JDBC level 2, when pool slot 0 supports it,
   * and otherwise the driver's default. On SQLException the previous value is kept and only an
   * error is logged.
   */
  public void setIsolationLevel()
  {
    try
    {
      DatabaseMetaData dmd = connectionPool[0].getMetaData();
      if(dmd.supportsTransactionIsolationLevel(2)) {
        Schema.ISOLATIONLEVEL = Connection.TRANSACTION_READ_COMMITTED;
      }
      else {
        Schema.ISOLATIONLEVEL = dmd.getDefaultTransactionIsolation();
      }
      if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)))
        LOG._logger.debug("JDBCConnection.setIsolationLevel():  "+ Schema.ISOLATIONLEVEL);
    } catch (SQLException ex) {
      if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.ERR)))
        LOG._logger.err(null, "JDBCConnection.setIsolationLevel(): SQLException " + ex.toString(), null, ex);
    }

  }

  /**
   * Counts the rows returned by DatabaseMetaData.getTables for each name. The name is a JDBC
   * pattern, so '_' matches any character and one name can count more than once. Names are
   * lower-cased where the database stores identifiers in lower case, else upper-cased, except for
   * Sybase.
   */
  private int countTables(String[] names) throws SQLException
  {
    if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)))
      LOG._logger.debug("JDBCConnection.countTables: Checking for VisiNaming tables in database");

    boolean ignoreCase = !(url.startsWith("jdbc:sybase"));
    ResultSet rs = null;

    int foundTables = 0;

    try {
      DatabaseMetaData dmd = connectionPool[0].getMetaData();
      String[] types = {"TABLE"};

      for(int i=0; i < names.length; i++)
      {
        String tabName = !ignoreCase ? names[i] : dmd.storesLowerCaseIdentifiers() ? names[i].toLowerCase() : names[i].toUpperCase();
        // Catalog and schema are null, so matches in every schema are counted: the same table in
        // two schemas counts as 2.
        rs=dmd.getTables(null, null, tabName, types);
        while(rs.next())
        {
          ++foundTables;
        }
      }
      if (rs != null)
          rs.close();
    } catch (SQLException ex) {
      if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.ERR)))
        LOG._logger.err(null, "JDBCConnection.countTables: Fatal Error - Cannot get MetaData"+ex.toString());
      throw ex;
    }

    if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)))
      LOG._logger.debug("JDBCConnection.countTables: Found " + foundTables +" tables. Exiting");

    return foundTables;
  }


  //
  // Reads the password from the properties, or prompts for it when running out of process.
  //
  private String getPwd(PropertyManager propMgr)
  {
    String pwd = propMgr.getString("vbroker.naming.loginPwd");
    if (pwd != null && pwd.trim().length() != 0)
      return pwd;
    else {
      // The system property defaults to "0", which returns an empty password without prompting.
      // Any other value prints a prompt on standard output and reads the password through
      // HostCallbackHandler.
      String outProcess = System.getProperty("vbroker.naming.outProcess", "0");
      if (outProcess.equals("0"))
        return "";
      System.out.println("Please Enter DataBase Password:");
      return new HostCallbackHandler().getNativePassword();
    }
  }

  /**
   * Returns the driver's maximum table name length from pool slot 0. By JDBC convention, 0 means
   * no limit or unknown. Metadata errors become CannotProceed.
   */
  int getMaxTableNameLen() throws CannotProceed {
    int len = 0;
    try {
      DatabaseMetaData dmd = connectionPool[0].getMetaData();
      len = dmd.getMaxTableNameLength();
      return len;
    } catch (SQLException e) {
      throw new CannotProceed(null, new NameComponent[0]);
    }
  }

  /**
   * Opens poolSize connections into connectionPool, then sets testurl and Schema.ISOLATIONLEVEL
   * and, when jdsFix is 1, opens fixConnection. Success clears broken. An SQLException throws
   * CannotProceed and leaves broken unchanged; slots opened before the failure stay filled.
   */
  public void connect() throws CannotProceed {
  // Only URLs with this prefix connect through the Properties object, which carries user,
  // password, port and lock wait time.
  boolean borlandJDataStore = (url.startsWith("jdbc:borland:dsremote:")) ? true:false;
  try
  {
    // Allocated only on the first call. reconnect reuses the same array and overwrites each slot.
    if (connectionPool == null)
      connectionPool = new Connection[poolSize];

      Properties props = new Properties();
      props.put(new String("user"), loginName);
      props.put(new String("port"), String.valueOf(jdsSvrPort));
      props.put(new String("password"), loginPwd);

      if(borlandJDataStore)
      {
        props.put(new String("lockWaitTime"), String.valueOf(lockwaittime));
      }

      Statement stmt=null;
      for (int i = 0; i < poolSize; i++)
      {
        if(borlandJDataStore){
          connectionPool[i] = DriverManager.getConnection(url,props);
        }
        else{
          connectionPool[i] = DriverManager.getConnection(url, loginName, loginPwd);
          // Each connection for this prefix is switched to wait for locks rather than fail at
          // once.
          if (url.startsWith("jdbc:informix"))
          {
             if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)))
                LOG._logger.debug("set lock mode to wait for informix");
             stmt = connectionPool[i].createStatement();
             if (queryTimeout != -1)
               stmt.setQueryTimeout(queryTimeout);
             stmt.execute("SET LOCK MODE TO WAIT");
             stmt.close();
          }
        }
        if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)))
        {
          LOG._logger.debug("JDBCConnection.JDBCConnection: Getting connection "+i);
          LOG._logger.debug("JDBCConnection.JDBCConnection:  connection "+connectionPool[i]);
        }

      }
      // Set only after every slot has connected.
      testurl=url;

      setIsolationLevel();
      //
      // create an alternative connection for jdataservers bug
      //
      if(jdsFix == 1)
      {
          // With a port set, the fix connection uses the Properties object. Otherwise it is opened
          // only for "jdbc:borland" URLs, and it stays null for any other URL.
          if (jdsSvrPort > 0)
            fixConnection = DriverManager.getConnection(url,props);
          else if (url.startsWith("jdbc:borland"))
            fixConnection = DriverManager.getConnection(url, loginName, loginPwd);
      }
    }
    catch(SQLException e)
    {
      if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.ERR)))
        {
        LOG._logger.err(null, "JDBCConnection.reconnect: Fatal Error - Could not connect to database: "+e.toString());
        LOG._logger.err(null, "Can't connect to database!");
      } 

      throw new CannotProceed(null, new NameComponent[0]);
    }

    broken = false;

  }

  /**
   * Rebuilds the pool after broken has been set. The first locked block returns if another caller
   * has already repaired the pool, refuses attempts within RECON_MIN_INTERVAL of the previous one,
   * and refuses while another attempt is running. With the default 30000 ms, an attempt at 100000
   * blocks one at 120000 (a gap of 20000), while one at 131000 proceeds. The second locked block
   * reconnects, reruns initDB and recreates the root context.
   */
  public void reconnect() throws CannotProceed
  {
    synchronized (this)
    {
      if (! broken) {
        return;
      }
      long now = System.currentTimeMillis();
      if (now - lastReconTime <= RECON_MIN_INTERVAL) {
        throw new CannotProceed(null, new NameComponent[0]);
      }
      // The time is recorded before the in-progress check, so a refused concurrent caller also
      // pushes the next allowed attempt back.
      lastReconTime = now;
      if (_reconnectInProgress) {
        throw new CannotProceed(null, new NameComponent[0]);
      }
      _reconnectInProgress = true;
    }

    // Closing happens outside the monitor, so synchronized methods such as isBroken are not held
    // up. Close errors are ignored because the connections are being replaced.
    for (int i = 0; i < poolSize; i++)
      try { connectionPool[i].close(); } catch (Throwable t) {}

    synchronized (this) {
    try {
      if (! broken) {
        return;
      }
      // If connect throws, broken stays set and finally clears the in-progress flag, so a later
      // call can retry after the interval. If initDB throws after connect succeeded, broken is
      // already cleared.
      connect();
      initDB(_orb);
      _fac.createNSRootContext();
      if (LOG._logger != null &&
          LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
        LOG._logger.info(null, "Re-connected to database.");
    }
    finally { _reconnectInProgress = false; }
    }

  }

  /**
   * Looks up the connection in slot idx and checks it with the overload below.
   */
  public boolean isBroken(int idx, SQLException ex)
  {
    return isBroken(connectionPool[idx], ex);
  }

  /**
   * Returns true at once when broken is already set, and true without setting broken for a
   * connection that is not in the pool. Otherwise it runs a probe query on the meta table. A
   * failing probe sets broken and clears the cache. A working probe returns false, except when the
   * URL has the prefix tested below and ex has the error code checked there; that case is also
   * treated as broken.
   */
  public synchronized boolean isBroken(Connection conn, SQLException ex)
  {
    if (broken) {
      return true;
    }
    int i;
    for (i = 0; i < poolSize; ++i)
      if (conn == connectionPool[i])
        break;
    if (i >= poolSize) {
      return true;
    }
    try
    {
      Statement st = conn.createStatement();
      if (queryTimeout != -1)
        st.setQueryTimeout(queryTimeout);
      st.execute("select INDEX_VALUE from " + Schema.TABLE_META_NAME + " where C_TYPE = 'CTX_INDEX' ");

      // ex is read only here, and only for this URL prefix.
      if(url.startsWith("jdbc:borland:ds") && ex.getErrorCode() == 3057)
      {
        broken = true;
        if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.ERR)))
          LOG._logger.err(null, "Clearing the cache (if cache enabled)");
        SoftCache.clearCache();
        return true;
      }
      return false;
    }
    catch (SQLException e)
    {
      broken = true;
      if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.INFO)))
      {
        LOG._logger.err(null, "Can't connect to database!");
        LOG._logger.info(null, "Clearing the cache (if cache enabled)");
      }
      SoftCache.clearCache();
      return true;
    }
  }
}
