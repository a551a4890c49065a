/*
 * Servant activator for clusters stored through JDBC. incarnate treats the object id as a decimal
 * cluster number and builds a ClusterImpl from the stored entry. Then, in one transaction on a
 * pooled connection, it looks up the cluster's criterion index. It attaches a criterion that the
 * outer factory's criterion manager creates for a Cluster reference carrying the same id.
 * etherealize removes the cluster's criterion from the ClusterCache singleton.
 */
package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.CosNamingExt.Cluster;
import com.mivotro.vbroker.CosNamingExt.ClusterHelper;
import com.mivotro.vbroker.util.VBLogLevel;

import java.sql.Connection;
import java.sql.ResultSet;

import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CosNaming.NamingContextPackage.NotFound;
import org.omg.PortableServer.ForwardRequest;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;
import org.omg.PortableServer.ServantActivatorPOA;

public class JDBCClusterActivator extends ServantActivatorPOA {

  JDBCFactory innerFact;
  BaseFactory outerFact;

  JDBCClusterActivator(
    JDBCFactory factory,
    BaseFactory wrapper
  ) {
    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
    	LOG._logger.debug("JDBCClusterActivator.JDBCClusterActivator: Entering");
    innerFact = factory;
    outerFact = wrapper;
    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
    	LOG._logger.debug("JDBCClusterActivator.JDBCClusterActivator: Exiting");

  }

  public Servant
  incarnate(
    /*in*/ byte[]        oid,
    /*in*/ POA           adapter
  ) throws ForwardRequest {

    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) 
    	LOG._logger.debug("JDBCClusterActivator.incarnate: Entering");
    String oidStr = new String(oid);
    // Parsing happens before the try block, so a non-numeric oid surfaces as NumberFormatException
    // rather than OBJECT_NOT_EXIST.
    int oidNo = Integer.parseInt(oidStr);
    String name = outerFact.name() + "/" + oidStr;
    String crname = outerFact.name() + "_crit" + "/" + oidStr;
    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) 
    	LOG._logger.debug("JDBCClusterActivator.incarnate: Name is " + name);
    ClusterImpl impl = null;
    try {
      impl = new ClusterImpl(
        oidNo,
        name,
        innerFact.getEntry(oid),
        outerFact
      );
      
      // The pool index picks both the connection and its row of prepared statements in
      // PreparedStatements.psArray, so the query below runs on the same connection that is locked
      // and committed.
      int conIdx = innerFact._conn.getIdx();
      Connection[] connection = innerFact._conn.getConnectionPool();
      // Locking the chosen connection keeps other threads using this pool slot out of the
      // transaction and its shared prepared statements.
      synchronized(connection[conIdx]) {
        // Stays 0 when the query returns no row, so the first name in Schema.CRITERION_NAME_MAP is
        // then used.
        int criterionSet = 0;
        try {
          connection[conIdx].setAutoCommit(false);
          connection[conIdx].setTransactionIsolation(Schema.ISOLATIONLEVEL);

          PreparedStatements.psArray[conIdx][7].setInt(1, oidNo);
          ResultSet r7 = PreparedStatements.psArray[conIdx][7].executeQuery();
          if (r7.next())
            criterionSet = r7.getInt(1);
          r7.close();
          
          // The reference is made on the cluster POA with the incoming oid, so the criterion is
          // bound to this same cluster object.
          Cluster clStub = ClusterHelper.narrow(
          		this.outerFact.clusterPOA().create_reference_with_id(oid,
                                                                         "IDL:omg.org/CosNamingExt/Cluster:1.0"));
          impl.setCriterion(
            outerFact.
            criterionManager().
            get_criterion(Schema.CRITERION_NAME_MAP[criterionSet]).
            create(clStub)
          );
          
          connection[conIdx].commit();
          
          // Autocommit is restored only on success; if an earlier step throws, the connection stays
          // in manual commit mode.
          connection[conIdx].setAutoCommit(true);
        }
        catch (Exception _ex) {
          // Failures reach the outer handlers: a NotFound becomes
          // OBJECT_NOT_EXIST("ClusterNotFound"), and any other exception becomes a plain
          // OBJECT_NOT_EXIST.
          throw _ex;
        }
      }
    }
    catch (NotFound _ex) {
      throw new OBJECT_NOT_EXIST("ClusterNotFound");
    }
    catch (Exception ex) {
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) 
      	LOG._logger.err(null, "JDBCClusterActivator.incarnate: JDBC Cluster incarnation failed for : " + new String(oid));
      throw new OBJECT_NOT_EXIST();
    }
    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
    	LOG._logger.debug("JDBCClusterActivator.incarnate: Exiting");
    return impl;
  }

  public void
  etherealize(
    /*in*/ byte [] oid,
    /*in*/ POA     adapter,
    /*in*/ Servant serv,
    /*in*/ boolean cleanup_in_progess,
    /*in*/ boolean remaining_activations
  ) {
    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
    	LOG._logger.debug("JDBCClusterActivator.etherealize: Entering");
    	LOG._logger.debug(
                         "JDBCClusterActivator.etherealize: Oid is " + oid +
                         "\n");
    	LOG._logger.debug("JDBCClusterActivator.etherealize: Exiting");
    }
    // The cast assumes the servant came from incarnate above; only its id is needed to drop the
    // cached criterion.
    ClusterImpl impl = (ClusterImpl)serv;
    ClusterCache.instance().unregisterClusterCriterion(
      impl.getId()
    );
  }

}
