/*
 * Client-side stub for a transaction service with four operations: getXID and prepare return a
 * 64-bit identifier, and rollback and commit send one. Each operation runs the same loop. For a
 * remote object it marshals the operation name and arguments, invokes, and maps each declared user
 * exception back to its Java type by repository ID. For a local object it calls the
 * TransactionServiceOperations servant and reports completion to a ServantObjectExt. The loop
 * repeats on RemarshalException and whenever _servant_preinvoke yields null. The stub declares no
 * instance fields; the caller supplies every identifier.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.CORBA.portable.ObjectImpl;
import com.mivotro.vbroker.ir.TransactionServicePackage.NoActiveTransaction;
import com.mivotro.vbroker.ir.TransactionServicePackage.NoActiveTransactionHelper;
import com.mivotro.vbroker.ir.TransactionServicePackage.TransactionIsActive;
import com.mivotro.vbroker.ir.TransactionServicePackage.TransactionIsActiveHelper;
import com.mivotro.vbroker.ir.TransactionServicePackage.WrongTransactionID;
import com.mivotro.vbroker.ir.TransactionServicePackage.WrongTransactionIDHelper;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;

public class _TransactionServiceStub extends ObjectImpl implements TransactionService {
  private static final long serialVersionUID = 1L;
	/**
	 * The expected servant type for _servant_preinvoke; every local call casts so.servant to this
	 * interface.
	 */
	public static final Class<?> _opsClass = TransactionServiceOperations.class;

  private static String[] __ids =
    new String[] {"IDL:mivotro.com/ir/TransactionService:1.0"};

  public String[] _ids() { return __ids; }

  public long getXID() throws NoActiveTransaction {
    java.lang.Object result = null;
    while (true) {
      if (!_is_local()) {
        InputStream _in = null;
        OutputStream _out = null;
        try {
          _out = _request("getXID", true);
          _in = _invoke(_out);
          // An IDL unsigned long long is read into a signed Java long, so values at or above 2^63
          // show as negative; for example, 2^64−1 reads as -1. Passing that value back to rollback
          // or commit writes the same 64 bits.
          long _result = _in.read_ulonglong();
          return _result;
        } catch (ApplicationException ex) {
          String $id = ex.getId();
          // If the reply's ID matches the helper's ID, the helper reads the exception body from
          // the reply stream and the checked NoActiveTransaction is thrown. Any other ID becomes
          // UNKNOWN with that ID in its message.
          if ($id.equals( NoActiveTransactionHelper.id() )) {
            throw NoActiveTransactionHelper.read(ex.getInputStream());
          }
          throw new UNKNOWN("Unexpected User Exception: " + $id);
        } catch (RemarshalException rm) {
          // Retry the request */
          continue;
        } finally {
          // The reply stream is released on every exit from the remote path, including return, a
          // mapped throw and a remarshal retry.
          _releaseReply(_in);
        }
      }
      ServantObject so = _servant_preinvoke("getXID", _opsClass );
      // With no local servant available, the loop restarts and checks _is_local again.
      if (so == null) {
        continue;
      }
      TransactionServiceOperations servant  = (TransactionServiceOperations)so.servant ;
      try {
        // The servant returns a primitive long, which is autoboxed into result and unboxed again
        // by the Long cast at the return.
        result = servant.getXID( );
        if (so instanceof ServantObjectExt) {
          ((ServantObjectExt)so).normalCompletion();
        }
        return ((Long) result).longValue();
      } catch (NoActiveTransaction exc) {
        if (so instanceof ServantObjectExt) {
          ((ServantObjectExt)so).exceptionalCompletion( exc );
        }
        throw exc;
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

  public void rollback(long xid) throws WrongTransactionID, NoActiveTransaction {
    java.lang.Object result = null;
    while (true) {
      if (!_is_local()) {
        InputStream _in = null;
        OutputStream _out = null;
        try {
          _out = _request("rollback", true);
          // The xid's bit pattern is written unchanged as an unsigned 64-bit value, so a negative
          // Java long arrives as a value at or above 2^63.
          _out.write_ulonglong(xid);
          _in = _invoke(_out);
          return;
        } catch (ApplicationException ex) {
          String $id = ex.getId();
          // The two declared exceptions are tested by ID in turn; an ID that matches neither
          // becomes UNKNOWN.
          if ($id.equals( WrongTransactionIDHelper.id() )) {
            throw WrongTransactionIDHelper.read(ex.getInputStream());
          }
          if ($id.equals( NoActiveTransactionHelper.id() )) {
            throw NoActiveTransactionHelper.read(ex.getInputStream());
          }
          throw new UNKNOWN("Unexpected User Exception: " + $id);
        } catch (RemarshalException rm) {
          // Retry the request */
          continue;
        } finally {
          _releaseReply(_in);
        }
      }
      ServantObject so = _servant_preinvoke("rollback", _opsClass );
      if (so == null) {
        continue;
      }
      TransactionServiceOperations servant  = (TransactionServiceOperations)so.servant ;
      try {
        servant.rollback( xid);
        if (so instanceof ServantObjectExt) {
          ((ServantObjectExt)so).normalCompletion();
        }
        return;
      } catch (WrongTransactionID exc) {
        if (so instanceof ServantObjectExt) {
          ((ServantObjectExt)so).exceptionalCompletion( exc );
        }
        throw exc;
      } catch (NoActiveTransaction exc) {
        if (so instanceof ServantObjectExt) {
          ((ServantObjectExt)so).exceptionalCompletion( exc );
        }
        throw exc;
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

  /**
   * This mirrors rollback in argument marshalling and exception mapping; only the operation name
   * and the servant method differ.
   */
  public void commit(long xid) throws WrongTransactionID, NoActiveTransaction {
    java.lang.Object result = null;
    while (true) {
      if (!_is_local()) {
        InputStream _in = null;
        OutputStream _out = null;
        try {
          _out = _request("commit", true);
          _out.write_ulonglong(xid);
          _in = _invoke(_out);
          return;
        } catch (ApplicationException ex) {
          String $id = ex.getId();
          if ($id.equals( WrongTransactionIDHelper.id() )) {
            throw WrongTransactionIDHelper.read(ex.getInputStream());
          }
          if ($id.equals( NoActiveTransactionHelper.id() )) {
            throw NoActiveTransactionHelper.read(ex.getInputStream());
          }
          throw new UNKNOWN("Unexpected User Exception: " + $id);
        } catch (RemarshalException rm) {
          // Retry the request */
          continue;
        } finally {
          _releaseReply(_in);
        }
      }
      ServantObject so = _servant_preinvoke("commit", _opsClass );
      if (so == null) {
        continue;
      }
      TransactionServiceOperations servant  = (TransactionServiceOperations)so.servant ;
      try {
        servant.commit( xid);
        if (so instanceof ServantObjectExt) {
          ((ServantObjectExt)so).normalCompletion();
        }
        return;
      } catch (WrongTransactionID exc) {
        if (so instanceof ServantObjectExt) {
          ((ServantObjectExt)so).exceptionalCompletion( exc );
        }
        throw exc;
      } catch (NoActiveTransaction exc) {
        if (so instanceof ServantObjectExt) {
          ((ServantObjectExt)so).exceptionalCompletion( exc );
        }
        throw exc;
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

  public long prepare() throws TransactionIsActive {
    java.lang.Object result = null;
    while (true) {
      if (!_is_local()) {
        InputStream _in = null;
        OutputStream _out = null;
        try {
          _out = _request("prepare", true);
          _in = _invoke(_out);
          // As in getXID, the unsigned 64-bit result arrives in a signed long.
          long _result = _in.read_ulonglong();
          return _result;
        } catch (ApplicationException ex) {
          String $id = ex.getId();
          // prepare declares only TransactionIsActive, so any other user exception ID in the reply
          // surfaces as UNKNOWN.
          if ($id.equals( TransactionIsActiveHelper.id() )) {
            throw TransactionIsActiveHelper.read(ex.getInputStream());
          }
          throw new UNKNOWN("Unexpected User Exception: " + $id);
        } catch (RemarshalException rm) {
          // Retry the request */
          continue;
        } finally {
          _releaseReply(_in);
        }
      }
      ServantObject so = _servant_preinvoke("prepare", _opsClass );
      if (so == null) {
        continue;
      }
      TransactionServiceOperations servant  = (TransactionServiceOperations)so.servant ;
      try {
        result = servant.prepare( );
        if (so instanceof ServantObjectExt) {
          ((ServantObjectExt)so).normalCompletion();
        }
        // This unboxes the autoboxed long from the servant; the cast is to Long because result is
        // held as an Object.
        return ((Long) result).longValue();
      } catch (TransactionIsActive exc) {
        if (so instanceof ServantObjectExt) {
          ((ServantObjectExt)so).exceptionalCompletion( exc );
        }
        throw exc;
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
        // This runs after a normal return or any rethrow, so every successful _servant_preinvoke
        // is paired with a postinvoke.
        _servant_postinvoke(so);
      }
    }
  }
}
