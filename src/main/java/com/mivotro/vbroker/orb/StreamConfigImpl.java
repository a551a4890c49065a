/*
 * Holds the per-stream marshalling settings: the two transmission code set values, a Capabilities
 * object, a CodeBase with a per-peer URL cache, and four feature flags. The four flags are static,
 * so every instance shares them. The static block loads them from ImmutableStreamConfigImpl, each
 * constructor call overwrites them, and each flag setter changes them for all instances at once.
 * Instances are built from explicit values, from a PropertyManager, or through
 * createDefaultStreamConfig, and clone gives a shallow per-stream copy.
 */
package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.properties.PropertyManager;

import java.util.HashMap;

import org.omg.CORBA.INTERNAL;
import org.omg.SendingContext.CodeBase;

public class StreamConfigImpl implements StreamConfig, Cloneable
{
   private int _tcsc; // TCS for chars
   private int _tcsw; // TCS for wide chars

   private Capabilities _capabilities;

   private CodeBase _codebase;
   private HashMap _peerCodeBaseUrlMap;// keeps track of URL for each endpoint as known to the CodeBase object
                                       // key:  peer address string, value: URL string

   private int _topLevelTCIndirection = 0;

   private boolean _peerSupportsCapabilities = false;

   /**
    * Decides between default and empty capabilities in createDefaultStreamConfig. It is changed
    * only through setStreamCapabilities and, being static, affects every later call.
    */
   private static boolean _setStreamCapabilities = false;
   private static boolean _nullLengthStringFix;
   private static boolean _autolocateStubs;
   private static boolean _typecodeIndirection;
   private static boolean _typecode3xAlignment;

   /**
    * Runs once at class load, so the shared flags hold the ImmutableStreamConfigImpl values until
    * the first constructor call replaces them.
    */
   static
   {
      _nullLengthStringFix = ImmutableStreamConfigImpl.getenableNullString();
      _autolocateStubs = ImmutableStreamConfigImpl.getautoLocateStubs();
      _typecodeIndirection = ImmutableStreamConfigImpl.gettcIndirection();
      _typecode3xAlignment = ImmutableStreamConfigImpl.gettc3xAlignment();
   }

   public StreamConfigImpl(int tcsc,
                           int tcsw,
                           Capabilities capabilities,
                           boolean enableNullString,
                           boolean autolocateStubs,
                           boolean typecodeIndirection,
                           boolean typecode3xAlignment)
   {
      _tcsc = tcsc;
      _tcsw = tcsw;
      _capabilities = capabilities;

      // These assignments write the static fields. Creating one instance with enableNullString
      // false therefore turns null-string handling off for every existing instance too.
      _nullLengthStringFix = enableNullString;
      _autolocateStubs = autolocateStubs;
      _typecodeIndirection = typecodeIndirection;
      _typecode3xAlignment = typecode3xAlignment;
   }

   public StreamConfigImpl(Capabilities capabilities, PropertyManager props)
   {
      // Both code sets start at 0 here. tc3xAlignment falls back to false when the property is
      // absent, while the other three flags are read without a default.
      this(0, // tcsc
           0, // tcsw
           capabilities,
           props.getBoolean("vbroker.orb.enableNullString"),
           props.getBoolean("vbroker.orb.autoLocateStubs"),
           props.getBoolean("vbroker.orb.tcIndirection"),
           props.getBoolean("vbroker.orb.tc3xAlignment", false));
   }

   public static StreamConfig createDefaultStreamConfig()
   {
      Capabilities capabilities;
      // Example: after setStreamCapabilities(true), each later call gets
      // Capabilities.createDefaultCapabilities(); with the flag left false it gets empty
      // capabilities.
      if (_setStreamCapabilities)
         capabilities = Capabilities.createDefaultCapabilities();
      else
         capabilities = Capabilities.createEmptyCapabilities();
      // The flag arguments come straight from ImmutableStreamConfigImpl, so this call also resets
      // the shared static flags to those values.
      return new StreamConfigImpl(0,              // tcsc
                                  65801, // tcsw
                                  capabilities,
                                  ImmutableStreamConfigImpl.getenableNullString(),
                                  ImmutableStreamConfigImpl.getautoLocateStubs(),
                                  ImmutableStreamConfigImpl.gettcIndirection(),
                                  ImmutableStreamConfigImpl.gettc3xAlignment());
   }

   public boolean enableNullString()
   {
      return _nullLengthStringFix;
   }

   public void enableNullString(boolean keepNullChar)
   {
      _nullLengthStringFix = keepNullChar;
   }

   public boolean autolocateStubs()
   {
      return _autolocateStubs;
   }

   public void autolocateStubs(boolean autoLocate)
   {
      _autolocateStubs = autoLocate;
   }

   public boolean typecodeIndirection()
   {
      return _typecodeIndirection;
   }

   public void typecodeIndirection(boolean enable)
   {
      _typecodeIndirection = enable;
   }

   public boolean tc3xAlignment()
   {
      return _typecode3xAlignment;
   }

   public void tc3xAlignment(boolean enable)
   {
      _typecode3xAlignment = enable;
   }
   public CodeBase getCodeBase()
   {
      return _codebase;
   }

   public void setCodeBase(CodeBase codebase)
   {
      _codebase = codebase;
   }

   public void setPeerCodeBaseUrlMap(HashMap urlMap)
   {
      _peerCodeBaseUrlMap = urlMap;
   }

   /**
    * Returns null whenever no map has been set, without asking the CodeBase. With a map, a cached
    * URL is returned directly. On a miss, the CodeBase's implementation(peerAddress) result is
    * fetched and stored through setPeerCodeBaseURL, so the next call for the same address is
    * answered from the map.
    */
   public String getPeerCodeBaseURL(String peerAddress)
   {
      String codeBaseURL = null;

      if (_peerCodeBaseUrlMap != null)
      {
         codeBaseURL = (String) _peerCodeBaseUrlMap.get(peerAddress);
         if (codeBaseURL == null)
         {
            codeBaseURL = _codebase.implementation(peerAddress);
            setPeerCodeBaseURL(peerAddress, codeBaseURL);
         }
      }

      return codeBaseURL;
   }

   public void setPeerCodeBaseURL(String peerAddress, String url)
   {
      if (_peerCodeBaseUrlMap == null)
      {
         return;
      }
      // Copy-on-write: the entry goes into a clone and the field is then pointed at it. The map
      // the caller passed to setPeerCodeBaseUrlMap is left unchanged, and a get already running on
      // the old map never sees it change.
      synchronized(_peerCodeBaseUrlMap)
      {
         HashMap temp = (HashMap) _peerCodeBaseUrlMap.clone();
         temp.put(peerAddress, url);
         _peerCodeBaseUrlMap = temp;
         temp = null;
      }
   }

   public int getTCSC()
   {
      return _tcsc;
   }

   public void setTCSC(int tcsc)
   {
      _tcsc = tcsc;
   }

   public int getTCSW()
   {
      return _tcsw;
   }

   public void setTCSW(int tcsw)
   {
      _tcsw = tcsw;
   }

   public Capabilities getCapabilities()
   {
      return _capabilities;
   }

   public void setCapabilities(Capabilities capabilities)
   {
      _capabilities = capabilities;
   }

   public static void setStreamCapabilities(boolean setCapabilities)
   {
      _setStreamCapabilities = setCapabilities;
   }

   public static boolean getStreamCapabilities()
   {
      return _setStreamCapabilities;
   }

   public void topLevelTCIndirection(int state)
   {
      _topLevelTCIndirection = state;
   }

   public int topLevelTCIndirection()
   {
      return _topLevelTCIndirection;
   }

   public void peerSupportsCapabilities(boolean set)
   {
      _peerSupportsCapabilities = set;
   }

   public boolean peerSupportsCapabilities()
   {
      return _peerSupportsCapabilities;
   }

   /**
    * Object.clone copies fields shallowly, so the clone shares the Capabilities, CodeBase and URL
    * map references, and the static flags are shared anyway. CloneNotSupportedException cannot
    * occur because the class implements Cloneable; it is mapped to INTERNAL only to satisfy the
    * checked signature.
    */
   public Object clone()
   {
      try
      {
         return super.clone();
      }
      catch(CloneNotSupportedException e)
      {
         throw new INTERNAL();
      }
   }
}
