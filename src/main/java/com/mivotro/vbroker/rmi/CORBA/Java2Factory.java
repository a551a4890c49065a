package com.mivotro.vbroker.rmi.CORBA;

import java.io.IOException;

/**
 * The Java 2 platform's Factory: the object streams that hand a value's writeObject, readObject,
 * writeExternal and readExternal calls to a FieldWriter or FieldReader, and the field access.
 */
class Java2Factory extends Factory {

    public static Java2Factory getFactory() {
        // The cast holds only when the process-wide Factory is a Java2Factory; any other factory
        // throws ClassCastException here.
        return (Java2Factory) Factory.getFactory();
    }

    java.io.ObjectOutputStream getOutputStream(FieldWriter forwriter) throws IOException {
        // A new stream is made on every call and bound to the given writer before it is handed
        // out.
        ObjectOutputStream out = new ObjectOutputStream();
        out.init(forwriter);
        return out;
    }

    java.io.ObjectInputStream getInputStream(FieldReader forreader) throws IOException {
        ObjectInputStream in = new ObjectInputStream();
        in.init(forreader);
        return in;
    }

    /** Unbinds a stream from its reader once the value's readObject / readExternal is done. */
    void returnObjectInputStream(ObjectInputStream in) throws Exception {
        in.resetState();
    }

    /** Unbinds a stream from its writer once the value's writeObject / writeExternal is done. */
    void returnObjectOutputStream(ObjectOutputStream out) throws Exception {
        out.resetState();
    }

    FieldAccess getFieldAccess() {
        // Every caller gets the one shared instance.
        return Java2FieldAccess.singleton;
    }
}
