/*
 * Represents a GSSUP target by its realm name: the plain name serves getName, toString, equals and
 * hashCode, while the base class holds the GSSUP mechanism OID in DER form and the escaped UTF-8
 * name, so "a@b" is stored as the bytes of "a\@b".
 */
package com.borland.security.provider;

import com.borland.security.csiv2.GssOid;

import java.io.UnsupportedEncodingException;

/**
 * A GSSUP target identified by its realm name
 */
public class GSSUPTarget extends TargetBase {
    private String _target;

    public GSSUPTarget(String target) {
        super();
        _target = target;
        try {
            init(GssOid.GSSUP.id().toDERBytes(), GSSNameFormUtil.escape(target).getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
        }
        _target = target;
    }

    public GSSUPTarget(byte[] encoded) {
        super(GssOid.GSSUP.id().toDERBytes(), encoded);
        try {
            // Reverses the string constructor by unescaping the encoded bytes back into the realm.
            _target = GSSNameFormUtil.unescape(new String(encoded, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
        }
    }

    @Override
    public String getName() {
        return _target;
    }

    @Override
    public boolean equals(Object obj) {
        // Two GSSUPTargets are equal when their realm names match, consistent with hashCode.
        if (obj instanceof GSSUPTarget) {
            return _target.equals(((GSSUPTarget) obj)._target);
        } else {
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        return "GSSUPTarget".hashCode() + _target.hashCode();
    }


    @Override
    public String toString() {
        return getName();
    }
}
