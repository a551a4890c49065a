package com.mivotro.vbroker.CORBA;

/**
 * How ORB.bind binds: at once or at the first call (defer_bind), and whether a broken binding
 * is made again (enable_rebind).
 */
public final class BindOptions {
    public boolean defer_bind;
    /**
     * Rebinding is on unless turned off, and defer_bind starts false, so a default bind binds at
     * once.
     */
    public boolean enable_rebind = true;

    public BindOptions() {
    }

    public BindOptions(boolean defer_bind, boolean enable_rebind) {
        this.defer_bind = defer_bind;
        this.enable_rebind = enable_rebind;
    }
}
