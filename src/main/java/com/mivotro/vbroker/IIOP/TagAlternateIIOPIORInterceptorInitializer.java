/*
 * Registers a TagAlternateIIOPIORInterceptor during ORB pre-initialization, taking the ORB from
 * the extended init info. A duplicate interceptor name is rethrown as a RuntimeException, and
 * post_init does nothing.
 */
package com.mivotro.vbroker.IIOP;

import com.mivotro.vbroker.PortableInterceptor.ORBInitInfoExt;

import org.omg.CORBA.LocalObject;
import org.omg.CORBA.ORB;
import org.omg.PortableInterceptor.ORBInitInfo;
import org.omg.PortableInterceptor.ORBInitInfoPackage.DuplicateName;
import org.omg.PortableInterceptor.ORBInitializer;

public class TagAlternateIIOPIORInterceptorInitializer
	extends LocalObject
	implements ORBInitializer
{

	public void pre_init(final ORBInitInfo info)
	{
		try
		{
			final ORB orb = ((ORBInitInfoExt)info).orb();
			info.add_ior_interceptor(new TagAlternateIIOPIORInterceptor(orb));
		}
		catch (final DuplicateName e)
		{
			throw new RuntimeException(e.toString());
		}
	}

	public void post_init(final ORBInitInfo info)
	{
	}
}
