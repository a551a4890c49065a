/*
 * Builds a dialog with content above a platform-ordered button row, binds Enter to a default
 * button, Escape to a cancel button and F1 to a help button, and stops the dialog from shrinking
 * below its preferred size. The static helpers wrap any component in such a dialog, add OK (and
 * Cancel) buttons from ButtonPanel, then pack and show it. showValidatedDialog and
 * showConfirmDialog return true only for an accepted OK press. Call order matters.
 * setDefaultButton2 clears every button already in the tree, so content goes in first. Combo-box
 * Escape bindings are made in setVisible(true), so setCancelButton must come before showing.
 * Bounds can be saved and restored as an "x,y,w,h" string.
 */
package com.borland.sanctuary.lm.registration.wizard;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.font.FontRenderContext;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

/**
 * A convenience class for showing dialogs that have a button panel on the
 * bottom and an ok/cancel button layout conforming to the user's platform.
 */
public class ButtonDialog extends JDialog
{
    /**
     * When true, each setVisible(true) recenters the dialog on the screen before showing it.
     */
    private boolean centered = true;
    /**
     * When true, getSizeHint returns the preferred size, and the root pane's setBounds then keeps
     * the dialog at least that large. False turns the limit off.
     */
    private boolean fitToPreferred = true;
    private JButton defaultButton;
    private JButton cancelButton;

    /**
     * Gives the smallest size the custom root pane allows, or null for no limit.
     */
    protected Dimension getSizeHint() {
        if (fitToPreferred) {
            return this.getPreferredSize();
        } else {
            return null;
        }
    }

    public ButtonDialog(Component owner, String title, boolean modal)
    {
        this(owner, title, modal, true);
    }

    public ButtonDialog(Component owner, String title, boolean modal, boolean fitToPreferred)
    {
        // The owner is reduced to its nearest Frame by getOwnerFrame and may be null, which
        // JDialog accepts.
        super(getOwnerFrame(owner), title, modal);
        this.fitToPreferred = fitToPreferred;
    }

    /**
     * Produces the format setBoundsString reads back, e.g. "100,50,400,300".
     */
    public String getBoundsString()
    {
        Rectangle bounds = getBounds();
        return bounds.x + "," + bounds.y + "," + bounds.width + "," + bounds.height;
    }

    /**
     * A null value, a missing token or a non-integer token makes this fall through to pack().
     * Parse errors are printed and not rethrown. Any tokens after the fourth are ignored.
     */
    public void setBoundsString(String value)
    {
        try {
            if (value != null) {
                Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                StringTokenizer stringTokenizer = new StringTokenizer(value, ",");

                Rectangle dialogRect = new Rectangle(
                        Integer.parseInt(stringTokenizer.nextToken()),
                        Integer.parseInt(stringTokenizer.nextToken()),
                        Integer.parseInt(stringTokenizer.nextToken()),
                        Integer.parseInt(stringTokenizer.nextToken()));

                // Caps x and y at 32 px short of the screen edge so part of the dialog stays
                // reachable, and caps the size the same way. On a 1920x1080 screen,
                // "3000,200,2500,900" becomes 1888,200,1888,900. Negative coordinates are not
                // raised.
                dialogRect.x = Math.min(dialogRect.x, screenSize.width - 32);
                dialogRect.y = Math.min(dialogRect.y, screenSize.height - 32);
                dialogRect.width = Math.min(dialogRect.width, screenSize.width - 32);
                dialogRect.height = Math.min(dialogRect.height, screenSize.height - 32);

                setBounds(dialogRect);
                // Returning here skips pack(), so the restored size is kept.
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        pack();
    }

    public void setCentered(boolean centered)
    {
        this.centered = centered;
    }

    public boolean isCentered()
    {
        return centered;
    }

    public void centerOnScreen()
    {
        // The rectangle sits at 0,0 with the full screen size. A ratio above 2 (e.g. 3840x1080,
        // about 3.56) halves the width, so the dialog centers in the left half. With 1920x1080 and
        // a 400x300 dialog the location is 760,390.
        Rectangle rBounds = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
        if (rBounds.width/(double)rBounds.height > 2)
            rBounds.width /= 2;
        Dimension dSize = getSize();
        setLocation((rBounds.width - dSize.width) / 2 + rBounds.x, (rBounds.height - dSize.height) / 2 + rBounds.y);
    }

    /**
     * Stores the button and applies it at once. Buttons added later keep JButton's default of
     * being default-capable.
     */
    public void setDefaultButton2(JButton button)
    {
        defaultButton = button;
        updateDefaultButton();
    }

    /**
     * Does nothing when no default button has been set.
     */
    public void clickDefaultButton() {
        if (defaultButton != null) {
            defaultButton.doClick();
        }
    }

    private void updateDefaultButton()
    {
        if (defaultButton == null) return;

        // Only the chosen button stays default-capable across the dialog's component tree.
        clearDefaultCapable(this);
        defaultButton.setDefaultCapable(true);
        getRootPane().setDefaultButton(defaultButton);
        // Drops the plain Enter stroke from the keymap a new JTextField gets. Swing shares that
        // keymap among text fields, so the change reaches beyond this throwaway field.
        new JTextField().getKeymap().removeKeyStrokeBinding(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
    }

    private void clearDefaultCapable(Container c)
    {
        // JButtons are also Containers, so the recursion descends into them too.
        Component[] loComponents = c.getComponents();
        if (loComponents != null)
            for (int i = 0; i < loComponents.length; i++) {
                if (loComponents[i] instanceof JButton)
                    ((JButton) loComponents[i]).setDefaultCapable(false);
                if (loComponents[i] instanceof Container)
                    clearDefaultCapable((Container) loComponents[i]);
            }
    }

    /**
     * The following code (onto the end of this method) binds the JComboBox popup to the
     * escape button finds any combo boxes in the container (recursively) and registers
     * them with the escape key.
     */
    private void bindComboEscape(Container c) {
        // Nothing is bound without a cancel button. Because setVisible calls this, setCancelButton
        // has to come first.
        if (cancelButton == null) return;

        Component[] loComponents = c.getComponents();
        if (loComponents != null)
            for (int i = 0; i < loComponents.length; i++)
                if (loComponents[i] instanceof JComboBox) {
                    // Because of the else-if, a combo's own children are not searched further.
                    final JComboBox combo = (JComboBox)loComponents[i];
                    // Register the escape function
                    combo.registerKeyboardAction(
                            new ActionListener() {
                                public void actionPerformed(ActionEvent e) {
                                    // If the combo box is open just close it, if not
                                    // pass along the button.doClick escape
                                    if (!combo.isPopupVisible()) {
                                        // Escape with the popup closed acts as Cancel. With the
                                        // popup open it only closes the popup, so the first Escape
                                        // does not dismiss the dialog.
                                        cancelButton.doClick();
                                    } else {
                                        combo.setPopupVisible(false);
                                    }
                                }
                            },
                            KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                            JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT
                    );
                }
                else if (loComponents[i] instanceof Container) {
                    bindComboEscape((Container) loComponents[i]);
                }
    }

    /**
     * Escape pressed anywhere in the window clicks the button, so its own action listeners run.
     * The stored button is also what bindComboEscape later uses.
     */
    public void setCancelButton(JButton button)
    {
        cancelButton = button;
        ButtonClickListener listener = new ButtonClickListener(button);
        getRootPane().registerKeyboardAction(listener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    /**
     * Routes a key binding through doClick, so keyboard and mouse trigger the same button
     * listeners.
     */
    protected class ButtonClickListener implements ActionListener
    {
        JButton button;

        protected ButtonClickListener(JButton button)
        {
            this.button = button;
        }

        public void actionPerformed(ActionEvent e)
        {
            button.doClick();
        }
    }

    /**
     * F1 anywhere in the window clicks the given button. No field keeps it.
     */
    public void setHelpButton(JButton button)
    {
        ButtonClickListener listener = new ButtonClickListener(button);
        getRootPane().registerKeyboardAction(listener, KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    /**
     * Content that implements Validator is used as its own validator. Otherwise OK is never
     * blocked.
     */
    public static boolean showConfirmDialog(Component owner, String title,
                                            JComponent content)
    {
        if (content instanceof Validator) {
            return ButtonDialog.showValidatedDialog(owner, title, content, (Validator) content);
        } else {
            return ButtonDialog.showValidatedDialog(owner, title, content, null);
        }
    }

    public static boolean showValidatedDialog(Component owner,
                                              String title,
                                              JComponent content,
                                              final Validator validator)
    {
        // Widens the preferred width to the title's width in InternalFrame.titleFont plus 115 px,
        // with a floor of 300. A 200 px title gives at least 315.
        final ButtonDialog dialog = new ButtonDialog(getOwnerFrame(owner), title, true) {
            // Provide getPreferredSize that takes the title into account
            public Dimension getPreferredSize() {
                Dimension prefs = super.getPreferredSize();
                FontRenderContext frc = new FontRenderContext(null, false, false);
                Font f = UIManager.getFont("InternalFrame.titleFont");
                if (f!=null) {
                    int strWidth = (int)f.getStringBounds(getTitle(), frc).getWidth();
                    prefs.width = Math.max(prefs.width,strWidth + 115);
                }
                prefs.width = Math.max(prefs.width,300);
                return prefs;
            }
        };
        // A one-element array lets the anonymous listeners set the result that is read after the
        // modal show returns.
        final boolean[] doClick = new boolean[]{false};
        final ButtonPanel bp = new ButtonPanel(false);
        final JButton ok = bp.createOkButton(true);
        final JButton cancel = bp.createCancelButton(true);
        ActionListener listener = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                boolean isOkBtn = e.getSource() == ok;
                // An OK press the validator rejects returns early and leaves the dialog open.
                // Cancel is never checked.
                if (isOkBtn && validator != null && !validator.isValid())
                    return;
                doClick[0] = isOkBtn;
                dialog.dispose();
            }
        };
        dialog.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent we)
            {
                // Closing through the window frame counts as Cancel.
                doClick[0] = false;
                dialog.dispose();
            }
        });
        dialog.getContentPane().setLayout(new GridBagLayout());
        dialog.getContentPane().add(content,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(6, 6, 6, 6), 0, 0));
        dialog.getContentPane().add(bp, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(6, 6, 6, 6), 0, 0));

        ok.addActionListener(listener);
        cancel.addActionListener(listener);
        // Content and buttons are already added, so clearDefaultCapable sees all of them.
        dialog.setDefaultButton2(ok);
        dialog.setCancelButton(cancel);
        // Packing before setVisible lets centerOnScreen use the packed size.
        dialog.pack();
        dialog.getPreferredSize();
        // Being modal, this blocks until a listener disposes the dialog.
        dialog.setVisible(true);
        dialog.dispose();
        // True only when OK was pressed and passed validation.
        return doClick[0];
    }

    public static void showNonModal(Component owner, String title,
                                    JComponent content)
    {
        showDialog(owner, title, content, false);
    }

    public static void showModal(Component owner, String title,
                                 JComponent content)
    {
        showDialog(owner, title, content, true);
    }

    /**
     * Adds only an OK button with no cancel button, so Escape is not bound here.
     */
    private static void showDialog(Component owner, String title,
                                   JComponent content, boolean modal)
    {
        final ButtonDialog dialog = new ButtonDialog(getOwnerFrame(owner), title, modal);
        final ButtonPanel bp = new ButtonPanel(false);
        final JButton ok = bp.createOkButton(true);
        ActionListener listener = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                dialog.dispose();
            }
        };
        dialog.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent we)
            {
                dialog.dispose();
            }
        });
        dialog.getContentPane().setLayout(new GridBagLayout());
        dialog.getContentPane().add(content,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(6, 6, 0, 6), 0, 0));
        dialog.getContentPane().add(bp, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(12, 6, 6, 6), 0, 0));
        ok.addActionListener(listener);
        dialog.setDefaultButton2(ok);
        dialog.pack();
        dialog.setVisible(true);
        // A non-modal show returns at once, and the OK or close listeners dispose that dialog
        // later.
        if (modal)
            dialog.dispose();
    }

    /**
     * Walks up the parents to the first Window, then along its owners to the first Frame. A
     * component in a JDialog owned by a JFrame yields that JFrame. A null owner or a chain with no
     * Frame yields null.
     */
    public static Frame getOwnerFrame(Component owner)
    {
        Window eventWindow = null;
        for (Component comp = owner; comp != null; comp = comp.getParent())
        {
            if (comp instanceof Window)
            {
                eventWindow = (Window) comp;
                break;
            }
        }

        for (Window w = eventWindow; w != null; w = w.getOwner())
        {
            if (w instanceof Frame)
                return (Frame)w;
        }

        return null;
    }

    /**
     * When layout gives the root pane less than the size hint, the dialog grows by the shortfall
     * and the root pane gets the hint. With hint 400x300, a 350x300 request and a 360x330 dialog,
     * the dialog becomes 410x330 and the root pane 400x300.
     */
    protected JRootPane createRootPane() {
        return new JRootPane() {
            public void setBounds(int x, int y, int w, int h) {
                Dimension sizeHint = getSizeHint();
                if (sizeHint != null && (w < sizeHint.width || h < sizeHint.height)) {
                    Dimension size = ButtonDialog.this.getSize();
                    if (w < sizeHint.width) {
                        size.width += sizeHint.width - w;
                        w = sizeHint.width;
                    }
                    if (h < sizeHint.height) {
                        size.height += sizeHint.height - h;
                        h = sizeHint.height;
                    }
                    ButtonDialog.this.setSize(size);
                }
                super.setBounds(x, y, w, h);
            }
        };
    }

    /**
     * Combo bindings and centering run on every show, after the caller has packed or sized the
     * dialog.
     */
    public void setVisible(boolean visible) {
        if (visible) {
            bindComboEscape(this);
            if (centered) {
                centerOnScreen();
            }
        }
        super.setVisible(visible);
    }
}
