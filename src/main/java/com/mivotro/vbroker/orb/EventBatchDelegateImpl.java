/*
 * Buffers outgoing requests for a proxy so that small matching calls can be sent together in one
 * push_events call to an event dispatcher resolved from the target. invoke decides for each
 * request whether to send it directly or to append its marshalled stream to a fixed 64-slot array.
 * A flush sends that array either as one batch to the dispatcher or, when no dispatcher is
 * available or only one event is waiting, as separate requests. Flushes happen when the buffer
 * fills, before any request that is not batched, before non_existent, is_a and is_equivalent, on
 * finalization, and from a shared daemon timer that walks soft references to live delegates.
 * _flushMutex guards the buffer, count and size while events are appended or flushed.
 */
package com.mivotro.vbroker.orb;

import com.borland.vbroker.notify.LOG;
import com.mivotro.vbroker.GIOP.GIOPProtocolConnector;
import com.mivotro.vbroker.IOP.IOR;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.ProfileValue;
import com.mivotro.vbroker.ProtocolEngine.RequestMessage;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.LoggingNDC;
import com.mivotro.vbroker.util.UnGuardedHashtable;
import com.mivotro.vbroker.util.VBLogLevel;

import java.lang.ref.SoftReference;
import java.net.Socket;
import java.util.Enumeration;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;

public final class EventBatchDelegateImpl extends DelegateImpl {
  private static final int BUFFER_SIZE = 64; // maximum number of buffered events
  private static final int MIN_BUFFER_SIZE = 8192; // minimum batch length in bytes
  private static final int MAX_BUFFER_SIZE = 65536; // maximum batch length in bytes
  private static final int DEFAULT_BUFFER_SIZE = 32768; // default batch length in bytes

  /**
   * Slots are created lazily in invoke and kept across flushes; only entries below _count hold
   * live events.
   */
  private BufferedEvent[] _events = new BufferedEvent[BUFFER_SIZE];
  /**
   * Stays between 0 and BUFFER_SIZE because invoke flushes before appending once 64 events are
   * held.
   */
  private short _count;

  /**
   * Reference returned by _resolve_reference("VISEventDispatcher"); while it is null, flushes take
   * the one-by-one path.
   */
  private org.omg.CORBA.Object _dispatcher;

  private String _operation;
  /**
   * Cleared when resolution fails or the dispatcher lacks the expected profile tag, after which
   * invoke forwards every request straight to the superclass.
   */
  private boolean _batch = true;
  /**
   * Running byte total of buffered request bodies, compared with _max_size.
   */
  private int _size;
  /**
   * Batch byte limit read from properties and clamped to 8192..65536.
   */
  private int _max_size;

  private Object _flushMutex = new Object();
  /**
   * One-byte stream handed back for buffered two-way requests, since their real replies are never
   * read.
   */
  private InputStream dummyIS;

  private int _savedSendBufferSize;
  private Socket _socket;

  /** A singleton daemon timer thread for handling requests to flush buffered events every
   * eventBatchTimerInterval period */
  static class BufferTimer extends Thread {
    protected int _interval;
    /**
     * Keys and values are the same SoftReference, so a cleared reference can be removed by itself
     * and the delegates it points to stay collectable.
     */
    protected UnGuardedHashtable _dlgs = new UnGuardedHashtable();
    private static BufferTimer _instance = null;

    /**
     * Set by run once no delegate is registered; instance() then builds a fresh timer.
     */
    protected boolean _stopped = false;
    protected boolean _started = false;

    /**
     * Double-checked creation; the thread is configured as a low-priority daemon but not started
     * here. A timer that has stopped is replaced by a new one.
     */
    protected static BufferTimer instance() {
      if (_instance == null || _instance._stopped) {
        synchronized (BufferTimer.class) {
          if (_instance == null || _instance._stopped) {
            _instance = new BufferTimer();
            _instance.setDaemon(true);
            _instance.setPriority(Thread.MIN_PRIORITY);
          }
        }
      }

      return _instance;
    }

    /**
     * Flushes every live delegate at once on the caller's thread and prunes references whose
     * delegates were collected; the unlocked isEmpty check is a cheap early exit that is repeated
     * under the lock.
     */
    protected void flush() {
      if (_dlgs.isEmpty()) return; // no need lock here
      synchronized (_dlgs) {
        if (_dlgs.isEmpty()) return;
        Enumeration e = _dlgs.elements();
        EventBatchDelegateImpl delegate;
        SoftReference ref = null;

        while (e.hasMoreElements()) {
          ref = (SoftReference) e.nextElement();
          if ((delegate = (EventBatchDelegateImpl) ref.get()) != null) {
            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
              LOG._logger.debug("forced flushing ...");
            }
            delegate.flush_buffered_events();
          } else   // GC'ed
            _dlgs.remove(ref);
        }
      }
    }

    /**
     * Sleeps _interval milliseconds, then flushes each registered delegate that is still reachable
     * and removes cleared references; an interrupt is only logged and the cycle goes on.
     */
    public void run() {
      LoggingNDC.push("orb.EventBatchDelegateImpl");
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
        LOG._logger.info("EventBatchDelegateImpl.run()", "started timer thread.");

      _started = true;

      while (!_stopped) {
        try {
          if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            LOG._logger.debug("timer thread going to sleep " + _interval + " mills");
          // _interval is written by each delegate constructor, so the value from the most recently
          // created delegate applies to all of them.
          sleep(_interval);
        } catch (InterruptedException e) {
          if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
            LOG._logger.err(null, null, null, e);
        }

        // The thread stops once no delegates are registered; a delegate added later gets a new
        // timer.
        if (_dlgs.isEmpty()) { // there are no EventBatchDelegates!
          if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
            LOG._logger.info("EventBatchDelegateImpl.run()", "no more EventBatchDelegate in hashtable");
          _stopped = true;

          continue; // to check _stopped again and stop   
        }

        synchronized (_dlgs) {
          Enumeration e = _dlgs.elements();
          EventBatchDelegateImpl delegate;
          SoftReference ref = null;

          while (e.hasMoreElements()) {
            ref = (SoftReference) e.nextElement();
            if ((delegate = (EventBatchDelegateImpl) ref.get()) != null) {
              if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                LOG._logger.debug("daemon timer thread flushing ...");
              delegate.flush_buffered_events();
            } else   // GC'ed
              _dlgs.remove(ref);
          }
        }
      }

      LoggingNDC.remove();
    }
  } // BufferTimer

  /**
   * Reads the batch limit from vbroker.orb.supplier.maxBatchLength and clamps it, so 4096 becomes
   * 8192 and 100000 becomes 65536, then registers with the shared timer using a default interval
   * of 1000 ms.
   */
  public EventBatchDelegateImpl(ORB orb, IORValue value, String operation) {
    super(orb, value);
    PropertyManager p = orb.getPropertyManager();

    _operation = operation;
    _max_size = p.getInt("vbroker.orb.supplier.maxBatchLength", 32768);
    if (_max_size < 8192)
      _max_size = 8192;
    if (_max_size > 65536)
      _max_size = 65536;

    LOG.initialize(orb, p);
    dummyIS = orb.create_input_stream(new byte[]{0});

    // add new EventBatchDelegate into timer
    BufferTimer timer = BufferTimer.instance();
    timer._interval = p.getInt("vbroker.orb.supplier.eventBatchTimerInterval", 1000);
    // Registration and the state check share the table lock, so two constructors cannot both see
    // NEW and call start twice, which Thread does not allow.
    synchronized (timer._dlgs) {
      SoftReference ref = new SoftReference(this);
      timer._dlgs.put(ref, ref);
      if (timer.getState() == Thread.State.NEW)
        timer.start();
    }
  }

  /**
   * Same setup as the other constructor, but the limit comes from
   * vbroker.orb.supplier.eventBufferSize and the timer default is 2000 ms.
   */
  public EventBatchDelegateImpl(ORB orb, IOR ior, String operation) {
    super(orb, ior);

    PropertyManager p = orb.getPropertyManager();

    _operation = operation;
    _max_size = p.getInt("vbroker.orb.supplier.eventBufferSize", 32768);

    if (_max_size < 8192)
      _max_size = 8192;

    if (_max_size > 65536)
      _max_size = 65536;

    LOG.initialize(orb, p);

    dummyIS = orb.create_input_stream(new byte[]{0});

    // add new EventBatchDelegate into timer
    BufferTimer timer = BufferTimer.instance();
    timer._interval = p.getInt("vbroker.orb.supplier.eventBatchTimerInterval", 2000);
    synchronized (timer._dlgs) {
      SoftReference ref = new SoftReference(this);
      timer._dlgs.put(ref, ref);
      if (timer.getState() == Thread.State.NEW)
        timer.start();
    }
  }

  /**
   * One buffered request: its operation name and the marshalled stream from request(), whose body
   * is copied out at flush time.
   */
  class BufferedEvent {
    protected String operation;
    protected OutputStream output;

    BufferedEvent() {
    }
  }

  /**
   * Sends anything still buffered when the delegate is collected, since the timer holds only a
   * soft reference.
   */
  public void finalize() {
    flush_buffered_events();
  }

  /**
   * Asks the target itself for "VISEventDispatcher" and retries on RemarshalException. Any other
   * failure, or a dispatcher whose profiles lack the event-dispatcher tag, turns batching off and
   * throws RemarshalException, so the stub re-marshals and the next invoke goes through the
   * superclass.
   */
  private void _resolve_dispatcher(org.omg.CORBA.Object targetImpl) throws RemarshalException {
    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
      LOG._logger.info("EventBatchDelegateImpl._resolve_dispatcher()", "entered _resolve_dispatcher.");

    if (!_batch || _dispatcher != null) {
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
        LOG._logger.debug("_resolve_dispatcher returning: " + (!_batch ? "not batch" : " dispatcher "));
      return;
    }

    while (true) {
      try {
        OutputStream output = request(targetImpl, "_resolve_reference", true);
        output.write_string("VISEventDispatcher");
        InputStream input = super.invoke(targetImpl, output);
        _dispatcher = input.read_Object();

      } catch (RemarshalException e) {
        continue;

      } catch (Exception e) {
        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
          LOG._logger.err("EventBatchDelegateImpl._resolve_dispatcher()", null, null, e);
        _batch = false; // do not try to resolve dispatcher next time
        _dispatcher = null;

        throw new RemarshalException();
      }
      break;
    }

    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
      LOG._logger.info("EventBatchDelegateImpl._resolve_dispatcher()", "got dispatcher: " + _orb.object_to_string(_dispatcher));

    IORValue tiorValue = ((DelegateImpl) ((org.omg.CORBA.portable.ObjectImpl) _dispatcher)._get_delegate()).ior_value(_dispatcher);
    ProfileValue[] profileValues = tiorValue.profiles;
    boolean ok = false;

    // Profiles are scanned from last to first, and any single one carrying the tag is enough.
    for (int i = (profileValues.length - 1); i >= 0; i--) {
      // profile tag of an event dispatcher
      if (profileValues[i].tag() == 1447645955) {
        ok = true;
        break;
      }
    }

    if (ok) {
      return;
    } else {
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
        LOG._logger.info("EventBatchDelegateImpl._resolve_dispatcher()", "resolved dispatcher does not contain EVENT_DISPATCHER tag!");
      _batch = false; // resolved dispatch does not support event dispatch!
      _dispatcher = null;

      throw new RemarshalException();
    }
  }

  /**
   * Entry point for the timer and finalizer: flushes toward the connector's bound target and
   * returns how many events were pending. Any failure is logged and 0 is returned, leaving the
   * buffer as the failed flush left it. The _count check before locking is only a fast path.
   */
  protected int flush_buffered_events() {
    if (_count == 0)
      return 0;

    org.omg.CORBA.Object target = ((GIOPProtocolConnector) _connector).getBid().target();

    try {
      short count;
      synchronized (_flushMutex) {
        count = _count;
        _flush_buffered_events(target);
      }
      return count;

    } catch (Exception e) {
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
        LOG._logger.err("EventBatchDelegateImpl.flush_buffered_events()", "Got exception: ", null, e);

      return 0;
    }

  }

  /**
   * Every caller holds _flushMutex around this call.
   */
  private void _flush_buffered_events(org.omg.CORBA.Object targetImpl) throws RemarshalException {
    if (_count == 0) return;
    int index;

    // Without a dispatcher, or with a single event where a batch gains nothing, each buffered body
    // is copied into a fresh oneway request for its own operation and sent in order.
    if (_dispatcher == null || _count == 1) {
      InputStream input;

      for (int i = 0; i < _count; i++) {
        // Retries the same event until it is sent without a remarshal; a user exception becomes
        // UNKNOWN and leaves _count unchanged.
        for (; ; ) {
          try {
            CDROutputStream p_output = (CDROutputStream) _events[i].output;
            OutputStream output = request(targetImpl, _events[i].operation, false);

            // Copies only the body after dataOffset, because request() has already written a new
            // header.
            output.write_octet_array(p_output.bytes(), p_output.dataOffset(), p_output.offset() - p_output.dataOffset());

            input = super.invoke(targetImpl, output);
            break;


          } catch (RemarshalException e) {
            continue;

          } catch (ApplicationException exc) {
            input = exc.getInputStream();
            String _id = exc.getId();
            throw new UNKNOWN("Unexpected User Exception: " + _id);
          }
        }
      }

      _count = 0;
      _size = 0;
    } else {
      InputStream input = null;
      // Starts empty so the first event always writes its name.
      String prevOperation = "";
      for (; ; ) {
        CDROutputStream output = null;
        try {
          output = (CDROutputStream) ((org.omg.CORBA.portable.ObjectImpl) _dispatcher)._get_delegate().request(_dispatcher, "push_events", true);
          output.write_long(_count);
          for (index = 0; index < _count; index++) {
            String operation = _events[index].operation;
            // A repeated operation is sent as an empty string meaning "same as previous":
            // operations A, A, B go out as "A", "", "B".
            if (operation.equals(prevOperation)) {
              output.write_string("");
            } else {
              prevOperation = operation;
              output.write_string(operation);
            }
            // each event carries its byte order and alignment padding
            // so the dispatcher can unmarshal it in place
            output.write_boolean(output.byteOrder());
            output.align(4);
            // index2 is where the event bytes would start after the two 4-byte longs written
            // below. If it matches the source stream's dataOffset mod 8, 0 is written and no
            // padding follows; otherwise 4 is written and 4 bytes are skipped. Example: offset 100
            // after align gives index2 108 (mod 8 = 4); with dataOffset 16 (mod 8 = 0) the flag is
            // 4, the length sits at 108 and the data starts at 112, which matches mod 8.
            int index2 = output.offset() + 8;

            CDROutputStream p_output = (CDROutputStream) _events[index].output;
            if ((index2 % 8) == p_output.dataOffset() % 8)
              output.write_long(0);
            else {
              output.write_long(4);
              output.offset(output.offset() + 4);
            }

            int _len = p_output.offset() - p_output.dataOffset();
            output.write_long(_len);
            output.write_octet_array(p_output.toByteArray(), p_output.dataOffset(), _len);
          }
          input = ((org.omg.CORBA.portable.ObjectImpl) _dispatcher)._get_delegate().invoke(_dispatcher, output);
        } catch (RemarshalException e) {
          continue;

        } catch (Exception e) {
          _batch = true;
          _dispatcher = null;
          throw new RemarshalException();
        } finally {
          // Runs after both success and failure, so releaseReply also receives a null reply when
          // the invoke failed.
          releaseReply(_dispatcher, input);
        }
        break;
      }

      // Streams are destroyed and dropped, but the BufferedEvent slots stay for invoke to reuse.
      for (index = 0; index < _count; index++) {
        _events[index].operation = null;
        ((com.mivotro.vbroker.CORBA.portable.OutputStream) _events[index].output).destroy();
        _events[index].output = null;
      }

      _size = 0;
      _count = 0;
    }
  }

  /**
   * Flushes first so buffered events reach the target before the query; a failed flush is logged
   * and the query still runs.
   */
  public boolean non_existent(org.omg.CORBA.Object targetImpl) {
    try {
      synchronized (_flushMutex) {
        _flush_buffered_events(targetImpl);
      }
    } catch (Exception e) {
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
        LOG._logger.err("EventBatchDelegateImpl.non_existent()", "non_existent: flush buffered events failed.", null, e);
    }

    return super.non_existent(targetImpl);
  }

  /**
   * Same flush-then-delegate pattern as non_existent.
   */
  public boolean is_a(org.omg.CORBA.Object targetImpl, String repository_id) {
    try {
      synchronized (_flushMutex) {
        _flush_buffered_events(targetImpl);
      }
    } catch (Exception e) {
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
        LOG._logger.err("EventBatchDelegateImpl.is_a()", "is_a: flush buffered events failed.", null, e);

    }

    return super.is_a(targetImpl, repository_id);
  }

  public boolean is_equivalent(org.omg.CORBA.Object targetImpl, org.omg.CORBA.Object self) {
    try {
      synchronized (_flushMutex) {
        _flush_buffered_events(targetImpl);
      }
    } catch (Exception e) {
      // Unlike the other two queries, a failed flush here is logged at INFO level.
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
        LOG._logger.info("EventBatchDelegateImpl.is_equivalent()", "is_equivalent: flush buffered events failed.", null, e);

    }

    return super.is_equivalent(targetImpl, self);
  }

  /**
   * With batching off, forwards directly. Otherwise a request is buffered only if its name has no
   * leading underscore, matches the configured operation (or that is "*"), and its body is at most
   * half of _max_size. With a limit of 32768, a 20000-byte body is sent at once while a 10000-byte
   * one is buffered. A request that is not buffered flushes the buffer first so order is kept.
   */
  public InputStream invoke(org.omg.CORBA.Object targetImpl, OutputStream cout_) throws ApplicationException, RemarshalException {

    if (!_batch) {
      return super.invoke(targetImpl, cout_);
    }

    com.mivotro.vbroker.GIOP.OutputStream output = (com.mivotro.vbroker.GIOP.OutputStream) cout_;
    RequestMessage request = output.message();
    String op = request.operation();

    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
      LOG._logger.debug("op = " + op);

    int length = output.offset() - output.dataOffset();

    if (op.startsWith("_") // don't batch internal ops
        ||
      (!_operation.equals("*") && !op.equals(_operation)) // don't batch ops we haven't been configured for 
        ||
      (length * 2) > _max_size) {// don't 'batch' big requests

      synchronized (_flushMutex) {
        _flush_buffered_events(targetImpl);
      }
      return super.invoke(targetImpl, output);
    }

    // May throw RemarshalException after turning batching off, making the stub resend through the
    // direct path.
    _resolve_dispatcher(targetImpl);

    synchronized (_flushMutex) {
      _size += length;
      // Flushing before the append keeps at most BUFFER_SIZE events, so the index below stays in
      // bounds.
      if ((_count >= BUFFER_SIZE) || (_size > _max_size)) {

        _flush_buffered_events(targetImpl);
      }

      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
        LOG._logger.info("DelegateImpl.invoke()", "Adding into batch buffer...");

      if (_events[_count] == null)
        _events[_count] = new BufferedEvent();
      _events[_count].operation = op;
      _events[_count].output = output;
      _count++;
    }
    // Buffered requests get no real reply: two-way callers receive the dummy stream and oneway
    // callers get null.
    return request.responseExpected() ? dummyIS : null;
  }
}
