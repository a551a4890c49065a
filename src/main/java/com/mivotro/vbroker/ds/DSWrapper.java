/*
 * Wraps any object as a DSResource whose equals and hashCode delegate to the wrapped object; read
 * and write transfer nothing, and clone is shallow, so the copy shares the wrapped object.
 */
package com.mivotro.vbroker.ds;

public class DSWrapper implements DSResource
{
	private Object _obj;

	public DSWrapper ( Object obj )
	{
		_obj = obj;
	}

	public Object obj()
	{ return _obj; }

	public boolean equals( Object obj )
	{
		if (!(obj instanceof DSWrapper))
			return false;

		DSWrapper wrap = (DSWrapper) obj;
		return ( _obj.equals( wrap._obj ) );
	}

	public void read( IStream in )
{
}

	public void write( OStream out )
{
}

	public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}

	public int hashCode()
	{ return _obj.hashCode(); }
}
