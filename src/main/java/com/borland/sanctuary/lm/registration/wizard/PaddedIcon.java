/*
 * Wraps another icon and paints it unchanged at the given origin, but reports its height plus
 * padding, so the extra pixels show as empty space below it. The width is passed through as is.
 */
package com.borland.sanctuary.lm.registration.wizard;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class PaddedIcon implements Icon {
  private Icon icon;
  private int padding;

  public PaddedIcon(Icon icon, int padding) {
    this.icon = icon;
    this.padding = padding;
  }

  public void paintIcon(Component c, Graphics g, int x, int y) {
    icon.paintIcon(c, g, x, y);
  }

  public int getIconWidth() {
    return icon.getIconWidth();
  }

  public int getIconHeight() {
    return icon.getIconHeight() + padding;
  }
}
