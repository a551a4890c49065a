/*
 * Implements a naming context of a CORBA naming service on top of a JNDI directory, where each
 * binding is a directory entry carrying nameid, namekind, ctxtype, ctxindex or linkref, corbaIor,
 * parentctxindex, deleted and binding attributes. Each instance stands for one context index. The
 * mutating and listing operations first locate that context's entry with a subtree search on
 * ctxindex, keep it in _currentCtx, and then search one level below it by id and kind. Resolution
 * goes through SoftCache before the directory, and cluster bindings are activated and asked to
 * select a member. Directory exceptions are translated into CosNaming exceptions.
 */
package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.CosNamingExt.Cluster;
import com.mivotro.vbroker.CosNamingExt.ClusterHelper;
import com.mivotro.vbroker.CosNamingExt.ClusterNotFound;
import com.mivotro.vbroker.CosNamingExt.ClusterNotFoundReason;
import com.mivotro.vbroker.CosNamingExt.Criterion;
import com.mivotro.vbroker.CosNamingExt.CriterionFactory;
import com.mivotro.vbroker.CosNamingExt.Empty;
import com.mivotro.vbroker.util.VBLogLevel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import javax.naming.Binding;
import javax.naming.CannotProceedException;
import javax.naming.ContextNotEmptyException;
import javax.naming.InvalidNameException;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.AttributeInUseException;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.ModificationItem;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import org.omg.CosNaming.BindingListHolder;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextPackage.AlreadyBound;
import org.omg.CosNaming.NamingContextPackage.CannotProceed;
import org.omg.CosNaming.NamingContextPackage.InvalidName;
import org.omg.CosNaming.NamingContextPackage.NotEmpty;
import org.omg.CosNaming.NamingContextPackage.NotFound;
import org.omg.CosNaming.NamingContextPackage.NotFoundReason;
import org.omg.PortableServer.Servant;

// ctxtype values: 3 naming context, 1 and 2 root contexts, 0 plain object, -1 and -2 clusters.
class JNDIContext extends NamingContextDelegate
{
    /**
     * Supplies the directory root contexts, the ORB, the POAs and the value appended to new
     * binding names; every directory and CORBA access here goes through it.
     */
    private JNDIFactory _factory     = null;
    /**
     * Index of the context this instance stands for; the directory entry whose ctxindex equals it
     * holds the bindings, and every binding created here records it as parentctxindex.
     */
    private int         _ctxIndex    = 0 ;
    /**
     * Directory context for a context index, reloaded by _checkCurrentCtx at the start of each
     * operation that reads it; it is shared instance state, so it must be reloaded before any
     * one-level search.
     */
    private DirContext  _currentCtx  = null;

    /**
     * Maps each cluster servant to its Criterion, so _setClusterCriterion creates a criterion only
     * once per servant for the life of this instance.
     */
    private Hashtable   _clusterServs = new Hashtable();

    /**
     * Stores the index and factory only; _currentCtx stays null until the first _checkCurrentCtx
     * call.
     */
    JNDIContext(int ctxIndex, JNDIFactory factory)
    {
        if( LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
            LOG._logger.debug("JNDIContext.JNDIContext(..): In the constructor");
        _factory = factory;
        _ctxIndex = ctxIndex;
    }

    /**
     * An argument of 0 means this instance's own index; any other value loads that context
     * instead. When no entry matches, _searchSubTree returns null and _currentCtx becomes null.
     */
    private void _checkCurrentCtx(int ctxIndex)
    {
        if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
            LOG._logger.debug("JNDIContext._checkCurrentCtx: Entered w/ ctxIndex="+ctxIndex);
        if( ctxIndex == 0 )
            _currentCtx = _searchSubTree(_ctxIndex,false);
        else
            _currentCtx = _searchSubTree(ctxIndex,false);
        if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
            LOG._logger.debug("JNDIContext._checkCurrentCtx: Leaving...");
    }

    /**
     * Reads the stored ctxtype for the index from the factory as a decimal string; types 1 and 2
     * are the two root kinds. A non-numeric value makes parseInt throw NumberFormatException to
     * the caller.
     */
    private boolean _isRoot(int ctxIndex)
    {
        int ctxType = Integer.parseInt(_factory.getCtxType(ctxIndex));

        if(ctxType == 2 || ctxType == 1)
            return true;
        else
            return false;
    }

    /**
     * parentctxindex is always this instance's _ctxIndex, not the ctxindex argument, and flush
     * uses it to find direct children. deleted starts at "0" because every search here filters on
     * deleted=0. Example: name ("svc","ejb"), type 3, index 12 in context 5 gives nameid=svc,
     * namekind=ejb, ctxtype=3, ctxindex=12, parentctxindex=5, deleted=0.
     */
    private Attributes _createAttributeSet(NameComponent name,int ctxType, int ctxindex)
    {
        if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            LOG._logger.debug("JNDIContext._createAttributeSet: Entered");
        // The true flag makes attribute IDs case-insensitive, so later get calls match regardless
        // of case.
        Attributes      ctxAttr = new BasicAttributes(true);
        BasicAttribute  attr     = null;
        BasicAttribute  ctxIndexAttr = null;

        attr = new BasicAttribute("objectClass", "namingObject");
        BasicAttribute  nameidAttr = new BasicAttribute("nameid", name.id);
        BasicAttribute  parentAttr = new BasicAttribute("parentctxindex", Integer.toString(_ctxIndex));
        BasicAttribute  nameKindAttr = new BasicAttribute("namekind", name.kind);
        BasicAttribute  deleteAttr   = new BasicAttribute("deleted"   , "0");
        BasicAttribute  ctxTypeAttr    = new BasicAttribute("ctxtype", Integer.toString(ctxType));

        //Only context, cluster and root bindings carry a ctxindex.
        if( ctxType == 3 || ctxType == -1 || ctxType == 2)
        {
            // Entries of other types get no ctxindex, so a subtree search by ctxindex never finds
            // them.
            ctxIndexAttr = new BasicAttribute("ctxindex", Integer.toString(ctxindex));
        }

        ctxAttr.put(nameidAttr);
        ctxAttr.put(nameKindAttr);
        ctxAttr.put(attr);
        ctxAttr.put(parentAttr);
        ctxAttr.put(ctxTypeAttr);
        ctxAttr.put(deleteAttr);
        if(ctxIndexAttr != null)
             ctxAttr.put(ctxIndexAttr);

        if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
            LOG._logger.debug("JNDIContext._createAttributeSet: Leaving...");

        return ctxAttr;
    }

    /**
     * Searches the whole tree under the factory root for an entry whose ctxindex equals the
     * argument, and looks up the first match by its name relative to that root. With onlyOrphan
     * set, index 2 returns null at once. No match, or any exception (which is logged), also gives
     * null, so callers must handle null.
     */
    private synchronized DirContext  _searchSubTree(int ctxindex, boolean onlyOrphan)
    {

        if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
            LOG._logger.debug("JNDIContext._searchSubTree: Entered w/ ctxindex = "+ctxindex+" moveFlag = "+onlyOrphan);
        NamingEnumeration   searchRs = null;
        DirContext          ctxSubTree = null;

        try
        {
            if( onlyOrphan && ctxindex == 2)
                return null;
            SearchControls      ctxSearchCtrs = new SearchControls();
            // The empty returning-attribute array asks for names only; the entry itself is then
            // fetched with lookup.
            ctxSearchCtrs.setReturningAttributes(new String[0]);
            ctxSearchCtrs.setSearchScope(SearchControls.SUBTREE_SCOPE);
            String              attrsToSelect = "";
            String              filter = "ctxindex="+ctxindex;

            // The filter is built by concatenating an int, so no value in it needs escaping.
            searchRs = _factory._rootCtx.search(attrsToSelect, "("+filter+")", ctxSearchCtrs);
            if(!searchRs.hasMore())
                return null;
            SearchResult    ctxSearchRs =(SearchResult) searchRs.next();

            if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
                LOG._logger.debug("looking up within SUBTREE_SCOPE for DirContext w/ "+ctxSearchRs.getName()+" and return ... ");

            ctxSubTree = (DirContext) _factory._rootCtx.lookup(ctxSearchRs.getName());
        }
        catch(Exception ex)
        {
             if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR) )
                 LOG._logger.err(null, "JNDIContext._searchSubTree: exception occurred "+ex.toString(),null, ex);
        }
        return ctxSubTree;
    }

    /**
     * Searches one level below _currentCtx for an undeleted child with this id and kind, and
     * returns the object looked up under the first match's name. When nothing matches it throws
     * NameNotFoundException. _currentCtx must already be set. A null or empty kind is rewritten in
     * the caller's NameComponent to the placeholder kind that bindings store.
     */
    private Object  _lookup(NameComponent name) throws NamingException
    {
        Object          objRef = null;

        if(name.kind == null || "".equals(name.kind))
            name.kind = "VisiNamingNULL";

        SearchControls      searchCtrs = new SearchControls();
        searchCtrs.setReturningAttributes(new String[0]);
        searchCtrs.setSearchScope(SearchControls.ONELEVEL_SCOPE);
        // The {0} and {1} placeholders are filled from the argument array by the directory
        // provider, which escapes the values; the id and kind can therefore hold filter
        // characters.
        String              filter = "(&(nameid={0})(namekind={1})(deleted=0))";
        String              attrsToSelect = "";

        if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
            LOG._logger.debug("Searching for "+name.id+" "+name.kind);
        NamingEnumeration   searchRs = _currentCtx.search(attrsToSelect, filter, new Object[]{name.id, name.kind}, searchCtrs);

        if(searchRs.hasMore())
        {
            SearchResult        ctxSearchRs =(SearchResult) searchRs.next();

            if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
                LOG._logger.debug("Found = "+ctxSearchRs.getName());

            objRef = _currentCtx.lookup(ctxSearchRs.getName());
        }
        else
            throw new NameNotFoundException();
        return objRef;
    }

    /**
     * Returns true only when _currentCtx has no undeleted child with this id and kind. A
     * NamingException is logged and leaves rc false, so a failed check reads as already bound, and
     * bind and bind_context then throw AlreadyBound.
     */
    private boolean _notBound(NameComponent name)
    {

        if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
            LOG._logger.debug("JNDIContext._notBound: Entered.");
        boolean             rc = false;
        NamingEnumeration   searchRs = null;

        try
        {
            if(name.kind == null || "".equals(name.kind))
                name.kind = "VisiNamingNULL";

            SearchControls      searchCtrs = new SearchControls();
            searchCtrs.setReturningAttributes(new String[0]);
            searchCtrs.setSearchScope(SearchControls.ONELEVEL_SCOPE);
            String              filter = "(&(nameid={0})(namekind={1})(deleted=0))";
            String              attrsToSelect = "";
            searchRs = _currentCtx.search(attrsToSelect, filter, new Object[]{name.id, name.kind}, searchCtrs);

            if(searchRs.hasMore())
                rc = false;
            else
                rc = true;

        }
        catch(NamingException ex)
        {
            if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR) )
                 LOG._logger.err(null, "JNDIContext._notBound: exception occurred "+ex.toString(),null, ex);
        }
        if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
            LOG._logger.debug("JNDIContext._notBound: Leaving w/ result = ..."+rc);

        return rc;
    }

    /**
     * SchemaUtil.checkBindType returns the ctxtype to store and writes the cluster index into
     * bType[0]. The entry is named binding=<id><kind><factory index>; for example, id svc, kind
     * ejb and index 7 give binding=svcejb7. That value is also kept in the binding attribute so
     * rebind can reuse it. The IOR from object_to_string is stored as corbaIor.
     */
    public synchronized void bind(NameComponent name, org.omg.CORBA.Object objRef) throws NotFound, CannotProceed,
                                                                InvalidName, AlreadyBound
    {
        if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
            LOG._logger.debug("JNDIContext.bind(..): Binding object = "+objRef+" to context = "+_ctxIndex);

        Attributes          ctxAttrs = null;

        try
        {
            // Must run first, because both _notBound and the bind below read _currentCtx.
            _checkCurrentCtx(0);

            if(name.kind == null || "".equals(name.kind))
                name.kind = "VisiNamingNULL";
            // The placeholder kind is already set at this point, so the duplicate check and the
            // stored namekind use the same value.
            if(!_notBound(name))
                throw new AlreadyBound();

            int[]               bType = new int[1];
            ctxAttrs = _createAttributeSet(name,SchemaUtil.checkBindType(_factory.getBaseFactory(),objRef, bType), bType[0]);
            String              ior = _factory._orb.object_to_string(objRef);

            ctxAttrs.put(new BasicAttribute("corbaIor", ior));

            String              tstamp  = name.id+name.kind+_factory.getIndex();
            ctxAttrs.put("binding", tstamp);
            // Passing null as the object stores only the attribute set as the entry.
            _currentCtx.bind("binding="+tstamp, null,ctxAttrs);
        }
        catch(NameNotFoundException ex)
        {
            NameComponent[] rest_of_name = {name};
            throw new NotFound(NotFoundReason.missing_node, rest_of_name);
        }
        catch(NameAlreadyBoundException ex)
        {
            throw new AlreadyBound();
        }
        catch(CannotProceedException ex)
        {
            throw new CannotProceed(null, new NameComponent[0]);
        }
        catch(InvalidNameException ex)
        {
            throw new InvalidName();
        }
        catch(NamingException ex)
        {
            throw new CannotProceed(null, new NameComponent[0]);
        }
        catch(AlreadyBound ex)
        {
            // AlreadyBound and CannotProceed raised inside the try are rethrown here, so that the
            // generic Exception branch below does not swallow them.
            throw ex;
        }
        catch(CannotProceed ex)
        {
            throw ex;
        }
        catch(Exception ex)
        {
            // Any other failure is only logged, and bind returns normally.
            if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR) )
                 LOG._logger.err(null, "JNDIContext.bind: exception occurred "+ex.toString(),null, ex);
        }
    }

    /**
     * Replaces a binding whose ctxtype is 0 or -2, or creates the binding if none exists. Any
     * other stored type, such as a context or a -1 cluster, is refused with NotFound not_object.
     * The cache entry is dropped before any directory work, so a later resolve reads the new IOR
     * from the directory.
     */
    public synchronized void rebind(NameComponent name, org.omg.CORBA.Object objRef) throws NotFound,CannotProceed, InvalidName
    {
        if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
            LOG._logger.debug("JNDIContext.rebind(..): Rebinding object = "+objRef+" to context = "+_ctxIndex);

        // The kind is normalized before the cache entry is cleared, so a null or empty kind is
        // removed under the placeholder.
        if(name.kind == null || "".equals(name.kind))
            name.kind = "VisiNamingNULL";
        SoftCache.removeResultFromCache(_ctxIndex, name.id, name.kind);

        Attributes          ctxAttrs    = null;

        try
        {
            _checkCurrentCtx(0);

            int[]               bType   = new int[1];
            int                 type    = 0;

            type    = SchemaUtil.checkBindType(_factory.getBaseFactory(),objRef, bType);
            if(name.kind == null || "".equals(name.kind))
                name.kind = "VisiNamingNULL";

            // The new attribute set is built before the search, so the replace branch and the
            // create branch both use it.
            ctxAttrs    = _createAttributeSet(name,type, bType[0]);
            String              ior      = _factory._orb.object_to_string(objRef);
            ctxAttrs.put(new BasicAttribute("corbaIor", ior));

            // No returning-attribute restriction is set, so ctxtype and binding come back with the
            // search result.
            SearchControls      searchCtrs  = new SearchControls();
            searchCtrs.setSearchScope(SearchControls.ONELEVEL_SCOPE);
            String              filter = "(&(nameid={0})(namekind={1})(deleted=0))";
            String              attrsToSelect = "";
            NamingEnumeration   searchRs = _currentCtx.search(attrsToSelect, filter, new Object[]{name.id, name.kind}, searchCtrs);

            if(searchRs.hasMore())
            {
                SearchResult        ctxSearchRs =(SearchResult) searchRs.next();
                Attributes          ctxSearchAttrs = ctxSearchRs.getAttributes();
                String              value = (String) ctxSearchAttrs.get("ctxtype").get();
                int                 rType= Integer.parseInt(value);

                if(rType != 0 && rType != -2)
                {
                    NameComponent[] rest_of_name = {name};
                    // This NotFound is not a NamingException, so the catch clauses below let it
                    // reach the caller unchanged.
                    throw new NotFound(NotFoundReason.not_object, rest_of_name);
                }

                // Copies the old binding attribute, so the replaced entry keeps the same value
                // that its binding=... name is built from.
                ctxAttrs.put(ctxSearchAttrs.get("binding"));
                // With a reference, the entry is replaced in place. With null, the old entry is
                // unbound and bound again under the same name.
                if(objRef != null)
                    _currentCtx.rebind(ctxSearchRs.getName(),null,ctxAttrs);
                else
                {
                    _currentCtx.unbind(ctxSearchRs.getName());
                    _currentCtx.bind(ctxSearchRs.getName(),null,ctxAttrs);
                }
            }
            else
            {
                // When nothing is bound yet, a new binding name is built as in bind, and rebind
                // creates the entry.
                String              tstamp  = name.id+name.kind+_factory.getIndex();
                ctxAttrs.put("binding", tstamp);
                _currentCtx.rebind("binding="+tstamp, null,ctxAttrs);
            }
        }
        catch(NameNotFoundException ex)
        {
            NameComponent[] rest_of_name = {name};
            throw new NotFound(NotFoundReason.missing_node, rest_of_name);
        }
        catch(CannotProceedException ex)
        {
            throw new CannotProceed(null, new NameComponent[0]);
        }
        catch(InvalidNameException ex)
        {
            throw new InvalidName();
        }
        catch(NamingException ex)
        {
            throw new CannotProceed(null, new NameComponent[0]);
        }
    }

    /**
     * For bType 3 the context index is read from the POA object id of objRef, parsed as a decimal
     * string (id "12" gives 12); a failed parse is logged and leaves the index at 0. bType 1 is
     * stored as a leaf entry with its IOR. Other types become a directory subcontext: either a
     * link to an existing context entry, or a new entry that carries the IOR. In both cases the
     * binding can hold children.
     */
    public synchronized void bind_context(NameComponent name, NamingContext objRef,
                                          int bType) throws NotFound, CannotProceed, InvalidName, AlreadyBound
    {
        if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
            LOG._logger.debug("JNDIContext.bind_context(..): Binding context = "+objRef+" to context = "+_ctxIndex);
        int                 ctxIndex = 0;
        Attributes          ctxAttrs = null;

        try
        {
            _checkCurrentCtx(0);

            if(name.kind == null || "".equals(name.kind))
                name.kind = "VisiNamingNULL";
            // Same check as in bind: an undeleted entry with this id and kind, or a failed search,
            // gives AlreadyBound.
            if(!_notBound(name))
                throw new AlreadyBound();
            if(bType == 3)
            {
                try
                {
                    byte[]  oid = _factory.getBaseFactory().contextPOA().reference_to_id(objRef);
                    ctxIndex = Integer.parseInt(new String(oid));
                }
                catch (Exception ex)
                {
                    if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR) )
                        LOG._logger.err(null, "JNDIContext.bind_context: exception occurred "+ex.toString(),null, ex);
                }
            }
            ctxAttrs = _createAttributeSet(name, bType, ctxIndex);
            String              tstamp  = name.id+name.kind+_factory.getIndex();
            ctxAttrs.put("binding", tstamp);

            // Type 1 bindings are created with bind rather than createSubcontext, and the method
            // returns early.
            if(bType == 1)
            {
                String                  ior      = _factory._orb.object_to_string(objRef);
                ctxAttrs.put(new BasicAttribute("corbaIor", ior));
                _currentCtx.bind("binding="+tstamp, null,ctxAttrs);
                return;
            }

            DirContext  subTreeCtx = null;
            // A context that already has an entry, found by a subtree search on its ctxindex, is
            // linked rather than duplicated; index 1 is never linked.
            if( ((subTreeCtx = _searchSubTree(ctxIndex,false)) != null) && ctxIndex != 1)
            {
                //An existing context is bound here through a link reference.
                ctxAttrs.put(new BasicAttribute("linkref", Integer.toString(ctxIndex)));
                // ctxindex is removed so that subtree searches on that index keep finding only the
                // original entry, not this link.
                ctxAttrs.remove("ctxindex");

                // For a root context, the root's own entry is also updated: its corbaIor is
                // replaced with this reference (empty for null), and this context is added as a
                // parent.
                if(_isRoot(ctxIndex))
                {
                    String  ior = (objRef == null)? "": _factory._orb.object_to_string(objRef);
                    ModificationItem[]  mods = new ModificationItem[2];
                    mods[0] =    new ModificationItem(DirContext.REPLACE_ATTRIBUTE,
                                        new BasicAttribute("corbaIor", ior));
                    mods[1] =    new ModificationItem(DirContext.ADD_ATTRIBUTE,
                                        new BasicAttribute("parentctxindex", Integer.toString(_ctxIndex)));

                    try
                    {
                        // Index 2 lives under the factory root as Binding=NameSpaceRoot, and other
                        // roots live under _nsRootCtx as binding=<index>. An
                        // AttributeInUseException, raised when the added parentctxindex value is
                        // already present, is ignored.
                        if(ctxIndex == 2)
                            _factory._rootCtx.modifyAttributes("Binding=NameSpaceRoot", mods);
                        else
                            _factory._nsRootCtx.modifyAttributes("binding="+ctxIndex, mods);
                    }
                    catch(AttributeInUseException ex)
                    {
                    }
                }

            }
            else
            {
                // A new context entry stores the IOR, or an empty string when objRef is null.
                String  ior = (objRef == null)? "": _factory._orb.object_to_string(objRef);
                ctxAttrs.put(new BasicAttribute("corbaIor", ior));
            }
            // createSubcontext makes the binding itself a directory context, so later bind calls
            // can create entries beneath it.
            _currentCtx.createSubcontext("binding="+tstamp,ctxAttrs);
        }
        catch(NameNotFoundException ex)
        {
            NameComponent[] rest_of_name = {name};
            throw new NotFound(NotFoundReason.missing_node, rest_of_name);
        }
        catch(CannotProceedException ex)
        {
            throw new CannotProceed(null, new NameComponent[0]);
        }
        catch(InvalidNameException ex)
        {
            throw new InvalidName();
        }
        catch(NameAlreadyBoundException ex)
        {
            throw new AlreadyBound();
        }
        catch(NamingException ex)
        {
            // Other directory errors are logged and reported as CannotProceed.
            if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR) )
                 LOG._logger.err(null, "JNDIContext.bind_context: exception occurred "+ex.toString(),null, ex);
            throw new CannotProceed(null, new NameComponent[0]);
        }
    }

    /**
     * The existing entry must have ctxtype 3 or 1, or else NotFound not_context is thrown. The old
     * entry is removed with unbind and then bind_context runs. Both are synchronized on this
     * object, and Java monitors are reentrant, so the nested calls do not block. NamingExceptions
     * are logged, and the method then returns normally.
     */
    public synchronized void rebind_context(NameComponent name, NamingContext objRef,
                                                int bType) throws NotFound, CannotProceed, InvalidName
    {
        if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
            LOG._logger.debug("JNDIContext.rebind_context(..): Entered");

        if(name.kind == null || "".equals(name.kind))
            name.kind = "VisiNamingNULL";
        SoftCache.removeResultFromCache(_ctxIndex, name.id, name.kind);
        try
        {
            _checkCurrentCtx(0);

            SearchControls      searchCtrs = new SearchControls();
            searchCtrs.setSearchScope(SearchControls.ONELEVEL_SCOPE);
            String              filter  = "(&(nameid={0})(namekind={1})(deleted=0))";
            String              attrsToSelect = "";
            NamingEnumeration   searchRs = _currentCtx.search(attrsToSelect, filter, new Object[]{name.id, name.kind}, searchCtrs);
            int                 ctxIndex = 0;

            if(searchRs.hasMore())
            {
                SearchResult        ctxSearchRs =(SearchResult) searchRs.next();
                Attributes          ctxSearchAttrs = ctxSearchRs.getAttributes();

                int                 rType = Integer.parseInt((String) ctxSearchAttrs.get("ctxtype").get());
                if(rType != 3 && rType != 1)
                {
                    NameComponent[] rest_of_name = {name};
                    throw new NotFound(NotFoundReason.not_context, rest_of_name);
                }

                // The entry was just found, so a NotFound here is ignored; bind_context still
                // makes its own AlreadyBound check, and an AlreadyBound from it is reported as
                // CannotProceed.
                try
                {
                    unbind(name);
                }
                catch(NotFound ex) { // no need to handle exceptions
                }

                try
                {
                    bind_context(name,objRef,bType);
                }
                catch(AlreadyBound ex)
                {
                    throw new CannotProceed(null,new NameComponent[0]);
                }
            }
            else
            {
                try
                {
                    // When nothing is bound yet, the context is bound directly, with the same
                    // AlreadyBound mapping.
                    bind_context(name,objRef,bType);
                }
                catch(AlreadyBound ex)
                {
                    throw new CannotProceed(null,new NameComponent[0]);
                }
            }
        }
        catch(NamingException ex)
        {
            if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR) )
                 LOG._logger.err(null, "JNDIContext.rebind_context: exception occurred "+ex.toString(),null, ex);
        }
    }

    //Resolving an empty name makes the cluster activate itself.
    private void _activateCluster(Cluster cconObj) throws CannotProceed
    {
        try
        {
            // InvalidName from the empty name is the expected outcome and counts as activation. A
            // normal return is also accepted silently, and any other exception becomes
            // CannotProceed.
            cconObj.resolve(new NameComponent("",""));
        }
        catch(InvalidName ex)
        {
            if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                LOG._logger.debug("JNDIContext._activateCluster: cluster activated");
        }
        catch(Exception ex)
        {
            throw new CannotProceed(null,new NameComponent[0]);
        }
    }

    /**
     * Finds the entry with ctxindex=<cctxIndex> one level below the factory's lookup context and
     * reads its criteriontype, which indexes Schema.CRITERION_NAME_MAP. That name selects a
     * factory from the criterion manager. The first call for a servant creates a criterion from
     * the cluster and caches it in _clusterServs, and later calls reuse it. No matching entry
     * leaves the criterion untouched. Any failure is logged and becomes CannotProceed.
     */
    private void _setClusterCriterion(Cluster  cconObj, int cctxIndex) throws CannotProceed
    {
        try
        {
            SearchControls      searchCtrs = new SearchControls();
            // Null returning attributes requests every attribute, so criteriontype is included.
            searchCtrs.setReturningAttributes(null);
            searchCtrs.setSearchScope(SearchControls.ONELEVEL_SCOPE);
            String              filter = "(ctxindex="+cctxIndex+")";
            String              attrsToSelect = "";
            NamingEnumeration   searchRs = _factory._lookupCtx.search(attrsToSelect, filter, searchCtrs);

            if(searchRs.hasMore())
            {
                SearchResult        searchRslt =(SearchResult) searchRs.next();
                Attributes          attrsRs = searchRslt.getAttributes();
                String              critType = (String) attrsRs.get("criteriontype").get();
                int                 criterionType = Integer.parseInt(critType);
                String              criteria = Schema.CRITERION_NAME_MAP[criterionType];
                Servant             clusterServant = null;

                // The servant, not the reference, keys the cache, so different references that map
                // to the same servant share one criterion.
                clusterServant =  _factory.getBaseFactory().clusterPOA().reference_to_servant(cconObj);

                CriterionFactory    c_fact = _factory.getBaseFactory().criterionManager().get_criterion(criteria);
                Criterion           c = (Criterion) _clusterServs.get(clusterServant);

                if(c == null)
                {
                    c = c_fact.create(cconObj);
                    _clusterServs.put(clusterServant, c);
                }

                ((ClusterImpl) clusterServant).setCriterion(c);
            }
        }
        catch(Exception ex)
        {
            if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR) )
                 LOG._logger.err(null, "JNDIContext._setClusterCriterion: exception occurred "+ex.toString(),null, ex);
            throw new CannotProceed(null,new NameComponent[0]);
        }
    }

    //Will throw only exception of type NotFound and CannotProceed.
    private org.omg.CORBA.Object _trySelectFromCluster(DirContext  ctxRef,int[] type,
                                                            org.omg.CORBA.Object objRef, String  cctxIndex) throws CannotProceed, NotFound
    {
        if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
            LOG._logger.debug("JNDIContext._trySelectFromCluster: Entered w/ bindType = "+type[0]);
        // Types other than -1 and -2 pass both branches, and the reference passed in is returned
        // unchanged.
        org.omg.CORBA.Object    retObjRef = objRef;

        try
        {
            // For a -2 cluster: activate it, then select returns one member; type[0] becomes 0 so
            // the caller treats the result as a plain object.
            if( type[0] == -2)
            {
                Cluster     cconObj = ClusterHelper.narrow(retObjRef);
                _activateCluster(cconObj);
                retObjRef = cconObj.select();
                type[0] = 0;
            }
            else if( type[0] == -1 )
            {
                Cluster     cconObj = ClusterHelper.narrow(retObjRef);
                _activateCluster(cconObj);
                // For a -1 cluster, the first binding in the cluster's directory context is read
                // only to log its IOR; type[0] becomes 0 only when at least one binding exists.
                NamingEnumeration   searchRs = ctxRef.listBindings("");

                if(searchRs.hasMore())
                {
                    Binding         bind = (Binding) searchRs.next();
                    if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
                        LOG._logger.debug("JNDIContext._trySelectFromCluster: got binding "+bind.getName());

                    Attributes      attrs = ctxRef.getAttributes(bind.getName());
                    type[0] = 0;
                    if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
                        LOG._logger.debug("JNDIContext._trySelectFromCluster: got corbaIor"+(String)attrs.get("corbaIor").get());

                    searchRs.close();
                }
                // The criterion is set before select so that the selection uses it. cctxIndex must
                // be a decimal string, or else parseInt fails and the method reports
                // CannotProceed.
                _setClusterCriterion(cconObj, Integer.parseInt(cctxIndex));
                retObjRef = cconObj.select();
            }
        }
        catch(Empty ex)
        {
            // Empty from select means the cluster has no members. It is reported as NotFound
            // missing_node with an empty rest of name, which resolve later fills in.
            throw new NotFound(NotFoundReason.missing_node, new NameComponent[0]);
        }
        catch(Exception ex)
        {
            if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR) )
                 LOG._logger.err(null, "JNDIContext._trySelectFromCluster: exception occurred "+ex.toString(),null, ex);
            // Also catches the CannotProceed thrown by _activateCluster and _setClusterCriterion,
            // and replaces it with a fresh one.
            throw new CannotProceed(null, new NameComponent[0]);
        }
        return retObjRef;
    }

    /**
     * Reads the attributes of ctxObj itself, not of a child. With corbaIor, the IOR becomes the
     * reference, and ctxtype and ctxindex go into the out arrays, which are skipped when null.
     * Without corbaIor but with a linkref, the linked entry is found by a subtree search from the
     * root on its ctxindex, skipping deleted entries, and its values are used. With neither
     * attribute, a warning is logged and null is returned.
     */
    private org.omg.CORBA.Object _resolveFromLocalContext(DirContext  ctxObj,NameComponent name,int[] type,
                                                              int[] cctxIndex) throws NotFound, CannotProceed, InvalidName
    {
        org.omg.CORBA.Object    objRef = null;

        try
        {

            Attributes          ctxAttrs = ctxObj.getAttributes("");
            Attribute           iorAttr  = ctxAttrs.get("corbaIor");
            if(iorAttr != null)
            {
                String              attrVal = (String) iorAttr.get();
                String              inxValStr  = (String) ctxAttrs.get("ctxindex").get();
                String              typeValStr = (String) ctxAttrs.get("ctxtype").get();

                // An attribute present with a null value leaves the out arrays and the reference
                // unset.
                if(attrVal != null)
                {
                    if(type != null)
                        type[0]  = Integer.parseInt(typeValStr);
                    if(cctxIndex != null)
                        cctxIndex[0] = Integer.parseInt(inxValStr);

                    objRef   = _factory._orb.string_to_object(attrVal);
                }
            }
            else
            {
                Attribute               linkRef = ctxAttrs.get("linkref");
                SearchControls          ctxSearchCtrs = new SearchControls();
                ctxSearchCtrs.setSearchScope(SearchControls.SUBTREE_SCOPE);
                if(linkRef != null)
                {
                    // Only the first value of linkref is used.
                    String              lRef = (String) linkRef.get(0);
                    NamingEnumeration   searchRs = null;
                    SearchResult        ctxSearchRs = null;
                    String              attrsToSelect = "";
                    String              filter = "(&(ctxindex="+lRef+")(deleted=0))";

                    searchRs = _factory._rootCtx.search(attrsToSelect, filter, ctxSearchCtrs);

                    if(searchRs.hasMore())
                    {
                        ctxSearchRs =(SearchResult) searchRs.next();
                        ctxAttrs = ctxSearchRs.getAttributes();
                        String              attrVal = (String) ctxAttrs.get("corbaIor").get(0);
                        String              inxValStr  = (String) ctxAttrs.get("ctxindex").get();
                        String              typeValStr = (String) ctxAttrs.get("ctxtype").get();
                        if(type != null)
                            type[0]  = Integer.parseInt(typeValStr);
                        if(cctxIndex != null)
                            cctxIndex[0] = Integer.parseInt(inxValStr);
                        searchRs.close();
                        objRef   = _factory._orb.string_to_object(attrVal);
                    }
                }
                else
                {
                    if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.WARN) )
                        LOG._logger.warning(null, "NULL object is detected");
                    objRef = null;
                }
            }
        }
        catch(NameNotFoundException ex)
        {
            NameComponent[] rest_of_name = {name};
            throw new NotFound(NotFoundReason.missing_node, rest_of_name);
        }
        catch(CannotProceedException ex)
        {
            throw new CannotProceed(null, new NameComponent[0]);
        }
        catch(InvalidNameException ex)
        {
            throw new InvalidName();
        }
        catch(Exception ex)
        {
            // Any other failure, such as a missing ctxindex or ctxtype attribute, ends as
            // CannotProceed.
            if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR) )
                 LOG._logger.err(null, "JNDIContext.resloveFromContext: caught exception:"+ex.toString(), null, ex);
            throw new CannotProceed(null, new NameComponent[0]);
        }
        return objRef;
    }

    /**
     * Passing 0 to resolveWithIndex means this instance's own index. The switch reads type[0], so
     * callers pass a one-element array. For a -1 cluster, cctxIndex[0] names the entry
     * binding=<index> under JNDIFactory._clusterCtx, and its DirContext is handed to the
     * selection.
     */
    public org.omg.CORBA.Object resolve(NameComponent name, int[] type, int[] cctxIndex) throws NotFound, CannotProceed, InvalidName
    {
        if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
            LOG._logger.debug("JNDIContext.resolve: Entered with name = "+name.id+" at context = "+_ctxIndex);

        org.omg.CORBA.Object objRef = null;

        objRef = resolveWithIndex(0,name, type, cctxIndex);

        try
        {
            switch(type[0])
            {
                case -2:
                int[]          type1  = new int[1];
                // The original type is copied before type[0] is cleared, so the selection still
                // sees -2 while the caller receives 0.
                type1[0] = type[0];
                if(type!= null)
                    type[0] = 0;
                objRef = _trySelectFromCluster(null,type1, objRef,null);
                break;

                case -1:
                DirContext     clusterCtx = (DirContext) JNDIFactory._clusterCtx.lookup("binding="+cctxIndex[0]);
                int[]          bindType = new int[1];
                bindType[0] = type[0];
                if(type!= null)
                    type[0] = 0;
                objRef = _trySelectFromCluster(clusterCtx,bindType,objRef,Integer.toString(cctxIndex[0]));
                break;

                default:
                //Do nothing.
                break;
            }
        }
        catch(NotFound ex)
        {
            // A NotFound from the selection, such as an empty cluster, is given this name as its
            // rest_of_name.
            ex.why = NotFoundReason.missing_node;
            NameComponent   nameComp[] = { name };
            ex.rest_of_name = nameComp;
            throw ex;
        }
        catch(NameNotFoundException ex)
        {
            NameComponent[] rest_of_name = {name};
            throw new NotFound(NotFoundReason.missing_node, rest_of_name);
        }
        catch(CannotProceedException ex)
        {
            throw new CannotProceed(null, new NameComponent[0]);
        }
        catch(InvalidNameException ex)
        {
            throw new InvalidName();
        }
        catch(NamingException ex)
        {
            // Other failures are logged only, and whatever objRef holds at that point is returned,
            // which may still be the cluster reference.
            if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR) )
                 LOG._logger.err(null, "JNDIContext.resolve: exception occurred "+ex.toString(),null, ex);
        }
        catch(Exception ex)
        {
            if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR) )
                 LOG._logger.err(null, "JNDIContext.resolve: exception occurred "+ex.toString(),null, ex);
        }
        return objRef;
    }

    /**
     * Looks up one name in the context with index cctxIndex, where 0 means this instance's own
     * index. SoftCache is checked first, and a hit returns at once. On a miss, the context entry
     * is found with _searchSubTree and searched one level deep for an undeleted child with this id
     * and kind. Its ctxtype decides how the reference is built and what goes into type[0] and
     * cctxIdx[0]. The result is then cached.
     */
    public org.omg.CORBA.Object resolveWithIndex(int cctxIndex, NameComponent name, int[] type, int[] cctxIdx) throws NotFound, CannotProceed, InvalidName
    {
        boolean debugOn = false;
        if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
            debugOn = true;

        if(cctxIndex == 0)
            cctxIndex = _ctxIndex;
        if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
            LOG._logger.debug("JNDIContext.resolveWithIndex: Entered w/ contextIndex = "+cctxIndex);

        // The kind is normalised before the cache lookup, so cache keys carry the same placeholder
        // kind that rebind and unbind remove.
        if(name.kind == null || "".equals(name.kind))
            name.kind = "VisiNamingNULL";

        org.omg.CORBA.Object    objRef = SoftCache.getFromCache(cctxIndex, name , type, cctxIdx);
        if(objRef != null) {
            if( debugOn && LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
                LOG._logger.debug("JNDIContext.resolveWithIndex: Leaving with Cached data for "+cctxIndex+": "+name.id+"."+name.kind);
            return objRef;
        }else{
          if(debugOn && LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
            LOG._logger.debug("JNDIContext.resolveWithIndex: Querying JNDI for "+cctxIndex+": "+name.id+"."+name.kind);
        }

        String                  ctxIndex = null;
        String                  ior = null;
        // -3 means no ctxtype was read; it reaches the default case and becomes CannotProceed.
        int                     bindType = -3;

        try
        {
            if(name.id == null)
                throw new InvalidName();
            // When no context entry matches, dirCtx is null and the search below throws
            // NullPointerException, which the generic Exception branch reports as CannotProceed.
            DirContext          dirCtx = _searchSubTree(cctxIndex, false);

            NamingEnumeration   searchRs = null;
            SearchControls      searchCtrs = new SearchControls();
            // Null returning attributes brings back every attribute, including corbaIor, ctxtype,
            // ctxindex and linkref.
            searchCtrs.setReturningAttributes(null);
            searchCtrs.setSearchScope(SearchControls.ONELEVEL_SCOPE);
            String              filter = "(&(nameid={0})(namekind={1})(deleted=0))";
            String              attrsToSelect = "";

            if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
                LOG._logger.debug("Searching for "+name.id+" "+name.kind);

            searchRs = dirCtx.search(attrsToSelect, filter, new Object[]{name.id, name.kind}, searchCtrs);

            if(searchRs.hasMore())
            {
                SearchResult        searchRslt =(SearchResult) searchRs.next();
                Attributes          attrsRs = searchRslt.getAttributes();
                BasicAttribute      iorAttr;

                if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
                    LOG._logger.debug("JNDIContext.resolveWithIndex: ctxSearchRs = "+searchRslt.toString());

                iorAttr = (BasicAttribute) attrsRs.get("corbaIor");

                if(iorAttr != null)
                    ior = (String) iorAttr.get();
                else
                    if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
                        LOG._logger.debug("JNDIContext.resolveWithIndex: null corbaIor attr");

                bindType = -3;

                BasicAttribute      bindAttr = (BasicAttribute) attrsRs.get("ctxtype");

                if(bindAttr != null)
                {
                    String  bindStr = (String) bindAttr.get();
                    bindType = Integer.parseInt(bindStr);
                }
                else
                    if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
                        LOG._logger.debug("JNDIContext.resolveWithIndex: null ctxtype attr");

                BasicAttribute      inxAttr = (BasicAttribute) attrsRs.get("ctxindex");
                BasicAttribute      lnkAttr = (BasicAttribute) attrsRs.get("linkref");
                // ctxindex is preferred over linkref, so a linked context yields the index of its
                // target.
                if(inxAttr != null)
                    ctxIndex = (String ) inxAttr.get();
                else if(lnkAttr != null)
                    ctxIndex = (String) lnkAttr.get();
                else
                    if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
                        LOG._logger.debug("JNDIContext.resolveWithIndex: null oidStr");

                if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
                    LOG._logger.debug("JNDIContext.resolveWithIndex: got corbaIor = "+ior+" bindType = "+bindType+" oidStr = "+ctxIndex);

                switch(bindType){
                  case -2:
                  case 0:
                  case 1:
                    // Plain objects, -2 clusters and type-1 roots are rebuilt from their stored
                    // IOR, and cctxIdx gets -1 because they carry no context index.
                    if(type != null) type[0] = bindType;
                    if(cctxIdx != null) cctxIdx[0] = -1;
                    objRef  = _factory._orb.string_to_object(ior);
                    break;

                  case -1:
                    // A -1 cluster also reports its ctxindex, which resolve and resolveCluster use
                    // to find its directory context and criterion.
                    if(type != null) type[0] = bindType;
                    if(cctxIdx != null) cctxIdx[0] = Integer.parseInt(ctxIndex);
                    objRef  = _factory._orb.string_to_object(ior);
                    break;

                  case 3:
                    if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                        LOG._logger.debug("JNDIContext.resolveWithIndex: creating ctx ref");
                    if(type != null) type[0] = bindType;
                    if(cctxIdx != null) cctxIdx[0] = Integer.parseInt(ctxIndex);
                    // A context gets a new reference in the context POA whose object id is the
                    // bytes of the decimal index, typed as NamingContextExt; its stored corbaIor
                    // is not used. Example: an entry with linkref "12" and no ctxindex gives
                    // type[0]=3, cctxIdx[0]=12 and object id "12".
                    objRef = _factory.getBaseFactory().contextPOA().create_reference_with_id(ctxIndex.getBytes(),"IDL:omg.org/CosNaming/NamingContextExt:1.0");
                    break;

                  default:
                    throw new CannotProceed(null, new NameComponent[0]);
                }
            }
            else
                throw new NameNotFoundException();
        }
        catch(NameNotFoundException ex)
        {
            if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR) )
                LOG._logger.err(null, "JNDIContext.resolveWithIndex: Name not Found.");
            NameComponent[] rest_of_name = {name};
            throw new NotFound(NotFoundReason.missing_node, rest_of_name);
        }
        catch(CannotProceedException ex)
        {
            if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR) )
                LOG._logger.err(null, "JDBCFactory.resolveWithIndex: exception occurred "+ex.toString(),null, ex);
            throw new CannotProceed(null, new NameComponent[0]);
        }
        catch(InvalidNameException ex)
        {
            if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR) )
                LOG._logger.err(null, "JDBCFactory.resolveWithIndex: exception occurred "+ex.toString(),null, ex);
            throw new InvalidName();
        }
        catch(NamingException ex)
        {
            // This NamingException branch logs and reports CannotProceed.
            if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR) )
                LOG._logger.err(null, "JDBCFactory.resolveWithIndex: exception occurred "+ex.toString(),null, ex);
            throw new CannotProceed(null, new NameComponent[0]);
        }
        catch(Exception ex)
        {
            if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR) )
                LOG._logger.err(null, "JDBCFactory.resolveWithIndex: exception occurred "+ex.toString(),null, ex);
            throw new CannotProceed(null, new NameComponent[0]);
        }

        // The cache value is "X" for types without an index and the index string for -1 and 3.
        // Other types threw earlier, and a null value or null reference is not cached.
        String  tmpValue = null;
        switch(bindType){
            case -2:
            case 0:
            case 1:
                tmpValue = "X";
                break;
            case -1:
            case 3:
                tmpValue = ctxIndex;
                break;
        }
        if(tmpValue != null && objRef != null)
            SoftCache.placeResultIntoCache(cctxIndex, name.id, name.kind, bindType, tmpValue, objRef);
        if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
            LOG._logger.debug("JNDIContext.resolveWithIndex: Leaving...");
        return objRef;
    }

    /**
     * Returns the cluster reference itself, after activating it and setting its selection
     * criterion; no member is selected. Non-cluster types give ClusterNotFound
     * not_cluster_context, and a missing name gives ClusterNotFound missing_node.
     */
    public synchronized org.omg.CORBA.Object resolveCluster(NameComponent name) throws ClusterNotFound, CannotProceed, InvalidName
    {
        if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
            LOG._logger.debug("JNDIContext.resolveCluster entered.");
        org.omg.CORBA.Object    objRef = null;

        try
        {
            int[]       bindType = new int[1];
            int[]       cctxIndex = new int[1];

            objRef = resolveWithIndex(_ctxIndex,name,bindType,cctxIndex);

            if(bindType[0] == -1 || bindType[0] == -2)
            {
                Cluster     cconObj = ClusterHelper.narrow(objRef);
                _activateCluster(cconObj);
                // For a -2 binding read from the directory, cctxIndex[0] is -1, so the criterion
                // search uses ctxindex=-1.
                _setClusterCriterion(cconObj, cctxIndex[0]);
            }
            else
            {
                NameComponent[] rest_of_name = {name};
                throw new ClusterNotFound(ClusterNotFoundReason.not_cluster_context, rest_of_name);
            }
        }
        catch(NotFound ex)
        {
            NameComponent[] rest_of_name = {name};
            throw new ClusterNotFound(ClusterNotFoundReason.missing_node, rest_of_name);
        }
        return objRef;
    }

    /**
     * Deletes the matching directory entry outright, unlike flush, which only marks entries
     * deleted. The cache entry is dropped first. A missing name gives NotFound missing_node, which
     * passes the NamingException catch unchanged. Directory failures become CannotProceed.
     */
    public synchronized void unbind(NameComponent name) throws NotFound, CannotProceed, InvalidName
    {
        if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
            LOG._logger.debug("JNDIContext.unbind(..): Removing binding = "+name.id+" from Context = "+_ctxIndex);

        if(name.kind == null || "".equals(name.kind))
            name.kind = "VisiNamingNULL";

        SoftCache.removeResultFromCache(_ctxIndex, name.id, name.kind);
        try
        {
            _checkCurrentCtx(0);

            SearchControls  ctxSearchCtrs = new SearchControls();
            ctxSearchCtrs.setReturningAttributes(new String[0]);
            ctxSearchCtrs.setSearchScope(SearchControls.ONELEVEL_SCOPE);
            String          filter = "(&(nameid={0})(namekind={1})(deleted=0))";
            String          attrsToSelect = "";
            NamingEnumeration   searchRs = _currentCtx.search(attrsToSelect, filter, new Object[]{name.id, name.kind}, ctxSearchCtrs);
            SearchResult        ctxSearchRs = null;

            if(searchRs.hasMore())
            {
                ctxSearchRs =(SearchResult) searchRs.next();
                _currentCtx.unbind(ctxSearchRs.getName());
            }
            else
            {
                NameComponent[] rest_of_name = {name};
                throw new NotFound(NotFoundReason.missing_node, rest_of_name);
            }
        }
        catch(NamingException ex)
        {
            if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR) )
                 LOG._logger.err(null, "JNDIContext.unbind: exception occurred "+ex.toString(),null, ex);
            throw new CannotProceed(null, new NameComponent[0]);
        }
    }

    /**
     * Throws NotEmpty when this context still has any undeleted child, including when the
     * directory raises ContextNotEmptyException. Otherwise a -1 cluster context also has its
     * binding entry removed under the cluster root, and a type 3 context under the namespace root;
     * other types skip that step. The entry ctxindex=<index> under the lookup context is then
     * destroyed. Other NamingExceptions are logged, and the method returns normally.
     */
    public synchronized void destroy() throws NotEmpty
    {
        if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
            LOG._logger.debug("JNDIContext.destroy(..): Trying to destroy context = "+_ctxIndex);

        try
        {
            _checkCurrentCtx(0);

            SearchControls  ctxSearchCtrs = new SearchControls();
            ctxSearchCtrs.setReturningAttributes(new String[0]);
            ctxSearchCtrs.setSearchScope(SearchControls.ONELEVEL_SCOPE);
            String          filter = "(deleted=0)";
            String          attrsToSelect = "";

            NamingEnumeration   searchRs = _currentCtx.search(attrsToSelect, filter, ctxSearchCtrs);

            if(searchRs.hasMore())
                throw new NotEmpty();
            else
            {
                String  value = (String) _currentCtx.getAttributes("", new String[]{"ctxtype"}).get("ctxtype").get();
                if(value.equals("-1"))
                {
                    // The context's own binding attribute gives the value of the binding=<value>
                    // name of its entry under that shared root.
                    JNDIFactory._clusterCtx.unbind("binding="+ (String) _currentCtx.getAttributes("").get("binding").get());
                }
                else if(value.equals("3"))
                {
                    JNDIFactory._nsRootCtx.unbind("binding="+ (String) _currentCtx.getAttributes("").get("binding").get());
                }
                JNDIFactory._lookupCtx.destroySubcontext("ctxindex="+_ctxIndex);
            }
        }
        catch(ContextNotEmptyException ex)
        {
            throw new NotEmpty();
        }
        catch(NamingException ex)
        {
            if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR) )
                 LOG._logger.err(null, "JNDIContext.destroy: exception occurred "+ex.toString(),null, ex);
        }
    }

    /**
     * Up to how_many bindings go into bl.value and the rest into bi.value, which is set to null
     * when none remain. Example: five results with how_many 2 put result 0 into bl.value[1] and
     * result 1 into bl.value[0], and results 2, 3 and 4 in order into bi.value; how_many 0 puts
     * all five into bi.value. Failures are logged only, and the holders may be left partly filled.
     */
    public synchronized void list(int how_many, BindingListHolder bl, BindingListHolder bi)
    {
        try
        {
            if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
                LOG._logger.debug("JNDIContext.list(..): Listing contents of Context = "+_ctxIndex);
            _checkCurrentCtx(0);

            int                 totalBindings = 0;
            int                 nRetBindings    = 0;
            int                 nBindingsToTransfer = 0;
            int                 remCount = 0;
            NamingEnumeration   searchRs = null;
            SearchControls      ctxSearchCtrs = new SearchControls();
            // The two filters differ only in how the nameid to exclude is written for the driver
            // in use; both skip deleted entries.
            if( _factory.isSunDriver ) {
                ctxSearchCtrs.setSearchScope(SearchControls.ONELEVEL_SCOPE);
                String              filter = "(&(!(nameid=\\NUL))(nameid=*)(namekind=*)(deleted=0))";
                searchRs = _currentCtx.search("", filter, ctxSearchCtrs);
            }else{
                ctxSearchCtrs.setSearchScope(SearchControls.ONELEVEL_SCOPE);
                String              filter = "(&(!(nameid=))(nameid=*)(namekind=*)(deleted=0))";
                searchRs = _currentCtx.search("", filter, ctxSearchCtrs);
            }

            Vector           list = new Vector();

            while(searchRs.hasMore())
            {

                totalBindings++;
                list.addElement(searchRs.next());
            }

            // The smaller of the match count and how_many; for example, three matches and how_many
            // 10 return all three, with no remainder.
            nRetBindings = ( totalBindings < how_many ) ?  totalBindings : how_many ;

            bl.value = new org.omg.CosNaming.Binding[nRetBindings];

            if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) ) LOG._logger.debug("JNDIContext.list(..): NumberToReturned="+nRetBindings);

            int         i = 0;
            for(i = 0; (i < list.size()) && (nRetBindings != 0); i++)
            {
                SearchResult        ctxSearchRs = (SearchResult) list.elementAt(i);
                Attributes          ctxAttrs = ctxSearchRs.getAttributes();

                String              nameId = (String) ctxAttrs.get("nameid").get();
                String              nameKind = (String) ctxAttrs.get("namekind").get();

                // Maps the placeholder kind back to the empty kind callers originally bound.
                if("VisiNamingNULL".equals(nameKind))
                    nameKind = "";

                org.omg.CosNaming.BindingType   bt = org.omg.CosNaming.BindingType.nobject;
                Attribute           type = ctxAttrs.get("ctxtype");

                int                 ctxType = Integer.parseInt((String) type.get());

                // Types 3 and 1 are reported as contexts, and all others, clusters included, as
                // objects.
                if(ctxType == 3 || ctxType == 1)
                    bt = org.omg.CosNaming.BindingType.ncontext;

                // Decrementing before the store fills bl.value from its last slot backward.
                nRetBindings--; // 0 based.

                NameComponent[] n = {new NameComponent(nameId,nameKind)};
                bl.value[nRetBindings] = new org.omg.CosNaming.Binding(n,bt);
            }

            // After the first loop, i equals the number of bindings returned, so the second loop
            // resumes at the first binding not yet returned.
            nBindingsToTransfer = (totalBindings - how_many);
            if(nBindingsToTransfer > 0)
            {
                bi.value = new org.omg.CosNaming.Binding[nBindingsToTransfer];
                // continue with the bindings the first loop did not return
                for( ; i < totalBindings; i++)
                {
                    SearchResult        ctxSearchRs = (SearchResult) list.elementAt(i);
                    Attributes          ctxAttrs = ctxSearchRs.getAttributes();

                    String              nameId = (String) ctxAttrs.get("nameid").get();
                    String              nameKind = (String) ctxAttrs.get("namekind").get();

                    if("VisiNamingNULL".equals(nameKind))
                        nameKind = "";

                    org.omg.CosNaming.BindingType   bt = org.omg.CosNaming.BindingType.nobject;
                    Attribute           type = ctxAttrs.get("ctxtype");

                    int                 ctxType = Integer.parseInt((String) type.get());

                    if(ctxType == 3 || ctxType == 1)
                        bt = org.omg.CosNaming.BindingType.ncontext;

                    NameComponent[] n = {new NameComponent(nameId,nameKind)};
                    bi.value[remCount++] = new org.omg.CosNaming.Binding(n,bt);
                }

                if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) ) LOG._logger.debug("JNDIContext.list(..): remainingCount = "+remCount);
            }
            else
                bi.value = null;
        }
        catch(NamingException ex)
        {
            if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR) )
                 LOG._logger.err(null, "JNDIContext.list: exception occurred "+ex.toString(),null, ex);
        }
        catch(Exception ex)
        {
            if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR) )
                 LOG._logger.err(null, "JNDIContext.list: exception occurred "+ex.toString(),null, ex);
        }
    }

    /**
     * Decimal form of _ctxIndex; for example, 12 gives "12", the same form resolveWithIndex uses
     * as a context's POA object id and bind_context parses back.
     */
    public String getOID()
    {
        return new String(_ctxIndex+"");
    }

    /**
     * Every entry anywhere under the root whose parentctxindex equals _ctxIndex gets deleted=1.
     * This hides it from all the deleted=0 searches here without removing it. All results are
     * collected before any is modified. The method is not synchronized, and errors are only
     * logged.
     */
    public void flush()
    {
        if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
            LOG._logger.debug("JNDIContext.flush(..): Listing contents of Context = "+_ctxIndex);
        try
        {
            int             totalBindings = 0;
            _checkCurrentCtx(0);

            SearchControls      ctxSearchCtrs = new SearchControls();
            ctxSearchCtrs.setSearchScope(SearchControls.SUBTREE_SCOPE);
            // Grandchildren carry their own parent context's index as parentctxindex, so only
            // direct children match.
            String              filter = "(&(parentctxindex="+_ctxIndex+")(deleted=0))";
            String              attrsToSelect = "";

            NamingEnumeration   searchRs = _factory._rootCtx.search(attrsToSelect, filter, ctxSearchCtrs);
            Vector           list = new Vector();
            while(searchRs.hasMore())
            {
                totalBindings++;
                list.addElement(searchRs.next());
            }

            SearchResult    ctxSearchRs = null;
            for(int i = 0; (i < list.size()); i++)
            {
                ctxSearchRs = (SearchResult) list.elementAt(i);
                ModificationItem[]  mods = new ModificationItem[1];
                mods[0] =    new ModificationItem(DirContext.REPLACE_ATTRIBUTE,
                                        new BasicAttribute("deleted", "1"));
                _factory._rootCtx.modifyAttributes(ctxSearchRs.getName(),mods);
            }
        }
        catch(Exception ex)
        {
            if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR) )
                LOG._logger.err(null, "JNDIContext.flush: exception occurred "+ex.toString(),null, ex);
        }
    }

    /**
     * Returns every name in this context bound to a reference equivalent to objRef, written as id
     * or id.kind; for example, ("svc","ejb") gives "svc.ejb". A failure during the scan is logged,
     * and the names gathered so far are returned. NotFound missing_node is thrown when none were
     * gathered.
     */
    public String[] getObjectNames(org.omg.CORBA.Object objRef) throws NotFound, CannotProceed
    {
        if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            LOG._logger.debug("JNDIContext.getObjectNames for "+_ctxIndex);
        NamingEnumeration   searchRs = null;
        String[]                strArr = null;
        ArrayList            arrList = new ArrayList();
        try
        {
            _checkCurrentCtx(0);
            SearchControls      ctxSearchCtrs = new SearchControls();
            ctxSearchCtrs.setSearchScope(SearchControls.ONELEVEL_SCOPE);
            // Only these three attributes are needed, so nothing else is fetched for each child.
            ctxSearchCtrs.setReturningAttributes(new String[]{ "nameid", "namekind",
                                                                   "corbaIor" });
            String              filter = "(deleted=0)";
            String              attrsToSelect = "";
            searchRs = _currentCtx.search(attrsToSelect, filter, ctxSearchCtrs);

            while(searchRs.hasMore())
            {
                SearchResult        searchRslt =(SearchResult) searchRs.next();
                Attributes          attrsRs = searchRslt.getAttributes();
                String              ior = (String) attrsRs.get("corbaIor").get();
                org.omg.CORBA.Object        objRef1 = _factory._orb.string_to_object(ior);
                // Each stored IOR is turned back into a reference and compared with
                // _is_equivalent, not by string.
                if(objRef._is_equivalent(objRef1))
                {
                    String  nameid = (String) attrsRs.get("nameid").get();
                    String  namekind = (String)attrsRs.get("namekind").get();
                    // The placeholder kind is mapped back to an empty kind, so a name bound without
                    // a kind comes back as its id alone.
                    if("VisiNamingNULL".equals(namekind))
                        namekind = "";
                    if(namekind != null && namekind.length() != 0)
                        arrList.add(nameid+"."+namekind);
                    else
                        arrList.add(nameid);
                }
            }
        }
        catch(Exception ex)
        {
            if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR) )
                 LOG._logger.err(null, "JNDIContext.getObjectNames: exception occurred "+ex.toString(),null, ex);
        }
        if(arrList.size() == 0)
            throw new NotFound(NotFoundReason.missing_node, new NameComponent[0]);

        strArr = new String[arrList.size()];
        arrList.toArray(strArr);
        if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
          LOG._logger.debug("JNDIContext.getObjectNames Got: ");
          for(int i = 0; i < strArr.length; i++)
            LOG._logger.debug("\t"+strArr[i]);
          LOG._logger.debug("JNDIContext.getObjectNames: Leaving");
        }
        return strArr;
    }
}
