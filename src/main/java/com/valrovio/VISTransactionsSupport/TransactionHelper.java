package com.valrovio.VISTransactionsSupport;

import com.mivotro.vbroker.CORBA.BindOptions;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/**
 * This class provides the helper Class for interface `Transaction.'
 *
 * <P>IDL:
 * <PRE> 
 * interface Transaction : Control, Terminator, Coordinator { CosTransactions::RecoveryCoordinator register_single_resource(in CosTransactions::Resource r) raises(CosTransactions::Inactive); };
 * </PRE>
 * @see com.valrovio.VISTransactionsSupport.Transaction
 * @see com.valrovio.VISTransactionsSupport._TransactionStub
 * @see com.valrovio.VISTransactionsSupport.TransactionPOA
 */
public final class TransactionHelper
{
    /**
     * Interface TypeCode, created on the first type() call.
     */
    private static TypeCode _type = null;


    /**
     * Cast the argument object reference to a Transaction object
     * reference.
     *
     * The argument object is checked with _is_a before narrowing.
     * <BR> If the argument reference cannot be narrowed a BAD_PARAM
     * exception will be thrown.
     */
    public static Transaction narrow (org.omg.CORBA.Object object) {
	// Checked narrow: a reference that is not already a Transaction costs one remote _is_a call.
	return narrow(object, false);
    }

    /**
     * Downcast the argument object reference to a Transaction object
     * reference.  This method performs an unchecked narrow.
     */
    public static Transaction unchecked_narrow (org.omg.CORBA.Object object) {
	// Skips the _is_a check. A reference of another type is only found out when an operation is
	// invoked on it.
	return narrow(object, true);
    }

    private static Transaction narrow (org.omg.CORBA.Object object, boolean is_a) {
	// A null reference narrows to null without any check.
	if (object == null)
	    return null;

	// Local stubs and servants already implement Transaction and are returned as they are.
	if (object instanceof Transaction)
	    return (Transaction) object;

	// A checked narrow of a reference that denies the Transaction id throws BAD_PARAM.
	if (!is_a && !object._is_a(id())) 
	    throw new BAD_PARAM();

	// Here object must be an ObjectImpl, or the cast throws ClassCastException.
	ObjectImpl obj = (ObjectImpl)object;
	_TransactionStub stub = new _TransactionStub();
	// The new stub shares the original delegate, so both refer to the same remote object.
	stub._set_delegate(obj._get_delegate());
	return stub;
    }
    /**
      * Binds to an object with no server or bind name given.
      *
      * @param _orb a reference to the ORB
      * @exception BAD_PARAM If the arg _orb is not an instance of
      *		com.mivotro.vbroker.CORBA.ORB.
      * @see com.valrovio.VISTransactionsSupport.Transaction
      */
     public static Transaction bind(ORB _orb) {
	return bind(_orb,null,null,null);
     }
    /**
      *
      * @param _orb a reference to the ORB
      * @param serverName the server to bind to
      * @exception BAD_PARAM If the arg _orb is not an instance of
      *		com.mivotro.vbroker.CORBA.ORB.
      * @see com.valrovio.VISTransactionsSupport.Transaction
      */
     public static Transaction bind(ORB _orb, String serverName) {
	return bind(_orb,serverName,null,null);
     }
    /**
      *
      * @param _orb a reference to the ORB
      * @param serverName the server to bind to
      * @param bindName the bindName
      * @param bo BindOptions
      * @exception BAD_PARAM If the arg _orb is not an instance of
      *		com.mivotro.vbroker.CORBA.ORB.
      * @see com.valrovio.VISTransactionsSupport.Transaction
      */
     public static Transaction bind(ORB _orb, String serverName, String bindName, BindOptions bo) {  
	// Binding needs the com.mivotro.vbroker ORB. Any other ORB gets BAD_PARAM.
	if (!(_orb instanceof com.mivotro.vbroker.CORBA.ORB))
	    throw new BAD_PARAM();
	// Binds by this repository id, so the unchecked narrow below adds no remote _is_a call.
	org.omg.CORBA.Object obj = ((com.mivotro.vbroker.CORBA.ORB)_orb).bind(id(), serverName, bindName, bo);
	return narrow(obj, true);
    }
    /**
      * Binds to an object reference from an object key.
      *
      * @param _orb a reference to the ORB
      * @param serverName the server to bind to
      * @param poa_oid object key
      * @exception BAD_PARAM If the arg _orb is not an instance of
      *		com.mivotro.vbroker.CORBA.ORB.
      * @see com.valrovio.VISTransactionsSupport.Transaction
      */
     public static Transaction bind(ORB _orb, String serverName, byte[] poa_oid){
	return bind(_orb,serverName,poa_oid,null,null);
     }
    /**
      *
      * @param _orb a reference to the ORB
      * @param serverName the server to bind to
      * @param poa_oid object key
      * @param bindName the bindName
      * @param bo BindOptions
      * @exception BAD_PARAM If the arg _orb is not an instance of
      *		com.mivotro.vbroker.CORBA.ORB.
      * @see com.valrovio.VISTransactionsSupport.Transaction
      */
     public static Transaction bind(ORB _orb, String serverName, byte[] poa_oid, String bindName, BindOptions bo) {
	if (!(_orb instanceof com.mivotro.vbroker.CORBA.ORB))
	    throw new BAD_PARAM();
	// Binds by server name and object key only. The result is still narrowed unchecked, with no
	// type test.
	org.omg.CORBA.Object obj = ((com.mivotro.vbroker.CORBA.ORB)_orb).bind(serverName, poa_oid, bindName, bo);
	return narrow(obj, true);
    }
    /**
     * Read Transaction from a marshalled stream
     * @see com.valrovio.VISTransactionsSupport.TransactionOperations
     */
    public Object read_Object(InputStream _in) {
        // Returns null when the stream holds a nil reference.
        return (org.omg.CORBA.Object)read(_in);
    }
    /**
     * Write Transaction to a marshalled stream
     * @see com.valrovio.VISTransactionsSupport.TransactionOperations
     */
    public void write_Object(OutputStream _out, Object o) {
        // Null also fails this test and throws BAD_PARAM.
        if (!(o instanceof Transaction))
            throw new BAD_PARAM();
        write(_out, (Transaction)o);
    }

    /**
     * Get Transaction's repository Id
     * @see com.valrovio.VISTransactionsSupport.TransactionOperations
     */
    public String get_id() {
        return id();
    }
    /**
     * Get Transaction's Typecode
     * @see com.valrovio.VISTransactionsSupport.TransactionOperations
     */
    public TypeCode get_type() {
        return type();
    }
    private static ORB _orb() {
	return ORB.init();
    }

    /**
     * Read a Transaction from a stream
     * @see com.valrovio.VISTransactionsSupport.TransactionOperations
     */
    public static Transaction read(InputStream _in ) {
      // The stub class hint lets the stream create a _TransactionStub. The narrow is unchecked, so
      // no remote call is made.
      return narrow(_in.read_Object(_TransactionStub.class), true);

    } //read

    /**
     * Write a Transaction to a stream
     * @see com.valrovio.VISTransactionsSupport.TransactionOperations
     */
    public static void write(OutputStream _out, Transaction _value ) {
	// Null is written as a nil reference. Any non-null value must be an ObjectImpl, such as a
	// stub.
	if ( _value != null && !(_value instanceof ObjectImpl) )
	    throw new BAD_PARAM();
      _out.write_Object(_value);
      
    } // write


    /**
     * Insert a Transaction into an `Any'.  
     */
    public static void insert(Any _any, Transaction _value)
    {
	  // Tags the Any with the interface TypeCode from type().
	  _any.insert_Object(_value, type());
    } // insert


    /**
     * Extract a Transaction from an `Any'.
     */
    public static Transaction extract(Any _any) 
    {
      // Checked narrow, which may call _is_a on the remote object. A nil reference gives null.
      return narrow(_any.extract_Object());
    } // extract

    /**
     * Return the Transaction TypeCode
     */
    public static TypeCode type() {
	String  _id  = "";
	String  _name = "";
	
      if (_type == null) {
       synchronized (TypeCode.class) {
          // Second test under the shared TypeCode.class lock, so only one interface TypeCode is
          // created.
          if (_type == null) {
	    _id = id();
	    _name = "Transaction";

	    _type = _orb().create_interface_tc(_id , _name);
          
          } //if 
	} // synchronized
      } // if
     return _type;
    } // type
    
    /**
     * Return the Transaction IDL id. 
     */
    public static String id() {
	return "IDL:valrovio.com/VISTransactionsSupport/Transaction:1.0";
    }
  
} // class TransactionHelper
