/*
 * Skeleton base for InvocationPolicy servants. _invoke looks the operation name up in a static
 * table of pairs: group 0 is dispatched here, and group 1 goes to the Policy skeleton for the
 * inherited Policy operations. _this narrows the servant's reference, and _all_interfaces reports
 * both repository ids.
 */
package org.omg.CosTransactions;

public abstract class InvocationPolicyPOA extends org.omg.PortableServer.Servant
    implements org.omg.CORBA.portable.InvokeHandler, InvocationPolicyOperations
{

  public InvocationPolicy _this()
  {
    return InvocationPolicyHelper.narrow(super._this_object());
  }

  public InvocationPolicy _this(org.omg.CORBA.ORB orb)
  {
    return InvocationPolicyHelper.narrow(super._this_object(orb));
  }

  static private java.lang.String[] __ids =
        { "IDL:omg.org/CosTransactions/InvocationPolicy:1.0",
          "IDL:omg.org/CORBA/Policy:1.0"
        };

  public java.lang.String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId)
  {
    return __ids;
  }

    /**
     * Each value is {skeleton, index}; e.g. "copy" maps to {1,1}, so it is handled as operation 1
     * of PolicyPOA.
     */
    private static java.util.Dictionary<java.lang.String, Object> _methods
        = new java.util.Hashtable<java.lang.String, Object>();
  static
       {
    _methods.put("_get_ipv", new int[] {0,0});
    _methods.put("_get_policy_type", new int[] {1,0});
    _methods.put("copy", new int[] {1,1});
    _methods.put("destroy", new int[] {1,2});
  }

  public org.omg.CORBA.portable.OutputStream _invoke(java.lang.String opName,
                                                     org.omg.CORBA.portable.InputStream in,
                                                     org.omg.CORBA.portable.ResponseHandler rh)
  {
    int []  _opInfo = (int[]) _methods.get(opName);
    // An unknown name raises BAD_OPERATION before any argument is read.
    if (_opInfo == null) throw new org.omg.CORBA.BAD_OPERATION();
    switch (_opInfo[0])
    {
    case 0:
      return _invoke(this, _opInfo[1], in, rh);
    case 1:
      return org.omg.CORBA.PolicyPOA._invoke(this, _opInfo[1], in, rh);
    default:
      throw new org.omg.CORBA.BAD_OPERATION(
                        2,
                        org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    }
  }

  public static org.omg.CORBA.portable.OutputStream _invoke(InvocationPolicyOperations obj, int _opId,
                                                            org.omg.CORBA.portable.InputStream in,
                                                            org.omg.CORBA.portable.ResponseHandler rh)
  {
    org.omg.CORBA.portable.OutputStream out = null;
    switch (_opId)
    {
    case 0:
    {
      short ___result = (short)0;
      ___result = obj.ipv();
      // The reply is created only after ipv() returns, so an exception from the servant leaves no
      // reply started; the short goes out as an unsigned short.
      out = rh.createReply();
      out.write_ushort(___result);
      break;
    }

    default:
      throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    }
    return out;
  }

}
