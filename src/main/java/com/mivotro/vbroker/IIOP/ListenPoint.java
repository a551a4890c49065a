/*
 * A single BiDir listen point, one host and one port, with value equality: two points are equal
 * when their ports match and their hosts are both null or equal strings.
 */
package com.mivotro.vbroker.IIOP;

import org.omg.CORBA.portable.IDLEntity;

public final class ListenPoint
    implements IDLEntity
{
	private static final long serialVersionUID = 1L;

	public String host;

    public short port;

    public ListenPoint()
    {
        // The no-argument form leaves port at 0 and host empty; ListenPointHelper.read fills it
        // field by field.
        host = "";
    }

    public ListenPoint(String host, short port)
    {
        this.host = host;
        this.port = port;
    }

    public String toString()
    {
        StringBuffer buf = new StringBuffer("struct com.mivotro.vbroker.IIOP.ListenPoint {");
        buf.append("\n");
        buf.append("java.lang.String host=");
        // A null host prints as null without quotes, and a set host prints inside quotes.
        buf.append((host != null) ? "\"" + host + "\"" : null);
        buf.append(",\n");
        buf.append("short port=");
        buf.append(port);
        buf.append("\n");
        buf.append("}");
        return buf.toString();
    }

    public boolean equals(Object _o)
    {
        if ( this == _o )
            return true;

        if ( _o == null )
            return false;

        if ( _o instanceof ListenPoint )
        {
            ListenPoint _s = (ListenPoint) _o;
            return
                ( ( this.host == _s.host ) ||
                  ( this.host != null && _s.host != null && this.host.equals( _s.host ) ) ) &&
                ( this.port == _s.port );
        }
        else
        {
            return false;
        }
    }

    public int hashCode()
    {
        // A null host adds nothing to the hash. The port is added as a signed short, so 40000 read
        // off the wire contributes -25536.
        int _hash = -443523326;
        if ( this.host != null )
            _hash = _hash * 31 + this.host.hashCode();
        _hash = _hash * 31 + this.port;
        return _hash;
    }
}
