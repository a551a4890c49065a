package com.borland.security.provider.authn.ui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Modal dialog that gathers a keystore path, its password, an alias and the alias password. Cancel
 * is reported through getKeyStoreFile.
 */
public class PkAcquisitionDialog extends JDialog {
    JPanel panel1 = new JPanel();
    JLabel jLabel1 = new JLabel();
    JTextField jTextField1 = new JTextField();
    JButton jButton1 = new JButton();
    JLabel jLabel2 = new JLabel();
    JPasswordField jPasswordField1 = new JPasswordField();
    JLabel jLabel3 = new JLabel();
    JComboBox jComboBox1 = new JComboBox();
    JLabel jLabel4 = new JLabel();
    JPasswordField jPasswordField2 = new JPasswordField();
    JButton jButton2 = new JButton();
    private boolean _canceledByUser;

    private KeyStoreLoader _keyStoreLoader;

    /**
     * This method returns a string
     * consisting of a filename including its path
     * of the keystore to be searched.
     * Throws an IOException if the dialog was canceled by the user.
     */
    public String getKeyStoreFile() throws IOException {
        String tmp = null;
        // The cancel flag is cleared here by reset, so only the first call after a cancel throws.
        if (_canceledByUser)
        {
            reset();
            throw new IOException("Canceled by user");
        }
        tmp = jTextField1.getText();
        return tmp;
    }

    /**
     * Returns the specified keystore file''s password in bit character array.
     * This bit character array be filed with '\0' after used.
     * If the password text filed is empty it returns null.
     */
    public char[] getKeyStorePassword() {
        char[] tmpret = null;
        char[] tmp = jPasswordField1.getPassword();
        if (tmp != null && tmp.length > 0)
        {
            // The caller gets its own copy, and the field's array is zeroed and the field emptied,
            // so a second call returns null.
            tmpret = new char[tmp.length];
            System.arraycopy(tmp, 0, tmpret, 0, tmpret.length);
            Arrays.fill(tmp, '\0');
            jPasswordField1.setText("");
        }
        return tmpret;
    }

    public int getAliasIndex() {
        return jComboBox1.getSelectedIndex();
    }

    /**
     * Returns the specified alias''s password in bit character array.
     * This bit character array be filed with '\0' after used.
     * If the password text filed is empty it returns null.
     */
    public char[] getAliasPassword() {
        char[] tmpret = null;
        char[] tmp = jPasswordField2.getPassword();
        if (tmp != null && tmp.length > 0)
        {
            tmpret = new char[tmp.length];
            System.arraycopy(tmp, 0, tmpret, 0, tmpret.length);
            Arrays.fill(tmp, '\0');
            jPasswordField2.setText("");
        }
        return tmpret;
    }

    /**
     * Reset all data t default.
     */
    public void reset() {
        _canceledByUser = false;
        // getPassword returns a copy, so this zeroes only that copy. The field is actually cleared
        // by setText.
        Arrays.fill(jPasswordField1.getPassword(), '\0');
        jPasswordField1.setText("");
        Arrays.fill(jPasswordField2.getPassword(), '\0');
        jPasswordField2.setText("");
    }

    /**
     * Creates an instance of PkAcquisitionDialog with the specified title,
     * modality for the specified owner Frame.
     */
    public PkAcquisitionDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
        try
        {
            // The window close button does nothing, so the dialog can only be left through OK or
            // Cancel, which sets the cancel flag.
            setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
            jbInit();
            pack();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Creates an instance of PkAcquisitionDialog
     */
    public PkAcquisitionDialog() {
        this(new Frame(), "PkAcquisitionDialog", false);
    }

    private void jbInit() throws Exception {
        // The null layout means every component depends on the absolute bounds set here.
        panel1.setLayout(null);
        jLabel1.setText("Enter Keystore File:");
        jLabel1.setBounds(new Rectangle(52, 42, 158, 25));
        jTextField1.setBounds(new Rectangle(214, 42, 345, 25));

        jButton1.setBounds(new Rectangle(465, 84, 94, 23));
        jButton1.setText("Browse..");
        PkAcquisitionDialog_jButton1_actionAdapter pkad1 =
                new PkAcquisitionDialog_jButton1_actionAdapter(this);
        jButton1.addKeyListener(pkad1);
        jButton1.addActionListener(pkad1);

        jLabel2.setText("Enter Keystore Password:");
        jLabel2.setBounds(new Rectangle(24, 89, 186, 14));

        jPasswordField1.setBounds(new Rectangle(214, 84, 172, 23));
        jLabel3.setText("Select Alias:");
        jLabel3.setBounds(new Rectangle(87, 126, 123, 14));
        jComboBox1.setBounds(new Rectangle(214, 122, 172, 22));
        jLabel4.setText("Enter Alias Password:");
        jLabel4.setBounds(new Rectangle(40, 167, 170, 14));
        jPasswordField2.setBounds(new Rectangle(214, 163, 172, 23));
        jButton2.setBounds(new Rectangle(214, 211, 73, 23));
        jButton2.setText("OK");
        PkAcquisitionDialog_jButton2_actionAdapter pkabutton2 =
                new PkAcquisitionDialog_jButton2_actionAdapter(this);
        jButton2.addKeyListener(pkabutton2);
        jButton2.addActionListener(pkabutton2);
        jButton3.setBounds(new Rectangle(338, 211, 73, 23));
        jButton3.setText("Cancel");
        PkAcquisitionDialog_jButton3_actionAdapter pkabutton3 =
                new PkAcquisitionDialog_jButton3_actionAdapter(this);
        jButton3.addKeyListener(pkabutton3);
        jButton3.addActionListener(pkabutton3);
        getContentPane().add(panel1);
        panel1.add(jLabel2);

        panel1.add(jLabel1, null);
        panel1.add(jLabel3);
        panel1.add(jLabel4);
        panel1.add(jTextField1, null);
        panel1.add(jPasswordField1);
        panel1.add(jComboBox1);
        panel1.add(jPasswordField2);
        panel1.add(jButton1);

        panel1.add(jButton2);
        panel1.add(jButton3);

        // KeyStoreLoader listens for focus on the alias combo box. It is kept so that OK can reset
        // it.
        jComboBox1.addFocusListener(_keyStoreLoader = new KeyStoreLoader(this));
        // Must come after all fields are set up, because the policy collects them in its
        // constructor.
        MyFocusTraversalPolicy mftp = new MyFocusTraversalPolicy(this);
        setFocusTraversalPolicy(mftp);
    }

    JButton jButton3 = new JButton();


    public void setVisible(boolean isVisible) {
        if (isVisible)
        {
            // Every time the dialog is shown, the path starts again at the current directory.
            jTextField1.setText(".");

            //set the dialog''s initial size
            this.setSize(new Dimension(600, 300));

            //set the dialog as non-resizable
            this.setResizable(false);

            //compute the point of location of the top left corner of the dialog
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension frameSize = this.getSize();

            //adjust the frame if it was sized larger than the screen
            if (frameSize.height > screenSize.height)
            {
                frameSize.height = screenSize.height;
            }

            if (frameSize.width > screenSize.width)
            {
                frameSize.width = screenSize.width;
            }

            //put the dialog in the middle of the screen
            this.setLocation((screenSize.width - frameSize.width) / 2,
                    (screenSize.height - frameSize.height) / 2);
        }
        super.setVisible(isVisible);
    }


    public static void main(String[] args) {
        PkAcquisitionDialog kl = new PkAcquisitionDialog(new Frame(),
                "VisiSecure-Java P/k Acquisition Dialog",
                true);
        kl.setVisible(true);
    }

    public void jButton2_actionPerformed(ActionEvent e) {
        _keyStoreLoader.reset();
        setVisible(false);
    }

    public void jButton1_actionPerformed(ActionEvent e) {
        String path = jTextField1.getText();
        File f = new File(path);
        File g = null;

        if (f.isDirectory())
        {
            g = f;
        }
        else
        {
            // A path that is not an existing directory is treated as a file, so browsing starts in
            // its parent.
            g = f.getParentFile();
        }

        if (g == null)
        {
            // A bare name has no parent, so browsing falls back to the filesystem root.
            g = new File(File.separator);
        }

        JFileChooser fc = new JFileChooser(g);
        fc.setMultiSelectionEnabled(false);
        int returnVal = fc.showOpenDialog(this);

        if (returnVal == JFileChooser.APPROVE_OPTION)
        {
            File retFile = fc.getSelectedFile();
            jTextField1.setText(retFile.getPath());
            jTextField1.invalidate();
        }
    }


    public void jButton3_actionPerformed(ActionEvent e) {
        _canceledByUser = true;
        setVisible(false);
    }
}
