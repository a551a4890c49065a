/*
 * Collects the user's contact choices as five checkboxes, each with an indented opt-in label
 * beneath it. On each entry the page sets which boxes are enabled and ticked from values already
 * in the shared user info. On leave it writes the five ticks back into that same user info under
 * short keys. Telephone, fax and postal are enabled and pre-ticked only when their "ph", "fx" and
 * "ad" values are non-empty. Email and news are never disabled and are pre-ticked only when an
 * email is present. release drops the state and the components.
 */
package com.borland.sanctuary.lm.wizard;

import com.borland.sanctuary.lm.registration.wizard.ValidationException;
import com.borland.sanctuary.lm.registration.wizard.WizardDialog2;
import com.borland.sanctuary.lm.registration.wizard.WizardLabel;
import com.borland.sanctuary.lm.registration.wizard.WizardPage2;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;

public class ContactPreferencesPage extends WizardPage2 {

    static final String PAGE_TITLE = "Contact Preferences";

    /**
     * Shared wizard state: its user info supplies the "ph", "fx" and "ad" values and the email
     * read in enterPage, and receives the five choices written in saveContactPreferences; release
     * sets it to null.
     */
    private SanctuaryState state;

    private GridBagLayout layout = new GridBagLayout();
    private JCheckBox emailCheck = new JCheckBox();
    private JCheckBox telephoneCheck = new JCheckBox();
    private JCheckBox faxCheck = new JCheckBox();
    private JCheckBox postalCheck = new JCheckBox();
    private JCheckBox newsCheck = new JCheckBox();

    private WizardLabel emailOptIn = new WizardLabel(0);

    private WizardLabel telephoneOptIn = new WizardLabel(0);

    private WizardLabel faxOptIn = new WizardLabel(0);

    private WizardLabel postalOptIn = new WizardLabel(0);

    private WizardLabel newsOptIn = new WizardLabel(0);

    private WizardLabel heading = new WizardLabel(1);


    public ContactPreferencesPage(SanctuaryState state) {
        this.state = state;

        // Any exception while building the components is printed and not rethrown, so the
        // constructor always returns, though possibly with fewer components added.
        try {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initComponents() throws Exception {
        setTitle(PAGE_TITLE);
        setWideIcon(SanctuaryState.getSmallIcon());
        setLayout(layout);

        heading.setText("How would you like to be contacted?");

        emailCheck.setText("Email ");
        emailCheck.setMnemonic('E');

        telephoneCheck.setText("Telephone ");
        telephoneCheck.setMnemonic('T');

        faxCheck.setText("Fax ");
        faxCheck.setMnemonic('F');

        postalCheck.setText("Postal mail ");
        postalCheck.setMnemonic('P');

        newsCheck.setText("BDN news ");
        newsCheck.setMnemonic('C');

        emailOptIn.setText("YES! Sign me up for email notification ");
        telephoneOptIn.setText("YES! Sign me up for telephone notification  ");
        faxOptIn.setText("YES! Sign me up for facsimile notification  ");
        postalOptIn.setText("YES! Send me information via postal mail  ");
        newsOptIn.setText("YES! Sign me up for email notification of what's happening on the BDN site ");

        // The layout is a single column, rows 0 to 10: the heading, then checkbox and label pairs.
        // Labels get weight 1.0, so extra height is spread among label rows rather than
        // checkboxes.
        add(heading, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2), 0, 0));

        // The 10-pixel top inset on the first checkbox separates the group from the heading; later
        // checkboxes use 0.
        add(emailCheck, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(10, 2, 0, 2), 0, 0));

        // The left inset of 24 pushes each label to the right so it lines up under its checkbox's
        // text rather than its box.
        add(emailOptIn, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 24, 2, 2), 0, 0));

        add(telephoneCheck, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 2, 0, 2), 0, 0));

        add(telephoneOptIn, new GridBagConstraints(0, 4, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 24, 2, 2), 0, 0));

        add(faxCheck, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 2, 0, 2), 0, 0));

        add(faxOptIn, new GridBagConstraints(0, 6, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 24, 2, 2), 0, 0));

        add(postalCheck, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 2, 0, 2), 0, 0));

        add(postalOptIn, new GridBagConstraints(0, 8, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 24, 2, 2), 0, 0));

        add(newsCheck, new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 2, 0, 2), 0, 0));

        add(newsOptIn, new GridBagConstraints(0, 10, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 24, 2, 2), 0, 0));
    }

    @Override
    public void validatePage() throws ValidationException {
        // refresh has an empty body, so this page never throws ValidationException and never
        // blocks leaving it.
        refresh();
    }

    @Override
    public void enterPage(WizardDialog2 dialog) {
        setInstructions(
                "Please select your preferred contact methods if you are interested in technical updates "
                        + "or news about this and other products, services, and special offers from Contoso, its representatives, "
                        + "partners or affiliates.");

        String value = state.getUserInfo().getValue("ph");
        telephoneCheck.setEnabled((value != null && value.length() > 0));
        // Selection is reset from the enabled state on every entry, so a choice made on an earlier
        // visit is overwritten rather than restored.
        telephoneCheck.setSelected(telephoneCheck.isEnabled());
        telephoneOptIn.setEnabled(telephoneCheck.isEnabled());


        value = state.getUserInfo().getValue("fx");
        faxCheck.setEnabled((value != null && value.length() > 0));
        faxCheck.setSelected(faxCheck.isEnabled());
        faxOptIn.setEnabled(faxCheck.isEnabled());

        String email = state.getUserInfo().getEmail();
        // Email and news share one test on the email value; both stay enabled either way, so the
        // user can still tick them with no email on file.
        emailCheck.setSelected((email != null && email.length() > 0));
        newsCheck.setSelected((email != null && email.length() > 0));

        value = state.getUserInfo().getValue("ad");
        postalCheck.setEnabled((value != null && value.length() > 0));
        postalCheck.setSelected(postalCheck.isEnabled());
        postalOptIn.setEnabled(postalCheck.isEnabled());

        // Unlike the other pages this one does not call super.enterPage before updating the dialog.
        dialog.setNextEnabled(true);
        dialog.getDialogParent().setTitle(SanctuaryState.title);
        dialog.getDialogParent().pack();
    }

    /**
     * Each box's current tick is written as a boolean. Disabled boxes were unticked in enterPage,
     * so for example a missing fax value stores false under "cbf". The method always returns true.
     */
    private boolean saveContactPreferences() {
        state.getUserInfo().setValue("cbp", telephoneCheck.isSelected());
        state.getUserInfo().setValue("cbf", faxCheck.isSelected());
        state.getUserInfo().setValue("cbe", emailCheck.isSelected());
        state.getUserInfo().setValue("cbm", postalCheck.isSelected());
        state.getUserInfo().setValue("cnn", newsCheck.isSelected());

        return true;
    }

    @Override
    public void leavePage() {
        // Saving happens on every leave, whichever button is used, before the no-op refresh.
        saveContactPreferences();
        refresh();
    }

    private void refresh() {
    }

    public void release() {
        // The null check makes a second call do nothing; removeAll only runs the first time.
        if (state != null) {
            state = null;
            removeAll();
        }
    }
}
