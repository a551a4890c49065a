/*
 * Filters by object interface: a null repId matches anything. Otherwise the repository id of a
 * CORBA object, or the string form of any other value, must equal repId exactly.
 */
package com.mivotro.vbroker.gatekeeper.security;

import com.mivotro.vbroker.CORBA.ObjectHelper;

public class ObjInfo {
    String repId;

    public boolean equals(Object o) {
        if (repId != null) {
            Object tmp = null;
            String id;
            if (o instanceof org.omg.CORBA.Object)
                id = ObjectHelper.narrow((org.omg.CORBA.Object) o)._repository_id();
            else
                id = o.toString();
            if (repId.equals(id)) return true;
            return false;
        }
        return true; //match any
    }
    public String toString() {
        StringBuffer buf = new StringBuffer("[object");
        if (repId != null) buf.append(" interface=").append('"' + repId + '"');
        buf.append("]");
        return buf.toString();
    }
}
