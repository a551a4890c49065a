package com.mivotro.vbroker.CORBA.portable;

public abstract class LocalDelegate extends org.omg.CORBA_2_3.portable.Delegate {
}
