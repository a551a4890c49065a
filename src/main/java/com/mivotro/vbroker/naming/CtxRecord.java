package com.mivotro.vbroker.naming;

/**
 * A context row of InMemoryDBFactory's context table: its index and its flags, each 0 or 1. Each
 * field has a getter and a setter of its name.
 */
class CtxRecord
{
  private int _ctxIndex;
  private int _isNamespaceRoot;
  private int _isRoot;
  private int _isClusterCtx;
  /**
   * The constructor leaves this unset, so it stays 0 until hasNoParent(int) sets it.
   */
  private int _hasNoParent;

  CtxRecord(int ctxIndex, int isNamespaceRoot, int isRoot, int isClusterCtx)
  {
    _ctxIndex = ctxIndex;
    _isNamespaceRoot = isNamespaceRoot;
    _isRoot = isRoot;
    _isClusterCtx = isClusterCtx;
  }

  int ctxIndex() { return _ctxIndex; }

  int isNamespaceRoot() { return _isNamespaceRoot; }

  int isRoot() { return _isRoot; }

  /**
   * isRoot and hasNoParent are the only flags that can change after construction.
   */
  void isRoot(int isRoot) { _isRoot = isRoot; }

  int isClusterCtx() { return _isClusterCtx; }

  int hasNoParent() { return _hasNoParent; }

  void hasNoParent(int hasNoParent) { _hasNoParent = hasNoParent; }
}
