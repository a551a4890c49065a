/*
 * Client stub for Control. Each operation first asks whether the target servant is in this
 * process. If not, it marshals a request, sends it and releases the reply. If so, it calls the
 * servant directly between _servant_preinvoke and _servant_postinvoke. Both paths sit in a loop,
 * and _is_local is checked again on every pass, so a retry can switch paths.
 */
package com.valrovio.VISAdmin;

import com.mivotro.vbroker.CORBA.portable.ObjectImpl;
import com.valrovio.VISAdmin.ControlPackage.ShutdownMode;
import com.valrovio.VISAdmin.ControlPackage.ShutdownModeHelper;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObjectExt;

public class _ControlStub extends ObjectImpl implements Control
{
  private static final long serialVersionUID = 1L;
  
  public static final Class _opsClass = com.valrovio.VISAdmin.ControlOperations.class;
  private static String[] __ids = 
  {
    "IDL:valrovio.com/VISAdmin/Control:1.0"
  };
  
  public String[] _ids()
  {
    return __ids;
  }
  
  public void enable()
  {
    // Retries after a remarshal request or when no local servant is available
    do
    {
      if(!_is_local())
      {
        InputStream _input = null;
        try
        {
          // The true flag asks for a reply, so the call waits until the servant has finished.
          OutputStream _output = _request("enable",true);
          _input = _invoke(_output);
        }
        catch(ApplicationException _ex)
        {
          // enable declares no user exceptions, so any that arrives is turned into UNKNOWN
          // carrying its repository id.
          String _id = _ex.getId();
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch(RemarshalException _ex) 
        {
          continue;
        }
        finally
        {
          // Runs on every exit, including continue. _input is still null when sending failed
          // before a reply arrived.
          _releaseReply(_input);
        }
        return;
      }
      else
      {
        // _opsClass tells the ORB which operations type the servant must implement for a direct
        // call.
        org.omg.CORBA.portable.ServantObject _servantObj = _servant_preinvoke("enable", _opsClass);
        if (_servantObj == null) 
        {
          continue;
        }
        ControlOperations _impl = 
        (ControlOperations)_servantObj.servant;
        try
        {
          _impl.enable();
          // Only an extended servant object is told the call succeeded; a plain one gets no
          // notice.
          if(_servantObj instanceof ServantObjectExt)
          {
            ((ServantObjectExt)_servantObj).normalCompletion();
          }
        }
        catch(RuntimeException _ex)
        {
          if(_servantObj instanceof ServantObjectExt)
            ((ServantObjectExt)_servantObj).exceptionalCompletion(_ex);
          // After notification the exception is rethrown unchanged, so a local caller sees the
          // servant's own exception.
          throw _ex;
        }
        catch(Error _ex)
        {
          if(_servantObj instanceof ServantObjectExt)
            ((ServantObjectExt)_servantObj).exceptionalCompletion(_ex);
          throw _ex;
        }
        finally
        {
          // Pairs with every preinvoke that returned a servant object, including when the servant
          // throws.
          _servant_postinvoke(_servantObj);
        }
        return;
      }
    }
    while (true);
  }
  
  public void disable(ShutdownMode mode)
  {
    // Retries after a remarshal request or when no local servant is available
    do
    {
      if(!_is_local())
      {
        InputStream _input = null;
        try
        {
          OutputStream _output = _request("disable",true);
          // The argument must be written after _request opens the request stream and before
          // _invoke sends it.
          ShutdownModeHelper.write(_output,mode);
          _input = _invoke(_output);
        }
        catch(ApplicationException _ex)
        {
          String _id = _ex.getId();
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch(RemarshalException _ex) 
        {
          continue;
        }
        finally
        {
          _releaseReply(_input);
        }
        return;
      }
      else 
      {
        org.omg.CORBA.portable.ServantObject _servantObj = _servant_preinvoke("disable", _opsClass);
        if (_servantObj == null) 
        {
          continue;
        }
        ControlOperations _impl = 
        (ControlOperations)_servantObj.servant;
        try
        {
          // The mode is handed straight to the local servant, with no marshalling.
          _impl.disable(mode);
          if(_servantObj instanceof ServantObjectExt)
          {
            ((ServantObjectExt)_servantObj).normalCompletion();
          }
        }
        catch(RuntimeException _ex)
        {
          if(_servantObj instanceof ServantObjectExt)
            ((ServantObjectExt)_servantObj).exceptionalCompletion(_ex);
          throw _ex;
        }
        catch(Error _ex)
        {
          if(_servantObj instanceof ServantObjectExt)
            ((ServantObjectExt)_servantObj).exceptionalCompletion(_ex);
          throw _ex;
        }
        finally
        {
          _servant_postinvoke(_servantObj);
        }
        return;
      }
    }
    while(true);
  }
  
}
