package com.borland.sanctuary.lm.util;

import java.awt.Toolkit;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.JTextComponent;

/**
 * Keeps the text of a field at most the given number of characters long: input past the limit
 * is cut and the user hears a beep.
 */
public class TextLengthLimiter extends DocumentFilter {
  private final int maxLength;

  public TextLengthLimiter(JTextComponent field, int maxLength) {
    this.maxLength = maxLength;
    ((AbstractDocument) field.getDocument()).setDocumentFilter(this);
  }

  @Override
  public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException {
    // Inserts go through replace, so one length check covers typing and pasting alike.
    replace(fb, offset, 0, text, attr);
  }

  @Override
  public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
    // The replaced span counts as freed space: limit 10, length 8, replacing 3 chars leaves room
    // for 5.
    int room = maxLength - (fb.getDocument().getLength() - length);
    if (text != null && text.length() > room) {
      Toolkit.getDefaultToolkit().beep();
      // Room is below zero when the text already exceeds the limit; then nothing is inserted, but
      // the replaced span is still removed.
      text = text.substring(0, Math.max(0, room));
    }
    super.replace(fb, offset, length, text, attrs);
  }
}
