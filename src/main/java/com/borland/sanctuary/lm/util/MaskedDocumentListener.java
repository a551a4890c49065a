/*
 * Keeps a text field's content matching a mask whose 'x' slots take characters from a fixed set
 * and whose other characters are literals. Document events only queue a pass on the Swing event
 * queue, which works on a copy of the upper-cased text and selection and then writes both back.
 * The state field stops that pass's own setText from queuing another pass.
 */
package com.borland.sanctuary.lm.util;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class MaskedDocumentListener implements DocumentListener, Runnable {
  private JTextField field;
  /**
   * Working copy of the field text, set at the start of run and cleared at its end.
   */
  private String text;
  private String mask;
  private int selectionStart, selectionEnd;
  private int state = IDLE;
  private static final int
    IDLE = 0,
    PENDING = 1,
    BUSY = 2
  ;


  public MaskedDocumentListener( JTextField field, String mask) {
    this.field = field;
    this.mask = mask;
    field.getDocument().addDocumentListener( this);
  }




  private void insertText( int pos, String s) {
    state = BUSY;
    text = text.substring( 0, pos) + s + text.substring( pos);
    if ( selectionStart > pos) {
      selectionStart += s.length();
    }
    if ( selectionEnd > pos) {
      selectionEnd += s.length();
    }
  }


  private void insertChar( int pos, char ch) {
    state = BUSY;
    text = text.substring( 0, pos) + ch + text.substring( pos);
    if ( selectionStart > pos) {
      selectionStart++;
    }
    if ( selectionEnd > pos) {
      selectionEnd++;
    }
  }


  /**
   * Removes len characters at pos; a selection end past the span shifts left by len and one inside
   * it collapses to pos, e.g. selectionStart 5 after deleting at 3 with len 1 becomes 4.
   */
  private void deleteRange( int pos, int len) {
    state = BUSY;
    text = text.substring( 0, pos) + text.substring( pos + len);
    if ( selectionStart > pos) {
      if ( selectionStart > pos + len) {
        selectionStart -= len;
      }
      else {
        selectionStart = pos;
      }
    }
    if ( selectionEnd > pos) {
      if ( selectionEnd > pos + len) {
        selectionEnd -= len;
      }
      else {
        selectionEnd = pos;
      }
    }
  }


  private void applyMask() {
    int pos = 0;
    boolean invalidChar = false;
    while ( pos < text.length()) {
      // delete extra characters as necessary
      if ( pos >= mask.length()) {
        invalidChar = true;
        deleteRange( pos, 1);
        continue;
      }
      // if character fits the mask position then ok
      char ch = text.charAt( pos);
      char m = mask.charAt( pos);
      // An 'x' slot keeps the character only if it is in the set; otherwise it is deleted and the
      // same pos is checked again with the next character.
      if ( m == 'x') {
        if ( "ABC2DE34FGHJKM5NPQRST6U7VWX8YZ?9".indexOf( ch) == -1) {
          // A '-' in an 'x' slot is dropped without a beep.
          invalidChar |= (ch != '-');
          deleteRange( pos, 1);
          continue;
        }
        pos++;
      }
      else {
        // A literal slot gets the mask character inserted before whatever was typed, e.g. mask
        // "xxxxx-xxxxx" and text "ABCDEF" become "ABCDE-F", and a caret at 6 moves to 7.
        if ( ch != m) {
          insertChar( pos, m);
        }
        pos++;
      }
    }
    if ( invalidChar) {
      Toolkit.getDefaultToolkit().beep();
    }
  }




  private void scheduleUpdate() {
    if ( state == IDLE) {
      SwingUtilities.invokeLater( this);
    }
  }

  public void insertUpdate( DocumentEvent e) {
    scheduleUpdate();
  }

  public void removeUpdate( DocumentEvent e) {
    scheduleUpdate();
  }

  public void changedUpdate( DocumentEvent e) {
    scheduleUpdate();
  }

  public void run() {
    text = field.getText().toUpperCase();
    selectionStart = field.getSelectionStart();
    selectionEnd = field.getSelectionEnd();
    // Set before applyMask so the document events raised by setText below see a non-IDLE state and
    // queue nothing.
    state = BUSY;               // interrupting changes is BUSY - not PENDING
    applyMask();
    field.setText( text);
    field.select( selectionStart, selectionEnd);
    state = IDLE;
    text = null;
  }
}
