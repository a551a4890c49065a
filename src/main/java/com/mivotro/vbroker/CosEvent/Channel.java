/*
 * Implements an event channel servant that passes each event from suppliers to every connected
 * push and pull supplier proxy. Construction creates the consumer and supplier admin servants and
 * activates them in the transient POA, and for_consumers and for_suppliers hand out references to
 * them. Proxies join one of four vectors through connect and leave through disconnect, and each
 * vector is locked on itself whenever it is changed or walked. destroy deactivates the channel and
 * both admins, disconnects every proxy and marks the channel dead, then either removes it from the
 * factory or shuts the ORB down.
 */
package com.mivotro.vbroker.CosEvent;

import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.util.VBLogLevel;

import java.util.Enumeration;
import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.OBJ_ADAPTER;
import org.omg.CosEventChannelAdmin.ConsumerAdmin;
import org.omg.CosEventChannelAdmin.ConsumerAdminHelper;
import org.omg.CosEventChannelAdmin.EventChannelPOA;
import org.omg.CosEventChannelAdmin.SupplierAdmin;
import org.omg.CosEventChannelAdmin.SupplierAdminHelper;
import org.omg.PortableServer.Servant;

public class Channel 
    extends EventChannelPOA {

    /**
     * Both admins are built in init with a back-reference to this channel, so they exist for the
     * channel's whole life.
     */
    private ConsumerAdminImpl _consumerAdmin;
    private SupplierAdminImpl _supplierAdmin;

    /**
     * Every add, remove and iteration in this class synchronizes on the vector itself, so each
     * vector's lock is independent of the other three.
     */
    private Vector _proxyPushConsumers  = new Vector();
    private Vector _proxyPushSuppliers  = new Vector();
    private Vector _proxyPullConsumers  = new Vector();
    private Vector _proxyPullSuppliers  = new Vector();

    /**
     * Set to 100 by init and changed only through the package-level setter.
     */
    private int    _maxQueueLength;
    /**
     * Becomes true only at the end of init and false in destroy once all proxies have been
     * disconnected.
     */
    private boolean _alive;

    //
    // Max queue length for all proxies of this channel
    //
    int maxQueueLength()
    { return _maxQueueLength; }

    void maxQueueLength(int max)
    { _maxQueueLength = max; }

    //
    // Is this channel is active?
    //
    boolean alive()
    { return _alive; }

    /**
     * The admins are activated before _alive is set, so the channel does not report itself alive
     * until both admins can be reached.
     */
    private void init() {
        _maxQueueLength = 100;

        _consumerAdmin = new ConsumerAdminImpl(this);
        _supplierAdmin = new SupplierAdminImpl(this);
        
        EventLibrary.activateTransient(_consumerAdmin);
        EventLibrary.activateTransient(_supplierAdmin);

        _alive = true;
    }

    //
    // Constructs empty channel
    //
    Channel() {
        init();
    }


    //
    // Access to the ConsumerAdmin
    //
    public ConsumerAdmin for_consumers() {
        try {
            // A new reference is derived from the servant on every call, and any failure from the
            // POA or the narrow is rethrown as INTERNAL carrying only the message.
            return ConsumerAdminHelper.narrow(
                EventLibrary.getTransientPoa().servant_to_reference(_consumerAdmin));
        } catch (Exception ex) {    
            throw new INTERNAL(ex.getMessage());
        }
    }

    //
    // Access to the SupplierAdmin
    // 
    public SupplierAdmin for_suppliers() {
        try {
            return SupplierAdminHelper.narrow(
                EventLibrary.getTransientPoa().servant_to_reference(_supplierAdmin));
        } catch (Exception ex) {
            throw new INTERNAL(ex.getMessage());
        }
    }

    //
    // Disconnect all proxies, cleanup variables
    //
    public void destroy() {

        // Deactivation comes before the proxies are disconnected; an OBJ_ADAPTER error here is
        // swallowed by deactivate_obj, so destroy goes on.
        deactivate_obj(this);
        deactivate_obj(_consumerAdmin);
        deactivate_obj(_supplierAdmin);

        // Supplier-side proxies, which feed consumers, are disconnected first, then the
        // consumer-side proxies.
        Vector proxies[] = {
            _proxyPushSuppliers,
            _proxyPushConsumers,
            _proxyPullSuppliers,
            _proxyPullConsumers };

        for (int i=0; i < proxies.length; i++) {
            Vector current = proxies[i];
            Object proxiesArray[];
        
            // Operate on local copy of array (synchronize on current)
            synchronized(current) {
                proxiesArray = new Object[current.size()];
                current.copyInto(proxiesArray);
            }

	    for (int j=0; j<proxiesArray.length; j++) {

                ((Disconnectable)proxiesArray[j]).disconnect();

                if (LOG._logger != null &&
                    LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                    LOG._logger.debug("Disconnect: " + proxiesArray[j]);
            }
            
        }

        _alive = false;

        // A channel from the factory is removed under its object id turned into a String; a
        // standalone channel instead shuts the ORB down without waiting for pending requests to
        // finish.
        if (Factory.instance() != null)
            Factory.instance().remove(new String(_object_id()));
        else {
            /*
               This channel was not created by factory.
                we should shutdown ORB.
             */
             ((ORB)_orb()).shutdown(false);
        }
    }

    /**
     * OBJ_ADAPTER system exceptions are ignored, while any other failure, including POA user
     * exceptions, becomes INTERNAL.
     */
    private void deactivate_obj(Servant obj) {
        try {
            if (LOG._logger != null &&
                LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                LOG._logger.debug("Deactivate: " + obj);
            _poa().deactivate_object(obj._object_id());
        } catch (OBJ_ADAPTER ex) {
            // ignore it
        } catch (Exception ex) {
            throw new INTERNAL(ex.getMessage());
        }
    }

    //
    // For debugging
    //
    public String statistics() {
        // "con" counts the proxy suppliers serving consumers and "sup" counts the proxy consumers
        // fed by suppliers; two push and one pull consumer with one push supplier give
        // "con[push,pull]=[2,1] sup[push,pull]=[1,0]".
        StringBuffer finalString = new StringBuffer();

        finalString.append("con[push,pull]=[");
        finalString.append(_proxyPushSuppliers.size());
        finalString.append(",");
        finalString.append(_proxyPullSuppliers.size());
        finalString.append("] ");

        finalString.append("sup[push,pull]=[");
        finalString.append(_proxyPushConsumers.size());
        finalString.append(",");
        finalString.append(_proxyPullConsumers.size());
        finalString.append("]");

        return finalString.toString();
    }

    //
    // Enter data from pushing supplier to all consumers
    //
    void provide(Any data) {

        if (LOG._logger != null &&
            LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            LOG._logger.debug("Provide: " + statistics() + " data: " + data);

        //
        // For all push clients
        //
        synchronized(_proxyPushSuppliers) {
            Enumeration e1 = _proxyPushSuppliers.elements();
            while (e1.hasMoreElements()) {
                ProxyPushSupplierImpl current = 
                    (ProxyPushSupplierImpl)e1.nextElement();
                current.provide(data);
            }
        }

        //
        // For all pull clients
        //
        synchronized(_proxyPullSuppliers) {
            Enumeration e2 = _proxyPullSuppliers.elements();
            while (e2.hasMoreElements()) {
                ProxyPullSupplierImpl current = 
                    (ProxyPullSupplierImpl)e2.nextElement();
                current.provide(data);
            }
        }
    }

    //
    // Connect new proxy to the existing ones
    //

    // ProxyPushSupplier
    void connect(ProxyPushSupplierImpl proxy) {
        // Duplicates are not checked, so a proxy added twice would get each event twice, and
        // removeElement drops only its first occurrence.
        synchronized(_proxyPushSuppliers) {
            _proxyPushSuppliers.addElement(proxy);
        }
    }

    void disconnect(ProxyPushSupplierImpl proxy) {
        // The proxy is removed and deactivated while the lock is still held, so a delivery running
        // at the same time sees it either fully present or gone.
        synchronized(_proxyPushSuppliers) {
            _proxyPushSuppliers.removeElement(proxy);
            deactivate_obj(proxy);
        }
    }

    // ProxyPushConsumer
    void connect(ProxyPushConsumerImpl proxy) {
        synchronized(_proxyPushConsumers) {
            _proxyPushConsumers.addElement(proxy);
        }
    }

    void disconnect(ProxyPushConsumerImpl proxy) {
        synchronized(_proxyPushConsumers) {
            _proxyPushConsumers.removeElement(proxy);
            deactivate_obj(proxy);
        }
    }

    // ProxyPullSupplier
    void connect(ProxyPullSupplierImpl proxy) {
        synchronized(_proxyPullSuppliers) {
            _proxyPullSuppliers.addElement(proxy);
        }
    }

    void disconnect(ProxyPullSupplierImpl proxy) {
        synchronized(_proxyPullSuppliers) {
            _proxyPullSuppliers.removeElement(proxy);
            deactivate_obj(proxy);
        }
    }

    // ProxyPullConsumer
    void connect(ProxyPullConsumerImpl proxy) {
        synchronized(_proxyPullConsumers) {
            _proxyPullConsumers.addElement(proxy);
        }
    }

    void disconnect(ProxyPullConsumerImpl proxy) {
        synchronized(_proxyPullConsumers) {
            _proxyPullConsumers.removeElement(proxy);
            deactivate_obj(proxy);
        }
    }

} //class
