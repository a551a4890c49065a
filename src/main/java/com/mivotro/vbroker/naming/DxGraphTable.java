/*
 * Opens a DataStore-backed table dataset for the naming graph. The constructor reads the login,
 * password and store file from the ORB's property manager and opens a DataStoreConnection. It then
 * defines five columns if the named table is not yet in the store, binds and opens the
 * TableDataSet, and commits. Callers reach the open dataset through getTable, and finalize closes
 * the table before the connection. Every DataSetException while connecting, defining columns or
 * opening is logged and rethrown as a CannotProceed, so construction either yields an open table
 * or throws.
 */
package com.mivotro.vbroker.naming;

import com.borland.datastore.DataStoreConnection;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.TableDataSet;
import com.borland.dx.dataset.Variant;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.CORBA.ORB;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContextPackage.CannotProceed;

public class DxGraphTable
{

    /**
     * Connection settings are copied from the property manager once, in the constructor, and
     * reused only in log messages after that.
     */
    private String login = null;
    private String passwd = null;
    private String dbName = null;
    /**
     * This object owns the connection; it is closed only in finalize, after the table.
     */
    private DataStoreConnection namingStoreConn = null;
    private TableDataSet graphTable = null;

    DxGraphTable(ORB orb, String tableName)
        throws CannotProceed
    {

        if( LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO) )
            LOG._logger.info(null, "DxGraphTable.DxGraphTable(): DxGraphTable constructor");

        // The cast requires the passed ORB to be the broker's own ORB subclass; any other ORB
        // implementation fails here with a ClassCastException before any store is touched.
        PropertyManager pm = ((com.mivotro.vbroker.orb.ORB)orb).getPropertyManager();
        login = pm.getString("vbroker.naming.loginName");
        passwd = pm.getString("vbroker.naming.loginPwd");
        dbName = pm.getString("vbroker.naming.url");

        // Both objects are created before either try block, so the fields are non-null whatever
        // step later fails.
        namingStoreConn = new DataStoreConnection();
        graphTable = new TableDataSet();

        try {

            if( LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO) )
                LOG._logger.info(null, "DxGraphTable.DxGraphTable(): open a connection to datastore");

            // The vbroker.naming.url property is used as the store's file name, not as a network
            // address.
            namingStoreConn.setFileName(dbName);
            namingStoreConn.setUserName(login);
            namingStoreConn.setPassword(passwd);
            namingStoreConn.open();

        } catch(DataSetException e) {

            if( LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR) )
                LOG._logger.err("DxGraphTable", "Cannot open connection to datastore " + dbName, null, e);
            // The CannotProceed carries a null context and an empty rest-of-name, so the caller
            // learns only that the store is unavailable; the cause goes to the log.
            throw new CannotProceed(null, new NameComponent[]{});
        }

        try {

            if( LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO) )
                LOG._logger.info(null, "DxGraphTable.DxGraphTable(): open graph table");

            // Columns are added to the dataset only when the store lacks the table; for an
            // existing table none are defined here before it is opened.
            if( !namingStoreConn.tableExists(tableName) )
                createColumns(graphTable);

            // Store and store name must both be set before open(), which binds the dataset to the
            // named table in this connection.
            graphTable.setStore(namingStoreConn);
            graphTable.setStoreName(tableName);
            graphTable.open();
            // The commit makes the table's creation durable when it was new; for an existing table
            // it commits whatever the open left pending.
            namingStoreConn.commit();

            if( LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO) )
                LOG._logger.info(null, "DxGraphTable.DxGraphTable(): leaving method");
        }
        catch(DataSetException e)
        {
            if( LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR) )
                LOG._logger.err("DxGraphTable",
                                "Cannot open table " + tableName + "in datastore " + dbName,
                                null, e);
            throw new CannotProceed(null, new NameComponent[]{});
        }
    }

    /**
     * Close failures are logged and swallowed, since an exception thrown from finalize would be
     * discarded anyway.
     */
    public void finalize()
    {

        try
        {
            if( LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO) )
                LOG._logger.info(null, "DxGraphTable.finalize(): closing graph table and connection");
            // The table is closed before the connection it depends on; if the table close throws,
            // the connection close is skipped.
            graphTable.close();
            namingStoreConn.close();
            if( LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO) )
                LOG._logger.info(null, "DxGraphTable.finalize(): leaving method");
        }
        catch(DataSetException e)
        {

            if( LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR) )
                LOG._logger.err("DxGraphTable",
                                "Cannot close connection to datastore " + dbName,
                                null, e);
        }
    }

    //
    // Creates the following column:
    //
    // Name                Type
    // ======================================
    // PARENT_CTX_INDEX    INTEGER
    // NAME_ID             STRING
    // NAME_KIND           STRING
    // TYPE                INTEGER
    // REFERENCE           STRING
    //
    //
    private void createColumns(TableDataSet graphTable) throws CannotProceed
    {

        try
        {

            if( LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO) )
                LOG._logger.info(null, "DxGraphTable.createColumns(): create columns for graph table");
            // Columns are added to the unopened dataset, in this order, with Variant type codes,
            // and become the stored layout when the table is opened.
            graphTable.addColumn("PARENT_CTX_INDEX", Variant.INT);
            graphTable.addColumn("NAME_ID", Variant.STRING);
            graphTable.addColumn("NAME_KIND", Variant.STRING);
            graphTable.addColumn("TYPE", Variant.INT);
            graphTable.addColumn("REFERENCE", Variant.STRING);
            if( LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO) )
                LOG._logger.info(null, "DxGraphTable.createColumns(): leaving method");
        }
        catch(DataSetException e)
        {

            if( LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR) )
                LOG._logger.err("DxGraphTable", "Cannot create column in the table", null, e);
            // Thrown out through the constructor, which does not catch CannotProceed, so a column
            // failure aborts construction without the open-table log.
            throw new CannotProceed(null, new NameComponent[]{});
        }

    }

    /**
     * The same dataset instance is returned on every call, so all callers share one cursor
     * position.
     */
    public TableDataSet getTable()
    {
        if( LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO) )
            LOG._logger.info(null, "DxGraphTable.getTable(): return a TableDataSet table");
        return graphTable;
    }
}
