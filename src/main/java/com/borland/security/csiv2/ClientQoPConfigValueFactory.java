/*
 * Lets ClientQoPConfig values be created from a transport setting and a trust-in-target flag.
 */
package com.borland.security.csiv2;

/**
 * Value factory of IDL:borland.com/csiv2/ClientQoPConfig:1.0.
 */
public interface ClientQoPConfigValueFactory extends org.omg.CORBA.portable.ValueFactory
{
  ClientQoPConfig create(short transport, boolean trustInTarget);
}
