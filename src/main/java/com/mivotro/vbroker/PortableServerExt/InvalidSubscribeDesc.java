/*
 * A CORBA user exception whose only state is an int error code. Its message is built from
 * InvalidSubscribeDescHelper.id(), with an optional reason appended. toString shows just the type
 * name and the error value. equals and hashCode compare only that value, so instances with equal
 * codes are interchangeable in hashed collections.
 */
package com.mivotro.vbroker.PortableServerExt;

public final  class InvalidSubscribeDesc
	extends org.omg.CORBA.UserException
{

	private static final long serialVersionUID = 1;
	public int error;

    public InvalidSubscribeDesc ()
    {
	    super(InvalidSubscribeDescHelper.id());
    } // ctor

    public InvalidSubscribeDesc (int _error)
    {
	    super(InvalidSubscribeDescHelper.id());
        error = _error;
    } // ctor


    public InvalidSubscribeDesc (String $reason, int _error)
    {
	    // The reason comes after the repository id and one space, so the id stays at the front of
	    // the message.
	    super(InvalidSubscribeDescHelper.id() + " " + $reason);
        error = _error;
    } // ctor

	public String toString() {
		StringBuffer buf = new StringBuffer("exception com.mivotro.vbroker.PortableServerExt.InvalidSubscribeDesc {");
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
			if (other instanceof InvalidSubscribeDesc) {
				InvalidSubscribeDesc o = (InvalidSubscribeDesc)other;
				boolean eq = true;
				eq = (error == o.error);
				return eq;
		}
		return false;
	}

	public int hashCode() {
		int result = -501544747;
		result = 31 * result + error;
		return result;
	}

} // class InvalidSubscribeDesc
