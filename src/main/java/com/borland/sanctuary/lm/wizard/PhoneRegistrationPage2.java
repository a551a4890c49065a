/*
 * Shows a wizard page after registration fails, offering a choice between registering by phone and
 * a later reminder. Phone is selected when the page is built and again on each entry; the caller
 * reads the result through isPhoneSelected. The license state is referenced only by dispose, which
 * clears it once and removes the page's children.
 */
package com.borland.sanctuary.lm.wizard;

import com.borland.sanctuary.c6.SanctLicenseState;
import com.borland.sanctuary.lm.registration.wizard.ValidationException;
import com.borland.sanctuary.lm.registration.wizard.WizardDialog2;
import com.borland.sanctuary.lm.registration.wizard.WizardPage2;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public class PhoneRegistrationPage2 extends WizardPage2
{
    static final String TITLE = "Registration Failed";

    private SanctLicenseState licenseState;


    GridBagLayout layout = new GridBagLayout();

    JRadioButton laterButton = new JRadioButton();
    JRadioButton phoneButton = new JRadioButton();

    public PhoneRegistrationPage2(SanctLicenseState licenseState)
    {
        this.licenseState = licenseState;
        try {
            initLayout();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initLayout() throws Exception
    {
        laterButton.setText("Register later.  Please remind me.");

        setTitle(TITLE);
        setInstructions(
                "An error occurred during the registration process.  You can still register your product by phone, or register electronically at a later time.");
        setWideIcon(SanctuaryState.getLargeIcon());
        setLayout(layout);

        // Phone is the default choice. Both buttons join one group below, so selecting one clears
        // the other.
        phoneButton.setSelected(true);
        phoneButton.setText("Register by phone.");

        // The later option sits on row 1 with both weights at 1.0, anchored top-left, so it
        // absorbs the spare space and both options stay together at the top. The phone row above
        // it adds a 36-pixel top inset over the pair.
        add(laterButton,         new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
        add(phoneButton,     new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(36, 2, 2, 2), 0, 0));

        ButtonGroup bg = new ButtonGroup();
        bg.add(laterButton);
        bg.add(phoneButton);
    }

    //-----------------------------------------------------------------------------

    @Override
    public void validatePage() throws ValidationException
    {
        refreshState();
    }

    @Override
    public void enterPage(WizardDialog2 dialog)
    {
        // Reselecting phone here discards any choice from an earlier visit. Only Back is changed;
        // Next and Finish keep whatever state the dialog already had.
        phoneButton.setSelected(true);
        dialog.setBackEnabled(false);
        dialog.getDialogParent().setTitle(SanctuaryState.title);
        dialog.getDialogParent().pack();

        refreshState();
    }

    @Override
    public void leavePage()
    {
        refreshState();
    }

    public void dispose()
    {
        if (licenseState != null) {
            licenseState = null;
            removeAll();
        }
    }

    //---------------------------------------------

    private void refreshState()
    {
    }

    public boolean isPhoneSelected()
    {
        return phoneButton.isSelected();
    }

}
