/*
 * Implements the javax.rmi PortableRemoteObject delegate on top of the ORB and one named child POA
 * of the root POA. exportObject either activates a Servant directly or builds a Tie for a plain
 * Remote implementation, binds the tie to that implementation and the shared ORB, and activates it
 * on that POA. toStub later finds the tie on the same POA through getPOA and builds and connects a
 * stub for it. narrow loads a stub class for the requested type and copies the source reference's
 * delegate into it, and connect binds stubs or ties to the ORB of the other argument. Failures are
 * logged when a logger exists and rethrown as RemoteException, NoSuchObjectException or
 * ClassCastException.
 */
package com.mivotro.vbroker.rmi.CORBA;

import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValue;
import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValueHelper;
import com.mivotro.vbroker.util.RepIdFunctions;
import com.mivotro.vbroker.util.VBLogLevel;

import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.rmi.CORBA.PortableRemoteObjectDelegate;
import javax.rmi.CORBA.Tie;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Policy;
import org.omg.CORBA.SystemException;
import org.omg.PortableServer.LifespanPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.POAPackage.AdapterAlreadyExists;
import org.omg.PortableServer.POAPackage.AdapterNonExistent;
import org.omg.PortableServer.POAPackage.ServantAlreadyActive;
import org.omg.PortableServer.POAPackage.ServantNotActive;
import org.omg.PortableServer.Servant;

/**
 * Portable Remote Object APIs for export(), unexport(), toStub(), narrow() and
 * connect()
 */

public final class PortableRemoteObjectImpl 
    implements PortableRemoteObjectDelegate {

    /**
     * Name of the child POA that getPOA finds or creates under the root POA; exportObject and
     * toStub both rely on reaching the same POA by this name, or toStub cannot find the tie's
     * object id.
     */
    private static String _poaName = "vb_rmi_poa";


/**
 * Result of getFirstRIImpl: the class found, how many remote interfaces it declares directly, the
 * array index of the last such interface, and that class's full interface array.
 */
class RetvalHolder
{
    Class cl;
    int   index;
    int   distRmiCount;
    Class[] clz;

    RetvalHolder(Class cl1, int distRmiCount1, int index1, Class[] clz1)
    {
        cl = cl1;
        distRmiCount = distRmiCount1;
        index = index1;
        clz = clz1;
    }
}

/**
 * Walks up the superclass chain from cl and stops at the first class whose own declared interfaces
 * include at least one remote interface, returning null once getSuperclass yields null. Only
 * directly declared interfaces are checked. Example: class B extends A implements Serializable,
 * Foo, with Foo remote, gives count 1 and index 1; if B declares no remote interface, the same
 * check runs on A.
 */
private RetvalHolder
getFirstRIImpl(Class cl) {
    Class[] clz = cl.getInterfaces();
    int index = -1, distRmiCount = 0;
    for ( int i = 0; i < clz.length; i++ ) {
        if ( UtilImpl.isRemoteInterface(clz[i]) ) {
            distRmiCount++;
            // When several remote interfaces match, index ends on the last one, because each match
            // overwrites it.
            index = i;
        }
    }
    if (distRmiCount == 0) {
        Class cl1 = cl.getSuperclass();
        if (cl1 == null)
            return null;
        else
            return getFirstRIImpl(cl1);
    } else {
        return new RetvalHolder(cl, distRmiCount, index, clz);
    }
}

/**
 * Passing in a Remote object gets it exported on a single
 * idl interface. If a Remote object implements more than one
 * remote interface, then there is no way to specify which
 * interface must be exported.
 */

public void
exportObject(Remote obj)
    throws RemoteException {

    // A Servant needs no tie: it is activated on the RMI POA as is, and an already active servant
    // is reported as already exported.
    if ( obj instanceof Servant ) {
        try {
            POA poa = getPOA( );
            poa.activate_object((Servant)obj);
        } catch(ServantAlreadyActive ex) {
            throw new RemoteException("Error: Object already exported!");
        } catch ( Exception ex1) {
            throw new RemoteException(ex1.toString());
        }
        return;
    } else {
        /*
         * Find the first class in the hierarchy that directly implements
         * at least one remote interface. If there is none, the object
         * is not a compliant RMI/IDL server type.
         */
        RetvalHolder rh = getFirstRIImpl(obj.getClass());
        if (rh == null) {
            throw new RemoteException("Not compliant RMI/IDL server type");
        }

        // get the remote interface name, which is a subclass of java.rmi.Remote
        String remIntName = null;

        Class cl = rh.cl;
        int distRmiCount = rh.distRmiCount;
        int index = rh.index;
        Class[] clz = rh.clz;
        String clnt = cl.getName();
        // The interface name is recorded only when exactly one remote interface is declared,
        // because the fallback tie lookup below needs a single interface; with two or more it
        // stays null.
        if (distRmiCount == 1) {
            remIntName = clz[index].getName();
            if ((UtilImpl._logger != null) &&  (UtilImpl._logger.isLoggingAllowed(VBLogLevel.DEBUG)))
                UtilImpl._logger.debug("remote interface name = " + clnt);
        }

        // The tie class name is derived from the implementation class name and is loaded with the
        // implementation's codebase and class loader.
        String tieClName = RepIdFunctions.tieFromClassName(clnt, true);
        Tie tie;

        String codebase = Util.getCodebase(obj.getClass());
        if ((UtilImpl._logger != null) && (UtilImpl._logger.isLoggingAllowed(VBLogLevel.DEBUG))) {
            UtilImpl._logger.debug("tieclassname = " + tieClName);
            UtilImpl._logger.debug("codebase = " + codebase);
        }
        try {
            tie = null;

            try {
                tie = (Tie) (Util.loadClass(tieClName, codebase,
                                            obj.getClass().getClassLoader()))
                    .newInstance();
            } catch ( ClassNotFoundException e ) { // loadClass
                if (UtilImpl._logger != null)
                    if (UtilImpl._logger.isLoggingAllowed(VBLogLevel.ERR))
                        UtilImpl._logger.err("PortableRemoteObjectImpl.exportObject()", "", null, e);
                // With several remote interfaces there is no single interface name to fall back
                // on, so the original ClassNotFoundException goes to the outer handler and becomes
                // the "Tie class not found" RemoteException.
                if (distRmiCount != 1) throw e;

                // the tie may be named after the remote interface name
                // rather than the class name, so try to load that one
                // for backwards compatibility.
                String remTieClName = RepIdFunctions.tieFromClassName(remIntName, true);
                if (UtilImpl._logger != null)
                    if (UtilImpl._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                        UtilImpl._logger.debug("Trying to load "+remTieClName+" for backwards compatibility");

                // throws ClassNotFoundException
                tie = (Tie) (Util.loadClass(remTieClName, codebase,
                                            obj.getClass().getClassLoader()))
                    .newInstance();
            }

            // The tie is bound to the shared ORB and registered as the target for obj before
            // activation, so Util.getTie(obj) in toStub and connect can find it; a null ORB is
            // reported as INITIALIZE.
            org.omg.CORBA.ORB orb = UtilImpl.orb();
            if ( orb == null )
                throw new INITIALIZE();
            tie.orb(orb);
            Util.registerTarget(tie,obj);

            POA poa = getPOA();

            // Activation gives the tie an object id on the RMI POA, and activating the POA manager
            // lets requests reach it. A tie that is already active fails with
            // ServantAlreadyActive, which reaches the generic handler below.
            poa.activate_object((Servant)tie);
            poa.the_POAManager().activate();

            if (UtilImpl._logger != null)
                if (UtilImpl._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                    UtilImpl._logger.debug("ior for " + tieClName + " is: " + orb.object_to_string(poa.servant_to_reference((Servant)tie)));

        } catch ( ClassNotFoundException cnfe) {
            throw new RemoteException("Tie class " + tieClName +" not found!");
        } catch ( Exception et) {
            if (UtilImpl._logger != null)
                if (UtilImpl._logger.isLoggingAllowed(VBLogLevel.ERR))
                    UtilImpl._logger.err("PortableRemoteObjectImpl.exportObject()", "", null, et);
            throw new RemoteException(et.toString());
        }
    }
}

// gets the right POA. may create a new POA with the appropriate policies
POA getPOA( ) throws RemoteException, AdapterAlreadyExists {

    // Returns the child POA named by _poaName and creates it on first use. The persistent or
    // transient choice is read from vbroker.rmi.server.usePersistentPOA only when the ORB is this
    // vendor's ORB; any other ORB gets a transient POA. Policies apply only at creation, so an
    // existing POA keeps its first policies even if the property changes later.
    ORB orb = UtilImpl.orb();
    POA poa_ = null;
    boolean usePersPOA = false;

    try {
        if (orb instanceof com.mivotro.vbroker.orb.ORB)
            usePersPOA = "true".equalsIgnoreCase
                (((com.mivotro.vbroker.orb.ORB)orb).getPropertyManager().
                 getString("vbroker.rmi.server.usePersistentPOA", "false"));

        // get the root POA
        POA rootPOA = POAHelper.narrow(orb.resolve_initial_references("VBRootPOA"));

        try  {
            // With activation disabled, find_POA throws AdapterNonExistent when the POA is
            // missing, and that exception is the signal to create it.
            poa_ = rootPOA.find_POA(_poaName, false);
        } catch (AdapterNonExistent ane) {
            // persistent or transient policies
            Policy[] poaPersPolicies = null;

            // A persistent POA gets a persistent lifespan plus a policy carrying the BY_INSTANCE
            // bind-support value; otherwise only a transient lifespan is set.
            if (usePersPOA) {
                Any newAny = orb.create_any();
                BindSupportPolicyValueHelper.insert(newAny, BindSupportPolicyValue.BY_INSTANCE);
                poaPersPolicies = new Policy[] {
                            rootPOA.create_lifespan_policy
                        (LifespanPolicyValue.PERSISTENT),
                                orb.create_policy(1447645953,
                                                  newAny)};
            } else {
                poaPersPolicies = new Policy[] {
                            rootPOA.create_lifespan_policy
                        (LifespanPolicyValue.TRANSIENT)};
            }

            // The new POA shares the root POA's manager, so activating the manager in exportObject
            // also activates the root POA.
            poa_ = rootPOA.create_POA(_poaName, rootPOA.the_POAManager(),
                                      poaPersPolicies);
        }

    } catch(AdapterAlreadyExists aae) {
        // AdapterAlreadyExists passes through unchanged. Every other failure becomes a
        // RemoteException, including a null ORB, which fails when resolve_initial_references is
        // called on it.
        throw aae;
    } catch ( Exception ep) {
        if (UtilImpl._logger != null)
            if (UtilImpl._logger.isLoggingAllowed(VBLogLevel.ERR))
                UtilImpl._logger.err("PortableRemoteObjectImpl.getPOA()", "", null, ep);
        throw new RemoteException(ep.toString());
    }
    return poa_;
}

/**
 * Returns the stub for the given Remote object. Throws
 * NoSuchObjectException if the object hasn't been exported.
 */
public Remote
toStub(Remote obj)
    throws NoSuchObjectException {
    /*
     * This function makes sure that if the parameter passed is already
     * a stub, it will be returned as is. Otherwise, it returns the
     * stub corresponding to the tie.
     */
    if ( obj instanceof javax.rmi.CORBA.Stub )
        return obj;

    // The lookup here uses the same RMI POA as exportObject; servant_to_id
    // below must find the tie on that POA.
    ORB orb = UtilImpl.orb();
    org.omg.PortableServer.POA poa = null;
    try {
         // get the RMI POA
        poa= getPOA();
    } catch ( Exception np ) {
        throw new NoSuchObjectException ( "Unable to narrow/resolve root POA: " + np.toString() );
    }

    byte[] oid = null;
    Tie tie = null;

    // An implementation with no registered tie was never exported through exportObject; a tie that
    // exists but is not active on the RMI POA is also reported as not exported.
    if ( (tie = Util.getTie(obj) ) == null )
        throw new NoSuchObjectException( "Servant not exported." );

    try {
        oid = poa.servant_to_id((org.omg.PortableServer.Servant) tie);
    } catch (ServantNotActive ex) {
        throw new NoSuchObjectException( "Servant not exported." );
    } catch (Exception e) {
        if (UtilImpl._logger != null)
            if (UtilImpl._logger.isLoggingAllowed(VBLogLevel.ERR))
                UtilImpl._logger.err("ValueHandlerImpl.toStub()", "", null, e);
        throw new NoSuchObjectException( e.toString() );
    }

    /*
     * Remote object and its stub are configured to use the same orb.
     */

    String idlName = null;
    try {
        // The stub is chosen from the first repository id the tie reports for this object id; the
        // class name, stub name and codebase below are all derived from it.
        idlName = ((Servant)tie)._all_interfaces(poa, oid)[0];
    } catch ( Exception e2 ) {
        if (UtilImpl._logger != null)
            if (UtilImpl._logger.isLoggingAllowed(VBLogLevel.ERR))
                UtilImpl._logger.err("PortableRemoteObjectImpl.toStub()", "", null, e2);
        throw new NoSuchObjectException(e2.toString());
    }

    javax.rmi.CORBA.Stub stub = null;

    try {
        String fullClsName = RepIdFunctions.fromRepId(idlName);

        String tieClientName = RepIdFunctions.tieFromClassName(fullClsName, true);

        String codebase = Util.getCodebase(tie.getClass());

        String stubClassName = RepIdFunctions.stubFromClassName(fullClsName, true);

        if (UtilImpl._logger != null) {
            if (UtilImpl._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                UtilImpl._logger.debug("repId = " + idlName);
                UtilImpl._logger.debug("fullClsName = " + fullClsName);
                UtilImpl._logger.debug("tieClsName = " + tieClientName);
                UtilImpl._logger.debug("stubClsName = " + stubClassName);
                UtilImpl._logger.debug("codebase = " + codebase);
            }
        }

        // Stub lookup tries three names in turn: the derived stub class name, the same name
        // prefixed with org.omg.stub, and last the implementation class name followed by _Stub.
        try {

           // No class loader is passed here, so the stub is loaded
           // through the default lookup of Util.loadClass.
           stub = (javax.rmi.CORBA.Stub)Util.loadClass(stubClassName,
                                           codebase, null ).newInstance();

        } catch ( ClassNotFoundException cnfe ) {

            try {
                // A name already under org.omg.stub has no prefixed form left to try, so the
                // lookup goes straight to the last resort.
                if ( stubClassName.startsWith("org.omg.stub") )
                    throw cnfe;
                stub = (javax.rmi.CORBA.Stub)
                    Util.loadClass("org.omg.stub." + stubClassName,
                                   codebase, null ).newInstance();
            } catch (ClassNotFoundException ce) {
                if (UtilImpl._logger != null)
                    if (UtilImpl._logger.isLoggingAllowed(VBLogLevel.ERR))
                        UtilImpl._logger.err("PortableRemoteObjectImpl.toStub()", "PortableRemoteObjectImpl: org.omg.stub." + stubClassName +" not found");

                // last resort: a stub named after the implementation class
                try {
                    // This last-resort stub is returned as loaded, without the connect call that
                    // the two earlier stubs go through.
                    return (Remote) Util.loadClass(obj.getClass().getName() + "_Stub",
                                                   codebase, null ).newInstance();
                } catch (Exception ex) {
                    throw new NoSuchObjectException(ex.toString());
                }
            }
        }

        // connect the stub to the orb of the exported object
        connect((Remote) stub, obj); // connect(Remote target, Remote source)
        return (Remote) stub;


    } catch ( Exception e ) {
        // Any other failure, including a RemoteException from connect, is reported as
        // NoSuchObjectException.
        if (UtilImpl._logger != null)
            if (UtilImpl._logger.isLoggingAllowed(VBLogLevel.ERR))
                UtilImpl._logger.err("PortableRemoteObjectImpl.toStub()", "", null, e);
        throw new NoSuchObjectException( e.toString() );
    }
}

public void
unexportObject(Remote obj)
    throws NoSuchObjectException {
    // Unexporting is passed to Util.unexportObject; this class keeps no record of exported objects
    // itself.
    Util.unexportObject(obj);
}

/**
 * Narrows the first argument to the type given by the second argument.
 * If this is not possible, a ClassCastException is thrown.
 */
public Object
narrow(Object narrowFrom, Class narrowTo)
    throws ClassCastException {
    // A null reference narrows to null for any target type, and an object already of the requested
    // type is returned as is, without loading a stub.
    if (narrowFrom == null)
        return null;

    if (narrowTo.isAssignableFrom(narrowFrom.getClass())) {
        return narrowFrom;
    }

    // Anything else must be a CORBA object reference, because the result is built by copying its
    // delegate.
    if (!(narrowFrom instanceof org.omg.CORBA.Object))
        throw new ClassCastException(
                                     "Can only narrow CORBA-based or RMI-based objects: " +
                                     narrowFrom.getClass());

    // Try to get the remote codebase of the remote stub.
    String codebase = null;
    if (narrowFrom instanceof org.omg.CORBA_2_3.portable.ObjectImpl) {
        try {
            // BAD_OPERATION means the reference offers no codebase, so codebase stays null for
            // Util.loadClass.
            codebase = ((org.omg.CORBA_2_3.portable.ObjectImpl) narrowFrom)._get_codebase();
        } catch (BAD_OPERATION bop){
             //no codebase service
        }
    }// end-if-narrowFrom-statement

    org.omg.CORBA.Object to = null;
    String stubClassName = null;

    try {

        org.omg.CORBA.portable.ObjectImpl from = (org.omg.CORBA.portable.ObjectImpl) narrowFrom;

        // The source's ORB must be this vendor's ORB; otherwise the cast fails and comes back as a
        // ClassCastException. With auto-located stubs and a target of javax.ejb.EJBHome, the stub
        // is derived from the reference's own type id rather than from the requested interface.
        if ( ( (com.mivotro.vbroker.orb.ORB)from._orb()).autoLocateStubs() &&
             narrowTo.getName().equalsIgnoreCase("javax.ejb.EJBHome"))
            stubClassName = RepIdFunctions.stubFromRepId(((com.mivotro.vbroker.CORBA.Object)narrowFrom)._ior().type_id);
        else
            stubClassName = RepIdFunctions.stubFromClassName(narrowTo.getName(), true);

        if (UtilImpl._logger != null)
            if (UtilImpl._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                UtilImpl._logger.debug("loading stub for " + stubClassName);
        to = (org.omg.CORBA.Object) (Util.loadClass(stubClassName,
                    codebase, narrowTo.getClassLoader())).newInstance();
        org.omg.CORBA.portable.ObjectImpl o1 = (org.omg.CORBA.portable.ObjectImpl) to;
        // The reference must support the stub's first repository id; otherwise BAD_PARAM is raised
        // and turned into "Cannot narrow to desired type" below.
        if(!from._is_a(o1._ids()[0])) {
            throw new BAD_PARAM();
        }

        // copy the delegate of the source object into the new stub

        if (UtilImpl._logger != null) {
            if (UtilImpl._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                String x = "Not null";
                if (from._get_delegate() == null )
                    x = "Null";
                UtilImpl._logger.debug("to._ids()[0] =  " + o1._ids()[0]);
                UtilImpl._logger.debug("from._get_delegate() " + x);
            }
        }
        // The new stub takes the source's delegate, so both objects use the same delegate and
        // target.
        o1._set_delegate(from._get_delegate());

    } catch (ClassCastException ccE) {
        throw new ClassCastException("Most probably cannot cast to org.omg.CORBA.portable.ObjectImpl ["+ccE.getMessage() + "]");
    } catch (java.lang.ClassNotFoundException ce ) {
        throw new ClassCastException("Cannot narrow without a stub class: " + stubClassName);
    } catch ( java.lang.InstantiationException ie ) {
        throw new ClassCastException("Cannot instantiate class: " + stubClassName);
    } catch ( java.lang.IllegalAccessException ae ) {
        throw new ClassCastException("No accessible constuctors for class: " + stubClassName);
    } catch ( java.lang.Error err ) {
        throw err;
    } catch ( java.lang.Throwable t ) {
        // BAD_PARAM is tested before SystemException, and SystemException before RuntimeException,
        // because each is a subtype of the next; the CORBA ones become ClassCastException, other
        // runtime exceptions pass through, and anything left is wrapped.
        if ( t instanceof BAD_PARAM )
            throw new ClassCastException("Cannot narrow to desired type: " + narrowTo.getName());
        else if ( t instanceof SystemException )
            throw new ClassCastException("A system exception occurred:  " + t);
        else if (t instanceof RuntimeException) {
           throw (RuntimeException)t;
        }
        else
           throw new ClassCastException("Could not narrow to: " + narrowTo.getName() + ", exception:[" + t + "]");
    }
    if ( to == null )
        throw new ClassCastException("The narrow method returned null");

    // A stub loaded through a class loader other than narrowTo's is not an instance of narrowTo
    // even when the names match, so that case gets its own message.
    if ( !narrowTo.isInstance(to) ) {
       if (narrowTo.getClassLoader() != to.getClass().getClassLoader()) {
          throw new ClassCastException("The class loader " + to.getClass().getClassLoader()
                + " is different from " + narrowTo.getClassLoader());
       } else {
          throw new ClassCastException("The resulting stub is instance of " + to.getClass().getName()
              + ", which was not an instance of " + narrowTo.getName());
       }
    }
    return to;
}

/**
 * Always throws the RemoteException it builds and never returns.
 */
private RemoteException
throwRemote(String msg) throws RemoteException {
    throw new RemoteException(msg);
}

/**
 * Connects the target to the ORB the source is connected to.
 */
public void
connect(Remote target, Remote source)
    throws RemoteException {
    // The ORB comes from the source, either a connected stub's ORB or its tie's ORB, and is
    // applied to the target: a stub target is connected to it, and a tie target adopts it when it
    // has none. An unconnected or unexported source is an error, and so is a target already bound
    // to a different ORB.
    ORB orb = null;
    Tie tie = null;

    try {
        if ( source instanceof javax.rmi.CORBA.Stub ) {

            // A stub without a delegate has no ORB to pass on.
            if ( ((javax.rmi.CORBA.Stub)source)._get_delegate() == null )
                throwRemote("source was not connected!");
            orb = ((org.omg.CORBA.portable.ObjectImpl) source)._orb();

            if ( target instanceof javax.rmi.CORBA.Stub ) {
                ((javax.rmi.CORBA.Stub)target).connect(orb);
            } else {
                // A non-stub target must have been exported so that it has a tie; the tie's ORB is
                // set only while it is still null.
                tie = Util.getTie(target);
                if (tie == null) throw new RemoteException("target not exported!");
                org.omg.CORBA.ORB targetORB = tie.orb();

                if ( targetORB == null )
                    tie.orb(orb);
                else if ( targetORB != orb )
                    throwRemote("target was connected to a different orb.");
            }
        } else if ( (tie = Util.getTie(source)) == null ) {
            throwRemote("source not exported");
        } else {
            // For an exported implementation, the ORB comes from the tie that exportObject bound
            // to it.
            orb = tie.orb();
            if (orb == null) {
                throwRemote("source not connected to any orb!");
            }

            if ( target instanceof javax.rmi.CORBA.Stub ) {
                if (UtilImpl._logger != null) {
                    if (UtilImpl._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                        UtilImpl._logger.debug("Source is an RMI/IDL impl, target is an RMI/IDL stub");
                }
                try {
                    // The target stub's ORB is compared with the source's ORB. If this block
                    // throws, the stub instead takes the delegate of the source tie's own object
                    // reference, which binds it to the source object.
                    org.omg.CORBA.portable.ObjectImpl op = (org.omg.CORBA.portable.ObjectImpl)target;
                    if ( op._orb() != orb )
                        throwRemote("target was connected to a different orb!");
                } catch ( Exception nn ) {
                    ((javax.rmi.CORBA.Stub)target)._set_delegate(
                        ((org.omg.CORBA.portable.ObjectImpl)tie.thisObject())._get_delegate());
                }
            } else {
                Tie tie2 = Util.getTie(target);
                if ( tie2 == null )
                    throwRemote("target was not exported!");
                org.omg.CORBA.ORB targetORB = tie2.orb();
                if ( targetORB == null )
                    tie2.orb(orb);
                else if ( targetORB != orb )
                    throwRemote("target was connected to a different orb!");
            }
        }
    } catch (RemoteException e1) {
        // RemoteExceptions raised above, including those from throwRemote, are logged and rethrown
        // as is; any other failure is logged and wrapped.
        if (UtilImpl._logger != null)
            if (UtilImpl._logger.isLoggingAllowed(VBLogLevel.ERR))
                UtilImpl._logger.err("PortableRemoteObjectImpl.connect()", "", null, e1);
        throw e1;
    } catch ( Exception e2 ) {
        if (UtilImpl._logger != null)
            if (UtilImpl._logger.isLoggingAllowed(VBLogLevel.ERR))
                UtilImpl._logger.err("PortableRemoteObjectImpl.connect()", "", null, e2);
        throw new RemoteException(e2.toString());
    }
}

}
