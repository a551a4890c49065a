package com.mivotro.vbroker.ds;

/**
 * A value the location agent protocol carries: it reads and writes itself on the agent's streams.
 */
public interface DSResource extends Cloneable
{
	void read( IStream in );

	void write( OStream out );

	/**
	 * Public clone, so a value can be copied through the interface type.
	 */
	Object clone() throws CloneNotSupportedException;
}
