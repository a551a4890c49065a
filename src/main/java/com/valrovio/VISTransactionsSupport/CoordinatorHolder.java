/*
 * Box for a coordinator reference used as an out or inout parameter or in an Any. Its read, write
 * and type come from the coordinator helper, so reading goes through the unchecked narrow.
 */
package com.valrovio.VISTransactionsSupport;

public final class CoordinatorHolder implements org.omg.CORBA.portable.Streamable {
    public Coordinator value;

    public CoordinatorHolder() {}

    public CoordinatorHolder(Coordinator value) {
        this.value = value;
    }

    public void _read(org.omg.CORBA.portable.InputStream in) {
        value = com.valrovio.VISTransactionsSupport.CoordinatorHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out) {
        com.valrovio.VISTransactionsSupport.CoordinatorHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return com.valrovio.VISTransactionsSupport.CoordinatorHelper.type();
    }
}
