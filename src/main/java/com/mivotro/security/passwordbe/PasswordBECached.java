package com.mivotro.security.passwordbe;

import com.mivotro.security.CORBAsec.IdentityHolder;
import com.mivotro.security.CORBAsec.UPident;
import com.mivotro.security.CORBAsec.UPidentHelper;
import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.Logging.LoggerObserverImpl;
import com.mivotro.vbroker.util.UnGuardedHashtable;
import com.mivotro.vbroker.util.UnGuardedVector;
import com.mivotro.vbroker.util.VBLogLevel;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Properties;

/**
 *
 * <p>This is a cached implementation of the IPasswordBackEnd interface.
 * User and group information is kept for performances reasons. VBroker
 *  will check the information in the cache before calling the real backend.
 */
public class PasswordBECached extends PasswordBackEndPOA 
	implements IPasswordBackEnd
{
	/**
	 * A cache entry keyed by the user name characters. Equality and hash use only those
	 * characters, so a probe entry built from a name finds the stored entry for that name.
	 */
	private class UPcached
	{
		public char[] hash;
		public boolean trusted = true;
	   	public long	DateOfExpiration = 0;
		private String[] groupsMember = new String[0];
		private String[] groupsNonMember = new String[0];
		public byte[] userPassword;
		private byte[] salt;
		private int hashvalue = 0;

		public UPcached(char[] the_hash, byte[] password)
		{
			// The name is cloned so that later changes to the caller's array cannot alter the key
			// while the entry sits in the hashtable.
			this.hash = the_hash.clone();
			
			// The hash is the sum of the character codes, so names that are anagrams of each other
			// share a bucket. It is fixed here because the name is copied once and never changed.
			for (int i=0; i<hash.length; i++)
				hashvalue += Math.abs(hash[i]);
			setPassword(password);
		}
		public void setPassword(byte[] password) { 
			 
			if (password == null)
				userPassword = null;
			else
			{
				// A fresh 16-byte salt is drawn on every password change, so the stored digest
				// must always be recomputed against this salt and never against an older one.
				byte[] newSalt = new byte[16];
				_random.nextBytes(newSalt);
				salt = newSalt;
				userPassword = digestPassword(password);
			}
		}
		private byte[] digestPassword(byte[] password)
		{
			try
			{
				MessageDigest md = MessageDigest.getInstance("SHA-256");
				md.update(salt);
				return md.digest(password);
			}
			catch(NoSuchAlgorithmException exSA)
			{
				throw new org.omg.CORBA.UNKNOWN("Could not initialize message digest: "+ exSA);
			}
		}
		public void setPassword(char[] password) 
		{ 
			if (password == null)
				userPassword = null;
			else
			{
				String s = new String(password);
				setPassword(s.getBytes());
			}
		}
		public void setGroupsMember(String[] groups) 
		{ 
			if (groups != null)
				this.groupsMember = groups; 
			else
				this.groupsMember = new String[0];
		}
		public void setGroupsNonMember(String[] groups) 
		{ 
			if (groups != null)
				this.groupsNonMember = groups; 
			else
				this.groupsNonMember = new String[0];
		}
		public String[] getGroupsMember(){ return groupsMember; }
		public void addGroupMember(String group) 
		{ 
			String[] temp = new String[groupsMember.length + 1];

			System.arraycopy(groupsMember, 0, temp, 0, groupsMember.length);

			temp[groupsMember.length] = group;

			groupsMember = temp;
		}
		public void addGroupNonMember(String group) 
		{ 
			String[] temp = new String[groupsNonMember.length + 1];

			System.arraycopy(groupsNonMember, 0, temp, 0, groupsNonMember.length);

			temp[groupsNonMember.length] = group;

			groupsNonMember = temp;
		}
		
		//-- hashtable methods
		public int hashCode() { return hashvalue; }

		public String printKey()
		{
			StringBuffer sb = new StringBuffer();
		
			for (int i=0; i<hash.length; i++)
				sb.append(hash[i]);

			return sb.toString();
		}
		public String printGroupsMember()
		{
			StringBuffer sb = new StringBuffer();
		
			for (int i=0; i<groupsMember.length; i++)
				sb.append(groupsMember[i] + " ");

			return sb.toString();
		}
		public String printGroupsNonMember()
		{
			StringBuffer sb = new StringBuffer();
		
			for (int i=0; i<groupsNonMember.length; i++)
				sb.append(groupsNonMember[i] + " ");

			return sb.toString();
		}
		public boolean isPasswordCorrect(char[] password) 
		{ 
			if (password == null || userPassword == null)
				return false;
				
			// The candidate is digested with this entry's current salt. The default charset is
			// used on both sides, so the set and check paths must keep encoding the same way.
			byte[] digest = digestPassword(new String(password).getBytes());
			
			// The digest is compared in constant time instead of with Arrays.equals. A null stored
			// password or a null candidate always fails.
			return MessageDigest.isEqual(userPassword, digest); 
		}
		/**
		 * Known members answer true and known non-members answer false without a remote call. An
		 * unknown group asks the real backend once, and the answer is remembered in the matching
		 * list.
		 */
		public boolean isInGroup(String group)
		{
			int size = groupsMember.length;

			for(int i=0; i<size; i++)
				if (groupsMember[i].equals(group))
					return true;
			size = groupsNonMember.length;
			for(int i=0; i<size; i++)
				if (groupsNonMember[i].equals(group))
					return false;
			//--- not in cache
			if (_observer != null && _observer._logger != null)
			if (_observer._logger.isLoggingAllowed(VBLogLevel.INFO)) 
			{
				_observer._logger.info(null, "calling real backend for group");
			}

			if (_pbe.isUserInGroup(new String(hash), group))
			{
				addGroupMember(group);
				return true;
			}
			else
			{
				addGroupNonMember(group);
				return false;
			}
		}

	    public boolean equals(Object obj) 
	    {
			if(this == obj)
				return true;
			if( (obj == null) || !(obj instanceof UPcached) )
				return false;
			else 
			{ 
				UPcached o = (UPcached) obj;
				if (hash.length == o.hash.length) 
				{	
					int maxLoop = hash.length;
					for(int i=0; i<maxLoop; i++)
						if(hash[i] != o.hash[i])
							return false;
					return true;
				}
				else 
					return false;
			}
	    }
		/**
		 * Before the entry is discarded, the name characters and the password digest are
		 * overwritten with zeros.
		 */
		public void finalize()
		{
			//-- clean up the memory
			for (int i=0, maxLoop=hash.length; i<maxLoop; i++)
				hash[i] = '\0';
			if (userPassword != null)
			{
				for (int i=0, maxLoop=userPassword.length; i<maxLoop; i++)
					userPassword[i] = 0;
			}
		}
	}
	//-- public methods

	public PasswordBECached(
		PasswordBackEndOperations  pbe, 
		LoggerObserverImpl observer) 
	{ 
		this._pbe = pbe; 
		this._observer = observer;
	}

 	/**
 	*
 	* <p>Initializes the backend implementation.
 	*/
	public void init( org.omg.CORBA.ORB orb, Properties props ) 
		throws InitializationException 
	{
		_orb = (com.mivotro.vbroker.orb.ORB)orb;

		// Defaults are a 1000-entry cache and a 100000 ms TTL. A non-numeric value throws
		// NumberFormatException out of init.
		_cacheSize = Integer.parseInt(props.getProperty("cacheSize", "1000").trim());
		_TTL = Integer.parseInt(props.getProperty("cacheTTL", "100000").trim());
		_cache = new UnGuardedVector(_cacheSize);
		_cacheHashtable = new UnGuardedHashtable(_cacheSize);

		if (_observer != null && _observer._logger != null)
		if (_observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) 
			_observer._logger.debug("cache is on with cacheMax=" + _cacheSize + " and TTL=" + _TTL);

		// The init call is passed on only when the wrapped backend also has a lifecycle.
		if (_pbe instanceof IPasswordBackEnd)
			((IPasswordBackEnd)_pbe).init( orb, props );
	}

	/**
	*
	* <p>Releases all of the resources associated with this authentication backend.
	*/
	public void destroy()
	{
		_cache = null;
		_cacheHashtable = null;

		if (_pbe instanceof IPasswordBackEnd)
			((IPasswordBackEnd)_pbe).destroy();
		_pbe = null;
	}
 	/**
 	* <p>Returns the names of all the users known by this backend.
 	* The implementation is delegated.
 	*
 	* @return a sequence of strings representing the names of all the registered
 	* users.
 	*/
 	public String[] getAllUsers() 
 	{ 
		return _pbe.getAllUsers();
	}
 	/**
 	* <p>Returns the names of all the users who belong to a form a group.
 	* The implementation is delegated.
 	*
 	* @param group the name of the group.
 	* @return a sequence of strings representing the names of all the registered
 	* users who belong to the group specified.
 	*/
	public String[] getUsers(String group)	
	{ 
		return _pbe.getUsers(group);
	}
 	/**
 	* <p>Returns the names of all the group known by this backend.
 	* The implementation is delegated.
 	*
 	* @return a sequence of strings representing the names of all the registered
 	* groups.
 	*/
	public String[] getAllGroups()
	{ 
		return _pbe.getAllGroups();
	}

	public boolean authenticate(IdentityHolder ih)
	{
		if (_observer != null && _observer._logger != null)
		if (_observer._logger.isLoggingAllowed(VBLogLevel.INFO)) 
			_observer._logger.info(null, "cache authenticate");

		InputStream is =
			_orb.create_input_stream( ih.value.identityData );
		// The first boolean in the encapsulation selects the byte order for the rest of the
		// stream.
		is.byteOrder(is.read_boolean());
		// single name
		UPident upi = UPidentHelper.read(is);

		if (authenticate( upi, ih))
		{
			// return the password+groups in the identity
			OutputStream os = (OutputStream)_orb.create_output_stream();
			// The rewritten identity always uses big-endian, with false marking that order, and
			// carries the groups found by the cache or the backend.
			os.write_boolean( false );  //  big-endian
			UPidentHelper.write( os, upi );
			ih.value.identityData = os.toByteArray();
			return true;
		}
		return false;
	}

	private boolean realAuthenticate(UPident upi, IdentityHolder ih)
	{
		if (_observer != null && _observer._logger != null)
		if (_observer._logger.isLoggingAllowed(VBLogLevel.INFO)) 
			_observer._logger.info(null, "calling real backend");

		boolean realTest = _pbe.authenticate(ih); 
		InputStream is =
			_orb.create_input_stream( ih.value.identityData );
		is.byteOrder(is.read_boolean());
		// single name
		UPident up = UPidentHelper.read(is);
		// Only the groups are copied back from the backend's answer, and the caller's username and
		// password stay as they were sent.
		upi.primaryGroups = up.primaryGroups;
		return realTest;
	}
	
	private boolean authenticate(UPident upi, IdentityHolder ih)
	{
		// Groups are cleared first, so a failed check never returns group data left over from the
		// caller.
		upi.primaryGroups = null;
		UPcached user = getUser(upi.username);

		if (user != null)
		{
			// Locking the entry serialises checks and refreshes for one user, while other users go
			// on in parallel.
			synchronized( user )
			{
				long now = System.currentTimeMillis();
				// An untrusted entry, for example one created by a group lookup or after a failed
				// login, is always checked again with the real backend, whatever its TTL.
				if (!user.trusted || now > user.DateOfExpiration)
				{
					if (_observer != null && _observer._logger != null)
					if (_observer._logger.isLoggingAllowed(VBLogLevel.INFO)) 
						_observer._logger.info(null, "data has expired.");

					// --- if passed through real backend
					if (realAuthenticate(upi, ih))
					{
						user.trusted = true;
						// --- reset the password
						user.setPassword(upi.password);
						//--- reset the TTL
						user.DateOfExpiration = now+ _TTL;
						//--- set expired groups
						user.setGroupsMember(upi.primaryGroups);
						// After a full backend check, only the primary groups are known, so
						// earlier negative group answers are dropped.
						user.setGroupsNonMember(null);
					}
					else
					{
						// A rejected password marks the entry untrusted, so the next attempt goes
						// to the backend instead of the cached digest.
						user.trusted = false;
						return false;
					}
				}
				else
					//--- TTL still valid
				if (!user.isPasswordCorrect(upi.password))
					return false;
				else
					upi.primaryGroups = user.getGroupsMember();

				if (_observer != null && _observer._logger != null)
				if (_observer._logger.isLoggingAllowed(VBLogLevel.INFO)) 
					_observer._logger.info(null, "Authenticate:user in cache returned true");
				return true;
			}
		}
		if (_observer != null && _observer._logger != null)
		if (_observer._logger.isLoggingAllowed(VBLogLevel.INFO)) 
			_observer._logger.info(null, "Authenticate:new user: i add it to the cache");
		//-- user doesn't exist need to talk to real backend 

		if (!realAuthenticate(upi, ih))
			return false;
		//--- true, so add checked data to the cache
		user = new UPcached(upi.username, new String(upi.password).getBytes());
		// A new entry is added only after the backend accepts the password, so a wrong password
		// never creates an entry.
		user.DateOfExpiration = System.currentTimeMillis() + _TTL;
		user.setGroupsMember(upi.primaryGroups);
		addUser(user);
		if (_observer != null && _observer._logger != null)
		if (_observer._logger.isLoggingAllowed(VBLogLevel.INFO)) 
			_observer._logger.info(null, "Authenticate:user in cache returned true");
		return true;
	}
	/**
	* <p>Adds an user. If the cache is full, the entries are replaced in turn, oldest slot first.
	*
	*/
	private void addUser(UPcached user)
	{
		synchronized(_cacheHashtable)
		{
			// The vector records insertion slots and the hashtable gives lookup by name. Both
			// change under the same lock so they stay in step.
			if (_cache.size() < _cacheSize)
			{
				_cache.addElement(user);
				_cacheHashtable.put(user, user);
			}
			else
			{
				//--- the cache is full
				UPcached user2 = (UPcached)_cache.elementAt(_nextUPToRemove);
				_cacheHashtable.remove(user2);
				_cache.setElementAt(user, _nextUPToRemove);
				_cacheHashtable.put(user, user);
				_nextUPToRemove++;
				if (_nextUPToRemove == _cacheSize)
					_nextUPToRemove = 0;
			}
			if (_observer != null && _observer._logger != null)
			if (_observer._logger.isLoggingAllowed(VBLogLevel.INFO)) 
			{
				_observer._logger.info(null, "AddUser:end");

				printCache();
			}
		}
	}
	/**
	*
	* <p>Searches an user in the cache. Returns the UPcached object or null if the const char[] passed 
	* isn't in the cache.
	*/
	private UPcached getUser(char[] username)
	{
		// The probe entry has no password. It exists only to match by name through equals and
		// hashCode.
		UPcached user = new UPcached(username, null);
				
 		synchronized(_cacheHashtable)
 		{
 			UPcached value = (UPcached)_cacheHashtable.get(user);

			if (value != null)
			{
				if (_observer != null && _observer._logger != null)
				if (_observer._logger.isLoggingAllowed(VBLogLevel.INFO))
				{	 
					_observer._logger.info(null, "GetUser:User is in the cache");
					printCache();
				}
				return value;
			}
		}
		if (_observer != null && _observer._logger != null)
		if (_observer._logger.isLoggingAllowed(VBLogLevel.INFO)) 
		{
			_observer._logger.info(null, "GetUser:User not in cache");
			printCache();
		}

		return null;
	}
    /**
    * <p>Returns true if the given user belongs to the specified group.
    *
    * @param username the name of the user.
    * @param group the name of the group.
    * @return true if the user belongs to the group.
 	* The implementation is delegated.
    */
    public boolean isUserInGroup(String username, String group) 
    {
		if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.INFO))
			_observer._logger.info(null, "Cache:isUserInGroup");

		UPcached user = getUser(username.toCharArray());
		if (user == null)
		{
			//-- create an untrusted entry holding only group data
			user = new UPcached(username.toCharArray(), null);
			user.DateOfExpiration = System.currentTimeMillis() + _TTL;
			user.trusted = false;
			if (_observer != null && _observer._logger != null)
				if (_observer._logger.isLoggingAllowed(VBLogLevel.INFO))
					_observer._logger.info(null, "calling real backend group");

			if (_pbe.isUserInGroup(username, group))
			{
				user.addGroupMember(group);
				addUser(user);	
				return true;
			}
			else
			{
				user.addGroupNonMember(group);	
				addUser(user);
				return false;
			}
		}
		//--- user already in the cache

		synchronized( user )
		{
			long now = System.currentTimeMillis();
			// Once the TTL has passed, both group lists are cleared and the entry is made
			// untrusted before a single group is asked about again.
			if (now > user.DateOfExpiration)
			{
				

				//--- the groups are too old
				user.setGroupsMember(null);
				user.setGroupsNonMember(null);
				// The password digest is left alone, but the untrusted flag forces the next login
				// to go through the backend.
				user.trusted = false;
				//--- reset the TTL
				user.DateOfExpiration = now+ _TTL;

				if (_observer != null && _observer._logger != null)
				if (_observer._logger.isLoggingAllowed(VBLogLevel.INFO))
				{	 
					_observer._logger.info(null, "data too old:calling real backend group");
				}

				if (_pbe.isUserInGroup(username, group))
				{
					user.addGroupMember(group);
					return true; 
				}
				else
				{
					user.addGroupNonMember(group);	
					return false;
				}
			}
			return user.isInGroup(group);
		}
	}
	 private void printCache()
	{
		if (_observer != null && _observer._logger != null)		
		if (_observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) 		
		{
 			synchronized(_cacheHashtable)
 			{ 
				long now = System.currentTimeMillis();
 				_observer._logger.debug("///////////////////////////////////");
 				for (int i=0; i<_cache.size(); i++)
				{
 					UPcached value = (UPcached) _cache.elementAt(i);

					StringBuffer sb = new StringBuffer();
					sb.append("vector  [");
					sb.append(i);
					sb.append("]=");
					sb.append(value.printKey());
					long TimeLeft = value.DateOfExpiration - now; 

					sb.append("\n\t\t--TTL--");
					sb.append(TimeLeft > 0 ? Long.toString(TimeLeft) : "expired");
					sb.append("\n\t\t--trusted--");					
					sb.append(value.trusted);
					sb.append("\n\t\t--groupsMember--");					
					sb.append(value.printGroupsMember());
					sb.append("\n\t\t--groupsNonMember--");					
					sb.append(value.printGroupsNonMember());

 					_observer._logger.debug(sb.toString());
 				}
 				_observer._logger.debug("///////////////////////////////////");
 			}
		}
	}

	public void finalize()
	{
		destroy();
 	}

	private static final SecureRandom _random = new SecureRandom();
	private int _nextUPToRemove = 0; 
	private int _cacheSize;
	private int _TTL;
	private UnGuardedVector _cache;
	private UnGuardedHashtable _cacheHashtable;
	private PasswordBackEndOperations _pbe;
	protected LoggerObserverImpl _observer;
	private com.mivotro.vbroker.orb.ORB _orb;

}
