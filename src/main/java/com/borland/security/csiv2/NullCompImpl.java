/*
 * A Mechanism with both masks zero that stands for the null tagged component. It returns the
 * TAG_NULL_TAG tag and a prebuilt tagged component with an empty body. It matches any template
 * carrying the same tag.
 */
package com.borland.security.csiv2;

import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.IOP.TaggedComponent;

import org.omg.CSIIOP.TAG_NULL_TAG;

public class NullCompImpl extends MechanismImpl implements NullComponentValue {

	private TaggedComponent _body;

	/**
	 * Zero masks mean no features are supported or required, and the component body is built once
	 * with zero data bytes.
	 */
	public NullCompImpl() {
		super((short)0X0000, (short)0X0000);
		_body = new TaggedComponent(TAG_NULL_TAG.value, new byte[0]);
}

	public String [] _truncatable_ids ()
	{
		String [] id = { NullComponentValueHelper.id() };
		return id;
	}

	public int tag() {
		return TAG_NULL_TAG.value;
}


	public String prettyPrint() {
		return "TAG_NULL_TAG";
}


	public TaggedComponent toTaggedComponent() {
		return _body;
}


	/**
	 * Returns the same instance rather than a new one, so callers share its single
	 * TaggedComponent.
	 */
	public ComponentValue copy() {
		return this;
}


	/**
	 * Only the tag is compared, so any template with TAG_NULL_TAG matches whatever its contents.
	 */
	public boolean matchesTemplate(ComponentValue template) {
		if (template.tag() == tag())
			return true;
		else
			return false;
	}


}
