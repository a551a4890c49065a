/*
 * Encodes a subject's attributes and roles into Attributes Transfer Syntax authorization elements,
 * and decodes such elements back into privilege attributes and role permissions. initialize must
 * run first, because it sets up the ORB and the CDR codec that both directions use. On the sending
 * side, encode calls encodeAttributes for the caller and for the asserter. On the receiving side,
 * decode matches each element's subject to one of them and calls decodeAttributes. Both directions
 * store an EncoderCache entry in the subject's private credentials, so later encodes for the same
 * subject name reuse those bytes instead of encoding again.
 */
package com.borland.security.provider;

import com.borland.security.LOG;
import com.borland.security.provider.ATS.Assertion;
import com.borland.security.provider.ATS.PrivilegeAttributes;
import com.borland.security.provider.ATS.PrivilegeAttributesHelper;
import com.borland.security.spi.AttributesCodec;
import com.borland.security.spi.InitializationException;
import com.borland.security.spi.NoDelegatePermissionException;
import com.borland.security.spi.Privileges;
import com.borland.security.spi.RolePermission;
import com.mivotro.vbroker.Logging.LoggerObserverImpl;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.util.VBLogLevel;

import java.io.UnsupportedEncodingException;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.security.auth.Subject;

import org.omg.CORBA.Any;
import org.omg.CSI.AuthorizationElement;
import org.omg.CSIIOP.ServiceConfiguration;
import org.omg.IOP.Codec;
import org.omg.IOP.CodecFactory;
import org.omg.IOP.CodecFactoryHelper;
import org.omg.IOP.CodecPackage.FormatMismatch;
import org.omg.IOP.CodecPackage.InvalidTypeForEncoding;
import org.omg.IOP.CodecPackage.TypeMismatch;
import org.omg.IOP.Encoding;

/**
 * A bare-bones Attributes Transfer Syntax codec. Asserted roles are
 * transformed to role permissions at the receiving end.
 *
 */

public class ATSCodec implements AttributesCodec {

    /**
     * Tag advertised as the privilege-authority syntax and written as the_type of every element
     * built here; decode only examines elements that carry this same tag.
     */
    private static final int ATS_SYNTAX = 1447174401;
    /**
     * Header written into every encoded PrivilegeAttributes and compared byte for byte on decode;
     * a mismatch stops decoding of this and all later elements.
     */
    private static final byte[] ATS_MAGIC = {66, 83, 83, 65, 84, 83};
    /**
     * Decode accepts any version up to this value, so an element of version 1 passes and one of
     * version 2 is rejected.
     */
    private static final short ATS_VERSION = 1;
    /**
     * Attribute key, compared ignoring case, whose values travel as role names and become
     * RolePermission credentials when received.
     */
    private static final String ROLE_ATTRIBUTE = "role";

    private String _name;
    protected LoggerObserverImpl _observer;

    private ORB _orb;
    /**
     * Built in initialize; encode and decode both use it without a null check, so initialize must
     * run before either.
     */
    private Codec _codec;

    // AttributesCodec

    public void initialize(String name, Map parms) throws InitializationException {
        _name = name;
        // The ORB must be stored under "ORB"; if that entry is absent, the next line throws
        // NullPointerException, which the catch turns into an InitializationException.
        _orb = (ORB)parms.get("ORB");
        try {
            _observer = LOG.getLoggerObserver(_orb, _orb.getPropertyManager());
            CodecFactory codecFactory = CodecFactoryHelper.narrow(_orb.resolve_initial_references("CodecFactory"));
            // CDR encapsulation with major version 1 and minor version 2; the peer must decode
            // with the same encoding for the element bytes to parse.
            _codec = codecFactory.create_codec(
                    new Encoding(
                            org.omg.IOP.ENCODING_CDR_ENCAPS.value, (byte)1, (byte)2));
        } catch (Exception e) {
            // Only the message of the underlying exception is kept, not the exception itself as a
            // cause.
            throw new InitializationException("Error initializing ATSCodec "+e.getMessage());
        }
    }

    public String getName() {
        return _name;
    }

    public ServiceConfiguration[] getPrivilegeAuthorities() {
        try {
            // Java always supports UTF-8, so the catch below is not reached in practice.
            return new ServiceConfiguration[] { new ServiceConfiguration(ATS_SYNTAX, "Borland".getBytes("UTF-8")) };
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public int getSupportedEncoding() {
        return ATS_SYNTAX;
    }

    public boolean supportsClientDelegation() {
        return false;
    }

    public AuthorizationElement[] encode(ServiceConfiguration[] clientSyntax,
                                         Privileges dc, Privileges de) throws NoDelegatePermissionException {
        // find ATS syntax, if we have it then encode
        ArrayList ret = new ArrayList();
        byte[] data = null;
        // Each client entry that equals ATS_SYNTAX adds its own elements. For example, a list of
        // [ATS, other] with both sides encodable yields two elements, caller first and asserter
        // second, while a list naming ATS twice yields four.
        for (int i = 0; i < clientSyntax.length; i++) {
            if (clientSyntax[i].syntax == ATS_SYNTAX) {
                if (dc != null) {
                    // data is reassigned for each side; a null result means there is nothing to
                    // assert for that side, so no element is added.
                    if ((data = encodeAttributes(dc)) != null) {
                        if (_observer != null && _observer._logger != null
                                && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                            _observer._logger.debug("Formatted caller attributes using ATS (Attributes Transfer Syntax) format");
                        ret.add(new AuthorizationElement(ATS_SYNTAX, data));
                    }
                }
                if (de != null) {
                    if ((data = encodeAttributes(de)) != null) {
                        if (_observer != null && _observer._logger != null
                                && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                            _observer._logger.debug("Formatted asserter attributes using ATS (Attributes Transfer Syntax) format");
                        ret.add(new AuthorizationElement(ATS_SYNTAX, data));
                    }
                }
            }
        }
        return (AuthorizationElement[])ret.toArray(new AuthorizationElement[ret.size()]);
    }

    public void decode(AuthorizationElement[] el,
                       Privileges dc, Privileges de) {
        if (el == null) return;
        // With neither a caller nor an asserter there is no subject an element could match.
        if (dc == null && de == null) return;

        if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
            String callerName = "null";
            if (dc != null)
                callerName = dc.getSubjectName();
            _observer._logger.debug("Caller : "+callerName);
            String asserterName = "null";
            if (de != null)
                asserterName = de.getSubjectName();
            _observer._logger.debug("Asserter : "+asserterName);
        }

        for (int i = 0; i < el.length; i++) {
            AuthorizationElement ael = el[i];
            if (ael.the_type == ATS_SYNTAX) {
                Any any = null;
                // A TypeMismatch or FormatMismatch is swallowed and leaves any null, so the
                // element is skipped below rather than aborting the call.
                try {
                    any = _codec.decode_value(ael.the_element,
                                              com.borland.security.provider.ATS.PrivilegeAttributesHelper.type());
                } catch (TypeMismatch tex) {
                } catch (FormatMismatch fex) {
                }
                if (any == null) {
                    alert("Unable to decode privileges, ignoring element");
                    continue;
                }
                // Magic and version are checked below only after extraction, because both live
                // inside the decoded structure.
                PrivilegeAttributes attrs = PrivilegeAttributesHelper.extract(any);

                // check magic and version
                if (!Arrays.equals(attrs.magic, ATS_MAGIC)) {
                    alert("Unrecognized magic while decoding privileges");
                    return;
                }
                // A version that is older or equal passes; only a newer one aborts.
                if (attrs.version > ATS_VERSION) {
                    alert("Version mismatch while decoding privileges: ver "+attrs.version+" is newer");
                    return;
                }

                // see to what principal the assertions belong.
                if (dc != null && attrs.subject.equals(dc.getSubjectName()))
                {
                    // decode the assertions
                    decodeAttributes(attrs.assertions, dc);
                    // store the codec information
                    getPrivateCredentials(dc.getSubject(), null).add(new EncoderCache(attrs.subject, ael.the_element));
                }
                else if (de != null && attrs.subject.equals(de.getSubjectName()))
                {
                    // Reached only when the caller did not match; if caller and asserter share a
                    // subject name, the caller branch takes the element.
                    decodeAttributes(attrs.assertions, de);
                    // Caching the received bytes lets a later encode for this subject resend them
                    // unchanged; the null class argument is needed so the add goes to the
                    // subject's live set.
                    getPrivateCredentials(de.getSubject(), null).add(new EncoderCache(attrs.subject, ael.the_element));
                } 
                else
                {
                    // A subject that matches neither name is logged and skipped, and the remaining
                    // elements are still processed.
                    alert("Unknown assertion subject "+attrs.subject+", ignoring element");
                }
            }
        }
    }

    /**
     * Decodes the assertions contained within the given assertions array
     * and puts them into the given Privileges object.
     *
     * @param assertions the array of assertions to be decoded
     * @param pv the Privileges object to store the assertions
     */
    private void decodeAttributes(Assertion[] assertions, Privileges pv) {
        // Entries are written straight into the map that the Privileges object returns, so pv
        // itself sees them afterward.
        Map attrs = pv.getAttributes();
        Set rolePermissions = new HashSet();

        if (assertions != null) {
            for (int i = 0; i < assertions.length; i++) {
                Assertion assertion = assertions[i];

                // Role values are collected as RolePermissions here and, like every other
                // assertion, are also stored as a plain attribute below.
                if(assertion.name.equalsIgnoreCase(ROLE_ATTRIBUTE)) {
                    for(int j = 0; j < assertion.values.length; j++) {
                        rolePermissions.add(new RolePermission(assertion.values[j]));
                    }
                }

                // One value is stored as a String and any other count as a HashSet. For example,
                // name "Dept" with values [a] becomes "dept"→"a", while [a,b] becomes "dept"→{a,b}
                // and [] becomes an empty set. A later assertion with the same lowercase name
                // overwrites an earlier one.
                if (assertion.values.length == 1) {
                    attrs.put(assertion.name.toLowerCase(), assertion.values[0]);
                } else {
                    HashSet valueSet = new HashSet();
                    for (int j = 0; j < assertion.values.length; j++) {
                        valueSet.add(assertion.values[j]);
                    }
                    attrs.put(assertion.name.toLowerCase(), valueSet);
                }
            }
        }

        // Permissions are added after the loop, so none are added if assertions is null.
        pv.getSubject().getPublicCredentials().addAll(rolePermissions);
    }

    // private

    private static class EncoderCache implements com.borland.security.shared.EncoderCache {
        /**
         * Subject name the cached bytes were produced for; the lookup in encodeAttributes matches
         * on it.
         */
        String subject;
        byte[] data;

        public EncoderCache(String subject, byte[] data) {
            this.subject = subject;
            this.data = data;
        }
    }

    /**
     * Returns the encoded PrivilegeAttributes for pv, either from the subject's EncoderCache or
     * freshly built and cached. It returns null when there is no subject, no attribute map, or
     * nothing to assert.
     */
    private byte[] encodeAttributes(final Privileges pv) {
        Subject subject = pv.getSubject();
        if (subject == null)
            return null;

        // see if we have this in the cache
        Iterator it = getPrivateCredentials(subject, EncoderCache.class).iterator();
        // Iterates a class-filtered copy of the private credentials, so only EncoderCache entries
        // are visited.
        while (it.hasNext()) {
            EncoderCache ec = (EncoderCache)it.next();
            // The first entry whose name equals the current subject name wins, even if the
            // attributes have changed since it was cached.
            if (ec.subject.equals(pv.getSubjectName()))
                return ec.data;
        }

        Map attrs = pv.getAttributes();
        if (attrs == null) {
            return null;
        }
        ArrayList assertionList = new ArrayList();
        Set roles = new HashSet();
        Iterator entries = attrs.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry entry = (Map.Entry)entries.next();
            Object key = entry.getKey();
            // Entries with keys that are not Strings cannot become assertions and are dropped.
            if (!(key instanceof String)) {
                continue;
            }
            Object obj = entry.getValue();
            // If the Set holds a value that is not a String, toArray throws ArrayStoreException,
            // and the catch drops the whole entry.
            if (obj instanceof Set) {
                String[] values;
                try {
                    Set valueSet = (Set)obj;
                    values = (String[])valueSet.toArray(new String[valueSet.size()]);
                    if(((String) key).equalsIgnoreCase(ROLE_ATTRIBUTE)) {
                        roles.addAll(valueSet);
                    } else {
                        assertionList.add(new Assertion((String)key, values));
                    }
                } catch (Exception e) {
                    continue;
                }
            } else if (obj instanceof String) {
                // Any value that is neither a Set nor a String falls through both branches and is
                // ignored.
                if(((String) key).equalsIgnoreCase(ROLE_ATTRIBUTE)) {
                    roles.add(obj);
                } else {
                    assertionList.add(new Assertion((String)key, new String[] {(String)obj}));
                }
            }
        }

        // Roles already held as RolePermission public credentials are merged with the role
        // attribute values; the HashSet removes duplicates. For example, role "admin" plus
        // RolePermission names {admin, user} gives [admin, user] in no fixed order.
        for (Iterator i = subject.getPublicCredentials(RolePermission.class).iterator(); i.hasNext();) {
            RolePermission role = (RolePermission)i.next();
            roles.add(role.getName());
        }

        // All roles go into one assertion named ROLE_ATTRIBUTE, added after the other assertions.
        if(roles.size() > 0) {
            String[] rolesArray = (String[]) roles.toArray(new String[roles.size()]);
            assertionList.add(new Assertion(ROLE_ATTRIBUTE, rolesArray));
        }

        // Returning null here makes encode skip this side instead of sending an empty element.
        if (assertionList.isEmpty())
            return null;

        Assertion[] assertions = (Assertion[])assertionList.toArray(new Assertion[assertionList.size()]);

        Any any = _orb.create_any();
        PrivilegeAttributesHelper.insert(any,
                                         new PrivilegeAttributes(ATS_MAGIC, ATS_VERSION,
                                                                 pv.getSubjectName(), assertions));

        try {
            // After a successful encode the bytes are cached under the subject name for reuse; an
            // encoding failure yields an empty array and caches nothing.
            byte[] data = _codec.encode_value(any);
            // cache it
            getPrivateCredentials(subject, null).add(new EncoderCache(pv.getSubjectName(), data));
            return data;
        } catch (InvalidTypeForEncoding e) {
            return new byte[0];
        }
    }

    /**
     * Logs only when an observer and logger exist and ALERT level is enabled; otherwise the
     * message is dropped.
     */
    private void alert(String str) {
        if (_observer != null && _observer._logger != null
                              && _observer._logger.isLoggingAllowed(VBLogLevel.ALERT))
            _observer._logger.log(VBLogLevel.ALERT, null, str, null, null);
    }

    /**
     * Returns the private credentials of the given subject that are an
     * instance of the given class
     */
    private java.util.Set getPrivateCredentials(final Subject subject, final Class clazz) {
        // Subject.getPrivateCredentials(Class) returns a new Set, which is fine for reading, while
        // the no-argument form returns the live backing set that callers need for add. The
        // privileged action is used because access to private credentials may be checked by a
        // security manager.
        return (java.util.Set) AccessController.doPrivileged(
        new PrivilegedAction() {
            public Object run() {
                if (clazz != null)
                    return subject.getPrivateCredentials(clazz);
                else
                    return subject.getPrivateCredentials();
            }
        });
    }

}
