/*
 * Client-side proxy for the CosTransactions Resource interface: each of its five operations either
 * marshals a request to a remote object or, when the ORB reports the target as local, calls the
 * servant directly through ResourceOperations. Both paths sit inside a loop that starts over when
 * the ORB raises RemarshalException or cannot hand out a local servant, so the choice between
 * remote and local is made again on every pass. Remote replies carrying a declared user exception
 * are unmarshalled back into the typed Java exception, and any other user exception becomes a
 * CORBA UNKNOWN. On the local path the servant is bracketed by _servant_preinvoke and
 * _servant_postinvoke, and a ServantObjectExt is told whether the call ended normally or by an
 * exception.
 */
package org.omg.CosTransactions;

import com.mivotro.vbroker.CORBA.portable.ObjectImpl;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;

/**
 * Request creation, invocation, reply release and servant pre/post-invoke all come from the
 * ObjectImpl base class; this class adds only the per-operation marshalling and exception mapping.
 */
public class _ResourceStub
        extends ObjectImpl
        implements Resource {
    private static final long serialVersionUID = 1L;
    /**
     * Passed to _servant_preinvoke as the type the local servant must expose, and the returned
     * servant is then cast to ResourceOperations, so the two must stay in step. A subclass that
     * declares its own _opsClass hides this one only inside its own methods; the operations
     * inherited from here still read this field.
     */
    public static final Class<?> _opsClass = org.omg.CosTransactions.ResourceOperations.class;
    /**
     * The single repository id reported by _ids for this reference.
     */
    private static String[] __ids =
            {
                    "IDL:omg.org/CosTransactions/Resource:1.0"
            };

    //- implementing methods of _ObjectImpl
    public String[] _ids() {
        // Returns the static array itself, so every instance of this stub reports the same list.
        return __ids;
    }

    //- implement operations defined in IDL
    public void forget() {
        // Each pass ends in a return, a throw or a continue; continue happens only after a
        // RemarshalException or a null ServantObject.
        while (true) { //- loop for location forwarding
            // Declared outside the try so the finally block can release it; it is still null when
            // _request or _invoke throws, and that null is what gets released.
            InputStream $in = null;
            // Checked afresh on every pass, so a retry after a failed local preinvoke can take the
            // remote path instead.
            if (!_is_local()) {
                OutputStream $out = null;
                try {
                    // The true argument asks for a reply, so _invoke waits for the outcome even
                    // though forget returns nothing.
                    $out = _request("forget", true);
                    // forget has no arguments, so the request is sent straight after it is
                    // created, and the void result means the reply body is never read.
                    $in = _invoke($out);
                } catch (ApplicationException $ex) {
                    String _id = $ex.getId();
                    // forget declares no user exceptions, so any ApplicationException is reported
                    // as a CORBA UNKNOWN system exception whose message carries the unexpected
                    // repository id.
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } catch (RemarshalException $rm) {
                    //- retry request
                    continue;
                } finally {
                    // Runs on normal return, on a thrown exception and before a continue, so each
                    // pass releases its reply stream once.
                    _releaseReply($in);
                }

                // Reached only when _invoke returned normally; exceptions and retries leave the
                // block earlier.
                return;
            } else { //- optimized path, local call
                // Asks the ORB for the servant behind this reference, checked against _opsClass; a
                // null result means a direct call cannot be made on this pass.
                ServantObject $so = _servant_preinvoke("forget", _opsClass);
                if ($so == null)
                    continue;   //- opportunistic retry

                // The cast relies on _servant_preinvoke having checked the servant against
                // _opsClass.
                ResourceOperations $self = (ResourceOperations) $so.servant;
                try {
                    $self.forget();

                    // Completion callbacks go only to a ServantObjectExt; a plain ServantObject
                    // goes straight on to _servant_postinvoke.
                    if ($so instanceof ServantObjectExt)
                        ((ServantObjectExt) $so).normalCompletion();  //- optimized call completed normally

                } catch (RuntimeException $ex) {
                    // Unchecked failures from the servant, including one raised by
                    // normalCompletion inside this try, are reported to the ServantObjectExt and
                    // then rethrown unchanged rather than wrapped.
                    if ($so instanceof ServantObjectExt)
                        ((ServantObjectExt) $so).exceptionalCompletion($ex);  //- optimized call completed abnormally

                    throw $ex;  //- rethrow it
                } catch (Error $ex) {
                    if ($so instanceof ServantObjectExt)
                        ((ServantObjectExt) $so).exceptionalCompletion($ex);  //- optimized call completed abnormally

                    throw $ex;  //- rethrow it
                } finally {
                    // Pairs with the successful _servant_preinvoke and runs on every exit from the
                    // try, rethrows included; a null preinvoke result never gets here because its
                    // continue comes first.
                    _servant_postinvoke($so);
                }

                return;
            }
        } //- while
    }

    /**
     * Follows the same two-path loop as forget, but a remote reply may carry HeuristicHazard,
     * which is rebuilt from the reply and thrown as the declared checked exception.
     */
    public void commit_one_phase() throws org.omg.CosTransactions.HeuristicHazard {
        while (true) { //- loop for location forwarding
            InputStream $in = null;
            if (!_is_local()) {
                OutputStream $out = null;
                try {
                    $out = _request("commit_one_phase", true);
                    $in = _invoke($out);
                } catch (ApplicationException $ex) {
                    String _id = $ex.getId();
                    // The reply's repository id is compared with HeuristicHazardHelper.id(); on a
                    // match the helper unmarshals the exception body from the
                    // ApplicationException's stream, otherwise control falls through to UNKNOWN.
                    if (_id.equals(HeuristicHazardHelper.id()))
                        throw HeuristicHazardHelper.read($ex.getInputStream());
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } catch (RemarshalException $rm) {
                    //- retry request
                    continue;
                } finally {
                    _releaseReply($in);
                }

                return;
            } else { //- optimized path, local call
                ServantObject $so = _servant_preinvoke("commit_one_phase", _opsClass);
                if ($so == null)
                    continue;   //- opportunistic retry

                ResourceOperations $self = (ResourceOperations) $so.servant;
                try {
                    $self.commit_one_phase();

                    if ($so instanceof ServantObjectExt)
                        ((ServantObjectExt) $so).normalCompletion();  //- optimized call completed normally

                } catch (HeuristicHazard $ex) {
                    // The declared user exception has its own catch ahead of RuntimeException, so
                    // the ServantObjectExt learns of the failure before it reaches the caller as
                    // the checked type.
                    if ($so instanceof ServantObjectExt)
                        ((ServantObjectExt) $so).exceptionalCompletion($ex);  //- optimized call completed abnormally

                    throw $ex;  //- rethrow it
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

    /**
     * Both paths map the four user exceptions declared for commit; locally each one is reported to
     * the ServantObjectExt and then rethrown.
     */
    public void commit() throws org.omg.CosTransactions.NotPrepared, org.omg.CosTransactions.HeuristicRollback, org.omg.CosTransactions.HeuristicMixed, org.omg.CosTransactions.HeuristicHazard {
        while (true) { //- loop for location forwarding
            InputStream $in = null;
            if (!_is_local()) {
                OutputStream $out = null;
                try {
                    $out = _request("commit", true);
                    $in = _invoke($out);
                } catch (ApplicationException $ex) {
                    String _id = $ex.getId();
                    // The ids are tested one at a time; for example, a reply whose id equals
                    // HeuristicMixedHelper.id() fails the first two tests and is thrown as
                    // HeuristicMixed by the third.
                    if (_id.equals(NotPreparedHelper.id()))
                        throw NotPreparedHelper.read($ex.getInputStream());
                    if (_id.equals(HeuristicRollbackHelper.id()))
                        throw HeuristicRollbackHelper.read($ex.getInputStream());
                    if (_id.equals(HeuristicMixedHelper.id()))
                        throw HeuristicMixedHelper.read($ex.getInputStream());
                    if (_id.equals(HeuristicHazardHelper.id()))
                        throw HeuristicHazardHelper.read($ex.getInputStream());
                    // Reached only when the id matched none of the four helpers.
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } catch (RemarshalException $rm) {
                    //- retry request
                    continue;
                } finally {
                    _releaseReply($in);
                }

                return;
            } else { //- optimized path, local call
                ServantObject $so = _servant_preinvoke("commit", _opsClass);
                if ($so == null)
                    continue;   //- opportunistic retry

                ResourceOperations $self = (ResourceOperations) $so.servant;
                try {
                    $self.commit();

                    if ($so instanceof ServantObjectExt)
                        ((ServantObjectExt) $so).normalCompletion();  //- optimized call completed normally

                } catch (NotPrepared $ex) {
                    if ($so instanceof ServantObjectExt)
                        ((ServantObjectExt) $so).exceptionalCompletion($ex);  //- optimized call completed abnormally

                    throw $ex;  //- rethrow it
                } catch (HeuristicRollback $ex) {
                    if ($so instanceof ServantObjectExt)
                        ((ServantObjectExt) $so).exceptionalCompletion($ex);  //- optimized call completed abnormally

                    throw $ex;  //- rethrow it
                } catch (HeuristicMixed $ex) {
                    if ($so instanceof ServantObjectExt)
                        ((ServantObjectExt) $so).exceptionalCompletion($ex);  //- optimized call completed abnormally

                    throw $ex;  //- rethrow it
                } catch (HeuristicHazard $ex) {
                    if ($so instanceof ServantObjectExt)
                        ((ServantObjectExt) $so).exceptionalCompletion($ex);  //- optimized call completed abnormally

                    throw $ex;  //- rethrow it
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

    /**
     * Maps HeuristicCommit, HeuristicMixed and HeuristicHazard; NotPrepared is not tested here, so
     * a reply carrying its id becomes UNKNOWN.
     */
    public void rollback() throws org.omg.CosTransactions.HeuristicCommit, org.omg.CosTransactions.HeuristicMixed, org.omg.CosTransactions.HeuristicHazard {
        while (true) { //- loop for location forwarding
            InputStream $in = null;
            if (!_is_local()) {
                OutputStream $out = null;
                try {
                    $out = _request("rollback", true);
                    $in = _invoke($out);
                } catch (ApplicationException $ex) {
                    String _id = $ex.getId();
                    if (_id.equals(HeuristicCommitHelper.id()))
                        throw HeuristicCommitHelper.read($ex.getInputStream());
                    if (_id.equals(HeuristicMixedHelper.id()))
                        throw HeuristicMixedHelper.read($ex.getInputStream());
                    if (_id.equals(HeuristicHazardHelper.id()))
                        throw HeuristicHazardHelper.read($ex.getInputStream());
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } catch (RemarshalException $rm) {
                    //- retry request
                    continue;
                } finally {
                    _releaseReply($in);
                }

                return;
            } else { //- optimized path, local call
                ServantObject $so = _servant_preinvoke("rollback", _opsClass);
                if ($so == null)
                    continue;   //- opportunistic retry

                ResourceOperations $self = (ResourceOperations) $so.servant;
                try {
                    $self.rollback();

                    if ($so instanceof ServantObjectExt)
                        ((ServantObjectExt) $so).normalCompletion();  //- optimized call completed normally

                } catch (HeuristicCommit $ex) {
                    if ($so instanceof ServantObjectExt)
                        ((ServantObjectExt) $so).exceptionalCompletion($ex);  //- optimized call completed abnormally

                    throw $ex;  //- rethrow it
                } catch (HeuristicMixed $ex) {
                    if ($so instanceof ServantObjectExt)
                        ((ServantObjectExt) $so).exceptionalCompletion($ex);  //- optimized call completed abnormally

                    throw $ex;  //- rethrow it
                } catch (HeuristicHazard $ex) {
                    if ($so instanceof ServantObjectExt)
                        ((ServantObjectExt) $so).exceptionalCompletion($ex);  //- optimized call completed abnormally

                    throw $ex;  //- rethrow it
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

    /**
     * The only operation here with a result: the remote path unmarshals a Vote from the reply, and
     * the local path returns the servant's Vote directly.
     */
    public org.omg.CosTransactions.Vote prepare() throws org.omg.CosTransactions.HeuristicMixed, org.omg.CosTransactions.HeuristicHazard {
        while (true) { //- loop for location forwarding
            InputStream $in = null;
            if (!_is_local()) {
                OutputStream $out = null;
                try {
                    $out = _request("prepare", true);
                    $in = _invoke($out);
                    // The Vote must be read before the finally block releases the reply stream;
                    // returning from inside the try still runs that release afterwards.
                    Vote $result = VoteHelper.read($in);
                    return $result;
                } catch (ApplicationException $ex) {
                    String _id = $ex.getId();
                    if (_id.equals(HeuristicMixedHelper.id()))
                        throw HeuristicMixedHelper.read($ex.getInputStream());
                    if (_id.equals(HeuristicHazardHelper.id()))
                        throw HeuristicHazardHelper.read($ex.getInputStream());
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } catch (RemarshalException $rm) {
                    //- retry request
                    continue;
                } finally {
                    // Unlike the void operations there is no return after this try, because the
                    // normal remote exit is the return inside it and a RemarshalException
                    // continues the loop.
                    _releaseReply($in);
                }
            } else { //- optimized path, local call
                ServantObject $so = _servant_preinvoke("prepare", _opsClass);
                if ($so == null)
                    continue;   //- opportunistic retry

                ResourceOperations $self = (ResourceOperations) $so.servant;
                try {
                    // The result is held until normalCompletion has been signalled, so the
                    // ServantObjectExt hears of success before the value leaves the stub.
                    org.omg.CosTransactions.Vote $result = $self.prepare();

                    if ($so instanceof ServantObjectExt)
                        ((ServantObjectExt) $so).normalCompletion();  //- optimized call completed normally

                    return $result;
                } catch (HeuristicMixed $ex) {
                    if ($so instanceof ServantObjectExt)
                        ((ServantObjectExt) $so).exceptionalCompletion($ex);  //- optimized call completed abnormally

                    throw $ex;  //- rethrow it
                } catch (HeuristicHazard $ex) {
                    if ($so instanceof ServantObjectExt)
                        ((ServantObjectExt) $so).exceptionalCompletion($ex);  //- optimized call completed abnormally

                    throw $ex;  //- rethrow it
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
            }
        } //- while
    }


} //- class _ResourceStub
