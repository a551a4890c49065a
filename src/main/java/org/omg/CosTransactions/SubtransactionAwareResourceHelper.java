package org.omg.CosTransactions;

import com.mivotro.vbroker.CORBA.BindOptions;

import org.omg.CORBA.ORB;

/**
 * Class SubtransactionAwareResource
 *
 * IDL definition:
 * interface SubtransactionAwareResource:  Resource
 * {
 *     void commit_subtransaction (in Coordinator parent);
 *      void rollback_subtransaction ();
 * };
 */

public final class SubtransactionAwareResourceHelper 
{
	private static org.omg.CORBA.TypeCode _type;

	// typesafe narrow() operations

	/**
	 * @returns SubtransactionAwareResource 
	 * @param obj org.omg.CORBA.Object 
	 **/
	public static org.omg.CosTransactions.SubtransactionAwareResource narrow (org.omg.CORBA.Object obj) 
	{
 	   // Checked narrow: the object is asked _is_a first, which may cost a remote call.
 	   return narrow(obj, false);
	}


	/**
	 * @returns SubtransactionAwareResource 
	 * @param obj org.omg.CORBA.Object 
	 **/
	public static org.omg.CosTransactions.SubtransactionAwareResource unchecked_narrow (org.omg.CORBA.Object obj) 
	{
	    return narrow(obj, true);
	}


	/**
	 * @returns SubtransactionAwareResource 
	 * @param obj org.omg.CORBA.Object 
	 * @param unchecked boolean 
	 **/
	private static org.omg.CosTransactions.SubtransactionAwareResource narrow (org.omg.CORBA.Object obj, boolean unchecked) 
	{
	    if (obj == null)
	            return null;
	    // An object that already implements the interface, such as a stub or a local servant
	    // reference, is returned as is and no new stub is made.
	    if (obj instanceof org.omg.CosTransactions.SubtransactionAwareResource)
	            return (org.omg.CosTransactions.SubtransactionAwareResource) obj;
	    // Unchecked narrows skip the type test, so a wrong object only fails when an operation is
	    // invoked on it.
	    if (!unchecked && !obj._is_a(id()))
	            throw new org.omg.CORBA.BAD_PARAM();

	    org.omg.CORBA.portable.ObjectImpl impl = (org.omg.CORBA.portable.ObjectImpl) obj;
	    _SubtransactionAwareResourceStub stub;
	    stub = new _SubtransactionAwareResourceStub();
	    // The new stub shares the delegate, so both references reach the same remote object.
	    stub._set_delegate(impl._get_delegate());
	    return stub;
	}


	// typesafe bind operations

	/**
	 * @returns SubtransactionAwareResource 
	 * @param orb ORB 
	 **/
	public static org.omg.CosTransactions.SubtransactionAwareResource bind(ORB orb) 
	{
	    return bind(orb, null, null, null);
	}


	/**
	 * @returns SubtransactionAwareResource 
	 * @param orb ORB 
	 * @param host String 
	 **/
	public static org.omg.CosTransactions.SubtransactionAwareResource bind(ORB orb, String host) 
	{
	         return bind(orb, host, null, null);
	}


	/**
	 * @returns SubtransactionAwareResource 
	 * @param orb ORB 
	 * @param host String 
	 * @param addr String 
	 * @param options BindOptions 
	 **/
	public static org.omg.CosTransactions.SubtransactionAwareResource bind(ORB orb, String host, String addr, BindOptions options) 
	{
	    // Bind relies on VisiBroker's ORB extension; any other ORB is rejected with BAD_PARAM.
	    if (! (orb instanceof com.mivotro.vbroker.CORBA.ORB))
	      throw new org.omg.CORBA.BAD_PARAM();

	    org.omg.CORBA.Object obj;
	    com.mivotro.vbroker.CORBA.ORB vborb = (com.mivotro.vbroker.CORBA.ORB) orb;
	    obj = vborb.bind(id(), host, addr, options);
	        // The result is narrowed unchecked, because bind was asked for this repository id
	        // already.
	        return narrow(obj, true);
	}


	/**
	 * @returns SubtransactionAwareResource 
	 * @param orb ORB 
	 * @param addr String 
	 * @param oaId byte[] 
	 **/
	public static org.omg.CosTransactions.SubtransactionAwareResource bind(ORB orb, String addr, byte[] oaId) 
	{
	    return bind(orb, addr, oaId, null, null);
	}


	/**
	 * @returns SubtransactionAwareResource 
	 * @param orb ORB 
	 * @param addr String 
	 * @param oaId byte[] 
	 * @param host String 
	 * @param options BindOptions 
	 **/
	public static org.omg.CosTransactions.SubtransactionAwareResource bind(ORB orb, String addr, byte[] oaId, String host, BindOptions options) 
	{
	    if (! (orb instanceof com.mivotro.vbroker.CORBA.ORB))
	           throw new org.omg.CORBA.BAD_PARAM();

	    org.omg.CORBA.Object obj;
	    com.mivotro.vbroker.CORBA.ORB vborb = (com.mivotro.vbroker.CORBA.ORB) orb;
	    obj = vborb.bind(addr, oaId, host, options);
	    return narrow(obj, true);
	}


	/**
	 * @returns java.lang.Object 
	 * @param input InputStream 
	 **/
	public Object read_Object(org.omg.CORBA.portable.InputStream input)
	{
	    return read(input);
	}


	/**
	 * @param output OutputStream 
	 * @param obj Object 
	 **/
	public void write_Object(org.omg.CORBA.portable.OutputStream output, Object obj)
	{
	    // A value that is not a SubtransactionAwareResource, including null, is rejected before
	    // write is called.
	    if (! (obj instanceof org.omg.CosTransactions.SubtransactionAwareResource))
	           throw new org.omg.CORBA.BAD_PARAM();
	    write(output, (org.omg.CosTransactions.SubtransactionAwareResource) obj);
	}


	/**
	 * @returns java.lang.String 
	 **/
	public String get_id()
	{
	    return id();
	}


	/**
	 * @returns TypeCode 
	 **/
	public org.omg.CORBA.TypeCode get_type()
	{
	    return type();
	}


	private static org.omg.CORBA.ORB _orb() 
	{
	    return org.omg.CORBA.ORB.init();
	}


	public static org.omg.CosTransactions.SubtransactionAwareResource read (org.omg.CORBA.portable.InputStream ins) 
	{
	    // The stub class is passed to read_Object so the ORB can build a typed stub; the unchecked
	    // narrow then avoids a type-check call.
	    return narrow(ins.read_Object(_SubtransactionAwareResourceStub.class), true);
	}


	/**
	 * @param output OutputStream 
	 * @param value SubtransactionAwareResource 
	 **/
	public static void write (org.omg.CORBA.portable.OutputStream output, org.omg.CosTransactions.SubtransactionAwareResource value) 
	{
	    // Null is allowed and is written as a nil reference; a non-null value must be an
	    // ObjectImpl, such as a stub or an activated servant reference.
	    if (value != null && !(value instanceof org.omg.CORBA.portable.ObjectImpl))
	      throw new org.omg.CORBA.BAD_PARAM();

	    output.write_Object(value);
	}


	/**
	 * @param a Any 
	 * @param that SubtransactionAwareResource 
	 **/
	public static void insert (org.omg.CORBA.Any a, org.omg.CosTransactions.SubtransactionAwareResource that) 
	{
		a.insert_Object(that, type());
	}


	/**
	 * @returns SubtransactionAwareResource 
	 * @param a Any 
	 **/
	public static org.omg.CosTransactions.SubtransactionAwareResource extract ( org.omg.CORBA.Any a ) 
	{
	    // The checked narrow is used here, so an Any holding an object of another type raises
	    // BAD_PARAM.
	    return narrow(a.extract_Object());
	}


	/**
	 * @returns TypeCode 
	 **/
	public static org.omg.CORBA.TypeCode type () 
	{
	    if (_type == null) 
	    {
	        synchronized (org.omg.CORBA.TypeCode.class) 
	        {
	            if (_type == null)
	                _type = _orb().create_interface_tc(id(), "SubtransactionAwareResource");
	        }
	    }

	    return _type;
	}


	/**
	 * @returns String 
	 **/
	public static String id ()
	{
	   return "IDL:omg.org/CosTransactions/SubtransactionAwareResource:1.0";
	}

} // class SubtransactionAwareResourceHelper
