/*
 * Builds and sends GIOP request messages over one client connection for one object profile, and
 * adjusts the wire settings to what the server's profile and replies show. The constructor fixes
 * the GIOP version and addressing mode, then reconnect gets a connection from the connection
 * manager and reads the profile's tagged components to choose code sets and a capability set held
 * in a StreamConfigImpl. Every request goes through doServiceContext, which adds contexts that
 * depend on state (short-key request, code sets, capabilities, bidirectional endpoints, code base,
 * rebind policy). invoke sends the request, waits for the reply and passes it to postInvoke, which
 * records a forwarding key, code base state and addressing-mode demands, and may drop the code set
 * and capability contexts.
 */
package com.mivotro.vbroker.GIOP;

import com.mivotro.vbroker.CONV_FRAME.CodeSetComponent;
import com.mivotro.vbroker.CONV_FRAME.CodeSetComponentInfo;
import com.mivotro.vbroker.CONV_FRAME.CodeSetContext;
import com.mivotro.vbroker.CONV_FRAME.CodeSetContextHelper;
import com.mivotro.vbroker.CONV_FRAME.CodeSetMapping;
import com.mivotro.vbroker.CONV_FRAME.CodeSetRegistryTable;
import com.mivotro.vbroker.CONV_FRAME.CodeSetsComponentImpl;
import com.mivotro.vbroker.IIOP.BiDirListenpointTable;
import com.mivotro.vbroker.IIOP.ProfileImpl;
import com.mivotro.vbroker.IOP.CapabilitiesComponentImpl;
import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.IOP.TaggedProfile;
import com.mivotro.vbroker.Logging.LoggerObserverImpl;
import com.mivotro.vbroker.ProtocolEngine.ClientConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.Connection;
import com.mivotro.vbroker.ProtocolEngine.ManagedClientEngineBid;
import com.mivotro.vbroker.ProtocolEngine.MessageProtocolConnector;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnection;
import com.mivotro.vbroker.interceptor.RequestInfo;
import com.mivotro.vbroker.orb.CDRInputStream;
import com.mivotro.vbroker.orb.CDROutputStream;
import com.mivotro.vbroker.orb.Capabilities;
import com.mivotro.vbroker.orb.ImmutableStreamConfigImpl;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.StreamConfig;
import com.mivotro.vbroker.orb.StreamConfigImpl;
import com.mivotro.vbroker.qos.ManagerImpl;
import com.mivotro.vbroker.qos.PolicyContainer;
import com.mivotro.vbroker.util.J2MERefactor;
import com.mivotro.vbroker.util.ServiceContextList;
import com.mivotro.vbroker.util.VBLogLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.omg.BiDirPolicy.BidirectionalPolicy;
import org.omg.BiDirPolicy.BidirectionalPolicyHelper;
import org.omg.CORBA.CODESET_INCOMPATIBLE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.INV_OBJREF;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyManager;
import org.omg.CORBA.TIMEOUT;
import org.omg.Messaging.PolicyValue;
import org.omg.Messaging.PolicyValueSeqHelper;
import org.omg.Messaging.RebindPolicy;
import org.omg.SendingContext.CodeBase;
import org.omg.SendingContext.CodeBaseHelper;

public class ProtocolConnector
   implements GIOPProtocolConnector, MessageProtocolConnector, com.mivotro.vbroker.IOP.Constants
{
    protected final ORB                         _orb;
    protected GIOPProtocolConnection            _connection;
    protected ProfileBodyValue                  _profile;
    protected IORValue                          _iorValue;
    protected int                               _profileIndex;
    protected ManagedClientEngineBid            _bid;
    protected ClientConnectionManager           _connManager;
    protected Version                           _version;
    protected short                             _mversion;
    protected boolean                           _requestShortKey;
    protected boolean                           _expectShortKey;
    /**
     * Default addressing target. setAddressingMode rewrites it in place, so any holder of this
     * object sees every change of mode.
     */
    protected TargetAddress                     _target = new TargetAddress();
    /**
     * When non-null, this replaces _target for outgoing requests. reconnect resets it to null;
     * postInvoke fills it from a short-key reply; handleNeedsAddressingMode points it at _target
     * itself.
     */
    protected TargetAddress	                    _forward_target;
    protected TaggedProfile                     _taggedProfile;
    /**
     * Addressing mode used by setAddressingMode: 0 object key, 1 tagged profile, 2 IOR plus
     * profile index. version forces it to 0 below GIOP 1.2.
     */
    protected short                             _addressingDisposition = (short) 0;
    private   boolean                           _sendLocate = false;

    /**
     * Single shared context with empty data. doServiceContext adds this same instance to a request
     * to ask for a short key, and postInvoke then looks for the answer in the reply.
     */
    private static ServiceContext[] FORWARD_SERVICE_CONTEXT = {
       new ServiceContext(1447645955, new byte[0] )
    };

    /**
     * Lets invoke send the optional locate request at most once per connector.
     */
    private boolean      _firstTime = true;
    private boolean      hasCodeSetComponent = false;
    private ServiceContext _qosPropogationContext;
    /**
     * -1235 is the value the rebind code treats as "no mode set".
     */
    private short          _rebindMode = -1235;
    private boolean        _qosFirstTime = true;
    private PolicyManager  _pMgr;
    private boolean        _isPeerRequestAgent;

    private boolean        _objectRebindPolicy;
    private ServiceContext _codeBaseContext ;
    private boolean        _peerReceivedRTCB = false ;
    private boolean        _receivedPeerRTCB = false ;
    /**
     * Created only when vbroker.orb.checkCodeBaseImplURL is true; otherwise postInvoke passes null
     * to the stream config.
     */
    private HashMap        _peerCBUrlMap ;

    /**
     * Built by processComponent and added to requests by doServiceContext. Set to null once a
     * normal reply arrives or a local request is made.
     */
    private ServiceContext _codesetContext;
    private ServiceContext _capabilitiesContext;
    protected StreamConfigImpl            _config;

    // ISO-8859-1, UTF-8
    private static final int[] myTCSC = new int[] {
      65537,
      83951617
    };

    // UTF-16
    private static final int[] myTCSW = new int[] {
      65801
    };
    /**
     * Starts true in the constructor and becomes false only when processComponent meets the
     * capabilities component. It is never set back to true, even by a later reconnect.
     */
    private boolean _noServerCapabilities;
    protected LoggerObserverImpl _observer ;

    /**
     * Only sets the ORB and logger, so a subclass using this constructor must set up connection,
     * profile and config itself before sending requests.
     */
    protected ProtocolConnector(ORB orb)
    {
        _orb = orb;
        _observer = _orb.getRegistry().getCdrLoggerObserverInstance();
    }


    public ProtocolConnector(
        ORB orb,
        ClientConnectionManager connManager,
        ManagedClientEngineBid bid,
        IORValue iorValue,
        ProfileBodyValue profile,
        int profileIndex,
        long timeout)
    {
        _orb = orb;
        _observer = _orb.getRegistry().getCdrLoggerObserverInstance();
       _connManager = connManager;
   	   _bid = bid;
       _iorValue = iorValue;
       _profile = profile;
       _profileIndex = profileIndex;
       // The defAddrMode property may give 1 or 2, but version below lowers it back to 0 when the
       // profile's GIOP minor version is under 2.
       _addressingDisposition =
          (short) orb.getPropertyManager().getInt("vbroker.orb.defAddrMode", 0);

       if (orb.getSendLocateProperty() == true)
           _sendLocate = true;
       else
           _sendLocate = false;
       // _profile must already be set, because version calls setAddressingMode, which reads the
       // profile's object key. version also writes the clamped minor value into the passed object,
       // which here is the profile's own version.
       version (_profile.version);
       setAddressingMode();
 	   // The config is created after the version and addressing are set, and before reconnect,
 	   // which needs it to record code sets and capabilities.
 	   _config = new StreamConfigImpl(Capabilities.createDefaultCapabilities(), orb.getPropertyManager());
       _noServerCapabilities = true ;
 	   _config.topLevelTCIndirection(orb.getPropertyManager().getInt("vbroker.orb.topLevelTCIndirection", 0));

 	   if (orb.getPropertyManager().getBoolean("vbroker.orb.checkCodeBaseImplURL", false)) {
    	   _peerCBUrlMap = new HashMap() ;
    	   if (_observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
    		   _observer._logger.debug("checkCodeBaseImplURL = true");
 	   }
       // Connecting last means every field reconnect and processComponents read is already
       // assigned.
       reconnect(timeout);
    }

    /**
     * Opens or reopens the connection through the manager, clears any forwarded key and re-reads
     * the profile components to choose code sets and capabilities.
     */
    public void reconnect(long timeout) {

       if (ImmutableStreamConfigImpl.isRTSCEnabled()) {
          if (_codeBaseContext == null) {
              // The code base context is fetched once and kept for later reconnects.
              _codeBaseContext = _orb.getSCRCodeBaseSC() ;
          }
       }

       _forward_target = null;

       _connection = (GIOPProtocolConnection) _connManager.connect(_bid, timeout);
       // Asks again for a short key on the new connection; doServiceContext sends the request with
       // the next outgoing message.
       _requestShortKey = requestShortKey();

       processComponents(((ProfileImpl)_profile).components);

       boolean isVisiBroker = true;
       // Only when no capabilities component was seen. The object key test then chooses between
       // empty capabilities with fixed code sets, and default capabilities with two entries
       // switched off.
       if (_noServerCapabilities) {
          Capabilities.disableStreamLevelCapabilities();
          isVisiBroker = isVisiBrokerORB() ;
          if (isVisiBroker) {
              _capabilitiesContext = null;
              _config.setCapabilities(Capabilities.createEmptyCapabilities());
              _config.setTCSC(65537);
              _config.setTCSW(65801);
              if (_observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                 _observer._logger.debug(
                    "Found No VisiBroker Server Capabilities: Capabilities is " +
                     _config.getCapabilities());
          } else {
              _config.getCapabilities().disable(64);
              _config.getCapabilities().disable(32);
          }
       } else if (!hasCodeSetComponent && !_noServerCapabilities) {
            // VisiBroker server without a code sets component
            _config.setTCSC(65537);
            _config.setTCSW(65801);
       }

       //If we have no transcoders, we can't use codesets in strings etc.
       if (_config.getTCSC() == 0 && _config.getTCSW() == 0 &&
           !_config.getCapabilities().isEnabled(Capabilities.CORRECT_WCHAR_MARSHALING)) {

           //Just workaround it for now, to a reasonable sensible combination...
           _config.setTCSC(65537);

           //If its not VisiBroker lets set writer to UTF16 too
           if (!isVisiBroker) {
               _config.setTCSW(65801);
           }
       }
    }

    /**
     * Returns our first code set, in our order, that the component lists as native or as a
     * conversion set. For example, with ours from myTCSC and a peer native set equal to its second
     * entry and no matching conversions, index 0 fails and index 1 matches. If nothing matches,
     * ours[0] is returned when the registry calls it compatible with the peer's native set.
     * Otherwise CODESET_INCOMPATIBLE is thrown. ours must not be empty.
     */
    protected int selectCodeSet(CodeSetComponent c,int [] ours) {
      int cs = 0;
      for (int i = 0; i<ours.length; i++) {
        cs = ours[i];

        if (c.native_code_set == cs)
           return cs;// match


        for (int j = 0; j< c.conversion_code_sets.length; j++) {
            if (c.conversion_code_sets[j] == cs) // this is good too
              return cs;
        }
      }
      // oh well, maybe first was at least compatible
      if (CodeSetRegistryTable.isCompatible(c.native_code_set,ours[0]))
         return ours[0];

      // compute list for error reporting
      List values = new ArrayList(ours.length);
      // Each code set id is listed with its readable name so the exception message shows both.
      for (int i = 0; i<ours.length; i++) {
        values.add(new Integer(ours[i]));
        values.add(CodeSetMapping.idToString(ours[i]));
      }
      throw new CODESET_INCOMPATIBLE("can't find my native char set " +
         values + " in CodeSetComponent " + c);
    }

    /**
     * Handles each tagged component in profile order, so a later component of the same tag
     * overwrites the earlier results.
     */
    protected void processComponents(ComponentValue[] comps) {
       for (int i = 0; i< comps.length; i++) {
          processComponent(comps[i]);
       }
    }

    protected void processComponent(ComponentValue c) {
       switch (c.tag()) {
          case org.omg.IOP.TAG_CODE_SETS.value:
            // check validity of Code Sets
            if (_profile.version.minor > 0){
              CodeSetComponentInfo info = ((CodeSetsComponentImpl)c).value();
              hasCodeSetComponent = true;
              // Char and wchar sets are chosen separately; either call can throw
              // CODESET_INCOMPATIBLE and stop reconnect.
              int tcsc = selectCodeSet(info.ForCharData,myTCSC);
              int tcsw = selectCodeSet(info.ForWcharData,myTCSW);
              // set up service context for code sets
              com.mivotro.vbroker.CORBA.portable.OutputStream cos = (com.mivotro.vbroker.CORBA.portable.OutputStream)_orb.create_output_stream();
              // do endianness header (always big)
              cos.write_boolean(false);
              CodeSetContextHelper.write(cos,new CodeSetContext(tcsc,tcsw));
              // The encoded bytes are copied into the context before the stream is destroyed on
              // the next line.
              _codesetContext = new ServiceContext(org.omg.IOP.CodeSets.value,cos.toByteArray());
              cos.destroy();
              _config.setTCSC(tcsc);
              _config.setTCSW(tcsw);
            }
            break;
          case 1447645955:
            _config.peerSupportsCapabilities(true);
            _noServerCapabilities = false ;
            // Keeps only the capabilities that both the peer component and our current config
            // enable.
            _config.setCapabilities(((CapabilitiesComponentImpl)c).value().intersect(_config.getCapabilities()));
            // turn off fast marshalling when the peer disables this capability
            if (_config.getCapabilities().isDisabled(64)) {
              Capabilities.disableStreamLevelCapabilities();
            }
            // Example: when the property gives 0 and the peer enables top-level indirection, 0 < 3
            // so the mode becomes 2. When the property gives 3, or the capability is off, the mode
            // becomes 1.
            if (_config.getCapabilities().isEnabled(Capabilities.TOPLEVEL_TYPECODE_INDIRECTION) && _config.topLevelTCIndirection() < 3) {
              _config.topLevelTCIndirection(2);
            } else {
              _config.topLevelTCIndirection(1);
            }

            // set up service context to say what capabilities we support
            com.mivotro.vbroker.CORBA.portable.OutputStream cos2 = (com.mivotro.vbroker.CORBA.portable.OutputStream)_orb.create_output_stream();
            // do endianness header (always big)
            cos2.write_boolean(false);
            _config.getCapabilities().write(cos2);
            // Carries the intersected capability set to the server, so both sides encode with the
            // same features.
            _capabilitiesContext = new ServiceContext(1447645958,cos2.toByteArray());
            cos2.destroy();
            break;
          case 1447645956:
            // this is a private tag indicating that nested partitioning is still on
            _isPeerRequestAgent = true;
            break;
          default :
            break;
        }
    }
    /**
     * Returns the live config object, so later changes by reconnect or postInvoke show through it.
     */
    public StreamConfig streamConfig() { return _config; }

    /**
     * Always true here; reconnect and handleNeedsAddressingMode call it, so a subclass can turn
     * off short-key requests by overriding it.
     */
    protected boolean requestShortKey() {
       return true;
    }

    public ProtocolConnection getConnection() {
        return _connection;
    }

    public ManagedClientEngineBid getBid() {
        return _bid;
    }

    /**
     * Gives the connection back when the connector is garbage-collected, if one was ever obtained.
     */
    @Override
    public void finalize() {
        if (_connection != null) {
            _connection.release();
        }
    }

    public Version version() {
        return _version;
    }

    /**
     * Rejects any major version other than 1 with INV_OBJREF and clamps the minor version to 2. It
     * then packs the version as major*256+minor, so 1.2 gives 258 and 1.1 gives 257. Versions
     * below 1.2 force object-key addressing, since only 1.2 carries the other target forms.
     */
    public void version(Version v) {
        _version = v;
        if (_version.major != 1)
            throw new INV_OBJREF("Only support GIOP 1.x");
        if (_version.minor > 2)
            _version.minor = 2;
        _mversion = (short) (_version.major *256 + _version.minor);
        if (_version.minor < 2)
          _addressingDisposition = 0;
        setAddressingMode();
    }

    /**
     * Rebuilds _target for the current disposition. Mode 1 reuses the cached tagged profile, and
     * mode 2 refers to this profile by its index in the whole IOR. Any other value throws MARSHAL.
     */
    protected void setAddressingMode() {
        switch (_addressingDisposition) {
        case 0:
            _target.object_key(_profile.object_key.toOctetSequence());
            break;
        case 1:
          _target.profile(getTaggedProfile());
          break;
        case 2:
          _target.ior(new IORAddressingInfo(_profileIndex, _iorValue.toIOR()));
          break;
        default:
            throw new MARSHAL("Invalid value for AddressingDisposition: " + _addressingDisposition);
        }
    }

    public Connection connection(org.omg.CORBA.Object target) {
        return _connection.getConnection();
    }

    /**
     * The connection is shown only when debug logging is on for the observer's logger.
     */
    public String toString(org.omg.CORBA.Object target) {
        String result = getClass().getName() + "[profile=" + _profile;
        if (_observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            result += ",connection=" + _connection;
        return result + "]";
    }

    /**
     * Uses a fresh request id from the connection and the default _target, never the forwarded
     * target.
     */
    public com.mivotro.vbroker.ProtocolEngine.RequestMessage createLocateRequest() {
        com.mivotro.vbroker.ProtocolEngine.RequestMessage req = new LocateRequestMessage(_orb, false, _mversion, getRequestId(), _target);
        ((CDROutputStream)req.messageWriter()).setStreamConfig(_config);
        return req;
    }

    /**
     * Uses the request id the interceptor already assigned instead of drawing a new one.
     */
    public com.mivotro.vbroker.ProtocolEngine.RequestMessage request(RequestInfo requestInfo, String operation, ServiceContext[] serviceContextList) {
        ServiceContext[] sc = doServiceContext(serviceContextList, false);
        TargetAddress target = (_forward_target == null ? _target : _forward_target);
        return createRequestMessage(requestInfo.request_id, operation, requestInfo.response_flags, sc, target);
    }

    public com.mivotro.vbroker.ProtocolEngine.RequestMessage request(String operation, byte response_flags, ServiceContext[] serviceContextList) {
        ServiceContext[] sc = doServiceContext(serviceContextList, false);
        TargetAddress target = (_forward_target == null ? _target : _forward_target);
        return createRequestMessage(getRequestId(), operation, response_flags, sc, target);
    }

    public com.mivotro.vbroker.ProtocolEngine.RequestMessage request(boolean responseExpected, String operation, byte response_flags, ServiceContext[] serviceContextList, byte[] objectKey) {
        // isLocal is true here, so doServiceContext drops the code set and capability contexts for
        // good instead of attaching them.
        ServiceContext[] sc = doServiceContext(serviceContextList, false, true);
        TargetAddress target = (_forward_target == null ? _target : _forward_target);
        // GIOP 1.2 can carry the full target address. Older versions send a raw object key and
        // turn the flags byte into a boolean (any value above 0 counts as true).
        if (version().minor >= 2)
            return createRequestMessage(responseExpected, getRequestId(), operation, response_flags, sc, target);
        else
            return createRequestMessage(responseExpected, getRequestId(), operation, response_flags > 0, sc, target.object_key(), objectKey);
    }

    protected ServiceContext[] doServiceContext(ServiceContext[] serviceContextList, boolean v12) {
        return doServiceContext(serviceContextList, v12, false);
    }

    /**
     * Builds the context list for one request from the caller's contexts plus the connector's
     * contexts. The v12 flag is passed to the list's add calls for the short-key, bidirectional
     * and rebind contexts. This method changes connector state: the short-key request fires once,
     * and a local request clears the code set and capability contexts.
     */
    protected ServiceContext[] doServiceContext(ServiceContext[] list, boolean v12, boolean isLocal) {
      ServiceContextList providedSCs = new ServiceContextList();
      providedSCs.add(list);
      if (_requestShortKey && _orb.propertyHandler().getEnableKeyId()) {
         providedSCs.add(FORWARD_SERVICE_CONTEXT[0], v12);
         if (_observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            _observer._logger.debug("requesting short key");
         // Switching the flags means only the next reply is checked for a short key in postInvoke.
         _requestShortKey = false;
         _expectShortKey = true;
      }

      if (isLocal) {
        _codesetContext = null;
        _capabilitiesContext = null;
      } else {
         if (_codesetContext  != null)
           providedSCs.add(_codesetContext);
         if (_capabilitiesContext != null)
           providedSCs.add(_capabilitiesContext);
      }

      if (version().minor >= 2) {
        // see if this is a bidirectional sending, is so add the bidir ep sc
        ServiceContext bidirSC = null;
        // check the policy
        org.omg.CORBA.Object obj = (_bid == null ? null : _bid.target());
        // The policy fetched with type 37 is narrowed to BidirectionalPolicy. Value 1 enables
        // adding the local listen points to the request.
        Policy pol = (obj == null ? null : obj._get_policy(37));
        BidirectionalPolicy bidirPolicy = (pol == null ? null : BidirectionalPolicyHelper.narrow(pol));
        if (bidirPolicy != null && bidirPolicy.value() == 1) {
          BiDirListenpointTable.ListenPointUtil lpu =
             _orb.listenpointTable().util(_bid.transport());
          // Registering this connection and reading the endpoint context happen under the lock, so
          // the endpoints match the registration.
          synchronized (lpu) {
            lpu.clientToSCM(_connection);
            bidirSC = lpu.endPoints();
          }
        }
        if (bidirSC != null) {
          providedSCs.add(bidirSC, v12);
          if (_observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
              _observer._logger.debug("requesting bi-directional GIOP");
        }
      }

      // The code base context is sent with every request until postInvoke sees the peer's
      // acknowledgement in a reply.
      if (!_peerReceivedRTCB && _codeBaseContext != null && ImmutableStreamConfigImpl.isRTSCEnabled()) {
         providedSCs.add(_codeBaseContext);
      }

      if (_isPeerRequestAgent || J2MERefactor.isFirewallBid(_bid)) {
        ServiceContext qosPropoStrategy = getQOSPropagationSC();
        // getQOSPropagationSC returns either null or _qosPropogationContext itself, so the field
        // added here is the same object that was checked.
        if (qosPropoStrategy != null )
           providedSCs.add(_qosPropogationContext, v12);
      }

      return providedSCs.toArray();
    }

    /**
     * Every builder sets our negotiated stream config on the writer, so arguments written later
     * use the chosen code sets and capabilities.
     */
    protected com.mivotro.vbroker.ProtocolEngine.RequestMessage createRequestMessage(int requestId, String operation, byte response_flags, ServiceContext[] sc, TargetAddress target) {
        RequestMessage req = new RequestMessage(_orb, false, _mversion, requestId, operation, response_flags, sc, target, _connection.getConnection());
        ((CDROutputStream)req.messageWriter()).setStreamConfig(_config);
        return req;
    }

    protected com.mivotro.vbroker.ProtocolEngine.RequestMessage createRequestMessage(boolean responseExpected, int requestId, String operation, byte response_flags, ServiceContext[] sc, TargetAddress target) {
        RequestMessage req = new RequestMessage(_orb, responseExpected, _mversion, requestId, operation, response_flags, sc, target, _connection.getConnection());
        ((CDROutputStream)req.messageWriter()).setStreamConfig(_config);
        return req;
    }

    /**
     * Pre-1.2 form: the target is a plain object key, passed with a second key array and a boolean
     * response flag.
     */
    protected com.mivotro.vbroker.ProtocolEngine.RequestMessage createRequestMessage(boolean responseExpected, int requestId, String operation, boolean response_flags, ServiceContext[] sc, byte[] objectKey, byte[] objectKeyCopy) {
        RequestMessage req = new RequestMessage(_orb, responseExpected, _mversion, requestId, operation, response_flags, sc, objectKey, objectKeyCopy, _connection.getConnection());
        ((CDROutputStream)req.messageWriter()).setStreamConfig(_config);
        return req;
    }

    protected com.mivotro.vbroker.ProtocolEngine.RequestMessage createRequestMessage(int requestId, String operation, boolean response_flags, ServiceContext[] sc, byte[] objectKey, byte[] objectKeyCopy) {
        RequestMessage req = new RequestMessage(_orb, false, _mversion, requestId, operation, response_flags, sc, objectKey, objectKeyCopy, _connection.getConnection());
        ((CDROutputStream)req.messageWriter()).setStreamConfig(_config);
        return req;
    }

    /**
     * Ids come from the connection, so they are unique among the requests that share it.
     */
    public int getRequestId() {
        return _connection.nextId();
    }

    public ProfileBodyValue profile() {
        return _profile;
    }

    /**
     * Built once and cached; later addressing switches to mode 1 reuse the same profile.
     */
    protected TaggedProfile getTaggedProfile() {
        if (_taggedProfile == null)
            _taggedProfile = _profile.toTaggedProfile();
        return _taggedProfile;
    }

    /**
     * Reads connector-level data from the reply's contexts before the reply is handled. That data
     * is a forwarding short key, the peer's code base acknowledgement and the peer's code base. It
     * then handles a request for a different addressing mode. Statuses other than 0, 1 and 5
     * return at once and keep the code set and capability contexts for the next request.
     */
    protected com.mivotro.vbroker.ProtocolEngine.ReplyMessage postInvoke(com.mivotro.vbroker.ProtocolEngine.RequestMessage request, com.mivotro.vbroker.ProtocolEngine.ReplyMessage reply, long sendTimeout, long receiveTimeout) {
        ServiceContext[] l = reply.getServiceContexts();

        if (_expectShortKey) {
           int i = 0;
           for (; i<l.length; i++) {
              if (l[i].context_id == 1447645956) break;
           }

           // If no context has the short-key id, the forward target stays as it was and the
           // short-key request is not repeated.
           if (i < l.length) {
              // the agent wants all further calls to be forwarded to this object key
              if (_forward_target == null)
                 _forward_target = new TargetAddress();

              _forward_target.object_key(l[i].context_data);
           }

           _expectShortKey = false;
        }

        if (!_peerReceivedRTCB && ImmutableStreamConfigImpl.isRTSCEnabled()) {
            for (int i = 0; i < l.length; i++) {
                if (l[i].context_id == 1447645963) {
                    _peerReceivedRTCB = true ;
                    break ;
                }
            }
        }

        // Only the first reply that has any contexts sets the code base. getCodeBase may return
        // null when none of them is the runtime context, and this still counts as received.
        if (!_receivedPeerRTCB && l.length > 0 && ImmutableStreamConfigImpl.isRTSCEnabled()) {
            CodeBase cb = getCodeBase(l);
            _config.setCodeBase(cb);
            _config.setPeerCodeBaseUrlMap(_peerCBUrlMap) ;
            _receivedPeerRTCB = true;
        }

        ((CDRInputStream)reply.messageReader()).setStreamConfig(_config);

        switch (reply.getReplyStatus())
       {
          case 0:
          case 1:
             break;
          case 5:
             Message reply_msg = (Message)reply;
             Message request_msg = (Message)request;
              // A normal request is not resent: the disposition is changed for the following
              // requests and this reply is returned. A locate request is sent again at once in the
              // new mode.
              if (request_msg.messageType() == MsgType._Request) {
            reply = handleNeedsAddressingMode((RequestMessage)request,reply,
                                              sendTimeout,
                                              receiveTimeout);
          } else if (request_msg.messageType() == MsgType._LocateRequest) {
            reply = handleNeedsAddressingMode(reply_msg,sendTimeout, receiveTimeout);
          } else {
             throw new INTERNAL();
          }
             break;
        default:
          return reply;
       }
        // Only a Reply message type clears the contexts, so a locate reply leaves them to go out
        // with the next real request.
        if (((Message)reply).messageType() == MsgType._Reply && !J2MERefactor.isFirewallBid(_bid)) {
           // we should clear the servicecontexts immediately
           // unless the reply is EXCEPTION or has some
           // servicecontexts we're interested in
           _codesetContext = null;
           _capabilitiesContext = null;
        }
        return reply;
    }

    /**
     * Reads the server's wanted disposition from the reply body and applies it for good.
     * _forward_target is pointed at _target itself, so later calls to setAddressingMode also
     * change the forwarded address. A switch back to mode 0 asks for a short key again.
     */
    private com.mivotro.vbroker.ProtocolEngine.ReplyMessage handleNeedsAddressingMode(RequestMessage requestMessage ,com.mivotro.vbroker.ProtocolEngine.ReplyMessage replyMessage,
                                   long sendTimeout, long receiveTimeout)
        {
           _addressingDisposition = AddressingDispositionHelper.read(replyMessage.messageReader());
           if (_addressingDisposition == 0) { // can handle forward_key again
              _requestShortKey = requestShortKey();
              if (_requestShortKey) _expectShortKey = true;
           }
           setAddressingMode();
           _forward_target = _target;
           return replyMessage;
        }

   /**
    * The server's mode is applied only for this resent locate request. The finally block restores
    * the earlier mode and target even if the invoke throws.
    */
   private com.mivotro.vbroker.ProtocolEngine.ReplyMessage handleNeedsAddressingMode(Message reply_msg,long sendTimeout, long receiveTimeout) {
      // re-send the locate request with the addressing mode the server asked for
      short previousAddressingDisposition = _addressingDisposition;
      _addressingDisposition = AddressingDispositionHelper.read(reply_msg.messageReader());
      setAddressingMode();
      try {
        // Reuses the byte order and GIOP version of the reply that asked for the new mode.
        com.mivotro.vbroker.ProtocolEngine.RequestMessage req = new LocateRequestMessage(_orb, reply_msg.byteOrder(), reply_msg.version(), getRequestId(), _target);
        com.mivotro.vbroker.ProtocolEngine.ReplyMessage result = invoke(req,sendTimeout,receiveTimeout);
        return result;
      } finally {
         _addressingDisposition = previousAddressingDisposition;
         setAddressingMode();
      }
   }


    /**
     * Sends one request and returns its processed reply, or null for a oneway. On the very first
     * call, with send-locate enabled, a locate request goes first. Any locate status other than 1
     * is returned in place of the real request's reply.
     */
    public com.mivotro.vbroker.ProtocolEngine.ReplyMessage invoke(com.mivotro.vbroker.ProtocolEngine.RequestMessage request,  long sendTimeout, long receiveTimeout) {
        //check if we need to send locate request;
        com.mivotro.vbroker.ProtocolEngine.ReplyMessage reply;
        reply = null;
        if (_firstTime && _sendLocate) {
            // Cleared before the recursive locate invoke, so that call does not try to send
            // another locate request.
            _firstTime = false;
            reply = invoke(createLocateRequest(),0,0);
        }
        if (reply != null && (((LocateReplyMessage)reply)._locate_status !=
                            1))
             return reply;

        GIOPProtocolConnection connection = _connection;
        long startTime = 0;
        if (receiveTimeout > 0) {
                startTime = System.currentTimeMillis();
        }
        connection.send_message(request, request.responseExpected(), sendTimeout);
        if (!request.responseExpected()) {
            return null;
        } else {
            if (receiveTimeout > 0) {
                  // Elapsed milliseconds are multiplied by 10,000 before they are subtracted. For
                  // example, 5 ms spent sending removes 50,000 from receiveTimeout. A result of 0
                  // or less throws TIMEOUT with COMPLETED_NO.
                  receiveTimeout -= (System.currentTimeMillis() - startTime) * 1000 * 10;
                  if (receiveTimeout  <= 0) {
                     throw new TIMEOUT("Time out after sending", 1330446336, CompletionStatus.COMPLETED_NO);
                 }
            }
            try {
                    reply = (com.mivotro.vbroker.ProtocolEngine.ReplyMessage) connection.receive_reply(request.requestId(), receiveTimeout);
            if (_observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                _observer._logger.debug("Read: " + reply);
            // A fragmented reply's header is completed before postInvoke reads its service
            // contexts.
            if (((Message)reply).messageType() == MsgType._Reply && ((ReplyMessage)reply).fragmentsWillFollow()) {
                ((ReplyMessage)reply).readRestOfHeader();
            }

                    com.mivotro.vbroker.ProtocolEngine.ReplyMessage nreply = postInvoke(request, reply, sendTimeout, receiveTimeout);

        ((Message)request).release();

            return nreply;
                } catch (TIMEOUT _timeout) {
                    // The server is told to drop the request that timed out, and the request is
                    // released before the exception is rethrown.
                    cancel_request(request,sendTimeout);
                    ((Message)request).release();
                        throw _timeout;
                }
        }
    }

    /**
     * Asynchronous send: the callback is registered before the message goes out, so a reply that
     * comes back quickly still finds its handler. No response wait or timeout is used here.
     */
    public void send_message(com.mivotro.vbroker.ProtocolEngine.RequestMessage request, ReplyHandler callback) {
        RequestMessage msg = (RequestMessage) request;
        _connection.addReplyHandler(msg, callback);
        _connection.send_message(msg, false, 0);
        msg.release();
    }

    /**
     * Starts a built-in operation request with flags 3 and no caller contexts, and returns its
     * writer set up with this connector, version and config. Callers append any arguments before
     * passing the writer's message to invoke.
     */
    private BaseOutputStream pseudoRequest(String op) {
        com.mivotro.vbroker.ProtocolEngine.RequestMessage msg = request(op, (byte)3, EMPTY_SERVICE_CONTEXT_LIST);
        BaseOutputStream os = (BaseOutputStream) msg.messageWriter();
        os.connector(this);
        os.message(msg);
        os.setVersion(_mversion);
        os.setStreamConfig(_config);
        return os;
    };

  public com.mivotro.vbroker.ProtocolEngine.ReplyMessage get_domain_managers(org.omg.CORBA.Object target) {
    return get_domain_managers(target, 0,0);
  }
  public com.mivotro.vbroker.ProtocolEngine.ReplyMessage get_domain_managers(org.omg.CORBA.Object target, long sendTimeout, long receiveTimeout) {
    return invoke(pseudoRequest("_get_domain_managers").message(), sendTimeout, receiveTimeout);
  }

  public com.mivotro.vbroker.ProtocolEngine.ReplyMessage get_interface(org.omg.CORBA.Object target) {
    return get_interface(target, 0,0);
  }
  public com.mivotro.vbroker.ProtocolEngine.ReplyMessage get_interface(org.omg.CORBA.Object target, long sendTimeout, long receiveTimeout) {
    return invoke(pseudoRequest("_interface").message(), sendTimeout, receiveTimeout);
  }

  public com.mivotro.vbroker.ProtocolEngine.ReplyMessage resolve_reference(org.omg.CORBA.Object target, String id) {
    return resolve_reference(target, id, 0,0);
  }
  /**
   * The id string is written as the only argument after the header that pseudoRequest wrote.
   */
  public com.mivotro.vbroker.ProtocolEngine.ReplyMessage resolve_reference(org.omg.CORBA.Object target, String id, long sendTimeout, long receiveTimeout) {
    BaseOutputStream out = pseudoRequest("_resolve_reference");
    out.write_string(id);
    return invoke(out.message(), sendTimeout, receiveTimeout);
  }

    public com.mivotro.vbroker.ProtocolEngine.ReplyMessage is_a(org.omg.CORBA.Object target, String id) {
    return is_a(target, id, 0,0);
  }
    public com.mivotro.vbroker.ProtocolEngine.ReplyMessage is_a(org.omg.CORBA.Object target, String id, long sendTimeout, long receiveTimeout) {
    BaseOutputStream out = pseudoRequest("_is_a");
    out.write_string(id);
    return invoke(out.message(), sendTimeout, receiveTimeout);
  }

    public com.mivotro.vbroker.ProtocolEngine.ReplyMessage non_existent(org.omg.CORBA.Object target) {
    return non_existent(target, 0,0);
  }
    public com.mivotro.vbroker.ProtocolEngine.ReplyMessage non_existent(org.omg.CORBA.Object target, long sendTimeout, long receiveTimeout) {
    return invoke(pseudoRequest("_non_existent").message(), sendTimeout, receiveTimeout);
  }

  public boolean isLocal() { return false; }


    public void send_message(com.mivotro.vbroker.ProtocolEngine.RequestMessage request, long l) {
        throw new INTERNAL();
    }

    public com.mivotro.vbroker.ProtocolEngine.ReplyMessage receive_reply(com.mivotro.vbroker.ProtocolEngine.RequestMessage request, long l) {
        throw new INTERNAL();
    }

    /**
     * Sends the cancel with the same id as the request and the same packed version as _mversion.
     * It does not wait for a reply.
     */
    public void cancel_request(com.mivotro.vbroker.ProtocolEngine.RequestMessage request, long l) {
        CancelRequestMessage cancelMsg = new CancelRequestMessage(_orb, false, (short) (_version.major * 256 + _version.minor), request.requestId());
       _connection.send_message(cancelMsg, false, l);
    }

    public boolean poll_reply(com.mivotro.vbroker.ProtocolEngine.RequestMessage request) {
        throw new INTERNAL();
    }

    /**
     * Decodes the first runtime sending context: a leading boolean gives the byte order, then one
     * object reference is narrowed to CodeBase. Returns null when scl is null or has no such
     * context.
     */
    protected CodeBase getCodeBase(ServiceContext [] scl) {
        CodeBase cb = null;

        int i = 0;
        while ( scl != null && i < scl.length) {
           if ( scl[i].context_id == org.omg.IOP.SendingContextRunTime.value ) {

              com.mivotro.vbroker.CORBA.portable.InputStream is =
                  _orb.create_input_stream(scl[i].context_data);
              is.byteOrder(is.read_boolean());


              cb =  CodeBaseHelper.narrow(is.read_Object());

              is.destroy() ;

              break;
           }
           i++;
        }

        return cb;
    }


    /**
     * Checks the object key's leading bytes for fixed ASCII markers at positions 1 to 2, or 1 to
     * 3. Keys shorter than 4 bytes or null never match.
     */
    private boolean isVisiBrokerORB()
    {

       byte bytes[] = ((ProfileImpl)_profile).object_key.toOctetSequence();

       if ( bytes != null && bytes.length >= 4 ) {
          return ((char) bytes[1] == 'V' &&
                 (char) bytes[2] == 'B') ||
                 ((char) bytes[1] == 'P' &&
                 (char) bytes[2] == 'M' &&
                 (char) bytes[3] == 'C');
       }
       return  false ;
    }


  /**
   * Finds the rebind mode in order of precedence. An object-level mode set through rebindMode
   * comes first, then the thread's policy container, then the ORB policy manager, which is looked
   * up once and cached. When an object-level mode is set, only that is used: the value -1235 gives
   * null without checking the other sources.
   */
  private ServiceContext getQOSPropagationSC() {
    if (_objectRebindPolicy) {
      switch(_rebindMode) {
      case -1235 : return null;
      default :  return getQOSSC(_rebindMode);
      }
    }

    PolicyContainer pc = null;

    com.mivotro.vbroker.orb.ThreadLocal threadLocal = _orb.getThreadLocalObject();
    if (threadLocal != null) {
       pc = (PolicyContainer) threadLocal.qosContext ;
    }
    /* QOS policies */
    if (pc != null) {
      // Policy type 23 is cast to RebindPolicy; -1235 from it means no mode, so the search goes on
      // to the next source.
      RebindPolicy rp = (RebindPolicy)pc.get_policy(23);
      if (rp!= null) {
        if ( rp.rebind_mode() != -1235 ) {
          return getQOSSC(rp.rebind_mode());
        }
      }
    }
    /* now the default */
    if (_pMgr == null)
       _pMgr = _orb.getORBPolicyManager() ;

    if (_pMgr!= null) {
      RebindPolicy rp = (RebindPolicy)((ManagerImpl)_pMgr).get_policy(23);
      if (rp!= null) {
        if ( rp.rebind_mode() != -1235 ) {
          return getQOSSC(rp.rebind_mode());
        }
      }
    }
    return null;
  }

   /**
    * The first call encodes a policy context for any mode and caches it. Later calls patch the two
    * mode bytes at offsets 18 and 19 of the cached data. For example, -1236 is the short 0xFB2C
    * and 2 is 0x0002. Only the five listed modes can be patched; any other value returns null and
    * keeps the old bytes.
    */
   private ServiceContext getQOSSC(short type) {

     if (_qosFirstTime) {
       byte bytes[] = new byte[4];
       // Only the low two bytes of the four-byte value are filled; the upper two stay zero.
       bytes[2] = (byte)(type >>> 8);
       bytes[3] = (byte)type;
       PolicyValue v0 = new PolicyValue(23, bytes);
       PolicyValue  output[] = {v0};
       // set up service context for rebind
       com.mivotro.vbroker.CORBA.portable.OutputStream cos = (com.mivotro.vbroker.CORBA.portable.OutputStream)_orb.create_output_stream();
	   // do endianness header (always big)
       cos.write_boolean(false);
       PolicyValueSeqHelper.write(cos, output);
       _qosPropogationContext = new ServiceContext(org.omg.IOP.INVOCATION_POLICIES.value, cos.toByteArray());
       cos = null;
       _qosFirstTime = false;
       return _qosPropogationContext;
     }

     // patch the rebind mode bytes in the cached service context
     switch (type) {
     case -1236 :
        _qosPropogationContext.context_data[18]  = (byte)0xFB;
        _qosPropogationContext.context_data[19]  = (byte)0x2C;
        break;
     case -1234 :
        _qosPropogationContext.context_data[18]  = (byte)0xFB;
        _qosPropogationContext.context_data[19]  = (byte)0x2E;
        break;
     case 0 :
        _qosPropogationContext.context_data[18]  = 0;
        _qosPropogationContext.context_data[19]  = 0;
        break;
     case 1 :
        _qosPropogationContext.context_data[18]  = 0;
        _qosPropogationContext.context_data[19]  = 1;
        break;
     case 2 :
        _qosPropogationContext.context_data[18]  = 0;
        _qosPropogationContext.context_data[19]  = 2;
        break;
     default : return null;
     }
     return _qosPropogationContext;
   }

   /**
    * Once called, this object-level mode overrides thread and ORB rebind policies for every later
    * request on this connector.
    */
   public void rebindMode(short rebindMode) {
      _rebindMode = rebindMode;
      _objectRebindPolicy = true;
   }

   /**
    * Gives the address that requests built now would use.
    */
   public TargetAddress target() {
     return (_forward_target == null ? _target : _forward_target);
   }
}
