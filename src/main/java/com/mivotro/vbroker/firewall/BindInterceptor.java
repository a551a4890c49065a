package com.mivotro.vbroker.firewall;

import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.interceptor.Closure;
import com.mivotro.vbroker.interceptor.InterceptorManagerControl;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.Environment;

/**
 * The firewall package's bind interceptor. The firewall Bidder finds the proxies of a bind in the
 * target's firewall components and in vbroker.orb.gatekeeper.ior, so a bind's IOR passes here
 * unchanged.
 */
public class BindInterceptor implements com.mivotro.vbroker.interceptor.BindInterceptor {
	ORB _orb;

	public BindInterceptor(ORB orb) {
		_orb = orb;
	}

	public IORValue bind(IORValue ior, org.omg.CORBA.Object target, boolean rebind, Closure closure) {
		// Null leaves the bind's IOR unchanged.
		return null;
	}

	/**
	 * Null means no other IOR is offered after a failed bind.
	 */
	public IORValue bind_failed(IORValue ior, org.omg.CORBA.Object target, Closure closure) {
		return null;
	}

	public void bind_succeeded(IORValue ior, org.omg.CORBA.Object target, int profileIndex,
			InterceptorManagerControl control, Closure closure) {
	}

	public void exception_occurred(IORValue ior, org.omg.CORBA.Object target, Environment env,
			Closure closure) {
	}
}
