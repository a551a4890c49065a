/*
 * Base class for this package's type code implementations, with static helpers that build, look up
 * and convert type codes. create_tc maps a kind value either to a shared primitive instance or to
 * a new kind-only instance of the matching subclass. get_primitive_tc serves those shared
 * instances from a table indexed by kind. convertToMivotro rebuilds a type code from any other
 * implementation into these classes. It recurses through members, contents and discriminators and
 * keeps a table of repository ids in progress, so that cycles become RecursiveTypeCode
 * placeholders. Subclasses supply isEqual, which equals builds on, together with stream read/write
 * and a type() category taken from the constants below.
 */
package com.mivotro.vbroker.typecode;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.util.UnGuardedHashtable;

import java.util.ArrayList;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.TypeCodePackage.Bounds;
import org.omg.CORBA.UnionMember;
import org.omg.CORBA.ValueMember;

public abstract class TypeCode extends org.omg.CORBA.TypeCode
{
    // Streamable types
    public static final int SIMPLE             = 0;
    /**
     * Each subclass reports one of these from type(): SimpleTypeCode returns SIMPLE, UnionTypeCode
     * UNION and ValueTypeCode VALUE.
     */
    public static final int RECURSIVE          = 1;
    public static final int BOUND              = 2;
    public static final int FIXED              = 3;
    public static final int NAMED              = 4;
    public static final int BOUND_CONTENT      = 5;
    public static final int NAMED_CONTAINER    = 6;
    public static final int NAMED_CONTENT      = 7;
    public static final int RECURSIVE_SEQUENCE = 8;
    public static final int UNION              = 9;
    public static final int VALUE              = 10 ;
    
    /**
     * Display names indexed by kind value, 33 entries covering kinds 0 through abstract_interface;
     * typeCodeName reads from it.
     */
    private static final String[]  _tkNames = { "null", "void", "short",
						"long", "unsigned short",
						"unsigned long",  "float",
						"double", "boolean", "char",
						"octet",  "any", "TypeCode",
						"Principal", "Object",
						"struct",    "union",
						"enum",      "string",
						"sequence",  "array",
                                                "alias",     "except",
                                                "long long", "unsigned long long",
						"long double", "wchar",
						"wstring",   "fixed",
						"value", "valueBox", "native", "abstract_interface" };

    /**
     * Shared instances indexed by kind value, so the entry at slot k has kind k; slots 29 and 32
     * are built with literal kinds equal to their positions. A null slot has no shared instance,
     * so get_primitive_tc rejects that kind.
     */
    private static final TypeCode[] _primitives =  new TypeCode[] {
	new SimpleTypeCode(TCKind._tk_null), 
	new SimpleTypeCode(TCKind._tk_void), 
	new SimpleTypeCode(TCKind._tk_short), 
	new SimpleTypeCode(TCKind._tk_long), 
	new SimpleTypeCode(TCKind._tk_ushort),
	new SimpleTypeCode(TCKind._tk_ulong), 
	new SimpleTypeCode(TCKind._tk_float),
	new SimpleTypeCode(TCKind._tk_double),
	new SimpleTypeCode(TCKind._tk_boolean),
	new SimpleTypeCode(TCKind._tk_char), 
	new SimpleTypeCode(TCKind._tk_octet),
	new SimpleTypeCode(TCKind._tk_any), 
	new SimpleTypeCode(TCKind._tk_TypeCode), 
	new SimpleTypeCode(TCKind._tk_Principal),
	new NamedTypeCode(TCKind._tk_objref, "IDL:omg.org/CORBA/Object:1.0", "Object"),
	
	null,		// struct
	null,		// union
	null,		// enum
	
	new BoundTypeCode(TCKind._tk_string, 0),
	
	null,		// sequence
	null,		// array
	null,		// alias
	null,		// except

	new SimpleTypeCode(TCKind._tk_longlong), 
	new SimpleTypeCode(TCKind._tk_ulonglong), 
	new SimpleTypeCode(TCKind._tk_longdouble),
	new SimpleTypeCode(TCKind._tk_wchar),
	new BoundTypeCode(TCKind._tk_wstring, 0),
	
	null,		// fixed

	new ValueTypeCode(29, "IDL:omg.org/CORBA/ValueBase:1.0", "Value", (short)0, null, new ValueMember[0]),
	null,		// valueBox
	null,
	new NamedTypeCode(32, "IDL:omg.org/CORBA/AbstractBase:1.0", "Abstract"),
	null
    };
    
    /**
     * Initial capacity of the recursion-tracking table that convertToMivotro creates.
     */
    private static final int CONVERSIONTABLE_SIZE = 19;

    protected static String typeCodeName(int kind)
    {
	 // Any kind outside 0 through abstract_interface, negatives included, yields "<invalid>"
	 // instead of an array error.
	 return (kind >=0 && kind <= TCKind._tk_abstract_interface) ?  _tkNames[kind] : "<invalid>"; 
    }
    
    /**
     * Primitive kinds return the shared instance; every other supported kind gets a new object
     * built from the kind alone, with its other fields left unset (UnionTypeCode and ValueTypeCode
     * fill theirs in read). Any other kind, local_interface included, throws MARSHAL.
     */
    public static TypeCode create_tc(int kind)
    {
	TypeCode result = null ;
        switch(kind)
	{
	case TCKind._tk_short:
	case TCKind._tk_long:
	case TCKind._tk_ushort:
	case TCKind._tk_ulong:
        case TCKind._tk_float:
        case TCKind._tk_double:
	case TCKind._tk_boolean:
	case TCKind._tk_char:
        case TCKind._tk_octet:
        case TCKind._tk_any:
        case TCKind._tk_TypeCode:
        case TCKind._tk_Principal:
        case TCKind._tk_longlong:
	case TCKind._tk_ulonglong:
        case TCKind._tk_longdouble:
        case TCKind._tk_wchar:
	case TCKind._tk_null:
        case TCKind._tk_void:
	    // These kinds carry no parameters, so the table entry is returned and nothing is
	    // allocated.
	    result = get_primitive_tc(kind) ; break;
	case TCKind._tk_alias:
	case TCKind._tk_value_box:
	    result = new NamedContentTypeCode(kind); break;
        case TCKind._tk_except :
	case TCKind._tk_struct :
	    result = new NamedContainerTypeCode(kind); break;
	case TCKind._tk_union :  result = new UnionTypeCode(kind); break;
        case TCKind._tk_enum : result = new NamedContainerTypeCode(kind); break;
        case TCKind._tk_objref:
	case TCKind._tk_native: 
            result = new NamedTypeCode(kind); break;
        case TCKind._tk_string:
	case TCKind._tk_wstring: result = new BoundTypeCode(kind); break;
        case TCKind._tk_sequence:
        case TCKind._tk_array:
            result = new BoundContentTypeCode(kind); break;
	case TCKind._tk_fixed:
            result = new FixedTypeCode(kind); break;
	case TCKind._tk_value:
	    result = new ValueTypeCode(kind); break;
	case TCKind._tk_abstract_interface:
	    result = new NamedTypeCode(kind); break;
        default: throw new MARSHAL("Invalid typecode kind " + kind);
        }
	return result ;
    }

    /**
     * An index outside the table and a null slot both end as BAD_PARAM; for example kind 15
     * (struct) hits a null slot, while -1 or 99 falls outside the array.
     */
    public static TypeCode get_primitive_tc(int tckind)
    {
        try
        {
            TypeCode result = _primitives[tckind];
            // Throwing the array exception lets the null-slot case share the catch below.
            if(result == null) throw new ArrayIndexOutOfBoundsException();
            return result;
        }
        catch(ArrayIndexOutOfBoundsException ex)
        { throw new BAD_PARAM("Invalid primitive type code kind: " +tckind); }
    }

    /**
     * True only for the kinds listed below, false for all others such as struct, sequence or
     * longdouble; string, wstring, objref and local_interface count as basic here, although
     * create_tc does not treat them as primitives.
     */
    public static boolean check_basic_type(org.omg.CORBA.TypeCode tc)
    {
        switch(tc.kind().value())
        {
            case TCKind._tk_null:
            case TCKind._tk_void:
            case TCKind._tk_short:
            case TCKind._tk_long:
            case TCKind._tk_float:
            case TCKind._tk_double:
            case TCKind._tk_boolean:
            case TCKind._tk_char:
            case TCKind._tk_octet:
            case TCKind._tk_any:
            case TCKind._tk_Principal:
            case TCKind._tk_string:
            case TCKind._tk_objref:
            case TCKind._tk_ushort:
            case TCKind._tk_ulong:
            case TCKind._tk_longlong:
            case TCKind._tk_ulonglong:
            case TCKind._tk_wstring:
	    case TCKind._tk_TypeCode:
            case TCKind._tk_local_interface:
            case TCKind._tk_wchar: return true;
	    default:
        }
        return false;
    }

    /**
     * Convert external TCs to Mivotro implementation.
     */
    public static TypeCode convertToMivotro(org.omg.CORBA.TypeCode tc)
    {
        // Starts with no recursion table; one is created only when a union, struct, exception or
        // value is reached.
        return convertToMivotro(tc, null);
    }
    /**
     * Convert external TCs to Mivotro implementation.
     */
    private static final TypeCode convertToMivotro(org.omg.CORBA.TypeCode tc, UnGuardedHashtable processed)
    {
      // Null and instances of this package's classes are returned unchanged, which also ends the
      // recursion for members that are already converted.
      if( tc == null || tc instanceof TypeCode) return (TypeCode)tc;
      try
      {
         switch(tc.kind().value())
         {
	 case TCKind._tk_objref:
	 case TCKind._tk_native:
	 case TCKind._tk_abstract_interface:
            {
                return new NamedTypeCode(tc.kind().value(), tc.id(), tc.name());
            }

	 case TCKind._tk_null:
         case TCKind._tk_void:
         case TCKind._tk_short:
         case TCKind._tk_long:
         case TCKind._tk_ushort:
         case TCKind._tk_ulong:
         case TCKind._tk_float:
         case TCKind._tk_double:
         case TCKind._tk_boolean:
         case TCKind._tk_char:
         case TCKind._tk_octet:
         case TCKind._tk_any:
         case TCKind._tk_TypeCode:
         case TCKind._tk_Principal:
	 case TCKind._tk_longlong:
 	 case TCKind._tk_ulonglong:
         case TCKind._tk_longdouble:
	 case TCKind._tk_wchar:
	     // Foreign primitives map to the shared table instances, so no copy is made.
	     return get_primitive_tc(tc.kind().value());

         case TCKind._tk_union:
            // mcount and index live in the switch body's single scope, so the struct and value
            // cases below reuse them without redeclaring.
            int mcount = 0;
            int index = 0;
            String key = tc.id();
            if (processed == null) processed = new UnGuardedHashtable(CONVERSIONTABLE_SIZE);
            
            // The repository id is already on the current conversion path, so this member points
            // back to an enclosing type, and the RecursiveTypeCode placeholder stops endless
            // recursion. Example: a union whose member is a sequence of itself meets its own id
            // again while the sequence's content is converted.
            if (processed.get(key) != null) return new RecursiveTypeCode(key);
            
            mcount = tc.member_count();
            UnionMember[] members = new UnionMember[mcount];
            // Registered before the members are converted so self-references are caught, and
            // removed after them so a sibling that reuses the same type gets a full conversion.
            processed.put(key, tc); // just ensure that it isn't deeply included

            try
            {
                for(index = 0; index < members.length; index++)
                {
                    members[index] = new UnionMember();
                    members[index].label = tc.member_label(index);
                    members[index].name = tc.member_name(index);
                    members[index].type = convertToMivotro(tc.member_type(index), processed);
                }
            }
            catch(Bounds ex){ }

            // Removing the id limits the cycle check to the current path; the discriminator below
            // is converted after this removal.
            processed.remove(key);

             return new UnionTypeCode(tc.kind().value(), tc.id(), tc.name(),
            convertToMivotro(tc.discriminator_type(), processed),
            members);

	 case TCKind._tk_struct:
         case TCKind._tk_except:
            // mcount holds the member array length
            String mkey = tc.id();
            if (processed == null) processed = new UnGuardedHashtable(CONVERSIONTABLE_SIZE);

            // Same cycle check as the union case, keyed by repository id.
            if (processed.get(mkey) != null) return new RecursiveTypeCode(mkey);

            mcount = tc.member_count();
            StructMember[] sMembers = new StructMember[mcount];
            processed.put(mkey, tc); // just ensure that it isn't deeply included

            try
            {
                for(index = 0; index < sMembers.length; index++)
                {
                    sMembers[index] = new StructMember();
                    sMembers[index].name = tc.member_name(index);
                    sMembers[index].type = convertToMivotro(tc.member_type(index), processed);
                }
            }
            catch(Bounds ex){ }

            processed.remove(mkey);

            return new NamedContainerTypeCode(tc.kind().value(), tc.id(), tc.name(), sMembers);

         case TCKind._tk_value_box:
         case TCKind._tk_alias:
             // Alias and value box wrap one content type, which is converted with the same table
             // so cycles through them are still detected.
             return new NamedContentTypeCode(tc.kind().value(), tc.id(), tc.name(),
                                             convertToMivotro(tc.content_type(), processed));
         case TCKind._tk_enum:
             // Enum members have names but no types, so no recursion tracking is needed.
             String[] mNames = new String[tc.member_count()];
             try
             {
                 for(index = 0; index < mNames.length; index++) mNames[index] = tc.member_name(index);
             }
             catch(Bounds ex){ }
             return new NamedContainerTypeCode(tc.kind().value(), tc.id(), tc.name(), mNames);

         case TCKind._tk_string:
         case TCKind._tk_wstring:
             return new BoundTypeCode(tc.kind().value(), tc.length());

          case TCKind._tk_sequence:
          case TCKind._tk_array:
             return new BoundContentTypeCode(tc.kind().value(), tc.length(),
                                             convertToMivotro(tc.content_type(), processed));

          case TCKind._tk_fixed:
             return new FixedTypeCode(tc.kind().value(), tc.fixed_digits(), tc.fixed_scale());

	  case TCKind._tk_value:
            String key2 = tc.id();
            if (processed == null) processed = new UnGuardedHashtable(CONVERSIONTABLE_SIZE);

            if (processed.get(key2) != null) return new RecursiveTypeCode(key2);

            mcount = tc.member_count();
             ValueMember[] vmembers = new ValueMember[mcount];
             processed.put(key2, tc); // just ensure that it isn't deeply included

             try
             {
                 for(index = 0; index < vmembers.length; index++)
                 {
                     vmembers[index] = new ValueMember();
                     vmembers[index].access = tc.member_visibility(index);
                     vmembers[index].name = tc.member_name(index);
                     vmembers[index].type = convertToMivotro(tc.member_type(index), processed);
                 }
             }
             catch(Bounds ex){ }

             processed.remove(key2);

              // The concrete base type is converted after the id is removed, as the union
              // discriminator is.
              return new ValueTypeCode(tc.kind().value(), tc.id(), tc.name(), tc.type_modifier(),
              convertToMivotro(tc.concrete_base_type(), processed), vmembers);


           // Other kinds become BadKind and are reported by the catch below.
           default: throw new BadKind();
       }
      }
      catch(BadKind ex)
      {
          // Every BadKind, whether from the accessor calls above or from the default case,
          // surfaces as a MARSHAL that names the kind.
          throw new MARSHAL("Invalid typecode kind " + tc.kind());
      }
    }


    /**
     * Compares specified <code>Object</code> with this <code>TypeCode</code> for equality.
     * @param typeCode <code>org.omg.CORBA.TypeCode</code> to be
     * compared for equality with this <code>TypeCode</code>.
     * @return  true if the specified object is equal to this  <code>TypeCode</code>.
     */
    public boolean equals(Object typeCode)
    {
      // Identity check first; then any org.omg TypeCode is compared through equal, and a
      // SystemException from that comparison yields false instead of escaping equals.
      if(super.equals(typeCode)) return true;
      if(!(typeCode instanceof org.omg.CORBA.TypeCode)) return false;
      try
      {
        return equal((org.omg.CORBA.TypeCode)typeCode);
      }
      catch(SystemException e) { return false; }
    }
    /**
     * <code>TypeCode</code>s must support <code>write</code> method
     * that writes the TypeCode data according to the Common Data Representation encoding
     * defined for <code>TypeCode</code>
     * @param os <code>OutputStream</code> to write data to.
     */
    public abstract void write(OutputStream os);

    /**
     * <code>TypeCode</code>s must support <code>read</code> method
     * that reads the TypeCode data according to the Common Data Representation encoding
     * defined for <code>TypeCode</code>
     * @param is <code>InputStream</code> to read data from.
     */
    public abstract void read(InputStream is, ArrayList records);

    /**
     * strict is true when called from equal and false from equivalent, where nested types are
     * unaliased before they are compared.
     */
    protected abstract boolean isEqual(org.omg.CORBA.TypeCode param, boolean strict) throws BadKind ;
    /**
     * Returns one of the category constants above.
     */
    public abstract int type();
}
