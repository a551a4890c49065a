package com.mivotro.vbroker.CORBA;

public abstract class BOA {
}
