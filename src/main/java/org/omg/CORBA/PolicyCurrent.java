package org.omg.CORBA;

/**
 * local interface PolicyCurrent: the policy overrides of the calling thread.
 */
public interface PolicyCurrent extends PolicyManager, Current {
}
