/*
 * Mutable record for one naming graph entry: a name ID and kind, an object reference, an integer
 * type and an object index. Setters other than setObjectIdx synchronize on the record, getters do
 * not, and each accessor logs at DEBUG when allowed.
 */
package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.util.VBLogLevel;

public class GraphRec
{
	private String _nameID;
	private String _nameKind;
	
	/**
	 * Null until given by a constructor or setObject.
	 */
	private org.omg.CORBA.Object       _object = null;
	/**
	 * Stays 0 unless the five-argument constructor or setObjectIdx supplies it.
	 */
	private int                  _objectIdx = 0;
	private int                  _type;

	/**
	 * Shared by both constructors so the four common fields are set the same way.
	 */
	private void init(String nameID, String nameKind, org.omg.CORBA.Object nzobj, int type)
	{
		_nameID = nameID;
		_nameKind = nameKind;
		_object = nzobj;
		_type = type;
	}

	public GraphRec(String nameID, String nameKind, org.omg.CORBA.Object nzobj, int type)
	{
		init( nameID, nameKind, nzobj, type);
	}

	/**
	 * Same as the four-argument form, plus the object index.
	 */
	public GraphRec(String nameID, String nameKind, org.omg.CORBA.Object nzobj, int type, int idx)
	{
		init( nameID, nameKind, nzobj, type);
		_objectIdx = idx;
	}

	String
	getNameID()
	{
		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
           LOG._logger.debug("GraphRec.getNameID(): return name ID " + _nameID);
        }
		return _nameID;
	}

	synchronized void
	setNameID(String nameID)
	{
		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
           LOG._logger.debug("GraphRec.setNameID(): set name ID to " + nameID);
        }
		_nameID = nameID;
	}

	String
	getNameKind()
	{
		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
           LOG._logger.debug("GraphRec.getNameKind(): return name kind " + _nameKind);
        }
		return _nameKind;
	}

	synchronized void
	setNameKind(String nameKind)
	{
		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
           LOG._logger.debug("GraphRec.setNameKind(): set name kind to " + nameKind);
        }
		_nameKind = nameKind;
	}

	org.omg.CORBA.Object
	getObject()
	{
		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
           LOG._logger.debug("GraphRec.getObject(): return object reference from graph record");
        }
		return _object;
	}

	synchronized void
	setObject(org.omg.CORBA.Object nzobj)
	{
		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
           LOG._logger.debug("GraphRec.setObject(): set object reference in graph record");
        }
		_object = nzobj;
	}

	void
	setObjectIdx(int idx)
	{
		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
           LOG._logger.debug("GraphRec.setObjectIdx(): set idx = " + idx);
        }
		_objectIdx = idx;
	}

	int
	getObjectIdx()
	{
		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
           LOG._logger.debug("GraphRec.getObjectIdx(): got idx = " + _objectIdx);
        }
		return _objectIdx;
	}

	int
	getType()
	{
		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
           LOG._logger.debug("GraphRec.getType(): return type " + _type);
        }
		return _type;
	}

	synchronized void
	setType(int type)
	{
		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
           LOG._logger.debug("GraphRec.setType(): set the type to " + type);
        }
		_type = type;
	}
}
