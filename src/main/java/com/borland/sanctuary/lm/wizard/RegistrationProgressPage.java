/*
 * Runs a direct registration when the page is entered and shows its progress in three stacked
 * labels. The label in bold is the current step: connecting, then registering, then the result.
 * enterPage resets the labels and the shared state flags, disables Back and Next, and starts
 * RegistrationWorker on a new thread. The worker pauses between steps, calls doRegister, and then
 * sets the result text and the host dialog's buttons from the outcome and lastErrorCode. Success
 * sets registered to true and leaves only Next enabled. Failure always enables Cancel and Next,
 * and enables Back only for some error codes.
 */
package com.borland.sanctuary.lm.wizard;

import com.borland.sanctuary.lm.registration.wizard.WizardDialog2;
import com.borland.sanctuary.lm.registration.wizard.WizardLabel;
import com.borland.sanctuary.lm.registration.wizard.WizardPage2;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;

public class RegistrationProgressPage extends WizardPage2 {

    private static boolean started = false;
    private static final String SUCCESS_PREFIX = "Registration completed successfully:\n\n";

    private SanctuaryState state;
    private Font originalFont;
    /**
     * Marks the step in progress; originalFont is restored on the label when its step ends.
     */
    private Font boldFont = new Font("Dialog", Font.BOLD, 12);

    private WizardLabel connectionLabel = new WizardLabel();
    private WizardLabel registeringLabel = new WizardLabel();
    private WizardLabel resultLabel = new WizardLabel();
    private GridBagLayout layout = new GridBagLayout();


    public RegistrationProgressPage(SanctuaryState state) {
        this.state = state;

        try {
            initComponents();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    private void initComponents() throws Exception {

        setInstructions("Please wait while your registration request is being processed via the Internet.  This may take up to 30 seconds...");
        setWideIcon(SanctuaryState.getLargeIcon());
        setLayout(layout);

        // Captured before any setFont call, so it is the label's default font, which the worker
        // puts back on finished steps.
        originalFont = connectionLabel.getFont();
        add(connectionLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(36, 2, 6, 2), 0, 0));

        add(registeringLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(6, 2, 6, 2), 0, 0));

        add(resultLabel, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(6, 2, 6, 2), 0, 0));

        validate();
        repaint();
    }

    @Override
    public void enterPage(WizardDialog2 dialog) {
        setTitle("Direct Registration");
        dialog.getDialogParent().setTitle(SanctuaryState.title);
        dialog.setNextEnabled(false);
        dialog.setBackEnabled(false);
        // Both flags are set before the worker starts: registered stays false until doRegister
        // succeeds, and saveData is on whatever the outcome.
        state.registered = false;
        state.saveData = true;

        // Labels are reset on every entry, so coming back to this page starts the display over;
        // only the connection step is bold and enabled.
        connectionLabel.setText("Setting up connection...");
        connectionLabel.setFont(boldFont);
        connectionLabel.setEnabled(true);
        registeringLabel.setEnabled(false);
        registeringLabel.setText("Registering...");
        resultLabel.setEnabled(false);
        resultLabel.setText("Registration completed");

        dialog.getDialogParent().pack();

        // A new worker thread and a new registration attempt start on every entry.
        new Thread(new RegistrationWorker()).start();
    }

    @Override
    public void leavePage() {
        refresh();
    }

    private void refresh() {
    }

    public void release() {
        if (state != null) {
            state = null;
            removeAll();
        }
    }

    // Removes the serial at the last error index from the state and returns it
    private String removeCurrentSerial() {
        String serial = null;
        int index = state.lastErrorIndex;

        // The bounds check covers a negative or too-large lastErrorIndex, which makes this return
        // null without removing anything. The serial is read before removeSerial so it can still
        // be returned for the message.
        if (index >= 0 && index < state.serialSet.length) {
            serial = state.serialSet[index].getSerial();

            if (serial != null) {
                state.removeSerial(serial);
            }
        }

        return serial;
    }

    class RegistrationWorker implements Runnable {
        @Override
        public void run() {
            try {
                // The two 1.5-second pauses fix the minimum time each step label is shown. An
                // interrupt only shortens a pause.
                Thread.sleep(1500);
            } catch (InterruptedException e) {
            }

            connectionLabel.setFont(originalFont);
            connectionLabel.setEnabled(false);
            registeringLabel.setFont(boldFont);
            registeringLabel.setEnabled(true);

            try {
                Thread.sleep(1500);
            } catch (InterruptedException e) {
            }

            // doRegister decides the branch. On failure, its lastError text and lastErrorCode
            // drive the message and the Back button.
            if (state.doRegister()) {
                String message = SUCCESS_PREFIX;
                // Each imported slip must be a String and is added on its own line; for example,
                // slips "A" and "B" give the prefix followed by "A\n" and "B\n".
                for (int i = 0; i < state.importedSlips.size(); i++) {
                    message += (String) state.importedSlips.elementAt(i) + '\n';
                }
                resultLabel.setText(message);
                state.registered = true;

                // After success only Next stays enabled, so the user cannot go back or cancel a
                // completed registration.
                host.setBackEnabled(false);
                host.setNextEnabled(true);
                host.setCancelEnabled(false);
                host.setFinishEnabled(false);
            } else {
                String message = MessageFormat.format("Registration failed\n\n\n{0}\n\nPress Next for other registration options.", state.lastError);

                // Codes 3, 10, 14, 15 and 16 enable Back and mention it in the message. For
                // example, code 10 enables Back, while code 4, 11 or any code not listed keeps it
                // disabled.
                switch (state.lastErrorCode) {
                    case 3:
                    case 10:
                    case 14:
                    case 15:
                    case 16:
                        host.setBackEnabled(true);
                        message = MessageFormat.format("Registration failed\n\n\n{0}\n\nPress the Back button to change information, or Next for other registration options.", state.lastError);
                        break;
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 9:
                    case 12:
                    case 13:
                    case 17:
                    case 101:
                        host.setBackEnabled(false);
                        break;
                    case 11:
                        String serial = removeCurrentSerial();

                        if (serial != null) {
                            message = MessageFormat.format("Registration failed\n\n{0}\n{1}\n\nPress Next for other registration options.", state.lastError, serial);
                        }

                        host.setBackEnabled(false);
                        break;
                    default:
                        host.setBackEnabled(false);
                        break;
                }

                // Every failure path ends with Cancel and Next enabled, so the user can always try
                // another method or quit.
                host.setCancelEnabled(true);
                host.setNextEnabled(true);
                resultLabel.setText(message);
                state.registered = false;
            }

            // The registering step is unbolded and the result label becomes enabled and bold,
            // whichever outcome was reached.
            registeringLabel.setFont(originalFont);
            registeringLabel.setEnabled(false);
            resultLabel.setEnabled(true);
            resultLabel.setFont(boldFont);

            // The result text can add several lines, so the dialog is re-packed to fit it.
            host.getDialogParent().pack();
            host.getDialogParent().repaint();
            host.getDialogParent().validate();
        }
    }
}
