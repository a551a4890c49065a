/*
 * User exception naming the constraint that was not found. Its message is the repository ID, with
 * an optional reason added after a space, and the numeric id field records the missing constraint.
 */
package org.omg.CosNotifyFilter;

import org.omg.CORBA.UserException;

public final class ConstraintNotFound extends UserException {
    public ConstraintNotFound() {
        super(ConstraintNotFoundHelper.id());
    }

    public ConstraintNotFound(final int _id) {
        // Delegates to the no-argument constructor, so the message is the repository ID alone.
        this();
        id = _id;
    }

    public ConstraintNotFound(final String reason, final int _id) {
        super(((ConstraintNotFoundHelper.id() + ' ') + reason));
        id = _id;
    }

    public int id;

    private static final long serialVersionUID = 1L;
}
