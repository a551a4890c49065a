/*
 * Picks one concrete Factory for the running JVM and caches it statically. Subclasses supply
 * object streams built over a FieldWriter or FieldReader, and a FieldAccess.
 */
package com.mivotro.vbroker.rmi.CORBA;

import com.mivotro.vbroker.util.JavaVM;

import java.io.IOException;

abstract class Factory {

  private static Factory _factory = null;

  static public Factory getFactory() {
    // only run block code once
    if (_factory == null) {
      // The second null test inside the lock stops two threads that both saw null from creating
      // two factories.
      synchronized (Factory.class) {
        if (_factory == null) {
          String version;
          String factoryClassName;

          if (JavaVM.isJava2()) {
            version = "Java(TM) 2 Platform";
            factoryClassName = "com.mivotro.vbroker.rmi.CORBA.Java2Factory";
          } else {
            version = "Java(TM) 1.1 Platform";
            factoryClassName = "com.mivotro.vbroker.rmi.CORBA.Java1Factory";
          }

          // Loaded by name with a no-argument constructor; any failure becomes a RuntimeException
          // naming the platform.
          try {
            Class factoryClass = Class.forName(factoryClassName);
            _factory = (Factory) factoryClass.newInstance();
          } catch (Exception e) {
            throw new RuntimeException("Could not load factory for " + version +
                    " support [" + e.getMessage() + "]");
          }
        }
      }
    }
    return _factory;
  }

  abstract java.io.ObjectOutputStream getOutputStream(FieldWriter forwriter)
          throws IOException;

  abstract java.io.ObjectInputStream getInputStream(FieldReader forreader)
          throws IOException;

  abstract FieldAccess getFieldAccess();
}
