/*
 * Stand-in for the JDataStore store API (not served by any registry): the transaction manager a
 * DataStore is given. The embedded H2 database behind the stand-in is always transactional, so
 * it only marks the store as transactional.
 */
package com.borland.datastore;

public class TxManager {
}
