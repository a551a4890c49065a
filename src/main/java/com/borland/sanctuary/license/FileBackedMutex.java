/*
 * Adds to the reentrant thread mutex a ".loc" lock file beside the guarded file. FileLocks creates
 * it on the first hold and deletes it when the last hold is released.
 */
package com.borland.sanctuary.license;

import java.io.File;
import java.io.IOException;

public class FileBackedMutex extends ReentrantMutex {
    private boolean fileLocked=false;
    private boolean keepFile=false;
    private File file;
    
    public FileBackedMutex(File file) {
        this.file = file;
    }
    public int getId() {
        return super.getId();
    }
    
    public void setKeepFile(boolean keep) {
        keepFile = keep;
    }
    
    public boolean isKeepFile() {
        return keepFile;
    }
    
    public boolean isFileLocked() {
        return fileLocked;
    }
    
    public File getFile() {
        return file;
    }
    
    /**
     * The returned count comes from the thread hold even when the lock file could not be made.
     * fileLocked then stays false, and the next lock call tries again.
     */
    public synchronized int lock() {
        int count = 0;
        try {
            count = super.lock();
            if (!fileLocked) {
                fileLocked = FileLocks.acquireLockFile(file);
            }
        } catch (IOException e) {
        }
        return count;
    }

    /**
     * With keepFile set, fileLocked stays true, so later lock calls do not create the file again.
     */
    public synchronized int unlock() {
        int count = super.unlock();
        if (count == 0) {
            // The lock file is deleted only if it was taken here and keepFile is not set.
            if (fileLocked && !keepFile) {
                FileLocks.releaseLockFileQuietly(file);
                fileLocked = false;
            }
        }
        return count;
    }

}
