/*
 * A struct of three public strings that the no-argument constructor sets to empty strings and the
 * other constructor sets as given. equals compares the fields in order and treats two nulls as
 * equal. hashCode folds only the non-null fields into a fixed seed, so equal objects always hash
 * the same.
 */
package com.mivotro.vbroker.ObjLocation;

/**
 Describes a trigger by repository id, instance name and host name.
*/
public final class TriggerDesc implements org.omg.CORBA.portable.IDLEntity 
{
  public String repository_id;
  public String instance_name;
  public String host_name;

  public TriggerDesc() {
    // With the no-argument constructor, no field starts out null.
    repository_id = "";
    instance_name = "";
    host_name = "";
  }

  /**
   * Values are stored as passed, so nulls are allowed here.
   */
  public TriggerDesc(String _repository_id, String _instance_name, String _host_name) {
    repository_id = _repository_id;
    instance_name = _instance_name;
    host_name = _host_name;
  }

  public String toString() {
    StringBuffer buf = new StringBuffer("struct com.mivotro.vbroker.ObjLocation.TriggerDesc {");
    buf.append("\n");
    // A non-null value is printed in double quotes; a null appends the bare word null.
    buf.append("java.lang.String repository_id="); buf.append(((repository_id != null) ? ("\"" + repository_id + "\"") : null)); buf.append(",");
    buf.append("\n");
    buf.append("java.lang.String instance_name="); buf.append(((instance_name != null) ? ("\"" + instance_name + "\"") : null)); buf.append(",");
    buf.append("\n");
    buf.append("java.lang.String host_name="); buf.append(((host_name != null) ? ("\"" + host_name + "\"") : null)); buf.append("\n");
    buf.append("}");
    return buf.toString();
  }

  @Override
  public boolean equals(Object _o) {
    if (this == _o) return true;
    if (_o == null) return false;
    if (_o instanceof TriggerDesc) {
      TriggerDesc _oo = (TriggerDesc)_o;
      // Each later field is compared only while all earlier ones have matched, so the first
      // mismatch decides the result.
      boolean _res = ((this.repository_id == _oo.repository_id) || ((this.repository_id != null) && (_oo.repository_id != null) && (this.repository_id.equals(_oo.repository_id))));
      if (_res) {
        _res = ((this.instance_name == _oo.instance_name) || ((this.instance_name != null) && (_oo.instance_name != null) && (this.instance_name.equals(_oo.instance_name))));
      }
      if (_res) {
        _res = ((this.host_name == _oo.host_name) || ((this.host_name != null) && (_oo.host_name != null) && (this.host_name.equals(_oo.host_name))));
      }
      return _res;
    }
    else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    // Fixed seed. For example, when all three fields are null the hash is just this seed.
    int h0 = -1912289855;
    if (repository_id != null) {
      // Each non-null field multiplies the running hash by 31 and adds its own hash; a null field
      // is skipped without changing the value.
      h0 = 31 * h0 + repository_id.hashCode();
    }
    if (instance_name != null) {
      h0 = 31 * h0 + instance_name.hashCode();
    }
    if (host_name != null) {
      h0 = 31 * h0 + host_name.hashCode();
    }
    return h0;
  }

  private static final long serialVersionUID = 1L;

}
