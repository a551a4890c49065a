/*
 * Streamable wrapper around one HeuristicInfo value, used by HeuristicInfoHelper to move the
 * struct into and out of an Any; reading, writing and its TypeCode all defer to
 * HeuristicInfoHelper.
 */
package com.valrovio.VISTransactionsSupport.completion;

/**
 * Holder for HeuristicInfo
 *
 */
public final class HeuristicInfoHolder implements org.omg.CORBA.portable.Streamable {

	public  HeuristicInfo value; 

	public HeuristicInfoHolder(){ 
	}

	public HeuristicInfoHolder (HeuristicInfo initialValue) { 
		this.value = initialValue;
	}

	public void _read( org.omg.CORBA.portable.InputStream _in ) {
        value = HeuristicInfoHelper.read(_in);
    }

    public void _write( org.omg.CORBA.portable.OutputStream _out ) {
        HeuristicInfoHelper.write( _out, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return HeuristicInfoHelper.type();
    }
}
