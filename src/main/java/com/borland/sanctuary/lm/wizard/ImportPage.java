/*
 * Shows a page with a path field and a Browse button for an activation file, and loads that file
 * into the shared SanctuaryState when the user moves on. The file chooser only fills in the field;
 * nothing is loaded until validatePage runs. On entering, the page enables Next, disables Finish,
 * and retitles and repacks the host dialog.
 */
package com.borland.sanctuary.lm.wizard;

import com.borland.sanctuary.c6.SanctException;
import com.borland.sanctuary.lm.registration.wizard.ValidationException;
import com.borland.sanctuary.lm.registration.wizard.WizardDialog2;
import com.borland.sanctuary.lm.registration.wizard.WizardPage2;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Wizard page that loads an activation file, such as one received by e-mail, into the license
 * manager; the file is checked when the user moves on.
 */
public class ImportPage extends WizardPage2 {

    private static final String PAGE_TITLE = "Load Activation File";
    private static final String IMPORT_MESSAGE = "Enter the activation file (*.slip) you received for your serial number, or browse for it.";

    /**
     * The wizard passes this state object in; validatePage loads the chosen file into it through
     * importSlip.
     */
    private SanctuaryState state;
    private JTextField fileField = new JTextField();
    private JButton browseButton = new JButton("Browse...");

    public ImportPage(SanctuaryState state) {
        this.state = state;
        setTitle(PAGE_TITLE);
        setInstructions(IMPORT_MESSAGE);
        setWideIcon(SanctuaryState.getLargeIcon());

        setLayout(new GridBagLayout());
        add(new JLabel("Activation file:"), new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 2, 2, 2), 0, 0));
        add(fileField, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
        add(browseButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
        browseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The chooser opens in the state's root directory; cancelling it leaves the field
                // as it was.
                JFileChooser chooser = new JFileChooser(state.getRootDir());
                if (chooser.showOpenDialog(ImportPage.this) == JFileChooser.APPROVE_OPTION) {
                    fileField.setText(chooser.getSelectedFile().getPath());
                }
            }
        });
    }

    /**
     * Loads the activation file; an empty field or a file the license manager refuses keeps the
     * wizard on this page, with the reason.
     */
    @Override
    public void validatePage() throws ValidationException {
        // Trimming makes a field of only blanks count as empty: "   " becomes "" and gets the
        // "Please enter" message.
        String path = fileField.getText().trim();
        String error = null;
        if (path.length() == 0) {
            error = "Please enter the activation file.";
        } else {
            // Only SanctException becomes a page error, and its message is what the user reads;
            // any other exception from importSlip leaves validatePage unchanged.
            try {
                state.importSlip(new File(path));
            } catch (SanctException e) {
                error = e.getMessage();
            }
        }
        if (error != null) {
            // The message box comes before the throw, so the user sees it for both the empty field
            // and a refused file.
            JOptionPane.showMessageDialog(this, error, PAGE_TITLE, JOptionPane.ERROR_MESSAGE);
            throw new ValidationException(error);
        }
    }

    @Override
    public void enterPage(WizardDialog2 dialog) {
        super.enterPage(dialog);
        dialog.setNextEnabled(true);
        dialog.setFinishEnabled(false);
        // The dialog is retitled and then repacked so its size fits this page's layout.
        dialog.getDialogParent().setTitle(SanctuaryState.title);
        dialog.getDialogParent().pack();
    }
}
