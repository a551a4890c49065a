/*
 * Marshals the Busy exception and wraps it in CORBA Any values. Because Busy has no members, its
 * wire form is only its repository id string. The TypeCode is built once, lazily, with a
 * double-checked null test under a lock on the TypeCode class.
 */
package com.mivotro.vbroker.Activation;

public final class BusyHelper 
{ 
    private static org.omg.CORBA.ORB _orb() {
	return org.omg.CORBA.ORB.init(); 
    } 

    public static void write(org.omg.CORBA.portable.OutputStream _os, Busy _val) {
	_os.write_string(id());
    } 

    public static Busy read(org.omg.CORBA.portable.InputStream _is) {
	// Any other id throws MARSHAL; a match yields a new Busy, so message text from the sender is
	// not carried over.
	String _id = _is.read_string();
	if (!_id.equals(id()))
	    throw new org.omg.CORBA.MARSHAL("Mismatched repository id");
	return new Busy();
    } 

    private static org.omg.CORBA.TypeCode _type;
    
    public static org.omg.CORBA.TypeCode type() {
	if (_type == null) {
	    synchronized (org.omg.CORBA.TypeCode.class) {
		if(_type == null) {
			org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[0];
		    _type = _orb().create_exception_tc(id(), "Busy", _members);
		}
	    } 
	} 
	return _type;
    } 

    public static void insert(org.omg.CORBA.Any any, Busy aBusy) 
    { 
	  any.insert_Streamable(new BusyHolder(aBusy));
    }

    public static Busy extract(org.omg.CORBA.Any any) 
    {
        // The broker's own Any is handled through a holder; any other Any is decoded from its
        // stream by read.
        if(any instanceof com.mivotro.vbroker.CORBA.Any)
        {
            BusyHolder holder = new BusyHolder();
            ((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(holder);
            return holder.value;
        }
        org.omg.CORBA.portable.InputStream istr = any.create_input_stream();
        Busy aBusy = read(istr);
        return aBusy;
    } 

    public static String id() {
	return "IDL:mivotro.com/Activation/Busy:1.0";
    } 
}
