/*
 * Marshals RequestDesc to and from CORBA streams and Any values, and builds its struct TypeCode.
 * read and write handle the seven members in one fixed order that mirrors the members listed in
 * type(), so a change to field order has to be made in all three. extract uses the broker's own
 * Any class to pull the value through a holder when it can, and otherwise decodes it from the
 * Any's input stream.
 */
package com.borland.vbroker.NativeMessaging;

public final class RequestDescHelper
{
    /**
     * Set while type() is building the struct TypeCode, so a reentrant call from a member helper
     * on the same thread gets a recursive reference instead of looping.
     */
    private static boolean _initializing = false;

  	private static org.omg.CORBA.ORB _orb()
  	{
  		return org.omg.CORBA.ORB.init();
  	}

	public static RequestDesc read(org.omg.CORBA.portable.InputStream _in)
	{
		// Every field is overwritten in wire order, so the constructor's empty-string defaults
		// never survive a read.
		RequestDesc _result = new RequestDesc();
		_result.target = _in.read_Object();
		_result.repository_id = _in.read_string();
		_result.reply_recipient = ReplyRecipientHelper.read(_in);
		_result.the_cookie = org.omg.CORBA.OctetSequenceHelper.read(_in);
		_result.polling_group = _in.read_string();
		_result.request_tag = org.omg.CORBA.OctetSequenceHelper.read(_in);
		_result.properties = org.omg.CORBA.NameValuePairSeqHelper.read(_in);
		return _result;
	}

	public static void write(org.omg.CORBA.portable.OutputStream _out, RequestDesc _s)
	{
    	_out.write_Object(_s.target);
    	_out.write_string(_s.repository_id);
    	ReplyRecipientHelper.write(_out, _s.reply_recipient);
    	org.omg.CORBA.OctetSequenceHelper.write(_out,_s.the_cookie);
    	_out.write_string(_s.polling_group);
    	org.omg.CORBA.OctetSequenceHelper.write(_out,_s.request_tag);
    	org.omg.CORBA.NameValuePairSeqHelper.write(_out,_s.properties);
	}

	public static void insert(org.omg.CORBA.Any _a, RequestDesc _s)
	{
  		// Wraps the value in a holder and hands it to the Any as a streamable; this call does not
  		// set the Any's TypeCode.
  		_a.insert_Streamable(new RequestDescHolder(_s));
	}

	public static RequestDesc extract(org.omg.CORBA.Any _a)
	{
     	 RequestDesc _result;
     	 if (_a instanceof com.mivotro.vbroker.CORBA.Any)
     	 {
       		com.borland.vbroker.NativeMessaging.RequestDescHolder _h = new com.borland.vbroker.NativeMessaging.RequestDescHolder();
       		((com.mivotro.vbroker.CORBA.Any) _a).extract_Streamable(_h);
       		_result = _h.value;
     	 }
     	 else
     	 {
   			_result = read(_a.create_input_stream());
     	 }
   		return _result;
	}

	private static org.omg.CORBA.TypeCode _type;

	public static org.omg.CORBA.TypeCode type()
	{
		// Built once and cached; the check is repeated under the class-wide TypeCode lock so that
		// racing first calls do not build it twice.
		if (_type == null)
		{
	  		synchronized (org.omg.CORBA.TypeCode.class)
	      	{
  				if (_type == null)
    			{
            if (_initializing)
            {
              // Reentered while this TypeCode is still being built: return a recursive reference
              return _orb().create_recursive_tc(id());
            }

            // Member TypeCodes are created before the struct, and their helpers may call back into
            // this method, so the flag has to be set before them.
            _initializing = true;
		/**
		 * struct RequestDesc
 		 * {
		 * 	org.omg.CORBA.Object target;
		 * 	string repository_id;
		 * 	NativeMessaging.ReplyRecipient reply_recipient;
		 * 	Cookie the_cookie;
		 * 	string polling_group;
		 * 	RequestTag request_tag;
		 * 	PropertySeq properties;
		 * }
		 */
		org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[7];
		_members[0] = new org.omg.CORBA.StructMember("target",
			org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_objref), null);
		_members[1] = new org.omg.CORBA.StructMember("repository_id",
			org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
		_members[2] = new org.omg.CORBA.StructMember("reply_recipient", com.borland.vbroker.NativeMessaging.ReplyRecipientHelper.type(), null);
		_members[3] = new org.omg.CORBA.StructMember("the_cookie", com.borland.vbroker.NativeMessaging.CookieHelper.type(), null);
		_members[4] = new org.omg.CORBA.StructMember("polling_group",
			org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
		_members[5] = new org.omg.CORBA.StructMember("request_tag", com.borland.vbroker.NativeMessaging.RequestTagHelper.type(), null);
		_members[6] = new org.omg.CORBA.StructMember("properties", com.borland.vbroker.NativeMessaging.PropertySeqHelper.type(), null);
          		_type = org.omg.CORBA.ORB.init().create_struct_tc(id(),"RequestDesc",_members);
          		_initializing = false;
    			}
	    	}
  		}
  		return _type;
	}

	public static String id()
	{
  		return "IDL:borland.com/NativeMessaging/RequestDesc:1.0";
	}
}
