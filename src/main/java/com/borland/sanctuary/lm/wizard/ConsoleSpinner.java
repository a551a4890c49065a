package com.borland.sanctuary.lm.wizard;

/**
 * Convenience class to show a spinner on the console while a time-consuming
 * tasks is executed in a separate thread.
 */
class ConsoleSpinner implements Runnable {

  // If running, show spinning indicator on console asynchronously.
  private volatile boolean running;

  /**
   * Creates new ConsoleSpinner object.
   * @param message text to output before starting spinning indicator
   */
  public ConsoleSpinner(String message) {
    System.out.print(message);
    running = true;
  }

  /**
   * Runs the spinning wheel asynchronously to indicate that something is
   * busy working. To be started in an own thread.
   */
  @Override
  public void run() {
    // running is volatile, so the spinning thread observes a stop() call made from another thread.
    while (running) {
      // The backspace overwrites the previous character on terminals that honour it, so the output
      // stays one character wide.
      System.out.print("\b*");
      try {
        Thread ourselves = Thread.currentThread();
        // Pause briefly between outputs.
        ourselves.sleep(1);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
  } // end of 'run'.

  /**
   * Signal the thread running this object that its work is done.
   */
  public void stop() {
    running = false;
  }
}
