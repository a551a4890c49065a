/*
 * Converts between profile bodies carrying SSL components and a bidirectional IIOP service context
 * made of host and port listen points. The first convert takes the SSL port from each profile and
 * encodes the list as a CDR encapsulation in a ServiceContext with id 5. The second decodes such a
 * context and rebuilds one profile per listen point, each holding a fresh SSL component. Both log
 * the listen points at INFO when the observer's logger allows it.
 */
package com.borland.security.csiv2;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.IIOP.BiDirIIOPServiceContext;
import com.mivotro.vbroker.IIOP.BiDirIIOPServiceContextHelper;
import com.mivotro.vbroker.IIOP.BiDirListenpointTable;
import com.mivotro.vbroker.IIOP.ListenPoint;
import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IIOP.ProfileImpl;
import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.Logging.LoggerObserverImpl;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.util.VBLogLevel;

import java.util.ArrayList;
import java.util.Iterator;

import org.omg.CORBA.INTERNAL;

public class SSLLPConverter implements BiDirListenpointTable.ListenPointConverter
{

	private ORB _orb;
    
    /**
     * May be null, in which case logging is skipped.
     */
    protected LoggerObserverImpl _observer;
    
    public SSLLPConverter (ORB orb, LoggerObserverImpl observer)
    {
        _orb = orb;
        _observer = observer;
    }    

	/**
     * Convertion of ProfileBodies to ServiceContext
     */
	public ServiceContext convert(ProfileBodyValue [] listen_points)
	{
		ArrayList temp = new ArrayList();
		for (int i=0; i < listen_points.length; i++)
		{
			SSLComponentValue sec1 = null;
			int tmp_port = 0;
			// Only the first component with tag 20 in each profile is used, and its port is what
			// gets published.
			for(int j=0; j < listen_points[i].components.length; j++)
			{
				if (listen_points[i].components[j].tag() == 20)
				{
					sec1 = (SSLComponentValue)listen_points[i].components[j];
					tmp_port = sec1.port();
					break;
				}
			}
			// A profile without such a component, or whose component has port 0, stops the whole
			// conversion with INTERNAL.
			if (tmp_port != 0)
				temp.add(new ListenPoint(listen_points[i].host,(short)tmp_port));
			else
				throw new INTERNAL("Non Listenpoint published for SSL Transport");
		}
		
		if(_observer != null &&
            _observer._logger != null &&
            _observer._logger.isLoggingAllowed(VBLogLevel.INFO))
        {
            StringBuffer buffer = new StringBuffer();
            buffer.append("Sending Secure listen points: {");

            Iterator i = temp.iterator();
            while (i.hasNext())
            {
                ListenPoint lp = (ListenPoint)i.next();
                buffer.append("(" + lp.host + ":" + fix(lp.port)  + ")");
                if (i.hasNext())
                {
                    buffer.append(",");
                }
            }
            buffer.append("}");
            _observer._logger.info(null, buffer.toString());
        }

		OutputStream os = (OutputStream)_orb.create_cdr_output_stream();
		ServiceContext sc = null;
		// The byte-order flag false makes the encapsulation big-endian; the reverse convert reads
		// this flag before anything else.
		os.write_boolean(false);
	    BiDirIIOPServiceContext bis_sc = new BiDirIIOPServiceContext((ListenPoint[])temp.toArray(new ListenPoint[temp.size()]));
	    BiDirIIOPServiceContextHelper.write(os, bis_sc);
	    sc  = new ServiceContext(5, os.toByteArray());
	    os.destroy();
		return sc;
	}
	
	/**
	 * Convert from ServiceContext to ProfileBodyValue[]
	 */	 
	public ProfileBodyValue [] convert(ServiceContext sc)
	{
		InputStream is= _orb.create_cdr_input_stream(sc.context_data);
	    boolean little_endian_flag = is.read_boolean();
	    
	    // Applies the sender's byte order before the service context body is read.
	    is.byteOrder(little_endian_flag);
	        
	    BiDirIIOPServiceContext bis_sc = BiDirIIOPServiceContextHelper.read(is);
	    is.destroy();
	    
	    ListenPoint listen_points[] = bis_sc.listen_points;
	    ProfileBodyValue [] received = new ProfileBodyValue[listen_points.length];
	    
	    if(_observer != null &&
            _observer._logger != null &&
            _observer._logger.isLoggingAllowed(VBLogLevel.INFO))
        {
            StringBuffer buffer = new StringBuffer();
            buffer.append("Receiving Secure listen points: {");
            for (int i = 0; i < listen_points.length; i++)
            {
                buffer.append("(" + listen_points[i].host + ":" + fix(listen_points[i].port)  + ")");
                if (i != (listen_points.length - 1))
                {
                    buffer.append(",");
                }
            }
            buffer.append("}");
            _observer._logger.info(null, buffer.toString());
        }

	    for ( int i = 0; i < listen_points.length; i++)
	    {
	    	// Rebuilt components carry only the port; supports and requires are 0 because a listen
	    	// point holds no masks.
	    	SSLComponentImpl sslc = new SSLComponentImpl(_orb,fix(listen_points[i].port),(short)0,(short) 0);
			received[i] = new ProfileImpl(_orb, listen_points[i].host , 0,new ComponentValue[]{sslc});
	    }
	    return received;
	}
	
	// treat negative values as unsigned 16-bit ports
	private static int fix(short arg)
	{
		// Maps a signed short into 0 to 65535: -1 becomes 65535, -15536 becomes 50000, and
		// non-negative values are unchanged.
		return (arg < 0 ? 65536 + arg : (int)arg);
	}
}
