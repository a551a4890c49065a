package org.omg.Firewall;

/**
 *	Generated from IDL definition of abstract valuetype "MechanismValue"
 */
public interface MechanismValue extends org.omg.CORBA.portable.ValueBase
{
    /**
     * tag() is the only operation a concrete MechanismValue must supply.
     */
    public int tag();
}
