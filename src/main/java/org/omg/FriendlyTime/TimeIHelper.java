/*
 * Converts generic CORBA object references into TimeI references and back. narrow and bind build a
 * _TimeIStub that shares the source's delegate. read, write, insert and extract move references
 * through streams and Any values, while id and type supply the repository id and a TypeCode built
 * once. Two process-wide lists of wrapper classes feed createClientObjectWrapper and
 * createServerObjectWrapper. Each of these snapshots its list and lets composeChain stack one new
 * instance per class in front of a stub-backed wrapper or a servant. Changes to a list affect only
 * chains composed after them.
 */
package org.omg.FriendlyTime;

public final class TimeIHelper
{
    /**
     * Shared by every stub in the process. Order matters: the earliest entry ends up as the
     * outermost link of each chain. Vector's synchronized methods let registration run while
     * chains are being built.
     */
    private static java.util.Vector  _clientObjectWrapperClasses = new java.util.Vector();
    private static java.util.Vector  _serverObjectWrapperClasses = new java.util.Vector();

    static {
        // Preloaded, so both lists start with one entry and a composed chain contains this wrapper
        // unless it has been removed.
        _clientObjectWrapperClasses.addElement(org.omg.FriendlyTime._untypedTimeIObjectWrapper.class);
        _serverObjectWrapperClasses.addElement(org.omg.FriendlyTime._untypedTimeIObjectWrapper.class);
    }
    /**
     * Appended at the end, so in later chains it sits innermost, closest to the stub. Adding the
     * same class twice yields two links.
     */
    public static void addClientObjectWrapperClass(
        org.omg.CORBA.ORB orb,
        java.lang.Class  clientObjectWrapperClass)
    {
        _clientObjectWrapperClasses.addElement(clientObjectWrapperClass);
    }
    /**
     * removeElement drops only the first equal entry. A class that is not in the list is ignored.
     */
    public static void removeClientObjectWrapperClass(
        org.omg.CORBA.ORB orb,
        java.lang.Class  clientObjectWrapperClass)
    {
        _clientObjectWrapperClasses.removeElement(clientObjectWrapperClass);
    }
    public static void addServerObjectWrapperClass(
        org.omg.CORBA.ORB orb,
        java.lang.Class  serverObjectWrapperClass)
    {
        _serverObjectWrapperClasses.addElement(serverObjectWrapperClass);
    }
    public static void removeServerObjectWrapperClass(
        org.omg.CORBA.ORB orb,
        java.lang.Class  serverObjectWrapperClass)
    {
        _serverObjectWrapperClasses.removeElement(serverObjectWrapperClass);
    }
    /**
     * Builds the chain from the innermost link outward. Each class's new instance receives the
     * chain so far via _set_next, and whatever _set_next returns becomes the next link. Example
     * with classes [A, B] and base W: B wraps W first, then A wraps that result, so calls enter at
     * A's link. With an empty array the base comes back unchanged.
     */
    private static org.omg.FriendlyTime.TimeIOperations composeChain(
        java.lang.Class[] clientObjectWrapperClasses,
        org.omg.FriendlyTime.TimeIOperations clientObjectWrapper,
        org.omg.FriendlyTime.TimeIOperations stub,
        org.omg.CORBA.ORB orb)
        throws org.omg.CORBA.UNKNOWN
    {
        org.omg.FriendlyTime.TimeIOperations retVal;
        try {
            retVal = clientObjectWrapper;
            for (int i = clientObjectWrapperClasses.length-1; i >= 0; i--) {
                // newInstance needs an accessible no-argument constructor. A failure there, or a
                // class that is not a TimeIObjectWrapper, is caught and rethrown as UNKNOWN
                // carrying the original message.
                retVal = ((org.omg.FriendlyTime.TimeIObjectWrapper)clientObjectWrapperClasses[i].newInstance())._set_next(orb, retVal, stub);
            }
        } catch (Exception ex) {
            throw new org.omg.CORBA.UNKNOWN(ex.toString());
        }
        return retVal;
    }
    static org.omg.FriendlyTime.TimeIOperations createClientObjectWrapper(org.omg.FriendlyTime._TimeIStub stub)
        throws org.omg.CORBA.UNKNOWN
    {
        org.omg.FriendlyTime.TimeIOperations retVal = null;
        try {
            // Copied into an array so that concurrent add or remove calls cannot change the list
            // while the loop walks it.
            java.lang.Class[] clientObjectWrapperClasses = new java.lang.Class[_clientObjectWrapperClasses.size()];
            _clientObjectWrapperClasses.copyInto(clientObjectWrapperClasses);
            org.omg.FriendlyTime._clientTimeIStubObjectWrapper clientObjectWrapper = new org.omg.FriendlyTime._clientTimeIStubObjectWrapper();
            clientObjectWrapper._set_stub(stub);
            retVal = composeChain(clientObjectWrapperClasses, clientObjectWrapper, stub, stub._orb());
            // Identity means no link was added: either the list is empty or every wrapper returned
            // what it was given. Returning null then lets the caller talk to the stub without a
            // wrapper.
            if (retVal == clientObjectWrapper) {
                retVal = null;
            }
        }
        catch (Exception ex) {
            throw new org.omg.CORBA.UNKNOWN(ex.toString());
        }
        return retVal;
    }
    static org.omg.FriendlyTime.TimeIOperations createServerObjectWrapper(org.omg.FriendlyTime.TimeIPOA servant)
        throws org.omg.CORBA.UNKNOWN
    {
        org.omg.FriendlyTime.TimeIOperations retVal = null;
        try {
            java.lang.Class[] serverObjectWrapperClasses = new java.lang.Class[_serverObjectWrapperClasses.size()];
            _serverObjectWrapperClasses.copyInto(serverObjectWrapperClasses);
            // The servant is both the innermost link and the target handed to each _set_next. With
            // no classes registered the servant itself is returned, which TimeIPOA._wrap turns
            // into null.
            retVal = composeChain(serverObjectWrapperClasses, servant, servant, servant._orb());
        }
        catch (Exception ex) {
            throw new org.omg.CORBA.UNKNOWN(ex.toString());
        }
        return retVal;
    }
    /**
     * Checked form: the reference must confirm this repository id through _is_a, or BAD_PARAM is
     * thrown.
     */
    public static org.omg.FriendlyTime.TimeI narrow(org.omg.CORBA.Object source)
        throws org.omg.CORBA.BAD_PARAM
    {
        return narrow(source,
                      false);
    }
    
    public static org.omg.FriendlyTime.TimeI unchecked_narrow(org.omg.CORBA.Object source)
        throws org.omg.CORBA.BAD_PARAM
    {
        return narrow(source,
                      true);
    }
    
    /**
     * Null maps to null. An object that already implements TimeI is returned as is, with no _is_a
     * check even in checked mode.
     */
    private static org.omg.FriendlyTime.TimeI narrow(org.omg.CORBA.Object source,
                                                   boolean unchecked)
        throws org.omg.CORBA.BAD_PARAM
    {
        if (source == null) {
            return null;
        }
        if (source instanceof org.omg.FriendlyTime.TimeI) {
            return (org.omg.FriendlyTime.TimeI) source;
        }
        // _is_a may need a remote call to the object; the unchecked path skips it and accepts the
        // reference on the caller's word.
        if (!unchecked && !source._is_a(id())) {
            throw new org.omg.CORBA.BAD_PARAM();
        } 
        org.omg.CORBA.portable.ObjectImpl src = (org.omg.CORBA.portable.ObjectImpl) source;
        // The new stub shares the source's delegate, so both references reach the same remote
        // object.
        org.omg.FriendlyTime._TimeIStub result = new org.omg.FriendlyTime._TimeIStub();
        result._set_delegate(src._get_delegate());
        return result;
    }
    
    public static org.omg.FriendlyTime.TimeI bind(org.omg.CORBA.ORB orb)
    {
        return bind(orb, null, null, (com.mivotro.vbroker.CORBA.BindOptions) null);
    }
    
    public static org.omg.FriendlyTime.TimeI bind(org.omg.CORBA.ORB orb, String name)
    {
        return bind(orb, name, null, (com.mivotro.vbroker.CORBA.BindOptions) null);
    }
    
    /**
     * Needs the specific ORB subclass that provides bind; any other ORB gets BAD_PARAM. The lookup
     * is by id(), so the result is narrowed unchecked.
     */
    public static org.omg.FriendlyTime.TimeI bind(org.omg.CORBA.ORB orb, String name, String host, com.mivotro.vbroker.CORBA.BindOptions bindOptions)
    {
        if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB)) {
            throw new org.omg.CORBA.BAD_PARAM();
        }
        return org.omg.FriendlyTime.TimeIHelper.narrow(((com.mivotro.vbroker.CORBA.ORB)orb).bind(id(), name, host, bindOptions),
                      true);
    }
    
    public static org.omg.FriendlyTime.TimeI bind(org.omg.CORBA.ORB orb, String name, byte key[])
    {
        return bind(orb, name, key, null, (com.mivotro.vbroker.CORBA.BindOptions) null);
    }
    
    /**
     * Looks the object up by name and object key instead of by repository id; the result is also
     * narrowed unchecked.
     */
    public static org.omg.FriendlyTime.TimeI bind(org.omg.CORBA.ORB orb, String name, byte key[], String host, com.mivotro.vbroker.CORBA.BindOptions bindOptions)
    {
        if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB)) {
            throw new org.omg.CORBA.BAD_PARAM();
        }
        return org.omg.FriendlyTime.TimeIHelper.narrow(((com.mivotro.vbroker.CORBA.ORB)orb).bind(name, key, host, bindOptions),
                      true);
    }
    
    /**
     * Instance forms of read, write, id and type, for code that holds a helper object instead of
     * calling the static methods.
     */
    public java.lang.Object read_Object(org.omg.CORBA.portable.InputStream _in)
    {
        return read(_in);
    }
    
    public void write_Object(org.omg.CORBA.portable.OutputStream _out, java.lang.Object _obj)
    {
        // Null fails instanceof, so this path rejects null with BAD_PARAM even though the static
        // write accepts it.
        if (!(_obj instanceof org.omg.FriendlyTime.TimeI)) {
            throw new org.omg.CORBA.BAD_PARAM();
        }
        write(_out,
              (org.omg.FriendlyTime.TimeI)_obj);
    }
    
    public String get_id()
    {
        return id();
    }
    
    public org.omg.CORBA.TypeCode get_type()
    {
        return type();
    }
    
    /**
     * The no-argument ORB.init() returns the singleton ORB, used here only as a TypeCode factory.
     */
    private static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }
    
    public static org.omg.FriendlyTime.TimeI read(org.omg.CORBA.portable.InputStream _in)
    {
        // The stream builds a _TimeIStub, so narrow returns it through the instanceof branch; a
        // nil reference comes back as null.
        return org.omg.FriendlyTime.TimeIHelper.narrow(_in.read_Object(org.omg.FriendlyTime._TimeIStub.class),
                      true);
    }
    
    public static void write(org.omg.CORBA.portable.OutputStream _out, org.omg.FriendlyTime.TimeI _obj)
    {
        // Null is passed through as a nil reference. Any other object must be an ObjectImpl for
        // the stream to marshal it.
        if ((_obj != null) && !(_obj instanceof org.omg.CORBA.portable.ObjectImpl)) {
            throw new org.omg.CORBA.BAD_PARAM();
        }
        _out.write_Object(_obj);
    }
    
    public static void insert(org.omg.CORBA.Any _a, org.omg.FriendlyTime.TimeI _obj)
    {
        _a.insert_Object(_obj, type());
    }
    
    public static org.omg.FriendlyTime.TimeI extract(org.omg.CORBA.Any _a)
    {
        // Uses the checked narrow, so an Any holding a reference of another type raises BAD_PARAM.
        return org.omg.FriendlyTime.TimeIHelper.narrow(_a.extract_Object());
    }
    
    private static org.omg.CORBA.TypeCode _type;
    
    /**
     * Created on first use and then cached. The lock is on TypeCode.class, which is also the lock
     * TimeServiceHelper uses for its own TypeCode.
     */
    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null) {
            synchronized(org.omg.CORBA.TypeCode.class) {
                if (_type == null) {
                    _type = _orb().create_interface_tc(id(), "TimeI");
                }
            }
        }
        return _type;
    }
    
    /**
     * Used by narrow's _is_a check, bind and type(). TimeIPOA.__ids repeats the same string, so
     * both must change together.
     */
    public static String id()
    {
        return "IDL:omg.org/FriendlyTime/TimeI:1.0";
    }
    
    
}
