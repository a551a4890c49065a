/*
 * Declares an interceptor manager on which bind interceptors can be added and removed.
 */
package com.mivotro.vbroker.interceptor;

import org.omg.CORBA.portable.IDLEntity;

public interface BindInterceptorManager extends InterceptorManager, IDLEntity {
    public void remove(BindInterceptor interceptor);

    public void add(BindInterceptor interceptor);
}
