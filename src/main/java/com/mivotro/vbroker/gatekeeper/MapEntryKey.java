/*
 * Serves as the RecordManager cache key, combining a rebind mode, a client EndPoint and an IIOP
 * ProfileBody. hashCode mixes the profile's host, port, object key bytes and component count with
 * the endpoint hash and the rebind mode, then caches the result. equals first rejects on cheap
 * fields and leaves the host, object key, endpoint and components to the end. Both methods
 * dereference profileBody and its host, so neither may be null.
 */
package com.mivotro.vbroker.gatekeeper;

import com.mivotro.vbroker.IIOP.ProfileBody;
import com.mivotro.vbroker.IOP.TaggedComponent;
import com.mivotro.vbroker.gatekeeper.passthru.EndPoint;

import java.util.Arrays;

class MapEntryKey
{
    // These 3 fields make up a unique record key
    
    short          rebindMode;
    EndPoint       endPoint;
    ProfileBody    profileBody;
    private int    _hash;
    
    public MapEntryKey(short mode, EndPoint endPoint, ProfileBody profileBody )
    {
        this.rebindMode = mode;
        this.endPoint = endPoint;
        this.profileBody = profileBody;
    }
    
    public String toString()
    {
        return "[" + rebindMode + ":" + endPoint.toString() +
                 ":" + profileBody.toString() + "]";
    }
    
    // Hash is computed once and cached.
    
    public final int hashCode()
    {
        // A zero _hash means not yet computed, so a key whose mix comes out to 0 is recomputed on
        // every call. The fields must not change once the key has been hashed.
        if ( _hash == 0 ) {
            _hash = 0;
            int hash = 0;            
            _hash = profileBody.host.hashCode();

            _hash ^= profileBody.port;
            // These three steps rotate _hash left by 7 bits, moving the top 7 bits to the bottom:
            // 0x80000000 becomes 0x00000040.
            hash = _hash >>> 25;
            _hash = _hash << 7;
            _hash ^= hash;
          
            for (int i=0; i<profileBody.object_key.length; i++) {
               // Each byte is sign-extended before the XOR, and the value is then rotated left by
               // 3. Only the component count feeds the hash, not the components themselves.
               _hash ^= profileBody.object_key[i];
               hash = _hash >>> 29;
               _hash = _hash << 3;
               _hash ^= hash;
            }
          
            if (profileBody.components != null ) {
               _hash ^= profileBody.components.length;
               hash = _hash >>> 29;
               _hash = _hash << 3;
               _hash ^= hash;
            }

            _hash ^= endPoint.hashCode();
            _hash ^= rebindMode;
        }
        
        return _hash;
    }
    
    public final boolean equals(Object obj)
    {
        if ( this == obj )
            return true;
        
        if ( obj == null )
            return false;
        
        if ( !(obj instanceof MapEntryKey) )
            return false;
        
        // First do a quick check to make sure these entry keys have
        // the same attribute values that define the record fields.

        MapEntryKey that = (MapEntryKey )obj;
        
        if ( profileBody.port != that.profileBody.port )
            return false;
        
        if ( profileBody.iiop_version.major !=
             that.profileBody.iiop_version.major )
            return false;
        
        if ( profileBody.iiop_version.minor !=
             that.profileBody.iiop_version.minor )
            return false;
        
        // If this key's object key is null, object_key takes the other key's and that_object_key
        // stays null, so a null on only one side returns false below. Two nulls pass through to
        // Arrays.equals, which accepts them. The component arrays below use the same pattern.
        byte[] object_key = profileBody.object_key != null 
                                ? profileBody.object_key 
                                    : that.profileBody.object_key;
        
        byte[] that_object_key = profileBody.object_key != null
                           ? that.profileBody.object_key 
                                : profileBody.object_key;
        
        if ( object_key != null ) {
            if ( that_object_key == null )
                return false;
            
            if ( object_key.length != that_object_key.length )
                return false;
        }
        
        TaggedComponent[] components = profileBody.components != null 
                                           ? profileBody.components 
                                               : that.profileBody.components;
        
        TaggedComponent[] that_components = profileBody.components != null 
                               ? that.profileBody.components 
                                   : profileBody.components;
        
        if ( components != null ) {
            if ( that_components == null )
                return false;
            
            if ( components.length != that_components.length )
                return false;
        }  
        
        if ( rebindMode != that.rebindMode )
            return false;

        // Compare cached hashes first when both are available.
        
        if ( _hash != 0 
            && that._hash != 0 
                && _hash != that._hash )
            return false;
        
        // Finally compare the host, object key, end point and
        // tagged components.
        
        if ( !profileBody.host.equals(that.profileBody.host) )
            return false;
        
        // Reached only when ports, IIOP versions, array lengths, rebind modes and any cached
        // hashes agree. From here on, the key bytes and the components are compared element by
        // element.
        if ( ! Arrays.equals(profileBody.object_key,
                             that.profileBody.object_key) )
            return false;
        
        if ( !endPoint.equals(that.endPoint) )
            return false;

        if ( !Arrays.equals(profileBody.components,
                            that.profileBody.components) )
            return false;

        return true;
    }
}
