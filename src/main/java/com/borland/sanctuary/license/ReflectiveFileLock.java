/*
 * Implements BaseFileMutex with NIO file locks reached by reflection. The static initializer looks
 * up getChannel, lock, tryLock and release; if any lookup fails it sets reflectedMethods to null,
 * isSupported returns false, and FileLockFactory uses LockFileMutex instead. tryAcquire creates
 * and opens a ".lck" file next to the target and then polls tryLock until it succeeds or the
 * timeout runs out. releaseFile releases the held lock. lockObject holds the FileLock and also
 * serves as the held/not-held flag.
 */
package com.borland.sanctuary.license;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * File mutex that locks a ".lck" file next to the given file with NIO file
 * locks, reached through the reflection API.
 */
class ReflectiveFileLock
    extends BaseFileMutex
{
    /**
     * Indices into reflectedMethods; METHOD_COUNT sizes the array.
     */
    private static final int CHANNEL_METHOD = 0;
    private static final int LOCK_METHOD = 1;
    private static final int TRY_LOCK_METHOD = 2;
    private static final int RELEASE_METHOD = 3;
    private static final int METHOD_COUNT = 4;

    private static Method[] reflectedMethods = new Method[METHOD_COUNT];

    static
    {
        try
        {
            // Look up the channel and lock methods by reflection.

            Class rafClass = RandomAccessFile.class;
            reflectedMethods[CHANNEL_METHOD] =
                rafClass.getMethod("getChannel", (Class[]) null);

            Class fileChannelClass = Class.forName("java.nio.channels.FileChannel");
            reflectedMethods[LOCK_METHOD] =
                fileChannelClass.getMethod("lock",
                                           new Class[]{long.class, long.class, boolean.class});
            reflectedMethods[TRY_LOCK_METHOD] =
                fileChannelClass.getMethod("tryLock",
                                           new Class[]{long.class, long.class, boolean.class});

            Class fileLockClass = Class.forName("java.nio.channels.FileLock");
            reflectedMethods[RELEASE_METHOD] =
                fileLockClass.getMethod("release", (Class[]) null);
        }
        catch (Exception ex)
        {
            // A null array, not a partly filled one, is the only sign of failure, so every later
            // use depends on isSupported having returned true.
            reflectedMethods = null;
        }
    }

    /**
     * Tells whether the NIO lock methods were found, so that it is
     * safe to construct ReflectiveFileLock objects.
     *
     * @return true if the lock methods are available, false otherwise.
     */
    protected static boolean isSupported()
    {
        return reflectedMethods != null;
    }

    // instance data
    private java.lang.Object lockObject;
    /**
     * The open lock file; each lock attempt asks it for its channel again.
     */
    private RandomAccessFile file2;

    protected ReflectiveFileLock(File name)
    {
        super(name, true);
    }

    /**
     * Acquires an NIO FileLock on the given file.
     *
     * @param timeout time to try, in milliseconds.
     * @return true if successful, false if timed out.
     * @throws IOException if some general IO error happened.
     */
    @Override
    protected boolean tryAcquire(long timeout)
        throws IOException
    {
        // createNewFile leaves an existing lock file untouched, so concurrent users share the same
        // ".lck" file.
        File lockName = lockFileFor(file);
        lockName.createNewFile();

        String mode = "rw";
        if (exclusive)
            mode = "r";
        file2 = new RandomAccessFile(lockName, mode);

        return retryLock(timeout);
    }

    /**
     * Tries once at once, then sleeps baseDelay plus 1 to jitter random milliseconds between
     * tries; when the time left is no more than baseDelay + jitter, the last sleep uses the rest
     * of it. Example: baseDelay 50, jitter 20, timeout 130 gives a sleep of 51 to 70, then at most
     * 79 left is slept in one go before a final try; timeout 0 means a single try. An interrupted
     * sleep still counts its full delay.
     */
    private boolean retryLock(long timeout)
        throws IOException
    {
        boolean locked = tryLockChannel();
        while (!locked && timeout > 0)
        {
            long delay = baseDelay;
            if (jitter > 0)
                delay += 1 + random.nextInt((int) jitter);
            if (timeout <= baseDelay + jitter)
                delay = timeout;
            try
            {
                Thread.sleep(delay);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            timeout -= delay;
            locked = tryLockChannel();
        } // endwhile
        return locked;
    }

    /**
     * Runs the blocking lock on a helper thread and waits up to timeout; join(0) waits with no
     * limit. A thread still blocked is interrupted and then joined, and the result reflects
     * whether lockObject was set.
     */
    private boolean lockWithTimeout(long timeout)
    {
        Thread lockThread = new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    lockChannel();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        };
        lockThread.start();
        try
        {
            lockThread.join(timeout);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        if (lockThread.isAlive())
            lockThread.interrupt();
        try
        {
            lockThread.join();
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        return (lockObject != null);
    }

    /**
     * Releases the lock held on the file, if any.
     */
    @Override
    protected void releaseFile()
        throws IOException
    {
        // Does nothing when no lock is held; if release throws, lockObject stays set.
        if (lockObject != null)
        {
            releaseChannelLock();
            lockObject = null;
        }
    }

    /**
     * Example: "/data/app.lic" maps to "/data/app.lic.lck"; a file with no parent gets a relative
     * lock name.
     */
    private static File lockFileFor(File fileToLock)
    {
        return new File(fileToLock.getParent(), fileToLock.getName() + ".lck");
    }

    /**
     * Locks the range from 0 to Long.MAX_VALUE, which also covers bytes appended later. An
     * IOException thrown by the target method is rethrown unwrapped; other failures are printed
     * and leave lockObject as it was.
     */
    private boolean lockChannel()
        throws IOException
    {
        // get the file's channel and lock the whole file, waiting if needed

        try
        {
            java.lang.Object channel = null;
            channel = reflectedMethods[CHANNEL_METHOD].
                invoke(file2, (Object[]) null);
            lockObject = reflectedMethods[LOCK_METHOD].
                invoke(channel,
                       new java.lang.Object[]
                       {
                       new Long(0),
                       new Long(Long.MAX_VALUE),
                       new Boolean(exclusive)
                       });
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (InvocationTargetException e)
        {
            Throwable cause = e.getTargetException();
            if (cause instanceof IOException)
                throw (IOException) cause;
            else
            {
                e.printStackTrace();
            }
        }
        return (lockObject != null);
    }

    /**
     * tryLock returns null when another program holds an overlapping lock, so lockObject stays
     * null and retryLock tries again.
     */
    private boolean tryLockChannel()
        throws IOException
    {
        // get the file's channel and try to lock the whole file without waiting

        try
        {
            java.lang.Object channel = null;
            channel = reflectedMethods[CHANNEL_METHOD].
                invoke(file2, (Object[]) null);
            lockObject = reflectedMethods[TRY_LOCK_METHOD].
                invoke(channel,
                       new java.lang.Object[]
                       {
                       new Long(0),
                       new Long(Long.MAX_VALUE),
                       new Boolean(exclusive)
                       });
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (InvocationTargetException e)
        {
            Throwable cause = e.getTargetException();
            if (cause instanceof IOException)
                throw (IOException) cause;
            else
            {
                e.printStackTrace();
            }
        }
        return (lockObject != null);
    }

    /**
     * Unwraps an IOException from release the same way the lock methods do.
     */
    private void releaseChannelLock()
        throws IOException
    {
        // release the file lock
        try
        {
            reflectedMethods[RELEASE_METHOD].invoke(lockObject, (Object[]) null);
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (InvocationTargetException e)
        {
            Throwable cause = e.getTargetException();
            if (cause instanceof IOException)
                throw (IOException) cause;
            else
            {
                e.printStackTrace();
            }
        }
    }

}
