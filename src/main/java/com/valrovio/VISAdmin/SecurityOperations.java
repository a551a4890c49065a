/*
 * Operations of the Security interface, shared by the client reference and the servant skeleton.
 * They change a password per object designator, return an object reference for a designator and
 * access password, and list Security services within a scope. Both password operations may raise
 * InvalidPassword or UnknownObjectType.
 */
package com.valrovio.VISAdmin;

public abstract interface SecurityOperations 
{
  public abstract void setPassword(String objectDesignator, String oldPassword, String newPassword) throws com.valrovio.VISAdmin.SecurityPackage.InvalidPassword, com.valrovio.VISAdmin.SecurityPackage.UnknownObjectType;
  public abstract org.omg.CORBA.Object getAccess(String objectDesignator, String accessPassword) throws com.valrovio.VISAdmin.SecurityPackage.InvalidPassword, com.valrovio.VISAdmin.SecurityPackage.UnknownObjectType;
  public abstract Security[] listSecurityServices(String scope);
}
