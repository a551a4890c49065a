/*
 * Java form of the IDL enum Status: each of the ten states is an int code from 0 to 9 with one
 * shared instance per code. from_int turns a code into its instance, and value turns an instance
 * back into its code, which is how the helper marshals it. Equality and hashing depend only on the
 * code, so a separately constructed instance with the same code still compares equal.
 */
package org.omg.CosTransactions;

/**
 * Enum Status
 *
 * IDL definition:
 * enum Status
 * { StatusActive, StatusMarkedRollback, StatusPrepared, StatusCommitted,
 *   StatusRolledBack, StatusUnknown, StatusNoTransaction,
 *   StatusPreparing, StatusCommitting, StatusRollingBack
 * };
 */

public final class Status implements org.omg.CORBA.portable.IDLEntity {
 /**
  * Codes follow IDL declaration order and are what goes on the wire; changing them breaks
  * from_int, toString and the member order in the helper's type code.
  */
 public static final int _StatusActive = 0;
 public static final int _StatusMarkedRollback = 1;
 public static final int _StatusPrepared = 2;
 public static final int _StatusCommitted = 3;
 public static final int _StatusRolledBack = 4;
 public static final int _StatusUnknown = 5;
 public static final int _StatusNoTransaction = 6;
 public static final int _StatusPreparing = 7;
 public static final int _StatusCommitting = 8;
 public static final int _StatusRollingBack = 9;

 public static final Status StatusActive = new Status(_StatusActive);
 public static final Status StatusMarkedRollback =
       new Status(_StatusMarkedRollback);
 public static final Status StatusPrepared = new Status(_StatusPrepared);
 public static final Status StatusCommitted = new Status(_StatusCommitted);
 public static final Status StatusRolledBack = new Status(_StatusRolledBack);
 public static final Status StatusUnknown = new Status(_StatusUnknown);
 public static final Status StatusNoTransaction =
       new Status(_StatusNoTransaction);

 public static final Status StatusPreparing = new Status(_StatusPreparing);
 public static final Status StatusCommitting = new Status(_StatusCommitting);
 public static final Status StatusRollingBack = new Status(_StatusRollingBack);

 public int value() {
   return __value;
 }

 /**
  * Returns the shared instance, so callers may compare results with ==. A code outside 0 to 9, for
  * example 10 or -1, throws BAD_PARAM.
  */
 public static Status from_int(int value) {
   switch (value) {
           case _StatusActive:
                   return StatusActive;
           case _StatusMarkedRollback:
                   return StatusMarkedRollback;
           case _StatusPrepared:
                   return StatusPrepared;
           case _StatusCommitted:
                   return StatusCommitted;
           case _StatusRolledBack:
                   return StatusRolledBack;
           case _StatusUnknown:
                   return StatusUnknown;
           case _StatusNoTransaction:
                   return StatusNoTransaction;
           case _StatusPreparing:
                   return StatusPreparing;
           case _StatusCommitting:
                   return StatusCommitting;
           case _StatusRollingBack:
                   return StatusRollingBack;
           default:
                  throw new org.omg.CORBA.BAD_PARAM();
   }
 }

 /**
  * Gives the IDL member name for the code, for example 8 gives "StatusCommitting".
  */
 public String toString() {
   switch (__value) {
           case _StatusActive:
                   return "StatusActive";
           case _StatusMarkedRollback:
                   return "StatusMarkedRollback";
           case _StatusPrepared:
                   return "StatusPrepared";
           case _StatusCommitted:
                   return "StatusCommitted";
           case _StatusRolledBack:
                   return "StatusRolledBack";
           case _StatusUnknown:
                   return "StatusUnknown";
           case _StatusNoTransaction:
                   return "StatusNoTransaction";
           case _StatusPreparing:
                   return "StatusPreparing";
           case _StatusCommitting:
                   return "StatusCommitting";
           case _StatusRollingBack:
                   return "StatusRollingBack";
           default:
                  throw new org.omg.CORBA.BAD_PARAM();
   }
 }

 /**
  * Compares codes rather than identity, so any Status with the same value is equal; null and other
  * types give false.
  */
 public boolean equals(Object object) {
    if (this == object) {
      return true;
      }
 if (object == null) {
   return false;
   }
 if (object instanceof Status) {
   return this.__value == ((Status) object).__value;
   }
 return false;
 }

 /**
  * Depends only on the code, which keeps it consistent with equals.
  */
 public int hashCode() {
  return this.__value + 166460531 * 31;
 }

 // Constructor
 protected Status(int value) {
   // The class is final and the constructor protected, so only code in this package can make new
   // instances.
   this.__value = value;
 }

 private static final long serialVersionUID=1L;

 private int __value;
}
