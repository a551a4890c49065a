/*
 * Represents a TLS transport security component, holding supports/requires flags and a list of
 * transport addresses. It is built either directly from those values or by parsing the CDR
 * encapsulation inside a tagged component. toTaggedComponent re-encodes the current state, and
 * equals, hashCode and matchesTemplate all compare that re-encoded byte form rather than the
 * fields.
 */
package com.borland.security.csiv2;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.IOP.EntityRegistry;
import com.mivotro.vbroker.IOP.TaggedComponent;
import com.mivotro.vbroker.orb.ORB;

import java.util.Arrays;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CSIIOP.TLS_SEC_TRANS;
import org.omg.CSIIOP.TLS_SEC_TRANSHelper;
import org.omg.CSIIOP.TransportAddress;

public class TLSCompImpl extends MechanismImpl implements TLSComponentValue {
  private TransportAddress[] _addresses;
  private ORB _orb;

  public TLSCompImpl(ORB o, short target_supports, short target_requires, TransportAddress[] addrs) {
    super(target_supports, target_requires);
    _addresses = addrs;
    _orb = o;
  }

  /**
   * Parses an existing component; it starts with zero flags and then overwrites them with the
   * values decoded from the encapsulation.
   */
  public TLSCompImpl(ORB o, EntityRegistry r, TaggedComponent tc) {
    super((short)0, (short)0);
    _orb = o;
    if(tc.tag != tag()) throw new BAD_PARAM("Component is not a TLS_SEC_TRANS component");

    InputStream in = o.create_input_stream(tc.component_data);
    // The leading boolean of an encapsulation is its byte-order flag, so it must be applied before
    // the struct is read or multi-byte fields decode wrongly.
    boolean littleEndian = in.read_boolean();
    in.byteOrder(littleEndian);
    TLS_SEC_TRANS t = TLS_SEC_TRANSHelper.read(in);
    target_supports(t.target_supports);
    target_requires(t.target_requires);
    in.destroy();
    _addresses = t.addresses;
  }

  public String[] _truncatable_ids() {
    return new String[] { "IDL:borland.com/csiv2/ASMechValue:1.0" };
  }

  public TransportAddress[] addresses() {
    return _addresses;
  }

  public int tag() {
    return 36;
  }

  public String prettyPrint() {
    StringBuffer buf = new StringBuffer();
    buf.append("TAG_TLS_SEC_TRANS {");
    buf.append(" Supports = " + target_supports());
    buf.append(" Requires = " + target_requires());
    buf.append("\n Addresses = {\n");
    for(int j = 0; j < _addresses.length; j++) {
      buf.append("   " + _addresses[j].host_name + ":" + fix(_addresses[j].port) + " \n");
    }
    buf.append("}\n");
    return buf.toString();
  }

  public TaggedComponent toTaggedComponent() {
    OutputStream out = (OutputStream)_orb.create_cdr_output_stream();
    // Writes the byte-order flag as false (big-endian) so the bytes form an encapsulation that the
    // parsing constructor can read back.
    out.write_boolean(false);
    TLS_SEC_TRANSHelper.write(out, new TLS_SEC_TRANS(target_supports(), target_requires(), _addresses));
    try {
      return new TaggedComponent(tag(), out.toByteArray());
    } finally {
      out.destroy();
    }
  }

  /**
   * Returns the same instance rather than a new object, so the copy and the original share one
   * addresses array.
   */
  public ComponentValue copy() {
    return this;
  }

  /**
   * Two components match only when their encodings are byte-identical, so the same addresses in a
   * different order do not match.
   */
  public boolean matchesTemplate(ComponentValue component) {
    if(component.tag() != tag()) return false;
    if(!(component instanceof TLSCompImpl)) return false;
    TaggedComponent tc1 = toTaggedComponent();
    TaggedComponent tc2 = ((TLSCompImpl)component).toTaggedComponent();
    return Arrays.equals(tc1.component_data, tc2.component_data);
  }

  public int hashCode() {
    // XORs every encoded byte, which keeps it consistent with equals because both use the same
    // bytes; bytes are sign-extended, so the hash can be negative.
    int hash = 0;
    TaggedComponent comp = toTaggedComponent();
    for(int i = 0; i < comp.component_data.length; i++) {
      hash ^= comp.component_data[i];
    }
    return hash;
  }

  public boolean equals(Object e) {
    if (this == e) {
      return true;
    }
    if (e == null || !(e instanceof TLSCompImpl)) {
      return false;
    }
    return Arrays.equals(toTaggedComponent().component_data, ((TLSCompImpl)e).toTaggedComponent().component_data);
  }

  /**
   * Host names are compared exactly, and stored ports are widened to unsigned before the
   * comparison.
   */
  public boolean contains(String host, int port) {
    for(int i = 0; i < _addresses.length; i++) {
      if (_addresses[i].host_name.equals(host) && port == fix(_addresses[i].port)) {
        return true;
      }
    }
    return false;
  }

  // Converts a port stored as a signed short to its unsigned int value
  private static int fix(short s) {
    // For example, a stored short of -1 gives 65535 and -443 gives 65093, while 443 is returned
    // unchanged.
    return s < 0? s + 65536 : s;
  }
}
