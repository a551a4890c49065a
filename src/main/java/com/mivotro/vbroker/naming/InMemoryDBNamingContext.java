/*
 * Keeps the bindings of one naming context as entries in the factory's shared graph table, and
 * reads and edits them there. Each entry is keyed "oid,id,kind", where oid is this context's
 * index, so every method first builds that key from a NameComponent and then gets, puts or removes
 * it. Context bindings go into the same table as object bindings. The binding's type tells them
 * apart: OBJECT_TYPE marks an object, and any other value marks a context. list, destroy and flush
 * find this context's entries by scanning every key for the "oid," prefix, and destroy and
 * bind_context also edit the factory's context table.
 */
package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.CosNamingExt.ClusterNotFound;
import com.mivotro.vbroker.util.VBLogLevel;

import java.util.Enumeration;
import java.util.Vector;

import org.omg.CORBA.BAD_PARAM;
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
 * A NamingContext that stores its bindings in the factory's in-memory tables.
 */
class InMemoryDBNamingContext extends NamingContextDelegate {
  /**
   * Owner of the shared _graph_table and _ctx_table that every instance reads and writes. No table
   * is kept per context.
   */
  private InMemoryDBFactory _factory;
  /**
   * Context index as a decimal string. It prefixes every key this context creates and is passed
   * through Integer.parseInt when records are built, so it must stay numeric or bind throws
   * NumberFormatException.
   */
  private String _oid;
  /**
   * This flag and the next two are copied from a CtxRecord by ctxRecord(). No method shown here
   * reads them.
   */
  private int _is_root;
  private int _is_namespace_root;
  private int _is_cluster_ctx;

  /**
   * The oid given here stays the key prefix until ctxRecord() replaces it.
   */
  InMemoryDBNamingContext(String oid, InMemoryDBFactory factory) {
    _oid = oid;
    _factory = factory;
  };

  /**
   * Adds an object binding. It refuses any existing entry under the same key, whether that entry
   * is an object or a context.
   */
  public synchronized void bind(NameComponent n,
			        org.omg.CORBA.Object obj)
    throws NotFound, CannotProceed, InvalidName, AlreadyBound {

      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
      	LOG._logger.info(null, "InMemoryDBNamingContext.bind: Entering ");
      String id = n.id;
      String kind = n.kind;

      // For oid "5", id "printer" and kind "svc", the key is "5,printer,svc". An empty kind still
      // keeps both commas.
      String key = _oid + "," + id + "," + kind;
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
      	LOG._logger.debug("InMemoryDBNamingContext.bind: key = " + key);

      Object record = _factory._graph_table.get(key);

      if (record != null)
	throw new AlreadyBound();

      // let's create a record here.
      GraphRecord gRec = new GraphRecord(Integer.parseInt(_oid), id, kind,
					 obj, GraphRecord.OBJECT_TYPE);

      // The record stores OBJECT_TYPE, which later makes rebind accept the entry and
      // rebind_context reject it.
      _factory._graph_table.put(key, gRec);

      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
      	LOG._logger.info(null, "InMemoryDBNamingContext.bind: Leaving ");
    }

  /**
   * Replaces or creates an object binding. A missing key is not an error here, unlike in unbind.
   */
  public synchronized void rebind(NameComponent n,
				  org.omg.CORBA.Object obj)
    throws NotFound, CannotProceed, InvalidName {

      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
      	LOG._logger.info(null, "InMemoryDBNamingContext.rebind: Entering ");
      String id = n.id;
      String kind = n.kind;

      String key = _oid + "," + id + "," + kind;

      // An existing entry is replaced only if its type is OBJECT_TYPE; any other type is rejected as
      // not_object and the table is left unchanged.
      Object gRecord = _factory._graph_table.get(key);
      if (gRecord != null) {
	if (((GraphRecord)gRecord).type() != GraphRecord.OBJECT_TYPE) {
	  NameComponent[] c = new NameComponent[1];
	  c[0] = n;

	  throw new NotFound(NotFoundReason.not_object, c);
	}
      }
      // let's create a record here.
      GraphRecord record = new GraphRecord(Integer.parseInt(_oid), id, kind,
					   obj, GraphRecord.OBJECT_TYPE);

      // The old record is removed before the new one is put under the same key, so at most one
      // entry exists for the name.
      _factory._graph_table.remove(key);
      _factory._graph_table.put(key, record);

      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
      	LOG._logger.info(null, "InMemoryDBNamingContext.rebind: Leaving ");
    }

  /**
   * Binds a child context. The index is the child's context index, and it becomes the record's
   * type in place of OBJECT_TYPE. That is how list and the rebind checks later recognise the entry
   * as a context.
   */
  public synchronized void bind_context(NameComponent n, NamingContext nc, int index)
    throws NotFound, CannotProceed, InvalidName, AlreadyBound {

      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
      	LOG._logger.info(null, "InMemoryDBNamingContext.bind_context: Entering");
      String id = n.id;
      String kind = n.kind;

      String key = _oid + "," + id + "," + kind;

      Object gRecord = _factory._graph_table.get(key);
      if (gRecord != null)
	throw new AlreadyBound();

      // An index of 2 or lower skips the root-flag update. A higher index clears isRoot on the
      // child's CtxRecord, if one is found in _ctx_table under the index's decimal string.
      if (index > 2) {
	// the bound context is no longer a root.
	Object pcRecord = _factory._ctx_table.get(java.lang.Integer.toString(index));

	if (pcRecord != null) {
	  ((CtxRecord)pcRecord).isRoot(0);
	}
      }

      // let's create a record here.
      GraphRecord record = new GraphRecord(Integer.parseInt(_oid), id, kind,
					   nc, index);
      _factory._graph_table.put(key, record);

      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
      	LOG._logger.info(null, "InMemoryDBNamingContext.bind_context: Leaving");
    }

  /**
   * Replaces or creates a context binding. It does not touch the root flag the way bind_context
   * does.
   */
  public synchronized void rebind_context(NameComponent n,
					  NamingContext nc, int index)
    throws NotFound, CannotProceed, InvalidName {

      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
      	LOG._logger.info(null, "InMemoryDBNamingContext.rebind_context: Entering ");
      String id = n.id;
      String kind = n.kind;

      String key = _oid + "," + id + "," + kind;

      // This is the reverse of the rebind check: an existing entry of OBJECT_TYPE is rejected as
      // not_context, and any other type may be replaced.
      Object gRecord = _factory._graph_table.get(key);
      if (gRecord != null) {
	if (((GraphRecord)gRecord).type() == GraphRecord.OBJECT_TYPE) {

	  NameComponent[] c = new NameComponent[1];
	  c[0] = n;

	  throw new NotFound(NotFoundReason.not_context, c);
	}
      }

      // let's create a record here.
      _factory._graph_table.remove(key);

      // The new record is typed with the given index, so a rebind can point the name at a
      // different child context.
      GraphRecord record = new GraphRecord(Integer.parseInt(_oid), id, kind,
					   nc, index);
      _factory._graph_table.put(key, record);

      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
      	LOG._logger.info(null, "InMemoryDBNamingContext.rebind_context: Leaving ");
    }

  /**
   * Looks up a single name in this context. The type of the match is written to type[0], so
   * callers must pass an array of at least one element. targInst is not touched.
   */
  public org.omg.CORBA.Object resolve(NameComponent n, int[] type,
				      int[] targInst)
    throws NotFound, CannotProceed, InvalidName {

      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
      	LOG._logger.info(null, "InMemoryDBNamingContext.resolve: Entering ");
      String id = n.id;
      String kind = n.kind;

      String key = _oid + "," + id + "," + kind;
      Object returnedObject = null;

      Object record = _factory._graph_table.get(key);
      if (record != null) {
	GraphRecord gRec = (GraphRecord)record;
	// A value equal to OBJECT_TYPE means an object. Any other value is the bound context's index,
	// which callers can use to continue resolution.
	type[0] = gRec.type();

	if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
		LOG._logger.debug("InMemoryDBNamingContext.resolve: resolved object = " +
			gRec.object());

	if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
	    	LOG._logger.debug("InMemoryDBNamingContext.resolve: Leaving ");
	return gRec.object();
      }
      else {
	// now we just need to raise an exception.
	if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
	    	LOG._logger.err(null, "InMemoryDBNamingContext.resolve: " +
			" not found! ");
	NameComponent[] c = new NameComponent[1];
	c[0] = n;
	// The exception carries only the one failing component as the rest of the name.
	throw new NotFound(NotFoundReason.missing_node, c);
      }
    }

  /**
   * Same lookup as resolve, but the key prefix is the caller's contextIndex instead of _oid. One
   * instance can therefore read any context's bindings from the shared table.
   */
  public org.omg.CORBA.Object resolveWithIndex(int contextIndex, NameComponent n, int[] type,
				      int[] targInst)
    throws NotFound, CannotProceed, InvalidName {

      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
      	LOG._logger.info(null, "InMemoryDBNamingContext.resolveWithIndex: Entering ");
      String id = n.id;
      String kind = n.kind;

      String key = contextIndex + "," + id + "," + kind;
      Object returnedObject = null;

      Object record = _factory._graph_table.get(key);
      if (record != null) {
	GraphRecord gRec = (GraphRecord)record;
	type[0] = gRec.type();

	if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
		LOG._logger.debug("InMemoryDBNamingContext.resolveWithIndex: resolved object = " +
			gRec.object());

	if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
	    	LOG._logger.debug("InMemoryDBNamingContext.resolveWithIndex: Leaving ");
	return gRec.object();
      }
      else {
	// now we just need to raise an exception.
	if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
	    	LOG._logger.err(null, "InMemoryDBNamingContext.resolveWithIndex: " +
			" not found!");
	NameComponent[] c = new NameComponent[1];
	c[0] = n;
	throw new NotFound(NotFoundReason.missing_node, c);
      }
    }

  public synchronized org.omg.CORBA.Object resolveCluster(NameComponent name)
      throws ClusterNotFound,
             CannotProceed,
             InvalidName
  {
    // Clusters are not supported by this context; always returns null.
    return null;
  }

  /**
   * Removes one binding by key. It fails with missing_node if the name is absent, and it leaves
   * _ctx_table untouched even when the entry names a context.
   */
  public synchronized void unbind(NameComponent n)
    throws NotFound, CannotProceed, InvalidName {

      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
      	LOG._logger.info(null, "InMemoryDBNamingContext.unbind: Entering ");
      String id = n.id;
      String kind = n.kind;

      String key = _oid + "," + id + "," + kind;

      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
      	LOG._logger.debug("InMemoryDBNamingContext.unbind: key = " + key);

      Object record = _factory._graph_table.get(key);

      if (record != null) {
	// let's remove this object
	_factory._graph_table.remove(key);
      }
      else {
	// we need to raise an exception here
	NameComponent[] c = new NameComponent[1];
	c[0] = n;
	throw new NotFound(NotFoundReason.missing_node, c);
      }

      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
      	LOG._logger.info(null, "InMemoryDBNamingContext.unbind: Leaving ");
    }

  /**
   * Drops this context's entry from _ctx_table, but only when no binding in the graph table still
   * uses this context's prefix.
   */
  public synchronized void destroy() throws NotEmpty {

    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
      	LOG._logger.info(null, "InMemoryDBNamingContext.destroy: Entering");

    Enumeration keys = _factory._graph_table.keys();

    boolean isEmpty = true;

    while (keys.hasMoreElements()) {
      String key = (String)keys.nextElement();

      // The trailing comma keeps context "1" from matching keys of context "12" such as "12,a,b".
      if (key.startsWith(_oid + ",")) {
	Object record = _factory._graph_table.get(key);
	isEmpty = false;
      }
    }

    // A single remaining binding is enough to raise NotEmpty. In that case nothing is removed.
    if (!isEmpty)
      throw new NotEmpty();


    // let's remove this from the ctx table.
    _factory._ctx_table.remove(_oid);

      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
      	LOG._logger.info(null, "InMemoryDBNamingContext.destroy: Leaving");
  }

  /**
   * Splits this context's bindings between two holders. The first how_many go into b1 and the rest
   * into b2.
   */
  public synchronized void list(int how_many,
				BindingListHolder b1,
				BindingListHolder b2) {

      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
      	LOG._logger.info(null, "InMemoryDBNamingContext.list: Entering");
    // Null holders or a negative count are rejected before any table access.
    if (b1 == null ||
	b2 == null ||
	how_many < 0)
      throw new BAD_PARAM();

    Enumeration keys = _factory._graph_table.keys();

    int size = 0;
    Vector v = new Vector();
    while (keys.hasMoreElements()) {
      String key = (String)keys.nextElement();
      if (key.startsWith(_oid + ",")) {
	Object record = _factory._graph_table.get(key);
	v.addElement(record);
      }
    }
    size = v.size();
    // With 5 bindings and how_many 3, b1 gets 3. With how_many 10, b1 gets all 5. With how_many 0,
    // b1 is empty and all 5 go to b2.
    int numberToReturn = ( size < how_many ) ? size : how_many;

    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
      	LOG._logger.debug("InMemoryDBNamingContext.list: numberToReturn = "
		+ numberToReturn);

    // We have the information, let's just fill in the fields.
    b1.value = new Binding[numberToReturn];

    Enumeration temp = v.elements();

    // The order follows the enumeration of the collected Vector. Each binding's name has exactly
    // one component.
    for (int i = 0; i < numberToReturn; i++) {
      GraphRecord gr = (GraphRecord)temp.nextElement();
      String o1 = new String(gr.nameId());
      NameComponent[] name = new NameComponent[1];
      name[0] = new NameComponent(gr.nameId(),
				  gr.nameKind());
      // OBJECT_TYPE maps to nobject here and in the b2 loop below. Any other type is reported as
      // ncontext.
      BindingType bt = (gr.type() == GraphRecord.OBJECT_TYPE) ? BindingType.nobject :
	BindingType.ncontext;
      b1.value[i] = new Binding(name, bt);
    }

    // The b2 loop below reads from the same enumeration, so it continues after the entries already
    // placed in b1.
    int remainingCount = size - numberToReturn;

    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
      	LOG._logger.debug("InMemoryDBNamingContext.list: remaingingCount = " +
		remainingCount);

    // When everything fits in b1, b2.value is set to null rather than to an empty array.
    if (remainingCount == 0) {
      b2.value = null;
      return;
    }

    // We have the information, let's just fill in the fields.
    b2.value = new Binding[remainingCount];
    for (int i = 0; i < remainingCount; i++) {
      GraphRecord gr = (GraphRecord)temp.nextElement();
      NameComponent[] name = new NameComponent[1];
      name[0] = new NameComponent(gr.nameId(), gr.nameKind());
      BindingType bt = (gr.type() == GraphRecord.OBJECT_TYPE) ?
	BindingType.nobject : BindingType.ncontext ;
      b2.value[i] = new Binding(name, bt);
    }
    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
      	LOG._logger.info(null, "InMemoryDBNamingContext.list: Leaving");
  }

  public String getOID()
    {
      return _oid;
    }

  /**
   * Takes on the identity of a context record. Keys built after this call use the record's index,
   * so bindings made under the previous oid are no longer reached through this instance.
   */
  public synchronized void ctxRecord(CtxRecord ctxRecord)
    {
      _is_root = ctxRecord.isRoot();
      _is_namespace_root = ctxRecord.isNamespaceRoot();
      _is_cluster_ctx = ctxRecord.isClusterCtx();
      _oid = java.lang.Integer.toString(ctxRecord.ctxIndex());
    }

  /**
   * Deletes every binding under this context's prefix without a NotEmpty check. Unlike destroy, it
   * keeps the _ctx_table entry.
   */
  public synchronized void flush()
  {
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
      	LOG._logger.info(null, "InMemoryDBNamingContext.flush: Entering");

    Enumeration keys = _factory._graph_table.keys();

    while (keys.hasMoreElements()) {
      String key = (String)keys.nextElement();

      // Uses the same "oid," prefix test as destroy and list, so only this context's bindings are
      // removed.
      if (key.startsWith(_oid + ",")) {
	_factory._graph_table.remove(key);
      }
    }

      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
      	LOG._logger.info(null, "InMemoryDBNamingContext.flush: Leaving");
  }
}
