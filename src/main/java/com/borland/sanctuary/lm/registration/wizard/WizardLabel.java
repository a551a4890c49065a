/*
 * A JTextArea made to act as a read-only, non-focusable, optionally wrapping label, taking its
 * font and colors from the Label.* UIManager entries. updateUI reapplies this styling and the
 * saved border on each look-and-feel change. The constructors call it again once wrapping and font
 * settings are in place. getPreferredSize can cap the width.
 */
package com.borland.sanctuary.lm.registration.wizard;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * A non-focusable, non-editable, multi-line label similar to a JLabel but with the ability 
 * to wrap text
 */
public class WizardLabel extends JTextArea
{
    /**
     * -1 keeps Label.font unchanged.
     */
    private int fontSize = -1;
    boolean selectable = false;
    /**
     * Kept because super.updateUI resets the border, so updateUI can restore it.
     */
    private Border border = null;
    /**
     * -1 means no width cap.
     */
    private int maxWidth;

    public WizardLabel()
    {
        this(true);
    }

    public WizardLabel(boolean wrapText)
    {
        setLineWrap(wrapText);
        maxWidth = -1;

        // Do not wrap at word boundaries for Japanese text.
        if ( LocaleInfo.isJapanese )
        {
            // Japanese text wraps at any character and gets a 4 px right margin.
            setWrapStyleWord( false );
            setMargin(new Insets(0, 0, 0, 4));
        }
        else
        {
            setWrapStyleWord( wrapText );
        }
        
        // Reapplies label styling after the wrap settings. The call made from JTextArea's
        // constructor runs before these fields are set.
        updateUI();
    }

    public WizardLabel(boolean wrapText, int fontSize)
    {
        this(wrapText);
        this.fontSize = fontSize;
        updateUI();
    }

    public WizardLabel(int fontSize)
    {
        this(true, fontSize);
    }

    public WizardLabel(int fontSize, int maxWidth) {
        this(fontSize);
        this.maxWidth = maxWidth;
    }

    public boolean isFocusable()
    {
        return false;
    }

    public void setBorder(Border b)
    {
        border = b;
        super.setBorder(b);
    }

    public void updateUI()
    {
        super.updateUI();
        Font orig = UIManager.getFont("Label.font");
        if (fontSize != -1)
            orig = orig.deriveFont(fontSize);
        setFont(orig);
        // Reset on every look-and-feel change, since super.updateUI may restore text-area
        // defaults.
        setEditable(false);
        setBorder(border);
        setBackground(UIManager.getColor("Label.background"));
        setForeground(UIManager.getColor("Label.foreground"));
        setRequestFocusEnabled(false);
    }

    /**
     * Caps only the width. A 600 px preferred width with maxWidth 400 gives 400, and the height
     * stays as computed.
     */
    public Dimension getPreferredSize() {
        Dimension dim = super.getPreferredSize();
        if (maxWidth > -1)
            dim.width = Math.min(dim.width, maxWidth);
        return dim;
    }
}
