package com.borland.security.spi;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;

/**
 * A CSIv2 authentication mechanism (GSSUP, certificates): acquires credentials for a target and
 * makes and reads the tokens of the security context.
 */
public interface AuthenticationMechanism extends MechanismAdapter {

    Subject acquireCredentials(Target target, CallbackHandler handler);

    Subject acquireCredentials(String target, CallbackHandler handler);

    void destroyPrivateCredentials(Subject subject);

    /**
     * Throws NoCredentialsException when the subject holds nothing this mechanism can turn into an
     * initial token.
     */
    byte[] createInitContext(Subject subject) throws NoCredentialsException;

    /**
     * The target side of the exchange. It reads a token made by createInitContext and answers with
     * a final or an error context.
     */
    Target processInitContext(Subject subject, byte[] token);

    byte[] createFinalContext(Subject subject);

    void processFinalContext(Subject subject, byte[] token);

    byte[] createErrorContext(Subject subject, Throwable error);

    Subject processErrorContext(Subject subject, byte[] token, CallbackHandler handler);
}
