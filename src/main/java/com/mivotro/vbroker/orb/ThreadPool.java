/*
 * Runs queued Work items on a pool of daemon PoolWorker threads kept in a doubly linked list.
 * doWork appends to a circular array queue and then either starts a worker, if queued items
 * outnumber waiting workers and the _maxThreads cap allows, or wakes one waiter. Workers dequeue
 * while holding the pool's monitor, run the item outside it with the ThreadLocal from tls(), and
 * unlink themselves when they exit. collect interrupts workers that have been idle too long while
 * keeping at least _threadMin, and shutdown flags and interrupts every worker. Queue and list
 * changes happen while holding the pool's monitor.
 */
package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.Logging.LoggerObserver;
import com.mivotro.vbroker.util.DaemonThread;
import com.mivotro.vbroker.util.LoggingNDC;
import com.mivotro.vbroker.util.VBLogLevel;
import com.mivotro.vbroker.util.VBLogger;

import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.NO_RESOURCES;

public class ThreadPool
  implements GarbageCollector.Collectable, LoggerObserver {

  private PoolWorker _first = null;
  private int        _numWaiters = 0;
  private int        _threadCount = 0;

  /**
   * Circular queue: _workCount items start at _workStart, and _workEnd is the next free slot, both
   * wrapping modulo the length, which starts at 16 and doubles when full.
   */
  private Work[] _workList = new Work[16];

  private int _workCount = 0;
  private int _workStart = 0;
  private int _workEnd = 0;

  /**
   * Baseline for the elapsed time collect adds to idle workers.
   */
  private long _lastCollectionTime = System.currentTimeMillis();

  protected int  _threadMax = 0;
  protected int  _threadMin = 0;
  protected long _threadMaxIdle = 0L;
  protected volatile boolean _shutdown = false;
  /**
   * Caps worker creation in doWork, 0 meaning no cap, while _threadMax only drives die().
   */
  private int        _maxThreads = 0;

  protected String _engineName = null;
  protected String _scmName = "";
  protected String _tName = "VBJ ThreadPool Worker";
  private long _tId = 0;

  // add the orbid to the name.
  protected String _orbId = " orb=";
  protected VBLogger _logger = null;

  public ThreadPool() {
  }

  /**
   * The orb passed in is the one that does the registration
   * for LoggerObserver. This is done by the constructor.
   *
   * @param orb
   */
  public ThreadPool(ORB orb) {
    orb.getRegistry().registerServerLoggerObserver(this);
    _orbId = _orbId.concat(Integer.toHexString(orb.hashCode()));
  }

  /**
   * Each worker calls this once at start and passes the result to every Work it runs; this class
   * returns null.
   */
  public ThreadLocal tls() {
    return null;
  }

  public int getThreadMaxIdle() {
    // Stored in milliseconds and returned in whole seconds, e.g. 90500 ms gives 90.
    return (int)(_threadMaxIdle / 1000);
  }

  /**
   * Set maximum threads idle time in seconds
   *
   * @param threadMaxIdle Maximum threads idle time in seconds.
   */

  public void setThreadMaxIdle(int threadMaxIdle) {
      if (threadMaxIdle < 0) {
          throw new INITIALIZE("Invalid negative ThreadMaxIdle value for ThreadPool");
      }
      // Widening before multiplying keeps large values, e.g. 3,000,000 s becomes 3,000,000,000 ms,
      // above the int range.
      _threadMaxIdle = (long)threadMaxIdle * 1000;
  }

    public int getThreadMax() {
    return _threadMax;
  }

  /**
   * Sets the maximum number of threads; a non-zero value is never
   * lower than the minimum number of threads.
   *
   * @param threadMax Maximum number of threads, 0 for no limit.
   */

  public synchronized void setThreadMax(int threadMax) {
      if (threadMax < 0) {
          throw new INITIALIZE("Invalid negative ThreadMax value for ThreadPool");
      }
      _threadMax = threadMax;

      // E.g. min 5 and a requested max of 3 leave max at 5.
      if (_threadMax != 0 && _threadMax < _threadMin)
          _threadMax = _threadMin;
  }

    public void setMaxThreads(int maxThreads) {
        _maxThreads = maxThreads;
        // Even 0 is raised to _threadMin, so "no cap" only survives while the minimum is 0.
        if (_maxThreads < _threadMin) {
            _maxThreads = _threadMin;
        }
    }

  public int getThreadMin() {
    return _threadMin;
  }

  /**
   * When collection occures threads are killed according to ThreadMaxIdle
   * parameter to number of active allocated threads not to exceed number
   * of threadMin (which is number of remnant threads never killed by
   * collection of ThreadMaxIdle)
   *
   * @param threadMin
   */

  public synchronized void setThreadMin(int threadMin) {
      if (threadMin < 0) {
          throw new INITIALIZE("Invalid negative ThreadMin value for ThreadPool");
      }
      _threadMin = threadMin;

      if (_threadMax != 0 && _threadMin > _threadMax)
      _threadMin = _threadMax;

      // Starts the missing workers at once, e.g. min 4 with 1 thread starts 3.
      int toStart = _threadMin - _threadCount;
      if (toStart > 0) {
          for (int i = 0; i < toStart; i++)
              startAndAddPoolWorker();
      }
  }

  /**
   * Zero max idle disables collection. Workers remove themselves later, so _threadCount stays
   * unchanged here and threadsLeft counts down locally to stop once only _threadMin would remain.
   */
  public synchronized void collect(long currentTime) {
    if (_threadMaxIdle == 0) return;
    // Narrowed to int milliseconds before being added to each idle worker's counter.
    int elapsedTime = (int)(currentTime - _lastCollectionTime);
    _lastCollectionTime = currentTime;
    PoolWorker ptr = _first;
    int threadsLeft = _threadCount;
    while (ptr != null && threadsLeft > _threadMin) {
      // idleTime adds the elapsed time for an idle worker and resets a busy one to 0, then returns
      // the total.
      if (ptr.idleTime(elapsedTime) >= _threadMaxIdle) {
        PoolWorker next = ptr;
        ptr.interrupt();
        ptr = next.next;
        next = null;

        threadsLeft--;
      }
      else {
        ptr = ptr.next;
      }
    }
  }

  /**
   * The caller already holds the monitor, so the new thread cannot dequeue before it is linked in.
   */
  private void startAndAddPoolWorker() {
    PoolWorker newThread = new PoolWorker(this);
    newThread.start();
    add(newThread);
  }

  private final synchronized void add(PoolWorker w) {
    if (_first != null) {
      _first.prev = w;
      w.next = _first;
      _first = w;
    }
    else {
      _first = w;
    }
    _threadCount++;
  }

  /**
   * Unlinks by patching the neighbours; the head moves on when w was first.
   */
  private final synchronized void remove(PoolWorker w) {
    if (_first == w) {
      _first = w.next;
    }
    if (w.prev != null) w.prev.next = w.next;
    if (w.next != null) w.next.prev = w.prev;
    _threadCount--;
  }

  /**
   * Sets _exit only when a non-zero _threadMax is exceeded; run checks it after finishing its
   * current item.
   */
  public final synchronized void die(PoolWorker thread) {
    if ( (_threadMax != 0) && (_threadCount > _threadMax) )
      thread._exit = true;
  }

  /**
   * Copies items in FIFO order to the front of a doubled array, e.g. length 16 with start 10 moves
   * slots 10..15 and 0..9 to 0..15, with end 16.
   */
  private final void expandWorkList() {
    int oldLength = _workList.length;
    Work[] newList = new Work[2*oldLength];
    for (int i=0 ; i<_workCount ; i++) {
      newList[i] = _workList[_workStart];
      _workStart = (_workStart+1)%oldLength;
    }
    _workStart = 0;
    _workEnd = _workCount;
    _workList = newList;
  }

  /**
   * A null work enqueues nothing but still runs the start-or-notify check; exiting workers use
   * this to pass on a wakeup.
   */
  public synchronized void doWork(Work work) {

    if (null != work) {
    if (_workCount >= _workList.length)
      expandWorkList();

    _workList[_workEnd] = work;
    _workEnd = (_workEnd+1)%_workList.length;
    _workCount++;
    }

    // A new worker is needed only when queued items outnumber idle waiters, e.g. 3 items and 2
    // waiters with room under the cap.
    if ( (_workCount > _numWaiters)
      && ( (_maxThreads == 0) || (_threadCount < _maxThreads) ) ) {
      try {
        startAndAddPoolWorker();
      }
      catch (Throwable ex) {
        handleThreadError(ex);
      }
    }
    else if (_numWaiters > 0 && _workCount > 0) {
      notify();
    }
  }

  public int threadsAllocated() {
    return _threadCount;
  }

  public int inUseThreads() {
    return _threadCount - _numWaiters;
  }

  public int idleThreads() {
    return _numWaiters;
  }


 /**
  * Reads without the monitor, using each worker's total as last updated by collect or setIdle.
  */
 public int idledTimeoutThreads() {
    if (_threadMaxIdle == 0)
      return 0;
    PoolWorker ptr = _first;
    int idledThreads = 0;
    while (ptr != null) {
      if (ptr._idleTime >= _threadMaxIdle)
    idledThreads++;
      ptr = ptr.next;
    }
    return idledThreads;
  }

  /**
   * The count is not reset here; each worker decrements it when it unlinks itself in run's
   * finally.
   */
  public synchronized void shutdown() {
    _shutdown = true;
    PoolWorker ptr = _first;
    while (ptr != null) {
      PoolWorker next = ptr;
      ptr = next.next;
      next._exit = true;
      next.interrupt();
      next = null;
    }
    _first = null;
  }

  /**
   * On OutOfMemoryError it logs, requests a GC and retries once. If the retry also runs out of
   * memory, it steps _workEnd back, wrapping to the last slot, drops the queued item and throws
   * NO_RESOURCES; other failures of the retry are ignored. Any other error is only logged and the
   * item stays queued.
   */
  private void handleThreadError(Throwable ex) {
    // check if logging is allowed
    if (ex instanceof OutOfMemoryError) {
      if( _logger != null && _logger.isLoggingAllowed(VBLogLevel.ERR) )
        // handle low memory
        _logger.err("ThreadPool.doWork", "Thread creation failed - java.lang.OutOfMemoryError");
      // try to recover
      System.gc(); // invoke system GC
      try {
        startAndAddPoolWorker();
      }
      catch (OutOfMemoryError err) {
        _workEnd--;
        if (_workEnd < 0) {
          _workEnd = (_workList.length - 1);
        }
        _workCount--;
        throw new NO_RESOURCES("Out of memory ! Thread creation failed !");
      }
      catch (Throwable t) {}
    }
    else {
      // other throwable
      if(_logger != null && _logger.isLoggingAllowed(VBLogLevel.ERR) ) {
        // lets make it short
         _logger.err("ThreadPool.doWork", "Thread creation failed (" + ex.getClass().getName() + "-" + ex.toString() + ")");
      }
    }
  }


  public void updateLogger(VBLogger logger) {
    _logger = logger;
  }

  /////////////////////////////////////////////////////////////////////////
  static class PoolWorker extends DaemonThread {

    /**
     * Links are changed only by the pool's add and remove while holding the pool's monitor.
     */
    ThreadPool _pool;
    PoolWorker next = null;
    PoolWorker prev = null;

    /**
     * Set by interrupt, die and shutdown, and read by run.
     */
    private boolean _exit = false;
    private boolean _idle = false;
    private int     _idleTime = 0;
    private ThreadLocal _tls;


    /**
     * Every caller holds the pool's monitor, so _tId++ cannot race; it advances only for names
     * that include an engine name.
     */
    PoolWorker(ThreadPool pool) {
      _pool = pool;

      if(_pool._engineName == null)
      setName(_pool._tName + _pool._orbId);
      else
      setName(_pool._tName
        + " id=" + _pool._tId++
        + " se=" + _pool._engineName
        + " scm=" + _pool._scmName
        + _pool._orbId);
    }

    /**
     * Setting _exit means a worker interrupted while running an item still stops once the item
     * finishes.
     */
    public void interrupt() {
      _exit = true;
      super.interrupt();
    }

    public ThreadLocal getTls() {
      return _tls;
    }

    public void run() {
      try {
        // the ThreadPool may have been shut down
        // after the did setName(...) above, but
        // before push(...)
        if (_pool._shutdown)
          return;
        LoggingNDC.push(this.getName());

        _tls =  _pool.tls();
        while (true) {
          Work work = null;
          synchronized (_pool) {
            setIdle(true);
            boolean interrupted = false;
            // Counted as a waiter for the whole wait, which doWork compares against the queue
            // length.
            _pool._numWaiters++;
            while ( !_exit && (_pool._workCount == 0) ) {
              try {
                _pool.wait();
              } // end of try
              catch (InterruptedException ex) {
                interrupted = true;
              } // end of catch
            }
            _pool._numWaiters--;
            if (_exit) {
              // A worker that leaves without being interrupted may have taken a notify meant for
              // queued work, so it calls doWork(null) to start a worker or wake another.
              if (!interrupted)
                _pool.doWork(null);
              return;
            }
            work = _pool._workList[_pool._workStart];
            // Clearing the slot drops the queue's reference to the item.
            _pool._workList[_pool._workStart] = null;
            _pool._workStart = (_pool._workStart+1)%_pool._workList.length;
            _pool._workCount--;
            setIdle(false);
          }
          try {
            // Runs outside the monitor so other workers can dequeue and doWork can enqueue
            // meanwhile.
            work.run(_tls);
            if (_exit)
              return;
          }
          catch (Throwable ex) {
            // Other throwables are swallowed so one failing item does not end the worker.
            if (ex instanceof ThreadDeath)
            throw (ThreadDeath)ex;
          }
          work = null;
        }
      }
      finally {
        // Runs on every exit path, returning the worker count to the pool.
        _pool.remove(this);
        LoggingNDC.remove();
      }
    }

    /**
     * Every idle-state change restarts the idle total.
     */
    public synchronized void setIdle(boolean idle) {
      _idle = idle;
      _idleTime = 0;
    }

    public synchronized int idleTime(int time) {
      if (_idle) {
        _idleTime += time;
      } // end of if (_idle)
      else {
        _idleTime = 0;
      } // end of else
      return _idleTime;
    }
  }
}
