/*
 * Marshals ImplementationStatus as its impl field, written through CreationImplDefHelper, followed
 * by its status list, written through ObjectStatusListHelper. read consumes the two fields in the
 * same order into a new instance. The class also wraps values in CORBA Any and builds the struct
 * TypeCode once.
 */
package com.mivotro.vbroker.Activation;

public final class ImplementationStatusHelper 
{ 
    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init(); 
    } 

    public static void write(org.omg.CORBA.portable.OutputStream _os, ImplementationStatus _val) {
        // A null impl throws BAD_PARAM before anything is written.
        if(_val.impl != null)
            com.mivotro.vbroker.extension.CreationImplDefHelper.write(_os, _val.impl);
        else
            throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
        ObjectStatusListHelper.write(_os, _val.status);
    } 

    public static ImplementationStatus read(org.omg.CORBA.portable.InputStream _is) {
        ImplementationStatus _val = new ImplementationStatus();
        if (true)
            _val.impl = com.mivotro.vbroker.extension.CreationImplDefHelper.read(_is);
        _val.status = ObjectStatusListHelper.read(_is);
        return _val;
    } 

    public static void insert(org.omg.CORBA.Any any, ImplementationStatus aImplementationStatus) 
    { 
        any.insert_Streamable(new ImplementationStatusHolder(aImplementationStatus));
    }

    public static ImplementationStatus extract(org.omg.CORBA.Any any) 
    {
        // The broker's own Any is handled through a holder; any other Any is decoded from its
        // stream by read.
        if(any instanceof com.mivotro.vbroker.CORBA.Any)
        {
            ImplementationStatusHolder holder = new ImplementationStatusHolder();
            ((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(holder);
            return holder.value;
        }
        org.omg.CORBA.portable.InputStream istr = any.create_input_stream();
        ImplementationStatus aImplementationStatus = read(istr);
        return aImplementationStatus;
    } 

    private static org.omg.CORBA.TypeCode _type;
    /**
     * True only while the struct TypeCode is being built.
     */
    private static boolean _initializing = false;
    
    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            synchronized (org.omg.CORBA.TypeCode.class) {
                if(_type == null) {
                    // The lock is reentrant. If building a member TypeCode calls type() again on
                    // this thread, the call gets a recursive TypeCode that refers back by id
                    // instead of looping.
                    if (_initializing)
                    {
                      return _orb().create_recursive_tc(id());
                    }
                    else
                    {
                      _initializing = true;
                      // Member order must match write and read: impl, then status.
                      int _memberCount = 2;
                      org.omg.CORBA.StructMember[] _members= new org.omg.CORBA.StructMember[_memberCount];
                      int _i = 0;
                      _members[_i++] = new org.omg.CORBA.StructMember("impl", com.mivotro.vbroker.extension.CreationImplDefHelper.type(), null);
                      _members[_i++] = new org.omg.CORBA.StructMember("status", ObjectStatusListHelper.type(), null);
                      _type = _orb().create_struct_tc(id(), "ImplementationStatus", _members);
                      _initializing = false;
                    } 
                } 
            } 
        }
        return _type;
    } 

    public static String id() {
        return "IDL:mivotro.com/Activation/ImplementationStatus:1.0";
    } 
}
