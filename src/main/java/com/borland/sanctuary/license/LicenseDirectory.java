/*
 * Holds the license directory and the launch arguments as static state behind a lazily created
 * instance. getDirectory returns null until setDirectory accepts a path.
 */
package com.borland.sanctuary.license;

import com.borland.sanctuary.lm.mgr.SlipException;

import java.io.File;

public class LicenseDirectory
{
    static LicenseDirectory instance = null;
    static String directory = null;
    /**
     * Starts as an empty array, so LicenseChecker's argument handling does nothing unless it is
     * replaced.
     */
    static String[] arguments = new String[0];

    public LicenseDirectory()
    {
    }

    public static LicenseDirectory getInstance()
    {
        if (null == instance)
        {
            instance = new LicenseDirectory();
        }

        return instance;
    }

    public static void setDirectory(String _dir)
        throws SlipException
    {
        directory = normalizeDirectory(_dir);
    }

    public static String getDirectory()
    {
        return directory;
    }

    public static String[] getArguments()
    {
        return arguments;
    }
    
    /**
     * Accepts only an existing directory and throws SlipException otherwise. One trailing
     * separator is removed, so "/opt/lic/" becomes "/opt/lic" and "/opt/lic//" becomes
     * "/opt/lic/".
     */
    private static String normalizeDirectory(String _dir)
        throws SlipException
    {
        String fileSeparator = File.separator;
        String retval = "";
        
        File checkerDir = new File(_dir);
        if (_dir != null && checkerDir.isDirectory())
        {
            if (_dir.endsWith(fileSeparator))
            {
                retval = _dir.substring(0, _dir.lastIndexOf(fileSeparator));
            }
            else
            {
                retval = _dir;
            }
        }
		else
        {
			throw new SlipException("License Directory Cannot Be Null");
		}

        return retval;
    }

}
