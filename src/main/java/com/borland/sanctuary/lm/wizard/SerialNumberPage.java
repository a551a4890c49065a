/*
 * Collects a serial number and key on a wizard page and checks them with the shared state before
 * the wizard moves on. On entry it fetches the serials the state lists as unregistered, names them
 * in the instructions, and clears both fields. When such serials exist, Next stays enabled and two
 * empty fields pass validation without any status check. Otherwise Next waits for a full-length
 * serial and key, and validatePage asks the state for a status code, showing a message and
 * throwing ValidationException on any nonzero result. enterPage must run before validatePage or
 * updateNextButton, because both read unregisteredSerials.
 */
package com.borland.sanctuary.lm.wizard;

import com.borland.sanctuary.c6.SerialNumber;
import com.borland.sanctuary.lm.registration.wizard.ValidationException;
import com.borland.sanctuary.lm.registration.wizard.WizardDialog2;
import com.borland.sanctuary.lm.registration.wizard.WizardPage2;
import com.borland.sanctuary.lm.util.MaskedDocumentListener;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.TextEvent;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class SerialNumberPage extends WizardPage2 implements DocumentListener {

    //-----------------------------------------------------------------------------

    private static final String TITLE = "Serial Number";

    //-----------------------------------------------------------------------------

    private SanctuaryState state;

    private boolean ready;
    /**
     * Set when validation passes through the empty-fields shortcut; hasMoreSerials then reports
     * false.
     */
    private boolean noSerialEntered;
    /**
     * Null until the first enterPage, and refetched from the state on each entry.
     */
    private SerialNumber[] unregisteredSerials;

    private GridBagLayout layout= new GridBagLayout();

    private JLabel serialLabel= new JLabel();
    private JTextField serialField= new JTextField(23);
    private JLabel keyLabel= new JLabel();
    private JTextField keyField= new JTextField(7);

    /**
     * The length checks in updateNextButton match these masks. 4+1+6+1+6+1+4 gives 23 and 3+1+3
     * gives 7, so changing a mask means changing those numbers.
     */
    private MaskedDocumentListener serialMask=
            new MaskedDocumentListener(serialField, "xxxx-xxxxxx-xxxxxx-xxxx");
    private MaskedDocumentListener keyMask=
            new MaskedDocumentListener(keyField, "xxx-xxx");

    //-----------------------------------------------------------------------------

    public SerialNumberPage(SanctuaryState state)
    {
        this.state = state;
        try {
            initLayout();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    //-----------------------------------------------------------------------------

    private void initLayout() throws Exception
    {
        setTitle(TITLE);
        setWideIcon(SanctuaryState.getLargeIcon());
        setLayout(layout);

        serialLabel.setLabelFor(serialField);
        serialLabel.setText("Serial Number:");

        keyLabel.setLabelFor(keyField);
        keyLabel.setText("Key:");

        add(serialLabel,     new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        add(serialField,     new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                    ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        add(keyLabel,        new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        add(keyField,        new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

        serialField.getDocument().addDocumentListener(this);
        keyField.getDocument().addDocumentListener(this);
    }

    //-----------------------------------------------------------------------------
    // DocumentListener interface
    //-----------------------------------------------------------------------------

    @Override
    public void insertUpdate(DocumentEvent e)
    {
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


    //-----------------------------------------------------------------------------

    @Override
    public void validatePage() throws ValidationException
    {
        // Example: two listed serials and both fields empty skips the status check and lets the
        // wizard proceed. If either field holds text, or no serials are listed, the entry is
        // checked.
        if (unregisteredSerials.length > 0 && serialField.getText().equals("") &&
                keyField.getText().equals(""))
        {
            noSerialEntered = true;
            return;
        }
        noSerialEntered = false;

        String msg = "";
        int result = state.getSerialStatus(serialField.getText(), keyField.getText());
        // Code 0 means accepted, and each of the three other known codes picks its own message.
        // Any other code falls back to a generic error.
        switch(result) {
            case 5:
                msg = "The Serial Number or Key you entered is invalid. Please verify and try again.";
                break;
            case 7:
                msg = "The Serial Number that you entered has either expired or been already registered. " +
                        "Please verify and try again.";
                break;
            case 8:
                msg = "The Serial Number or Key is missing. Please enter a valid data.";
                break;
            case 0:
                break;
            default:
                msg = "Internal Error";
        }
        // The error dialog is modal. Focus then returns to the serial field, and the exception
        // keeps the wizard on this page.
        if (result != 0) {
            JOptionPane.showMessageDialog(this,
                    msg,
                    "Error - Invalid Entry", JOptionPane.ERROR_MESSAGE);
            serialField.requestFocus();
            throw new ValidationException();
        }
        else updateNextButton();
    }

    @Override
    public void enterPage(WizardDialog2 dialog)
    {
        dialog.getDialogParent().setTitle(SanctuaryState.title);
        unregisteredSerials = state.getUnregisteredSerialSet();
        int productCount = state.refreshProductInfoSet().length;
        String text;
        if (unregisteredSerials.length == 0) {
            text = "Enter the serial number and the corresponding key.";
        }
        else {
            StringBuffer sb = new StringBuffer();
            // The heading switches between singular and plural wording, and each serial is then
            // listed on its own line.
            sb.append(unregisteredSerials.length == 1 ?
                    "The following serial number has been previously entered and is listed as unregistered:\n\n" :
                    "The following serial numbers have been previously entered and are listed as unregisered:\n\n");
            for (int i = 0; i < unregisteredSerials.length; i++) {
                sb.append(unregisteredSerials[i].getSerial());
                sb.append('\n');
            }
            sb.append("\nIf you have another serial number for this product, you can enter it below. Otherwise, " +
                    "click Next to proceed with registration.");
            text = sb.toString();
        }
        setInstructions(text);
        // Both fields are cleared on each entry, so text typed on an earlier visit never reaches
        // validation. The clearing also fires the document listeners after unregisteredSerials is
        // set.
        serialField.setText("");
        keyField.setText("");
        dialog.getDialogParent().pack();
        updateNextButton();
        serialField.requestFocus();
    }

    private boolean isReady()
    {
        return ready;
    }

    @Override
    public void leavePage()
    {
        boolean ready = isReady();
        updateNextButton();
    }

    private void updateNextButton()
    {
        // Example: no listed serials, a 23-character serial and a 6-character key gives Next
        // disabled. Once any serials are listed, Next is enabled whatever the fields hold.
        boolean allowNext = unregisteredSerials.length > 0;
        // a complete serial and key, dashes included
        if (!allowNext) allowNext = serialField.getText().length() == 23 && keyField.getText().length() == 7;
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

    public boolean hasMoreSerials() {
        // Example: two products known and a serial typed gives true. A null product set, a single
        // product, or the empty-field shortcut gives false.
        return state.productInfoSet != null && state.productInfoSet.length > 1 && !noSerialEntered;
    }

}
