package com.mivotro.vbroker.poa;

import com.mivotro.vbroker.InterceptorExt.GlobalIORCreationInterceptorManager;
import com.mivotro.vbroker.orb.DelegateImpl;
import com.mivotro.vbroker.orb.ObjectImpl;
import com.mivotro.vbroker.orb.ServerThreadInfo;

import java.util.Enumeration;
import java.util.Vector;

import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.CORBA.CompletionStatus;
import org.omg.PortableInterceptor.IORInterceptor_3_0;
import org.omg.PortableServer.POAManager;
import org.omg.PortableServer.POAManagerPackage.AdapterInactive;
import org.omg.PortableServer.POAManagerPackage.State;

public class POAManagerImpl extends ObjectImpl
    implements POAManager
{
    /**
     * The counter is static and unsynchronized; generated ids are "VisiBroker:POAManager_0", "_1",
     * and so on across all managers.
     */
    private static int _id = 0;
    private String _uniqueId = new String();
    private Vector _poas = new Vector();
    private State _state = State.HOLDING;
    public IORInterceptor_3_0 _pi_iorInterceptor = null;

    POAManagerImpl(String id)
    {
        _uniqueId = id;
        _set_delegate(new DelegateImpl(true));
    }

    POAManagerImpl(POAImpl poa)
    {
        _uniqueId = create_unique_id();
        _poas.addElement(poa);
        _set_delegate(new DelegateImpl(true));
    }

    public String create_unique_id()
    {
        return "VisiBroker:POAManager_" + _id++;
    }

    public String get_id()
    {
        return _uniqueId;
    }

    final synchronized int add(POAImpl poa)
    {
        _poas.addElement(poa);
        // The current state is returned so a newly joined POA can start in step with its manager.
        return _state.value();
    }

    final synchronized void remove(POAImpl poa)
    {
        _poas.removeElement(poa);
        // Removing the last POA makes the manager permanently inactive and drops it from the
        // factory; later activate calls throw AdapterInactive.
        if(_poas.size() == 0)
        {
            _state = State.INACTIVE;
        // Once the POAManager has been marked as inactive, it
        // is removed from its parent POAManagerFactory.
            ((POAManagerFactoryImpl)poa.the_POAManagerFactory()).remove(this);
        }
    }

    private final void updateAllPOAs()
    {
        Enumeration e = _poas.elements();

        int stateValue = _state.value();

        if (_pi_iorInterceptor != null) {
            // let the interceptor know the POAManager state change
            // pass in the number of this POAManager's id, which IORInfo.manager_id gives too
            ((GlobalIORCreationInterceptorManager.ChainIORInterceptor)_pi_iorInterceptor).
                adapter_manager_state_changed(java.util.Objects.hashCode(_uniqueId), (short)stateValue);
        }

        while(e.hasMoreElements())
            ((POAImpl)e.nextElement()).setState(stateValue);
    }

    public synchronized void activate() throws AdapterInactive
    {
        if(_state == State.INACTIVE)
            throw new AdapterInactive();
        _state = State.ACTIVE;
        updateAllPOAs();
    }

    public synchronized void hold_requests(boolean wait_for_completion) throws AdapterInactive
    {
        if(_state == State.INACTIVE)
            throw new AdapterInactive();
        if(wait_for_completion)
        {
            // If the Current thread and the invocation is via a method on
            // a POA that given POAManager owns, then throw a BAD_INV_ORDER
            ServerThreadInfo sti = ServerThreadInfo.getCurrentThreadInfo();
            // Waiting from a thread that is serving one of this manager's POAs would wait on its
            // own request, so the call fails at once instead.
            if(sti != null && ((POAManagerImpl)sti.getAR().poa.the_POAManager()).equals(this))
            {
                throw new BAD_INV_ORDER(1330446339, CompletionStatus.COMPLETED_NO);
            }
        }
        _state = State.HOLDING;
        updateAllPOAs();
        if(wait_for_completion)
            waitForCompletion();
    }

    public synchronized void discard_requests(boolean wait_for_completion) throws AdapterInactive
    {
        if(_state == State.INACTIVE)
            throw new AdapterInactive();
        if(wait_for_completion)
        {
        // If the Current thread and the invocation is via a
        // method on a POA that given POAManager owns, then
        // throw a BAD_INV_ORDER
            ServerThreadInfo sti = ServerThreadInfo.getCurrentThreadInfo();
            if(sti != null && ((POAManagerImpl)sti.getAR().poa.the_POAManager()).equals(this))
            {
                throw new BAD_INV_ORDER(1330446339, CompletionStatus.COMPLETED_NO);
            }
        }
        _state = State.DISCARDING;
        updateAllPOAs();
    if(wait_for_completion)
        waitForCompletion();
    }

    public synchronized void deactivate(boolean etherealize_objects, boolean wait_for_completion)
        throws AdapterInactive
    {
        // Deactivating twice is a no-op rather than an error.
        if(_state == State.INACTIVE)
            return;
        if(wait_for_completion)
        {
        // If the Current thread and the invocation is via a
        // method on a POA that given POAManager owns, then
        // throw a BAD_INV_ORDER
            ServerThreadInfo sti = ServerThreadInfo.getCurrentThreadInfo();
            if(sti != null && ((POAManagerImpl)sti.getAR().poa.the_POAManager()).equals(this))
            {
                throw new BAD_INV_ORDER(1330446339, CompletionStatus.COMPLETED_NO);
            }
        }
        // The state is set and pushed to the POAs before waiting, so no new requests start while
        // in-flight ones drain. Etherealization runs only after that.
        _state = State.INACTIVE;
        updateAllPOAs();
        if(wait_for_completion)
            waitForCompletion();
        if(etherealize_objects)
            etherealize();
    }

    public State get_state()
    {
        return _state;
    }

    /**
     * Internal Implementation Methods
     */
    /*
     * Waits until none of the managed POAs has an active request.
     */
    private final void waitForCompletion()
    {
        Enumeration e = _poas.elements();
        while(e.hasMoreElements())
        {
            POAImpl poa = (POAImpl)(e.nextElement());
            // The loop waits on the POA's monitor until its activation count reaches zero, and
            // rechecks the count after each wakeup or interrupt.
            while(poa.activationCount() > 0)
            {
                synchronized(poa)
                {
                    try
                    {
                        if(poa.activationCount() > 0)
                            poa.wait();
                    }
                    catch(InterruptedException ie) { }
                    if(poa.activationCount() == 0)
                        break;
                }
            }
        }
    }

    private final void etherealize()
    {
        Enumeration e = _poas.elements();
        while(e.hasMoreElements())
            ((POAImpl)e.nextElement()).etherealize();
    }

    private final String managedPOAs()
    {
        String mpoa = "";
        Enumeration e = _poas.elements();
        while(e.hasMoreElements())
        {
            POAImpl poa = (POAImpl)e.nextElement();
            mpoa  += poa.the_full_name() + " ";
        }
        return mpoa;
    }

    public String toString()
    {
        // Holds the different states that the POAManager can be in
        String state = "POAManager [state=";

        // Compare the value of each state
        // with the value of the POAManager's state
        switch(_state.value())
        {
            // The POAManager's state is holding requests
            case State._HOLDING:
                state += "Holding";
                break;

            // The POAManager's state is in active mode
            case State._ACTIVE:
                state += "Active";
                break;

            // The POAManager's state is in discarding requests mode
            case State._DISCARDING:
                state += "Discarding";
                break;

            // The POAManager's state is inactive and can not
            // accept requests from any of its associated POA's
            case State._INACTIVE:
                state += "Inactive";
                break;

            default:
                break;
        }

        state += "]";

        return state + " The Managed POAs = " + managedPOAs();
    }
}
