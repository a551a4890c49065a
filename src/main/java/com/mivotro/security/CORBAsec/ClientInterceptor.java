/*
 * Adds security service contexts to outgoing CORBA requests. The constructor looks up the property
 * manager, logger observer, security current and security context from the ORB, and reads whether
 * secure transport is required. For each request, send_request checks the target's authentication
 * policy. It then encodes the default realm's password credential through getAuthnCreds and the
 * caller subject's identity through getCallerCreds, each as a CDR encapsulation holding a firewall
 * identity list, and attaches whichever of them is produced. The reply-side hooks do nothing.
 */
package com.mivotro.security.CORBAsec;

import com.borland.security.Context;
import com.borland.security.LOG;
import com.borland.security.core.AuthenticationContext;
import com.borland.security.csiv2.AuthenticationInfo;
import com.borland.security.provider.GSSUPAuthenticationMechanism;
import com.borland.security.provider.PasswordCredential;
import com.borland.security.provider.UserPrincipal;
import com.borland.security.provider.X509CertificateAdapter;
import com.borland.security.provider.X509Principal;
import com.borland.security.shared.IdentityServicesProvider;
import com.borland.security.shared.SecurityServiceProvider;
import com.borland.security.spi.IdentityAdapter;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.Logging.LoggerObserverImpl;
import com.mivotro.vbroker.PortableInterceptor.ORBInitInfoExt;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogLevel;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.Set;

import javax.security.auth.Subject;

import org.omg.CORBA.INV_POLICY;
import org.omg.CORBA.LocalObject;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.Firewall.IdentityListHelper;
import org.omg.IOP.Codec;
import org.omg.IOP.CodecFactory;
import org.omg.IOP.CodecFactoryPackage.UnknownEncoding;
import org.omg.IOP.ENCODING_CDR_ENCAPS;
import org.omg.IOP.Encoding;
import org.omg.IOP.ServiceContext;
import org.omg.PortableInterceptor.ClientRequestInfo;
import org.omg.PortableInterceptor.ClientRequestInterceptor;
import org.omg.PortableInterceptor.ForwardRequest;
import org.omg.PortableInterceptor.ORBInitInfo;
import org.omg.SSLIOP.SSL_CertHelper;

public class ClientInterceptor extends LocalObject
	implements ClientRequestInterceptor {
	
	// *********************************************************************
	// Constructors
	// *********************************************************************
	public ClientInterceptor(
		ORBInitInfo info, 
		CodecFactory codec_factory,
		SecurityServiceProvider prov)
		throws UnknownEncoding
	{

		// The extended init info and ORB types are needed for resolve_initial_references and for
		// creating CDR output streams.
		_orb = (ORB)((ORBInitInfoExt)info).orb();

		// If any reference cannot be resolved, the rest of this block is skipped and the fields it
		// would have set keep their defaults.
		try {
			PropertyManager mgr =
					(PropertyManager)_orb.resolve_initial_references("VBPropertyManager");

			_observer = LOG.getLoggerObserver(_orb, mgr);

			_current =
					(com.borland.security.shared.Current)_orb.resolve_initial_references("VBSharedSecurityCurrent");
	
			_context =
					(Context)_orb.resolve_initial_references("VBSecurityContext");
			
			// Defaults to true, so authentication credentials go only over a peer session unless
			// the property turns this off.
			_secureTransport =
				mgr.getBoolean("vbroker.security.secureTransport", true);

		} catch ( InvalidName e ) {
		}
		
		_codec12 = codec_factory.create_codec( 
			new Encoding(ENCODING_CDR_ENCAPS.value, (byte)1, (byte)2));
			
		_idProvider = prov.getIdentityServicesProvider();
	}

	// *********************************************************************
	// ClientRequestInterceptor implementation
	// *********************************************************************
	public void send_request(ClientRequestInfo ri) throws ForwardRequest {

		// Reads the target's policy of the given type. A missing policy, or one that already
		// carries authentication info, means this interceptor adds nothing.
		try {
			// Authentication info policy of the target
			AuthenticationInfo inf = 
				(AuthenticationInfo)ri.target()._get_policy(
					1447646100);
			if ( inf == null || inf.getAuthInfo() != null ) {
				if ( _observer != null && _observer._logger != null && 
						_observer._logger.isLoggingAllowed(VBLogLevel.INFO) ) {
					_observer._logger.info(null, "This is not an SSL(backcompact 4.5) connection ...");
				}
				return;
			}

		} catch (INV_POLICY ex) {
			// Thrown when the target has no such policy; the request then proceeds without these
			// contexts.
			if ( _observer != null && _observer._logger != null && 
					_observer._logger.isLoggingAllowed(VBLogLevel.ERR) ) {
				_observer._logger.err(null, "Not a secure connection ...");
			}
			return; // Not secure.
		}
		
		if ( _observer != null && _observer._logger != null && 
				_observer._logger.isLoggingAllowed(VBLogLevel.DEBUG) ) {
			_observer._logger.debug("Send request:" + ri.operation());
		}
				
		boolean sendAuthen = false;
		// Authentication creds are sent only over SSL, unless secure
		// transport is not required.
		if ( !_secureTransport || isSSL(ri.effective_target()) ) {
			sendAuthen = true;
		}

		// getAuthnCreds treats Boolean.FALSE as no authenticator and expects any other value to be
		// an authentication context.
		Object authnInfo = _idProvider.get_usable_authenticator(
			_idProvider.getDefaultRealm());
		
		Subject caller = _current.getCallerSubject();

		// Nothing to send.
		if ( authnInfo == null && caller == null ) {
			return;
		}
		
		ServiceContext authn_ctx = null;
		// The authentication context depends on sendAuthen, while the caller context below is
		// built whenever a caller subject exists, whatever the transport.
		if ( sendAuthen ) {
			authn_ctx = getAuthnCreds(authnInfo);
			if ( _observer != null && _observer._logger != null && 
					_observer._logger.isLoggingAllowed(VBLogLevel.INFO) ) {
				_observer._logger.info(null, 
					"Sending backcompat authentication credentials");
			}
		}
		
		ServiceContext caller_ctx = null;
		if ( caller != null ) {
			caller_ctx = getCallerCreds(caller);
			if ( _observer != null && _observer._logger != null && 
					_observer._logger.isLoggingAllowed(VBLogLevel.INFO) ) {
				_observer._logger.info(null, 
					"Sending backcompat caller credentials.");
			}
		}
		// Both contexts are added with replace set to true, so an earlier context with the same id
		// on this request is overwritten.
		if ( authn_ctx != null ) {
			ri.add_request_service_context(authn_ctx, true);
		}
		if ( caller_ctx != null ) {
			ri.add_request_service_context(caller_ctx, true);
		}
	}
	
	public void send_poll(ClientRequestInfo ri) {
	}
	
	public void receive_reply(ClientRequestInfo ri) {
	}
	
	public void receive_exception(ClientRequestInfo ri)	
		throws ForwardRequest{
	}
	
	public void receive_other(ClientRequestInfo ri) throws ForwardRequest {
	}


	// *********************************************************************
	// Interceptor implementation
	// *********************************************************************
	public String name() {
		return "BackCompat Security Client Interceptor";
	}

	public void destroy() {
	}

	// *********************************************************************
	// Private
	// *********************************************************************
	private Set getPrivateCredentials(final Subject sub, final Class cl) {
		// Reads the subject's private credentials inside doPrivileged, so the permission check
		// stops at this code rather than being required of every caller up the stack; a null class
		// returns all private credentials.
		return (Set)AccessController.doPrivileged(
            new PrivilegedAction() {
                public Object run() {
					if ( cl != null ) {
	                	return sub.getPrivateCredentials(cl);
					} else {
	                	return sub.getPrivateCredentials();
					}
                }
            });
	}
	
	private ServiceContext getAuthnCreds(Object authn) {
		try {
			// Any other object that is not an authentication context fails the cast below, is
			// caught, and yields null.
			if ( authn == Boolean.FALSE) {
				return null;
			}
	
			ServiceContext ctx = new ServiceContext();
			ctx.context_id = 0xDEADBEEF;
			
			OutputStream os =
				(OutputStream)_orb.create_cdr_output_stream();
			// Each CDR encapsulation starts with a byte-order flag; false marks it big-endian.
			os.write_boolean(false);	
	
			AuthenticationContext authnCtx = (AuthenticationContext)authn;
			if ( authnCtx.getAuthenticationMechanism() 
					instanceof GSSUPAuthenticationMechanism ) {
	
				// Only a GSSUP mechanism with at least one password credential in its subject
				// yields a context; each other case falls through to return null.
				Iterator privateCredentials = 
					getPrivateCredentials(authnCtx.getSubject(),
					com.borland.security.provider.PasswordCredential.class).iterator();
				if ( privateCredentials != null && privateCredentials.hasNext() ) {
					PasswordCredential cred = 
						(PasswordCredential)privateCredentials.next();
					
					char[] name = cred.username().toCharArray();
					char[] pass = cred.toCharArray();
				
					// The user name and password go out as a UPident with no groups, wrapped as a
					// single identity of type 2, and then written as an identity list into a
					// second encapsulation that becomes the context data.
					UPidentHelper.write(os, new UPident(name, pass, null));
	
					org.omg.Firewall.Identity[] list =
						new org.omg.Firewall.Identity[1];
					list[0] = new org.omg.Firewall.Identity(
						(short)2,os.toByteArray());
	
					OutputStream listOs =
						(OutputStream)_orb.create_cdr_output_stream();
					listOs.write_boolean(false);	

					IdentityListHelper.write(listOs, list);
					ctx.context_data =listOs.toByteArray();
	
					os.destroy();
					listOs.destroy();
					return ctx;
				}
			}
			
		} catch ( Exception ex ) {
			// No credentials are sent if they cannot be encoded.
		}
		return null;
	}

	/**
	 * Builds the caller-identity context from the caller subject's identity adapter. It returns
	 * null when the adapter is neither a certificate adapter nor a GSSUP mechanism, or when a
	 * certificate cannot be encoded.
	 */
	private ServiceContext getCallerCreds(Subject caller) {

		ServiceContext ctx = new ServiceContext();
		ctx.context_id = 8;

		IdentityAdapter ia = 
			AuthenticationContext.get(caller).getAdapter();
		
		OutputStream os =
			(OutputStream)_orb.create_cdr_output_stream();
		os.write_boolean(false);	

		try {
			if ( ia instanceof X509CertificateAdapter ) {
				// Encodes each certificate of the caller's chain in order, so a chain of two
				// certificates gives a byte array with two rows.
				X509Certificate[] certs = 
					((X509Principal)ia.getPrincipal(caller)).chain();
				
				byte[][] enc = new byte[certs.length][];
				for ( int i = 0; i < certs.length; i++ ) {
					enc[i] = certs[i].getEncoded();
				}
				
				PKident pkIdent = new PKident(enc, new byte[0]);
				SSL_CertHelper.write(os, pkIdent.certChain);
		
				org.omg.Firewall.Identity[] list =
					new org.omg.Firewall.Identity[1];
				list[0] = new org.omg.Firewall.Identity(
					(short)0,os.toByteArray());

				// The inner encoding is taken with toByteArray before the stream is rewound to
				// offset 0 and reused for the outer identity list, which restarts with its own
				// byte-order flag.
				os.offset(0); os.write_boolean(false);
				IdentityListHelper.write(os, list);
				ctx.context_data =os.toByteArray();

			} else if ( ia instanceof GSSUPAuthenticationMechanism ){
				UserPrincipal up = (UserPrincipal)ia.getPrincipal(caller);
				
				// The group attribute may be a Set, a single String or something else: a Set of a
				// and b becomes a two-element array, the String a becomes {a}, and anything else
				// becomes an empty array.
				Object o = ia.getPrivileges(caller).getAttributes().get("group");
				String[] la = null;
				if ( o instanceof Set ) {
					Set s = (Set)o;
					la = (String[])s.toArray(new String[s.size()]);
				} else if ( o instanceof String ) {
					la = new String[]{(String)o};
				} else {
					la = new String[0];
				}
					
				// Only the user name and groups are sent; the password is an empty array.
				UPidentHelper.write(os, new UPident(
					up.getUserName().toCharArray(), new char[0], la));

				org.omg.Firewall.Identity[] list =
					new org.omg.Firewall.Identity[1];
				list[0] = new org.omg.Firewall.Identity(
					(short)2,os.toByteArray());

					os.offset(0); os.write_boolean(false);
					IdentityListHelper.write(os, list);
				ctx.context_data =os.toByteArray();

			} else {
				return null;
			}
		} catch ( CertificateEncodingException ex ) {
			return null;		
		} finally {
			// Runs on each exit from the try block, including the early null returns, so the
			// stream is destroyed on those paths too.
			os.destroy();
		}
		return ctx;
	}
	
	/**
	 * A target counts as reached over SSL when the security context has a peer session for it; any
	 * exception counts as not SSL.
	 */
	private boolean isSSL(org.omg.CORBA.Object ref) {
		try {
			return _context.getPeerSession(ref) != null;
		} catch ( Exception ex ) {
			return false;
		}
	}
	// *********************************************************************
	// Members
	// *********************************************************************	
	private ORB _orb = null;
	/**
	 * Stays null if the property manager cannot be resolved, which is why each log call checks it
	 * first.
	 */
	protected LoggerObserverImpl _observer;
	private com.borland.security.shared.Current _current;
	private Context _context;
	private IdentityServicesProvider _idProvider;
	private Codec _codec12;
	/**
	 * Stays false if a lookup in the constructor fails before the property is read.
	 */
	private boolean _secureTransport;
}
