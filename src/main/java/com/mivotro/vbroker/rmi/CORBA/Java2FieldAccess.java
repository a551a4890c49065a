/*
 * Reads, writes and allocates Serializable objects for CORBA value marshalling, turning failures
 * in the public operations into org.omg.CORBA.MARSHAL. Reads and writes of non-final fields go
 * through java.lang.reflect.Field. Final fields, bulk field transfer and instance allocation go
 * instead to non-public methods of ObjectStreamClass and ObjectInputStream, which are found by
 * name, made accessible and cached lazily in instance fields under the instance lock. A write to a
 * final field first resolves the field's ID through getFieldID, which keeps a static weak cache,
 * then hands that ID, a JVM type code and the value as big-endian bytes to the stream's setter.
 * Enum name and constant lookups cache their Method objects in static fields under the class lock,
 * and callers reach everything else through the single instance built at class load.
 */
package com.mivotro.vbroker.rmi.CORBA;

import com.mivotro.vbroker.util.FieldDescriptor;
import com.mivotro.vbroker.util.JavaVM;
import com.mivotro.vbroker.util.TypeDescriptor;
import com.mivotro.vbroker.util.VBLogLevel;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectStreamField;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.WeakHashMap;

import org.omg.CORBA.MARSHAL;

/**
 * The constructor is private and the shown code creates only the instance in singleton, so the
 * cached Method fields below are filled once and then shared by every caller of that instance.
 */
class Java2FieldAccess implements FieldAccess
{
  /**
   * Holds whichever allocator is looked up first: the package-private instance method newInstance
   * of ObjectStreamClass (doAllocateObject14) or the static private allocateNewObject of
   * ObjectInputStream (the fallback branch of doAllocObject).
   */
  private Method	_allocObject	 = null;
  /**
   * These Method fields stay null until their init method succeeds; after a failed lookup they
   * remain null, so the later invoke throws NullPointerException, which each caller's catch turns
   * into MARSHAL.
   */
  private Method      	_setPrimitiveField=null;
  private Method      	_setObjectField   =null;
  private Method      	_getFieldIDs      =null;
  private Method      	_setObjFieldValues=null;
  private Method        _setPrimFieldValues=null;
  private Method        _getObjFieldValues =null;
  private Method        _getPrimFieldValues=null;
  /**
   * Static, unlike the fields above; filled and used only while holding the Java2FieldAccess class
   * lock.
   */
  private static Method _enumValueOf = null;
  private static Method _enumName = null;
  /**
   * Maps a reflected Field to its field ID stored as a decimal string; weak keys let entries go
   * when the Field is collected, and every access synchronizes on the map itself.
   */
  private static WeakHashMap _fidMap  = new WeakHashMap();
    
  /**
   * Resolves the field's ID by asking the declaring class's ObjectStreamClass for a one-field
   * batch of IDs, then caches the answer; a cache hit skips the reflective call entirely.
   */
  private long getFieldID( Field field ) {
      String value = null;
      // Only the map access is locked, so two threads that both miss may each compute the ID and
      // put it; the later put simply overwrites the same value.
      synchronized (_fidMap) {
          value = (String)_fidMap.get(field);
      }
      if (value != null) 
          return Long.parseLong(value,10);
      long fieldID     = -1;
      try
      {      
          ObjectStreamClass osc = ObjectStreamClass.lookup(field.getDeclaringClass());
          ObjectStreamField osf = osc.getField(field.getName());
          Method method =null;
          if(_getFieldIDs==null)
          {
              synchronized (this) {
                  method=null;
                  if(_getFieldIDs==null)
                  {
                      // The three parameter types are ObjectStreamField[], long[] and long[],
                      // spelled as JVM array descriptors.
                      method = ObjectStreamClass.class.getDeclaredMethod("getFieldIDs",
                                                        new Class[]{Class.forName("[Ljava.io.ObjectStreamField;"),Class.forName("[J"),Class.forName("[J")});
                      method.setAccessible(true);
                      _getFieldIDs=method;
                  }
              }
          }
          // One-element arrays let the private method write the ID into slot 0; -1 is the sentinel
          // for a slot it did not fill.
          ObjectStreamField[] osfA = new ObjectStreamField[] {osf};
          long[] primFieldIDs = {-1};
          long[] objFieldIDs = {-1};
          Object[] args = {osfA, primFieldIDs, objFieldIDs};
          _getFieldIDs.invoke(osc, args);
          // If the stream method writes, say, 24 into the primitive slot, the result is 24; if it
          // fills only the object slot, the primitive slot stays -1 and the object slot's value is
          // taken.
          fieldID = (primFieldIDs[0] != -1) ? primFieldIDs[0] : objFieldIDs[0];
          // Only a lookup that succeeded reaches this put. After a failure the method throws
          // and caches nothing, so the next call retries.
          synchronized (_fidMap) {
              _fidMap.put(field,Long.toString(fieldID,10));
          }
      }catch(Exception ex)
      {
          // The original exception survives only in this debug log and in the text of the MARSHAL
          // message.
          if (((UtilImpl._logger != null) &&
               UtilImpl._logger.isLoggingAllowed(VBLogLevel.DEBUG))) {
              UtilImpl._logger.debug("", ex);
          }
          throw new MARSHAL("Could not get field ID for field "+field.getName()+"["+ex+"]");
      }

      // Callers get MARSHAL when any step above threw, for example if the field is not part of the
      // class's serialized form or the private method is absent.
      return fieldID;
  }
  
  /**
   * Batch variant for callers that supply their own arrays: the stream method writes the IDs
   * straight into primFieldIDs and objFieldIDs. Nothing goes into _fidMap, and failures are logged
   * and swallowed, so after an error the arrays keep whatever the caller put in them beforehand.
   */
  protected void getFieldIDs( ObjectStreamClass osc, 
                              ObjectStreamField[] osf,
                              long[] primFieldIDs,
                              long[] objFieldIDs ) {
      Method method=null;
      try{
          if(_getFieldIDs==null)
          {
              synchronized (this) {
                  method=null;
                  if(_getFieldIDs==null)
                  {
                      method = ObjectStreamClass.class.getDeclaredMethod("getFieldIDs",
                                                            new Class[]{Class.forName("[Ljava.io.ObjectStreamField;"),Class.forName("[J"),Class.forName("[J")});
                      method.setAccessible(true);
                      _getFieldIDs=method;
                  }
              }
          }
          Object[] args = {osf, primFieldIDs, objFieldIDs};
          _getFieldIDs.invoke(osc, args);
        }catch(Exception ex)
        {
            if (((UtilImpl._logger != null) &&
                 UtilImpl._logger.isLoggingAllowed(VBLogLevel.DEBUG))) {
                UtilImpl._logger.debug("", ex);
            }
        }
  }

  /**
   * Looks up ObjectInputStream.setPrimitiveFieldValues(Object, long[], char[], byte[]), which
   * every final primitive setter and setPrimitiveFields invoke with a null receiver.
   */
  private void initSetPrimitiveField()
  {
      try{
          if(_setPrimitiveField==null)
          {
              synchronized (this) {
                  Method method=null;
                  if(_setPrimitiveField==null)
                  {
                      method = ObjectInputStream.class.getDeclaredMethod("setPrimitiveFieldValues",
                                                            new Class[]{Object.class,
                                                                        Class.forName("[J"),
                                                                        Class.forName("[C"),
                                                                        Class.forName("[B")});
                      int modifiers=method.getModifiers();
                      // A null receiver works only for a static method, so a same-named method
                      // with other modifiers is rejected and the field stays null.
                      if(!Modifier.isStatic(modifiers) || !Modifier.isPrivate(modifiers)) throw new NoSuchMethodException();
                      method.setAccessible(true);
                      _setPrimitiveField=method;
                  }
              }
          }
      }catch(Exception ex)
      {
          if (((UtilImpl._logger != null) &&
               UtilImpl._logger.isLoggingAllowed(VBLogLevel.DEBUG))) {
              UtilImpl._logger.debug("", ex);
          }
      }
  }

  /**
   * Looks up ObjectInputStream.setObjectFieldValue(Object, long, Class, Object) for setObject's
   * final-field path; the same static-and-private check applies because it is also invoked with a
   * null receiver.
   */
  private void initSetObjectField()
  {
      try{
          if(_setObjectField==null)
          {
              synchronized (this) {
                  Method method=null;
                  if(_setObjectField==null)
                  {
                      method = ObjectInputStream.class.getDeclaredMethod("setObjectFieldValue",
                                                            new Class[]{Object.class, long.class, Class.class, Object.class});
                      int modifiers=method.getModifiers();
                      if(!Modifier.isStatic(modifiers) || !Modifier.isPrivate(modifiers)) throw new NoSuchMethodException();
                      method.setAccessible(true);
                      _setObjectField=method;
                  }
              }
          }
      }catch(Exception ex)
      {
          if (((UtilImpl._logger != null) &&
               UtilImpl._logger.isLoggingAllowed(VBLogLevel.DEBUG))) {
              UtilImpl._logger.debug("", ex);
          }
      }
  }
  /**
   * Looks up ObjectStreamClass.setPrimFieldValues(Object, byte[]); it is an instance method,
   * invoked later on the type's ObjectStreamClass, and no modifier check is made.
   */
  private void initSetPrimFieldValues()
  {
      try{
          if(_setPrimFieldValues==null)
          {
              synchronized (this) {
                  Method method=null;
                  if(_setPrimFieldValues==null)
                  {
                      method = ObjectStreamClass.class.getDeclaredMethod("setPrimFieldValues",
                                                   new Class[]{Object.class, Class.forName("[B")});
                      method.setAccessible(true);
                      _setPrimFieldValues=method;
                  }
              }
          }
      }catch(Exception ex)
      {
          if (((UtilImpl._logger != null) &&
               UtilImpl._logger.isLoggingAllowed(VBLogLevel.DEBUG))) {
              UtilImpl._logger.debug("", ex);
          }
      }
  }
  
  private void initSetObjFieldValues()
  {
      try{
          if(_setObjFieldValues==null)
          {
              synchronized (this) {
                  Method method=null;
                  if(_setObjFieldValues==null)
                  {
                  	// The empty array only supplies the Object[] class for the parameter list.
                  	Object [] oArray = {};
                      method = ObjectStreamClass.class.getDeclaredMethod("setObjFieldValues",
                                                   new Class[]{Object.class, oArray.getClass()});
                      method.setAccessible(true);
                      _setObjFieldValues=method;
                  }
              }
          }
      }catch(Exception ex)
      {
          if (((UtilImpl._logger != null) &&
               UtilImpl._logger.isLoggingAllowed(VBLogLevel.DEBUG))) {
              UtilImpl._logger.debug("", ex);
          }
      }
  }

  /**
   * Looks up the instance method ObjectStreamClass.getPrimFieldValues(Object, byte[]) used by
   * getPrimFieldValues; unlike the setters above, its modifiers must be exactly zero.
   */
  private void initGetPrimFieldValues() {
      try {
          if ( _getPrimFieldValues == null ) {
              synchronized (this) {
                  Method method=null;
                  if ( _getPrimFieldValues == null ) {
                      method = ObjectStreamClass.class.getDeclaredMethod("getPrimFieldValues",
                                                                new Class[] { Object.class,
                                                                              Class.forName("[B") } );
                      // only a package-private method is accepted
                      if (method.getModifiers() != 0) {
                          throw new NoSuchMethodException();
                      }
                      method.setAccessible(true);
                      _getPrimFieldValues = method;
                  }
              }
          }
      } catch (Exception ex) {
          if (((UtilImpl._logger != null) &&
               UtilImpl._logger.isLoggingAllowed(VBLogLevel.DEBUG))) {
              UtilImpl._logger.debug("Java2FieldAccess.initGetPrimFieldValues", ex);
          }
      }
  }

  /**
   * Same pattern as initGetPrimFieldValues, but for getObjFieldValues(Object, Object[]), which
   * fills an Object array rather than a byte buffer.
   */
  private void initGetObjFieldValues() {
      try {
          if ( _getObjFieldValues == null ) {
              synchronized (this) {
                  Method method=null;
                  if ( _getObjFieldValues == null ) {
                      Object[] oArray = {};
                      method = ObjectStreamClass.class.getDeclaredMethod("getObjFieldValues",
                                                new Class[] { Object.class, oArray.getClass() } );
                      // only a package-private method is accepted
                      if (method.getModifiers() != 0) {
                          throw new NoSuchMethodException();
                      }
                      method.setAccessible(true);
                      _getObjFieldValues=method;
                  }
              }
          }
      } catch (Exception ex) {
          if (((UtilImpl._logger != null) &&
               UtilImpl._logger.isLoggingAllowed(VBLogLevel.DEBUG))) {
              UtilImpl._logger.debug("Java2FieldAccess.initGetObjFieldValues", ex);
          }
      }
  }
  
    /**
     * Writes the long big-endian by filling index 7 down to 0, taking the low byte and then
     * shifting right 8 each step: 0x0102030405060708L gives {1,2,3,4,5,6,7,8}, and -1L gives eight
     * 0xFF bytes.
     */
    protected static byte[] longToByteArray(long n) {
        byte[] b = new byte[8];
        int pos = 7;
        for(int i=0;i<8;i++) {
            b[pos--] = (byte)n;
            n >>= 8;
        }
        return b;
    }
    /**
     * The short is widened to int before masking; for -2 (int 0xFFFFFFFE) the mask gives 0xFF00,
     * shifted to 0xFF, so the result is {(byte)0xFF,(byte)0xFE}, and 0x1234 gives {0x12,0x34}.
     */
    protected static byte[] shortToByteArray(short n) {
        byte[] b = new byte[2];
        b[0] = (byte)((0xff00 & n)>>8);
        b[1] = (byte)n;
        return b;
    }
    /**
     * ~0xffffff is 0xFF000000, so byte 0 holds the top 8 bits; the cast to byte drops the
     * sign-extended bits of the arithmetic shift. For example, 0x12345678 gives
     * {0x12,0x34,0x56,0x78}.
     */
    protected static byte[] intToByteArray(int n) {
        byte[] b = new byte[4];
        b[0] = (byte)((~0xffffff & n)>>24);
        b[1] = (byte)((0xff0000 & n)>>16);
        b[2] = (byte)((0xff00 & n)>>8);
        b[3] = (byte)n;
        return b;
    }
    /**
     * One byte, 1 or 0, which is the one-byte value that setBoolean pairs with type code 'Z'.
     */
    protected static byte[] booleanToByteArray(boolean n) {
        if(n)
            return new byte[] {(byte)1};
        else
            return new byte[] {(byte)0};
    }
    /**
     * Encodes the IEEE 754 bit pattern, not a numeric conversion: 1.0f has bits 0x3F800000 and
     * becomes {0x3F,(byte)0x80,0,0}.
     */
    protected static byte[] floatToByteArray(float f) {
        int n = Float.floatToIntBits(f);
        return intToByteArray(n);
    }
    /**
     * 1.0 has bits 0x3FF0000000000000 and becomes {0x3F,(byte)0xF0,0,0,0,0,0,0}.
     */
    protected static byte[] doubleToByteArray(double d) {
        long l = Double.doubleToLongBits(d);
        return longToByteArray(l);
    }

    /**
     * Inverse of longToByteArray starting at offset; masking with 0xffL stops negative bytes from
     * sign-extending into higher bits. The length check looks at the whole array, so an offset
     * that leaves fewer than 8 bytes ends in ArrayIndexOutOfBoundsException instead.
     */
    static long bytesToLong(byte[] b, int offset) {
        if(b.length<8)
            throw new RuntimeException("Error converting bytes to long");
        long val=0;
        for(int i=0;i<8;i++) {
            val |= ((0xffL & b[offset+i]) << ((7-i)*8));
        }
        return val;
    }
    
    /**
     * Round-trips shortToByteArray: {(byte)0xFF,(byte)0xFE} forms 0xFFFE, which the final cast
     * turns back into -2.
     */
    static short bytesToShort(byte[] b, int offset) {
        if(b.length<2)
            throw new RuntimeException("Error converting bytes to short");
        return (short)(((0xff&((short)b[offset]))<<8) | (0xff&b[offset+1]));
    }
    
    /**
     * Big-endian read of 4 bytes from offset: {0x12,0x34,0x56,0x78} gives 0x12345678. The same
     * whole-array length rule as bytesToLong applies.
     */
    static int bytesToInt(byte[] b, int offset) {
        if(b.length<4)
            throw new RuntimeException("Error converting bytes to long");
        int val=0;
        for(int i=0;i<4;i++) {
            val |= ((0xff & b[offset+i]) << ((3-i)*8));
        }
        return val;
    }
    
    /**
     * Rebuilds a float from the bit pattern written by floatToByteArray.
     */
    static float bytesToFloat(byte[] b, int offset) {
        return Float.intBitsToFloat(bytesToInt(b, offset));
    }

    /**
     * Rebuilds a double from the bit pattern written by doubleToByteArray.
     */
    static double bytesToDouble(byte[] b, int offset) {
        return Double.longBitsToDouble(bytesToLong(b, offset));
    }

  /**
   * Calls the class's own writeObject (the Method cached in td) on src. Exceptions thrown inside
   * writeObject arrive as InvocationTargetException and are reported with their target; any other
   * Throwable means the call itself could not be made. Both become MARSHAL with no chained cause.
   */
  public void doWriteObject(ObjectOutputStream os, TypeDescriptor td, Serializable src) {
    try {
      td._writeObject.invoke(src, new Object[] {os});
    }catch(InvocationTargetException ite) {
      throw new MARSHAL("Error in invocation of writeObject for class "+
               td._fullName+" on instance of "+src.getClass().getName()+
               "[Reason:"+ite.getTargetException()+"]");
    }catch(Throwable t) {
      throw new MARSHAL("Could not invoke writeObject for class "+
               td._fullName+" on instance of "+src.getClass().getName()+
               "[Reason:"+t+"]");
    }
  }

  private Java2FieldAccess() {}

  /**
   * Field.getInt also widens byte, short and char fields to int; access or type errors become
   * MARSHAL with only the field and class names.
   */
  public int getInteger(TypeDescriptor type, Serializable src, FieldDescriptor field) {
    try {
      return field._field.getInt(src);
    }catch ( Exception e ) {
      throw new MARSHAL( "Could not get field "+
                         field._name+" on instance of "+
                         src.getClass().getName() );
    }
  }

  public byte getByte(TypeDescriptor type, Serializable src, FieldDescriptor field) {
    try {
      return field._field.getByte(src);
    }catch ( Exception e ) {
      throw new MARSHAL( "Could not get field "+
                         field._name+" on instance of "+
                         src.getClass().getName() );
    }
  }

  /**
   * Field.getLong widens any integral or char field, so a long accessor also works on int fields.
   */
  public long getLong(TypeDescriptor type, Serializable src, FieldDescriptor field) {
    try {
      return field._field.getLong(src);
    }catch(Exception e) {
      throw new MARSHAL("Could not get field "+
                        field._name+" on instance of "+
                        src.getClass().getName());
    }
  }
    
  /**
   * Field.getFloat accepts integral fields too, widening them to float.
   */
  public float getFloat(TypeDescriptor type, Serializable src, FieldDescriptor field) {
    try {
      return field._field.getFloat(src);
    }catch(Exception e) {
      throw new MARSHAL("Could not get field "+
                        field._name+" on instance of "+
                        src.getClass().getName());
    }
  }

  public double getDouble(TypeDescriptor type, Serializable src, FieldDescriptor field) {
    try {
      return field._field.getDouble(src);
    }catch(Exception e) {
      throw new MARSHAL("Could not get field "+
                        field._name+" on instance of "+
                        src.getClass().getName());
    }
  }

  public short getShort(TypeDescriptor type, Serializable src, FieldDescriptor field) {
    try {
      return field._field.getShort(src);
    }catch(Exception e) {
      throw new MARSHAL("Could not get field "+
                        field._name+" on instance of "+
                        src.getClass().getName());
    }
  }

  public char getChar(TypeDescriptor type, Serializable src, FieldDescriptor field) {
    try {
      return field._field.getChar(src);
    }catch(Exception e) {
      throw new MARSHAL("Could not get field "+
                        field._name+" on instance of "+
                        src.getClass().getName());
    }
  }

  public boolean getBoolean(TypeDescriptor type, Serializable src, FieldDescriptor field) {
    try {
      return field._field.getBoolean(src);
    }catch(Exception e) {
      throw new MARSHAL("Could not get field "+
                        field._name+" on instance of "+
                        src.getClass().getName());
    }
  }

  /**
   * Field.get boxes primitive fields, so an int field comes back as an Integer.
   */
  public Object getObject(TypeDescriptor type, Serializable src, FieldDescriptor field) {
    try {
      return field._field.get(src);
    }catch(Exception e) {
      throw new MARSHAL("Could not get field "+
        field._name+" on instance of "+
        src.getClass().getName());
    }
  }

  /**
   * Allocates through ObjectStreamClass.newInstance(), invoked on type._oclazz, so the stream
   * class decides how the instance is built. The lookup accepts only a package-private method,
   * meaning none of static, private, public or protected; it is then cached in _allocObject.
   */
  public Serializable doAllocateObject14(TypeDescriptor type)
  {
    try {
      Method method=null;
      if(_allocObject==null) {
        synchronized (this) {
          if(_allocObject==null)
          {
              method=null;
              // A null parameter-type array selects the no-argument overload.
              method = ObjectStreamClass.class.getDeclaredMethod( "newInstance", null );
              int mod=method.getModifiers();
              if(Modifier.isStatic(mod) || Modifier.isPrivate(mod) ||
                 Modifier.isPublic(mod) || Modifier.isProtected(mod))
                   throw new NoSuchMethodException();
              method.setAccessible(true); //allow non-public methods access
              _allocObject = method;
          }
        }
      }
      return (Serializable) _allocObject.invoke( type._oclazz, null );
    }catch(Exception ex) {
      if (((UtilImpl._logger != null) &&
        UtilImpl._logger.isLoggingAllowed(VBLogLevel.ERR)))
        UtilImpl._logger.err(null,"Java2FieldAccess.doAllocateObject14",null,ex);
      // Any failure, including a null or unusable _allocObject, is logged at ERR and becomes
      // MARSHAL without the cause.
      throw new MARSHAL("Could not allocate instance of class "+type._fullName);
    }
  }

  /**
   * Calls the public Enum.name() reflectively, so no setAccessible is needed. Lookup and call both
   * run under the class lock, so concurrent callers are serialized; a non-enum argument makes
   * invoke throw, and that becomes MARSHAL.
   */
  public static String getEnumName(Serializable o) {
    String name = null;
    synchronized (Java2FieldAccess.class) {
      try {
        //java.lang.Enum.name()
        if (_enumName == null) {
          Class enumCls = Class.forName("java.lang.Enum");
          _enumName = enumCls.getDeclaredMethod("name", null);
        }
        name = (String) _enumName.invoke(o, null);
      } catch (Exception ex) {
        if (((UtilImpl._logger != null) &&
            UtilImpl._logger.isLoggingAllowed(VBLogLevel.ERR)))
          UtilImpl._logger.err(null, "Java2FieldAccess.getEnumName", null, ex);

        throw new MARSHAL("Could not invoke name on " + o +
                          ". Reason:" + ex.getMessage());
      }
    }
    return name;
  }



  /**
   * Returns null at once for a type not flagged _enum. Otherwise it calls static
   * Enum.valueOf(Class, String) with a null receiver, so name "RED" on an enum that declares RED
   * yields that constant. An unknown name makes valueOf throw, which surfaces as MARSHAL.
   */
  public static Serializable getEnumInstance(TypeDescriptor type, String name) {
    if(!type._enum) return null;
    Serializable enumInstance=null;
    synchronized (Java2FieldAccess.class) {
      try {
        //java.lang.Enum.valueOf(Class, String)
        if (_enumValueOf == null) {
          Class enumCls = Class.forName("java.lang.Enum");
          _enumValueOf = enumCls.getDeclaredMethod("valueOf",
              new Class[] {Class.class, String.class});
        }
        enumInstance = (Serializable) _enumValueOf.invoke(null, new Object[] {type._clazz, name});
      } catch (Exception ex) {
        if (((UtilImpl._logger != null) &&
            UtilImpl._logger.isLoggingAllowed(VBLogLevel.ERR)))
          UtilImpl._logger.err(null, "Java2FieldAccess.getEnumInstance", null, ex);

        throw new MARSHAL("Could not allocate instance of java.lang.Enum. Reason:" + ex.getMessage());
      }
    }
    return enumInstance;
  }
    
  /**
   * Uses the same allocation path as doAllocateObject14.
   */
  public Serializable doAllocateObject15(TypeDescriptor type)
  {
      return doAllocateObject14(type);
  }
  
  /**
   * Chooses an allocator by JVM check order: isJava1_5 first, then isJava1_4, and otherwise the
   * static ObjectInputStream.allocateNewObject(Class, Class) given type._clazz and
   * type._initClass.
   */
  public Serializable doAllocObject( TypeDescriptor type ) 
  {
    try {
      if (JavaVM.isJava1_5()) {
          return doAllocateObject15(type );
      }
      else if (JavaVM.isJava1_4()) {
          return doAllocateObject14( type );
      } else {
        Method method=null;
        if(_allocObject==null)
        {
          synchronized (this) {
            if(_allocObject==null)
            {
                method=null;
                method = ObjectInputStream.class.getDeclaredMethod( "allocateNewObject",
                              new Class[] { Class.class, Class.class } );
                int mod=method.getModifiers();
                if(!Modifier.isStatic(mod) || !Modifier.isPrivate(mod)) throw new NoSuchMethodException();
                method.setAccessible(true); //allow non-public methods access
                _allocObject = method;
            }
          }
        }
        // The receiver is null because the lookup above insists on a static method.
        return (Serializable) _allocObject.invoke( null, 
                                   new Object[]{ type._clazz, //cls
                                                 type._initClass } ); //initCl

      }
    }catch(Exception ex)
    {
      // A MARSHAL thrown by the delegated paths is also caught here, so it is logged a second time
      // and replaced by a new MARSHAL carrying the same message.
      if (((UtilImpl._logger != null) &&
           UtilImpl._logger.isLoggingAllowed(VBLogLevel.ERR)))
        UtilImpl._logger.err(null,"Java2FieldAccess.doAllocObject",null,ex);
      throw new MARSHAL("Could not allocate instance of class "+type._fullName);
    }
  }


  /**
   * Mirrors doWriteObject: readObject's own exceptions are reported through their target
   * exception, and reflection failures through the Throwable itself.
   */
  public void doReadObject(ObjectInputStream is,
                           TypeDescriptor td,
                           Serializable dest)
  {
    try {
      td._readObject.invoke(dest, new Object[] {is});
    }catch(InvocationTargetException ite) {
      throw new MARSHAL("Error in invocation of readObject for class "+
               td._fullName+" on instance of "+dest.getClass().getName()+
               "[Reason:"+ite.getTargetException()+"]");
    }catch(Throwable t) {
      throw new MARSHAL("Could not invoke readObject for class "+
               td._fullName+" on instance of "+dest.getClass().getName()+
               "[Reason:"+t+"]");
    }
  }

  /**
   * Final fields go through the stream's primitive setter as a one-field batch: the field ID, type
   * code 'I' and 4 big-endian bytes, so val 258 travels as {0,0,1,2}. Non-final fields use
   * Field.setInt. Any failure, including a MARSHAL from getFieldID, is replaced by a MARSHAL
   * without the cause.
   */
  public void setInteger(TypeDescriptor type, Serializable dest, 
                             FieldDescriptor field, int val) {
    try {
      if(Modifier.isFinal(field._field.getModifiers())) {
       initSetPrimitiveField();
       long [] fidArray = new long[] {getFieldID(field._field)};
       char   [] tcArray  = new char[]   {'I'};
       byte   [] bArray = intToByteArray(val);
       
       Object [] argArray = new Object[] { dest, fidArray, tcArray, bArray };  
       _setPrimitiveField.invoke(null, argArray);
      }else 
        field._field.setInt(dest,val);
    }catch(Exception ex) {
      throw new MARSHAL("Could not set field "+ field._name+
                        " on instance of "+ dest.getClass().getName());
    }
  }

  /**
   * The byte value needs no conversion; it is the single element of the value array next to type
   * code 'B'.
   */
  public void setByte(TypeDescriptor type, Serializable dest, 
                             FieldDescriptor field, byte val) {
    try {
      if (Modifier.isFinal(field._field.getModifiers())) {
       initSetPrimitiveField();
        long[] fidArray = new long[] {getFieldID(field._field)};
       char[] tcArray = new char[] {'B'};
       byte[] bArray = new byte[] {val};
              
       Object[] argArray = new Object[] {dest, fidArray, tcArray, bArray};  
       _setPrimitiveField.invoke(null,argArray);
      }
      else field._field.setByte(dest,val);
    } catch (Exception ex) {
      throw new MARSHAL("Could not set field " + field._name +
                        " on instance of " + dest.getClass().getName());
    }
  }

  /**
   * Type code 'J' with 8 big-endian bytes from longToByteArray.
   */
  public void setLong(TypeDescriptor type, Serializable dest, 
                             FieldDescriptor field, long val) {
    try {
      if(Modifier.isFinal(field._field.getModifiers())) {
       initSetPrimitiveField();
       long [] fidArray = new long[] {getFieldID(field._field)};
       char   [] tcArray  = new char[]   {'J'};
       byte   [] bArray = longToByteArray(val);
       
       Object [] argArray = new Object[] { dest, fidArray, tcArray, bArray };  
       _setPrimitiveField.invoke(null, argArray);
      }
      else field._field.setLong(dest,val);
    }catch(Exception ex) {
      throw new MARSHAL("Could not set field "+ field._name+
                        " on instance of "+ dest.getClass().getName());
    }
  }

  /**
   * Type code 'F'; the 4 bytes are the float's raw IEEE bits, so 1.0f travels as
   * {0x3F,(byte)0x80,0,0}.
   */
  public void setFloat(TypeDescriptor type, Serializable dest, 
                             FieldDescriptor field, float val) {
    try {
      if(Modifier.isFinal(field._field.getModifiers())) {
       initSetPrimitiveField();
       long [] fidArray = new long[] {getFieldID(field._field)};
       char   [] tcArray  = new char[]   {'F'};
       byte   [] bArray = floatToByteArray(val);
       
       Object [] argArray = new Object[] { dest, fidArray, tcArray, bArray };  
       _setPrimitiveField.invoke(null, argArray);
      }
      else field._field.setFloat(dest,val);
    }catch(Exception ex) {
      throw new MARSHAL("Could not set field "+ field._name+
                        " on instance of "+ dest.getClass().getName());
    }
  }

  /**
   * Type code 'D' with the double's 8 raw IEEE bytes.
   */
  public void setDouble(TypeDescriptor type, Serializable dest, 
                             FieldDescriptor field, 	double val )    {
    try {
      if(Modifier.isFinal(field._field.getModifiers())) {
       initSetPrimitiveField();
       long [] fidArray = new long[] {getFieldID(field._field)};
       char   [] tcArray  = new char[]   {'D'};
       byte   [] bArray = doubleToByteArray(val);
       
       Object [] argArray = new Object[] { dest, fidArray, tcArray, bArray };  
       _setPrimitiveField.invoke(null, argArray);
      }
      else field._field.setDouble(dest,val);
    }catch(Exception ex) {
      throw new MARSHAL("Could not set field "+ field._name+
                        " on instance of "+ dest.getClass().getName());
    }
  }

  /**
   * Type code 'S' with 2 big-endian bytes.
   */
  public void setShort(TypeDescriptor type, Serializable dest, 
                             FieldDescriptor field, short val) {
    try {
      if(Modifier.isFinal(field._field.getModifiers())) {
       initSetPrimitiveField();
       long [] fidArray = new long[] {getFieldID(field._field)};
       char   [] tcArray  = new char[]   {'S'};
       byte   [] bArray = shortToByteArray(val);
       
       Object [] argArray = new Object[] { dest, fidArray, tcArray, bArray };  
       _setPrimitiveField.invoke(null, argArray);
      }
      else field._field.setShort(dest,val);
    }catch(Exception ex) {
      throw new MARSHAL("Could not set field "+ field._name+
                        " on instance of "+ dest.getClass().getName());
    }
  }

  /**
   * Casting char to short keeps all 16 bits, so 'A' (0x41) travels as {0,0x41} with type code 'C'.
   */
  public void setChar(TypeDescriptor type, Serializable dest, 
                             FieldDescriptor field, char val) {
    try {
      if(Modifier.isFinal(field._field.getModifiers())) {
       initSetPrimitiveField();
       long [] fidArray = new long[] {getFieldID(field._field)};
       char   [] tcArray  = new char[]   {'C'};
       byte   [] bArray = shortToByteArray((short)val);
       
       Object [] argArray = new Object[] { dest, fidArray, tcArray, bArray };  
       _setPrimitiveField.invoke(null, argArray);
      }
      else field._field.setChar(dest,val);
    }catch(Exception ex) {
      throw new MARSHAL("Could not set field "+ field._name+
                        " on instance of "+ dest.getClass().getName());
    }
  }

  /**
   * Type code 'Z' with a single byte of 1 or 0.
   */
  public void setBoolean(TypeDescriptor type, Serializable dest, 
                             FieldDescriptor field, boolean val) {
    try {
      if(Modifier.isFinal(field._field.getModifiers())) {
       initSetPrimitiveField();
       long [] fidArray = new long[] {getFieldID(field._field)};
       char   [] tcArray  = new char[]   {'Z'};
       byte   [] bArray = booleanToByteArray(val);
       
       Object [] argArray = new Object[] { dest, fidArray, tcArray, bArray };  
       _setPrimitiveField.invoke(null, argArray);
      }
      else field._field.setBoolean(dest,val);
    }catch(Exception ex) {
      throw new MARSHAL("Could not set field "+ field._name+
                        " on instance of "+ dest.getClass().getName());
    }
  }

  /**
   * Packs the type codes of the primitive fields into tca in declaration order, skipping object
   * fields: for (int a, String s, long b) it gives tca[0]='I' and tca[1]='J'. tca must have a slot
   * for every primitive field or the loop throws.
   */
  protected void getPrimFieldTypeCodes(ObjectStreamField [] osf,
                                       char[]tca) {
    int j=0;
    for(int i=0; i<osf.length;i++) {
      if(osf[i].isPrimitive())
        tca[j++] = osf[i].getTypeCode();
    }
  }
 
  /**
   * Passes the caller's parallel arrays straight to the stream's primitive setter; their layout
   * must match what the single-field setters above build for one field.
   */
  public void setPrimitiveFields(Serializable dest,
                                 long[] fida, char[]tca, byte[] vals) {
    try {
       initSetPrimitiveField();
       Object [] argArray = new Object[] { dest, fida, tca, vals };  
       _setPrimitiveField.invoke(null, argArray);
      
    }catch(Exception ex) {
      throw new MARSHAL("Could not set fields on instance of "+ 
                        dest.getClass().getName());
    }
  }
 
  /**
   * Final fields go to the stream's object setter with the ID boxed as a Long, which reflection
   * unboxes for the long parameter. Non-final fields use Field.set. Unlike the primitive setters,
   * the MARSHAL message includes the value's class and the exception.
   */
  public void setObject(TypeDescriptor type, Serializable dest, 
                             FieldDescriptor field, Object val) {
    try {
      if(Modifier.isFinal(field._field.getModifiers())) {
       initSetObjectField();
       long fid = getFieldID(field._field);
       // The class argument is always Object.class, whatever the field's declared type.
       Class c = java.lang.Object.class;
       Object [] argArray = new Object[] {dest, new Long(fid),c,val};  
       _setObjectField.invoke(null,argArray);
      }else 
        field._field.set(dest,val);
    }catch(Exception ex) {
      throw new MARSHAL("Could not set field "+ field._name+
                        " with value "+(val!=null?val.getClass().getName():"null")+
                        " on instance of "+ dest.getClass().getName()+"["+ex+"]");
    }
  }

  /**
   * Invoked on type._oclazz, so the order of vals is whatever that ObjectStreamClass assigns to
   * its object fields.
   */
  public void setObjFieldValues(TypeDescriptor type, Serializable dest, Object vals[])
  {
    try {
      initSetObjFieldValues();
      Object [] argArray = new Object[] {dest, vals};  
      _setObjFieldValues.invoke(type._oclazz, argArray);
    }catch(Exception ex)    {
      throw new MARSHAL("Could not set Object field values on instance of "+ 
                        dest.getClass().getName()+
                        " ["+ex+"]");
    }
  }

  /**
   * Hands the raw byte buffer to the type's ObjectStreamClass, which writes all primitive fields
   * of dest from it in one call.
   */
  public void setPrimFieldValues( TypeDescriptor type, Serializable dest, byte buf[] ) {
    try {
      initSetPrimFieldValues();
      Object [] argArray = new Object[] { dest, buf };  
      _setPrimFieldValues.invoke(type._oclazz, argArray);
    }catch(Exception ex)    {
      throw new MARSHAL("Could not set primitive field values on instance of "+ 
                        dest.getClass().getName()+
                        "["+ex+"]");
    }
  }

  /**
   * Fills the caller's buf from src's primitive fields, so buf must already be large enough for
   * them.
   */
  public void getPrimFieldValues( TypeDescriptor type, Serializable src, byte buf[] ) {
    try {
      initGetPrimFieldValues();
      Object [] argArray = new Object[] { src, buf };  
      _getPrimFieldValues.invoke(type._oclazz, argArray);
    }catch(Exception ex)    {
      throw new MARSHAL("Could not get primitive field values on instance of "+ 
                        src.getClass().getName()+
                        "["+ex+"]");
    }
  }

  /**
   * Fills the caller's Object array with src's object-field values in the ObjectStreamClass's
   * field order.
   */
  public void getObjFieldValues( TypeDescriptor type, Serializable src, Object buf[] ) {
    try {
      initGetObjFieldValues();
      Object [] argArray = new Object[] { src, buf };  
      _getObjFieldValues.invoke(type._oclazz, argArray);
    }catch(Exception ex)    {
      throw new MARSHAL("Could not get Object field values on instance of "+ 
                        src.getClass().getName()+
                        " ["+ex+"]");
    }
  }

/**
 * Created when the class initializes; the private constructor leaves this as the only way to reach
 * the instance methods.
 */
protected static final Java2FieldAccess singleton =
        new Java2FieldAccess();
}
