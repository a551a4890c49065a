package com.mivotro.j2se.util;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;

/**
 This class extend's the Java Properties class to add write protection.
 Attempts to modify the object after this construction phase will result
 in a RunTimeException.
 */

public final class ReadonlyProperties extends Properties
{
	/**
	 * True only while the copying constructor runs; the no-argument constructor leaves it false,
	 * so that instance can never hold entries.
	 */
	private boolean _initializing;

	public ReadonlyProperties ()
	{
		super ();
	}

	public ReadonlyProperties (Properties defaults)
	{
		super ();
		// set this to true until we finish populating from the passed in object.
		_initializing = true;
		if (defaults != null)
		{
			for (Enumeration e = defaults.keys (); e.hasMoreElements ();)
			{
				final Object key = e.nextElement ();
				// Copies only the defaults' own keys; the defaults' own defaults chain is not
				// copied.
				put (key, defaults.get (key));
			}
		}
		// From here on every put, clear, remove and load throws.
		_initializing = false;
	}
	//---------------------------------------------------------------------------

	private RuntimeException x ()
	{
		return new RuntimeException ("Attempted to modify readonly property");
	}

	//---------------------------------------------------------------------------

	public Object put (Object key, Object value)
	{
		// let's us add an initial set of stuff
		if (_initializing)
			return super.put (key, value);
		throw x ();
	}

	public void clear ()
	{
		throw x ();
	}

	public Object remove (Object key)
	{
		throw x ();
	}

	public void load (InputStream inStream)
	{
		throw x ();
	}
}
