package com.mivotro.vbroker.CORBA;

public abstract class Any extends org.omg.CORBA.Any {
}
