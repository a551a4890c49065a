package com.borland.sanctuary.lm.mgr;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Random;
import java.util.StringTokenizer;

/** Searches for and creates a hidden, host-specific file for storing license information,
 * located under the user's home directory or under a fallback location.
 * File and directory names are derived from the local host name, shifted by a bucket number.
 */
public class SlipFileLocator
{
    /** Checks the standard storage location to see if a license information store exists.
     * If allowFallback is set, the user's home directory is used when it is writable,
     * otherwise "fallbackLocation" is used.
     * @param fallbackLocation location used if the preferred location cannot be used
     * @param allowFallback whether to prefer the user's home directory
     * @return true, if storage exists, false otherwise
     */
    public static boolean hasStoredFile( File fallbackLocation, boolean allowFallback )
    {
        if( allowFallback )
            fallbackLocation = preferredBaseDir( fallbackLocation );

        return findExistingFile( fallbackLocation ) != null;
    }

    /** Checks the standard storage locations to see if a license information store exists
     * and if it doesn't, then we attempt to create one based on the explicit or
     * preferred default location.
     * @param fallbackLocation location used if the preferred location cannot be used
     * @param allowFallback whether to prefer the user's home directory
     * @return the File where information is stored or should be stored
     */
    public static File resolveStorageFile( File fallbackLocation, boolean allowFallback )
    {
        if( allowFallback )
            fallbackLocation = preferredBaseDir( fallbackLocation );

        File result = findExistingFile( fallbackLocation );
        if( result != null )
            return result;

        return createStorageFile( fallbackLocation );
    }

    /** Checks the standard storage locations to see if a license information store exists
     * and if it doesn't, then we attempt to create one based on the explicit or
     * preferred default location.
     * @param fallbackLocation location used if the preferred location cannot be used
     * @param allowFallback whether to prefer the user's home directory
     * @return the full path to the File where information is stored or should be stored
     */
    public static String resolveStoragePath( File fallbackLocation, boolean allowFallback )
    {
        return resolveStorageFile( fallbackLocation, allowFallback ).toString();
    }

    public static File findExistingFile( File fallbackLocation )
    {
        String machineName = stripSpaces( localHostName().toLowerCase() );

        // Probes buckets 0 to 22. The directory name is shifted by the bucket and the file name by
        // the bucket plus 3.
        for( int i = 0; i < 23; i++ )
        {
            // For example, host "ab" in bucket 1 uses directory ".bc" and file ".de".
            String fileName = "." + shiftString( machineName, i + 3 );
            File candidateFile = new File( hiddenDirectory( fallbackLocation, i ), fileName );

            if( candidateFile.exists() && candidateFile.isFile() && candidateFile.canRead() )
                return candidateFile;
        }

        return null;
    }

    private static File createStorageFile( File fallbackLocation )
    {
        int nRandomBucket = 0;

        do
        {
            Random random = new Random();
            // nextInt(21) gives 0 to 20 and the loop rejects 0, so new files land in buckets 1 to
            // 20. Those buckets lie inside the range findExistingFile probes.
            nRandomBucket = random.nextInt( 21 );
        }
        while( nRandomBucket == 0 );

        String machineName = stripSpaces( localHostName().toLowerCase() );
        String fileName = "." + shiftString( machineName, nRandomBucket + 3 );

        // If the directory cannot be made, ensureDirectory returns null and the File resolves
        // against the working directory.
        return new File( ensureDirectory( fallbackLocation, nRandomBucket ), fileName );
    }

    private static File ensureDirectory( File fallbackLocation, int nRandomBucket )
    {
        File result = hiddenDirectory( fallbackLocation, nRandomBucket );

        if( result == null )
            return null;

        if( !result.isDirectory() )
        {
            if( !result.mkdirs() )
                return null;
        }

        hideFile( result );

        return result;
    }

    private static File hiddenDirectory( File fallbackLocation, int nRandomBucket )
    {
        // Returns null for a missing or non-directory base. Callers get null or a parentless File.
        if( fallbackLocation == null || !fallbackLocation.isDirectory() )
            return null;

        String machineName = stripSpaces( localHostName().toLowerCase() );
        return new File( fallbackLocation, '.' + shiftString( machineName, nRandomBucket ) );
    }

    private static String localHostName()
    {
        try
        {
            // Lowercased here and again by callers, so names do not depend on host name case.
            return InetAddress.getLocalHost().getHostName().toLowerCase();
        }
        catch( UnknownHostException ex )
        {
            return "localhost";
        }
    }

    private static void hideFile( File result )
    {
        String strOS = System.getProperty( "os.name" ).toLowerCase();
        if( strOS.indexOf( "windows" ) >= 0 )
        {
            try
            {
                // Sets hidden and clears read-only on the directory and, with /D /S, its contents.
                // exec does not wait for attrib to finish.
                Runtime.getRuntime().exec( "attrib.exe +H \"" + result.getPath() + "\" /D /S" );
                Runtime.getRuntime().exec( "attrib.exe -R \"" + result.getPath() + "\" /D /S" );
            }
            catch( Exception ex )
            {
                ex.printStackTrace();
            }
        }
    }


    public static File preferredBaseDir( File fallbackLocation )
    {
        File baseDir = new File( System.getProperties().getProperty( "user.home" ) );
        // The home directory is used only if it exists, is a directory and is writable.
        if( baseDir != null && baseDir.exists() && baseDir.isDirectory() && baseDir.canWrite() )
            return baseDir;
        else
            return fallbackLocation;
    }

    private static char shiftChar( char c, int nShift )
    {
        if( c >= 'A' && c <= 'Z' )
        {
            // Shifts here reach at most 25 (22 plus 3), so one subtraction of 26 always wraps back
            // into range.
            c += nShift;
            if( c > 'Z' )
                c -= 26;
        }

        // An uppercase result never falls in 'a' to 'z', so a letter is shifted only once.
        if( c >= 'a' && c <= 'z' )
        {
            c += nShift;
            if( c > 'z' )
                c -= 26;
        }

        return c;
    }

    private static String shiftString( String str, int nShift )
    {
        StringBuffer s = new StringBuffer( str );

        for( int i = 0; i < s.length(); i++ )
        {
            char c = s.charAt( i );
            s.setCharAt( i, shiftChar( c, nShift ) );
        }

        return s.toString();
    }

    /** Removes all spaces from the input.
     * @param strEndpoint to remove spaces from
     * @return cleaned input
     */
    private static String stripSpaces( String strEndpoint )
    {
        String strClean = "";
        strEndpoint.trim();

        // Only the ' ' character is removed. Tabs and other whitespace stay in the name.
        StringTokenizer st = new StringTokenizer( strEndpoint, " ", false );
        while( st.hasMoreElements() )
        {
            strClean += st.nextElement();
        }

        return strClean;
    }
}
