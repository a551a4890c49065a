/*
 * Tie servant for Security that holds a SecurityOperations delegate. The three operations the
 * skeleton dispatches are forwarded unchanged, including their user exceptions, which SecurityPOA
 * turns into exception replies. The delegate can be replaced at run time through _delegate(x).
 * When a POA is passed to the second constructor, _default_POA returns it instead of the inherited
 * default.
 */
package com.valrovio.VISAdmin;

import com.valrovio.VISAdmin.SecurityPackage.InvalidPassword;
import com.valrovio.VISAdmin.SecurityPackage.UnknownObjectType;

public class SecurityPOATie extends SecurityPOA
{
  private SecurityOperations _delegate;
  private org.omg.PortableServer.POA _poa;
  
  public SecurityPOATie(SecurityOperations implementation)
  {
    _delegate = implementation;
  }
  
  public SecurityPOATie(SecurityOperations implementation,org.omg.PortableServer.POA poa)
  {
    _delegate = implementation;
    _poa = poa;
  }
  
  public SecurityOperations _delegate()
  {
    return _delegate;
  }
  
  public void _delegate(SecurityOperations delegate)
  {
    _delegate = delegate;
  }
  
  public org.omg.PortableServer.POA _default_POA()
  {
    if(_poa != null)
      return _poa;
    else
      return super._default_POA();
  }
  
  public void setPassword(String objectDesignator,String oldPassword,String newPassword) throws InvalidPassword, UnknownObjectType
  {
    _delegate.setPassword(objectDesignator,oldPassword,newPassword);
  }
  
  public org.omg.CORBA.Object getAccess(String objectDesignator,String accessPassword) throws InvalidPassword, UnknownObjectType
  {
    return _delegate.getAccess(objectDesignator,accessPassword);
  }
  
  public Security[] listSecurityServices(String scope)
  {
    return _delegate.listSecurityServices(scope);
  }
  
}
