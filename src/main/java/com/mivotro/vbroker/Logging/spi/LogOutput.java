/*
 * An output target that loggers attach to and detach from, listable as strings and queryable by
 * component name.
 */
package com.mivotro.vbroker.Logging.spi;

public interface LogOutput {

    public void attachTo( Logger logger );
    
    public void dettachFrom( Logger logger );
    public String[] toStringArray();
    public boolean hasNamedComponent(String name);
    
}
