package com.borland.security.csiv2;

import com.mivotro.vbroker.IOP.ComponentValue;

/**
 * abstract valuetype NullComponentValue: the TAG_NULL_TAG transport of a mechanism without SSL.
 */
public interface NullComponentValue extends Mechanism, ComponentValue
{
}
