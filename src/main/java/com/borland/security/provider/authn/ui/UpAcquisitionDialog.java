/*
 * Swing dialog that collects a username and password. Login hides it; Cancel hides it and records
 * the cancel. Callers then read the entries with getUser and getPass. After a cancel, getUser
 * throws IOException and calls reset, which clears the flag and the fields for the next use.
 * setTextInfo, setNamePrompt and setPassPrompt change the labels, and reset restores the default
 * info text.
 */
package com.borland.security.provider.authn.ui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class UpAcquisitionDialog extends JDialog {
    JPanel panel1 = new JPanel();
    JLabel jLabel1 = new JLabel();
    JLabel jLabel2 = new JLabel();
    JLabel jLabel3 = new JLabel();
    JTextField jTextField1 = new JTextField();
    JPasswordField jPasswordField1 = new JPasswordField();
    JButton jButton1 = new JButton();
    JButton jButton2 = new JButton();

    /*
     * To make allowance for Canceled by user state
     * when the cancel button is pressed by the user
     */
    private boolean _canceledByUser;


    public UpAcquisitionDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
        try {
            // Closing from the window frame does nothing, so the dialog is hidden only through the
            // Login or Cancel button.
            setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
            jbInit();
            pack();
        } catch (Exception ex) {
            // Construction errors are only printed, so the dialog may be left partly built.
            ex.printStackTrace();
        }
    }

    /**
     * The owner is a new, never-shown Frame and the dialog is modal.
     */
    public UpAcquisitionDialog() {
        this(new Frame(), "UpAcquisitionDialog", true);
    }

    private void jbInit() throws Exception {
        // With no layout manager, every component is placed only by the absolute bounds set below.
        panel1.setLayout(null);
        jLabel1.setText("Please enter credential for the realm");
        jLabel1.setBounds(new Rectangle(20, 28, 350, 14));
        jLabel2.setText("Username :");
        jLabel2.setBounds(new Rectangle(20, 60, 150, 14));
        jLabel3.setText("Password :");
        jLabel3.setBounds(new Rectangle(20, 92, 150, 14));
        jPasswordField1.setBackground(SystemColor.inactiveCaptionText);
        jPasswordField1.setBounds(new Rectangle(181, 89, 189, 23));
        jButton1.setBounds(new Rectangle(95, 139, 65, 23));
        jButton1.setText("Login");
        UpAcquisitionDialog_jButton1_actionAdapter upbutton1 =
                new UpAcquisitionDialog_jButton1_actionAdapter(this);
        // The adapter is registered both as a key listener and as an action listener.
        jButton1.addKeyListener(upbutton1);
        jButton1.addActionListener(upbutton1);
        jTextField1.setBounds(new Rectangle(182, 57, 188, 19));
        jButton2.setBounds(new Rectangle(215, 139, 73, 23));
        jButton2.setText("Cancel");
        UpAcquisitionDialog_jButton2_actionAdapter upbutton2 =
                new UpAcquisitionDialog_jButton2_actionAdapter(this);
        jButton2.addKeyListener(upbutton2);
        jButton2.addActionListener(upbutton2);
        getContentPane().add(panel1);
        panel1.add(jLabel2, null);

        panel1.add(jLabel3, null);
        panel1.add(jLabel1, null);
        panel1.add(jPasswordField1, null);
        panel1.add(jTextField1, null);
        panel1.add(jButton1, null);
        panel1.add(jButton2);
    }

    /**
     * Each showing forces a fixed 400x220 size and centres the dialog. Example: on a 1920x1080
     * screen the location is ((1920 - 400) / 2, (1080 - 220) / 2) = (760, 430).
     */
    public void setVisible(boolean isVisible) {
        if (isVisible) {
            //set the dialog''s initial size
            this.setSize(new Dimension(400, 220));

            //set the dialog as non-resizable
            this.setResizable(false);

            //compute the point of location of the top left corner of the dialog
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension frameSize = this.getSize();

            //adjust the frame if it was sized larger than the screen
            if (frameSize.height > screenSize.height) {
                frameSize.height = screenSize.height;
            }

            if (frameSize.width > screenSize.width) {
                frameSize.width = screenSize.width;
            }

            //put the dialog in the middle of the screen
            this.setLocation((screenSize.width - frameSize.width) / 2,
                    (screenSize.height - frameSize.height) / 2);
        }

        super.setVisible(isVisible);
    }

    public void setTextInfo(String infoText) {
        this.jLabel1.setText(infoText);
    }

    public void setNamePrompt(String namePrompt) {
        this.jLabel2.setText(namePrompt);
    }

    public void setPassPrompt(String passPrompt) {
        this.jLabel3.setText(passPrompt);
    }

    public static void main(String[] args) {
        UpAcquisitionDialog up = new UpAcquisitionDialog(null,
                "VisiSecure Login", false);
        up.setVisible(true);
    }


    /**
     * Clears the cancel flag and both fields, and puts back the default info text that setTextInfo
     * may have replaced.
     */
    public void reset() {
        _canceledByUser = false;
        Arrays.fill(jPasswordField1.getPassword(), '\0');
        jPasswordField1.setText("");
        jTextField1.setText("");
        jLabel1.setText("Please enter credential for the realm");
    }


    /**
     * Login hides the dialog without setting the cancel flag, so getUser then returns the typed
     * name.
     */
    public void jButton1_actionPerformed(ActionEvent e) {
        this.setVisible(false);
    }

    /**
     * A cancel is reported only here, and reset also clears the flag, so a second call after a
     * cancel returns the now-empty name.
     */
    public String getUser() throws IOException {
        if (_canceledByUser) {
            reset();
            throw new IOException("Canceled by user");
        }
        return jTextField1.getText();
    }

    /**
     * Returns a separate copy that the caller owns, or null when the field is empty; the temporary
     * array from getPassword is zero-filled before returning.
     */
    public char[] getPass() {
        char[] tmpret = null;
        char[] tmp = jPasswordField1.getPassword();
        if (tmp != null && tmp.length > 0) {
            tmpret = new char[tmp.length];
            System.arraycopy(tmp, 0, tmpret, 0, tmp.length);
            Arrays.fill(tmp, '\0');
        }
        return tmpret;
    }


    /**
     * Sets the flag that makes the next getUser call throw.
     */
    public void jButton2_actionPerformed(ActionEvent e) {
        this._canceledByUser = true;
        this.setVisible(false);
    }
}
