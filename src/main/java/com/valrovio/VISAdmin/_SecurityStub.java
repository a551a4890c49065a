/*
 * Client-side proxy for the Security interface. Each of its three operations either sends a
 * request to a remote object or, when the target is in this process, calls the servant directly.
 * Remote calls write string arguments, invoke, and decode the reply. They map user-exception
 * replies by repository id to the declared exceptions and retry on remarshal. Local calls borrow
 * the servant through preinvoke, report completion where supported, and always hand it back in
 * postinvoke.
 */
package com.valrovio.VISAdmin;

import com.mivotro.vbroker.CORBA.portable.ObjectImpl;
import com.valrovio.VISAdmin.SecurityPackage.InvalidPassword;
import com.valrovio.VISAdmin.SecurityPackage.InvalidPasswordHelper;
import com.valrovio.VISAdmin.SecurityPackage.SecuritySeqHelper;
import com.valrovio.VISAdmin.SecurityPackage.UnknownObjectType;
import com.valrovio.VISAdmin.SecurityPackage.UnknownObjectTypeHelper;

import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;

public class _SecurityStub extends ObjectImpl
  implements com.valrovio.VISAdmin.Security
{
  private static final long serialVersionUID = 1L;

  public _SecurityStub()
  {
  }

  /**
   * Returns the single repository id held in __ids.
   */
  public String[] _ids()
  {
    return __ids;
  }

  public void setPassword(String objectType, String oldPassword, String newPassword)
    throws InvalidPassword, UnknownObjectType
  {
    if (!_is_local())
    {
      OutputStream outputStream = null;
      InputStream inputStream = null;
      try
      {
        // true asks for a reply. The three strings follow in parameter order, since the request
        // body carries no names and the receiver reads them by position.
        outputStream = _request("setPassword", true);
        outputStream.write_string(objectType);
        outputStream.write_string(oldPassword);
        outputStream.write_string(newPassword);
        // The reply stream is kept so the finally block can release it, even though setPassword
        // returns nothing.
        inputStream = _invoke(outputStream);
        return; //success
      }
      catch (ApplicationException ex)
      {
        // A user-exception reply carries the exception's repository id, and matching it selects
        // the helper that decodes the body. An id that matches neither declared exception becomes
        // UNKNOWN.
        String exId = ex.getId();
        if (exId.equals(InvalidPasswordHelper.id()))
          throw InvalidPasswordHelper.read(ex.getInputStream());
        if (exId.equals(UnknownObjectTypeHelper.id()))
          throw UnknownObjectTypeHelper.read(ex.getInputStream());
        throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + exId);
      }
      catch (RemarshalException ex)
      {
        // RemarshalException asks for the request to be sent again, so the whole method is called
        // anew, which also rechecks whether the target is local.
        setPassword(objectType, oldPassword, newPassword);
        return;
      }
      finally
      {
        // Runs on every exit from the remote branch, including a thrown exception; inputStream is
        // still null if the failure came before _invoke returned.
        _releaseReply(inputStream);
      }
    }
    else
    {
      // Obtains the collocated servant for this operation, checked against the operations class.
      ServantObject so = _servant_preinvoke("setPassword", _opsClass);
      // A null result means the call cannot be served locally at this point, so the method starts
      // over and goes through the locality check again.
      if (so == null)
      {
        setPassword(objectType, oldPassword, newPassword);
        return;
      }
      SecurityOperations servant = (SecurityOperations)so.servant;
      try
      {
        servant.setPassword(objectType, oldPassword, newPassword);
        // Completion is reported only to servant objects that support the extended callbacks; a
        // plain ServantObject gets no notice.
        if (so instanceof org.omg.CORBA.portable.ServantObjectExt)
          ((org.omg.CORBA.portable.ServantObjectExt)so).normalCompletion();
      }
      catch (InvalidPassword ex)
      {
        // Each declared exception, runtime exception and error is reported to the servant object
        // before being rethrown unchanged to the caller.
        if (so instanceof org.omg.CORBA.portable.ServantObjectExt)
          ((org.omg.CORBA.portable.ServantObjectExt)so).exceptionalCompletion(ex);
        throw ex;
      }
      catch (UnknownObjectType ex)
      {
        if (so instanceof org.omg.CORBA.portable.ServantObjectExt)
          ((org.omg.CORBA.portable.ServantObjectExt)so).exceptionalCompletion(ex);
        throw ex;
      }
      catch (RuntimeException ex)
      {
        if (so instanceof org.omg.CORBA.portable.ServantObjectExt)
          ((org.omg.CORBA.portable.ServantObjectExt)so).exceptionalCompletion(ex);
        throw ex;
      }
      catch (Error ex)
      {
        if (so instanceof org.omg.CORBA.portable.ServantObjectExt)
          ((org.omg.CORBA.portable.ServantObjectExt)so).exceptionalCompletion(ex);
        throw ex;
      }
      finally
      {
        // Releases the servant on every exit, after any completion notice.
        _servant_postinvoke(so);
      }
    }
  }

  public org.omg.CORBA.Object getAccess(String objectType, String password)
    throws InvalidPassword, UnknownObjectType
  {
    if (!_is_local())
    {
      OutputStream outputStream = null;
      InputStream inputStream = null;
      try
      {
        outputStream = _request("getAccess", true);
        outputStream.write_string(objectType);
        outputStream.write_string(password);
        inputStream = _invoke(outputStream);
        // The reply body is one object reference, read here before the finally block releases the
        // stream.
        return inputStream.read_Object();
      }
      catch (ApplicationException ex)
      {
        String exId = ex.getId();
        if (exId.equals(InvalidPasswordHelper.id()))
          throw InvalidPasswordHelper.read(ex.getInputStream());
        if (exId.equals(UnknownObjectTypeHelper.id()))
          throw UnknownObjectTypeHelper.read(ex.getInputStream());
        throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + exId);
      }
      catch (RemarshalException ex)
      {
        // Retried from the top on remarshal, returning whatever the new attempt yields.
        return getAccess(objectType, password);
      }
      finally
      {
        _releaseReply(inputStream);
      }
    }
    else
    {
      ServantObject so = _servant_preinvoke("getAccess", _opsClass);
      // No servant is available locally, so the call restarts and rechecks where the target is.
      if (so == null)
        return getAccess(objectType, password);
      SecurityOperations servant = (SecurityOperations)so.servant;
      try
      {
        // The result is captured first so the completion notice comes before the return.
        org.omg.CORBA.Object result = servant.getAccess(objectType, password);
        if (so instanceof org.omg.CORBA.portable.ServantObjectExt)
          ((org.omg.CORBA.portable.ServantObjectExt)so).normalCompletion();
        return result;
      }
      catch (InvalidPassword ex)
      {
        if (so instanceof org.omg.CORBA.portable.ServantObjectExt)
          ((org.omg.CORBA.portable.ServantObjectExt)so).exceptionalCompletion(ex);
        throw ex;
      }
      catch (UnknownObjectType ex)
      {
        if (so instanceof org.omg.CORBA.portable.ServantObjectExt)
          ((org.omg.CORBA.portable.ServantObjectExt)so).exceptionalCompletion(ex);
        throw ex;
      }
      catch (RuntimeException ex)
      {
        if (so instanceof org.omg.CORBA.portable.ServantObjectExt)
          ((org.omg.CORBA.portable.ServantObjectExt)so).exceptionalCompletion(ex);
        throw ex;
      }
      catch (Error ex)
      {
        if (so instanceof org.omg.CORBA.portable.ServantObjectExt)
          ((org.omg.CORBA.portable.ServantObjectExt)so).exceptionalCompletion(ex);
        throw ex;
      }
      finally
      {
        _servant_postinvoke(so);
      }
    }
  }

  /**
   * Declares no user exceptions, so only runtime exceptions and errors can reach the caller.
   */
  public Security[] listSecurityServices(String objectType)
  {
    if (!_is_local())
    {
      OutputStream outputStream = null;
      InputStream inputStream = null;
      try
      {
        outputStream = _request("listSecurityServices", true);
        outputStream.write_string(objectType);
        inputStream = _invoke(outputStream);
        // Decodes a count-prefixed sequence of Security references; an empty one comes back as
        // SecuritySeqHelper's shared empty array.
        Security[] result = SecuritySeqHelper.read(inputStream);
        return result;
      }
      catch (ApplicationException ex)
      {
        String exId = ex.getId();
        // With no declared user exceptions, every user-exception reply is turned into UNKNOWN.
        throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + exId);
      }
      catch (RemarshalException ex)
      {
        return listSecurityServices(objectType);
      }
      finally
      {
        _releaseReply(inputStream);
      }
    }
    else
    {
      // Local path: an unavailable servant restarts the call; otherwise the servant's array is
      // returned as it is, after the completion notice.
      ServantObject so = _servant_preinvoke("listSecurityServices", _opsClass);
      if (so == null)
        return listSecurityServices(objectType);
      SecurityOperations servant = (SecurityOperations)so.servant;
      try
      {
        Security[] result = servant.listSecurityServices(objectType);
        if (so instanceof org.omg.CORBA.portable.ServantObjectExt)
          ((org.omg.CORBA.portable.ServantObjectExt)so).normalCompletion();
        return result;
      }
      catch (RuntimeException ex)
      {
        if (so instanceof org.omg.CORBA.portable.ServantObjectExt)
          ((org.omg.CORBA.portable.ServantObjectExt)so).exceptionalCompletion(ex);
        throw ex;
      }
      catch (Error ex)
      {
        if (so instanceof org.omg.CORBA.portable.ServantObjectExt)
          ((org.omg.CORBA.portable.ServantObjectExt)so).exceptionalCompletion(ex);
        throw ex;
      }
      finally
      {
        _servant_postinvoke(so);
      }
    }
  }

  /**
   * Class passed to _servant_preinvoke, naming the interface the collocated servant is cast to.
   */
  public static final Class<?> _opsClass = SecurityOperations.class;
  /**
   * Repository id returned by _ids, identifying the Security interface.
   */
  private static String[] __ids = {
    "IDL:valrovio.com/VISAdmin/Security:1.0"};
}
