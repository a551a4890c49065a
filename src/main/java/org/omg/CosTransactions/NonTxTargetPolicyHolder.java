/*
 * Streamable holder for a NonTxTargetPolicy reference; reading, writing and the TypeCode are all
 * delegated to NonTxTargetPolicyHelper.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class NonTxTargetPolicyHolder
    implements Streamable
{
    public NonTxTargetPolicy value;

    public NonTxTargetPolicyHolder()
    {
    }

    public NonTxTargetPolicyHolder(NonTxTargetPolicy value)
    {
        this.value = value;
    }

    public void _read(InputStream stream)
    {
        // Replaces value with the reference read from the stream, narrowed without an _is_a check.
        this.value = NonTxTargetPolicyHelper.read(stream);
    }

    public void _write(OutputStream stream)
    {
        NonTxTargetPolicyHelper.write(stream, this.value);
    }

    public TypeCode _type()
    {
        return NonTxTargetPolicyHelper.type();
    }
}
