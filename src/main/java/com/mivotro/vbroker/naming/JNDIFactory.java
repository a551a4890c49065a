/*
 * Keeps a CORBA naming service's contexts and clusters as entries in a directory server reached
 * through JNDI. The constructor connects and resolves three fixed subcontexts: "cn=lookup", which
 * holds one record per index plus the "cn=counter" entry, and "cn=NameSpace" with "cn=ClusterRoot"
 * beneath it. getIndex draws numbers from the shared counter. _storeLookup records each number in
 * the lookup subtree, and _createRoot adds the matching entry under the namespace root or the
 * cluster root. Maintenance methods walk the stored tree: cleanup removes or relocates entries
 * marked deleted, remove_stale_contexts drops dangling link entries, and list_all_roots builds a
 * parent graph to find top-level contexts. The directory fields are static, so every instance
 * shares them, and _nsRootCtx is assigned only by createNSRootContext, so that method must run
 * before anything that searches or lists the namespace root.
 */
package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.CosNamingExt.Cluster;
import com.mivotro.vbroker.CosNamingExt.ClusterHelper;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogLevel;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.naming.Binding;
import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.ModificationItem;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import org.omg.CORBA.ORB;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContextPackage.CannotProceed;
import org.omg.CosNaming.NamingContextPackage.NotFound;
import org.omg.CosNaming.NamingContextPackage.NotFoundReason;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.ServantActivator;
import org.omg.PortableServer.ServantActivatorHelper;

public class JNDIFactory implements NamingContextFactoryDelegate
{
    private String  _name;
    ORB _orb;
    /**
     * Shared by all instances. Each constructor call overwrites the first four; _nsRootCtx is set
     * only in createNSRootContext.
     */
    static DirContext _initialCtx, _rootCtx, _lookupCtx, _clusterCtx, _nsRootCtx;
    /**
     * Maps a parent ctxindex string to the RecordObj listing its children. It is rebuilt on each
     * list_all_roots call and read by _traverse.
     */
    Hashtable graphTbl = null;
    boolean isSunDriver = false;

    private BaseFactory _baseFactory = null;

    /**
     * Node of the parent graph. isroot starts at 1 and is cleared by _traverse when another node
     * reaches it; childList holds the ctxindex strings of its children.
     */
    private class RecordObj
    {
        public RecordObj()
        {
        }
        public int isroot = 1;
        Vector childList = null;
    }

    /**
     * If connecting or resolving a subcontext fails, the exception is only logged at DEBUG, and
     * the static contexts keep their earlier values, which are null on first use.
     */
    JNDIFactory (String id, ORB orb )
    {
	if ((LOG._logger != null) &&
	    LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
	    LOG._logger.info(null,  "JNDIFactory.JNDIFactory(..): Going to connect to JNDI server");
	}
	try {
	    
	PropertyManager pm = ((com.mivotro.vbroker.orb.ORB) orb).getPropertyManager();
	Hashtable env = new Hashtable();
	env.put(Context.INITIAL_CONTEXT_FACTORY, pm.getString("vbroker.naming.jndiInitialFactory").trim());
	env.put(Context.SECURITY_PRINCIPAL, pm.getString("vbroker.naming.loginName"));
	env.put(Context.SECURITY_CREDENTIALS, pm.getString("vbroker.naming.loginPwd"));
	env.put(Context.SECURITY_AUTHENTICATION,pm.getString("vbroker.naming.jndiAuthentication"));
	env.put(Context.PROVIDER_URL,pm.getString("vbroker.naming.jndiProviderURL"));
	if(env.get(Context.INITIAL_CONTEXT_FACTORY).equals("com.sun.jndi.ldap.LdapCtxFactory"))
		isSunDriver = true;
	// The ORB goes into the environment under the standard JNDI property for CORBA-aware
	// providers.
	env.put("java.naming.corba.orb",orb);

            _initialCtx =  (DirContext)new InitialDirContext(env);
	    _orb = orb;
            _name = id;	
	    JNDISchema js = new JNDISchema();
	    js.create(_initialCtx);
	    // _clusterCtx is resolved through _rootCtx, so cluster entries sit inside the NameSpace
	    // subtree.
	    _lookupCtx = (DirContext) _initialCtx.lookup("cn=lookup");
	    _rootCtx   = (DirContext) _initialCtx.lookup("cn=NameSpace");
	    _clusterCtx   = (DirContext) _rootCtx.lookup("cn=ClusterRoot");


	} catch (javax.naming.NamingException e) 
	  {
	      if ((LOG._logger != null) &&
		  LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
		  LOG._logger.debug("Exception:", e);
	      }
	  }	

	catch (Exception ex)
	  {
	      if ((LOG._logger != null) &&
		  LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
		  LOG._logger.debug("Exception:", ex);
	      }

	  }
    }
				   

    /**
     * Does nothing; the directory contexts are not closed here.
     */
    public void shutdown()
    {
    }

    /**
     * Only logs at INFO.
     */
    @Override
    public void finalize()
    {
	if ((LOG._logger != null) &&
	    LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
	    LOG._logger.info(null,  "JNDIFactory.finalize(): Destroying Factory");
	}
    }

    /**
     * Activates a JNDIActivator servant in the factory's root POA and installs its reference as
     * poa's servant manager, so poa asks it for servants on demand. Failure is logged at ERR and
     * poa is left unchanged.
     */
    public void registerActivator(POA poa, BaseFactory factory)
    {
	try {
	    JNDIFactory factoryDelegate = this;
	    JNDIActivator  r_sa = new JNDIActivator(factoryDelegate, factory);
	    ServantActivator ra = ServantActivatorHelper.narrow(factory.rootPOA().servant_to_reference(r_sa));
	    poa.set_servant_manager(ra);
	}
	catch (Exception ex)
	    {
		if ((LOG._logger != null) &&
		    LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
		LOG._logger.err(null,  " Error : unable to install JNDI activator ",new Object [] { },ex);
		}
	    }
    }
    
    public NamingContextDelegate getEntry(byte[] oid) throws NotFound    
    {
	// The object id is the decimal index text. For example, bytes "17" become index 17.
	// Non-numeric ids make parseInt throw NumberFormatException, which is not caught here.
	String ctxIdStr = new String(oid);
	int ctxIndex = Integer.parseInt(ctxIdStr);
	
	try
	{
	    if ((LOG._logger != null) &&
		LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
		LOG._logger. debug("JNDIFactory.getEntry(..): Checking to see if CTXINDEX = "+ctxIndex+" is already in the JNDI server");
	    }
	    
	    SearchControls searchCtls = new SearchControls();
	    
	    //Specify the attributes to return
	    searchCtls.setReturningAttributes(new String[0]);
	    
	    //Specify the search scope
	    searchCtls.setSearchScope(SearchControls.ONELEVEL_SCOPE);
	    NamingEnumeration result = null;
	    result = _lookupCtx.search("",
				       "(ctxindex="+ctxIndex+")", searchCtls);
	    
	    if (!result.hasMore()) {
		// NotFound with missing_node and an empty rest-of-name.
		throw new NotFound(NotFoundReason.missing_node, new NameComponent[0]);
	    }
	    SearchResult sr = (SearchResult)result.next() ;   
	    // The search result itself is not used. The delegate is built from the index alone.
	    return (NamingContextDelegate) new JNDIContext(ctxIndex, this);

	}

	catch (javax.naming.NameNotFoundException nnf) {
	    nnf.printStackTrace();
	    throw new NotFound(NotFoundReason.missing_node, new NameComponent[0]); 
	}
	catch (javax.naming.NamingException ne) {
	    ne.printStackTrace();
	}
	// Reached only when a NamingException other than NameNotFoundException occurs.
	return null;
    }
    
    /**
     * Makes no directory call. It just wraps the fixed root index 2 and returns null only if
     * construction throws.
     */
    public NamingContextDelegate getNSRootContext()
    {
 	if ((LOG._logger != null) &&
 	    LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
 	    LOG._logger.info(null,  "JNDIFactory.getNSRootContext() entered.");
 	}
	NamingContextDelegate delegate = null;
	try 
	{
	    JNDIFactory factoryDelegate = this;
	    delegate = (NamingContextDelegate) new JNDIContext(2,factoryDelegate);
	}
	catch (Exception ex)
	{
	    if ((LOG._logger != null) &&
		LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
	    LOG._logger.err(null,  " Error : unable to install JNDI activator ",null,ex);
	    }
	}
	return delegate;
    }


    /**
     * Creating the entry is attempted first. NameAlreadyBoundException means a previous run
     * already stored the root, and it is then looked up instead. Either way a delegate for index 2
     * is returned, unless creating the entry fails otherwise or _storeLookup throws CannotProceed.
     */
    public synchronized NamingContextDelegate createNSRootContext()
    {
	NamingContextDelegate  delegate =null;

	try 
	{

	    if ((LOG._logger != null) &&
		LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
		LOG._logger.info(null,  "JNDIFactory.createNSRootContext(): Checking if NS root context exists in backing store");
	    }
	    // true makes attribute IDs case-insensitive.
	    Attributes entry = new BasicAttributes(true);
	    Attribute objclass_attr = new BasicAttribute("objectClass", "namingObject");
	    // Index 2 with type 2 marks the namespace root. getIndex skips 1 and 2 when it starts from
	    // a counter of 0.
	    Attribute type_attr = new BasicAttribute("ctxtype", "2");
	    Attribute ctxindex_attr = new BasicAttribute("ctxindex", "2");
	    Attribute isrootattr = new BasicAttribute("isroot", "1");
	    Attribute deletedattr = new BasicAttribute("deleted", "0");


	    entry.put(objclass_attr);
	    entry.put(type_attr);
	    entry.put(ctxindex_attr);
	    entry.put(isrootattr);
	    entry.put(deletedattr);
	    entry.put(new BasicAttribute("binding", "NameSpaceRoot"));
	    
	    // Created under cn=NameSpace, so the namespace root and cn=ClusterRoot are siblings.
	    _nsRootCtx = _rootCtx.createSubcontext("binding=NameSpaceRoot", entry);
	    
	    // Runs only when the entry was newly created. On the already-bound path below, the lookup
	    // record is assumed to exist from the earlier run.
	    _storeLookup(2, 2);

	}
	catch (javax.naming.NameAlreadyBoundException ne) 
	{
	    try 
	    {
		_nsRootCtx = (DirContext) _rootCtx.lookup("binding=NameSpaceRoot");
	    }
	    catch (javax.naming.NamingException nee) 
	    {
		if ((LOG._logger != null) &&
		    LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
		    LOG._logger.err(null,  "JNDIFactory.createNSRootContext(..): Failed to assign nsRootCtx",null,nee);
		}
	    }
	}
	catch (javax.naming.NamingException ne)
	{
	    if ((LOG._logger != null) &&
		LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
		LOG._logger.err(null,  "JNDIFactory.createNSRootContext(..): Failed to create nsRootCtx",null,ne);
	    }
	    // Leaves _nsRootCtx unchanged and returns no delegate.
	    return null;
	}
	catch (CannotProceed cp)
	    {
		return null;
	    }

	if ((LOG._logger != null) &&
	    LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
	    LOG._logger.info(null,  "JNDIFactory.createNSRootContext(): Creating and returning NS root context delegate");
	}
	delegate = (NamingContextDelegate) new JNDIContext(2, this);
	return delegate;
    }

    // index are shared among contexts and clusters.
    public synchronized String getIndex() throws CannotProceed
    {
	Attributes attrs = null;
	int ctxIndex = 0;
	try
	    {
		// The counter is the nsvalueint attribute of "cn=counter" in the lookup subtree, and only
		// its first value is read.
		attrs = _lookupCtx.getAttributes("cn=counter");
		ctxIndex = Integer.parseInt((String)attrs.get("nsvalueint").get(0));
		ctxIndex += 1;
		// Worked example: a stored value of 0 gives 1, which is replaced by 3 and written back as
		// "3". The next call reads 3 and returns 4.
		if(ctxIndex == 1)
			ctxIndex = 3;

                ModificationItem[] mods = new ModificationItem[1];
                Attribute mod = new BasicAttribute("nsvalueint", Integer.toString(ctxIndex));
                // REPLACE_ATTRIBUTE overwrites the stored value. The read and the write are two
                // separate directory calls, serialized only by this instance's monitor.
                mods[0] = new ModificationItem(DirContext.REPLACE_ATTRIBUTE, mod);
 
                // Perform the requested modifications on the named object
		_lookupCtx.modifyAttributes("cn=counter", mods);
            }

            catch (javax.naming.NamingException ne) {
                ne.printStackTrace();
                // Any directory error becomes CannotProceed with a null context and an empty name.
                throw new CannotProceed(null, new NameComponent[0]);
            }

	return new String(String.valueOf(ctxIndex));
    }

    /**
     * Takes a new index, records it in the lookup subtree with type 1, and adds an entry of type 3
     * under the namespace root. On CannotProceed it returns null. The counter has already advanced
     * by then, so that number goes unused.
     */
    public synchronized String getIndexForContext()
    {
	int ctxIndex;

	try
	{
	    ctxIndex = Integer.parseInt(getIndex());
	    _storeLookup(ctxIndex, 1);
	    _createRoot(ctxIndex, 3, _nsRootCtx); 
	}
	catch(CannotProceed ne) 
	{
	    return null;
	}
	return new String(String.valueOf(ctxIndex));
    }

    /**
     * Like getIndexForContext, but the lookup record gets type 3 and the entry goes under the
     * cluster root with type -1.
     */
    public synchronized String getIndexForCluster()
    {
	int ctxIndex;

	try {
	    ctxIndex = Integer.parseInt(getIndex());
	    _storeLookup(ctxIndex, 3);
	    _createRoot(ctxIndex, -1, _clusterCtx); 
	}
	catch(CannotProceed ne) {
	    return null;
	}
	return new String(String.valueOf(ctxIndex));
    }

    /**
     * Gathers clusters from two sources. Entries of ctxtype -2 anywhere below the namespace root
     * supply stringified IORs, which _baseFactory's ORB turns into references, so setBaseFactory
     * must have been called. Each binding directly under the cluster root gets a reference made by
     * poa from its ctxindex. Any exception outside the per-binding try is logged at DEBUG, and
     * whatever clusters holds at that moment is returned: null, or a partly filled array.
     */
    public synchronized Cluster[] getClusters(POA poa)
    {
	Cluster[] clusters=null;
	if ((LOG._logger != null) &&
	    LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
	    LOG._logger.info(null,  "JNDIFactory.getClusters: Entered");
	}
	try
	    {
		Vector orbClusters = new Vector();
		SearchResult sr = null;
		// now get the clusters from the service level
		String returnedAtts[]={"corbaIor"};
		SearchControls searchCtls = new SearchControls();
		searchCtls.setReturningAttributes(returnedAtts);
		//Specify the search scope
		searchCtls.setSearchScope(SearchControls.SUBTREE_SCOPE);
		NamingEnumeration result = null;
	    
		// SUBTREE_SCOPE reaches -2 entries at any depth, and only corbaIor is fetched.
		result = _nsRootCtx.search("", "(ctxtype=-2)", searchCtls);
		while (result.hasMore()) {
		    sr = (SearchResult)result.next() ;   
		    String corbaIorValue = (String)sr.getAttributes().get("corbaIor").get();
		    if(corbaIorValue != null)
			orbClusters.addElement(_baseFactory._orb.string_to_object(corbaIorValue));
		}
		result.close();    
		// now for the proper clusters.
		NamingEnumeration enumeration = _clusterCtx.listBindings("");
		while (enumeration.hasMore())
		    {
			Binding binding = (Binding)enumeration.next();
			String nm = binding.getName();
			Attributes attributes = _clusterCtx.getAttributes(nm);

			String index = (String)(attributes.get("ctxindex").get());

			try {
			    // The object id is the index's decimal text, the same form getEntry decodes.
			    orbClusters.addElement(poa.create_reference_with_id(index.getBytes(), "IDL:omg.org/CosNamingExt/Cluster:1.0"));

			}
			catch(Exception ex)
			    {
				ex.printStackTrace();
			    }
		    }
		enumeration.close();	    
		Enumeration elements = orbClusters.elements();
		clusters = new Cluster[orbClusters.size()];
		int i=0;
		while(elements.hasMoreElements())  
		    clusters[i++] = ClusterHelper.narrow((org.omg.CORBA.Object)elements.nextElement());     

	    } 
	catch (Exception ne)
	    {
		if ((LOG._logger != null) &&
		    LOG._logger. isLoggingAllowed(VBLogLevel.DEBUG)) {
		    LOG._logger. debug("JNDIFactory.getClusters: got exception: "+ne.toString());
		}

	    }
	return clusters;
    }

    /**
     * Same as registerActivator, but installs a JNDIClusterActivator on poa.
     */
    public void registerActivatorForCluster(POA poa, BaseFactory factory)
    {
	try {
	    JNDIFactory factoryDelegate = this;
	    JNDIClusterActivator  r_sa = 
		new JNDIClusterActivator(factoryDelegate, factory);
	    ServantActivator ra = ServantActivatorHelper.narrow(factory.rootPOA().servant_to_reference(r_sa));
	    poa.set_servant_manager(ra);
	}
	catch (Exception ex) {
	    if ((LOG._logger != null) &&
		LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
	    LOG._logger.err(null,  "Error: unable to install JNDI activator ",new Object [] { },ex);
	    }
	}
    }

   /**
    * Returns the ctxtype string of the first lookup record whose ctxindex equals ctxIndex. It
    * returns null when no record matches or any exception occurs.
    */
   public synchronized String getCtxType(int ctxIndex)
    {
	try {
		SearchControls searchCtls = new SearchControls();
		searchCtls.setSearchScope(SearchControls.ONELEVEL_SCOPE);
		NamingEnumeration result = _lookupCtx.search("",
							     "(ctxindex="+ctxIndex+")", searchCtls);

		if (result.hasMore()) {
		    if ((LOG._logger != null) &&
			LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
			LOG._logger. debug( "JNDIFactory.getCtxType(..): Found ctxtype for "+ctxIndex);
		    }
		    SearchResult sr = (SearchResult)result.next() ;   
		    return (String)(sr.getAttributes().get("ctxtype").get());
		}
		else
		    if ((LOG._logger != null) &&
			LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
			LOG._logger. debug( "JNDIFactory.getCtxType(..): Not found ctxtype for "+ctxIndex);
		    }
	}
	catch (Exception _ex) {
	    if ((LOG._logger != null) &&
		LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
		LOG._logger.debug( "Exception",_ex);
		}
	}
	return null;
    }

    /**
     * Runs cleanup first, then looks at every NameSpace entry that has a linkref attribute. A link
     * entry is destroyed when no entry under NameSpace has a ctxindex equal to the link's value,
     * or when that entry's deleted value is "2". The returned Vector holds just Integer 0 and does
     * not list what was removed.
     */
    public synchronized Vector remove_stale_contexts()
    {
	if ((LOG._logger != null) &&
	    LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
	    LOG._logger.info(null,  "JNDIFactory.remove_stale_contexts(..):");
	}
	cleanup();
	Vector deletedContexts = new Vector();
	try {
	    SearchControls searchCtls = new SearchControls();
	    searchCtls.setSearchScope(SearchControls.SUBTREE_SCOPE);
	    NamingEnumeration result = _rootCtx.search("", "(linkref=*)", searchCtls);

	    while (result.hasMore()) 
		{
		    SearchResult sr = (SearchResult)result.next() ;   
		    String linkreference = (String)(sr.getAttributes().get("linkref").get());	    

		    SearchControls searchCtls1 = new SearchControls();
		    searchCtls1.setSearchScope(SearchControls.SUBTREE_SCOPE);
		    NamingEnumeration result1 = _rootCtx.search("", "(ctxindex="+linkreference+")", searchCtls1);
		
		    if(!result1.hasMore())
			_rootCtx.destroySubcontext(sr.getName());
		    else
			{
			    SearchResult sr1 = (SearchResult)result1.next() ;   
			    String delval = (String)(sr1.getAttributes().get("deleted").get());	    
			    if(delval.equals("2"))
				_rootCtx.destroySubcontext(sr.getName());
			}
		}
	}
	catch (Exception e) {
	    // One failure ends the whole scan, and the remaining links are not checked.
	    if ((LOG._logger != null) &&
		LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
	    LOG._logger.debug( "Exception",e);
	    }
	}
	deletedContexts.addElement(new Integer(0));
	return deletedContexts;
	
    }
    /**
     * Post-order delete: each child is removed recursively before dn itself is unbound. Child
     * names are built as "rdn,dn", following LDAP's leaf-first order.
     */
    private void _rdelete(String dn){

	try {
	    NamingEnumeration enum1 = _rootCtx.list(dn);
	    while(enum1.hasMore()) {
		String val =enum1.next().toString();
		// NameClassPair.toString gives "name: className", so the text before ':' is the child's
		// relative name.
		StringTokenizer strk = new StringTokenizer(val, ":");
		String rdn = strk.nextToken();
		String dnName = rdn+","+dn;
		_rdelete(dnName);
	    }
	    _rootCtx.unbind(dn);
	} 
	catch(Exception e) {
	    e.printStackTrace();
	}


    }
    /**
     * Starting from a node whose isroot is 1, this marks the children that have their own records
     * with isroot 0. Any child reached this way is set to 0 before its loop runs, so its own
     * children are not visited. For 5→[7] and 7→[9], _traverse("5","5") marks 7 and stops there.
     * Index 2 reached from another node is never marked, and a child equal to the start node is
     * skipped.
     */
    private void _traverse(String key_node_id, String ctxindex)
    {
	RecordObj recordobj = (RecordObj)graphTbl.get(ctxindex);
	if (recordobj == null) return;
	if (!key_node_id.equals(ctxindex) && ctxindex.equals("2"))
	    return;
	Vector childList = recordobj.childList;

	if (!key_node_id.equals(ctxindex))
	    {
		recordobj.isroot = 0;
		graphTbl.put(ctxindex,recordobj);
	    }

	for (int i=0; i<childList.size(); i++)
	    {
		String childval = (String)childList.elementAt(i);
		if (childval.equals(key_node_id))
		    continue;
		if(recordobj.isroot == 1)
		    _traverse(key_node_id,childval);
	    }

    }
    /**
     * Returns the indices of top-level contexts in Hashtable order, or null if the search fails.
     * "2" is in the result whenever the search succeeds.
     */
    public String[]  list_all_roots()
    {
	if ((LOG._logger != null) &&
	    LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
	    LOG._logger.info(null,  "JNDIFactory.list_all_roots(..):");
	}
 	 
	int ctr=0;
	SearchControls searchCtls = new SearchControls();
	searchCtls.setSearchScope(SearchControls.SUBTREE_SCOPE);	

	NamingEnumeration result = null;
	String [] allroots = null;

	try {
	    // Only entries of ctxtype 1 that still carry isroot=1 feed the graph.
	    result = _rootCtx.search("",
				     "(&(isroot=1)(ctxtype=1))", searchCtls);
	    Hashtable roots= new Hashtable();
	    roots.put("2","2");

	    graphTbl = new Hashtable();
	while (result.hasMore()) {
	    SearchResult sr = (SearchResult)result.next() ;   
	    Attributes attrs = sr.getAttributes();
	    try {	    
    		Attribute attr = attrs.get("parentctxindex") ;
		// When the entry has no parentctxindex, attr is null and this throws. Control then goes to
		// the catch below, which treats the entry as a root if its index is positive.
		NamingEnumeration enum1 = attr.getAll();
		String childval = (String)(attrs.get("ctxindex").get());
		while(enum1.hasMore()) {
		    String valuestr  = (String)enum1.next();
		    RecordObj recordobj = null;
		    if(graphTbl.containsKey(valuestr))
		    	recordobj = (RecordObj)(graphTbl.get(valuestr));
		    else {
			recordobj = new RecordObj();
			recordobj.childList = new Vector();
		    }
		    // Adds an edge from each parent index to this entry's index. For example, an entry 6
		    // with parent 4 adds "6" to the list under key "4".
		    recordobj.childList.addElement(childval);
		    graphTbl.put(valuestr, recordobj);
			


		}

	    } catch(Exception e){

		// No childs
		String ctxindexstr  = (String)(attrs.get("ctxindex").get());
		if (Integer.parseInt(ctxindexstr) > 0)
			roots.put(ctxindexstr,ctxindexstr);
	    }

	}
	// Nodes already cleared by an earlier traversal are skipped, so which nodes get traversed
	// depends on key order. Worked example: entries 4 (parent 2), 6 (parent 4) and 8 (no parent)
	// give edges "2"→[4] and "4"→[6]. Traversing from "2" clears "4", which leaves roots {2, 8}.
	Enumeration nodes = graphTbl.keys();
	while(nodes.hasMoreElements()) {
	    String key_node_id = (String) nodes.nextElement();
	    if (((RecordObj)graphTbl.get(key_node_id)).isroot == 1)
	      _traverse(key_node_id, key_node_id);
	}

	Enumeration en = graphTbl.keys();
	while(en.hasMoreElements()) {
	    String key_node_id = (String) en.nextElement();
	    if (((RecordObj)graphTbl.get(key_node_id)).isroot==1 )
		roots.put(key_node_id, key_node_id);
	}
	Enumeration enm = roots.keys();
	allroots = new String[roots.size()];
	while(enm.hasMoreElements()) {
	    String rootkeys  =(String)enm.nextElement();
	    allroots[ctr++] = rootkeys;    
	}
	}
	catch(Exception e) {
	    e.printStackTrace();
	}
	return allroots;

    }

    /**
     * Starts the recursive sweep at the namespace root itself, using the empty name.
     */
    public void cleanup() {
	if ((LOG._logger != null) &&
	    LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
	    LOG._logger.info(null,  "JNDIFactory.cleanup(..):");
	}
	_cleanup("");
    }

    public void _cleanup(String dn) {
	if ((LOG._logger != null) &&
	    LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
	    LOG._logger.info(null,  "JNDIFactory.cleanup(..):");
	}
	try {
		// Names are relative to _nsRootCtx, so this needs createNSRootContext to have run.
		NamingEnumeration rootlist = _nsRootCtx.list(dn);

		String dnName1 ="";
		while(rootlist.hasMore()) {
		    String val2 =rootlist.next().toString();
		    StringTokenizer strk2 = new StringTokenizer(val2, ":");
		    String rdn2 = strk2.nextToken();
		    if(!dn.equalsIgnoreCase(""))
			dnName1 =rdn2+","+dn;
		    else
			dnName1 =rdn2;

		    // Descendants are handled before the entry itself is checked, so deleted children are
		    // already gone or moved when their parent is examined.
		    _cleanup(dnName1);
		    // now check attributes
		    Attributes attrValues = _nsRootCtx.getAttributes(dnName1);
		    Attribute attr = attrValues.get("deleted");
		    if (attr != null) {
			int deleted = Integer.parseInt((String)attr.get(0));
			if(deleted==1) {
			    attr = attrValues.get("ctxtype");
			    int ctxtype = Integer.parseInt((String)attr.get(0));
			    // A deleted entry of ctxtype 0 is unbound outright. Any other type is revived
			    // under a fresh index, as below.
			    if(ctxtype == 0) {
				_nsRootCtx.unbind(dnName1);
			    }
			    else {
				// move
				Attribute  delAttr1	=  null; 
				
				ModificationItem[] modItems = new ModificationItem[3];

				// Clears the name fields and resets deleted to 0 before the attributes are copied
				// into the new entry.
				delAttr1	= new BasicAttribute("nameid", "VisiNamingNULL");
				modItems[0] = new ModificationItem(DirContext.REPLACE_ATTRIBUTE, delAttr1);
				delAttr1	= new BasicAttribute("namekind", "VisiNamingNULL");
				modItems[1] = new ModificationItem(DirContext.REPLACE_ATTRIBUTE, delAttr1);

				delAttr1	= new BasicAttribute("deleted", "0");
				modItems[2] = new ModificationItem(DirContext.REPLACE_ATTRIBUTE, delAttr1);

				_nsRootCtx.modifyAttributes(dnName1, modItems);
				Attributes attrs1 = _nsRootCtx.getAttributes(dnName1);

				// Uses up one counter value. If getIndex fails, CannotProceed ends the whole
				// sweep.
				String newRdn = getIndex();

				// The new entry sits directly under the namespace root as "binding=<new index>",
				// carrying the old entry's updated attributes.
				_nsRootCtx.createSubcontext(("binding="+newRdn),
								      attrs1);

				// now add all elements of dnName1 as subrdns of new context, copy them and delete them.

				NamingEnumeration childEnumun = _nsRootCtx.list(dnName1);
				while(childEnumun.hasMore())
				    {
					String cval = childEnumun.next().toString();
					StringTokenizer strtkchild = new StringTokenizer(cval, ":");
					String crdn = strtkchild.nextToken();
					
					crdn.indexOf(","); 
					// Moves each child subtree under the new entry so the old entry can then be
					// unbound.
					_rcopy(crdn,dnName1, "binding="+newRdn, _nsRootCtx);
				    }
				
				_nsRootCtx.unbind(dnName1);
			    }
			}
			// A value of 2 means unbind regardless of ctxtype.
			if(deleted==2) {
			    _nsRootCtx.unbind(dnName1);
				}	
		    }
		} // end of while.

	}

	catch(javax.naming.NamingException ne) {
	    ne.printStackTrace();
	}
	catch(CannotProceed cp) {
	    cp.printStackTrace();
	}


    }

    /**
     * Accepts any non-null string; the content is not examined.
     */
    private boolean _validPassword(String password)
    {
	if (password == null) return false;
	return true;
    }
    /**
     * Creates "binding=<ctxIndex>" under _rCtx unless a direct child already has that ctxindex, in
     * which case nothing changes. For index 7 from getIndexForCluster, it adds binding=7 under the
     * cluster root with ctxtype -1, deleted 0 and isroot 1. Any exception becomes CannotProceed.
     */
    private synchronized void _createRoot(int ctxIndex, int ctxType, 
					  DirContext _rCtx) throws CannotProceed
    {
	try {
	    //Specify the attributes to return
	    SearchControls searchCtls = new SearchControls();
	    searchCtls.setReturningAttributes(new String[0]);

	    //Specify the search scope
	    searchCtls.setSearchScope(SearchControls.ONELEVEL_SCOPE);
	    NamingEnumeration result = null;
	    result = _rCtx.search("",
				       "(ctxindex="+ctxIndex+")", searchCtls);
	    if (result.hasMore()) {
		if ((LOG._logger != null) &&
		    LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
		    LOG._logger. debug( "JNDIFactory._createRoot(..): CTX_INDEX = "+ctxIndex+ " is already assigned");
		}
	    } else {
		if ((LOG._logger != null) &&
		    LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
		    LOG._logger. debug( "JNDIFactory._createRoot(..): Inserting CTX_INDEX = "+ctxIndex);
		}

		Attributes entry = new BasicAttributes(true);
		Attribute objclass_attr = new BasicAttribute("objectClass","namingObject");
		Attribute type_attr = new BasicAttribute("ctxtype", Integer.toString(ctxType));
		Attribute ctxindex_attr = new BasicAttribute("ctxindex", Integer.toString(ctxIndex));
		Attribute deletedattr = new BasicAttribute("deleted", "0");
		Attribute isrootattr = new BasicAttribute("isroot", "1");
		Attribute binding = new BasicAttribute("binding", Integer.toString(ctxIndex));

		entry.put(objclass_attr);
		entry.put(type_attr);
		entry.put(deletedattr);
		entry.put(isrootattr);
		entry.put(ctxindex_attr);
		entry.put(binding);

		_rCtx.createSubcontext(("binding="+ctxIndex),
								     entry);
	    }
	} catch (Exception _ex) 
	    {
		_ex.printStackTrace();
		throw new CannotProceed(null, new NameComponent[0]);
	    }
    }
    /**
     * Adds "ctxindex=<n>" to the lookup subtree with only objectClass, ctxtype and ctxindex. An
     * existing record is left as is, even if its ctxtype differs. Any exception becomes
     * CannotProceed.
     */
    private synchronized void _storeLookup(int ctxIndex, int ctxType) throws CannotProceed
    {
	try {
	    //Specify the attributes to return
	    SearchControls searchCtls = new SearchControls();
	    searchCtls.setReturningAttributes(new String[0]);

	    //Specify the search scope
	    searchCtls.setSearchScope(SearchControls.ONELEVEL_SCOPE);
	    NamingEnumeration result = null;
	    result = _lookupCtx.search("",
				       "(ctxindex="+ctxIndex+")", searchCtls);
	    if (result.hasMore()) {
		if ((LOG._logger != null) &&
		    LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
		    LOG._logger. debug( "JNDIFactory._storeLookup(..): CTX_INDEX = "+ctxIndex+ " is already assigned");
		}
	    } 
	    else {
		if ((LOG._logger != null) &&
		    LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
		    LOG._logger. debug( "JNDIFactory._storeLookup(..): Inserting CTX_INDEX = "+ctxIndex);
		}

		Attributes entry = new BasicAttributes(true);
		Attribute objclass_attr = new BasicAttribute("objectClass","namingObject");
		Attribute type_attr = new BasicAttribute("ctxtype", Integer.toString(ctxType));

		entry.put(objclass_attr);
		entry.put(type_attr);

		Attribute ctxindex_attr = new BasicAttribute("ctxindex", Integer.toString(ctxIndex));
		entry.put(ctxindex_attr);

		_lookupCtx.createSubcontext(("ctxindex="+ctxIndex),
							       entry);
	    }
	} catch (Exception _ex) 
	    {
		_ex.printStackTrace();
		throw new CannotProceed(null, new NameComponent[0]);
	    }
    }

    /**
     * Copies the entry "rdn,fromdn" to "rdn,newrdn", then copies its children recursively, then
     * unbinds the source. With rdn "binding=a", a child "binding=b" is copied to
     * "binding=b,binding=a,<newrdn>", so relative paths are preserved.
     */
    private void _rcopy(String rdn,String fromdn, String newrdn, 
		       DirContext rootctx_)
	throws javax.naming.NamingException
    {
	Attributes attrs1 = rootctx_.getAttributes(rdn+","+fromdn);
	// A failure to create the destination propagates to the caller. Failures later in this method
	// are only printed.
	rootctx_.createSubcontext((rdn+","+newrdn), attrs1);

	try 
	    {
		NamingEnumeration enum11 = rootctx_.list(rdn+","+fromdn);	    
		while(enum11.hasMore())
		    {
			String val = enum11.next().toString();
			StringTokenizer strk3 = new StringTokenizer(val, ":");
			String rdn3 = strk3.nextToken();
			String newrdn3 ="";
                        newrdn3 =rdn3+","+rdn;
			// Each child's relative name is prefixed to rdn, while fromdn and newrdn stay fixed
			// across the recursion.
			_rcopy(newrdn3, fromdn, newrdn, rootctx_);
		    }		
		rootctx_.unbind(rdn+","+fromdn);
	    } 
	catch(Exception e1)
	    {
		e1.printStackTrace();
	    }
    }


    /**
     * getClusters reads _baseFactory's ORB, so this must be set before clusters are listed.
     */
    public void setBaseFactory(BaseFactory bf)
    {
	_baseFactory = bf;
    }

    public BaseFactory getBaseFactory()
    {
	return _baseFactory;
    }

    /**
     * Sets criteriontype on the lookup record for index ref. If no record matches, nothing is
     * written, and errors are logged at DEBUG.
     */
    public void storeCriterion(String ref, int criterion_type)
    {
	if ((LOG._logger != null) && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
		LOG._logger.debug( "JNDIFactory.storeCriterion: Entered");
	}
	try {
	    //Specify the attributes to return
	    SearchControls searchCtls = new SearchControls();
	    // null returns every attribute. The full set is needed because rebind writes it back as
	    // the entry's whole attribute set.
	    searchCtls.setReturningAttributes(null);
	    //Specify the search scope
	    searchCtls.setSearchScope(SearchControls.ONELEVEL_SCOPE);
	    NamingEnumeration result = _lookupCtx.search("",
							     "(ctxindex="+ref+")", searchCtls);
	    if (result.hasMore()) {
		SearchResult sr = (SearchResult)result.next() ;   
		javax.naming.directory.Attributes attrs = sr.getAttributes();
		Attribute ct = new BasicAttribute("criteriontype", Integer.toString(criterion_type));
		// Attributes.put replaces any earlier criteriontype value, so repeated calls leave just
		// one value.
		attrs.put(ct);
		// Rebinding with a non-null attribute set replaces the stored entry's attributes with this
		// set.
		_lookupCtx.rebind(sr.getName(), sr.getObject(), attrs);
		result.close();
	    }
	} 
	catch (Exception _ex) 
	    {
		if ((LOG._logger != null) &&
		    LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
		    LOG._logger. debug("JNDIFactory.storeCriterion: caught exception:",_ex);
		}
	    }
	if ((LOG._logger != null) && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
	    LOG._logger.info(null, "JNDIFactory.storeCriterion: Leaving");
	}
    }

}
