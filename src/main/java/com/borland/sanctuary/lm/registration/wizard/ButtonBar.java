package com.borland.sanctuary.lm.registration.wizard;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A row of dialog buttons; the buttons made by button() are added to it in order.
 */
public class ButtonBar extends JPanel {
  public ButtonBar() {
    this(true, false);
  }

  /**
   * @param trailing whether the buttons sit at the trailing edge rather than the center
   * @param wideGap whether the buttons are set apart by a wide gap
   */
  public ButtonBar(boolean trailing, boolean wideGap) {
    super(new FlowLayout(trailing ? FlowLayout.TRAILING : FlowLayout.CENTER, wideGap ? 10 : 5, 0));
  }

  /**
   * Makes a button with the text and mnemonic, added to the bar when add is true.
   */
  public JButton button(String text, char mnemonic, boolean add) {
    JButton b = new JButton(text);
    b.setMnemonic(mnemonic);
    if (add) {
      add(b);
    }
    return b;
  }

  /**
   * Makes the Cancel button.
   */
  public JButton button(boolean add) {
    JButton b = new JButton("Cancel");
    if (add) {
      add(b);
    }
    return b;
  }
}
