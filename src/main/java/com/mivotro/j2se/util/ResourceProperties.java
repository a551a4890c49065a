/*
 * Reads string values from a properties resource found through a class loader, loading the bundle
 * lazily on the first lookup and optionally formatting values with MessageFormat. Lookup failures
 * are swallowed and reported as null, with details printed only in debug mode.
 */
package com.mivotro.j2se.util;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Date;
import java.util.PropertyResourceBundle;

public class ResourceProperties
{
	protected PropertyResourceBundle m_bundle;
	protected String	m_name;
	protected ClassLoader m_loader;

	public ResourceProperties (String name, ClassLoader loader)
	{
		m_name = name;
		// A null loader falls back to the loader of this class.
		m_loader = loader == null ? ResourceProperties.class.getClassLoader() : loader;
	}

	public ResourceProperties (String name)
	{
		this (name, null);
	}


	protected PropertyResourceBundle getResourceBundle ()
		throws IOException
	{
		// If the resource was not found, m_bundle stays null and the next call tries again.
		if (m_bundle == null)
		{
			InputStream in = null;
			try
			{
				in = m_loader.getResourceAsStream (m_name);
				if (in == null)
				{
					if (Debug.isDebug ())
						System.out.println (StrUtil.ripple ("*ERROR* reading resource file {1}", m_name));
				}
				else
				{
					m_bundle = new PropertyResourceBundle (in);
				}
			}

			finally
			{
				if (in != null)
					try
					{
						in.close ();
					}
					catch (Exception ignore) {}
			}
		}
		return m_bundle;
	}

	public String getKeyValue (String key)
	{
		try
		{
			final PropertyResourceBundle bun = getResourceBundle ();
			if (bun == null)
				return null;
			// A missing key makes getString throw; the catch below turns that into null.
			String rc = bun.getString (key);
			return rc;
		}
		catch (Exception ex)
		{
			if (Debug.isDebug ())
			{
				System.out.println (StrUtil.ripple ("Error reading resource {1}", m_name));
				ex.printStackTrace ();
			}
		}
		return null;
	}

	// formats the resource value with MessageFormat; null parameters become "null"
	public String getKeyValue (String key, Object [] parms)
	{
		try
		{
			// A missing key gives a null pattern; that and any other failure, including a null
			// parms array, end in the catch and return null.
			final MessageFormat fmt = new MessageFormat (getKeyValue (key));
			// Entries are replaced in the caller's own array; for example, pattern "{0} of {1}"
			// with {null, 5} gives "null of 5".
			for (int i = 0; i < parms.length; i++)
			{
				if (parms[i] == null)
					parms[i] = "null";
				else if (!(parms[i] instanceof String) && !(parms[i] instanceof Number) && !(parms[i] instanceof Date))
					parms[i] = parms[i].toString ();
			}
			return fmt.format (parms);
		}
		catch (Exception ex)
		{
			if (Debug.isDebug ())
			{
				System.out.println (StrUtil.ripple ("Error reading resource {1}", m_name));
				ex.printStackTrace ();
			}
		}
		return null;
	}
}
