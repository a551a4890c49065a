/*
 * Static helpers that set and clear the class loader used while unmarshalling, plus the factory
 * that creates POA instances. setContextClassLoader(InputStream, Class) applies a type's loader to
 * the stream, to RepIdFunctions and to the current thread together.
 */
package com.mivotro.vbroker.poa;

import com.borland.vbroker.notify.PSAImpl;
import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.util.RepIdFunctions;

import org.omg.CORBA.Policy;
import org.omg.PortableServer.POAManager;
import org.omg.PortableServer.POAManagerFactory;
import org.omg.PortableServer.POAPackage.InvalidPolicy;

public abstract class POAUtil
{
    protected static ClassLoader getContextClassLoader()
    {
        return Thread.currentThread().getContextClassLoader();
    }

    protected static void removeClassLoader()
    {
        RepIdFunctions.removeClassLoader(Thread.currentThread());
    }

    protected static void setContextClassLoader(ClassLoader cl)
    {
  	    Thread.currentThread().setContextClassLoader(cl);
    }

    protected static void setContextClassLoader(InputStream in, Class type)
  {
      ClassLoader cl = type.getClassLoader();

      // The stream is optional; the loader is still applied to RepIdFunctions and to the thread
      // when it is null.
      if (in != null)
          in.setClassLoader(cl);
      RepIdFunctions.setClassLoader(cl);
      setContextClassLoader(cl);
  }

  public static POAImpl createPOAImpl(ORB mORB, POAImpl mPOA, String name,
				   POAManager mPOAManager,
				   POAManagerFactory mFactory,
				   Policy[] policies) 
      throws InvalidPolicy
  {
      // Every POA created through this factory is a PSAImpl.
      return new PSAImpl(mORB, mPOA, name, mPOAManager, mFactory, policies);
  }
}
