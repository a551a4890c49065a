/*
 * Holds an INI-style configuration as a map from section names to per-section key/value maps, and
 * clear always recreates the default section. Loading turns each parsed line into a put call and
 * replaces all earlier content. Saving writes sections back as [section] headers and key=value
 * lines, while get, put and remove work on the in-memory maps in between. The file name used by
 * the no-argument save comes from the last successful load(String).
 */
package com.mivotro.j2se.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;

public class INIFile
{
	public static final String DEFAULT_SECTION = "";

	public static final String	DEFAULT_FILENAME	= "fwrk.ini";

	/**
	 * Maps each section name to its own EntrySortedMap of keys to values; clear replaces it
	 * wholesale.
	 */
	protected EntrySortedMap m_sections;
	/**
	 * Target of save(); it only changes after load(String) reads its file without throwing.
	 */
	protected String m_filename = DEFAULT_FILENAME;

	//---------------------------------------------------------------------------

	public INIFile ()
	{
		clear ();
	}

	public INIFile (String filename)
		throws FileNotFoundException, IOException
	{
		this ();
		load (filename);
	}

	public INIFile (InputStream in)
		throws IOException
	{
		this ();
		load (in);
	}

	//---------------------------------------------------------------------------

	public void clear ()
	{
		m_sections = new EntrySortedMap ();
		// A null key creates just the empty default section, so lookups in that section find a map
		// even before any load.
		put (DEFAULT_SECTION, null, null);
	}

	public void load (String filename)
		throws FileNotFoundException, IOException
	{
		load (new FileInputStream (filename));
		// Set only after loading succeeds, so a failed load keeps the previous name.
		m_filename = filename;
	}

	public void load (InputStream in)
		throws IOException
	{
		// Loading replaces the current contents rather than merging into them.
		clear ();
		BufferedReader rdr = new BufferedReader (new InputStreamReader (in));

		try
		{
			String	section = DEFAULT_SECTION;
			String	parent = DEFAULT_SECTION;
			int		unnamedCnt = 0;
			for (String line; (line = rdr.readLine ()) != null;)
			{
				// Only the whole line is trimmed, not the parts around '=': "a = b" is stored with
				// key "a " and value " b".
				line = line.trim ();

				if (StrUtil.isBlank (line) || line.startsWith (";") || line.startsWith ("//"))
					continue;

				if (line.startsWith ("[") && line.endsWith ("]"))
				{
					section = line.substring (1, line.length () - 1);
					parent = section;
					// Generated "__n__" keys restart at zero in each section.
					unnamedCnt = 0;
					continue;
				}

				// <name> opens a sub-section of the last [section]
				if (line.startsWith ("<") && line.endsWith (">"))
				{
					// After [db], the line <main> stores entries under "db_main"; parent stays
					// "db", so a following <x> gives "db_x".
					section = parent + "_" + line.substring (1, line.length () - 1);
					unnamedCnt = 0;
					continue;
				}

				String key = null;
				String value = null;
				// Only the first '=' splits the line, so "url=a=b" gives key "url" and value
				// "a=b".
				final int i = line.indexOf ("=");
				if (i == -1)
				{
					// lines without '=' are stored under generated keys "__n__"
					key = "__" + unnamedCnt++ + "__";
					value = line;
				}
				else
				{
					key = line.substring (0, i);
					value = line.substring (i + 1);
				}

				put (section, key, value);
			}
		}
		finally
		{
			// Closing the reader also closes the stream that was passed in.
			rdr.close ();
		}
	}

	public void load ()
		throws FileNotFoundException, IOException
	{
		load (DEFAULT_FILENAME);
	}

	//---------------------------------------------------------------------------

	public void save (String filename)
		throws IOException
	{
		final BufferedWriter wr = new BufferedWriter (new OutputStreamWriter (new FileOutputStream (filename)));
		for (Iterator iterSection = m_sections.entrySet ().iterator (); iterSection.hasNext ();)
		{
			final Map.Entry entrySection = (Map.Entry) iterSection.next ();
			final String section = (String) entrySection.getKey ();
			final EntrySortedMap mapSection = (EntrySortedMap) entrySection.getValue ();

			// The default section gets no header line; every other section is preceded by a blank
			// line.
			if (!DEFAULT_SECTION.equals (section))
			{
				FileUtil.writeln (wr, "");
				// A sub-section is written as [parent_name], and reloading that header yields the
				// same section name.
				FileUtil.writeln (wr, "[" + section + "]");
			}

			for (Iterator iterItem = mapSection.entrySet ().iterator (); iterItem.hasNext ();)
			{
				final Map.Entry entryItem = (Map.Entry) iterItem.next ();
				final String key = (String) entryItem.getKey ();
				// Generated keys are written back as bare lines, so they load back the same way;
				// any other key that starts and ends with "__" is written without its key as well.
				if (key.startsWith ("__") && key.endsWith ("__"))
					FileUtil.writeln (wr, (String) entryItem.getValue ());
				else
					FileUtil.writeln (wr, key + "=" + entryItem.getValue ());
			}
		}
		wr.close ();
	}

	public void save ()
		throws IOException
	{
		save (m_filename);
	}

	//---------------------------------------------------------------------------

	public String[] getSectionNames ()
	{
		final String[] names = new String[m_sections.size ()];
		int i = 0;
		for (final Iterator iter = m_sections.keySet ().iterator (); iter.hasNext ();)
			names[i++] = (String) iter.next ();
		return names;
	}

	public SortedMap getSectionMap (String section)
	{
		// Returns the stored map itself, so edits through it change this object; an unknown
		// section gives null, and unlike get there is no default-section fallback for null.
		return (SortedMap) m_sections.get (section);
	}

	public String get (String section, String key)
	{
		if (section == null)
			section = DEFAULT_SECTION;
		final EntrySortedMap m = (EntrySortedMap) m_sections.get (section);
		return m == null ? null : (String) m.get (key);
	}
//--------------------------------------------------------------------------------------------------------------------

	public void put (String section, String key, String value)
	{
		if (section == null)
			section = DEFAULT_SECTION;
		EntrySortedMap m = (EntrySortedMap) m_sections.get (section);
		if (m == null)
		{
			m = new EntrySortedMap ();
			m_sections.put (section, m);
		}

		if (key != null)
		{
			// The warning appears only when the key already holds a non-null value; the new value
			// still replaces the old one.
			if (m.get (key) != null)
				System.out.println (StrUtil.ripple ("###### Warning: Duplicate entry [{1},{2},{3}]", section, key, value));

			m.put (key, value);
		}
	}

	public void remove (String section, String key)
	{
		if (section == null)
			section = DEFAULT_SECTION;

		final EntrySortedMap m = (EntrySortedMap) m_sections.get (section);
		if (m != null)
			m.remove (key);
	}

	public void removeSection (String section)
	{
		m_sections.remove (section);
	}
}
