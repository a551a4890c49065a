package com.mivotro.vbroker.firewall;

import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.IORValueImpl;
import com.mivotro.vbroker.IOP.ProfileValue;
import com.mivotro.vbroker.interceptor.Closure;
import com.mivotro.vbroker.interceptor.InterceptorManagerControl;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;

import org.omg.CORBA.Environment;
import org.omg.Firewall.MechanismValue;

/**
 * Sends a client's calls through its gatekeeper: with vbroker.orb.alwaysProxy and
 * vbroker.orb.gatekeeper.ior set, each IIOP profile of a target that has no firewall component
 * gets one naming the gatekeeper as a GIOP proxy, for the firewall Bidder to bid on. References to
 * the gatekeeper itself are left as they are (this ORB's own objects are bound in process).
 */
public class BindInterceptor implements com.mivotro.vbroker.interceptor.BindInterceptor {
	ORB _orb;
	IORValue _gatekeeper;

	public BindInterceptor(ORB orb) {
		_orb = orb;
	}

	IORValue gatekeeper() {
		if (_gatekeeper == null) {
			String ref = _orb.getPropertyManager().getString("vbroker.orb.gatekeeper.ior", null);
			if (ref == null || ref.equals("") || ref.equals("null"))
				return null;
			_gatekeeper = new IORValueImpl(_orb,
					((com.mivotro.vbroker.CORBA.Object) _orb.string_to_object(ref))._ior());
		}
		return _gatekeeper;
	}

	public IORValue bind(IORValue ior, org.omg.CORBA.Object target, boolean rebind, Closure closure) {
		PropertyManager pm = _orb.getPropertyManager();
		if (!pm.getBoolean("vbroker.orb.alwaysProxy", false))
			return null;
		IORValue gk = gatekeeper();
		if (gk == null || gk.equals(ior))
			return null;
		for (int i = 0; i < gk.profiles.length; i++)
			for (int j = 0; j < ior.profiles.length; j++)
				if (gk.profiles[i].equals(ior.profiles[j]))
					return null;
		ProfileValue[] profiles = new ProfileValue[ior.profiles.length];
		boolean changed = false;
		for (int i = 0; i < profiles.length; i++) {
			profiles[i] = ior.profiles[i];
			if (ior.profiles[i].tag() != 0)
				continue;
			ProfileBodyValue pbv = (ProfileBodyValue) ior.profiles[i];
			ComponentValue[] components = pbv.components == null ? new ComponentValue[0] : pbv.components;
			boolean hasFirewall = false;
			for (int j = 0; j < components.length; j++)
				hasFirewall |= components[j].tag() == 23;
			if (hasFirewall)
				continue;
			ProxyMechanismValueImpl proxy = new ProxyMechanismValueImpl(_orb);
			proxy.ior = gk;
			ComponentImpl firewall = new ComponentImpl(_orb);
			firewall.mechanisms = new MechanismValue[] { proxy };
			ComponentValue[] nv = new ComponentValue[components.length + 1];
			System.arraycopy(components, 0, nv, 0, components.length);
			nv[components.length] = firewall;
			ProfileBodyValue copy = (ProfileBodyValue) pbv.copy();
			copy.components = nv;
			profiles[i] = copy;
			changed = true;
		}
		return changed ? new IORValueImpl(ior.type_id, profiles) : null;
	}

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
