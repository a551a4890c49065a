package com.mivotro.vbroker.examples.hello;

/**
 * Operations of the example's IDL interface:
 * <pre>
 * module hello {
 *     interface Hello {
 *         string sayHello(in string name);
 *     };
 * };
 * </pre>
 */
public interface HelloOperations {
    /**
     * Implemented by both the servant and the stub; IDL string maps to String.
     */
    public String sayHello(String name);
}
