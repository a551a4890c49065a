/*
 * Streamable wrapper around one Monitor reference for out and inout parameters and Any values.
 * _read narrows the incoming reference without a type check. _write accepts null but rejects a
 * Monitor that is not an ObjectImpl; both go through MonitorHelper.
 */
package com.valrovio.VISTransactionsSupport.completion;

/**
 * the monitor interface specifies the operations to monitor the 
 * VISTransactionsVBJ Transaction Completion Service
 */
public final class MonitorHolder implements org.omg.CORBA.portable.Streamable {

	public  com.valrovio.VISTransactionsSupport.completion.Monitor value; 

	public MonitorHolder(){ 
	}

	public MonitorHolder (com.valrovio.VISTransactionsSupport.completion.Monitor initialValue) { 
		this.value = initialValue;
	}

    public void _read( org.omg.CORBA.portable.InputStream _in ) 
    {
        value = MonitorHelper.read(_in);
    }

    public void _write( org.omg.CORBA.portable.OutputStream _out ) 
    {
        MonitorHelper.write( _out, value);
    }

    public org.omg.CORBA.TypeCode _type()	{
        return MonitorHelper.type();
    }
}
