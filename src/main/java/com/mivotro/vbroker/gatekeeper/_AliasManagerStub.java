/*
 * Client side of AliasManager. Each operation builds a request with _request, writes its arguments
 * in declaration order, sends it with _invoke and reads the result from the reply stream. Every
 * method shares the same loop. It starts over from scratch on RemarshalException, turns any
 * ApplicationException into UNKNOWN that carries its repository id, and releases the reply stream
 * in finally on every path. Out parameters come back through holders, read after the return value
 * if there is one.
 */
package com.mivotro.vbroker.gatekeeper;

/**
 * Client stub for AliasManager: each operation is marshalled in the order AliasManagerPOA's
 * dynamic skeleton reads it, and sent again when the ORB asks for a remarshal.
 */
public class _AliasManagerStub extends com.mivotro.vbroker.CORBA.portable.ObjectImpl implements AliasManager
{
    private static final long serialVersionUID = 1L;

    /**
     * The repository ids returned by _ids(), most derived first. The second one lets the stub pass
     * as a GIOPProxy in narrowing and is_a checks.
     */
    private static String[] __ids = {
        "IDL:mivotro.com/gatekeeper/AliasManager:1.0",
        "IDL:org.omg/Firewall/GIOPProxy:1.0"
    };

    public String[] _ids() { return __ids; }

    /**
     * GIOPProxy operation: sends the target and the proxy mode, and returns the object reference
     * the reply carries.
     */
    public org.omg.CORBA.Object new_target(org.omg.CORBA.Object target, org.omg.Firewall.ProxyMode mode) {
        // The loop runs only once unless the ORB asks for a remarshal. In that case the whole
        // request is built again from the same arguments.
        for(;;) {
            // Declared outside the try so that finally can release it. It stays null when _request
            // or _invoke throws, and _releaseReply then gets null.
            org.omg.CORBA.portable.InputStream _is = null;
            try {
                // true asks for a reply. Every operation here expects one, even those that return
                // void.
                org.omg.CORBA.portable.OutputStream out = _request("new_target", true);
                out.write_Object(target);
                org.omg.Firewall.ProxyModeHelper.write(out, mode);
                // _invoke sends the request and blocks for the reply. It throws
                // ApplicationException for a user exception reply and RemarshalException when the
                // request has to be sent again.
                _is = _invoke(out);
                return _is.read_Object();
            }
            catch(org.omg.CORBA.portable.ApplicationException e) {
                // The message keeps only the exception's repository id. The reply stream is still
                // released by finally.
                throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + e.getId());
            }
            catch(org.omg.CORBA.portable.RemarshalException e) {
                // finally runs before the next attempt, with _is still null because _invoke threw.
                continue;
            }
            finally {
                _releaseReply(_is);
            }
        }
    }

    /**
     * GIOPProxy operation taking the callback object. It follows the same pattern as new_target,
     * with a single argument.
     */
    public org.omg.CORBA.Object new_callback(org.omg.CORBA.Object callback) {
        for(;;) {
            org.omg.CORBA.portable.InputStream _is = null;
            try {
                org.omg.CORBA.portable.OutputStream out = _request("new_callback", true);
                out.write_Object(callback);
                _is = _invoke(out);
                return _is.read_Object();
            }
            catch(org.omg.CORBA.portable.ApplicationException e) {
                throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + e.getId());
            }
            catch(org.omg.CORBA.portable.RemarshalException e) {
                continue;
            }
            finally {
                _releaseReply(_is);
            }
        }
    }

    /**
     * The arguments go as three strings and then a boolean. The server side reads them in this
     * order, so changing the order breaks the call.
     */
    public org.omg.CORBA.Object locate(java.lang.String repId, java.lang.String objectName, java.lang.String hostName, boolean proxy) {
        for(;;) {
            org.omg.CORBA.portable.InputStream _is = null;
            try {
                org.omg.CORBA.portable.OutputStream out = _request("locate", true);
                out.write_string(repId);
                out.write_string(objectName);
                out.write_string(hostName);
                out.write_boolean(proxy);
                _is = _invoke(out);
                return _is.read_Object();
            }
            catch(org.omg.CORBA.portable.ApplicationException e) {
                throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + e.getId());
            }
            catch(org.omg.CORBA.portable.RemarshalException e) {
                continue;
            }
            finally {
                _releaseReply(_is);
            }
        }
    }

    /**
     * The object id goes as an octet sequence (a long length, then the bytes) between the two
     * strings.
     */
    public org.omg.CORBA.Object find(java.lang.String poaName, byte[] id, java.lang.String hostName, short reserved) {
        for(;;) {
            org.omg.CORBA.portable.InputStream _is = null;
            try {
                org.omg.CORBA.portable.OutputStream out = _request("find", true);
                out.write_string(poaName);
                org.omg.CORBA.OctetSequenceHelper.write(out, id);
                out.write_string(hostName);
                out.write_short(reserved);
                _is = _invoke(out);
                return _is.read_Object();
            }
            catch(org.omg.CORBA.portable.ApplicationException e) {
                throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + e.getId());
            }
            catch(org.omg.CORBA.portable.RemarshalException e) {
                continue;
            }
            finally {
                _releaseReply(_is);
            }
        }
    }

    /**
     * repIds goes through StringsHelper as a count followed by the strings, between the object and
     * the boolean.
     */
    public org.omg.CORBA.Object importOrbProxyAs(org.omg.CORBA.Object orbObject, java.lang.String[] repIds, boolean proxy) {
        for(;;) {
            org.omg.CORBA.portable.InputStream _is = null;
            try {
                org.omg.CORBA.portable.OutputStream out = _request("importOrbProxyAs", true);
                out.write_Object(orbObject);
                StringsHelper.write(out, repIds);
                out.write_boolean(proxy);
                _is = _invoke(out);
                return _is.read_Object();
            }
            catch(org.omg.CORBA.portable.ApplicationException e) {
                throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + e.getId());
            }
            catch(org.omg.CORBA.portable.RemarshalException e) {
                continue;
            }
            finally {
                _releaseReply(_is);
            }
        }
    }

    /**
     * streamId is sent as a CDR long after the list of types.
     */
    public org.omg.CORBA.Object exportWebServerAs(org.omg.CORBA.Object webObject, java.lang.String[] repIds, int streamId) {
        for(;;) {
            org.omg.CORBA.portable.InputStream _is = null;
            try {
                org.omg.CORBA.portable.OutputStream out = _request("exportWebServerAs", true);
                out.write_Object(webObject);
                StringsHelper.write(out, repIds);
                out.write_long(streamId);
                _is = _invoke(out);
                return _is.read_Object();
            }
            catch(org.omg.CORBA.portable.ApplicationException e) {
                throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + e.getId());
            }
            catch(org.omg.CORBA.portable.RemarshalException e) {
                continue;
            }
            finally {
                _releaseReply(_is);
            }
        }
    }

    /**
     * Returns void but still expects a reply: returning after _invoke means the server has
     * answered, and finally releases that empty reply.
     */
    public void deactivateWebServer(org.omg.CORBA.Object webObject) {
        for(;;) {
            org.omg.CORBA.portable.InputStream _is = null;
            try {
                org.omg.CORBA.portable.OutputStream out = _request("deactivateWebServer", true);
                out.write_Object(webObject);
                _is = _invoke(out);
                return;
            }
            catch(org.omg.CORBA.portable.ApplicationException e) {
                throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + e.getId());
            }
            catch(org.omg.CORBA.portable.RemarshalException e) {
                continue;
            }
            finally {
                _releaseReply(_is);
            }
        }
    }

    /**
     * Results come back only through the three holders, which must be non-null. They are filled
     * one at a time in the order banner, java, platform, so a failure partway leaves the later
     * holders unchanged.
     */
    public void getEnv(org.omg.CORBA.StringHolder banner, org.omg.CORBA.StringHolder java, org.omg.CORBA.StringHolder platform) {
        for(;;) {
            org.omg.CORBA.portable.InputStream _is = null;
            try {
                org.omg.CORBA.portable.OutputStream out = _request("getEnv", true);
                _is = _invoke(out);
                banner.value = _is.read_string();
                java.value = _is.read_string();
                platform.value = _is.read_string();
                return;
            }
            catch(org.omg.CORBA.portable.ApplicationException e) {
                throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + e.getId());
            }
            catch(org.omg.CORBA.portable.RemarshalException e) {
                continue;
            }
            finally {
                _releaseReply(_is);
            }
        }
    }

    /**
     * The host string comes first, then the port as a CDR long into the IntHolder.
     */
    public void getEndpoint(org.omg.CORBA.StringHolder host, org.omg.CORBA.IntHolder port) {
        for(;;) {
            org.omg.CORBA.portable.InputStream _is = null;
            try {
                org.omg.CORBA.portable.OutputStream out = _request("getEndpoint", true);
                _is = _invoke(out);
                host.value = _is.read_string();
                port.value = _is.read_long();
                return;
            }
            catch(org.omg.CORBA.portable.ApplicationException e) {
                throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + e.getId());
            }
            catch(org.omg.CORBA.portable.RemarshalException e) {
                continue;
            }
            finally {
                _releaseReply(_is);
            }
        }
    }

    /**
     * The reply body is a single TaggedProfile read by its helper, with no other result.
     */
    public com.mivotro.vbroker.IOP.TaggedProfile getCallbackEndpoint() {
        for(;;) {
            org.omg.CORBA.portable.InputStream _is = null;
            try {
                org.omg.CORBA.portable.OutputStream out = _request("getCallbackEndpoint", true);
                _is = _invoke(out);
                return com.mivotro.vbroker.IOP.TaggedProfileHelper.read(_is);
            }
            catch(org.omg.CORBA.portable.ApplicationException e) {
                throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + e.getId());
            }
            catch(org.omg.CORBA.portable.RemarshalException e) {
                continue;
            }
            finally {
                _releaseReply(_is);
            }
        }
    }

    /**
     * The factory is written by its helper, which marshals it as an object reference.
     */
    public void registerPassThruChannel(com.mivotro.vbroker.gatekeeper.passthru.PassThruChannelFactory fact) {
        for(;;) {
            org.omg.CORBA.portable.InputStream _is = null;
            try {
                org.omg.CORBA.portable.OutputStream out = _request("registerPassThruChannel", true);
                com.mivotro.vbroker.gatekeeper.passthru.PassThruChannelFactoryHelper.write(out, fact);
                _is = _invoke(out);
                return;
            }
            catch(org.omg.CORBA.portable.ApplicationException e) {
                throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + e.getId());
            }
            catch(org.omg.CORBA.portable.RemarshalException e) {
                continue;
            }
            finally {
                _releaseReply(_is);
            }
        }
    }

    /**
     * Sends target, mode and then id's current value. The reply carries the result object first
     * and then the new id.
     */
    public org.omg.CORBA.Object new_target2(org.omg.CORBA.Object target, org.omg.Firewall.ProxyMode mode, org.omg.CORBA.IntHolder id) {
        for(;;) {
            org.omg.CORBA.portable.InputStream _is = null;
            try {
                org.omg.CORBA.portable.OutputStream out = _request("new_target2", true);
                out.write_Object(target);
                org.omg.Firewall.ProxyModeHelper.write(out, mode);
                // id must be non-null, because its value is read before the call.
                out.write_long(id.value);
                _is = _invoke(out);
                // The return value comes before the out value in the reply, so it has to be read
                // first.
                org.omg.CORBA.Object _result = _is.read_Object();
                id.value = _is.read_long();
                return _result;
            }
            catch(org.omg.CORBA.portable.ApplicationException e) {
                throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + e.getId());
            }
            catch(org.omg.CORBA.portable.RemarshalException e) {
                continue;
            }
            finally {
                _releaseReply(_is);
            }
        }
    }
}
