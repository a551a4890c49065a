package com.mivotro.vbroker.PortableInterceptor;

/**
 * The kinds of reference that ClientRequestInfo.get_effective_component reports for the
 * TAG_NM_REF component: a plain reference, a reply handler proxy (1) or a poller (2). A delegate
 * starts with kind 0, not yet known.
 */
final class ClientRequestInfoImplUtil {
    /**
     * Only this tag is treated as the NM reference component; any other tag fails isTagNmRef.
     */
    static final int TAG_NM_REF = 1447645965;

    static boolean isTagNmRef(int tag) {
        return tag == TAG_NM_REF;
    }

    /**
     * True for kind 0, the value a delegate starts with before it is known to be a proxy or a
     * poller.
     */
    static boolean isNonNmRef(int refType) {
        return refType == 0;
    }

    static boolean isProxyRef(int refType) {
        return refType == 1;
    }

    static boolean isPollerRef(int refType) {
        return refType == 2;
    }
}
