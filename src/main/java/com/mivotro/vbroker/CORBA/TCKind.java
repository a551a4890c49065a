/*
 * Adds type code kind 33 to the standard TCKind enum. from_int returns the added constant for 33
 * and hands every other code to the standard lookup.
 */
package com.mivotro.vbroker.CORBA;

public class TCKind extends org.omg.CORBA.TCKind {
// constants
public final static int _tk_local_interface = 33;

// enum values
public final static TCKind tk_local_interface = new TCKind( _tk_local_interface );

protected TCKind( int i ) { super( i ); }

  public static org.omg.CORBA.TCKind from_int( int i )
  {
    switch ( i ) {
  case _tk_local_interface: return tk_local_interface;
      default:              return org.omg.CORBA.TCKind.from_int( i );
      }}}
