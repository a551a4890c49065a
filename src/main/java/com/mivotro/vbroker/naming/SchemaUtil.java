/*
 * Static helpers for the JDBC naming store that classify bound references and rewrite IORs so
 * their object keys name this factory's POAs. checkBindContextType and checkBindType work out what
 * to store for a bound reference and report its kind through a one-element int array.
 * modifyIORString rebuilds every profile key from a POA name that ends in JDBCFactory.fac.
 * modifyClusteredObjIORString applies that rewrite to the context IOR carried inside a tagged
 * component. convertSchema creates the new cluster and meta tables and then drives these rewrites
 * over the old graph table inside one transaction.
 */
package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.TaggedComponent;
import com.mivotro.vbroker.orb.ServiceId;
import com.mivotro.vbroker.util.VBLogLevel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.omg.CORBA.ORB;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContextPackage.CannotProceed;

public class SchemaUtil {

    /**
     * Returns the string to store for a bound context and sets theType[0] to match. If contextPOA
     * owns ref, the type is 3 and the value is the raw object id as text. Otherwise the type is 1
     * and the value is the stringified IOR. theType needs at least one element. CannotProceed is
     * thrown when ref is neither local nor convertible to a string.
     */
    public static String checkBindContextType(ORB orb, BaseFactory fact, 
				       org.omg.CORBA.Object ref,
                                       int theType[])
        throws CannotProceed
    {
	byte[] id = null;
	String ior = null;

	// The reference is assumed local at first; the catch lowers the type to 1 when reference_to_id
	// rejects ref.
	theType[0] = 3;

	try {		
	    id = fact.contextPOA().reference_to_id(ref);
	    // The id bytes become text with the platform default charset.
	    ior = new String(id);
	} catch (Exception e) {
	    theType[0] = 1;
	    try {
		// This is the fallback for a context served elsewhere: the whole IOR string becomes the
		// stored value.
		ior = orb.object_to_string(ref);
	    } catch (Exception ee) {
		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
		    LOG._logger.err(null, "SchemaUtil.checkBindContextType: caught exception converting remote context reference to IOR");
		}
		throw new CannotProceed(null, new NameComponent[0]);
	    }
	}
	return ior;
    }

    /**
     * Returns 0 and leaves theType[0] at 0 for anything that is not a Cluster. For a Cluster it
     * returns -1 and puts the number parsed from the object id in theType[0]; for example, id
     * bytes "7" give 7. If the id cannot be obtained or parsed, it returns -2 and theType[0] stays
     * 0.
     */
    public static int checkBindType(BaseFactory fact,
			     org.omg.CORBA.Object ref,
			     int[] theType)
    {
	int ret = 0;
	theType[0] = 0;
	if (((com.mivotro.vbroker.CORBA.Object) ref)._repository_id().
	    equals("IDL:omg.org/CosNamingExt/Cluster:1.0"))
	{
	    ret = -1;
	    byte[] id = null;

	    try {
		id = fact.clusterPOA().reference_to_id(ref);
		// Integer.parseInt throws NumberFormatException for a non-decimal id, and the catch turns
		// that into -2.
		theType[0] = Integer.parseInt(new String(id));
	    } catch (Exception e) {
		ret = -2;
	    }
	}
	return ret;
    }

    /**
     * True for the three repository ids that name a context or a cluster. ref must be a
     * com.mivotro.vbroker.CORBA.Object, or the cast throws ClassCastException.
     */
    public static boolean isCtxOrCluster(org.omg.CORBA.Object ref) {
	boolean result = false;

        String repistryId = ((com.mivotro.vbroker.CORBA.Object) ref)._repository_id();
	if (repistryId.equals("IDL:omg.org/CosNamingExt/Cluster:1.0") ||
            repistryId.equals("IDL:omg.org/CosNaming/NamingContextExt:1.0") ||
            repistryId.equals("IDL:omg.org/CosNamingExt/NamingContextExtExtended:1.0"))
        {
	    result = true;
	}
	return result;
    }

    /**
     * Rewrites a stringified IOR so that every profile's object key carries the same object id
     * under this factory's POA, and returns the new string. The POA name is CLUSTER_POA or
     * CONTEXT_POA followed by JDBCFactory.fac, so a fac of "X" gives "CLUSTER_POAX" for a cluster.
     * For clusters the type id is also set to the omg.org Cluster id. Any failure, including an
     * unparsable string, is logged and rethrown as CannotProceed.
     */
    public static String modifyIORString(
	com.mivotro.vbroker.orb.ORB orb, String ior, boolean isCluster
    ) throws CannotProceed {

	if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
	    LOG._logger.info(null, "SchemaUtil.modifyIORString entered.");
	    if (isCluster) {
		LOG._logger.info(null, "SchemaUtil.modifyIORString: for cluster");
	    } else {
		LOG._logger.info(null, "SchemaUtil.modifyIORString: for context");
	    }
	}

	String fact = JDBCFactory.fac;
        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
            LOG._logger.debug("fact is " + fact);
        }

	String poaName = isCluster ? "CLUSTER_POA" + fact :
				     "CONTEXT_POA" + fact;

	try {
	    IORValue ior_value = orb.string_to_ior(ior);
	    if (isCluster) {
	        ior_value.type_id = "IDL:omg.org/CosNamingExt/Cluster:1.0";
	    }
	
	    // The object id comes from the input string before the keys are replaced, so it carries
	    // over unchanged.
	    byte[] id = orb.string_to_id(ior);

	    // Each profile is cast to ProfileBodyValue; a profile of any other class makes the cast
	    // throw into the catch below.
	    for (int i = 0; i < ior_value.profiles.length; i++) {
	        ((ProfileBodyValue)ior_value.profiles[i]).object_key =
		    new ServiceId(orb, poaName, id);
	    }

	    ior = orb.ior_to_string(ior_value);

	} catch (Exception e) {
	    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
		LOG._logger.err(null, "SchemaUtil.modifyIORString: failed ", new Object[0], e);
	    }
	    throw new CannotProceed(null, new NameComponent[0]);
	}

	return ior;
    }

    /**
     * Rewrites an object bound in a clustered context. The first tag-0 profile may carry a
     * component tagged 1447645953 whose data is text of the form ctxIOR/objIOR. Only the part
     * before the first slash is rewritten, as a cluster, and the pair is stored back as a
     * ComponentImpl. Without that component the IOR is re-encoded with no change. Unlike
     * modifyIORString, it returns null instead of throwing, because the catch also swallows
     * CannotProceed.
     */
    public static String modifyClusteredObjIORString(
	com.mivotro.vbroker.orb.ORB orb, String ior
    ) throws CannotProceed {

	if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
	    LOG._logger.info(null, "SchemaUtil.modifyClusteredObjIORString entered.");
	}

	String clusteredObjIOR = null;

	try {
	    IORValue ior_value = orb.string_to_ior(ior);
	    
	    // find the first IIOP profile (tag 0)
	    int i = 0;
	    // If no profile has tag 0, i ends at profiles.length, the lookup below throws into the
	    // catch, and the method returns null.
	    for (; i < ior_value.profiles.length; i++) {
		if (ior_value.profiles[i].tag() == 0)
		{
		    break;
		}
	    }

	    ProfileBodyValue pbv = (ProfileBodyValue) ior_value.profiles[i];
	    
	    int j = 0;
	    ComponentValue cv = null;
	    for (; j < pbv.components.length; j++) {
		if (pbv.components[j].tag() == 1447645953) 
		{
		    cv = pbv.components[j];
		    break;
		}
	    }

	    if (cv != null) {
		TaggedComponent tc = cv.toTaggedComponent();
		// The component bytes are read as text with the platform default charset.
		String taggedComponent = new String(tc.component_data);

		// The split happens at the first slash only, so "A/B/C" gives ctxIOR "A" and remoteObjIOR
		// "B/C".
		String ctxIOR = taggedComponent.substring(
		    0, taggedComponent.indexOf("/"));
		String remoteObjIOR = taggedComponent.substring(
		    taggedComponent.indexOf("/") + 1);

		ctxIOR = modifyIORString(orb, ctxIOR, true);

		ComponentImpl ci = new ComponentImpl(ctxIOR + "/" + remoteObjIOR);
		// j still indexes the matched component, so the replacement keeps its place in the list.
		pbv.components[j] = ci;
	    }
	    clusteredObjIOR = orb.ior_to_string(ior_value);
	    
	} catch (Exception e){
	    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
		LOG._logger.err(null, "Exception : ", new Object[0], e);
	    }
	}

	return clusteredObjIOR;
    }

    /**
     * Converts an old-layout naming database in a single transaction. It adds the cluster and meta
     * tables, moves CTX_INDEX out of vbins_index_tbl, and rewrites the graph rows whose references
     * depend on POA names. On success everything is committed; on any error it rolls back and
     * leaves auto-commit on.
     */
    public static void convertSchema(com.mivotro.vbroker.orb.ORB orb, Connection con) 
	throws CannotProceed 
    {
	if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
	    LOG._logger.debug("SchemaUtil.convertSchema: entered.");
	}

	try {
	    // With auto-commit off, every step below is committed together at con.commit() or undone
	    // by the rollback in the catch blocks.
	    con.setAutoCommit(false);
	    
	    // For InterBase URLs the current isolation level is set again unchanged; every other
	    // database is switched to SERIALIZABLE.
	    if (JDBCConnection.getUrl().startsWith("jdbc:interbase")) {
		con.setTransactionIsolation(
		    con.getTransactionIsolation());
	    } else {
		con.setTransactionIsolation(
		    con.TRANSACTION_SERIALIZABLE);
	    }
            
	    // graphq, graphu and graph_upall are prepared once and reused by all the graph steps
	    // below. graphq selects rows by TYPE. graphu rewrites a single row keyed by TYPE, parent
	    // index, name id and name kind.
	    PreparedStatement pstmt = null, graphq = null;
	    PreparedStatement ctxt = null, graphu = null, graph_upall = null;
            PreparedStatement add_cluster = null;
	    
	    //
	    // doing update on vbins_graph_tbl
	    //

	    graphq = con.prepareStatement(
		"select REFERENCE, PARENT_CTX_INDEX, NAME_ID, NAME_KIND " +
		"from vbins_graph_tbl where TYPE = ?");
            
            Accelerator.preDefineColType(graphq, "vbins_graph_tbl",
                                         new String[] {"REFERENCE", "PARENT_CTX_INDEX", "NAME_ID", "NAME_KIND"});
	    
	    graphu = con.prepareStatement(
		"update vbins_graph_tbl set " +
		"TYPE = ? , REFERENCE = ? where " +
		"TYPE = ? and PARENT_CTX_INDEX = ? and " +
		"NAME_ID = ? and NAME_KIND = ?");

	    graph_upall = con.prepareStatement(
		"update vbins_graph_tbl set " +
		"TYPE = ? , REFERENCE = ? where TYPE = ?"
	    );

	    //
	    // create cluster table
	    //

	    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
		LOG._logger.info(null, "SchemaUtil.convertSchema: creating cluster table");
	    }

	    // If this table already exists, the create fails. An error message containing "already"
	    // then takes the quiet branch of the SQLException catch, which rolls back and returns
	    // without throwing.
	    pstmt = con.prepareStatement(
		"create table vbins_cluster_tbl" + 
		" (" +
		"CLUSTER_INDEX" + "      INTEGER, " +
		"CRITERION_TYPE" + "     INTEGER)"
	    );
	    pstmt.executeUpdate();

	    //
	    // add clusters
	    //

	    pstmt = con.prepareStatement("select " +
		"CTX_INDEX" + ", " +
		"CTX_TYPE" + " " +
		"from " + "vbins_ctx_tbl" + 
		" where " + "CTX_TYPE" + " = 3");
            Accelerator.preDefineColType(pstmt, "vbins_ctx_tbl",
                                         new String[] {"CTX_INDEX", "CTX_TYPE"});
	    ResultSet rs = pstmt.executeQuery();

	    // Each context with CTX_TYPE 3 gets a cluster row with CRITERION_TYPE 0. The integer index
	    // is concatenated straight into the SQL text.
	    while (rs.next()) {
		int index = rs.getInt(1);

		add_cluster = con.prepareStatement(
		    "insert into " + "vbins_cluster_tbl" + 
		    " values (" + index + "," + 
		    0 + ")");
		add_cluster.executeUpdate();
	    }
	    rs.close();
            if (add_cluster != null)
	        add_cluster.close();
	    pstmt.close();

	    //
	    // create meta table
	    //
	    
	    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
		LOG._logger.info(null, "SchemaUtil.convertSchema: renaming index table and" + 
			  " inserting version ...");
	    }
	    pstmt = con.prepareStatement(
		"create table vbins_meta_tbl" +
		" (" +
		"TYPE" + 
		" VARCHAR(" + 255 + "),"  +
		"INDEX_VALUE" + " INTEGER)");
	    pstmt.executeUpdate();

	    // Records schema version 2 in the new meta table.
	    pstmt = con.prepareStatement(
		"insert into vbins_meta_tbl" +
		" values ('" + "SCHEMA_VERSION" + "', " +
		2 + ")");
	    pstmt.executeUpdate();
            if (pstmt != null) pstmt.close();
	    
	    //
	    // copy the context index of the index table to the new table
	    //
	    
	    pstmt = con.prepareStatement("select " + 
		"INDEX_VALUE" +
		" from "  + "vbins_index_tbl" +
		" where " + "TYPE" + " = '" +
		"CTX_INDEX" + "'");
            Accelerator.preDefineColType(pstmt, "vbins_index_tbl",
                                         new String[] {"INDEX_VALUE"});
	    rs = pstmt.executeQuery();
	    // ctx_index stays 0 when vbins_index_tbl has no CTX_INDEX row, and that 0 is what gets
	    // copied into the meta table.
	    int ctx_index = 0;
	    if (rs.next()) {
		ctx_index = rs.getInt(1);
	    }
	    rs.close();
	    pstmt.close();

	    // The counter is written to vbins_meta_tbl before vbins_index_tbl is dropped, so its value
	    // survives the drop.
	    con.prepareStatement(
		"insert into vbins_meta_tbl" + 
		" values ('" + "CTX_INDEX" + "', " + 
		ctx_index + ")").
		executeUpdate();

	    //
	    // drop index table
	    //
	    
	    pstmt = con.prepareStatement(
		"drop table vbins_index_tbl");
	    pstmt.executeUpdate();
            if (pstmt != null) pstmt.close();
            
	    //
	    // update remote context references
	    //
            
            graphq.setInt(1, 1);
	    // TYPE 1 rows hold the stringified IORs of remote contexts, which is the type
	    // checkBindContextType gives them. Each one is rewritten as a context and written back,
	    // still as TYPE 1.
	    rs = graphq.executeQuery();
	    while (rs.next()) {
		String ior = rs.getString(1);
		int    parent = rs.getInt(2);
		String name_id = rs.getString(3);
		String name_kind = rs.getString(4);

		// A failure here throws CannotProceed, which reaches the generic Exception handler and
		// rolls back the whole conversion.
		String ior_n = modifyIORString(orb, ior, false);

	        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                    LOG._logger.debug("SchemaUtil.convertSchema: updating remote ctx REFERENCE...");
                    LOG._logger.debug("old REFERENCE:" + ior);
		    LOG._logger.debug("new REFERENCE:" + ior_n);
		}

		graphu.setInt(1, 1);
		graphu.setString(2, ior_n);
		graphu.setInt(3, 1);
		graphu.setInt(4, parent);
		graphu.setString(5, name_id);
		graphu.setString(6, name_kind);
		graphu.executeUpdate();
		graphu.clearParameters();
                graphq.clearParameters();
	    }
	    rs.close();
	    
	    //
	    // update remote object bindings
	    //

	    PreparedStatement graphs = con.prepareStatement("select " + 
                                         "REFERENCE" + "," +
                                         "PARENT_CTX_INDEX" + " " +
                                         "from " + 
                                         "vbins_graph_tbl" + " " +
                                         "where " + "TYPE" + 
                                         " = 0");
            Accelerator.preDefineColType(graphs, "vbins_graph_tbl",
                                         new String[] {"REFERENCE", "PARENT_CTX_INDEX"});
	    // TYPE 0 rows are object bindings. Each is routed by the type id in its IOR: the old
	    // com.mivotro Cluster id, NamingContextExt, or anything else.
	    rs = graphs.executeQuery();


	    final String[] COL_CTX_INDEX = { "CTX_INDEX" };

	    final String[] COL_CTX_TYPE = { "CTX_TYPE" };

	    while (rs.next()) {
		String ior = rs.getString(1);

	        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                    LOG._logger.debug("Got object ior string:" + ior);
                    LOG._logger.debug("W/ type_id = " + orb.string_to_ior(ior).type_id);
	        }

		boolean isLastTimeCluster = false;
		boolean isNameService = false;

		try {
                    // This compares against the com.mivotro-prefixed Cluster id, not the omg.org
                    // id that modifyIORString writes. An IOR that cannot be parsed counts as no
                    // match.
                    isLastTimeCluster = orb.string_to_ior(ior).type_id.
                        equals("IDL:com.mivotro/CosNamingExt/Cluster:1.0");
		} catch (Exception e) {
                    isLastTimeCluster = false; 
		}
		if (!isLastTimeCluster) {
		    try {
		        isNameService = orb.string_to_ior(ior).type_id.
			    equals("IDL:omg.org/CosNaming/NamingContextExt:1.0");
		    } catch (Exception ee) {
		        isNameService = false;
		    }
		}

		if (isLastTimeCluster) {
		    // Such an IOR's object id is a decimal index; for example, id bytes "12" give i = 12.
		    // A non-decimal id throws and rolls back the conversion.
		    byte[] id = orb.string_to_id(ior);
		    String idStr = new String(id);
		    int i = Integer.parseInt(idStr);

		    pstmt = con.prepareStatement(
			"select CTX_INDEX from " + 
			"vbins_ctx_tbl" + 
			" where CTX_INDEX =" + i);
                    
                    Accelerator.preDefineColType(pstmt, "vbins_ctx_tbl",
                                                 COL_CTX_INDEX);
		
		    /**
		     * couldn't find a context, that means is a cluster
		     */
		    if (!pstmt.executeQuery().next()) {
			// No context has that index, so the reference is a cluster. Matching rows become TYPE
			// -2 and get the rewritten cluster IOR.
			String ior_n = modifyIORString(orb, ior, true);

		        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
			    LOG._logger.debug("update vbins_graph_tbl  set TYPE = -2, REFERENCE = " +
					      ior_n + 
					      " where TYPE = 0" +
					      " and REFERENCE = " +
					      ior );
                        }
		        // Matching is done by scanning every TYPE 0 row and comparing REFERENCE in Java.
		        // Each match is then updated by its parent, name id and kind, so every name bound
		        // to the same IOR is changed.
		        graphq.setInt(1, 0);
			ResultSet ch = graphq.executeQuery();
			while (ch.next()) {
			    String object = ch.getString(1);
			    int parent = ch.getInt(2);
			    String name_id = ch.getString(3);
			    String name_kind = ch.getString(4);
			    if (object.equals(ior)) {
			        graphu.setInt(1, -2);
				graphu.setString(2, ior_n);
				graphu.setInt(3, 0);
				graphu.setInt(4, parent);
				graphu.setString(5, name_id);
				graphu.setString(6, name_kind);
				graphu.executeUpdate();
				graphu.clearParameters();

	                    }
                        }
		        ch.close();
                        graphq.clearParameters();
                    } else {
		        // A context with that index exists, so matching rows become TYPE -1 and REFERENCE
		        // holds only the decimal index, for example "12".
		        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
			    LOG._logger.debug("update vbins_graph_tbl  set TYPE = -1, REFERENCE = " + 
					      idStr + 
					      " where TYPE = 0" +
					      " and REFERENCE = " +
					      ior );
		        }
                        graphq.setInt(1, 0);
			ResultSet ch = graphq.executeQuery();
			while (ch.next()) {
			    String object = ch.getString(1);
			    int parent = ch.getInt(2);
			    String name_id = ch.getString(3);
			    String name_kind = ch.getString(4);
			    if (object.equals(ior)) {
			        graphu.setInt(1, -1);
				graphu.setString(2, idStr);
				graphu.setInt(3, 0);
				graphu.setInt(4, parent);
				graphu.setString(5, name_id);
				graphu.setString(6, name_kind);
				graphu.executeUpdate();
				graphu.clearParameters();
                            }
                        }
                        ch.close();
                        graphq.clearParameters();
                    }
                } else if (isNameService) {
		    // Naming context references are rewritten as contexts and keep TYPE 0.
		    String ior_n = modifyIORString(orb, ior, false);

		    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
			LOG._logger.debug("update vbins_graph_tbl  set TYPE = 0, REFERENCE = " + 
					  ior_n + 
					  " where TYPE = 0" +
					  " and REFERENCE = " +
					  ior );
                    }
		    graphq.setInt(1, 0);
		    ResultSet ch = graphq.executeQuery();
		    while (ch.next()) {
			String object = ch.getString(1);
			int parent = ch.getInt(2);
			String name_id = ch.getString(3);
			String name_kind = ch.getString(4);
			
			if (object.equals(ior)) {
			    graphu.setInt(1, 0);
			    graphu.setString(2, ior_n);
			    graphu.setInt(3, 0);
			    graphu.setInt(4, parent);
			    graphu.setString(5, name_id);
			    graphu.setString(6, name_kind);
			    graphu.executeUpdate();
			    graphu.clearParameters();
			}
		    }
		    ch.close();
               	    graphq.clearParameters();
                } else {
                    //
                    // object bound in a clustered context (CTX_TYPE 3)
                    //
                    int parent = rs.getInt(2);
                    ResultSet res = null;
                    int ctxType = 0;

                    // ctxType stays 0 when the parent has no row, and only parents with CTX_TYPE 3
                    // have their bound objects rewritten.
                    ctxt = con.prepareStatement("select CTX_TYPE from vbins_ctx_tbl where CTX_INDEX = " + 
                                                parent);
                    Accelerator.preDefineColType(ctxt, "vbins_ctx_tbl",
                                                 COL_CTX_TYPE);
                    res = ctxt.executeQuery();
                    if (res.next()) {
                        ctxType = res.getInt(1);
                    }
                    if (ctxType == 3) {
                        // On failure the old REFERENCE is kept.
                        String ior_n = modifyClusteredObjIORString(orb, ior);
                        if (ior_n == null) ior_n = ior;
                        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                            LOG._logger.debug("update vbins_graph_tbl set TYPE = 0, REFERENCE = " +
                                              ior_n +
                                              " where TYPE = 0" +
                                              " and REFERENCE = " +
                                              ior );
                        }
                        graphq.setInt(1, 0);
                        ResultSet ch = graphq.executeQuery();
                        while (ch.next()) {
                            String object = ch.getString(1);
                            int index = ch.getInt(2);
                            String name_id = ch.getString(3);
                            String name_kind = ch.getString(4);
                            
                            if (object.equals(ior)) {
                                graphu.setInt(1, 0);
                                graphu.setString(2, ior_n);
                                graphu.setInt(3, 0);
                                graphu.setInt(4, index);
                                graphu.setString(5, name_id);
                                graphu.setString(6, name_kind);
                                graphu.executeUpdate();
                                graphu.clearParameters();
                            }
                        }
                        ch.close();
                        graphq.clearParameters();
                    }
                }
            }
	    
	    rs.close();
	    graphs.close();
	    pstmt.close();
	    if (ctxt != null)
	        ctxt.close();

	    //
	    // turn entries with a type above 2 into type 3 entries
	    // whose reference is the old type
	    //

	    pstmt = con.prepareStatement("select " +
		"TYPE" + 
		" from "  + "vbins_graph_tbl" + 
		" where " + "TYPE" +
                " > 2");
	    // graph_upall changes every row of a given type at once, so a type found on several rows
	    // is converted on its first pass and later passes match nothing. For example, TYPE 5
	    // becomes TYPE 3 with REFERENCE "5".
	    rs = pstmt.executeQuery();

	    while (rs.next()) {
		int type = rs.getInt(1);
		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
		    LOG._logger.debug("update vbins_graph_tbl  set TYPE = 3, REFERENCE = " + 
				      Integer.toString(type) + 
				      " where TYPE = " + 
				      type);
                }
		graph_upall.setInt(1, 3);
		graph_upall.setString(2, Integer.toString(type));
		graph_upall.setInt(3, type);
		graph_upall.executeUpdate();
		graph_upall.clearParameters();
	    }
	    rs.close();
	    pstmt.close();

	    // The commit is issued only after every step has succeeded; any failure before it ends in
	    // a rollback.
	    con.commit();
	    graphq.close();
	    if (graphu != null)
	        graphu.close();
	    if (graph_upall != null)
	        graph_upall.close();

            con.setAutoCommit(true);

	} catch (SQLException se) {
	    String errorMsg = se.getMessage();
	    // SQL errors whose message contains "serialize" or "already" are rolled back, logged at
	    // INFO, and the method returns normally. Any other SQL error prints its stack trace, rolls
	    // back, and throws CannotProceed.
	    if (errorMsg.indexOf("serialize") < 0 &&
		errorMsg.indexOf("already")   < 0)
	    {
		se.printStackTrace();

		try {
		    con.rollback();
                    con.setAutoCommit(true);
		} catch (SQLException e) {}

		throw new CannotProceed(null, new NameComponent[0]);
	    } else {
	        try {
		    con.rollback();
                    con.setAutoCommit(true);
	        } catch (SQLException e) {
		    JDBCContext.printSQLException(e);
                }

                if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) { 
	            LOG._logger.info(null, "SchemaUtil.convertSchema: SERIALIZABLE");
	        }	    
	    }
	} catch (Exception e) {
	    // Any failure that is not an SQLException, including CannotProceed from modifyIORString
	    // and parse errors, is logged, rolled back and rethrown as CannotProceed.
	    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
	        LOG._logger.err(null, "Exception:", new Object[0], e);
            }
	    try {
		con.rollback();
                con.setAutoCommit(true);
	    } catch (SQLException se) {}
	    throw new CannotProceed(null, new NameComponent[0]);
	}
    }

    // returns the string itself when shorter than 12 characters, else an empty string
    static public String getMark(String s) {
	if (s.length() < 12) {
	    return s;
	} else { 
	    return "";
        }
    }
}
