package com.borland.security.tools;

import com.borland.datastore.DataStore;
import com.borland.datastore.DataStoreException;
import com.borland.datastore.TxManager;
import com.borland.security.provider.authn.CmdLineCallbackHandler;
import com.mivotro.security.passwordbe.MigrateFiledbRDB;
import com.mivotro.vbroker.util.DriverUsage;
import com.mivotro.vbroker.util.StringFunctions;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

/**
 * A command line tool for adding user and groups to a database.
 * The following commands are supported
 * adduser <user> <password> <group>*
 *   Add user with password and make user
 *   member of group(s)
 * removeuser <user>
 *   Remove user from database and all groups
 * joingroups <user> <group>+
 *   Add user to group(s)
 * leavegroups <user> <group>+
 *   Remove user from group(s)
 * test <user> <password>
 *   Test user's password
 * updateuser <user> <password>
 *   Update user's password with new password
 * addgroups <group>+
 *   Create group(s)
 * removegroups <group>+
 *   Remove group(s)
 * listusers
 *   List all users and their groups
 * listgroups
 *   List all groups and their memberships
 */
public class UserdbAdminTool 
{
    //Prints out debugging information if set to true
    private static boolean _debug = false;
    //Table of default SQL types for known JDBC drivers.
    private static Properties _dbDefaults = new Properties();
    //Tool name
    private static String _toolName = "UserdbAdminTool";
    //Admin object
    private static UserdbAdmin _jdsac = null;
    //Batch command file?
    private static boolean _batch = false;
    //Current configuration file to read/write from
    private static String _config = null;
    //Database configuration information
    private static Properties _dbProps = null;
    //Number of entries read from config file
    private static int _dbPropsEntries = 0;
    //Global JDBC connection
    private static Connection _con = null;
    //Database prefix
    private static String _dbPrefix = null;
    //Database URL
    private static String _dbURL = null;
    //Database user name
    private static String _dbUser = null;
    //Database user password
    private static String _dbPassword = null;
    //Database driver name
    private static String _dbDriver = null;
    //Database password type
    private static String _dbPasswordType = null;
    //Should we create a database
    private static boolean _create = false;
    //Interactive mode?
    private static boolean _interactive = false;
    //Comand line callback handler
    private static CallbackHandler _handler = new CmdLineCallbackHandler();
    //User database schema
    private static Properties _dbSchema = null;
    //Password digest
    private static String _dbPasswordDigest = null;
    //Config file header
    private static String header = 
        " Copyright (c) 2001-2003 Example Vendor. All Rights Reserved.\n" +
        "# Borland Enterprise Server userdbadmin tool configuration file\n" +
        "# This file contains configuration information for custom database types\n" +
        "# To add a new database to this configuration add two entries\n" +
        "# The JDBC URL prefix for the given database in the following form\n" +
        "# subprotocol=full classname of driver\n" +
        "# subprotocol:bytes=database type suitable to use with getBytes() and setBytes()\n" +
        "# for your database\n" +
        "# Note: The subprotocol must be in lowercase";


    /**
     * Success return code
     */
    public static final int OK = 0;
    /**
     * Success but just printed helpful information(like USAGE or VERSION)
     */
    public static final int HELP = -1;

    /**
     * Error return code
     */
    public static final int ERROR = 1;
    
    /**
     * E.g. "adduser <user> <password> <group>*
     */
    public static final String ADDUSER = "adduser <user> <password> <group>*";
    /**
     * E.g. "removeuser <user>
     */
    public static final String REMOVEUSER = "removeuser <user>";
    /**
     * E.g. "joingroups <user> <group>+
     */
    public static final String JOINGROUPS = "joingroups <user> <group>+";
    /**
     * E.g. "leavegroups <user> <group>+
     */
    public static final String LEAVEGROUPS = "leavegroups <user> <group>+";
    /**
     * E.g. "test <user> <password>
     */
    public static final String TEST = "test <user> <password>";
    /**
     * E.g. "updateuser <user> <password>
     */
    public static final String UPDATEUSER = "updateuser <user> <password>";
    /**
     * E.g. "addgroups <group>+
     */
    public static final String ADDGROUPS = "addgroups <group>+";
    /**
     * E.g. "removegroups <group>+
     */
    public static final String REMOVEGROUPS = "removegroups <group>+";
    /**
     * E.g. "listusers
     */
    public static final String LISTUSERS = "listusers";
    /**
     * E.g. "listgroups
     */
    public static final String LISTGROUPS = "listgroups";
    /**
     * E.g. "batch <filename>
     */
    public static final String BATCH = "batch <filename>";
    /**
     * E.g. "migrate <pdbfile> <pdbpass>"
     */
    public static final String MIGRATE = "migrate <pdbfile> <pdbpass>";

    /**
     * Initialize default variables
     */
    static {
        // Keys must be lowercase because getDBProps lowercases the URL subprotocol before the
        // lookup.
        _dbDefaults.put("borland", "com.borland.datastore.jdbc.DataStoreDriver");
        _dbDefaults.put("oracle", "oracle.jdbc.driver.OracleDriver");
        _dbDefaults.put("sybase", "com.sybase.jdbcx.SybDriver");
        /**
         * Subprotocol:bytes=database type suitable to use with getBytes() and
         * setBytes() for your database Note: The subprotocol must be in lowercase
         */
        _dbDefaults.put("borland:bytes", "object");
        // These are the column types used for the password bytes, keyed by "<prefix>:bytes".
        _dbDefaults.put("oracle:bytes", "raw (30)");
        _dbDefaults.put("sybase:bytes", "IMAGE");
    }

    /**
     * Ensure table schema is valid.
     * Create table if required
     * @return 0 if OK, else error code
     */
    private static int verifyTables()
    {
        //We cannot create the tables without knowing the
        //backend specific datatype to use for storing bytes.
        if (_dbPasswordType == null) {
            error(" No type specified for password field in the database" );
            return ERROR;
        }
        
        try {
            // createTable is called on every open, not only with -create. The message is printed
            // only when -create was given.
            _jdsac.createTable(_dbPasswordType);
            if (_create) {
                System.out.println(_toolName + ": Created Database Schema");
            }
        }
        catch (SQLException ex)
        {
            if (_debug) ex.printStackTrace();
            error("Could not create database schema" + ex.getMessage() );
            return ERROR;
        }
        return OK;
    }
    
    /**
     * Create the database file if required
     * @return 0 if OK else error number
     */
    private static int createDataStore()
    {
        int result = OK;
        // The file name is the text after the last colon. "jdbc:borland:dslocal:users.jds" gives
        // "users.jds".
        String datastoreName =
            _dbURL.substring( _dbURL.lastIndexOf(':')+1 );
        DataStore ds = new DataStore();
        ds.setFileName( datastoreName );
        File dsfile = new java.io.File(ds.getFileName());
        ds.setUserName( _dbUser );
        ds.setPassword( _dbPassword );
        ds.setTxManager(new TxManager());
        
        try
        {
            // A file is created only when none exists, so existing data is never overwritten.
            if (!dsfile.exists())
            {
                System.out.println(_toolName + ": Creating database " + _dbURL );
                ds.create();
            }
            else
            {
                //open to ensure file is really a JDataStore format
                ds.open();
                System.out.println(_toolName + ": database " + _dbURL + " already exists!");
            }
            ds.close();
        }
        catch (DataStoreException ex)
        {
            if (_debug) ex.printStackTrace();
            error( "Error creating database " + _dbURL + " : " + ex.getMessage() );
            result = ERROR;
        }
        return result;
    }

    /**
     * Call the callback handler
     * @param callbacks Callbacks to call
     * @return OK if callbacks handled successfully
     */
    private static int ask(ArrayList callbacks) {
        try
        {
            // The typed zero-length array makes toArray return Callback[] rather than Object[].
            Callback[] temp = new Callback[0];
            temp = (Callback[]) callbacks.toArray(temp);
            _handler.handle(temp);
        }
        catch (UnsupportedCallbackException ex)
        {
            if (_debug) ex.printStackTrace();
            error( "Handler could not handle callback " + ex.getMessage() );
            return ERROR;
        }
        catch (IOException ex)
        {
            if (_debug) ex.printStackTrace();
            error( "Error occured while reading information " + ex.getMessage() );
            return ERROR;
        }
        return OK;
    }

    /**
     * Make callback to get driver name if necessary
     */
    private static class askDriver extends NameCallback
    {
        askDriver()
        {
            super( "Enter JDBC Driver Name: " );
        }
            
        public void setName(String name) { 
            _dbDriver = name; 
        }
    }

    /**
     * Make callback to get database type if necessary
     */
    private static class askPasswordType extends NameCallback
    {
        askPasswordType()
        {
            super( "Enter the database type appropriate for storing bytes: " );
        }
            
        public void setName(String name) { 
            _dbPasswordType = name; 
        }
    }

    /**
     * Make callback to get database user name if necessary
     */
    private static class askUser extends NameCallback
    {
        askUser()
        {
            super( "Enter User Name: " );
        }

        public void setName(String name) {
            _dbUser = name;
        }
    }

    /**
     * Make callback to get database password if necessary
     */
    private static class askPass extends PasswordCallback
    {
        askPass()
        {
            // false turns off echo, so the typed password is not shown.
            super( "Enter Database Password: ", false );
        }
        
        /**
         * The entered characters become the database password field directly. No getter on the
         * callback is relied on.
         */
        public void setPassword(char[] password) {
            _dbPassword = new String(password);
        }
    }

    /**
     * Load the database properties if necessary
     * @return OK if successful
     */
    private static int getDBProps() {
        if (!_dbURL.startsWith("jdbc:")) {
            error( "Invalid Database URL format" );
            return ERROR;
        }
            
        // The search starts at 5, the length of "jdbc:". For "jdbc:borland:dslocal:users.jds" the
        // colon is found at 12, giving the prefix "borland".
        int subprotocol_end = _dbURL.indexOf( ':', 5 );
        if (subprotocol_end == -1) {
            error( "Invalid Database URL format" );
            return ERROR;
        }
            
        _dbPrefix = _dbURL.substring( 5, subprotocol_end );
        //Make _dbPrefix lower case since _dbDefaults only works correctly if all
        //keys in the propertes file are lower case
        _dbPrefix = _dbPrefix.toLowerCase();
        //Try to get driver properties from default and custom values
        if (_dbProps.getProperty( _dbPrefix ) != null) {
            _dbDriver = _dbProps.getProperty( _dbPrefix );
            // The bytes type is read only alongside a known driver. It can still be null if the
            // config file names a driver but has no ":bytes" entry.
            _dbPasswordType = _dbProps.getProperty( _dbPrefix.concat( ":bytes" ) );
        }

        // Only values still missing are asked for. The callback subclasses store the answers
        // straight into the static fields.
        ArrayList callbacks = new ArrayList();
        if (_dbDriver == null )
        {
            callbacks.add( new askDriver() );
        }
        if (_dbPasswordType == null )
        {
            callbacks.add( new askPasswordType() );
        }
        if (_dbUser == null )
        {
            callbacks.add( new askUser() );
        }
        if (_dbPassword == null )
        {
            callbacks.add( new askPass() );
        }
        //If we already have all the information no need to ask anything
        if (callbacks.size() == 0) {
            return OK;
        }
        else {
            int result = ask( callbacks );

            // The handler may return without calling setName or setPassword, so every value is
            // checked again below.
            if (result != OK) return result;
        }
            
        if (_dbDriver == null) {
            error( "Database driver not set" );
            return ERROR;
        }
        if (_dbPasswordType == null) {
            error( "Database password type not set" );
            return ERROR;
        }
        //If the driver was not defined in the default or custom files,
        //add it
        if (_dbProps.getProperty( _dbPrefix ) == null ) {
            _dbProps.setProperty( _dbPrefix, _dbDriver );
            _dbProps.setProperty( _dbPrefix.concat( ":bytes" ), _dbPasswordType );
        }
        if (_dbUser == null) {
            error( "Database username not set" );
            return ERROR;
        }
            
        if (_dbPassword == null) {
            error( "Database password not set" );
            return ERROR;
        }
            
        if (_debug) {
            System.err.println("Using configuration:");
            System.err.println("DB URL:" + _dbURL);     
            System.err.println("DB Driver:" + _dbDriver);     
            System.err.println("DB User:" + _dbUser);  
            // The password is deliberately masked even in debug output.
            System.err.println("DB password:" + "********");
        }
        return OK;
    }

    /**
     * Print usage information
     */
    private static void usage(boolean driverUsage) {
        // Usage text is suppressed while a batch file runs, so that only error lines are printed.
        if (_batch) return;
        System.out.println("Usage: userdbadmin [<driver options>] [<userdbadmin options>] [command]");
        System.out.println("where <userdbadmin options> are:");
        System.out.println(
                          "-?, -h, -help, -usage                Prints usage information\n" +
                          "-driverusage                         Prints usage including driver options\n" +
                          "Required:\n" +
                          "-db <url>                            URL for the database to connect to\n" +
                          "Optional:\n" +
                          "-dbusertable                         User table name followed by (optional)\n"+
                          "                                       user name field, password field\n" +
                          "                                       e.g. USERTABLE,USERNAME,PASSWORD\n" +
                          "-dbgrouptable                        Group table name followed by (optional)\n"+
                          "                                       user name field, user group field\n" +
                          "                                       e.g. GROUPTABLE,USERNAME,GROUPNAME\n" +
                          "-driver                              Database driver name\n" +
                          "-user                                Database user name\n" +
                          "-password                            Database user password\n" +
                          "-interactive                         Interactive shell\n" +
                          "-config                              Configuration file to read driver info from\n" + 
                          "-create                              If JDataStore, and database does not exist\n" +
                          "                                      create one\n"+
                           "\n" );
        commandUsage();
        if (driverUsage) {
            DriverUsage.printUsage("DriverUsage.rawOptions");
        }
    }

    /**
     * Print usage for command options
     */
    private static void commandUsage() {
        System.out.println("Command is one of the following(* is 0 or more, + is one or more):\n" +
                          "User commands:\n" +
                          ADDUSER + "   Add user with password and make user\n" +
                          "                                      member of group(s)\n" +
                          REMOVEUSER + "                    Remove user from database and all\n" +
                          "                                      groups\n" +
                          JOINGROUPS + "           Add user to group(s)\n" +
                          LEAVEGROUPS + "          Remove user from group(s)\n" +
                          TEST + "               Test user's password\n" +
                          UPDATEUSER + "         Update user's password with new\n" +
                          "                                      password\n" +
                          "Group commands:\n" +
                          ADDGROUPS + "                   Create group(s)\n" +
                          REMOVEGROUPS + "                Remove group(s)\n" +
                          "List commands:\n" +
                          LISTUSERS + "                            List all users and their groups\n" +
                          LISTGROUPS + "                           List all groups and their memberships\n" +
                          "Other commands:\n" +
                          BATCH + "                     Process all commands in <filename>\n" +
                          MIGRATE + "          Migrate 4.x filedb database <filename> with\n" +
                          "                                      password <pdbpass> to new database" +
                           "\n" );
    }

    /**
     * Ensure the number of arguments for a command is at least the specified minimum
     * @return Should continue processing command
     */
    private static boolean numargs(ArrayList args, int min, String message) {
        if (args.size() < min) {
            invalidCommand( args, message );
            return false;
        }
        return true;
    }

    /**
     * join the elements of ArrayList
     * @return Joined args
     */
    private static String join(ArrayList args) {
        StringBuffer command = new StringBuffer();
        Iterator iter = args.iterator();
        while (iter.hasNext()) {
            command.append( iter.next() );
            // Each element is followed by a space, so the result ends with a trailing space.
            command.append( ' ' );
        }
        return command.toString();
    }

    /**
     * Print invalid command message
     */
    private static void invalidCommand(ArrayList args, String message) {
        error( "Invalid command: Found: " + join(args) );
        error( "Expected " + message );
        // The interactive shell shows only the command list, because options no longer apply
        // there.
        if (_interactive )
        {
            commandUsage();
        }
        else
        {
            usage( false );
        }
    }

    /**
     * Process a batch file
     */
    private static int batch(String filename) {
        try {
            ArrayList args = new ArrayList();
            LineNumberReader reader =
                new LineNumberReader(new FileReader( filename ));
            String line = null;
            while((line = reader.readLine()) != null) {
                // Lines whose first non-blank character is '#' are comments.
                if (line.trim().startsWith("#")) { continue; }
                StringFunctions.split(args, line, " " );
                if (args.size() > 0) {
                    // Processing stops at the first failing line. The message gives its line
                    // number from the LineNumberReader.
                    int result = processCommand( args, true );
                    if (result != OK) {
                        System.err.println(_toolName + ":" + filename + ":" +
                                           reader.getLineNumber() +
                                           " bad command " + join(args));
                        return result;
                    }
                    // The list is reused for every line, so it must be emptied before the next
                    // line is split into it.
                    args.clear();
                }
            }
        }
        catch (Exception ex)
        {
            if (_debug) ex.printStackTrace();
            error( "Error processing batch file " + filename + ": " +
                   ex.getMessage() );
            return ERROR;
        }
        return OK;
    }

    /**
     * Print commands, and read from input stream
     */
    private static int interactive() {
        try {
            ArrayList args = new ArrayList();
            BufferedReader reader =
                new BufferedReader(new InputStreamReader( System.in ));
            String line = null;
            System.out.println("Enter \"quit\" to quit.");
            System.out.print("> ");
            while((line = reader.readLine()) != null
                  && !line.trim().equalsIgnoreCase("quit"))
            {
                StringFunctions.split(args, line, " " );
                if (args.size() > 0) {
                    // In interactive mode a failed command is only reported on stderr. The shell
                    // keeps reading until "quit" or end of input.
                    processCommand( args, false );
                    args.clear();
                }
                System.out.print("> ");
            }
        }
        catch (Exception ex)
        {
            if (_debug) ex.printStackTrace();
            error( "Error reading command " );
            return ERROR;
        }
        return OK;
    }

    /**
     * Open the database
     * @return OK if database opened successfully
     */
    private static int openDatabase() {
        try {
            //Get driver information from a file or from the user
            int result = getDBProps();
            if (result != OK) return result;
            //Create the datastore if necessary
            if(_dbURL.toLowerCase().startsWith("jdbc:borland:dslocal") &&
               _create) {
                result = createDataStore();
            }
            if (result != OK) return result;
            //Open the database
            Class.forName( _dbDriver );
            _con = DriverManager.getConnection( _dbURL, _dbUser, _dbPassword );
            if (_con == null) {
                error("Could not open database. getConnection returned null" );
                return ERROR;
            }
            // _dbSchema is null unless -dbusertable or -dbgrouptable was given.
            _jdsac = new UserdbAdmin(_con, _dbSchema, _dbPasswordDigest);
            //Verify tables are as expected
            result = verifyTables();
            if (result != OK) return result;
        }
        catch (Exception ex)
        {
            if (_debug) ex.printStackTrace();
            error( "Could not open database : " + ex.getMessage() );
            return ERROR;
        }
        return OK;
    }

    /**
     *  Close the database
     */
    private static int closeDatabase() {
        try {
            if (_con != null) {
                _con.close();
            }
        }
        catch (SQLException ex)
        {
            if (_debug) ex.printStackTrace();
            error("Error closing database " + ex.getMessage() );
            return ERROR;
        }
        return OK;
    }

    /**
     * Process commands adduser,
     *                  removeuser,
     *                  joingroups,
     *                  leavegroups,
     *                  test,
     *                  updateuser,
     *                  addgroups,
     *                  removegroups,
     *                  listusers,
     *                  listgroups,
     *                  batch,
     *                  migrate,
     *                  help
     * @param rawargs ArrayList of Strings, the first is the command, the others are args
     * @param batch true if the command comes from a batch file
     * @return OK if command processed correctly
     */
    private static int processCommand( ArrayList rawargs, boolean batch )
    {
        // The command is parsed from a copy because entries are removed during parsing. rawargs
        // stays whole for error messages and for numargs. Its minimum counts include the command
        // word, so adduser needs 3: adduser, user and password.
        ArrayList args = (ArrayList)rawargs.clone();
        String command = null;
        boolean result = false;

        try {
            command = (String)args.remove(0);
            // Dispatch is on the first letter, and the full name is then compared
            // case-insensitively. A name that matches no branch leaves result false or logs
            // "Invalid command".
            switch (Character.toLowerCase(command.charAt(0))) {
            case 'a':
                if (command.equalsIgnoreCase("adduser") && numargs( rawargs, 3, ADDUSER )) {
                    String user = (String)args.remove(0);
                    String password = (String)args.remove(0);
                    result = _jdsac.adduser( user, password, new HashSet( args ) );
                    break;
                }

                if (command.equalsIgnoreCase("addgroups") && numargs( rawargs, 2, ADDGROUPS )) {
                    result = _jdsac.addgroups( args );
                    break;
                }
                error( "Invalid command " + join( rawargs ) );
                break;
            case 'b':
                if (command.equalsIgnoreCase("batch") && numargs( rawargs, 2, BATCH )) {
                    // A batch command inside a batch file is rejected, so batch files cannot nest
                    // or recurse into each other.
                    if (batch) {
                        error( "Batch command not valid in batch file" );
                        return ERROR;
                    }
                    // The batch file's own status is returned directly, skipping the result check
                    // below.
                    return batch( (String) args.get(0) );
                }
                error( "Invalid command " + join( rawargs ) );
                break;
            case 'h':
                // Any other word starting with 'h' leaves result false, and it is reported as an
                // error processing the command.
                if (command.equalsIgnoreCase("h") || command.equalsIgnoreCase("help")) {
                    commandUsage();
                    result = true;
                }
                break;
            case 'j':
                if (command.equalsIgnoreCase("joingroups") && numargs( rawargs, 3, JOINGROUPS )) {
                    String user = (String)args.remove(0);
                    result = _jdsac.joingroups( user, new HashSet( args ) );
                    break;
                }
                error( "Invalid command " + join( rawargs ) );
                break;
            case 'l':
                if (command.equalsIgnoreCase("listusers") && numargs( rawargs, 1, LISTUSERS )) {
                    Iterator i = _jdsac.listusers().iterator();
                    while (i.hasNext()) {
                        String user = (String)i.next( );
                        System.out.println( user );
                    }
                    result = true;
                    break;
                }
                if (command.equalsIgnoreCase("listgroups") && numargs( rawargs, 1, LISTGROUPS )) {
                    Iterator i = _jdsac.listgroups( ).iterator();
                    while (i.hasNext()) {
                        String group = (String)i.next( );
                        System.out.println( group );
                    }
                    result = true;
                    break;
                }
                if (command.equalsIgnoreCase("leavegroups") && numargs( rawargs, 3, LEAVEGROUPS )) {
                    String user = (String)args.remove(0);
                    result = _jdsac.leavegroups( user, args );
                    break;
                }
                error( "Invalid command " + join( rawargs ) );
                break;
            case 'm':
                if (command.equalsIgnoreCase("migrate") && numargs(rawargs, 3, MIGRATE)) {
                    try {
                        // The constructor performs the migration on the open connection. Any
                        // exception it throws is reported here, and result stays false.
                        new MigrateFiledbRDB(_con, (String) args.get(0), (String) args.get(1));
                        result = true;
                    } catch (Exception ex) {
                        if (_debug) ex.printStackTrace();
                        error("Error migrating PDBfile " + args.get(0) + ": " + ex.getMessage());
                        break;
                    }
                    break;
                }
                error( "Invalid command " + join( rawargs ) );
                break;
            case 'r':
                if (command.equalsIgnoreCase("removeuser") && numargs( rawargs, 2, REMOVEUSER )) {
                    result = _jdsac.deleteuser( (String) args.get(0) );
                    break;
                }
                if (command.equalsIgnoreCase("removegroups") && numargs( rawargs, 2, REMOVEGROUPS )) {
                    result = _jdsac.deletegroups( args );
                    break;
                }
                error( "Invalid command " + join( rawargs ) );
                break;
            case 't':
                if (command.equalsIgnoreCase("test") && numargs( rawargs, 3, TEST )) {
                    result = _jdsac.test( (String) args.get(0), (String) args.get(1) );
                    break;
                }
                error( "Invalid command " + join( rawargs ) );
                break;
            case 'u':
                if (command.equalsIgnoreCase("updateuser") && numargs( rawargs, 3, UPDATEUSER )) {
                    result = _jdsac.updateuser( (String) args.get(0), (String) args.get(1) );
                    break;
                }
                error( "Invalid command " + join( rawargs ) );
                break;
            default:
                error( "Invalid command " + join( rawargs ) );
                result = false;
                break;
            }
        }
        catch (Exception ex)
        {
            if (_debug) ex.printStackTrace();
            error( "Command " + join( rawargs ) + "failed: " + ex.getMessage() );
            return ERROR;
        }
        // A false from UserdbAdmin, or an unmatched command, becomes ERROR and logs the command
        // line.
        if (!result) {
            error( "Error processing command " + join( rawargs ) );
            return ERROR;
        }
        return OK;
    }

    /**
     * Load the configuration used to connect to database
     * and store extra mappings
     * @return OK if config loaded successfully
     */
    private static int loadConfig() {

        boolean defaulted = false;
        //No configuration file specified...try to use ~/.userdbadmin.config
        if (_config == null) {
            defaulted = true;
            //$HOME/.userdbadmin.config
            _config = System.getProperty("user.home",null);
            if (_config != null)
            _config+=File.separator+".userdbadmin.config";
        }
        //No deafult config file to load...therefore all properties must be
        //specified as command line arguments
        if (_config == null) {
            // With no home directory, the built-in table itself is used. Any prefix added later
            // goes into that shared table, and it is never written out because _config stays null.
            _dbProps = _dbDefaults;
            return OK;
        }
        // The built-in table is attached as defaults rather than copied in. getProperty still
        // finds the built-in drivers, but size() counts only entries read from the file. That lets
        // storeConfig tell whether this run added anything.
        _dbProps = new Properties( _dbDefaults );
        try {
            InputStream configIn = new FileInputStream( _config );
            _dbProps.load( configIn );
            configIn.close();
            // This is the baseline for storeConfig. Any growth past this count means getDBProps
            // recorded a new driver prefix.
            _dbPropsEntries = _dbProps.size();
        }
        catch (IOException ex)
        {
            if (_debug) ex.printStackTrace();
            // A missing file is tolerated only when the path was derived from user.home. A file
            // named explicitly with -config must exist.
            if (defaulted && ex instanceof FileNotFoundException ) {
                //A missing default config file is not an error
            }
            else {
                System.err.println(_toolName + ": Unable to load config file " + _config );
                return ERROR;
            }
        }
        return OK;
    }

    /**
     *  Store the configuration used to connect to the database
     */
    private static int storeConfig() {
        // The file is rewritten only when entries were added since loading. Properties.store
        // writes only the object's own entries, so the built-in defaults never end up in the file.
        if (_config != null && _dbProps.size() > _dbPropsEntries ) {
            System.out.println(_toolName + ": Writing custom DB configuration to file " + _config );
            try {
                OutputStream configOut = new FileOutputStream( _config );
                _dbProps.store( configOut, header );
                configOut.close();
            }
            catch (IOException ex)
            {
                if (_debug) ex.printStackTrace();
                error( "Unable to store config file " + _config );
                return ERROR;
            }
        }
        return OK;
    }

    /**
     * Invalid option
     * @return ERROR
     */
    private static int badOption(String option) {
        System.err.println("Unrecognized option: " + option );
        usage( false );
        return ERROR;
    }

    /*
     * Missing value for argument
     * @return ERROR
     */
    private static int missingValue(String found, String message) {
        if (found == null) {
            error( message + ", found no more arguments" );
        }
        else {
            error( message + ", found : " + found );
        }
        usage( false );
        return ERROR;
    }

    private static int parseArgs(String[] args, ArrayList commands) {
        if (args == null || args.length == 0) {
            //No arguments
            usage( false );
            return HELP;
        }
        boolean foundURL = false;

        for(int i=0; i<args.length; ++i) {

            // Once -db has been seen in interactive mode, every later argument is ignored,
            // including options such as -user or -password.
            if (foundURL && _interactive) {
                System.err.println(_toolName + ": Interactive mode, ignoring extra arguments");
                return OK;
            }

            if (args[i].charAt(0) == '-') { //An option
                if (args[i].length() > 1) {
                    switch(args[i].charAt(1)) {
                    case '?':
                        if(!args[i].equalsIgnoreCase("-?")) {
                            return badOption(args[i]);
                        }
                        usage( false );
                        return HELP;
                    
                    case 'c':
                        if (args[i].equalsIgnoreCase("-config")) {
                            ++i;
                            //Check the next argument
                            if(i == args.length )
                            {
                                return missingValue( null, "Expecting config file name" );
                            }
                            if (args[i].charAt(0) == '-') {
                                return missingValue( args[i], "Expecting config file name" );
                            }
                            _config = args[i];
                        }
                        else if (args[i].equalsIgnoreCase("-create")) {
                            _create = true;
                        }
                        else {
                            return badOption(args[i]);
                        }
                        break;
                        
                    case 'd':
                        if (args[i].equalsIgnoreCase("-driverusage")) {
                            usage( true );
                            return HELP;
                        }
                        else if(args[i].equalsIgnoreCase("-driver")) {
                            ++i;
                            if(i == args.length ) {
                                return missingValue( null, "Expecting database driver name" );
                            }
                            if (args[i].charAt(0) == '-') {
                                return missingValue( args[i], "Expecting database driver name" );
                            }
                            _dbDriver = args[i];
                        }
                        else if(args[i].equalsIgnoreCase("-db")) {
                            ++i;
                            if(i == args.length ) {
                                return missingValue( null, "Expecting database URL" );
                            }
                            if (args[i].charAt(0) == '-') {
                                return missingValue( args[i], "Expecting database URL" );
                            }
                            foundURL = true;
                            _dbURL = args[i];
                        }
                        else if(args[i].equalsIgnoreCase("-dbusertable")) {
                            ++i;
                            if(i == args.length ) {
                                return missingValue( null, "Expecting user table name" );
                            }
                            if (args[i].charAt(0) == '-') {
                                return missingValue( args[i], "Expecting user table name" );
                            }
                            //-dbusertable \"USERTABLE,USERNAME,PASSWORD\"
                            StringTokenizer tokens = new StringTokenizer( args[i], "," );
                            if (tokens.hasMoreTokens()) {
                                setDBSchema( "userTable", tokens.nextToken() );
                            }
                            if (tokens.hasMoreTokens()) {
                                setDBSchema( "userTable.user", tokens.nextToken() );
                            }
                            if (tokens.hasMoreTokens()) {
                                setDBSchema( "userTable.password", tokens.nextToken() );
                            }
                        }
                        else if(args[i].equalsIgnoreCase("-dbgrouptable")) {
                            ++i;
                            if(i == args.length ) {
                                return missingValue( null, "Expecting group table name" );
                            }
                            if (args[i].charAt(0) == '-') {
                                return missingValue( args[i], "Expecting group table name" );
                            }
                            //-dbgrouptable \"GROUPTABLE,USERNAME,GROUPNAME\"
                            StringTokenizer tokens = new StringTokenizer( args[i], "," );
                            if (tokens.hasMoreTokens()) {
                                setDBSchema( "groupTable", tokens.nextToken() );
                            }
                            if (tokens.hasMoreTokens()) {
                                setDBSchema( "groupTable.user", tokens.nextToken() );
                            }
                            if (tokens.hasMoreTokens()) {
                                setDBSchema( "groupTable.group", tokens.nextToken() );
                            }
                        }
                        else {
                            return badOption(args[i]);
                        }
                        break;
                        
                    case 'h':
                        if(!args[i].equalsIgnoreCase("-help") &&
                           !args[i].equalsIgnoreCase("-h"))
                        {
                            return badOption(args[i]);
                        }
                        usage( false );
                        return HELP;
                        
                    case 'i':
                        if(args[i].equalsIgnoreCase("-interactive")) {
                            _interactive = true;
                        }
                        else {
                            return badOption(args[i]);
                        }
                        break;
                        
                    case 'p':
                        if(args[i].equalsIgnoreCase("-password")) {
                            ++i;
                            if (i == args.length) {
                                return missingValue( null, "Expecting DB user password" );
                            }
                            if (args[i].charAt(0) == '-') {
                                return missingValue( args[i], "Expecting DB user password" );
                            }
                            _dbPassword = args[i];
                        }
                        else {
                            return badOption(args[i]);
                        }
                        break;
                        
                    case 'u':
                        if(args[i].equalsIgnoreCase("-usage")) {
                            usage( false );
                            return HELP;
                        }
                        else if(args[i].equalsIgnoreCase("-user")) {
                            ++i;
                            if (i == args.length) {
                                return missingValue( null, "Expecting DB user name" );
                            }
                            if (args[i].charAt(0) == '-') {
                                return missingValue( args[i], "Expecting DB user name" );
                            }
                            _dbUser = args[i];
                        }
                        else {
                            return badOption(args[i]);
                        }
                        break;
                        
                    default:
                        return badOption( args[i] );
                    }
                }
                else {
                    return badOption( args[i] );
                }
            }
            else { // A command
                // Everything from the first non-option argument onward is the command. -db must
                // therefore appear before it.
                if (!foundURL) {
                    error( "Missing required option -db" );
                    return ERROR;
                }
                // The command and its arguments are collected as given, and option parsing stops
                // here.
                for(int j=i; j<args.length; ++j) {
                    commands.add( args[j] );
                }
                //Quit parseing because command has been found.
                return OK;
            }//end if
        }//end for

        // -create alone is a valid run: it creates the database and schema without any command.
        if (!_create && !_interactive && commands.size() == 0) { 
            error( "No action specified" );
            usage( false );
            return ERROR;
        }

        return OK; //Successfully parsed command line
    }

    /**
     * @param args the command line arguments
     * <CODE>
     * Usage: userdbadmin [<driver options>] [<userdbadmin options>] [command]
     * where <userdbadmin options> are:
     * -?, -h, -help, -usage                Prints usage information
     * -driverusage                         Prints usage including driver options
     * Required:
     * -db <url>                            URL for the database to connect to
     * Optional:
     * -config                              Configuration file to read driver info from
     * -create                              If JDataStore, and database does not exist
     *                                     create one
     * Command is one of the following(* is 0 or more, + is one or more):
     * User commands:
     * adduser <user> <password> <group>*   Add user with password and make user
     *                                      member of group(s)
     * removeuser <user>                    Remove user from database and all
     *                                      groups
     * joingroups <user> <group>+           Add user to group(s) 
     * leavegroups <user> <group>+          Remove user from group(s)
     * test <user> <password>               Test user's password
     * updateuser <user> <password>         Update user's password with new
     *                                      password
     * Group commands:
     * addgroups <group>+                   Create group(s)
     * removegroups <group>+                Remove group(s)
     * List commands:
     * listusers                            List all users and their groups
     * listgroups                           List all groups and their memberships
     * Other commands:
     * batch <filename>                     Process all commands in <filename>
     * </CODE>
     */
    public static void main (String args[]) {
        // Boolean.getBoolean reads the system property "debug", for example -Ddebug=true. It does
        // not read an environment variable.
        _debug = Boolean.getBoolean("debug");
        int result = OK;
        ArrayList commands = new ArrayList();

        try {
            // process command line arguments
            result = parseArgs( args, commands );

            if (result != OK) {
                // Help output counts as success, so the exit code is 0.
                if (result == HELP) {
                    result = OK;
                }
                System.exit( result );
            }
            
            //Load the config file from either the specified
            //-config field or $HOME/.userdbadmin.config
            result = loadConfig();
            if (result != OK) {
                System.exit( result );
            }
            //Open the database
            result = openDatabase();
            if (result != OK) {
                System.exit( result );
            }
            //Save the configuration for future sessions
            storeConfig();
            
            if (_interactive) {
                //execute the shell.
                interactive();
            }
            else if (commands.size() > 0) {
                processCommand(commands, false);
            }
            else {
                if (!_create) {
                    usage(false);
                }
            }
            //Command failures are reported on stderr; the exit code stays OK
            result = OK;
        }
        catch (Throwable t)
        {
            if (_debug) t.printStackTrace();
            error( "Internal Error " + t.getMessage() );
            result = ERROR;
        }
        finally {
            // The connection is closed on every path that reaches this block. The early
            // System.exit calls above skip it.
            closeDatabase();
        }
        System.exit( result );
    }

    /**
     * Print an error message to the standard error
     */
    private static void error(String error)
    {
        System.err.println(_toolName + ": " + error );
    }

    private static void setDBSchema(String property, String value) {
        // The schema is created lazily, so it stays null when no table option was given.
        if (_dbSchema == null) {
            _dbSchema = new Properties();
        }
        _dbSchema.setProperty( property, value );
    }

}
