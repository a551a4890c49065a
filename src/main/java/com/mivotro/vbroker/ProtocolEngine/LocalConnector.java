/*
 * A colocated call starts with preinvoke, which returns the ServantObject for an operation. It
 * ends with one of two postinvoke overloads, taking either server thread info or client request
 * info.
 */
package com.mivotro.vbroker.ProtocolEngine;

import com.mivotro.vbroker.interceptor.VBIClientRequestInfo;
import com.mivotro.vbroker.orb.ServerThreadInfo;

import org.omg.CORBA.portable.ServantObject;

/**
 * A connector to a servant in this process, called directly without a request message.
 */
public interface LocalConnector {
    ServantObject preinvoke(String operation) throws org.omg.PortableServer.ForwardRequest;

    void postinvoke(ServerThreadInfo sti);

    void postinvoke(VBIClientRequestInfo info);

    /**
     * The local_ queries answer the standard object questions for a reference without a message.
     * All of them except local_resolve_reference may redirect by throwing ForwardRequest.
     */
    boolean local_is_a(org.omg.CORBA.Object ref, String repId) throws org.omg.PortableServer.ForwardRequest;

    boolean local_non_existent(org.omg.CORBA.Object ref) throws org.omg.PortableServer.ForwardRequest;

    org.omg.CORBA.Object local_get_interface_def(org.omg.CORBA.Object ref) throws org.omg.PortableServer.ForwardRequest;

    org.omg.CORBA.DomainManager[] local_get_domain_managers(org.omg.CORBA.Object ref) throws org.omg.PortableServer.ForwardRequest;

    org.omg.CORBA.Object local_resolve_reference(org.omg.CORBA.Object ref, String id);
}
