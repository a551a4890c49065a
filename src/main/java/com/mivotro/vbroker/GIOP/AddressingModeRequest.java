package com.mivotro.vbroker.GIOP;

/**
 * Thrown on the server side to ask the client to send the request again with another target
 * addressing disposition (reply status NEEDS_ADDRESSING_MODE).
 */
public class AddressingModeRequest extends RuntimeException {
    /**
     * GiopProtocolAdapter.doRequest writes this as the body of the NEEDS_ADDRESSING_MODE reply.
     */
    public short addressingDisposition;

    public AddressingModeRequest(short addressingDisposition) {
        super("Addressing disposition " + addressingDisposition + " needed");
        this.addressingDisposition = addressingDisposition;
    }
}
