/*
 * Value type pairing an array of event types with a constraint expression string.
 */
package org.omg.CosNotifyFilter;

import org.omg.CORBA.portable.IDLEntity;
import org.omg.CosNotification.EventType;

public final class ConstraintExp implements IDLEntity {
    /**
     * Only the expression is set to an empty string, so event_types stays null until it is
     * assigned.
     */
    public ConstraintExp() {
        constraint_expr = "";
    }

    public ConstraintExp(final EventType[] _event_types, final String _constraint_expr) {
        event_types = _event_types;
        constraint_expr = _constraint_expr;
    }

    public EventType[] event_types;

    public String constraint_expr;

    private static final long serialVersionUID = 1L;
}
