/*
 * Each field has a getter and a same-named setter; time uses long where the others use short, and
 * reset takes no argument.
 */
package org.omg.FriendlyTime;


/**
 * Generated from IDL interface "TimeI".
 */

public interface TimeIOperations
{
	/* constants */
	/* operations  */
	short year();
	void year(short arg);
	short month();
	void month(short arg);
	short day();
	void day(short arg);
	short hour();
	void hour(short arg);
	short minute();
	void minute(short arg);
	short second();
	void second(short arg);
	short microsecond();
	void microsecond(short arg);
	long time();
	void time(long arg);
	void reset();
}
