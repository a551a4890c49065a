/*
 * Stores each DSResource as both key and value of a Hashtable, so an element is found by its own
 * equals and hashCode and duplicates collapse into one entry. Intersection, union and difference
 * build a new DSSet from this set's entries, tested with includes against the other set. read and
 * write share a two-count layout, and read drops null entries.
 */
package com.mivotro.vbroker.ds;

import java.util.Enumeration;
import java.util.Hashtable;

public class DSSet implements DSResource, Cloneable
{
	protected Hashtable _objArray;

	//Constructors
	public DSSet()
	{
		_objArray = new Hashtable();
	}

	public DSSet( int size )
	{
		_objArray = new Hashtable( size );
	}

	public int size()
	{
		return _objArray.size();
	}

	public boolean isEmpty()
	{
		return _objArray.isEmpty();
	}

	public DSResource add( DSResource obj )
	{
		// Hashtable.contains searches values, which here are the elements; if an equal element is
		// present the stored one is returned and the set is unchanged.
		if ( _objArray.contains( obj ) )
			return (DSResource) _objArray.get( obj );

		_objArray.put( obj, obj );
		return obj;
	}

	public boolean remove( DSResource obj )
	{
		// Hashtable.remove returns the stored value, so null means no equal element was present.
		Object o = _objArray.remove( obj );

		if (o == null)
			return false;

		return true;
	}

	/**
	 * Returns the stored element equal to obj, or null, so a lookup key can be exchanged for the
	 * instance held in the set.
	 */
	public DSResource findObjectWithKey( DSResource obj )
	{
		return (DSResource) _objArray.get( obj );
	}
	public void read( IStream in )
	{
		int arrayCapacity = in.read_int(); 
		int arrayLength = in.read_int(); 
		DSResource obj;

		_objArray = new Hashtable();

		// Reads as many elements as the second count says; nulls are skipped because Hashtable
		// rejects null keys and values.
		for ( int i=0; i < arrayLength; i++ )
		{
			obj = in.read_Resource();
			if( obj != null )
				_objArray.put( obj, obj );
		}
	}

	public void write( OStream out )
	{
		out.write_int( _objArray.size() );
		out.write_int( _objArray.size() );

		Object obj;

		// Elements come out in Hashtable order, not insertion order.
		for ( Enumeration e = _objArray.keys(); e.hasMoreElements(); )
		{
			obj = e.nextElement();
			out.write_Resource( (DSResource) obj );
		}
	}

	public boolean includes( DSResource obj )
	{
		// Scans every value with equals, so the cost grows linearly with the set's size.
		return _objArray.contains( obj );	
	}

	//Common operators
	public DSSet intersectionOf( DSSet set )
	{
		int size = _objArray.size();
		DSSet casualty = new DSSet( size );
		DSResource ar;

		for ( Enumeration e = _objArray.elements(); e.hasMoreElements(); )
		{
			ar = (DSResource) e.nextElement();
			if( ar!=null && set.includes(ar) )
				casualty.add(ar);
		}

		return casualty;
	}

	public DSSet unionOf( DSSet set )
	{
		// Sizes the result for two sets with no overlap; when both are empty it falls back to 16.
		int capacity = ( _objArray.size() + set.size() );

		if( capacity <= 0 )
			capacity = 16;

		DSSet casualty = new DSSet( capacity );

		DSResource ar;

		for ( Enumeration e = _objArray.elements(); e.hasMoreElements(); )
		{
			ar = (DSResource) e.nextElement();
			if( ar!=null )
				casualty.add(ar);
		}

		// add entries of set
		for ( Enumeration e = set.elements(); e.hasMoreElements(); )
		{
			ar = (DSResource) e.nextElement();
			if( ar!=null )
				casualty.add(ar);
		}

		return casualty;
	}

	public DSSet differenceOf( DSSet set )
	{
		int size = _objArray.size();
		DSSet casualty = new DSSet( size );
		DSResource ar;


		for ( Enumeration e = _objArray.elements(); e.hasMoreElements(); )
		{
			ar = (DSResource) e.nextElement();
			if( ar!= null && !set.includes(ar) )
				casualty.add(ar);
		}

		return casualty;
	}

	/**
	 * Only 0 or 1, because duplicates cannot be stored.
	 */
	public int occurrencesOf( DSResource obj )
	{
		if( _objArray.contains(obj) )
			return 1;

		return 0;
	}

	public Enumeration elements()
	{
		return _objArray.elements();
	}

	//Cloneable override
	public Object clone() throws CloneNotSupportedException
	{
		DSSet c = (DSSet) super.clone();
		c._objArray = (Hashtable) _objArray.clone();

		return c;
	}

	public boolean equals( Object obj )
	{
		if (!(obj instanceof DSSet))
			return false;

		DSSet objSet = (DSSet) obj;

		// Equal sizes plus every element of this set being in the other makes the sets equal.
		if( _objArray.size() != objSet.size() )
			return false;

		for ( Enumeration e = _objArray.elements(); e.hasMoreElements(); )
		{
			DSResource ar = (DSResource) e.nextElement();
			if( ar!=null && !objSet.includes(ar) )
				return false;
		}

		return true;
	}

	public int hashCode()
	{
		// XOR over elements ignores order, so equal sets hash alike whatever the Hashtable order.
		int hash = _objArray.size();
		for ( Enumeration e = _objArray.elements(); e.hasMoreElements(); )
		{
			DSResource ar = (DSResource) e.nextElement();
			if( ar!=null )
				hash ^= ar.hashCode();
		}

		return hash;
	}
}
