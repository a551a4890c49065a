/*
 * Holds a major and minor version number pair with value equality, so two instances with the same
 * pair compare equal and hash alike. The no-argument constructor leaves both fields at 0 until the
 * helper's read fills them.
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

public final class VersionInfo implements org.omg.CORBA.portable.IDLEntity {
    public int major;
    public int minor;

    public VersionInfo() {
    } // ctor

    public VersionInfo(int _major, int _minor) {
        major = _major;
        minor = _minor;
    } // ctor

    public String toString() {
        StringBuffer out = new StringBuffer("struct com.mivotro.vbroker.ServerManager.ContainerPackage.VersionInfo {");
        out.append("\n");
        out.append("int major=");
        out.append(major);
        out.append(",\n");
        out.append("int minor=");
        out.append(minor);
        out.append("\n");
        out.append("}");
        return out.toString();
    }

    public boolean equals(Object that) {
        if (this == that) return true;
        if (that == null) return false;
        if (!(that instanceof VersionInfo)) return false;
        VersionInfo other = (VersionInfo) that;
        return ((this.major == other.major)
                && (this.minor == other.minor)
        );
    }

    public int hashCode() {
        // The hash mixes major first and then minor, so (1,2) and (2,1) hash differently.
        int hash = major + 518686055 * 31;
        hash = minor + hash * 31;
        return hash;
    }

    private static final long serialVersionUID = 1L;
}
