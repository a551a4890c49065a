/*
 * Converts HeuristicInfo to and from the CORBA stream encoding and builds its TypeCode. read,
 * write and the member list in type() all use one field order: transactionId, transactionName,
 * creator, logTime, participants. A change to one of them must be made in all three, or the
 * encoding no longer matches the described type.
 */
package com.valrovio.VISTransactionsSupport.completion;

/**
 * 
 * The helper object for the HeuristicInfo struct
 *
 */
public final class HeuristicInfoHelper
{
	private static org.omg.CORBA.ORB _orb()
	{
		return org.omg.CORBA.ORB.init();
	}  

	public static HeuristicInfo read(org.omg.CORBA.portable.InputStream _in) { 
		HeuristicInfo result = new HeuristicInfo(); 
		result.transactionId = org.omg.CosTransactions.otid_tHelper.read(_in);
		result.transactionName = _in.read_string();
		result.creator = OriginatorHelper.read(_in);
		result.logTime = com.valrovio.VISAdmin.TimeHelper.read(_in);
		result.participants = ParticipantsHelper.read(_in);
		return result; 
	}

	public static void write(org.omg.CORBA.portable.OutputStream _out, HeuristicInfo _s) { 
		// The null checks sit between the writes. A null creator or logTime therefore throws
		// BAD_PARAM after the earlier fields are already on the stream. transactionName and
		// participants are not checked here.
		if (_s.transactionId == null)		throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
		org.omg.CosTransactions.otid_tHelper.write(_out, _s.transactionId);
		_out.write_string(_s.transactionName);
		if (_s.creator == null)		throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
		OriginatorHelper.write(_out, _s.creator);
		if (_s.logTime == null)		throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
		com.valrovio.VISAdmin.TimeHelper.write(_out, _s.logTime);
		ParticipantsHelper.write(_out, _s.participants);
	}

	public static void insert(org.omg.CORBA.Any _a, HeuristicInfo _s) { 
		_a.insert_Streamable(new HeuristicInfoHolder(_s));
	}

	/**
	 * A com.mivotro.vbroker Any hands the value over through the holder; any other Any is decoded
	 * from its stream.
	 */
	public static HeuristicInfo extract(org.omg.CORBA.Any _a) {
		HeuristicInfo result = null;		
		if( _a instanceof com.mivotro.vbroker.CORBA.Any )	{
			HeuristicInfoHolder _hld = new HeuristicInfoHolder();
			((com.mivotro.vbroker.CORBA.Any)_a).extract_Streamable(_hld);
			result = _hld.value;
		}
		else {
			result = HeuristicInfoHelper.read(_a.create_input_stream());
		} 
	return result;
  } 
	private static boolean _initializing = false;
	private static org.omg.CORBA.TypeCode _type;

	public static org.omg.CORBA.TypeCode type()
	{
		 // The TypeCode is built once, under a lock on TypeCode.class (HeuristicLogInfoHelper and
		 // MonitorHelper lock the same class), and checked again inside the lock.
		 if (_type == null)		synchronized (org.omg.CORBA.TypeCode.class)
		{
		    if (_type == null)		{
				// If the same thread re-enters type() while the struct is still being built, it
				// gets a recursive TypeCode that refers to id() instead of starting a second
				// build.
				if (_initializing){
					return _orb().create_recursive_tc( id() );
				}
				_initializing = true;
				org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[5];

  				_members[0] = new org.omg.CORBA.StructMember("transactionId", TransactionIdHelper.type(), null);
  				_members[1] = new org.omg.CORBA.StructMember("transactionName", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
				_members[2] = new org.omg.CORBA.StructMember("creator", OriginatorHelper.type(), null);
  				_members[3] = new org.omg.CORBA.StructMember("logTime", com.valrovio.VISAdmin.TimeHelper.type(), null);
  				_members[4] = new org.omg.CORBA.StructMember("participants", ParticipantsHelper.type(), null);

		  _type = _orb().create_struct_tc(HeuristicInfoHelper.id(), "HeuristicInfo", _members);
			_initializing = false;
		    }
		}
	return _type;
	}

	public static String id()
	{
		// Repository id used by both the struct TypeCode and the recursive TypeCode.
		return "IDL:valrovio.com/VISTransactionsSupport/completion/HeuristicInfo:1.0";
	}


}
