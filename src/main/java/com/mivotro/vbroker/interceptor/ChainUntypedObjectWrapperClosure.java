package com.mivotro.vbroker.interceptor;

/**
 * One wrapper of a ChainUntypedObjectWrapper with the closure it keeps for the call.
 */
class ChainUntypedObjectWrapperClosure {
    UntypedObjectWrapper interceptor;
    /**
     * Made with the object, so an interceptor never gets a null closure.
     */
    Closure closure = new Closure();
}
