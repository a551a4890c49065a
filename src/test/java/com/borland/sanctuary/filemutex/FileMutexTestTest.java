/*
 * Checks a file-based mutex from FileLockFactory: acquire and release flip isLocked, a second
 * mutex on the same file with a zero wait fails without disturbing the holder, and a thread
 * blocked in acquire gets the lock once the holder releases it.
 */
package com.borland.sanctuary.filemutex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.borland.sanctuary.license.BaseFileMutex;
import com.borland.sanctuary.license.FileLockFactory;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

/** The FileMutexTest job: take the lock on a file, see it held, release it. */
public class FileMutexTestTest {
  @Test
  public void acquiresAndReleasesTheFileLock() throws Exception {
    File file = new File(Files.createTempDirectory("mutex").toFile(), "my.lock");
    BaseFileMutex mutex = FileLockFactory.create(file);
    mutex.acquire();
    assertTrue(mutex.isLocked());
    mutex.release();
    assertFalse(mutex.isLocked());
  }

  @Test
  public void aTimedOutMutexLeavesTheHoldersLock() throws Exception {
    File file = new File(Files.createTempDirectory("mutex").toFile(), "my.lock");
    BaseFileMutex holder = FileLockFactory.create(file);
    holder.acquire();
    BaseFileMutex late = FileLockFactory.create(file);
    // A zero wait means the holder's lock is tried once and the call returns without it.
    late.acquireFor(false, 0);
    assertFalse(late.isLocked());
    // Releasing a mutex that never got the lock must leave the holder's lock intact; the third
    // mutex failing below proves the file is still held.
    late.release();
    BaseFileMutex third = FileLockFactory.create(file);
    third.acquireFor(false, 0);
    assertFalse(third.isLocked());
    holder.release();
  }

  /**
   * The timeout stops the run if the waiting thread never gets the lock.
   */
  @Test(timeout = 10000)
  public void aSecondThreadGetsTheLockOnceTheHolderReleasesIt() throws Exception {
    File file = new File(Files.createTempDirectory("mutex").toFile(), "my.lock");
    final BaseFileMutex mutex = FileLockFactory.create(file);
    // A one-element array lets the anonymous thread hand its result back to the test.
    final boolean[] locked = new boolean[1];
    mutex.acquire();
    Thread waiter = new Thread() {
      public void run() {
        // Blocks because the same mutex object is already held by the test thread.
        mutex.acquire();
        locked[0] = mutex.isLocked();
        mutex.release();
      }
    };
    waiter.start();
    // Waits until the waiter is parked in a timed wait inside acquire, so the release below
    // happens while it is really waiting rather than before it started.
    while (waiter.getState() != Thread.State.TIMED_WAITING) {
      Thread.sleep(10);
    }
    mutex.release();
    // Joining makes the waiter's write to locked visible before the assertion.
    waiter.join();
    assertTrue(locked[0]);
  }
}
