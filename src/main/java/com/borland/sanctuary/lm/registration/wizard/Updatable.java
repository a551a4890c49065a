package com.borland.sanctuary.lm.registration.wizard;

/**
 * Something, such as an action, that brings its state up to date on request.
 */
public interface Updatable {
  /**
   * How info is used is up to the implementation.
   */
  public void update(Object info);
}
