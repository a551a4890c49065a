package com.mivotro.vbroker.IIOP;

import com.mivotro.vbroker.GIOP.AddressingDispositionHelper;
import com.mivotro.vbroker.GIOP.GiopConnection;
import com.mivotro.vbroker.GIOP.GiopProtocolAdapter;
import com.mivotro.vbroker.GIOP.IORAddressingInfo;
import com.mivotro.vbroker.GIOP.LocateRequestMessage;
import com.mivotro.vbroker.GIOP.MsgType;
import com.mivotro.vbroker.GIOP.ReplyStatusType;
import com.mivotro.vbroker.GIOP.RequestMessage;
import com.mivotro.vbroker.GIOP.TargetAddress;
import com.mivotro.vbroker.IOP.Constants;
import com.mivotro.vbroker.IOP.TaggedProfile;
import com.mivotro.vbroker.ProtocolEngine.Message;
import com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.ServerEngine;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ObjectId;
import com.mivotro.vbroker.orb.ServerThreadInfo;
import com.mivotro.vbroker.poa.POAImpl;
import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.CORBA.INTERNAL;
import org.omg.PortableServer.POA;

/**
 * The class representing the ProtocolAdapter implementation
 * for GIOPServer(ProtocolEngine). It is responsible for
 * providing the correct hash code and equals method
 * so that the server can correctly match profiles when
 * receiving incoming requests.
 */

public class ClientProtocolAdapter extends GiopProtocolAdapter
{
  protected final ServerConnectionManager _scm;

  public ClientProtocolAdapter(ORB orb, com.mivotro.vbroker.ProtocolEngine.ProtocolConnection connection,
                               ServerConnectionManager scm)
  {
    // scm must be non-null; its engine becomes this adapter's server engine.
    super(orb, connection, scm.getEngine());
    _scm = scm;
  }

  @Override
  protected GiopConnection createConnection(ORB orb,
                                            com.mivotro.vbroker.ProtocolEngine.Connection connection,
                                            ServerEngine se) {
      // The engine argument is not used; the connection is built from the ORB and the transport
      // connection only.
      return new ProtocolConnection(orb, connection);
  }

    /**
     * Wraps the profile so that it is compared and hashed by
     * host and port only; the hash code is computed once.
     */
    protected Object profileWrapper(ProfileBodyValue tp)
    {
        return new ProfileWrapper(tp);
    }

    protected Object profileWrapper(TaggedProfile tp)
    {
        // but first, we must parse the TaggedProfile...
        ProfileBodyValue pbv = new ProfileImpl(_orb, _orb.getEntityRegistry(), tp);
        return profileWrapper(pbv);
    }

    protected RequestMatcher requestMatcher(ServerEngine se)
    {
        return new RequestMatcherImpl(this, se);
    }

    /**
     * Waits on the connection for a request addressed to the
     * server engine of the calling thread.
     */
    @Override
    public Message readMessage(com.mivotro.vbroker.orb.ThreadLocal stInfo)
    {

        if (_observer != null && _observer._logger != null
                && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            _observer._logger.debug("ClientPA.readMessage["+Thread.currentThread()+"]. enter");

        // stInfo must be a ServerThreadInfo or the cast fails. A new matcher, and so a new engine
        // profile wrapper, is built on every read.
        ServerEngine se = ((ServerThreadInfo)stInfo).getSCManager().getEngine();
        com.mivotro.vbroker.GIOP.Message msg = (com.mivotro.vbroker.GIOP.Message)
                ((ProtocolConnection)_connection).receive_request(0, requestMatcher(se));

        if (_observer != null && _observer._logger != null
                && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            _observer._logger.debug("ClientPA.readMessage["+Thread.currentThread()+"]: got request message");

        return msg;
    }

    @Override
    public long lastUsed() {
        // we never return to the idle queue
        return Long.MAX_VALUE;
    }

    @Override
    public boolean close()
    {
        // The flag makes close idempotent: the connection is removed from the connection manager
        // only on the first call.
        if (!_shuttingDown) {
            _shuttingDown = true;
            // Get rid of ourselves from SCManager's active connection list.
            _scm.removeConnection(this);
        }
        // Always reports false, whether or not this call did the removal.
        return false;
    }

    /*
     * A class that provides a matching mechanism to the GiopProtocolAdapter.
     * In addition to normal behavior, we also check if the request
     * uses the correct addressing disposition mode, so if not
     * we need to send back "I_D_M" Reply...
     */
    private static final class RequestMatcherImpl implements RequestMatcher
    {
        private ClientProtocolAdapter _adapter;
        ServerEngine _se;
        Object _profile;

        RequestMatcherImpl(ClientProtocolAdapter adapter, ServerEngine se)
        {
            _adapter = adapter;
            _se = se;
            // The engine's own profile is wrapped once, so every matches() call compares against
            // the same host/port wrapper. se.profile() must be a ProfileBodyValue.
            _profile = _adapter.profileWrapper((ProfileBodyValue) se.profile());
        }

            public boolean matches(Message m)
            {
                com.mivotro.vbroker.GIOP.Message giop_msg =
                        (com.mivotro.vbroker.GIOP.Message)m;
                TargetAddress target;

                switch(giop_msg.messageType())
                {
                    case MsgType._Request:
                        if (_adapter._observer != null && _adapter._observer._logger != null
                        && _adapter._observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                            _adapter._observer._logger.debug(getClass().getName()+Thread.currentThread()+": got request message");
                        target = ((RequestMessage)giop_msg).target();
                        break;
                    case MsgType._LocateRequest:
                        target = ((LocateRequestMessage)giop_msg).target();
                        break;
                    default:
                        // Only Request and LocateRequest are matched; any other message type is
                        // INTERNAL.
                        throw new INTERNAL();
                }

                // 1 is ProfileAddr and 2 is ReferenceAddr. KeyAddr (0) has no profile to compare,
                // so it ends in INTERNAL here.
                switch(target._discriminator())
                {
                    case 1:
                	return isMyProfile(target.profile());
                    case 2:
                	IORAddressingInfo iorInfo = target.ior();
                	// selected_profile_index is used as sent; an index outside profiles throws
                	// ArrayIndexOutOfBoundsException.
                	return isMyProfile(iorInfo.ior.profiles[iorInfo.selected_profile_index]);
                    default:
                        throw new INTERNAL();
                }
            }

            public Message needsAddressingMode(Message m)
            {
                com.mivotro.vbroker.GIOP.Message giop_msg =
                        (com.mivotro.vbroker.GIOP.Message)m;
                short mode;

                //
                // Look into the message to determine addressing disposition.
                //
                // Also, can't have negotiation if we are below the version
                // that knows about IDM in the first place.
                //
                if (!giop_msg.isAtLeastVersion(com.mivotro.vbroker.orb.Constants.VERSION_1_2))
                    return m;

                switch(giop_msg.messageType()) {
                case MsgType._Request:
                    mode = ((RequestMessage)giop_msg).target()._discriminator();
                    break;
                case MsgType._LocateRequest:
                    mode = ((LocateRequestMessage)giop_msg).target()._discriminator();
                    break;
                default:
                    return m; // let it fly
                }

                //
                // Check if we need to send back "Please, use another IDM"...
                //
                if (mode == 0) {
                    GiopProtocolAdapter.ResponseHandlerImpl rh =
                        new GiopProtocolAdapter.ResponseHandlerImpl(_adapter, giop_msg, null, false, null);
                    rh.buildReply(ReplyStatusType._NEEDS_ADDRESSING_MODE,
                		  Constants.EMPTY_SERVICE_CONTEXT_LIST);
                    AddressingDispositionHelper.write(rh.reply.messageWriter(),
                                                      (short) 1);
                    if (_adapter._observer != null && _adapter._observer._logger != null
                        && _adapter._observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                    _adapter._observer._logger.debug("ClientPA.needsAddressingMode():"+Thread.currentThread()+": got message, but wrong addressing mode");
                    return rh.reply;
                }

                return m;
            }

            public boolean isMyProfile(TaggedProfile tp)
            {
                // Tag 0 is TAG_INTERNET_IOP; a profile with any other tag is never parsed and
                // never matches.
                if (tp.tag != org.omg.IOP.TAG_INTERNET_IOP.value)  // quick check
                    return false;

                ProfileBodyValue pbv = new ProfileImpl(_adapter._orb, _adapter._orb.getEntityRegistry(), tp);

                // quick and easy
                if (_profile.equals(_adapter.profileWrapper(pbv)))
                    return true;

                // and now the hard part...
                ObjectId key = (ObjectId)pbv.object_key;

                // these key types never belong to a POA of this server
                if (key.type() == 5 || key.type() == -1)
                    return false;

                // Fallback: the POA named in the key decides whether the profile fits its
                // template. A null name or a POA unknown to this engine means the request is not
                // ours.
                String poaName = key.poa_name();

                if (poaName == null)
                    return false;

                // Now we have to retrieve the POA, so that
                // we can use it to compare to the profile...
                POA poa = _se.getPOA(poaName);

                if (poa == null)
                    return false;

                if (((POAImpl)poa).inTemplate(pbv))
                    return true;
                else
                    return false;
            }
    }

    static private final class ProfileWrapper {
	final ProfileBodyValue _profile;
	final int _hashcode;

	public ProfileWrapper(ProfileBodyValue profile) {
	    _profile = profile;
	    // Hash and equals both use only host and port, so profiles that differ only in object key
	    // wrap to equal values. For example, port 1570 gives 1570 % 49 = 2, so the hash is
	    // host.hashCode() * 51 + 2; int overflow just wraps.
	    _hashcode =
	      _profile.host.hashCode() * 51 + (_profile.port % 49);
	}

	@Override
	public int hashCode() {
	    return _hashcode;
	}

	@Override
	public String toString() {
	    return _profile.toString();
	}
	
	@Override
	public boolean equals(Object o) {
	    if (this == o) return true;
	    if (o instanceof ProfileWrapper) {
		ProfileWrapper right = (ProfileWrapper) o;
		return (_profile.host.equals(right._profile.host) &&
			_profile.port == right._profile.port);
	    }
	    else {
		return false;
	    }
	}
    }
}
