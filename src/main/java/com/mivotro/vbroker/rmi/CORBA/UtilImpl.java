/*
 * Implements the javax.rmi.CORBA UtilDelegate, which RMI-IIOP stubs, ties and value handling call
 * through javax.rmi.CORBA.Util. Exceptions are translated in both directions using static tables
 * built at class load. Each RMI exception row is tied to a CORBA minor code counted from
 * RMI_OFFSET, so the original RMI type can be recovered later. Java objects are written and read
 * as CORBA Any values or abstract interfaces, and remote objects are exported by finding or
 * loading a Tie that is recorded per target. Class loading tries a fixed cache of JDK classes,
 * then the supplied loader, then the first application loader on the call stack, and last
 * RMIClassLoader. Most state is static and created lazily under double-checked locks, and the
 * static initializer at the end fills the class cache and validates the minor-code table before
 * any method runs.
 */
package com.mivotro.vbroker.rmi.CORBA;

import com.mivotro.vbroker.CORBA.portable.Delegate;
import com.mivotro.vbroker.orb.CDRInputStream;
import com.mivotro.vbroker.orb.CDROutputStream;
import com.mivotro.vbroker.orb.Capabilities;
import com.mivotro.vbroker.util.BaseFactory;
import com.mivotro.vbroker.util.FieldDescriptor;
import com.mivotro.vbroker.util.JavaVM;
import com.mivotro.vbroker.util.RMISecurityManager;
import com.mivotro.vbroker.util.RepIdFunctions;
import com.mivotro.vbroker.util.TypeDescriptor;
import com.mivotro.vbroker.util.UnGuardedHashtable;
import com.mivotro.vbroker.util.VBLogLevel;
import com.mivotro.vbroker.util.VBLogger;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.ServerError;
import java.rmi.ServerException;
import java.rmi.ServerRuntimeException;
import java.rmi.server.RMIClassLoader;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Properties;
import java.util.Random;
import java.util.SimpleTimeZone;
import java.util.Stack;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

import javax.rmi.CORBA.ClassDesc;
import javax.rmi.CORBA.Tie;
import javax.rmi.CORBA.Util;
import javax.rmi.CORBA.UtilDelegate;

import org.omg.CORBA.AbstractBaseHelper;
import org.omg.CORBA.Any;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.WStringValueHelper;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.UnknownException;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.Servant;

/**
 * Almost all state lives in static fields shared by every instance; only the map from targets to
 * ties belongs to an instance.
 */
public final class UtilImpl implements UtilDelegate 
{

    static boolean _inited = false;

    /**
     * Read once at class load from the system property; it stays false unless the property is set
     * to true.
     */
    protected static final boolean _alternativeMarshall = Boolean.valueOf(System.getProperty("vbroker.rmi.alternativeMarshall", "false")).booleanValue();

    /**
     * Defaults to true; when false, _loadClass skips its RMIClassLoader fallback and fails
     * straight after the loader-based attempts.
     */
    static final boolean _jdkCPUBug = Boolean.valueOf(System.getProperty("vbroker.orb.jdkCPUBug", "true")).booleanValue();

    /**
     * Codebase reported by _getCodebase for a null class; it is null when the property is unset.
     */
    static final String _localCodebase = System.getProperty("java.rmi.server.codebase");

    /**
     * True unless the property is set to something other than true, ignoring case; while true,
     * _loadClass never passes a remote codebase to RMIClassLoader.
     */
    static final boolean _useCodebaseOnly = "true".equalsIgnoreCase(System.getProperty("java.rmi.server.useCodebaseOnly", "true"));

    /**
     * Maps binary class names, including array forms such as [Ljava.lang.String;, to JDK classes
     * that are already loaded. loadRTClasses fills it in the static initializer, and _loadClass
     * consults it first.
     */
    private static UnGuardedHashtable _rtLoadedClassCache = null;

    /**
     * Logger for the rmi category; every call site checks it for null and for the level first, so
     * disabled levels build no message strings.
     */
    static VBLogger _logger = BaseFactory.getLogFactory(0).getLogger("rmi");

    /**
     * Set directly through orb(ORB) or created lazily by orb(); shared by all instances.
     */
    static ORB _orb = null;

    private static Object orbmutex = new Object();

    /**
     * Created on the first call of getClassToClassDescMap; the paired map below is created the
     * same way, and either creation also runs initClassDesc.
     */
    private static UnGuardedHashtable _classToClassDescMap = null;

    private static UnGuardedHashtable _classDescToClassMap = null;

    private static boolean _classDescInited = false;

    /**
     * Type descriptor of javax.rmi.CORBA.ClassDesc, held together with its repid and codebase
     * field descriptors; initClassDesc fills all three.
     */
    static TypeDescriptor _classDesc = null;

    static FieldDescriptor _repid = null;

    static FieldDescriptor _codebase = null;

    /**
     * Minor code of the first RMI_TO_CORBA row; row n carries minor RMI_OFFSET + n, and
     * _mapSystemException inverts this to find the row.
     */
    private static final int RMI_OFFSET = 0xcafebabe;

    // Triples of RMI exception class, CORBA exception class and the minor code used for it
    private static final Object RMI_TO_CORBA[] = {
        privateLoadClass("java.rmi.AccessException"), privateLoadClass("org.omg.CORBA.NO_PERMISSION"), new Integer(0xcafebabe), privateLoadClass("java.rmi.NoSuchObjectException"), privateLoadClass("org.omg.CORBA.OBJECT_NOT_EXIST"), new Integer(0xcafebabf), privateLoadClass("javax.transaction.HeuristicCommitException"), privateLoadClass("org.omg.CosTransactions.HeuristicCommit"), new Integer(0xcafebac0), privateLoadClass("javax.transaction.NotSupportedException"), 
        privateLoadClass("org.omg.CosTransactions.SubtransactionsUnavailable"), new Integer(0xcafebac1), privateLoadClass("javax.transaction.InvalidTransactionException"), privateLoadClass("org.omg.CORBA.INVALID_TRANSACTION"), new Integer(0xcafebac2), privateLoadClass("javax.transaction.TransactionRequiredException"), privateLoadClass("org.omg.CORBA.TRANSACTION_REQUIRED"), new Integer(0xcafebac3), privateLoadClass("javax.transaction.TransactionRolledbackException"), privateLoadClass("org.omg.CORBA.TRANSACTION_ROLLEDBACK"), new Integer(0xcafebac4), 
        privateLoadClass("javax.transaction.RollbackException"), privateLoadClass("org.omg.CORBA.TRANSACTION_ROLLEDBACK"), new Integer(0xcafebac5), privateLoadClass("javax.transaction.HeuristicMixedException"), privateLoadClass("org.omg.CosTransactions.HeuristicMixed"), new Integer(0xcafebac6), privateLoadClass("javax.transaction.HeuristicRollbackException"), privateLoadClass("org.omg.CosTransactions.HeuristicRollback"), new Integer(0xcafebac7)
    };

    /**
     * Number of rows in RMI_TO_CORBA, assigned in the static initializer after it checks the last
     * minor code against that count.
     */
    private static final int RMI_MAX_OFFSET;

    // Pairs of CORBA exception class and RMI exception class
    private static final Object CORBA_TO_RMI[] = {
        privateLoadClass("org.omg.CORBA.BAD_PARAM"), privateLoadClass("java.rmi.MarshalException"), privateLoadClass("org.omg.CORBA.COMM_FAILURE"), privateLoadClass("java.rmi.MarshalException"), privateLoadClass("org.omg.CORBA.INV_OBJREF"), privateLoadClass("java.rmi.NoSuchObjectException"), privateLoadClass("org.omg.CORBA.MARSHAL"), privateLoadClass("java.rmi.MarshalException"), privateLoadClass("org.omg.CORBA.NO_PERMISSION"), privateLoadClass("java.rmi.AccessException"), 
        privateLoadClass("org.omg.CORBA.OBJECT_NOT_EXIST"), privateLoadClass("java.rmi.NoSuchObjectException"), privateLoadClass("org.omg.CORBA.TRANSACTION_REQUIRED"), privateLoadClass("javax.transaction.TransactionRequiredException"), privateLoadClass("org.omg.CORBA.TRANSACTION_ROLLEDBACK"), privateLoadClass("javax.transaction.TransactionRolledbackException"), privateLoadClass("org.omg.CORBA.INVALID_TRANSACTION"), privateLoadClass("javax.transaction.InvalidTransactionException")
    };

    /**
     * Pairs of thrown type and RemoteException subclass used by _wrapException. Rows are tried in
     * order and the first assignable type wins, so Error is matched before RuntimeException.
     */
    private static final Object UNKNOWNINFO_TO_JAVA1RMI[] = {
        Error.class, ServerError.class, RemoteException.class, ServerException.class, RuntimeException.class, ServerRuntimeException.class
    };

    /**
     * Same layout as the Java 1.1 table, except a RuntimeException is wrapped in a
     * ServerException.
     */
    private static final Object UNKNOWNINFO_TO_JAVA2RMI[] = {
        Error.class, ServerError.class, RemoteException.class, ServerException.class, RuntimeException.class, ServerException.class
    };

    /**
     * Security manager that getClassLoaderOnStack uses to read the call stack and that _loadClass
     * installs temporarily; _getClassContext is used only when this manager is not an
     * RMISecurityManager.
     */
    private static SecurityManager _rmism = null;

    private static Method _getClassContext = null;

    /**
     * Serialises the RMIClassLoader fallback in _loadClass, because that step may swap the
     * process-wide security manager.
     */
    private static Object mutex = new Object();

    private static javax.rmi.CORBA.ValueHandler _valueHandler = null;

    /**
     * Depth counter for _allocateTie's walk into superinterfaces. It is static, so all instances
     * share it, and writeRemoteObject resets it to zero after each allocation.
     */
    private static int recursionLevel = 0;
    /**
     * Maps each registered Remote target to its Tie; null until registerTarget first runs, so
     * getTie returns null before then.
     */
    private Hashtable _targetTieMap;
    private static HashMap _loadedClasses;

    public UtilImpl() {
        _targetTieMap = null;
    }

    /**
     * Installs the ORB that orb() returns, bypassing its lazy creation.
     */
    public static void orb(ORB orb) {
        _orb = orb;
    }

    /**
     * Pre-registers common JDK classes and their one-dimensional array classes under their
     * Class.getName() spellings, so _loadClass can answer them without any class loader or
     * security manager work.
     */
    private static void loadRTClasses() {
        _rtLoadedClassCache = new UnGuardedHashtable();
        _rtLoadedClassCache.put("java.lang.Integer", Integer.class);
        _rtLoadedClassCache.put("java.lang.Double", Double.class);
        _rtLoadedClassCache.put("java.lang.Short", Short.class);
        _rtLoadedClassCache.put("java.lang.Float", Float.class);
        _rtLoadedClassCache.put("java.lang.Character", Character.class);
        _rtLoadedClassCache.put("java.util.ArrayList", ArrayList.class);
        _rtLoadedClassCache.put("java.util.BitSet", BitSet.class);
        _rtLoadedClassCache.put("java.util.Date", Date.class);
        _rtLoadedClassCache.put("java.util.GregorianCalendar", GregorianCalendar.class);
        _rtLoadedClassCache.put("java.util.HashMap", HashMap.class);
        _rtLoadedClassCache.put("java.util.HashSet", HashSet.class);
        _rtLoadedClassCache.put("java.util.LinkedList", LinkedList.class);
        _rtLoadedClassCache.put("java.util.Locale", Locale.class);
        _rtLoadedClassCache.put("java.util.Properties", Properties.class);
        _rtLoadedClassCache.put("java.util.Random", Random.class);
        _rtLoadedClassCache.put("java.util.Stack", Stack.class);
        _rtLoadedClassCache.put("java.util.SimpleTimeZone", SimpleTimeZone.class);
        _rtLoadedClassCache.put("java.util.TreeMap", TreeMap.class);
        _rtLoadedClassCache.put("java.util.TreeSet", TreeSet.class);
        _rtLoadedClassCache.put("java.util.Vector", Vector.class);
        _rtLoadedClassCache.put("java.lang.String", String.class);
        _rtLoadedClassCache.put("org.omg.CORBA.WStringValueHelper", WStringValueHelper.class);
        _rtLoadedClassCache.put("[Ljava.lang.Integer;", Integer[].class);
        _rtLoadedClassCache.put("[Ljava.lang.Double;", Double[].class);
        _rtLoadedClassCache.put("[Ljava.lang.Short;", Short[].class);
        _rtLoadedClassCache.put("[Ljava.lang.Float;", Float[].class);
        _rtLoadedClassCache.put("[Ljava.lang.Character;", Character[].class);
        _rtLoadedClassCache.put("[Ljava.util.ArrayList;", ArrayList[].class);
        _rtLoadedClassCache.put("[Ljava.util.BitSet;", BitSet[].class);
        _rtLoadedClassCache.put("[Ljava.util.Date;", Date[].class);
        _rtLoadedClassCache.put("[Ljava.util.GregorianCalendar;", GregorianCalendar[].class);
        _rtLoadedClassCache.put("[Ljava.util.HashMap;", HashMap[].class);
        _rtLoadedClassCache.put("[Ljava.util.HashSet;", HashSet[].class);
        _rtLoadedClassCache.put("[Ljava.util.LinkedList;", LinkedList[].class);
        _rtLoadedClassCache.put("[Ljava.util.Locale;", Locale[].class);
        _rtLoadedClassCache.put("[Ljava.util.Properties;", Properties[].class);
        _rtLoadedClassCache.put("[Ljava.util.Random;", Random[].class);
        _rtLoadedClassCache.put("[Ljava.util.Stack;", Stack[].class);
        _rtLoadedClassCache.put("[Ljava.util.SimpleTimeZone;", SimpleTimeZone[].class);
        _rtLoadedClassCache.put("[Ljava.util.TreeMap;", TreeMap[].class);
        _rtLoadedClassCache.put("[Ljava.util.TreeSet;", TreeSet[].class);
        _rtLoadedClassCache.put("[Ljava.util.Vector;", Vector[].class);
        _rtLoadedClassCache.put("[Ljava.lang.String;", String[].class);
    }

    /**
     * Returns the shared ORB, creating it with no arguments on first use and activating the root
     * POA manager so servants and ties can receive requests. The second null check inside the lock
     * stops two threads from both creating an ORB.
     */
    protected static ORB orb() {
        if(_orb == null) {
            synchronized(orbmutex) {
                if(_orb == null) {
                    _orb = ORB.init(new String[0], null);
                    try {
                        POA rootPOA = POAHelper.narrow(_orb.resolve_initial_references("RootPOA"));
                        rootPOA.the_POAManager().activate();
                    }
                    catch(Exception exception) {
                        // A failure to reach or activate the root POA is only logged; the ORB that
                        // was created is still returned.
                        if(_logger != null && _logger.isLoggingAllowed(VBLogLevel.ERR))
                            _logger.err("UtilImpl.orb()", "Error in creating orb", null, exception);
                    }
                }
            }
        }
        return _orb;
    }

    /**
     * Calls the public constructor that matches parameterTypes through reflection. An exception
     * thrown by the constructor is logged and rethrown as an Error carrying its text, and any
     * other reflection failure also becomes an Error, so callers never see a checked exception.
     */
    private static final Object newInstance(Class clazz, Class parameterTypes[], Object args[]) {
        Object obj = null;
        try {
            obj = clazz.getConstructor(parameterTypes).newInstance(args);
        }
        catch(InvocationTargetException invocationtargetexception) {
            if(_logger != null && _logger.isLoggingAllowed(VBLogLevel.ERR))
                _logger.err("UtilImpl.newInstance()", "", null, invocationtargetexception.getTargetException());
            throw new Error(invocationtargetexception.getTargetException().toString());
        }
        catch(Exception exception) {
            throw new Error(exception.toString());
        }
        return obj;
    }

    /**
     * Maps a RemoteException to a CORBA SystemException by scanning the RMI_TO_CORBA rows in
     * order; the first row whose RMI class is a supertype of the exception's class wins. For
     * example, a java.rmi.AccessException yields NO_PERMISSION with the first row's minor code and
     * COMPLETED_MAYBE, so _mapSystemException can later recover AccessException from that minor
     * code.
     */
    public static final SystemException mapRmiException(RemoteException remoteexception) {
        if(_logger != null && _logger.isLoggingAllowed(VBLogLevel.DEBUG))
            _logger.debug("Util.convert: " + remoteexception, remoteexception);
        for(int i = 0; i < RMI_TO_CORBA.length; i += 3) {
            Class rmiClass = (Class)RMI_TO_CORBA[i];
            // Rows whose RMI class could not be loaded hold null and are skipped.
            if(rmiClass == null || !rmiClass.isAssignableFrom(remoteexception.getClass()))
                continue;
            Class corbaClass = (Class)RMI_TO_CORBA[i + 1];
            // If the CORBA class is absent the scan stops, and the exception is wrapped in the
            // UnknownException below.
            if(corbaClass == null) break;
            Integer minorCode = (Integer)RMI_TO_CORBA[i + 2];
            return (SystemException)newInstance(corbaClass, new Class[] {
                String.class, Integer.TYPE, CompletionStatus.class
            }, new Object[] {
                remoteexception.getMessage(), minorCode, CompletionStatus.COMPLETED_MAYBE
            });
        }

        // Reached when no row matched, which includes any RemoteException subclass the table does
        // not list.
        return new UnknownException(remoteexception);
    }

    /**
     * Loads a class by name and returns null on any failure, so the static tables can name
     * classes, such as the javax.transaction ones, that may be absent at run time.
     */
    private static final Class privateLoadClass(String s) {
        Class clazz = null;
        try {
            clazz = Class.forName(s);
        }
        catch(Throwable throwable) { }
        return clazz;
    }

    /**
     * Maps a CORBA SystemException back to a RemoteException. A minor code inside the RMI_TO_CORBA
     * range picks that row directly: for minor RMI_OFFSET + 6, j = 18, which is the
     * TransactionRolledbackException row. Otherwise the CORBA_TO_RMI pairs are scanned for the
     * first assignable CORBA class, and if neither applies a plain RemoteException is built. The
     * SystemException is kept as the detail of every result.
     */
    private static final RemoteException _mapSystemException(SystemException systemexception) {
        if(_logger != null && _logger.isLoggingAllowed(VBLogLevel.DEBUG))
            _logger.debug("Util.convert: " + systemexception, systemexception);
        String s = systemexception.getClass().getName();
        // Unqualified class name used in the message, for example MARSHAL for
        // org.omg.CORBA.MARSHAL.
        String shortName = systemexception.getClass().getName().substring(s.lastIndexOf(".") + 1);
        if(systemexception.minor >= RMI_OFFSET && systemexception.minor < RMI_OFFSET + RMI_MAX_OFFSET) {
            int j = (systemexception.minor - RMI_OFFSET) * 3;
            systemexception.minor = 0;
            Class rmiClass = (Class)RMI_TO_CORBA[j];
            // A missing RMI class falls back to RemoteException, so a result is still produced.
            if(rmiClass == null)
                rmiClass = RemoteException.class;
            RemoteException remoteexception = (RemoteException)newInstance(rmiClass, new Class[] {
                String.class
            }, new Object[] {
                "CORBA " + shortName + " " + systemexception.minor + "[" + systemexception.getMessage() + "]"
            });
            remoteexception.detail = systemexception;
            return remoteexception;
        }
        // Reached only when the minor code lies outside the RMI range; several CORBA types here
        // map to the same MarshalException.
        for(int i = 0; i < CORBA_TO_RMI.length; i += 2)
            if(((Class)CORBA_TO_RMI[i]).isAssignableFrom(systemexception.getClass())) {
                Class rmiClass = (Class)CORBA_TO_RMI[i + 1];
                if(rmiClass == null)
                    rmiClass = RemoteException.class;
                RemoteException remoteexception = (RemoteException)newInstance(rmiClass, new Class[] {
                    String.class
                }, new Object[] {
                    "CORBA " + shortName + " " + systemexception.minor + "[" + systemexception.getMessage() + "]"
                });
                remoteexception.detail = systemexception;
                return remoteexception;
            }

        RemoteException remoteexception = new RemoteException(systemexception.toString());
        remoteexception.detail = systemexception;
        return remoteexception;
    }

    /**
     * Writes a Java object as an RMI-IIOP any. Under the stream's alternative mapping the object
     * goes out as an abstract interface. Otherwise its TypeDescriptor supplies a TypeCode, the Any
     * is filled according to that TypeCode's kind, and the Any is written. _readAny reverses both
     * paths, so the writer and reader must use the same mapping.
     */
    private static final void _writeAny(OutputStream outputstream, Object obj) {
        // The cast requires this ORB's CDR output stream; any other OutputStream type raises
        // ClassCastException here.
        if(((CDROutputStream)outputstream).isAlternativeMappingOn()){
            org.omg.CORBA_2_3.portable.OutputStream rfsOutputStream = (org.omg.CORBA_2_3.portable.OutputStream) outputstream;
            rfsOutputStream.write_abstract_interface(obj);

        }else{            
            ORB orb = outputstream.orb();
            Any any = orb.create_any();
            // A null object is described by the descriptor for a null class.
            TypeDescriptor typedescriptor = TypeDescriptor.get(obj == null ? ((Class) (null)) : obj.getClass(), true);
            if(_logger != null && _logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                _logger.debug("In _writeAny, desc is:");
                if(obj != null)
                    typedescriptor.debugPrint(_logger, VBLogLevel.DEBUG);
                else
                    _logger.debug(typedescriptor.getClass() + " for null object");
            }
            TypeCode typecode = typedescriptor._typeCode;
            // A null value is written as a tk_null Any unless CORRECT_RMI_IIOP_INTEROP_BEHAVIOUR is enabled on the
            // stream, in which case it follows the type descriptor of a null class.
            if(obj == null && !((CDROutputStream)outputstream).streamConfig().getCapabilities().isEnabled(Capabilities.CORRECT_RMI_IIOP_INTEROP_BEHAVIOUR))
                any.type(orb.get_primitive_tc(TCKind.tk_null));
            else
            if(typedescriptor._corbaIdlEntity)
                any.insert_Value((Serializable)obj, typecode);
            else
                switch(typecode.kind().value()) {
                // Values whose descriptor marks them as IDL entities were inserted above. The rest
                // are inserted according to the TypeCode kind, and any kind not listed is treated
                // as a value type.
                case TCKind._tk_abstract_interface:
                    AbstractBaseHelper.insert(any, obj);
                    break;

                case TCKind._tk_objref:
                    any.insert_Object((org.omg.CORBA.Object)obj, typecode);
                    break;

                case TCKind._tk_string:
                    any.insert_string((String)obj);
                    break;

                // A nested Any is inserted as is.
                case TCKind._tk_any:
                    any.insert_any((Any)obj);
                    break;

                default:
                    any.insert_Value((Serializable)obj, typecode);
                    break;
                }
            if(_logger != null && _logger.isLoggingAllowed(VBLogLevel.DEBUG))
                try {
                    _logger.debug("Writing any: " + any);
                }
                catch(StackOverflowError e){
                    // printing a deeply nested any may exhaust the stack; logging is skipped then
                }
            // Only this call puts bytes on the stream; everything above builds the Any.
            outputstream.write_any(any);
        }
    }

    /**
     * Reads what _writeAny produced: an abstract interface under the alternative mapping,
     * otherwise an Any whose TypeCode kind decides how the object is extracted. Kinds not listed
     * are extracted as value types.
     */
    private static final Object _readAny(InputStream inputstream) {
        if(((CDRInputStream)inputstream).isAlternativeMappingOn()){
            org.omg.CORBA_2_3.portable.InputStream rfsInputStream = (org.omg.CORBA_2_3.portable.InputStream) inputstream;
            return rfsInputStream.read_abstract_interface();

        }else{
            ORB orb = inputstream.orb();
            Any any = inputstream.read_any();
            if(_logger != null && _logger.isLoggingAllowed(VBLogLevel.DEBUG))
                try {
                    _logger.debug("Read any: " + any);
                }
                catch(StackOverflowError e){
                    // printing a deeply nested any may exhaust the stack; logging is skipped then
                }
            TypeCode typecode = any.type();
            String s = null;
            // Kinds that carry no repository id, such as tk_string, raise BadKind, which is
            // ignored.
            try {
                s = typecode.id();
            } catch (BadKind e) {
            }
            Object obj;
            switch(typecode.kind().value()) {
            // tk_null yields a null result.
            case TCKind._tk_null:
                obj = null;
                break;
            case TCKind._tk_abstract_interface:
                obj = AbstractBaseHelper.extract(any);
                break;

            case TCKind._tk_objref:
                obj = any.extract_Object();
                break;

            case TCKind._tk_string:
                obj = any.extract_string();
                break;

            case TCKind._tk_any:
                obj = any.extract_any();
                break;

            default:
                obj = any.extract_Value();
                break;
            }
            return obj;
        }
    }

    /**
     * Converts any Throwable thrown by a servant into a RemoteException. A SystemException goes to
     * _mapSystemException; other types are matched against the Java 2 table, or against the Java
     * 1.1 table on such a VM. For example, a NullPointerException matches the RuntimeException row
     * and becomes a ServerException on Java 2, or a ServerRuntimeException on Java 1.1. A checked
     * exception that matches no row becomes a RemoteException holding its toString().
     */
    private static final RemoteException _wrapException(Throwable throwable) {
        if(_logger != null && _logger.isLoggingAllowed(VBLogLevel.DEBUG))
            _logger.debug("Util.convert: " + throwable);
        // This test must come before the table scan, because SystemException is a RuntimeException
        // and would otherwise match the RuntimeException row.
        if(throwable instanceof SystemException)
            return _mapSystemException((SystemException)throwable);
        String s = throwable.getClass().getName();
        String shortName = throwable.getClass().getName().substring(s.lastIndexOf(".") + 1);
        Object table[] = UNKNOWNINFO_TO_JAVA2RMI;
        if(JavaVM.isJava1_1())
            table = UNKNOWNINFO_TO_JAVA1RMI;
        for(int i = 0; i < table.length; i += 2)
            if(((Class)table[i]).isAssignableFrom(throwable.getClass())) {
                Class rmiClass = (Class)table[i + 1];
                if(rmiClass == null)
                    rmiClass = RemoteException.class;
                // Index 0 is the Error row, whose ServerError constructor also takes the Error
                // itself.
                if(i == 0)
                    return (RemoteException)newInstance(rmiClass, new Class[] {
                        String.class, Error.class
                    }, new Object[] {
                        "RMI " + shortName + " [" + throwable.getMessage() + "]", (Error)throwable
                    });
                return (RemoteException)newInstance(rmiClass, new Class[] {
                    String.class
                }, new Object[] {
                    "RMI " + shortName + " [" + throwable.getMessage() + "]"
                });
            }

        return new RemoteException(throwable.toString());
    }

    /**
     * A null orb raises NullPointerException; otherwise the same reference that was passed in is
     * returned.
     */
    private static final Object _copyObject(Object obj, ORB orb)
        throws RemoteException {
        if(orb == null)
            throw new NullPointerException();
        return obj;
    }

    private static final Object[] _copyObjects(Object objects[], ORB orb)
        throws RemoteException {
        if(orb == null)
            throw new NullPointerException();
        return objects;
    }

    /**
     * Asks the stub's delegate whether the target lives in this process; the cast succeeds only
     * when the delegate is this ORB's portable Delegate type.
     */
    private static final boolean _isLocal(javax.rmi.CORBA.Stub stub)
        throws RemoteException {
        return ((Delegate)stub._get_delegate()).is_local(stub);
    }

    /**
     * Returns the RMIClassLoader annotation of a class, or the java.rmi.server.codebase property
     * for null. If the annotation lookup throws, the error is logged and null is returned.
     */
    private static final String _getCodebase(Class clazz) {
        if(_logger != null && _logger.isLoggingAllowed(VBLogLevel.DEBUG))
            if(clazz != null)
                _logger.debug("UtilImpl._getCodebase for clz.name = " + clazz.getName());
            else
                _logger.debug("UtilImpl._getCodebase for clz = null");
        try {
            if(clazz != null)
                return RMIClassLoader.getClassAnnotation(clazz);
            return _localCodebase;
        }
        catch(Exception exception) {
            if(_logger != null && _logger.isLoggingAllowed(VBLogLevel.ERR))
                _logger.err("UtilImpl._getCodebase()", "", null, exception);
        }
        return null;
    }

    /**
     * Finds the class loader of the nearest caller that was loaded by neither this class's loader,
     * the system loader nor the bootstrap loader, and falls back to this class's own loader. The
     * call stack comes from an RMISecurityManager when one can be constructed; otherwise it is
     * read from the installed SecurityManager's protected getClassContext through reflection. Any
     * failure yields null, which _loadClass treats as having no stack loader.
     */
    private static final ClassLoader getClassLoaderOnStack() {
        ClassLoader classloader = null;
        try {
            classloader = null;
            // The manager is chosen once and cached in _rmism for all later calls.
            if(_rmism == null) {
                try {
                    _rmism = new RMISecurityManager();
                }
                catch(SecurityException _ex) {
                    // Construction was refused, so the current security manager is used instead,
                    // and its protected call-stack method is made reachable through reflection.
                    _rmism = System.getSecurityManager();
                    if(_getClassContext == null)
                        try {
                            _getClassContext = SecurityManager.class.getDeclaredMethod("getClassContext", null);
                            _getClassContext.setAccessible(true);
                        }
                        catch(Throwable throwable) {
                            if(_logger != null && _logger.isLoggingAllowed(VBLogLevel.ERR))
                                _logger.err("UtilImpl.getClassLoaderOnStack()", "", null, throwable);
                            return null;
                        }
                }
            }
            Class callStack[];
            if(_rmism instanceof RMISecurityManager)
                callStack = ((RMISecurityManager)_rmism).getCallStack();
            else
                try {
                    callStack = (Class[])_getClassContext.invoke(_rmism);
                }
                catch(Throwable throwable) {
                    if(_logger != null && _logger.isLoggingAllowed(VBLogLevel.ERR))
                        _logger.err("UtilImpl.getClassLoaderOnStack()", "", null, throwable);
                    return null;
                }
            ClassLoader ownLoader = (com.mivotro.vbroker.rmi.CORBA.UtilImpl.class).getClassLoader();
            ClassLoader systemLoader = ClassLoader.getSystemClassLoader();
            // first loader on the call stack that is neither ours nor the system one
            for(int i = 1; i < callStack.length; i++) {
                ClassLoader loader = callStack[i].getClassLoader();
                // Classes from the bootstrap loader report a null loader and are skipped, along
                // with this class's own loader and the system loader.
                if(loader == null || loader == ownLoader || loader == systemLoader)
                    continue;
                classloader = loader;
                break;
            }

            if(classloader == null)
                classloader = ownLoader;
        }
        catch(Exception exception) {
            if(_logger != null && _logger.isLoggingAllowed(VBLogLevel.ERR))
                _logger.err("UtilImpl.getClassLoaderOnStack()", "", null, exception);
            return null;
        }
        return classloader;
    }

    /**
     * Resolves a class name in a fixed order: the preloaded JDK cache, then the supplied loader
     * without initialising the class, then the loader found on the call stack. When _jdkCPUBug is
     * set, it then tries RMIClassLoader with the remote codebase and after that without it. Each
     * failed stage is logged and the next one tried; ClassNotFoundException is thrown only after
     * all of them fail.
     */
    private static final Class _loadClass(String s, String remoteCodebase, ClassLoader classloader)
        throws ClassNotFoundException {
        // Relies on the static initializer having filled the cache; a hit involves no loader
        // lookup at all.
        Class clazz = (Class)_rtLoadedClassCache.get(s);
        if(clazz != null)
            return clazz;
        if(classloader != null)
            try {
                return Class.forName(s, false, classloader);
            }
            catch(Exception _ex) {
                if(_logger != null && _logger.isLoggingAllowed(VBLogLevel.ERR))
                    _logger.err("UtilImpl._loadClass()", "INFO: Attempt to use className and loadingContext failed. continue ...");
            }
        try {
            ClassLoader stackLoader = getClassLoaderOnStack();
            if(stackLoader != null)
                return stackLoader.loadClass(s);
        }
        catch(Exception _ex) {
            if(_logger != null && _logger.isLoggingAllowed(VBLogLevel.ERR))
                _logger.err("UtilImpl._loadClass()", "INFO: Attempt to use class loader on the stack failed.  continue ...");
        }
        if(_jdkCPUBug)
            synchronized(mutex) {
                // RMIClassLoader needs a security manager installed to load from a codebase, so
                // when none is installed the cached _rmism is installed for the call. The finally
                // block puts back the previous absent state, and holding mutex stops concurrent
                // callers from interleaving this swap.
                SecurityManager securitymanager = System.getSecurityManager();
                try {
                    clazz = null;
                    if(securitymanager == null)
                        System.setSecurityManager(_rmism);
                    // The remote codebase is tried only when one is given and useCodebaseOnly is
                    // off; a malformed URL drops through to the local lookup below.
                    if(remoteCodebase != null && !_useCodebaseOnly)
                        try {
                            clazz = RMIClassLoader.loadClass(remoteCodebase, s);
                        }
                        catch(MalformedURLException _ex) {
                            if(_logger != null && _logger.isLoggingAllowed(VBLogLevel.ERR))
                                _logger.err("UtilImpl._loadClass()", "INFO: Attempt to use remoteCodebase failed.  continue...");
                            clazz = null;
                        }
                    if(clazz == null)
                        clazz = RMIClassLoader.loadClass(s);
                    if(clazz != null)
                        return clazz;
                }
                catch(Exception exception) {
                    if(_logger != null && _logger.isLoggingAllowed(VBLogLevel.ERR))
                        _logger.err("UtilImpl._loadClass()", "INFO: Attempt to use RMIClassLoader failed. remoteCodebase = " + remoteCodebase + " className = " + s);
                }
                finally {
                    if(securitymanager == null)
                        System.setSecurityManager(securitymanager);
                }
            }
        throw new ClassNotFoundException(s);
    }

    /**
     * Creates the single ValueHandlerImpl on the first call; the static synchronized method makes
     * concurrent first calls share one instance.
     */
    private static final synchronized javax.rmi.CORBA.ValueHandler _createValueHandler() {
        if(_valueHandler == null)
            _valueHandler = new ValueHandlerImpl();
        return _valueHandler;
    }

    public RemoteException mapSystemException(SystemException systemexception) {
        return _mapSystemException(systemexception);
    }

    public void writeAny(OutputStream outputstream, Object obj) {
        _writeAny(outputstream, obj);
    }

    public Object readAny(InputStream inputstream) {
        return _readAny(inputstream);
    }

    /**
     * Recognises java.rmi.Remote by name, checking an interface and all of its superinterfaces.
     */
    public static boolean isRemoteInterface(Class c) {
        // Recursion ends at interfaces that have no superinterfaces, which return false. For a
        // class argument, only the interfaces it declares directly are examined, not those of its
        // superclasses. For example, an interface that extends Serializable and java.rmi.Remote
        // returns true on its second entry.
        if(c.getName().equals("java.rmi.Remote"))
            return true;
        Class interfaces[] = c.getInterfaces();
        if(interfaces.length == 0)
            return false;
        if(interfaces.length == 1) {
            if(interfaces[0].getName().equals("java.rmi.Remote"))
                return true;
            return isRemoteInterface(interfaces[0]);
        }
        for(int i = 0; i < interfaces.length; i++) {
            if(interfaces[i].getName().equals("java.rmi.Remote"))
                return true;
            if(isRemoteInterface(interfaces[i]))
                return true;
        }

        return false;
    }

    /**
     * Finds a Tie for remote by walking the interfaces in cls. For each interface that extends
     * java.rmi.Remote, it loads the tie class that RepIdFunctions names for that interface through
     * Util.loadClass and instantiates it; the Tie from the latest attempt is what is returned. If
     * an interface's tie class is missing, its superinterfaces are searched recursively with that
     * interface's codebase. Any other failure becomes MARSHAL.
     */
    private Tie _allocateTie(Remote remote, Class cls[], String s) {
        try {
            Tie tie = null;
            int j = 0;
            for(int i = 0; i < cls.length; i++) {
                if(!isRemoteInterface(cls[i]))
                    continue;
                j++;
                // j counts the remote interfaces seen so far. From the third one onward, and only
                // with no recursion in progress, the tie named after the implementation class is
                // tried first and returned at once if found.
                if(j > 2 && recursionLevel < 1) {
                    String implTieName = RepIdFunctions.tieFromClassName(remote.getClass().getName(), true);
                    try {
                        tie = (Tie)Util.loadClass(implTieName, s, cls[i].getClassLoader()).newInstance();
                        return tie;
                    }
                    catch(ClassNotFoundException _ex) { }
                }
                String interfaceName = cls[i].getName();
                if(_logger != null && _logger.isLoggingAllowed(VBLogLevel.DEBUG))
                    _logger.debug("_allocateTie for: " + interfaceName);
                String tieName = RepIdFunctions.tieFromClassName(interfaceName, true);
                try {
                    tie = (Tie)Util.loadClass(tieName, s, cls[i].getClassLoader()).newInstance();
                }
                catch(ClassNotFoundException _ex) {
                    Class superInterfaces[] = cls[i].getInterfaces();
                    String interfaceCodebase = Util.getCodebase(cls[i]);
                    for(int k = 0; k < superInterfaces.length; k++) {
                        // recursionLevel is static and is reset only by writeRemoteObject, so once
                        // recursion starts the implementation-tie shortcut stays off for the rest
                        // of this allocation.
                        recursionLevel++;
                        tie = _allocateTie(remote, superInterfaces, interfaceCodebase);
                    }

                }
            }

            return tie;
        }
        catch(Exception exception) {
            throw new MARSHAL(exception.toString());
        }
    }

    /**
     * Writes a remote object reference. Null and existing CORBA object implementations are written
     * directly. A Remote is written through its registered Tie, and if none is registered a Tie is
     * allocated from the interfaces and codebase of the object's class. Non-remote objects, and a
     * Remote for which no Tie is found, raise MARSHAL.
     */
    public void writeRemoteObject(OutputStream outputstream, Object obj) {
        if(_logger != null && _logger.isLoggingAllowed(VBLogLevel.INFO))
            _logger.info("UtilImpl.writeRemoteObject()", "UtilImpl.writeRemoteObject entered");
        if((obj == null) || ((obj instanceof org.omg.CORBA.portable.ObjectImpl))) {
            outputstream.write_Object((org.omg.CORBA.Object)obj);
        }
        else{
            if((obj instanceof Remote)) {
                if(_logger != null && _logger.isLoggingAllowed(VBLogLevel.INFO))
                    _logger.info("UtilImpl.writeRemoteObject()", "UtilImpl.writeRemoteObject: obj is instanceof Remote");
                Tie tie = getTie((Remote)obj);
                if(tie == null) {
                    if(_logger != null && _logger.isLoggingAllowed(VBLogLevel.INFO))
                        _logger.info("UtilImpl.writeRemoteObject()", "locating tie for the remote obj...");
                    Class interfaces[] = obj.getClass().getInterfaces();
                    String s = Util.getCodebase(obj.getClass());
                    tie = _allocateTie((Remote)obj, interfaces, s);
                    // Resets the shared depth counter left by _allocateTie, so the next allocation
                    // starts at top level.
                    recursionLevel = 0;
                }
                if(tie == null)
                    throw new MARSHAL("no tie!");
                if(_logger != null && _logger.isLoggingAllowed(VBLogLevel.INFO))
                    _logger.info("UtilImpl.writeRemoteObject()", "UtilImpl.writeRemoteObject: writing the tie object");
                // What goes on the stream is the CORBA object reference of the tie, not the Java
                // object.
                outputstream.write_Object(tie.thisObject());
            }
            else{
                throw new MARSHAL("Not a remote object");
            }
        }
    }

    /**
     * Objects that fit none of the branches are not written at all.
     */
    public void writeAbstractObject(OutputStream outputstream, Object obj) {
        // The order of the tests matters. An exported Remote with a Tie goes out as an object
        // reference; null, stubs and other Serializable objects go to the stream's
        // abstract-interface writer; only after that does a Remote without a Tie get one
        // allocated. A Remote that is also Serializable and has no Tie therefore goes through
        // write_abstract_interface.
        if((obj instanceof Remote) && getTie((Remote)obj) != null)
            writeRemoteObject(outputstream, obj);
        else if((obj == null) || (obj instanceof javax.rmi.CORBA.Stub) || (obj instanceof Serializable))
            ((org.omg.CORBA_2_3.portable.OutputStream)outputstream).write_abstract_interface(obj);
        else if(obj instanceof Remote)
            writeRemoteObject(outputstream, obj);
    }

    /**
     * Records the tie for a target and binds the tie to it. The map is created lazily under the
     * class lock, which is one lock shared by all instances even though each instance has its own
     * map.
     */
    public void registerTarget(Tie tie, Remote remote) {
        if(_targetTieMap == null)
            synchronized(UtilImpl.class) {
                if(_targetTieMap == null)
                    _targetTieMap = new Hashtable();
            }
        _targetTieMap.put(remote, tie);
        tie.setTarget(remote);
    }

    /**
     * Servants are deactivated in their default POA by object id. Other targets are looked up in
     * the tie map, deactivated and removed. Exceptions on either path are logged and not rethrown.
     */
    public void unexportObject(Remote remote) {
        if(remote instanceof Servant) {
            try {
                byte objectId[] = ((Servant) remote)._default_POA().servant_to_id((Servant) remote);
                ((Servant) remote)._default_POA().deactivate_object(objectId);
            }
            catch(Exception exception) {
                if(_logger != null && _logger.isLoggingAllowed(VBLogLevel.ERR))
                    _logger.err("UtilImpl.unexportObject()", "", null, exception);
            }
        } else {
            try {
                Tie tie = (Tie) _targetTieMap.get(remote);
                if (tie != null) {
                    tie.deactivate();
                    _targetTieMap.remove(remote);
                }
            } catch (Exception e) {
                if (_logger != null && _logger.isLoggingAllowed(VBLogLevel.ERR))
                    _logger.err("UtilImpl.unexportObject()", "", null, e);
            }
        }
    }

    /**
     * Returns null when nothing has been registered or remote has no entry; as a Hashtable key,
     * remote is matched through its equals and hashCode.
     */
    public Tie getTie(Remote remote) {
        if(_targetTieMap != null)
            return (Tie)_targetTieMap.get(remote);
        return null;
    }

    public javax.rmi.CORBA.ValueHandler createValueHandler() {
        return _createValueHandler();
    }

    public String getCodebase(Class clazz) {
        return _getCodebase(clazz);
    }

    public Class loadClass(String s, String remoteCodebase, ClassLoader classloader)
            throws ClassNotFoundException {
        return _loadClass(s, remoteCodebase, classloader);
    }

    public boolean isLocal(javax.rmi.CORBA.Stub stub)
            throws RemoteException {
        return _isLocal(stub);
    }

    public RemoteException wrapException(Throwable throwable) {
        return _wrapException(throwable);
    }

    public Object copyObject(Object obj, ORB orb)
            throws RemoteException {
        return _copyObject(obj, orb);
    }

    public Object[] copyObjects(Object objects[], ORB orb)
            throws RemoteException {
        return _copyObjects(objects, orb);
    }

    /**
     * Looks up ClassDesc's descriptor once and takes the field descriptors named repid and
     * codebase through the name-to-index map _fieldList. It takes no lock of its own; the two map
     * getters below call it inside the class lock.
     */
    protected static final void initClassDesc() {
        if(_classDescInited)
            return;
        _classDesc = TypeDescriptor.get(javax.rmi.CORBA.ClassDesc.class, true);
        _repid = _classDesc._fields[((Integer) _classDesc._fieldList.get("repid")).intValue()];
        _codebase = _classDesc._fields[((Integer) _classDesc._fieldList.get("codebase")).intValue()];
        _classDescInited = true;
    }

    /**
     * Creates the map on the first call under the class lock and runs initClassDesc at the same
     * time, so a caller that holds the map also finds the ClassDesc field descriptors ready.
     */
    static final UnGuardedHashtable getClassToClassDescMap() {
        if(_classToClassDescMap == null)
            synchronized(UtilImpl.class) {
                if(_classToClassDescMap == null) {
                    _classToClassDescMap = new UnGuardedHashtable();
                    initClassDesc();
                }
            }
        return _classToClassDescMap;
    }

    /**
     * Same lazy creation as getClassToClassDescMap, for the reverse direction; whichever getter
     * runs first performs initClassDesc.
     */
    static final UnGuardedHashtable getClassDescToClassMap() {
        if(_classDescToClassMap == null)
            synchronized(UtilImpl.class) {
                if(_classDescToClassMap == null) {
                    _classDescToClassMap = new UnGuardedHashtable();
                    initClassDesc();
                }
            }
        return _classDescToClassMap;
    }

    /**
     * Replaces a Class being serialised with the ClassDesc that FieldWriter builds for it; any
     * failure from that call is thrown as MARSHAL with the original message.
     */
    private static final Serializable writeReplaceClass(Serializable serializable) {
        Object obj = null;
        Class clazz = (Class)serializable;
        try {
            obj = FieldWriter.getClassDesc(clazz);
        }
        catch(Throwable throwable) {
            throw new MARSHAL(throwable.getMessage());
        }
        return ((Serializable) (obj));
    }

    /**
     * Inverse of writeReplaceClass: turns a received ClassDesc back into a Class through
     * FieldReader, and rethrows failures from that call as MARSHAL.
     */
    private static final Serializable readResolveClass(Serializable serializable) {
        Object obj = null;
        ClassDesc classdesc = (ClassDesc)serializable;
        try {
            obj = FieldReader.getClass(classdesc);
        }
        catch(Throwable throwable) {
            throw new MARSHAL(throwable.getMessage());
        }
        return ((Serializable) (obj));
    }

    static {
        // Runs after every static field initializer above, so RMI_TO_CORBA is already built when
        // its size is checked below.
        loadRTClasses();
        // Unless the property is already set, sets the JDK's DNS cache lifetime to -1, which keeps
        // name lookups cached indefinitely. This runs in a privileged block, and any failure, such
        // as a refused property write, is ignored.
        AccessController.doPrivileged(new PrivilegedAction() {

            public Object run() {
                try {
                    if(System.getProperty("sun.net.inetaddr.ttl") == null)
                        System.setProperty("sun.net.inetaddr.ttl", Integer.toString(-1));
                }
                catch(Throwable _ex) { }
                return null;
            }

        });
        // The table has ten rows, and the last minor code minus RMI_OFFSET plus one is also ten. A
        // table whose last code does not match its row count makes class initialisation fail with
        // the Error below.
        RMI_MAX_OFFSET = RMI_TO_CORBA.length / 3;
        if(RMI_MAX_OFFSET != ((Integer)RMI_TO_CORBA[RMI_TO_CORBA.length - 1]).intValue() - RMI_OFFSET + 1)
            throw new Error("Invalid RMI offsets");
        // Reassigns fields that their initializers already set to these values; the map of loaded
        // classes is created here.
        _rmism = null;
        _getClassContext = null;
        mutex = new Object();
        _valueHandler = null;
        recursionLevel = 0;
        _loadedClasses = new HashMap();
    }
}
