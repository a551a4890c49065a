package com.mivotro.vbroker.ProtocolEngine;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;

/**
 * A message that a protocol connection sends or receives: its body is written through
 * messageWriter and read through messageReader.
 */
public interface Message {
    /**
     * A message being sent is written through messageWriter; a received one is read through
     * messageReader.
     */
    OutputStream messageWriter();

    InputStream messageReader();
}
