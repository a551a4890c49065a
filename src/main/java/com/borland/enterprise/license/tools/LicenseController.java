/*
 * Runs a named public method on a fresh instance of a class chosen by name, building the signature
 * from class-name strings. Lookup uses getMethod, so parameter types must match p_types exactly,
 * and the class needs a public no-argument constructor. Any failure is logged and rethrown as a
 * LicenseException with code 8.
 */
package com.borland.enterprise.license.tools;

import com.borland.enterprise.license.LicenseConstants;
import com.borland.enterprise.license.LicenseException;
import com.borland.enterprise.license.util.Debuger;
import com.borland.enterprise.license.util.Util;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class LicenseController extends Debuger implements LicenseConstants{

	/**
	 * Executes the named task of the specified action class with the given
	 * arguments (p_args) and returns the result.
	 *   The result needs to be serializable.
	 */
	public static Serializable action(String p_actionName,String p_taskName, String[] p_types, Serializable[] p_args) throws LicenseException { 
		try {
			Object o = null, type = null;
			// Only the first type and argument are logged; this step swallows its own errors, such
			// as a null array.
			if ( p_args.length > 0 ) { o = p_args[0]; }
			if ( p_types.length > 0 ) { type = p_types[0]; }
			log("License Controller begin: action="+p_actionName+" task="+p_taskName+
				" Type [0] = "+ type+" Serializable[0]= "+o	);

		} catch (Exception e) {}

		try {
			Class action = Class.forName(p_actionName);
			Class[] types = new Class[p_types.length];
			for ( int i=0; i< p_types.length; i++ ) {
				types[i] = Class.forName(p_types[i]);
			}
			Method task = action.getMethod(p_taskName,types);
			Object obj = action.newInstance();
			Object ret = task.invoke(obj,p_args);
			return (Serializable)ret;

		} catch (InvocationTargetException e) {
			log("License Controller Error");
			log(Util.staceTraceToString(e));
			// Reports the exception thrown inside the task, not the reflective wrapper.
			throw new LicenseException(8,LicenseException.SANCT_RUNTIME_INTERNAL + " " + e.getTargetException().getMessage());
            
		} catch (Throwable t) { 
			log("Error in the License Controller.");
			log(Util.staceTraceToString(t));
			throw new LicenseException(8,LicenseException.SANCT_RUNTIME_INTERNAL + " " + t.getMessage() );
		} 


	}

	
}
