/*
 * Keeps a process-wide cache of naming-service lookup results in static state. Each key joins a
 * reference type, a name's id and its kind with DELIM. The constructor reads ORB properties to
 * switch the cache on, pick an LRU or plain table, start an optional key lister and, in slave
 * mode, connect an EventSAdapter. Reads go through getFromCache and getResultFromCache and writes
 * through placeResultIntoCache. removeResultFromCache removes a key and publishes it to the
 * message service, while removeResultFromCacheByKey applies keys received from it. The get, put
 * and remove methods do nothing while cacheInUse is false.
 */
package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.orb.GarbageCollector;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.LRUHashtable;
import com.mivotro.vbroker.util.LoggingNDC;
import com.mivotro.vbroker.util.VBLogLevel;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.omg.CosNaming.NameComponent;

public class SoftCache {
  /**
   * Separator inside every cache key; the suffix constants below are built from it as well.
   */
  public static String  DELIM                   = new String(new byte[]{6});

  /**
   * Shared by every instance; stays null until a constructor runs with vbroker.naming.cacheOn
   * non-zero, and each such construction replaces it.
   */
  private static Map    hCache                  = null;
  /**
   * Volatile so that a change made by startCache, stopCache or the constructor is seen by threads
   * calling the lookup methods.
   */
  private static volatile boolean cacheInUse    = false;

  /**
   * Set only when enableSlave is non-zero and a connectString is given; removeResultFromCache
   * publishes through it when it is non-null.
   */
  public static EventSAdapter _msgService    = null;

  public static final String CLUSTER_MARKER     = "VISI_CLUSTER_DES_MARKER";
  /**
   * A key ending in this suffix is handled as a cluster entry: removing it drops every key that
   * shares its reference-type prefix instead of one key.
   */
  public static final String CLUSTER_SUFFIX     = DELIM+CLUSTER_MARKER+DELIM+"";
  public static final String CRITERION_MARKER    = "VISI_CRITERION_DES_MARKER";
  public static final String CRITERION_SUFFIX    = DELIM+CRITERION_MARKER+DELIM+"";



  /**
   * All settings land in static fields, so a later construction replaces an earlier one's flag and
   * table.
   */
  public SoftCache(ORB orb) {
    PropertyManager pm = orb.getPropertyManager();

    int isCacheOn = pm.getInt("vbroker.naming.cacheOn");
    int isSynch  = pm.getInt("vbroker.naming.enableSlave");
    int cacheDebug= pm.getInt("vbroker.naming.cachedebug", 0);

    // A zero cacheOn returns before any table or thread is set up, leaving hCache as an earlier
    // construction left it.
    if (isCacheOn == 0) {
      cacheInUse = false;
    } else {
      cacheInUse = true;
    }

    if (!cacheInUse) {
      return;
    }
    String connectStr = orb.getPropertyManager().getString("vbroker.naming.cache.connectString","");
    int size = pm.getInt("vbroker.naming.cache.size");
    int timeout = pm.getInt("vbroker.naming.cache.timeout");



    // LRUHashtable is the default; it takes the size and timeout properties and is registered with
    // the ORB's garbage collector, while the Hashtable alternative uses neither.
    if (pm.getBoolean("vbroker.naming.cache.LRUHashtable", true)) {
      hCache = new LRUHashtable(size, timeout);
      orb.garbageCollector().addCollectable((GarbageCollector.Collectable)hCache);
    } else {
      hCache = new Hashtable();
    }

    // cachedebug is a period in seconds; for example, 5 lists the keys every 5000 ms on a daemon
    // thread, which does not keep the JVM alive.
    if (cacheDebug>0) {
      Thread t = new Thread(new CacheDebug(cacheDebug));
      t.setDaemon(true);
      t.start();
    }

    // Slave mode first turns the cache off and empties it. cacheInUse is private and set only by
    // constructors, startCache and stopCache, so the check below reports true only if one of those
    // turned it back on while the EventSAdapter was built. With no connectString the cache stays
    // off.
    if (isSynch != 0) {
      stopCache();

      if (connectStr.equals("")) {
        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
          LOG._logger.err(null, "connectString not set");
          LOG._logger.err(null, "Naming Service Distributed Cache has been disabled");
        }
      } else {
        _msgService = new EventSAdapter(orb, connectStr);

        if (softCacheInUse()) {
          if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
            LOG._logger.info(null, "Naming Service Distributed Caching started");
          }
        } else {
          if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
            LOG._logger.err(null, "Naming Service Distributed Caching failed to start");
        }
      }
    }
  }



  public static boolean softCacheInUse() {
    return cacheInUse;
  }



  public static boolean inUse() {
    return cacheInUse;
  }



  /**
   * Returns null on a miss, when the cache is off, or when id or kind is null; refType 2, id "a",
   * kind "b" looks up "2", DELIM, "a", DELIM, "b". It has no try block, so a failure in the map
   * reaches the caller.
   */
  public static Results getResultFromCache(int refType, String id, String kind) {
    if (!cacheInUse)
      return null;

    if ((id == null) || (kind == null))
      return null;

    Results res=null;
    String key = Integer.toString(refType)+DELIM+id +DELIM+kind;
    res = (Results)hCache.get(key);
    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
      if (res == null) {
        LOG._logger.debug("SoftCache: Not found in cache " + key);
      } else {
        LOG._logger.debug("SoftCache: Returning from cache for "+key);
      }
    }
    return res;
  }



  /**
   * A null id, kind or resRef stores nothing. A null resObj is stored, but getFromCache then
   * treats the entry as a miss. Failures are logged, not thrown.
   */
  public static void placeResultIntoCache(int refType, String id, String kind,
                                           int resRefType, String resRef, org.omg.CORBA.Object resObj) {
    if (!cacheInUse)
      return;

    try {
      if ((id == null) || (kind == null) || (resRef == null))
        return;


      String key = Integer.toString(refType)+DELIM+id +DELIM+kind;

      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
        LOG._logger.debug("SoftCache: Placing into cache "+key);
      }
      hCache.put(key, new Results(resRefType, resRef, resObj));
    } catch (Throwable t) {
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
        LOG._logger.err(null, "SoftCache: Error in PUT. "+t.getMessage());
      }
    }
  }





  /**
   * Applies a removal that arrives as a raw key; unlike removeResultFromCache it does not publish,
   * so a received key is not sent out again.
   */
  public static void removeResultFromCacheByKey(String key) {
    if (!cacheInUse)
      return;

    try
    {
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
        LOG._logger.debug("SoftCache: [ASYNC] message arrived for "+key);
      }


      if (key == null) {
        return;
      }

      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
        LOG._logger.debug("SoftCache: [ASYNC] Removing from cache (if found) "+key);
      }


      if (key.endsWith(CLUSTER_SUFFIX))  {
        int crtId = removeChildKeys(key);
        if (crtId >= 0)
          ClusterCache.instance().unregisterClusterCriterion(crtId);
      } else {
        hCache.remove(key);
      }

    } catch (Throwable t) {
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
        LOG._logger.err(null, "SoftCache: Error in REMOVE [ASYNC]. "+t.getMessage());
      }
    }
  }


  /**
   * Removes the entry locally, then publishes the same key so that other caches sharing the
   * message service can drop it too.
   */
  public static void removeResultFromCache(int refType, String id, String kind) {
    if (!cacheInUse)
      return;

    try
    {
      if ((id == null) || (kind == null))
        return;

      String key = Integer.toString(refType)+DELIM+id +DELIM+kind;

      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
        LOG._logger.debug("SoftCache: Removing from cache (if found) "+key);
      }


      // For example, id CLUSTER_MARKER with an empty kind and refType 4 gives "4", DELIM, marker,
      // DELIM, which ends with CLUSTER_SUFFIX. Every key starting with "4" plus DELIM is removed,
      // and criterion 4 is unregistered.
      if (key.endsWith(CLUSTER_SUFFIX))  {
        int crtId = removeChildKeys(key);
        if (crtId >= 0)
          ClusterCache.instance().unregisterClusterCriterion(crtId);
      } else {
        hCache.remove(key);
      }


      if (_msgService != null)
        _msgService.publish(key);

    } catch (Throwable t) {
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
        LOG._logger.err(null, "SoftCache: Error in REMOVE. "+t.getMessage());
      }
    }
  }


  /**
   * Returns the object only when the entry has both a reference string and an object, and writes
   * the stored type to retValue[0]. For types -1 and 3 the string is parsed into ir_pos[0] ("7"
   * gives 7); other types set ir_pos[0] to -1. A null nc, an empty retValue or an unparsable
   * string is caught and yields null, though retValue[0] may already have been written.
   */
  public static org.omg.CORBA.Object getFromCache(int refType, NameComponent nc, int[] retValue, int[] ir_pos) {
    if (!cacheInUse)
      return null;

    try {
      Results resObj=null;
      org.omg.CORBA.Object obj=null;

      resObj = getResultFromCache(refType, nc.id, nc.kind);

      if ((resObj != null) && (resObj._ref != null) && (resObj._obj!=null))
      {
        retValue[0] = resObj._refType;

        switch (retValue[0]) {
        case -1:
        case 3:
          if (ir_pos != null) {
            ir_pos[0] = Integer.parseInt(resObj._ref);
          }
          break;
        default:
          if (ir_pos != null) ir_pos[0] = -1;
        }

        obj = resObj._obj;
      }

      return obj;
    }
    catch (Throwable t) {
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
        LOG._logger.err(null, "SoftCache: Error in GET. "+t.getMessage());
      }

      return null;
    }
  }


  /**
   * Lists every key at DEBUG level while holding the table's lock, so other code synchronizing on
   * hCache waits; errors are swallowed.
   */
  private static void listCache() {
    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
      synchronized(hCache) {
        try {
          Iterator e = hCache.keySet().iterator();
          LOG._logger.debug("SoftCache\tENUM STARTED");
          while (e.hasNext()) {
            LOG._logger.debug("SoftCache\t\t>"+(String)e.next());
          }
          LOG._logger.debug("SoftCache\tENUM DONE");

        } catch (Throwable t) {
        }
      }
    }
  }



  /**
   * Not gated by cacheInUse, so stopCache can empty the table after lowering the flag; a null
   * table is skipped.
   */
  public static void clearCache() {
    try {
      if (hCache != null) hCache.clear();
    } catch (Throwable t) {
      if ((cacheInUse) && (LOG._logger != null) && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
        LOG._logger.err(null, "SoftCache: Error in CLEAR. "+t.getMessage());
      }
    }
  }

  /**
   * Reads the text before the first DELIM as the criterion id and removes every key with that
   * prefix plus DELIM, the cluster key included. It returns the id, or returns -1 without removing
   * anything if the prefix is not a number.
   */
  private static int removeChildKeys(String clKey) {
    int crtId = -1;
    String key = clKey.substring(0, clKey.indexOf(SoftCache.DELIM));
    try {
      crtId = Integer.decode(key).intValue();
    } catch (NumberFormatException nfe) {
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
        LOG._logger.err(null, "SoftCache: Error parsing key for Cluster id "+clKey);
      return crtId;
    }

    // Keys are removed through the iterator under the table's lock, so other code synchronizing on
    // hCache cannot change the key set mid-loop.
    synchronized(hCache) {
      String prefix = key+SoftCache.DELIM;
      for(Iterator iter=hCache.keySet().iterator(); iter.hasNext();) {
        String next = (String) iter.next();
        if (next.startsWith(prefix))
          iter.remove();
      }
    }

    return crtId;
  }



  /**
   * Only raises the flag; it neither builds nor refills the table.
   */
  public static void startCache() {
    cacheInUse = true;
  }

  /**
   * Emptying the table here means that a later startCache cannot serve entries stored before the
   * stop.
   */
  public static void stopCache() {
    cacheInUse = false;
    clearCache();
  }


  /**
   * Inner class whose thread lists the cache keys forever, sleeping cnt milliseconds between
   * passes and ignoring interrupts.
   */
  class CacheDebug implements Runnable {

    int cnt;

    CacheDebug(int cnt) {
      this.cnt = cnt*1000;
    }
    public void run() {
      try {
        // The NDC is pushed for log context and removed in finally, which runs only if the loop
        // ends by an exception.
        LoggingNDC.push("SoftCache$CacheDebug");

        while (true) {
          listCache();

          try {
            Thread.sleep(cnt);
          }
          catch (InterruptedException ie) {
            //ignore
          }
        }
      } finally {
        LoggingNDC.remove();
      }
    }
  }
}
