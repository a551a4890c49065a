/*
 * Writes a LocalInterfaceDef reference to a stream. A null reference is passed straight on, while
 * a non-null one that is not an ObjectImpl is refused with BAD_PARAM.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public final class LocalInterfaceDefHelper {
    public static void write(OutputStream os, LocalInterfaceDef a) {
        if (a != null && !(a instanceof ObjectImpl)) {
            throw new BAD_PARAM();
        }
        os.write_Object(a);
    }
}
