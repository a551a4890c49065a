/*
 * Server-side skeleton for Control servants. The ORB calls _invoke with an operation name, which
 * is looked up in a static table and dispatched to get_terminator or get_coordinator on the
 * servant; the result is written into a normal reply. Each table entry pairs an interface slot
 * with a method index. Only slot 0 is handled here, and unknown names or slots raise
 * BAD_OPERATION. An Unavailable thrown by either operation becomes an exception reply instead of
 * propagating.
 */
package org.omg.CosTransactions;

/**
 * Class ControlPOA
 */

public abstract class ControlPOA extends org.omg.PortableServer.Servant
  implements org.omg.CORBA.portable.InvokeHandler, ControlOperations
{

  // Constructor
  public ControlPOA() {};

  // _this() operation
  public org.omg.CosTransactions.Control _this() {
    return org.omg.CosTransactions.ControlHelper.narrow(super._this_object());
  }

  public org.omg.CosTransactions.Control _this(org.omg.CORBA.ORB orb) {
    return org.omg.CosTransactions.ControlHelper.narrow(super._this_object(orb));
  }

  // _all_interfaces operation
  public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId) {
    // Returns the same id list whatever the POA or object id.
    return __ids;
  }

  public org.omg.CORBA.portable.OutputStream _invoke(final String opName,
                                                     final org.omg.CORBA.portable.InputStream $in,
                                                     final org.omg.CORBA.portable.ResponseHandler $rh)
  {
    // Example: "get_coordinator" maps to {0, 1}, so slot 0 is chosen below and method index 1 runs
    // get_coordinator.
    int[] __method = (int[])_methods.get(opName);
    if (__method == null)
      throw new org.omg.CORBA.BAD_OPERATION();
    switch (__method[0]) {
      case 0:
        return _invoke(this, __method[1], $in, $rh);
      default:
        // Minor code 2 with COMPLETED_NO tells the caller the operation never started.
        throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    }
  }

  /**
   * Static so derived skeletons can dispatch inherited Control operations here with themselves as
   * this_object.
   */
  public static org.omg.CORBA.portable.OutputStream _invoke(final org.omg.CosTransactions.ControlOperations this_object,
                                                            final int __method,
                                                            final org.omg.CORBA.portable.InputStream __in,
                                                            final org.omg.CORBA.portable.ResponseHandler __rh)
  {
    org.omg.CORBA.portable.OutputStream __out = null;
    try {
      switch (__method) {
        case _METHOD_get_terminator:
              org.omg.CosTransactions.Terminator term = this_object.get_terminator();
              // The reply stream is created only after the servant returns, so an Unavailable
              // thrown by the servant leaves no normal reply started.
              __out = __rh.createReply();
              org.omg.CosTransactions.TerminatorHelper.write(__out, term);
              break;
        case _METHOD_get_coordinator:
              org.omg.CosTransactions.Coordinator coord = this_object.get_coordinator();
              __out = __rh.createReply();
              org.omg.CosTransactions.CoordinatorHelper.write(__out, coord);
              break;
        default:
          throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
      } // end switch
    } catch(org.omg.CosTransactions.Unavailable exunav) {
          // Unavailable is sent back as a user exception reply encoded by UnavailableHelper; any
          // other exception leaves this method.
          __out = __rh.createExceptionReply();
          org.omg.CosTransactions.UnavailableHelper.write(__out, exunav);
    }
    return __out;
  }

  private static String[] __ids = {
    "IDL:omg.org/CosTransactions/Control:1.0"};

  private static final int _METHOD_get_terminator = 0;
  private static final int _METHOD_get_coordinator = 1;

  /**
   * Maps each operation name to {interface slot, method index}; a name missing from this table is
   * rejected before any dispatch.
   */
  private static java.util.Dictionary<String, Object> _methods = new java.util.Hashtable<String, Object>();
  static
  {
      _methods.put("get_terminator", new int[]{0, _METHOD_get_terminator});
      _methods.put("get_coordinator", new int[]{0, _METHOD_get_coordinator});
  }
} // class ControlPOA
