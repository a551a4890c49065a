/*
 * Lets the user pick one of four registration methods as radio buttons in a single group, each
 * followed by an indented description label. The direct button is selected at construction. On
 * leave, the selected button is mapped to a number from 4 to 7 and stored in the license state
 * through setRegistrationMethod. Entering the page enables Next through the base page's host
 * dialog. release shuts the license state down and removes the components.
 */
package com.borland.sanctuary.lm.wizard;

import com.borland.sanctuary.c6.SanctLicenseState;
import com.borland.sanctuary.lm.registration.wizard.WizardDialog2;
import com.borland.sanctuary.lm.registration.wizard.WizardLabel;
import com.borland.sanctuary.lm.registration.wizard.WizardPage2;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public class RegistrationMethodPage extends WizardPage2 {

    private static final String PAGE_TITLE = "Select Registration Method";

    private GridBagLayout layout = new GridBagLayout();
    private JRadioButton directButton = new JRadioButton();
    private WizardLabel directDescription = new WizardLabel(0);
    private JRadioButton emailButton = new JRadioButton();
    private WizardLabel emailDescription = new WizardLabel(0);
    private JRadioButton webButton = new JRadioButton();
    private WizardLabel webDescription = new WizardLabel(0);
    private JRadioButton phoneButton = new JRadioButton();
    private WizardLabel noConnectionDescription = new WizardLabel(0);
    private ButtonGroup methodGroup = new ButtonGroup();
    /**
     * Last computed method number. It starts at 4, matching the default direct selection, and is
     * only changed inside getRegistrationMethod.
     */
    private int selectedMethod = 4;
    private SanctLicenseState licenseState;


    public RegistrationMethodPage(SanctLicenseState state) {
        licenseState = state;

        try {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initComponents() throws Exception {
        setTitle(PAGE_TITLE);
        setWideIcon(SanctuaryState.getLargeIcon());
        setLayout(layout);

        directButton.setText("Direct");
        directButton.setMnemonic('D');
        emailButton.setText("Email");
        emailButton.setMnemonic('E');
        webButton.setText("Web page");
        webButton.setMnemonic('W');
        phoneButton.setText("Telephone");
        phoneButton.setMnemonic('T');

        directDescription.setText("The fastest way to register, requires Internet connection");
        emailDescription.setText("Email request, and receive activation file via email");
        webDescription.setText("Register using the Web, and receive activation file via email");
        noConnectionDescription.setText("No Internet connection or difficulties with other methods");

        // Single-column layout with eight rows alternating button and description. Descriptions
        // are indented by 24 pixels and take the weight, so extra space goes to them.
        add(directButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));

        add(directDescription, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(2, 24, 2, 2), 0, 0));

        add(emailButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));

        add(emailDescription, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(2, 24, 2, 2), 0, 0));

        add(webButton, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));

        add(webDescription, new GridBagConstraints(0, 5, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(2, 24, 2, 2), 0, 0));

        add(phoneButton, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));

        add(noConnectionDescription, new GridBagConstraints(0, 7, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(2, 24, 2, 2), 0, 0));

        // Grouping the buttons means selecting one deselects the others, so at most one branch in
        // getRegistrationMethod can match.
        methodGroup.add(directButton);
        methodGroup.add(emailButton);
        methodGroup.add(webButton);
        methodGroup.add(phoneButton);

        // Preselecting direct means a user who just presses Next stores method 4.
        directButton.setSelected(true);
    }


    /**
     * Always returns true; the stored value is whatever getRegistrationMethod computes at this
     * moment.
     */
    private boolean saveRegistrationMethod() {
        licenseState.setRegistrationMethod(getRegistrationMethod());

        return true;
    }


    /**
     * Maps direct to 4, email to 5, web to 6 and telephone to 7, caching the result in
     * selectedMethod. If no button were selected, the previously cached value, initially 4, is
     * returned unchanged.
     */
    int getRegistrationMethod() {
        if (directButton.isSelected()) {
            selectedMethod = 4;
        } else if (emailButton.isSelected()) {
            selectedMethod = 5;
        } else if (webButton.isSelected()) {
            selectedMethod = 6;
        } else if (phoneButton.isSelected()) {
            selectedMethod = 7;
        }

        return selectedMethod;
    }

    @Override
    public void enterPage(WizardDialog2 dialog) {
        super.enterPage(dialog);

        setInstructions(
                "Choose desired registration method. If you have a current Internet connection, "
                        + "you may register directly. Otherwise, you may register via email, on the Web or by telephone.");

        // the dialog kept by the base page, not the parameter
        this.host.setNextEnabled(true);
        dialog.getDialogParent().setTitle(SanctuaryState.title);
        dialog.getDialogParent().pack();
    }

    @Override
    public void leavePage() {
        // Stores the choice on every leave, whichever way the user moves.
        saveRegistrationMethod();
    }

    public void release() {
        // The null check keeps shutDown and removeAll from running on a second call.
        if (licenseState != null) {
            licenseState.shutDown();
            licenseState = null;
            removeAll();
        }
    }
}
