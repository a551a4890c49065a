package com.mivotro.vbroker.CORBA.portable;

public interface ResponseHandler extends org.omg.CORBA.portable.ResponseHandler {
}
