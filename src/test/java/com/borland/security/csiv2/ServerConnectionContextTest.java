package com.borland.security.csiv2;

import static org.junit.Assert.assertNull;

import java.lang.ref.WeakReference;

import org.junit.Test;

/**
 * A connection context that is started and then dropped without dismiss is still collected, so its
 * finalize cancels its timer.
 */
public class ServerConnectionContextTest {

    @Test
    public void droppedContextIsCollected() throws Exception {
        ServerConnectionContext cctx = new ServerConnectionContext(600000, 3, 60000);
        cctx.start();
        WeakReference<ServerConnectionContext> ref = new WeakReference<ServerConnectionContext>(cctx);
        cctx = null;
        for (int i = 0; i < 50 && ref.get() != null; i++) {
            System.gc();
            Thread.sleep(20);
        }
        assertNull(ref.get());
    }
}
