/*
 * Builds a server engine from the properties under "vbroker.se.<name>", creating one server
 * connection manager for each name in its SCM list and combining their bidirectional flags.
 * Incoming requests are resolved to a target by preinvoke. It first tries the cached activation
 * records, then the OAD interceptor, then the POA named in the object id, looked up in the
 * registered POA table or found recursively from the root POA. Foreign keys are forwarded to an
 * alias or an initial reference. If no target is found, the global server request interceptors may
 * run, and an OBJECT_NOT_EXIST is thrown; it becomes TRANSIENT during a shutdown that is not
 * compliant. Thread and connection counts are summed over the engine's SCMs.
 */
package com.mivotro.vbroker.ProtocolEngine;

import com.mivotro.vbroker.CORBA.portable.ResponseHandler;
import com.mivotro.vbroker.IOP.ProfileValue;
import com.mivotro.vbroker.InterceptorExt.ServerRequestInterceptorAdapter;
import com.mivotro.vbroker.InterceptorExt.ServerRequestInterceptorManagerExt;
import com.mivotro.vbroker.PortableInterceptor.PICurrentManager;
import com.mivotro.vbroker.interceptor.InternalExtendedClosure;
import com.mivotro.vbroker.interceptor.VBIServerRequestInfo;
import com.mivotro.vbroker.orb.ByteArray;
import com.mivotro.vbroker.orb.ForeignId;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ObjectId;
import com.mivotro.vbroker.orb.PseudoObject;
import com.mivotro.vbroker.orb.ServerThreadInfo;
import com.mivotro.vbroker.poa.ActivationRecord;
import com.mivotro.vbroker.poa.POAImpl;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.ByteMap;
import com.mivotro.vbroker.util.StringFunctions;
import com.mivotro.vbroker.util.VBLogLevel;

import java.util.Hashtable;

import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.Environment;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.LocalInterface;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TRANSIENT;
import org.omg.PortableServer.ForwardRequest;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAPackage.AdapterNonExistent;

public class ServerEngineImpl implements ServerEngine {
    private String _name;
    /**
     * Stays null until profile(ProfileValue) sets it, and is returned as is.
     */
    private ProfileValue _profile;

    /**
     * Read once in the constructor from the ".host" property of this engine's prefix; the proxy
     * host below comes from ".proxyHost" in the same way.
     */
    private String _hostName;
    private String _proxyHostName;
    /**
     * Holds one manager per name in the ".scms" property, in list order; after the constructor
     * returns it is never empty.
     */
    private ServerConnectionManager[] _scms;

    // Activation records keyed by object id bytes
    private Hashtable _activeObjects = new Hashtable();

    // Collection of all POAs registered with this server engine
    protected Hashtable _poas = new Hashtable();

    private Hashtable _activeObjects3x = new Hashtable();

    /**
     * Used throughout for properties, interceptor managers, logging, the adapter manager and the
     * shutdown state.
     */
    protected ORB _orb;
    protected POA _defaultPOA;
    /**
     * Filled lazily by rootPOA() on first use, then reused.
     */
    private POAImpl _rootPOA;
    private POAImpl _vbRootPOA;

    private ByteMap _aliasedObjectKeys = null;

    // Interceptor consulted with the object id of each request before the
    // target POA is looked up.
    private static RequestInterceptor _oadInterceptor = null;

    private ObjectKeyAliasInterceptorManagerImpl aliasManager;

    /**
     * Head of the global server request interceptor chain. It runs only when a request names a POA
     * that cannot be resolved and a response handler is present.
     */
    protected ServerRequestInterceptorAdapter _serverRequestAdapter = null;
    protected PICurrentManager _pi_current_manager = null;
    /**
     * True when any SCM reports export, and likewise import below; set only while the constructor
     * builds the SCMs.
     */
    protected boolean _exportBiDir = false;
    protected boolean _importBiDir = false;

    /**
     * The constructor fails with INITIALIZE when the interceptor chain, the PI current manager or
     * the alias manager cannot be obtained. It also fails when the SCM list is missing or empty,
     * when an SCM's type property or factory is missing, or when creation fails. A COMM_FAILURE
     * from a factory is rethrown unchanged.
     */
    public ServerEngineImpl (ORB orb, EngineManager engManager, String seName) {
        _name = seName;
        _orb = orb;
        PropertyManager pMgr = orb.getPropertyManager();
        // For an engine named "x" this gives keys such as "vbroker.se.x.host" and
        // "vbroker.se.x.scms".
        String prefix = "vbroker.se."+seName;
        _hostName = pMgr.getString(prefix+".host");
        _proxyHostName = pMgr.getString(prefix+".proxyHost");

        try {
            ServerRequestInterceptorManagerExt ssri =
               (ServerRequestInterceptorManagerExt)_orb
                   .interceptorManager().get_manager("GlobalServerRequest");
            _serverRequestAdapter = ssri.getAdapterChain();
        } catch (Exception e) {
            throw new INITIALIZE(e.toString());
        }

        try {
            _pi_current_manager = (PICurrentManager)
                _orb.resolve_initial_references("PICurrentManager");
        } catch (Exception e) {
            throw new INITIALIZE(e.toString());
        }

        try {
            aliasManager  = (ObjectKeyAliasInterceptorManagerImpl)
                                _orb.interceptorManager().get_manager("ObjectKeyAliasing");
        } catch (Exception e){
            if(_orb._logger != null &&
               _orb._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                _orb._logger.debug (null, e);
            throw new INITIALIZE(e.toString());
        }

        // A value of "a,b" yields two managers, named "a" and "b"; a null or empty list is
        // rejected below.
        String scmCsv = pMgr.getString(prefix+".scms");
        String[] scmList = StringFunctions.toStringArray(scmCsv, ",");
        if (scmList == null || scmList.length == 0)
            throw new INITIALIZE("No SCMs defined for server engine named "+
                                 seName);
        _scms = new ServerConnectionManager[scmList.length];
        for (int idx=0; idx<scmList.length; idx++) {
            // For engine "x" and SCM "a" the key is "vbroker.se.x.scm.a.manager.type"; its value
            // selects the factory through the engine manager.
            String scmId = pMgr.getString(prefix+".scm."+scmList[idx]+
                                          ".manager."+
                                          "type", null);
            if (scmId == null)
                throw new INITIALIZE("No server engine named "+
                    scmList[idx] + " is defined: " + prefix +
                    ".scm." + scmList[idx] +".manager." +
                    "type");
            ServerConnectionManagerFactory scmFactory =
                engManager.getSCM(scmId);
            if (scmFactory == null)
                throw new INITIALIZE("No server connection manager type "+
                    scmId+" found.");
            try {
                // The factory receives this engine, so the SCM can call back into it.
                _scms[idx] = scmFactory.create(this, scmList[idx]);
            } catch(COMM_FAILURE cf) {
              throw cf;
            } catch(Exception ex) {
                throw new INITIALIZE("Incorrect SCM creation order or properties for "
                                     + prefix + ".scm." + scmList[idx]);
            }
            // The cast requires every created SCM to be a GenericSCM; the flags are OR-ed, so one
            // exporting SCM makes the engine export.
            _exportBiDir |= ((GenericSCM)_scms[idx]).exportBiDir();
            _importBiDir |= ((GenericSCM)_scms[idx]).importBiDir();
        }
    }

    public String getName() { return _name; }

    public String getHostName() { return _hostName; }

    public String getProxyHostName() { return _proxyHostName; }


    public ProfileValue profile() { return _profile; }
    public void profile (ProfileValue profile) { _profile = profile; }

    public void shutdown() {
        // Shuts the SCMs down one by one, in array order.
        for (int i=0; i<_scms.length; i++)
            _scms[i].shutdown();
    }

    /**
     * Returns the internal array itself, so callers share it with this engine.
     */
    public ServerConnectionManager[] scms() { return _scms; }

    public void addActivation (ARMarker activationRecord) {
        // The entry is stored under the object id's bytes, so getActivation, removeActivation and
        // preinvoke look it up by the raw object key.
        ActivationRecord ar = (ActivationRecord) activationRecord;
        _activeObjects.put(new ByteArray(ar.oid.bytes()), activationRecord);
    }

    public ARMarker getActivation(byte[] objectKey) {
        return (ARMarker)_activeObjects.get(new ByteArray(objectKey));
    }

    public void removeActivation (byte[] objectKey) {
        _activeObjects.remove (new ByteArray (objectKey));
    }

    public void addPOA(String poaName, POA poa) {
        _poas.put(poaName, poa);
    }

    public void removePOA(String poaName) {
        _poas.remove(poaName);
    }

    public POA getPOA(String poaName) {
        // A registered POA is returned directly. Otherwise only a name starting with '/' is
        // searched for recursively from the root POA, and that search registers the POA it finds.
        // A relative name such as "b" that is not registered returns null without using the
        // default POA. An absolute name such as "/a/b" that does not exist returns the default
        // POA, or null if none is set.
        POA poa = (POA)_poas.get(poaName);
        if (poa != null)
            return poa;
        try {
            // If fully qualified POA name, try other absolute resolution
            if (poaName.charAt(0) == '/') {
                // This function throws exception if not found and adds POA
                // as a side effect
                rootPOA().find_recursive_POA(poaName, true);
            }
        } catch (AdapterNonExistent nonEx) {
            // POA wasn't found: fall back to the default POA, if any
            if (_defaultPOA != null)
                return _defaultPOA;
            else return null;
        }
        // Recheck to see if find_recursive inserted POA
        return (POA)_poas.get(poaName);
    }

    /** convenience methods to access root POA */
    private final POAImpl rootPOA () {
       // Fetched once and cached. A BAD_INV_ORDER with minor 1330446340 becomes an
       // OBJECT_NOT_EXIST with the same minor, which preinvoke can later turn into TRANSIENT. Any
       // other BAD_INV_ORDER is rethrown.
       if (_rootPOA == null) {
           try {
               _rootPOA = (POAImpl)_orb.adapterManager().rootPOA();
           } catch (BAD_INV_ORDER blowup) {
               if (blowup.minor ==
                   1330446340) {
                   throw new OBJECT_NOT_EXIST(1330446340,
                       CompletionStatus.COMPLETED_NO);
               } else {
                   throw blowup;
               }
           }
       }
       return _rootPOA;
    }

    /** convenience methods to access vb root POA */
    private final POAImpl vbRootPOA () {
       if (_vbRootPOA == null) {
           _vbRootPOA = (POAImpl)_orb.adapterManager().vbRootPOA();
       }
       return _vbRootPOA;
    }

    /**
     * @return the default poa for this server engine.  Null is returned if
     *          theres no "default" POA defined for this server engine
     */
    public POA defaultPOA () { return _defaultPOA; }
    public void defaultPOA (POA poa) { _defaultPOA = poa; }

    /**
     * The field is static, so every engine shares one OAD interceptor; each call replaces the
     * previous one, and null turns the check off.
     */
    public static void addOADInterceptor (RequestInterceptor oadInterceptor) {
	_oadInterceptor = oadInterceptor;
    }

    /**
     * Used to pre-process an invocation passed to a particular object.
     * Returns the activation record of the target object.
     */
    public ActivationRecord preinvoke(byte[] objectKey,
                                      RequestMessage request,
                                      ServerThreadInfo threadInfo
                                      ) throws ForwardRequest {
       // Passing a null handler marks the request info as skipped.
       return preinvoke(objectKey, request, threadInfo, null);
    }

    /**
     * Resolves an already parsed object id. It only goes through the POA path; the activation
     * table and foreign keys are not consulted. If no POA serves the id, it always ends in an
     * exception.
     */
    public ActivationRecord preinvoke(ObjectId oid,
                                      RequestMessage req,
                                      ServerThreadInfo info,
                                      ResponseHandler handler
                                      ) throws ForwardRequest {
       VBIServerRequestInfo res = new VBIServerRequestInfo(_orb, req, info);
       // The request info is attached to the thread info and, when present, to the handler.
       // Without a handler it is flagged to be skipped.
       info.setVBIServerInfo(res);
       if (handler != null) {
           handler.setVBIServerInfo(res);
           res.handler(handler);
       } else {
           res.skip(true);
       }

       // Ask the OAD interceptor whether or not to redirect
       if (_oadInterceptor != null) {
           // Runs before any POA lookup; nothing here catches what it throws.
           _oadInterceptor.intercept_request(oid);
       }

       // An id with no POA name goes straight to the final OBJECT_NOT_EXIST.
       String poaName = oid.poa_name();
       if (poaName != null) {
           POA poa = null;
           try {
               poa = getPOA(poaName);
           } catch (OBJECT_NOT_EXIST une) {
               // Catches the OBJECT_NOT_EXIST that rootPOA() can raise during a recursive lookup,
               // so shutdown conversion applies to it.
               throw convertObjectNotExist(une);
           }
           // The trailing true is passed unchanged to the POA's own preinvoke.
           if (poa != null)
               return ((POAImpl)poa).preinvoke (oid, req, info, true);
           else {
               // The interceptors run only when both a handler and the adapter chain exist; they
               // may throw ForwardRequest, and otherwise execution falls through to the throw
               // below.
               if (handler != null && _serverRequestAdapter != null) {
                   handler.setInterceptorAdapters(_serverRequestAdapter);
                   invoke_global_interceptors(res);
               }
           }
       }

       throw convertObjectNotExist(new OBJECT_NOT_EXIST(1330446338,
                                  CompletionStatus.COMPLETED_NO));
    }

    /**
     * Resolves a raw object key. It tries the cached activation record first, then the OAD
     * interceptor, then the named POA, or the forwarding path for foreign ids.
     */
    public ActivationRecord preinvoke(byte[] objectKey,
                                      RequestMessage req,
                                      ServerThreadInfo info,
                                      ResponseHandler handler
                                      ) throws ForwardRequest {

        VBIServerRequestInfo res = new VBIServerRequestInfo(_orb, req, info);
        info.setVBIServerInfo(res);
        if (handler != null) {
            handler.setVBIServerInfo(res);
            res.handler(handler);
        } else {
            res.skip(true);
        }

        // If the Activation Record is present in the server engine, then
        // first try getting the servant through that.
        ActivationRecord ar = (ActivationRecord)_activeObjects.get(new ByteArray(objectKey));
        // An OBJECT_NOT_EXIST from the cached record's POA is treated as a stale entry. Lookup
        // then continues down the POA path, and the entry is left in the table.
        if (ar != null) {
            try {
            ar.poa.preinvoke(ar, req, info);
            return ar;
            } // got stale reference
            catch (OBJECT_NOT_EXIST ex) {}
        }

        // The object id is built only after the cache misses, so the interceptor sees only
        // requests that the cache does not answer.
        ObjectId oid = ObjectId.create(_orb, objectKey);

        // Ask the OAD interceptor whether or not to redirect
        if (_oadInterceptor != null) {
           _oadInterceptor.intercept_request(oid);
        }

        // Else try POA
        POA poa = null;
        String poaName = oid.poa_name();
        if (poaName != null) {
            try {
                poa = getPOA(poaName);
            } catch (OBJECT_NOT_EXIST une) {
                throw convertObjectNotExist(une);
            }

            if (poa != null)
                return ((POAImpl)poa).preinvoke (oid, req, info, true);
            else {
                if (handler != null && _serverRequestAdapter != null) {
                    handler.setInterceptorAdapters(_serverRequestAdapter);
                    invoke_global_interceptors(res);
                }
            }
        } else if (oid.type() == 5) {
            //
            // Foreign object key: use the alias registered for it, or its
            // string form as the name of an initial reference, and forward
            // the request there.
            //
            org.omg.CORBA.Object obj = null;
            try {
                // A registered alias is turned into a reference with string_to_object. Otherwise
                // the key string is used as an initial reference name, and local or pseudo objects
                // are rejected because they cannot be forwarded to.
                String key = aliasManager.getAlias(objectKey);
                if (key != null) {
                    obj = _orb.string_to_object(key);
                } else {
                    key = ((ForeignId)oid).key_string();
                    obj = _orb.resolve_initial_references(key);
                    if (obj instanceof LocalInterface ||
                        obj instanceof PseudoObject) {
                        throw new OBJECT_NOT_EXIST();
                    }
                }
            } catch (org.omg.CORBA.SystemException _ex) {
                  throw new OBJECT_NOT_EXIST();
            } catch (InvalidName _ex) {
                  throw new OBJECT_NOT_EXIST();
            }
            // A null result falls through to the final OBJECT_NOT_EXIST.
            if (obj != null) {
                throw new ForwardRequest (obj);
            }

        }

        throw convertObjectNotExist(new OBJECT_NOT_EXIST(1330446338,
                                   CompletionStatus.COMPLETED_NO));
    }

    // The following method converts a OBJECT_NOT_EXIST exception to
    // TRANSIENT with specific minor code ONLY when the orb shutdown
    // is being called and shutdown is not compliant.
    private SystemException convertObjectNotExist(OBJECT_NOT_EXIST onx) {
        // Conversion happens only when shutdown has been called and the ORB is not
        // shutdown-compliant. Minor 1330446338 maps to TRANSIENT 1447165954, minor 1330446340 maps
        // to TRANSIENT 1447165955, and any other minor is returned unchanged.
        if (!_orb.getShutdownCompliant() && _orb._shutDownCalled) {
            if (_orb._logger != null &&
                _orb._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                _orb._logger.debug("Original Exception is : ", onx);
            if (onx.minor == 1330446338) {
                return new TRANSIENT(1447165954,
                                     CompletionStatus.COMPLETED_NO);
            } else if (onx.minor == 1330446340) {
                return new TRANSIENT(1447165955,
                                     CompletionStatus.COMPLETED_NO);
            } else {
                return onx;
            }
        } else {
            return onx;
        }
    }

    public int threadsAllocated() {
        // The sum is taken over all SCMs, in reverse order, which does not change the total;
        // connectionCount and connectionTotal below use the same pattern.
        int threadsAllocated = 0;
        for (int i=_scms.length-1; i>=0; i--)
            threadsAllocated += _scms[i].threadsAllocated();
        return threadsAllocated;
    }

    public int connectionCount() {
        int connectionCount = 0;
        for (int i=_scms.length-1; i>=0; i--)
            connectionCount += _scms[i].connectionCount();
        return connectionCount;
    }

    public int connectionTotal() {
        int connectionTotal = 0;
        for (int i=_scms.length-1; i>=0; i--)
            connectionTotal += _scms[i].connectionTotal();
        return connectionTotal;
    }

    public boolean exportBiDir() {
        return _exportBiDir;
    }

    public boolean importBiDir() {
        return _importBiDir;
    }

    /**
     * Prepares the request info with a fresh closure, no POA context and a new environment. It
     * then runs the adapter chain's preinvoke, installs the request's PI current, and runs
     * receive_request. The exception left in the environment decides the outcome.
     */
    private void invoke_global_interceptors(VBIServerRequestInfo vbiInfo)
        throws ForwardRequest {
        vbiInfo.closure(new InternalExtendedClosure());
        vbiInfo.poa_context(false);
        vbiInfo.environment(_orb.create_environment());
        _serverRequestAdapter.preinvoke(vbiInfo);
        // Runs after the chain's preinvoke and before receive_request, so only receive_request
        // sees vbiInfo.current installed.
        _pi_current_manager.setTSCurrent(vbiInfo.current);
        _serverRequestAdapter.receive_request(vbiInfo);
        Environment env = vbiInfo.environment();
        // A ForwardRequest raised by an interceptor is rethrown. Any other result is overwritten
        // with OBJECT_NOT_EXIST, even when no exception was set, and the caller then throws its
        // own OBJECT_NOT_EXIST.
        if (env != null) {
            //if an interceptor has raised a ForwardRequest, pass it on.
            if (env.exception() instanceof ForwardRequest) {
                throw (ForwardRequest)env.exception();
            } else {
                //otherwise report the target object as not existing.
                env.exception(new OBJECT_NOT_EXIST());
            }
        }
    }
}
