/*
 * Serves as the SendingContext code base for value types. Given repository ids, it reports the
 * codebase string each class was loaded from, builds a FullValueDescription from the class's
 * TypeDescriptor, and lists the repository ids of a class's superclasses. Each plural method calls
 * its singular form once per id, in input order. A static list of class loaders, filled by
 * recordClassLoader, backs loadClass, which the instance methods here do not call.
 */
package com.mivotro.vbroker.rmi.CORBA;

import com.mivotro.vbroker.util.RepIdFunctions;
import com.mivotro.vbroker.util.TypeDescriptor;
import com.mivotro.vbroker.util.VBLogLevel;

import java.io.ObjectStreamField;
import java.io.Serializable;
import java.util.Stack;
import java.util.Vector;

import javax.rmi.CORBA.Util;

import org.omg.CORBA.AttributeDescription;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.Initializer;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.ORB;
import org.omg.CORBA.OperationDescription;
import org.omg.CORBA.Repository;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.ValueDefPackage.FullValueDescription;
import org.omg.CORBA.ValueMember;
import org.omg.SendingContext.CodeBasePOA;

/**
 * This class provides the tracking of code bases required to get
 * repIds of Classes and also metas.
 */

public final class CodeBaseImpl extends CodeBasePOA {
  public CodeBaseImpl() {
  }

  /** The extended form of implementation that the API's CodeBase declares; same answer. */
  public String implementationx(String repId) {
    return implementation(repId);
  }
  
  /**
   * Resolves the id to a local class and asks javax.rmi.CORBA.Util for its codebase; a class with
   * no codebase yields "" rather than null.
   */
  public String implementation(String repId) {
    if (UtilImpl._logger != null && UtilImpl._logger.isLoggingAllowed(VBLogLevel.DEBUG))
      UtilImpl._logger.debug("Entered CodeBase.implementation(): repid = " + repId);
    
    String codebase = null;
    try {
      RepIdFunctions.fromRepId(repId);
      codebase = Util.getCodebase(RepIdFunctions.classFromRepId(repId));
      if (UtilImpl._logger != null && UtilImpl._logger.isLoggingAllowed(VBLogLevel.DEBUG))
        UtilImpl._logger.debug("CodeBase.implementation(): returning with " + codebase);
    } catch (ClassNotFoundException cnfe) {
      cnfe.printStackTrace();
      // A class that cannot be found locally is reported to the peer as MARSHAL with completion
      // maybe; any other failure is caught below and returns null.
      throw new MARSHAL("CodeBaseImpl.implementation()" + cnfe.toString(), MinorCodes.MISSING_LOCAL_VALUE_IMPL, CompletionStatus.COMPLETED_MAYBE);
    } catch (Exception throwable) {
      throwable.printStackTrace();
      return null;
    }
    
    return (codebase != null) ? codebase : "";
  }
  
  /**
   * The result is index-aligned with repIds, and each entry follows implementation's rules, so it
   * may be "" or null.
   */
  public String[] implementations(String[] repIds) {
    String[] codebases = new String[repIds.length];
    
    for (int i = 0; i < repIds.length; i++)
      codebases[i] = implementation(repIds[i]);
    
    return codebases;
  }
  
  private void fillValueMembers(ValueMember value,
                                ObjectStreamField field) {
    throw new org.omg.CORBA.NO_IMPLEMENT();
  }
  
  /**
   * Loaders shared by all instances, newest first, with no duplicates.
   */
  private static Vector _allClassLoaders = new Vector();
  
  public static void recordClassLoader(ClassLoader cl) {
    if (cl != null) {
      // Record classloader only if it was not recorded previously;
      // classloaders are searched in last seen, first searched order.
      if (!_allClassLoaders.contains(cl))
        _allClassLoaders.insertElementAt(cl, 0);
    }
  }
  
  /**
   * Tries each recorded loader in list order, so the most recently recorded loader is tried first;
   * a loader that throws or returns null is skipped. Returns null when no loader finds the class,
   * including when none were recorded.
   */
  public static Class loadClass(String name) {
    for (int i = 0; i < _allClassLoaders.size(); i++) {
      try {
        ClassLoader cl = (ClassLoader) _allClassLoaders.elementAt(i);
        Class clazz = cl.loadClass(name);
        if (clazz == null)
          continue;
        return clazz;
      } catch (Exception e) {
        // Just continue
      }
    }
    
    // Could not find it
    return null;
  }
  
  /**
   * No interface repository is offered; callers receive null.
   */
  public final Repository get_ir() {
    return null;
  }
  
  /**
   * Operations, attributes, initializers, supported interfaces and abstract bases are always
   * empty, and the value is never truncatable. Only ClassNotFoundException is turned into MARSHAL;
   * other exceptions propagate.
   */
  public final FullValueDescription meta(String repId) {
    if (UtilImpl._logger != null && UtilImpl._logger.isLoggingAllowed(VBLogLevel.DEBUG))
      UtilImpl._logger.debug("Entered CodeBase.meta() w/ repid = " + repId);
    
    try {
      String qualifiedName = RepIdFunctions.fromRepId(repId);
      
      // Look up a registered descriptor first, then fall back to loading the class
      TypeDescriptor td = TypeDescriptor.locateDesc(qualifiedName, repId);
      
      if (td == null)
        td = TypeDescriptor.get(javax.rmi.CORBA.Util.loadClass(qualifiedName, null, null), true);
      
      FullValueDescription fvd =
              new FullValueDescription();
      fvd.name = td._name;
      fvd.id = repId;
      fvd.is_abstract = td._abstract;
      fvd.is_custom = td._custom;
      // defined_in stays unset when the descriptor names no enclosing type.
      if (td._definedInName != null) {
        TypeDescriptor definedIn = TypeDescriptor.get(RepIdFunctions.loadClass(td._definedInName), true);
        fvd.defined_in = definedIn._repId;
        if (fvd.defined_in == null) {
          fvd.defined_in = ""; // "" means not known
        }
      }
      // The version is the serial version UID in unsigned hex, e.g. 42 becomes "2a" and -1 becomes
      // "ffffffffffffffff".
      fvd.version = Long.toHexString(td._oclazz.getSerialVersionUID());
      if (fvd.version == null) {
        fvd.version = ""; // "" means not known
      }
      fvd.operations = new OperationDescription[0];
      fvd.attributes = new AttributeDescription[0];
      fvd.members = td._mems;
      fvd.initializers = new Initializer[0];
      fvd.supported_interfaces = new String[0];
      fvd.abstract_base_values = new String[0];
      fvd.is_truncatable = false;
      Class superClass = td._clazz.getSuperclass();
      // A superclass that is absent, an array or not Serializable gives no value base, e.g. a
      // direct subclass of Object gets "".
      if (superClass == null ||
              superClass.isArray() ||
              !Serializable.class.isAssignableFrom(superClass)) {
        fvd.base_value = ""; // "" means unknown
      } else {
        TypeDescriptor superClassTD = TypeDescriptor.get(superClass, true);
        fvd.base_value = superClassTD._repId; // may be null
        if (fvd.base_value == null) {
          fvd.base_value = "";
        }
      }
      // Every description carries the generic tk_value TypeCode from the singleton ORB, not a
      // type-specific one.
      fvd.type = ORB.init().get_primitive_tc(TCKind.tk_value);
      
      if (UtilImpl._logger != null && UtilImpl._logger.isLoggingAllowed(VBLogLevel.DEBUG))
        UtilImpl._logger.debug("CodeBase.meta returning result: " + prettyPrint(fvd));
      
      return fvd;
    } catch (ClassNotFoundException cnfe) {
      throw new MARSHAL("CodeBaseImpl.meta(): " + cnfe.toString(), MinorCodes.MISSING_LOCAL_VALUE_IMPL, CompletionStatus.COMPLETED_MAYBE);
    }
  }
  
  /**
   * One description per id in input order; a failure on any id aborts the whole call, so no
   * partial array is returned.
   */
  public final FullValueDescription[] metas(String[] repIds) {
    FullValueDescription fvds[] = new FullValueDescription[repIds.length];
    
    for (int i = 0; i < repIds.length; i++)
      fvds[i] = meta(repIds[i]);
    
    return fvds;
  }
  
  /**
   * Walks superclasses up to, but not including, Object and returns their repository ids, nearest
   * first.
   */
  public final String[] bases(String repId) {
    try {
      Stack repIdStack = new Stack();
      Class currentClass = RepIdFunctions.classFromRepId(repId);
      Class superClass = currentClass.getSuperclass();
      while (!superClass.equals(Object.class)) {
        TypeDescriptor superClassTD = TypeDescriptor.get(superClass, true);
        repIdStack.push(superClassTD._repId);
        superClass = superClass.getSuperclass();
      }
      String repIds[] = new String[repIdStack.size()];
      // Filling from the end while popping keeps push order: for C extends B extends A, the pushes
      // are B then A, and the pops put A into [1] and B into [0].
      for (int i = repIds.length - 1; i >= 0; i--) {
        repIds[i] = (String) repIdStack.pop();
      }
      return repIds;
    } catch (Throwable t) {
      if (t instanceof MARSHAL) {
        throw (MARSHAL) t;
      } else {
        throw (new MARSHAL("CodeBaseImpl.bases()" + t.toString(), MinorCodes.MISSING_LOCAL_VALUE_IMPL, CompletionStatus.COMPLETED_MAYBE));
      }
    }
  }
  
  /**
   * Debug rendering of a description; empty arrays print as " null", and each member uses the
   * ValueMember form below.
   */
  private String prettyPrint(FullValueDescription v) {
    StringBuffer sb = new StringBuffer("");
    sb.append("\n\tname = " + v.name);
    sb.append("\n\tid = " + v.id);
    sb.append("\n\tis_abstract = " + v.is_abstract);
    sb.append("\n\tis_custom = " + v.is_custom);
    sb.append("\n\tdefined_in = " + v.defined_in);
    sb.append("\n\tversion = " + v.version);
    sb.append("\n\tsupported_interfaces =");
    if (v.supported_interfaces.length > 0) {
      for (int i = 0; i < v.supported_interfaces.length; i++)
        sb.append(" " + v.supported_interfaces[i]);
    } else {
      sb.append(" null");
    }
    sb.append("\n\tabstract_base_values =");
    if (v.abstract_base_values.length > 0) {
      for (int i = 0; i < v.abstract_base_values.length; i++)
        sb.append(" " + v.abstract_base_values[i]);
    } else {
      sb.append(" null");
    }
    sb.append("\n\tis_truncatable = " + v.is_truncatable);
    sb.append("\n\tmembers =");
    if (v.members.length > 0) {
      for (int i = 0; i < v.members.length; i++)
        sb.append("\n\t\t" + i + ": " + prettyPrint(v.members[i]));
    } else {
      sb.append(" null");
    }
    return sb.toString();
  }
  
  protected static String prettyPrint(ValueMember v) {
    StringBuffer sb = new StringBuffer("");
    // The type is shown as its integer TCKind value, not its name.
    sb.append("type = " + v.type.kind().value() + " " + "name = " + v.name + " " + "access = " + v.access);
    return sb.toString();
  }
}
