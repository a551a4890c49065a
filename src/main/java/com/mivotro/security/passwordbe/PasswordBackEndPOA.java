package com.mivotro.security.passwordbe;

public abstract class PasswordBackEndPOA
	extends org.omg.PortableServer.Servant
	implements org.omg.CORBA.portable.InvokeHandler, PasswordBackEndOperations
{

	public PasswordBackEnd _this()
	{
		return PasswordBackEndHelper.narrow(super._this_object());
	}

	public PasswordBackEnd _this( org.omg.CORBA.ORB orb )
	{
		return PasswordBackEndHelper.narrow(super._this_object(orb));
	}

	public String[] _all_interfaces( org.omg.PortableServer.POA poa,
                                     byte[] oid)
	{
		return __ids;
	}

	/**
	 * This repository id has to match PasswordBackEndHelper.id().
	 */
	private static String[] __ids =
	{
		"IDL:mivotro.com/passwordbe/PasswordBackEnd:1.0"
	};

	/**
	 * Each operation name maps to {interface index, operation number}. The operation number
	 * selects the case in the static _invoke.
	 */
	private static java.util.Dictionary<String, Object> _methods = new java.util.Hashtable<>();
    static
    {
		_methods.put("authenticate",
			new int[] { 0, 0 } );
		_methods.put("isUserInGroup",
			new int[] { 0, 1 } );
		_methods.put("getAllUsers",
			new int[] { 0, 2 } );
		_methods.put("getAllGroups",
			new int[] { 0, 3 } );
		_methods.put("getUsers",
			new int[] { 0, 4 } );

    }

	public org.omg.CORBA.portable.OutputStream _invoke( String opName,
                                                        org.omg.CORBA.portable.InputStream istream,
                                                        org.omg.CORBA.portable.ResponseHandler rh)
	{
		// An unknown operation name throws BAD_OPERATION before anything is read from the request.
		int _const[] = (int[])_methods.get( opName );
		if( _const == null )
			throw new org.omg.CORBA.BAD_OPERATION();
		switch( _const[0] )
		{
		case 0:
			return _invoke( this, _const[1], istream, rh );
		}
		throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
	}

    public static org.omg.CORBA.portable.OutputStream _invoke(
        com.mivotro.security.passwordbe.PasswordBackEndOperations self,
		int op, org.omg.CORBA.portable.InputStream istream,
        org.omg.CORBA.portable.ResponseHandler rh )
    {

        // Declare variables for ins and outs.

		Object result_value$ = null;
		switch( op )
		{


      // authenticate is inout. The identity is read, may be rewritten by the servant, and is
      // written back after the boolean result.
      case 0:
		{

			// Declare in, inout, out, and return value parameters.

			com.mivotro.security.CORBAsec.IdentityHolder ih = new com.mivotro.security.CORBAsec.IdentityHolder();
			boolean return$ = false;

			// Read in and inout parameters (if any).

			ih.value = com.mivotro.security.CORBAsec.IdentityHelper.read(istream);

			// Perform the work.

			return$ = self.authenticate(ih);

			// Create a reply and marshal outs or ins+outs, write return
			// value.

			org.omg.CORBA.portable.OutputStream _output = rh.createReply();
			_output.write_boolean( return$ );

			// Write ins+outs (if any).

			if (ih.value == null)
				throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
			com.mivotro.security.CORBAsec.IdentityHelper.write(_output, ih.value);
			return _output;
		}


      case 1:
		{

			// Declare in, inout, out, and return value parameters.

			String username = null;
			String group = null;
			boolean return$ = false;

			// Read in and inout parameters (if any).

			username = istream.read_string();
			group = istream.read_string();

			// Perform the work.

			return$ = self.isUserInGroup(username,group);

			// Create a reply and marshal outs or ins+outs, write return
			// value.

			org.omg.CORBA.portable.OutputStream _output = rh.createReply();
			_output.write_boolean( return$ );
			return _output;
		}


      case 2:
		{

			// Declare in, inout, out, and return value parameters.

			String[] return$ = null;

			// Perform the work.

			return$ = self.getAllUsers();

			// Create a reply and marshal outs or ins+outs, write return
			// value.

			org.omg.CORBA.portable.OutputStream _output = rh.createReply();
			SeqOfStringsHelper.write(_output, return$);
			return _output;
		}


      case 3:
		{

			// Declare in, inout, out, and return value parameters.

			String[] return$ = null;

			// Perform the work.

			return$ = self.getAllGroups();

			// Create a reply and marshal outs or ins+outs, write return
			// value.

			org.omg.CORBA.portable.OutputStream _output = rh.createReply();
			SeqOfStringsHelper.write(_output, return$);
			return _output;
		}


      case 4:
		{

			// Declare in, inout, out, and return value parameters.

			String group = null;
			String[] return$ = null;

			// Read in and inout parameters (if any).

			group = istream.read_string();

			// Perform the work.

			return$ = self.getUsers(group);

			// Create a reply and marshal outs or ins+outs, write return
			// value.

			org.omg.CORBA.portable.OutputStream _output = rh.createReply();
			SeqOfStringsHelper.write(_output, return$);
			return _output;
		}


		}

		// An operation number with no case here is reported as not completed.
		throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
	}
}
