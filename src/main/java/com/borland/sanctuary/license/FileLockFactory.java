package com.borland.sanctuary.license;

import java.io.File;

/**
 * A factory class that chooses which file mutex implementation is
 * appropriate: {@link ReflectiveFileLock} when NIO locks are available and
 * compatibility mode is off, {@link LockFileMutex} otherwise.
 */
public class FileLockFactory
{
    /**
     * Creates a file mutex appropriate for the given file. This method
     * chooses whether or not it can use the reflective version.
     *
     * @param name the file to be locked.
     * @return a BaseFileMutex appropriate for the parameter.
     */
    public static BaseFileMutex create(File name)
    {
        // The compat flag forces the lock-file implementation even when NIO locking is available.
        if (!BaseFileMutex.compat &&
            ReflectiveFileLock.isSupported())
            return new ReflectiveFileLock(name);
        return new LockFileMutex(name);
    }
}
