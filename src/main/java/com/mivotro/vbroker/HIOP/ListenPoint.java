/*
 * Holds one HTTP endpoint exchanged in bidirectional HIOP contexts: host, 16-bit port, path and a
 * reserved integer. These are public mutable fields that ListenPointHelper reads and writes in
 * that order. Equality and hashing cover all four fields and accept null strings.
 */
package com.mivotro.vbroker.HIOP;

import org.omg.CORBA.portable.IDLEntity;

/**
 * A representation of a HTTP/HTTPS listener endpoint.
 */
public final class ListenPoint implements IDLEntity
{
	private static final long	serialVersionUID	= 1L;
	/** HTTP/HTTPS host */
	public String host;
	/** HTTP/HTTPS port */
	public short port;
	/** HTTP/HTTPS path, the empty string if not used. */
	public String path;
	/** HTTP/HTTPS reserved value. */
	public int reserved;

	/**
	 * ListenPointHelper.read uses this form before assigning each field. It starts host and path
	 * as empty strings rather than null.
	 */
	public ListenPoint()
	{
		host = "";
		path = "";
	}

	public ListenPoint(String _host, short _port, String _path, int _reserved)
	{
		host = _host;
		port = _port;
		path = _path;
		reserved = _reserved;
	}
    
    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer("struct com.mivotro.vbroker.HIOP.ListenPoint {");
        sb.append("\n");
        sb.append("java.lang.String host=");
        // A null string is printed as the bare word null, without quotes.
        sb.append(host != null ? '"' + host + '"' : null);
        sb.append(",\n");
        sb.append("short port=");
        sb.append(port);
        sb.append(",\n");
        sb.append("java.lang.String path=");
        sb.append(path != null ? '"' + path + '"' : null);
        sb.append(",\n");
        sb.append("int reserved=");
        sb.append(reserved);
        sb.append("\n");
        sb.append("}");
        return sb.toString();
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;

        if (obj instanceof ListenPoint)
        {
            ListenPoint o = (ListenPoint)obj;
            // Two null hosts count as equal, but a null host never equals a non-null one. The path
            // check follows the same rule.
            boolean b = host == o.host || (host != null && o.host != null && host.equals(o.host));
            if (b)
            {
                b = port == o.port;
                if (b)
                {
                    b = path == o.path || (path != null && o.path != null && path.equals(o.path));
                    if (b)
                    {
                        b = reserved == o.reserved;
                    }
                }
            }
            return b;
        }
        else
            return false;
    }

    @Override
    public int hashCode()
    {
        // Hashing starts from a fixed seed and folds in each field with multiplier 31. Null
        // strings are skipped, so instances that are equal under equals still hash alike.
        int hashcode = 67010851;
        if (host != null)
            hashcode = host.hashCode() + (hashcode * 31);
        hashcode = port + (hashcode * 31);
        if (path != null)
            hashcode = path.hashCode() + (hashcode * 31);
        hashcode = reserved + (hashcode * 31);
        return hashcode;
    }
}
