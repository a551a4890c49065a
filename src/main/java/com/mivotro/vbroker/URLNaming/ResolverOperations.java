package com.mivotro.vbroker.URLNaming;

/**
 * Operations of the URLNaming Resolver: registers object references under URLs and locates them.
 */
public interface ResolverOperations
{
    public void register_url(String proposed_url, org.omg.CORBA.Object obj)
        throws InvalidURL, CommFailure, ReqFailure, AlreadyExists;

    /**
     * Unlike register_url, this declares no AlreadyExists, so a URL already taken is never
     * reported through that exception.
     */
    public void force_register_url(String proposed_url, org.omg.CORBA.Object obj)
        throws InvalidURL, CommFailure, ReqFailure;

    public org.omg.CORBA.Object locate(String url_s)
        throws InvalidURL, CommFailure, ReqFailure;
}
