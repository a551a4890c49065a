package com.borland.vbroker.MessageBroker;

import org.omg.CORBA.NameValuePair;

/**
 * The properties a request or a request proxy is made with: TrashPolicy (string, "manual" keeps
 * a record after its reply is delivered), ReplyDropping (long mask), WaitReply and CallBackOnly
 * (boolean). Any other name, or a value of the wrong type, makes the properties invalid.
 */
class PropertyMap {
    private boolean _manualTrash;
    private int _replyDropping;
    private boolean _waitReply;
    private boolean _callBackOnly;
    private boolean _invalid;

    PropertyMap(NameValuePair[] props) {
        // A null array leaves every default: automatic trash, mask 0, no wait, not call-back-only,
        // valid.
        for (int i = 0; props != null && i < props.length; i++) {
            try {
                String name = props[i].id;
                // Names are matched case-sensitively; the TrashPolicy value is not. A later
                // duplicate name overwrites the earlier value.
                if (name.equals("TrashPolicy"))
                    _manualTrash = "manual".equalsIgnoreCase(props[i].value.extract_string());
                else if (name.equals("ReplyDropping"))
                    _replyDropping = props[i].value.extract_long();
                else if (name.equals("WaitReply"))
                    _waitReply = props[i].value.extract_boolean();
                else if (name.equals("CallBackOnly"))
                    _callBackOnly = props[i].value.extract_boolean();
                else
                    _invalid = true;
            } catch (org.omg.CORBA.BAD_OPERATION e) {
                // A value of the wrong type makes extract_* throw. The loop still reads the
                // remaining properties.
                _invalid = true;
            }
        }
    }

    boolean isManualTrashPolicy() {
        return _manualTrash;
    }

    int replyDropping() {
        return _replyDropping;
    }

    boolean isWaitReply() {
        return _waitReply;
    }

    boolean isCallBackOnly() {
        return _callBackOnly;
    }

    boolean invalidProperty() {
        return _invalid;
    }
}
