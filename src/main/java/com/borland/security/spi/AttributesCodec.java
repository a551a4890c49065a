package com.borland.security.spi;

import java.util.Map;

import org.omg.CSI.AuthorizationElement;
import org.omg.CSIIOP.ServiceConfiguration;

/**
 * Encodes the privilege attributes of a caller into CSIv2 authorization elements, and decodes
 * them again on the other side.
 */
public interface AttributesCodec {

    void initialize(String name, Map properties) throws InitializationException;

    String getName();

    ServiceConfiguration[] getPrivilegeAuthorities();

    int getSupportedEncoding();

    boolean supportsClientDelegation();

    /**
     * Builds the elements for the given privilege authorities. NoDelegatePermissionException is
     * thrown when the delegate's privileges may not be passed on.
     */
    AuthorizationElement[] encode(ServiceConfiguration[] authorities, Privileges caller, Privileges delegate)
        throws NoDelegatePermissionException;

    /**
     * Fills the given caller and delegate Privileges in place from the received elements.
     */
    void decode(AuthorizationElement[] elements, Privileges caller, Privileges delegate)
        throws NoDelegatePermissionException;
}
