package com.mivotro.vbroker.poa;

import com.mivotro.vbroker.ProtocolEngine.LocalConnector;
import com.mivotro.vbroker.interceptor.VBIClientRequestInfo;
import com.mivotro.vbroker.interceptor.VBIServerRequestInfo;
import com.mivotro.vbroker.orb.ServerThreadInfo;

import org.omg.CORBA.portable.ServantObjectExt;
import org.omg.PortableServer.Servant;

/**
 * ServantObject
 */
public class VBServantObject extends org.omg.CORBA.portable.ServantObjectExt {
    /**
     * Supplied directly by the first constructor or taken from the server request info by the
     * second.
     */
    ServerThreadInfo info;
    POAProtocolConnector ppc;

    LocalConnector clientConnector;
    public VBIServerRequestInfo serverInfo;
    public VBIClientRequestInfo clientInfo;
    public java.lang.Throwable t;

    // cleared once the invocation completes, normally or with an exception
    public boolean _unknownReplyStatus = true;

    public VBServantObject(Servant servant, ServerThreadInfo info, POAProtocolConnector ppc) {
        this.servant = servant;
        this.info = info;
        this.ppc = ppc;
    }

    public VBServantObject(Servant servant, VBIServerRequestInfo serverInfo, POAProtocolConnector ppc) {
        this.servant = servant;
        this.serverInfo = serverInfo;
        this.ppc = ppc;
        // Both fields are set here; the first constructor leaves serverInfo null until info() is
        // called.
        this.info = serverInfo.thread_info();
    }

    /**
     * Method connector
     *
     * @return the protocol connector
     */
    public POAProtocolConnector connector() {
        return ppc;
    }

    /**
     * Returns the thread info and refreshes the server request info from it.
     *
     * @return the thread info
     */
    public ServerThreadInfo info() {
        // Replaces serverInfo with the thread's current one, including any given to the
        // constructor.
        serverInfo = info.getVBIServerInfo();
        return info;
    }

    public VBIServerRequestInfo serverInfo() {
        return serverInfo;
    }

    /**
     * Method normalCompletion
     */
    public void normalCompletion() {
        // Clears an earlier exception so t is non-null only after an exceptional completion.
        t = null;
        _unknownReplyStatus = false;
    }

    /**
     * Method exceptionalCompletion
     *
     * @param t the exception the invocation ended with
     */
    public void exceptionalCompletion(java.lang.Throwable t) {
        this.t = t;
        _unknownReplyStatus = false;
    }

    public void clientConnector(LocalConnector connector) {
        this.clientConnector = connector;
    }

    public LocalConnector clientConnector() {
        return clientConnector;
    }

    public void clientInfo(VBIClientRequestInfo clientInfo) {
        this.clientInfo = clientInfo;
    }

    public VBIClientRequestInfo clientInfo() {
        return clientInfo;
    }
}
