/*
 * Trims a text field's content to a maximum length, optionally strips spaces, and with a pattern
 * also checks each position's character class. Document events only queue a pass on the Swing
 * event queue, which filters a copy of the text and selection and writes them back only when
 * something was deleted. The state field keeps that pass's own setText from queuing another pass.
 */
package com.borland.sanctuary.lm.util;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Listens to JTextField edits, and enforces a pattern on the field content
 */
public class PatternDocumentListener implements DocumentListener, Runnable {
  private JTextField field;
  private String text;
  private int selectionStart, selectionEnd;
  private int maxLength;
  private boolean allowSpaces;
  private int state = IDLE;
  /**
   * When set, each pattern character governs the same text position: 'A' needs a letter, '9' a
   * digit, anything else accepts any character.
   */
  private String pattern = null;
  private static final int
    IDLE = 0,
    PENDING = 1,
    BUSY = 2
  ;


  public PatternDocumentListener( JTextField field, int maxLength) {
    this( field, maxLength, true);
  }

  public PatternDocumentListener( JTextField field, int maxLength, boolean allowSpaces) {
    this.field = field;
    this.maxLength = maxLength;
    this.allowSpaces = allowSpaces;
    field.getDocument().addDocumentListener( this);
  }

  public PatternDocumentListener( JTextField field, String pattern) {
    // maxLength equals the pattern length, so every position acceptsChar reads lies inside the
    // pattern.
    this( field, pattern.length(), true);
    this.pattern = pattern;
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
   * Removes len characters at pos; selection ends past the span shift left by len and ends inside
   * it collapse to pos.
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


  private void applyPattern() {
    int pos = 0;
    boolean invalidChar = false;
    while ( pos < text.length()) {
      // Characters past maxLength are removed one at a time, e.g. maxLength 3 and "abcde" deletes
      // at 3 twice, leaving "abc" and one beep.
      if ( pos >= maxLength) {
        invalidChar = true;
        deleteRange( pos, 1);
        continue;
      }
      char ch = text.charAt( pos);
      if ( !acceptsChar( pos, ch) || (!allowSpaces && ch == ' ')) {
        deleteRange( pos, 1);
        invalidChar = true;
        continue;
      }
      pos++;
    }
    if ( invalidChar) {
      Toolkit.getDefaultToolkit().beep();
    }
  }

  private boolean acceptsChar( int pos, char ch) {
    if ( pattern == null) {
      return true;
    }
    switch ( pattern.charAt( pos)) {
      case 'A':
        return Character.isLetter( ch);
      case '9':
        return Character.isDigit( ch);
      case 'X':
        return true;
      default:
        return true;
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
    text = field.getText();
    selectionStart = field.getSelectionStart();
    selectionEnd = field.getSelectionEnd();
    // PENDING already blocks scheduling; deleteRange switches it to BUSY, which is the only sign
    // that the text changed.
    state = PENDING;
    applyPattern();
    // With no deletions the field is not written, so no further document event is raised.
    if ( state == BUSY) {
      field.setText( text);
      field.select( selectionStart, selectionEnd);
    }
    state = IDLE;
    text = null;
  }
}
