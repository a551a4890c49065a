/*
 * Acts as one link in a chain of event handlers. For some event codes it updates the product's
 * borrower record through SlipManager and tracks whether the license is in use. It then always
 * passes the event on to the next handler with a serial number, which is 2 for unrecognized
 * events. Any SlipException from SlipManager is absorbed by marking the borrower's license id 0
 * instead of being rethrown.
 */
package com.borland.sanctuary.lm.mgr;

import com.borland.sanctuary.c6.EventHandler;
import com.borland.sanctuary.c6.NetworkedLicense;
import com.borland.sanctuary.c6.ServerHeartbeat;
import com.borland.sanctuary.el.SanctHandler;

public class ElHandler implements EventHandler, SanctHandler   {

    private SlipManager slipManager;
    private EventHandler nextHandler;
    /**
     * Set true on event 0 and false on event 2; event 10 reads it to decide the in-use flag it
     * passes to touchBorrower.
     */
    private boolean inUse = false;

    public ElHandler(SlipManager manager, EventHandler next) {
        slipManager = manager;
        nextHandler = next;
    }
    
    /**
     * Records the in-use flag on the product before asking SlipManager to touch the borrower. A
     * failure is handled here and never reaches handleEvent's caller.
     */
    private void updateBorrower(OrderedProductInfo prodinfo,
        NetworkedLicense NL, boolean inuse) {

        prodinfo.setLastUsed(inuse);

        try {
            slipManager.touchBorrower(prodinfo, inuse);
        } catch(SlipException e) {
            // Mark this borrower as deleted
            NL.setLicenseId(0);
            prodinfo.changeBorrower(NL);
        }
    }

    /**
     * Like updateBorrower, but always marks the product as used and stores the whole borrower
     * rather than touching it.
     */
    private void recordBorrower(OrderedProductInfo prodinfo,
        NetworkedLicense NL) {

        prodinfo.setLastUsed(true);

        try {
            slipManager.storeBorrower(prodinfo);
        } catch(SlipException e) {
             // Mark this borrower as deleted
            NL.setLicenseId(0);
            prodinfo.changeBorrower(NL);
        }
    }

    @Override
    public int handleEvent(int event, NetworkedLicense NL,
        ServerHeartbeat hb) {
        int       sernum = 0;
        switch (event) {
            case 0:

                //see if we have a borrowing now...
                if ((NL.getBorrowingType() == 1) ||
                    (NL.getBorrowingType() == 2)) {

                    // Passes true only for borrowing type 1 with a positive limit; type 2 is
                    // recorded as not in use.
                    updateBorrower((OrderedProductInfo)NL.getProductInfo(), NL,
                        (NL.getBorrowingType() == 1) &&
                        (NL.getBorrowingLimit() > 0));
                }

                inUse = true;
                break;

            case 2:

                if ((NL.getBorrowingType() == 1) &&
                    (NL.getBorrowingLimit() > 0)) { //need to store on checkin
                        updateBorrower((OrderedProductInfo)NL.getProductInfo(), NL, true);
                        // Sends event 1010 down the chain before event 2 itself. Its result
                        // replaces sernum, which is then forwarded with event 2.
                        sernum = handleEvent(1010, NL, hb,
                            sernum);
                }

                inUse = false;
                break;

            case -1:

            case 5:
            break;

            case 10:
            if ((NL.getBorrowingType() == 1) ||
                (NL.getBorrowingType() == 2)) {
                    // Unlike event 0, this also requires inUse, so a license checked in earlier is
                    // touched as not in use. With no break, case 10 runs on into case 15's break.
                    updateBorrower((OrderedProductInfo)NL.getProductInfo(), NL,
                        inUse && (NL.getBorrowingType() ==
                        1) &&
                        (NL.getBorrowingLimit() > 0));
            }

            case 15:
            break;

            case 16:

                OrderedProductInfo elprodinfo =
                    (OrderedProductInfo)NL.getProductInfo();
                // Switching the borrower first means recordBorrower stores the new one.
                elprodinfo.changeBorrower(NL);
                recordBorrower(elprodinfo, NL);
            break;

            default:
                sernum = 2;
            break;
        }
        return handleEvent(event,NL,hb,sernum);
    }

    @Override
    public int handleEvent(int event, NetworkedLicense NL, ServerHeartbeat hb, int serenum) {

        // nextHandler must be non-null; a null one makes every event throw NullPointerException.
        return nextHandler.handleEvent(event,NL,hb,serenum);

    }
}
