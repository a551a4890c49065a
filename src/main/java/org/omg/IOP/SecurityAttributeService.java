package org.omg.IOP;

/**
 * const ServiceId SecurityAttributeService = 15; the service context of CSIv2.
 */
public interface SecurityAttributeService
{
    /**
     * Peers must use the same id; changing it breaks interoperability.
     */
    int value = 15;
}
