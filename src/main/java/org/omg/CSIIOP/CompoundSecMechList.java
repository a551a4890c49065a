/*
 * Holds a stateful flag and an array of CompoundSecMech, and gives them value-based toString,
 * equals and hashCode that descend into the array. Each method uses its own lazily created
 * per-thread table to spot re-entry on the same thread. Cycles through the elements then yield a
 * stub result rather than endless recursion.
 */
package org.omg.CSIIOP;

import java.util.Hashtable;

public final class CompoundSecMechList
	implements org.omg.CORBA.portable.IDLEntity
{
	private static final long serialVersionUID = 1L;


	public CompoundSecMechList()
	{
	}

	public CompoundSecMechList(boolean stateful, org.omg.CSIIOP.CompoundSecMech[] mechanism_list)
	{
		this.stateful = stateful;
		this.mechanism_list = mechanism_list;
	}

	public boolean stateful;
	public org.omg.CSIIOP.CompoundSecMech[] mechanism_list;

	// per-thread marker that stops endless recursion on cyclic structures
	private transient Hashtable<Thread,Object> _printMap = null;
	public String toString()
	{
		StringBuffer _sb = new StringBuffer("struct org.omg.CSIIOP.CompoundSecMechList {");
		Thread _key = Thread.currentThread();
		boolean _locked = false;
		if (_printMap == null)
		{
		    synchronized (this)
		    {
		        if (_printMap == null)
		        {
					_locked = true;
		            _printMap = new Hashtable<Thread,Object>();
				}
			}
		}
		// Only a nested call on the same thread, which finds its own marker, prints the stub.
		if (!_locked && _printMap.get(_key) != null)
		{
			_sb.append("...}");
			return _sb.toString();
		}

		_printMap.put(_key, this);
		_sb.append("\n");
		_sb.append("boolean stateful=").append(stateful);
		_sb.append(",\n");
		_sb.append("org.omg.CSIIOP.CompoundSecMech[] mechanism_list=");
		// A null array prints as null and an empty one as {}, with elements separated by commas
		// and none after the last.
		if (mechanism_list == null) {
			_sb.append("null");
		} else {
			_sb.append("{");
			for (int i = 0; i < mechanism_list.length; i++){
				_sb.append(mechanism_list[i]);
				if (i < mechanism_list.length-1)
					_sb.append(",");
			}
			_sb.append("}");
		}
		_sb.append("\n");
		_printMap.remove(_key);
		_sb.append("}");
		return _sb.toString();
	}
	private transient Hashtable<Thread,Object> _cmpMap = null;
	public boolean equals(Object _cmp)
	{
		if (this == _cmp)
		{
			return true;
		}
		if (_cmp == null)
		{
			return false;
		}
		Thread _key = Thread.currentThread();
		boolean _locked = false;
		if (_cmpMap == null)
		{
		    synchronized (this)
		    {
		        if (_cmpMap == null)
		        {
					_locked = true;
		            _cmpMap = new Hashtable<Thread,Object>();
				}
			}
		}
		if (!_locked)
		{
			Object _seen = _cmpMap.get(_key);
			if (_seen != null)
			{
				return _cmp == _seen;
			}
		}
		if (!(_cmp instanceof CompoundSecMechList))
			return false;

		_cmpMap.put(_key, _cmp);
		CompoundSecMechList _tmp = (CompoundSecMechList)_cmp;
		boolean _result = true;
		_result = stateful == _tmp.stateful;
		if (_result == true)
		{
			// The same array, or both null, counts as equal at once; otherwise one null or a
			// length mismatch fails before any element is compared.
			_result = mechanism_list == _tmp.mechanism_list;
			if (_result == false)
			{
				if (mechanism_list == null || _tmp.mechanism_list == null || mechanism_list.length != _tmp.mechanism_list.length)
				{
					_result = false;
				}
				else
				{
					for (int i = 0; i < mechanism_list.length; i++)
					{
						// Elements are compared null-safely, and the loop stops at the first
						// mismatch with _result left false.
						_result = mechanism_list[i] == _tmp.mechanism_list[i] || mechanism_list[i] != null && _tmp.mechanism_list[i] != null && mechanism_list[i].equals(_tmp.mechanism_list[i]);
						if (_result == false)
						{
							break;
						}
					}
				}
			}
		}

		// Clearing the marker lets the next top-level comparison on this thread run in full.
		_cmpMap.remove(_key);
		return _result;
	}

	private transient Hashtable<Thread,CompoundSecMechList> _hshMap = null;
	public int hashCode()
	{
		Thread _key = Thread.currentThread();
		boolean _locked = false;
		if (_hshMap == null)
		{
		    synchronized (this)
		    {
		        if (_hshMap == null)
		        {
					_locked = true;
		            _hshMap = new Hashtable<Thread,CompoundSecMechList>();
				}
			}
		}
		if (!_locked)
		{
			Object _seen = _hshMap.get(_key);
			if (_seen != null)
			{
				return 0;
			}
		}
		_hshMap.put(_key, this);
		int _result = 671861747;
		// stateful folds in as 1 for true and 0 for false.
		_result = 31 * _result + (stateful ? 1 : 0);
		if (mechanism_list != null)
		{
			// The length is mixed in before the elements, so a null array and an empty one take
			// different paths: null adds nothing, while empty multiplies by 31 once more and adds
			// 0.
			_result = 31 * _result + mechanism_list.length;
			for (int i = 0; i < mechanism_list.length; i++)
			{
				// null elements are skipped entirely
				if (mechanism_list[i] != null)
					_result = 31 * _result + mechanism_list[i].hashCode();
			}
		}
		_hshMap.remove(_key);
		return _result;
	}
}
