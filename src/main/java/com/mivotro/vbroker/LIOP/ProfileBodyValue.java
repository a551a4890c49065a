package com.mivotro.vbroker.LIOP;

import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.IOP.ComponentValueListHelper;

/**
 * valuetype ProfileBodyValue : GIOP::ProfileBodyValue, the body of a local (LIOP, tag
 * 1447645953) profile: the GIOP version and object key, then its tagged components.
 */
public abstract class ProfileBodyValue extends com.mivotro.vbroker.GIOP.ProfileBodyValue {
    public ComponentValue[] components;

    /**
     * Base fields are read first, then the components. This must match the order in _write, or the
     * stream falls out of step.
     */
    public void _read(org.omg.CORBA.portable.InputStream is) {
        super._read(is);
        components = ComponentValueListHelper.read(is);
    }

    public void _write(org.omg.CORBA.portable.OutputStream os) {
        super._write(os);
        ComponentValueListHelper.write(os, components);
    }

    /**
     * Truncatable ids let a receiver that lacks this type keep the GIOP base part of the value.
     */
    private static String[] _truncatable_ids = { "IDL:mivotro.com/LIOP/ProfileBodyValue:1.0" };

    public String[] _truncatable_ids() {
        return _truncatable_ids;
    }
}
