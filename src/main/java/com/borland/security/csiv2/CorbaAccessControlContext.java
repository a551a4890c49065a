/*
 * Presents one incoming request to the access control layer. The resource and its name are derived
 * from the ServerRequestInfo and the servant given at construction, and roles come from the
 * optional ObjectAccessPolicy, looked up by operation name.
 */
package com.borland.security.csiv2;

import com.borland.security.shared.AccessControlContext;
import com.borland.security.spi.Resource;

import org.omg.PortableInterceptor.ServerRequestInfo;
import org.omg.PortableServer.Servant;

class CorbaAccessControlContext implements AccessControlContext {
    private ServerRequestInfo _info;
    private Servant _servant;
    private ObjectAccessPolicy _policy;

    CorbaAccessControlContext(Servant servant, ServerRequestInfo info, ObjectAccessPolicy policy) {
        _info = info;
        _servant = servant;
        _policy = policy;
    }

    public Resource getResource() {
        // A new CorbaResource is made on each call from the request's adapter id, object id, most
        // derived interface and operation.
        return new CorbaResource(_servant, _info.adapter_id(), _info.object_id(), _info
                .target_most_derived_interface(), _info.operation());
    }

    public String getResourceName() {
        // Example: interface IDL:Bank/Account:1.0 and operation deposit give
        // CORBA:IDL:Bank/Account:1.0:deposit.
        return "CORBA:" + _info.target_most_derived_interface() + ":" + _info.operation();
    }

    public String[] getRequiredRoles() {
        // With no policy, both role lookups return null.
        if (_policy != null) {
            return _policy.getRequiredRoles(_info.operation());
        }

        return null;
    }

    public String getRunAsRole() {
        if (_policy != null) {
            return _policy.getRunAsRole(_info.operation());
        }

        return null;
    }
}
