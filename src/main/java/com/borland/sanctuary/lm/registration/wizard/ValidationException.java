package com.borland.sanctuary.lm.registration.wizard;

/**
 * Thrown when a page's input is not valid; the wizard then stays on that page.
 */
public class ValidationException extends Exception {
  public ValidationException() {
    super();
  }

  /**
   * The message says what is wrong with the page's input.
   */
  public ValidationException(String message) {
    super(message);
  }
}
