package com.mivotro.vbroker.ds;

import com.mivotro.vbroker.IOP.IORValue;

import java.util.Hashtable;

/**
 * The IORs of the objects this process registered, by repository id and object name, so that a
 * bind to one of them is answered locally.
 */
class ObjectsTable
{
	private final Hashtable _table = new Hashtable();

	private static String key( String repId, String objectName )
	{
		// The newline keeps "a","bc" and "ab","c" apart, unless a part itself holds a newline.
		return repId + "\n" + objectName;
	}

	synchronized void put( String repId, String objectName, IORValue ior )
	{
		// Hashtable rejects null, so a null ior throws NullPointerException.
		_table.put( key( repId, objectName ), ior );
	}

	synchronized void remove( String repId, String objectName )
	{
		_table.remove( key( repId, objectName ) );
	}

	synchronized IORValue get( String repId, String objectName )
	{
		return (IORValue) _table.get( key( repId, objectName ) );
	}
}
