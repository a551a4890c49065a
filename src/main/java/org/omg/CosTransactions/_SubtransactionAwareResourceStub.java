/*
 * Client-side proxy for SubtransactionAwareResource that adds rollback_subtransaction and
 * commit_subtransaction to the Resource operations it inherits from _ResourceStub. Each added
 * operation runs in a loop that marshals and invokes remotely when the target is not local, and
 * otherwise calls the servant through SubtransactionAwareResourceOperations. The loop starts over
 * on RemarshalException or when _servant_preinvoke returns null. Neither operation declares user
 * exceptions, so any user-exception reply is reported as a CORBA UNKNOWN.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;

public class _SubtransactionAwareResourceStub
        extends _ResourceStub
        implements SubtransactionAwareResource {
    private static final long serialVersionUID = 1L;
    /**
     * Hides _ResourceStub._opsClass only in the methods written here; inherited forget, prepare,
     * commit and rollback still pass the Resource operations class, because a static field is
     * resolved by the class whose code reads it.
     */
    public static final Class<?> _opsClass = org.omg.CosTransactions.SubtransactionAwareResourceOperations.class;
    /**
     * Lists the derived interface id before the Resource id, so the reference reports both types.
     */
    private static String[] __ids =
            {
                    "IDL:omg.org/CosTransactions/SubtransactionAwareResource:1.0",
                    "IDL:omg.org/CosTransactions/Resource:1.0"
            };

    //- implementing methods of _ObjectImpl
    public String[] _ids() {
        return __ids;
    }

    //- implement operations defined in IDL
    public void rollback_subtransaction() {
        while (true) { //- loop for location forwarding
            InputStream $in = null;
            if (!_is_local()) {
                OutputStream $out = null;
                try {
                    // No arguments are written, so the request goes to _invoke straight after it
                    // is created.
                    $out = _request("rollback_subtransaction", true);
                    $in = _invoke($out);
                } catch (ApplicationException $ex) {
                    String _id = $ex.getId();
                    // No user exceptions are declared, so any user-exception reply becomes UNKNOWN
                    // with its id in the message.
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } catch (RemarshalException $rm) {
                    //- retry request
                    continue;
                } finally {
                    // Runs on every exit, including continue, and receives null if _invoke threw
                    // before a reply stream existed.
                    _releaseReply($in);
                }

                return;
            } else { //- optimized path, local call
                ServantObject $so = _servant_preinvoke("rollback_subtransaction", _opsClass);
                if ($so == null)
                    continue;   //- opportunistic retry

                SubtransactionAwareResourceOperations $self = (SubtransactionAwareResourceOperations) $so.servant;
                try {
                    $self.rollback_subtransaction();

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
                    _servant_postinvoke($so);
                }

                return;
            }
        } //- while
    }

    public void commit_subtransaction(org.omg.CosTransactions.Coordinator parent) {
        while (true) { //- loop for location forwarding
            InputStream $in = null;
            if (!_is_local()) {
                OutputStream $out = null;
                try {
                    $out = _request("commit_subtransaction", true);
                    // The Coordinator argument must be written after _request and before _invoke,
                    // the only point at which it can join the outgoing request.
                    CoordinatorHelper.write($out, parent);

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
                // Passes this class's _opsClass, so the servant must implement the subtransaction
                // operations for the direct call to proceed.
                ServantObject $so = _servant_preinvoke("commit_subtransaction", _opsClass);
                if ($so == null)
                    continue;   //- opportunistic retry

                SubtransactionAwareResourceOperations $self = (SubtransactionAwareResourceOperations) $so.servant;
                try {
                    // The local call hands the Coordinator reference to the servant as is; nothing
                    // is marshalled on this path.
                    $self.commit_subtransaction(parent);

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
                    // Releases the servant taken by _servant_preinvoke on every exit from the try,
                    // rethrown exceptions included.
                    _servant_postinvoke($so);
                }

                return;
            }
        } //- while
    }


} //- class _SubtransactionAwareResourceStub
