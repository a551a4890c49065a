/*
 * Holds a persistent object key made of a repository id, an object name and an optional POA name,
 * and moves it to and from the ORB's CDR streams. write emits a leading long 0, matching type(),
 * then the strings. The stream constructor reads only the strings, starting after that value.
 */
package com.mivotro.vbroker.orb;

import org.omg.CORBA.INTERNAL;

public class PersistentId extends ObjectId
{
	private String _repId;
	private String _objectName;
	private String _poaName;

	public PersistentId(org.omg.CORBA.ORB orb, FastInputStream in, int length)
	{
		super(orb);
		_repId = in.read_string();
		_objectName = in.read_string();
		// The POA name is read only while bytes remain before length, so a key written with a null
		// POA name reads back with _poaName still null.
		if(in.offset() < length)
			_poaName = in.read_string();
	}

	public PersistentId(org.omg.CORBA.ORB orb, String repId, String objectName, String poaName)
	{
		super(orb);
		_repId = repId;
		_objectName = objectName;
		_poaName = poaName;
	}

	public void write(FastOutputStream out)
	{
		out.write_long(0L);
		out.write_string(_repId);
		out.write_string(_objectName);
		if(_poaName != null)
			out.write_string(_poaName);
	}
	public boolean isPersistent()				{ return true; }
	public int type()						{ return 0; }
	public String repId()					{ return _repId; }
	public String objectName()				{ return _objectName; }

	public byte[] id()
	{
		try {
			// 8859_1 maps each char below 256 to exactly one byte, so the id has as many bytes as
			// the name has chars.
			return _objectName.getBytes("8859_1");
		} catch(Exception e) {
			throw new INTERNAL("Error converting string to bytearray");
		}
	}

	public String poa_name()					{ return _poaName; }
	/**
	 * The POA name is left out, so keys that differ only there share a hash; equals still tells
	 * them apart.
	 */
	public int hashCode()					{ return _repId.hashCode() ^ _objectName.hashCode(); }
	public boolean equals(Object obj)
	{
		if(obj instanceof PersistentId)
		{
			PersistentId other = (PersistentId)obj;
			// POA names match only when both are null or both are equal; one null and one set
			// gives false.
			if(_repId.equals(other._repId) && _objectName.equals(other._objectName))
				if(_poaName == null && other._poaName == null)
					return true;
				else if(_poaName != null && other._poaName != null)
					return _poaName.equals(other._poaName);
		}
		return false;
	}
	public String toString()					{ return "PersistentId[repId=" + _repId + ",objectName=" + _objectName + ",poaName=" + _poaName + ",key_string=" + key_string() + "]"; }
}
