/*
 * Holds the bookkeeping for one naming-context node: an integer index, flags for visited, root and
 * cluster status, a parent count and a Hashtable of children. Code in the same package reads and
 * changes these fields through the accessors. Every setter and both parent counters are
 * synchronized on the record, but the getters are not, so a read can run while another thread is
 * writing. Only the four-argument constructor creates the children table, so a record built from
 * an index alone returns null from getChildrenList.
 */
package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.util.VBLogLevel;

import java.util.Hashtable;

public class CtxRec {

  /**
   * Identifies the context and can be replaced later through setCtxIndex, so callers must not
   * assume it is fixed for the record's lifetime.
   */
  private int _ctxIndex;

  private boolean _isVisited;

  private boolean _isNSRoot;

  private boolean _isClusterCtx;

  /**
   * Moved one step at a time by addOneParent and removeOneParent. Nothing bounds it: starting from
   * zero, a single remove leaves it at -1.
   */
  private int _noOfParents = 0;

  /**
   * The key and value types are set by the callers that fill it. It stays null unless the
   * four-argument constructor ran.
   */
  private Hashtable _childrenList = null;

  /**
   * Named values for the boolean constructor and setter arguments, so calls read as flags rather
   * than bare true or false.
   */
  public static final boolean NOT_NS_ROOT = false, IS_NS_ROOT = true;

  public static final boolean IS_VISITED = true, NOT_VISITED = false;

  public static final boolean NOT_CLUSTER_CTX = false, IS_CLUSTER_CTX = true;

  public static final int NS_ROOT_INDEX = 2;

  // constructor with only one parameter
  public CtxRec(int ctxIndex) {
    if (LOG._logger != null
        && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
      LOG._logger.debug("CtxRec.CtxRec(): construct a CtxRec with "
          + "index " + ctxIndex);
    }
    // Only the index is set. The three flags stay false, the parent count stays zero and the
    // children table stays null.
    _ctxIndex = ctxIndex;
    if (LOG._logger != null
        && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
      LOG._logger.debug("Ctx.Rec.CtxRec() leaving method");
    }
  }

  // constructor with four parameters
  public CtxRec(int ctxIndex, boolean isVisited, boolean isNSRoot,
      boolean isClusterCtx) {
    // construct a context record that contains a context index, a
    // boolean: 'is visited',
    // a boolean: 'is Naming Service root', a boolean: 'is cluster
    // context', and a children list.
    if (LOG._logger != null
        && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
      LOG._logger.debug("CtxRec.CtxRec(): construct a CtxRec");
      LOG._logger.debug("CtxRec.CtxRec(): ctxIndex" + " is " + ctxIndex);
      LOG._logger.debug("CtxRec.CtxRec(): isVisited" + " is " + isVisited);
      LOG._logger.debug("CtxRec.CtxRec(): isNSRoot" + " is " + isNSRoot);
      LOG._logger.debug("CtxRec.CtxRec(): isClusterCtx"
          + " is " + isClusterCtx);
    }

    // Each record gets its own empty children table. The parent count starts at zero whatever the
    // flags say, so callers add parents afterwards.
    _ctxIndex = ctxIndex;
    _isVisited = isVisited;
    _isNSRoot = isNSRoot;
    _isClusterCtx = isClusterCtx;
    _childrenList = new Hashtable();
    _noOfParents = 0;

    if (LOG._logger != null
        && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
      LOG._logger.debug("CtxRec.CtxRec(): leaving method");
    }
  }

  int getCtxIndex() {
    if (LOG._logger != null
        && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
      LOG._logger.debug("CtxRec.getCtxIndex(): the returned "
          + "context index is " + _ctxIndex);
    }
    return _ctxIndex;
  }

  synchronized void setCtxIndex(int ctxIndex) {
    if (LOG._logger != null
        && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
      LOG._logger.debug("CtxRec.setCtxIndex(): set the context index to "
          + ctxIndex);
    }
    _ctxIndex = ctxIndex;
    if (LOG._logger != null
        && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
      LOG._logger.debug("CtxRec.setCtxIndex(): leaving method");
    }
  }

  boolean isVisited() {
    if (LOG._logger != null
        && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
      LOG._logger.debug("CtxRec.isVisited(): return isVisited" + " value as "
          + _isVisited);
    }
    return _isVisited;
  }

  synchronized void markVisited(boolean isVisited) {
    if (LOG._logger != null
        && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
      LOG._logger.debug("CtxRec.markVisited(): mark visited" + " to be "
          + isVisited);
    }
    _isVisited = isVisited;
    if (LOG._logger != null
        && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
      LOG._logger.debug("CtxRec.markVisited(): leaving method");
    }
  }

  boolean isNSRoot() {
    if (LOG._logger != null
        && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
      LOG._logger.debug("CtxRec.isNSRoot(): return isNSRoot value" + " as "
          + _isNSRoot);
    }
    return _isNSRoot;
  }

  synchronized void setToNSRoot(boolean isNSRoot) {
    if (LOG._logger != null
        && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
      LOG._logger.debug("CtxRec.setToNSRoot(): set isNSRoot" + " to be "
          + isNSRoot);
    }
    _isNSRoot = isNSRoot;
    if (LOG._logger != null
        && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
      LOG._logger.debug("CtxRec.setToNSRoot(): leaving method");
    }
  }

  boolean isClusterCtx() {
    if (LOG._logger != null
        && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
      LOG._logger.debug("CtxRec.isClusterCtx(): return isClusterCtx"
          + " to be "
          + _isClusterCtx);
    }
    return _isClusterCtx;
  }

  synchronized void setToClusterCtx(boolean isClusterCtx) {
    if (LOG._logger != null
        && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
      LOG._logger.debug("CtxRec.setToClusterCtx(): set isClusterCtx"
          + " to "
          + isClusterCtx);
    }
    _isClusterCtx = isClusterCtx;
    if (LOG._logger != null
        && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
      LOG._logger.debug("CtxRec.setToClusterCtx(): leaving method");
    }
  }

  /**
   * Returns the live table, not a copy, so entries the caller adds or removes show up in this
   * record. The method takes no lock, so callers must guard concurrent use themselves.
   */
  Hashtable getChildrenList() {
    if (LOG._logger != null
        && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
      LOG._logger.debug("CtxRec.getChildrentList(): return children"
          + " list for context "
          + _ctxIndex);
    }
    return _childrenList;
  }

  synchronized void addOneParent() {
    if (LOG._logger != null
        && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
      LOG._logger.debug("CtxRec.addOneParent(): one parent"
          + " is added" + " for context "
          + _ctxIndex);
    }
    // The increment runs under the record's lock, so two threads adding a parent at once both
    // count. For example, it goes from 0 to 2, not 1.
    _noOfParents++;
    if (LOG._logger != null
        && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
      LOG._logger.debug("CtxRec.addOneParent(): leaving method");
    }
  }

  synchronized void removeOneParent() {
    if (LOG._logger != null
        && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
      LOG._logger.debug("CtxRec.removeOneParent(): one parent is removed"
          + " for context "
          + _ctxIndex);
    }
    // There is no floor check here. Callers must pair each remove with an earlier add to keep the
    // count meaningful.
    _noOfParents--;
    if (LOG._logger != null
        && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
      LOG._logger.debug("CtxRec.removeOneParent(): leaving method");
    }
  }

  /**
   * The count is read without the lock that addOneParent and removeOneParent hold, so the value
   * can change right after it is returned.
   */
  int getNoOfParents() {
    if (LOG._logger != null
        && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
      LOG._logger.debug("CtxRec.getNoOfParents(): the number" + " of parents "
          + "of context " + _ctxIndex + "is " + _noOfParents);
    }
    return _noOfParents;
  }

}
