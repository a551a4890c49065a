/*
 * Holds one compound security mechanism as plain public fields and gives it value-based toString,
 * equals and hashCode. Each of the three methods keeps its own lazily created per-thread table
 * that marks the object as being visited. A re-entrant call on the same thread, such as one
 * through a cyclic reference, then returns a short result instead of recursing forever. The fields
 * go on and off the wire through CompoundSecMechHelper.
 */
package org.omg.CSIIOP;

import java.util.Hashtable;

public final class CompoundSecMech
	implements org.omg.CORBA.portable.IDLEntity
{
	private static final long serialVersionUID = 1L;


	public CompoundSecMech()
	{
	}

	public CompoundSecMech(short target_requires, com.mivotro.vbroker.IOP.TaggedComponent transport_mech, org.omg.CSIIOP.AS_ContextSec as_context_mech, org.omg.CSIIOP.SAS_ContextSec sas_context_mech)
	{
		this.target_requires = target_requires;
		this.transport_mech = transport_mech;
		this.as_context_mech = as_context_mech;
		this.sas_context_mech = sas_context_mech;
	}

	public short target_requires;
	public com.mivotro.vbroker.IOP.TaggedComponent transport_mech;
	public org.omg.CSIIOP.AS_ContextSec as_context_mech;
	public org.omg.CSIIOP.SAS_ContextSec sas_context_mech;

	// per-thread marker that stops endless recursion on cyclic structures
	private transient Hashtable<Thread,Object> _printMap = null;
	public String toString()
	{
		StringBuffer _sb = new StringBuffer("struct org.omg.CSIIOP.CompoundSecMech {");
		Thread _key = Thread.currentThread();
		// _locked is true only for the call that created the table, which skips the re-entry check
		// because a fresh table cannot yet hold this thread.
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
		// A re-entrant call on the same thread prints the stub "...}" instead of the members.
		if (!_locked && _printMap.get(_key) != null)
		{
			_sb.append("...}");
			return _sb.toString();
		}

		_printMap.put(_key, this);
		_sb.append("\n");
		_sb.append("short target_requires=").append(target_requires);
		_sb.append(",\n");
		_sb.append("com.mivotro.vbroker.IOP.TaggedComponent transport_mech=").append(transport_mech);
		_sb.append(",\n");
		_sb.append("org.omg.CSIIOP.AS_ContextSec as_context_mech=").append(as_context_mech);
		_sb.append(",\n");
		_sb.append("org.omg.CSIIOP.SAS_ContextSec sas_context_mech=").append(sas_context_mech);
		_sb.append("\n");
		// The marker is removed after the members are appended, so the next top-level call on this
		// thread prints in full.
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
				// On re-entry this thread is already comparing against some object, and the result
				// is true only if it is that same object, which ends the cycle.
				return _cmp == _seen;
			}
		}
		if (!(_cmp instanceof CompoundSecMech))
			return false;

		_cmpMap.put(_key, _cmp);
		CompoundSecMech _tmp = (CompoundSecMech)_cmp;
		boolean _result = true;
		_result = target_requires == _tmp.target_requires;
		if (_result == true)
		{
			// Null-safe comparison: two nulls are equal, one null is not, and otherwise the
			// member's own equals decides.
			_result = transport_mech == _tmp.transport_mech || transport_mech != null && _tmp.transport_mech != null && transport_mech.equals(_tmp.transport_mech);
			if (_result == true)
			{
				_result = as_context_mech == _tmp.as_context_mech || as_context_mech != null && _tmp.as_context_mech != null && as_context_mech.equals(_tmp.as_context_mech);
				if (_result == true)
				{
					_result = sas_context_mech == _tmp.sas_context_mech || sas_context_mech != null && _tmp.sas_context_mech != null && sas_context_mech.equals(_tmp.sas_context_mech);
				}
			}
		}

		_cmpMap.remove(_key);
		return _result;
	}

	private transient Hashtable<Thread,CompoundSecMech> _hshMap = null;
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
		            _hshMap = new Hashtable<Thread,CompoundSecMech>();
				}
			}
		}
		if (!_locked)
		{
			Object _seen = _hshMap.get(_key);
			if (_seen != null)
			{
				// Re-entry contributes 0 so that a cycle ends the hash.
				return 0;
			}
		}
		_hshMap.put(_key, this);
		int _result = -908228171;
		// target_requires is a Java short, so the unsigned wire value 65535 is held as -1 and adds
		// -1 here.
		_result = 31 * _result + target_requires;
		// null members are skipped entirely
		if (transport_mech != null)
			_result = 31 * _result + transport_mech.hashCode();
		if (as_context_mech != null)
			_result = 31 * _result + as_context_mech.hashCode();
		if (sas_context_mech != null)
			_result = 31 * _result + sas_context_mech.hashCode();
		_hshMap.remove(_key);
		return _result;
	}
}
