/*
 * Supplies the Current repository id to local objects. _ids returns a clone, so callers cannot
 * change the stored array.
 */
package org.omg.CosTransactions;

/**
 * Base class for all CosTransactions::Current LocalObjects.
 */
public abstract class _CurrentLocalBase extends org.omg.CORBA.LocalObject
		implements org.omg.CosTransactions.Current {
	private String[] _type_ids = {"IDL:omg.org/CosTransactions/Current:1.0"} ;

	public String[] _ids () {
		return _type_ids.clone();
	}
}
