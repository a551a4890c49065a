/*
 * Streamable holder for an OTSPolicy reference; reading, writing and the TypeCode all go through
 * OTSPolicyHelper.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class OTSPolicyHolder
    implements Streamable
{
    public OTSPolicy value;

    public OTSPolicyHolder()
    {
    }

    public OTSPolicyHolder(OTSPolicy value)
    {
        this.value = value;
    }

    public void _read(InputStream stream)
    {
        // value is overwritten with the reference read from the stream, narrowed without an _is_a
        // check.
        this.value = OTSPolicyHelper.read(stream);
    }

    public void _write(OutputStream stream)
    {
        OTSPolicyHelper.write(stream, this.value);
    }

    public TypeCode _type()
    {
        return OTSPolicyHelper.type();
    }
}
