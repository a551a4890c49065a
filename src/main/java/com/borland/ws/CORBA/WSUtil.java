/*
 * Shares a root string and an ORB through public, mutable static fields.
 */
package com.borland.ws.CORBA;

public class WSUtil {

    public static String _wsRoot;
    public static org.omg.CORBA.ORB _orb;

}
