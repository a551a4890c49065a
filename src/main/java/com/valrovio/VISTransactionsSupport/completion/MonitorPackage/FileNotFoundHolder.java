/*
 * Lets a FileNotFound be passed where a CORBA Streamable is needed, such as inside an Any, by
 * keeping it in a public value field; reads, writes and the TypeCode all come from the helper.
 */
package com.valrovio.VISTransactionsSupport.completion.MonitorPackage;

public final class FileNotFoundHolder
    implements org.omg.CORBA.portable.Streamable
{
    public com.valrovio.VISTransactionsSupport.completion.MonitorPackage.FileNotFound value;

    public FileNotFoundHolder() {
        // Empty until _read runs or a caller assigns value.
        value = null;
    }


    public FileNotFoundHolder(com.valrovio.VISTransactionsSupport.completion.MonitorPackage.FileNotFound initialValue) {
        value = initialValue;
    }


    public void _write(org.omg.CORBA.portable.OutputStream _output)
    {
        com.valrovio.VISTransactionsSupport.completion.MonitorPackage.FileNotFoundHelper.write(_output, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return com.valrovio.VISTransactionsSupport.completion.MonitorPackage.FileNotFoundHelper.type();
    }

    public void _read(org.omg.CORBA.portable.InputStream _input)
    {
        // The helper rejects a mismatched id with MARSHAL before value is replaced.
        value = com.valrovio.VISTransactionsSupport.completion.MonitorPackage.FileNotFoundHelper.read(_input);
    }
}
