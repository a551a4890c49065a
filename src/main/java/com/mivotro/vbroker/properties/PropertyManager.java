package com.mivotro.vbroker.properties;

import com.mivotro.vbroker.orb.PseudoObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;

public class PropertyManager extends PseudoObject
{

	public static final short READWRITE_ALL			= 0;
	public static final short READONLY_IN_SESSION		= 1;
	public static final short READONLY_ALL			= 2;
	public static final short RESERVED1			= 3;
	public static final short RESERVED2			= 4;
	static final String NULL_PROP_NAME			= "Property name can not be null";
	static final String NULL_OWNER				= "Owner can not be null";
	static final String NULL_OBSERVER			= "Observer can not be null";
	public static final String CURRENT_PROPS		= "Current";
	public static final String ORB_PROPS			= "ORB init";
	public static final String DEF_PROPS			= "Default";
	public static final String CMD_PROPS			= "Command Line";
	public static final String SYS_PROPS			= "System";
	public static final String FILE_PROPS			= "File";
	public static final String APPLET_PROPS		= "Applet Params";
	public static final String URL_PROPS			= "URL";		
	public static final int preced_levels = 5;

	protected Hashtable _observers;
	protected Hashtable _observedPropRWStatus;
	protected Hashtable _owners;
	protected ORB       _orb;
	protected ChainProperties	_propertyChain;
	protected Properties _bottom = new Properties();
	protected URL		 _codebase;
	protected boolean precedence_flag;
	protected String[] precedence;
	
        // obtain CLASSPATH
        private static String _classPath = null;
        /**
         * A failed read leaves _classPath null, so the file search in addProperties stops after
         * the codebase attempt.
         */
        static
        {
                try{
                        _classPath = System.getProperty("java.class.path");
             	}
                catch(Throwable t)
                {}
         }


	public PropertyManager(ORB orb){
		_orb		= orb;
 		_propertyChain 	= new ChainProperties();
		_observers 	= new Hashtable();
		_owners		= new Hashtable();
		_observedPropRWStatus = new Hashtable();
		_codebase	= null;
		precedence_flag = false;
		precedence = new String[preced_levels];
	}


	/**
	 *	Set codebase URL - just need URL path (not file) for locating
	 *      properties files.
	 */
	public synchronized void setCodeBase(URL url) {
	    _codebase = url;
	}

	/**
	 * Add properties into PropertyManager
	 * @param source Properties we add
	 * @param description Description of the properties source
	 */
	public synchronized void addProperties(Properties source, String description){
		_propertyChain.addProperties(source, description);
	}


	/**
	 * Return directory portion of resource class name.
	 */
        private String getResourceName(Class cls, String resName) {
                String className = cls.getName();
                int    ix        = className.lastIndexOf('.');
                // Gives the package path, e.g. "com.a.B" becomes "com/a". A class in the default
                // package gives null.
                return ix > 0 ? className.substring(0, ix).replace('.','/') 
			      : null;
	}

	/**
	 * Load properties from the property file and add them under the
	 * specified description.
	 *
	 *   1) Try the class resource, then a resource bundle.
	 *   2) Try the file from codebase.
	 *   3) Classpath based on package directory
	 */
	public synchronized void addProperties(Class cls, String resName, String description) {
		Properties p=null;
		String className = cls.getName();
		try {
			InputStream is = cls.getResourceAsStream(resName);
			p = new Properties();
 			p.load(is);
			is.close();		
		} catch (Throwable t) {

                        // Bundle base name is the class's package plus resName without its
                        // extension, e.g. class com.a.B with "x.properties" gives "com.a.x".
                        String baseName = className.substring(0, className.lastIndexOf('.')+1) +
					  resName.substring(0, resName.lastIndexOf('.'));

			try {
				ResourceBundle rb = ResourceBundle.getBundle(baseName);
				p = new Properties();
                        	Enumeration keys = rb.getKeys();
                        	while (keys.hasMoreElements()) {
                                	String name = (String)keys.nextElement();
					p.put(name, rb.getString(name));
				}
			} catch (Throwable ex){
				// No resource bundle found
				p = null;
			}

		} finally {
			if (p == null) {
				// Resource based filename has package 
				// names converted to '/'
				String fileName =	className.substring(0, className.lastIndexOf('.')+1).replace('.','/') + resName;
				StringTokenizer st = null;
				InputStream is = null;
                   		     // The first pass tries the codebase URL. Each failure moves to the
                   		     // next class path entry, a directory or a zip/jar. INITIALIZE is
                   		     // thrown once the class path is unavailable or exhausted.
                   		     while (true) {
                       		try {
						if (st == null) {
							is = new URL(_codebase, fileName).openStream();
                             			} else {
							String classPathEntry = st.nextToken();
					 		File fp = new File(classPathEntry);
							if (fp.isDirectory()) {
                                                  		File fn = new File(fp, fileName);
								is = new FileInputStream(fn);
							} else {
								ZipFile zipf = new ZipFile(fp);
								ZipEntry entry = zipf.getEntry(fileName);
								is = zipf.getInputStream(entry);
							}
                             			}
						p = new Properties();
                             			p.load(is);
						is.close();
                             			break;
                       		} catch (Throwable e) {
					   is = null;
					   // Only the first failure (the codebase attempt) creates the tokenizer. A
					   // null codebase makes the URL constructor throw, so the class path is then
					   // searched directly.
					   if (st == null) {
						   if (_classPath == null) 
							throw new INITIALIZE("Unable to load file \"" + fileName + "\"");
						   else
						   st = new StringTokenizer(_classPath,
								    File.pathSeparator);
					   } else if (!st.hasMoreTokens()) { 
						   throw new INITIALIZE("Unable to load file \"" + fileName + "\"");
					   }
                       	         }
                   		}
			} 
			addProperties(p, description);
	      	}
	}


	/** 
	 * Load properties from the property file under the default description.
	 */
 	public synchronized void addProperties(Class cls, String resName) {
		addProperties(cls, resName, DEF_PROPS);
	}

	/**
	 * Add new property to the Property Manager. If it was already
	 * added, it is simply replaced with provided value
	 * @param propName Property name
	 * @param propValue Property value
	 * @param description Description of the property source.
	 */
	public synchronized void addProperty(String propName, String propValue, String description){
		_propertyChain.addProperty(propName, propValue, description);
		notifyObservers(propName, propValue);
	}

	/**
	 * Add new property to the Property Manager. Throws if it was
	 * already added.
	 * @param propName Property name
	 * @param propValue Property value
	 */
	public synchronized void addProperty(String propName, String propValue){
		// Only the chain is checked, so a name already in any source layer is rejected here. The
		// three-argument form replaces the value instead.
		throwOnPresence(propName);
		_propertyChain.addProperty(propName, propValue, DEF_PROPS);
		notifyObservers(propName, propValue);
	}

	/**
	 * Add new property to the Property Manager. Throws if it was
	 * already added.
	 * @param propName Property name
	 * @param propValue Property value
	 */
	public void addProperty(String propName, int propValue){
		addProperty(propName, Integer.toString(propValue));
	}

	/**
	 * Add new property to the Property Manager. Throws if it was
	 * already added.
	 * @param propName Property name
	 * @param propValue Property value
	 */
	public void addProperty(String propName, boolean propValue){
		addProperty(propName, new Boolean(propValue).toString());
	}

	/**
	 * Add new property to the Property Manager. Throws if it was
	 * already added.
	 * @param propName Property name
	 * @param propValue Property value
	 */
	public void addProperty(String propName, Any propValue){
		// Only long, boolean and string Anys are accepted; any other kind throws BAD_PARAM.
		switch(propValue.type().kind().value()){
			case TCKind._tk_long:
			     addProperty(propName, propValue.extract_long());
			     break;
			case TCKind._tk_boolean:
			     addProperty(propName, propValue.extract_boolean());
			     break;
			case TCKind._tk_string:
			     addProperty(propName, propValue.extract_string());
			     break;
        		case TCKind._tk_objref:
			case TCKind._tk_alias:
        		default:
                             throw new BAD_PARAM("Unsupported type in addProperty value");
        	}
	}

	/**
	 * Change property in the Property Manager. If owner exists, its value 
	 * is changed, otherwise highest level 
	 * @param propName Property name
	 * @param propValue Property value
	 */
	public synchronized void setProperty(String propName, String propValue){
		// Existence is checked in the chain only. With an owner, the new value goes to the owner's
		// handler and the chain entry is left unchanged.
		throwOnAbsence(propName);
		OwnerInfo oi = (OwnerInfo)_owners.get(propName);
		if (oi == null){
			_propertyChain.setProperty(propName, propValue);
		} else { 
			oi.ph.setValue(propValue);
		}
		notifyObservers(propName, propValue);
	}

	/**
	 * Change property in the Property Manager. If owner exists, its value 
	 * is changed, otherwise highest level 
	 * @param propName Property name
	 * @param propValue Property value
	 */
	public void setProperty(String propName, int propValue){
		setProperty(propName, Integer.toString(propValue));
	}

	/**
	 * Change property in the Property Manager. If owner exists, its value 
	 * is changed, otherwise highest level 
	 * @param propName Property name
	 * @param propValue Property value
	 */
	public void setProperty(String propName, boolean propValue){
		setProperty(propName, new Boolean(propValue).toString());
	}

	/**
	 * Change property in the Property Manager. If owner exists, its value 
	 * is changed, otherwise highest level 
	 * @param propName Property name
	 * @param propValue Property value
	 */
	public void setProperty(String propName, Any propValue){
		switch(propValue.type().kind().value()){
			case TCKind._tk_long:
			     setProperty(propName, propValue.extract_long());
			     break;
			case TCKind._tk_boolean:
			     setProperty(propName, propValue.extract_boolean());
			     break;
			case TCKind._tk_string:
			     setProperty(propName, propValue.extract_string());
			     break;
        		case TCKind._tk_objref:
			case TCKind._tk_alias:
        		default:
                             throw new BAD_PARAM("Unsupported type in setProperty value");
        	}
	}


	/**
	 * Return an enumeration of property names with the given prefix.
	 * @return Enumeration of property names
	 */
	public Enumeration propertyNames(String pref){
		return _propertyChain.propertyNames(pref);
	}

	/**
	 * Return a string representation of property specified by name;
	 */
	public String getString(String propName){
		String value = getProperty(propName);
		// The literal text "null" is the way a property is given a null value.
		if ((value != null) && (value.equals("null")))
		{
			return null;
		}
	
		return value;
	}
	
       /**
        * Return a string representation of property specified by name;
        * return the specified default value if not provided.
        */
        public String getString(String propName, String defValue){
        	String value = getProperty(propName, false);
		if (value == null) 
			return defValue;
		else if ((value != null) && (value.equals("null")))
		{
			return null;
		} 
		else
			return value;
        }

	/**
	 * Return an integer representation of property specified by name;
	 */
	public int getInt(String propName){
		// A missing property throws BAD_PARAM; a non-numeric value throws NumberFormatException.
		return Integer.parseInt(getProperty(propName));
	}

	/**
	 * Return an integer representation of property specified by name;
	 * return the specified default value if not provided.
	 */
	public int getInt(String propName, int defValue){
		String s = getProperty(propName, false);
		// The default applies only when the property is absent; a present but non-numeric value
		// still throws.
		return (s == null) ? defValue :  Integer.parseInt(s);
	}

	/**
	 * Return a boolean representation of property specified by name;
	 */
	public boolean getBoolean(String propName){
		// Any value other than "false" (ignoring case) is true, including "0" or "no". A missing
		// property throws BAD_PARAM.
		return !getProperty(propName).equalsIgnoreCase("false");
	}

       /**
        * Return a boolean representation of property specified by name;
        * return the specified default value if not provided.
        */
        public boolean getBoolean(String propName, boolean defValue){
        	String s = getProperty(propName, false);
                return (s == null) ? defValue :  !s.equalsIgnoreCase("false");
        }


	/**
	 * Return a CORBA Any representation of property specified by name;
	 */
	public Any getAny(String propName){		
		Any value = null;
		// An owned property is converted by its handler; only unowned values are guessed from
		// their text.
		OwnerInfo oi = (OwnerInfo)_owners.get(propName);
		if (oi != null){
			value = oi.ph.getValueAsAny();
		} else {
			value = _orb.create_any();
			String val = getProperty(propName);
			// "TRUE" or "False" in any case become booleans before any numeric parsing is tried.
			if (val.toLowerCase().equals("true"))
				value.insert_boolean(true);
			else if (val.toLowerCase().equals("false"))
				value.insert_boolean(false);
			else {
				try {
					// Integer.decode also accepts hex and octal forms, e.g. "0x10" gives 16 and
					// "010" gives 8. Anything unparsable becomes a string Any.
					value.insert_long(Integer.decode(val).intValue());
				}
				catch (NumberFormatException e){
					value.insert_string(val);
				} 
			}
		}              
	        return value;
	}

	/**
	 * Return a String array of the property value chain.
	 */
	public String[] getValueChain(String name) {
		return _propertyChain.getValueChain(name,getProperty(name));
	}

	/*
	 * See if we have altered precedence.
	 */
	public boolean getPrecedenceFlag() {
		return precedence_flag;
	}

	/*
	 * Get an entry from the precedence list.
	 */
	public String getFromPrecedenceList(int i)
	{
		// Valid indexes are 0 to preced_levels - 1, i.e. 0 to 4.
		return precedence[i];
	}

	/**
	 * Return current Chain of properties;
	 */
	public ChainProperties getPropertyChain(){
		return _propertyChain;
	}

	/**
	 * Get RW status for the specified property
 	 */	
	public short getRWStatus(String propName){
		// Properties with neither an owner nor a registered observer status report
		// READONLY_IN_SESSION. An owner's status takes priority over observer statuses.
		short status = READONLY_IN_SESSION;
		OwnerInfo oi = (OwnerInfo)_owners.get(propName);
		if (oi != null)
			status =oi.rwStatus;
		else 
		{
			Short rwStatusTmp = (Short) _observedPropRWStatus.get(propName);
			if (rwStatusTmp != null)
				status = rwStatusTmp.shortValue();
		}
       
		return status;
	}


	/**
	 * Register an object as the observer of a property,
	 * with explicit serialization methods.
 	 */	
	public boolean registerObserver(Object ob, String propName, String methSet, String methGet){
		checkObserverParams(ob, propName);
		Vector observers=null;
		// Creating the per-property Vector is guarded so that concurrent registrations share one
		// list.
		synchronized(_observers) {
			observers = (Vector)_observers.get(propName);
			if (observers == null){
				observers = new Vector();
				_observers.put(propName, observers);
			}
		}
		PropertyHandler ph = new PropertyHandler(_orb, ob, getPropertyDescriptor(ob, propName, methSet, methGet));
		observers.addElement(ph);
		// The observer stays registered even when the initial push fails, for example because the
		// property does not exist yet. Only the return value reports that failure.
		try { 
			ph.setValue(getProperty(propName));
		} catch(Exception e) {
			return false;
		}
		return true;
	}


	protected PropertyDescriptor getPropertyDescriptor(Object obj, String propName, String methSet, String methGet){
		//trim for params specified with their full names - should probably be not supported
		if (propName.indexOf('.') != 0)
			propName = propName.substring(propName.lastIndexOf('.')+1);
		return new PropertyDescriptor(propName, obj.getClass(), methSet, methGet);
	}


	/**
	 * Register an object as the observer of a property, with
	 * explicit serialization methods, also setting maximum
	 * allowed read/write status
 	 */	
	public boolean registerObserver(Object ob, String propName, short rwStatus, String methSet, String methGet){
		boolean status;
		status = registerObserver(ob, propName, methSet, methGet);
		Short rwStatusTmp = (Short) _observedPropRWStatus.get(propName);
		if (rwStatusTmp == null)
			_observedPropRWStatus.put(propName, new Short(rwStatus));
		else
		{
			// Only a lower value replaces the stored one, so the most permissive status registered
			// wins. For example, registrations with 2 then 0 leave 0 (READWRITE_ALL).
			if (rwStatusTmp.shortValue() > rwStatus)
				_observedPropRWStatus.put(propName, new Short(rwStatus));
		}

		return status;
	}

	/**
	 * Register an object as the observer of a property
 	 */	
	public void registerObserver(Object ob, String propName){
		checkObserverParams(ob, propName);
		Vector observers = null;
		synchronized(_observers) {
			observers = (Vector)_observers.get(propName);
			if (observers == null){
				observers = new Vector();
				_observers.put(propName, observers);
			}
		}
		PropertyHandler ph = new PropertyHandler(_orb, ob, getPropertyDescriptor(ob, propName, false));
		observers.addElement(ph);
		// The current value is pushed immediately; a missing property or a setter failure is
		// ignored here.
		try {
			ph.setValue(getProperty(propName));
		} catch(Exception e) {}
	}


       /**
        * Register an object as the observer of a property also setting
        * maximum allowed read/write (rw) status.  the property value
        * is set to the specified value (get property throws if property
        * has not been set).
        */
        public void registerObserver(Object ob, String propName, short rwStatus){
                registerObserver(ob, propName);
                Short rwStatusTmp = (Short) _observedPropRWStatus.get(propName);
                if (rwStatusTmp == null)
                        _observedPropRWStatus.put(propName, new Short(rwStatus));
                else
                {
                        // Same rule as the five-argument registerObserver: the lowest status
                        // registered for a property is kept.
                        if (rwStatusTmp.shortValue() > rwStatus)
                                _observedPropRWStatus.put(propName, new Short(rwStatus));
                }
        }


	/**
	 * Register specified object as the owner of a property. Only one
	 * owner per property is allowed.
	 * @param propName Property owner will be registered for	 
	 */
	public void registerOwner(Object ob, String propName, short rwStatus){
		// The property must already exist in the chain before it can be owned. A second owner for
		// the same name is rejected with BAD_INV_ORDER.
		String value = throwOnAbsence(propName);
		if (ob == null)
			throw new BAD_PARAM(NULL_OWNER);
		if (_owners.get(propName) != null)
			throw new BAD_INV_ORDER("There is already an owner for property "+propName);
		PropertyDescriptor pd = getPropertyDescriptor(ob, propName, true );
		PropertyHandler ph = new PropertyHandler(_orb, ob, pd);
		// The owner is recorded before notifying, so notifyAll pushes the chain's current value to
		// the new owner as well as to the observers.
		_owners.put(propName, new OwnerInfo(ph, rwStatus));
		notifyAll(propName, value);
	}


	/**
	 * Remove the owner of a property. The property keeps the
	 * owner's current value.
	 * @param propName Property to remove owner for	 
	 */
	public void removeOwner(String propName){
		// The owner's value is read before the owner is removed and written into the chain, so it
		// survives the removal. Reversing these steps would read the old chain value.
		String value = getProperty(propName);
		_owners.remove(propName);
		_propertyChain.setProperty(propName, value);
	}


	/**
	 * Get rid of the registration of the specified observer
	 * for all properties.
 	 */	
	public void removeObserver(Object ob){
		synchronized(_observers) {
			// The nested removeObserver locks _observers again, which is allowed because the same
			// thread already holds the lock.
			for(Enumeration e = _observers.keys(); e.hasMoreElements();)
				removeObserver(ob, (String)e.nextElement());
		}
	}


	/**
	 * Get rid of the registration of the specified observer for a particular property;
 	 */	
	public void removeObserver(Object ob, String propName){
		checkObserverParams(ob, propName);
		synchronized(_observers){	
			Vector observers=(Vector)_observers.get(propName);
			if (observers == null)
				return;
	    		// Only the first handler whose target is this exact object (identity, not equals)
	    		// is removed. An emptied list is dropped from the map.
	    		for (int i=0;i<observers.size();++i){
				PropertyHandler ph = (PropertyHandler)observers.elementAt(i);
				if (ph.getTarget() == ob){
					observers.removeElement(ph);
					if (observers.isEmpty())
						_observers.remove(propName);
					return;
				}
			}
		}
	}


	/**
	 * Notify all who is interested in the property changes
	 */
	protected void notifyAll(String prop, String value){
		notifyOwner(prop, value);
		notifyObservers(prop, value);
	}


	/**
	 * Notify owner for a particular property about the change to the value
 	 */	
	protected void notifyOwner(String prop, String value){
		OwnerInfo oi = (OwnerInfo)_owners.get(prop);
		if (oi != null)
			oi.ph.setValue(value);
	}


	/**
	 * Notify all observers for a particular property about the change to the value
 	 */	
	protected void notifyObservers(String prop, String value){
		// A property with no registered observers has no map entry, so nothing is notified.
		Vector observers = (Vector)_observers.get(prop);
		if (observers == null)
			return;
               Enumeration e = observers.elements();	
		while (e.hasMoreElements()){
			PropertyHandler ph = (PropertyHandler)e.nextElement();
			ph.setValue(value);
		}
	}

	

	/**
	 * Returns a PropertyDescriptor for the processing
 	 */	
	protected PropertyDescriptor getPropertyDescriptor(Object obj, String propName, boolean owner){
		//trim for params specified with their full names - should probably be not supported
		if (propName.indexOf('.') != 0)
			propName = propName.substring(propName.lastIndexOf('.')+1);
		return new PropertyDescriptor(obj.getClass(), propName, owner);
	}


	private void throwOnPresence(String propName){
		if (propName == null)
			throw new BAD_PARAM(NULL_PROP_NAME);
		String value = _propertyChain.getProperty(propName);
		if (value != null)
			throw new BAD_PARAM("Property "+propName +" already exists");
	}
	

	private String throwOnAbsence(String propName){
		if (propName == null)
			throw new BAD_PARAM(NULL_PROP_NAME);
		String value = _propertyChain.getProperty(propName);
		if (value == null)
			throw new BAD_PARAM("Property "+propName +"does not exist");
		return value;
	}


	private void checkObserverParams(Object ob, String propName){
		if (ob == null)
			throw new BAD_PARAM(NULL_OBSERVER);
		if (propName == null)
			throw new BAD_PARAM(NULL_PROP_NAME);
	}


	private String getProperty(String propName){
		if (propName == null)
			throw new BAD_PARAM("Unknown Property: "+ propName);
		String value = null;
                OwnerInfo oi = (OwnerInfo)_owners.get(propName);
                // An owner's value takes precedence over every chain layer and is returned even if
                // it is null. A missing property throws BAD_PARAM.
                if (oi != null)
                        value = oi.ph.getValue();
                else {
			value = _propertyChain.getProperty(propName);
			if (value == null)
				throw new BAD_PARAM("Unknown Property: "+ propName);
		}
		return value;
	}

	/*
	 * Similar to above, but return NULL if not found. 
	 * exceptionFlag is not used.
	 */
	private String getProperty(String propName, boolean exceptionFlag){

		// Non-throwing lookup used by the defaulting getters; a null name or an absent property
		// both yield null.
		if (propName == null) 
			return null;

		String value = null;
                OwnerInfo oi = (OwnerInfo)_owners.get(propName);
                if (oi != null)
                        value = oi.ph.getValue();
                else {
			value = _propertyChain.getProperty(propName);
			if (value == null) 
				return null;
		}

		return value;
	}


	public boolean isDefinedInSource(String propName, String source) {
	
		// Looks in the named source layer only, not in the combined chain.
		Properties ourProps = _propertyChain.getProperties(source);
		return ourProps.containsKey(propName);

	}


	/**
	 * Pairs an owner's handler with the read/write status given when it registered.
	 */
	class OwnerInfo {
		PropertyHandler ph;
		short rwStatus;
		OwnerInfo(PropertyHandler ph, short s){
			this.ph=ph;
			this.rwStatus=s;
		}
	}
}
