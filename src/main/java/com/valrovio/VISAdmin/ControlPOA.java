/*
 * Server-side base for Control objects: the ORB hands _invoke an operation name, _methods turns it
 * into a pair of codes, and the static _invoke reads any arguments, calls the subclass's enable or
 * disable, and creates the reply.
 */
package com.valrovio.VISAdmin;

import java.util.Dictionary;
import java.util.Hashtable;

public abstract class ControlPOA extends org.omg.PortableServer.Servant
        implements org.omg.CORBA.portable.InvokeHandler, ControlOperations {
  public Control _this() {
    return ControlHelper.narrow(super._this_object());
  }
  
  public Control _this(org.omg.CORBA.ORB orb) {
    return ControlHelper.narrow(super._this_object(orb));
  }
  
  private static String[] __ids = {
    "IDL:valrovio.com/VISAdmin/Control:1.0"
  };

  public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] obj_id) {
    return __ids;
  }

  /**
   * Each entry maps an operation name to {dispatcher, operation}; the first element is 0 for both
   * entries and the second picks the case in the static _invoke.
   */
  private static Dictionary _methods = new Hashtable();
   static {
    _methods.put("disable", new int[]{0, 0});
    _methods.put("enable", new int[]{0, 1});
 
  }

  public org.omg.CORBA.portable.OutputStream _invoke(
      String method, 
      org.omg.CORBA.portable.InputStream _is, 
      org.omg.CORBA.portable.ResponseHandler _rh
      ) {
    // Example: "enable" yields {0, 1}, takes case 0 here, then case 1 in the static _invoke; an
    // unlisted name such as "reset" gets null and BAD_OPERATION.
    int[] _m_aCodes = (int[])_methods.get(method);
    if (_m_aCodes == null) {
      throw new org.omg.CORBA.BAD_OPERATION();
    }
      switch(_m_aCodes[0]) {
          case 0:
              return _invoke(
                  this, _m_aCodes[1], _is, _rh
              );
          default:
              throw new org.omg.CORBA.BAD_OPERATION(
                  2, 
                  org.omg.CORBA.CompletionStatus.COMPLETED_NO
              );
      }
  }

  public static org.omg.CORBA.portable.OutputStream _invoke(
      ControlOperations _delegate, 
      int _method_code, 
      org.omg.CORBA.portable.InputStream _is, 
      org.omg.CORBA.portable.ResponseHandler _rh 
      ) {

    org.omg.CORBA.portable.OutputStream _os = null;

    switch (_method_code) {
      case 0:
        {
          // The ShutdownMode argument has to be read from the request stream before disable is
          // called; disable returns nothing, so nothing is written to the reply.
          com.valrovio.VISAdmin.ControlPackage.ShutdownMode s = com.valrovio.VISAdmin.ControlPackage.ShutdownModeHelper.read(
              _is 
          );
          _delegate.disable(s

          );
          _os = _rh.createReply();
          break;
        }

      case 1:
        {
          _delegate.enable(

          );
          _os = _rh.createReply();
          break;
        }

      default:
        throw new org.omg.CORBA.BAD_OPERATION(
            2, 
            org.omg.CORBA.CompletionStatus.COMPLETED_NO
        );
    }

    return _os;
  }
}
