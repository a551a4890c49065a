/*
 * Collects a login name, email address and password for a new account, keeping the wizard's Next
 * button in step with the fields as they are typed. All four field documents report to this page,
 * and each edit reruns updateNextButton, which only checks that the fields are filled and long
 * enough. validatePage then applies stricter checks in a fixed order. leavePage copies the trimmed
 * values into the state's user info, and enterPage prefills login and email from that user info
 * when those values are non-null.
 */
package com.borland.sanctuary.lm.wizard;

import com.borland.sanctuary.lm.registration.wizard.ValidationException;
import com.borland.sanctuary.lm.registration.wizard.WizardDialog2;
import com.borland.sanctuary.lm.registration.wizard.WizardPage2;
import com.borland.sanctuary.lm.util.PatternDocumentListener;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class NewAccountPage extends WizardPage2 implements DocumentListener {

    static final String TITLE = "New Account Information";
    private SanctuaryState state;
    private GridBagLayout layout = new GridBagLayout();
    private JLabel loginLabel = new JLabel();
    private JTextField loginField = new JTextField();
    private JLabel emailLabel = new JLabel();
    private JTextField emailField = new JTextField();
    private JLabel passwordLabel = new JLabel();
    private JPasswordField passwordField = new JPasswordField();
    private JPanel contentPanel = new JPanel();
    private JLabel verifyLabel = new JLabel();
    private JPasswordField verifyField = new JPasswordField();
    private JButton privacyButton = new JButton();
    private PatternDocumentListener loginFilter;
    private PatternDocumentListener emailFilter;

    /**
     * The filters are built from the field instances made by the field initializers, so they exist
     * before buildUi adds this page as another document listener.
     */
    public NewAccountPage(SanctuaryState state) {
        this.loginFilter = new PatternDocumentListener(this.loginField, 90, false);
        this.emailFilter = new PatternDocumentListener(this.emailField, 240, false);
        this.state = state;

        try {
            this.buildUi();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void buildUi() throws Exception {
        this.setTitle("New Account Information");
        this.setWideIcon(SanctuaryState.getSmallIcon());
        this.setLayout(this.layout);
        this.loginLabel.setLabelFor(this.loginField);
        this.loginLabel.setText("Login name: ");
        this.emailLabel.setLabelFor(this.emailField);
        this.emailLabel.setText("Email: ");
        this.passwordLabel.setLabelFor(this.passwordField);
        this.passwordLabel.setText("Password: ");
        this.verifyLabel.setLabelFor(this.verifyField);
        this.verifyLabel.setText("Verify password:");
        this.privacyButton.setText("Privacy Policy");
        this.privacyButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                NewAccountPage.this.showPrivacyPolicy();
            }
        });
        this.add(this.loginLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 17, 1, new Insets(12, 2, 2, 2), 0, 0));
        this.add(this.loginField, new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(12, 2, 2, 2), 0, 0));
        this.add(this.emailLabel, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, 17, 1, new Insets(2, 2, 2, 2), 0, 0));
        this.add(this.emailField, new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D, 17, 1, new Insets(2, 2, 2, 2), 0, 0));
        this.add(this.passwordLabel, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, 17, 1, new Insets(2, 2, 2, 2), 0, 0));
        this.add(this.passwordField, new GridBagConstraints(1, 2, 1, 1, 0.0D, 0.0D, 17, 2, new Insets(2, 2, 2, 2), 0, 0));
        this.add(this.verifyLabel, new GridBagConstraints(0, 3, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(2, 2, 2, 2), 0, 0));
        this.add(this.verifyField, new GridBagConstraints(1, 3, 1, 1, 0.0D, 0.0D, 17, 2, new Insets(2, 2, 2, 2), 0, 0));
        // The content panel holds no components here; with a vertical weight of 1 it takes spare
        // height between the password rows and the privacy button.
        this.add(this.contentPanel, new GridBagConstraints(0, 4, 2, 1, 0.0D, 1.0D, 10, 1, new Insets(0, 0, 0, 0), 0, 0));
        this.add(this.privacyButton, new GridBagConstraints(1, 5, 1, 1, 0.0D, 1.0D, 17, 0, new Insets(16, 0, 0, 0), 0, 0));
        // Listening on all four documents means any insert, removal or attribute change in these
        // fields re-evaluates Next at once.
        this.loginField.getDocument().addDocumentListener(this);
        this.passwordField.getDocument().addDocumentListener(this);
        this.verifyField.getDocument().addDocumentListener(this);
        this.emailField.getDocument().addDocumentListener(this);
    }

    @Override
    public void insertUpdate(DocumentEvent event) {
        this.updateNextButton();
    }

    @Override
    public void removeUpdate(DocumentEvent event) {
        this.updateNextButton();
    }

    @Override
    public void changedUpdate(DocumentEvent event) {
        this.updateNextButton();
    }

    public void onTextChanged(TextEvent event) {
        this.updateNextButton();
    }

    @Override
    public void validatePage() throws ValidationException {
        // Checks run in order (mismatch, then length, then email) and stop at the first failure
        // with an error dialog and a ValidationException; message type 0 is ERROR_MESSAGE.
        // Example: 'abcd' against 'abce' fails the first check and clears both password fields.
        String passw = new String(this.passwordField.getPassword());
        String confirm = new String(this.verifyField.getPassword());
        if (!passw.equals(confirm)) {
            JOptionPane.showMessageDialog(this, "Passwords don't match.\nEnter passwords again.", "Error - Password Mismatch", 0);
            this.passwordField.setText("");
            this.verifyField.setText("");
            this.passwordField.requestFocus();
            throw new ValidationException();
        } else if (passw.length() < 4) {
            JOptionPane.showMessageDialog(this, "Your password contains less than four characters.\nSelect a different password.", "Error - Password Too Short", 0);
            this.passwordField.requestFocus();
            this.passwordField.setText("");
            this.verifyField.setText("");
            throw new ValidationException();
        } else if (!this.state.isValidEmailFormat(this.emailField.getText())) {
            JOptionPane.showMessageDialog(this, "The email address you have provided has invalid format.\nPlease enter a valid email address.", "Error - Invalid Email Address", 0);
            this.emailField.requestFocus();
            throw new ValidationException();
        } else {
            // On success the page only refreshes Next; the values are stored later by leavePage.
            this.updateNextButton();
        }
    }

    @Override
    public void enterPage(WizardDialog2 wizardDialog) {
        this.setInstructions("Provide the following information in order to join the Baxwell Community Network (BDN). You can use your new BDN Membership to gather valuable product information and quickly register other Baxwell products. No personally identifying information that you supply for product registration will be used to contact you without your consent.\n\nYour password must be at least four characters long and not contain any spaces.\n\nPLEASE SAVE YOUR BDN LOGIN NAME AND PASSWORD.");
        String userId = this.state.getUserInfo().getUserId();
        String email = this.state.getUserInfo().getEmail();
        // Null values from the user info leave the fields unchanged, so text typed on an earlier
        // visit stays.
        if (userId != null) {
            this.loginField.setText(userId);
        }

        if (email != null) {
            this.emailField.setText(email);
        }

        // Next is recomputed after the prefill so that prefilled login and email count at once.
        // Focus goes to the login field last.
        this.updateNextButton();
        wizardDialog.getDialogParent().setTitle(SanctuaryState.title);
        wizardDialog.getDialogParent().pack();
        this.loginField.requestFocus();
    }

    private boolean saveValues() {
        this.state.getUserInfo().setValue("uid", this.loginField.getText().trim());
        // The password is stored trimmed, so leading or trailing spaces are dropped from the saved
        // value.
        this.state.getUserInfo().setValue("pw", (new String(this.passwordField.getPassword())).trim());
        this.state.getUserInfo().setValue("em", this.emailField.getText().trim());
        return true;
    }

    @Override
    public void leavePage() {
        this.saveValues();
        this.updateNextButton();
    }

    /**
     * Next needs a non-blank login and email, and at least four characters in each password field
     * after trimming; matching is left to validatePage. Example: login 'jo', email 'a@b' and
     * passwords 'pass' and 'word' enable Next even though the passwords differ.
     */
    private void updateNextButton() {
        String passw = (new String(this.passwordField.getPassword())).trim();
        String confirm = (new String(this.verifyField.getPassword())).trim();
        boolean enabled = !this.loginField.getText().trim().equals("") && passw.length() >= 4 && confirm.length() >= 4 && !this.emailField.getText().trim().equals("");
        this.host.setNextEnabled(enabled);
    }

    /**
     * Clears the state reference once; unlike the license page it does not shut the state down.
     */
    public void release() {
        if (this.state != null) {
            this.state = null;
            this.removeAll();
        }

    }

    /**
     * Builds a fresh pane for each click and shows it, scrolled to the top, in a plain modal
     * dialog 400 by 500 in size; message type -1 is PLAIN_MESSAGE.
     */
    private void showPrivacyPolicy() {
        JEditorPane privacyPane = new JEditorPane() {
            @Override
            public boolean isFocusable() {
                return false;
            }
        };
        privacyPane.setContentType("text/html");

        try {
            // A null URL from privacyPolicyUrl makes setPage throw IOException, which shows the
            // fallback text instead.
            privacyPane.setPage(this.privacyPolicyUrl());
        } catch (IOException e) {
            privacyPane.setText("Unable to find privacy information.\nPlease consult printed documentation for privacy information.");
        }

        privacyPane.setEditable(false);
        JScrollPane sp = new JScrollPane(privacyPane);
        sp.setPreferredSize(new Dimension(400, 500));
        sp.getViewport().setViewPosition(new Point(0, 0));
        JOptionPane.showMessageDialog(this, sp, "Privacy Policy", -1);
    }

    /**
     * The privacy file location comes entirely from the state; a malformed URL is returned as null
     * rather than thrown.
     */
    private URL privacyPolicyUrl() {
        File privacyFile = this.state.getPrivacyFile();

        try {
            return new URL("file", "localhost", privacyFile.getAbsolutePath());
        } catch (MalformedURLException e) {
            return null;
        }
    }
}
