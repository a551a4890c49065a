/*
 * Abstract base for RMI-IIOP stubs that hands hashCode, equals, toString, connect and Java
 * serialization to a StubDelegate. The delegate class is chosen once, when this class loads, from
 * a system property or a built-in default, and each stub gets its own delegate instance.
 */
package javax.rmi.CORBA;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.rmi.RemoteException;

import org.omg.CORBA.ORB;

public abstract class Stub extends org.omg.CORBA_2_3.portable.ObjectImpl
                           implements Serializable {
    private static Class _impl;

    static {
        String name;
        // If reading the property throws, for example under a security manager that denies it, the
        // default name is used.
        try {
            name = System.getProperty("javax.rmi.CORBA.StubClass",
                "com.mivotro.vbroker.rmi.CORBA.StubImpl");
        } catch (Exception ex)  {
            name = "com.mivotro.vbroker.rmi.CORBA.StubImpl";
        }

        try {
            _impl = Class.forName(name);
        } catch (Exception e) {
            // Thrown during class initialization, so the first use of Stub fails.
            throw new RuntimeException("Unable to locate javax.rmi.CORBA.Stub implementation" + name);
        }
    }

    private StubDelegate _delegate;

    protected Stub() {
        _init();
    }

    private void _init() {
        if (_delegate == null) {
            try {
                _delegate = (StubDelegate)_impl.newInstance();
            } catch (Exception e) {
                throw new RuntimeException("Unable to instantiate javax.rmi.CORBA.Stub implementation" + _impl.getName());
            }
        }
    }

    public int hashCode() {
        return _delegate.hashCode(this);
    }

    public boolean equals(Object obj) {
        return _delegate.equals(this, obj);
    }

    public String toString() {
        return _delegate.toString(this);
    }

    public void connect(ORB orb) throws RemoteException {
        _delegate.connect(this,orb);
    }

    private void readObject(ObjectInputStream stream)
        throws IOException, ClassNotFoundException {
        // Deserialization does not run the Stub constructor, so the delegate must be created here
        // before it reads the stream.
        _init();
        _delegate.readObject(this, stream);
    }

    private void writeObject(ObjectOutputStream stream)
        throws IOException {
        _delegate.writeObject(this, stream);
    }
}
