package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.IOP.IOR;
import com.mivotro.vbroker.IOP.IORHelper;
import com.mivotro.vbroker.Logging.LoggerObserverImpl;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.typecode.RecursiveTypeCode;
import com.mivotro.vbroker.util.IdentityHashtableOfInts;
import com.mivotro.vbroker.util.UnGuardedHashtableOfInts;
import com.mivotro.vbroker.util.VBLogLevel;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;

import javax.rmi.CORBA.Util;
import javax.rmi.CORBA.ValueHandler;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.Context;
import org.omg.CORBA.ContextList;
import org.omg.CORBA.CustomMarshal;
import org.omg.CORBA.DATA_CONVERSION;
import org.omg.CORBA.DataOutputStream;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.LocalInterface;
import org.omg.CORBA.LocalObject;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.Principal;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.BoxedValueHelper;
import org.omg.CORBA.portable.CustomValue;
import org.omg.CORBA.portable.IDLEntity;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.StreamableValue;
import org.omg.CORBA.portable.ValueBase;
import org.omg.PortableServer.Servant;

public class CDROutputStream extends OutputStream implements DataOutputStream, Constants {

  public int _absoluteOffset = 0;          // virtual offset from beginning of stream
    
  protected com.mivotro.vbroker.CORBA.ORB _orb;  // ORB instance object
  protected LoggerObserverImpl _observer;	// Logger instance.
  
  private PropertyManager _pm;							//Property manager
  private boolean _AllowUTF16SupplementPlane;

  private int _dataOffset = -1;
    
  private int _nesting;                   // for TypeCode DeepMarshalling
  private static final int TYPECODETABLESIZE = 17;
  private UnGuardedHashtableOfInts _typeCodes;
  
  /** Used with type code optimizations only. */
  private UnGuardedHashtableOfInts _nestedTypeCodes = null;
  private ArrayList _anyOptTypeCodes;     // anyseq optimization type code list.
  protected ArrayList  _encapsulations;	
  private boolean _tc3xAlignment;

  // stream fields
  protected int              _offsetInChunk;       // Offset in _current chunk.
  protected int              _length;              // Number of bytes written to stream.
  protected int              _lengthToCurrent;     // Number of bytes in complete chunks
  // written before _current chunk.
  private   int              _align;
  protected GiopBufferList   _list;
  protected CDRBufferChunk   _current;
  protected boolean          _byteOrder;
  protected BufferManagerInterface _bufferManager;
  private boolean            _destroyed;           // Set to true after destroy() is called        
    
  private Throwable _constructionStackTrace;

  // Keep in track of the Moving Alignment of the stream:
  protected int _currentAlign;  
  // _alignOffset + _offsetInChunk = the alignment position in the overall data stream. 
  protected int _alignOffset;

  private boolean markSet;
  private int mark_offset;

  protected StreamConfig _config;

  protected short _version;        // GIOP version
  

  public boolean _alternativeMappingBitChecked;
  public boolean _alternativeMappingBitOn;

  private boolean _capabilitiesSupportChecked = false;
  private boolean _peerSupportsCapabilities = false;

  protected boolean _noBackCompatPadding = true;

  /** DataCollator handler; used in the case of RMI object marshalling. */
  private ValueHandler _valueHandler;

  /** Offsets of already written values, used for indirections. */
  private IdentityHashtableOfInts _valueObjectTable;
  private UnGuardedHashtableOfInts _typeInfoTable;  
  protected State                  _currentChunkState;

  private static final int CODEBASETABLESIZE = 17;
  private UnGuardedHashtableOfInts _codebaseURLTable;
  
  private long _depthCount;
  private int _beginEndTag;
  private int _endEndTag;
  
  private java.lang.Object[] _writeParams;
  
  private static final String[] _truncatable_ids =
  { "IDL:omg.org/CORBA/DataOutputStream:1.0"};
  
  protected boolean _have_inputstream;

  /** Whether the any sequence optimization is active. */
  private boolean _anySeqOptimize;
  private boolean _anyOptCapability;
    
  /**
   * This captures the current position and alignment base. A given State can be reused to avoid
   * allocation.
   */
  protected final State getState(State state) {
    if(state == null) {
      state = new State();
    }

    state._current = _current;
    state._lengthToCurrent = _lengthToCurrent;
    state._offsetInChunk = _offsetInChunk;
    state._align = _align;

    return state;
  }

  protected final void setState(State state) {
    _current = state._current;
    _lengthToCurrent = state._lengthToCurrent;
    _offsetInChunk = state._offsetInChunk;
    _align = state._align;
    // This restores the alignment base and resets the moving alignment, so the next write pads
    // against the restored base.
    set_align(_align);
  }
  
  protected State _mark = new State();
  
  private final void writeTypeCode(org.omg.CORBA.TypeCode tc) {
    TypeCodeWriter writer = new TypeCodeWriter(this);
    writer.init(tc);
    writer.write();
  }
  
  /**
   * Used by the public method <code>write_value</code> to marshal an 
   * object as a CORBA value.
   */
  private final void writeValueType(java.io.Serializable obj,
                                    String repId,
                                    Class valueClass,
                                    BoxedValueHelper vHelper) {
    new ValueTypeWriter(this, obj, repId, valueClass, vHelper).value();
  }
  
  public CDROutputStream(com.mivotro.vbroker.CORBA.ORB orb) {
    setup(orb);
    _list = new GiopBufferList();
    _list.head = _list.tail = (_current = _bufferManager.getChunk());
    _offsetInChunk = 0;
    
    _currentAlign = 1;
    _alignOffset = _lengthToCurrent - _align;
  }

  protected CDROutputStream(com.mivotro.vbroker.CORBA.ORB orb, byte[] preallocatedData) {
    setup(orb);
    
    // An empty preallocated buffer would leave no room for even one byte.
    if(preallocatedData == null || preallocatedData.length == 0) {
      throw new INTERNAL();
    }

    _list = new GiopBufferList();
    _list.head = _list.tail =
      (_current = new PreallocatedBufferChunk(preallocatedData));
    _offsetInChunk = 0;

    _currentAlign = 1;
    _alignOffset = _lengthToCurrent - _align;
  }

  CDROutputStream(com.mivotro.vbroker.CORBA.ORB orb, GiopBufferList list, int length, boolean byteOrder, short version, StreamConfig config) {
    setup(orb);
    _list = list;
    // The list is shared with the source stream. The reference count makes destroy() free the
    // chunks only once.
    _list.refCount++;           // increase ref count for list
    _current = _list.head;
    _length = length;
    _byteOrder = byteOrder;
    _version = version;
    setStreamConfig(config);

    _currentAlign = 1;
    _alignOffset = _lengthToCurrent - _align;
  }
  
  public int dataOffset() {
    return _dataOffset;
  }

  public void dataOffset(int offset) {
    _dataOffset = offset;
  }
  
  public InputStream create_input_stream() {
    
    // The input stream shares this stream's chunk list; nothing is copied. Jumping to length()
    // sets the current chunk's end at the last written byte so the reader sees exactly length()
    // bytes. The old position is then restored.
    _have_inputstream = true;
    
    int old_offset = offset();
    
    offset(length());
    _current.dataEndOffset = _offsetInChunk;
    offset(old_offset);
    
    CDRInputStream s =
      new CDRInputStream(_orb, _list, length(), _byteOrder, _version, _config);
    
    // If an any sequence optimization was in progress, the input stream is told to expect it too.
    if( _anyOptTypeCodes != null ) s.setupAnySeq();
    
    return s;
  }

  /**
   * Writes a single byte to the ORB output stream.
   */
  @Override
  public void write_octet(byte v) {
    
    // After create_input_stream, any write through here is logged once by corrupted(), but only
    // with debug logging on. The write still goes ahead.
    if (_observer!=null && _observer._logger!=null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG) && _have_inputstream)
      corrupted();

    align(1);
    _current.data[_offsetInChunk++] = v;
    // no need to check for overflow, align() made room
  }

  /**
   * Writes a two-byte int to the ORB output stream.
   */
  @Override
  public void write_short(short v) {
    
    if (_observer!=null && _observer._logger!=null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG) && _have_inputstream)
      corrupted();
    
    align(2);
    if (!_byteOrder) {
      _current.data[_offsetInChunk++] = (byte) (v >>> 8);
      _current.data[_offsetInChunk++] = (byte) v;
    } 
    else {
      _current.data[_offsetInChunk++] = (byte) v;
      _current.data[_offsetInChunk++] = (byte) (v >>> 8);
    }
    // no need to check for overflow, align() made room
  }

  /**
   * Writes a four-byte integer into an array at the given offset.
   *
   * @param array is the target byte array.
   * @param offset is offset in <code>array</code>.
   * @param v is the integer to write.
   */
  protected void write_long(byte[] array, int offset, int v) {
    if (!_byteOrder) {
      array[offset] = (byte) (v >>> 24);
      array[offset + 1] = (byte) (v >>> 16);
      array[offset + 2] = (byte) (v >>> 8);
      array[offset + 3] = (byte) v;
    } 
    else {
      array[offset] = (byte) v;
      array[offset + 1] = (byte) (v >>> 8);
      array[offset + 2] = (byte) (v >>> 16);
      array[offset + 3] = (byte) (v >>> 24);
    }
  }

  /**
   * Writes a four-byte integer to the ORB output stream.
   */
  @Override
  public void write_long(int v) {
    
    if (_observer!=null && _observer._logger!=null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG) && _have_inputstream)
      corrupted();

    align(4);
    
    if (!_byteOrder) {
      _current.data[_offsetInChunk++] = (byte) (v >>> 24);
      _current.data[_offsetInChunk++] = (byte) (v >>> 16);
      _current.data[_offsetInChunk++] = (byte) (v >>> 8);
      _current.data[_offsetInChunk++] = (byte) v;
    } 
    else {
      _current.data[_offsetInChunk++] = (byte) v;
      _current.data[_offsetInChunk++] = (byte) (v >>> 8);
      _current.data[_offsetInChunk++] = (byte) (v >>> 16);
      _current.data[_offsetInChunk++] = (byte) (v >>> 24);
    }
  }

  /**
   * Writes an eight-byte integer to the ORB output stream.
   */
  @Override
  public void write_longlong(long v) {
    
    align(8);

    if (!_byteOrder) {
      _current.data[_offsetInChunk++] = (byte) (v >>> 56);
      _current.data[_offsetInChunk++] = (byte) (v >>> 48);
      _current.data[_offsetInChunk++] = (byte) (v >>> 40);
      _current.data[_offsetInChunk++] = (byte) (v >>> 32);
      _current.data[_offsetInChunk++] = (byte) (v >>> 24);
      _current.data[_offsetInChunk++] = (byte) (v >>> 16);
      _current.data[_offsetInChunk++] = (byte) (v >>> 8);
      _current.data[_offsetInChunk++] = (byte) v;
    } 
    else {
      _current.data[_offsetInChunk++] = (byte) v;
      _current.data[_offsetInChunk++] = (byte) (v >>> 8);
      _current.data[_offsetInChunk++] = (byte) (v >>> 16);
      _current.data[_offsetInChunk++] = (byte) (v >>> 24);
      _current.data[_offsetInChunk++] = (byte) (v >>> 32);
      _current.data[_offsetInChunk++] = (byte) (v >>> 40);
      _current.data[_offsetInChunk++] = (byte) (v >>> 48);
      _current.data[_offsetInChunk++] = (byte) (v >>> 56);
    }
  }

  /**
   * Writes an object reference to the ORB output stream.
   * Same as <code>write_Object</code>.
   */
  public void write_objref(org.omg.CORBA.Object v) {
    write_Object(v);
  }

  /**
   * Writes an instance of <code>Object</code> to this stream.
   *
   * @param v is the instance of <code>Object</code> to write.
   */
  @Override
  public void write_Object(org.omg.CORBA.Object v) {
    
    if (_observer!=null && _observer._logger!=null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG) && _have_inputstream)
      corrupted();
        
    IOR ior;
    
    if (v==null) ior = NULL_IOR;
    else {
      // Local objects have no IOR, so they cannot be marshaled. A null reference is written as
      // NULL_IOR.
      if(v instanceof LocalObject || v instanceof LocalInterface){ 
        throw new MARSHAL("Local object can't be marshaled!",1330446340,CompletionStatus.COMPLETED_NO);
      } else {
        ior = ((ORB) _orb).getDelegate(v).ior(v);
      }
    }
    
    IORHelper.write(this, ior);
  }

  public void reset_value_tables() {
    _endEndTag = 0;
    _beginEndTag = 0;
    _depthCount = 0;
    _currentChunkState = null;
    _typeInfoTable = null;
    _codebaseURLTable = null;
    _valueObjectTable = null;
  }
  
  public void write_Value(java.io.Serializable value) {
    write_value(value);
  }
  
  public void write_value(java.io.Serializable value) {
    String repId = value instanceof IDLEntity ? "" : null;
    writeValueType(value, repId, null, null);
  }
  public void write_value(java.io.Serializable value, String repository_id) {
    writeValueType(value, repository_id, null, null);
  }
  public void write_value(java.io.Serializable value, Class clz) {
    writeValueType(value, null, clz, null);
  }
  public void write_value(java.io.Serializable value, 
			  BoxedValueHelper factory) {
    writeValueType(value, factory.get_id(), null, factory);
  }
  
  public void write_abstract_interface(Object value) {
    
    if (_observer!=null && _observer._logger!=null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG) && _have_inputstream)
      corrupted();

    if (value instanceof Servant)
      throw new BAD_PARAM("Parameter cannot be of type Servant");
    
    // The boolean is the discriminator the receiver reads first: true for an object reference,
    // false for a value.
    if (value instanceof org.omg.CORBA.Object) {
      write_boolean(true);
      write_Object((org.omg.CORBA.Object) value);
      
    } else if (value==null || value instanceof Serializable) {
      boolean is_value = false;
      try {
        write_boolean(is_value);
        write_value((Serializable) value, "");
      } catch (Throwable ex) {
        if (_observer!=null && _observer._logger!=null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
           _observer._logger.debug("CDROutputStream.write_abstract_interface", ex);
        // Any failure while writing the value, including a null value, is reported as BAD_PARAM.
        throw new BAD_PARAM("Cannot write instance of " + value.getClass().getName() + " to stream [Reason:" + ex.getMessage() + "]");
        
      }
    } else
      throw new BAD_PARAM("Cannot write instance of " + value.getClass().getName() + " to stream [Reason: the class is not serializable]");

  }

  /**
   * Writes an instance of <code>TypeCode</code> to this stream.
   * @param v is the instance of <code>TypeCode</code> to write.
   */
  @Override
  public void write_TypeCode(org.omg.CORBA.TypeCode v) {
    // a local interface can't be marshaled
    if(v.kind().value() == TCKind._tk_local_interface) {
      throw new MARSHAL("Cannot marshal data of type local interface",1330446340,CompletionStatus.COMPLETED_MAYBE);
    }
    writeTypeCode(v);
  }

  /**
   * Writes an instance of <code>Any</code> to this stream.
   * @param v is the instance of <code>Any</code> to write.
   */
  @Override
  public void write_any(Any v) {
    
    if (_observer!=null && _observer._logger!=null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG) && _have_inputstream)
      corrupted();

    if (v == null)
      throw new BAD_PARAM("Null parameter: any");
    write_TypeCode(v.type());
    v.write_value(this);
  }

  /**
   * Writes an instance of <code>Principal</code> to this stream.
   * @param v is the instance of <code>Principal</code> to write.
   */
  @Override
  public void write_Principal(Principal v) {
    
    if (_observer!=null && _observer._logger!=null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG) && _have_inputstream)
      corrupted();

    if (v == null)
      throw new BAD_PARAM("Null parameter");

    byte[] a = v.name();

    write_long(a.length);
    write_octet_array(a, 0, a.length);
  }

  /**
   * Writes an instance of <code>boolean</code> to this stream.
   *
   * @param v is the instance of <code>boolean</code> to write.
   */
  @Override
  public void write_boolean(boolean v) {
    
    if (_observer!=null && _observer._logger!=null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG) && _have_inputstream)
      corrupted();

    align(1);
    _current.data[_offsetInChunk++] = (byte) (v ? 1 : 0);
    // no need to check for overflow, align() made room
  }

  /**
   * Writes an instance of <code>char</code> to this stream.
   *
   * @param v is the instance of <code>char</code> to write.
   */
  @Override
  public void write_char(char v) {
    
    if (_observer!=null && _observer._logger!=null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG) && _have_inputstream)
      corrupted();

    if (v > 0x00FF)
      throw new DATA_CONVERSION("char of value " + (int) v + " is not an 8-bit entity", 
				1330446337, CompletionStatus.COMPLETED_NO);
    align(1);
    _current.data[_offsetInChunk++] = (byte) v;

    // no need to check for overflow, align() made room
  }

  /**
   * Writes an instance of <code>char</code> as a wide character to this stream.
   *
   * @param v is the instance of <code>char</code> to write.
   */
  @Override
  public void write_wchar(char v) throws DATA_CONVERSION {
    
    /* Enforce UCS-2 (which is part of UTF-16) 
       Part of UTF-16 range is used for the surrogates, so these are disallowed. */
    if (v >= 0xD800 && v <= 0xDFFF) {
      throw new DATA_CONVERSION("Cannot encode Unicode character of value <"
        + (int) v
        + "> as UTF-16 (Value falls within Surrogate range).",
        1330446337, CompletionStatus.COMPLETED_NO);
    }
        
    write_wchar_internal(v);
  }
  
  public void write_wchar_internal(char v) {
    if(_observer!=null && _observer._logger!=null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG) && _have_inputstream)
      corrupted(); 
    
    // Ignore configuration unless GIOP 1.2 (258); only UTF-16 (0x00010109) is accepted
    if(_version == 258) {
      switch(streamConfig().getTCSW()) {
        case 0:
          throw new BAD_PARAM("wstring charset not configured.",
                                1330446359,
                                CompletionStatus.COMPLETED_NO);
        case 0x00010109:
          break;
        default:
          throw new BAD_PARAM("Unsupported wstring charset " + streamConfig().getTCSW(),
                                1330446359,
                                CompletionStatus.COMPLETED_NO);
      }
    }
    
    // Byte-order-mark values are refused, since a receiver could take them for an encoding marker.
    if(v == '\uFEFF' || v == '\uFFFE') {
      throw new DATA_CONVERSION("Cannot encode Unicode character " + v + " as UTF-16 value (Reserved for BOM encoding).", 
                                  1330446337, CompletionStatus.COMPLETED_NO);
    }
    // capability bit 2: wide characters are written with a length octet
    if(_version == 258
    && streamConfig().getCapabilities().isEnabled(Capabilities.CORRECT_WCHAR_MARSHALING)) {
      write_octet((byte) (2));
      write_octet((byte) (v >>> 8));
      write_octet((byte) v);
    } else {
      write_short((short) v);
    } 
  }

  /**
   * Writes an instance of <code>short</code> to this stream.
   *
   * @param v is the instance of <code>short</code> to write.
   */
  @Override
  public void write_ushort(short v) {
    write_short(v);
  }

  /**
   * Writes an instance of <code>int</code> to this stream.
   *
   * @param v is the instance of <code>int</code> to write.
   */
  @Override
  public void write_ulong(int v) {
    write_long(v);
  }

  /**
   * Writes an instance of <code>long</code> to this stream.
   *
   * @param v is the instance of <code>long</code> to write.
   */
  @Override
  public void write_ulonglong(long v) {
    write_longlong(v);
  }

  /**
   * Writes an instance of <code>float</code> to this stream.
   *
   * @param v is the instance of <code>float</code> to write.
   */
  @Override
  public void write_float(float v) {
    write_long(Float.floatToIntBits(v));
  }

  /**
   * Writes an instance of <code>double</code> to this stream.
   *
   * @param v is the instance of <code>double</code> to write.
   */
  @Override
  public void write_double(double v) {
    write_longlong(Double.doubleToLongBits(v));
  }

  /**
   * Writes an instance of <code>String</code> to this stream.
   *
   * @param v is the instance of <code>String</code> to write.
   */
  @Override
  public void write_string(String v) {

    if (_observer!=null && _observer._logger!=null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG) && _have_inputstream)
      corrupted();

    // A null string is written as length 0 only when the config allows it. A real empty string is
    // written as length 1 with a single null byte.
    if (v == null) {
      if(streamConfig().enableNullString()) {
        write_long(0);
        return;
      } else {
        throw new org.omg.CORBA.BAD_PARAM();
      }
    }

    int length;
    byte[] buffer = null;
    int srcOffset = 0;

    // 0x05010001 is the UTF-8 transmission code set
    int tcsc = streamConfig().getTCSC();
    if(tcsc == 0x05010001) {
      
      try {
        buffer = v.getBytes("UTF8");
      } catch (Exception ex) {
          if(_observer!= null && _observer._logger!=null && _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
            _observer._logger.err(null, "CDROutputStream.write_string", null, ex);
      }
      length = buffer.length;
    } else {
      length = v.length();
    }
    
    // The factor 1 is the element size in bytes for narrow chars.
    int srcSize = length * 1;
    write_long(length + 1); // write size including null character.

    int dstSize;

    alignBeforeArrayAccess(1);

    while (srcSize > 0) {
      dstSize = alignAndComputeBytesToCopy(1, srcSize);

      if(tcsc == 0x05010001) {
        write_octet_array(buffer, 0, length);
        buffer = null;
        break;
      }

      int off = srcOffset;
      for (int left = dstSize; left > 0; left -= 1) {
        char c = v.charAt(off);
        // Embedded nulls are rejected because the receiver treats the first null as the end of the
        // string.
        if(c == 0) {
          throw new BAD_PARAM("Null values are not allowed in String !");
        }
        
        // Without the UTF-8 code set each char must fit in one byte.
        if (c > 0x00FF)
          throw new DATA_CONVERSION("char of value " + (int) c + " is not an 8-bit entity",
          1330446337, CompletionStatus.COMPLETED_NO);

        _current.data[_offsetInChunk++] = (byte) c;
        off++;
      }

      srcSize -= dstSize;
      srcOffset += dstSize / 1;
    }

    // write end-of-string
    write_octet((byte) 0);
  }
  
  
  public void write_Context(Context arg1, ContextList arg2) {
      ((ContextImpl)arg1).write(this, arg2);
  }

  /**
   * Writes an instance of <code>String</code> to this stream.
   *
   * @param v is the instance of <code>String</code> to write.
   */
  @Override
  public void write_wstring(String v) {
    
    if (_observer!=null && _observer._logger!=null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG) && _have_inputstream)
      corrupted();
    
    if (v == null) {
      if(streamConfig().enableNullString())
        write_long(0);
      else
        throw new org.omg.CORBA.BAD_PARAM();
        
      return;
    }

    if(_version == 256) {
    }
    // Ignore configuration unless GIOP 1.2 (258); only UTF-16 (0x00010109) is accepted
    if(_version == 258) {
      switch(streamConfig().getTCSW()) {
        case 0:
          throw new BAD_PARAM("wstring charset not configured.",
                                1330446359,
                                CompletionStatus.COMPLETED_NO);
        case 0x00010109:
          break;
        default:
          throw new BAD_PARAM("Unsupported wstring charset " + streamConfig().getTCSW(),
                                1330446359,
                                CompletionStatus.COMPLETED_NO);
      }
    }

    int length = v.length();

    boolean bigEndian = _byteOrder; // store current encoding mode

    // capability bit 2: wide strings are written as a byte length plus UTF-16 data
    boolean bom = _version == 258
      && streamConfig().getCapabilities().isEnabled(Capabilities.CORRECT_WCHAR_MARSHALING);

    if (bom) {
      // write byte-length, no null character
      write_long(length * 2);
      _byteOrder = false; // UTF-16 mode
    } else {
      // write length including null character
      write_long(length + 1);
    }
    
    int srcSize = length * 2;
    int srcOffset = 0;
    int dstSize;

    alignBeforeArrayAccess(2);

    while (srcSize > 0) {
      dstSize = alignAndComputeBytesToCopy(2, srcSize);

      char c;
      int off = srcOffset;
      for (int left = dstSize; left > 0; left -= 2) {
        c = v.charAt(off);
        
        char c_2nd_surro = 0;
        
        // Surrogates are only written as valid pairs when surrogates are enabled.
        // Copied inline here for performance (double check to write_wchar_internal)
        if (bom && c >= '\uD800' && c <= '\uDFFF') {
          if (off+1>=v.length()) {
            c_2nd_surro = 0;
          } else {
            c_2nd_surro = v.charAt(off+1);
          }
          if (!_AllowUTF16SupplementPlane ||  c_2nd_surro == 0 ||
            c_2nd_surro < 0xDC00 ||  c_2nd_surro > 0xDFFF ||
            c < 0xD800 || c > 0xDBFF) {
            throw new DATA_CONVERSION("Cannot encode Unicode character of value <"
              + v.codePointAt(off)
              + "> as UTF-16 (Value falls within Surrogate range).",
              1330446337, CompletionStatus.COMPLETED_NO);
          } else {
            // output 1st surrogate now
            if (!_byteOrder) {
              _current.data[_offsetInChunk++] = (byte) (c >>> 8);
              _current.data[_offsetInChunk++] = (byte) (c);
            } else {
              _current.data[_offsetInChunk++] = (byte) (c);
              _current.data[_offsetInChunk++] = (byte) (c >>> 8);
            }
            // prepare for output 2nd surrogate
            c= c_2nd_surro;
            off++;      
            left -= 2;
          }
        }
        if (!_byteOrder) {
          _current.data[_offsetInChunk++] = (byte) (c >>> 8);
          _current.data[_offsetInChunk++] = (byte) (c);
        } else {
          _current.data[_offsetInChunk++] = (byte) (c);
          _current.data[_offsetInChunk++] = (byte) (c >>> 8);
        }
        off++;
      }

      srcSize -= dstSize;
      srcOffset += dstSize / 2;
    }

    if (bom) {
      // In this format no terminator is written; only the byte order saved above is restored.
      _byteOrder = bigEndian;
    } else {
      write_wchar((char) 0); // write end-of-string
    }
  }

  /**
   * Writes an instance of array of bytes to this stream.
   *
   * @param octet is the array of <code>byte</code> to write.
   * @param offset is the index of the first element of <code>octet</code>
   *        to write.
   * @param length is the number of elements from <code>octet</code> to write.
   */
  @Override
  public void write_octet_array(byte[] octet, int offset, int length) {
        
    if (_observer!=null && _observer._logger!=null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG) && _have_inputstream) 
      corrupted();

    if (octet == null || octet.length - offset < length) throw new BAD_PARAM();
    
    if(length <  1)  return;
    
    int srcSize = length * 1;
    int srcOffset = offset;
    int dstSize;

    alignBeforeArrayAccess(1);

    while (srcSize > 0) {
      dstSize = alignAndComputeBytesToCopy(1, srcSize);
      System.arraycopy(octet, srcOffset, _current.data, _offsetInChunk, dstSize);
      _offsetInChunk += dstSize;
      srcSize -= dstSize;
      srcOffset += dstSize / 1;
    } 
  }

  /**
   * Writes an array of values by conversion to a stream of bytes.
   * Modes: 1 boolean, 2 char, 3 short, 4 long, 5 float, 6 longlong, 7 double.
   */
  protected void write_array(int mode,
			     int off,
			     int len,
			     boolean[] booleans,
			     char [] chars,
			     short [] shorts,
			     int [] ints,
			     float [] floats,
			     long [] longs,
			     double [] doubles)

  {
    
    if (_observer!=null && _observer._logger!=null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG) && _have_inputstream) 
      corrupted();
    
    int size;
    
	switch(mode) 
      {
	case 1:
	  size = 1;
	  if (booleans == null || booleans.length - off < len) throw new BAD_PARAM();
	  break;
	case 2:
	  size = 1;
	  if (chars == null || chars.length - off < len) throw new BAD_PARAM();
	  break;
	case 3:
	  size = 2;
	  if (shorts == null || shorts.length - off < len) throw new BAD_PARAM();
	  break;
	case 4:
	  size = 4;
	  if (ints == null || ints.length - off < len) throw new BAD_PARAM();
	  break;
	case 5:
	  size = 4;
	  if (floats == null || floats.length - off < len) throw new BAD_PARAM();
	  break;
	case 6:
	  size = 8;
	  if (longs == null || longs.length - off < len) throw new BAD_PARAM ();
	  break;
	case 7:
	  size = 8;
	  if (doubles == null || doubles.length - off < len) throw new BAD_PARAM();
	  break;
	default:
	  throw new IllegalStateException("Invalid mode: " + mode);
      }
    
    if(len <  1 )  return;
    
    int srcSize = len * size;
    int srcOffset = off;
    int dstSize;
    
    alignBeforeArrayAccess(size);
    
    while (srcSize > 0) 
      {
        dstSize = alignAndComputeBytesToCopy(size, srcSize);
        
        int i = srcOffset;
        for (int left = dstSize; left > 0; left -= size) 
          {
	    long tmp;
	    switch(mode) 
            {
	    case 1:
	      _current.data[_offsetInChunk++] = 
		(byte) (booleans[i] ? 1 : 0);
	      break;
	    case 2:
	      char c = chars[i];
	      if (c > 0x00FF)
		throw new DATA_CONVERSION("char " + (int)c + " is not an 8-bit character",
					  1330446337, CompletionStatus.COMPLETED_NO);
	      _current.data[_offsetInChunk++] = (byte) c;
	      break;
	    case 3: 
	      short s = shorts[i];
	      if (!_byteOrder) 
                {
		  _current.data[_offsetInChunk++] = (byte) (s >>> 8);
		  _current.data[_offsetInChunk++] = (byte) (s);
                } 
	      else 
                {
		  _current.data[_offsetInChunk++] = (byte) (s);
		  _current.data[_offsetInChunk++] = (byte) (s >>> 8);
                }
	      break;
	    case 4:
	      int l = ints[i];
	      if (!_byteOrder) 
                {
		  _current.data[_offsetInChunk++] = (byte) (l >>> 24);
		  _current.data[_offsetInChunk++] = (byte) (l >>> 16);
		  _current.data[_offsetInChunk++] = (byte) (l >>> 8);
		  _current.data[_offsetInChunk++] = (byte) (l);
                } 
	      else 
                {
		  _current.data[_offsetInChunk++] = (byte) l;
		  _current.data[_offsetInChunk++] = (byte) (l >>> 8);
		  _current.data[_offsetInChunk++] = (byte) (l >>> 16);
		  _current.data[_offsetInChunk++] = (byte) (l >>> 24);
                }
	      break;
	    case 5:
	      tmp = Float.floatToIntBits(floats[i]);
	      if (!_byteOrder) 
                {
		  _current.data[_offsetInChunk++] = (byte) (tmp >>> 24);
		  _current.data[_offsetInChunk++] = (byte) (tmp >>> 16);
		  _current.data[_offsetInChunk++] = (byte) (tmp >>> 8);
		  _current.data[_offsetInChunk++] = (byte) (tmp);
                } 
	      else 
                {
		  _current.data[_offsetInChunk++] = (byte) tmp;
		  _current.data[_offsetInChunk++] = (byte) (tmp >>> 8);
		  _current.data[_offsetInChunk++] = (byte) (tmp >>> 16);
		  _current.data[_offsetInChunk++] = (byte) (tmp >>> 24);
                }
	      break;
	    case 6:
	      tmp = longs[i];
	      if (!_byteOrder) 
                {
		  _current.data[_offsetInChunk++] = (byte) (tmp >>> 56);
		  _current.data[_offsetInChunk++] = (byte) (tmp >>> 48);
		  _current.data[_offsetInChunk++] = (byte) (tmp >>> 40);
		  _current.data[_offsetInChunk++] = (byte) (tmp >>> 32);
		  _current.data[_offsetInChunk++] = (byte) (tmp >>> 24);
		  _current.data[_offsetInChunk++] = (byte) (tmp >>> 16);
		  _current.data[_offsetInChunk++] = (byte) (tmp >>> 8);
		  _current.data[_offsetInChunk++] = (byte) (tmp);
                } 
	      else 
                {
		  _current.data[_offsetInChunk++] = (byte) tmp;
		  _current.data[_offsetInChunk++] = (byte) (tmp >>> 8);
		  _current.data[_offsetInChunk++] = (byte) (tmp >>> 16);
		  _current.data[_offsetInChunk++] = (byte) (tmp >>> 24);
		  _current.data[_offsetInChunk++] = (byte) (tmp >>> 32);
		  _current.data[_offsetInChunk++] = (byte) (tmp >>> 40);
		  _current.data[_offsetInChunk++] = (byte) (tmp >>> 48);
		  _current.data[_offsetInChunk++] = (byte) (tmp >>> 56);
                }
	      break;
	    case 7:
	      tmp = Double.doubleToLongBits(doubles[i]);
	      if (!_byteOrder) 
                {
		  _current.data[_offsetInChunk++] = (byte) (tmp >>> 56);
		  _current.data[_offsetInChunk++] = (byte) (tmp >>> 48);
		  _current.data[_offsetInChunk++] = (byte) (tmp >>> 40);
		  _current.data[_offsetInChunk++] = (byte) (tmp >>> 32);
		  _current.data[_offsetInChunk++] = (byte) (tmp >>> 24);
		  _current.data[_offsetInChunk++] = (byte) (tmp >>> 16);
		  _current.data[_offsetInChunk++] = (byte) (tmp >>> 8);
		  _current.data[_offsetInChunk++] = (byte) (tmp);
                } 
	      else 
                {
		  _current.data[_offsetInChunk++] = (byte) tmp;
		  _current.data[_offsetInChunk++] = (byte) (tmp >>> 8);
		  _current.data[_offsetInChunk++] = (byte) (tmp >>> 16);
		  _current.data[_offsetInChunk++] = (byte) (tmp >>> 24);
		  _current.data[_offsetInChunk++] = (byte) (tmp >>> 32);
		  _current.data[_offsetInChunk++] = (byte) (tmp >>> 40);
		  _current.data[_offsetInChunk++] = (byte) (tmp >>> 48);
		  _current.data[_offsetInChunk++] = (byte) (tmp >>> 56);
                }
	      break;
	    default: throw new IllegalStateException("Invalid mode: " + mode);
	    }
	    i++;
          }
        srcSize -= dstSize;
        srcOffset += dstSize / size;
      }
  }

  /**
   * Writes an array of booleans to the ORB output stream.
   */
  @Override
  public void write_boolean_array(boolean[] booleans, int off, int len) {
    write_array(1, off, len, booleans, null, null, null, null, null,null);
  }

  /**
   * Writes an array of characters to the ORB output stream.
   */
  @Override
  public void write_char_array(char[] chars, int off, int len) {
    write_array(2, off, len, null, chars,null, null,null,null, null);
  }

  /**
   * Writes an array of wide characters to the ORB output stream.
   */
  @Override
  public void write_wchar_array(char[] chars, int off, int len) {
    int end = off + len;
    int ii = off;
    while (ii < end) {
      char ic = chars[ii];
      // A valid high–low surrogate pair is written through write_wchar_internal, which skips the
      // surrogate-range check. A lone surrogate still goes to write_wchar and is rejected.
      if (_AllowUTF16SupplementPlane && ic >= '\uD800' && ic <= '\uDBFF' && ii + 1 < end) {
	char nextIc = chars[ii+1];
	if (nextIc >= '\uDC00' && nextIc <= '\uDFFF') {
	  write_wchar_internal(ic);
	  write_wchar_internal(nextIc);
	  ii++;
	} else {
	  write_wchar(ic);
	}
      } else {
	write_wchar(ic);
      }
      ii++;
    }
  }

  /**
   * Writes an array of shorts to the ORB output stream.
   */
  @Override
  public void write_short_array(short[] shorts, int off, int len) {
    write_array(3, off, len, null, null,shorts, null, null, null,null);
  }

  /**
   * Writes an array of unsigned shorts to the ORB output stream.
   */
  @Override
  public void write_ushort_array(short[] shorts, int off, int len) {
    write_short_array(shorts, off, len);
  }

  /**
   * Writes an array of ints to the ORB output stream.
   */
  @Override
  public void write_long_array(int[] ints, int off, int len) {
    write_array(4, off, len, null, null,null, ints, null,null, null);
  }

  /**
   * Writes an array of unsigned ints to the ORB output stream.
   */
  @Override
  public void write_ulong_array(int[] ints, int off, int len) {
    write_long_array(ints, off, len);
  }

  /**
   * Writes an array of longs to the ORB output stream.
   */
  @Override
  public void write_longlong_array(long[] longs, int off, int len) {
    write_array(6, off, len, null, null,null, null, null,longs, null);
  }

  /**
   * Writes an array of unsigned longs to the ORB output stream.
   */
  @Override
  public void write_ulonglong_array(long[] longs, int off, int len) {
    write_longlong_array(longs, off, len);
  }

  /**
   * Writes an array of floats to the ORB output stream.
   */
  @Override
  public void write_float_array(float[] floats, int off, int len) {
    write_array(5, off, len, null, null, null, null, floats, null,null);
  }

  /**
   * Writes an array of doubles to the ORB output stream.
   */
  @Override
  public void write_double_array(double[] doubles, int off, int len) {
    write_array(7, off, len, null, null, null, null, null, null,doubles);
  }


  /**
   * Writes an array of Any into the output stream.
   * Capability bit 64 enables the any sequence optimization.
   */
  public void write_any_array(Any[] a, int off, int len) {
      
    // Capability bit 64 turns on type code sharing across all the anys in the array. The cached
    // entries are removed again by cleanupAnySeq.
    if( streamConfig().getCapabilities().isEnabled(Capabilities.VBJ_ANY_OPTIMIZE) ) {
        int temp = setupAnySeq();
        
        for(int ii=off; ii<off+len; ii++)
            write_any(a[ii]);
        
        cleanupAnySeq(temp, false);
    } else
        for(int ii=off; ii<off+len; ii++)
            write_any(a[ii]);
  }

  /**
   * Needed by any sequence optimization
   */
  int setupAnySeq() {
      
    // Without the capability this returns the current cache size, which lets setup and cleanup
    // still pair up.
    if( !streamConfig().getCapabilities().isEnabled(Capabilities.VBJ_ANY_OPTIMIZE) ) {
        if( _anyOptTypeCodes != null ) return _anyOptTypeCodes.size();
        return 0;
    } else {
        _anySeqOptimize = true;
        
        if( _anyOptTypeCodes == null) _anyOptTypeCodes = new ArrayList(TYPECODETABLESIZE);
        return _anyOptTypeCodes.size();
    }
  }
  
  void cleanupAnySeq(int lastSize, boolean lastValue) {
    
    // The entries added since lastSize are removed from _typeCodes in reverse order. The flag is
    // restored to its value before the call, so nested any sequences unwind correctly.
    if( !_anyOptCapability || _anyOptTypeCodes == null ) return;

    // forget the type codes cached since lastSize
    for(int kk=_anyOptTypeCodes.size(); kk> lastSize; kk--)
        _typeCodes.remove(_anyOptTypeCodes.remove(kk-1));
    _anySeqOptimize = lastValue;
  }
  
  boolean getAnySeqOptimization() {
        
    return _anySeqOptimize;
  }

  /**
   * Nothing to close or flush.
   */

  @Override
  public void close() throws IOException { }

  @Override
  public void flush() throws IOException { }

  @Override
  public void write(int i) throws IOException {
    write_octet((byte) i);
  }

  @Override
  public void write(byte[] array) throws IOException {
    write(array, 0, array.length);
  }

  @Override
  public void write(byte[] array, int off, int len) throws IOException {
    write_octet_array(array, off, len);
  }

  /**
   * Returns the number of bytes written to this stream.
   *
   * @return the number of bytes written to this stream.
   */
  public int length() {
    // length() is the greater of the current position and the furthest position recorded before a
    // backward seek.
    int real_end = _lengthToCurrent + _offsetInChunk;
    return real_end > _length ? real_end : _length;
  }
    
  /**
   * Moves the current position to the given offset, allocating
   * chunks as needed.
   */
  public final void offset(int off) {
    
    // Before moving backwards, the current end is recorded in _length so that length() still
    // reports the furthest byte written.
    if ((off < _lengthToCurrent + _offsetInChunk)) {
      int length = length();
      
      if (length > _length) _length = length;
    }
    
    // Chunks are linked in one direction only, so moving back before the current chunk restarts
    // the walk from the head.
    if (off < _lengthToCurrent) { 
      // if current offset had read beyond chunk boundary
      // _current may point to chunk behind offsetInChunk
      // so start from beginning if desired offset is
      // earlier than current upper bound
      _current = _list.head;
      _lengthToCurrent = 0;
      _offsetInChunk = 0;
    }
    
    // Moving forward past the written data adds chunks as needed, so the position can never point
    // beyond the list.
    while (off >= _lengthToCurrent + _current.dataEndOffset) {
      if (_current.next == null) _list.tail = _current.next = _bufferManager.getChunk();
      _lengthToCurrent += _current.dataEndOffset;
      _current = _current.next;
      _alignOffset = _lengthToCurrent - _align;
    }
    
    _offsetInChunk = off - _lengthToCurrent;
    
    if (_observer!=null &&_observer._logger!=null &&_observer._logger.isLoggingAllowed(VBLogLevel.DEBUG) && (_offsetInChunk < 0 || _offsetInChunk > _current.dataEndOffset) ) {
      crash();
    }
        
    // After a seek the alignment history is unknown, so the next write pads again.
    _currentAlign = 1;  
    _alignOffset = _lengthToCurrent - _align;
  }
    
    
  /**
   * Returns the current offset from the beginning of the stream.
   */
  
  public final int offset() {
    return _lengthToCurrent + _offsetInChunk;
  }
    
  /**
   * This moves the live bytes to the front. For start 10 and end 30, bytes 10–29 move to 0–19 and
   * the end becomes 20.
   */
  private static void fixChunk(CDRBufferChunk chunk) {
    int datasize = chunk.dataEndOffset - chunk.dataStartOffset;
    System.arraycopy(chunk.data, chunk.dataStartOffset, 
                     chunk.data, 0, datasize);
    chunk.dataEndOffset = datasize;
    chunk.dataStartOffset = 0;
  }
    
  /**
   * Append input stream at 'off' offset in this stream.
   * @param s input stream to append
   * @param off offset in <code>s</code> from which to append
   */
  public final void copyAndDestroy(CDRInputStream s, int off) {

    s.offset(off);

    // The new length is this stream's length plus whatever in s lies beyond off.
    _length = length() + s.length() - s.offset();

    // A chunk that starts partway in is shifted down to offset 0 so chunk offsets stay zero-based
    // after the splice.
    if (s._offsetInChunk != 0) {
      s._current.dataStartOffset = s._offsetInChunk;
      fixChunk(s._current);
    }
      
    if (s.isFragmented) {
      for (CDRBufferChunk chunk = s._current; chunk != null; chunk = chunk.next)
        if (chunk.dataStartOffset > 0) fixChunk(chunk);
    }
      
    _current.next = _list.tail.next = s._current;
    _list.tail = s._list.tail;
    // s loses its chunks here, so it cannot read them afterwards.
    s._current = s._list.head = s._list.tail = null;
      
    // The current chunk is closed at the write position, and the appended chunks follow it.
    _current.dataEndOffset = _offsetInChunk;
  }
    
  /**
   * Append output stream at 'off' offset in this stream.
   * The chunks of <code>s</code> are taken over and <code>s</code> is cleared.
   */
  public final void copyAndDestroy(CDROutputStream s, int off) {
      
    s.offset(off);

   // set length after appending the rest of s
   _length = length() + s.length() - s.offset();

    // the current chunk of s has to start at its new data
    s._current.dataStartOffset = s._offsetInChunk;
    if (s._offsetInChunk != 0) {
      s._current.dataStartOffset = s._offsetInChunk;
      fixChunk(s._current);
    }
      
    _list.tail.next = s._current;
    _list.tail = s._list.tail;
    s._current = s._list.head = s._list.tail = null;
      
    _current.dataEndOffset = _offsetInChunk;
  }
    
  public String[] _truncatable_ids() {
   
    return _truncatable_ids;
  }
    
  /*
    Same as write_abstract_interface.
   */
  public void write_Abstract(Object o) {
    write_abstract_interface(o);

  }       
    
    
  protected void corrupted(){
    _observer._logger.debug("Output stream write after input stream created!");
    _observer._logger.debug("CDROutputStream.corrupted", new Throwable() /* Stack trace */);
    // The flag is cleared so a stream of later writes is reported only once.
    _have_inputstream = false;
  }
    

  /**
   * Pads the offset to the requested size if it is larger than the
   * current alignment. Used before writing arrays.
   */
  protected void alignBeforeArrayAccess(int requestedSize) {
    // This works like the padding half of align(int) but never switches chunks.
    // alignAndComputeBytesToCopy does that for each piece, so a large array can be spread over
    // several chunks.
    if (requestedSize > _currentAlign)  {
      if(_noBackCompatPadding) {
        // This mask works only for power-of-two sizes, which covers 1, 2, 4 and 8.
        int padding = _offsetInChunk & ( requestedSize-1 );
        if (padding > 0) {
          _offsetInChunk += requestedSize - padding;
        }
      } else {
        int padding = (_alignOffset + _offsetInChunk) % requestedSize;
        if (padding > 0) {
          _offsetInChunk += requestedSize - padding;
        }
      }
    }

    // Set the alignment size to the newly used size
    _currentAlign = requestedSize;
  }

  /**
   * Counts how many bytes can be put in one piece,
   *  allocating an additional chunk if needed.
   *
   * @param size size of one element in bytes
   * @param n number of bytes left to write
   */
  protected int alignAndComputeBytesToCopy(int size, int n) {
    // This returns a byte count that is a whole number of elements. If 13 bytes are left and the
    // element size is 4, it returns 12, and the caller's loop continues in the next chunk. The
    // chunk switch above follows the same rules as align(int).
    int availableWriteBytes;

    if (_offsetInChunk + size > _current.dataEndOffset) {
      if (_offsetInChunk < _current.dataEndOffset) {
        _current.dataEndOffset = _offsetInChunk;
        _offsetInChunk = 0;
      } 
      else
        _offsetInChunk -= _current.dataEndOffset;

      if (_current.next == null)
        _list.tail = _current.next = _bufferManager.getChunk();

      _lengthToCurrent += _current.dataEndOffset;
      _current = _current.next;
      _alignOffset = _lengthToCurrent - _align;
    }

    availableWriteBytes = _current.dataEndOffset - _offsetInChunk;
    
    if (n <= availableWriteBytes) {
      // No more chunks need to be allocated...
      return n;
    } else {
      // A chunk with room for less than one element can only be reported when debug logging is on.
      // Otherwise the result is 0 and the caller loops again.
      if (_observer!=null && _observer._logger!=null &&_observer._logger.isLoggingAllowed(VBLogLevel.DEBUG) && availableWriteBytes < size) {      
        crash();
        throw new MARSHAL("error calculating alignment in writing");
      }
      return availableWriteBytes - (availableWriteBytes % size);
    }
  }

  /**
   * Returns the BufferManager (SingletonBufferManager or CO from ORB)
   */
  protected BufferManagerInterface getBufferManager(com.mivotro.vbroker.CORBA.ORB o) {
    BufferManagerInterface retValue = null;
    
    // A foreign ORB causes a ClassCastException, and a missing manager gives null. Both cases fall
    // back to the singleton in finally.
    try {
      retValue = ((ORB)_orb).cdrBufferManager();
    } catch (ClassCastException ex) {
      // not our ORB implementation; use the singleton below
    } finally {
      if(retValue == null) {
        retValue = SingletonBufferManager.instance();
      }
    }
    
    return retValue;
  }

  /**
   * Sets up logging, the buffer manager and the stream defaults.
   */
  private final void setup(com.mivotro.vbroker.CORBA.ORB orb) {
      
    // The logger is set only for this package's ORB. Every debug check tests _observer for null
    // first.
    if ((_orb = orb) instanceof ORB) {    
      _observer = ((ORB)_orb).getRegistry().getCdrLoggerObserverInstance();
    } else {
      _observer = null;
    }    
    
    _tc3xAlignment = ImmutableStreamConfigImpl.gettc3xAlignment();

    _bufferManager = getBufferManager(_orb);
    
    // The defaults are big-endian and GIOP 1.2 until a caller changes them.
    _byteOrder = false;
      
    /*
      The default stream is GIOP 1.2 (258) compatible, so independent
      writes and reads to the stream are possible.

      NOTE:
      when doing a read  or write operation on this stream need
      to set back the version to the right one
    */
    _version = VERSION_1_2;
     
    _noBackCompatPadding = !ImmutableStreamConfigImpl.getBackCompatPadding();
      
    //load the property manager instance and check for UTF16 Surrogate enabled
    _pm= (_orb instanceof ORB) ? ((ORB)_orb).getPropertyManager() : null;
    
    _AllowUTF16SupplementPlane = _pm != null && _pm.getBoolean("vbroker.orb.enableUTF16Surrogates");
    
  }

  @Override
  public final void destroy() {
    _destroyed = true;
    
    if (_anyOptTypeCodes != null) {
        _anyOptTypeCodes.clear();
    }
    
    _nestedTypeCodes = null;
    _typeCodes = null;
    
    reset_value_tables();
    
        
    // The chunk list may be shared with input streams, so chunks go back only when the last holder
    // releases them.
    if (_list != null) {
      _list.refCount--;
      if (_list.refCount <= 0) {
	CDRBufferChunk c = _list.head;
	while (c != null) { 
          CDRBufferChunk nextChunk = c.next;
	  c.destroy();
          c = nextChunk;
        }
	_current = _list.head = _list.tail = null;
      }
      _list = null;
      _current = null;
    }
      
  }

  protected final int align() {
    return _align;
  }
    
  /**
   * Advances offset to the nearest multiple of <code>alignment</code>,
   * if it is not already, and makes sure <code>alignment</code> bytes
   * are free in the current chunk, moving to the next chunk if not.
   *
   * @param alignment is the power of two value to align with.
   */
  protected final void align(int alignment) {

    // Padding is only added when the new item is wider than the last one written, because a
    // narrower item that follows a wider one is already aligned. With _noBackCompatPadding the
    // padding depends only on the offset inside the chunk: at offset 5 with alignment 4, 5 & 3 =
    // 1, so 3 bytes are skipped and the write starts at 8. Otherwise the offset is measured from
    // the current alignment base through _alignOffset.
    if (alignment > _currentAlign) {
      if(_noBackCompatPadding) {
        int padding = _offsetInChunk & ( alignment-1 );
        if (padding > 0) {
          _offsetInChunk += alignment - padding;
        }
      } else {
        int padding = (_alignOffset + _offsetInChunk) % alignment;
        if (padding > 0) {
          _offsetInChunk += alignment - padding;
        }
      }
    }

    // Set the alignement size to the newly used size
    _currentAlign = alignment;
      
    // If the item does not fit, the current chunk is cut at the write position and writing moves
    // to the next chunk, which is allocated when missing. If the padding already ran past the
    // chunk end, the extra bytes move over as the start offset in the new chunk.
    if (_offsetInChunk + alignment > _current.dataEndOffset) {
        
      if (_offsetInChunk < _current.dataEndOffset) {
        _current.dataEndOffset = _offsetInChunk;
        _offsetInChunk = 0;
      } else
        _offsetInChunk -= _current.dataEndOffset;
        
      if (_current.next == null)
        _list.tail = _current.next = _bufferManager.getChunk();
        
      _lengthToCurrent += _current.dataEndOffset;
      _current = _current.next;
      // _alignOffset is always _lengthToCurrent minus _align, so _alignOffset + _offsetInChunk
      // gives the position relative to the start of the enclosing encapsulation or chunk.
      _alignOffset = _lengthToCurrent - _align;
    }
      
    // This bounds check runs only when debug logging is enabled.
    if (_observer!=null && _observer._logger!=null &&_observer._logger.isLoggingAllowed(VBLogLevel.DEBUG) && (_offsetInChunk < 0 || _offsetInChunk > _current.CHUNK_SIZE)) {
      crash();
      throw new org.omg.CORBA.INTERNAL("Stream constraints violated!");
    }

  }
    
  protected final void orb(ORB orb) {
    _orb = orb;
  }
    
  public final org.omg.CORBA.ORB orb() {
    return _orb;
  }
    
  /**
   * Changing the base means previous alignment no longer applies, so the next write pads again.
   */
  protected final void set_align(int alignment) {
    _align = alignment;
    _currentAlign = 1;
    _alignOffset = _lengthToCurrent - _align;
  }
    
  public final boolean byteOrder() {
    return _byteOrder;
  }
    
  public final void byteOrder(boolean bo) {
    _byteOrder = bo;
  }
    
  /**
   * Reads the sequence of bytes to <code>arg</code> from this stream,
   * starting from <code>offset</code> and reading exactly
   * <code>len</code> number of bytes.
   *
   * @param arg is the byte array to read into.
   * @param offset is the index of the first element of <code>arg</code>
   *        to fill.
   * @param len is the number of bytes to read.
   */
    
  private void read_octet_array(byte[] arg, int offset, int len) {
    int toWrite = len * 1;
    alignBeforeArrayAccess(1);
        
    while (toWrite > 0) { //If all arg has been copied...
            
      // This works like the input-side chunk walk: a chunk's data may start at dataStartOffset,
      // and _lengthToCurrent counts only live bytes.
      if (_offsetInChunk >= _current.dataEndOffset) {
        _offsetInChunk -= _current.dataEndOffset;
        _lengthToCurrent += _current.dataEndOffset - _current.dataStartOffset;
        _current = _current.next;
        _alignOffset = _lengthToCurrent - _align - _current.dataStartOffset;
        _offsetInChunk += _current.dataStartOffset;
      }
            
      int toRead = _current.dataEndOffset - _offsetInChunk;
      int mod = toRead % 1;
      if(mod > 0) {
        toRead += 1 - mod;
      }
      if(toWrite < toRead) {
        toRead = toWrite;
      }
            
      System.arraycopy(_current.data, _offsetInChunk, arg, offset, toRead);
            
      _offsetInChunk += toRead;
      toWrite -= toRead;
      offset += toRead / 1;
    }

  }
    
  /**
   * Returns a new array containing bytes from this stream.
   *
   * @param len is the number of bytes to return.
   * @return a new array.
   */
  private byte[] toByteArray(int len) {
    byte[] array = new byte[len];

    int old_offset = offset();
    // This reads from the start of the stream and then restores the write position, so callers can
    // keep appending afterwards.
    offset(0);
    read_octet_array(array, 0, len);

    offset(old_offset);
    return array;
  }

  public byte[] bytes() {
    return toByteArray(length());
  }

  /**
   * Returns a new array containing the bytes up to the current offset.
   *
   * @return a new array containing bytes from this stream.
   */
  public final byte[] toByteArray() {
    return toByteArray(offset());
  }
    
  public final long skip(long length) throws IOException {
    int available = available();
        
    // When length exceeds what is left, the stream moves to its end and returns only the bytes
    // actually skipped.
    if (length <= available) {
      offset(offset() + (int) length);
      return length; //we could skip all n bytes.
    }
        
    offset(length());
    return available; // we could skip only available() bytes.
  }
    
  public void mark(int readlimit) {
    markSet = true;
    mark_offset = offset();
  }
    
  public void reset() throws IOException {
    if (markSet) offset(mark_offset);
    else throw new IOException("no mark set!");
  }
    
  public boolean markSupported() {
    return true;
  }
    
  public final int available() {
    int ret = length() - offset();
    if (ret < 0) ret = 0;
    return ret;
  }
    
  public void crash() {
    StringBuffer buffer = new StringBuffer();
    buffer.append(getClass().getName() +
      "{length()=" + length() +
      ", _align=" + _align +
      " offset = " + offset() +
      " _offsetInChunk = " + _offsetInChunk +
      " _alignOffset=" + _alignOffset +
      " _current_Align=" + _currentAlign +
      " _lengthToCurrent=" + _lengthToCurrent + 
      " dataoffset=" + _dataOffset +
      " _current=" + _current.toString());
        
    buffer.append("chunk=").append(_currentChunkState);
        
    _observer._logger.debug(buffer.toString());
    _observer._logger.debug("CDROutputStream.crash", new Throwable());
    _observer._logger.debug("}\n_list={");
    CDRBufferChunk chunk = _list.head;
    while (chunk != null) {
      _observer._logger.debug(chunk.toString());
      chunk = chunk.next;
    }
    _observer._logger.debug("}");
  }

 
  /**
   * Returns a string representation of this stream.
   *
   * @return a string representation of this stream.
   */
  @Override
  public String toString() {
    try {
      StringWriter buffer = new StringWriter();
      PrintWriter out = new PrintWriter(buffer);

      int n = length();
      CDRBufferChunk c = _list.head;
      while (c != null && n > 0) {
	if (n < c.dataEndOffset)
	  c.dump(out, n);
	else
          c.dump(out, c.dataEndOffset);
	n -= c.dataEndOffset;
	c = c.next;
      }

      return buffer.toString();
    } catch (Throwable ex) {
      return "<error>";
    }
  }
    
  /**
   * Returns the padding needed to align <code>offset</code> to
   * <code>requestedSize</code>, relative to the current alignment base.
   */  
  public int calculatePadding(int offset, int requestedSize) {
    // This returns the number of padding bytes needed to reach the next multiple of requestedSize
    // relative to the alignment base. With offset 10, base 0 and size 4: 10 % 4 = 2, so it returns
    // 2. Tables store index + padding, because the write_long that follows will start after that
    // padding.
    int padding = (offset - align()) % requestedSize;
    return padding > 0 ? requestedSize - padding : 0;
  }
  
  public final GiopBufferList list() {
    return _list;
  }
    
  public short version() {
    return _version;
  }

  public void setVersion(short version) {
    _version = version;
  }

  public StreamConfig streamConfig() {
    
    // The default config is created lazily, and _anyOptCapability is taken from it at the same
    // time.
    if(_config == null) {
      _config = ImmutableStreamConfigImpl.defaultConfiguration();
      ((StreamConfigImpl)_config).setCapabilities(Capabilities.createStreamLevelCapabilities());
      _anyOptCapability = _config.getCapabilities()
              .isEnabled(Capabilities.VBJ_ANY_OPTIMIZE);
    }
    return _config;
  }

  public void setStreamConfig(StreamConfig config) {
    if (config != null) {
      _anyOptCapability = config.getCapabilities().isEnabled(Capabilities.VBJ_ANY_OPTIMIZE);
    } else {
      _anyOptCapability = false;
    }
    _config = config;
  }

  public boolean isAlternativeMappingOn() {
    // The capability bit 32 result is cached, so later changes to the config do not show through
    // here.
    if (_alternativeMappingBitChecked) return _alternativeMappingBitOn;
    else {
      _alternativeMappingBitOn = streamConfig().getCapabilities().isEnabled(Capabilities.ALTERNATIVE_RMI_IIOP_MARSHALING);
      _alternativeMappingBitChecked = true;
    }
    return _alternativeMappingBitOn;
  }

  /**
   * Returns whether the peer supports capabilities; the result is cached.
   * @return boolean.
   */
  public boolean peerSupportsCapabilities() {
    if (_capabilitiesSupportChecked) return _peerSupportsCapabilities;
    else {
      _peerSupportsCapabilities = streamConfig().peerSupportsCapabilities();
      _capabilitiesSupportChecked = true;
    }
    return _peerSupportsCapabilities;
  }
  
   public boolean isAtLeastVersion(short newVersion) {
      
      // Major and minor versions are compared separately. 0x0102 is at least 0x0101, but 0x0201 is
      // not at least 0x0102, since 1 < 2 in the minor byte.
      return (((_version & 0xFF00) >= (newVersion & 0xFF00)) &&
            ((_version & 0xFF) >= (newVersion & 0xFF)));
   }
   
   /**
    * Marks the beginning of a chunked block.
    */
   protected void write_chunk_size() {
       // The zero is a placeholder. end_block later overwrites it with the chunk length.
       write_long(0); // placeholder chunk size
   }
   
   /**
    * Marks the end of a chunked block. Nothing to do here.
    */
   protected void end_chunk_block() {
   }
   
  // Valuetype
  /**
   * Gets the absolute offset from the beginning of the data stream.
   */
  protected int absoluteOffset() {
      return offset();
  }
   
  /**
   * Writes an CDR indirection.
   *
   * @param offset Absolute offset from the beginning of the stream.
   */
  protected void write_indirection(int offset) {
      // An indirection is the marker -1 followed by a negative distance. The distance is taken
      // after the marker is written, so it is measured from the distance field itself. For a
      // target of 100 with the -1 at 200–203, the value written is 100 - 204 = -104.
      write_long(-1);
      write_long(offset - absoluteOffset());
  }
   
  // EncapsulationHandlerClient

  protected void start_encapsulation() {
      // Nothing to do here
  }
   
  protected void end_capsulation() {
      // Nothing to do here
  }
   
  private static final class TypeCodeWriter {
    
    private CDROutputStream stream;
    private com.mivotro.vbroker.typecode.TypeCode typeCode;
    private int typeID = -1;
    private boolean isChunked;
    
    TypeCodeWriter(CDROutputStream stream) {
      this.stream = stream;
    }
    
    /**
     * Initializes the TypeCodeWriter with a <code>TypeCode</code>.
     */
    void init(TypeCode tc) {
      if(tc == null) {
        // Building this message with a null tc just produces the text "null".
        throw new MARSHAL("Invalid TypeCode [" + tc + "]");
      }
      try {
        typeCode = (tc instanceof com.mivotro.vbroker.typecode.TypeCode
                    ? (com.mivotro.vbroker.typecode.TypeCode)tc
                    : com.mivotro.vbroker.typecode.TypeCode.convertToMivotro(tc));
      } catch (Throwable ex) {
        throw new MARSHAL(ex.getMessage());
      }

      typeID = typeCode.type();

      // type 1 is a recursive type code; write its delegate
      if (typeID == 1) {
        typeCode = ((RecursiveTypeCode)typeCode).getDelegate();
      }

      isChunked = needsEncapsulation();
    }
    
    /**
     * Writes the <code>TypeCode</code> in the appropriate way.
     */
    void write() {
      if(stream.streamConfig().typecodeIndirection()) {
        if( stream.streamConfig().topLevelTCIndirection()>1 ) writeWithOptimizedIndirection();
        else writeWithIndirection();
      } else writeTypeCode();
    }
    
    /**
     * Writes the <code>TypeCode</code>.
     */
    private void writeTypeCode() {
      stream.write_long(typeCode.kind().value());
      if(isChunked) { // encapsulate complex type codes
        if(stream._encapsulations == null) {
          stream._encapsulations = new ArrayList();
        }
        startEncapsulation();
        typeCode.write(stream);
        endEncapsulation();
      } else {
        typeCode.write(stream);
      }
    }
    
    
    /**
     * Writes the <code>TypeCode</code> into stream.
     * This method implements the "optimized indirection" algorithm.
     */
    private void writeWithOptimizedIndirection() {
      
      try {
        // _nesting counts how deeply type code writes are nested. The tables are created only by
        // the outermost call, and the finally block decrements it even when a write throws.
        if (stream._nesting++ == 0) {
          if (stream._typeCodes == null)
            stream._typeCodes = new UnGuardedHashtableOfInts(TYPECODETABLESIZE);
          if (stream._nestedTypeCodes == null)
            stream._nestedTypeCodes = new UnGuardedHashtableOfInts(TYPECODETABLESIZE);
        }
        
        if (mayBeIndirected()) {
          
          int index = Integer.MIN_VALUE;
          
          switch (stream._nesting) {
      
            case 1:
              // we are at the top level of the typeCode
              if ((index = stream._typeCodes.get(typeCode)) !=
                  Integer.MIN_VALUE) {
                stream.write_long(-1);
                // This refers back to the earlier copy of the same type code. Only kinds allowed
                // by mayBeIndirected reach this point.
                stream.write_long(index - stream.absoluteOffset());
                return;
              } else {
                index = stream.absoluteOffset();


                // The first occurrence is registered in both tables at the aligned offset where
                // its kind long will start.
                stream._typeCodes.put(typeCode,
                                        index
                                        + stream.calculatePadding(index,
                                                                4));
                stream._nestedTypeCodes.put(typeCode,
                                        index
                                        + stream.calculatePadding(index,
                                                                4));
 
              }
              break;
            default:
              // we are nested inside the typeCode
              if ((index = stream._nestedTypeCodes.get(typeCode)) !=
                  Integer.MIN_VALUE) {
                stream.write_long(-1);
                stream.write_long(index - stream.absoluteOffset());
                return;
              } else {
                index = stream.absoluteOffset();
                
                stream._nestedTypeCodes.put(typeCode, index
                                            + stream.calculatePadding(index,
                                                                4));
             
              }
          
          }
        }
        writeTypeCode();
      } finally {
        // Entries in the nested table are valid only within one top-level type code, so they are
        // dropped when that type code is complete. _typeCodes keeps its entries.
        if (--stream._nesting == 0) {// level 0
          if (stream._nestedTypeCodes != null)
            stream._nestedTypeCodes.clear();
        }
      }
    }
   
    /**
     * Writes the <code>TypeCode</code> into stream.
     * This method implements the "simple indirection" algorithm.
     */
    private void writeWithIndirection() {
      try {
        if (stream._nesting++ == 0) {
          if (stream._typeCodes == null)
            stream._typeCodes = new UnGuardedHashtableOfInts(TYPECODETABLESIZE);
        }
        if (mayBeIndirected()) {
          int index;
          if ((index = stream._typeCodes.get(typeCode)) !=
              Integer.MIN_VALUE) {
            stream.write_long(-1);
            stream.write_long(index - stream.absoluteOffset());
            return;
          } else {
            index = stream.absoluteOffset();
	    
            stream._typeCodes.put(typeCode, index
                                            + stream.calculatePadding(index,
                                                                4));
            
            // While the any sequence optimization is active, each cached type code is also
            // recorded so cleanupAnySeq can remove it later.
            if( stream._anySeqOptimize ) {
                // cache typeCode encountered, if any seq possible.
                stream._anyOptTypeCodes.add(typeCode);
            }
          }
        }
        writeTypeCode();
      } finally {
        --stream._nesting;
        
        // keep the cached type codes while the any sequence optimization is active
        if ((stream._nesting == 0) && !stream._anySeqOptimize) {
          stream._typeCodes.clear();
        }
      }
    }
    
    /** Returns <code>true</code> if the typecode needs encapsulation etc. */
    private boolean needsEncapsulation() {
      switch (typeCode.type()) {
        case com.mivotro.vbroker.typecode.TypeCode.NAMED:
        case com.mivotro.vbroker.typecode.TypeCode.BOUND_CONTENT:
        case com.mivotro.vbroker.typecode.TypeCode.NAMED_CONTAINER:
        case com.mivotro.vbroker.typecode.TypeCode.NAMED_CONTENT:
        case com.mivotro.vbroker.typecode.TypeCode.RECURSIVE_SEQUENCE:
        case com.mivotro.vbroker.typecode.TypeCode.UNION:
        case com.mivotro.vbroker.typecode.TypeCode.VALUE:
          return true;
        default:
          return false;
      }
    }
    
    /** Returns <code>true</code> if indirection can be used. */
    private boolean mayBeIndirected() {
      // These kinds, which are those with encapsulated parameters, are the only ones that can be
      // indirected.
      switch (typeCode.type()) {
        case com.mivotro.vbroker.typecode.TypeCode.NAMED:
        case com.mivotro.vbroker.typecode.TypeCode.BOUND_CONTENT:
        case com.mivotro.vbroker.typecode.TypeCode.NAMED_CONTAINER:
        case com.mivotro.vbroker.typecode.TypeCode.NAMED_CONTENT:
        case com.mivotro.vbroker.typecode.TypeCode.RECURSIVE_SEQUENCE:
        case com.mivotro.vbroker.typecode.TypeCode.UNION:
        case com.mivotro.vbroker.typecode.TypeCode.VALUE:
          return true;
        default:
          return false;
      }
    }
    
    /** Starts a new encapsulation. */
    private void startEncapsulation() {
      // The position before the length placeholder is saved so endEncapsulation can patch the real
      // length there.
      stream._encapsulations.add(stream.getState(new State()));
      stream.write_long(0); // dummy length
      stream.start_encapsulation();
      // The alignment base is set to the offset right after the length long, so offsets inside the
      // encapsulation start from its byte-order flag.
      stream.set_align(stream.offset());
      stream.write_boolean(stream.byteOrder());
    }
    
    /** Ends the last started encapsulation. */
    private void endEncapsulation() {
      // len runs from the alignment base, at the byte-order flag, to the current offset. This
      // count excludes the length long itself.
      int len = stream.offset() - stream.align();
      
      // remove the State to which this length value applies and restore the
      // old alignment
      State s = (State) stream._encapsulations.remove(stream._encapsulations.size() - 1);
      
      stream.set_align(s._align);
      
      // write length
      stream.getState(stream._mark);
      stream.setState(s);
      stream.write_long(len);
      stream.setState(stream._mark);
      
      stream.end_capsulation();
    }
    
  }
  
  /**
   * Class that writes an object as a value type.
   */
  private static final class ValueTypeWriter {
    
    private CDROutputStream stream;
    private String repId;
    private Class valueClass;
    private BoxedValueHelper factory;
    private Serializable value;
    
    // others
    private int tag;
    private String baseURL;
    private String[] repIdArray;
    private String repIdFirst;
    private boolean multiRepId;
    private boolean isBoxed;
    private boolean isJavaString;
    private boolean isCustom;
    private boolean isJavaType;
    private boolean isTrancatable;
    private boolean isChunked;
    private boolean isFormalArgument;
    
    /**
     * Constructor.
     */
    ValueTypeWriter(CDROutputStream stream,
                    java.io.Serializable obj,
                    String repId,
                    Class valueClass,
                    BoxedValueHelper factory) {
      this.stream = stream;
      this.value = obj;
      this.repId = repId;
      this.valueClass = valueClass;
      this.factory = factory;
      
      // 0x7fffff00 is the base of every value tag. The flags OR'd in below are 1 for a codebase
      // URL, 2 for a single repository id, 6 for a list of ids, and 8 for chunked encoding. A
      // chunked value with one id gets 0x7fffff0a.
      tag = 0x7fffff00;
      
      isBoxed = this.factory != null;
      isFormalArgument = isBoxed;
      // A negative _depthCount means the writer is already inside a chunked value, so every nested
      // value must also be chunked.
      isChunked = (this.stream._depthCount < 0);
      
      if(this.stream._valueObjectTable == null) {
        this.stream._valueObjectTable = new IdentityHashtableOfInts();
      }
    }
    
    /**
     * Writes the object as a value.
     */
    void value() {
      if(value == null) { // if value is null then write null_tag()
        null_tag();
      } else {
        // A value that was already written is written as an indirection.
        int offset = 0;
        // Values are matched by identity, so writing the same object twice produces an indirection
        // to its first tag.
        if((offset = stream._valueObjectTable.get(value)) != Integer.MIN_VALUE) {
          stream.write_indirection(offset);
        } else {
          // End any open chunked block.
          end_block();

          if(value_tag()) {
            codebase_URL();
            type_info();
            state();
          }
        }
      }
    }
    
    /**
     * Writes a value tag.
     */
    private boolean value_tag() {
      // Values that are neither boxed, custom nor streamable go through the RMI value handler.
      isCustom = value instanceof CustomValue;
      isJavaString = value instanceof String;
      if (!isBoxed && !isCustom && !(value instanceof StreamableValue)) {
	// Writing a Java value through the RMI value handler:
	isJavaType = true;
	if (stream._valueHandler == null) {
	  stream._valueHandler = Util.createValueHandler();
	}

	if(!isJavaString) {
	  // Allow for replace first:
	  Serializable o = stream._valueHandler.writeReplace(value);
	  // When writeReplace returns a different object, that object is written instead. The original
	  // is registered at the replacement's position, so later references to it produce an
	  // indirection.
	  if(!o.equals(value)) { // no good e.g. for String - we get in loop
	    int offset = 0;
	    offset = stream.absoluteOffset();
	    stream._valueObjectTable.put(value, offset + stream.calculatePadding(offset, 4));
	    stream.write_value(o);
	    return false;
	  }
	}
	// Prepare basic info:
	Class valueCls = value.getClass();
	// RepId:
	if(isJavaString) {
	  repIdFirst = "IDL:omg.org/CORBA/WStringValue:1.0";
	} else {
	  repIdFirst = stream._valueHandler.getRMIRepositoryID(valueCls);
	}
	// Custom marshaling from the value handler is checked only for the outermost value.
	if(stream._depthCount == 0L) { 
	  // Outer value...
	  isCustom = stream._valueHandler.isCustomMarshaled(valueCls);
	}
	// Codebase:
	baseURL = Util.getCodebase(valueCls);
      } else {
	// Writing an IDL value, boxed value or custom value
	
	// verify we have enough run time type information
	if(repId == null && valueClass == null) {
	  throw new MARSHAL("Can't determine argument type for value", 1330446337,
				CompletionStatus.COMPLETED_MAYBE);
	}
	// get the repository id for marshaling
	if(isJavaString) {
	  if(!isBoxed) {
	    repIdFirst = "IDL:omg.org/CORBA/WStringValue:1.0";
	  } else {
	    repIdFirst = factory.get_id();
	  }
	} else if(!isBoxed) {
	  repIdArray = ((ValueBase)value)._truncatable_ids();
	  if(repIdArray != null) {
	    if(repIdArray.length > 0) {
	      repIdFirst = repIdArray[0];
	      if(repIdArray.length > 1) {
		multiRepId = true;
	      }
	    }
	  } else {
	    repIdFirst = null;
	  }
          
	  // The value counts as a formal argument when its id or class matches what the caller
	  // expected. In that case no type information is needed unless the value is Java-typed.
	  isFormalArgument =
	    ((repId != null && repId.equals(repIdFirst)) || (valueClass != null && valueClass == value.getClass()));
          
	  if (!isFormalArgument) {
	    isTrancatable = multiRepId;
	  }
	}
      }
      // derive the value tag
      if(stream._depthCount < 0L || isCustom || isTrancatable) {
        isChunked = true;
        tag = tag | 0x00000008;
        --stream._depthCount;
      }
      if(baseURL != null) { // URL Tag?
        tag = tag | 0x00000001;
      }
      if(isJavaType || isJavaString) {
        tag = tag | 0x00000002;
      } else {
        if(!isFormalArgument) {
          tag = tag | (multiRepId ? 0x00000006 : 0x00000002);
        }
      }
      if((tag & 0x00000006) != 0) {
        // A tag that needs type information must have an id to write, or the receiver could not
        // decode the value.
        if(repIdFirst == null || (multiRepId && (repIdArray == null || repIdArray.length == 0))) {
          throw new MARSHAL("Can't marshal type information for value",
                              1,
                              CompletionStatus.COMPLETED_MAYBE);
        }
      }
      if(tag < 0x7fffff00 || tag > 0x7fffffff) {
        throw new MARSHAL("Error calculating value tag [" + tag + "]",
                            1,
                            CompletionStatus.COMPLETED_MAYBE);
      }
      
      // writing the Value Header (i.e. the value tag):
      stream.write_long(tag);
      
      // Register the value at the offset of its tag:
      int valOffset = stream.offset() - 4;
      stream._valueObjectTable.put(value, valOffset);

      return true;
    }
    
    /**
     * Writes the <code>typeinfo</code> of the value.
     */
    private void type_info() {
      if(stream._typeInfoTable == null) { // not here on recursion
        stream._typeInfoTable = new UnGuardedHashtableOfInts();
      }
      switch(tag & 0x00000006) {
        case 0x00000002:
          repository_id();
          break;
        case 0x00000006:
          rep_ids();
          break;
      }
    }
    
    /**
     * Writes the <code>state</code> of the value.
     */
    private void state() {
      if(!isChunked) {
        octets();
      } else {
        value_data();
        end_tag();
      }
    }
    
    /**
     * Writes the value in chunks
     */
    private void value_data() {
      value_block();
    }
    
    /**
     * Write a list of strings for value type info
     */
    private void rep_ids() { // rep_ids
      // A depth of -1 means the outermost chunked value. Only there may the id list be truncated
      // at the id the caller expected.
      if(stream._depthCount == -1) {
        writeSetOfStrings(repIdArray, stream._typeInfoTable, true, repId);
      } else {
        writeSetOfStrings(repIdArray, stream._typeInfoTable, false, null);
      }
    }
    
    /**
     * Writes a value type info entry as a single entry
     */
    private void repository_id() {
      writeString(repIdFirst, stream._typeInfoTable);
    }
    
    private void value_block() {
      block_size_tag();
      octets();
    }
    
    /**
     * Writes <code>null</code> value tag.
     */
    private void null_tag() {
      stream.write_long(0);
    }
    
    
    private void indirection_tag() {
      stream.write_long(-1);
    }
    
    /**
     * Writes the codebase URL's.
     */
    private void codebase_URL() {
      if((tag & 0x00000001) == 0x00000001) {
        // Don't allocate the table unless we need to.
        if(stream._codebaseURLTable == null) {
          stream._codebaseURLTable = new UnGuardedHashtableOfInts(CODEBASETABLESIZE);
        }
        writeString(baseURL, stream._codebaseURLTable);
      }
    }
    
    private void block_size_tag() {
      // The position of the size long is saved here. The alignment base moves past it so end_block
      // can compute the chunk length as offset() - align().
      stream._currentChunkState = stream.getState(new State());
      stream.write_chunk_size();
      stream.set_align(stream.offset());
    }
    
    /**
     * Ends the chunked block and write an end tag.
     */
    private void end_tag() {
      end_block();
      
      // Write an end tag.
      writeEndTag();
      
      // _depthCount is only added to for chunked stuff.
      if(stream._depthCount < 0) {
        // If the writer is still inside an outer chunked value, a new chunk is opened for the
        // outer value's remaining data.
        block_size_tag();
      }
    }
    
    private void indirection(int offset) {
        stream.write_long(offset - stream.absoluteOffset());
    }
    
    private void octets() { // value octets
      
      // A plain String is sent as a WStringValue, with its state as a wide string.
      if(!isBoxed && isJavaString) { //this is a Java <code>String</code> type
        // write out the content as the (octet seq) value for the WStringValue valuetype
        stream.write_wstring((String)value);
      } else if(isJavaType) {
        if(value instanceof org.omg.CORBA.portable.IDLEntity) {
          // IDL entity: use the write method of its helper
          Class clzz = value.getClass();    
          try {
            Method method = ((com.mivotro.vbroker.orb.ORB)stream._orb).get_write_method(clzz);
            
            // The parameter array is reused across calls. Slot 0 always holds this stream and slot
            // 1 the value, for the static helper write method.
            if(stream._writeParams == null) {
              stream._writeParams = new java.lang.Object[2];
              stream._writeParams[0] = stream;
            }
            stream._writeParams[1] = value;
            method.invoke(null, stream._writeParams);
          } catch(Exception ex) {
            throw new MARSHAL("Error invoking write on class " + clzz.getName() + "Helper [" + ex.getMessage() + "]");
          }
        } else {
          // RMI java type
          // use the ValueHandler to write the value
          stream._valueHandler.writeValue(stream, value);
        }
      } else if(isBoxed) {
        factory.write_value(stream, value);
      } else {
        if(isCustom) {
          ((CustomMarshal)value).marshal(stream);
        } else {
          ((StreamableValue)value)._write(stream);
        }
      }
    }


/* Writes a string and if the string has already been written, writes an indirection instead.
 * @param val String to write.
 * @param table Table of cached strings.
 */
    private void writeString(String val, UnGuardedHashtableOfInts table) {

      // Repeated strings in the same table are written as indirections to the first copy. The
      // first copy is recorded at the aligned offset of its length long.
      int offset = table.get(val);
      if (offset != Integer.MIN_VALUE)
        stream.write_indirection(offset);
      else {
        offset = stream.absoluteOffset();
        table.put(val, offset +
                stream.calculatePadding(offset,4));
        stream.write_string(val);
      }
    }


    /**
     * Write a full or truncated rep id list.
     * @param val List of strings to write, possibly truncated.
     * @param table Table of cached strings and lists.
     * @param topLevel is true if this is the top-level of the type.
     * @param repId Rep id at which the list is truncated.
     */
    private void writeSetOfStrings(String[] val, UnGuardedHashtableOfInts table, boolean topLevel, String repId) {

      int offset = table.get(val);
      if (offset != Integer.MIN_VALUE) {
        stream.write_indirection(offset);
        return;
      }
       
      int size = val.length;
      // The list is cut just after the expected id. With ids {A, B, C} and B expected, size
      // becomes 2. If the id is not found, size ends at val.length and the full list is written.
      if (topLevel && repId != null) {
        for (size = 0 ; size < val.length ; size++) {
          if (repId.equals(val[size])) {
            size++; // offset + 1
            break;
          }
        }
      }
      stream.write_long(size); // write whole or truncated list
      // Only complete lists are cached, so an indirection never points at a truncated copy.
      if (size == val.length)
        table.put(val, stream.offset() - 4);

      for (int i=0 ; i<size ; i++) {
        writeString(val[i], table);
      }
      return;
    }


    
    /**
     * End a chunked block. Returns <code>true</code> if there was a
     * chunked block to end.
     */
    private boolean end_block() {
      // A chunk is open only when _depthCount is negative and a size placeholder was recorded by
      // block_size_tag.
      if(stream._depthCount < 0 && stream._currentChunkState != null) {
        int len = stream.offset() - stream.align();
        
        // Save current "state"
        State len_s = stream._currentChunkState;
        stream._currentChunkState = null;
        
        // Restore old alignment.
        stream.set_align(len_s._align);
        
        // An empty chunk is removed by rewinding over its size placeholder, and _length is cut
        // back to match. Otherwise a zero-length chunk would be sent.
        if(len == 0) {
          // Nothing was written in this chunk, drop its size tag.
          stream.setState(len_s);
          // Reset the stream length since it has changed.
          stream._length = stream.offset();
        } else {
          // Write out the chunk length.
          // Move to state where length must be written.
          stream.getState(stream._mark);
          stream.setState(len_s);
          // Write length.
          stream.write_long(len);
          // restore states
          stream.setState(stream._mark);
          stream.end_chunk_block();
        }
        
        return true;
      }
      return false;
    }
    
    /**
     * Writes an end tag.
     */
    private void writeEndTag() {

      // The beginning and end of the current end chunk region.
      int offset = stream.offset();

      // Undo the end chunk if the last thing written was an
      // end chunk.
      if (offset == stream._endEndTag) {
        stream.offset(stream._beginEndTag);
      } else {
        stream._beginEndTag = offset;
      }
      
      // Write end tag; depths below Integer.MIN_VALUE are written as two longs.
      if (stream._depthCount < Integer.MIN_VALUE) {
        stream.write_long(0);
        stream.write_long((int)(stream._depthCount - Integer.MIN_VALUE));
      } else {
        stream.write_long((int)stream._depthCount);
      }

      // Leave this nesting level.
      stream._depthCount++;

      // At this point the end tag is exactly at end of the stream so set length.
      stream._length = stream._endEndTag = stream.offset();
    }
    
  }
  
  
  /**
   * Class to hold a stream position.
   */
  public static final class State {
    CDRBufferChunk _current;
    /** Offset up to current chunk. */
    int _lengthToCurrent;
    /** Offset in current chunk. */
    int _offsetInChunk;
    int _align;
    
    protected State() {
    }
  }
   
}
