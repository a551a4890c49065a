/*
 * Keeps DSResource objects in insertion order in a Vector. Positional inserts look up an anchor
 * with indexOf and then insert at an index. Lookups and removals by object use equals, but
 * occurrencesOf counts identical references. read and write use two leading ints followed by the
 * elements in order, and clone copies the Vector so the copy can change independently.
 */
package com.mivotro.vbroker.ds;

import java.util.Enumeration;
import java.util.Vector;

public class DSOrderedCltn extends DSCollection
{
	protected Vector _objArray;

	//Constructors
	public DSOrderedCltn()
	{
		_objArray = new Vector();
	}
	public DSOrderedCltn( int size )
	{
		_objArray = new Vector( size );
	}

	//Index-based helpers
	protected DSResource addAtIndex( int index, DSResource obj )
	{
		// insertElementAt shifts the element at index and all later ones one place right; index
		// may equal size() to append.
		_objArray.insertElementAt( obj, index );
		return obj;
	}
	protected boolean removeAtIndex( int index )
	{
		_objArray.removeElementAt( index );
		return true;
	}

	public int indexOf( DSResource obj )
	{
		return _objArray.indexOf( obj );	
	}
	public DSResource addFirst( DSResource obj )
	{
		return addAtIndex( 0, obj );
	}
	public DSResource add( DSResource obj )
	{
		_objArray.addElement( obj );
		return obj;
	}

	/**
	 * Uses the first element equal to anchor and returns null, adding nothing, if there is none;
	 * with the anchor at index 2, obj goes to 3.
	 */
	public DSResource addAfter( DSResource anchor, DSResource obj )
	{
		int index = indexOf( anchor );

		if ( index == -1 )
			return null;

		return addAtIndex( index+1, obj );
	}

	/**
	 * With the anchor at index 2, obj takes index 2 and the anchor moves to 3.
	 */
	public DSResource addBefore( DSResource anchor, DSResource obj )
	{
		int index = indexOf( anchor );

		if ( index == -1 )
			return null;

		return addAtIndex( index, obj );
	}

	/**
	 * An index outside 0..size()-1 gives null rather than an exception.
	 */
	public DSResource at( int index )
	{
		try
		{
			return (DSResource) _objArray.elementAt( index );
		}

		catch ( ArrayIndexOutOfBoundsException e )
		{
			return null;
		}
	}
	public DSResource first()
	{
		return (DSResource) _objArray.firstElement();
	}

	public DSResource last()
	{
		return (DSResource) _objArray.lastElement();
	}

	public boolean remove( DSResource obj )
	{
		int index = indexOf( obj );

		if ( index == -1 )
			return false;

		return removeAtIndex( index );
	}

	public boolean removeSame( DSResource obj )
	{
		return _objArray.removeElement( obj );
	}

	public boolean removeAt( int index )
	{
		try
		{
			_objArray.removeElementAt( index );
			return true;
		}

		catch( ArrayIndexOutOfBoundsException e )
		{
			return false;
		}
	}

	/**
	 * Compares with ==, so an equal but distinct object is not counted, unlike indexOf and remove.
	 */
	public int occurrencesOf( DSResource obj )
	{
		int sum = 0;

		for ( Enumeration e = _objArray.elements(); e.hasMoreElements(); )
			if ((DSResource) e.nextElement() == obj )
				sum++;

		return sum;
	}

	public void removeAll()
	{
		_objArray.removeAllElements();
	}

	public boolean removeFirst()
	{
		_objArray.removeElementAt( 0 );
		return true;
	}

	public boolean removeLast()
	{
		_objArray.removeElementAt( size() -1 );
		return true;
	}

	public int size()
	{
		return _objArray.size();
	}
	public int capacity()
	{
		return _objArray.capacity();
	}

	public Enumeration elements()
	{
		return _objArray.elements();
	}

	/**
	 * The element count is the second int; elements are appended in stream order.
	 */
	public void read( IStream in )
	{
		int arrayCapacity = in.read_int(); 
		int arrayLength = in.read_int(); 

		_objArray = new Vector();

		for ( int i=0; i < arrayLength; i++ )
		   	_objArray.addElement( in.read_Resource() );
	}
	public void write( OStream out )
	{
		// The current size fills both leading slots that read consumes.
		out.write_int( _objArray.size() );
		out.write_int( _objArray.size() );

		for ( Enumeration e = _objArray.elements(); e.hasMoreElements(); )
			out.write_Resource( (DSResource) e.nextElement() );
	}

	public Object clone() throws CloneNotSupportedException
	{
		DSOrderedCltn c = (DSOrderedCltn) super.clone();
		c._objArray = (Vector) _objArray.clone();
		return c;
	}
}
