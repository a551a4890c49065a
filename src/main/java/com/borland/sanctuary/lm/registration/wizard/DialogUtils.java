package com.borland.sanctuary.lm.registration.wizard;

import java.awt.Component;
import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * Helpers for the dialogs of the wizards.
 */
public class DialogUtils {
  private DialogUtils() {}

  /**
   * The window that contains the component, or the component itself when it is one.
   */
  public static Window ownerWindow(Component c) {
    // Returns null when the component is not inside any window.
    return c instanceof Window ? (Window) c : SwingUtilities.getWindowAncestor(c);
  }
}
