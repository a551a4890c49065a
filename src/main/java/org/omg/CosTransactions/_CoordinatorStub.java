/*
 * Gives callers a Coordinator reference that works whether the target object lives in another
 * process or in the same one. Each operation runs a loop. When _is_local() is false, it marshals
 * the operation name and any argument into a request, invokes it and decodes the reply with the
 * matching helper. Otherwise it asks the ORB for the co-located servant, calls it through
 * CoordinatorOperations, reports normal or exceptional completion and then releases it. A
 * RemarshalException on the remote path, or a null servant on the local path, sends the loop round
 * again, checking locality afresh. The static _opsClass is the expected servant type for every
 * local call, and __ids holds the one repository id the stub reports.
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
 * The base class supplies the helpers used below: _is_local, _request, _invoke, _releaseReply,
 * _servant_preinvoke and _servant_postinvoke. Implementing Coordinator lets callers use this stub
 * wherever that interface is expected.
 */
public class _CoordinatorStub extends ObjectImpl implements Coordinator {
    private static final long serialVersionUID = 1L;

    /**
     * Passed to every _servant_preinvoke call as the expected type, so the servant handed back can
     * be cast to CoordinatorOperations. It is public and final, so it cannot be reassigned.
     */
    public static final Class<?> _opsClass = CoordinatorOperations.class;

    /**
     * The single repository id for the Coordinator IDL interface at version 1.0, which _ids()
     * reports.
     */
    private static String[] __ids = {"IDL:omg.org/CosTransactions/Coordinator:1.0"};

    /**
     * Returns the static array itself rather than a copy, so every stub instance reports the same
     * one-element list of ids.
     */
    @Override
    public String[] _ids() {
        return __ids;
    }

    /**
     * Asks the coordinator for the status of its own transaction. The remote path sends no
     * arguments and decodes the reply with StatusHelper, while the local path calls the servant's
     * get_status directly. Each operation below repeats this pattern.
     */
    public Status get_status() {
        // The loop ends only by returning or throwing. Both retry cases, a remarshal request or no
        // local servant, fall through to the next pass.
        while (true) {
            // Locality is re-evaluated on every pass, so a retry after a null servant takes the
            // remote path if _is_local() then returns false.
            if (!_is_local()) {
                InputStream _in = null;
                OutputStream _out = null;
                try {
                    // Passing true to _request marks the call as expecting a reply. With no in
                    // parameters, the fresh request stream goes straight to _invoke, which returns
                    // the reply stream.
                    _in = _invoke(_request("get_status", true));
                    // Reads the Status value from the reply. It must be decoded here, because the
                    // finally block releases the reply right after the return value is computed.
                    Status _result = StatusHelper.read(_in);
                    return _result;
                } catch (ApplicationException _ax) {
                    // get_status declares no user exceptions. Any application exception in the
                    // reply therefore becomes a CORBA UNKNOWN system exception whose message
                    // carries the unexpected repository id.
                    String _id = _ax.getId();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } catch (RemarshalException _rx) {
                } finally {
                    // Releases the reply on every exit from the try, the return path included.
                    // When a RemarshalException is caught, its empty handler lets control reach
                    // the loop again, so the request is rebuilt and resent from scratch.
                    _releaseReply(_in);
                }
            } else {
                // Asks the ORB for the co-located servant for this operation, checked against
                // _opsClass. The ServantObject returned must be handed back to
                // _servant_postinvoke, which the finally block below does.
                ServantObject _so = _servant_preinvoke("get_status", _opsClass);
                // A null result means no local servant can serve the call at this point. The loop
                // then starts over and re-checks locality instead of failing.
                if (_so == null)
                    continue;
                // The cast relies on preinvoke having been given CoordinatorOperations as the
                // expected type.
                CoordinatorOperations _localServant = (CoordinatorOperations) _so.servant;
                try {
                    Status _result = _localServant.get_status();
                    // Completion is reported only when the ORB returned the extended
                    // ServantObjectExt. A plain ServantObject gets just the postinvoke in finally.
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).normalCompletion();
                    return _result;
                } catch (RuntimeException _ex) {
                    // The servant's exception is recorded on the ServantObjectExt and then
                    // rethrown as the same object, so local callers see exactly what the servant
                    // threw.
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).exceptionalCompletion(_ex);
                    throw _ex;
                } catch (Error _err) {
                    // Errors get the same treatment as runtime exceptions: recorded first, then
                    // rethrown unchanged.
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).exceptionalCompletion(_err);
                    throw _err;
                } finally {
                    // Runs after any completion callback in the try or catch blocks, so the ORB
                    // sees the outcome before the servant is released.
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Same shape as get_status, but for the parent transaction's status. Only the operation name
     * sent and the servant method called differ.
     */
    public Status get_parent_status() {
        while (true) {
            if (!_is_local()) {
                InputStream _in = null;
                OutputStream _out = null;
                try {
                    // The name string must match the IDL operation exactly, since the server
                    // dispatches on it. The local path passes the same name to preinvoke.
                    _in = _invoke(_request("get_parent_status", true));
                    Status _result = StatusHelper.read(_in);
                    return _result;
                } catch (ApplicationException _ax) {
                    String _id = _ax.getId();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } catch (RemarshalException _rx) {
                } finally {
                    _releaseReply(_in);
                }
            } else {
                ServantObject _so = _servant_preinvoke("get_parent_status", _opsClass);
                if (_so == null)
                    continue;
                CoordinatorOperations _localServant = (CoordinatorOperations) _so.servant;
                try {
                    Status _result = _localServant.get_parent_status();
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).normalCompletion();
                    return _result;
                } catch (RuntimeException _ex) {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).exceptionalCompletion(_ex);
                    throw _ex;
                } catch (Error _err) {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).exceptionalCompletion(_err);
                    throw _err;
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Returns the status of the top-level transaction. As with the two methods above, there are no
     * arguments and the reply is one Status.
     */
    public Status get_top_level_status() {
        while (true) {
            if (!_is_local()) {
                InputStream _in = null;
                OutputStream _out = null;
                try {
                    _in = _invoke(_request("get_top_level_status", true));
                    Status _result = StatusHelper.read(_in);
                    return _result;
                } catch (ApplicationException _ax) {
                    String _id = _ax.getId();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } catch (RemarshalException _rx) {
                } finally {
                    _releaseReply(_in);
                }
            } else {
                // The local path follows the same sequence as get_status: preinvoke, direct call,
                // completion callback, postinvoke.
                ServantObject _so = _servant_preinvoke("get_top_level_status", _opsClass);
                if (_so == null)
                    continue;
                CoordinatorOperations _localServant = (CoordinatorOperations) _so.servant;
                try {
                    Status _result = _localServant.get_top_level_status();
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).normalCompletion();
                    return _result;
                } catch (RuntimeException _ex) {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).exceptionalCompletion(_ex);
                    throw _ex;
                } catch (Error _err) {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).exceptionalCompletion(_err);
                    throw _err;
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Compares this coordinator's transaction with the one behind other. The argument is the only
     * in parameter, and the reply is a single boolean.
     */
    public boolean is_same_transaction(Coordinator other) {
        while (true) {
            if (!_is_local()) {
                InputStream _in = null;
                try {
                    // The request stream is obtained first and the argument written onto it before
                    // _invoke. Writing after _invoke would be too late, because the request has
                    // already been sent by then.
                    OutputStream _out = _request("is_same_transaction", true);
                    // CoordinatorHelper marshals other as an object reference into the request
                    // body.
                    CoordinatorHelper.write(_out, other);
                    _in = _invoke(_out);
                    // The boolean is read straight from the reply and returned. The finally block
                    // still releases the stream after the value has been read.
                    return _in.read_boolean();
                } catch (ApplicationException _ax) {
                    // This operation declares no user exceptions, so any application exception id
                    // is wrapped in UNKNOWN.
                    throw new UNKNOWN("Unexpected User Exception: " + _ax.getId());
                } catch (RemarshalException _rx) {
                } finally {
                    _releaseReply(_in);
                }
            } else {
                ServantObject _so = _servant_preinvoke("is_same_transaction", _opsClass);
                if (_so == null)
                    continue;
                try {
                    // On the local path, other reaches the servant as the same Java reference,
                    // with no marshalling step.
                    boolean _result = ((CoordinatorOperations) _so.servant).is_same_transaction(other);
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).normalCompletion();
                    return _result;
                } catch (RuntimeException _ex) {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).exceptionalCompletion(_ex);
                    throw _ex;
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Asks whether other belongs to a transaction related to this one. Marshalling and reply
     * decoding match is_same_transaction, with the request stream held in _out until invoked.
     */
    public boolean is_related_transaction(Coordinator other) {
        while (true) {
            if (!_is_local()) {
                InputStream _in = null;
                OutputStream _out = null;
                try {
                    _out = _request("is_related_transaction", true);
                    // The argument must be written between _request and _invoke. Skipping this
                    // write would send a request with no body for an operation that expects one
                    // reference.
                    CoordinatorHelper.write(_out, other);
                    _in = _invoke(_out);
                    boolean _result = _in.read_boolean();
                    return _result;
                } catch (ApplicationException _ax) {
                    String _id = _ax.getId();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } catch (RemarshalException _rx) {
                } finally {
                    _releaseReply(_in);
                }
            } else {
                ServantObject _so = _servant_preinvoke("is_related_transaction", _opsClass);
                if (_so == null)
                    continue;
                CoordinatorOperations _localServant = (CoordinatorOperations) _so.servant;
                try {
                    boolean _result = _localServant.is_related_transaction(other);
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).normalCompletion();
                    return _result;
                } catch (RuntimeException _ex) {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).exceptionalCompletion(_ex);
                    throw _ex;
                } catch (Error _err) {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).exceptionalCompletion(_err);
                    throw _err;
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Like is_related_transaction, sends other as the single argument and returns the target's
     * boolean answer for the descendant relation.
     */
    public boolean is_descendant_transaction(Coordinator other) {
        while (true) {
            if (!_is_local()) {
                InputStream _in = null;
                OutputStream _out = null;
                try {
                    _out = _request("is_descendant_transaction", true);
                    CoordinatorHelper.write(_out, other);
                    _in = _invoke(_out);
                    boolean _result = _in.read_boolean();
                    return _result;
                } catch (ApplicationException _ax) {
                    String _id = _ax.getId();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } catch (RemarshalException _rx) {
                } finally {
                    _releaseReply(_in);
                }
            } else {
                // The local call passes other unchanged. Checked exceptions are not expected here,
                // so only RuntimeException and Error are intercepted.
                ServantObject _so = _servant_preinvoke("is_descendant_transaction", _opsClass);
                if (_so == null)
                    continue;
                CoordinatorOperations _localServant = (CoordinatorOperations) _so.servant;
                try {
                    boolean _result = _localServant.is_descendant_transaction(other);
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).normalCompletion();
                    return _result;
                } catch (RuntimeException _ex) {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).exceptionalCompletion(_ex);
                    throw _ex;
                } catch (Error _err) {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).exceptionalCompletion(_err);
                    throw _err;
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Sends other and returns the target's boolean answer for the ancestor relation, with the same
     * retry and release handling as the descendant check.
     */
    public boolean is_ancestor_transaction(Coordinator other) {
        while (true) {
            if (!_is_local()) {
                InputStream _in = null;
                OutputStream _out = null;
                try {
                    _out = _request("is_ancestor_transaction", true);
                    CoordinatorHelper.write(_out, other);
                    _in = _invoke(_out);
                    boolean _result = _in.read_boolean();
                    return _result;
                } catch (ApplicationException _ax) {
                    String _id = _ax.getId();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } catch (RemarshalException _rx) {
                } finally {
                    _releaseReply(_in);
                }
            } else {
                ServantObject _so = _servant_preinvoke("is_ancestor_transaction", _opsClass);
                if (_so == null)
                    continue;
                CoordinatorOperations _localServant = (CoordinatorOperations) _so.servant;
                try {
                    boolean _result = _localServant.is_ancestor_transaction(other);
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).normalCompletion();
                    return _result;
                } catch (RuntimeException _ex) {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).exceptionalCompletion(_ex);
                    throw _ex;
                } catch (Error _err) {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).exceptionalCompletion(_err);
                    throw _err;
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Takes no arguments. The reply holds one boolean telling whether this coordinator's
     * transaction is top-level.
     */
    public boolean is_top_level_transaction() {
        while (true) {
            if (!_is_local()) {
                InputStream _in = null;
                OutputStream _out = null;
                try {
                    _in = _invoke(_request("is_top_level_transaction", true));
                    boolean _result = _in.read_boolean();
                    return _result;
                } catch (ApplicationException _ax) {
                    String _id = _ax.getId();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } catch (RemarshalException _rx) {
                } finally {
                    _releaseReply(_in);
                }
            } else {
                ServantObject _so = _servant_preinvoke("is_top_level_transaction", _opsClass);
                if (_so == null)
                    continue;
                CoordinatorOperations _localServant = (CoordinatorOperations) _so.servant;
                try {
                    boolean _result = _localServant.is_top_level_transaction();
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).normalCompletion();
                    return _result;
                } catch (RuntimeException _ex) {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).exceptionalCompletion(_ex);
                    throw _ex;
                } catch (Error _err) {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).exceptionalCompletion(_err);
                    throw _err;
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Returns the hash the target computes for this transaction, as read from the reply or
     * returned by the local servant.
     */
    public int hash_transaction() {
        while (true) {
            if (!_is_local()) {
                InputStream _in = null;
                OutputStream _out = null;
                try {
                    _in = _invoke(_request("hash_transaction", true));
                    // The IDL unsigned long maps to a Java int, so read_ulong keeps all 32 bits
                    // but values above 2147483647 appear negative. For example, 4294967295 comes
                    // back as -1. Equality comparisons between hashes are unaffected, since the
                    // bits are preserved.
                    int _result = _in.read_ulong();
                    return _result;
                } catch (ApplicationException _ax) {
                    String _id = _ax.getId();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } catch (RemarshalException _rx) {
                } finally {
                    _releaseReply(_in);
                }
            } else {
                ServantObject _so = _servant_preinvoke("hash_transaction", _opsClass);
                if (_so == null)
                    continue;
                CoordinatorOperations _localServant = (CoordinatorOperations) _so.servant;
                try {
                    int _result = _localServant.hash_transaction();
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).normalCompletion();
                    return _result;
                } catch (RuntimeException _ex) {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).exceptionalCompletion(_ex);
                    throw _ex;
                } catch (Error _err) {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).exceptionalCompletion(_err);
                    throw _err;
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Same as hash_transaction, but for the top-level transaction. The result also travels as an
     * unsigned long carried in a Java int.
     */
    public int hash_top_level_tran() {
        while (true) {
            if (!_is_local()) {
                InputStream _in = null;
                OutputStream _out = null;
                try {
                    _in = _invoke(_request("hash_top_level_tran", true));
                    // As with hash_transaction, a wire value such as 3000000000 arrives as the
                    // negative int -1294967296.
                    int _result = _in.read_ulong();
                    return _result;
                } catch (ApplicationException _ax) {
                    String _id = _ax.getId();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } catch (RemarshalException _rx) {
                } finally {
                    _releaseReply(_in);
                }
            } else {
                ServantObject _so = _servant_preinvoke("hash_top_level_tran", _opsClass);
                if (_so == null)
                    continue;
                CoordinatorOperations _localServant = (CoordinatorOperations) _so.servant;
                try {
                    int _result = _localServant.hash_top_level_tran();
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).normalCompletion();
                    return _result;
                } catch (RuntimeException _ex) {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).exceptionalCompletion(_ex);
                    throw _ex;
                } catch (Error _err) {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).exceptionalCompletion(_err);
                    throw _err;
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Registers a resource with the transaction and returns the RecoveryCoordinator reference the
     * target hands back. Inactive is the one user exception it may raise.
     */
    public RecoveryCoordinator register_resource(Resource _reso) throws Inactive {
        while (true) {
            if (!_is_local()) {
                InputStream _in = null;
                OutputStream _out = null;
                try {
                    _out = _request("register_resource", true);
                    // ResourceHelper writes the resource as an object reference into the request
                    // before it is sent.
                    ResourceHelper.write(_out, _reso);
                    _in = _invoke(_out);
                    // The returned RecoveryCoordinator reference is decoded with
                    // RecoveryCoordinatorHelper.
                    RecoveryCoordinator _result = RecoveryCoordinatorHelper.read(_in);
                    return _result;
                } catch (ApplicationException _ax) {
                    String _id = _ax.getId();
                    // The reply's repository id is compared with Inactive's. On a match, the
                    // exception body is read from the exception's own stream and thrown as a typed
                    // Inactive; any other id becomes UNKNOWN.
                    if (_id.equals(InactiveHelper.id()))
                        throw InactiveHelper.read(_ax.getInputStream());
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } catch (RemarshalException _rx) {
                } finally {
                    _releaseReply(_in);
                }
            } else {
                ServantObject _so = _servant_preinvoke("register_resource", _opsClass);
                if (_so == null)
                    continue;
                CoordinatorOperations _localServant = (CoordinatorOperations) _so.servant;
                try {
                    RecoveryCoordinator _result = _localServant.register_resource(_reso);
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).normalCompletion();
                    return _result;
                } catch (Inactive _ex) {
                    // An Inactive thrown by a local servant is recorded and rethrown as is,
                    // matching the type a remote caller receives after decoding.
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).exceptionalCompletion(_ex);
                    throw _ex;
                } catch (RuntimeException _ex) {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).exceptionalCompletion(_ex);
                    throw _ex;
                } catch (Error _err) {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).exceptionalCompletion(_err);
                    throw _err;
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Registers a Synchronization object. The operation returns nothing, so a successful reply
     * carries no data to read.
     */
    public void register_synchronization(Synchronization _sync) throws Inactive, SynchronizationUnavailable {
        while (true) {
            if (!_is_local()) {
                InputStream _in = null;
                OutputStream _out = null;
                try {
                    _out = _request("register_synchronization", true);
                    SynchronizationHelper.write(_out, _sync);
                    // _in is kept only so the finally block can release it. The empty reply body
                    // is never read.
                    _in = _invoke(_out);
                    return;
                } catch (ApplicationException _ax) {
                    String _id = _ax.getId();
                    // The ids are tried in turn, Inactive first and then
                    // SynchronizationUnavailable. Each match reads the body from
                    // _ax.getInputStream() and throws, so at most one fires; any other id falls
                    // through to UNKNOWN.
                    if (_id.equals(InactiveHelper.id()))
                        throw InactiveHelper.read(_ax.getInputStream());
                    if (_id.equals(SynchronizationUnavailableHelper.id()))
                        throw SynchronizationUnavailableHelper.read(_ax.getInputStream());
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } catch (RemarshalException _rx) {
                } finally {
                    _releaseReply(_in);
                }
            } else {
                ServantObject _so = _servant_preinvoke("register_synchronization", _opsClass);
                if (_so == null)
                    continue;
                CoordinatorOperations _localServant = (CoordinatorOperations) _so.servant;
                try {
                    _localServant.register_synchronization(_sync);
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).normalCompletion();
                    return;
                } catch (Inactive _ex) {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).exceptionalCompletion(_ex);
                    throw _ex;
                } catch (SynchronizationUnavailable _ex) {
                    // SynchronizationUnavailable gets its own catch and is recorded exactly like
                    // Inactive before being rethrown with its checked type.
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).exceptionalCompletion(_ex);
                    throw _ex;
                } catch (RuntimeException _ex) {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).exceptionalCompletion(_ex);
                    throw _ex;
                } catch (Error _err) {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).exceptionalCompletion(_err);
                    throw _err;
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Registers a SubtransactionAwareResource. Besides Inactive, it can fail with
     * NotSubtransaction; the remote path maps that by repository id and the local path rethrows
     * it.
     */
    public void register_subtran_aware(SubtransactionAwareResource _sares) throws Inactive, NotSubtransaction {
        while (true) {
            if (!_is_local()) {
                InputStream _in = null;
                OutputStream _out = null;
                try {
                    _out = _request("register_subtran_aware", true);
                    SubtransactionAwareResourceHelper.write(_out, _sares);
                    _in = _invoke(_out);
                    return;
                } catch (ApplicationException _ax) {
                    String _id = _ax.getId();
                    if (_id.equals(InactiveHelper.id()))
                        throw InactiveHelper.read(_ax.getInputStream());
                    // Checked only after Inactive. Because the two ids differ, the order does not
                    // change which typed exception a given reply produces.
                    if (_id.equals(NotSubtransactionHelper.id()))
                        throw NotSubtransactionHelper.read(_ax.getInputStream());
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } catch (RemarshalException _rx) {
                } finally {
                    _releaseReply(_in);
                }
            } else {
                ServantObject _so = _servant_preinvoke("register_subtran_aware", _opsClass);
                if (_so == null)
                    continue;
                CoordinatorOperations _localServant = (CoordinatorOperations) _so.servant;
                try {
                    _localServant.register_subtran_aware(_sares);
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).normalCompletion();
                    return;
                } catch (Inactive _ex) {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).exceptionalCompletion(_ex);
                    throw _ex;
                } catch (NotSubtransaction _ex) {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).exceptionalCompletion(_ex);
                    throw _ex;
                } catch (RuntimeException _ex) {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).exceptionalCompletion(_ex);
                    throw _ex;
                } catch (Error _err) {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).exceptionalCompletion(_err);
                    throw _err;
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Asks the target to mark the transaction so that it can only roll back. It takes no
     * arguments, returns no result and has Inactive as its only user exception.
     */
    public void rollback_only() throws Inactive {
        while (true) {
            if (!_is_local()) {
                InputStream _in = null;
                OutputStream _out = null;
                try {
                    // The reply stream is taken only for release. Success is signalled by _invoke
                    // returning without an exception.
                    _in = _invoke(_request("rollback_only", true));
                    return;
                } catch (ApplicationException _ax) {
                    String _id = _ax.getId();
                    if (_id.equals(InactiveHelper.id()))
                        throw InactiveHelper.read(_ax.getInputStream());
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } catch (RemarshalException _rx) {
                } finally {
                    _releaseReply(_in);
                }
            } else {
                ServantObject _so = _servant_preinvoke("rollback_only", _opsClass);
                if (_so == null)
                    continue;
                CoordinatorOperations _localServant = (CoordinatorOperations) _so.servant;
                try {
                    _localServant.rollback_only();
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).normalCompletion();
                    return;
                } catch (Inactive _ex) {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).exceptionalCompletion(_ex);
                    throw _ex;
                } catch (RuntimeException _ex) {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).exceptionalCompletion(_ex);
                    throw _ex;
                } catch (Error _err) {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).exceptionalCompletion(_err);
                    throw _err;
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Returns the transaction's name as a string, either read from the reply or returned directly
     * by the local servant.
     */
    public String get_transaction_name() {
        while (true) {
            if (!_is_local()) {
                InputStream _in = null;
                OutputStream _out = null;
                try {
                    _in = _invoke(_request("get_transaction_name", true));
                    // read_string decodes a CORBA string from the reply before the finally block
                    // releases the stream.
                    String _result = _in.read_string();
                    return _result;
                } catch (ApplicationException _ax) {
                    String _id = _ax.getId();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } catch (RemarshalException _rx) {
                } finally {
                    _releaseReply(_in);
                }
            } else {
                ServantObject _so = _servant_preinvoke("get_transaction_name", _opsClass);
                if (_so == null)
                    continue;
                CoordinatorOperations _localServant = (CoordinatorOperations) _so.servant;
                try {
                    String _result = _localServant.get_transaction_name();
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).normalCompletion();
                    return _result;
                } catch (RuntimeException _ex) {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).exceptionalCompletion(_ex);
                    throw _ex;
                } catch (Error _err) {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).exceptionalCompletion(_err);
                    throw _err;
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Starts a subtransaction and returns its Control reference. It declares two user exceptions,
     * SubtransactionsUnavailable and Inactive.
     */
    public Control create_subtransaction() throws SubtransactionsUnavailable, Inactive {
        while (true) {
            if (!_is_local()) {
                InputStream _in = null;
                OutputStream _out = null;
                try {
                    _in = _invoke(_request("create_subtransaction", true));
                    Control _result = ControlHelper.read(_in);
                    return _result;
                } catch (ApplicationException _ax) {
                    String _id = _ax.getId();
                    // SubtransactionsUnavailable is checked before Inactive, mirroring the order
                    // of the catch clauses on the local path. Because the ids differ, this order
                    // does not change the outcome.
                    if (_id.equals(SubtransactionsUnavailableHelper.id()))
                        throw SubtransactionsUnavailableHelper.read(_ax.getInputStream());
                    if (_id.equals(InactiveHelper.id()))
                        throw InactiveHelper.read(_ax.getInputStream());
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } catch (RemarshalException _rx) {
                } finally {
                    _releaseReply(_in);
                }
            } else {
                ServantObject _so = _servant_preinvoke("create_subtransaction", _opsClass);
                if (_so == null)
                    continue;
                CoordinatorOperations _localServant = (CoordinatorOperations) _so.servant;
                try {
                    // The Control reference comes straight from the servant, with no decoding step
                    // as on the remote path.
                    Control _result = _localServant.create_subtransaction();
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).normalCompletion();
                    return _result;
                } catch (SubtransactionsUnavailable _ex) {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).exceptionalCompletion(_ex);
                    throw _ex;
                } catch (Inactive _ex) {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).exceptionalCompletion(_ex);
                    throw _ex;
                } catch (RuntimeException _ex) {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).exceptionalCompletion(_ex);
                    throw _ex;
                } catch (Error _err) {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).exceptionalCompletion(_err);
                    throw _err;
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Fetches the PropagationContext for the transaction, a value decoded by
     * PropagationContextHelper. Unavailable is the single user exception mapped.
     */
    public PropagationContext get_txcontext() throws Unavailable {
        while (true) {
            if (!_is_local()) {
                InputStream _in = null;
                OutputStream _out = null;
                try {
                    _in = _invoke(_request("get_txcontext", true));
                    PropagationContext _result = PropagationContextHelper.read(_in);
                    return _result;
                } catch (ApplicationException _ax) {
                    String _id = _ax.getId();
                    // An Unavailable reply is rebuilt from the exception's stream and thrown as a
                    // typed exception; every other id becomes UNKNOWN.
                    if (_id.equals(UnavailableHelper.id()))
                        throw UnavailableHelper.read(_ax.getInputStream());
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } catch (RemarshalException _rx) {
                } finally {
                    _releaseReply(_in);
                }
            } else {
                ServantObject _so = _servant_preinvoke("get_txcontext", _opsClass);
                if (_so == null)
                    continue;
                CoordinatorOperations _localServant = (CoordinatorOperations) _so.servant;
                try {
                    // The local servant returns its PropagationContext object directly, so the
                    // caller gets the instance the servant built rather than a copy decoded from a
                    // reply.
                    PropagationContext _result = _localServant.get_txcontext();
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).normalCompletion();
                    return _result;
                } catch (Unavailable _ex) {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).exceptionalCompletion(_ex);
                    throw _ex;
                } catch (RuntimeException _ex) {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).exceptionalCompletion(_ex);
                    throw _ex;
                } catch (Error _err) {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).exceptionalCompletion(_err);
                    throw _err;
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }
}
