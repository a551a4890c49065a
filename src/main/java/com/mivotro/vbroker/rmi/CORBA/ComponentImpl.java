package com.mivotro.vbroker.rmi.CORBA;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.IOP.EntityRegistry;
import com.mivotro.vbroker.IOP.TaggedComponent;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.INTERNAL;

/**
 * Specification-defined CodeBaseComponent for programmatic manipulation
 *  and transfer of code base information.
 *
 */
public class ComponentImpl implements ComponentValue, Cloneable {
  /**
   * Must be the vendor ORB type because it creates the CDR streams; the constructors cast and fail
   * on any other ORB.
   */
  private final ORB _orb;
  /**
   * Either this encoded form or _codebase is set at construction; the other is filled lazily on
   * first use.
   */
  private TaggedComponent _component;
  private String _codebase;

  private static String[] _truncatable_ids = {"IDL:mivotro.com/rmi/CORBA/ComponentValue:1.0"};

  public ComponentImpl(org.omg.CORBA.ORB orb, String codebase) {
    _orb = (ORB) orb;
    codebase(codebase);
  }

  public ComponentImpl(final org.omg.CORBA.ORB orb, EntityRegistry entityRegistry, TaggedComponent component) {
    _orb = (ORB) orb;

    // validate id is CodeBase
    if (component.tag != this.tag()) throw new BAD_PARAM("Invalid TaggedComponent:" + component);
    _component = component;
  }

  public int tag() {
    return 25;
  }

  /**
   * Returns this ComponentValue in human-readable format.
   */
  public String prettyPrint() {
    StringBuffer sb = new StringBuffer("codebase = ");
    sb.append(codebase());

    return sb.toString();
  }

  /**
   * Returns this ComponentValue in human-readable format.
   */
  public String toString() {
    return prettyPrint();
  }

  /**
   * Returns this ComponentValue in TaggedComponent format.
   */
  public TaggedComponent toTaggedComponent() {
    // Double-checked lazy encoding; the fields are not volatile, so the check outside the lock
    // gives no ordering guarantee.
    if (_component == null) {
      synchronized (this) {
        if (_component == null) {
          // encode into byte array
          OutputStream cdrOut = (OutputStream) _orb.create_cdr_output_stream();

          // special encapsulated inneroctet stream
          // with just byte_order leading boolean
          cdrOut.write_boolean(false);
          cdrOut.write_string(_codebase);
          _component = new TaggedComponent(tag(), cdrOut.toByteArray());
          cdrOut.destroy();
          cdrOut = null;
        }
      }
    }

    return _component;
  }

  /**
   * Returns a shallow copy of this ComponentValue.
   */
  public ComponentValue copy() {
    try {
      // The copy shares the same TaggedComponent and its byte array.
      return (ComponentImpl) this.clone();
    } catch (java.lang.CloneNotSupportedException cnse) {
      throw (new org.omg.CORBA.INTERNAL(cnse.getMessage()));
    }
  }

  /**
   * Returns true if the data content of this ComponentValue
   * matches the other according to some criterion which depends on the
   * component tag. If not specified elsewhere, the criterion is equality.
   */
  public boolean matchesTemplate(ComponentValue other) {
    if (this == other) return true;

    if (other == null) return false; // short-circuit on null

    if (other instanceof ComponentImpl) {
      ComponentImpl that = (ComponentImpl) other;
      // Comparison goes through codebase(), which decodes a component-built instance on demand, so
      // both construction paths compare the same way.
      return codebase().equals(that.codebase());
    }

    return false;
  }

  /**
   * Returns codebase from this CodeBase Component.
   */
  public String codebase() {
    if (_codebase == null) {
      synchronized (this) {
        if (_codebase == null) {
          // decode from encapsulated inner octet stream
          InputStream byteIn = _orb.create_cdr_input_stream(_component.component_data);
          // The first boolean of the encapsulation sets the byte order used to read the string
          // that follows.
          byteIn.byteOrder(byteIn.read_boolean());
          codebase(byteIn.read_string());
          byteIn.destroy();
          byteIn = null;
        }
      }
    }

    return _codebase;
  }

  /**
   * Two components are equal when their codebases are equal.
   */
  public boolean equals(Object obj) {
    if (obj instanceof ComponentImpl)
      return matchesTemplate((ComponentImpl) obj);
    else
      return false;
  }

  /**
   * Returns hashcode based on the codebase.
   */
  public int hashCode() {
    // Stays consistent with equals because both use the decoded codebase string.
    return codebase().hashCode();
  }

  //*******************************************
  // IMPLEMENTATION DETAILS
  //*******************************************

  // a null codebase is stored as ""
  private final void codebase(String codebase) {
    // Null is stored as "", so equals, hashCode and encoding never meet a null codebase.
    _codebase = codebase;

    if (_codebase == null) {
      _codebase = "";
    }
  }

  //***********************
  // truncatables
  //***********************

  /**
   * Returns list of truncatable IDs (bases) supported.
   */
  public java.lang.String[] _truncatable_ids() {
    return _truncatable_ids;
  } // end of _truncatable_ids()
}
