package com.borland.sanctuary.lm.registration.wizard;

import javax.swing.JButton;

/**
 * The wizard dialog's row of buttons: a ButtonPanel whose buttons are made by button().
 */
public class ButtonBar extends ButtonPanel {
  public ButtonBar() {
  }

  /**
   * Both flags are passed unchanged to ButtonPanel.
   */
  public ButtonBar(boolean drawBorder, boolean forwardOrder) {
    super(drawBorder, forwardOrder);
  }

  /**
   * Makes a button with the text and mnemonic, added to the bar when add is true.
   */
  public JButton button(String text, char mnemonic, boolean add) {
    // Only delegates; add false returns a button the caller must place.
    return createMnemonicButton(text, mnemonic, add);
  }

  /**
   * Makes the Cancel button.
   */
  public JButton button(boolean add) {
    return createCancelButton(add);
  }
}
