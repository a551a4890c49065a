package com.borland.sanctuary.lm.registration.wizard;

import java.awt.Component;

import javax.swing.JComponent;

/**
 * Shows a panel in a modal OK/Cancel dialog; OK closes it only when the panel's input is valid.
 */
public class PanelDialog {
  private PanelDialog() {}

  /**
   * @return true when the dialog was closed with OK
   */
  public static boolean showDialog(Component owner, String title, JComponent panel, final ValidatingPanel validating) {
    // Adapts the panel's check to the Validator that ButtonDialog takes; a null panel passes no
    // validator.
    return ButtonDialog.showValidatedDialog(owner, title, panel, validating == null ? null : new Validator() {
      public boolean isValid() {
        return validating.validateInput();
      }
    });
  }
}
