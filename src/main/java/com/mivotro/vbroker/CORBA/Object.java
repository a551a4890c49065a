package com.mivotro.vbroker.CORBA;

public interface Object extends org.omg.CORBA.Object {
}
