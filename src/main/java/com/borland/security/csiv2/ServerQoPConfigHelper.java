/*
 * Converts ServerQoPConfig values between CORBA streams, Any containers and the ORB's value
 * factory, and builds the value TypeCode that describes them. read and write hand the work to the
 * CORBA 2.3 stream's value methods under the repository id from id(); insert and extract check
 * against type(); create and createConfig look up the factory registered for id() on the ORB they
 * are given. type() caches its result in a static field and builds it only once under a lock on
 * TypeCode.class, with the _initializing flag catching a nested call made while the member list is
 * still being built.
 */
package com.borland.security.csiv2;

import java.io.Serializable;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StringSequenceHelper;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.ValueMember;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ValueFactory;

/**
 * Helper for the ServerQoPConfig value type. QoP stands for Quality of Protection.
 */
public final class ServerQoPConfigHelper {

    private static TypeCode _type;

    /**
     * ORB.init() with no arguments yields the process-wide singleton ORB, so building TypeCodes
     * here does not depend on any application ORB.
     */
    private static ORB _orb() {
        return ORB.init();
    }

    /**
     * True only while type() is building the member list, so a nested call on the same thread can
     * tell that it re-entered.
     */
    private static boolean _initializing = false;

    /**
     * Read a value type from an Input Stream.
     *
     * @param is
     */
    public static ServerQoPConfig read(InputStream is) {
        // Only CORBA 2.3 streams can read value types, so any other stream is rejected with
        // BAD_PARAM; the id tells the stream which repository id to expect.
        if (is instanceof org.omg.CORBA_2_3.portable.InputStream)
            return (ServerQoPConfig) ((org.omg.CORBA_2_3.portable.InputStream) is).read_value(ServerQoPConfigHelper.id());
        throw new BAD_PARAM();
    }

    /**
     * Write value type to an Output Stream.
     *
     * @param os
     * @param val
     */
    public static void write(OutputStream os, ServerQoPConfig val) {
        // Same rule as read: writing a value type needs a CORBA 2.3 stream, otherwise BAD_PARAM.
        if (os instanceof org.omg.CORBA_2_3.portable.OutputStream)
            ((org.omg.CORBA_2_3.portable.OutputStream) os).write_value(val, ServerQoPConfigHelper.id());
        else throw new BAD_PARAM();
    }

    /**
     * Insert Value type into Any Object.
     *
     * @param any
     * @param val
     */
    public static void insert(Any any, ServerQoPConfig val) {
        // Calls type(), so the first insert may be what triggers the TypeCode construction.
        any.insert_Value(val, ServerQoPConfigHelper.type());
    }

    /**
     * Extract Value type from Any Object.
     *
     * @param any
     * @return Extracted value.
     */
    public static ServerQoPConfig extract(Any any) {
        // Compares TypeCodes structurally first, so an Any holding some other type fails with
        // BAD_TYPECODE before anything is extracted.
        if (!any.type().equivalent(ServerQoPConfigHelper.type()))
            throw new BAD_TYPECODE();
        Serializable s = any.extract_Value();
        // A matching TypeCode is not enough: the extracted object must also be a ServerQoPConfig
        // instance, otherwise BAD_PARAM.
        if (s instanceof ServerQoPConfig)
            return (ServerQoPConfig) s;
        else throw new BAD_PARAM("error extracting com.borland.security.csiv2.ServerQoPConfig from any");
    }

    /**
     * Return CORBA Type Code.
     *
     * @return Type Code instance.
     */
    public static TypeCode type() {
        // Once _type is set, callers return without taking the lock; the second check under the
        // lock keeps two threads from both building it.
        if (_type == null) {
            synchronized (TypeCode.class) {
                if (_type == null) {
                    // Because the lock is reentrant, a member helper that leads back here on the
                    // same thread would recurse without end; instead it gets a recursive TypeCode
                    // naming id(), and that result is not cached.
                    if (_initializing)
                        return _orb().create_recursive_tc(ServerQoPConfigHelper.id());
                    _initializing = true;
                    // The seven members follow the order in which ServerQoPConfig._read and _write
                    // stream the fields; a field added there needs a matching entry here in the
                    // same position.
                    ValueMember[] _members = new ValueMember[7];
                    _members[0] = new ValueMember("disable",
                            "IDL:borland.com/csiv2/ServerQoPConfig/disable:1.0",
                            ServerQoPConfigHelper.id(), "1.0",
                            _orb().get_primitive_tc(
                                    TCKind.tk_boolean),
                            null, org.omg.CORBA.PUBLIC_MEMBER.value);
                    // The transport member takes its TypeCode from TransportQoPHelper rather than
                    // a primitive short TypeCode.
                    _members[1] = new ValueMember("transport",
                            "IDL:borland.com/csiv2/ServerQoPConfig/transport:1.0",
                            ServerQoPConfigHelper.id(), "1.0",
                            TransportQoPHelper.type(), null,
                            org.omg.CORBA.PUBLIC_MEMBER.value);
                    _members[2] = new ValueMember(
                            "supportIdentityAssertion",
                            "IDL:borland.com/csiv2/ServerQoPConfig/supportIdentityAssertion:1.0",
                            ServerQoPConfigHelper.id(), "1.0",
                            _orb().get_primitive_tc(
                                    TCKind.tk_boolean),
                            null, org.omg.CORBA.PUBLIC_MEMBER.value);
                    _members[3] = new ValueMember("access_manager",
                            "IDL:borland.com/csiv2/ServerQoPConfig/access_manager:1.0",
                            ServerQoPConfigHelper.id(), "1.0",
                            AccessPolicyManagerHelper.type(), null,
                            org.omg.CORBA.PUBLIC_MEMBER.value);
                    _members[4] = new ValueMember("trustInClient",
                            "IDL:borland.com/csiv2/ServerQoPConfig/trustInClient:1.0",
                            ServerQoPConfigHelper.id(), "1.0",
                            _orb().get_primitive_tc(
                                    TCKind.tk_boolean),
                            null, org.omg.CORBA.PUBLIC_MEMBER.value);
                    _members[5] = new ValueMember("realms",
                            "IDL:borland.com/csiv2/ServerQoPConfig/realms:1.0",
                            ServerQoPConfigHelper.id(), "1.0",
                            StringSequenceHelper.type(), null,
                            org.omg.CORBA.PUBLIC_MEMBER.value);
                    _members[6] = new ValueMember("requiredIdentityType",
                            "IDL:borland.com/csiv2/ServerQoPConfig/requiredIdentityType:1.0",
                            ServerQoPConfigHelper.id(), "1.0",
                            _orb().get_primitive_tc(
                                    TCKind.tk_short),
                            null, org.omg.CORBA.PUBLIC_MEMBER.value);
                    // Built as a plain value type with no concrete base (VM_NONE and a null base),
                    // then stored so later calls take the fast path.
                    _type = _orb().create_value_tc(ServerQoPConfigHelper.id(), "ServerQoPConfig",
                            org.omg.CORBA.VM_NONE.value, null, _members);
                    _initializing = false;
                }
            }
        }
        return _type;
    }

    /**
     * CORBA Repository Identifier.
     *
     * @return ServerQoPConfig Repository ID (PolicyValue)
     */
    public static java.lang.String id() {
        return "IDL:borland.com/csiv2/ServerQoPConfig:1.0";
    }

    /**
     * Needs a CORBA 2.3 ORB and a factory registered under id() that is a
     * ServerQoPConfigValueFactory; either missing gives BAD_PARAM.
     */
    private static ServerQoPConfigValueFactory getValueFactory(ORB orb) {
        if (!(orb instanceof org.omg.CORBA_2_3.ORB))
            throw new BAD_PARAM();
        ValueFactory vf =
                ((org.omg.CORBA_2_3.ORB) orb).lookup_value_factory(id());
        if (!(vf instanceof ServerQoPConfigValueFactory))
            throw new BAD_PARAM();
        return (ServerQoPConfigValueFactory) vf;
    }

    /**
     * Passes only four of the fields; the rest are whatever the factory's create sets.
     */
    public static ServerQoPConfig create(ORB orb,
                                         boolean disable,
                                         short transport,
                                         boolean supportIdentityAssertion,
                                         AccessPolicyManager access_manager) {
        return getValueFactory(orb).create(disable, transport,
                supportIdentityAssertion,
                access_manager);
    }

    /**
     * Fuller variant that also passes the identity type, the trust flag and the realms to the
     * factory.
     */
    static public ServerQoPConfig createConfig(ORB orb,
                                               boolean disable,
                                               short transport,
                                               short requiredIdentityType,
                                               boolean trustInClient,
                                               java.lang.String[] realms,
                                               AccessPolicyManager access_manager) {
        return getValueFactory(orb).createConfig(disable,
                transport,
                requiredIdentityType,
                trustInClient,
                realms,
                access_manager
        );
    }


}
