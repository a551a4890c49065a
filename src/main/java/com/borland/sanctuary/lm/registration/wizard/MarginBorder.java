package com.borland.sanctuary.lm.registration.wizard;

import javax.swing.border.EmptyBorder;

/**
 * An empty border of the same width on all sides.
 */
public class MarginBorder extends EmptyBorder {
  public MarginBorder(int margin) {
    // EmptyBorder takes top, left, bottom and right; all get the margin.
    super(margin, margin, margin, margin);
  }
}
