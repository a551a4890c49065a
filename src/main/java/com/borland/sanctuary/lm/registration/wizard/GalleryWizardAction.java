package com.borland.sanctuary.lm.registration.wizard;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * An action that can represent a wizard appearing in a gallery wizard list.  The subclass
 * implements the factory method that creates the wizard.
 * 
 */
public abstract class GalleryWizardAction extends WizardAction {
    /** Action value key signalling whether an action represents a wizard that appears in a gallery wizard list. */
    public static final String GALLERY_WIZARD_KEY = "GalleryWizard";
    /** Action value key defining the gallery wizard category. */
    public static final String CATEGORY_KEY = "Category";
    
    public GalleryWizardAction () {
        super ();
    }

    public GalleryWizardAction (String name) {
        super (name);
    }

    public GalleryWizardAction (String name, char mnemonic) {
        super (name, mnemonic);
    }

    public GalleryWizardAction (String name, char mnemonic, String description) {
        super (name, mnemonic, description);
    }

    public GalleryWizardAction (String name, char mnemonic, String description, Icon icon) {
        super (name, mnemonic, description, icon);
    }
    
    public GalleryWizardAction (String name, char mnemonic, String description, Icon icon, Icon largeIcon) {
        super (name, mnemonic, description, icon);
        // The large icon is stored under the "LargeIcon" key, next to the standard small icon.
        putValue ("LargeIcon", largeIcon);
    }

    public GalleryWizardAction (String name, char mnemonic, String description, Icon icon, Icon largeIcon, boolean galleryWizard) {
        super (name, mnemonic, description, icon);
        putValue ("LargeIcon", largeIcon);
        // The flag is stored as a Boolean so isGalleryWizard can read it back from the action
        // values.
        putValue (GALLERY_WIZARD_KEY, new Boolean (galleryWizard));
    }
    
    public GalleryWizardAction (String name, char mnemonic, String description, Icon icon, Icon largeIcon, boolean galleryWizard, String category) {
        super (name, mnemonic, description, icon);
        putValue ("LargeIcon", largeIcon);
        putValue (GALLERY_WIZARD_KEY, new Boolean (galleryWizard));
        putValue (CATEGORY_KEY, category);
    }
    
    public void setGalleryWizard (boolean value) {
        putValue (GALLERY_WIZARD_KEY, new Boolean (value));
    }
    
    public boolean isGalleryWizard () {
        Object value = getValue (GALLERY_WIZARD_KEY);
        // An action with no flag, or a flag of another type, counts as not a gallery wizard.
        return (value instanceof Boolean ? ((Boolean) value).booleanValue () : false);
    }
    
    public void setCategory (String category) {
        putValue (CATEGORY_KEY, category);
    }
    
    public String getCategory () {
        Object value = getValue (CATEGORY_KEY);
        // Gives null when no category is set; any other stored value is returned as its string
        // form.
        return (value != null ? value.toString () : null);
    }
    
    /**
     * Factory method that creates the wizard.
     */
    protected abstract Wizard createWizard ();
    
    /**
     * Final and empty: pressing the action does nothing itself, and subclasses only supply the
     * wizard through createWizard.
     */
    @Override
    public final void actionPerformed (ActionEvent event) {
        // Intentionally does nothing.
    }
}
