/*
 * Opens a datastore whose file name, user and password come from the ORB's naming properties, and
 * binds a table data set to the named cluster table in it. If that table is missing, two columns
 * are added first. All the work happens in the constructor, and any datastore failure there is
 * logged and raised as CannotProceed. As a result, a constructed object holds an opened table.
 * Callers work on that data set through getTable, and finalize closes the table and then the
 * connection when the garbage collector runs it.
 */
package com.mivotro.vbroker.naming;

import com.borland.datastore.DataStoreConnection;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.TableDataSet;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.CORBA.ORB;
import org.omg.CosNaming.NamingContextPackage.CannotProceed;

public class DxClusterTable {
  /**
   * Filled once from the ORB properties in the constructor. dbName is also reused in the error
   * messages.
   */
  private String login = null;
  private String passwd = null;
  private String dbName = null;
  private DataStoreConnection namingStoreConn = null;
  private TableDataSet clusterTable = null;


  /**
   * Create a cluster table if one doesn't exist. Open its connection
   * to the datastore. Initialize a cluster table data set for naming
   * service cluster object.
   */
  DxClusterTable(ORB orb, String databaseName) throws CannotProceed {
    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
      LOG._logger.info(null, "DxClusterTable: constructor invoked");
    }
    // The cast requires the ORB to be the vendor's own ORB class. Any other implementation fails
    // here with ClassCastException before anything is opened.
    PropertyManager pm = ((com.mivotro.vbroker.orb.ORB)orb).getPropertyManager();
    login = pm.getString("vbroker.naming.loginName");
    passwd = pm.getString("vbroker.naming.loginPwd");
    // The naming URL property is passed below as the datastore file name.
    dbName = pm.getString("vbroker.naming.url");

    namingStoreConn = new DataStoreConnection();
    clusterTable = new TableDataSet();


    try {
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
        LOG._logger.info(null, "DxClusterTable.DxClusterTable(): open a connection to datastore");
      }
      namingStoreConn.setFileName(dbName);
      namingStoreConn.setUserName(login);
      namingStoreConn.setPassword(passwd);
      // The connection must be open before the table step, because tableExists and setStore both
      // use it.
      namingStoreConn.open();
    } catch (DataSetException e) {
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
        LOG._logger.err(null, "Cannot open connection to datastore " + dbName, new Object[0], e);
      }
      // Built with a null context and an empty name, so the exception carries no detail beyond its
      // type; the cause appears only in the log.
      throw new org.omg.CosNaming.NamingContextPackage.CannotProceed(null, new org.omg.CosNaming.NameComponent[0]);
    }

    try {
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
        LOG._logger.info(null, "DxClusterTable.DxClusterTable(): open cluster table");
      }
      // Columns are defined only when the named table is absent, and this happens before the data
      // set is bound to the store and opened. An existing table is opened as it stands.
      if( !namingStoreConn.tableExists( databaseName ) ) {
        createColumns( clusterTable );
      }
      clusterTable.setStore( namingStoreConn );
      clusterTable.setStoreName( databaseName );
      clusterTable.open();
      // Commits the connection's transaction once the table is open, including any table set up
      // just above.
      namingStoreConn.commit();
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
        LOG._logger.info(null, "DxClusterTable.DxClusterTable(): leaving method");
      }
    } catch ( DataSetException e ) {
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
        LOG._logger.err(null, "Cannot open table " + databaseName +  "in datastore " + dbName, new Object[0], e);
      }
      throw new org.omg.CosNaming.NamingContextPackage.CannotProceed(null, new org.omg.CosNaming.NameComponent[0]);
    }


  }

  /**
   * Close the cluster table and its datastore connection.
   */
  public void finalize() {
    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
      LOG._logger.info(null, "DxClusterTable.finalize(): DxClusterTable finalize() is invoked");
    }
    try {
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
        LOG._logger.info(null, "DxClusterTable.finalize(): closing cluster table and connection");
      }
      // Closes the data set before the connection it depends on. A failure is only logged, since
      // exceptions thrown from finalize are ignored by the garbage collector.
      clusterTable.close();
      namingStoreConn.close();
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
        LOG._logger.info(null, "DxClusterTable.finalize(): leaving method");
      }
    } catch ( DataSetException e ) {
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
        LOG._logger.err(null, "Cannot close connection to datastore " + dbName, new Object[0], e);
      }
    }
  }

  /**
   * Create two columns for a cluster table.
   */
  private void createColumns(TableDataSet table) throws CannotProceed {
    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
      LOG._logger.info(null, "DxClusterTable.createColumns(): create columns for cluster table");
    }
    try {
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
        LOG._logger.info(null, "DxClusterTable.createColumns(): create columns for cluster table");
      }
      // If either addColumn call fails, the error becomes CannotProceed, which propagates out of
      // the constructor and leaves no usable object.
      table.addColumn( "CLUSTER_INDEX", 4 );
      table.addColumn( "CRITERION_TYPE", 4 );
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
        LOG._logger.info(null, "DxClusterTable.createColumns(): leaving method");
      }
    } catch ( DataSetException e ) {
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
        LOG._logger.err(null, "Cannot create column in the cluster table", new Object[0], e);
      }
      throw new org.omg.CosNaming.NamingContextPackage.CannotProceed(null, new org.omg.CosNaming.NameComponent[0]);
    }
   }


  public TableDataSet getTable() {
    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
      LOG._logger.info(null, "DxClusterTable.getTable(): a table data set is returned");
    }
    // Returns the object's own open data set, not a copy, so callers share its cursor and
    // connection. It becomes unusable once finalize has closed it.
    return this.clusterTable;
  }

}
