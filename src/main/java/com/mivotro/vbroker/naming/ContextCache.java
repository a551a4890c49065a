package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.util.LRUHashtable;

import org.omg.CosNaming.NameComponent;

/**
 * Per-context cache of resolved bindings, used when vbroker.naming.cacheOn is set: maps a name
 * component to the resolved object and its binding type, dropping the least recently used entries
 * beyond the size given.
 */
class ContextCache
{
  private final LRUHashtable _entries;

  ContextCache(int size)
  {
    _entries = new LRUHashtable(size, 0);
  }

  /**
   * Returns the cached object and puts its binding type in type[0], or null on a miss.
   */
  org.omg.CORBA.Object resolve(NameComponent n, int[] type)
  {
    Object[] entry = (Object[]) _entries.get(key(n));
    if (entry == null)
      return null;
    type[0] = ((Integer) entry[1]).intValue();
    return (org.omg.CORBA.Object) entry[0];
  }

  void putEntry(NameComponent n, org.omg.CORBA.Object obj, int type)
  {
    _entries.put(key(n), new Object[] { obj, Integer.valueOf(type) });
  }

  void remove(NameComponent n)
  {
    _entries.remove(key(n));
  }

  void flush()
  {
    _entries.clear();
  }

  private static String key(NameComponent n)
  {
    return n.id + '\u0000' + n.kind;
  }
}
