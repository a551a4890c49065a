/*
 * Represents the SSL transport tagged component with tag 20: a port plus the supports and requires
 * masks kept by MechanismImpl. It is built from plain values, from an SSL struct, or by parsing a
 * TaggedComponent, and toTaggedComponent writes it back as a CDR encapsulation. Ports travel as
 * signed 16-bit shorts, so the constructors and parse map a negative value back into the 0 to
 * 65535 range.
 */
package com.borland.security.csiv2;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.IOP.EntityRegistry;
import com.mivotro.vbroker.IOP.TaggedComponent;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.BAD_PARAM;
import org.omg.SSLIOP.SSL;
import org.omg.SSLIOP.SSLHelper;

/**
 * This class implements the SSL tagged component for the SSLIOP protocol.
 *
 */
public class SSLComponentImpl extends MechanismImpl
    implements SSLComponentValue
{
    
    /**
     * Held unsigned: a wire short of -15536 becomes 65536 - 15536 = 50000.
     */
    private int _port;
    private ORB   _orb;


    public SSLComponentImpl( ORB orb )
    {
        super( (short)0, (short)0 );
        _orb = orb;
        _port = 0;
    }    
    
    public SSLComponentImpl( ORB   orb, 
                            int    port , 
                            short  supp, 
                            short  reqs )
    {
        super( supp, reqs );
        _orb = orb;
        // treat negative values as unsigned 16-bit ports
        _port = (port < 0 ? 65536 + port : port);
    }
    
    public SSLComponentImpl( ORB orb, SSL ssl )
    {
        super( ssl.target_supports, ssl.target_requires );
        _orb = orb;
        _port = (ssl.port < 0 ? 65536 + ssl.port : (int)ssl.port);
    }
    
    
    /**
     * Accepts only a non-null component whose tag is 20, otherwise BAD_PARAM; the fields then come
     * from parsing its data.
     */
    public SSLComponentImpl( ORB orb, EntityRegistry er, TaggedComponent comp )
    {
        super( (short)0, (short)0 );
        
        if ( (comp == null) ||
             (comp.tag != 20) )
            throw new BAD_PARAM("Invalid TAG_SSL_SEC_TRANS component: " +
                                              comp);
        _orb = orb;
        parse(comp);
    }
    
    public int port()
    {
        return _port;
    }

    public int tag()
    {
        return 20;
    }

    /**
     * Compares only port and both masks; any component that is not an SSLComponentValue never
     * matches.
     */
    public boolean matchesTemplate(ComponentValue value)
    {
        if ( !(value instanceof SSLComponentValue) )
            return false;
    
        SSLComponentValue sv = (SSLComponentValue)value;
        if ( sv.port() != port() ||
             sv.target_supports() != target_supports() ||
             sv.target_requires() != target_requires() )
        {
            return false;
        }
        else
        {
            return true;
        }
    }
    
    public TaggedComponent toTaggedComponent()
    {
        OutputStream os = (OutputStream)_orb.create_output_stream();
        TaggedComponent retComp = null;
        
        // The leading encapsulation flag false marks the data as big-endian; parse reads this flag
        // back to set the byte order.
        os.write_boolean(false);
        // The cast to short narrows 50000 to -15536; readers undo it with the same unsigned
        // mapping.
        SSLHelper.write( os, new SSL( target_supports(),
                                      target_requires(),
                                      (short)_port ) );
        
        retComp = new TaggedComponent( 20, os.toByteArray() );
        os.destroy();
        return retComp;
    }

    public String prettyPrint()
    {
        StringBuffer buf = new StringBuffer();
        
        buf.append("TAG_SSL_SEC_TRANS {");
        buf.append(" Supports = " + target_supports());
        buf.append(" Requires = " + target_requires());
        buf.append(" Port = " + _port);
        buf.append("}\n");
        return buf.toString();
    }

    public String toString()
    {
        return prettyPrint();
    }

    private void parse(TaggedComponent comp)
    {
        InputStream is  = _orb.create_input_stream(comp.component_data);

        // The first boolean of the encapsulation gives the byte order for everything read after
        // it.
        boolean byte_order = is.read_boolean();
    
        is.byteOrder(byte_order);

        SSL ssl = SSLHelper.read( is );
    
        target_supports( ssl.target_supports );
        target_requires( ssl.target_requires );
        
        // treat negative values as unsigned 16-bit ports
        _port = (ssl.port < 0 ? 65536 + ssl.port : (int)ssl.port);
        is.destroy();
    }
 
    public ComponentValue copy()
    {
        // Returns this same instance rather than a new object.
        return this;
    }    

    public String[] _truncatable_ids()
    {
        return new String[] {SSLComponentValueHelper.id()};
    }

    /**
     * Uses the same three fields as matchesTemplate, but the other object must be an
     * SSLComponentImpl rather than any SSLComponentValue.
     */
    public boolean equals(Object o)
    {
        if ( o == null || !(o instanceof SSLComponentImpl) )
            return false;

        if ( o == this )
            return true;

        SSLComponentImpl other = (SSLComponentImpl)o;
        if ( _port != other._port )
            return false;
        if ( target_requires() != other.target_requires() )
            return false;
        if ( target_supports() != other.target_supports() )
            return false;
        return true;
    }
}
