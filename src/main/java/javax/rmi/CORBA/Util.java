/*
 * Static facade for RMI-IIOP helper operations: every method passes its arguments unchanged to one
 * UtilDelegate and returns its result. The delegate is created once, when the class loads, from
 * the class named by a system property or a built-in default. It is shared by all callers, so Util
 * holds no state of its own.
 */
package javax.rmi.CORBA;

import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.RemoteException;

import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class Util {
    private static UtilDelegate _impl;

    static {
        String name;
        // If the property cannot be read, for example because a security check denies it, the
        // default name is used.
        try {
            name = System.getProperty("javax.rmi.CORBA.UtilClass",
                "com.mivotro.vbroker.rmi.CORBA.UtilImpl");
        } catch (Exception ex)  {
            name = "com.mivotro.vbroker.rmi.CORBA.UtilImpl";
        }

        try {
            Class c = Class.forName(name);
            _impl = (UtilDelegate)c.newInstance();
        } catch (Throwable e) {
            throw new RuntimeException("Unable to load javax.rmi.CORBA.Util implementation " + name);
        }
    }

    /**
     * Private constructor, so Util is never instantiated.
     */
    private Util() {
    }

    public static RemoteException mapSystemException( SystemException ex ) {
        return _impl.mapSystemException( ex );
    }

    public static void writeAny( OutputStream out, Object obj ) {
        _impl.writeAny( out, obj );
    }

    public static Object readAny( InputStream in ) {
        return _impl.readAny( in );
    }

    public static void writeRemoteObject( OutputStream out, Object obj ) {
        _impl.writeRemoteObject( out, obj );
    }

    public static void writeAbstractObject( OutputStream out, Object obj ) {
        _impl.writeAbstractObject( out, obj );
    }


    /**
     * Any link between a Tie registered here and what getTie later returns is kept by the
     * delegate, not by this class.
     */
    public static void registerTarget( Tie tie, Remote target ) {
        _impl.registerTarget( tie, target );
    }

    public static void unexportObject( Remote target )
        throws NoSuchObjectException {

        _impl.unexportObject( target );
    }

    public static Tie getTie( Remote target ) {
        return _impl.getTie( target );
    }

    public static javax.rmi.CORBA.ValueHandler createValueHandler() {
        return _impl.createValueHandler();
    }


    public static String getCodebase( Class clz ) {
        return _impl.getCodebase( clz );
    }

    public static Class loadClass(String className, String remoteCodebase, ClassLoader loader)
        throws ClassNotFoundException {
        return _impl.loadClass(className, remoteCodebase, loader);
    }

    public static boolean isLocal( Stub stub ) throws RemoteException {
        return _impl.isLocal( stub );
    }

    public static RemoteException wrapException( Throwable ex ) {
        return _impl.wrapException( ex );
    }

    public static Object copyObject(Object obj, ORB orb ) throws RemoteException {
        return _impl.copyObject( obj, orb );
    }

    /**
     * How the array and its elements are copied is decided entirely by the delegate.
     */
    public static Object[] copyObjects(Object[] obj, ORB orb ) throws RemoteException {
        return _impl.copyObjects( obj, orb );
    }
}
