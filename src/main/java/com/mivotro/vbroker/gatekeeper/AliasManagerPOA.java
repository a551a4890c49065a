/*
 * Dispatches dynamic (DSI) CORBA requests for the AliasManager interface to the
 * AliasManagerOperations methods that a subclass implements. invoke looks the operation name up in
 * a static table of indices. Each case then builds an NVList of typed Any values in IDL parameter
 * order and lets the ServerRequest fill it from the request. It then calls the servant and writes
 * the return value, plus any out or inout values, back into the request. The index table and the
 * repository ID array are static, so every servant instance shares them, and both are only read
 * after class initialisation.
 */
package com.mivotro.vbroker.gatekeeper;

import com.mivotro.vbroker.gatekeeper.passthru.PassThruChannelFactoryHelper;

import java.util.Dictionary;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.NVList;
import org.omg.CORBA.OctetSequenceHelper;
import org.omg.CORBA.ServerRequest;
import org.omg.Firewall.ProxyModeHelper;
import org.omg.PortableServer.DynamicImplementation;
import org.omg.PortableServer.POA;

public abstract class AliasManagerPOA
    extends DynamicImplementation
    implements AliasManagerOperations
{
    /**
     * Repository IDs reported by _all_interfaces: the AliasManager interface first, then the
     * firewall GIOPProxy interface it is also typed as. The array is shared and returned directly,
     * so a caller that modifies it changes it for every servant.
     */
    private static String[] __ids = { "IDL:mivotro.com/gatekeeper/AliasManager:1.0" , "IDL:org.omg/Firewall/GIOPProxy:1.0" };

    /**
     * Narrows the reference produced by _this_object, which obtains or implicitly activates this
     * servant's reference under the usual POA rules, to the typed AliasManager stub.
     */
    public AliasManager _this() {
        return AliasManagerHelper.narrow(super._this_object());
    }

    /**
     * Same as _this(), but obtains the reference through the supplied ORB.
     */
    public AliasManager _this(org.omg.CORBA.ORB orb) {
        return AliasManagerHelper.narrow(super._this_object(orb));
    }

    /**
     * Ignores both arguments, so every POA and object ID served by this class reports the same
     * interface list.
     */
    public String[] _all_interfaces(POA poa, byte[] objectId) {
        return __ids;
    }

    /**
     * Maps each IDL operation name to the case index used by the switch in invoke, and is filled
     * once in the static block below. Names are matched exactly, so for example "Locate" is not
     * found.
     */
    private static Dictionary _methods = new java.util.Hashtable();
    static {

        _methods.put("new_target", new java.lang.Integer(0));
        _methods.put("new_callback", new java.lang.Integer(1));
        _methods.put("locate", new java.lang.Integer(2));
        _methods.put("find", new java.lang.Integer(3));
        _methods.put("importOrbProxyAs", new java.lang.Integer(4));
        _methods.put("exportWebServerAs", new java.lang.Integer(5));
        _methods.put("deactivateWebServer", new java.lang.Integer(6));
        _methods.put("getEnv", new java.lang.Integer(7));
        _methods.put("getEndpoint", new java.lang.Integer(8));
        _methods.put("getCallbackEndpoint", new java.lang.Integer(9));
        _methods.put("registerPassThruChannel", new java.lang.Integer(10));
        _methods.put("new_target2", new java.lang.Integer(11));
    }

    /**
     * Entry point the POA calls for each request on this servant. Example: an incoming "locate"
     * resolves to 2. Four Anys typed string, string, string and boolean are handed to req.params,
     * which unmarshals the arguments into them, and the returned object reference is wrapped in an
     * Any and set with req.result.
     */
    public void invoke(ServerRequest req) 
    {
        AliasManagerOperations servant = this;        
       // The lookup uses the operation name from the request. An unknown name yields null and is
       // rejected before any arguments are read, so the caller gets BAD_OPERATION carrying the
       // offending name.
       java.lang.Object method = _methods.get( req.op_name() );
        if (method == null) {
            throw new BAD_OPERATION(req.op_name());
        }

        switch (((java.lang.Integer) method).intValue()) {
	    case 0: // new_target

            {
            // The list starts empty and arguments are appended in IDL declaration order, because
            // req.params fills these entries positionally from the request body.
            NVList _params = _orb().create_list(0);
            Any _target = _orb().create_any();
            // Each Any must carry its TypeCode before req.params is called, since that type tells
            // the ORB how to read the argument.
            _target.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_objref));
            _params.add_value("target", _target, org.omg.CORBA.ARG_IN.value);
            Any _mode = _orb().create_any();
            _mode.type(ProxyModeHelper.type());
            _params.add_value("mode", _mode, org.omg.CORBA.ARG_IN.value);
            // Only after this call do the Anys hold the caller's values, so every extract below
            // must follow it.
            req.params(_params);
            org.omg.CORBA.Object __result = servant.new_target(_target.extract_Object(), ProxyModeHelper.extract(_mode));
            // The returned reference is wrapped in a fresh Any and attached as the reply's result.
            Any __return = _orb().create_any();
            __return.insert_Object(__result);
            req.result(__return);
        }

        break;

	    case 1: // new_callback

            {
            NVList _params = _orb().create_list(0);
            Any _callback = _orb().create_any();
            _callback.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_objref));
            _params.add_value("callback", _callback, org.omg.CORBA.ARG_IN.value);
            req.params(_params);
            org.omg.CORBA.Object __result = servant.new_callback(_callback.extract_Object());
            Any __return = _orb().create_any();
            __return.insert_Object(__result);
            req.result(__return);
        }

        break;

	    case 2: // locate

            {
            NVList _params = _orb().create_list(0);
            Any _repId = _orb().create_any();
            _repId.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
            _params.add_value("repId", _repId, org.omg.CORBA.ARG_IN.value);
            Any _objectName = _orb().create_any();
            _objectName.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
            _params.add_value("objectName", _objectName, org.omg.CORBA.ARG_IN.value);
            Any _hostName = _orb().create_any();
            _hostName.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
            _params.add_value("hostName", _hostName, org.omg.CORBA.ARG_IN.value);
            Any _proxy = _orb().create_any();
            _proxy.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
            _params.add_value("proxy", _proxy, org.omg.CORBA.ARG_IN.value);
            req.params(_params);
            org.omg.CORBA.Object __result = servant.locate(_repId.extract_string(), _objectName.extract_string(), _hostName.extract_string(), _proxy.extract_boolean());
            Any __return = _orb().create_any();
            __return.insert_Object(__result);
            req.result(__return);
        }

        break;

	    case 3: // find

            {
            NVList _params = _orb().create_list(0);
            Any _poaName = _orb().create_any();
            _poaName.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
            _params.add_value("poaName", _poaName, org.omg.CORBA.ARG_IN.value);
            Any _id = _orb().create_any();
            // The id argument is an octet sequence, which OctetSequenceHelper maps to a Java byte
            // array.
            _id.type(OctetSequenceHelper.type());
            _params.add_value("id", _id, org.omg.CORBA.ARG_IN.value);
            Any _hostName = _orb().create_any();
            _hostName.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
            _params.add_value("hostName", _hostName, org.omg.CORBA.ARG_IN.value);
            Any _reserved = _orb().create_any();
            // The reserved argument is an IDL short and is read as a Java short.
            _reserved.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
            _params.add_value("reserved", _reserved, org.omg.CORBA.ARG_IN.value);
            req.params(_params);
            org.omg.CORBA.Object __result = servant.find(_poaName.extract_string(), OctetSequenceHelper.extract(_id), _hostName.extract_string(), _reserved.extract_short());
            Any __return = _orb().create_any();
            __return.insert_Object(__result);
            req.result(__return);
        }

        break;

	    case 4: // importOrbProxyAs

            {
            NVList _params = _orb().create_list(0);
            Any _orbObject = _orb().create_any();
            _orbObject.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_objref));
            _params.add_value("orbObject", _orbObject, org.omg.CORBA.ARG_IN.value);
            Any _repIds = _orb().create_any();
            // repIds has the IDL Strings type and is unmarshalled into a Java String array through
            // StringsHelper.
            _repIds.type(StringsHelper.type());
            _params.add_value("repIds", _repIds, org.omg.CORBA.ARG_IN.value);
            Any _proxy = _orb().create_any();
            _proxy.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
            _params.add_value("proxy", _proxy, org.omg.CORBA.ARG_IN.value);
            req.params(_params);
            org.omg.CORBA.Object __result = servant.importOrbProxyAs(_orbObject.extract_Object(), StringsHelper.extract(_repIds), _proxy.extract_boolean());
            Any __return = _orb().create_any();
            __return.insert_Object(__result);
            req.result(__return);
        }

        break;

	    case 5: // exportWebServerAs

            {
            NVList _params = _orb().create_list(0);
            Any _webObject = _orb().create_any();
            _webObject.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_objref));
            _params.add_value("webObject", _webObject, org.omg.CORBA.ARG_IN.value);
            Any _repIds = _orb().create_any();
            _repIds.type(StringsHelper.type());
            _params.add_value("repIds", _repIds, org.omg.CORBA.ARG_IN.value);
            Any _streamId = _orb().create_any();
            // IDL long is 32 bits and maps to Java int, matching the int streamId parameter of
            // exportWebServerAs.
            _streamId.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
            _params.add_value("streamId", _streamId, org.omg.CORBA.ARG_IN.value);
            req.params(_params);
            org.omg.CORBA.Object __result = servant.exportWebServerAs(_webObject.extract_Object(), StringsHelper.extract(_repIds), _streamId.extract_long());
            Any __return = _orb().create_any();
            __return.insert_Object(__result);
            req.result(__return);
        }

        break;

	    case 6: // deactivateWebServer

            {
            NVList _params = _orb().create_list(0);
            Any _webObject = _orb().create_any();
            _webObject.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_objref));
            _params.add_value("webObject", _webObject, org.omg.CORBA.ARG_IN.value);
            req.params(_params);
            // deactivateWebServer returns nothing, so no result is set and the reply carries no
            // return value.
            servant.deactivateWebServer(_webObject.extract_Object());
        }

        break;

	    case 7: // getEnv

            {
            NVList _params = _orb().create_list(0);
            Any _banner = _orb().create_any();
            _banner.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
            // Out parameters are typed and added with ARG_OUT but are not read from the request;
            // their values are supplied after the servant call.
            _params.add_value("banner", _banner, org.omg.CORBA.ARG_OUT.value);
            Any _java = _orb().create_any();
            _java.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
            _params.add_value("java", _java, org.omg.CORBA.ARG_OUT.value);
            Any _platform = _orb().create_any();
            _platform.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
            _params.add_value("platform", _platform, org.omg.CORBA.ARG_OUT.value);
            req.params(_params);
            // Holders receive the servant's out values, because Java has no out parameters.
            org.omg.CORBA.StringHolder _hbanner = new org.omg.CORBA.StringHolder();
            org.omg.CORBA.StringHolder _hjava = new org.omg.CORBA.StringHolder();
            org.omg.CORBA.StringHolder _hplatform = new org.omg.CORBA.StringHolder();
            servant.getEnv(_hbanner, _hjava, _hplatform);
            // The out values reach the reply by being inserted into the same Any objects already
            // registered with req.params, and this must happen after the servant has filled the
            // holders.
            _banner.insert_string(_hbanner.value);
            _java.insert_string(_hjava.value);
            _platform.insert_string(_hplatform.value);
        }

        break;

	    case 8: // getEndpoint

            {
            NVList _params = _orb().create_list(0);
            Any _host_0 = _orb().create_any();
            _host_0.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
            _params.add_value("host", _host_0, org.omg.CORBA.ARG_OUT.value);
            Any _port = _orb().create_any();
            _port.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
            _params.add_value("port", _port, org.omg.CORBA.ARG_OUT.value);
            req.params(_params);
            org.omg.CORBA.StringHolder _hhost = new org.omg.CORBA.StringHolder();
            org.omg.CORBA.IntHolder _hport = new org.omg.CORBA.IntHolder();
            servant.getEndpoint(_hhost, _hport);
            _host_0.insert_string(_hhost.value);
            // port travels as an IDL long, so the IntHolder's int is inserted with insert_long.
            _port.insert_long(_hport.value);
        }

        break;

	    case 9: // getCallbackEndpoint

            {
            // DSI requires params to be called before result even when there are no arguments, so
            // an empty list is supplied.
            req.params(_orb().create_list(0));
            com.mivotro.vbroker.IOP.TaggedProfile __result = servant.getCallbackEndpoint();
            Any __return = _orb().create_any();
            // TaggedProfile is a structured type, so its helper both sets the Any's TypeCode and
            // marshals the value into it.
            com.mivotro.vbroker.IOP.TaggedProfileHelper.insert(__return, __result);
            req.result(__return);
        }

        break;

	    case 10: // registerPassThruChannel

            {
            NVList _params = _orb().create_list(0);
            Any _fact = _orb().create_any();
            // The factory argument is typed by PassThruChannelFactoryHelper, and the same helper
            // extracts it as a typed reference.
            _fact.type(PassThruChannelFactoryHelper.type());
            _params.add_value("fact", _fact, org.omg.CORBA.ARG_IN.value);
            req.params(_params);
            servant.registerPassThruChannel(PassThruChannelFactoryHelper.extract(_fact));
        }

        break;

	    case 11: // new_target2

            {
            NVList _params = _orb().create_list(0);
            Any _target = _orb().create_any();
            _target.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_objref));
            _params.add_value("target", _target, org.omg.CORBA.ARG_IN.value);
            Any _mode = _orb().create_any();
            _mode.type(ProxyModeHelper.type());
            _params.add_value("mode", _mode, org.omg.CORBA.ARG_IN.value);
            Any _id = _orb().create_any();
            _id.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
            // id is inout: ARG_INOUT makes req.params read the caller's value now and also return
            // the Any's final value in the reply.
            _params.add_value("id", _id, org.omg.CORBA.ARG_INOUT.value);
            req.params(_params);
            org.omg.CORBA.Object _ho_target = _target.extract_Object();
            org.omg.Firewall.ProxyMode _ho_mode = ProxyModeHelper.extract(_mode);
            org.omg.CORBA.IntHolder _ho_id = new org.omg.CORBA.IntHolder();
            // The incoming id is copied into the holder, so the servant sees the caller's value
            // and may overwrite it.
            _ho_id.value = _id.extract_long();
            org.omg.CORBA.Object __result = servant.new_target2(_ho_target, _ho_mode, _ho_id);
            Any __return = _orb().create_any();
            __return.insert_Object(__result);
            req.result(__return);
            // Writing the holder value back into the Any registered with req.params sends the
            // possibly updated id to the caller.
            _id.insert_long(_ho_id.value);
        }

        break;

	    default:
            // Reached only if a table index has no matching case. It reports minor code 2 with
            // COMPLETED_NO, meaning the servant was not called.
            throw new BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
        }
    }

}
