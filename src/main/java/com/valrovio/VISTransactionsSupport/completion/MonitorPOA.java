/*
 * Base class for Monitor servants. The ORB calls _invoke with an operation name, which is looked
 * up in _methods to get a pair: interface level and method index. Level 0 is decoded and answered
 * by the static _invoke here, level 1 is handed to the VISAdmin.MonitorPOA dispatcher, and names
 * missing from the table raise BAD_OPERATION. Subclasses implement the operations, or
 * MonitorPOATie forwards them to a delegate.
 */
package com.valrovio.VISTransactionsSupport.completion;

import java.util.Dictionary;
import java.util.Hashtable;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

/**
 * 
 * the monitor interface specifies the operations to monitor the 
 * VISTransactionsVBJ Transaction Completion Service
 */
public abstract class MonitorPOA extends Servant implements InvokeHandler, MonitorOperations {
  /**
   * Shared by all servants and filled once when the class loads. The second value of each pair
   * must match a case number in the static _invoke; for example, listHeuristics maps to case 2.
   */
  private static Dictionary _methods = new Hashtable();
  static	{
    _methods.put("listTransactions", new int[] {0, 0});
    _methods.put("getTransactionInfo", new int[] {0, 1});
    _methods.put("listHeuristics", new int[] {0, 2});
  }

  public com.valrovio.VISTransactionsSupport.completion.Monitor _this() {
    // Narrows with the _is_a check against the Monitor id.
    return MonitorHelper.narrow(super._this_object());
  }

  public com.valrovio.VISTransactionsSupport.completion.Monitor _this(org.omg.CORBA.ORB orb) {
    return MonitorHelper.narrow(super._this_object(orb));
  }

  /**
   * Lists the most-derived interface first, then the inherited VISAdmin Monitor. The same array is
   * returned for every POA and object id.
   */
  private static String[] __ids = {
    "IDL:valrovio.com/VISTransactionsSupport/completion/Monitor:1.0",
    "IDL:valrovio.com/VISAdmin/Monitor:1.0"
  };

  public String[] _all_interfaces(POA poa, byte[] oid) {
    return __ids;
  }

  public OutputStream _invoke(String opName, InputStream _is, ResponseHandler handler) {
    org.omg.CORBA.portable.OutputStream _out = null;

    int[] m_info = (int[]) _methods.get(opName);
    if (m_info == null) {
	    throw new BAD_OPERATION();
    }

    switch (m_info[0]) {
    	case 0: {
	      _out = MonitorPOA._invoke(this, m_info[1], _is, handler);
	      break;
	    }

      case 1: { 
        _out = com.valrovio.VISAdmin.MonitorPOA._invoke(this, m_info[1], _is, handler);
		    break;
      }

      default: {
        throw new BAD_OPERATION(2, CompletionStatus.COMPLETED_NO);
      }
	  }

    return _out;
  }

  public static OutputStream _invoke(MonitorOperations __obj, int method_index, InputStream _is, ResponseHandler handler) {
    org.omg.CORBA.portable.OutputStream _out = null;
    switch (method_index) {
    	case 0: {
  	    // Arguments are read in IDL order, the boolean before the 32-bit long. Reading them in
  	    // another order would misparse the request.
  	    boolean control_info = _is.read_boolean();
		     int time_remaining = _is.read_long();
	       com.valrovio.VISTransactionsSupport.completion.Transaction[] result;
		     result = __obj.listTransactions(control_info, time_remaining);
		     _out = handler.createReply();
		     com.valrovio.VISTransactionsSupport.completion.TransactionsHelper.write(_out, result);
  	    break;
  	  }

      case 1: {
         try {
		 org.omg.CosTransactions.otid_t transaction = org.omg.CosTransactions.otid_tHelper.read(_is);
	         com.valrovio.VISTransactionsSupport.completion.DetailedTransaction result;
		        result = __obj.getTransactionInfo(transaction);
	 	       // The reply is created before the null check, so a null result still ends in a
	 	       // thrown BAD_PARAM instead of a reply that carries a null struct.
	 	       _out = handler.createReply();
		       if (result == null)	{
			      throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
		       }
		       com.valrovio.VISTransactionsSupport.completion.DetailedTransactionHelper.write(_out, result);
	      	}
	          catch(org.omg.CosTransactions.NoTransaction _x) {
	             // NoTransaction from the operation becomes an exception reply. Any other
	             // exception propagates out of _invoke to the caller.
	             _out = handler.createExceptionReply();
	             org.omg.CosTransactions.NoTransactionHelper.write(_out, _x);
              }
              break;
		}

		case 2: {
            try {
			       com.valrovio.VISTransactionsSupport.completion.HeuristicInfo[] result;
			       result = __obj.listHeuristics();
			        _out = handler.createReply();
			        com.valrovio.VISTransactionsSupport.completion.HeuristicLogInfoHelper.write(_out, result);
			    }
			    catch(com.valrovio.VISTransactionsSupport.completion.MonitorPackage.FileNotFound _x) {
			        // FileNotFound is encoded the same way. A null array from listHeuristics makes
			        // HeuristicLogInfoHelper.write throw BAD_PARAM.
			        _out = handler.createExceptionReply();
			        com.valrovio.VISTransactionsSupport.completion.MonitorPackage.FileNotFoundHelper.write(_out, _x);
			    }
			    break;
		    }

		default: {
          throw new BAD_OPERATION(2, CompletionStatus.COMPLETED_NO);
        }
	  }

  return _out;
  }

}
