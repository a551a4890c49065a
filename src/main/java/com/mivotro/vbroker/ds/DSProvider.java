/*
 * Holds one provider's name, three addresses, protocol code and admin port, and moves them to and
 * from a stream in a fixed field order. equals and hashCode depend only on the name (including its
 * user attribute object), the main address and the protocol; the client address, agent address and
 * admin port play no part.
 */
package com.mivotro.vbroker.ds;

public class DSProvider implements DSResource
{
	private DSName _name;
	private DSAddr _addr;
	private DSAddr _clientAddr;
	private DSAddr _agentAddr;
	private int _protocol;
	private int _adminPort;

	//Constants
	private static int DSPROV_TCP = 0;
	private static int DSPROV_UDP = 1;

	//Constructor
	DSProvider( String name, DSAddr addr, DSAddr clientAddr, DSAddr agentAddr, int adminPort )
	{
		_name = new DSName( name );
		_addr = addr;
		_clientAddr = clientAddr;
		_agentAddr = agentAddr;
		_protocol = DSPROV_UDP;
		_adminPort = adminPort;
	}

	//Constructor
	DSProvider( DSName name, DSAddr addr, DSAddr clientAddr, DSAddr agentAddr, int adminPort )
	{
		_name = name;
		_addr = addr;
		_clientAddr = clientAddr;
		_agentAddr = agentAddr;
		_protocol = DSPROV_UDP;
		_adminPort = adminPort;
	}

	// Constructor
	DSProvider()
	{
	}

	//Reads a byte stream for an existing IStream
	// 
	public void read( IStream in )
	{
		_name = new DSName( in );
		_addr = new DSAddr( in );
		_clientAddr = new DSAddr( in );
		_agentAddr = new DSAddr( in );
		_protocol = in.read_int();
		_adminPort = in.read_int();
	}

	// Writes a byte stream to an existing OStream
	// 
	public void write( OStream out )
	{
		_name.write( out );
		_addr.write( out );
		_clientAddr.write( out );
		_agentAddr.write( out );
		out.write_int( _protocol );
		out.write_int( _adminPort );
	}

	public DSAddr addr()
	{
		return _addr;
	}

	//  Return the Agent Address
	// 
	public DSAddr agentAddr()
	{
		return _agentAddr;
	}

	// Return the DSName
	// 
	public DSName name()
	{
		return _name;
	}

	public String toString()
	{
		String result = "DSProvider[name=" + _name + ", addr=" + _addr + ", clientAddr="+_clientAddr+", agentAddr="+_agentAddr+", protocol=" + _protocol + ", adminPort="+_adminPort+"]";
		return result;
	}
	//  Clone the object
	public Object clone() throws CloneNotSupportedException
	{
		DSProvider c = (DSProvider) super.clone();
		c._name = (DSName) _name.clone();
		c._addr = (DSAddr) _addr.clone();
		c._clientAddr = (DSAddr) _clientAddr.clone();
		c._agentAddr = (DSAddr) _agentAddr.clone();
		return c;
	}

	public boolean equals( Object obj )
	{
		if (!(obj instanceof DSProvider))
			return false;

		DSProvider prov = (DSProvider) obj;
		DSResource userAttr = _name.userAttrObj();
		DSResource otherUserAttr = prov._name.userAttrObj();

		if ( !_name.equals( prov._name ) )
			return false;

		// Names whose user attributes differ in presence, one null and one not, make the providers
		// unequal even if the names compare equal.
		if ((userAttr != null && otherUserAttr == null) ||
			(otherUserAttr != null && userAttr == null))
			return false;

		if (userAttr != null && otherUserAttr != null)
			if (!userAttr.equals(otherUserAttr))
				return false;

		if ( !_addr.equals( prov._addr ) )
			return false;

		return ( _protocol == prov._protocol);
	}

	public int hashCode()
	{
		// XORs the same three fields equals compares, so equal providers get equal hashes.
		return ( _name.hashCode() ^ _addr.hashCode() ^ _protocol );
	}
}
