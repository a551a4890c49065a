/*
 * Marshals the IOP MultipleComponentProfile alias, a sequence of TaggedComponent. It reuses
 * TaggedComponentSeqHelper for the wire form, so both encode identically, and it builds and caches
 * an alias TypeCode for use in Anys.
 */
package org.omg.IOP;

/**
 * typedef sequence &lt;TaggedComponent&gt; MultipleComponentProfile;
 */
public final class MultipleComponentProfileHelper
{
	private static final String _id = "IDL:omg.org/IOP/MultipleComponentProfile:1.0";

	/**
	 * The shared zero-length sequence that reads of an empty sequence return.
	 */
	public static final TaggedComponent [] EMPTY_LIST
		= new TaggedComponent [0];

	public static void insert (org.omg.CORBA.Any any,
		TaggedComponent [] info_)
	{
		any.type (type ());
		any.insert_Streamable
			(new org.omg.IOP.
			MultipleComponentProfileHolder (info_));
	}
	public static TaggedComponent [] extract
		(org.omg.CORBA.Any any)
	{
		return read (any.create_input_stream ());
	}
	private static org.omg.CORBA.TypeCode _type;
	public static org.omg.CORBA.TypeCode type ()
	{
		// The null test outside the lock skips synchronization once the type code exists. The
		// repeat inside the lock stops two threads from both building it.
		if ( _type == null )
		{
			synchronized ( org.omg.CORBA.TypeCode.class )
			{
				if ( _type == null )
				{
					// A bound of 0 makes the sequence unbounded. The alias then names it with this
					// helper's repository id.
					final org.omg.CORBA.TypeCode arg0
						= _orb ().create_sequence_tc
						( 0, 
							org.omg.IOP.TaggedComponentHelper.type ()
						);
					_type = _orb ().create_alias_tc
						(id (), "MultipleComponentProfile", arg0);
				}
			}
		}
		return _type;
	}
	public static String id() { return _id; }
	public static void write
		(org.omg.CORBA.portable.OutputStream os, TaggedComponent [] a)
	{
		TaggedComponentSeqHelper.write (os, a);
	}
	public static TaggedComponent [] read
		(org.omg.CORBA.portable.InputStream is)
	{
		return TaggedComponentSeqHelper.read (is);
	}
	private static org.omg.CORBA.ORB _orb ()
	{
		return org.omg.CORBA.ORB.init ();
	}
}
