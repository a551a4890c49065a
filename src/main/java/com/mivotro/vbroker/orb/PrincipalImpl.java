/*
 * Keeps a principal's name as a raw byte array; equality and printing wrap the bytes in
 * OctetSequence, so any Principal with matching name bytes compares equal.
 */
package com.mivotro.vbroker.orb;

import org.omg.CORBA.Principal;

public class PrincipalImpl extends Principal
{
    private byte [] _name;

    PrincipalImpl()
    {
	_name = Constants.EMPTY_BYTE_ARRAY;
    }

    PrincipalImpl(byte [] data)
    {
	_name = data;
    }

    public void name(byte [] data)
    {
	_name = data;
    }

    public byte [] name()
    {
	return _name;
    }

    public boolean equals(Object obj)
    {
	if(!(obj instanceof Principal))
	    return false;

	return new OctetSequence(this.name()).equals(
	    new OctetSequence(((Principal) obj).name()));
    }

    public String toString()
    {
	return new OctetSequence(_name).toString();
    }

}
