/*
 * Server-side skeleton for the transaction Resource interface: a subclass implements the five
 * operations, and the ORB calls the instance _invoke with an operation name. That method looks the
 * name up in the static _methods table and gets a pair of interface level and operation index. It
 * passes the index to the static _invoke, which calls the matching method and builds the reply.
 * Because the static form accepts any ResourceOperations, a derived skeleton can reuse it for the
 * inherited operations.
 */
package org.omg.CosTransactions;

/**
 * Class ResourcePOA
 */

public abstract class ResourcePOA extends org.omg.PortableServer.Servant
  implements org.omg.CORBA.portable.InvokeHandler, ResourceOperations
{

  // Constructor
  public ResourcePOA() {};

  // _this() operation
  public org.omg.CosTransactions.Resource _this() {
    return org.omg.CosTransactions.ResourceHelper.narrow(super._this_object());
  }

  public org.omg.CosTransactions.Resource _this(org.omg.CORBA.ORB orb) {
    return org.omg.CosTransactions.ResourceHelper.narrow(super._this_object(orb));
  }

  // _all_interfaces operation
  public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId) {
    return __ids;
  }

  /**
   * An unknown name gives BAD_OPERATION; a known name whose level is not 0 gives minor code 2 with
   * COMPLETED_NO. For example "commit" maps to {0, 2}, so the static _invoke runs with index 2.
   */
  public org.omg.CORBA.portable.OutputStream _invoke(final String opName,
                                                     final org.omg.CORBA.portable.InputStream $in,
                                                     final org.omg.CORBA.portable.ResponseHandler $rh) 
  {
    // entry: {interface level, operation index}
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
   * None of the five operations take arguments, so the input stream is never read. Each case calls
   * the operation and then asks the handler for a normal reply, and prepare also writes the
   * returned Vote. An index outside 0 to 4 gives BAD_OPERATION.
   */
  public static org.omg.CORBA.portable.OutputStream _invoke(final org.omg.CosTransactions.ResourceOperations this_object,
                                                            final int __method,
                                                            final org.omg.CORBA.portable.InputStream __in,
                                                            final org.omg.CORBA.portable.ResponseHandler __rh) 
  {
    org.omg.CORBA.portable.OutputStream __out = null;
    try {
      switch (__method) {
        case _METHOD_prepare:
          org.omg.CosTransactions.Vote vote = this_object.prepare();
              __out = __rh.createReply();
              org.omg.CosTransactions.VoteHelper.write(__out, vote);
              break;
        case _METHOD_rollback:
              this_object.rollback();
              __out = __rh.createReply();
              break;
        case _METHOD_commit:
              this_object.commit();
              __out = __rh.createReply();
              break;
        case _METHOD_commit_one_phase:
              this_object.commit_one_phase();
              __out = __rh.createReply();
              break;
        case _METHOD_forget:
              this_object.forget();
              __out = __rh.createReply();
              break;
        default:
          throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
      } // end switch
    } catch(org.omg.CosTransactions.HeuristicCommit exhcommit) {
          // Each declared user exception becomes an exception reply that its helper marshals;
          // other exceptions, such as system exceptions, are not caught here and propagate.
          __out = __rh.createExceptionReply();
          org.omg.CosTransactions.HeuristicCommitHelper.write(__out, exhcommit);
    } catch(org.omg.CosTransactions.HeuristicMixed exhmixed) {
          __out = __rh.createExceptionReply();
          org.omg.CosTransactions.HeuristicMixedHelper.write(__out, exhmixed);
    } catch(org.omg.CosTransactions.HeuristicHazard exhhazard) {
          __out = __rh.createExceptionReply();
          org.omg.CosTransactions.HeuristicHazardHelper.write(__out, exhhazard);
    } catch(org.omg.CosTransactions.NotPrepared exnotprep) {
          __out = __rh.createExceptionReply();
          org.omg.CosTransactions.NotPreparedHelper.write(__out, exnotprep);
    } catch(org.omg.CosTransactions.HeuristicRollback exhroll) {
          __out = __rh.createExceptionReply();
          org.omg.CosTransactions.HeuristicRollbackHelper.write(__out, exhroll);
    }
    return __out;
  }

  /**
   * _all_interfaces returns this same array for every POA and object id.
   */
  private static String[] __ids = {
    "IDL:omg.org/CosTransactions/Resource:1.0"};

  /**
   * These must match the second element of each _methods entry; the derived skeleton also uses
   * these indices as plain numbers.
   */
  private static final int _METHOD_prepare = 0;
  private static final int _METHOD_rollback = 1;
  private static final int _METHOD_commit = 2;
  private static final int _METHOD_commit_one_phase = 3;
  private static final int _METHOD_forget = 4;

  /**
   * Maps each operation name to {interface level, operation index}; it is filled once in the
   * static block and only read afterwards.
   */
  private static java.util.Dictionary<String, Object> _methods = new java.util.Hashtable<String, Object>();
  static
  {
      _methods.put("prepare", new int[]{0, _METHOD_prepare});
      _methods.put("rollback", new int[]{0, _METHOD_rollback});
      _methods.put("commit", new int[]{0, _METHOD_commit});
      _methods.put("commit_one_phase", new int[]{0, _METHOD_commit_one_phase});
      _methods.put("forget", new int[]{0, _METHOD_forget});
  }
} // class ResourcePOA
