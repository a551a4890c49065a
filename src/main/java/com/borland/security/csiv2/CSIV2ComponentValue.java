/*
 * Holds a CSI security mechanism list IOR component in two forms: an array of compound mechanisms
 * with a stateful flag, and the encoded TaggedComponent with tag 33. Instances are built either
 * from mechanisms or from a received component. init() lazily derives whichever form is missing,
 * so every accessor calls it before reading fields. Comparison and equality work on the encoded
 * bytes of both sides.
 */
package com.borland.security.csiv2;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.IOP.EntityRegistry;
import com.mivotro.vbroker.IOP.TaggedComponent;
import com.mivotro.vbroker.orb.ORB;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CSIIOP.CompoundSecMech;
import org.omg.CSIIOP.CompoundSecMechList;
import org.omg.CSIIOP.CompoundSecMechListHelper;

public class CSIV2ComponentValue implements CSISecMechListValue {
	private ORB _orb;
	/**
	 * Encoded form; null until init() builds it from _mechs.
	 */
	private TaggedComponent _body = null;
	/**
	 * Null only when built from a received component that is not yet decoded; init() uses that
	 * null as its signal to decode.
	 */
	private CompoundSecMechValue[] _mechs;
	private boolean	_stateful;
	
	
	
	
    public CSIV2ComponentValue(ORB orb, boolean stateful, ArrayList mechs) {
    	_orb = orb;
    	_stateful = stateful;
    	
    	try {
    		// Elements are copied into a new array; nothing is encoded until first use.
    		_mechs = (CompoundSecMechValue[])mechs.toArray(new CompoundSecMechValue[mechs.size()]);
    	} catch (ClassCastException e) {
    		throw new BAD_PARAM("Mechanisms not CompoundSecMechValue");
    	}
}
    
    public CSIV2ComponentValue(ORB orb, boolean stateful, CompoundSecMechValue[] mechs) {
    	_orb = orb;
    	_mechs = mechs;
    	_stateful = stateful;
    }

    /**
     * The body is kept as received and decoded lazily; a tag other than 33 is rejected at once
     * with BAD_PARAM.
     */
    public CSIV2ComponentValue(ORB orb, EntityRegistry registry, TaggedComponent body) {    	
    	_orb = orb;
    	
    	// 33 is the CSI Sec Mech List component tag
        if (body.tag != 33)
        	throw new BAD_PARAM("Component not a CSI Sec Mech List");
        
        _body = body;
 
    }

    /**
     * Runs in two phases: first it decodes a received body into _mechs and clears _body, then it
     * encodes _mechs whenever _body is null. A received body therefore ends up replaced by a fresh
     * encoding of its decoded content, so byte comparisons in matchesTemplate do not depend on the
     * sender's byte order.
     */
    private void init() {
    	if (_mechs == null) {
    		InputStream in = _orb.create_cdr_input_stream(_body.component_data);
    		// The encapsulation's leading boolean is its byte-order flag and must be applied
    		// before any other field is read.
    		in.byteOrder(in.read_boolean());
    		
    		CompoundSecMechList slist = CompoundSecMechListHelper.read(in);
    		in.destroy();
    		
   			_stateful = slist.stateful;
    		_mechs = new CompoundSecMechValue[slist.mechanism_list.length];
    		   		
       		for (int i = 0; i < slist.mechanism_list.length; i++)
    			_mechs[i] = new CompoundSecMechImpl(_orb, slist.mechanism_list[i]);
       		
       		_body = null;
    	}
    	
    	if (_body == null) {
    		CompoundSecMechList slist = new CompoundSecMechList();

    		slist.stateful = _stateful;
    		slist.mechanism_list = new CompoundSecMech[_mechs.length];
    		
    		for (int i = 0; i < _mechs.length; i++)
    			slist.mechanism_list[i] = _mechs[i].toContext();
    		
    		OutputStream out = (OutputStream) _orb.create_cdr_output_stream();	    	    
   			// The byte-order flag goes first, so the component data is an encapsulation that the
   			// decode step in init() can read back.
   			out.write_boolean(false);
   			
   			CompoundSecMechListHelper.write(out, slist);
   			_body = new TaggedComponent(33, out.toByteArray());
    		out.destroy();
    	}
    }
    
    
    public boolean stateful() { 
    	init();
    	return _stateful;
    };
    
   
    /**
     * Returns the held array itself; copy() is the way to get a separate array. _body is only
     * rebuilt while it is null, so changes made through this array after encoding do not reach
     * toTaggedComponent().
     */
    public CompoundSecMechValue[] getMechs() { 
    	init();
    	return _mechs; 
    };
    	
    /**
     * The array is new but its elements are shared with this value; the copy has no body and
     * encodes on first use.
     */
    public ComponentValue copy() {
    	init();
    	
    	CompoundSecMechValue [] tmp = new CompoundSecMechValue[_mechs.length];
    	System.arraycopy(_mechs, 0, tmp, 0, tmp.length);
    	    	
    	return new CSIV2ComponentValue(_orb, _stateful, tmp);

    }
    
    public boolean matchesTemplate(ComponentValue template) {
    	if (template == null ||
    		!(template instanceof CSIV2ComponentValue))
    		return false;

    	//
    	// Compare this to the specified template. If this matches the
    	// template return true. The template is the same type of 
    	// component - so there is no complicated matching of two different
    	// component types to do.
    	//
    	
    	if (template == this )
    		return true;
    	
    	// Ensure this component is encoded
    	init();
    	
    	// Ensure the template is encoded
    	TaggedComponent tempBody = ((CSIV2ComponentValue)template).toTaggedComponent();
    	// Example: two values built from the same mechanisms and stateful flag encode to identical
    	// bytes and match, whichever constructor produced them.
    	return java.util.Arrays.equals(_body.component_data, tempBody.component_data);
    }
    
    public boolean equals(Object o) {
    	if (this == o) return true;
    	if (o == null) return false;
    	if (!(o instanceof CSIV2ComponentValue))
    		return false;
    	
    	return matchesTemplate((CSIV2ComponentValue)o);
    }
    
    public String prettyPrint() {
    	init();
    	
    	StringWriter output = new StringWriter();
        PrintWriter pw = new PrintWriter(output);
    	pw.println("CompoundSecMechList {");
    	pw.println("Stateful = " + _stateful + "\n");

    	for (int i = 0; i < _mechs.length; i++) {
    		pw.print(_mechs[i].prettyPrint());
    	}
        pw.println("}");
        return output.toString();
    } 
    
    public String toString() {
    	return prettyPrint();
    }
    public int tag() { return 33; }
    
    public TaggedComponent toTaggedComponent() {
    	init();
    	return _body;
    }
    
    
    public String[] _truncatable_ids() { return new String[] {CompoundSecMechListHelper.id()};}

}
