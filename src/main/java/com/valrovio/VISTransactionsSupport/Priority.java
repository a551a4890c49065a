/*
 * Holds two int values, contention and reliability, with field-by-field equality, a hash that
 * agrees with it and a readable text form; PriorityHelper and PriorityHolder carry it over CORBA
 * streams and Anys.
 */
package com.valrovio.VISTransactionsSupport;

import org.omg.CORBA.portable.IDLEntity;

public final class Priority implements IDLEntity
{
	private static final long serialVersionUID = 1L;
	public int contention;
	public int reliability;

    public Priority() {
    }

    public Priority(int contention, int reliability) {
	this.contention = contention;
	this.reliability = reliability;
    }

    /**
     * Prints the struct name and then each field on its own line, so Priority(3, 5) gives the name
     * line, "int contention=3,", "int reliability=5" and a closing brace.
     */
    public String toString () {
	StringBuffer result_ =
	    new StringBuffer("struct ");
	result_.append("com.valrovio.VISTransactionsSupport.Priority");
	result_.append(" {");
	result_.append("\n");
	result_.append("int contention=");
	result_.append(contention);
	result_.append(",").append("\n");


	result_.append("int reliability=");
	result_.append(reliability);
	result_.append("\n");
	result_.append("}");
	return result_.toString();
    }


    public boolean equals(Object obj) {
	if(this == obj) 
	   return true;
	if(null == obj) 
	   return false;

	if(!(obj instanceof Priority))
	   return false;

	boolean equ_ = true;
	Priority o = (Priority)obj;
	  
	equ_ = equ_ && (contention == o.contention);
	equ_ = equ_ && (reliability == o.reliability);
	return equ_;
    }

    /**
     * Folds both fields in a fixed order, so any two equal Priority values hash alike; the int
     * products may wrap on overflow, which Java defines.
     */
    public int hashCode() {
      int h_ = -611946434;
      h_ = 31 * h_ + contention;
      h_ = 31 * h_ + reliability;
      return h_;
    }


}
