/*
 * Shows a two-choice page asking whether the user already has an account, and passes the answer to
 * the shared license state when the wizard leaves the page. Both radio buttons share one group,
 * and the existing-account choice is selected at build time, so exactly one is always selected and
 * Next can stay enabled. Callers read the choice live through isNewAccount, or after leavePage
 * through the license state's existing-member flag.
 */
package com.borland.sanctuary.lm.wizard;

import com.borland.sanctuary.c6.SanctLicenseState;
import com.borland.sanctuary.lm.registration.wizard.WizardDialog2;
import com.borland.sanctuary.lm.registration.wizard.WizardPage2;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public class AccountChoicePage extends WizardPage2 {

    private static final String TITLE = "Account Information";
    private SanctLicenseState licenseState;
    private GridBagLayout layout = new GridBagLayout();
    private JRadioButton existingAccountButton = new JRadioButton();
    private JRadioButton newAccountButton = new JRadioButton();
    private ButtonGroup accountGroup = new ButtonGroup();

    public AccountChoicePage(SanctLicenseState licenseState) {
        this.licenseState = licenseState;
        try {
            this.buildUi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Anchor 18 is NORTHWEST and fill 2 is HORIZONTAL. The second row takes all the vertical
     * weight, which keeps both buttons pressed to the top of the page instead of centred.
     */
    private void buildUi() throws Exception {
        this.setTitle("Account Information");
        this.setWideIcon(SanctuaryState.getLargeIcon());
        this.setLayout(this.layout);
        this.existingAccountButton.setText("I have an account");
        this.existingAccountButton.setMnemonic('I');
        this.existingAccountButton.setSelected(true);
        this.newAccountButton.setText("I do not have an account");
        this.newAccountButton.setMnemonic('d');
        this.add(this.existingAccountButton, new GridBagConstraints(0, 0, 1, 1, 1.0D, 0.0D, 18, 2, new Insets(12, 2, 2, 2), 0, 0));
        this.add(this.newAccountButton, new GridBagConstraints(0, 1, 1, 1, 0.0D, 1.0D, 18, 2, new Insets(2, 2, 2, 2), 0, 0));
        this.accountGroup.add(this.existingAccountButton);
        this.accountGroup.add(this.newAccountButton);
        this.existingAccountButton.requestFocus();
    }

    public boolean isNewAccount() {
        return this.newAccountButton.isSelected();
    }

    @Override
    public void enterPage(WizardDialog2 wizardDialog) {
        wizardDialog.setNextEnabled(true);
        this.setInstructions("Do you have a Baxwell Developer Network (BDN) account from a previous Baxwell product registration?  If so, you will be able to take advantage of the Quick Registration option.\n\nIf you have an account but forgot your password, retrieve it from the BDN Web site at\nhttp://bdn.baxwell.example\n\nYour Baxwell products will be registered to your account.");
        wizardDialog.getDialogParent().setTitle(SanctuaryState.title);
        wizardDialog.getDialogParent().pack();
    }

    @Override
    public void leavePage() {
        // The flag is written only on leaving, so the state sees the final choice on this page
        // rather than each click.
        this.licenseState.setExistingMember(this.existingAccountButton.isSelected());
    }

    /**
     * The null check makes release idempotent: a second call finds the state already cleared and
     * does nothing.
     */
    public void release() {
        if (this.licenseState != null) {
            this.licenseState = null;
            this.removeAll();
        }

    }
}
