/*
 * Marshals TaggedComponent arrays as a CORBA sequence: a long count followed by each element
 * through TaggedComponentHelper. read checks the count, collects the elements into a list and
 * returns an array, or returns a shared zero-length array when the count is zero. type() aliases
 * an unbounded sequence TypeCode of TaggedComponent and caches it.
 */
package org.omg.IOP;

public final class TaggedComponentSeqHelper
{
	public static void insert (org.omg.CORBA.Any any,
		TaggedComponent [] info_)
	{
		any.type (type ());
		any.insert_Streamable
			(new org.omg.IOP.
			TaggedComponentSeqHolder (info_));
	}
	public static TaggedComponent [] extract
		(org.omg.CORBA.Any any)
	{
		final TaggedComponent [] arg;
		if ( any instanceof com.mivotro.vbroker.CORBA.Any )
		{
			TaggedComponentSeqHolder h = new org.omg.IOP.
				TaggedComponentSeqHolder ();
			(( com.mivotro.vbroker.CORBA.Any ) any).extract_Streamable (h);
			arg = h.value;
		}
		else
		{
			arg = read (any.create_input_stream ());
		}
		return arg;
	}
	private static org.omg.CORBA.TypeCode _type;
	public static org.omg.CORBA.TypeCode type ()
	{
		if ( _type == null )
		{
			synchronized ( org.omg.CORBA.TypeCode.class )
			{
				if ( _type == null )
				{
					// A bound of 0 makes the sequence unbounded.
					final org.omg.CORBA.TypeCode arg0
						= _orb ().create_sequence_tc
						( 0, 
							org.omg.IOP.TaggedComponentHelper.type ()
						);
					_type = _orb ().create_alias_tc
						(id (), "TaggedComponentSeq", arg0);
				}
			}
		}
		return _type;
	}
	public static String id() { return _id; }
	public static void write
		(org.omg.CORBA.portable.OutputStream os, TaggedComponent [] a)
	{
		// A null array, or any null element, raises BAD_PARAM; a null element found part way
		// through is detected after the count and the earlier elements have already been written.
		if (a == null) throw new org.omg.CORBA.BAD_PARAM ("Null parameter");
		os.write_long (a.length);
		for (int i0 = 0; i0 < a.length; i0++)
		{
			if (a[i0] == null) throw new org.omg.CORBA.BAD_PARAM ("Invalid array length");
			TaggedComponentHelper.write
			(os, a[i0]);
		}
	}
	public static TaggedComponent [] read
		(org.omg.CORBA.portable.InputStream is)
	{
		int l0 = is.read_long ();
		// A negative count raises MARSHAL before any element is read.
		if (l0 < 0) throw new org.omg.CORBA.MARSHAL ("Invalid sequence length");
		final TaggedComponent [] a;
		// A zero count returns the shared empty array from MultipleComponentProfileHelper, the
		// same instance each time.
		if (l0 != 0)
		{
			// The list grows one element per read, so no array of size l0 is allocated from the
			// count alone.
			java.util.ArrayList<TaggedComponent> list = new java.util.ArrayList<TaggedComponent> ();
			for (int i0 = 0; i0 < l0; i0++)
			{
				list.add (TaggedComponentHelper.read
				(is));
			}
			a = list.toArray (new TaggedComponent [list.size ()]);
		}
		else a = org.omg.IOP.MultipleComponentProfileHelper.EMPTY_LIST;
		return a;
	}
	/**
	 * Shared zero-length array; because it has no slots, callers cannot change it.
	 */
	public static final TaggedComponent [] EMPTY_LIST
		= new TaggedComponent [0];
	private static org.omg.CORBA.ORB _orb() {
		return org.omg.CORBA.ORB.init();
	}
	private static final String _id = "IDL:omg.org/IOP_STD/TaggedComponentSeq:1.0";
}
