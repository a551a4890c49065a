/*
 * Handles TimeService references in the same way that TimeIHelper handles TimeI references. narrow
 * and bind wrap a source's delegate in a _TimeServiceStub, and the stream and Any helpers marshal
 * references. The repository id and a TypeCode built once describe the type. Two static lists of
 * wrapper classes are snapshotted by createClientObjectWrapper and createServerObjectWrapper.
 * composeChain then turns each snapshot into a chain in front of a stub-backed wrapper or a
 * servant.
 */
package org.omg.FriendlyTime;

public final class TimeServiceHelper
{
    /**
     * Process-wide lists; the first entry becomes the outermost link of each chain.
     */
    private static java.util.Vector  _clientObjectWrapperClasses = new java.util.Vector();
    private static java.util.Vector  _serverObjectWrapperClasses = new java.util.Vector();

    static {
        // Both lists begin with this one class, so chains are non-empty unless it is removed.
        _clientObjectWrapperClasses.addElement(org.omg.FriendlyTime._untypedTimeServiceObjectWrapper.class);
        _serverObjectWrapperClasses.addElement(org.omg.FriendlyTime._untypedTimeServiceObjectWrapper.class);
    }
    /**
     * New classes go to the end of the list and therefore sit closest to the stub in later chains.
     */
    public static void addClientObjectWrapperClass(
        org.omg.CORBA.ORB orb,
        java.lang.Class  clientObjectWrapperClass)
    {
        _clientObjectWrapperClasses.addElement(clientObjectWrapperClass);
    }
    /**
     * Only the first equal entry is removed; removing an absent class does nothing.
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
     * Walks the array from the last entry to the first, feeding each new wrapper the chain built
     * so far. For [A, B] over base W the chain is A's link, then B's link, then W. An empty array
     * yields the base itself.
     */
    private static org.omg.FriendlyTime.TimeServiceOperations composeChain(
        java.lang.Class[] clientObjectWrapperClasses,
        org.omg.FriendlyTime.TimeServiceOperations clientObjectWrapper,
        org.omg.FriendlyTime.TimeServiceOperations stub,
        org.omg.CORBA.ORB orb)
        throws org.omg.CORBA.UNKNOWN
    {
        org.omg.FriendlyTime.TimeServiceOperations retVal;
        try {
            retVal = clientObjectWrapper;
            for (int i = clientObjectWrapperClasses.length-1; i >= 0; i--) {
                // Instantiation or cast failures are caught below and surface as UNKNOWN carrying
                // the exception text.
                retVal = ((org.omg.FriendlyTime.TimeServiceObjectWrapper)clientObjectWrapperClasses[i].newInstance())._set_next(orb, retVal, stub);
            }
        } catch (Exception ex) {
            throw new org.omg.CORBA.UNKNOWN(ex.toString());
        }
        return retVal;
    }
    static org.omg.FriendlyTime.TimeServiceOperations createClientObjectWrapper(org.omg.FriendlyTime._TimeServiceStub stub)
        throws org.omg.CORBA.UNKNOWN
    {
        org.omg.FriendlyTime.TimeServiceOperations retVal = null;
        try {
            // Snapshot, so the loop is not affected by registrations made while it runs.
            java.lang.Class[] clientObjectWrapperClasses = new java.lang.Class[_clientObjectWrapperClasses.size()];
            _clientObjectWrapperClasses.copyInto(clientObjectWrapperClasses);
            org.omg.FriendlyTime._clientTimeServiceStubObjectWrapper clientObjectWrapper = new org.omg.FriendlyTime._clientTimeServiceStubObjectWrapper();
            clientObjectWrapper._set_stub(stub);
            retVal = composeChain(clientObjectWrapperClasses, clientObjectWrapper, stub, stub._orb());
            // No link was added, so null tells the caller to use the stub directly.
            if (retVal == clientObjectWrapper) {
                retVal = null;
            }
        }
        catch (Exception ex) {
            throw new org.omg.CORBA.UNKNOWN(ex.toString());
        }
        return retVal;
    }
    static org.omg.FriendlyTime.TimeServiceOperations createServerObjectWrapper(org.omg.FriendlyTime.TimeServicePOA servant)
        throws org.omg.CORBA.UNKNOWN
    {
        org.omg.FriendlyTime.TimeServiceOperations retVal = null;
        try {
            java.lang.Class[] serverObjectWrapperClasses = new java.lang.Class[_serverObjectWrapperClasses.size()];
            _serverObjectWrapperClasses.copyInto(serverObjectWrapperClasses);
            // The servant is both the base link and the target given to each wrapper.
            // TimeServicePOA._wrap maps an unchanged servant to null.
            retVal = composeChain(serverObjectWrapperClasses, servant, servant, servant._orb());
        }
        catch (Exception ex) {
            throw new org.omg.CORBA.UNKNOWN(ex.toString());
        }
        return retVal;
    }
    public static org.omg.FriendlyTime.TimeService narrow(org.omg.CORBA.Object source)
        throws org.omg.CORBA.BAD_PARAM
    {
        return narrow(source,
                      false);
    }
    
    public static org.omg.FriendlyTime.TimeService unchecked_narrow(org.omg.CORBA.Object source)
        throws org.omg.CORBA.BAD_PARAM
    {
        return narrow(source,
                      true);
    }
    
    /**
     * Null gives null, and an existing TimeService is returned unchanged. Otherwise a checked
     * narrow requires _is_a to accept id() before a new stub is made on the shared delegate.
     */
    private static org.omg.FriendlyTime.TimeService narrow(org.omg.CORBA.Object source,
                                                   boolean unchecked)
        throws org.omg.CORBA.BAD_PARAM
    {
        if (source == null) {
            return null;
        }
        if (source instanceof org.omg.FriendlyTime.TimeService) {
            return (org.omg.FriendlyTime.TimeService) source;
        }
        if (!unchecked && !source._is_a(id())) {
            throw new org.omg.CORBA.BAD_PARAM();
        } 
        org.omg.CORBA.portable.ObjectImpl src = (org.omg.CORBA.portable.ObjectImpl) source;
        org.omg.FriendlyTime._TimeServiceStub result = new org.omg.FriendlyTime._TimeServiceStub();
        result._set_delegate(src._get_delegate());
        return result;
    }
    
    public static org.omg.FriendlyTime.TimeService bind(org.omg.CORBA.ORB orb)
    {
        return bind(orb, null, null, (com.mivotro.vbroker.CORBA.BindOptions) null);
    }
    
    public static org.omg.FriendlyTime.TimeService bind(org.omg.CORBA.ORB orb, String name)
    {
        return bind(orb, name, null, (com.mivotro.vbroker.CORBA.BindOptions) null);
    }
    
    /**
     * Only the ORB subclass that offers bind is accepted, and the lookup by id() justifies the
     * unchecked narrow.
     */
    public static org.omg.FriendlyTime.TimeService bind(org.omg.CORBA.ORB orb, String name, String host, com.mivotro.vbroker.CORBA.BindOptions bindOptions)
    {
        if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB)) {
            throw new org.omg.CORBA.BAD_PARAM();
        }
        return org.omg.FriendlyTime.TimeServiceHelper.narrow(((com.mivotro.vbroker.CORBA.ORB)orb).bind(id(), name, host, bindOptions),
                      true);
    }
    
    public static org.omg.FriendlyTime.TimeService bind(org.omg.CORBA.ORB orb, String name, byte key[])
    {
        return bind(orb, name, key, null, (com.mivotro.vbroker.CORBA.BindOptions) null);
    }
    
    /**
     * Binds by name and object key rather than by repository id.
     */
    public static org.omg.FriendlyTime.TimeService bind(org.omg.CORBA.ORB orb, String name, byte key[], String host, com.mivotro.vbroker.CORBA.BindOptions bindOptions)
    {
        if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB)) {
            throw new org.omg.CORBA.BAD_PARAM();
        }
        return org.omg.FriendlyTime.TimeServiceHelper.narrow(((com.mivotro.vbroker.CORBA.ORB)orb).bind(name, key, host, bindOptions),
                      true);
    }
    
    public java.lang.Object read_Object(org.omg.CORBA.portable.InputStream _in)
    {
        return read(_in);
    }
    
    /**
     * Null and non-TimeService objects both get BAD_PARAM here, unlike the static write, which
     * accepts null.
     */
    public void write_Object(org.omg.CORBA.portable.OutputStream _out, java.lang.Object _obj)
    {
        if (!(_obj instanceof org.omg.FriendlyTime.TimeService)) {
            throw new org.omg.CORBA.BAD_PARAM();
        }
        write(_out,
              (org.omg.FriendlyTime.TimeService)_obj);
    }
    
    public String get_id()
    {
        return id();
    }
    
    public org.omg.CORBA.TypeCode get_type()
    {
        return type();
    }
    
    private static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }
    
    public static org.omg.FriendlyTime.TimeService read(org.omg.CORBA.portable.InputStream _in)
    {
        // read_Object returns a _TimeServiceStub, so narrow takes its instanceof branch.
        return org.omg.FriendlyTime.TimeServiceHelper.narrow(_in.read_Object(org.omg.FriendlyTime._TimeServiceStub.class),
                      true);
    }
    
    public static void write(org.omg.CORBA.portable.OutputStream _out, org.omg.FriendlyTime.TimeService _obj)
    {
        // A nil reference is allowed; a non-null object must be an ObjectImpl.
        if ((_obj != null) && !(_obj instanceof org.omg.CORBA.portable.ObjectImpl)) {
            throw new org.omg.CORBA.BAD_PARAM();
        }
        _out.write_Object(_obj);
    }
    
    public static void insert(org.omg.CORBA.Any _a, org.omg.FriendlyTime.TimeService _obj)
    {
        _a.insert_Object(_obj, type());
    }
    
    public static org.omg.FriendlyTime.TimeService extract(org.omg.CORBA.Any _a)
    {
        // A checked narrow: an Any holding another interface's reference raises BAD_PARAM.
        return org.omg.FriendlyTime.TimeServiceHelper.narrow(_a.extract_Object());
    }
    
    private static org.omg.CORBA.TypeCode _type;
    
    /**
     * Built once and then reused, guarded by the same TypeCode.class lock that TimeIHelper uses.
     */
    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null) {
            synchronized(org.omg.CORBA.TypeCode.class) {
                if (_type == null) {
                    _type = _orb().create_interface_tc(id(), "TimeService");
                }
            }
        }
        return _type;
    }
    
    /**
     * Must stay equal to the first entry of TimeServicePOA.__ids.
     */
    public static String id()
    {
        return "IDL:omg.org/FriendlyTime/TimeService:1.0";
    }
    
    
}
