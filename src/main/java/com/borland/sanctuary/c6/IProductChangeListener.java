package com.borland.sanctuary.c6;

/**
 * Interface for listening to Product changes
 *
 */
public interface IProductChangeListener {
  public static final int EVENT_PRODUCT_ADD = 1;
  public static final int EVENT_PRODUCT_REMOVE = 2;

  /**
   * eventId is one of the EVENT_PRODUCT_ constants and key identifies the product affected.
   */
  public void handleEvent(int eventId, ProductKey key);
}
