/*
 * Decodes CDR-encoded CORBA data held in a linked list of buffer chunks, reading primitives,
 * arrays, strings, object references, TypeCodes, anys and valuetypes while honouring byte order,
 * padding and the chunked encoding of values. Every primitive read goes through alignForReading,
 * which pads the position and steps into the next chunk once the current one is used up, while
 * offset() and offset(int) convert between a stream-wide position and a chunk-local index. The
 * nested TypeCodeReader keeps offset-keyed tables so a later TypeCode can point back to an earlier
 * one. ValueTypeReader walks value tags, codebase URLs, repository ids, chunks and end tags, and
 * records each value by its offset so indirections can resolve it. Buffers may be shared with
 * output streams through a reference count, and destroy frees the chunks only when that count
 * drops to zero.
 */
package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.IOP.IOR;
import com.mivotro.vbroker.IOP.IORHelper;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.IORValueImpl;
import com.mivotro.vbroker.Logging.LoggerObserverImpl;
import com.mivotro.vbroker.typecode.RecursiveTypeCode;
import com.mivotro.vbroker.typecode.TypeCode;
import com.mivotro.vbroker.util.IntMap;
import com.mivotro.vbroker.util.RMIRefactor;
import com.mivotro.vbroker.util.RepIdFunctions;
import com.mivotro.vbroker.util.UnGuardedIntMap;
import com.mivotro.vbroker.util.VBLogLevel;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;

import javax.rmi.CORBA.Util;
import javax.rmi.CORBA.ValueHandler;

import org.omg.CORBA.Any;
import org.omg.CORBA.AnySeqHolder;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BooleanSeqHolder;
import org.omg.CORBA.CharSeqHolder;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.Context;
import org.omg.CORBA.CustomMarshal;
import org.omg.CORBA.DATA_CONVERSION;
import org.omg.CORBA.DataInputStream;
import org.omg.CORBA.DoubleSeqHolder;
import org.omg.CORBA.FloatSeqHolder;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.LongLongSeqHolder;
import org.omg.CORBA.LongSeqHolder;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.OctetSeqHolder;
import org.omg.CORBA.OctetSequenceHolder;
import org.omg.CORBA.Principal;
import org.omg.CORBA.ShortSeqHolder;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.ULongLongSeqHolder;
import org.omg.CORBA.ULongSeqHolder;
import org.omg.CORBA.UShortSeqHolder;
import org.omg.CORBA.WCharSeqHolder;
import org.omg.CORBA.WStringValueHelper;
import org.omg.CORBA.portable.BoxedValueHelper;
import org.omg.CORBA.portable.CustomValue;
import org.omg.CORBA.portable.IDLEntity;
import org.omg.CORBA.portable.IndirectionException;
import org.omg.CORBA.portable.StreamableValue;
import org.omg.CORBA.portable.ValueFactory;
import org.omg.SendingContext.RunTime;

public class CDRInputStream extends InputStream 
implements DataInputStream, Constants {

    // offset relative to start of message(either header or body)
    public int _absoluteOffset = 0;

    protected com.mivotro.vbroker.CORBA.ORB _orb;  
    /**
     * Source of the logger used for debug dumps and string decoding errors; set only when the ORB
     * is the package's own ORB class, otherwise null, so each use checks it first.
     */
    protected LoggerObserverImpl _observer;

    // offset relative to start of message body
    private int _dataOffset;
    /**
     * Copied from the VBJ_ANY_OPTIMIZE capability whenever a configuration is installed or
     * defaulted.
     */
    private boolean _anyOptCapability;      // initialized to false
    /**
     * While true, readWithIndirection keeps _typeCodes after a top-level TypeCode, so later anys
     * in the same sequence can refer back to earlier TypeCodes; set by setupAnySeq and restored by
     * cleanupAnySeq.
     */
    private boolean _anyOptimize;           // initialized to false
    private IntMap _nestedIndirectionTable;

    /**
     * Depth of TypeCode reads in progress; the offset tables are created when it rises from 0 and
     * cleared when it falls back to 0.
     */
    private int _nesting;

    // for indirection(typecodes and other)
    private static final int TYPECODETABLESIZE = 17;
    /**
     * Maps the stream offset of a TypeCode's kind field to the TypeCode read there, the lookup
     * used for an indirection (kind -1).
     */
    private UnGuardedIntMap _typeCodes;
    /**
     * Used only by the optimized indirection mode; holds every TypeCode of the current outermost
     * read, nested ones included, and is cleared when that read ends.
     */
    private UnGuardedIntMap _nestedTypeCodes;
    /**
     * Offsets added to _typeCodes while any optimization is on, kept in insertion order so
     * cleanupAnySeq can remove exactly those added after a saved size.
     */
    private ArrayList _anyOptTypeCodes;
    /**
     * Stack of saved alignment base and byte order, one entry per open TypeCode encapsulation.
     */
    private ArrayList _encapsulations;
    /**
     * Maximum accepted buffer length; zero or negative disables the check in isBufferSizeInvalid.
     */
    private int _cdrMaxInputBufferSize = 0;

    /**
     * Index into _current.data, so it already includes the chunk's dataStartOffset.
     */
    protected int _offsetInChunk;
    /**
     * Total number of readable bytes across all chunks; available() and the bounds checks compare
     * against it.
     */
    protected int _length;
    /**
     * Sum of the data lengths of every chunk before _current, used to turn chunk-local indexes
     * into stream positions.
     */
    protected int _lengthToCurrent;
    /**
     * Stream position that padding is measured from; moved by set_align at the start of an
     * encapsulation or value chunk.
     */
    private int _align;

    protected GiopBufferList _list;
    public CDRBufferChunk _current;
    /**
     * false means big-endian (first byte is most significant), true means little-endian.
     */
    protected boolean _byteOrder;

    protected BufferManagerInterface _bufferManager;

    private boolean _destroyed;

    private Throwable _constructionStackTrace;
    /**
     * Alignment of the previous read; padding is skipped only when the next read needs a larger
     * alignment, so consecutive same-sized reads never re-pad.
     */
    protected int _currentAlign;
    /**
     * Kept equal to _lengthToCurrent - _align - dataStartOffset, so _alignOffset + _offsetInChunk
     * is the position relative to _align; recomputed whenever _current or _align changes.
     */
    protected int _alignOffset;

    protected boolean markSet;
    protected int mark_offset;

    /**
     * Created on first use by streamConfig() when no configuration was supplied.
     */
    protected StreamConfig _config;
    private short _version;

    // initialized to false.
    public boolean _alternativeMappingBitChecked;
    /**
     * Cached value, valid only once _alternativeMappingBitChecked is true.
     */
    public boolean _alternativeMappingBitOn;    

    /**
     * Same lazy caching scheme as the alternative-mapping flags.
     */
    private boolean _capabilitiesSupportChecked = false;
    private boolean _peerSupportsCapabilities = false;
    
    // marshal without backward-compatible pad bytes
    protected boolean _noBackCompatPadding = true;

    // current chunk being read
    protected Chunk _currentChunk;

    /**
     * Created on first Java-typed value and then reused for the life of the stream.
     */
    private ValueHandler _valueHandler;

    /**
     * Maps the offset of each value's tag to the decoded value so indirection tags can return the
     * same object.
     */
    private UnGuardedIntMap _valueObjectTable;

    /**
     * Offsets of Java values whose reading has started but not finished; an indirection to one of
     * them raises IndirectionException.
     */
    private UnGuardedIntMap _javaValueTable;
    /**
     * Maps offsets of repository ids (String) and repository-id lists (String[]) to their decoded
     * form, for type-info indirections.
     */
    private UnGuardedIntMap _typeInfoTable;

    private static final int CODEBASETABLESIZE = 17;

    private UnGuardedIntMap _codebaseURLTable;

    /**
     * Set only while a ValueFactory reads a value; most read methods refuse to run while it is
     * set, so the factory must first call read_value(Serializable), which clears it.
     */
    private ValueTypeReader _callbackReader;

    /**
     * Zero outside chunked values and decremented once per chunked value entered, so negative
     * values mean the position is inside chunk data.
     */
    protected long _depthCount;
    private long _endTag;

    /**
     * _loader is used for class loading during one read and is restored to _contextLoader
     * afterwards.
     */
    private ClassLoader _loader, _contextLoader;

    /**
     * Parameter list of the static read(InputStream) and read_value(InputStream) methods found by
     * reflection.
     */
    private static final Class[] _readParamTypes = new Class[]{org.omg.CORBA.portable.InputStream.class};

    // cached argument array for reflective read calls
    private Object[] _readParams;

    private static final String[] _truncatable_ids ={"IDL:omg.org/CORBA/DataInputStream:1.0"};

    boolean isFragmented;

    private boolean _tc3xAlignment;

    /**
     * Fallback stub types used when no more specific stub class can be loaded for an object
     * reference.
     */
    private static Class ORB_OBJECTIMPL_CLASS = ObjectImpl.class;
    private static Class RMI_OBJECTIMPL_CLASS;

    static {
        // If the RMI ObjectImpl class cannot be loaded, the trace is printed and
        // RMI_OBJECTIMPL_CLASS stays null.
        try {
            RMI_OBJECTIMPL_CLASS = Class.forName("com.mivotro.vbroker.rmi.CORBA.ObjectImpl");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * A new reader per call; the stack carries the enclosing TypeCodes so a nested reference to
     * one of them becomes a RecursiveTypeCode.
     */
    private TypeCode readTypeCode(ArrayList typeCodesStack) {
        TypeCodeReader reader = new TypeCodeReader(this);
        reader.init(typeCodesStack);
        return reader.read();
    }

    /**
     * Starts a fresh value read; a tag of 0 tells the reader to read the tag from the stream
     * itself. It refuses to start while a factory callback is pending.
     */
    private Serializable readValueType(String repId, BoxedValueHelper factory, int tag, Class type) {
        if (_callbackReader != null){
            throw new MARSHAL("corrupted callback state");
        }
        ValueTypeReader reader = new ValueTypeReader(this, repId, factory, tag, type);
        return reader.value();
    }

    /**
     * Callback path for a ValueFactory that has created an empty instance; the pending reader
     * records it and fills its state.
     */
    private Serializable readValueType(Serializable value) {
        if (_callbackReader == null){
            throw new MARSHAL("illegal state for callback read_ method");
        }
        if (value == null){
            throw new MARSHAL("'null' object is passed to callback read_ method");
        }
        return _callbackReader.state(value);
    }

    /**
     * Starts an empty stream over one chunk from the buffer manager, with dataEndOffset 0 and
     * _length 0.
     */
    protected CDRInputStream(com.mivotro.vbroker.CORBA.ORB orb) {
        setup(orb);
        _list = new GiopBufferList();
        GiopBufferList tmplist = _list;

        CDRBufferChunk curr_chunk = _bufferManager.getChunk();
        _current = curr_chunk;
        tmplist.tail = curr_chunk;
        tmplist.head = curr_chunk;
        _current.dataEndOffset = 0;
        _offsetInChunk = _current.dataStartOffset;
        _currentAlign = 1;
        // With _lengthToCurrent and _align still zero this sets _alignOffset to -dataStartOffset,
        // so padding is measured from the first data byte.
        _alignOffset = _lengthToCurrent - _align - _current.dataStartOffset;
    }

    /**
     * Reads from a caller-supplied byte array; a null or empty array fails with an Error before
     * any chunk is created.
     */
    protected CDRInputStream(com.mivotro.vbroker.CORBA.ORB orb, byte[] data) {
        setup(orb);

        if ((data == null) || (data.length == 0)){
            throw new Error();
        }

        _list = new GiopBufferList();
        GiopBufferList tmpList = _list;

        PreallocatedBufferChunk pchunk = new PreallocatedBufferChunk(data);
        _current = pchunk;
        tmpList.tail = pchunk;
        tmpList.head = pchunk;
        _offsetInChunk = _current.dataStartOffset;
        _length = _current.dataEndOffset;
        _currentAlign = 1;
        _alignOffset = _lengthToCurrent - _align - _current.dataStartOffset;
        // The length limit is checked after the chunk is set up, so an oversized buffer fails with
        // MARSHAL.
        if (isBufferSizeInvalid(_length)){
            MARSHAL error = new MARSHAL("Length of buffer exceeds _cdrMaxInputBufferSize");
            throw error;
        }
    }

    /**
     * Shares an existing chunk list; the reference count is raised so destroy on one holder does
     * not free chunks another still uses.
     */
    protected CDRInputStream(
        com.mivotro.vbroker.CORBA.ORB orb, 
        GiopBufferList list, 
        int length, 
        boolean byteOrder, 
        short version, 
        StreamConfig config) {
        setup(orb);
        _list = list;
        _list.refCount++;
        _current = _list.head;
        _length = length;
        _byteOrder = byteOrder;
        _version = version;
        setStreamConfig(config);
        _currentAlign = 1;
        _alignOffset = _lengthToCurrent - _align - _current.dataStartOffset;
        if (isBufferSizeInvalid(_length)){
            MARSHAL error = new MARSHAL("Length of buffer exceeds _cdrMaxInputBufferSize");
            throw error;
        }
    }

    /**
     * Recycle an existing stream from a preallocated buffer.
     */
    public CDRInputStream resetPreallocated(byte[] new_buffer) {
        PreallocatedBufferChunk pc =(PreallocatedBufferChunk) _current;
        pc.reset(new_buffer);
        _length = new_buffer.length;
        _offsetInChunk = 0;
        _alignOffset = _align = _lengthToCurrent = 0;
        _currentAlign = 1;
        if (isBufferSizeInvalid(_length)){
            MARSHAL error = new MARSHAL("Length of buffer exceeds _cdrMaxInputBufferSize");
            throw error;
        }
        return this;
    }

    public CDROutputStream create_output_stream() {
        // The output stream receives the same chunk list, length, byte order, version and
        // configuration.
        return new CDROutputStream(_orb, _list, length(), _byteOrder, _version, _config);
    }

    public int dataOffset() {
        return _dataOffset;
    }

    public void dataOffset(int offset) {
        _dataOffset = offset;
    }

    /**
     * Example: bytes 0x12 0x34 give 0x1234 big-endian and 0x3412 little-endian. Masking with 0xff
     * stops sign extension of each byte.
     */
    public short read_short() {
        if (_callbackReader != null)
            throw new MARSHAL("corrupted callback state");

        // Inside chunked value data, a read that lands exactly on a chunk end must first consume
        // the next chunk's size.
        if (_depthCount != 0 && _currentChunk != null) {
            checkChunkStart();
        }

        int i00, i01;
        alignForReading(2);
        i00 = _current.data[_offsetInChunk ++] & 0xff;
        i01 = _current.data[_offsetInChunk ++] & 0xff;
        if (!_byteOrder){
            return(short)(i00 << 8|i01);
        }
        return(short)(i00 | i01 << 8);
    }

    public byte read_octet() {
        if (_callbackReader != null)
            throw new MARSHAL("corrupted callback state");

        if (_depthCount != 0 && _currentChunk != null) {
            checkChunkStart();
        }

        alignForReading(1);
        return _current.data[_offsetInChunk ++ ];
    }

    /**
     * checkChunks is false when the long being read is itself a chunk size or end tag, so
     * checkChunkStart does not treat it as the start of data.
     */
    protected int read_long(boolean checkChunks) {
        if (_callbackReader != null)
            throw new MARSHAL("corrupted callback state");

        if (checkChunks && _depthCount != 0 && _currentChunk != null) {
            checkChunkStart();
        }

        int i00, i01, i02, i03;
        alignForReading(4);
        i00 = _current.data[_offsetInChunk ++] & 0xff;
        i01 = _current.data[_offsetInChunk ++] & 0xff;
        i02 = _current.data[_offsetInChunk ++] & 0xff;
        i03 = _current.data[_offsetInChunk ++] & 0xff;
        if (!_byteOrder){
            return i00 << 24|i01 << 16|i02 << 8|i03;
        }
        return i00 | i01 << 8|i02 << 16|i03 << 24;
    }

    public int read_long() {
        return read_long(true);
    }

    /**
     * Reads a long without the chunk-boundary check; used for chunk sizes, end tags and nested
     * value tags.
     */
    public int read_long_chunk() {
        return read_long(false);
    }

    /**
     * Same byte-assembly scheme as read_short, with 8-byte alignment and eight bytes.
     */
    public long read_longlong() {
        if (_callbackReader != null)
            throw new MARSHAL("corrupted callback state");

        if (_depthCount != 0 && _currentChunk != null) {
            checkChunkStart();
        }

        long i00, i01, i02, i03, i04, i05, i06, i07;
        alignForReading(8);
        i00 = _current.data[_offsetInChunk ++] & 0xff;
        i01 = _current.data[_offsetInChunk ++] & 0xff;
        i02 = _current.data[_offsetInChunk ++] & 0xff;
        i03 = _current.data[_offsetInChunk ++] & 0xff;
        i04 = _current.data[_offsetInChunk ++] & 0xff;
        i05 = _current.data[_offsetInChunk ++] & 0xff;
        i06 = _current.data[_offsetInChunk ++] & 0xff;
        i07 = _current.data[_offsetInChunk ++] & 0xff;
        if (!_byteOrder){
            return i00 << 56|i01 << 48|i02 << 40|i03 << 32|i04 << 24|i05 << 16|i06 << 8|i07;
        }
        return i00 |i01 << 8|i02 << 16|i03 << 24|i04 << 32|i05 << 40|i06 << 48|i07 << 56;
    }

    public org.omg.CORBA.Object read_objref() {
        return this.read_Object();
    }

    /**
     * Reads an object reference from the stream.
     * If stub autolocation is enabled, the stub class is derived from the
     * repository id ("RMI:..." ids denote java objects) and loaded, unless it
     * is the stub of the passed in opTypeClass.
     * Otherwise the opTypeClass itself, a stub found next to it, or a plain
     * ObjectImpl is passed to ORB.iorToObject(type, ior).
     */

    public org.omg.CORBA.Object read_Object(Class opTypeClazz) {
        org.omg.CORBA.Object obj;
        Class type;
        IOR ior;
        boolean isRmi;
        IORValue ior_value =null;
        String codebase =null;
        
        // The operation type's class loader is used for stub loading; the finally block restores
        // the context loader.
        if (opTypeClazz != null) {
            _loader = opTypeClazz.getClassLoader();
        }

        if (_depthCount != 0 && _currentChunk != null) {
            checkChunkStart();
        }

        try {
            ior = IORHelper.read(this);
            // "RMI:" repository ids select RMI stub naming and the RMI ObjectImpl fallback.
            isRmi = ior.type_id.startsWith("RMI:");
            String opTypeName = opTypeClazz!=null?opTypeClazz.getName():""; 
            String javaClassName =null;

            // Figures out what class to use in creating the object.
            if (streamConfig().autolocateStubs()){
                // Any failure here (bad repository id, missing class, codebase lookup) leaves type
                // null so the fallback chain below chooses a class.
                try{
                    // find out java type name from repId
                    if (isRmi) {
                        javaClassName = RepIdFunctions.fromRmiRepId(ior.type_id);
                    }
                    else {
                        javaClassName = RepIdFunctions.fromStdRepId(ior.type_id);
                    }

                    String stubName = RepIdFunctions.stubFromClassName(javaClassName, isRmi);
                    // Now, checks if the stub for javaClass can be used
                    // instead of opTypeClass
                    if (!stubName.equals(opTypeName)) {
                        // possibly a narrow
                        // raise an error if stub cannot be loaded
                        ior_value = new IORValueImpl((ORB) _orb, ior);
                        // The codebase carried in the IOR is preferred; the peer's default
                        // codebase for the type id is used when none is present.
                        codebase = ((ORB) _orb).getCodebase(ior_value);
                        if (codebase == null) {
                            codebase = defaultCodebase(ior_value.type_id);
                        }
                        type = Util.loadClass(stubName, codebase, _loader);
                    }
                    else {
                        // just use the opTypeClass given.
                        type = opTypeClazz;
                    }
                }catch(Throwable t){
                    // A null type is the signal for the fallback selection that follows.
                    type=null;
                }
            }else {
                type=null;
                isRmi = ior.type_id.startsWith("RMI:");
            }

            // Fallback order: with no expected class, a plain ObjectImpl of the right kind; an
            // expected class that is already an ObjectImpl is used as is; otherwise the stub for
            // the expected interface is tried, then a plain ObjectImpl.
            if (type == null){
                if (opTypeClazz == null) {
                    type = isRmi ? RMI_OBJECTIMPL_CLASS : ORB_OBJECTIMPL_CLASS;
                } else if (org.omg.CORBA.portable.ObjectImpl.class.isAssignableFrom(opTypeClazz)) {
                    type = opTypeClazz;
                }else if(javaClassName == null || !javaClassName.equals(opTypeName)){
                    try{
                        String clsName = RepIdFunctions.stubFromClassName(opTypeName, Remote.class.isAssignableFrom(opTypeClazz));
                        Class tmp_type = Util.loadClass(clsName, codebase, _loader);
                        type = tmp_type;
                    }catch (Throwable e) {
                        type = isRmi ? RMI_OBJECTIMPL_CLASS : ORB_OBJECTIMPL_CLASS;
                    }
                }
            }
            
            // obj stays null when the IOR has no profiles and autolocation did not create an
            // IORValue, and that null is returned.
            obj = null;
            
            // need to set the codebase if it was ORBValue
            if (ior_value!=null) {
                // ior_value is only set when a stub was loaded for a different class, and that
                // codebase is attached to the stub's delegate for later loads.
                obj = ((ORB)_orb).iorToObject(type, ior_value);
                if (obj != null) {
                    // the codebase which must be passed with this stub.
                    ((ORB)_orb).getDelegate(obj).set_codebase(codebase);
                }
            }else if (ior.profiles.length > 0) {
                // iorToObject does not handle profiles length of zero
                obj = ((ORB) _orb).iorToObject(type, ior);

            }
        }catch (Exception e) {
            // Any checked or runtime exception while reading or converting the reference is
            // reported as MARSHAL with the cause's message.
            throw new MARSHAL("Error unmarshaling object reference [" + e.getMessage() + "]");
        }finally{
            _loader = _contextLoader;
        }
        return obj;
    }

    public org.omg.CORBA.Object read_Object() {
        return read_Object((Class) null);
    }

    /**
     * Forgets all value, type-info and codebase indirection state and leaves any chunked encoding,
     * so a following top-level read starts clean.
     */
    public void reset_value_tables() {
        _valueObjectTable =null;
        _javaValueTable =null;
        _typeInfoTable =null;
        _codebaseURLTable =null;
        _currentChunk = null;
        _depthCount =0;
        _endTag =0;
    }

    public java.io.Serializable read_Value() {
        return read_value();
    }

    /**
     * An empty repository id, unlike null, keeps isJavaType false, so the value is decoded through
     * a ValueFactory unless the type info names an "RMI:" id.
     */
    public java.io.Serializable read_value() {
        return readValueType("", null, 0, null);
    }

    /**
     * Passing the class with a null repository id makes the reader treat the value as a Java type.
     */
    public java.io.Serializable read_value(Class clazz) {
        return readValueType(null, null, 0, clazz);
    }

    public java.io.Serializable read_value(String repo_id) { 
        return readValueType(repo_id, null, 0, null); 
    }

    /**
     * Both forms are the factory callback and only work during a factory-driven read.
     */
    public java.io.Serializable read_value(java.io.Serializable value) {
        return readValueType(value);
    }

    public java.io.Serializable read_serializable_value(java.io.Serializable value) {
        return readValueType(value);
    }

    /**
     * A non-null factory marks the value as boxed, so its state is read by the helper.
     */
    public java.io.Serializable read_value(BoxedValueHelper factory) {
        return readValueType(factory.get_id(), factory, 0, null);
    }

    /**
     * Returns null for the WString value id, on which octets reads the string directly. Otherwise
     * a registered factory is used; if lookup fails with BAD_PARAM, a class named after the
     * repository id plus "DefaultFactory" is loaded, instantiated and registered. Any failure
     * there yields null.
     */
    private ValueFactory getFactory(String repId, String codebase, ClassLoader loader) {

        // use the default value factory .WStringValueFactory
        if (repId.equals(WStringValueHelper.id())){
            return null;
        }

        try {
            return _orb.lookup_value_factory(repId);
        } catch (org.omg.CORBA.BAD_PARAM e) {
            try {
                if (codebase == null){
                    codebase=defaultCodebase(repId);
                }
                Class clazz = Util.loadClass(RepIdFunctions.fromRepId(repId) + "DefaultFactory", codebase, loader);
                ValueFactory factory = (ValueFactory) clazz.newInstance();
                _orb.register_value_factory(repId, factory);
                return factory;
            } catch (Exception ex) {}
        }
        return null;
    }

    private static Object newInstance(final Class clz) throws Exception {
        try {
            return AccessController.doPrivileged(new PrivilegedExceptionAction() {
                public Object run() throws Exception {
                    return clz.newInstance();
                }
            });
        } catch (PrivilegedActionException pae) {
            throw pae.getException();
        }
    }

    /**
     * Returns the first factory found, trying the ids in stream order; null if none has one.
     */
    private ValueFactory getFactory(String[] repIds, String codebase, ClassLoader loader) {
        ValueFactory vf = null;
        for (int i = 0; i < repIds.length; i++) {
            vf = getFactory(repIds[i], codebase, loader);
            if (vf != null) {
                return vf;
            }
        }
        return null;
    }

    /**
     * The leading boolean picks the form: true for an object reference, false for a value.
     */
    public Object read_abstract_interface() {
        if (read_boolean()){
            return read_Object();
        }
        return read_value();
    }

    public Object read_abstract_interface(Class clz) {
        if (_callbackReader != null)
            throw new MARSHAL("corrupted callback state");

        if (read_boolean()){
            return read_Object(clz);
        }
        return read_value(clz);
    }

    /**
     * Sets both loaders, so the value survives the restore done after each reference or value
     * read.
     */
    public final void setClassLoader(ClassLoader loader) {
        _loader = loader;
        _contextLoader = loader;
    }

    public final ClassLoader getClassLoader() {
        return _loader;
    }

    public org.omg.CORBA.TypeCode read_TypeCode() {
        return ReadTypeCodeInternal(null);
    }

    public TypeCode ReadTypeCodeInternal(ArrayList tcStack) {
        return readTypeCode(tcStack);
    }

    /**
     * The length is rejected if negative or, on a non-fragment stream, larger than the remaining
     * bytes, which stops a corrupt length from allocating a huge array.
     */
    public Principal read_Principal() {
        int len = read_long();
        if (len < 0 || (!isFragmentCDRInputStream() && len > this.available())) {
            MARSHAL e = new MARSHAL(
                "Invalid marshalled CDR data. Specified principal length exceeds bytes remaining in CDRInputStream."
                );
            throw e;
        }
        byte[] bytes = new byte[len];
        read_octet_array(bytes, 0, len);
        return new PrincipalImpl(bytes);
    }

    /**
     * The TypeCode comes first on the wire and tells the Any how to read the value that follows.
     */
    public Any read_any() {
        org.omg.CORBA.TypeCode typeCode = read_TypeCode();

        Any any = _orb.create_any();
        any.read_value(this, typeCode);
        return any;
    }

    /**
     * Any byte other than 0 or 1 is accepted as true, with a debug log entry when logging allows.
     */
    public boolean read_boolean() {
        if (_depthCount != 0 && _currentChunk != null)
            checkChunkStart();

        boolean value = false;

        alignForReading(1);
        byte b = _current.data[_offsetInChunk++];
        switch(b) {
            case 0:
                value = false;
                break;
            case 1:
                value = true;
                break;
            default:
                if (_observer != null) {
                    // values other than 0 or 1 are taken as true
                    if (_observer._logger != null && 
                        _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                        _observer._logger.debug("Warning: The sending party has sent a " + 
                                                  b + " as a boolean value. This is being taken as a true.");
                     
                    }
                }
                value = true;
        }
        return value;
    }

    /**
     * One byte, zero-extended to a char; no codeset conversion happens here.
     */
    public char read_char() {
        if (_depthCount != 0 && _currentChunk != null)
            checkChunkStart();
          
        alignForReading(1);
        return(char)(_current.data[_offsetInChunk++] & 0xff);
    }

    public char read_wchar() {
        if (_depthCount != 0 && _currentChunk != null)
            checkChunkStart();

        // For version 0x102 the wide-char codeset must be set: 0 fails as not configured, and any
        // value other than the single accepted one fails as unsupported.
        if (_version == 0x102) {
            switch(streamConfig().getTCSW()) {
                case 0 :
                    throw new BAD_PARAM("wstring charset not configured.", 1330446359, CompletionStatus.COMPLETED_NO);
                case 65801 :
                    break;
                default :
                    throw new BAD_PARAM("Unsupported wstring charset " +
                    streamConfig().getTCSW(), 1330446359, CompletionStatus.COMPLETED_NO);
            }
        }

        char c;
        // With this capability each wchar is an octet length (2 or 4) then UTF-16 bytes read high
        // byte first; a leading 0xfeff or 0xfffe mark picks the order of the next two bytes.
        // Example: 04 FE FF 00 41 gives 0x0041, and 04 FF FE 41 00 also gives 0x0041; a length 2
        // that is only a mark gives 0.
        if (_version == 0x102 && streamConfig().getCapabilities().isEnabled(Capabilities.CORRECT_WCHAR_MARSHALING)) {
            byte len = read_octet();
            if ((len == 2) || (len == 4)) {
                c = (char)(((read_octet() & 0x000000ff) << 8) | (read_octet() & 0x000000ff));
                switch (c) {
                    case 0xfeff :
                        if (len == 4) {
                            c = (char)(((read_octet() & 0x000000ff) << 8) | (read_octet() & 0x000000ff));
                        } else {
                            c = 0;
                        }
                        break;
                    case 0xfffe :
                        if (len == 4) {
                            c = (char)((read_octet() & 0x000000ff) | ((read_octet() & 0x000000ff) << 8));
                        } else {
                            c = 0;
                        }
                        break;
                }
            } else {
                throw new DATA_CONVERSION("Incorrect UTF-16 wchar length [ " + len + " ]!");
            }
        } else {
            // Otherwise the wchar is a 2-byte short in the stream's byte order.
            c = (char)(read_short() & 0x0000ffff);
        }
        return c;
    }

    /**
     * Unsigned variants return the same bits as their signed forms; callers read them as unsigned.
     */
    public short read_ushort() {
        return read_short();
    }

    public int read_ulong() {
        return read_long();
    }

    public long read_ulonglong() {
        return read_longlong();
    }

    /**
     * The float is the IEEE bit pattern carried in a 4-byte long; read_double does the same with 8
     * bytes.
     */
    public float read_float() {
        return Float.intBitsToFloat(read_long());
    }

    public double read_double() {
        return Double.longBitsToDouble(read_longlong());
    }

    public Context read_Context() {
        return new ContextImpl(_orb, this);
    }

    /**
     * Returning false makes string, wstring, principal and repository-id list lengths be checked
     * against available().
     */
    public boolean isFragmentCDRInputStream() {
        return false;
    }

    public String read_string(){
        int stringLength = read_long();
        return read_string(stringLength);
    }

    /**
    * Reads a string from the stream. Assumes that the stringLength
    * is already unmarshalled off the stream.
    */
    String read_string(int stringLength){
        String s = null;
        int length = 0;

        if (stringLength == 0) {
            if (streamConfig().enableNullString()) {
                return null;
            }
            else {
                MARSHAL e = new MARSHAL("Zero length string detected");
                throw e;
            }
        }

        // Rejects a length larger than what remains before any buffer is taken.
        if(!isFragmentCDRInputStream() && (stringLength > this.available())){
            MARSHAL e = new MARSHAL(
                "Invalid marshalled CDR data. Specified string length exceeds bytes remaining in CDRInputStream."
                );
            throw e;
        }

        length = stringLength - 1;
        byte[] temp_b = null;
        char[] temp_c = null;
        // When the char codeset equals the constant compared here, the bytes are decoded as UTF8;
        // for any other codeset each byte becomes one char and an embedded NUL is rejected.
        int charSet = streamConfig().getTCSC();
        if (charSet == 83951617) {
            byte[] buf =(temp_b = _current.takeTemporaryByteArray(length));
            read_octet_array(buf, 0, length);
        }
        else {
            char[] buf =(temp_c = _current.takeTemporaryCharArray(length));
            read_char_array(buf, 0, length);

            // make sure the string does not have nulls in the middle
            for (int j = 0; j < length; j ++){
                if (buf[j] == (char) 0){
                    throw new BAD_PARAM("Null values are not allowed in String !");
                }
            }
        }

        // the last char must be a null, otherwise it's a bad string
        byte t = read_octet();

        // The byte after the characters must be 0, which also confirms the length matched the
        // data.
        if (t != 0){
            throw new MARSHAL("String not terminated by NUL char");
        }

        try {
            if (charSet == 83951617){
                try {
                    // A decoding failure is logged and the method returns null rather than
                    // throwing.
                    s = new String(temp_b, 0, length, "UTF8");
                }catch (Exception se) {
                    s = null;
                    if ( (_observer != null) 
                            && (_observer._logger != null) 
                            && (_observer._logger.isLoggingAllowed(VBLogLevel.ERR)) 
                        ){
                        _observer._logger.err( null, "CDRInputStream.read_string", null, se);
                    }
                }
            }else {
                s = new String(temp_c, 0, length);
            }
        }finally{
            // The scratch arrays are borrowed from the current chunk and must be handed back even
            // when decoding fails.
            if (temp_b != null) {
                _current.returnTemporaryByteArray(temp_b);
            }
            
            if (temp_c != null) {
                _current.returnTemporaryCharArray(temp_c);
            }
        }

        return s;
    }

    /**
     * The leading long is a byte count in the capability's UTF-16 form and a character count
     * including the terminating NUL wchar otherwise.
     */
    public String read_wstring() {
        int len = read_long();
        if (_version == 0x100) {
        }
    
        // Checked before the codeset so an oversized length fails as MARSHAL first.
        if (!isFragmentCDRInputStream() && (len > this.available())) {
            MARSHAL e = new MARSHAL("Invalid marshalled CDR data. Specified wide string length exceeds bytes remaining in CDRInputStream.");
            throw e;
        }

        if (_version == 0x102) {
    
            switch (streamConfig().getTCSW()) {
                case 0 :
                    throw new BAD_PARAM("wstring charset not configured.", 1330446359, CompletionStatus.COMPLETED_NO);
                case 65801 :
                    break;
                default :
                    throw new BAD_PARAM("Unsupported wstring charset " +
                    streamConfig().getTCSW(), 1330446359, CompletionStatus.COMPLETED_NO);
            }
        }

        char[] temp_c = null;

        // In the UTF-16 form the byte count is halved to a char count, the body is read big-endian
        // unless a reversed byte order mark appears, and the stream's own byte order is restored
        // afterwards. Example: 6 bytes FE FF 00 48 00 69 give 3 chars, the mark is dropped,
        // leaving "Hi".
        boolean messedUpServer = _version == 0x102 && streamConfig().getCapabilities().isEnabled(Capabilities.CORRECT_WCHAR_MARSHALING);
        if (messedUpServer) {  // alt. UTF-16 data.
            len /= 2;
            boolean saveByteOrder = _byteOrder;
            _byteOrder = false;
            int cnt = 0;
            boolean noBOM = false;
            char firstChar = ' ';
            // With a zero length nothing is read and the result is an empty string, not null.
            if (cnt < len) {
                firstChar = (char)(read_ushort() & 0x0000ffff);
                switch (firstChar) {
                    case 0xfeff :  // big-endian byte order mark
                        len--;
                        break;
                    case 0xfffe :  // byte order mark in reversed (little-endian) order
                        _byteOrder = true;
                        len--;
	                    break;
                    default :
                        noBOM = true;
                        break;
                }
            }

            temp_c = _current.takeTemporaryCharArray(len);
            // Without a mark the first char read is real data and is kept as element 0.
            if (noBOM) {
                temp_c[0] = firstChar;
                cnt++;
            }
            while (cnt < len) {
                temp_c[cnt++] = (char)(read_ushort() & 0x0000ffff);
            }
            _byteOrder = saveByteOrder;
        } else {
            if (len == 0) {
                if (streamConfig().enableNullString()) {
                    return null;
                }
                else {
                    MARSHAL e = new MARSHAL("Zero length wstring detected");
                    throw e;
                }
            }

            // The trailing NUL wchar is read separately and must be 0.
            len--;
            temp_c = _current.takeTemporaryCharArray(len);

            read_wchar_array(temp_c, 0, len);
            
            if (this.read_wchar() != 0) {
                throw new MARSHAL("Wstring not terminated by NUL char");
            }
        }

        String string = new String(temp_c, 0, len);
        _current.returnTemporaryCharArray(temp_c);
        return string;
    }

    public void read_octet_array(final OctetSeqHolder seq, final int start, final int count) {
        read_octet_array(seq.value, start, count);
    }

    public void read_octet_array(final OctetSequenceHolder seq, final int start, final int count) {
        read_octet_array(seq.value, start, count);
    }

    /**
     * Fails with BAD_PARAM on a null or too-small target; a zero count returns before any chunk
     * check or alignment.
     */
    public void read_octet_array(final byte[] octets, int start, int count) {
        if (_callbackReader != null)
            throw new MARSHAL("corrupted callback state");

        if ((octets == null) || (octets.length - start < count)) throw new BAD_PARAM();

        if (count == 0) return;

        if (_depthCount != 0 && _currentChunk != null)
            checkChunkStart();

        int temp = count * 1; // 1 is of octets
        alignBeforeArrayAccess(1);

        // Copies one chunk's worth at a time. Example: 10 bytes requested with 6 left in the chunk
        // copies 6, then alignAndComputeBytesToCopy moves to the next chunk and the last 4 are
        // copied.
        int outStart = start, copyLength, inLengthInBytes = temp;
        while (inLengthInBytes > 0) {
            copyLength = alignAndComputeBytesToCopy(1, inLengthInBytes);
            System.arraycopy(_current.data, _offsetInChunk, octets, outStart, copyLength);
            _offsetInChunk += copyLength;
            inLengthInBytes -= copyLength;
            outStart += copyLength / 1;
        }
    }

    private static final int ALIGNMENT_BYTE = 1;
    private static final int ALIGNMENT_SHORT = 2;
    private static final int ALIGNMENT_INT = 4;
    private static final int ALIGNMENT_LONG = 8;

    // element kinds handled by read_array
    private static final int BOOLEAN_ARRAY = 1;
    private static final int CHAR_ARRAY = 2;
    private static final int SHORT_ARRAY = 3;
    private static final int LONG_ARRAY = 4;
    private static final int FLOAT_ARRAY = 5;
    private static final int LONGLONG_ARRAY = 6;
    private static final int DOUBLE_ARRAY = 7;

    /*
     * Reads an array of primitive elements chunk by chunk. The mode
     * selects which of the passed arrays is filled.
     */

    private void read_array(
        int mode, int start, int count, 
        boolean[] b, char[] c, short[] s, 
        int[] ints, float[] f, long[] l, double[] d) {
        if (_callbackReader != null)
            throw new MARSHAL("corrupted callback state");

        if (_depthCount != 0 && _currentChunk != null)
            checkChunkStart();

        int size = 0;

        // Validate Array params and alignment according to mode. 
        switch (mode) {
            case BOOLEAN_ARRAY:
                size = ALIGNMENT_BYTE;
                if ((b == null) || (b.length - start < count)) throw new BAD_PARAM();                                                       
                break;

            case CHAR_ARRAY:
                size = ALIGNMENT_BYTE;
                if ((c == null) || (c.length - start < count)) throw new BAD_PARAM();                                                       
                break;

            case SHORT_ARRAY:
                size = ALIGNMENT_SHORT;
                if ((s == null) || (s.length - start < count)) throw new BAD_PARAM();                                                       
                break;

            case LONG_ARRAY:
                size = ALIGNMENT_INT;
                if ((ints == null) || (ints.length - start < count)) throw new BAD_PARAM();                                                       
                break;

            case FLOAT_ARRAY:
                size = ALIGNMENT_INT;
                if ((f == null) || (f.length - start < count)) throw new BAD_PARAM();                                                       
                break;

            case LONGLONG_ARRAY:
                size = ALIGNMENT_LONG;
                if ((l == null) || (l.length - start < count)) throw new BAD_PARAM();                                                       
                break;

            case DOUBLE_ARRAY:
                size = ALIGNMENT_LONG;
                if ((d == null) || (d.length - start < count)) throw new BAD_PARAM();
                break;
            default:
                throw new IllegalStateException("Invalid mode: " + mode);
        }

        if (count == 0) return;

        int temp = count * size; // size is of octets
        // Pads once for the element size; later chunks are entered by alignAndComputeBytesToCopy.
        alignBeforeArrayAccess(size);

        int outStart = start, outEnd, inLengthInBytes = temp, inOffset;
        while (inLengthInBytes > 0) {
            // outEnd is the element index reached by the bytes copyable from this chunk. Example:
            // 5 shorts with 6 bytes left in the chunk give 3 elements here and 2 from the next
            // chunk.
            outEnd = outStart + alignAndComputeBytesToCopy(size, inLengthInBytes) / size;
            inOffset = 0;
            // Copy bytes equal to number of bytes computed. 
            for (int z = outStart; z < outEnd; z ++) {
                int i0, i1, i2, i3, v;
                long l0, l1, l2, l3, l4, l5, l6, l7;
                long j;
                switch (mode) {
                    case BOOLEAN_ARRAY:
                    case CHAR_ARRAY: {
                            i0 =(_current.data[_offsetInChunk ++] & 0xff);
                            if (mode == BOOLEAN_ARRAY){
                                // Any nonzero byte decodes as true in arrays.
                                b[z] =(i0 == 0) ? false : true;
                            } else{
                                c[z] =(char) i0;
                            }
                            inOffset += 1;
                        }
                        break;

                    case SHORT_ARRAY: {
                            i0 =(_current.data[_offsetInChunk ++] & 0xff);
                            i1 =(_current.data[_offsetInChunk ++] & 0xff);
                            if (!_byteOrder){
                                v =(i0 << 8|i1);
                            } else{
                                v =(i0 | i1 << 8);
                            }
                            s[z] =(short) v;
                            inOffset += 2;
                        }
                        break;

                    case LONG_ARRAY:
                    case FLOAT_ARRAY: {
                            i0 =(_current.data[_offsetInChunk ++] & 0xff);
                            i1 =(_current.data[_offsetInChunk ++] & 0xff);
                            i2 =(_current.data[_offsetInChunk ++] & 0xff);
                            i3 =(_current.data[_offsetInChunk ++] & 0xff);
                            if (!_byteOrder){
                                v =(i0 << 24|i1 << 16|i2 << 8|i3);
                            } else{
                                v =(i0 | i1 << 8|i2 << 16|i3 << 24);
                            }
                            if (mode == LONG_ARRAY){
                                ints[z] = v;
                            } else{
                                f[z] = Float.intBitsToFloat(v);
                            }
                            inOffset += 4;
                        }
                        break;

                    case LONGLONG_ARRAY:
                    case DOUBLE_ARRAY: {
                            l0 =(_current.data[_offsetInChunk ++] & 0xffL);
                            l1 =(_current.data[_offsetInChunk ++] & 0xffL);
                            l2 =(_current.data[_offsetInChunk ++] & 0xffL);
                            l3 =(_current.data[_offsetInChunk ++] & 0xffL);
                            l4 =(_current.data[_offsetInChunk ++] & 0xffL);
                            l5 =(_current.data[_offsetInChunk ++] & 0xffL);
                            l6 =(_current.data[_offsetInChunk ++] & 0xffL);
                            l7 =(_current.data[_offsetInChunk ++] & 0xffL);
                            if (!_byteOrder){
                                j = (l0 << 56|l1 << 48|l2 << 40|l3 << 32|l4 << 24|l5 << 16|l6 << 8|l7);
                            } else{
                                j = (l0 | l1 << 8|l2 << 16|l3 << 24|l4 << 32|l5 << 40|l6 << 48|l7 << 56);
                            }
                            if (mode == LONGLONG_ARRAY){
                                l[z] = j;
                            } else{
                                d[z] = Double.longBitsToDouble(j);
                            }
                            inOffset += 8;
                        }
                        break;
                    default:
                        throw new IllegalStateException("Invalid mode: " + mode);
                }
            }
            // Only bytes actually consumed are subtracted, so the loop ends once count * size
            // bytes have been read.
            inLengthInBytes -= inOffset;
            outStart = outEnd;
        }
    }

    public void read_boolean_array(final BooleanSeqHolder seq, final int start, final int count) {
        read_boolean_array(seq.value, start, count);
    }

    public void read_boolean_array(final boolean[] booleans, final int start, final int count) {
        read_array(BOOLEAN_ARRAY, start, count, booleans, null, null, null, null, null, null);
    }

    public void read_char_array(final CharSeqHolder seq, final int start, final int count) {
        read_char_array(seq.value, start, count);
    }

    public void read_char_array(final char[] chars, final int start, final int count) {
        read_array(CHAR_ARRAY, start, count, null, chars, null, null, null, null, null);
    }

    public void read_wchar_array(final WCharSeqHolder seq, final int start, final int count) {
        read_wchar_array(seq.value, start, count);
    }

    /**
     * Decoded one by one because each wchar may carry its own length prefix and byte order mark.
     */
    public void read_wchar_array(final char[] chars, final int start, final int count) {
        for (int i = start; i < start + count; i++){
            chars[i] = read_wchar();
        }
    }

    public void read_short_array(final ShortSeqHolder seq, final int start, final int count) {
        read_short_array(seq.value, start, count);
    }

    public void read_short_array(final short[] shorts, final int start, final int count) {
        read_array(SHORT_ARRAY, start, count, null, null, shorts, null, null, null, null);
    }

    public void read_ushort_array(final UShortSeqHolder seq, final int start, final int count) {
        read_ushort_array(seq.value, start, count);
    }

    public void read_ushort_array(final short[] ushorts, final int start, final int count) {
        read_short_array(ushorts, start, count);
    }

    public void read_long_array(final LongSeqHolder seq, final int start, final int count) {
        read_long_array(seq.value, start, count);
    }

    public void read_long_array(final int[] longs, final int start, final int count) {
        read_array(LONG_ARRAY, start, count, null, null, null, longs, null, null, null);
    }

    public void read_ulong_array(final ULongSeqHolder seq, final int start, final int count) {
        read_ulong_array(seq.value, start, count);
    }

    public void read_ulong_array(final int[] ulongs, final int start, final int count) {
        read_long_array(ulongs, start, count);
    }

    public void read_longlong_array(final LongLongSeqHolder seq, final int start, final int count) {
        read_longlong_array(seq.value, start, count);
    }

    public void read_longlong_array(final long[] longlongs, final int start, final int count) {
        read_array(LONGLONG_ARRAY, start, count, null, null, null, null, null, longlongs, null);
    }

    public void read_ulonglong_array(final ULongLongSeqHolder seq, final int start, final int count) {
        read_ulonglong_array(seq.value, start, count);
    }

    public void read_ulonglong_array(final long[] ulonglongs, final int start, final int count) {
        read_longlong_array(ulonglongs, start, count);
    }

    public void read_float_array(final FloatSeqHolder seq, final int start, final int count) {
        read_float_array(seq.value, start, count);
    }

    public void read_float_array(final float[] floats, final int start, final int count) {
        read_array(FLOAT_ARRAY, start, count, null, null, null, null, floats, null, null);
    }

    public void read_double_array(final DoubleSeqHolder seq, final int start, final int count) {
        read_double_array(seq.value, start, count);
    }

    public void read_double_array(final double[] doubles, final int start, final int count) {
        read_array(DOUBLE_ARRAY, start, count, null, null, null, null, null, null, doubles);
    }

    /**
     * With any optimization on, TypeCodes read for earlier elements stay indexable for later ones,
     * and only the entries added during this call are removed afterwards.
     */
    public void read_any_array(final AnySeqHolder seq, final int start, final int count) {
        if ((seq == null) || (seq.value == null) || (seq.value.length - start < count)) throw new BAD_PARAM();

        if (streamConfig().getCapabilities().isEnabled(Capabilities.VBJ_ANY_OPTIMIZE)) {
            int state = setupAnySeq();
            for (int i = start; i < start + count; i ++) {
                seq.value[i] = read_any();
            }
            cleanupAnySeq(state, false);
        } else {
            for (int i = start; i < start + count; i ++) {
                seq.value[i] = read_any();
            }
        }
    }

    /**
     * Returns the current number of recorded offsets as the mark that cleanupAnySeq trims back to.
     */
    int setupAnySeq() {
        if (_anyOptTypeCodes == null) _anyOptTypeCodes = new ArrayList(TYPECODETABLESIZE);
        _anyOptimize = true;
        return _anyOptTypeCodes.size();
    }

    /**
     * Removes from _typeCodes the offsets recorded after the mark, newest first, then sets the
     * optimization flag to the given state.
     */
    void cleanupAnySeq(int count, boolean anyOptimize) {
        if (_anyOptTypeCodes != null) {
            for (int i = _anyOptTypeCodes.size(); i > count; i --) {
                _typeCodes.remove((Integer)_anyOptTypeCodes.remove(i - 1));
            }
        }
        _anyOptimize = anyOptimize;
    }

    boolean getAnySeqOptimization() {
        return _anyOptimize;
    }

    public void close() throws IOException {}

    /**
     * Returns the byte as 0..255, or -1 at the end or when the read fails with MARSHAL.
     */
    public int read() throws IOException {
        if (available() > 0) {
            try {
                return read_octet() & 0xff;
            } catch (MARSHAL e) {
                return -1;
            }
        }
        return -1;
    }

    /**
     * A null buffer skips instead of reading. Reads at most what is available, returns -1 when
     * nothing is left, and turns a CORBA failure into IOException.
     */
    public int read(byte[] outBuffer, int offset, int length) throws IOException {

        // per input stream spec
        if(outBuffer == null)
            return(int)this.skip(length);

        int bytes_to_read = available();
        if (bytes_to_read > 0) {
            if (bytes_to_read > length){
                bytes_to_read = length;
            }
            try {
                read_octet_array(outBuffer, offset, bytes_to_read);
            } catch (SystemException e) {
                throw new IOException();
            }
        } else {
            return -1;
        }
        return bytes_to_read;
    }

    /**
     * Example: 100 data bytes in earlier chunks, _offsetInChunk 20 and dataStartOffset 12 give
     * position 108.
     */
    public final int offset() {
       return _lengthToCurrent + _offsetInChunk - _current.dataStartOffset;
    }

    public int read(byte[] outBuffer) throws IOException {
        return read(outBuffer, 0, outBuffer.length);
    }

    public int length() {
        return _length;
    }

    /**
     * Seeking backwards before the current chunk restarts from the list head. The walk stops at
     * the chunk holding the position or at the chunk whose end equals _length, so seeking to
     * exactly the end is allowed.
     */
    public final void offset(int offset) {
        if (offset < _lengthToCurrent) {
            // we need to start at _list.head
            _current = _list.head;
            _lengthToCurrent = 0;
            _offsetInChunk = _current.dataStartOffset;
        }
        while (offset >= _lengthToCurrent + _current.dataEndOffset - _current.dataStartOffset &&
            _lengthToCurrent + _current.dataEndOffset - _current.dataStartOffset != _length) {
            // Running out of chunks before reaching the position is an underflow.
            if (_current.next == null) {
                if (_observer != null) {
                    if ( (_observer._logger != null) &&
                             (_observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) ) {
                        crash();
                    }    
                }
                MARSHAL e = new MARSHAL("underflow during read from stream");
                throw e;
            }
            _lengthToCurrent +=(_current.dataEndOffset - _current.dataStartOffset);
            _current = _current.next;
            _alignOffset = _lengthToCurrent - _align - _current.dataStartOffset;
        }
        // Padding state is reset so the next read re-aligns against the current base.
        _offsetInChunk = offset - _lengthToCurrent + _current.dataStartOffset;
        _currentAlign = 1;
        _alignOffset = _lengthToCurrent - _align - _current.dataStartOffset;
    }

    // at the end of the current chunk, reads the size of the next chunk
    private void checkChunkStart() {
        Chunk chunk = _currentChunk;
        int offset = offset();
        if (chunk._endOffset == offset) {
            int chunkSize = read_long_chunk();
            if (chunkSize > 0 && chunkSize < 0x7fffff00) {
                int curOffset = offset();
                _currentChunk = new Chunk(chunkSize, curOffset + chunkSize, align());
                set_align(curOffset);
            } else {
                offset(offset);
            }
        }
    }

    /**
     * Seeks obj to the given offset and appends its remaining bytes to this stream. Example: obj
     * length 200 at offset 24 adds 176 to _length.
     */
    public final void copyAndDestroy(CDRInputStream obj, int offset) {
        obj.offset(offset);

        _length += obj.length() - obj.offset();

        // need to make sure we don't offset any data this
        // stream may be depending on
        obj._current.dataStartOffset = obj._offsetInChunk;
        // Any data skipped at the front of the moved chunk marks this stream as fragmented.
        isFragmented |= obj._offsetInChunk > 0;

        // insert the rest of the data onto the list
        _list.tail.next = obj._current;
        _list.tail = obj._list.tail;

        // clear the data from the obj
        GiopBufferList list = obj._list;
        // obj's list is emptied so destroying obj does not free chunks now owned by this stream.
        obj._current = null;
        list.head = null;
        list.tail = null;
    }

    public Object read_Abstract() {
        return this.read_abstract_interface();
    }

    public String[] _truncatable_ids() {
        return _truncatable_ids;
    }
    
    /**
     * Always throws INTERNAL; the codebase comes from the stream configuration.
     */
    public void setCodeBase (RunTime codebase) {
	    throw new INTERNAL();
    }

    public RunTime getCodeBase() {
        return streamConfig().getCodeBase();
	}

    /**
     * Used when neither the IOR nor the value carries a codebase URL.
     */
    private String defaultCodebase(String repId) {
        return streamConfig().getPeerCodeBaseURL(repId);
    }

    public IntMap getNestedIndirectionTable() {
        if (_nestedIndirectionTable == null){
            _nestedIndirectionTable = new IntMap();
        }
        return _nestedIndirectionTable;
    }

    /**
     * Two padding modes: without back-compat padding the chunk-local index is rounded with a mask
     * (callers pass 1, 2, 4 or 8, all powers of two); otherwise padding is measured from _align.
     * Example: index 13 with alignment 4 moves to 16.
     */
    private void alignForReading(int alignment) {
        if (alignment > _currentAlign) {
            if(_noBackCompatPadding) {
                int mask = alignment - 1;
                int remainder = _offsetInChunk & mask;
                if (remainder > 0) {
                    _offsetInChunk += (alignment - remainder);
                }
            } else {
                int remainder =(_alignOffset + _offsetInChunk) % alignment;
                if (remainder > 0){
                    _offsetInChunk += alignment - remainder;
                }
            }
        }
        _currentAlign = alignment;
        // When padding or the last read reached the chunk end, the overflow carries into the next
        // chunk. Example: end 100 and index 102 give index 2 past the next chunk's
        // dataStartOffset.
        if (_offsetInChunk >= _current.dataEndOffset) {
            _offsetInChunk -= _current.dataEndOffset;
            if (_current.next == null) {
                if (_observer != null) {
                    if ( (_observer._logger != null) && 
                             (_observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) ) {
                        crash();
                    }
                }
                MARSHAL e = new MARSHAL("underflow during read from stream");
                throw e;
            }
            _lengthToCurrent +=(_current.dataEndOffset - _current.dataStartOffset);
            _current = _current.next;
            _alignOffset = _lengthToCurrent - _align - _current.dataStartOffset;
            _offsetInChunk += _current.dataStartOffset;
        }
        // Final bounds check; a violation dumps state at debug level and fails with INTERNAL.
        if (_offsetInChunk < 0 || _offsetInChunk > _current.dataEndOffset) {
            if (_observer != null) {
                if ( (_observer._logger != null) && 
                         (_observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) ) {
                    crash();
                }
            }
            throw new INTERNAL("Stream constraints violated!");
        }
    }

    /**
     * Pads only; crossing into a later chunk is left to alignAndComputeBytesToCopy inside the copy
     * loop.
     */
    private void alignBeforeArrayAccess(int alignment) {
        if (alignment > _currentAlign) {
            if (_noBackCompatPadding) {
                int mask = alignment - 1;
                int remainder = _offsetInChunk & mask; 
                if (remainder > 0) {
                    _offsetInChunk += (alignment - remainder);
                }
            } else {
                int remainder =(_alignOffset + _offsetInChunk) % alignment;
                if (remainder > 0) {
                    _offsetInChunk += alignment - remainder;
                }
            }
        }
        _currentAlign = alignment;
    }

    /**
     * Moves into the next chunk when the current one is used up, then returns how many bytes to
     * take from it.
     */
    private int alignAndComputeBytesToCopy(int requiredAlignment, int bytesLeft) {
        if (_offsetInChunk >= _current.dataEndOffset) {
            if (_current.next == null){
                if ( (_observer != null) && 
                         (_observer._logger != null) && 
                         (_observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) ) {
                    _observer._logger.debug("inLengthInBytes=" + bytesLeft);
                }
            }
            _offsetInChunk -= _current.dataEndOffset;
            if (_current.next == null) {
                if (_observer != null) {
                    if ( (_observer._logger != null) && 
                             (_observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) ) {
                        crash();
                    }    
                }
                MARSHAL e = new MARSHAL("underflow during read from stream");
                throw e;
            }
            _lengthToCurrent +=(_current.dataEndOffset - _current.dataStartOffset);
            _current = _current.next;
            _alignOffset = _lengthToCurrent - _align - _current.dataStartOffset;
            _offsetInChunk += _current.dataStartOffset;
        }
        /*
         * Octets left in the current chunk, rounded up to the
         * required alignment and limited to the bytes left.
         */
        int lengthInBytes = _current.dataEndOffset - _offsetInChunk;
        int mod = lengthInBytes % requiredAlignment;
        if (mod > 0) {
            lengthInBytes += requiredAlignment - mod;
        }
        if (bytesLeft < lengthInBytes) {
            lengthInBytes = bytesLeft;
        }
        return lengthInBytes;
    }

    /**
     * Uses the ORB's own buffer manager when it has one and the shared singleton otherwise,
     * including when the cast fails.
     */
    protected BufferManagerInterface getBufferManager(com.mivotro.vbroker.CORBA.ORB orb) {
        BufferManagerInterface manager = null;
        try{
            manager =((ORB) _orb).cdrBufferManager();
        }catch(ClassCastException e){
            // not a VisiBroker ORB; the shared manager is used
        }finally {
            if (manager == null){
                manager = SingletonBufferManager.instance();
            }
        }
        return manager;
    }

    /**
     * Defaults are big-endian and version 0x102; the padding mode and max buffer size are fixed
     * here for the life of the stream.
     */
    private void setup(com.mivotro.vbroker.CORBA.ORB orb) {
        _orb = orb;
        if (_orb instanceof ORB) {
            ORB lorb =(ORB) _orb;
            _observer = lorb.getRegistry().getCdrLoggerObserverInstance();
            _cdrMaxInputBufferSize =((ORB)_orb).propertyHandler().getCdrMaxInputBufferSize();
        } else{
            _observer = null;
        }
        _tc3xAlignment = ImmutableStreamConfigImpl.gettc3xAlignment();
        _bufferManager = getBufferManager(orb);
        _byteOrder = false;
        _version = 0x102;
        _noBackCompatPadding = !ImmutableStreamConfigImpl.getBackCompatPadding();
    }

    /**
     * Clears TypeCode and value state, then drops this stream's hold on the chunk list; chunks are
     * destroyed only when no other holder remains.
     */
    public final void destroy() {
        _destroyed = true;
        if (_anyOptTypeCodes != null){
            _anyOptTypeCodes.clear();
        }
        _nestedTypeCodes =null;
        _typeCodes =null;
        reset_value_tables();

        if (_list != null) {
            // _list shared between InputStream and multiple OutputStream
            // don't free data unless this is last reference
            _list.refCount--;
            if (_list.refCount <= 0) {
                CDRBufferChunk temp = _list.head;
                while (temp != null) {
                    CDRBufferChunk next = temp.next;
                    temp.destroy();
                    temp = next;
                }
                GiopBufferList list = _list;
                _current = null;
                list.tail = null;
                list.head = null;
            }
            _list = null;
            _current = null;
        }
    }

    final int align() {
        return _align;
    }

    /**
     * Pads like alignForReading, but when the aligned item would not fit it ends the current chunk
     * at the current index and moves to the next chunk, taking a new one from the buffer manager
     * if the list has no next chunk.
     */
    final void align(int alignment) {
        if (alignment > _currentAlign) {
            if (_noBackCompatPadding) {
                int mask = alignment - 1;
                int remainder = _offsetInChunk & mask; 
                if (remainder > 0) {
                    _offsetInChunk += (alignment - remainder);
                }
            } else {
                int remainder =(_alignOffset + _offsetInChunk) % alignment;
                if (remainder > 0) {
                    _offsetInChunk += alignment - remainder;
                }        
            }
        }
        _currentAlign = alignment;

        if (_offsetInChunk + alignment > _current.dataEndOffset) {
            if (_offsetInChunk < _current.dataEndOffset) {
                _current.dataEndOffset = _offsetInChunk;
                _offsetInChunk = 0;
            } else{
                _offsetInChunk -= _current.dataEndOffset;
            }
            if (_current.next == null) {
                _list.tail = _current.next = _bufferManager.getChunk();
            }
            _lengthToCurrent += _current.dataEndOffset;
            _current = _current.next;
            _alignOffset = _lengthToCurrent - _align;
        }

        // The bounds check here runs only when debug logging is allowed.
        if (  (_observer != null) && 
                  (_observer._logger != null) && 
                  (_observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) ) {
            if (_offsetInChunk < 0 || _offsetInChunk > _current.CHUNK_SIZE) {
                crash();
                throw new INTERNAL("Stream constraints violated!");
            }
        }
    }

    protected final void orb(ORB orb) {
        _orb = orb;
    }

    public final org.omg.CORBA.ORB orb() {
        return _orb;
    }

    /**
     * Moves the alignment base and forces the next read to pad against it.
     */
    final void set_align(int alignment) {
        _align = alignment;
        _currentAlign = 1;
        _alignOffset = _lengthToCurrent - _align - _current.dataStartOffset;
    }

    public final boolean byteOrder() {
        return _byteOrder;
    }

    public final void byteOrder(boolean value) {
        _byteOrder = value;
    }

    /**
     * Reads from the start and then restores the previous position, so the caller's read position
     * is unchanged.
     */
    private byte[] toByteArray(int length) {
        byte[] array = new byte[length];
        int offset = this.offset();
        offset(0);
        this.read_octet_array(array, 0, length);
        offset(offset);
        return array;
    }

    public byte[] bytes(){
        return toByteArray(this.length());
    }

    /**
     * Returns the bytes before the current position; bytes() returns the whole stream.
     */
    public final byte[] toByteArray() {
        return toByteArray(offset());
    }

    /**
     * Skipping past the end clamps to the end and returns the number actually skipped.
     */
    public final long skip(long i) throws IOException {
        int avail = available();
        if (i <= avail) {
            offset(offset() +(int) i);
            return i;
        }
        offset(length());
        return avail;
    }

    /**
     * readLimit is ignored because the data stays buffered; reset fails with IOException if no
     * mark was set.
     */
    public void mark(int readLimit) {
        markSet = true;
        mark_offset = offset();
    }

    public void reset() throws IOException {
        if (markSet) {
            offset(mark_offset);
        } 
        else {
            throw new IOException("no mark set!");
        }
    }

    public boolean markSupported() {
        return true;
    }

    /**
     * Clamped at zero so a position past _length never reports a negative count.
     */
    public final int available() {
        int len = length() - offset();
        if (len < 0) len = 0; 
        return len;
    }

    /**
     * Logs position, alignment and chunk state plus a stack trace at debug level; callers invoke
     * it only after checking that a logger exists and allows debug output.
     */
    public void crash() {
        StringBuffer buf = new StringBuffer(); 
        buf.append(getClass().getName() + "{length()=");
        buf.append(length());
        buf.append(", _align=");
        buf.append(_align);
        buf.append(" offset = ");
        buf.append(offset());
        buf.append(" _offsetInChunk = ");
        buf.append(_offsetInChunk);
        buf.append(" _alignOffset=");
        buf.append(_alignOffset);
        buf.append(" _current_Align=");
        buf.append(_currentAlign);
        buf.append(" _lengthToCurrent=");
        buf.append(_lengthToCurrent);
        buf.append(" dataoffset=");
        buf.append(_dataOffset);
        buf.append(" _current=");
        buf.append(_current.toString());
        buf.append("chunk=");
        buf.append(_currentChunk);
        _observer._logger.debug(buf.toString());
        _observer._logger.debug("CDRInputStream.crash", new Throwable());
        _observer._logger.debug("}\n_list={");
        CDRBufferChunk chnk = _list.head;
        while (chnk != null) {
            _observer._logger.debug(chnk.toString());
            chnk=chnk.next;
        }
        _observer._logger.debug("}");
    }

    /**
     * Dumps chunk data up to the stream length; any failure during the dump returns "<error>".
     */
    public String toString() {
        try{
            StringWriter buffer = new StringWriter();
            PrintWriter out = new PrintWriter(buffer);
            int remaining = length();
            CDRBufferChunk chunk = _list.head;
            while(chunk != null && remaining > 0) {
                if (remaining < chunk.dataEndOffset) {
                    chunk.dump(out, remaining);
                } else{
                    chunk.dump(out, chunk.dataEndOffset);
                }
                remaining -= chunk.dataEndOffset;
                chunk = chunk.next;
            }
            return buffer.toString();
        }catch(Throwable e) {
            return "<error>";
        }
    }

    /**
     * Padding needed at pos relative to the alignment base. Example: base 0, pos 13, alignment 8
     * gives misalignment 5 and padding 3.
     */
    public int calculatePadding(int pos, int alignment) {
        int misalignment =(pos - align()) % alignment;
        return(misalignment > 0)?(alignment - misalignment): 0;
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

    /**
     * The default configuration is given stream-level capabilities, which also seeds
     * _anyOptCapability.
     */
    public StreamConfig streamConfig() {
        if (_config == null) {
            _config = ImmutableStreamConfigImpl.defaultConfiguration();
            ((StreamConfigImpl) _config).setCapabilities(Capabilities.createStreamLevelCapabilities());
            _anyOptCapability = _config.getCapabilities().isEnabled(Capabilities.VBJ_ANY_OPTIMIZE);
        }
        return _config;
    }

    /**
     * A null configuration clears the any-optimization flag; streamConfig() will later install a
     * default.
     */
    public void setStreamConfig(StreamConfig config) {
        if (config != null) {
            _anyOptCapability = config.getCapabilities().isEnabled(Capabilities.VBJ_ANY_OPTIMIZE);
        } else {
            _anyOptCapability = false;
        }
        _config = config;
    }

    /**
     * Returns whether this stream uses the alternative mapping.
     */
    public boolean isAlternativeMappingOn() {
        // The capability is looked up once and then served from the cache.
        if (_alternativeMappingBitChecked) {
            // this method has already been called before
            return _alternativeMappingBitOn;
        }
        _alternativeMappingBitOn = streamConfig().getCapabilities().isEnabled(Capabilities.ALTERNATIVE_RMI_IIOP_MARSHALING);
        _alternativeMappingBitChecked = true;
        return _alternativeMappingBitOn;
    }

    /**
     * Queried from the configuration on first call and cached afterwards.
     */
    public boolean peerSupportsCapabilities() {
        if (_capabilitiesSupportChecked) {
            return _peerSupportsCapabilities;
        }
        _peerSupportsCapabilities = streamConfig().peerSupportsCapabilities();
        _capabilitiesSupportChecked = true;
        return _peerSupportsCapabilities;
    }

    // General utility to check stream version
    public boolean isAtLeastVersion(short version) {
        // Major (high byte) and minor (low byte) must each be at least the argument's. Example:
        // 0x102 against 0x101 gives true.
        return(((_version & 0xFF00) >= (version & 0xFF00)) && ((_version & 0xFF) >= (version & 0xFF)));
    }

    /**
     * TypeCode offset tables are keyed with this position.
     */
    public int absoluteOffset() {
        return this.offset();
    }

    // true if a maximum input buffer size is configured and length exceeds it
    private boolean isBufferSizeInvalid(int length) {
        return((_cdrMaxInputBufferSize > 0) && (length > _cdrMaxInputBufferSize));
    }

    /**
     * Used two ways: a value chunk with its size, end offset and previous alignment base, or a
     * saved encapsulation state with alignment base and byte order.
     */
    public static final class Chunk {
        int _length;
        int _align;
        boolean _byteOrder;
        public int _endOffset;

        Chunk(int size, int endOffset, int align) {
            _length = size;
            _endOffset = endOffset;
            _align = align;
        }

        Chunk(int align, boolean byteOrder) {
            _align = align;
            _byteOrder = byteOrder;
        }
    }

    /**
     * Reads one TypeCode, handling encapsulations, offset indirection and recursion; the
     * TypeCode's own read method reads its body and may recurse back through the stream.
     */
    private static final class TypeCodeReader {
        private CDRInputStream stream;
        private TypeCode typeCode;
        private int kind;
        private ArrayList typeCodesStack;
        private boolean isChunked;

        // indirection part
        private int indirectionIndex;

        TypeCodeReader(CDRInputStream in) {
            // kind -1 is also the wire marker for an indirection, which is why readWithIndirection
            // tests it after readKind.
            kind = -1;
            indirectionIndex = -1;
            stream = in;
        }

        void init(ArrayList tcstack) {
            typeCodesStack = tcstack;
        }

        void readKind() {
            kind = stream.read_long();
        }

        TypeCode read() {
            readKind();
            return readtc();
        }

        /**
         * Three strategies from the configuration: optimized indirection with separate top-level
         * and nested tables, plain indirection with one table, or no indirection with only a
         * recursion check.
         */
        TypeCode readtc() {
            if (stream.streamConfig().typecodeIndirection()) {
                if (stream.streamConfig().topLevelTCIndirection() > 0) {
                    readWithOptimizedIndirection();
                } else {
                    readWithIndirection();
                }
            } else {
                typeCode = TypeCode.create_tc(kind);
                readTypeCode(typeCode);
                // recursion check
                fixRecursion();
            }
            return typeCode;
        }

        /**
         * Complex kinds are read inside an encapsulation with their own alignment base and byte
         * order. Kinds that may contain themselves are pushed on the stack while their body is
         * read, so an inner reference can find them.
         */
        private void readTypeCode(TypeCode typecode) {
            typeCode = typecode;
            isChunked = needsEncapsulation();
            if (isChunked) {
                if (stream._encapsulations == null){
                    stream._encapsulations = new ArrayList();
                }
                startEncapsulation();
            }

            if (mayBeRecursive()) {
                if (typeCodesStack == null){
                    typeCodesStack = new ArrayList();
                }
                typeCodesStack.add(typeCode);
                typeCode.read(stream, typeCodesStack);
                typeCodesStack.remove(typeCodesStack.size() - 1);
            } else{
                typeCode.read(stream, typeCodesStack);
            }
            if (isChunked) {
                endEncapsulation();
            }
        }

        /**
         * If an equal TypeCode is already on the stack, the result becomes a RecursiveTypeCode
         * pointing at that entry; a BadKind from id() leaves the TypeCode unchanged.
         */
        private void fixRecursion() {
            // recursion check
            if (typeCodesStack != null) {
                int index = typeCodesStack.indexOf(typeCode);
                if (index >= 0) {
                    try {
                        typeCode = (TypeCode) new RecursiveTypeCode(typeCode.id(), (TypeCode)typeCodesStack.get(index));
                    } catch (BadKind e) {}
                }
            }
        }

        /**
         * Each TypeCode is keyed by the offset of its kind field. Top-level ones go into both
         * tables and outlive this read; nested ones only go into the nested table, which is
         * cleared when the outermost read ends.
         */
        private void readWithOptimizedIndirection() {
            try {
                if (stream._nesting++ == 0) {
                    if (stream._typeCodes == null) {
                        stream._typeCodes = new UnGuardedIntMap(TYPECODETABLESIZE);
                    }
                    if (stream._nestedTypeCodes == null) {
                        stream._nestedTypeCodes = new UnGuardedIntMap(TYPECODETABLESIZE);
                    }
                }
                if (kind == -1) {
                    // indirect to previously defined type code
                    int offset = stream.absoluteOffset();
                    int offs = stream.read_long();
                    int off = offset + offs;
                    // At nesting 1 only top-level TypeCodes are valid targets; deeper reads may
                    // also point to nested ones.
                    switch (stream._nesting) {
                        case 1 :
                            typeCode = (TypeCode)stream._typeCodes.get(off);
                            if (typeCode == null) {
                                throw new MARSHAL("Invalid TypeCode offset: " + off + "/" + offs);
                            }
                            break;
                        default :
                            typeCode = (TypeCode)stream._nestedTypeCodes.get(off);
                            if (typeCode == null) {
                                throw new MARSHAL("Invalid TypeCode offset: " + off + "/" + offs);
                            }
                            break;
                    }
                    // recursion check
                    if (typeCodesStack != null) {
                        if (typeCodesStack.indexOf(typeCode) >= 0) {
                            try {
                                typeCode = (TypeCode)new RecursiveTypeCode(typeCode.id(), typeCode);
                            } catch (BadKind b) {}
                        }
                    }

                } else {
                    typeCode = TypeCode.create_tc(kind);
                    if (stream._nesting == 1) {
                        // The kind long has just been consumed, so offset minus 4 is where it
                        // started, matching the target an indirection computes.
                        stream._typeCodes.put(stream.absoluteOffset() - 4, typeCode);
                        stream._nestedTypeCodes.put(stream.absoluteOffset() - 4, typeCode);
                    } else {
                        stream._nestedTypeCodes.put(stream.absoluteOffset() - 4, typeCode);
                    }
                    readTypeCode(typeCode);
                }
            } finally {
                // The nested table is emptied once the outermost read ends, even when an exception
                // is thrown.
                if (--stream._nesting == 0) {
                    if (stream._nestedTypeCodes != null){
                        stream._nestedTypeCodes.clear();
                    }
                }
            }
        }

        /**
         * One table for all levels, cleared when the outermost read ends unless any optimization
         * keeps it for later elements of a sequence.
         */
        private void readWithIndirection() {
            try {
                if (stream._nesting++ == 0 && stream._typeCodes == null){
                    stream._typeCodes = new UnGuardedIntMap(TYPECODETABLESIZE);
                }
                if (kind == -1) {
                    // indirect to previously defined type code
                    int offset = stream.offset();
                    int offs = stream.read_long();
                    int off = offset + offs;
                    // With this compatibility setting a misaligned target is rounded up to a
                    // multiple of 4. Example: 18 becomes 20.
                    if ((stream._config.tc3xAlignment()) && ((off % 4) != 0)) {
                        // put back the 3.x alignment
                        int remainder = off & 3;
                        off += remainder > 0 ? 4 - remainder : 0;
                    }
                    typeCode = (TypeCode)stream._typeCodes.get(off);
                    if (typeCode == null) {
                        throw new MARSHAL("Invalid TypeCode offset: " + off + "/" + offs);
                    }
                    // recursion check
                    if (typeCodesStack != null) {
                        if (typeCodesStack.indexOf(typeCode) >= 0) {
                            try {
                                typeCode = (TypeCode)new RecursiveTypeCode(typeCode.id(), typeCode);
                            } catch (BadKind b) {}
                        }
                    }

                } else {
                    typeCode = TypeCode.create_tc(kind);
                    stream._typeCodes.put(stream.offset() - 4, typeCode);
                    // Recording the offset lets cleanupAnySeq remove exactly this entry later.
                    if (stream._anyOptimize) {
                        if (stream._anyOptTypeCodes == null) {
                            stream._anyOptTypeCodes = new ArrayList(TYPECODETABLESIZE);
                        }
                        stream._anyOptTypeCodes.add(new Integer(stream.offset() - 4));
                    }
                    readTypeCode(typeCode);
                }
            } finally {
                if (--stream._nesting == 0 && !stream._anyOptimize) {
                    stream._typeCodes.clear();
                }
            }
        }

        /**
         * Only these kinds are pushed on the recursion stack.
         */
        private boolean mayBeRecursive() {
            switch (typeCode.type()) {
                case TypeCode.NAMED_CONTAINER :
                case TypeCode.UNION :
                case TypeCode.VALUE :
                    return true;
                default :
                    return false;
            }
        }

        private boolean needsEncapsulation() {
            switch (typeCode.type()) {
                case TypeCode.NAMED :
                case TypeCode.BOUND_CONTENT :
                case TypeCode.NAMED_CONTAINER :
                case TypeCode.NAMED_CONTENT :
                case TypeCode.RECURSIVE_SEQUENCE :
                case TypeCode.UNION :
                case TypeCode.VALUE :
                    return true;
                default :
                    return false;
            }
        }

        /**
         * The encapsulation's length is read and ignored, the outer base and byte order are saved,
         * the base moves to the start of the encapsulated data, and its first byte sets the byte
         * order for the contents.
         */
        private void startEncapsulation() {
            stream.read_long();
            stream._encapsulations.add(new Chunk(stream.align(), stream.byteOrder()));
            stream.set_align(stream.offset());
            stream.byteOrder(stream.read_boolean());
        }

        /**
         * Restores the outer base and byte order so the rest of the enclosing data decodes as
         * before.
         */
        private void endEncapsulation() {
            Chunk chunk =(Chunk) stream._encapsulations.remove(stream._encapsulations.size() - 1);
            stream.set_align(chunk._align);
            stream.byteOrder(chunk._byteOrder);
        }
    }

    /**
     * Decodes one value: tag, optional codebase URL, optional type info, then state, read either
     * whole or as chunks closed by end tags.
     */
    private static final class ValueTypeReader {
        private CDRInputStream stream;
        private Serializable value;
        private BoxedValueHelper factory;
        private int tag;
        private String baseURL;
        private boolean isBoxed;
        private boolean isJavaType;
        private ValueFactory valueFactory;
        private boolean isChunked;
        private int offset;
        private long depth;
        private boolean nestedValueInChunk;
        private String repIdFirst;
        private String[] repIdArray;
        private Class valueClass;

        ValueTypeReader(CDRInputStream is, String id, BoxedValueHelper prov, int t, Class type) {
            stream = is;
            repIdFirst = id;
            factory = prov;
            tag = t;
            isBoxed = (factory != null);
            // A value that starts inside a chunked value is itself read as chunked.
            isChunked = (stream._depthCount < 0);
            if (type != null){
                // A given class with no repository id and no boxed helper means a Java (RMI)
                // value.
                isJavaType = (!isBoxed && id == null);
            } else{
                isJavaType = false;
            }
            valueClass = type;
            if (stream._valueObjectTable == null){
                stream._valueObjectTable = new UnGuardedIntMap();
            }
            if (valueClass != null){
                stream._loader = valueClass.getClassLoader();
            }
        }

        /**
         * A tag of 0 means the tag still has to be read, after closing any chunk the position has
         * reached. -1 marks an indirection, 0 on the wire a null value, anything else a full
         * value.
         */
        Serializable value() {
            if (tag == 0) {
                this.end_block();
                tag = stream.read_long();
            }
            switch (tag) {
                case(-1) : // 0xFFFFFFFF
                case 0 : // null tag
                    value_ref();
                    break;
                default :
                    value_tag();
                    codebase_URL();
                    type_info();
                    state();
                    break;
            }
            return value;
        }

        private void value_ref() {
            if (tag == -1){
                indirection();
            } else{
                null_tag();
            }
        }

        private void value_tag() {
            // Valid value tags lie from 0x7fffff00 to 0x7fffffff; the low bits carry the codebase,
            // type-info and chunking flags.
            if (tag < 0x7fffff00 || tag > 0x7fffffff) { //validate value tag 
                MARSHAL e = new MARSHAL("Invalid value tag [" + tag + "]");
                throw e;
            }
            offset = stream.offset() - 4; // include tag
            if ((tag & 0x8) != 0x0) { // chunked
                isChunked = true;
                // The depth before the decrement is saved so readEndTag knows when this value's
                // chunks are closed.
                depth = stream._depthCount--;
            }
        }

        private void type_info() {
            if (stream._typeInfoTable == null){
                stream._typeInfoTable = new UnGuardedIntMap();
            }
            // Bits 0x6 select none (caller's id kept), one repository id, or a list of ids, the
            // first of which is used for naming.
            switch (tag & 0x6) {
                case 0x2 : /* 1 rid */
                    repIdFirst = readString(stream._typeInfoTable);
                    if (isBoxed) {
                        isJavaType = false;
                    } else {
                        // A single "RMI:" id selects the Java value path even when no class was
                        // passed in.
                        if (repIdFirst.startsWith("RMI:")) {
                            isJavaType = true;
                        }
                    }
                    break;
                case 0x6 : /* list of rids */
                    repIdArray = readSetOfStrings(stream._typeInfoTable);
                    repIdFirst = repIdArray[0];
                    break;
            }
        }

        /**
         * For chunked values end_tag runs even after a failure; its own error is only raised when
         * the data read succeeded, so the first error is not hidden.
         */
        private void state() {
            if (!isChunked) {
                octets();
            } else {
                boolean abnormalEnd = true;
                try {
                    value_data();
                    abnormalEnd = false;
                } finally {
                    try {
                        end_tag();
                    } catch (SystemException e) {
                        if (!abnormalEnd) {
                            throw e;
                        }
                    }
                }
            }
        }

        private void value_data() {
            value_block();
        }

        private void value_block() {
            block_size_tag();
            octets();
        }

        private void null_tag() {
            value = null;
        }

        private void codebase_URL() {
            if ((tag & 1) != 0) { // codebase defined
                if (stream._codebaseURLTable == null){
                    stream._codebaseURLTable = new UnGuardedIntMap(CODEBASETABLESIZE);
                }
                baseURL = readString(stream._codebaseURLTable);
            }
        }

        /**
         * Reads a candidate chunk size at a marked position; anything outside the size range is
         * put back to be read again as a tag.
         */
        private void block_size_tag() {
            stream.offset();
            stream.mark(0);
            int chunkSize = stream.read_long_chunk();
            if (chunkSize > 0 && chunkSize < 0x7fffff00) {
                // no need to reset since size is valid 
                int curOffset = stream.offset();
                // The new chunk remembers the old alignment base; data inside it aligns from its
                // first byte.
                stream._currentChunk = new Chunk(chunkSize, curOffset + chunkSize, stream.align());
                stream.set_align(curOffset);
            } else {
                try {
                    stream.reset(); // not a block size
                } catch (IOException e) {}
            }
        }

        private void end_tag() {
            // If the chunk still holds a nested value, that value is read first, using the long at
            // the position as its tag.
            if(!this.end_block() && nestedValueInChunk) {
                // read nested value
                int len = stream.read_long_chunk();
                stream.readValueType(null, null, len, null);
            }
            readEndTag(depth);
            // Still inside an outer chunked value, so a following block size, if present, opens
            // the next chunk.
            if (stream._depthCount < 0){
                block_size_tag(); // try to read nested block
            }
        }

        private void indirection() {
            // Indirection target = _absoluteOffset + position of the offset long + its value.
            int target = stream._absoluteOffset + stream.offset() + stream.read_long();
            value = (Serializable) stream._valueObjectTable.get(target);
            if (value == null) {// try java table
                // A target that is a Java value still being read raises IndirectionException for
                // the value handler to resolve.
                if (stream._javaValueTable != null && stream._javaValueTable.get(target) != null) {
                    throw new IndirectionException(target);
                } else {
                    // Otherwise the value at the target is read by seeking there and back; a null
                    // result there is an error.
                    int off = stream.offset();
                    stream.offset(target);
                    value = stream.read_value();
                    stream.offset(off);
                    if (value == null) {
                        MARSHAL e = new MARSHAL(
                            "Missing indirection in stream at offset [" + target + "]");
                        throw e;
                    }
                }
            }
        }

        private void octets() {
            try {
                // Dispatch order: WString values read directly, then Java values through the value
                // handler, then boxed values through the helper, then IDL values through a
                // ValueFactory.
                if (!isBoxed && repIdFirst.startsWith("IDL:omg.org/CORBA/WStringValue:")) {
                    value =(Serializable) stream.read_wstring();
                } else if (isJavaType) {
                    if (stream._valueHandler == null) {
                        stream._valueHandler = Util.createValueHandler();
                        RMIRefactor.setORB(stream._valueHandler);
                    }
                    if (stream._javaValueTable == null){
                        stream._javaValueTable = new UnGuardedIntMap();
                    }
                    // mark the value as being read
                    stream._javaValueTable.put(offset, stream._valueHandler);
                    try {
                        if (repIdFirst!= null){
                            String name = RepIdFunctions.fromRepId(repIdFirst);
                            if (valueClass == null ||
                                (!valueClass.getName().equals(name))) {
                                try {
                                    valueClass = Util.loadClass(name, 
                                        baseURL, stream._loader);
                                } catch (ClassNotFoundException not) {
                                    valueClass = null;
                                }
                            }
                        } else {
                            // With no repository id the id is derived from the class passed in.
                            repIdFirst = stream._valueHandler.getRMIRepositoryID(valueClass);
                        }
                    } catch (Exception e) {
                        MARSHAL m = new MARSHAL(
                            "Could not get class for repository id = " + repIdFirst);
                        throw m;
                    }

                    if (valueClass == null) {
                        RMIRefactor.getStreamCodeBase(stream, stream._valueHandler, stream._config, repIdFirst, offset, valueClass);
                    } else {    
                        if (IDLEntity.class.isAssignableFrom(valueClass)) {
                            try {
                                // IDL entities are read by invoking their static read method
                                // reflectively with this stream.
                                Method read =((ORB)stream._orb).get_read_method(valueClass);
                                if (stream._readParams == null)
                                    stream._readParams = new Object[]{stream};
                                value =(Serializable) read.invoke(null, stream._readParams);
                            } catch (Exception e) {
                                MARSHAL mr = new MARSHAL("Error invoking read on class for repository id = " + 
                                    repIdFirst + "[" + e.getMessage() + "]");
                                throw mr;
                            }
                        } else {
                            if (stream._config == null) {
                                value = stream._valueHandler.readValue(stream, offset, valueClass, repIdFirst, 
                                    ImmutableStreamConfigImpl.defaultConfiguration().getCodeBase());
                            }else{
                                value = stream._valueHandler.readValue(stream, offset, valueClass, repIdFirst, 
                                    stream._config.getCodeBase());
                            }
                        }
                    }
                    // Reading is finished, so the in-progress marker is removed.
                    stream._javaValueTable.remove(offset);
                } else if (isBoxed) {
                    value = factory.read_value(stream);
                } else {
                    if (valueFactory == null) {
                        if (repIdArray != null){
                            valueFactory = stream.getFactory(repIdArray, baseURL, stream._loader);
                        } else{
                            valueFactory = stream.getFactory(repIdFirst, baseURL, stream._loader);
                        }
                    }
                    ValueFactory vf = valueFactory;
                    if (vf == null){
                        MARSHAL ex = new MARSHAL("No ValueFactory found for repository ids[0] = " + repIdFirst,
                            1330446337, CompletionStatus.COMPLETED_MAYBE);
                        throw ex;
                    }
                    // Makes this reader reachable through read_value(Serializable); if the factory
                    // never calls it the field stays set and the read fails.
                    stream._callbackReader = this;
                    try {
                        value = factoryReadValue(vf);
                        if (stream._callbackReader != null){
                            throw new MARSHAL("corrupted callback state");
                        }
                    } finally {
                        // make sure that the callback reader cannot be reused
                        stream._callbackReader = null;
                    }
                }
                // Recorded by tag offset so later indirection tags return this same object.
                stream._valueObjectTable.put(offset, value);
            } catch (java.lang.Throwable m) {
                MARSHAL ma = new MARSHAL("Error unmarshaling value [" + m.getMessage() + "]");
                throw ma;
            } finally {
                // Restores the context loader whatever the outcome.
                stream._loader = stream._contextLoader;
            }
        }

        // In case of callback functionality a reference to this instance is kept in stream.      
        // When in 'read' class read_ methods are called - it calls readValue(Serializable)
        // WARNING Never call functions on 'this' ValueTypeReader object after read_ methods called
        Serializable state(Serializable value) {
            // The value is recorded before its state is read so references back to it resolve.
            // CustomValue instances unmarshal themselves; anything else must be a StreamableValue.
            stream._callbackReader = null;
            stream._valueObjectTable.put(offset, value);
            if (value instanceof CustomValue) {
                ((CustomMarshal)value).unmarshal(stream);
            } else {
                ((StreamableValue)value)._read(stream);
            }
            return value;
        }

        /**
         * A -1 tag is an indirection to an earlier string; otherwise the tag is the string length
         * including its NUL.
         */
        private String readString(UnGuardedIntMap typeInfoTable) {
            String repId;
            int tag = stream.read_long();
            if (tag == -1) {
                int target = stream._absoluteOffset + stream.offset() + stream.read_long();
                repId =(String)  typeInfoTable.get(target);
                // On a miss the string at the target is read and the position restored; a failure
                // there yields null.
                if (repId == null) {
                    int off = stream.offset();
                    stream.offset(target);
                    try {
                        repId = readString(typeInfoTable);
                    } catch (Exception e) {
                        repId = null;
                    }
                    stream.offset(off);
                }
            } else {
                int off = stream.offset();
                repId = stream.read_string(tag);
                // Keyed by the start of the length long, the offset an indirection computes.
                typeInfoTable.put(off - 4, repId);
            }
            return repId;
        }

        private String[] readSetOfStrings(UnGuardedIntMap typeInfoTable) {
            String[] repIds;
            int tag = stream.read_long();
            if (tag == -1) {
                int target = stream.offset() + stream.read_long();
                repIds =(String[])  typeInfoTable.get(target);
                if (repIds == null) {
                    int off = stream.offset();
                    stream.offset(target);
                    repIds = null;
                    try{
                        repIds = readSetOfStrings(typeInfoTable);
                    }catch (Exception e) {}
                    stream.offset(off);
                }
            } else {
                int off = stream.offset();
                // The count is checked against the remaining bytes before the array is allocated;
                // a negative count is rejected.
                if (tag < 0 || (!stream.isFragmentCDRInputStream() && tag > stream.available())) {
                    MARSHAL e = new MARSHAL(
                        "Invalid marshalled CDR data. Specified repository id count exceeds bytes remaining in CDRInputStream."
                        );
                    throw e;
                }
                repIds = new String[tag];
                for(int i=0; i < repIds.length ; i++) {
                    repIds[i]= readString(typeInfoTable);
                }
                typeInfoTable.put(off - 4, repIds);
            }
            return repIds;
        }

        /**
         * Returns true when the position was synced to a chunk end and the chunk closed or a new
         * one opened; false when not in a chunk, or when a nested value tag, null or indirection
         * follows inside the chunk, in which case nestedValueInChunk is set and the position is
         * left at that tag.
         */
        private boolean end_block() {
            nestedValueInChunk = false;
            if(stream._depthCount < 0 && stream._currentChunk != null) {
                CDRInputStream.Chunk chunk = stream._currentChunk;
                // if chunk end is mid-nested-value, handle separately
                // otherwise, sync to the end of this block
                int off = stream.offset();
                stream.mark(0);
                // Inside the chunk, a value tag, -1 or 0 means a nested value follows; any other
                // long causes a skip to the chunk end.
                if (off < chunk._endOffset) {
                    int len = stream.read_long();
                    if ((len >= 0x7fffff00 && len <= 0x7fffffff)
                            // now look for null and indirection tags
                            || len == -1 || len == 0) {
                        try {
                            stream.reset();
                        } catch (IOException e) {}
                        nestedValueInChunk = true;
                        return false;
                    } else {
                        // skip to the end of this chunk
                        stream.offset(chunk._endOffset);
                    }
                } else if (off == chunk._endOffset) {
                    // nested chunk?
                    int len = stream.read_long_chunk();
                    if (len > 0 && len < 0x7fffff00) {
                        // chunk size looks OK
                        try {
                            stream.reset(); // put back the tag
                        } catch (IOException e) {}
                        stream._currentChunk = null; // force new instance
                        block_size_tag(); // read as new chunk
                        return true;
                    } else {
                        // not a chunk size
                        try {
                            stream.reset(); // put back the tag
                        } catch (IOException e) {}
                    }
                }
                // end of the chunk
                stream._currentChunk = null;
                stream.set_align(chunk._align);
                return true;
            }
            return false;
        }

        /**
         * Reads until _depthCount returns to the saved depth. A positive long is a chunk size
         * whose bytes are skipped; a negative one is an end tag giving the new depth. Example:
         * saved depth -1 and end tag -1 give depth 0, which closes an outer value too, so the tag
         * is put back and depth stays -1 for the outer reader.
         */
        private void readEndTag(long depth) {
            while (stream._depthCount < depth) {
                int off = stream.offset();
                int tag = stream.read_long_chunk();
                if (tag > 0) {
                    stream.offset(stream.offset() + tag);
                } else {
                    if (tag == 0) { // end of enclosing chunk(s) ?
                        // A zero is followed by another long, offset by 0x80000000 before it is
                        // used as a tag.
                        tag =(int)(stream.read_long_chunk() + 0x80000000L);
                    }
                    stream._depthCount = (tag + 1);
                    if (stream._depthCount > depth) {
                        /* wrong nesting of chunks */
                        stream.offset(off); /* reset */
                        stream._depthCount = (depth);
                        break;
                    }
                }
            }
        }

        /**
         * If calling read_value through the interface raises NoSuchMethodError, a
         * read_value(InputStream) declared on the factory's own class is invoked reflectively
         * instead.
         */
        private Serializable factoryReadValue(ValueFactory vf) throws Exception {
            try{
                return vf.read_value(stream);
            } catch (NoSuchMethodError e) {
                if (stream._readParams == null)
                    stream._readParams = new Object[]{stream};

                Method read = vf.getClass().getDeclaredMethod("read_value", CDRInputStream._readParamTypes);
                return (Serializable) read.invoke(vf, stream._readParams);
            }
        }
    }
}
