/*
 * A security manager that lets code resolving to the system class loader skip most checks and
 * hands every other caller to the standard RMI checks of its superclass. Each check asks
 * inSystemClassLoader, which calls getClassLoaderOnStack to walk the caller classes from
 * getClassContext and pick a class loader. Network checks also require the host to resolve to the
 * cached local address through verifyHost. The overloads taking a context fall back to the
 * context-free check when the context is null or equals getSecurityContext().
 */
package com.mivotro.vbroker.util;

import java.io.FileDescriptor;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.Permission;

/**
 * <b>RMISecurityManager</b> skips most security checks for code
 * loaded by the system class loader and defers to the standard
 * RMI security manager otherwise.
 */

public class RMISecurityManager extends java.rmi.RMISecurityManager {

    /**
     * Resolved once at class initialization and stays null if the local host cannot be resolved;
     * in that case verifyHost and the multicast checks skip the host comparison entirely.
     */
    private static InetAddress _localHost = null;

    static {
        try {_localHost = InetAddress.getLocalHost(); } catch(UnknownHostException uhe) {}
    }

    private static final Class _NO_CONTEXT[] = new Class[0];
    private static final Object _NO_ARGS[] = new Object[0];

    /**
     * Shared by all instances, found lazily by callGetClassContext and made accessible so it can
     * be invoked on any SecurityManager.
     */
    private static Method _getClassContext; // looked up from SecurityManager via reflection

    /**
     * Returns the caller class stack of the given manager, or of the installed system manager when
     * it is null; yields an empty array when the method cannot be found or invoked.
     */
    private static final Class[] callGetClassContext(SecurityManager manager)

    {
        // INITIALIZE getClassContext ////////////////////////////

        if (_getClassContext == null) {
            // Double-checked locking keeps concurrent first callers from repeating the lookup.
            synchronized(RMISecurityManager.class) {
                if (_getClassContext == null) {
                    try {
                        // initialize _getClassContext variable: 
                        // looks up method from SecurityManager at runtime.
                        Method[] methods = SecurityManager.class.getDeclaredMethods();

                        for (int i = 0; i < methods.length; i++) {
                            if (methods[i].getName().equals("getClassContext")) {
                                _getClassContext = methods[i];
                                _getClassContext.setAccessible(true);
                                break;
                            }
                        }

                    } catch (SecurityException se) {}
                }
            }
        }
        /////////////////////////////////////////////////////////

        if (_getClassContext != null) {

            try {
                // use getClassContext() 
                // to examine list of calling classes

                if (manager == null)
                    manager = System.getSecurityManager();

                // If no manager is installed the invoke fails, the exception is swallowed and the
                // empty array is returned.
                return (Class[])_getClassContext.invoke(manager, _NO_ARGS);

            } catch (Exception re) {}
        }

        return _NO_CONTEXT;
    }

    /**
     * walks through the current call stack and returns the first
     * class loader that is not the system class loader; if none is
     * found, the last non-null class loader seen (or null).
     */
    public static final ClassLoader getClassLoaderOnStack(SecurityManager manager) {

        Class[] classStack = null;

        // get stack using getClassContext
        if (manager instanceof RMISecurityManager) {
            // A subclass instance can call the protected method directly, so reflection is needed
            // only for other manager types.
            classStack = ((RMISecurityManager)manager).getClassContext();

        } else {
            classStack = callGetClassContext(manager);// try getClassContext() w/reflection
        }

        ClassLoader selectedLoader = null;
        ClassLoader sysLoader      = ClassLoader.getSystemClassLoader();

        // Starts at 1 to skip the innermost frame. Example: frames [this class, A by system
        // loader, B by loader L] select the system loader at 1, then switch to L at 2 and stop; a
        // stack of only bootstrap classes returns null.
        for (int counter = 1; counter < classStack.length; counter++) {

            ClassLoader possibleLoader = classStack[counter].getClassLoader();
            // Bootstrap classes report a null loader and are skipped, as are repeats of the loader
            // already selected.
            if (possibleLoader == null || possibleLoader == selectedLoader) continue;

            selectedLoader = possibleLoader;
            if (selectedLoader != sysLoader)
                break;
        }
        return selectedLoader;
    }

    /**
     * get a stack of classes on the current call stack
     */
    public Class[] getCallStack() {
        return getClassContext();
    }

    protected final boolean inSystemClassLoader() {
        ClassLoader sys = ClassLoader.getSystemClassLoader();
        ClassLoader cur = getClassLoaderOnStack(this);

        // no class loader on the stack is treated like the system class loader
        return ((cur == sys || cur == null));
    }

    /**
     * Any resolution failure counts as a non-local host and returns false.
     */
    private final boolean verifyHost(String servername) {
        if (_localHost == null) return true; // no check since no Inet access

        try {
            return InetAddress.getByName(servername).equals(_localHost);
        } catch (Throwable t) {}
        return false;
    }

    /**
     * Skipped only when the host resolves locally and the caller is system-loaded; otherwise the
     * superclass decides.
     */
    public void checkAccept(String host, int port)
    {
        if (verifyHost(host))
            if (inSystemClassLoader()) return;

        super.checkAccept(host, port);
    }

    public void checkAccess(Thread t)
    {
        if (inSystemClassLoader()) return;

        super.checkAccess(t);
    }

    public void checkAccess(ThreadGroup t) {
        if (inSystemClassLoader()) return;

        super.checkAccess(t);
    }

    public void checkAwtEventQueueAccess()
    {
        if (inSystemClassLoader()) return;

        checkPermission(new java.awt.AWTPermission("accessEventQueue")); // the Java 1 check, gone from SecurityManager
    }

    public void checkConnect(String host, int port) {

        // Negative ports (host lookups) return at once for system-loaded callers; others go to the
        // superclass without verifyHost, whose own lookup comes back here with port -1.
        if (port < 0) {
            if (!inSystemClassLoader())     super.checkConnect(host, port);
            return;
        }
        // Example: a system-loaded caller connecting to a remote host on port 80 fails verifyHost
        // and still goes through the superclass check.
        if (verifyHost(host))
            if (inSystemClassLoader())     return;

        super.checkConnect(host, port);
    }

    public void checkConnect(String host, int port, Object context)
    {
        // Only a foreign, non-null context is checked against the superclass; the current context
        // reuses the exemption logic below.
        if (context != null && context != getSecurityContext())
            super.checkConnect(host, port, context);
        else
            checkConnect(host, port);
    }

    public void checkCreateClassLoader()
    {
        if (inSystemClassLoader())     return;

        super.checkCreateClassLoader();
    }

    public void checkDelete(String file)
    {
        if (inSystemClassLoader())     return;

        super.checkDelete(file);
    }

    public void checkExec(String cmd) {
        if (inSystemClassLoader())     return;

        super.checkExec(cmd);
    }

    public void checkExit(int status) {
        if (inSystemClassLoader())     return;

        super.checkExit(status);
    }

    public void checkLink(String lib) {
        if (inSystemClassLoader())     return;

        super.checkLink(lib);
    }

    public void checkListen(int port)     {
        if (inSystemClassLoader())     return;

        super.checkListen(port);
    }

    public void checkMemberAccess(Class clazz, int which) {

        // The superclass is not consulted; only non-public member access needs a permission,
        // checked through this class's checkPermission.
        if (inSystemClassLoader())     return;

        if (which != java.lang.reflect.Member.PUBLIC) checkPermission(new RuntimePermission("accessDeclaredMembers"));
    }

    public void checkMulticast(InetAddress maddr) {
	// Exempt only for system-loaded callers when the local host is unknown or equals the multicast
	// address.
	if ((_localHost == null || _localHost.equals(maddr)) &&
            inSystemClassLoader())     return;

        super.checkMulticast(maddr);
    }

    public void checkMulticast(InetAddress maddr, byte ttl) {
	if ((_localHost == null || _localHost.equals(maddr)) &&
            inSystemClassLoader())     return;

        super.checkMulticast(maddr, ttl);
    }

    public void checkPackageAccess(String pkg) {
        if (inSystemClassLoader())     return;

        super.checkPackageAccess(pkg);
    }

    public void checkPackageDefinition(String pkg) {
        if (inSystemClassLoader())     return;

        super.checkPackageDefinition(pkg);
    }

    public void checkPrintJobAccess() {
        if (inSystemClassLoader())     return;

        super.checkPrintJobAccess();
    }

    public void checkPropertiesAccess() {
        if (inSystemClassLoader())     return;

        super.checkPropertiesAccess();
    }

    public void checkPropertyAccess(String key)
    {
	if (inSystemClassLoader())     return;

        super.checkPropertyAccess(key);
    }

    public void checkRead(FileDescriptor fd)
    {
        if (inSystemClassLoader())     return;

        super.checkRead(fd);
    }

    public void checkRead(String file)
    {
        if (inSystemClassLoader())     return;

        super.checkRead(file);
    }

    public void checkRead(String file, Object context)
    {
        if (context != null && context != getSecurityContext())
            super.checkRead(file, context);
        else
            checkRead(file);
    }
    
    public void checkSecurityAccess(String target)
    {
        if (inSystemClassLoader())     return;

        super.checkSecurityAccess(target);
    }

    public void checkSetFactory()
    {
        if (inSystemClassLoader())     return;

        super.checkSetFactory();
    }

    public void checkSystemClipboardAccess()
    {
        if (inSystemClassLoader())     return;

        checkPermission(new java.awt.AWTPermission("accessClipboard"));
    }

    /**
     * Reports the result as a boolean instead of throwing, through the helper below that turns a
     * SecurityException into false.
     */
    public boolean checkTopLevelWindow(Object window)
    {
        return (inSystemClassLoader() || checkTopLevelWindowPermission());

    }

    private boolean checkTopLevelWindowPermission() {
        try {
            checkPermission(new java.awt.AWTPermission("showWindowWithoutWarningBanner"));
            return true;
        } catch (SecurityException e) {
            return false;
        }
    }

    public void checkWrite(FileDescriptor fd)
    {
        if (inSystemClassLoader())     return;

        super.checkWrite(fd);
    }

    public void checkWrite(String file)
    {
        if (inSystemClassLoader())     return;

        super.checkWrite(file);
    }

    /**
     * Superclass check methods that build a permission dispatch here, so the stack walk runs again
     * for them.
     */
    public void checkPermission(Permission perm)
    {
        if (inSystemClassLoader())     return;

        super.checkPermission(perm);
    }

    public void checkPermission(Permission perm, Object ctx)
    {
        // Same context rule as checkConnect and checkRead: foreign contexts go straight to the
        // superclass.
        if (ctx != null && ctx != getSecurityContext())
            super.checkPermission(perm, ctx);
        else
            checkPermission(perm);
    }

    /**
     * Prints every frame of the current caller stack with its class loader to standard output.
     */
    public void debugPrint() {
        Class stack[] = getClassContext();

        for (int i = 0; i < stack.length; i++)
            System.out.println(stack[i] + ", loaded by " + stack[i].getClassLoader());
    }
}
