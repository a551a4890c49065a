/*
 * Keeps a bounded list of recent items, oldest first, with new items appended at the end.
 */
package com.mivotro.j2se.util;

import java.util.Iterator;
import java.util.LinkedList;

public class MRUList extends LinkedList
{
	protected int m_max = 10;
	protected boolean m_dups = false;

	public MRUList (int max, boolean allowdups)
	{
		m_max = max;
		m_dups = allowdups;
	}

	public MRUList (int max)
	{
		this (max, false);
	}

	public MRUList ()
	{
		this (10);
	}

	public boolean getAllowDuplicates ()
	{
		return m_dups;
	}

	public void setAllowDuplicates (boolean isDups)
	{
		m_dups = isDups;
	}

	public boolean add (Object obj)
	{
		// Without duplicates, a re-added item moves to the end: [a,b,c] plus b gives [a,c,b].
		if (!m_dups && contains (obj))
			remove (obj);

		// At the limit the first, oldest element is dropped: with max 3, [a,c,b] plus d gives
		// [c,b,d].
		if (size () >= m_max)
			removeFirst ();

		return super.add (obj);
	}

	public Iterator reverseIterator ()
	{
		return CollectionUtil.reverseList (this).iterator ();
	}
}
