/*
 * User exception whose message is the CallbackNotFound repository ID, with an optional reason
 * added after a single space.
 */
package org.omg.CosNotifyFilter;

import org.omg.CORBA.UserException;

public final class CallbackNotFound extends UserException {
    public CallbackNotFound() {
        super(CallbackNotFoundHelper.id());
    }

    public CallbackNotFound(final String reason) {
        super(((CallbackNotFoundHelper.id() + ' ') + reason));
    }

    private static final long serialVersionUID = 1L;
}
