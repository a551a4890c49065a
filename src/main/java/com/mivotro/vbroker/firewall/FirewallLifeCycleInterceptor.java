/*
 * Adds firewall path data to the IOR profiles of a POA's server engines when the POA is created,
 * then registers the IOR creation interceptors collected earlier. create reads the POA's firewall
 * policy and the export property, and for each server engine splits its configured path list. Each
 * path name leads to a property that lists mechanism names. getMechanismValues and
 * getMechanismValue turn each name's properties into a proxy or TCP mechanism value, and
 * addToProfile appends them as one firewall component. The interceptor list filled by
 * addIORInterceptor is shared state, and create hands all of it on every POA creation.
 */
package com.mivotro.vbroker.firewall;

import com.mivotro.vbroker.CORBA.ObjectHelper;
import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IOP.IORValueHolder;
import com.mivotro.vbroker.IOP.IORValueImpl;
import com.mivotro.vbroker.IOP.ProfileValue;
import com.mivotro.vbroker.PortableServerExt.IORCreationInterceptor;
import com.mivotro.vbroker.PortableServerExt.POALifeCycleInterceptor;
import com.mivotro.vbroker.ProtocolEngine.ServerEngine;
import com.mivotro.vbroker.interceptor.IORInterceptorManager;
import com.mivotro.vbroker.interceptor.InterceptorManagerControl;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.poa.POAImpl;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.StringFunctions;

import java.util.Vector;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.PolicyListHolder;
import org.omg.CORBA.SystemException;
import org.omg.Firewall.ComponentValue;
import org.omg.Firewall.FirewallPolicyHelper;
import org.omg.Firewall.MechanismValue;
import org.omg.Firewall.ProxyMechanismValue;
import org.omg.Firewall.TcpMechanismValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAPackage.InvalidPolicy;

class FirewallLifeCycleInterceptor
		implements POALifeCycleInterceptor {

	private PropertyManager _pm;

	private ORB _orb;

	/**
	 * Filled by addIORInterceptor and re-added to the IORCreation manager on every create call, so
	 * an interceptor only affects POAs created after it was added.
	 */
	private Vector _iorInterceptor;

	public FirewallLifeCycleInterceptor(ORB orb) {
		_orb = orb;
		_pm = _orb.getPropertyManager();
		_iorInterceptor = new Vector();
	}

	public void create(
			POA poa,
			PolicyListHolder policies,
			IORValueHolder ior,
			InterceptorManagerControl managerControl)
			throws InvalidPolicy {
		// Stays 1 when no policy in the list is a firewall policy; when several are, the first one
		// found wins because of the break.
		short firewallPolicy = 1;
		for (int i = 0; i < policies.value.length; i++) {
			if (policies.value[i]._is_a(FirewallPolicyHelper.id())) {
				firewallPolicy =
						FirewallPolicyHelper.narrow(policies.value[i])
								.value();
				break;
			}
		}
		//  path info is exported only when the firewall policy value is 0
		//       or exporting of the paths is enabled
		boolean doExportFirewallPaths =
				_pm
						.getBoolean(
								"vbroker.orb.exportFirewallPath",
								false);
		// Engines and IOR profiles are indexed in parallel: engine i's paths go into profile i, so
		// the IOR needs at least as many profiles as the POA has engines.
		ServerEngine[] se = ((POAImpl) poa).getServerEngine();
		String pathn[];

		// When the policy is nonzero and the export property is false, no profile is touched, but
		// interceptor registration below still runs.
		for (int i = 0; i < se.length; i++) {
			if (firewallPolicy == 0
					|| doExportFirewallPaths) {

				ProfileValue pbv = ior.value.profiles[i];
				String nm =
						"vbroker.se."
								+ se[i].getName()
								+ ".firewallPaths";
				// For an engine named "e1" the key is vbroker.se.e1.firewallPaths; a value "p1,p2"
				// gives two paths, and each path appends its own component to the profile.
				String sePaths = _pm.getString(nm, null);

				if ((sePaths != null) && (!sePaths.equals(""))) {
					pathn =
							StringFunctions.toStringArray(
									sePaths,
									",");
					for (int j = 0; j < pathn.length; j++) {
						// An unset mechanism list or the literal "null" still appends a component,
						// with an empty mechanism array.
						addToProfile(
								pbv,
								getMechanismValues(
										_pm.getString(
												"vbroker.firewall-path."
														+ pathn[j])));

					}
				}
			}
		}

		IORInterceptorManager interceptorManager =
				(IORInterceptorManager) managerControl.get_manager(
						"IORCreation");
		for (int i = 0; i < _iorInterceptor.size(); i++) {
			interceptorManager.add(
					(IORCreationInterceptor) _iorInterceptor.elementAt(
							i));
		}

	}

	public void destroy(POA poa) {
	}

	public void addIORInterceptor(IORCreationInterceptor iORInterceptor) {
		_iorInterceptor.addElement(iORInterceptor);
	}

	/**
	 * The cast requires an IIOP profile body. Existing components keep their order, and the new
	 * firewall component is always last; for example, three existing components give a new array
	 * of four.
	 */
	void addToProfile(ProfileValue profile, MechanismValue mechanisms[]) {
		ProfileBodyValue pbv = (ProfileBodyValue) profile;

		ComponentValue component = new ComponentImpl(_orb);
		component.mechanisms = mechanisms;

		if (pbv.components == null) {
			pbv.components = new ComponentValue[1];
			pbv.components[0] = component;
		} else {
			com.mivotro.vbroker.IOP.ComponentValue nv[] =
					new com.mivotro.vbroker.IOP.ComponentValue[pbv.components.length
							+ 1];
			System.arraycopy(
					pbv.components,
					0,
					nv,
					0,
					pbv.components.length);
			nv[pbv.components.length] = component;
			pbv.components = nv;
		}

	}

	/**
	 * The literal string "null" counts the same as an absent property. For "m1,m2" the properties
	 * read are vbroker.firewall.m1 and vbroker.firewall.m2, and the results keep that order.
	 */
	MechanismValue[] getMechanismValues(String mechanisms) {
		if ((mechanisms != null) && (!mechanisms.equals("null"))) {
			String names[] = StringFunctions.toStringArray(mechanisms, ",");
			MechanismValue[] returnVal =
					new MechanismValue[names.length];
			for (int i = 0; i < returnVal.length; i++) {
				returnVal[i] =
						getMechanismValue("vbroker.firewall." + names[i]);
			}
			return returnVal;
		}
		return new MechanismValue[0];
	}

	/**
	 * Only PROXY and TCP produce a value; SOCKS raises NO_IMPLEMENT, and any other type, including
	 * a missing one, raises BAD_PARAM naming the type.
	 */
	MechanismValue getMechanismValue(String property) {
		String type = _pm.getString(property + ".type");

		if ("PROXY".equals(type)) {
			try {
				// Any CORBA SystemException while parsing the reference, narrowing it or building
				// the IOR value is rethrown as BAD_PARAM.
				String corbaloc = _pm.getString(property + ".ior");
				com.mivotro.vbroker.CORBA.Object firewallProxy =
						ObjectHelper.narrow(
								_orb
										.string_to_object(
												corbaloc));

				ProxyMechanismValueImpl proxy =
						new ProxyMechanismValueImpl(
								_orb);
				proxy.ior =
						new IORValueImpl(
								_orb,
								firewallProxy._ior());
				return (ProxyMechanismValue) proxy;
			} catch (SystemException e) {
				throw new BAD_PARAM(
						"Invalid GIOP Proxy ior: "
								+ e.toString());
			}
		} else if ("SOCKS".equals(type))
			throw new NO_IMPLEMENT(
					"Server-side SOCKS firewall is not supported.");
		else if ("TCP".equals(type)) {
			String host = _pm.getString(property + ".host");
			// The int to short cast keeps only the low 16 bits, so a configured 40000 becomes
			// -25536.
			short iiop_port =
					(short) _pm.getInt(property + ".iiop_port");
			short hiop_port =
					(short) _pm.getInt(property + ".hiop_port");
			short ssl_port = 0;
			// Any exception while reading the SSL port leaves it at 0, and 0 means no SSL
			// component is added.
			try {
				ssl_port =
						(short) _pm.getInt(
								property + ".ssl_port");
			} catch (Exception ignor) {
			} // ssl_port stays 0 when not configured

			int j = 0;
			if (iiop_port == 0)
				throw new BAD_PARAM(
						"Invalid TCP Proxy IIOP port value: " + iiop_port);

			TcpMechanismValueImpl tcpm =
					new TcpMechanismValueImpl(_orb);
			tcpm.host = host;
			tcpm.port = iiop_port;

			// j counts the optional components to size the array: with both HIOP and SSL ports set
			// it becomes 2, with neither an empty array is used.
			if (hiop_port != 0)
				j++;
			if (ssl_port != 0)
				j++;

			if (j > 0)
				tcpm.components =
						new com.mivotro.vbroker.IOP.ComponentValue[j];
			else
				tcpm.components = new ComponentValue[0];

			// j is reused from here on as the next free slot in the component array.
			j = 0;

			if (hiop_port != 0) {
				com.mivotro.vbroker.HIOP.ComponentImpl cv =
						new com.mivotro.vbroker.HIOP.ComponentImpl(_orb);
				cv.port = hiop_port;
				cv.path = "/";
				cv.reserved = 0;
				tcpm.components[j++] = cv;
			}

			// A failure to find the SSL class or its constructor ends in BAD_PARAM. A failure to
			// instantiate it, or to find or build the component class, is only swallowed.
			if (ssl_port != 0)
				try {
					// SSL classes are loaded by reflection
					Class[] cparmtypes = { short.class, short.class, short.class };
					java.lang.reflect.Constructor sslconstructor =
							Class.forName("org.omg.SSLIOP.SSL").getConstructor(
									cparmtypes);
					Short[] sparms =
							{ new Short((short) 94), new Short((short) 26),
									new Short(ssl_port) };
					Object[] oparms = { sparms[0], sparms[1], sparms[2] };

					// If the SSL classes cannot be constructed, the failure is swallowed and the
					// unfilled slot is trimmed from the array below.
					try {
						Object[] constructorargs = { _orb,
								sslconstructor.newInstance(oparms) };
						try {
							Class[] comparmtypes =
									{ Class.forName("com.mivotro.vbroker.orb.ORB"),
											Class.forName("org.omg.SSLIOP.SSL") };
							java.lang.reflect.Constructor sslComp =
									Class.forName(
											"com.borland.security.csiv2.SSLComponentImpl").getConstructor(
											comparmtypes);
							tcpm.components[j++] =
									(com.mivotro.vbroker.IOP.ComponentValue) sslComp
											.newInstance(constructorargs);
						} catch (Exception cve) {
						} // ignore inability to use the constructor
					} catch (Exception cve) {
					} // ignore inability to use the constructor

				}

				catch (Exception ex) {
					throw new BAD_PARAM("using ssl_port in tcp firewall");
				}

			// Example: HIOP and SSL ports both set but the SSL component could not be built gives
			// an array of length 2 with j = 1, so only the HIOP component is kept.
			if (j < tcpm.components.length) {
				com.mivotro.vbroker.IOP.ComponentValue trimmed[] =
						new com.mivotro.vbroker.IOP.ComponentValue[j];
				System.arraycopy(tcpm.components, 0, trimmed, 0, j);
				tcpm.components = trimmed;
			}

			return (TcpMechanismValue) tcpm;

		} else
			throw new BAD_PARAM("Unknown firewall type: " + type);
	}

}
