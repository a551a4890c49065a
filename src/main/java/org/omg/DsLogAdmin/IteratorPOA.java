package org.omg.DsLogAdmin;

/**
 * Server skeleton for Iterator. 
 */
public abstract class IteratorPOA extends org.omg.PortableServer.Servant
  implements IteratorOperations, org.omg.CORBA.portable.InvokeHandler
{
  private static final String[] __ids = {
    "IDL:omg.org/DsLogAdmin/Iterator:1.0"};

  // operation name -> {interface index, operation index}; the operation index is the case
  // label of the static _invoke.
  private static final java.util.Map<String, int[]> _methods = new java.util.HashMap<>();
  static
  {
    _methods.put("get", new int[] {0, 0});
    _methods.put("destroy", new int[] {0, 1});
  }

  public Iterator _this()
  {
    return IteratorHelper.narrow(super._this_object());
  }

  public Iterator _this(org.omg.CORBA.ORB orb)
  {
    return IteratorHelper.narrow(super._this_object(orb));
  }

  @Override
  public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId)
  {
    return __ids.clone();
  }

  public org.omg.CORBA.portable.OutputStream _invoke(String method,
      org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler rh)
  {
    int[] index = _methods.get(method);
    if (index == null)
      throw new org.omg.CORBA.BAD_OPERATION();
    return _invoke(this, index[1], in, rh);
  }

  /**
   * Reads the arguments of operation number method in IDL order, calls obj and writes the reply.
   * Declared user exceptions become exception replies.
   */
  public static org.omg.CORBA.portable.OutputStream _invoke(IteratorOperations obj, int method,
      org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler rh)
  {
    org.omg.CORBA.portable.OutputStream out = null;
    switch (method)
    {
      case 0: // get
        try
        {
            int position = in.read_ulong();
            int how_many = in.read_ulong();
            org.omg.DsLogAdmin.LogRecord[] _result = obj.get(position, how_many);
            out = rh.createReply();
            org.omg.DsLogAdmin.RecordListHelper.write(out, _result);
        }
        catch (org.omg.DsLogAdmin.InvalidParam _ex)
        {
          out = rh.createExceptionReply();
          org.omg.DsLogAdmin.InvalidParamHelper.write(out, _ex);
        }
        break;
      case 1: // destroy
        {
          obj.destroy();
          out = rh.createReply();
        }
        break;
      default:
        throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    }
    return out;
  }
}
