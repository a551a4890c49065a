/*
 * Holds a GSSUP initial context token as three raw byte arrays and gives it value semantics:
 * toString renders each array as a comma list, equals compares the arrays element by element, and
 * hashCode folds lengths and bytes into one int. Each of these three methods keeps its own lazily
 * created per-thread Hashtable. A method enters the current thread in its table before the field
 * work and removes it afterwards, so a nested call on the same object from the same thread returns
 * a short result instead of recursing.
 */
package org.omg.GSSUP;

import java.util.Hashtable;

import org.omg.CORBA.portable.IDLEntity;

public final class InitialContextToken implements IDLEntity
{
	private static final long serialVersionUID = 1L;

	//  instance variables 

	public byte[] username;

	public byte[] password;

	public byte[] target_name;

	// constructors 

	public InitialContextToken ()
	{
	}

	public InitialContextToken
		(
		byte[] username,
		byte[] password,
		byte[] target_name
		)
	{
		// The arrays are stored by reference, so later changes by the caller show through this
		// token and its hash.
		this.username = username;
		this.password = password;
		this.target_name = target_name;
	}

	// printing

	// per-thread marker that stops endless recursion on cyclic structures
	private transient Hashtable _printMap = null;

	public String toString ()
	{
		StringBuffer b = new StringBuffer
			("struct org.omg.GSSUP.InitialContextToken {");
		Thread t = Thread.currentThread ();
		boolean first = false;
		// The map is created lazily under double-checked locking, and first records that this call
		// made it, so the lookup below can be skipped.
		if ( _printMap == null )
		{
			synchronized ( this )
			{
				if ( _printMap == null )
				{
					first = true;
					_printMap = new Hashtable ();
				}
			}
		}
		// Example: with username {1,2} and the other two null, the result is the header, then
		// username={1,2}, password=null and target_name=null on separate lines, then the closing
		// brace.
		if ( first == true || _printMap.get (t) == null )
		{
			_printMap.put (t, this);
			b.append ("\n");
			b.append ("byte[] username=") ;
			if (username == null)
				b.append ("null");
			else
			{
				b.append ("{");
				for (int i0 = 0; i0 < username.length; i0++)
				{
					b.append (username[i0]);
					if (i0 < username.length - 1) b.append (",");
				}
				b.append ("}");
			}
			b.append (",\n");
			b.append ("byte[] password=") ;
			if (password == null)
				b.append ("null");
			else
			{
				b.append ("{");
				for (int i0 = 0; i0 < password.length; i0++)
				{
					b.append (password[i0]);
					if (i0 < password.length - 1) b.append (",");
				}
				b.append ("}");
			}
			b.append (",\n");
			b.append ("byte[] target_name=") ;
			if (target_name == null)
				b.append ("null");
			else
			{
				b.append ("{");
				for (int i0 = 0; i0 < target_name.length; i0++)
				{
					b.append (target_name[i0]);
					if (i0 < target_name.length - 1) b.append (",");
				}
				b.append ("}");
			}
			b.append ("\n");
			// Removing the marker lets a later, non-nested call on this thread print in full
			// again.
			_printMap.remove (t);
		}
		else
		{
			// This branch is reached only when this thread is already inside toString for this
			// same object.
			b.append ("...");
		}
		b.append ("}");
		return b.toString ();
	}

	/**
	 * Holds, for each thread, the argument that thread is currently comparing against this object.
	 */
	private transient Hashtable _cmpMap = null;

	public boolean equals ( java.lang.Object arg_ )
	{
		if ( this == arg_ ) return true; else if ( arg_ == null ) return false;
		Thread t = Thread.currentThread ();
		boolean first = false;
		if ( _cmpMap == null )
		{
			synchronized ( this )
			{
				if ( _cmpMap == null )
				{
					first = true;
					_cmpMap = new Hashtable ();
				}
			}
		}
		// If this thread is already comparing this object, the nested call answers by identity
		// with the argument recorded at the outer level rather than recursing.
		if ( first == false )
		{
			Object obj = _cmpMap.get (t);
			if ( obj != null )
			{
				return arg_ == obj;
			}
		}

boolean eq = arg_ instanceof InitialContextToken;
		if (eq)
		{
			InitialContextToken arg = (InitialContextToken) arg_;
			_cmpMap.put (t, arg_);
			eq = true;
			// Arrays that are the same reference, including both null, count as equal; otherwise
			// both must be non-null, of equal length and equal at every index, and the loop stops
			// at the first mismatch.
			if (username != arg.username)
			{
				if ((username == null) || (arg.username == null) || (username.length != arg.username.length))
					eq = false;
				else
					for (int i0 = 0; eq && (i0 < username.length); i0++)
					{
						eq = (username[i0] == arg.username[i0]);
					}
			}
			if (eq)
			{
				if (password != arg.password)
				{
					if ((password == null) || (arg.password == null) || (password.length != arg.password.length))
						eq = false;
					else
						for (int i0 = 0; eq && (i0 < password.length); i0++)
						{
							eq = (password[i0] == arg.password[i0]);
						}
				}
				if (eq)
				{
					if (target_name != arg.target_name)
					{
						if ((target_name == null) || (arg.target_name == null) || (target_name.length != arg.target_name.length))
							eq = false;
						else
							for (int i0 = 0; eq && (i0 < target_name.length); i0++)
							{
								eq = (target_name[i0] == arg.target_name[i0]);
							}
					}
				}
			}
			// The entry is cleared only on the instanceof path, since that is the only path that
			// put one.
			_cmpMap.remove (t);
		}
		return eq;
	}

	private transient Hashtable _hshMap = null;

	public int hashCode ()
	{
		Thread t = Thread.currentThread ();
		boolean first = false;
		if ( _hshMap == null )
		{
			synchronized ( this )
			{
				if ( _hshMap == null )
				{
					first = true;
					_hshMap = new Hashtable ();
				}
			}
		}
		if ( first == true || _hshMap.get (t) == null )
		{
			_hshMap.put (t, this);
		}
		else
		{
			// A nested call from the same thread contributes 0 instead of recursing.
			return 0;
		}

// Each non-null array adds its length and then each byte, multiplying the running value by 31
// before every addition, with int overflow wrapping; for username {1} and both others null, the
// result is 1 + 31*(1 + 31*seed), where seed is this starting value.
int h = -27112525;
		if (username != null)
		{
			h = username.length + h * 31;
			for (int i0 = 0; i0 < username.length; i0++)
			{
				h = username[i0] + h * 31;
			}
		}
		if (password != null)
		{
			h = password.length + h * 31;
			for (int i0 = 0; i0 < password.length; i0++)
			{
				h = password[i0] + h * 31;
			}
		}
		if (target_name != null)
		{
			h = target_name.length + h * 31;
			for (int i0 = 0; i0 < target_name.length; i0++)
			{
				h = target_name[i0] + h * 31;
			}
		}
		_hshMap.remove (t);
		return h;
	}

}
