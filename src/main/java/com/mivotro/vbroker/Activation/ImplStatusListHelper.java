/*
 * Marshals the ImplStatusList sequence of ImplementationStatus structs as a count followed by each
 * element, written through ImplementationStatusHelper. Its TypeCode is an alias of an unbounded
 * sequence of that struct type. For a count of zero, read returns the shared EMPTY_LIST instead of
 * allocating a new array.
 */
package com.mivotro.vbroker.Activation;

//typedef ImplementationStatus ImplStatusList[];
public final class ImplStatusListHelper 
{ 
    private static org.omg.CORBA.ORB _orb() {
	return org.omg.CORBA.ORB.init(); 
    }
    
    /**
     * Static instance of empty array for returns.
     */
    public static final ImplementationStatus[] EMPTY_LIST = new ImplementationStatus[0];    


    /**
     * A null array or any null element throws BAD_PARAM. If the element check fails, the count and
     * the earlier elements are already in the stream.
     */
    public static void write(org.omg.CORBA.portable.OutputStream _os, ImplementationStatus[] _val) {
	if(null == _val) {
	    throw new org.omg.CORBA.BAD_PARAM("Null parameter");
	}
	_os.write_long(_val.length);
	for (int ii=0; ii<_val.length; ++ii) {

	    if(null == _val[ii])
		throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
	    else
		ImplementationStatusHelper.write(_os, _val[ii]);
	}
    } 

    public static ImplementationStatus[] read(org.omg.CORBA.portable.InputStream _is) {
	ImplementationStatus[] _val;
	int _len0 = _is.read_long();
	// A negative count throws MARSHAL before anything is read. Otherwise the elements are
	// collected in a list and copied into an array of exactly that size.
	if(_len0 < 0) {
	    throw new org.omg.CORBA.MARSHAL("Invalid array length");
	}
	if(_len0 != 0) {
	    java.util.ArrayList<ImplementationStatus> _list = new java.util.ArrayList<ImplementationStatus>();
	    for (int ii=0; ii<_len0; ++ii) {
		if (true)
		    _list.add(ImplementationStatusHelper.read(_is));
	    }
	    _val = _list.toArray(new ImplementationStatus[_list.size()]);
	}
	else
	    _val = ImplStatusListHelper.EMPTY_LIST;

	return _val;
    } 

    private static org.omg.CORBA.TypeCode _type;
    
    public static org.omg.CORBA.TypeCode type() {
	if (_type == null) {
	    synchronized (org.omg.CORBA.TypeCode.class) {
		if(_type == null) {
    	// A bound of 0 makes the sequence unbounded.
    	org.omg.CORBA.TypeCode _seqType = _orb().create_sequence_tc(0, ImplementationStatusHelper.type());
	    _type = _orb().create_alias_tc(id(), "ImplStatusList", _seqType);
		}
	    } 
	} 
	return _type;
    } 

    public static void insert(org.omg.CORBA.Any any, ImplementationStatus[] aImplStatusList) 
    { 
	  // Sets the alias TypeCode on the Any before inserting the holder.
	  any.type(type());
	  any.insert_Streamable(new ImplStatusListHolder(aImplStatusList));
    }

    public static ImplementationStatus[] extract(org.omg.CORBA.Any any) 
    {
        // The broker's own Any is handled through a holder; any other Any is decoded from its
        // stream by read.
        if(any instanceof com.mivotro.vbroker.CORBA.Any)
        {
           ImplStatusListHolder holder = new ImplStatusListHolder();
            ((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(holder);
            return holder.value;
        }
        org.omg.CORBA.portable.InputStream istr = any.create_input_stream();
        ImplementationStatus[] aImplStatusList = read(istr);
        return aImplStatusList;
    } 

    public static String id() {
	return "IDL:mivotro.com/Activation/ImplStatusList:1.0";
    } 
}
