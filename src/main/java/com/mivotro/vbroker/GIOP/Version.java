/*
 * Holds a GIOP version as two signed bytes with value equality: equals compares both fields, and
 * hashCode packs them into one int.
 */
package com.mivotro.vbroker.GIOP;

/**
 * struct Version { octet major; octet minor; } of the GIOP module.
 */
public final class Version implements org.omg.CORBA.portable.IDLEntity
{
    private static final long serialVersionUID = 1L;
    public byte major;
    public byte minor;

    public Version()
    {
    }

    public Version(byte _major, byte _minor)
    {
        major = _major;
        minor = _minor;
    }

    public String toString()
    {
        return "struct com.mivotro.vbroker.GIOP.Version {major=" + major + ", minor=" + minor + "}";
    }

    public boolean equals(java.lang.Object o)
    {
        if (!(o instanceof Version))
            return false;
        Version v = (Version) o;
        return major == v.major && minor == v.minor;
    }

    public int hashCode()
    {
        // Minor is masked to 0..255 so its sign bit cannot spill into major's bits; for version
        // 1.2 this gives (1 << 8) | 2 = 258.
        return (major << 8) | (minor & 0xff);
    }
}
