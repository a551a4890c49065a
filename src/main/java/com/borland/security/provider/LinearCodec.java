/*
 * Translates caller attributes between a Privileges attribute map and a CSI AuthorizationElement
 * tagged with the LIN_SYNTAX type. encode goes through encodeAttributes and decode through
 * decodeAttributes. The token is a Java object stream of tag bytes, ints and Strings, closed by an
 * end tag and then Base64-encoded. Both directions store the Base64 token in the Subject as an
 * EncoderCache private credential, and encode returns a cached token before building a new one, so
 * a Subject filled by decode sends back the token it received. initialize supplies the logger;
 * until it runs, every log call is skipped by its null guards.
 */
package com.borland.security.provider;

import com.borland.security.LOG;
import com.borland.security.spi.AttributesCodec;
import com.borland.security.spi.InitializationException;
import com.borland.security.spi.NoDelegatePermissionException;
import com.borland.security.spi.Privileges;
import com.borland.security.util.DerUtil;
import com.mivotro.vbroker.Logging.LoggerObserverImpl;
import com.mivotro.vbroker.util.VBLogLevel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.security.auth.Subject;

import org.omg.CORBA.ORB;
import org.omg.CSI.AuthorizationElement;
import org.omg.CSIIOP.ServiceConfiguration;

/**
 * Concrete implementation of the ASPI {@link AttributesCodec} interface which formats user attributes as a simple
 * linear byte stream.
 * 
 */


public class LinearCodec implements AttributesCodec
{
    /**
     * The linear syntax encoding Id.
     */
    private static final int LIN_SYNTAX = 1447174400;
    /**
     * Each section of the stream opens with one of these tag bytes, and decodeAttributes reads one
     * byte to decide how to parse what follows.
     */
    private static final byte SV_DATA_TAG = (byte)0xAB; 
    private static final byte MV_DATA_TAG = (byte)0xCD; 
    private static final byte DATA_END_TAG = (byte)0xEF; 

    /**
     * The properties map must hold the ORB under the key "ORB". A wrong-typed value throws
     * ClassCastException before the try block, while a failure to obtain the logger is rethrown as
     * InitializationException.
     */
    public void initialize(String name,Map properties) throws InitializationException {
	_name = name;
                org.omg.CORBA.ORB orb = ((org.omg.CORBA.ORB)properties.get("ORB"));
	try {
		    _observer=LOG.getLoggerObserver(orb);
	}
	catch(Exception e) {
			throw( new InitializationException( "Error initializing LinearCodec " + e.getMessage() ));
	}
	
    }
	public String getName()
	{
		return _name;
	}	

    public boolean supportsClientDelegation() {
       return false;
    }

    public ServiceConfiguration[] getPrivilegeAuthorities()
    {
        return null;
    }

    public int getSupportedEncoding() {
        return LIN_SYNTAX;
    }

    /**
     * id must be non-null, since its length is read first. Elements are produced only when no
     * service configurations are passed and outbound privileges exist; otherwise null is returned.
     */
    public AuthorizationElement[] encode(ServiceConfiguration[] id,Privileges outboundPrivileges,Privileges delegatePrivileges) throws NoDelegatePermissionException {
       byte[] bytes = null;
       if (id.length != 0)
        return null;
       else if (outboundPrivileges == null) {
        return null;
       }
       else {
            bytes = encodeAttributes(outboundPrivileges.getSubject(), outboundPrivileges.getAttributes());
           if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) _observer._logger.debug("Formatted caller attributes using LINEAR SYNTAX format");
           return new AuthorizationElement[] {
               new AuthorizationElement(LIN_SYNTAX, bytes)
           };
       }
    }

    /**
     * A null set or null inbound privileges leaves everything unchanged. Decoded entries go into
     * the attribute map of the inbound privileges.
     */
    public void decode(AuthorizationElement[] identitySet, Privileges inboundPrivileges,Privileges delegatePrivileges) throws NoDelegatePermissionException {
            if (identitySet==null) {
            return;
            }
            // if you have been passed a Subject and a Map, then the elements in the SAS field can be
            // decoded and placed into the subject and map.
            if (inboundPrivileges == null) {
                    return;
            }
            // Only the first element whose type matches LIN_SYNTAX is decoded, and later matching
            // elements are ignored.
            for (int i=0;i<identitySet.length;i++) {
                AuthorizationElement ae = identitySet[i];
                if (ae.the_type==LIN_SYNTAX) {
                decodeAttributes(ae.the_element, inboundPrivileges.getSubject(),
                                inboundPrivileges.getAttributes());
                break;
                }
            }
    }

    /**
     * Wraps an already Base64-encoded token so it can be stored in a Subject's private credentials
     * and looked up by class.
     */
    private static class EncoderCache implements com.borland.security.shared.EncoderCache {
       byte[] data;
       public EncoderCache(byte[] data)  {
          this.data =data;
        }
     }


    private byte[] encodeAttributes( Subject si, Map m ) 
    { 
        try {
            // getPrivateCredentials with a class returns a separate set of matching credentials,
            // so only the first cached token is used and the stored attributes are not re-encoded.
            Iterator i = getPrivateCredentials(si, EncoderCache.class).iterator();
            if (i.hasNext())
                return ((EncoderCache)i.next()).data;          
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            m.entrySet();
            String key;
            ArrayList keys = new ArrayList(); // keys 
            ArrayList attValues = new ArrayList();
            // the entries of attValues line up with the entries in keys
            int j;
            String so;
            byte[] array  = new byte[0];
            if (keys.size() != 0) {
                    // The section layout is the tag, the key count, then for each key the key
                    // String, its value count and each value as a String. decodeAttributes reads
                    // back exactly this order.
                    oos.writeByte(MV_DATA_TAG);
                    oos.writeInt(keys.size());
                    for(j=0;j<keys.size();j++) {
                            key = (String)keys.get(j);
			    if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) _observer._logger.debug("LinearCodec Adding " + key + "(");
                            oos.writeObject(key);
                            ArrayList values = (ArrayList)attValues.get(j);
                            so = null;
                            // write out each value for this key
			    oos.writeInt(values.size());
                            for (int l =0; l < values.size(); l++) {
			    	    so = (String)values.get(l);
                                oos.writeObject(so);
			    	    if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) _observer._logger.debug(so + ",");
                            }
			   if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) _observer._logger.debug(")");
                    }
                    // all the data has been captured
                    oos.writeByte(DATA_END_TAG);
                    oos.flush();
                    array = bos.toByteArray();
                    // Base64 is applied after serialization, and decodeAttributes undoes it with
                    // Base64ToBinary before reading.
                    array = DerUtil.BinaryToBase64(array);
		    // cache the encoded token in the subject
                    getPrivateCredentials(si, null).add(new EncoderCache(array));
                    return array;
            }
            return array;
        }
        catch(Exception ee) {
		// Any exception is logged at error level if logging is allowed, and the method then
		// returns null.
		if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.ERR))  _observer._logger.err(null,"LinearCodec: Error encoding attributes ",null,ee);
        }
        return null;
    }

    private void decodeAttributes( byte[] b,Subject si,Map m )
    {
        try {
            boolean finished = false;
            int count,valCount;
            String key,value;
            if (b== null)
                   return;
            // cache the token in the subject
            getPrivateCredentials(si, null).add(new EncoderCache(b));
            b = DerUtil.Base64ToBinary(b);
            ByteArrayInputStream bis = new ByteArrayInputStream(b);
            ObjectInputStream ois = new ObjectInputStream(bis) {
                // Only String class descriptors are resolved. Any other class, or any proxy class,
                // throws InvalidClassException, which ends decoding through the outer catch.
                protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    if (!String.class.getName().equals(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "Unexpected class in attribute stream");
                    }
                    return super.resolveClass(desc);
                }
                protected Class resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                    throw new InvalidClassException("Unexpected proxy class in attribute stream");
                }
            };
            int i = 0;
            int cookieCounter=0;
            byte dataId;
            // Tag bytes other than the three known ones are skipped and the next byte is read. The
            // loop ends only at the end tag or when an exception is thrown, for example at end of
            // stream.
            while(!finished) {
                // read, by tag byte token, to see if any of the data chunks exist as yet.
		dataId = ois.readByte();
   		if (dataId == SV_DATA_TAG) {
		 	int ii = 0;
		  	Object o = null;
                        // read the count of number of attributes
                        count = ois.readInt();
			if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) _observer._logger.debug("Borland LinearCodec Reading Count " + count);
		   	// count is the number of Strings, not pairs, because each pass reads a key and a value
		   	// but advances by two. For example, count 4 runs with ii at 0 and 2 and reads two
		   	// pairs.
		   	for (; ii < count; ii=ii+2) {
		   		key = (String)ois.readObject();
				o = ois.readObject(); 
				value = (String)o;
				if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) _observer._logger.debug("LinearCodec Reading " + key + "=" + value);
				// Keys are lower-cased so lookups are case-insensitive, and a repeated key
				// overwrites the earlier value.
				m.put(key.toLowerCase(), value);
                    	}
                }
	        else if (dataId == MV_DATA_TAG) {
                    // read the count of number of keys
	            int k = ois.readInt();
                    for(int ii=0;ii<k;ii++) {
                        key = (String)ois.readObject();
			if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) _observer._logger.debug("LinearCodec Reading MV key " + key);
			// now read the count of the number of value elements for this key
			valCount = ois.readInt();
			if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) _observer._logger.debug(key + " value count :" + valCount);
			java.util.Set attValues = new java.util.HashSet();
                        // A zero or negative count stores an empty set for the key.
                        while(valCount-- > 0) {
				value = (String)ois.readObject();
				attValues.add(value);
				if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) _observer._logger.debug(value);
                        }
                        m.put(key.toLowerCase(), attValues);
                    }
                }
                else if (dataId == DATA_END_TAG) {
                        return;
                }
            }
        }
        catch(Exception ee) {
        	// Entries put into the map before the failure stay there, and the failure is only
        	// logged.
        	if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.ERR))  _observer._logger.err(null,"Linear Codec: Error decoding attributes ",null,ee);
       	}
    }

	private String _name;
	protected LoggerObserverImpl _observer; 

	/**
	 * Runs inside doPrivileged so that access to the Subject's credential sets is checked against
	 * this class's permissions rather than its callers'. With a class it returns the matching
	 * credentials; with null it returns the Subject's own private credential set.
	 */
	private Set getPrivateCredentials(final Subject s, final Class c) {
                return (Set) java.security.AccessController.doPrivileged(new PrivilegedAction() {
                        public Object run() {
                                if (c != null) {
                                        return s.getPrivateCredentials(c);
                                }
                                else {
                                        return s.getPrivateCredentials();
                                }
                        }
                });
    }
}
