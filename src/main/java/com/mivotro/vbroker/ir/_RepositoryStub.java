/*
 * Client-side stub that extends the standard OMG Repository stub with one more operation,
 * get_admin_interface, which yields an IRAdmin reference. It either sends the named request and
 * unmarshals the reply with IRAdminHelper, or calls a collocated RepositoryOperations servant
 * directly. The loop retries on RemarshalException and whenever _servant_preinvoke returns null.
 */
package com.mivotro.vbroker.ir;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;

public class _RepositoryStub extends org.omg.CORBA._RepositoryStub
  implements Repository {
  public static final Class<?> _opsClass = RepositoryOperations.class;
  private static final long serialVersionUID = 1L;

  /**
   * The most-derived ID comes first, followed by the OMG interfaces it builds on, so type checks
   * against any of these four IDs see this stub as a match.
   */
  private static String[] __ids = new String[] {
      "IDL:mivotro.com/ir/Repository:1.0",
      "IDL:omg.org/CORBA/Repository:1.0",
      "IDL:omg.org/CORBA/Container:1.0",
      "IDL:omg.org/CORBA/IRObject:1.0"
  };

  public String[] _ids() {
     return __ids;
  }

  public IRAdmin get_admin_interface() {
    java.lang.Object result = null;
    while (true) {
      if (!_is_local()) {
        InputStream _in = null;
        OutputStream _out = null;
        try {
          _out = _request("get_admin_interface", true);
          _in = _invoke(_out);
          // The remote path decodes the reference with IRAdminHelper.read, while the local path
          // casts the servant's return value, so both paths return an IRAdmin.
          IRAdmin _result = IRAdminHelper.read(_in);
          return _result;
        } catch (ApplicationException ex) {
          String $id = ex.getId();
          // This operation declares no user exceptions, so any ApplicationException id is reported
          // as UNKNOWN.
          throw new UNKNOWN("Unexpected User Exception: " + $id);
        } catch (RemarshalException rm) {
          // Retry the request */
          continue;
        } finally {
          _releaseReply(_in);
        }
      }
      ServantObject so = _servant_preinvoke("get_admin_interface", _opsClass );
      if (so == null) {
        continue;
      }
      RepositoryOperations servant  = (RepositoryOperations)so.servant ;
      try {
        result = servant.get_admin_interface( );
        if (so instanceof ServantObjectExt) {
          ((ServantObjectExt)so).normalCompletion();
        }
        return (IRAdmin)result;
      } catch (RuntimeException rtex) {
        if (so instanceof ServantObjectExt) {
          ((ServantObjectExt)so).exceptionalCompletion( rtex );
        }
        throw rtex;
      } catch (Error err) {
        if (so instanceof ServantObjectExt) {
          ((ServantObjectExt)so).exceptionalCompletion( err );
        }
        throw err;
      } finally {
        _servant_postinvoke(so);
      }
    }
  }
}
