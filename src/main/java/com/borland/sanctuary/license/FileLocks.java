/*
 * Static helpers for file-based locking and for moving files. A lock on a path is a sibling file
 * with the ".loc" suffix: createNewFile makes it, so only one creator succeeds, and deleting it
 * releases the lock. moveFile replaces a target by rename or copy, with retries. On systems that
 * use '/' as the separator it then widens the target's permissions through an external chmod.
 */
package com.borland.sanctuary.license;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileLocks {
    private static final String LOCK_SUFFIX = ".loc";
    private static final int DEFAULT_ATTEMPTS = 7;
    private static final int MOVE_ATTEMPTS = 5;
    private static final char UNIX_SEPARATOR = '/';
    private static final String[] CHMOD_PATHS = {"/usr/bin/chmod", "/bin/chmod"};
    
    /**
     * Number of createNewFile tries per acquireLockFile call. It is volatile so that a change made
     * through setLockAttempts is seen by all threads.
     */
    private static volatile int lockAttempts = DEFAULT_ATTEMPTS;
	
    void setLockAttempts(int attempts) {
        lockAttempts = attempts;
    }
    
    private static File lockFileFor(File file) {
        return new File(file.getParent(), file.getName() + LOCK_SUFFIX);
    }
    
    /**
     * Tries up to attempts times and sleeps one second after each failure, the last one included.
     * With the default of 7, a contended lock returns false after about seven seconds. An attempts
     * value of zero or less returns false without trying. An interrupt only cuts a single sleep
     * short.
     */
    private static boolean createWithRetries(File lockFile, int attempts) throws IOException {
        int count = 0;
        boolean pass = false;
        while (!pass && count < attempts) {
            pass = lockFile.createNewFile();
            count++;
            if (!pass) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
            }
        }
        return pass;
    }
    
    /**
     * The delete result is not checked, so a missing lock file is not reported.
     */
    private static void deleteFile(File file) throws IOException {
        file.delete();
    }
    
    public static boolean acquireLockFile(File file) throws IOException {
        File lockFile = lockFileFor(file);
        return createWithRetries(lockFile, lockAttempts);
    }
    
    public static void releaseLockFile(File file) throws IOException {
        File lockFile = lockFileFor(file);
        deleteFile(lockFile);
    }
    
    public static void releaseLockFileQuietly(File file) {
        try {
            releaseLockFile(file);
        } catch (IOException e) {
            // do nothing
        }
    }
    
    /**
     * The fixed chmod locations are tried first; otherwise the bare name is resolved through the
     * system search path. The call blocks until chmod exits.
     */
    public static void makeWorldWritable(File file) {
        if (UNIX_SEPARATOR == File.separatorChar) {
            String chmod = null;
            int i = 0;
            for (; i < CHMOD_PATHS.length; i++) {
                File path = new File(CHMOD_PATHS[i]);
                if (path.isFile()) {
                    chmod = CHMOD_PATHS[i];
                    break;
                }
            }
            if (chmod == null) chmod = "chmod";
            Runtime runtime = Runtime.getRuntime();
            try {
                // pass the path as its own argument so paths with spaces stay intact
                String[] cmd = {chmod, "ugo+rw", file.getAbsolutePath()};
                Process process = runtime.exec(cmd);
                process.waitFor();
                if (process.exitValue() > 0) {
                    // a failed permission change is ignored
                }
            } catch (IOException ioerr) {
            } catch (InterruptedException iterr) {
            }
        }
    }
    
        public static void moveFile(File from, File to) throws IOException {
            moveFile(from, to, false);
        }
        
        /**
         * Each of up to five attempts first deletes any existing target, then copies or renames.
         * Any exception fails the attempt, and a one-second pause follows. With copy set, the
         * source is left in place.
         */
        public static void moveFile(File from, File to, boolean copy) throws IOException {
            boolean success = false;
            int mvattempt = 0;
            while ( !success && (mvattempt < MOVE_ATTEMPTS) ) {
                try {
                    if (to.exists()) {
                        to.delete();
                    }
                if (copy) {
                    copyFile(from, to);
                }
                else {
                    // A false rename result fails this attempt so that it is retried.
                    if (!from.renameTo(to)) {
                        throw new IOException("Rename failed.");
                    }
                }
                success = true;
            } catch (Exception e) {
            }
            if (!success) {
                // wait a second before retrying
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // ignore
                }
            }
            mvattempt++;
            }
            
            if (success) {
                makeWorldWritable(to);
            }
            else {
                // After every attempt fails, the exception is thrown and the source is kept.
                throw new IOException("Failed to move file.");
            }
        }
        
    /**
     * Streams the data in 4096-byte chunks. FileOutputStream creates or truncates the target, and
     * the streams are closed in finally.
     */
    public static void copyFile(File from, File to) throws IOException {
        FileInputStream fslIn = null;
        FileOutputStream fslOut = null;
        try {
            fslIn = new FileInputStream(from);
            fslOut = new FileOutputStream(to);
            byte[] buffer = new byte[4096];
            int read = 0;
            while ( (read = fslIn.read(buffer)) != -1 ) { //while there's still data to read
                fslOut.write(buffer, 0, read);
            }
        } finally {
            if (fslIn != null) {
                fslIn.close();
            }
            if (fslOut != null) {
                fslOut.close();
            }
        }
    }
}
