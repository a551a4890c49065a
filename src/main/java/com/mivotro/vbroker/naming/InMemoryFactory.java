/*
 * Keeps naming contexts in memory as CtxRec records in a Hashtable keyed by the decimal string of
 * each context index. Index 2 is reserved for the root, and new indexes come from an IndexRec
 * counter that starts at 2. Creation methods allocate an index and store a record, while getEntry
 * and getNSRootContext wrap stored records in InMemoryContext objects. The activator registration
 * methods install servant managers on a POA, and POA object ids are these same index strings as
 * bytes. The maintenance methods walk the child links between records: one prunes links to
 * contexts no longer stored, and the other uses a visited flag on each record to list the roots
 * from which every non-cluster context can be reached.
 */
package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.CosNamingExt.Cluster;
import com.mivotro.vbroker.CosNamingExt.ClusterHelper;
import com.mivotro.vbroker.util.VBLogLevel;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.omg.CORBA.ORB;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContextPackage.NotFound;
import org.omg.CosNaming.NamingContextPackage.NotFoundReason;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.ServantActivatorHelper;

public class InMemoryFactory implements NamingContextFactoryDelegate {
    private ORB _orb = null;
    private BaseFactory _baseFactory = null;
    /**
     * Counter seeded with 2, the root's index, so the first index it hands out is 3 and allocated
     * contexts never take the root's key.
     */
    private IndexRec _indexRec = null;
    /**
     * Maps the decimal string of a context index, e.g. "3", to its CtxRec; getEntry, getClusters
     * and the graph walks all rely on this key form, and getCtxTable returns this same table
     * object.
     */
    private Hashtable _ctxTable = null;
    /**
     * Joins a child's name id and kind into the key that remove_stale_contexts removes from a
     * record's children table, e.g. id "a" and kind "b" give "a,b".
     */
    private final String _sep = ",";
    private String _name = null;
    private String _adminPasswd = null;

    /**
     * Only stores the name and ORB; the base factory arrives later through setBaseFactory, and the
     * root record is stored only by createNSRootContext.
     */
    InMemoryFactory(String name, ORB orb) {
        if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.INFO))) {
            LOG._logger.info(null, "InMemoryFactory.InMemoryFactory(): constructor");
        }
        _orb = orb;
        _name = name;
        _indexRec = new IndexRec("Context", 2);
        _ctxTable = new Hashtable();
    }

    public IndexRec getIndexRec() {
        if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.INFO))) {
            LOG._logger.info(null, "InMemoryFactory.getIndexRec(): return index record");
        }
        return _indexRec;
    }

    public Hashtable getCtxTable() {
        if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.INFO))) {
            LOG._logger.info(null, "InMemoryFactory.getCtxTable(): return the context table");
        }
        return _ctxTable;
    }

    private void storeContext(int cIdx, CtxRec ctxRec) {
        if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))) {
            LOG._logger.debug("InMemoryFactory.storeContext(): store context record with index " + cIdx + " into context table");
        }
        // Hashtable.put replaces any record already stored under the same index string, and throws
        // NullPointerException for a null record.
        _ctxTable.put(Integer.toString(cIdx), ctxRec);

        if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.INFO))) {
            LOG._logger.info(null, "InMemoryFactory.storeContext(): leaving method");
        }
    }

    public void shutdown() {
    }

    public NamingContextDelegate getNSRootContext() {
        if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.INFO))) {
            LOG._logger.info(null, "InMemory.getNSRootContext(): get name space root context");
        }
        // Reads the stored root record, so the returned context shares state with the record in
        // the table; a new record is built only when no root has been stored yet.
        CtxRec rootCtx = (CtxRec) _ctxTable.get(Integer.toString(2));
        if (rootCtx == null) {
            rootCtx = new CtxRec(2, false, true, false);
        }
        if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.INFO))) {
            LOG._logger.info(null, "InMemoryFactory.getNSRootContext(): leaving method");
        }
        return new InMemoryContext(Integer.toString(2), this, rootCtx);
    }

    public NamingContextDelegate createNSRootContext() {
        if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.INFO))) {
            LOG._logger.info(null, "InMemoryFactory.createNSRootContext(): create name space root");
        }
        // Builds a fresh root record and wrapper first, then stores the record only when key "2"
        // is empty, so an existing root record in the table is not replaced; the returned wrapper
        // holds the record built here.
        CtxRec rootCtx = new CtxRec(2, false, true, false);
        InMemoryContext ctxObj = new InMemoryContext(Integer.toString(2), this, rootCtx);
        if (_ctxTable.get(Integer.toString(2)) == null) {
            storeContext(2, rootCtx);
        }
        if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.INFO))) {
            LOG._logger.info(null, "InMemoryFactory.createNSRootContext(): leaving method");
        }
        return ctxObj;
    }

    public void registerActivator(POA poa, BaseFactory baseFactory) {
        if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))) {
            LOG._logger.debug("InMemoryFactory.registerActivator(): register activator for context");
        }
        try {
            // The activator servant is activated on the root POA, narrowed to ServantActivator and
            // installed on poa; a failure in any of these steps is logged and swallowed, so the
            // caller gets no exception.
            InMemoryActivator activator = new InMemoryActivator(this, baseFactory);
            poa.set_servant_manager(ServantActivatorHelper.narrow(baseFactory.rootPOA().servant_to_reference(activator)));
        } catch (Exception exc) {
            if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.ERR))) {
                LOG._logger.err(null, "Failure: unable to install InMemory activator", new Object[]{}, exc);
            }
        }

        if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.INFO))) {
            LOG._logger.info(null, "InMemoryFactory.registerActivator(): leaving method");
        }
    }

    public void registerActivatorForCluster(POA poa, BaseFactory baseFactory) {
        if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.INFO))) {
            LOG._logger.info(null, "InMemoryFactory.registerActivatorForCluster(): register activator for cluster");
        }
        try {
            // Same steps as registerActivator but with the cluster activator servant, and failures
            // are likewise only logged.
            InMemoryClusterActivator activator = new InMemoryClusterActivator(this, baseFactory);
            poa.set_servant_manager(ServantActivatorHelper.narrow(baseFactory.rootPOA().servant_to_reference(activator)));
        } catch (Exception exc) {
            if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.ERR))) {
                LOG._logger.err(null, "Failure: unable to install cluster InMemory activator", new Object[]{}, exc);
            }
        }
        if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.INFO))) {
            LOG._logger.info(null, "InMemoryFactory.registerActivatorForCluster(): leaving method");
        }
    }

    public NamingContextDelegate getEntry(byte[] id) throws NotFound {
        if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.INFO))) {
            LOG._logger.info(null, "InMemoryFactory.getEntry(): get an entry from context table");
        }
        // The id bytes are decoded with the platform default charset into the decimal key that
        // storeContext uses, so the bytes of "5" find the record stored for index 5.
        CtxRec ctxRec = (CtxRec) _ctxTable.get(new String(id));
        InMemoryContext ctxObj = null;

        if (ctxRec != null) {
            if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.INFO))) {
                LOG._logger.info(null, "InMemoryContext.getEntry(): a InMemoryContext object is created");
            }

            // The wrapper's key is built from the record's own index, not from the raw id string.
            ctxObj = new InMemoryContext(Integer.toString(ctxRec.getCtxIndex()), this, ctxRec);
        } else {
            // An unknown id becomes NotFound with reason missing_node and an empty rest-of-name
            // array.
            throw new NotFound(NotFoundReason.missing_node, new NameComponent[]{});
        }

        if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.INFO))) {
            LOG._logger.info(null, "InMemoryContext.getEntry(): leaving method");
        }
        return ctxObj;
    }

    public String getIndexForCluster() {
        if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.INFO))) {
            LOG._logger.info(null, "InMemoryFactory.getIndexForCluster(): get index for cluster");
        }
        // Each call consumes one counter value: on a fresh factory the first call to this method
        // or getIndexForContext gets 3, the next gets 4, and so on.
        int cIdx = _indexRec.getIndex();

        if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))) {
            LOG._logger.debug("InMemoryFactory.getIndexForCluster(): the index for cluster is " + cIdx);
        }
        // Stores an empty record with the last constructor flag set, which is the one difference
        // from getIndexForContext; the index is returned as a decimal string usable as an object
        // id.
        storeContext(cIdx, new CtxRec(cIdx, false, false, true));
        if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.INFO))) {
            LOG._logger.info(null, "InMemoryFactory.getIndexForCluster(): leaving method");
        }
        return Integer.toString(cIdx);
    }

    public String getIndexForContext() {
        if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.INFO))) {
            LOG._logger.debug("InMemoryFactory.getIndexForContext(): get index for context");
        }
        int cIdx = _indexRec.getIndex();

        if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))) {
            LOG._logger.debug("InMemoryFactory.getIndexForContext(): the index for context is " + cIdx);
        }
        storeContext(cIdx, new CtxRec(cIdx, false, false, false));
        if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.INFO))) {
            LOG._logger.info(null, "InMemoryFactory.getIndexForContext(): leaving method");
        }
        return Integer.toString(cIdx);
    }

    public Cluster[] getClusters(POA rootPOA) {
        if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.INFO))) {
            LOG._logger.info(null, "InMemoryFactory.getClusters(): get clusters");
        }
        Vector vec = new Vector();
        byte[] id;
        // First pass collects references for cluster records only, turning each index into id
        // bytes the way getEntry decodes them; a record whose id_to_reference call throws is
        // logged and left out, so the result can be shorter than the number of cluster records.
        Enumeration _enumForCtxTable = _ctxTable.elements();

        while (_enumForCtxTable.hasMoreElements()) {
            CtxRec r = (CtxRec) _enumForCtxTable.nextElement();

            if (r.isClusterCtx()) {
                String key = Integer.toString(r.getCtxIndex());
                try {
                    if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))) {
                        LOG._logger.debug("InMemoryFactory.getClusters(): a cluster is found " + key);
                    }
                    id = key.getBytes();
                    vec.addElement(rootPOA.id_to_reference(id));
                } catch (Exception exc) {
                    if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.ERR))) {
                        LOG._logger.err(null, "Failure: exception during InMemoryFactory.getCluster()", new Object[]{}, exc);
                    }
                }
            }
        }

        int i = 0;
        org.omg.CORBA.Object obj = null;
        // Second pass narrows each reference into an array sized from the vector, so there are no
        // empty slots; the order follows Hashtable enumeration, not index order.
        Cluster cl[] = new Cluster[vec.size()];
        Enumeration _enumFor = vec.elements();

        while (_enumFor.hasMoreElements()) {
            obj = (org.omg.CORBA.Object) _enumFor.nextElement();
            cl[i++] = ClusterHelper.narrow(obj);
        }

        if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.INFO))) {
            LOG._logger.info(null, "InMemoryContext.getClusters(): leaving method");
        }
        return cl;
    }

    /**
     * Drops each type 3 child link whose target index has no record in the table. The owning
     * context's index is returned once per dropped link, so a context that lost two links appears
     * twice, and an empty vector means nothing was removed. Synchronized on the factory, as is
     * list_all_roots, so the two graph walks never run at the same time.
     */
    public synchronized Vector remove_stale_contexts() {

        if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.INFO))) {
            LOG._logger.info(null, "InMemoryFactory.remove_stale_contexts(): remove all stale references");
        }

        Hashtable children = null;
        GraphRec grec = null;
        Vector vec = new Vector();
        Enumeration _enumForCtxTable = _ctxTable.elements();

        while (_enumForCtxTable.hasMoreElements()) {
            CtxRec cr = (CtxRec) _enumForCtxTable.nextElement();
            children = cr.getChildrenList();
            Enumeration _enumForClr = children.elements();
            String key = null;
            while (_enumForClr.hasMoreElements()) {
                grec = (GraphRec) _enumForClr.nextElement();
                int type = grec.getType();
                int inode = grec.getObjectIdx();

                // a child context whose record is no longer in the table is stale
                if ((type == 3) && (!_ctxTable.containsKey(Integer.toString(inode)))) {
                    if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))) {
                        LOG._logger.debug("InMemoryFactory.remove_stale_contexts(): context " + type + " is removed from children");
                    }

                    // Rebuilds the children-table key from the link's name id and kind joined by
                    // _sep.
                    key = grec.getNameID() + _sep + grec.getNameKind();
                    children.remove(key);
                    vec.addElement(new Integer(cr.getCtxIndex()));
                }
            }
        }

        if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.INFO))) {
            LOG._logger.info(null, "InMemoryContext.remove_stale_contexts(): leaving method");
        }
        return vec;
    }

    /**
     * Depth-first walk over the type 3 links reachable from r, marking each target before
     * recursing so that a cycle of contexts ends instead of recursing forever. Callers mark r
     * itself beforehand. Every type 3 link's index needs a record in the table, and
     * remove_stale_contexts drops links that lack one.
     */
    private void traverseSubTree(CtxRec r) {
        if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))) {
            LOG._logger.debug("InMemoryFactory.traverseSubTree(): traverse the sub tree from context " + r.getCtxIndex());
        }
        Hashtable children = r.getChildrenList();

        Enumeration _enumForClr = children.elements();
        GraphRec grec = null;
        while (_enumForClr.hasMoreElements()) {
            grec = (GraphRec) _enumForClr.nextElement();
            int type = grec.getType();
            int inode = grec.getObjectIdx();

            if (type == 3) {
                CtxRec cr = (CtxRec) _ctxTable.get(Integer.toString(inode));
                if (!cr.isVisited()) {
                    if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))) {
                        LOG._logger.debug("InMemoryFactory.traverseSubTree(): child context "
                                + cr.getCtxIndex() + " is not visited");
                        LOG._logger.debug("InMemoryFactory.traverseSubTree(): mark child context " + cr.getCtxIndex() + " as visited");
                    }
                    cr.markVisited(true);
                    if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))) {
                        LOG._logger.debug("InMemoryFactory.traverseSubTree(): traverse sub tree from child context " + cr.getCtxIndex() + " (recursive)");
                    }
                    traverseSubTree(cr);
                }
            }
        }

        if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.INFO))) {
            LOG._logger.info(null, "InMemoryFactory.traverseSubTree(): leaving method");
        }
    }

    /**
     * Clears the visited flag on every stored record; list_all_roots calls it first because flags
     * left from an earlier run would hide contexts.
     */
    private void unmarkAllCtx() {
        if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.INFO))) {
            LOG._logger.info(null, "InMemoryFactory.traverseSubTree(): unmark all contexts");
        }
        CtxRec r = null;
        Enumeration _enumForCtxTable = _ctxTable.elements();
        while (_enumForCtxTable.hasMoreElements()) {
            r = (CtxRec) _enumForCtxTable.nextElement();
            if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))) {
                LOG._logger.debug("InMemoryFactory.unmarkAllCtx(): mark context " + r.getCtxIndex() + " as not visited");
            }
            r.markVisited(false);
        }
        if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.INFO))) {
            LOG._logger.info(null, "InMemoryFactory.unmarkAllCtx(): leaving method");
        }
    }

    /**
     * Returns the index strings of contexts from which every non-cluster context in the table is
     * reached by following type 3 links: first root 2, then each unvisited, parentless,
     * non-cluster context, then one entry per unreached cycle. Expects the root record to be
     * stored under key "2", as createNSRootContext does.
     */
    public synchronized String[] list_all_roots() {
        if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.INFO))) {
            LOG._logger.info(null, "InMemoryFactory.list_all_roots(): list all roots");
        }
        unmarkAllCtx();
        Vector allAvailableRoots = new Vector();
        CtxRec r = (CtxRec) _ctxTable.get(Integer.toString(2));
        // This single enumeration is shared across all loop rounds and never restarted. A record
        // passed over once is either already visited or not a qualifying root, and later walks
        // only add marks, so one pass over the table finds every parentless root.
        Enumeration _enumForCtxTable = _ctxTable.elements();

        for (; ;) {
            if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))) {
                LOG._logger.debug("InMemoryFactory.list_all_roots(): a root is added into root list " + r.getCtxIndex());
            }
            allAvailableRoots.addElement(Integer.toString(r.getCtxIndex()));
            if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))) {
                LOG._logger.debug("InMemoryFactory.list_all_roots(): mark context " + r.getCtxIndex() + " as visited");
            }

            r.markVisited(true);
            if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))) {
                LOG._logger.debug("InMemoryFactory.list_all_roots(): traverse sub tree from context " + r.getCtxIndex());
            }
            traverseSubTree(r);
            r = null;
            // next unvisited, parentless, non-cluster context becomes another root
            while (_enumForCtxTable.hasMoreElements()) {
                CtxRec cr = (CtxRec) _enumForCtxTable.nextElement();
                if (!cr.isVisited()) {
                    if (cr.getNoOfParents() == 0) {
                        if (!cr.isClusterCtx()) {
                            if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))) {
                                LOG._logger.debug("InMemoryFactory.list_all_roots(): context " + cr.getCtxIndex() + " is not visited and has no parents");
                            }
                            r = cr;
                            break;
                        }
                    }
                }
            }
            // The loop ends once the enumeration runs out without finding another root.
            if (r == null) {
                break;
            }
        }

        if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))) {
            LOG._logger.debug("InMemoryFactory.list_all_roots(): check contexts which has not been  visited and has parents");
        }
        // Records still unvisited here have parents but no path from any parentless root, so they
        // sit in cycles of contexts that only point at each other. Each one found becomes a root,
        // and its walk marks the rest of its cycle: if contexts 5 and 6 are each other's only
        // parent, whichever comes first is listed and the other is then skipped as visited.
        _enumForCtxTable = _ctxTable.elements();
        while (_enumForCtxTable.hasMoreElements()) {
            r = (CtxRec) _enumForCtxTable.nextElement();
            if ((!r.isVisited()) && (!r.isClusterCtx())) {
                if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))) {
                    LOG._logger.debug("InMemoryFactory.list_all_roots(): a root is added into root list  (cycluar island) " + r.getCtxIndex());
                }
                allAvailableRoots.addElement(Integer.toString(r.getCtxIndex()));
                if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))) {
                    LOG._logger.debug("InMemoryFactory.list_all_roots(): mark context " + r.getCtxIndex() + " as visited");
                }
                r.markVisited(true);
                if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))) {
                    LOG._logger.debug("InMemoryFactory.list_all_roots(): traverse sub tree from context " + r.getCtxIndex());
                }
                traverseSubTree(r);
            }
        }

        String key = null;
        String allRoots[] = null;
        Enumeration roots = allAvailableRoots.elements();
        int n = allAvailableRoots.size();
        // Copies the vector into an array, keeping the order in which the roots were found.
        allRoots = new String[n];

        for (int i = 0; i < n; i++) {
            key = (String) roots.nextElement();
            allRoots[i] = key;
        }

        if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.INFO))) {
            LOG._logger.info(null, "InMemoryFactory.list_all_roots(): leaving method");
        }
        return allRoots;
    }

    public void setBaseFactory(BaseFactory baseFactory) {
        _baseFactory = baseFactory;
    }

    protected BaseFactory getBaseFactory() {
        return _baseFactory;
    }

    public void storeCriterion(String properties, int code) {
        if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.INFO))) {
            LOG._logger.info(null, "InMemoryFactory.storeCriterion: not implemented");
        }
    }
}
