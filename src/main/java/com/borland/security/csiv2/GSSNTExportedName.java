package com.borland.security.csiv2;

/**
 * The value type IDL:borland.com/csiv2/GSSNTExportedName:1.0: a GSS exported name, the OID of
 * its mechanism and the name, and its encoded form.
 */
public interface GSSNTExportedName extends org.omg.CORBA.portable.ValueBase {

    byte[] getMechanismOID();

    byte[] getName();

    /**
     * The encoded exported name, carrying both the mechanism OID and the name.
     */
    byte[] getEncoded();
}
