/*
 * Streamable wrapper around a HeuristicInfo array that carries the sequence through an Any. Its
 * read, write and TypeCode all go through HeuristicLogInfoHelper, so a null value makes _write
 * throw BAD_PARAM.
 */
package com.valrovio.VISTransactionsSupport.completion;

/**
 * Holder for the HeuristicLogInfo sequence
 *
 */
public final class HeuristicLogInfoHolder implements org.omg.CORBA.portable.Streamable {

	public  HeuristicInfo[] value; 

	public HeuristicLogInfoHolder(){ 
	}

	public HeuristicLogInfoHolder (HeuristicInfo[] initialValue) { 
		this.value = initialValue;
	}

	public void _read( org.omg.CORBA.portable.InputStream _in ) {
		value = HeuristicLogInfoHelper.read(_in);
	}

	public void _write( org.omg.CORBA.portable.OutputStream _out ) {
		HeuristicLogInfoHelper.write(_out,value);
	}

	public org.omg.CORBA.TypeCode _type() {
		return HeuristicLogInfoHelper.type();
	}
}
