/*
 * Gives each connection passed to dispatch its own daemon thread, which reads and dispatches
 * messages in a loop until a read or dispatch throws. There is no pool, so the thread statistics
 * are answered from the connection manager's counts, and addConnection and removeConnection do
 * nothing.
 */
package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.ProtocolEngine.Message;
import com.mivotro.vbroker.ProtocolEngine.ProtocolAdapter;
import com.mivotro.vbroker.ProtocolEngine.RequestDispatcher;
import com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager;
import com.mivotro.vbroker.util.DaemonThread;
import com.mivotro.vbroker.util.LoggingNDC;

//
// Since the thread-session allocates threads by
// "thread-per-session", this class is thin ... mostly empty
//
public class TSDispatcherImpl implements RequestDispatcher
{
   private ORB                   _orb;

   private ServerConnectionManager _manager;
   private String _engineName = null;
   private String _scmName = "";
   private String _tName = "VBJ ThreadSession worker";
   private long _tId = 0;

   public TSDispatcherImpl(ORB orb, ServerConnectionManager manager)
   {
      _orb = orb;
      _manager = manager;
      _engineName = _manager.getEngine().getName();
      _scmName = _manager.getName();
   }

   public ThreadLocal tls()
   {
      return ServerThreadInfo.instance(_orb);
   }

   public synchronized void addConnection(ProtocolAdapter pa)
   {
   }

   public synchronized void removeConnection(ProtocolAdapter pa)
   {
   }

   /**
    * With one thread per connection, the connection count stands in for the number of allocated
    * threads.
    */
   public int threadsAllocated()
   {
      return _manager.connectionCount();
   }

   public int inUseThreads()
   {
      return _manager.inUseConnections();
   }

   public int idleThreads()
   {
      return _manager.idleConnections();
   }

   public int idledTimeoutThreads()
   {
      // Threads end with their connection and never time out while idle, so this is always 0.
      return 0;
   }

   public void dispatch(ProtocolAdapter pa)
   {
      // dedicate a discrete thread to read from the connection
      TSDispatchThread ts = new TSDispatchThread(pa);
      ts.start();
   }

   public void readCompleted(ProtocolAdapter pa)
   {
      return;
   }

   /**
    * Only drops the references; threads already running are not stopped by this call.
    */
   public void shutdown()
   {
      _orb = null;
      _manager = null;
   }

   final class TSDispatchThread extends DaemonThread
   {
      private ProtocolAdapter _pa;

      public TSDispatchThread(ProtocolAdapter pa)
      {
         // The id comes from the dispatcher-wide _tId, so names from one dispatcher count up; for
         // example, the first is "VBJ ThreadSession worker id=0 se=...". When the engine name is
         // null, only the base name is used and _tId is not advanced.
         setName((_engineName == null) ? _tName
                                : _tName +
                                  " id=" + _tId++ +
                                  " se=" + _engineName +
                                  " scm=" + _scmName +
                                  " orb=" + Integer.toHexString(_orb.hashCode()));
         _pa = pa;
      }

      public void run()
      {
         LoggingNDC.push(getName());

         // make sure server ThreadLocal is initialized
         ServerThreadInfo tlsData = ServerThreadInfo.instance(_orb);

         // set the server SCM on this thread's data
         tlsData.setSCManager(_manager);

         // The loop has no normal exit. Any Throwable removes the connection and ends the thread;
         // an Error is then rethrown, while other throwables end the thread quietly.
         try
         {
            // messages are read and dispatched until the connection is closed (or an exception occurs)
            while (true)
            {
               Message msg = _pa.readMessage(tlsData);
               _pa.dispatchMessage(msg, tlsData);
            }
         }
         catch (Throwable ex)
         {
            _manager.removeConnection(_pa);

            if (ex instanceof Error)
            {
               throw (Error)ex;
            }
         }
         finally
         {
            // Pops the entry pushed at the start of run, on every exit path.
            LoggingNDC.remove();
         }
      }
   }
}
