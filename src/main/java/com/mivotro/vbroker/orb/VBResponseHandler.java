package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.InterceptorExt.ServerRequestInterceptorAdapter;
import com.mivotro.vbroker.interceptor.VBIServerRequestInfo;

import org.omg.CORBA.portable.OutputStream;

/**
 * The response handler of a call made on a local servant: the reply goes into one stream and an
 * exception into the other, and the stub reads back the one that _invoke returns.
 */
public class VBResponseHandler implements com.mivotro.vbroker.CORBA.portable.ResponseHandler {
    private final OutputStream _reply;
    private final OutputStream _exceptionReply;
    private ServerRequestInterceptorAdapter _adapter;
    private VBIServerRequestInfo _info;

    /**
     * Both streams come from the caller; the handler makes none, so every createReply returns the
     * same stream.
     */
    private VBResponseHandler(OutputStream reply, OutputStream exceptionReply) {
        _reply = reply;
        _exceptionReply = exceptionReply;
    }

    public static VBResponseHandler getResponseHandler(OutputStream reply, OutputStream exceptionReply) {
        return new VBResponseHandler(reply, exceptionReply);
    }

    /**
     * The servant's skeleton may write the normal reply here or ask for the exception stream
     * below.
     */
    public OutputStream createReply() {
        return _reply;
    }

    public OutputStream createExceptionReply() {
        return _exceptionReply;
    }

    public void setInterceptorAdapters(ServerRequestInterceptorAdapter adapter) {
        _adapter = adapter;
    }

    /**
     * The request info is kept only to be read back by getVBIServerInfo.
     */
    public void setVBIServerInfo(VBIServerRequestInfo info) {
        _info = info;
    }

    public VBIServerRequestInfo getVBIServerInfo() {
        return _info;
    }
}
