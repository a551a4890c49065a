/*
 * Plain record pairing a numeric cipher suite code with its name, with value-based equals and
 * hashCode and a multi-line toString. The fields are public and mutable, so an instance changed
 * after being used as a hash key will no longer be found.
 */
package com.mivotro.security.ssl;

import org.omg.CORBA.portable.IDLEntity;

public final class CipherSuiteInfo implements IDLEntity {

    private static final long serialVersionUID = 1L;

    public int SuiteID;
    public String Name;
    {
        Name = "";
    }

    public CipherSuiteInfo() {
    }

    public CipherSuiteInfo(int _SuiteID, String _Name) {
        SuiteID = _SuiteID;
        Name = _Name;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer("struct com.mivotro.security.ssl.CipherSuiteInfo {");

        sb.append("\n");
        sb.append("int SuiteID=");
        sb.append(SuiteID);
        sb.append(",\n");
        sb.append("java.lang.String Name=");
        // A null Name is printed as null without quotes.
        sb.append((Name != null) ? '\"' + Name + '\"' : null);
        sb.append("\n");
        sb.append("}");
        return sb.toString();
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }

        if (o instanceof CipherSuiteInfo) {
            CipherSuiteInfo that = (CipherSuiteInfo) o;
            boolean ok = true;

            ok = SuiteID == that.SuiteID;
            if (ok) {
                // Names match when both are null or both are equal. hashCode skips a null Name, so
                // equal objects still get equal hashes.
                ok = (this.Name == that.Name) || (this.Name != null && that.Name != null && this.Name.equals(that.Name));
            }
            return ok;
        } else {
            return false;
        }
    }

    public int hashCode() {
        int result = -148544238 * 31 + SuiteID;

        if (Name != null) {
            result = 31 * result + Name.hashCode();
        }
        return result;
    }
}
