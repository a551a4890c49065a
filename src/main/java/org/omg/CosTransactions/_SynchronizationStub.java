/*
 * Client-side proxy for the Synchronization interface, sending before_completion and
 * after_completion either as remote requests or as direct calls on a local servant through
 * SynchronizationOperations. A loop around each call starts it over on RemarshalException or when
 * _servant_preinvoke yields no servant, and _is_local is checked again on each pass. No user
 * exceptions are declared, so any user-exception reply is reported as a CORBA UNKNOWN.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;

/**
 * Overrides _ids from _TransactionalObjectStub so the reference reports both the Synchronization
 * and TransactionalObject ids.
 */
public class _SynchronizationStub
        extends _TransactionalObjectStub
        implements Synchronization {
    private static final long serialVersionUID = 1L;
    /**
     * Read only by the two operations written here, where it is passed to _servant_preinvoke and
     * must match the SynchronizationOperations cast.
     */
    public static final Class<?> _opsClass = org.omg.CosTransactions.SynchronizationOperations.class;
    private static String[] __ids =
            {
                    "IDL:omg.org/CosTransactions/Synchronization:1.0",
                    "IDL:omg.org/CosTransactions/TransactionalObject:1.0"
            };

    //- implementing methods of _ObjectImpl
    public String[] _ids() {
        return __ids;
    }

    //- implement operations defined in IDL
    public void after_completion(org.omg.CosTransactions.Status status) {
        while (true) { //- loop for location forwarding
            InputStream $in = null;
            if (!_is_local()) {
                OutputStream $out = null;
                try {
                    $out = _request("after_completion", true);
                    // The Status is written with StatusHelper between _request and _invoke, the
                    // only window in which arguments can be added to the outgoing request.
                    StatusHelper.write($out, status);

                    $in = _invoke($out);
                } catch (ApplicationException $ex) {
                    String _id = $ex.getId();
                    // after_completion declares no user exceptions, so any such reply is reported
                    // as UNKNOWN carrying its repository id.
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } catch (RemarshalException $rm) {
                    //- retry request
                    continue;
                } finally {
                    // Runs before return, throw or continue, and receives null when _invoke failed
                    // before a reply existed.
                    _releaseReply($in);
                }

                return;
            } else { //- optimized path, local call
                ServantObject $so = _servant_preinvoke("after_completion", _opsClass);
                if ($so == null)
                    continue;   //- opportunistic retry

                SynchronizationOperations $self = (SynchronizationOperations) $so.servant;
                try {
                    // Locally the same Status value goes straight to the servant, with no
                    // marshalling.
                    $self.after_completion(status);

                    if ($so instanceof ServantObjectExt)
                        ((ServantObjectExt) $so).normalCompletion();  //- optimized call completed normally

                } catch (RuntimeException $ex) {
                    if ($so instanceof ServantObjectExt)
                        ((ServantObjectExt) $so).exceptionalCompletion($ex);  //- optimized call completed abnormally

                    throw $ex;  //- rethrow it
                } catch (Error $ex) {
                    if ($so instanceof ServantObjectExt)
                        ((ServantObjectExt) $so).exceptionalCompletion($ex);  //- optimized call completed abnormally

                    throw $ex;  //- rethrow it
                } finally {
                    // Pairs with the non-null result of _servant_preinvoke and runs however the
                    // try is left.
                    _servant_postinvoke($so);
                }

                return;
            }
        } //- while
    }

    public void before_completion() {
        while (true) { //- loop for location forwarding
            InputStream $in = null;
            if (!_is_local()) {
                OutputStream $out = null;
                try {
                    // before_completion has no arguments, so the request goes to _invoke as soon
                    // as it is created.
                    $out = _request("before_completion", true);
                    $in = _invoke($out);
                } catch (ApplicationException $ex) {
                    String _id = $ex.getId();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } catch (RemarshalException $rm) {
                    //- retry request
                    continue;
                } finally {
                    _releaseReply($in);
                }

                return;
            } else { //- optimized path, local call
                ServantObject $so = _servant_preinvoke("before_completion", _opsClass);
                // A null servant sends the loop back to the _is_local check, which may now choose
                // the remote path.
                if ($so == null)
                    continue;   //- opportunistic retry

                SynchronizationOperations $self = (SynchronizationOperations) $so.servant;
                try {
                    $self.before_completion();

                    if ($so instanceof ServantObjectExt)
                        ((ServantObjectExt) $so).normalCompletion();  //- optimized call completed normally

                } catch (RuntimeException $ex) {
                    if ($so instanceof ServantObjectExt)
                        ((ServantObjectExt) $so).exceptionalCompletion($ex);  //- optimized call completed abnormally

                    throw $ex;  //- rethrow it
                } catch (Error $ex) {
                    if ($so instanceof ServantObjectExt)
                        ((ServantObjectExt) $so).exceptionalCompletion($ex);  //- optimized call completed abnormally

                    throw $ex;  //- rethrow it
                } finally {
                    // Releases the servant on every exit, including when the servant's own
                    // exception is rethrown.
                    _servant_postinvoke($so);
                }

                return;
            }
        } //- while
    }


} //- class _SynchronizationStub
