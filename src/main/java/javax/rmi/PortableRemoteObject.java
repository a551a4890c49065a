/*
 * Entry point for exporting, narrowing and connecting RMI-IIOP remote objects. Every static method
 * forwards to one PortableRemoteObjectDelegate created when the class loads, whose class is named
 * by a system property or a built-in default.
 */
package javax.rmi;

import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.rmi.CORBA.PortableRemoteObjectDelegate;

public class PortableRemoteObject {
    private static PortableRemoteObjectDelegate _impl;

    static {
        String name;
        try {
            name = System.getProperty("javax.rmi.CORBA.PortableRemoteObjectClass",
                "com.mivotro.vbroker.rmi.CORBA.PortableRemoteObjectImpl");
        } catch (Exception ex)  {
            name = "com.mivotro.vbroker.rmi.CORBA.PortableRemoteObjectImpl";
        }

        // Only Exception is caught here, unlike in Util, so an Error raised while loading the
        // class passes through unchanged.
        try {
            Class c = Class.forName(name);
            _impl = (PortableRemoteObjectDelegate)c.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Unable to load javax.rmi.PortableRemoteObject implementation " + name);
        }
    }

    /**
     * Subclasses are exported as soon as they are constructed, and a RemoteException from export
     * aborts that construction.
     */
    protected PortableRemoteObject() throws RemoteException {
        exportObject( (Remote) this );
    }

    public static void exportObject( Remote obj )
        throws RemoteException {
        _impl.exportObject( obj );
    }

    public static Remote toStub( Remote obj )
        throws NoSuchObjectException {
        return _impl.toStub( obj );
    }

    public static void unexportObject( Remote obj )
        throws NoSuchObjectException {
        _impl.unexportObject( obj );
    }

    public static Object narrow( Object narrowFrom, Class narrowTo )
        throws ClassCastException {
        return _impl.narrow( narrowFrom, narrowTo );
    }

    public static void connect( Remote target, Remote source )
        throws RemoteException {
        _impl.connect( target, source );
    }
}
