/*
 * Contract for numbered locks whose lock and unlock calls return hold counts.
 */
package com.borland.sanctuary.license;

interface Mutex2 {
    int getId();
    int lock();
    int unlock();
}
