/*
 * Opens or creates the DataStore table that holds the naming service's counters, using the same
 * connection steps as the graph table. The table has two columns, TYPE and INDEX_VALUE, and is
 * used as a set of named integer values. When the constructor finds the table missing, it defines
 * the columns, opens and commits the table, and then calls presetValue to seed a CTX_INDEX row at
 * 0 and a SCHEMA_VERSION row at 1. ctxTableExists records whether the table was there before
 * construction, so reopening an existing store adds no duplicate seed rows. getTable hands out the
 * open dataset, and finalize closes the table before the connection.
 */
package com.mivotro.vbroker.naming;

import com.borland.datastore.DataStoreConnection;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.TableDataSet;
import com.borland.dx.dataset.Variant;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.CORBA.ORB;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContextPackage.CannotProceed;

public class DxIndexTable
{

    private String login = null;
    private String passwd = null;
    private String dbName = null;
    private DataStoreConnection namingStoreConn = null;
    private TableDataSet indexTable = null;
    /**
     * Set once in the constructor and read only there; it decides both column creation and
     * seeding.
     */
    private boolean ctxTableExists; // true if table exists

    /* the context index table contains the following columns
     *
     * COL_NAME                TYPE
     * ================================
     * TYPE                	   STRING
     * INDEX_VALUE          INTEGER
     *
     */

    DxIndexTable(ORB orb, String tableName)
        throws CannotProceed
    {

        if( LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO) )
            LOG._logger.info(null, "DxIndexTable.DxIndexTable(): DxIndexTable constructor");

        PropertyManager pm = ((com.mivotro.vbroker.orb.ORB)orb).getPropertyManager();
        login = pm.getString("vbroker.naming.loginName");
        passwd = pm.getString("vbroker.naming.loginPwd");
        dbName = pm.getString("vbroker.naming.url");

        namingStoreConn = new DataStoreConnection();
        indexTable = new TableDataSet();

        try
        {

            if( LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO) )
                LOG._logger.info(null,
                                 "DxIndexTable.DxIndexTable(): open a connection to datastore");

            namingStoreConn.setFileName(dbName);
            namingStoreConn.setUserName(login);
            namingStoreConn.setPassword(passwd);
            namingStoreConn.open();
        }
        catch(DataSetException e)
        {

            if( LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR) )
                LOG._logger.err(null,
                                "Cannot open connection to datastore " + dbName,
                                null, e);
            throw new CannotProceed(null, new NameComponent[]{});
        }
        try
        {
            if( LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO) )
                LOG._logger.info(null, "DxIndexTable.DxIndexTable(): open graph table");

            // The check is made before open(), because opening creates the table and a later check
            // would always be true.
            ctxTableExists = namingStoreConn.tableExists(tableName);
            if( !ctxTableExists )
                createColumns(indexTable);

            indexTable.setStore(namingStoreConn);
            indexTable.setStoreName(tableName);
            indexTable.open();
            // Committing here, before seeding, means a rollback inside presetValue discards only
            // the seed rows and leaves the created table in place.
            namingStoreConn.commit();
            // Seeding runs only for a newly created table; an existing table keeps whatever rows
            // and values it already holds.
            if( !ctxTableExists )
            {
                if( LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO) )
                    LOG._logger.info(null,
                                     "DxIndexTable.DxIndexTable(): initialize the context value to 0");
                // preset the value to 0
                presetValue(indexTable);
            }
            if( LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO) )
                LOG._logger.info(null, "DxIndexTable.DxIndexTable(): leaving method");
        }
        catch(DataSetException e)
        {

            if( LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR) )
                LOG._logger.err(null,
                                "Cannot open table " + tableName + "in datastore " + dbName,
                                null, e);
            // A CannotProceed raised by presetValue is not a DataSetException, so it passes
            // through without this second log entry.
            throw new CannotProceed(null, new NameComponent[]{});
        }
    }

    /**
     * Errors are logged only; nothing is rethrown from finalize.
     */
    public void finalize()
    {

        try
        {

            if( LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO) )
                LOG._logger.info(null,
                                 "DxIndexTable.finalize(): closing graph table and connection");
            // Table before connection; a failure closing the table leaves the connection open.
            indexTable.close();
            namingStoreConn.close();

            if( LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO) )
                LOG._logger.info(null, "DxIndexTable.finalize(): leaving method");
        }
        catch(DataSetException e)
        {

            if( LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR) )
                LOG._logger.err(null,
                                "Cannot close connection to datastore " + dbName,
                                null, e);
        }
    }

    //
    // Creates the following columns:
    //
    // Name                  Type
    //==========================================
    // TYPE                	 STRING
    // INDEX_VALUE          INTEGER
    //
    //
    private void createColumns(TableDataSet indexTable) throws CannotProceed
    {

        try
        {
            if( LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO) )
                LOG._logger.info(null,
                                 "DxIndexTable.createColumns(): create columns for graph table");

            // TYPE holds the row key such as CTX_INDEX and INDEX_VALUE its integer value; there
            // are no other columns.
            indexTable.addColumn("TYPE", Variant.STRING);
            indexTable.addColumn("INDEX_VALUE", Variant.INT);
            if( LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO) )
                LOG._logger.info(null, "DxIndexTable.createColumns(): leaving method");
        }
        catch(DataSetException e)
        {

            if( LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR) )
                LOG._logger.err(null, "Cannot create column in the table", null, e);
            throw new CannotProceed(null, new NameComponent[]{});
        }
    }

    // Preset the context index value
    //
    private void presetValue(TableDataSet indexTable)
        throws CannotProceed
    {
        // Starts at 0 so the finally block has a row to return to even if the exception comes
        // before getRow() runs; for a new, empty table that is row 0 as well.
        int savedPosition = 0; // saved position of the current row

        try
        {

            if( LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO) )
                LOG._logger.info(null,
                                 "DxIndexTable.presetValue(): preset Index value to zero");
            // The DataRow takes its column layout from the dataset, so the column names set below
            // must match those created by createColumns.
            DataRow dataRow = new DataRow(indexTable);

            // save current position
            //
            savedPosition = indexTable.getRow();

            indexTable.first();

            // One DataRow is reused for both seeds: its two fields are overwritten and added
            // again, giving CTX_INDEX = 0 and then SCHEMA_VERSION = 1.
            dataRow.setString("TYPE", "CTX_INDEX");
            dataRow.setInt("INDEX_VALUE", 0);
            indexTable.addRow(dataRow);

            dataRow.setString("TYPE", "SCHEMA_VERSION");
            dataRow.setInt("INDEX_VALUE", 1);
            indexTable.addRow(dataRow);

            ((DataStoreConnection)indexTable.getStore()).commit();
            if( LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO) )
            {
                LOG._logger.info(null,
                                 "DxIndexTable.presetValue(): initialize the context index table value to 0");
                LOG._logger.info(null,
                                 "DxIndexTable.presetValue(): leaving method");
            }
        }
        catch(DataSetException e)
        {

            if( LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR) )
                LOG._logger.err("DxIndexTable",
                                "Cannot preset index_value in the table",
                                null, e);

            // The rollback goes through the dataset's own store connection, the same one the
            // constructor committed on, and undoes only changes made since that commit.
            try
            {
                ((DataStoreConnection)indexTable.getStore()).rollback();
            }
            catch(DataSetException ee)
            {
                // A failed rollback is reported only on standard error, and the CannotProceed
                // below is still thrown.
                System.err.println("Cannot rollback transaction");
            }
            throw new CannotProceed(null, new NameComponent[]{});
        }
        finally
        {
            // repositioned to the saved row
            //
            try
            {
                // Runs on both success and failure; a failure to restore the position is logged
                // but does not replace a CannotProceed already in flight.
                indexTable.goToRow(savedPosition);
            }
            catch(DataSetException e)
            {
                if( LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR) )
                    LOG._logger.err("DxIndexTable",
                                    "Cannot restore row position",
                                    null, e);
            }

        }

    }

    /**
     * Returns the shared dataset; callers reading or updating CTX_INDEX move the same cursor that
     * presetValue restored.
     */
    public TableDataSet getTable()
    {
        if( LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO) )
            LOG._logger.info(null, "DxIndexTable.getTable(): return a TableDataSet table");
        return indexTable;
    }
}
