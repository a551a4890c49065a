/*
 * Converts between generic CORBA references and the AccessPolicyManager abstract interface. narrow
 * and unchecked_narrow wrap a plain object reference in a stub that shares its delegate. The bind
 * overloads ask a specific ORB implementation for a reference and narrow it without a type check.
 * read, write, insert and extract marshal the interface as an abstract interface, so a stream or
 * Any may hold either an object reference or a local value. The instance methods just forward to
 * the static ones.
 */
package com.borland.security.csiv2;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

/**
 * <br>
 * com.borland.security.csiv2.AccessPolicyManagerHelper <br>
 * Helper class for : com.borland.security.csiv2.AccessPolicyManager
 */
public final class AccessPolicyManagerHelper
{

    /**
     * Returns the type of the com.borland.security.csiv2.AccessPolicyManager type
     * @return a TypeCode
     */
    public static TypeCode type ()
    {
        // Double-checked lazy creation under the TypeCode class monitor, so concurrent first
        // callers build the TypeCode once.
        if ( _type == null )
            {
                synchronized (TypeCode.class)
                    {
                        if ( _type == null )
                            {
                                _type = _orb().create_abstract_interface_tc( com.borland.security.csiv2.AccessPolicyManagerHelper.id(), "AccessPolicyManager" );
                            }
                    }
            }
        return _type;
    }

    /**
     * Returns the id of the com.borland.security.csiv2.AccessPolicyManager type
     * @return a String
     */
    public static String id ()
    {
        return "IDL:borland.com/csiv2/AccessPolicyManager:1.0";
    }

    /**
     * Returns a typed ref
     * @return a com.borland.security.csiv2.AccessPolicyManager
     */
    public static com.borland.security.csiv2.AccessPolicyManager narrow (final java.lang.Object o)
    {
        // A local object that already implements the interface is returned unchanged. Any other
        // CORBA object goes through the checked path, which may call _is_a on the target.
        if ( o instanceof com.borland.security.csiv2.AccessPolicyManager )
            return (com.borland.security.csiv2.AccessPolicyManager)o;
        if ( o instanceof org.omg.CORBA.Object )
            return narrow( (org.omg.CORBA.Object)o, false );
        throw new BAD_PARAM();
    }
    
    /**
     * Unsafe narrow - Do NOT use unless you know what you're doing.
     * @param o a CORBA Object
     * @return a com.borland.security.csiv2.AccessPolicyManager
     */
    public static com.borland.security.csiv2.AccessPolicyManager unchecked_narrow (final org.omg.CORBA.Object o)
    {
        // Passing true skips the _is_a check, so a reference of the wrong type is only found out
        // when a call is made through the stub.
        return narrow( o, true );
    }
    
    
    private static com.borland.security.csiv2.AccessPolicyManager narrow (final org.omg.CORBA.Object o, boolean isA )
    {
        // A null reference narrows to null rather than raising an exception.
        if ( o == null )
          return null;
        else if ( o instanceof com.borland.security.csiv2.AccessPolicyManager )
          return (com.borland.security.csiv2.AccessPolicyManager)o;
        else if ( !isA && !o._is_a( id() )) {
            throw new BAD_PARAM();
        }
        else {
          // The stub takes over the existing delegate, so it talks to the same remote object
          // without a new lookup; o must be an ObjectImpl or this cast throws ClassCastException.
          org.omg.CORBA.portable.ObjectImpl obj = (org.omg.CORBA.portable.ObjectImpl)o;
          com.borland.security.csiv2._AccessPolicyManagerStub s = new com.borland.security.csiv2._AccessPolicyManagerStub();
          s._set_delegate(obj._get_delegate());
          return s;
        }
    }
      
    /**
     * Returns a typed ref bound to  com.borland.security.csiv2.AccessPolicyManager
     * @return a com.borland.security.csiv2.AccessPolicyManager
     */
    public static com.borland.security.csiv2.AccessPolicyManager bind (final org.omg.CORBA.ORB orb )
    {
        return bind( orb, null, null, null );
    }

    /**
     * Returns a typed ref bound to  com.borland.security.csiv2.AccessPolicyManager
     * @return a com.borland.security.csiv2.AccessPolicyManager
     */
    public static com.borland.security.csiv2.AccessPolicyManager bind (final org.omg.CORBA.ORB orb, final String object)
    {
        return bind( orb, object, null, null );
    }

    /**
     * Returns a typed ref bound to  com.borland.security.csiv2.AccessPolicyManager
     * @return a com.borland.security.csiv2.AccessPolicyManager
     */
    public static com.borland.security.csiv2.AccessPolicyManager bind (final org.omg.CORBA.ORB orb
                                                                      ,final String object
                                                                      ,final String hostname
                                                                      ,final com.mivotro.vbroker.CORBA.BindOptions bo)
    {
        // Binding is only available on the ORB implementation class checked here; any other ORB
        // gets BAD_PARAM.
        if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
            {
                throw new BAD_PARAM();
            }

        com.mivotro.vbroker.CORBA.ORB _orb = (com.mivotro.vbroker.CORBA.ORB) orb;

        // The lookup is by repository id, with optional object name, host and bind options, all of
        // which may be null.
        org.omg.CORBA.Object ref = (org.omg.CORBA.Object) _orb.bind(id(), object, hostname, bo);

        // bind narrows unchecked, trusting that the ORB returned a reference of the requested
        // type.
        return narrow( ref, true );
    }

    /**
     * Returns a typed bind to  com.borland.security.csiv2.AccessPolicyManager
     * @return a com.borland.security.csiv2.AccessPolicyManager
     */
    public static com.borland.security.csiv2.AccessPolicyManager bind (final org.omg.CORBA.ORB orb, final String name,  final byte[]  key)
    {
        // Binds by name and object key, with no host or bind options.
        return bind( orb, name, key, null, null );
    }

    /**
     * Returns a typed bind to  com.borland.security.csiv2.AccessPolicyManager
     * @return a com.borland.security.csiv2.AccessPolicyManager
     */
    public static com.borland.security.csiv2.AccessPolicyManager bind (final org.omg.CORBA.ORB         orb
                                                                      ,final String         name
                                                                      ,final byte[]         key
                                                                      ,final String         hostname
                                                                      ,final com.mivotro.vbroker.CORBA.BindOptions  bo )
    {
        if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
            {
                throw new BAD_PARAM();
            }

        com.mivotro.vbroker.CORBA.ORB _orb = (com.mivotro.vbroker.CORBA.ORB) orb;

        // Unlike the other bind, this one looks up by name and key instead of by repository id.
        org.omg.CORBA.Object ref = (org.omg.CORBA.Object) _orb.bind(name, key, hostname, bo);

        return narrow( ref, true );
    }

    /**
     * Read  com.borland.security.csiv2.AccessPolicyManager from a marshalled stream
     * @return a com.borland.security.csiv2.AccessPolicyManager
     */
    public Object read_Object( org.omg.CORBA.portable.InputStream is)
    {
        // Instance form of read, returned as a plain Object.
        return read(is);
    }


    /**
     * Write  com.borland.security.csiv2.AccessPolicyManager into a marshalled stream
     */
    public void write_Object( org.omg.CORBA.portable.OutputStream os , Object obj )
    {
        // A non-AccessPolicyManager argument is rejected with BAD_PARAM before anything is
        // written.
        if ( !(obj instanceof com.borland.security.csiv2.AccessPolicyManager ) ) {
            throw new BAD_PARAM();
        }
        write( os, (com.borland.security.csiv2.AccessPolicyManager)obj );
    }

    /**
     * Return the com.borland.security.csiv2.AccessPolicyManager IDL
     * @return a String
     */
    public String get_id()
    {
        return id();
    }

    /**
     *   Return the com.borland.security.csiv2.AccessPolicyManager TypeCode
     * @return a Typecode
     */
    public TypeCode get_type()
    {
        return type();
    }

    private static ORB _orb()
    {
        return ORB.init();
    }

    /**
     * The TypeCode for the com.borland.security.csiv2.AccessPolicyManager type
     */
    private static TypeCode _type = null;

    /**
     * Read  com.borland.security.csiv2.AccessPolicyManager from a marshalled stream
     * @return a com.borland.security.csiv2.AccessPolicyManager
     */
    public static com.borland.security.csiv2.AccessPolicyManager read (final org.omg.CORBA.portable.InputStream is)
    {
        if( !(is instanceof org.omg.CORBA_2_3.portable.InputStream) ) {
            throw new BAD_PARAM();
        }
        // An abstract interface arrives either as an object reference or as a value that
        // implements the interface.
        Object obj = ((org.omg.CORBA_2_3.portable.InputStream)is).read_abstract_interface();

        com.borland.security.csiv2.AccessPolicyManager result;

        // References are wrapped in a stub without an _is_a check; local values are cast directly.
        if (obj instanceof org.omg.CORBA.portable.ObjectImpl)
            {
                result = narrow((org.omg.CORBA.Object)obj, true);
            }
        else if (obj instanceof com.borland.security.csiv2.AccessPolicyManager)
            {
                result = (com.borland.security.csiv2.AccessPolicyManager)obj;
            }
        else
            {
                // Anything else, including a nil result, ends up here as MARSHAL.
                throw new MARSHAL();
            }
        return result;
    }

    /**
     * Write  com.borland.security.csiv2.AccessPolicyManager into a marshalled stream
     */
    public static void write (final org.omg.CORBA.portable.OutputStream os, final com.borland.security.csiv2.AccessPolicyManager value )
    {
        if( !(os instanceof org.omg.CORBA_2_3.portable.OutputStream) ) {
            throw new BAD_PARAM();
        }
        ((org.omg.CORBA_2_3.portable.OutputStream)os).write_abstract_interface(value);
    }

    /**
     * Insert  com.borland.security.csiv2.AccessPolicyManager into an any
     * @param a An Any
     * @param that The value to insert into the Any
     */
    public static void insert (final org.omg.CORBA.Any a, final com.borland.security.csiv2.AccessPolicyManager that)
    {
      // The ORB's own Any type can hold the abstract interface directly.
      if ( a instanceof com.mivotro.vbroker.CORBA.Any )
          {
            com.mivotro.vbroker.CORBA.Any any = (com.mivotro.vbroker.CORBA.Any)a;
            any.insert_Abstract( that, type() );
          }
      else
          {
              // Other Any types get the value by a round trip: it is written to a stream made by
              // the Any and read back with this TypeCode.
              org.omg.CORBA.portable.OutputStream out =  a.create_output_stream();
              write( out, that );
              a.read_value( out.create_input_stream(), type() );
          }
    }

    /**
     * Extract  com.borland.security.csiv2.AccessPolicyManager from an any
     * @param a An Any
     * @return The extracted value from the Any
     */
    public static com.borland.security.csiv2.AccessPolicyManager extract (final org.omg.CORBA.Any a)
    {
        Object result = null;
        // Extraction mirrors insert: the ORB's own Any hands the value back directly, and any
        // other Any is read through its stream.
        if ( a instanceof com.mivotro.vbroker.CORBA.Any )
            {
                com.mivotro.vbroker.CORBA.Any any = (com.mivotro.vbroker.CORBA.Any)a;
                result = any.extract_Abstract();
            }
        else
            {
                org.omg.CORBA.portable.InputStream in = a.create_input_stream();
                // read already narrows, so this branch returns an AccessPolicyManager or throws
                // MARSHAL.
                result = read( in );
            }
        com.borland.security.csiv2.AccessPolicyManager myResult;
        // A raw reference from the direct path is narrowed through the public narrow, which checks
        // the type with _is_a unless the reference already implements the interface.
        if ( result instanceof org.omg.CORBA.portable.ObjectImpl )
            {
              myResult = narrow((org.omg.CORBA.Object)result);
            }
        else if ( result instanceof com.borland.security.csiv2.AccessPolicyManager )
            {
              myResult = (com.borland.security.csiv2.AccessPolicyManager)result;
            }
        else
            {
                // Any result that is neither a reference nor an implementation is rejected with
                // BAD_PARAM.
                throw new BAD_PARAM();
            }
        return myResult;
    }

}
