/*
 * Wraps a TaggedComponent whose tag is not recognized and exposes its tag and raw bytes. Two such
 * values are equal when their tags match and their data compare equal through ArrayHelper.
 * Template matching reuses that equality, so a template matches only an identical unknown
 * component.
 */
package com.mivotro.vbroker.IOP;

import com.mivotro.vbroker.util.ArrayHelper;

class UnknownComponentImpl
    extends UnknownComponentValue
{
    private TaggedComponent _component;

    UnknownComponentImpl(TaggedComponent component)
    {
	_component = component;
    }

    public byte[] getComponentData()
    {
	return _component.component_data;
    }

    public int tag()
    {
	return _component.tag;
    }

    public TaggedComponent toTaggedComponent()
    {
	return _component;
    }

    public String prettyPrint()
    {
	final String lineSeparator = System.getProperty("line.separator");
	return "Unknown component. tag=" + _component.tag + lineSeparator;
    }

    /**
     * The new wrapper shares the same TaggedComponent instance; its byte array is not duplicated.
     */
    public ComponentValue copy()
    {
	return new UnknownComponentImpl(_component);
    }

    public boolean matchesTemplate(ComponentValue template)
    {
	return equals(template);
    }

    public String toString()
    {
	return "UnknownComponent[tag=" + _component.tag + 
	    ",data=" + ArrayHelper.toString(_component.component_data) + "]";
    }

    public boolean equals(Object obj)
    {
	if (this == obj)
	    return true;
	
	// Any UnknownComponentValue qualifies, not only this class, because the comparison goes
	// through tag() and getComponentData().
	if (!(obj instanceof UnknownComponentValue))
	    return false;
	UnknownComponentValue value = (UnknownComponentValue) obj;
	return tag() == value.tag() && 
	    ArrayHelper.equals(getComponentData(), value.getComponentData());
    }

    public int hashCode()
    {
	return _component.tag + ArrayHelper.hash(_component.component_data);
    }

}

//UnknownComponentImpl
