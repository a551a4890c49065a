package com.mivotro.security.passwordbe;

/**
 * The interface IDL:mivotro.com/passwordbe/PasswordBackEnd:1.0, a password store that may be a
 * remote object.
 */
public interface PasswordBackEnd extends PasswordBackEndOperations, org.omg.CORBA.Object,
    org.omg.CORBA.portable.IDLEntity {
}
