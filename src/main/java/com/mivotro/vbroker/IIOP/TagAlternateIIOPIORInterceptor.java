package com.mivotro.vbroker.IIOP;

import com.mivotro.vbroker.orb.CDROutputStream;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.util.VBLogLevel;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.LocalObject;
import org.omg.IOP.TaggedComponent;
import org.omg.PortableInterceptor.IORInfo;
import org.omg.PortableInterceptor.IORInterceptor;

/**
 * Adds one or more TAG_ALTERNATE_IIOP_ADDRESS components to the IORs created
 * by the ORB. The address can be in the format of "host:port" or in a comma
 * separated list; the components are added in the order of the list.
 * 
 */
public class TagAlternateIIOPIORInterceptor
	extends LocalObject
	implements IORInterceptor
{

	protected final ORB orb;

	// Vector is synchronized
	protected final Vector<String> hosts = new Vector<String>();
	/**
	 * Parallel to hosts: each index holds the port for the host at the same index.
	 */
	protected final Vector<Short> ports = new Vector<Short>();
	
	public TagAlternateIIOPIORInterceptor(final org.omg.CORBA.ORB orb)
	{
		/*
		 * Get properties
		 */
		this.orb = (ORB)orb;
		final String address = this.orb.getPropertyManager().getString("vbroker.orb.tagAlternateIIOPAddress", "");
		// this property could contain one address or a list of addresses using the "host:port"
		// format.
		final String[] addrs = address.split(",");
		for (int i = 0; i < addrs.length; i++)
		{
			//
			// IPV6 VERSION - check if we are dealing with an IPV6 address
			//
			String[] host_port;
			 if (addrs[i].startsWith("["))
				 //
				 // on IPV6 hosts are enclosed inside brakets and 
				 // the port is separated by a colon FOLLOWING the closing
				 // brakets {for example [1080::8:800:200c:417a]:5432}
				 host_port = addrs[i].substring(1).split("\\]:");
			 else
				 //
				 // IPV4 - split by COLON works fine
				 host_port = addrs[i].split(":");
			 // Anything but exactly one host and one port aborts construction.
			 if ((host_port == null) || (host_port.length != 2)) {
				final String error = "Malformed address "
									+ addrs[i]
									+ " within property "
									+ "vbroker.orb."
									+ "tagAlternateIIOPAddress"
									+ " value "
									+ address
									+ ". Please see documentation for this property.";
				if (this.orb._logger != null && this.orb._logger.isLoggingAllowed(VBLogLevel.ERR))
					this.orb._logger.err(null, error);
				throw new BAD_PARAM(error, 1330446344, CompletionStatus.COMPLETED_NO);
			}

			short p;
			try {
				// Ports above 32767 are stored as negative shorts; write_ushort emits the same 16
				// bits, so 40000 kept as -25536 still goes out as 40000.
				p = (short)Integer.parseInt(host_port[1]);
			} catch (NumberFormatException ex) {
				final String error = "Malformed port "
									+ host_port[1]
									+ " within property "
									+ "vbroker.orb."
									+ "tagAlternateIIOPAddress"
									+ " value "
									+ address
									+ ". Please see documentation for this property.";
				if (this.orb._logger != null && this.orb._logger.isLoggingAllowed(VBLogLevel.ERR))
					this.orb._logger.err(null, error);
				throw new BAD_PARAM(error, 1330446344, CompletionStatus.COMPLETED_NO);

			}

			hosts.add(host_port[0]);

			Short portObject = new Short(p);
			ports.add(portObject);

			if (this.orb._logger != null && this.orb._logger.isLoggingAllowed(VBLogLevel.INFO))
				this.orb._logger.info("TagAlternateIIOPIORInterceptor", "TagAlternateIIOPIORInterceptor(): Will encode TAG_ALTERNATE_IIOP component host={0} port={1}", new Object[] { host_port[0], portObject.toString() });
		}

	}

	public void establish_components(final IORInfo ior_info)
	{
		Iterator firstIt = hosts.iterator();
		Iterator secondIt = ports.iterator();
		// Walks hosts and ports in step; each address becomes its own component, in property
		// order.
		while (firstIt.hasNext()) {
	
			CDROutputStream out = (CDROutputStream) orb.create_output_stream();		
			try
			{
				// False selects big-endian and the flag written next must agree; the layout
				// matches what TagAlternateIIOPComponentImpl reads.
				out.byteOrder(false);
				out.write_boolean(false);
				out.write_string((String)firstIt.next());
				out.write_ushort(((Short)secondIt.next()).shortValue());
				ior_info.add_ior_component_to_profile(
					new TaggedComponent(org.omg.IOP.TAG_ALTERNATE_IIOP_ADDRESS.value,
										out.toByteArray()),
					org.omg.IOP.TAG_INTERNET_IOP.value);
			}
			finally 
			{
				try
				{
					out.close();
				}
				catch (final IOException ioex)
				{
					// empty block
				}
			}
		}
	}

	public String name()
	{
		return "TagAlternateIIOPAddressInterceptor";
	}

	public void destroy()
	{
		hosts.clear();
		ports.clear();
	}
}
