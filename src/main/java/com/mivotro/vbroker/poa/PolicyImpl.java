package com.mivotro.vbroker.poa;

import org.omg.CORBA.LocalObject;
import org.omg.CORBA.Policy;

public class PolicyImpl extends LocalObject implements Policy
{
	private String [] __ids;
        private int _type;

        public PolicyImpl (String [] _ids, int policyType)
{       
        __ids = _ids;
        _type = policyType;
}

        public void destroy () { }
	public Policy copy () 
{
	// Returns the same instance rather than a new one, so copies share the id array.
	return this; 
}

public String[] _ids()
{
	return __ids;
}

public int policy_type()
{
	return _type;
}

/**
 * The hashCode() methods allows objects to be used efficiently
 * inside the java.util.HashMap and java.util.HashTable classes.
 */
public int hashCode() {
    // Equal policies must share a type, but equals is inherited from the base class, so the hash
    // only narrows the buckets.
    return _type;
}

/**
 * Tells whether the given repository id is one of the ids
 * of this policy.
 *
 * @return true if the id is one of this policy's ids, false otherwise
 */
public boolean _is_a(String id) {
    // A null id throws NullPointerException; an empty id array always gives false.
    for( int i=0; i<_ids().length; i++ ) {
        if( id.equals(_ids()[i]) )
            return true;
    }
    return false;
}

}
