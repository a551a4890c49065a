package com.borland.sanctuary.srs.v6.common;

/**
 * Verifies the signature of a slip against the vendor's public key. The key is not part of the
 * project, so no slip can be verified: every slip is refused.
 */
public class SlipVerifier {
    private SlipVerifier() {}

    /**
     * Never returns true: signed or unsigned, every slip ends in VerificationException, with a
     * different message.
     */
    public static boolean verifySlip(LicenseEnvelope slip) throws VerificationException {
        String signature = slip.getEnvelopeValue("e.sign");
        if (signature == null || signature.length() == 0) {
            throw new VerificationException("The slip is not signed.");
        }
        throw new VerificationException("No vendor key to verify the slip signature.");
    }
}
