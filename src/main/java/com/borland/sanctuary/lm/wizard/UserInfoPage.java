/*
 * Collects first name, last name and company for the registrant held by the state, prefilling them
 * from that registrant when the page is built. Edits to the two name fields rerun
 * updateNextButton, which enables Next once both hold any text. validatePage then requires each
 * name to contain at least one character Java accepts as an identifier start. leavePage writes the
 * trimmed values back to the registrant, and the privacy button opens the state's privacy file in
 * a dialog.
 */
package com.borland.sanctuary.lm.wizard;

import com.borland.sanctuary.c6.Registrant;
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
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class UserInfoPage extends WizardPage2 implements DocumentListener {

    /**
     * Captured once in buildUi from the state and used by saveValues; it stays set after release
     * clears the state.
     */
    Registrant userInfo;
    /**
     * Copies of the field values, refreshed by validatePage; null values from the registrant
     * become empty strings in buildUi.
     */
    private String firstName;
    private String lastName;
    private String company;
    private SanctuaryState state;
    private GridBagLayout layout = new GridBagLayout();
    private JLabel firstNameLabel = new JLabel();
    private JTextField firstNameField = new JTextField();
    private JLabel lastNameLabel = new JLabel();
    private JTextField lastNameField = new JTextField();
    private JLabel companyLabel = new JLabel();
    private JTextField companyField = new JTextField();
    private JPanel contentPanel = new JPanel();
    private JButton privacyButton = new JButton();
    private JEditorPane privacyPane;
    static final String USER_INFO_TITLE = "User Information";
    private PatternDocumentListener firstNameFilter;
    private PatternDocumentListener lastNameFilter;
    private PatternDocumentListener companyFilter;

    public UserInfoPage(SanctuaryState state) {
        // The filters are created from the field instances before buildUi fills those fields with
        // the registrant's values.
        this.firstNameFilter = new PatternDocumentListener(this.firstNameField, 90);
        this.lastNameFilter = new PatternDocumentListener(this.lastNameField, 90);
        this.companyFilter = new PatternDocumentListener(this.companyField, 240);
        this.state = state;
        try {
            this.buildUi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buildUi() throws Exception {
        this.setTitle("User Information");
        this.setWideIcon(SanctuaryState.getLargeIcon());
        this.setLayout(this.layout);
        // The registrant is read only here at construction, so later visits show whatever the
        // fields last held rather than reloading it.
        this.userInfo = this.state.getUserInfo();
        this.firstName = this.userInfo.getFirstName();
        if (this.firstName == null) {
            this.firstName = "";
        }

        this.lastName = this.userInfo.getLastName();
        if (this.lastName == null) {
            this.lastName = "";
        }

        this.company = this.userInfo.getCompany();
        if (this.company == null) {
            this.company = "";
        }

        this.firstNameLabel.setLabelFor(this.firstNameField);
        this.firstNameField.requestFocus();
        this.firstNameLabel.setText("First name: ");
        this.firstNameField.setText(this.firstName);
        this.lastNameLabel.setLabelFor(this.lastNameField);
        this.lastNameLabel.setText("Last/Family name: ");
        this.lastNameField.setText(this.lastName);
        this.companyLabel.setLabelFor(this.companyField);
        this.companyLabel.setText("Company: ");
        this.companyField.setText(this.company);
        this.privacyButton.setText("Privacy Policy");
        this.privacyButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                UserInfoPage.this.showPrivacyPolicy();
            }
        });
        this.add(this.firstNameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 17, 2, new Insets(2, 2, 2, 2), 0, 0));
        this.add(this.firstNameField, new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(2, 2, 2, 2), 0, 0));
        this.add(this.lastNameLabel, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, 17, 2, new Insets(2, 2, 2, 2), 0, 0));
        this.add(this.lastNameField, new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D, 17, 2, new Insets(2, 2, 2, 2), 0, 0));
        this.add(this.companyLabel, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, 17, 2, new Insets(2, 2, 2, 2), 0, 0));
        this.add(this.companyField, new GridBagConstraints(1, 2, 1, 1, 0.0D, 0.0D, 17, 2, new Insets(2, 2, 2, 2), 0, 0));
        // The privacy button carries the vertical weight, which pushes the three rows to the top;
        // fill 2 is HORIZONTAL and anchor 17 is WEST.
        this.add(this.privacyButton, new GridBagConstraints(1, 3, 1, 1, 0.0D, 1.0D, 17, 0, new Insets(16, 0, 0, 0), 0, 0));
        // Only the two name documents are watched, because the company field never affects whether
        // Next is enabled.
        this.firstNameField.getDocument().addDocumentListener(this);
        this.lastNameField.getDocument().addDocumentListener(this);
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
        this.firstName = this.firstNameField.getText();
        this.lastName = this.lastNameField.getText();
        this.company = this.companyField.getText();
        // A name counts as given only if it holds at least one letter-like character
        int len = 0;

        int i;
        // Example: '123' counts 0 and fails, while 'J.' counts 1 and passes; '_' or '$' also count
        // because they are valid identifier starts.
        for (i = 0; i < this.firstName.length(); ++i) {
            if (Character.isJavaIdentifierStart(this.firstName.charAt(i))) {
                ++len;
            }
        }

        // Message type 0 is ERROR_MESSAGE. Focus returns to the offending field before the
        // exception stops the wizard from moving on.
        if (len == 0) {
            JOptionPane.showMessageDialog(this, "Please provide your first name.", "First Name Incomplete", 0);
            this.firstNameField.requestFocus();
            throw new ValidationException();
        } else {
            len = 0;

            for (i = 0; i < this.lastName.length(); ++i) {
                if (Character.isJavaIdentifierStart(this.lastName.charAt(i))) {
                    ++len;
                }
            }

            if (len == 0) {
                JOptionPane.showMessageDialog(this, "Please provide your last name.", "Last Name Incomplete", 0);
                this.lastNameField.requestFocus();
                throw new ValidationException();
            } else {
                // The company is never checked, so an empty company passes.
                this.updateNextButton();
            }
        }
    }

    @Override
    public void enterPage(WizardDialog2 wizardDialog) {
        this.setInstructions("\nProvide your name and your company name, if applicable.\n\nNo personally identifying information that you supply for product registration will be used to contact you without your consent.\n\n");
        wizardDialog.getDialogParent().setTitle(SanctuaryState.title);
        wizardDialog.getDialogParent().pack();
        // Next is recomputed on entry because the fields keep their text between visits and the
        // host's Next button still reflects what the previous page set.
        this.updateNextButton();
        this.firstNameField.requestFocus();
    }

    private boolean saveValues() {
        // Values are trimmed only when stored, so '  Ann ' is saved as 'Ann', while validation and
        // the Next check see the untrimmed text.
        this.userInfo.setValue("fn", this.firstNameField.getText().trim());
        this.userInfo.setValue("ln", this.lastNameField.getText().trim());
        this.userInfo.setValue("co", this.companyField.getText().trim());
        return true;
    }

    @Override
    public void leavePage() {
        this.saveValues();
        this.updateNextButton();
    }

    private void updateNextButton() {
        // Only length is checked, so a single space in each name enables Next; validatePage then
        // rejects it because a space is not an identifier start.
        boolean enabled = this.firstNameField.getText().length() != 0 && this.lastNameField.getText().length() != 0;
        this.host.setNextEnabled(enabled);
    }

    /**
     * Clears the state reference once; the registrant reference and the entered text remain.
     */
    public void release() {
        if (this.state != null) {
            this.state = null;
            this.removeAll();
        }

    }

    /**
     * The pane is stored in a field before privacyPolicyUrl runs, which matters because that
     * method sets the pane's content type to HTML.
     */
    private void showPrivacyPolicy() {
        this.privacyPane = new JEditorPane() {
            @Override
            public boolean isFocusable() {
                return false;
            }
        };

        try {
            // A null URL makes setPage throw IOException, so a malformed file path ends in the
            // fallback text.
            this.privacyPane.setPage(this.privacyPolicyUrl());
        } catch (IOException e) {
            this.privacyPane.setText("Unable to find privacy information.\nPlease consult printed documentation for privacy information.");
        }

        this.privacyPane.setEditable(false);
        JScrollPane sp = new JScrollPane(this.privacyPane);
        // A 400 by 500 scroll view, scrolled to the top, shown in a plain modal dialog; message
        // type -1 is PLAIN_MESSAGE.
        sp.setPreferredSize(new Dimension(400, 500));
        sp.getViewport().setViewPosition(new Point(0, 0));
        JOptionPane.showMessageDialog(this, sp, "Privacy Policy", -1);
    }

    private URL privacyPolicyUrl() {
        File privacyFile = this.state.getPrivacyFile();
        this.privacyPane.setContentType("text/html");

        try {
            return new URL("file", "localhost", privacyFile.getAbsolutePath());
        } catch (MalformedURLException e) {
            return null;
        }
    }
}
