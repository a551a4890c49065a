/*
 * Holds the listen points of a bidirectional IIOP service context and gives it value-based
 * toString, equals and hashCode. Each of these three methods keeps its own lazily created,
 * per-object table keyed by the calling thread. A thread enters that table before walking
 * listen_points and leaves it afterwards, so a call that leads back to this object on the same
 * thread stops short instead of recursing.
 */
package com.mivotro.vbroker.IIOP;

import java.util.Hashtable;

import org.omg.CORBA.portable.IDLEntity;

public final class BiDirIIOPServiceContext implements IDLEntity
{
	private static final long serialVersionUID = 1;
	public ListenPoint[] listen_points;
	
	public BiDirIIOPServiceContext()
	{
	}

	public BiDirIIOPServiceContext(ListenPoint[] _listen_points)
	{
		listen_points = _listen_points;
	}

	private transient Hashtable _printMap = null;
	
	public String toString()
	{
		StringBuffer _sb = new StringBuffer(
			"struct com.mivotro.vbroker.IIOP.BiDirIIOPServiceContext {");
		Thread _t = Thread.currentThread();
		boolean _hshMapWasNull = false;
		if (_printMap == null)
		{
			synchronized (this)
			{
				if (_printMap == null)
				{
					_hshMapWasNull = true;
					_printMap = new Hashtable();
				}
			}
		}
		// A thread already in the table is printing this object further up its own stack, so the
		// nested call prints "..." in place of the fields.
		if ((_hshMapWasNull ) || (_printMap.get(_t) == null))
		{
			_printMap.put(_t, this);
			_sb.append("\n");
			_sb.append("com.mivotro.vbroker.IIOP.ListenPoint[] listen_points=");
			if (listen_points == null)
				_sb.append("null");
			else
			{
				_sb.append("{");
				for (int i$ = 0; i$ < listen_points.length; i$++)
				{
					_sb.append(listen_points[i$]);
					if (i$ < listen_points.length - 1)
						_sb.append(",");
				}
				_sb.append("}");
			}
			_sb.append("\n");
			_printMap.remove(_t);
		}
		else
			_sb.append("...");
		_sb.append("}");
		return _sb.toString();
	}
	
	private transient Hashtable _cmpMap = null;
	
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		Thread _t = Thread.currentThread();
		boolean _cmpMapWasNull = false;
		if (_cmpMap == null)
		{
			synchronized (this)
			{
				if (_cmpMap == null)
				{
					_cmpMapWasNull = true;
					_cmpMap = new Hashtable();
				}
			}
		}
		if (!_cmpMapWasNull)
		{
			// During a nested compare on the same thread, the answer is identity with the object
			// the outer call is comparing against, which ends any cycle.
			Object _cmp = _cmpMap.get(_t);
			if (_cmp != null)
				return (obj == _cmp);
		}
		boolean _result = true;
		if (obj instanceof BiDirIIOPServiceContext)
		{
			_cmpMap.put(_t, obj);
			BiDirIIOPServiceContext tmp = (BiDirIIOPServiceContext)obj;
			// The arrays match if they are the same reference, or if both are non-null with equal
			// lengths. The loop below then compares elements, treats two nulls as equal and stops
			// at the first mismatch.
			_result = _result &&
				((this.listen_points == tmp.listen_points) ||
				((this.listen_points != null) &&
				(tmp.listen_points != null) &&
				(this.listen_points.length == tmp.listen_points.length)));
			if (_result && (this.listen_points != tmp.listen_points) &&
				(this.listen_points != null) &&
				(tmp.listen_points != null) &&
				(this.listen_points.length == tmp.listen_points.length))
				for (int i$ = 0; (_result) &&
					(i$ < this.listen_points.length); i$++)
					_result = _result &&
						((this.listen_points[i$] == tmp.listen_points[i$]) ||
						((this.listen_points[i$] != null) &&
						(tmp.listen_points[i$] != null) &&
						(this.listen_points[i$].equals(tmp.listen_points[i$]))));
			_cmpMap.remove(_t);
		}
		else
			_result = false;
		return _result;
	}
	
	private transient Hashtable _hshMap = null;
	
	public int hashCode()
	{
		Thread _t = Thread.currentThread();
		boolean _hshMapWasNull = false;
		if (_hshMap == null)
		{
			synchronized (this)
			{
				if (_hshMap == null)
				{
					_hshMapWasNull = true;
					_hshMap = new Hashtable();
				}
			}
		}
		if ((!_hshMapWasNull) && (_hshMap.get(_t) != null))
		{
			return 0;
		}
		else
		{
			_hshMap.put(_t, this);
			int _h = -1642399398;
			if (this.listen_points != null)
			{
				// The length and each non-null element are folded in as value + 31 * _h, with int
				// overflow wrapping. Null elements are skipped, so {null} hashes as 1 + 31 * seed,
				// and a null array returns the seed unchanged.
				_h = this.listen_points.length + 31 * _h;
				for (int i$ = 0; i$ < this.listen_points.length; i$++)
				{
					if (this.listen_points[i$] != null)
						_h = this.listen_points[i$].hashCode() + 31 * _h;
				}
			}
			_hshMap.remove(_t);
			return _h;
		}
	}
}
