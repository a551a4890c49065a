package com.borland.security.csiv2;

import java.util.Hashtable;

import org.omg.CORBA.StringSequenceHelper;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.StreamableValue;

/**
 * Server QoP Configuration
 */
public abstract class ServerQoPConfig implements StreamableValue {

    private static final long serialVersionUID = 1L;

    /**
     * Whether this QoP configuration is disabled.
     */

    public boolean disable;

    /**
     * Transport / Quality of Protection
     */
    public short transport;

    /**
     * Boolean value indicating the requirement for Identity Assertion support.
     */
    public boolean supportIdentityAssertion;

    /**
     * Access Policy Management, validation of credentials interface.
     */
    public AccessPolicyManager access_manager;

    /**
     * SAS/CSIv2 Field identifying a Client as trusted to assert identity.
     */
    public boolean trustInClient;

    /**
     * List to Realms bound to this server invocation path.
     */
    public String[] realms;

    /**
     * SAS/CSIv2 Configured server asserted authenticated identity type.
     */
    public short requiredIdentityType;

    /**
     * SAS/CSIv2 identity type: no identity.
     */
    public static final short NO_ID = 0;
    /**
     * SAS/CSIv2 identity type UserName/Password.
     */

    public static final short UP = 1;
    /**
     * SAS/CSIv2 identity type PKI.
     */

    public static final short PK = 2;
    /**
     * SAS/CSIv2 identity type UserName/Password or PKI.
     */

    public static final short UP_OR_PK = 3;
    /**
     * SAS/CSIv2 identity type UserName/Password and PKI.
     */

    public static final short UP_AND_PK = 4;

    /**
     * Marks, per thread, the objects being printed. A cycle through access_manager then prints
     * "...}" instead of recursing. The field is transient and is rebuilt lazily after
     * deserialization.
     */
    private transient Hashtable<Thread, Object> _printMap = null;

    /**
     * Pretty formatter for Server QoP Config values.
     *
     * @return stringified formatted object.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer("valuetype com.borland.security.csiv2.ServerQoPConfig {");
        Thread t = Thread.currentThread();
        // True only when this call created the map, in which case the map cannot already hold this
        // thread.
        boolean empty = false;
        if (_printMap == null) {
            synchronized (this) {
                if (_printMap == null) {
                    empty = true;
                    _printMap = new Hashtable<Thread, Object>();
                }
            }
        }
        // guard against recursive printing on the same thread
        if (!empty && (_printMap.get(t) != null)) {
            sb.append("...}");
            return sb.toString();
        }
        _printMap.put(t, this);
        sb.append("\n");
        sb.append("boolean disable=");
        sb.append(disable);
        sb.append(",\n");
        sb.append("short transport=");
        sb.append(transport);
        sb.append(",\n");
        sb.append("boolean supportIdentityAssertion=");
        sb.append(supportIdentityAssertion);
        sb.append(",\n");
        sb.append("com.borland.security.csiv2.AccessPolicyManager access_manager=");
        sb.append(access_manager);
        sb.append(",\n");
        sb.append("boolean trustInClient=");
        sb.append(trustInClient);
        sb.append(",\n");
        sb.append("java.lang.String[] realms=");
        if (realms == null) {
            sb.append("null");
        } else {
            sb.append("{");
            for (int i = 0; i < realms.length; i++) {
                // A null element prints as null without quotes, so {"a", null} prints {"a",null}.
                sb.append(((realms[i] != null)? '"' + realms[i] + '"' : null));
                if (i < (realms.length - 1))
                    sb.append(",");
            }
            sb.append("}");
        }
        sb.append(",\n");
        sb.append("short requiredIdentityType=");
        sb.append(requiredIdentityType);
        sb.append("\n");

        // Removed so that later calls on this thread print in full again.
        _printMap.remove(t);
        sb.append("}");
        return sb.toString();

    }

    private transient java.util.Hashtable<Thread, Object> _cmpMap = null;

    /**
     * Check to see if objects are equivalent based on their state.
     *
     * @param obj comparison target.
     * @return true if objects are equivalent based on state.
     */
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;

        Thread t = Thread.currentThread();
        boolean empty = false;
        if (_cmpMap == null) {
            synchronized (this) {
                if (_cmpMap == null) {
                    empty = true;
                    _cmpMap = new java.util.Hashtable<Thread, Object>();
                }
            }
        }
        // While this thread is already comparing this object, a nested call is equal only to the
        // very object being compared. This stops cycles.
        if (!empty) {
            Object o = _cmpMap.get(t);
            if (o != null) return obj == o;
        }
        if (obj instanceof ServerQoPConfig) {
            _cmpMap.put(t, obj);
            ServerQoPConfig other = (ServerQoPConfig) obj;
            boolean eq = true;
            // Fields are checked in order, and the first mismatch skips the rest.
            eq = this.disable == other.disable;
            if (eq == true)
                eq = this.transport == other.transport;
            if (eq == true)
                eq = this.supportIdentityAssertion == other.supportIdentityAssertion;
            if (eq == true)
                eq = (this.access_manager == other.access_manager ||
                        (this.access_manager != null &&
                        other.access_manager != null &&
                        this.access_manager.equals(other.access_manager)));
            if (eq == true)
                eq = this.trustInClient == other.trustInClient;
            if (eq == true) {
                // The same array, or both null, counts as equal. Otherwise the lengths must match,
                // then each element, with a null element equal only to null.
                if (this.realms != other.realms) {
                    eq = this.realms != null &&
                            other.realms != null &&
                            this.realms.length == other.realms.length;
                    if (eq) {
                        for (int i = 0; eq && i < this.realms.length; i++)
                            eq = this.realms[i] == other.realms[i] ||
                                    (this.realms[i] != null &&
                                            other.realms[i] != null &&
                                            this.realms[i].equals(other.realms[i]));
                    }
                }
            }
            if (eq == true)
                eq = requiredIdentityType == other.requiredIdentityType;

            _cmpMap.remove(t);
            return eq;
        } else
            return false;
    }

    private transient Hashtable<Thread, ServerQoPConfig> _hshMap = null;

    /**
     * int hashcode value of certain key fields.
     *
     * @return hashCode value.
     */
    public int hashCode() {
        // a recursive call on the same thread yields 0
        Thread t = Thread.currentThread();
        boolean empty = false;
        if (_hshMap == null) {
            synchronized (this) {
                if (_hshMap == null) {
                    empty = true;
                    _hshMap = new java.util.Hashtable<Thread, ServerQoPConfig>();
                }
            }
        }
        // A nested call on the same thread returns 0, so hashing a cyclic graph ends.
        if (!empty && (_hshMap.get(t) != null))
            return (0);
        _hshMap.put(t, this);
        int __result = 967918421;
        ServerQoPConfig __member = this;
        // A 31-based mix that wraps on int overflow. A null access_manager, null realms or null
        // element adds no step. So null realms and an empty array hash differently: the empty
        // array adds 31*r+0.
        __result = 31 * __result + (__member.disable ? 1 : 0);
        __result = 31 * __result + __member.transport;
        __result = 31 * __result + (__member.supportIdentityAssertion ? 1 : 0);
        if (__member.access_manager != null)
            __result = 31 * __result + __member.access_manager.hashCode();
        __result = 31 * __result + (__member.trustInClient ? 1 : 0);
        if (__member.realms != null) {
            __result = 31 * __result + __member.realms.length;
            for (int ix0 = 0; ix0 < __member.realms.length; ix0++)
                if (__member.realms[ix0] != null)
                    __result = 31 * __result + __member.realms[ix0].hashCode();
        }
        __result = 31 * __result + (__member.requiredIdentityType);
        _hshMap.remove(t);

        return __result;
    }


    public TypeCode _type() {
        return ServerQoPConfigHelper.type();
    }

    /**
     * Read valuetype from input stream.
     *
     * @param __dis a non-null CDR input stream.
     */
    public void _read(InputStream __dis) {
        // The order must match _write and the member order in ServerQoPConfigHelper.type(), or
        // streams decode into the wrong fields.
        this.disable = __dis.read_boolean();
        this.transport = __dis.read_short();
        this.supportIdentityAssertion = __dis.read_boolean();
        this.access_manager = com.borland.security.csiv2.AccessPolicyManagerHelper.read(__dis);
        this.trustInClient = __dis.read_boolean();
        this.realms = StringSequenceHelper.read(__dis);
        this.requiredIdentityType = __dis.read_short();
    }

    /**
     * Write value to the output stream.
     *
     * @param __dos a non-null CDR output stream.
     */
    public void _write(OutputStream __dos) {
        __dos.write_boolean(this.disable);
        __dos.write_short(this.transport);
        __dos.write_boolean(this.supportIdentityAssertion);
        com.borland.security.csiv2.AccessPolicyManagerHelper.write(__dos, this.access_manager);
        __dos.write_boolean(this.trustInClient);
        StringSequenceHelper.write(__dos, this.realms);
        __dos.write_short(this.requiredIdentityType);
    }

    /**
     * Holds one id only, this type's own, so there is no base type to truncate to.
     */
    private static String[] _truncatable_ids = {
        "IDL:borland.com/csiv2/ServerQoPConfig:1.0"
    };

    /**
     * Returns a non-null List of zero or more non-null String objects,
     * which are the repository identifiers of the value
     * type for each concrete value type that
     * occurs in the state of an instance of this value type.
     * List the ids in order from derived to most base.
     */
    public String[] _truncatable_ids() {
        return _truncatable_ids;
    }

}
