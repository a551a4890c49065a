/*
 * Base panel for wizard pages that can report a validation problem. It brings the tab holding the
 * page into view, shows an error dialog and focuses the offending field. Subclasses supply
 * buildPage and onLeave, and may override canLeave and onEnter.
 */
package com.borland.sanctuary.lm.registration.wizard;

import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public abstract class AbstractWizardPage extends JPanel {
    public AbstractWizardPage () {
        super ();
    }
    
    public AbstractWizardPage (LayoutManager mgr) {
        super (mgr);
    }

    protected void showValidationError (Component c, String message) {
        Container parent = this.getParent ();
        Component tab = this;
        
        // Climbs the ancestors until a JTabbedPane or the top is reached; tab ends as the ancestor
        // directly inside the tabbed pane, or this page itself when its parent is the tabbed pane.
        while (parent != null && ! (parent instanceof JTabbedPane)) {
            tab = parent;
            parent = parent.getParent ();
        }
        
        if (parent != null) {
            JTabbedPane tabs = (JTabbedPane) parent;
            tabs.setSelectedComponent (tab);
        }
        
        if (message != null) {
            JOptionPane.showMessageDialog (
                DialogUtils.ownerWindow (this), 
                message, 
                "Validation Error",
                JOptionPane.ERROR_MESSAGE
            );
        }
        
        // Focus is requested last, after the tab holding the field has been selected and the
        // dialog closed.
        if (c != null) {
            c.requestFocus ();
        }
    }

    public boolean canLeave () {
        return (true);
    }
    
    public void onEnter () {
    }
    
    public abstract void buildPage ();
    public abstract void onLeave ();
}
