/*
 * Client stub for a RecoveryCoordinator. It forwards replay_completion with a Resource and returns
 * the transaction Status. A remote call marshals the Resource into a new request on every attempt.
 * A colocated call hands the same Resource reference straight to the servant. NotPrepared
 * propagates typed on both paths, while other user exceptions from the wire become UNKNOWN.
 */
package org.omg.CosTransactions;

public class _RecoveryCoordinatorStub extends
		com.mivotro.vbroker.CORBA.portable.ObjectImpl implements
		RecoveryCoordinator {

  private static final long serialVersionUID = 1L;

  public final static java.lang.Class<?> _opsClass = RecoveryCoordinatorOperations.class;

  private static String[] __ids = {
		"IDL:omg.org/CosTransactions/RecoveryCoordinator:1.0"
  };

  public String[] _ids() {
    return __ids;
  }

  public Status replay_completion(Resource r) throws NotPrepared {
    while (true) {
      if (!_is_local()) {
        org.omg.CORBA.portable.InputStream in = null;
        try {
          org.omg.CORBA.portable.OutputStream out = null;
          out = _request("replay_completion", true);
          // The argument is written after the request header and before _invoke; each retry
          // rebuilds the request and writes it again.
          ResourceHelper.write(out, r);
          in = _invoke(out);
          // The reply holds only the Status, decoded with StatusHelper.
          return StatusHelper.read(in);
        } catch( org.omg.CORBA.portable.ApplicationException ex ) {
          String id = ex.getId();
          // NotPrepared is the one declared user exception, so it is rebuilt from the exception
          // stream; any other id is wrapped as UNKNOWN.
          if (id.equals(NotPreparedHelper.id()))
            throw NotPreparedHelper.read(ex.getInputStream());
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + id);
        } catch( org.omg.CORBA.portable.RemarshalException ex ) {
          continue;
        } finally {
          _releaseReply(in);
        }
      } else {
        org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("replay_completion", _opsClass);
        if (so == null) {
          // With no usable servant the loop restarts, which may send the call remotely instead.
          continue;
        }
        final RecoveryCoordinatorOperations target = (RecoveryCoordinatorOperations) so.servant;
        try {
          // On the local path the Resource reference goes to the servant as is, with no
          // marshalling.
          Status result = target.replay_completion(r );
          if (so instanceof org.omg.CORBA.portable.ServantObjectExt) {
            ((org.omg.CORBA.portable.ServantObjectExt)so).normalCompletion();
          }
          return result;
        } catch (NotPrepared ex) {
          // The extended servant object is told about the NotPrepared failure before it is
          // rethrown to the caller.
          if (so instanceof org.omg.CORBA.portable.ServantObjectExt) {
            ((org.omg.CORBA.portable.ServantObjectExt)so).exceptionalCompletion(ex);
          }
          throw ex;
        } catch (RuntimeException ex) {
          if (so instanceof org.omg.CORBA.portable.ServantObjectExt) {
            ((org.omg.CORBA.portable.ServantObjectExt)so).exceptionalCompletion(ex);
          }
          throw ex;
        } catch (Error ex) {
          if (so instanceof org.omg.CORBA.portable.ServantObjectExt) {
            ((org.omg.CORBA.portable.ServantObjectExt)so).exceptionalCompletion(ex);
          }
          throw ex;
        } finally {
          _servant_postinvoke(so);
        }
      }
    }
  }

}
