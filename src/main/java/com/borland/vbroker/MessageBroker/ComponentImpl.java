/*
 * Models a native-messaging tagged component whose only state is an integer type, 1 or 2. The type
 * converts both ways with a two-byte TaggedComponent under the NM_COMPONENT tag, with the type
 * value in the second byte. The integer also picks the text returned by prettyPrint and toString.
 */
package com.borland.vbroker.MessageBroker;

import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.IOP.TaggedComponent;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.INTERNAL;

public class ComponentImpl implements ComponentValue, Cloneable {
    private int _comp_type;
        private static String[] _truncatable_ids = {
        "IDL:borland.com/MessageBroker/ComponentValue:1.0"
    };

    public ComponentImpl(int comp_type) {
        _comp_type = comp_type;
    }

    /**
     * Accepts only a component carrying this class's tag and exactly two data bytes, and takes the
     * type from the second byte; for example data {0x00, 0x02} gives type 2, which
     * toTaggedComponent turns back into the same bytes.
     */
    public ComponentImpl(TaggedComponent tagged_comp) {
        if ((tagged_comp == null) || (tagged_comp.tag != tag()))
            throw new BAD_PARAM("Invalid tagged component: " + tagged_comp);
        if ((tagged_comp.component_data == null) || (tagged_comp.component_data.length != 2))
            throw new BAD_PARAM("Invalid tagged component: " + tagged_comp);
        _comp_type = tagged_comp.component_data[1];
    }

    // Native messaging component tag
    public int tag() {
        return RequestAgentExCRI.NM_COMPONENT;
    }

    public TaggedComponent toTaggedComponent() {
        byte[] comp_data = new byte[0];
        // Types other than 1 or 2 leave the data zero-length.
        switch (_comp_type) {
        case 1:
            comp_data = new byte[] { 0x00, 0x01 };
            break;
        case 2:
            comp_data = new byte[] { 0x00, 0x02 };
            break;
        }
        return new TaggedComponent(tag(), comp_data);
    }

    public String prettyPrint() {
        String pretty_string = "";
        // Any other type yields an empty string.
        switch (_comp_type) {
        case 1:
            pretty_string = "{NativeMessaging Proxy Component}";
            break;
        case 2:
            pretty_string = "{NativeMessaging Poller Component}";
            break;
        }
        return pretty_string;
    }

    public ComponentValue copy() {
        try {
            // A shallow clone is enough here because the only instance field is the int type.
            return (ComponentImpl)clone();
        }
        catch (CloneNotSupportedException e) {
            throw new INTERNAL("Exception while copying NativeMessaging Component");
        }
    }

    public boolean matchesTemplate(ComponentValue tmpl) {
        // Every template matches, whatever its contents.
        return true;
    }

    public String[] _truncatable_ids() {
        return _truncatable_ids;
    }

    public String toString() {
        return prettyPrint();
    }

}
