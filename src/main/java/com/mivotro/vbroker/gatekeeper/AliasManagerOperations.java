/*
 * Declares the operations AliasManager adds to GIOPProxy's new_target and new_callback.
 * _AliasManagerStub sends each one as a request under its own name that expects a reply, writing
 * the arguments in the order they are declared here.
 */
package com.mivotro.vbroker.gatekeeper;

/**
 *	Generated from IDL definition of interface "AliasManager"
 */
public interface AliasManagerOperations extends org.omg.Firewall.GIOPProxyOperations
{
    public org.omg.CORBA.Object locate(java.lang.String repId, java.lang.String objectName, java.lang.String hostName, boolean proxy);

    /**
     * The reserved short is marshalled like any other argument, after the host name.
     */
    public org.omg.CORBA.Object find(java.lang.String poaName, byte[] id, java.lang.String hostName, short reserved);

    public org.omg.CORBA.Object importOrbProxyAs(org.omg.CORBA.Object orbObject, java.lang.String[] repIds, boolean proxy);

    public org.omg.CORBA.Object exportWebServerAs(org.omg.CORBA.Object webObject, java.lang.String[] repIds, int streamId);

    public void deactivateWebServer(org.omg.CORBA.Object webObject);

    public void getEnv(org.omg.CORBA.StringHolder banner, org.omg.CORBA.StringHolder java, org.omg.CORBA.StringHolder platform);

    public void getEndpoint(org.omg.CORBA.StringHolder host, org.omg.CORBA.IntHolder port);

    public com.mivotro.vbroker.IOP.TaggedProfile getCallbackEndpoint();

    public void registerPassThruChannel(com.mivotro.vbroker.gatekeeper.passthru.PassThruChannelFactory fact);

    /**
     * id is in-out: the stub sends its current value and then overwrites it with the value the
     * reply carries.
     */
    public org.omg.CORBA.Object new_target2(org.omg.CORBA.Object target, org.omg.Firewall.ProxyMode mode, org.omg.CORBA.IntHolder id);
}
