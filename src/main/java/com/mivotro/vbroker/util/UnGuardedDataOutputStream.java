package com.mivotro.vbroker.util;

import java.io.DataOutputStream;
import java.io.OutputStream;

/**
 * A DataOutputStream for one thread, such as the one a type descriptor writes its structural
 * hash input to.
 */
public class UnGuardedDataOutputStream extends DataOutputStream {

    /**
     * Behaviour is that of DataOutputStream; the class only marks single-thread use.
     */
    public UnGuardedDataOutputStream(OutputStream out) {
        super(out);
    }
}
