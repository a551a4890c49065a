package com.mivotro.vbroker.orb;

/**
 * A message or reply whose buffers go back to their manager when it is done with.
 */
public interface Destroyable {
    /**
     * After destroy, the buffers belong to their manager again, so the object must not be read any
     * further.
     */
    void destroy();
}
