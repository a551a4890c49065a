package com.borland.vbroker.MessageBroker;

/**
 * Out parameter for a ForwardRecord.
 */
final class ForwardRecordHolder {
    /**
     * Null until the callee fills it.
     */
    ForwardRecord value;
}
