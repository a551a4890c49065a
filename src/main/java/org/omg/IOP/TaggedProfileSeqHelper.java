/*
 * Marshals TaggedProfile arrays as a CORBA sequence: a long count, then each element through
 * TaggedProfileHelper. read rejects negative counts, gathers the elements into a list and converts
 * it to an array, or returns this class's shared EMPTY_LIST for a count of zero. type() aliases an
 * unbounded sequence TypeCode of TaggedProfile and caches it.
 */
package org.omg.IOP;

public final class TaggedProfileSeqHelper
{
	public static void insert (org.omg.CORBA.Any any,
		TaggedProfile [] info_)
	{
		any.type (type ());
		any.insert_Streamable
			(new org.omg.IOP.
			TaggedProfileSeqHolder (info_));
	}
	public static TaggedProfile [] extract
		(org.omg.CORBA.Any any)
	{
		final TaggedProfile [] arg;
		if ( any instanceof com.mivotro.vbroker.CORBA.Any )
		{
			TaggedProfileSeqHolder h = new org.omg.IOP.
				TaggedProfileSeqHolder ();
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
					// A bound of 0 marks the sequence as unbounded.
					final org.omg.CORBA.TypeCode arg0
						= _orb ().create_sequence_tc
						( 0, 
							org.omg.IOP.TaggedProfileHelper.type ()
						);
					_type = _orb ().create_alias_tc
						(id (), "TaggedProfileSeq", arg0);
				}
			}
		}
		return _type;
	}
	public static String id() { return _id; }
	public static void write
		(org.omg.CORBA.portable.OutputStream os, TaggedProfile [] a)
	{
		// A null array or a null element raises BAD_PARAM; for a null element, the count and any
		// earlier elements have already been written to os.
		if (a == null) throw new org.omg.CORBA.BAD_PARAM ("Null parameter");
		os.write_long (a.length);
		for (int i0 = 0; i0 < a.length; i0++)
		{
			if (a[i0] == null) throw new org.omg.CORBA.BAD_PARAM ("Invalid array length");
			TaggedProfileHelper.write
			(os, a[i0]);
		}
	}
	public static TaggedProfile [] read
		(org.omg.CORBA.portable.InputStream is)
	{
		int l0 = is.read_long ();
		// A negative length read from the stream raises MARSHAL at once.
		if (l0 < 0) throw new org.omg.CORBA.MARSHAL ("Invalid sequence length");
		final TaggedProfile [] a;
		// A zero count returns EMPTY_LIST, so every empty result is the same instance.
		if (l0 != 0)
		{
			java.util.ArrayList<TaggedProfile> list = new java.util.ArrayList<TaggedProfile> ();
			for (int i0 = 0; i0 < l0; i0++)
			{
				list.add (TaggedProfileHelper.read
				(is));
			}
			a = list.toArray (new TaggedProfile [list.size ()]);
		}
		else a = EMPTY_LIST;
		return a;
	}
	/**
	 * Zero-length shared result for empty sequences; it has no slots to modify.
	 */
	public static final TaggedProfile [] EMPTY_LIST
		= new TaggedProfile [0];
	private static org.omg.CORBA.ORB _orb() {
		return org.omg.CORBA.ORB.init();
	}
	private static final String _id = "IDL:omg.org/IOP_STD/TaggedProfileSeq:1.0";
}
