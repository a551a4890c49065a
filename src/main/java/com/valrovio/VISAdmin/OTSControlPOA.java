/*
 * Server-side skeleton base for the OTSControl interface. A servant subclasses it, and the ORB
 * calls _invoke with an operation name. That name is looked up in a static table of {interface
 * index, method index} pairs and sent on to a per-interface static dispatcher. Both listed
 * operations, enable and disable, are inherited from Control, so they carry interface index 1 and
 * go to ControlPOA's dispatcher. _this narrows the servant's object reference through
 * OTSControlHelper.
 */
package com.valrovio.VISAdmin;

import java.util.Dictionary;
import java.util.Hashtable;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.PortableServer.POA;

public abstract class OTSControlPOA extends org.omg.PortableServer.Servant
	implements InvokeHandler , OTSControlOperations
{
  /**
   * Repository ids returned for every object id, most derived first.
   */
  private static String[] __ids = 
  {
    "IDL:valrovio.com/VISAdmin/OTSControl:1.0",
    "IDL:valrovio.com/VISAdmin/Control:1.0"
  };
  
  private static Dictionary _methods = new Hashtable();
  
  static
  {
    // Each entry is {interface index, method index}; for example "enable" maps to {1,1}, so
    // _invoke calls ControlPOA._invoke(this, 1, input, handler).
    _methods.put("disable",new int[]{1,0});
    _methods.put("enable",new int[]{1,1});
  }
  
  public OTSControl _this()
  {
    return OTSControlHelper.narrow(super._this_object());
  }
  
  public OTSControl _this(org.omg.CORBA.ORB orb)
  {
    return OTSControlHelper.narrow(super._this_object(orb));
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
      case 1:
        return ControlPOA._invoke(this,methodRef[1],input,handler);
    }
    // Reached only if a table entry names an interface index with no case; it uses minor code 2
    // and COMPLETED_NO.
    throw new BAD_OPERATION(2,org.omg.CORBA.CompletionStatus.COMPLETED_NO);
  }
  
  public static org.omg.CORBA.portable.OutputStream _invoke(OTSControlOperations impl,int methodIndex,org.omg.CORBA.portable.InputStream input,org.omg.CORBA.portable.ResponseHandler handler)
  {
    return null;
  }
  
}
