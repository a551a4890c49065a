package com.borland.sanctuary.lm.registration.wizard;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * A <code>JPanel</code> subclass that will layout buttons that are added using
 * its <code>add</code> method. The buttons are either laid out horizontally or vertically
 * according to the orientation property. Horizontally they are right justified, in an
 * order according to the user's look and feel
 */
public class ButtonPanel extends JPanel
{
    /**
     * The look and feel is checked once per panel. A later look-and-feel change does not affect an
     * existing panel.
     */
    private boolean macStyle = Platform.isMacLookAndFeel();
    /**
     * By default the first-added button is placed rightmost under the Mac look and feel, and the
     * last-added one otherwise.
     */
    private boolean forwardOrder = macStyle;
        
    private static final int HORIZONTAL_GAP = 6;
    private static final int VERTICAL_GAP = 6;
    private ButtonBarLayout layout = new ButtonBarLayout();
    private int margin;

    public ButtonPanel()
    {
        this(true);
    }

    public ButtonPanel(boolean drawBorder)
    {
        setLayout(layout);
        // The margin is 6 pixels on every side when a border is drawn, otherwise 0. It is reported
        // through getInsets.
        margin = drawBorder ? 6 : 0;
    }

public ButtonPanel(boolean drawborder, boolean forwardOrder) {
setLayout(layout);
margin = drawborder? 6:0;
// An explicit order overrides the look-and-feel default. macStyle still follows the look and feel,
// so the help button style is unaffected.
this.forwardOrder = forwardOrder;
}//ctor

    /**
     * Set the orientation property of this panel.
     * @param orientation SwingConstants.HORIZONTAL or SwingConstants.VERTICAL
     */
    public void setOrientation(int orientation)
    {
        layout.setOrientation(orientation);
    }

    /**
     * Create a button with no mnemonic with the specified text and optionally put it in
     * the panel.
     * @param text The text for the button
     * @param addToPanel true if the button is added to the panel, false otherwise
     * @return the newly created <code>JButton</code>.
     */
    public JButton createButton(String text, boolean addToPanel)
    {
        return createMnemonicButton(text, '\0', addToPanel);
    }

    /**
     * Create a button with the specified mnemonic and text and optionally put it in
     * the panel.
     * @param text The text for the button
     * @param mnemonic The mnemonic
     * @param addToPanel true if the button is added to the panel, false otherwise
     * @return the newly created <code>JButton</code>.
     */
    public JButton createMnemonicButton(String text, char mnemonic, boolean addToPanel)
    {
        JButton button = new JButton(text);
        // The character '\0' means no mnemonic is set.
        if (mnemonic != '\0')
            button.setMnemonic(mnemonic);
        if (addToPanel)
            add(button);
        return button;
    }

    /**
     * Create a help button and optionally put it in
     * the panel.
     * @param addToPanel true if the button is added to the panel, false otherwise
     * @return the newly created <code>JButton</code>.
     */
    public JButton createHelpButton(boolean addToPanel)
    {
        if (macStyle)
        {
            JButton button = createButton("?", addToPanel);
            Insets test = button.getInsets();
            FontMetrics fm = button.getFontMetrics(button.getFont());
            Dimension prefSize = button.getPreferredSize();
            // The Mac "?" button is narrowed to its insets plus 5 pixels plus the text width. Its
            // preferred height is kept.
            prefSize.width = test.left + test.right + 5 + fm.stringWidth(button.getText());
            button.setPreferredSize(prefSize);
            return button;
        }
        else
            return createButton("Help", addToPanel);
    }

    /**
     * Create a Yes button and optionally put it in
     * the panel.
     * @param addToPanel true if the button is added to the panel, false otherwise
     * @return the newly created <code>JButton</code>.
     */
    public JButton createYesButton(boolean addToPanel)
    {
        return createMnemonicButton("Yes", 'y', addToPanel);
    }

    /**
     * Create a No button and optionally put it in
     * the panel.
     * @param addToPanel true if the button is added to the panel, false otherwise
     * @return the newly created <code>JButton</code>.
     */
    public JButton createNoButton(boolean addToPanel)
    {
        return createMnemonicButton("No", 'n', addToPanel);
    }

    /**
     * Create an OK button and optionally put it in
     * the panel.
     * @param addToPanel true if the button is added to the panel, false otherwise
     * @return the newly created <code>JButton</code>.
     */
    public JButton createOkButton(boolean addToPanel)
    {
        return createButton("OK", addToPanel);
    }

    /**
     * Create a Cancel button and optionally put it in
     * the panel.
     * @param addToPanel true if the button is added to the panel, false otherwise
     * @return the newly created <code>JButton</code>.
     */
    public JButton createCancelButton(boolean addToPanel)
    {
        return createButton("Cancel", addToPanel);
    }

    // returns the margin for each side
    public Insets getInsets()
    {
        return new Insets(margin, margin, margin, margin);
    }

    private class ButtonBarLayout implements LayoutManager
    {
        private int orientation = SwingConstants.HORIZONTAL;

        private void setOrientation(int i)
        {
            orientation = i;
        }

        public void addLayoutComponent(String name, Component comp)
        {
        }

        public void removeLayoutComponent(Component comp)
        {
        }

        public Dimension minimumLayoutSize(Container parent)
        {
            // The minimum size equals the preferred size, so buttons are never laid out smaller.
            return preferredLayoutSize(parent);
        }

        /**
         * Sums sizes along the axis with 6-pixel gaps and adds the largest size across it. For
         * example, horizontal buttons of 80x25 and 90x25 with a 6 margin give 6+80+6+90+6 = 188 by
         * 6+25+6 = 37.
         */
        public Dimension preferredLayoutSize(Container parent)
        {
            synchronized (parent.getTreeLock())
            {

                Dimension dim = new Dimension(0, 0);

                Insets insets = parent.getInsets();
                dim.width = insets.left + insets.right;
                dim.height = insets.top + insets.bottom;

                int nmembers = parent.getComponentCount();
                int maxheight = 0;
                int maxwidth = 0;

                for (int i = 0; i < nmembers; i++)
                {
                    Component c = parent.getComponent(i);
                    Dimension d = c.getPreferredSize();
                    if (orientation == SwingConstants.HORIZONTAL)
                    {
                        if (i > 0)
                        {
                            dim.width += HORIZONTAL_GAP;
                        }
                        dim.width += d.width;
                        maxheight = Math.max(maxheight, d.height);
                    }
                    else
                    {
                        if (i > 0)
                        {
                            dim.height += VERTICAL_GAP;
                        }
                        dim.height += d.height;
                        maxwidth = Math.max(maxwidth, d.width);
                    }
                }

                dim.height += maxheight;
                dim.width += maxwidth;
                return dim;
            }
        }

        public void layoutContainer(Container parent)
        {
            synchronized (parent.getTreeLock())
            {
                Insets insets = parent.getInsets();
                int nmembers = parent.getComponentCount();
                Dimension dim = parent.getSize();

                if (orientation == SwingConstants.HORIZONTAL)
                {
                    int y = insets.top;
                    // Buttons are placed right to left starting at the right inset. With
                    // forwardOrder, the first-added button ends up rightmost.
                    int x = parent.getWidth() - insets.right;
                    for (int i = 0; i < nmembers; i++)
                    {
                        Component c = parent.getComponent(forwardOrder ? i : nmembers - i - 1);
                        Dimension d = c.getPreferredSize();
                        // Each button is centered vertically in the panel's full height; the top
                        // and bottom insets are not used.
                        c.setBounds(x - d.width, (dim.height - d.height) / 2, d.width, d.height);
                        x -= (d.width + HORIZONTAL_GAP);
                    }
                }
                else
                {
                    int y = insets.top;
                    // Vertically, buttons are stretched to the inner width and stacked top down in
                    // the order added. forwardOrder has no effect here.
                    int width = dim.width - insets.left - insets.right;
                    for (int i = 0; i < nmembers; i++)
                    {
                        Component c = parent.getComponent(i);
                        Dimension d = c.getPreferredSize();
                        c.setBounds(insets.left, y, width, d.height);
                        y += d.height + VERTICAL_GAP;
                    }
                }
            }
        }
    }
}
