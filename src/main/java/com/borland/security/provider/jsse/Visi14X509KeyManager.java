/*
 * Wraps the platform's default X509 key manager so that SSL handshakes pick certificate aliases
 * first from certificate credentials held by the security service, then from aliases matching an
 * optional name constraint, and otherwise by the wrapped manager's own choice. The constructor
 * loads a keystore named in properties, logs the context in with it and builds the wrapped manager
 * through a KeyManagerFactory. InitKeyManager rebuilds that manager whenever a chosen credential
 * carries a different keystore. The shared _km field is swapped under a lock, while a thread-local
 * copy set during alias choice makes that thread's later private-key and chain lookups answer from
 * the keystore the alias came from.
 */
package com.borland.security.provider.jsse;

import com.borland.security.Context;
import com.borland.security.provider.CertificateCredential;
import com.borland.security.provider.CertificateWallet;
import com.borland.security.shared.Current;
import com.borland.security.shared.IdentityServicesProvider;
import com.borland.security.spi.NoCredentialsException;
import com.mivotro.vbroker.Logging.LoggerObserverImpl;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogLevel;

import java.io.FileInputStream;
import java.net.Socket;
import java.security.KeyStore;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Set;
import java.util.Vector;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.X509ExtendedKeyManager;
import javax.net.ssl.X509KeyManager;
import javax.security.auth.Subject;

/**
 * X509 Key Manager to manage keys that Visibroker fetches from it's keystore
 * or keystores acquired from Security Service and passes on to 
 * SSLServerSocketFactory and SSLSocketFactory to perform authentication
 * and create session.
 *
 */

//------------------------------------------------------------------------
public class Visi14X509KeyManager extends X509ExtendedKeyManager
    //------------------------------------------------------------------------
{        
    /**
     * Key Manager wrapper
     * @param current
     * @param context
     * @param observer
     * @param pm
     */
    public Visi14X509KeyManager(Current              current, 
                           Context              context, 
                           LoggerObserverImpl   observer,
                           PropertyManager		pm) 
    {      
        _current                = current;
        // The identity provider is fetched once here and queried on every alias choice by
        // getAlias, so current and its provider must be non-null at construction.
        _idProvider             = _current.getProvider().getIdentityServicesProvider();        
        _context                = context;
        _observer               = observer;
        _pm                     = pm;
        
        // Passing null makes InitKeyManager read the keystore location, type and passwords from
        // the property manager; the fields above must be set first because it uses _pm, _observer
        // and _context.
        InitKeyManager(null, null);
    }
    
    /**
     * Reinitialize keymanager with  keystore and password provided
     * @param ks Keystore
     * @param pwd Keystore password
     */
    public void InitKeyManager(KeyStore ks, char[] pwd)
    {
        try { 
            // The constraint is upper-cased here, and aliases and subject names are upper-cased
            // before comparing, so matching ignores case; e.g. a constraint "server" matches alias
            // "MyServerKey".
            this.nameConstraint = this._pm.getString("vbroker.security.identityCertificates.nameMustContain", null);
            
            if (this.nameConstraint != null)
            	this.nameConstraint = this.nameConstraint.toUpperCase();                    		
            
            // No keystore supplied: load the default one from the properties.
            if (ks == null) {
                if (_observer != null && 
                        _observer._logger != null && 
                        _observer._logger.isLoggingAllowed(VBLogLevel.INFO)) {
                    _observer._logger.info(null, "Initializing Default Key Manager...");
                }
                
                try {
					// When no keystore property is set, ks stays null and the factory below is
					// initialized with a null keystore.
					String ksname = _pm.getString("javax.net.ssl.keyStore", null);    
					// _ksType is kept because chooseClientAlias tests it to decide whether to
					// consult the security-service credentials.
					this._ksType = _pm.getString("javax.net.ssl.keyStoreType",KeyStore.getDefaultType());
					if (ksname != null){
						String keystorePassword = _pm.getString("javax.net.ssl.keyStorePassword", null);					
						// Key password precedence is an explicit pwd argument, then the keyPass
						// property, then the keystore password; e.g. with only keyStorePassword
						// set, that one value both opens the store and unlocks keys.
						if (pwd == null){
							String keystoreKeyPass = _pm.getString("vbroker.security.keyStore.keyPass", null);
							if (keystoreKeyPass != null)
								pwd = keystoreKeyPass.toCharArray();
							else
								if (keystorePassword != null)
									pwd = keystorePassword.toCharArray();
						}
						
						ks = KeyStore.getInstance(this._ksType);
														
						if (_observer != null && 
						        _observer._logger != null && 
						        _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
							_observer._logger.debug("Loading KeyStore (" + this._ksType + ") :"+ ksname);

						FileInputStream fis = null;
						// The value "NONE" loads the store from a null stream, which the KeyStore
						// API accepts for stores not backed by a file.
						if (ksname!=null && !"NONE".equals(ksname))
							fis = new FileInputStream(ksname);

						// The store itself is opened with the keystore password, not with pwd; pwd
						// only unlocks keys in the wallet and in the factory.
						ks.load(fis, (keystorePassword == null) ? null : keystorePassword.toCharArray());
						
						if (AliasUnreachableCAPICerts.isMsCapi(this._ksType)){
							// The alias fix runs only for that store type and only when this
							// property is true; it defaults to false.
							boolean fix = this._pm.getBoolean("vbroker.security.mscapiAliasFix", false);
							if (fix){
								AliasUnreachableCAPICerts.execute(ks, _observer != null ? _observer._logger : null);
							}
						}
						
						if (_observer != null && 
						        _observer._logger != null && 
						        _observer._logger.isLoggingAllowed(VBLogLevel.INFO))
                            _observer._logger.info(null, "Keystore Initialized...");

                        // The wallet gets the same keystore and key password that the factory
                        // receives below, so the logged-in identity and the wrapped manager see
                        // the same keys.
                        CertificateWallet cw = new CertificateWallet(ks, pwd);
						try {
							_context.login(cw);
						}
						catch (Exception ex)
						{
                            if (_observer != null && 
                                _observer._logger != null && 
                                _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
                            {
                                _observer._logger.err(
                                        null, 
                                        "Visi14X509KeyManager.InitKeyManager. Caught ", 
                                        null, 
                                        ex);
                            }
						
							// A failed login is logged, and the key manager is still built from
							// the default keystore below.
						}
                    }
                }
                catch (Exception ex)
                {
                    // A failure while loading the default keystore is logged and swallowed; ks may
                    // be left as created or null, and execution still goes on to the factory.
                    if (_observer != null && 
                        _observer._logger != null && 
                        _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
                    {
                        _observer._logger.err(
                                null, 
                                "Visi14X509KeyManager.InitKeyManager. Caught ", 
                                null, 
                                ex);
                    }
                    
                }
            }
            
            KeyManagerFactory kmf = 
                KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());

            if (kmf != null) {
                kmf.init(ks, pwd);
            }
            
            // Make sure that keymanagers are of type x509 keymanager
            KeyManager[] keymanagers = kmf.getKeyManagers();
            if (keymanagers != null) {                
                // Only the first X509KeyManager is kept; if none is found, _km keeps its previous
                // value.
                for (int i = 0; i < keymanagers.length; i++) {
                    if (keymanagers[i] instanceof X509KeyManager) {
                        if (_observer != null && 
                            _observer._logger != null && 
                            _observer._logger.isLoggingAllowed(VBLogLevel.INFO))
                            {
                                _observer._logger.info(null, "Setting X509 Key Manager...");
                            }
                        _km = (X509KeyManager)keymanagers[i];
                        break;
                    }
                }
            }
        }
        catch (Exception ex)
        {
            // A failure here leaves _km unchanged, so a failed reinitialization keeps serving the
            // previous keys.
            if (_observer != null && 
                _observer._logger != null && 
                _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
            {
                _observer._logger.err(
                        null, 
                        "Visi14X509KeyManager.InitKeyManager. Caught ", 
                        null, 
                        ex);
            } 
        }
        // _ks is recorded even when initialization failed, so verifyKeyStore will not rebuild for
        // the same keystore on the next handshake.
        this._ks = ks;
    }        
    
    public X509KeyManager getNativeKeyManager()
    {
    	// Returns the shared manager, not the copy this thread chose.
    	return _km;
    }

    public String[] getClientAliases(String keyType, Principal[] principals) 
    {
        // Aliases come from this thread's key manager; with no constraint or a null array they are
        // returned unfiltered.
        String[] aliases = km().getClientAliases(keyType,principals);        
        
        Vector v = new Vector();
        
        // An alias is kept if its own name, or the subject DN of the first certificate in its
        // chain, contains the upper-cased constraint; the result keeps the original order and may
        // be empty.
        if (this.nameConstraint != null && aliases != null){
            for (String alias : aliases){
            	if (alias.toUpperCase().contains(this.nameConstraint))
            		v.add(alias);
            	else{
                    X509Certificate[] chain = km().getCertificateChain(alias);
                    if (chain != null && 
                    		chain[0] instanceof X509Certificate &&
                    		chain[0].getSubjectDN().getName().toUpperCase().contains(this.nameConstraint)) 
                    {
                        v.add(alias);
                	}            		            	
            	}
            }
            return (String[])v.toArray(new String[v.size()]);
        }        
        else{
        	return aliases;
        }    	
    }
    
    public String[] getServerAliases(String keyType, Principal[] principals)
    {
        String[] aliases =km().getServerAliases(keyType,principals);
    	Vector v = new Vector();
    	
    	if (this.nameConstraint != null && aliases != null){
    		for (String alias : aliases){
    			// Null entries are skipped before matching.
    			if (alias != null){
                	if (alias.toUpperCase().contains(this.nameConstraint))
                		v.add(alias);
                	else{
                        X509Certificate[] chain = km().getCertificateChain(alias);
                        if (chain != null && 
                        		chain[0] instanceof X509Certificate &&
                        		chain[0].getSubjectDN().getName().toUpperCase().contains(this.nameConstraint)) 
                        {
                            v.add(alias);
                    	}                      	
            		}            	    				
    			}    			
    		}
            return (String[])v.toArray(new String[v.size()]);        		
    	}
    	else 
    	  return aliases;    	
    }
    
    public PrivateKey getPrivateKey(String alias)
    {
        if (_observer != null && 
            _observer._logger != null && 
            _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            {
                _observer._logger.debug("KeyManager called with alias..." + alias);
            }
    	// Answers from the key manager this thread settled on in its last chooseClientAlias or
    	// chooseServerAlias call, so the key comes from the keystore of the chosen alias.
    	return km().getPrivateKey(alias);    	
    }
        
    /*
     * Chooses the client alias, preferring the credentials supplied by the
     * security service, then the name constraint, then the native key manager.
     */
    public String chooseClientAlias(String[] keyType, Principal[] issuers, Socket socket)
    {
    	String alias = null;

    	if (keyType == null) return null;
    	// Resets this thread's manager to the current shared one so that a choice from an earlier
    	// handshake on this thread does not carry over; getAlias may replace it.
    	_threadKm.set(_km);
    	
    	// we can not get the private key of MS-CAPI based certificate that has multiple aliases
    	// just revert to the java implementation
    	if (AliasUnreachableCAPICerts.isMsCapi(this._ksType) == false){                        
    		// With client set, getAlias skips credentials whose usage is 1.
    		alias = getAlias(true, keyType);
    	}                 	
    			
    	if (alias == null){
            // With a constraint, each key type is tried in order and the first matching alias
            // wins; e.g. for {"RSA","EC"} an EC alias is returned only when no RSA alias matches,
            // and null is returned when nothing matches, without asking the wrapped manager.
            if (this.nameConstraint != null){                    		
    			for (String kt : keyType){
                    alias = 
                    	chooseAliasBasedOnNameConstraint(km().getClientAliases(kt, issuers));
                    if (alias != null) break;
    			}                        		
    		}
    		else{
          	  alias = km().chooseClientAlias(keyType, issuers, socket);    		  
    		}    		
    	}
    	
    	
        if (_observer != null && 
            _observer._logger != null && 
            _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            {
                _observer._logger.debug("chooseClientAlias returning..." + alias);
            }
    	
    	return alias;
    }


    public String chooseServerAlias(String keyType, Principal[] issuers,Socket socket)
    {        
    	String alias = null;
    	// Same reset as on the client side, so a previous handshake's keystore is not reused by
    	// default.
    	_threadKm.set(_km);
    	
    	// The single server key type is wrapped in an array to share getAlias with the client
    	// path; unlike that path, credentials are consulted regardless of keystore type.
    	alias = getAlias(false, new String[]{keyType});
    			
    	if (alias == null) {    		
            if (this.nameConstraint != null){                    		
            	 alias = chooseAliasBasedOnNameConstraint(km().getServerAliases(keyType, issuers));
            }            	
            else{
            	alias = km().chooseServerAlias(keyType, issuers, socket);    		  
            }
    	}
    	
        if (_observer != null && 
            _observer._logger != null && 
            _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            {
                _observer._logger.debug("chooseServerAlias returning..." + alias);
            }
    	
    	return alias;
    }
        
    /**
     * Returns the first alias in array order that matches by name or by certificate subject DN, or
     * null when the array or the constraint is null or nothing matches.
     */
    private String chooseAliasBasedOnNameConstraint(String[] aliases)
    {
    	String selectedAlias = null;
    	
    	if (aliases != null && this.nameConstraint != null){
        	for (String alias : aliases){
            	if (alias.toUpperCase().contains(this.nameConstraint)){
            		selectedAlias = alias;
            		break;
            	}
            	else{
                    X509Certificate[] chain = km().getCertificateChain(alias);
                    if (chain != null && 
                    		chain[0] instanceof X509Certificate &&
                    		chain[0].getSubjectDN().getName().toUpperCase().contains(this.nameConstraint)) 
                    {
                        selectedAlias = alias;
                		break;
                	}            		            	
            	}
        	}    		
    	}    	
    	return selectedAlias;
    }
        
    /**
     * Returns the first alias among the subject's certificate credentials whose usage and key
     * algorithm fit; null when there is no subject or nothing fits. Before returning, this
     * thread's key manager is switched to that credential's keystore.
     */
    private String getAlias(boolean client, String[] keyType)
    {
    	String alias = null;
        Subject subject = null;
        short usage = 0;
        
        try {
            // NoCredentialsException means no identity is available; subject stays null and the
            // method returns null, so callers go on to the name constraint or the wrapped manager.
            if (client)
                subject = _idProvider.getSubject("Certificate#CLIENT");
            else
                subject = _idProvider.getSubject("Certificate#SERVER");
        }
        catch (NoCredentialsException nce)
        {
            // ignore
        }

        if (subject != null)
        {
        	Set<CertificateCredential> set = subject.getPrivateCredentials(CertificateCredential.class);        	
        	// Credentials are tried in the set's iteration order, and the first one that passes
        	// every check is returned.
        	for (CertificateCredential cc : set) {        		
        		usage = cc.getUsage();
        		
                alias = cc.getAlias();
                if (alias!=null) {
                	// skip credentials meant only for the other side
                	boolean ok = true;
                	
                	// Usage 1 credentials are refused for a client alias and usage 0 credentials
                	// for a server alias; any other value fits both sides.
                	if (client){
                		if (usage == 1) ok = false;                			
                	}
                	else{
                		if (usage == 0) ok = false;                			                		
                	}
                	
                	if (ok){
                		// compare keyalgorithm
	                	KeyStore ks = cc.getKeyStore();
	                	Certificate[] certs = null;
	                	try{
	                		// A failed or empty chain lookup is ignored, and the credential is
	                		// then accepted without any key algorithm check.
	                		certs = ks.getCertificateChain(alias);
	                	}
	                	catch (Exception e){
	                		
	                	}
	                	
	                	if (certs != null && certs.length > 0){
	                		// E.g. keyType {"RSA"} matches a certificate whose public key
	                		// algorithm is "rsa", since the comparison ignores case; a mismatch
	                		// continues with the next credential.
	                		String algorithm = certs[0].getPublicKey().getAlgorithm();
	                		
	                		if (keyType != null){
	                			boolean match = false;
	                			for (int j = 0; j < keyType.length; j++){
	                				if (algorithm.equalsIgnoreCase(keyType[j])){
	                					match = true;
	                					break;
	                				}	                				
	                			}
	                			
	                			if (match == false) continue;
	                		}
	                	}
	                	
        				// The keystore switched to is that of the credential whose alias is returned.
        				verifyKeyStore(cc);
	                	return alias;
                	}
                }        		
        	}
        }    	
    	return null;
    }
    
    
    private void verifyKeyStore(CertificateCredential cc)
    {
        // A credential without a keystore leaves this thread's manager as set by the caller.
        KeyStore ks = cc.getKeyStore();
        // Checked under the lock so two threads seeing the same new keystore initialize only
        // once, and so that this thread keeps the key manager of its own keystore.
        if (ks != null)
        {
        	synchronized(this._kmgrMtx){
            	// Keystores are compared by reference, so a different KeyStore object with the
            	// same content still triggers a rebuild with the credential's key password.
            	if (this._ks != ks){
            		// With a non-null keystore, InitKeyManager re-reads the name constraint, skips
            		// property loading and login, and only rebuilds _km from this store.
            		InitKeyManager(ks, cc.getKeyPassword());
            	}
            	// This thread now holds the manager built for this keystore; a later switch by
            	// another thread changes _km but not this thread's copy.
            	_threadKm.set(_km);
        	}        	                
        }
    }
    
    
    /**
     * The key manager chosen by this thread's last alias choice, so that the key and chain
     * lookups of a handshake answer from its keystore while another thread switches _km;
     * _km when this thread chose none.
     */
    private X509KeyManager km()
    {
    	X509KeyManager km = _threadKm.get();
    	return (km != null) ? km : _km;
    }

    public X509Certificate[] getCertificateChain(String alias)
    {
    	// Uses the same thread-local routing as getPrivateKey, so the chain and the key for an
    	// alias come from the same keystore.
    	return km().getCertificateChain(alias);
    }
    
    @Override
    public String chooseEngineClientAlias(String[] keyType,Principal[] issuers, SSLEngine socket) 
    {
    	// The engine is not passed on; the wrapped manager's choice receives a null socket.
    	return this.chooseClientAlias(keyType, issuers, null);
    }

    @Override
    public String chooseEngineServerAlias(String keyType, Principal[] issuers, SSLEngine engine)
    {
    	// As on the client side, the engine is dropped and a null socket is passed.
    	return this.chooseServerAlias(keyType, issuers, null);
    }
            
    private Current                   _current;
    private Context                   _context;
    private IdentityServicesProvider  _idProvider;
    /**
     * Shared key manager, replaced each time InitKeyManager finds an X509 key manager.
     */
    private X509KeyManager            _km;
    protected LoggerObserverImpl      _observer;    
    /**
     * Compared by reference in verifyKeyStore to avoid rebuilding for the same store.
     */
    private KeyStore                  _ks; // keystore being used       
    String _ksType = null;
    private PropertyManager			  _pm;
    /**
     * Lock that serializes keystore switches in verifyKeyStore.
     */
    private Object                    _kmgrMtx = new Object();
    /**
     * Set by the alias choice methods and read through km(); a thread that never chose an alias
     * gets null here and falls back to _km, and a set value stays on that thread until its next
     * choice.
     */
    private ThreadLocal<X509KeyManager> _threadKm = new ThreadLocal<X509KeyManager>();
    /**
     * Upper-cased substring from a property; null turns off filtering in every alias list and
     * choice.
     */
    private String                    nameConstraint = null;
}
