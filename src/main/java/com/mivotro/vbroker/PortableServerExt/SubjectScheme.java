/*
 * Holds the four fields that describe a subject: an address scheme, an interface scheme, an
 * interface id string and a delivery scheme. toString, equals and hashCode each walk all four
 * fields in that order and tolerate nulls. A field that is null in both objects counts as equal,
 * and a null field adds nothing to the hash, so equal objects always give equal hashes.
 */
package com.mivotro.vbroker.PortableServerExt;

import org.omg.CORBA.portable.IDLEntity;

public final class SubjectScheme implements IDLEntity
{
    private static final long serialVersionUID = 1L;

    public SubjectAddressScheme address_scheme;

    public SubjectInterfaceScheme interface_scheme;

    public String interface_id;

    public SubjectDeliveryScheme delivery_scheme;

    public SubjectScheme()
    {
        // interface_id starts as an empty string, while the three scheme fields stay null until
        // they are assigned.
        interface_id = "";
    } // ctor

    public SubjectScheme(SubjectAddressScheme _address_scheme, SubjectInterfaceScheme _interface_scheme, String _interface_id, SubjectDeliveryScheme _delivery_scheme)
    {
        address_scheme = _address_scheme;
        interface_scheme = _interface_scheme;
        interface_id = _interface_id;
        delivery_scheme = _delivery_scheme;
    } // ctor

    public String toString()
    {
        StringBuffer sb = new StringBuffer("struct com.mivotro.vbroker.PortableServerExt.SubjectScheme {\n");
        sb.append("com.mivotro.vbroker.PortableServerExt.SubjectAddressScheme address_scheme=");
        sb.append(address_scheme).append(",\n");
        sb.append("com.mivotro.vbroker.PortableServerExt.SubjectInterfaceScheme interface_scheme=");
        sb.append(interface_scheme).append(",\n");
        sb.append("java.lang.String interface_id=");
        // A string is printed inside quotes, while a null string is printed as the bare word null,
        // so it can be told apart from the text "null".
        sb.append((interface_id != null ? ("\"" + interface_id + "\"") : null)).append(",\n");
        sb.append("com.mivotro.vbroker.PortableServerExt.SubjectDeliveryScheme delivery_scheme=");
        sb.append(delivery_scheme).append("\n");
        sb.append("}");
        return sb.toString();
    }

    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (o == null)
            return false;
        if (o instanceof SubjectScheme)
        {
            SubjectScheme that = (SubjectScheme)o;
            // A field matches when both references are identical, which covers both being null, or
            // when both are non-null and equals() agrees; one null and one non-null fails. Each
            // later field is compared only while ___test is still true.
            boolean ___test = this.address_scheme == that.address_scheme || this.address_scheme != null && that.address_scheme != null && this.address_scheme.equals(that.address_scheme);
            if (___test)
                ___test = this.interface_scheme == that.interface_scheme || this.interface_scheme != null && that.interface_scheme != null && this.interface_scheme.equals(that.interface_scheme);
            if (___test)
                ___test = this.interface_id == that.interface_id || this.interface_id != null && that.interface_id != null && this.interface_id.equals(that.interface_id);
            if (___test)
                ___test = this.delivery_scheme == that.delivery_scheme || this.delivery_scheme != null && that.delivery_scheme != null && this.delivery_scheme.equals(that.delivery_scheme);
            return ___test;
        }
        else
        {
            return false;
        }
    }

    public int hashCode()
    {
        // Starts from a fixed seed and folds in each non-null field as result*31+hash, with int
        // overflow wrapping silently; null fields are skipped rather than hashed as zero.
        int ___result = -1230131072;
        if (address_scheme != null)
            ___result = ___result * 31 + address_scheme.hashCode();
        if (interface_scheme != null)
            ___result = ___result * 31 + interface_scheme.hashCode();
        if (interface_id != null)
            ___result = ___result * 31 + interface_id.hashCode();
        if (delivery_scheme != null)
            ___result = ___result * 31 + delivery_scheme.hashCode();
        return ___result;
    }

} // class SubjectScheme
