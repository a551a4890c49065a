/*
 * Answers JAAS callbacks by showing dialogs, and splits them into two flows. handle routes
 * username/password arrays to handleUp, which fills them from one dialog in a single pass. It
 * routes single callbacks to handlePk, which runs a certificate-login session across several
 * calls: a NameCallback opens the session, PasswordCallback and ChoiceCallback calls read from the
 * same dialog, and a ConfirmationCallback ends it. The dialog and the password toggle are shared
 * instance state. handlePk is synchronized, so one session runs at a time and other callers wait.
 */
package com.borland.security.provider.authn;

import com.borland.security.provider.authn.ui.PkAcquisitionDialog;
import com.borland.security.provider.authn.ui.UpAcquisitionDialog;

import java.awt.Frame;
import java.io.IOException;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.ChoiceCallback;
import javax.security.auth.callback.ConfirmationCallback;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.TextOutputCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

/**
 * Callback handler that collects the requested data through dialogs.
 */
public class DialogCallbackHandler implements CallbackHandler {

    /**
     * used to manage potentially parallel callback operations
     */
    private PkAcquisitionDialog _pkDialog;
    
    /**
     * buffer used to manage return
     */
    private char[] _buff;


    /**
     * handle PK callbacks
     */
    private synchronized 
    void handlePk(Callback[] cb) throws IOException, UnsupportedCallbackException {
     
        // Only arrays of exactly one callback are handled; anything else returns with nothing
        // filled in.
        if (cb == null || cb.length != 1)  {
            return;
        }

        // username
        if (cb[0] instanceof NameCallback) {
            // A new session waits until the current one is closed by a confirmation or an
            // unsupported callback. The loop rechecks after each wake, and interrupts are ignored,
            // so waiting continues.
            while (_pkDialog != null) {
                try {
                    wait();
                } 
                catch (InterruptedException e) {
                    /* no need */
                }
            }
            
            _pkDialog = 
                new PkAcquisitionDialog(new Frame(), "VisiSecure-Java Certificate Login", true);
            
            _pkDialog.setVisible(true);
            ((NameCallback)cb[0]).setName(_pkDialog.getKeyStoreFile());
        }
        // password
        else if (cb[0] instanceof PasswordCallback) {
            PasswordCallback pc = (PasswordCallback)cb[0];
            
            // _buff tells the two password prompts apart. The first call returns the keystore
            // password and leaves _buff set; the next returns the alias password and clears it.
            // This matches the keystore-then-alias order used by DataCollection.getKeyStoreInfo.
            if (_buff == null) {
                _buff = _pkDialog.getKeyStorePassword();
                pc.setPassword(_buff);
            }
            else {
                _buff = _pkDialog.getAliasPassword();
                pc.setPassword(_buff);
                _buff = null;
            }
        }
        // alias
        else if (cb[0] instanceof ChoiceCallback) {
            ((ChoiceCallback)cb[0]).setSelectedIndex(_pkDialog.getAliasIndex());
        }
        // final confirmation
        else if (cb[0] instanceof ConfirmationCallback) {
            ((ConfirmationCallback)cb[0]).setSelectedIndex(ConfirmationCallback.OK);
            // The confirmation is always answered OK, and it closes the session, waking one thread
            // blocked in the NameCallback branch.
            if (_pkDialog != null) {
                _pkDialog.reset();
                _pkDialog = null;
                notify();
            }
        }
        else {
            // An unsupported callback also ends the session before it throws, so waiting callers
            // are not left blocked. If no session is open, there is nothing to end.
            if (_pkDialog != null) {
                _pkDialog.reset();
                _pkDialog = null;
                notify();
            }
            throw new UnsupportedCallbackException(cb[0]);
        }
    }
    

    /**
     * implementation of utility interface
     */
    public void handle(Callback[] cb) throws IOException, UnsupportedCallbackException {
        // A null or empty array is a no-op, which also guarantees that cb[0] exists in the checks
        // below.
        if (cb == null || cb.length <= 0) {
            return;
        }

        // checking user pass dialog validator
        if ((cb.length >= 3 && cb[0] instanceof TextOutputCallback &&
           cb[1] instanceof NameCallback && cb[2] instanceof PasswordCallback) ||
           (cb.length >= 2 && cb[0] instanceof NameCallback && cb[1] instanceof PasswordCallback)) {
            // These are the layouts built by DataCollection.getCredentials: an optional leading
            // TextOutputCallback, then the name callback, then the password callback.
            handleUp(cb);
        }
        // error confirmation
        else if (cb.length <= 1 && cb[0] instanceof ConfirmationCallback && 
                ((ConfirmationCallback)cb[0]).getMessageType() == ConfirmationCallback.ERROR) {
            ((ConfirmationCallback)cb[0]).setSelectedIndex(ConfirmationCallback.YES);
        }
        // public key callbacks
        else if (cb.length <= 1) {
            // Single callbacks are the certificate steps. Arrays of two or more that match neither
            // pattern above return without being handled.
            handlePk(cb);
        }
    }
    

    /**
     * handle UP callbacks
     */
    private 
    void handleUp(Callback[] cb) throws IOException, UnsupportedCallbackException {
        TextOutputCallback toc = null;
        NameCallback nc = null;
        PasswordCallback pc = null;
        
        // pick out the callbacks by type
        for (int i = 0; cb != null && i < cb.length; i++) {
            // When a callback type appears more than once, the last one of that type is the one
            // used.
            Callback c = cb[i];
            if (c instanceof TextOutputCallback) { 
                toc = (TextOutputCallback)c;
            } 
            else if (c instanceof NameCallback) {
                nc = (NameCallback)c;
            } 
            else if (c instanceof PasswordCallback) {
                pc = (PasswordCallback)c;
            }
        }
        
        // A name and a password are both required; the text message is optional.
        if (nc == null || pc == null) {
            throw new IOException("The acquisition scheme is not supported");
        }
        
        UpAcquisitionDialog d = new UpAcquisitionDialog(new Frame(), "VisiSecure-Java Username/Password Login", true);
        try {
            if (toc != null) {
                d.setTextInfo(toc.getMessage());
            }
            // The prompts get " :" appended, so a "Password" prompt is shown as "Password :".
            d.setNamePrompt(nc.getPrompt() + " :");
            d.setPassPrompt(pc.getPrompt() + " :");
            // The user and password are read once setVisible returns. The finally block resets the
            // dialog even if reading them throws.
            d.setVisible(true);
            nc.setName(d.getUser());
            pc.setPassword(d.getPass());
        } finally {
            d.reset();
            d = null;
        }
    }
}
