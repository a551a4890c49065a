package com.borland.security.provider.authn.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Hands a click on jButton2, or Enter typed while it has the focus, to the dialog's
 * jButton2_actionPerformed.
 */
class UpAcquisitionDialog_jButton2_actionAdapter extends KeyAdapter implements ActionListener {
    private UpAcquisitionDialog adaptee;

    UpAcquisitionDialog_jButton2_actionAdapter(UpAcquisitionDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jButton2_actionPerformed(e);
    }

    /**
     * Only Enter is forwarded; other keys reach KeyAdapter's empty handlers.
     */
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            // A new ActionEvent with the key's source and a null command takes the place of the
            // click.
            adaptee.jButton2_actionPerformed(new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, null));
        }
    }
}
