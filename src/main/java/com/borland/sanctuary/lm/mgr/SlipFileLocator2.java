package com.borland.sanctuary.lm.mgr;

import com.borland.sanctuary.license.Parsing;
import com.borland.sanctuary.c6.IRoleFeedback;
import com.borland.sanctuary.c6.SanctException;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.filechooser.FileView;

/**
 * Responsible for locating the role specific license file. When no matching
 * file is found, the user is asked through the feedback handler to pick one.
 */
public class SlipFileLocator2 {

    /**
     * Creates a slip file locator helper object.
     *
     * @param searchDir the directory where role slip files can be found.
     * @param roleId the requested role id.
     */
    public SlipFileLocator2(File searchDir, int roleId, IRoleFeedback feedback) {
        // feedback may be null; locateSlip then substitutes the Swing handler.
        this.searchDir = searchDir;
        this.roleId = roleId;
        this.feedback = feedback;
    }

    /**
     * Creates a slip file locator helper object with default Swing dialog user
     * prompting facilities.
     *
     * @param searchDir the directory where role slip files can be found.
     * @param roleId the requested role id.
     */
    public SlipFileLocator2(File searchDir, int roleId) {
        this.searchDir = searchDir;
        this.roleId = roleId;
        this.feedback = new SwingRoleFeedback();
    }

    /**
     * Returns a slip whose role.id equals roleId. With no match, it reports an error and asks the
     * feedback handler for a file; the result is null if that file is missing, unreadable or for
     * another role. With one match, that slip is returned. With several, each is listed and the
     * least recently modified one is returned.
     */
    SignedSlip locateSlip() throws SanctException {
        // Check if we have the necessary user feedback handler for handling
        // multiple matches etc.
        if (feedback == null) {
            feedback = new SwingRoleFeedback();
        }

        ArrayList matches = new ArrayList();
        ArrayList files = new ArrayList();
        FileFilter codeSigningCertFilter = new FileFilter() {
            public boolean accept(File file) {
                return file.isFile() && file.getName().endsWith(".slip");
            }
        };
        // search the slip file directory for matching files
        File[] slipFiles = this.searchDir.listFiles(codeSigningCertFilter);
        for (int i = 0; i < slipFiles.length; i++) {
            // readSlip already filters by role, so matches holds only slips for this role. files
            // stays index-aligned with matches.
            SignedSlip ss = readSlip(slipFiles[i]);
            if (ss != null) {
                matches.add(ss);
                files.add(slipFiles[i]);
            }
        }

        switch (matches.size()) {
            case 0:
                // No matching file found, let's ask the user, and return whatever we get.
                feedback.error(MessageFormat.format("{0} {1}",
                        "No role matching license files found at:", this.searchDir.getAbsolutePath()), -101);
                // findSlipFile may return null, for instance when a directory was chosen. readSlip
                // then returns null, and so does locateSlip.
                return readSlip(feedback.findSlipFile());

            case 1:
                // Found just one, return that
                return (SignedSlip) matches.get(0);

            default:
                // Multiple files found. Let's pick the one which was modified least recently.
                int oldestIndex = 0;
                // Starting at Long.MAX_VALUE makes the first file win the first comparison.
                // Because the comparison is strict, the earlier listed file is kept when times are
                // equal.
                long oldestAccessTime = Long.MAX_VALUE;
                feedback.info("Multiple matching license files found:");
                for (int i = 0; i < files.size(); i++) {
                    File f = (File) files.get(i);
                    feedback.info(describeSlip(f));
                    if (oldestAccessTime > f.lastModified()) {
                        oldestAccessTime = f.lastModified();
                        oldestIndex = i;
                    }
                }
                File oldestSlipFile = (File) files.get(oldestIndex);
                feedback.info("Attempting to use: " + oldestSlipFile.getName());
                // The chosen file is parsed again from disk instead of being taken from matches.
                return readSlip(oldestSlipFile);
        }
    }

    /**
     * Log a message string. Does nothing.
     *
     * @param message the message to log.
     */
    private void logMessage(String message) {
    }

    /**
     * Read the role specific slip file.
     *
     * @return the slip if its role id matches the requested one, otherwise null
     * (also when the file is null or cannot be read).
     */
    private SignedSlip readSlip(File slipFile) {
        if (slipFile == null) {
            return null;
        }
        try {
            SignedSlip slip = new SignedSlip(new FileInputStream(slipFile));
            int roleId = Parsing.parseInt(slip.getEnvelopeValue("role.id"));

            // A role.id of -1 never matches, even when the requested roleId is -1.
            if (roleId != -1 && roleId == this.roleId) {
                // The label of the last matching slip read is remembered; the file chooser uses it
                // in its filter description.
                roleLabel = slip.getEnvelopeValue("role.lbl");
                return slip;
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }

    /**
     * Builds the one-line label used in the chooser and in the multiple-match list, such as
     * "a.slip { server: ..., host: ..., ... }". Only the first product of the slip is described.
     * Returns null for directories, slips of another role, and slips with no products.
     */
    private String describeSlip(File slipFile) {
        if (slipFile == null || slipFile.isDirectory()) {
            return null;
        }
        String fileName = slipFile.getName();
        SignedSlip slip = readSlip(slipFile);
        if (slip == null) {
            return null;
        }
        OrderedProductInfo[] productLicenseImpls = slip.getProductLicenseImpls();
        if (productLicenseImpls.length == 0) {
            return null;
        }
        OrderedProductInfo prod = productLicenseImpls[0];
        String server = "server: " + (prod.getLserverType() == 0 ? "BLS" : "FLEXlm");
        String host = ", host: " + prod.getCustomAttributeValue("sip");
        String port = ", port: " + prod.getCustomAttributeValue("sprt");
        String bkphost = ", backup: " + prod.getCustomAttributeValue("bsip");
        String licType = ", license: " + (prod.getLicenseType() == 0 ? "concurrent" : "named user");
        return fileName + " {" + server + host + port + bkphost + licType + " }";
    }

    class SwingRoleFeedback implements IRoleFeedback {

        private final MessageFormat formatter = new MessageFormat("{0} ({1})");

        /**
         * @see com.borland.sanctuary.c6.IRoleFeedback#findSlipFile()
         */
        public File findSlipFile() {
            // The system look and feel is used only while the dialog is shown, then restored.
            // Failures in either direction are ignored and leave the current look in place.
            LookAndFeel initialLook = UIManager.getLookAndFeel();
            try {
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            } catch (Exception ex) {
            }

            JFileChooser fileChooser = new JFileChooser(searchDir);
            fileChooser.setFileFilter(new javax.swing.filechooser.FileFilter() {
                String description = MessageFormat.format("{0} {1}", roleLabel == null ? "Role matching" : roleLabel,
                        "license files *.slip");

                public boolean accept(File f) {
                    // Directories stay listed so the user can navigate. A .slip file is listed
                    // only if it reads as a slip for this role, so every candidate is parsed. This
                    // extension check ignores case, unlike the filter in locateSlip.
                    return f.isDirectory()
                            || (f.getName().toLowerCase().endsWith(".slip") && readSlip(f) != null);
                }

                public String getDescription() {
                    return description;
                }
            });
            fileChooser.setFileView(new FileView() {
                public Icon getIcon(File f) {
                    return null; // no icons
                }

                public String getDescription(File f) {
                    return null; // let the fileChooser to set the file type
                }

                public String getName(File f) {
                    // describeSlip returns null for directories and non-matching files, so the
                    // chooser shows their plain names.
                    return describeSlip(f);
                }

                public String getTypeDescription(File f) {
                    return null; // let the fileChooser to set the file type
                }

                public Boolean isTraversable(File f) {
                    return null; // let the fileChooser to define traversable objects
                }
            });

            fileChooser.showOpenDialog(null);
            try {
                UIManager.setLookAndFeel(initialLook);
            } catch (Exception ex) {
            }

            File slipFile = fileChooser.getSelectedFile();
            if (slipFile != null) {
                if (!slipFile.isDirectory()) {
                    String slipFileName = slipFile.getName();
                    // strip the description appended by the file view
                    int roleIdPos = slipFileName.indexOf('{');
                    if (roleIdPos != -1) {
                        slipFileName = slipFileName.substring(0, roleIdPos - 1);
                        slipFile = new File(slipFile.getParentFile(), slipFileName);
                    }
                } else {
                    // Choosing a directory returns null but makes it the locator's searchDir,
                    // which is also the start directory of the next chooser.
                    searchDir = slipFile;
                    slipFile = null;
                }
            }
            return slipFile;
        }

        /**
         * @see com.borland.sanctuary.c6.IRoleFeedback#info(String)
         */
        public void info(String message) {
            // Same look-and-feel swap and restore as in findSlipFile.
            LookAndFeel initialLook = UIManager.getLookAndFeel();
            try {
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            } catch (Exception ex) {
            }
            JOptionPane.showMessageDialog(null, message, "", JOptionPane.ERROR_MESSAGE);
            try {
                UIManager.setLookAndFeel(initialLook);
            } catch (Exception ex) {
            }
        }

        /**
         * @see com.borland.sanctuary.c6.IRoleFeedback#error(String, int)
         */
        public void error(String message, int roleId) {
            // The roleId argument is shown in parentheses; for example, error("x", -101) displays
            // "x (-101)".
            this.info(formatter.format(new Object[]{message, new Integer(roleId)}));
        }
    }// ...SlipFileLocator2.SwingRoleFeedback
    private int roleId;
    private String roleLabel;

    /** The directory where the role specific slip files are located. */
    private File searchDir;

    /** The user feedback handler for handling various informational messages. */
    private IRoleFeedback feedback;
}
