package com.mivotro.vbroker.PortableInterceptor;

/**
 * The IORInfo of this ORB: it also names the POA and takes server request interceptors for that
 * POA alone.
 */
public interface IORInfoExt extends org.omg.PortableInterceptor.IORInfo {
    /**
     * The full name of the POA whose object references are being made.
     */
    public String full_poa_name();

    /**
     * The interceptor sees only the requests to objects of this POA.
     */
    public void add_server_request_interceptor(org.omg.PortableInterceptor.ServerRequestInterceptor interceptor);
}
