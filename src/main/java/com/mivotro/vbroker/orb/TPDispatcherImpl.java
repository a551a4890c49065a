package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.GIOP.GiopProtocolAdapter;
import com.mivotro.vbroker.GIOP.RecoveryModule;
import com.mivotro.vbroker.ProtocolEngine.Message;
import com.mivotro.vbroker.ProtocolEngine.ProtocolAdapter;
import com.mivotro.vbroker.ProtocolEngine.RequestDispatcher;
import com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager;
import com.mivotro.vbroker.properties.PropertyManager;

import org.omg.CORBA.IntHolder;
import org.omg.CORBA.NO_RESOURCES;
import org.omg.CORBA.TIMEOUT;

/**
 * Thread-pool dispatcher: each read and dispatch of a request runs as pool work, and the pool
 * maximum grows with the number of connections.
 */
public class TPDispatcherImpl extends ThreadPool implements RequestDispatcher
{
   protected ORB                   _orb;

   protected int                   _connectionCount;     // the current number of connections for this instance
   protected ServerConnectionManager _manager;

   protected IntHolder             _dispatchCount;

   protected int                   _coolingTime; // in milliseconds

   public TPDispatcherImpl(ORB orb, ServerConnectionManager manager, String prefix)
   {
      super(orb);
      _orb = orb;
      _manager = manager;
      _dispatchCount = new IntHolder();

      _engineName = _manager.getEngine().getName();
      _scmName = _manager.getName();

      PropertyManager props = orb.getPropertyManager();

      // We add thread* properties here to make sure that we will
      // pick them up when they are set for this type of connection.
      props.registerOwner(this, prefix + "threadMax", PropertyManager.READWRITE_ALL);
      props.registerOwner(this, prefix + "threadMin", PropertyManager.READWRITE_ALL);
      props.registerOwner(this, prefix + "threadMaxIdle", PropertyManager.READWRITE_ALL);

      // The property is in seconds, stored here in milliseconds; for example 2 becomes 2000.
      _coolingTime = props.getInt(prefix + "coolingTime", 0) * 1000;

      _orb.garbageCollector().addCollectable(this);
   }

   public ThreadLocal tls()
   {
      return ServerThreadInfo.create(_orb);
   }

   public synchronized void addConnection(ProtocolAdapter pa)
   {
      _connectionCount++;
      if (_threadMax > 0)
      {
         // One extra thread per connection lets each connection keep a reader while up to
         // _threadMax threads dispatch. With a max of 10 and 3 connections, the pool allows 13.
         setMaxThreads(_threadMax + _connectionCount);
      }
   }

   public synchronized void removeConnection(ProtocolAdapter pa)
   {
      // Guards against going negative when a connection is removed more than once.
      if (_connectionCount <= 0)
      {
         return;
      }
      _connectionCount--;
      if (_threadMax > 0)
      {
         setMaxThreads(_threadMax + _connectionCount);
      }
   }

   public void dispatch(ProtocolAdapter pa)
   {
      try
      {
         doWork(new TPDispatcher(pa));
      }
      catch (NO_RESOURCES ex)
      {
         _handleNoResources(pa);
      }
   }

   /**
    * Retries handing the adapter to the pool. Each failure runs cleanup and notifies the peer.
    * After 10 failures, or on a TIMEOUT during recovery, the connection is dropped.
    */
   private void _handleNoResources(ProtocolAdapter pa)
   {
      boolean saturated = false;
      int count = 0;

      do
      {
         try
         {
            // TPDispatcher will doWork for us...
            doWork(new TPDispatcher(pa));

            // done with attempts to saturate thread pool
            saturated = true;
         }
         catch (NO_RESOURCES resEx)
         {
            RecoveryModule breathing = new RecoveryModule(resEx);
            try
            {
               breathing.performCleanUp(_orb, pa.getConnection());
               breathing.notifyPeer(_orb,
                     ((GiopProtocolAdapter)pa).getProtocolConnection());
               count++;

               // allow a total of 10 attempts before aborting
               if (count >= 10)
               {
                  _manager.removeConnection(pa);

                  // done with attempts to saturate thread pool
                  saturated = true;
               }
            }
            catch (org.omg.CORBA.TIMEOUT ignore)
            {
               _manager.removeConnection(pa);

               // done with attempts to saturate thread pool
               saturated = true;
            }
         }
      } while (! saturated);
   }

   /**
    * startDispatch() and endDispatch() limit the number of concurrent
    * dispatches to the Thread Pool maximum; startDispatch() waits
    * until a dispatch slot is free.
    */
   public void startDispatch()
   {
      synchronized(_dispatchCount)
      {
         // With _threadMax 0 this would block forever; callers only use it when a maximum is set.
         while (_dispatchCount.value >= _threadMax)
            {
               try
               {
                  _dispatchCount.wait();
               }
               catch (Exception e)
               {
               }
            }
         _dispatchCount.value++;
      }
   }

   public void endDispatch()
   {
      synchronized(_dispatchCount)
      {
         _dispatchCount.value--;
         // One dispatch finished frees one slot, so waking a single waiter is enough.
         _dispatchCount.notify();
      }
   }

   public void readCompleted(ProtocolAdapter pa)
   {
   }

   final class TPDispatcher implements Work
   {
      private ProtocolAdapter _pa = null;

      TPDispatcher(ProtocolAdapter pa)
      {
         _pa = pa;
      }

      public void run(ThreadLocal localData)
      {
         // set the server SCM on this thread's data
         ((ServerThreadInfo)localData).setSCManager(_manager);

         try
         {
            Message msg = _pa.readMessage(localData);
            boolean NO_RESOURCES = false;
            try
            {
               // Queue the next read for this connection before dispatching, so further requests
               // on the connection are read while this one is processed.
               doWork(this); // Start worker thread
            }
            catch (NO_RESOURCES resEx)
            {
               NO_RESOURCES = true;
            }

            // If there isn't a Message, it is now safe to
            // return to the free list.
            if (msg == null)
            {
               // Returning here after doWork(this) is fine because a new reader is already queued.
               return;
            }

            // limit concurrent dispatches when a maximum is set
            if (_threadMax == 0)
            {
               _pa.dispatchMessage(msg, localData);
            }
            else
            {
               try
               {
                  startDispatch();
                  _pa.dispatchMessage(msg, localData);
               }
               finally
               {
                  endDispatch();
               }
            }

            // if we whined "NO_RESOURCES', appropriate amount of time has passed
            // so go ahead and whine again if necessary
            if (NO_RESOURCES)
            {
               // Retried only after the dispatch, which gave the pool time to free threads.
               _handleNoResources(_pa);
            }
         }
         catch (Throwable t)
         {
            _manager.removeConnection(_pa);
            _pa = null;

            if (t instanceof Error)
            {
               // The worker thread is removed from the pool before the Error is rethrown to end
               // the thread.
               die((PoolWorker)Thread.currentThread());

               throw (Error)t;
            }
         }
         finally
         {
            // a shutdown(false) that the request called ends once its reply is out
            _orb.requestEnded();
         }
      }
   }
}
