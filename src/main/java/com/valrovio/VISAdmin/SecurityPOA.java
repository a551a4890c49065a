/*
 * Server-side skeleton for Security. The ORB hands _invoke an operation name, and the static table
 * turns it into an {interface index, method index} pair. The static _invoke then reads the
 * arguments from the request stream in IDL order and calls the servant. It writes either a normal
 * reply or a user-exception reply. Only interface index 0 exists, so every known name reaches this
 * class's own dispatcher.
 */
package com.valrovio.VISAdmin;

import com.valrovio.VISAdmin.SecurityPackage.SecuritySeqHelper;

import java.util.Dictionary;
import java.util.Hashtable;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.PortableServer.POA;

public abstract class SecurityPOA extends org.omg.PortableServer.Servant
	implements InvokeHandler , SecurityOperations
{
  private static String[] __ids = 
  {
    "IDL:valrovio.com/VISAdmin/Security:1.0"
  };
  
  private static Dictionary _methods = new Hashtable();
  
  static
  {
    // For example "setPassword" maps to {0,2}, so case 0 below calls the static _invoke with
    // method index 2.
    _methods.put("listSecurityServices",new int[]{0,0});
    _methods.put("getAccess",new int[]{0,1});
    _methods.put("setPassword",new int[]{0,2});
  }
  
  public Security _this()
  {
    return SecurityHelper.narrow(super._this_object());
  }
  
  public Security _this(org.omg.CORBA.ORB orb)
  {
    return SecurityHelper.narrow(super._this_object(orb));
  }
  
  public String[] _all_interfaces(POA poa,byte[] objectId)
  {
    return __ids;
  }
  
  public org.omg.CORBA.portable.OutputStream _invoke(String method,org.omg.CORBA.portable.InputStream input,org.omg.CORBA.portable.ResponseHandler handler)
  {
    int[] methodRef = (int[])_methods.get(method);
    // A name missing from the table throws BAD_OPERATION before any argument is read.
    if(methodRef == null)
      throw new BAD_OPERATION();
    switch(methodRef[0])
    {
      case 0:
        return _invoke(this,methodRef[1],input,handler);
    }
    // Reached only if a table entry names an interface index with no case; it uses minor code 2
    // and COMPLETED_NO.
    throw new BAD_OPERATION(2,org.omg.CORBA.CompletionStatus.COMPLETED_NO);
  }
  
  /**
   * Returns the reply stream that the ORB sends back. The reply is created only after the servant
   * returns, so each case can choose createReply or createExceptionReply depending on the outcome.
   */
  public static org.omg.CORBA.portable.OutputStream _invoke(SecurityOperations impl,int methodIndex,org.omg.CORBA.portable.InputStream input,org.omg.CORBA.portable.ResponseHandler handler)
  {
    OutputStream _output = null;
    switch(methodIndex)
    {
      case 0:
      {
        java.lang.String _scope = input.read_string();
        // This operation declares no user exceptions, so there is no try block, and a runtime
        // exception propagates to the ORB before any reply exists.
        Security[] _list = impl.listSecurityServices(_scope);
        _output = handler.createReply();
        SecuritySeqHelper.write(_output,_list);
        break;
      }
      case 1:
      {
        // InvalidPassword and UnknownObjectType become exception replies written by their helpers.
        // Any other exception propagates unchanged.
        try
        {
          java.lang.String _objectDesignator = input.read_string();
          java.lang.String _accessPassword = input.read_string();
          org.omg.CORBA.Object _object = impl.getAccess(_objectDesignator,_accessPassword);
          _output = handler.createReply();
          _output.write_Object(_object);
          break;
        }
        catch(com.valrovio.VISAdmin.SecurityPackage.InvalidPassword _ex1)
        {
          _output = handler.createExceptionReply();
          com.valrovio.VISAdmin.SecurityPackage.InvalidPasswordHelper.write(_output,_ex1);
          break;
        }
        catch(com.valrovio.VISAdmin.SecurityPackage.UnknownObjectType _ex2)
        {
          _output = handler.createExceptionReply();
          com.valrovio.VISAdmin.SecurityPackage.UnknownObjectTypeHelper.write(_output,_ex2);
          break;
        }
      }
      case 2:
      {
        try
        {
          java.lang.String _objectDesignator = input.read_string();
          java.lang.String _oldPassword = input.read_string();
          java.lang.String _newPassword = input.read_string();
          impl.setPassword(_objectDesignator,_oldPassword,_newPassword);
          // The operation returns nothing, but an empty normal reply is still created so the
          // caller receives a response.
          _output = handler.createReply();
          break;
        }
        catch(com.valrovio.VISAdmin.SecurityPackage.InvalidPassword _ex1)
        {
          _output = handler.createExceptionReply();
          com.valrovio.VISAdmin.SecurityPackage.InvalidPasswordHelper.write(_output,_ex1);
          break;
        }
        catch(com.valrovio.VISAdmin.SecurityPackage.UnknownObjectType _ex2)
        {
          _output = handler.createExceptionReply();
          com.valrovio.VISAdmin.SecurityPackage.UnknownObjectTypeHelper.write(_output,_ex2);
          break;
        }
      }
      // Reached for any method index other than 0, 1 or 2; it uses minor code 2 and COMPLETED_NO.
      default:
        throw new BAD_OPERATION(2,org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    }
    return _output;
  }
  
}
