/*
 * Keeps a naming service's contexts and clusters in memory and hands out index strings, delegates
 * and POA servant activators for them. _ctx_table maps a decimal index string to a CtxRecord
 * holding flag values. _graph_table maps binding keys of the form "parentIndex,nameId,nameKind" to
 * GraphRecords, whose type is looked up as a target context index. New contexts and clusters draw
 * their index from the shared _index_record counter and are stored with all flags 0 except the
 * cluster flag. The activators registered here call back into getEntry to rebuild delegates from
 * the stored records. list_all_roots recomputes the root flags by walking the bindings.
 */
package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.CosNamingExt.Cluster;
import com.mivotro.vbroker.CosNamingExt.ClusterHelper;
import com.mivotro.vbroker.util.VBLogLevel;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContextPackage.NotFoundReason;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.ServantActivatorHelper;

public class InMemoryDBFactory implements NamingContextFactoryDelegate
{
	private String _name;
  private BaseFactory _baseFactory = null;

	public Hashtable _ctx_table;
	public Hashtable _graph_table;
	public Hashtable _cluster_table;
	public IndexRecord _index_record;

  public InMemoryDBFactory(String name) {
		_name = name;

		_ctx_table = new Hashtable();
		_graph_table = new Hashtable();
		_cluster_table = new Hashtable();

		// Seeded with 2, the same index that createNSRootContext and getNSRootContext use for the
		// namespace root.
		_index_record = new IndexRecord("Context", 2);
  }

  public void shutdown() {
	  //No system resources need to be freed in this implementation.
  }

	/**
	 * Synchronized, like getIndexForContext, so the index is taken and its record stored before
	 * another thread can take the next index.
	 */
	public synchronized NamingContextDelegate create_context() {
		String ctxIndex = getIndexForContext();
		return new InMemoryDBNamingContext(ctxIndex, this);
	}

	/**
	 * Creates an activator that uses this factory for lookups and gets a reference to it from bf's
	 * root POA. It then narrows that reference and installs it as the servant manager of poa.
	 * Errors are logged and not rethrown, so when this call fails it leaves poa without a manager.
	 */
	public void registerActivator(POA poa, BaseFactory bf) {
		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
		    LOG._logger.info(null, "InMemoryDBFactory.registerActivator: Entering ");
		}
		try
       {
	       InMemoryDBActivator servant_manager = new InMemoryDBActivator(this, bf);
	       poa.set_servant_manager(ServantActivatorHelper.narrow(bf.rootPOA().servant_to_reference(servant_manager)));
       }
       catch (Exception ex) {
		   if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
		       LOG._logger.err(null, "Error : unable to install in memory activator ", new Object[0], ex);
		   }
       }
		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
		    LOG._logger.info(null, "InMemoryDBFactory.registerActivator: Leaving ");
		}
	}

  /**
   * The oid bytes are decoded as text and used as the table key, so oid "5" finds the record
   * stored under "5". The returned delegate is a new InMemoryDBNamingContext with that record
   * attached. When no record exists, NotFound(missing_node) is thrown with an empty rest-of-name.
   */
  public NamingContextDelegate getEntry(byte[] oid)
	  throws org.omg.CosNaming.NamingContextPackage.NotFound {

		  if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
		      LOG._logger.info(null, "InMemoryDBFactory.getEntry: Entering ");
		  }
		CtxRecord ctxRecord = (CtxRecord)_ctx_table.get((Object)new String(oid));

		InMemoryDBNamingContext wrapper = null;
		if(ctxRecord != null) {
			wrapper = new InMemoryDBNamingContext(Integer.toString(ctxRecord.ctxIndex()), this);
			wrapper.ctxRecord(ctxRecord);
			if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
			    LOG._logger.info(null, "InMemoryDBFactory.getEntry: Leaving ");
			}
			return wrapper;
		}     
	  
		throw new org.omg.CosNaming.NamingContextPackage.NotFound(NotFoundReason.missing_node, new NameComponent[0]); 
  }

	/**
	 * Does not touch the tables; the record for index 2 is only created by createNSRootContext.
	 */
	public NamingContextDelegate getNSRootContext() {
		String nsRootCtxIndex = Integer.toString(2);
		InMemoryDBNamingContext nsRootCtx = new InMemoryDBNamingContext(nsRootCtxIndex, this);
		return nsRootCtx;
	}

	/**
	 * Stores the index-2 record (namespace root 1, root 1, cluster 0) only when none exists, so
	 * repeated calls keep the existing record.
	 */
	public synchronized NamingContextDelegate createNSRootContext() {
		// Put the following context to records
		String nsRootCtxIndex = Integer.toString(2);
		if(_ctx_table.get(nsRootCtxIndex) == null) {
			store(2, 1, 1, 0);
		}
		InMemoryDBNamingContext nsRootCtx = new InMemoryDBNamingContext(nsRootCtxIndex, this);
		return nsRootCtx;
	}

	/**
	 * For each binding whose type is above 2 and names no existing context record, this removes
	 * the binding under a key rebuilt in the "parent,nameId,nameKind" form. It returns the parent
	 * indexes as Integers, one per removed binding, so the same parent can appear more than once.
	 */
	public synchronized Vector remove_stale_contexts() {
		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
		    LOG._logger.info(null, "InMemoryDBFactory.remove_stale_contexts: Entering ");
		}
		Vector staleParents = new Vector();
		GraphRecord record = null;
		Enumeration enumGraphRecord = _graph_table.elements();
		while(enumGraphRecord.hasMoreElements()) {
			record = (GraphRecord)enumGraphRecord.nextElement();
			// drop bindings whose target context is no longer in the context table
			if(record.type() > 2 && !_ctx_table.containsKey(new Integer(record.type()).toString())) {
				_graph_table.remove(record.parentCtxIndex() + "," + record.nameId() + "," + record.nameKind());
				staleParents.addElement(new Integer(record.parentCtxIndex()));
			}
		}
		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
		    LOG._logger.info(null, "InMemoryDBFactory.remove_stale_contexts: Leaving ");
		}
		return staleParents;
	}

	public void recursive_destroy(byte[] oid) {
	}

	public org.omg.CORBA.Object[] search(byte[] oid, NameComponent nameComponent,
        short searchScope, String id) {

		return null;
	}

	/**
	 * Recomputes the root flags before collecting. Every non-cluster context starts as a
	 * parentless root, and each binding target is then marked as having a parent. Traversals clear
	 * isRoot on everything reachable. The first pass starts from parentless roots. The second pass
	 * handles contexts that still look like roots although they have a parent, such as members of
	 * a cycle with no outside parent. For example, if 5 and 6 bind each other, whichever is
	 * enumerated first stays a root and clears the other, so the later loop skips it. Which one is
	 * kept depends on Hashtable order.
	 */
	public String[] list_all_roots() {

		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
		    LOG._logger.info(null, "InMemoryDBFactory.list_all_roots: Entering ");
		}
		CtxRecord ctxRecord = null;

		_initForList();  

		 _markParents();

		for(Enumeration enumCtxRecord = _ctx_table.elements();
			enumCtxRecord.hasMoreElements();) {
		  ctxRecord = (CtxRecord)enumCtxRecord.nextElement();
		  if(ctxRecord.hasNoParent() == 1 && ctxRecord.isRoot() == 1)
			  _traverse(ctxRecord, ctxRecord);
		}

		for(Enumeration enumCtxRecord = _ctx_table.elements();
			enumCtxRecord.hasMoreElements();) {

		  ctxRecord = (CtxRecord)enumCtxRecord.nextElement();
		  if(ctxRecord.hasNoParent() == 0 && ctxRecord.isRoot() == 1)   
			   _traverse(ctxRecord, ctxRecord);
		}

		// find the roots
		Vector rootVector = new Vector();
		for(Enumeration enumCtxRecord = _ctx_table.elements();
      enumCtxRecord.hasMoreElements();) {

		  ctxRecord = (CtxRecord)enumCtxRecord.nextElement();
		  if(ctxRecord.isRoot() == 1) {
			  rootVector.addElement(new Integer(ctxRecord.ctxIndex()).toString());
		  }
		}
    
		String[] roots = new String[rootVector.size()];

		int i = 0;
		for(Enumeration rootCtxEnum = rootVector.elements();
			rootCtxEnum.hasMoreElements();) {
		  roots[i++] = (String)rootCtxEnum.nextElement();
		}

		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
		    LOG._logger.info(null, "InMemoryDBFactory.list_all_roots: Leaving ");
		}
		return roots;
  }

  /**
   * Only non-cluster records are reset; cluster records keep whatever flags they hold.
   */
  private void _initForList() {

		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
		    LOG._logger.info(null, "InMemoryDBFactory._initForList: Entering ");
		}
		CtxRecord ctxRec = null;
		for(Enumeration enumCtxRec = _ctx_table.elements();
			enumCtxRec.hasMoreElements();) {
		  ctxRec = (CtxRecord)enumCtxRec.nextElement();
		  if(ctxRec.isClusterCtx() != 1) {
				ctxRec.isRoot(1);
				ctxRec.hasNoParent(1);
		  }
		}
	 if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
		    LOG._logger.info(null, "InMemoryDBFactory._initForList: Leaving ");
		}
  }

	/**
	 * This uses type >= 2 while _getCtxs uses > 2, so a binding to index 2 marks the namespace
	 * root as having a parent but is never followed.
	 */
	private void _markParents() {
		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
		    LOG._logger.info(null, "InMemoryDBFactory._markParents: Entering ");
		}
		Enumeration enumGraphRecord = _graph_table.elements();
		GraphRecord record = null;
		CtxRecord ctxRecord = null;
		while(enumGraphRecord.hasMoreElements()) {
			record = (GraphRecord)enumGraphRecord.nextElement();
        if(record.type() >= 2) {
				ctxRecord = (CtxRecord)_ctx_table.get((Object)new Integer(record.type()).toString());
                                if(ctxRecord != null) {
					ctxRecord.hasNoParent(0);
				}
			}
		}
		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
		    LOG._logger.info(null, "InMemoryDBFactory._markParents: Leaving ");
		}
	}

	/**
	 * This is a depth-first walk. A child is cleared and descended into only while its isRoot is
	 * still 1, so each context is visited at most once per call and cycles end. The namespace root
	 * and the starting context are never cleared; for example, with bindings 2→3 and 3→4, starting
	 * at 2 clears 3 and then 4, leaving only 2 as a root.
	 */
	private void _traverse(CtxRecord rootCtxRecord, CtxRecord ctxRecord) {
		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
		    LOG._logger.info(null, "InMemoryDBFactory._traverse: Entering ");
		}
		Enumeration list = _getCtxs(ctxRecord.ctxIndex());
		GraphRecord record = null;
		CtxRecord ctxRec = null;
		while(list.hasMoreElements()) {
			record = (GraphRecord)list.nextElement();
			ctxRec = (CtxRecord)_ctx_table.get((Object)new Integer(record.type()).toString());

			if(ctxRec != null)
				if(ctxRec.isNamespaceRoot() != 1 &&
					   ctxRec.ctxIndex() != rootCtxRecord.ctxIndex()) {
		  		if(ctxRec.isRoot() == 1) {
						ctxRec.isRoot(0);
		  			_traverse(rootCtxRecord, ctxRec);
		  		}
				}
		}
		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
		    LOG._logger.info(null, "InMemoryDBFactory._traverse: Leaving ");
		}
	}

	/**
	 * This scans every key, so one call costs the full size of the binding table.
	 */
	private Enumeration _getCtxs(int ctxIndex) {
		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
		    LOG._logger.info(null, "InMemoryDBFactory._getCtxs: Entering ");
		}
		Enumeration graphKeys = _graph_table.keys();
		String graphKey = null;
		GraphRecord record = null;
		Vector vector = new Vector();
		while(graphKeys.hasMoreElements()) {
			graphKey = (String)graphKeys.nextElement();
			// graph keys are "parentIndex,nameId,nameKind"
			if(graphKey.startsWith(new Integer(ctxIndex).toString() + ",")) {
		    record = (GraphRecord)_graph_table.get(graphKey);

				if(record.type() > 2) {
		    	vector.addElement(record);
				}
			}
	  }
		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
		    LOG._logger.info(null, "InMemoryDBFactory._getCtxs: Leaving ");
		}
		return vector.elements();
	}

	/**
	 * The counter is advanced before storing. For example, with a value of 7, this stores an
	 * all-zero record under "8" and returns "8". Contexts and clusters share this counter, so they
	 * do not receive the same index.
	 */
	public synchronized String getIndexForContext() {
		_index_record.value(_index_record.value() + 1);
		store(_index_record.value(), 0, 0, 0);
		return Integer.toString(_index_record.value());
	}

	/**
	 * Same as getIndexForContext except that the record's cluster flag is 1, which is what
	 * getClusters filters on.
	 */
	public synchronized String getIndexForCluster() {
		_index_record.value(_index_record.value() + 1);
		store(_index_record.value(), 0, 0, 1);
		return Integer.toString(_index_record.value());
	}

	/**
	 * Builds a reference for each cluster record, using its decimal index bytes as the object id,
	 * which the cluster activator later decodes. A failing id is printed and skipped, so the
	 * returned array's length is the number of references that succeeded.
	 */
	public synchronized Cluster[] getClusters(POA poa) {

    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
	    LOG._logger.info(null, "InMemoryDBFactory.getClusters: Entering");
    }
		CtxRecord ctxRecord = null;
		String oidString = null;
		org.omg.CORBA.Object object = null;
		Enumeration enumCtxRecord = _ctx_table.elements();
		Vector vector = new Vector();
		while(enumCtxRecord.hasMoreElements()) {

		  ctxRecord = (CtxRecord)enumCtxRecord.nextElement();
		  if(ctxRecord.isClusterCtx() == 1) {

			  oidString = new String(ctxRecord.ctxIndex() + "");
        try {
          object = poa.id_to_reference(oidString.getBytes());
          vector.addElement(object);
        }
        catch (Exception ex) {
		      System.err.println("Failure: in InMemoryDB getClusters operation! ");
            ex.printStackTrace();
        }
		  }
		} 
		enumCtxRecord = vector.elements();
		object = null;

    Cluster[] clusters =  new Cluster[vector.size()];
		int i = 0;
		while(enumCtxRecord.hasMoreElements()) {
			object = (org.omg.CORBA.Object)enumCtxRecord.nextElement();
      clusters[i++] = ClusterHelper.narrow(object);
		}
    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
	    LOG._logger.info(null, "InMemoryDBFactory.getClusters: Leaving");
    }
		return clusters;
	}

  /**
   * Mirrors registerActivator with the cluster activator; here failures are printed to stderr and
   * not rethrown.
   */
  public void registerActivatorForCluster(POA poa, BaseFactory bf) {
    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
	    LOG._logger.info(null, "InMemoryDBFactory.registerActivatorForCluster: Entering");
    }
    try
     {
        InMemoryDBClusterActivator servant_manager = new InMemoryDBClusterActivator(this, bf);
        poa.set_servant_manager(ServantActivatorHelper.narrow(bf.rootPOA().servant_to_reference(servant_manager)));
      }
      catch (Exception ex)
      {
		      System.err.println("Error : Unable to install Cluster InMemoryDB activator ");
          ex.printStackTrace();
      }
    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
	    LOG._logger.info(null, "InMemoryDBFactory.registerActivatorForCluster: Leaving");
    }
  }

  /**
   * Keyed by the decimal index, so a later store with the same index replaces the earlier record.
   */
  private synchronized void store(int index, int isNamespaceRoot, 
		                                int isRoot, int isClusterCtx) {
    CtxRecord ctx_record = new CtxRecord(index, isNamespaceRoot, isRoot, isClusterCtx);

    this._ctx_table.put(Integer.toString(index), ctx_record);
  }
 
  public void setBaseFactory(BaseFactory base) {
    _baseFactory = base;
  }

  public void storeCriterion(String context_name, int tag) {
	  System.out.println("InMemoryDBFactory.storeCriterion: not implemented");
  }
}
