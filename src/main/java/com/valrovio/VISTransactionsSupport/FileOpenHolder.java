/*
 * Box for the exception, used where a streamable holder is needed, such as inserting into an Any.
 * Reading and writing go through the helper, so reading also checks the repository id.
 */
package com.valrovio.VISTransactionsSupport;

public final class FileOpenHolder implements org.omg.CORBA.portable.Streamable {
    public com.valrovio.VISTransactionsSupport.FileOpen value;

    public FileOpenHolder() {}

    public FileOpenHolder(com.valrovio.VISTransactionsSupport.FileOpen value) {
        this.value = value;
    }

    public void _read(org.omg.CORBA.portable.InputStream in) {
        value = com.valrovio.VISTransactionsSupport.FileOpenHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out) {
        com.valrovio.VISTransactionsSupport.FileOpenHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return com.valrovio.VISTransactionsSupport.FileOpenHelper.type();
    }
}
