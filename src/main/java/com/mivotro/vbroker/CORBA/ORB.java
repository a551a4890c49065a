/*
 * Extends the CORBA 2.3 ORB with what this ORB's helpers and runtime call on it: binding by
 * repository id and an object name or object id, optionally at a host with BindOptions, obtaining
 * a BOA, and creating streams over supplied byte arrays.
 */
package com.mivotro.vbroker.CORBA;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;

import java.util.Properties;

import org.omg.CORBA.TypeCode;

/**
 * The ORB's own extensions of the standard API: binding by name, the BOA, and streams over
 * byte arrays.
 */
public abstract class ORB extends org.omg.CORBA_2_3.ORB {

    public abstract com.mivotro.vbroker.CORBA.Object bind(String repositoryId, String objectName, String host, BindOptions options);

    /**
     * This overload takes the object id as bytes, and the keyed bind of
     * NamingContextExtExtendedHelper calls it.
     */
    public abstract com.mivotro.vbroker.CORBA.Object bind(String repositoryId, byte[] id, String host, BindOptions options);

    public abstract BOA BOA_init();

    public abstract BOA BOA_init(String boa_identifier, Properties boa_properties);

    public abstract InputStream create_input_stream(byte[] data);

    public abstract OutputStream create_output_stream(byte[] data);

    public abstract InputStream create_cdr_input_stream(byte[] data);

    public abstract OutputStream create_cdr_output_stream(byte[] data);

    public abstract org.omg.CORBA.portable.OutputStream create_cdr_output_stream();

    public abstract TypeCode create_local_interface_tc(String id, String name);
}
