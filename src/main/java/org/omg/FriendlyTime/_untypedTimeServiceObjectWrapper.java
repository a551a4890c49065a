/*
 * Interceptor wrapper for TimeService that lets an untyped object wrapper observe the six
 * operations it overrides. _set_next looks up the ChainUntypedObjectWrapperFactory among the ORB's
 * initial references. It returns this object only when the factory has wrappers for this location
 * and creates one; otherwise it returns the target. Every operation calls pre_method with its
 * name, the target and a new Closure, forwards to the inherited implementation, records exceptions
 * in an Environment, and calls post_method in finally.
 */
package org.omg.FriendlyTime;

public final class _untypedTimeServiceObjectWrapper
    extends org.omg.FriendlyTime.TimeServiceObjectWrapper
{
    /**
     * Set only by _set_next; the operations below use it without a null check.
     */
    private com.mivotro.vbroker.interceptor.UntypedObjectWrapper _untypedWrapper;

    @Override
    public org.omg.FriendlyTime.TimeServiceOperations _set_next(org.omg.CORBA.ORB orb,
                                                                org.omg.FriendlyTime.TimeServiceOperations target,
                                                                org.omg.FriendlyTime.TimeServiceOperations next)
    {
        super._set_next(orb, target, next);
        com.mivotro.vbroker.interceptor.ChainUntypedObjectWrapperFactory factory;
        try {
            factory = com.mivotro.vbroker.interceptor.ChainUntypedObjectWrapperFactoryHelper.narrow(orb.resolve_initial_references("ChainUntypedObjectWrapperFactory"));
        } catch(Exception ex) {
            // Failures to resolve or narrow the factory, checked ones included, surface as CORBA
            // INTERNAL with the cause's text.
            throw new org.omg.CORBA.INTERNAL(ex.toString());
        }
        // If the factory has no wrappers for this location, or create returns null, the target
        // stays the next link and this wrapper is left unused.
        if(factory != null && factory.count(getLocation()) >= 1) {
            _untypedWrapper = factory.create(getTarget(), getLocation());
            return _untypedWrapper != null ? this : target;
        } else {
            return target;
        }
    }

    /**
     * time is a TimeService operation, not an attribute, so it is reported under its plain name
     * rather than as _get_time.
     */
    @Override
    public org.omg.FriendlyTime.TimeI time()
    {
        com.mivotro.vbroker.interceptor.Closure _closure = new com.mivotro.vbroker.interceptor.Closure();
        org.omg.CORBA.Environment _environment = (getTarget()).
            _orb().
            create_environment();
        try
        {
            _untypedWrapper.pre_method ("time",
                                        getTarget (),
                                        _closure);

            return super.time();
        }
        catch(org.omg.CORBA.SystemException sysex)
        {
            _environment.exception(sysex);

            throw sysex;
        }
        catch(RuntimeException runex)
        {
            _environment.exception(runex);

            throw runex;
        }
        finally
        {
            _untypedWrapper.post_method("time",
                                        getTarget (),
                                        _environment,
                                        _closure);


        }
    }

    /**
     * Bracketed as new_interval; lower and upper go to super.new_interval but not to the
     * interceptor.
     */
    @Override
    public org.omg.CosTime.TIO new_interval(long lower,
                                            long upper)
    {
        com.mivotro.vbroker.interceptor.Closure _closure = new com.mivotro.vbroker.interceptor.Closure();
        org.omg.CORBA.Environment _environment = (getTarget()).
            _orb().
            create_environment();
        try
        {
            _untypedWrapper.pre_method ("new_interval",
                                        getTarget (),
                                        _closure);

            return super.new_interval(lower, upper);
        }
        catch(org.omg.CORBA.SystemException sysex)
        {
            _environment.exception(sysex);

            throw sysex;
        }
        catch(RuntimeException runex)
        {
            _environment.exception(runex);

            throw runex;
        }
        finally
        {
            _untypedWrapper.post_method("new_interval",
                                        getTarget (),
                                        _environment,
                                        _closure);


        }
    }

    /**
     * Bracketed as uto_from_utc; the UtcT argument is forwarded without any inspection here.
     */
    @Override
    public org.omg.CosTime.UTO uto_from_utc(org.omg.TimeBase.UtcT UTC)
    {
        com.mivotro.vbroker.interceptor.Closure _closure = new com.mivotro.vbroker.interceptor.Closure();
        org.omg.CORBA.Environment _environment = (getTarget()).
            _orb().
            create_environment();
        try
        {
            _untypedWrapper.pre_method ("uto_from_utc",
                                        getTarget (),
                                        _closure);

            return super.uto_from_utc(UTC);
        }
        catch(org.omg.CORBA.SystemException sysex)
        {
            _environment.exception(sysex);

            throw sysex;
        }
        catch(RuntimeException runex)
        {
            _environment.exception(runex);

            throw runex;
        }
        finally
        {
            _untypedWrapper.post_method("uto_from_utc",
                                        getTarget (),
                                        _environment,
                                        _closure);


        }
    }

    /**
     * Bracketed as new_universal_time; the three arguments go only to super.new_universal_time.
     */
    @Override
    public org.omg.CosTime.UTO new_universal_time(long time_,long inaccuracy_,short tdf_)
    {
        com.mivotro.vbroker.interceptor.Closure _closure = new com.mivotro.vbroker.interceptor.Closure();
        org.omg.CORBA.Environment _environment = (getTarget()).
            _orb().
            create_environment();
        try
        {
            _untypedWrapper.pre_method ("new_universal_time",
                                        getTarget (),
                                        _closure);

            return super.new_universal_time(time_, inaccuracy_, tdf_);
        }
        catch(org.omg.CORBA.SystemException sysex)
        {
            _environment.exception(sysex);

            throw sysex;
        }
        catch(RuntimeException runex)
        {
            _environment.exception(runex);

            throw runex;
        }
        finally
        {
            _untypedWrapper.post_method("new_universal_time",
                                        getTarget (),
                                        _environment,
                                        _closure);


        }
    }

    /**
     * Besides system and runtime exceptions, this operation records the declared TimeUnavailable
     * user exception before rethrowing it.
     */
    @Override
    public org.omg.CosTime.UTO secure_universal_time() throws org.omg.CosTime.TimeUnavailable
    {
        com.mivotro.vbroker.interceptor.Closure _closure = new com.mivotro.vbroker.interceptor.Closure();
        org.omg.CORBA.Environment _environment = (getTarget()).
            _orb().
            create_environment();
        try
        {
            _untypedWrapper.pre_method ("secure_universal_time",
                                        getTarget (),
                                        _closure);

            return super.secure_universal_time();
        }
        catch(org.omg.CosTime.TimeUnavailable _ex)
        {
            // TimeUnavailable is a checked user exception, not a RuntimeException. Without this
            // handler it would skip the Environment, and post_method would see no exception.
            _environment.exception(_ex);

            throw _ex;
        }
        catch(org.omg.CORBA.SystemException sysex)
        {
            _environment.exception(sysex);

            throw sysex;
        }
        catch(RuntimeException runex)
        {
            _environment.exception(runex);

            throw runex;
        }
        finally
        {
            _untypedWrapper.post_method("secure_universal_time",
                                        getTarget (),
                                        _environment,
                                        _closure);


        }
    }

    /**
     * Bracketed as universal_time, with the same three exception handlers as
     * secure_universal_time.
     */
    @Override
    public org.omg.CosTime.UTO universal_time() throws org.omg.CosTime.TimeUnavailable
    {
        com.mivotro.vbroker.interceptor.Closure _closure = new com.mivotro.vbroker.interceptor.Closure();
        org.omg.CORBA.Environment _environment = (getTarget()).
            _orb().
            create_environment();
        try
        {
            _untypedWrapper.pre_method ("universal_time",
                                        getTarget (),
                                        _closure);

            return super.universal_time();
        }
        catch(org.omg.CosTime.TimeUnavailable _ex)
        {
            _environment.exception(_ex);

            throw _ex;
        }
        catch(org.omg.CORBA.SystemException sysex)
        {
            _environment.exception(sysex);

            throw sysex;
        }
        catch(RuntimeException runex)
        {
            _environment.exception(runex);

            throw runex;
        }
        finally
        {
            // post_method runs in finally, so it sees TimeUnavailable in the Environment whenever
            // the inherited call threw it.
            _untypedWrapper.post_method("universal_time",
                                        getTarget (),
                                        _environment,
                                        _closure);


        }
    }

}
