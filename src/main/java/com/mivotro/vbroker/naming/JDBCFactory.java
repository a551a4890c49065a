/*
 * Stores naming-service contexts in database tables through a pool of JDBC connections. The
 * constructor opens the pool, picks the table names for this factory's OID and initializes the
 * database. The index methods take the next context number and record it with a type. getEntry
 * checks that an index is stored before wrapping it in a JDBCContext. The scan methods walk the
 * context and graph tables to mark reachable contexts, delete dangling graph rows or list
 * clusters. Each database method takes a connection, locks on it, turns auto-commit off for its
 * transaction and turns it back on after commit or rollback.
 */
package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.CosNamingExt.Cluster;
import com.mivotro.vbroker.CosNamingExt.ClusterHelper;
import com.mivotro.vbroker.util.VBLogLevel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

import org.omg.CORBA.ORB;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContextPackage.CannotProceed;
import org.omg.CosNaming.NamingContextPackage.NotFound;
import org.omg.CosNaming.NamingContextPackage.NotFoundReason;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.ServantActivatorHelper;

/**
 * Naming context factory delegate backed by a JDBC database.
 */

class JDBCFactory implements NamingContextFactoryDelegate {
    /**
     * Set once by the constructor from its argument; no other code in this class reads it.
     */
    private  String _name;        // Factory name
    /**
     * Stays null until setBaseFactory is called; getBaseFactory returns the last value set.
     */
    private BaseFactory _baseFactory = null;
    /**
     * Assigned only after the connection setup below has succeeded, so a failed construction never
     * sets it.
     */
    ORB _orb;
    /**
     * Connection-pool wrapper. Every database method here gets its connection or pool index from
     * it, and both shutdown and finalize release it.
     */
    JDBCConnection	_conn=null;
    /**
     * Static, so all instances share one value: the factory OID computed by the most recently
     * constructed JDBCFactory.
     */
    public static String fac = null;
    private int retry = 0;
    /**
     * Defaults to true; only an explicit false for the resolveAutoCommit property clears it.
     */
    private boolean _resolveAutoCommit = true;

    /**
     * Constructor
     * Throws a CannotProceed exception if it is catastrophic, else returns successfully
     */

    JDBCFactory (String name, ORB orb) throws CannotProceed {

        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            LOG._logger.debug("JDBCFactory.JDBCFactory: Entering Factory constructor");

        _name = name;


          if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            LOG._logger.debug("JDBCFactory.JDBCFactory: Set table names to "+ Schema.TABLE_GRAPH_NAME+" etc. ");

        // The accelerator is initialized with the configured JDBC driver property before any
        // connection or statement is created.
        Accelerator.init(((com.mivotro.vbroker.orb.ORB)orb).getPropertyManager().getString("vbroker.naming.jdbcDriver"));
        // check to see if we set resolveAutoCommit to false, if it is not
        // set or if we can't get the value of a property, just default to true

        try {
            if(!((com.mivotro.vbroker.orb.ORB)orb).getPropertyManager().getBoolean("vbroker.naming.resolveAutoCommit"))
                setResolveAutoCommit(false);
        } catch(Exception e) {
        }
        // Initialize the connection and call the Init function

        try {
            // The connection wrapper is given this factory along with the ORB; a failure here
            // surfaces as CannotProceed and is handled by the catch below.
            _conn = new JDBCConnection(orb, this);
            // The factory OID comes from the factory name and the ORB's property manager, and it
            // is also published in the static fac field.
            String factOID = ExtFactoryWrapper.getFactOID(name, ((com.mivotro.vbroker.orb.ORB)orb).getPropertyManager());
            fac = factOID;
            /*
             * the table names can be different depending on the factory.
             */
            Schema.setTableNames(_conn.getModifier(factOID), _conn.getMaxTableNameLen());
            _conn.initDB(orb);
        } catch (CannotProceed cp) {
            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)){
                LOG._logger.err((String)null, "JDBCFactory.JDBCFactory: FATAL Error - Failed to setup connection");
                LOG._logger.err((String)null, "JDBCFactory.JDBCFactory: Shutting down Naming Service");
            }
            // Rethrown after logging, so construction fails and the caller never gets a
            // half-initialized factory.
            throw cp;
        }

        _orb = orb;

        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            LOG._logger.debug("JDBCFactory.JDBCFactory: Exiting Factory constructor");

    }

    public boolean getResolveAutoCommit() {
        return _resolveAutoCommit;
    }

    public void setResolveAutoCommit(boolean resolveAutoCommit) {
        _resolveAutoCommit = resolveAutoCommit;
    }

    /**
     * Shutdown the Naming Service
     */
    public void shutdown() {

        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            LOG._logger.debug("JDBCFactory.shutdown: Entering");

        // Releases the pool by calling the wrapper's finalize directly. finalize below makes the
        // same call, so the release also happens when the garbage collector finalizes this object.
        _conn.finalize();

        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            LOG._logger.debug("JDBCFactory.shutdown: Exiting");
    }


    // Finalization of JDBCConnection that has all information for connection
    @Override
    public void finalize() {
        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            LOG._logger.debug("JDBCFactory.finalize: Entering");

        _conn.finalize();

        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            LOG._logger.debug("JDBCFactory.finalize: Entering");
    }

    //******************************************************************

    private String getIndex(int cdx) throws SQLException {

        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            LOG._logger.debug("JDBCFactory.getIndex: Entering");

        /*
         * Get the index of the current root from the root table
         * Increment it by 1 and store back
         */
        int serial=0;
        // Reads the current counter through the statement in slot 8 of this connection's row of
        // PreparedStatements, then writes the incremented value through slot 9. The caller's
        // transaction keeps the read and the write together.
        try {
            ResultSet rs = PreparedStatements.psArray[cdx][8].executeQuery();
            rs.next();
            // Worked example: a stored value of 0 gives 1, which the check below turns into 3 so
            // that index 2 stays with the root. A stored value of 5 gives 6, which is stored and
            // returned unchanged.
            int ctxLen = rs.getInt(1) + 1;
            rs.close();

            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                LOG._logger.debug("JDBCFactory.getIndex: Got current index value and incremented it by 1 to give "+ctxLen);

            /*
             *  Following is special case to prevent clash with special
             *  CTX_INDEX of 2 used for Root Context.
             */
            if (ctxLen == 1)
                ctxLen = 3;

            /*
             * Update current max context index
             */
            PreparedStatements.psArray[cdx][9].setInt(1, ctxLen);
            // The new value is written back before it is returned, so the next call starts from
            // it. This only takes effect when the caller commits.
            PreparedStatements.psArray[cdx][9].executeUpdate();

            serial=ctxLen;
        } catch (SQLException e) {
            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
                LOG._logger.err(null, "JDBCFactory.getIndex: Error - Failed to get new ctx index");
            // Rethrown unchanged, so the caller decides whether to roll back.
            throw (e);
        }

        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            LOG._logger.debug("JDBCFactory.getIndex: Exiting");

        // Returned as a decimal string, which getIndexForType parses back to an int.
        return Integer.toString(serial);
    }

    /**
     * Get an index for the current context type
     */

    public String getIndexForType(int type) throws CannotProceed {

        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            LOG._logger.debug("JDBCFactory.getIndexForType: Entering");

        int cdx=0;
	int ctxIndex=0;
        // getIdx picks a pool slot. The same cdx then selects both the connection and that
        // connection's row of prepared statements, which keeps the statements bound to the
        // connection they were prepared on.
        cdx=_conn.getIdx();

	Connection[] connectionPool = _conn.getConnectionPool();

	// Locking on the pooled connection stops two threads that got the same slot from interleaving
	// their transactions on it.
	synchronized(connectionPool[cdx]) {
	    try {
		// With auto-commit off, reading the counter, updating it and inserting the context row all
		// commit or roll back together.
		connectionPool[cdx].setAutoCommit(false);
		connectionPool[cdx].setTransactionIsolation(Schema.ISOLATIONLEVEL);
		/*
		 * Put the code in an exception handler block with rollback & autocommit(true)
		 */
		ctxIndex = Integer.parseInt(getIndex(cdx));

		/*
		 * Store the context in the ctx table.
		 */
		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
		    LOG._logger.debug("Adding index "+ctxIndex+" to backing store");
		// The new index is inserted with the given type. storeContext skips the insert if a row
		// with that index already exists.
		storeContext(cdx, ctxIndex, type);

		// Commit comes before auto-commit is restored, so the connection returns to the pool with
		// no open transaction.
		connectionPool[cdx].commit();
		connectionPool[cdx].setAutoCommit(true);
	    } catch (SQLException sqlex) {
		// Rollback is only tried on a connection the wrapper does not report as broken; a broken
		// one is left to the wrapper.
		if (!(_conn.isBroken(connectionPool[cdx], sqlex))) {
		    try {
			com.mivotro.vbroker.naming.JDBCContext.printSQLException(sqlex);
			connectionPool[cdx].rollback();
			connectionPool[cdx].setAutoCommit(true);
		    } catch (SQLException ex) {
			if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
			    LOG._logger.err((String)null,
					    "JDBCFactory.getIndexForType - exception occurred : "+ex.toString(),
					    (Object[])null,
					    ex);
		    }
		}
		// Every SQL failure reaches the caller as CannotProceed, whether or not the rollback
		// succeeded.
		throw(new CannotProceed(null, new NameComponent[0]));
	    }
	}
        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            LOG._logger.debug("JDBCFactory.getIndexForType: Exiting");

        // Returns the decimal form of the index just allocated, for example "3" on a fresh
        // counter.
        return new String(String.valueOf(ctxIndex));
    }

    /**
     * Get an cluster index
     */
    public String getIndexForCluster() throws CannotProceed {
        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            LOG._logger.debug("JDBCFactory.getIndexForCluster: Entering");

        // Type 3 is the context type that getClusters later selects to build Cluster references.
        String oid = getIndexForType(3);

        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            LOG._logger.debug("JDBCFactory.getIndexForCluster: Exiting");

        return oid;
    }

    /**
     * Get an index for new context
     */
    public String getIndexForContext() throws CannotProceed {

        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            LOG._logger.debug("JDBCFactory.getIndexForContext: Entering");

        // Type 1 is the context type that list_all_roots and remove_stale_contexts query for.
        String oid = getIndexForType(1);

        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            LOG._logger.debug("JDBCFactory.getIndexForContext: Exiting");

        return oid;

    }

    /*
     * Stores the NS root context entry and returns its delegate; returns null on failure.
     */
    public NamingContextDelegate createNSRootContext() {

        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            LOG._logger.debug("JDBCFactory.createNSRootContext: Entering");

        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            LOG._logger.debug("JDBCFactory.createNSRootContext: Checking if NS root context exists in backing store");

        // Check and add for NS Context
        int cdx=0;
        // The pool is fetched again after getIdx. If getIdx throws CannotProceed, the method
        // returns null and no table is touched.
        Connection[] connectionPool = _conn.getConnectionPool();
        try {
            cdx=_conn.getIdx();
            connectionPool = _conn.getConnectionPool();
        } catch (CannotProceed ex) {
            return null;
        }

	synchronized(connectionPool[cdx]) {
	    try {
		// The insert runs in its own transaction at the schema's isolation level, like
		// getIndexForType.
		connectionPool[cdx].setAutoCommit(false);
		connectionPool[cdx].setTransactionIsolation(Schema.ISOLATIONLEVEL);
		/*
		 * Now store the ns root context in ctx table, the root always
		 * uses index 2 so no new index is needed here
		 */
		storeContext(cdx, 2, 2);

		// storeContext inserts nothing when index 2 already exists, so calling this on every
		// startup leaves a single root row.
		connectionPool[cdx].commit();
		connectionPool[cdx].setAutoCommit(true);

	    } catch (SQLException sqlEx) {
		if (!_conn.isBroken(cdx, sqlEx)) {
		    try {
			connectionPool[cdx].rollback();
			connectionPool[cdx].setAutoCommit(true);
		    } catch (SQLException sqlex) {
			if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
			    LOG._logger.err((String)null,
					    "JDBCFactory.createNSRootContext: exception occurred: "+sqlex.toString(),
					    (Object[])null,
					    sqlex);
		    }
		}
		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
		    LOG._logger.debug("JDBCFactory.createNSRootContext: Exiting");

		// Any SQL failure returns null instead of a delegate, after a rollback if the connection
		// is not broken.
		return null;
	    } catch (CannotProceed cp) {
		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
		    LOG._logger.err((String)null,
				    "JDBCFactory.createNSRootContext: exception occurred: "+cp.toString());
		// storeContext declares CannotProceed; it is logged and also turned into a null result.
		return null;
	    }
	}

        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
            LOG._logger.debug("JDBCFactory.createNSRootContext: Creating and returning NS root context delegate");
            LOG._logger.debug("JDBCFactory.createNSRootContext: Exiting after the call");
        }
        // The root delegate is always built for index 2, the index stored just above.
        return (new JDBCContext(2, this));
    }

    /**
     * Get the ns root context delegate
     */
    public NamingContextDelegate getNSRootContext() {
        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
            LOG._logger.debug("JDBCFactory.getNSRootContext: Entering");
            LOG._logger.debug("JDBCFactory.getNSRootContext: Getting the NameSpace Root Context Delegate");
            LOG._logger.debug("JDBCFactory.getNSRootContext: Exiting after the call");
        }
        // Unlike createNSRootContext, this does not touch the database; it assumes index 2 was
        // already stored.
        return (new JDBCContext(2, this));
    }

    /**
     * Get the context for a given reference
     * @param refBytes byte array representing reference of an entry
     */
    public NamingContextDelegate getEntry(byte[] refBytes) throws NotFound, CannotProceed {

        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            LOG._logger.debug("JDBCFactory.getEntry: Entering");

        JDBCContext context;
        int cdx;
        // The reference bytes are decoded with the platform charset and parsed as a decimal index.
        // Bytes that are not a decimal integer throw NumberFormatException before any connection
        // is used.
        int ctxIndex = Integer.parseInt(new String(refBytes));

        cdx=_conn.getIdx();

      	Connection[] connectionPool = _conn.getConnectionPool();

	synchronized(connectionPool[cdx]) {
	    try {
		// Auto-commit is turned off so the existence check runs as one transaction that is always
		// committed or rolled back before returning.
		connectionPool[cdx].setAutoCommit(false);

		// Interbase keeps its current isolation level when reading the root context
		if(!JDBCConnection.getUrl().startsWith("jdbc:interbase")
		   || ctxIndex != 2)
		    connectionPool[cdx].setTransactionIsolation(Schema.ISOLATIONLEVEL);

		if(LOG._logger!=null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
		    LOG._logger.debug("JDBCFactory.getEntry: Checking to see if CTX_INDEX is already in the table");

		// Slot 11 is given the index; whether it returns a row is the only test of existence.
		PreparedStatements.psArray[cdx][11].setInt(1, ctxIndex);
		ResultSet rs = PreparedStatements.psArray[cdx][11].executeQuery();
		// The then-branch is empty on purpose: only the missing-row case needs handling.
		if (rs.next()) {
		} else {
		    // On the missing path the result set is closed, the transaction committed and
		    // auto-commit restored before NotFound is thrown. NotFound is not an SQLException, so
		    // it leaves the method without passing through the catch below.
		    rs.close();
		    connectionPool[cdx].commit();
		    connectionPool[cdx].setAutoCommit(true);
		    throw(new NotFound(NotFoundReason.missing_node, new NameComponent[0]));
		}

		rs.close();
		connectionPool[cdx].commit();

		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
		    LOG._logger.debug("JDBCFactory.getEntry: CTX_INDEX "+ctxIndex+" is the context table");

		connectionPool[cdx].setAutoCommit(true);

		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
		    LOG._logger.debug("JDBCFactory.getEntry: Exiting");
	
		// The delegate is only created after the row has been confirmed and the transaction
		// committed.
		context = new JDBCContext(ctxIndex, this);

	    } catch (SQLException sqlEx) {
		// On a live connection the error is rolled back and reported as NotFound(missing_node).
		if (!_conn.isBroken(cdx, sqlEx)) {
		    try {
			connectionPool[cdx].rollback();
			connectionPool[cdx].setAutoCommit(true);
		    } catch (SQLException sqlex) {
			if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
			    LOG._logger.err((String)null,
					    "JDBCFactory.getEntry: exception occurred "+sqlex.toString(),
					    (Object[])null,
					    sqlex);
		    }
		    // NotFound is thrown even if the rollback itself failed.
		    throw(new NotFound(NotFoundReason.missing_node, new NameComponent[0]));
		}
		// Reached only when the wrapper reports the connection as broken; the caller gets
		// CannotProceed instead of NotFound.
		throw(new CannotProceed(null, new NameComponent[0]));
	    }
	}
	return context;
    }

    /**
     * Remove Stale Contexts
     */
    public synchronized Vector remove_stale_contexts()
    {
        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            LOG._logger.debug("JDBCFactory.remove_stale_contexts: Entering");

        // Collects parent context indexes. It is returned empty when no connection can be had, and
        // partly filled if a later step fails.
        Vector contexts = new Vector();
        ResultSet rs = null;


        Connection conn=null;
        try {
            // Unlike the pooled-index methods, this uses getConn and locks on the returned
            // Connection object itself.
            conn = _conn.getConn();
        } catch (CannotProceed ex) {
            return contexts;
        }

        PreparedStatement pstmt=null;
        PreparedStatement pstmt1=null;
        PreparedStatement pstmt2=null;
        PreparedStatement deleteStmt=null;

        synchronized(conn)
        {
            try {
                int timeout = JDBCConnection.getQueryTimeout();

                // For Interbase the isolation level is set to its current value; every other URL
                // gets SERIALIZABLE for the whole scan.
                conn.setAutoCommit(false);
                if(JDBCConnection.getUrl().startsWith("jdbc:interbase"))
                    conn.setTransactionIsolation(conn.getTransactionIsolation());
                else
                    conn.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);

                // Selects the type-1 context rows "for update". The result is never read; the open
                // result set is only closed near the end, just before commit.
                PreparedStatement pstmt3 = conn.prepareStatement("select CTX_INDEX from "+
                                                                               Schema.TABLE_CTX_NAME+
                                                                               " where CTX_TYPE="+
                                                                               1+" for update"); 

                if(timeout != -1)
                    pstmt3.setQueryTimeout(timeout);

                String[] columnList3 = {"CTX_INDEX"};
                Accelerator.preDefineColType(pstmt3, Schema.TABLE_CTX_NAME, columnList3);
                ResultSet ctxRs = pstmt3.executeQuery();

                // Each graph row with C_TYPE 3 holds a REFERENCE that is parsed as a context
                // index.
                pstmt=conn.prepareStatement("select REFERENCE, PARENT_CTX_INDEX from "+
                                                         Schema.TABLE_GRAPH_NAME+" "+
                                                         "where C_TYPE = "+3);

                if(timeout != -1)
                    pstmt.setQueryTimeout(timeout);

                String[] columnList = {"REFERENCE", "PARENT_CTX_INDEX"};
                Accelerator.preDefineColType(pstmt, Schema.TABLE_GRAPH_NAME, columnList);
                rs = pstmt.executeQuery();

                while (rs.next()) {

                    String refStr = rs.getString(1);
                    int parentCtxIndex = rs.getInt(2);
                    if(LOG._logger!=null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                        LOG._logger.debug("JDBCFactory.removeStaleContext:refStr and parentCtxIndex is"+refStr+parentCtxIndex);

                    // A REFERENCE that is not a decimal integer throws NumberFormatException,
                    // which the generic catch below only logs.
                    pstmt1 =
                        conn.prepareStatement("select CTX_INDEX from "+
                                              Schema.TABLE_CTX_NAME+" "+
                                              " where CTX_INDEX = "+
                                              Integer.parseInt(refStr));

                    if(timeout != -1)
                        pstmt1.setQueryTimeout(timeout);

                    String[] columnList1 = {"CTX_INDEX"};
                    Accelerator.preDefineColType(pstmt1, Schema.TABLE_CTX_NAME, columnList1);

                    ResultSet rs1 = pstmt1.executeQuery();

                    // No context row for this reference means the graph entry points at a missing
                    // context.
                    if (!rs1.next()) {

                        // All C_TYPE 3 rows are scanned again to find every graph entry with the
                        // same REFERENCE, together with its parent and name.
                        pstmt2=conn.prepareStatement("select REFERENCE, PARENT_CTX_INDEX, NAME_ID, NAME_KIND from "+
                                                                   Schema.TABLE_GRAPH_NAME+" "+
                                                                   "where C_TYPE = "+3);

                        if(timeout != -1)
                            pstmt2.setQueryTimeout(timeout);

                        String[] columnList2 = {"REFERENCE", "PARENT_CTX_INDEX", "NAME_ID", "NAME_KIND"};
                        Accelerator.preDefineColType(pstmt2, Schema.TABLE_GRAPH_NAME, columnList2);

                        ResultSet rs2 = pstmt2.executeQuery();

                        while (rs2.next()) {
                            String refStr2 = rs2.getString(1);
                            int parentCtxIndex2 = rs2.getInt(2);

                            String nameId = rs2.getString(3);
                            String nameKind = rs2.getString(4);

                            // String comparison on REFERENCE. For example, a dangling reference
                            // "7" that is bound under two parents leads to two deletes.
                            if (refStr2.equals(refStr)) {
                                if(LOG._logger!=null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                                {
                                    LOG._logger.debug("deleting local ctx row with REF = "+refStr2);
                                    LOG._logger.debug("JDBCFactory.removeStaleContext:refStr and parentCtxIndex is"+refStr2);
                                }
                                // The delete is keyed by parent index, NAME_ID, NAME_KIND and
                                // C_TYPE. The two name fields are bound as parameters and the
                                // integers are concatenated into the SQL.
                                deleteStmt=conn.prepareStatement("delete from "+
                                                                        Schema.TABLE_GRAPH_NAME+
                                                                        " where"+
                                                                        " PARENT_CTX_INDEX = "+parentCtxIndex2+
                                                                        " and NAME_ID = ?"+
                                                                        " and NAME_KIND = ?"+
                                                                        " and C_TYPE = "+3);
                                deleteStmt.setString(1, nameId);
                                deleteStmt.setString(2, nameKind);
                                if(timeout != -1)
                                    deleteStmt.setQueryTimeout(timeout);

                                deleteStmt.executeUpdate();
                                deleteStmt.close();
                            }
                        }
                        rs2.close();
                        pstmt2.close();
                    }
                    // The parent index is appended for each graph row examined, stale or not, so
                    // the same parent can appear more than once.
                    contexts.addElement(new Integer(parentCtxIndex));
                    rs1.close();
                    pstmt1.close();
                }
                // pstmt1, pstmt2 and deleteStmt are re-prepared inside the loops, and each
                // instance is closed after use; closing the last one again here has no effect.
                if(pstmt2!=null)
                    pstmt2.close();
                if(deleteStmt!=null)
                    deleteStmt.close();

                rs.close();
                pstmt.close();
                if(pstmt1!=null)
                    pstmt1.close();
                ctxRs.close();
                pstmt3.close();

                // Deletes only take effect here; any SQLException before this point leads to a
                // rollback on a live connection.
                conn.commit();
                conn.setAutoCommit(true);

            } catch (SQLException e)  {
                // The SQL failure is not passed on. The caller gets whatever indexes were
                // collected before the failure.
                if (!_conn.isBroken(conn, e)) {
                    try {
                        conn.rollback();
                        conn.setAutoCommit(true);
                    } catch (SQLException ex) {
                        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
                            LOG._logger.err((String)null,
                                            "JDBCFactory.remove_stale_contexts: exception occurred "+ex.toString(),
                                            (Object[])null,
                                            ex);
                    }
                }
            } catch (Exception ex) {
                // Other exceptions, such as a NumberFormatException from a bad REFERENCE, are
                // logged only.
                if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
                    LOG._logger.err((String)null,
                                    "JDBCFactory.remove_stale_contexts: exception occurred "+ex.toString(),
                                    (Object[])null,
                                    ex);
            }
        }

        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            LOG._logger.debug("JDBCFactory.remove_stale_contexts: Exiting");

        // The Vector holds Integer objects.
        return contexts;
    }

    /**
     * Sub graph traversal
     */

    public void _mark(int ctxIndex, Connection conn) throws SQLException {

        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
            LOG._logger.debug("JDBCFactory._mark: Entering");
            LOG._logger.debug("Subgraph rooted at "+ctxIndex);
        }

        Vector children = new Vector();
        ResultSet rs1 = null;
        ResultSet rs2 = null;

        PreparedStatement pstmt1=null;
        PreparedStatement pstmt2=null;

        int timeout = JDBCConnection.getQueryTimeout();

        // Selects the REFERENCE of every C_TYPE 3 graph row whose parent is ctxIndex, so these are
        // its direct children.
        PreparedStatement pstmt =
            conn.prepareStatement("select REFERENCE from "+
                                  Schema.TABLE_GRAPH_NAME+" "+
                                  "where PARENT_CTX_INDEX = "+ctxIndex+" "+
                                  "and C_TYPE =  "+3);
        if(timeout != -1)
            pstmt.setQueryTimeout(timeout);

        String[] columnList = {"REFERENCE"};
        Accelerator.preDefineColType(pstmt, Schema.TABLE_GRAPH_NAME, columnList);
        rs1 = pstmt.executeQuery();
        String[] columnList1  = {"CTX_INDEX"};

        while (rs1.next()) {
            // The REFERENCE column is read as an int; here 'type' holds a child context index.
            int type = rs1.getInt(1);
            if(LOG._logger!=null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                LOG._logger.debug("JDBCFactory._mark: type = "+type);

            // Only children whose CTX_TYPE is still 1 are picked up, which limits marking to
            // contexts not yet visited.
            pstmt1 =
                conn.prepareStatement("select CTX_INDEX from "+Schema.TABLE_CTX_NAME+
                                      ""+" where CTX_INDEX = "+type+
                                      " and CTX_TYPE = "+1);

            if(timeout != -1)
                pstmt1.setQueryTimeout(timeout);

            Accelerator.preDefineColType(pstmt1, Schema.TABLE_CTX_NAME, columnList1);
            rs2 = pstmt1.executeQuery();
            while (rs2.next()){
                // Setting CTX_TYPE to 0 marks the child before the recursion. With a cycle 5→6→5,
                // marking from 5 sets 6 to 0 and then 5 to 0. When 5 is visited again, its child 6
                // no longer matches CTX_TYPE 1, so the recursion stops.
                pstmt2 =
                    conn.prepareStatement("update "+Schema.TABLE_CTX_NAME+
                                          ""+" set CTX_TYPE = "+0+
                                          " where CTX_INDEX = "+rs2.getInt(1));

                if(timeout != -1)
                    pstmt2.setQueryTimeout(timeout);

                pstmt2.executeUpdate();
                pstmt2.close();

                if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                    LOG._logger.debug("JDBCFactory._mark: Context "+rs2.getInt(1)+" Marked");
                // The child is queued and only walked after this level's statements are closed.
                children.addElement(new Integer(rs2.getInt(1)));
            }
            rs2.close();
            pstmt1.close();
        }
        rs1.close();

        if(pstmt1!=null)
            pstmt1.close();

        if(pstmt2!=null)
            pstmt2.close();

        if(pstmt!=null)
            pstmt.close();

        // Depth-first recursion on the caller's connection and transaction. All updates stay
        // uncommitted until the caller commits or rolls back.
        for (Enumeration enm = children.elements(); enm.hasMoreElements(); ) {
            _mark(((Integer) enm.nextElement()).intValue(), conn);
        }

        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            LOG._logger.debug("JDBCFactory._mark: Exiting");
    }

    /**
     * List all roots
     */

    public String[] list_all_roots() {

        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            LOG._logger.debug("JDBCFactory.list_all_roots: Entering");


        // Stays null if no connection is available or an SQL error occurs before the result array
        // is built.
        String s[] = null;
        Vector rootVector = new Vector();
        ResultSet rs = null;


        Connection conn=null;
        try {
            conn = _conn.getConn();
        } catch (CannotProceed ex) {
            return s;
        }
        synchronized(conn) {

            try {
                ResultSet rs1 = null;
                ResultSet rs2 = null;

                PreparedStatement pstmt=null;
                PreparedStatement pstmt1=null;

                int timeout = JDBCConnection.getQueryTimeout();
                // Auto-commit is turned off so all marks stay inside one transaction, which is
                // rolled back at the end.
                conn.setAutoCommit(false);
                if(JDBCConnection.getUrl().startsWith("jdbc:interbase"))
                    conn.setTransactionIsolation(conn.getTransactionIsolation());
                else
                    conn.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);

                if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                    LOG._logger.debug("JDBCFactory.list_all_roots: Trying NameSpace Root");

                // The root is always listed first, and everything reachable from it is marked
                // before the other contexts are considered.
                _mark(2, conn);
                rootVector.addElement(Integer.toString(2));

                if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                    LOG._logger.debug("JDBCFactory.list_all_roots: Trying other contexts");

                // This select runs after the root marking, so it only sees contexts that the root
                // cannot reach.
                pstmt =
                    conn.prepareStatement("select CTX_INDEX from "+
                                          Schema.TABLE_CTX_NAME+" "+
                                          "where CTX_TYPE = "+1);

                if(timeout != -1)
                    pstmt.setQueryTimeout(timeout);

                String[] columnList = {"CTX_INDEX"};
                Accelerator.preDefineColType(pstmt, Schema.TABLE_CTX_NAME, columnList);
                rs1 = pstmt.executeQuery();

                String[] columnList1 = {"REFERENCE"};

                while (rs1.next()) {
                    int parents=0;
                    int ctx = rs1.getInt(1);
                    String stringCtx = Integer.toString(ctx);

                    // All C_TYPE 3 references are scanned to see whether anything points at this
                    // context.
                    pstmt1 =
                        conn.prepareStatement("select REFERENCE from "+
                                              Schema.TABLE_GRAPH_NAME+""+
                                              " where C_TYPE = "+3);

                    if(timeout != -1)
                        pstmt1.setQueryTimeout(timeout);

                    Accelerator.preDefineColType(pstmt1, Schema.TABLE_GRAPH_NAME, columnList1);
                    rs=pstmt1.executeQuery();

                    while (rs.next())
                        if (rs.getString(1).equals(stringCtx)) {
                            // The scan stops at the first match, so parents is only ever 0 or 1.
                            parents++;
                            break;
                        }
                    rs.close();
                    pstmt1.close();

                    if(LOG._logger!=null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                        LOG._logger.debug("JDBCFactory.list_all_roots: Context "+ctx+" Parents "+parents);
                    // A context that no graph row points to is a root. It is marked together with
                    // its subtree and then set to 0 itself.
                    if(parents==0) {
                        _mark(ctx, conn);
                        rootVector.addElement(Integer.toString(ctx));

                        pstmt1=
                            conn.prepareStatement("update "+
                                                  Schema.TABLE_CTX_NAME+
                                                  ""+" set CTX_TYPE = "+0+
                                                  " where CTX_INDEX = "+ctx);

                        if(timeout != -1)
                            pstmt1.setQueryTimeout(timeout);

                        pstmt1.executeUpdate();
                        pstmt1.close();
                    }
                }

                rs1.close();
                pstmt.close();

                // Third pass: what is still type 1 is reachable only through a cycle that no root
                // leads to.
                pstmt1=
                    conn.prepareStatement("select CTX_INDEX from "+
                                          Schema.TABLE_CTX_NAME+" "+
                                          "where CTX_TYPE = "+
                                          1);

                if(timeout != -1)
                    pstmt1.setQueryTimeout(timeout);

                Accelerator.preDefineColType(pstmt1, Schema.TABLE_CTX_NAME, columnList);
                rs = pstmt1.executeQuery();
                while (rs.next()) {
                    int ctxIndex = rs.getInt(1);

                    // The type is read again because a _mark call earlier in this loop may have
                    // set it to 0 after the outer result set was read. Such contexts are then
                    // skipped, so one index is listed for each cycle.
                    pstmt = conn.prepareStatement("select CTX_TYPE from "+
                                                  Schema.TABLE_CTX_NAME+" "+
                                                  "where CTX_INDEX = "+
                                                  ctxIndex);
                    if(timeout != -1)
                        pstmt.setQueryTimeout(timeout);

                    Accelerator.preDefineColType(pstmt, Schema.TABLE_CTX_NAME, columnList);
                    rs2 = pstmt.executeQuery();
                    if(rs2.next()) {
                        int type = rs2.getInt(1);
                        if (type == 1) {
                            _mark(ctxIndex, conn);
                            rootVector.addElement(Integer.toString(ctxIndex));
                        }
                    }
                    rs2.close();
                    pstmt.close();
                }
                rs.close();
                pstmt1.close();
                // Rollback undoes every CTX_TYPE change made by the marking, so this method leaves
                // the tables unchanged.
                conn.rollback();
                conn.setAutoCommit(true);

                if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                    LOG._logger.debug("JDBCFactory.list_all_roots: Collecting Roots");

                Enumeration enm = rootVector.elements();
                int numberOfRoots = rootVector.size();
                // The array keeps the order in which roots were found: 2 first, then parentless
                // contexts, then cycle entries.
                s = new String [numberOfRoots];
                for (int i=0; i<numberOfRoots; i++) {
                    s[i] = (String) enm.nextElement();
                    if(LOG._logger!=null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                        LOG._logger.debug("JDBCFactory.list_all_roots: Adding Context "+s[i]+" to list of roots ");
                }
            } catch (SQLException e)  {
                if (!_conn.isBroken(conn, e)) {
                    try {
                        conn.rollback();
                        conn.setAutoCommit(true);
                    } catch (SQLException ex) {
                        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
                            LOG._logger.err((String)null,
                                            "JDBCFactory.list_all_roots: exception occurred "+ex.toString(),
                                            (Object[])null,
                                            ex);
                    }
                }
            }
        }

        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            LOG._logger.debug("JDBCFactory.list_all_roots: Exiting");

        return s;
    }

    /**
     * Get the list of clusters
     */

    public Cluster[] getClusters(POA poa) {

        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            LOG._logger.debug("JDBCFactory.getClusters: Entering");


        ResultSet rs = null;
        Cluster[] clusterArray;


        Connection conn=null;
        try {
            conn = _conn.getConn();
        } catch (CannotProceed ex) {
            // Null with no connection, unlike remove_stale_contexts, which returns an empty
            // result.
            return null;
        }
        PreparedStatement pstmt2=null;

        synchronized(conn) {

            try {
                int timeout = JDBCConnection.getQueryTimeout();

                conn.setAutoCommit(false);
                conn.setTransactionIsolation(Schema.ISOLATIONLEVEL);

                if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                    LOG._logger.debug("JDBCFactory.getClusters: Retrieving all clusters");

                // Type-3 context rows are the ones getIndexForCluster allocates.
                pstmt2=conn.prepareStatement("select CTX_INDEX from "+
                                                          Schema.TABLE_CTX_NAME+" "+
                                                          "where CTX_TYPE = "+
                                                          3);

                if(timeout != -1)
                    pstmt2.setQueryTimeout(timeout);

                String[] columnList = {"CTX_INDEX"};
                Accelerator.preDefineColType(pstmt2, Schema.TABLE_CTX_NAME, columnList);
                rs = pstmt2.executeQuery();

                String refStr;
                Vector clusters = new Vector();
                while (rs.next()) {
                    refStr = Integer.toString(rs.getInt(1));
                    if(LOG._logger!=null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                        LOG._logger.debug("JDBCFactory.getClusters(): cluster index = "+refStr);
                    try {
                        // The decimal index string's bytes become the object id, and the reference
                        // is typed as a Cluster. The bytes are the same form getEntry parses back.
                        clusters.addElement(poa.create_reference_with_id(refStr.getBytes(),
                                                                         "IDL:omg.org/CosNamingExt/Cluster:1.0"));
                    } catch (Exception e) {
                        // A reference that cannot be created is logged and skipped, so the result
                        // can be shorter than the number of rows.
                        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
                            LOG._logger.err((String)null,
                                            "JDBCFactory.getClusters: exception occurred "+e.toString(),
                                            (Object[])null,
                                            e);
                    }
                }
                rs.close();
                Enumeration enm = clusters.elements();
                int count = 0;
                // Sized from the references that were created, so every slot gets filled.
                clusterArray = new Cluster[clusters.size()];
                while (enm.hasMoreElements()) {
                    org.omg.CORBA.Object obj = (org.omg.CORBA.Object) enm.nextElement();
                    Cluster cl = ClusterHelper.narrow(obj);
                    clusterArray[count++] = cl;
                }
                if(pstmt2 != null)
                    pstmt2.close();

                // The transaction only read data; it is committed to end it and to restore
                // auto-commit.
                conn.commit();
                conn.setAutoCommit(true);
                return (clusterArray);
            } catch (SQLException e)  {
                if (!_conn.isBroken(conn, e)) {
                    try {
                        conn.rollback();
                        conn.setAutoCommit(true);
                    } catch (SQLException ex) {
                        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
                            LOG._logger.err((String)null,
                                            "JDBCFactory.getClusters: exception occurred "+ex.toString(),
                                            (Object[])null,
                                            ex);
                    }
                }
            }
        }

        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            LOG._logger.debug("JDBCFactory.getClusters: Exiting");

        // Only reached after an SQL failure, so callers must handle null as well as an empty
        // array.
        return null;
    }

    //******************************************************************

    public void registerActivator(POA poa, BaseFactory bf) {
        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
            LOG._logger.debug("JDBCFactory.registerActivator: Entering");
            LOG._logger.debug("JDBCFactory.registerActivator: Creating JDBCActivator to register factory");
        }

        try {
            // The activator gets this factory and the base factory. It is activated on the base
            // factory's root POA, and its reference, narrowed to ServantActivator, becomes poa's
            // servant manager.
            JDBCActivator activator = new JDBCActivator(this, bf);

            poa.set_servant_manager(ServantActivatorHelper.narrow(bf.rootPOA().servant_to_reference(activator)));
        } catch (Exception ex) {
            // Failures are logged only; the caller is not told that poa has no servant manager.
            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
                LOG._logger.err((String)null,
                                "JDBCFactory.registerActivator: Error - Unable to install memory activator ",
                                (Object[])null,
                                ex );
        }

        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            LOG._logger.debug("JDBCFactory.registerActivator: Exiting");
    }


    //******************************************************************

    /**
     * Register a activator of type JDBCClusterActivator.
     */

    public void registerActivatorForCluster(POA clusterPOA, BaseFactory bf) {

        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
            LOG._logger.debug("JDBCFactory.registerActivatorForCluster: Entering");
            LOG._logger.debug("JDBCFactory.registerActivatorForCluster(..): Creating JDBCClusterActivator to register cluster factory");
        }

        try {
            JDBCClusterActivator clusterActivator = new JDBCClusterActivator(this, bf);
            // Same steps as registerActivator, but with a cluster activator installed on the
            // cluster POA.
            clusterPOA.set_servant_manager(ServantActivatorHelper.narrow(bf.rootPOA().servant_to_reference(clusterActivator)));
        } catch (Exception ex) {
            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
                LOG._logger.err((String)null,
                                "JDBCFactory.registerActivatorForCluster: Error - unable to install JDBC cluster activator ",
                                (Object[])null,
                                ex);
        }

        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            LOG._logger.debug("JDBCFactory.registerActivatorForCluster: Exiting");
    }

    //******************************************************************
    /**
     * Stores a particular context in the backing store
     */
    private void storeContext(int cdx, int ctxIndex, int ctxType) throws SQLException, CannotProceed {

        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            LOG._logger.debug("JDBCFactory.storeContext: Entering");
        // Runs inside the caller's transaction and lock. Neither commit nor auto-commit is touched
        // here.
        try {
            ResultSet rs = null;
            if(LOG._logger!=null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                LOG._logger.debug("JDBCFactory.storeContext(..): cdx is "+cdx);
            PreparedStatements.psArray[cdx][0].setInt(1, ctxIndex);
            if(LOG._logger!=null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                LOG._logger.debug("JDBCFactory.storeContext(..): cdx is "+cdx);
            // Slot 0 checks for an existing row with this index before slot 10 inserts one, which
            // keeps repeated stores from adding duplicates.
            rs = PreparedStatements.psArray[cdx][0].executeQuery();
            if (rs.next()) {
                if(LOG._logger!=null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                    LOG._logger.debug("JDBCFactory.storeContext(..): CTX_INDEX "+ctxIndex+" is already assigned");
            } else {
                if(LOG._logger!=null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                    LOG._logger.debug("JDBCFactory.storeContext(..): Inserting CTX_INDEX "+ctxIndex);
                // The insert takes the index first and the type second; an index that already
                // exists keeps its old type.
                PreparedStatements.psArray[cdx][10].setInt(1, ctxIndex);
                PreparedStatements.psArray[cdx][10].setInt(2, ctxType);
                PreparedStatements.psArray[cdx][10].executeUpdate();
            }
            rs.close();
        } catch(SQLException e)
        {
            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
                LOG._logger.err((String)null, "JDBCFactory.storeContext: Failed to store context "+ctxIndex);
            // Rethrown so the caller can roll back the whole transaction.
            throw(e);
        }

        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            LOG._logger.debug("JDBCFactory.storeContext: Exiting");
    }

    public void setBaseFactory(BaseFactory bf)
    {
        _baseFactory = bf;


    }

    public BaseFactory getBaseFactory()
    {
        return _baseFactory;
    }

    public void storeCriterion(String clusterOID, int criterionType)
        throws CannotProceed
    {

        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
            LOG._logger.debug("JDBCFactory.storeCriterion entering");
            LOG._logger.debug("JDBCFactory.storeCriterion: clusterOID = "+clusterOID+" criterionTyp = "+criterionType);
        }


        // A cluster OID that is not a decimal integer throws NumberFormatException before any
        // database work.
        int clusterIndex = Integer.parseInt(clusterOID);
        ResultSet rs = null;

        // A CannotProceed from getConn is not caught here; it goes straight to the caller.
        Connection conn = _conn.getConn();
        PreparedStatement pstmt=null;

        synchronized(conn) {

            try {
                int timeout = JDBCConnection.getQueryTimeout();

                conn.setAutoCommit(false);
                conn.setTransactionIsolation(Schema.ISOLATIONLEVEL);

                if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                    LOG._logger.debug("JDBCFactory.storeCriterion: Checking to see if cluster/criertion association is already in the table");

                // The locking read changes with the JDBC URL: a table hint for weblogic URLs,
                // holdlock for Sybase URLs, and "for update" otherwise. Each form locks the
                // cluster row until commit.
                if(JDBCConnection.getUrl().startsWith("jdbc:weblogic"))
                    pstmt = conn.prepareStatement("select CLUSTER_INDEX from "+
                                                  Schema.TABLE_CLUSTER_NAME+" "+
                                                  "with (UPDLOCK ROWLOCK) where "+
                                                  "CLUSTER_INDEX = "+clusterIndex);
                else if(JDBCConnection.getUrl().startsWith("jdbc:sybase"))
                    pstmt = conn.prepareStatement("select CLUSTER_INDEX from "+
                                                  Schema.TABLE_CLUSTER_NAME+" "+
                                                  "holdlock where "+
                                                  "CLUSTER_INDEX = "+clusterIndex);
                else
                    pstmt = conn.prepareStatement("select CLUSTER_INDEX from "+
                                                  Schema.TABLE_CLUSTER_NAME+" "+
                                                  "where CLUSTER_INDEX = "+clusterIndex+" for update");

                if(timeout != -1)
                    pstmt.setQueryTimeout(timeout);

                String[] columnList = {"CLUSTER_INDEX"};
                Accelerator.preDefineColType(pstmt, Schema.TABLE_CLUSTER_NAME, columnList);

                rs = pstmt.executeQuery();

                // An existing row for this cluster is left as it is, even if its stored criterion
                // differs from criterionType.
                if (rs.next()) {
                    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                        LOG._logger.debug("JDBCFactory.storeCriterion: cluster/criterion already in table");
                } else {
                    // Add the index to the table
                    pstmt=conn.prepareStatement("insert into "+
                                                             Schema.TABLE_CLUSTER_NAME+" "+
                                                             "values ("+clusterIndex+","+
                                                             criterionType+")");
                    // Both values are concatenated into a positional insert in table-column order:
                    // cluster index, then criterion type.
                    if(timeout != -1)
                        pstmt.setQueryTimeout(timeout);
                    pstmt.executeUpdate();
                }

                rs.close();
                if(pstmt != null)
                    pstmt.close();
                // Commit releases the lock taken by the select, so a concurrent store of the same
                // cluster sees the new row.
                conn.commit();
                conn.setAutoCommit(true);

            } catch (SQLException e)  {
                // On a live connection the error is rolled back first; either way the caller gets
                // CannotProceed.
                if (!_conn.isBroken(conn, e))
                    try {
                        conn.rollback();
                        conn.setAutoCommit(true);
                    } catch (SQLException ex) {
                        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
                            LOG._logger.err((String)null,
                                            "JDBCFactory.getEntry: exception occurred "+ex.toString(),
                                            (Object[])null,
                                            ex);
                    }
                throw new CannotProceed(null, new NameComponent[0]);
            }
        }
    }
}
