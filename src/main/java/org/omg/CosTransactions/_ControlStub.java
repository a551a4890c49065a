/*
 * Client stub for a transaction Control object, used to obtain its Coordinator and Terminator.
 * Each call loops until it gets a result or throws. When the target is remote, it builds a
 * request, invokes it, and decodes the reply. When the target is colocated, it calls the servant
 * directly between a pre-invoke and post-invoke pair. A declared Unavailable exception reaches the
 * caller on either path, and any other user exception from the wire becomes UNKNOWN.
 */
package org.omg.CosTransactions;

public class _ControlStub extends com.mivotro.vbroker.CORBA.portable.ObjectImpl
		implements Control {

  private static final long serialVersionUID = 1L;

  public final static java.lang.Class<?> _opsClass = ControlOperations.class;

  private static String[] __ids = { "IDL:omg.org/CosTransactions/Control:1.0" };

  public String[] _ids() {
    return __ids;
  }

  public Coordinator get_coordinator() throws Unavailable {
    // The loop exists only for retries: a remarshal request or a missing local servant restarts
    // the call, and _is_local is checked again on each pass.
    while (true) {
      if (!_is_local()) {
        org.omg.CORBA.portable.InputStream in = null;
        try {
          org.omg.CORBA.portable.OutputStream out = null;
          // The true argument asks for a reply, which is needed because the Coordinator reference
          // comes back in it.
          out = _request("get_coordinator", true);
          in = _invoke(out);
          return CoordinatorHelper.read(in);
        } catch( org.omg.CORBA.portable.ApplicationException ex ) {
          String id = ex.getId();
          // Unavailable is the only user exception this operation declares, so it is rebuilt from
          // the reply stream and rethrown typed; any other id is wrapped as UNKNOWN with that id.
          if (id.equals(UnavailableHelper.id()))
            throw UnavailableHelper.read(ex.getInputStream());
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + id);
        } catch( org.omg.CORBA.portable.RemarshalException ex ) {
          // RemarshalException means the request has to be sent again, so the loop builds a fresh
          // request.
          continue;
        } finally {
          // This runs on every exit, including when _invoke failed and in is still null, so the
          // reply is always handed back.
          _releaseReply(in);
        }
      } else {
        org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("get_coordinator", _opsClass);
        // A null servant means a direct call is not possible right now, so the loop retries, which
        // may take the remote path.
        if (so == null) {
          continue;
        }
        final ControlOperations target = (ControlOperations) so.servant;
        try {
          Coordinator result = target.get_coordinator();
          // Only the extended servant object is told how the call ended; a plain ServantObject
          // gets just the post-invoke call.
          if (so instanceof org.omg.CORBA.portable.ServantObjectExt) {
            ((org.omg.CORBA.portable.ServantObjectExt)so).normalCompletion();
          }
          return result;
        } catch (Unavailable ex) {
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
          // Post-invoke runs after success and after every exception, pairing each successful
          // pre-invoke with one release.
          _servant_postinvoke(so);
        }
      }
    }
  }


  /**
   * Uses the same retry and dispatch scheme as get_coordinator, but requests the Terminator and
   * decodes it with TerminatorHelper.
   */
  public Terminator get_terminator() throws Unavailable {
    while (true) {
      if (!_is_local()) {
        org.omg.CORBA.portable.InputStream in = null;
        try {
          org.omg.CORBA.portable.OutputStream out = null;
          out = _request("get_terminator", true);
          in = _invoke(out);
          return TerminatorHelper.read(in);
        } catch( org.omg.CORBA.portable.ApplicationException ex ) {
          String id = ex.getId();
          if (id.equals(UnavailableHelper.id()))
            throw UnavailableHelper.read(ex.getInputStream());
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + id);
        } catch( org.omg.CORBA.portable.RemarshalException ex ) {
          continue;
        } finally {
          _releaseReply(in);
        }
      } else {
        org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("get_terminator", _opsClass);
        if (so == null) {
          continue;
        }
        final ControlOperations target = (ControlOperations) so.servant;
        try {
          Terminator result = target.get_terminator();
          if (so instanceof org.omg.CORBA.portable.ServantObjectExt) {
            ((org.omg.CORBA.portable.ServantObjectExt)so).normalCompletion();
          }
          return result;
        } catch (Unavailable ex) {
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
