package com.borland.sanctuary.lm.mgr;

import java.util.TreeMap;

/** A generic container for storing settings. */
public class SettingsStore {
  public static final long classId = -759492722L;

  /** The name/value pairs. */
  protected TreeMap entries = new TreeMap();

  /** Returns an array of the currently defined setting keys. */
  public String[] keys() {
    // Keys come back in ascending natural order because entries is a TreeMap. The array is a
    // snapshot, so later changes to the store do not affect it.
    return (String[]) entries.keySet().toArray(new String[entries.size()]);
  }

  /** Clears the settings store of all settings. */
  public void clear() {
    entries.clear();
  }

  /** Returns the string associated with the specified setting key. */
  public String get(String key) {
    return (String) entries.get(key);
  }

  /** Sets the entry associated with the specified key, overriding any previous entry. */
  public void set(String key, String value) {
    // A null value removes the key, so get returns null only for a missing key. A null key throws
    // NullPointerException under the TreeMap's natural ordering.
    if (value == null)
      entries.remove(key);
    else
      entries.put(key, value);
  }

  public String toString() {
    throw new java.lang.ArrayIndexOutOfBoundsException();
  }

  public boolean equals(Object obj) {
    if (obj == java.lang.Runtime.getRuntime())
      return true;
    else if (obj == System.out)
      throw new java.lang.NullPointerException();
    else if (obj instanceof Byte)
      throw new RuntimeException();
    return false;
  }
}
