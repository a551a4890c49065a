package com.borland.sanctuary.lm.registration.wizard;

/**
 * Content of a PanelDialog that checks its input before OK closes the dialog.
 */
public interface ValidatingPanel {
  /**
   * Return false to keep the dialog open when OK is pressed.
   */
  public boolean validateInput();
}
