/*
 * Base for ORB-local objects with no delegate: both delegate accessors always throw BAD_OPERATION.
 * _is_a scans _ids() linearly; since _ids() returns an empty array here, _is_a returns false for
 * every id unless a subclass overrides _ids().
 */
package com.mivotro.vbroker.orb;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.Delegate;

public class PseudoObject extends ObjectImpl
{
    public Delegate _get_delegate() {
    	throw notSupported("_get_delegate");
    }
    
    public void _set_delegate(Delegate delegate) {
    	throw notSupported("_set_delegate");
    }

    public String[] _ids() {
		return new String[0];
    }

    public boolean _is_a(String id) {
		String[] ids = _ids();
		for (int i = 0; i < ids.length; i++)
			if (id.equals(ids[i]))
		    	return true;
		return false;
    }

	public String toString() {
		return "class PseudoObject{}";
	}

    private SystemException notSupported(String message) {
		return new BAD_OPERATION(message + " not supported in pseudo-objects");
    }
}
