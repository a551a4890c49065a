/*
 * Server-side base for Configure objects: the ORB passes _invoke an operation name, which is
 * looked up in _methods and, if found, routed to the static _invoke. Nothing is ever put into
 * _methods here, so every incoming request misses the lookup and ends in BAD_OPERATION.
 */
package com.valrovio.VISAdmin;

import java.util.Dictionary;
import java.util.Hashtable;

public abstract class ConfigurePOA extends org.omg.PortableServer.Servant
        implements org.omg.CORBA.portable.InvokeHandler, ConfigureOperations {
  public Configure _this() {
    return ConfigureHelper.narrow(super._this_object());
  }
  
  public Configure _this(org.omg.CORBA.ORB orb) {
    return ConfigureHelper.narrow(super._this_object(orb));
  }
  
  /**
   * Sole repository id handed back by _all_interfaces, naming the one interface this servant
   * supports.
   */
  private static String[] __ids = {
    "IDL:valrovio.com/VISAdmin/Configure:1.0"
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
    // A null lookup throws BAD_OPERATION with its default minor code; a registered name whose
    // first code is not 0 would get minor code 2 with COMPLETED_NO.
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
      ConfigureOperations _delegate, 
      int _method_code, 
      org.omg.CORBA.portable.InputStream _is, 
      org.omg.CORBA.portable.ResponseHandler _rh 
      ) {

    org.omg.CORBA.portable.OutputStream _os = null;

    return _os;
  }
}
