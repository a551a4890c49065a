/*
 * Runs forwarded invocations on a thread pool and keeps a bounded backlog of waiting work.
 * dispatch gives work straight to the pool when a thread is free. Otherwise it appends the work to
 * workQueue and starts or interrupts a single DispatcherThread, which moves queued work to the
 * pool as threads become free. When the queue is full, the caller waits up to blockingTimeout ms
 * and then gets IMP_LIMIT. Each ForwardWorker invokes the target through its ForwardRecord, stores
 * the reply, marks the polling group ready and tells the reply recipient unless the drop mask
 * forbids it. workQueue is the monitor for all queue and pool hand-offs, and shutdown sets a flag
 * and wakes every waiter.
 */
package com.borland.vbroker.MessageBroker;

import com.borland.vbroker.NativeMessaging.ReplyRecipient;
import com.mivotro.vbroker.GIOP.GiopProtocolAdapter;
import com.mivotro.vbroker.GIOP.ReplyMessage;
import com.mivotro.vbroker.GIOP.ReplyStatusType;
import com.mivotro.vbroker.GIOP.RequestMessage;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ServerThreadInfo;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.DaemonThread;
import com.mivotro.vbroker.util.LoggingNDC;
import com.mivotro.vbroker.util.VBLogLevel;

import java.util.ArrayList;

import org.omg.CORBA.IMP_LIMIT;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ResponseHandler;

public class RequestDispatcher
{
    static String RB_PREFIX = "vbroker.requestagent.";

    /**
     * FIFO of ForwardWorker objects waiting for a pool thread; also the lock and wait/notify
     * monitor for dispatch, the workers and the dispatcher thread.
     */
    protected ArrayList workQueue = new ArrayList();
    /**
     * 0 means the queue has no size limit.
     */
    protected int maxQueueSize = 0;
    protected int threadMax = 0;
    protected int threadMin = 0;
    protected int threadMaxIdle = 0;
    /**
     * Milliseconds a dispatch caller may wait on a full queue; 0 makes it fail at once with
     * IMP_LIMIT.
     */
    protected int blockingTimeout = 0;

    protected ORB _orb;
    protected GroupMap _groupMap;
    private RequestAgentImpl _agentS;

    private boolean _shutdownInProgress = false;
    /**
     * Created lazily when work is first queued and reused after that.
     */
    private Thread _dispatcherThread = null;

    // Thread Pool is used in Dispatcher for thread management.
    private ThreadPool _threadPool = null;

    public RequestDispatcher(ORB orb, RequestAgentImpl agentS)
    {
        _orb = orb;
        _agentS = agentS;
        _groupMap = _agentS.groupMap;

        PropertyManager pm = _orb.getPropertyManager();

        pm.registerOwner(this, RB_PREFIX + "maxOutstandingRequests", //$NON-NLS-1$
                     (short) 0);
        pm.registerOwner(this, RB_PREFIX + "blockingTimeout", //$NON-NLS-1$
                     (short) 0);
        pm.registerOwner(this, RB_PREFIX + "maxThreads", //$NON-NLS-1$
                     (short) 0);


        // The pool receives the thread values as they stand now; setters called later change only
        // these fields, not the existing pool.
        _threadPool = new ThreadPoolImpl(threadMax, threadMin, threadMaxIdle);
    }

    /**
     * Returns the threadMax property.
     *
     * @return the thread max
     */
    public int getMaxThreads()
    {
        return threadMax;
    }

    public void setMaxThreads(int threadMax)
    {
        // Negative values are rejected with INITIALIZE, as in the other setters.
        if (threadMax < 0){
            throw new org.omg.CORBA.INITIALIZE("Invalid negative maxThreads value");
        }
        this.threadMax = threadMax;
    }

    /**
     * Returns the threadMin property.
     *
     * @return the thread min
     */
    public int getMinThreads()
    {
        return threadMin;
    }

    public void setMinThreads(int threadMin)
    {
        if (threadMin < 0){
            throw new org.omg.CORBA.INITIALIZE("Invalid negative minThreads value");
        }

        this.threadMin = threadMin;

        // A non-zero minimum is clamped to the current maximum, so it depends on maxThreads being
        // set first: max 10 and min 20 gives 10, and max 0 and min 5 gives 0.
        if ( this.threadMin != 0 && this.threadMin > this.threadMax)
            this.threadMin = this.threadMax;
    }

    public int getMaxThreadIdleTime()
    {
        return threadMaxIdle;
    }

    public void setMaxThreadIdleTime(int threadMaxIdle)
    {
        if (threadMaxIdle < 0){
            throw new org.omg.CORBA.INITIALIZE("Invalid negative threadMaxIdleTime value");
        }
        this.threadMaxIdle = threadMaxIdle;
    }

    public int getMaxOutstandingRequests()
    {
        return maxQueueSize;
    }

    public void setMaxOutstandingRequests(int maxQueueSize)
    {
        if (maxQueueSize < 0){
            throw new org.omg.CORBA.INITIALIZE("Invalid negative maxOutstandingRequests value");
        }

        this.maxQueueSize = maxQueueSize;
    }

    public int getBlockingTimeout()
    {
        return blockingTimeout;
    }

    public void setBlockingTimeout(int blockingTimeout)
    {
        if (blockingTimeout < 0)
            throw new org.omg.CORBA.INITIALIZE("Invalid negative maxBlockingTimeout value");

        this.blockingTimeout = blockingTimeout;
    }

    public void dispatch(ForwardRecord fwdRecord, RequestMessage request,
                        ResponseHandler handler, String operation)
    {
        ForwardWorker work = new ForwardWorker(fwdRecord, request, handler, operation);

        boolean dispatched = false;
        long blockingStartTime = System.currentTimeMillis();
        long currentTimeout = blockingTimeout;
        synchronized (workQueue)
        {
            while(dispatched != true)
            {
                if(_threadPool.isAvailable())
                {
                    //Move the first element to threadpool to work on it
                    if(workQueue.isEmpty())
                    {
                        _threadPool.addWork(work);
                        work = null;
                    }
                    else
                    {
                        // Keeps FIFO order: the oldest queued work goes to the pool and the new
                        // work joins the tail, then the dispatcher thread is started or woken to
                        // drain the rest.
                        ForwardWorker tempwork =
                            (ForwardWorker)workQueue.remove(0);
                        workQueue.add(work);
                        _threadPool.addWork(tempwork);
                        tempwork = null;

                        if(_dispatcherThread == null)
                        {
                            _dispatcherThread = new DispatcherThread();
                            _dispatcherThread.start();
                        }
                        else
                        {
                            // The interrupt wakes the dispatcher from its wait; it keeps looping
                            // unless shutdown is in progress.
                            _dispatcherThread.interrupt();
                        }
                    }
                     dispatched = true;
                }
                else if(workQueue.size() < maxQueueSize || maxQueueSize == 0)
                {
                    workQueue.add(work);
                    if(_dispatcherThread == null)
                    {
                        _dispatcherThread = new DispatcherThread();
                        _dispatcherThread.start();
                    }
                    else
                    {
                        _dispatcherThread.interrupt();
                    }
                    dispatched = true;
                }
                else if(currentTimeout <= 0)
                {
                    throw new IMP_LIMIT();
                }
                else
                {
                    try
                    {
                        // Woken by a finishing worker, by shutdown or by the timeout, after which
                        // the remaining budget is recomputed: with blockingTimeout 500 and a
                        // wake-up after 200 ms, the next wait is at most 300 ms.
                        workQueue.wait(currentTimeout);
                        if(_shutdownInProgress)
                            dispatched = true;
                        long blockingTime = System.currentTimeMillis() - blockingStartTime;
                        currentTimeout = blockingTimeout - blockingTime;
                        if(currentTimeout <= 0 && workQueue.size() >= maxQueueSize)
                            throw new IMP_LIMIT();
                    }
                    catch (InterruptedException ex)
                    {
                        // An interrupted caller also leaves without queuing the work.
                        dispatched = true;
                    }
                }
            }
        }
    }

    public void shutdown()
    {
        _shutdownInProgress = true;
        synchronized(workQueue)
        {
            // Wakes callers blocked in dispatch and the dispatcher thread so both see the flag.
            workQueue.notifyAll();
        }
    }

    class ForwardWorker implements Runnable
    {
        ForwardRecord _fwdRecord;
        RequestMessage _request;
        ResponseHandler _handler;
        InputStream _input;
        String _operation;

        public ForwardWorker(ForwardRecord fwdRecord, RequestMessage request,
                            ResponseHandler handler, String operation)
        {
            _fwdRecord = fwdRecord;
            _request = request;
            _handler = handler;
            _operation = operation;
        }

        public void run()
        {
            LoggingNDC.push("RequestDispatcher$ForwardWorker ");
            // The handler must be GIOP's ResponseHandlerImpl; its thread info is passed to bind
            // and invoke.
            ServerThreadInfo ti =
                ((GiopProtocolAdapter.ResponseHandlerImpl)_handler).threadInfo;
            Object reply = null;

            int reply_drop_mask = _fwdRecord.propMap().replyDropping();
            ReplyRecipient reply_recipient = _fwdRecord.requestDesc().reply_recipient;
            int status = ReplyStatusType._NO_EXCEPTION;
            boolean drop_reply = false;
            // A null reply leaves the status at NO_EXCEPTION; runtime exceptions count as system
            // exceptions and checked ones as user exceptions, and the exception object itself
            // becomes the stored reply.
            try
            {
                _fwdRecord.bind(_request, ti);
                ReplyMessage rm = _fwdRecord.invoke(_request, ti);
                if (rm != null)
                {
                    status = rm.getReplyStatus();
                    reply = rm;
                }
            }
            catch(RuntimeException re)
            {
                status = ReplyStatusType._SYSTEM_EXCEPTION;
                reply = re;
            }
            catch(Exception e)
            {
                status = ReplyStatusType._USER_EXCEPTION;
                reply = e;
            }
            // The request message is released whatever the outcome.
            _request.release_message = true;
            _request.destroy();

            // The reply is stored before the waiter is woken and the group marked ready, so anyone
            // who sees either finds it.
            _fwdRecord.setReply(reply);
            _fwdRecord.wakeUpReplyWaiter();

            // Mark the corresponding PollingGroup
            _groupMap.setRequestReady(_fwdRecord.requestDesc());

            // The mask is matched as a whole value, not bit by bit: 6 drops both user and system
            // exception replies, and any value without its own case, such as 3, drops nothing.
            if ((reply_recipient != null) && (reply_drop_mask != 0))
            {
                switch(reply_drop_mask)
                {
                    case 1: // drop on success
                        drop_reply = (status == ReplyStatusType._NO_EXCEPTION);
                        break;
                    case 2: // drop on system exception
                        drop_reply = (status == ReplyStatusType._SYSTEM_EXCEPTION);
                        break;
                    case 4: // drop on user exception
                        drop_reply = (status == ReplyStatusType._USER_EXCEPTION);
                        break;
                    case 6: // drop on any exception
                        drop_reply = (status == ReplyStatusType._USER_EXCEPTION) ||
                                    (status == ReplyStatusType._SYSTEM_EXCEPTION);
                        break;
                    case 15: // drop all
                        drop_reply = true;
                        break;
                    default:
                        break;
                }
            }

            // With no recipient, or for a oneway request, the reply stays in the record for
            // pollers.
            if ((reply_recipient == null) || !_request.replyExpected())
            {
                    //Do nothing, let it be there
            }
            else if (drop_reply == false)
            {
                try
                {
                    // Errors raised by the recipient callback are only logged.
                    reply_recipient.reply_available(_fwdRecord.asyncRequest(), _operation,
                                                    _fwdRecord.requestDesc().the_cookie);
                }
                catch (Throwable e)
                {
                    if ((_orb != null) && (_orb._logger != null))
                        if (_orb._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                             _orb._logger.debug(null, e);
                }
            }
            else
            {
                //drop the reply
                if(!_fwdRecord.isDestroyed()) _agentS.destroy_poller(_fwdRecord);
            }


            LoggingNDC.remove();
            //Tell thread to look for more work
            synchronized(workQueue)
            {
                // Frees the pool slot, then wakes one waiter, either a blocked dispatch caller or
                // the dispatcher thread, so queued work can move.
                _threadPool.endWork(this);
                workQueue.notify();
            }
        }
    }

    /**
     * Single daemon loop that feeds queued work to the pool; its 5 s waits mean the shutdown flag
     * is rechecked at least that often, even without a notify.
     */
    class DispatcherThread extends DaemonThread
    {
        public void run()
        {
            LoggingNDC.push("RequestDispatcher$DispatcherThread_" + getName());
            while(!_shutdownInProgress)
            {
                synchronized(workQueue)
                {
                    try
                    {
                        if(_threadPool.isAvailable())
                        {
                            if(workQueue.isEmpty())
                                workQueue.wait(5000);
                            else
                            {
                                //Move the first element to threadpool to work on it
                                ForwardWorker work = (ForwardWorker)workQueue.remove(0);
                                _threadPool.addWork(work);
                                work = null;
                            }
                        }
                        else
                        {
                            workQueue.wait(5000);
                        }
                    }
                    catch (InterruptedException ex)
                    {
                        // An interrupt from dispatch only restarts the loop; the thread exits on
                        // it only during shutdown.
                        if(_shutdownInProgress) break;
                    }
                }
            }
            LoggingNDC.remove();
        }
    }
}
