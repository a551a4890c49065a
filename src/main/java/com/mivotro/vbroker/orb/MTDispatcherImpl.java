package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.IIOP.ServerProtocolAdapter;
import com.mivotro.vbroker.ProtocolEngine.Message;
import com.mivotro.vbroker.ProtocolEngine.ProtocolAdapter;
import com.mivotro.vbroker.ProtocolEngine.RequestDispatcher;
import com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager;
import com.mivotro.vbroker.util.DaemonThread;
import com.mivotro.vbroker.util.LoggingNDC;

import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.CORBA.CompletionStatus;

/**
 * Dispatcher that starts one daemon receive thread per protocol adapter; the thread counts report
 * connection counts.
 */
public class MTDispatcherImpl
    implements RequestDispatcher
{



    private ORB _orb;
    private ServerConnectionManager _manager;

    private String _engineName = null;
    private String _scmName = "";
    
    private String _tName = "VBJ MainThread worker";
    private long   _tId = 0;

    public 
    MTDispatcherImpl(ORB orb, 
                     ServerConnectionManager  manager)
    {
        _orb = orb;
        _manager = manager;

        _engineName = _manager.getEngine().getName();
        _scmName = _manager.getName();
    }



    public 
    ThreadLocal tls() 
    {
        return ServerThreadInfo.instance(_orb);
    }

    public synchronized void
    addConnection(ProtocolAdapter  adapter) 
    {
        // do nothing. we need to keep a protocol adapter list
        // for shutdown. we will add the adapters in dispatch()
        // since that's the MT_style.
    }

    public synchronized void
    removeConnection(ProtocolAdapter  adapter) 
    {
        // do nothing. 
        // only trying to maintain the interface.
    }

    public int    
    threadsAllocated() 
    {
        return _manager.connectionCount(); 
    }

    public int    
    inUseThreads()
    {
        return _manager.inUseConnections();
    }

    public int    
    idleThreads() 
    {
        return _manager.idleConnections();
    }

    public int    
    idledTimeoutThreads()
    {
        // do nothing. we don't reclaim threads
        return 0;
    }

    public void 
    dispatch(ProtocolAdapter  adapter) 
    {

        // we got a pa. let's go get some work.
        MTReceiveThread rt = new MTReceiveThread(adapter);

        // The adapter is registered under the ORB monitor so other threads see a consistent list.
        synchronized(_orb._mtMonitor) {
            _orb._mtProtocolAdapters.addElement(adapter);
        }
        rt.start();
        
    }
    public void
    readCompleted(ProtocolAdapter adapter) 
    {
        // do nothing. 
        // only trying to maintain the interface.
    }

    public void
    shutdown() 
    {
        // only drop our references to the ORB and the connection manager.

    	 _orb = null;
    	 _manager = null;
    }
    
    
    
    final class MTReceiveThread
        extends DaemonThread
    {


        
        private ProtocolAdapter  _pa;
        /**
         * The thread waits on the adapter's own monitor until its pending work has been taken.
         */
        private Object _mon; // the monitor used by the ProtocolAdapter instance

        public MTReceiveThread(ProtocolAdapter  pa)
        {
            // Each thread name gets an increasing id from the shared counter.
            setName(_engineName == null ? _tName :
                _tName + " id=" + _tId++ + 
                         " se=" + _engineName +
                         " scm=" + _scmName + 
                         " orb=" + Integer.toHexString(_orb.hashCode()));
            
            _pa = pa;
            _mon = ((ServerProtocolAdapter)_pa).Monitor;
        }

        public void run()
        {
        	LoggingNDC.push(getName());
            Message       m = null;
            // Uses the outer dispatcher's ORB, which shutdown sets to null, so threads starting
            // after shutdown fail here.
            ServerThreadInfo ti = ServerThreadInfo.instance(MTDispatcherImpl.this._orb);
            ti.setSCManager(_manager);

            try
            {
                while(true)
                {

                    // since we are going to block, let's block outside the orb lock
                    m = _pa.readMessage(ti);

                    if (MTDispatcherImpl.this._orb._shutDownCalled) 
                    throw new BAD_INV_ORDER("ORB has shutdown already", 1330446340, CompletionStatus.COMPLETED_NO);

                        
                    // The work is marked and counted under both locks, then threads waiting on the
                    // ORB are woken.
                    synchronized (MTDispatcherImpl.this._orb)
                        {
                            synchronized (MTDispatcherImpl.this._orb._mtMonitor)
                                {
                                    _pa.setWorkAvailable(true,m,ti);
                                    MTDispatcherImpl.this._orb._mtWorkPendingCount++;
                                }
                            MTDispatcherImpl.this._orb.notifyAll();
                        }

                    synchronized(_mon) {
                        // Checked again under the adapter monitor so the thread does not wait
                        // after shutdown.
                        if (MTDispatcherImpl.this._orb._shutDownCalled)
                            throw new BAD_INV_ORDER("ORB has shutdown already", 1330446340, CompletionStatus.COMPLETED_NO);
                        // The thread waits only while its message is still unclaimed, so a
                        // consumer that already took it cannot leave the thread waiting forever.
                        if (_pa.isWorkAvailable()) {
                              _mon.wait();
                        }
                    }
                }
            }
            catch (Throwable exc)
            {
               // Any failure ends this thread, so the adapter is unregistered and its connection
               // removed.
               synchronized (MTDispatcherImpl.this._orb._mtMonitor) {
                   MTDispatcherImpl.this._orb._mtProtocolAdapters.removeElement(_pa);
               }
               _manager.removeConnection(_pa);

               // re-throw any errors.
               if ( exc instanceof Error )
               {
                   // Errors propagate; other exceptions end the thread silently.
                   throw (Error) exc;
               } 
               // any other exceptions are ignored: we are about to die anyway
       } finally {
           LoggingNDC.remove();
       }

        }


    }
}
