/*
 * Enumeration of the three reasons as shared instances over int codes 0 to 2. from_int maps a code
 * back to its shared instance and toString to its name; both raise BAD_PARAM for any other code.
 * Equality and hashing depend on the code alone.
 */
package com.mivotro.vbroker.CosNamingExt;

public final class ClusterNotFoundReason implements org.omg.CORBA.portable.IDLEntity {
  private static final long serialVersionUID = 1L;
  private int __value;
  public static final int _missing_node = 0;
  public static final int _not_context = 1;
  public static final int _not_cluster_context = 2;
  public static final ClusterNotFoundReason missing_node = new ClusterNotFoundReason(_missing_node);
  public static final ClusterNotFoundReason not_context = new ClusterNotFoundReason(_not_context);
  public static final ClusterNotFoundReason not_cluster_context = new ClusterNotFoundReason(_not_cluster_context);

  public int value() {
    return __value;
  }

  public static ClusterNotFoundReason from_int(int value) {
    // For example 1 yields the shared not_context instance; 3 or -1 is refused.
    switch (value) {
    case _missing_node: return missing_node;
    case _not_context: return not_context;
    case _not_cluster_context: return not_cluster_context;
    default: throw new org.omg.CORBA.BAD_PARAM();
    }
  }

  /**
   * Protected, so new instances come only from this package or subclasses; because equals compares
   * codes, such instances still equal the shared one with the same code.
   */
  protected ClusterNotFoundReason(int value) {
    this.__value = value;
  }

  @Override
  public String toString() {
    switch (__value) {
    case _missing_node: return "missing_node";
    case _not_context: return "not_context";
    case _not_cluster_context: return "not_cluster_context";
    default: throw new org.omg.CORBA.BAD_PARAM();
    }
  }
  @Override
public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null) return false;
    if (!(obj instanceof ClusterNotFoundReason)) return false;
    ClusterNotFoundReason discriminator = (ClusterNotFoundReason)obj;
    return __value == discriminator.__value;
  }

  @Override
public int hashCode() {
    int hashCode = -2065472777;
    // Fixed seed times 31 plus the code, so equal codes always give equal hashes.
    hashCode = hashCode * 31 + value();
    return hashCode;
  }
}
