/*
 * Serves VisResource requests by looking up each incoming operation name in a static table. The
 * request is then handed, with its opcode, either to this interface's own dispatcher or to the
 * standard Resource dispatcher. Concrete servants subclass it and implement getResourceName and
 * the Resource operations.
 */
package com.valrovio.VISTransactionsSupport;

import java.util.Dictionary;
import java.util.Hashtable;

@SuppressWarnings("deprecation")
abstract public class VisResourcePOA extends org.omg.PortableServer.Servant
		  implements org.omg.CORBA.portable.InvokeHandler, VisResourceOperations
{

    public VisResource _this()
    {
        // Gets the reference through the inherited servant activation and converts it with the
        // helper's checked narrow.
        return VisResourceHelper.narrow(super._this_object());
    }

    public VisResource _this(org.omg.CORBA.ORB orb)
    {
        return VisResourceHelper.narrow(super._this_object(orb));
    }

    private static String[] __ids = {
        "IDL:valrovio.com/VISTransactionsSupport/VisResource:1.0",
        "IDL:omg.org/CosTransactions/Resource:1.0"};

    public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId)
    {
        return __ids;
    }

    public org.omg.CORBA.portable.OutputStream _invoke(String method,
                                                       org.omg.CORBA.portable.InputStream input,
                                                       org.omg.CORBA.portable.ResponseHandler rh)
    {
		// Each entry is {dispatcher selector, opcode}; a name missing from the table gives
		// BAD_OPERATION.
		int[] entry = ((int[])_methods.get(method));
		if (entry == null)
		{
			throw new org.omg.CORBA.BAD_OPERATION();
		}
		int selected = entry[0];
		int code = entry[1];
		
		// For example, commit maps to {1, 2} and goes to the Resource dispatcher with opcode 2,
		// while getResourceName maps to {0, 0} and stays here.
		switch (selected)
		{
			case 0:		// VISTransactionsSupport::VisResourcePOA
				{
					return _invoke( this,
									code,
									input,
									rh );
					
				}

			case 1:		// CosTransactions::ResourcePOA
				{
					return org.omg.CosTransactions.ResourcePOA._invoke( this,
																		code,
																		input,
																		rh );
					
				}

			default:
				throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
		}
    }

    /**
     * getResourceName takes no arguments, so nothing is read from input; the result string is
     * written into a reply created by the response handler, and that reply is returned.
     */
    public static org.omg.CORBA.portable.OutputStream _invoke( VisResourceOperations target, 
                                                               int opcode,
                                                               org.omg.CORBA.portable.InputStream input,
                                                               org.omg.CORBA.portable.ResponseHandler rh )
    {
        switch (opcode)
        {
            case 0: 		// VISTransactionsSupport::VisResourcePOA.getResourceName
            {
                String _result;
                _result = target.getResourceName();
                org.omg.CORBA.portable.OutputStream _output = rh.createReply();
                _output.write_string(_result);
                return _output;
            }

            default:
                throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
        }
    }

    /**
     * Filled once by the static block below and only read afterwards; keys must match the
     * operation names that clients send.
     */
    private static Dictionary<String, Object> _methods = new Hashtable<String, Object>();

    static
    {
		// VISTransactionsSupport::VisResourcePOA
        _methods.put("getResourceName", new int[]{ 0, 0 });
		// CosTransactions::ResourcePOA
        _methods.put("prepare", new int[]{ 1, 0 });
        // Opcodes 0 to 4 go unchanged to the Resource dispatcher, so they must follow its
        // numbering.
        _methods.put("rollback", new int[]{ 1, 1 });
        _methods.put("commit", new int[]{ 1, 2 });
        _methods.put("commit_one_phase", new int[]{ 1, 3 });
        _methods.put("forget", new int[]{ 1, 4 });
    }
}
