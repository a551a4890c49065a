/*
 * Stores a CORBA naming service's contexts, bindings and cluster records in a DataStore file
 * through four tables: the binding graph, the contexts, an index counter and cluster criteria. The
 * constructor opens the store using ORB properties, converts the schema over JDBC when a
 * VBINS_INDEX_TBL table is present, and wraps the four tables. Later calls hand out DxContext
 * delegates keyed by integer context indices, allocate new indices from the counter row, and
 * install activators on POAs. Each TableDataSet has one current row that every method shares, so
 * helpers save and restore the cursor around their lookups, and writes are committed row by row
 * with a rollback on DataSetException. Root listing and stale-binding cleanup walk the graph of
 * TYPE 3 bindings, whose REFERENCE holds a child's index, and use the context table's CTX_TYPE
 * column as a visited flag.
 */
package com.mivotro.vbroker.naming;

import com.borland.datastore.DataStore;
import com.borland.datastore.DataStoreConnection;
import com.borland.datastore.TxManager;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.TableDataSet;
import com.mivotro.vbroker.CosNamingExt.Cluster;
import com.mivotro.vbroker.CosNamingExt.ClusterHelper;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogLevel;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Enumeration;
import java.util.Vector;

import org.omg.CORBA.ORB;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContextPackage.CannotProceed;
import org.omg.CosNaming.NamingContextPackage.NotFound;
import org.omg.CosNaming.NamingContextPackage.NotFoundReason;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.ServantActivator;
import org.omg.PortableServer.ServantActivatorHelper;

/**
 * Implements NamingContextFactoryDelegate over the DataStore tables; most public entry points
 * synchronize on the factory and several also lock the TableDataSet they read, so the synchronized
 * private helpers re-enter monitors the caller already holds.
 */
public class 
DxFactory implements NamingContextFactoryDelegate {

    private String _name = null;
    ORB _orb = null;

    /**
     * Context index of the name space root; getIndex jumps from 1 straight to 3 when its counter
     * starts at 0, so generated indices do not collide with this one.
     */
    private final int INIT_CTX_INDEX = 2;
    /**
     * Column name of the context table's type code, which doubles as the visited flag: 1 is stored
     * for an ordinary context, 2 for the root, 3 for a cluster, and 0 once list_all_roots has
     * marked a row visited.
     */
    private final String CTX_TYPE = "CTX_TYPE";

    /**
     * Table wrappers, created in the constructor after any schema conversion; methods reach the
     * data only through getTable(), and because each TableDataSet has a single current row, a
     * helper that moves it must put it back before a caller's scan continues.
     */
    DxGraphTable _graphTable = null;
    DxCtxTable _ctxTable = null;
    DxIndexTable _indexTable = null;
    DxClusterTable _clusterTable = null;
    DataStore namingStore = null;

    //reference to BaseFactory
    BaseFactory _baseFactory = null;

    /**
     * Any DataSetException while opening becomes CannotProceed, and a CannotProceed from schema
     * conversion or table setup is logged at EMERG and rethrown, so a constructed factory has all
     * four table wrappers assigned.
     */
    DxFactory(String name, ORB orb) throws CannotProceed {

        if( LOG._logger != null &&
            LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
            LOG._logger.debug("DxFactory.DxFactory(): " +
                              "Going to connect the datastore");

        _name = name;
        _orb = orb;
	
	DataStoreConnection dataStore = null;
        String fileName = null;

	try {
            // The cast ties this factory to the vendor ORB subclass that carries the
            // PropertyManager; any other ORB fails here with ClassCastException.
            PropertyManager props = ((com.mivotro.vbroker.orb.ORB)orb).getPropertyManager();
            String loginName = props.getString("vbroker.naming.loginName");
            String loginPwd = props.getString("vbroker.naming.loginPwd");
            // vbroker.naming.url is used as the store's file name here and as the tail of the JDBC
            // URL in convertSchema.
            fileName = props.getString("vbroker.naming.url");

	    // The store is opened once with a TxManager attached and closed again before any
	    // connection is made; the DataStoreConnection below is a separate object on the same file
	    // and credentials.
	    DataStore ds = new DataStore();
	    TxManager tm = new TxManager();

            if( LOG._logger != null &&
                LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
                LOG._logger.debug("DxGraphTable.DxGraphTable(): " +
                                  "open datastore to set TxnManager");

	    ds.setFileName(fileName);
	    ds.setUserName(loginName);
	    ds.setPassword(loginPwd);
	    ds.setTxManager(tm);
	    ds.open();
	    ds.close();

	    dataStore = new DataStoreConnection();

            dataStore.setFileName(fileName);
            dataStore.setUserName(loginName);
            dataStore.setPassword(loginPwd);

            // This connection is used only to test for VBINS_INDEX_TBL; the table wrappers below
            // are created from the ORB and table names alone.
            dataStore.open();

            // The presence of the VBINS_INDEX_TBL table selects the conversion path. In that case
            // the connection is closed first and the schema is converted before the Dx table
            // wrappers are created.
            if (dataStore.tableExists ("VBINS_INDEX_TBL")) {
                dataStore.close();
                convertSchema(fileName, loginName, loginPwd);
            }

                // The counter lives in VBINS_META_TBL; VBINS_INDEX_TBL is only checked for, and
                // its presence is what triggers the conversion above.
                _graphTable = new DxGraphTable(orb, "VBINS_GRAPH_TBL");
                _ctxTable = new DxCtxTable(orb, "VBINS_CTX_TBL");
                _indexTable = new DxIndexTable(orb, "VBINS_META_TBL");
                _clusterTable = new DxClusterTable(orb, "VBINS_CLUSTER_TBL");
        } catch (DataSetException ex2) {

            if( LOG._logger != null &&
                LOG._logger.isLoggingAllowed(VBLogLevel.ERR) )
                LOG._logger.err(null, 
                                "Cannot open datastore " + fileName,
                                null, ex2);
            // The DataSetException is only logged; callers receive a CannotProceed with no context
            // and an empty rest-of-name.
            throw new CannotProceed(null,new NameComponent[]{});
        } catch (CannotProceed ex) {
            if( LOG._logger != null &&
                LOG._logger.isLoggingAllowed(VBLogLevel.EMERG) ) {
                LOG._logger.log(VBLogLevel.EMERG, null,
                                "Fatal Error: "+
                                "cannot initialize/connect to datastore",
                                null, new Throwable());
                LOG._logger.log(VBLogLevel.EMERG, null,
                                "Shutting down naming service",
                                null, new Throwable());
            }
            throw ex;
        }

        if( LOG._logger != null &&
            LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
            LOG._logger.debug("DxFactory.DxFactory(): " +
                              "leaving method");

    }

    /**
     * The store handle is read from the graph table first, then all four wrappers are finalized,
     * and only then is the whole store shut down; a shutdown failure is logged and not thrown.
     * _graphTable is dereferenced directly, so this assumes the constructor completed.
     */
    public void finalize () {
        if( LOG._logger != null &&
            LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
            LOG._logger.debug("DxFactory.finalize(): " +
                              "going to destroy DxFactory");

        DataStore ds = (DataStore)_graphTable.getTable().getStore();

        _graphTable.finalize();
        _ctxTable.finalize();
        _indexTable.finalize();
        _clusterTable.finalize();

        try {
            ds.shutdown();

            if( LOG._logger != null &&
                LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
                LOG._logger.debug("DxFactory.finalize(): " +
                                  "leaving method");

        } catch (DataSetException ex) {
            if( LOG._logger != null &&
                LOG._logger.isLoggingAllowed(VBLogLevel.ERR) )
                LOG._logger.err(null, "Cannot properly shutdown datastore");
        }
    }

    /**
     * Explicit teardown that runs the same steps as finalize.
     */
    public void shutdown () {
        finalize();
    }

    /**
     * Returns a delegate for index 2 without touching the store, so it does not check that the
     * root row exists; createNSRootContext is the method that writes that row.
     */
    public NamingContextDelegate getNSRootContext() {
        if( LOG._logger != null &&
            LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
            LOG._logger.debug("DxFactory.getNSRootContext(): " +
                              "return the name space root context");
        return new DxContext(INIT_CTX_INDEX, this);
    }

    /**
     * Writes the root row (index 2, CTX_TYPE 2) when it is absent and returns its delegate; a
     * storage failure is only logged at CRITICAL and the delegate is returned anyway. Repeating
     * the call is harmless because storeContext skips an index that already has a row.
     */
    public NamingContextDelegate createNSRootContext() {
        if( LOG._logger != null &&
            LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
            LOG._logger.debug("DxFactory.createNSRootContext(): " +
                              "going to create name space root");
        try {

            if( LOG._logger != null &&
                LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
                LOG._logger.debug("DxFactory.createNSRootContext(): " +
                                  "store name space root into datastore");
            storeContext(INIT_CTX_INDEX, 2);

        } catch (CannotProceed ex) {
            if( LOG._logger != null &&
                LOG._logger.isLoggingAllowed(VBLogLevel.CRITICAL) )
                LOG._logger.log (VBLogLevel.CRITICAL, null,
                                 "Cannot create name space root",
                                 null, null);
        }

        if( LOG._logger != null &&
            LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
            LOG._logger.debug("DxFactory.createNSRootContext(): " +
                              "leaving method");
        return new DxContext(INIT_CTX_INDEX, this);

    }

    /**
     * Moves a cursor back to a row saved earlier with getRow(); a failure is logged and swallowed,
     * so a call inside a finally block never replaces the caller's result or exception.
     */
    private synchronized void restoreRowPos(TableDataSet table,int rowPos){
        try {
            if( LOG._logger != null &&
                LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
                LOG._logger.debug("DxFactory.restoreRowPos(): " +
                                  "restore the row position to "+ rowPos);
            table.goToRow(rowPos);
            if( LOG._logger != null &&
                LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
                LOG._logger.debug("DxFactory.restoreRowPos(): " +
                                  "leaving method");
        } catch (DataSetException ex1) {
            if( LOG._logger != null &&
                LOG._logger.isLoggingAllowed(VBLogLevel.ERR) )
                LOG._logger.err(null, "DataSet exception during restore row position "+ ex1, null, ex1);
        }
    }


    /**
     * Activates a DxActivator implicitly on the BaseFactory's root POA and installs that reference
     * as the servant manager of poa, so servants for poa's object ids come from the activator; any
     * exception is logged and swallowed, leaving poa without this manager.
     */
    public void registerActivator(POA poa, BaseFactory oa) {

        if( LOG._logger != null &&
            LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
            LOG._logger.debug("DxFactory.registerActivator(..): "+
                              "Creating DxActivator to register factory");

        try {

            DxActivator activator = new DxActivator(this, oa);
            ServantActivator activatorRef =
                ServantActivatorHelper.narrow(oa.rootPOA().servant_to_reference(activator));

            poa.set_servant_manager(activatorRef);

            if( LOG._logger != null &&
                LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
                LOG._logger.debug("DxFactory.registerActivator(): " +
                                  "leaving method");
        }
        catch (Exception ex) {
            if( LOG._logger != null &&
                LOG._logger.isLoggingAllowed(VBLogLevel.ERR) )
                LOG._logger.err(null, " Error : unable to install memory activator ", null, ex);
        }
    }

    /**
     * Object ids are the decimal text of a context index, e.g. the bytes of "12" map to 12; a
     * non-numeric id throws NumberFormatException, which is not caught. A missing row and a
     * DataSetException both surface as NotFound with missing_node, so callers cannot tell them
     * apart.
     */
    public synchronized NamingContextDelegate getEntry(byte[] id)
        throws org.omg.CosNaming.NamingContextPackage.NotFound {

        int theId = Integer.parseInt(new String(id));

        if( LOG._logger != null &&
            LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
            LOG._logger.debug("DxFactory.getEntry(): "+
                              "getEntry for context (id "+ theId + ")");

        TableDataSet table = _ctxTable.getTable();
        NamingContextDelegate nc = null;

        synchronized (table) {
            try {
                if (rowExists(table, "CTX_INDEX", theId)) {
                    if( LOG._logger != null &&
                        LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
                        LOG._logger.debug("DxFactory.getEntry(): "+
                                          "leaving method");
                    nc = new DxContext(theId, this);
                } else throw new NotFound(NotFoundReason.missing_node, new NameComponent[]{});
            } catch (DataSetException ex) {

                if( LOG._logger != null &&
                    LOG._logger.isLoggingAllowed(VBLogLevel.ERR) )
                    LOG._logger.err(null, "DataSet Exception during retrieve context from datastore "+ ex, null, ex);
                throw new NotFound(NotFoundReason.missing_node, new NameComponent[]{});
            }
        }

        return nc;
    }

    /**
     Removes all dangling context bindings from the Graph table.
     Returns a Vector containing the parent context indices of the
     removed bindings.

     How the method works is as follows: Iterate through all bindings
     in the Binding table. If the binding is of type NamingContext, then
     we will lookup the corresponding Context in the Context table.
     If it does not exist, then the binding is removed from the table (stale).
     If it does exist, then we just continue.
     If the binding is not of type NamingContext, then we just continue.
    */
    public synchronized Vector remove_stale_contexts() {
        //need to iterate through all bindings and remove the stale ones
        if( LOG._logger != null &&
            LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
            LOG._logger.debug("DxFactory.remove_stale_contexts(): "+
                              "remove stale context");

        int pos = 0, ctxPos = 0, index = 0;
        Vector v = new Vector();
        TableDataSet graphTable = _graphTable.getTable();
        TableDataSet ctxTable = _ctxTable.getTable();
        DataRow ctxRow = null;
        String[] keys = new String[1];
        keys[0] = new String("CTX_INDEX");

        try {
            // A key-only DataRow on CTX_INDEX is reused as the search pattern for every lookup in
            // the context table during this scan.
            ctxRow = new DataRow(ctxTable, keys);

            //get first row of table
            //while it still has a row
            pos = graphTable.getRow();
            // The graph cursor position is saved so the finally block can restore it whether the
            // scan ends normally or by exception; an empty graph table returns an empty Vector.
            graphTable.first();
            while (graphTable.inBounds()) {

                /** If it is a context binding, then check if the context exists
                 by looking up the index in the Context table. If it does not,
                then remove it from the Graph table.
                */
                /** The parent index of each removed binding is collected */
                index = graphTable.getInt("TYPE");
                // index holds the binding's TYPE code here, not a context index, and t holds its
                // parent context, read before the row can be deleted.
                int t = graphTable.getInt("PARENT_CTX_INDEX");

                // Only TYPE 3 bindings point at a context row; every other binding is stepped over
                // with next().
                if (index == 3) {

                    // REFERENCE holds the child's index as text; a non-numeric value throws
                    // NumberFormatException in the parse below, which the DataSetException handler
                    // does not catch.
                    String id = graphTable.getString("REFERENCE");
                    // The context cursor is saved for each binding and restored after the lookup,
                    // so the shared context table is left where it was.
                    ctxPos = ctxTable.getRow();

                    ctxTable.first();
                    ctxRow.setInt("CTX_INDEX", Integer.parseInt(id));

                    /** Look up the referenced context by its index */
                    if (ctxTable.locate(ctxRow, 32) == false) {

                        // A binding whose context row is gone is deleted and committed at once, so
                        // a later rollback cannot bring it back; next() is not called on this
                        // path, so the scan continues from the row deleteRow leaves current.
                        graphTable.deleteRow();
                        DataStoreConnection datastore =
                            (DataStoreConnection)graphTable.getStore();
                        datastore.commit();
                        // The parent is recorded once per deleted binding, so a parent that loses
                        // two bindings appears twice. Example: bindings under context 5 that
                        // reference missing contexts 9 and 10 yield [5, 5].
                        v.addElement(new Integer(t));

                    } else graphTable.next();

                    restoreRowPos(ctxTable, ctxPos); //return to the orig. position

                } else graphTable.next();

            } //end while loop

            if( LOG._logger != null &&
                LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
                LOG._logger.debug("DxFactory.remove_stale_contexts(): "+
                                  "leaving method");
            return v;

        } catch (DataSetException ex) {
            if( LOG._logger != null &&
                LOG._logger.isLoggingAllowed(VBLogLevel.ERR) )
                LOG._logger.err(null, 
                                "DataSet exception during remove_stale_contexts"+ ex,
                                null, ex);
            try {
                DataStoreConnection datastore =
                    (DataStoreConnection)graphTable.getStore();
                // Only uncommitted work is rolled back; deletions already committed stay, and the
                // partial list built so far is still returned.
                datastore.rollback();
                return v;
            } catch (DataSetException ex1) {
                if( LOG._logger != null &&
                    LOG._logger.isLoggingAllowed(VBLogLevel.ERR) )
                    LOG._logger.err(null, 
                                    "DataSet exception during rollback"+ ex1,
                                    null, ex1);
                return v;
            }
        } finally {
            restoreRowPos(graphTable, pos);
        }

    }
    public void recursive_destroy(byte[] id, String implName) {


    }
    public org.omg.CORBA.Object[] search(byte[] id,
                                         NameComponent nc,
                                         short howMany,
					 String implName) {


        return null;
    }

    /**
     * Depth-first walk from index: every TYPE 3 binding under it whose child nodeVisited reports
     * as unvisited is collected, then each child is marked and walked in turn, so recursion depth
     * follows the depth of the binding tree. Marked contexts, the root type 2, cluster type 3 and
     * children with no context row all count as visited, so they stop the walk and a cycle such as
     * A binds B, B binds A ends after B.
     */
    private void traverseSubTree (int index) {
        if( LOG._logger != null &&
            LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
            LOG._logger.debug("DxFactory.traverseSubTree(): "+
                              "traverseSubTree " + index);

        int rowPos = 0;
        Vector v = new Vector();
        DataRow theRow = null;
        TableDataSet table = _graphTable.getTable();
        String[] pkeys = new String[1];
        pkeys[0] = new String("PARENT_CTX_INDEX");

        try {
            theRow = new DataRow(table, pkeys);
            theRow.setInt("PARENT_CTX_INDEX", index);

            rowPos = table.getRow();
            table.first();
            // The first binding with this PARENT_CTX_INDEX is found from the top, then locate is
            // repeated with the other option until it returns false.
            if(table.locate(theRow, 32)) {
                if (table.getInt("TYPE") == 3) {

                    String obj_index = table.getString("REFERENCE");

                    if (!nodeVisited(Integer.parseInt(obj_index))) {
                        v.addElement(new Integer (Integer.parseInt(obj_index)));
                    }
                }
            }
            while (table.locate(theRow, 2)) {
                if (table.getInt("TYPE") == 3) {

                    String obj_index = table.getString("REFERENCE");

                    if (!nodeVisited(Integer.parseInt(obj_index))) {
                        v.addElement(new Integer (Integer.parseInt(obj_index)));
                    }
                }
            }
            //restore position
            restoreRowPos(table,rowPos);

            Enumeration eAllElements = v.elements();
            while (eAllElements.hasMoreElements()) {

                Integer i = (Integer)eAllElements.nextElement();
                // Marking happens before recursing into the child, so a binding that leads back to
                // it from deeper in the tree finds it already visited.
                markVisited(i.intValue());
                traverseSubTree(i.intValue());
            }
            if( LOG._logger != null &&
                LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
                LOG._logger.debug("DxFactory.traverseSubTree(): " +
                                  "leaving method");

        } catch (DataSetException ex) {
            if( LOG._logger != null &&
                LOG._logger.isLoggingAllowed(VBLogLevel.ERR) )
                LOG._logger.err(null, "DataSet exception during traverseSubTree", null, ex);
        } finally {
            restoreRowPos(table, rowPos);
        }
    }

    /**
     * Returns true when the row's CTX_TYPE is 0 (marked), 2 or 3, when no row has that index, or
     * when the lookup throws; only another type, such as 1 for an ordinary unmarked context, gives
     * false. The context cursor is put back in the finally block.
     */
    private boolean nodeVisited (int index) {

        if (LOG._logger != null &&
            LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
            LOG._logger.debug("DxFactory.nodeVisited(): "+
                              "nodeVisited checking " + index);
        int type = 0;
        int rowPos = 0;
        DataRow theRow = null;
        TableDataSet table = null;
        String[] pkeys = new String[1];
        pkeys[0] = new String("CTX_INDEX");

        try {

            table = _ctxTable.getTable();
            rowPos = table.getRow();

            theRow = new DataRow(table, pkeys);
            theRow.setInt("CTX_INDEX", index);

            table.first();

            if(table.locate(theRow, 32)) {

                // Example: a row stored by getIndexForContext has type 1 and reports false until
                // markVisited sets it to 0, after which it reports true.
                type = table.getInt(CTX_TYPE);

                if ((type != 0) &&
                    (type != 2) &&
                    (type != 3)) {

                    if (LOG._logger != null &&
                        LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
                        LOG._logger.debug("DxFactory.nodeVisited(): "+
                                          "leaving method return false");
                    return false;
                } else {

                    if (LOG._logger != null &&
                        LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
                        LOG._logger.debug("DxFactory.nodeVisited(): "+
                                          "leaving method return true");
                    return true;
                }//end else
            } else {

                if (LOG._logger != null &&
                    LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) ) {
                    LOG._logger.debug("DxFactory.nodeVisited(): "+
                                      "the node with index " + index +
                                      " is not found");
                    LOG._logger.debug("DxFactory.nodeVisited(): "+
                                      "leaving method return false");
                }
                return true;
            }
        } catch (DataSetException ex) {
            if( LOG._logger != null &&
                LOG._logger.isLoggingAllowed(VBLogLevel.ERR) )
                LOG._logger.err(null, "DataSet exception during nodeVisited()", null, ex);
            return true;
        } finally {
            restoreRowPos(table, rowPos);
        }
    }

    /**
     * Looks for a context binding (TYPE 3) whose REFERENCE is the given index. A match returns
     * false and no match returns true. A data error returns false, which keeps the index out of the first root
     * pass.
     */
    private boolean hasNoParents (int index) {

        if( LOG._logger != null &&
            LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
            LOG._logger.debug("DxFactory.hasNoParents(): "+
                              "check if it has parents " + index);

        TableDataSet table = null;
        DataRow theRow = null;
        String[] pkeys = new String[2];
        pkeys[0] = new String("TYPE");
        pkeys[1] = new String("REFERENCE");

        int rowPos = 0;

        try {
            table = _graphTable.getTable();
            rowPos = table.getRow();

            theRow = new DataRow(table, pkeys);
            theRow.setInt("TYPE", 3);
            // REFERENCE is a string column, so the index is matched as its decimal text, e.g. 14
            // as "14"; any TYPE 3 binding in the graph that points to it counts as a parent,
            // whether that parent is visited or not.
            theRow.setString("REFERENCE", Integer.toString(index));

            table.first();
            if(table.locate(theRow, 32)) {

                if( LOG._logger != null &&
                    LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
                    LOG._logger.debug("DxFactory.hasNoParents(): "+
                                      "leaving method return false");
                return false;
            } else {

                if( LOG._logger != null &&
                    LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
                    LOG._logger.debug("DxFactory.hasNoParents(): "+
                                      "leaving method return true");
                return true;
            }//end else

        } catch (DataSetException ex1) {
            if( LOG._logger != null &&
                LOG._logger.isLoggingAllowed(VBLogLevel.ERR) )
                LOG._logger.err(null, "DataSet exception during hasNoParents()", null, ex1);
            return false;
        } finally {
            restoreRowPos(table, rowPos);
        }
    }

    /**
     * Sets CTX_TYPE to 0 on the row with this index and commits, replacing whatever type it had;
     * an index with no row is silently ignored, and on DataSetException the uncommitted change is
     * rolled back and the cursor restored.
     */
    private void markVisited (int index) {

        if( LOG._logger != null &&
            LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
            LOG._logger.debug("DxFactory.markVisited(): "+
                              "mark visited " + index);

        TableDataSet table = null;
        DataRow theRow = null;
        DataRow modRow = null;
        String[] pkeys = new String[1];
        pkeys[0] = new String("CTX_INDEX");
        int rowPos = 0;

        try {

            table = _ctxTable.getTable();
            rowPos = table.getRow();

            theRow = new DataRow(table, pkeys);
            theRow.setInt("CTX_INDEX", index);

            table.first();
            if(table.locate(theRow, 32)) {

                // Only CTX_INDEX and CTX_TYPE are set on this row before updateRow writes it onto
                // the row that locate made current.
                modRow = new DataRow(table);
                modRow.setInt("CTX_INDEX", index);
                modRow.setInt(CTX_TYPE, 0);
                table.updateRow(modRow);
                DataStoreConnection datastore =
                    (DataStoreConnection)table.getStore();
                datastore.commit();

                if( LOG._logger != null &&
                    LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) ) {
                    LOG._logger.debug("DxFactory.markVisited(): "+
                                      "mark context " + index + 
                                      " as visited");
                    LOG._logger.debug("DxFactory.markVisited(): "+
                                      "leaving method");
                }
            }
        } catch (DataSetException ex2) {
            if( LOG._logger != null &&
                LOG._logger.isLoggingAllowed(VBLogLevel.ERR) )
                LOG._logger.err(null, "DataSet exception during markVisited()"+ ex2, null, ex2);
            try {
                DataStoreConnection datastore =
                    (DataStoreConnection)table.getStore();
                datastore.rollback();
            } catch (DataSetException ex3) {
                if( LOG._logger != null &&
                    LOG._logger.isLoggingAllowed(VBLogLevel.ERR) )
                    LOG._logger.err(null, "DataSet exception during rollback"+ ex3, null, ex3);
            }
        } finally {
            restoreRowPos(table, rowPos);
        }
    }

    /**
     * Resets the visited flags before a new root search: each context row with CTX_TYPE 0 is set
     * to 1 and committed on its own, while rows of any other type are left as they are. A failure
     * midway rolls back only the row being changed, so rows reset earlier stay reset.
     */
    private void unmarkAllCtx() {

        if( LOG._logger != null &&
            LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
            LOG._logger.debug("DxFactory.unmarkAllCtx(): "+
                              "unmark all contexts " +
                              "in the context table");
        TableDataSet table = null;
        int index = 0;
        int type = 0;
        int rowPos = 0;
        DataRow modRow = null;
        String[] pkeys = new String[2];
        pkeys[0] = new String("CTX_INDEX");
        pkeys[1] = new String("CTX_TYPE");

        try {
            table = _ctxTable.getTable();
            rowPos = table.getRow();
            table.first();

            while (table.inBounds()) {
                index = table.getInt("CTX_INDEX");
                type = table.getInt("CTX_TYPE");

                if (type == 0) {

                    modRow = new DataRow(table);
                    modRow.setInt("CTX_INDEX", index);
                    modRow.setInt("CTX_TYPE", 1);
                    table.updateRow(modRow);
                    DataStoreConnection datastore = (DataStoreConnection)table.getStore();
                    datastore.commit();

                    if( LOG._logger != null &&
                        LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
                        LOG._logger.debug("DxFactory.unmarkAllCtx(): "+
                                          "unmark context " + index + 
                                          " to non-visited");
                }
                table.next();
            }
            if( LOG._logger != null &&
                LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
                LOG._logger.debug("DxFactory.unmarkAllCtx(): "+
                                  "leaving method");

        } catch (DataSetException ex2) {
            if( LOG._logger != null &&
                LOG._logger.isLoggingAllowed(VBLogLevel.ERR) )
                LOG._logger.err(null, "DataSet exception during markVisited()");

            try {
                DataStoreConnection datastore = (DataStoreConnection)table.getStore();
                datastore.rollback();
            } catch (DataSetException ex3) {

                if( LOG._logger != null &&
                    LOG._logger.isLoggingAllowed(VBLogLevel.ERR) )
                    LOG._logger.err(null, "DataSet exception during rollback"+ ex3, null, ex3);
            }
        } finally {
            restoreRowPos(table, rowPos);
        }
    }

    /**
     * Returns the decimal indices of the contexts from which the whole graph can be reached, in
     * discovery order, or null on a DataSetException. It clears all marks, then makes two passes
     * over the context table; every context reached from a listed root is marked so it is not
     * listed again, and each of these changes to CTX_TYPE is committed.
     */
    public synchronized String[] list_all_roots() {

        if( LOG._logger != null &&
            LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
            LOG._logger.debug("DxFactory.list_all_roots(): list all roots");
        if( LOG._logger != null &&
            LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
            LOG._logger.debug("DxFactory.list_all_roots(): unmark all contexts");

        // Marks left by an earlier call would make those contexts look visited and keep them off
        // the list, so they are cleared first.
        unmarkAllCtx();

        int rowPos = 0;
        int index = 0;
        Vector v = new Vector();
        TableDataSet table = _ctxTable.getTable();

        try {
            // The name space root is put first in the result even if no row exists for it or
            // bindings point to it.
            int obj_index = INIT_CTX_INDEX;
            rowPos = table.getRow();
            table.first();

            // This do...while loop adds the name space root and every
            // non-visited context with no parent to the root list.
            do {
                if( LOG._logger != null &&
                    LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
                    LOG._logger.debug("DxFactory.list_all_roots(): "+
                                      "context "+ obj_index+ " is added into root list");
                v.addElement(Integer.toString(obj_index));

                if( LOG._logger != null &&
                    LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
                    LOG._logger.debug("DxFactory.list_all_roots(): "+
                                      "mark context "+ obj_index + 
                                      "to be visited");
                markVisited(obj_index);

                if( LOG._logger != null &&
                    LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
                    LOG._logger.debug("DxFactory.list_all_roots(): "+
                                      "traverse the subtree from context "+ obj_index);
                traverseSubTree(obj_index);
                // 0 is the stop value: the inner scan replaces it only when it finds a candidate,
                // so the outer loop ends once a scan reaches the end of the table without one.
                obj_index = 0;
                // The scan resumes from the context cursor's current row instead of restarting,
                // and the helpers called inside restore that cursor, so the table is passed over
                // once in total. Example: with rows 2, 7, 9 where nothing binds 7 and 9 sits under
                // 7, the scan picks 7, walking 7 marks 9, and the resumed scan finds nothing more.
                while (table.inBounds()) {
                    index = table.getInt("CTX_INDEX");

                    if( LOG._logger != null &&
                        LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
                        LOG._logger.debug("DxFactory.list_all_roots(): "+
                                          "check if context "+ index + 
                                          " has been visited or has any parents");
                    if (!nodeVisited(index) && hasNoParents(index)) {

                        if( LOG._logger != null &&
                            LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
                            LOG._logger.debug("DxFactory.list_all_roots(): "+
                                              "context "+ index+ 
                                              " has not been visited and has no parents");
                        obj_index = index;
                        // Stepping past the chosen row before break keeps the next scan from
                        // testing it again.
                        table.next();
                        break;
                    } else {
                        table.next();
                    }
                }
            } while(obj_index != 0);

            if( LOG._logger != null &&
                LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
                LOG._logger.debug("DxFactory.list_all_roots(): "+
                                  "get the list of root whose has parents");
            // Second pass lists contexts that every parent-free root missed, such as a closed
            // cycle. Example: if 5 and 6 bind only each other, both have parents and the first
            // pass skips them; here 5 is listed and walking it marks 6, so 6 is not listed.
            table.first();
            while (table.inBounds()) {

                index = table.getInt("CTX_INDEX");
                if( LOG._logger != null &&
                    LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
                    LOG._logger.debug("DxFactory.list_all_roots(): "+
                                      "check if the context "+ index+ 
                                      " has been visited");
                if (!nodeVisited(index)) {

                    if( LOG._logger != null &&
                        LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
                        LOG._logger.debug("DxFactory.list_all_roots(): "+
                                          "add context "+ index+ 
                                          " into the root list");
                    v.addElement(Integer.toString(index));

                    if( LOG._logger != null &&
                        LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
                        LOG._logger.debug("DxFactory.list_all_roots(): "+
                                          "mark context "+ index+ " as being visited");
                    markVisited(index);

                    if( LOG._logger != null &&
                        LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
                        LOG._logger.debug("DxFactory.list_all_roots(): "+
                                          "traverse the subtree from context "+ index);
                    traverseSubTree(index);
                }
                table.next();
            }

            Enumeration eAllElements = v.elements();
            String strArray[] = new String[v.size()];

            for (int i = 0; i < strArray.length; i++)
                strArray[i] = (String)eAllElements.nextElement();


            if( LOG._logger != null &&
                LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
                LOG._logger.debug("DxFactory.list_all_roots(): "+
                                  "leaving method");
            return strArray;

        } catch (DataSetException ex2) {
            if( LOG._logger != null &&
                LOG._logger.isLoggingAllowed(VBLogLevel.ERR) )
                LOG._logger.err(null, "DataSet exception during list_all_roots", null, ex2);
            // Failure is signalled by null rather than an empty array; the finally block still
            // restores the cursor.
            return null;
        } finally {
            restoreRowPos(table, rowPos);
        }
    }

    /**
     * retreives the current "meta information" from the
     * metadata table. Returns a string representing the
     * index obtained from the table.
     */
    private synchronized String getIndex() throws org.omg.CosNaming.NamingContextPackage.CannotProceed {

        int index = 0;
        TableDataSet table = _indexTable.getTable();
        DataRow theRow, modRow;

        if( LOG._logger != null &&
            LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
            LOG._logger.debug("DxFactory.getIndex(): " +
                              "retrieve index for context" +
                              " from index table");
        // Both the factory and the index table are locked, so two allocations through these
        // methods cannot read the same counter value.
        synchronized (table) {
            try {
                table.first();
                String str_tmp = new String ("TYPE");
                theRow = new DataRow (table, str_tmp);
                theRow.setString("TYPE", "CTX_INDEX");

                // The counter is the first VBINS_META_TBL row whose TYPE is "CTX_INDEX"; without
                // it no index can be issued and CannotProceed is thrown.
                if (table.locate(theRow, 32)) {

                    index = table.getInt("INDEX_VALUE");
                    index++;
                    // Example: a counter of 0 becomes 1 and is bumped to 3; a stored 3 gives 4
                    // next time.
                    if (index == 1) index = 3;  //reserve index values 1 and 2

                    if( LOG._logger != null &&
                        LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
                        LOG._logger.debug("DxFactory.getIndex(): " +
                                          "the index used for nex context is "+ index);

                    modRow = new DataRow(table);
                    modRow.setString("TYPE", "CTX_INDEX");
                    modRow.setInt("INDEX_VALUE", index);
                    // The new value is written and committed before it is returned, so an index is
                    // consumed even if the caller then fails to store its context row.
                    table.updateRow(modRow);

                    DataStoreConnection datastore = (DataStoreConnection)table.getStore();
                    datastore.commit();

                    if( LOG._logger != null &&
                        LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
                        LOG._logger.debug("DxFactory.getIndex(): "+
                                          "leaving method");
                } else {
                    if( LOG._logger != null &&
                        LOG._logger.isLoggingAllowed(VBLogLevel.ERR) )
                        LOG._logger.err(null, "There is not index in the index table");
                    throw new CannotProceed(null,new NameComponent[]{});
                }
            } catch (DataSetException ex1) {
                if( LOG._logger != null &&
                    LOG._logger.isLoggingAllowed(VBLogLevel.ERR) )
                    LOG._logger.err(null, "DataSet exception during retrieve index from index table "+ ex1, null, ex1);
                // The caller gets CannotProceed whether or not the rollback succeeds.
                try {
                    DataStoreConnection datastore = (DataStoreConnection)table.getStore();
                    datastore.rollback();
                } catch (DataSetException ex4) {
                    if( LOG._logger != null &&
                        LOG._logger.isLoggingAllowed(VBLogLevel.ERR) )
                        LOG._logger.err(null, "DataSet exception during rollback "+ ex4, null, ex4);
                    throw new CannotProceed(null,new NameComponent[]{});
                }
		throw new CannotProceed(null,new NameComponent[]{});
            }
        }

        return Integer.toString(index);
    }

    /**
     * Allocates a fresh index and writes a context row for it with CTX_TYPE 3, the type
     * getClusters searches for; returns the index as decimal text, or null if either step throws
     * CannotProceed.
     */
    public String getIndexForCluster() {

        if( LOG._logger != null &&
            LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
            LOG._logger.debug("DxFactory.getIndexForCluster(): "+
                              "retrieve index for cluster");
        try {
	    int index = Integer.parseInt(getIndex());
            storeContext(index, 3);

            if( LOG._logger != null &&
                LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
                LOG._logger.debug("DxFactory.getIndexForCluster(): "+
                                  "leaving method");

            return new String(String.valueOf(index));
        } catch (org.omg.CosNaming.NamingContextPackage.CannotProceed ex1) {
            if( LOG._logger != null &&
                LOG._logger.isLoggingAllowed(VBLogLevel.ERR) )
                LOG._logger.err(null, "DataSet exception during get index for cluster", null, ex1);
            return null;
        }
    }

    /**
     * Same as getIndexForCluster but stores CTX_TYPE 1, the unmarked type that the root search
     * treats as not yet visited.
     */
    public String getIndexForContext() {

        if( LOG._logger != null &&
            LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
            LOG._logger.debug("DxFactory.getIndexForContext(): "+
                              "retrieve index for context");

        try {
            int index = Integer.parseInt(getIndex());
            storeContext(index, 1);

            if( LOG._logger != null &&
                LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
                LOG._logger.debug("DxFactory.getIndexForContext(): "+
                                  "leaving method");

            return new String(String.valueOf(index));
        } catch (org.omg.CosNaming.NamingContextPackage.CannotProceed ex1) {
            if( LOG._logger != null &&
                LOG._logger.isLoggingAllowed(VBLogLevel.ERR) )
                LOG._logger.err(null, "DataSet exception during get index for context", null, ex1);
            return null;
        } // EndTry
    }

    /**
     * Same installation as registerActivator, with a DxClusterActivator as the servant manager of
     * poa; failures are likewise logged and swallowed.
     */
    public void registerActivatorForCluster(POA poa, BaseFactory oa) {

        if( LOG._logger != null &&
            LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
            LOG._logger.debug("DxFactory.registerActivatorForCluster(..): "+
                              "Creating DxClusterActivator to register cluster factory");

        try {
            DxClusterActivator activator = new DxClusterActivator(this, oa);
            ServantActivator activatorRef =
                ServantActivatorHelper.narrow(oa.rootPOA().servant_to_reference(activator));

            poa.set_servant_manager( activatorRef );

            if( LOG._logger != null &&
                LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
                LOG._logger.debug("DxFactory.registerActivatorForCluster(): "+
                                  "leaving method");

        } catch (Exception ex) {
            if( LOG._logger != null &&
                LOG._logger.isLoggingAllowed(VBLogLevel.ERR) )
                LOG._logger.err(null, " Error : unable to install memory activator ", null, ex);
        }
    }

    /**
     * Builds a reference for each context row with CTX_TYPE 3 by passing its index, as the bytes
     * of its decimal text, to poa.id_to_reference, the same id form getEntry parses. An id that
     * throws is logged and left out, so the array can be shorter than the number of cluster rows;
     * no rows give an empty array, while a DataSetException during the scan leaves the result
     * null.
     */
    public synchronized Cluster[] getClusters(POA poa) {
        TableDataSet table = _ctxTable.getTable();
        int rowPos = 0;
        Cluster[] clusters = null;

        if( LOG._logger != null &&
            LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
            LOG._logger.debug("DxFactory.getCluster(): "+
                              "get all clusters");

        synchronized (table) {
            try {
                // holds all clusters.
                Vector v = new Vector();

                rowPos = table.getRow();
                String str_tmp2 = new String ("CTX_TYPE");
                DataRow theRow = new DataRow (table, str_tmp2);
                theRow.setInt("CTX_TYPE", 3);
                table.first();
                String id = null;

                //Locate the first occurrance
                if (table.locate(theRow, 160)) {

                    org.omg.CORBA.Object obj = null;

                    if( LOG._logger != null &&
                        LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
                        LOG._logger.debug("DxFactory.getCluster(): "+
                                          "first entry exists");

                    id = Integer.toString(table.getInt("CTX_INDEX"));
                    try {
                        obj = poa.id_to_reference(id.getBytes());
                        v.addElement(obj);

                    } catch (Exception ex45) {
                        if( LOG._logger != null &&
                            LOG._logger.isLoggingAllowed(VBLogLevel.ERR) )
                            LOG._logger.err(null, "Exception during convert id to reference "+ ex45, null, ex45);
                    }

                    while (table.locate(theRow, 130)) {

                        if( LOG._logger != null &&
                            LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
                            LOG._logger.debug("DxFactory.getCluster(): "+
                                              "more than one entry exists");

                        id = Integer.toString(table.getInt("CTX_INDEX"));

                        try {
                            obj = poa.id_to_reference(id.getBytes());
                            v.addElement(obj);

                        } catch (Exception ex44) {
                            if( LOG._logger != null &&
                                LOG._logger.isLoggingAllowed(VBLogLevel.ERR) )
                                LOG._logger.err(null, "Exception during convert id to reference "+ ex44, null, ex44);
                        }
                    }
                }

                Enumeration e = v.elements();

                // The Vector holds only references created without error, so its size fixes the
                // array length.
                clusters = new Cluster[v.size()];

                int i = 0;
                //Create array of cluster references, to be returned
                while (e.hasMoreElements()) {
                    Cluster c = ClusterHelper.narrow((org.omg.CORBA.Object)e.nextElement());
                    clusters[i++] = c;
                }

                if( LOG._logger != null &&
                    LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
                    LOG._logger.debug("DxFactory.getCluster(): "+
                                      "leaving method");

            } catch (DataSetException ex2) {
                if( LOG._logger != null &&
                    LOG._logger.isLoggingAllowed(VBLogLevel.ERR) )
                    LOG._logger.err(null, "DataSet exception during get clusters "+ ex2, null, ex2);
            } finally {
                try {
                    // The cursor goes back to its saved row even when the scan fails.
                    table.goToRow(rowPos);
                } catch (DataSetException ex3) {
                    if( LOG._logger != null &&
                        LOG._logger.isLoggingAllowed(VBLogLevel.ERR) )
                        LOG._logger.err(null, "DataSet exception during restore row position "+ ex3, null, ex3);
                }
            }
        }
        return clusters;
    }

    /**
     * Inserts and commits a context row (CTX_INDEX, CTX_TYPE) unless the index already has one, in
     * which case the stored type is kept; e.g. storeContext(2, 2) called twice writes one root
     * row. A DataSetException is rolled back and becomes CannotProceed, and in every case the
     * cursor is then moved to row 1 rather than to a saved position.
     */
    private synchronized void storeContext(int index, int type) throws org.omg.CosNaming.NamingContextPackage.CannotProceed {

        if( LOG._logger != null &&
            LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
            LOG._logger.debug("DxFactory.storeContext(): "+
                              "store context into context table");
        TableDataSet table = _ctxTable.getTable();

        synchronized (table) {
            try {

                if (rowExists(table, "CTX_INDEX", index)) {

                    if( LOG._logger != null &&
                        LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
                        LOG._logger.debug("DxFactory.storeContext(): "+
                                          "the context index "+ index + 
                                          " has existed in the datastore");
                } else {

                    DataRow theRow = new DataRow(table);

                    theRow.setInt("CTX_TYPE", type);
                    theRow.setInt("CTX_INDEX", index);

                    table.addRow(theRow);
                    DataStoreConnection datastore = (DataStoreConnection)table.getStore();
                    datastore.commit();

                }
                if( LOG._logger != null &&
                    LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
                    LOG._logger.debug("DxFactory.storeContext(): "+
                                      "leaving method");
            } catch (DataSetException ex1) {
                if( LOG._logger != null &&
                    LOG._logger.isLoggingAllowed(VBLogLevel.ERR) )
                    LOG._logger.err(null, "DataSet Exception: "+ ex1, null, ex1);
                try {
                    DataStoreConnection datastore = (DataStoreConnection)table.getStore();
                    datastore.rollback();
                } catch (DataSetException ex4) {
                    if( LOG._logger != null &&
                        LOG._logger.isLoggingAllowed(VBLogLevel.ERR) )
                        LOG._logger.err(null, "DataSet exception during rolback "+ ex4, null, ex4);
                }
                throw new CannotProceed(null,new NameComponent[]{});
            } finally {
                try {
                    table.goToRow(1);
                } catch (DataSetException ex3) {
                    if( LOG._logger != null &&
                        LOG._logger.isLoggingAllowed(VBLogLevel.ERR) )
                        LOG._logger.err(null, "DataSet exception during restore row position "+ ex3, null, ex3);
                }
            }
        }
    }

    /**
     * Method check if a row exists in a particular table
     */
    private synchronized boolean rowExists(TableDataSet table,
					   String key,
					   int val) throws DataSetException {

        if( LOG._logger != null &&
            LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
            LOG._logger.debug("DxFactory.rowExists(): "+
                              "check if row (id: "+val+") exists");

        try {

            /** Go to first row */
	    table.first();

            /** locate row */
            DataRow theRow = new DataRow(table, new String(key));
            // The cursor is left on the match, or on whatever row an unsuccessful locate leaves
            // current; callers that need their position save and restore it themselves.
            theRow.setInt(key, val);
            if (table.locate(theRow, 32) == true) return true;

        } catch (DataSetException ex) {
            if( LOG._logger != null &&
                LOG._logger.isLoggingAllowed(VBLogLevel.ERR) )
                LOG._logger.err(null, "DataSet exception during table lookup "+ ex, null, ex);
            // Rethrown after logging so each caller's own handler decides between rollback,
            // NotFound and CannotProceed.
            throw ex;
        }
        return false;
    }

    public void setBaseFactory(BaseFactory baseFactory) {
        _baseFactory = baseFactory;
    }

    public BaseFactory getBaseFactory() {
        return _baseFactory;
    }

    /**
     * Records the criterion for a cluster index once; a later call for the same id leaves the
     * first criterion in place. clusterId must be decimal text, as getIndexForCluster returns, or
     * NumberFormatException escapes; a DataSetException is logged and rolled back but not
     * reported, and the cursor ends on row 1.
     */
    public void storeCriterion(String clusterId, int criterion) {
        int rowPos = 1;
        int id = Integer.parseInt(clusterId);

        TableDataSet table = _clusterTable.getTable();

        synchronized (table) {
            try {
		if (!rowExists(table, "CLUSTER_INDEX", id)) {
		    DataRow theRow = new DataRow(table);

		    theRow.setInt("CRITERION_TYPE", criterion);
		    theRow.setInt("CLUSTER_INDEX", id);

		    table.addRow(theRow);
		    DataStoreConnection datastore = (DataStoreConnection)table.getStore();
		    datastore.commit();
		}

                if( LOG._logger != null &&
                    LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
                    LOG._logger.debug("DxFactory.storeCriterion(): "+
                                      "leaving method");

            } catch (DataSetException ex1) {
                if( LOG._logger != null &&
                    LOG._logger.isLoggingAllowed(VBLogLevel.ERR) )
                    LOG._logger.err(null, "DataSet Exception: "+ ex1, null, ex1);
                try {
                    DataStoreConnection datastore = (DataStoreConnection)table.getStore();
                    datastore.rollback();
                } catch (DataSetException ex4) {
                    if( LOG._logger != null &&
                        LOG._logger.isLoggingAllowed(VBLogLevel.ERR) )
                        LOG._logger.err(null, "DataSet exception during rolback "+ ex4, null, ex4);
                }
            } finally {
                try {
                    table.goToRow(rowPos);
                } catch (DataSetException ex3) {
                    if( LOG._logger != null &&
                        LOG._logger.isLoggingAllowed(VBLogLevel.ERR) )
                        LOG._logger.err(null, "DataSet exception during restore row position "+ ex3, null, ex3);
                }
            }
        }
    }
    /**
     * Reaches the same store file through the DataStore JDBC driver, with the url property
     * appended to the dslocal prefix, and lets SchemaUtil rewrite the tables. A CannotProceed from
     * SchemaUtil passes through unchanged; any other exception, such as a missing driver class or
     * a refused connection, is logged and becomes CannotProceed, which the constructor then
     * reports at EMERG.
     */
    private void convertSchema(String url, String userKey, String pwdKey)
        throws CannotProceed {
        if(LOG._logger != null &&
           LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            LOG._logger.debug("DxFactory.convertSchema: Entered.");

        String jdbcUrl = "jdbc:borland:dslocal:" + url;
        String className = "com.borland.datastore.jdbc.DataStoreDriver";
        Connection con = null;
        try {
	    // Loading the class registers the driver with DriverManager so that getConnection can
	    // resolve the jdbc:borland URL.
	    Class.forName(className);
            con = DriverManager.getConnection(jdbcUrl, userKey, pwdKey);

            SchemaUtil.convertSchema((com.mivotro.vbroker.orb.ORB)_orb, con);
            con.close();
        }  catch (CannotProceed ex) {
            throw ex;
        } catch (Exception ex) {
            if(LOG._logger != null &&
                              LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
            	LOG._logger.err(null,
                            "Exception caught during JDBC driver loading ",
                            null, ex);
            throw new CannotProceed(null, new NameComponent[]{});
        }
    }
}
