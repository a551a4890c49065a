package com.borland.sanctuary.lm.registration.wizard;

import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Supplies service to identify the user's current OS and do operations specific to the users OS / look and feel.
 */
public final class Platform {
    /**
     * OS_NAME: String value of the current operating system.
     */
    public static final String OS_NAME = System.getProperty("os.name");

    /**
     * IS_WINDOWS: If the user is running one of the Windows operating systems
     */
    public static final boolean IS_WINDOWS = OS_NAME.toLowerCase().indexOf("windows") != -1;

    /**
     * IS_LINUX: If the user is running Linux
     */
    public static final boolean IS_LINUX = OS_NAME.toLowerCase().indexOf("linux") != -1;

    /**
     * IS_SOLARIS: If the user is running Solaris
     */
    public static final boolean IS_SOLARIS = OS_NAME.toLowerCase().indexOf("sunos") != -1;

    /**
     * IS_MAC: If the user is running MacOS
     */
    public static final boolean IS_MAC = OS_NAME.toLowerCase().indexOf("mac os") != -1;

    /**
     * IS_UNIX: If the user is running Unix
     */
    public static final boolean IS_UNIX = ((File.pathSeparatorChar == ':') && (File.separatorChar == '/'));

    /**
     * IS_IBM_JVM: If the user is running an IBM JVM
     */
    public static final boolean IS_IBM_JVM =
        System.getProperty("java.vendor.url","").indexOf("www.ibm.com") > -1;
    /**
     * IS_LINUX_IBM: If the user is running an IBM JVM on Linux
     */
    public static final boolean IS_LINUX_IBM = (IS_LINUX && IS_IBM_JVM);

    /**
     * CONTEXT_ACTIONS_OFF: JBuilder specific: if the context action menu is disabled
     */
    public static final boolean CONTEXT_ACTIONS_OFF =
        System.getProperties().getProperty("jbuilder.ProjectView.ContextActions", "1").equals("0");

    /**
     * Setting the system property borland.emulateMacLAF to "true" makes every look and feel count
     * as Mac. It is read once, when the class loads.
     */
    private static final boolean EMULATE_MAC_LAF = "true".equals(System.getProperty("borland.emulateMacLAF"));

    /**
     * isMacLookAndFeel: Determines if the current look and feel is Mac
     * @return true if On if its the Mac L&F
     */
    public static boolean isMacLookAndFeel()
    {
        if (EMULATE_MAC_LAF) return true;
        // This matches any look-and-feel class whose name contains "MacLookAndFeel".
        return UIManager.getLookAndFeel().getClass().getName().indexOf("MacLookAndFeel") != -1;
    }

    /**
     * Determines if the provided mouse event is the trigger for a popup menu for the specific
     * OS and look and feel
     * @param e The mouse event
     * @return true if its its the popup trigger event
     */
    public static boolean isPopupTrigger(MouseEvent e)
    {
        // Mac uses Meta-click and other systems Control-click. This does not consult
        // MouseEvent.isPopupTrigger.
        return IS_MAC ? (e.isMetaDown()) : (e.isControlDown());
    }

    public static final class MacSupport {
        private MacSupport() {
        } // MacSupport()

        public static void showMacJavaUpdateWarning()
        {
            String mrjVersion = System.getProperty("mrj.version");
            // The warning appears only when mrj.version is exactly "3.0", so it never appears when
            // the property is absent.
            if ("3.0".equals(mrjVersion))
                JOptionPane.showMessageDialog(
                        null,
                        "This product has known compatibility issues with the version of Java " +
                        "currently installed.\n" +
                        "Please use Mac OS Software Update to get the latest version of Java from " +
                        "Apple.",
                        "Java Update Required",
                        JOptionPane.ERROR_MESSAGE
                );
        } // showMacJavaUpdateWarning()

        public static void registerQuitHandler() {
            InvocationHandler invocationHandler = new InvocationHandler() {
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                        } // run()
                    });
                    return null;
                } // invoke()
            }; // InvocationHandler()
            try {
                // Reflection lets this class load without the Apple classes. Where they are
                // absent, the resulting exception is caught and only its stack trace is printed.
                Class mrjApplicationUtilsClass = Class.forName("com.apple.mrj.MRJApplicationUtils");
                Class mrjQuitHandlerClass = Class.forName("com.apple.mrj.MRJQuitHandler");
                Method registerQuitHandlerMethod =
                     mrjApplicationUtilsClass.getMethod("registerQuitHandler", new Class[] {mrjQuitHandlerClass});
                // A null loader means the bootstrap class loader, so the handler interface must be
                // visible from it.
                Object quitHandler = Proxy.newProxyInstance(null,
                                                            new Class[] {mrjQuitHandlerClass},
                                                            invocationHandler);
                // registerQuitHandler is static, so the receiver argument is ignored.
                registerQuitHandlerMethod.invoke(mrjQuitHandlerClass, new Object[] {quitHandler});
            } catch (Exception e) {
                e.printStackTrace();
            }
        } // registerQuitHandler()
    } // class MacSupport
}
