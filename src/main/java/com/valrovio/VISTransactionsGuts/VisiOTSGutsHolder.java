/*
 * Mutable box around one value that the ORB can stream, used for out and inout parameters and for
 * Any insertion. Reading, writing and the TypeCode all come from the helper, so the wire form
 * matches it.
 */
package com.valrovio.VISTransactionsGuts;

public final class VisiOTSGutsHolder implements org.omg.CORBA.portable.Streamable {
    public com.valrovio.VISTransactionsGuts.VisiOTSGuts value;

    public VisiOTSGutsHolder() {}

    public VisiOTSGutsHolder(com.valrovio.VISTransactionsGuts.VisiOTSGuts value) {
        this.value = value;
    }

    public void _read(org.omg.CORBA.portable.InputStream in) {
        value = com.valrovio.VISTransactionsGuts.VisiOTSGutsHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out) {
        com.valrovio.VISTransactionsGuts.VisiOTSGutsHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return com.valrovio.VISTransactionsGuts.VisiOTSGutsHelper.type();
    }
}
