/*
 * Collects machine identifiers, kept as host IDs and flex IDs, by running a rule script stored
 * XOR-encoded in the license directory. initialize sets up the directory, the replacement table,
 * the ID arrays and the regex engines, then reads the script line by line. A "property = " line
 * names a system property whose normalized value is tested by the next line, with either the
 * wildcard matcher (matchPattern) or a Perl5 regex. On a match, a "command = " line is run and its
 * output is scanned by the following "answer = " lines, which record IDs into fixed 64-slot
 * arrays. configReader, compiler and matcher are shared static state that exists only while
 * initialize runs, so runCommandRules and matchOroRule work only when called from it.
 */
package com.borland.sanctuary.license;

import com.borland.sanctuary.lm.mgr.SlipException;
import com.oroinc.text.regex.MatchResult;
import com.oroinc.text.regex.Perl5Compiler;
import com.oroinc.text.regex.Perl5Matcher;
import com.oroinc.text.regex.Perl5Pattern;
import com.oroinc.text.regex.Perl5StreamInput;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.InetAddress;

public class LicenseChecker
{
	/**
	 * Singleton created by initialize; getInstance and getHostIds use its nullness to decide
	 * whether the rule script still has to run.
	 */
	private static LicenseChecker instance = null;

	// support variables for parsing files
	static BufferedReader configReader = null;
	/**
	 * Reader over one command's output, rebuilt for each "answer = " line so that every answer
	 * pattern scans the output from its first line.
	 */
	static BufferedReader answerReader = null;
	/**
	 * Scratch buffer that matchPattern fills with the digits of an ID token before recording it;
	 * it is static, so concurrent matching would mix digits.
	 */
	static StringBuffer digitBuffer = new StringBuffer();

	// support variables for building paths
	static String licenseDir = null;
	/**
	 * Set by initialize from the "file.separator" property; the "$/" replacement expands to this
	 * value.
	 */
	static String fileSeparator = null;

	// configuration file rule prefixes
	static final String PROPERTY_PREFIX = "property = ";
	/**
	 * Every prefix includes the spaces around "=", so a rule line must match it exactly; the text
	 * after the prefix is the rule's payload.
	 */
	static final String PROPERTY_MATCH_PREFIX = "propertyMatch = ";
	static final String PROPERTY_ORO_MATCH_PREFIX = "propertyOroMatch = ";
	static final String COMMAND_PREFIX = "command = ";
	static final String ANSWER_PREFIX = "answer = ";
	static final String ORO_TYPE_PREFIX = "oroType = ";

	// rule file name
	static final String MISC_LIB_NAME = "misclib";

	static final String COMMAND_CLASS_PATH = "flexlm/zcommand.class";

	static final boolean DEBUG = false;
	static final boolean VERBOSE = true;
	static final boolean TRACE = false;
	static final boolean STRICT = false;
	static final boolean COMPACT = false;
	static final boolean QUIET = false;

	// replacement table
	static String[][] PATTERN_REPLACEMENTS = {
		{"$TGH", ""},
		{"$/", ""}
	};

    /**
     * Slots fill from index 0 and a null marks a free slot; both arrays stay null until
     * initIdArrays runs, so the accessors need initialize first.
     */
    static String[] hostIds = null;
    static String[] flexIds = null;
	/**
	 * Capacity of each ID array; addHostId and addFlexId drop any new ID once all 64 slots hold
	 * distinct values.
	 */
	static final int MAX_IDS = 64;

	// support for regular expression matching
	static Perl5Matcher matcher = null;
	/**
	 * Created at the start of initialize and set back to null in its finally block, so
	 * matchOroRule has a compiler and matcher only during rule processing.
	 */
	static Perl5Compiler compiler = null;
	static Perl5StreamInput input = null;

	/**
	 * Runs the whole rule script only on the first call; later calls return the same instance
	 * without re-reading anything. initialize may end the JVM when "-hostid" or "-flexid" is the
	 * first argument.
	 */
	public static LicenseChecker getInstance(File checkerDir)
		throws SlipException
    {
		if (null == instance)
        {
            try
            {
                initialize(checkerDir);
            }
            catch (SlipException se)
            {
                throw se;
            }
        }

        return instance;
    }

    /**
     * Counts the filled slots, then copies them in slot order, which is discovery order because
     * slots are filled front to back. Example: slots {"a1b2c3d4", "001a2b3c4d5e", null, ...} give
     * a two-element array; with no IDs the result is an empty array, not null.
     */
    public static String[] getHostIds(File checkerDir)
        throws SlipException
    {
        int count = 0;
        int j = 0;

        if (null == instance)
        {
            try
            {
                initialize(checkerDir);
            }
            catch (SlipException se)
            {
                throw se;
            }
        }

        for (int i = 0; i < MAX_IDS; i++)
        {
            if (null != hostIds[i])
            {
                count++;
            }
        }

        String retval[] = new String[count];


        for (int i = 0; i < MAX_IDS; i++)
        {
            if (null != hostIds[i])
            {
                retval[j] = hostIds[i];
                j++;
            }
        }

        return retval;
    }

    /**
     * Called by initialize for the "-hostid" argument just before System.exit.
     */
    public void printHostIds()
    {
        for (int i = 0; i < MAX_IDS; i++)
        {
            if (null != hostIds[i])
            {
                System.out.println("hostId=" + hostIds[i]);
            }
        }
    }

    public void printFlexIds()
    {
        for (int i = 0; i < MAX_IDS; i++)
        {
            if (null != flexIds[i])
            {
                System.out.println("flexId=" + flexIds[i]);
            }
        }
    }

    /**
     * Rejects null, empty and the two 8-character values all zeros or all f. The scan stops at the
     * first free slot, where it stores the ID, or at an equal entry, so each ID is kept once.
     * Example: adding "1a2b3c4d" twice leaves one entry. Comparison is case-sensitive, so
     * "1A2B3C4D" would be kept as a second entry.
     */
    public static void addHostId(String _str)
    {
        if (null == _str || 0 == _str.length() ||
            _str.equals("ffffffff") || _str.equals("00000000"))
            return;

        for (int i = 0; i < MAX_IDS; i++)
        {
            if (null == hostIds[i])
            {
                hostIds[i] = _str;
                break;
            }
            else if (hostIds[i].equals(_str))
            {
                break;
            }
        }
    }

    /**
     * Same rules as addHostId, applied to flexIds.
     */
    public static void addFlexId(String _str)
    {
        if (null == _str || 0 == _str.length() ||
            _str.equals("ffffffff") || _str.equals("00000000"))
            return;

        for (int i = 0; i < MAX_IDS; i++)
        {
            if (null == flexIds[i])
            {
                flexIds[i] = _str;
                break;
            }
            else if (flexIds[i].equals(_str))
            {
                break;
            }
        }
    }

    /**
     * Builds "host/user/os", for example "box/dev/Linux". A failed host lookup leaves the host
     * part empty, giving "/dev/Linux", and a missing property simply drops its segment.
     */
    public static String getMachineInfo()
    {
        String retval = "";

        try { retval = InetAddress.getLocalHost().getHostName(); }
        catch (Throwable t) { }

        String computerusername = null;
        computerusername = System.getProperty("user.name");

        if (null != computerusername)
            retval += ("/" + computerusername);

        String operatingsystem = null;
        operatingsystem = System.getProperty("os.name");

        if (null != operatingsystem)
            retval += ("/" + operatingsystem);

        return retval;
    }

    /**
     * True when os.name is missing or contains "windows", "sunos" or "hp-ux" in any case;
     * initialize uses it only to decide whether getMachineInfo becomes the fallback host ID.
     */
    private static boolean isKnownPlatform()
    {
        String operatingsystem = null;
        operatingsystem = System.getProperty("os.name");
        if (null == operatingsystem)
            return true;
        operatingsystem = operatingsystem.toLowerCase();

        if (operatingsystem.indexOf("windows") == -1    &&
            operatingsystem.indexOf("sunos") == -1      &&
            operatingsystem.indexOf("hp-ux") == -1)
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * Searches host IDs and then flex IDs with exact, case-sensitive equality; null or empty input
     * is never found.
     */
    public boolean containsId(String _str)
    {
        if (null == _str || 0 == _str.length())
            return false;

		for (int i = 0; i < MAX_IDS; i++)
		{
			if (null != hostIds[i] && _str.equals(hostIds[i]))
			{
				return true;
			}
		}

		for (int i = 0; i < MAX_IDS; i++)
		{
			if (null != flexIds[i] && _str.equals(flexIds[i]))
			{
				return true;
			}
		}

		return false;
    }

    /**
     * Allocates fresh arrays, so every call discards all IDs gathered before.
     */
    public static void initIdArrays()
    {
        hostIds = new String[MAX_IDS];
        flexIds = new String[MAX_IDS];

        for (int i = 0; i < MAX_IDS; i++)
        {
            hostIds[i] = null;
            flexIds[i] = null;
        }
    }

    /**
     * Order matters: the directory must be set before the replacement table and rule path are
     * built, and the ID arrays and regex engines must exist before any rule runs. Calling this
     * directly re-runs the script even when instance already exists, starting from empty ID
     * arrays.
     */
    public static void initialize(File checkerDir) throws SlipException
    {
        if (null == instance)
        {
            instance = new LicenseChecker();
        }

		InputStream oroIn = null;
        String[] arguments = null;

        try
        {
            // The local variable shadows the static String field of the same name; the field is
            // assigned explicitly through LicenseChecker.licenseDir. getArguments is read before
            // setDirectory, which throws SlipException when checkerDir is not an existing
            // directory.
            LicenseDirectory licenseDir = LicenseDirectory.getInstance();
            arguments = licenseDir.getArguments();

            licenseDir = LicenseDirectory.getInstance();
            licenseDir.setDirectory(checkerDir.toString());
            licenseDir = LicenseDirectory.getInstance();
            LicenseChecker.licenseDir = licenseDir.getDirectory();
        }
        catch (SlipException se)
        {
            throw se;
        }

        fileSeparator = System.getProperty("file.separator");

        // licenseDir here is the static String field set just above, so "$TGH" in a command rule
        // expands to the normalized license directory and "$/" to the file separator.
        PATTERN_REPLACEMENTS[0][1] = licenseDir;
        PATTERN_REPLACEMENTS[1][1] = fileSeparator;

        initIdArrays();

        compiler = new Perl5Compiler();
        matcher = new Perl5Matcher();

        // The script is the file "misclib" in the license directory. A null result (missing, empty
        // or unreadable file) returns before the try/finally, so neither the fallback host ID nor
        // the "-hostid"/"-flexid" handling runs.
        String ruleString = readXorFile(licenseDir + fileSeparator + MISC_LIB_NAME, COMMAND_CLASS_PATH);

        if (ruleString == null)
            return;

        String data;
        String matchRules;

		// configReader is static so that runCommandRules and matchOroRule consume the lines after
		// the match rule from the same reader; lines they do not consume come back to this loop,
		// where anything but a property line is ignored.
		configReader = null;
		try
        {
            configReader = new BufferedReader(new StringReader(ruleString));

            while (true)
            {
                // read rule
                data = configReader.readLine();

                // if no data left...
                if (null == data)
                    break;

                // look for property
                if (data.startsWith(PROPERTY_PREFIX))
                {
                    // find property value
                    data = System.getProperty(data.substring(PROPERTY_PREFIX.length()));
                    // An unset property skips only this line; its match line is read next by the
                    // loop and ignored because it does not start with the property prefix.
                    if (data == null)
                        continue;

                    // Lower-cases and drops spaces and tabs but does not expand placeholders, so
                    // the property value " Windows XP" becomes "windowsxp" before matching.
                    data = normalize(data, true, true, false);

                    // read next rule
                    matchRules = configReader.readLine();
                    // A property line at the end of the script ends processing.
                    if (null == matchRules)
						break;

                    // A line with neither match prefix is consumed here and ignored.
                    if (matchRules.startsWith(PROPERTY_MATCH_PREFIX))
					{
						matchRules = matchRules.substring(PROPERTY_MATCH_PREFIX.length());
                        runCommandRules(data, matchRules);
					}
                    else if (matchRules.startsWith(PROPERTY_ORO_MATCH_PREFIX))
					{
						matchRules = matchRules.substring(PROPERTY_ORO_MATCH_PREFIX.length());
                        matchOroRule(data, matchRules);
					}
                }
            }
        }
        catch (Throwable t)
        {
        }
        finally
        {
            // Runs even when a rule threw, since the catch above swallows every Throwable; IDs
            // gathered before the failure are kept.
            if (null != configReader)
            {
                try { configReader.close(); } catch (Throwable t) { }
            }

            // Fallbacks in order: the first flex ID becomes the first host ID, and if there is
            // still none on a platform isKnownPlatform rejects, the "host/user/os" string is used.
            // Example: on Linux with no IDs found, hostIds[0] becomes "box/dev/Linux".
            if (null == hostIds[0])
                hostIds[0] = flexIds[0];
            if (null == hostIds[0] && !isKnownPlatform())
                hostIds[0] = getMachineInfo();

            configReader = null;

            // Dropping the regex engines means matchOroRule would fail with a NullPointerException
            // outside initialize.
            matcher = null;
            compiler = null;
            input = null;

            boolean nocon = false;
            String nocon_str = System.getProperty("together.nocon");

            // nocon is true only when the property's value is the text "together.nocon" itself;
            // other values leave the argument handling active.
            if (null != nocon_str && "together.nocon".equals(nocon_str))
                nocon = true;

            // Only the first argument is checked; "-hostid" or "-flexid" prints the matching IDs
            // and ends the JVM.
            if (null != arguments && arguments.length > 0 && null != arguments[0] && !nocon)
            {
                if (arguments[0].equals("-hostid"))
                {
                    instance.printHostIds();
                    System.exit(0);
                }
                else if (arguments[0].equals("-flexid"))
                {
                    instance.printFlexIds();
                    System.exit(0);
                }
            }
        }
    }

	
	/**
	 * Tests the property value against matchRules with matchIds false, so the test records no IDs.
	 * On a match the next line must be a command; it is normalized with placeholder expansion
	 * only, keeping case and spaces, and run. Each following "answer = " line is tried against
	 * every line of the output with matchIds true; ID tokens in the answer pattern record IDs as a
	 * side effect. The first line that is not an answer ends the loop and is consumed here, so a
	 * property line directly after the answers is not processed.
	 */
	public static void runCommandRules(String inString, String matchRules)
		throws IOException
	{
		String data;
		String commandRule;
		String answerRule;
		String responses;
		
        // match rule to string
        if (matchPattern(inString, matchRules, false))
        {
            // read next rule
            commandRule = configReader.readLine();
            if (null == commandRule)
                return;

            // look for command
            if (commandRule.startsWith(COMMAND_PREFIX))
            {
                // modify command rule
                commandRule = commandRule.substring(COMMAND_PREFIX.length());

                // Example: with the license directory "/opt/lic" and separator "/", "$TGH$/tool
                // -x" becomes "/opt/lic/tool -x".
                commandRule = normalize(commandRule, false, false, true);

                // run the command and get its responses
                responses = runCommand(commandRule);

                // responses never changes inside the loop, so only the two breaks end it; null
                // output skips all answer lines.
                while (null != responses)
                {
                    // read next rule
                    answerRule = configReader.readLine();
                    if (null == answerRule)
                        break;

                    // give up if not an answer
                    if (!answerRule.startsWith(ANSWER_PREFIX))
                        break;

                    // modify answer rule
                    answerRule = answerRule.substring(ANSWER_PREFIX.length());

                    // match answer pattern to responses
                    answerReader = new BufferedReader(new StringReader(responses));

                    while (true)
                    {
                        // read one line at a time
                        data = answerReader.readLine();
                        if (null == data)
                            break;

                        // try to match the string to the rule
                        if (matchPattern(data, answerRule, true))
                        {
                        }
                    }

                    // clean up
                    answerReader.close();
                    answerReader = null;
                }
            }
        }
		
	}

	/**
	 * Regex variant: matchRules is compiled case-insensitively and searched for anywhere in the
	 * property value. A pattern that fails to compile prints its message and returns without
	 * reading the command line. After the command runs, answers come in pairs: an "answer = "
	 * regex followed by an "oroType = " line. Group 1 of each regex match is the ID. An oroType
	 * line ending in "$H8" or "$MAC" stores it as a host ID, one ending in "$FLEX" stores it as a
	 * flex ID, and any other ending stores nothing.
	 */
	public static void matchOroRule(String inString, String matchRules)
	{
		InputStream oroIn = null;
		Perl5Pattern answerPattern = null;
		String data;
		String commandRule;
		String answerRule;
		String responses;
		Perl5Pattern rulePattern;
		
		try
        {
            // CASE_INSENSITIVE_MASK lets a rule such as "windows" match the already lower-cased
            // property value and also mixed-case command output.
            rulePattern = (Perl5Pattern)compiler.compile(matchRules, Perl5Compiler.CASE_INSENSITIVE_MASK);
        }
        catch (Throwable t)
        {
            // bogus pattern, move on
            System.out.println(t.getMessage());
            return;
        }

        // create a new stream over the string
        StringReader inReader = new StringReader(inString);
        // The static input is replaced for each search; the regex matcher reads the string through
        // this stream.
        input = new Perl5StreamInput(inReader);

        try
        {
            // try to match the string to the rule
            if (matcher.contains(input, rulePattern))
            {
                // read next rule
                commandRule = configReader.readLine();
                if (null == commandRule)
                    return;

                // look for command
                if (commandRule.startsWith(COMMAND_PREFIX))
                {
                    // modify command rule
                    commandRule = commandRule.substring(COMMAND_PREFIX.length());

                    commandRule = normalize(commandRule, false, false, true);

                    // run the command and get its responses
                    responses = runCommand(commandRule);

                    while (null != responses)
                    {
                        // read next rule
                        answerRule = configReader.readLine();
                        if (null == answerRule)
                            break;

                        // give up if not an answer
                        if (!answerRule.startsWith(ANSWER_PREFIX))
                            break;

                        // modify answer rule
                        answerRule = answerRule.substring(ANSWER_PREFIX.length());

                        // read next rule
                        matchRules = configReader.readLine();
                        if (null == matchRules)
                            break;

                        // give up if no ORO match type
                        if (!matchRules.startsWith(ORO_TYPE_PREFIX))
                            break;

                        // create answer pattern
                        try
                        {
                            // A bad answer pattern ends the loop instead of skipping only that
                            // pair, so later answer pairs for this command are left for
                            // initialize's loop, which ignores them.
                            answerPattern = (Perl5Pattern)compiler.compile(answerRule, Perl5Compiler.CASE_INSENSITIVE_MASK);
                        }
                        catch (Throwable t)
                        {
                            // bogus pattern, give up
                            break;
                        }

                        // create a new stream over the responses
                        inReader = new StringReader(responses);
                        input = new Perl5StreamInput(inReader);

                        MatchResult result;

                        // try to match the responses to the rule
                        while (matcher.contains(input, answerPattern))
                        {
                            // get match responses from answer rule
                            result = matcher.getMatch();
                            // A pattern whose first group did not take part in the match gives
                            // null here and stops the scan of this output.
                            data = result.group(1);
                            if (null == data)
                                break;

                            // check for IDs
                            if (matchRules.endsWith("$H8"))
                            {
                                addHostId(data);
                            }
                            else if (matchRules.endsWith("$MAC"))
                            {
                                addHostId(data);
                            }
                            else if (matchRules.endsWith("$FLEX"))
                            {
                                addFlexId(data);
                            }
                        }

                        // clean up
                        input = null;
                    }
                }
            }
        }
        catch (Throwable t)
        {
            // I/O problems, move on
        }
	}

	/**
	 * Builds the result in one left-to-right pass. When translate is set, each position is first
	 * checked for every key of PATTERN_REPLACEMENTS in table order; the first key found there is
	 * replaced and skipped whole, and the replacement text is copied without lower-casing or space
	 * stripping. Only space and tab count as spaces. Example: normalize("A b", true, true, false)
	 * returns "ab", and empty input returns "".
	 */
	public static String normalize(
		String inString,
		boolean lowerCase,
		boolean stripSpaces,
		boolean translate
	) {
		StringBuffer sb = new StringBuffer();

		int i = 0;
		int length = inString.length();
		char data;
		String key;
		String value;
		int l = PATTERN_REPLACEMENTS.length;

		nextSegment:
		while (i < length)
		{
			// check for special strings
			if (translate)
			{
				for (int k = 0; k < l; k++)
				{
					key = PATTERN_REPLACEMENTS[k][0];
					value = PATTERN_REPLACEMENTS[k][1];

					if (inString.indexOf(key, i) == i)
					{
						// append replacement string to the StringBuffer
						sb.append(value);

						// update index to just past the replaced string
						i += key.length();

						// try again with next segment
						continue nextSegment;
					}
				}
			}

			// get the next character
			data = inString.charAt(i);

			// skip spaces and tabs if needed
			if (stripSpaces && (data == ' ' || data == '\t'))
			{
				i++;
				continue;
			}

			// make lower case if needed
			if (lowerCase)
				data = Character.toLowerCase(data);

			// add to the buffer
			sb.append(data);

			// move to next character
			i++;
		}

		return sb.toString();
	}
	
	/**
	 * Recursive matcher for the rule mini-language. Tokens "$H8", "$I8", "$MAC0", "$MAC1" and
	 * "$FLEX" consume an ID-shaped prefix of the input, "*" matches any substring, and any other
	 * character must match exactly, case included. Each branch recurses on the rest of the input
	 * and of the pattern. An ID is recorded only after the whole remainder matched and only when
	 * matchIds is true. Example: "ab" against "a*" matches 'a', then "b" against "*" returns true.
	 */
	public static boolean matchPattern(
			String inString,
			String rulePattern,
			boolean matchIds
		)
		{
		
		int inLength = inString.length();
		int patternLength = rulePattern.length();
		char data;
		String value;
		String pattern1;
		String pattern2;
		int i, j, k;

		// OK if both are empty
		if (0 == patternLength && 0 == inLength)
			return true;

		// not OK if only one empty
		if (0 == patternLength)
			return false;
		else if (0 == inLength)
		{
			// the OK if pattern is '*'
			if (rulePattern.equals("*"))
				return true;

			// not OK for anything else
			return false;
		}
		
		// OK if prefix matches and remainder matches
		if (rulePattern.startsWith("$H8"))
		{
			// there must be at least 8 characters
			if (inLength < 8)
				return false;

			// The ID is kept as written in the input; only the hex test below lower-cases, so
			// "1A2B3C4D" is recorded with its capitals.
			value = inString.substring(0, 8);

			// all 8 characters must be a hex digits
			for (i = 0; i < 8; i++)
			{
				data = Character.toLowerCase(inString.charAt(i));
				if (!((data >= '0' && data <= '9') ||
					 (data >= 'a' && data <= 'f')))
				{
					return false;
				}
			}

			// try next substring
			pattern1 = inString.substring(8);
			pattern2 = rulePattern.substring(3);
			// The remainder starts after the 8 checked characters, and the pattern after the
			// 3-character token.
			boolean retval = matchPattern(pattern1, pattern2, matchIds);

			// add the ID if we matched everything
			if (retval && matchIds)
				addHostId(value);

			return retval;
		}
		else if (rulePattern.startsWith("$I8"))
		{
			// there must be at least 2 characters
			if (inLength < 2)
				return true;

			// find consecutive digits
			digitBuffer.setLength(0);
			// i stops at the first non-digit or at the end, so it equals the number of leading
			// digits.
			for (i = 0; i < inLength; i++)
			{
				data = inString.charAt(i);
				if (data < '0' || data > '9')
					break;

				digitBuffer.append(data);
			}

			// there must be at least 2 digits
			if (i < 2)
				return false;

			value = digitBuffer.toString();

			try
			{
				// integer value IDs can't be 0
				j = Integer.parseInt(value, 10);
				// Zero is rejected. A digit run too large for an int, such as "12345678901",
				// throws NumberFormatException and is rejected by the catch below.
				if (j == 0 || j == -1)
				{
					return false;
				}
			}
			catch (Throwable t)
			{
				return false;
			}

			// try next substring
			pattern1 = inString.substring(i);
			pattern2 = rulePattern.substring(3);
			boolean retval = matchPattern(pattern1, pattern2, matchIds);

			// add the ID if we matched everything
			if (retval && matchIds)
				addHostId(value);

			return retval;
		}
		else if (rulePattern.startsWith("$MAC0"))
		{
			// there must be at least 6 characters
			if (inLength < 6)
				return false;

			// j is the read position in the input. Each of the 6 groups takes up to two hex digits
			// and then needs ':' or '-'; such a separator also ends a group early. The sixth group
			// ends after two digits without reading a separator, or after one digit followed by a
			// space or tab. Example: "00-1a-2b-3c-4d-5e" consumes 5 groups of 3 characters plus 2,
			// leaving j = 17, and appends "001a2b3c4d5e" to digitBuffer.
			j = 0;
			for (i = 0; i < 6; i++)
			{
				// there must be 2 hex digits
				for (k = 0; k < 3; k++)
				{
					// allow for token macs
					if (i == 5 && k == 2)
						break;

					if (j >= inLength)
					{
						return false;
					}

					data = '\0';
					if (j < inLength)
					{
						data = Character.toLowerCase(inString.charAt(j));
					}

					j++;

					// a third character must be a separator
					if (k >= 2 || !((data >= '0' && data <= '9') || (data >= 'a' && data <= 'f')))
					{
						if (data == ':' || data == '-')
							break;

						if (i == 5 && k > 0)
						{
							if (data == '\0') break;
							if (data == ' ') break;
							if (data == '\t') break;
						}

						return false;
					}

					digitBuffer.append(data);
				}
			}

			value = digitBuffer.toString();

			// The all-zero and all-f addresses are refused as IDs even though they are
			// well-formed.
			if (value.equals("000000000000") || value.equals("ffffffffffff"))
			{
				return false;
			}

			// try next substring
			pattern1 = inString.substring(j);
			pattern2 = rulePattern.substring(5);
			boolean retval = matchPattern(pattern1, pattern2, matchIds);

			// add the ID if we matched everything
			if (retval && matchIds)
				addHostId(value);

			return retval;
		}
		else if (rulePattern.startsWith("$MAC1"))
		{
			// there must be at least 12 characters
			if (inLength < 12)
				return false;

			// Exactly 12 hex characters with no separators; they are lower-cased before they are
			// stored.
			for (i = 0; i < 12; i++)
			{
				data = Character.toLowerCase(inString.charAt(i));
				if (!((data >= '0' && data <= '9') || (data >= 'a' && data <= 'f')))
				{
					return false;
				}

				digitBuffer.append(data);
			}

			value = digitBuffer.toString();

			if (value.equals("000000000000") || value.equals("ffffffffffff"))
			{
				return false;
			}

			// try next substring
			pattern1 = inString.substring(12);
			pattern2 = rulePattern.substring(5);
			boolean retval = matchPattern(pattern1, pattern2, matchIds);

			// add the ID if we matched everything
			if (retval && matchIds)
				addHostId(value);

			return retval;
		}
		else if (rulePattern.startsWith("$FLEX"))
		{
			// there must be at least 12 characters
			if (inLength < 12)
				return false;

			// Each flag turns true as soon as one character differs from '0' or from 'f', and both
			// must be true. Example: "000000000001" passes, while "ffffffffffff" fails.
			boolean notAllZeros = false;
			boolean notAllFs = false;

			for (i = 0; i < 12; i++)
			{
				data = Character.toLowerCase(inString.charAt(i));
				if (!((data >= '0' && data <= '9') || (data >= 'a' && data <= 'f')))
				{
					return false;
				}

				digitBuffer.append(data);

				if (data != '0')
					notAllZeros = true;

				if (data != 'f')
					notAllFs = true;
			}

			value = digitBuffer.toString();

			if (!(notAllZeros && notAllFs))
			{
				return false;
			}

			// try next substring
			pattern1 = inString.substring(12);
			pattern2 = rulePattern.substring(5);
			boolean retval = matchPattern(pattern1, pattern2, matchIds);

			// add the ID if we matched everything
			if (retval && matchIds)
				addFlexId(value);

			return retval;
		}

		// OK if the remaining substring matches, or
		// if '*' followed by any substring matches (even empty)
		if (rulePattern.startsWith("*"))
		{
			// no more patterns, so match rest of string
			if (patternLength < 2)
				return true;

			// at least one more pattern, so match rest of string
			// beginning with next pattern
			if (inLength == 0)
				return true;

			// find a match if possible
			for (i = 0; i < inLength; i++)
			{
				// Tries every suffix from the longest down to one character; the empty suffix is
				// not tried, because that case returned above. Example: "ab" against "*b" fails
				// for "ab" vs "b" and succeeds for "b" vs "b".
				pattern1 = inString.substring(i);
				pattern2 = rulePattern.substring(1);
				if (matchPattern(pattern1, pattern2, matchIds))
					return true;
			}

			return false;
		}

		// clear the digit buffer
		digitBuffer.setLength(0);
		
		// OK if both patterns match
		if (rulePattern.charAt(0) == inString.charAt(0))
		{
			// Exact, case-sensitive comparison of one character, then recursion on both
			// remainders.
			pattern1 = inString.substring(1);
			pattern2 = rulePattern.substring(1);
			return matchPattern(pattern1, pattern2, matchIds);
		}
		
		// otherwise not OK
		return false;
	}
	
	/**
	 * Checks C:\TMP, then C:\TEMP, and otherwise returns the license directory, which is null
	 * until setDirectory has succeeded.
	 */
	public static String getTempDirectory()
	{
		// try /TMP
		File f = new File("C:\\TMP");
		if (f.exists() && f.isDirectory())
		{
			return f.getAbsolutePath();
		}

		// try /TEMP
		f = new File("C:\\TEMP");
		if (f.exists() && f.isDirectory())
		{
			return f.getAbsolutePath();
		}

		// else use the license directory
		LicenseDirectory licenseDir = LicenseDirectory.getInstance();
		return licenseDir.getDirectory();
	}
	
	/**
	 * Only picks a name and does not create the file. It returns the first missing "<n>.tmp"
	 * counting from 0, so if 0.tmp and 1.tmp exist it returns 2.tmp. The name is joined with a
	 * backslash.
	 */
	public static File createTempFile()
	{
		String tempDir = getTempDirectory();
		int j = 0;

		while (true)
		{
			File f = new File(tempDir + "\\" + j + ".tmp");
			if (!f.exists())
				return f;

			j++;
		}
	}
	
	/**
	 * Runs the oistart program from the license directory with the temp file after "-f" and the
	 * license directory after "-d", both quoted, followed by the rule's command. It waits for
	 * oistart to exit and then opens the temp file, which is expected to hold the command's
	 * output. Any failure returns null.
	 */
	public static InputStream runOistart(String command, File tempFile)
	{
		try
		{
			String oistartPath = licenseDir +
				"\\oistart -r -min -f \"" +
				tempFile.getAbsolutePath() + "\" " +
				"-d \"" + LicenseDirectory.getInstance().getDirectory() +
				"\" " + command;
			long errorCode = Runtime.getRuntime().exec(oistartPath).waitFor();
			return new FileInputStream(tempFile);
		}
		catch (Throwable t)
		{
			return null;
		}
	}
	
	/**
	 * On Windows the command goes through runOistart and a temp file. Elsewhere it is started
	 * directly and its stdout is read. Only the bytes reported by available() after the process
	 * ends are read, in one read, and decoded with the platform charset. No output or any error
	 * gives null, which makes the callers skip their answer rules.
	 */
	public static String runCommand(String command) {
		InputStream in = null;
		File tempFile = null;
		int bytes = 0;

		try
		{
			String os = System.getProperty("os.name").toLowerCase();
			if (os.indexOf("windows") != -1)
			{
				tempFile = createTempFile();
				in = runOistart(command, tempFile);
				bytes = in.available();
			}
			else
			{
				int j = 0;
				long exitVal = -1;
				// Starts a fresh process for each attempt, up to 9 attempts, until one leaves
				// unread output.
				while (j < 9 && bytes == 0)
				{
					Process p = Runtime.getRuntime().exec(command);
					in = p.getInputStream();
					exitVal = p.waitFor();
					Thread.sleep(1);
					bytes = in.available();
					j++;
				}
			}

			if (bytes < 1)
				return null;

			byte[] theFile = new byte[bytes];
			in.read(theFile);
			in.close();
			in = null;

			return new String(theFile);
		}
		catch (Throwable t)
		{
			return null;
		}
		finally
		{
			if (null != in)
				try { in.close(); in = null; } catch (Throwable t) { }
			// The temp file is deleted in every case, including after a failed run.
			if (null != tempFile)
				try { tempFile.delete(); } catch (Throwable t) { }
		}
	}
	
	/**
	 * Reads the whole file, sized by available(), then XORs byte i with the low 8 bits of i, so
	 * the key repeats every 256 bytes. Example: the byte at index 300 is XORed with 44. Applying
	 * the same loop again restores the input. A missing, empty or unreadable file gives null.
	 */
	public static String readXorFile(String fileName, String commandClassName)
	{
		int i = 0;
		InputStream in = null;
		try
		{
			in = new FileInputStream(fileName);
			int bytes = in.available();
			if (bytes < 1)
				return null;

			byte[] theFile = new byte[bytes];
			in.read(theFile);
			in.close();
			in = null;

			for (i = 0; i < bytes; i++)
				theFile[i] = (byte)(theFile[i] ^ (byte)(i & 0xff));

			return new String(theFile);
		}
		catch (Throwable t)
		{
		}
		finally
		{
			if (null != in)
				try { in.close(); in = null; } catch (Throwable t) { }
		}

		return null;
	}

	public static void main(String[] args) {
	}
}
