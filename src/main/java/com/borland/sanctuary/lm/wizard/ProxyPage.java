/*
 * Collects optional proxy host, port and credentials on a wizard page, and writes them into the
 * shared state's proxySettings when the page is left. Two check boxes drive the form. Turning the
 * proxy off disables and clears host and port and the whole authentication group; turning
 * authentication off disables and clears user name and password. Edits to host, port and user,
 * both toggles, page entry, validation and leaving all call updateNextButton. It enables Next only
 * when each ticked option has its required text, and the password is never required.
 */
package com.borland.sanctuary.lm.wizard;

import com.borland.sanctuary.lm.registration.wizard.ValidationException;
import com.borland.sanctuary.lm.registration.wizard.WizardDialog2;
import com.borland.sanctuary.lm.registration.wizard.WizardPage2;
import com.borland.sanctuary.lm.util.PatternDocumentListener;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ProxyPage extends WizardPage2 implements DocumentListener
{
    private static final String TITLE = "Proxy Settings";

    private SanctuaryState state;

    private GridBagLayout layout = new GridBagLayout();

    private JCheckBox useProxyBox= new JCheckBox();
    private JLabel hostLabel= new JLabel();
    private JTextField hostField= new JTextField();
    private JLabel portLabel= new JLabel();
    private JTextField portField= new JTextField();
    private JPanel spacerPanel= new JPanel();
    private JPanel authPanel= new JPanel();
    private JCheckBox authBox= new JCheckBox();
    private JLabel userLabel= new JLabel();
    private JTextField userField= new JTextField();
    private JLabel passwordLabel= new JLabel();
    private JPasswordField passwordField= new JPasswordField();
    private GridBagLayout authLayout= new GridBagLayout();

    private PatternDocumentListener hostFilter= new PatternDocumentListener(hostField, 90);
    private PatternDocumentListener portFilter= new PatternDocumentListener(portField, "99999");
    private PatternDocumentListener userFilter= new PatternDocumentListener(userField, 90);


    public ProxyPage(SanctuaryState state)
    {
        this.state = state;
        try {
            initLayout();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initLayout() throws Exception
    {
        CompoundBorder compoundBorder1 = BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
                                    BorderFactory.createEmptyBorder(2,2,2,2));

        useProxyBox.setText("I use a proxy");
        useProxyBox.addActionListener(
                new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {onProxyToggled(e);}
        });

        setTitle(TITLE);
        setInstructions(
                "Do you use a proxy to connect to the Internet?  If you are not " +
                "certain, or if you do not know your proxy settings, please contact your Network Administrator.");
        setWideIcon(SanctuaryState.getLargeIcon());
        setLayout(layout);

        hostLabel.setLabelFor(hostField);
        hostLabel.setText("Host: ");

        portLabel.setLabelFor(portField);
        portLabel.setText("Port: ");

        authBox.setText("My proxy requires authentication");
        authBox.addActionListener(
                new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {onAuthToggled(e);}
        });

        userLabel.setText("User name:");

        passwordLabel.setText("Password: ");

        authPanel.setLayout(authLayout);
        authPanel.setBorder(compoundBorder1);

        add(useProxyBox,          new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
        add(hostLabel,          new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        add(hostField,          new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        add(portLabel,          new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        add(portField,        new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        // Rows are placed by grid index, not by add order: the auth panel is row 3 and the spacer
        // is row 4. The spacer holds the only vertical weight, so the form stays packed at the top
        // when the dialog grows.
        add(spacerPanel,     new GridBagConstraints(0, 4, 2, 1, 0.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        add(authPanel,      new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 2, 2, 2), 0, 0));
        // Inside the bordered auth panel, the check box spans row 0, and the user and password
        // rows follow at rows 1 and 2. The fields take the horizontal weight.
        authPanel.add(passwordField,          new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        authPanel.add(passwordLabel,          new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        authPanel.add(userField,          new GridBagConstraints(1, 1, 0, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        authPanel.add(userLabel,         new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        authPanel.add(authBox,    new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

        // Only host, port and user feed updateNextButton. The password field gets no listener
        // because its content never affects Next.
        hostField.getDocument().addDocumentListener(this);
        portField.getDocument().addDocumentListener(this);
        userField.getDocument().addDocumentListener(this);
    }

    //-----------------------------------------------------------------------------
    // DocumentListener interface
    //-----------------------------------------------------------------------------

    @Override
    public void insertUpdate(DocumentEvent e)
    {
        // Every insert, removal or attribute change re-runs the check, so Next follows the user's
        // typing character by character.
        updateNextButton();
    }

    @Override
    public void removeUpdate(DocumentEvent e)
    {
        updateNextButton();
    }

    @Override
    public void changedUpdate(DocumentEvent e)
    {
        updateNextButton();
    }

    //-----------------------------------------------------------------------------

    public void textChanged(TextEvent e)
    {
        updateNextButton();
    }

    @Override
    public void validatePage() throws ValidationException
    {
        updateNextButton();
    }

    @Override
    public void enterPage(WizardDialog2 dialog)
    {
        // Enablement is rebuilt from the boxes on each entry. With the proxy unticked, this also
        // blanks host, port, user and password.
        setProxyFieldsEnabled(useProxyBox.isSelected());
        setAuthFieldsEnabled(authBox.isSelected());

        updateNextButton();
        dialog.getDialogParent().setTitle(SanctuaryState.title);
        dialog.getDialogParent().pack();
    }

    /**
     * The result is always true. With proxy on and auth off, user name and password are stored as
     * empty strings. With proxy off, only host and port are blanked, and userName and password
     * keep whatever values they already held.
     */
    private boolean saveProxySettings()
    {
        if (useProxyBox.isSelected()) {
            state.proxySettings.host = hostField.getText();
            state.proxySettings.port = portField.getText();
            if (authBox.isSelected()) {
                state.proxySettings.userName = userField.getText();
                state.proxySettings.password = new String(passwordField.getPassword());
            }
            else {
                state.proxySettings.userName = "";
                state.proxySettings.password = "";
            }
        }
        else {
            state.proxySettings.host = "";
            state.proxySettings.port = "";
        }
        return true;
    }

    @Override
    public void leavePage()
    {
        saveProxySettings();
        updateNextButton();
    }

    private void updateNextButton()
    {
        boolean allowNext = true;
        if (!useProxyBox.isSelected()) {
            // setSelected changes the box without firing its action listener, so onAuthToggled
            // does not run here. A later re-enable of the proxy starts with authentication
            // unticked.
            authBox.setSelected(false);
        }
        // Example: proxy on, host filled, port empty gives Next disabled. Proxy and auth on with
        // host and port filled but user empty also gives disabled. Proxy off always leaves Next
        // enabled.
        if (useProxyBox.isSelected() &&
                (hostField.getText().equals("") || portField.getText().equals("")))
        {
            allowNext = false;
        }
        if (useProxyBox.isSelected() && authBox.isSelected() && userField.getText().equals("")) {
            allowNext =false;
        }
        host.setNextEnabled(allowNext);
    }


    public void dispose()
    {
        if (state != null) {
            state = null;
            removeAll();
        }
    }

    //---------------------------------------------
    // package members
    //---------------------------------------------

    void onProxyToggled(ActionEvent ae)
    {
        // Toggling refreshes enablement first, because disabling clears fields and unticks nothing
        // by itself; the Next check then sees the cleared text.
        setProxyFieldsEnabled(useProxyBox.isSelected());
        updateNextButton();
    }

    void onAuthToggled(ActionEvent ae)
    {
        setAuthFieldsEnabled(authBox.isSelected());
        updateNextButton();
    }

    /**
     * Turning the proxy on restores the auth fields to match the auth box; turning it off disables
     * them regardless. Blanking fields that held text fires removeUpdate, which re-runs
     * updateNextButton.
     */
    private void setProxyFieldsEnabled(boolean state)
    {
        hostLabel.setEnabled(state);
        hostField.setEnabled(state);
        portLabel.setEnabled(state);
        portField.setEnabled(state);
        authBox.setEnabled(state);
        setAuthFieldsEnabled(state ? authBox.isSelected() : false);
        if (!state) {
            hostField.setText("");
            portField.setText("");
        }
    }

    /**
     * Disabling throws away the typed user name and password. Re-ticking authentication therefore
     * starts with empty fields, which keeps Next off until a user name is entered again.
     */
    private void setAuthFieldsEnabled(boolean state)
    {
        userLabel.setEnabled(state);
        userField.setEnabled(state);
        passwordLabel.setEnabled(state);
        passwordField.setEnabled(state);
        if (!state) {
            userField.setText("");
            passwordField.setText("");
        }
    }
}
