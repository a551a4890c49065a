package com.mivotro.vbroker.util;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * <b>RepIdFunctions</b> maps repository ids to Java class, stub,
 * helper and tie names and loads classes with per-thread ClassLoaders.
 */

public class RepIdFunctions {

    public static final String OBJECT_ID       = "IDL:omg.org/CORBA/Object:1.0";
    public static final String ABSTRACTBASE_ID = "IDL:omg.org/CORBA/AbstractBase:1.0";
    public static final String LOCALBASE_ID    = "IDL:omg.org/CORBA/LocalInterface:1.0";
    public static final String VALUEBASE_ID    = "IDL:omg.org/CORBA/ValueBase:1.0";

    /**
     * Maps a leading repository id prefix to a Java package. "omg.org.CORBA.Any" becomes
     * "org.omg.CORBA.Any".
     */
    private final static UnGuardedHashtable _prefixToPackageMap = new UnGuardedHashtable();
    static {
        _prefixToPackageMap.put("omg.org", "org.omg");
    }

    // MAPPING TABLES /////////////////////////////////////////////

    private final static Hashtable          _classLoaders         = new Hashtable();
    /**
     * Keys are "IDL:" or "RMI:" plus a class name. A hit is returned before any name is derived.
     */
    private final static HashMap            _classToStubMap       = new HashMap();

    /**
     * Package name to replacement prefix; sub-packages inherit the mapping of the nearest listed
     * parent.
     */
    private final static HashMap            _sealedMap            = new HashMap();

    private final static HashMap            _specialMappingMap    = new HashMap();
    private final static HashMap            _specialHelperMapping = new HashMap();

    private RepIdFunctions() {}; // disallow instantiation

    /**
     * registers a ClassLoader for the current Thread. That ClassLoader
     * will be used for any calls from this thread unless an overriding
     * ClassLoader is provided.
     *
     * A null ClassLoader can never be registered--because it is used
     * to determine the absence of any ClassLoader.
     */

    public final static void setClassLoader(ClassLoader loader) {

        // Null is never stored, because a missing entry is what marks a thread without a loader.
        if (loader != null) {
            Thread thread = Thread.currentThread();
            // The entry is keyed by the Thread object and stays, keeping both thread and loader
            // reachable, until removeClassLoader is called with that thread.
            _classLoaders.put(thread, loader);
        }
    }

    /**
     * removes the ClassLoader from RepIdFunctions--allowing it to be
     * re-set by another ClassLoader.
     */

    public final static void removeClassLoader(Object target) {

        if (target != null)
            _classLoaders.remove( target );
    }

    /**
     * returns the registered ClassLoader for a particular thread.
     * @param thread the thread in question. If null, the current Thread is used.
     * @return the classloader for the thread or null otherwise.
     */

    public final static ClassLoader getClassLoader(Thread thread) {

        if (thread == null) thread = Thread.currentThread();

        return (ClassLoader) _classLoaders.get(thread);
    }

    /**
     * all the primary functions call loadClass(classname, null).
     * If the Thread has been registered with a ClassLoader,
     * that loader will be used to load the required class(es).
     * Otherwise, Class.forName() will be used to load the class(es).
     * @see loadClass(String, ClassLoader)
     * @param className name of the required Class
     * @exception ClassNotFoundException thrown if the Class
     * is not located on the CLASSPATH
     */

    public final static Class loadClass(String className)
	throws ClassNotFoundException
    {
        return loadClass(className, null);
    }

    /**
     * Order: the explicit loader, then the loader registered for the current thread, then
     * Class.forName.
     */
    public final static Class loadClass(String className,
                                        ClassLoader customLoader)
        throws ClassNotFoundException
    {
        if (customLoader != null)    // override ClassLoader
            return (customLoader.loadClass(className));

        ClassLoader contextLoader = (ClassLoader)_classLoaders.get(Thread.currentThread());

        if (contextLoader != null)
            return contextLoader.loadClass(className);

        return (Class.forName(className));
            
    }

    private final static String prefixToPackage(String repId) {

        Enumeration keys = _prefixToPackageMap.keys();

        while (keys.hasMoreElements()) {

            String prefix = (String)keys.nextElement();

            // Only the first matching prefix in enumeration order is replaced.
            if (repId.startsWith(prefix)) {
                repId = (String) _prefixToPackageMap.get(prefix) + repId.substring(prefix.length());
                break;
            }
        }

        return repId;
    }

    /**
     * Returns a Java FCQN name for the supplied Standard
     * Repository Id. This function currently only handles
     * the basic Repository Id types.
     * Compact Type Ids are not currently handled,
     * unless the CTID encodes the full name.
     * @param repId Repository Id for the class in question.
     * @return name of class associated with the Repository Id.
     */

    public final static String fromStdRepId(String repId) {

        // Special ids are answered from the table before any parsing.
        if (_specialMappingMap.containsKey(repId))
            return ((String)_specialMappingMap.get(repId));

        // For "IDL:omg.org/CORBA/Any:1.0" start is 3 and end is 21, giving "omg.org/CORBA/Any" and
        // then "org.omg.CORBA.Any".
        int start = repId.indexOf(':');
        int end   = repId.lastIndexOf(':');

        if (start > end)    return null;
        // No colon at all gives null. With a single colon everything after it is taken as the
        // name.
        if (start == -1)    return null;

        String repIdName = (end == -1 || start == end) ? repId.substring(start+1) :
                                                        repId.substring(start+1, end);

        return prefixToPackage(repIdName.replace('/', '.'));
    }

    public static String escapeRepId(String s)
    {
        if (s == null || s.length() == 0)
            return s;

        StringBuffer retval = new StringBuffer();
        
        for (int counter = 0; counter < s.length(); counter++) {
            // '$' is always written as an escape sequence; other characters go through
            // UnicodeCharToPrintable.
            if (s.charAt(counter) == '$') //escape '$' characters
                retval.append("\\U0024");
            else
                retval.append(StringFunctions.UnicodeCharToPrintable(s.charAt(counter), true));
        }
        return retval.toString();
    }

    /**
     * Converts an escaped repository identifier back to plain text,
     * decoding \\uXXXX / \\UXXXX sequences.
     **/
    public static String unescapeRepId(String s)
    {
        int      len, i, backslash;
        String   retval;
        char     c1;
        
        len = s.length();

        // Strings without a backslash are returned unchanged.
        if ((backslash = s.indexOf('\\')) == -1)
            return s;

        if (backslash > 0)
            retval = s.substring(0, backslash);
        else
            retval = "";

        StringBuffer tmpbuf;
        char         c;

        tmpbuf = new StringBuffer(len);
        for (i = backslash; i < len; i++) {
            c = s.charAt(i);
            if (c == '\\') {
                // previous char is a '\'
                i++;
                c1 = s.charAt(i);
                switch (c1) {
                case 'U':
                case 'u':
                    long tmpcp = 0;
                    int j;
                    // Reads at most four hex digits and stops at the first non-hex character.
                    // "\U0024" decodes to '$'.
                    for (j = i + 1; j < i + 5; j++) { // up to four hex digits
                        c1 = s.charAt(j);
                        if (!StringFunctions.isHex(c1)) {
                            break;
                        }
                        tmpcp = (tmpcp << 4) + StringFunctions.toInt(c1);
                    }
                    // Set to the last digit consumed, since the outer loop increments i again.
                    i = j - 1;
                    tmpbuf.append((char)tmpcp);
                    break;
                // Other escapes are copied verbatim, backslash included.
                default:
                    tmpbuf.append(c);
                    tmpbuf.append(c1);
                }
            } else {
                tmpbuf.append(c);
            }
        }
        
        retval += tmpbuf.toString();
        return retval;
    }
    
    final static public String fromRmiRepId(String repId){
        // Takes the text between "RMI:" and the next colon. "RMI:foo.Bar:1234" gives "foo.Bar".
        return unescapeRepId(repId.substring(4,repId.indexOf(":",4)));
    }
    
    /**
     * Returns a Java FCQN name for the supplied Standard ("IDL:") or
     * RMI ("RMI:") Repository Id; null for any other kind.
     * Compact Type Ids are not currently handled,
     * unless the CTID encodes the full name.
     * @param repId Repository Id for the class in question.
     * @return String name of class associated with Repository Id.
     */

    public final static String fromRepId(String repId)
    {
        String result = null;
 
        if (repId.startsWith("IDL:"))
        	return fromStdRepId(repId);

        if (repId.startsWith("RMI:"))
            result = fromRmiRepId(repId);

        return result;
    }

    private final static String getSealedPkgDest(String packagename) {

        if (packagename == null || packagename.trim().equals("")) return null;

        // walk up the package hierarchy until a sealed mapping is found
        do {

            // Walks up to parent packages. "java.util", with "java" mapped, returns
            // "com.borland.".
            String replacement = (String)_sealedMap.get(packagename);

            if (replacement != null) {
                return replacement + ".";
            } else {
                int dotIndex = packagename.lastIndexOf('.');

                if (dotIndex != -1) {
                    packagename = packagename.substring(0, dotIndex);
                }
                else {
                    packagename = null;
                }
            }

        } while (packagename != null);

        return null;
    }

    // KEYS FOR STUB TABLE ///////////////////////////

    private final static short STUB = 0;
    private final static short HELPER = 1;
    private final static short TIE = 2;

    private final static String nameFromName(String name, boolean isRMIIIOP, short mode) {

        String temp = (String) _classToStubMap.get((isRMIIIOP ? "RMI:" : "IDL:") + name);

        if (temp != null) return temp;

        // Inner class names use "__" in place of '$'. "a.Outer$Inner" becomes "a.Outer__Inner".
        name = StringFunctions.replaceString(name, "$", "__"); // escape inner class names

        // split into package name and mangled simple name

        int lastPeriod = name.lastIndexOf('.');

        String pkgName = null;

        if (lastPeriod != -1) {
            pkgName = name.substring(0, lastPeriod);
            name    = StringUtil.mangle(name.substring(lastPeriod + 1));
        }

        String newName = null;

        if (pkgName != null) {
            if (isRMIIIOP) {
                temp = getSealedPkgDest(pkgName);

                if (temp != null) {
                    // For a sealed package, RMI stubs go under "org.omg.stub.<pkg>.". Helpers and
                    // ties get the mapped prefix, so "java.util" helpers go under
                    // "com.borland.java.util.".
                    if (mode == STUB) {
                        // stubs for sealed packages go under org.omg.stub

                        temp = "org.omg.stub." + pkgName + ".";
                        newName = temp;

                    } else {
                        newName = temp + pkgName + '.';
                    }

                } else {
                    newName = pkgName + '.';
                }

            } else {
                newName = pkgName + '.';
            }

        } else {
            newName = "";
        }

        // For "a.Foo", IDL gives a._FooStub, a.FooHelper and a.FooPOATie; RMI gives a._Foo_Stub,
        // a.FooHelper and a._Foo_Tie.
        switch (mode) {
        case STUB:
            newName += '_' + name + (isRMIIIOP ? "_Stub" : "Stub");
            break;

        case HELPER:
            newName += name + "Helper";
            break;

        case TIE:
            newName += (isRMIIIOP ? "_" + name + "_Tie" : name + "POATie");
            break;

        default:
            newName = null;
        }

        return (newName != null) ? newName : null;
    }

    /**
     * returns a stub name given a classname
     */

    public final static String stubFromClassName(String className,
                                                 boolean isRMIIIOP) {

        return nameFromName(className, isRMIIIOP, STUB);
    }

    /**
     * translates a repository id to a stub name for the corresponding
     * IDL interface; null if the repository id cannot be parsed.
     * All stub names are preceded with an underscore ('_') and
     * have the suffix "Stub".
     */

    public final static String stubFromRepId(String repId)
    {
        boolean isRMIIIOP = repId.startsWith("RMI:");

        String className = (isRMIIIOP) ? fromRmiRepId(repId) :
                                             fromStdRepId(repId);

        return (className != null) ? stubFromClassName(className, isRMIIIOP) : null;
    }

    /**
     * returns helper name given a classname
     * all helper names are simply the classname with the
     * suffix "Helper".
     */
    
    public final static String helperFromClassName(String className,
                                                   boolean isRMIIIOP) {
    
        return nameFromName(className, isRMIIIOP, HELPER);
    }

    /**
     * returns helper name for repository id.
     * all helper names are simply the classname with the
     * suffix "Helper", except for special helpers.
     */

    public final static String helperFromRepId(String repId)
    {
        // Special helpers are checked before the id is parsed.
        String special = (String)_specialHelperMapping.get(repId);

        if (special != null) return special;

        boolean isRMIIIOP = repId.startsWith("RMI:");

        String className = (isRMIIIOP) ? fromRmiRepId(repId) :
                                         fromStdRepId(repId);

        return (className != null) ? helperFromClassName(className, isRMIIIOP) : null;
    }

    /**
     * returns a tie name given a class name
     */
    
    public final static String tieFromClassName(String className,
                                                  boolean isRMIIIOP) {
    
        return nameFromName(className, isRMIIIOP, TIE);
    }

    public final static String tieFromRepId(String repId)
    {
        boolean isRMIIIOP = repId.startsWith("RMI:");
        String className = (isRMIIIOP) ? fromRmiRepId(repId) :
                                         fromStdRepId(repId);

        return (className != null) ? tieFromClassName(className, isRMIIIOP) : null;
    }

    /**
     * returns a Java Class object for a repository Id
     * @param repId the Repository Id of the type
     * @return the Class object equivalent
     */
    
    public final static Class classFromRepId(String repId)
        throws ClassNotFoundException
    {
        String className = fromRepId(repId);
        return (className != null) ? loadClass(className) : null;
    }

    /**
     * returns a Java Class object for a repository Id, loaded by
     * the specified classloader.
     * @param repId the Repository Id of the type
     * @param customLoader the classloader which loads the class
     * @return the Class object equivalent
     */
    
    public final static Class classFromRepId(String repId, ClassLoader customLoader)
        throws ClassNotFoundException
    {
        String className = fromRepId(repId);
        return (className != null) ? loadClass(className, customLoader) : null;
    }

    /**
     * convenience method which loads a Helper class with a ClassLoader
     * registered with RepIdFunctions for the calling Thread.
     * This registration is done by calling:
     * <br>
     * <code>RepIdFunctions.setClassLoader(ClassLoader customLoader)</code>.
     * <br>
     * <b>Be careful when calling. It can leave ClassLoaders and
     * the entire ClassLoader hierarchy of the ClassLoader dangling
     * around. This can be a serious memory leak.</b>
     *
     * @param repId the Repository Id of the type
     * @return the Class object equivalent
     */

    public final static Class getHelperClass(String repId)
	throws ClassNotFoundException
    {
        String helperName = helperFromRepId(repId);
        return (helperName != null) ? loadClass(helperName) : null;
    }

    public final static Class getHelperClass(String repId, ClassLoader customLoader)
	throws ClassNotFoundException
    {
        String helperName = helperFromRepId(repId);
        return (helperName != null) ? loadClass(helperName, customLoader) : null;
    }

    public final static Class getHelperClass(Class ref)
	throws ClassNotFoundException
    {
	// Always uses IDL naming, and loads through the loader of ref itself rather than the loader
	// registered for the thread.
	String helperName = helperFromClassName(ref.getName(), false);
        return loadClass(helperName, ref.getClassLoader());
    }

    public final static boolean verifyStructHash(String repId, String newId)
    {
        // Takes the field after the first colon past index 4, up to the next colon.
        // "RMI:foo.Bar:ABCD:1234" gives "ABCD", which is compared ignoring case.
        int first = repId.indexOf(":", 4);
        int last  = repId.indexOf(":", first+1);

        String existingId = (last > 0) ? repId.substring(first+1, last) :
                                         repId.substring(first+1);

        return existingId.equalsIgnoreCase(newId);
    }

    // enter special mappings like WStringValue, etc.

    static {
        _classToStubMap.put("IDL:org.omg.CORBA.Object", "com.mivotro.vbroker.orb.ObjectImpl");
        _classToStubMap.put("RMI:org.omg.CORBA.Object", "com.mivotro.vbroker.rmi.CORBA.ObjectImpl");

        _sealedMap.put("javax.ejb", "com.mivotro.ejb");
        // "java" covers every java.* package through the parent walk in getSealedPkgDest.
        _sealedMap.put("java",      "com.borland");

        _specialMappingMap.put("IDL:omg.org/CORBA/WStringValue:1.0", "java.lang.String");
        _specialHelperMapping.put("IDL:omg.org/CORBA/WStringValue:1.0", "org.omg.CORBA.WStringValueHelper");

        _specialMappingMap.put("IDL:omg.org/CORBA/StringValue:1.0", "java.lang.String");
        _specialHelperMapping.put("IDL:omg.org/CORBA/StringValue:1.0", "org.omg.CORBA.StringValueHelper");
    }

}
