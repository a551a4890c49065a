package com.mivotro.vbroker.ds;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Stand-in for the location agent (osagent), a separate program that is not part of the project.
 * It speaks the protocol of this package's DSUser with the package's own message classes, which is
 * why it sits in this package: it answers the UDP requests for its client handler addresses,
 * login, are-you-alive, register, unregister and locate (get provider), and over TCP the agent
 * queries for all names and all providers, keeping in memory what servers register. Requests it
 * does not know (triggers among them) get an unknown-request failure. It listens on 127.0.0.1 only
 * and never broadcasts.
 *
 * Start: LocationAgent [port] (default 14000).
 */
public class LocationAgent
{
	private final InetAddress _host;
	private final DatagramSocket _udp;
	private final ServerSocket _tcp;
	private final Vector _providers = new Vector();

	public LocationAgent( int port ) throws IOException
	{
		_host = InetAddress.getByName( "127.0.0.1" );
		_udp = new DatagramSocket( port, _host );
		_tcp = new ServerSocket( 0, 50, _host );
	}

	public int port()
	{
		return _udp.getLocalPort();
	}

	/**
	 * Serves in two daemon threads until close().
	 */
	public void start()
	{
		Thread udp = new Thread( new Runnable() { public void run() { serveUdp(); } }, "LocationAgent UDP" );
		Thread tcp = new Thread( new Runnable() { public void run() { serveTcp(); } }, "LocationAgent TCP" );
		udp.setDaemon( true );
		tcp.setDaemon( true );
		udp.start();
		tcp.start();
	}

	public void close()
	{
		_udp.close();
		try
		{
			_tcp.close();
		}
		catch (IOException e)
		{
		}
	}

	private void serveUdp()
	{
		byte[] buffer = new byte[65536];
		while (!_udp.isClosed())
		{
			try
			{
				DatagramPacket packet = new DatagramPacket( buffer, buffer.length );
				_udp.receive( packet );
				byte[] data = new byte[packet.getLength()];
				System.arraycopy( packet.getData(), packet.getOffset(), data, 0, data.length );
				OStream out = answer( data );
				if (out != null)
					out.flush( _udp, packet.getAddress(), packet.getPort() );
			}
			catch (Exception e)
			{
				if (!_udp.isClosed())
					System.err.println( "LocationAgent: " + e );
			}
		}
	}

	private void serveTcp()
	{
		while (!_tcp.isClosed())
		{
			try (Socket s = _tcp.accept())
			{
				DataInputStream in = new DataInputStream( s.getInputStream() );
				int size = in.readInt();
				byte[] data = new byte[size];
				data[0] = (byte) (size >> 24);
				data[1] = (byte) (size >> 16);
				data[2] = (byte) (size >> 8);
				data[3] = (byte) size;
				in.readFully( data, 4, size - 4 );
				OStream out = answer( data );
				if (out != null)
					out.send( s );
			}
			catch (Exception e)
			{
				if (!_tcp.isClosed())
					System.err.println( "LocationAgent: " + e );
			}
		}
	}

	/**
	 * Reads one message (a DSAMessage or a DSRequest) and writes the answer to it.
	 */
	OStream answer( byte[] data )
	{
		IStream in = new IStream( new DatagramPacket( data, data.length ) );
		in.read_char();
		String kind = in.read_String();
		new DSString( in );
		int type = in.read_int();
		int number = in.read_int();
		OStream out = new OStream();
		if (kind.equals( "DSAMessage" ))
		{
			// The UDP and the TCP client handler requests, both answered with the address in a DSAReply
			if (type != DSAMessage.GET_CLIENT_HANDLER_ADDR && type != DSAMessage.GET_TCP_CLIENT_HANDLER_ADDR)
				return null;
			DSAddr addr = new DSAddr( _host.getHostAddress(), type == DSAMessage.GET_CLIENT_HANDLER_ADDR ? port() : _tcp.getLocalPort() );
			out.write_char( ':' );
			out.write_String( "DSAReply" );
			DSAMessage.VERSION.write( out );
			out.write_int( DSAMessage.REPLY );
			out.write_int( DSUser.counter() );
			out.write_Resource( addr );
			out.write_int( DSAMessage.USER_DATA_LENGTH );
			out.write_bytes( DSAMessage.USER_DATA );
			out.write_int( type == DSAMessage.GET_CLIENT_HANDLER_ADDR ? DSAReply.REPLY_GET_CLIENT_HANDLER_ADDR : DSAReply.REPLY_GET_TCP_HANDLER_ADDR );
			out.write_int( number );
			out.write_int( 0 );
			return out;
		}
		if (!kind.equals( "DSRequest" ))
			return null;
		in.read_bytes( in.read_int() );
		in.read_int();
		DSResource body = in.read_Resource();
		DSRequest request = (DSRequest) new IStream( new DatagramPacket( data, data.length ) ).read_Resource();
		out.write_Resource( reply( request, body ) );
		return out;
	}

	private DSReply reply( DSRequest request, DSResource body )
	{
		switch (request.requestType())
		{
			case DSRequest.REQ_LOGIN:
				return new DSReply( DSReply.REPLY_LOGIN, request, DSReply.SUCCESS, null );
			case DSRequest.REQ_ARE_YOU_ALIVE:
			case DSRequest.REQ_CLOSE:
				return new DSReply( request );
			case DSRequest.REQ_REGISTER_SERVICE:
				if (!_providers.contains( body ))
					_providers.addElement( body );
				return new DSReply( DSReply.REPLY_REGISTER_SERVICE, request, DSReply.SUCCESS, null );
			case DSRequest.REQ_UNREGISTER_SERVICE:
				_providers.removeElement( body );
				return new DSReply( DSReply.REPLY_UNREGISTER_SERVICE, request, DSReply.SUCCESS, null );
			case DSRequest.REQ_GET_PROVIDER:
			{
				DSSet found = providers( (DSName) body );
				Enumeration e = found.elements();
				if (e.hasMoreElements())
					return new DSReply( DSReply.REPLY_GET_PROVIDER, request, DSReply.SUCCESS, (DSResource) e.nextElement() );
				return new DSReply( DSReply.REPLY_GET_PROVIDER, request, DSReply.FAIL, null );
			}
			case DSRequest.REQ_ALL_AGENT_ADDRESSES:
			{
				DSSet agents = new DSSet();
				agents.add( new DSAddr( _host.getHostAddress(), port() ) );
				return new DSReply( DSReply.REPLY_ALL_AGENT_ADDRESSES, request, DSReply.SUCCESS, agents );
			}
			case DSRequest.REQ_ALL_PROVIDERS:
				return new DSReply( DSReply.REPLY_ALL_PROVIDERS, request, DSReply.SUCCESS, providers( (DSName) body ) );
			case DSRequest.REQ_ALL_NAMES:
			{
				DSSet names = new DSSet();
				for (Enumeration e = providers( null ).elements(); e.hasMoreElements();)
					names.add( ((DSProvider) e.nextElement()).name() );
				return new DSReply( DSReply.REPLY_ALL_NAMES, request, DSReply.SUCCESS, names );
			}
			default:
				return new DSReply( DSReply.REPLY_UNKNOWN_REQ, request, DSReply.FAIL, null );
		}
	}

	/**
	 * The registered providers with the given name, or all of them for no name.
	 */
	private DSSet providers( DSName name )
	{
		DSSet set = new DSSet();
		synchronized (_providers)
		{
			for (Enumeration e = _providers.elements(); e.hasMoreElements();)
			{
				DSProvider p = (DSProvider) e.nextElement();
				if (name == null || p.name().name().equals( name.name() ))
					set.add( p );
			}
		}
		return set;
	}

	public static void main( String[] args ) throws IOException
	{
		LocationAgent agent = new LocationAgent( args.length > 0 ? Integer.parseInt( args[0] ) : DSUser.DEFAULT_OSAGENT_PORT );
		System.out.println( "LocationAgent listening on 127.0.0.1:" + agent.port() );
		agent.start();
		try
		{
			Thread.sleep( Long.MAX_VALUE );
		}
		catch (InterruptedException e)
		{
		}
	}
}
