/*
 * Value type holding a single environment string, marshalled by the helper in this package and
 * boxed by the holder for Any and parameter use. Its text form, equality and hash all depend on
 * that one field.
 */
package com.valrovio.VISTransactionsGuts;

public final class VisiOTSGuts implements org.omg.CORBA.portable.IDLEntity
{
	private final static long serialVersionUID = 1L;
	
	public
	VisiOTSGuts (){
        // The no-argument form starts with an empty string, not null.
        environment = "";
    }
	public
	VisiOTSGuts (
		String environment
    ){
        this.environment = environment;
    }
	public String environment;

    public String toString() {
        StringBuffer buf = new StringBuffer("struct com.valrovio.VISTransactionsGuts.VisiOTSGuts {");
        buf.append("\n");
        buf.append("java.lang.String environment=");
        // A null field appends the bare word null without quotes, so it stays distinct from a
        // field holding that text.
        buf.append( (environment != null ) ? '"'+environment+'"' : null );
        buf.append("\n");
        buf.append("}");
        return buf.toString();
    }

    public boolean equals( java.lang.Object object ) {
        if (this == object) { return true; }
        if(object == null)  {return false;}
        if (!(object instanceof com.valrovio.VISTransactionsGuts.VisiOTSGuts)) { return false; }
        com.valrovio.VISTransactionsGuts.VisiOTSGuts that = (com.valrovio.VISTransactionsGuts.VisiOTSGuts) object;
        boolean eq = true;
        eq = eq && (this.environment == that.environment || (this.environment != null && that.environment != null && this.environment.equals( that.environment )));
        return eq;
    }

    public int hashCode() {
        // Only a non-null environment is mixed in, so every instance with a null environment
        // hashes to the fixed seed; equal instances share the field and so hash alike.
        int hashValue = -1712629172;
        if (this.environment != null) { hashValue = 31 * hashValue + environment.hashCode(); }
        return hashValue;
    }
}
