/*
 * Shows telephone registration guidance: a combo of locations read line by line from a list file,
 * above a read-only summary text taken from the license state. The list is loaded once, in the
 * constructor. The summary is refreshed on every entry. leavePage and refresh do nothing, so the
 * chosen location is never stored. Entering the page enables Next and disables Finish.
 */
package com.borland.sanctuary.lm.wizard;

import com.borland.sanctuary.c6.SanctLicenseState;
import com.borland.sanctuary.lm.registration.wizard.ValidationException;
import com.borland.sanctuary.lm.registration.wizard.WizardDialog2;
import com.borland.sanctuary.lm.registration.wizard.WizardPage2;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class PhoneRegistrationPage extends WizardPage2 {

    private static final String PAGE_TITLE = "Phone Registration";
    private static final String PHONE_LIST_KEY = "phone";
    private static final String CONTACTS_LABEL = "Contacts";

    private GridBagLayout layout = new GridBagLayout();
    private JScrollPane scrollPane = new JScrollPane();
    private JTextArea summaryArea = new JTextArea();
    private JLabel locationLabel = new JLabel();
    private JComboBox locationCombo = new JComboBox();
    /**
     * Source of the location list file and of the summary text; release sets it to null and does
     * not shut it down.
     */
    private SanctLicenseState licenseState;

    public PhoneRegistrationPage(SanctLicenseState state) {
        licenseState = state;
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
        setLayoutMode(1);
        scrollPane.getViewport().add(summaryArea, null);
        // A zero preferred size keeps the summary's text length from driving the dialog's packed
        // size; the weight of 1.0 and BOTH fill then give the scroll pane whatever space is left.
        scrollPane.setPreferredSize(new Dimension(0, 0));

        add(locationLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(2, 2, 20, 2), 0, 0));

        add(locationCombo, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(2, 2, 20, 2), 0, 0));

        // Spans both columns of row 1, beneath the label and combo pair.
        add(scrollPane, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

        // Runs once per page instance, so a change to the list file after construction is not
        // picked up when the page is re-entered.
        loadLocations();
    }

    @Override
    public void validatePage() throws ValidationException {
        refresh();
    }

    @Override
    public void enterPage(WizardDialog2 dialog) {
        super.enterPage(dialog);

        setInstructions("To register by telephone, please select your location from the list below "
                + "and call the telephone number shown. If your location is not listed, please "
                + "check your product manual for the telephone number of a Contoso office near you.\n"
                + "Your activation file will be emailed to the email address provided. "
                + "In case email is not available, the activation file will be sent by regular mail.\n"
                + "Please note that you will be asked to provide contact information when you call.");

        dialog.setNextEnabled(true);
        dialog.setFinishEnabled(false);
        showSummary();
        dialog.getDialogParent().setTitle(SanctuaryState.title);
        dialog.getDialogParent().pack();
    }

    @Override
    public void leavePage() {
    }

    private void refresh() {
    }


    /**
     * Reads the file for PHONE_LIST_KEY, adding each line as one combo item in file order. Empty
     * lines become empty items.
     */
    private void loadLocations() {
        BufferedReader reader = null;
        File listFile = licenseState.getListFile(PHONE_LIST_KEY);

        try {
            reader = new BufferedReader(new FileReader(listFile));
            String line;

            // The placeholder is only added after the reader opens, so it is always item 0 when
            // the file exists.
            locationCombo.addItem("Select your location...");

            while ((line = reader.readLine()) != null) {
                locationCombo.addItem(line);
            }

        } catch (Exception e) {
            // If opening fails, for example because the file is missing, this is the only item. If
            // a read fails midway, it follows the placeholder and any lines already read.
            locationCombo.addItem("Phone list not available");
        } finally {
            // reader is still null when opening failed, so close is only attempted on a reader
            // that was opened.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void release() {
        if (licenseState != null) {
            licenseState = null;
            removeAll();
        }
    }

    private void showSummary() {
        // 7 is the same value getRegistrationMethod returns for the telephone button. Line wrap is
        // off, so long summary lines scroll sideways, and caret position 0 shows the text from the
        // top.
        summaryArea.setText(licenseState.getSummary(7, false));
        summaryArea.setLineWrap(false);
        summaryArea.setEditable(false);
        summaryArea.setCaretPosition(0);
    }
}
