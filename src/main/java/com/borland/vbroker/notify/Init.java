/*
 * Registers two initial-reference names with the ORB's service resolver, so resolving either name
 * is routed back to this object. init caches the ORB, starts the package logger and fetches the
 * object-key alias manager; resolve then dispatches by name. The notification name binds to an
 * event channel factory, caches the result and publishes it once as an object-key alias. The
 * dispatcher name builds a fresh reference on each call from the POA current of the request being
 * served. shutdown drops the cached ORB, alias manager and service object.
 */
package com.borland.vbroker.notify;

import com.mivotro.vbroker.IOP.IOR;
import com.mivotro.vbroker.IOP.TaggedProfile;
import com.mivotro.vbroker.InterceptorExt.ObjectKeyAliasInterceptorManager;
import com.mivotro.vbroker.interceptor.InterceptorManagerControl;
import com.mivotro.vbroker.interceptor.ServiceLoader;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptor;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptorManager;
import com.mivotro.vbroker.orb.CDROutputStream;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ObjectImpl;
import com.mivotro.vbroker.poa.POAImpl;
import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CosNotifyChannelAdmin.EventChannelFactoryHelper;
import org.omg.PortableServer.Current;
import org.omg.PortableServer.CurrentHelper;

public final class Init
implements
	ServiceLoader,
	ServiceResolverInterceptor,
	PSAConstants
{
	/**
	 * Index 0 is the notification name and index 1 the dispatcher name; init's registrations and
	 * resolve's dispatch depend on this order.
	 */
	private String[] _serviceNames = {"NotificationService", "VISEventDispatcher"};
	private ORB _orb;
	private ObjectKeyAliasInterceptorManager _keyManager;
	/** Indicates if service already registered in object key alias table */
	private boolean _registered;
	/**
	 * Cached result of the channel factory bind; while it is null, each notification resolve binds
	 * again.
	 */
	private org.omg.CORBA.Object _serviceObject;

	/**
	 * init method of service loader.
	 */
	public final void init(org.omg.CORBA.ORB _orb)
	{
		this._orb = (ORB)_orb;
		// LOG.initialize does its setup only on the first call, so later ORBs share the first
		// ORB's logger setup.
		LOG.initialize(this._orb, this._orb.getPropertyManager());

		InterceptorManagerControl immc = this._orb.interceptorManager();
		ServiceResolverInterceptorManager ifm =
				(ServiceResolverInterceptorManager)immc.get_manager("ServiceResolver");
		// Both names route to this same object, and resolve tells them apart by comparing the id.
		ifm.add(_serviceNames[0],this);
		ifm.add(_serviceNames[1],this);
		_keyManager = (ObjectKeyAliasInterceptorManager)immc.get_manager(
				"ObjectKeyAliasing");

		if (this._orb._logger != null && this._orb._logger.isLoggingAllowed(VBLogLevel.INFO))
			this._orb._logger.info(null,"Notification service initialized.");
	}


	public final void init_complete(org.omg.CORBA.ORB orb)
	{
	}


	public void shutdown(org.omg.CORBA.ORB orb)
	{
		_keyManager = null;
		_serviceObject = null;
		_orb = null;
	}


	/**
	 * Implementation for the ServiceResolverInterceptor.
	 */
	public final org.omg.CORBA.Object resolve(String id)
	{
		if (id.equals(_serviceNames[0]))
		{
			return resolveNotificationService(id);
		}
		else if (id.equals(_serviceNames[1]))
		{
			return resolveEventDispatcher(id);
		}

		return null;
	}


	/**
	 * Given "VISEventDispatcher" string as parameter, this resolve method will
	 * return a reference created on the handler poa for the current POA and
	 * object id, or throw INTERNAL if that fails or
	 * vbroker.orb.consumer.eventBatch is disabled.
	 */
	private final org.omg.CORBA.Object resolveEventDispatcher(String id)
	{
		try
		{
			// Defaults to enabled when the property is unset; when disabled, the NO_IMPLEMENT
			// thrown here is caught below and turned into INTERNAL.
			if (!_orb.getPropertyManager().getBoolean("vbroker.orb.consumer.eventBatch", true))
				throw new NO_IMPLEMENT();

			// Outside a request dispatch, POA Current raises NoContext, which the catch below also
			// turns into INTERNAL.
			Current curr = CurrentHelper.narrow(
					_orb.resolve_initial_references("POACurrent"));
			// The object id is assembled by hand: the bytes "VBI", a byte-order flag, version 2,
			// the current POA's full name, then the length and bytes of the current object id.
			CDROutputStream outbuf = (CDROutputStream)_orb.create_output_stream();
			outbuf.write_octet_array("VBI".getBytes(), 0, "VBI".length());
			outbuf.write_boolean(false); // never little endian
			outbuf.write_long(2); // version
			outbuf.write_string(((POAImpl)curr.get_POA()).the_full_name());
			byte[] childOid = curr.get_object_id();
			outbuf.write_long(childOid.length);
			outbuf.write_octet_array(childOid, 0, childOid.length);
			org.omg.CORBA.Object obj = PSAImpl._get_handler_poa(_orb).create_reference_with_id(
					outbuf.toByteArray(), "IDL:omg.org/CORBA/Object:1.0");
			outbuf.destroy();

			// The profile named nonRecoverable is appended after the existing ones; for example,
			// an IOR with 1 profile becomes one with 2, with this profile last.
			TaggedProfile nonRecoverable = new TaggedProfile(1447645955, new byte[] {0});
			IOR ior = _orb.objectToIor(obj).toIOR();
			TaggedProfile[] old = ior.profiles;
			ior.profiles = new TaggedProfile[old.length+1];
			int i=0;
			for (; i < old.length; i++) ior.profiles[i] = old[i];
			ior.profiles[i] = nonRecoverable;
			// Rebuilds an object from the widened IOR so the extra profile travels with the
			// returned reference.
			return _orb.iorToObject(ObjectImpl.class, ior);
		}
		catch(Exception e)
		{
			// Every failure, including a disabled property, reaches the caller as INTERNAL with no
			// detail.
			throw new INTERNAL();
		}
	}

	
    /**
     * @return the notification service object, registered once in the object key alias table
     */   
	private final org.omg.CORBA.Object resolveNotificationService(String id)
	{
		if (_orb._logger != null &&_orb._logger.isLoggingAllowed(VBLogLevel.DEBUG))
			_orb._logger.debug("com.borland.vbroker.notify.Init.resolve entered.");

		// Repeats resolve's check, so a direct call with any other id returns null.
		if (!id.equals(_serviceNames[0]))
			return null;

		if (_serviceObject == null)
		{
			_serviceObject = findNotificationService();

			// _registered keeps the alias from being added twice; a null bind result is neither
			// cached nor aliased, so the next resolve tries again.
			if (!_registered && _serviceObject != null)
			{
				// Maps the service name's bytes, used as an object key, to the stringified
				// reference.
				_keyManager.addAlias(_serviceNames[0].getBytes(), _orb.object_to_string(_serviceObject));
				_registered = true;
			}
		}

		return _serviceObject;
	}


    /**
     * Binds through the location agent to a running notification service's channel factory.
     */
    private org.omg.CORBA.Object findNotificationService()
    {
        // Binds by the channel factory's repository id and passes null for the other three
        // arguments.
        return _orb.bind(EventChannelFactoryHelper.id(), (String)null, null, null);
    }

}
