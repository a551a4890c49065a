/*
 * Plain object implementation whose only repository id is CORBA::Object's.
 */
package com.mivotro.vbroker.orb;

public class ObjectImpl extends com.mivotro.vbroker.CORBA.portable.ObjectImpl {
    public String[] _ids() {
        return new String[] { "IDL:omg.org/CORBA/Object:1.0" };
    }
}
