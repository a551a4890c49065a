package com.valrovio.VISTransactionsSupport.completion;

/**
 * 
 * the monitor interface specifies the operations to monitor the 
 * VISTransactionsVBJ Transaction Completion Service
 */
public interface Monitor extends MonitorOperations, com.valrovio.VISAdmin.Monitor, org.omg.CORBA.portable.IDLEntity 
{

}
