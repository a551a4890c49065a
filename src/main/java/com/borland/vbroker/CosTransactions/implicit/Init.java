/*
 * Loads the implicit transaction service into an ORB. It resolves the interceptor control,
 * registers the bind interceptor and prepares CurrentImpl's per-ORB data, then initialises the
 * remaining components, in that order.
 */
package com.borland.vbroker.CosTransactions.implicit;

import com.mivotro.vbroker.interceptor.InterceptorManagerControl;
import com.mivotro.vbroker.interceptor.InterceptorManagerControlHelper;
import com.mivotro.vbroker.interceptor.ServiceLoader;
import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.ORB;

public class Init implements ServiceLoader
{
	/**
	 implements ServiceLoader
	 */
	public void init(ORB orb)
	{
		try
		{
			InterceptorManagerControl mgr = InterceptorManagerControlHelper.narrow(orb.resolve_initial_references("VisiBrokerInterceptorControl"));
			com.mivotro.vbroker.orb.ORB vbOrb = (com.mivotro.vbroker.orb.ORB) orb;

			BindInterceptorImpl.init(mgr, vbOrb);
			// Must come before any request, since the interceptors reach CurrentImpl.getCurrent,
			// which needs this data.
			CurrentImpl.init(vbOrb);

			PolicyCreationInterceptorImpl.init(mgr, vbOrb);
			POALifeCycleInterceptorImpl.init(mgr, vbOrb);
			OTSComponentValueImpl.init(vbOrb);
			ServiceResolverInterceptorImpl.init(vbOrb);
		}
		catch (Exception ex)
		{
			if (((com.mivotro.vbroker.orb.ORB) orb)._logger != null &&
				(((com.mivotro.vbroker.orb.ORB) orb)._logger.isLoggingAllowed(VBLogLevel.ERR)))
				((com.mivotro.vbroker.orb.ORB) orb)._logger.err(null,null,null,ex);
			// Any failure is logged at error level when the logger allows it and is then reported
			// as INITIALIZE with the cause's text.
			throw new INITIALIZE(ex.toString());
		}
	}

	public void init_complete(ORB orb)
	{
	}

	public void shutdown(ORB orb)
	{
	}
}
