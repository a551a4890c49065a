package com.mivotro.security.passwordbe;

import com.borland.datastore.DataStore;
import com.borland.datastore.TxManager;
import com.borland.security.LOG;
import com.mivotro.vbroker.util.UnGuardedHashtable;
import com.mivotro.vbroker.util.UnGuardedVector;
import com.mivotro.vbroker.util.VBLogLevel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;

/**
 *  This class is used to migrate data from the legacy <i>filedb</i> user
 * authentication data storage to a Relational Database.<br> This class
 * is used either through a host tool or through the main method
 * of this class. The following command line options are accepted if
 * the main method provided is invoked : <br>
 * -h, -help, -usage         :    Prints usage information. <br> -D<i>propertyname</i>=
 * <i>propertyValue</i> :   Same as in the userdbadmin.config file for a
 * RDB. Values that are missing are asked for through the command line.
 * If a host is loading this tool : <br> constructor must be
 * given a Connection object, the old userdb file name and its password.
 */
public class MigrateFiledbRDB
{

  /**
   *  Constructor for the <i>com.mivotro.security.passwordbe.MigrateFiledbRDB</i> if the tool is
   * being run independantly thru the command line
   *
   * @param  args             command line arguments
   * @exception  Exception
   */

  public MigrateFiledbRDB(String args[]) throws Exception
  {
    // Arguments are read in order, and any argument that is neither a help flag nor a -D option
    // ends the run via usage(). Once -Dconfig is seen, the values from that file replace any
    // earlier -D values, and every later -D option is ignored.
    for (int i = 0; i < args.length; i++)
    {
      if ((args[i].equalsIgnoreCase("-h")) ||
              (args[i].equalsIgnoreCase("-help")) ||
              (args[i].equalsIgnoreCase("-?")) ||
              (args[i].equalsIgnoreCase("-usage")))
        usage();
      else if (args[i].startsWith("-D"))
        processCmdProp(args[i]);
      else
        usage();
    }
    // if all is fine ,then create the connection
    createConnection();

    // Migrate data from the file to the tables.
    migrateData();

    // Close the db connection
    Close();

    // Store the new props as the config file
    storeConfigFile();
  }

  /**
   *  Constructor for the <i>com.mivotro.security.passwordbe.MigrateFiledbRDB</i> if the tool is
   * being loaded through a host tool
   *
   * @param  conObj              An active database connection is passed so
   * that the DAO can use it.
   * @param  FileDBName          file from which data is to be migrated
   * @param  dbPassword          file access password to the DB file
   * @exception  Exception
   */

  public MigrateFiledbRDB(Connection conObj,
                          String FileDBName,
                          String dbPassword) throws Exception
  {
    _con = conObj;
    _srcDBFILE = FileDBName;
    _srcDBpassword = dbPassword;
    if (_con == null)
      throw new Exception("Unable to create Database connection");
    if (_srcDBFILE == null || _srcDBFILE.equals("") == true)
      throw new Exception("File DB name is null or empty");
    if (_srcDBpassword == null || _srcDBpassword.equals("") == true)
      throw new Exception("File DB password is null or empty");

    // This path never creates tables, so BESUserTable and BESUserGroupTable must already exist on
    // the given connection. The caller's connection is closed below once migration ends.
    migrateData();

    // close the connection.
    Close();
  }

  /**
   *  prints usage information for this tool. Displays the syntax to run the
   * tool via the command line
   */
  private void usage()
  {
    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
    {
      LOG._logger.info(null,
          "Usage: migrate [<driver options>] [<migrate options>]");
      LOG._logger.info(null, "DriverUsage.rawOptions");
      LOG._logger.info(null,
          "\n\nwhere <migrate options> are:");
      LOG._logger.info(null,
          "usage: migrate \n\n\nusage: migrate  -?, -h, -help, -usage Prints usage information");
      // Ends the process with status 1, so no migration follows a request for usage.
      System.exit(1);
    }
  }

  /**
   *  Creates a DataStore,if none already exists
   */
  private void createDataStore()
  {
    DataStore ds = new DataStore();
    try
    {
      ds.setFileName(_createDBFile);
      File dbFile = new File(ds.getFileName());
      ds.setUserName(_destDBuserID);
      ds.setTxManager(new TxManager());
      // The tool never migrates into an existing DataStore file. If the file is present, the
      // process exits with status 0 after logging where it was found.
      if (dbFile.exists() == false)
      {
        System.out.println("Creating database");
        ds.create();
        // 507: access rights granted to the new user
        ds.addUser(null, _destDBuserID, _destDBpassword,
            507);
        ds.close();
        _dbCreated = true;
      }
      else
      {
        ds.setPassword(_destDBpassword);
        // Print a msg and quit saying DB already exists.
        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
        {
          LOG._logger.info(null,
              " Database File found at " +
              dbFile.getAbsolutePath());
          LOG._logger.info(null,
              " Please delete the file or rename it ");
        }
        System.exit(0);
      }
    }
    catch (Exception e)
    {
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
      {
        LOG._logger.debug("Exception:" + e.getMessage());
      }
    }
  }

  /**
   *  This method creates the database connection
   *
   * @exception  Exception   If a connection cannot be created.
   */
  private void createConnection() throws Exception
  {
    try
    {
      // Load the db properties from the config file.
      processConfigFile();
      BufferedReader bRead = new BufferedReader(new
          InputStreamReader(System.in));
      // check the presence of the file in the command line
      // if its not there ask the user for the same.
      if (_srcDBFILE == null)
      {
        System.out.print("Enter OLD password file name: ");
        _srcDBFILE = bRead.readLine();
        _saveProps = true;
      }

      if (_srcDBpassword == null)
      {

        System.out.print("Enter access password for the file: ");
        _srcDBpassword = bRead.readLine();
        _saveProps = true;
      }

      if (_destDBURL == null)
      {
        System.out.print("Enter URL for the Database: ");
        _destDBURL = bRead.readLine();
        _saveProps = true;
      }

      // The URL is matched case-insensitively, checking Oracle first, then Sybase, then Borland. A
      // recognised URL always replaces any DBDRIVER or DBPASSWORDTYPE given by option or file.
      // This lookup relies on loadDBProps() having filled _dbProps, as main() does before
      // constructing.
      if (_destDBURL.toUpperCase().indexOf("ORACLE") >= 0)
      {
        _destDBfileDBDriver = (String) _dbProps.get("ORACLE");
        _dbPasswordType = (String) _dbProps.get("ORACLEDB");
      }
      else if (_destDBURL.toUpperCase().indexOf("SYBASE") >= 0)
      {
        _destDBfileDBDriver = (String) _dbProps.get("SYBASE");
        _dbPasswordType = (String) _dbProps.get("SYBASEDB");
      }
      else if (_destDBURL.toUpperCase().indexOf("BORLAND") >= 0)
      {
        _destDBfileDBDriver = (String) _dbProps.get("BORLAND");
        _dbPasswordType = (String) _dbProps.get("BORLANDDB");
      }
      if (_destDBfileDBDriver == null)
      {
        System.out.print("Enter JDBC Driver Name: ");
        _destDBfileDBDriver = bRead.readLine();
        _saveProps = true;
      }

      if (_destDBuserID == null)
      {
        System.out.print("Enter the Database Access UserID: ");
        _destDBuserID = bRead.readLine();
        _saveProps = true;
      }
      if (_destDBpassword == null)
      {
        System.out.print("Enter the Database Access Password: ");
        _destDBpassword = bRead.readLine();
        _saveProps = true;
      }
      if (_dbPasswordType == null)
      {
        System.out.print("Enter the Data type for storing binary data (hit enter if the database is JDS): ");
        _dbPasswordType = bRead.readLine();
        // The typed name gets a width suffix: entering "varbinary" gives "varbinary (30) ", so the
        // column becomes "password varbinary (30) ". Pressing enter alone gives " (30) ".
        _dbPasswordType = _dbPasswordType + " (30) ";
        _saveProps = true;
      }
      // This also closes System.in, so no prompt can follow this block.
      bRead.close();
    }
    catch (Exception e)
    {
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
      {
        LOG._logger.debug("Exception", e);
      }
      // Any failure while prompting ends the process with status 0.
      System.exit(0);
    }

    // readLine() returns null at end of input, and an empty line gives "". Both end the run here,
    // before any connection is opened.
    if (_srcDBFILE == null || _srcDBFILE.equals(""))
    {
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
        LOG._logger.err(null, " Source file name is null or empty");
      System.exit(0);
    }
    if (_srcDBpassword == null || _srcDBpassword.equals(""))
    {
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
        LOG._logger.err(null, " Password is null or empty");
      System.exit(0);
    }

    // Check for "DSLocal" string in the url . If it is there , then
    // create a datastore for using.
    if (_destDBURL.toLowerCase().indexOf("dslocal") >= 0)
    {
      // The file name is whatever follows the last ':'. For example, "a:dslocal:users.jds" gives
      // "users.jds".
      int startIndex = _destDBURL.lastIndexOf(':');
      _createDBFile = _destDBURL.substring(startIndex + 1, _destDBURL.length());
      createDataStore();
    }

    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
      LOG._logger.info(null, " Creating connection ");

    try
    {
      // Loading the class by name lets the driver register itself with DriverManager before
      // getConnection().
      Class.forName(_destDBfileDBDriver);
      _con = DriverManager.getConnection(_destDBURL, _destDBuserID,
          _destDBpassword);
    }
    catch (Exception e)
    {
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
        LOG._logger.debug("Exception" + e.getMessage());
      System.exit(0);
    }
    // At this point we have a connection object; create the tables.
    createTable();
  }

  /** Creates the user and group tables in the database
   */
  private void createTable()
  {
    Statement stmt = null;
    String query = null;
    try
    {
      stmt = _con.createStatement();
      // Names are limited to varchar(35). The password column type comes from _dbPasswordType, so
      // it differs per database.
      query = " create table BESUserTable ( userName varchar(35) , password " +
          _dbPasswordType + ")";
// create the data table
      stmt.executeUpdate(query);
// create user group table
      stmt.executeUpdate(" create table BESUserGroupTable ( userName varchar(35) , groupName varchar(35)) ");
      stmt.close();
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
        LOG._logger.info(null, "Schema Created");
    }
    catch (SQLException e)
    {
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
        LOG._logger.debug("SQL Exception" + e.getMessage());
      // Creating a table that already exists throws here and ends the run with status 0. The
      // command-line path therefore only migrates into a database without these tables.
      System.exit(0);
    }
  }

  /**
   *  Close the database connection
   */
  protected void Close()
  {
    try
    {
      // Closes whatever connection _con holds, including one passed in by a host.
      _con.close();
    }
    catch (SQLException e)
    {
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
        LOG._logger.debug("SQL Exception" + e.getMessage());
      System.exit(0);
    }
  }

  /**
   *  Reads the OLD db password file and stores the user and group data
   * from the file in the RDB tables
   *
   * @exception  Exception
   */
  private void migrateData() throws Exception
  {
    FileInputStream fis = null;
    ObjectInputStream ois = null;
    UnGuardedHashtable _store = null;
    UnGuardedHashtable _groupStore = null;
    PreparedStatement pStmt = null;
    IdentityRecord password = null;
    try
    {
      // The old file holds, in order: an int length, that many bytes of the SHA digest of the
      // password, the user table, and the group table. The reads below must follow that order.
      fis = new FileInputStream(_srcDBFILE);
      ois = new ObjectInputStream(fis);
      int passlen = ois.readInt();
      byte b[] = new byte[passlen];
      ois.read(b, 0, passlen);
      if (b != null)
      {
        // The password bytes use the platform default charset, so the digest only matches if it
        // equals the charset used when the file was written.
        if (!Arrays.equals(b,
            _sha1.digest(_srcDBpassword.getBytes())))
          throw new Exception("Login incorrect. Check admin password");
      }
      _store = (UnGuardedHashtable) ois.readObject();
      _groupStore = (UnGuardedHashtable) ois.readObject();
      // close the old DB file
      fis.close();
      String dbString = "insert into BESUserTable values (?,?)";
      pStmt = null;
      // Only the values are read. The user name stored is the one inside each IdentityRecord, not
      // the table key.
      for (Enumeration e = _store.elements(); e.hasMoreElements(); )
      {
        password = (IdentityRecord) e.nextElement();
        String userName = password.username;
        pStmt = _con.prepareStatement(dbString);
        pStmt.setString(1, userName);
        // setObject passes the stored password object as is, so it must suit the column type
        // chosen through _dbPasswordType.
        pStmt.setObject(2, password.password);
        pStmt.executeUpdate();
        pStmt.close();
      }
      // Each group maps to a vector of user names, and each pair becomes one row. A group with an
      // empty vector leaves no row at all.
      for (Enumeration e = _groupStore.keys(); e.hasMoreElements(); )
      {
        UnGuardedVector userVector = null;
        String groupName = new String((String) e.nextElement());
        userVector = (UnGuardedVector) _groupStore.get(groupName);
        for (Enumeration i = userVector.elements(); i.hasMoreElements(); )
        {
          String name = (String) i.nextElement();
          String dbGString = "insert into BESUserGroupTable values (?,?)";
          pStmt = _con.prepareStatement(dbGString);
          pStmt.setString(1, name);
          pStmt.setString(2, groupName);
          pStmt.executeUpdate();
          pStmt.close();
        }
      }
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
        LOG._logger.info(null, "Data migrated");
    }
    catch (IOException e)
    {
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
        LOG._logger.debug("IO Exception" + e.getMessage());
      throw e;
    }
    catch (SQLException e)
    {
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
        LOG._logger.debug("SQL Exception" + e.getMessage());
      throw e;
    }
    catch (Exception e)
    {
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
        LOG._logger.debug("Exception" + e.getMessage());
      throw e;
    }
  }

  /**
   *  At the end of processing , store the properties in a file, if any
   * value had to be entered through the command line prompts
   */
  private void storeConfigFile()
  {
    try
    {
      // The file is written only when a value came from a prompt. It stores both passwords as
      // entered.
      if (!_saveProps)
        return;
      // This is the default location found by processConfigFile(), not a file named by -Dconfig:
      // the home directory path, or "./userdbadmin.config" when the home file is absent.
      FileOutputStream propsFile = new FileOutputStream(_propFileName);
      Properties prop = new Properties();

      if (_destDBuserID != null)
        prop.put("DBUSER", _destDBuserID);
      if (_destDBpassword != null)
        prop.put("DBPASSWORD", _destDBpassword);
      if (_destDBURL != null)
        prop.put("DBURL", _destDBURL);
      if (_destDBfileDBDriver != null)
        prop.put("DBDRIVER", _destDBfileDBDriver);
      if (_srcDBFILE != null)
        prop.put("FILEDBFILENAME", _srcDBFILE);
      if (_srcDBpassword != null)
        prop.put("FILEDBPASSWORD", _srcDBpassword);
      if (_dbPasswordType != null)
        prop.put("DBPASSWORDTYPE", _dbPasswordType);
      prop.store(propsFile, null);
      propsFile.close();
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
        LOG._logger.info(null, " Storing properties in the file " +
            _propFileName);
    }
    catch (Exception e)
    {
      // ignore the exception; the file is simply not written.
    }
  }

  /**
   *  Looks for the <i>userdbadmin.config</i> file in the user's home
   * directory and, if it is not present there, in the current directory
   */

  private void processConfigFile()
  {
    boolean fileFound = false;

    // A name is already set only on a later call, so the lookup runs once.
    if (_propFileName != null)
      // we know the location of the property file. So return.
      return;
    // get the home directory if any .
    _propFileName = System.getProperty("user.home", null);
    if (_propFileName != null)
    {
      _propFileName = _propFileName + File.separator +
          "userdbadmin.config";
      fileFound = fileFound(_propFileName);
      // When -Dconfig was used, the default files are still located here but not read.
      if (!_configfileFound && fileFound)
        processPropFile(_propFileName);
    }

    if (fileFound == false)
    {
      _propFileName = "." + File.separator +
          "userdbadmin.config";
      if (!_configfileFound && fileFound(_propFileName))
        processPropFile(_propFileName);
    }
  }

  /**
   *  checks for the file. if the file is found returns true
   *
   * @param  propFileName           filename of the properties file.
   * @return                        returns whether the file exists or not.
   */
  private boolean fileFound(String propFileName)
  {
    boolean fileFound = false;
    FileInputStream fis = null;
    try
    {
      // Existence is tested by opening the file, so an unreadable file or a directory counts as
      // not found.
      fis = new FileInputStream(propFileName);
      fis.close();
      fileFound = true;
    }
    catch (Exception e)
    {
      //ignore this.
    }
    return fileFound;
  }

  /**
   *  processes the property given as command line argument
   *
   * @param  propName            String (-Dproperty)
   */
  private void processCmdProp(String propName)
  {
    // check whether -Dconfig=filename was used. If so just use
    // the properties in the file and ignore any -Dxxx=yyy etc.
    if (_configfileFound)
      return;

    // The first '=' splits key from value: "-DDBURL=a=b" gives key "DBURL" and value "a=b". An
    // option without '=' throws StringIndexOutOfBoundsException, which reaches main() through the
    // constructor. Keys that are not recognised are ignored.
    String strKey = propName.substring(2, propName.indexOf('='));
    String strValue = propName.substring(propName.indexOf('=') + 1,
        propName.length());
    // "-D=x" yields an empty key and ends in usage().
    if (strKey == null || strKey.equals(""))
      usage();
    if (strKey.equalsIgnoreCase("config"))
    {
      _configfileFound = true;
      processPropFile(strValue);
    }
    else if (strKey.equalsIgnoreCase("DBUSER"))
      _destDBuserID = strValue;
    else if (strKey.equalsIgnoreCase("DBPASSWORD"))
      _destDBpassword = strValue;
    else if (strKey.equalsIgnoreCase("DBURL"))
      _destDBURL = strValue;
    else if (strKey.equalsIgnoreCase("DBDRIVER"))
      _destDBfileDBDriver = strValue;
    else if (strKey.equalsIgnoreCase("FILEDBFILENAME"))
      _srcDBFILE = strValue;
    else if (strKey.equalsIgnoreCase("FILEDBPASSWORD"))
      _srcDBpassword = strValue;
    else if (strKey.equalsIgnoreCase("DBPASSWORDTYPE"))
      _dbPasswordType = strValue;
  }

  /**
   *  Processes the given property file
   *
   * @param  fileName            FileName of the property file.
   */
  private void processPropFile(String fileName)
  {

    Properties prop = new Properties();
    try
    {
      // A missing or unreadable file ends the process with status 0 after printing the error.
      prop.load(new FileInputStream(fileName));
    }
    catch (Exception e)
    {
      System.err.println(e.getMessage());
      System.exit(0);
    }

    for (Iterator itr = prop.keySet().iterator(); itr.hasNext(); )
    {
      String strKey = (String) itr.next();
      String strValue = prop.getProperty(strKey);
      // Keys match case-insensitively. Keys absent from the file leave the current value
      // untouched.
      if (strKey.equalsIgnoreCase("DBUSER"))
        this._destDBuserID = keepCmdValue(this._destDBuserID, strValue);
      else if (strKey.equalsIgnoreCase("DBPASSWORD"))
        this._destDBpassword = keepCmdValue(this._destDBpassword, strValue);
      else if (strKey.equalsIgnoreCase("DBURL"))
        this._destDBURL = keepCmdValue(this._destDBURL, strValue);
      else if (strKey.equalsIgnoreCase("DBDRIVER"))
        this._destDBfileDBDriver = keepCmdValue(this._destDBfileDBDriver, strValue);
      else if (strKey.equalsIgnoreCase("FILEDBFILENAME"))
        this._srcDBFILE = keepCmdValue(this._srcDBFILE, strValue);
      else if (strKey.equalsIgnoreCase("FILEDBPASSWORD"))
        this._srcDBpassword = keepCmdValue(this._srcDBpassword, strValue);
      else if (strKey.equalsIgnoreCase("DBPASSWORDTYPE"))
        this._dbPasswordType = keepCmdValue(this._dbPasswordType, strValue);
    }
  }

  /**
   *  Keeps a value given on the command line when the default config file
   * is read; otherwise returns the value from the file.
   */
  private String keepCmdValue(String current, String fileValue)
  {
    // For the default config file, a value already set on the command line wins. For a -Dconfig
    // file, the file value wins.
    return (!_configfileFound && current != null) ? current : fileValue;
  }

  /**
   *  Creates an instance of <i>MigrateFiledbRDB</i>. Called if directly invoked
   * thru the command line.
   *
   * @param  args        the arguments to this main method
   */
  public static void main(String args[])
  {
    try
    {
      loadDBProps();
      new MigrateFiledbRDB(args);
    }
    catch (Exception e)
    {
      System.err.println(e.getMessage());
    }
  }

  /**
   *  Adds the db driver , db password type (whether its object or image or
   * raw data type) to the _dbProps
   */
  private static void loadDBProps()
  {
    // The table is static and filled only once per process.
    if (_dbProps != null)
      return;
    _dbProps = new Properties();
    _dbProps.put("BORLAND",
        "com.borland.datastore.jdbc.DataStoreDriver");
    _dbProps.put("ORACLE", "oracle.jdbc.driver.OracleDriver");
    _dbProps.put("SYBASE", "com.sybase.jdbcx.SybDriver");
    _dbProps.put("BORLANDDB", "object");
    _dbProps.put("ORACLEDB", "raw (30)");
    _dbProps.put("SYBASEDB", "IMAGE");
  }

  /**
   *  connection to the backend
   */
  private Connection _con = null;

  /**
   *  FILEDB file name
   */
  private String _srcDBFILE = null;

  /**
   *  FILEDB access password
   */
  private String _srcDBpassword = null;

  /**
   *  Data type of the password field (object for borland RDB, raw for Oracle
   * etc)
   */
  private String _dbPasswordType = null;

  /**
   *  set to true if the db is created in a file DataStore.
   */
  private boolean _dbCreated = false;

  /**
   *  URL of the DB.
   */
  private String _destDBURL = null;

  /**
   *  user id to access the database
   */
  private String _destDBuserID = null;

  /**
   *  password to access the database
   */
  private String _destDBpassword = null;

  /**
   *  fully qualified name of the DB driver
   */
  private String _destDBfileDBDriver = null;

  /**
   *  DB file name which is created if DBURL contains dslocal
   */
  private String _createDBFile = null;

  /**
   *  Set to true, if -Dconfig=filename option was used. If set true , then
   * further cmd props are not processed.
   */
  private boolean _configfileFound = false;

  /**
   *  Set to true , if any value had to be entered at a prompt. If so, the
   * attributes used are persisted after migration.
   */
  private boolean _saveProps = false;

  /**
   *  Variable stores the property filename, looked up in the user's home
   * directory or the current directory
   */
  private String _propFileName = null;

  /**
   *  Properties to find out the class for jdbc connection
   */
  private static Properties _dbProps = null;

  static private MessageDigest _sha1 = null;
  static
  {
    try
    {
      // "SHA" names SHA-1, whose digest is 20 bytes. One instance is shared by every object of
      // this class.
      _sha1 = MessageDigest.getInstance("SHA");
    }
    catch (NoSuchAlgorithmException ignore)
    {
    }
  }

}
