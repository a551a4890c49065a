/*
 * Wraps a TaggedProfile whose tag is not recognized and exposes its tag and raw bytes. Equality
 * and hashing use the tag plus the data, while template matching always fails. Both copy methods
 * return a new wrapper around the same TaggedProfile instance, and copy2 ignores its check_tags
 * flag.
 */
package com.mivotro.vbroker.IOP;

import com.mivotro.vbroker.util.ArrayHelper;

class UnknownProfileImpl
    extends UnknownProfileValue 
{
    private TaggedProfile _profile;

    UnknownProfileImpl(TaggedProfile profile)
    {
	_profile = profile;
    }

    public byte[] getProfileData()
    {
	return _profile.profile_data;
    }

    public int tag()
    {
	return _profile.tag;
    }
 
    public TaggedProfile toTaggedProfile()
    {
	return _profile;
    }

    public String prettyPrint()
    {
        final String lineSeparator = System.getProperty("line.separator");
        return "Unknown profile. tag=" + _profile.tag + lineSeparator;
    }
    
    public boolean matchesTemplate(ProfileValue template)
    {
	// Unknown profiles never match a template
	return false;
    }

    public ProfileValue copy()
    {
	return new UnknownProfileImpl(_profile);
    }

    public ProfileValue copy2(boolean check_tags)
    {
        return copy();
    }
    
    public String toString()
    {
	return "UnknownProfile[tag=" + _profile.tag + 
	    ",data=" + ArrayHelper.toString(_profile.profile_data) + "]";
    }

    public boolean equals(Object obj)
    {
	if (this == obj)
	    return true;
	
	// Any UnknownProfileValue qualifies, because the comparison goes through tag() and
	// getProfileData().
	if (!(obj instanceof UnknownProfileValue))
	    return false;
	UnknownProfileValue value = (UnknownProfileValue) obj;
	return tag() == value.tag() && 
	    ArrayHelper.equals(getProfileData(), value.getProfileData());
    }

    public int hashCode()
    {
	// Combines the tag with ArrayHelper's hash of the data, the same two inputs that equals
	// compares.
	return _profile.tag + ArrayHelper.hash(_profile.profile_data);
    }

}

//UnknownProfileImpl
