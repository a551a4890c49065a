/*
 * A CORBA user exception holding a single int error code. Every constructor starts the message
 * with InvalidSubjectSchemeHelper.id(), which is also the id the helper writes ahead of the code.
 * Two instances are equal, and hash alike, exactly when their error values match, whatever message
 * they were built with.
 */
package com.mivotro.vbroker.PortableServerExt;

public final  class InvalidSubjectScheme
	extends org.omg.CORBA.UserException
{

	private static final long serialVersionUID = 1;
	public int error;

    public InvalidSubjectScheme ()
    {
	    super(InvalidSubjectSchemeHelper.id());
    } // ctor

    public InvalidSubjectScheme (int _error)
    {
	    super(InvalidSubjectSchemeHelper.id());
        error = _error;
    } // ctor


    public InvalidSubjectScheme (String $reason, int _error)
    {
	    // A space separates the id from the reason, so the message always starts with the
	    // repository id.
	    super(InvalidSubjectSchemeHelper.id() + " " + $reason);
        error = _error;
    } // ctor

	public String toString() {
		StringBuffer buf = new StringBuffer("exception com.mivotro.vbroker.PortableServerExt.InvalidSubjectScheme {");
		buf.append("\n");

		buf.append("int error=");
		buf.append(error);
		buf.append("\n");

		buf.append("}");
		return buf.toString();
	}

	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
			if (other == null) {
			return false;
		}
			if (other instanceof InvalidSubjectScheme) {
				InvalidSubjectScheme o = (InvalidSubjectScheme)other;
				boolean eq = true;
				eq = (error == o.error);
				return eq;
		}
		return false;
	}

	public int hashCode() {
		int result = -1977789493;
		result = 31 * result + error;
		return result;
	}

} // class InvalidSubjectScheme
