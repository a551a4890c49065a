/*
 * Wizard page that collects a login name or email address plus a password, and stores them in the
 * shared SanctuaryState when the page is left. Every edit in any field runs updateNextButton. That
 * method keeps the login and email fields mutually exclusive and enables Next only when an
 * identifier and a password of at least four characters are present. validatePage rejects a
 * non-empty, badly formatted email. enterPage prefills from stored user info.
 */
package com.borland.sanctuary.lm.wizard;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.TextEvent;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.borland.sanctuary.lm.registration.wizard.ValidationException;
import com.borland.sanctuary.lm.registration.wizard.WizardDialog2;
import com.borland.sanctuary.lm.registration.wizard.WizardPage2;
import com.borland.sanctuary.lm.util.PatternDocumentListener;

public class AccountInfoPanel extends WizardPage2 implements DocumentListener {


    static final String TITLE = "Account Information";
    private SanctuaryState state;
    private ButtonGroup buttonGroup = new ButtonGroup();
    private JLabel loginLabel = new JLabel();
    private JTextField loginField = new JTextField();
    private JLabel hintLabel = new JLabel();
    private JLabel emailLabel = new JLabel();
    private JTextField emailField = new JTextField();
    private JLabel passwordLabel = new JLabel();
    private JPasswordField passwordField = new JPasswordField();
    private GridBagLayout layout = new GridBagLayout();
    private JPanel contentPanel = new JPanel();
    private PatternDocumentListener loginFieldGuard =
        new PatternDocumentListener(loginField, 90);
    private PatternDocumentListener emailFieldGuard =
        new PatternDocumentListener(emailField, 240, false);

/**
 * Constructs a new instance.
 */
public AccountInfoPanel(SanctuaryState state) {

    this.state = state;

    try {
        // A layout failure is only printed, so the page is constructed even if it is only partly
        // built.
        initUi();
    }
    catch (Exception e) {
        e.printStackTrace();
    }
}

private void initUi() throws Exception {

    setTitle(AccountInfoPanel.TITLE);

    setWideIcon(SanctuaryState.getLargeIcon());

    this.setLayout(layout);

    loginLabel.setText("Login name: ");
    emailLabel.setText("Email: ");
    passwordLabel.setText("Password: ");

    // Labels go in column 0 and fields in column 1, with rows 0 to 2 for login, email and
    // password. Only loginField has weightx 1.0, so column 1 takes any extra width through it.
    this.add(loginLabel,
      new GridBagConstraints(
        0, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(24, 2, 2, 2), 0, 0));

    this.add(loginField,
      new GridBagConstraints(
        1, 0, 1, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(24, 2, 2, 2), 0, 0));

    this.add(emailLabel,
      new GridBagConstraints(
        0, 1, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(2, 2, 2, 2), 0, 0));

      this.add(emailField,
         new GridBagConstraints(
          1, 1, 1, 1, 0.0, 0.0,
           GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(2, 2, 2, 2), 0, 0));

        this.add(passwordLabel,
           new GridBagConstraints(
         0, 2, 1, 1, 0.0, 0.0,
             GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
             new Insets(2, 2, 2, 2), 0, 0));

    this.add(passwordField,
        new GridBagConstraints(
           1, 2, 1, 1, 0.0, 0.0,
           GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
           new Insets(2, 2, 2, 2), 0, 0));

        // Listening on all three documents means any insertion or removal in any field recomputes
        // the Next button state.
        loginField.getDocument().addDocumentListener(this);
        emailField.getDocument().addDocumentListener(this);
        passwordField.getDocument().addDocumentListener(this);

      }

    /**
     * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
     */
    @Override
    public void insertUpdate(DocumentEvent e) {

        updateNextButton();
    }

     /**
      * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
      */
     @Override
     public void removeUpdate(DocumentEvent e) {

         updateNextButton();
     }

     /**
      * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
      */
     @Override
     public void changedUpdate(DocumentEvent e) {

       updateNextButton();
   }

  public void onTextChanged(TextEvent e) {

      updateNextButton();
 }

    @Override
    public void validatePage() throws ValidationException {

        // An empty email skips the format check, since a login name alone is enough to proceed.
        if (!emailField.getText().equals("")) {
          if (!state.isValidEmailFormat(emailField.getText())) {
              JOptionPane.showMessageDialog(
                  this,
                  "The email address you have provided has invalid format." +
                    "\nPlease enter a valid email address.",
                  "Error - Invalid Email Address", JOptionPane.ERROR_MESSAGE);
              // Focus moves to the bad email before the exception signals the failure, so the user
              // can correct it directly.
              emailField.requestFocus();

              throw new ValidationException();
          }
       }

        updateNextButton();
    }

    @Override
    public void enterPage(final WizardDialog2 dialog) {

        setInstructions("Please provide your Example Developer Network (EDN) login name " +
            "or email address along with your EDN password.\n\n" +
            "If you have forgotten your password, you may obtain it again from " +
            "the EDN Web site at\nhttp://edn.vendor.example");

        String loginName = state.getUserInfo().getUserId();
        String emailAddress = state.getUserInfo().getEmail();

        // A stored login name wins, and the email is prefilled only when there is none. Prefilling
        // both would make updateNextButton disable both fields.
        if (loginName != null) {
            loginField.setText(loginName);
        }
        else if (emailAddress != null) {
            emailField.setText(emailAddress);
        }

        dialog.getDialogParent().setTitle(SanctuaryState.title);

        dialog.getDialogParent().pack();

        updateNextButton();

        // A user with a stored identifier only needs to type the password, so focus skips ahead to
        // that field.
        if (loginField.getText().equals("") && emailField.getText().equals(""))
            loginField.requestFocus();
        else
            passwordField.requestFocus();
    }

    private boolean saveAccountInfo() {


        // All three keys are written on every save, including an empty string for a blank field.
        // The password is stored untrimmed, although updateNextButton checks its trimmed length.
        state.getUserInfo().setValue("uid", loginField.getText());
        state.getUserInfo().setValue("em", emailField.getText());
        state.getUserInfo().setValue("pw", new String(passwordField.getPassword()));

        // Marks the user as an existing member whatever the fields contain, and always returns
        // true.
        state.setExistingMember(true);

        return true;
    }

    @Override
    public void leavePage() {

        saveAccountInfo();
    }

    private void updateNextButton() {

        String loginName = loginField.getText().trim();
        String emailAddress = emailField.getText().trim();
        String pwd = new String(passwordField.getPassword()).trim();

        boolean isFilled = false;

        // Text in the login field disables email, and text in email disables login. If both hold
        // text, for example after setText, both fields end up disabled.
        emailField.setEnabled(loginName.equals(""));
        emailLabel.setEnabled(loginName.equals(""));

        loginField.setEnabled(emailAddress.equals(""));
        loginLabel.setEnabled(emailAddress.equals(""));

        // For example, login "ab" with password " abc " trims to "abc", which has length 3, so
        // Next stays disabled.
        if (!loginName.equals("") || !emailAddress.equals(""))
            if (!pwd.equals("")) if (pwd.length() >= 4) isFilled = true;

        host.setNextEnabled(isFilled);
    }

    public void release()
    {
        // The null check makes a second call do nothing. After release, enterPage or validatePage
        // would fail on the cleared state.
        if (state != null)
        {
            state = null;
            removeAll();
        }
    }
}
