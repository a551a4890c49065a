/*
 * Implements the file lock for the base mutex as a ".loc" file created next to the guarded file.
 * It polls with randomized waits until the timeout budget runs out.
 */
package com.borland.sanctuary.license;

import java.io.File;
import java.io.IOException;

class LockFileMutex extends BaseFileMutex {
	protected LockFileMutex(File file) {
		super(file, false);
	}
	protected boolean tryAcquire(long timeout) throws IOException {
		return acquireLockFile(file, timeout);
	}
	protected void releaseFile() throws IOException {
		releaseLockFile(file);
	}
    
    private static File lockFileFor(File file) {
        return new File(file.getParent(), file.getName() + ".loc");
    }
    
    /**
     * Makes one try, then repeats while budget remains, each wait being baseDelay plus 1..jitter
     * ms. With the defaults a wait lasts 126 to 250 ms. Once 250 ms or less remains, the wait
     * equals the remainder, which brings the budget to zero after one last try. A timeout of zero
     * or less allows only the first try.
     */
    private boolean acquireLockFile(File file, long timeout) throws IOException {
        File lockFile = lockFileFor(file);
        boolean pass = lockFile.createNewFile();
        while ( !pass && timeout > 0 ) {
            long time = baseDelay;
            if ( jitter > 0 )
                time += ((long)(random.nextInt(jitter)+1));
            // the last wait uses up whatever remains of the timeout
            if ( timeout <= baseDelay + jitter )
                time = timeout;
            try {
                Thread.sleep(time);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            timeout -= time;
            pass = lockFile.createNewFile();
        }
        return pass;
    }
    
    private void releaseLockFile(File file) throws IOException {
        File lockFile = lockFileFor(file);
        lockFile.delete();
    }
}
