package com.borland.sanctuary.lm.registration.wizard;

/**
 * Content of a dialog that checks itself before OK is accepted.
 */
public interface Validator {
  /**
   * Return false to keep the dialog open when OK is pressed.
   */
  public boolean isValid();
}
