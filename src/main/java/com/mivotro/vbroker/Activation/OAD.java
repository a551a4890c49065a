package com.mivotro.vbroker.Activation;

public interface OAD extends OADOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
