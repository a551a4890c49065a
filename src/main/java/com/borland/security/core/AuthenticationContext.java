/*
 * Keeps the result of an authentication as an object inside a JAAS Subject's private credentials,
 * so later code can find it by subject, or by subject and target. The static add methods build a
 * context and put it into the subject's private credential set, while get and remove find it again
 * inside privileged actions. Each instance holds the mechanism, adapter, their encoded OIDs, login
 * context, target and a free-form state map. destroy drops these references, after which
 * isDestroyed reports true. A set of threads that marked the context in use lets checkIsInUse
 * block until each of them has called resetIsInUse.
 */
package com.borland.security.core;

import com.borland.security.spi.AuthenticationMechanism;
import com.borland.security.spi.IdentityAdapter;
import com.borland.security.spi.MechanismAdapter;
import com.borland.security.spi.Target;
import com.borland.security.util.ObjectIdentifier;

import java.io.IOException;
import java.security.AccessController;
import java.security.Principal;
import java.security.PrivilegedAction;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.security.auth.Destroyable;
import javax.security.auth.Subject;
import javax.security.auth.login.LoginContext;

/**
 * Remembers what Authentication Mechanism last successfully
 * authenticated the thread
 */

public class AuthenticationContext implements Destroyable
{
    /**
     * A null subject marks the context as destroyed, and cloning copies the source subject only
     * while this is null.
     */
    private Subject                _subject;
    private AuthenticationMechanism _mech;
    private LoginContext           _lc;
    private IdentityAdapter        _adapter;
    private Target                 _target;
    /**
     * Encoded once in the constructors; _adapteroid stays null unless the adapter is a
     * MechanismAdapter.
     */
    private byte[]                 _mechoid, _adapteroid;
    private boolean                _vaultable = false;

    /**
     * Filled lazily by toString and shared by cloning.
     */
    private Principal    _principal;
    /**
     * Plain HashMap with no locking; destroy clears it and cloning merges another context's
     * entries into it.
     */
    private Map          _state = new HashMap();
    /**
     * Threads that called setIsInUse and have not yet called resetIsInUse; only touched while
     * holding this object's monitor.
     */
    private Set      inUseThreads = new HashSet();
    
    /**
     * Mechanism, adapter and target stay null, so toString reports such a context as destroyed
     * because it tests _mech.
     */
    public AuthenticationContext( Subject subject ) {
        _subject = subject;
    }

    public AuthenticationContext( Subject subject, IdentityAdapter adapter ) {
        _subject = subject;
        // Unlike the four- and five-argument constructors, this one requires an adapter but no
        // mechanism.
        if( adapter == null ) throw new IllegalArgumentException( "Invalid Mechanism Adapter (null)" );
        try {
            _adapter = adapter;                
            if( _adapter instanceof MechanismAdapter )
                _adapteroid = ObjectIdentifier.oidtobytes(((MechanismAdapter)_adapter).getOid());   
        } catch( IOException e ) {
            // Only the message of the encoding failure is kept; the IOException itself is dropped.
            throw new IllegalArgumentException( e.getMessage());
        }
    }

    public AuthenticationContext( Subject subject, IdentityAdapter adapter, AuthenticationMechanism mech, Target target, boolean vaultable) {
        _mech   = mech;
        _subject = subject;
        _target  = target;
        _vaultable = vaultable;
        // The null check comes after the fields are assigned, but a throw still means no object is
        // produced; a null adapter is accepted here.
        if( mech == null ) throw new IllegalArgumentException( "Invalid Authentication Mechanism (null)" );
        try {
            _adapter = adapter;                
            if( _adapter instanceof MechanismAdapter )
                _adapteroid = ObjectIdentifier.oidtobytes(((MechanismAdapter)_adapter).getOid());   
            _mechoid = ObjectIdentifier.oidtobytes(_mech.getOid());
        } catch( IOException e ) {
            throw new IllegalArgumentException( e.getMessage());
        }
    }
    
    public AuthenticationContext( LoginContext lc, IdentityAdapter adapter, AuthenticationMechanism mech, Target target, boolean vaultable) {
        _mech    = mech;
        _lc      = lc;
        // The subject is read from the login context once, so a null lc fails with
        // NullPointerException before the mechanism check.
        _subject = lc.getSubject();
        _target  = target;
        _vaultable = vaultable;
        if( mech == null ) throw new IllegalArgumentException( "Invalid Authentication Mechanism (null)" );
        try {
            _adapter  = adapter;
            if( _adapter instanceof MechanismAdapter )
                _adapteroid = ObjectIdentifier.oidtobytes(((MechanismAdapter)_adapter).getOid());   
            _mechoid = ObjectIdentifier.oidtobytes(_mech.getOid());
        } catch( IOException e ) {
            throw new IllegalArgumentException( e.getMessage());
        }
    }
    
    public IdentityAdapter getAdapter() {
        return _adapter;
    }

    public byte[] getAdapterOid() {
        return _adapteroid;
    }

    public byte[] getMechOid() {
        return _mechoid;
    }

    public Subject getSubject() {
        return _subject;
    }

    void setSubject( Subject s ) {
        _subject = s;
    }

    public Target getTarget() {
        return _target;
    }

    public LoginContext getLoginContext() {
        return _lc;
    }

    public AuthenticationMechanism getAuthenticationMechanism() {
        return _mech;
    }

    public Object getState( Object o ) {
        return _state.get(o);
    }

    public void putState( Object key, Object obj ) {
        _state.put(key,obj);
    }

    /**
     * Returns the live map, so changes made by the caller affect this context.
     */
    public Map getStates() {
        return _state;
    }

    /**
     * should a vault be allowed to store the credentials for this thread 
     * (so that it may reuse them)
     */
    public boolean canVault() {
        return _vaultable;
    }

    /**
     * AuthenticationContext does not override equals, so every add inserts a new element even when
     * a context for the same target already exists.
     */
    public static AuthenticationContext add( Subject subject, IdentityAdapter adapter, AuthenticationMechanism mech, Target target, boolean canVault ) {
        AuthenticationContext c = new AuthenticationContext(subject,adapter,mech,target,canVault);
        getPrivateCreds(subject).add(c);
        return c;
    }

    public static AuthenticationContext add( LoginContext lc, IdentityAdapter adapter, AuthenticationMechanism mech, Target target, boolean canVault ) {
        AuthenticationContext c = new AuthenticationContext(lc,adapter,mech,target,canVault);
        getPrivateCreds(lc.getSubject()).add(c);
        return c;
    }

    public static AuthenticationContext add( Subject subject, IdentityAdapter adapter ) {
        AuthenticationContext c = new AuthenticationContext(subject, adapter);
        getPrivateCreds(subject).add(c);
        return c;
    }

    /**
     * Removes only the context that get(subj, targ) finds first, and does not destroy it; with no
     * match nothing happens.
     */
    public static void remove( Subject subj, Target targ ) {
        AuthenticationContext c = AuthenticationContext.get(subj,targ);
        if( c != null ) {
            Set privCreds = getPrivateCreds(subj);
            privCreds.remove(c);
            privCreds = null;
            c = null;
        }
    }
    
    /**
     * doPrivileged makes permission checks on the private credentials use this class's protection
     * domain; the returned set is backed by the subject, so adding to it changes the subject.
     */
    private static Set getPrivateCreds( final Subject subject ) {
        return ((Set)AccessController.doPrivileged(
            new PrivilegedAction() {
                public Object run() { return subject.getPrivateCredentials(); } }));
    }
    
    private static Set getPrivateCreds( final Subject subject, final Class cls ) {
        return ((Set)AccessController.doPrivileged(
            new PrivilegedAction() {
                public Object run() { return subject.getPrivateCredentials(cls); } }));
    }

    /**
     * Returns whichever context the credential set's iterator yields first, or null when the
     * subject holds none.
     */
    public static AuthenticationContext get( final Subject subj ) {
        return (AuthenticationContext)AccessController.doPrivileged(
            new PrivilegedAction() {
                public Object run() {
                    Set s = subj.getPrivateCredentials(AuthenticationContext.class);
                    for( Iterator iter=s.iterator(); iter.hasNext(); ) {
                        return iter.next();
                    }
                    return null;
                }
            });
    }
        
    /**
     * Targets are compared with equals, and the first match in iteration order wins.
     */
    public static AuthenticationContext get( final Subject subj, final Target cp ) {
        return (AuthenticationContext)AccessController.doPrivileged(
            new PrivilegedAction() {
                public Object run() {
                    Set s = subj.getPrivateCredentials(AuthenticationContext.class);
                    for( Iterator iter=s.iterator(); iter.hasNext(); ) {
                        AuthenticationContext ac = (AuthenticationContext)iter.next();
                        // contexts added without a target never match
                        if( ac.getTarget() != null && ac.getTarget().equals(cp))        
                            return ac;
                    }
                    return null;
                }
            });
    }
    /**
     * Builds "mechanism:adapter:target:principal"; for example, with no adapter, a null target and
     * no principal found, a mechanism named M gives "M:none:<imported>:<unknown>".
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();

        if( _mech == null ) {
            sb.append( "Destroyed authentication context for " + _target );
            return sb.toString();                        
        }

        sb.append( _mech.getName());
        sb.append( ":" + ((_adapter==null)?"none":_adapter.getName()) + ":" );
        sb.append( (_target!=null)?_target.getName():"<imported>" );
        if( _principal == null ) {
            // The principal comes from the adapter when there is one, otherwise from the
            // mechanism; a null result is looked up again on the next call.
            if( _adapter != null )
                _principal = _adapter.getPrincipal(_subject);
            else
                _principal = _mech.getPrincipal(_subject);
        }
        sb.append( ":" + ((_principal!=null)?_principal.getName():"<unknown>" ) );
        return sb.toString();            
    }
    
    /**
     * Returns true if the authentication context has been destroyed
     */
    public synchronized boolean isDestroyed() {
        return _subject==null;
    }
    
    /**
     * Destroys the authentication context by invalidating any state
     * and clearing references
     */    
    public synchronized void destroy() {
        _subject = null;
        _mech    = null;
        _adapter = null;
        _adapteroid = null;
        _mechoid = null;
        _state.clear();
    }

    /**
     * Blocks while any thread is marked in use; an interrupt is swallowed and the loop waits
     * again, so the method returns only once the set is empty.
     */
    public synchronized void checkIsInUse() {
        while (inUseThreads.size() > 0) {
            try {
                wait();
            } catch (java.lang.InterruptedException e) {}
        }
    }
    
    public synchronized void setIsInUse() {
        // The check keeps each thread in the set at most once, so repeated marking needs just one
        // reset.
        if (!inUseThreads.contains(Thread.currentThread())) {
            inUseThreads.add(Thread.currentThread());
        }
    }

    /**
     * notifyAll wakes every waiter in checkIsInUse, and each one checks again whether the set is
     * empty.
     */
    public synchronized void resetIsInUse() {
        inUseThreads.remove(Thread.currentThread());
        // Just remove the thread - there might be others who are also waiting
        notifyAll();
    }
    
    /**
     * Copies the source's fields into this context while keeping an existing subject. The OID
     * arrays are copied fresh but principal, adapter and state values are shared, and source state
     * entries overwrite equal keys. A null source OID leaves this context's OID unchanged.
     */
    public void cloning(AuthenticationContext theSource) {
        if (_subject == null) {
            _subject = theSource._subject;
        }
        _mech = theSource._mech;
        _lc = theSource._lc;
        _adapter = theSource._adapter;
        _target = theSource._target;
        if (theSource._mechoid != null) {
            _mechoid = new byte[theSource._mechoid.length];
            System.arraycopy(theSource._mechoid, 0, _mechoid, 0, theSource._mechoid.length);
        }
        if (theSource._adapteroid != null) {
            _adapteroid = new byte[theSource._adapteroid.length];
            System.arraycopy(theSource._adapteroid, 0, _adapteroid, 0, theSource._adapteroid.length);
        }
        _vaultable = theSource._vaultable;
        _principal = theSource._principal;
        _state.putAll(theSource._state);
    }
    
}
