/*
 * Guards a file with two layers: an in-process reentrant mutex that orders threads, and a file
 * lock that subclasses take in tryAcquire and drop in releaseFile. acquireFor takes the in-process
 * hold first and tries the file only while it is not yet held. release drops one hold and frees
 * the file once the count reaches zero. Timing values are static, so every instance shares them,
 * and system properties can override them when the class loads.
 */
package com.borland.sanctuary.license;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;
import java.util.StringTokenizer;

public abstract class BaseFileMutex {
	private static final long DEFAULT_TIMEOUT = 100*1000l;
	private static final int DEFAULT_BASE_DELAY = 125;
	private static final int DEFAULT_JITTER = 125;
	protected static boolean compat = true;
	private static long  timeout = DEFAULT_TIMEOUT;
	protected static int baseDelay = DEFAULT_BASE_DELAY;
	protected static int jitter = DEFAULT_JITTER;
	

    protected File file;
    protected Random random = new Random();
    protected boolean exclusive;
    private ReentrantMutex mutex = new ReentrantMutex();
    private boolean locked = false;
    private boolean keepFile = false;
	
	static {
		String val = System.getProperty("com.borland.sanctuary.util.FileMutexImpl.compat");
		
		compat = val==null || !val.equalsIgnoreCase("false");
		
        String setting = System.getProperty("com.borland.sanctuary.util.FileMutexImpl.settings");
        if (setting != null) {
            StringTokenizer strTokenizer = new StringTokenizer(setting, ",");
            ArrayList tokens = new ArrayList();
            while (strTokenizer.hasMoreTokens()) {
                tokens.add(strTokenizer.nextToken());
            }
            String[] settings = (String[]) tokens.toArray(new String[tokens.size()]);
            if (settings.length > 0) {
                timeout = Long.parseLong(settings[0]);
            }
            if (settings.length > 1) {
                baseDelay = Integer.parseInt(settings[1]);
                if (settings.length > 2) {
                    jitter = Integer.parseInt(settings[2]);
                } else {
                    jitter = 0;
                }
                    
            }
        }

	}

    /**
     * A common base for file locking mechanisms.
     */
    protected BaseFileMutex(File file, boolean keepFile) {
        this.file = file;
        this.keepFile = keepFile;
    }

    protected abstract boolean tryAcquire(long timeout) throws IOException;
    protected abstract void releaseFile() throws IOException;
    
    public int acquire() {
        return acquireFor(false, timeout);
    }
    
    public int acquireMode(boolean exclusive) {
        return acquireFor(exclusive, timeout);
    }
    
    /**
     * Returns the thread's hold count, or -1 if tryAcquire threw. In either case the in-process
     * hold is kept and needs a matching release. The file is tried only while locked is false, so
     * after a success nested calls by the owner just raise the count. check is stored in exclusive
     * before the subclass runs, so tryAcquire can read it.
     */
    public int acquireFor(boolean check, long timeout) {
        int lockCount = mutex.lock();
        synchronized (this) {
        if (!locked) {
            exclusive = check;
            try {
                locked = tryAcquire(timeout);
            } catch (IOException ioerrs) {
                lockCount = -1;
            }
        }
        }
        return lockCount;
    }
    
    public File getFile() {
        return file;
    }
    
    public boolean isLocked() {
        return locked;
    }
    
    public boolean isKeepFile() {
        return keepFile;
    }
    
    /**
     * Once the last hold is gone, the file lock is freed. If releaseFile throws, locked stays
     * true, and a later full release tries again.
     */
    public synchronized int release() {
        int lockCount = mutex.unlock();
        if (lockCount == 0) {
            if (locked) {
                try {
                    releaseFile();
                    locked = false;
                } catch (IOException e) {
                }
            }
        }
        return lockCount;
    }

	/**
	 * Whether or not the locking mechanism should
	 * leave its file behind when it unlocks.
	 */
	public void setKeepFile(boolean keep) {
		this.keepFile = keep;
	}
}
