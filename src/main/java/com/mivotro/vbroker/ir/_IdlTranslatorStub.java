/*
 * Client-side stub for the IdlTranslator interface. Each operation either marshals a named request
 * through the ORB and decodes the reply, or calls the servant directly through
 * IdlTranslatorOperations when the target is collocated. Both operations loop until one of these
 * paths completes.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.CORBA.portable.ObjectImpl;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;

public class _IdlTranslatorStub extends ObjectImpl implements IdlTranslator {
  /**
   * Passed to _servant_preinvoke as the type the local servant must have, which matches the
   * IdlTranslatorOperations casts in each operation.
   */
  public static final Class<?> _opsClass = IdlTranslatorOperations.class;
  private static final long serialVersionUID = 1L;

  /**
   * The repository ID reported by _ids(); this single entry is the only interface the stub claims
   * to support.
   */
  private static String[] __ids =
    new String[] {"IDL:mivotro.com/ir/IdlTranslator:1.0"};

  public String[] _ids() { return __ids; }

  public String get_as_idl() {
    java.lang.Object result = null;
    while (true) {
      // On the remote path, a RemarshalException from _invoke restarts the loop with a fresh
      // request. The finally releases the reply on every exit, even when _in is still null because
      // _request or _invoke threw.
      if (!_is_local()) {
        InputStream _in = null;
        OutputStream _out = null;
        try {
          _out = _request("get_as_idl", true);
          _in = _invoke(_out);
          String _result = _in.read_string();
          return _result;
        } catch (ApplicationException ex) {
          // get_as_idl declares no user exceptions, so any ApplicationException becomes a CORBA
          // UNKNOWN carrying the reply's repository ID.
          String $id = ex.getId();
          throw new UNKNOWN("Unexpected User Exception: " + $id);
        } catch (RemarshalException rm) {
          // Retry the request */
          continue;
        } finally {
          _releaseReply(_in);
        }
      }
      ServantObject so = _servant_preinvoke("get_as_idl", _opsClass );
      // A null ServantObject means the local call could not be set up, so continue re-checks
      // _is_local instead of failing.
      if (so == null) {
        continue;
      }
      IdlTranslatorOperations servant  = (IdlTranslatorOperations)so.servant ;
      try {
        result = servant.get_as_idl( );
        // Only a ServantObjectExt gets the completion callbacks; _servant_postinvoke in the
        // finally still runs for every ServantObject, after a return or a rethrow.
        if (so instanceof ServantObjectExt) {
          ((ServantObjectExt)so).normalCompletion();
        }
        return (String)result;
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

  public void merge(String idl, short errorSeverity) {
    java.lang.Object result = null;
    while (true) {
      if (!_is_local()) {
        InputStream _in = null;
        OutputStream _out = null;
        try {
          _out = _request("merge", true);
          // Arguments are marshalled by position, so this string-then-short order must match the
          // operation's parameter order.
          _out.write_string(idl);
          _out.write_short(errorSeverity);
          // The void reply carries no result, but _invoke is still needed to send the request and
          // raise any exceptions; _in is kept only so the finally can release it.
          _in = _invoke(_out);
          return;
        } catch (ApplicationException ex) {
          String $id = ex.getId();
          throw new UNKNOWN("Unexpected User Exception: " + $id);
        } catch (RemarshalException rm) {
          // Retry the request */
          continue;
        } finally {
          _releaseReply(_in);
        }
      }
      ServantObject so = _servant_preinvoke("merge", _opsClass );
      if (so == null) {
        continue;
      }
      IdlTranslatorOperations servant  = (IdlTranslatorOperations)so.servant ;
      try {
        servant.merge( idl, errorSeverity );
        if (so instanceof ServantObjectExt) {
          ((ServantObjectExt)so).normalCompletion();
        }
        return;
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
