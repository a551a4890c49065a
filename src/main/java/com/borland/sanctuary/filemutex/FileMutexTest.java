/*
 * Command-line check of the file mutex. It takes an optional lock file name and a hold time in
 * milliseconds, gets a mutex for that file from FileLockFactory, acquires it, and prints whether
 * it is locked. It waits only while locked, then releases and exits.
 */
package com.borland.sanctuary.filemutex;

import com.borland.sanctuary.license.BaseFileMutex;
import com.borland.sanctuary.license.FileLockFactory;

import java.io.File;

public class FileMutexTest {
  public static void main(String[] args) {
    String fileName = "my.lock";
    long sleep = 0; // in ms

    // More than two arguments is a usage error; with fewer, the defaults my.lock and 0 ms apply.
    if (args.length > 2) {
      System.out.println("usage: FileMutexTest <fileName> <sleep>");
      System.exit(1);
    }

    if (args.length > 0) fileName = args[0];
    // A non-numeric sleep argument makes parseLong throw NumberFormatException.
    if (args.length > 1) sleep = Long.parseLong(args[1]);

    System.out.println("fileName = " + fileName + ", sleep = " + sleep);
    File file = new File(fileName);
    System.out.println("file = " + file.getAbsolutePath());

    BaseFileMutex fileMutexImpl = FileLockFactory.create(file);
    System.out.println("fileMutexImpl = " + fileMutexImpl);

    fileMutexImpl.acquire();

    boolean locked = fileMutexImpl.isLocked();
    System.out.println("locked = " + locked);

    if (locked) { 
      System.out.print("sleeping");
      while (sleep > 0) { 
        System.out.print('.');
    
        // The wait runs in slices of at most 1000 ms, printing one dot each. For example, 2500 ms
        // gives slices of 1000, 1000 and 500.
        long actualSleep = (sleep > 1000) ? 1000 : sleep;
        sleep -= actualSleep;
        try { 
          Thread.sleep(actualSleep);
        } catch (InterruptedException e) { 
          e.printStackTrace();
        }
      }
      System.out.println();
    }
    
    fileMutexImpl.release();
    
    System.out.println("done.");
    // exit(0) ends the JVM even if other non-daemon threads are still running.
    System.exit(0);
  }
}
