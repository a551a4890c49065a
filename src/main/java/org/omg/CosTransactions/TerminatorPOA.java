/*
 * Serves remote calls on a CosTransactions Terminator by forwarding "commit" and "rollback" to an
 * implementation of TerminatorOperations. The instance `_invoke` looks up the operation name in
 * the static `_methods` table and, for level 0, calls the static `_invoke`. The static `_invoke`
 * unmarshals arguments, runs the operation and builds the reply. HeuristicMixed and
 * HeuristicHazard become exception replies, and other exceptions go back to the ORB.
 */
package org.omg.CosTransactions;

/**
 * Class TerminatorPOA
 */

public abstract class TerminatorPOA extends org.omg.PortableServer.Servant
  implements org.omg.CORBA.portable.InvokeHandler, TerminatorOperations
{

  // Constructor
  public TerminatorPOA() {};

  // _this() operation
  public org.omg.CosTransactions.Terminator _this() {
    return org.omg.CosTransactions.TerminatorHelper.narrow(super._this_object());
  }

  public org.omg.CosTransactions.Terminator _this(org.omg.CORBA.ORB orb) {
    return org.omg.CosTransactions.TerminatorHelper.narrow(super._this_object(orb));
  }

  // _all_interfaces operation
  public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId) {
    return __ids;
  }

  public org.omg.CORBA.portable.OutputStream _invoke(final String opName,
                                                     final org.omg.CORBA.portable.InputStream $in,
                                                     final org.omg.CORBA.portable.ResponseHandler $rh)
  {
    // A null lookup means the name is not a Terminator operation, and the request fails with
    // BAD_OPERATION.
    int[] __method = (int[])_methods.get(opName);
    if (__method == null)
      throw new org.omg.CORBA.BAD_OPERATION();
    switch (__method[0]) {
      case 0:
        return _invoke(this, __method[1], $in, $rh);
      default:
        throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    }
  }

  /**
   * Static so derived skeletons can dispatch inherited Terminator operations here with themselves
   * as this_object.
   */
  public static org.omg.CORBA.portable.OutputStream _invoke(final org.omg.CosTransactions.TerminatorOperations this_object,
                                                            final int __method,
                                                            final org.omg.CORBA.portable.InputStream __in,
                                                            final org.omg.CORBA.portable.ResponseHandler __rh)
  {
    org.omg.CORBA.portable.OutputStream __out = null;
    try {
      switch (__method) {
        case _METHOD_commit:
              // The single boolean argument of commit must be read from the request before the
              // call.
              boolean report_heuristics = __in.read_boolean();
              this_object.commit(report_heuristics);
              __out = __rh.createReply();
              break;
        case _METHOD_rollback:
              // Rollback has no arguments, and its reply has no body.
              this_object.rollback();
              __out = __rh.createReply();
              break;
        default:
          throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
      } // end switch
    } catch(org.omg.CosTransactions.HeuristicMixed exhmixed) {
          // Only the two heuristic exceptions are turned into exception replies here.
          __out = __rh.createExceptionReply();
          org.omg.CosTransactions.HeuristicMixedHelper.write(__out, exhmixed);
    } catch(org.omg.CosTransactions.HeuristicHazard exhhazard) {
          __out = __rh.createExceptionReply();
          org.omg.CosTransactions.HeuristicHazardHelper.write(__out, exhhazard);
    }
    return __out;
  }

  private static String[] __ids = {
    "IDL:omg.org/CosTransactions/Terminator:1.0"};

  /**
   * These indexes must match the case labels in the static `_invoke` and the entries in
   * `_methods`.
   */
  private static final int _METHOD_commit = 0;
  private static final int _METHOD_rollback = 1;

  /**
   * The Hashtable is written only by the static initializer below and is only read afterwards.
   */
  private static java.util.Dictionary<String, Object> _methods = new java.util.Hashtable<String, Object>();
  static
  {
      _methods.put("commit", new int[]{0, _METHOD_commit});
      _methods.put("rollback", new int[]{0, _METHOD_rollback});
  }
} // class TerminatorPOA
