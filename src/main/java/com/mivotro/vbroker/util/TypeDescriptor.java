/*
 * Builds and caches a reflective description of a Java class so that it can be mapped onto CORBA
 * and RMI. The description covers the class's kind (primitive, array, serializable value, remote,
 * EJB or CORBA interface, IDL entity, exception), its Java and IDL names, repository id,
 * structural hash, serial fields, attributes, operations and TypeCode. The constructor does the
 * classification, naming, repository id, primitive typecodes and serialization hooks; process()
 * then walks bases, fields and methods, settles name clashes and builds the final TypeCode.
 * Descriptors come from get(), which caches them in static tables and hands a descriptor that is
 * still being processed back to its creating thread, while other threads wait for it to finish.
 * The _runtime flag chooses run-time behaviour (exceptions, Java names) or compile-time behaviour
 * (errors through the static reporter, IDL names).
 */
package com.mivotro.vbroker.util;

import com.mivotro.vbroker.compiler.util.ErrorReporter;

import java.io.ObjectStreamClass;
import java.io.ObjectStreamField;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.rmi.RemoteException;
import java.security.MessageDigest;
import java.util.Enumeration;

import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.ValueMember;

/**
 * Fields are public and mutable, and get() shares one instance per class between threads; they are
 * written during construction, during process(), and by setToSuperOfEJBLocal() when this type is a
 * base of an EJB local interface.
 */
public final class TypeDescriptor {
	/**
	 * The described class; for CORBA object classes doClassIntrospection replaces it with a
	 * matching interface the class implements.
	 */
	public java.lang.Class _clazz;

	/**
	 * True when built for marshaling at run time, false for the compiler; it decides whether
	 * problems throw or go to _ER, and whether Java or IDL names key the field tables.
	 */
	public boolean _runtime;

	/**
	 * Set only for serializable non-interface value classes in the last branch of
	 * doClassIntrospection; doHash and doFieldIntrospection skip their stream-field paths when it
	 * is null.
	 */
	public ObjectStreamClass _oclazz;

	/**
	 * JVM type descriptor from getDescriptor, e.g. "[I" for int[] or "Ljava/lang/String;" for
	 * String.
	 */
	public String _signature;

	/**
	 * Set by doRemoteMethodsCheck: true only when every public non-static method of the interface
	 * passes its exception check and, for EJB objects, uses no EJB local types.
	 */
	public boolean _allRemoteMethods = false;

	/**
	 * True for externalizable classes and for serializable classes with a valid private
	 * writeObject; it gives value modifier 1 in doTypeCode and lifts the missing-persistent-field
	 * check.
	 */
	public boolean _custom;

	public boolean _abstract;

	public boolean _corbaInterface = false;

	public boolean _corbaLocal = false;

	/**
	 * For a CORBA interface, the implemented interface whose name is the full name plus
	 * "Operations"; doMethodsAndAttributes reads methods from it instead of the interface.
	 */
	public java.lang.Class _corbaOperationsInterface = null;

	public boolean _ejbObject = false;

	public boolean _ejbLocalObject = false;

	public boolean _remoteObject = false;
	/**
	 * Marks a concrete class that went through the Remote branch of doClassIntrospection; such a
	 * class keeps _interface false and takes _pseudoName as its full name.
	 */
	public boolean _multiRemote = false;

	public boolean _corbaIdlEntity;

	public boolean _corbaValue = false;

	public java.lang.Class _corbaValueType = null;

	/**
	 * Fixed names for Remote and org.omg.CORBA.Object themselves; for their subtypes it is derived
	 * from _fullName by RepIdFunctions.
	 */
	public String _stubClassName;

	public boolean _exception = false;

	/**
	 * Set for subtypes of the remote, system and runtime exception classes held in JavaClassTable.
	 */
	public boolean _ignoreException = false;

	/**
	 * Simple name with a trailing Exception or Error replaced by Ex, built in doNames.
	 */
	public String _exName;

	/**
	 * Set by doHash when the class declares a private static final serialPersistentFields and an
	 * ObjectStreamClass is available.
	 */
	public boolean _hasSerialPF = false;

	public boolean _serial = false;

	public boolean _external = false;

	/**
	 * Nearest superclass that is not serializable, e.g. Object for a class that implements
	 * Serializable directly; the class itself when it is not serializable.
	 */
	public java.lang.Class _initClass = null;

	public boolean _interface = false;

	/**
	 * IDL name where it differs from _idlName ("wchar" for char), empty otherwise; arrays build
	 * theirs from the deepest component's value.
	 */
	public String _realidlName = "";

	/**
	 * Value members built by doTypeCode from _fields, in the same order.
	 */
	public ValueMember[] _mems;

	public boolean _array = false;

	public int _dimensions = 0;

	public java.lang.Class _componentType = null;

	public java.lang.Class _deepestComponentType = null;

	/**
	 * Descriptor of _componentType, filled in by doTypeCode for arrays.
	 */
	public TypeDescriptor _componentDesc = null;

	/**
	 * Set for String, arrays, boxed IDL entities and non-abstract serializable values once their
	 * TypeCode is built.
	 */
	public boolean _rmiValue = false;

	public boolean _string = false;
	
	public boolean _enum = false;

	public String _repId;

	/**
	 * Low 64 bits of a SHA digest over the class's serial layout, computed by doHash; 1 for
	 * externalizable classes and 0 when not serializable.
	 */
	public long _structuralHash = 0;

	/**
	 * _structuralHash as 16 upper-case hex digits with leading zeros, as placed in the RMI
	 * repository id.
	 */
	public String _hashHexStr; 
    
	public String _fullName;

	public String _name;

	public String[] _namesArray;

	public String _idlName;

	public String _fullIdlName;

	/**
	 * Class name kept for classes that reach the multi-remote path; doNames then uses it as
	 * _fullName.
	 */
	public String _pseudoName;

	/**
	 * For a nested class, the full name up to the first '$', which is the enclosing class's name.
	 */
	public String _definedInName;

	/**
	 * Names already taken by operations and attributes of this type; hasNameConflict checks it
	 * together with the direct bases' tables.
	 */
	public UnGuardedHashtable _names = new UnGuardedHashtable();

	public UnGuardedHashtable _operations = new UnGuardedHashtable();

	public UnGuardedHashtable _attributes = new UnGuardedHashtable();

	/**
	 * Maps a field name (Java name at run time, IDL name at compile time) to its FieldDescriptor
	 * until cleanup(), which replaces each value with the Integer index of that field in _fields.
	 */
	public UnGuardedHashtable _fieldList = new UnGuardedHashtable();

	/**
	 * Fields ordered primitives first, each group by name, as built by cleanup() with _sorter.
	 */
	public FieldDescriptor[] _fields = null;

	/**
	 * Public static final primitive or String constants with a non-null value, collected only at
	 * compile time and keyed by IDL name.
	 */
	public UnGuardedHashtable _constants = new UnGuardedHashtable();

	/**
	 * Descriptor of a serializable superclass; a superclass that is not serializable goes into
	 * _bases instead.
	 */
	public TypeDescriptor _basevalue;

	/**
	 * After doBasesIntrospection: the non-serializable superclass first, if there is one, then the
	 * descriptors of the implemented interfaces that are not marker or root interfaces.
	 */
	public TypeDescriptor _bases[] = null;

	// Well, we only have to know wheter the "super" functionality(inheritance)
	// is used,
	// in case of isA method implementation
	public boolean _isSuperOfMappedEJBLocalIDL = false;

	/**
	 * Until doTypeCode runs, a non-primitive type may hold a placeholder (a recursive or interface
	 * TypeCode) made in doPrimitives, and the same thread can read that placeholder through get()
	 * while the type is still being processed.
	 */
	public TypeCode _typeCode;

	public Method _readObject = null;

	public Method _writeObject = null;

	/**
	 * True when a valid writeObject exists without a valid readObject; _defaultWriter covers the
	 * opposite case.
	 */
	public boolean _defaultReader = false;

	public boolean _defaultWriter = false;

	public Method _readResolve = null;

	/**
	 * Set by doPrimitives for JavaClassTable._classDesc, whose _readResolve is a static method of
	 * the util class rather than one declared on the type; doCustomIntrospection then leaves
	 * _readResolve as it is.
	 */
	public boolean _staticReadResolve = false;

	public Method _writeReplace = null;

	/**
	 * The same arrangement as _staticReadResolve, for JavaClassTable._classClass and its
	 * writeReplace.
	 */
	public boolean _staticWriteReplace = false;

	public int _numPrimFields = 0;

	public int _numObjFields = 0;

	/**
	 * Sum of the byte sizes of the primitive stream fields, e.g. an int, a long and a boolean give
	 * 4 + 8 + 1 = 13.
	 */
	public int _primFieldsDataSize = 0;

	public boolean _hasNonStaticFinal = false;

	/**
	 * The class's ObjectStreamFields sorted by name, set by doFieldIntrospection.
	 */
	public ObjectStreamField[] _objectStreamFields = null;

	public char[] _primFieldTC = null;

	/**
	 * Set for interfaces that reach the last branch of doClassIntrospection (not remote, EJB or
	 * CORBA); it lets their get, is and set methods become attributes in doMethodsAndAttributes.
	 */
	public boolean intf_noextend = false;

	/**
	 * With _creatorThread this drives waitForProcess: threads other than the creator block until
	 * process() sets it and calls notifyAll.
	 */
	private boolean _isCompleted = false;

	private Thread _creatorThread = null;

	/**
	 * Pairs of primitive class and descriptor letter, read two at a time by getDescriptor; void
	 * maps to an empty string.
	 */
	static final Object[] primitiveMap = { byte.class, "B", char.class, "C",
			double.class, "D", float.class, "F", int.class, "I", long.class,
			"J",
			short.class, "S", boolean.class, "Z", void.class, "" };

	/**
	 * The order matters: doNames needs the flags from doClassIntrospection, doRepId needs
	 * _fullName and _serial, and doPrimitives needs _repId and _idlName for the typecodes it
	 * creates. doCustomIntrospection runs only for types that doPrimitives leaves unprocessed. The
	 * remaining work is in process(), which get() calls after it has cached the descriptor.
	 */
	public TypeDescriptor(Class clazz, boolean runtime) {
		_clazz = clazz;
		_runtime = runtime;
		// Recorded so that a recursive get() for this type from the same thread returns at once
		// instead of waiting.
		_creatorThread = Thread.currentThread();

		// A null class, as used for _nullDescriptor, skips introspection and receives only the
		// null TypeCode.
		if (_clazz != null) {
			doClassIntrospection();
			doSignature();
			doNames();
			doRepId();
		}

		doPrimitives();

		if (!_processed) {
			doCustomIntrospection();
		}
	}

	/**
	 * Blocks a thread other than the creator until process() has finished; the creator itself
	 * returns at once, and so does any thread once process() has cleared _creatorThread. An
	 * interrupt ends the wait silently.
	 */
	private final void waitForProcess() {
		if (!(_creatorThread == null || _creatorThread == Thread
				.currentThread())) { // if needs waiting for completion
			synchronized (this) {
				// Checked under the monitor, so a thread arriving after process() set the flag
				// does not wait.
				if (!_isCompleted) {
					try {
						wait();
					} catch (InterruptedException ex) {
					}
				}
			}
		}
	}

	/**
	 * Parameter list of the static writeReplaceClass and readResolveClass methods looked up on
	 * _utilClass.
	 */
	private final static Class[] _classMethodsArgs = { Serializable.class };

	private static Method _readResolveClass = null;

	private static Method _writeReplaceClass = null;

	/**
	 * Null when the util class cannot be loaded, in which case both static-method getters return
	 * null.
	 */
	private static Class _utilClass = null;

	/**
	 * Second phase, run by get() and getSynch() after the descriptor is in a table. Bases come
	 * first, then fields, then methods, which check their names against the field table. cleanup()
	 * then turns _fieldList into an index map, and last comes the TypeCode, which needs the sorted
	 * _fields. Types that doPrimitives finished return at once.
	 */
	private final void process() {
		if (_processed) {
			return;
		}
		doBasesIntrospection();
		doFieldIntrospection();
		doMethodsAndAttributes();
		cleanup();
		doTypeCode();
		// Completion is published and waiters are released only after the final TypeCode is in
		// place.
		_isCompleted = true;
		_creatorThread = null;
		synchronized (this) {
			notifyAll();
		}
	}

	private final static Class NO_PARAMS[] = new Class[0];

	private final static Object NO_ARGS[] = new Object[0];

	/**
	 * Cleared by doPrimitives when a type needs doCustomIntrospection and process().
	 */
	private boolean _processed = false;

	static {
		// Both flags default to true and stay so when the util class cannot be loaded, because the
		// properties are only read after it loads.
		_allowSerialRemote = true;
		_deserializeTDGet = true;
		// JavaClassTable must be initialised before _nullDescriptor, declared further down, is
		// built; static initialisers run in textual order.
		JavaClassTable.init();
		try {
			_utilClass = Class.forName("com.mivotro.vbroker.rmi.CORBA.UtilImpl");
			// Any value other than "true", ignoring case, turns the flag off, as Boolean string
			// parsing does.
			_allowSerialRemote = (new Boolean(System.getProperty(
					"vbroker.rmi.allowSerialRemote", "true"))).booleanValue();
			_deserializeTDGet = (new Boolean(System.getProperty(
					"vbroker.rmi.deserializeTDGet", "true"))).booleanValue();
					
		} catch (ClassNotFoundException ex) {
		}
	}

	/**
	 * Builds the repository id; with N the full name after toUnicodeStyleString, a CORBA interface
	 * that is not remote gets IDL:N:1.0, and a non-serializable type gets N with an all-zero hash
	 * after RMI:. A serializable class with hash 0x1A2B and serialVersionUID 1 gets
	 * RMI:N:0000000000001A2B:0000000000000001. It runs in the constructor before doPrimitives, so
	 * only flags from doClassIntrospection count here.
	 */
	private final void doRepId() {
		if (_fullName.equals("java.lang.String")) {
			_repId = "IDL:omg.org/CORBA/WStringValue:1.0";
		} else if (_corbaInterface && !_remoteObject) {
			StringBuffer s_buf = new StringBuffer("IDL:");

			s_buf.append(toUnicodeStyleString(_fullName));

			s_buf.append(":1.0");

			_repId = s_buf.toString();
		} else {
			StringBuffer s_buf = new StringBuffer("RMI:");

			s_buf.append(toUnicodeStyleString(_fullName));

			// Only serializable types get a real hash and a serialVersionUID part.
			if (_serial) {
				doHash();

				s_buf.append(":");

				String pap_hash = Long.toHexString(_structuralHash)
						.toUpperCase();

				StringBuffer pad_hash_buf = new StringBuffer();
				// Left-pads to 16 digits, e.g. "1A2B" needs 12 zeros.
				int shortby = 16 - pap_hash.length();

				for (int i = 0; i < shortby; i++) {
					pad_hash_buf.append("0");
				}

				pad_hash_buf.append(pap_hash);

				_hashHexStr = pad_hash_buf.toString();

				s_buf.append(_hashHexStr);

				// If the serialVersionUID cannot be obtained, for instance because _oclazz is
				// null, the id ends after the hash.
				try {
					long serialVersionUID = getSerialVersionUID();
					s_buf.append(":");

					String pap_suid = Long.toHexString(serialVersionUID)
							.toUpperCase();

					shortby = 16 - pap_suid.length();

					for (int i = 0; i < shortby; i++) {
						s_buf.append("0");
					}

					s_buf.append(pap_suid);
				} catch (java.lang.Exception ex) {
					// the serialVersionUID part is left out if it cannot be
					// obtained
				}

			} else {
				s_buf.append(":0000000000000000");
			}

			_repId = s_buf.toString();
		}
	}

	/**
	 * Feeds a data stream in order with the superclass's hash, whether writeObject is declared (1
	 * absent, 2 present), and each serial field's name and type descriptor, sorted by name. get()
	 * on the superclass builds the ancestors first, and a superclass that is Object or not
	 * serializable contributes 0, since its doRepId never calls doHash. The first 8 SHA bytes then
	 * form the long, least significant first.
	 */
	final private void doHash() {
		_structuralHash = 0;

		if (_external) {
			_structuralHash = 1L;
		} else if (_serial && _clazz != null) {
			try {
				UnGuardedByteArrayOutputStream bout = new UnGuardedByteArrayOutputStream();
				UnGuardedDataOutputStream dout = new UnGuardedDataOutputStream(
						bout);

				dout.writeLong(get(_clazz.getSuperclass(), _runtime)._structuralHash);

				Method writeObj = null;

				try {
					writeObj = _clazz.getDeclaredMethod("writeObject",
							JavaClassTable.writeObjectArgs);
				} catch (NoSuchMethodException ex) {
				}

				// This records only whether a writeObject with the standard parameters is
				// declared; its modifiers are not checked here.
				dout.writeInt(writeObj == null ? 1 : 2);

				Field osFp_actualFP = null;
				try {
					osFp_actualFP = _clazz
							.getDeclaredField("serialPersistentFields");

					int modifs = osFp_actualFP.getModifiers();

					// serialPersistentFields counts only if it is private, static and final, and
					// only when an ObjectStreamClass is there to report the actual fields.
					if (!(Modifier.isPrivate(modifs)
							&& Modifier.isStatic(modifs) &&
					// ObjectStreamField[] javadoc 1.2 says private

					Modifier.isFinal(modifs)) || _oclazz == null) {
						osFp_actualFP = null;
					}

				} catch (NoSuchFieldException e) {
					osFp_actualFP = null;
				}

				if (osFp_actualFP != null) {
					_hasSerialPF = true;

					// The field list comes from ObjectStreamClass rather than from the array's
					// value, sorted by name like the declared fields below.
					ObjectStreamField[] _osf = _oclazz.getFields();

					_osfSorter.quicksort((Object[]) _osf, 0, _osf.length - 1);

					// osf = actual field list of ObjectStreamFields

					for (int i = 0; i < _osf.length; i++) {
						dout.writeUTF(_osf[i].getName());
						dout.writeUTF(getDescriptor(_osf[i].getType()));
					}

				} else {
					// Without serialPersistentFields the non-static, non-transient declared fields
					// are used, sorted by name.
					Field[] fl = getFields();
					for (int i = 0; i < fl.length; i++) {
						dout.writeUTF(fl[i].getName());
						dout.writeUTF(getDescriptor(fl[i].getType()));
					}
				}

				dout.close();

				MessageDigest md = MessageDigest.getInstance("SHA");
				byte[] mdb = md.digest(bout.toByteArray());

				// Digest byte i lands in bits 8i to 8i+7, e.g. leading bytes 01 02 give 0x0201 in
				// the low 16 bits.
				for (int i = 0; i < Math.min(8, mdb.length); i++) {
					_structuralHash += (long) (mdb[i] & 255) << i * 8;
				}

			} catch (RuntimeException ex) {
				// Runtime failures propagate unchanged; anything else, such as a missing SHA
				// provider or a stream error, is wrapped with the class name.
				throw ex;
			} catch (Throwable ex) {
				throw new RuntimeException("Error during calculating"
						+ " structural hash code for class:" + _clazz + "["
						+ ex + "]");
			}
		}
	}

	/**
	 * Sorting by name keeps the hash and the field tables independent of the order reflection
	 * reports.
	 */
	private final static QuickSort _osfSorter = new QuickSort(new Comparator() {
		public int compare(Object o1, Object o2) {
			ObjectStreamField osf1 = (ObjectStreamField) o1;
			ObjectStreamField osf2 = (ObjectStreamField) o2;
			return osf1.getName().compareTo(osf2.getName());
		}
	});

	private final static QuickSort _fieldsSorter = new QuickSort(
			new Comparator() {
				public int compare(Object o1, Object o2) {
					Field f1 = (Field) o1;
					Field f2 = (Field) o2;
					return f1.getName().compareTo(f2.getName());
				}
			});

	// non-static, non-transient declared fields, sorted by name
	final private Field[] getFields() {

		// Declared fields only; inherited fields are covered by the superclass's hash, which
		// doHash writes first.
		Field[] fields = _clazz.getDeclaredFields();

		UnGuardedVector fieldlist = new UnGuardedVector(fields.length);

		for (int i = 0; i < fields.length; i++) {
			Field field = fields[i];

			int mods = field.getModifiers();

			if (!(Modifier.isTransient(mods) || Modifier.isStatic(mods))) {
				fieldlist.addElement(field);
			}
		}

		Field[] la = new Field[fieldlist.size()];

		fieldlist.copyInto(la);

		_fieldsSorter.quicksort((Object[]) la, 0, la.length - 1);

		return la;
	}

	/**
	 * Returns the JVM descriptor: primitives by letter, arrays as '[' plus the component's
	 * descriptor (int[][] gives "[[I"), and classes as L, then the name with dots turned into
	 * slashes, then ';'.
	 */
	final private String getDescriptor(Class cl) {

		if (cl.isPrimitive()) {
			for (int i = 0; i < primitiveMap.length; i += 2) {
				if (((Class) primitiveMap[i]) == cl) {
					return (String) primitiveMap[i + 1];
				}
			}

			throw new RuntimeException("Unknown primitive type " + cl);

		} else if (cl.isArray()) {
			return "[" + getDescriptor(cl.getComponentType());
		} else {
			return "L" + (cl.getName()).replace('.', '/') + ";";
		}
	}

	/**
	 * Reads the value from ObjectStreamClass; if computing it runs a failing static initialiser, a
	 * warning goes to _ER when one is set and a fixed fallback value is returned. A null _oclazz
	 * makes this throw, which doRepId catches.
	 */
	final private long getSerialVersionUID() throws NoSuchFieldException,
			SecurityException {
		long _suid = 0;

		try {
			_suid = _oclazz.getSerialVersionUID();
		} catch (ExceptionInInitializerError _eiie) {
			if (_ER != null) {
				_ER.warn("Comp.FE.JAVA.incomputableUid", _oclazz.getName());
			}

			_suid = -6075988259657367330L;
		}

		return _suid;
	}

	final private void doSignature() {

		_signature = getDescriptor(_clazz);

	}

	/**
	 * Marks the descriptor finished, then reopens it (_processed and _isCompleted false) for the
	 * types that need process(): java.lang.Enum, Remote subtypes, CORBA object subtypes and any
	 * other reference type not listed. Fixed types get their shared TypeCode here. Primitives get
	 * their IDL TypeCode and name: int becomes long, long becomes long_long and byte becomes
	 * octet.
	 */
	private final void doPrimitives() {

		_processed = true;
		_isCompleted = true;

		if (_clazz == null) {
			_typeCode = JavaClassTable._nullTc;
			return;
		} else if (!_clazz.isPrimitive()) { // -> reference var

			if (_clazz == JavaClassTable._object) {
				_typeCode = JavaClassTable._objectTc;
				return;
			} else if (_clazz == JavaClassTable._serializable) {
				_typeCode = JavaClassTable._serializableTc;
				return;
			} else if (_clazz == JavaClassTable._externalizable) {
				_typeCode = JavaClassTable._externalizableTc;
				return;
			} else if (_clazz == JavaClassTable._stringClass) {
				_string = true;
				_typeCode = JavaClassTable._stringTc;
				_rmiValue = true;
				return;
			} else if (_clazz == JavaClassTable._enumClass) {
				_serial = true;
				_enum = true;
				_processed = false;
				return;
			} else if (_clazz == JavaClassTable._any) {
				_typeCode = JavaClassTable._anyTc;
				return;
			} else if (_clazz == JavaClassTable._typecodeClass) {
				_typeCode = JavaClassTable._typeCodeTc;
				return;
			} else if (_clazz == JavaClassTable._rmiRemote) {
				_typeCode = JavaClassTable._remoteTc;
				_remoteObject = true;
				_stubClassName = "com.mivotro.vbroker.rmi.CORBA.ObjectImpl";
				return;
			} else if (JavaClassTable._rmiRemote.isAssignableFrom(_clazz)) {
				// Interface TypeCode built from the repository id that the constructor computed
				// before this call.
				_typeCode = JavaClassTable.orb.create_interface_tc(_repId,
						_idlName);

				_stubClassName = RepIdFunctions.stubFromClassName(_fullName,
						true);

				_remoteObject = true;

				_processed = false; // continue processing as interface
				_isCompleted = false; // i.e. if is java.rmi.Remote

			} else if (_clazz == JavaClassTable._corbaObject) {
				_typeCode = JavaClassTable._corbaObjectTc;
				_stubClassName = "com.mivotro.vbroker.orb.ObjectImpl";
				_corbaInterface = true;
				return;
			} else if (JavaClassTable._corbaObject.isAssignableFrom(_clazz)) {

				_corbaInterface = true;

				_processed = false;
				_isCompleted = false;

				if (_runtime) {
					_typeCode = JavaClassTable._corbaObjectTc;
				} else {
					_typeCode = JavaClassTable._corbaObjectTc;
				}
				_stubClassName = RepIdFunctions.stubFromClassName(_fullName,
						false);

			} else {
				// Class and ClassDesc are served by static methods of the util class, flagged so
				// that doCustomIntrospection keeps them.
				if (_clazz == JavaClassTable._classClass) { // ==Class.class
					_staticWriteReplace = true;
					_writeReplace = getWriteReplaceClassMethod();
				} else if (_clazz == JavaClassTable._classDesc) { // ==
																	// ClassDesc.class
					_staticReadResolve = true;
					_readResolve = getReadResolveClassMethod();
				}

				// Recursive TypeCode keyed by the repository id, so a type that refers to itself
				// can be described while it is still in progress; doTypeCode replaces it.
				_typeCode = JavaClassTable.orb.create_recursive_tc(_repId);
				_processed = false;
				_isCompleted = false; // needs further processing
			}
		} else {
			if (_clazz == int.class) {
				_typeCode = JavaClassTable._longTc;
				_idlName = "long";
			} else if (_clazz == short.class) {
				_typeCode = JavaClassTable._shortTc;
				_idlName = "short";
			} else if (_clazz == long.class) {
				_typeCode = JavaClassTable._longlongTc;
				_idlName = "long_long";
			} else if (_clazz == float.class) {
				_typeCode = JavaClassTable._floatTc;
				_idlName = "float";
			} else if (_clazz == double.class) {
				_typeCode = JavaClassTable._doubleTc;
				_idlName = "double";
			} else if (_clazz == boolean.class) {
				_typeCode = JavaClassTable._booleanTc;
				_idlName = "boolean";
			} else if (_clazz == byte.class) {
				_typeCode = JavaClassTable._octetTc;
				_idlName = "octet";
			} else if (_clazz == char.class) {
				_typeCode = JavaClassTable._wcharTc;
				_idlName = "char";
				// char keeps _idlName "char", while _realidlName carries "wchar" to match the
				// wide-char TypeCode.
				_realidlName = "wchar";
			} else if (_clazz == Void.TYPE) {
				_typeCode = JavaClassTable._nullTc;
				_idlName = "null";
			}
		}
	}

	/**
	 * Scans the interface's public methods, inherited ones included, and returns the first that
	 * fails, after setting _allRemoteMethods false; if none fails it returns null with the flag
	 * true. A method passes when it declares a RemoteException subtype, or exactly IOException,
	 * Exception or Throwable. For EJB objects, a return or parameter type assignable to the EJB
	 * local home or local object type fails first, when those types are available. Non-interfaces
	 * return null with the flag unchanged.
	 */
	private final Method doRemoteMethodsCheck() {
		if (_interface) {
			Method[] methods = _clazz.getMethods(); // public methods,
			// including inherited ones

			for (int i = 0; i < methods.length; i++) {
				int mods = methods[i].getModifiers();
				if (!Modifier.isStatic(mods)) { // only non-static
					if (Modifier.isPublic(mods)) { // public methods

						if (_ejbObject) {// Suitable for (_ejbObject &&
											// _interface)

							Class rclz = methods[i].getReturnType();

							/**
							 * If there has EJBLocal(Home/Object) return type,
							 * then FALSE
							 */

							if (JavaClassTable._ejbLocalHome != null
									&& JavaClassTable._ejbLocalHome
											.isAssignableFrom(rclz)
									|| JavaClassTable._ejbLocalObject != null
									&& JavaClassTable._ejbLocalObject
											.isAssignableFrom(rclz)) {
								_allRemoteMethods = false;
								return methods[i];
							}

							Class pclz[] = methods[i].getParameterTypes();

							/**
							 * If there has EJBLocal(Home/Object) type
							 * parameters, then FALSE
							 */

							for (int j = 0; j < pclz.length; j++) {
								if (JavaClassTable._ejbLocalHome != null
										&& JavaClassTable._ejbLocalHome
												.isAssignableFrom(pclz[j])
										|| JavaClassTable._ejbLocalObject != null
										&& JavaClassTable._ejbLocalObject
												.isAssignableFrom(pclz[j])) {
									_allRemoteMethods = false;
									return methods[i];
								}
							}
						}

						Class[] excs = methods[i].getExceptionTypes();
						boolean fnd = false;

						for (int ex = 0; ex < excs.length; ex++) {

							// IOException, Exception and Throwable only count when declared
							// exactly; they are supertypes of RemoteException, which a caller may
							// then receive.
							if (JavaClassTable._rmiRemoteException
									.isAssignableFrom(excs[ex])
									|| excs[ex] == JavaClassTable._IOException
									|| excs[ex] == JavaClassTable._Exception
									|| excs[ex] == JavaClassTable._Throwable) {
								fnd = true;
								break;
							}
						}

						if (!fnd) { // method does not throw a RemoteException
							_allRemoteMethods = false;
							return methods[i];
						}
					}
				}
			}

			_allRemoteMethods = true;
		}
		return null;
	}

	/**
	 * Read from a system property in the static initialiser; defaults to true.
	 */
	private static boolean _allowSerialRemote;

	/**
	 * When false, get() takes one synchronized path on _descriptorTable; when true, the default,
	 * it reads without a lock and falls back to getSynch.
	 */
	private static boolean _deserializeTDGet;

	/**
	 * Classifies the class and sets the kind flags that the rest of the constructor and process()
	 * rely on. The first if-chain handles arrays, interfaces, CORBA object classes, serializable
	 * classes and Remote classes. The second chain, keyed on the resulting _clazz and _interface,
	 * picks EJB local, EJB remote, RMI remote, CORBA interface, IDL entity, multi-remote class or
	 * plain value. Object, Serializable, Externalizable and String return with no flags, leaving
	 * them to doPrimitives.
	 */
	private final void doClassIntrospection() {
		if (_clazz == JavaClassTable._object
				|| _clazz == JavaClassTable._serializable
				|| _clazz == JavaClassTable._externalizable
				|| _clazz == JavaClassTable._stringClass) {

			return;
		}
		
		if (isEnum(_clazz)) {

			_serial = true;
			_enum = true;
		}
		
		// Arrays record their nesting and return before any other flag is set; e.g. int[][][]
		// gives _dimensions 3, _componentType int[][] and _deepestComponentType int.
		if (_clazz.isArray()) {

			_array = true;
			_dimensions = 1;

			java.lang.Class temp = _clazz.getComponentType();
			_componentType = temp; // component type

			while (temp.isArray()) {
				_dimensions++;
				temp = temp.getComponentType();
			}

			_deepestComponentType = temp; // dimension (nested array structure)
											// +
											// deepest component type

			return;

		} else if (_clazz.isInterface()) {
			_interface = true;
		} else if (JavaClassTable._corbaObject.isAssignableFrom(_clazz)) {

			if (JavaClassTable._corbaLocalObject.isAssignableFrom(_clazz)) {
				_corbaLocal = true; // useful for JavaToIdl.traverseFirst()
			}

			// org.omg.CORBA.Object does not extend Remote, so the class is
			// handled as the EJB, remote or CORBA interface it implements

			Class arc[] = _clazz.getInterfaces();

			// Each implemented interface that is an EJB object or home, a Remote or a CORBA Object
			// type replaces _clazz, so when several match, the last one in getInterfaces order
			// wins.
			for (int i = 0; i < arc.length; i++) {

				if ((JavaClassTable._ejbObject != null && JavaClassTable._ejbObject
						.isAssignableFrom(arc[i]))
						|| (JavaClassTable._ejbHome != null && JavaClassTable._ejbHome
								.isAssignableFrom(arc[i]))
						|| JavaClassTable._rmiRemote.isAssignableFrom(arc[i])
						|| JavaClassTable._corbaObject.isAssignableFrom(arc[i])) {
					_clazz = arc[i];
					_interface = true;
				}
			}
		} else if (JavaClassTable._serializable.isAssignableFrom(_clazz)) {

			// serializable classes are handled as values below

		} else if (JavaClassTable._rmiRemote.isAssignableFrom(_clazz)
				|| JavaClassTable._rmiRemoteObject.isAssignableFrom(_clazz)) {

			// Reached only by non-interface classes that are neither CORBA objects nor
			// serializable, since those take earlier branches.
			Class _array_of_interfaces[] = _clazz.getInterfaces();

			// Try to find out, if this class does not implement multiple
			// interfaces, one of which is the home, the other remote
			Class _possible_class = null;
			for (int i = 0; i < _array_of_interfaces.length; i++) {

				if (JavaClassTable._ejbObject != null
						&& JavaClassTable._ejbObject
								.isAssignableFrom(_array_of_interfaces[i])
						|| JavaClassTable._ejbHome != null
						&& JavaClassTable._ejbHome
								.isAssignableFrom(_array_of_interfaces[i])
						|| JavaClassTable._rmiRemote
								.isAssignableFrom(_array_of_interfaces[i])) {

					// The original class is never an interface here, so the swap to the interface
					// is undone at once and later matches restore the class as well; the loop ends
					// with _clazz unchanged and _interface false.
					if (!_interface && _possible_class == null) {
						_possible_class = _clazz;
						_clazz = _array_of_interfaces[i];
						_interface = true;
						if (!_possible_class.isInterface()) {
							_interface = false;
							_clazz = _possible_class;
						}
					} else if (_possible_class != null) { // This happens the
															// class/interface
															// extents multiple
															// rmi.Remote
															// interfaces.

						_clazz = _possible_class;
						_interface = false;

					}
				} else {
					// Interfaces that are neither EJB nor Remote types are cleared from the local
					// array.
					_array_of_interfaces[i] = null;
				}
			}

			// The class itself is then described as a multi-remote object under its own name.
			if (!_interface) {
				_pseudoName = _clazz.getName();
				_remoteObject = _multiRemote = true;
                
			}

		}

		// The EJB local case is tested before the EJB remote case and needs both EJB local types
		// to be available.
		if (_interface && JavaClassTable._ejbLocalObject != null
				&& JavaClassTable._ejbLocalHome != null
				&& (JavaClassTable._ejbLocalObject.isAssignableFrom(_clazz) || JavaClassTable._ejbLocalHome
						.isAssignableFrom(_clazz))) {
			_ejbObject = true;
			_corbaInterface = true;
			_remoteObject = true;
			_ejbLocalObject = true;

		} else if (_interface
				&& JavaClassTable._ejbObject != null
				&& JavaClassTable._ejbHome != null
				&& (JavaClassTable._ejbObject.isAssignableFrom(_clazz) || JavaClassTable._ejbHome
						.isAssignableFrom(_clazz))) {
			_ejbObject = true;
			_remoteObject = true;
			_corbaInterface = true;

			// The returned method is only used in the compile-time error message.
			Method _badm = doRemoteMethodsCheck();

			if (!_allRemoteMethods) {
				// At compile time the problem is reported; at run time the interface stays remote
				// but is no longer a CORBA interface.
				if (!_runtime) {
					_ER.error("Comp.FE.JAVA.notAllRemoteMethods", new Object[] {
							_clazz.getName(), _badm });
					// the class contains a method that does not throw a
					// RemoteException
				} else {
					_corbaInterface = false;
				}
			}

			// An EJB interface stays an EJB object only if all its methods passed the check.
			_ejbObject = (_ejbObject & _allRemoteMethods);

		} else if (_interface && JavaClassTable._rmiRemote.isAssignableFrom(_clazz)) {
			_remoteObject = true;

			_corbaInterface = true;

			// Here we check for all method if throw RemoteException or
			// allRemoteMethod etc.

			Method _badm = doRemoteMethodsCheck();

			if (!_allRemoteMethods) {
				if (!_runtime) {
					_ER.error("Comp.FE.JAVA.notAllRemoteMethods", new Object[] {
							_clazz.getName(), _badm });
				} else {
					_corbaInterface = false;
				}
			}

			_remoteObject = (_remoteObject & _allRemoteMethods);
		} else if (_interface && JavaClassTable._corbaObject.isAssignableFrom(_clazz)) {
			// CORBA interfaces count as all-remote without a method check; the local interface
			// type may be missing, hence the null guard.
			_corbaInterface = true;
			_allRemoteMethods = true;

			if ((JavaClassTable._corbaLocalInterface != null)
					&& JavaClassTable._corbaLocalInterface
							.isAssignableFrom(_clazz)) {
				_corbaLocal = true;
			}

		} else if (JavaClassTable._idlEntity.isAssignableFrom(_clazz)) {
			_corbaIdlEntity = true;

			if (JavaClassTable._Throwable.isAssignableFrom(_clazz)) {// If
																	// throwable
																	// then EX
				_exception = true;
			} else if (JavaClassTable._corbaValue.isAssignableFrom(_clazz)) {
				_corbaValue = true;

				// Walks up from the class until one directly implements the types JavaClassTable
				// names _streamableValue, _customValue or _corbaValue, then returns from the
				// method with _corbaValueType set to it; if none does, the loop ends with
				// _corbaValueType null.
				_corbaValueType = _clazz; // i.e. eiter com.x.Value or
											// com.x.ValueBox
				while (true) {
					Class[] aa = _corbaValueType.getInterfaces();

					for (int i = 0; i < aa.length; i++) {

						if (aa[i] == JavaClassTable._streamableValue
								|| aa[i] == JavaClassTable._customValue
								|| aa[i] == JavaClassTable._corbaValue) {
							return;
						}

					}
					_corbaValueType = _corbaValueType.getSuperclass();
					if (_corbaValueType == null)
						break;
				}
			}
		} else if (_remoteObject) {
			// Multi-remote classes from the first chain become CORBA interfaces here.
			_corbaInterface = true;
		} else {

			// Plain classes: serializable ones get an ObjectStreamClass, and a superclass other
			// than Object, Serializable or Externalizable becomes _basevalue if it is serializable
			// and the only entry of _bases otherwise.
			if (!_interface) {
				if (JavaClassTable._serializable.isAssignableFrom(_clazz)) {
					_serial = true;

					_oclazz = ObjectStreamClass.lookup(_clazz);

					if (JavaClassTable._externalizable.isAssignableFrom(_clazz)) {
						_external = true;
					}
				}

				int cmods = _clazz.getModifiers();

				if (Modifier.isAbstract(cmods)) {
					_abstract = true;
				} else {
					_abstract = false;
				}

				java.lang.Class sc = _clazz.getSuperclass();

				if (sc != null && sc != JavaClassTable._object
						&& sc != JavaClassTable._serializable
						&& sc != JavaClassTable._externalizable) {
					// get() builds the superclass's descriptor first, recursively up the chain, so
					// its _serial flag is known here and its TypeCode is ready for doTypeCode.
					_basevalue = get(sc, _runtime);

					if (!_basevalue._serial) {
						_bases = new TypeDescriptor[1];
						_bases[0] = _basevalue;
						_basevalue = null;
					}
				} else {
					_basevalue = null;
				}

				_initClass = _clazz;

				// Stops at the first ancestor that is not serializable, at the latest at Object.
				while (JavaClassTable._serializable.isAssignableFrom(_initClass)) {
					_initClass = _initClass.getSuperclass();
				}
			}
			if (JavaClassTable._Throwable.isAssignableFrom(_clazz)) {
				_exception = true;

			}

			if (JavaClassTable._rmiRemoteException.isAssignableFrom(_clazz)
					|| JavaClassTable._systemException.isAssignableFrom(_clazz)
					|| JavaClassTable._runtimeException
							.isAssignableFrom(_clazz)) {
				_ignoreException = true;

			}

			if (_interface) { // Polymorphic for both: serializable real
								// interface/just extends rmi.Remote
				intf_noextend = true;
				doRemoteMethodsCheck();
			}
		}
	}

	/**
	 * Fills _bases with the descriptors of the implemented interfaces, leaving out marker and root
	 * interfaces, and puts any non-serializable superclass recorded earlier at the front. IDL
	 * entities return at once and get no bases.
	 */
	private final void doBasesIntrospection() {

		if (_corbaIdlEntity) {
			return; // Nothing to be done, corba value cannot have base (IDL
			// restriction).
		}

		// Fill the _bases array _with the interfaces.

		Class[] arc = _clazz.getInterfaces();

		UnGuardedVector vec = new UnGuardedVector();

		for (int i = 0; i < arc.length; i++) {

			if (arc[i] != JavaClassTable._rmiRemote
					&& arc[i] != JavaClassTable._object
					&& arc[i] != JavaClassTable._corbaObject
					&& arc[i] != JavaClassTable._corbaLocalObject
					&& arc[i] != JavaClassTable._corbaLocalInterface
					&& arc[i] != JavaClassTable._idlEntity
					&& arc[i] != JavaClassTable._externalizable
					&& arc[i] != JavaClassTable._serializable) {

				try {
					// Do not put orb.CORBA.object as base of the interfaces
					if (arc[i] == java.lang.Class
							.forName("com.mivotro.vbroker.CORBA.Object")) {
						continue;
					}
				} catch (ClassNotFoundException cnf) {
				}

				// A pure CORBA interface's Operations companion is kept for doMethodsAndAttributes
				// instead of becoming a base.
				if (_corbaInterface
						&& !_remoteObject
						&& (arc[i].getName().equals(_fullName + "Operations"))) {

					// do not generate the interface.
					// generate only the Delegate.

					_corbaOperationsInterface = arc[i];

				} else {
					TypeDescriptor td = get(arc[i], _runtime);
					if (_ejbLocalObject) {
						// If there is direct or via some sub-super interface
						// local object, then regardless if simple rmi.Remote ->
						// mapped
						// as local or not mapped(direct) -> then it's shall be
						// declared as local as well (e.g. of mapped local
						// identity,
						// but extended and NOT declared by mapped to IDL
						// interfname, e.g. HouseLocal extends
						// javax.ejb.EJBLocalObject then.
						td.setToSuperOfEJBLocal();
					}
					vec.addElement(td);
				}
			}
		}

		// Now for every supertype of _clazz, add the corresponding
		// base into the interface base list

		// Add _bases (superclass) to the interface type descriptors
		// to find the inherited(after _clazz extends another class)

		if (_bases != null) {
			// Inserting at index 0 puts the superclass ahead of the interfaces;
			// doClassIntrospection sets at most one entry here.
			for (int i = 0; i < _bases.length; i++) {
				vec.insertElementAt(_bases[i], 0);
			}
		}

		_bases = new TypeDescriptor[vec.size()];

		vec.copyInto(_bases);
	}

	/**
	 * Turns a base interface of a mapped EJB local interface into an EJB local type, recursively
	 * through its own bases, and rebuilds its name, operation and attribute tables.
	 * doMethodsAndAttributes runs for it because of the new flag and skips the EJBLocalObject
	 * methods. _processed and _isCompleted are left false.
	 */
	private final void setToSuperOfEJBLocal() {
		_ejbLocalObject = true;
		_ejbObject = true;
		_remoteObject = true;
		_corbaInterface = true;

		_isSuperOfMappedEJBLocalIDL = true; // Used only in isA calls

		// to reflect the new properties
		if (_bases != null) // for base interfaces...
		{
			for (int i = 0; i < _bases.length; i++) {
				_bases[i].setToSuperOfEJBLocal();
			}
		}

		_processed = false;
		_isCompleted = false;
		_names = new UnGuardedHashtable();
		_operations = new UnGuardedHashtable();
		_attributes = new UnGuardedHashtable();
		doMethodsAndAttributes(); // we need the _operations only for
									// narrow/isA

	}

	/**
	 * The EJBLocalObject method names that are skipped when mapping the super interfaces of an EJB
	 * local interface.
	 */
	private boolean isEJBLocalMethod(String name) {
		if (name.equals("getEJBLocalHome") || name.equals("getPrimaryKey")
				|| name.equals("remove") || name.equals("isIdentical")) {
			return true;
		}
		return false;
	}

	// adds the size of a primitive serial field to _primFieldsDataSize
	private final int updatePrimFieldsDataSize(ObjectStreamField field) {
		switch (field.getTypeCode()) {
		case 'B': {
			_primFieldsDataSize += 1;
			return 1;
		}
		case 'C': {
			_primFieldsDataSize += 2;
			return 2;
		}
		case 'D': {
			_primFieldsDataSize += 8;
			return 8;
		}
		case 'F': {
			_primFieldsDataSize += 4;
			return 4;
		}
		case 'I': {
			_primFieldsDataSize += 4;
			return 4;
		}
		case 'J': {
			_primFieldsDataSize += 8;
			return 8;
		}
		case 'S': {
			_primFieldsDataSize += 2;
			return 2;
		}
		case 'Z': {
			_primFieldsDataSize += 1;
			return 1;
		}
		default:
			throw new RuntimeException("Invalid field typecode for serial"
					+ " field " + field.getName());
		}
	}

	/**
	 * Builds _fieldList. When the class is serializable, not externalizable and has an
	 * ObjectStreamClass, the stream fields define the list and declared fields are only matched to
	 * them. Otherwise each non-static, non-transient declared field gets its own descriptor.
	 * Static fields are only examined at compile time, for constants, and _custom must already be
	 * set, which the constructor ensures.
	 */
	private final void doFieldIntrospection() {
		boolean hasFP = false;

		if (_serial && !_external && JavaVM.isJava2() && _oclazz != null) {
			ObjectStreamField[] osf = _oclazz.getFields();
			// sort osf
			_osfSorter.quicksort((Object[]) osf, 0, osf.length - 1); // sorted
																		// fields

			_objectStreamFields = osf;

			FieldDescriptor fd;
			String _name;

			for (int i = 0; i < osf.length; i++) {
				if (osf[i].isPrimitive()) {
					++_numPrimFields;
					updatePrimFieldsDataSize(osf[i]); // writing prim fields
														// size..
				}

				fd = new FieldDescriptor(osf[i].getName(), osf[i].getType(),
						_clazz, _runtime);

				// Keys use Java names at run time and IDL names at compile time, matching the
				// lookups below.
				_name = _runtime ? fd._name : fd._idlName;

				_fieldList.put(_name, fd);
			}

			_numObjFields = osf.length - _numPrimFields;

			// hasFP is true only when at least one stream field exists; otherwise the declared
			// fields are listed instead.
			hasFP = (osf.length > 0 ? true : false);
		}

		Field[] fields = _clazz.getDeclaredFields();

		for (int i = 0; i < fields.length; i++) {
			Field field = fields[i];

			int mods = field.getModifiers();

			// the ordinal field of java.lang.Enum is skipped
			if(_clazz == JavaClassTable._enumClass && field.getName().equals("ordinal"))
				continue;

			if (Modifier.isTransient(mods)) {// skipping
				continue;
			}

			if (Modifier.isStatic(mods)) {
				if (!_runtime) {
					Class type = field.getType();

					// Only public static final primitives and Strings become constants, and only
					// if reading the value succeeds and gives non-null; a failed read is ignored.
					if (Modifier.isFinal(mods)
							&& Modifier.isPublic(mods)
							&& (type.isPrimitive() || type == JavaClassTable._stringClass)) {
						// harvesting static final fields
						Object value = null;

						try {

							value = field.get(null);

						} catch (Exception e) {
							// check for value...
						} finally {
							if (value != null) {
								FieldDescriptor fd = new FieldDescriptor(field
										.getName(), type, _clazz, _runtime);
								_constants.put(fd._idlName, fd);
								fd._value = value;
							}
						}
					}
				}
			} else {
				// not static final fields
				if (!_hasNonStaticFinal && Modifier.isFinal(mods)) {
					_hasNonStaticFinal = true;
				}

				if (!_interface) {
					String _name = (_runtime ? field.getName()
							: mangle(field.getName()));

					FieldDescriptor fd = (FieldDescriptor) _fieldList.get(_name);

					// Without stream fields every declared field is added; with them, a declared
					// field that is not a stream field gets no descriptor.
					if (fd == null) {
						if (!hasFP) { // add default filed if no ObjStrField
										// provided
							fd = new FieldDescriptor(field.getName(), field
									.getType(), _clazz, _runtime);
							_fieldList.put(_name, fd); // put a new
														// FieldDescriptor enty
						}
					}

					// A declared non-transient field missing from the stream fields is an error
					// unless the class serializes itself (_custom).
					if (fd == null && hasFP && !_custom) {
						if (_runtime) {

							throw new RuntimeException("Missing persistent field " + _name + " in class " + _fullName
									);
						}

						_ER.error("Comp.FE.JAVA.missingPersistentField",
								new Object[] { _name, _fullName });
					}

					// Links the reflective Field, made accessible, and records whether it is
					// public for the member access flag in doTypeCode.
					if (fd != null) {
						fd._field = field; // hooking up with the field

						if (JavaVM.isJava2()) {
							fd._field.setAccessible(true); // unlocking the
															// lock ...
						}

						fd._public = Modifier.isPublic(mods);
					}
				}
			}
		}

		// Runs after the table is complete, because it needs every name to find clashes that
		// differ only in case.
		mangleFieldsCase();
	}

	/**
	 * Settles case clashes among constants, then turns _fieldList into the ordered _fields array
	 * and maps each name to its index there. Example: fields b:int, a:String and c:long give
	 * _fields b, c, a and _fieldList {b=0, c=1, a=2}. From here on, _fieldList values are Integer,
	 * not FieldDescriptor.
	 */
	private final void cleanup() {

		mangleConstantsCase();

		_fields = new FieldDescriptor[_fieldList.size()];

		int i = 0;

		for (Enumeration e = _fieldList.elements(); e.hasMoreElements();) {
			_fields[i++] = (FieldDescriptor) e.nextElement();
		}

		_sorter.quicksort((Object[]) _fields, 0, _fields.length - 1);

		String _name;

		for (int j = 0; j < _fields.length; j++) {

			_name = _runtime ? _fields[j]._name : _fields[j]._idlName;

			_fieldList.put(_name, new Integer(j));
		}
	}

	/**
	 * Maps interface methods to IDL attributes and operations. It runs only for super interfaces
	 * of mapped EJB local interfaces, or at compile time for interfaces that are EJB local or
	 * all-remote. On remote or intf_noextend types, methods whose exceptions are all
	 * RemoteException, RuntimeException or Error subtypes can become attributes: getX() with a
	 * result, boolean isX() and void setX(v). Everything else, getters that lose to another form
	 * and setters left without a matching getter become operations, whose names are then checked
	 * against fields, attributes, constants and overloads.
	 */
	private final void doMethodsAndAttributes() {

		if (_isSuperOfMappedEJBLocalIDL
				|| (!_runtime && _interface && (_ejbLocalObject || _allRemoteMethods))) {

			Class cz = null;
			if (_corbaInterface && !_remoteObject) {
				if (_corbaOperationsInterface != null)
					cz = _corbaOperationsInterface; // internal helper interface
														// for each obj.i/f
				else
					cz = _clazz; // it's also possible to have the _clazz -
								// having
				// just the constants, but no methods(in Operations)
			} else {
				cz = _clazz;
			}

			// Declared methods only; inherited ones belong to the base descriptors.
			Method[] methods = cz.getDeclaredMethods();

			UnGuardedVector pseudos = new UnGuardedVector(); // ordphaned
																// mutators=pseudo
																// operations
			UnGuardedVector methodlist = new UnGuardedVector();

			for (int i = 0; i < methods.length; i++) {

				Method method = methods[i];

				if (method == null) {
					continue;
				}

				int mods = method.getModifiers();
				String _name = method.getName();

				if ((!(Modifier.isStatic(mods) || Modifier.isPrivate(mods) || Modifier
						.isProtected(mods)))) {

					Class pcs[] = method.getParameterTypes(); // parameter
																// classes
					Class ret = method.getReturnType(); // return type class
					Class excs[] = method.getExceptionTypes(); // exception
																// classes

					boolean validException = true;
					boolean excFnd = false;

					for (int j = 0; j < excs.length; j++) {
						if (excs[j] == RemoteException.class) {
							excFnd = true;
						}

						// only RemoteException, RuntimeException and Error
						// keep the method eligible as an attribute
						if (!(RemoteException.class.isAssignableFrom(excs[j])
								|| RuntimeException.class.isAssignableFrom(excs[j])
								|| Error.class.isAssignableFrom(excs[j]))) {
							validException = false;
						}
					}

					// Methods declaring any other checked exception, and all methods of types that
					// are neither remote nor intf_noextend, go straight to the operations.
					if (validException && (intf_noextend || _remoteObject)) {

						if ((pcs.length == 0) && (ret != Void.TYPE)
								&& (_name.length() > 3) && (_name.startsWith("get"))) {
							// EJBLocalObject methods are not mapped for the
							// super interfaces of a mapped EJB local interface

							if (_isSuperOfMappedEJBLocalIDL) {
								if (isEJBLocalMethod(_name)) {
									continue;
								}
							}

							// getFooBar gives fooBar, while getURL gives URL because attributeName
							// keeps two leading capitals; a name already used here or in a direct
							// base gets a "__" suffix.
							_name = mangle(attributeName(_name.substring(3)));

							if (hasNameConflict(_name)) {
								_name = _name + '_' + '_';
							}

							AttributeDescriptor ad = (AttributeDescriptor) _attributes
									.get(_name);

							if (ad == null) {
								ad = new AttributeDescriptor(_name);
								_attributes.put(ad._name, ad);
							}
							// When an isX getter already owns the attribute, getX becomes an
							// operation instead. Otherwise a setter of another type goes back to
							// the pending list, and a pending setter whose parameter matches the
							// getter's return type is claimed.
							if (ad._booleanGet == null) {
									// just 1 possile for identical names
								if (ad._set != null
										&& ad._set.getParameterTypes()[0] != ret) {
									pseudos.addElement(ad._set);

								}
								ad._set = findMutator(pseudos, method, _name);
								if (ad._set != null) {
									pseudos.removeElement(ad._set);
								}

								ad._get = method;

							} else {
								methodlist.addElement(method); // if alrdy
																// declared some
																// getBool
																// pseudoattrib,
																// simple op.
							}
						} else if ((pcs.length == 0) && (ret == Boolean.TYPE)
								&& (_name.length() > 2)
								&& (_name.startsWith("is"))) {
							// EJBLocalObject methods are not mapped for the
							// super interfaces of a mapped EJB local interface

							if (_isSuperOfMappedEJBLocalIDL) {
								if (isEJBLocalMethod(_name)) {
									continue;
								}
							}

							// isX names are not passed through mangle, unlike getX and setX names.
							_name = attributeName(_name.substring(2));

							if (hasNameConflict(_name)) {
								_name = _name + '_' + '_';
							}

							AttributeDescriptor ad = (AttributeDescriptor) _attributes
									.get(_name);

							if (ad == null) {
								ad = new AttributeDescriptor(_name);
								_attributes.put(ad._name, ad);
							} else {
								// An isX getter takes priority: a setter of another type goes back
								// to the pending list, and a getX seen earlier is moved to the
								// operations below.
								if (ad._set != null
										&& ad._set.getParameterTypes()[0] != ret) {
									pseudos.addElement(ad._set);
									ad._set = null;
								}
							}

							if (ad._set == null) {
								ad._set = findMutator(pseudos, method, _name);
								if (ad._set != null) {
									pseudos.removeElement(ad._set);
								}
							}

							ad._booleanGet = method;

							if (ad._get != null) {
								methodlist.addElement(ad._get);
							}

							ad._get = method;

						} else if ((pcs.length == 1) && (ret == Void.TYPE)
								&& (_name.length() > 3) && (_name.startsWith("set"))) {
							// EJBLocalObject methods are not mapped for the
							// super interfaces of a mapped EJB local interface

							if (_isSuperOfMappedEJBLocalIDL) {
								if (isEJBLocalMethod(_name)) {
									continue;
								}
							}

							_name = mangle(attributeName(_name.substring(3)));

							if (hasNameConflict(_name)) {
								_name = _name + '_' + '_';
							}

							// A setter pairs with an existing getter of the same type; otherwise
							// it waits in pseudos for a later getter, found through findMutator,
							// or ends as an operation.
							AttributeDescriptor ad = (AttributeDescriptor) _attributes.get(_name);

							if (ad != null && ad._get != null && ad._get.getReturnType() == pcs[0]) {
								ad._set = method;
							} else if (ad != null && ad._booleanGet != null && ad._booleanGet.getReturnType() == pcs[0]) {
								// if there is some getBool field with same name
								// (there can be before get, or even after set)
								// of the setter
								ad._set = method;
							}

							else {
								pseudos.addElement(method);
							}
						} else {
							methodlist.addElement(method);
						}
					}

					else {
						methodlist.addElement(method);
					}

				}
			}

			// Case-only clashes among attribute names are mangled before operations are checked
			// against them.
			mangleAttributesCase();

			Enumeration e = pseudos.elements();

			while (e.hasMoreElements()) { // orphaned mutators become operations
				methodlist.addElement(e.nextElement());
			}

			Method[] mtds = new Method[methodlist.size()];
			methodlist.copyInto(mtds);

			// isVarArgs is looked up reflectively so the code also runs where Method has no such
			// method; in that case _isVarArgs is not set.
			Method cmethod = null;
			try {
				cmethod = Method.class.getDeclaredMethod("isVarArgs");
			} catch (NoSuchMethodException nsme) {
				// this is not Jdk1.5 version
			}

			MethodDescriptor[] desc = new MethodDescriptor[mtds.length];
			for (int i = 0; i < mtds.length; i++) {

				Method cm = mtds[i];
				String _name = mangle(mtds[i].getName());

				desc[i] = new MethodDescriptor(_name, _runtime);

				if (cmethod != null) {
					try {
						Boolean varargvalue = (Boolean) cmethod.invoke(cm);
						desc[i]._isVarArgs = varargvalue;
					} catch (Exception ex) {

					}
				}
			}

			// Case-only clashes between operations are mangled first; overloads with identical
			// names are left for the loop below.
			mangleMethodsCase(desc);

			UnGuardedHashtable names = new UnGuardedHashtable();

			// For each operation, a field, attribute or constant of the same name is mangled out
			// of the way, which is fatal if it was already mangled. An earlier operation of the
			// same name, an overload, is mangled together with this one.
			for (int i = 0; i < mtds.length; i++) {

				String _name = desc[i]._name;

				// A name already taken here or in a direct base also forces mangling.
				boolean mangled = hasNameConflict(_name);

				FieldDescriptor fd = (FieldDescriptor) _fieldList.remove(_name);
				if (fd != null) {
					if (fd._mangled && _ER != null) {
						_ER.fatal("Comp.FE.Java.fieldCollidesWithOperation", new Object[] {
								fd._name, _name });
					}

					fd.mangle();
					_fieldList.put(fd._name, fd);
				}

				AttributeDescriptor ad = (AttributeDescriptor) _attributes.remove(_name);
				if (ad != null) {
					if (ad._mangled && _ER != null) {
						_ER.fatal("Comp.FE.Java.attributeCollidesWithOperation", new Object[] {
								ad._name, _name });
					}
					ad.mangle();
					_attributes.put(ad._name, ad);
				}

				fd = (FieldDescriptor) _constants.remove(_name);
				if (fd != null) {
					if (fd._mangled && _ER != null) {
						_ER.fatal("Comp.FE.Java.constantCollidesWithOperation", new Object[] {
								fd._name, _name });
					}
					fd.mangle();
					_constants.put(fd._name, fd);
				}

				MethodDescriptor md = (MethodDescriptor) names.remove(_name);
				if (md != null) {
					if (md._mangled && _ER != null) {
						_ER.fatal("Comp.FE.Java.operationCollidesWithOperation", new Object[] {
								md._name, _name });
					}

					md.mangle();
					// The bare overloaded name goes into _names, so hasNameConflict marks any
					// further overload as mangled too.
					_names.put(_name, _name);
					names.put(md._name, md);
					mangled = true;
				}

				md = desc[i];
				md._method = mtds[i];

				if (mangled) {
					md.mangle();
				}

				names.put(md._name, md);

			}

			// Operations are registered in name order.
			_methodsSorter.quicksort((Object[]) desc, 0, desc.length - 1);

			for (int i = 0; i < mtds.length; i++) {
				MethodDescriptor md = desc[i];
				_names.put(md._name, md._name);

				_operations.put(md._name, md);

			}

			for (e = _attributes.elements(); e.hasMoreElements();) {
				AttributeDescriptor ad2 = (AttributeDescriptor) e.nextElement();
				_names.put(ad2._name, ad2._name);
			}

		}

	}

	/**
	 * Mangles field names that differ only in case. The first clash mangles both the earlier and
	 * the new field and leaves Boolean.TRUE as a marker; later fields with the same lower-cased
	 * name are mangled alone. Example: value and Value become value_ and Value_0.
	 */
	private final void mangleFieldsCase() {

		if (_fieldList.size() <= 1) {
			return;
		}

		UnGuardedHashtable names = new UnGuardedHashtable(_fieldList.size());

		for (Enumeration e = _fieldList.elements(); e.hasMoreElements();) {

			FieldDescriptor fd = (FieldDescriptor) e.nextElement();

			String _name = fd._name.toLowerCase();

			Object fd2 = names.get(_name);

			if (fd2 == null) {

				names.put(_name, fd);
			} else {

				if (fd2 instanceof FieldDescriptor) {

					FieldDescriptor efd = (FieldDescriptor) fd2;

					// The table is keyed by name, so each entry is removed and put back under its
					// mangled name.
					_fieldList.remove(efd._name);

					efd._name = mangleCase(efd._name);
					efd._idlName = mangleCase(efd._idlName);

					_fieldList.put(efd._name, efd);

					names.put(_name, Boolean.TRUE); // mangling started
				}

				_fieldList.remove(fd._name);

				fd._name = mangleCase(fd._name);
				fd._idlName = mangleCase(fd._idlName);

				_fieldList.put(fd._name, fd);

			}
		}
	}

	/**
	 * The same case-clash handling as mangleFieldsCase, for attribute names, which have no
	 * separate IDL name to adjust.
	 */
	private final void mangleAttributesCase() {
		if (_attributes.size() <= 1) {
			return;
		}

		UnGuardedHashtable names = new UnGuardedHashtable(_attributes.size());

		for (Enumeration e = _attributes.elements(); e.hasMoreElements();) {

			AttributeDescriptor ad = (AttributeDescriptor) e.nextElement();

			String _name = ad._name.toLowerCase();

			Object ad2 = names.get(_name);

			if (ad2 == null) {
				names.put(_name, ad);
			} else {

				if (ad2 instanceof AttributeDescriptor) {

					AttributeDescriptor ean = (AttributeDescriptor) ad2;

					_attributes.remove(ean._name);

					ean._name = mangleCase(ean._name);

					_attributes.put(ean._name, ean);

					names.put(_name, Boolean.TRUE); // starting mangling
				}

				_attributes.remove(ad._name);

				ad._name = mangleCase(ad._name);

				_attributes.put(ad._name, ad);
			}
		}
	}

	/**
	 * Like mangleFieldsCase, but identical names are overloads: they are grouped in a vector and
	 * left alone until a name differing only in case appears, which mangles the whole group and
	 * the newcomer. Example: foo(int), foo(String) and Foo() give foo_, foo_ and Foo_0.
	 */
	private final void mangleMethodsCase(MethodDescriptor desc[]) {

		if (desc.length <= 1) {
			return;
		}

		UnGuardedHashtable names = new UnGuardedHashtable(desc.length);

		for (int i = 0; i < desc.length; i++) {

			MethodDescriptor md = desc[i];

			String _name = md._name.toLowerCase();

			Object md2 = names.get(_name);

			if (md2 == null) {
				names.put(_name, md);
			} else {

				if (md2 instanceof MethodDescriptor) {
					// overloaded method
					MethodDescriptor emd = (MethodDescriptor) md2;

					if (md._name.equals(emd._name)) {

						UnGuardedVector v = new UnGuardedVector(5);

						v.addElement(emd);
						v.addElement(md);

						names.put(_name, v);

						continue;
					} else {
						emd._name = mangleCase(emd._name);
						emd._methodName = mangleCase(emd._methodName);

						names.put(_name, Boolean.TRUE); // mangling started
					}
				} else if (md2 instanceof Boolean) {
					// 2+ methods already mangled

				} else {

					// 2+ overloaded method and maybe
					// already mangled

					UnGuardedVector v = (UnGuardedVector) md2;

					MethodDescriptor md3 = (MethodDescriptor) v.firstElement();

					if (md._name.equals(md3._name)) {
						v.addElement(md);
						continue;
					} else {
						for (int j = v.size() - 1; j >= 0; j--) {
							md3 = (MethodDescriptor) v.elementAt(j);
							md3._name = mangleCase(md3._name);
							md3._methodName = mangleCase(md3._methodName);
						}

						names.put(_name, Boolean.TRUE); // mangling started
					}
				}

				md._name = mangleCase(md._name);
				md._methodName = mangleCase(md._methodName);
			}
		}
	}

	/**
	 * The same case-clash handling for constants, run from cleanup().
	 */
	private final void mangleConstantsCase() {
		if (_constants.size() <= 1) {
			return;
		}

		UnGuardedHashtable names = new UnGuardedHashtable(_constants.size());

		for (Enumeration e = _constants.elements(); e.hasMoreElements();) {

			FieldDescriptor fd = (FieldDescriptor) e.nextElement();

			String _name = fd._name.toLowerCase();

			Object fd2 = names.get(_name);

			if (fd2 == null) {
				names.put(_name, fd);
			} else {

				if (fd2 instanceof FieldDescriptor) {

					FieldDescriptor efd = (FieldDescriptor) fd2;

					_constants.remove(efd._name);

					efd._name = mangleCase(efd._name);
					efd._idlName = mangleCase(efd._idlName);

					_constants.put(efd._name, efd);

					names.put(_name, Boolean.TRUE); // mangling started
				}

				_constants.remove(fd._name);

				fd._name = mangleCase(fd._name);
				fd._idlName = mangleCase(fd._idlName);

				_constants.put(fd._name, fd);
			}

		}
	}

	/**
	 * Sets to null each method that the class of any base also exposes as a public method with the
	 * same name and parameter types.
	 */
	private final void filterOverrides(Method ra[]) {

		if (_bases != null) {
			for (int i = 0; i < ra.length; i++) {

				for (int j = 0; j < _bases.length; j++) {
					try {

						_bases[j]._clazz.getMethod(ra[i].getName(), ra[i].getParameterTypes());
						ra[i] = null;

						break;
					} catch (NoSuchMethodException ex) {
					}
				}
			}
		}
	}

	/**
	 * Only this type's _names and its direct bases' _names are consulted, not the bases of bases.
	 */
	private final boolean hasNameConflict(String _name) {
		if (_names.get(_name) != null) {
			return true;
		}

		if (_bases != null) {
			for (int i = 0; i < _bases.length; i++) {

				if (_bases[i]._names.get(_name) != null) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Looks for a pending setter whose attribute name, derived as for setters in
	 * doMethodsAndAttributes including the "__" suffix, equals _name and whose parameter type is
	 * the getter's return type; returns null if there is none.
	 */
	private final Method findMutator(UnGuardedVector vector, Method get, String _name) {
		for (Enumeration e = vector.elements(); e.hasMoreElements();) {
			Method method = (Method) e.nextElement();
			String mn = mangle(attributeName(method.getName().substring(3)));
			if (hasNameConflict(mn))
				mn = mn + '_' + '_';
			if (mn.equals(_name)
					&& method.getParameterTypes()[0] == get.getReturnType()) {
				return method;
			}
		}
		return null;
	}

	/**
	 * Lower-cases the first letter unless the first two are both upper case: FooBar gives fooBar,
	 * X gives x and URL stays URL. Null and empty strings are returned unchanged.
	 */
	final static private String attributeName(String s) {
		if (s == null || s.length() == 0) {
			return s;
		}
		if (s.length() > 1 && Character.isUpperCase(s.charAt(1)) && Character.isUpperCase(s.charAt(0))) {
			return s;
		}

		char c[] = s.toCharArray();
		c[0] = Character.toLowerCase(c[0]);
		return new String(c);
	}

	/**
	 * Sets _fullName, the simple name, its dotted parts and the IDL names. Arrays take "seq", the
	 * dimension count and the deepest component's IDL name, e.g. int[][] gives seq2_long, since
	 * doPrimitives names int long; get() builds that component's descriptor first. For primitives
	 * the _idlName set here is later replaced by doPrimitives.
	 */
	private final void doNames() {
		// Multi-remote classes are named by their _pseudoName.
		if (_remoteObject && !_interface) {
			_fullName = _pseudoName;
		} else {
			_fullName = _clazz.getName(); // still simple
		}

		// determining idl name
		if (_array) {

			_idlName = "seq" + _dimensions + "_"
					+ get(_deepestComponentType, _runtime)._idlName;

			_realidlName = "seq" + _dimensions + "_"
					+ get(_deepestComponentType, _runtime)._realidlName;

		} else {
			_name = _fullName.substring(_fullName.lastIndexOf(".") + 1);

			String pureName = _name;

			_namesArray = StringFunctions.toStringArray(_fullName, ".");

			if (_corbaIdlEntity) {

				_idlName = _name;

				_fullIdlName = "::" + StringFunctions.ArrayToString(_namesArray, "::");

			} else {
				// Outer$Inner gives pureName Outer__Inner, with _definedInName set to Outer's full
				// name; only the first '$' is replaced, and only when the declaring class is
				// known.
				if (pureName.indexOf('$') > 0
						&& _clazz.getDeclaringClass() != null) { // taking the
																		// part
																		// from
																		// the
																		// first
																		// occurence
						int pos = pureName.indexOf('$');

						int i = _fullName.indexOf('$');

						_definedInName = _fullName.substring(0, i);

						pureName = pureName.substring(0, pos) + '_' + '_'
								+ pureName.substring(pos + 1);

					}


				_idlName = mangle(pureName);

			}

			// FooException and FooError both give FooEx; a name with neither suffix just gets Ex
			// appended.
			if (_exception) { // Exception suffix etc...
				int verifyLength = pureName.length();

				if (pureName.endsWith("Exception")) {
					verifyLength -= 9;
				} else if (pureName.endsWith("Error")) {
					verifyLength -= 5;
				}

				_exName = pureName.substring(0, verifyLength) + "Ex";
			}

		}
	}

	/**
	 * Finds the custom serialization hooks. readObject and writeObject count only if they are
	 * private, non-static, non-abstract and void; otherwise they are treated as absent.
	 * readResolve and writeReplace may have any access but must not be static or abstract, and
	 * when missing they are taken from the serializable superclass's descriptor. The static
	 * versions set by doPrimitives are kept.
	 */
	private final void doCustomIntrospection() {
		if (_external) {
			_custom = true;
		}

		else if (_serial) {
			try {
				_readObject = _clazz.getDeclaredMethod("readObject", JavaClassTable.readObjectArgs);

				int mods = _readObject.getModifiers();

				if (!Modifier.isPrivate(mods) || Modifier.isStatic(mods) || Modifier.isAbstract(mods)) {
					throw new NoSuchMethodException();
				}

				if (_readObject.getReturnType() != Void.TYPE) {
					throw new NoSuchMethodException();
				}

			} catch (NoSuchMethodException ex) {
				_readObject = null;
			}

			try {
				_writeObject = _clazz.getDeclaredMethod("writeObject", JavaClassTable.writeObjectArgs);

				int mods = _writeObject.getModifiers();

				if (!Modifier.isPrivate(mods) || Modifier.isStatic(mods) || Modifier.isAbstract(mods)) {
					throw new NoSuchMethodException();
				}

				if (_writeObject.getReturnType() != Void.TYPE) {
					throw new NoSuchMethodException();
				}

			} catch (NoSuchMethodException ex) {
				_writeObject = null;
			}

			// Only writeObject makes a class custom; a readObject alone does not.
			if (_writeObject != null) {
				_custom = true;
			}

			if (_writeObject != null && _readObject == null) {
				_defaultReader = true;
			} else if (_readObject != null && _writeObject == null) {
				_defaultWriter = true;
			}

			if (JavaVM.isJava2()) {
				// the private serialization methods must be made accessible
				if (_writeObject != null) {
					_writeObject.setAccessible(true);
				}

				if (_readObject != null) {
					_readObject.setAccessible(true);
				}
			}
		}

		if (!_staticReadResolve) {
			try {
				_readResolve = _clazz.getDeclaredMethod("readResolve", JavaClassTable.readResolveArgs);

				int mods = _readResolve.getModifiers();

				if (Modifier.isStatic(mods) || Modifier.isAbstract(mods)) {
					throw new NoSuchMethodException();
				}

				if (JavaVM.isJava2()) {
					_readResolve.setAccessible(true);
				}
			} catch (NoSuchMethodException n2) {
				_readResolve = null;
			}

			// _basevalue was built during doClassIntrospection, so its hooks are already known.
			if (_readResolve == null && _basevalue != null && _basevalue._readResolve != null) {
				_readResolve = _basevalue._readResolve; // inheritance of the
														// readResolve()
			}

		}

		if (!_staticWriteReplace) {
			try {
				_writeReplace = _clazz.getDeclaredMethod("writeReplace", JavaClassTable.writeReplaceArgs);

				int mods = _writeReplace.getModifiers();

				if (Modifier.isStatic(mods) || Modifier.isAbstract(mods)) {
					throw new NoSuchMethodException();
				}

				if (JavaVM.isJava2()) {
					_writeReplace.setAccessible(true);
				}
			} catch (NoSuchMethodException n2) {
				_writeReplace = null;
			}

			if (_writeReplace == null && _basevalue != null && _basevalue._writeReplace != null) {
				_writeReplace = _basevalue._writeReplace;
			}
		}
	}

	/**
	 * Replaces any placeholder TypeCode. IDL entities use their helper's type(), boxed; EJB local
	 * types and all-remote non-CORBA interfaces become abstract interfaces; other non-CORBA
	 * interfaces become member-less values with modifier 2. Arrays box a sequence of the
	 * component's TypeCode. Serializable or abstract classes become value types with members from
	 * _fields and the base value's TypeCode. Other classes that are not interfaces become
	 * member-less values with modifier 2 chained to _basevalue.
	 */
	private final void doTypeCode() {
		// builds the typecode for the described type

		if (_corbaIdlEntity) {
			try {
				Class helperClass = null;

				if (_corbaValue) {
					helperClass = RepIdFunctions.getHelperClass(_corbaValueType);
				} else {
					helperClass = RepIdFunctions.getHelperClass(_clazz);
				}

				// type() is static, so it is invoked with a null target and no arguments.
				_typeCode = (TypeCode) (helperClass.getMethod("type", NO_PARAMS).invoke(null, NO_ARGS));
				_typeCode = JavaClassTable.orb.create_value_box_tc(_repId, _idlName, _typeCode);

				_rmiValue = true;
			} catch (ClassNotFoundException cnfex) {
				// Each failure throws MARSHAL at run time and goes to _ER at compile time, leaving
				// _typeCode as it was.
				if (_runtime) {
					throw new MARSHAL("Could not find helper class for " + _clazz.getName());
				} else {
					_ER.error("Comp.FE.JAVA.noHelper", _clazz.getName());
				}
			} catch (java.lang.NoSuchMethodException nsmex) {
				if (_runtime) {
					throw new MARSHAL("Could not find type method on helper class for " + _clazz.getName());
				} else {
					_ER.error("Comp.FE.JAVA.noHelperTypeMethod", _clazz.getName());
				}
			} catch (IllegalAccessException illex) {
				if (_runtime) {
					throw new MARSHAL("Could not access type method on helper class for " + _clazz.getName());
				} else {
					_ER.error("Comp.FE.JAVA.noHelperTypeAccess", _clazz.getName());
				}
			} catch (InvocationTargetException iter) {
				if (_runtime) {
					throw new MARSHAL("Could not retrieve typecode for " + _clazz.getName() + "[Reason:"
							+ iter.getTargetException().getMessage() + "]");
				} else {
					_ER.error("Comp.FE.JAVA.helperTypeError", new Object[] { _clazz.getName(),
							iter.getTargetException().getMessage() });
				}
			}
		} else if (_ejbLocalObject) {
			_typeCode = JavaClassTable.orb.create_abstract_interface_tc(_repId, _idlName);
		} else if (_interface && !_corbaInterface) {
			if (_allRemoteMethods) {
				_typeCode = JavaClassTable.orb.create_abstract_interface_tc(_repId, _idlName);
			} else {
				_typeCode = JavaClassTable.orb.create_value_tc(_repId, _idlName, (short) 2, null,
						new ValueMember[0]);
			}
		}
        
		else if (_array) {

			_componentDesc = get(_componentType, _runtime);

			// The sequence is unbounded (bound 0) and boxed under this array's repository id and
			// IDL name, e.g. seq2_long.
			TypeCode base = JavaClassTable.orb.create_sequence_tc(0, _componentDesc._typeCode);

			_typeCode = JavaClassTable.orb.create_value_box_tc(_repId, _idlName, base);

			_rmiValue = true;
		} else if (_serial || _abstract) {

			TypeCode base = null;

			if (_basevalue != null) {
				base = _basevalue._typeCode;
			}

			if (_external) {
				_mems = new ValueMember[0];
			} else {
				// Member order follows _fields, primitives first; access 1 marks public fields and
				// 0 the rest.
				_mems = new ValueMember[_fields.length];

				for (int i = 0; i < _fields.length; i++) {
					FieldDescriptor fd = _fields[i];
					_mems[i] = new ValueMember("", "", "", "", null, null,
							(short) 0);
					_mems[i].name = fd._idlName;
					_mems[i].type = fd._type;

					if (fd._public) {
						_mems[i].access = 1;
					} else {
						_mems[i].access = 0;
					}
				}
			}

			// Value modifier: 2 for abstract classes, 1 for custom serialization, 0 otherwise;
			// abstract wins when both apply.
			int i = 0;

			if (_abstract) {
				i = 2;
			}

			else if (_custom) {
				i = 1;
			}

			// One class named here is described as a plain CORBA Object instead of a value.
			if (_clazz.getName().equals("com.mivotro.vbroker.rmi.CORBA.ObjectImpl")) {
				_typeCode = JavaClassTable._corbaObjectTc;
			} else {
				_typeCode = JavaClassTable.orb.create_value_tc(_repId, _idlName, (short) i, base, _mems);
			}

			if (!_abstract) {
				_rmiValue = true;
			}

		} else {
			if (!(_interface || _corbaInterface)) {
				TypeCode base = null;
				if (_basevalue != null) {
					base = _basevalue._typeCode;
				}
				_typeCode = JavaClassTable.orb.create_value_tc(_repId, _idlName, (short) 2, base,
						new ValueMember[0]);
			}
		}
	}

	/**
	 * Prints every field to standard output; _clazz must be non-null, so this does not work on
	 * _nullDescriptor.
	 */
	public void debugPrint() {
		System.out.println("_clazz = " + _clazz.getName());
		System.out.println("_runtime = " + _runtime);
		System.out.println("_oclazz = " + _oclazz);
		System.out.println("_signature = " + _signature);
		System.out.println("_allRemoteMethods = " + _allRemoteMethods);
		System.out.println("_custom = " + _custom);
		System.out.println("_abstract = " + _abstract);
		System.out.println("_corbaInterface = " + _corbaInterface);
		System.out.println("_corbaOperationsInterface = "
				+ _corbaOperationsInterface);
		System.out.println("_ejbObject = " + _ejbObject);
		System.out.println("_remoteObject = " + _remoteObject);
		System.out.println("_corbaIdlEntity = " + _corbaIdlEntity);
		System.out.println("_stubClassName = " + _stubClassName);
		System.out.println("_rmiValue = " + _rmiValue);
		System.out.println("_exception = " + _exception);
		System.out.println("_ignoreException = " + _ignoreException);
		System.out.println("_exName = " + _exName);
		System.out.println("_corbaValue = " + _corbaValue);
		System.out.println("_corbaValueType = " + _corbaValueType);
		System.out.println("_serial = " + _serial);
		System.out.println("_external = " + _external);
		System.out.println("_interface = " + _interface);
		System.out.println("_array = " + _array);
		System.out.println("_dimensions = " + _dimensions);
		if (_array) {
			System.out.println("_componentType = " + _componentType.getName());
		}
		System.out.println("_string = " + _string);
		System.out.println("_repId = " + _repId);
		System.out.println("_structuralHash = " + _structuralHash);
		System.out.println("_fullName = " + _fullName);
		System.out.println("_pseudoName = " + _pseudoName);
		System.out.println("_idlName = " + _idlName);
		System.out.print("_namesArray = {");
		if (_namesArray != null) {
			for (int i = 0; i < _namesArray.length; i++) {
				System.out.print(_namesArray[i]);
				System.out.print(",");
			}
		}
		System.out.println("}");
		System.out.println("_names = {");
		for (Enumeration e = _names.elements(); e.hasMoreElements();) {
			System.out.print((String) e.nextElement());
			System.out.print(",");
		}
		System.out.println("}");
		System.out.println("_operations = {");
		for (Enumeration e = _operations.elements(); e.hasMoreElements();) {
			((MethodDescriptor) e.nextElement()).debugPrint();
		}
		System.out.println("}");
		System.out.println("_attributes = {");
		for (Enumeration e = _attributes.elements(); e.hasMoreElements();) {
			((AttributeDescriptor) e.nextElement()).debugPrint();
		}
		System.out.println("}");
		System.out.println("_fieldList = " + _fieldList);
		System.out.println("_fields = {");
		if (_fields != null) {
			for (int i = 0; i < _fields.length; i++) {
				_fields[i].debugPrint();
			}
		}
		System.out.println("}");
		System.out.println("_constants = " + _constants);
		if (_constants != null) {
		for (Enumeration e = _constants.elements(); e.hasMoreElements();) {
			((FieldDescriptor) e.nextElement()).debugPrint();
		}} 
		if (_basevalue != null) {
			System.out.println("_basevalue = " + _basevalue._fullName);
		} else {
			System.out.println("_basevalue = null");
		}
		System.out.println("_bases = {");
		if (_bases != null) {
			for (int i = 0; i < _bases.length; i++) {
				System.out.println("  " + _bases[i]._fullName);
			}
		}
		System.out.println("}");
		System.out.println("_typeCode = " + _typeCode);
		System.out.println("_readObject = " + _readObject);
		System.out.println("_writeObject = " + _writeObject);
		System.out.println("_readResolve = " + _readResolve);
		System.out.println("_staticReadResolve = " + _staticReadResolve);
		System.out.println("_writeReplace = " + _writeReplace);
		System.out.println("_staticWriteReplace = " + _staticWriteReplace);
	}

	/**
	 * Appends '_' and the index of each upper-case letter, or a single '_' when there is none, so
	 * names that differ only in case become distinct: fooBar gives fooBar_3, foo gives foo_ and
	 * ABc gives ABc_0_1.
	 */
	final static String mangleCase(String s) {
		SimpleStringBuffer sb = new SimpleStringBuffer(s);
		char c[] = s.toCharArray();
		boolean upper = true;
		for (int i = 0; i < c.length; i++) {
			if (Character.isUpperCase(c[i])) {
				upper = false;
				sb.append('_');
				sb.append(String.valueOf(i));
			}
		}
		if (upper == true) {
			sb.append('_');
		}
		return sb.toString();
	}

	/**
	 * Copies characters that the IDL character table puts in classes 1 and 2, putting a J before a
	 * leading underscore when that class applies to it. Every other character, including any
	 * beyond the table, becomes a U escape from toUnicodeStyleString.
	 */
	final static String mangle(String s) {
		SimpleStringBuffer sb = new SimpleStringBuffer();

		char c[] = s.toCharArray();

		for (int i = 0; i < c.length; i++) {
			char char_ = c[i];
			byte default_val = 4;
			byte valueFromArray = char_ < LexicalTables.IDLCharClass.length ? LexicalTables.IDLCharClass[char_]
					: default_val;

			switch (valueFromArray) {
			case 1: /* alpha character */
			case 2: /* digit */
				if (i == 0 && c[i] == '_') {
					sb.append('J');
				}
				sb.append(c[i]);
				break;
			default:
				sb.append(toUnicodeStyleString(c[i]));
				break;
			}
		}

		return sb.toString();
	}

	/**
	 * Builds 'U' followed by the character's hex code, asking for enough leading zeros to make
	 * four digits; '$' gives U0024.
	 */
	final static SimpleStringBuffer toUnicodeStyleString(char c) {
		SimpleStringBuffer buf = new SimpleStringBuffer(5);
		String sb = Integer.toHexString(c);
		buf.append('U');
		buf.append('0', 4 - sb.length());
		buf.append(sb);

		return buf;
	}

	/**
	 * Keeps characters below the table's length and turns the rest into U escapes.
	 */
	final static String toUnicodeStyleString(String s) {
		StringBuffer sb = new StringBuffer();
		char c[] = s.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] < LexicalTables.IDLCharClass.length) {
				sb.append(c[i]);
			} else {
				sb.append(toUnicodeStyleString(c[i]));
			}
		}
		return sb.toString();
	}

	/**
	 * Shared compile-time reporter, null until setErrorReporter is called; compile-time
	 * descriptors (_runtime false) need it set first.
	 */
	private static ErrorReporter _ER = null;

	public static void setErrorReporter(ErrorReporter er) {
		_ER = er;
	}

	/**
	 * After more than this many aux-table hits in getSynch, the aux table is promoted to the
	 * lock-free lookup table.
	 */
	private static final int AUX_LIMIT = 15;

	/**
	 * Read without a lock by get(). On the default path new descriptors go into _auxTable and
	 * reach this table only when getSynch promotes it.
	 */
	private static UnGuardedHashtable _descriptorTable = new UnGuardedHashtable();

	private static UnGuardedHashtable _auxTable = new UnGuardedHashtable();

	/**
	 * Counts aux-table hits since the last promotion.
	 */
	private static int _auxCount = 0;

	/**
	 * Built during static initialisation, after JavaClassTable.init(); returned for a null class.
	 */
	private final static TypeDescriptor _nullDescriptor = new TypeDescriptor(
			null, false);

	/**
	 * Returns the cached descriptor for clazz, building it if needed. The runtime flag only
	 * matters for the first build, since later calls get whatever was cached first, whichever flag
	 * they pass.
	 */
	public static final TypeDescriptor get(Class clazz, boolean runtime) {
		if (clazz == null) {
			return _nullDescriptor;
		}

		if (!_deserializeTDGet) {
			// Everything, process() included, runs under the table's lock, so concurrent callers
			// are serialized and recursive calls on the same thread re-enter the lock.
			synchronized (_descriptorTable) {
				TypeDescriptor tb = (TypeDescriptor) _descriptorTable.get(clazz);
				if (tb == null) {
					// The descriptor is cached before process(), so a recursive lookup of the same
					// class, from a field or base that refers back, finds it instead of recursing
					// forever.
					tb = new TypeDescriptor(clazz, runtime);
					_descriptorTable.put(clazz, tb);
					tb.process();
				}
				return tb;
			}
		}

		TypeDescriptor tb = (TypeDescriptor) _descriptorTable.get(clazz);
		if (tb != null) {
			// An unfinished cached descriptor belongs either to another thread, which this one
			// then waits for, or to this thread in a recursive lookup, which returns at once.
			if (!tb._isCompleted) {
				tb.waitForProcess();
			}
			return tb;
		}
		return getSynch(clazz, runtime);
	}

	/**
	 * Class-wide lock for building; process() may call get() recursively on the same thread, which
	 * re-enters this lock. On promotion the aux table becomes the lookup table and a copy carries
	 * on as the aux table, e.g. at the 16th hit since the last swap.
	 */
	private static synchronized TypeDescriptor getSynch(Class clazz,
			boolean runtime) {
		TypeDescriptor tb = (TypeDescriptor) _auxTable.get(clazz);
		if (tb != null) {
			if (!tb._isCompleted) {
				tb.waitForProcess();
			}
			// after enough hits the aux table becomes the lookup table
			if (++_auxCount > AUX_LIMIT) {
				_descriptorTable = _auxTable;
				_auxTable = (UnGuardedHashtable) _descriptorTable.clone();
				_auxCount = 0;
			}
			return tb;
		}
		tb = new TypeDescriptor(clazz, runtime);
		_auxTable.put(clazz, tb);
		// The loader is recorded so that locateDesc can later load classes by name through it.
		storeClassLoader(clazz);
		boolean done = false;
		try {
			tb.process();
			done = true;
		} finally {
			if (!done) {
				_auxTable.remove(clazz);
				// a lookup during process() may have promoted the aux table with tb in it
				if (_descriptorTable.get(clazz) == tb) {
					_descriptorTable = (UnGuardedHashtable) _auxTable.clone();
				}
			}
		}
		return tb;
	}

	private static UnGuardedVector _allClassLoaders = new UnGuardedVector();

	/**
	 * Keeps one weak reference per distinct loader, so recorded loaders can still be
	 * garbage-collected; the bootstrap loader, reported as null, is not stored.
	 */
	private static void storeClassLoader(Class clazz) {
		ClassLoader cl = clazz.getClassLoader();
		for (int i = 0; i < _allClassLoaders.size(); i++) {
			if (cl == (ClassLoader) ((WeakReference) _allClassLoaders
					.elementAt(i)).get()) {
				return;
			}
		}
		if (cl != null) {
			_allClassLoaders.addElement(new WeakReference(cl));
		}
	}

	/**
	 * Tries each recorded, still-live loader in turn: it loads className, builds a runtime
	 * descriptor and returns the first whose repository id equals repId. Any failure moves on to
	 * the next loader, and null means no loader matched.
	 */
	public synchronized static TypeDescriptor locateDesc(String className,
			String repId) {
		for (int i = 0; i < _allClassLoaders.size(); i++) {
			try {
				Class clazz = null;

				ClassLoader cl = (ClassLoader) ((WeakReference) _allClassLoaders
						.elementAt(i)).get();

				if (cl == null)
					continue;

				clazz = cl.loadClass(className);

				if (clazz == null)
					continue;

				TypeDescriptor td = TypeDescriptor.get(clazz, true);
				if (td == null)
					continue;

				if (td._repId.equals(repId)) {
					return td;
				}

			} catch (Exception ex) {
			}
		}
		return null;
	}

	/**
	 * Installs newtable as the lookup table and returns the previous one, without taking the
	 * getSynch lock.
	 */
	public final static UnGuardedHashtable swapTypeTable(
			UnGuardedHashtable newtable) {
		final UnGuardedHashtable oldtable = _descriptorTable;
		_descriptorTable = newtable;
		return oldtable;
	}
    
    /**
     * Looks up the util class's static writeReplaceClass(Serializable) on first use, with a
     * re-check under the class lock; it returns null when the util class or the method is missing,
     * and then tries again on the next call.
     */
    private final static Method getWriteReplaceClassMethod() {
		      if( _writeReplaceClass == null ) {

			  if (_utilClass == null) {
			      return null;
			  }

			  synchronized(TypeDescriptor.class) {

			      if(_writeReplaceClass == null ) {
			          try {

				      _writeReplaceClass = 
					  _utilClass.getDeclaredMethod("writeReplaceClass" ,
								       _classMethodsArgs);

				      if (JavaVM.isJava2())
				          _writeReplaceClass.setAccessible(true);

				  } catch (NoSuchMethodException nsm) {
				  }
			      }
		          }

		      }

		      return _writeReplaceClass;
    }

    /**
     * The same on-demand lookup for readResolveClass.
     */
    private final static Method getReadResolveClassMethod() {
		      if( _readResolveClass == null ) {

			  if (_utilClass == null) {
			      return null;
			  }

			  synchronized(TypeDescriptor.class) {
			      if(_readResolveClass == null ) {
				  try {
				      _readResolveClass = 
					  _utilClass.getDeclaredMethod("readResolveClass" ,
								       _classMethodsArgs);

				      if (JavaVM.isJava2())
				          _readResolveClass.setAccessible(true);

				  } catch (NoSuchMethodException nsm) {
				  }
			      }
			  }
		      }
		      return _readResolveClass;
    }
    
    /**
     * True only for classes with the enum modifier bit whose direct superclass is java.lang.Enum,
     * so a constant's body class, whose superclass is the enum type, fails the test.
     */
    public boolean isEnum(Class clazz) {
    	if (clazz != null) {
    		return (clazz.getModifiers() & ENUM_MODIFIER) != 0 && clazz.getSuperclass().getName().equals("java.lang.Enum");
    	} else {
    		return false;
    	}
    }
	/**
	 * Integrated code for debugging purpose 
	 */
	public void debugPrint(VBLogger lgr, VBLogLevel level) {
		// Sends the same lines as debugPrint() to the given logger at one level; _clazz must be
		// non-null.
		lgr.log(level,"_clazz = " + _clazz.getName(), null, null, null);
		lgr.log(level,"_runtime = " + _runtime, null, null, null);
		lgr.log(level,"_oclazz = " + _oclazz, null, null, null);
		lgr.log(level,"_signature = " + _signature, null, null, null);
		lgr.log(level,"_allRemoteMethods = " + _allRemoteMethods, null, null, null);
		lgr.log(level,"_custom = " + _custom, null, null, null);
		lgr.log(level,"_abstract = " + _abstract, null, null, null);
		lgr.log(level,"_corbaInterface = " + _corbaInterface, null, null, null);
		lgr.log(level,"_corbaOperationsInterface = "
				+ _corbaOperationsInterface, null, null, null);
		lgr.log(level,"_ejbObject = " + _ejbObject, null, null, null);
		lgr.log(level,"_remoteObject = " + _remoteObject, null, null, null);
		lgr.log(level,"_corbaIdlEntity = " + _corbaIdlEntity, null, null, null);
		lgr.log(level,"_stubClassName = " + _stubClassName, null, null, null);
		lgr.log(level,"_rmiValue = " + _rmiValue, null, null, null);
		lgr.log(level,"_exception = " + _exception, null, null, null);
		lgr.log(level,"_ignoreException = " + _ignoreException, null, null, null);
		lgr.log(level,"_exName = " + _exName, null, null, null);
		lgr.log(level,"_corbaValue = " + _corbaValue, null, null, null);
		lgr.log(level,"_corbaValueType = " + _corbaValueType, null, null, null);
		lgr.log(level,"_serial = " + _serial, null, null, null);
		lgr.log(level,"_external = " + _external, null, null, null);
		lgr.log(level,"_interface = " + _interface, null, null, null);
		lgr.log(level,"_array = " + _array, null, null, null);
		lgr.log(level,"_dimensions = " + _dimensions, null, null, null);
		if (_array) {
			lgr.log(level,"_componentType = " + _componentType.getName(), null, null, null);
		}
		lgr.log(level,"_string = " + _string, null, null, null);
		lgr.log(level,"_repId = " + _repId, null, null, null);
		lgr.log(level,"_structuralHash = " + _structuralHash, null, null, null);
		lgr.log(level,"_fullName = " + _fullName, null, null, null);
		lgr.log(level,"_pseudoName = " + _pseudoName, null, null, null);
		lgr.log(level,"_idlName = " + _idlName, null, null, null);
		String tmpStr = "_namesArray = {";
		if (_namesArray != null) {
			for (int i = 0; i < _namesArray.length; i++) {
				tmpStr += _namesArray[i];
				tmpStr += ",";
			}
		}
		lgr.log(level,tmpStr + "}", null, null, null);
		tmpStr = "_names = {";
		for (Enumeration e = _names.elements(); e.hasMoreElements();) {
			tmpStr += (String) e.nextElement();
			tmpStr += ",";
		}
		lgr.log(level,tmpStr + "}", null, null, null);
		lgr.log(level,"_operations = {", null, null, null);
		for (Enumeration e = _operations.elements(); e.hasMoreElements();) {
			((MethodDescriptor) e.nextElement()).debugPrint(lgr, level);
		}
		lgr.log(level,"}", null, null, null);
		lgr.log(level,"_attributes = {", null, null, null);
		for (Enumeration e = _attributes.elements(); e.hasMoreElements();) {
			((AttributeDescriptor) e.nextElement()).debugPrint(lgr, level);
		}
		lgr.log(level,"}", null, null, null);
		lgr.log(level,"_fieldList = " + _fieldList, null, null, null);
		lgr.log(level,"_fields = {", null, null, null);
		if (_fields != null) {
			for (int i = 0; i < _fields.length; i++) {
				_fields[i].debugPrint(lgr,level);
			}
		}
		lgr.log(level,"}", null, null, null);
		lgr.log(level,"_constants = " + _constants, null, null, null);
		if (_constants != null) {
			for (Enumeration e = _constants.elements(); e.hasMoreElements();) {
				((FieldDescriptor) e.nextElement()).debugPrint(lgr, level);
			}
		}
		if (_basevalue != null) {
			lgr.log(level,"_basevalue = " + _basevalue._fullName, null, null, null);
		} else {
			lgr.log(level,"_basevalue = null", null, null, null);
		}

		lgr.log(level,"_bases = {", null, null, null);
		if (_bases != null) {
			for (int i = 0; i < _bases.length; i++) {
				lgr.log(level,"  " + _bases[i]._fullName, null, null, null);
			}
		}
		lgr.log(level,"}", null, null, null);
		lgr.log(level,"_typeCode = " + _typeCode, null, null, null);
		lgr.log(level,"_readObject = " + _readObject, null, null, null);
		lgr.log(level,"_writeObject = " + _writeObject, null, null, null);
		lgr.log(level,"_readResolve = " + _readResolve, null, null, null);
		lgr.log(level,"_staticReadResolve = " + _staticReadResolve, null, null, null);
		lgr.log(level,"_writeReplace = " + _writeReplace, null, null, null);
		lgr.log(level,"_staticWriteReplace = " + _staticWriteReplace, null, null, null);
	}
	
	/**
	 * Orders operation descriptors by their final, possibly mangled, name.
	 */
	private final static QuickSort _methodsSorter = new QuickSort(new Comparator() {
				public int compare(Object o1, Object o2) {
					MethodDescriptor md1 = (MethodDescriptor) o1;
					MethodDescriptor md2 = (MethodDescriptor) o2;
					return md1._name.compareTo(md2._name);
				}
			});
	
	/**
	 * Primitive fields sort before reference fields, and within each group fields sort by name.
	 */
	private final static QuickSort _sorter = new QuickSort(new Comparator() {
		public int compare(Object o1, Object o2) {
			FieldDescriptor f1 = (FieldDescriptor) o1;
			FieldDescriptor f2 = (FieldDescriptor) o2;
			boolean obj1_prim = (f1._class).isPrimitive();
			boolean obj2_prim = (f2._class).isPrimitive();
			if ((obj1_prim && obj2_prim) || (!obj1_prim && !obj2_prim)) {
				return f1._name.compareTo(f2._name);
			}
			if (obj1_prim) {
				return -1;
			} 
			return 1;			
		}
	});
	
	/**
	 * Bit tested against Class.getModifiers() by isEnum.
	 */
	private final static int ENUM_MODIFIER = 0x00004000;
}
