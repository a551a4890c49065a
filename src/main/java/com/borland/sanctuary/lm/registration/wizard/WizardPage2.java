/*
 * Panel that frames a wizard page. An icon, a title label, an instructions label and a content
 * panel are laid out by a GridBagLayout on the page itself, while components and layouts that
 * callers add or set are redirected into the content panel. A relayouting flag lets relayout place
 * the frame pieces on the page without that redirection. The layout mode picks which icon is shown
 * and whether the content area sits beside the icon or spans the full width below it; the empty
 * lifecycle methods are hooks for subclasses, and ListWizard calls onLeave when committing a page.
 */
package com.borland.sanctuary.lm.registration.wizard;

import com.borland.sanctuary.lm.wizard.SanctuaryState;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Wizard page with an icon, a title, instructions and a content area.
 * Components added to the page go into the content area.
 * 
 */
public class WizardPage2 extends JPanel implements WizardPage {
    public static final int PAGE_TITLE_MODE        = 0;
    public static final int PAGE_INSTRUCTIONS_MODE = 1;
    
    /**
     * Defaults to 0, PAGE_TITLE_MODE, before the constructor runs relayout.
     */
    protected int layoutMode;
    protected WizardDialog2 host;
    protected Icon wideIcon;
    protected Icon tallIcon;

    /**
     * Sizes itself to the icon for the current mode, 0 by 0 when that icon is null, and paints
     * that icon at its top left corner.
     */
    JPanel iconPanel = new JPanel () {
        @Override
        public Dimension getPreferredSize () {
            Dimension size = new Dimension (0, 0);
            Icon     icon  = (layoutMode == PAGE_TITLE_MODE ? wideIcon : tallIcon);
            
            if (icon != null) {
                ((Dimension) size).width = icon.getIconWidth ();
                ((Dimension) size).height = icon.getIconHeight ();
            }
            
            return ((Dimension) size);
        }
        
        @Override
        public Dimension getMinimumSize () {
            // Minimum equals preferred so GridBagLayout does not shrink the icon below its full
            // size when space is short.
            return (getPreferredSize ());
        }
        
        @Override
        public void paintComponent (Graphics g) {
            Icon icon = (layoutMode == PAGE_TITLE_MODE ? wideIcon : tallIcon);
            
            if (icon != null) {
                icon.paintIcon (this, g, 0, 0);
            }
        }
    };
    GridBagLayout gridLayout = new GridBagLayout ();
    JPanel contentPanel = new JPanel ();
    WizardLabel titleField = new WizardLabel (1);
    WizardLabel instructionsField = new WizardLabel (0);

    public void setLayoutMode (int value) {
        // Only 0 and 1 are accepted, and the layout is rebuilt only when the mode actually
        // changes.
        if (value < PAGE_TITLE_MODE || value > PAGE_INSTRUCTIONS_MODE) {
            throw new IllegalArgumentException ();
        }
        
        if (layoutMode != value) {
            layoutMode = value;
            
            relayout ();
        }
    }
    
    public int getLayoutMode () {
        return (layoutMode);
    }
    
    public void setWideIcon (Icon icon) {
        wideIcon = icon;
        
        // The page is refreshed only when the wide icon is the one currently shown; otherwise the
        // new icon waits for a mode switch.
        if (layoutMode == PAGE_TITLE_MODE) {
            iconPanel.invalidate ();
            validate ();
            repaint ();
        }
    }
    
    public Icon getWideIcon () {
        return (wideIcon);
    }
    
    public void setTallIcon (Icon icon) {
        tallIcon = icon;
        
        if (layoutMode == PAGE_INSTRUCTIONS_MODE) {
            iconPanel.invalidate ();
            validate ();
            repaint ();
        }
    }
    
    public Icon getTallIcon () {
        return (tallIcon);
    }
    
    public void setTitle (String title) {
        titleField.setText (title);
        validate ();
        repaint ();
    }
    
    public String getTitle () {
        return (titleField.getText ());
    }
    
    public void setInstructions (String instructions) {
        instructionsField.setText (instructions);
        // Unlike setTitle, this only marks the layout invalid, leaving the relayout to the next
        // validation pass.
        invalidate ();
        repaint ();
    }
    
    public String getInstructions () {
        return (instructionsField.getText ());
    }
    
    public WizardDialog2 getHost () {
        return (host);
    }
    
    @Override
    public JComponent onEnter (WizardDialog2 host) {
        // Stores the host and returns the page itself as the component the dialog displays.
        this.host = host;
        return (this);
    }

    @Override
    public void setHost (WizardDialog2 value) {
        this.host = value;
    }    
    
    @Override
    public void buildPage () {
    }
    
    public void onLeave () throws ValidationException {
    }
    
    /**
     * Called once the page is shown; pages set the dialog's buttons and title here.
     */
    @Override
    public void enterPage (WizardDialog2 host) {
        this.host = host;
    }
    
    @Override
    public void leavePage () {
    }
    
    /**
     * Checks the page's input; a ValidationException keeps the wizard on the page.
     */
    public void validatePage () throws ValidationException {
    }
    
    public void onPrevious () throws ValidationException {
    }
    
    /**
     * Any exception from initComponents is printed and not rethrown, so construction always
     * completes.
     */
    public WizardPage2 () {
        try {
            initComponents ();
        }
        catch (Exception exc) {
            exc.printStackTrace ();
        }
    }
    
    /**
     * JPanel's own constructor calls setLayout before this class's field initializers run, so
     * contentPanel is still null then and that layout goes to the page itself; afterwards every
     * layout change goes to the content panel.
     */
    @Override
    public void setLayout (LayoutManager mgr) {
        if (contentPanel != null) {
            contentPanel.setLayout (mgr);
        }
        else {
            super.setLayout (mgr);
        }
    }
    
    @Override
    public LayoutManager getLayout () {
        if (contentPanel != null) {
            return (contentPanel.getLayout ());
        }
        else {
            return (super.getLayout ());
        }
    }
    
    private boolean relayouting;
    @Override
    protected void addImpl (Component comp, Object constraints, int index) {
        // super.add in relayout still dispatches to this override, so the flag routes the frame
        // pieces onto the page itself; at any other time components go into the content panel,
        // which is revalidated at once.
        if (relayouting) {
            super.addImpl (comp, constraints, index);
        }
        else {
            contentPanel.add (comp, constraints, index);
            contentPanel.validate ();
        }
    }
    
    private void initComponents () throws Exception {
        titleField.setText ("Set the 'pageTitle' property to change this text");
        instructionsField.setText ("Set the 'instructions' property to change this text");
        
        // Both icons load the same resource, so the same picture shows in either mode.
        setWideIcon (IconUtils.loadIconResource (SanctuaryState.class, "SanctuaryWizard.gif"));
        setTallIcon (IconUtils.loadIconResource (SanctuaryState.class, "SanctuaryWizard.gif"));

        relayout ();
    }
    
    private void relayout () {
        relayouting = true;
        
        // super.setLayout bypasses the override above, putting the grid on the page rather than on
        // the content panel; removeAll clears only the page's direct children, so the content
        // panel keeps its own.
        super.setLayout (gridLayout);
        super.removeAll ();

        switch (layoutMode) {
            // Arrange the fields on a grid as follows:
            //
            //  - - - - - - - - - - - - - - - - - - - - - - - -
            //  - icon - -                                 - - -
            //  - icon - - title . . . . . . . . . . . . . - - -
            //  - icon - - instructions. . . . . . . . . . - - -
            //  - icon - - content area (full width/height) - - -
            //  - icon - -                                 - - -
            //  - icon - -                                 - - -
            //  - icon - -                                 - - -
            //  - - - - - - - - - - - - - - - - - - - - - - - -
            case PAGE_TITLE_MODE:
                // The icon spans all three rows in column 0 with no weight, so the content panel
                // in column 1 takes all extra width and height beside it.
                super.add (iconPanel, new GridBagConstraints (
                    0, 0, 1, 3, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,    new Insets (0, 0, 0, 0), 0, 0)
                );
                super.add (titleField, new GridBagConstraints (
                    1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,new Insets (0, 10, 0, 0), 0, 0)
                );
                super.add (instructionsField, new GridBagConstraints (
                    1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,new Insets (6, 10, 0, 0), 0, 0)
                );
                super.add (contentPanel, new GridBagConstraints (
                    1, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,    GridBagConstraints.BOTH,      new Insets (10, 10, 0, 0), 0, 0)
                );
                break;

            // Arrange the fields on a grid as follows:
            //
            //  - - - - - - - - - - - - - - - - - - - - - - - -
            //  - icon - - title . . . . . . . . . . . . . - - -
            //  - icon - - instructions. . . . . . . . . . - - -
            //  - icon - - - - - - - - - - - - - - - - - - - - -
            //  - - -  - content area (full width/height)  - - -
            //  - - -  - - - - - - - - - - - - - - - - - - - - -
            //  - - -  - - - - - - - - - - - - - - - - - - - - -
            //  - - - - - - - - - - - - - - - - - - - - - - - -
            case PAGE_INSTRUCTIONS_MODE:
                // Here the icon spans only the title and instructions rows, and the content panel
                // starts at column 0 with width 2, so it runs under the icon across the full page.
                super.add (iconPanel, new GridBagConstraints (
                    0, 0, 1, 2, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,    new Insets (0, 0, 0, 0), 0, 0)
                );
                super.add (titleField, new GridBagConstraints (
                    1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,new Insets (0, 10, 0, 0), 0, 0)
                );
                super.add (instructionsField, new GridBagConstraints (
                    1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,new Insets (6, 10, 0, 0), 0, 0)
                );
                super.add (contentPanel, new GridBagConstraints (
                    0, 2, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER,    GridBagConstraints.BOTH,      new Insets (10, 0, 0, 0), 0, 0)
                );
                break;
        }
        
        // Cleared before validate, so components added after this point go to the content panel
        // again.
        relayouting = false;
        
        validate ();
        repaint ();
    }
}
