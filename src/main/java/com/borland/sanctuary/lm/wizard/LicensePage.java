/*
 * Presents license text in a read-only pane with accept and decline buttons, and lets the wizard
 * advance only after acceptance. The text comes from a file under the state's root directory: the
 * named HTML license if it exists, otherwise license.txt as plain text, and a fixed message if
 * loading fails. Clicks on either button, entering the page and validation all run
 * onAcceptanceChanged. That method copies the acceptance into the state's saveData flag and sets
 * the host's Next button to match.
 */
package com.borland.sanctuary.lm.wizard;

import com.borland.sanctuary.lm.registration.wizard.ValidationException;
import com.borland.sanctuary.lm.registration.wizard.WizardDialog2;
import com.borland.sanctuary.lm.registration.wizard.WizardPage2;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ButtonGroup;
import javax.swing.JEditorPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

public class LicensePage extends WizardPage2 {

    private static final String TITLE = "License Terms";
    private SanctuaryState state;
    JScrollPane scrollPane = new JScrollPane();
    ButtonGroup acceptGroup = new ButtonGroup();
    JRadioButton acceptButton = new JRadioButton("I ACCEPT THE LICENSE TERMS");
    JRadioButton declineButton = new JRadioButton("I DO NOT ACCEPT THE LICENSE TERMS");
    BorderLayout layout = new BorderLayout();
    GridBagLayout gridLayout = new GridBagLayout();
    /**
     * Returning false keeps the license pane out of keyboard focus traversal, so Tab moves between
     * the radio buttons rather than into the text.
     */
    JEditorPane licensePane = new JEditorPane() {
        @Override
        public boolean isFocusable() {
            return false;
        }
    };

    public LicensePage(SanctuaryState state) {
        this.state = state;

        try {
            this.buildUi();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void buildUi() throws Exception {
        this.setTitle("License Terms");
        this.setWideIcon(SanctuaryState.getLargeIcon());
        this.setInstructions("PLEASE READ THESE LICENSE TERMS CAREFULLY BEFORE INSTALLING OR USING THE PRODUCT.  IF YOU DO NOT ACCEPT THE LICENSE TERMS, THEN YOU MAY NOT INSTALL OR USE THE PRODUCT.");

        // licenseUrl also sets the pane's content type as a side effect, so it runs here before
        // any text is loaded. A null URL from it makes setPage throw IOException, which shows the
        // fallback message.
        try {
            this.licensePane.setPage(this.licenseUrl());
        } catch (IOException e) {
            this.licensePane.setText("Unable to find licensing information.\nPlease consult printed documentation for license terms.");
        }

        this.licensePane.setEditable(false);
        this.setLayout(this.gridLayout);
        this.scrollPane.getViewport().add(this.licensePane, null);
        // A zero preferred size stops pack from sizing the dialog to the whole license text. The
        // weights of 1.0 then give the scroll pane all leftover space.
        this.scrollPane.setPreferredSize(new Dimension(0, 0));
        this.add(this.scrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, 17, 1, new Insets(2, 2, 2, 2), 0, 0));
        this.add(this.acceptButton, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(2, 2, 2, 2), 0, 0));
        this.add(this.declineButton, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(2, 2, 2, 2), 0, 0));
        ActionListener checkBoxListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                LicensePage.this.onAcceptanceChanged();
            }
        };
        this.acceptGroup.add(this.acceptButton);
        this.acceptGroup.add(this.declineButton);
        this.acceptButton.setSelected(false);
        this.declineButton.setSelected(false);
        this.acceptButton.addActionListener(checkBoxListener);
        this.declineButton.addActionListener(checkBoxListener);
    }

    private boolean isPageValid() {
        return true;
    }

    /**
     * This never throws, so validation always succeeds; whether the wizard can move on depends
     * only on the Next state set here.
     */
    @Override
    public void validatePage() throws ValidationException {
        this.onAcceptanceChanged();
    }

    @Override
    public void enterPage(WizardDialog2 wizardDialog) {
        super.enterPage(wizardDialog);
        this.acceptButton.setSelected(false);
        this.declineButton.setSelected(false);
        this.onAcceptanceChanged();
        Dialog dialog = wizardDialog.getDialogParent();
        dialog.setTitle(SanctuaryState.title);
        dialog.pack();
    }

    @Override
    public void leavePage() {
        this.isPageValid();
    }

    private void onAcceptanceChanged() {
        // Only an explicit acceptance lets the wizard move on
        this.state.saveData = this.acceptButton.isSelected();
        this.host.setNextEnabled(this.acceptButton.isSelected());
    }

    /**
     * Shuts the shared state down once; the null check makes later calls do nothing.
     */
    public void release() {
        if (this.state != null) {
            this.state.shutDown();
            this.state = null;
            this.removeAll();
        }

    }

    /**
     * Example: if the named license file is missing under the root directory, the pane is set to
     * text/plain and the URL points at license.txt in the same directory, whether or not that file
     * exists.
     */
    private URL licenseUrl() {
        File licenseFile = new File(this.state.getRootDir(), this.state.getLicenseFileName());
        if (licenseFile.exists()) {
            this.licensePane.setContentType("text/html");
        } else {
            licenseFile = new File(this.state.getRootDir(), "license.txt");
            this.licensePane.setContentType("text/plain");
        }

        try {
            return new URL("file", "localhost", licenseFile.getAbsolutePath());
        } catch (MalformedURLException e) {
            return null;
        }
    }
}
