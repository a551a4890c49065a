package com.borland.vbroker.notify.util.subscribetool.suppliers;

/**
 * Picks the supplier for the kind of events the consumer takes: "struct", "seq", or untyped
 * events for any other type.
 */
public class SupplierFactory
{
    public static Supplier getSupplier(String type)
    {
        if ("struct".equals(type))
            return new StructSupplier();
        if ("seq".equals(type))
            return new SeqSupplier();
        // A null or unrecognized type gives untyped events.
        return new UntypedSupplier();
    }
}
