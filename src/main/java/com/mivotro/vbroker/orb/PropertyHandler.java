/*
 * Reads three ORB properties once from the PropertyManager into fields, with 0, 0 and false as the
 * defaults passed in. Only the key id flag can change afterwards, through its setter.
 */
package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.properties.PropertyManager;

/**
 * The ORB settings that the streams and protocol engines read on every message, read once.
 */
public class PropertyHandler {
    private final int _fragmentSize;
    private final int _cdrMaxInputBufferSize;
    /**
     * Not final, unlike the other two fields, so setEnableKeyId can change it after construction.
     */
    private boolean _enableKeyId;

    PropertyHandler(PropertyManager pm) {
        _fragmentSize = pm.getInt("vbroker.orb.fragmentSize", 0);
        _cdrMaxInputBufferSize = pm.getInt("vbroker.orb.cdrMaxInputBufferSize", 0);
        _enableKeyId = pm.getBoolean("vbroker.orb.enableKeyId", false);
    }

    public int getFragmentSize() {
        return _fragmentSize;
    }

    public int getCdrMaxInputBufferSize() {
        return _cdrMaxInputBufferSize;
    }

    public boolean getEnableKeyId() {
        return _enableKeyId;
    }

    public void setEnableKeyId(boolean enable) {
        _enableKeyId = enable;
    }
}
