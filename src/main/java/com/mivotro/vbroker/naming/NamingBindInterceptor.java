/*
 * Redirects a client bind that fails on an object published through a naming cluster to another
 * member of that cluster. bind leaves the IOR untouched; when the vbroker.naming.clusterRetry
 * property is set, it seeds a per-bind failure counter in the Closure. bind_failed reads and
 * advances that counter, looks in the first profile tagged 0 for the cluster component, marks the
 * failed member suspect on the Cluster object and returns the IOR of whichever member the cluster
 * selects next. The counter lives only in closure.object, so with the property set, bind must run
 * before bind_failed on the same closure. The success and exception callbacks only log.
 */
package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.CosNamingExt.Cluster;
import com.mivotro.vbroker.CosNamingExt.ClusterHelper;
import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.interceptor.BindInterceptor;
import com.mivotro.vbroker.interceptor.Closure;
import com.mivotro.vbroker.interceptor.InterceptorManagerControl;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.CORBA.Environment;

public class NamingBindInterceptor
    implements BindInterceptor
{

    /**
     * Reads clusterRetry after the log lines. The default of -1 means no limit: bind_failed then
     * tries a redirect on every failure and never touches closure.object.
     */
    public NamingBindInterceptor(ORB orb)
    {
        if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
            LOG._logger.info(null, "NamingBindInterceptor.NamingBindInterceptor: Entering ");
        _orb = orb;
        if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
            LOG._logger.info(null, "NamingBindInterceptor.NamingBindInterceptor: Leaving");
        clusterRetryVal = _orb.getPropertyManager().getInt("vbroker.naming.clusterRetry", -1);
    }

    /**
     * Returns the IOR unchanged. With a retry limit configured, it resets the failure counter to 0
     * so that each bind starts counting afresh.
     */
    public IORValue bind(IORValue ior, org.omg.CORBA.Object callContinuation, boolean bind_secure, Closure closure)
    {
        if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            LOG._logger.debug("NamingBindInterceptor.bind: Entering and Leaving w/ ior = " + ior.toString());
        if(clusterRetryVal != -1)
            closure.object = new Integer(0);
        return ior;
    }

    public IORValue bind_failed(IORValue ior, org.omg.CORBA.Object callContinuation, Closure closure)
    {
        if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            LOG._logger.debug("NamingBindInterceptor.bind_failed: Entering w/ ior = " + ior.toString());
        // Stays null unless the cluster yields an alternate member, and a null return leaves the
        // failed bind as it is.
        IORValue newIor = null;
        boolean profileFound = false;
        int prof = 0;
        // Stops at the first profile with tag 0, the IIOP profile tag of the CORBA IOP standard;
        // prof keeps that index after the break.
        for(; prof < ior.profiles.length; prof++)
            if(ior.profiles[prof].tag() == 0)
            {
                profileFound = true;
                break;
            }

        if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            LOG._logger.debug("NamingBindInterceptor.bind_failed: ior.profiles.length = " + ior.profiles.length);
        if(profileFound)
        {
            boolean clusterFound = false;
            int iterations = 0;
            try
            {
                // The matching profile must be a ProfileBodyValue. A ClassCastException here, like
                // any other exception in this block, is only logged by the catch below.
                ProfileBodyValue profile = (ProfileBodyValue)ior.profiles[prof];
                ComponentValue cluster = null;
                for(int comp = 0; comp < profile.components.length; comp++)
                {
                    cluster = profile.components[comp];
                    // tag of the component carrying the cluster reference
                    if(cluster.tag() == 1447645953)
                    {
                        clusterFound = true;
                        break;
                    }
                }

                if(clusterFound)
                {
                    // If bind did not seed the counter, unboxing null throws. The catch logs it,
                    // and the finally block then stores 1.
                    if(clusterRetryVal != -1)
                        iterations = ((Integer)closure.object).intValue();
                    // The limit is inclusive. With clusterRetry = 2, the counter reads 0, 1 and 2
                    // on the first three failures and each of them is redirected; the fourth
                    // failure reads 3 and is not.
                    if(clusterRetryVal == -1 || clusterRetryVal >= iterations)
                    {
                        if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
                            LOG._logger.err(null, "bind_failed: profile contains cluster");
                        String compString = ((ComponentImpl)cluster).ior();
                        // The component string is a cluster IOR string, a slash, then the object's
                        // name, split at the first slash: "X/a/b" gives "X" and "a/b". Without a
                        // slash, indexOf returns -1, substring throws, and the catch absorbs it.
                        String clusterIORStr = compString.substring(0, compString.indexOf("/"));
                        String objName = compString.substring(compString.indexOf("/") + 1);
                        Cluster cluster1 = ClusterHelper.narrow(_orb.string_to_object(clusterIORStr));
                        if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                        {
                            LOG._logger.debug("bind_failed: Got Cluster " + cluster1);
                            LOG._logger.debug("bind_failed for objName = " + objName);
                        }
                        // Only the first NameComponent of the parsed name is handed to
                        // markSuspect.
                        cluster1.markSuspect(NamingUtil.to_name(objName)[0]);
                        if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
                            LOG._logger.err(null, "bind_failed: marked suspect for " + objName);
                        // select may return null, and then newIor stays null.
                        org.omg.CORBA.Object alternateObj = cluster1.select();
                        if(alternateObj != null)
                        {
                            newIor = _orb.objectToIor(alternateObj);
                            if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
                                LOG._logger.err(null, "NamingBindInterceptor.bind_failed: newIor not null");
                        }
                    }
                }
            }
            catch(Exception ex)
            {
                if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
                    LOG._logger.err(null, "NamingBindInterceptor.bind_failed: Exception occurred!", new Object[0], ex);
            }
            finally
            {
                // Runs after a redirect, a skipped redirect and an exception alike, so with a
                // limit set every failure advances the counter by exactly one.
                if(clusterRetryVal != -1)
                    closure.object = new Integer(++iterations);
            }
        }
        if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
            LOG._logger.err(null, "NamingBindInterceptor.bind_failed: Leaving with " + _orb.ior_to_string(newIor));
        return newIor;
    }

    public void bind_succeeded(IORValue ior, org.omg.CORBA.Object result, int connectionId, InterceptorManagerControl control, Closure closure)
    {
        if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
            LOG._logger.info(null, "NamingBindInterceptor.bind_succeeded: Entering and Leaving");
    }

    public void exception_occurred(IORValue ior, org.omg.CORBA.Object result, Environment env, Closure closure)
    {
        if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
            LOG._logger.info(null, "NamingBindInterceptor.exception_occurred: Entering and Leaving");
    }

    ORB _orb;
    /**
     * -1 means no limit. Any other value is the highest counter value at which bind_failed still
     * redirects.
     */
    private int clusterRetryVal;
}
