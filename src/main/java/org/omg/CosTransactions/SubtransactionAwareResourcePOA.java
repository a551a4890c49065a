/*
 * Server-side skeleton for SubtransactionAwareResource, which adds two subtransaction operations
 * to Resource. Calls arrive by name at the instance _invoke. Level 0 entries run through this
 * class's static _invoke, while level 1 entries pass the index to ResourcePOA's static _invoke. A
 * subclass therefore implements all seven operations, but only the two new ones are dispatched
 * here.
 */
package org.omg.CosTransactions;

/**
 * Class SubtransactionAwareResourcePOA
 *
 * IDL definition:
 * interface SubtransactionAwareResource:  Resource
 * {
 *     void commit_subtransaction (in Coordinator parent);
 *      void rollback_subtransaction ();
 * };
 *
 */

public abstract class SubtransactionAwareResourcePOA extends org.omg.PortableServer.Servant
  implements org.omg.CORBA.portable.InvokeHandler, SubtransactionAwareResourceOperations
{
  // Constructor
  public SubtransactionAwareResourcePOA() {}

  // _this() operation
  public SubtransactionAwareResource _this() {
    return SubtransactionAwareResourceHelper.narrow(super._this_object());
  }

  public SubtransactionAwareResource _this(org.omg.CORBA.ORB orb) {
    return SubtransactionAwareResourceHelper.narrow(super._this_object(orb));
  }

  // _all_interfaces operation
  public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId) {
      return __ids;
  }

  /**
   * For example "forget" maps to {1, 4}, so ResourcePOA._invoke runs with index 4 and calls forget
   * on this servant. Names not in the table give BAD_OPERATION.
   */
  public org.omg.CORBA.portable.OutputStream _invoke(final String opName,
                                                     final org.omg.CORBA.portable.InputStream $in,
                                                     final org.omg.CORBA.portable.ResponseHandler $rh) 
  {
    // entry: {interface level (0 = this interface, 1 = Resource), operation index}
    int[] __method = (int[])_methods.get(opName);
    if (__method == null)
      throw new org.omg.CORBA.BAD_OPERATION();
    switch (__method[0]) {
      case 0:
        return _invoke(this, __method[1], $in, $rh);
      case 1:
        return ResourcePOA._invoke(this, __method[1], $in, $rh);
      default:
        throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    }
  }

  public static org.omg.CORBA.portable.OutputStream _invoke(final SubtransactionAwareResourceOperations this_object,
                                 final int __method,
                                 final org.omg.CORBA.portable.InputStream __in,
                                 final org.omg.CORBA.portable.ResponseHandler __rh) 
  {
    org.omg.CORBA.portable.OutputStream __out = null;
    switch (__method) {
      case _METHOD_commit_subtransaction:
          // The parent Coordinator is read from the request before the operation runs, since it is
          // the only argument of either operation.
          Coordinator parent = CoordinatorHelper.read(__in);
          this_object.commit_subtransaction(parent);
          __out = __rh.createReply();
          break;
      case _METHOD_rollback_subtransaction:
          this_object.rollback_subtransaction();
          __out = __rh.createReply();
          break;
      default:
      throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    }
    return __out;
  }

  /**
   * Lists this interface first and the inherited Resource id second.
   */
  private static String[] __ids = {
    "IDL:omg.org/CosTransactions/SubtransactionAwareResource:1.0",
    "IDL:omg.org/CosTransactions/Resource:1.0"};

  private static final int _METHOD_commit_subtransaction = 0;
  private static final int _METHOD_rollback_subtransaction = 1;

  private static java.util.Dictionary<String, Object> _methods = new java.util.Hashtable<String, Object>();
  static
  {
    _methods.put("commit_subtransaction", new int[]{0, _METHOD_commit_subtransaction});
    _methods.put("rollback_subtransaction", new int[]{0, _METHOD_rollback_subtransaction});
    // These indices must equal the private operation constants in ResourcePOA, from 0 for prepare
    // through 4 for forget, since they are passed straight to its static _invoke.
    _methods.put("prepare", new int[]{1, 0});
    _methods.put("rollback", new int[]{1, 1});
    _methods.put("commit", new int[]{1, 2});
    _methods.put("commit_one_phase", new int[]{1, 3});
    _methods.put("forget", new int[]{1, 4});
  }
} // class SubtransactionAwareResourcePOA
