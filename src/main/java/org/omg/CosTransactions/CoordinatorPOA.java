/*
 * Serves remote calls on a CosTransactions Coordinator by forwarding them to an implementation of
 * CoordinatorOperations, which a concrete subclass supplies. The ORB calls the instance `_invoke`
 * with an operation name. That method looks the name up in the static `_methods` table to get a
 * pair of {interface level, operation index}, and level 0 goes to the static `_invoke`. The static
 * `_invoke` reads any arguments with the generated Helpers, calls the matching operation and
 * writes its result into a normal reply. The five declared user exceptions are written into an
 * exception reply instead. The `_ids`, `_METHOD_` and `_methods` tables are static, shared by
 * every servant and filled once when the class loads.
 */
package org.omg.CosTransactions;

/**
 * Class CoordinatorPOA
 */

public abstract class CoordinatorPOA extends org.omg.PortableServer.Servant
  implements org.omg.CORBA.portable.InvokeHandler, CoordinatorOperations
{

  // Constructor
  public CoordinatorPOA() {};

  // _this() operation
  public org.omg.CosTransactions.Coordinator _this() {
    // Narrows the generic reference that the Servant base class gives for this servant into a
    // typed Coordinator.
    return org.omg.CosTransactions.CoordinatorHelper.narrow(super._this_object());
  }

  public org.omg.CosTransactions.Coordinator _this(org.omg.CORBA.ORB orb) {
    // Works like `_this()`, but the servant base class obtains the reference through the given
    // ORB.
    return org.omg.CosTransactions.CoordinatorHelper.narrow(super._this_object(orb));
  }

  // _all_interfaces operation
  public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId) {
    // Returns the shared static array itself, not a copy, so a caller that changes it changes it
    // for every servant.
    return __ids;
  }

  public org.omg.CORBA.portable.OutputStream _invoke(final String opName,
                                                     final org.omg.CORBA.portable.InputStream $in,
                                                     final org.omg.CORBA.portable.ResponseHandler $rh)
  {
    // An operation name missing from the table gives a null entry, and the request is rejected
    // with a BAD_OPERATION that has no minor code.
    int[] __method = (int[])_methods.get(opName);
    if (__method == null)
      throw new org.omg.CORBA.BAD_OPERATION();
    // Every entry in `_methods` has level 0, so the default arm is reached only if the table gains
    // another level.
    switch (__method[0]) {
      case 0:
        // Passes this servant as the implementation; derived skeletons call the same static method
        // with themselves.
        return _invoke(this, __method[1], $in, $rh);
      default:
        throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    }
  }

  /**
   * Static so derived skeletons can dispatch inherited Coordinator operations here with themselves
   * as this_object; __method must be one of the _METHOD_ indexes below.
   */
  public static org.omg.CORBA.portable.OutputStream _invoke(final org.omg.CosTransactions.CoordinatorOperations this_object,
                                                            final int __method,
                                                            final org.omg.CORBA.portable.InputStream __in,
                                                            final org.omg.CORBA.portable.ResponseHandler __rh)
  {
    // Every case either assigns `__out` or throws, and each catch assigns an exception reply. Any
    // exception not caught below, such as a system or runtime exception, leaves this method and
    // goes to the ORB.
    org.omg.CORBA.portable.OutputStream __out = null;
    try {
      switch (__method) {
        case _METHOD_get_status:
              // Example: "get_status" maps to {0, 0}, so the instance `_invoke` calls this method
              // with index 0, and this case writes the returned Status into a fresh reply. In
              // every case the implementation runs before `createReply`, so a user exception it
              // throws leaves no normal reply started.
              org.omg.CosTransactions.Status status = this_object.get_status();
              __out = __rh.createReply();
              org.omg.CosTransactions.StatusHelper.write(__out, status);
              break;
        case _METHOD_get_parent_status:
              org.omg.CosTransactions.Status pstatus = this_object.get_parent_status();
              __out = __rh.createReply();
              org.omg.CosTransactions.StatusHelper.write(__out, pstatus);
              break;
        case _METHOD_get_top_level_status:
              org.omg.CosTransactions.Status tstatus = this_object.get_top_level_status();
              __out = __rh.createReply();
              org.omg.CosTransactions.StatusHelper.write(__out, tstatus);
              break;
        case _METHOD_is_same_transaction:
              // The Coordinator argument is unmarshalled from the request before the
              // implementation is called.
              boolean same = this_object.is_same_transaction(org.omg.CosTransactions.CoordinatorHelper.read(__in));
              __out = __rh.createReply();
              __out.write_boolean(same);
              break;
        case _METHOD_is_related_transaction:
              boolean related = this_object.is_related_transaction(org.omg.CosTransactions.CoordinatorHelper.read(__in));
              __out = __rh.createReply();
              __out.write_boolean(related);
              break;
        case _METHOD_is_ancestor_transaction:
              boolean ancestor = this_object.is_ancestor_transaction(org.omg.CosTransactions.CoordinatorHelper.read(__in));
              __out = __rh.createReply();
              __out.write_boolean(ancestor);
              break;
        case _METHOD_is_descendant_transaction:
              boolean descendant = this_object.is_descendant_transaction(org.omg.CosTransactions.CoordinatorHelper.read(__in));
              __out = __rh.createReply();
              __out.write_boolean(descendant);
              break;
        case _METHOD_is_top_level_transaction:
              boolean toplevel = this_object.is_top_level_transaction();
              __out = __rh.createReply();
              __out.write_boolean(toplevel);
              break;
        case _METHOD_hash_transaction:
              int hash = this_object.hash_transaction();
              __out = __rh.createReply();
              // The int is written as an IDL unsigned long with the same 32 bits. A negative Java
              // value such as -1 is therefore read as 4294967295 by a receiver that treats it as
              // unsigned.
              __out.write_ulong(hash);
              break;
        case _METHOD_hash_top_level_tran:
              int tophash = this_object.hash_top_level_tran();
              __out = __rh.createReply();
              __out.write_ulong(tophash);
              break;
        case _METHOD_register_resource:
              // The Resource argument is read first, and the RecoveryCoordinator returned by the
              // implementation becomes the reply body.
              org.omg.CosTransactions.RecoveryCoordinator rc =
                  this_object.register_resource(org.omg.CosTransactions.ResourceHelper.read(__in));
              __out = __rh.createReply();
              org.omg.CosTransactions.RecoveryCoordinatorHelper.write(__out, rc);
              break;
        case _METHOD_register_synchronization:
              // Void operations send an empty normal reply once the implementation returns without
              // throwing.
              this_object.register_synchronization(org.omg.CosTransactions.SynchronizationHelper.read(__in));
              __out = __rh.createReply();
              break;
        case _METHOD_register_subtran_aware:
              this_object.register_subtran_aware(org.omg.CosTransactions.SubtransactionAwareResourceHelper.read(__in));
              __out = __rh.createReply();
              break;
        case _METHOD_rollback_only:
              this_object.rollback_only();
              __out = __rh.createReply();
              break;
        case _METHOD_get_transaction_name:
              String name = this_object.get_transaction_name();
              __out = __rh.createReply();
              __out.write_string(name);
              break;
        case _METHOD_create_subtransaction:
              org.omg.CosTransactions.Control control = this_object.create_subtransaction();
              __out = __rh.createReply();
              org.omg.CosTransactions.ControlHelper.write(__out, control);
              break;
        case _METHOD_get_txcontext:
              org.omg.CosTransactions.PropagationContext ctx = this_object.get_txcontext();
              __out = __rh.createReply();
              org.omg.CosTransactions.PropagationContextHelper.write(__out, ctx);
              break;
        default:
          throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
      } // end switch
    } catch(org.omg.CosTransactions.Inactive exinactive) {
          // Each declared user exception replaces any reply with an exception reply that carries
          // the marshalled exception, so the caller receives it as a user exception.
          __out = __rh.createExceptionReply();
          org.omg.CosTransactions.InactiveHelper.write(__out, exinactive);
    } catch(org.omg.CosTransactions.SynchronizationUnavailable exsync) {
          __out = __rh.createExceptionReply();
          org.omg.CosTransactions.SynchronizationUnavailableHelper.write(__out, exsync);
    } catch(org.omg.CosTransactions.NotSubtransaction exnotsub) {
          __out = __rh.createExceptionReply();
          org.omg.CosTransactions.NotSubtransactionHelper.write(__out, exnotsub);
    } catch(org.omg.CosTransactions.SubtransactionsUnavailable exsubunav) {
          __out = __rh.createExceptionReply();
          org.omg.CosTransactions.SubtransactionsUnavailableHelper.write(__out, exsubunav);
    } catch(org.omg.CosTransactions.Unavailable exunav) {
          __out = __rh.createExceptionReply();
          org.omg.CosTransactions.UnavailableHelper.write(__out, exunav);
    }
    // Returns either the normal reply or the exception reply built above.
    return __out;
  }

  /**
   * Holds the single repository id reported by `_all_interfaces`.
   */
  private static String[] __ids = {
    "IDL:omg.org/CosTransactions/Coordinator:1.0"};

  /**
   * These indexes must agree with the case labels above and the entries in `_methods`. Derived
   * skeletons also pass them to the static `_invoke`, so renumbering one breaks those callers.
   */
  private static final int _METHOD_get_status = 0;
  private static final int _METHOD_get_parent_status = 1;
  private static final int _METHOD_get_top_level_status = 2;
  private static final int _METHOD_is_same_transaction = 3;
  private static final int _METHOD_is_related_transaction = 4;
  private static final int _METHOD_is_ancestor_transaction = 5;
  private static final int _METHOD_is_descendant_transaction = 6;
  private static final int _METHOD_is_top_level_transaction = 7;
  private static final int _METHOD_hash_transaction = 8;
  private static final int _METHOD_hash_top_level_tran = 9;
  private static final int _METHOD_register_resource = 10;
  private static final int _METHOD_register_synchronization = 11;
  private static final int _METHOD_register_subtran_aware = 12;
  private static final int _METHOD_rollback_only = 13;
  private static final int _METHOD_get_transaction_name = 14;
  private static final int _METHOD_create_subtransaction = 15;
  private static final int _METHOD_get_txcontext = 16;

  /**
   * Maps operation name to {interface level, index}; the indexes are the ones the derived
   * skeletons (VISTransactionsSupport) dispatch with.
   */
  private static java.util.Dictionary<String, Object> _methods = new java.util.Hashtable<String, Object>();
  /**
   * Fills the dispatch table once at class load. Each operation name maps to level 0 and its
   * `_METHOD_` index.
   */
  static
  {
      _methods.put("get_status", new int[]{0, _METHOD_get_status});
      _methods.put("get_parent_status", new int[]{0, _METHOD_get_parent_status});
      _methods.put("get_top_level_status", new int[]{0, _METHOD_get_top_level_status});
      _methods.put("is_same_transaction", new int[]{0, _METHOD_is_same_transaction});
      _methods.put("is_related_transaction", new int[]{0, _METHOD_is_related_transaction});
      _methods.put("is_ancestor_transaction", new int[]{0, _METHOD_is_ancestor_transaction});
      _methods.put("is_descendant_transaction", new int[]{0, _METHOD_is_descendant_transaction});
      _methods.put("is_top_level_transaction", new int[]{0, _METHOD_is_top_level_transaction});
      _methods.put("hash_transaction", new int[]{0, _METHOD_hash_transaction});
      _methods.put("hash_top_level_tran", new int[]{0, _METHOD_hash_top_level_tran});
      _methods.put("register_resource", new int[]{0, _METHOD_register_resource});
      _methods.put("register_synchronization", new int[]{0, _METHOD_register_synchronization});
      _methods.put("register_subtran_aware", new int[]{0, _METHOD_register_subtran_aware});
      _methods.put("rollback_only", new int[]{0, _METHOD_rollback_only});
      _methods.put("get_transaction_name", new int[]{0, _METHOD_get_transaction_name});
      _methods.put("create_subtransaction", new int[]{0, _METHOD_create_subtransaction});
      _methods.put("get_txcontext", new int[]{0, _METHOD_get_txcontext});
  }
} // class CoordinatorPOA
