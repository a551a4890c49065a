/*
 * A thread-pool BOA variant that names its server engine "boa_tp" before base initialization and
 * copies the older OA thread-limit properties onto that engine's dispatcher keys.
 */
package com.mivotro.vbroker.poa;

import com.mivotro.vbroker.orb.ORB;

import java.util.Properties;

public class TPIiopBOA extends BOAImpl {

    public void init(ORB orb, Properties props) {
        _seName = "boa_tp";
        super.init(orb, props);
    }

    /**
     * Maps the old OA thread properties to the dispatcher properties.
     */
    protected void migrateProperties() {
        super.migrateProperties();

        // For "boa_tp" the root is "vbroker.se.boa_tp.scm.boa_tp.dispatcher.", giving for example
        // "...dispatcher.threadMax".
        String prop_root = "vbroker.se." + _seName + ".scm." + _seName + ".dispatcher.";
        migrateProperty("OAthreadMax", prop_root + "threadMax");
        migrateProperty("OAthreadMin", prop_root + "threadMin");
        migrateProperty("OAthreadMaxIdle", prop_root + "threadMaxIdle");
    }
}
