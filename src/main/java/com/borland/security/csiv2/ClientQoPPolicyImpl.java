/*
 * Policy object that takes a ClientQoPConfig out of an Any, checks its transport code against its
 * trust flag, and exposes the config unchanged.
 */
package com.borland.security.csiv2;

import com.mivotro.vbroker.poa.PolicyImpl;

import org.omg.CORBA.Any;
import org.omg.CORBA.PolicyError;

public class ClientQoPPolicyImpl extends PolicyImpl implements ClientQoPPolicy
{
  private ClientQoPConfig _config;

  public ClientQoPPolicyImpl( Any any)
    throws PolicyError
  {
    // Registers under the ClientQoPPolicy repository id, with the numeric policy type passed to
    // the base class.
    super( new String[]{ ClientQoPPolicyHelper.id() }, 1447646097);

    _config = ClientQoPConfigHelper.extract( any);
    // Codes 0 to 2 are accepted, but 0, the clear transport of the error text, cannot be combined
    // with trustInTarget; any other code fails with reason 4.
    switch( _config.transport)
    {
      case 0:
        if( _config.trustInTarget)
        {
          throw new PolicyError( "Clear transport can not trust in any target", (short) 3);
        }
        break;
      case 1:
        break;
      case 2:
        break;
      default:
        throw new PolicyError( "Transport type not recognized", (short) 4);
    }
  }

  public ClientQoPConfig config()
  {
    return _config;
  }

  public String toString()
  {
    return "Client QOP policy = " + _config.toString();  }
}
