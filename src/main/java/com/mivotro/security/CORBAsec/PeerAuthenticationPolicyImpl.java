/*
 * POA policy holding a peer authentication level from 0 to 4, parsed once from the Any given to
 * the constructor. The Any is first read as a short. If that throws, it is read as a trimmed,
 * case-insensitive name such as "request_and_trust". Anything unrecognised or unreadable becomes
 * 4, and toString maps the level back to its upper-case name.
 */
package com.mivotro.security.CORBAsec;

import org.omg.CORBA.Any;

class PeerAuthenticationPolicyImpl extends com.mivotro.vbroker.poa.PolicyImpl implements PeerAuthenticationPolicy
{
  private short _value = 0; 
  
  PeerAuthenticationPolicyImpl( Any any, int policyId )
  {
    // Registers the single repository id this policy reports.
    super( new String[]{ "IDL:mivotro.com/CORBAsec/PeerAuthenticationPolicy:1.0" }, policyId ); 
    tryExtractShort( any );
  }
  
  public short value() 
  {
    return _value;
  }
  
  private void tryExtractShort( Any any )
  { 
    try 
    { 
      // extract_short throws when the Any holds another type, which sends control to the string
      // path.
      int policyInt = any.extract_short();
      switch( policyInt )
      {
        case 0:
          _value = 0;
          break; 
        case 1:
          _value = 1;
          break; 
        case 2:
          _value = 2;
          break; 
        case 3:
          _value = 3;
          break; 
        case 4:
          _value = 4;
          break; 
        // Out-of-range shorts, for example 7 or -1, fall back to 4.
        default:
          _value = 4; 
          break; 
      }  
    } 
    catch ( Exception e )
    {
      tryExtractString( any );
    }
  }
  
  private void tryExtractString( Any any )
  {
    String policyString = null; 
    try 
    { 
      policyString = any.extract_string();
    } 
    catch( Exception e )
    {
       // An Any that is neither a short nor a string gets level 4.
       _value = 4;
       return;
    }
    // Names are trimmed before the case-insensitive match, so " Require " gives 3.
    if( policyString.trim().equalsIgnoreCase( "none" ) )
    {
      _value = 0;
    } 
    else if( policyString.trim().equalsIgnoreCase( "request" ) )
    {
      _value = 1;
    } 
    else if( policyString.trim().equalsIgnoreCase( "request_and_trust" ) )
    {
      _value = 2;
    } 
    else if( policyString.trim().equalsIgnoreCase( "require" ) )
    {
      _value = 3;
    } 
    else if( policyString.trim().equalsIgnoreCase( "require_and_trust" ) )
    {
      _value = 4;
    } 
    else 
    {
      _value = 4;
    }
  }
  
  @Override
  public String toString()
  {
    switch( _value )
    {
      case  0:
        return "NONE"; 
      case  1:
        return "REQUEST"; 
      case  2:
        return "REQUEST_AND_TRUST";  
      case  3:
        return "REQUIRE";  
      case  4:
        return "REQUIRE_AND_TRUST";  
      default:
        return "REQUIRE_AND_TRUST"; 
    }
  }


}
