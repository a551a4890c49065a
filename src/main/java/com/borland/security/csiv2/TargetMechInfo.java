/*
 * Bundles a target, its compound security mechanism value and an authentication context for
 * choosing a mechanism. The mechanism OID is taken from the authentication layer at construction,
 * and the encoded target name is cached on first use. The SAS queries read the CSMV's SAS layer
 * and report false or null when that layer is absent. equals and compareTo consider only
 * target_requires and the authentication context.
 */
package com.borland.security.csiv2;

import com.borland.security.spi.AuthenticationMechanism;
import com.borland.security.spi.Target;
import com.borland.security.util.ObjectIdentifier;

import java.util.ArrayList;
import java.util.Arrays;

import org.omg.CSIIOP.ServiceConfiguration;

public class TargetMechInfo implements Comparable {
  private transient CompoundSecMechValue _csmv = null;
  private transient AuthenticationMechanism _mechanism = null;
  private transient Target _target = null;
  private transient Object _auth_context;
  private transient ArrayList _bids;
  private ObjectIdentifier _oid;
  private byte[] _target_bytes;

  public TargetMechInfo(Target target, CompoundSecMechValue csmv, Object auth_context) {
    // A null CSMV is refused because the mechanism OID is read from it immediately. The cast to
    // ASMechImpl fails for any other authentication layer implementation.
    if (csmv == null) {
      throw new IllegalArgumentException("Null CSMV");
    }
    _csmv = csmv;
    _oid = ((ASMechImpl)csmv.as_mech()).getMechOID();
    _auth_context = auth_context;
    _target = target;
  }

  public ObjectIdentifier getMechOID() {
    return _oid;
  }

  public String getMechanismOID() {
    return _oid.toString();
  }

  public CompoundSecMechValue getCSMV() {
    return _csmv;
  }

  public GSSNTExportedName getTargetName() {
    return _csmv.as_mech().target_name();
  }

  public void setBids(ArrayList bids) {
    _bids = bids;
  }

  public ArrayList getBids() {
    return _bids;
  }

  public Object getAuthContext() {
    return _auth_context;
  }

  public void setAuthContext(Object context) {
    _auth_context = context;
  }

  public byte[] getTargetBytes() {
    // Lazy fill of the encoded target name; the two OID getters below repeat this check, so
    // whichever of the three runs first fills the cache.
    if (_target_bytes == null) {
      _target_bytes = _csmv.as_mech().target_name().getEncoded();
    }
    return _target_bytes;
  }

  public ObjectIdentifier getTargetOID() {
    if (_target_bytes == null) {
      _target_bytes = _csmv.as_mech().target_name().getEncoded();
    }
    try {
      // Any failure to parse the cached bytes as an exported name yields null instead of an
      // exception.
      GSSNTExportedNameImpl xname = new GSSNTExportedNameImpl(_target_bytes);
      return xname.getMechOID();
    } catch (Exception e) {
      return null;
    }
  }

  public byte[] getTargetOIDBytes() {
    if (_target_bytes == null) {
      _target_bytes = _csmv.as_mech().target_name().getEncoded();
    }
    try {
      GSSNTExportedNameImpl xname = new GSSNTExportedNameImpl(_target_bytes);
      return xname.getMechanismOID();
    } catch (Exception e) {
      return null;
    }
  }

  public Target getTarget() {
    return _target;
  }

  public boolean supportsNamingMech(byte[] oid) {
    if (_csmv != null) {
      SASMechValue sasm = _csmv.sas_mech();
      if (sasm != null) {
        byte[][] oids = sasm.getSupportedNamingMechanisms();
        // Each advertised naming OID is compared byte for byte; with no CSMV or no SAS layer the
        // answer is false.
        for (int i = 0; i < oids.length; i++) {
          if (Arrays.equals(oids[i], oid)) {
            return true;
          }
        }
      }
    }
    return false;
  }

  public boolean supportsIdentityType(int type) {
    SASMechValue sasm = _csmv.sas_mech();
    if (sasm != null) {
      // True only when every requested bit is supported: type 3 against supported 7 gives true,
      // type 9 against 7 gives false, and type 0 is always true once a SAS layer exists.
      return (type & sasm.getSupportedIdentityTypes()) == type;
    }
    return false;
  }

  public boolean requiresDelegationByClient() {
    SASMechValue sasm = _csmv.sas_mech();
    if (sasm != null) {
      // Tests bit 0x800 of the SAS layer's target_requires flags.
      short opt = 0x800;
      return (sasm.target_requires() & opt) == opt;
    }
    return false;
  }

  public boolean supportsDelegationByClient() {
    SASMechValue sasm = _csmv.sas_mech();
    if (sasm != null) {
      short opt = 0x800;
      return (sasm.target_supports() & opt) == opt;
    }
    return false;
  }

  public ServiceConfiguration[] getServiceConfiguration() {
    if (_csmv != null) {
      SASMechValue sasm = _csmv.sas_mech();
      if (sasm != null) {
        return sasm.getPrivilegeAuthorities();
      }
    }
    return null;
  }

  public boolean equals(Object e) {
    if (e == null) {
      return false;
    } else if(e == this) {
      return true;
    } else if(e instanceof TargetMechInfo) {
      TargetMechInfo t = (TargetMechInfo)e;
      // Equality ignores the target and the OID: two infos are equal when the CSMV target_requires
      // values match and the auth contexts are equal.
      if (_csmv.target_requires() == t._csmv.target_requires() && _auth_context.equals(t._auth_context)) {
        return true;
      }
    }
    return false;
  }

  public int compareTo(Object e) {
    if (e == null) {
      return -1;
    } else if(e == this) {
      return 0;
    } else if(e instanceof TargetMechInfo) {
      TargetMechInfo t = (TargetMechInfo)e;
      // Within one auth context, the order follows target_requires: 5 against 3 gives 1, equal
      // values give 0, and 3 against 5 gives -1. Different contexts and foreign objects give -1.
      if (_auth_context.equals(t._auth_context)) {
        if (_csmv.target_requires() > t._csmv.target_requires()) {
          return 1;
        } else if (_csmv.target_requires() == t._csmv.target_requires()) {
          return 0;
        }
      }
    }
    return -1;
  }
}
