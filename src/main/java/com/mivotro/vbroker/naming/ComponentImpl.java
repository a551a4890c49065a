/*
 * Holds a cluster IOR string in one of two forms: the client constructor keeps the string, and the
 * server constructor keeps a received TaggedComponent after checking its tag. toTaggedComponent
 * and ior convert between the two forms lazily, and ior drops the component once it has been
 * decoded.
 */
package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.CORBA.ORB;
import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.IOP.EntityRegistry;
import com.mivotro.vbroker.IOP.TaggedComponent;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.INTERNAL;

final class ComponentImpl implements Cloneable, ComponentValue {

  private ORB                 _orb;
  private TaggedComponent     _component = null;
  private String              clusterIOR = null;
  /*_truncatable_ids() specified in "interface ComponentValue"*/
  private static String[] _truncatable_ids = {
    "IDL:mivotro.com/naming/ComponentValue:1.0"
  };

  //for client side
  ComponentImpl(String ior) {
    clusterIOR = ior;
  }

  //for server side
  public ComponentImpl(com.mivotro.vbroker.CORBA.ORB orb,
                       EntityRegistry registry,
                       TaggedComponent component) {
    _orb = orb;
    // A null component or one whose tag differs from tag() raises BAD_PARAM.
    if (component == null || component.tag != tag()) {
      throw new BAD_PARAM(
                       "Invalid tagged component: "+component
                       );
    }
    _component = component;
  }


  public int tag() {
    return 1447645953;
  }

  public boolean matchesTemplate(ComponentValue that) {
    return true;
  }

  public TaggedComponent toTaggedComponent() {

    TaggedComponent component = _component;
    if (component == null) {
      // The bytes use the platform default charset, and the same charset is used when ior()
      // decodes them back into a string.
      component = new TaggedComponent(tag(), clusterIOR.getBytes());
    }

    return component;
  }

  String ior() {
    if (_component != null) {
      // After this, _component is null, so a later toTaggedComponent rebuilds the component from
      // the string.
      clusterIOR = new String(_component.component_data);
      _component = null;
    }

    return clusterIOR;
  }

  public String prettyPrint() {

    String s = null;
    if (clusterIOR != null)  {
      s = clusterIOR;
    }
    if (s == null && _component != null) {
      s = new String(_component.component_data);
    }

    StringBuffer sb = new StringBuffer("Cluster component: {{{\n ");

    // With an ORB, the IOR text up to the first '/' is parsed and printed; without one, the raw
    // string is printed in brackets.
    if (_orb != null) {
      sb.append(((com.mivotro.vbroker.orb.ORB)_orb).string_to_ior(
			s.substring(0, s.indexOf('/'))).prettyPrint());
      sb.append(" }}}");
      return sb.toString();
    }
    else {
      return new String("[ " + s + " ]");
    }
  }

  public ComponentValue copy() {
    try {
      // super.clone already copies every field, including clusterIOR.
      ComponentImpl that = (ComponentImpl)(super.clone());
      that.clusterIOR = clusterIOR;
      return that;
    } catch (CloneNotSupportedException ex) {
      throw new INTERNAL();
    }
  }

  public String[] _truncatable_ids() {
    return _truncatable_ids;
  }
}
