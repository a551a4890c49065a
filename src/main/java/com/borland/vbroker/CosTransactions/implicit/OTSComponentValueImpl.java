package com.borland.vbroker.CosTransactions.implicit;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.IOP.ComponentValueFactory;
import com.mivotro.vbroker.IOP.EntityRegistry;
import com.mivotro.vbroker.IOP.TaggedComponent;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.INTERNAL;
import org.omg.CosTSInteroperation.TAG_INV_POLICY;
import org.omg.CosTSInteroperation.TAG_OTS_POLICY;

/**
 * Component value for the transaction tagged components: tag 31 carries the OTS policy value, tag
 * 32 the invocation policy value, each as a short.
 */
public class OTSComponentValueImpl implements ComponentValue, Cloneable {

    //Variable for holding the ORB object
    private ORB _orb = null;

    //Holds the value passed to the constructor : TransactionService policy
    private short _policyValue = 0;

    //Component tag: 31 for the OTS policy, 32 for the invocation policy
    private int _tag = 0;

    public OTSComponentValueImpl(boolean taggedOTSPolicy, short policyValue, ORB orb)
    {
        // Any false flag yields tag 32, so the flag alone picks between the two tags; no other tag
        // is ever produced.
        _tag = taggedOTSPolicy ? TAG_OTS_POLICY.value : TAG_INV_POLICY.value;
        _policyValue = policyValue;
        _orb = orb;
    }

    public OTSComponentValueImpl(boolean taggedOTSPolicy, ORB orb, TaggedComponent component) {
        _orb = orb;
        _tag = taggedOTSPolicy ? TAG_OTS_POLICY.value : TAG_INV_POLICY.value;
        // The component data is an encapsulation: a leading boolean gives the byte order of the
        // rest, so it must be read and applied before the short.
        InputStream inputStream = _orb.create_cdr_input_stream(component.component_data);
        inputStream.byteOrder(inputStream.read_boolean());
        _policyValue = inputStream.read_short();
        // The stream is released here; an exception from read_short would skip this call.
        inputStream.destroy();
    }

    public String[] _truncatable_ids()
    {
        return new String[0];
    }

    public ComponentValue copy()
    {
        try
        {
            // A shallow clone is enough since the fields are a short, an int and the shared ORB.
            return (ComponentValue) clone();
        }
        catch (CloneNotSupportedException exc)
        {
            throw new INTERNAL(exc.toString());
        }
    }

    /**
     * Matches only another instance of this class with the same tag and the same policy value; any
     * other ComponentValue type never matches.
     */
    public boolean matchesTemplate(ComponentValue templateV)
    {
        if (!(templateV instanceof OTSComponentValueImpl))
            return false;

        if (tag() == templateV.tag() && ((OTSComponentValueImpl)templateV)._policyValue == _policyValue)
            return true;
        else
            return false;
    }

    public String prettyPrint()
    {
        return "";
    }

    //Returns _tag
    public int tag()
    {
        return _tag;
    }

    /**
     * Writes the byte-order flag first so the layout is the one the decoding constructor expects:
     * flag, then the short.
     */
    public TaggedComponent toTaggedComponent()
    {
        TaggedComponent component;

        //First create an outputStream
        OutputStream outputStream = (OutputStream)_orb.create_output_stream();

        //We will write the _policyValue using natural byteOrder, which is big
        //endian in this case.
        outputStream.write_boolean(false);
        outputStream.write_short(_policyValue);
        //Create the Tagged component using the output stream's byte sequence
        component = new TaggedComponent(tag(),outputStream.toByteArray());

        //Destroy the outputStream
        outputStream.destroy();

        return component;
    }

    //Value Method :
    //Returns the _policyValue Member
    public short value()
    {
        return _policyValue;
    }

    //Will register the ComponentFactories for the OTS policy tag (31) and
    //the invocation policy tag (32).
    public static void init(ORB orb)
    {
        // Copied into a final local so the anonymous factories can capture it.
        final ORB factoryOrb = orb;
        EntityRegistry entityRegistry = orb.getEntityRegistry();

        // Register a ComponentValueFactory for tag 31
        entityRegistry.registerComponentFactory(TAG_OTS_POLICY.value,
            new ComponentValueFactory()
            {
                public ComponentValue create(TaggedComponent component)
                {
                    return new OTSComponentValueImpl(true, factoryOrb, component);
                }
            }
        );

        // Register a ComponentValueFactory for tag 32
        entityRegistry.registerComponentFactory(TAG_INV_POLICY.value,
            new ComponentValueFactory()
            {
                public ComponentValue create(TaggedComponent component)
                {
                    return new OTSComponentValueImpl(false, factoryOrb, component);
                }
            }
        );
    }
}
