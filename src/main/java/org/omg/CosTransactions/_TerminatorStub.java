/*
 * Client-side proxy for the Terminator interface, whose commit and rollback go out either as
 * remote requests or as direct calls on a local servant through TerminatorOperations. Each call
 * loops until it returns or throws, starting over on RemarshalException or when no local servant
 * can be obtained, and _is_local is checked again on each pass. commit maps HeuristicMixed and
 * HeuristicHazard replies back to their Java types; rollback declares none, so its user-exception
 * replies become CORBA UNKNOWN.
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
 * Extends ObjectImpl directly rather than another stub, so _ids reports only the Terminator id.
 */
public class _TerminatorStub
        extends ObjectImpl
        implements Terminator {
    private static final long serialVersionUID = 1L;
    /**
     * Passed to _servant_preinvoke and matched by the TerminatorOperations casts in both
     * operations.
     */
    public static final Class<?> _opsClass = org.omg.CosTransactions.TerminatorOperations.class;
    private static String[] __ids =
            {
                    "IDL:omg.org/CosTransactions/Terminator:1.0"
            };

    //- implementing methods of _ObjectImpl
    public String[] _ids() {
        return __ids;
    }

    //- implement operations defined in IDL
    public void rollback() {
        while (true) { //- loop for location forwarding
            InputStream $in = null;
            if (!_is_local()) {
                OutputStream $out = null;
                try {
                    // rollback has no arguments, so the request is invoked as soon as it is
                    // created.
                    $out = _request("rollback", true);
                    $in = _invoke($out);
                } catch (ApplicationException $ex) {
                    String _id = $ex.getId();
                    // No user exceptions are declared for rollback, so any such reply is reported
                    // as UNKNOWN with its id.
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } catch (RemarshalException $rm) {
                    //- retry request
                    continue;
                } finally {
                    // Runs on every exit from the try, and receives null when _invoke threw before
                    // a reply existed.
                    _releaseReply($in);
                }

                return;
            } else { //- optimized path, local call
                ServantObject $so = _servant_preinvoke("rollback", _opsClass);
                if ($so == null)
                    continue;   //- opportunistic retry

                TerminatorOperations $self = (TerminatorOperations) $so.servant;
                try {
                    $self.rollback();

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
                    // Pairs with the successful _servant_preinvoke and runs even when the
                    // servant's exception is rethrown.
                    _servant_postinvoke($so);
                }

                return;
            }
        } //- while
    }

    /**
     * report_heuristics is marshalled as a boolean on the remote path and passed as is to the
     * servant on the local path.
     */
    public void commit(boolean report_heuristics) throws org.omg.CosTransactions.HeuristicMixed, org.omg.CosTransactions.HeuristicHazard {
        while (true) { //- loop for location forwarding
            InputStream $in = null;
            if (!_is_local()) {
                OutputStream $out = null;
                try {
                    $out = _request("commit", true);
                    // Written between _request and _invoke; it is the request's only argument.
                    $out.write_boolean(report_heuristics);

                    $in = _invoke($out);
                } catch (ApplicationException $ex) {
                    String _id = $ex.getId();
                    // For example, a reply whose id matches HeuristicHazardHelper.id() fails this
                    // test, matches the next and is thrown as HeuristicHazard read from the reply;
                    // any other id falls through to UNKNOWN.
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
                ServantObject $so = _servant_preinvoke("commit", _opsClass);
                if ($so == null)
                    continue;   //- opportunistic retry

                TerminatorOperations $self = (TerminatorOperations) $so.servant;
                try {
                    $self.commit(report_heuristics);

                    if ($so instanceof ServantObjectExt)
                        ((ServantObjectExt) $so).normalCompletion();  //- optimized call completed normally

                } catch (HeuristicMixed $ex) {
                    // Declared user exceptions are caught ahead of RuntimeException, so the
                    // ServantObjectExt is told of them and they still reach the caller as their
                    // checked types.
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
                    // Releases the servant however the try is left, rethrows included.
                    _servant_postinvoke($so);
                }

                return;
            }
        } //- while
    }


} //- class _TerminatorStub
