/*
 * Checks whether a socket channel has data to read by borrowing a Selector from a shared pool,
 * registering the channel for reads, selecting with a timeout, then clearing read interest and
 * giving the Selector back. reregisterForRead uses a separate Selector and SocketSCMnio, both
 * supplied through the setters, so those must be called before it. A busy counter is raised and
 * lowered by callers and lowered again by reregisterForRead.
 */
package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.Logging.LoggerObserverImpl;
import com.mivotro.vbroker.ProtocolEngine.Connection;
import com.mivotro.vbroker.ProtocolEngine.NIOConnection;
import com.mivotro.vbroker.util.VBLogLevel;

import java.io.IOException;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;

import org.omg.CORBA.COMM_FAILURE;

public class NIOConnectionImpl implements NIOConnection
{
    /**
     * Lowered by reregisterForRead only when the channel's key is still valid, so the count
     * depends on callers pairing each increment with a reregistration.
     */
    private int _busyCount = 0;
    private SelectorPool _selectorPool;  // reusing Selectors
    private SocketChannel _sc;
    private LoggerObserverImpl _observer;
    private Connection     _conn; // used for close()
    private Selector       _scmSelector;
    private SocketSCMnio   _socketSCM = null;

    public NIOConnectionImpl(SelectorPool selectorPool,
			     SocketChannel channel,
			     LoggerObserverImpl observer,
			     Connection conn)
    {
        _selectorPool = selectorPool;   // reusing Selectors
        _sc  = channel;        
	_observer = observer; 
	_conn = conn;
    }

    /**
     * Returns false if no pooled Selector is free within one second or if the select finds nothing
     * ready; a timeoutMs of 0 polls without blocking. A closed channel raises COMM_FAILURE, and
     * any other I/O error also closes the whole connection before raising it.
     */
    public boolean nextMessageAvailable(int timeoutMs)
    {
        int count = 0;
        Selector tmpSelector = null;
        SelectionKey key = null;

	long iTimeoutSelectorPool = 1000;



        // Waits at most iTimeoutSelectorPool milliseconds for a free Selector; on timeout the
        // caller sees "no message" rather than an error.
        tmpSelector = _selectorPool.getSelector(iTimeoutSelectorPool); // reusing Selectors
        if(tmpSelector == null) {  // if it fails to obtain an available Selector of Selector Pool
	  if (_observer != null &&
	      _observer._logger != null &&
	      _observer._logger.isLoggingAllowed(VBLogLevel.WARN))
          {
	    _observer._logger.warning(null, "Nio.nMA. Fail to obtain Selector with timeout " + iTimeoutSelectorPool + " msec");
	  }  //  WARNING END
	  
	  return false;
        }  	//  if(tmpSelector == null)

        try
        {
            if(!_sc.isOpen())
            {
                throw new COMM_FAILURE("SocketChannel is closed");
            }  //  if(!_sc.isOpen())

            // If the channel is already registered with this pooled Selector from an earlier
            // borrow, register returns that existing key instead of creating a new one.
            key = _sc.register(tmpSelector, SelectionKey.OP_READ);
	     key.interestOps(key.interestOps() | SelectionKey.OP_READ); // reusing Selectors
	    
            if(timeoutMs == 0)
            {
                count = tmpSelector.selectNow();
            }  //  if(timeoutMs == 0)
            else
            {
                count = tmpSelector.select(timeoutMs);
            }  //  if(timeoutMs == 0) ---> else

	    // The key is not cancelled, so read interest is removed before the Selector goes back to
	    // the pool; otherwise this channel would show up in another borrower's select.
	    key.interestOps(key.interestOps() & ~SelectionKey.OP_READ); // reusing Selectors

            if(count == 0)
            {    // 	no message available
                return false;
            }  //  if(count == 0)

            // select counts only keys newly added to the selected set, so leaving this key there
            // would make a later select on the same pooled Selector report 0 for this channel even
            // when it is readable.
            tmpSelector.selectedKeys().clear();
        }  //    try (1)
        catch(ClosedChannelException e)
        {
            // ClosedChannelException is a subclass of IOException and must be caught first, so a
            // closed channel is reported without calling _conn.close().
            throw new COMM_FAILURE(e.toString());
        }  //   catch(ClosedChannelException e) (1)
        catch(IOException e)
	{
	  // Logging is optional and guarded at every level; the connection is closed whether or not
	  // anything is logged.
	  if (_observer != null &&
	      _observer._logger != null &&
	      _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
          {
	    _observer._logger.debug(null, e);
	  }
	  // terminate connection
	  _conn.close();
	  throw new COMM_FAILURE(e.toString());
        } //   catch(IOException e)
        finally
        {
            // Runs on every exit from the try, including the early false return and both exception
            // paths, so the borrowed Selector always goes back to the pool.
            if(tmpSelector != null)
            {
                  _selectorPool.returnSelector(tmpSelector);

            }  //  if(tmpSelector != null)
        }  //  finally

        return true;
    }  //  public boolean nextMessageAvailable(int timeoutMs)

    public void reregisterForRead()
    {
        // The channel must already be registered with the Selector passed to setSCMSelector,
        // otherwise keyFor gives no key to test.
        SelectionKey key = _sc.keyFor(_scmSelector);
        // A cancelled key, for example after the channel closed, is neither handed back for
        // selection nor counted down.
        if (key.isValid()) {
            decrementBusyCount();
            _socketSCM.addForSelection(key);
        }
    }

    public void incrementBusyCount() { _busyCount++; }
    public void decrementBusyCount() { _busyCount--; }
    public int getBusyCount() { return _busyCount; }

    public void setSocketSCM(SocketSCMnio scmSocketChannel) {
        _socketSCM = scmSocketChannel;
    }

    public void setSCMSelector(Selector sc) {
        _scmSelector = sc;
    }
}  //  public class NIOConnectionImpl implements NIOConnection
