package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.CosNamingExt.Cluster;
import com.mivotro.vbroker.CosNamingExt.ClusterHelper;
import com.mivotro.vbroker.CosNamingExt.ClusterNotFound;
import com.mivotro.vbroker.CosNamingExt.ClusterNotFoundReason;
import com.mivotro.vbroker.CosNamingExt.Criterion;
import com.mivotro.vbroker.CosNamingExt.Empty;
import com.mivotro.vbroker.util.VBLogLevel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;

import org.omg.CORBA.OBJECT_NOT_EXIST;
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
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

/**
 * Naming context whose bindings are rows in a database. Each instance addresses one context by its
 * numeric index, which is the PARENT_CTX_INDEX of its child rows. Every database step runs under
 * the monitor of one pooled connection, chosen by getIdx, so statements from different threads
 * never interleave on a connection. Bind types seen here: 3 is a local context whose value is its
 * index, 1 is another context held as a stringified reference, 0 is a plain object reference, -1
 * is a local cluster whose value is its index, and -2 is a remote cluster held as a stringified
 * reference.
 */
class JDBCContext extends NamingContextDelegate {
    private JDBCFactory _factory = null;
    private int _ctxIndex = 0;
    /**
     * Sentinel returned by getEntryType when no row matches the name. It sits outside every bind
     * type this class handles (-2, -1, 0, 1, 3), so callers treat it as "no binding" rather than a
     * real type.
     */
    private static final int UNCERTAIN = 1000;
    private int queryTimeout = JDBCConnection.getQueryTimeout();
    private int retry = 0;

    JDBCContext(int ctxIndex, JDBCFactory factory) {
	if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
	    LOG._logger.debug("JDBCContext.JDBCContext: Entering");

	_factory = factory;
	_ctxIndex = ctxIndex;

	if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
	    LOG._logger.debug("JDBCContext.JDBCContext: Exiting");
    }

    /**
     * The object id of this context is its index in decimal. For example, index 12 gives "12". The
     * same text, as bytes, is what resolveWithIndex passes to create_reference_with_id for a type
     * 3 binding.
     */
    public String getOID() {
	return new String(_ctxIndex + "");
    }

    /**
     * Walks the whole getNextException chain, so chained driver errors are logged too. Nothing is
     * logged when no logger is configured, although the banner still goes to stderr.
     */
    public static void printSQLException(SQLException ex) {
	if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
	    LOG._logger.err(null, "JDBCContext.JDBCContext: Exiting");

	System.err.println("\n---SQLException caught---\n");

	while ((LOG._logger != null) && (ex != null)) {
	    LOG._logger.err(null, "Message:   " + ex.getMessage());
	    LOG._logger.err(null, "SQLState:  " + ex.getSQLState());
	    LOG._logger.err(null, "ErrorCode: " + ex.getErrorCode());
	    ex = ex.getNextException();
	}
    }

    /**
     * Binds the specified name to the passed object reference inside this context
     *
     * @exception NotFound
     *                if there are no corresponding bindings,
     *                or if the binding found is an object to
     *                resolve with means than cluster or context.
     * @exception CannotProceed
     *                if an internal error is encountered
     *                or if one or more of the naming contexts to
     *                which the operation must be delegated cannot be accessed or
     *                does not exist.
     * @exception InvalidName
     *                if the name does not identify a specific naming context or does not identify an object
     * @exception AlreadyBound
     *                if the name already has a binding
     */
    public void bind(NameComponent n, org.omg.CORBA.Object obj)
	    throws NotFound, CannotProceed, InvalidName, AlreadyBound {
	if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
	    LOG._logger.debug("JDBCContext.bind: Entering");

	// An empty kind is stored as the marker "VisiNamingNULL" so that the (parent, id, kind) lookup
	// always has a non-empty kind. list and getObjectNames turn the marker back into an empty
	// kind. Cache calls still use the raw n.kind.
	String name_kind = n.kind;

	if (name_kind.length() == 0) {
	    name_kind = "VisiNamingNULL";
	}
	if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
	    LOG._logger.debug("JDBCContext.bind: Binding object " + obj + " to context " + _ctxIndex);

	// Get the idx to be used for this synchronized block.
	int idx = _factory._conn.getIdx();
	Connection[] connArr = _factory._conn.getConnectionPool();
	synchronized (connArr[idx]) {
	    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
		LOG._logger.debug("JDBCContext.bind: Connection index is " + idx);

	    ResultSet rs = null;
	    try {
		connArr[idx].setAutoCommit(false); // Set autocommit off
		connArr[idx].setTransactionIsolation(Schema.ISOLATIONLEVEL);

		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
		    LOG._logger.debug("JDBCContext.bind: Checking to see if link exists " + n.id + " " + name_kind);

		// Selecting the parent context row takes the lock that serialises concurrent binds into
		// this context. The result set stays open until the finally block so the lock is held
		// until commit. If the parent row is missing, lockEntry commits, restores autocommit and
		// throws NotFound.
		rs = lockEntry(idx, _ctxIndex); // Lock context

		// Check to see if the link already exists. If so throw the AlreadyBound Exception
		if (isBound(idx, _ctxIndex, n.id, name_kind)) {
		    // The transaction is ended before throwing so the row lock is released and the pooled
		    // connection goes back to autocommit for the next user.
		    connArr[idx].commit();
		    connArr[idx].setAutoCommit(true); // Set autocommit on
		    throw new AlreadyBound();
		}
		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
		    LOG._logger.debug("JDBCContext.bind: Adding link with "
			    + "Name = " + n.id + "." + name_kind);

		String value = null;
		int[] box = new int[1];
		int bindType = SchemaUtil.checkBindType(_factory.getBaseFactory(), obj, box);
		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
		    LOG._logger.debug("After checkBindType: " + "bindType is " + bindType);

		// Type -1 is a local cluster: checkBindType puts the cluster index in box[0], and that
		// number is stored in place of a stringified reference. For example, box[0] = 7 stores
		// "7".
		if (bindType == -1) {
		    value = Integer.toString(box[0]);
		} else {
		    value = _factory._orb.object_to_string(obj);
		}
		insertEntry(idx, _ctxIndex, n.id, name_kind, bindType, value);
		connArr[idx].commit();
		connArr[idx].setAutoCommit(true);
	    } catch (SQLException e) {

		processSQLException("JDBCContext.bind: error occured!",
			e, null, idx);
		// An SQL failure has already been rolled back by processSQLException (unless the
		// connection was judged broken), and the caller sees only CannotProceed.
		throw new CannotProceed(null, new NameComponent[0]);
	    } finally {
		if (rs != null) {
		    try {
			rs.close();
		    } catch (SQLException exp) {
			if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
			    LOG._logger.err(null, "JDBCContext.bind: exception occured! :" + exp.toString(), (Object[]) null, exp);
		    }
		}
	    }
	}

	if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
	    LOG._logger.debug("JDBCContext.bind: Exiting");
    }

    /**
     * Rebinds the specified name to the passed object reference inside this context.
     *
     * @exception NotFound
     *                if there are no corresponding bindings,
     *                or if the binding found is an object to
     *                resolve with means than cluster or context.
     * @exception CannotProceed
     *                if an internal error is encountered
     *                or if one or more of the naming contexts to
     *                which the operation must be delegated cannot be accessed or
     *                does not exist.
     * @exception InvalidName
     *                if the name does not identify a specific naming context or does not identify an object
     */
    public void rebind(NameComponent n, org.omg.CORBA.Object obj)
	    throws NotFound, CannotProceed, InvalidName {
	if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
	    LOG._logger.debug("JDBCContext.rebind: Entering");

	String name_kind = n.kind;

	if (name_kind.length() == 0) {
	    name_kind = "VisiNamingNULL";
	}

	if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
	    LOG._logger.debug("JDBCContext.rebind: ReBinding object " + obj + " to context " + _ctxIndex);

	// When we resolve this binding next time, we should make sure that we search Database and not the Cache.
	// Thus we get the current value stored in the Database
	// And this may be different from what we may have that is stored in the cache
	SoftCache.removeResultFromCache(_ctxIndex, n.id, n.kind);

	// Get the idx to be used for this synchronized block.
	int idx = _factory._conn.getIdx();
	Connection[] connArr = _factory._conn.getConnectionPool();
	synchronized (connArr[idx]) {
	    ResultSet rs = null;
	    try {

		connArr[idx].setAutoCommit(false); // Set autocommit off
		// Isolation is set for every database except an InterBase URL with context index 2. In
		// that one case the connection keeps whatever isolation it already has.
		if (!_factory._conn.getUrl().startsWith("jdbc:interbase") || _ctxIndex != 2) {
		    connArr[idx].setTransactionIsolation(Schema.ISOLATIONLEVEL);
		}

		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
		    LOG._logger.debug("JDBCContext.rebind: Searching backing store to check type of obj");
		rs = lockEntry(idx, _ctxIndex); // Lock context
		int type = getEntryType(idx, _ctxIndex, n.id, name_kind);
		if (type != UNCERTAIN) {
		    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
			LOG._logger.debug("JDBCContext.rebind: Type " + type);

		    // Only object and cluster bindings (0, -2, -1) may be replaced by rebind. A context
		    // binding (1 or 3) is left alone and reported as not_object. When there is no row
		    // (UNCERTAIN), the insert simply goes ahead.
		    if (type == 0 || type == -2 || type == -1) { // Delete the row
			deleteEntry(idx, _ctxIndex, n.id, name_kind);
		    } else { // We cannot overwrite an object otherwise
			// Commit before throwing so the lock taken by lockEntry is released.
			connArr[idx].commit();
			connArr[idx].setAutoCommit(true);
			NameComponent[] nc = new NameComponent[1];
			nc[0] = n;
			throw new NotFound(NotFoundReason.not_object, nc);
		    }
		}
		// Add entry into DB
		int[] box = new int[1];
		int bindType = SchemaUtil.checkBindType(_factory.getBaseFactory(), obj, box);

		String value = null;
		if (bindType == -1) {
		    value = Integer.toString(box[0]);
		} else {
		    value = _factory._orb.object_to_string(obj);
		}
		insertEntry(idx, _ctxIndex, n.id, name_kind, bindType, value);

		connArr[idx].commit();
		connArr[idx].setAutoCommit(true);
	    } catch (SQLException e) {
		processSQLException("JDBCContext.rebind: error occured!", e, null, idx);
		throw new CannotProceed(null, new NameComponent[0]);
	    } finally {
		if (rs != null) {
		    try {
			rs.close();
		    } catch (SQLException exp) {
		    }
		}
	    }
	}

	if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
	    LOG._logger.debug("JDBCContext.rebind: Exiting");
    }

    /**
     * Binds the specified name to a naming context inside this context
     *
     * @exception NotFound
     *                if there are no corresponding bindings,
     *                or if the binding found is an object to
     *                resolve with means than cluster or context.
     * @exception CannotProceed
     *                if an internal error is encountered
     *                or if one or more of the naming contexts to
     *                which the operation must be delegated cannot be accessed or
     *                does not exist.
     * @exception InvalidName
     *                if the name does not identify a specific naming context or does not identify an object
     * @exception AlreadyBound
     *                if the name already has a binding
     */
    public void bind_context(NameComponent n, NamingContext obj, int hint)
	    throws NotFound, CannotProceed, InvalidName, AlreadyBound {
	if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
	    LOG._logger.debug("JDBCContext.bind_context: Entering");

	String name_kind = n.kind;

	if (name_kind.length() == 0) {
	    name_kind = "VisiNamingNULL";
	}

	int[] box = new int[1];
	// The reference string and bind type are worked out before the connection lock is taken. This
	// keeps ORB and factory work out of the synchronized section.
	String value = SchemaUtil.checkBindContextType(_factory._orb, _factory.getBaseFactory(), obj, box);

	// Get the idx to be used for this synchronized block.
	int idx = _factory._conn.getIdx();
	Connection[] connArr = _factory._conn.getConnectionPool();
	synchronized (connArr[idx]) {
	    ResultSet rs = null;
	    try {
		connArr[idx].setAutoCommit(false); // Set autocommit off
		connArr[idx].setTransactionIsolation(Schema.ISOLATIONLEVEL);

		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
		    LOG._logger.debug("JDBCContext.bind_context: Checking to see if link exists");

		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
		    LOG._logger.debug("JDBCContext.bind_context: ctxIndex is " + _ctxIndex);

		rs = lockEntry(idx, _ctxIndex); // Lock context

		// Check to see if the link already exists. If so throw the AlreadyBound Exception
		if (isBound(idx, _ctxIndex, n.id, name_kind)) {
		    // A rollback here only drops the lock, because nothing has been written yet.
		    connArr[idx].rollback();
		    connArr[idx].setAutoCommit(true); // Set autocommit on
		    throw new AlreadyBound();
		}
		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
		    LOG._logger.debug("JDBCContext.bind_context: Adding link with ");
		    LOG._logger.debug("Name = " + n.id + "." + name_kind);
		    LOG._logger.debug("bindType = " + box[0] + " " + "reference = " + value);
		}

		insertEntry(idx, _ctxIndex, n.id, name_kind, box[0], value);
		connArr[idx].commit();
		connArr[idx].setAutoCommit(true);
	    } catch (SQLException e) {
		processSQLException("JDBCContext.bind_context: error occured!", e, null, idx);
		// Any SQL failure is reported to the caller as AlreadyBound, not CannotProceed.
		throw new AlreadyBound();
	    } finally {
		if (rs != null) {
		    try {
			rs.close();
		    } catch (SQLException exp) {
		    }
		}
	    }
	}

	if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
	    LOG._logger.debug("JDBCContext.bind_context: Exiting");
    }

    /**
     * Rebinds the specified name to a naming context inside this context
     *
     * @exception NotFound
     *                if there are no corresponding bindings,
     *                or if the binding found is an object to
     *                resolve with means than cluster or context.
     * @exception CannotProceed
     *                if an internal error is encountered
     *                or if one or more of the naming contexts to
     *                which the operation must be delegated cannot be accessed or
     *                does not exist.
     * @exception InvalidName
     *                if the name does not identify a specific naming context or does not identify an object
     */
    public void rebind_context(NameComponent n, NamingContext obj, int hint)
	    throws NotFound, CannotProceed, InvalidName {
	if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
	    LOG._logger.debug("JDBCContext.rebind_context: Entering");

	String name_kind = n.kind;

	if (name_kind.length() == 0) {
	    name_kind = "VisiNamingNULL";
	}

	// When we resolve this binding next time, we should make sure that we search Database and not the Cache.
	// Thus we get the current value stored in the Database
	// And this may be different from what we may have that is stored in the cache
	SoftCache.removeResultFromCache(_ctxIndex, n.id, n.kind);

	// Get the idx to be used for this synchronized block.
	int idx = _factory._conn.getIdx();
	Connection[] connArr = _factory._conn.getConnectionPool();
	synchronized (connArr[idx]) {
	    ResultSet rs = null;
	    try {
		connArr[idx].setAutoCommit(false); // Set autocommit off
		connArr[idx].setTransactionIsolation(Schema.ISOLATIONLEVEL);
		rs = lockEntry(idx, _ctxIndex); // Lock context

		// Check the type to make sure if there is a context there
		// If so we can replace this context
		int type = getEntryType(idx, _ctxIndex, n.id, name_kind);
		if (type != UNCERTAIN) {
		    // Only context bindings (3 or 1) may be replaced by rebind_context. Any other existing
		    // type is rejected with not_context and its row is kept.
		    if (type == 3 || type == 1) {
			if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
			    LOG._logger.debug("JDBCContext.rebind_context:Doing unbind...");
			deleteEntry(idx, _ctxIndex, n.id, name_kind);
		    } else { // We cannot overwrite an object otherwise
			connArr[idx].rollback();
			connArr[idx].setAutoCommit(true);
			NameComponent nc[] = new NameComponent[1];
			nc[0] = n;
			throw new NotFound(NotFoundReason.not_context, nc);
		    }
		}
		int box[] = new int[1];
		// get binding type and prepare a reference
		String refStr = SchemaUtil.checkBindContextType(_factory._orb, _factory.getBaseFactory(), obj, box);
		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
		    LOG._logger.debug("JDBCContext.rebind_context:Doing bind...");
		}

		insertEntry(idx, _ctxIndex, n.id, name_kind, box[0], refStr);
		connArr[idx].commit();
		connArr[idx].setAutoCommit(true);
	    } catch (SQLException e) {
		processSQLException("JDBCContext.rebind_context: error occured!", e, null, idx);
		throw new CannotProceed(null, new NameComponent[0]);
	    } finally {
		if (rs != null) {
		    try {
			rs.close();
		    } catch (SQLException exp) {
		    }
		}
	    }
	}

	if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
	    LOG._logger.debug("JDBCContext.rebind_context: Exiting");
	}
    }

    /**
     * Resolves within this context. bindType[0] receives the stored type. idx_value[0] receives
     * the local context index when the type is 3 and idx_value is not null.
     */
    public org.omg.CORBA.Object resolve(NameComponent n, int[] bindType, int[] idx_value)
	    throws NotFound, CannotProceed, InvalidName {
	if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
	    LOG._logger.debug("JDBCContext.resolve: Entering");
	return resolveWithIndex(_ctxIndex, n, bindType, idx_value);

    }

    /**
     * Looks up a name under an arbitrary parent index, checking the soft cache first. Any result
     * of type 0, 1, 3 or -1 is placed back into the cache. Caller arrays must have at least one
     * element.
     */
    public org.omg.CORBA.Object resolveWithIndex(int ctxIndex,
	    NameComponent n, int[] bindType, int[] idx_value)
	    throws NotFound, CannotProceed, InvalidName {
	String value = null;
	boolean isCached = false;
	org.omg.CORBA.Object locObj = null;

	if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
	    LOG._logger.debug("JDBCContext.resolveWithIndex: Entering");

	String name_kind = n.kind;

	if (name_kind.length() == 0) {
	    name_kind = "VisiNamingNULL";
	}

	if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
	    LOG._logger.debug("Parent Index=" + ctxIndex + " Name.id = " + n.id + " Name.kind = " + name_kind);

	// Check to see if cache contains the entry that we need
	org.omg.CORBA.Object ref = SoftCache.getFromCache(ctxIndex, n, bindType, idx_value);
	// A cached hit returns at once unless it is a local cluster (-1). A cluster still has to go
	// through the servant and criterion steps below, which run on every call. The database read is
	// skipped because isCached is set.
	if (ref != null) {
	    if (bindType[0] != -1) {
		return ref;
	    } else {
		isCached = true;
		locObj = ref;
	    }
	}

	if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
	    LOG._logger.debug("Querying JDBC for Parent Index=" + ctxIndex + " Name.id = " + n.id + " Name.kind = " + name_kind);

	org.omg.CORBA.Object obj = null;
	ResultSet rs = null;
	Connection[] connArr = _factory._conn.getConnectionPool();
	if (!isCached) {
	    // Get the idx to be used for this synchronized block.
	    int idx = _factory._conn.getIdx();
	    synchronized (connArr[idx]) {
		try {
		    DatabaseMetaData metaData = connArr[idx].getMetaData();
		    // In resolve-autocommit mode the read runs outside an explicit transaction, at
		    // READ_COMMITTED when the driver supports it. Otherwise the current level is set again
		    // unchanged. In the other mode it runs in a transaction at the schema level, and that
		    // transaction is committed after the read.
		    if (_factory.getResolveAutoCommit()) {
			boolean TRANSACTIONS = metaData.supportsTransactionIsolationLevel(Connection.TRANSACTION_READ_COMMITTED);
			connArr[idx].setAutoCommit(true);
			if (TRANSACTIONS) {
			    connArr[idx].setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
			} else {
			    int level = connArr[idx].getTransactionIsolation();
			    connArr[idx].setTransactionIsolation(level);
			}
		    } else { // Set autocommit off
			connArr[idx].setAutoCommit(false);
			connArr[idx].setTransactionIsolation(Schema.ISOLATIONLEVEL);
		    }

		    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
			LOG._logger.debug("JDBCContext.resolveWithIndex: "
				+ "Searching backing store for reference that matches: "
				+ "NAME_ID = " + n.id
				+ " NMAE_KIND = " + name_kind
				+ " PARENT_CTX_INDEX = " + ctxIndex);
			    rs = getEntry(idx, ctxIndex, n.id, name_kind); // Select ref
			    // No row means the name is not bound here. The result set is closed before
			    // throwing because the finally-less path would otherwise leave it open.
			    if (!rs.next()) {
				rs.close();
				if (!_factory.getResolveAutoCommit()) {
				    connArr[idx].commit(); // Close the transaction
				    connArr[idx].setAutoCommit(true);
				}
				NameComponent nc[] = new NameComponent[1];
				nc[0] = n;
				throw new NotFound(NotFoundReason.missing_node, nc);
			    }
			    // Retrive values from the resultset
			    bindType[0] = rs.getInt(1);
			    // For Informix the reference column is read as a binary stream in 4096-byte chunks
			    // and decoded with the platform charset. A null stream leaves value null.
			    if (_factory._conn.getUrl().startsWith("jdbc:informix")) {
				InputStream inStream = rs.getBinaryStream(2);
				if (inStream != null) {
				    StringBuffer sBuf = new StringBuffer();
				    byte[] byteArr = new byte[4096];
				    int nRead;
				    try {
					while ((nRead = inStream.read(byteArr)) > 0) {
					    String str = new String(byteArr, 0, nRead);
					    sBuf.append(str);
					}
					value = sBuf.toString();
				    } catch (IOException ioe) {
					if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
					    LOG._logger.err(null, "Corrupted reference from Informix");
					throw new CannotProceed(null,
						new NameComponent[0]);
				    }
				}
			    } else {
				value = rs.getString(2);
			    }
			    rs.close();
			    rs = null;

			    if (!_factory.getResolveAutoCommit()) {
				connArr[idx].commit(); // Close the transaction
				connArr[idx].setAutoCommit(true);
			    }

			    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
				LOG._logger.debug("JDBCContext.resolveWithIndex: got stringref = " + value);
				LOG._logger.debug("JDBCContext.resolveWithIndex: got bindType = " + bindType[0]);
			    }
		} catch (SQLException e) {
		    // Every SQL failure during the read is reported as missing_node, after rollback,
		    // unless the connection was judged broken.
		    processSQLException("JDBCContext.resolveWithIndex: error occured!", e, rs, idx);
		    NameComponent nc[] = new NameComponent[1];
		    nc[0] = n;
		    throw new NotFound(NotFoundReason.missing_node, nc);
		}
	    }
	}

	// Based on the bindType, return the right type of object form this method.
	switch (bindType[0]) {

	case 3:
	    try {
		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
		    LOG._logger.debug("JDBCContext.ResolveWithIndex: "
			    + "creating obj ref "
			    + " for local context with idx = " + value);
		if (idx_value != null) {
		    // A type 3 value is the decimal context index, so parseInt is expected to succeed. Any
		    // exception in this block is only logged, which leaves obj null.
		    idx_value[0] = Integer.parseInt(value);
		}
		obj = _factory.getBaseFactory().contextPOA().
			create_reference_with_id(value.getBytes(), "IDL:omg.org/CosNaming/NamingContextExt:1.0");
		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
		    LOG._logger.debug("JDBCContext.ResolveWithIndex: obj is " + obj);
	    } catch (Exception exp) {
		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
		    LOG._logger.err(null, "JDBCContext.ResolveWithIndex: exception occurred: " + exp.toString(), (Object[]) null, exp);
	    }
	    break;

	case -2:
	    try {
		// Make sure the remote cluster is active and not empty
		org.omg.CORBA.ORB orb = _factory._orb;
		Cluster cluster = ClusterHelper.narrow(orb.string_to_object(value));
		try {
		    // Resolving an empty name is used only to make the cluster activate. InvalidName is
		    // the expected outcome and means the cluster is live.
		    cluster.resolve(new org.omg.CosNaming.NameComponent("", ""));
		} catch (InvalidName e2) {
		    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
			LOG._logger.debug("JDBCContext.resolveWithIndex: cluster activated.");
		}
		// select throws Empty when the cluster has no members, and that becomes missing_node. Any
		// other failure, including an unreachable remote cluster, becomes CannotProceed.
		cluster.select();
	    } catch (Empty exp1) {
		NameComponent[] ncs = new NameComponent[1];
		ncs[0] = n;
		throw new NotFound(NotFoundReason.missing_node, ncs);
	    } catch (Exception exp) {
		throw new CannotProceed(null, new NameComponent[0]);
	    }
	    obj = _factory._orb.string_to_object(value);
	    break;

	case -1: {
	    Servant servant = null;
	    POA poa = null;
	    try {
		// The below synchronization performs the following
		// 1. Finds the POA
		// 2. Asserts existence on the referred object
		// 3. Obtains the servant
		// 4. Obtains criterion type for the cluster
		// 5. Obtains a handle for the criterion factory
		// 6. Creates a criterion from the factory
		// 7. Initializes the criterion in memory only with the cluster context.

		// Find the actual cluster name at this point.
		String factOID = _factory.getBaseFactory().factOID;
		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
		    LOG._logger.debug("JDBCContext.resolveWithIndex: actual_cluster_name is " + factOID);
		// Local clusters live in a POA named "CLUSTER_POA" followed by the factory OID. The POA is
		// created on demand because the activate flag is true.
		poa = _factory.getBaseFactory().rootPOA().find_POA("CLUSTER_POA"
			+ factOID, true);
		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
		    LOG._logger.debug("resolving local cluster w/ OID = " + value);
		// Only build a new reference when the cache missed. A cached hit already holds the cluster
		// reference in locObj.
		if (!isCached) {
		    locObj = poa.create_reference_with_id(
			    value.getBytes(),
			    "IDL:omg.org/CosNamingExt/Cluster:1.0");
		} else {
		    value = new String(poa.reference_to_id(locObj));
		}
		Cluster cluster = ClusterHelper.narrow(locObj);
		locObj = cluster;
		try {
		    cluster.resolve(new org.omg.CosNaming.NameComponent("", ""));
		} catch (InvalidName e2) {
		    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
			LOG._logger.debug("JDBCContext.resolveWithIndex: cluster activated.");
		}

		servant = poa.reference_to_servant(cluster);

		// A servant whose criterion was never set, for example after activation from the database,
		// gets one built here. The type comes from the database and defaults to 0 when the cluster
		// has no row.
		if (((ClusterImpl)servant).getCriterion() == null) {

		    String clusterOID = value;
		    int idx = _factory._conn.getIdx();
		    synchronized (connArr[idx]) {
			try {
			    DatabaseMetaData metaData = connArr[idx].getMetaData();
			    boolean TRANSACTIONS = metaData.supportsTransactionIsolationLevel(Connection.TRANSACTION_READ_COMMITTED);
			    connArr[idx].setAutoCommit(true);
			    if (TRANSACTIONS) {
				connArr[idx].setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
			    } else {
				int level = connArr[idx].getTransactionIsolation();
				connArr[idx].setTransactionIsolation(level);
			    }
			    // The cluster OID is the decimal cluster index stored as the binding value, so it
			    // is parsed back to look up the criterion type.
			    int critType = getCriterionType(idx, Integer.parseInt(
				    clusterOID), 0);
			    String className = Schema.CRITERION_NAME_MAP[critType];
			    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
			    LOG._logger.debug("resolveWithIndex: "
				    + "critType = " + critType
				    + " critName = " + className
				    + " clusterOID = " + clusterOID);
			    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
				if (_factory.getBaseFactory().criterionManager() != null)
				    LOG._logger.debug("resolveWithIndex: got criterion manager");

				if (_factory.getBaseFactory().criterionManager().get_criterion(className) != null)
				    LOG._logger.debug("resolveWithIndex: got criterion factory");
			    }
			    com.mivotro.vbroker.CosNamingExt.CriterionFactory baseFactory =
				    _factory.getBaseFactory().criterionManager().get_criterion(className);
			    Criterion clusterCriterion = baseFactory.create(cluster);
			    ((ClusterImpl)servant).setCriterion(clusterCriterion);
			} catch (SQLException exp2) {
			    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
				LOG._logger.err(null, "resolveWithIndex: exception occurred: " + exp2.toString(), (Object[]) null, exp2);
			    printSQLException(exp2);
			    // Reaches the caller as NotFound because the outer catch rethrows NotFound
			    // unchanged.
			    throw new NotFound(NotFoundReason.missing_node, null);
			}
		    }
		}
		if (cluster != null) {
		    try {
			obj = cluster.select();
		    } catch (Empty exp1) {
			NameComponent[] ncs = new NameComponent[1];
			ncs[0] = n;
			throw new NotFound(NotFoundReason.missing_node, ncs);
		    }
		}
	    } catch (Exception exp) {
		// NotFound from the steps above passes through unchanged. Everything else is reduced to
		// CannotProceed.
		if (exp instanceof NotFound) {
		    throw (NotFound) exp;
		} else {
		    throw new CannotProceed(null, new NameComponent[0]);
		}
	    }
	    break;
	}
	case 0:
	case 1:
	    obj = _factory._orb.string_to_object(value);
	    break;
	default:
	    break;
	}
	if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
	    LOG._logger.debug("JDBCContext.resolveWithIndex: Exiting");

	// Types 0 and 1 cache the placeholder "X" with the live reference. Types 3 and -1 cache the
	// index text, so that a cache hit can rebuild idx_value. For a cluster, the cluster reference
	// is cached, not the member returned by select. Type -2 is never cached, so a remote cluster
	// is checked on every resolve.
	String objStrRef = null;
	org.omg.CORBA.Object corbaObjRef = null;
	switch (bindType[0]) {
	case 0:
	case 1:
	    objStrRef = "X";
	    corbaObjRef = obj;
	    break;
	case 3:
	    objStrRef = value;
	    corbaObjRef = obj;
	    break;
	case -1:
	    objStrRef = value;
	    corbaObjRef = locObj;
	    break;
	}

	// Nothing is cached when the object could not be built, for example a failed type 3 reference.
	if (objStrRef != null && corbaObjRef != null) {
	    // Make an entry into the Cache
	    SoftCache.placeResultIntoCache(ctxIndex, n.id, n.kind, bindType[0], objStrRef, corbaObjRef);
	}

	return obj;
    }

    /*
    This method is used to obtain a cluster, if it exists
    throws ClusterNotFound and CannotProceed accordingly.
     */
    public org.omg.CORBA.Object resolveCluster(NameComponent n)
	    throws ClusterNotFound, CannotProceed, InvalidName {
	if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
	    LOG._logger.debug("JDBCContext.resolveCluster: Entering");

	String name_kind = n.kind;

	if (name_kind.length() == 0) {
	    name_kind = "VisiNamingNULL";
	}

	if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
	    LOG._logger.debug("Name.id = " + n.id + " Name.kind = " + name_kind);

	org.omg.CORBA.Object obj = null;

	// Get the idx to be used for this synchronized block.
	int idx = _factory._conn.getIdx();
	Connection[] connArr = _factory._conn.getConnectionPool();
	synchronized (connArr[idx]) {
	    try {
		connArr[idx].setAutoCommit(false); // Set autocommit off
		connArr[idx].setTransactionIsolation(Schema.ISOLATIONLEVEL);

		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
		    LOG._logger.debug("JDBCContext.resolveCluster: "
			    + "Searching backing store for reference that matches: "
			    + "NAME_ID = " + n.id
			    + " NMAE_KIND = " + name_kind
			    + " PARENT_CTX_INDEX = " + _ctxIndex);

		ResultSet rs = getEntry(idx, _ctxIndex, n.id, name_kind);

		int bindType = 0; // initialize
		String value = null; // initialize
		boolean isNotCluster = false; // not yet determined

		if (!rs.next()) {
		    rs.close();
		    // The lookup runs inside a transaction, so the transaction is closed on every exit
		    // path before throwing.
		    connArr[idx].commit(); // Close the transaction
		    connArr[idx].setAutoCommit(true);
		    NameComponent[] ncs = new NameComponent[1];
		    ncs[0] = n;
		    throw new ClusterNotFound(ClusterNotFoundReason.missing_node, ncs);
		}

		// Retrive values from the resultset
		bindType = rs.getInt(1);
		if (_factory._conn.getUrl().startsWith("jdbc:informix")) {
		    InputStream inStream = rs.getBinaryStream(2);
		    if (inStream != null) {
			StringBuffer sBuf = new StringBuffer();
			byte[] byteArr = new byte[4096];
			int nRead;
			while ((nRead = inStream.read(byteArr)) > 0) {
			    String str = new String(byteArr, 0, nRead);
			    sBuf.append(str);
			}
			value = sBuf.toString();
		    }
		} else {
		    value = rs.getString(2);
		}
		rs.close();

		connArr[idx].commit(); // Close the transaction
		connArr[idx].setAutoCommit(true);

		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
		    LOG._logger.debug("JDBCContext.resolveCluster: got stringref = " + value);
		    LOG._logger.debug("JDBCContext.resolveCluster: got bindType = " + bindType);
		}

		if (bindType == -2) {
		    obj = _factory._orb.string_to_object(value);
		} else if (bindType == -1) {
		    // Unlike resolveWithIndex, this path takes the cluster POA straight from the base
		    // factory.
		    POA poa = _factory.getBaseFactory().clusterPOA();
		    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
			LOG._logger.debug("resolving local cluster w/ OID = " + value);
		    obj = poa.create_reference_with_id(value.getBytes(),
			    "IDL:omg.org/CosNamingExt/Cluster:1.0");
		    Cluster cluster = ClusterHelper.narrow(obj);
		    try {
			cluster.resolve(new org.omg.CosNaming.NameComponent("", ""));// Will throw Invalid name if cluster is ok
		    } catch (OBJECT_NOT_EXIST e3) {
			// A cluster that cannot be activated is expected to report OBJECT_NOT_EXIST with the
			// message "ClusterNotFound", which becomes ClusterNotFound. Any other OBJECT_NOT_EXIST
			// is passed on and ends up as CannotProceed below.
			if (e3.getMessage().equals("ClusterNotFound")) {
			    throw new ClusterNotFound(ClusterNotFoundReason.missing_node, new NameComponent[0]);
			}
			// Rethrow for any other reason
			throw e3;
		    } catch (InvalidName e2) {
			if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
			    LOG._logger.debug("JDBCContext.resolveWithIndex: cluster activated.");
		    }

		    // Make sure a criterion is associated
		    Servant servant = poa.reference_to_servant(cluster);
		    if (((ClusterImpl)servant).getCriterion() == null) {
			int critType = getCriterionType(idx, Integer.parseInt(value), 0);
			String className = Schema.CRITERION_NAME_MAP[critType];
			if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
			    LOG._logger.debug("resolveWithIndex: "
				    + "critType = " + critType
				    + " critName = " + className
				    + " clusterOID = " + value);
			if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {

			    if (servant != null)
				LOG._logger.debug("resolveWithIndex: converted cluster to servant");
			    if (_factory.getBaseFactory().criterionManager() != null)
				LOG._logger.debug("resolveWithIndex: got criterion manager");

			    if (_factory.getBaseFactory().criterionManager().get_criterion(className) != null)
				LOG._logger.debug("resolveWithIndex: got criterion factory");
			}
			com.mivotro.vbroker.CosNamingExt.CriterionFactory baseFactory =
				_factory.getBaseFactory().criterionManager().get_criterion(className);
			Criterion clusterCriterion = baseFactory.create(cluster);
			((ClusterImpl)servant).setCriterion(clusterCriterion);
		    }
		} else {
		    isNotCluster = true; // did not satisfy criteria to be a cluster 
		}

		if (isNotCluster) { // we tested and determined that it was not a cluster 
		    NameComponent nc[] = new NameComponent[1];
		    nc[0] = n;
		    throw new ClusterNotFound(ClusterNotFoundReason.not_cluster_context, nc);
		}
	    } catch (SQLException e) {
		processSQLException("JDBCContext.resolveCluster: error occured",
			e, null, idx);
		throw new CannotProceed(null, new NameComponent[0]);

	    } catch (Exception e) {
		// Checked exceptions thrown inside the try are caught by this generic clause, so they are
		// passed through by type. Everything else becomes CannotProceed.
		if (e instanceof ClusterNotFound) {
		    throw (ClusterNotFound) e;
		} else if (e instanceof CannotProceed) {
		    throw (CannotProceed) e;
		} else {
		    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
			LOG._logger.err(null, "JDBCContext.Cluster: exception occurred: " + e.toString(), (Object[]) null, e);
		    throw new CannotProceed(null, new NameComponent[0]);
		}
	    }
	}

	if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
	    LOG._logger.debug("JDBCContext.Cluster: Exiting");

	return obj;
    }

    /**
     * Removes all bindings of this context and drops the cached cluster marker entry
     */
    public void flush() {
	if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
	    LOG._logger.debug("JDBCContext.flush: Entering");

	// Delete the entry from the Cache
	SoftCache.removeResultFromCache(_ctxIndex, "VISI_CLUSTER_DES_MARKER", "");

	// Get the idx to be used for this synchronized block.
	int idx = 0;
	try {
	    idx = _factory._conn.getIdx();
	} catch (CannotProceed exp) {
	    return;
	}

	Connection[] connArr = _factory._conn.getConnectionPool();
	synchronized (connArr[idx]) {
	    PreparedStatement pstmt = null;
	    ResultSet rs = null;
	    try {
		// Set Autocommit off
		connArr[idx].setAutoCommit(false);
		connArr[idx].setTransactionIsolation(Schema.ISOLATIONLEVEL);

		// lock the context row
		PreparedStatements.psArray[idx][0].setInt(1, _ctxIndex);
		rs = PreparedStatements.psArray[idx][0].executeQuery();
		// A missing context row ends the current transaction early. The delete then runs in
		// autocommit mode on the same connection.
		if (!rs.next()) {
		    connArr[idx].commit(); // Close the transaction
		    connArr[idx].setAutoCommit(true);
		}
		// The index is an int, so concatenating it into the SQL cannot change the statement's
		// shape.
		String query = "delete from "
			+ Schema.TABLE_GRAPH_NAME + " "
			+ "where PARENT_CTX_INDEX = "
			+ _ctxIndex;

		pstmt = connArr[idx].prepareStatement(query);
		if (queryTimeout != -1) {
		    pstmt.setQueryTimeout(queryTimeout);
		} // Delete the entries from the TABLE_GRAPH_NAME table

		// Issue the query
		pstmt.executeUpdate();
		connArr[idx].commit(); // Close the transaction
		connArr[idx].setAutoCommit(true);
	    } catch (SQLException e) {
		processSQLException("JDBCContext.flush: error occured!", e, null, idx);
	    } finally {
		try {
		    if (rs != null) {
			rs.close();
		    }
		    if (pstmt != null) {
			pstmt.close();
		    }
		} catch (SQLException exp2) {
		}
	    }
	}

	if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
	    LOG._logger.debug("JDBCContext.flush: Exiting");
    }

    /**
     * Removes the binding of the specified name in this context.
     *
     * @exception NotFound
     *                if there are no corresponding bindings.
     * @exception CannotProceed
     *                if an internal error is encountered
     *                or if one or more of the naming contexts to
     *                which the operation must be delegated cannot be accessed or
     *                does not exist.
     * @exception InvalidName
     *                if the name does not identify a specific binding.
     */
    public void unbind(NameComponent n)
	    throws NotFound, CannotProceed, InvalidName {
	if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
	    LOG._logger.debug("JDBCContext.unbind: Entering");

	String name_kind = n.kind;

	if (name_kind.length() == 0) {
	    name_kind = "VisiNamingNULL";
	}

	// The cached entry for this binding is no longer valid
	SoftCache.removeResultFromCache(_ctxIndex, n.id, n.kind);

	// Get the idx to be used for this synchronized block.
	int idx = _factory._conn.getIdx();
	Connection[] connArr = _factory._conn.getConnectionPool();
	synchronized (connArr[idx]) {
	    ResultSet rs = null;
	    try {
		connArr[idx].setAutoCommit(false); // Set autocommit off
		connArr[idx].setTransactionIsolation(Schema.ISOLATIONLEVEL);
		// Lock the context row first
		rs = lockEntry(idx, _ctxIndex);

		// Get entry type before deletion
		int type = getEntryType(idx, _ctxIndex, n.id, name_kind);
		// Unbind has to find a row of some type, but it removes any type, contexts included,
		// without checking whether a context is empty.
		if (type == UNCERTAIN) {
		    connArr[idx].commit(); // Close the transaction
		    connArr[idx].setAutoCommit(true);
		    NameComponent[] ncs = new NameComponent[1];
		    ncs[0] = n;
		    throw new NotFound(NotFoundReason.missing_node, ncs);
		}

		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
		    LOG._logger.debug("removing binding: "
			    + "Name = " + n.id
			    + "." + name_kind);
		    LOG._logger.debug("binding type = " + type);
		}
		// Delete the entries from the TABLE_GRAPH_NAME table
		deleteEntry(idx, _ctxIndex, n.id, name_kind);
		connArr[idx].commit(); // Close the transaction
		connArr[idx].setAutoCommit(true);
	    } catch (SQLException e) {
		processSQLException("JDBCContext.unbind: error occured!",
			e, null, idx);
		NameComponent[] ncs = new NameComponent[1];
		ncs[0] = n;
		// SQL failures are reported as missing_node rather than CannotProceed.
		throw new NotFound(NotFoundReason.missing_node, ncs);
	    } finally {
		if (rs != null) {
		    try {
			rs.close();
		    } catch (SQLException exp) {
		    }
		}
	    }
	}

	if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
	    LOG._logger.debug("JDBCContext.unbind: Exiting");
    }

    /**
     * Removes this context only when it has no child bindings. The context row and any cluster row
     * with the same index are deleted together in one transaction. If the pool gives no
     * connection, it returns silently.
     */
    public void destroy() throws org.omg.CosNaming.NamingContextPackage.NotEmpty {
	if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
	    LOG._logger.debug("JDBCContext.destroy: Entering");
	    LOG._logger.debug("JDBCContext.destroy: Trying to destroy context " + _ctxIndex);
	}

	// Get the idx to be used for this synchronized block.
	int idx = 0;
	try {
	    idx = _factory._conn.getIdx();
	} catch (CannotProceed exp) {
	    return;
	}

	Connection[] connArr = _factory._conn.getConnectionPool();
	PreparedStatement pstmt = null;
	PreparedStatement pstmt1 = null;
	PreparedStatement pstmt2 = null;
	ResultSet rs = null;
	ResultSet rs2 = null;

	synchronized (connArr[idx]) {
	    try {
		connArr[idx].setAutoCommit(false); // Set autocommit off
		connArr[idx].setTransactionIsolation(Schema.ISOLATIONLEVEL);
		// lock the parent context row first
		rs2 = lockEntry(idx, _ctxIndex);

		// First check to see if there are any children for this context
		String query = "select count(PARENT_CTX_INDEX) from "
			+ Schema.TABLE_GRAPH_NAME + " where PARENT_CTX_INDEX = "
			+ _ctxIndex;

		pstmt = connArr[idx].prepareStatement(query);
		if (queryTimeout != -1) {
		    pstmt.setQueryTimeout(queryTimeout);
		}
		int[] colType = {Types.INTEGER};
		// Declares the single result column as INTEGER ahead of execution for drivers that support
		// it.
		Accelerator.preDefineColType(pstmt, colType);

		// Issue the query
		rs = pstmt.executeQuery();

		if (rs.next()) {
		    int numChildren = rs.getInt(1);
		    if (numChildren != 0) {
			rs.close();
			connArr[idx].commit(); // Close the transaction
			connArr[idx].setAutoCommit(true);
			throw new NotEmpty();
		    }
		}

		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
		    LOG._logger.debug("JDBCContext.destroy: Destroying context...");

		// Delete the reference from the TABLE_CTX_NAME table  
		query = "DELETE FROM " + Schema.TABLE_CTX_NAME
			+ " WHERE CTX_INDEX = " + _ctxIndex;
		pstmt1 = connArr[idx].prepareStatement(query);
		if (queryTimeout != -1) {
		    pstmt1.setQueryTimeout(queryTimeout);
		} // Issue the query
		pstmt1.executeUpdate();

		// Delete the context from the TABLE_CLUSTER_NAME table.
		query = "DELETE FROM " + Schema.TABLE_CLUSTER_NAME + " "
			+ "WHERE CLUSTER_INDEX = " + _ctxIndex;
		pstmt2 = connArr[idx].prepareStatement(query);
		if (queryTimeout != -1) {
		    pstmt2.setQueryTimeout(queryTimeout);
		} // Issue the query     
		pstmt2.executeUpdate();
		connArr[idx].commit(); // Close the transaction
		connArr[idx].setAutoCommit(true);
	    } catch (SQLException e) {
		processSQLException("JDBCContext.destory: error occured!", e, rs, idx);
		// Any SQL failure surfaces as NotEmpty. Other unexpected exceptions are only logged and
		// the method returns normally.
		throw new NotEmpty();
	    } catch (Exception e) {
		if (e instanceof NotEmpty) {
		    throw (NotEmpty) e;
		} else {
		    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
			LOG._logger.err(null, "JDBCContext.destroy: exception occurred: " + e.toString(), (Object[]) null, e);
		}
	    } finally {
		try {
		    if (rs != null) {
			rs.close();
		    }
		    if (pstmt2 != null) {
			pstmt2.close();
		    }
		    if (pstmt1 != null) {
			pstmt1.close();
		    }
		    if (pstmt != null) {
			pstmt.close();
		    }
		    if (rs2 != null) {
			rs2.close();
		    }
		} catch (SQLException exp2) {
		}
	    }
	}

	if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
	    LOG._logger.debug("JDBCContext.destroy: Exiting");
    }

    /**
     * Splits all bindings of this context. The first how_many go into b1 and the rest into b2. For
     * example, with 5 rows and how_many 2, b1 gets 2 and b2 gets 3. b2 is left untouched when
     * everything fits in b1, and b1 is empty on error or when how_many is 0 or below.
     */
    public void list(int how_many, BindingListHolder b1,
	    BindingListHolder b2) {
	if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
	    LOG._logger.debug("JDBCContext.list: Entering");
	    LOG._logger.debug("JDBCContext.list: Listing contents of Context "
		    + _ctxIndex);
	}

	// Get the idx to be used for this synchronized block.
	int idx = 0;
	try {
	    idx = _factory._conn.getIdx();
	} catch (CannotProceed exp) {
	    return;
	}

	int size = 0;
	Connection[] connArr = _factory._conn.getConnectionPool();
	synchronized (connArr[idx]) {
	    ResultSet rs = null;
	    // Set before the query so that b1 is non-null even when the listing fails.
	    b1.value = new Binding[0];
	    try {
		connArr[idx].setAutoCommit(false); // Set autocommit off
		connArr[idx].setTransactionIsolation(Schema.ISOLATIONLEVEL);
		ArrayList firstlist = new ArrayList();
		ArrayList secondlist = new ArrayList();

		PreparedStatements.psArray[idx][12].setInt(1, _ctxIndex);
		rs = PreparedStatements.psArray[idx][12].executeQuery();
		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
		    LOG._logger.debug("JDBCContext.list: Adding to list");

		// Retrive values from the resultset
		while (true) {
		    boolean hasNext = false;
		    int bindType = 0;
		    NameComponent nc[] = null;
		    try {
			hasNext = rs.next();
		    } catch (SQLException exp) {
			if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
			    LOG._logger.err(null, "JDBCContext.list: exception occurred " + exp.toString(), (Object[]) null, exp);
			printSQLException(exp);
			// A failing next() is logged and passed to the outer handler, which ends the listing.
			throw exp;
		    }

		    if (!hasNext) {
			break;
		    }

		    String id = rs.getString(2);
		    String kind = rs.getString(3);
		    if (kind.equals("VisiNamingNULL")) {
			kind = new String("");
		    }

		    // Construct a Binding object
		    nc = new NameComponent[1];
		    nc[0] = new NameComponent(id, kind);

		    BindingType bt = BindingType.nobject;
		    bindType = rs.getInt(1);
		    // Types 3 and 1 are contexts and everything else lists as an object, including
		    // clusters (-1, -2).
		    if (bindType == 3 || bindType == 1) {
			bt = BindingType.ncontext;
		    }
		    if (firstlist.size() < how_many) {
			firstlist.add(new org.omg.CosNaming.Binding(nc, bt));
		    } else {
			secondlist.add(new org.omg.CosNaming.Binding(nc, bt));
		    }
		}

		size = firstlist.size();
		if (size > 0) {
		    b1.value = new org.omg.CosNaming.Binding[size];
		    firstlist.toArray(b1.value);
		}

		size = secondlist.size();
		if (size > 0) {
		    b2.value = new org.omg.CosNaming.Binding[size];
		    secondlist.toArray(b2.value);
		}

		rs.close();
		rs = null;
		connArr[idx].commit(); // Close the transaction
		connArr[idx].setAutoCommit(true);
	    } catch (SQLException e) {
		processSQLException("JDBCContext.list: error occured!", e, rs, idx);
	    } catch (Exception exp) {
		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
		    LOG._logger.err(null, "JDBCContext.list: exception occurred " + exp.toString(), (Object[]) null, exp);
	    }
	}

	if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
	    LOG._logger.debug("JDBCContext.list: Exiting");
    }

    /**
     * Returns every name in this context whose stored reference is equivalent to obj, as "id" or
     * "id.kind". The kind is left off when it is the empty-kind marker. Throws NotFound when there
     * is no match.
     */
    public String[] getObjectNames(org.omg.CORBA.Object obj)
	    throws NotFound, CannotProceed {
	if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
	    LOG._logger.debug("JDBCContext.getObjectNames: Entering");
	}
	ArrayList objs = new ArrayList();
	StringBuffer strbuf = new StringBuffer(40);

	// Get the idx to be used for this synchronized block.
	int idx = _factory._conn.getIdx();
	Connection[] connArr = _factory._conn.getConnectionPool();
	ResultSet rs = null;
	Statement stmt = null;
	synchronized (connArr[idx]) {
	    try {
		stmt = connArr[idx].createStatement();

		if (queryTimeout != -1) {
		    stmt.setQueryTimeout(queryTimeout);
		}

		rs = stmt.executeQuery("SELECT REFERENCE, NAME_ID, NAME_KIND"
			+ " FROM " + Schema.TABLE_GRAPH_NAME
			+ " WHERE PARENT_CTX_INDEX = " + _ctxIndex);

		while (rs.next()) {
		    String refValue = rs.getString(1);
		    // Rows holding a bare index (types 3 and -1) are skipped, and every other stored value
		    // is parsed as an IOR.
		    if (refValue.matches("\\d+")) {
			continue;
		    }
		    org.omg.CORBA.Object rf = _factory._orb.string_to_object(refValue);
		    if (rf._is_equivalent(obj)) {
			// Clears the buffer so each match starts from an empty string.
			strbuf.delete(0, strbuf.capacity());
			strbuf.append(rs.getString(2));
			String kind = rs.getString(3);
			if (!kind.equals("VisiNamingNULL")) {
			    strbuf.append(".");
			    strbuf.append(kind);
			}
			objs.add(strbuf.toString());
		    }
		}
	    } catch (SQLException e) {
		processSQLException("getObjectNames: error occured!",
			e, null, idx);
		throw new CannotProceed();
	    } catch (Exception e) {
		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
		    LOG._logger.err(null, "JDBCContext.getObjectNames: exception occurred: " + e.toString(), (Object[]) null, e);
		throw new CannotProceed();
	    } finally {
		try {
		    if (rs != null) {
			rs.close();
		    }
		    if (stmt != null) {
			stmt.close();
		    }
		} catch (Exception exp2) {
		}
	    }
	}

	int size = objs.size();
	if (size == 0) {
	    throw new NotFound();
	}

	String[] nameArr = new String[size];
	objs.toArray(nameArr);
	if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
	    LOG._logger.debug("JDBCContext.getObjectNames: Leaving");
	}

	return nameArr;
    }

    // Helper functions
    private void processSQLException(String msg, SQLException e,
	    ResultSet rs, int idx) {
	// Check to see if the problem is because of a broken connection
	// If so replace the connection in the pool.
	JDBCConnection conn = _factory._conn;
	if (conn.isBroken(idx, e)) {
	    return;
	}
	Connection[] connArr = conn.getConnectionPool();
	// if not broken dump the info onto the console
	printSQLException(e);
	// and try our best to revert to a good state
	try {
	    if (rs != null) {
		rs.close();
	    }
	    connArr[idx].rollback();
	    connArr[idx].setAutoCommit(true);
	} catch (Exception e1) {
	}
    }

    /**
     * Runs the per-connection statement 0 to lock the context row and returns the open result set,
     * which the caller must close. When the row is missing, the transaction is ended and NotFound
     * is thrown with an empty name.
     */
    private ResultSet lockEntry(int idx, int ctxIndex)
	    throws NotFound, CannotProceed {
	Connection[] connArr = _factory._conn.getConnectionPool();
	ResultSet rs = null;
	PreparedStatement pstmt = PreparedStatements.psArray[idx][0];
	try {
	    pstmt.setInt(1, ctxIndex);
	    rs = pstmt.executeQuery();
	    if (!rs.next()) {
		rs.close();
		// Close the transaction
		connArr[idx].commit();
		connArr[idx].setAutoCommit(true);
		throw new NotFound(NotFoundReason.missing_node, new NameComponent[0]);
	    }
	    return rs;
	} catch (SQLException e) {
	    processSQLException("lockEntry: error occured!", e, rs, idx);
	    throw new CannotProceed(null, new NameComponent[0]);
	}
    }

    /**
     * True when a row exists for (context, id, kind). The result set is always closed before
     * returning.
     */
    private boolean isBound(int idx, int ctxIndex,
	    String nameId,
	    String nameKind) throws CannotProceed {
	ResultSet rs = null;
	// Issue the query
	PreparedStatement pstmt = PreparedStatements.psArray[idx][1];

	try {
	    pstmt.setInt(1, ctxIndex);
	    pstmt.setString(2, nameId);
	    pstmt.setString(3, nameKind);
	    rs = pstmt.executeQuery();
	    if (rs.next()) {
		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
		    LOG._logger.debug("JDBCContext.bind: Link exists");

		// Link exists
		return true;
	    }
	} catch (SQLException e) {
	    processSQLException("isBound: error occured!", e, rs, idx);
	    throw new CannotProceed(null, new NameComponent[0]);
	} finally {
	    try {
		if (rs != null) {
		    rs.close();
		}
	    } catch (SQLException exp) {
	    }
	}
	return false;
    }

    /**
     * Statement 2 inserts (parent, id, kind, type, reference). Informix always gets the reference
     * as an ASCII stream. Oracle gets a stream only when the reference is over 1024 characters,
     * and otherwise it is bound as a plain string. The stream length is the byte count from the
     * platform charset.
     */
    private void insertEntry(int idx, int ctxIndex,
	    String nameId, String nameKind,
	    int bindType, String refStr)
	    throws CannotProceed {

	// Issue the query
	PreparedStatement pstmt = PreparedStatements.psArray[idx][2];

	try {
	    JDBCConnection conn = _factory._conn;
	    pstmt.setInt(1, ctxIndex);
	    pstmt.setString(2, nameId);
	    pstmt.setString(3, nameKind);
	    boolean useStream = false;

	    if (refStr.length() > 1024 && conn.getUrl().startsWith("jdbc:oracle")) {
		useStream = true;
	    }

	    if (conn.getUrl().startsWith("jdbc:informix") || useStream) {
		pstmt.setInt(4, bindType);
		byte[] byteArr = refStr.getBytes();
		InputStream is = new ByteArrayInputStream(byteArr);
		pstmt.setAsciiStream(5, is, byteArr.length);
	    } else {
		pstmt.setInt(4, bindType);
		pstmt.setString(5, refStr);
	    }
	    pstmt.executeUpdate();
	} catch (SQLException e) {
	    processSQLException("insertEntry: error occured!", e, null, idx);
	    throw new CannotProceed(null, new NameComponent[0]);
	}
    }

    /**
     * Returns the stored bind type, or UNCERTAIN when no row matches.
     */
    private int getEntryType(int idx, int ctxIndex,
	    String nameId, String nameKind)
	    throws CannotProceed {
	ResultSet rs = null;
	// Issue the query
	PreparedStatement pstmt = PreparedStatements.psArray[idx][3];

	try {
	    pstmt.setInt(1, ctxIndex);
	    pstmt.setString(2, nameId);
	    pstmt.setString(3, nameKind);
	    rs = pstmt.executeQuery();
	    if (!rs.next()) {
		return UNCERTAIN;
	    }
	    int _bindType = rs.getInt(1);
	    rs.close();
	    return _bindType;
	} catch (SQLException e) {
	    processSQLException("getEntryType: error occured!", e, rs, idx);
	    throw new CannotProceed(null, new NameComponent[0]);
	}
    }

    /**
     * A failure here is rolled back and logged, then reported to the caller as CannotProceed.
     */
    private void deleteEntry(int idx, int ctxIndex,
	    String nameId, String nameKind) throws CannotProceed {

	// Delete the entries from the TABLE_GRAPH_NAME table
	PreparedStatement pstmt = PreparedStatements.psArray[idx][4];

	try {
	    pstmt.setInt(1, ctxIndex);
	    pstmt.setString(2, nameId);
	    pstmt.setString(3, nameKind);
	    pstmt.executeUpdate();
	} catch (SQLException e) {
	    processSQLException("deleteEntry: error occured!", e, null, idx);
	    throw new CannotProceed(null, new NameComponent[0]);
	}
    }

    /**
     * Returns the open result set of (type, reference) for the name. The caller must advance and
     * close it.
     */
    private ResultSet getEntry(int idx, int ctxIndex,
	    String nameId, String nameKind) throws CannotProceed {
	ResultSet rs = null;
	// Issue the query
	PreparedStatement pstmt = PreparedStatements.psArray[idx][5];

	try {
	    pstmt.setInt(1, ctxIndex);
	    pstmt.setString(2, nameId);
	    pstmt.setString(3, nameKind);
	    rs = pstmt.executeQuery();
	    return rs;
	} catch (SQLException e) {
	    processSQLException("getEntry: error occured!", e, rs, idx);
	    throw new CannotProceed(null, new NameComponent[0]);
	}
    }

    /**
     * Returns the criterion type stored for the cluster, or def when the cluster has no row. The
     * result is used directly as an index into CRITERION_NAME_MAP.
     */
    private int getCriterionType(int idx, int clusterIndex, int def) throws CannotProceed {
	ResultSet rs = null;
	// Issue the query

	PreparedStatement pstmt = PreparedStatements.psArray[idx][7];

	try {
	    pstmt.setInt(1, clusterIndex);
	    rs = pstmt.executeQuery();

	    if (!rs.next()) {
		return def;
	    }

	    int _criterionType = rs.getInt(1);
	    rs.close();
	    return _criterionType;
	} catch (SQLException e) {
	    processSQLException("getCriterionType: "
		    + "error occured!",
		    e, rs, idx);
	    throw new CannotProceed(null, new NameComponent[0]);
	}
    }
}
