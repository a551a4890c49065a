/*
 * A CORBA user exception that carries one int error code. Its message begins with the repository
 * id from InvalidPublishDescHelper.id(), the same id the helper writes and checks when it marshals
 * the exception. Equality and hash code depend only on the error value.
 */
package com.mivotro.vbroker.PortableServerExt;

public final  class InvalidPublishDesc
	extends org.omg.CORBA.UserException
{

	private static final long serialVersionUID = 1;
	public int error;

    public InvalidPublishDesc ()
    {
	    super(InvalidPublishDescHelper.id());
    } // ctor

    public InvalidPublishDesc (int _error)
    {
	    super(InvalidPublishDescHelper.id());
        error = _error;
    } // ctor


    public InvalidPublishDesc (String $reason, int _error)
    {
	    // The reason follows the repository id and a space, so the message still starts with the
	    // id.
	    super(InvalidPublishDescHelper.id() + " " + $reason);
        error = _error;
    } // ctor

	public String toString() {
		StringBuffer buf = new StringBuffer("exception com.mivotro.vbroker.PortableServerExt.InvalidPublishDesc {");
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
			if (other instanceof InvalidPublishDesc) {
				InvalidPublishDesc o = (InvalidPublishDesc)other;
				boolean eq = true;
				eq = (error == o.error);
				return eq;
		}
		return false;
	}

	public int hashCode() {
		int result = -1873146726;
		result = 31 * result + error;
		return result;
	}

} // class InvalidPublishDesc
