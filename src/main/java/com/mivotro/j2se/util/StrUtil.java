package com.mivotro.j2se.util;

import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.Collection;
import java.util.Iterator;
import java.util.StringTokenizer;

public class StrUtil
{
	public static final String ZEROPAD_STRING = "000000000000000";
	public static final String FFPAD_STRING = "FFFFFFFFFFFFFFF";
	public static final String EMPTY = "";
	public static final String LF = "\n";
	public static final String TAB = "\t";

	public static final char NUL = '\u0000';

	//--------------------------------------------------------------------------------
	// this class should never be directly instantiated -- it is a utility class
	//--------------------------------------------------------------------------------
	private StrUtil ()
	{}
	//---------------------------------------------------------------------------
	// returns the length of the longest string in the collection.
	//---------------------------------------------------------------------------
	public static int getLongestLength (Collection c)
	{
		int longest = 0;
		for (final Iterator iter = c.iterator (); iter.hasNext ();)
		{
			final Object element = iter.next ();
			if (element instanceof String)
			{
				final int len = ((String) element).length ();
				if (len > longest)
					longest = len;
			}
		}
		return longest;
	}


	//replaces string targetString in sourceString with replacement string.
	//case sensitive.
	public static String strReplace (String sourceString, String targetString, String replacement)
	{
		return strReplace (sourceString, targetString, replacement, true);
	}

	// replaces repeatedly until there are no changed sub-strings to replace,
	// or only once when the replacement itself contains the target.
	public static String strReplace (String sourceString, String targetString, String replacement, boolean isCaseSensitive)
	{
		if (replacement != null && targetString != null &&
			(isCaseSensitive ? replacement.indexOf (targetString) : indexOfIgnoreCase (replacement, targetString, 0)) != -1)
			return strReplaceImpl (sourceString, targetString, replacement, isCaseSensitive);
		for (;;)
		{
			final String replaced = strReplaceImpl (sourceString, targetString, replacement, isCaseSensitive);
			if (sourceString == replaced) // == for speed!
				return sourceString;
			sourceString = replaced;
		}
	}

	public static String strReplaceFast (String sourceString, String targetString, String replacement)
	{
		return strReplaceImpl (sourceString, targetString, replacement, true);
	}

	public static String strReplaceFast (String sourceString, String targetString, String replacement, boolean isCaseSensitive)
	{
		return strReplaceImpl (sourceString, targetString, replacement, isCaseSensitive);
	}

	public static String strReplaceImpl (String sourceString, String targetString, String replacement, boolean isCaseSensitive)
	{
		final int sLen = sourceString == null ? 0 : sourceString.length ();
		final int tLen = targetString == null ? 0 : targetString.length ();

		if (sLen == 0 || tLen == 0)
			return sourceString;

		if (replacement == null)
			replacement = "";
		final int rLen = replacement.length ();
		final FastStringBuffer fastStringBuffer = new FastStringBuffer (sLen + 5 * rLen); // +5 --> estimate
		int start = 0;
		int foundCharAt;
		while (true)
		{
			foundCharAt = isCaseSensitive ?
				sourceString.indexOf (targetString, start) :
				indexOfIgnoreCase (sourceString, targetString, start);
			if (foundCharAt == -1)
			{
				if (start == 0)
					return sourceString;
				fastStringBuffer.append (sourceString.substring (start));
				return fastStringBuffer.toString ();
			}
			fastStringBuffer.append (sourceString.substring (start, foundCharAt));
			fastStringBuffer.append (replacement);
			start = foundCharAt + tLen;
		}
	} // end strReplaceImpl
	//---------------------------------------------------------------------------
	//case-insensitive version of String.indexOf ()
	public static int indexOfIgnoreCase (String sourceString, String searchString, int start)
	{
		int sourceCount = sourceString.length ();
		int searchCount = searchString.length ();
		if ((searchCount > sourceCount) ||
			(searchCount == 0) ||
			(sourceCount == 0) ||
			(start > sourceCount))
		{
			return -1;
		}
		if (start < 0)
		{
			start = 0;
		}
		char[] source = new char[sourceCount];              //target array
		char[] search = new char[searchCount];              //target array
		sourceString.getChars (0, sourceCount, source, 0);
		searchString.getChars (0, searchCount, search, 0);
		int i = start;
		int max = sourceCount - searchCount;
		Next:
		while (i <= max)
		{
			int n = searchCount;
			int ix = i;
			int j = 0;
			while (n-- != 0)
			{
				if (Character.toLowerCase (source[ix++]) !=
					Character.toLowerCase (search[j++]))
				{
					i++;
					continue Next;
				}
			}
			return i;
		}
		return -1;
	}

	//---------------------------------------------------------------------------

	public static int indexOf (String str, String [] strArray)
	{
		final int C = strArray == null ? 0 : strArray.length;
		if (str == null) // we could send exceptions if we want
			return -1;

		for (int i = 0; i < C; i++)
			if (str.equals (strArray[i]))
				return i;

		return -1;
	}

	//---------------------------------------------------------------------------

	public static boolean isBlank (String str)
	{
		if (str == null)
			return true;
		return str.trim ().length () == 0;
	}

	//---------------------------------------------------------------------------

	public static int toInt (String str, int deflt)
	{
		int rc = deflt;
		try
		{
			rc = (new Integer (str)).intValue ();
		}
		catch (Exception ex)
		{
		}
		return rc;
	}

	public static int toInt (String str)
	{
		return toInt (str, 0);
	}

	public static Integer toInteger (String str, Integer deflt)
	{
		Integer rc = deflt;
		try
		{
			rc = new Integer (str);
		}
		catch (Exception ignore) {}
		return rc;
	}

	public static Integer toInteger (String str)
	{
		return toInteger (str, MathUtil.ZERO_INTEGER);
	}

	public static Boolean toBoolean (String str, Boolean deflt)
	{
		Boolean rc = deflt;
		if (str != null && str.equalsIgnoreCase (Boolean.TRUE.toString ()))
			rc = Boolean.TRUE;
		if (str != null && str.equalsIgnoreCase (Boolean.FALSE.toString ()))
			rc = Boolean.FALSE;
		return rc;
	}

	public static Boolean toBoolean (String str)
	{
		return toBoolean (str, Boolean.FALSE);
	}

	public static long toLong (String str, long deflt)
	{
		long rc = deflt;
		try
		{
			rc = (new Long (str)).longValue ();
		}
		catch (Exception ignore) {}
		return rc;
	}

	public static long toLong (String str)
	{
		return toLong (str, 0);
	}

	public static double toDouble (String str, double deflt)
	{
		double rc = deflt;
		try
		{
			rc = (new Double (str)).doubleValue ();
		}
		catch (Exception ignore) {}
		return rc;
	}

	public static double toDouble (String str)
	{
		return toDouble (str, 0);
	}

	public static boolean toBool (String str, boolean deflt)
	{
		if (str == null)
			return deflt; // not what this func is for...
		return str.equalsIgnoreCase (Boolean.TRUE.toString ());
	}

	public static boolean toBool (String str)
	{
		return toBool (str, false);
	}

	public static String toString (String str)
	{
		return String.valueOf (str);
	}

	//---------------------------------------------------------------------------

	public static String padWithZero (String str, int len)
	{
		String zeroStr = StrUtil.ZEROPAD_STRING;
		while (zeroStr.length () < len)
			zeroStr += StrUtil.ZEROPAD_STRING;
		str = zeroStr + str;
		str = str.substring (str.length () - len);
		return str;

	}
	//---------------------------------------------------------------------------

	public static String padWithFF (String str, int len)
	{
		String ffStr = StrUtil.FFPAD_STRING;
		while (ffStr.length () < len)
			ffStr += StrUtil.FFPAD_STRING;
		str = ffStr + str;
		str = str.substring (str.length () - len);
		return str;
	}

	//---------------------------------------------------------------------------

	public static String pad (String str, String padStr, int len)
	{
		int strLen = str.length ();
		if (strLen >= len)
			return str.substring (0, len);

		final int pLen = padStr.length ();
		final StringBuffer sb = new StringBuffer (len);
		sb.append (str);
		while (strLen < len)
		{
			sb.append (padStr);
			strLen += pLen;
		}
		if (strLen > len)
			sb.delete (len, strLen);

		return sb.toString ();
	}

	//---------------------------------------------------------------------------

	public static String reverseStr (String str)
	{
		         final char [] origin = str.toCharArray ();
		         final int len = origin.length;
		         final char [] reversed = new char [len];
		         for (int i = 0, j = len - 1; j >= 0;  j--, i++)
		             reversed [i] = origin [j];
		        return String.copyValueOf (reversed);
	}


	//---------------------------------------------------------------------------

	public static String toProperCase (String str)
	{
		final int len = str.length ();
		if (len == 0)
			return StrUtil.EMPTY;

		final String rest = len <= 1 ? StrUtil.EMPTY : str.substring (1).toLowerCase ();
		final String left = str.substring (0, 1).toUpperCase ();
		return left + rest;
	}

	//---------------------------------------------------------------------------

	protected static String rippleImpl (String str, String a, String b, String c, String d)
	{
		String returnString = str;
		if (str == null)
			return null;

		if (a != null)
			returnString = strReplaceFast (returnString , "{1}", a, true);
		if (b != null)
			returnString = strReplaceFast (returnString , "{2}", b, true);
		if (c != null)
			returnString = strReplaceFast (returnString , "{3}", c, true);
		if (d != null)
			returnString = strReplaceFast (returnString , "{4}", d, true);

		return returnString;
	}

	//---------------------------------------------------------------------------
	// PUBLICS
	//---------------------------------------------------------------------------

	public static String ripple (String str, String [] params)
	{
		final int len = params == null ? 0 : params.length;
		if (len == 0 || str == null)
			return str;

		String returnString = str;
		for (int i = len - 1; i >= 0; i--)
			returnString = strReplaceFast (returnString, "{" + i + "}", String.valueOf (params[i]), true);
		return returnString;
	}

	//---------------------------------------------------------------------------

	public static String ripple (String str, String a, String b, String c, String d)
	{
		return rippleImpl (str, String.valueOf (a), String.valueOf (b), String.valueOf (c), String.valueOf (d));
	}

	//---------------------------------------------------------------------------

	public static String ripple (String str, String a, String b, String c)
	{
		return rippleImpl (str, String.valueOf (a), String.valueOf (b), String.valueOf (c), null);
	}

	//---------------------------------------------------------------------------

	public static String ripple (String str, String a, String b)
	{
		return rippleImpl (str, String.valueOf (a), String.valueOf (b), null, null);
	}

	//---------------------------------------------------------------------------

	public static String ripple (String str, String a)
	{
		return rippleImpl (str, String.valueOf (a), null, null, null);
	}

	//---------------------------------------------------------------------------

	public static String ripple (String str)
	{
		return rippleImpl (str, null, null, null, null);
	}

	public static String trim (String str)
	{
		return str == null ? null : str.trim ();
	}
	//---------------------------------------------------------------------------

	public static String makeString (String str, int tms)
	{
		if (str == null)
			return StrUtil.EMPTY;

		final FastStringBuffer sb = new FastStringBuffer (str.length () * tms + 1);
		for (int i = 0; i < tms; i++)
			sb.append (str);

		return sb.toString ();
	}

	//---------------------------------------------------------------------------


	/**
	 *
	 * Splits the given String into a set of tokens, using the delimiter set specified
	 * and the limit imposed on the number of tokens.
	 * @param str the String to split
	 * @param delim the string containing the delimiters to use for tokenizing this string
	 * @param limit if -1, all tokens are returned.
	 * If greater than 0, the final parsed token will be the remaining unparsed portion of
	 * the String.
	 * @return the array of strings containing the parsed Strings obtained from splitting
	 * the source string
	 * @throws IllegalArgumentException if the source String is null and the limit is less
	 * than 0.
	 */
	public static String[] split(String str, String delim, int limit) {
		if (str == null) {
			if (limit < 0) {
				throw new IllegalArgumentException();
			} else {
				return new String[limit];
			}
		}

		StringTokenizer st = new StringTokenizer(str, delim, limit !=-1);

		if (limit == -1) {
			limit = st.countTokens();
		}

		String[] retVal = new String[limit];

		int index = 0;
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			if (index < limit) {
				if (token.length () == 1 && delim.indexOf(token) != -1) {
					// skip the delimiter tokens returned by the tokenizer
					continue;
				}
				retVal[index++] = token;
			} else {
				retVal[limit-1] = new StringBuilder().append(retVal[limit-1]).append(token).toString();
			}
		}
		return retVal;
	}

	public static String[] split(String str, String delim) {
		return split(str, delim, -1);
	}

	//------------------------------------------------------------------------------------------------
	public static StreamTokenizer smartTokenizer (String str)
	{
		final StringReader reader = new StringReader (str);
		return new StreamTokenizer (reader);
	}

	//------------------------------------------------------------------------------------------------
	public static String getHexString (int value, int len)
	{
		String hexString = Integer.toHexString (value);
		hexString = value >= 0 ? padWithZero (hexString, len) : padWithFF (hexString, len);
		return hexString;
	}

	//---------------------------------------------------------------------------
	public static String smartConcat (String s1, String s2)
	{
		if (isBlank (s1))
			return s2;
		if (isBlank (s2))
			return s1;
		if (!s1.endsWith ("\n"))
			s1 += "\n";
		return s1 += s2;
	}

	//---------------------------------------------------------------------------
	public static String left (String val, int cnt)
	{
		return val.substring (0, Math.min (cnt, val.length ()));
	}

	public static String right (String val, int cnt)
	{
		return val.substring (Math.max (0, val.length () - cnt));
	}

	public static String chop (String val, int cnt)
	{
		return left (val, Math.max (0, val.length () - cnt));
	}


	public static String[] splitTrimed(String name, String delim)
	{
		if (name==null)
			return null;

		String[] names = StrUtil.split(name, delim);
		for (int i=0; i<names.length; i++)
			names[i] = names[i].trim();
		return names;
	}
}
