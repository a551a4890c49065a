package com.borland.vbroker.notify.util.subscribetool.suppliers;

// This class subscribes untyped events, it overrides
// 2 methods in the base class, getConMethodName and getProxyType.
public class UntypedSupplier extends AbsCommonSupplier
{
    protected String getConMethodName()
    {
        return "connect_any_push_consumer";
    }

    /**
     * Each subclass returns its own proxy type: untyped 0, structured 1, sequence 2.
     */
    protected int getProxyType()
    {
        return 0;
    }
}
