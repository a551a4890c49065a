/*
 * Interceptor wrapper for TimeI that lets an untyped object wrapper observe every call. _set_next
 * fetches the ChainUntypedObjectWrapperFactory from the ORB's initial references. When that
 * factory has wrappers for this location, _set_next creates one and returns this object; otherwise
 * it returns the target unchanged. Each attribute accessor and reset then brackets the inherited
 * call with pre_method and post_method, passing the operation name, the target and a per-call
 * Closure. Any runtime exception is recorded in an Environment that post_method receives.
 */
package org.omg.FriendlyTime;

public final class _untypedTimeIObjectWrapper
    extends org.omg.FriendlyTime.TimeIObjectWrapper
{
    /**
     * Created in _set_next and used by every operation without a null check, so it has to be set
     * before a call arrives; _set_next returns this only when it is non-null.
     */
    private com.mivotro.vbroker.interceptor.UntypedObjectWrapper _untypedWrapper;

    @Override
    public org.omg.FriendlyTime.TimeIOperations _set_next(org.omg.CORBA.ORB orb,
                                                          org.omg.FriendlyTime.TimeIOperations target,
                                                          org.omg.FriendlyTime.TimeIOperations next)
    {
        // The superclass is linked to orb, target and next unconditionally, even when this method
        // ends up returning target instead of this.
        super._set_next(orb, target, next);
        com.mivotro.vbroker.interceptor.ChainUntypedObjectWrapperFactory factory;
        try {
            // Any failure while resolving or narrowing the factory, including the checked
            // InvalidName from resolve_initial_references, becomes a CORBA INTERNAL system
            // exception carrying the cause's text.
            factory = com.mivotro.vbroker.interceptor.ChainUntypedObjectWrapperFactoryHelper.narrow(orb.resolve_initial_references("ChainUntypedObjectWrapperFactory"));
        } catch(Exception ex) {
            throw new org.omg.CORBA.INTERNAL(ex.toString());
        }
        // Example: if the factory is null or count(getLocation()) is 0, target is returned and
        // this wrapper stays out of the call path; if count is 2, create is tried, and a null
        // result again yields target.
        if(factory != null && factory.count(getLocation()) >= 1) {
            _untypedWrapper = factory.create(getTarget(), getLocation());
            return _untypedWrapper != null ? this : target;
        } else {
            return target;
        }
    }

    /**
     * Runs reset through the untyped wrapper: pre_method first, then the inherited reset, then
     * post_method in finally, whether reset returns or throws.
     */
    @Override
    public void reset()
    {
        // A fresh Closure per call; the same instance goes to pre_method and to post_method, so
        // both see one object for this invocation.
        com.mivotro.vbroker.interceptor.Closure _closure = new com.mivotro.vbroker.interceptor.Closure();
        // The Environment comes from the target's ORB and is created before the try, so a failure
        // here throws without pre_method or post_method being called.
        org.omg.CORBA.Environment _environment = (getTarget()).
            _orb().
            create_environment();
        try
        {
            // pre_method sits inside the try. A runtime exception it throws is therefore recorded
            // and post_method still runs, but reset itself is skipped.
            _untypedWrapper.pre_method ("reset",
                                        getTarget (),
                                        _closure);

            super.reset();
        }
        catch(org.omg.CORBA.SystemException sysex)
        {
            // SystemException extends RuntimeException, so it must be caught first for the code to
            // compile; both handlers record the exception and rethrow it unchanged.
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
            // An Error is neither caught nor recorded, so post_method then sees an Environment
            // with no exception while the Error keeps propagating.
            _untypedWrapper.post_method("reset",
                                        getTarget (),
                                        _environment,
                                        _closure);


        }
    }

    /**
     * Getter for the time attribute, reported to the interceptor as _get_time, the CORBA operation
     * name for an attribute read.
     */
    @Override
    public long time()
    {
        com.mivotro.vbroker.interceptor.Closure _closure = new com.mivotro.vbroker.interceptor.Closure();
        org.omg.CORBA.Environment _environment = (getTarget()).
            _orb().
            create_environment();
        try
        {
            _untypedWrapper.pre_method ("_get_time",
                                        getTarget (),
                                        _closure);

            // The value is computed inside the try, and post_method runs in finally before it
            // reaches the caller; the value itself is never handed to the interceptor.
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
            _untypedWrapper.post_method("_get_time",
                                        getTarget (),
                                        _environment,
                                        _closure);


        }
    }

    /**
     * Setter for the time attribute, reported as _set_time, with the same bracket and exception
     * recording as reset.
     */
    @Override
    public void time(long arg)
    {
        com.mivotro.vbroker.interceptor.Closure _closure = new com.mivotro.vbroker.interceptor.Closure();
        org.omg.CORBA.Environment _environment = (getTarget()).
            _orb().
            create_environment();
        try
        {
            // Only the name, target and closure reach pre_method; arg is not shown to the
            // interceptor and is passed only to super.time.
            _untypedWrapper.pre_method ("_set_time",
                                        getTarget (),
                                        _closure);

            super.time(arg);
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
            _untypedWrapper.post_method("_set_time",
                                        getTarget (),
                                        _environment,
                                        _closure);


        }
    }

    /**
     * Getter reported as _get_microsecond; the short from super.microsecond is returned unchanged
     * once post_method has run.
     */
    @Override
    public short microsecond()
    {
        com.mivotro.vbroker.interceptor.Closure _closure = new com.mivotro.vbroker.interceptor.Closure();
        org.omg.CORBA.Environment _environment = (getTarget()).
            _orb().
            create_environment();
        try
        {
            // pre_method and post_method both receive the literal _get_microsecond; changing one
            // without the other would report mismatched names for the same call.
            _untypedWrapper.pre_method ("_get_microsecond",
                                        getTarget (),
                                        _closure);

            return super.microsecond();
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
            _untypedWrapper.post_method("_get_microsecond",
                                        getTarget (),
                                        _environment,
                                        _closure);


        }
    }

    /**
     * Setter reported as _set_microsecond. If super.microsecond throws a runtime exception, the
     * Environment holds it when post_method runs, and the exception is then rethrown.
     */
    @Override
    public void microsecond(short arg)
    {
        com.mivotro.vbroker.interceptor.Closure _closure = new com.mivotro.vbroker.interceptor.Closure();
        org.omg.CORBA.Environment _environment = (getTarget()).
            _orb().
            create_environment();
        try
        {
            _untypedWrapper.pre_method ("_set_microsecond",
                                        getTarget (),
                                        _closure);

            super.microsecond(arg);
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
            _untypedWrapper.post_method("_set_microsecond",
                                        getTarget (),
                                        _environment,
                                        _closure);


        }
    }

    /**
     * Getter for second, reported as _get_second, bracketed like the other accessors.
     */
    @Override
    public short second()
    {
        com.mivotro.vbroker.interceptor.Closure _closure = new com.mivotro.vbroker.interceptor.Closure();
        org.omg.CORBA.Environment _environment = (getTarget()).
            _orb().
            create_environment();
        try
        {
            _untypedWrapper.pre_method ("_get_second",
                                        getTarget (),
                                        _closure);

            // Whatever super.second returns is passed back untouched; no range check is applied
            // here.
            return super.second();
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
            _untypedWrapper.post_method("_get_second",
                                        getTarget (),
                                        _environment,
                                        _closure);


        }
    }

    /**
     * Setter for second, reported as _set_second; arg reaches super.second unchanged and the
     * interceptor never sees it.
     */
    @Override
    public void second(short arg)
    {
        com.mivotro.vbroker.interceptor.Closure _closure = new com.mivotro.vbroker.interceptor.Closure();
        org.omg.CORBA.Environment _environment = (getTarget()).
            _orb().
            create_environment();
        try
        {
            _untypedWrapper.pre_method ("_set_second",
                                        getTarget (),
                                        _closure);

            super.second(arg);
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
            _untypedWrapper.post_method("_set_second",
                                        getTarget (),
                                        _environment,
                                        _closure);


        }
    }

    /**
     * Getter for minute, reported as _get_minute; post_method runs on both the normal and the
     * exceptional path.
     */
    @Override
    public short minute()
    {
        com.mivotro.vbroker.interceptor.Closure _closure = new com.mivotro.vbroker.interceptor.Closure();
        org.omg.CORBA.Environment _environment = (getTarget()).
            _orb().
            create_environment();
        try
        {
            _untypedWrapper.pre_method ("_get_minute",
                                        getTarget (),
                                        _closure);

            return super.minute();
        }
        catch(org.omg.CORBA.SystemException sysex)
        {
            // A SystemException from the forwarded call is stored in the Environment before it is
            // rethrown, so post_method can see it.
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
            _untypedWrapper.post_method("_get_minute",
                                        getTarget (),
                                        _environment,
                                        _closure);


        }
    }

    /**
     * Setter for minute, reported as _set_minute; the interceptor sees only the operation name,
     * not the new value.
     */
    @Override
    public void minute(short arg)
    {
        com.mivotro.vbroker.interceptor.Closure _closure = new com.mivotro.vbroker.interceptor.Closure();
        org.omg.CORBA.Environment _environment = (getTarget()).
            _orb().
            create_environment();
        try
        {
            _untypedWrapper.pre_method ("_set_minute",
                                        getTarget (),
                                        _closure);

            super.minute(arg);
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
            _untypedWrapper.post_method("_set_minute",
                                        getTarget (),
                                        _environment,
                                        _closure);


        }
    }

    /**
     * Getter for hour, reported as _get_hour; the short result is returned only after post_method
     * completes.
     */
    @Override
    public short hour()
    {
        com.mivotro.vbroker.interceptor.Closure _closure = new com.mivotro.vbroker.interceptor.Closure();
        org.omg.CORBA.Environment _environment = (getTarget()).
            _orb().
            create_environment();
        try
        {
            _untypedWrapper.pre_method ("_get_hour",
                                        getTarget (),
                                        _closure);

            return super.hour();
        }
        catch(org.omg.CORBA.SystemException sysex)
        {
            _environment.exception(sysex);

            throw sysex;
        }
        catch(RuntimeException runex)
        {
            // Runtime exceptions that are not system exceptions, such as a NullPointerException,
            // are recorded the same way before being rethrown.
            _environment.exception(runex);

            throw runex;
        }
        finally
        {
            _untypedWrapper.post_method("_get_hour",
                                        getTarget (),
                                        _environment,
                                        _closure);


        }
    }

    /**
     * Setter for hour, reported as _set_hour; a failing pre_method skips super.hour but is still
     * followed by post_method.
     */
    @Override
    public void hour(short arg)
    {
        com.mivotro.vbroker.interceptor.Closure _closure = new com.mivotro.vbroker.interceptor.Closure();
        org.omg.CORBA.Environment _environment = (getTarget()).
            _orb().
            create_environment();
        try
        {
            _untypedWrapper.pre_method ("_set_hour",
                                        getTarget (),
                                        _closure);

            super.hour(arg);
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
            _untypedWrapper.post_method("_set_hour",
                                        getTarget (),
                                        _environment,
                                        _closure);


        }
    }

    /**
     * Getter for day, reported as _get_day, with a new Closure and Environment on every call.
     */
    @Override
    public short day()
    {
        com.mivotro.vbroker.interceptor.Closure _closure = new com.mivotro.vbroker.interceptor.Closure();
        org.omg.CORBA.Environment _environment = (getTarget()).
            _orb().
            create_environment();
        try
        {
            _untypedWrapper.pre_method ("_get_day",
                                        getTarget (),
                                        _closure);

            return super.day();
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
            _untypedWrapper.post_method("_get_day",
                                        getTarget (),
                                        _environment,
                                        _closure);


        }
    }

    /**
     * Setter for day, reported as _set_day; arg goes only to super.day.
     */
    @Override
    public void day(short arg)
    {
        com.mivotro.vbroker.interceptor.Closure _closure = new com.mivotro.vbroker.interceptor.Closure();
        org.omg.CORBA.Environment _environment = (getTarget()).
            _orb().
            create_environment();
        try
        {
            _untypedWrapper.pre_method ("_set_day",
                                        getTarget (),
                                        _closure);

            super.day(arg);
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
            _untypedWrapper.post_method("_set_day",
                                        getTarget (),
                                        _environment,
                                        _closure);


        }
    }

    /**
     * Getter for month, reported as _get_month; an exception from pre_method, super.month or the
     * handlers still leads to post_method.
     */
    @Override
    public short month()
    {
        com.mivotro.vbroker.interceptor.Closure _closure = new com.mivotro.vbroker.interceptor.Closure();
        org.omg.CORBA.Environment _environment = (getTarget()).
            _orb().
            create_environment();
        try
        {
            _untypedWrapper.pre_method ("_get_month",
                                        getTarget (),
                                        _closure);

            return super.month();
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
            _untypedWrapper.post_method("_get_month",
                                        getTarget (),
                                        _environment,
                                        _closure);


        }
    }

    /**
     * Setter for month, reported as _set_month, bracketed and recorded like the other setters.
     */
    @Override
    public void month(short arg)
    {
        com.mivotro.vbroker.interceptor.Closure _closure = new com.mivotro.vbroker.interceptor.Closure();
        org.omg.CORBA.Environment _environment = (getTarget()).
            _orb().
            create_environment();
        try
        {
            _untypedWrapper.pre_method ("_set_month",
                                        getTarget (),
                                        _closure);

            super.month(arg);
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
            _untypedWrapper.post_method("_set_month",
                                        getTarget (),
                                        _environment,
                                        _closure);


        }
    }

    /**
     * Getter for year, reported as _get_year; the value from super.year is returned as is.
     */
    @Override
    public short year()
    {
        com.mivotro.vbroker.interceptor.Closure _closure = new com.mivotro.vbroker.interceptor.Closure();
        org.omg.CORBA.Environment _environment = (getTarget()).
            _orb().
            create_environment();
        try
        {
            _untypedWrapper.pre_method ("_get_year",
                                        getTarget (),
                                        _closure);

            return super.year();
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
            _untypedWrapper.post_method("_get_year",
                                        getTarget (),
                                        _environment,
                                        _closure);


        }
    }

    /**
     * Setter for year, reported as _set_year; arg is passed only to super.year.
     */
    @Override
    public void year(short arg)
    {
        com.mivotro.vbroker.interceptor.Closure _closure = new com.mivotro.vbroker.interceptor.Closure();
        org.omg.CORBA.Environment _environment = (getTarget()).
            _orb().
            create_environment();
        try
        {
            _untypedWrapper.pre_method ("_set_year",
                                        getTarget (),
                                        _closure);

            super.year(arg);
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
            // Receives the same name, the target, the Environment (holding any recorded exception)
            // and the closure given to pre_method.
            _untypedWrapper.post_method("_set_year",
                                        getTarget (),
                                        _environment,
                                        _closure);


        }
    }

}
