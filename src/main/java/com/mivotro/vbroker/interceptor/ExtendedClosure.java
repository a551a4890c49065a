package com.mivotro.vbroker.interceptor;

import com.mivotro.vbroker.CORBA.portable.InputStream;

/**
 * A closure that also carries the request's information and, when an interceptor replaces the
 * message body, the replacement stream.
 */
public class ExtendedClosure extends Closure {
    /**
     * Both fields start null.
     */
    public RequestInfo reqInfo;
    public InputStream payload;
}
