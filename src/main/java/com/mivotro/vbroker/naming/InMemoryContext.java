/*
 * Stores one naming context's bindings in memory and serves the CosNaming operations on them. Each
 * name component becomes an "id,kind" key in the children Hashtable of this context's CtxRec, and
 * each value is a GraphRec holding the reference, a type code and sometimes an object index. Bind
 * operations sort objects into plain objects, local clusters and remote clusters, and naming
 * contexts into type 3 or other context types. For type 3 contexts, the child's CtxRec is found in
 * the factory's shared ctxTable by its POA object id, and its parent count is raised on bind and
 * lowered on unbind, rebind_context and flush. Resolve operations turn cluster entries into a
 * member chosen by the cluster's select(). Every method that touches the children table is
 * synchronized on this instance except getObjectNames.
 */
package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.CosNamingExt.ClusterHelper;
import com.mivotro.vbroker.CosNamingExt.ClusterNotFound;
import com.mivotro.vbroker.CosNamingExt.ClusterNotFoundReason;
import com.mivotro.vbroker.CosNamingExt.Empty;
import com.mivotro.vbroker.util.VBLogLevel;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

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

// Binding type codes: 0 plain object, -1 local cluster, -2 remote cluster,
// 1 and 3 naming contexts.
class InMemoryContext extends NamingContextDelegate 
{
	/**
	 * Joins id and kind into the table key, so id "svc" with kind "prod" becomes "svc,prod".
	 */
	private final String   _sep       = ",";
	/**
	 * Key of this context in the factory's ctxTable; getOID returns it and destroy removes it.
	 */
	private String         _ctxIndex  = null;
	private InMemoryFactory    _factory   = null;
	/**
	 * Record holding this context's children table and its parent count; most methods read and
	 * change it directly.
	 */
	private CtxRec         _ctxRec    = null;

	/**
	 * Stores the three collaborators as given, with no checks, so later calls depend on them being
	 * non-null.
	 */
	public InMemoryContext(String ctxIndex, InMemoryFactory factory, CtxRec ctxRec)
	{
		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
			LOG._logger.debug("InMemoryContext.InMemoryContext(): constructor");
		
		_ctxIndex = ctxIndex;
		_factory = factory;
		_ctxRec = ctxRec;

		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
			LOG._logger.info(null, "InMemoryContext.InMemoryContext(): leaving method");
	}
	
	/**
	 * Raises the parent count kept in the CtxRec. This is the same counter that bind_context and
	 * rebind_context adjust on child records they fetch from ctxTable.
	 */
	public void addParent()
	{
		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
			LOG._logger.debug( "InMemoryContext.addParent(): "
								 + "add one parent to context " 
								 + _ctxIndex);
		
		_ctxRec.addOneParent();

		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
			LOG._logger.info(null, "InMemoryContext.addParent(): leaving method");
		
	}
	
	/**
	 * Lowers the parent count in the CtxRec; any bounds on the counter are up to CtxRec.
	 */
	public void removeParent()
	{
		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
			LOG._logger.debug( "InMemoryContext.removeParent(): "
								 + "remove one parent from context " 
								 + _ctxIndex);
		
		_ctxRec.removeOneParent();
		
		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
			LOG._logger.info(null, "InMemoryContext.removeParent(): leaving method");
		
	}
	
	/**
	 * Reads the counter that addParent, removeParent and the context bind and unbind paths keep up
	 * to date.
	 */
	public int getNoOfParents()
	{
		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
			LOG._logger.debug( "InMemoryContext.getNoOfParents(): "
								 + "return the number of parents for context " 
								 + _ctxIndex);
		
		return _ctxRec.getNoOfParents();
	}
	
	@Override
	public synchronized void bind(NameComponent n, org.omg.CORBA.Object obj)
		throws NotFound, CannotProceed, InvalidName, AlreadyBound
	{
		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
		{
			LOG._logger.debug("InMemoryContext.bind(): bind a object within the context");
			LOG._logger.debug( "InMemoryContext.bind(): the name is " + n.id + "(id) " + n.kind + "(kind)");
		}
		
		GraphRec graphRec = null;
		// The same key is built in every lookup method, so bindings made here are found by
		// resolve, unbind and the others.
		String nString = n.id + _sep + n.kind;
		Hashtable children = _ctxRec.getChildrenList();
		// A name that is already present, whatever its type, leads to AlreadyBound and leaves the
		// table unchanged.
		if (!children.containsKey(nString))
		{
			// Code 0 is used when the reference does not report the cluster repository id.
			int etherealizeType = 0;
			boolean isACluster = true;
			try 
			{
				// The cast to the vendor Object class and the repository id call both sit inside
				// the try. A reference of another class, or a null reference, therefore counts as
				// a plain object rather than a cluster.
				isACluster = ((com.mivotro.vbroker.CORBA.Object)obj)._repository_id().equals("IDL:omg.org/CosNamingExt/Cluster:1.0");
			} 
			catch (Exception e) 
			{
				isACluster = false;
			}
			if (isACluster) 
			{
				byte id[] = null;
				try 
				{
					// reference_to_id succeeds only for references that the base factory's cluster
					// POA knows. If it fails, the cluster is kept as a remote one with code -2 and
					// no index.
					id = _factory.getBaseFactory().clusterPOA().reference_to_id(obj);
				}
				catch (Exception e) 
				{
					if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
						LOG._logger.debug("Exception: ", e);
					isACluster = false;
				}
				
				if (isACluster) 
				{
					if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
						LOG._logger.info(null, "InMemoryContext.bind: binding a local cluster ..."); 
					// The object id bytes are read as decimal text. For example, bytes spelling
					// "42" give index 42. A non-numeric id throws NumberFormatException from
					// outside the try block.
					graphRec = new GraphRec(n.id, n.kind, obj, -1, Integer.parseInt(new String(id)));
				}
				else
				{
					if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
						LOG._logger.info(null, "InMemoryContext.bind: binding a remote cluster ...");  
					graphRec = new GraphRec(n.id, n.kind, obj, -2);
				}
			} 
			else
				graphRec = new GraphRec(n.id, n.kind, obj, etherealizeType);

			children.put(nString, graphRec);
		}
		else
			throw new AlreadyBound();

		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
			LOG._logger.info(null, "InMemoryContext.bind(): leaving method");

	}

	@Override
	public synchronized void rebind(NameComponent n, org.omg.CORBA.Object obj)
		throws NotFound, CannotProceed, InvalidName
	{
		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
		{
			LOG._logger.debug("InMemoryContext.rebind(): rebind a object within the context");
			LOG._logger.debug( "InMemoryContext.rebind(): the name is " + n.id + "(id) " + n.kind + "(kind)");
		}
		
		GraphRec graphRec = null;
		String nString = n.id + _sep + n.kind;
		Hashtable children = _ctxRec.getChildrenList();

		graphRec = (GraphRec)children.get(nString);
		// Only plain and cluster entries (0, -1, -2) may be replaced, or no entry at all. A
		// context entry throws NotFound with not_object and is left bound.
		if ((graphRec == null)  
			 || (graphRec != null 
				  && graphRec.getType() == 0)
			 || (graphRec != null 
				 && graphRec.getType() == -1)
			 || (graphRec != null 
				 && graphRec.getType() == -2))
			children.remove(nString);
		else
		{
			NameComponent nc[] = {n};
			throw new NotFound(NotFoundReason.not_object, nc);
		}

		// From here the new reference is sorted exactly as in bind, but the old entry has already
		// been removed. An exception thrown below therefore leaves the name unbound.
		int            etherealizeType = 0;
		boolean isACluster = true;
		try 
		{
			isACluster = ((com.mivotro.vbroker.CORBA.Object)obj)._repository_id().equals("IDL:omg.org/CosNamingExt/Cluster:1.0");
		} 
		catch (Exception e) 
		{
			isACluster = false;
		}

		if (isACluster) 
		{
			byte id[] = null;
			try 
			{
				id = _factory.getBaseFactory().clusterPOA().reference_to_id(obj);
			}
			catch (Exception e) 
			{
				if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
					LOG._logger.debug("Exception:", e);
				isACluster = false;
			}
			
			if (isACluster) 
			{
				if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
					LOG._logger.info(null, "InMemoryContext.bind: binding a local cluster ...");  
				graphRec = new GraphRec(n.id, n.kind, obj, -1, Integer.parseInt(new String(id)));
			}
			else 
			{
				if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
					LOG._logger.info(null, "InMemoryContext.bind: binding a remote cluster ...");  
				graphRec = new GraphRec(n.id, n.kind, obj, -2);
			}
		}
		else
			graphRec = new GraphRec(n.id, n.kind, obj, etherealizeType);
		
		// The put cannot collide, because the key was removed above or was never present.
		children.put(nString, graphRec);

		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
			LOG._logger.info(null, "InMemoryContext.rebind(): leaving method");

	}

	@Override
	public synchronized void bind_context(NameComponent n,
										NamingContext nc, int contType)
		throws NotFound, CannotProceed, InvalidName, AlreadyBound
	{
		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
		{
			LOG._logger.debug("InMemoryContext.bind_context(): bind a context within the context");
			LOG._logger.debug( "InMemoryContext.bind_context(): the name is " + n.id + "(id) " + n.kind + "(kind)");
		}

		String        nString = n.id + _sep + n.kind;
		Hashtable     ctxTable = _factory.getCtxTable();
		Hashtable     children = _ctxRec.getChildrenList();
		GraphRec      graphRec = null;
		CtxRec        ctxRec = null;

		// Context bindings refuse an existing name of any type, the same as bind.
		if (children.containsKey(nString))
			throw new AlreadyBound();
		else
		{
			// For type 3, the context POA's object id text serves two purposes: it is the index
			// stored in the GraphRec and the key into ctxTable. For example, id "7" stores index 7
			// and raises the parent count of ctxTable entry "7". If the id lookup fails,
			// CannotProceed is thrown before anything changes.
			if (contType == 3)
			{
				String byteId = null;
				try 
				{
					byteId = new String(_factory.getBaseFactory().contextPOA().reference_to_id(nc));
				}
				catch (Exception e) 
				{
					if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
						LOG._logger.debug("Exception:", e);
					throw new CannotProceed(null, new NameComponent[0]);
				}
				
				graphRec = new GraphRec(n.id, n.kind, nc, contType, Integer.parseInt(byteId));
				children.put(nString, graphRec);
				// If ctxTable has no record for that id, the binding is still kept, but no parent
				// count changes.
				ctxRec = (CtxRec)ctxTable.get(byteId);
				if (ctxRec != null)
					ctxRec.addOneParent();
			}
			else
			{
				// Context types other than 3 are stored without an index, and no parent count is
				// touched.
				graphRec = new GraphRec(n.id, n.kind, nc, contType);
				children.put(nString, graphRec);
			}
		}

		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
			LOG._logger.info(null, "InMemoryContext.bind_context(): leaving method");

	}

	@Override
	public synchronized void rebind_context(NameComponent n,
											NamingContext nc, int contType)
		throws NotFound, CannotProceed, InvalidName
	{
		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
		{
			LOG._logger.debug("InMemoryContext.rebind_context() entered w/: the "
								 + "name is " + n.id + "(id) " + n.kind + "(kind)");
		}

		String   nString = n.id + _sep + n.kind;
		GraphRec         nodeBound = null;
		CtxRec           ctxRec = null;
		Hashtable        ctxTable = _factory.getCtxTable();
		Hashtable        children = _ctxRec.getChildrenList();

		nodeBound = (GraphRec)children.get(nString);
		// An existing entry must be a context (type 1 or 3); otherwise NotFound with not_context
		// is thrown before any change. For a context entry, the record found under its stored
		// index loses one parent before the entry is removed.
		if (nodeBound != null)
		{
			int entryType = nodeBound.getType();
			int ctxIndexForEntry = nodeBound.getObjectIdx();
			if (entryType  != 3
				 && entryType  != 1)
			{
				NameComponent rest[] = {n};
				throw new NotFound(NotFoundReason.not_context, rest);
			}
			else
			{
				ctxRec = (CtxRec)ctxTable.get(Integer.toString(ctxIndexForEntry));
				if (ctxRec != null)
					ctxRec.removeOneParent();
			}
			
			children.remove(nString);
		}

		// Same path as bind_context. The old entry is already gone here, so a failed id lookup
		// leaves the name unbound and throws CannotProceed.
		if (contType == 3)
		{
			String byteId = null;
			try 
			{
				byteId = new String(_factory.getBaseFactory().contextPOA().reference_to_id(nc));
			}
			catch (Exception e) 
			{
				if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
					LOG._logger.debug("Exception", e);
				throw new CannotProceed(null, new NameComponent[0]);
			}
			
			nodeBound = new GraphRec(n.id, n.kind, nc, contType, Integer.parseInt(byteId));
			children.put(nString, nodeBound);
			ctxRec = (CtxRec)ctxTable.get(byteId);
			if (ctxRec != null)
				ctxRec.addOneParent();
		}
		else
		{
			nodeBound = new GraphRec(n.id, n.kind, nc, contType);
			children.put(nString, nodeBound);
		}

		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
			LOG._logger.info(null, "InMemoryContext.rebind_context(): leaving method");

	}

	/**
	 * etherealizeType must have at least one slot and receives the entry's type code; objectIdx
	 * may be null. Cluster entries (-1 and -2) are narrowed, and select() chooses a member, after
	 * which the reported type becomes 0. An empty cluster gives NotFound with missing_node, and
	 * any other failure gives CannotProceed.
	 */
	@Override
	public synchronized org.omg.CORBA.Object resolve(NameComponent n, int[] etherealizeType, int[] objectIdx)
		throws NotFound, CannotProceed, InvalidName
	{
		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
		{
			LOG._logger.debug("InMemoryContext.resolve(): resolve a name within the context");
			LOG._logger.debug( "InMemoryContext.resolve(): the name is " + n.id + "(id) " + n.kind + "(kind)");
		}

		GraphRec            graphRec = null;
		String              nString = n.id + _sep + n.kind;
		org.omg.CORBA.Object    obj = null;
		Hashtable           children = _ctxRec.getChildrenList();

		if ((graphRec = (GraphRec)children.get(nString)) != null)
		{
			// The stored code is written out before the cluster check, so a caller sees -1 or -2
			// only if the branch below does not reset it.
			etherealizeType[0] = graphRec.getType();
			if (objectIdx != null)
				objectIdx[0] = graphRec.getObjectIdx();
			obj = graphRec.getObject();
			if ((etherealizeType[0] == -1) 
				 || (etherealizeType[0] == -2))	
			{
				try 
				{
					com.mivotro.vbroker.CosNamingExt.Cluster cluster = 
						ClusterHelper.narrow(obj);
					obj = cluster.select();
					etherealizeType[0] = 0;
				} 
				catch (Empty e1) 
				{
					NameComponent nc[] = {n};
					throw new NotFound(NotFoundReason.missing_node, nc);
				} 
				catch (Exception e) 
				{
					throw new CannotProceed(null, new NameComponent[0]);
				}
			}
		}
		else 
		{
			NameComponent nc[] = {n};
			throw new NotFound(NotFoundReason.missing_node, nc);
		}

		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
			LOG._logger.info(null, "InMemoryContext.resolve(): leaving method");
		
		// Every successful resolve returns a reference rebuilt through copy rather than the stored
		// object or the cluster member itself.
		return copy(obj);
	}

  private org.omg.CORBA.Object copy(org.omg.CORBA.Object obj) 
  {
    // Hands out a fresh reference by stringifying and re-reading the given one.
    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) 
      LOG._logger.debug("ClusterImpl.copy: Entering");
    // ext is the stringified object reference produced by the base factory's ORB; the same ORB
    // turns it back into an object below.
    String ext = (_factory.getBaseFactory().orb()).object_to_string(obj);
    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) 
      LOG._logger.debug("ClusterImpl.copy: Leaving");
    return (_factory.getBaseFactory().orb()).string_to_object(ext);
  }

  /**
   * Reads the children of the context stored in ctxTable under namingIndex, not this context's own
   * record. For example, index 5 looks up key "5". namingIndex must name an existing record, or
   * getChildrenList is called on null.
   */
  @Override
  public synchronized org.omg.CORBA.Object resolveWithIndex(int namingIndex, NameComponent n,
													  int[] etherealizeType, int[] objectIdx)
		throws NotFound, CannotProceed, InvalidName
	{
		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
		{
			LOG._logger.debug("InMemoryContext.resolveWithIndex(): resolve a name within the context");
			LOG._logger.debug( "InMemoryContext.resolveWithIndex(): the name is " 
								 + n.id + "(id) " + n.kind + "(kind)");
		}

		String        nString = n.id + _sep + n.kind;
		GraphRec      graphRec = null;
		org.omg.CORBA.Object  obj = null;
		Hashtable     ctxTable = _factory.getCtxTable();
		CtxRec        ctxRec = null;
		Hashtable     children = null;

		ctxRec = (CtxRec)ctxTable.get(Integer.toString(namingIndex));
		children = ctxRec.getChildrenList();

		if ((graphRec = (GraphRec)children.get(nString)) != null)
		{
			etherealizeType[0] = graphRec.getType();
			if (objectIdx != null)
				objectIdx[0] = graphRec.getObjectIdx();
			obj = graphRec.getObject();
			// Only local clusters (-1) go through select() here. A remote cluster (-2) is returned
			// as stored, with code -2. Any failure, including an empty cluster, becomes
			// CannotProceed.
			if (etherealizeType[0] == -1)	
			{
				try 
				{
					com.mivotro.vbroker.CosNamingExt.Cluster cluster =
						 ClusterHelper.narrow(obj);
					obj = cluster.select();
					etherealizeType[0] = 0;
				} 
				catch (Exception e) 
				{
					throw new CannotProceed(null, new NameComponent[0]);
				}
			}
		}
		else 
		{
			NameComponent nc[] = {n};
			throw new NotFound(NotFoundReason.missing_node, nc);
		}

		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
			LOG._logger.info(null, "InMemoryContext.resolveWithIndex(): leaving method");
		
		// The result is returned as it is, without passing through copy.
		return obj;
	}

	/**
	 * Returns the stored cluster reference itself, without select() or copy. The check uses the
	 * repository id, not the stored type code, so the outcomes are missing_node for an absent name
	 * and not_cluster_context for a non-cluster entry.
	 */
	@Override
	public synchronized org.omg.CORBA.Object resolveCluster(NameComponent n)
		throws ClusterNotFound, CannotProceed, InvalidName
	{
		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
			LOG._logger.debug	("InMemoryContext.resolveCluster entered w/ name = " 
									 + n.id + "." + n.kind);

		String nString = n.id + _sep + n.kind;
		GraphRec graphRec = null;
		org.omg.CORBA.Object obj = null;
		Hashtable children = _ctxRec.getChildrenList();

		if ((graphRec = (GraphRec)children.get(nString)) != null) {
			obj = graphRec.getObject();
			boolean isACluster = true;
			try 
			{
				isACluster = ((com.mivotro.vbroker.CORBA.Object)obj)._repository_id().equals("IDL:omg.org/CosNamingExt/Cluster:1.0");
			} 
			catch (Exception e) 
			{
				isACluster = false;
			}
			if (!isACluster) 
			{
				NameComponent nc[] = {n};
				throw new ClusterNotFound(ClusterNotFoundReason.not_cluster_context, nc);
			}
		}
		else 
		{
			NameComponent nc[] = {n};
			throw new ClusterNotFound(ClusterNotFoundReason.missing_node, nc);
		}

		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
			LOG._logger.debug("InMemoryContext.resolve(): leaving method");
		
		return obj;
	}

	@Override
	public synchronized void unbind(NameComponent n)
		throws NotFound, CannotProceed, InvalidName
	{
		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
		{
			LOG._logger.debug("InMemoryContext.unbind(): unbind a name within the context");
			LOG._logger.debug( "InMemoryContext.unbind(): the name is " 
								 + n.id + "(id) " + n.kind + "(kind)");
		}
		
		String        nString = n.id + _sep + n.kind;
		GraphRec      graphRec = null;
		Hashtable     ctxTable = _factory.getCtxTable();
		Hashtable     children = _ctxRec.getChildrenList();
		CtxRec        ctxRec = null;

		graphRec = (GraphRec)children.get(nString);
		if (graphRec == null) 
		{
			NameComponent nc[] = {n};
			throw new NotFound(NotFoundReason.missing_node, nc);
		}
		else 
		{
			// Only type 3 entries carry a ctxTable index whose parent count is lowered; type 1
			// entries are removed with no bookkeeping.
			if (graphRec.getType() == 3)
			{
				ctxRec = (CtxRec)ctxTable.get(Integer.toString(graphRec.getObjectIdx()));
				if (ctxRec != null)
					ctxRec.removeOneParent();
			}
			children.remove(nString);
		}

		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
			LOG._logger.info(null, "InMemoryContext.unbind(): leaving method");
		
	}

	/**
	 * Removes this context from the shared ctxTable only when it has no bindings; otherwise
	 * NotEmpty is thrown and nothing changes. The parent count is not consulted.
	 */
	@Override
	public synchronized void destroy()
		throws NotEmpty
	{
		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
			LOG._logger.info(null, "InMemoryContext.destroy(): destroy the context");
		
		Hashtable children = _ctxRec.getChildrenList();
		if (!children.isEmpty()) 
			throw new NotEmpty();
		else 
		{
			Hashtable ctxTable = _factory.getCtxTable();
			ctxTable.remove(_ctxIndex);
		}

		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
			LOG._logger.info(null, "InMemoryContext.destroy(): leaving method");
		
	}

	/**
	 * Returns min(size, how_many) bindings in binding_list and the remainder in rest. Both loops
	 * share one enumeration, so each binding appears exactly once. For example, with 5 bindings
	 * and how_many 2, binding_list gets 2 and rest gets 3. When how_many is at least the size,
	 * rest.value is null.
	 */
	@Override
	public synchronized void list(int how_many,
								 BindingListHolder binding_list,
								 BindingListHolder rest)
	{
		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
			LOG._logger.info(null, "InMemoryContext.list(): list bindings within the context");
		
		GraphRec       graphRec = null;
		int            i = 0;

		Hashtable children = _ctxRec.getChildrenList();
		int size = children.size();
		int listSize = (size < how_many)? size:how_many;
	
		binding_list.value = new Binding[listSize];
		Enumeration childElements = children.elements();
		// The array is filled from its last slot backwards, so its order is the reverse of the
		// enumeration order.
		i = listSize;
		while (i != 0) 
		{
			graphRec = (GraphRec)childElements.nextElement();
			NameComponent nc[] = {new NameComponent(graphRec.getNameID(),
												graphRec.getNameKind())};
			BindingType bt = BindingType.nobject;
			int type = graphRec.getType();
			// Only context codes 1 and 3 are reported as ncontext; plain objects and both kinds of
			// cluster are reported as nobject.
			if (type == 3 || type == 1)
				bt = BindingType.ncontext;

			binding_list.value[--i] = 
				new org.omg.CosNaming.Binding(nc, bt);
		}
	
		// Computed from how_many rather than listSize, so it is positive only when some bindings
		// did not fit in binding_list.
		int remainder = size - how_many;
		if (remainder > 0)
		{
			rest.value = new org.omg.CosNaming.Binding[remainder];
			while (remainder > 0) 
			{
				graphRec = (GraphRec)childElements.nextElement();
				NameComponent nc[] = {new NameComponent(graphRec.getNameID(),
													graphRec.getNameKind())};
				BindingType bt = BindingType.nobject;
				int type = graphRec.getType();
				if (type == 3 || type == 1)
					bt = BindingType.ncontext;

				rest.value[--remainder] = 
					new org.omg.CosNaming.Binding(nc, bt);
			}
		}
		else
			rest.value = null;

		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
			LOG._logger.info(null, "InMemoryContext.list(): leaving method");
		
	}

	/**
	 * Removes every binding from this context. Each type 3 entry lowers the parent count of the
	 * record stored under its index, matching what unbind does for a single name.
	 */
	@Override
	public synchronized void flush()
	{
		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
			LOG._logger.debug( "InMemory.flush(): "
								 + "flush away all bindings under context " 
								 + _ctxIndex);
		
		Hashtable children = _ctxRec.getChildrenList();
		Hashtable ctxTable = _factory.getCtxTable();
		GraphRec  graphRec = null;
		CtxRec    ctxRec = null;
		Enumeration    keys = null;

		keys = children.keys();
		while (keys.hasMoreElements()) 
		{
			String key = (String)keys.nextElement();
			graphRec = (GraphRec)children.get(key);
			if (graphRec.getType() == 3)
			{
				ctxRec = (CtxRec)ctxTable.get(Integer.toString(graphRec.getObjectIdx()));
				if (ctxRec != null)
					ctxRec.removeOneParent();
			}
			children.remove(key);
		}
		
		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
			LOG._logger.info(null, "InMemory.flush(): leaving method");

	}

	/**
	 * Returns the ctxTable key given at construction.
	 */
	@Override
	public String  getOID()
	{
		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
			LOG._logger.debug( "InMemoryContext.getOID(): return OID " 
								 + _ctxIndex);
		
		return _ctxIndex;
	}

	/**
	 * Collects the printable names of all bindings whose reference is _is_equivalent to obj. For
	 * example, id "svc" with kind "prod" gives "svc.prod", while an empty kind gives just "svc".
	 * If nothing matches, NotFound is thrown with an empty rest-of-name array.
	 */
	@Override
	public String[]   getObjectNames(org.omg.CORBA.Object obj)
		throws NotFound, CannotProceed
	{
		ArrayList list = new ArrayList();
		GraphRec graphRec = null;
		Hashtable children = _ctxRec.getChildrenList();
		org.omg.CORBA.Object childObj = null;
		Enumeration allObjects = null;
		String strings[] = null;
		
		allObjects = children.elements();
		StringBuffer sb = new StringBuffer(40);
		while (allObjects.hasMoreElements())
		{
			graphRec = (GraphRec)allObjects.nextElement();
			childObj = graphRec.getObject();
			if (childObj._is_equivalent(obj))
			{
				// Clears the buffer before each name. delete limits the end to the current length,
				// so passing the capacity removes every character.
				sb.delete(0, sb.capacity());
				sb.append(graphRec.getNameID())	;
				String kind = graphRec.getNameKind();  
				// A null kind, an empty kind or the literal "VisiNamingNULL" is left out together
				// with its dot.
				if((kind)!= null 
				   && !(kind.length() == 0) 
				   && !(kind.equals("VisiNamingNULL")))
				{
					sb.append(".");
					sb.append(graphRec.getNameKind())	;
				}
				list.add(sb.toString());
			}
		}
		// A non-empty result holds one string per matching binding. Two bindings of the same
		// object give two entries, in enumeration order.
		int entries = list.size();
		if (entries == 0)
			throw new NotFound(NotFoundReason.missing_node, new NameComponent[0]);
		else
		{
			strings = new String[entries];
			list.toArray(strings);
		}
		return strings;
	}

}
