/*
 * Server-side base for Monitor objects that routes requests by operation name through _methods to
 * the static _invoke. No name is ever registered in _methods, so any request arriving here is
 * rejected with BAD_OPERATION before it reaches the static _invoke.
 */
package com.valrovio.VISAdmin;

import java.util.Dictionary;
import java.util.Hashtable;

public abstract class MonitorPOA extends org.omg.PortableServer.Servant
        implements org.omg.CORBA.portable.InvokeHandler, MonitorOperations {
  public Monitor _this() {
    return MonitorHelper.narrow(super._this_object());
  }
  
  public Monitor _this(org.omg.CORBA.ORB orb) {
    return MonitorHelper.narrow(super._this_object(orb));
  }
  
  /**
   * Sole repository id returned by _all_interfaces, naming the Monitor interface.
   */
  private static String[] __ids = {
    "IDL:valrovio.com/VISAdmin/Monitor:1.0"
  };

  public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] obj_id) {
    return __ids;
  }

  private static Dictionary _methods = new Hashtable();

  public org.omg.CORBA.portable.OutputStream _invoke(
      String method, 
      org.omg.CORBA.portable.InputStream _is, 
      org.omg.CORBA.portable.ResponseHandler _rh
      ) {
    // An unknown name gets BAD_OPERATION with the default minor code; a known name whose first
    // code is not 0 would get minor code 2 with COMPLETED_NO.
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

  // The interface declares no operations, so there is nothing to dispatch.
  public static org.omg.CORBA.portable.OutputStream _invoke(
      MonitorOperations _delegate, 
      int _method_code, 
      org.omg.CORBA.portable.InputStream _is, 
      org.omg.CORBA.portable.ResponseHandler _rh 
      ) {

    org.omg.CORBA.portable.OutputStream _os = null;

    return _os;
  }
}
