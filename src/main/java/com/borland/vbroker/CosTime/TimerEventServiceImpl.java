/*
 * Hands out timer event handlers and turns event timestamps into UTO references. register builds a
 * TimerEventHandlerImpl, activates it in the handler POA and returns its narrowed reference, while
 * unregister cancels the handler's timer and then deactivates it in that same POA. Handlers and
 * UTOs share the UTO POA and ORB given to the constructor, so every handler creates its UTO
 * references through the same adapter that event_time uses.
 */
package com.borland.vbroker.CosTime;

import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.CORBA.Any;
import org.omg.CORBA.INV_OBJREF;
import org.omg.CORBA.NO_RESOURCES;
import org.omg.CosEventComm.PushConsumer;
import org.omg.CosTime.UTO;
import org.omg.CosTime.UTOHelper;
import org.omg.CosTimerEvent.TimerEventHandler;
import org.omg.CosTimerEvent.TimerEventHandlerHelper;
import org.omg.CosTimerEvent.TimerEventServicePOA;
import org.omg.CosTimerEvent.TimerEventT;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAPackage.ObjectNotActive;
import org.omg.PortableServer.POAPackage.ServantAlreadyActive;
import org.omg.PortableServer.POAPackage.ServantNotActive;
import org.omg.PortableServer.POAPackage.WrongAdapter;
import org.omg.PortableServer.POAPackage.WrongPolicy;
import org.omg.TimeBase.UtcT;

public class TimerEventServiceImpl extends TimerEventServicePOA {
    private POA          _eventHandlerPOA;
    private ORB          _orb;
    private POA          _utoPOA;

    public TimerEventServiceImpl(POA eventHandlerPOA,POA utoPOA, ORB orb){        
        _eventHandlerPOA = eventHandlerPOA;
        _utoPOA = utoPOA;
        _orb = orb; 
    }
    
    /**
     * The handler's constructor already reads the time source and may throw COMM_FAILURE before
     * any activation is tried. The servant is activated explicitly first, so servant_to_reference
     * below is expected to find it active.
     */
    public TimerEventHandler register(PushConsumer callback, Any data) {
        TimerEventHandlerImpl impl = new TimerEventHandlerImpl(_utoPOA,_orb,callback,data);
        try {
            _eventHandlerPOA.activate_object(impl);
        } catch(ServantAlreadyActive sa) {
            if((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.ERR)))
                LOG._logger.err(null,"ServantAlreadyActive exception occured while registering a TimerEventHandler",null,sa);
            // ServantAlreadyActive and WrongPolicy are logged and reported to the caller as a null
            // handler, not as an exception.
            return null;                
        } catch(WrongPolicy wp) {
            if((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.ERR)))
                LOG._logger.err(null,"WrongPolicy exception occured while registering a TimerEventHandler",null,wp);
            return null;
        } catch(Error err) {
            if((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.ALERT)))
                LOG._logger.log(VBLogLevel.ALERT,null,"java.lang.Error occured while registering a TimerEventHandler, POA might not have resources to activate this TimerEventHandler",null,err);
            throw new NO_RESOURCES(err.toString());
                
        }        
        
        try {
            return TimerEventHandlerHelper.narrow(_eventHandlerPOA.servant_to_reference(impl));
        } catch(ServantNotActive sa) {
            if((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.ERR)))
                LOG._logger.err(null,"ServantNotActive exception occured while registering a TimerEventHandler",null,sa);            
            // The servant should be active at this point, so ServantNotActive means the reference
            // cannot be produced and INV_OBJREF is raised.
            throw new INV_OBJREF();
        } catch(WrongPolicy wp) {
            if((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.ERR)))
                LOG._logger.err(null,"WrongPolicy exception occured while registering a TimerEventHandler",null,wp);
            return null;
        }        
    }    

    public void unregister(TimerEventHandler id) {
        // The timer is cancelled through the reference while the handler is still active in the
        // POA, before its object id is deactivated below.
        id.cancel_timer(); // canceling the assosiated Task        
        try {
            // reference_to_id raises WrongAdapter for a reference that does not belong to this
            // POA, which becomes INV_OBJREF. WrongPolicy is only logged, so unregister then
            // returns normally.
            _eventHandlerPOA.deactivate_object(_eventHandlerPOA.reference_to_id(id));
        } catch(WrongAdapter wr) {
            if((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.ERR)))
                LOG._logger.err(null,"WrongAdapter exception occured during unregister oprtation on TimerEventServiceImpl",null,wr);
            throw new INV_OBJREF();
        } catch(ObjectNotActive or) {
            if((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.ERR)))
                LOG._logger.err(null,"ObjectNotActive exception occured during unregister oprtation on TimerEventServiceImpl",null,or);
            throw new INV_OBJREF();
        } catch(WrongPolicy wp) {
            if((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.ERR)))
                LOG._logger.err(null,"WrongPolicy exception occured during unregister oprtation on TimerEventServiceImpl",null,wp);            
        }
    }
    
    /**
     * The event's UtcT is wrapped unchanged in a new UTO reference. Null is returned when
     * createUTOReference yields no reference.
     */
    public UTO event_time(TimerEventT event) {
        UtcT _time = event.utc;        
        org.omg.CORBA.Object ref = CosTimeUtil.createUTOReference(_utoPOA,_time);
        if(ref != null) {
            return UTOHelper.narrow(ref);
        } else {
            return null;
        }        
    } 

    
}
