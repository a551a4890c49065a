/*
 * Implements a CORBA Any that keeps its TypeCode plus a value in one of two forms: a long for
 * primitive kinds (_simpleValue, flagged by _simpleInit) or an object in _refValue (strings,
 * TypeCodes, object references, Streamables, value objects, or CDR-encoded bytes for constructed
 * types). read_value decodes a stream into that form, copying constructed values through
 * copy_value into a fresh byte buffer, and write_value reverses it by replaying the buffer through
 * copy_value. The typed insert and extract methods check kinds against the alias-resolved type. An
 * inserted Streamable is decoded lazily on first extract and then replaced by its decoded form.
 * One static ORB is shared by all instances and creates every stream used here.
 */
package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.CORBA.Any;
import com.mivotro.vbroker.typecode.NamedTypeCode;
import com.mivotro.vbroker.util.JanevaRefactor;
import com.mivotro.vbroker.util.RepIdFunctions;
import com.mivotro.vbroker.util.StringFunctions;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Properties;

import javax.rmi.CORBA.Util;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.DATA_CONVERSION;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.Principal;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.TypeCodePackage.Bounds;
import org.omg.CORBA.UserException;
import org.omg.CORBA.WStringValueHelper;
import org.omg.CORBA.portable.BoxedValueHelper;
import org.omg.CORBA.portable.IDLEntity;
import org.omg.CORBA.portable.IndirectionException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;
import org.omg.CORBA.portable.StreamableValue;
import org.omg.CORBA.portable.ValueBase;

/**
 * Final implementation of the package's Any base class. After each store through replace,
 * read_value or an extractor, the value lives in exactly one of _simpleValue or _refValue, and
 * _simpleInit tells which one.
 */
public final class AnyImpl extends Any{

    /**
     * Starts as the primitive tk_null TypeCode. It is otherwise set through convertToMivotro,
     * except that replace keeps the current object when it is already equivalent to the new type.
     */
    private TypeCode _type;
    /**
     * Primitive values packed into one long: integers widened with their sign, float as
     * Float.floatToIntBits, double as Double.doubleToLongBits, boolean as 1 or 0, and enum as its
     * ordinal.
     */
    private long     _simpleValue;
    /**
     * True when _simpleValue holds the value. False when _refValue holds it, and _refValue may
     * then be null, for example for tk_null, void, or a null string or object reference.
     */
    private boolean  _simpleInit = false;
    /**
     * Reference form of the value: String, TypeCode, Any, Principal, CORBA object, a Streamable
     * holder, a value object, or a byte[] that either holds a constructed value's CDR encoding or
     * is the undecoded fallback for value and abstract kinds.
     */
    private Object   _refValue;

    /**
     * Class loader handed to streams that re-read the stored bytes. read_value takes it from the
     * input stream, while replace and readObject take it from the value's class. Because it is
     * transient, readObject rebuilds it.
     */
    private transient ClassLoader _loader = null;
    
    /**
     * Shared by all instances. The constructor overwrites it whenever it is given an ORB instance,
     * and otherwise sets it only while it is still null. Static fields are not serialized, so
     * readObject initializes it when missing.
     */
    static private transient ORBSingleton _orb;

    /**
     * Creates the GIOP 1.2 stream configuration on the first call and returns the cached object
     * afterwards.
     */
    private StreamConfig getStreamConfig(){
        if (_config==null) {
            _config = ImmutableStreamConfigImpl.giop12Configuration();
        }
        return _config;
    }

    private StreamConfig _config;
    /**
     * GIOP version set on every stream this Any creates. The constructor sets it to 1.2, and
     * nothing shown here changes it afterwards.
     */
    private short        _version;

    /**
     * One shared WStringValueHelper instance, used for value boxes whose repository id is the
     * WStringValue id. It stays null if instantiation fails, and those boxes then fall through to
     * loading a helper by repository id.
     */
    private static Object stringHelperObj=null;

    private static final Class[] NO_PARAMS = new Class[0];
    private static final Object[] NO_ARGS = new Object[0];

    static {
		// Runs once at class load. Both reflective failures leave the helper null rather than
		// failing class initialization.
		Class cl;
		cl = WStringValueHelper.class;
	    try {
            stringHelperObj = cl.newInstance();
        } catch (InstantiationException ignore) {
            stringHelperObj=null;
        } catch (IllegalAccessException ignore) { 
            stringHelperObj=null;
        }
	}

	/**
     * Constructor for an AnyImpl whose contents will be specified later 
     * via a call to read_value.
     */
    AnyImpl(com.mivotro.vbroker.CORBA.ORB orb) {
	// A full ORB replaces the shared _orb. Any other ORB is used only if none is set yet, so a
	// later singleton never displaces an ORB already stored. Both branches cast, so the argument
	// must be an ORBSingleton.
	if(orb instanceof ORB)
            _orb = (ORBSingleton)orb;
	else if(_orb==null)
            _orb = (ORBSingleton)orb;
        // A new Any is empty: the type is tk_null, _simpleInit is false and _refValue is null.
        _type = _orb.get_primitive_tc(TCKind.tk_null);
        _version = Constants.VERSION_1_2;
    }

    /**
     * Create a new OutputStream into which the Any's value can be written. 
     */
    public OutputStream create_output_stream() {
        // The stream is stamped with this Any's GIOP version so that what is written matches the
        // version used when read_value and write_value build their own streams.
        com.mivotro.vbroker.CORBA.portable.OutputStream out
            = (com.mivotro.vbroker.CORBA.portable.OutputStream)_orb.create_cdr_output_stream();
        out.setVersion(_version);
        return out;
    }

    /**
     * Create a new InputStream from which the Any's value can be read.
     */
    public InputStream create_input_stream() {
        com.mivotro.vbroker.CORBA.portable.InputStream in=null;

        // Stored bytes are read directly, with the saved class loader and version. These are
        // either the copy_value encoding of a constructed value or the raw fallback slice kept for
        // value kinds.
        if (_simpleInit==false && _refValue instanceof byte[]) {
            in = _orb.create_cdr_input_stream((byte[])_refValue);
            in.setClassLoader(_loader);
            in.setVersion(_version);
        } else {
            // Every other form is marshalled into a temporary buffer by write_value and read back.
            // When the value is a reference, its class loader is passed on so value types can be
            // resolved when read.
            com.mivotro.vbroker.CORBA.portable.OutputStream out
                = (com.mivotro.vbroker.CORBA.portable.OutputStream)create_output_stream();
            write_value(out);
            in = (com.mivotro.vbroker.CORBA.portable.InputStream)out.create_input_stream();
            if (_simpleInit==false && _refValue!=null) {
                in.setClassLoader(_refValue.getClass().getClassLoader());
            }
            // Only the output stream is released here. The returned input stream was created from
            // it before the release.
            out.destroy();
            out = null;
        }
        return in;
    }

    //////////////////////////////////////////////////////////////////////
    //  Manage the TypeCode and the value.
    //////////////////////////////////////////////////////////////////////
    
    /**
     * The type of this Any.
     */
    public TypeCode type() {
        return _type;
    }

    /**
     * Sets the type of this Any and resets its value. The default value for 
     * the value will be assigned (that is, zero for primitive types, a null 
     * reference for objects, and an empty sequence for complex types). 
     */
    public void type(TypeCode tc) {

        Object value = null;

        // Reset first. The replace calls below pass convertTC false and so leave _type alone,
        // which means _type is only set from tc at the end.
        _type = _orb.get_primitive_tc(TCKind.tk_null);

        // Assign a default value matching the kind of tc
        if(!IsRefType(tc))
            replace(tc, 0L, false);
        else {
            switch(tc.kind().value()) {

            case TCKind._tk_any:
                // The default for tk_any is a new empty Any, which itself holds tk_null.
                value = new AnyImpl(_orb);
                replace(tc, value, false);
                break;

            case TCKind._tk_TypeCode:
                value = tc;
                replace(tc, value, false);
                break;

            case TCKind._tk_Principal:
                value = new PrincipalImpl();
                replace(tc, value, false);
                break;

            case TCKind._tk_array:
            case TCKind._tk_struct:
            case TCKind._tk_union:
            case TCKind._tk_except:
            case TCKind._tk_sequence:
                // Constructed kinds get an empty byte buffer in place of an encoding, which
                // satisfies checkRefType's byte[] rule.
                value = new byte[0];
                replace(tc, value, false);
                break;

            case TCKind._tk_string:
            case TCKind._tk_wstring:
                value = "";
                replace(tc, value, false);
                break;

            case TCKind._tk_alias:
                // Recurses on the resolved type to store its default value. The statement after
                // the switch then sets _type back to the alias tc itself.
                type(realTypeCode(tc));
                break;

            case TCKind._tk_null:
            default:
                // Other reference kinds default to null. checkRefType accepts null for object
                // references, local and abstract interfaces, TypeCodes and value kinds, so replace
                // throws BAD_PARAM for any kind it does not list.
                value = null;
                replace(tc, value, false);
                break;
            }
        }
        // Convert the TypeCode to the Mivotro implementation
        _type = com.mivotro.vbroker.typecode.TypeCode.convertToMivotro(tc);
    }
    
    /**
     * Stores a primitive value and throws BAD_PARAM for reference kinds, aliases included. With
     * convertTC true, _type changes only when it is not equivalent to tc, so repeated insert_long
     * calls convert the TypeCode only the first time.
     */
    private final org.omg.CORBA.Any replace(TypeCode tc, long simpleValue, boolean convertTC){

        if(IsRefType(tc))
            throw new BAD_PARAM("Type " + tc + " incompatible with value " + simpleValue);
        if(convertTC && !_type.equivalent(tc)){
            // Convert the TypeCode to the Mivotro implementation
            _type = com.mivotro.vbroker.typecode.TypeCode.convertToMivotro(tc);
        }
        _simpleValue = simpleValue;
        _simpleInit = true;
        _refValue = null;
        return this;
    }

    /**
     * Reference counterpart of the long overload, with the value checked against tc by
     * checkRefType. A non-null value also refreshes _loader from its class, while null keeps the
     * previous loader.
     */
    private final org.omg.CORBA.Any replace(TypeCode tc, Object refValue, boolean convertTC){
        if(!checkRefType(tc, refValue))
            throw new BAD_PARAM("Type " + tc + " incompatible with value " + refValue);
        if(convertTC && !_type.equivalent(tc)){
            // Convert the TypeCode to the Mivotro implementation
            _type = com.mivotro.vbroker.typecode.TypeCode.convertToMivotro(tc);
        }
        _refValue = refValue;
        _simpleInit = false;
        if (_refValue!=null) {
            _loader = _refValue.getClass().getClassLoader();
        }
        return this;
    }

    /**
     * Chooses the union member whose label equals the discriminator, falling back to the default
     * member. It then reads that member from istream into a new Any. Callers read the
     * discriminator first, so istream must be positioned at the member.
     */
    private static final AnyImpl union_value(TypeCode disc_tc,
                                             org.omg.CORBA.Any union_disc,
                                             InputStream istream)
        throws UserException {

        int nmemb = disc_tc.member_count();
        TypeCode mem_tc = null;
        int i;

        // Linear scan in member order, so the first member with an equal label wins.
        for(i = 0; i < nmemb; i++) {
            if(union_disc.equal(disc_tc.member_label(i))) {
                mem_tc = disc_tc.member_type(i);
                break;
            }
        }
        if(mem_tc == null) {
            try {
                // default_index gives -1 when the union has no default, and member_type(-1) then
                // throws Bounds. In that case the member becomes tk_null and nothing more is read.
                mem_tc = disc_tc.member_type(disc_tc.default_index());
            } catch (Bounds ex) {
                mem_tc = istream.orb().get_primitive_tc(TCKind.tk_null);
            }
        }

        // The stream's ORB must be an ORBSingleton for this cast. The constructor may also store
        // that ORB as the shared _orb.
        AnyImpl any = new AnyImpl((ORBSingleton)istream.orb());
        any.read_value(istream, mem_tc);
        return any;
    }

    /**
     * Moves one value of type tc from istream to ostream with typed reads and writes, recursing
     * into members and elements. The encoding is therefore rebuilt by ostream rather than copied
     * byte for byte. read_value uses it to capture constructed values, and write_value uses it to
     * replay them. UserExceptions from TypeCode queries become INTERNAL.
     */
    private final static void copy_value(InputStream istream, OutputStream ostream, TypeCode tc) {
        try {
            switch(tc.kind().value()) {
            case TCKind._tk_null:
                return;

            case TCKind._tk_void:
                return;

            case TCKind._tk_short:
                ostream.write_short(istream.read_short());
                return;

            case TCKind._tk_ushort:
                ostream.write_ushort(istream.read_ushort());
                return;

            case TCKind._tk_long:
                ostream.write_long(istream.read_long());
                return;

            case TCKind._tk_ulong:
            // Enum ordinals are carried as a ulong.
            case TCKind._tk_enum:
                ostream.write_ulong(istream.read_ulong());
                return;

            case TCKind._tk_float:
                ostream.write_float(istream.read_float());
                return;

            case TCKind._tk_double:
                ostream.write_double(istream.read_double());
                return;

            case TCKind._tk_longlong:
                ostream.write_longlong(istream.read_longlong());
                return;

            case TCKind._tk_ulonglong:
                ostream.write_ulonglong(istream.read_ulonglong());
                return;

            case TCKind._tk_boolean:
                ostream.write_boolean(istream.read_boolean());
                return;

            case TCKind._tk_octet:
                ostream.write_octet(istream.read_octet());
                return;

            case TCKind._tk_char:
                ostream.write_char(istream.read_char());
                return;

            case TCKind._tk_wchar:
                ostream.write_wchar(istream.read_wchar());
                return;

            case TCKind._tk_Principal:
                ostream.write_Principal(istream.read_Principal());
                return;

            case TCKind._tk_objref:
                ostream.write_Object(istream.read_Object());
                return;

            case TCKind._tk_sequence:
                {
                    // A sequence copies its length prefix first and then exactly that many
                    // elements. A length of 0 writes only the prefix.
                    int len = istream.read_long();
                    ostream.write_long(len);

                    TypeCode elem_tc = tc.content_type();
                    // For sequences of any, both streams are switched into an any-sequence mode
                    // around the loop and then restored to the saved flag and scale. Both streams
                    // must be the CDR stream classes for these casts to succeed.
                    if (elem_tc.kind().equals(TCKind.tk_any)) {
                        boolean _f1 = ((CDRInputStream)istream).getAnySeqOptimization();
                        boolean _f2 = ((CDROutputStream)ostream).getAnySeqOptimization();
                        int scale1 = ((CDRInputStream)istream).setupAnySeq();
                        int scale2 = ((CDROutputStream)ostream).setupAnySeq();
                        for(int i = 0; i < len; i++)
                            copy_value(istream, ostream, elem_tc);
                        ((CDRInputStream)istream).cleanupAnySeq(scale1, _f1);
                        ((CDROutputStream)ostream).cleanupAnySeq(scale2, _f2);
                        return;
                    }
                    for(int i = 0; i < len; i++)
                        copy_value(istream, ostream, elem_tc);
                }
                return;

            case TCKind._tk_array:
                {
                    // Arrays carry no length on the wire, so the element count comes from the
                    // TypeCode. For example, a long[4] copies four longs.
                    int len = tc.length();
                    TypeCode elem_tc = tc.content_type();
                    for(int i = 0; i < len; i++)
                        copy_value(istream, ostream, elem_tc);
                }
                return;

            case TCKind._tk_any:
                // Elements of type any are moved as whole Anys, TypeCode included.
                ostream.write_any(istream.read_any());
                return;

            case TCKind._tk_TypeCode:
                ostream.write_TypeCode(istream.read_TypeCode());
                return;

            case TCKind._tk_alias:
                copy_value(istream, ostream, realTypeCode(tc));
                return;

            case TCKind._tk_string:

                ostream.write_string(istream.read_string());
                return;

            case TCKind._tk_wstring:
                ostream.write_wstring(istream.read_wstring());
                return;

	    // Value types and boxes are decoded into a temporary Any made by the input stream's ORB
	    // and then re-encoded, instead of being walked member by member.
	    case TCKind._tk_value:
	    case TCKind._tk_value_box:

		org.omg.CORBA.Any any;

		any = istream.orb().create_any();
		any.read_value(istream, tc);
		any.write_value(ostream);
		return;
            // Abstract interfaces need the package's own stream types, since the portable API
            // shown here has no abstract-interface calls.
            case TCKind._tk_abstract_interface:
		((com.mivotro.vbroker.CORBA.portable.OutputStream)ostream).write_abstract_interface(((com.mivotro.vbroker.CORBA.portable.InputStream)istream).read_abstract_interface());
		return;

            // The repository id string is copied first, and then control falls through into the
            // struct case to copy the members.
            case TCKind._tk_except:
                // the repository id precedes the members
                ostream.write_string(istream.read_string());
            case TCKind._tk_struct:

                int nmemb = tc.member_count();
                // Members are copied in TypeCode order, each by its own type.
                for(int i = 0; i < nmemb; i++)
                    copy_value(istream, ostream, tc.member_type(i));
                return;

            case TCKind._tk_union:

                // The discriminator is read and written first because its value decides, through
                // union_value, which single member follows.
                AnyImpl disc_any = new AnyImpl((ORBSingleton)ostream.orb());
                disc_any.read_value(istream, tc.discriminator_type());
                disc_any.write_value(ostream);
                union_value(tc, disc_any, istream).write_value(ostream);
                return;

            default:
                // Kinds not listed above, such as tk_fixed or tk_local_interface, throw MARSHAL.
                throw new MARSHAL("Illegal type: " + tc);
            }
        }
        catch (UserException ex) {
            throw new INTERNAL(ex.toString());
        }
    }
    
    /**
     * Reads a value of the given type from the InputStream into this Any.
     */
    public void read_value(InputStream in, TypeCode tc) {
        
        // Reads one value of type tc from the stream into this Any. Afterwards _type is tc
        // converted to the Mivotro form, while an alias is read by the kind it resolves to.
        try{

            // The input stream's class loader is remembered for later decoding of stored bytes;
            // the stream must be the Mivotro InputStream type or this cast fails.
            _loader = ((com.mivotro.vbroker.CORBA.portable.InputStream)in).getClassLoader();
            // Primitive cases store into _simpleValue. Reference cases set _refValue and clear
            // _simpleInit, but they do not reset _simpleValue, so its stale contents are ignored
            // from then on.
            switch(tc.kind().value()) {
            
            case TCKind._tk_null:
            case TCKind._tk_void:
                _refValue = null;
                _simpleInit = false;
                break;
            
            case TCKind._tk_short:
                _simpleValue = in.read_short();
                _simpleInit  = true;
                break;
            
            case TCKind._tk_long:
                _simpleValue = in.read_long();
                _simpleInit = true;
                break;
            
            case TCKind._tk_ushort:
                _simpleValue = in.read_ushort();
                _simpleInit = true;
                break;
            
            case TCKind._tk_ulong:
            case TCKind._tk_enum:
                _simpleValue = in.read_ulong();
                _simpleInit = true;
                break;

            case TCKind._tk_float:
                // Floats are stored as their int bits and doubles as their long bits. write_value
                // and the extractors convert them back exactly.
                _simpleValue = Float.floatToIntBits(in.read_float());
                _simpleInit = true;
                break;
            
            case TCKind._tk_double:
                _simpleValue = Double.doubleToLongBits(in.read_double());
                _simpleInit = true;
                break;

            case TCKind._tk_longlong:
                _simpleValue = in.read_longlong();
                _simpleInit = true;
                break;
            
            case TCKind._tk_ulonglong:
                // A ulonglong is stored in a signed long with the same 64 bits. For example, the
                // largest value reads back as -1 and is written back unchanged.
                _simpleValue = in.read_ulonglong();
                _simpleInit = true;
                break;

            case TCKind._tk_boolean:
                // Booleans are stored as 1 or 0, and the extractors treat any non-zero value as
                // true.
                _simpleValue = (in.read_boolean())?1:0;
                _simpleInit = true;
                break;
            
            case TCKind._tk_octet:
                // read_octet returns a signed byte, so octet 200 is stored as -56. extract_octet
                // casts it back to the same byte.
                _simpleValue = in.read_octet();
                _simpleInit = true;
                break;
            
            case TCKind._tk_char:
                // Chars widen to the range 0 to 65535 with no sign.
                _simpleValue = in.read_char();
                _simpleInit = true;
                break;

            case TCKind._tk_wchar:
                _simpleValue = in.read_wchar();
                _simpleInit = true;
                break;

            case TCKind._tk_Principal:
                _refValue = in.read_Principal();
                _simpleInit = false;
                break;

            case TCKind._tk_objref:
                _refValue = in.read_Object();
                _simpleInit = false;
                break;

            case TCKind._tk_sequence:
            case TCKind._tk_array:
            case TCKind._tk_struct:
            case TCKind._tk_except:
            case TCKind._tk_union:
                {
                    // Constructed values are re-encoded by copy_value into a new buffer. _refValue
                    // then holds just this value's encoding, and write_value later replays it.
                    com.mivotro.vbroker.CORBA.portable.OutputStream out
                            = new ComparableOutputStream(_orb);
                    copy_value(in, out, tc);
                    _refValue = out.toByteArray();
                    _simpleInit = false;
                    out.destroy();
                    out = null;
                }
                break;

            case TCKind._tk_any:
                _refValue = in.read_any();
                _simpleInit = false;
                break;

            case TCKind._tk_TypeCode:
                _refValue = in.read_TypeCode();
                _simpleInit = false;
                break;

            case TCKind._tk_alias:
                // The inner call sets _type to the resolved type. The outer call's final step then
                // replaces it with the alias tc.
                read_value(in, realTypeCode(tc));
                break;

            case TCKind._tk_string:
                String sval = in.read_string();
                // A bound of 0 means unbounded. For example, with string<5>, reading "abcdef" (6
                // chars) throws BAD_PARAM.
                int blen2 = tc.length();
                if (blen2 != 0 && sval != null && sval.length() > blen2) {
                    throw new BAD_PARAM("String exceeds bounds: " + tc);
                }
                _refValue = sval;
                _simpleInit = false;
                break;

            case TCKind._tk_wstring:
                String wval = in.read_wstring();
                int blen3 = tc.length();
                if (blen3 != 0 && wval != null && wval.length() > blen3) {
                    throw new BAD_PARAM("String exceeds bounds: " + tc);
                }
                _refValue = wval;
                _simpleInit = false;
                break;

            case TCKind._tk_value:
		{
		    Object obj;
		    com.mivotro.vbroker.CORBA.portable.InputStream cdr_in = (com.mivotro.vbroker.CORBA.portable.InputStream)in;
		    // The start offset is saved so that a failed decode can rewind to it.
		    int idx = cdr_in.offset ();
		    try{
                        obj = cdr_in.read_value (tc.id ());
		    }catch (IndirectionException iErr){
                        // Indirections propagate unchanged. Any other decode failure keeps the
                        // value undecoded as bytes instead.
                        throw iErr;
                    }catch (Exception err) {
                        // Rewinds to the saved offset and aligns it to 4. If calculatePadding(13,
                        // 4) gives 3, copying starts at 16 and takes every remaining byte up to
                        // the stream's length. write_value later writes such a buffer back
                        // verbatim.
                        cdr_in.offset (idx);
                        idx += cdr_in.calculatePadding (idx, 4);
                        byte [] buf = new byte [cdr_in.length () - idx];
                        System.arraycopy (cdr_in.bytes (), idx, buf, 0, buf.length);
                        obj = buf;
                    }
		    _refValue = obj;
		    _simpleInit = false;
		    break;
		}
            case TCKind._tk_value_box:
		{
		    Object helper = null;
		    Class cl = null;
		    try {
		        // Helper lookup: the WStringValue id uses the shared helper, and any other id
		        // starting with "IDL:" loads a helper class derived from the id through _loader.
		        // Any failure leaves helper null.
		        String repId = tc.id ();
			if( stringHelperObj!=null && repId.equals("IDL:omg.org/CORBA/WStringValue:1.0"))
                          helper = stringHelperObj;
			else if(repId.startsWith("IDL:")) {
                           cl = Util.loadClass(RepIdFunctions.helperFromRepId(repId),
						  null, _loader);
                          if(cl!=null)
                            helper = cl.newInstance ();
			}
		    } catch (Exception ignored) { helper = null; }

		    Object obj;
		    com.mivotro.vbroker.CORBA.portable.InputStream cdr_in = (com.mivotro.vbroker.CORBA.portable.InputStream)in;
		    int idx = cdr_in.offset ();
		    try{
			// With a BoxedValueHelper the box is read through it. Otherwise it is read by
			// repository id, just as in the tk_value case.
			if (helper instanceof BoxedValueHelper)
			    obj = cdr_in.read_value ((BoxedValueHelper)helper);
			else
			    obj = cdr_in.read_value (tc.id ());
		    }catch (IndirectionException iErr){
                        throw iErr;
                    }catch (Exception err) {
                        cdr_in.offset (idx);
                        idx += cdr_in.calculatePadding (idx, 4);
                        byte [] buf = new byte [cdr_in.length () - idx];
                        System.arraycopy (cdr_in.bytes (), idx, buf, 0, buf.length);
                        obj = buf;
                    }
		    _refValue = obj;
		    _simpleInit = false;
		    break;
		}
            case TCKind._tk_abstract_interface:
		{
		    Object obj;
		    com.mivotro.vbroker.CORBA.portable.InputStream cdr_in = (com.mivotro.vbroker.CORBA.portable.InputStream)in;
		    int idx = cdr_in.offset ();
		    try{
                        // Uses the same rewind-and-keep-bytes fallback as the value cases.
                        obj = cdr_in.read_abstract_interface ();
		    }catch (IndirectionException iErr){
                        throw iErr;
                    }catch (Exception err) {
                        cdr_in.offset (idx);
                        idx += cdr_in.calculatePadding (idx, 4);
                        byte [] buf = new byte [cdr_in.length () - idx];
                        System.arraycopy (cdr_in.bytes (), idx, buf, 0, buf.length);
                        obj = buf;
                    }
		    _refValue = obj;
		    _simpleInit = false;
		    break;
		}

            // Local interfaces have no wire form, so reading one always throws MARSHAL.
            case TCKind._tk_local_interface:
                throw new MARSHAL ("Cannot unmarshal local interface", 
                                   1330446340, 
                                   CompletionStatus.COMPLETED_MAYBE);

            default:
                throw new MARSHAL("Illegal type: " + tc);

            }
        
            // Convert the TypeCode to the Mivotro implementation
            _type = com.mivotro.vbroker.typecode.TypeCode.convertToMivotro(tc);
        }
        catch (UserException ex) {
            throw new INTERNAL (ex.toString());
        }
    }
    
    /**
     * Marshals the value of this Any to its OutputStream in IDL CDR encoding. 
     */
    public void write_value(OutputStream out) {
        
        // A Streamable holder writes itself with its own _write. A StreamableValue is excluded and
        // goes through the switch below, where the value cases write it.
        if (_simpleInit==false && _refValue instanceof Streamable &&
            !(_refValue instanceof StreamableValue)) {
            ((Streamable)_refValue)._write(out);
        } else {
            // The switch is on the stored _type, so an alias goes to the tk_alias case, which
            // resolves it.
            switch(_type.kind().value()) {
                
            case TCKind._tk_null:
            case TCKind._tk_void:
                break;
                
            case TCKind._tk_short:
            // ushort shares the signed writer because the cast keeps the same 16 bits. A stored
            // -1, read from 65535, goes out as 0xFFFF again.
            case TCKind._tk_ushort:
                out.write_short((short)_simpleValue);
                break;
                
            case TCKind._tk_long:
            // ulong and enum ordinals are written with the signed 32-bit writer, keeping the low
            // 32 bits of the long.
            case TCKind._tk_ulong:
            case TCKind._tk_enum:
                out.write_long((int)_simpleValue);
                break;
                
            case TCKind._tk_longlong:
            case TCKind._tk_ulonglong:
                out.write_longlong(_simpleValue);
                break;

            case TCKind._tk_float:
                out.write_float(Float.intBitsToFloat((int)_simpleValue));
                break;
                
            case TCKind._tk_double:
                out.write_double(Double.longBitsToDouble(_simpleValue));
                break;
                
            case TCKind._tk_boolean:
                out.write_boolean(_simpleValue != 0);
                break;
                
            case TCKind._tk_octet:
                out.write_octet((byte)_simpleValue);
                break;
                
            case TCKind._tk_char:
                out.write_char((char)_simpleValue);
                break;
            
            case TCKind._tk_wchar:
                out.write_wchar((char)_simpleValue);
                break;
            
            case TCKind._tk_Principal:
                out.write_Principal((Principal)_refValue);
                break;
                
            case TCKind._tk_objref:
                out.write_Object((org.omg.CORBA.Object)_refValue);
                break;
                
            case TCKind._tk_sequence:
            case TCKind._tk_array:
            case TCKind._tk_struct:
            case TCKind._tk_except:
            case TCKind._tk_union:
                {
		    // The saved encoding is replayed field by field with copy_value rather than copied
		    // raw, so each field is rewritten by the target stream itself.
		    com.mivotro.vbroker.CORBA.portable.InputStream in = _orb.create_cdr_input_stream(
                     (byte[]) _refValue);
                    in.setVersion(_version);
                    in.setClassLoader(_loader);

                    copy_value(in, out, _type);
                    in.destroy();
                    in = null;
                }
                break;

            case TCKind._tk_any:
                out.write_any((org.omg.CORBA.Any)_refValue);
                break;

            case TCKind._tk_TypeCode:
                out.write_TypeCode((TypeCode)_refValue);
                break;

            case TCKind._tk_alias:
                {
                    // The resolved type is swapped in so that the recursive call picks the right
                    // case. finally restores the alias even if writing throws.
                    TypeCode originalType = _type;
                    try {
                        _type = realTypeCode(_type);
                        write_value(out);
                    } finally {
                        _type = originalType;
                    }
                }
                break;

            case TCKind._tk_string:
                out.write_string((String)_refValue);
                break;

            case TCKind._tk_wstring:
                out.write_wstring((String)_refValue);
                break;
            
            case TCKind._tk_value:
		{
		    com.mivotro.vbroker.CORBA.portable.OutputStream cdr_out = (com.mivotro.vbroker.CORBA.portable.OutputStream)out;
		    int idx = cdr_out.offset ();

		    try{
			if (_refValue instanceof IDLEntity || _refValue instanceof Serializable)
			    cdr_out.write_value ((Serializable)_refValue);
		    }
		    catch (Exception err) {
			// On failure the stream is rewound to where this value began. A byte fallback from
			// read_value is then written as raw octets after 4-byte alignment. Any other error is
			// rethrown, with checked exceptions wrapped in MARSHAL.
			cdr_out.offset (idx);
			if (_refValue instanceof byte[]){
			    byte [] buf = (byte[])_refValue;
			    cdr_out.offset (idx + cdr_out.calculatePadding (idx, 4));
			    cdr_out.write_octet_array (buf, 0, buf.length);
			} else {
			    err.fillInStackTrace ();
			    throw (err instanceof RuntimeException)?(RuntimeException)err:
				new MARSHAL (err.toString ());
			}
		    }
		    break;
		}
            case TCKind._tk_value_box:
		{
		    Object helper = null;
		    Class cl = null;
		    try {
		        // Same helper lookup as in read_value, but keyed by this Any's own type id.
		        String repId = _type.id ();
			if( stringHelperObj!=null && repId.equals("IDL:omg.org/CORBA/WStringValue:1.0"))
                          helper = stringHelperObj;
			else if(repId.startsWith("IDL:")) {
                           cl = Util.loadClass(RepIdFunctions.helperFromRepId(repId),
						  null, _loader);
                          if(cl!=null)
                            helper = cl.newInstance ();
			}
		    } catch (Exception ignored) { helper = null; }

		    com.mivotro.vbroker.CORBA.portable.OutputStream cdr_out  = (com.mivotro.vbroker.CORBA.portable.OutputStream)out;
		    int idx = cdr_out.offset ();

		    try{
			// Writes through the helper when one was found, and otherwise as a plain value.
			if (helper instanceof BoxedValueHelper)
			    cdr_out.write_value ((Serializable)_refValue, ((BoxedValueHelper)helper));
			else
			    cdr_out.write_value ((Serializable)_refValue);
		    }
		    catch (Exception err) {
			cdr_out.offset (idx);
			if (_refValue instanceof byte[]){
			    byte [] buf = (byte[])_refValue;
			    cdr_out.offset (idx + cdr_out.calculatePadding (idx, 4));
			    cdr_out.write_octet_array (buf, 0, buf.length);
			} else {
			    err.fillInStackTrace ();
			    throw (err instanceof RuntimeException)?(RuntimeException)err:
				new MARSHAL (err.toString ());
			}
		    }
		    break;
		}
            case TCKind._tk_abstract_interface:
		{
		com.mivotro.vbroker.CORBA.portable.OutputStream cdr_out  = (com.mivotro.vbroker.CORBA.portable.OutputStream)out;
		    int idx = cdr_out.offset ();

		    try{
			    // Writes the object as an abstract interface, falling back to raw bytes like the
			    // value cases.
			    cdr_out.write_abstract_interface (this._refValue);
		    }
		    catch (Exception err) {
			cdr_out.offset (idx);
			if (_refValue instanceof byte[]){
			    byte [] buf = (byte[])_refValue;
			    cdr_out.offset (idx + cdr_out.calculatePadding (idx, 4));
			    cdr_out.write_octet_array (buf, 0, buf.length);
			} else {
			    err.fillInStackTrace ();
			    throw (err instanceof RuntimeException)?(RuntimeException)err:
				new MARSHAL (err.toString ());
			}
		    }
		    break;
		}
            case TCKind._tk_local_interface:
                throw new MARSHAL ("Cannot marshal Local interface", 
                                   1330446340, 
                                   CompletionStatus.COMPLETED_MAYBE);

            default:
                // Kinds not listed above, such as tk_fixed, throw INTERNAL here rather than
                // MARSHAL.
                throw new INTERNAL("TypeCode not recognized [" + _type + "]");


            }
            
        }
    }
    
    /**
     * Determines if the specified Any contains the same value as this one. 
     */
    public boolean equal(org.omg.CORBA.Any other) {
        if(this == other)
            return true;
        if(other == null)
            return false;
        // Types must be equivalent before any value is compared.
        if(!_type.equivalent(other.type()))
            return false;
        try {
            // Fast path: two simple AnyImpls compare their stored longs, so floats compare by bit
            // pattern. Thus 0.0f and -0.0f are unequal, while two NaNs with the canonical bits are
            // equal.
            if(_simpleInit && ((AnyImpl)other)._simpleInit)
                return ((AnyImpl)other)._simpleValue == _simpleValue;
        }
        catch (java.lang.ClassCastException classCastEx) {
            // Reached only when this Any is simple and other is not an AnyImpl. The comparison is
            // then delegated to other's equal.
            return other.equal(this);
        }

        // Reached when either side holds a Streamable or a reference. The typed extractors decode
        // both sides, and a Streamable is replaced by its decoded form as a side effect.
        switch(_type.kind().value()) {

        case TCKind._tk_null:
        case TCKind._tk_void:
            return true;

        case TCKind._tk_short:
            return other.extract_short() == extract_short();

        case TCKind._tk_ushort:
            return other.extract_ushort() == extract_ushort();

        case TCKind._tk_float:
            return other.extract_float() == extract_float();

        case TCKind._tk_double:
            return other.extract_double() == extract_double();

        case TCKind._tk_boolean:
            return other.extract_boolean() == extract_boolean();

        case TCKind._tk_char:
            return other.extract_char() == extract_char();

        case TCKind._tk_long:
            return other.extract_long() == extract_long();

        case TCKind._tk_ulong:
            return other.extract_ulong() == extract_ulong();

        case TCKind._tk_longlong:
            return other.extract_longlong() == extract_longlong();

        case TCKind._tk_ulonglong:
            return other.extract_ulonglong() == extract_ulonglong();

        case TCKind._tk_wchar:
            return other.extract_wchar() == extract_wchar();

        case TCKind._tk_octet:
            return other.extract_octet() == extract_octet();

        case TCKind._tk_enum:
            // Enums compare their ordinals, so other must be an AnyImpl here.
            return get_enum_val() == ((AnyImpl)other).get_enum_val();

        case TCKind._tk_any:
            return extract_any().equal(other.extract_any());

        case TCKind._tk_TypeCode:
            return extract_TypeCode().equal(other.extract_TypeCode());

        case TCKind._tk_Principal:
            return extract_Principal().equals(other.extract_Principal());

        case TCKind._tk_objref:
            return extract_Object()._is_equivalent(other.extract_Object());

        case TCKind._tk_alias:
            {
                // Compares using the resolved type and always restores the alias afterwards.
                TypeCode originalType = _type;
                try {
                    _type = realTypeCode(_type);
                    return equal(other);
                } finally {
                    _type = originalType;
                }
            }

        case TCKind._tk_string:
            return other.extract_string().equals(extract_string());

        case TCKind._tk_wstring:
            return other.extract_wstring().equals(extract_wstring());

	case TCKind._tk_abstract_interface:
        case TCKind._tk_value:
        case TCKind._tk_value_box:
	    {
		// Value and abstract kinds compare identical references first, then object equivalence,
		// then equals(). Two byte fallbacks break out to the byte comparison below, and any mixed
		// pair is unequal.
		AnyImpl that = (AnyImpl)other;
                    
		if (this._refValue == that._refValue)
		    return true;
		if ((_refValue == null) ^ (that._refValue == null))
		    return false;
		if (_refValue instanceof org.omg.CORBA.Object && that._refValue instanceof org.omg.CORBA.Object)
		    return ((org.omg.CORBA.Object)_refValue)._is_equivalent ((org.omg.CORBA.Object)that._refValue);
		else if (_refValue instanceof IDLEntity && that._refValue instanceof IDLEntity)
		    return (_refValue.equals (that._refValue));
		else if (_refValue instanceof Serializable && that._refValue instanceof Serializable)
		    return (_refValue.equals (that._refValue));
		else if (_refValue instanceof byte[] && that._refValue instanceof byte[])
		    break;
		else
		    return false;
	    }

        case TCKind._tk_sequence:
        case TCKind._tk_array:
        case TCKind._tk_struct:
        case TCKind._tk_union:
        case TCKind._tk_except:

            // Constructed kinds are compared by their encodings below.
            break;

        default:
            return false;

        }

        // byte-wise comparison of the encoded values
        byte[] rep = get_bytes_val();
        // get_bytes_val encodes a Streamable on either side and keeps the bytes in its place. For
        // example, structs whose bytes are {0,0,0,1} and {0,0,0,2} differ at index 3.
        byte[] orep2 = ((AnyImpl)other).get_bytes_val();
        
        if(rep.length != orep2.length)
            return false;
        else for(int i = 0; i < rep.length; i++) {
            if(rep[i] != orep2[i])
                return false;
        }
        return true;
    }

    /**
     * Verifies that the real kind of _type matches checkType and returns the
     * reference value, otherwise throws a BAD_OPERATION exception.
     * A local interface value is returned without checking.
     */
    private final Object refTypeCheck(TCKind checkType) {

        // The kind is checked on the resolved type, so an Any typed as an alias of string still
        // answers extract_string. A Streamable is decoded once and then replaced by its decoded
        // value.
        if(_type.kind().value() == TCKind._tk_local_interface)
            return _refValue;
        else	if(realTypeCode(_type).kind() != checkType)
            throw new BAD_OPERATION("Type code mismatch: " + _type + " != " + _orb.get_primitive_tc(checkType));
        // else, they're equal
        else	return _refValue instanceof Streamable 
            ? extractRefValueFromStreamable(checkType)
            : _refValue;
    }

    /**
     * Verifies that the real kind of _type matches checkType and returns the
     * simple value, otherwise throws a BAD_OPERATION exception.
     */

    private final long simpleTypeCheck(TCKind checkType) {
        // When no Streamable is present and no simple value is stored, the result is 0.
        if(realTypeCode(_type).kind() != checkType)
            throw new BAD_OPERATION("Type code mismatch: " + _type + " != " + _orb.get_primitive_tc(checkType));
        else  
            return _refValue instanceof Streamable 
               ? extractSimpleValueFromStreamable(checkType)
               : (_simpleInit ? _simpleValue : 0);
    }

    /**
     * This method is called when we know it is necessary to extract a simple
     * value from the Streamable.  This means an Any was either created by
     * insert_Streamable or type() was called.  After the value is extracted
     * the Any becomes a simple Any (_simpleValue is set and _refValue set to
     * null).  This assures the first condition will be met for the next
     * extract.
     */
    private final long extractSimpleValueFromStreamable(TypeCode tc) {
        // Resolves aliases before dispatching to the TCKind overload.
        return extractSimpleValueFromStreamable(realTypeCode(tc).kind());
    }
    
    private final Object extractRefValueFromStreamable(TypeCode tc) {
        // Resolves aliases before dispatching to the TCKind overload.
        return extractRefValueFromStreamable(realTypeCode(tc).kind());
    }
    
    /**
     * Encodes the held Streamable with its own _write and reads the result back in the kind's
     * natural Java form. Constructed kinds keep the whole encoded buffer instead. The result
     * replaces _refValue, so each inserted Streamable is decoded at most once. Kinds not listed
     * throw INTERNAL.
     */
    private final Object extractRefValueFromStreamable(TCKind refKind) {

        Object value = null;

        // Write the Streamable into a buffer set the initial refValue to this
    
        com.mivotro.vbroker.CORBA.portable.OutputStream out = new ComparableOutputStream(_orb);
        // The buffer gets this Any's version so the Streamable writes with the same GIOP rules
        // that read_value would use.
        out.setVersion(_version);
        ((Streamable)_refValue)._write(out);
        com.mivotro.vbroker.CORBA.portable.InputStream in = (com.mivotro.vbroker.CORBA.portable.InputStream)out.create_input_stream();
            
        // Read the _refValue from the buffer    
        switch(refKind.value()) {

        case TCKind._tk_any:
                
            value = in.read_any();
            break;
                
        case TCKind._tk_TypeCode:
    
            value = in.read_TypeCode();
            break;
            
	case TCKind._tk_abstract_interface:
	    value = in.read_abstract_interface();
	    break;

        case TCKind._tk_string:
            String sval;
            try {  
	    	sval = in.read_string();
		// The bound is taken from the type the alias resolves to; a BadKind is rethrown as
		// INTERNAL.
		int blen2  = realTypeCode(_type).length();
	    	if (blen2 != 0 && sval != null && sval.length() > blen2) {
                    throw new BAD_PARAM("String exceeds bounds: " + _type);
	    	}
	    	value = sval;
	    } catch (BadKind ex) {
	    	throw new INTERNAL(ex.toString());
            }
	    break;

        case TCKind._tk_wstring:
            String wval;
            try {  
	    	wval = in.read_wstring();
		int blen2  = realTypeCode(_type).length();
	    	if (blen2 != 0 && wval != null && wval.length() > blen2) {
                    throw new BAD_PARAM("String exceeds bounds: " + _type);
	    	}
	    	value = wval;
	    } catch (BadKind ex) {
	    	throw new INTERNAL(ex.toString());
            }
	    break;

        case TCKind._tk_Principal:

            value = in.read_Principal();
            break;
        
        case TCKind._tk_objref:
                
            value = in.read_Object();
            break;
		
        case TCKind._tk_struct:
        case TCKind._tk_union:
        case TCKind._tk_except:
        case TCKind._tk_array:
        case TCKind._tk_sequence:

            // The complete buffer is kept, which matches the byte form read_value stores for
            // constructed kinds.
            value = out.toByteArray();
            break;

        default:

            throw new INTERNAL();
        }
    
        // Cleanup local objects    
        in.destroy();
        in = null;
        out.destroy();
        out = null;
        
        // Reset the value
        _refValue = value;
        _simpleInit = false;
        return value;
    }

    /** 
     * This method is called when we know it is necessary to extract a simple
     * value from the Streamable.  This means an Any was either created by
     * insert_Streamable or type() was called.  After the value is extracted
     * the Any becomes a simple Any (_simpleValue is set and _refValue set to
     * null).  This assures the first condition will be met for the next
     * extract.
     */
    private final long extractSimpleValueFromStreamable(TCKind simpleKind) {
    
        long value = 0L;
            
        // Write the Streamable into a buffer
        com.mivotro.vbroker.CORBA.portable.OutputStream out 
            = (com.mivotro.vbroker.CORBA.portable.OutputStream)_orb.create_cdr_output_stream();
        // Same encode-then-read approach as the reference variant, but it ends with the value
        // stored in _simpleValue.
        out.setVersion(_version);
        ((Streamable)_refValue)._write(out);
        com.mivotro.vbroker.CORBA.portable.InputStream in = (com.mivotro.vbroker.CORBA.portable.InputStream)out.create_input_stream();
            
        // Read the _simpleValue from the buffer    
        switch(simpleKind.value()) {
                
        case TCKind._tk_short:
                
            value = in.read_short();
            break;
    
        case TCKind._tk_long:
            value = in.read_long();
            break;
            
        case TCKind._tk_ushort:
            value = in.read_ushort();
            break;
    
        case TCKind._tk_ulong:
        case TCKind._tk_enum:
            value = in.read_ulong();
            // An enum ordinal is read back as a ulong, matching how copy_value carries it.
            break;
    
        case TCKind._tk_float:
    
            value = Float.floatToIntBits(in.read_float());
            break;
            
        case TCKind._tk_double:
    
            value = Double.doubleToLongBits(in.read_double());
            break;
            
        case TCKind._tk_longlong:
                
            value = in.read_longlong();
            break;

        case TCKind._tk_ulonglong:
            value = in.read_ulonglong();
            break;
            
        case TCKind._tk_boolean:
    
            value = (in.read_boolean())?1:0;
            break;
            
        case TCKind._tk_octet:
    
            value = in.read_octet();
            break;
            
        case TCKind._tk_char:
    
            value = in.read_char();
            break;

        case TCKind._tk_wchar:

            value = in.read_wchar();
            break;
    
        default:

            throw new INTERNAL();
            
        }
    
        // Cleanup local objects    
        in.destroy();
        in = null;
        out.destroy();
        out = null;
        
        // Reset the value
        _simpleValue = value;
        _simpleInit = true;
        _refValue = null;
        return value;
    }


    /**
     * Inserts a Streamable object into the Any. The inserted Streamable object's 
     * type will become the type of the Any. 
     */
    public void insert_Streamable(Streamable s) {
        // The holder is stored as is, and nothing is decoded yet. Its _type() becomes this Any's
        // type, and the value is decoded on the first typed extract, equal or hashCode.
        _refValue = s;
        // Convert the TypeCode to the Mivotro implementation
        _type = com.mivotro.vbroker.typecode.TypeCode.convertToMivotro(s._type());
        _simpleInit = false;
    }

    /**
     * Extracts a Streamable object from the Any.
     */
    public void extract_Streamable(Streamable s) {
        if(!_type.equivalent(s._type()))
            throw new BAD_OPERATION("Type code mismatch: " + 
                                    _type + " != " + s._type());
        // Bytes and simple values are decoded by the Streamable's own _read. Otherwise, a holder
        // of exactly the same class gets its public value field copied by reflection; a holder of
        // another class is left untouched.
        if (_refValue instanceof byte[]) {
            // Stored bytes, including those from a decoded Streamable, are decoded by the target's
            // own _read.
            com.mivotro.vbroker.CORBA.portable.InputStream in 
                = _orb.create_cdr_input_stream(get_bytes_val());
            in.setVersion(_version);
            in.setClassLoader(_loader);
            s._read(in);
            in.destroy();
            in = null;
        } else if (_simpleInit) {
            // A simple value is first re-encoded through create_input_stream and then read by the
            // target.
            InputStream in = create_input_stream();
            s._read(in);
        } else {
            Class classStreamable = s.getClass();
            // Only a holder of exactly the same class is copied. getDeclaredField finds a field
            // declared by that class itself, and any reflection failure becomes NoSuchFieldError.
            if (classStreamable.equals(_refValue.getClass())) {
                try {
                    Field field = classStreamable.getDeclaredField("value");
                    field.set(s, field.get(_refValue));
                } catch (Exception ex) {
                    throw new NoSuchFieldError(ex.toString());
                }
            }
        }
    }

    //////////////////////////////////////////////////////////////////////
    //  Primitive Inser/extract methods which perform type checking.
    //////////////////////////////////////////////////////////////////////

    public short extract_short() {
        // The cast narrows the stored long. Because insert_short widened it with its sign, the
        // round trip is exact.
        return (short)simpleTypeCheck(TCKind.tk_short);
    }

    public void insert_short(short value) {
        replace(_orb.get_primitive_tc(TCKind.tk_short), (long)value, true);
    }

    public int extract_long() {
        return (int)simpleTypeCheck(TCKind.tk_long);
    }

    public void insert_long(int value) {
        replace(_orb.get_primitive_tc(TCKind.tk_long), (long)value, true);
    }

    public long extract_longlong() {
        return simpleTypeCheck(TCKind.tk_longlong);
    }

    public void insert_longlong(long value) {
        replace(_orb.get_primitive_tc(TCKind.tk_longlong), value, true);
    }

    public short extract_ushort() {
        // A ushort is kept as a signed Java short. For example, both read_ushort of 65535 and
        // insert_ushort((short)-1) give -1.
        return (short)simpleTypeCheck(TCKind.tk_ushort);
    }

    public void insert_ushort(short value) {
        replace(_orb.get_primitive_tc(TCKind.tk_ushort), (long)(value), true);
    }

    public int extract_ulong() {
        // A ulong is held the same way, so 4294967295 extracts as -1.
        return (int)simpleTypeCheck(TCKind.tk_ulong);
    }

    public void insert_ulong(int value) {
        replace(_orb.get_primitive_tc(TCKind.tk_ulong), (long)value, true);
    }

    public long extract_ulonglong() {
        return simpleTypeCheck(TCKind.tk_ulonglong);
    }

    public void insert_ulonglong(long value) {
        replace(_orb.get_primitive_tc(TCKind.tk_ulonglong), value, true);
    }

    public float extract_float() {
        // The low 32 bits of the stored long are the float's bit pattern.
        return Float.intBitsToFloat((int)simpleTypeCheck(TCKind.tk_float));
    }

    public void insert_float(float value) {
        replace(_orb.get_primitive_tc(TCKind.tk_float), (long)Float.floatToIntBits(value), true);
    }

    public double extract_double() {
        return Double.longBitsToDouble(simpleTypeCheck(TCKind.tk_double));
    }

    public void insert_double(double value) {
        replace(_orb.get_primitive_tc(TCKind.tk_double), Double.doubleToLongBits(value), true);
    }

    public boolean extract_boolean() {
        return (simpleTypeCheck(TCKind.tk_boolean) != 0);
    }

    public void insert_boolean(boolean value) {
        replace(_orb.get_primitive_tc(TCKind.tk_boolean), (value)?1L:0L, true);
    }

    public char extract_char() {
        return (char)simpleTypeCheck(TCKind.tk_char);
    }

    /**
     * Raises DATA_CONVERSION if the character is not an 8-bit
     * ISO Latin-1 value.
     */
    public void insert_char(char value) throws DATA_CONVERSION {
        // Only values 0 to 255 pass. For example, (char) 256 throws DATA_CONVERSION, while 255 is
        // stored.
        if (value > 255) {
            throw new DATA_CONVERSION("char of value "+(int)value+" is not an 8-bit entity");
        } else {
            replace(_orb.get_primitive_tc(TCKind.tk_char), value, true);
        }
    }

    /**
     * Extracts a wide character from the Any.
     */
    public char extract_wchar() {
        return (char)simpleTypeCheck(TCKind.tk_wchar);
    }

    /**
     * Inserts a wide character into this Any.
     */
    public void insert_wchar(char value) {
        // Wide chars take any 16-bit value, so there is no range check.
        replace(_orb.get_primitive_tc(TCKind.tk_wchar), value, true);
    }

    public byte extract_octet() {
        return (byte)simpleTypeCheck(TCKind.tk_octet);
    }

    public void insert_octet(byte value) {
        replace(_orb.get_primitive_tc(TCKind.tk_octet), (long)value, true);
    }


     
    /**
     * Extracts an enum value from the Any.
     * @param tc A TypeCode object representing an IDL enumeration type. 
     * @exception org.omg.CORBA.BAD_OPERATION If this Any does not contain 
     * a value of the same type as tc 
     */
    public int extract_enum(org.omg.CORBA.TypeCode tc) {
        // Only the TypeCode is checked; the ordinal is read through get_enum_val.
        if(!_type.equivalent(tc)) {
            throw new BAD_OPERATION("Type code mismatch: " + _type + " != " + tc);
        }
        return get_enum_val();
    }

    /**
     * Inserts an enumeration value into this Any. 
     * @param tc A TypeCode object representing an IDL enumeration type. 
     */
    public void insert_enum(int e, org.omg.CORBA.TypeCode tc) {
        // replace throws BAD_PARAM when tc is a reference kind. The type is converted only if it
        // is not already equivalent to tc.
        replace(tc, (long)e, true);
    }

     /**
      * Reads the ordinal from the simple value, or decodes it from a Streamable. It gives -1 when
      * the Any holds neither.
      */
     private final int get_enum_val(){
        if(_simpleInit) {
                return (int) _simpleValue;
        } else if (_refValue instanceof Streamable) {
            return (int) extractSimpleValueFromStreamable(TCKind.tk_enum);
        } else {
            return -1;
        }
     }

    /**
     * A Streamable is encoded and replaced by its bytes. Anything else is returned as the stored
     * byte[].
     */
    private final byte[] get_bytes_val(){
	if (_refValue instanceof Streamable) {
            return (byte[]) extractRefValueFromStreamable(TCKind.tk_sequence);
        } else {
            return (byte[]) _refValue;
        }
    }
    
    //////////////////////////////////////////////////////////////////////
    //  Reference Inser/extract methods which perform type checking.
    //////////////////////////////////////////////////////////////////////

    public org.omg.CORBA.Any extract_any() {
        return (org.omg.CORBA.Any)refTypeCheck(TCKind.tk_any);
    }

    public void insert_any(org.omg.CORBA.Any any) {
        // checkRefType rejects null for tk_any, so insert_any(null) throws BAD_PARAM.
        replace(_orb.get_primitive_tc(TCKind.tk_any), any, true);
    }

    public TypeCode extract_TypeCode() {
        return (TypeCode)refTypeCheck(TCKind.tk_TypeCode);
    }

    public void insert_TypeCode(TypeCode value) {
        replace(_orb.get_primitive_tc(TCKind.tk_TypeCode), value, true);
    }

    public Principal extract_Principal() {
        return (Principal)refTypeCheck(TCKind.tk_Principal);
    }
    
    public void insert_Principal(Principal value) {
        // Likewise, a null Principal is rejected with BAD_PARAM.
        replace(_orb.get_primitive_tc(TCKind.tk_Principal), value, true);
    }

    public org.omg.CORBA.Object extract_Object() {
        return (org.omg.CORBA.Object)refTypeCheck(TCKind.tk_objref);
    }

    public void insert_Object(org.omg.CORBA.Object value) {
        // A null object reference is accepted, since checkRefType allows null for objref.
        replace(_orb.get_primitive_tc(TCKind.tk_objref), value, true);
    }

    /**
     * Inserts an object reference; the type of this Any becomes tc.
     */
    public void insert_Object(org.omg.CORBA.Object value, TypeCode tc) {
        // tc must resolve to objref or local interface, and otherwise replace throws BAD_PARAM.
        replace(tc, value, true);
    }



    //////////////////////////////////////////////////////////////////////
    //  Reference Inser/extract TypeCodes which perform type checking.
    //////////////////////////////////////////////////////////////////////

    public String extract_string() {
        return (String)refTypeCheck(TCKind.tk_string);
    }

    /**
     * If this Any is created with a tk_string or an alias of tk_string
     * and the length of the string argument is longer than the length of the 
     * original Any, a MARSHAL exception is thrown. 
     */
    public void insert_string(String value) throws DATA_CONVERSION, MARSHAL {
        if(value == null)
            throw new BAD_PARAM();
        TypeCode realtc = realTypeCode(_type);
        TypeCode type2set;
        boolean convertType;
        // If the Any is already a string type, possibly through an alias, that type and its bound
        // are kept. For example, with string<3>, "abcd" throws MARSHAL and "abc" is stored under
        // the existing type. Any other type is replaced by unbounded string.
        if(realtc.kind().value() == TCKind._tk_string) {
            try {
                int len = realtc.length();
                if(len > 0 && value.length() > len) {
                    throw new MARSHAL("String exceeds bounds!");
                }
            }
            catch (BadKind ex) {
            }
            type2set = _type;
            convertType = false;
        }
        else {
            type2set = _orb.get_primitive_tc(TCKind.tk_string);
            convertType = true;
        }
        replace(type2set, value, convertType);
    }

    public String extract_wstring() {
        return (String)refTypeCheck(TCKind.tk_wstring);
    }

    /**
     * If this Any is created with a tk_wstring or an alias of tk_wstring 
     * and the length of the string argument is longer than the length of the 
     * original Any, a MARSHAL exception is thrown. 
     */
    public void insert_wstring(String value) {
        if(value == null)
            throw new BAD_PARAM();
        TypeCode realtc = realTypeCode(_type);
        TypeCode type2set;
        boolean convertType;
        // Same rule as insert_string, applied to wide strings and their bound.
        if (realtc.kind().value() == TCKind._tk_wstring) {
            try {
                int len = realtc.length();
                if(len > 0 && value.length() > len)
                    throw new MARSHAL("String exceeds bounds!");
            }
            catch (BadKind ex) {
            }
            type2set = _type;
            convertType = false;
        }
        else {
            type2set = _orb.get_primitive_tc(TCKind.tk_wstring);
            convertType = true;
        }
        replace(type2set, value, convertType);
    }
    

    //////////////////////////////////////////////////////////////////////
    //  Misc methods.
    //////////////////////////////////////////////////////////////////////
    
    /**
     * Returns a String representation of the Any value. 
     */
    public String toString() {
        // Builds a readable text for each kind. UserExceptions from TypeCode queries are appended
        // between angle brackets instead of being thrown.
        String s = "";
        try {
            TCKind kind = _type.kind();
            switch(kind.value()) {

            case TCKind._tk_null:
            case TCKind._tk_void:
                s+=_type;
                break;
            case TCKind._tk_boolean:
                s+=extract_boolean();
                break;
            case TCKind._tk_char:
                s+='\''+
                    StringFunctions.ISOLatin1CharToPrintable(extract_char(),true)
                    +'\'';
                break;
            case TCKind._tk_wchar:
                s+='\''+
                    StringFunctions.ISOLatin1CharToPrintable(extract_wchar(),true)
                    +'\'';
                break;
            case TCKind._tk_float:
            case TCKind._tk_double:
                String rep;
                if(kind == TCKind.tk_float)
                    rep = extract_float()+"";
                else rep=extract_double()+"";
                // Appends ".0" only when the number text has neither a point nor an exponent.
                if(rep.indexOf('.')==-1 && rep.indexOf('e')==-1 && rep.indexOf('E')==-1)
                    rep+=".0";
                s+=rep;
                break;
            case TCKind._tk_enum:
                // Prints the enum member name found at the stored ordinal.
                s+=_type.member_name((int)_simpleValue);
                break;
            case TCKind._tk_string:
                String str = extract_string();
                if(str==null) {
                    s+="null";
                } else {
                    s+='"'+
                        StringFunctions.ISOLatin1StringToPrintable(str,true)
                        +'"';
                }
                break;
            case TCKind._tk_wstring:
                String wstr = this.extract_wstring();
                if(wstr==null) {
                    s+="null";
                } else {
                    s+='"'+
                        StringFunctions.ISOLatin1StringToPrintable(wstr,true)
                        +'"';
                }
                break;
	    case TCKind._tk_value_box:
	    case TCKind._tk_value:
                // A null value prints nothing. Otherwise a keyword is printed, followed by
                // IDLEntity or Serializable objects through their own toString.
                if (_refValue==null)
					break;
                if (kind.value()==TCKind._tk_value)
					s+="value ";
                else s+="valuebox ";
				if (_refValue instanceof IDLEntity)
					s+=_refValue;
				else if (_refValue instanceof Serializable)
					s+=_refValue;
                break;
            case TCKind._tk_array:
            case TCKind._tk_sequence:
            case TCKind._tk_struct:
            case TCKind._tk_union:
            case TCKind._tk_except:
                // Constructed kinds are re-encoded and walked in order with a scratch Any, and
                // each member or element is printed recursively.
                com.mivotro.vbroker.CORBA.portable.OutputStream out 
		    = (com.mivotro.vbroker.CORBA.portable.OutputStream)_orb.create_cdr_output_stream();
                out.setVersion(_version);
                write_value(out);
                com.mivotro.vbroker.CORBA.portable.InputStream in = (com.mivotro.vbroker.CORBA.portable.InputStream)out.create_input_stream();
                switch(kind.value()) {
                case TCKind._tk_struct:
                case TCKind._tk_except:
                    if (kind == TCKind.tk_except) {
                        // skip the repository id
                        in.read_string();
                        s += "exception ";
                    } else {
                        s += "struct ";
                    }
                    // Each member prints as its TypeCode, its name and its value, ending with a
                    // semicolon.
                    s+= _type.name()+'{';
                    int nmemb = _type.member_count();
                    AnyImpl a = new AnyImpl(_orb);
                    for(int i = 0; i < nmemb; i++) {
                        TypeCode tcmem = _type.member_type(i);
                        a.read_value(in, tcmem);
                        String memstr = a.toString();
                        s+=tcmem+" "+_type.member_name(i)+'='+memstr+';';
                    }
                    s+='}';
                    break;
                case TCKind._tk_union:
                    AnyImpl disc_any = new AnyImpl(_orb);
                    // The discriminator is read first so that union_value can read the selected
                    // member from the same stream.
                    disc_any.read_value(in, _type.discriminator_type());
                    AnyImpl memb = union_value(_type, disc_any, in);
                    s+="union "+_type.name()+'{'+
                        memb.type()+" "+memb+'}';
                    break;
                case TCKind._tk_sequence:
                case TCKind._tk_array:
                    int slen;
                    TypeCode elem_type = _type.content_type();
                    if (kind == TCKind.tk_sequence) {
                        // Octet sequences are printed by OctetSequence reading from the stream,
                        // and the element loop is skipped.
                        if(elem_type.kind() == TCKind.tk_octet) {
                            OctetSequence oseq = new OctetSequence(in);
                            s+=oseq.toString();
                            break;
                        }
                        slen = in.read_long();
                    } else
                        slen = _type.length();
                    s+='{';
                    a = new AnyImpl(_orb);
                    for(int i = 0; i < slen; i++) {
                        // No comma follows the last element, so three elements print as {a,b,c}.
                        String delim=(i == (slen - 1))?"":",";
                        a.read_value(in, elem_type);
                        s+=a+delim;
                    }
                    s+='}';
                    break;
                }
                out.destroy();
                out = null;
                in.destroy();
                in = null;
                break;
            case TCKind._tk_alias:
                {
		    TypeCode originalType = _type;
		    try {
			// s is replaced rather than appended to. content_type removes one alias level per
			// call, so nested aliases print as nested "alias" blocks.
			s = "alias " + _type.name() + " {";
			_type = _type.content_type();
			s+=this.toString() + '}';
		    } catch (BadKind ex) {
			throw new INTERNAL(ex.toString());
		    } finally {
			_type=originalType;
		    }
		}
                break;
            default:
                // Integer kinds print the stored long. Reference kinds such as objref, any,
                // TypeCode and Principal print through their own toString.
                if(_simpleInit) {
                    s += _simpleValue;
                } else {
                    s += _refValue;
                }
            }
        }
        catch (UserException ex) {
            s += "<<<" + ex + ">>>";
        }
        return s;
    }
    
    public boolean equals(Object obj) {
        // Any Any is compared with equal, and every other object is unequal.
        if(obj instanceof org.omg.CORBA.Any)
            return equal((org.omg.CORBA.Any)obj);
        return false;
    }

    public int hashCode() {
        // An Any holding no value hashes to -1. Encoded bytes hash by content, as equal compares
        // them; other plain reference values use their own hashCode, while simple values and
        // Streamables are hashed through the typed extractors.
        if(_simpleInit == false && _refValue == null)
            return -1;
        if(_simpleInit == false && _refValue instanceof byte[])
            return Arrays.hashCode((byte[])_refValue);
        if(_simpleInit == false && !(_refValue instanceof Streamable))
            return _refValue.hashCode();
        switch(_type.kind().value()) {
        case TCKind._tk_null:
        case TCKind._tk_void:
            return -1;
        case TCKind._tk_short:
            return new Integer(extract_short()).hashCode();
        case TCKind._tk_ushort:
            return new Integer(extract_ushort()).hashCode();
        case TCKind._tk_long:
            return new Integer(extract_long()).hashCode();
        case TCKind._tk_ulong:
            return new Integer(extract_ulong()).hashCode();
        case TCKind._tk_longlong:
            return new Long(extract_longlong()).hashCode();
        case TCKind._tk_ulonglong:
            return new Long(extract_ulonglong()).hashCode();
        case TCKind._tk_float:
            return new Float(extract_float()).hashCode();
        case TCKind._tk_double:
            return new Double(extract_double()).hashCode();
        case TCKind._tk_boolean:
            return new Boolean(extract_boolean()).hashCode();
        case TCKind._tk_char:
            return new Character(extract_char()).hashCode();
        case TCKind._tk_wchar:
            return new Character(extract_wchar()).hashCode();
        case TCKind._tk_octet:
            return new Integer(extract_octet()).hashCode();
        case TCKind._tk_enum:
            return new Integer(get_enum_val()).hashCode();
        case TCKind._tk_any:
            return extract_any().hashCode();
        case TCKind._tk_TypeCode:
            return extract_TypeCode().hashCode();
        case TCKind._tk_Principal:
            return extract_Principal().hashCode();
        case TCKind._tk_objref:
            return extract_Object().hashCode();
        case TCKind._tk_string:
            return extract_string().hashCode();
        case TCKind._tk_wstring:
            return extract_wstring().hashCode();
        case TCKind._tk_value:
        case TCKind._tk_value_box:
            // A value Streamable is not decoded; equal compares it by reference or equals().
            return _refValue.hashCode();
        case TCKind._tk_struct:
        case TCKind._tk_except:
        case TCKind._tk_union:
        case TCKind._tk_array:
        case TCKind._tk_sequence:
	case TCKind._tk_abstract_interface:
            {
                // Called only for Streamables here; the decoded form then replaces the holder.
                // Constructed values decode to their bytes, hashed by content as equal compares.
                Object o = extractRefValueFromStreamable(_type.kind());
                if(o instanceof byte[])
                    return Arrays.hashCode((byte[])o);
                if((o != null))
                    return o.hashCode();
            }
            break;
        case TCKind._tk_alias:
            {
                // Hashes through the resolved type, as equal compares, restoring _type afterwards.
                TypeCode originalType = _type;
                try {
                    _type = realTypeCode(_type);
                    return hashCode();
                } finally {
                    _type = originalType;
                }
            }
        }
    
        return -1;
    }

    /**
     * Returns true if values of this TypeCode are held as references
     * rather than as a simple long value.
     */
    private static final boolean IsRefType(TypeCode tc) {
        // Aliases are resolved recursively. Kinds not listed are all treated as references.
        switch(tc.kind().value()) {
        case TCKind._tk_null:
        case TCKind._tk_void:
        case TCKind._tk_short:
        case TCKind._tk_long:
        case TCKind._tk_longlong:
        case TCKind._tk_ushort:
        case TCKind._tk_ulong:
        case TCKind._tk_ulonglong:
        case TCKind._tk_float:
        case TCKind._tk_double:
        case TCKind._tk_boolean:
        case TCKind._tk_char:
        case TCKind._tk_wchar:
        case TCKind._tk_octet:
        case TCKind._tk_enum:
            return false;
        case TCKind._tk_alias:
            return IsRefType(realTypeCode(tc));
        default:
            return true;
        }
    }
    
    /**
     * Verifies that the type of the value is compatable with the type code.
     * Returns true if it they are.
     */
    private static final boolean checkRefType(TypeCode tc, Object n) {
        // Primitive kinds always fail here because they use the long overload of replace.
        // Constructed kinds must be stored in byte form, and null is allowed only where a case
        // lists it.
        switch(tc.kind().value()) {
            
        case TCKind._tk_null:
        case TCKind._tk_void:
        case TCKind._tk_short:
        case TCKind._tk_long:
        case TCKind._tk_longlong:
        case TCKind._tk_ushort:
        case TCKind._tk_ulong:
        case TCKind._tk_ulonglong:
        case TCKind._tk_float:
        case TCKind._tk_double:
        case TCKind._tk_boolean:
        case TCKind._tk_char:
        case TCKind._tk_wchar:
        case TCKind._tk_octet:
        case TCKind._tk_enum:
            return false;
            
        case TCKind._tk_sequence:
        case TCKind._tk_array:
        case TCKind._tk_struct:
        case TCKind._tk_union:
        case TCKind._tk_except:
            return n instanceof byte[];

        case TCKind._tk_objref:
        case TCKind._tk_local_interface:
            return (n == null || n instanceof org.omg.CORBA.Object);

	case TCKind._tk_abstract_interface:
            return ( n == null || 
	      	n instanceof org.omg.CORBA.Object ||
		n instanceof IDLEntity ||
		n instanceof Serializable ||
		n instanceof byte[]);
            
        case TCKind._tk_Principal:
            return (n instanceof Principal);

        case TCKind._tk_string:
        case TCKind._tk_wstring:
            return (n == null || n instanceof String);

        case TCKind._tk_any:
            return n instanceof org.omg.CORBA.Any;

        case TCKind._tk_value:
	case TCKind._tk_value_box:
            return ( n == null || 
		     n instanceof IDLEntity ||
		     n instanceof Serializable ||
		     n instanceof byte[]);

        case TCKind._tk_TypeCode:
            return (n == null || n instanceof TypeCode);
            
        case TCKind._tk_alias:
            return checkRefType(realTypeCode(tc), n);
        }
        // Kinds not listed, such as tk_fixed, are rejected.
        return false;
    }

    /**
     * Follows content_type through a chain of aliases. For example, an alias A of an alias B of
     * long returns the long TypeCode. BadKind is a checked exception and is rethrown as INTERNAL.
     */
    private static final TypeCode realTypeCode(final TypeCode tc) {
        try {
            TypeCode realtc = tc;
            while(realtc.kind() == TCKind.tk_alias)
                realtc = realtc.content_type();
            return realtc;
        }
        catch (BadKind ex) {
            throw new INTERNAL(ex.toString());
        }
    }

    public void insert_Value(java.io.Serializable Value) {
	org.omg.CORBA.TypeCode tc;
	// null and ValueBase instances get the generic tk_value TypeCode. Other Serializables take the
	// TypeCode a utility computes from the object.
	if (Value==null || Value instanceof ValueBase)
	    tc = _orb.get_primitive_tc(TCKind.tk_value);
	else
	    tc = JanevaRefactor.getTypecode(Value);
	replace (tc, Value, true);
    }

    public void insert_Value(java.io.Serializable Value, org.omg.CORBA.TypeCode tc) {
        // tc decides which values are accepted, following checkRefType.
        replace(tc, Value, true);
    }

    public java.io.Serializable extract_Value() {
        // Accepts value, value box and null kinds after alias resolution. Kept bytes are decoded
        // in place by read_value, which replaces _refValue, and the Any keeps the decoded form. If
        // decoding fails again the bytes are returned, since a byte[] is Serializable. Any
        // non-Serializable value gives null.
        switch(realTypeCode(_type).kind().value()) {
		case TCKind._tk_value:
		case TCKind._tk_value_box:
		case TCKind._tk_null:
		    if (_refValue instanceof byte[]) {
			com.mivotro.vbroker.CORBA.portable.InputStream istream = 
			    _orb.create_cdr_input_stream((byte[])_refValue);
			istream.setVersion(_version);
			istream.setClassLoader(_loader);
			// read_value also resets _type to the converted type and takes _loader from this
			// stream.
			this.read_value(istream, this._type);
			istream.destroy ();
			return (java.io.Serializable)this._refValue;
		    } else if(_refValue instanceof Serializable )
			return (java.io.Serializable)_refValue;
		    else return null;
                default:
                    throw new BAD_OPERATION("Type code mismatch: " + _type + " != " +
                                            _orb.get_primitive_tc(TCKind.tk_value));
        }
    }

    public void insert_Abstract(java.lang.Object obj) {
        // A null abstract object is flagged on the NamedTypeCode so it is written as a null; this
        // relies on convertToMivotro producing a NamedTypeCode.
        replace(_orb.get_primitive_tc(TCKind.tk_abstract_interface), obj, true);
        
        // mark the TypeCode as carrying a null object
        if (obj == null)
        {
        	((NamedTypeCode)_type).setNullObject(true) ;
        }
    }

    public void insert_Abstract(java.lang.Object obj, org.omg.CORBA.TypeCode tc) {
        replace(tc, obj, true);
    }

    public java.lang.Object extract_Abstract() {
        // A local interface is returned unchecked, as refTypeCheck does for every caller.
        return refTypeCheck(TCKind.tk_abstract_interface);
    }

    /**
     * After restoring the fields, an ORB is initialized with this package's ORB classes if none is
     * set in this JVM yet. The transient _loader is then recomputed from the value.
     */
    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
        s.defaultReadObject();
        if (_orb==null) {
            Properties p = new Properties();
            // use the VisiBroker ORB rather than the JDK default
            p.put("org.omg.CORBA.ORBClass", "com.mivotro.vbroker.orb.ORB");
            p.put("org.omg.CORBA.ORBSingletonClass", "com.mivotro.vbroker.orb.ORBSingleton");
            _orb = (ORBSingleton)org.omg.CORBA.ORB.init((String[])null, p);
        }
        if (_refValue!=null) {
            _loader = _refValue.getClass().getClassLoader();
        }

    }

    /**
     * Copies by round-tripping the value through a CDR stream into a new Any made by that stream's
     * ORB.
     */
    public org.omg.CORBA.Any Clone() {
        InputStream aIn = create_input_stream() ;
        org.omg.CORBA.Any anycopy = aIn.orb().create_any();
        anycopy.read_value(aIn,type());
        return anycopy;
    }

	/**
	 * Declares two callbacks that set a value in either direction between the implementing object
	 * and another one.
	 */
	public interface CsharpValueWriter{
        void setThisValueFromThatValue(Object that);
        void setThatValueFromThisValue(Object that);
    }

}
