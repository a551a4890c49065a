/*
 * Builds a JDialog owned by the window holding its parent component, either application-modal or
 * modeless, and disposed on close. Before showing, setVisible grows it to at least the size from
 * getDefaultSize and centers it on its owner.
 */
package com.borland.sanctuary.lm.registration.wizard;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * A dialog owned by the window of its parent component, with a default button (Enter) and a
 * cancel button (Escape), shown centered on its owner.
 */
public class BaseDialog extends JDialog {
  public BaseDialog(Component parent, String title, boolean modal, boolean resizable) {
    // A null parent gives no owner, a Window parent owns the dialog itself, and any other
    // component lends its window ancestor.
    super(parent == null ? null : (parent instanceof Window ? (Window) parent : SwingUtilities.getWindowAncestor(parent)),
          title, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
    setResizable(resizable);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
  }

  /**
   * Subclasses override this to set a minimum size; null skips resizing.
   */
  protected Dimension getDefaultSize() {
    return null;
  }

  public void setDefaultButton(JButton button) {
    getRootPane().setDefaultButton(button);
  }

  /**
   * Escape presses the cancel button.
   */
  public void setCancelButton(final JButton button) {
    // The focused-window map lets Escape work whichever component has focus.
    getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
        .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
    getRootPane().getActionMap().put("cancel", new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        button.doClick();
      }
    });
  }

  public void setVisible(boolean visible) {
    if (visible) {
      Dimension size = getDefaultSize();
      // Each side only grows: 300x500 with a default of 400x200 becomes 400x500.
      if (size != null && (getWidth() < size.width || getHeight() < size.height)) {
        setSize(Math.max(getWidth(), size.width), Math.max(getHeight(), size.height));
      }
      setLocationRelativeTo(getOwner());
    }
    super.setVisible(visible);
  }
}
