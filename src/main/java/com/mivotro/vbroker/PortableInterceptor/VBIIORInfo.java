package com.mivotro.vbroker.PortableInterceptor;

/**
 * The ORB's private view of an IORInfo.
 */
public interface VBIIORInfo extends IORInfoExt {
}
