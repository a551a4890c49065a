package com.mivotro.vbroker.ds;

public final class DSString implements DSResource, Cloneable
{
	private String _string;

	//  Constructor
	public DSString( String s )
	{
		_string = s;
	}

	// Constructor
	public DSString( IStream in )
	{
		// length prefix is skipped
		in.read_int();
		_string = in.read_String();
	}

	// Reads a byte stream for an existing IStream
	// 
	public void read( IStream in )
	{
		// length prefix is skipped
		in.read_int();
		_string = in.read_String();
	}

	// Writes a byte stream to an existing OStream
	// 
	public void write( OStream out )
	{
		// The length prefix goes first and is ignored on read. A null string throws here.
		out.write_int( _string.length() );
		out.write_String( _string );
	}

	// Returns the string value
	// 
	public String string()
	{
		return _string;
	}

	public String toString()
	{
		return "ds.String[string="+_string+"]";
	}

	public Object clone() throws CloneNotSupportedException
	{
		// A shallow copy is enough because String is immutable.
		return super.clone();
	}

	public boolean equals( Object obj )
	{
		if (!(obj instanceof DSString))
			return false;

		DSString string = (DSString) obj;

		return ( _string.equals( string._string ) );
	}

	public int hashCode()
	{
		return _string.hashCode();
	}
}
