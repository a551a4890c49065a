package com.mivotro.vbroker.rmi.CORBA;

//----------------------------------------------------
// Trivial subclass which exposes the getClassContext
// method.

class SimpleSecurityManager extends SecurityManager {
    /**
     * Determines the current thread's execution context
     * track.
     */
    public Class[] getClassContext() {
	return super.getClassContext();
    }
    
    /**
     * Determines the current thread's objects call stack.
     */
    public Class[] getCallStack() {
	return getClassContext();
    }

}
