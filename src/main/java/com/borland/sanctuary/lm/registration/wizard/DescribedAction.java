package com.borland.sanctuary.lm.registration.wizard;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * A <code>DescribedAction</code> offers all of the properties of <code>Action</code>
 * as well as <code>Mnemonic</code> and <code>Long Description</code> values.
 */
public abstract class DescribedAction extends AbstractAction implements Updatable
{
    /**
     * ACTION_NONE and ACTION_DEFAULT share the value 0, so a kind of 0 cannot tell them apart.
     */
    public static final int ACTION_NONE = 0;
    public static final int ACTION_DEFAULT = 0;
    public static final int ACTION_OK = 1;
    public static final int ACTION_CANCEL = 2;
    public static final int ACTION_YES = 3;
    public static final int ACTION_NO = 4;

    /**
     * A single empty (length=0) array.
     */
    public static final DescribedAction[] EMPTY = new DescribedAction[0];

    /*
    * A few key names that are used to get/put additional values for this action
    */
    public static final String MNEMONIC_KEY = "Mnemonic";
    /**
     * These keys hide the like-named Action constants. Values stored under them are read back by
     * this class's getters, not by Swing's own Action key lookups.
     */
    public static final String ACCELERATOR_KEY = "Accelerator";
    public static final String HELP_TOPIC_KEY = "HelpTopic";
    public static final String LARGE_ICON_KEY = "LargeIcon";
    public static final String ALT_SHORT_DESCRIPTION_KEY = "AltShortDescription";

    /**
     * Construct a <code>DescribedAction</code> with no values.
     */
    public DescribedAction()
    {
        super();
    }

    /**
     * Construct a <code>DescribedAction</code> with the provided <code>Short Description</code> value.
     * @param shortDescription The value for <code>Short Description</code>.
     */
    public DescribedAction(String shortDescription)
    {
        super();
        super.putValue(SHORT_DESCRIPTION, shortDescription);
    }

    /**
     * Construct a <code>DescribedAction</code> with the provided <code>Short Description</code> and
     * <code>Mnemonic</code> values.
     * @param shortDescription The value for <code>Short Description</code>.
     * @param mnemonic The value for the <code>Mnemonic</code>.
     */
    public DescribedAction(String shortDescription, char mnemonic)
    {
        this(shortDescription);
        // The mnemonic is stored as a Character under "Mnemonic", the form getMnemonic reads back.
        super.putValue(MNEMONIC_KEY, new Character(mnemonic));
    }

    /**
     * Construct a <code>DescribedAction</code> with the provided <code>Short Description</code>,
     * <code>Mnemonic</code>, and <code>Long Description</code> values.
     * @param shortDescription The value for <code>Short Description</code>.
     * @param mnemonic The value for the <code>Mnemonic</code>.
     * @param longDescription The value for the <code>Long Description</code>.
     */
    public DescribedAction(String shortDescription, char mnemonic, String longDescription)
    {
        this(shortDescription, mnemonic);
        super.putValue(LONG_DESCRIPTION, longDescription);
    }

    /**
     * Construct a <code>DescribedAction</code> with the provided <code>Short Description</code>,
     * <code>Mnemonic</code>, <code>Long Description</code> and <code>Small Icon</code> values.
     * @param shortDescription The value for <code>Short Description</code>.
     * @param mnemonic The value for the <code>Mnemonic</code>.
     * @param longDescription The value for the <code>Long Description</code>.
     * @param icon The value for the <code>Small Icon</code>.
     */
    public DescribedAction(String shortDescription, char mnemonic, String longDescription, Icon icon)
    {
        this(shortDescription, mnemonic, longDescription);
        super.putValue(SMALL_ICON, icon);
    }

    /**
     * Construct a <code>DescribedAction</code> with the provided <code>Short Description</code>,
     * <code>Mnemonic</code>, <code>Long Description</code>, <code>Small Icon</code>, and
     * <code>Alt Short Description</code> values.
     * @param shortDescription The value for <code>Short Description</code>.
     * @param mnemonic The value for the <code>Mnemonic</code>.
     * @param longDescription The value for the <code>Long Description</code>.
     * @param icon The value for the <code>Small Icon</code>.
     * @param altShortDescription The value for the <code>Alt Short Description</code>.
     */
    public DescribedAction(String shortDescription, char mnemonic, String longDescription, Icon icon,
                           String altShortDescription)
    {
        // The short description is set before the alt description, so setAltShortDescription can
        // compare the two.
        this(shortDescription, mnemonic, longDescription);
        super.putValue(SMALL_ICON, icon);
        setAltShortDescription(altShortDescription);
    }

    /**
     * Construct a <code>DescribedAction</code> with the provided <code>Short Description</code>,
     * <code>Mnemonic</code>, <code>Long Description</code>, <code>Small Icon</code>, and
     * <code>Large Icon</code> values.
     * @param shortDescription The value for <code>Short Description</code>.
     * @param mnemonic The value for the <code>Mnemonic</code>.
     * @param longDescription The value for the <code>Long Description</code>.
     * @param icon The value for the <code>Small Icon</code>.
     * @param largeIcon The value for the <code>Large Icon</code>.
     */
    public DescribedAction(String shortDescription, char mnemonic, String longDescription, Icon icon,
                           Icon largeIcon)
    {
        this(shortDescription, mnemonic, longDescription, icon);
        super.putValue(LARGE_ICON_KEY, largeIcon);
    }

    /**
     * Set the <code>Short Description</code> value.
     * @param s The new value for the <code>Short Description</code>.
     */
    public void setShortDescription(String s)
    {
        super.putValue(SHORT_DESCRIPTION, s);
    }

    /**
     * Retrieve the <code>Short Description</code> value.
     * @return The optional <code>Short Description</code> value.
     */
    public String getShortDescription()
    {
        Object value = super.getValue(SHORT_DESCRIPTION);
        // A missing value or one that is not a String reads as null.
        return (value instanceof String ? (String) value : null);
    }

    /**
     * Set the <code>Alt Short Description</code> value.
     * @param s The new value for the <code>Alt Short Description</code>.
     */
    public void setAltShortDescription(String s)
    {
        // The alt value is stored only when it differs from the short description or either one is
        // null. Passing a value equal to the short description leaves any earlier alt value in
        // place.
        String description = getShortDescription();
        if (description == null || s == null || !description.equals(s)) {
            super.putValue(ALT_SHORT_DESCRIPTION_KEY, s);
        }
    }

    /**
     * Retrieve the <code>Alt Short Description</code> value.
     * @return The optional <code>Alt Short Description</code> value.
     */
    public String getAltShortDescription()
    {
        Object value = super.getValue(ALT_SHORT_DESCRIPTION_KEY);
        return (value instanceof String ? (String) value : null);
    }

    /**
     * Set the <code>Mnemonic</code> value.
     * @param c The new value for the <code>Mnemonic</code>.
     */
    public void setMnemonic(char c)
    {
        super.putValue(MNEMONIC_KEY, new Character(c));
    }

    /**
     * Retrieve the mnemonic value.
     * @return The optional <code>Mnemonic</code> value.
     */
    public char getMnemonic()
    {
        Object value = super.getValue(MNEMONIC_KEY);
        // Returns char 0 when no mnemonic is stored.
        return (value instanceof Character ? ((Character) value).charValue() : 0);
    }

    /**
     * Set the <code>Long Description</code> value.
     * @param s The new value for the <code>Long Description</code>.
     */
    public void setLongDescription(String s)
    {
        super.putValue(LONG_DESCRIPTION, s);
    }

    /**
     * Retrieve the <code>Long Description</code> value.
     * @return The optional <code>Long Description</code> value.
     */
    public String getLongDescription()
    {
        Object value = super.getValue(LONG_DESCRIPTION);
        return (value instanceof String ? (String) value : null);
    }

    /**
     * Set the <code>Small Icon</code> value.
     * @param icon The new value for the <code>Small Icon</code>.
     */
    public void setSmallIcon(Icon icon)
    {
        super.putValue(SMALL_ICON, icon);
    }

    /**
     * Retrieve the <code>Small Icon</code> value.
     * @return The optional <code>Small Icon</code> value.
     */
    public Icon getSmallIcon()
    {
        Object value = super.getValue(SMALL_ICON);
        return (value instanceof Icon ? (Icon) value : null);
    }

    /**
     * Set the <code>Large Icon</code> value.
     * @param icon The new value for the <code>Large Icon</code>.
     */
    public void setLargeIcon(Icon icon)
    {
        super.putValue(LARGE_ICON_KEY, icon);
    }

    /**
     * Retrieve the <code>Large Icon</code> value.
     * @return The optional <code>Large Icon</code> value.
     */
    public Icon getLargeIcon()
    {
        Object value = super.getValue(LARGE_ICON_KEY);
        return (value instanceof Icon ? (Icon) value : null);
    }

    /**
     * The suffix appended to the long description is the setup note itself, with no separator.
     */
    private String getSetupSuffix() {
        if (setupNote != null) {
            return setupNote;
        } else {
            return null;
        }
    } // getSetupSuffix()

    /**
     * Cuts the long description at the first occurrence of the current note. For example, "Opens
     * file.Missing setup information" gives "Opens file." when that note is set.
     */
    private String getBaseLongDescription() {
        String longDescription = getLongDescription();
        String suffix = getSetupSuffix();
        if (suffix != null) {
            int suffixIndex = longDescription.indexOf(suffix);
            if (suffixIndex > -1) {
                longDescription = longDescription.substring(0, suffixIndex);
            }
        }
        return longDescription;
    }

    /**
     * Implement the <code>Updatable</code> method to provide default update
     * functionality.
     * @param info The optional update information.
     */
    @Override
    public void update(Object info)
    {
        // Every update re-enables the action, whatever the info argument holds.
        setEnabled(true);
    }

    /**
     * Retrieve the kind associated with this <code>Action</code>.
     * @return An integer kind code which best matches the usage of the
     * action.  For example, an action that is a default action for a dialog should
     * return <code>ACTION_DEFAULT</code>.
     */
    public int getKind()
    {
        return ACTION_NONE;
    }

    protected String setupNote;

    /**
     * Determine the setup note (if any) for this <code>Action</code>.
     * @return The optional setup note for this <code>Action</code>.
     */
    public String getSetupNote() {
        return setupNote;
    } // getSetupNote()

    /**
     * Set the setup note (if any) for this <code>Action</code>.
     * @param setupNote The optional setup note for this <code>Action</code>.
     */
    public void setSetupNote(String setupNote) {
        // The base must be taken before the field is overwritten, because getSetupSuffix reads the
        // old note. For example, with long description "Open" and note "X", the description reads
        // "OpenX". Changing the note to "Y" gives "OpenY", and setting it to null restores "Open".
        String baseLongDescription = null;
        if (this.setupNote != null) {
            // If we have a setup note, we need to reset it...so get the base long
            // description and we'll add our own to it.
            baseLongDescription = getBaseLongDescription();
        }
        this.setupNote = setupNote;
        if (this.setupNote != null) {
            if (baseLongDescription == null) {
                baseLongDescription = getLongDescription() == null ? "" : getLongDescription();
            }
            baseLongDescription = baseLongDescription + this.getSetupSuffix();
        }
        if (baseLongDescription != null) {
            setLongDescription(baseLongDescription);
        }
    } // setSetupNote()

    /**
     * Set whether or not setup has completed successfully for this action.
     * @param ok If <code>true</code>, setup is complete (ie: the setup note is null),
     * else a missing setup information note is set.
     */
    public void setSetupOk(boolean ok) {
        // Passing true clears the note. Passing false sets a fixed note text.
        setSetupNote(ok ? null : "Missing setup information");
    } // setSetupOk()

    /**
     * Set the setup note (if any) for this <code>Action</code>.
     * @param setupNote The optional setup note for this <code>Action</code>. An
     * empty setup note is treated as null.
     */
    public void setSetupNoteIfNonEmpty(String setupNote) {
        // Note: setupNote will not become "" due to this method
        if (setupNote == null || "".equals(setupNote)) {
            // An empty note is turned into null, which clears any current note.
            setupNote = null;
        }
        setSetupNote(setupNote);
    } // setSetupNoteIfNonEmpty()

} // class DescribedAction
