package com.borland.security.shared;

import com.borland.security.spi.Privileges;

import java.security.Principal;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;

/**
 * The current thread's security state as the security service's own parts see it: it also sets
 * the peer, keeps the stack of callers and asserted identities, and gives the provider.
 */
public interface Current extends com.borland.security.Current, org.omg.CORBA.Object {

    CallbackHandler getCallbackHandler();

    void setPeer(Subject peer);

    /**
     * pushCaller and popCaller form a stack, so every push during a call needs one matching pop.
     */
    void pushCaller(Subject caller);

    void pushCallerPrincipal(Principal caller);

    Subject popCaller();

    Subject getInvocationSubject();

    /**
     * Returns a token; clearAssertionsToMark drops the asserted identities pushed after it.
     */
    Object markAssertionStack();

    void clearAssertionsToMark(Object mark);

    SecurityServiceProvider getProvider();

    Principal getAnonymous();

    Subject getAnonymousSubject();

    Privileges getPrivileges(Subject subject);
}
