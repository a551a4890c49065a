/*
 * Carries the list of HIOP listen points sent in a bidirectional service context, with value-based
 * toString, equals and hashCode. Each of these three methods keeps its own per-thread map, created
 * on first use under a lock on this object. The map marks this object as being visited by the
 * current thread. If the same method re-enters on that thread through a cyclic structure, it stops
 * early instead of recursing without end.
 */
package com.mivotro.vbroker.HIOP;

import java.util.Hashtable;

import org.omg.CORBA.portable.IDLEntity;

public final class BiDirHIOPServiceContext
        implements IDLEntity
{
  // members
  public com.mivotro.vbroker.HIOP.ListenPoint[] listen_points;
  /**
   * Keyed by the visiting thread; transient, so a deserialized copy starts without maps.
   */
  private transient Hashtable _printMap = null;
  private transient Hashtable _cmpMap   = null;
  private transient Hashtable _hshMap   = null;

	private static final long serialVersionUID = 1L;
  // constructors
  public BiDirHIOPServiceContext()
  {
  }

  public BiDirHIOPServiceContext(com.mivotro.vbroker.HIOP.ListenPoint[] _listen_points)
  {
    listen_points = _listen_points;
  }

  public String toString()
  {
    StringBuffer result = new StringBuffer("struct com.mivotro.vbroker.HIOP.BiDirHIOPServiceContext {");
    Thread cur = Thread.currentThread();
    boolean firstTime = false;
    if(_printMap == null)
    {
      synchronized(this)
      {
				if(_printMap == null)
				{
					firstTime = true;
					_printMap = new Hashtable();
				}
      }
    }

    // When the map was just created the lookup is skipped. Otherwise an existing entry for this
    // thread means a nested call, which prints "...}" and returns.
    if(firstTime || _printMap.get(cur) == null)
      _printMap.put(cur,this);
    else
    {
      result.append("...}");
      return result.toString();
    }

    result.append("\n");
    result.append("com.mivotro.vbroker.HIOP.ListenPoint[] listen_points=");
    if (listen_points == null)
      result.append("null");
    else
    {
      result.append("{");
      for (int i = 0; i < listen_points.length; i++)
      {
        result.append(listen_points[i]);
        if (i < listen_points.length-1)
          result.append(",");
      }
      result.append("}");
    }
    result.append("\n");

    // Removing the mark lets a later, unrelated call on this thread print in full.
    _printMap.remove(cur);

    result.append("}");
    return result.toString();
  }

  public boolean equals(Object _o)
  {
    if (this == _o)
      return true;

    if(_o == null)
      return false;

    Thread cur = Thread.currentThread();
    boolean firstTime = false;
    if(_cmpMap == null)
    {
      synchronized(this)
      {
				if(_cmpMap == null)
				{
					firstTime = true;
					_cmpMap = new Hashtable();
				}
      }
    }

    if(!firstTime)
    {
      Object _val = _cmpMap.get(cur);
      // During a nested compare on the same thread, only the object already being compared counts
      // as equal.
      if(_val != null)
        return (_o == _val);
    }

    if (_o instanceof BiDirHIOPServiceContext)
    {
      _cmpMap.put(cur,_o);
      BiDirHIOPServiceContext _value = (BiDirHIOPServiceContext) _o;
      boolean result = true;
      // The same array, or both null, is equal. Otherwise both arrays must be non-null and of
      // equal length, and each element pair must be the same reference or both non-null and equal.
      if (listen_points == _value.listen_points)
        ;
      else if (listen_points == null || _value.listen_points == null || listen_points.length != _value.listen_points.length)
        result = false;
      else
        for (int i = 0; result && i < listen_points.length; i++)
          result = listen_points[i] == _value.listen_points[i] || (listen_points[i] != null && _value.listen_points[i] != null && listen_points[i].equals(_value.listen_points[i]));

      _cmpMap.remove(cur);
      return result;
    }
    else
      return false;
  }

  public int hashCode()
  {
    Thread cur = Thread.currentThread();
    boolean firstTime=false;
    if(_hshMap == null)
    {
      synchronized(this)
      {
				if(_hshMap == null)
				{
					firstTime = true;
					_hshMap = new Hashtable();
				}
      }
    }

    // A nested call on the same thread returns 0 so that the outer hash can finish.
    if(firstTime || _hshMap.get(cur) == null)
      _hshMap.put(cur,this);
    else
      return 0;
		// A null array hashes to this seed. An empty array gives 776596388, which is 31 *
		// -390590500 wrapped to int plus length 0. Null elements add nothing.
		int result=-390590500;
    if (listen_points != null)
    {
      result = listen_points.length + 31 * result;
      for (int i = 0; i < listen_points.length; i++)
        if (listen_points[i] != null)
          result = listen_points[i].hashCode() + 31 * result;
    }
    _hshMap.remove(cur);
    return result;
  }
}
