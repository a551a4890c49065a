package com.mivotro.vbroker.ProtocolEngine;

import com.mivotro.vbroker.orb.ClientThreadInfo;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.util.UnGuardedVector;
import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.INV_OBJREF;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TIMEOUT;
import org.omg.CORBA.TRANSIENT;

/**
 * Holds client engine bids in ascending bid order and hands out a connector from the first bid
 * that yields one, optionally probing each new connection with a GIOP locate request.
 */
class PortfolioImpl implements ClientEngineBidPortfolio {
    private UnGuardedVector _bids = new UnGuardedVector();
    private ORB _orb;

    private boolean _checkConns;

    /**
     * 300 * 1000 * 1000 = 300,000,000, used by checkConn when the caller passes a timeout of zero.
     */
    private static final long DEFAULT_TIMEOUT =
        300 * (1000 * (long) 1000);

    public PortfolioImpl (ORB orb, boolean checkConns) {
        _orb = orb;
        _checkConns = checkConns;
    }

    public void addBid (ClientEngineBid bid) {
        // Insert this bid into the portfolio, sorting by bid amount lowest
        // first
        if (_bids.isEmpty())
            _bids.addElement(bid);
        else {
            // Equal bids go after the existing ones, because only a strictly lower bid stops the
            // scan, so insertion order is kept among ties.
            int inBid = bid.bid();
            int i = 0;
            while (i < _bids.size()) {
                ClientEngineBid curBid = (ClientEngineBid)
                    (_bids.elementAt(i));
                if (inBid < curBid.bid()) {
                    _bids.insertElementAt(bid, i);
                    break;
                }
                i++;
            }
            // The loop reaches size() only when no larger bid was found; after an insert the size
            // has grown by one, so this does not append twice.
            if (i == _bids.size()) {
                _bids.addElement(bid);
            }
        }
    }

    /**
     * Truncates the sorted list: once a bid in the range -2147482647..-2147481648 has been seen,
     * the first later bid above that range is dropped with everything after it; a bid of exactly
     * -2147481647 always cuts the list at that point.
     */
    private final void adjustBids() {
        boolean foundGiop = false;
        for (int i = 0; i < _bids.size(); i++) {
            int bidValue = ((ClientEngineBid)(_bids.elementAt(i))).bid();
            // Because the list is sorted, every range bid comes before any larger bid, so the
            // foundGiop flag is already set when the cut is tested.
            if (-2147482647 <= bidValue &&
                bidValue <= -2147481648)
                foundGiop = true;
            else if ((foundGiop && bidValue > -2147481648) ||
                     (bidValue == -2147481647)) {
                //
                // Drop this bid and all bids after it
                //
                _bids.setSize(i);
                break;
            }
        }
    }


    /*
     * Return a connector for the first bid that can be connected to, trying
     * the bids in order of lowest bid value first, or starting at a
     * time-based offset when profile balancing is requested.  If no bid
     * yields a connector, the last exception seen is thrown.
     */
    public final ProtocolConnector getConnector (long timeout)
    {
        // Holds the most recent failure, so the caller sees the error from the last bid tried.
        SystemException forwardEx = null;
        if (_bids.isEmpty())
            throw new INV_OBJREF();

        // Determine if we should start at random location of profile list.
        boolean misc = (ClientThreadInfo.instance(_orb).getAttribute(
            "BalanceProfiles") == Boolean.TRUE);
        int index = 0;
        int numchecked = 0;  // Number of profiles we've iterated through
        // In balancing mode the list is not trimmed, and the start index is the current time
        // modulo the bid count, for example 1003 ms with 4 bids starts at index 3.
        if (misc) {
            // Use current time to randomize offset into Bids
            index = (int) (System.currentTimeMillis() % (_bids.size()));
        } else {
            adjustBids();
        }

        // Normal mode walks from index 0 to the end; balancing mode counts attempts instead, so
        // each bid is tried once while the index wraps around.
        while ((!misc && index < _bids.size()) ||
               (misc && numchecked < _bids.size())) {
            ProtocolConnector trialCon = null;

            // See if we need to loop back to earlier bids.
            if (misc && index >= _bids.size()) {
                index = 0;
            }

            ClientEngineBid bid = (ClientEngineBid)(_bids.elementAt(index));
            index++;
            numchecked++;

            if(_orb._logger != null &&
               _orb._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                _orb._logger.debug ("trying to connect to : "+bid);

            try {
                trialCon = bid.getConnector (timeout);
            } catch (TRANSIENT tr) {
                if(_orb._logger != null &&
                    _orb._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                    _orb._logger.debug (null, tr);
                // A TRANSIENT from a bid is reported as OBJECT_NOT_EXIST with that minor code, and
                // it only surfaces if no later bid succeeds.
                forwardEx = new OBJECT_NOT_EXIST(tr.getMessage(),
                                                 1447165953,
                                                 CompletionStatus.COMPLETED_NO);
                _orb.get_shuffle_index();
            } catch (SystemException se) {
                // Save any error that might result from final attempt to
                // establish a connection.
                forwardEx = se;
                _orb.get_shuffle_index();
            }
            if (trialCon != null) {
                if (!_checkConns)
                    return trialCon; // Dont bother checking if we shouldn't
                // A connector that fails the check overwrites forwardEx, and the loop moves on to
                // the next bid.
                forwardEx = checkConn(trialCon, timeout);
                if (forwardEx == null)
                    return trialCon;
            }
        }

        if (forwardEx != null)
            throw forwardEx;
        // Only reached if no bid produced a connector and no exception was recorded.
        throw new INTERNAL();
    }

    // If unsuccessful performed connection check, then return vbroker exception
    private SystemException checkConn(ProtocolConnector trialCon, long timeout) {
        // A zero timeout would otherwise be passed as-is to invoke, so zero is replaced with the
        // default.
        if (timeout == 0) timeout = DEFAULT_TIMEOUT;

        // Use GIOP sendLocate message to detect if connection is valid
        if(_orb._logger != null &&
           _orb._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            _orb._logger.debug("Checking connection via sendLocate " +
                               "with timeout " + timeout/10000);

        SystemException forwardEx = null;
        try {
            /* Create a locate request that is only used to determine
             * if the target is responding via GIOP.
             */
            RequestMessage locateRequest = ((
                com.mivotro.vbroker.GIOP.ProtocolConnector) (trialCon))
                    .createLocateRequest();

            trialCon.invoke(locateRequest, timeout, timeout);

        } catch (TIMEOUT tx) {
            if(_orb._logger != null &&
               _orb._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                _orb._logger.debug(null, tx);
            }
            forwardEx = tx;
        } catch (MARSHAL mx) {
            if(_orb._logger != null &&
               _orb._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                _orb._logger.debug(null, mx);
            }
            forwardEx = mx;
        } catch (COMM_FAILURE ex) {
            if (ex.getMessage() != null && ex.getMessage().startsWith(
                "Message contained invalid magic number")) {
                if(_orb._logger != null &&
                   _orb._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                      _orb._logger.debug (null, ex);
                forwardEx = ex;
            } else {
                // Other communication failures propagate out of getConnector, skipping the
                // remaining bids.
                throw ex;
            }
        } catch (TRANSIENT t) {
            throw t;
        } catch (Exception ex) {
            /*
             * Other exceptions were thrown
             * Therefore bid is valid
             */
            if(_orb._logger != null &&
               _orb._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                _orb._logger.debug (null, ex);
        }
        return forwardEx;
    }
}
