package org.omg.CORBA.portable;

public class ServantObjectExt extends ServantObject {
}
