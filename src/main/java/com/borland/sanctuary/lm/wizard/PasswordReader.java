package com.borland.sanctuary.lm.wizard;

/**
 * Hides a password typed on the console: while it runs it keeps overwriting the input line with
 * the prompt, until close() is called.
 */
class PasswordReader implements Runnable {
    private final String prompt;
    /**
     * volatile, so close() from another thread is seen by the loop.
     */
    private volatile boolean reading = true;

    PasswordReader(String prompt) {
        this.prompt = prompt;
    }

    public void run() {
        System.out.print(prompt);
        while (reading) {
            // Redrawing the prompt every 10 ms puts a blank over each typed character.
            System.out.print("\r" + prompt + " \r" + prompt);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public void close() {
        reading = false;
    }
}
