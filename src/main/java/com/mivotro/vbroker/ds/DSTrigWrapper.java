/*
 * Lets a DSTriggerHandler be held as a DSResource, passing trigger and lostProvider calls straight
 * to it. Equality is by handler identity, clone always throws, and read and write transfer
 * nothing, so no handler state crosses a stream.
 */
package com.mivotro.vbroker.ds;

class DSTrigWrapper implements DSResource
{
	private DSTriggerHandler _handler;

	DSTrigWrapper( DSTriggerHandler handler )
	{
		_handler = handler;
	}

	DSTriggerHandler handler()
	{
		return _handler;
	}

	public void trigger( DSProvider p )
	{
		_handler.trigger( p );
	}

	public void lostProvider( DSProvider p )
	{
		_handler.lostProvider( p );
	}

	public void read( IStream in )
	{
	}

	public void write( OStream out )
	{
	}

	public Object clone() throws CloneNotSupportedException
	{
		throw new CloneNotSupportedException();
	}

	public boolean equals( Object obj )
	{
		if (!(obj instanceof DSTrigWrapper))
			return false;

		DSTrigWrapper wrap = (DSTrigWrapper) obj;

		return ( _handler == wrap._handler );
	}

	public int hashCode()
	{
		return _handler.hashCode();
	}
}
