/*
 * Opens a datastore using the login, password and file location read from the ORB's naming
 * properties, and binds a table data set to the named context-graph table. If that table is
 * missing, two columns are defined first. Setup happens entirely in the constructor; a failure to
 * open the connection or the table is logged at error level and raised as CannotProceed. Callers
 * then read and write the graph through getTable, and finalize closes the table before the
 * connection, logging only a warning if that fails.
 */
package com.mivotro.vbroker.naming;

import com.borland.datastore.DataStoreConnection;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.TableDataSet;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.CORBA.ORB;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContextPackage.CannotProceed;

public class DxCtxTable {

  /**
   * Read from the ORB properties in the constructor. dbName also appears in the failure messages.
   */
  private String login = null;

  private String passwd = null;

  private String dbName = null;

  private DataStoreConnection namingStoreConn = null;

  private TableDataSet ctxTable = null;

  /**
   * Create a context table if one doesn't exist. Open its connection to
   * the datastore. Initialize a graph table data set for naming service
   * context graph.
   */
  DxCtxTable( ORB orb, String databaseName ) throws CannotProceed {
    if (LOG._logger != null
        && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
      LOG._logger.debug("DxCtxTable.DxTable(): "
          + "DxTable constructor invoked");
    }
    // Requires the vendor ORB class; a different ORB implementation fails this cast with
    // ClassCastException before any datastore work starts.
    PropertyManager pm = ((com.mivotro.vbroker.orb.ORB)orb).getPropertyManager();
    login = pm.getString("vbroker.naming.loginName");
    passwd = pm.getString("vbroker.naming.loginPwd");
    // This URL property is used as the datastore file name when the connection is opened.
    dbName = pm.getString("vbroker.naming.url");

    namingStoreConn = new DataStoreConnection();
    ctxTable = new TableDataSet();

    try {
      if (LOG._logger != null
          && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
        LOG._logger.debug("DxCtxTable.DxCtxTable(): open a connection to datastore");
      }
      namingStoreConn.setFileName(dbName);
      namingStoreConn.setUserName(login);
      namingStoreConn.setPassword(passwd);
      // The open must succeed first, because the table existence check and setStore below both go
      // through this connection.
      namingStoreConn.open();
    } catch ( DataSetException e ) {
      if (LOG._logger != null
          && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
        LOG._logger.err(null, "Cannot open connection to datastore "
            + dbName, null, e);
      }
      // Uses a null context and an empty name array, so callers learn only that the step failed;
      // the underlying exception is in the log.
      throw new CannotProceed(null, new NameComponent[0]);
    }
    try {
      if (LOG._logger != null
          && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
        LOG._logger.debug("DxCtxTable.DxCtxTable(): open "
            + "graph table");
      }
      // An existing table is opened with its stored structure. Only a missing table gets the two
      // columns, and they are added before setStore and open.
      if( !namingStoreConn.tableExists( databaseName ) ) {
        createColumns( ctxTable );
      }
      ctxTable.setStore( namingStoreConn );
      ctxTable.setStoreName( databaseName );
      ctxTable.open();
      // Commits after the table is opened, so a table set up just above becomes part of the
      // store's committed state.
      namingStoreConn.commit();
      if (LOG._logger != null
          && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
        LOG._logger.debug("DxCtxTable.DxCtxTable(): leaving method");
      }
    } catch ( DataSetException e ) {
      if (LOG._logger != null
          && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
        LOG._logger.err(null, "Cannot open table " + databaseName
            + "in datastore " + dbName, null, e);
      }
      throw new CannotProceed(null, new NameComponent[0]);
    }
  }

  /**
   * Close the graph table and its datastore connection.
   */
  public void finalize() {
    if (LOG._logger != null
        && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
      LOG._logger.debug("DxCtxTable.finalize(): DxCtxTable finalize() "
          + "is invoked");
    }
    try {
      if (LOG._logger != null
          && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
        LOG._logger.debug("DxCtxTable.finalize(): closing graph table "
            + "and connection");
      }
      // Closes the table before its connection. A close error is downgraded to a warning, since
      // the garbage collector ignores exceptions from finalize.
      ctxTable.close();
      namingStoreConn.close();
      if (LOG._logger != null
          && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
        LOG._logger.debug("DxCtxTable.finalize(): leaving method");
      }
    } catch ( DataSetException e ) {
      if (LOG._logger != null
          && LOG._logger.isLoggingAllowed(VBLogLevel.WARN)) {
        LOG._logger.warning(null, "Cannot close connection to datastore "
            + dbName, null, e);
      }
    }
  }

  /**
   * Create two columns for a context table.
   */
  private void createColumns( TableDataSet table ) throws CannotProceed {
    if (LOG._logger != null
        && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
      LOG._logger.debug("DxCtxTable.createColumns(): create columns "
          + "for context table");
    }
    try {
      if (LOG._logger != null
          && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
        LOG._logger.debug("DxCtxTable.createColumns(): create columns "
            + "for graph table");
      }
      // A failure on either column is turned into CannotProceed and propagates out of the
      // constructor.
      table.addColumn( "CTX_INDEX", 4 );
      table.addColumn( "CTX_TYPE", 4 );
      if (LOG._logger != null
          && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
        LOG._logger.debug("DxCtxTable.createColumns(): leaving method");
      }
    } catch ( DataSetException e ) {
      if (LOG._logger != null
          && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
        LOG._logger.err(null, "Cannot create column in the table", null, e);
      }
      throw new CannotProceed(null, new NameComponent[0]);
    }
  }

  public TableDataSet getTable() {
    if (LOG._logger != null
        && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
      LOG._logger.debug("DxCtxTable.getTable(): a table data set "
          + "is returned");
    }
    // Hands out the live data set itself, so every caller shares one cursor and connection. It
    // stops working once finalize has closed it.
    return this.ctxTable;
  }

}
