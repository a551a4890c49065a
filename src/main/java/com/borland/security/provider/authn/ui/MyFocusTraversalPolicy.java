/*
 * Fixed keyboard focus order for a PkAcquisitionDialog: keystore file field, Browse, keystore
 * password, alias combo box, alias password, OK, then Cancel, wrapping round at both ends. Each
 * query answers only when the focus cycle root is that dialog and returns null otherwise. A
 * disabled neighbour is skipped by asking again from that neighbour's position.
 */
package com.borland.security.provider.authn.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.Window;
import java.util.ArrayList;

/**
 * Focus traversal order for the components of a PkAcquisitionDialog,
 * skipping disabled components.
 */

class MyFocusTraversalPolicy extends FocusTraversalPolicy {
    /**
     * Focus order as an array; the index positions define the sequence.
     */
    Component _com[];
    Container _root;

    MyFocusTraversalPolicy(PkAcquisitionDialog root) {
        ArrayList comList = new ArrayList();
        comList.add(root.jTextField1);
        comList.add(root.jButton1);
        comList.add(root.jPasswordField1);
        comList.add(root.jComboBox1);
        comList.add(root.jPasswordField2);
        comList.add(root.jButton2);
        comList.add(root.jButton3);
        _com = (Component[]) (comList.toArray(new Component[0]));
        _root = root;
    }


    /**
     * Linear search by identity; a component not in the list yields null. Example: after index 6
     * (Cancel), (6 + 1) % 7 wraps to 0, the file field.
     */
    public Component getComponentAfter(Container focusCycleRoot, Component aComponent) {
        if (focusCycleRoot == _root) {
            int i = 0;
            while (i < _com.length && _com[i] != aComponent) {
                i++;
            }
            if (i < _com.length) {
                i = (i + 1) % _com.length;
                if (_com[i].isEnabled()) {
                    return _com[i];
                } else {
                    return getComponentAfter(focusCycleRoot, _com[i]);
                }
            }
        }
        return null;
    }

    /**
     * Stepping back from index 0 wraps to index 6.
     */
    public Component getComponentBefore(Container focusCycleRoot, Component aComponent) {
        if (focusCycleRoot == _root) {
            int i = 0;
            while (i < _com.length && _com[i] != aComponent) {
                i++;
            }
            if (i < _com.length) {
                i = i - 1;
                if (i < 0) {
                    i = _com.length - 1;
                }
                if (_com[i].isEnabled()) {
                    return _com[i];
                } else {
                    return getComponentBefore(focusCycleRoot, _com[i]);
                }
            }
        }
        return null;
    }

    public Component getDefaultComponent(Container focusCycleRoot) {
        if (focusCycleRoot == _root) {
            if (_com[0].isEnabled()) {
                return _com[0];
            } else {
                return getComponentAfter(focusCycleRoot, _com[0]);
            }
        }
        return null;
    }

    public Component getFirstComponent(Container focusCycleRoot) {
        if (focusCycleRoot == _root) {
            return getDefaultComponent(focusCycleRoot);
        }
        return null;
    }

    /**
     * Starts from Cancel and walks backwards past disabled entries.
     */
    public Component getLastComponent(Container focusCycleRoot) {
        if (focusCycleRoot == _root) {
            if (_com[_com.length - 1].isEnabled()) {
                return _com[_com.length - 1];
            } else {
                return getComponentBefore(focusCycleRoot, _com[_com.length - 1]);
            }
        }
        return null;
    }

    /**
     * The window argument is ignored; the dialog given at construction is always used.
     */
    public Component getInitialComponent(Window window) {
        return getDefaultComponent(_root);
    }
}
