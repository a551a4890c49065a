package com.borland.security.provider.authn.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.FileInputStream;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Enumeration;

/**
 * Fills the alias box of a PkAcquisitionDialog when it gets the focus, from the keystore file and
 * password entered above it, in the order the keystore lists its aliases.
 */
class KeyStoreLoader extends FocusAdapter {
    private PkAcquisitionDialog _dialog;
    private String _loadedFile;

    KeyStoreLoader(PkAcquisitionDialog dialog) {
        _dialog = dialog;
    }

    public void focusGained(FocusEvent e) {
        // A file that failed to load is never recorded, so focusing again retries it.
        String file = _dialog.jTextField1.getText();
        // An already loaded file is not read again, so the chosen alias survives focus changes.
        if (file.equals(_loadedFile)) {
            return;
        }
        // Cleared before loading, so a failed load leaves the box empty rather than stale.
        _dialog.jComboBox1.removeAllItems();
        char[] password = _dialog.jPasswordField1.getPassword();
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            FileInputStream in = new FileInputStream(file);
            try {
                keyStore.load(in, password);
            } finally {
                in.close();
            }
            for (Enumeration aliases = keyStore.aliases(); aliases.hasMoreElements();) {
                _dialog.jComboBox1.addItem(aliases.nextElement());
            }
            // Recorded only after every alias was added.
            _loadedFile = file;
        } catch (Exception ex) {
            // not a readable keystore (yet): the box stays empty until the next focus
        } finally {
            // Wipes the copy of the password that getPassword returned, on success and failure
            // alike.
            Arrays.fill(password, '\0');
        }
    }

    /**
     * Forgets the loaded keystore, so the next focus reads the file again.
     */
    void reset() {
        _loadedFile = null;
    }
}
