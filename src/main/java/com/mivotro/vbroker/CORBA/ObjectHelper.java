package com.mivotro.vbroker.CORBA;

public final class ObjectHelper {
}
