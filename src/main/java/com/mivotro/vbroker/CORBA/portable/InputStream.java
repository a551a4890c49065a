package com.mivotro.vbroker.CORBA.portable;

public abstract class InputStream extends org.omg.CORBA_2_3.portable.InputStream {
}
