/*
 * Implements a CosNaming naming context whose bindings are rows of a graph table shared through
 * the factory. Each row is keyed by parent context index, name id and name kind, and carries a
 * TYPE code and a REFERENCE string. Bind operations locate the key with a masked search, then add
 * the row and commit. Rebinds unbind and then bind under one table lock. Resolve reads the row and
 * turns REFERENCE into an object reference according to TYPE: either a stringified IOR, or a POA
 * reference whose object id is a stored decimal index. Cluster bindings are also activated on
 * resolve; a local cluster first gets a selection criterion from the cluster table, and a member
 * may then be selected. Table work runs under this context's monitor and then the table's own
 * monitor, most operations restore the shared cursor afterwards, and store failures are mapped to
 * naming exceptions.
 */
package com.mivotro.vbroker.naming;

import com.borland.datastore.DataStoreConnection;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.TableDataSet;
import com.mivotro.vbroker.CosNamingExt.Cluster;
import com.mivotro.vbroker.CosNamingExt.ClusterHelper;
import com.mivotro.vbroker.CosNamingExt.ClusterNotFound;
import com.mivotro.vbroker.CosNamingExt.ClusterNotFoundReason;
import com.mivotro.vbroker.CosNamingExt.Empty;
import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.CosNaming.Binding;
import org.omg.CosNaming.BindingListHolder;
import org.omg.CosNaming.BindingType;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextPackage.AlreadyBound;
import org.omg.CosNaming.NamingContextPackage.CannotProceed;
import org.omg.CosNaming.NamingContextPackage.InvalidName;
import org.omg.CosNaming.NamingContextPackage.NotEmpty;
import org.omg.CosNaming.NamingContextPackage.NotFound;
import org.omg.CosNaming.NamingContextPackage.NotFoundReason;

/**
 * Naming context whose bindings are kept in the DataStore graph table.
 *
 * Row lookups use the locate option 32 for the first match and 2 for the next match.
 */
public class DxContext extends NamingContextDelegate {

    /**
     * Source of the shared graph, context and cluster tables, of the ORB used for IOR conversion,
     * and of the base factory that holds the POAs and the criterion manager. It is set once in the
     * constructor.
     */
    private DxFactory _factory = null;
    /**
     * Index of this context. Graph rows with this PARENT_CTX_INDEX are its bindings, and the
     * context-table row with this CTX_INDEX is its own record, which destroy deletes.
     */
    private int _ctxIndex = 0;

    // Constants
    private final int OBJ_TYPE = 0;
    private final int NOR_CTX_TYPE = 0;
    private final int ROOT_CTX_TYPE = 1;

    /**
     * Only stores the index and the factory and reads no table, so a context built for an index
     * with no bindings simply finds no rows.
     */
    DxContext(int ctxIndex, DxFactory factory)
    {
        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
            LOG._logger.debug("DxContext.DxContext(): construct a context with index " + ctxIndex);
        }
        _factory = factory;
        _ctxIndex = ctxIndex;

        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
            LOG._logger.debug("DxContext.DxContext(): leaving method");
        }
    }

    /**
     * Moves the table cursor back to the row saved before an operation, so the shared cursor ends
     * where it started. A DataSetException is logged and not rethrown, so a call from a finally
     * block never replaces the exception already leaving the caller.
     */
    private synchronized void restoreRowPos(TableDataSet table, int oldRow)
    {
        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
            LOG._logger.debug("DxContext.restoreRowPos(): restore row position to row " + oldRow);
        }
        try {
            table.goToRow(oldRow);
        } catch (DataSetException e) {
        	if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
                LOG._logger.err(null, "DataSet exception during restore row position " + e, null, e);
            }
        }

        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
            LOG._logger.debug("DxContext.restoreRowPos(): leaving method");
        }
    }

    /** *****************************************************************
        * Bind methods
        * ***************************************************************
	*/
    @Override
    public synchronized void bind(NameComponent n,
                                  org.omg.CORBA.Object obj)
      throws NotFound, CannotProceed, InvalidName, AlreadyBound
    {
        // Adds one binding of the single component n to obj in this context. The stored TYPE comes
        // from SchemaUtil.checkBindType, which also fills clusterIndex when it reports -1.
        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
            LOG._logger.debug("DxContext.bind(): Binding object " + obj + " to context " + _ctxIndex);
        }

        int oldRow = 0;
        String objIOR;
        int bindType;
        // One-element out array filled by checkBindType; it is read only when the type comes back
        // as -1.
        int[] clusterIndex = new int[1];

        // Find out the type
        bindType = SchemaUtil.checkBindType(_factory.getBaseFactory(), obj, clusterIndex);

        // get the graph table
        TableDataSet table = _factory._graphTable.getTable();

        // Locks the shared table after this context's monitor, so every operation that moves the
        // cursor on this table is serialized. rebind and rebind_context reenter this lock through
        // nested calls.
        synchronized (table) {

            try {
                if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                    LOG._logger.debug("DxContext.bind(): check if the name has been bound " + n.id + "(id) " + n.kind + "(kind)");
                }

                // check if the n has been bound
                // remember the old position in the table
                oldRow = table.getRow();

                table.first();

                // setup the mask to locate a n
                String[] columnNames = new String[3];
                columnNames[0] = new String("PARENT_CTX_INDEX");
                columnNames[1] = new String("NAME_ID");
                columnNames[2] = new String("NAME_KIND");

                // A DataRow built with only the three key columns acts as the search mask, so
                // locate compares parent index, id and kind and ignores TYPE and REFERENCE.
                DataRow row = new DataRow(table, columnNames);
                row.setInt("PARENT_CTX_INDEX", _ctxIndex);
                row.setString("NAME_ID", n.id);
                row.setString("NAME_KIND", n.kind);

                table.first();
                // locate the n in the graph table
                if (table.locate(row, 32)) {
                    // the n has been bound
                    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                        LOG._logger.debug("DxContext.bind(): the name has been bound " + n.id + "(id) " + n.kind + "(kind)");
                    }
                    // A name must be unique within one parent context. For example, binding id a
                    // with kind b twice in context 5 finds the first row here and fails before
                    // anything is written.
                    throw new AlreadyBound();
                }

                if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                    LOG._logger.debug("DxContext.bind() bind the name");
                }

                // add a new row to the graph table
                row = new DataRow(table);
                // A full-width row is built for insertion, and all five columns are set before
                // addRow.
                row.setInt("PARENT_CTX_INDEX", _ctxIndex);
                row.setString("NAME_ID", n.id);
                row.setString("NAME_KIND", n.kind);

                row.setInt("TYPE", bindType);
                objIOR = null;
                // a local cluster stores its cluster index instead of an IOR
                if (bindType == -1)
                    objIOR = Integer.toString(clusterIndex[0]);
                else
                    objIOR = _factory._orb.object_to_string(obj);
                if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                    LOG._logger.debug("DxContext.bind() the object IOR is " + objIOR);
                }

                // The row is added and the store is then committed; until the commit the insert
                // can still be undone by the rollback in the handler below.
                row.setString("REFERENCE", objIOR);
                table.addRow(row);

                // commit the change
                ((DataStoreConnection)table.getStore()).commit();
            } catch (DataSetException e) {
            	// Any storage failure, whether during lookup, insert or commit, is rolled back and
            	// reported to the caller as AlreadyBound, not as a separate error.
            	if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
                    LOG._logger.err(null, "DataSet exception during bind " + e);
                }
                try {
                    ((DataStoreConnection)table.getStore()).rollback();
                } catch (DataSetException e1) {
                    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
                        LOG._logger.err(null, "DataSet exception during rollback " + e1, null, e1);
                    }
                }
                throw new AlreadyBound();
            }
            finally {
                // Runs on success, on AlreadyBound and on failure alike, returning the shared
                // cursor to where it was before the lookup.
                restoreRowPos(table, oldRow);
            }
        }
        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
            LOG._logger.debug("DxContext.bind(): leaving method");
        }
    }

    /** *****************************************************************
        * Rebind methods
        * ***************************************************************
	*/
    @Override
    public synchronized void rebind(NameComponent n,
                                    org.omg.CORBA.Object obj)
      throws NotFound, CannotProceed, InvalidName
    {
        // Replaces or creates the binding for n. An existing row may be replaced only if its TYPE
        // is 0, -2 or -1; otherwise NotFound with not_object is thrown. An absent name is allowed,
        // because unbind's NotFound is ignored and bind then creates the row.
        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
            LOG._logger.debug("DxContext.rebind(): rebind an object");
        }
        // do an unbind then a bind
        int oldRow = 0;

        // get the graph table
        TableDataSet table = _factory._graphTable.getTable();
        int bindType;

        String[] columnNames;
        DataRow row;

        // The table lock is held across the type check, the unbind and the bind. Java monitors are
        // reentrant, so the nested synchronized blocks in unbind and bind do not block, and no
        // other thread on this table runs between the removal and the insert.
        synchronized (table) {

            try {
                // remember the old position in the table
                oldRow = table.getRow();

                // check if the name has been bound
                columnNames = new String[3];
                columnNames[0] = new String("NAME_ID");
                columnNames[1] = new String("NAME_KIND");
                columnNames[2] = new String("PARENT_CTX_INDEX");

                row = new DataRow(table, columnNames);
                row.setString("NAME_ID", n.id);
                row.setString("NAME_KIND", n.kind);
                row.setInt("PARENT_CTX_INDEX", _ctxIndex);

                table.first();

                // When no row matches, TYPE is never read and the method goes straight to unbind
                // and bind.
                if (table.locate(row, 32)) {
                    // name exist
                    bindType = table.getInt("TYPE");

                    // only objects and clusters can be rebound here
                    if (bindType != 0 && bindType != -2 && bindType != -1) {
                        NameComponent[] partialName = { n };
                        throw new NotFound(NotFoundReason.not_object, partialName);
                    }
                }
            } catch (DataSetException e) {
            	if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.WARN)) {
                    LOG._logger.warning(null, "DataSet exception during rebind " + e, null, e);
                }
                // A storage error during the type check aborts before anything is removed.
                throw new CannotProceed(null, new NameComponent[0]);
            }
            finally {
                restoreRowPos(table, oldRow);
            }

            try {
                unbind(n);
            } catch (NotFound nf) {
                // ignore
            }
            try {
                // bind also uses AlreadyBound for storage failures; it is reported as
                // CannotProceed because rebind does not declare AlreadyBound.
                bind(n, obj);
            } catch (AlreadyBound ab) {
                throw new CannotProceed(null, new NameComponent[0]);
            }
        }

        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
            LOG._logger.debug("DxContext.rebind(): leaving method()");
        }
    }

    @Override
    public synchronized void bind_context(NameComponent n,
                                          NamingContext nc,
                                          int isInterNaming)
      throws NotFound, CannotProceed, InvalidName, AlreadyBound
    {
        // Binds n to a naming context in two locked steps. The first checks that the name is free.
        // Then SchemaUtil.checkBindContextType computes the stored reference string and type code,
        // and the second inserts the row and commits.
        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
            LOG._logger.debug("DxContext.bind_context(): bind context");
        }

        int oldRow = 0;
        TableDataSet table = _factory._graphTable.getTable();
        _factory._ctxTable.getTable();

        // The first lock section only checks the key; its cursor is restored in finally before the
        // reference is computed.
        synchronized (table) {

            try {
                // remember the old position in the table
                oldRow = table.getRow();

                // setup the mask to locate a rows
                String[] columnNames = new String[3];
                columnNames[0] = new String("PARENT_CTX_INDEX");
                columnNames[1] = new String("NAME_ID");
                columnNames[2] = new String("NAME_KIND");

                DataRow row = new DataRow(table, columnNames);
                row.setInt("PARENT_CTX_INDEX", _ctxIndex);
                row.setString("NAME_ID", n.id);
                row.setString("NAME_KIND", n.kind);
                // locate the n in the graph table
                table.first();
                if (table.locate(row, 32)) {
                    // the n had been bound
                    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.WARN)) {
                        LOG._logger.warning(null, "DxContext.bind_context(): the name had been bound " + n.id + "(id) " + n.kind + "(kind)");
                    }
                    throw new AlreadyBound();
                }
            } catch (DataSetException e) {
            	if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.WARN)) {
                    LOG._logger.warning(null, "DataSet exception during bind context", null, e);
                }
                // A storage failure during the check is reported as AlreadyBound, the same as a
                // name that is already taken.
                throw new AlreadyBound();
            }
            finally {
                restoreRowPos(table, oldRow);
            }
        }

        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
            LOG._logger.debug("DxContext.bind_context(): insert in graph table");
        }

        // One-element out array for the type code that checkBindContextType writes.
        int[] iNamingCtx = new int[1];

        String objIOR = null;

        // Returns the string kept in REFERENCE and writes the TYPE code into iNamingCtx[0]. It
        // runs outside the table lock but inside this context's monitor.
        objIOR = SchemaUtil.checkBindContextType(_factory._orb, _factory.getBaseFactory(), nc, iNamingCtx);

        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
            LOG._logger.debug("DxContext bind_context() the ctx reference is " + objIOR);
        }

        // The second lock section inserts the row; unlike the first, it neither saves nor restores
        // a cursor position.
        synchronized (table) {
            try {
                DataRow row = new DataRow(table);

                row.setInt("PARENT_CTX_INDEX", _ctxIndex);
                row.setString("NAME_ID", n.id);
                row.setString("NAME_KIND", n.kind);
                // This TYPE decides how resolveWithIndex reads the row later: code 1 goes back
                // through string_to_object, and code 3 through the context POA with REFERENCE as
                // the object id.
                row.setInt("TYPE", iNamingCtx[0]);

                row.setString("REFERENCE", objIOR);

                table.addRow(row);

                // commit the change
                ((DataStoreConnection)table.getStore()).commit();
            } catch (DataSetException e) {
            	if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.WARN)) {
                    LOG._logger.warning(null, "DataSet exception during update graph table", null, e);
                }
                try {
                    ((DataStoreConnection)table.getStore()).rollback();
                } catch (DataSetException e1) {
                    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.WARN)) {
                        LOG._logger.warning(null, "DataSet exception during rollback", null, e1);
                    }
                }
                // On an insert or commit failure the store is rolled back, and the caller again
                // sees AlreadyBound.
                throw new AlreadyBound();
            }
        }

        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
            LOG._logger.debug("DxContext.bind_context(): leaving method");
        }
    }

    /** *****************************************************************
        * Rebind methods
        * ***************************************************************
	*/
    @Override
    public synchronized void rebind_context(NameComponent n,
                                            NamingContext nc,
                                            int isInterNaming)
      throws NotFound, CannotProceed, InvalidName
    {
        // Uses the same unbind-then-bind sequence as rebind, but an existing row must have TYPE 3
        // or 1, the two codes that _getBindingType reports as contexts. An object or cluster
        // binding under the name gives NotFound with not_context.
        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
            LOG._logger.debug("DxContext.rebind(): rebind a context");
        }

        // do an unbind then a bind
        int oldRow = 0;

        // get the graph table
        TableDataSet table = _factory._graphTable.getTable();

        String[] columnNames;
        DataRow row;

        int bindType;

        // Held across the check, the unbind and bind_context; the nested locks in those methods
        // reenter it.
        synchronized (table) {
            try {
                // remember the old position in the table
                oldRow = table.getRow();

                // check if the name has been bound
                columnNames = new String[3];
                columnNames[0] = new String("NAME_ID");
                columnNames[1] = new String("NAME_KIND");
                columnNames[2] = new String("PARENT_CTX_INDEX");

                row = new DataRow(table, columnNames);
                row.setString("NAME_ID", n.id);
                row.setString("NAME_KIND", n.kind);
                row.setInt("PARENT_CTX_INDEX", _ctxIndex);

                table.first();
                // locate the n in the graph table
                if (table.locate(row, 32)) {
                    // name exist
                    bindType = table.getInt("TYPE");
                    // if the object is not a context then thrown not_context
                    if ((bindType != 3) && (bindType != 1)) {
                        NameComponent[] partialName = { n };
                        throw new NotFound(NotFoundReason.not_context, partialName);
                    }
                }
            } catch (DataSetException e) {
            	if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.WARN)) {
                    LOG._logger.warning(null, "DataSet exception during rebind_context " + e, null, e);
                }
                throw new CannotProceed(null, new NameComponent[0]);
            }
            finally {
                restoreRowPos(table, oldRow);
            }

            try {
                unbind(n);
            } catch (NotFound nf) {
                // ignore
            }
            try {
                // bind_context checks the name again, and after the unbind it is normally free. An
                // AlreadyBound, which also stands for storage failures, becomes CannotProceed.
                bind_context(n, nc, isInterNaming);
            } catch (AlreadyBound ab) {
                throw new CannotProceed(null, new NameComponent[0]);
            }
        }

        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
            LOG._logger.debug("DxContext.rebind_context(): leaving method");
        }
    }

    /** *****************************************************************
        * Private resolve methods
        * ***************************************************************
	*/
    private void _activateCluster(Cluster clu)
      throws CannotProceed
    {
        // Makes one call on the cluster reference for its effect of reaching the cluster, and
        // discards the result. An InvalidName reply to the empty name is logged as activation, a
        // normal return also passes, and any other exception becomes CannotProceed.
        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
            LOG._logger.debug("DxContext._activateCluster: Entered.");
        }
        try {
            clu.resolve(new NameComponent("", ""));
        } catch (InvalidName ex) {
            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                LOG._logger.debug("DxContext._activateCluster: cluster activated");
            }
        } catch (Exception ex) {
            throw new CannotProceed(null, new NameComponent[0]);
        }
        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
            LOG._logger.debug("DxContext._activateCluster: Leaving...");
        }
    }

    private void _setClusterCriterion(Cluster clu, int cluIndex)
      throws CannotProceed
    {
        // Gives a local cluster servant its selection criterion once. The servant is fetched from
        // the cluster POA; if it has no criterion, the CRITERION_TYPE of the cluster-table row
        // with CLUSTER_INDEX cluIndex is mapped through Schema.CRITERION_NAME_MAP to a name. The
        // criterion manager's entry for that name then creates the criterion for clu.
        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
            LOG._logger.debug("DxContext._setClusterCriterion: Entered.");
        }
        ClusterImpl impl = null;
        try {
            // reference_to_servant needs the servant to be active in this process's cluster POA; a
            // remote or inactive reference throws, and that becomes CannotProceed.
            org.omg.PortableServer.Servant servant = _factory.getBaseFactory().clusterPOA().reference_to_servant(clu);
            // The cast expects a ClusterImpl servant; any other servant class throws
            // ClassCastException, which is also mapped to CannotProceed.
            impl = (ClusterImpl)servant;
            // return immeditaly if the local cluster already has criterion
            if (impl.getCriterion() != null)
                return;
        } catch (Exception ex) {
        	if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
                LOG._logger.err(null, "DxContext._setClusterCriterion:" + ex.toString());
            }
            throw new CannotProceed(null, new NameComponent[0]);
        }

        TableDataSet clusterTab = null;
        int oldRow = 0;

        // get the CLUSTER table
        clusterTab = _factory._clusterTable.getTable();

        // synchronize on the cluster table to modify it
        int criterionIndex = 0;
        // The criterion is checked again under the cluster-table lock, so two threads that both
        // saw no criterion do not both create one; the later thread returns here. criterionIndex
        // stays 0 when the lookup fails or finds no row.
        synchronized (clusterTab) {
            // check again to make sure the local cluster does not have locale
            // criterion.
            if (impl.getCriterion() != null)
                return; // does not hold the clusterTab lock.

            try {
                oldRow = clusterTab.getRow();
                String[] cluCol = new String[1];
                cluCol[0] = new String("CLUSTER_INDEX");
                DataRow row = new DataRow(clusterTab, cluCol);
                row.setInt("CLUSTER_INDEX", cluIndex);

                if (clusterTab.locate(row, 32)) {
                    criterionIndex = clusterTab.getInt("CRITERION_TYPE");
                }
            } catch (Exception ex) {
            	// A lookup failure is not fatal: criterionIndex keeps 0, and the criterion at map
            	// entry 0 is used, as the log line says.
            	if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
                    LOG._logger.err(null, "DxContext._setClusterCriterion: " + ex.toString());
                    LOG._logger.err(null, "DxContext._setClusterCriterion: dflt crit used.");
                }
            }
            finally {
                restoreRowPos(clusterTab, oldRow);
            }

            try {
                // For example, a cluster row with CRITERION_TYPE 2 selects CRITERION_NAME_MAP[2].
                // An index outside the map's range throws here and becomes CannotProceed, leaving
                // the servant without a criterion.
                String cname = Schema.CRITERION_NAME_MAP[criterionIndex];
                impl.setCriterion(_factory.getBaseFactory().criterionManager().get_criterion(cname).create(clu));
            } catch (Exception ex) {
            	if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
                    LOG._logger.err(null, "DxContext._setClusterCriterion:" + ex.toString());
                }
                throw new CannotProceed(null, new NameComponent[0]);
            }
        }
        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
            LOG._logger.debug("DxContext._setClusterCriterion: Leaving...");
        }
    }

    private org.omg.CORBA.Object _trySelectFromCluster(int bindType[], org.omg.CORBA.Object obj, String originClusterIndexStr)
      throws CannotProceed, Empty
    {
        // Turns a cluster reference into one member object: narrow to Cluster, activate, set the
        // criterion for a local cluster, then call select. originClusterIndexStr is parsed only
        // for type -1, so it may be null for a remote cluster.
        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
            LOG._logger.debug("DxContext._trySelectFromCluster: Entered.");
        }
        org.omg.CORBA.Object retObj = obj;
        Cluster cluster = null;
        try {
            // A reference that is not a Cluster fails the narrow and becomes CannotProceed.
            cluster = ClusterHelper.narrow(retObj);
        } catch (Exception ex) {
            throw new CannotProceed(null, new NameComponent[0]);
        }

        // activate cluster, and set criterion if needed.
        _activateCluster(cluster);
        if (bindType[0] == -1)
            // local cluster, cluIndex is the origin cluster index.
            _setClusterCriterion(cluster, Integer.parseInt(originClusterIndexStr));

        // do a cluster select
        try {
            // Empty is passed on unchanged so that resolve can report a cluster with no members as
            // NotFound; every other failure of select becomes CannotProceed.
            retObj = cluster.select();
        } catch (Empty ex) {
            // rethrow the exception
            throw ex;
        } catch (Exception ex) {
        	if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
                LOG._logger.err(null, "DxContext._trySelectFromCluster: got exception:");
                LOG._logger.err(null, "DxContext._trySelectFromCluster: " + ex.toString());
            }
            throw new CannotProceed(null, new NameComponent[0]);
        }
        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
            LOG._logger.debug("DxContext._trySelectFromCluster: Leaving ....");
        }
        return retObj;
    }

    @Override
    public synchronized org.omg.CORBA.Object resolve(NameComponent n,
                                                     int[] bindType,
                                                     int[] clusterIndex)
      throws NotFound, CannotProceed, InvalidName
    {
        // Resolves one name in this context. For a cluster binding it returns a selected member
        // instead of the cluster and sets bindType[0] to 0, so the caller treats the result as a
        // plain object. bindType must be non-null, because its first element is copied before any
        // null check.
        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
            LOG._logger.debug("DxContext.resolve(): " + n.id + "(id) " + n.kind + "(kind)");
        }
        org.omg.CORBA.Object retObj = null;
        retObj = resolveWithIndex(_ctxIndex, n, bindType, clusterIndex);

        // A private copy of the type is handed to _trySelectFromCluster, leaving the caller's
        // array free to be overwritten afterwards.
        int[] bType = new int[1];
        bType[0] = bindType[0];
        try {
            if (bType[0] == -2) {
                if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                    LOG._logger.debug("DxContext.resolve: selecting obj from remote clu");
                }
                retObj = _trySelectFromCluster(bType, retObj, null);
                if (bindType != null)
                    bindType[0] = 0;
            } else if (bType[0] == -1) {
                if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                    LOG._logger.debug("DxContext.resolve: selecting obj from local cluster with local cluster idx = " + clusterIndex[0]);
                }
                // For example, a row with TYPE -1 and REFERENCE 7 sets clusterIndex[0] to 7 in
                // resolveWithIndex; the criterion then comes from cluster-table row 7, and the
                // member chosen by select is returned. clusterIndex must be non-null in this case.
                retObj = _trySelectFromCluster(bType, retObj, Integer.toString(clusterIndex[0]));
                if (bindType != null)
                    bindType[0] = 0;
            }
        } catch (Empty ex) {
            // An empty cluster is reported like a missing name, with n as the unresolved rest.
            NameComponent[] partialName = { n };
            throw new NotFound(NotFoundReason.missing_node, partialName);
        }
        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
            LOG._logger.debug("DxContext.resolve(): Leaving ... ");
        }
        return retObj;
    }

    @Override
    public synchronized org.omg.CORBA.Object resolveWithIndex(int ctxIndex,
                                                              NameComponent n,
                                                              int[] bindType,
                                                              int[] clusterIndex)
      throws NotFound, CannotProceed, InvalidName
    {
        // Looks up n among the bindings of context ctxIndex, which need not be this context, and
        // builds a reference from the row's REFERENCE according to TYPE. bindType and clusterIndex
        // are optional out arrays and are skipped when null, and the cursor is restored in every
        // outcome.
        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
            LOG._logger.debug("DxContext.resolve()WithIndex: Entered with: " + n.id + "(id) " + n.kind + "(kind)");
        }

        int oldRow = 0, type;
        String reference;

        /* get the name-obj table */
        TableDataSet table = _factory._graphTable.getTable();

        org.omg.CORBA.Object resObj = null;

        synchronized (table) {
            try {
                // remember the old position in the table
                oldRow = table.getRow();

                // setup the mask to locate a n
                String[] columnNames = new String[3];
                columnNames[0] = new String("NAME_ID");
                columnNames[1] = new String("NAME_KIND");
                columnNames[2] = new String("PARENT_CTX_INDEX");

                DataRow row = new DataRow(table, columnNames);
                row.setString("NAME_ID", n.id);
                row.setString("NAME_KIND", n.kind);
                row.setInt("PARENT_CTX_INDEX", ctxIndex);
                // Do the locate
                if (table.locate(row, 32) == false) {
                    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
                        LOG._logger.err(null, "DxContext.resolve(): the name " + n.id + "(id) " + n.kind + "(kind)" + " is not found");
                    }
                    NameComponent[] partialName = { n };
                    // NotFound carries n as the rest of the name so the caller can tell which
                    // component failed.
                    throw new NotFound(NotFoundReason.missing_node, partialName);
                }

                type = table.getInt("TYPE");

                // get refernce field in the table
                reference = table.getString("REFERENCE");

                if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                    LOG._logger.debug("DxContext.resolveWithIndex() the name " + n.id + "(id) " + n.kind + "(kind)" + " is found");
                    LOG._logger.debug("DxContext.resolveWithIndex(): the resolved REFERENCE is " + reference);
                    LOG._logger.debug("DxContext.resolveWithIndex(): bindType = " + type);
                }

                switch (type) {
                // Types -2, 0 and 1 all keep a stringified IOR. clusterIndex[0] is set to -1
                // because no local index applies.
                case -2:
                case 0:
                case 1:
                    // reference stored as an IOR
                    if (bindType != null)
                        bindType[0] = type;
                    if (clusterIndex != null)
                        clusterIndex[0] = -1;
                    resObj = _factory._orb.string_to_object(reference);
                    break;

                // For a local cluster, REFERENCE holds a decimal cluster index such as 7. It
                // becomes clusterIndex[0], and its text bytes become the object id in the cluster
                // POA, so no IOR is stored for this type.
                case -1:
                    // local cluster. Get back the local cluster object.
                    if (bindType != null)
                        bindType[0] = type;
                    if (clusterIndex != null)
                        clusterIndex[0] = Integer.parseInt(reference);
                    resObj = _factory.getBaseFactory().clusterPOA().create_reference_with_id(reference.getBytes(), "IDL:omg.org/CosNamingExt/Cluster:1.0");
                    break;

                // For type 3, REFERENCE also holds a decimal index. It is reported through
                // clusterIndex[0] as well, and its text bytes are the object id of a
                // NamingContextExt reference made by the context POA.
                case 3:
                    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                        LOG._logger.debug("DxContext.resolveWithIndex: creating ctx ref");
                    }
                    // context.
                    if (bindType != null)
                        bindType[0] = type;
                    if (clusterIndex != null)
                        clusterIndex[0] = Integer.parseInt(reference);
                    resObj = _factory.getBaseFactory().contextPOA()
                      .create_reference_with_id(reference.getBytes(), "IDL:omg.org/CosNaming/NamingContextExt:1.0");
                    break;

                default:
                    // An unknown TYPE raises CannotProceed, which the catch below replaces with a
                    // new CannotProceed.
                    throw new CannotProceed(null, new NameComponent[0]);
                } // end switch
            } catch (DataSetException e) {
            	if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.WARN)) {
                    LOG._logger.warning(null, "Dataset exception during resolve", null, e);
                }
                // Storage errors are reported as NotFound with an empty rest name, not as
                // CannotProceed.
                throw new NotFound(NotFoundReason.missing_node, new NameComponent[0]);
            } catch (Exception ex2) {
                // NotFound is rethrown as is. Anything else, including a NumberFormatException
                // from a non-numeric REFERENCE or a failed string_to_object, becomes CannotProceed
                // with no rest name.
                if (ex2 instanceof NotFound)
                    throw (NotFound)ex2;
                else
                    throw new CannotProceed(null, new NameComponent[0]);
            }
            finally {
                restoreRowPos(table, oldRow);
            }
        }
        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
            LOG._logger.debug("DxContext.resolveWithIndex(): Leaving ...");
        }
        return resObj;
    } // end of resolve

    /** *****************************************************************
        * Cluster resolve call
        * ***************************************************************
	*/

    @Override
    public synchronized org.omg.CORBA.Object resolveCluster(NameComponent n)
      throws ClusterNotFound, CannotProceed, InvalidName
    {
    	 // Resolves n and requires a cluster binding, returning the cluster reference itself
    	 // rather than a selected member. A missing name gives ClusterNotFound with missing_node,
    	 // and a non-cluster binding gives not_cluster_context. CannotProceed from
    	 // resolveWithIndex, activation or criterion setup passes through unchanged.
    	 if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
             LOG._logger.debug("DxContext.resolveCluster(): Entered");
         }

        int[] bType = new int[1];
        int[] cluIndex = new int[1];

        org.omg.CORBA.Object retObj = null;
        try {
            retObj = resolveWithIndex(_ctxIndex, n, bType, cluIndex);

            // For example, a type 3 context binding under n fails here even though the name
            // exists.
            if (!(bType[0] == -1 || bType[0] == -2)) {
                //  the object is not a cluster
                NameComponent[] partialName = { n };
                throw new ClusterNotFound(ClusterNotFoundReason.not_cluster_context, partialName);
            }
            // If the stored reference is not a Cluster, narrow throws a CORBA system exception,
            // and it reaches the caller uncaught.
            Cluster clu = ClusterHelper.narrow(retObj);
            _activateCluster(clu);
            // The criterion lookup uses cluIndex[0], which is -1 for a remote cluster, so only a
            // local cluster gets its criterion set here.
            if (bType[0] == -1)
                _setClusterCriterion(clu, cluIndex[0]);
        } catch (NotFound e) {
        	//name does not exist
            NameComponent[] partialName = { n };
            throw new ClusterNotFound(ClusterNotFoundReason.missing_node, partialName);
        }
        // finally return the object IOR
        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
            LOG._logger.debug("DxContext.resolveCluster(): Leaving ... ");
        }
        return retObj;
    }

    /** *****************************************************************
        * Unbind methods
         * ***************************************************************
	*/
    @Override
    public synchronized void unbind(NameComponent n)
      throws NotFound, CannotProceed, InvalidName
    {
    	// Removes the one binding of n from this context and commits. TYPE is read but not
    	// checked, so object, cluster and context bindings are removed alike, and only the graph
    	// row is deleted.
    	if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
            LOG._logger.debug("DxContext.unbind(): unbind the name " + n.id + "(id) " + n.kind + "(kind)");
        }

        int curRow = 0;
        int oldRow = 0;
        int oldCtxRow = 0;

        // get the name-obj table
        TableDataSet table = _factory._graphTable.getTable();
        TableDataSet tableCtx = _factory._ctxTable.getTable();

        synchronized (table) {
            try {
                // remember the old position in the table
                oldRow = table.getRow();

                table.first();

                // setup the mask to locate a name
                String[] columnNames = new String[3];
                columnNames[0] = new String("PARENT_CTX_INDEX");
                columnNames[1] = new String("NAME_ID");
                columnNames[2] = new String("NAME_KIND");

                DataRow row = new DataRow(table, columnNames);
                row.setInt("PARENT_CTX_INDEX", _ctxIndex);
                row.setString("NAME_ID", n.id);
                row.setString("NAME_KIND", n.kind);

                // locate the name in the graph table
                if (table.locate(row, 32)) {
                    // the name is found
                    int bindType = table.getInt("TYPE");
                    // remember the current position in the table
                    curRow = table.getRow();

                    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                        LOG._logger.debug("DxContext.unbind(): a name with type " + bindType + " is found");
                    }

                    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                        LOG._logger.debug("DxContext.unbind(): remove the binding now");
                    }

                    // Returns to the matched row saved right after locate before deleting, so the
                    // row deleted is the one that was found.
                    table.goToRow(curRow);
                    table.deleteRow();

                    // commit the change
                    ((DataStoreConnection)table.getStore()).commit();

                    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                        LOG._logger.debug("DxContext.unbind(): leaving method");
                    }
                } else {
                    // the name does not exist
                    NameComponent[] partialName = { n };
                    // A missing name gives NotFound with n as the rest; rebind and rebind_context
                    // rely on this to accept a name that is not yet bound.
                    throw new NotFound(NotFoundReason.missing_node, partialName);
                }
            } catch (DataSetException e) {
            	if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.WARN)) {
                    LOG._logger.warning(null, "DataSet exception during check graph table " + e, null, e);
                }
                try {
                    ((DataStoreConnection)table.getStore()).rollback();
                } catch (DataSetException e1) {
                    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.WARN)) {
                        LOG._logger.warning(null, "DataSet exception during rollback" + e1, null, e1);
                    }
                }
                // A storage failure is rolled back and also reported as NotFound with
                // missing_node, so rebind, which ignores NotFound, goes on to bind.
                NameComponent[] partialName = { n };
                throw new NotFound(NotFoundReason.missing_node, partialName);
            }
            finally {
                restoreRowPos(table, oldRow);
                restoreRowPos(tableCtx, oldCtxRow);
            }
        }
    }

    /** *****************************************************************
        * Destroy methods
         * ***************************************************************
	*/
    @Override
    public synchronized void destroy()
      throws NotEmpty
    {
        // Deletes this context's own row from the context table, provided no graph row names this
        // context as its parent, so the bindings must be removed first, for example with flush. A
        // missing context-table row also gives NotEmpty.
        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
            LOG._logger.debug("DxContext.destroy(): destroy a context");
        }
        int oldRow = 0;
        int oldCtxRow = 0;

        // get the name-obj table
        TableDataSet table = _factory._graphTable.getTable();
        TableDataSet tableCtx = _factory._ctxTable.getTable();

        // Lock order is the graph table first, then the context table inside it.
        synchronized (table) {
            try {
                // remember the old position in the table
                oldRow = table.getRow();
                oldCtxRow = tableCtx.getRow();

                if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                    LOG._logger.debug("DxContext.destroy(): check if the context is empty");
                }
                int numEntries = 0;

                String[] columnNames = new String[1];
                columnNames[0] = new String("PARENT_CTX_INDEX");
                DataRow row = new DataRow(table, columnNames);
                row.setInt("PARENT_CTX_INDEX", _ctxIndex);

                table.first();
                // One match is enough to refuse, so locate with option 32 runs once instead of
                // counting the bindings.
                if (table.locate(row, 32)) {
                    // a binding exists under this context
                    numEntries++;
                }
                synchronized (tableCtx) {
                    if (numEntries != 0) {
                        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.WARN)) {
                            LOG._logger.warning(null, "DxContext.destroy(): the context is not empty");
                        }
                        throw new NotEmpty();
                    }

                    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                        LOG._logger.debug("DxContext.destroy(): the context is empty");
                    }

                    // delete the context
                    String[] columnNamesCtx = new String[1];
                    columnNamesCtx[0] = new String("CTX_INDEX");

                    DataRow rowCtx = new DataRow(tableCtx, columnNamesCtx);
                    rowCtx.setInt("CTX_INDEX", _ctxIndex);
                    tableCtx.first();
                    // The match leaves the cursor on this context's row, which deleteRow then
                    // removes.
                    if (tableCtx.locate(rowCtx, 32)) {
                        // delete the old row
                        tableCtx.deleteRow();

                        // commit the change
                        ((DataStoreConnection)tableCtx.getStore()).commit();
                    } else {
                        throw new NotEmpty();
                    }
                }
                if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                    LOG._logger.debug("DxContext.destroy(): leaving method");
                }
            } catch (DataSetException e) {
            	// A storage failure rolls back both stores and is not rethrown, so the caller
            	// returns normally without NotEmpty.
            	if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.WARN)) {
                    LOG._logger.warning(null, "DxContext.destroy(): leaving method", null, e);
                }
                try {
                    ((DataStoreConnection)table.getStore()).rollback();
                    ((DataStoreConnection)tableCtx.getStore()).rollback();
                } catch (DataSetException ex) {
                    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.WARN)) {
                        LOG._logger.warning(null, "DataSet exception during rollback", null, ex);
                    }
                }
            }
            finally {
                restoreRowPos(table, oldRow);
                restoreRowPos(tableCtx, oldCtxRow);
            }
        }
    }

    /**
     * Maps the TYPE of the row under the cursor to a CosNaming binding type. Codes 3 and 1 are
     * contexts; every other code, clusters included, is an object, and a failed read also gives
     * nobject.
     */
    private BindingType _getBindingType(TableDataSet dataSet)
    {
        BindingType result = BindingType.nobject;
        try {
            int bindType = dataSet.getInt("TYPE");
            if (bindType == 3 || bindType == 1)
                result = BindingType.ncontext;
        } catch (Exception e) {
        	if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
                LOG._logger.err(null, "DxContext._getBindType: failed to get type. assume nobject type. " + e.toString());
            }
        }
        return result;
    }

    /** *****************************************************************
        * List methods
         * ***************************************************************
	*/
    @Override
    public synchronized void list(int how_many,
                                  BindingListHolder bl,
                                  BindingListHolder rest)
    {
        // Fills bl with up to how_many bindings of this context and rest with the others; the
        // remainder comes back as a second array, not as an iterator. It first counts the matches,
        // then walks them again with option 32 for the first match and option 2 for each next one.
        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
            LOG._logger.debug("DxContext.list(): list out all bindings");
        }

        int oldRow = 0;
        // get the name-obj table
        TableDataSet table = _factory._graphTable.getTable();

        synchronized (table) {
            try {
                // remember the old position in the table
                oldRow = table.getRow();

                // select the bindings of this context
                String[] columnNames = new String[1];
                columnNames[0] = new String("PARENT_CTX_INDEX");

                DataRow row = new DataRow(table, columnNames);
                row.setInt("PARENT_CTX_INDEX", _ctxIndex);

                int numEntries = 0;
                table.first();
                if (table.locate(row, 32)) {
                    // there is one entry
                    numEntries++;
                }
                // Each option-2 call moves to the next row that matches the mask, so this loop
                // counts every binding of the context; for example, three bindings give numEntries
                // 3.
                while (table.locate(row, 2)) {
                    // there is one entry
                    numEntries++;
                }
                // For example, numEntries 5 and how_many 3 give 3 slots in bl and, below, 2 in
                // rest. With how_many 10 there are 5 slots and rest becomes null.
                int allocated_size = ((numEntries >= how_many) ? how_many : numEntries);

                bl.value = new Binding[allocated_size];

                // Slots are filled from the end down, so bl lists the bindings in reverse table
                // order.
                int cur_slot = allocated_size;
                boolean use_locate_first = true;
                table.first();

                // list the bindings
                if ((allocated_size != 0) && table.locate(row, 32)) {
                    String tmp1 = table.getString("NAME_ID");
                    String tmp2 = table.getString("NAME_KIND");

                    NameComponent[] nameComp = { new NameComponent(tmp1, tmp2) };
                    BindingType bindType = _getBindingType(table);

                    Binding bind = new Binding(nameComp, bindType);

                    bl.value[--cur_slot] = bind;
                    // Records that the first match has been used, so rest continues with
                    // next-match lookups from the current cursor.
                    use_locate_first = false;
                }
                // Loops until every slot is filled, relying on the counting pass having seen at
                // least allocated_size matches.
                while (cur_slot != 0) {
                    if (table.locate(row, 2)) {
                        String tmp1 = table.getString("NAME_ID");
                        String tmp2 = table.getString("NAME_KIND");
                        NameComponent[] nameComp = { new NameComponent(tmp1, tmp2) };
                        BindingType bindType = _getBindingType(table);
                        Binding bind = new Binding(nameComp, bindType);
                        bl.value[--cur_slot] = bind;
                    }
                }
                // list the remaining bindings
                cur_slot = numEntries - how_many;
                // The remaining count is numEntries minus how_many, for example 5 minus 3 is 2;
                // zero or less means nothing is left.
                if (cur_slot > 0) {
                    rest.value = new Binding[cur_slot];
                    while (cur_slot > 0) {
                        // When how_many is 0, bl is empty and no match has been read yet, so rest
                        // starts with a first-match lookup.
                        if (use_locate_first) {
                            if (table.locate(row, 32)) {
                                String tmp1 = table.getString("NAME_ID");
                                String tmp2 = table.getString("NAME_KIND");

                                NameComponent[] nc = { new NameComponent(tmp1, tmp2) };

                                BindingType bType = _getBindingType(table);
                                Binding bind = new Binding(nc, bType);
                                rest.value[--cur_slot] = bind;
                                use_locate_first = false;
                            }
                        } else {
                            if (table.locate(row, 2)) {
                                String tmp1 = table.getString("NAME_ID");
                                String tmp2 = table.getString("NAME_KIND");

                                NameComponent[] nc = { new NameComponent(tmp1, tmp2) };

                                BindingType bType = _getBindingType(table);
                                Binding bind = new Binding(nc, bType);
                                rest.value[--cur_slot] = bind;
                            }
                        }
                    }
                } else
                    rest.value = null;
                if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                    LOG._logger.debug("DxContext.list(): leaving method");
                }
            } catch (DataSetException e) {
            	// On a storage error the holders keep whatever was already assigned, and nothing
            	// is thrown.
            	if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.WARN)) {
                    LOG._logger.warning(null, "DataSet exception during list", null, e);
                }
            }
            finally {
                restoreRowPos(table, oldRow);
            }
        }
    }

    /** *****************************************************************
        * Flush methods
     * ***************************************************************
	*/
    @Override
    public synchronized void flush()
    {
        // Deletes every binding whose parent is this context and commits after each deletion; the
        // context's own context-table row is not touched.
        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
            LOG._logger.debug("DxContext.flush(): flush all bindings under context " + _ctxIndex);
        }
        int oldRow = 0;

        // get the name-obj table
        TableDataSet table = _factory._graphTable.getTable();
        _factory._ctxTable.getTable();

        synchronized (table) {
            try {
                // remember the old position in the table
                oldRow = table.getRow();

                table.first();

                // locate the bindings in the table
                String[] columnNames = new String[1];
                columnNames[0] = new String("PARENT_CTX_INDEX");

                DataRow row = new DataRow(table, columnNames);
                // With option 32 each pass finds the first remaining match, and deleteRow removes
                // it, so the loop ends when no binding of this context is left.
                row.setInt("PARENT_CTX_INDEX", _ctxIndex);

                // locate the name in the graph table
                while (table.locate(row, 32)) {
                    // there is a binding under the context
                    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                        LOG._logger.debug("DxContext.flush(): remove the binding now");
                    }

                    table.deleteRow();

                    // commit the change
                    ((DataStoreConnection)table.getStore()).commit();
                }
                if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                    LOG._logger.debug("DxContext.flush(): leaving method");
                }
            } catch (DataSetException e) {
            	// A failure rolls back only the uncommitted part; deletions committed in earlier
            	// passes stay, and nothing is thrown.
            	if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.WARN)) {
                    LOG._logger.warning(null, "DataSet exception during check graph table " + e, null, e);
                }
                try {
                    ((DataStoreConnection)table.getStore()).rollback();
                } catch (DataSetException e1) {
                    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.WARN)) {
                        LOG._logger.warning(null, "DataSet exception during rollback", null, e1);
                    }
                }
            }
            finally {
                restoreRowPos(table, oldRow);
            }
        }
    }

    @Override
    public String getOID()
    {
        // Returns the context index as decimal text; for example, index 12 gives "12".
        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
            LOG._logger.debug("DxContext.getOID(): return context ID " + _ctxIndex);
        }
        return new String(_ctxIndex + "");
    }
}
